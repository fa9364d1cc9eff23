/*
 * Background task that carries one Device to DeviceListFragment.superSendDeauthRequest. That call
 * sends the deauthorize request and then queues a separate account-fetch task. Any throwable goes
 * to the current thread's default uncaught-exception handler.
 */
package nl.zalnolia.notifications.ui;

import org.androidannotations.api.BackgroundExecutor;

import nl.zalnolia.notifications.models.Device;

final class DeauthorizeTask extends BackgroundExecutor.Task {
    final DeviceListFragment owner;
    private final Device device;

    DeauthorizeTask(DeviceListFragment deviceListFragment, String taskId, String taskGroup, Device device) {
        super(taskId, 0, taskGroup);
        owner = deviceListFragment;
        this.device = device;
    }

    @Override
    public final void execute() {
        try {
            owner.superSendDeauthRequest(this.device);
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }

    }
}
