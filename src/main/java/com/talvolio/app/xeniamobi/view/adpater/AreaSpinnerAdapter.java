/*
 * Spinner adapter that shows Area names and stores each area's uid as the TextView tag. The closed
 * view and the dropdown rows are built the same way from objects, and a new view is inflated on
 * each call.
 */
package com.talvolio.app.xeniamobi.view.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.domain.Area;

import java.util.List;

public class AreaSpinnerAdapter extends ArrayAdapter<Area> {

    private List<Area> objects;
    private final Context context;

    public AreaSpinnerAdapter(Context context, int textViewResourceId, List<Area> objects) {
        super(context, textViewResourceId, objects);
        this.objects = objects;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.spinner_item, parent, false);
        TextView lblAreaSpinner = (TextView) itemView.findViewById(R.id.lblSpinnerText);

        // Reads straight from objects; a null entry here would throw on getName.
        Area item = objects.get(position);
        lblAreaSpinner.setText(item.getName());
        // The uid travels as the view tag, so the selected area can be identified from the row
        // view.
        lblAreaSpinner.setTag(item.getUid());

        return itemView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.spinner_item, parent, false);
        TextView lblAreaSpinner = (TextView) itemView.findViewById(R.id.lblSpinnerText);

        Area item = objects.get(position);
        lblAreaSpinner.setText(item.getName());
        lblAreaSpinner.setTag(item.getUid());

        return itemView;
    }
}
