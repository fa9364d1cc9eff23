package nl.zalnolia.notifications.setup;

import android.content.Intent;
import android.widget.Button;

/**
 * Chrome extension step: the footer moves on to the encryption key, the share button shares the
 * extension link.
 */
public class SetupStepBase extends SetupFragmentBase {
    Button footerButton;

    final void onNextClicked() {
        replaceFragment(new EncryptionKeyFragment());
    }

    final void shareLink() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT,
                "https://chrome.google.com/webstore/detail/android-notifications-for/YOUR_EXTENSION_ID");
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent, "Share Chrome extension URL"));
    }
}
