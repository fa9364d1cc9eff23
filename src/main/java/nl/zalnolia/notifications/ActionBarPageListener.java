/*
 * Keeps the action bar's selected tab in step with the view pager: when a page is swiped into
 * view, the tab at the same index is selected.
 */
package nl.zalnolia.notifications;

import android.app.ActionBar;
import android.support.v4.view.ViewPager;

final class ActionBarPageListener extends ViewPager.SimpleOnPageChangeListener {
    final BaseActivity activity;
    private final ActionBar actionBar;
    ActionBarPageListener(BaseActivity activity, ActionBar actionBar) {
        super();
        this.activity = activity;
        this.actionBar = actionBar;
    }

    @Override public final void onPageSelected(int i) {
        actionBar.setSelectedNavigationItem(i);
    }
}
