/*
 * Backs a popup list with a caller-supplied list of ListPopupItem entries and binds each one to a
 * reused options item view. setItems must be called before the list is shown, since getCount and
 * getView use both the items and the context.
 */
package nl.zalnolia.notifications.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import nl.zalnolia.notifications.models.ListPopupItem;
import nl.zalnolia.notifications.profile.InflatedOptionsItemView;
import nl.zalnolia.notifications.profile.OptionsItemView;

public final class ListPopupAdapter extends BaseAdapter {

    List<ListPopupItem> items;
    Context context;

    public final ListPopupItem getItemAt(int position) {
        return this.items.get(position);
    }

    /**
     * This does not call notifyDataSetChanged, so a list that is already showing needs a separate
     * refresh.
     */
    public final void setItems(Context context, List<ListPopupItem> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.getItemAt(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        OptionsItemView v;
        // A new options view is inflated only when there is no recycled view to rebind.
        if (convertView == null) {
            v = InflatedOptionsItemView.create(this.context);
        } else {
            v = (OptionsItemView) convertView;
        }

        v.bindItem(this.getItemAt(position));
        return v;
    }
}
