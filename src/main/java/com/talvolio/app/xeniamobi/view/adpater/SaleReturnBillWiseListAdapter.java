/*
 * Feeds a swipeable list of sale return bills, following the ListView adapter pattern of
 * BaseSwipListAdapter. getView inflates a row only when no recycled view is passed in, and the
 * ViewHolder stores itself as the view's tag so later calls can get the labels back with getTag.
 * Each row shows the customer name, bill number, date and total.
 */
package com.talvolio.app.xeniamobi.view.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.domain.SaleReturn;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;

import java.util.List;

public class SaleReturnBillWiseListAdapter extends BaseSwipListAdapter {

    private final Context context;
    private LayoutInflater mInflater;

    /**
     * Rows come from this list in its own order; a null list reports zero rows.
     */
    private List<SaleReturn> objects;

    public SaleReturnBillWiseListAdapter(Context context, List<SaleReturn> objects) {
        this.context = context;
        this.objects = objects;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // get item count
        return objects == null ? 0 : objects.size();

    }

    @Override
    public SaleReturn getItem(int position) {
        // No bounds or null check here; the position comes from the list view and must be below
        // getCount.
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            // Inflated with a null parent, so the row's root layout parameters are not applied
            // from a parent.
            convertView = View.inflate(context,
                    R.layout.lay_sale_return_bill_wise_list_item,
                    null);
            // Building the holder tags the view with it, and the getTag below relies on that for
            // new and recycled rows alike.
            holder = new ViewHolder(convertView);
        }

        holder = (ViewHolder) convertView.getTag();

        SaleReturn data = getItem(position);

        // A null item leaves the labels untouched, so a recycled row keeps whatever it showed
        // before.
        if (data != null) {
            // display list
            String billNo = (data.getSarNoPrefix() == null ? "" : data.getSarNoPrefix())
                    + (data.getSarNumber() == null ? "" : data.getSarNumber());
            String customerName = data.getSarCustomerName() == null ? "" : data.getSarCustomerName();

            holder.lblSRBillWiseCustomerName.setText(customerName);
            // The #number suffix appears only when prefix or number is present; prefix SR and
            // number 7 give the OrderText string followed by #SR7.
            holder.lblSRBillWiseItemNo.setText(context.getResources().getString(R.string.OrderText) + (billNo == null || billNo.isEmpty() ? "" : ("#" + billNo)));
            // Only the year-month-day part of the stored yyyy-MM-ddTHH:mm:ss date is shown.
            holder.lblSRBillWiseItemDate.setText(GeneralMethods.convertDateFormat(data.getSarDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"));
            holder.lblSRBillWiseItemAmount.setText(context.getResources().getString(R.string.label_total) + GeneralMethods.formatNumber(context, data.getSarTotalAmount()));
        }
        return convertView;
    }

    class ViewHolder {
        TextView lblSRBillWiseCustomerName;
        TextView lblSRBillWiseItemDate;
        TextView lblSRBillWiseItemNo;
        TextView lblSRBillWiseItemAmount;

        public ViewHolder(View view) {
            lblSRBillWiseCustomerName =  view.findViewById(R.id.lblSRBillWiseCustomerName);
            lblSRBillWiseItemDate = view.findViewById(R.id.lblSRBillWiseItemDate);
            lblSRBillWiseItemNo = view.findViewById(R.id.lblSRBillWiseItemNo);
            lblSRBillWiseItemAmount = view.findViewById(R.id.lblSRBillWiseItemAmount);

            // Stores the holder on the row so recycled views skip the findViewById lookups.
            view.setTag(this);
        }
    }

    @Override
    public boolean getSwipeEnableByPosition(int position) {
        // Swipe is enabled on every position, so each bill row can be swiped.
        return true;
    }
}
