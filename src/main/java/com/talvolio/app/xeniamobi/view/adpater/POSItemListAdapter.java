/*
 * Shows the cart lines of a point-of-sale order in a RecyclerView and lets the user edit them.
 * Each row shows name, quantity, unit rate and amount, and its add, minus, remove and modifier
 * buttons pass the work to the two callbacks. Every action first asks
 * POSItemListCallback.isClickable and otherwise shows the edit-mode toast. A long press opens a
 * dialog filled first from the Product and then from its existing cart entry; it recomputes
 * discount, tax and cess figures as fields change, and on save sends a new CartItem to
 * saveCartItem. The flags passed to the constructor decide which tax rows appear and which values
 * are forced to zero.
 */
package com.talvolio.app.xeniamobi.view.adpater;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.XeniaMobiApp;
import com.talvolio.app.xeniamobi.model.dictionary.IndicatorStatus;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.resource.CartItem;
import com.talvolio.app.xeniamobi.utils.ToastUtil;
import com.talvolio.app.xeniamobi.view.callback.CartOperationCallback;

import java.util.HashMap;
import java.util.List;

/**
 * Binds one row per CartItem in cartItems, read by position. It never adds or removes list entries
 * itself; every change to the cart goes through CartOperationCallback or POSItemListCallback, and
 * the host owns the list.
 */
public class POSItemListAdapter extends RecyclerView.Adapter<POSItemListAdapter.CartItemViewHolder> {
    
    /**
     * Used for resources, drawables, toasts, the long-press Dialog and every GeneralMethods
     * formatting call. Row views are inflated from the parent's context instead.
     */
    private final Context context;
    /**
     * The adapter keeps the caller's list reference, so entries the host changes appear here once
     * the host notifies the RecyclerView. A null list is tolerated only by getItemCount.
     */
    private final List<CartItem> cartItems;
    /**
     * Supplies removeFromCart, getCartItem and scanWeight. Row removal, the dialog's delete button
     * and the weight read go through this callback, not POSItemListCallback.
     */
    private CartOperationCallback mCartOperationCallback;
    /**
     * Gates every click with isClickable and handles increase, reduce, save, modifier clicks, the
     * invoice discount default and the KFCess applicability check.
     */
    private POSItemListCallback mPosItemListCallback;
    HashMap<String, String> companySettingsMap = new HashMap<>();
    /**
     * Only isCompositSchemeEnabled starts as false here. The constructor overwrites all three with
     * the caller's values, and the dialog tests them directly in if statements, so they are
     * unboxed there.
     */
    Boolean isKFCessEnabled, isCessEnabled, isCompositSchemeEnabled = false;
    /**
     * Compared with IndicatorStatus.YES through equals to decide whether weighing products get the
     * weight-read button in the dialog.
     */
    Integer isWeighingScaleEnabled = 0;
    private String orderType;
    /**
     * When true, rows prefer the product's regional name over the cart item's own name.
     */
    boolean isShowRegionalLanguage=false;

    /**
     * Only stores its arguments; no view work happens until RecyclerView asks for holders. The
     * same flag values serve every row and every dialog this adapter opens.
     */
    public POSItemListAdapter(Context context, List<CartItem> cartItems, CartOperationCallback cartOperationCallback, POSItemListCallback posItemListCallback, HashMap<String, String> companySettingsMap, Boolean isKFCessEnabled, Boolean isCessEnabled, Boolean isCompositSchemeEnabled, Integer isWeighingScaleEnabled, boolean isShowRegionalLanguageEnabled) {
        this.context = context;
        this.cartItems = cartItems;
        this.mCartOperationCallback = cartOperationCallback;
        this.mPosItemListCallback = posItemListCallback;
        this.companySettingsMap = companySettingsMap;
        this.isKFCessEnabled = isKFCessEnabled;
        this.isCessEnabled = isCessEnabled;
        this.isCompositSchemeEnabled = isCompositSchemeEnabled;
        this.isWeighingScaleEnabled = isWeighingScaleEnabled;
        this.isShowRegionalLanguage=isShowRegionalLanguageEnabled;
        
    }

