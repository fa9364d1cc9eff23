/*
 * Forwards a click on any view to the held activity's confirm step, so that a button can close the
 * dialog.
 */
package nl.zalnolia.notifications;

import android.view.View;

final class ActivityClickListener implements View.OnClickListener {

    final PackageReplacedActivity_ activity;

    ActivityClickListener(PackageReplacedActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.confirm();
    }
}
