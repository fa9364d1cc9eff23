/*
 * SettingsFragment variant that sets the prefs the base class reads and, once the view exists,
 * paints its background with the FragmentBackground color. The view notifier is used only to get
 * that callback after onViewCreated.
 */
package nl.zalnolia.notifications.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import nl.zalnolia.notifications.R;
import nl.zalnolia.notifications.preferences.AppPreferences;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ThemedSettingsFragment extends SettingsFragment implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();
    private View rootView;

    public final void onCreate(Bundle bundle) {
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
        // Assigned before super.onCreate so prefs is set by the time onResume and the click
        // handlers use it.
        this.prefs = new AppPreferences(this.getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
    }

    @Override
    public final void onViewChanged(HasViews viewFinder) {
        // getView is already set when onViewCreated triggers this callback, so the fragment's own
        // view is painted directly.
        this.getView().setBackgroundColor(this.getResources().getColor(R.color.FragmentBackground));
    }

    @Override
    public final View findViewById(int id) {
        return this.rootView == null?null:this.rootView.findViewById(id);
    }

    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup group, Bundle bundle) {
        // No fallback layout: the view comes entirely from PreferenceFragment.
        this.rootView = super.onCreateView(layoutInflater, group, bundle);
        return this.rootView;
    }

    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.viewHelper.notifyViewChanged(this);
    }
}
