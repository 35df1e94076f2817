/*
 * Shows customers in a RecyclerView with phone, name and formatted balance, plus select, edit,
 * delete and map buttons. One view type given at construction decides which buttons each row
 * shows. A text filter narrows a second list that drives binding, counting and button clicks,
 * while the full list stays unchanged. Button presses hand the tapped customer to a listener,
 * which also answers whether edit access is granted.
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
import com.talvolio.app.xeniamobi.model.domain.Customer;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;

import java.util.ArrayList;
import java.util.List;

public class CustomerListAdapter extends RecyclerView.Adapter<CustomerListAdapter.CustomerViewHolder> implements Filterable {

    private Context context;
    /**
     * Fixed for the adapter's life and returned for every position, so all rows share one button
     * layout.
     */
    private int viewType;
    private List<Customer> customerList;
    /**
     * The list actually displayed; it starts as the full list and is replaced by each filter
     * result.
     */
    private List<Customer> customerListFiltered;
    private CustomerAdapterListener mCustomerAdapterListener;

    public class CustomerViewHolder extends RecyclerView.ViewHolder {
        public TextView lblCustomerPhone, lblCustomerName, lblCustomerBalance;
        public ImageButton btnItemSelect, btnItemEdit, btnItemDelete, btnItemMap;

        public CustomerViewHolder(View view) {
            super(view);
            lblCustomerPhone = (TextView) view.findViewById(R.id.lblCustomerPhone);
            lblCustomerName = (TextView) view.findViewById(R.id.lblCustomerName);
            lblCustomerBalance = (TextView) view.findViewById(R.id.lblCustomerBalance);
            btnItemSelect = (ImageButton) view.findViewById(R.id.btnItemSelect);
            btnItemEdit = (ImageButton) view.findViewById(R.id.btnItemEdit);
            btnItemDelete = (ImageButton) view.findViewById(R.id.btnItemDelete);
            btnItemMap = (ImageButton) view.findViewById(R.id.btnItemMap);
            // Each handler reads from the filtered list at the holder's current adapter position,
            // so it acts on the customer the row shows after filtering. The listener must be set
            // before any row is created.
            btnItemEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCustomerAdapterListener.onEditClick(customerListFiltered.get(getAdapterPosition()));
                }
            });

            btnItemDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCustomerAdapterListener.onDeleteClick(customerListFiltered.get(getAdapterPosition()));
                }
            });

            btnItemSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCustomerAdapterListener.onSelectClick(customerListFiltered.get(getAdapterPosition()));
                }
            });

            btnItemMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCustomerAdapterListener.onMapClick(customerListFiltered.get(getAdapterPosition()));
                }
            });
        }
    }

    public CustomerListAdapter(Context context, int viewType, List<Customer> customerList, CustomerAdapterListener mCustomerAdapterListener) {
        this.context = context;
        this.viewType = viewType;
        this.customerList = customerList;
        // Both fields point at the same list until the first filter result is published.
        this.customerListFiltered = customerList;
        this.mCustomerAdapterListener = mCustomerAdapterListener;
    }

    @Override
    public CustomerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lay_cutomer_list_item, parent, false);

        return new CustomerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CustomerViewHolder holder, int position) {
        Customer customer = customerListFiltered.get(position);
        holder.lblCustomerPhone.setText(customer.getCusPhone());
        holder.lblCustomerName.setText(customer.getCusName());
        holder.lblCustomerBalance.setText(GeneralMethods.formatNumber(context,customer.getBalance().doubleValue()));
        // Chooses the buttons from the adapter-wide view type.
        switch (holder.getItemViewType()) {
            // Type 1 hides select and map, and shows edit only when the listener grants the
            // CUSTOMER_EDIT permission.
            case 1:
                holder.btnItemSelect.setVisibility(View.GONE);
                holder.btnItemMap.setVisibility(View.GONE);
                if (mCustomerAdapterListener.isAccessPermissionEnabled("CUSTOMER_EDIT")) {
                    holder.btnItemEdit.setVisibility(View.VISIBLE);
                } else {
                    holder.btnItemEdit.setVisibility(View.GONE);
                }
                break;
            // Type 2 offers selection only, hiding edit and map.
            case 2:
                holder.btnItemSelect.setVisibility(View.VISIBLE);
                holder.btnItemEdit.setVisibility(View.GONE);
                holder.btnItemMap.setVisibility(View.GONE);
                break;
            // Type 3 hides select, edit and delete, and shows map only when both latitude and
            // longitude are non-empty. A customer with a latitude but a blank longitude gets no
            // map button.
            case 3:
                holder.btnItemSelect.setVisibility(View.GONE);
                holder.btnItemEdit.setVisibility(View.GONE);
                holder.btnItemDelete.setVisibility(View.GONE);
                if (customer.getCusLatitude() != null && !customer.getCusLatitude().isEmpty()
                        && customer.getCusLongitude() != null && !customer.getCusLongitude().isEmpty()) {
                    holder.btnItemMap.setVisibility(View.VISIBLE);
                } else {
                    holder.btnItemMap.setVisibility(View.GONE);
                }
                break;
            // Any other type behaves like type 2, showing select and hiding edit and map.
            default:
                holder.btnItemSelect.setVisibility(View.VISIBLE);
                holder.btnItemEdit.setVisibility(View.GONE);
                holder.btnItemMap.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public int getItemCount() {
        // A null filtered list counts as zero rows.
        return customerListFiltered == null ? 0 : customerListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty query restores the full list instead of building a copy.
                String charString = charSequence.toString();
                List<Customer> resultList;
                if (charString.isEmpty()) {
                    resultList = customerList;
                } else {
                    List<Customer> filteredList = new ArrayList<>();
                    for (Customer row : customerList) {
                        // The name is matched case-insensitively, the phone by a case-sensitive
                        // substring of the raw query, so "ann" matches "Anna" and "555" matches
                        // "0555123".
                        if (row.getCusName().toLowerCase().contains(charString.toLowerCase())
                                ||
                                row.getCusPhone().contains(charSequence)) {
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
                // Swapping the displayed list and calling notifyDataSetChanged redraws every row
                // from the new results.
                customerListFiltered = (ArrayList<Customer>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public interface CustomerAdapterListener {
        void onEditClick(Customer customer);

        void onDeleteClick(Customer customer);

        void onSelectClick(Customer customer);

        void onMapClick(Customer customer);

        boolean isAccessPermissionEnabled(String accessPermissionName);
    }
}
