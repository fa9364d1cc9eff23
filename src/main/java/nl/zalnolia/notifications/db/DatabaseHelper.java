/*
 * Creates and upgrades the app's SQLite database, which has device, filter and profile tables. A
 * new install gets the version 3 schema in one transaction. An older install is brought up to date
 * step by step in onUpgrade.
 */
package nl.zalnolia.notifications.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	private static final String DATABASE_NAME = "Notifications.db";
	/**
	 * Version 1 lacked device.last_seen and profile; version 2 lacked profile. onUpgrade relies on
	 * this.
	 */
	private static final int DATABASE_VERSION = 3;

	@Override
	public void onCreate(SQLiteDatabase db) {
		// If any statement fails, the exception is logged and setTransactionSuccessful is skipped,
		// so endTransaction rolls back all the tables together.
		db.beginTransaction();

		try {
			db.execSQL("CREATE TABLE device (id TEXT PRIMARY KEY NOT NULL,name TEXT NOT NULL);");
			db.execSQL("CREATE TABLE filter (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,package TEXT NOT NULL,hide INTEGER DEFAULT 0,timeout INTEGER DEFAULT -1);");
			
			// Added as a separate step, as the upgrade from version 1 does, so that new and
			// upgraded databases end with the same columns.
			db.execSQL("ALTER TABLE device ADD COLUMN last_seen INTEGER DEFAULT 0");
			
			db.execSQL("CREATE TABLE profile (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,network_id INTEGER NOT NULL,enabled INTEGER DEFAULT 1,privacy_mode INTEGER DEFAULT 0);");

			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("Notifications+", "Error creating tables: " + e.getMessage());
		}
		finally {
			db.endTransaction();
		}
	}

	private static final String lastSeenField = "ALTER TABLE device ADD COLUMN last_seen INTEGER DEFAULT 0";	
	private static final String createProfileTable = "CREATE TABLE profile (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,network_id INTEGER NOT NULL,enabled INTEGER DEFAULT 1,privacy_mode INTEGER DEFAULT 0);";
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A downgrade leaves the schema untouched.
		if (newVersion < oldVersion)
			return;
		
		// Only versions 1 and 2 are handled. For example, going from 1 to 3 runs both statements,
		// and going from 2 to 3 runs only the profile table.
		if(oldVersion == 1) {
			db.execSQL(lastSeenField);
			db.execSQL(createProfileTable);
		}
		else if(oldVersion == 2) {
			db.execSQL(createProfileTable);
		}
	}
	
}
