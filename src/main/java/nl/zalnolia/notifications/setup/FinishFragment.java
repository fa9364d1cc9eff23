package nl.zalnolia.notifications.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import nl.zalnolia.notifications.R;
import nl.zalnolia.notifications.preferences.AppPreferences;

/**
 * Last setup step. Its footer button reads "Finish" and opens the profile settings.
 */
public final class FinishFragment extends ProfileSetupFragment
        implements a.a.a.b.a_2, a.a.a.b.b {
    private final a.a.a.b.c binder = new a.a.a.b.c();
    private View rootView;

    @Override
    public final void a(a.a.a.b.a_2 viewFinder) {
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
        // Returns null until onCreateView has set rootView, so lookups made before then find
        // nothing.
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The value returned here is handed back after super.onCreate. Keep the two calls paired
        // around the setup between them.
        a.a.a.b.c old = a.a.a.b.c.a(binder);
        settingsStore = new AppPreferences(getActivity());
        a.a.a.b.c.a((a.a.a.b.b) this);
        super.onCreate(bundle);
        a.a.a.b.c.a(old);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = super.onCreateView(layoutInflater, viewGroup, bundle);
        if (rootView == null) {
            int layout = R.layout.setup_finished_fragment;
            // attachToRoot is false because the fragment manager attaches the returned view.
            rootView = layoutInflater.inflate(layout, viewGroup, false);
        }

        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Placed after super.onViewCreated, by which point onCreateView has already set rootView.
        binder.a((a.a.a.b.a_2) this);
    }
}
