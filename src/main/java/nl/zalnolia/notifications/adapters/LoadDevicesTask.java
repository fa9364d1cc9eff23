package nl.zalnolia.notifications.adapters;

import a.a.a.b_2;

/**
 * Background step that runs the base device query. Any throwable is passed to the default uncaught
 * handler.
 */
final class LoadDevicesTask extends b_2 {

    final AsyncDeviceListAdapter adapter;

    LoadDevicesTask(AsyncDeviceListAdapter adapter, String taskId, String taskGroup) {
        super(taskId, taskGroup);
        this.adapter = adapter;
    }

    @Override
    public final void a() {
        try {
            AsyncDeviceListAdapter.callSuperLoadDevices(adapter);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }

    }
}
