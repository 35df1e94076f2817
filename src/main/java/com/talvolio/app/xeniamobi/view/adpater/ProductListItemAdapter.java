/*
 * Lists products as RecyclerView rows, with a text filter over name, code and HSN code, plus,
 * minus and weight-read buttons per row, and a dialog, opened from the row body, where quantity,
 * rate, tax, discount and cess are edited before a cart item is saved. The cart lives outside the
 * adapter. Rows read prices, tax settings and cart items through ProductListItemCallback, change
 * quantities through CartOperationCallback, then read the cart back to restyle themselves. The
 * filter swaps productListFiltered, which binds and clicks index into, while originalData stays
 * the searched source. The dialog reruns one amount calculation on opening and after edits,
 * reading its inputs from its own fields.
 */
package com.talvolio.app.xeniamobi.view.adpater;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.XeniaMobiApp;
import com.talvolio.app.xeniamobi.model.dictionary.CompanyType;
import com.talvolio.app.xeniamobi.model.dictionary.IndicatorStatus;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.resource.CartItem;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.utils.ToastUtil;
import com.talvolio.app.xeniamobi.view.callback.CartOperationCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter keeps no cart state of its own. Each row's quantity, price and highlight come from
 * the callbacks at bind time, and the click handlers restyle the row directly after asking the
 * cart for its new quantity, without waiting for a rebind.
 */
public class ProductListItemAdapter extends RecyclerView.Adapter<ProductListItemAdapter.ProductListItemViewHolder>{
    /**
     * Full product list passed to the constructor, and the list the filter searches. The shown
     * code never reassigns it after construction, so a cleared query brings back exactly this
     * list.
     */
    private List<Product> originalData = null;
    /**
     * List currently on screen. Every position used by onBindViewHolder and by the click handlers
     * (through getAdapterPosition) indexes into this list, not into originalData. It starts as the
     * very same reference as originalData and is replaced only in publishResults.
     */
    private List<Product> productListFiltered = null;
    /**
     * Cart mutator used by the row plus, minus and weight-read buttons and by the dialog's delete
     * and weight-read buttons. After each mutation, getCartQty is asked for the product's new
     * quantity, and that value drives the row's label and styling.
     */
    private CartOperationCallback mCartOperationCallback;
    /**
     * Source of everything the adapter reads about pricing and the cart: product price, tax rate,
     * tax-inclusive default, invoice discount, whether KF cess applies, the current cart item, and
     * saveCartItem for the dialog's save button.
     */
    private ProductListItemCallback mProductListItemCallback;
    /**
     * Only isCompositSchemeEnabled has an initializer in this declaration, and the constructor
     * overwrites all three anyway. They are unboxed directly in if tests, so the constructor must
     * receive non-null values.
     */
    Boolean isKFCessEnabled, isCessEnabled,isCompositSchemeEnabled = false;
    /**
     * Compared with IndicatorStatus.YES using equals. A weight-read button is shown for a weighing
     * item only when they match, both on the row and in the dialog. The value must be non-null,
     * because equals is called on it.
     */
    Integer isWeighingScaleEnabled;
    /**
     * ShowRegionalLanguage decides the row's product name only. The dialog asks
     * GeneralMethods.ShowRegionalLanguage() instead. isHideProductImage hides the row image. Both
     * are unboxed in bind, so they must be non-null.
     */
    Boolean ShowRegionalLanguage, isHideProductImage;
    /**
     * Used to create the dialog and to reach colours, strings and the GeneralMethods helpers that
     * take a context.
     */
    private final Context context;
    private String orderType;
    User user;
    SessionManager sessionManager;
    /**
     * Only its type is read: for a RESTAURANT company, selected rows show the cart modifier icon.
     * It must be non-null whenever a row with quantity above zero is bound or clicked.
     */
    Company mCompany;
    /**
     * Stores the callbacks and flags. The filtered and original lists become the same reference,
     * so the full list is shown until a filter result is published. No copy of productList is made
     * here, so changes made to it by the caller are seen by both lists.
     */
    public ProductListItemAdapter(final Context context, List<Product> productList, CartOperationCallback cartOperationCallback,
                                  ProductListItemCallback productListItemCallback,Boolean isKfCessEnabled1,Boolean isCessEnabled1,
                                  Boolean isCompositSchemeEnabled1,Integer isWeighingScaleEnabled1, User user1, Company company ,Boolean ShowRegionalLanguage1,
                                  Boolean isHideProductImage1) {
        this.context = context;
        this.originalData = productList;
        this.productListFiltered = productList;
        this.mCartOperationCallback = cartOperationCallback;
        this.mProductListItemCallback = productListItemCallback;
        this.isKFCessEnabled = isKfCessEnabled1;
        this.isCessEnabled = isCessEnabled1;
        this.isCompositSchemeEnabled = isCompositSchemeEnabled1;
        this.isWeighingScaleEnabled = isWeighingScaleEnabled1;
        this.ShowRegionalLanguage = ShowRegionalLanguage1;
        this.isHideProductImage = isHideProductImage1;
        // Built from the same context that is passed in, so it exists from construction on.
        this.sessionManager = new SessionManager(context);
        user = user1;
        mCompany = company;
    }

