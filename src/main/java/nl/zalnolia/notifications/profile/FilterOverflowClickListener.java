/*
 * Opens the filter row's overflow menu on a click; InflatedFilterItemView attaches it to the
 * overflow button.
 */
package nl.zalnolia.notifications.profile;

import android.view.View;

final class FilterOverflowClickListener implements View.OnClickListener {

    final InflatedFilterItemView owner;

    FilterOverflowClickListener(InflatedFilterItemView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.showOverflowMenu();
    }
}
