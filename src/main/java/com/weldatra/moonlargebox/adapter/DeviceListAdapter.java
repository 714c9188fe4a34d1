/*
 * Fills a list widget with one row per Device, showing its name and device number, and reports
 * taps on a row's edit icon to a listener along with that row's position. The caller supplies the
 * list through setDevices, which triggers a redraw. Each row's child views are looked up once and
 * cached in a holder stored as the view's tag, so recycled rows skip the lookups.
 */
package com.weldatra.moonlargebox.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.entity.Device;

import java.util.List;

public class DeviceListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Held by reference rather than copied, and null until setDevices is first called; getCount
     * reports zero rows while it is null.
     */
    private List<Device> devices;
    private OnEditClickListener editListener;


    public DeviceListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);

    }

    public void setOnEditClickListener(OnEditClickListener listener) {
        this.editListener = listener;
    }

    /**
     * Keeps the caller's list object itself, so later changes the caller makes to it show only
     * after another notifyDataSetChanged.
     */
    public void setDevices(List<Device> devices) {
        this.devices = devices;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return devices == null ? 0 : devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the row index and shift whenever the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DeviceViewHolder holder = null;
        // A null convertView means no recycled row was offered, so the layout is inflated and its
        // child views cached in the tag; otherwise the cached holder is read back and the lookups
        // are skipped.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_device_list, parent, false);
            holder = new DeviceViewHolder();
            holder.nameView = convertView.findViewById(R.id.tv_device_name);
            holder.ownerView = convertView.findViewById(R.id.tv_owner_name);
            holder.editView = convertView.findViewById(R.id.device_list_edit_iv);
            convertView.setTag(holder);
        } else {
            holder = (DeviceViewHolder) convertView.getTag();
        }

        Device device = devices.get(position);
        holder.nameView.setText(TextUtils.isEmpty(device.getName()) ? "" : device.getName());
        holder.ownerView.setText(TextUtils.isEmpty(device.getDeviceNo()) ? "" : device.getDeviceNo());
        // A fresh listener is attached on every bind, so a recycled icon reports this row's
        // position and not the one it was first bound to; while editListener is null, taps do
        // nothing.
        holder.editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editListener != null) {
                    editListener.onEditClick(v, position);
                }
            }
        });

        return convertView;
    }

    class DeviceViewHolder {

        TextView nameView;
        TextView ownerView;
        ImageView editView;
    }

    public interface OnEditClickListener {

        void onEditClick(View view, int position);
    }

}
