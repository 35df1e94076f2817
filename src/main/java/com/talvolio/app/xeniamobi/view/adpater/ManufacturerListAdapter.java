/*
 * Lists manufacturers with edit and delete buttons and supports filtering by name. originalData
 * keeps the full list and filteredData holds what getCount, getItem and getView read; both start
 * as the same list passed in. ItemFilter builds a new list from originalData, and publishResults
 * swaps it into filteredData and refreshes the view. Button visibility comes from permission
 * checks on the OperationCallback, and button clicks are passed back to it.
 */
package com.talvolio.app.xeniamobi.view.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.domain.Manufacturer;

import java.util.ArrayList;
import java.util.List;

/**
 * ManufacturerListAdapter used to show manufacturer details.
 */

public class ManufacturerListAdapter extends BaseAdapter implements Filterable {

    private final Context context;

    // Manufacturer details
    private List<Manufacturer> originalData = null;
    private List<Manufacturer> filteredData = null;

    /**
     * One filter instance is created per adapter and getFilter returns it every time.
     */
    private ItemFilter mFilter = new ItemFilter();

    private LayoutInflater mInflater;

    private OperationCallback mOperationCallback;

    public ManufacturerListAdapter(Context context, List<Manufacturer> modifierList,
                                   OperationCallback operationCallback) {
        this.context = context;
        this.mOperationCallback = operationCallback;
        this.originalData = modifierList;
        this.filteredData = modifierList;
        mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return filteredData == null ? 0 : filteredData.size();
    }

    @Override
    public Object getItem(int i) {
        return filteredData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call, so convertView is not reused.
        view = mInflater.inflate(R.layout.lay_manufacturer_list_item, viewGroup, false);
        // initialize manufacturer views
        TextView lblManufacturerName = (TextView) view.findViewById(R.id.lblManufacturerName);
        ImageView btnManufacturerEdit = (ImageView) view.findViewById(R.id.btnManufacturerEdit);
        ImageView btnManufacturerDelete = (ImageView) view.findViewById(R.id.btnManufacturerDelete);

        Manufacturer manufacturer = filteredData.get(i);

        // Permissions are checked on every row, so a change in access is picked up the next time
        // rows are drawn.
        if (mOperationCallback.isAccessPermissionEnabled("MANUFACTURER_EDIT")) {
            btnManufacturerEdit.setVisibility(View.VISIBLE);
        } else {
            btnManufacturerEdit.setVisibility(View.GONE);
        }

        if (mOperationCallback.isAccessPermissionEnabled("MANUFACTURER_DELETE")) {
            btnManufacturerDelete.setVisibility(View.VISIBLE);
        } else {
            btnManufacturerDelete.setVisibility(View.GONE);
        }

        if (manufacturer != null) {
            lblManufacturerName.setText(manufacturer.getName());
        }

        // Each listener captures this row's manufacturer, so a click reports the item shown in
        // that row even after filtering.
        btnManufacturerEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOperationCallback.onEditClick(manufacturer);
            }
        });

        btnManufacturerDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOperationCallback.onDeleteClick(manufacturer);
            }
        });

        return view;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Matching is a case-insensitive substring test; an empty constraint matches every
            // manufacturer that has a non-null name.
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            // Filtering always starts from the full list, so removing characters from the query
            // brings back rows hidden by a longer one.
            final List<Manufacturer> list = originalData;
            int count = list.size();
            final ArrayList<Manufacturer> nlist = new ArrayList<Manufacturer>(count);
            Manufacturer filterableString;
            for (int i = 0; i < count; i++) {
                filterableString = list.get(i);
                // Manufacturers with a null name never match, not even for an empty query.
                if (filterableString.getName() != null &&
                        filterableString.getName().toLowerCase().contains(filterString)){
                    nlist.add(filterableString);
                }
            }
            results.values = nlist;
            results.count = nlist.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filter runs performFiltering on a worker thread and delivers the result here on the
            // UI thread, so filteredData is swapped and the list refreshed there.
            filteredData = (ArrayList<Manufacturer>) results.values;
            notifyDataSetChanged();
        }

    }

    /**
     * Implemented by the hosting screen to handle edit and delete and to answer the permission
     * checks by function name.
     */
    public interface OperationCallback {
        void onEditClick(Manufacturer manufacturer);
        void onDeleteClick(Manufacturer manufacturer);
        boolean isAccessPermissionEnabled(String functionName);
    }
}
