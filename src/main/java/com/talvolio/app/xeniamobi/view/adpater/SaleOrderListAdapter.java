/*
 * Shows sale orders in a RecyclerView with a text filter and per-row actions. The adapter keeps a
 * full list and a displayed list: the constructor points both at the same list, getFilter swaps
 * the displayed one, and onBindViewHolder, getItemCount and every click handler read only the
 * displayed one, so adapter positions always index what is on screen. Row actions are not handled
 * here. The edit, print and share buttons and the overflow popup pass the order at the clicked
 * position to the SaleOrderAdapterListener, which also answers the access-code checks that decide
 * which controls appear.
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
import com.talvolio.app.xeniamobi.model.domain.SaleOrder;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;

import java.util.ArrayList;
import java.util.List;

public class SaleOrderListAdapter extends RecyclerView.Adapter<SaleOrderListAdapter.SaleOrderViewHolder> implements Filterable {
    /**
     * Used for string resources and number formatting when binding rows, and as the base context
     * of the themed popup menu.
     */
    private Context context;
    private Context activityContext;
    /**
     * Receives every row action and answers permission checks; it is already called while a view
     * holder is being built, so it must be set before any row is created.
     */
    private SaleOrderAdapterListener mSaleOrderAdapterListener;

    /**
     * Full, unfiltered source list; every filter pass searches this one.
     */
    private List<SaleOrder> saleOrderList;
    /**
     * List currently displayed; RecyclerView positions index into it, and publishResults replaces
     * it.
     */
    private List<SaleOrder> saleOrderListFiltered;

    /**
     * Both lists start as the same reference, so the full list is shown until a filter runs; if
     * objects is null, getItemCount reports zero rows.
     */
    public SaleOrderListAdapter(Context applicationContext, Context activityContext, List<SaleOrder> objects, SaleOrderAdapterListener saleOrderAdapterListener) {
        this.context = applicationContext;
        this.activityContext = activityContext;
        this.saleOrderList = objects;
        this.saleOrderListFiltered = objects;
        this.mSaleOrderAdapterListener = saleOrderAdapterListener;
    }

    /**
     * Implemented by the hosting screen; each action method receives the SaleOrder from the
     * displayed list at the row's adapter position, and isAccessPermissionEnabled is asked with
     * SALE_ORDER_EDIT, SALE_ORDER_CONVERT and SALE_ORDER_DELETE.
     */
    public interface SaleOrderAdapterListener {
        void onEditClick(SaleOrder saleOrder);
        void onPrintClick(SaleOrder saleOrder);
        void onShareClick(SaleOrder saleOrder);
        void onConvertToSale(SaleOrder saleOrder);
        void onDuplicateClick(SaleOrder saleOrder);
        void onDeleteClick(SaleOrder saleOrder);
        boolean isAccessPermissionEnabled(String accessCode);
    }

    @Override
    public SaleOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lay_sale_order_list_item, parent, false);
        return new SaleOrderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SaleOrderViewHolder holder, int position) {
        // Reads from the displayed list, because position counts displayed rows, not rows of the
        // full list.
        SaleOrder mSaleOrder = saleOrderListFiltered.get(position);
        // Prefix and number are joined with nulls treated as empty; a prefix SO and number 15 give
        // SO15, and with both null the result is empty.
        String saleOrderNo = (mSaleOrder.getSaoNoPrefix() == null ? "" : mSaleOrder.getSaoNoPrefix())
                + (mSaleOrder.getSaoNumber() == null ? "" : mSaleOrder.getSaoNumber());

        String customerName = mSaleOrder.getSaoCustomerName() == null ? "" : mSaleOrder.getSaoCustomerName();
        holder.lblSaleOrderCustomerName.setText(customerName);
        // order status
        String status = mSaleOrder.getStatus() == null ? "PENDING" : mSaleOrder.getStatus();
        // The PENDING default only changes the label; the SaleOrder itself keeps its null status.
        holder.lblSaleOrderStatus.setText(status);
        // The #number suffix is added only when the joined number is non-empty, so an order with
        // no prefix or number shows the OrderText string alone.
        holder.lblSaleOrderNumber.setText(context.getResources().getString(R.string.OrderText) + (saleOrderNo == null || saleOrderNo.isEmpty() ? "" : ("#" + saleOrderNo)));
        // The stored date is parsed as yyyy-MM-ddTHH:mm:ss, and only its year-month-day part is
        // shown.
        holder.lblSaleOrderDate.setText(GeneralMethods.convertDateFormat(mSaleOrder.getSaoDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"));
        holder.lblSaleOrderAmount.setText(context.getResources().getString(R.string.label_total) + GeneralMethods.formatNumber(context, mSaleOrder.getSaoTotalAmount()));
    }

    @Override
    public int getItemCount() {
        // get item count
        return saleOrderListFiltered == null ? 0 : saleOrderListFiltered.size();
    }

    /**
     * A new Filter is built on each call; Android's Filter runs performFiltering on a worker
     * thread and publishResults on the UI thread, so the list swap and redraw happen on the main
     * thread.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The constraint's text decides the mode: an empty string restores the full list,
                // and anything else starts a search.
                String charString = constraint.toString();
                List<SaleOrder> resultList;
                if (charString.isEmpty()) {
                    // The full list itself is reused, not copied, so the two fields share one
                    // reference again.
                    resultList = saleOrderList;
                } else {
                    List<SaleOrder> filteredList = new ArrayList<>();
                    // A row matches when its customer name or the string form of its order number
                    // contains the query, ignoring case; query 12 matches order number 512 and any
                    // name containing 12, and a null field just doesn't match.
                    for (SaleOrder row : saleOrderList) {

                        // name or bill no wise search
                        if ((row.getSaoCustomerName() != null && row.getSaoCustomerName().toLowerCase().contains(charString.toLowerCase()))
                                || (row.getSaoCustomerName() != null && row.getSaoCustomerName().toLowerCase().contains(charString.toLowerCase()))
                                || (row.getSaoNumber() != null && row.getSaoNumber().toString().toLowerCase().contains(charString.toLowerCase()))) {
                            // Matches keep the order they have in the full list.
                            filteredList.add(row);
                        }
                    }

                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                // The result is handed to publishResults, which assigns it to
                // saleOrderListFiltered.
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // notifyDataSetChanged is used because the new list can differ in size and order
                // from the old one, so no finer change events can be derived.
                saleOrderListFiltered = (ArrayList<SaleOrder>) results.values;
                notifyDataSetChanged();
            }
        };
    }
    /**
     * Looks up the row views and attaches every button listener once, in the constructor, not on
     * each bind. Each listener looks up its order at click time through getAdapterPosition, which
     * keeps it right after the holder is reused for another row or the list is filtered.
     */
    public class SaleOrderViewHolder extends RecyclerView.ViewHolder{
        public TextView lblSaleOrderCustomerName;
        public TextView lblSaleOrderNumber;
        public TextView lblSaleOrderDate;
        public TextView lblSaleOrderAmount;
        public TextView lblSaleOrderStatus;

        public ImageButton btnSaleOrderEdit;
        public ImageButton btnSaleOrderShare;
        public ImageButton btnSaleOrderPrint;
        public ImageButton btnSaleOrderMore;

        public SaleOrderViewHolder(View view) {
            super(view);
            lblSaleOrderCustomerName = view.findViewById(R.id.lblSaleOrderCustomerName);
            lblSaleOrderStatus = view.findViewById(R.id.lblSaleOrderStatus);

            lblSaleOrderNumber = view.findViewById(R.id.lblSaleOrderNumber);
            lblSaleOrderDate = view.findViewById(R.id.lblSaleOrderDate);
            lblSaleOrderAmount = view.findViewById(R.id.lblSaleOrderAmount);

            btnSaleOrderEdit = view.findViewById(R.id.btnSaleOrderEdit);
            btnSaleOrderPrint = view.findViewById(R.id.btnSaleOrderPrint);
            btnSaleOrderShare = view.findViewById(R.id.btnSaleOrderShare);
            btnSaleOrderMore = view.findViewById(R.id.btnSaleOrderMore);

            // handle edit click event
            btnSaleOrderEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // on edit click
                    mSaleOrderAdapterListener.onEditClick(saleOrderListFiltered.get(getAdapterPosition()));
                }
            });

            // handle print click event
            btnSaleOrderPrint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //  on print click
                    mSaleOrderAdapterListener.onPrintClick(saleOrderListFiltered.get(getAdapterPosition()));
                }
            });

            // handle share click event
            btnSaleOrderShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // on share click
                    mSaleOrderAdapterListener.onShareClick(saleOrderListFiltered.get(getAdapterPosition()));
                }
            });

            // handle more click event
            btnSaleOrderMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // on more click
                    //Creating the instance of PopupMenu
                    Context wrapper = new ContextThemeWrapper(context, R.style.popupMenuStyle);

                    // Anchored to the more button and opened below it; the theme wrapper gives the
                    // menu the popupMenuStyle look.
                    PopupMenu popup = new PopupMenu(wrapper, btnSaleOrderMore, Gravity.BOTTOM);

                    //Inflating the Popup using xml file
                    popup.getMenuInflater()
                            .inflate(R.menu.sale_order_list_menu, popup.getMenu());

                    // hiding items based on logged in users access permission
                    Menu menuList = popup.getMenu();
                    // Convert and delete entries are hidden when the listener refuses their access
                    // codes; the duplicate entry is never hidden here.
                    if (!mSaleOrderAdapterListener.isAccessPermissionEnabled("SALE_ORDER_CONVERT")) {
                        menuList.findItem(R.id.miSOConvertToSale).setVisible(false);
                    }
                    if (!mSaleOrderAdapterListener.isAccessPermissionEnabled("SALE_ORDER_DELETE")) {
                        menuList.findItem(R.id.miSODelete).setVisible(false);
                    }

                    //registering popup with OnMenuItemClickListener
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        // The order is looked up when the item is chosen, not when the menu opens;
                        // returning false reports the click as not consumed after the listener
                        // call has already run.
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.miSOConvertToSale:
                                    mSaleOrderAdapterListener.onConvertToSale(saleOrderListFiltered.get(getAdapterPosition()));
                                    break;

                                case R.id.miSODuplicate:
                                    mSaleOrderAdapterListener.onDuplicateClick(saleOrderListFiltered.get(getAdapterPosition()));
                                    break;

                                case R.id.miSODelete:
                                    mSaleOrderAdapterListener.onDeleteClick(saleOrderListFiltered.get(getAdapterPosition()));
                                    break;

                                default:
                                    break;
                            }
                            return false;
                        }
                    });
                    popup.show();//showing popup menu
                }
            });

            // checking edit button access permission
            if (mSaleOrderAdapterListener.isAccessPermissionEnabled("SALE_ORDER_EDIT")) {
                // Edit visibility is set once per holder from SALE_ORDER_EDIT, so a permission
                // change takes effect only for newly created holders; GONE also frees the button's
                // layout space.
                btnSaleOrderEdit.setVisibility(View.VISIBLE);
            } else {
                btnSaleOrderEdit.setVisibility(View.GONE);
            }
        }
    }
}
