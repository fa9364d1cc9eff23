package nl.zalnolia.notifications.setup;

import android.widget.Button;

import nl.zalnolia.notifications.NotificationUtils;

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
        NotificationUtils.shareExtensionLink(getActivity());
    }
}
