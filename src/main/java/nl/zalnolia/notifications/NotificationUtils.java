package nl.zalnolia.notifications;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import nl.zalnolia.notifications.dialogs.ProDialog;

/**
 * Utility methods shared across the app.
 */
public final class NotificationUtils {

    /**
     * Converts a Boolean to int
     *
     * @param b The Boolean
     * @return 1, when b == true, else 0
     */
    public static int booleanToInt(Boolean b) {
        // Null counts as false: null gives 0, false gives 0, true gives 1.
        return !(b == null || !b) ? 1 : 0;
    }

    /**
     * Converts an integer to Boolean
     *
     * @param i Integer to be converted
     * @return True, when i == 1
     */
    public static Boolean intToBoolean(int i) {
        // Only 1 maps to true; 0, 2 or -1 all give false.
        return i == 1;
    }

    /**
     * Restarts an {@link Activity} without transition animation.
     *
     * @param fragment  The calling fragment.
     * @param activity  The {@link Activity} to be restarted.
     */
    public static void restartActivity(Fragment fragment, Activity activity) {
        Intent intent = activity.getIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        // Called both before and after finish() so neither the exit nor the relaunch animates. The
        // relaunch reuses the original intent and its extras.
        activity.overridePendingTransition(0, 0);
        activity.finish();
        activity.overridePendingTransition(0, 0);
        fragment.startActivity(intent);
    }

    /**
     * Shares the Chrome extension's link through the system chooser.
     *
     * @param activity The {@link Activity} that starts the chooser.
     */
    public static void shareExtensionLink(Activity activity) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(
                Intent.EXTRA_TEXT,
                "https://chrome.google.com/webstore/detail/android-notifications-for/YOUR_EXTENSION_ID"
        );
        shareIntent.setType("text/plain");
        activity.startActivity(Intent.createChooser(shareIntent, "Share Chrome extension URL"));
    }

    /**
     * Shows a {@link ProDialog}.
     *
     * @param fragmentManager The method's client {@link FragmentManager}.
     */
    public static void showProDialog(FragmentManager fragmentManager) {
        ProDialog proDialog = new ProDialog();
        proDialog.show(fragmentManager, "PRODIALOG");
    }

    @SuppressLint("NewApi")
    public static void showNotification(Context context, String title, String text, int icon) {
        PendingIntent pIntent;
        Notification notification;

        // Request code 0 with FLAG_UPDATE_CURRENT means repeated calls share one PendingIntent and
        // replace its extras.
        pIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, MainActivity_.class), PendingIntent.FLAG_UPDATE_CURRENT);

        // Jelly Bean and later use the platform builder; older versions go through the support
        // classes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = new Notification.Builder(context)
                    .setContentIntent(pIntent)
                    .setContentTitle(title)
                    .setSmallIcon(icon)
                    .setContentText(text).build();
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

            builder.setContentIntent(pIntent);
            builder.setContentTitle(title);
            builder.setSmallIcon(icon);
            builder.setContentText(text);
            notification = builder.getNotification();
        }
        // Assignment replaces all flags, leaving only auto-cancel.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Fixed id 1: each notification posted here replaces the previous one.
        manager.notify(1, notification);
    }

    /**
     * True only if the named package is installed. A failed lookup means it is absent.
     */
    public static boolean isSamsungInstalled(Context context) {
        try {
            context.getPackageManager().getApplicationInfo("com.samsung.SMT", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
