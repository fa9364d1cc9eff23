/*
 * WiFi profile list screen with the empty-text fallback from ListWithEmptyFragment. onCreate turns
 * on the options menu and creates the adapter. After the view is created, onViewChanged finds the
 * list and the empty text and shows the list. The menu offers an info dialog and a refresh that
 * rebuilds the adapter through showList and confirms with a toast.
 */
package nl.zalnolia.notifications.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import nl.zalnolia.notifications.R;
import nl.zalnolia.notifications.adapters.WifiProfileListAdapter;
import nl.zalnolia.notifications.dialogs.ProfileInfoDialog;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfileListFragment extends ListWithEmptyFragment implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();
    private View rootView;

    public final void onCreate(Bundle bundle) {
        // viewHelper is current only while this fragment registers; the previous notifier is
        // restored after super.onCreate.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Without this, the fragment is not asked to build the menu in onCreateOptionsMenu.
        this.setHasOptionsMenu(true);
        this.adapter = WifiProfileListAdapter.create(this.getActivity());
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
    }

    @Override
    public final void onViewChanged(HasViews viewFinder) {
        this.listView = (ListView) viewFinder.findViewById(android.R.id.list);
        this.emptyView = (TextView) viewFinder.findViewById(R.id.noProfilesText);
        // Both views must be set before showList, which hides emptyView and binds the adapter to
        // listView.
        this.showList();
    }

    @Override
    public final View findViewById(int id) {
        // Returns null until onCreateView has stored the root view.
        return rootView == null ? null : rootView.findViewById(id);
    }

    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.profile_menu, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup group, Bundle bundle) {
        this.rootView = super.onCreateView(layoutInflater, group, bundle);
        if (this.rootView == null) {
            // Inflated only when the base Fragment gives no view.
            this.rootView = layoutInflater.inflate(R.layout.profile_list_fragment, group, false);
        }

        return this.rootView;
    }

    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled = true;
        if (!super.onOptionsItemSelected(menuItem)) {
            int id = menuItem.getItemId();
            if (id == R.id.menuInfo) {
                (new ProfileInfoDialog()).show(this.getFragmentManager(), "ProfileInfoDialog");
            } else if (id == R.id.menuRefresh) {
                // Refresh initialises the adapter again and binds it again; showEmpty is not
                // called on this path.
                this.showList();
                Toast.makeText(this.getActivity(), "WiFi configuration refreshed", Toast.LENGTH_SHORT).show();
            } else {
                // Items not handled here return false, so the activity may handle them.
                handled = false;
            }
        }

        return handled;
    }

    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Runs onViewChanged, which needs the rootView from onCreateView to find its views.
        this.viewHelper.notifyViewChanged(this);
    }
}
