/*
 * Backs a RecyclerView of KOT entries with text search and per-row actions. Two list references
 * are kept: kotList is the full set and kotListFiltered is what the rows show. Both start as the
 * same list, and the Filter later points kotListFiltered at either kotList or a new sublist of
 * matches. Print and delete clicks go to the KotAdapterListener. Bill and edit clicks set the
 * entry's order status, open one of three activities chosen by the POS theme setting and finish
 * the current activity, while the info button opens a dialog for the entry.
 */
package com.talvolio.app.xeniamobi.view.adpater;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.KotOrderType;
import com.talvolio.app.xeniamobi.model.dictionary.POSType;
import com.talvolio.app.xeniamobi.model.domain.KOT;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.model.service.UserService;
import com.talvolio.app.xeniamobi.view.BillCreationActivity;
import com.talvolio.app.xeniamobi.view.KitchenOrderListActivity;
import com.talvolio.app.xeniamobi.view.PointOfSaleActivity;
import com.talvolio.app.xeniamobi.view.TabPOSActivity;
import com.talvolio.app.xeniamobi.view.dialog.KotProductsInOrderDialogue;

import java.util.ArrayList;
import java.util.List;

public class KOTListAdapter extends RecyclerView.Adapter<KOTListAdapter.KotViewHolder> implements Filterable {

    private Activity context;
    private List<KOT> kotList;
    private List<KOT> kotListFiltered;
    private KotAdapterListener mKotAdapterListener;
    /**
     * Used on every bind to look up the name of the user who created each entry.
     */
    UserService userService = new UserService();

    public class KotViewHolder extends RecyclerView.ViewHolder {
        public TextView lblKotInvoiceNumber,lblKotTableName;
        public TextView lblKotCustomer,lblKotAmount,lblKotSalesman;
        public ImageButton btnKotPrint,btnKotInfo,btnEditKot,btnKotDelete;
        public TextView lblPaymentStatus;
        LinearLayout btnCashCounter;

