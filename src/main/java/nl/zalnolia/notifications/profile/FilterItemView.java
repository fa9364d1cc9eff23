/*
 * Shows one notification filter as a row with name, package, icon and an optional custom timeout,
 * and edits it through a popup menu. setFilter fills the row. The menu built in showOverflowMenu
 * offers the opposite of the current timeout and hide states. FilterMenuClickListener routes a
 * pick to handleMenuItem, which changes the filter and saves it through saveFilter. A custom
 * timeout instead goes through a dialog whose FilterTimeoutHandler writes the chosen value and
 * then saves.
 */
package nl.zalnolia.notifications.profile;

import android.app.FragmentManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import nl.zalnolia.notifications.NotificationUtils;
import nl.zalnolia.notifications.R;
import nl.zalnolia.notifications.SignatureChecker;
import nl.zalnolia.notifications.adapters.ListPopupAdapter;
import nl.zalnolia.notifications.database.FilterStore;
import nl.zalnolia.notifications.dialogs.TimeoutDialog;
import nl.zalnolia.notifications.models.Filter;
import nl.zalnolia.notifications.models.ListPopupItem;
import nl.zalnolia.notifications.models.ListPopupItem.Type;
import nl.zalnolia.notifications.util.NotificationBase;

public class FilterItemView extends LinearLayout {

    /**
     * Shared with FilterTimeoutHandler, which writes the chosen timeout into it; -1 means no
     * custom timeout.
     */
    Filter filter;
    ListPopupWindow popupWindow;
    FragmentManager fragmentManager;

    NotificationBase settingsDao;
    /**
     * saveFilter writes through this store using its database helper.
     */
    FilterStore filterStore;

    TextView pkgView;
    TextView nameView;
    ImageView iconView;
    LinearLayout overflowButton;
    ImageView timeoutIconView;
    TextView timeoutTextView;

    public FilterItemView(Context context, FragmentManager fragmentManager) {
        super(context);
        this.fragmentManager = fragmentManager;
    }

    /**
     * Redraws the row from filter. A null icon leaves the current drawable in place, and hidden
     * filters fade to 30% opacity.
     */
    private void updateViews() {
        nameView.setText(filter.name);
        pkgView.setText(filter.pkg);
        if (filter.icon != null) {
            iconView.setImageDrawable(filter.icon);
        }

        if (filter.hide) {
            setAlpha(0.3f);
        } else {
            setAlpha(1.0f);
        }

        // Any timeout of zero or more counts as custom and is shown. A value of -1, set when the
        // custom timeout is removed, hides both timeout views.
        if (filter.timeout >= 0) {
            timeoutIconView.setVisibility(View.VISIBLE);
            timeoutTextView.setText(filter.getTimeoutText());
            timeoutTextView.setVisibility(View.VISIBLE);
        } else {
            timeoutIconView.setVisibility(View.GONE);
            timeoutTextView.setVisibility(View.GONE);
        }
    }

    final void showOverflowMenu() {
        // build the menu entries from the current filter state
        List<ListPopupItem> items = new ArrayList<>();
        // Each entry offers the opposite of the current state; a filter with timeout 60 and hide
        // false gets 'Remove custom timeout' and 'Hide these notifications'.
        if (filter.timeout >= 0) {
            items.add(new ListPopupItem(Type.FILTER_REMOVE_CUSTOM_TIMEOUT, "Remove custom timeout"));
        } else {
            items.add(new ListPopupItem(Type.FILTER_CUSTOM_TIMEOUT, "Set custom timeout"));
        }
        if (filter.hide) {
            items.add(new ListPopupItem(Type.FILTER_SHOW, "Show these notifications"));
        } else {
            items.add(new ListPopupItem(Type.FILTER_HIDE, "Hide these notifications"));
        }

        ListPopupAdapter adapter = new ListPopupAdapter();
        adapter.setItems(getContext(), items);

        // Same lazy popup as the device row: built once, then its listener and adapter are swapped
        // on each open so clicks match the fresh items.
        if (popupWindow == null) {
            popupWindow = new ListPopupWindow(getContext());
            int width = getResources().getDimensionPixelSize(R.dimen.FilterListPopupWindowWidth);
            popupWindow.setWidth(width);
            popupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
            popupWindow.setAnchorView(overflowButton);
        } else {
            // clear old events
            popupWindow.setOnItemClickListener(null);
            popupWindow.setAdapter(null);
        }

        popupWindow.setOnItemClickListener(new FilterMenuClickListener(this, adapter));

        popupWindow.setAdapter(adapter);
        popupWindow.show();
    }

    public final void setFilter(Filter filter) {
        this.filter = filter;
        this.updateViews();
    }

    /**
     * Applies the picked change to filter and saves it; entries that only flip a field fall
     * through to saveFilter.
     */
    final void handleMenuItem(ListPopupItem item) {
        switch (item.type) {
            case FILTER_REMOVE_CUSTOM_TIMEOUT:
                this.filter.timeout = -1;
                break;
            case FILTER_CUSTOM_TIMEOUT:
                // Setting a timeout needs a valid signature; without one the pro dialog shows and
                // the filter is left unchanged.
                if (!SignatureChecker.hasValidSignature(getContext())) {
                    NotificationUtils.showProDialog(fragmentManager);
                    return;
                }
                // set custom timeout
                new TimeoutDialog().setIntervalListener(new FilterTimeoutHandler(this))
                        .setTitle(filter.name + " timeout")
                        .show(fragmentManager, "DismissTimeoutDialog");
                // Returns without saving: the filter changes only if FilterTimeoutHandler later
                // receives an interval, and that handler saves it.
                return;
            case FILTER_HIDE:
                this.filter.hide = true;
                break;
            case FILTER_SHOW:
                this.filter.hide = false;
                break;
            default:
                // Unknown types still reach saveFilter, which rewrites the unchanged filter.
                break;
        }
        // save changes
        this.saveFilter();
    }

    /**
     * Refreshes the row, then writes the whole filter through a writable database handle. Both
     * handleMenuItem and FilterTimeoutHandler end here.
     */
    final void saveFilter() {
        // save changes
        this.updateViews();
        this.filterStore.update(filterStore.database.getWritableDatabase(), filter);
    }
}
