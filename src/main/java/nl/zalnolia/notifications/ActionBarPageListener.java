package nl.zalnolia.notifications;

import android.app.ActionBar;
import android.support.v4.view.bf;

final class ActionBarPageListener extends bf {
    final BaseActivity activity;
    private final ActionBar actionBar;
    ActionBarPageListener(BaseActivity activity, ActionBar actionBar) {
        super();
        this.activity = activity;
        this.actionBar = actionBar;
    }

    /**
     * Keeps the tab bar in step with the pager. The index is both page and tab position.
     */
    @Override public final void a(int i) {
        actionBar.setSelectedNavigationItem(i);
    }
}
