/*
 * Concrete syncer built from an Android Context: the private constructor wires preferences, the
 * API client, an error notifier and the device store into the inherited fields, and the static
 * create factory is the only way to get an instance.
 */
package nl.zalnolia.notifications.services;

import android.content.Context;

import nl.zalnolia.notifications.api.ApiClientFactory;
import nl.zalnolia.notifications.database.DeviceManager;
import nl.zalnolia.notifications.preferences.AppPreferences;

public final class DeviceSyncerImpl extends DeviceSyncer {
    private Context context;

	private DeviceSyncerImpl(Context context) {
		this.context = context;
        localStore = new AppPreferences(this.context);
        apiClient = ApiClientFactory.getInstance(this.context);
        errorNotifier = ErrorNotifierImpl.create(this.context);
        deviceStore = DeviceManager.create(this.context);
	}
	public static DeviceSyncerImpl create(Context context) {
		return new DeviceSyncerImpl(context);
	}
}
