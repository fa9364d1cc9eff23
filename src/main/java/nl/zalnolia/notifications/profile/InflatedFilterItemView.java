/*
 * Inflates the filter_item layout into a FilterItemView and fills in its views and stores through
 * the androidannotations notifier. The private constructor registers this view on its own notifier
 * and sets the stores. create then runs onFinishInflate, which inflates the layout and triggers
 * onViewChanged to bind the views. setFilter must follow create, because updateViews reads the
 * bound views.
 */
package nl.zalnolia.notifications.profile;

import android.app.FragmentManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import nl.zalnolia.notifications.R;
import nl.zalnolia.notifications.database.FilterManager;
import nl.zalnolia.notifications.util.NotificationHelper;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InflatedFilterItemView extends FilterItemView implements OnViewChangedListener {
    public static FilterItemView create(Context context, FragmentManager fragmentManager) {
        InflatedFilterItemView instance = new InflatedFilterItemView(context, fragmentManager);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Keeps onFinishInflate from inflating the layout a second time.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();

    private InflatedFilterItemView(Context context, FragmentManager fragmentManager) {
        super(context, fragmentManager);

        // Registers this listener on its own notifier and then restores the previous one. The
        // stores are set inside that span, before any view exists.
        OnViewChangedNotifier vb = OnViewChangedNotifier.replaceNotifier(viewBinder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // init super fields
        settingsDao = NotificationHelper.create(getContext());
        filterStore = FilterManager.create(getContext());
        OnViewChangedNotifier.replaceNotifier(vb);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        timeoutIconView = (ImageView) hasViews.findViewById(R.id.timeoutIcon);
        nameView = (TextView) hasViews.findViewById(R.id.name);
        overflowButton = (LinearLayout) hasViews.findViewById(R.id.overflow);
        iconView = (ImageView) hasViews.findViewById(R.id.packageIcon);
        timeoutTextView = (TextView) hasViews.findViewById(R.id.timeoutText);
        pkgView = (TextView) hasViews.findViewById(R.id.pkg);
        // The overflow view gets the click that opens the popup; if the layout has no such view,
        // no listener is set.
        View overflow = hasViews.findViewById(R.id.overflow);
        if (overflow != null) {
            overflow.setOnClickListener(new FilterOverflowClickListener(this));
        }
    }

    @Override
    public final void onFinishInflate() {
        if (!this.inflated) {
            this.inflated = true;
            inflate(getContext(), R.layout.filter_item, this);
            // Hands this view's findViewById to the listener, binding all six fields in one pass.
            viewBinder.notifyViewChanged(this::findViewById);
        }
        super.onFinishInflate();
    }
}
