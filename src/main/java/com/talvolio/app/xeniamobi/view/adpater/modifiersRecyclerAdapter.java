/*
 * Lists modifiers in a RecyclerView using the category row layout. Edit and delete buttons are
 * shown or hidden through permission checks on the OperationCallback. originalData is the full
 * list given at construction and modifiers is the list currently shown. ItemFilter builds a new
 * match list from originalData on a worker thread, and publishResults swaps it into modifiers on
 * the UI thread, so the caller's list itself is not changed by filtering. Button clicks hand the
 * bound Modifiers object back to the callback.
 */
package com.talvolio.app.xeniamobi.view.adpater;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvolio.app.xeniamobi.databinding.LayCategoryListItemBinding;
import com.talvolio.app.xeniamobi.model.domain.Modifiers;

import java.util.ArrayList;
import java.util.List;

public class modifiersRecyclerAdapter extends RecyclerView.Adapter<modifiersRecyclerAdapter.ViewHolder> implements Filterable {
    List<Modifiers> modifiers;
    /**
     * One filter instance serves every getFilter call.
     */
    private ItemFilter mFilter = new ItemFilter();
    List<Modifiers> originalData;
    Activity mContext;
    private OperationCallback mOperationCallback;
    LayCategoryListItemBinding layCategoryListItemBinding;
    /**
     * The permission check is asked on every bind with the keys CATEGORY_EDIT and CATEGORY_DELETE.
     */
    public interface OperationCallback {
        void onEditClick(Modifiers modifier);
        void onDeleteClick(Modifiers modifier);
        boolean isAccessPermissionEnabled(String key);
    }

    public modifiersRecyclerAdapter(Activity context, List<Modifiers> modifiers, OperationCallback mOperationCallback) {
        this.mContext = context;
        this.modifiers = modifiers;
        originalData=modifiers;
        this.mOperationCallback=mOperationCallback;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        layCategoryListItemBinding=LayCategoryListItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        return new ViewHolder(layCategoryListItemBinding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Modifiers modifier = modifiers.get(position);
        // Permissions are checked on each bind, so a change shows up once rows are rebound.
        if (mOperationCallback.isAccessPermissionEnabled("CATEGORY_EDIT"))
            holder.btnItemEdit.setVisibility(View.VISIBLE);
        else
            holder.btnItemEdit.setVisibility(View.GONE);
        if (mOperationCallback.isAccessPermissionEnabled("CATEGORY_DELETE"))
            holder.btnItemDelete.setVisibility(View.VISIBLE);
        else
            holder.btnItemDelete.setVisibility(View.GONE);
        // A null entry leaves the name label untouched, so a recycled holder keeps the previous
        // row's text.
        if (modifier != null) {
            holder.lblCategoryName.setText(modifier.getName());
        }

        // The listener captures this row's Modifiers object, so the callback receives the object
        // bound here rather than a position.
        holder.btnItemEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOperationCallback.onEditClick(modifier);
            }
        });

        holder.btnItemDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOperationCallback.onDeleteClick(modifier);
            }
        });
    }

    @Override
    public int getItemCount() {
        return modifiers.size();
    }

    /**
     * Holds the row views taken from the binding, so binding does no lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgCategoryImage;
        TextView lblCategoryName;
        ImageView btnItemEdit;
        ImageView btnItemDelete;

        public ViewHolder(LayCategoryListItemBinding itemView) {
            super(itemView.getRoot());

            this.imgCategoryImage = itemView.imgCategoryImage;
            this.lblCategoryName = itemView.lblCategoryName;
            this.btnItemEdit = itemView.btnItemEdit;
            this.btnItemDelete =itemView.btnItemDelete;
        }
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // constraint must be non-null. The filter text is lowercased once here and each name
            // is lowercased below, which makes the match case-insensitive.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();


            // Each pass starts from the full originalData, not the last result, so narrowing and
            // widening a search both work.
            List<Modifiers> list = originalData;
            int count = list.size();
            // Sized to the full count, which is the most entries that can match.
            final ArrayList<Modifiers> nlist = new ArrayList<Modifiers>(count);

            Modifiers filterableString;

            for (int i = 0; i < count; i++) {
                filterableString = list.get(i);
                // A null name never matches. The empty string is contained in every string, so an
                // empty constraint keeps every named entry. With names "Cheese", null and "Extra
                // Cheese", the text "" keeps two, "chee" keeps two and "extra" keeps one.
                if ((filterableString.getName()!=null)?filterableString.getName().toLowerCase().contains(filterString):false) {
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
            // modifiers is replaced before notifyDataSetChanged so that getItemCount and binding
            // read the filtered list.
            modifiers = (ArrayList<Modifiers>) results.values;
            notifyDataSetChanged();
        }

    }
}
