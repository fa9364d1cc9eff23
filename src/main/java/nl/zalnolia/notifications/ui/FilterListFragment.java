/*
 * Filter list screen. onCreate assigns prefs, a FilterListAdapterWithEmptyView and a
 * DeviceSyncerImpl. The view inflated from filter_list_fragment then supplies the list view
 * through onViewChanged. The adapter is bound later, in the inherited onResume, which runs after
 * onViewCreated has set listView.
 */
package nl.zalnolia.notifications.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import nl.zalnolia.notifications.R;
import nl.zalnolia.notifications.adapters.FilterListAdapterWithEmptyView;
import nl.zalnolia.notifications.preferences.AppPreferences;
import nl.zalnolia.notifications.services.DeviceSyncerImpl;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FilterListFragment extends BaseListFragment implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();
    private View rootView;

    public final void onCreate(Bundle bundle) {
        // Makes viewHelper current so registerOnViewChangedListener attaches to it; the old
        // notifier is put back once setup ends.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
        prefs = new AppPreferences(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        adapter = FilterListAdapterWithEmptyView.create(this.getActivity());
        deviceSyncer = DeviceSyncerImpl.create(this.getActivity());
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
    }

    @Override
    public final void onViewChanged(HasViews viewFinder) {
        // Only finds the list here; binding the adapter is left to onResume.
        this.listView = (ListView) viewFinder.findViewById(android.R.id.list);
    }

    @Override
    public final View findViewById(int id) {
        // Returns null until onCreateView stores the root view.
        return rootView == null ? null : rootView.findViewById(id);
    }

    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup group, Bundle bundle) {
        rootView = super.onCreateView(layoutInflater, group, bundle);
        if (rootView == null) {
            // Used only when the base Fragment returns no view of its own.
            rootView = layoutInflater.inflate(R.layout.filter_list_fragment, group, false);
        }

        return rootView;
    }

    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Resolves listView through findViewById now that rootView is set.
        viewHelper.notifyViewChanged(this);
    }
}
