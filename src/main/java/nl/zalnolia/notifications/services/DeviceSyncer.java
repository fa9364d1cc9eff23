/*
 * Reconciles the locally stored device table with a freshly received device list, matching entries
 * by their _id. syncDevices first sorts every incoming device into insert or update lists against
 * the stored ids, then applies deletes, inserts and updates in that order, each through a writable
 * database handle taken from the store.
 */
package nl.zalnolia.notifications.services;

import java.util.ArrayList;
import java.util.List;

import nl.zalnolia.notifications.api.ApiClient;
import nl.zalnolia.notifications.database.DeviceStore;
import nl.zalnolia.notifications.models.Device;
import nl.zalnolia.notifications.preferences.AppPreferences;

public class DeviceSyncer {
    public AppPreferences localStore;
    public ApiClient apiClient;
    public ErrorNotifier errorNotifier;
    /**
     * Package-private and assigned by the subclass constructor; syncDevices dereferences it
     * without a null check.
     */
    DeviceStore deviceStore;

    // Stored devices missing from the result are deleted, new ones inserted and known ones updated.
    public final void syncDevices(List<Device> result) {
        List<Device> toInsert = new ArrayList<Device>();
        List<Device> toUpdate = new ArrayList<Device>();
        // The stored id list doubles as the removal set: each matched id is taken out of it, so
        // whatever remains was absent from the result. Example: stored {a, b}, result {b, c} gives
        // insert c, update b, delete a.
        List<String> toRemove = deviceStore.getDeviceIds();

        for (Device device : result) {
            if (!toRemove.contains(device._id)) {
                toInsert.add(device);
            }else{
                toUpdate.add(device);
                // Only the first equal entry is removed, so a device listed twice in the result is
                // updated once and then treated as new on its second appearance.
                toRemove.remove(device._id);
            }
        }

        for (String id : toRemove) {
            deviceStore.delete(deviceStore.database.getWritableDatabase(), id);
        }

        for (Device device : toInsert) {
            deviceStore.insert(deviceStore.database.getWritableDatabase(), device);
        }

        for (Device device : toUpdate) {
            deviceStore.update(deviceStore.database.getWritableDatabase(), device);
        }

    }
}
