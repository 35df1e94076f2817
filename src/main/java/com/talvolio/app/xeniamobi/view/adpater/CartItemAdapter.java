/*
 * Shows cart entries in a RecyclerView as product rows and lets the user change them, either
 * inline or through a detail dialog. onBindViewHolder fills each row from the entry's Product and
 * asks ProductListItemCallback for the price and for any saved cart line. The row buttons change
 * the cart through CartOperationCallback and then read the quantity back from it. Tapping a row
 * opens a dialog that recomputes gross, discount, net, tax and cess amounts from its text fields
 * whenever a button is pressed, the scale is read or a focused field is edited. Its add button
 * builds a new CartItem and saves it through the product callback. The cess, KF cess, composite
 * scheme and weighing scale flags are read once in the constructor and shared by every row and
 * dialog.
 */
package com.talvolio.app.xeniamobi.view.adpater;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.XeniaMobiApp;
import com.talvolio.app.xeniamobi.model.dictionary.IndicatorStatus;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.resource.CartItem;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.utils.ToastUtil;
import com.talvolio.app.xeniamobi.view.callback.CartOperationCallback;

import java.util.HashMap;
import java.util.List;

/**
 * The list is kept as the caller passed it, not copied, so getItemCount and every click handler
 * see the caller's list as it is when they run.
 */
public class CartItemAdapter extends RecyclerView.Adapter<CartItemAdapter.CartItemViewHolder>{

    /**
     * Null counts as an empty list in getItemCount. Binding and the click handlers index this list
     * directly, so they rely on a non-null list whenever a row exists.
     */
    private List<CartItem> cartItems = null;
    private final Context context;
    /**
     * Used by the row's plus, minus and scale buttons, by the dialog's scale button and by its
     * delete button. After each change the handlers read the quantity back through this callback.
     */
    private CartOperationCallback mCartOperationCallback;
    /**
     * Supplies the price, the tax-inclusive flag, the output tax percentage, the KF cess rule,
     * cart line lookup by product, and the save operation used by the dialog's add button.
     */
    private ProductListItemAdapter.ProductListItemCallback mProductListItemCallback;
    private String orderType;

    HashMap<String, String> companySettingsMap = new HashMap<>();
    /**
     * isKFCessEnabled and isCessEnabled have no default and are set only in the constructor. They
     * are unboxed in if conditions, so they depend on the settings service returning a non-null
     * value.
     */
    Boolean isCompositSchemeEnabled = false, isKFCessEnabled, isCessEnabled;
    /**
     * Compared with IndicatorStatus.YES through equals. Integer.equals matches only another
     * Integer with the same value, so the scale button appears only when both are Integers holding
     * equal values.
     */
    Integer isWeighingScaleEnabled = 0;

    /**
     * The flags are read once here from the given settings map and the weighing setting. A
     * settings change made later does not reach rows or dialogs created by this adapter.
     */
    public CartItemAdapter(Context context, List<CartItem> cartItems, CartOperationCallback cartOperationCallback, ProductListItemAdapter.ProductListItemCallback productListItemCallback, HashMap<String, String> CompSettingsMap){
        this.context = context;
        this.cartItems = cartItems;
        this.mCartOperationCallback = cartOperationCallback;
        this.mProductListItemCallback = productListItemCallback;

        // Each flag is looked up by its setting key in the map passed in, not in the
        // companySettingsMap field.
        this.isKFCessEnabled = CompanySettingService.isSettingsEnabledFromMap(CompSettingsMap, "ENABLE_KF_CESS");
        this.isCessEnabled = CompanySettingService.isSettingsEnabledFromMap(CompSettingsMap, "ENABLE_CESS");
        this.isCompositSchemeEnabled = CompanySettingService.isSettingsEnabledFromMap(CompSettingsMap, "ENABLE_COMPOSIT_SCHEME");
        // This value comes from the general settings service rather than the company map, so the
        // scale button's visibility does not depend on CompSettingsMap.
        this.isWeighingScaleEnabled = SettingService.isWeighingMachineEnabled();
    }

