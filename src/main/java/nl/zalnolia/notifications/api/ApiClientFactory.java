/*
 * Keeps a single ApiClient for the process. It is created on the first getInstance call from that
 * call's application context, so the stored context does not tie the client to the activity that
 * asked for it.
 */
package nl.zalnolia.notifications.api;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

import nl.zalnolia.notifications.preferences.AppPreferences;

public final class ApiClientFactory extends ApiClient {
	private static ApiClientFactory instance;

	private ApiClientFactory(Context context) {
		this.context_ = context;
	}

	public static ApiClientFactory getInstance(Context context) {
		if (instance == null) {
			// The current notifier is set aside while the instance is built and is put back
			// afterwards.
			OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(null);
			Context appContext = context.getApplicationContext();
			instance = new ApiClientFactory(appContext);
			instance.helper = new AppPreferences(appContext);
			instance.context = appContext;
			OnViewChangedNotifier.replaceNotifier(previous);
		}

		return instance;
	}

	private Context context_;
}
