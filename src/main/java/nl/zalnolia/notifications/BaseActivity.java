/*
 * Shared activity base that switches between a tabbed view pager and a single-fragment content
 * frame, and shows or hides the error and pro-unlock banners to match. showFragment places a
 * fragment in the frame under the tag "currentFragment", and getCurrentFragment looks it up by
 * that tag. Errors come from the error code stored in preferences. showError turns that code into
 * a string resource and a dialog, and onErrorConfirmed either clears the code or wipes the stored
 * registration. Subclasses must set pager, contentFrame, both containers and settings before
 * updateContainers runs, because it reads all of them.
 */
package nl.zalnolia.notifications;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import nl.zalnolia.notifications.database.FilterStore;
import nl.zalnolia.notifications.dialogs.ErrorCallback;
import nl.zalnolia.notifications.dialogs.ErrorDialogFragment;
import nl.zalnolia.notifications.models.APIError;
import nl.zalnolia.notifications.preferences.AppPreferences;
import nl.zalnolia.notifications.setup.RegisterDeviceFragment;

public class BaseActivity extends Activity implements ActionBar.TabListener, ErrorCallback {
    ViewPager pager;
    FrameLayout contentFrame;
    FilterStore filterStore;
    AppPreferences settings;
    LinearLayout errorContainer;
    LinearLayout proUnlockContainer;

    /**
     * Banners show only while the pager is visible, so both are hidden behind a setup fragment.
     * The error banner appears for any stored error code above zero, and the pro banner appears
     * whenever the signature check fails.
     */
    final void updateContainers() {
        if (pager.getVisibility() == View.GONE || pager.getVisibility() == View.INVISIBLE) {
            errorContainer.setVisibility(View.GONE);
            proUnlockContainer.setVisibility(View.GONE);
        } else {
            boolean hasErrors = settings.getErrorCode().get() > 0;

            if (hasErrors) {
                errorContainer.setVisibility(View.VISIBLE);
            } else {
                errorContainer.setVisibility(View.GONE);
            }

            if (!SignatureChecker.hasValidSignature(this)) {
                proUnlockContainer.setVisibility(View.VISIBLE);
            } else  {
                proUnlockContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the pager and replaces whatever fragment is in the content frame. The fixed tag lets
     * getCurrentFragment find the fragment again. updateContainers runs last, so it sees the pager
     * already gone and hides both banners.
     */
    public final void showFragment(Fragment fragment) {
        contentFrame.setVisibility(View.VISIBLE);
        pager.setVisibility(View.GONE);

        FragmentManager manager = getFragmentManager();
        manager.beginTransaction()
                .replace(R.id.contentFrame, fragment, "currentFragment")
                .commit();

        updateContainers();
    }

    /**
     * Returns null when no fragment is registered under the tag.
     */
    public final Fragment getCurrentFragment() {
        FragmentManager manager = getFragmentManager();
        return manager.findFragmentByTag("currentFragment");
    }

    final void showProUnlockDialog() {
        NotificationUtils.showProDialog(this.getFragmentManager());
    }

    final void showError() {
        int errorCode = settings.getErrorCode().get();

        // The message is looked up by name, so code 42 reads the string resource error_42. A code
        // with no such resource leaves errorText null, and the toast is shown instead of the
        // dialog.
        String errorIdentifier = "error_" + errorCode;
        String packageName = this.getPackageName();

        String errorText = null;
        int resourceId = this.getResources().getIdentifier(errorIdentifier, "string", packageName);
        if (resourceId != 0) {
            errorText = getString(resourceId);
        }

        if (errorText != null && errorText != "") {
            String btnText = "Register device";
            // Code 700 gets a dismiss button. In onErrorConfirmed it clears only the error, while
            // every other code wipes the registration.
            if (errorCode == APIError.MISSING_CHANNELID) {
                btnText = "Dismiss error";
            }

            new ErrorDialogFragment()
                    .setMessage(errorText)
                    .setPositiveLabel(btnText)
                    .setListener(this)
                    .show(getFragmentManager(), "");
        } else {
            Toast toast = Toast.makeText(this, "Could not show error.", Toast.LENGTH_LONG);
            toast.show();
        }
    }

    /**
     * Called from the error dialog's positive button. The code is read again here rather than
     * taken from the dialog. After a wipe, showFragment puts RegisterDeviceFragment on screen and
     * hides the banners along with the pager.
     */
    @Override
    public final void onErrorConfirmed() {
        if (settings.getErrorCode().get() == APIError.MISSING_CHANNELID) {
            settings.getErrorCode().remove();
            updateContainers();
        } else {
            settings.getToken().remove();
            settings.getDeviceId().remove();
            settings.getPassword().remove();
            settings.getErrorCode().remove();

            showFragment(new RegisterDeviceFragment());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the banners on each resume so they reflect the current stored error code and
        // signature check.
        updateContainers();
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction transaction) {

    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction transaction) {
        // Tab index maps one-to-one onto pager page index. ActionBarPageListener covers the other
        // direction, from page to tab.
        pager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction transaction) {

    }
}
