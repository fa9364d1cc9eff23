package nl.zalnolia.notifications.adapters;

import a.a.a.b_2;

/**
 * Background step that runs the base filter load. Any throwable is passed to the default uncaught
 * handler.
 */
final class LoadFiltersTask extends b_2 {

    final FilterListAdapterWithEmptyView adapter;

    LoadFiltersTask(FilterListAdapterWithEmptyView adapter, String taskId, String taskGroup) {
        super(taskId, taskGroup);
        this.adapter = adapter;
    }

    @Override
    public final void a() {
        try {
            FilterListAdapterWithEmptyView.callSuperLoadFilters(this.adapter);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }

    }
}
