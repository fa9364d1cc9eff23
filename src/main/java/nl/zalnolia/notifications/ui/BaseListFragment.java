/*
 * Base for a filter list screen: on each resume the adapter is initialised against the hosting
 * activity, which must be a BaseActivity, and attached to the list view again. Subclasses assign
 * listView and adapter before onResume.
 */
package nl.zalnolia.notifications.ui;

import android.app.Fragment;
import android.widget.ListView;

import nl.zalnolia.notifications.BaseActivity;
import nl.zalnolia.notifications.adapters.FilterListAdapter;
import nl.zalnolia.notifications.preferences.AppPreferences;
import nl.zalnolia.notifications.services.DeviceSyncer;

public class BaseListFragment extends Fragment {
    DeviceSyncer deviceSyncer;
    AppPreferences prefs;

    ListView listView;
    FilterListAdapter adapter;

    public void onResume() {
        super.onResume();
        adapter.init((BaseActivity) getActivity(), getFragmentManager());
        listView.setAdapter(adapter);
    }
}
