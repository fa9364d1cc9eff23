/*
 * Inflates the device_item layout into a DeviceItemView and fills in its views and stores, using
 * the androidannotations view-change notifier. The constructor is private, so create is the way to
 * get an instance. create calls onFinishInflate at once, so the layout and fields are in place
 * before the view is returned. Binding happens in onViewChanged, which the notifier calls right
 * after inflation.
 */
package nl.zalnolia.notifications.profile;

import android.app.FragmentManager;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import nl.zalnolia.notifications.R;
import nl.zalnolia.notifications.database.DeviceManager;
import nl.zalnolia.notifications.preferences.AppPreferences;
import nl.zalnolia.notifications.ui.BaseDeviceFragment;
import nl.zalnolia.notifications.util.NotificationHelper;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InflatedDeviceItemView extends DeviceItemView implements OnViewChangedListener {
    /**
     * setDevice must come after this call, since it reads the views bound here.
     */
    public static DeviceItemView create(BaseDeviceFragment callback, Context context, FragmentManager fragmentManager) {
        InflatedDeviceItemView instance = new InflatedDeviceItemView(callback, context,
                fragmentManager);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Guards onFinishInflate so the layout is inflated and bound once, even if onFinishInflate
     * runs again.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();

    private InflatedDeviceItemView(BaseDeviceFragment callback, Context context, FragmentManager fragmentManager) {
        super(callback, context, fragmentManager);

        // Swaps in this view's own notifier so the registration below attaches this listener to
        // it. The previous notifier is put back at the end, and the two calls must stay paired.
        OnViewChangedNotifier vb = OnViewChangedNotifier.replaceNotifier(viewBinder);
        localDeviceInfo = new AppPreferences(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // init super fields
        this.deviceStore = DeviceManager.create(getContext());
        settingsDao = NotificationHelper.create(getContext());
        OnViewChangedNotifier.replaceNotifier(vb);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Each field gets its view by id from the inflated layout; a missing overflow view leaves
        // the click listener unset.
        overflowButton = (LinearLayout) hasViews.findViewById(R.id.overflow);
        lastSeenView = (TextView) hasViews.findViewById(R.id.lastSeen);
        nameView = (TextView) hasViews.findViewById(R.id.name);
        View overflow = hasViews.findViewById(R.id.overflow);
        if (overflow != null) {
            overflow.setOnClickListener(new DeviceOverflowClickListener(this));
        }
    }

    @Override
    public final void onFinishInflate() {
        if (!this.inflated) {
            this.inflated = true;
            inflate(getContext(), R.layout.device_item, this);
            // Calls onViewChanged with this view's findViewById, which fills the fields and wires
            // the overflow click.
            viewBinder.notifyViewChanged(this::findViewById);
        }
        super.onFinishInflate();
    }
}
