package nl.zalnolia.notifications.database2;

import a.a.a.b.c;

import android.content.Context;

public final class SharedDatabase extends DatabaseHelper {
	private SharedDatabase(Context context) {
		super(context);
		this.context = context;
	}

	private Context context;

	/**
	 * One helper per process, bound to the application context so every caller shares the same
	 * open database.
	 */
	public static SharedDatabase getInstance(Context context) {
		if (instance == null) {
			c previous = c.a((c) null);
			Context context2 = context.getApplicationContext();
			SharedDatabase model = new SharedDatabase(context2);
			instance = model;
			c.a(previous);
		}

		return instance;
	}

	private static SharedDatabase instance;
}
