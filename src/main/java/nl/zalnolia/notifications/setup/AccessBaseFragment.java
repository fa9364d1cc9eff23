/*
 * Runs the setup step that asks for notification listener access. The footer button either opens
 * the system listener settings with a hint toast, or, once NotificationListener.bound is true,
 * moves on to the next step. onResume checks bound again each time the fragment returns to the
 * foreground, so coming back from settings turns the button into Next.
 */
package nl.zalnolia.notifications.setup;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import nl.zalnolia.notifications.NotificationListener;
import nl.zalnolia.notifications.NotificationUtils;

public class AccessBaseFragment extends SetupFragmentBase {
    Button footerButton;
    TextView successText;

    final void onFooterClicked() {
        if (NotificationListener.bound) {
            Context context = getActivity();
            // The next step depends on isSamsungInstalled for the current activity: true leads to
            // SamsungCompatFragment, false to ChromeExtensionFragment.
            if (NotificationUtils.isSamsungInstalled(context)) {
                replaceFragment(new SamsungCompatFragment());
            } else {
                replaceFragment(new ChromeExtensionFragment());
            }
        } else {
            // This path grants nothing by itself; whether access was granted is read in onResume
            // after the user comes back.
            startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
            Toast.makeText(getActivity(), "Check Notifications+ in the list and press Back.", Toast.LENGTH_LONG).show();
        }
    }

    final void showSuccessText() {
        successText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (NotificationListener.bound) {
            showSuccessText();
            footerButton.setText("Next");
            footerButton.setEnabled(true);
        } else {
            // GONE rather than INVISIBLE, so the hidden text takes no layout space; the footer
            // button keeps whatever label onViewChanged gave it.
            successText.setVisibility(View.GONE);
        }
    }
}
