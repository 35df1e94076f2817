/*
 * Backs a swipe-capable list of sale orders, with one row per order giving the customer, status,
 * order number, date and total. It answers count, item and view requests from the list it was
 * given. getView inflates a row only when no recycled view is supplied, and the row's ViewHolder
 * rides along in the view's tag so later binds skip the view lookups.
 */
package com.talvolio.app.xeniamobi.view.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.domain.SaleOrder;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;

import java.util.List;

public class SaleOrderBillWiseListAdapter extends BaseSwipListAdapter {
    /* This Class is responsible for displaying Sale Order List (BILL WISE)*/
    private List<SaleOrder> objects;
    private final Context context;
    private LayoutInflater mInflater;
    /*Constructor to initialize it*/
    public SaleOrderBillWiseListAdapter(Context context, List<SaleOrder> objects) {
        this.context = context;
        this.objects = objects;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        // A null list counts as empty.
        return objects == null ? 0 : objects.size();
    }

    public SaleOrder getItem(int position) {
        return objects.get(position);
    }

    public long getItemId(int position) {
        // Row ids are just positions, so they are not stable when the list changes.
        return position;
    }
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is built only when there is nothing to recycle; the ViewHolder constructor
        // stores itself as the tag, so the line below finds a holder for new and recycled rows
        // alike.
        if (convertView==null){
			convertView= View.inflate(context,R.layout.lay_sale_order_bill_wise_list_item, null);
            holder= new ViewHolder(convertView);
        }
        holder = (ViewHolder) convertView.getTag();
        SaleOrder item = getItem(position);
        // A null item leaves whatever text the recycled row last held.
        if (item != null) {
            String orderNo = (item.getSaoNoPrefix() == null ? "" : item.getSaoNoPrefix()) + ""+(item.getSaoNumber() == null ?"":item.getSaoNumber()),customerName = item.getSaoCustomerName() == null?"":item.getSaoCustomerName();
            holder.lblSOBillWiseCustomerName.setText(customerName);
            // A missing status is shown as "PENDING".
            holder.lblSOBillWiseStatus.setText(item.getStatus() == null ? "PENDING":item.getStatus());
            // Prefix "SO" and number 5 give "SO5", shown after the OrderText label as "#SO5"; with
            // both null, only the label appears.
            holder.lblSOBillWiseItemNo.setText(context.getResources().getString(R.string.OrderText)+((orderNo != null && !orderNo.isEmpty()) ? "#" + orderNo : ""));
            holder.lblSOBillWiseItemDate.setText(GeneralMethods.convertDateFormat(item.getSaoDate(),"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd"));
            // Total amount is unwrapped with doubleValue, so it must be non-null.
            holder.lblSOBillWiseItemAmount.setText(context.getResources().getString(R.string.label_total)+ GeneralMethods.formatNumber(context,item.getSaoTotalAmount().doubleValue()));
        }
        return convertView;
    }
    /**
     * Returns true for every position, so every row can be swiped.
     */
    @Override
    public boolean getSwipeEnableByPosition(int position) {
       // Swipe is enabled on every position.
       return true;
    }
    class ViewHolder {
        TextView lblSOBillWiseCustomerName;
        TextView lblSOBillWiseStatus;
        TextView lblSOBillWiseItemDate;
        TextView lblSOBillWiseItemNo;
        TextView lblSOBillWiseItemAmount;
        public ViewHolder (View view){
            lblSOBillWiseCustomerName = (TextView) view.findViewById(R.id.lblSOBillWiseCustomerName);
            lblSOBillWiseStatus = (TextView) view.findViewById(R.id.lblSOBillWiseStatus);
            lblSOBillWiseItemDate = (TextView) view.findViewById(R.id.lblSOBillWiseItemDate);
            lblSOBillWiseItemNo = (TextView) view.findViewById(R.id.lblSOBillWiseItemNo);
            lblSOBillWiseItemAmount = (TextView) view.findViewById(R.id.lblSOBillWiseItemAmount);
            // The tag is how getView gets the holder back from a recycled view.
            view.setTag(this);
        }
    }
}