        public KotViewHolder(View view) {
            super(view);
            lblKotInvoiceNumber = (TextView) view.findViewById(R.id.lblSaleInvoiceNumber);
            lblKotTableName = (TextView) view.findViewById(R.id.lblKotTableName);
            lblKotSalesman = (TextView) view.findViewById(R.id.lblKotSalesman);
            lblKotCustomer = (TextView) view.findViewById(R.id.lblSaleCustomer);
            lblKotAmount = (TextView) view.findViewById(R.id.lblSaleAmount);
            btnKotInfo = (ImageButton) view.findViewById(R.id.btnKotInfo);
            btnKotPrint = (ImageButton) view.findViewById(R.id.btnKotPrint);
            lblPaymentStatus = (TextView) view.findViewById(R.id.lblPaymentStatus);
            btnCashCounter = (LinearLayout) view.findViewById(R.id.btnCashCounter);
            btnEditKot = (ImageButton) view.findViewById(R.id.btnEditKot);
            btnKotDelete = (ImageButton) view.findViewById(R.id.btnKotDelete);
            btnKotPrint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry is looked up by getAdapterPosition at click time, so the click
                    // acts on the row's current place in the filtered list, not on the position it
                    // had when it was bound.
                    mKotAdapterListener.onPrintClick(kotListFiltered.get(getAdapterPosition()));
                }
            });

            btnKotDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mKotAdapterListener.onDeleteClick(kotListFiltered.get(getAdapterPosition()));
                }
            });
            // The listener must already be set, because it is called while each holder is built.
            // Visibility of the info button's container is decided only here and is never changed
            // in onBindViewHolder, so it is fixed for the life of each holder.
            if (mKotAdapterListener.isAccessPermissionEnabled("SALE_ORDER_EDIT")) {
                ((View) btnKotInfo.getParent()).setVisibility(View.VISIBLE);
            } else {
                ((View) btnKotInfo.getParent()).setVisibility(View.GONE);
            }
        }
    }

    public KOTListAdapter(Activity context,List<KOT> kotList, KotAdapterListener listener) {
        this.context = context;
        this.kotList = kotList;
        // Both fields start as the same list object, so until a filter runs, the rows show kotList
        // directly.
        this.kotListFiltered = kotList;
        this.mKotAdapterListener = listener;
    }

    @Override
    public KotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_kot_list_item, parent, false);
        return new KotViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(KotViewHolder holder, int position) {
        final KOT kot = kotListFiltered.get(position);
        // A null prefix or number becomes an empty string; for example, prefix "K" with number 12
        // gives "K12", and both null give "".
        String invoiceNo = (kot.getKotNoPrefix() == null ? "" : kot.getKotNoPrefix()) + (kot.getKotNo() == null ? "" : kot.getKotNo());
        String customerName = kot.getCustomerName() == null ? "" : kot.getCustomerName();
        String tableName = kot.getKotTableName() == null ? "" : kot.getKotTableName();

        // The "#" and number are appended only when the combined text is non-empty, so an entry
        // with neither shows the bare Kot label; the table label follows the same rule.
        holder.lblKotInvoiceNumber.setText(context.getResources().getString(R.string.Kot)+((invoiceNo != null && !invoiceNo.isEmpty()) ? "#" + invoiceNo : ""));
        holder.lblKotTableName.setText(context.getResources().getString(R.string.TableText)+((tableName != null && !tableName.isEmpty()) ? "#" + tableName : ""));

        User user = userService.findByUid(kot.getCreatedBy());
        // A missing user, or one without a name, leaves the salesman label blank.
        holder.lblKotSalesman.setText(user != null && user.getName() != null ? user.getName() : "");
        holder.lblKotCustomer.setText(customerName);
        holder.lblKotAmount.setText(context.getResources().getString(R.string.label_total) + GeneralMethods.formatNumber(context,kot.getNetAmount().doubleValue()));

        // Both branches set the status text, its colour and the visibility of the cash counter and
        // edit container, so a recycled holder never keeps the state of a previous entry.
        if (kot.getKotActive()) {
            holder.lblPaymentStatus.setText(R.string.prepairing);
            holder.lblPaymentStatus.setTextColor(context.getResources().getColor(R.color.colorAccent));
            holder.btnCashCounter.setVisibility(View.VISIBLE);
            ((View) holder.btnEditKot.getParent()).setVisibility(View.VISIBLE);
        } else {
            holder.btnCashCounter.setVisibility(View.GONE);
            holder.lblPaymentStatus.setTextColor(context.getResources().getColor(R.color.add_cart_item_bg));
            holder.lblPaymentStatus.setText(R.string.TextCompleted);
            ((View) holder.btnEditKot.getParent()).setVisibility(View.GONE);
        }

        // Listeners are set again on each bind and capture the final kot, so a click always acts
        // on the entry bound to this holder most recently.
        holder.btnCashCounter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three branches differ only in the target: POS_TABLE_TOP opens
                // PointOfSaleActivity, POS_TAB opens TabPOSActivity, and any other theme opens
                // BillCreationActivity. The status is set to KOT_GENERATE_BILL before the entry is
                // put in the intent, so the opened screen receives it with that status.
                if(SettingService.getPOSTheme_Type() == POSType.POS_TABLE_TOP){
                    kot.setKotOrderStatus(KotOrderType.KOT_GENERATE_BILL);
                    Intent intent = new Intent(context, PointOfSaleActivity.class);
                    intent.putExtra("ITEM", kot);
                    // CLEAR_TOP removes any activities above an existing instance of the target in
                    // the task, and finish then closes this list screen as well.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    context.finish();
                }else if(SettingService.getPOSTheme_Type() == POSType.POS_TAB){
                    kot.setKotOrderStatus(KotOrderType.KOT_GENERATE_BILL);
                    Intent intent = new Intent(context, TabPOSActivity.class);
                    intent.putExtra("ITEM", kot);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    context.finish();
                }else{
                    kot.setKotOrderStatus(KotOrderType.KOT_GENERATE_BILL);
                    Intent intent = new Intent(context, BillCreationActivity.class);
                    intent.putExtra("ITEM", kot);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    context.finish();
                }

            }
        });

        // Uses the same routing by POS theme as the cash counter, but marks the entry KOT_MODIFIED
        // before handing it over.
        holder.btnEditKot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(SettingService.getPOSTheme_Type() == POSType.POS_TABLE_TOP){
                    kot.setKotOrderStatus(KotOrderType.KOT_MODIFIED);
                    Intent intent = new Intent(context, PointOfSaleActivity.class);
                    intent.putExtra("ITEM", kot);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    context.finish();
                }else if(SettingService.getPOSTheme_Type() == POSType.POS_TAB){
                    kot.setKotOrderStatus(KotOrderType.KOT_MODIFIED);
                    Intent intent = new Intent(context, TabPOSActivity.class);
                    intent.putExtra("ITEM", kot);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    context.finish();
                }else{
                    kot.setKotOrderStatus(KotOrderType.KOT_MODIFIED);
                    Intent intent = new Intent(context, BillCreationActivity.class);
                    intent.putExtra("ITEM", kot);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    context.finish();
                }
            }
        });

        holder.btnKotInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog cannot be dismissed by tapping outside it. Opening it casts the
                // context to KitchenOrderListActivity, so the info button works only when that
                // activity hosts this adapter.
                KotProductsInOrderDialogue kotProductsInOrderDialogue = new KotProductsInOrderDialogue(context,kot);
                kotProductsInOrderDialogue.setCancelable(false);
                kotProductsInOrderDialogue.show(((KitchenOrderListActivity)context).getSupportFragmentManager(), "dialog");
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null filtered list counts as empty.
        return kotListFiltered == null ? 0 : kotListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<KOT> resultList;
                // An empty query returns kotList itself, not a copy, which restores the full list.
                if (charString.isEmpty()) {
                    resultList = kotList;
                } else {
                    List<KOT> filteredList = new ArrayList<>();
                    // The match is a case-insensitive substring test; for example, the query "12"
                    // keeps an entry numbered 112 and one whose customer is "Table12 Group", and
                    // null fields never match.
                    for (KOT row : kotList) {

                        // match on customer name or KOT number
                        if ((row.getCustomerName() != null && row.getCustomerName().toLowerCase().contains(charString.toLowerCase())) || (row.getKotNo() != null && row.getKotNo().toString().toLowerCase().contains(charString.toLowerCase()))) {
                            filteredList.add(row);
                        }
                    }

                    resultList = filteredList;
                }

                // performFiltering only builds the results; publishResults assigns kotListFiltered
                // from them before refreshing.
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Filter runs performFiltering on a worker thread and publishResults on the UI
                // thread, so the list is swapped and the rows are redrawn only on the UI thread.
                kotListFiltered = (ArrayList<KOT>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Within this adapter, only onDeleteClick, onPrintClick and isAccessPermissionEnabled are
     * called.
     */
    public interface KotAdapterListener {
        void onEditClick(KOT kot);

        void onSaleReturnClick(KOT kot);

        void onDuplicateClick(KOT kot);

        void onDeleteClick(KOT kot);

        void onPrintClick(KOT kot);

        void onShareClick(KOT kot);

        void onReceivePaymentClick(KOT kot);

        boolean isAccessPermissionEnabled(String permission);
    }
}
