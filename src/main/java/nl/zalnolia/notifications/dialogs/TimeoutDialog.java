/*
 * Lets the user pick, from a fixed list, how long something stays before it is dismissed, and
 * reports the choice in seconds to a TimeoutListener. IntervalClickListener maps the tapped row
 * back to its number. A listener must be set with setIntervalListener before a row is tapped.
 */
package nl.zalnolia.notifications.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

public final class TimeoutDialog extends DialogFragment {
	public final TimeoutDialog setTitle(String title) {
		this.title = title;
		return this;
	}

	private String title;

	public final TimeoutDialog setIntervalListener(TimeoutListener listener) {
		this.listener = listener;
		return this;
	}

	TimeoutListener listener;

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		// The labels and the numbers are parallel arrays: the row index picks the entry in both,
		// so they must stay the same length and in the same order.
		CharSequence[] items = { "2 seconds", "5 seconds", "10 seconds",
				"30 seconds", "Never dismiss" };
		// the last entry (0) stands for "Never dismiss"
		int[] intervals = { 2, 5, 10, 30, 0 };

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setItems(items, new IntervalClickListener(this, intervals));
		builder.setTitle(this.title);
		return builder.create();
	}
}
