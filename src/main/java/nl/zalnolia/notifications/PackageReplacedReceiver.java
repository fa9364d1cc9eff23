/*
 * Broadcast receiver that shows the update dialog once per new version. It compares the installed
 * version code with the one stored in preferences, stores the newer code and launches
 * PackageReplacedActivity_ unless the user chose not to see the dialog again.
 */
package nl.zalnolia.notifications;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import nl.zalnolia.notifications.preferences.AppPreferences;

public class PackageReplacedReceiver extends BroadcastReceiver {
    AppPreferences settings;

    @Override
    public void onReceive(Context context, Intent intent) {
        settings = new AppPreferences(context);

        try {
            int versionCode = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;
            // Only a higher installed version triggers the dialog, and the code is stored first.
            // With 5 stored and 6 installed, the dialog shows once, and a repeat broadcast for
            // version 6 does nothing.
            if (settings.getVersionCode().get() < versionCode) {
                settings.getVersionCode().put(versionCode);

                if (!settings.isDontShowUpdateDialog().get()) {
                    Intent activityIntent = new Intent();
                    activityIntent.setAction(Intent.ACTION_MAIN);
                    activityIntent.addCategory(Intent.CATEGORY_LAUNCHER);

                    // NEW_TASK is required because the activity is started from a receiver's
                    // context rather than an activity.
                    activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activityIntent.setComponent(new ComponentName(context, PackageReplacedActivity_.class));

                    context.startActivity(activityIntent);
                }
            }
        } catch (Exception e) {
            Log.e("N+", "PackageReplacedReceiver." +
                    "onReceive Exception: " + e.getMessage());
        }
    }
}
