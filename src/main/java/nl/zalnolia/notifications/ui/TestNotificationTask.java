/*
 * Sends one test notification, titled with the device model, from a background thread. The
 * testNotification preference stays disabled from just before the send until two seconds after it.
 * onPreExecute and onPostExecute run on the main thread, so the preference is switched there.
 */
package nl.zalnolia.notifications.ui;

import android.os.AsyncTask;
import android.os.Build;
import android.preference.Preference;

import nl.zalnolia.notifications.NotificationUtils;
import nl.zalnolia.notifications.R;

final class TestNotificationTask extends AsyncTask<Object, Object, Object> {
    final SettingsFragment owner;

    TestNotificationTask(SettingsFragment settingsFragment) {
        owner = settingsFragment;
    }

    protected final Object doInBackground(Object... objects) {
       NotificationUtils.showNotification(owner.getActivity(), "Notifications+", "Test notification from " + Build.MODEL, R.drawable.ic_launcher);

        try {
            // The pause keeps the option disabled for a moment; if interrupted, the task only
            // prints a trace, and onPostExecute still enables the option again.
            Thread.sleep(2000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return null;
    }

    protected final void onPostExecute(Object object) {
        Preference preference = owner.findPreference("testNotification");
        preference.setEnabled(true);
    }

    protected final void onPreExecute() {
        Preference preference = owner.findPreference("testNotification");
        preference.setEnabled(false);
    }
}
