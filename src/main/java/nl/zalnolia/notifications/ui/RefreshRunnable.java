/*
 * Posted to the main thread by DeviceListFragment.finishRefresh, so the base refresh completion,
 * which updates views, runs there.
 */
package nl.zalnolia.notifications.ui;

final class RefreshRunnable implements Runnable {
    final DeviceListFragment owner;

    RefreshRunnable(DeviceListFragment deviceListFragment) {
        owner = deviceListFragment;
    }

    public final void run() {
        owner.superFinishRefresh();
    }
}
