/*
 * Supplies spinner views for a list of manufacturers. Both the closed view and the dropdown view
 * inflate spinner_item anew on every call, ignoring convertView, and look up the manufacturer by
 * position in the list given to the constructor. Each label shows the manufacturer's name and
 * carries its UID as its tag.
 */
package com.talvolio.app.xeniamobi.view.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.domain.Manufacturer;

import java.util.List;

/**
 * ManufacturerSpinnerAdapter used to show manufacturer details.
 */

public class ManufacturerSpinnerAdapter extends ArrayAdapter<Manufacturer> {
    private List<Manufacturer> objects;
    private final Context context;

    public ManufacturerSpinnerAdapter(Context context,
                                      int textViewResourceId, List<Manufacturer> objects) {
        super(context, textViewResourceId, objects);
        this.objects = objects;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate the layout for the label.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new view is inflated on every call; convertView is not reused.
        View item = inflater.inflate(R.layout.spinner_item, parent, false);
        TextView label = (TextView) item.findViewById(R.id.lblSpinnerText);
        // Set the manufacturer name in the label.
        Manufacturer manufacturer = objects.get(position);
        label.setText(manufacturer.getName());
        // The tag is the UID rather than the Manufacturer object, so code reading the tag gets the
        // identifier only.
        label.setTag(manufacturer.getUid());
        return item;
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        // Inflate the layout for the label.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View item = inflater.inflate(R.layout.spinner_item, parent, false);
        TextView label = (TextView) item.findViewById(R.id.lblSpinnerText);
        // Set the manufacturer name in the label.
        Manufacturer manufacturer = objects.get(position);
        // Same text and tag as getView, so the dropdown rows match the closed spinner.
        label.setText(manufacturer.getName());
        label.setTag(manufacturer.getUid());
        // Return the view.
        return item;
    }

}
