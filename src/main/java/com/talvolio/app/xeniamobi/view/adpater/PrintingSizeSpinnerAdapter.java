/*
 * Turns paper-width constants into spinner rows that show a width in millimetres and carry the
 * constant as the label's tag, so callers recover the enum from the selected view. The same row
 * serves the closed spinner and the drop-down, and each call inflates a new row.
 */
package com.talvolio.app.xeniamobi.view.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.PrintingSize;

import java.util.List;

/**
 * Spinner adapter for paper widths, shown in millimetres, with the constant as tag.
 */
public class PrintingSizeSpinnerAdapter extends ArrayAdapter<PrintingSize> {

    private final Context context;
    private List<PrintingSize> objects;

    public PrintingSizeSpinnerAdapter(Context context, int textViewResourceId, List<PrintingSize> objects) {
        super(context, textViewResourceId, objects);
        this.objects = objects;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.spinner_item, parent, false);
        TextView label = (TextView) row.findViewById(R.id.lblSpinnerText);
        PrintingSize item = objects.get(position);
        // Only FIFTY_EIGHT and EIGHTY are tested; every other constant is shown as "110 mm", so a
        // newly added size would also read 110 mm.
        label.setText(item.equals(PrintingSize.FIFTY_EIGHT) ? "58 mm" : item.equals(PrintingSize.EIGHTY) ? "80 mm" : "110 mm");
        label.setTag(item);
        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The drop-down reuses getView, so it shows the same millimetre text.
        return getView(position, convertView, parent);
    }
}
