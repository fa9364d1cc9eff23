package nl.zalnolia.notifications.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import nl.zalnolia.notifications.R;
import nl.zalnolia.notifications.preferences.AppPreferences;

public final class ThemedSettingsFragment extends SettingsFragment implements a.a.a.b.a_2, a.a.a.b.b {
    private final a.a.a.b.c viewHelper = new a.a.a.b.c();
    private View rootView;

    public final void onCreate(Bundle bundle) {
        a.a.a.b.c previousHelper = a.a.a.b.c.a(this.viewHelper);
        // prefs must be set here, because SettingsFragment reads it in onResume and the timeout
        // listener reads it too.
        this.prefs = new AppPreferences(this.getActivity());
        a.a.a.b.c.a((a.a.a.b.b) this);
        super.onCreate(bundle);
        a.a.a.b.c.a(previousHelper);
    }

    @Override
    public final void a(a.a.a.b.a_2 viewFinder) {
        // Uses getView rather than viewFinder, so the view must already have been created.
        this.getView().setBackgroundColor(this.getResources().getColor(R.color.FragmentBackground));
    }

    @Override
    public final View findViewById(int id) {
        return this.rootView == null?null:this.rootView.findViewById(id);
    }

    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup group, Bundle bundle) {
        // There is no fallback layout, because PreferenceFragment supplies its own view.
        this.rootView = super.onCreateView(layoutInflater, group, bundle);
        return this.rootView;
    }

    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.viewHelper.a((a.a.a.b.a_2) this);
    }
}
