/*
 * Keeps per-Wi-Fi-network profiles, each with an enabled flag and a privacy mode, in the profile
 * table. getCurrentProfile takes the network id of the current Wi-Fi connection and looks up the
 * matching row, so wifiManager and database must be set before reading; writes take the caller's
 * SQLiteDatabase so a subclass can add transactions.
 */
package nl.zalnolia.notifications.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

import nl.zalnolia.notifications.NotificationUtils;
import nl.zalnolia.notifications.db.DatabaseHelper;
import nl.zalnolia.notifications.models.Profile;

public class ProfileStore {

    public DatabaseHelper database;
    WifiManager wifiManager;
    final String tableName = "profile";

    public ProfileStore(){}

    public final Profile getCurrentProfile() {
        // A null connection info short-circuits to a null profile without touching the database.
        WifiInfo info = wifiManager.getConnectionInfo();
        Profile profile = null;
        if (info != null) {
            profile = findByNetworkId(info.getNetworkId());
        }
        return profile;
    }

    /**
     * Returns the first row whose network_id equals the given number, passed as a string argument,
     * or null when none exists; column order gives indexes 0 id, 1 network_id, 2 enabled, 3
     * privacy_mode.
     */
    public final Profile findByNetworkId(int networkId) {
        Cursor cursor = database.getReadableDatabase().query(tableName,
                new String[]{"id", "network_id", "enabled", "privacy_mode"},
                String.format("%s=?", "network_id"),
                new String[]{String.valueOf(networkId)}, null, null, "network_id COLLATE NOCASE");

        Profile profile = null;
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            profile = new Profile(cursor.getInt(0), cursor.getInt(1),
                    NotificationUtils.intToBoolean(cursor.getInt(2)),
                    NotificationUtils.intToBoolean(cursor.getInt(3)));
        }
        cursor.close();
        return profile;
    }

    public Profile insert(SQLiteDatabase db, Profile profile) {
        ContentValues cvs = new ContentValues();
        cvs.put("network_id", profile.networkId);
        cvs.put("enabled", NotificationUtils.booleanToInt(profile.enabled));
        cvs.put("privacy_mode", NotificationUtils.booleanToInt(profile.privacyMode));
        // The rowid from db.insert, or -1 if the insert fails, is written back into profile.id so
        // that update and delete can target the row.
        profile.id = db.insert(tableName, null, cvs);
        return profile;
    }

    public void delete(SQLiteDatabase db, long id) {
        db.delete(tableName, String.format("%s=?", "id"),
                new String[]{String.valueOf(id)});
    }

    public final List<Profile> getProfiles() {
        Cursor cursor = database.getReadableDatabase().query(tableName,
                new String[] {"id", "network_id", "enabled", "privacy_mode"},
                null ,null, null, null, "network_id COLLATE NOCASE");
        List<Profile> profiles = new ArrayList<Profile>();

        for(int i=0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            profiles.add(new Profile(cursor.getInt(0), cursor.getInt(1),
                    NotificationUtils.intToBoolean(cursor.getInt(2)).booleanValue(),
                    NotificationUtils.intToBoolean(cursor.getInt(3)).booleanValue()));
        }
        cursor.close();
        return profiles;
    }

    public void update(SQLiteDatabase db, Profile profile) {
        ContentValues cvs = new ContentValues();
        // The id is set to the same value the where clause matches on, so only network_id and the
        // two flags actually change; a profile with id 4 touches only row 4.
        cvs.put("id", profile.id);
        cvs.put("network_id", profile.networkId);
        cvs.put("enabled", NotificationUtils.booleanToInt(profile.enabled));
        cvs.put("privacy_mode", NotificationUtils.booleanToInt(profile.privacyMode));
        db.update(tableName, cvs, String.format("%s=?", "id"), new String[]{
                String.valueOf(profile.id)
        });
    }

}
