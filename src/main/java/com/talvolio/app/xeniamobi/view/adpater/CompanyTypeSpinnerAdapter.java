/*
 * Spinner adapter for a list of plain strings that shows each value with underscores turned into
 * spaces. The raw value is kept in the label's tag. The closed spinner and its drop-down list
 * build their rows the same way.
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

public class CompanyTypeSpinnerAdapter extends ArrayAdapter<String> {

    private final Context context;
    private List<String> objects;

    public CompanyTypeSpinnerAdapter(Context context, int textViewResourceId, List<String> objects) {
        super(context, textViewResourceId, objects);
        this.objects = objects;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is ignored, so a fresh spinner_item row is inflated on every call.
        View row = inflater.inflate(R.layout.spinner_item, parent, false);
        TextView label = (TextView) row.findViewById(R.id.lblSpinnerText);
        String category = objects.get(position);
        // Only the shown text changes, so a value such as "SOLE_TRADER" reads "SOLE TRADER".
        label.setText(category.toString().replace("_", " "));
        // The tag holds the unaltered string, so callers can read back the exact value from the
        // list.
        label.setTag(category);
        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.spinner_item, parent, false);
        TextView label = (TextView) row.findViewById(R.id.lblSpinnerText);
        String category = objects.get(position);
        label.setText(category.toString().replace("_", " "));
        label.setTag(category);
        return row;
    }
}
