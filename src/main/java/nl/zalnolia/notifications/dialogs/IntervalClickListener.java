/*
 * Turns a tapped list row into its interval. id is the row index, so tapping "10 seconds" (id 2)
 * passes intervals[2] = 10 to the listener.
 */
package nl.zalnolia.notifications.dialogs;

import android.content.DialogInterface;

final class IntervalClickListener implements DialogInterface.OnClickListener {
	IntervalClickListener(TimeoutDialog fragment, int[] intervals) {
		this.fragment = fragment;
		this.intervals = intervals;
	}

	final TimeoutDialog fragment;
	private final int[] intervals;

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		this.fragment.listener.onIntervalSelected(intervals[id]);
	}
}
