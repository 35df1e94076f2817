/*
 * Spinner adapter over AccountLedger that keeps the full list in objects and the shown list in
 * filtered. Every count, item and view call reads filtered. Each getFilter call builds a new
 * Filter that searches objects and publishes its matches into filtered. Rows show the ledger name
 * and carry its uid as the TextView tag.
 */
package com.talvolio.app.xeniamobi.view.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.domain.AccountLedger;

import java.util.ArrayList;
import java.util.List;

public class AccountLedgerSpinnerAdapter extends ArrayAdapter<AccountLedger> implements Filterable {

    private List<AccountLedger> objects;
    private List<AccountLedger> filtered;
    private final Context context;

    public AccountLedgerSpinnerAdapter(Context context, int textViewResourceId, List<AccountLedger> objects) {
        super(context, textViewResourceId, objects);
        this.objects = objects;
        // Both fields start as the same list, so every item shows until a filter publishes.
        this.filtered = objects;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored; a new row is inflated on every call.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.simple_spinner_item, parent, false);
        TextView lblAreaSpinner = (TextView) itemView.findViewById(R.id.lblSpinnerText);

        AccountLedger item = getItem(position);
        if (item != null) {
            lblAreaSpinner.setText(item.getAclName());
            lblAreaSpinner.setTag(item.getAclUid());
        } else {
            lblAreaSpinner.setText("");
            lblAreaSpinner.setTag("");
        }

        return itemView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.simple_spinner_item, parent, false);
        TextView lblAreaSpinner = (TextView) itemView.findViewById(R.id.lblSpinnerText);

        AccountLedger item = getItem(position);
        if (item != null) {
            lblAreaSpinner.setText(item.getAclName());
            lblAreaSpinner.setTag(item.getAclUid());
        } else {
            lblAreaSpinner.setText("");
            lblAreaSpinner.setTag("");
        }

        return itemView;
    }

    @Override
    public int getCount() {
        return filtered == null ? 0 : filtered.size();
    }

    @Override
    public AccountLedger getItem(int position) {
        // Returns null instead of throwing when filtered is null, and getView then shows an empty
        // row.
        return filtered == null ? null : filtered.get(position);
    }

    @Override
    public Filter getFilter() {

        // A fresh Filter per call, so no filter state is shared between callers.
        Filter filter = new Filter() {

            @SuppressWarnings("unchecked")
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                final String query = constraint == null ? "" : constraint.toString();
                List<AccountLedger> result = new ArrayList<>();
                // A null constraint becomes "", and an empty query publishes objects itself,
                // restoring every item.
                if (query.isEmpty()) {
                    result = objects;
                } else {
                    for (AccountLedger accountLedger : objects) {
                        // The code match is a case-insensitive substring test, while the name
                        // match uses the raw constraint and is case-sensitive. For the query
                        // "cash", code "CASH01" and name "petty cash" match, but name "Cash in
                        // hand" does not. A null code or name only skips that test.
                        if ((accountLedger.getAclCode() != null && accountLedger.getAclCode().toLowerCase().contains(query.toLowerCase())) ||
                                (accountLedger.getAclName() != null && accountLedger.getAclName().contains(constraint))) {
                            result.add(accountLedger);
                        }
                    }
                }

                FilterResults filterResults = new FilterResults();
                // results.count is left at its default, which publishResults does not read.
                filterResults.values = result;
                return filterResults;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                filtered = (ArrayList<AccountLedger>) results.values;
                notifyDataSetChanged();
            }
        };

        return filter;
    }
}
