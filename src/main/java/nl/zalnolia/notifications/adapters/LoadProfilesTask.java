/*
 * Background task with an empty id and group and zero delay that runs the adapter's base profile
 * load; any throwable is passed to the default uncaught-exception handler.
 */
package nl.zalnolia.notifications.adapters;

import org.androidannotations.api.BackgroundExecutor;

final class LoadProfilesTask extends BackgroundExecutor.Task {

    final WifiProfileListAdapter adapter;

    LoadProfilesTask(WifiProfileListAdapter adapter, String taskId, String taskGroup) {
        super(taskId, 0, taskGroup);
        this.adapter = adapter;
    }

    @Override
    public final void execute() {
        try {
            WifiProfileListAdapter.callSuperLoadProfiles(adapter);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }

    }
}
