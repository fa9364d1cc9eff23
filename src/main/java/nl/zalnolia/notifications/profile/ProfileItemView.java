/*
 * Shows one Wi-Fi profile as a row with its SSID, a privacy icon and a Connected marker for the
 * current network. It also edits the profile through a popup menu. setProfile fills the row.
 * showOverflowMenu offers the opposite of the enabled and privacy states, and
 * ProfileMenuClickListener routes a pick to handleMenuItem. handleMenuItem changes the profile,
 * inserts or updates it in the store, and redraws the row.
 */
package nl.zalnolia.notifications.profile;

import android.app.FragmentManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import nl.zalnolia.notifications.NotificationUtils;
import nl.zalnolia.notifications.R;
import nl.zalnolia.notifications.SignatureChecker;
import nl.zalnolia.notifications.adapters.ListPopupAdapter;
import nl.zalnolia.notifications.database.ProfileStore;
import nl.zalnolia.notifications.models.ListPopupItem;
import nl.zalnolia.notifications.models.ListPopupItem.Type;
import nl.zalnolia.notifications.models.Profile;
import nl.zalnolia.notifications.preferences.AppPreferences;
import nl.zalnolia.notifications.ui.ListWithEmptyFragment;
import nl.zalnolia.notifications.util.NotificationBase;

public class ProfileItemView extends LinearLayout {

    /**
     * Replaced by the stored copy after a first insert, so later saves update that row instead of
     * inserting again.
     */
    Profile profile;
    ListPopupWindow popupWindow;
    ListWithEmptyFragment callback;
    FragmentManager fragmentManager;

    /**
     * Read on every updateViews to compare the current connection with the profile's network.
     */
    WifiManager wifiManager;
    NotificationBase settingsDao;
    AppPreferences localDeviceInfo;
    ProfileStore profileStore;

    /**
     * These views must be set before setProfile, since updateViews writes to all of them.
     */
    TextView nameView;
    ImageView privacyIcon;
    TextView connectedMarker;
    LinearLayout overflowButton;

    public ProfileItemView(ListWithEmptyFragment callback, Context context, FragmentManager fragmentManager) {
        super(context);
        this.callback = callback;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Names the row by SSID and fades disabled profiles to 30% opacity.
     */
    private void updateViews() {
        nameView.setText(profile.SSID);
        if (!profile.enabled) {
            setAlpha(0.3f);
        } else {
            setAlpha(1.0f);
        }
        if (profile.privacyMode) {
            privacyIcon.setVisibility(View.VISIBLE);
        } else {
            privacyIcon.setVisibility(View.GONE);
        }
        // The marker is hidden first and shown again only on a match. A profile with networkId 3
        // and a connection reporting 3 shows it, while null connection info leaves it hidden.
        connectedMarker.setVisibility(View.GONE);
        WifiInfo connInfo = wifiManager.getConnectionInfo();
        if (connInfo != null && connInfo.getNetworkId() == profile.networkId) {
            // is connected wifi network, show Connected label
            connectedMarker.setVisibility(View.VISIBLE);
        }
    }

    final void showOverflowMenu() {
        // build the menu entries from the current profile state
        List<ListPopupItem> items = new ArrayList<>();
        // An enabled profile without privacy mode gets 'Do not send notifications' and 'Enable
        // privacy/work mode'.
        if (profile.enabled) {
            items.add(new ListPopupItem(Type.PROFILE_DISABLE, "Do not send notifications"));
        } else {
            items.add(new ListPopupItem(Type.PROFILE_ENABLE, "Send notifications"));
        }
        if (profile.privacyMode) {
            items.add(new ListPopupItem(Type.PROFILE_REMOVE_PRIVACY_MODE, "Disable privacy mode"));
        } else {
            items.add(new ListPopupItem(Type.PROFILE_PRIVACY_MODE, "Enable privacy/work mode"));
        }

        ListPopupAdapter adapter = new ListPopupAdapter();
        adapter.setItems(getContext(), items);

        // The popup is built once, then its listener and adapter are swapped on each open so
        // clicks map to the items just built.
        if (popupWindow == null) {
            popupWindow = new ListPopupWindow(getContext());
            int width = getResources().getDimensionPixelSize(R.dimen.ProfileListPopupWindowWidth);
            popupWindow.setWidth(width);
            popupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
            popupWindow.setAnchorView(overflowButton);
        } else {
            // clear old events
            popupWindow.setOnItemClickListener(null);
            popupWindow.setAdapter(null);
        }

        popupWindow.setOnItemClickListener(new ProfileMenuClickListener(this, adapter));

        popupWindow.setAdapter(adapter);
        popupWindow.show();
    }

    /**
     * Applies the picked change to the profile, stores it, and redraws the row; a denied privacy
     * change returns before storing.
     */
    final void handleMenuItem(ListPopupItem item) {
        switch (item.type) {
            case PROFILE_ENABLE:
                this.profile.enabled = true;
                break;
            case PROFILE_DISABLE:
                this.profile.enabled = false;
                break;
            case PROFILE_PRIVACY_MODE:
                // Both privacy entries need a valid signature; without one the pro dialog shows
                // and nothing is stored. Enabling and disabling are not gated.
                if (!SignatureChecker.hasValidSignature(getContext())) {
                    NotificationUtils.showProDialog(fragmentManager);
                    return;
                }
                this.profile.privacyMode = true;
                break;
            case PROFILE_REMOVE_PRIVACY_MODE:
                if (!SignatureChecker.hasValidSignature(getContext())) {
                    NotificationUtils.showProDialog(fragmentManager);
                    return;
                }
                this.profile.privacyMode = false;
                break;
            default:
                // Unknown types still store the unchanged profile.
                break;
        }
        // save changes
        if (profile.id == -1) {
            // An id of -1 marks a profile not yet stored: it is inserted, and the returned profile
            // replaces the field, so the next change takes the update branch.
            profile = this.profileStore.insert(profileStore.database.getWritableDatabase(), profile);
        } else {
            this.profileStore.update(profileStore.database.getWritableDatabase(), profile);
        }
        // update views
        this.updateViews();
    }

    /**
     * Also refreshes the Connected marker from the current Wi-Fi connection.
     */
    public final void setProfile(Profile profile) {
        this.profile = profile;
        this.updateViews();
    }
}
