/*
 * Extends the static notification parser with a Context kept from construction; parsing still goes
 * through the inherited static parse.
 */
package nl.zalnolia.notifications;

import android.content.Context;

public final class ContextualNotificationParser extends NotificationParser {

    private Context context;

    ContextualNotificationParser(Context context) {
        super();
        this.context = context;
    }
}
