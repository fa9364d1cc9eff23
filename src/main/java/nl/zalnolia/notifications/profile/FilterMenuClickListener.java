/*
 * Turns a tap in the filter row's popup into an action. It looks up the entry in the adapter built
 * alongside this listener, runs the row's handler, and then dismisses the popup.
 */
package nl.zalnolia.notifications.profile;

import android.view.View;
import android.widget.AdapterView;

import nl.zalnolia.notifications.adapters.ListPopupAdapter;
import nl.zalnolia.notifications.models.ListPopupItem;

final class FilterMenuClickListener implements AdapterView.OnItemClickListener {

    final FilterItemView owner;
    private final ListPopupAdapter adapter;

    FilterMenuClickListener(FilterItemView owner, ListPopupAdapter adapter) {
        this.owner = owner;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int pos, long l) {
        ListPopupItem item = adapter.getItemAt(pos);

        // The handler runs before the dismiss, so a timeout dialog it opens is already shown when
        // the popup closes.
        owner.handleMenuItem(item);
        // close popup
        owner.popupWindow.dismiss();
    }
}
