/*
 * Lists restaurant tables in a RecyclerView, showing each table's name, its chair count, and edit
 * and delete buttons. originalData holds the full list given at construction and mTables holds the
 * list shown. ItemFilter matches table names case-insensitively against originalData on a worker
 * thread, and publishResults swaps mTables for the result on the UI thread. Button clicks fetch
 * the table from mTables by the bound position and hand it to the OperationCallback.
 */
package com.talvolio.app.xeniamobi.view.adpater;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvolio.app.xeniamobi.databinding.TableListItemBinding;
import com.talvolio.app.xeniamobi.model.domain.RestaurantTable;

import java.util.ArrayList;
import java.util.List;

public class tableListAdapter extends RecyclerView.Adapter<tableListAdapter.ViewHolder> implements Filterable {
    /**
     * The list read for counting and binding. It is the same instance as originalData until the
     * first filter pass replaces it.
     */
    List<RestaurantTable> mTables;
    private ItemFilter mFilter = new ItemFilter();
    List<RestaurantTable> originalData;
    Activity mContext;
    private OperationCallback mOperationCallback;
    /**
     * Holds only the most recently inflated binding; each holder keeps its own view references.
     */
    TableListItemBinding tableListItemBinding;
    /**
     * Receives edit and delete requests along with the RestaurantTable object the row showed.
     */
    public interface OperationCallback {
        void onEditClick(RestaurantTable restaurantTable);
        void onDeleteClick(RestaurantTable restaurantTable);
        boolean isAccessPermissionEnabled(String key);
    }

    public tableListAdapter(Activity context, List<RestaurantTable> tables, OperationCallback mOperationCallback) {
        this.mContext = context;
        this.mTables = tables;
        originalData=tables;
        this.mOperationCallback=mOperationCallback;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        tableListItemBinding=TableListItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        return new ViewHolder(tableListItemBinding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Both labels read mTables at this position, so the rows reflect the current filter
        // result.
        holder.lblTableName.setText(mTables.get(position).getTblName());
        holder.lblChair.setText(mTables.get(position).getTblChairCount());
       holder.btnItemEdit.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {

           }
       });
       holder.btnItemDelete.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
                // The table is fetched when the tap happens, using the position from bind time,
                // against whatever list mTables holds then.
                mOperationCallback.onDeleteClick(mTables.get(position));
           }
       });
        // A View holds one click listener, so this one replaces the empty listener set above and
        // is the one that handles edit taps.
        holder.btnItemEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOperationCallback.onEditClick(mTables.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // mTables must be non-null. Every filter pass stores a new list, which may be empty.
        return mTables.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView lblTableName;
        TextView lblChair;
        ImageButton btnItemEdit;
        ImageButton btnItemDelete;

        public ViewHolder(TableListItemBinding itemView) {
            super(itemView.getRoot());
            this.lblTableName=itemView.lblTableName;
            this.lblChair=itemView.lblChair;
            this.btnItemEdit=itemView.btnItemEdit;
            this.btnItemDelete=itemView.btnItemDelete;
        }
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // constraint must be non-null. Lowercasing the text here and each name below makes the
            // match ignore case.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();


            // Each pass filters the full originalData, not the previous result, so a shorter
            // search text widens the list again.
            List<RestaurantTable> list = originalData;
            int count = list.size();
            // Capacity equals the full count, the most entries that can match.
            final ArrayList<RestaurantTable> nlist = new ArrayList<RestaurantTable>(count);

            RestaurantTable filterableString;

            for (int i = 0; i < count; i++) {
                filterableString = list.get(i);
                // A null name never matches, and an empty constraint keeps every named table. With
                // names "T1", "Terrace 2" and null, "t" keeps two tables, "2" keeps one and ""
                // keeps two.
                if ((filterableString.getTblName()!=null)?filterableString.getTblName().toLowerCase().contains(filterString):false) {
                    nlist.add(filterableString);
                }
            }

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // mTables is replaced before notifyDataSetChanged so that getItemCount and binding
            // read the match list.
            mTables = (ArrayList<RestaurantTable>) results.values;
            notifyDataSetChanged();
        }

    }

}
