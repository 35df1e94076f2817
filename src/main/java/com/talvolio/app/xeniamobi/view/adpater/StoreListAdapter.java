/*
 * Lists stores by name in an adapter view and narrows them with a case-insensitive search on the
 * name. originalData is the fixed source, and filteredData is what the view shows. The filter
 * reads the first and replaces the second.
 */
package com.talvolio.app.xeniamobi.view.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.domain.Store;

import java.util.ArrayList;
import java.util.List;

public class StoreListAdapter extends BaseAdapter implements Filterable {
    private final Context context;
    private LayoutInflater mInflater;

    /**
     * One filter instance is created with the adapter and returned on every getFilter call.
     */
    private ItemFilter mFilter = new ItemFilter();
    /**
     * Kept by reference from the constructor and searched on every filter pass.
     */
    private List<Store> originalData = null;
    /**
     * Starts as the same list object as originalData, so before any filtering every store is
     * shown.
     */
    private List<Store> filteredData = null;

    public StoreListAdapter(Context context, List<Store> stores) {
        this.context = context;
        this.originalData = stores;
        this.filteredData = stores;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return filteredData == null ? 0 : filteredData.size();
    }

    @Override
    public Object getItem(int position) {
        return filteredData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on each call, and convertView is not used.
        View view = mInflater.inflate(R.layout.lay_store_list_item, parent, false);

        TextView lblStoreName = (TextView) view.findViewById(R.id.lblStoreName);

        Store store = filteredData.get(position);
        if (store != null) {
            lblStoreName.setText(store.getName());
        }

        return view;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    private class ItemFilter extends Filter {
        /**
         * An empty constraint still runs the loop. Because contains("") is true, it keeps every
         * store whose name is not null, and drops stores with a null name.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();

            List<Store> list = originalData;

            int count = list.size();
            // The new list is sized to the source count, the largest result a pass can produce.
            final ArrayList<Store> filteredList = new ArrayList<Store>(count);

            Store item;
            for (int i = 0; i < count; i ++) {
                item = list.get(i);
                if (item.getName() != null && item.getName().toLowerCase().contains(filterString)) {
                    filteredList.add(item);
                }
            }

            results.values = filteredList;
            // count is set alongside values, but publishResults reads only values.
            results.count = filteredList.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Swaps in the new list and redraws. Positions from getItem and getView then refer to
            // the filtered list.
            filteredData = (ArrayList<Store>) results.values;
            notifyDataSetChanged();
        }
    }
}
