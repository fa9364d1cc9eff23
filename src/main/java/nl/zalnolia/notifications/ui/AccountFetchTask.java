/*
 * Background task that runs the base account fetch for a DeviceListFragment on a
 * BackgroundExecutor thread, passing any throwable to the current thread's default
 * uncaught-exception handler.
 */
package nl.zalnolia.notifications.ui;

import org.androidannotations.api.BackgroundExecutor;

final class AccountFetchTask extends BackgroundExecutor.Task {
    final DeviceListFragment owner;

    AccountFetchTask(DeviceListFragment deviceListFragment, String taskId, String taskGroup) {
        super(taskId, 0, taskGroup);
        owner = deviceListFragment;
    }

    @Override
    public final void execute() {
        try {
            owner.superFetchAccount();
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }

    }
}
