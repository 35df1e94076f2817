/*
 * Shows purchase returns in a RecyclerView with a search filter and edit, delete, print and share
 * buttons on each row. Two lists are kept: the full source list, used only for matching, and the
 * filtered list that rows bind from and clicks read. getFilter builds a Filter whose result
 * replaces the filtered list and redraws every row. Clicks and permission checks go through a
 * listener supplied by the hosting screen.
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
import com.talvolio.app.xeniamobi.model.domain.PurchaseReturn;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;

import java.util.ArrayList;
import java.util.List;

public class PurchaseReturnListAdapter extends RecyclerView.Adapter<PurchaseReturnListAdapter.PurchaseReturnViewHolder> implements Filterable {
    /**
     * Used in every holder constructor and every click, so it must be non-null before RecyclerView
     * creates the first holder.
     */
    private PurchaseReturnAdapterListener mPurchaseReturnAdapterListener;
    private Context context;
    /**
     * The full list, read only by performFiltering; filtering never reassigns it.
     */
    private List<PurchaseReturn> purchaseReturnList;
    /**
     * Starts as the same reference as the full list and is later swapped for a filter result;
     * getItemCount, binding and clicks all index into it.
     */
    private List<PurchaseReturn> purchaseReturnListFiltered;

    public class PurchaseReturnViewHolder extends RecyclerView.ViewHolder{
        public TextView lblPurchaseReturnVendorName, lblPurchaseReturnWarehouseName, lblPurchaseReturnNumber,
                lblPurchaseReturnDate, lblPurchaseReturnAmount;
        public ImageButton btnPurchaseReturnEdit, btnPurchaseReturnDelete, btnPurchaseReturnPrint, btnPurchaseReturnShare;

        public PurchaseReturnViewHolder(View view){
            super(view);
            lblPurchaseReturnVendorName = (TextView) view.findViewById(R.id.lblPurchaseReturnVendorName);
            lblPurchaseReturnWarehouseName = (TextView) view.findViewById(R.id.lblPurchaseReturnWarehouseName);
            lblPurchaseReturnNumber = (TextView) view.findViewById(R.id.lblPurchaseReturnNumber);
            lblPurchaseReturnDate = (TextView) view.findViewById(R.id.lblPurchaseReturnDate);
            lblPurchaseReturnAmount = (TextView) view.findViewById(R.id.lblPurchaseReturnAmount);
            btnPurchaseReturnEdit = (ImageButton) view.findViewById(R.id.btnPurchaseReturnEdit);
            btnPurchaseReturnDelete = (ImageButton) view.findViewById(R.id.btnPurchaseReturnDelete);
            btnPurchaseReturnPrint = (ImageButton) view.findViewById(R.id.btnPurchaseReturnPrint);
            btnPurchaseReturnShare = (ImageButton) view.findViewById(R.id.btnPurchaseReturnShare);

            // Each click reads the item at the holder's current adapter position in the filtered
            // list, so after a search the callback gets the return shown on that row.
            btnPurchaseReturnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPurchaseReturnAdapterListener.onEditClick(purchaseReturnListFiltered.get(getAdapterPosition()));
                }
            });

            btnPurchaseReturnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPurchaseReturnAdapterListener.onDeleteClick(purchaseReturnListFiltered.get(getAdapterPosition()));
                }
            });

            btnPurchaseReturnPrint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPurchaseReturnAdapterListener.onPrintClick(purchaseReturnListFiltered.get(getAdapterPosition()));
                }
            });

            btnPurchaseReturnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPurchaseReturnAdapterListener.onShareClick(purchaseReturnListFiltered.get(getAdapterPosition()));
                }
            });

            // Edit and delete visibility is set once, when the holder is created, from the
            // listener's answer for the key passed. Binding never changes it, so a change in
            // permission only affects holders created afterwards.
            if(mPurchaseReturnAdapterListener.isAccessPermissionEnabled("SALE_RETURN_EDIT")){
                btnPurchaseReturnEdit.setVisibility(View.VISIBLE);
            }else{
                btnPurchaseReturnEdit.setVisibility(View.GONE);
            }

            if(mPurchaseReturnAdapterListener.isAccessPermissionEnabled("SALE_RETURN_DELETE")){
                btnPurchaseReturnDelete.setVisibility(View.VISIBLE);
            }else{
                btnPurchaseReturnDelete.setVisibility(View.GONE);
            }
        }
    }

    public PurchaseReturnListAdapter(Context context, List<PurchaseReturn> purchaseReturnList, PurchaseReturnAdapterListener purchaseReturnAdapterListener) {
        this.context = context;
        this.purchaseReturnList = purchaseReturnList;
        this.purchaseReturnListFiltered = purchaseReturnList;
        this.mPurchaseReturnAdapterListener = purchaseReturnAdapterListener;
    }

    @Override
    public PurchaseReturnViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lay_purchase_return_list_item, parent, false);
        return new PurchaseReturnViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PurchaseReturnViewHolder holder, int position) {
        PurchaseReturn purchaseReturn = purchaseReturnListFiltered.get(position);
        holder.lblPurchaseReturnVendorName.setText(purchaseReturn.getPrrVendorName());
        holder.lblPurchaseReturnWarehouseName.setText(purchaseReturn.getPrrWarehouseName());
        // The label text is followed directly by prefix and number with nulls dropped and no
        // separator: prefix "PR" and number 12 give the ReturnText string plus "PR12".
        holder.lblPurchaseReturnNumber.setText(context.getResources().getString(R.string.ReturnText)+(purchaseReturn.getPrrNoPrefix() == null?"":purchaseReturn.getPrrNoPrefix())+(purchaseReturn.getPrrNumber() == null?"":purchaseReturn.getPrrNumber()));
        // Keeps only the year-month-day part of a timestamp in the yyyy-MM-dd'T'HH:mm:ss pattern.
        holder.lblPurchaseReturnDate.setText(GeneralMethods.convertDateFormat(purchaseReturn.getPrrDate(),"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd"));
        // The total amount must be non-null, because doubleValue is called on it directly.
        holder.lblPurchaseReturnAmount.setText(context.getResources().getString(R.string.label_total)+GeneralMethods.formatNumber(context, purchaseReturn.getPrrTotalAmount().doubleValue()));
    }

    @Override
    public int getItemCount() {
        return purchaseReturnListFiltered == null?0: purchaseReturnListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        // Each call returns a fresh Filter. Android runs performFiltering on a worker thread and
        // publishResults on the UI thread, so the displayed list is swapped only on the UI thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The search key must be non-null, since toString is called on it directly.
                String searchKey = charSequence.toString();
                List<PurchaseReturn> resultList;
                // An empty key gives back the full list reference itself, which undoes any earlier
                // search.
                if (searchKey.isEmpty()) {
                    resultList = purchaseReturnList;
                } else {
                    List<PurchaseReturn> filteredList = new ArrayList<>();
                    for (PurchaseReturn purchaseReturn : purchaseReturnList) {
                        // Matching is a case-insensitive substring test on the vendor name or the
                        // return number. Once a key is entered, the vendor name must be non-null
                        // for every item; a null return number never matches.
                        if (purchaseReturn.getPrrVendorName().toLowerCase().contains(searchKey.toLowerCase())
                                || purchaseReturn.getPrrVendorName().toLowerCase().contains(searchKey.toLowerCase())
                                || (purchaseReturn.getPrrNumber() != null && purchaseReturn.getPrrNumber().toString().toLowerCase().contains(searchKey.toLowerCase()))) {
                            filteredList.add(purchaseReturn);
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
                // Replaces the displayed list and redraws every row, not just the rows that
                // changed.
                purchaseReturnListFiltered = (ArrayList<PurchaseReturn>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Implemented by the hosting screen: the permission check is asked once per holder, and each
     * callback receives the return on the clicked row.
     */
    public interface PurchaseReturnAdapterListener {
        boolean isAccessPermissionEnabled(String key);
        void onEditClick(PurchaseReturn purchaseReturn);
        void onDeleteClick(PurchaseReturn purchaseReturn);
        void onPrintClick(PurchaseReturn purchaseReturn);
        void onShareClick(PurchaseReturn purchaseReturn);
    }
}
