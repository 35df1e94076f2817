/*
 * Spinner adapter for plain strings that uses each string as both the row text and its tag. The
 * closed spinner uses spinner_item_small, while the dropdown rows use simple_spinner_item.
 */
package com.talvolio.app.xeniamobi.view.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talvolio.app.xeniamobi.R;

import java.util.List;

public class ArraySpinnerAdapter extends ArrayAdapter<String> {

    private List<String> objects;
    private final Context context;

    public ArraySpinnerAdapter(Context context, int textViewResourceId, List<String> objects) {
        super(context, textViewResourceId, objects);
        this.objects = objects;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The compact layout is used only for the closed spinner's selected value.
        View itemView = inflater.inflate(R.layout.spinner_item_small, parent, false);
        TextView lblAreaSpinner = (TextView) itemView.findViewById(R.id.lblSpinnerText);

        String item = objects.get(position);
        lblAreaSpinner.setText(item);
        lblAreaSpinner.setTag(item);

        return itemView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Dropdown rows use a different layout from the closed view but bind the same text and
        // tag.
        View itemView = inflater.inflate(R.layout.simple_spinner_item, parent, false);
        TextView lblAreaSpinner = (TextView) itemView.findViewById(R.id.lblSpinnerText);

        String item = objects.get(position);
        lblAreaSpinner.setText(item);
        lblAreaSpinner.setTag(item);

        return itemView;
    }
}
