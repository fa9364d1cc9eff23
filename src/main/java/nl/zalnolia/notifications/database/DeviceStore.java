/*
 * Maps Device objects to rows of the device table, keyed by an id the caller supplies, and lists
 * those ids. Reads use the helper held in database, which must be set before use; writes take the
 * caller's SQLiteDatabase so a subclass can frame them in a transaction.
 */
package nl.zalnolia.notifications.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import nl.zalnolia.notifications.db.DatabaseHelper;
import nl.zalnolia.notifications.models.Device;

public class DeviceStore {

    public DatabaseHelper database;
    final String tableName = "device";

    public DeviceStore(){}

    public final List<String> getDeviceIds() {
        Cursor cursor = database.getReadableDatabase().query(tableName,
                new String[]{"id"}, null ,null, null, null, null);
        List<String> ids = new ArrayList<String>();

        // Walks the cursor by index, so an empty table yields an empty list.
        for(int i=0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            ids.add(cursor.getString(0));
        }
        cursor.close();
        return ids;
    }

    /**
     * The row id comes from device._id rather than being generated, and the value returned by
     * db.insert is dropped, so the same object comes back unchanged.
     */
    public Device insert(SQLiteDatabase db, Device device) {
        ContentValues cvs = new ContentValues();
        cvs.put("id", device._id);
        cvs.put("name", device.name);
        cvs.put("last_seen", device.lastSeen);
        db.insert(tableName, null, cvs);
        return device;
    }

    public void delete(SQLiteDatabase db, String id) {
        db.delete(tableName, String.format("%s=?", "id"),
                new String[]{String.valueOf(id)});
    }

    /**
     * The id column is left out of the values, so only name and last_seen change on the row whose
     * id matches device._id.
     */
    public void update(SQLiteDatabase db, Device device) {
        ContentValues cvs = new ContentValues();
        cvs.put("name", device.name);
        cvs.put("last_seen", device.lastSeen);
        db.update(tableName, cvs, String.format("%s=?", "id"),
                new String[]{String.valueOf(device._id)});
    }

}
