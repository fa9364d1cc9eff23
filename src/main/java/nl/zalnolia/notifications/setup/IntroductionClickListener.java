/*
 * Forwards footer button clicks to IntroductionFragment.openRegisterDevice, which replaces the
 * screen with the device registration step.
 */
package nl.zalnolia.notifications.setup;

import android.view.View;

final class IntroductionClickListener implements View.OnClickListener {
    final IntroductionFragment fragment;

    IntroductionClickListener(IntroductionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.openRegisterDevice();
    }
}