    @Override
    public POSItemListAdapter.CartItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates lay_pos_item_list_item with attachToRoot false, because RecyclerView attaches
        // the returned view itself. The ViewHolder constructor then looks up the child views once
        // per holder.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lay_pos_item_list_item, parent, false);
        return new POSItemListAdapter.CartItemViewHolder(view);
    }

    /**
     * Fills the row's texts and background and attaches four click listeners. The listeners
     * capture the position given at bind time, while the long-press listener set in the holder
     * reads getAdapterPosition when it fires.
     */
    @Override
    public void onBindViewHolder(final POSItemListAdapter.CartItemViewHolder holder, final int position) {
        final CartItem item = cartItems.get(position);

        //region BIND WEIGHING ITEMS
        if (!cartItems.get(position).getProduct().getIsWeighingItem()) {
            // Non-weighing products show the one-step add and minus buttons. Weighing products
            // hide both, so their quantity can only be changed in the long-press dialog, where the
            // weight-read button may appear. Both branches set visibility, so a recycled holder
            // never keeps the previous row's state.
            holder.imgCartAdd.setVisibility(View.VISIBLE);
            holder.imgCartMinus.setVisibility(View.VISIBLE);
        } else {
            holder.imgCartAdd.setVisibility(View.GONE);
            holder.imgCartMinus.setVisibility(View.GONE);
        }
        //endregion

        if (isShowRegionalLanguage) {
            // A regional name is used only when it is not the empty string; an empty one falls
            // back to the cart item's name. When the flag is off, the cart item's name is always
            // shown.
            holder.txtOrderDetailItemName.setText(!item.getProduct().getRegionalName().equals("") ?
                    item.getProduct().getRegionalName():
                    item.getItemName());
        }else {
            holder.txtOrderDetailItemName.setText(item.getItemName());
        }

        // A null quantity is treated as 0, giving an amount of 0. Example: qty 2.0 and rate 45.5
        // give amount 91.0. The quantity is shown through Double.toString ("2.0"), while rate and
        // amount go through GeneralMethods.formatNumber.
        Double qty = item.getItemQty() == null ? 0 : item.getItemQty();
        Double rate = item.getItemUnitPrice();
        Double amount = qty * rate;
        holder.txtOrderDetailItemQty.setText(qty.toString());
        holder.txtOrderDetailItemRate.setText(GeneralMethods.formatNumber(context, item.getItemUnitPrice()));
        holder.txtOrderDetailItemAmount.setText(GeneralMethods.formatNumber(context, amount));

        // Rows alternate backgrounds: positions 0, 2, 4 … get order_detail_item_bg_seperate and
        // odd positions get order_detail_item_bg. Both branches set a drawable so recycled rows
        // don't carry over the wrong stripe.
        if(position % 2 == 0) {
            holder.layItemList.setBackground(context.getResources().getDrawable(R.drawable.order_detail_item_bg_seperate));
        } else {
            holder.layItemList.setBackground(context.getResources().getDrawable(R.drawable.order_detail_item_bg));
        }

        // Passes the bind-time position to onModifierClicked; what a modifier is and how it is
        // edited is left to the callback.
        holder.imgCartModifier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mPosItemListCallback.isClickable()) {
                    mPosItemListCallback.onModifierClicked(position);
                } else {
                    Toast.makeText(context,"Please open KOT in edit mode",Toast.LENGTH_LONG).show();
                }
            }
        });

        // Sends only the Product, not the CartItem, to increaseCartItem, so the callback decides
        // how a one-step increase maps onto the cart.
        holder.imgCartAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mPosItemListCallback.isClickable()) {
                    Product product = cartItems.get(position).getProduct();
                    mPosItemListCallback.increaseCartItem(product);
                } else {
                    Toast.makeText(context,"Please open KOT in edit mode",Toast.LENGTH_LONG).show();
                }
            }
        });

        // Reduction is allowed only while the quantity shown in the row is above 1. For example
        // "1.0" does nothing, so the last unit can only be dropped with the remove button or the
        // dialog's delete. The check reads the row's text, not the list entry.
        holder.imgCartMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mPosItemListCallback.isClickable()) {
                    if (GeneralMethods.getDoubleFromString(holder.txtOrderDetailItemQty.getText().toString()) > 1) {
                        Product product = cartItems.get(position).getProduct();
                        mPosItemListCallback.reduceFromCart(product);
                    }
                } else {
                    Toast.makeText(context,"Please open KOT in edit mode",Toast.LENGTH_LONG).show();
                }
            }
        });

        // Removal goes through mCartOperationCallback.removeFromCart with the row's Product. The
        // list itself is not touched here, so the host must update and notify.
        holder.btnProductRemoveFromCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mPosItemListCallback.isClickable()) {
                    CartItem cartItem = cartItems.get(position);
                    mCartOperationCallback.removeFromCart(cartItems.get(position).getProduct());
                } else {
                    Toast.makeText(context,"Please open KOT in edit mode",Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, so an adapter built before the cart exists shows an empty
        // list instead of failing on size().
        return cartItems == null ? 0 : cartItems.size();
    }

    /**
     * Declared as an inner, non-static class so its long-press handler can reach the adapter's
     * cartItems, context, flags and both callbacks.
     */
    public class CartItemViewHolder extends RecyclerView.ViewHolder {

        public TextView txtOrderDetailItemName, txtOrderDetailItemRate, txtOrderDetailItemQty, txtOrderDetailItemAmount;
        public ImageView btnProductRemoveFromCart, imgCartModifier, imgCartAdd, imgCartMinus;
        LinearLayout layItemList;

        public CartItemViewHolder(View itemView) {
            super(itemView);

            // All child views are resolved once here and reused by onBindViewHolder on every
            // rebind of this holder.
            txtOrderDetailItemName = (TextView) itemView.findViewById(R.id.txtOrderDetailItemName);
            txtOrderDetailItemQty = (TextView) itemView.findViewById(R.id.txtOrderDetailItemQty);
            layItemList = (LinearLayout)itemView.findViewById(R.id.layItemList);

            imgCartAdd = (ImageView) itemView.findViewById(R.id.imgCartAdd);
            imgCartMinus = (ImageView) itemView.findViewById(R.id.imgCartMinus);
            txtOrderDetailItemRate = (TextView) itemView.findViewById(R.id.txtOrderDetailItemRate);
            txtOrderDetailItemAmount = (TextView) itemView.findViewById(R.id.txtOrderDetailItemAmount);
            btnProductRemoveFromCart = (ImageView) itemView.findViewById(R.id.btnProductRemoveFromCart);
            imgCartModifier = (ImageView) itemView.findViewById(R.id.imgCartModifier);

            // The long-press listener is set once per holder, not per bind. It looks up the
            // current row through getAdapterPosition when pressed, so it follows the holder after
            // rows shift.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View view) {
                    // The same isClickable gate as the row buttons. When it is false, no dialog is
                    // built and only the toast appears.
                    if(mPosItemListCallback.isClickable()) {
                        // The dialog edits by Product; the row's CartItem is used only to reach
                        // it. The existing cart values come back later through
                        // mCartOperationCallback.getCartItem(product).
                        final Product product = cartItems.get(getAdapterPosition()).getProduct();

                        // A new Dialog is created for each long press, so no field state survives
                        // from one edit to the next. The title bar is removed before
                        // setContentView, which the platform requires for requestWindowFeature.
                        final Dialog dlgAddToCart = new Dialog(context);
                        dlgAddToCart.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dlgAddToCart.setContentView(R.layout.layout_sale_select_product_detailed);

                        // The dialog is 90% of the screen width, truncated to an int. For example,
                        // a 1080-pixel-wide display gives 972 pixels, with height wrapping the
                        // content.
                        int width = (int) (XeniaMobiApp.getApplication()
                                .getResources().getDisplayMetrics().widthPixels * 0.9);
                        dlgAddToCart.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

                        // The close icon only dismisses; nothing typed in the dialog is saved.
                        ImageView imgSelectProductClose = (ImageView) dlgAddToCart.findViewById(R.id.imgSelectProductClose);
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
                        final RelativeLayout layTaxContainer = (RelativeLayout) dlgAddToCart.findViewById(R.id.layTaxContainer);
                        final RelativeLayout layProductKFCess = (RelativeLayout) dlgAddToCart.findViewById(R.id.layProductKFCess);
                        final RelativeLayout layProductCess = (RelativeLayout) dlgAddToCart.findViewById(R.id.layProductCess);
                        final RelativeLayout layProductAddCess = (RelativeLayout) dlgAddToCart.findViewById(R.id.layProductAddCess);

                        // All three cess rows start hidden and are shown only by their flags
                        // below. The composite-scheme block runs last and hides them again with
                        // the tax container and the tax-inclusive switch, so composite scheme wins
                        // over both cess flags.
                        layProductKFCess.setVisibility(View.GONE);
                        layProductCess.setVisibility(View.GONE);
                        layProductAddCess.setVisibility(View.GONE);

                        layTaxContainer.setVisibility(View.VISIBLE);
                        // The tax percentage field is disabled, so its value always comes from the
                        // product or the existing cart entry rather than from typing.
                        txtProductTaxPercentage.setEnabled(false);
                        if (isKFCessEnabled) {
                            layProductKFCess.setVisibility(View.VISIBLE);
                        }

                        if (isCessEnabled) {
                            layProductCess.setVisibility(View.VISIBLE);
                            layProductAddCess.setVisibility(View.VISIBLE);
                        }

                        if (isCompositSchemeEnabled) {
                            swProductPriceIncludesTax.setVisibility(View.GONE);
                            layTaxContainer.setVisibility(View.GONE);
                            layProductKFCess.setVisibility(View.GONE);
                            layProductCess.setVisibility(View.GONE);
                            layProductAddCess.setVisibility(View.GONE);
                        }

                        // The cess input fields are looked up after the visibility block. Their
                        // values are still filled and read when their rows are hidden, which is
                        // why they are set to "0.0" when a flag is off.
                        final EditText txtProductCessPercentage = (EditText) dlgAddToCart.findViewById(R.id.txtProductCessPercentage);
                        final EditText txtProductCess = (EditText) dlgAddToCart.findViewById(R.id.txtProductCess);
                        final EditText txtProductAddCessRate = (EditText) dlgAddToCart.findViewById(R.id.txtProductAddCessRate);
                        final EditText txtProductAddCess = (EditText) dlgAddToCart.findViewById(R.id.txtProductAddCess);

                        final Button btnProductAddItem = (Button) dlgAddToCart.findViewById(R.id.btnProductAddItem);
                        final Button btnProductDeleteItem = (Button) dlgAddToCart.findViewById(R.id.btnProductDeleteItem);

                        // Hidden by default; for weighing products it is shown again below
                        // depending on isWeighingScaleEnabled.
                        btnProductWeightRead.setVisibility(View.GONE);

                        // With a null product the dialog still opens with its layout defaults and
                        // all listeners attached, but nothing is prefilled or calculated.
                        if(product != null) {
                            lblProductName.setText(product.getName());
                            lblProductCategory.setText(product.getCategoryName());
                            // Appends the product's stock to the AvailableStock string, showing 0
                            // when stock is null.
                            lblProductStock.setText(context.getResources().getString(R.string.AvailableStock) + (product.getStock() == null ? 0 : product.getStock()));
                            // Defaults for a product not yet in the cart: quantity 1 and the
                            // product's own rate. These locals feed the first calculation below
                            // and are replaced if a cart entry exists.
                            Double qty = 1D;
                            Double rate = product.getRate();
                            txtProductQty.setText(qty.toString());
                            txtProductRate.setText(GeneralMethods.formatNumber(context, rate));

                            // A null salesInc counts as not tax-inclusive, so the switch is
                            // unchecked in both the null and false cases.
                            if(product.getSalesInc() == null) {
                                swProductPriceIncludesTax.setChecked(false);
                            } else {
                                if(product.getSalesInc()) {
                                    swProductPriceIncludesTax.setChecked(true);
                                } else {
                                    swProductPriceIncludesTax.setChecked(false);
                                }
                            }
                            // Null tax and discount percentages are shown as empty text, which the
                            // calculation later reads as "0.0".
                            txtProductTaxPercentage.setText(product.getOutPutTax() == null ? "" : "" + product.getOutPutTax());
                            // Next, the invoice discount percentage defaults to the host's
                            // getInvoiceDiscountPercentage, formatted through
                            // roundOfDigitDecimalFormat, for every product not yet in the cart.
                            txtProductDiscPercentage.setText(product.getDiscountPerc() == null ? "" : "" + product.getDiscountPerc());

                            //region SET DEFAULT VALUE FOR INVOICE DISCOUNT
                            txtProductInvDiscPercentage.setText("" + GeneralMethods.roundOfDigitDecimalFormat(context, mPosItemListCallback.getInvoiceDiscountPercentage()));
                            //endregion

                            //region SET DEFAULT VALUE FOR KFC
                            if (isKFCessEnabled)
                            {
                                // The KFCess percentage is filled only when the flag is on and the
                                // callback accepts the product's tax percentage, which is passed
                                // even when null. Otherwise it is "0.0", so later KFCess amounts
                                // come out as whatever getKFCess returns for 0.
                                if (mPosItemListCallback.isKFCessApplicable(product.getOutPutTax()))
                                {
                                    txtProductKFCessPercentage.setText("" + GeneralMethods.getKFCessPerc());
                                }else {
                                    txtProductKFCessPercentage.setText("0.0");
                                }
                            } else {
                                txtProductKFCessPercentage.setText("0.0");
                            }
                            //endregion

                            //region SET DEFAULT VALUE FOR CESS
                            if (isCessEnabled)
                            {
                                // With cess enabled, the product's cess percentage and additional
                                // cess rate are shown, or empty text when null.
                                txtProductCessPercentage.setText(product.getCessPerc() == null ? "" : "" + product.getCessPerc());
                                txtProductAddCessRate.setText(product.getAddCessRate() == null ? "" : "" + product.getAddCessRate());

                            } else {
                                // With cess disabled both fields hold "0.0", so the preview's
                                // addCessAmount = qty × 0 stays 0 even though that calculation
                                // does not check the flag.
                                txtProductCessPercentage.setText("0.0");
                                txtProductAddCessRate.setText("0.0");
                            }
                            //endregion

                            //region ZERO TAXES IN COMPOSITE SCHEME
                            if (isCompositSchemeEnabled) {
                                // Runs after the tax, KFCess and cess defaults so the composite
                                // scheme overrides them: all four rates become "0.0" whatever the
                                // product carries.
                                txtProductTaxPercentage.setText("0.0");
                                txtProductKFCessPercentage.setText("0.0");
                                txtProductCessPercentage.setText("0.0");
                                txtProductAddCessRate.setText("0.0");
                            }
                            //endregion

                            //region FOR WEIGHING ITEM
                            if (product.getIsWeighingItem()) {
                                //region HANDLE SHOW HIDE SCAN WEIGHT BUTTON
                                if (isWeighingScaleEnabled.equals(IndicatorStatus.YES)) {
                                    // The weight-read button is shown only when
                                    // isWeighingScaleEnabled equals IndicatorStatus.YES.
                                    btnProductWeightRead.setVisibility(View.VISIBLE);
                                }else {
                                    btnProductWeightRead.setVisibility(View.GONE);
                                }
                                //endregion

                                //region HANDLE ADD REDUCE BUTTON
                                btnProductAdd.setVisibility(View.GONE);
                                // Weighing products lose the one-step quantity buttons, so their
                                // quantity comes from typing or from a scanned weight.
                                btnProductReduce.setVisibility(View.GONE);
                                //endregion
                            }else {
                                // Non-weighing products get the add and reduce buttons and never
                                // the weight-read button.
                                btnProductWeightRead.setVisibility(View.GONE);

                                btnProductAdd.setVisibility(View.VISIBLE);
                                btnProductReduce.setVisibility(View.VISIBLE);
                            }
                            //endregion

                            CartItem cartItem = mCartOperationCallback.getCartItem(product);
                            // An existing cart entry overrides every product default filled above,
                            // and only then is the delete button offered. The qty and rate locals
                            // are reassigned too, so the first calculation uses the cart's values;
                            // a null quantity or price becomes 0.
                            if(cartItem != null) {
                                btnProductDeleteItem.setVisibility(View.VISIBLE);
                                // Here quantity and rate are written as raw Double text (45.5 →
                                // "45.5"), not through formatNumber as in the product defaults.
                                txtProductQty.setText(cartItem.getItemQty() == null ? "" : "" + cartItem.getItemQty());
                                txtProductRate.setText(cartItem.getItemUnitPrice() == null ? "" : "" + cartItem.getItemUnitPrice());
                                qty = cartItem.getItemQty() == null ? 0D : cartItem.getItemQty();
                                rate = cartItem.getItemUnitPrice() == null ? 0D : cartItem.getItemUnitPrice();

                                // The tax-inclusive switch follows the cart entry's own salesInc,
                                // again treating null as unchecked.
                                if(cartItem.getSalesInc() == null) {
                                    swProductPriceIncludesTax.setChecked(false);
                                } else {
                                    if(cartItem.getSalesInc()) {
                                        swProductPriceIncludesTax.setChecked(true);
                                    } else {
                                        swProductPriceIncludesTax.setChecked(false);
                                    }
                                }
                                // The stored tax amount is shown briefly but is overwritten by the
                                // fresh calculation below.
                                txtProductTaxPercentage.setText(cartItem.getOutPutTax() == null ? "" : "" + cartItem.getOutPutTax());
                                txtProductTax.setText(cartItem.getTaxAmount() == null ? "" : "" + cartItem.getTaxAmount());
                                txtProductDiscPercentage.setText(cartItem.getDiscountPerc() == null ? "" : "" + cartItem.getDiscountPerc());
                                // The cart entry's own invoice discount percentage replaces the
                                // host default, and a null one leaves the field empty (read as 0).
                                txtProductInvDiscPercentage.setText(cartItem.getInvoiceDiscountPerc() == null ? "" : "" + cartItem.getInvoiceDiscountPerc());
                                //region SET DEFAULT VALUE FOR KFC
                                if (isKFCessEnabled)
                                {
                                    // KFCess applicability is checked again against the cart
                                    // entry's tax percentage, not the product's, in case the two
                                    // differ.
                                    if (mPosItemListCallback.isKFCessApplicable(cartItem.getOutPutTax()))
                                    {
                                        txtProductKFCessPercentage.setText("" + GeneralMethods.getKFCessPerc());
                                    }else {
                                        txtProductKFCessPercentage.setText("0.0");
                                    }
                                } else {
                                    txtProductKFCessPercentage.setText("0.0");
                                }
                                //endregion

                                //region SET DEFAULT VALUE FOR CESS
                                if (isCessEnabled)
                                {
                                    // Cess values come from the cart entry when cess is enabled,
                                    // otherwise both are "0.0".
                                    txtProductCessPercentage.setText(cartItem.getCessPerc() == null ? "" : "" + cartItem.getCessPerc());
                                    txtProductAddCessRate.setText(cartItem.getAddCessRate() == null ? "" : "" + cartItem.getAddCessRate());
                                } else {
                                    txtProductCessPercentage.setText("0.0");
                                    txtProductAddCessRate.setText("0.0");
                                }
                                //endregion

                                //region ZERO TAXES IN COMPOSITE SCHEME
                                if (isCompositSchemeEnabled) {
                                    // As for new products, the composite scheme zeroes the four
                                    // rates last, overriding the cart entry's stored values.
                                    txtProductTaxPercentage.setText("0.0");
                                    txtProductKFCessPercentage.setText("0.0");
                                    txtProductCessPercentage.setText("0.0");
                                    txtProductAddCessRate.setText("0.0");
                                }
                                //endregion
                            } else {
                                // A product not yet in the cart cannot be deleted from this
                                // dialog.
                                btnProductDeleteItem.setVisibility(View.GONE);
                            }

                            /*START : CALCULATE PRODUCT BY PRODUCT*/
                            Double discountPercentage = GeneralMethods
                                    .getDoubleFromString(txtProductDiscPercentage.getText() != null &&  !txtProductDiscPercentage.getText().toString().isEmpty() ?
                                            txtProductDiscPercentage.getText().toString() : "0.0");
                            // Each rate is read back from its field, not from the Product, so the
                            // composite and flag overrides above take effect. Empty text becomes
                            // "0.0" before getDoubleFromString. Quantity and rate here still come
                            // from the qty and rate locals.
                            Double invDiscountPercentage = GeneralMethods
                                    .getDoubleFromString(txtProductInvDiscPercentage.getText() != null  && !txtProductInvDiscPercentage.getText().toString().isEmpty() ?
                                            txtProductInvDiscPercentage.getText().toString() : "0.0");
                            Double outPutTaxPercentage = GeneralMethods
                                    .getDoubleFromString(txtProductTaxPercentage.getText() != null && !txtProductTaxPercentage.getText().toString().isEmpty() ?
                                            txtProductTaxPercentage.getText().toString() : "0.0");
                            Double kFCessPercentage = GeneralMethods
                                    .getDoubleFromString(txtProductKFCessPercentage.getText() != null && !txtProductKFCessPercentage.getText().toString().isEmpty() ?
                                            txtProductKFCessPercentage.getText().toString() : "0.0");
                            Double cessPercentage = GeneralMethods
                                    .getDoubleFromString(txtProductCessPercentage.getText() != null && !txtProductCessPercentage.getText().toString().isEmpty() ?
                                            txtProductCessPercentage.getText().toString() : "0.0");
                            Double addCessRate = GeneralMethods
                                    .getDoubleFromString(txtProductAddCessRate.getText() != null && !txtProductAddCessRate.getText().toString().isEmpty() ?
                                            txtProductAddCessRate.getText().toString() : "0.0");

                            //region Variables for Rounding Gross Amount, Taxable Amount, Non Taxable Amount
                            Double grossAmountVal = 0D, grossDiscountVal = 0D, grossTaxableAmountVal = 0D,
                                    grossNonTaxableAmountVal = 0D, grossTotalTaxVal = 0D, netAmountVal = 0D;
                            //endregion

                            Double addCessAmount = 0D;
                            // The amounts start at 0 so that any branch below leaves a defined
                            // value for the formatted output.
                            Double discountAmount = 0D;
                            Double invDiscountAmount = 0D;
                            Double outPutTaxAmount = 0D;
                            Double kFCessAmount = 0D;
                            Double cessAmount = 0D;


                            // The additional cess is per unit. For example, qty 2 × rate 1.5 gives
                            // 3.0. It does not depend on price, discount or the tax-inclusive
                            // switch.
                            addCessAmount = qty * addCessRate;

                            // For tax-inclusive prices the additional cess is taken out of the
                            // gross first. Example: qty 2 × rate 118 − 3 = 233. That figure goes
                            // to getBasePrice with tax + KFCess + cess percentages summed. Both
                            // discounts are taken on the result, and output tax is worked out on
                            // the net after discounts.
                            if(swProductPriceIncludesTax.isChecked()) {
                                Double basePrice = (qty * rate) - addCessAmount;
                                Double taxPerc = outPutTaxPercentage + kFCessPercentage + cessPercentage;
                                basePrice = GeneralMethods.getBasePrice(context, basePrice, taxPerc, true);
                                discountAmount = GeneralMethods.getDiscountAmount(context, basePrice, discountPercentage);
                                invDiscountAmount = GeneralMethods.getDiscountAmount(context, basePrice, invDiscountPercentage);
                                netAmountVal = basePrice - discountAmount - invDiscountAmount;
                                outPutTaxAmount = GeneralMethods.getTaxAmount(context, netAmountVal, outPutTaxPercentage, false);
                            } else {
                                // Exclusive prices use qty × rate directly as the base. Example: 2
                                // × 100 = 200; if the two discounts come back as 20 and 10, the
                                // net is 170, and output tax is computed on that 170.
                                Double basePrice = qty * rate;
                                discountAmount = GeneralMethods.getDiscountAmount(context, basePrice, discountPercentage);
                                invDiscountAmount = GeneralMethods.getDiscountAmount(context, basePrice, invDiscountPercentage);
                                netAmountVal = basePrice - discountAmount - invDiscountAmount;
                                outPutTaxAmount = GeneralMethods.getTaxAmount(context, netAmountVal, outPutTaxPercentage, false);
                            }
                            // KFCess and cess are always based on the discounted net amount from
                            // whichever branch ran, never on the gross.
                            kFCessAmount = GeneralMethods.getKFCess(context, netAmountVal, kFCessPercentage);
                            cessAmount = GeneralMethods.getCessAmount(context, netAmountVal, cessPercentage);

                            /*END : CALCULATE PRODUCT BY PRODUCT*/
                            //region Update Quantity, Item Price, Taxes, Discount Textbox on Product Add Modal
                            txtProductTax.setText(GeneralMethods.formatNumber(context, outPutTaxAmount));
                            // Only the amount fields are rewritten; the percentage fields the user
                            // typed stay as they are. Quantity and rate are not rewritten here
                            // either.
                            txtProductDisc.setText(GeneralMethods.formatNumber(context, discountAmount));
                            txtProductInvDisc.setText(GeneralMethods.formatNumber(context, invDiscountAmount));
                            txtProductKFCess.setText(GeneralMethods.formatNumber(context, kFCessAmount));
                            txtProductCess.setText(GeneralMethods.formatNumber(context, cessAmount));
                            txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                            //endregion
                        }

                        // Raises the quantity by exactly 1, e.g. "2.5" → "3.5". The setText call
                        // fires qtyWatcher, but that watcher only recalculates when the quantity
                        // field has focus, so this listener repeats the calculation itself.
                        final View.OnClickListener addQtyListener = new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view) {
                                // Empty quantity text counts as 0, so the first press on an empty
                                // field shows "1.0".
                                Double currentQty = GeneralMethods.getDoubleFromString(txtProductQty.getText().toString().isEmpty() ? "0.0" : txtProductQty.getText().toString());
                                Double newQty = currentQty + 1D;
                                txtProductQty.setText(newQty.toString());

                                /*START : CALCULATE PRODUCT BY PRODUCT*/
                                Double discountPercentage = GeneralMethods
                                        .getDoubleFromString(txtProductDiscPercentage.getText() != null  && !txtProductDiscPercentage.getText().toString().isEmpty() ?
                                                txtProductDiscPercentage.getText().toString() : "0.0");
                                Double invDiscountPercentage = GeneralMethods
                                        .getDoubleFromString(txtProductInvDiscPercentage.getText() != null  && !txtProductInvDiscPercentage.getText().toString().isEmpty() ?
                                                txtProductInvDiscPercentage.getText().toString() : "0.0");
                                // Unlike the initial fill, quantity and rate are read back from
                                // the fields, so a rate the user typed is included.
                                Double qty = GeneralMethods.getDoubleFromString(txtProductQty.getText() != null  && !txtProductQty.getText().toString().isEmpty() ?
                                        txtProductQty.getText().toString() : "0.0");
                                Double rate = GeneralMethods.getDoubleFromString(txtProductRate.getText() != null  && !txtProductRate.getText().toString().isEmpty() ?
                                        txtProductRate.getText().toString() : "0.0");
                                Double outPutTaxPercentage = GeneralMethods
                                        .getDoubleFromString(txtProductTaxPercentage.getText() != null  && !txtProductTaxPercentage.getText().toString().isEmpty() ?
                                                txtProductTaxPercentage.getText().toString() : "0.0");
                                Double kFCessPercentage = GeneralMethods
                                        .getDoubleFromString(txtProductKFCessPercentage.getText() != null  && !txtProductKFCessPercentage.getText().toString().isEmpty() ?
                                                txtProductKFCessPercentage.getText().toString() : "0.0");
                                Double cessPercentage = GeneralMethods
                                        .getDoubleFromString(txtProductCessPercentage.getText() != null  && !txtProductCessPercentage.getText().toString().isEmpty() ?
                                                txtProductCessPercentage.getText().toString() : "0.0");
                                Double addCessRate = GeneralMethods
                                        .getDoubleFromString(txtProductAddCessRate.getText() != null  && !txtProductAddCessRate.getText().toString().isEmpty() ?
                                                txtProductAddCessRate.getText().toString() : "0.0");

                                //region Variables for Rounding Gross Amount, Taxable Amount, Non Taxable Amount
                                Double grossAmountVal = 0D, discountAmountVal = 0D, invDiscountAmountVal = 0D, grossTaxableAmountVal = 0D,
                                        grossNonTaxableAmountVal = 0D, grossTotalTaxVal = 0D, netAmountVal = 0D;
                                //endregion

                                Double addCessAmount = 0D;
                                Double discountAmount = 0D;
                                Double invDiscountAmount = 0D;
                                Double outPutTaxAmount = 0D;
                                Double kFCessAmount = 0D;
                                Double cessAmount = 0D;

                                // The same per-unit additional cess and the same two price
                                // branches as the initial fill; the five copies of this block must
                                // be changed together to keep the previews consistent with each
                                // other.
                                addCessAmount = qty * addCessRate;

                                if(swProductPriceIncludesTax.isChecked()) {
                                    Double basePrice = (qty * rate) - addCessAmount;
                                    Double taxPerc = outPutTaxPercentage + kFCessPercentage + cessPercentage;
                                    basePrice = GeneralMethods.getBasePrice(context, basePrice, taxPerc, true);
                                    discountAmount = GeneralMethods.getDiscountAmount(context, basePrice, discountPercentage);
                                    invDiscountAmount = GeneralMethods.getDiscountAmount(context, basePrice, invDiscountPercentage);
                                    netAmountVal = basePrice - discountAmount - invDiscountAmount;
                                    outPutTaxAmount = GeneralMethods.getTaxAmount(context, netAmountVal, outPutTaxPercentage, false);
                                } else {
                                    Double basePrice = qty * rate;
                                    discountAmount = GeneralMethods.getDiscountAmount(context, basePrice, discountPercentage);
                                    invDiscountAmount = GeneralMethods.getDiscountAmount(context, basePrice, invDiscountPercentage);
                                    netAmountVal = basePrice - discountAmount - invDiscountAmount;
                                    outPutTaxAmount = GeneralMethods.getTaxAmount(context, netAmountVal, outPutTaxPercentage, false);
                                }
                                kFCessAmount = GeneralMethods.getKFCess(context, netAmountVal, kFCessPercentage);
                                cessAmount = GeneralMethods.getCessAmount(context, netAmountVal, cessPercentage);

                                /*END : CALCULATE PRODUCT BY PRODUCT*/
                                //region Update Quantity, Item Price, Taxes, Discount Textbox on Product Add Modal
                                txtProductTax.setText(GeneralMethods.formatNumber(context, outPutTaxAmount));
                                txtProductDisc.setText(GeneralMethods.formatNumber(context, discountAmount));
                                txtProductInvDisc.setText(GeneralMethods.formatNumber(context, invDiscountAmount));
                                txtProductKFCess.setText(GeneralMethods.formatNumber(context, kFCessAmount));
                                txtProductCess.setText(GeneralMethods.formatNumber(context, cessAmount));
                                txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                                //endregion
                            }
                        };
                        // The add and reduce buttons are hidden for weighing products, but the
                        // listeners are attached either way.
                        btnProductAdd.setOnClickListener(addQtyListener);

                        // Lowers the quantity by 1 only while it is above 0, e.g. "1.0" → "0.0",
                        // and "0.0" stays. The amounts are recalculated even when nothing changed,
                        // and a quantity of 0 is refused later by the save button.
                        final View.OnClickListener reduceQtyListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Double currentQty = GeneralMethods.getDoubleFromString(txtProductQty.getText().toString().isEmpty() ? "0.0" : txtProductQty.getText().toString());
                                if(currentQty > 0) {
                                    Double newQty = currentQty - 1D;
                                    txtProductQty.setText(newQty.toString());
                                }

                                /*START : CALCULATE PRODUCT BY PRODUCT*/
                                Double discountPercentage = GeneralMethods
                                        .getDoubleFromString(txtProductDiscPercentage.getText() != null  && !txtProductDiscPercentage.getText().toString().isEmpty() ?
                                                txtProductDiscPercentage.getText().toString() : "0.0");
                                Double invDiscountPercentage = GeneralMethods
                                        .getDoubleFromString(txtProductInvDiscPercentage.getText() != null  && !txtProductInvDiscPercentage.getText().toString().isEmpty() ?
                                                txtProductInvDiscPercentage.getText().toString() : "0.0");
                                // The quantity is re-read after the decrement, so the calculation
                                // uses the new value.
                                Double qty = GeneralMethods.getDoubleFromString(txtProductQty.getText() != null  && !txtProductQty.getText().toString().isEmpty() ?
                                        txtProductQty.getText().toString() : "0.0");
                                Double rate = GeneralMethods.getDoubleFromString(txtProductRate.getText() != null  && !txtProductRate.getText().toString().isEmpty() ?
                                        txtProductRate.getText().toString() : "0.0");
                                Double outPutTaxPercentage = GeneralMethods
                                        .getDoubleFromString(txtProductTaxPercentage.getText() != null  && !txtProductTaxPercentage.getText().toString().isEmpty() ?
                                                txtProductTaxPercentage.getText().toString() : "0.0");
                                Double kFCessPercentage = GeneralMethods
                                        .getDoubleFromString(txtProductKFCessPercentage.getText() != null  && !txtProductKFCessPercentage.getText().toString().isEmpty() ?
                                                txtProductKFCessPercentage.getText().toString() : "0.0");
                                Double cessPercentage = GeneralMethods
                                        .getDoubleFromString(txtProductCessPercentage.getText() != null  && !txtProductCessPercentage.getText().toString().isEmpty() ?
                                                txtProductCessPercentage.getText().toString() : "0.0");
                                Double addCessRate = GeneralMethods
                                        .getDoubleFromString(txtProductAddCessRate.getText() != null  && !txtProductAddCessRate.getText().toString().isEmpty() ?
                                                txtProductAddCessRate.getText().toString() : "0.0");

                                //region Variables for Rounding Gross Amount, Taxable Amount, Non Taxable Amount
                                Double grossAmountVal = 0D, discountAmountVal = 0D, invDiscountAmountVal = 0D, grossTaxableAmountVal = 0D,
                                        grossNonTaxableAmountVal = 0D, grossTotalTaxVal = 0D, netAmountVal = 0D;
                                //endregion

                                Double addCessAmount = 0D;
                                Double discountAmount = 0D;
                                Double invDiscountAmount = 0D;
                                Double outPutTaxAmount = 0D;
                                Double kFCessAmount = 0D;
                                Double cessAmount = 0D;

                                addCessAmount = qty * addCessRate;

                                if(swProductPriceIncludesTax.isChecked()) {
                                    Double basePrice = (qty * rate) - addCessAmount;
                                    Double taxPerc = outPutTaxPercentage + kFCessPercentage + cessPercentage;
                                    basePrice = GeneralMethods.getBasePrice(context, basePrice, taxPerc, true);
                                    discountAmount = GeneralMethods.getDiscountAmount(context, basePrice, discountPercentage);
                                    invDiscountAmount = GeneralMethods.getDiscountAmount(context, basePrice, invDiscountPercentage);
                                    netAmountVal = basePrice - discountAmount - invDiscountAmount;
                                    outPutTaxAmount = GeneralMethods.getTaxAmount(context, netAmountVal, outPutTaxPercentage, false);
                                } else {
                                    Double basePrice = qty * rate;
                                    discountAmount = GeneralMethods.getDiscountAmount(context, basePrice, discountPercentage);
                                    invDiscountAmount = GeneralMethods.getDiscountAmount(context, basePrice, invDiscountPercentage);
                                    netAmountVal = basePrice - discountAmount - invDiscountAmount;
                                    outPutTaxAmount = GeneralMethods.getTaxAmount(context, netAmountVal, outPutTaxPercentage, false);
                                }
                                kFCessAmount = GeneralMethods.getKFCess(context, netAmountVal, kFCessPercentage);
                                cessAmount = GeneralMethods.getCessAmount(context, netAmountVal, cessPercentage);

                                /*END : CALCULATE PRODUCT BY PRODUCT*/
                                //region Update Quantity, Item Price, Taxes, Discount Textbox on Product Add Modal
                                txtProductTax.setText(GeneralMethods.formatNumber(context, outPutTaxAmount));
                                txtProductDisc.setText(GeneralMethods.formatNumber(context, discountAmount));
                                txtProductInvDisc.setText(GeneralMethods.formatNumber(context, invDiscountAmount));
                                txtProductKFCess.setText(GeneralMethods.formatNumber(context, kFCessAmount));
                                txtProductCess.setText(GeneralMethods.formatNumber(context, cessAmount));
                                txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                                //endregion
                            }
                        };
                        btnProductReduce.setOnClickListener(reduceQtyListener);

                        // Only afterTextChanged does work. Recalculating only while the quantity
                        // field has focus means updates the code itself makes (button presses,
                        // prefill, scanned weight) don't trigger a second, duplicate calculation.
                        final TextWatcher qtyWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                if(txtProductQty.hasFocus()) {
                                    /*START : CALCULATE PRODUCT BY PRODUCT*/
                                    Double discountPercentage = GeneralMethods
                                            .getDoubleFromString(txtProductDiscPercentage.getText() != null  && !txtProductDiscPercentage.getText().toString().isEmpty() ?
                                                    txtProductDiscPercentage.getText().toString() : "0.0");
                                    Double invDiscountPercentage = GeneralMethods
                                            .getDoubleFromString(txtProductInvDiscPercentage.getText() != null  && !txtProductInvDiscPercentage.getText().toString().isEmpty() ?
                                                    txtProductInvDiscPercentage.getText().toString() : "0.0");
                                    // Every value comes from the current field text, so the
                                    // preview reflects whatever else the user has already changed
                                    // in the dialog.
                                    Double qty = GeneralMethods.getDoubleFromString(txtProductQty.getText() != null  && !txtProductQty.getText().toString().isEmpty() ?
                                            txtProductQty.getText().toString() : "0.0");
                                    Double rate = GeneralMethods.getDoubleFromString(txtProductRate.getText() != null  && !txtProductRate.getText().toString().isEmpty() ?
                                            txtProductRate.getText().toString() : "0.0");
                                    Double outPutTaxPercentage = GeneralMethods
                                            .getDoubleFromString(txtProductTaxPercentage.getText() != null  && !txtProductTaxPercentage.getText().toString().isEmpty() ?
                                                    txtProductTaxPercentage.getText().toString() : "0.0");
                                    Double kFCessPercentage = GeneralMethods
                                            .getDoubleFromString(txtProductKFCessPercentage.getText() != null  && !txtProductKFCessPercentage.getText().toString().isEmpty() ?
                                                    txtProductKFCessPercentage.getText().toString() : "0.0");
                                    Double cessPercentage = GeneralMethods
                                            .getDoubleFromString(txtProductCessPercentage.getText() != null  && !txtProductCessPercentage.getText().toString().isEmpty() ?
                                                    txtProductCessPercentage.getText().toString() : "0.0");
                                    Double addCessRate = GeneralMethods
                                            .getDoubleFromString(txtProductAddCessRate.getText() != null  && !txtProductAddCessRate.getText().toString().isEmpty() ?
                                                    txtProductAddCessRate.getText().toString() : "0.0");

                                    //region Variables for Rounding Gross Amount, Taxable Amount, Non Taxable Amount
                                    Double grossAmountVal = 0D, discountAmountVal = 0D, invDiscountAmountVal = 0D, grossTaxableAmountVal = 0D,
                                            grossNonTaxableAmountVal = 0D, grossTotalTaxVal = 0D, netAmountVal = 0D;
                                    //endregion

                                    Double addCessAmount = 0D;
                                    Double discountAmount = 0D;
                                    Double invDiscountAmount = 0D;
                                    Double outPutTaxAmount = 0D;
                                    Double kFCessAmount = 0D;
                                    Double cessAmount = 0D;

                                    addCessAmount = qty * addCessRate;

                                    if(swProductPriceIncludesTax.isChecked()) {
                                        Double basePrice = (qty * rate) - addCessAmount;
                                        Double taxPerc = outPutTaxPercentage + kFCessPercentage + cessPercentage;
                                        basePrice = GeneralMethods.getBasePrice(context, basePrice, taxPerc, true);
                                        discountAmount = GeneralMethods.getDiscountAmount(context, basePrice, discountPercentage);
                                        invDiscountAmount = GeneralMethods.getDiscountAmount(context, basePrice, invDiscountPercentage);
                                        netAmountVal = basePrice - discountAmount - invDiscountAmount;
                                        outPutTaxAmount = GeneralMethods.getTaxAmount(context, netAmountVal, outPutTaxPercentage, false);
                                    } else {
                                        Double basePrice = qty * rate;
                                        discountAmount = GeneralMethods.getDiscountAmount(context, basePrice, discountPercentage);
                                        invDiscountAmount = GeneralMethods.getDiscountAmount(context, basePrice, invDiscountPercentage);
                                        netAmountVal = basePrice - discountAmount - invDiscountAmount;
                                        outPutTaxAmount = GeneralMethods.getTaxAmount(context, netAmountVal, outPutTaxPercentage, false);
                                    }
                                    kFCessAmount = GeneralMethods.getKFCess(context, netAmountVal, kFCessPercentage);
                                    cessAmount = GeneralMethods.getCessAmount(context, netAmountVal, cessPercentage);

                                    /*END : CALCULATE PRODUCT BY PRODUCT*/
                                    //region Update Quantity, Item Price, Taxes, Discount Textbox on Product Add Modal
                                    txtProductTax.setText(GeneralMethods.formatNumber(context, outPutTaxAmount));
                                    txtProductDisc.setText(GeneralMethods.formatNumber(context, discountAmount));
                                    txtProductInvDisc.setText(GeneralMethods.formatNumber(context, invDiscountAmount));
                                    txtProductKFCess.setText(GeneralMethods.formatNumber(context, kFCessAmount));
                                    txtProductCess.setText(GeneralMethods.formatNumber(context, cessAmount));
                                    txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                                    //endregion
                                }
                            }
                        };
                        txtProductQty.addTextChangedListener(qtyWatcher);

                        // Same rule as the quantity watcher: only typing into the focused rate
                        // field triggers recalculation.
                        final TextWatcher rateWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                if(txtProductRate.hasFocus()) {
                                    /*START : CALCULATE PRODUCT BY PRODUCT*/
                                    Double discountPercentage = GeneralMethods
                                            .getDoubleFromString(txtProductDiscPercentage.getText() != null  && !txtProductDiscPercentage.getText().toString().isEmpty() ?
                                                    txtProductDiscPercentage.getText().toString() : "0.0");
                                    Double invDiscountPercentage = GeneralMethods
                                            .getDoubleFromString(txtProductInvDiscPercentage.getText() != null  && !txtProductInvDiscPercentage.getText().toString().isEmpty() ?
                                                    txtProductInvDiscPercentage.getText().toString() : "0.0");
                                    Double qty = GeneralMethods.getDoubleFromString(txtProductQty.getText() != null  && !txtProductQty.getText().toString().isEmpty() ?
                                            txtProductQty.getText().toString() : "0.0");
                                    Double rate = GeneralMethods.getDoubleFromString(txtProductRate.getText() != null  && !txtProductRate.getText().toString().isEmpty() ?
                                            txtProductRate.getText().toString() : "0.0");
                                    Double outPutTaxPercentage = GeneralMethods
                                            .getDoubleFromString(txtProductTaxPercentage.getText() != null  && !txtProductTaxPercentage.getText().toString().isEmpty() ?
                                                    txtProductTaxPercentage.getText().toString() : "0.0");
                                    Double kFCessPercentage = GeneralMethods
                                            .getDoubleFromString(txtProductKFCessPercentage.getText() != null  && !txtProductKFCessPercentage.getText().toString().isEmpty() ?
                                                    txtProductKFCessPercentage.getText().toString() : "0.0");
                                    Double cessPercentage = GeneralMethods
                                            .getDoubleFromString(txtProductCessPercentage.getText() != null  && !txtProductCessPercentage.getText().toString().isEmpty() ?
                                                    txtProductCessPercentage.getText().toString() : "0.0");
                                    Double addCessRate = GeneralMethods
                                            .getDoubleFromString(txtProductAddCessRate.getText() != null  && !txtProductAddCessRate.getText().toString().isEmpty() ?
                                                    txtProductAddCessRate.getText().toString() : "0.0");

                                    //region Variables for Rounding Gross Amount, Taxable Amount, Non Taxable Amount
                                    Double grossAmountVal = 0D, discountAmountVal = 0D, invDiscountAmountVal = 0D, grossTaxableAmountVal = 0D,
                                            grossNonTaxableAmountVal = 0D, grossTotalTaxVal = 0D, netAmountVal = 0D;
                                    //endregion

                                    Double addCessAmount = 0D;
                                    Double discountAmount = 0D;
                                    Double invDiscountAmount = 0D;
                                    Double outPutTaxAmount = 0D;
                                    Double kFCessAmount = 0D;
                                    Double cessAmount = 0D;

                                    addCessAmount = qty * addCessRate;

                                    if(swProductPriceIncludesTax.isChecked()) {
                                        Double basePrice = (qty * rate) - addCessAmount;
                                        Double taxPerc = outPutTaxPercentage + kFCessPercentage + cessPercentage;
                                        basePrice = GeneralMethods.getBasePrice(context, basePrice, taxPerc, true);
                                        discountAmount = GeneralMethods.getDiscountAmount(context, basePrice, discountPercentage);
                                        invDiscountAmount = GeneralMethods.getDiscountAmount(context, basePrice, invDiscountPercentage);
                                        netAmountVal = basePrice - discountAmount - invDiscountAmount;
                                        outPutTaxAmount = GeneralMethods.getTaxAmount(context, netAmountVal, outPutTaxPercentage, false);
                                    } else {
                                        Double basePrice = qty * rate;
                                        discountAmount = GeneralMethods.getDiscountAmount(context, basePrice, discountPercentage);
                                        invDiscountAmount = GeneralMethods.getDiscountAmount(context, basePrice, invDiscountPercentage);
                                        netAmountVal = basePrice - discountAmount - invDiscountAmount;
                                        outPutTaxAmount = GeneralMethods.getTaxAmount(context, netAmountVal, outPutTaxPercentage, false);
                                    }
                                    kFCessAmount = GeneralMethods.getKFCess(context, netAmountVal, kFCessPercentage);
                                    cessAmount = GeneralMethods.getCessAmount(context, netAmountVal, cessPercentage);

                                    /*END : CALCULATE PRODUCT BY PRODUCT*/
                                    //region Update Quantity, Item Price, Taxes, Discount Textbox on Product Add Modal
                                    txtProductTax.setText(GeneralMethods.formatNumber(context, outPutTaxAmount));
                                    txtProductDisc.setText(GeneralMethods.formatNumber(context, discountAmount));
                                    txtProductInvDisc.setText(GeneralMethods.formatNumber(context, invDiscountAmount));
                                    txtProductKFCess.setText(GeneralMethods.formatNumber(context, kFCessAmount));
                                    txtProductCess.setText(GeneralMethods.formatNumber(context, cessAmount));
                                    txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                                    //endregion
                                }
                            }
                        };
                        txtProductRate.addTextChangedListener(rateWatcher);

                        // Recalculates when the tax percentage changes while focused. Although the
                        // field is disabled in this dialog, the watcher also resets the KFCess
                        // percentage for the new tax rate before reading it back.
                        final TextWatcher taxWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                if(txtProductTaxPercentage.hasFocus()) {
                                    /*START : CALCULATE PRODUCT BY PRODUCT*/
                                    Double discountPercentage = GeneralMethods
                                            .getDoubleFromString(txtProductDiscPercentage.getText() != null  && !txtProductDiscPercentage.getText().toString().isEmpty() ?
                                                    txtProductDiscPercentage.getText().toString() : "0.0");
                                    Double invDiscountPercentage = GeneralMethods
                                            .getDoubleFromString(txtProductInvDiscPercentage.getText() != null  && !txtProductInvDiscPercentage.getText().toString().isEmpty() ?
                                                    txtProductInvDiscPercentage.getText().toString() : "0.0");
                                    Double qty = GeneralMethods.getDoubleFromString(txtProductQty.getText() != null  && !txtProductQty.getText().toString().isEmpty() ?
                                            txtProductQty.getText().toString() : "0.0");
                                    Double rate = GeneralMethods.getDoubleFromString(txtProductRate.getText() != null  && !txtProductRate.getText().toString().isEmpty() ?
                                            txtProductRate.getText().toString() : "0.0");
                                    Double outPutTaxPercentage = GeneralMethods
                                            .getDoubleFromString(txtProductTaxPercentage.getText() != null  && !txtProductTaxPercentage.getText().toString().isEmpty() ?
                                                    txtProductTaxPercentage.getText().toString() : "0.0");

                                    //region SET DEFAULT VALUE FOR KFC
                                    if (isKFCessEnabled)
                                    {
                                        // The freshly typed tax percentage decides KFCess
                                        // applicability, so the KFCess field must be rewritten
                                        // before kFCessPercentage is parsed just below.
                                        if (mPosItemListCallback.isKFCessApplicable(outPutTaxPercentage))
                                        {
                                            txtProductKFCessPercentage.setText("" + GeneralMethods.getKFCessPerc());
                                        }else {
                                            txtProductKFCessPercentage.setText("0.0");
                                        }
                                    } else {
                                        txtProductKFCessPercentage.setText("0.0");
                                    }
                                    //endregion

                                    Double kFCessPercentage = GeneralMethods
                                            .getDoubleFromString(txtProductKFCessPercentage.getText() != null  && !txtProductKFCessPercentage.getText().toString().isEmpty() ?
                                                    txtProductKFCessPercentage.getText().toString() : "0.0");
                                    Double cessPercentage = GeneralMethods
                                            .getDoubleFromString(txtProductCessPercentage.getText() != null  && !txtProductCessPercentage.getText().toString().isEmpty() ?
                                                    txtProductCessPercentage.getText().toString() : "0.0");
                                    Double addCessRate = GeneralMethods
                                            .getDoubleFromString(txtProductAddCessRate.getText() != null  && !txtProductAddCessRate.getText().toString().isEmpty() ?
                                                    txtProductAddCessRate.getText().toString() : "0.0");

                                    //region Variables for Rounding Gross Amount, Taxable Amount, Non Taxable Amount
                                    Double grossAmountVal = 0D, discountAmountVal = 0D, invDiscountAmountVal = 0D, grossTaxableAmountVal = 0D,
                                            grossNonTaxableAmountVal = 0D, grossTotalTaxVal = 0D, netAmountVal = 0D;
                                    //endregion

                                    Double addCessAmount = 0D;
                                    Double discountAmount = 0D;
                                    Double invDiscountAmount = 0D;
                                    Double outPutTaxAmount = 0D;
                                    Double kFCessAmount = 0D;
                                    Double cessAmount = 0D;

                                    addCessAmount = qty * addCessRate;

                                    if(swProductPriceIncludesTax.isChecked()) {
                                        Double basePrice = (qty * rate) - addCessAmount;
                                        Double taxPerc = outPutTaxPercentage + kFCessPercentage + cessPercentage;
                                        basePrice = GeneralMethods.getBasePrice(context, basePrice, taxPerc, true);
                                        discountAmount = GeneralMethods.getDiscountAmount(context, basePrice, discountPercentage);
                                        invDiscountAmount = GeneralMethods.getDiscountAmount(context, basePrice, invDiscountPercentage);
                                        netAmountVal = basePrice - discountAmount - invDiscountAmount;
                                        outPutTaxAmount = GeneralMethods.getTaxAmount(context, netAmountVal, outPutTaxPercentage, false);
                                    } else {
                                        Double basePrice = qty * rate;
                                        discountAmount = GeneralMethods.getDiscountAmount(context, basePrice, discountPercentage);
                                        invDiscountAmount = GeneralMethods.getDiscountAmount(context, basePrice, invDiscountPercentage);
                                        netAmountVal = basePrice - discountAmount - invDiscountAmount;
                                        outPutTaxAmount = GeneralMethods.getTaxAmount(context, netAmountVal, outPutTaxPercentage, false);
                                    }
                                    kFCessAmount = GeneralMethods.getKFCess(context, netAmountVal, kFCessPercentage);
                                    cessAmount = GeneralMethods.getCessAmount(context, netAmountVal, cessPercentage);

                                    /*END : CALCULATE PRODUCT BY PRODUCT*/
                                    //region Update Quantity, Item Price, Taxes, Discount Textbox on Product Add Modal
                                    txtProductTax.setText(GeneralMethods.formatNumber(context, outPutTaxAmount));
                                    txtProductDisc.setText(GeneralMethods.formatNumber(context, discountAmount));
                                    txtProductInvDisc.setText(GeneralMethods.formatNumber(context, invDiscountAmount));
                                    txtProductKFCess.setText(GeneralMethods.formatNumber(context, kFCessAmount));
                                    txtProductCess.setText(GeneralMethods.formatNumber(context, cessAmount));
                                    txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                                    //endregion
                                }
                            }
                        };
                        txtProductTaxPercentage.addTextChangedListener(taxWatcher);

                        // Reacts to the discount percentage while it has focus and rewrites the
                        // discount amount field. That write fires discAmountWatcher, which does
                        // nothing because its field isn't focused, so the two fields don't update
                        // each other in a loop.
                        final TextWatcher discWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                if(txtProductDiscPercentage.hasFocus()) {
                                    /*START : CALCULATE PRODUCT BY PRODUCT*/
                                    Double discountPercentage = GeneralMethods
                                            .getDoubleFromString(txtProductDiscPercentage.getText() != null  && !txtProductDiscPercentage.getText().toString().isEmpty() ?
                                                    txtProductDiscPercentage.getText().toString() : "0.0");
                                    Double invDiscountPercentage = GeneralMethods
                                            .getDoubleFromString(txtProductInvDiscPercentage.getText() != null  && !txtProductInvDiscPercentage.getText().toString().isEmpty() ?
                                                    txtProductInvDiscPercentage.getText().toString() : "0.0");
                                    Double qty = GeneralMethods.getDoubleFromString(txtProductQty.getText() != null  && !txtProductQty.getText().toString().isEmpty() ?
                                            txtProductQty.getText().toString() : "0.0");
                                    Double rate = GeneralMethods.getDoubleFromString(txtProductRate.getText() != null  && !txtProductRate.getText().toString().isEmpty() ?
                                            txtProductRate.getText().toString() : "0.0");
                                    Double outPutTaxPercentage = GeneralMethods
                                            .getDoubleFromString(txtProductTaxPercentage.getText() != null  && !txtProductTaxPercentage.getText().toString().isEmpty() ?
                                                    txtProductTaxPercentage.getText().toString() : "0.0");
                                    Double kFCessPercentage = GeneralMethods
                                            .getDoubleFromString(txtProductKFCessPercentage.getText() != null  && !txtProductKFCessPercentage.getText().toString().isEmpty() ?
                                                    txtProductKFCessPercentage.getText().toString() : "0.0");
                                    Double cessPercentage = GeneralMethods
                                            .getDoubleFromString(txtProductCessPercentage.getText() != null  && !txtProductCessPercentage.getText().toString().isEmpty() ?
                                                    txtProductCessPercentage.getText().toString() : "0.0");
                                    Double addCessRate = GeneralMethods
                                            .getDoubleFromString(txtProductAddCessRate.getText() != null  && !txtProductAddCessRate.getText().toString().isEmpty() ?
                                                    txtProductAddCessRate.getText().toString() : "0.0");

                                    //region Variables for Rounding Gross Amount, Taxable Amount, Non Taxable Amount
                                    Double grossAmountVal = 0D, discountAmountVal = 0D, invDiscountAmountVal = 0D, grossTaxableAmountVal = 0D,
                                            grossNonTaxableAmountVal = 0D, grossTotalTaxVal = 0D, netAmountVal = 0D;
                                    //endregion

                                    Double addCessAmount = 0D;
                                    Double discountAmount = 0D;
                                    Double invDiscountAmount = 0D;
                                    Double outPutTaxAmount = 0D;
                                    Double kFCessAmount = 0D;
                                    Double cessAmount = 0D;

                                    addCessAmount = qty * addCessRate;

                                    if(swProductPriceIncludesTax.isChecked()) {
                                        Double basePrice = (qty * rate) - addCessAmount;
                                        Double taxPerc = outPutTaxPercentage + kFCessPercentage + cessPercentage;
                                        basePrice = GeneralMethods.getBasePrice(context, basePrice, taxPerc, true);
                                        discountAmount = GeneralMethods.getDiscountAmount(context, basePrice, discountPercentage);
                                        invDiscountAmount = GeneralMethods.getDiscountAmount(context, basePrice, invDiscountPercentage);
                                        netAmountVal = basePrice - discountAmount - invDiscountAmount;
                                        outPutTaxAmount = GeneralMethods.getTaxAmount(context, netAmountVal, outPutTaxPercentage, false);
                                    } else {
                                        Double basePrice = qty * rate;
                                        discountAmount = GeneralMethods.getDiscountAmount(context, basePrice, discountPercentage);
                                        invDiscountAmount = GeneralMethods.getDiscountAmount(context, basePrice, invDiscountPercentage);
                                        netAmountVal = basePrice - discountAmount - invDiscountAmount;
                                        outPutTaxAmount = GeneralMethods.getTaxAmount(context, netAmountVal, outPutTaxPercentage, false);
                                    }
                                    kFCessAmount = GeneralMethods.getKFCess(context, netAmountVal, kFCessPercentage);
                                    cessAmount = GeneralMethods.getCessAmount(context, netAmountVal, cessPercentage);

                                    /*END : CALCULATE PRODUCT BY PRODUCT*/
                                    //region Update Quantity, Item Price, Taxes, Discount Textbox on Product Add Modal
                                    txtProductTax.setText(GeneralMethods.formatNumber(context, outPutTaxAmount));
                                    txtProductDisc.setText(GeneralMethods.formatNumber(context, discountAmount));
                                    txtProductInvDisc.setText(GeneralMethods.formatNumber(context, invDiscountAmount));
                                    txtProductKFCess.setText(GeneralMethods.formatNumber(context, kFCessAmount));
                                    txtProductCess.setText(GeneralMethods.formatNumber(context, cessAmount));
                                    txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                                    //endregion
                                }
                            }
                        };
                        txtProductDiscPercentage.addTextChangedListener(discWatcher);

                        // Works the other way from discWatcher: the typed discount amount sets the
                        // percentage. It never rewrites txtProductDisc, so the user's text is left
                        // as typed, and the percentage it writes does not echo back because the
                        // percentage field lacks focus.
                        final TextWatcher discAmountWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                if(txtProductDisc.hasFocus()) {
                                    /*START : CALCULATE PRODUCT BY PRODUCT*/
                                    // the entered discount amount drives the discount percentage
                                    Double discountAmount = GeneralMethods
                                            .getDoubleFromString(editable.toString());
                                    // The other rates are parsed as in the other watchers; only
                                    // the discount percentage is derived instead of read.
                                    Double invDiscountPercentage = GeneralMethods
                                            .getDoubleFromString(txtProductInvDiscPercentage.getText() != null  && !txtProductInvDiscPercentage.getText().toString().isEmpty() ?
                                                    txtProductInvDiscPercentage.getText().toString() : "0.0");
                                    Double qty = GeneralMethods.getDoubleFromString(txtProductQty.getText() != null  && !txtProductQty.getText().toString().isEmpty() ?
                                            txtProductQty.getText().toString() : "0.0");
                                    Double rate = GeneralMethods.getDoubleFromString(txtProductRate.getText() != null  && !txtProductRate.getText().toString().isEmpty() ?
                                            txtProductRate.getText().toString() : "0.0");
                                    Double outPutTaxPercentage = GeneralMethods
                                            .getDoubleFromString(txtProductTaxPercentage.getText() != null  && !txtProductTaxPercentage.getText().toString().isEmpty() ?
                                                    txtProductTaxPercentage.getText().toString() : "0.0");
                                    Double kFCessPercentage = GeneralMethods
                                            .getDoubleFromString(txtProductKFCessPercentage.getText() != null  && !txtProductKFCessPercentage.getText().toString().isEmpty() ?
                                                    txtProductKFCessPercentage.getText().toString() : "0.0");
                                    Double cessPercentage = GeneralMethods
                                            .getDoubleFromString(txtProductCessPercentage.getText() != null  && !txtProductCessPercentage.getText().toString().isEmpty() ?
                                                    txtProductCessPercentage.getText().toString() : "0.0");
                                    Double addCessRate = GeneralMethods
                                            .getDoubleFromString(txtProductAddCessRate.getText() != null  && !txtProductAddCessRate.getText().toString().isEmpty() ?
                                                    txtProductAddCessRate.getText().toString() : "0.0");

                                    // Here discountPercentage is an output and discountAmount an
                                    // input, the reverse of the other recalculation blocks.
                                    Double netAmountVal = 0D;
                                    Double addCessAmount = 0D;
                                    Double discountPercentage = 0D;
                                    Double invDiscountAmount = 0D;
                                    Double outPutTaxAmount = 0D;
                                    Double kFCessAmount = 0D;
                                    Double cessAmount = 0D;

                                    addCessAmount = qty * addCessRate;

                                    if(swProductPriceIncludesTax.isChecked()) {
                                        Double basePrice = (qty * rate) - addCessAmount;
                                        Double taxPerc = outPutTaxPercentage + kFCessPercentage + cessPercentage;
                                        basePrice = GeneralMethods.getBasePrice(context, basePrice, taxPerc, true);
                                        // The percentage is the amount over the base: 10 on a base
                                        // of 200 gives 10 × 100 / 200 = 5. With a base of 0,
                                        // Double division gives NaN or infinity rather than an
                                        // exception, and that value goes to formatNumber.
                                        discountPercentage = discountAmount * 100.0 / basePrice;
                                        invDiscountAmount = GeneralMethods.getDiscountAmount(context, basePrice, invDiscountPercentage);
                                        netAmountVal = basePrice - discountAmount - invDiscountAmount;
                                        outPutTaxAmount = GeneralMethods.getTaxAmount(context, netAmountVal, outPutTaxPercentage, false);
                                    } else {
                                        Double basePrice = qty * rate;
                                        // Exclusive prices divide by qty × rate directly. Example:
                                        // amount 15 on 3 × 50 = 150 gives 10 percent.
                                        discountPercentage = discountAmount * 100.0 / basePrice;
                                        invDiscountAmount = GeneralMethods.getDiscountAmount(context, basePrice, invDiscountPercentage);
                                        netAmountVal = basePrice - discountAmount - invDiscountAmount;
                                        outPutTaxAmount = GeneralMethods.getTaxAmount(context, netAmountVal, outPutTaxPercentage, false);
                                    }
                                    kFCessAmount = GeneralMethods.getKFCess(context, netAmountVal, kFCessPercentage);
                                    cessAmount = GeneralMethods.getCessAmount(context, netAmountVal, cessPercentage);

                                    /*END : CALCULATE PRODUCT BY PRODUCT*/
                                    //region Update Quantity, Item Price, Taxes, Discount Textbox on Product Add Modal
                                    txtProductTax.setText(GeneralMethods.formatNumber(context, outPutTaxAmount));
                                    // Writes the derived percentage, not the discount amount, so
                                    // the value the save button later reads is this rounded
                                    // percentage.
                                    txtProductDiscPercentage.setText(GeneralMethods.formatNumber(context, discountPercentage));
                                    txtProductInvDisc.setText(GeneralMethods.formatNumber(context, invDiscountAmount));
                                    txtProductKFCess.setText(GeneralMethods.formatNumber(context, kFCessAmount));
                                    txtProductCess.setText(GeneralMethods.formatNumber(context, cessAmount));
                                    txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                                    //endregion
                                }
                            }
                        };
                        txtProductDisc.addTextChangedListener(discAmountWatcher);

                        // The save and delete listeners both work on this product reference
                        // captured when the dialog opened.
                        final Product productRef = product;
                        // Saving re-reads every field instead of reusing preview results, so the
                        // stored CartItem follows the field text even if no watcher ran for the
                        // last change.
                        View.OnClickListener saveListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //region Fetch Values from Product Add Modal
                                Double discountPercentage = GeneralMethods
                                        .getDoubleFromString(txtProductDiscPercentage.getText() != null  && !txtProductDiscPercentage.getText().toString().isEmpty() ?
                                                txtProductDiscPercentage.getText().toString() : "0.0");
                                Double invDiscountPercentage = GeneralMethods
                                        .getDoubleFromString(txtProductInvDiscPercentage.getText() != null  && !txtProductInvDiscPercentage.getText().toString().isEmpty() ?
                                                txtProductInvDiscPercentage.getText().toString() : "0.0");
                                Double qty = GeneralMethods.getDoubleFromString(txtProductQty.getText() != null  && !txtProductQty.getText().toString().isEmpty() ?
                                        txtProductQty.getText().toString() : "0.0");
                                Double rate = GeneralMethods.getDoubleFromString(txtProductRate.getText() != null  && !txtProductRate.getText().toString().isEmpty() ?
                                        txtProductRate.getText().toString() : "0.0");
                                Double outPutTaxPercentage = GeneralMethods
                                        .getDoubleFromString(txtProductTaxPercentage.getText() != null  && !txtProductTaxPercentage.getText().toString().isEmpty() ?
                                                txtProductTaxPercentage.getText().toString() : "0.0");
                                Double kFCessPercentage = GeneralMethods
                                        .getDoubleFromString(txtProductKFCessPercentage.getText() != null  && !txtProductKFCessPercentage.getText().toString().isEmpty() ?
                                                txtProductKFCessPercentage.getText().toString() : "0.0");
                                Double cessPercentage = GeneralMethods
                                        .getDoubleFromString(txtProductCessPercentage.getText() != null  && !txtProductCessPercentage.getText().toString().isEmpty() ?
                                                txtProductCessPercentage.getText().toString() : "0.0");
                                Double addCessRate = GeneralMethods
                                        .getDoubleFromString(txtProductAddCessRate.getText() != null  && !txtProductAddCessRate.getText().toString().isEmpty() ?
                                                txtProductAddCessRate.getText().toString() : "0.0");
                                //endregion

                                if (qty <= 0) {
                                    // A quantity of 0 or below, including an empty field, shows
                                    // InvalidQnty and keeps the dialog open with nothing saved.
                                    ToastUtil.show(context, context.getResources().getString(R.string.InvalidQnty));
                                    return;
                                }

                                //region DEFINE VARIABLES
                                Double basePrice = 0D;
                                Double netAmount = 0D;
                                Double addCessAmount = 0D;
                                Double discountAmount = 0D;
                                Double invDiscountAmount = 0D;
                                Double outPutTaxAmount = 0D;
                                Double kFCessAmount = 0D;
                                Double cessAmount = 0D;
                                Double totalTaxPercentage = 0D;
                                Double nonTaxAmount = 0D;
                                Double taxableAmount = 0D;
                                //endregion


                                // START CALCULATION
                                if (isCessEnabled)
                                {
                                    // Unlike the preview, the additional cess is counted only when
                                    // cess is enabled; otherwise it stays 0 and is not subtracted
                                    // from inclusive prices.
                                    addCessAmount = qty * addCessRate;
                                }
                                // The same inclusive and exclusive split as the previews;
                                // basePrice and netAmount are kept for storing on the CartItem.
                                if(swProductPriceIncludesTax.isChecked()) {
                                    basePrice = (qty * rate) - addCessAmount;
                                    totalTaxPercentage = outPutTaxPercentage + kFCessPercentage + cessPercentage;
                                    basePrice = GeneralMethods.getBasePrice(context, basePrice, totalTaxPercentage, true);
                                    discountAmount = GeneralMethods.getDiscountAmount(context, basePrice, discountPercentage);
                                    invDiscountAmount = GeneralMethods.getDiscountAmount(context, basePrice, invDiscountPercentage);
                                    netAmount = basePrice - discountAmount - invDiscountAmount;
                                    outPutTaxAmount = GeneralMethods.getTaxAmount(context, netAmount, outPutTaxPercentage, false);
                                } else {
                                    basePrice = qty * rate;
                                    discountAmount = GeneralMethods.getDiscountAmount(context, basePrice, discountPercentage);
                                    invDiscountAmount = GeneralMethods.getDiscountAmount(context, basePrice, invDiscountPercentage);
                                    netAmount = basePrice - discountAmount - invDiscountAmount;
                                    outPutTaxAmount = GeneralMethods.getTaxAmount(context, netAmount, outPutTaxPercentage, false);
                                }


                                // The switch state is stored as the line's salesInc, so reopening
                                // the dialog restores the same pricing mode.
                                final Boolean productPriceIncludesTax = swProductPriceIncludesTax.isChecked();

                                // A new CartItem is built on each save instead of editing the
                                // existing one, and identity, category, unit and the Product
                                // itself are copied from the dialog's product. Merging with an
                                // existing line is left to saveCartItem.
                                CartItem cartItem = new CartItem();
                                cartItem.setItemUid(productRef.getUid());
                                cartItem.setItemCode(productRef.getCode());
                                cartItem.setItemName(productRef.getName());
                                cartItem.setCategoryUid(productRef.getCategoryUid());
                                cartItem.setCategoryName(productRef.getCategoryName());
                                cartItem.setProduct(productRef);
                                cartItem.setItemQty(qty);
                                cartItem.setItemUOM(productRef.getUnit());
                                cartItem.setItemUnitPrice(rate);

                                // Gross amount, discount and invoice discount go through
                                // roundToMoneyFormat, while net amount and tax amount are stored
                                // without that rounding.
                                cartItem.setGrossAmount(GeneralMethods.roundToMoneyFormat(context, basePrice));
                                cartItem.setDiscountPerc(discountPercentage);
                                cartItem.setDiscount(GeneralMethods.roundToMoneyFormat(context, discountAmount));

                                cartItem.setInvoiceDiscountPerc(invDiscountPercentage);
                                cartItem.setInvoiceDiscount(GeneralMethods.roundToMoneyFormat(context, invDiscountAmount));

                                cartItem.setOutPutTax(outPutTaxPercentage);
                                cartItem.setNetAmount(netAmount);
                                // Any positive tax percentage makes the whole net taxable with
                                // nothing exempted; 0 moves all of it to exempted. Example: net
                                // 170 at 5 % → taxable 170, exempted 0; at 0 % → taxable 0,
                                // exempted 170.
                                if (outPutTaxPercentage > 0)
                                {
                                    cartItem.setTaxableAmount(netAmount);
                                    cartItem.setExempted(0D);
                                } else {
                                    cartItem.setTaxableAmount(0D);
                                    cartItem.setExempted(netAmount);
                                }
                                cartItem.setSalesInc(productPriceIncludesTax);
                                cartItem.setOutPutTax(outPutTaxPercentage);
                                cartItem.setTaxAmount(outPutTaxAmount);
                                // The KFCess amount is computed only here, when the flag is on and
                                // the callback accepts this tax percentage. Otherwise the percent
                                // and amount are stored as 0 and kFCessAmount stays 0 for the line
                                // total.
                                if (isKFCessEnabled)
                                {
                                    if (mPosItemListCallback.isKFCessApplicable(outPutTaxPercentage)) {
                                        kFCessAmount = GeneralMethods.getKFCess(context, netAmount, kFCessPercentage);
                                        cartItem.setKfCessPerc(kFCessPercentage);
                                        cartItem.setKfCess(kFCessAmount);
                                    }else {
                                        cartItem.setKfCessPerc(0D);
                                        cartItem.setKfCess(0D);
                                    }

                                } else {
                                    cartItem.setKfCessPerc(0D);
                                    cartItem.setKfCess(0D);
                                }
                                if (isCessEnabled)
                                {
                                    // With cess disabled, the stored percent, rate and amounts are
                                    // all 0 whatever the fields contain, and cessAmount stays 0
                                    // for the total.
                                    cessAmount = GeneralMethods.getCessAmount(context, netAmount, cessPercentage);
                                    addCessAmount = qty * addCessRate;
                                    cartItem.setCessPerc(cessPercentage);
                                    cartItem.setCess(cessAmount);
                                    cartItem.setAddCessRate(addCessRate);
                                    cartItem.setAddCess(addCessAmount);
                                }else {
                                    cartItem.setCessPerc(0D);
                                    cartItem.setCess(0D);
                                    cartItem.setAddCessRate(0D);
                                    cartItem.setAddCess(0D);
                                }
                                // The line total adds every component to the net. Example: net 170
                                // + tax 8.5 + KFCess 0 + cess 0 + additional cess 3 = 181.5.
                                cartItem.setAmount((netAmount + outPutTaxAmount + kFCessAmount + cessAmount + addCessAmount));

                                // Only a true result from saveCartItem updates the row and closes
                                // the dialog; false leaves it open with the entered values for
                                // another try.
                                if(mPosItemListCallback.saveCartItem(cartItem)) {
                                    CartItem cartItem1 = mCartOperationCallback.getCartItem(productRef);
                                    // If no cart entry is found after saving, the row falls back
                                    // to quantity 0 and the product's list rate.
                                    Double qty1 = 0D, rate1 = productRef.getRate();
                                    if(cartItem1 != null) {
                                        qty1 = cartItem1.getItemQty() == null ? 0 : cartItem1.getItemQty();
                                        rate1 = cartItem1.getItemUnitPrice() == null ? 0 : cartItem1.getItemUnitPrice();
                                    }
                                    // Writes straight into this holder's row views as raw Double
                                    // text, so the row reflects the save before any rebind.
                                    txtOrderDetailItemQty.setText(qty1.toString());
                                    txtOrderDetailItemRate.setText(rate1.toString());

                                    // The buttons enabled here belong to this dialog, which is
                                    // dismissed right after. Add stays enabled in both cases and
                                    // reduce only when the quantity is above 0.
                                    if(qty1> 0) {
                                        btnProductAdd.setEnabled(true);
                                        btnProductReduce.setEnabled(true);
                                    } else {
                                        btnProductAdd.setEnabled(true);
                                        btnProductReduce.setEnabled(false);
                                    }

                                    dlgAddToCart.dismiss();
                                }
                            }
                        };
                        btnProductAddItem.setOnClickListener(saveListener);
                        // Delete removes the product through the cart callback, refreshes this
                        // row's quantity and rate the same way as a save, and always closes the
                        // dialog.
                        btnProductDeleteItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mCartOperationCallback.removeFromCart(productRef);

                                CartItem cartItem1 = mCartOperationCallback.getCartItem(productRef);
                                Double qty1 = 0D, rate1 = productRef.getRate();
                                if(cartItem1 != null) {
                                    qty1 = cartItem1.getItemQty() == null ? 0 : cartItem1.getItemQty();
                                    rate1 = cartItem1.getItemUnitPrice() == null ? 0 : cartItem1.getItemUnitPrice();
                                }
                                txtOrderDetailItemQty.setText(qty1.toString());
                                txtOrderDetailItemRate.setText(rate1.toString());

                                if(qty1> 0) {
                                    btnProductAdd.setEnabled(true);
                                    btnProductReduce.setEnabled(true);
                                } else {
                                    btnProductAdd.setEnabled(true);
                                    btnProductReduce.setEnabled(false);
                                }

                                dlgAddToCart.dismiss();
                            }
                        });

                        // Reads a weight from the cart callback. A null result changes nothing;
                        // otherwise the weight becomes the quantity text and the amounts are
                        // recalculated here, since qtyWatcher skips changes made while the field
                        // is unfocused.
                        View.OnClickListener scanListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Double scannedWeight = mCartOperationCallback.scanWeight();

                                if (scannedWeight != null)
                                {
                                    //region SET THE SCANNED WEIGHT
                                    txtProductQty.setText(scannedWeight.toString());
                                    //endregion

                                    //region HANDLE WEIGHT QTY

                                    /*START : CALCULATE PRODUCT BY PRODUCT*/
                                    Double discountPercentage = GeneralMethods
                                            .getDoubleFromString(txtProductDiscPercentage.getText() != null  && !txtProductDiscPercentage.getText().toString().isEmpty() ?
                                                    txtProductDiscPercentage.getText().toString() : "0.0");
                                    Double invDiscountPercentage = GeneralMethods
                                            .getDoubleFromString(txtProductInvDiscPercentage.getText() != null  && !txtProductInvDiscPercentage.getText().toString().isEmpty() ?
                                                    txtProductInvDiscPercentage.getText().toString() : "0.0");
                                    // The quantity is parsed back from the text just set, so the
                                    // calculation uses the same string the user sees.
                                    Double qty = GeneralMethods.getDoubleFromString(txtProductQty.getText() != null  && !txtProductQty.getText().toString().isEmpty() ?
                                            txtProductQty.getText().toString() : "0.0");
                                    Double rate = GeneralMethods.getDoubleFromString(txtProductRate.getText() != null  && !txtProductRate.getText().toString().isEmpty() ?
                                            txtProductRate.getText().toString() : "0.0");
                                    Double outPutTaxPercentage = GeneralMethods
                                            .getDoubleFromString(txtProductTaxPercentage.getText() != null  && !txtProductTaxPercentage.getText().toString().isEmpty() ?
                                                    txtProductTaxPercentage.getText().toString() : "0.0");
                                    Double kFCessPercentage = GeneralMethods
                                            .getDoubleFromString(txtProductKFCessPercentage.getText() != null  && !txtProductKFCessPercentage.getText().toString().isEmpty() ?
                                                    txtProductKFCessPercentage.getText().toString() : "0.0");
                                    Double cessPercentage = GeneralMethods
                                            .getDoubleFromString(txtProductCessPercentage.getText() != null  && !txtProductCessPercentage.getText().toString().isEmpty() ?
                                                    txtProductCessPercentage.getText().toString() : "0.0");
                                    Double addCessRate = GeneralMethods
                                            .getDoubleFromString(txtProductAddCessRate.getText() != null  && !txtProductAddCessRate.getText().toString().isEmpty() ?
                                                    txtProductAddCessRate.getText().toString() : "0.0");

                                    //region Variables for Rounding Gross Amount, Taxable Amount, Non Taxable Amount
                                    Double grossAmountVal = 0D, discountAmountVal = 0D, invDiscountAmountVal = 0D, grossTaxableAmountVal = 0D,
                                            grossNonTaxableAmountVal = 0D, grossTotalTaxVal = 0D, netAmountVal = 0D;
                                    //endregion

                                    Double addCessAmount = 0D;
                                    Double discountAmount = 0D;
                                    Double invDiscountAmount = 0D;
                                    Double outPutTaxAmount = 0D;
                                    Double kFCessAmount = 0D;
                                    Double cessAmount = 0D;

                                    addCessAmount = qty * addCessRate;

                                    if(swProductPriceIncludesTax.isChecked()) {
                                        Double basePrice = (qty * rate) - addCessAmount;
                                        Double taxPerc = outPutTaxPercentage + kFCessPercentage + cessPercentage;
                                        basePrice = GeneralMethods.getBasePrice(context, basePrice, taxPerc, true);
                                        discountAmount = GeneralMethods.getDiscountAmount(context, basePrice, discountPercentage);
                                        invDiscountAmount = GeneralMethods.getDiscountAmount(context, basePrice, invDiscountPercentage);
                                        netAmountVal = basePrice - discountAmount - invDiscountAmount;
                                        outPutTaxAmount = GeneralMethods.getTaxAmount(context, netAmountVal, outPutTaxPercentage, false);
                                    } else {
                                        Double basePrice = qty * rate;
                                        discountAmount = GeneralMethods.getDiscountAmount(context, basePrice, discountPercentage);
                                        invDiscountAmount = GeneralMethods.getDiscountAmount(context, basePrice, invDiscountPercentage);
                                        netAmountVal = basePrice - discountAmount - invDiscountAmount;
                                        outPutTaxAmount = GeneralMethods.getTaxAmount(context, netAmountVal, outPutTaxPercentage, false);
                                    }
                                    kFCessAmount = GeneralMethods.getKFCess(context, netAmountVal, kFCessPercentage);
                                    cessAmount = GeneralMethods.getCessAmount(context, netAmountVal, cessPercentage);

                                    /*END : CALCULATE PRODUCT BY PRODUCT*/
                                    //region Update Quantity, Item Price, Taxes, Discount Textbox on Product Add Modal
                                    txtProductTax.setText(GeneralMethods.formatNumber(context, outPutTaxAmount));
                                    txtProductDisc.setText(GeneralMethods.formatNumber(context, discountAmount));
                                    txtProductInvDisc.setText(GeneralMethods.formatNumber(context, invDiscountAmount));
                                    txtProductKFCess.setText(GeneralMethods.formatNumber(context, kFCessAmount));
                                    txtProductCess.setText(GeneralMethods.formatNumber(context, cessAmount));
                                    txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                                    //endregion

                                    //endregion
                                }
                            }
                        };
                        btnProductWeightRead.setOnClickListener(scanListener);

                        // Neither back nor an outside touch closes the dialog, so only close, a
                        // successful save or delete dismisses it.
                        dlgAddToCart.setCanceledOnTouchOutside(false);
                        dlgAddToCart.setCancelable(false);
                        dlgAddToCart.show();
                    } else {
                        Toast.makeText(context,"Please open KOT in edit mode",Toast.LENGTH_LONG).show();
                    }

                    // The long press is reported as consumed in both branches, so no regular click
                    // follows it on the row.
                    return true;
                }
            });
        }
    }

    /**
     * Implemented by the host screen. isClickable is checked before every row action and before
     * the dialog opens, so returning false makes the whole list read-only and shows the toast
     * instead.
     */
    public interface POSItemListCallback{
        public boolean isClickable();
        public boolean increaseCartItem(Product product);
        public boolean reduceFromCart(Product product);
        /**
         * Returning true lets the dialog refresh the row and close; returning false keeps it open.
         */
        public boolean saveCartItem(CartItem cartItem);
        public void onModifierClicked(int adapterPosition);
        /**
         * Read once per dialog to prefill the invoice discount percentage for products not yet in
         * the cart.
         */
        public Double getInvoiceDiscountPercentage();
        /**
         * Receives a tax percentage that may be null, since the product or cart entry's tax is
         * passed unchecked. It decides whether the KFCess percentage is filled and whether KFCess
         * is stored on save.
         */
        public Boolean isKFCessApplicable(Double taxPercentage);
    }
}
