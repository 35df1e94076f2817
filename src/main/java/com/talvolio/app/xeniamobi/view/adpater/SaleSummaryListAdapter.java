/*
 * Binds a list of sales to rows of a swipeable list, showing each sale's date and time, invoice
 * number and net amount. Each row view carries its ViewHolder in its tag, so a recycled row skips
 * the view lookups.
 */
package com.talvolio.app.xeniamobi.view.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;

import java.util.List;

public class SaleSummaryListAdapter extends BaseSwipListAdapter {

    private final Context context;
    private LayoutInflater mInflater;
    private List<Sale> sales;

    public SaleSummaryListAdapter(Context context, List<Sale> sales) {
        this.context = context;
        this.sales = sales;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return sales == null ? 0 : sales.size();
    }

    @Override
    public Sale getItem(int position) {
        return sales.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered. The ViewHolder constructor
        // stores itself as the view's tag, which is why the new object is not kept in a variable.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.lay_sale_report_list_item, null);
            new SaleSummaryListAdapter.ViewHolder(convertView);
        }
        // Works for both fresh and recycled views, because every view made here gets its holder
        // tag at inflation.
        SaleSummaryListAdapter.ViewHolder holder = (SaleSummaryListAdapter.ViewHolder) convertView.getTag();
        Sale saleReport = (Sale) sales.get(position);
        if (saleReport != null) {
            // Reformats the stored timestamp into a date with a 12-hour clock and an AM/PM marker.
            holder.lblSaleReportItemInvoiceDate.setText(GeneralMethods.convertDateFormat(saleReport.getSalesDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd hh:mm aa"));
            // A null prefix or number becomes empty, so a sale with only a number shows just that
            // number.
            String salesNo = (saleReport.getSalesNoPrefix() == null ? "" : saleReport.getSalesNoPrefix()) +
                    (saleReport.getSalesNo() != null ? saleReport.getSalesNo() : "");
            holder.lblSaleReportItemInvoiceNo.setText(salesNo);
            holder.lblSaleReportItemAmount.setText(GeneralMethods.formatNumber(context, saleReport.getNetAmount()));
        }
        return convertView;
    }

    class ViewHolder {
        TextView lblSaleReportItemInvoiceDate, lblSaleReportItemInvoiceNo, lblSaleReportItemAmount;

        public ViewHolder(View convertView) {
            lblSaleReportItemInvoiceDate = (TextView) convertView.findViewById(R.id.lblSaleReportItemInvoiceDate);
            lblSaleReportItemInvoiceNo = (TextView) convertView.findViewById(R.id.lblSaleReportItemInvoiceNo);
            lblSaleReportItemAmount = (TextView) convertView.findViewById(R.id.lblSaleReportItemAmount);
            convertView.setTag(this);
        }
    }

    @Override
    public boolean getSwipeEnableByPosition(int position) {
        // Swipe is enabled on every position, so each row can be swiped.
        return true;
    }
}
