/*
 * Builds spinner rows for printer models, sharing one row layout between the closed spinner and
 * its drop-down. The label text is the enum constant's name with each underscore turned into a
 * space, and the tag holds the constant so callers can take the selection straight from the view.
 */
package com.talvolio.app.xeniamobi.view.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.PrinterModel;

import java.util.List;

/**
 * Spinner adapter for printer models: the constant name with underscores shown as spaces, the constant as tag.
 */
public class PrinterModelSpinnerAdapter extends ArrayAdapter<PrinterModel> {

    private final Context context;
    private List<PrinterModel> objects;

    public PrinterModelSpinnerAdapter(Context context, int textViewResourceId, List<PrinterModel> objects) {
        super(context, textViewResourceId, objects);
        this.objects = objects;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.spinner_item, parent, false);
        TextView label = (TextView) row.findViewById(R.id.lblSpinnerText);
        PrinterModel item = objects.get(position);
        // Display text follows the constant's declared name, e.g. a constant ONE_TWO shows as "ONE
        // TWO".
        label.setText(item.name().replace("_", " "));
        label.setTag(item);
        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The drop-down simply reuses getView, so both look identical.
        return getView(position, convertView, parent);
    }
}
