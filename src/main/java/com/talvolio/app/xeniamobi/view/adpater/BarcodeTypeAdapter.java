/*
 * Spinner adapter for BarcodeFormats constants. Each row shows the constant's name with
 * underscores turned into spaces and stores the constant itself as the TextView tag. The closed
 * view and the dropdown rows are built identically, with a new view inflated per call.
 */
package com.talvolio.app.xeniamobi.view.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.BarcodeFormats;

import java.util.List;

public class BarcodeTypeAdapter extends ArrayAdapter<BarcodeFormats> {

    private List<BarcodeFormats> objects;
    private final Context context;

    public BarcodeTypeAdapter(Context context, int textViewResourceId, List<BarcodeFormats> objects) {
        super(context, textViewResourceId, objects);
        this.objects = objects;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.spinner_item, parent, false);
        TextView lblAreaSpinner = (TextView) itemView.findViewById(R.id.lblSpinnerText);

        BarcodeFormats item = objects.get(position);
        // A constant named ABC_DEF would display as "ABC DEF"; name() already returns a String, so
        // toString adds nothing.
        lblAreaSpinner.setText(item.name().toString().replace("_", " "));
        // The tag is the enum value itself rather than the display text, so the selection can be
        // read back without parsing the label.
        lblAreaSpinner.setTag(item);

        return itemView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.spinner_item, parent, false);
        TextView lblAreaSpinner = (TextView) itemView.findViewById(R.id.lblSpinnerText);

        BarcodeFormats item = objects.get(position);
        lblAreaSpinner.setText(item.name().toString().replace("_", " "));
        lblAreaSpinner.setTag(item);

        return itemView;
    }
}
