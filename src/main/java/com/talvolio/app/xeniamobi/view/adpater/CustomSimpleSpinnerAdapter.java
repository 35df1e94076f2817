/*
 * Spinner adapter for plain strings that uses the simple_spinner_item layout. Each string is shown
 * unchanged and also stored as the label's tag. The closed view and the drop-down rows are built
 * with identical code.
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

public class CustomSimpleSpinnerAdapter extends ArrayAdapter<String> {

    private final Context context;
    private List<String> objects;

    public CustomSimpleSpinnerAdapter(Context context, int textViewResourceId, List<String> objects) {
        super(context, textViewResourceId, objects);
        this.objects = objects;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Unlike the other string spinners this inflates simple_spinner_item, though it still
        // looks up the label by lblSpinnerText.
        View row = inflater.inflate(R.layout.simple_spinner_item, parent, false);
        TextView label = (TextView) row.findViewById(R.id.lblSpinnerText);
        String text = objects.get(position);
        label.setText(text);
        // The tag equals the shown text, since nothing is transformed for display.
        label.setTag(text);
        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.simple_spinner_item, parent, false);
        TextView label = (TextView) row.findViewById(R.id.lblSpinnerText);
        String text = objects.get(position);
        label.setText(text);
        label.setTag(text);
        return row;
    }
}
