/*
 * Spinner adapter for customers that can narrow its entries by a name filter. getCount and getItem
 * read from a filtered list in place of the adapter's own storage, so the shown rows, their count
 * and lookups by position all follow the latest filter result. Each row shows the customer name
 * and carries the customer uid as its tag.
 */
package com.talvolio.app.xeniamobi.view.adpater;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.domain.Customer;

import java.util.ArrayList;
import java.util.List;

public class CustomerSpinnerAdapter extends ArrayAdapter<Customer> {

    private final Context context;
    private List<Customer> objects;
    /**
     * The list the spinner displays, replaced each time a filter result is published; the full
     * list in objects is left as is.
     */
    private List<Customer> filtered;

    public CustomerSpinnerAdapter(Context context, int textViewResourceId, List<Customer> objects) {
        super(context, textViewResourceId, objects);
        this.objects = objects;
        // With no filter applied yet, both fields point at the same list.
        this.filtered = objects;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.spinner_item, parent, false);
        TextView label = (TextView) row.findViewById(R.id.lblSpinnerText);
        // Read through getItem so the row comes from the filtered list, not from ArrayAdapter's
        // own copy.
        Customer customer = getItem(position);
        label.setText(customer.getCusName());
        Log.e("CustomerName1",customer.getCusName());
        // The uid in the tag lets the selected row be traced to its customer.
        label.setTag(customer.getCusUid());
        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.spinner_item, parent, false);
        TextView label = (TextView) row.findViewById(R.id.lblSpinnerText);
        Customer customer = getItem(position);
        label.setText(customer.getCusName());
        Log.e("CustomerName2",customer.getCusName());

        label.setTag(customer.getCusUid());
        return row;
    }

    /**
     * Overridden so the spinner's row count matches the filtered list, with null counted as zero.
     */
    @Override
    public int getCount() {
        return null == filtered ? 0 : filtered.size();
    }

    @Override
    public Customer getItem(int i) {
        return null == filtered ? null : filtered.get(i);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null constraint is treated as empty, which shows every customer.
                String filter = null == constraint ? "" : constraint.toString();
                List<Customer> list = new ArrayList<Customer>();
                if (filter.isEmpty()) {
                    // The empty case reuses the full list rather than the fresh ArrayList created
                    // above.
                    list = objects;
                } else {
                    for (Customer customer : objects) {
                        // Customers without a name never match; others match by case-insensitive
                        // substring, so "smi" finds "Smith".
                        if (null != customer.getCusName() && customer.getCusName().toLowerCase().contains(filter.toLowerCase())) {
                            list.add(customer);
                        }
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = list;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replacing filtered changes both getCount and getItem before the spinner is told
                // to redraw.
                filtered = (ArrayList<Customer>) results.values;
                notifyDataSetChanged();
            }
        };
    }

}
