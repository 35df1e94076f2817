/*
 * Suggests product names for an autocomplete field by querying ProductService on every filter run.
 * The latest matches are held in mProducts, which getCount and getItem read, and getItem returns
 * only the product name. The super constructor is given no objects, so the ArrayAdapter's own list
 * is not what is shown.
 */
package com.talvolio.app.xeniamobi.view.adpater;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.service.ProductService;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteProductListAdapter extends ArrayAdapter<String>   implements Filterable {
    final Handler mHandler = new Handler();
    List<Product> mProducts = new ArrayList<>();
    ProductService productService = new ProductService();

    public AutoCompleteProductListAdapter(Context context) {
        super(context, R.layout.auto_list_big,R.id.autoCompleteItem);
    }

    @Override
    public int getCount() {
        return mProducts.size();
    }

    @Override
    public String getItem(int position) {
        return mProducts.get(position).getName();
    }

    @Override
    public Filter getFilter() {
        Filter myFilter = new Filter() {
            @Override
            protected FilterResults performFiltering(final CharSequence constraint) {
                final FilterResults results = new FilterResults();
                // A null constraint returns empty results with count 0, which invalidates the data
                // set on publish.
                if (constraint != null) {
                    try {
                        // performFiltering already runs on the filter's worker thread, so the
                        // query runs here, and each query collects its matches into a fresh list.
                        final List<Product> products = new ArrayList<>();
                        String selection = "NAME Like ? AND active = ? ";
                        // The typed text is wrapped as "%text%" and passed as a bound argument,
                        // together with "1" for the active column. For example, "mil" finds active
                        // products whose name contains "mil", sorted by name ascending.
                        String[] selectionArgs = new String[]{"%" + constraint.toString() + "%", "1"};
                        products.addAll(productService.findProductsWithStock(selection,selectionArgs,null, "name ASC",null));

                        // Now assign the values and count to the FilterResults object
                        results.values = products;
                        results.count = products.size();
                    } catch(Exception e) {
                        // On any exception the results stay empty, so the publish step
                        // invalidates.
                        Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                    }
                }
                return results;
            }
            @Override
            protected void publishResults(CharSequence contraint, FilterResults results) {
                // When the values are null, the previous mProducts stays, while a zero count still
                // invalidates the data set.
                if (results != null && results.values != null) {
                    mProducts = (List<Product>) results.values;
                }
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                }
                else {
                    notifyDataSetInvalidated();
                }
            }};
        return myFilter;
    }
}
