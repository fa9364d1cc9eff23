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

public final class FilterListFragment extends BaseListFragment implements a.a.a.b.a_2, a.a.a.b.b {
    private final a.a.a.b.c viewHelper = new a.a.a.b.c();
    private View rootView;

    public final void onCreate(Bundle bundle) {
        // The fields below are assigned before super.onCreate. The returned value is passed back
        // to the same call once super.onCreate returns.
        a.a.a.b.c previousHelper = a.a.a.b.c.a(this.viewHelper);
        prefs = new AppPreferences(getActivity());
        a.a.a.b.c.a((a.a.a.b.b) this);
        adapter = FilterListAdapterWithEmptyView.create(this.getActivity());
        accountManager = DeviceSyncerImpl.create(this.getActivity());
        super.onCreate(bundle);
        a.a.a.b.c.a(previousHelper);
    }

    @Override
    public final void a(a.a.a.b.a_2 viewFinder) {
        // Only the list is bound here; the adapter is attached later, in onResume.
        this.listView = (ListView) viewFinder.findViewById(android.R.id.list);
    }

    @Override
    public final View findViewById(int id) {
        // Returns null until onCreateView has stored a root view.
        return rootView == null ? null : rootView.findViewById(id);
    }

    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup group, Bundle bundle) {
        rootView = super.onCreateView(layoutInflater, group, bundle);
        if (rootView == null) {
            // The plain Fragment base returns null, so this layout is normally the one used.
            rootView = layoutInflater.inflate(R.layout.filter_list_fragment, group, false);
        }

        return rootView;
    }

    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        viewHelper.a((a.a.a.b.a_2) this);
    }
}
