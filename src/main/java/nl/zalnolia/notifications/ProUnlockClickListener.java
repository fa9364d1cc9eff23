/*
 * Click handler for the main screen's pro-unlock banner; a tap opens the pro dialog through
 * showProUnlockDialog.
 */
package nl.zalnolia.notifications;

import android.view.View;

final class ProUnlockClickListener implements View.OnClickListener {
    final MainActivity_ activity;
    ProUnlockClickListener(MainActivity_ activity) {
        super();
        this.activity = activity;
    }

    @Override public final void onClick(View view) {
        activity.showProUnlockDialog();
    }
}
