/*
 * Moves filter loading off the main thread. loadFilters queues a LoadFiltersTask that runs the
 * base load. The base load's setFilters call reaches this override, which posts a
 * FilterUpdateRunnable, so the base setFilters and its empty-text update run on the main looper.
 * The constructor registers for view binding and builds the device and filter stores from the
 * context.
 */
package nl.zalnolia.notifications.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.util.List;

import nl.zalnolia.notifications.R;
import nl.zalnolia.notifications.database.DeviceManager;
import nl.zalnolia.notifications.database.FilterManager;
import nl.zalnolia.notifications.models.Filter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.BackgroundExecutor;

/**
 * Loads filters on a background task and applies them on the main thread. emptyText is bound when
 * onViewChanged(views) is called.
 */
public final class FilterListAdapterWithEmptyView extends FilterListAdapter implements OnViewChangedListener {

    private Handler handler;
    private Context context;

    private FilterListAdapterWithEmptyView(Context context) {
        this.handler = new Handler(Looper.getMainLooper());
        this.context = context;

        // Registering lets onViewChanged assign emptyText later; the base setFilters needs that
        // view once a load completes.
        OnViewChangedNotifier.registerOnViewChangedListener(this);

        this.deviceStore = DeviceManager.create(context);
        this.filterStore = FilterManager.create(context);
    }

    public static FilterListAdapterWithEmptyView create(Context context) {
        return new FilterListAdapterWithEmptyView(context);
    }

    // run the base implementation, bypassing the asynchronous override
    static void callSuperLoadFilters(FilterListAdapterWithEmptyView adapter) {
        adapter.superLoadFilters();
    }

    static void callSuperSetFilters(FilterListAdapterWithEmptyView adapter, List filters) {
        adapter.superSetFilters(filters);
    }

    @Override
    public final void loadFilters() {
        BackgroundExecutor.execute(new LoadFiltersTask(this, "", ""));
    }

    @Override
    public final void onViewChanged(HasViews views) {
        // The binding must happen before the first posted filter update runs, because the base
        // setFilters sets this view's visibility.
        this.emptyText = (TextView) views.findViewById(R.id.noFiltersText);
    }

    @Override
    public final void setFilters(List<Filter> filters) {
        this.handler.post(new FilterUpdateRunnable(this, filters));
    }

    private void superLoadFilters() {
        super.loadFilters();
    }

    private void superSetFilters(List filters) {
        super.setFilters(filters);
    }
}
