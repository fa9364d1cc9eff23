package nl.zalnolia.notifications.ui;

import a.a.a.b_2;

/**
 * Runs the base fetchAccount through superFetchAccount, which avoids the override that created
 * this task.
 */
final class AccountFetchTask extends b_2 {
    final DeviceListFragment owner;

    AccountFetchTask(DeviceListFragment deviceListFragment, String s, String s1) {
        super(s, s1);
        owner = deviceListFragment;
    }

    @Override
    public final void a() {
        try {
            owner.superFetchAccount();
        } catch (Throwable throwable) {
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            Thread thread = Thread.currentThread();
            handler.uncaughtException(thread, throwable);
        }

    }
}