    /**
     * Inflates one row from lay_product_list_item. attachToRoot is false because RecyclerView adds
     * the view to the parent itself, and the parent is passed only so that layout parameters are
     * read correctly.
     */
    @Override
    public ProductListItemViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_product_list_item, parent, false);
        return new ProductListItemViewHolder(view);
    }

    /**
     * Recycled holders keep whatever state the last product left on them. For that reason, each
     * visible property is set explicitly in both branches here: image, name, price, quantity,
     * button visibility and enabled state, background, and the modifier icon.
     */
    @Override
    public void onBindViewHolder(final ProductListItemViewHolder holder, final int position) {
        final Product selectedProduct = productListFiltered.get(position);
        // When no bitmap can be made from the product image, the image is cleared to null, so a
        // recycled row does not show the previous product's picture.
        Bitmap bitmapImage = GeneralMethods.getBitmapImage(selectedProduct.getImage());
        if (bitmapImage != null) {
            holder.imgProductImage.setImageBitmap(bitmapImage);
        } else {
            holder.imgProductImage.setImageBitmap(null);
        }
        // With regional language on, a non-null, non-empty regional name replaces the name, and
        // otherwise the plain name is used. With it off, the plain name is always shown.
        if (ShowRegionalLanguage) {
            if(selectedProduct.getRegionalName() != null && !selectedProduct.getRegionalName().equals("")) {
                holder.lblProductName.setText(selectedProduct.getRegionalName() == null || selectedProduct.getRegionalName().equals("") ? selectedProduct.getName() : selectedProduct.getRegionalName());
            }else{
                holder.lblProductName.setText(selectedProduct.getName());
            }
        }
        else{
            holder.lblProductName.setText(selectedProduct.getName());
        }
        // Visibility is set in both branches, so a recycled row does not keep an earlier GONE or
        // VISIBLE state.
        if(isHideProductImage){
            holder.imgProductImage.setVisibility(View.GONE);
        }else {
            holder.imgProductImage.setVisibility(View.VISIBLE);
        }
        // The row first shows the product price from the callback and a quantity of 0.0. A cart
        // item then overrides both. Example: an item in the cart with quantity 2.0 and unit price
        // 45.0 shows "2.0" and "45.0", and a product not in the cart shows "0.0" and its callback
        // price.
        Double productPrice = mProductListItemCallback.getProductPrice(selectedProduct);
        holder.lblProductPrice.setText(productPrice+"");
        Double qty = 0.0 ;
        holder.lblProductOrderedQty.setText(qty.toString());
        CartItem cartItem = mProductListItemCallback.getCartItem(selectedProduct);
        if(cartItem != null) {
            // The local qty is kept in step with the cart item, so the quantity test below styles
            // the row by the cart quantity rather than the 0.0 default.
            qty = cartItem.getItemQty();
            // A null quantity or price on the cart item is shown as an empty string rather than
            // "null".
            holder.lblProductOrderedQty.setText(cartItem.getItemQty() == null ? "" : cartItem.getItemQty() + "");
            holder.lblProductPrice.setText(cartItem.getItemUnitPrice() == null ? "" : cartItem.getItemUnitPrice() + "");
        }
        // Weighing items lose the plus and minus buttons, because their quantity comes from the
        // scale. The weight-read button appears only when the weighing-scale setting equals YES.
        // Other items get plus and minus and never the weight-read button.
        if (selectedProduct.getIsWeighingItem()) {
            if (isWeighingScaleEnabled.equals(IndicatorStatus.YES)){
                holder.btnProductWeightRead.setVisibility(View.VISIBLE);
            }else {
                holder.btnProductWeightRead.setVisibility(View.GONE);
            }
            // The quantity label is set to 3 ems for weighing items and 2 otherwise, so a
            // fractional weight has more room than a whole count.
            holder.lblProductOrderedQty.setEms(3);
            holder.btnProductAddToCart.setVisibility(View.GONE);
            holder.btnProductReduceFromCart.setVisibility(View.GONE);
        }else{
            holder.lblProductOrderedQty.setEms(2);
            holder.btnProductWeightRead.setVisibility(View.GONE);
            holder.btnProductAddToCart.setVisibility(View.VISIBLE);
            holder.btnProductReduceFromCart.setVisibility(View.VISIBLE);
        }
        // A quantity above zero marks the row as in the cart: both buttons enabled, selected
        // background, and the modifier icon for restaurant companies only. At zero, minus is
        // disabled, so the quantity cannot be taken below zero from the row, and the background
        // goes back to white.
        if (qty > 0) {
            holder.btnProductAddToCart.setEnabled(true);
            holder.btnProductReduceFromCart.setEnabled(true);
            holder.layProductContainer.setBackgroundColor(context.getResources().getColor(R.color.item_selected_bg));
            if (mCompany.getType().equals(CompanyType.RESTAURANT)){
                holder.imgCartModifier.setVisibility(View.VISIBLE);
            }else {
                holder.imgCartModifier.setVisibility(View.GONE);
            }
        } else {
            holder.btnProductAddToCart.setEnabled(true);
            holder.btnProductReduceFromCart.setEnabled(false);
            holder.layProductContainer.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.imgCartModifier.setVisibility(View.GONE);
        }

        // Set again on each bind, so it captures this bind's position and product. The callback
        // receives the position as it was at bind time, together with the product uid.
        holder.imgCartModifier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mProductListItemCallback.onModifierClicked(position,selectedProduct.getUid());
            }
        });
    }

    /**
     * Reports 0 when the shown list is null, so the RecyclerView draws nothing instead of failing
     * on size().
     */
    @Override
    public int getItemCount() {
        return productListFiltered == null ? 0 : productListFiltered.size();
    }

    /**
     * Returns a new Filter object on each call. Android's Filter runs performFiltering on a worker
     * thread and publishResults on the main thread, so the shown list is swapped and redrawn on
     * the UI thread.
     */
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The query is lowercased once here, and each product field is lowercased before
                // comparing, so the match ignores case. A null query cannot be handled, because
                // toString is called on it directly.
                String charString = charSequence.toString().toLowerCase();
                List<Product> result;
                // An empty query returns originalData itself, not a copy, so the shown list
                // becomes the original list again.
                if (charString.isEmpty()) {
                    result = originalData;
                } else {
                    List<Product> filteredList = new ArrayList<>();
                    for (Product row : originalData) {
                        // Matches a product when the query occurs anywhere within its name, code
                        // or HSN code. Null fields are skipped rather than failing. Example: the
                        // query "ric" keeps a product named "Rice", since "rice" contains "ric". A
                        // product whose three fields are all null never matches a non-empty query.
                        if ((row.getName() != null && row.getName().toLowerCase().contains(charString))
                                || (row.getCode() != null && row.getCode().toLowerCase().contains(charString))
                                || (row.getHsnCode() != null && row.getHsnCode().toLowerCase().contains(charString))) {
                            filteredList.add(row);
                        }
                    }

                    // Result order follows originalData, because products are appended in the
                    // order they are scanned.
                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces the list that positions refer to, then redraws every row. A holder's
                // later clicks resolve through getAdapterPosition against this new list.
                productListFiltered = (ArrayList<Product>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
    /**
     * Holds one row's views. Listeners are installed once, in the constructor, rather than on each
     * bind. Every handler therefore looks up its product at click time through getAdapterPosition,
     * so a recycled holder acts on the product it currently shows.
     */
    public class ProductListItemViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout layProductContainer;
        public TextView lblProductName;
        public TextView lblProductPrice;
        public TextView lblProductOrderedQty;
        RelativeLayout ProductsLay;
        public ImageView imgProductImage;
        public ImageView btnProductAddToCart;
        public ImageView btnProductReduceFromCart;
        public ImageView btnProductWeightRead;
        ImageView imgCartModifier;
        public ProductListItemViewHolder(View view) {
            super(view);
            layProductContainer = view.findViewById(R.id.layProductContainer);
            lblProductName = view.findViewById(R.id.lblProductName);
            lblProductPrice = view.findViewById(R.id.lblProductPrice);
            lblProductOrderedQty = view.findViewById(R.id.lblProductOrderedQty);
            ProductsLay = view.findViewById(R.id.ProductsLay);
            imgProductImage = view.findViewById(R.id.imgProductImage);
            btnProductAddToCart = view.findViewById(R.id.btnProductAddToCart);
            btnProductReduceFromCart = view.findViewById(R.id.btnProductReduceFromCart);
            btnProductWeightRead = view.findViewById(R.id.btnProductWeightRead);
            imgCartModifier = view.findViewById(R.id.imgCartModifier);
            // Row plus: asks the cart to increase the item, then reads the cart quantity back and
            // restyles the row from that value, rather than adding one locally. The label then
            // shows what the cart actually holds.
            btnProductAddToCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Product selectedProduct = productListFiltered.get(getAdapterPosition());
                    mCartOperationCallback.increaseCartItem(selectedProduct);
                    Double cartQty = mCartOperationCallback.getCartQty(selectedProduct);
                    // After the read-back, the styling repeats the rules used in onBindViewHolder,
                    // so a later rebind of this row looks the same.
                    lblProductOrderedQty.setText(cartQty.toString());
                    if (cartQty > 0) {
                        btnProductAddToCart.setEnabled(true);
                        btnProductReduceFromCart.setEnabled(true);
                        layProductContainer.setBackgroundColor(context.getResources().getColor(R.color.item_selected_bg));
                        if (mCompany.getType().equals(CompanyType.RESTAURANT)){
                            imgCartModifier.setVisibility(View.VISIBLE);
                        }else {
                            imgCartModifier.setVisibility(View.GONE);
                        }
                    } else {
                        btnProductAddToCart.setEnabled(true);
                        btnProductReduceFromCart.setEnabled(false);
                        layProductContainer.setBackgroundColor(context.getResources().getColor(R.color.white));
                        imgCartModifier.setVisibility(View.GONE);
                    }
                }
            });
            // Row minus: asks the cart to reduce the item, which may remove it. The row then shows
            // whatever quantity the cart reports. When the reported quantity reaches zero, minus
            // is disabled and the background turns white.
            btnProductReduceFromCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Product selectedProduct = productListFiltered.get(getAdapterPosition());
                    mCartOperationCallback.reduceAndRemoveFromCart(selectedProduct);
                    Double cartQty = mCartOperationCallback.getCartQty(selectedProduct);
                    lblProductOrderedQty.setText(cartQty.toString());
                    if (cartQty > 0) {
                        btnProductAddToCart.setEnabled(true);
                        btnProductReduceFromCart.setEnabled(true);
                        layProductContainer.setBackgroundColor(context.getResources().getColor(R.color.item_selected_bg));
                        if (mCompany.getType().equals(CompanyType.RESTAURANT)){
                            imgCartModifier.setVisibility(View.VISIBLE);
                        }else {
                            imgCartModifier.setVisibility(View.GONE);
                        }
                    } else {
                        btnProductAddToCart.setEnabled(true);
                        btnProductReduceFromCart.setEnabled(false);
                        layProductContainer.setBackgroundColor(context.getResources().getColor(R.color.white));
                        imgCartModifier.setVisibility(View.GONE);
                    }
                }
            });
            // Row weight read: the cart takes a scale reading and adds it. The row then shows the
            // quantity the cart reports, styled by the same above-zero rule.
            btnProductWeightRead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Product selectedProduct = productListFiltered.get(getAdapterPosition());
                    mCartOperationCallback.scanWeightAndAddToCart(selectedProduct);
                    Double cartQty = mCartOperationCallback.getCartQty(selectedProduct);
                    lblProductOrderedQty.setText(cartQty.toString());
                    if (cartQty > 0) {
                        btnProductAddToCart.setEnabled(true);
                        btnProductReduceFromCart.setEnabled(true);
                        layProductContainer.setBackgroundColor(context.getResources().getColor(R.color.item_selected_bg));
                        if (mCompany.getType().equals(CompanyType.RESTAURANT)){
                            imgCartModifier.setVisibility(View.VISIBLE);
                        }else {
                            imgCartModifier.setVisibility(View.GONE);
                        }
                    } else {
                        btnProductAddToCart.setEnabled(true);
                        btnProductReduceFromCart.setEnabled(false);
                        layProductContainer.setBackgroundColor(context.getResources().getColor(R.color.white));
                        imgCartModifier.setVisibility(View.GONE);
                    }
                }
            });
            // Clicking the row body opens a detail dialog for the product at the holder's current
            // position. The dialog is built fresh on each click, and none of its views or
            // listeners outlive it.
            ProductsLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Product selectedProduct = productListFiltered.get(getAdapterPosition());
                    // The dialog has no title bar. Its width is 90% of the display width, taken
                    // from the application's resources, and its height wraps the content. Example:
                    // a 1080-pixel-wide display gives (int)(1080 × 0.9) = 972 pixels.
                    final Dialog dlgAddToCart = new Dialog(context);
                    dlgAddToCart.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dlgAddToCart.setContentView(R.layout.layout_sale_select_product_detailed);
                    DisplayMetrics displayMetrics = XeniaMobiApp.getApplication().getResources().getDisplayMetrics();
                    int width = displayMetrics.widthPixels;
                    width = (int) (width * 0.9);
                    dlgAddToCart.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The close icon only dismisses the dialog. It saves nothing, and the cart and
                    // row stay as they were.
                    ImageView imgSelectProductClose = (ImageView) dlgAddToCart.findViewById(R.id.imgSelectProductClose);
                    ImageView imgProductImage = (ImageView) dlgAddToCart.findViewById(R.id.imgProductImage);
                    imgSelectProductClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dlgAddToCart.dismiss();
                        }
                    });

                    final TextView lblProductName = (TextView) dlgAddToCart.findViewById(R.id.lblProductName);
                    final TextView lblProductCategory = (TextView) dlgAddToCart.findViewById(R.id.lblProductCategory);
                    final TextView lblProductStock = (TextView) dlgAddToCart.findViewById(R.id.lblProductStock);
                    final TextView txtProductQty = (TextView) dlgAddToCart.findViewById(R.id.txtProductQty);
                    final ImageView btnProductReduce = (ImageView) dlgAddToCart.findViewById(R.id.btnProductReduce);
                    final ImageView btnProductAdd = (ImageView) dlgAddToCart.findViewById(R.id.btnProductAdd);
                    final ImageView btnProductWeightRead = (ImageView) dlgAddToCart.findViewById(R.id.btnProductWeightRead);
                    final EditText txtProductRate = (EditText) dlgAddToCart.findViewById(R.id.txtProductRate);
                    final SwitchCompat swProductPriceIncludesTax = (SwitchCompat) dlgAddToCart.findViewById(R.id.swProductPriceIncludesTax);
                    final EditText txtProductTaxPercentage = (EditText) dlgAddToCart.findViewById(R.id.txtProductTaxPercentage);
                    final EditText txtProductTax = (EditText) dlgAddToCart.findViewById(R.id.txtProductTax);
                    final EditText txtProductDiscPercentage = (EditText) dlgAddToCart.findViewById(R.id.txtProductDiscPercentage);
                    final EditText txtProductDisc = (EditText) dlgAddToCart.findViewById(R.id.txtProductDisc);
                    final EditText txtProductKFCessPercentage = (EditText) dlgAddToCart.findViewById(R.id.txtProductKFCessPercentage);
                    final EditText txtProductInvDiscPercentage = (EditText) dlgAddToCart.findViewById(R.id.txtProductInvDiscPercentage);
                    final EditText txtProductInvDisc = (EditText) dlgAddToCart.findViewById(R.id.txtProductInvDisc);
                    final EditText txtProductKFCess = (EditText) dlgAddToCart.findViewById(R.id.txtProductKFCess);
                    RelativeLayout layTaxContainer = (RelativeLayout) dlgAddToCart.findViewById(R.id.layTaxContainer);
                    RelativeLayout layProductKFCess = (RelativeLayout) dlgAddToCart.findViewById(R.id.layProductKFCess);
                    RelativeLayout layProductCess = (RelativeLayout) dlgAddToCart.findViewById(R.id.layProductCess);
                    RelativeLayout layProductAddCess = (RelativeLayout) dlgAddToCart.findViewById(R.id.layProductAddCess);
                    // All three cess rows start hidden and are shown by their flags. The
                    // composite-scheme block runs last, so when that flag is set it hides the tax
                    // container, the tax-inclusive switch and every cess row, whatever the other
                    // flags said.
                    layProductKFCess.setVisibility(View.GONE);
                    layProductCess.setVisibility(View.GONE);
                    layProductAddCess.setVisibility(View.GONE);

                    layTaxContainer.setVisibility(View.VISIBLE);
                    // The tax percentage field is disabled, so its rate comes from the product or
                    // the cart item and is not typed in by the user.
                    txtProductTaxPercentage.setEnabled(false);
                    if (isKFCessEnabled){
                        layProductKFCess.setVisibility(View.VISIBLE);
                    }
                    if (isCessEnabled){
                        layProductCess.setVisibility(View.VISIBLE);
                        layProductAddCess.setVisibility(View.VISIBLE);
                    }
                    if (isCompositSchemeEnabled){
                        swProductPriceIncludesTax.setVisibility(View.GONE);
                        layTaxContainer.setVisibility(View.GONE);
                        layProductKFCess.setVisibility(View.GONE);
                        layProductCess.setVisibility(View.GONE);
                        layProductAddCess.setVisibility(View.GONE);
                    }
                    final EditText txtProductCessPercentage = (EditText) dlgAddToCart.findViewById(R.id.txtProductCessPercentage);
                    final EditText txtProductCess = (EditText) dlgAddToCart.findViewById(R.id.txtProductCess);
                    final EditText txtProductAddCessRate = (EditText) dlgAddToCart.findViewById(R.id.txtProductAddCessRate);
                    final EditText txtProductAddCess = (EditText) dlgAddToCart.findViewById(R.id.txtProductAddCess);
                    final Button btnProductAddItem = (Button) dlgAddToCart.findViewById(R.id.btnProductAddItem);
                    final Button btnProductDeleteItem = (Button) dlgAddToCart.findViewById(R.id.btnProductDeleteItem);

                    // The dialog's weight-read button starts hidden and is shown later only for a
                    // weighing item with the scale setting equal to YES.
                    btnProductWeightRead.setVisibility(View.GONE) ;

                    // The rest of the prefill and the opening calculation run only when a product
                    // was found at the clicked position.
                    if (selectedProduct != null) {
                        // Unlike the row, which uses the ShowRegionalLanguage field, the dialog's
                        // name follows GeneralMethods.ShowRegionalLanguage(). It falls back to the
                        // plain name when the regional name is null or empty.
                        if (GeneralMethods.ShowRegionalLanguage()){
                            lblProductName.setText(selectedProduct.getRegionalName() == null || selectedProduct.getRegionalName().equals("") ? selectedProduct.getName() : selectedProduct.getRegionalName());
                        }else {
                            lblProductName.setText(selectedProduct.getName());
                        }
                        Bitmap bitmapImage = GeneralMethods.getBitmapImage(selectedProduct.getImage());
                        if (bitmapImage != null) {
                            imgProductImage.setImageBitmap(bitmapImage);
                        } else {
                            imgProductImage.setImageBitmap(null);
                        }
                        lblProductCategory.setText(selectedProduct.getCategoryName());
                        // A null stock is shown as 0.0 after the AvailableStock label text.
                        lblProductStock.setText(context.getResources().getString(R.string.AvailableStock) + (selectedProduct.getStock() == null ? 0.0 : selectedProduct.getStock().doubleValue()));

                        // the amounts shown on opening are worked out for one unit at the product price,
                        // or for the cart item's quantity and rate when it is already in the cart
                        Double qty = 1.0;
                        // The rate field shows the callback price through formatNumber. The raw
                        // price stays in the local price, which the cart-item block may replace.
                        Double price = mProductListItemCallback.getProductPrice(selectedProduct);
                        txtProductQty.setText(qty.toString());
                        txtProductRate.setText(GeneralMethods.formatNumber(context, price));
                        // A null tax-inclusive value from the callback leaves the switch
                        // unchecked. Only an explicit true checks it.
                        if (mProductListItemCallback.getTaxIncl(selectedProduct) == null){
                            swProductPriceIncludesTax.setChecked(false);
                        }else{
                            if (mProductListItemCallback.getTaxIncl(selectedProduct)){
                                swProductPriceIncludesTax.setChecked(true);
                            }else{
                                swProductPriceIncludesTax.setChecked(false);
                            }
                        }

                        // The tax rate comes from the callback, not from the product. Null shows
                        // an empty field, which the calculation below reads as 0.0.
                        txtProductTaxPercentage.setText(mProductListItemCallback.getProductOutputTax(selectedProduct) == null ? "" : ""+ mProductListItemCallback.getProductOutputTax(selectedProduct));
                        txtProductDiscPercentage.setText(selectedProduct.getDiscountPerc() == null ? "" : selectedProduct.getDiscountPerc()+"");
                        // The invoice discount percentage is one value from the callback and does
                        // not depend on the product. It is rounded by roundOfDigitDecimalFormat
                        // before display.
                        txtProductInvDiscPercentage.setText(GeneralMethods.roundOfDigitDecimalFormat(context, mProductListItemCallback.getInvoiceDiscountPercentage())+"");
                        // The KF cess rate is filled in only when that cess is enabled and the
                        // callback says it applies at this product's tax rate. Every other case
                        // writes "0.0".
                        if (isKFCessEnabled) {
                            if (mProductListItemCallback.isKFCessApplicable(mProductListItemCallback.getProductOutputTax(selectedProduct))) {
                                txtProductKFCessPercentage.setText(""+GeneralMethods.getKFCessPerc());
                            } else {
                                txtProductKFCessPercentage.setText("0.0");
                            }
                        } else {
                            txtProductKFCessPercentage.setText("0.0");
                        }
                        // When cess is disabled, both cess inputs are written as "0.0", so the
                        // calculation below adds no cess from them.
                        if (isCessEnabled) {
                            txtProductCessPercentage.setText(selectedProduct.getCessPerc() == null ? "" : "" + selectedProduct.getCessPerc());
                            txtProductAddCessRate.setText(selectedProduct.getAddCessRate() == null ? "" : "" + selectedProduct.getAddCessRate());
                        } else {
                            txtProductCessPercentage.setText("0.0");
                            txtProductAddCessRate.setText("0.0");
                        }
                        // Composite scheme runs after the rate prefill and zeroes tax and every
                        // cess rate, so the displayed amounts carry no tax or cess.
                        if (isCompositSchemeEnabled){
                            txtProductTaxPercentage.setText("0.0");
                            txtProductKFCessPercentage.setText("0.0");
                            txtProductCessPercentage.setText("0.0");
                            txtProductAddCessRate.setText("0.0");
                        }

                        // Weighing items hide the dialog's plus and minus. Their quantity is set
                        // by typing or, when the scale is on, by weight read.
                        if (selectedProduct.getIsWeighingItem()) {
                            if (isWeighingScaleEnabled.equals(IndicatorStatus.YES)){
                                btnProductWeightRead.setVisibility(View.VISIBLE);
                            }else {
                                btnProductWeightRead.setVisibility(View.GONE);
                            }
                            btnProductAdd.setVisibility(View.GONE);
                            btnProductReduce.setVisibility(View.GONE);
                        } else {
                            btnProductWeightRead.setVisibility(View.GONE);
                            btnProductAdd.setVisibility(View.VISIBLE);
                            btnProductReduce.setVisibility(View.VISIBLE);
                        }


                        // When the product is already in the cart, its stored values replace the
                        // defaults: quantity, rate, the tax-inclusive switch, tax rate and amount,
                        // discount and invoice discount rates, and cess rates, re-applying the
                        // same flag and composite rules. The delete button is shown only in this
                        // case.
                        CartItem cartItem = mProductListItemCallback.getCartItem(selectedProduct);
                        if(cartItem != null) {
                            btnProductDeleteItem.setVisibility(View.VISIBLE);
                            txtProductQty.setText(cartItem.getItemQty() == null ? "" : cartItem.getItemQty() + "");
                            txtProductRate.setText(cartItem.getItemUnitPrice() == null ? "" : cartItem.getItemUnitPrice() + "");
                            // A null cart quantity or price leaves the field empty but becomes 0.0
                            // in the locals, so the opening calculation still has numbers.
                            qty = cartItem.getItemQty() == null ? 0.0 : cartItem.getItemQty();
                            price = cartItem.getItemUnitPrice() == null ? 0.0 : cartItem.getItemUnitPrice();
                            // A null salesInc value leaves the switch unchecked, matching how a
                            // null callback value is treated above.
                            if (cartItem.getSalesInc() == null){
                                swProductPriceIncludesTax.setChecked(false);
                            }else{
                                if (cartItem.getSalesInc()){
                                    swProductPriceIncludesTax.setChecked(true);
                                }else{
                                    swProductPriceIncludesTax.setChecked(false);
                                }
                            }

                            txtProductTaxPercentage.setText(cartItem.getOutPutTax() == null ? "" : cartItem.getOutPutTax() + "");
                            txtProductTax.setText(cartItem.getTaxAmount() == null ? "" : cartItem.getTaxAmount() + "");
                            txtProductDiscPercentage.setText(cartItem.getDiscountPerc() == null ? "" : cartItem.getDiscountPerc() + "");
                            txtProductInvDiscPercentage.setText(cartItem.getInvoiceDiscountPerc() == null ? "" : cartItem.getInvoiceDiscountPerc() + "");
                            if (isKFCessEnabled) {
                                // For a cart item, applicability is checked against the cart
                                // item's stored tax rate, not the product's current one.
                                if (mProductListItemCallback.isKFCessApplicable(cartItem.getOutPutTax())) {
                                    txtProductKFCessPercentage.setText(""+GeneralMethods.getKFCessPerc());
                                } else {
                                    txtProductKFCessPercentage.setText("0.0");
                                }
                            } else {
                                txtProductKFCessPercentage.setText("0.0");
                            }
                            if (isCessEnabled) {
                                txtProductCessPercentage.setText(cartItem.getCessPerc() == null ? "" : cartItem.getCessPerc() + "");
                                txtProductAddCessRate.setText(cartItem.getAddCessRate() == null ? "" : cartItem.getAddCessRate() + "");
                            } else {
                                txtProductCessPercentage.setText("0.0");
                                txtProductAddCessRate.setText("0.0");
                            }
                            if (isCompositSchemeEnabled){
                                txtProductTaxPercentage.setText("0.0");
                                txtProductKFCessPercentage.setText("0.0");
                                txtProductCessPercentage.setText("0.0");
                                txtProductAddCessRate.setText("0.0");
                            }
                        }else {
                            btnProductDeleteItem.setVisibility(View.GONE);
                        }

                        // The rates are read back from the fields just filled, not from the
                        // product or cart item. The opening amounts therefore reflect the final
                        // state of the prefill, including composite zeroing and "0.0" for disabled
                        // cess. An empty field is read as "0.0".
                        Double discPerc = 0.0;
                        discPerc = GeneralMethods.getDoubleFromString(txtProductDiscPercentage.getText().toString() == null || txtProductDiscPercentage.getText().toString().isEmpty() ? "0.0" : txtProductDiscPercentage.getText().toString());
                        Double invDiscPerc = 0.0;
                        invDiscPerc = GeneralMethods.getDoubleFromString(txtProductInvDiscPercentage.getText().toString() == null || txtProductInvDiscPercentage.getText().toString().isEmpty() ? "0.0" : txtProductInvDiscPercentage.getText().toString());
                        Double taxPerc = 0.0;
                        taxPerc = GeneralMethods.getDoubleFromString(txtProductTaxPercentage.getText().toString() == null || txtProductTaxPercentage.getText().toString().isEmpty() ? "0.0" : txtProductTaxPercentage.getText().toString());
                        Double kfCessPerc = 0.0;
                        kfCessPerc = GeneralMethods.getDoubleFromString(txtProductKFCessPercentage.getText().toString() == null || txtProductKFCessPercentage.getText().toString().isEmpty() ? "0.0" : txtProductKFCessPercentage.getText().toString());
                        Double cessPerc = 0.0;
                        cessPerc = GeneralMethods.getDoubleFromString(txtProductCessPercentage.getText().toString() == null || txtProductCessPercentage.getText().toString().isEmpty() ? "0.0" : txtProductCessPercentage.getText().toString());
                        Double addCessRate = 0.0;
                        addCessRate = GeneralMethods.getDoubleFromString(txtProductAddCessRate.getText().toString() == null || txtProductAddCessRate.getText().toString().isEmpty() ? "0.0" : txtProductAddCessRate.getText().toString());
                        Double amountWithoutTax = 0.0;
                        Double discAmount = 0.0;
                        Double invDiscAmount = 0.0;
                        Double netAmount = 0.0;
                        Double taxAmount = 0.0;
                        Double kfCessAmount = 0.0;
                        Double CessAmount = 0.0;
                        Double addCessAmount = 0.0;
                        // The additional cess is a flat rate per unit, not a percentage. Example:
                        // quantity 3 at rate 2.0 gives 6.0.
                        addCessAmount = qty * addCessRate;
                        amountWithoutTax = 0.0;
                        // Example of the inclusive branch: quantity 2 at price 53 with additional
                        // cess rate 1.5 gives 106 − 3 = 103. With tax 5, KF cess 1 and cess 0, a
                        // total rate of 6 is passed to getBasePrice together with that 103.
                        if (swProductPriceIncludesTax.isChecked()) {
                            // price includes tax: take off the additional cess, then derive the base price from the total tax rate
                            Double amount = qty * price;
                            amount = amount - addCessAmount;
                            Double totalTaxPerc = taxPerc + kfCessPerc + cessPerc;
                            amountWithoutTax = GeneralMethods.getBasePrice(context, amount, totalTaxPerc, true);
                            discAmount = GeneralMethods.getDiscountAmount(context, amountWithoutTax, discPerc);
                            invDiscAmount = GeneralMethods.getDiscountAmount(context, amountWithoutTax, invDiscPerc);
                            // Both discounts are taken from the same pre-discount amount, not one
                            // after the other. Example: if the helpers return 10 and 4 on an
                            // amount of 200, the net amount is 200 − 10 − 4 = 186.
                            netAmount = amountWithoutTax - discAmount - invDiscAmount;
                            // In both branches, tax is computed on the net amount after discounts,
                            // with the false flag.
                            taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPerc, false);

                        } else {
                            // Exclusive branch: the amount before discount is simply quantity
                            // times rate. Example: 2 × 100 = 200.
                            amountWithoutTax = qty * price;
                            discAmount = GeneralMethods.getDiscountAmount(context, amountWithoutTax, discPerc);
                            invDiscAmount = GeneralMethods.getDiscountAmount(context, amountWithoutTax, invDiscPerc);
                            netAmount = amountWithoutTax - discAmount - invDiscAmount;
                            taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPerc, false);
                        }

                        // KF cess and cess are both computed on the net amount, after the branch,
                        // so they use the same base for inclusive and exclusive prices.
                        kfCessAmount = GeneralMethods.getKFCess(context, netAmount, kfCessPerc);
                        CessAmount = GeneralMethods.getCessAmount(context, netAmount, cessPerc);
                        // Only the derived amounts are written. The quantity, rate and rate fields
                        // keep what the prefill put in them.
                        txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                        txtProductDisc.setText(GeneralMethods.formatNumber(context, discAmount));
                        txtProductInvDisc.setText(GeneralMethods.formatNumber(context, invDiscAmount));
                        txtProductKFCess.setText(GeneralMethods.formatNumber(context, kfCessAmount));
                        txtProductCess.setText(GeneralMethods.formatNumber(context, CessAmount));
                        txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                    }

                    // These copies alias the same view objects, giving the anonymous listeners
                    // below named locals to capture. Writing to a copy changes the same on-screen
                    // field.
                    final TextView finalTxtProductQty = txtProductQty;
                    final EditText finalTxtProductInvDiscPercentage = txtProductInvDiscPercentage;
                    final EditText finalTxtProductDiscPercentage = txtProductDiscPercentage;
                    final ImageView finalBtnProductAdd = btnProductAdd;
                    final ImageView finalBtnProductReduce = btnProductReduce;
                    final EditText finalTxtProductAddCess = txtProductAddCess;
                    final EditText finalTxtProductTax = txtProductTax;
                    final EditText finalTxtProductRate = txtProductRate;
                    final EditText finalTxtProductTaxPercentage = txtProductTaxPercentage;
                    final EditText finalTxtProductKFCessPercentage = txtProductKFCessPercentage;
                    final EditText finalTxtProductDisc = txtProductDisc;
                    final EditText finalTxtProductCessPercentage = txtProductCessPercentage;
                    final EditText finalTxtProductAddCessRate = txtProductAddCessRate;
                    final EditText finalTxtProductCess = txtProductCess;
                    final EditText finalTxtProductKFCess = txtProductKFCess;
                    final EditText finalTxtProductInvDisc = txtProductInvDisc;
                    final SwitchCompat finalSwProductPriceIncludesTax = swProductPriceIncludesTax;
                    // Dialog "+": adds 1 to the quantity text and recomputes. An empty field, or
                    // one that holds something that is not a number, counts as 0.
                    btnProductAdd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final Double newQty = GeneralMethods.getDoubleFromString(finalTxtProductQty.getText().toString().isEmpty() ? "0.0" : finalTxtProductQty.getText().toString()) + 1;
                            finalTxtProductQty.setText(newQty.toString());
                            // After the new quantity is written, the handler recomputes every
                            // derived amount from the fields, using the same steps as the opening
                            // calculation. The quantity used below is the value just written, read
                            // back from the field.
                            Double discPerc = 0.0;
                            discPerc = GeneralMethods.getDoubleFromString(finalTxtProductDiscPercentage.getText().toString() == null || finalTxtProductDiscPercentage.getText().toString().isEmpty() ? "0.0" : finalTxtProductDiscPercentage.getText().toString());
                            Double invDiscPerc = 0.0;
                            invDiscPerc = GeneralMethods.getDoubleFromString(finalTxtProductInvDiscPercentage.getText().toString() == null || finalTxtProductInvDiscPercentage.getText().toString().isEmpty() ? "0.0" : finalTxtProductInvDiscPercentage.getText().toString());
                            Double qty = 0.0;
                            qty = GeneralMethods.getDoubleFromString(finalTxtProductQty.getText().toString() == null || finalTxtProductQty.getText().toString().isEmpty() ? "0.0" : finalTxtProductQty.getText().toString());
                            Double price = 0.0;
                            price = GeneralMethods.getDoubleFromString(finalTxtProductRate.getText().toString() == null || finalTxtProductRate.getText().toString().isEmpty() ? "0.0" : finalTxtProductRate.getText().toString());
                            Double taxPerc = 0.0;
                            taxPerc = GeneralMethods.getDoubleFromString(finalTxtProductTaxPercentage.getText().toString() == null || finalTxtProductTaxPercentage.getText().toString().isEmpty() ? "0.0" : finalTxtProductTaxPercentage.getText().toString());
                            Double kfCessPerc = 0.0;
                            kfCessPerc = GeneralMethods.getDoubleFromString(finalTxtProductKFCessPercentage.getText().toString() == null || finalTxtProductKFCessPercentage.getText().toString().isEmpty() ? "0.0" : finalTxtProductKFCessPercentage.getText().toString());
                            Double cessPerc = 0.0;
                            cessPerc = GeneralMethods.getDoubleFromString(finalTxtProductCessPercentage.getText().toString() == null || finalTxtProductCessPercentage.getText().toString().isEmpty() ? "0.0" : finalTxtProductCessPercentage.getText().toString());
                            Double addCessRate = 0.0;
                            addCessRate = GeneralMethods.getDoubleFromString(finalTxtProductAddCessRate.getText().toString() == null || finalTxtProductAddCessRate.getText().toString().isEmpty() ? "0.0" : finalTxtProductAddCessRate.getText().toString());
                            Double amountWithoutTax = 0.0;
                            Double discAmount = 0.0;
                            Double invDiscAmount = 0.0;
                            Double netAmount = 0.0;
                            Double taxAmount = 0.0;
                            Double kfCessAmount = 0.0;
                            Double CessAmount = 0.0;
                            Double addCessAmount = 0.0;
                            // This display calculation includes the additional cess whatever
                            // isCessEnabled says. When cess is disabled, the prefill wrote "0.0"
                            // into the rate field, so the amount is 0 unless that field is
                            // changed.
                            addCessAmount = qty * addCessRate;
                            amountWithoutTax = 0.0;

                            // The switch is read at click time, so toggling it changes how the
                            // next recalculation treats the rate. Toggling the switch alone does
                            // not recompute anything.
                            if (finalSwProductPriceIncludesTax.isChecked()) {
                                Double amount = qty * price;
                                amount = amount - addCessAmount;
                                Double totalTaxPerc = taxPerc + kfCessPerc + cessPerc;
                                amountWithoutTax = GeneralMethods.getBasePrice(context, amount, totalTaxPerc, true);
                                discAmount = GeneralMethods.getDiscountAmount(context, amountWithoutTax, discPerc);
                                invDiscAmount = GeneralMethods.getDiscountAmount(context, amountWithoutTax, invDiscPerc);
                                netAmount = amountWithoutTax - discAmount - invDiscAmount;
                                taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPerc, false);
                            } else {
                                amountWithoutTax = qty * price;
                                discAmount = GeneralMethods.getDiscountAmount(context, amountWithoutTax, discPerc);
                                invDiscAmount = GeneralMethods.getDiscountAmount(context, amountWithoutTax, invDiscPerc);
                                netAmount = amountWithoutTax - discAmount - invDiscAmount;
                                taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPerc, false);
                            }
                            kfCessAmount = GeneralMethods.getKFCess(context, netAmount, kfCessPerc);
                            CessAmount = GeneralMethods.getCessAmount(context, netAmount, cessPerc);
                            finalTxtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                            finalTxtProductDisc.setText(GeneralMethods.formatNumber(context, discAmount));
                            finalTxtProductInvDisc.setText(GeneralMethods.formatNumber(context, invDiscAmount));
                            finalTxtProductKFCess.setText(GeneralMethods.formatNumber(context, kfCessAmount));
                            finalTxtProductCess.setText(GeneralMethods.formatNumber(context, CessAmount));
                            finalTxtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                        }
                    });
                    // Dialog minus: subtracts one only when the quantity is above zero. Example:
                    // "3.0" becomes "2.0", while "0.0" or an empty field stays unchanged. The
                    // amounts are recomputed either way.
                    btnProductReduce.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Double currentQty = GeneralMethods.getDoubleFromString(finalTxtProductQty.getText().toString().isEmpty() ? "0.0" : finalTxtProductQty.getText().toString());
                            if (currentQty > 0.0) {
                                currentQty = currentQty - 1;
                                finalTxtProductQty.setText(currentQty.toString());
                            }
                            Double discPerc = 0.0;
                            discPerc = GeneralMethods.getDoubleFromString(finalTxtProductDiscPercentage.getText().toString() == null || finalTxtProductDiscPercentage.getText().toString().isEmpty() ? "0.0" : finalTxtProductDiscPercentage.getText().toString());
                            Double invDiscPerc = 0.0;
                            invDiscPerc = GeneralMethods.getDoubleFromString(finalTxtProductInvDiscPercentage.getText().toString() == null || finalTxtProductInvDiscPercentage.getText().toString().isEmpty() ? "0.0" : finalTxtProductInvDiscPercentage.getText().toString());
                            Double qty = 0.0;
                            qty = GeneralMethods.getDoubleFromString(finalTxtProductQty.getText().toString() == null || finalTxtProductQty.getText().toString().isEmpty() ? "0.0" : finalTxtProductQty.getText().toString());
                            Double price = 0.0;
                            price = GeneralMethods.getDoubleFromString(finalTxtProductRate.getText().toString() == null || finalTxtProductRate.getText().toString().isEmpty() ? "0.0" : finalTxtProductRate.getText().toString());
                            Double taxPerc = 0.0;
                            taxPerc = GeneralMethods.getDoubleFromString(finalTxtProductTaxPercentage.getText().toString() == null || finalTxtProductTaxPercentage.getText().toString().isEmpty() ? "0.0" : finalTxtProductTaxPercentage.getText().toString());
                            Double kfCessPerc = 0.0;
                            kfCessPerc = GeneralMethods.getDoubleFromString(finalTxtProductKFCessPercentage.getText().toString() == null || finalTxtProductKFCessPercentage.getText().toString().isEmpty() ? "0.0" : finalTxtProductKFCessPercentage.getText().toString());
                            Double cessPerc = 0.0;
                            cessPerc = GeneralMethods.getDoubleFromString(finalTxtProductCessPercentage.getText().toString() == null || finalTxtProductCessPercentage.getText().toString().isEmpty() ? "0.0" : finalTxtProductCessPercentage.getText().toString());
                            Double addCessRate = 0.0;
                            addCessRate = GeneralMethods.getDoubleFromString(finalTxtProductAddCessRate.getText().toString() == null || finalTxtProductAddCessRate.getText().toString().isEmpty() ? "0.0" : finalTxtProductAddCessRate.getText().toString());
                            Double amountWithoutTax = 0.0;
                            Double discAmount = 0.0;
                            Double invDiscAmount = 0.0;
                            Double netAmount = 0.0;
                            Double taxAmount = 0.0;
                            Double kfCessAmount = 0.0;
                            Double CessAmount = 0.0;
                            Double addCessAmount = 0.0;
                            addCessAmount = qty * addCessRate;
                            amountWithoutTax = 0.0;

                            if (finalSwProductPriceIncludesTax.isChecked()) {
                                Double amount = qty * price;
                                amount = amount - addCessAmount;
                                Double totalTaxPerc = taxPerc + kfCessPerc + cessPerc;
                                amountWithoutTax = GeneralMethods.getBasePrice(context, amount, totalTaxPerc, true);
                                discAmount = GeneralMethods.getDiscountAmount(context, amountWithoutTax, discPerc);
                                invDiscAmount = GeneralMethods.getDiscountAmount(context, amountWithoutTax, invDiscPerc);
                                netAmount = amountWithoutTax - discAmount - invDiscAmount;
                                taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPerc, false);
                            } else {
                                amountWithoutTax = qty * price;
                                discAmount = GeneralMethods.getDiscountAmount(context, amountWithoutTax, discPerc);
                                invDiscAmount = GeneralMethods.getDiscountAmount(context, amountWithoutTax, invDiscPerc);
                                netAmount = amountWithoutTax - discAmount - invDiscAmount;
                                taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPerc, false);
                            }
                            kfCessAmount = GeneralMethods.getKFCess(context, netAmount, kfCessPerc);
                            CessAmount = GeneralMethods.getCessAmount(context, netAmount, cessPerc);
                            finalTxtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                            finalTxtProductDisc.setText(GeneralMethods.formatNumber(context, discAmount));
                            finalTxtProductInvDisc.setText(GeneralMethods.formatNumber(context, invDiscAmount));
                            finalTxtProductKFCess.setText(GeneralMethods.formatNumber(context, kfCessAmount));
                            finalTxtProductCess.setText(GeneralMethods.formatNumber(context, CessAmount));
                            finalTxtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                        }
                    });
                    final TextView finalTxtProductQty1 = txtProductQty;
                    // Recalculates while the user types a quantity. The focus check limits it to
                    // edits made while this field is focused, so text set by code while focus is
                    // elsewhere does not start a second recalculation.
                    txtProductQty.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            if (finalTxtProductQty1.hasFocus()) {
                                Double discPerc = 0.0;
                                discPerc = GeneralMethods.getDoubleFromString(finalTxtProductDiscPercentage.getText().toString() == null || finalTxtProductDiscPercentage.getText().toString().isEmpty() ? "0.0" : finalTxtProductDiscPercentage.getText().toString());
                                Double invDiscPerc = 0.0;
                                invDiscPerc = GeneralMethods.getDoubleFromString(finalTxtProductInvDiscPercentage.getText().toString() == null || finalTxtProductInvDiscPercentage.getText().toString().isEmpty() ? "0.0" : finalTxtProductInvDiscPercentage.getText().toString());
                                Double qty = 0.0;
                                // An empty quantity while typing counts as 0.0, so every derived
                                // amount drops to what a zero quantity gives until a number is
                                // entered.
                                qty = GeneralMethods.getDoubleFromString(finalTxtProductQty1.getText().toString() == null || finalTxtProductQty1.getText().toString().isEmpty() ? "0.0" : finalTxtProductQty1.getText().toString());
                                Double price = 0.0;
                                price = GeneralMethods.getDoubleFromString(finalTxtProductRate.getText().toString() == null || finalTxtProductRate.getText().toString().isEmpty() ? "0.0" : finalTxtProductRate.getText().toString());
                                Double taxPerc = 0.0;
                                taxPerc = GeneralMethods.getDoubleFromString(finalTxtProductTaxPercentage.getText().toString() == null || finalTxtProductTaxPercentage.getText().toString().isEmpty() ? "0.0" : finalTxtProductTaxPercentage.getText().toString());
                                Double kfCessPerc = 0.0;
                                kfCessPerc = GeneralMethods.getDoubleFromString(finalTxtProductKFCessPercentage.getText().toString() == null || finalTxtProductKFCessPercentage.getText().toString().isEmpty() ? "0.0" : finalTxtProductKFCessPercentage.getText().toString());
                                Double cessPerc = 0.0;
                                cessPerc = GeneralMethods.getDoubleFromString(finalTxtProductCessPercentage.getText().toString() == null || finalTxtProductCessPercentage.getText().toString().isEmpty() ? "0.0" : finalTxtProductCessPercentage.getText().toString());
                                Double addCessRate = 0.0;
                                addCessRate = GeneralMethods.getDoubleFromString(finalTxtProductAddCessRate.getText().toString() == null || finalTxtProductAddCessRate.getText().toString().isEmpty() ? "0.0" : finalTxtProductAddCessRate.getText().toString());
                                Double amountWithoutTax = 0.0;
                                Double discAmount = 0.0;
                                Double invDiscAmount = 0.0;
                                Double netAmount = 0.0;
                                Double taxAmount = 0.0;
                                Double kfCessAmount = 0.0;
                                Double CessAmount = 0.0;
                                Double addCessAmount = 0.0;
                                addCessAmount = qty * addCessRate;
                                amountWithoutTax = 0.0;

                                if (finalSwProductPriceIncludesTax.isChecked()) {
                                    Double amount = qty * price;
                                    amount = amount - addCessAmount;
                                    Double totalTaxPerc = taxPerc + kfCessPerc + cessPerc;
                                    amountWithoutTax = GeneralMethods.getBasePrice(context, amount, totalTaxPerc, true);
                                    discAmount = GeneralMethods.getDiscountAmount(context, amountWithoutTax, discPerc);
                                    invDiscAmount = GeneralMethods.getDiscountAmount(context, amountWithoutTax, invDiscPerc);
                                    netAmount = amountWithoutTax - discAmount - invDiscAmount;
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPerc, false);
                                } else {
                                    amountWithoutTax = qty * price;
                                    discAmount = GeneralMethods.getDiscountAmount(context, amountWithoutTax, discPerc);
                                    invDiscAmount = GeneralMethods.getDiscountAmount(context, amountWithoutTax, invDiscPerc);
                                    netAmount = amountWithoutTax - discAmount - invDiscAmount;
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPerc, false);
                                }

                                kfCessAmount = GeneralMethods.getKFCess(context, netAmount, kfCessPerc);
                                CessAmount = GeneralMethods.getCessAmount(context, netAmount, cessPerc);
                                finalTxtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                                finalTxtProductDisc.setText(GeneralMethods.formatNumber(context, discAmount));
                                finalTxtProductInvDisc.setText(GeneralMethods.formatNumber(context, invDiscAmount));
                                finalTxtProductKFCess.setText(GeneralMethods.formatNumber(context, kfCessAmount));
                                finalTxtProductCess.setText(GeneralMethods.formatNumber(context, CessAmount));
                                finalTxtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                            }
                        }
                    });

                    final TextView finalTxtProductQty2 = txtProductQty;
                    // Same recalculation for a typed rate, guarded by focus on the rate field. The
                    // quantity is read from the shared quantity field through another alias.
                    txtProductRate.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            if (finalTxtProductRate.hasFocus()) {
                                Double discPerc = 0.0;
                                discPerc = GeneralMethods.getDoubleFromString(finalTxtProductDiscPercentage.getText().toString() == null || finalTxtProductDiscPercentage.getText().toString().isEmpty() ? "0.0" : finalTxtProductDiscPercentage.getText().toString());
                                Double invDiscPerc = 0.0;
                                invDiscPerc = GeneralMethods.getDoubleFromString(finalTxtProductInvDiscPercentage.getText().toString() == null || finalTxtProductInvDiscPercentage.getText().toString().isEmpty() ? "0.0" : finalTxtProductInvDiscPercentage.getText().toString());
                                Double qty = 0.0;
                                qty = GeneralMethods.getDoubleFromString(finalTxtProductQty2.getText().toString() == null || finalTxtProductQty2.getText().toString().isEmpty() ? "0.0" : finalTxtProductQty2.getText().toString());
                                Double price = 0.0;
                                price = GeneralMethods.getDoubleFromString(finalTxtProductRate.getText().toString() == null || finalTxtProductRate.getText().toString().isEmpty() ? "0.0" : finalTxtProductRate.getText().toString());
                                Double taxPerc = 0.0;
                                taxPerc = GeneralMethods.getDoubleFromString(finalTxtProductTaxPercentage.getText().toString() == null || finalTxtProductTaxPercentage.getText().toString().isEmpty() ? "0.0" : finalTxtProductTaxPercentage.getText().toString());
                                Double kfCessPerc = 0.0;
                                kfCessPerc = GeneralMethods.getDoubleFromString(finalTxtProductKFCessPercentage.getText().toString() == null || finalTxtProductKFCessPercentage.getText().toString().isEmpty() ? "0.0" : finalTxtProductKFCessPercentage.getText().toString());
                                Double cessPerc = 0.0;
                                cessPerc = GeneralMethods.getDoubleFromString(finalTxtProductCessPercentage.getText().toString() == null || finalTxtProductCessPercentage.getText().toString().isEmpty() ? "0.0" : finalTxtProductCessPercentage.getText().toString());
                                Double addCessRate = 0.0;
                                addCessRate = GeneralMethods.getDoubleFromString(finalTxtProductAddCessRate.getText().toString() == null || finalTxtProductAddCessRate.getText().toString().isEmpty() ? "0.0" : finalTxtProductAddCessRate.getText().toString());
                                Double amountWithoutTax = 0.0;
                                Double discAmount = 0.0;
                                Double invDiscAmount = 0.0;
                                Double netAmount = 0.0;
                                Double taxAmount = 0.0;
                                Double kfCessAmount = 0.0;
                                Double CessAmount = 0.0;
                                Double addCessAmount = 0.0;
                                addCessAmount = qty * addCessRate;
                                amountWithoutTax = 0.0;

                                if (finalSwProductPriceIncludesTax.isChecked()) {
                                    Double amount = qty * price;
                                    amount = amount - addCessAmount;
                                    Double totalTaxPerc = taxPerc + kfCessPerc + cessPerc;
                                    amountWithoutTax = GeneralMethods.getBasePrice(context, amount, totalTaxPerc, true);
                                    discAmount = GeneralMethods.getDiscountAmount(context, amountWithoutTax, discPerc);
                                    invDiscAmount = GeneralMethods.getDiscountAmount(context, amountWithoutTax, invDiscPerc);
                                    netAmount = amountWithoutTax - discAmount - invDiscAmount;
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPerc, false);
                                } else {
                                    amountWithoutTax = qty * price;
                                    discAmount = GeneralMethods.getDiscountAmount(context, amountWithoutTax, discPerc);
                                    invDiscAmount = GeneralMethods.getDiscountAmount(context, amountWithoutTax, invDiscPerc);
                                    netAmount = amountWithoutTax - discAmount - invDiscAmount;
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPerc, false);
                                }
                                kfCessAmount = GeneralMethods.getKFCess(context, netAmount, kfCessPerc);
                                CessAmount = GeneralMethods.getCessAmount(context, netAmount, cessPerc);
                                finalTxtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                                finalTxtProductDisc.setText(GeneralMethods.formatNumber(context, discAmount));
                                finalTxtProductInvDisc.setText(GeneralMethods.formatNumber(context, invDiscAmount));
                                finalTxtProductKFCess.setText(GeneralMethods.formatNumber(context, kfCessAmount));
                                finalTxtProductCess.setText(GeneralMethods.formatNumber(context, CessAmount));
                                finalTxtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                            }
                        }
                    });

                    // A one-element array holding the same field. The guard reads it, while the
                    // rate itself is read through the plain alias, and both refer to one view.
                    final EditText[] finalTxtProductTaxPercentage1 = {txtProductTaxPercentage};
                    txtProductTaxPercentage.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            if (finalTxtProductTaxPercentage1[0].hasFocus()) {
                                Double discPerc = 0.0;
                                discPerc = GeneralMethods.getDoubleFromString(finalTxtProductDiscPercentage.getText().toString() == null || finalTxtProductDiscPercentage.getText().toString().isEmpty() ? "0.0" : finalTxtProductDiscPercentage.getText().toString());
                                Double invDiscPerc = 0.0;
                                invDiscPerc = GeneralMethods.getDoubleFromString(finalTxtProductInvDiscPercentage.getText().toString() == null || finalTxtProductInvDiscPercentage.getText().toString().isEmpty() ? "0.0" : finalTxtProductInvDiscPercentage.getText().toString());
                                Double qty = 0.0;
                                qty = GeneralMethods.getDoubleFromString(finalTxtProductQty.getText().toString() == null || finalTxtProductQty.getText().toString().isEmpty() ? "0.0" : finalTxtProductQty.getText().toString());
                                Double price = 0.0;
                                price = GeneralMethods.getDoubleFromString(finalTxtProductRate.getText().toString() == null || finalTxtProductRate.getText().toString().isEmpty() ? "0.0" : finalTxtProductRate.getText().toString());
                                Double taxPerc = 0.0;
                                taxPerc = GeneralMethods.getDoubleFromString(finalTxtProductTaxPercentage.getText().toString() == null || finalTxtProductTaxPercentage.getText().toString().isEmpty() ? "0.0" : finalTxtProductTaxPercentage.getText().toString());
                                // the KF cess rate follows the tax rate
                                if (isKFCessEnabled){
                                    if (mProductListItemCallback.isKFCessApplicable(taxPerc)){
                                        finalTxtProductKFCessPercentage.setText(""+GeneralMethods.getKFCessPerc());
                                    }else{
                                        finalTxtProductKFCessPercentage.setText("0.0");
                                    }
                                }else {
                                    finalTxtProductKFCessPercentage.setText("0.0");
                                }

                                // The KF cess rate is read back only after the rate rewrite above,
                                // so the recalculation uses the rate that matches the new tax
                                // rate.
                                Double kfCessPerc = 0.0;
                                kfCessPerc = GeneralMethods.getDoubleFromString(finalTxtProductKFCessPercentage.getText().toString() == null || finalTxtProductKFCessPercentage.getText().toString().isEmpty() ? "0.0" : finalTxtProductKFCessPercentage.getText().toString());
                                Double cessPerc = 0.0;
                                cessPerc = GeneralMethods.getDoubleFromString(finalTxtProductCessPercentage.getText().toString() == null || finalTxtProductCessPercentage.getText().toString().isEmpty() ? "0.0" : finalTxtProductCessPercentage.getText().toString());
                                Double addCessRate = 0.0;
                                addCessRate = GeneralMethods.getDoubleFromString(finalTxtProductAddCessRate.getText().toString() == null || finalTxtProductAddCessRate.getText().toString().isEmpty() ? "0.0" : finalTxtProductAddCessRate.getText().toString());
                                Double amountWithoutTax = 0.0;
                                Double discAmount = 0.0;
                                Double invDiscAmount = 0.0;
                                Double netAmount = 0.0;
                                Double taxAmount = 0.0;
                                Double kfCessAmount = 0.0;
                                Double CessAmount = 0.0;
                                Double addCessAmount = 0.0;
                                addCessAmount = qty * addCessRate;
                                amountWithoutTax = 0.0;

                                if (finalSwProductPriceIncludesTax.isChecked()) {
                                    Double amount = qty * price;
                                    amount = amount - addCessAmount;
                                    Double totalTaxPerc = taxPerc + kfCessPerc + cessPerc;
                                    amountWithoutTax = GeneralMethods.getBasePrice(context, amount, totalTaxPerc, true);
                                    discAmount = GeneralMethods.getDiscountAmount(context, amountWithoutTax, discPerc);
                                    invDiscAmount = GeneralMethods.getDiscountAmount(context, amountWithoutTax, invDiscPerc);
                                    netAmount = amountWithoutTax - discAmount - invDiscAmount;
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPerc, false);
                                } else {
                                    amountWithoutTax = qty * price;
                                    discAmount = GeneralMethods.getDiscountAmount(context, amountWithoutTax, discPerc);
                                    invDiscAmount = GeneralMethods.getDiscountAmount(context, amountWithoutTax, invDiscPerc);
                                    netAmount = amountWithoutTax - discAmount - invDiscAmount;
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPerc, false);
                                }
                                kfCessAmount = GeneralMethods.getKFCess(context, netAmount, kfCessPerc);
                                CessAmount = GeneralMethods.getCessAmount(context, netAmount, cessPerc);
                                finalTxtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                                finalTxtProductDisc.setText(GeneralMethods.formatNumber(context, discAmount));
                                finalTxtProductInvDisc.setText(GeneralMethods.formatNumber(context, invDiscAmount));
                                finalTxtProductKFCess.setText(GeneralMethods.formatNumber(context, kfCessAmount));
                                finalTxtProductCess.setText(GeneralMethods.formatNumber(context, CessAmount));
                                finalTxtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                            }
                        }
                    });

                    // Recalculation for a typed discount percentage, with the same focus guard.
                    // The discount amount field is rewritten from the percentage.
                    final EditText[] finalTxtProductDiscPercentage1 = {txtProductDiscPercentage};
                    txtProductDiscPercentage.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            if (finalTxtProductDiscPercentage1[0].hasFocus()) {
                                Double discPerc = 0.0;
                                discPerc = GeneralMethods.getDoubleFromString(finalTxtProductDiscPercentage.getText().toString() == null || finalTxtProductDiscPercentage.getText().toString().isEmpty() ? "0.0" : finalTxtProductDiscPercentage.getText().toString());
                                Double invDiscPerc = 0.0;
                                invDiscPerc = GeneralMethods.getDoubleFromString(finalTxtProductInvDiscPercentage.getText().toString() == null || finalTxtProductInvDiscPercentage.getText().toString().isEmpty() ? "0.0" : finalTxtProductInvDiscPercentage.getText().toString());
                                Double qty = 0.0;
                                qty = GeneralMethods.getDoubleFromString(finalTxtProductQty.getText().toString() == null || finalTxtProductQty.getText().toString().isEmpty() ? "0.0" : finalTxtProductQty.getText().toString());
                                Double price = 0.0;
                                price = GeneralMethods.getDoubleFromString(finalTxtProductRate.getText().toString() == null || finalTxtProductRate.getText().toString().isEmpty() ? "0.0" : finalTxtProductRate.getText().toString());
                                Double taxPerc = 0.0;
                                taxPerc = GeneralMethods.getDoubleFromString(finalTxtProductTaxPercentage.getText().toString() == null || finalTxtProductTaxPercentage.getText().toString().isEmpty() ? "0.0" : finalTxtProductTaxPercentage.getText().toString());
                                Double kfCessPerc = 0.0;
                                kfCessPerc = GeneralMethods.getDoubleFromString(finalTxtProductKFCessPercentage.getText().toString() == null || finalTxtProductKFCessPercentage.getText().toString().isEmpty() ? "0.0" : finalTxtProductKFCessPercentage.getText().toString());
                                Double cessPerc = 0.0;
                                cessPerc = GeneralMethods.getDoubleFromString(finalTxtProductCessPercentage.getText().toString() == null || finalTxtProductCessPercentage.getText().toString().isEmpty() ? "0.0" : finalTxtProductCessPercentage.getText().toString());
                                Double addCessRate = 0.0;
                                addCessRate = GeneralMethods.getDoubleFromString(finalTxtProductAddCessRate.getText().toString() == null || finalTxtProductAddCessRate.getText().toString().isEmpty() ? "0.0" : finalTxtProductAddCessRate.getText().toString());
                                Double amountWithoutTax = 0.0;
                                Double discAmount = 0.0;
                                Double invDiscAmount = 0.0;
                                Double netAmount = 0.0;
                                Double taxAmount = 0.0;
                                Double kfCessAmount = 0.0;
                                Double CessAmount = 0.0;
                                Double addCessAmount = 0.0;
                                addCessAmount = qty * addCessRate;
                                amountWithoutTax = 0.0;

                                if (finalSwProductPriceIncludesTax.isChecked()) {
                                    Double amount = qty * price;
                                    amount = amount - addCessAmount;
                                    Double totalTaxPerc = taxPerc + kfCessPerc + cessPerc;
                                    amountWithoutTax = GeneralMethods.getBasePrice(context, amount, totalTaxPerc, true);
                                    discAmount = GeneralMethods.getDiscountAmount(context, amountWithoutTax, discPerc);
                                    invDiscAmount = GeneralMethods.getDiscountAmount(context, amountWithoutTax, invDiscPerc);
                                    netAmount = amountWithoutTax - discAmount - invDiscAmount;
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPerc, false);
                                } else {
                                    amountWithoutTax = qty * price;
                                    discAmount = GeneralMethods.getDiscountAmount(context, amountWithoutTax, discPerc);
                                    invDiscAmount = GeneralMethods.getDiscountAmount(context, amountWithoutTax, invDiscPerc);
                                    netAmount = amountWithoutTax - discAmount - invDiscAmount;
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPerc, false);
                                }
                                kfCessAmount = GeneralMethods.getKFCess(context, netAmount, kfCessPerc);
                                CessAmount = GeneralMethods.getCessAmount(context, netAmount, cessPerc);
                                finalTxtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                                finalTxtProductDisc.setText(GeneralMethods.formatNumber(context, discAmount));
                                finalTxtProductInvDisc.setText(GeneralMethods.formatNumber(context, invDiscAmount));
                                finalTxtProductKFCess.setText(GeneralMethods.formatNumber(context, kfCessAmount));
                                finalTxtProductCess.setText(GeneralMethods.formatNumber(context, CessAmount));
                                finalTxtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                            }
                        }
                    });

                    // Reverse direction: a typed discount amount becomes a percentage, written
                    // into the percentage field. That field does not have focus at that moment, so
                    // its own watcher skips recalculating and the two watchers do not set each
                    // other off in a loop.
                    txtProductDisc.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            if (finalTxtProductDisc.hasFocus()) {
                                // a typed discount amount is turned back into a discount percentage
                                Double discAmount = 0.0;
                                // The typed text is parsed as it is, without the empty-to-"0.0"
                                // substitution used for the other fields.
                                discAmount = GeneralMethods.getDoubleFromString(s.toString());
                                Double invDiscPerc = 0.0;
                                invDiscPerc = GeneralMethods.getDoubleFromString(finalTxtProductInvDiscPercentage.getText().toString() == null || finalTxtProductInvDiscPercentage.getText().toString().isEmpty() ? "0.0" : finalTxtProductInvDiscPercentage.getText().toString());
                                Double qty = 0.0;
                                qty = GeneralMethods.getDoubleFromString(finalTxtProductQty.getText().toString() == null || finalTxtProductQty.getText().toString().isEmpty() ? "0.0" : finalTxtProductQty.getText().toString());
                                Double price = 0.0;
                                price = GeneralMethods.getDoubleFromString(finalTxtProductRate.getText().toString() == null || finalTxtProductRate.getText().toString().isEmpty() ? "0.0" : finalTxtProductRate.getText().toString());
                                Double taxPerc = 0.0;
                                taxPerc = GeneralMethods.getDoubleFromString(finalTxtProductTaxPercentage.getText().toString() == null || finalTxtProductTaxPercentage.getText().toString().isEmpty() ? "0.0" : finalTxtProductTaxPercentage.getText().toString());
                                Double kfCessPerc = 0.0;
                                kfCessPerc = GeneralMethods.getDoubleFromString(finalTxtProductKFCessPercentage.getText().toString() == null || finalTxtProductKFCessPercentage.getText().toString().isEmpty() ? "0.0" : finalTxtProductKFCessPercentage.getText().toString());
                                Double cessPerc = 0.0;
                                cessPerc = GeneralMethods.getDoubleFromString(finalTxtProductCessPercentage.getText().toString() == null || finalTxtProductCessPercentage.getText().toString().isEmpty() ? "0.0" : finalTxtProductCessPercentage.getText().toString());
                                Double addCessRate = 0.0;
                                addCessRate = GeneralMethods.getDoubleFromString(finalTxtProductAddCessRate.getText().toString() == null || finalTxtProductAddCessRate.getText().toString().isEmpty() ? "0.0" : finalTxtProductAddCessRate.getText().toString());
                                Double amountWithoutTax = 0.0;
                                Double discPerc = 0.0;
                                Double invDiscAmount = 0.0;
                                Double netAmount = 0.0;
                                Double taxAmount = 0.0;
                                Double kfCessAmount = 0.0;
                                Double CessAmount = 0.0;
                                Double addCessAmount = 0.0;
                                addCessAmount = qty * addCessRate;
                                amountWithoutTax = 0.0;
                                if (finalSwProductPriceIncludesTax.isChecked()) {
                                    Double amount = qty * price;
                                    amount = amount - addCessAmount;
                                    Double totalTaxPerc = taxPerc + kfCessPerc + cessPerc;
                                    amountWithoutTax = GeneralMethods.getBasePrice(context, amount, totalTaxPerc, true);
                                    // The percentage is the discount amount's share of the amount
                                    // before discount. Example: a discount of 10 on 200 gives (10
                                    // × 100) / 200 = 5.0.
                                    discPerc = (discAmount * 100.00) / amountWithoutTax;
                                    invDiscAmount = GeneralMethods.getDiscountAmount(context, amountWithoutTax, invDiscPerc);
                                    // The typed discount amount is subtracted as entered, and only
                                    // the invoice discount goes through getDiscountAmount.
                                    netAmount = amountWithoutTax - discAmount - invDiscAmount;
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPerc, false);

                                } else {
                                    amountWithoutTax = qty * price;
                                    discPerc = (discAmount * 100.00) / amountWithoutTax;
                                    invDiscAmount = GeneralMethods.getDiscountAmount(context, amountWithoutTax, invDiscPerc);
                                    netAmount = amountWithoutTax - discAmount - invDiscAmount;
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPerc, false);
                                }

                                kfCessAmount = GeneralMethods.getKFCess(context, netAmount, kfCessPerc);
                                CessAmount = GeneralMethods.getCessAmount(context, netAmount, cessPerc);
                                finalTxtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                                // The discount amount field is not written, so the user's typed
                                // amount stays in place while the percentage, tax and cess amounts
                                // follow it.
                                finalTxtProductDiscPercentage.setText(GeneralMethods.formatNumber(context, discPerc));
                                finalTxtProductInvDisc.setText(GeneralMethods.formatNumber(context, invDiscAmount));
                                finalTxtProductKFCess.setText(GeneralMethods.formatNumber(context, kfCessAmount));
                                finalTxtProductCess.setText(GeneralMethods.formatNumber(context, CessAmount));
                                finalTxtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                            }
                        }
                    });

                    // Save: rereads every input from the dialog, repeats the calculation and
                    // builds a new CartItem from it. Amounts the watchers displayed are not
                    // reused. The dialog closes only when the callback reports that the item was
                    // saved.
                    btnProductAddItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Double discPerc = 0.0;
                            discPerc = GeneralMethods.getDoubleFromString(txtProductDiscPercentage.getText().toString() == null || txtProductDiscPercentage.getText().toString().isEmpty() ? "0.0" : txtProductDiscPercentage.getText().toString());
                            Double invDiscPerc = 0.0;
                            invDiscPerc = GeneralMethods.getDoubleFromString(finalTxtProductInvDiscPercentage.getText().toString() == null || finalTxtProductInvDiscPercentage.getText().toString().isEmpty() ? "0.0" : finalTxtProductInvDiscPercentage.getText().toString());
                            Double qty = 0.0;
                            qty = GeneralMethods.getDoubleFromString(finalTxtProductQty.getText().toString() == null || finalTxtProductQty.getText().toString().isEmpty() ? "0.0" : finalTxtProductQty.getText().toString());
                            Double price = 0.0;
                            price = GeneralMethods.getDoubleFromString(finalTxtProductRate.getText().toString() == null || finalTxtProductRate.getText().toString().isEmpty() ? "0.0" : finalTxtProductRate.getText().toString());
                            Double taxPerc = 0.0;
                            taxPerc = GeneralMethods.getDoubleFromString(finalTxtProductTaxPercentage.getText().toString() == null || finalTxtProductTaxPercentage.getText().toString().isEmpty() ? "0.0" : finalTxtProductTaxPercentage.getText().toString());
                            Double kfCessPerc = 0.0;
                            kfCessPerc = GeneralMethods.getDoubleFromString(finalTxtProductKFCessPercentage.getText().toString() == null || finalTxtProductKFCessPercentage.getText().toString().isEmpty() ? "0.0" : finalTxtProductKFCessPercentage.getText().toString());
                            Double cessPerc = 0.0;
                            cessPerc = GeneralMethods.getDoubleFromString(finalTxtProductCessPercentage.getText().toString() == null || finalTxtProductCessPercentage.getText().toString().isEmpty() ? "0.0" : finalTxtProductCessPercentage.getText().toString());
                            Double addCessRate = 0.0;
                            addCessRate = GeneralMethods.getDoubleFromString(finalTxtProductAddCessRate.getText().toString() == null || finalTxtProductAddCessRate.getText().toString().isEmpty() ? "0.0" : finalTxtProductAddCessRate.getText().toString());
                            // A quantity of zero or less shows the InvalidQnty toast and returns
                            // with the dialog still open. Example: an empty quantity field reads
                            // as 0.0 and is rejected.
                            if (qty <= 0.0) {
                                ToastUtil.show(context, context.getResources().getString(R.string.InvalidQnty));
                                return;
                            }
                            Double amountWithoutTax = 0.0;
                            Double discAmount = 0.0;
                            Double invDiscAmount = 0.0;
                            Double netAmount = 0.0;
                            Double taxAmount = 0.0;
                            Double totalAmount = 0.0;
                            Double kfCessAmount = 0.0;
                            Double CessAmount = 0.0;
                            Double addCessAmount = 0.0;
                            // When saving, the additional cess is counted only when cess is
                            // enabled. The inclusive branch therefore subtracts it only in that
                            // case.
                            if (isCessEnabled){
                                addCessAmount = qty * addCessRate;
                            }

                            if (finalSwProductPriceIncludesTax.isChecked()) {
                                Double amount = qty * price;
                                amount = amount - addCessAmount;
                                Double totalTaxPerc = taxPerc + kfCessPerc + cessPerc;
                                amountWithoutTax = GeneralMethods.getBasePrice(context, amount, totalTaxPerc, true);
                                discAmount = GeneralMethods.getDiscountAmount(context, amountWithoutTax, discPerc);
                                invDiscAmount = GeneralMethods.getDiscountAmount(context, amountWithoutTax, invDiscPerc);
                                netAmount = amountWithoutTax - discAmount - invDiscAmount;
                                taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPerc, false);
                            } else {
                                amountWithoutTax = qty * price;
                                discAmount = GeneralMethods.getDiscountAmount(context, amountWithoutTax, discPerc);
                                invDiscAmount = GeneralMethods.getDiscountAmount(context, amountWithoutTax, invDiscPerc);
                                netAmount = amountWithoutTax - discAmount - invDiscAmount;
                                taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPerc, false);
                            }

                            // The switch state is stored on the item as salesInc, which is what a
                            // later opening of this dialog reads to set the switch.
                            Boolean tax_inclusive = swProductPriceIncludesTax.isChecked();
                            CartItem cartItem1 = new CartItem();
                            cartItem1.setItemUid(selectedProduct.getUid());
                            cartItem1.setItemCode(selectedProduct.getCode());
                            cartItem1.setItemName(selectedProduct.getName());
                            cartItem1.setCategoryUid(selectedProduct.getCategoryUid());
                            cartItem1.setCategoryName(selectedProduct.getCategoryName());
                            cartItem1.setProduct(selectedProduct);
                            cartItem1.setItemQty(qty);
                            cartItem1.setItemUOM(selectedProduct.getUnit());
                            cartItem1.setItemUnitPrice(price);
                            // Money fields pass through roundToMoneyFormat, but the locals stay
                            // unrounded, so the total below is added up from unrounded values and
                            // rounded once.
                            cartItem1.setGrossAmount(GeneralMethods.roundToMoneyFormat(context, amountWithoutTax));
                            cartItem1.setDiscountPerc(discPerc);
                            cartItem1.setDiscount(GeneralMethods.roundToMoneyFormat(context, discAmount));
                            cartItem1.setInvoiceDiscountPerc(invDiscPerc);
                            cartItem1.setInvoiceDiscount(GeneralMethods.roundToMoneyFormat(context, invDiscAmount));
                            cartItem1.setOutPutTax(taxPerc);
                            cartItem1.setNetAmount(GeneralMethods.roundToMoneyFormat(context, netAmount));
                            // A positive tax rate puts the whole net amount in taxable and zero in
                            // exempted. Otherwise the split is reversed. Example: tax 5 with net
                            // 186 stores taxable 186 and exempted 0, and tax 0 stores taxable 0
                            // and exempted 186.
                            if(taxPerc > 0){
                                cartItem1.setTaxableAmount(GeneralMethods.roundToMoneyFormat(context, netAmount));
                                cartItem1.setExempted(GeneralMethods.roundToMoneyFormat(context, 0.0));
                            }else{
                                cartItem1.setTaxableAmount(GeneralMethods.roundToMoneyFormat(context, 0.0));
                                cartItem1.setExempted(GeneralMethods.roundToMoneyFormat(context, netAmount));
                            }
                            cartItem1.setSalesInc(tax_inclusive);
                            cartItem1.setOutPutTax(taxPerc);
                            cartItem1.setTaxAmount(GeneralMethods.roundToMoneyFormat(context, taxAmount));
                            // The KF cess amount is recomputed and stored only when that cess is
                            // enabled and applies at the saved tax rate. Otherwise kfCessAmount
                            // stays 0.0, and the total below gains nothing from it.
                            if (isKFCessEnabled) {
                                if (mProductListItemCallback.isKFCessApplicable(taxPerc)) {
                                    kfCessAmount = GeneralMethods.getKFCess(context, netAmount, kfCessPerc);
                                    cartItem1.setKfCessPerc(kfCessPerc);
                                    cartItem1.setKfCess(GeneralMethods.roundToMoneyFormat(context, kfCessAmount));
                                } else {
                                    cartItem1.setKfCessPerc(0.0);
                                    cartItem1.setKfCess(GeneralMethods.roundToMoneyFormat(context, 0.0));
                                }
                            } else {
                                cartItem1.setKfCessPerc(0.0);
                                cartItem1.setKfCess(GeneralMethods.roundToMoneyFormat(context, 0.0));
                            }
                            // With cess enabled, the percentage cess and the per-unit additional
                            // cess are stored from the current fields. With it disabled, all four
                            // cess values are stored as zero, and both amounts stay 0.0 for the
                            // total.
                            if (isCessEnabled) {
                                CessAmount = GeneralMethods.getCessAmount(context, netAmount, cessPerc);
                                addCessAmount = qty * addCessRate;
                                cartItem1.setCessPerc(cessPerc);
                                cartItem1.setCess(GeneralMethods.roundToMoneyFormat(context, CessAmount));
                                cartItem1.setAddCessRate(addCessRate);
                                cartItem1.setAddCess(GeneralMethods.roundToMoneyFormat(context, addCessAmount));
                            } else {
                                cartItem1.setCessPerc(0.0);
                                cartItem1.setCess(GeneralMethods.roundToMoneyFormat(context, 0.0));
                                cartItem1.setAddCessRate(0.0);
                                cartItem1.setAddCess(GeneralMethods.roundToMoneyFormat(context, 0.0));
                            }
                            // Example: net 186, tax 9.3, KF cess 0, cess 0 and additional cess 0
                            // give a total of 195.3 before money rounding.
                            totalAmount = netAmount + taxAmount + kfCessAmount + CessAmount + addCessAmount;
                            cartItem1.setAmount(GeneralMethods.roundToMoneyFormat(context, totalAmount));
                            // The cart decides whether the item is accepted. On false, nothing
                            // below runs and the dialog stays open with its inputs as they are.
                            boolean cartSaved = mProductListItemCallback.saveCartItem(cartItem1);
                            if (cartSaved) {
                                // After a successful save, the row is refreshed from what the cart
                                // now holds, not from the dialog's values. Without a cart item,
                                // the quantity is 0.0 and the price falls back to the callback's
                                // product price.
                                CartItem cartItem = mProductListItemCallback.getCartItem(selectedProduct);
                                Double qty1 = 0.0 ;
                                Double price1 = mProductListItemCallback.getProductPrice(selectedProduct);
                                if (cartItem != null) {
                                    qty1 = cartItem.getItemQty() == null ? 0 : cartItem.getItemQty();
                                    price1 = cartItem.getItemUnitPrice() == null ? 0 : cartItem.getItemUnitPrice();
                                }

                                lblProductOrderedQty.setText(qty1.toString());
                                lblProductPrice.setText(price1.toString());
                                // The row is restyled by the same above-zero rule as
                                // onBindViewHolder. The dialog's own plus and minus are updated
                                // too, just before it is dismissed.
                                if (qty1 > 0) {
                                    finalBtnProductAdd.setEnabled(true);
                                    finalBtnProductReduce.setEnabled(true);
                                    btnProductAddToCart.setEnabled(true);
                                    btnProductReduceFromCart.setEnabled(true);
                                    layProductContainer.setBackgroundColor(context.getResources().getColor(R.color.item_selected_bg));
                                    if (mCompany.getType().equals(CompanyType.RESTAURANT)){
                                        imgCartModifier.setVisibility(View.VISIBLE);
                                    }else {
                                        imgCartModifier.setVisibility(View.GONE);
                                    }
                                } else {
                                    finalBtnProductAdd.setEnabled(true);
                                    finalBtnProductReduce.setEnabled(false);
                                    btnProductAddToCart.setEnabled(true);
                                    btnProductReduceFromCart.setEnabled(false);
                                    layProductContainer.setBackgroundColor(context.getResources().getColor(R.color.white));
                                    imgCartModifier.setVisibility(View.GONE);
                                }
                                dlgAddToCart.dismiss();
                            }
                        }
                    });
                    // Delete: asks the cart to remove the product, then shows whatever the cart
                    // reports for it afterwards. When no cart item remains, the row shows 0.0 with
                    // the product price on a white background. The dialog is dismissed without a
                    // confirmation step.
                    btnProductDeleteItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mCartOperationCallback.removeFromCart(selectedProduct);
                            CartItem cartItem = mProductListItemCallback.getCartItem(selectedProduct);
                            Double qty1 = 0.0 ;
                            Double price1 = mProductListItemCallback.getProductPrice(selectedProduct);
                            if (cartItem != null) {
                                qty1 = cartItem.getItemQty() == null ? 0 : cartItem.getItemQty();
                                price1 = cartItem.getItemUnitPrice() == null ? 0 : cartItem.getItemUnitPrice();
                            }

                            lblProductOrderedQty.setText(qty1.toString());
                            lblProductPrice.setText(price1.toString());
                            if (qty1 > 0) {
                                finalBtnProductAdd.setEnabled(true);
                                finalBtnProductReduce.setEnabled(true);
                                btnProductAddToCart.setEnabled(true);
                                btnProductReduceFromCart.setEnabled(true);
                                layProductContainer.setBackgroundColor(context.getResources().getColor(R.color.item_selected_bg));
                                if (mCompany.getType().equals(CompanyType.RESTAURANT)) {
                                    imgCartModifier.setVisibility(View.VISIBLE);
                                } else {
                                    imgCartModifier.setVisibility(View.GONE);
                                }
                            } else {
                                finalBtnProductAdd.setEnabled(true);
                                finalBtnProductReduce.setEnabled(false);
                                btnProductAddToCart.setEnabled(true);
                                btnProductReduceFromCart.setEnabled(false);
                                layProductContainer.setBackgroundColor(context.getResources().getColor(R.color.white));
                                imgCartModifier.setVisibility(View.GONE);
                            }

                            dlgAddToCart.dismiss();
                        }
                    });
                    // More aliases of the same dialog views, captured by the weight-read listener.
                    final EditText finalTxtProductRate2 = txtProductRate;
                    final EditText finalTxtProductTaxPercentage3 = txtProductTaxPercentage;
                    final EditText finalTxtProductKFCessPercentage2 = txtProductKFCessPercentage;
                    final EditText finalTxtProductCessPercentage2 = txtProductCessPercentage;
                    final EditText finalTxtProductInvDiscPercentage2 = txtProductInvDiscPercentage;
                    final EditText finalTxtProductDiscPercentage3 = txtProductDiscPercentage;
                    final SwitchCompat finalSwProductPriceIncludesTax2 = swProductPriceIncludesTax;
                    final TextView finalTxtProductQty4 = txtProductQty;
                    final EditText finalTxtProductAddCessRate1 = txtProductAddCessRate;
                    // Dialog weight read: takes a scale reading without adding anything to the
                    // cart. A null reading changes nothing. Otherwise the reading becomes the
                    // quantity and the amounts are recomputed. The cart changes only when the item
                    // is saved.
                    btnProductWeightRead.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Double qty = mCartOperationCallback.scanWeight();
                            if (qty != null) {
                                finalTxtProductQty4.setText(qty.toString());
                                Double discPerc = 0.0;
                                discPerc = GeneralMethods.getDoubleFromString(finalTxtProductDiscPercentage3.getText().toString() == null || finalTxtProductDiscPercentage3.getText().toString().isEmpty() ? "0.0" : finalTxtProductDiscPercentage3.getText().toString());
                                Double invDiscPerc = 0.0;
                                invDiscPerc = GeneralMethods.getDoubleFromString(finalTxtProductInvDiscPercentage2.getText().toString() == null || finalTxtProductInvDiscPercentage2.getText().toString().isEmpty() ? "0.0" : finalTxtProductInvDiscPercentage2.getText().toString());
                                Double qty1 = 0.0;
                                // The quantity is read back from the field it was just written to,
                                // so the calculation uses the displayed text and not the raw
                                // reading.
                                qty1 = GeneralMethods.getDoubleFromString(finalTxtProductQty4.getText().toString() == null || finalTxtProductQty4.getText().toString().isEmpty() ? "0.0" : finalTxtProductQty4.getText().toString());
                                Double price = 0.0;
                                price = GeneralMethods.getDoubleFromString(finalTxtProductRate2.getText().toString() == null || finalTxtProductRate2.getText().toString().isEmpty() ? "0.0" : finalTxtProductRate2.getText().toString());
                                Double taxPerc = 0.0;
                                taxPerc = GeneralMethods.getDoubleFromString(finalTxtProductTaxPercentage3.getText().toString() == null || finalTxtProductTaxPercentage3.getText().toString().isEmpty() ? "0.0" : finalTxtProductTaxPercentage3.getText().toString());
                                Double kfCessPerc = 0.0;
                                kfCessPerc = GeneralMethods.getDoubleFromString(finalTxtProductKFCessPercentage2.getText().toString() == null || finalTxtProductKFCessPercentage2.getText().toString().isEmpty() ? "0.0" : finalTxtProductKFCessPercentage2.getText().toString());
                                Double cessPerc = 0.0;
                                cessPerc = GeneralMethods.getDoubleFromString(finalTxtProductCessPercentage2.getText().toString() == null || finalTxtProductCessPercentage2.getText().toString().isEmpty() ? "0.0" : finalTxtProductCessPercentage2.getText().toString());
                                Double addCessRate = 0.0;
                                addCessRate = GeneralMethods.getDoubleFromString(finalTxtProductAddCessRate1.getText().toString() == null || finalTxtProductAddCessRate1.getText().toString().isEmpty() ? "0.0" : finalTxtProductAddCessRate1.getText().toString());
                                Double amountWithoutTax = 0.0;
                                Double discAmount = 0.0;
                                Double invDiscAmount = 0.0;
                                Double netAmount = 0.0;
                                Double taxAmount = 0.0;
                                Double kfCessAmount = 0.0;
                                Double CessAmount = 0.0;
                                Double addCessAmount = 0.0;
                                addCessAmount = qty1 * addCessRate;
                                amountWithoutTax = 0.0;

                                if (finalSwProductPriceIncludesTax2.isChecked()) {
                                    Double amount = qty1 * price;
                                    amount = amount - addCessAmount;
                                    Double totalTaxPerc = taxPerc + kfCessPerc + cessPerc;
                                    amountWithoutTax = GeneralMethods.getBasePrice(context, amount, totalTaxPerc, true);
                                    discAmount = GeneralMethods.getDiscountAmount(context, amountWithoutTax, discPerc);
                                    invDiscAmount = GeneralMethods.getDiscountAmount(context, amountWithoutTax, invDiscPerc);
                                    netAmount = amountWithoutTax - discAmount - invDiscAmount;
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPerc, false);
                                } else {
                                    amountWithoutTax = qty1 * price;
                                    discAmount = GeneralMethods.getDiscountAmount(context, amountWithoutTax, discPerc);
                                    invDiscAmount = GeneralMethods.getDiscountAmount(context, amountWithoutTax, invDiscPerc);
                                    netAmount = amountWithoutTax - discAmount - invDiscAmount;
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPerc, false);
                                }

                                kfCessAmount = GeneralMethods.getKFCess(context, netAmount, kfCessPerc);
                                CessAmount = GeneralMethods.getCessAmount(context, netAmount, cessPerc);
                                finalTxtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                                finalTxtProductDisc.setText(GeneralMethods.formatNumber(context, discAmount));
                                finalTxtProductInvDisc.setText(GeneralMethods.formatNumber(context, invDiscAmount));
                                finalTxtProductKFCess.setText(GeneralMethods.formatNumber(context, kfCessAmount));
                                finalTxtProductCess.setText(GeneralMethods.formatNumber(context, CessAmount));
                                finalTxtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                            }
                        }
                    });
                    // Tapping outside and pressing back are both ignored. The dialog closes only
                    // through the close icon, a successful save or delete.
                    dlgAddToCart.setCanceledOnTouchOutside(false);
                    dlgAddToCart.setCancelable(false);
                    dlgAddToCart.show();
                }
            });
        }
    }

    /**
     * Everything the adapter needs from its host about prices, taxes and the cart. The adapter
     * calls these synchronously while binding rows and while building and saving from the dialog.
     */
    public interface ProductListItemCallback {
        /**
         * Price shown on rows without a cart item and used as the dialog's default rate. It is
         * also the fallback row price after save or delete when the cart no longer holds the
         * product.
         */
        Double getProductPrice(Product product);
        /**
         * Asked with a tax rate: the product's output tax on opening, a cart item's stored rate,
         * or the tax rate being saved. The result decides whether the KF cess rate is filled in or
         * set to zero. It is unboxed in if tests, so it must not return null.
         */
        Boolean isKFCessApplicable(Double productTax);
        /**
         * Output tax rate for a product, shown in the dialog's tax field. A null result leaves the
         * field empty, which the calculation reads as 0.0.
         */
        Double getProductOutputTax(Product product);
        /**
         * Default state of the tax-inclusive switch for a product not yet in the cart. Null is
         * treated as false.
         */
        Boolean  getTaxIncl(Product product);
        /**
         * Invoice-wide discount percentage prefilled for every product opened in the dialog,
         * rounded by roundOfDigitDecimalFormat before display.
         */
        Double getInvoiceDiscountPercentage();
        /**
         * Null means the product is not in the cart. Rows then show 0.0 and the product price, and
         * the dialog hides its delete button.
         */
        CartItem getCartItem(Product product);
        /**
         * Returns whether the item was accepted. Only a true result refreshes the row and
         * dismisses the dialog.
         */
        boolean saveCartItem(CartItem cartItem);
        /**
         * Receives the row position captured at bind time and the product's uid when the modifier
         * icon is tapped. The icon is visible only for restaurant companies with a quantity above
         * zero.
         */
        void onModifierClicked(int pos,String product_uid);
    }
}
