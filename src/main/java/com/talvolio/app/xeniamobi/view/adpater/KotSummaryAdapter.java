/*
 * Backs a swipeable list with one row per KOT, showing its date, number and net amount. getView
 * reuses recycled rows through a ViewHolder that stores itself as the row's tag. getCount treats a
 * null list as empty, while getItem and getView index the list directly.
 */
package com.talvolio.app.xeniamobi.view.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.domain.KOT;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;

import java.util.List;

/**
 * KotSummaryAdapter used to show KOT's in order list.
 */

public class KotSummaryAdapter extends BaseSwipListAdapter {

    private final Context context;
    private List<KOT> kots;
    private LayoutInflater mInflater;

    public KotSummaryAdapter(Context context, List<KOT> kots) {
        this.context = context;
        this.kots = kots;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public boolean getSwipeEnableByPosition(int position) {
        // Swipe is enabled on every position, so each row can be swiped.
        return true;
    }

    @Override
    public int getCount() {
        return kots == null ? 0 : kots.size();
    }

    @Override
    public KOT getItem(int position) {
        return kots.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            // The new ViewHolder attaches itself to the row with setTag, so its reference is not
            // kept here; the getTag call below depends on that.
            convertView = View.inflate(context, R.layout.lay_sale_report_list_item, null);
            new ViewHolder(convertView);
        }

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        KOT kot = kots.get(position);
        if (kot != null) {
            // The stored date is parsed with the first pattern and shown in 12-hour form with an
            // AM/PM marker, so a 13:05 time appears as 01:05 PM.
            viewHolder.lblSaleReportItemInvoiceDate.setText(GeneralMethods.convertDateFormat(kot.getKotDate(),
                    "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd hh:mm aa"));

            // A null prefix or number becomes empty text; prefix "K" with number 12 gives "K12",
            // and a null prefix with 12 gives "12".
            String invoiceNo = (kot.getKotNoPrefix() == null ? "" : kot.getKotNoPrefix()) + (kot.getKotNo() != null ? kot.getKotNo() : "");
            viewHolder.lblSaleReportItemInvoiceNo.setText(invoiceNo);
            viewHolder.lblSaleReportItemAmount.setText(GeneralMethods.formatNumber(context, kot.getNetAmount()));
        }
        return convertView;
    }

    /**
     * Built once per inflated row and found again later through the row's tag.
     */
    class ViewHolder {
        TextView lblSaleReportItemInvoiceDate;
        TextView lblSaleReportItemInvoiceNo;
        TextView lblSaleReportItemAmount;

        public ViewHolder(View view) {
            lblSaleReportItemInvoiceDate = (TextView) view.findViewById(R.id.lblSaleReportItemInvoiceDate);
            lblSaleReportItemInvoiceNo = (TextView) view.findViewById(R.id.lblSaleReportItemInvoiceNo);
            lblSaleReportItemAmount = (TextView) view.findViewById(R.id.lblSaleReportItemAmount);
            view.setTag(this);
        }
    }

}
