/*
 * Lists products for building a purchase, with a text filter over name, code and HSN code. Each
 * row shows a product's name, category and purchase rate. A row is shaded when the cart, reached
 * through the purchase callback, already holds a positive quantity of that product. Tapping a row
 * opens a modal dialog, prefilled from the cart line if there is one and otherwise from the
 * product, where the user edits quantity, rate, tax percentage and tax inclusion. Confirming
 * builds a new purchase line and hands it to the callback, whose return value decides whether the
 * dialog closes.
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

import androidx.appcompat.widget.SwitchCompat;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.XeniaMobiApp;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.PurchaseLineItem;
import com.talvolio.app.xeniamobi.view.callback.PurchaseOperationCallback;

import java.util.ArrayList;
import java.util.List;

public class PurchaseProductListAdapter extends BaseAdapter implements Filterable {
    private final Context context;
    /**
     * The full product list; each filter run starts from it.
     */
    private List<Product> originalData = null;
    /**
     * Starts as the same list object as originalData, and each published filter result replaces
     * it; count, items and rows all read it.
     */
    private List<Product> filteredData = null;
    /**
     * A single filter instance, returned on every getFilter call.
     */
    private ItemFilter mFilter = new ItemFilter();
    private Company mCompany;
    private LayoutInflater mInflater;
    /**
     * Supplies cart state for row shading and dialog prefill, and receives the lines the user
     * adds.
     */
    private PurchaseOperationCallback mPurchaseOperationCallback;

    public PurchaseProductListAdapter(Context context, List<Product> data, PurchaseOperationCallback purchaseOperationCallback) {
        this.context = context;
        mPurchaseOperationCallback = purchaseOperationCallback;
        this.originalData = data;
        this.filteredData = data;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return filteredData==null?0:filteredData.size();
    }

    @Override
    public Object getItem(int i) {
        // Indexes the filtered list, so positions match the rows shown.
        return filteredData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the row's position in the filtered list, so it changes whenever the filter
        // changes.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        // A new row is inflated on every call.
        View convertView = mInflater.inflate(R.layout.lay_purchase_product_list_item, viewGroup, false);

        ImageView imgProductImage = (ImageView) convertView.findViewById(R.id.imgProductImage);
        TextView lblProductName = (TextView) convertView.findViewById(R.id.lblProductName);
        TextView lblProductPrice = (TextView) convertView.findViewById(R.id.lblProductPrice);
        TextView lblProductCategory = (TextView) convertView.findViewById(R.id.lblProductCategory);

        imgProductImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Product product = filteredData.get(position);
            }
        });
        // Captured once per call; the row's click handler below opens its dialog for this same
        // product.
        Product product = filteredData.get(position);

        if(product != null) {
            lblProductName.setText(product.getName());
            lblProductCategory.setText(product.getCategoryName());
            // A missing purchase rate is shown as "0.0", because 0d concatenated with "" gives
            // that text.
            lblProductPrice.setText((product.getPurchaseRate() == null ?0d :product.getPurchaseRate())+"");

            // The cart is looked up on every bind, so rows reflect cart changes once the adapter
            // is notified.
            PurchaseLineItem purItem = mPurchaseOperationCallback.getItemFromCart(product);
            if(purItem != null && purItem.getPulQty() > 0)
                convertView.setBackgroundColor(context.getResources().getColor(R.color.lighter_gray));
            else
                convertView.setBackgroundColor(context.getResources().getColor(R.color.text_color_primary));
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is created on each row tap. Its views come from the dialog's own
                // layout, so names such as lblProductName refer to the dialog, not the row.
                Dialog dlgAddToCart = new Dialog(context);
                dlgAddToCart.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dlgAddToCart.setContentView(R.layout.layout_purchase_select_product);
                // The dialog is 90% of the screen width, truncated: a screen 1080 pixels wide
                // gives 972.
                int width = (int)(XeniaMobiApp.getApplication().getResources().getDisplayMetrics().widthPixels*0.90);
                dlgAddToCart.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                ImageView imgSelectProductClose = (ImageView) dlgAddToCart.findViewById(R.id.imgSelectProductClose);
                imgSelectProductClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dlgAddToCart.dismiss();
                    }
                });
                TextView lblProductName1 = (TextView) dlgAddToCart.findViewById(R.id.lblProductName);
                TextView lblProductCategory1 = (TextView) dlgAddToCart.findViewById(R.id.lblProductCategory);
                TextView txtProductQty =  (TextView) dlgAddToCart.findViewById(R.id.txtProductQty);
                ImageView btnProductReduce = (ImageView) dlgAddToCart.findViewById(R.id.btnProductReduce);
                ImageView btnProductAdd = (ImageView) dlgAddToCart.findViewById(R.id.btnProductAdd);
                EditText txtProductPurchaseRate =  (EditText) dlgAddToCart.findViewById(R.id.txtProductPurchaseRate);
                SwitchCompat swProductPriceIncludesTax = (SwitchCompat) dlgAddToCart.findViewById(R.id.swProductPriceIncludesTax);
                EditText txtProductTaxPercentage =  (EditText) dlgAddToCart.findViewById(R.id.txtProductTaxPercentage);
                Button btnProductAddItem = (Button) dlgAddToCart.findViewById(R.id.btnProductAddItem);

                Product product1 = product;
                if(product1 != null) {
                    lblProductName1.setText(product.getName());
                    lblProductCategory1.setText(product.getCategoryName());
                    // A null tax-inclusive flag on the product is treated as off.
                    if(product.getPurchaseInc() == null)
                        swProductPriceIncludesTax.setChecked(false);
                    else if(product.getPurchaseInc())
                        swProductPriceIncludesTax.setChecked(true);
                    else
                        swProductPriceIncludesTax.setChecked(false);
                    txtProductPurchaseRate.setText(product.getPurchaseRate() == null?"":product.getPurchaseRate() + "");
                    txtProductTaxPercentage.setText(product.getOutPutTax() == null?"":product.getOutPutTax() + "");
                    // values already in the cart take precedence over the product defaults
                    PurchaseLineItem purchaseItem = mPurchaseOperationCallback.getItemFromCart(product);
                    if(purchaseItem != null) {
                        // Quantity is filled only from the cart; for a product not yet in the
                        // cart, the quantity field keeps its layout default.
                        txtProductQty.setText(purchaseItem.getPulQty() == null ?"" : purchaseItem.getPulQty()+"");
                        txtProductPurchaseRate.setText(purchaseItem.getPulRate() == null? "" :purchaseItem.getPulRate()+"");
                        // getPulTaxIncl is unboxed directly here, unlike the product flag above,
                        // so every cart line needs the flag set.
                        if(purchaseItem.getPulTaxIncl())
                            swProductPriceIncludesTax.setChecked(true);
                        else
                            swProductPriceIncludesTax.setChecked(false);
                        txtProductTaxPercentage.setText(purchaseItem.getPulTaxPer() == null? "" : purchaseItem.getPulTaxPer()+"");
                    }
                }
                btnProductAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String qty = txtProductQty.getText().toString();
                        // Empty text counts as 0. The text is parsed as a double, so a value like
                        // "2.5" is accepted, incremented and truncated: it becomes 3.5 and shows
                        // as "3".
                        Double qtynumber = Double.valueOf(qty == null || qty.equals("") ? "0" : qty);
                        qtynumber++;
                        Integer qty1 = (qtynumber).intValue();
                        txtProductQty.setText(qty1.toString());

                    }
                });
                btnProductReduce.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String qty = txtProductQty.getText().toString();
                        Double qtynumber = Double.parseDouble(qty == null || qty.equals("") ? "0" : qty);
                        // Never goes below zero: "0" stays "0", and "2.5" becomes 1.5, shown as
                        // "1".
                        qtynumber = qtynumber > 0 ? qtynumber - 1 : 0;
                        Integer qty1 = qtynumber.intValue();
                        txtProductQty.setText(qty1.toString());
                    }
                });

                btnProductAddItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Any empty field becomes 0.0, so confirming an untouched dialog adds a
                        // line with zero quantity, rate and tax.
                        Double qty = Double.parseDouble(txtProductQty.getText().toString() != null && !txtProductQty.getText().toString().isEmpty() ? txtProductQty.getText().toString() : "0.0");
                        Double taxPercentage = Double.parseDouble(txtProductTaxPercentage.getText().toString() != null && !txtProductTaxPercentage.getText().toString().isEmpty() ? txtProductTaxPercentage.getText().toString() : "0.0");
                        Double rate = Double.parseDouble(txtProductPurchaseRate.getText().toString() != null && !txtProductPurchaseRate.getText().toString().isEmpty() ? txtProductPurchaseRate.getText().toString() : "0.0");
                        // A new line is built on every confirm from the product's uid, code and
                        // name plus the dialog values; the callback decides what happens to any
                        // existing line for the same product.
                        final PurchaseLineItem purchaseItem = new PurchaseLineItem();
                        purchaseItem.setPulItemUid(product.getUid());
                        purchaseItem.setPulItemCode(product.getCode());
                        purchaseItem.setPulItemName(product.getName());
                        purchaseItem.setPulQty(qty);
                        purchaseItem.setPulTaxIncl(swProductPriceIncludesTax.isChecked());
                        purchaseItem.setPulTaxPer(taxPercentage);
                        purchaseItem.setPulRate(rate);
                        // When the callback returns false the dialog stays open, so the user can
                        // correct the values.
                        if(mPurchaseOperationCallback.addItemToCart(purchaseItem))
                            dlgAddToCart.dismiss();

                    }
                });
                // Outside touches and the back key are ignored, so the close icon and a successful
                // add are the only ways to close the dialog.
                dlgAddToCart.setCanceledOnTouchOutside(false);
                dlgAddToCart.setCancelable(false);
                dlgAddToCart.show();

            }
        });
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }
    public Double getProductPrice(Product product1) {
        // Returns the product's rate field, not the purchase rate that rows display.
        return product1.getRate();
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // The constraint is lowercased once; an empty constraint matches every product,
            // because every string contains "".
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            // Always reads the full list, so each query replaces the previous result instead of
            // narrowing it.
            final List<Product> list = originalData;

            int count = list.size();
            final ArrayList<Product> nlist = new ArrayList<Product>(count);

            Product filterableString;

            for (int i = 0; i < count; i++) {
                filterableString = list.get(i);
                // Matches case-insensitively on name, code or HSN code and skips null fields; for
                // example, "ab" keeps a product whose code is "AB-1".
                if ((filterableString.getName() != null && filterableString.getName().toLowerCase().contains(filterString))
                        || (filterableString.getCode() != null && filterableString.getCode().toLowerCase().contains(filterString))
                        || (filterableString.getHsnCode() != null && filterableString.getHsnCode().toLowerCase().contains(filterString))) {
                    nlist.add(filterableString);
                }
            }

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Swaps the list that getCount, getItem and getView read; notifyDataSetChanged then
            // redraws the list.
            filteredData = (ArrayList<Product>) results.values;
            notifyDataSetChanged();
        }

    }

    public Company getmCompany() {
        return mCompany;
    }

    public void setmCompany(Company mCompany) {
        this.mCompany = mCompany;
    }
}
