/*
 * Click handler for the main screen's error banner; a tap opens the error dialog through
 * showError.
 */
package nl.zalnolia.notifications;

import android.view.View;

final class ErrorClickListener implements View.OnClickListener {
    final MainActivity_ activity;
    ErrorClickListener(MainActivity_ activity) {
        super();
        this.activity = activity;
    }

    @Override public final void onClick(View view) {
        activity.showError();
    }
}
