/*
 * Supplies spinner views for a list of LocationType values. Both the closed view and the dropdown
 * view inflate spinner_item anew on every call, ignoring convertView. Each label shows the
 * constant's name with underscores turned into spaces and carries the LocationType itself as its
 * tag, so the selected value can be read back from the view.
 */
package com.talvolio.app.xeniamobi.view.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.LocationType;

import java.util.List;

/**
 * LocationTypeSpinnerAdapter used to show location type details.
 */

public class LocationTypeSpinnerAdapter extends ArrayAdapter<LocationType> {
    private List<LocationType> objects;
    private final Context context;

    public LocationTypeSpinnerAdapter(Context context,
                                      int textViewResourceId, List<LocationType> objects) {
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
        // Set the location type name in the label.
        LocationType locationType = objects.get(position);
        // name() gives the constant's declared name, so a constant written A_B is shown as "A B".
        label.setText(locationType.name().toString().replace("_", " "));
        // The tag holds the enum value itself, not its text, so the original constant can be read
        // back from the label.
        label.setTag(locationType);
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
        // Set the location type name in the label.
        LocationType locationType = objects.get(position);
        // Same text and tag as getView, so the dropdown rows match the closed spinner.
        label.setText(locationType.name().toString().replace("_", " "));
        label.setTag(locationType);
        // Return the view.
        return item;
    }

}
