/*
 * Spinner adapter for GenData entries that labels each one with its description and, when present,
 * its extra text as a percentage. The entry's value is stored in the label's tag. The closed
 * spinner and the drop-down list build their rows with identical code.
 */
package com.talvolio.app.xeniamobi.view.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.domain.GenData;

import java.util.List;

public class CompositeUserTypeSpinnerAdapter extends ArrayAdapter<GenData> {

    private final Context context;
    private List<GenData> objects;

    public CompositeUserTypeSpinnerAdapter(Context context, int textViewResourceId, List<GenData> objects) {
        super(context, textViewResourceId, objects);
        this.objects = objects;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.spinner_item, parent, false);
        TextView label = (TextView) row.findViewById(R.id.lblSpinnerText);
        GenData genData = objects.get(position);
        // A null description becomes an empty string so the label never reads "null".
        String desc = genData.getDescription() == null ? "" : genData.getDescription();
        String extra = "";
        // The suffix is added only for non-empty extra text: description "Staff" with extra text
        // "10" gives "Staff - 10%", while empty extra text gives just "Staff".
        if (genData.getExtratext() != null && !genData.getExtratext().isEmpty()) {
            extra = " - " + genData.getExtratext() + "%";
        }
        label.setText(desc + extra);
        // The tag carries the entry's value rather than its shown text, so a selection can be
        // mapped back to the data.
        label.setTag(genData.getValue());
        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Same layout and label as getView, inflated anew each time, without reusing convertView.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.spinner_item, parent, false);
        TextView label = (TextView) row.findViewById(R.id.lblSpinnerText);
        GenData genData = objects.get(position);
        String desc = genData.getDescription() == null ? "" : genData.getDescription();
        String extra = "";
        if (genData.getExtratext() != null && !genData.getExtratext().isEmpty()) {
            extra = " - " + genData.getExtratext() + "%";
        }
        label.setText(desc + extra);
        label.setTag(genData.getValue());
        return row;
    }
}
