/*
 * Shows sale returns in a RecyclerView, narrows them by search text, and passes button taps back
 * to a listener. The adapter holds the full source list and the shown list, and both start as the
 * same list object. The filter builds a new shown list from the full list, and publishResults
 * swaps it in and redraws. Binding, item count and button taps all read the shown list, so a
 * tapped position maps to the row that was drawn. The listener also decides, once per view holder,
 * whether the edit and delete buttons appear.
 */
package com.talvolio.app.xeniamobi.view.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.domain.SaleReturn;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;

import java.util.ArrayList;
import java.util.List;

public class SaleReturnListAdapter extends RecyclerView.Adapter<SaleReturnListAdapter.SaleReturnViewHolder> implements Filterable {

    private Context context;
    /**
     * The full list that every filter pass searches. The constructor keeps the caller's list by
     * reference, so the filter sees later changes the caller makes to it.
     */
    private List<SaleReturn> saleReturnList;
    /**
     * The rows currently shown. It starts as the same object as saleReturnList, and only
     * publishResults replaces it.
     */
    private List<SaleReturn> saleReturnListFiltered;
    private SaleReturnAdapterListener mSaleReturnAdapterListener;

    public SaleReturnListAdapter(Context context, List<SaleReturn> saleReturnList, SaleReturnAdapterListener mSaleReturnAdapterListener) {
        this.context = context;
        this.saleReturnList = saleReturnList;
        this.saleReturnListFiltered = saleReturnList;
        this.mSaleReturnAdapterListener = mSaleReturnAdapterListener;
    }

    /**
     * Callbacks the host supplies. isAccessPermissionEnabled is asked with "SALE_RETURN_EDIT" and
     * "SALE_RETURN_DELETE" to decide which buttons are visible.
     */
    public interface SaleReturnAdapterListener {
        void onEditClick(SaleReturn saleReturn);
        void onDeleteClick(SaleReturn saleReturn);
        void onPrintClick(SaleReturn saleReturn);
        void onShareClick(SaleReturn saleReturn);
        boolean isAccessPermissionEnabled(String accessPermissionName);
    }

    public class SaleReturnViewHolder extends RecyclerView.ViewHolder {
        public TextView lblSaleReturnNumber, lblSaleReturnStatus, lblSaleReturnCustomerName, lblSaleReturnDate,
                lblSaleReturnAmount, lblSaleReturnBalanceAmount, lblSaleReturnType;
        public ImageButton btnSaleReturnEdit, btnSaleReturnDelete, btnSaleReturnPrint, btnSaleReturnShare;

