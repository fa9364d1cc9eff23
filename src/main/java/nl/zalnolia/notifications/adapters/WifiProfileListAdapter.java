/*
 * Runs the Wi-Fi profile load on a background executor and applies the result on the main thread.
 * loadProfiles queues a LoadProfilesTask that calls the base load. The base load's setProfiles
 * call reaches this override, which posts a ProfileUpdateRunnable. As a result, the base
 * setProfiles, and with it the list refresh or the empty-state call, runs on the main looper.
 */
package nl.zalnolia.notifications.adapters;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

import nl.zalnolia.notifications.database.ProfileManager;
import nl.zalnolia.notifications.models.Profile;
import org.androidannotations.api.BackgroundExecutor;

public final class WifiProfileListAdapter extends ProfileListAdapter {

    private Handler handler;
    private Context context_;

    private WifiProfileListAdapter(Context context) {
        this.handler = new Handler(Looper.getMainLooper());
        this.context_ = context;

        // The Wi-Fi service and profile store are assigned here because the base load needs both
        // before init starts loading.
        this.wifiManager = (WifiManager) context_.getSystemService(Context.WIFI_SERVICE);
        this.profileStore = ProfileManager.create(context_);
    }

    public static WifiProfileListAdapter create(Context context) {
        return new WifiProfileListAdapter(context);
    }

    // run the base implementation, bypassing the asynchronous override
    static void callSuperLoadProfiles(WifiProfileListAdapter adapter) {
        adapter.superLoadProfiles();
    }

    static void callSuperSetProfiles(WifiProfileListAdapter adapter, List profiles) {
        adapter.superSetProfiles(profiles);
    }

    @Override
    public final void loadProfiles() {
        BackgroundExecutor.execute(new LoadProfilesTask(this, "", ""));
    }

    @Override
    public final void setProfiles(List<Profile> profiles) {
        this.handler.post(new ProfileUpdateRunnable(this, profiles));
    }

    private void superLoadProfiles() {
        super.loadProfiles();
    }

    private void superSetProfiles(List profiles) {
        super.setProfiles(profiles);
    }
}
