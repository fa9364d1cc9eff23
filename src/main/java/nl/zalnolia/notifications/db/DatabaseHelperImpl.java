/*
 * Builds one DatabaseHelper for the process on first request, from the application context, and
 * hands the same instance out afterwards.
 */
package nl.zalnolia.notifications.db;

import org.androidannotations.api.view.OnViewChangedNotifier;

import android.content.Context;

public final class DatabaseHelperImpl extends DatabaseHelper {
	private DatabaseHelperImpl(Context context) {
		super(context);
		this.context = context;
	}

	private Context context;

	public static synchronized DatabaseHelperImpl getInstance(Context context) {
		if (instance == null) {
			// Construction runs with no view-change notifier; the previous one is restored after.
			OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(null);
			instance = new DatabaseHelperImpl(context.getApplicationContext());
			OnViewChangedNotifier.replaceNotifier(previous);
		}

		return instance;
	}

	private static DatabaseHelperImpl instance;
}
