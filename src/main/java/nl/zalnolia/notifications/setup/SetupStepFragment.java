package nl.zalnolia.notifications.setup;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Button;

/**
 * Samsung TTS step: each TTS button opens that app's details in the system settings, the footer
 * moves on to the Chrome extension step.
 */
public class SetupStepFragment extends SetupFragmentBase {
    Button footerButton;
    Button googleTtsButton;
    Button samsungTtsButton;

    final void onFooterClicked() {
        replaceFragment(new ChromeExtensionFragment());
    }

    final void openGoogleTts() {
        openAppDetails("com.google.android.tts");
    }

    final void openSamsungTts() {
        openAppDetails("com.samsung.SMT");
    }

    private void openAppDetails(String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", packageName, null));
        startActivity(intent);
    }
}
