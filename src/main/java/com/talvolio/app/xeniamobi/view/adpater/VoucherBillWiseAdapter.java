/*
 * Renders vouchers as swipeable rows that show the credit-side name, a labelled voucher number,
 * the voucher date and a total amount. Rows are recycled through a holder: one is created for each
 * newly inflated view and stored in the view's tag, and getView reads it back on every bind. The
 * voucher type string given at construction is put in front of every number label. Every position
 * reports swipe as enabled to the base swipe adapter.
 */
package com.talvolio.app.xeniamobi.view.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.domain.Voucher;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;

import java.util.List;

/**
 * Receipt adapter for displaying the list
 */
public class VoucherBillWiseAdapter extends BaseSwipListAdapter {

    private final Context context;
    private List<Voucher> objects;
    /**
     * Text placed in front of each row's voucher number; it is the same for all rows.
     */
    private String voucherType;
    private LayoutInflater mInflater;
    public VoucherBillWiseAdapter(Context context, List<Voucher> objects,String voucherType) {
        this.context = context;
        this.objects = objects;
        this.voucherType=voucherType;
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Looks up the four labels once. The constructor stores the holder as the view's tag, so later
     * binds skip findViewById.
     */
    class ViewHolder{
        TextView lblReceiptSummaryCustomerName;
        TextView lblReceiptSummaryItemDate;
        TextView lblReceiptSummaryItemNo;
        TextView lblReceiptSummaryItemAmount;

        public ViewHolder(View convertView) {
            lblReceiptSummaryCustomerName = convertView
                    .findViewById(R.id.lblReceiptSummaryCustomerName);
            lblReceiptSummaryItemDate = convertView
                    .findViewById(R.id.lblReceiptSummaryItemDate);
            lblReceiptSummaryItemNo = convertView
                    .findViewById(R.id.lblReceiptSummaryItemNo);
            lblReceiptSummaryItemAmount = convertView
                    .findViewById(R.id.lblReceiptSummaryItemAmount);
            // store as tag for convertView
            convertView.setTag(this);
        }
    }

    @Override
    public int getCount() {
        return objects == null ? 0 : objects.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row slot, not the voucher.
        return position;
    }

    @Override
    public Voucher getItem(int position) {
        // Unlike getCount, this has no null guard. getCount returns 0 for a null list, so no
        // position reaches this.
        return objects.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a newly inflated view gets a holder. A recycled convertView already carries one in
        // its tag, and the cast below relies on that.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.lay_receipt_summary_list_item, null);
            new ViewHolder(convertView);
        }

        ViewHolder tag = (ViewHolder) convertView.getTag();
        Voucher entryModel = getItem(position);
        if (entryModel != null) {
            // Prefix and number are joined, with nulls treated as empty. Prefix "RC" and number
            // "42" give "RC42"; if both are null the result is "".
            String number=(entryModel.getVoucherNoPrefix() == null ? "" : entryModel.getVoucherNoPrefix())+
                    (entryModel.getVoucherNo() == null ? "" : entryModel.getVoucherNo());
            String name=entryModel.getVoucherCrLName() == null ? "" : entryModel.getVoucherCrLName();
            tag.lblReceiptSummaryCustomerName.setText(name);
            // number is never null here, so only the empty check decides. With type "Receipt" and
            // "RC42" the label reads "Receipt #RC42"; with no number it reads "Receipt " alone.
            tag.lblReceiptSummaryItemNo.setText(voucherType +" "+((number==null||number.isEmpty())?"":"#"+number));
            // The stored date is parsed with a 'T' separator between date and time and is cut down
            // to year-month-day for display.
            tag.lblReceiptSummaryItemDate.setText(GeneralMethods.convertDateFormat(entryModel.getVoucherDate(),
                    "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"));
            // The total label text comes first, then the formatted amount. getVoucherAmount must
            // be non-null because doubleValue is called on it.
            tag.lblReceiptSummaryItemAmount.setText(context.getResources().getString(R.string.label_total)+ GeneralMethods.formatNumber(context,entryModel.getVoucherAmount().doubleValue()));
        }
        return convertView;
    }

    @Override
    public boolean getSwipeEnableByPosition(int position) {
        // Swipe is enabled on every position, so each row can be swiped.
        return true;
    }

}
