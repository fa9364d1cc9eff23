/*
 * Binds the final setup step's layout with the same notifier pattern as the other setup fragments.
 * onCreate registers on a private notifier, onCreateView inflates setup_finished_fragment, and
 * onViewCreated triggers onViewChanged. onViewChanged wires the footer button to
 * openProfileSettings and labels it Finish.
 */
package nl.zalnolia.notifications.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import nl.zalnolia.notifications.R;
import nl.zalnolia.notifications.preferences.AppPreferences;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FinishFragment extends ProfileSetupFragment
        implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier binder = new OnViewChangedNotifier();
    private View rootView;

    @Override
    public final void onViewChanged(HasViews viewFinder) {
        actionButton = (Button) viewFinder.findViewById(R.id.setupFooterButton);

        View button = viewFinder.findViewById(R.id.setupFooterButton);
        if (button != null) {
            button.setOnClickListener(new FinishClickListener(this));
        }

        actionButton.setText("Finish");
        actionButton.setEnabled(true);
    }

    @Override
    public final View findViewById(int id) {
        // Returns null until onCreateView has stored rootView.
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        OnViewChangedNotifier old = OnViewChangedNotifier.replaceNotifier(binder);
        // settingsStore is created while the private notifier is active and before super.onCreate,
        // so it exists before any superclass onCreate logic runs.
        settingsStore = new AppPreferences(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(old);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = super.onCreateView(layoutInflater, viewGroup, bundle);
        if (rootView == null) {
            int layout = R.layout.setup_finished_fragment;
            // Fallback when the superclass supplies no view; the fragment manager attaches the
            // returned view, hence attachToRoot false.
            rootView = layoutInflater.inflate(layout, viewGroup, false);
        }

        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        binder.notifyViewChanged(this);
    }
}
