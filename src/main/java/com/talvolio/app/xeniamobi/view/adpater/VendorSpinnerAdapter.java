/*
 * Feeds vendors to a spinner: the closed spinner shows the vendor name, and the drop-down shows
 * the name with a formatted balance. Each row's tag holds the vendor uid. The list given to the
 * constructor is kept as objects, the full source, and as filtered, the list that getCount and
 * getItem read. The filter from getFilter matches names against objects, swaps filtered for the
 * result and asks the view to redraw.
 */
package com.talvolio.app.xeniamobi.view.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.domain.Vendor;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;

import java.util.ArrayList;
import java.util.List;

public class VendorSpinnerAdapter extends ArrayAdapter<Vendor> {
    private final Context context;
    /**
     * Both fields start as the same list instance. A non-empty filter string replaces filtered
     * with a new list while objects stays whole, and an empty string points filtered back at
     * objects.
     */
    private List<Vendor> objects,filtered;

    public VendorSpinnerAdapter(Context context, int textViewResourceId, List<Vendor> customerList){
        super(context, textViewResourceId, customerList);
        this.objects = customerList;
        this.filtered=customerList;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mySpinner = inflater.inflate(R.layout.spinner_item, parent, false);
        TextView main_text = mySpinner.findViewById(R.id.lblSpinnerText);

        Vendor entryModel = getItem(position);
        if (entryModel != null) {
            main_text.setText(entryModel.getVenName());
            main_text.setTag(entryModel.getVenUid());
        } else {
            main_text.setText("");
            main_text.setTag("");
        }

        return mySpinner;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mySpinner = inflater.inflate(R.layout.spinner_item, parent, false);
        TextView main_text = mySpinner.findViewById(R.id.lblSpinnerText);

        Vendor entryModel = getItem(position);
        if (entryModel != null) {
            main_text.setText(entryModel.getVenName()+"("+ GeneralMethods.formatNumber(context, entryModel.getBalance().doubleValue())+")");
            main_text.setTag(entryModel.getVenUid());
        } else {
            main_text.setText("");
            main_text.setTag("");
        }

        return mySpinner;
    }

    @Override
    public int getCount() {
        // Counts filtered rather than objects, so the spinner only sees matching vendors, and a
        // null list counts as empty.
        return filtered == null ? 0 : filtered.size();
    }

    @Override
    public Vendor getItem(int position) {
        // The position indexes into filtered, so it must be below getCount.
        return filtered == null ? null : filtered.get(position);
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call, but every instance writes into this adapter's single
        // filtered field.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null constraint is treated as empty, which restores the full list.
                String filterString = constraint == null ? "" : constraint.toString();
                List<Vendor> results = new ArrayList<>();
                if (filterString.isEmpty()) {
                    // The empty case hands back the source list itself rather than a copy.
                    results = objects;
                } else {
                    for (Vendor item : objects) {
                        // This is a case-insensitive substring test: "ven" matches both "Vendor
                        // One" and "SEVEN". A vendor with a null name never matches.
                        if (item.getVenName() != null && item.getVenName().toLowerCase().contains(filterString.toLowerCase())) {
                            results.add(item);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = results;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence contraint, FilterResults results) {
                // Runs on the UI thread after performFiltering. filtered is replaced before
                // notifyDataSetChanged so that the spinner re-reads its count and items from the
                // new list.
                filtered = (ArrayList<Vendor>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
