package nl.zalnolia.notifications;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiManager;

/**
 * Completes the device: with Wi-Fi off the system has no list of configured networks (null), which
 * Robolectric never answers.
 */
@Implements(WifiManager.class)
public class WifiOffShadow extends ShadowWifiManager {
    @Implementation
    @Override
    protected List<WifiConfiguration> getConfiguredNetworks() {
        return isWifiEnabled() ? super.getConfiguredNetworks() : null;
    }
}
