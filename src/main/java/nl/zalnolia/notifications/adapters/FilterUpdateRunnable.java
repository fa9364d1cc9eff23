/*
 * Runnable posted to the main looper that applies a loaded filter list through the base setFilters
 * of FilterListAdapterWithEmptyView, bypassing its posting override.
 */
package nl.zalnolia.notifications.adapters;

import java.util.List;

final class FilterUpdateRunnable implements Runnable {

    final FilterListAdapterWithEmptyView adapter;
    private final List filters;

    FilterUpdateRunnable(FilterListAdapterWithEmptyView adapter, List filters) {
        this.adapter = adapter;
        this.filters = filters;
    }

    @Override
    public final void run() {
        FilterListAdapterWithEmptyView.callSuperSetFilters(this.adapter, filters);
    }
}
