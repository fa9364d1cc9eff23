/*
 * Forwards footer button clicks to AccessFragment.onFooterClicked on the fragment it was built
 * with.
 */
package nl.zalnolia.notifications.setup;

import android.view.View;

final class AccessClickListener implements View.OnClickListener {
    final AccessFragment fragment;

    AccessClickListener(AccessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.onFooterClicked();
    }
}
