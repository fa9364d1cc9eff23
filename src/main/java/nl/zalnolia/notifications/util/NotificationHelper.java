/*
 * Holds a Context behind a static factory; because the constructor is private, create is the only
 * way to build an instance.
 */
package nl.zalnolia.notifications.util;

import android.content.Context;

public final class NotificationHelper extends NotificationBase {
    private Context context;

    private NotificationHelper(Context context) {
        this.context = context;
    }

    public static NotificationHelper create(Context context) {
        return new NotificationHelper(context);
    }
}
