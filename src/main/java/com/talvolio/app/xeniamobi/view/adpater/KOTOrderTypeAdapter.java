/*
 * Spinner adapter for a list of strings that inflates the spinner_item layout and puts the string
 * at the given position into its lblSpinnerText label, for both the closed spinner and its
 * dropdown.
 */
package com.talvolio.app.xeniamobi.view.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talvolio.app.xeniamobi.R;

import java.util.ArrayList;

public class KOTOrderTypeAdapter extends ArrayAdapter<String> {

    ArrayList<String> mKOTTypes;
    private final Context context;

    public KOTOrderTypeAdapter(Context context, int resourceId, ArrayList<String> kotTypes) {
        super(context, resourceId, kotTypes);
        this.mKOTTypes = kotTypes;
        this.context = context;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused, so no earlier label
        // text can carry over.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.spinner_item, parent, false);

        TextView label = (TextView) row.findViewById(R.id.lblSpinnerText);
        label.setText(mKOTTypes.get(position));

        return row;
    }


    /**
     * Mirrors getView, so the open dropdown rows look the same as the selected item.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.spinner_item, parent, false);

        TextView label = (TextView) row.findViewById(R.id.lblSpinnerText);
        label.setText(mKOTTypes.get(position));

        return row;
    }
}
