/*
 * Backs a filterable product list in which each row shows a product's name, price and cart
 * quantity. The row's add and reduce buttons change the cart through CartOperationCallback and
 * then read the quantity back from it. A long press opens a modal dialog where a quantity and a
 * rate are set together and pushed to the cart. originalData keeps the full list and filteredData
 * holds the rows on show; ItemFilter builds a new filteredData from originalData and publishes it,
 * which triggers a redraw.
 */
package com.talvolio.app.xeniamobi.view.adpater;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.XeniaMobiApp;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.resource.CartItem;
import com.talvolio.app.xeniamobi.view.callback.CartOperationCallback;

import java.util.ArrayList;
import java.util.List;

public class ProductListAdapter extends BaseAdapter implements Filterable {
    private final Context context;
    /**
     * Full list that every filter pass searches; filtering never changes it. The constructor
     * points both this and filteredData at the same caller-supplied list, so no filter is applied
     * until one is published.
     */
    private List<Product> originalData = null;
    /**
     * Rows on show; getCount, getItem, getView and the click handlers all index into this list.
     */
    private List<Product> filteredData = null;
    /**
     * One filter instance is created with the adapter and returned on every getFilter call.
     */
    private ItemFilter mFilter = new ItemFilter();
    private CartOperationCallback mCartOperationCallback;
    private Company mCompany;
    private LayoutInflater mInflater;

    public ProductListAdapter(Context context, List<Product> productList, CartOperationCallback cartOperationCallback) {
        this.context = context;
        this.mCartOperationCallback = cartOperationCallback;
        this.originalData = productList;
        this.filteredData = productList;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list is treated as an empty one, giving zero rows.
        return this.filteredData == null ? 0 : this.filteredData.size();
    }

