/*
 * Cancels every active status-bar notification posted by one package, through the running
 * NotificationListener instance. The static method acts only on KitKat or later, lowers the
 * listener's clearOnRemove flag while cancelling and restores it in a finally block even if
 * cancellation throws.
 */
package nl.zalnolia.notifications.services;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import nl.zalnolia.notifications.NotificationListener;
import nl.zalnolia.notifications.preferences.AppPreferences;

public class NotificationCanceller {
    public AppPreferences localStore;
    public Context context;
    public PayloadEncryptor encryptor = new PayloadEncryptor();


    // clearOnRemove is switched off while this package's notifications are cancelled.
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static void cancelNotifications (String packageName) {
        // The annotation allows Jelly Bean MR2, but this check makes the call do nothing below
        // KitKat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            NotificationListener.clearOnRemove = false;
            try {
                // Any exception here, such as one from an unset listener instance, reaches the
                // caller after the finally restores the flag.
                StatusBarNotification[] statusBarNotifications = NotificationListener.instance.getActiveNotifications();

                for (StatusBarNotification statusBarNotification : statusBarNotifications) {
                    // Matching is by package alone, so every notification of that package is
                    // cancelled whatever its tag or id.
                    if (statusBarNotification.getPackageName().equals(packageName)) {

                        NotificationListener.instance.cancelNotification(statusBarNotification.getPackageName(),
                                statusBarNotification.getTag(), statusBarNotification.getId());
                    }
                }
            } finally {
                NotificationListener.clearOnRemove = true;
            }
        }
    }

}
