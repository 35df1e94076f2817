package com.talvolio.app.xeniamobi.view.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.domain.Purchase;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;

import java.util.List;

/**
 * Shows one row per purchase bill with vendor name, bill number, date and total. Rows are recycled
 * through the ViewHolder stored in each row's tag.
 */
public class PurchaseBillWiseListAdapter extends BaseSwipListAdapter {
    private final Context context;
    private List<Purchase> objects;
    private LayoutInflater mInflater;

    public PurchaseBillWiseListAdapter(Context context,  List<Purchase> objects) {
        this.context = context;
        this.objects = objects;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Get the total size of the array.
     *
     * @return The total size of the array.
     */
    @Override
    public int getCount() {
        // A null list is treated as empty, so the list shows no rows.
        return objects == null ? 0 : objects.size();
    }

    /**
     * Get the item at a particular position.
     *
     * @param position Position of the item in the array.
     *
     * @return The item at the position given.
     */
    @Override
    public Purchase getItem(int position) {
        return objects.get(position);
    }

    /**
     * Return a view to display the item at the given position.
     *
     * @param position    Position of the item for which to return the view.
     * @param convertView Existing view to reuse if possible.
     * @param parent      Parent that the view will be attached to.
     *
     * @return View at the given position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.lay_purchase_bill_wise_list_item, null);
            // The holder constructor stores itself as the view's tag. That is why the local is not
            // used: the tag lookup below finds it for new and recycled rows alike.
            ViewHolder holder = new ViewHolder(convertView);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        Purchase purchase = (Purchase) getItem(position);

        if (purchase != null) {
            // A null bill number becomes empty, so the label below is only the purchase text with
            // no "#" suffix.
            String No = purchase.getPurNumber() == null ? "" : purchase.getPurNumber();
            String customerName = purchase.getPurVendorName() == null ? "" : purchase.getPurVendorName();

            holder.lblPURBillWiseCustomerName.setText(customerName.toString());
            holder.lblPURBillWiseStatus.setVisibility(View.GONE);
            holder.lblPURBillWiseItemNo.setText(context.getResources().getString(R.string.PurchaseText) + ((No != null && !No.isEmpty()) ? "#" + No : ""));
            // The stored timestamp is in "yyyy-MM-dd'T'HH:mm:ss" form. Only the "yyyy-MM-dd" date
            // part is shown.
            holder.lblPURBillWiseItemDate.setText(GeneralMethods.convertDateFormat(purchase.getPurDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"));
            holder.lblPURBillWiseItemAmount.setText(context.getResources().getString(R.string.label_total) + GeneralMethods.formatNumber(context, purchase.getPurTotalAmount()));
        }


        return convertView;
    }

    /**
     * Returns the ID of the item at the given position, where the ID is a long type that uniquely identifies
     * the position within the adapter.
     *
     * @param position The position of the item being queried.
     *
     * @return The ID of the item at the given position.
     */
    @Override
    public long getItemId(int position) {
        // The id is the row position, so it changes when the list is reordered or filtered.
        return position;
    }

    /**
     * Check if the swipe option should be enabled for the specific item at position.
     *
     * @param position The position of the item in the data set.
     *
     * @return {@code true} if swipe option is enabled, {@code false} otherwise.
     */
    @Override
    public boolean getSwipeEnableByPosition(int position) {
        // Swipe is enabled on every position, so each row can be swiped.
        return true;
    }

    class ViewHolder {
        TextView lblPURBillWiseCustomerName;
        TextView lblPURBillWiseStatus;
        TextView lblPURBillWiseItemDate;
        TextView lblPURBillWiseItemNo;
        TextView lblPURBillWiseItemAmount;

        public ViewHolder(View view) {
            lblPURBillWiseCustomerName = view.findViewById(R.id.lblPURBillWiseCustomerName);
            lblPURBillWiseStatus = view.findViewById(R.id.lblPURBillWiseStatus);
            lblPURBillWiseItemDate = view.findViewById(R.id.lblPURBillWiseItemDate);
            lblPURBillWiseItemNo = view.findViewById(R.id.lblPURBillWiseItemNo);
            lblPURBillWiseItemAmount = view.findViewById(R.id.lblPURBillWiseItemAmount);

            // Tagging the row with its holder lets getView reuse the view lookups when a row is
            // recycled.
            view.setTag(this);
        }
    }
}