    @Override
    public Object getItem(int position) {
        return this.filteredData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so a given product's id changes whenever a new filter
        // result moves it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so the listeners below capture this row's own views
        // and position.
        final View rowView = mInflater.inflate(R.layout.lay_product_list_item, parent, false);
        ImageView imgProductImage = rowView.findViewById(R.id.imgProductImage);
        TextView lblProductName = rowView.findViewById(R.id.lblProductName);
        TextView lblProductPrice = rowView.findViewById(R.id.lblProductPrice);
        TextView lblProductOrderedQty = rowView.findViewById(R.id.lblProductOrderedQty);
        ImageView btnProductAddToCart = rowView.findViewById(R.id.btnProductAddToCart);
        ImageView btnProductReduceFromCart = rowView.findViewById(R.id.btnProductReduceFromCart);
        imgProductImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Product product = filteredData.get(position);
            }
        });
        btnProductAddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strLabeladdedProduct = lblProductOrderedQty.getText().toString();
                Double doubleProductOrderedQty = Double.parseDouble((strLabeladdedProduct ==null || strLabeladdedProduct.equals(""))?"0":strLabeladdedProduct);
                Double productOrderedQty = doubleProductOrderedQty+1;
                Integer productQty = productOrderedQty.intValue();
                lblProductOrderedQty.setText(productQty.toString());
                if(productQty > 0) {
                    btnProductAddToCart.setEnabled(true);
                    btnProductReduceFromCart.setEnabled(true);
                } else{
                    btnProductAddToCart.setEnabled(true);
                    btnProductReduceFromCart.setEnabled(false);
                }
            }
        });
        btnProductReduceFromCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strLabeladdedProduct = lblProductOrderedQty.getText().toString();
                Double doubleProductOrderedQty = Double.parseDouble((strLabeladdedProduct ==null || strLabeladdedProduct.equals(""))?"0":strLabeladdedProduct);
                Double productOrderedQty = 0.0;
                if(doubleProductOrderedQty <= 0) {
                    productOrderedQty = 0.0;
                } else {
                    productOrderedQty = doubleProductOrderedQty - 1;
                }
                Integer productQty = productOrderedQty.intValue();
                lblProductOrderedQty.setText(productQty.toString());
                if(productQty > 0) {
                    btnProductAddToCart.setEnabled(true);
                    btnProductReduceFromCart.setEnabled(true);
                } else{
                    btnProductAddToCart.setEnabled(true);
                    btnProductReduceFromCart.setEnabled(false);
                }
            }
        });
        // The add button increments the item through the callback and then shows the quantity the
        // callback reports, not a locally computed one. For example, a cart quantity of 2.0 that
        // the callback raises to 3.0 is shown as "3.0" (Double.toString). Add always stays
        // enabled, while reduce is enabled only while the quantity is above zero.
        btnProductAddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Product product = filteredData.get(position);
                mCartOperationCallback.increaseCartItem(product);
                Double qty = mCartOperationCallback.getCartQty(product);
                lblProductOrderedQty.setText(qty.toString());
                if(qty > 0) {
                    btnProductAddToCart.setEnabled(true);
                    btnProductReduceFromCart.setEnabled(true);
                } else{
                    btnProductAddToCart.setEnabled(true);
                    btnProductReduceFromCart.setEnabled(false);
                }
            }
        });
        // The reduce button mirrors the add button: it lets the callback decrement or remove the
        // item, then shows the callback's quantity and disables reduce once that reaches 0.
        btnProductReduceFromCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Product product = filteredData.get(position);
                mCartOperationCallback.reduceAndRemoveFromCart(product);
                Double qty = mCartOperationCallback.getCartQty(product);
                lblProductOrderedQty.setText(qty.toString());
                if(qty > 0) {
                    btnProductAddToCart.setEnabled(true);
                    btnProductReduceFromCart.setEnabled(true);
                } else {
                    btnProductAddToCart.setEnabled(true);
                    btnProductReduceFromCart.setEnabled(false);
                }
            }
        });
        final Product product = this.filteredData.get(position);
        if(product != null) {
            lblProductName.setText(product.getName());
            // The price comes from getProductPrice, the product's base rate, and is turned into
            // text by string concatenation.
            lblProductPrice.setText("" + getProductPrice(product));
            Double qty = mCartOperationCallback.getCartQty(product);
            lblProductOrderedQty.setText(qty.toString());
            // The initial button state follows the same rule as the click handlers, so a product
            // not yet in the cart (quantity 0.0) starts with reduce disabled.
            if(qty > 0){
                btnProductAddToCart.setEnabled(true);
                btnProductReduceFromCart.setEnabled(true);
            } else{
                btnProductAddToCart.setEnabled(true);
                btnProductReduceFromCart.setEnabled(false);
            }
            // A long press opens a dialog to enter a quantity and a purchase rate for this row's
            // product.
            rowView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    final Dialog dlgAddToCart = new Dialog(context);
                    dlgAddToCart.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dlgAddToCart.setContentView(R.layout.layout_sale_select_product);
                    // The dialog width is 90% of the screen width. For example, 1080 px becomes
                    // 972.0 and then 972 through intValue.
                    final Double width = XeniaMobiApp.getApplication().getResources().getDisplayMetrics().widthPixels * 0.90;
                    dlgAddToCart.getWindow().setLayout(width.intValue(), ViewGroup.LayoutParams.WRAP_CONTENT);
                    ((ImageView)dlgAddToCart.findViewById(R.id.imgSelectProductClose)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dlgAddToCart.dismiss();
                        }
                    });

                    // These names refer to views inside the dialog layout and shadow the row's own
                    // lblProductName for the rest of this listener.
                    final TextView lblProductName = dlgAddToCart.findViewById(R.id.lblProductName);
                    final TextView lblProductCategory = dlgAddToCart.findViewById(R.id.lblProductCategory);
                    final TextView lblProductQty = dlgAddToCart.findViewById(R.id.txtProductQty);
                    ImageView btnProductReduce = dlgAddToCart.findViewById(R.id.btnProductReduce);
                    ImageView btnProductAdd = dlgAddToCart.findViewById(R.id.btnProductAdd);
                    EditText txtProductPurchaseRate = dlgAddToCart.findViewById(R.id.txtProductPurchaseRate);
                    Button btnProductAddItem = dlgAddToCart.findViewById(R.id.btnProductAddItem);
                    // The dialog quantity always starts at 1.0, whatever the product's current
                    // cart quantity is.
                    Double intiqty = 1.0;
                    if(product != null) {
                        lblProductName.setText(product.getName());
                        lblProductCategory.setText(product.getCategoryName());
                        final Double productRate = product.getRate();
                        lblProductQty.setText(intiqty.toString());
                        // The rate field is pre-filled with the product's rate, formatted by
                        // GeneralMethods.formatNumber.
                        txtProductPurchaseRate.setText(GeneralMethods.formatNumber(context, productRate));
                    }
                    btnProductAdd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String strLabeladdedProduct = lblProductQty.getText().toString();
                            // An empty quantity label counts as 0.0. Each tap adds 1, so "1.0"
                            // becomes "2.0".
                            String sttrr = strLabeladdedProduct.isEmpty() ? "0.0" : lblProductQty.getText().toString();
                            Double doubleProductOrderedQty = Double.valueOf(sttrr);
                            Double productOrderedQty = doubleProductOrderedQty + 1;
                            lblProductQty.setText(productOrderedQty.toString());
                        }
                    });
                    btnProductReduce.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String strLabeladdedProduct = lblProductQty.getText().toString();
                            Double doubleProductOrderedQty = Double.valueOf(strLabeladdedProduct.isEmpty() ? "0.0" : lblProductQty.getText().toString());
                            // The quantity is only decremented while it is above zero, so a value
                            // of 0.0 stays at 0.0.
                            if(doubleProductOrderedQty > 0) {
                                Double productOrderedQty = doubleProductOrderedQty - 1;
                                lblProductQty.setText(productOrderedQty.toString());
                            }
                        }
                    });
                    btnProductAddItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // An empty quantity or rate field parses as 0.0. Any other text goes
                            // straight to Double.parseDouble, which throws NumberFormatException
                            // if the text is not numeric.
                            final Double doubleProductOrderedQty = Double.parseDouble(!(lblProductQty.getText().toString() != null && !lblProductQty.getText().toString().isEmpty())?"0.0":lblProductQty.getText().toString());
                            final Double doublePurchaseRate = Double.parseDouble(!(txtProductPurchaseRate.getText().toString() != null && !txtProductPurchaseRate.getText().toString().isEmpty())?"0.0":txtProductPurchaseRate.getText().toString());
                            // Quantity and price are set together, and the cart item is read back.
                            // If the item is missing or a field is null, the row shows 0.0.
                            mCartOperationCallback.changeItemQuantityAndPrice(product, doubleProductOrderedQty, doublePurchaseRate);
                            CartItem cartItem = mCartOperationCallback.getCartItem(product);
                            Double qty = 0.0;
                            Double itemPrice = 0.0;
                            if(cartItem != null) {
                                qty = cartItem.getItemQty() == null ? 0.0 : cartItem.getItemQty();
                                itemPrice = cartItem.getItemUnitPrice() == null ? 0.0 : cartItem.getItemUnitPrice();
                            }
                            // This updates the row's quantity label and buttons, which the dialog
                            // listener captured from getView, before the dialog closes.
                            lblProductOrderedQty.setText(qty.toString());
                            if(qty > 0) {
                                btnProductAddToCart.setEnabled(true);
                                btnProductReduceFromCart.setEnabled(true);
                            } else{
                                btnProductAddToCart.setEnabled(true);
                                btnProductReduceFromCart.setEnabled(false);
                            }
                            dlgAddToCart.dismiss();
                        }
                    });
                    // With cancel-on-touch-outside and back-button cancel both off, only the close
                    // icon or Add Item dismisses the dialog.
                    dlgAddToCart.setCanceledOnTouchOutside(false);
                    dlgAddToCart.setCancelable(false);
                    dlgAddToCart.show();
                    // Returning true consumes the long press so the row does not also handle it as
                    // a plain click.
                    return true;
                }
            });
        }
        return rowView;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    public Double getProductPrice(Product product) {
        return product.getRate();
    }

    public Company getmCompany() {
        return mCompany;
    }

    public void setmCompany(Company mCompany) {
        this.mCompany = mCompany;
    }

    /**
     * Matches products case-insensitively when the query is a substring of the name, code or HSN
     * code; a null field is skipped. For example, "ab" matches a product named "Tablet". An empty
     * query matches every product that has at least one non-null field of the three.
     */
    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            String filterString = charSequence.toString().toLowerCase();
            FilterResults results = new FilterResults();
            List<Product> list = originalData;
            int count = list.size();
            // The result list is sized for the worst case, where every product matches.
            final ArrayList<Product> nlist = new ArrayList<Product>(count);
            Product product;
            for (int i = 0; i < count; i++) {
                product = list.get(i);
                if ((product.getName() != null && product.getName().toLowerCase().contains(filterString)) ||
                        (product.getCode() != null && product.getCode().toLowerCase().contains(filterString)) ||
                        (product.getHsnCode() != null && product.getHsnCode().toLowerCase().contains(filterString)))  {
                    nlist.add(product);
                }
            }
            results.values = nlist;
            results.count = nlist.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the visible list with the new match list and redraws; originalData is left
            // intact, so the next query again searches every product.
            filteredData = (ArrayList<Product>) results.values;
            notifyDataSetChanged();
        }
    }
}
