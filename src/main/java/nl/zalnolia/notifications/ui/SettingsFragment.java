/*
 * Settings screen built from the settings XML. onCreate marks three options as pro-only or
 * disabled, depending on the signature check and the API level. It also drops the Samsung category
 * when NotificationUtils.isSamsungInstalled is false. onPreferenceTreeClick acts on each click by
 * preference key: it opens app-details pages, runs a test notification, changes the password,
 * clears stored credentials and restarts, or picks a dismiss timeout. The change listener is
 * registered only between onResume and onPause.
 */
package nl.zalnolia.notifications.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.provider.Settings;

import nl.zalnolia.notifications.NotificationUtils;
import nl.zalnolia.notifications.R;
import nl.zalnolia.notifications.SignatureChecker;
import nl.zalnolia.notifications.dialogs.ChangePasswordDialog;
import nl.zalnolia.notifications.dialogs.TimeoutDialog;
import nl.zalnolia.notifications.preferences.AppPreferences;

public class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Must be set by a subclass before the click handlers, onResume or the dialog listeners use
     * it.
     */
    AppPreferences prefs;

    /**
     * Shows the stored timeout in the summary: 0 reads 'Never dismiss' and 30 reads '30 seconds';
     * also called after a new value is picked.
     */
    final void updateTimeoutSummary() {
        Preference preference = findPreference("globalDismissTimeout");
        int value = this.prefs.getGlobalDismissTimeout().get();
        if (value == 0) {
            preference.setSummary("Never dismiss");
        } else {
            preference.setSummary(String.valueOf(value) + " seconds");
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.addPreferencesFromResource(R.xml.settings);
        boolean samsungExists = NotificationUtils.isSamsungInstalled(this.getActivity());
        // API 18 is Android 4.3, the first level at which the dismiss options below stay enabled.
        boolean belowJellyBeanMR2 = android.os.Build.VERSION.SDK_INT < 18;
        Preference dismissOnClick = this.findPreference("dismissOnClick");
        Preference clearOnDismiss = this.findPreference("clearOnDismiss");
        Preference mobilePrivacyMode = this.findPreference("mobilePrivacyMode");
        // The pro label is shown only on 4.3 or later without a valid signature, and a click on
        // these options then stores nothing. Below 4.3 the two dismiss options are disabled instead.
        if (!SignatureChecker.hasValidSignature(this.getActivity()) && !belowJellyBeanMR2) {
            dismissOnClick.setWidgetLayoutResource(R.layout.pro_label);
            clearOnDismiss.setWidgetLayoutResource(R.layout.pro_label);
            mobilePrivacyMode.setWidgetLayoutResource(R.layout.pro_label);
            dismissOnClick.setPersistent(false);
            clearOnDismiss.setPersistent(false);
            mobilePrivacyMode.setPersistent(false);
        }

        // Removes the whole category from the screen instead of disabling it.
        if (!samsungExists) {
            PreferenceCategory category = (PreferenceCategory) this.findPreference("samsungDeviceSpecific");
            this.getPreferenceScreen().removePreference(category);
        }

        // On API 17 or lower both dismiss options are greyed out with an explanation;
        // mobilePrivacyMode stays enabled.
        if (belowJellyBeanMR2) {
            clearOnDismiss.setEnabled(false);
            clearOnDismiss.setSummary("Dismissing browser notifications is only supported by Android 4.3+.");
            dismissOnClick.setEnabled(false);
            dismissOnClick.setSummary("Dismissing notifications is only supported by Android 4.3+.");
        }

    }

    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the listener is not held while paused.
        this.getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // Without a valid signature, each of the three pro keys shows the pro dialog and returns
        // false without calling super.
        if (preference.getKey().equals("dismissOnClick") && !SignatureChecker.hasValidSignature(this.getActivity())) {
            NotificationUtils.showProDialog(this.getFragmentManager());
        } else if (preference.getKey().equals("clearOnDismiss") && !SignatureChecker.hasValidSignature(this.getActivity())) {
            NotificationUtils.showProDialog(this.getFragmentManager());
        } else if (preference.getKey().equals("mobilePrivacyMode") && !SignatureChecker.hasValidSignature(this.getActivity())) {
            NotificationUtils.showProDialog(this.getFragmentManager());
        } else {
            // The checks below are separate ifs, but each compares against a different key, so at
            // most one matches; every click that gets here ends in super.onPreferenceTreeClick.
            if (preference.getKey().equals("googleTTS")) {
                Intent googleIntent = new Intent();
                googleIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // Opens the system app-details page for that package through a package: URI.
                googleIntent.setData(Uri.fromParts("package", "com.google.android.tts", null));
                this.startActivity(googleIntent);
            }

            if (preference.getKey().equals("samsungTTS")) {
                Intent samsungIntent = new Intent();
                samsungIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                samsungIntent.setData(Uri.fromParts("package", "com.samsung.SMT", null));
                this.startActivity(samsungIntent);
            }

            // The task disables this preference while it runs, so repeated taps must wait until it
            // finishes.
            if (preference.getKey().equals("testNotification")) {
                (new TestNotificationTask(this)).execute(new Object[0]);
            }

            if (preference.getKey().equals("changePassword")) {
                ChangePasswordDialog passwordDialog = new ChangePasswordDialog();
                // The listener saves the password to prefs only if it is not empty.
                passwordDialog.setListener(new PasswordChangeListener(this));
                passwordDialog.show(this.getFragmentManager(), "");
            }

            if (preference.getKey().equals("resetDevice")) {
                // Clears token, password and device id, then restarts the activity without stored
                // credentials.
                this.prefs.getToken().remove();
                this.prefs.getPassword().remove();
                this.prefs.getDeviceId().remove();
                NotificationUtils.restartActivity(this, this.getActivity());
            }

            // TimeoutSelectionListener saves the chosen interval and refreshes the summary; the
            // dialog title reuses this preference's title.
            if (preference.getKey().equals("globalDismissTimeout")) {
                (new TimeoutDialog()).setIntervalListener(new TimeoutSelectionListener(this)).setTitle(preference.getTitle().toString()).show(this.getFragmentManager(), "GlobalDismissTimeoutDialog");
            }

            return super.onPreferenceTreeClick(preferenceScreen, preference);
        }

        // Reached only for a pro key without a valid signature.
        return false;
    }

    public void onResume() {
        super.onResume();
        this.getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        // Refreshes the summary on each resume so it matches the stored timeout.
        this.updateTimeoutSummary();
    }

    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }
}
