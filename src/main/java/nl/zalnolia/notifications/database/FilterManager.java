/*
 * Adds transactions to FilterStore inserts and updates: each runs in its own SQLite transaction
 * that commits on success and otherwise rolls back, logs and rethrows the RuntimeException. create
 * is the only way in, and its constructor fills both context and database, which getFilters and
 * findByPackage require.
 */
package nl.zalnolia.notifications.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import nl.zalnolia.notifications.db.DatabaseHelperImpl;
import nl.zalnolia.notifications.models.Filter;

public final class FilterManager extends FilterStore {

    private Context context_;

    private FilterManager(Context context) {
        super();
        this.context_ = context;
        // The context is copied into the inherited field because getFilters reads this.context to
        // reach the package manager.
        this.context = this.context_;
        this.database = DatabaseHelperImpl.getInstance(this.context_);
    }

    public static FilterManager create(Context context) {
        return new FilterManager(context);
    }

    @Override
    public final Filter insert(SQLiteDatabase _db, Filter filter) {
        _db.beginTransaction();
        Filter result = null;
        try {
            result = super.insert(_db, filter);
            _db.setTransactionSuccessful();
        } catch (RuntimeException e) {
            Log.e("FilterManager_", "Error in transaction", e);
            throw e;
        } finally {
            _db.endTransaction();
        }
        return result;
    }

    @Override
    public final void update(SQLiteDatabase _db, Filter filter) {
        _db.beginTransaction();
        try {
            super.update(_db, filter);
            _db.setTransactionSuccessful();
        } catch (RuntimeException e) {
            Log.e("FilterManager_", "Error in transaction", e);
            throw e;
        } finally {
            _db.endTransaction();
        }
    }

}
