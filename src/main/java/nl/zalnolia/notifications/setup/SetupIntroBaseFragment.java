/*
 * Holds the introduction step's footer button and device store, and moves setup on to a new
 * RegisterDeviceFragment when asked.
 */
package nl.zalnolia.notifications.setup;

import android.widget.Button;

import nl.zalnolia.notifications.database.DeviceStore;

public class SetupIntroBaseFragment extends SetupFragmentBase {
    Button footerButton;
    DeviceStore deviceStore;

    final void openRegisterDevice() {
        replaceFragment(new RegisterDeviceFragment());
    }
}
