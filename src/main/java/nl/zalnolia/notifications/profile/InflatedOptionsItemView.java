/*
 * Inflates the options_item layout into an OptionsItemView and binds its text and pro label views.
 * The constructor registers this view on its own notifier. create then runs onFinishInflate, which
 * inflates once and calls onViewChanged, so bindItem can be used on the returned view.
 */
package nl.zalnolia.notifications.profile;

import android.content.Context;
import android.widget.TextView;

import nl.zalnolia.notifications.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InflatedOptionsItemView extends OptionsItemView implements OnViewChangedListener {
    public static OptionsItemView create(Context context) {
        InflatedOptionsItemView instance = new InflatedOptionsItemView(context);
        instance.onFinishInflate();
        return instance;
    }

    private boolean inflated = false;
    private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();

    private InflatedOptionsItemView(Context context) {
        super(context);

        // Takes the previous notifier out and puts it back after the registration, so only this
        // view's notifier holds the listener.
        OnViewChangedNotifier vb = OnViewChangedNotifier.replaceNotifier(viewBinder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(vb);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        proLabelView = hasViews.findViewById(R.id.proLabel);
        textView = (TextView) hasViews.findViewById(R.id.text);
    }

    @Override
    public final void onFinishInflate() {
        if (!this.inflated) {
            // The flag ensures only one copy of the layout is added to this view.
            this.inflated = true;
            inflate(getContext(), R.layout.options_item, this);
            viewBinder.notifyViewChanged(this::findViewById);
        }
        super.onFinishInflate();
    }
}
