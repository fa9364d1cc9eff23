/*
 * Concrete error notifier: the private constructor builds preferences from the given context and
 * exposes that context to the base class, and create returns a new instance on every call.
 */
package nl.zalnolia.notifications.services;

import android.content.Context;

import nl.zalnolia.notifications.preferences.AppPreferences;

public final class ErrorNotifierImpl extends ErrorNotifier {
    private Context appContext;

	private ErrorNotifierImpl(Context appContext) {
		this.appContext = appContext;
        localStore = new AppPreferences(this.appContext);
        context = this.appContext;
	}
	public static ErrorNotifierImpl create(Context appContext) {
		return new ErrorNotifierImpl(appContext);
	}
}
