/*
 * Switches between a list and its empty-text view. showList also initialises the adapter again
 * with this fragment and its activity, which must be a BaseActivity, and attaches it again.
 */
package nl.zalnolia.notifications.ui;

import android.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import nl.zalnolia.notifications.BaseActivity;
import nl.zalnolia.notifications.adapters.ProfileListAdapter;

public class ListWithEmptyFragment extends Fragment {
    TextView emptyView;
    ListView listView;
    ProfileListAdapter adapter;

    final void showList() {
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        adapter.init(this, (BaseActivity) getActivity(), getFragmentManager());
        listView.setAdapter(adapter);
    }

    public final void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);
        // Only hides the list; the adapter stays attached.
        listView.setVisibility(View.GONE);
    }
}
