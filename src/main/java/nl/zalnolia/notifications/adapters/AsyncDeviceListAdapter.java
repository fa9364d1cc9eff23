/*
 * Runs the device list's database load on a background executor and hands the result to the main
 * thread. loadDevices queues a LoadDevicesTask that calls the base load. The base load's
 * setDevices call lands on this override, which posts a DeviceListUpdate. That update runs the
 * base setDevices on the main looper, so the adapter refresh happens on the UI thread.
 */
package nl.zalnolia.notifications.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

import nl.zalnolia.notifications.database.DeviceManager;
import nl.zalnolia.notifications.models.Device;
import org.androidannotations.api.BackgroundExecutor;

public final class AsyncDeviceListAdapter extends DeviceListAdapter {

    private Handler handler;
    private Context context_;

    private AsyncDeviceListAdapter(Context context) {
        // The handler is bound to the main looper, so posted updates run on the UI thread
        // whichever thread posts them.
        this.handler = new Handler(Looper.getMainLooper());
        this.context_ = context;

        this.deviceStore = DeviceManager.create(context_);
    }

    public static AsyncDeviceListAdapter create(Context context) {
        return new AsyncDeviceListAdapter(context);
    }

    // run the base implementation, bypassing the asynchronous override
    static void callSuperLoadDevices(AsyncDeviceListAdapter adapter) {
        adapter.superLoadDevices();
    }

    static void callSuperSetDevices(AsyncDeviceListAdapter adapter, List deviceList) {
        adapter.superSetDevices(deviceList);
    }

    @Override
    public final void loadDevices() {
        BackgroundExecutor.execute(new LoadDevicesTask(this, "", ""));
    }

    @Override
    public final void setDevices(List<Device> deviceList) {
        this.handler.post(new DeviceListUpdate(this, deviceList));
    }

    private void superLoadDevices() {
        super.loadDevices();
    }

    private void superSetDevices(List deviceList) {
        super.setDevices(deviceList);
    }
}
