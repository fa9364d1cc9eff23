/*
 * Compares two objects, cast to Filter, by name in case-sensitive String order, so Zoo sorts
 * before apple because uppercase letters come first.
 */
package nl.zalnolia.notifications.adapters;

import java.util.Comparator;

import nl.zalnolia.notifications.models.Filter;

/**
 * Sorts filters by name, alphabetically
 */
public final class FilterNameComparator implements Comparator {
    final FilterListAdapter adapter;

    public FilterNameComparator(FilterListAdapter adapter) {
        this.adapter = adapter;

    }

    @Override
    public final int compare(Object filter1, Object filter2) {
        Filter f1 = (Filter) filter1;
        Filter f2 = (Filter) filter2;

        return f1.name.compareTo(f2.name);
    }
}
