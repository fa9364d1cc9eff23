package nl.zalnolia.notifications.api;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

import nl.zalnolia.notifications.preferences.AppPreferences;

public final class ApiClientFactory extends ApiClient {
	private static ApiClientFactory instance;

	private ApiClientFactory(Context context) {
		this.context8 = context;
	}

	/**
	 * Created once from the application context, so the shared instance never keeps an Activity
	 * alive.
	 */
	public static ApiClientFactory getInstance(Context context) {
		if (instance == null) {
			OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(null);
			Context context8 = context.getApplicationContext();
			ApiClientFactory your_model = new ApiClientFactory(context8);
			instance = your_model;
			instance.helper = new AppPreferences(context8);
			instance.context = context8;
			OnViewChangedNotifier.replaceNotifier(previous);
		}

		return instance;
	}

	private Context context8;
}
