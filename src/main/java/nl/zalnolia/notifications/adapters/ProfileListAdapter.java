/*
 * Lists one profile per configured Wi-Fi network by combining the system's network list with
 * stored profiles. Loading matches each network to a stored profile by network id, or makes a
 * default one, and sets its SSID without quotes. It then deletes stored profiles whose network no
 * longer exists and passes the list on. A null network list is passed on as null, which tells the
 * listener to show its empty state. init must run after wifiManager and profileStore are set.
 */
package nl.zalnolia.notifications.adapters;

import android.app.FragmentManager;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import nl.zalnolia.notifications.database.ProfileStore;
import nl.zalnolia.notifications.models.Profile;
import nl.zalnolia.notifications.profile.ProfileItemView;
import nl.zalnolia.notifications.profile.InflatedProfileItemView;
import nl.zalnolia.notifications.ui.ListWithEmptyFragment;

public class ProfileListAdapter extends BaseAdapter {
    ProfileStore profileStore;
    WifiManager wifiManager;

    List<Profile> profiles;

    Context context;

    FragmentManager fragmentManager;

    ListWithEmptyFragment listener;

    private Profile getProfile(int position) {
        if (profiles == null) return null;
        return profiles.get(position);
    }

    void loadProfiles() {
        List<Profile> profileList = new ArrayList<>();
        List<WifiConfiguration> wifiConfig = wifiManager.getConfiguredNetworks();

        if (wifiConfig != null) {
            // add a profile for every configured wifi network
            for (WifiConfiguration configuration : wifiConfig) {
                int networkId = configuration.networkId;

                Profile profile = profileStore.findByNetworkId(networkId);
                if (profile == null) {
                    // A network without a stored profile gets a new one with id -1; this method
                    // only shows it and does not save it.
                    profile = new Profile(-1L, networkId, true, false);
                }
                profile.SSID = configuration.SSID;
                // SSIDs come wrapped in quotes, so "Home" becomes Home; every quote character is
                // removed, not just the outer pair.
                if (profile.SSID != null)
                    profile.SSID = profile.SSID.replaceAll("\"", "");

                profileList.add(profile);
            }

            // delete profiles that are no longer present on system
            List<Profile> profileStoreProfiles = profileStore.getProfiles();
            for (Profile profile : profileStoreProfiles) {
                Boolean notPresent = true;
                // Each stored profile is checked against every configured network. A network id
                // match keeps it; otherwise it is deleted through a writable database.
                for (WifiConfiguration configuration : wifiConfig)
                    if (profile.networkId == configuration.networkId)
                        notPresent = false;

                if (notPresent)
                    profileStore.delete(profileStore.database.getWritableDatabase(), profile.id);
            }

            setProfiles(profileList);
        } else {
            setProfiles(null);
        }
    }

    public void setProfiles(List<Profile> profileList) {
        // On null, the current list stays as it is, and the listener is told to show its empty
        // view instead of refreshing.
        if (profileList == null) listener.showEmpty();
        else {
            profiles = profileList;
            super.notifyDataSetChanged();
        }
    }

    public final void init(ListWithEmptyFragment listener, Context context, FragmentManager fragmentManager) {
        this.listener = listener;
        this.context = context;
        this.fragmentManager = fragmentManager;

        loadProfiles();
    }

    @Override
    public int getCount() {
        return profiles == null ? 0 : profiles.size();
    }

    @Override
    public Object getItem(int i) {
        return getProfile(i);
    }

    @Override
    public long getItemId(int i) {
        return profiles == null ? 0 : i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ProfileItemView itemView;
        if (view == null) {
            itemView = InflatedProfileItemView.create(listener, context, fragmentManager);
        } else {
            itemView = (ProfileItemView) view;
        }

        itemView.setProfile(getProfile(i));
        return itemView;
    }
}
