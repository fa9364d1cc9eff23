/*
 * Supplies the pages of a tabbed pager in this order: filters, profiles, devices and settings.
 * Each getItem call builds a new fragment for its position, and positions outside 0 to 3 yield
 * null.
 */
package nl.zalnolia.notifications.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import nl.zalnolia.notifications.ui.DeviceListFragment;
import nl.zalnolia.notifications.ui.FilterListFragment;
import nl.zalnolia.notifications.ui.ProfileListFragment;
import nl.zalnolia.notifications.ui.ThemedSettingsFragment;

public final class ProfilePagerAdapter extends FragmentPagerAdapter {

    // Constructor
    public ProfilePagerAdapter(FragmentManager fragmentManager) {
        // The fragment manager is handed to the base pager adapter, which adds and reuses the page
        // fragments through it.
        super(fragmentManager);
    }

    // One page for each of the four tabs.
    @Override
    public final int getCount() {
        return 4;
    }

    @Override
    public final Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new FilterListFragment();
                break;
            case 1:
                fragment = new ProfileListFragment();
                break;
            case 2:
                fragment = new DeviceListFragment();
                break;
            case 3:
                fragment = new ThemedSettingsFragment();
                break;
        }
        return fragment;
    }
}
