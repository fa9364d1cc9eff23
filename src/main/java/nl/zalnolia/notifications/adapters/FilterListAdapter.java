/*
 * Lists filters from the filter store, sorted by name, and shows or hides an empty-state text view
 * based on the list size. init records the owner and fragment manager and then loads. filterStore
 * and emptyText must be assigned before that, since loading and setFilters use them.
 */
package nl.zalnolia.notifications.adapters;

import android.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import nl.zalnolia.notifications.BaseActivity;
import nl.zalnolia.notifications.database.DeviceStore;
import nl.zalnolia.notifications.database.FilterStore;
import nl.zalnolia.notifications.models.Filter;
import nl.zalnolia.notifications.profile.FilterItemView;
import nl.zalnolia.notifications.profile.InflatedFilterItemView;

public class FilterListAdapter extends BaseAdapter {
    FilterStore filterStore;
    DeviceStore deviceStore;

    List<Filter> filters;

    BaseActivity owner;
    FragmentManager fragmentManager;

    TextView emptyText;

    private Filter getFilter(int position) {
        if (filters == null) return null;
        return filters.get(position);
    }

    void loadFilters() {
        List<Filter> filterList = filterStore.getFilters();
        // The store's list is sorted in place before it is handed to setFilters.
        Collections.sort(filterList, new FilterNameComparator(this));

        setFilters(filterList);
    }

    public void setFilters(List<Filter> filterList) {
        filters = filterList;

        // For example, an empty list makes emptyText visible, while three filters hide it.
        if (filters.size() == 0) emptyText.setVisibility(View.VISIBLE);
        else emptyText.setVisibility(View.GONE);

        super.notifyDataSetChanged();
    }

    public final void init(BaseActivity owner, FragmentManager fragmentManager) {
        this.owner = owner;
        this.fragmentManager = fragmentManager;
        loadFilters();
    }

    @Override
    public int getCount() {
        return filters == null ? 0 : filters.size();
    }

    @Override
    public Object getItem(int i) {
        return getFilter(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids come from each filter's id, so an id follows its filter when sorting moves it;
        // before loading, the position itself is returned.
        return filters == null ? i : filters.get(i).id;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        FilterItemView itemView;
        if (view == null) {
            itemView = InflatedFilterItemView.create(owner, fragmentManager);
        } else {
            itemView = (FilterItemView) view;
        }

        itemView.setFilter(getFilter(i));
        return itemView;
    }
}
