/*
 * Wraps each write to the device table in its own SQLite transaction around the inherited row
 * logic, so a failing insert, update or delete is rolled back, logged and rethrown. Instances come
 * only from create, whose constructor fills the inherited database helper that the read queries of
 * DeviceStore need.
 */
package nl.zalnolia.notifications.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import nl.zalnolia.notifications.db.DatabaseHelperImpl;
import nl.zalnolia.notifications.models.Device;

public final class DeviceManager extends DeviceStore {

    private Context context;

    /**
     * Private so create is the single way in; getDeviceIds relies on database being set here
     * before any query runs.
     */
    private DeviceManager(Context context) {
        super();
        this.context = context;
        this.database = DatabaseHelperImpl.getInstance(this.context);
    }

    public static DeviceManager create(Context context) {
        return new DeviceManager(context);
    }

    @Override
    public final Device insert(SQLiteDatabase db, Device device) {
        // The transaction commits only once setTransactionSuccessful has run; a RuntimeException
        // skips that call, so endTransaction rolls the row back before the exception reaches the
        // caller.
        db.beginTransaction();
        Device result = null;
        try {
            result = super.insert(db, device);
            db.setTransactionSuccessful();
        } catch (RuntimeException e) {
            Log.e("DeviceManager_", "Error in transaction", e);
            throw e;
        } finally {
            db.endTransaction();
        }
        return result;
    }

    @Override
    public final void delete(SQLiteDatabase db, String id) {
        db.beginTransaction();
        try {
            super.delete(db, id);
            db.setTransactionSuccessful();
        } catch (RuntimeException e) {
            Log.e("DeviceManager_", "Error in transaction", e);
            throw e;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public final void update(SQLiteDatabase db, Device device) {
        db.beginTransaction();
        try {
            super.update(db, device);
            db.setTransactionSuccessful();
        } catch (RuntimeException e) {
            Log.e("DeviceManager_", "Error in transaction", e);
            throw e;
        } finally {
            db.endTransaction();
        }
    }

}
