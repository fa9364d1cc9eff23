/*
 * Receives the password typed in the change-password dialog, stores it in the owning
 * SettingsFragment's preferences and confirms with a toast.
 */
package nl.zalnolia.notifications.ui;

import android.widget.Toast;

import nl.zalnolia.notifications.dialogs.PasswordListener;

final class PasswordChangeListener implements PasswordListener {
    final SettingsFragment owner;

    PasswordChangeListener(SettingsFragment settingsFragment) {
        owner = settingsFragment;
    }

    @Override
    public final void onPasswordEntered(String password) {
        // An empty entry leaves the stored password as it was and shows no toast.
        if (password.length() > 0) {
            owner.prefs.getPassword().put(password);
            Toast.makeText(owner.getActivity(), "Password changed", Toast.LENGTH_SHORT).show();
        }
    }
}
