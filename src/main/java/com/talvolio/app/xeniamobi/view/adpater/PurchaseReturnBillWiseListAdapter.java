/*
 * Turns a list of purchase returns into rows of a swipeable list, one row per return showing
 * vendor, number, date and total. The constructor keeps the caller's list, which getCount and
 * getItem then read. getView inflates a new row or reuses a recycled one, reaches its labels
 * through a ViewHolder stored as the view's tag, and fills them from the item at that position.
 */
package com.talvolio.app.xeniamobi.view.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.domain.PurchaseReturn;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;

import java.util.List;

public class PurchaseReturnBillWiseListAdapter extends BaseSwipListAdapter {
    /**
     * Kept by reference and never copied, so changes the caller makes to the list show up on the
     * next redraw; a null list reports zero rows.
     */
    private List<PurchaseReturn> objects;
    private LayoutInflater mInflater;
    private final Context context;

    public PurchaseReturnBillWiseListAdapter(Context context, List<PurchaseReturn> objects) {
        this.context=context;
        this.objects = objects;
        this.mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return objects == null ? 0 : objects.size();
    }

    @Override
    public PurchaseReturn getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so an id matches the same return only while the list
        // order stays unchanged.
        return position;
    }

    @Override
    public boolean getSwipeEnableByPosition(int position) {
        // Swipe is enabled on every position, so each row can be swiped.
        return true;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            view = View.inflate(context, R.layout.lay_purchase_return_bill_wise_list_item, null);
            // The ViewHolder constructor sets itself as the view's tag, so the getTag call below
            // returns this holder for a new row and the cached holder for a recycled one.
            holder = new ViewHolder(view);
        }
        holder = (ViewHolder) view.getTag();
        PurchaseReturn item = getItem(position);
        if (item != null) {
            String vendorName = "";
            String prrNo = "";
            if(item != null) {
                // Prefix and number are joined with nulls dropped: prefix "PR" and number 12 give
                // "PR12". If both are null the string stays empty, and the label below then leaves
                // out the "#".
                prrNo += (item.getPrrNoPrefix() == null ? "" : item.getPrrNoPrefix())
                        + (item.getPrrNumber() == null ? "" : item.getPrrNumber());
                vendorName = item.getPrrVendorName() == null ? "" : item.getPrrVendorName();

            }
            holder.lblPRRBillWiseVendorName.setText(vendorName);
            // The status label is hidden on every row of this list.
            holder.lblPRRBillWiseStatus.setVisibility(View.GONE);
            holder.lblPRRBillWiseItemNo.setText(context.getResources().getString(R.string.PurchaseReturnText)+(prrNo == null || prrNo.isEmpty()?"":"#"+prrNo));
            // Reads a timestamp in the pattern yyyy-MM-dd'T'HH:mm:ss and keeps only the
            // year-month-day part.
            holder.lblPRRBillWiseItemDate.setText(GeneralMethods.convertDateFormat(item.getPrrDate(),"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd"));
            // The total amount must be non-null, since doubleValue is called on it directly.
            holder.lblPRRBillWiseItemAmount.setText(context.getResources()
                    .getString(R.string.label_total)+GeneralMethods.formatNumber(context, item.getPrrTotalAmount().doubleValue()));

        }
        return view;
    }

    /**
     * Looks up the five labels once per inflated row, so rebinding a recycled row skips the
     * findViewById calls.
     */
    class ViewHolder {
        TextView lblPRRBillWiseVendorName;
        TextView lblPRRBillWiseStatus;
        TextView lblPRRBillWiseItemDate;
        TextView lblPRRBillWiseItemNo;
        TextView lblPRRBillWiseItemAmount;

        public ViewHolder(View view) {
            lblPRRBillWiseVendorName = (TextView) view.findViewById(R.id.lblPRRBillWiseVendorName);
            lblPRRBillWiseStatus = (TextView) view.findViewById(R.id.lblPRRBillWiseStatus);
            lblPRRBillWiseItemDate = (TextView) view.findViewById(R.id.lblPRRBillWiseItemDate);
            lblPRRBillWiseItemNo = (TextView) view.findViewById(R.id.lblPRRBillWiseItemNo);
            lblPRRBillWiseItemAmount = (TextView) view.findViewById(R.id.lblPRRBillWiseItemAmount);


            view.setTag(this);
        }

    }

}
