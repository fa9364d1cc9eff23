/*
 * Lists devices read from the device table, sorted by name ignoring case, and binds each one to a
 * reused item view. init stores the callback, context and fragment manager and then loads, so
 * these are in place before any view is made. deviceStore must already be assigned when init runs.
 * Loading feeds setDevices, which replaces the list and refreshes the view.
 */
package nl.zalnolia.notifications.adapters;

import android.app.FragmentManager;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import nl.zalnolia.notifications.database.DeviceStore;
import nl.zalnolia.notifications.models.Device;
import nl.zalnolia.notifications.profile.DeviceItemView;
import nl.zalnolia.notifications.profile.InflatedDeviceItemView;
import nl.zalnolia.notifications.ui.BaseDeviceFragment;

public class DeviceListAdapter extends BaseAdapter {
    DeviceStore deviceStore;
    Context context;
    List<Device> devices;

    BaseDeviceFragment callback;
    FragmentManager fragmentManager;

    private Device getDevice(int position) {
        // Before the first load, devices is null: getDevice returns null, getCount reports zero
        // and getItemId returns 0.
        if (devices == null) return null;
        return devices.get(position);
    }

    void loadDevices() {
        Cursor c = deviceStore.database.getReadableDatabase().
                query("device", new String[]{
                                "id", "name", "last_seen"},
                        null, null, null, null, "name COLLATE NOCASE");

        List<Device> deviceList = new ArrayList<>();
        // Columns are read by index in the projection's order: id, then name, then last_seen.
        for (int i = 0; i < c.getCount(); i++) {
            c.moveToPosition(i);
            deviceList.add(new Device(c.getString(0), c.getString(1), c.getLong(2)));
        }
        c.close();

        setDevices(deviceList);
    }

    public void setDevices(List<Device> deviceList) {
        devices = deviceList;
        super.notifyDataSetChanged();
    }

    public final void init(BaseDeviceFragment listener,
                           Context context, FragmentManager fragmentManager) {
        this.callback = listener;
        this.context = context;
        this.fragmentManager = fragmentManager;
        loadDevices();
    }

    @Override
    public int getCount() {
        return devices == null ? 0 : devices.size();
    }

    @Override
    public Object getItem(int i) {
        return getDevice(i);
    }

    @Override
    public long getItemId(int i) {
        return devices == null ? 0 : i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        DeviceItemView itemView;
        // A null view means there is nothing to recycle, so a new item view is inflated; otherwise
        // the recycled view is rebound to the device at this position.
        if (view == null) {
            itemView = InflatedDeviceItemView.create(callback, context, fragmentManager);
        } else {
            itemView = (DeviceItemView) view;
        }

        itemView.setDevice(getDevice(i));
        return itemView;
    }
}
