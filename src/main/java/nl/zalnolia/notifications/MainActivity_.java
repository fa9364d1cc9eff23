/*
 * Main screen that picks what to show from the stored registration state and, once setup is
 * complete, builds a four-tab pager. onCreate installs a view notifier, creates the preferences
 * and the filter store, then calls setContentView, whose override fires onViewChanged. That
 * callback binds the views, wires the banner clicks, and chooses either a setup fragment or the
 * tabbed pager. The setup steps are checked in order: registration, notification access for the
 * running Android version, then an encryption password. Activity results with request code 144 are
 * passed to the registration fragment so it can fetch a token.
 */
package nl.zalnolia.notifications;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.app.ActionBar;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import nl.zalnolia.notifications.adapters.ProfilePagerAdapter;
import nl.zalnolia.notifications.database.FilterManager;
import nl.zalnolia.notifications.preferences.AppPreferences;
import nl.zalnolia.notifications.setup.AccessFragment;
import nl.zalnolia.notifications.setup.AccessibilityAccessFragment;
import nl.zalnolia.notifications.setup.EncryptionKeyFragment;
import nl.zalnolia.notifications.setup.IntroductionFragment;
import nl.zalnolia.notifications.setup.RegisterDeviceFragment;

public final class MainActivity_ extends BaseActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Runs from setContentView, so the views BaseActivity relies on are filled here before
     * updateContainers reads them at the end.
     */
    @Override public final void onViewChanged(HasViews finder) {
        contentFrame = (FrameLayout) finder.findViewById(R.id.contentFrame);
        errorContainer = (LinearLayout) finder.findViewById(R.id.errorContainer);
        proUnlockContainer = (LinearLayout) finder.findViewById(R.id.proUnlockContainer);
        pager = (ViewPager) finder.findViewById(R.id.pager);

        {
            View view = finder.findViewById(R.id.proUnlockContainer);
            if (view!= null) { view.setOnClickListener(new ProUnlockClickListener(this)); }
        }

        {
            View view = finder.findViewById(R.id.errorContainer);
            if (view!= null) { view.setOnClickListener(new ErrorClickListener(this)); }
        }

        // Shows the app's version name as the action bar subtitle. If the lookup fails, the
        // subtitle is simply left unset.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            getActionBar().setSubtitle(pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
        }

        // Skips the setup choice when a fragment is already registered under the tag, for example
        // one restored along with the activity state.
        if (getCurrentFragment() == null) {
            String token = settings.getToken().get();
            String deviceId = settings.getDeviceId().get();

            // An empty token or device id means the device is not registered, so the introduction
            // comes first.
            if (token.length() == 0 || deviceId.length() == 0) {
                showFragment(new IntroductionFragment());
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 && !NotificationAccessibilityService.isServiceEnabled(this)) {
                // Before Jelly Bean MR2 the accessibility service is the notification source, so
                // it has to be enabled. On newer versions the next branch asks for listener access
                // instead, when the listener is not bound.
                showFragment(new AccessibilityAccessFragment());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && !NotificationListener.bound) {
                showFragment(new AccessFragment());
            }
            else if (settings.getPassword().get().length() == 0) {
                // Last setup step: an empty password means no encryption key has been set yet.
                showFragment(new EncryptionKeyFragment());
            } else {
                ActionBar actionBar = getActionBar();
                final FragmentManager fragmentManager = getFragmentManager();
                ProfilePagerAdapter profileAdapter =
                        new ProfilePagerAdapter(fragmentManager);

                actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

                // Swapping the content frame for the pager is what lets updateContainers show the
                // banners, since they depend on pager visibility.
                contentFrame.setVisibility(View.GONE);
                pager.setVisibility(View.VISIBLE);
                pager.setAdapter(profileAdapter);

                // Pager swipes select the matching tab, and the tabs added below with this
                // activity as listener move the pager, so the two stay in sync both ways.
                pager.setOnPageChangeListener(new ActionBarPageListener(this, actionBar));

                // Existing tabs are cleared first so a repeated view change does not add a second
                // set of four.
                if (actionBar.getTabCount() > 0) {
                    actionBar.removeAllTabs();
                }

                // Tab index i is the page the pager moves to when that tab is selected, so the
                // titles label pages 0 to 3 in this order.
                for (int i = 0; i < 4; i++) {
                    ActionBar.Tab tab = actionBar.newTab();

                    String title = "";
                    switch (i) {
                        case 0:
                            title = "Filters";
                            break;
                        case 1:
                            title = "Profiles";
                            break;
                        case 2:
                            title = "Devices";
                            break;
                        case 3:
                            title = "Settings";
                            break;
                    }
                    tab.setText(title).setTabListener(this);

                    actionBar.addTab(tab);
                }

                updateContainers();
            }
        }
        // Also runs after a setup fragment was shown; there it hides both banners because the
        // pager is gone.
        updateContainers();
    }

    @Override public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Acts only on RESULT_OK. The current fragment is cast to RegisterDeviceFragment, so
            // this result is expected only while registration is on screen.
            case 144:
                if (resultCode == RESULT_OK) {
                    RegisterDeviceFragment fragment =
                            (RegisterDeviceFragment) getCurrentFragment();
                    if (fragment != null) {
                        fragment.fetchGoogleToken();
                    }
                }
                break;
        }
    }

    @Override public final void onCreate(Bundle state) {
        // Settings and filterStore are assigned before super.onCreate, and setContentView comes last,
        // so the view callback can read settings.
        OnViewChangedNotifier previousBinder = OnViewChangedNotifier.replaceNotifier(viewInjector);
        settings = new AppPreferences(this);
        // Registers this activity with viewInjector, the notifier made current on the line above.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        filterStore = FilterManager.create(this);
        super.onCreate(state);
        // The previous notifier is restored before setContentView. setContentView still reaches
        // onViewChanged because the override notifies viewInjector directly.
        OnViewChangedNotifier.replaceNotifier(previousBinder);
        setContentView(R.layout.activity_main);
    }

    @Override public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override public final boolean onOptionsItemSelected(MenuItem item) {
        // The base class handles the item first; only items it leaves unhandled reach the share
        // and feedback branches.
        if (super.onOptionsItemSelected(item)) {
            return true;
        }

        boolean retval = true;
        int itemId = item.getItemId();

        if (itemId == R.id.shareExtension) {
            NotificationUtils.shareExtensionLink(this);
            return retval;
        }

        if (itemId == R.id.sendFeedback) {
            // Builds a send intent with a fixed recipient and subject, and lets the user pick the
            // app through a chooser titled with the menu item's title.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_EMAIL, new String[] {"feedback@mail.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, "Notifications+ Feedback");
            intent.setType("plain/text");
            startActivity(Intent.createChooser(intent, item.getTitle()));
            return retval;
        }

        // Unknown items report false so the framework can keep dispatching them.
        return false;
    }

    @Override public final View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * Each setContentView variant notifies viewInjector after the content is set, which triggers
     * onViewChanged.
     */
    @Override public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewInjector.notifyViewChanged(this);
    }

    @Override public final void setContentView(View view) {
        super.setContentView(view);
        viewInjector.notifyViewChanged(this);
    }

    @Override public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.notifyViewChanged(this);
    }

    /**
     * Initialised with the instance, so it already exists when onCreate hands it to
     * replaceNotifier.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
}
