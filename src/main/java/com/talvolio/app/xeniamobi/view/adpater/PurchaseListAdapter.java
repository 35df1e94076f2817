/*
 * Shows purchases in a RecyclerView, one row per purchase, and lets the user narrow them with a
 * text filter. The adapter keeps the full list and a filtered view of it. Binding, item count and
 * every button click read the filtered view, so a position always refers to what is on screen. The
 * filter runs over the full list each time, swaps the filtered reference when its results are
 * published, and then redraws the list. Row buttons and popup-menu entries do no work themselves:
 * they pass the clicked purchase to the listener, which also decides through permission names
 * which actions are visible.
 */
package com.talvolio.app.xeniamobi.view.adpater;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.RecyclerView;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.domain.Purchase;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;

import java.util.ArrayList;
import java.util.List;

public class PurchaseListAdapter extends RecyclerView.Adapter<PurchaseListAdapter.PurchaseViewHolder> implements Filterable {
    /**
     * Used for string resources, number formatting and the popup menu theme.
     */
    private Context context;
    private List<Purchase> purchaseList;
    /**
     * Starts as the same list object as purchaseList; each published filter result then replaces
     * it with a new list or with purchaseList again.
     */
    private List<Purchase> purchaseListFiltered;
    /**
     * Receives every row action and answers permission checks; it must be non-null because every
     * click and menu opening calls it directly.
     */
    private PurchaseAdapterListener mPurchaseAdapterListener;

    public PurchaseListAdapter(Context context, List<Purchase> purchaseList, PurchaseAdapterListener purchaseAdapterListener) {
        this.context = context;
        this.purchaseList = purchaseList;
        // Both fields point at the caller's list, not a copy, so until a filter runs, changes the
        // caller makes to it appear after notifyDataSetChanged.
        this.purchaseListFiltered = purchaseList;
        this.mPurchaseAdapterListener = purchaseAdapterListener;
    }