    @NonNull
    @Override
    public CartItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row reuses the product list item layout, so the ViewHolder's findViewById calls must
        // match the ids in that layout. Passing false for attach is required because the
        // RecyclerView adds the view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_product_list_item, parent, false);
        // All click listeners are attached once in the holder's constructor. They find their entry
        // at click time through getAdapterPosition, so a rebound holder acts on its current row.
        CartItemViewHolder vh = new CartItemViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull CartItemViewHolder holder, int position) {
        // When the entry has no product, nothing below runs. A recycled holder then keeps the
        // text, image and button states from whatever row it showed before.
        Product product = cartItems.get(position).getProduct();
        if(product != null) {
            // The regional name is used only when it is not the empty string. Otherwise the row
            // falls back to the plain name.
            if (GeneralMethods.ShowRegionalLanguage()) {
                holder.lblProductName.setText(product.getRegionalName().equals("") ? product.getName() : product.getRegionalName());
            } else {
                holder.lblProductName.setText(product.getName());
            }

            // Setting visibility on every bind, in both directions, keeps recycled holders from
            // carrying over another row's state.
            if (GeneralMethods.HideProductImage()) {
                holder.imgProductImage.setVisibility(View.GONE);
            } else {
                holder.imgProductImage.setVisibility(View.VISIBLE);
            }

            // Shows "0.0" as a placeholder. It is replaced below only when the callback finds a
            // cart line for this product.
            holder.lblProductOrderedQty.setText(Double.valueOf(0.00).toString());

            //Get applicable price for the product.
            Double price = mProductListItemCallback.getProductPrice(product);
            // The formatted catalogue price is shown first. A saved cart line overwrites it below
            // with its own unit price, unformatted.
            holder.lblProductPrice.setText(GeneralMethods.formatNumber(context, price));

            // A missing bitmap clears the image explicitly. Otherwise a recycled holder would keep
            // the picture of an earlier product.
            Bitmap imageBitmap = GeneralMethods.getBitmapImage(product.getImage());
            if (imageBitmap != null) {
                holder.imgProductImage.setImageBitmap(imageBitmap);
            } else {
                holder.imgProductImage.setImageBitmap(null);
            }

            // Weighing items get no plus or minus buttons. If the scale is off they have no
            // quantity control in the row at all, so quantity can only be set through the dialog.
            if (product.getIsWeighingItem()) {
                if (isWeighingScaleEnabled.equals(IndicatorStatus.YES)) {
                    holder.btnProductWeightRead.setVisibility(View.VISIBLE);
                } else {
                    holder.btnProductWeightRead.setVisibility(View.GONE);
                }
                holder.btnProductAddToCart.setVisibility(View.GONE);
                holder.btnProductReduceFromCart.setVisibility(View.GONE);
            } else {
                holder.btnProductWeightRead.setVisibility(View.GONE);
                holder.btnProductAddToCart.setVisibility(View.VISIBLE);
                holder.btnProductReduceFromCart.setVisibility(View.VISIBLE);
            }

            // The quantity comes from the callback's lookup by product, not from the entry at this
            // position. A null quantity counts as 0 here and shows as an empty label.
            Double cartQty = 0.00;
            CartItem cartItem = mProductListItemCallback.getCartItem(product);
            if (cartItem != null) {
                cartQty = cartItem.getItemQty() == null ? 0.00 : cartItem.getItemQty();
                // Values are shown through string concatenation of the Double, so a quantity of 2
                // appears as "2.0".
                holder.lblProductOrderedQty.setText(cartItem.getItemQty() == null ? "" : cartItem.getItemQty() + "");
                holder.lblProductPrice.setText(cartItem.getItemUnitPrice() == null ? "" : cartItem.getItemUnitPrice() + "");
            }

            // The add button is enabled in both branches. Only the reduce button depends on the
            // quantity, and it is disabled once the quantity is 0 or below.
            if (cartQty > 0) {
                holder.btnProductAddToCart.setEnabled(true);
                holder.btnProductReduceFromCart.setEnabled(true);
            } else {
                holder.btnProductAddToCart.setEnabled(true);
                holder.btnProductReduceFromCart.setEnabled(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, which keeps onBindViewHolder from being called with it.
        return cartItems == null ? 0 : cartItems.size();
    }

    /**
     * Inner (non-static) class so that its listeners can reach the adapter's list, context,
     * callbacks and flags. Views are looked up once per holder and reused across binds.
     */
    public class CartItemViewHolder extends RecyclerView.ViewHolder{
        public TextView lblProductName;
        public TextView lblProductPrice;
        public TextView lblProductOrderedQty;
        public ImageView btnProductAddToCart;
        public ImageView btnProductReduceFromCart;
        public ImageView btnProductWeightRead;
        public ImageView imgProductImage;
        /**
         * The row's container. Tapping anywhere on it outside the buttons opens the detail dialog
         * for that row's product.
         */
        RelativeLayout ProductsLay;

        public CartItemViewHolder(@NonNull View view) {
            super(view);
            // These ids belong to lay_product_list_item, which is inflated in onCreateViewHolder.
            lblProductName = view.findViewById(R.id.lblProductName);
            lblProductPrice = view.findViewById(R.id.lblProductPrice);
            lblProductOrderedQty = view.findViewById(R.id.lblProductOrderedQty);
            ProductsLay = view.findViewById(R.id.ProductsLay);
            imgProductImage = view.findViewById(R.id.imgProductImage);
            btnProductAddToCart = view.findViewById(R.id.btnProductAddToCart);
            btnProductReduceFromCart = view.findViewById(R.id.btnProductReduceFromCart);
            btnProductWeightRead = view.findViewById(R.id.btnProductWeightRead);

            // Asks the cart callback to add to this product, then reads the new quantity back
            // instead of computing it here, so the label shows what the cart holds. Only this
            // holder's views are updated.
            btnProductAddToCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so the handler acts on whichever entry
                    // the holder is bound to at that moment.
                    Product product = cartItems.get(getAdapterPosition()).getProduct();
                    mCartOperationCallback.increaseCartItem(product);
                    Double cartQty = mCartOperationCallback.getCartQty(product);
                    // Written as the raw Double string, for example "3.0", unlike the formatted
                    // price set when binding.
                    lblProductOrderedQty.setText(cartQty.toString());
                    if(cartQty > 0){
                        btnProductAddToCart.setEnabled(true);
                        btnProductReduceFromCart.setEnabled(true);
                    }else{
                        btnProductAddToCart.setEnabled(true);
                        btnProductReduceFromCart.setEnabled(false);
                    }
                }
            });

            // Same pattern as the add button. The cart callback changes the quantity, which is
            // then read back and shown. The reduce button is disabled when the returned quantity
            // is 0 or below.
            btnProductReduceFromCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Product product = cartItems.get(getAdapterPosition()).getProduct();
                    mCartOperationCallback.reduceAndRemoveFromCart(product);
                    Double cartQty = mCartOperationCallback.getCartQty(product);
                    lblProductOrderedQty.setText(cartQty.toString());
                    if(cartQty > 0){
                        btnProductAddToCart.setEnabled(true);
                        btnProductReduceFromCart.setEnabled(true);
                    }else{
                        btnProductAddToCart.setEnabled(true);
                        btnProductReduceFromCart.setEnabled(false);
                    }
                }
            });

            // Only visible for weighing items when the scale setting is on. The cart callback
            // reads the weight and updates the cart, then the quantity is read back as with the
            // other buttons.
            btnProductWeightRead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Product product = cartItems.get(getAdapterPosition()).getProduct();
                    mCartOperationCallback.scanWeightAndAddToCart(product);
                    Double cartQty = mCartOperationCallback.getCartQty(product);
                    lblProductOrderedQty.setText(cartQty.toString());
                    if(cartQty > 0){
                        btnProductAddToCart.setEnabled(true);
                        btnProductReduceFromCart.setEnabled(true);
                    }else{
                        btnProductAddToCart.setEnabled(true);
                        btnProductReduceFromCart.setEnabled(false);
                    }
                }
            });

            // A new dialog is built on every tap. Its views, local values and listeners live only
            // in this handler, so nothing carries over from one opening to the next.
            ProductsLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stays 0 if the product is null, because the price is fetched only inside the
                    // product check below.
                    Double price = 0.00d;
                    Product product = cartItems.get(getAdapterPosition()).getProduct();

                    // requestWindowFeature must come before setContentView, as Android rejects
                    // window feature requests once content has been set.
                    final Dialog dlgAddToCart = new Dialog(context);
                    dlgAddToCart.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dlgAddToCart.setContentView(R.layout.layout_sale_select_product_detailed);

                    // The dialog takes 90 percent of the screen width. For example, a 1080 px wide
                    // display gives 972 px, which is truncated to an int for setLayout.
                    Double width = (XeniaMobiApp.getApplication().getResources().getDisplayMetrics().widthPixels * 0.9);
                    dlgAddToCart.getWindow().setLayout(width.intValue(), ActionBar.LayoutParams.WRAP_CONTENT);

                    // Closing here dismisses without saving, so the cart keeps whatever it held
                    // before the dialog opened.
                    ImageView imgSelectProductClose = dlgAddToCart.findViewById(R.id.imgSelectProductClose);
                    imgSelectProductClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dlgAddToCart.dismiss();
                        }
                    });

                    TextView lblProductName = dlgAddToCart.findViewById(R.id.lblProductName);
                    final ImageView imgProductImage = dlgAddToCart.findViewById(R.id.imgProductImage);
                    TextView lblProductCategory = dlgAddToCart.findViewById(R.id.lblProductCategory);
                    TextView lblProductStock = dlgAddToCart.findViewById(R.id.lblProductStock);
                    final TextView txtProductQty = dlgAddToCart.findViewById(R.id.txtProductQty);
                    ImageView btnProductReduce = dlgAddToCart.findViewById(R.id.btnProductReduce);
                    ImageView btnProductAdd = dlgAddToCart.findViewById(R.id.btnProductAdd);
                    ImageView btnProductWeightRead = dlgAddToCart.findViewById(R.id.btnProductWeightRead);
                    final EditText txtProductRate = dlgAddToCart.findViewById(R.id.txtProductRate);
                    final SwitchCompat swProductPriceIncludesTax = dlgAddToCart.findViewById(R.id.swProductPriceIncludesTax);
                    final EditText txtProductTaxPercentage = dlgAddToCart.findViewById(R.id.txtProductTaxPercentage);
                    final EditText txtProductTax = dlgAddToCart.findViewById(R.id.txtProductTax);
                    final EditText txtProductDiscPercentage = dlgAddToCart.findViewById(R.id.txtProductDiscPercentage);
                    final EditText txtProductDisc = dlgAddToCart.findViewById(R.id.txtProductDisc);
                    final EditText txtProductKFCessPercentage = dlgAddToCart.findViewById(R.id.txtProductKFCessPercentage);
                    final EditText txtProductKFCess = dlgAddToCart.findViewById(R.id.txtProductKFCess);
                    RelativeLayout layTaxContainer  = dlgAddToCart.findViewById(R.id.layTaxContainer);
                    RelativeLayout layProductKFCess = dlgAddToCart.findViewById(R.id.layProductKFCess);
                    RelativeLayout layProductCess  = dlgAddToCart.findViewById(R.id.layProductCess);
                    RelativeLayout layProductAddCess  = dlgAddToCart.findViewById(R.id.layProductAddCess);
                    // All cess rows are hidden first, then shown according to the flags below. The
                    // composite scheme check comes last and hides them again, so it wins over the
                    // cess flags.
                    layProductKFCess.setVisibility(View.GONE);
                    layProductCess.setVisibility(View.GONE);
                    layProductAddCess.setVisibility(View.GONE);

                    // Hidden until the product check below decides, by weighing item and scale
                    // setting, whether it appears.
                    btnProductWeightRead.setVisibility(View.GONE);

                    if(isKFCessEnabled)
                        layProductKFCess.setVisibility(View.VISIBLE);
                    else
                        layProductKFCess.setVisibility(View.GONE);

                    if(isCessEnabled) {
                        layProductCess.setVisibility(View.VISIBLE);
                        layProductAddCess.setVisibility(View.VISIBLE);
                    }else{
                        layProductCess.setVisibility(View.GONE);
                        layProductAddCess.setVisibility(View.GONE);
                    }

                    // Under the composite scheme the tax-inclusive switch, the tax rows and every
                    // cess row are hidden. Their fields are still read by the calculations, which
                    // is why the prefill below also sets them to "0.0".
                    if(isCompositSchemeEnabled){
                        swProductPriceIncludesTax.setVisibility(View.GONE);
                        layTaxContainer.setVisibility(View.GONE);
                        layProductKFCess.setVisibility(View.GONE);
                        layProductCess.setVisibility(View.GONE);
                        layProductAddCess.setVisibility(View.GONE);
                    }

                    // These fields are read by every recalculation even when their rows are
                    // hidden. What they contain therefore always affects the amounts shown and
                    // saved.
                    final EditText txtProductCessPercentage = dlgAddToCart.findViewById(R.id.txtProductCessPercentage);
                    final EditText txtProductCess = dlgAddToCart.findViewById(R.id.txtProductCess);
                    final EditText txtProductAddCessRate = dlgAddToCart.findViewById(R.id.txtProductAddCessRate);
                    final EditText txtProductAddCess = dlgAddToCart.findViewById(R.id.txtProductAddCess);

                    Button btnProductAddItem = dlgAddToCart.findViewById(R.id.btnProductAddItem);
                    Button btnProductDeleteItem = dlgAddToCart.findViewById(R.id.btnProductDeleteItem);

                    // Working values for the first breakdown, which is shown as soon as the dialog
                    // opens. Each listener below declares its own set and re-reads the fields, so
                    // these are not shared with them.
                    Double cartQty = 0.00,
                            discountPerc = 0.00, discountAmount=0.00, grossAmount = 0.00,
                            taxPerc = 0.00, taxAmount=0.00, netAmount = 0.00,
                            kfCessPerc = 0.00, kfCessAmount = 0.00,
                            cessPerc = 0.00, cessAmount = 0.00,
                            addCessRate = 0.00, addCessAmount = 0.00;

                    Boolean isTaxInclusive = false;

                    // Everything that fills the dialog depends on the product. Without it the
                    // fields stay as the layout defines them and no first breakdown is shown.
                    if (product != null) {
                        if (GeneralMethods.ShowRegionalLanguage()) {
                            lblProductName.setText(product.getRegionalName().equals("") ? product.getName() : product.getRegionalName());
                        } else {
                            lblProductName.setText(product.getName());
                        }
                        Bitmap imageBitmap = GeneralMethods.getBitmapImage(product.getImage());
                        if (imageBitmap != null) {
                            imgProductImage.setImageBitmap(imageBitmap);
                        } else {
                            imgProductImage.setImageBitmap(null);
                        }
                        lblProductCategory.setText(product.getCategoryName());
                        // The stock label is the resource text followed directly by the stock
                        // value. A null stock shows as 0.0.
                        lblProductStock.setText(context.getResources().getString(R.string.AvailableStock) + (product.getStock() == null ? 0.00 : product.getStock()));

                        //default to 1
                        cartQty = 1.00;

                        //Get applicable price for the product.
                        price = mProductListItemCallback.getProductPrice(product);
                        txtProductQty.setText(cartQty.toString());
                        txtProductRate.setText(GeneralMethods.formatNumber(context, price));

                        // A null inclusive flag from the callback is treated as exclusive, the
                        // same as false.
                        isTaxInclusive = mProductListItemCallback.getTaxIncl(product);
                        if (isTaxInclusive == null) {
                            swProductPriceIncludesTax.setChecked(false);
                        } else if (isTaxInclusive) {
                            swProductPriceIncludesTax.setChecked(true);
                        } else {
                            swProductPriceIncludesTax.setChecked(false);
                        }

                        // An empty field, from a null tax percentage, is read as 0 in the
                        // calculation below.
                        txtProductTaxPercentage.setText(mProductListItemCallback.getProductOutputTax(product) == null ? "" : mProductListItemCallback.getProductOutputTax(product) + "");

                        txtProductDiscPercentage.setText(product.getDiscountPerc() == null ? "" : product.getDiscountPerc() + "");

                        // The KF cess percentage is filled in only when the feature is on and the
                        // callback accepts this product's output tax percentage. In every other
                        // case it is "0.0", so it adds nothing.
                        if (isKFCessEnabled == true) {
                            if (mProductListItemCallback.isKFCessApplicable(mProductListItemCallback.getProductOutputTax(product)))
                                txtProductKFCessPercentage.setText(GeneralMethods.getKFCessPerc() + "");
                            else
                                txtProductKFCessPercentage.setText("0.0");
                        }else{
                            txtProductKFCessPercentage.setText("0.0");
                        }

                        // With cess off both cess fields are set to "0.0". That keeps the hidden
                        // fields from adding anything to the calculations that read them.
                        if(isCessEnabled){
                            txtProductCessPercentage.setText(product.getCessPerc() == null ? "" : product.getCessPerc() + "");
                            txtProductAddCessRate.setText(product.getAddCessRate() == null ? "" : product.getAddCessRate() + "");
                        } else{
                            txtProductCessPercentage.setText("0.0");
                            txtProductAddCessRate.setText("0.0");
                        }

                        // Runs after the flag checks above so that the composite scheme overrides
                        // them: tax and every cess percentage become zero whatever the product
                        // holds.
                        if(isCompositSchemeEnabled){
                            txtProductTaxPercentage.setText("0.0");
                            txtProductKFCessPercentage.setText("0.0");
                            txtProductCessPercentage.setText("0.0");
                            txtProductAddCessRate.setText("0.0");
                        }

                        // Same visibility rule as the row. Weighing items use the scale button
                        // instead of plus and minus, and the scale button appears only when the
                        // setting matches YES.
                        if (product.getIsWeighingItem()) {
                            if (isWeighingScaleEnabled.equals(IndicatorStatus.YES)) {
                                btnProductWeightRead.setVisibility(View.VISIBLE);
                            } else {
                                btnProductWeightRead.setVisibility(View.GONE);
                            }
                            btnProductAdd.setVisibility(View.GONE);
                            btnProductReduce.setVisibility(View.GONE);
                        } else {
                            btnProductWeightRead.setVisibility(View.GONE);
                            btnProductAdd.setVisibility(View.VISIBLE);
                            btnProductReduce.setVisibility(View.VISIBLE);
                        }

                        // An existing cart line overrides the product defaults: its quantity,
                        // rate, inclusive flag, tax, discount and cess values are shown, and the
                        // delete button appears. A product with no cart line keeps the defaults
                        // and hides delete.
                        CartItem cartItem = mProductListItemCallback.getCartItem(product);
                        if (cartItem != null) {
                            btnProductDeleteItem.setVisibility(View.VISIBLE);

                            txtProductQty.setText(cartItem.getItemQty() == null ? "" : cartItem.getItemQty() + "");
                            txtProductRate.setText(cartItem.getItemUnitPrice() == null ? "" : cartItem.getItemUnitPrice() + "");
                            // The working quantity and price take the saved values too, with null
                            // treated as 0, so the first breakdown below matches the saved line.
                            cartQty = cartItem.getItemQty() == null ? 0.00 : cartItem.getItemQty();
                            price = cartItem.getItemUnitPrice() == null ? 0.00 : cartItem.getItemUnitPrice();

                            if (cartItem.getSalesInc() == null) {
                                swProductPriceIncludesTax.setChecked(false);
                            } else if (cartItem.getSalesInc()) {
                                swProductPriceIncludesTax.setChecked(true);
                            } else {
                                swProductPriceIncludesTax.setChecked(false);
                            }

                            txtProductTaxPercentage.setText(cartItem.getOutPutTax() == null ? "" : cartItem.getOutPutTax() + "");
                            // The saved tax amount is shown briefly. The first breakdown below
                            // replaces it with a freshly computed value.
                            txtProductTax.setText(cartItem.getTaxAmount() == null ? "" : cartItem.getTaxAmount() + "");

                            txtProductDiscPercentage.setText(cartItem.getDiscountPerc() == null ? "" : cartItem.getDiscountPerc() + "");

                            // The KF cess rule is checked again against the saved line's tax
                            // percentage, which may differ from the product's current one.
                            if (isKFCessEnabled == true) {
                                if (mProductListItemCallback.isKFCessApplicable(cartItem.getOutPutTax()))
                                    txtProductKFCessPercentage.setText(GeneralMethods.getKFCessPerc() + "");
                                else
                                    txtProductKFCessPercentage.setText("0.0");
                            }else{
                                txtProductKFCessPercentage.setText("0.0");
                            }

                            if(isCessEnabled){
                                txtProductCessPercentage.setText(cartItem.getCessPerc() == null ? "" : cartItem.getCessPerc() + "");
                                txtProductAddCessRate.setText(cartItem.getAddCessRate() == null ? "" : cartItem.getAddCessRate() + "");
                            } else{
                                txtProductCessPercentage.setText("0.0");
                                txtProductAddCessRate.setText("0.0");
                            }

                            // Repeats the composite override for saved lines, because the values
                            // filled in just above could otherwise bring back non-zero rates.
                            if(isCompositSchemeEnabled){
                                txtProductTaxPercentage.setText("0.0");
                                txtProductKFCessPercentage.setText("0.0");
                                txtProductCessPercentage.setText("0.0");
                                txtProductAddCessRate.setText("0.0");
                            }

                        } else {
                            btnProductDeleteItem.setVisibility(View.GONE);
                        }

                        // The percentages are read back from the fields just filled, so the first
                        // breakdown uses exactly what the user sees. An empty field counts as
                        // zero.
                        discountPerc = GeneralMethods.getDoubleFromString(txtProductDiscPercentage.getText().toString() != null && !txtProductDiscPercentage.getText().toString().isEmpty() ? txtProductDiscPercentage.getText().toString() : "0.00");
                        taxPerc = GeneralMethods.getDoubleFromString(txtProductTaxPercentage.getText().toString() != null && !txtProductTaxPercentage.getText().toString().isEmpty() ? txtProductTaxPercentage.getText().toString() : "0.00");
                        kfCessPerc = GeneralMethods.getDoubleFromString(txtProductKFCessPercentage.getText().toString() != null && !txtProductKFCessPercentage.getText().toString().isEmpty() ? txtProductKFCessPercentage.getText().toString() : "0.0");
                        cessPerc = GeneralMethods.getDoubleFromString(txtProductCessPercentage.getText().toString() != null && !txtProductCessPercentage.getText().toString().isEmpty() ? txtProductCessPercentage.getText().toString() : "0.0");
                        addCessRate = GeneralMethods.getDoubleFromString(txtProductAddCessRate.getText().toString() != null && !txtProductAddCessRate.getText().toString().isEmpty() ? txtProductAddCessRate.getText().toString() : "0.0");

                        // Every amount is reset before it is computed. The additional cess is a
                        // fixed rate per unit, not a percentage, so for example 3 units at 1.5
                        // give 4.5 whatever the price is.
                        grossAmount = 0.00; discountAmount = 0.00; netAmount = 0.00; taxAmount = 0.00; kfCessAmount = 0.00; cessAmount=0.00; addCessAmount=0.00;
                        addCessAmount = cartQty * addCessRate;
                        // For a tax-inclusive price the additional cess is taken out first, for
                        // example 3 × 50 − 4.5 = 145.5. The rest goes to getBasePrice with tax, KF
                        // cess and cess added together, for example 12 + 1 + 2 = 15, and the
                        // discount applies to the base price it returns.
                        if (swProductPriceIncludesTax.isChecked()) {
                            grossAmount = cartQty * price - addCessAmount;
                            Double additionalTaxPercentage = taxPerc + kfCessPerc + cessPerc;
                            grossAmount = GeneralMethods.getBasePrice(context, grossAmount, additionalTaxPercentage, true);
                            discountAmount = GeneralMethods.getDiscountAmount(context, grossAmount, discountPerc);
                            netAmount = grossAmount - discountAmount;
                            taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPerc, false);
                        } else {
                            // For an exclusive price the gross is simply quantity times rate, for
                            // example 2 × 50 = 100. The discount comes from its percentage, and
                            // the net is the gross minus that discount.
                            grossAmount = cartQty * price;
                            discountAmount = GeneralMethods.getDiscountAmount(context, grossAmount, discountPerc);
                            netAmount = grossAmount - discountAmount;
                            taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPerc, false);
                        }

                        // Both cess amounts are computed on the net amount, after the discount, in
                        // either mode.
                        kfCessAmount = GeneralMethods.getKFCess(context, netAmount, kfCessPerc);
                        cessAmount = GeneralMethods.getCessAmount(context, netAmount, cessPerc);

                        // Only the amount fields are written here. Because none of them has focus,
                        // the discount amount watcher does not react to this write.
                        txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                        txtProductDisc.setText(GeneralMethods.formatNumber(context, discountAmount));
                        txtProductKFCess.setText(GeneralMethods.formatNumber(context, kfCessAmount));
                        txtProductCess.setText(GeneralMethods.formatNumber(context, cessAmount));
                        txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                    }

                    // Every press re-reads all fields, so values the user typed, such as a changed
                    // rate or discount, go into the new breakdown.
                    btnProductAdd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Double cartQty = 0.00,
                                    discountPerc = 0.00,discountAmount=0.00, grossAmount = 0.00,
                                    taxPerc = 0.00, taxAmount=0.00, netAmount = 0.00,
                                    kfCessPerc = 0.00, kfCessAmount = 0.00,
                                    cessPerc = 0.00, cessAmount = 0.00,
                                    addCessRate = 0.00, addCessAmount = 0.00,
                                    price = 0.00;

                            Boolean isTaxInclusive = false;

                            // Parsed leniently, so a quantity that is not a number, such as a
                            // lone decimal point, counts as 0. An empty field counts as 0, so the
                            // first press gives 1. A fraction keeps its part, for example 2.5
                            // becomes 3.5.
                            cartQty = GeneralMethods.getDoubleFromString(txtProductQty.getText().toString().isEmpty() ? "0.00" : txtProductQty.getText().toString());
                            cartQty = cartQty+1;
                            // The quantity watcher acts only while its field has focus, so this
                            // handler repeats the full calculation itself rather than relying on
                            // the watcher.
                            txtProductQty.setText(cartQty.toString());

                            // An empty rate counts as 0, which makes the gross 0 and leaves the
                            // discount and tax to be computed from 0.
                            price = GeneralMethods.getDoubleFromString(txtProductRate.getText().toString() != null && !txtProductRate.getText().toString().isEmpty() ? txtProductRate.getText().toString() : "0.00");
                            isTaxInclusive = swProductPriceIncludesTax.isChecked();
                            discountPerc = GeneralMethods.getDoubleFromString(txtProductDiscPercentage.getText().toString() != null && !txtProductDiscPercentage.getText().toString().isEmpty() ? txtProductDiscPercentage.getText().toString() : "0.00");
                            taxPerc = GeneralMethods.getDoubleFromString(txtProductTaxPercentage.getText().toString() != null && !txtProductTaxPercentage.getText().toString().isEmpty() ? txtProductTaxPercentage.getText().toString() : "0.00");
                            kfCessPerc = GeneralMethods.getDoubleFromString(txtProductKFCessPercentage.getText().toString() != null && !txtProductKFCessPercentage.getText().toString().isEmpty() ? txtProductKFCessPercentage.getText().toString() : "0.0");
                            cessPerc = GeneralMethods.getDoubleFromString(txtProductCessPercentage.getText().toString() != null && !txtProductCessPercentage.getText().toString().isEmpty() ? txtProductCessPercentage.getText().toString() : "0.00");
                            addCessRate = GeneralMethods.getDoubleFromString(txtProductAddCessRate.getText().toString() != null && !txtProductAddCessRate.getText().toString().isEmpty() ? txtProductAddCessRate.getText().toString() : "0.00");

                            grossAmount = 0.00; discountAmount = 0.00; netAmount = 0.00; taxAmount = 0.00; kfCessAmount = 0.00; cessAmount=0.00; addCessAmount=0.00;
                            // Same formula as the first breakdown, run here with the incremented
                            // quantity.
                            addCessAmount = cartQty * addCessRate;
                            if (isTaxInclusive) {
                                grossAmount = cartQty*price - addCessAmount;
                                Double additionalTaxPercentage = taxPerc + kfCessPerc + cessPerc;
                                grossAmount = GeneralMethods.getBasePrice(context, grossAmount, additionalTaxPercentage, true);
                                discountAmount = GeneralMethods.getDiscountAmount(context, grossAmount, discountPerc);
                                netAmount = grossAmount - discountAmount;
                                taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPerc, false);
                            } else {
                                grossAmount = cartQty*price;
                                discountAmount = GeneralMethods.getDiscountAmount(context, grossAmount, discountPerc);
                                netAmount = grossAmount - discountAmount;
                                taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPerc, false);
                            }

                            kfCessAmount = GeneralMethods.getKFCess(context, netAmount, kfCessPerc);
                            cessAmount = GeneralMethods.getCessAmount(context, netAmount, cessPerc);

                            txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                            txtProductDisc.setText(GeneralMethods.formatNumber(context, discountAmount));
                            txtProductKFCess.setText(GeneralMethods.formatNumber(context, kfCessAmount));
                            txtProductCess.setText(GeneralMethods.formatNumber(context, cessAmount));
                            txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                        }
                    });

                    // Kept in a variable and then attached to the reduce button below. Its
                    // behaviour mirrors the plus handler, except for the lower bound on the
                    // quantity.
                    View.OnClickListener minusOnClick = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Double cartQty = 0.00,
                                    discountPerc = 0.00,discountAmount=0.00, grossAmount = 0.00,
                                    taxPerc = 0.00, taxAmount=0.00, netAmount = 0.00,
                                    kfCessPerc = 0.00, kfCessAmount = 0.00,
                                    cessPerc = 0.00, cessAmount = 0.00,
                                    addCessRate = 0.00, addCessAmount = 0.00,
                                    price = 0.00;

                            Boolean isTaxInclusive = false;

                            // Parsed the same way as the plus button, so text that is not a number
                            // counts as 0 here too. The quantity is decremented only when positive; at
                            // 0 the field is left as is, but the breakdown is still recomputed
                            // from it.
                            cartQty = GeneralMethods.getDoubleFromString(txtProductQty.getText().toString().isEmpty()?"0.00":txtProductQty.getText().toString());
                            if(cartQty > 0){
                                cartQty = cartQty-1;
                                txtProductQty.setText(cartQty.toString());
                            }
                            // The rates are read after the quantity step, so the breakdown uses
                            // the same field values as the plus button, only with the smaller
                            // quantity.
                            discountPerc = GeneralMethods.getDoubleFromString(txtProductDiscPercentage.getText().toString() != null && !txtProductDiscPercentage.getText().toString().isEmpty() ? txtProductDiscPercentage.getText().toString() : "0.00");
                            taxPerc = GeneralMethods.getDoubleFromString(txtProductTaxPercentage.getText().toString() != null && !txtProductTaxPercentage.getText().toString().isEmpty() ? txtProductTaxPercentage.getText().toString() : "0.00");
                            kfCessPerc = GeneralMethods.getDoubleFromString(txtProductKFCessPercentage.getText().toString() != null && !txtProductKFCessPercentage.getText().toString().isEmpty() ? txtProductKFCessPercentage.getText().toString() : "0.00");
                            cessPerc = GeneralMethods.getDoubleFromString(txtProductCessPercentage.getText().toString() != null && !txtProductCessPercentage.getText().toString().isEmpty() ? txtProductCessPercentage.getText().toString() : "0.00");
                            addCessRate = GeneralMethods.getDoubleFromString(txtProductAddCessRate.getText().toString() != null && !txtProductAddCessRate.getText().toString().isEmpty() ? txtProductAddCessRate.getText().toString() : "0.00");
                            price = GeneralMethods.getDoubleFromString(txtProductRate.getText().toString() != null && !txtProductRate.getText().toString().isEmpty() ? txtProductRate.getText().toString() : "0.00");
                            isTaxInclusive = swProductPriceIncludesTax.isChecked();

                            grossAmount = 0.00; discountAmount = 0.00; netAmount = 0.00; taxAmount = 0.00; kfCessAmount = 0.00; cessAmount=0.00; addCessAmount=0.00;
                            // Same formula as the other handlers. At quantity 0 the gross and the
                            // additional cess both become 0.
                            addCessAmount = cartQty * addCessRate;
                            if (isTaxInclusive) {
                                grossAmount = cartQty*price - addCessAmount;
                                Double additionalTaxPercentage = taxPerc + kfCessPerc + cessPerc;
                                grossAmount = GeneralMethods.getBasePrice(context, grossAmount, additionalTaxPercentage, true);
                                discountAmount = GeneralMethods.getDiscountAmount(context, grossAmount, discountPerc);
                                netAmount = grossAmount - discountAmount;
                                taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPerc, false);
                            } else {
                                grossAmount = cartQty*price;
                                discountAmount = GeneralMethods.getDiscountAmount(context, grossAmount, discountPerc);
                                netAmount = grossAmount - discountAmount;
                                taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPerc, false);
                            }

                            kfCessAmount = GeneralMethods.getKFCess(context, netAmount, kfCessPerc);
                            cessAmount = GeneralMethods.getCessAmount(context, netAmount, cessPerc);

                            txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                            txtProductDisc.setText(GeneralMethods.formatNumber(context, discountAmount));
                            txtProductKFCess.setText(GeneralMethods.formatNumber(context, kfCessAmount));
                            txtProductCess.setText(GeneralMethods.formatNumber(context, cessAmount));
                            txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                        }
                    };

                    // The minus listener is attached only to the reduce button.
                    btnProductReduce.setOnClickListener(minusOnClick);

                    // Recalculates as the user types a quantity. The focus check keeps writes made
                    // by code, from the buttons, the prefill or the scale, from starting a second
                    // recalculation unless the field happens to be focused.
                    TextWatcher txtProductQtyWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            if(txtProductQty.hasFocus()) {
                                Double discountPerc = 0.00, discountAmount = 0.00, grossAmount = 0.00,
                                        taxPerc = 0.00, taxAmount = 0.00, netAmount = 0.00,
                                        kfCessPerc = 0.00, kfCessAmount = 0.00,
                                        cessPerc = 0.00, cessAmount = 0.00,
                                        addCessRate = 0.00, addCessAmount = 0.00,
                                        price = 0.00;

                                Boolean isTaxInclusive = false;
                                // An empty field counts as quantity 0, so clearing the field shows
                                // zero amounts instead of leaving the old ones.
                                Double cartQty = GeneralMethods.getDoubleFromString(txtProductQty.getText().toString() != null && !txtProductQty.getText().toString().isEmpty() ? txtProductQty.getText().toString() : "0.00");
                                price = GeneralMethods.getDoubleFromString(txtProductRate.getText().toString() != null && !txtProductRate.getText().toString().isEmpty() ? txtProductRate.getText().toString() : "0.00");

                                isTaxInclusive = swProductPriceIncludesTax.isChecked();
                                discountPerc = GeneralMethods.getDoubleFromString(txtProductDiscPercentage.getText().toString() != null && !txtProductDiscPercentage.getText().toString().isEmpty() ? txtProductDiscPercentage.getText().toString() : "0.00");
                                taxPerc = GeneralMethods.getDoubleFromString(txtProductTaxPercentage.getText().toString() != null && !txtProductTaxPercentage.getText().toString().isEmpty() ? txtProductTaxPercentage.getText().toString() : "0.00");
                                kfCessPerc = GeneralMethods.getDoubleFromString(txtProductKFCessPercentage.getText().toString() != null && !txtProductKFCessPercentage.getText().toString().isEmpty() ? txtProductKFCessPercentage.getText().toString() : "0.00");
                                cessPerc = GeneralMethods.getDoubleFromString(txtProductCessPercentage.getText().toString() != null && !txtProductCessPercentage.getText().toString().isEmpty() ? txtProductCessPercentage.getText().toString() : "0.00");
                                addCessRate = GeneralMethods.getDoubleFromString(txtProductAddCessRate.getText().toString() != null && !txtProductAddCessRate.getText().toString().isEmpty() ? txtProductAddCessRate.getText().toString() : "0.00");

                                // Same formula as the buttons. Only the quantity differs, taken
                                // here as it stands after the edit.
                                grossAmount = 0.00; discountAmount = 0.00; netAmount = 0.00; taxAmount = 0.00; kfCessAmount = 0.00; cessAmount = 0.00; addCessAmount = 0.00;
                                addCessAmount = cartQty * addCessRate;
                                if (isTaxInclusive) {
                                    grossAmount = cartQty*price - addCessAmount;
                                    Double additionalTaxPercentage = taxPerc + kfCessPerc + cessPerc;
                                    grossAmount = GeneralMethods.getBasePrice(context, grossAmount, additionalTaxPercentage, true);
                                    discountAmount = GeneralMethods.getDiscountAmount(context, grossAmount, discountPerc);
                                    netAmount = grossAmount - discountAmount;
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPerc, false);
                                } else {
                                    grossAmount = cartQty*price;
                                    discountAmount = GeneralMethods.getDiscountAmount(context, grossAmount, discountPerc);
                                    netAmount = grossAmount - discountAmount;
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPerc, false);
                                }

                                kfCessAmount = GeneralMethods.getKFCess(context, netAmount, kfCessPerc);
                                cessAmount = GeneralMethods.getCessAmount(context, netAmount, cessPerc);

                                txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                                txtProductDisc.setText(GeneralMethods.formatNumber(context, discountAmount));
                                txtProductKFCess.setText(GeneralMethods.formatNumber(context, kfCessAmount));
                                txtProductCess.setText(GeneralMethods.formatNumber(context, cessAmount));
                                txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                            }
                        }
                    };
                    txtProductQty.addTextChangedListener(txtProductQtyWatcher);

                    // Recalculates as the rate is edited, under the same focus rule, so the
                    // amounts follow each keystroke in the rate field.
                    TextWatcher txtProductRateWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            if(txtProductRate.hasFocus()) {
                                Double discountPerc = 0.00, discountAmount = 0.00, grossAmount = 0.00,
                                        taxPerc = 0.00, taxAmount = 0.00, netAmount = 0.00,
                                        kfCessPerc = 0.00, kfCessAmount = 0.00,
                                        cessPerc = 0.00, cessAmount = 0.00,
                                        addCessRate = 0.00, addCessAmount = 0.00,
                                        price = 0.00;

                                Boolean isTaxInclusive = false;
                                Double cartQty = GeneralMethods.getDoubleFromString(txtProductQty.getText().toString() != null && !txtProductQty.getText().toString().isEmpty() ? txtProductQty.getText().toString() : "0.00");
                                // The rate text is parsed on every change. Partly typed input goes
                                // through getDoubleFromString like any other value.
                                price = GeneralMethods.getDoubleFromString(txtProductRate.getText().toString() != null && !txtProductRate.getText().toString().isEmpty() ? txtProductRate.getText().toString() : "0.00");

                                isTaxInclusive = swProductPriceIncludesTax.isChecked();
                                discountPerc = GeneralMethods.getDoubleFromString(txtProductDiscPercentage.getText().toString() != null && !txtProductDiscPercentage.getText().toString().isEmpty() ? txtProductDiscPercentage.getText().toString() : "0.00");
                                taxPerc = GeneralMethods.getDoubleFromString(txtProductTaxPercentage.getText().toString() != null && !txtProductTaxPercentage.getText().toString().isEmpty() ? txtProductTaxPercentage.getText().toString() : "0.00");
                                kfCessPerc = GeneralMethods.getDoubleFromString(txtProductKFCessPercentage.getText().toString() != null && !txtProductKFCessPercentage.getText().toString().isEmpty() ? txtProductKFCessPercentage.getText().toString() : "0.00");
                                cessPerc = GeneralMethods.getDoubleFromString(txtProductCessPercentage.getText().toString() != null && !txtProductCessPercentage.getText().toString().isEmpty() ? txtProductCessPercentage.getText().toString() : "0.00");
                                addCessRate = GeneralMethods.getDoubleFromString(txtProductAddCessRate.getText().toString() != null && !txtProductAddCessRate.getText().toString().isEmpty() ? txtProductAddCessRate.getText().toString() : "0.00");

                                grossAmount = 0.00; discountAmount = 0.00; netAmount = 0.00; taxAmount = 0.00; kfCessAmount = 0.00; cessAmount = 0.00; addCessAmount = 0.00;
                                addCessAmount = cartQty * addCessRate;
                                if (isTaxInclusive) {
                                    grossAmount = cartQty*price - addCessAmount;
                                    Double additionalTaxPercentage = taxPerc + kfCessPerc + cessPerc;
                                    grossAmount = GeneralMethods.getBasePrice(context, grossAmount, additionalTaxPercentage, true);
                                    discountAmount = GeneralMethods.getDiscountAmount(context, grossAmount, discountPerc);
                                    netAmount = grossAmount - discountAmount;
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPerc, false);
                                } else {
                                    grossAmount = cartQty*price;
                                    discountAmount = GeneralMethods.getDiscountAmount(context, grossAmount, discountPerc);
                                    netAmount = grossAmount - discountAmount;
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPerc, false);
                                }

                                kfCessAmount = GeneralMethods.getKFCess(context, netAmount, kfCessPerc);
                                cessAmount = GeneralMethods.getCessAmount(context, netAmount, cessPerc);

                                txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                                txtProductDisc.setText(GeneralMethods.formatNumber(context, discountAmount));
                                txtProductKFCess.setText(GeneralMethods.formatNumber(context, kfCessAmount));
                                txtProductCess.setText(GeneralMethods.formatNumber(context, cessAmount));
                                txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                            }
                        }
                    };
                    txtProductRate.addTextChangedListener(txtProductRateWatcher);

                    // Recalculates when the tax percentage is edited. It also re-derives the KF
                    // cess percentage from the new tax percentage, because the callback decides KF
                    // cess by that value.
                    TextWatcher txtProductTaxPercentageWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            if(txtProductTaxPercentage.hasFocus()) {
                                Double discountPerc = 0.00, discountAmount = 0.00, grossAmount = 0.00,
                                        taxPerc = 0.00, taxAmount = 0.00, netAmount = 0.00,
                                        kfCessPerc = 0.00, kfCessAmount = 0.00,
                                        cessPerc = 0.00, cessAmount = 0.00,
                                        addCessRate = 0.00, addCessAmount = 0.00,
                                        price = 0.00;

                                Boolean isTaxInclusive = false;
                                Double cartQty = GeneralMethods.getDoubleFromString(txtProductQty.getText().toString() != null && !txtProductQty.getText().toString().isEmpty() ? txtProductQty.getText().toString() : "0.00");
                                price = GeneralMethods.getDoubleFromString(txtProductRate.getText().toString() != null && !txtProductRate.getText().toString().isEmpty() ? txtProductRate.getText().toString() : "0.00");

                                isTaxInclusive = swProductPriceIncludesTax.isChecked();
                                discountPerc = GeneralMethods.getDoubleFromString(txtProductDiscPercentage.getText().toString() != null && !txtProductDiscPercentage.getText().toString().isEmpty() ? txtProductDiscPercentage.getText().toString() : "0.00");
                                taxPerc = GeneralMethods.getDoubleFromString(txtProductTaxPercentage.getText().toString() != null && !txtProductTaxPercentage.getText().toString().isEmpty() ? txtProductTaxPercentage.getText().toString() : "0.00");

                                // The KF cess field is rewritten before it is read below, so the
                                // breakdown uses the percentage that matches the new tax rate. No
                                // watcher is attached to that field, so the write triggers nothing
                                // else.
                                if (isKFCessEnabled == true) {
                                    if(mProductListItemCallback.isKFCessApplicable(taxPerc))
                                        txtProductKFCessPercentage.setText(GeneralMethods.getKFCessPerc() + "");
                                    else
                                        txtProductKFCessPercentage.setText("0.0");
                                }else{
                                    txtProductKFCessPercentage.setText("0.0");
                                }

                                // Read after the write above, so the new KF cess percentage goes
                                // into the combined rate and the KF cess amount.
                                kfCessPerc = GeneralMethods.getDoubleFromString(txtProductKFCessPercentage.getText().toString() != null && !txtProductKFCessPercentage.getText().toString().isEmpty() ? txtProductKFCessPercentage.getText().toString() : "0.0");
                                cessPerc = GeneralMethods.getDoubleFromString(txtProductCessPercentage.getText().toString() != null && !txtProductCessPercentage.getText().toString().isEmpty() ? txtProductCessPercentage.getText().toString() : "0.00");
                                addCessRate = GeneralMethods.getDoubleFromString(txtProductAddCessRate.getText().toString() != null && !txtProductAddCessRate.getText().toString().isEmpty() ? txtProductAddCessRate.getText().toString() : "0.00");

                                grossAmount = 0.00; discountAmount = 0.00; netAmount = 0.00; taxAmount = 0.00; kfCessAmount = 0.00; cessAmount = 0.00; addCessAmount = 0.00;
                                addCessAmount = cartQty * addCessRate;
                                if (isTaxInclusive) {
                                    grossAmount = cartQty*price - addCessAmount;
                                    Double additionalTaxPercentage = taxPerc + kfCessPerc + cessPerc;
                                    grossAmount = GeneralMethods.getBasePrice(context, grossAmount, additionalTaxPercentage, true);
                                    discountAmount = GeneralMethods.getDiscountAmount(context, grossAmount, discountPerc);
                                    netAmount = grossAmount - discountAmount;
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPerc, false);
                                } else {
                                    grossAmount = cartQty*price;
                                    discountAmount = GeneralMethods.getDiscountAmount(context, grossAmount, discountPerc);
                                    netAmount = grossAmount - discountAmount;
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPerc, false);
                                }

                                kfCessAmount = GeneralMethods.getKFCess(context, netAmount, kfCessPerc);
                                cessAmount = GeneralMethods.getCessAmount(context, netAmount, cessPerc);

                                txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                                txtProductDisc.setText(GeneralMethods.formatNumber(context, discountAmount));
                                txtProductKFCess.setText(GeneralMethods.formatNumber(context, kfCessAmount));
                                txtProductCess.setText(GeneralMethods.formatNumber(context, cessAmount));
                                txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                            }
                        }
                    };
                    txtProductTaxPercentage.addTextChangedListener(txtProductTaxPercentageWatcher);

                    // Recalculates when the discount percentage changes. It writes the discount
                    // amount field, whose watcher requires that field to have focus, so the two
                    // watchers do not start each other.
                    TextWatcher txtProductDiscPercentageWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            if(txtProductDiscPercentage.hasFocus()) {
                                Double discountPerc = 0.00, discountAmount = 0.00, grossAmount = 0.00,
                                        taxPerc = 0.00, taxAmount = 0.00, netAmount = 0.00,
                                        kfCessPerc = 0.00, kfCessAmount = 0.00,
                                        cessPerc = 0.00, cessAmount = 0.00,
                                        addCessRate = 0.00, addCessAmount = 0.00,
                                        price = 0.00;

                                Boolean isTaxInclusive = false;
                                Double cartQty = GeneralMethods.getDoubleFromString(txtProductQty.getText().toString() != null && !txtProductQty.getText().toString().isEmpty() ? txtProductQty.getText().toString() : "0.00");
                                price = GeneralMethods.getDoubleFromString(txtProductRate.getText().toString() != null && !txtProductRate.getText().toString().isEmpty() ? txtProductRate.getText().toString() : "0.00");

                                isTaxInclusive = swProductPriceIncludesTax.isChecked();
                                // The percentage is taken from this field's current text. The
                                // discount amount is then derived from it, not read from the
                                // amount field.
                                discountPerc = GeneralMethods.getDoubleFromString(txtProductDiscPercentage.getText().toString() != null && !txtProductDiscPercentage.getText().toString().isEmpty() ? txtProductDiscPercentage.getText().toString() : "0.00");
                                taxPerc = GeneralMethods.getDoubleFromString(txtProductTaxPercentage.getText().toString() != null && !txtProductTaxPercentage.getText().toString().isEmpty() ? txtProductTaxPercentage.getText().toString() : "0.00");
                                kfCessPerc = GeneralMethods.getDoubleFromString(txtProductKFCessPercentage.getText().toString() != null && !txtProductKFCessPercentage.getText().toString().isEmpty() ? txtProductKFCessPercentage.getText().toString() : "0.0");
                                cessPerc = GeneralMethods.getDoubleFromString(txtProductCessPercentage.getText().toString() != null && !txtProductCessPercentage.getText().toString().isEmpty() ? txtProductCessPercentage.getText().toString() : "0.00");
                                addCessRate = GeneralMethods.getDoubleFromString(txtProductAddCessRate.getText().toString() != null && !txtProductAddCessRate.getText().toString().isEmpty() ? txtProductAddCessRate.getText().toString() : "0.00");

                                grossAmount = 0.00; discountAmount = 0.00; netAmount = 0.00; taxAmount = 0.00; kfCessAmount = 0.00; cessAmount = 0.00; addCessAmount = 0.00;
                                addCessAmount = cartQty * addCessRate;
                                if (isTaxInclusive) {
                                    grossAmount = cartQty*price - addCessAmount;
                                    Double additionalTaxPercentage = taxPerc + kfCessPerc + cessPerc;
                                    grossAmount = GeneralMethods.getBasePrice(context, grossAmount, additionalTaxPercentage, true);
                                    discountAmount = GeneralMethods.getDiscountAmount(context, grossAmount, discountPerc);
                                    netAmount = grossAmount - discountAmount;
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPerc, false);
                                } else {
                                    grossAmount = cartQty*price;
                                    discountAmount = GeneralMethods.getDiscountAmount(context, grossAmount, discountPerc);
                                    netAmount = grossAmount - discountAmount;
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPerc, false);
                                }

                                kfCessAmount = GeneralMethods.getKFCess(context, netAmount, kfCessPerc);
                                cessAmount = GeneralMethods.getCessAmount(context, netAmount, cessPerc);

                                txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                                txtProductDisc.setText(GeneralMethods.formatNumber(context, discountAmount));
                                txtProductKFCess.setText(GeneralMethods.formatNumber(context, kfCessAmount));
                                txtProductCess.setText(GeneralMethods.formatNumber(context, cessAmount));
                                txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                            }
                        }
                    };
                    txtProductDiscPercentage.addTextChangedListener(txtProductDiscPercentageWatcher);

                    // Works in the opposite direction to the percentage watcher: the typed
                    // discount amount is kept and the percentage is derived from it. Only the
                    // percentage field is written back, so the amount the user typed stays as
                    // entered.
                    TextWatcher txtProductDiscountWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            if(txtProductDisc.hasFocus()) {
                                Double discountPerc = 0.00, discountAmount = 0.00, grossAmount = 0.00,
                                        taxPerc = 0.00, taxAmount = 0.00, netAmount = 0.00,
                                        kfCessPerc = 0.00, kfCessAmount = 0.00,
                                        cessPerc = 0.00, cessAmount = 0.00,
                                        addCessRate = 0.00, addCessAmount = 0.00,
                                        price = 0.00;

                                Boolean isTaxInclusive = false;
                                // The amount comes from the edited text itself. The reset below
                                // leaves discountAmount out so that this value survives.
                                discountAmount = GeneralMethods.getDoubleFromString(editable.toString());
                                Double cartQty = GeneralMethods.getDoubleFromString(txtProductQty.getText().toString() != null && !txtProductQty.getText().toString().isEmpty() ? txtProductQty.getText().toString() : "0.00");
                                price = GeneralMethods.getDoubleFromString(txtProductRate.getText().toString() != null && !txtProductRate.getText().toString().isEmpty() ? txtProductRate.getText().toString() : "0.00");

                                isTaxInclusive = swProductPriceIncludesTax.isChecked();
                                taxPerc = GeneralMethods.getDoubleFromString(txtProductTaxPercentage.getText().toString() != null && !txtProductTaxPercentage.getText().toString().isEmpty() ? txtProductTaxPercentage.getText().toString() : "0.00");
                                kfCessPerc = GeneralMethods.getDoubleFromString(txtProductKFCessPercentage.getText().toString() != null && !txtProductKFCessPercentage.getText().toString().isEmpty() ? txtProductKFCessPercentage.getText().toString() : "0.00");
                                cessPerc = GeneralMethods.getDoubleFromString(txtProductCessPercentage.getText().toString() != null && !txtProductCessPercentage.getText().toString().isEmpty() ? txtProductCessPercentage.getText().toString() : "0.00");
                                addCessRate = GeneralMethods.getDoubleFromString(txtProductAddCessRate.getText().toString() != null && !txtProductAddCessRate.getText().toString().isEmpty() ? txtProductAddCessRate.getText().toString() : "0.00");

                                grossAmount = 0.00; netAmount = 0.00; taxAmount = 0.00; kfCessAmount = 0.00; cessAmount = 0.00; addCessAmount = 0.00;
                                addCessAmount = cartQty * addCessRate;
                                if (isTaxInclusive) {
                                    grossAmount = cartQty*price - addCessAmount;
                                    Double additionalTaxPercentage = taxPerc + kfCessPerc + cessPerc;
                                    grossAmount = GeneralMethods.getBasePrice(context, grossAmount, additionalTaxPercentage, true);
                                    // In inclusive mode the percentage is taken against the base
                                    // price after the tax and cess percentages are removed. For
                                    // example, a discount of 10 on a base of 200 gives 10 × 100 /
                                    // 200 = 5.
                                    discountPerc = (discountAmount * 100)/grossAmount;
                                    netAmount = grossAmount - discountAmount;
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPerc, false);
                                } else {
                                    grossAmount = cartQty*price;
                                    // In exclusive mode it is taken against quantity times rate.
                                    // For example, 10 off 2 × 100 = 200 gives 5 percent.
                                    discountPerc = (discountAmount * 100)/grossAmount;
                                    netAmount = grossAmount - discountAmount;
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPerc, false);
                                }

                                kfCessAmount = GeneralMethods.getKFCess(context, netAmount, kfCessPerc);
                                cessAmount = GeneralMethods.getCessAmount(context, netAmount, cessPerc);

                                txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                                // Writing the percentage field does not start its own watcher,
                                // because focus stays on the discount amount field.
                                txtProductDiscPercentage.setText(GeneralMethods.formatNumber(context, discountPerc));
                                txtProductKFCess.setText(GeneralMethods.formatNumber(context, kfCessAmount));
                                txtProductCess.setText(GeneralMethods.formatNumber(context, cessAmount));
                                txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                            }
                        }
                    };
                    txtProductDisc.addTextChangedListener(txtProductDiscountWatcher);

                    // Builds a new cart line from the dialog's current field values and hands it
                    // to the callback to save. On success it refreshes the row and closes the
                    // dialog; otherwise the dialog stays open with its input intact.
                    btnProductAddItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Double cartQty = 0.00,
                                    discountPerc = 0.00, discountAmount = 0.00, grossAmount = 0.00,
                                    taxPerc = 0.00, taxAmount = 0.00, netAmount = 0.00,
                                    kfCessPerc = 0.00, kfCessAmount = 0.00,
                                    cessPerc = 0.00, cessAmount = 0.00,
                                    addCessRate = 0.00, addCessAmount = 0.00,
                                    price = 0.00;

                            Boolean isTaxInclusive = false;

                            discountPerc = GeneralMethods.getDoubleFromString(txtProductDiscPercentage.getText().toString() != null && !txtProductDiscPercentage.getText().toString().isEmpty() ? txtProductDiscPercentage.getText().toString() : "0.00");
                            isTaxInclusive = swProductPriceIncludesTax.isChecked();
                            cartQty = GeneralMethods.getDoubleFromString(txtProductQty.getText().toString() != null && !txtProductQty.getText().toString().isEmpty() ? txtProductQty.getText().toString() : "0.00");
                            // A quantity of zero or below shows a message and returns early,
                            // leaving the dialog open for correction.
                            if (cartQty <= 0) {
                                ToastUtil.show(context, context.getResources().getString(R.string.InvalidQnty));
                                return;
                            }
                            price = GeneralMethods.getDoubleFromString(txtProductRate.getText().toString() != null && !txtProductRate.getText().toString().isEmpty() ? txtProductRate.getText().toString() : "0.00");
                            taxPerc = GeneralMethods.getDoubleFromString(txtProductTaxPercentage.getText().toString() != null && !txtProductTaxPercentage.getText().toString().isEmpty() ? txtProductTaxPercentage.getText().toString() : "0.00");
                            kfCessPerc = GeneralMethods.getDoubleFromString(txtProductKFCessPercentage.getText().toString() != null && !txtProductKFCessPercentage.getText().toString().isEmpty() ? txtProductKFCessPercentage.getText().toString() : "0.00");
                            cessPerc = GeneralMethods.getDoubleFromString(txtProductCessPercentage.getText().toString() != null && !txtProductCessPercentage.getText().toString().isEmpty() ? txtProductCessPercentage.getText().toString() : "0.00");
                            addCessRate = GeneralMethods.getDoubleFromString(txtProductAddCessRate.getText().toString() != null && !txtProductAddCessRate.getText().toString().isEmpty() ? txtProductAddCessRate.getText().toString() : "0.00");

                            grossAmount = 0.00; discountAmount = 0.00; netAmount = 0.00; taxAmount = 0.00; kfCessAmount = 0.00; cessAmount = 0.00; addCessAmount = 0.00;

                            // Unlike the preview calculations, the additional cess counts here
                            // only when cess is enabled. With cess off the prefill set the rate
                            // field to "0.0", so the previews normally agree with what is saved.
                            if(isCessEnabled){
                                addCessAmount = cartQty * addCessRate;
                            }

                            // Same formula as the previews, so the saved gross, discount, net and
                            // tax match what the dialog last showed for the same field values.
                            if (isTaxInclusive) {
                                grossAmount = cartQty * price - addCessAmount;
                                Double additionalTaxPercentage = taxPerc + kfCessPerc + cessPerc;
                                grossAmount = GeneralMethods.getBasePrice(context, grossAmount, additionalTaxPercentage, true);
                                discountAmount = GeneralMethods.getDiscountAmount(context, grossAmount, discountPerc);
                                netAmount = grossAmount - discountAmount;
                                taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPerc, false);
                            } else {
                                grossAmount = cartQty * price;
                                discountAmount = GeneralMethods.getDiscountAmount(context, grossAmount, discountPerc);
                                netAmount = grossAmount - discountAmount;
                                taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPerc, false);
                            }

                            isTaxInclusive = swProductPriceIncludesTax.isChecked();

                            // A new CartItem is built on every save, not an edit of the saved
                            // line. The product's identifiers and category are copied onto it, and
                            // the product object itself is attached.
                            CartItem cartItem = new CartItem();
                            cartItem.setItemUid(product.getUid());
                            cartItem.setItemCode(product.getCode());
                            cartItem.setItemName(product.getName());
                            cartItem.setCategoryUid(product.getCategoryUid());
                            cartItem.setCategoryName(product.getCategoryName());

                            cartItem.setProduct(product);
                            // Quantity, unit price and the percentages are stored as entered. The
                            // money amounts go through roundToMoneyFormat.
                            cartItem.setItemQty(cartQty);
                            cartItem.setItemUnitPrice(price);
                            cartItem.setGrossAmount(GeneralMethods.roundToMoneyFormat(context, grossAmount));
                            cartItem.setDiscountPerc(discountPerc);
                            cartItem.setDiscount(GeneralMethods.roundToMoneyFormat(context, discountAmount));
                            cartItem.setOutPutTax(taxPerc);
                            cartItem.setNetAmount(GeneralMethods.roundToMoneyFormat(context, netAmount));

                            // The net goes either to taxable or to exempted, depending on whether
                            // the tax percentage is above zero. At 5 percent, for example, taxable
                            // equals the net and exempted is 0; at 0 percent it is the other way
                            // round.
                            if(taxPerc > 0){
                                cartItem.setTaxableAmount(GeneralMethods.roundToMoneyFormat(context, netAmount));
                                cartItem.setExempted(GeneralMethods.roundToMoneyFormat(context, 0.00));
                            }else {
                                cartItem.setTaxableAmount(GeneralMethods.roundToMoneyFormat(context, 0.00));
                                cartItem.setExempted(GeneralMethods.roundToMoneyFormat(context, netAmount));
                            }

                            cartItem.setSalesInc(isTaxInclusive);
                            cartItem.setOutPutTax(taxPerc);
                            cartItem.setTaxAmount(GeneralMethods.roundToMoneyFormat(context, taxAmount));

                            // KF cess is stored only when the feature is on and the callback
                            // accepts this tax percentage. In every other case both its fields are
                            // stored as 0, and kfCessAmount keeps the 0 it was reset to, so it
                            // adds nothing to the total.
                            if (isKFCessEnabled) {
                                if(mProductListItemCallback.isKFCessApplicable(taxPerc)) {
                                    kfCessAmount = GeneralMethods.getKFCess(context, netAmount, kfCessPerc);
                                    cartItem.setKfCessPerc(kfCessPerc);
                                    cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(context, kfCessAmount));
                                }else{
                                    cartItem.setKfCessPerc(0.00);
                                    cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(context, 0.00));
                                }
                            }else{
                                cartItem.setKfCessPerc(0.00);
                                cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(context, 0.00));
                            }

                            // The cess and additional cess are computed again here from the net
                            // and the quantity. With cess off they are stored as 0, and their
                            // amounts stay at the 0 they were reset to.
                            if(isCessEnabled) {
                                cessAmount = GeneralMethods.getCessAmount(context, netAmount, cessPerc);
                                addCessAmount = cartQty * addCessRate;
                                cartItem.setCessPerc(cessPerc);
                                cartItem.setCess(GeneralMethods.roundToMoneyFormat(context, cessAmount));
                                cartItem.setAddCessRate(addCessRate);
                                cartItem.setAddCess(GeneralMethods.roundToMoneyFormat(context, addCessAmount));
                            }else{
                                cartItem.setCessPerc(0.00);
                                cartItem.setCess(GeneralMethods.roundToMoneyFormat(context, 0.00));
                                cartItem.setAddCessRate(0.00);
                                cartItem.setAddCess(GeneralMethods.roundToMoneyFormat(context, 0.00));
                            }

                            // The total adds the unrounded parts and rounds once at the end. For
                            // example, net 100, tax 12, KF cess 1, cess 2 and additional cess 4.5
                            // give 119.5.
                            Double amount = netAmount + taxAmount + kfCessAmount + cessAmount + addCessAmount;
                            cartItem.setAmount(GeneralMethods.roundToMoneyFormat(context, amount));

                            //Save
                            if (mProductListItemCallback.saveCartItem(cartItem)) {
                                // After a successful save the row reads the line back from the
                                // callback, so it shows what was stored. If the lookup returns
                                // nothing, the row shows quantity 0 and the product's price.
                                cartItem = mProductListItemCallback.getCartItem(product);

                                Double savedQty = 0.00, savedPrice = mProductListItemCallback.getProductPrice(product);
                                if (cartItem != null) {
                                    savedQty = cartItem.getItemQty() == null ? 0.00 : cartItem.getItemQty();
                                    savedPrice = cartItem.getItemUnitPrice() == null ? 0.00 : cartItem.getItemUnitPrice();
                                }
                                // Qualified with the holder so that these clearly refer to the
                                // row's views. The dialog has its own views with the same names,
                                // and one of them, the scale button, is shadowed by a local
                                // variable here.
                                CartItemViewHolder.this.lblProductOrderedQty.setText(savedQty.toString());
                                // Written with toString, so the row shows for example "50.0" here,
                                // while binding shows the price through formatNumber.
                                CartItemViewHolder.this.lblProductPrice.setText(savedPrice.toString());

                                if (savedQty > 0) {
                                    CartItemViewHolder.this.btnProductAddToCart.setEnabled(true);
                                    CartItemViewHolder.this.btnProductReduceFromCart.setEnabled(true);
                                } else {
                                    CartItemViewHolder.this.btnProductAddToCart.setEnabled(true);
                                    CartItemViewHolder.this.btnProductReduceFromCart.setEnabled(false);
                                }
                                // The dialog closes only after a successful save. When the
                                // callback returns false it stays open and keeps the user's input.
                                dlgAddToCart.dismiss();
                            }
                        }
                    });

                    // Removes the product from the cart, then reads the line back in the same way
                    // as after a save. With no line left, the row shows quantity 0, the product's
                    // price and a disabled reduce button.
                    btnProductDeleteItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CartItem cartItem;
                            mCartOperationCallback.removeFromCart(product);

                            cartItem = mProductListItemCallback.getCartItem(product);

                            Double cartQty = 0.00, cartPrice = mProductListItemCallback.getProductPrice(product);
                            if (cartItem != null) {
                                cartQty = cartItem.getItemQty() == null ? 0.00 : cartItem.getItemQty();
                                cartPrice = cartItem.getItemUnitPrice() == null ? 0.00 : cartItem.getItemUnitPrice();
                            }
                            CartItemViewHolder.this.lblProductOrderedQty.setText(cartQty.toString());
                            CartItemViewHolder.this.lblProductPrice.setText(cartPrice.toString());

                            if (cartQty > 0) {
                                CartItemViewHolder.this.btnProductAddToCart.setEnabled(true);
                                CartItemViewHolder.this.btnProductReduceFromCart.setEnabled(true);
                            } else {
                                CartItemViewHolder.this.btnProductAddToCart.setEnabled(true);
                                CartItemViewHolder.this.btnProductReduceFromCart.setEnabled(false);
                            }
                            // Closes the dialog after the row has been refreshed, whether or not a
                            // cart line remained.
                            dlgAddToCart.dismiss();
                        }
                    });

                    // A null reading from the scale changes nothing. Otherwise the weight becomes
                    // the quantity and the breakdown is recomputed from it.
                    btnProductWeightRead.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Double cartQty = mCartOperationCallback.scanWeight();
                            if (cartQty != null) {
                                // The quantity watcher reacts only if its field has focus, so this
                                // handler does its own full calculation below.
                                txtProductQty.setText(cartQty.toString());

                                Double discountPerc = 0.00, discountAmount = 0.00, grossAmount = 0.00,
                                        taxPerc = 0.00, taxAmount = 0.00, netAmount = 0.00,
                                        kfCessPerc = 0.00, kfCessAmount = 0.00,
                                        cessPerc = 0.00, cessAmount = 0.00,
                                        addCessRate = 0.00, addCessAmount = 0.00,
                                        price = 0.00;

                                Boolean isTaxInclusive = false;
                                // The quantity is parsed back from the text just written, so the
                                // calculation uses the same value the field shows.
                                cartQty = GeneralMethods.getDoubleFromString(txtProductQty.getText().toString() != null && !txtProductQty.getText().toString().isEmpty() ? txtProductQty.getText().toString() : "0.00");
                                price = GeneralMethods.getDoubleFromString(txtProductRate.getText().toString() != null && !txtProductRate.getText().toString().isEmpty() ? txtProductRate.getText().toString() : "0.00");

                                isTaxInclusive = swProductPriceIncludesTax.isChecked();
                                discountPerc = GeneralMethods.getDoubleFromString(txtProductDiscPercentage.getText().toString() != null && !txtProductDiscPercentage.getText().toString().isEmpty() ? txtProductDiscPercentage.getText().toString() : "0.00");
                                taxPerc = GeneralMethods.getDoubleFromString(txtProductTaxPercentage.getText().toString() != null && !txtProductTaxPercentage.getText().toString().isEmpty() ? txtProductTaxPercentage.getText().toString() : "0.00");
                                kfCessPerc = GeneralMethods.getDoubleFromString(txtProductKFCessPercentage.getText().toString() != null && !txtProductKFCessPercentage.getText().toString().isEmpty() ? txtProductKFCessPercentage.getText().toString() : "0.00");
                                cessPerc = GeneralMethods.getDoubleFromString(txtProductCessPercentage.getText().toString() != null && !txtProductCessPercentage.getText().toString().isEmpty() ? txtProductCessPercentage.getText().toString() : "0.00");
                                addCessRate = GeneralMethods.getDoubleFromString(txtProductAddCessRate.getText().toString() != null && !txtProductAddCessRate.getText().toString().isEmpty() ? txtProductAddCessRate.getText().toString() : "0.00");

                                grossAmount = 0.00; discountAmount = 0.00; netAmount = 0.00; taxAmount = 0.00; kfCessAmount = 0.00; cessAmount = 0.00; addCessAmount = 0.00;
                                // Same formula as the other handlers, using the weighed quantity
                                // with the current rate, discount and cess fields.
                                addCessAmount = cartQty * addCessRate;
                                if (isTaxInclusive) {
                                    grossAmount = cartQty*price - addCessAmount;
                                    Double additionalTaxPercentage = taxPerc + kfCessPerc + cessPerc;
                                    grossAmount = GeneralMethods.getBasePrice(context, grossAmount, additionalTaxPercentage, true);
                                    discountAmount = GeneralMethods.getDiscountAmount(context, grossAmount, discountPerc);
                                    netAmount = grossAmount - discountAmount;
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPerc, false);
                                } else {
                                    grossAmount = cartQty*price;
                                    discountAmount = GeneralMethods.getDiscountAmount(context, grossAmount, discountPerc);
                                    netAmount = grossAmount - discountAmount;
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPerc, false);
                                }

                                kfCessAmount = GeneralMethods.getKFCess(context, netAmount, kfCessPerc);
                                cessAmount = GeneralMethods.getCessAmount(context, netAmount, cessPerc);

                                txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                                txtProductDisc.setText(GeneralMethods.formatNumber(context, discountAmount));
                                txtProductKFCess.setText(GeneralMethods.formatNumber(context, kfCessAmount));
                                txtProductCess.setText(GeneralMethods.formatNumber(context, cessAmount));
                                txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                            }
                        }
                    });

                    // Neither the back button nor a touch outside closes the dialog. In this code
                    // it closes only through the close icon, a successful save or delete.
                    dlgAddToCart.setCanceledOnTouchOutside(false);
                    dlgAddToCart.setCancelable(false);
                    // Shown only after every listener is attached. The first breakdown has already
                    // been written into the amount fields by this point.
                    dlgAddToCart.show();
                }
            });
        }
    }
}
