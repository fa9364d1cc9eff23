/*
 * Holds the device list screen's shared state and the steps of a refresh. A deauthorize or refresh
 * shows the progress overlay and sends the API request. It then refetches the account, syncs its
 * device list, rebuilds the adapter and clears the overlay. The refreshing flag blocks overlapping
 * requests; it is set on entry and cleared only in finishRefresh. In this class the steps run one
 * after another on the calling thread, but a subclass may override sendDeauthRequest, fetchAccount
 * and finishRefresh to run them on other threads.
 */
package nl.zalnolia.notifications.ui;

import android.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

import nl.zalnolia.notifications.api.ApiClient;
import nl.zalnolia.notifications.api.requests.AccountRequest;
import nl.zalnolia.notifications.api.requests.DeauthorizeDeviceRequest;
import nl.zalnolia.notifications.api.responses.AccountResponse;
import nl.zalnolia.notifications.adapters.DeviceListAdapter;
import nl.zalnolia.notifications.models.Device;
import nl.zalnolia.notifications.preferences.AppPreferences;
import nl.zalnolia.notifications.services.DeviceSyncer;

/**
 * Shared device-list logic. Subclasses must assign progressBar, listView, deviceAdapter,
 * deviceSyncer, apiClient and prefs before any of these methods run.
 */
public class BaseDeviceFragment extends Fragment {
    ProgressBar progressBar;
    ListView listView;
    DeviceListAdapter deviceAdapter;
    DeviceSyncer deviceSyncer;
    ApiClient apiClient;
    /**
     * True from the start of a deauthorize or refresh until finishRefresh runs; any request made
     * while it is set is ignored.
     */
    boolean refreshing = false;
    AppPreferences prefs;

    public BaseDeviceFragment() {
    }

    /**
     * Called after each fetch, so the list view is bound to a freshly initialised adapter that is
     * given this fragment, its activity and the fragment manager.
     */
    final void initAdapter() {
        deviceAdapter.init(this, this.getActivity(), this.getFragmentManager());
        listView.setAdapter(deviceAdapter);
    }

    public final void deauthorize(Device device) {
        // A tap while a refresh is running does nothing; the flag is cleared only after the
        // follow-up account fetch finishes.
        if (!refreshing) {
            refreshing = true;
            showProgress();
            sendDeauthRequest(device);
        }
    }

    final void showProgress() {
        // Dims the list to 20% opacity behind the spinner; finishRefresh restores full opacity.
        listView.setAlpha(0.2F);
        progressBar.setVisibility(View.VISIBLE);
    }

    void sendDeauthRequest(Device device) {
        DeauthorizeDeviceRequest deauthRequest = new DeauthorizeDeviceRequest();
        // Authenticates with the stored token and this device's id; deauthId is the device being
        // removed.
        deauthRequest.token = prefs.getToken().get();
        deauthRequest.deviceId = prefs.getDeviceId().get();
        deauthRequest.deauthId = device._id;
        apiClient.deauthorizeDevice(deauthRequest);
        // The result of deauthorizeDevice is not checked; the account is refetched so the list is
        // rebuilt from the server's current device list.
        fetchAccount();
    }

    void fetchAccount() {
        AccountRequest request = new AccountRequest();
        // Credentials here come from the syncer's own store, not from prefs.
        request.token = deviceSyncer.localStore.getToken().get();
        request.deviceId = deviceSyncer.localStore.getDeviceId().get();
        AccountResponse account = deviceSyncer.apiClient.updateAccount(request);
        List devices;
        // A positive error code goes to the error notifier and skips the sync; a response with no
        // error and no account also skips it.
        if (account.error > 0) {
            deviceSyncer.errorNotifier.handleError(account);
        } else if (account.account != null) {
            devices = account.account.devices;
            // A missing device list counts as empty, so syncDevices still runs, in that case with
            // zero devices.
            if (devices == null) {
                devices = new ArrayList();
            }

            deviceSyncer.syncDevices(devices);
        }

        // Reached on both the error and the success path, so the overlay is cleared and refreshing
        // is reset either way.
        finishRefresh();
    }

    void finishRefresh() {
        initAdapter();
        listView.setAlpha(1.0F);
        progressBar.setVisibility(View.GONE);
        refreshing = false;
    }
}
