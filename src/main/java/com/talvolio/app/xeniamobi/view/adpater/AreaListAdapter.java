/*
 * Binds a list of Area rows, each showing a name with edit and delete buttons. Both the visibility
 * of those buttons and their clicks go through OperationCallback, which the host supplies.
 * originalData keeps the full list, and ItemFilter searches it and swaps the result into
 * filteredData. getCount, getItem and getView all read filteredData.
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
import com.talvolio.app.xeniamobi.model.domain.Area;

import java.util.ArrayList;
import java.util.List;

public class AreaListAdapter extends BaseAdapter implements Filterable {

    private LayoutInflater mInflater;
    /**
     * Must be non-null, because getView calls it for every row it builds.
     */
    private OperationCallback mOperationCallback;

    private List<Area> originalData = null;
    private List<Area> filteredData = null;
    private ItemFilter mFilter = new ItemFilter();
    private final Context context;

    public AreaListAdapter(Context context, List<Area> originalData, OperationCallback operationCallback) {
        this.context=context;
        this.mOperationCallback = operationCallback;
        this.originalData = originalData;
        this.filteredData = originalData;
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
        // The id is the position, so a row's id changes whenever the filter changes the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row each time; convertView is not reused.
        View listItemView = mInflater.inflate(R.layout.lay_area_list_item, parent, false);
        TextView lblAreaName = (TextView) listItemView.findViewById(R.id.lblAreaName);
        ImageView editButton = (ImageView) listItemView.findViewById(R.id.btnAreaEdit);
        ImageView deleteButton = (ImageView) listItemView.findViewById(R.id.btnAreaDelete);

        // Permissions are asked per row on every bind, using the keys "AREA_EDIT" and
        // "AREA_DELETE"; a denied permission removes the button from layout with GONE.
        if (mOperationCallback.isAccessPermissionEnabled("AREA_EDIT")) {
            editButton.setVisibility(View.VISIBLE);
        } else {
            editButton.setVisibility(View.GONE);
        }

        if (mOperationCallback.isAccessPermissionEnabled("AREA_DELETE")) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }

        // Final so the click listeners below capture this row's Area. A null entry keeps the
        // layout's default text but still gets listeners that pass null.
        final Area area = filteredData.get(position);

        if (area != null) {
            lblAreaName.setText(area.getName());
        }

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOperationCallback.onEditClick(area);
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOperationCallback.onDeleteClick(area);
            }
        });

        return listItemView;
    }

    @SuppressWarnings("unchecked")
    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // The constraint must be non-null here. Matching is a case-insensitive substring test,
            // so "nor" matches "North Zone" and "Manor Road".
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            // Always searches the full original list, never the previous result, so widening a
            // query brings items back.
            final List<Area> list = originalData;

            int count = list.size();
            // The capacity is sized to the worst case, where every area matches.
            final ArrayList<Area> filteredList = new ArrayList<>(count);

            String filterableString;
            Area filterableObject;

            for (int i = 0; i < count; i++) {
                filterableObject = list.get(i);
                filterableString = filterableObject.getName();
                // Areas with a null name are never included.
                if (filterableString != null && filterableString.toLowerCase().contains(filterString)) {
                    filteredList.add(filterableObject);
                }
            }

            results.values = filteredList;
            results.count = filteredList.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Only filteredData is replaced. Because contains("") is true, an empty constraint
            // publishes every area with a non-null name.
            filteredData = (ArrayList<Area>) results.values;
            notifyDataSetChanged();
        }
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    /**
     * Implemented by the host screen, which decides permissions and handles the edit and delete
     * actions for the chosen Area.
     */
    public interface OperationCallback {

        void onEditClick(Area area);

        void onDeleteClick(Area area);

        boolean isAccessPermissionEnabled(String access);

    }
}
