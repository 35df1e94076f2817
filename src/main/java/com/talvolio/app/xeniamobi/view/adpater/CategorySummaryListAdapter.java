/*
 * Shows a list of category summaries, one row per entry, with the category name, quantity and
 * formatted amount. Rows are recycled through a ViewHolder kept in each row's tag, so views are
 * looked up only once per inflated row. Only odd positions report swipe as enabled.
 */
package com.talvolio.app.xeniamobi.view.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.CategorySummary;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;

import java.util.List;

public class CategorySummaryListAdapter extends BaseSwipListAdapter {

    private LayoutInflater mInflater;
    private final Context context;
    /**
     * May be null, in which case getCount reports zero rows and getView and getItem are never
     * reached for it.
     */
    private List<CategorySummary> categorySummaries;

    public CategorySummaryListAdapter(Context context, List<CategorySummary> categorySummaries) {
        this.context = context;
        this.categorySummaries = categorySummaries;
        this.mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return categorySummaries == null ? 0 : categorySummaries.size();
    }

    @Override
    public CategorySummary getItem(int position) {
        return categorySummaries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;

        // A new row is inflated only when no recycled view is offered; otherwise the holder stored
        // in the tag is reused.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.lay_category_summary_list_item, null);

            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);

        } else {
            mViewHolder = (ViewHolder) convertView.getTag(); // get the view holder
        }

        CategorySummary summary = categorySummaries.get(position);
        // A null entry leaves a recycled row showing the texts it was last bound with.
        if (summary != null) {
            mViewHolder.lblCategorySummaryName.setText(summary.getCategoryName());
            mViewHolder.lblCategorySummaryQty.setText(summary.getCategoryQty().toString());
            // The amount goes through GeneralMethods.formatNumber as a double, while the quantity
            // is shown with its plain toString.
            mViewHolder.lblCategorySummaryAmount.setText(GeneralMethods.formatNumber(context, summary.getCategoryAmount().doubleValue()));
        }

        return convertView;
    }

    @Override
    public boolean getSwipeEnableByPosition(int position) {
        // Even positions return false and odd ones true, so for rows 0,1,2,3 swipe is off, on,
        // off, on.
        if (position % 2 == 0) {
            return false;
        }
        return true;
    }

    class ViewHolder {

        TextView lblCategorySummaryName;
        TextView lblCategorySummaryQty;
        TextView lblCategorySummaryAmount;

        public ViewHolder(View v) {

            lblCategorySummaryName = (TextView) v.findViewById(R.id.lblCategorySummaryName);
            lblCategorySummaryQty = (TextView) v.findViewById(R.id.lblCategorySummaryQty);
            lblCategorySummaryAmount = (TextView) v.findViewById(R.id.lblCategorySummaryAmount);
            v.setTag(this);
        }
    }
}
