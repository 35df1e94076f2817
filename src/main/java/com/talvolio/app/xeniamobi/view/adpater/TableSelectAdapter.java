/*
 * Shows each RestaurantTable in the given list as a grid cell with its name, and reports a tapped
 * cell's table to the TableSelectCallback passed to the constructor. The adapter keeps the
 * caller's list itself, so a caller that changes that list must notify the adapter.
 */
package com.talvolio.app.xeniamobi.view.adpater;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvolio.app.xeniamobi.databinding.TableItemGridBinding;
import com.talvolio.app.xeniamobi.model.domain.RestaurantTable;

import java.util.List;

/**
 * Grid of restaurant tables to pick from; a tap reports the table to the callback.
 */
public class TableSelectAdapter extends RecyclerView.Adapter<TableSelectAdapter.ViewHolder> {
    List<RestaurantTable> mTables;
    Activity mContext;
    private TableSelectCallback mTableSelectCallback;

    public interface TableSelectCallback {
        void onTableSelected(RestaurantTable restaurantTable);
    }

    public TableSelectAdapter(Activity context, List<RestaurantTable> tables, TableSelectCallback tableSelectCallback) {
        this.mContext = context;
        this.mTables = tables;
        this.mTableSelectCallback = tableSelectCallback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Each cell is inflated from TableItemGridBinding without attaching it to the parent,
        // because RecyclerView adds the view itself.
        return new ViewHolder(TableItemGridBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The click listener captures this table object, so a recycled holder that is rebound to
        // another position gets a new listener with that position's table.
        final RestaurantTable table = mTables.get(position);
        holder.txtTableName.setText(table.getTblName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTableSelectCallback.onTableSelected(table);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty grid instead of throwing.
        return mTables == null ? 0 : mTables.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTableName;

        public ViewHolder(TableItemGridBinding itemView) {
            super(itemView.getRoot());
            this.txtTableName = itemView.txtTableName;
        }
    }
}
