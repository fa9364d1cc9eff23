/*
 * Gives ProfileStore writes transaction handling: insert, update and delete each open a
 * transaction on the caller's database, mark it successful after the inherited write, and
 * otherwise roll back, log and rethrow. The private constructor, reached only through create, sets
 * the wifi manager and database helper that getCurrentProfile and the lookup queries depend on.
 */
package nl.zalnolia.notifications.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.WifiManager;
import android.util.Log;

import nl.zalnolia.notifications.db.DatabaseHelperImpl;
import nl.zalnolia.notifications.models.Profile;

public final class ProfileManager extends ProfileStore {

    private Context context;

    private ProfileManager(Context context) {
        super();
        this.context = context;
        // getCurrentProfile calls wifiManager.getConnectionInfo, so this must be set before any
        // current-profile lookup.
        this.wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        this.database = DatabaseHelperImpl.getInstance(this.context);
    }

    public static ProfileManager create(Context context) {
        return new ProfileManager(context);
    }

    @Override
    public final Profile insert(SQLiteDatabase _db, Profile profile) {
        _db.beginTransaction();
        Profile result = null;
        try {
            result = super.insert(_db, profile);
            _db.setTransactionSuccessful();
        } catch (RuntimeException e) {
            Log.e("ProfileManager_", "Error in transaction", e);
            throw e;
        } finally {
            _db.endTransaction();
        }
        return result;
    }

    @Override
    public final void delete(SQLiteDatabase _db, long id) {
        // Because the delete runs inside a transaction, a thrown RuntimeException leaves the
        // profile row in place after endTransaction.
        _db.beginTransaction();
        try {
            super.delete(_db, id);
            _db.setTransactionSuccessful();
        } catch (RuntimeException e) {
            Log.e("ProfileManager_", "Error in transaction", e);
            throw e;
        } finally {
            _db.endTransaction();
        }
    }

    @Override
    public final void update(SQLiteDatabase _db, Profile profile) {
        _db.beginTransaction();
        try {
            super.update(_db, profile);
            _db.setTransactionSuccessful();
        } catch (RuntimeException e) {
            Log.e("ProfileManager_", "Error in transaction", e);
            throw e;
        } finally {
            _db.endTransaction();
        }
    }

}
