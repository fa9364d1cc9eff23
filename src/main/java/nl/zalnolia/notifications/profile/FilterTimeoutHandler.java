/*
 * Receives the interval picked in the timeout dialog and stores it in the row's filter, then
 * saves. For example, 300 becomes timeout 300, so the row shows the timeout.
 */
package nl.zalnolia.notifications.profile;

import nl.zalnolia.notifications.dialogs.TimeoutListener;

final class FilterTimeoutHandler implements TimeoutListener {

    final FilterItemView owner;

    FilterTimeoutHandler(FilterItemView owner) {
        this.owner = owner;
    }

    @Override
    public final void onIntervalSelected(int seconds) {
        owner.filter.timeout = seconds;
        // save changes
        owner.saveFilter();
    }
}
