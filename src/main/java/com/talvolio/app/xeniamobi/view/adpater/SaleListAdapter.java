/*
 * Shows a filterable list of sales in a RecyclerView, with one row per sale giving its number,
 * date, customer and total, plus a payment status and an optional pay-at-counter button for
 * restaurant companies. The adapter keeps the full list and a filtered list, and rows, the item
 * count and every click handler read from the filtered one, so positions always match what is on
 * screen. Button and popup-menu taps pass the Sale at the holder's current adapter position to
 * SaleAdapterListener, while the counter button opens PaymentDeskActivity itself. Edit, delete,
 * return and receive-payment entries are hidden when the listener reports their access code as not
 * enabled.
 */
package com.talvolio.app.xeniamobi.view.adpater;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.RecyclerView;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.CompanyType;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.view.PaymentDeskActivity;

import java.util.ArrayList;
import java.util.List;

public class SaleListAdapter extends RecyclerView.Adapter<SaleListAdapter.SaleViewHolder> implements Filterable {
    /**
     * Used both to read string and color resources and to start PaymentDeskActivity from a row.
     */
    private Activity context;
    /**
     * Full source list, only read here; the filter always searches this list, never the filtered
     * one.
     */
    private List<Sale> saleList;
    /**
     * What the rows actually show; it starts as the very same list object as saleList and is
     * replaced by each filter result.
     */
    private List<Sale> saleListFiltered;
    private SaleAdapterListener mSaleAdapterListener;
    /**
     * Its type is checked on every bind, so it must be non-null when rows are bound.
     */
    Company mCompany;
    /**
     * Only consulted for unsettled sales of a restaurant company.
     */
    Boolean isPayOnCounter = false;
    public SaleListAdapter(Activity context, List<Sale> itemList, SaleAdapterListener saleListAdapterListener, Company company,Boolean isPayOnCounter) {
        this.context = context;
        this.saleList = itemList;
        this.saleListFiltered = itemList;
        this.mSaleAdapterListener = saleListAdapterListener;
        this.mCompany = company;
        this.isPayOnCounter = isPayOnCounter;
    }
    @NonNull
    @Override
    public SaleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_sale_list_item,parent,false);
        return new SaleViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SaleViewHolder holder, int position) {
        // Position indexes the filtered list, which getItemCount also uses.
        Sale sale = saleListFiltered.get(position);
        // Prefix and number are joined with nulls turned into "", so prefix "S-" and number 12
        // give "S-12", and two nulls give "" so the label below gets no "#" part.
        String saleNo = (sale.getSalesNoPrefix() == null ? "":sale.getSalesNoPrefix())+""+(sale.getSalesNo() == null ? "":sale.getSalesNo()),customerName = sale.getCustomerName() == null ? "" : sale.getCustomerName();
        holder.lblSaleInvoiceNumber.setText(context.getResources().getString(R.string.SaleText) + ((saleNo != null && !saleNo.isEmpty()) ? "#" + saleNo : ""));
        // Reduces the stored "yyyy-MM-dd'T'HH:mm:ss" timestamp to its "yyyy-MM-dd" date part
        // through GeneralMethods.
        holder.lblSaleInvoiceDate.setText(GeneralMethods.convertDateFormat(sale.getSalesDate(),"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd"));
        holder.lblSaleCustomer.setText(customerName);
        // Net amount is unwrapped with doubleValue, so it must be non-null.
        holder.lblSaleAmount.setText(context.getResources().getString(R.string.label_total)+ GeneralMethods.formatNumber(context,sale.getNetAmount().doubleValue()));
        // Status label and counter button only apply to restaurant companies; other types hide
        // both.
        if(mCompany.getType().equals(CompanyType.RESTAURANT)){
            holder.lblPaymentStatus.setVisibility(View.VISIBLE);
            // Every branch sets the visibility of both views explicitly because holders are
            // recycled; a row last bound to an unsettled sale would otherwise keep its counter
            // button when reused for a settled one.
            if (!sale.getIsSettled()) {
                holder.lblPaymentStatus.setText(R.string.payment_pending);
                holder.lblPaymentStatus.setTextColor(context.getResources().getColor(R.color.colorAccent));
                if(isPayOnCounter){
                    holder.btnCashCounter.setVisibility(View.VISIBLE);
                }else{
                    holder.btnCashCounter.setVisibility(View.GONE);
                }
            }else {
                holder.btnCashCounter.setVisibility(View.GONE);
                holder.lblPaymentStatus.setTextColor(context.getResources().getColor(R.color.add_cart_item_bg));
                holder.lblPaymentStatus.setText(R.string.TextCompleted);
            }

        }else{
            holder.lblPaymentStatus.setVisibility(View.GONE);
            holder.btnCashCounter.setVisibility(View.GONE);
        }
        // The listener is rebound on each bind so that it captures this row's sale, which travels
        // to PaymentDeskActivity as the "ITEM" extra.
        holder.btnCashCounter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent mIntent = new Intent(context, PaymentDeskActivity.class);
                mIntent.putExtra("ITEM",sale);
                context.startActivity(mIntent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return saleListFiltered == null ? 0 :saleListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        // Android runs performFiltering on a worker thread and publishResults on the UI thread, so
        // saleListFiltered is only swapped on the UI thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<Sale> resultList;
                // An empty query hands back saleList itself, which restores the unfiltered view.
                if (charString.isEmpty()) {
                    resultList = saleList;
                } else {
                    List<Sale> filteredList = new ArrayList<>();
                    // Case-insensitive substring match on the customer name or the bare sales
                    // number (prefix not included): query "12" keeps number 112 and also a
                    // customer named "Room 12".
                    for (Sale receipt : saleList) {
                        String customerName = receipt.getCustomerName() == null ? "" : receipt.getCustomerName();
                        String salesNo = receipt.getSalesNo() == null ? "" : receipt.getSalesNo().toString();
                        if (customerName.toLowerCase().contains(charString.toLowerCase()) || salesNo.toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(receipt);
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
                // Swaps in the new list and redraws every row, since no finer change information
                // exists.
                saleListFiltered = (ArrayList<Sale>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
    /**
     * Looks up row views once and wires the button listeners at creation; each listener resolves
     * its Sale at click time through getAdapterPosition, so it follows the row after filtering.
     */
    public class SaleViewHolder extends RecyclerView.ViewHolder {
        public TextView lblSaleInvoiceNumber,lblSaleInvoiceDate,lblSaleCustomer,lblSaleAmount,lblPaymentStatus;
        public ImageButton btnSaleEdit,btnSalePrint,btnSaleShare,btnSaleMore;
        LinearLayout btnCashCounter;
        public SaleViewHolder(View view){
            super(view);
            lblSaleInvoiceNumber = view.findViewById(R.id.lblSaleInvoiceNumber);
            lblSaleInvoiceDate = view.findViewById(R.id.lblSaleInvoiceDate);
            lblSaleCustomer = view.findViewById(R.id.lblSaleCustomer);
            lblSaleAmount = view.findViewById(R.id.lblSaleAmount);
            btnSaleEdit = view.findViewById(R.id.btnSaleEdit);
            btnSalePrint = view.findViewById(R.id.btnSalePrint);
            btnSaleShare = view.findViewById(R.id.btnSaleShare);
            btnSaleMore = view.findViewById(R.id.btnSaleMore);
            lblPaymentStatus = view.findViewById(R.id.lblPaymentStatus);
            btnCashCounter = view.findViewById(R.id.btnCashCounter);

            btnSaleEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mSaleAdapterListener.onEditClick(saleListFiltered.get(getAdapterPosition()));
                }
            });
            btnSalePrint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mSaleAdapterListener.onPrintClick(saleListFiltered.get(getAdapterPosition()));
                }
            });
            btnSaleShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mSaleAdapterListener.onShareClick(saleListFiltered.get(getAdapterPosition()));
                }
            });
            btnSaleMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The themed wrapper gives the popup the popupMenuStyle look.
                    ContextThemeWrapper wrapper = new ContextThemeWrapper(context, R.style.popupMenuStyle);
                    PopupMenu popupMenu = new PopupMenu(wrapper,btnSaleMore, Gravity.BOTTOM);
                    //Inflating the Popup using xml file
                    popupMenu.getMenuInflater().inflate(R.menu.sale_list_menu, popupMenu.getMenu());
                    Menu menu = popupMenu.getMenu();
                    // Each access code hides one entry: SALE_ORDER_EDIT edit, SALE_DELETE delete,
                    // SALE_CONVERT return, RECEIPT_ADD receive payment; duplicate, print and share
                    // stay visible. The checks run each time the menu opens.
                    if (!mSaleAdapterListener.isAccessPermissionEnabled("SALE_ORDER_EDIT")) {
                        MenuItem miItem = menu.findItem(R.id.miSaleEdit);
                        miItem.setVisible(false);
                    }
                    if (!mSaleAdapterListener.isAccessPermissionEnabled("SALE_DELETE")) {
                        MenuItem miItem = menu.findItem(R.id.miSaleDelete);
                        miItem.setVisible(false);
                    }
                    if (!mSaleAdapterListener.isAccessPermissionEnabled("SALE_CONVERT")) {
                        MenuItem miItem = menu.findItem(R.id.miSaleReturn);
                        miItem.setVisible(false);
                    }
                    if (!mSaleAdapterListener.isAccessPermissionEnabled("RECEIPT_ADD")) {
                        MenuItem miItem = menu.findItem(R.id.miSaleReceivePayment);
                        miItem.setVisible(false);
                    }
                    //registering popup with OnMenuItemClickListener
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            // Every known item forwards the Sale at the current position to its
                            // matching callback; any other id does nothing.
                            switch (menuItem.getItemId()){
                                case R.id.miSaleEdit:
                                    mSaleAdapterListener.onEditClick(saleListFiltered.get(getAdapterPosition()));
                                    break;
                                case R.id.miSaleDuplicate:
                                    mSaleAdapterListener.onDuplicateClick(saleListFiltered.get(getAdapterPosition()));
                                    break;
                                case R.id.miSalePrint:
                                    mSaleAdapterListener.onPrintClick(saleListFiltered.get(getAdapterPosition()));
                                    break;
                                case R.id.miSaleShare:
                                    mSaleAdapterListener.onShareClick(saleListFiltered.get(getAdapterPosition()));
                                    break;
                                case R.id.miSaleDelete:
                                    mSaleAdapterListener.onDeleteClick(saleListFiltered.get(getAdapterPosition()));
                                    break;
                                case R.id.miSaleReceivePayment:
                                    mSaleAdapterListener.onReceivePaymentClick(saleListFiltered.get(getAdapterPosition()));
                                    break;
                                case R.id.miSaleReturn:
                                    mSaleAdapterListener.onSaleReturnClick(saleListFiltered.get(getAdapterPosition()));
                                    break;
                            }
                            // Returns false for every item, including the handled ones.
                            return false;
                        }
                    });
                    //showing popup menu
                    popupMenu.show();
                }
            });

            // Checked once when the holder is created, so a later permission change only affects
            // holders built afterwards.
            if (!mSaleAdapterListener.isAccessPermissionEnabled("SALE_ORDER_EDIT")) {
                btnSaleEdit.setVisibility(View.GONE);
            }
        }

    }
    /**
     * Implemented by the screen that owns the list: it receives each row action with its Sale and
     * answers access-code checks for hiding controls.
     */
    public interface SaleAdapterListener {
        void onEditClick(Sale sale);
        void onDuplicateClick(Sale sale);
        void onPrintClick(Sale sale);
        void onShareClick(Sale sale);
        void onDeleteClick(Sale sale);
        void onReceivePaymentClick(Sale sale);
        /**
         * Called with the codes SALE_ORDER_EDIT, SALE_DELETE, SALE_CONVERT and RECEIPT_ADD to
         * decide which controls to hide.
         */
        boolean isAccessPermissionEnabled(String accessCode);
        void onSaleReturnClick(Sale sale);
    }
}