    @Override
    public PurchaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lay_purchase_list_item, parent, false);

        return new PurchaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PurchaseViewHolder holder, int position) {
        // The position indexes the filtered list, which keeps it consistent with getItemCount.
        Purchase purchase = purchaseListFiltered.get(position);
        holder.lblPurchaseVendor.setText(purchase.getPurVendorName());
        holder.lblPurchaseSource.setText(purchase.getPurWarehouseName());

        // Appends "#" and the number only when a number is present: number "42" gives the purchase
        // text followed by "#42", while a null or empty number leaves the text alone.
        holder.lblPurchaseInvoiceNumber.setText(context.getResources().getString(R.string.PurchaseText) + (purchase.getPurNumber()!=null && !purchase.getPurNumber().isEmpty()?"#"+purchase.getPurNumber():""));
        // Parses the creation timestamp in a form with a 'T' separator and seconds, and shows only
        // its year-month-day part.
        holder.lblPurchaseInvoiceDate.setText(GeneralMethods.convertDateFormat(purchase.getPurCreatedOn(),"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd"));
        // Prefixes the formatted total with the total label; the amount is unboxed through
        // doubleValue, so every purchase needs a total set.
        holder.lblPurchaseAmount.setText(context.getResources().getString(R.string.label_total) + GeneralMethods.formatNumber(context, purchase.getPurTotalAmount().doubleValue()));

    }
    @Override
    public int getItemCount() {
        // A null filtered list counts as empty instead of failing.
        return purchaseListFiltered==null?0:purchaseListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                List<Purchase> resultList;
                // An empty constraint restores the full list object itself, not a copy.
                if (charString.isEmpty()) {
                    resultList = purchaseList;
                } else {
                    List<Purchase> filteredList = new ArrayList<>();
                    // Always scans the full list, so a new query replaces the previous filter
                    // instead of narrowing it. Both sides are lowercased, so the query "ab" keeps
                    // a row whose vendor is "ABC". The purchase number is null-checked, but the
                    // names are not.
                    for (Purchase row : purchaseList) {

                        // match on vendor name, warehouse name or purchase number
                        if (row.getPurVendorName().toLowerCase().contains(charString.toLowerCase())
                                || row.getPurWarehouseName().toLowerCase().contains(charString.toLowerCase())||
                                (row.getPurNumber() != null && row.getPurNumber().toLowerCase().contains(charString.toLowerCase()))) {
                            filteredList.add(row);
                        }
                    }

                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                // The result is handed to publishResults, which assigns it to
                // purchaseListFiltered on the UI thread.
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces the reference that the rest of the adapter reads; notifyDataSetChanged
                // then rebinds every visible row.
                purchaseListFiltered = (ArrayList<Purchase>) results.values;
                notifyDataSetChanged();
            }
        };
    }
    /**
     * Callbacks implemented by the screen that hosts the list; each action receives the purchase
     * from the filtered list at the clicked row.
     */
    public interface PurchaseAdapterListener {
        void onEditClick(Purchase purchase);
        void onDeleteClick(Purchase purchase);
        void onDuplicateClick(Purchase purchase);
        void onPurchaseReturnClick(Purchase purchase);
        void onMakePaymentClick(Purchase purchase);
        void onPrintClick(Purchase purchase);
        void onShareClick(Purchase purchase);
        /**
         * Called with permission names such as "PURCHASE_EDIT" or "PAYMENT_ADD"; returning false
         * hides the matching button or menu entry.
         */
        boolean isAccessPermissionEnabled(String name);
    }


    /**
     * A non-static inner class, so its click handlers can reach the adapter's listener, its
     * context and the current filtered list.
     */
    public class PurchaseViewHolder extends RecyclerView.ViewHolder {
        public TextView lblPurchaseVendor;
        public TextView lblPurchaseSource;
        public TextView lblPurchaseInvoiceNumber;
        public TextView lblPurchaseInvoiceDate;
        public TextView lblPurchaseAmount;
        public ImageButton btnPurchaseEdit;
        public ImageButton btnPurchaseMore;
        public ImageButton btnPurchasePrint;
        public ImageButton btnPurchaseShare;

        public PurchaseViewHolder(View itemView) {
            super(itemView);
            lblPurchaseVendor = itemView.findViewById(R.id.lblPurchaseVendor);
            lblPurchaseSource = itemView.findViewById(R.id.lblPurchaseSource);
            lblPurchaseInvoiceNumber = itemView.findViewById(R.id.lblPurchaseInvoiceNumber);
            lblPurchaseAmount = itemView.findViewById(R.id.lblPurchaseAmount);
            lblPurchaseInvoiceDate = itemView.findViewById(R.id.lblPurchaseInvoiceDate);
            btnPurchaseEdit = itemView.findViewById(R.id.btnPurchaseEdit);
            btnPurchaseMore = itemView.findViewById(R.id.btnPurchaseMore);
            btnPurchasePrint = itemView.findViewById(R.id.btnPurchasePrint);
            btnPurchaseShare = itemView.findViewById(R.id.btnPurchaseShare);

            // Handlers are set once per holder and look up the purchase at click time through
            // getAdapterPosition, so a recycled holder acts on whatever row it shows now.
            btnPurchaseEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPurchaseAdapterListener.onEditClick(purchaseListFiltered.get(getAdapterPosition()));
                }
            });

            btnPurchaseMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Wraps the context in the popup style so the menu takes that theme.
                    ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.popupMenuStyle);
                    PopupMenu popupMenu = new PopupMenu(ctw, btnPurchaseMore, Gravity.BOTTOM);
                    popupMenu.getMenuInflater().inflate(R.menu.purchase_list_menu, popupMenu.getMenu());
                    Menu menuItems = popupMenu.getMenu();

                    // Entries are hidden by permission each time the menu opens; Duplicate has no
                    // check and is always shown.
                    if(!mPurchaseAdapterListener.isAccessPermissionEnabled("PURCHASE_DELETE"))
                        menuItems.findItem(R.id.miPurchaseDelete).setVisible(false);
                    if(!mPurchaseAdapterListener.isAccessPermissionEnabled("PURCHASE_CONVERT"))
                        menuItems.findItem(R.id.miPurchaseReturn).setVisible(false);
                    if(!mPurchaseAdapterListener.isAccessPermissionEnabled("PAYMENT_ADD"))
                        menuItems.findItem(R.id.miPurchaseMakePayment).setVisible(false);

                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.miPurchaseDelete:
                                    mPurchaseAdapterListener.onDeleteClick(purchaseListFiltered.get(getAdapterPosition()));
                                    break;
                                case R.id.miPurchaseDuplicate:
                                    mPurchaseAdapterListener.onDuplicateClick(purchaseListFiltered.get(getAdapterPosition()));
                                    break;
                                case R.id.miPurchaseReturn:
                                    mPurchaseAdapterListener.onPurchaseReturnClick(purchaseListFiltered.get(getAdapterPosition()));
                                    break;
                                case R.id.miPurchaseMakePayment:
                                    mPurchaseAdapterListener.onMakePaymentClick(purchaseListFiltered.get(getAdapterPosition()));
                                    break;
                            }
                            // Returning false reports the click as not consumed; the listener has
                            // already been called by this point.
                            return false;
                        }
                    });
                    popupMenu.show();
                }
            });
            btnPurchasePrint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPurchaseAdapterListener.onPrintClick(purchaseListFiltered.get(getAdapterPosition()));
                }
            });
            btnPurchaseShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPurchaseAdapterListener.onShareClick(purchaseListFiltered.get(getAdapterPosition()));
                }
            });
            // Edit visibility is decided once, when the holder is created, not on each bind.
            if (mPurchaseAdapterListener.isAccessPermissionEnabled("PURCHASE_EDIT"))
                btnPurchaseEdit.setVisibility(View.VISIBLE);
            else
                btnPurchaseEdit.setVisibility(View.GONE);
        }
    }
}
