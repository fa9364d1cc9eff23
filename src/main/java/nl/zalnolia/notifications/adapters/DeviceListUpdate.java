/*
 * Runnable posted to the main looper that applies a loaded device list through the base setDevices
 * of AsyncDeviceListAdapter, bypassing the posting override.
 */
package nl.zalnolia.notifications.adapters;

import java.util.List;

final class DeviceListUpdate implements Runnable {

    final AsyncDeviceListAdapter adapter;
    private final List devices;

    DeviceListUpdate(AsyncDeviceListAdapter adapter, List devices) {
        this.adapter = adapter;
        this.devices = devices;
    }

    @Override
    public final void run() {
        AsyncDeviceListAdapter.callSuperSetDevices(adapter, devices);
    }
}
