/*
 * Binds the introduction step's layout. onCreate registers this fragment on a private
 * AndroidAnnotations notifier and creates deviceStore, and onCreateView inflates
 * setup_introduction_fragment. onViewCreated then fires the notifier, so onViewChanged finds the
 * footer button, attaches IntroductionClickListener and labels the button Get Started.
 */
package nl.zalnolia.notifications.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import nl.zalnolia.notifications.R;
import nl.zalnolia.notifications.database.DeviceManager;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IntroductionFragment extends SetupIntroBaseFragment
        implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier binder = new OnViewChangedNotifier();
    private View rootView;

    @Override
    public final void onViewChanged(HasViews viewFinder) {
        footerButton = (Button) viewFinder.findViewById(R.id.setupFooterButton);

        // The same view is fetched again only to attach the listener; the null check skips the
        // listener when the layout has no such button.
        View button = viewFinder.findViewById(R.id.setupFooterButton);
        if (button != null) {
            button.setOnClickListener(new IntroductionClickListener(this));
        }

        footerButton.setText("Get Started");
        footerButton.setEnabled(true);
    }

    @Override
    public final View findViewById(int id) {
        // rootView is null until onCreateView runs, so lookups before then return null.
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Paired with the call after super.onCreate. deviceStore is created between the two, before
        // the superclass sees the bundle.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(binder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        deviceStore = DeviceManager.create(getActivity());
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = super.onCreateView(layoutInflater, viewGroup, bundle);
        if (rootView == null) {
            int layout = R.layout.setup_introduction_fragment;
            rootView = layoutInflater.inflate(layout, viewGroup, false);
        }

        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Runs after super so the view exists; this call is what makes onViewChanged run against
        // rootView.
        binder.notifyViewChanged(this);
    }
}
