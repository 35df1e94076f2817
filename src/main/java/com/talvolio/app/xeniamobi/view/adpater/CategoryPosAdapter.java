/*
 * Shows categories as selectable cells, with exactly one cell highlighted at selectedPosition,
 * which starts at 0. A click reports the category to the callback and moves the highlight. Only
 * the old and new positions are redrawn, so the highlight changes without rebinding the whole
 * list. clickSearchDone moves the highlight back to the first cell.
 */
package com.talvolio.app.xeniamobi.view.adpater;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.databinding.CategoryPosAdapterBinding;
import com.talvolio.app.xeniamobi.model.domain.Category;

import java.util.List;

public class CategoryPosAdapter extends RecyclerView.Adapter<CategoryPosAdapter.ViewHolder> {
    CategoryPosAdapterBinding categoryPosAdapterBinding;
    List<Category> categories;
    Activity mContext;
    public int selectedPosition = 0;
    private OperationCallback mOperationCallback;

    public CategoryPosAdapter(Activity mContext, List<Category> categories, OperationCallback callback) {
        this.mContext = mContext;
        this.categories = categories;
        this.mOperationCallback = callback;
    }

    /**
     * Both the previous and the new position are notified, so the old cell loses the highlight and
     * the new one gains it; moving from 2 to 5 redraws cells 2 and 5.
     */
    public void onRefresh(int index) {
        int previousItem = selectedPosition;
        selectedPosition = index;
        notifyItemChanged(previousItem);
        notifyItemChanged(index);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        categoryPosAdapterBinding = CategoryPosAdapterBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ViewHolder(categoryPosAdapterBinding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.txtCategoryName.setText(categories.get(position).getName());
        // The background is set in both branches, so a recycled holder never keeps a stale
        // highlight.
        if (selectedPosition == position) {
            holder.layCategory.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_stroke_selected));
        } else {
            holder.layCategory.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_edit_text));
        }

        holder.layCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener uses the position captured at bind time, reporting the category
                // before the highlight moves.
                mOperationCallback.onCategoryClick(categories.get(position));
                onRefresh(position);
            }
        });
    }

    /**
     * Returns the highlight to the first cell; for example, from 3 it redraws cells 3 and 0. The
     * list needs at least one item.
     */
    public void clickSearchDone() {
        int previous = selectedPosition;
        selectedPosition = 0;
        notifyItemChanged(previous);
        notifyItemChanged(0);
    }

    @Override
    public int getItemCount() {
        // categories must be non-null, because its size is read directly.
        return categories.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtCategoryName;
        RelativeLayout layCategory;

        public ViewHolder(CategoryPosAdapterBinding categoryPosAdapterBinding) {
            super(categoryPosAdapterBinding.getRoot());
            txtCategoryName = categoryPosAdapterBinding.txtCategoryName;
            layCategory = categoryPosAdapterBinding.layCategory;
        }
    }

    public interface OperationCallback {
        void onCategoryClick(Category category);
    }
}
