/*
 * Shows products with their stock in a RecyclerView, one row per product, where each row gives the
 * name and labelled code, HSN code, category and stock. getFilter narrows productListFiltered by a
 * case-insensitive substring match on name, code or HSN code, and an empty query restores the full
 * list. The list on show at any moment is exposed through getProductListFiltered.
 */
package com.talvolio.app.xeniamobi.view.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.domain.Product;

import java.util.ArrayList;
import java.util.List;

public class ProductStockListAdapter  extends RecyclerView.Adapter<ProductStockListAdapter.CustomerViewHolder> implements Filterable {
    /**
     * Full product list that every filter pass searches; productListFiltered holds the rows on
     * show and starts as the same list.
     */
    private List<Product> productList;
    private List<Product> productListFiltered;
    Context context;
    public class CustomerViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the row's text views, looked up once when the holder is created.
         */
        public TextView lblProductName, lblProductStock, lblProductCode, lblProductHSNCode, lblProductCategory;

        public CustomerViewHolder(View view) {
            super(view);
            lblProductName = (TextView) view.findViewById(R.id.lblProductName);
            lblProductStock = (TextView) view.findViewById(R.id.lblProductStock);
            lblProductCode = (TextView) view.findViewById(R.id.lblProductCode);
            lblProductHSNCode = (TextView) view.findViewById(R.id.lblProductHSNCode);
            lblProductCategory = (TextView) view.findViewById(R.id.lblProductCategory);
        }
    }

    public ProductStockListAdapter(List<Product> productList, Context context) {
        this.productList = productList;
        this.productListFiltered = productList;
        this.context = context;
    }

    @Override
    public CustomerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lay_product_stock_list_item, parent, false);
        return new CustomerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final CustomerViewHolder holder, int position) {
        Product data = productListFiltered.get(position);
        holder.lblProductName.setText(data.getName());
        // Each value follows a label taken from string resources. A null code, HSN code or
        // category shows as the label alone, and a null stock shows as "0".
        holder.lblProductCode.setText(context.getResources().getString(R.string.CodeText) + (data.getCode() != null ? data.getCode() : ""));
        holder.lblProductHSNCode.setText(context.getResources().getString(R.string.HSNText) + (data.getHsnCode() != null ? data.getHsnCode() : ""));
        holder.lblProductCategory.setText(context.getResources().getString(R.string.CategoryText) + (data.getCategoryName() !=null ? data.getCategoryName() : ""));
        holder.lblProductStock.setText(context.getResources().getString(R.string.StockText) + (data.getStock() != null ? data.getStock() : "0"));
    }

    @Override
    public int getItemCount() {
        return this.productListFiltered == null ? 0 : this.productListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        // A new Filter object is created on every call; it works on the adapter's fields rather
        // than keeping state of its own.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<Product> resultList;
                // An empty query hands back the full productList itself, not a copy.
                if (charString.isEmpty()) {
                    resultList = productList;
                } else {
                    List<Product> filteredList = new ArrayList<>();
                    for (Product product : productList) {
                        // The name is matched with no null check, so every product must have a
                        // non-null name. Code and HSN code are checked for null first.
                        if (product.getName().toLowerCase().contains(charString.toLowerCase())
                                || (product.getCode() != null && product.getCode().toLowerCase().contains(charString.toLowerCase()))
                                || (product.getHsnCode() != null && product.getHsnCode().toLowerCase().contains(charString.toLowerCase()))) {
                            filteredList.add(product);
                        }
                    }
                    resultList = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Swaps in the result list and redraws every row.
                productListFiltered = (ArrayList<Product>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Returns the list on show itself, so callers see exactly the rows currently displayed.
     */
    public List<Product> getProductListFiltered() {
        return productListFiltered;
    }
}
