/*
 * Shows each user's name in a grid cell.
 */
package com.talvolio.app.xeniamobi.view.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.domain.User;

import java.util.List;

public class StaffGridViewAdapter extends BaseAdapter {

    private final Context context;
    private LayoutInflater mInflater;
    private List<User> objects;

    public StaffGridViewAdapter(Context context, List<User> objects) {
        this.context = context;
        this.objects = objects;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as an empty grid.
        return objects == null ? 0 : objects.size();
    }

    @Override
    public Object getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated for every position, and convertView is not used.
        View view = mInflater.inflate(R.layout.layout_staff_grid_item, parent, false);

        TextView lblStaffName = (TextView) view.findViewById(R.id.lblStaffName);

        User staffDetails = (User)getItem(position);
        // A null user leaves the cell's name as the layout's default text.
        if (staffDetails != null) {
            lblStaffName.setText(staffDetails.getName());
        }

        return view;
    }
}
