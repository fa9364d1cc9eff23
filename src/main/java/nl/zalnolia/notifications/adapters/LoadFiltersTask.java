/*
 * Background task with an empty id and group and zero delay that runs the adapter's base filter
 * load; any throwable is handed to the default uncaught-exception handler with the current thread.
 */
package nl.zalnolia.notifications.adapters;

import org.androidannotations.api.BackgroundExecutor;

final class LoadFiltersTask extends BackgroundExecutor.Task {

    final FilterListAdapterWithEmptyView adapter;

    LoadFiltersTask(FilterListAdapterWithEmptyView adapter, String taskId, String taskGroup) {
        super(taskId, 0, taskGroup);
        this.adapter = adapter;
    }

    @Override
    public final void execute() {
        try {
            FilterListAdapterWithEmptyView.callSuperLoadFilters(this.adapter);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }

    }
}
