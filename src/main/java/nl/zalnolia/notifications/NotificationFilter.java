/*
 * Decides whether a parsed notification is withheld: isFiltered returns true to drop it and false
 * to forward it. Checks run in a fixed order, from global state to the notification itself. Global
 * state covers the stored error code, the app's own package, system packages, a disabled profile,
 * the Wi-Fi-only setting and the screen being on. Per-notification checks cover a repeat of the
 * last forwarded one, progress or ongoing flags, and a hidden filter. The last forwarded package
 * and body are kept as state, and a package seen for the first time gets a new Filter row.
 */
package nl.zalnolia.notifications;

import android.app.Notification;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.PowerManager;

import nl.zalnolia.notifications.database.FilterStore;
import nl.zalnolia.notifications.database.ProfileStore;
import nl.zalnolia.notifications.models.Filter;
import nl.zalnolia.notifications.models.ParsedNotification;
import nl.zalnolia.notifications.models.Profile;
import nl.zalnolia.notifications.preferences.AppPreferences;

public class NotificationFilter {
    AppPreferences settings;
    PowerManager powerManager;
    ConnectivityManager connectivityManager;
    FilterStore filterStore;
    ProfileStore profileStore;

    private String lastPackage;
    private String lastBody;
    private String[] systemPackages = {
        "android",
        "com.android.providers.downloads",
    };

    public final boolean isFiltered(ParsedNotification notification) {
        boolean ignore = true;

        // Any stored error code above zero drops everything, including the app's own
        // notifications.
        if (settings.getErrorCode().get() > 0) {
            return ignore;
        }

        // The app's own notifications pass, as long as no error code is stored.
        if (notification.packageName.equals("nl.zalnolia.notifications")) {
            return false;
        }

        for (String packageName : systemPackages) {
            if (notification.packageName.equals(packageName)) {
                return ignore;
            }
        }

        Profile profile = profileStore.getCurrentProfile();
        if (profile != null && !profile.enabled) {
            return ignore;
        }

        // With the Wi-Fi-only setting on, a notification is dropped unless the Wi-Fi network
        // reports connected.
        if (settings.isWifiOnly().get()) {
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (!networkInfo.isConnected()) {
                return ignore;
            }
        }

        // While the screen is on, notifications are dropped unless the ignore-display setting is
        // on.
        if (!settings.isIgnoreDisplay().get() && powerManager.isScreenOn()) {
            return ignore;
        }

        // Only forwarded notifications update lastPackage and lastBody, so a notification dropped
        // by a later check is never treated as the previous one.
        if (notification.packageName.equals(lastPackage) && notification.body.equals(lastBody)) {
            return ignore;
        }

        // Check download notifications
        boolean hasProgress = false;

        Bundle extras = notification.extras;
        if (extras != null) {
            // getInt yields 0 for a missing key, so a notification without progress extras counts
            // as having no progress.
            int progress = extras.getInt(Notification.EXTRA_PROGRESS);
            int progressMax = extras.getInt(Notification.EXTRA_PROGRESS_MAX);

            hasProgress = progress > 0 || progressMax > 0;
        }

        if (hasProgress || (notification.flags & Notification.FLAG_ONGOING_EVENT) == Notification.FLAG_ONGOING_EVENT) {
            return ignore;
        }

        Filter current = filterStore.findByPackage(notification.packageName);
        if (current != null && current.hide) {
            return ignore;
        }

        // Recorded only after every drop check has passed.
        lastPackage = notification.packageName;
        lastBody = notification.body;

        // A first sighting of a package stores a default Filter, so later findByPackage calls
        // return that row.
        if (current == null) {
            current = new Filter(notification.packageName);
            filterStore.insert(filterStore.database.getWritableDatabase(), current);
        }

        return false;
    }
}
