/*
 * Forwards footer button clicks to FinishFragment.openProfileSettings on the fragment it was built
 * with.
 */
package nl.zalnolia.notifications.setup;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final FinishFragment fragment;

    FinishClickListener(FinishFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.openProfileSettings();
    }
}
