/*
 * Turns price lists into spinner rows that show each name and carry the price list uid as the
 * label's tag, so the uid can be read back from the chosen view. The closed spinner and its
 * drop-down use the same row.
 */
package com.talvolio.app.xeniamobi.view.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.domain.PriceList;

import java.util.List;

/**
 * Spinner adapter for price lists: shows the name and keeps the price list uid as the tag.
 */
public class PriceListSpinnerAdapter extends ArrayAdapter<PriceList> {

    private final Context context;
    /**
     * Read by position in getView; it is the same list passed to the ArrayAdapter constructor.
     */
    private List<PriceList> objects;

    public PriceListSpinnerAdapter(Context context, int textViewResourceId, List<PriceList> objects) {
        super(context, textViewResourceId, objects);
        this.objects = objects;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call, and the tag goes on the label, not on the row
        // view.
        View row = inflater.inflate(R.layout.spinner_item, parent, false);
        TextView label = (TextView) row.findViewById(R.id.lblSpinnerText);
        PriceList item = objects.get(position);
        label.setText(item.getPlName());
        label.setTag(item.getPlUid());
        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }
}
