/*
 * Builds a NotificationFilter tied to a given Context. The constructor fills the inherited
 * settings, power and connectivity services, and the profile and filter stores. Callers get
 * instances only through create, because the constructor is private.
 */
package nl.zalnolia.notifications;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.PowerManager;

import nl.zalnolia.notifications.database.FilterManager;
import nl.zalnolia.notifications.database.ProfileManager;
import nl.zalnolia.notifications.preferences.AppPreferences;

public final class NotificationEnvironment extends NotificationFilter {

    private Context context;

    private NotificationEnvironment(Context context) {
        this.context = context;
        // AppPreferences is built from the stored context, so the context field has to be assigned
        // first.
        this.settings = new AppPreferences(this.context);

        this.powerManager = (PowerManager) this.context.getSystemService(Context.POWER_SERVICE);
        this.connectivityManager =
                (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);

        this.profileStore = ProfileManager.create(this.context);
        this.filterStore = FilterManager.create(this.context);
    }

    public static NotificationEnvironment create(Context context) {
        return new NotificationEnvironment(context);
    }
}
