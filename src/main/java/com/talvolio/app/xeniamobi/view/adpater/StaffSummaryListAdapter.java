/*
 * Binds staff summaries, each a user name and a formatted amount, to rows of a swipeable list. The
 * ViewHolder is kept in each row's tag for reuse across recycled views.
 */
package com.talvolio.app.xeniamobi.view.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.StaffSummary;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;

import java.util.List;

public class StaffSummaryListAdapter extends BaseSwipListAdapter {

    private final Context context;
    private LayoutInflater mInflater;
    private List<StaffSummary> waiterSummaries;

    public StaffSummaryListAdapter(Context context, List<StaffSummary> waiterSummaries) {
        this.context = context;
        this.waiterSummaries = waiterSummaries;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return waiterSummaries == null ? 0 : waiterSummaries.size();
    }

    @Override
    public StaffSummary getItem(int position) {
        return waiterSummaries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The ViewHolder constructor stores itself as the tag, so the holder is read back from
            // the tag below for both new and recycled rows.
            convertView = View.inflate(context, R.layout.lay_waiter_summary_list_item, null);
            new StaffSummaryListAdapter.ViewHolder(convertView);
        }
        StaffSummaryListAdapter.ViewHolder holder = (StaffSummaryListAdapter.ViewHolder) convertView.getTag();
        StaffSummary waiterSummary = (StaffSummary) waiterSummaries.get(position);
        if (waiterSummary != null) {
            holder.lblWaiterSummaryName.setText(waiterSummary.getUserName());
            // The amount is formatted through GeneralMethods with the adapter's context.
            holder.lblWaiterSummaryAmount.setText(GeneralMethods.formatNumber(context, waiterSummary.getAmount()));
        }
        return convertView;
    }

    class ViewHolder {
        TextView lblWaiterSummaryName, lblWaiterSummaryAmount;

        public ViewHolder(View convertView) {
            lblWaiterSummaryName = (TextView) convertView.findViewById(R.id.lblWaiterSummaryName);
            lblWaiterSummaryAmount = (TextView) convertView.findViewById(R.id.lblWaiterSummaryAmount);
            convertView.setTag(this);
        }
    }

    /**
     * Swipe is allowed only at odd positions. Positions 0 and 2 return false, and 1 and 3 return
     * true.
     */
    @Override
    public boolean getSwipeEnableByPosition(int position) {
        if (position % 2 == 0) {
            return false;
        }
        return true;
    }
}
