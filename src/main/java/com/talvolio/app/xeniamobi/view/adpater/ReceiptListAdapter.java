/*
 * Lists receipt vouchers in a RecyclerView, with a search filter and edit, delete, print and share
 * buttons on each row. The full voucher list feeds the search, and a second, filtered list is what
 * rows bind from and what clicks read. The filter matches on the debit ledger name or the voucher
 * number and swaps in its result on the UI thread. Permission checks and button actions go to a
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
import com.talvolio.app.xeniamobi.model.domain.Voucher;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;

import java.util.ArrayList;
import java.util.List;

public class ReceiptListAdapter extends RecyclerView.Adapter<ReceiptListAdapter.VoucherViewHolder> implements Filterable {
    /**
     * Called from each holder constructor and click, so it must be set before RecyclerView creates
     * any holder.
     */
    private VoucherAdapterListener mVoucherAdapterListener;
    private Context context;
    private List<Voucher> voucherList;
    /**
     * Starts as the same reference as voucherList and is replaced by each filter result; counting,
     * binding and clicks all index into it.
     */
    private List<Voucher> voucherListFiltered;

    public class VoucherViewHolder extends RecyclerView.ViewHolder {
        public TextView lblVoucherFrom, lblVoucherNo, lblVoucherDate, lblVoucherTo;
        public ImageButton btnVoucherEdit, btnVoucherPrint, btnVoucherDelete, btnVoucherShare;

        public VoucherViewHolder(View view) {
            super(view);
            lblVoucherFrom = (TextView) view.findViewById(R.id.lblVoucherFrom);
            lblVoucherNo = (TextView) view.findViewById(R.id.lblVoucherNo);
            lblVoucherDate = (TextView) view.findViewById(R.id.lblVoucherDate);
            lblVoucherTo = (TextView) view.findViewById(R.id.lblVoucherTo);
            btnVoucherEdit = (ImageButton) view.findViewById(R.id.btnVoucherEdit);
            btnVoucherPrint = (ImageButton) view.findViewById(R.id.btnVoucherPrint);
            btnVoucherDelete = (ImageButton) view.findViewById(R.id.btnVoucherDelete);
            btnVoucherShare = (ImageButton) view.findViewById(R.id.btnVoucherShare);

            // The clicked voucher comes from the filtered list at the holder's current adapter
            // position, so it matches the row on screen after a search.
            btnVoucherEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mVoucherAdapterListener.onEditClick(voucherListFiltered.get(getAdapterPosition()));
                }
            });

            btnVoucherDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mVoucherAdapterListener.onDeleteClick(voucherListFiltered.get(getAdapterPosition()));
                }
            });

            btnVoucherPrint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mVoucherAdapterListener.onPrintClick(voucherListFiltered.get(getAdapterPosition()));
                }
            });

            btnVoucherShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mVoucherAdapterListener.onShareClick(voucherListFiltered.get(getAdapterPosition()));
                }
            });

            // Visibility is decided once per holder, when it is created, and binding never changes
            // it; edit and delete follow the listener's answers for the two receipt keys.
            if(mVoucherAdapterListener.isAccessPermissionEnabled("RECEIPT_EDIT")){
                btnVoucherEdit.setVisibility(View.VISIBLE);
            }else{
                btnVoucherEdit.setVisibility(View.GONE);
            }

            if(mVoucherAdapterListener.isAccessPermissionEnabled("RECEIPT_DELETE")){
                btnVoucherDelete.setVisibility(View.VISIBLE);
            }else{
                btnVoucherDelete.setVisibility(View.GONE);
            }

        }
    }

    public ReceiptListAdapter(Context context, List<Voucher> voucherList, VoucherAdapterListener voucherAdapterListener) {
        this.context = context;
        this.voucherList = voucherList;
        this.voucherListFiltered = voucherList;
        this.mVoucherAdapterListener = voucherAdapterListener;
    }

    @Override
    public VoucherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lay_voucher_list_item, parent, false);
        return new VoucherViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(VoucherViewHolder holder, int position) {
        Voucher voucher = voucherListFiltered.get(position);
        // The "from" label shows the credit ledger name and the "to" label shows the debit ledger
        // name, which is also the name the search matches.
        holder.lblVoucherFrom.setText(voucher.getVoucherCrLName());
        // Prefix and number are joined with nulls dropped: prefix "RC" and number 7 give "RC7",
        // and both null give an empty label.
        holder.lblVoucherNo.setText((voucher.getVoucherNoPrefix() == null?"":voucher.getVoucherNoPrefix())+(voucher.getVoucherNo() == null?"":voucher.getVoucherNo()));
        holder.lblVoucherTo.setText(voucher.getVoucherDrLName());
        // Keeps only the year-month-day part of a timestamp in the yyyy-MM-dd'T'HH:mm:ss pattern;
        // no amount is shown on these rows.
        holder.lblVoucherDate.setText(GeneralMethods.convertDateFormat(voucher.getVoucherDate(),"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd"));

    }

    @Override
    public int getItemCount() {
        return voucherListFiltered == null?0: voucherListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        // A new Filter on each call: matching runs on a worker thread, and publishResults applies
        // the result on the UI thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The key must be non-null, as toString is called on it directly.
                String searchKey = charSequence.toString();
                List<Voucher> resultList;
                // An empty key restores the full list reference, clearing any earlier search.
                if (searchKey.isEmpty()) {
                    resultList = voucherList;
                } else {
                    List<Voucher> filteredList = new ArrayList<>();
                    for (Voucher voucher : voucherList) {
                        // Matches the debit ledger name case-insensitively, or the voucher number
                        // as a substring. Once a key is entered, the debit ledger name must be
                        // non-null for every voucher; a null voucher number never matches.
                        if (voucher.getVoucherDrLName().toLowerCase().contains(searchKey.toLowerCase())
                                || (voucher.getVoucherNo() != null && voucher.getVoucherNo().toString().contains(searchKey.toLowerCase()))) {
                            filteredList.add(voucher);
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
                // Swaps the displayed list and redraws all rows; voucherList itself is left
                // unchanged.
                voucherListFiltered = (ArrayList<Voucher>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Implemented by the hosting screen: the permission check runs once per holder, and each
     * callback receives the voucher on the clicked row.
     */
    public interface VoucherAdapterListener {
        boolean isAccessPermissionEnabled(String key);
        void onEditClick(Voucher voucher);
        void onDeleteClick(Voucher voucher);
        void onPrintClick(Voucher voucher);
        void onShareClick(Voucher voucher);
    }
}
