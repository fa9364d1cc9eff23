/*
 * Background task that runs the base token fetch of RegisterDeviceFragment on the
 * BackgroundExecutor.
 */
package nl.zalnolia.notifications.setup;

import org.androidannotations.api.BackgroundExecutor;

final class AuthTokenTask extends BackgroundExecutor.Task {
    final RegisterDeviceFragment owner;

    AuthTokenTask(RegisterDeviceFragment owner, String taskId, String taskGroup) {
        // A delay of zero, so the executor may start the task at once.
        super(taskId, 0, taskGroup);
        this.owner = owner;
    }

    @Override
    public final void execute() {
        try {
            RegisterDeviceFragment.runFetchGoogleToken(owner);
        } catch (Throwable throwable) {
            // A failure goes to the default uncaught exception handler for the worker thread
            // instead of escaping execute.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException( Thread.currentThread(), throwable);
        }
    }
}
