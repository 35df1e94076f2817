/*
 * Lists Bluetooth devices by name, falling back to the device address when the name is empty, and
 * reuses row views through a holder stored in each view's tag.
 */
package com.talvolio.app.xeniamobi.view.adpater;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvolio.app.xeniamobi.R;

import java.util.List;

public class BluetoothDeviceAdapter  extends BaseAdapter{

    private Context mContext;
    private List<BluetoothDevice> mList;
    private LayoutInflater mInflater;


    public BluetoothDeviceAdapter(Context context,List<BluetoothDevice> devices) {
        this.mContext = context;
        this.mList = devices;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows as an empty adapter instead of failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered; otherwise the holder cached in
        // its tag is reused, which avoids repeating findViewById.
        if(convertView==null){
            convertView = mInflater.inflate(R.layout.bluetooth_device_item,null);
            holder = new ViewHolder();
            holder.tvName = convertView.findViewById(R.id.tv_bluetooth_device_name);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        BluetoothDevice device = mList.get(position);
        // TextUtils.isEmpty covers both a null and an empty name, so unnamed devices still show
        // their address.
        if(TextUtils.isEmpty(device.getName())){
            holder.tvName.setText(device.getAddress());
        }else{
            holder.tvName.setText(mList.get(position).getName());
        }

        return convertView;
    }

    private class ViewHolder{
        TextView tvName;
    }

}
