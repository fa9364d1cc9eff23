/*
 * Stores the timeout chosen in the dialog and refreshes the settings summary at once, so 0 shows
 * as 'Never dismiss' and 45 as '45 seconds'.
 */
package nl.zalnolia.notifications.ui;

import nl.zalnolia.notifications.dialogs.TimeoutListener;

final class TimeoutSelectionListener implements TimeoutListener {
    final SettingsFragment owner;

    TimeoutSelectionListener(SettingsFragment settingsFragment) {
        owner = settingsFragment;
    }

    public final void onIntervalSelected(int timeout) {
        owner.prefs.getGlobalDismissTimeout().put(timeout);
        owner.updateTimeoutSummary();
    }
}
