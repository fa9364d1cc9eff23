/*
 * Concrete canceller whose public constructor sets the inherited preferences and context; the
 * cancelling itself is done by the static base-class method.
 */
package nl.zalnolia.notifications.services;

import android.content.Context;

import nl.zalnolia.notifications.preferences.AppPreferences;

public final class NotificationCancellerImpl extends NotificationCanceller {
    private Context appContext;

	public NotificationCancellerImpl(Context appContext) {
		this.appContext = appContext;
        localStore = new AppPreferences(this.appContext);
        context = this.appContext;
	}
}
