/*
 * Forwards footer button clicks to RegisterDeviceFragment.onFooterClicked, which either starts
 * registration or moves on to the next step.
 */
package nl.zalnolia.notifications.setup;

import android.view.View;

final class RegisterDeviceClickListener implements View.OnClickListener {
    final RegisterDeviceFragment fragment;

    RegisterDeviceClickListener(RegisterDeviceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.onFooterClicked();
    }
}