        public SaleReturnViewHolder(View view) {
            super(view);
            lblSaleReturnCustomerName = (TextView) view.findViewById(R.id.lblSaleReturnCustomerName);
            lblSaleReturnStatus = (TextView) view.findViewById(R.id.lblSaleReturnStatus);
            lblSaleReturnNumber = (TextView) view.findViewById(R.id.lblSaleReturnNumber);
            lblSaleReturnDate = (TextView) view.findViewById(R.id.lblSaleReturnDate);
            lblSaleReturnAmount = (TextView) view.findViewById(R.id.lblSaleReturnAmount);
            lblSaleReturnBalanceAmount = (TextView) view.findViewById(R.id.lblSaleReturnBalanceAmount);
            lblSaleReturnType = (TextView) view.findViewById(R.id.lblSaleReturnType);
            btnSaleReturnEdit = (ImageButton) view.findViewById(R.id.btnSaleReturnEdit);
            btnSaleReturnDelete = (ImageButton) view.findViewById(R.id.btnSaleReturnDelete);
            btnSaleReturnPrint = (ImageButton) view.findViewById(R.id.btnSaleReturnPrint);
            btnSaleReturnShare = (ImageButton) view.findViewById(R.id.btnSaleReturnShare);

            btnSaleReturnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read at tap time rather than captured at bind time, so
                    // a tap indexes the shown list as it is after any filtering.
                    mSaleReturnAdapterListener.onEditClick(saleReturnListFiltered.get(getAdapterPosition()));
                }
            });
            btnSaleReturnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mSaleReturnAdapterListener.onDeleteClick(saleReturnListFiltered.get(getAdapterPosition()));
                }
            });
            btnSaleReturnPrint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mSaleReturnAdapterListener.onPrintClick(saleReturnListFiltered.get(getAdapterPosition()));
                }
            });
            btnSaleReturnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mSaleReturnAdapterListener.onShareClick(saleReturnListFiltered.get(getAdapterPosition()));
                }
            });

            // Permissions are checked only when a holder is created, not on each bind. A
            // permission change therefore reaches only holders created afterwards.
            if (mSaleReturnAdapterListener.isAccessPermissionEnabled("SALE_RETURN_EDIT")) {
                btnSaleReturnEdit.setVisibility(View.VISIBLE);
            } else {
                btnSaleReturnEdit.setVisibility(View.GONE);
            }

            if (mSaleReturnAdapterListener.isAccessPermissionEnabled("SALE_RETURN_DELETE")) {
                btnSaleReturnDelete.setVisibility(View.VISIBLE);
            } else {
                btnSaleReturnDelete.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public SaleReturnViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so layout params are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_sale_return_list_item, parent, false);
        return new SaleReturnViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SaleReturnViewHolder holder, int position) {
        SaleReturn saleReturnItem = saleReturnListFiltered.get(position);
        holder.lblSaleReturnCustomerName.setText(saleReturnItem.getSarCustomerName());

        // For example, with total 100 and paid 0 the status is Unpaid. Paid 40 gives Partial, and
        // paid 100 or 120 gives Paid. A total of 0 or below is Paid whatever was paid.
        String status;
        if (saleReturnItem.getSarTotalAmount() > 0) {
            if (saleReturnItem.getSarPaidAmount() == 0) {
                status = "Unpaid";
            } else if (saleReturnItem.getSarTotalAmount() > saleReturnItem.getSarPaidAmount()) {
                status = "Partial";
            } else {
                status = "Paid";
            }
        } else {
            status = "Paid";
        }

        holder.lblSaleReturnStatus.setText(context.getResources().getString(R.string.StatusText)+status);
        // A null prefix or number becomes empty text. For example, prefix "SR-" and number 12 give
        // the label text followed by "SR-12".
        holder.lblSaleReturnNumber.setText(context.getResources().getString(R.string.ReturnText) +
                (saleReturnItem.getSarNoPrefix()==null ? "" : saleReturnItem.getSarNoPrefix()) +
                (saleReturnItem.getSarNumber()==null ? "" : saleReturnItem.getSarNumber())
        );
        // Turns a timestamp of the form date, 'T', time into its date part only.
        holder.lblSaleReturnDate.setText(GeneralMethods.convertDateFormat(saleReturnItem.getSarDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"));
        holder.lblSaleReturnAmount.setText(context.getResources().getString(R.string.label_total)+
                GeneralMethods.formatNumber(context, saleReturnItem.getSarTotalAmount()));
        // The balance is total minus paid. For example, 100 − 40 shows 60, and paying more than
        // the total gives a negative balance.
        holder.lblSaleReturnBalanceAmount.setText(context.getResources().getString(R.string.BalanceText)+
                GeneralMethods.formatNumber(context, saleReturnItem.getSarTotalAmount() - saleReturnItem.getSarPaidAmount()));
        // A null or empty type clears the label, so a reused holder does not keep an earlier row's
        // type. "SALE_RETURN" shows SALE RETURN, and any other non-empty value shows DAMAGE
        // RETURN.
        if (saleReturnItem.getSarReturnType() == null || saleReturnItem.getSarReturnType().equals("")) {
            holder.lblSaleReturnType.setText("");
        } else {
            holder.lblSaleReturnType.setText(saleReturnItem.getSarReturnType().equals("SALE_RETURN") ? "SALE RETURN" : "DAMAGE RETURN");
        }
    }

    @Override
    public int getItemCount() {
        // A null shown list counts as zero rows.
        return saleReturnListFiltered == null ? 0 : saleReturnListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        // Each call builds a new Filter object, and every one of them writes to the same
        // saleReturnListFiltered.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Empty text restores the full list itself. Otherwise it keeps rows whose customer
                // name or number contains the text, ignoring case; a null customer name or number
                // never matches.
                String charString = charSequence.toString();
                List<SaleReturn> resultList;
                if (charString.isEmpty()) {
                    resultList = saleReturnList;
                } else {
                    List<SaleReturn> filteredList = new ArrayList<>();
                    for (SaleReturn row : saleReturnList) {
                        // Both sides are lower-cased, and the number is compared through its
                        // toString. The prefix is not searched, so "12" matches number 112 but
                        // "SR" matches only a customer name.
                        if ((row.getSarCustomerName() != null && row.getSarCustomerName().toLowerCase().contains(charString.toLowerCase())) ||
                            (row.getSarCustomerName() != null && row.getSarCustomerName().toLowerCase().contains(charString.toLowerCase())) ||
                            (row.getSarNumber() != null && row.getSarNumber().toString().toLowerCase().contains(charString.toLowerCase()))) {
                            filteredList.add(row);
                        }
                    }
                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces the shown list and redraws every row, since no per-item change is
                // tracked.
                saleReturnListFiltered = (ArrayList<SaleReturn>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
