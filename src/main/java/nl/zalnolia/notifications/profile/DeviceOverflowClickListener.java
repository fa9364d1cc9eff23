/*
 * Opens the device row's overflow menu on a click; InflatedDeviceItemView attaches it to the
 * overflow button while binding views.
 */
package nl.zalnolia.notifications.profile;

import android.view.View;

final class DeviceOverflowClickListener implements View.OnClickListener {

    final InflatedDeviceItemView owner;

    DeviceOverflowClickListener(InflatedDeviceItemView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.showOverflowMenu();
    }
}
