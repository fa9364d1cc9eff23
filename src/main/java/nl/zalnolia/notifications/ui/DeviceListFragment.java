/*
 * Connects the device list screen to background work. sendDeauthRequest and fetchAccount are
 * overridden to queue tasks on BackgroundExecutor, and finishRefresh is overridden to post to the
 * main thread. The super* methods let those tasks run the base bodies. A deauthorize therefore
 * runs the request, then a second queued task that fetches the account, then a main-thread refresh
 * of the list. onCreate builds prefs, the API client, the adapter and the syncer; after the view
 * is created, onViewChanged finds the progress bar and the list and binds the adapter.
 */
package nl.zalnolia.notifications.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import nl.zalnolia.notifications.R;
import nl.zalnolia.notifications.adapters.AsyncDeviceListAdapter;
import nl.zalnolia.notifications.api.ApiClientFactory;
import nl.zalnolia.notifications.models.Device;
import nl.zalnolia.notifications.preferences.AppPreferences;
import nl.zalnolia.notifications.services.DeviceSyncerImpl;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.BackgroundExecutor;

public final class DeviceListFragment extends BaseDeviceFragment implements HasViews, OnViewChangedListener {
    /**
     * Holds this fragment's view-changed listener; it is the current notifier only while onCreate
     * runs.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();
    private View rootView;
    /**
     * Bound to the main looper, so finishRefresh can reach the views from a background task.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Entry points for the background tasks and RefreshRunnable: they reach the base bodies that
     * the public overrides below replace with scheduling.
     */
    void superSendDeauthRequest(Device device) {
        super.sendDeauthRequest(device);
    }

    void superFetchAccount() {
        super.fetchAccount();
    }

    void superFinishRefresh() {
        super.finishRefresh();
    }

    public final void onCreate(Bundle bundle) {
        // Swapping the notifier makes registerOnViewChangedListener attach this fragment to
        // viewHelper; the previous notifier is restored at the end, so later registrations go back
        // to it.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
        this.prefs = new AppPreferences(this.getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.setHasOptionsMenu(true);
        // Everything the base class needs except the views is assigned before super.onCreate;
        // progressBar and listView arrive later, in onViewChanged.
        this.apiClient = ApiClientFactory.getInstance(this.getActivity());
        this.deviceAdapter = AsyncDeviceListAdapter.create(this.getActivity());
        this.deviceSyncer = DeviceSyncerImpl.create(this.getActivity());
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
    }

    @Override
    public final void onViewChanged(HasViews viewFinder) {
        this.progressBar = (ProgressBar) viewFinder.findViewById(R.id.progressBar);
        this.listView = (ListView) viewFinder.findViewById(android.R.id.list);
        // Needs both views found above, since initAdapter sets the adapter on listView.
        this.initAdapter();
    }

    @Override
    public final void sendDeauthRequest(Device device) {
        // The base body runs only when DeauthorizeTask calls superSendDeauthRequest. Calling super
        // here would skip BackgroundExecutor.execute.
        BackgroundExecutor.execute(new DeauthorizeTask(this, "", "", device));
    }

    @Override
    public final void fetchAccount() {
        // Queued, not run inline, so the account request runs on a BackgroundExecutor thread;
        // finishRefresh then posts back to the main thread.
        BackgroundExecutor.execute(new AccountFetchTask(this, "", ""));
    }

    // View updates are posted back to the main thread
    @Override
    public final void finishRefresh() {
        handler.post(new RefreshRunnable(this));
    }

    @Override
    public final View findViewById(int id) {
        // Returns null until onCreateView has stored the root view.
        return rootView == null ? null : rootView.findViewById(id);
    }

    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.device_menu, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup group, Bundle bundle) {
        // Inflates device_list_fragment only when the base Fragment supplies no view.
        this.rootView = super.onCreateView(layoutInflater, group, bundle);
        if (this.rootView == null) {
            this.rootView = layoutInflater.inflate(R.layout.device_list_fragment, group, false);
        }

        return this.rootView;
    }

    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled = true;
        if (!super.onOptionsItemSelected(menuItem)) {
            if (menuItem.getItemId() == R.id.menuRefresh) {
                // Same guard as deauthorize: a tap during a refresh does nothing but is still
                // reported as handled.
                if (!this.refreshing) {
                    this.refreshing = true;
                    this.showProgress();
                    this.fetchAccount();
                }
            } else {
                // Only items this fragment does not know return false, leaving them to the host.
                handled = false;
            }
        }

        return handled;
    }

    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Fires onViewChanged now that rootView is set, so findViewById can find the progress bar
        // and the list.
        this.viewHelper.notifyViewChanged(this);
    }
}
