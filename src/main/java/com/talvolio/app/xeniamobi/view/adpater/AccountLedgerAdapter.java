/*
 * Shows AccountLedger names in spinner-style rows and filters them by the prefix of either code or
 * name. getCount, getItem and both view builders read originalData. The filter's first run copies
 * originalData into filteredData, and every later run searches that snapshot. publishResults then
 * replaces originalData with the matches, so the displayed list narrows while the snapshot keeps
 * the full set. The list handed to the ArrayAdapter super constructor is not what the overridden
 * getters read.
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
import com.talvolio.app.xeniamobi.model.domain.AccountLedger;

import java.util.ArrayList;
import java.util.List;

public class AccountLedgerAdapter extends ArrayAdapter<AccountLedger> {

    private List<AccountLedger> originalData = null;
    private List<AccountLedger> filteredData = null;
    private AccountLedgerFilter accountLedgerFilter = new AccountLedgerFilter();
    private final Context context;

    public class AccountLedgerFilter extends Filter {
        /**
         * Guards the creation of the snapshot and the reading of it in the empty-prefix case.
         */
        private Object lock = new Object();

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // Selecting a suggestion in an AutoCompleteTextView writes the ledger name, not its
            // code, into the text box.
            return ((AccountLedger) resultValue).getAclName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // Only the first filter run copies originalData. Later runs reuse this copy, so
            // publishResults shrinking originalData never shrinks the set being searched.
            if (filteredData == null) {
                synchronized (lock) {
                    filteredData = new ArrayList<>(originalData);
                }
            }

            // A null or empty prefix hands back the snapshot list object itself, which restores
            // the full list on publish.
            if (prefix == null || prefix.length() == 0) {
                synchronized (lock) {
                    results.values = filteredData;
                    results.count = filteredData.size();
                }
            } else {
                // Both sides are lower-cased, so the match ignores case; with startsWith, "ca"
                // matches code "CA01" or name "Cash" but not "Petty cash". Neither getAclCode nor
                // getAclName may return null here.
                String prefixString = prefix.toString().toLowerCase();

                ArrayList<AccountLedger> newValues = new ArrayList<AccountLedger>();
                for (AccountLedger item : filteredData){
                    if (item.getAclCode().toLowerCase().startsWith(prefixString)
                        || item.getAclName().toLowerCase().startsWith(prefixString)) {
                        newValues.add(item);
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (results.values != null) {
                originalData = (ArrayList<AccountLedger>) results.values;
            } else {
                originalData = null;
            }
            // Zero matches invalidates the data set instead of just notifying a change.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }


    public AccountLedgerAdapter(Context context, int textViewResourceId, List<AccountLedger> accountLedgers) {
        super(context, textViewResourceId, accountLedgers);
        this.context = context;
        this.originalData = accountLedgers;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycles convertView when one is offered and inflates only when it is null.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_spinner_item, parent, false);
        }
        TextView lblAreaSpinner = (TextView) convertView.findViewById(R.id.lblSpinnerText);

        AccountLedger item = getItem(position);
        if (item != null) {
            lblAreaSpinner.setText(item.getAclName());
            lblAreaSpinner.setTag(item.getAclUid());
        } else {
            lblAreaSpinner.setText("");
            lblAreaSpinner.setTag("");
        }

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_spinner_item, parent, false);
        }
        TextView lblAreaSpinner = (TextView) convertView.findViewById(R.id.lblSpinnerText);

        AccountLedger item = getItem(position);
        if (item != null) {
            lblAreaSpinner.setText(item.getAclName());
            lblAreaSpinner.setTag(item.getAclUid());
        } else {
            lblAreaSpinner.setText("");
            lblAreaSpinner.setTag("");
        }

        return convertView;
    }

    @Override
    public int getCount() {
        // Reports 0 when originalData is null, so getItem, which has no null check, is not asked
        // for a position in that case.
        return originalData == null ? 0 : originalData.size();
    }

    @Override
    public AccountLedger getItem(int position) {
        return originalData.get(position);
    }

    @Override
    public Filter getFilter() {
        return accountLedgerFilter;
    }
}
