/*
 * Renders User entries for a spinner by name, and uses the same row for the closed spinner and for
 * its drop-down list.
 */
package com.talvolio.app.xeniamobi.view.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.domain.User;

import java.util.List;

/**
 * Spinner adapter for users (staff): shows the name and keeps the user uid as the tag.
 */
public class UserSpinnerAdapter extends ArrayAdapter<User> {

    private final Context context;
    private List<User> objects;

    public UserSpinnerAdapter(Context context, int textViewResourceId, List<User> objects) {
        super(context, textViewResourceId, objects);
        this.objects = objects;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Rows are inflated anew on each call, and convertView is not reused.
        View row = inflater.inflate(R.layout.spinner_item, parent, false);
        TextView label = (TextView) row.findViewById(R.id.lblSpinnerText);
        User item = objects.get(position);
        label.setText(item.getName());
        // The tag is the uid string, not the User, so code that reads the tag must look the user
        // up by uid.
        label.setTag(item.getUid());
        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows come from getView, so they match the selected row.
        return getView(position, convertView, parent);
    }
}
