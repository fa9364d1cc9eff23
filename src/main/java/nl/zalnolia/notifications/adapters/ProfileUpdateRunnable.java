/*
 * Runnable posted to the main looper that applies a loaded profile list through the base
 * setProfiles of WifiProfileListAdapter, bypassing its posting override.
 */
package nl.zalnolia.notifications.adapters;

import java.util.List;

final class ProfileUpdateRunnable implements Runnable {

    final WifiProfileListAdapter adapter;
    private final List profiles;

    ProfileUpdateRunnable(WifiProfileListAdapter adapter, List profiles) {
        this.adapter = adapter;
        this.profiles = profiles;
    }

    @Override
    public final void run() {
        WifiProfileListAdapter.callSuperSetProfiles(this.adapter, profiles);
    }
}
