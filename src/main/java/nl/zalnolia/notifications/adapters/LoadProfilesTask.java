package nl.zalnolia.notifications.adapters;

import a.a.a.b_2;

/**
 * Background step that runs the base profile load. Any throwable is passed to the default uncaught
 * handler.
 */
final class LoadProfilesTask extends b_2 {

    final WifiProfileListAdapter adapter;

    LoadProfilesTask(WifiProfileListAdapter adapter, String taskId, String taskGroup) {
        super(taskId, taskGroup);
        this.adapter = adapter;
    }

    @Override
    public final void a() {
        try {
            WifiProfileListAdapter.callSuperLoadProfiles(adapter);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }

    }
}
