/*
 * Stores per-package notification filters, each with a hide flag and a timeout, in the filter
 * table and reads them back as Filter objects. getFilters joins each stored row with the app's
 * icon and label from the package manager, so database and context must both be set first. Inserts
 * and updates take the caller's SQLiteDatabase, letting a subclass wrap them in a transaction.
 */
package nl.zalnolia.notifications.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import nl.zalnolia.notifications.NotificationUtils;
import nl.zalnolia.notifications.db.DatabaseHelper;
import nl.zalnolia.notifications.models.Filter;

public class FilterStore {

    public DatabaseHelper database;
    final String tableName = "filter";
    Context context;

    public FilterStore() {
    }

    /**
     * The column order in the query fixes the indexes read below: 0 id, 1 package, 2 hide as an
     * int, 3 timeout.
     */
    public final List<Filter> getFilters() {
        Cursor cursor = database.getReadableDatabase().query(tableName,
                new String[]{"id", "package", "hide", "timeout"}, null, null, null, null, null);
        List<Filter> filters = new ArrayList<Filter>();

        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            filters.add(new Filter(cursor.getInt(0), cursor.getString(1),
                    NotificationUtils.intToBoolean(cursor.getInt(2)), cursor.getInt(3)));
        }
        cursor.close();

        // In this second pass a filter is kept only if its package resolves; for example three
        // stored rows, one for an uninstalled package, return two filters, each with icon and name
        // filled in.
        PackageManager packageManager = this.context.getPackageManager();
        List<Filter> realApplications = new ArrayList<Filter>();
        for (Filter filter : filters) {
            try {
                ApplicationInfo appInfo = packageManager.getApplicationInfo(
                        filter.pkg, PackageManager.GET_META_DATA);
                filter.icon = packageManager.getApplicationIcon(filter.pkg);
                filter.name = (String) packageManager.getApplicationLabel(appInfo);
                realApplications.add(filter);
            } catch (PackageManager.NameNotFoundException e) {
                // skip filters whose package is no longer installed
            }
        }
        return realApplications;
    }

    public Filter insert(SQLiteDatabase db, Filter filter) {
        ContentValues cvs = new ContentValues();
        cvs.put("package", filter.pkg);
        cvs.put("hide", NotificationUtils.booleanToInt(filter.hide));
        cvs.put("timeout", filter.timeout);
        // db.insert returns the new rowid, or -1 when the insert fails, and that value becomes
        // filter.id, which update later matches on.
        filter.id = db.insert(tableName, null, cvs);
        return filter;
    }

    public final Filter findByPackage(String pkg) {
        Cursor cursor = database.getReadableDatabase().
                query(tableName, new String[]{"id", "package", "hide", "timeout"},
                        String.format("%s=?", "package"), new String[]{pkg},
                        null, null, null);
        Filter filter = null;
        // Only the first matching row is read; no match returns null, and unlike getFilters no
        // icon or name is looked up.
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            filter = new Filter(cursor.getInt(0), cursor.getString(1),
                    NotificationUtils.intToBoolean(cursor.getInt(2)), cursor.getInt(3));
        }
        cursor.close();
        return filter;
    }

    public void update(SQLiteDatabase db, Filter filter) {
        ContentValues cvs = new ContentValues();
        cvs.put("package", filter.pkg);
        cvs.put("hide", NotificationUtils.booleanToInt(filter.hide));
        cvs.put("timeout", filter.timeout);
        db.update(tableName, cvs, String.format("%s=?", "id"),
                new String[]{String.valueOf(filter.id)});
    }

}
