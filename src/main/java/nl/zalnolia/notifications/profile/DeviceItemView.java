/*
 * Shows one paired device as a row with its name and a last-connected line, and offers a popup
 * menu whose only entry deauthorizes that device. setDevice fills the row. The overflow button
 * opens showOverflowMenu, and DeviceMenuClickListener sends the picked entry back to
 * handleMenuItem. handleMenuItem hands the device to the fragment callback. The view fields and
 * stores are filled in by InflatedDeviceItemView before the row is used.
 */
package nl.zalnolia.notifications.profile;

import android.app.FragmentManager;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import nl.zalnolia.notifications.R;
import nl.zalnolia.notifications.adapters.ListPopupAdapter;
import nl.zalnolia.notifications.database.DeviceStore;
import nl.zalnolia.notifications.models.Device;
import nl.zalnolia.notifications.models.ListPopupItem;
import nl.zalnolia.notifications.models.ListPopupItem.Type;
import nl.zalnolia.notifications.preferences.AppPreferences;
import nl.zalnolia.notifications.ui.BaseDeviceFragment;
import nl.zalnolia.notifications.util.NotificationBase;

public class DeviceItemView extends LinearLayout {

    /**
     * Set by setDevice; handleMenuItem passes this device to the callback, so a menu pick acts on
     * the device shown last.
     */
    Device device;
    /**
     * Created on the first showOverflowMenu and reused afterwards; DeviceMenuClickListener
     * dismisses it after a pick.
     */
    ListPopupWindow popupWindow;
    BaseDeviceFragment callback;
    FragmentManager fragmentManager;

    NotificationBase settingsDao;
    DeviceStore deviceStore;
    /**
     * Gives the id of the device running the app, which setDevice compares against each row's
     * device.
     */
    AppPreferences localDeviceInfo;

    /**
     * These views and overflowButton stay null until the layout is bound, so setDevice and
     * showOverflowMenu need binding to have happened first.
     */
    TextView nameView;
    TextView lastSeenView;
    LinearLayout overflowButton;

    public DeviceItemView(BaseDeviceFragment callback, Context context, FragmentManager fragmentManager) {
        super(context);
        this.callback = callback;
        this.fragmentManager = fragmentManager;
    }

    final void showOverflowMenu() {
        // build the menu entries for this device
        List<ListPopupItem> items = new ArrayList<>();
        items.add(new ListPopupItem(Type.DEVICE_DEAUTHORIZE, "Deauthorize"));

        ListPopupAdapter adapter = new ListPopupAdapter();
        adapter.setItems(getContext(), items);

        // The popup is built once and anchored to the overflow button. On later opens, the old
        // listener and adapter are detached before the new ones go in, so a click is resolved
        // against the items just built.
        if (popupWindow == null) {
            popupWindow = new ListPopupWindow(getContext());
            int width = getResources().getDimensionPixelSize(R.dimen.DeviceListPopupWindowWidth);
            popupWindow.setWidth(width);
            popupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
            popupWindow.setAnchorView(overflowButton);
        } else {
            // clear old events
            popupWindow.setOnItemClickListener(null);
            popupWindow.setAdapter(null);
        }

        popupWindow.setOnItemClickListener(new DeviceMenuClickListener(this, adapter));

        popupWindow.setAdapter(adapter);
        popupWindow.show();
    }

    public final void setDevice(Device device) {
        this.device = device;

        nameView.setText(this.device.name);
        // check if this is the same device, show 'This device'
        if (localDeviceInfo.getDeviceId().get().equals(this.device._id)) {
            // same device, hide Deauthorize button and text
            lastSeenView.setText("This device");
            // With the button gone, this row offers no way to reach showOverflowMenu, so the
            // current device cannot deauthorize itself.
            overflowButton.setVisibility(View.GONE);
        } else if (this.device.lastSeen > 0) {
            // not the same device, show last seen
            DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(getContext());

            // lastSeen counts seconds and is scaled by 1000 below; 90 becomes 90000 ms before it
            // is formatted with the user's date format.
            Calendar cal = Calendar.getInstance();
            // make milliseconds
            cal.setTimeInMillis(this.device.lastSeen * 1000);

            lastSeenView.setText("Last connected: " + dateFormat.format(cal.getTime()));
            overflowButton.setVisibility(View.VISIBLE);
        } else {
            // different device, but not connected yet
            lastSeenView.setText("");
            // A lastSeen of zero or below leaves the text blank but still shows the button, so a
            // device that never connected can be deauthorized.
            overflowButton.setVisibility(View.VISIBLE);
        }
    }

    final void handleMenuItem(ListPopupItem item) {
        // Only DEVICE_DEAUTHORIZE is acted on, and any other type does nothing. The removal itself
        // is left to the fragment callback.
        switch (item.type) {
            case DEVICE_DEAUTHORIZE:
                // deauthorize device
                callback.deauthorize(device);
                break;
        }
    }
}
