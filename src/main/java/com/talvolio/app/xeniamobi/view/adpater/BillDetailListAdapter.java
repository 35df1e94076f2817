/*
 * Builds one editable bill row per cart item, showing name, quantity, rate and line amount. The
 * cart's real state lives behind CartOperationCallback. Rate edits, the plus and minus buttons and
 * the long-press dialog each change the cart through that callback first, then read the quantity
 * back from it and redraw the row's quantity, button states, rate and amount. A plain tap only
 * reports the row through OrderDetailCallback. The three public tax helpers at the end are
 * standalone calculations rounded through GeneralMethods and are not used by getView.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.XeniaMobiApp;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.resource.CartItem;
import com.talvolio.app.xeniamobi.view.callback.CartOperationCallback;

import java.util.List;

public class BillDetailListAdapter extends ArrayAdapter<CartItem> {

    private final Context context;
    /**
     * The same list is handed to super, so the positions ArrayAdapter counts are the positions
     * getView reads from here.
     */
    private final List<CartItem> cartItems;
    private CartOperationCallback mCartOperationCallback;
    private String orderType;
    private OrderDetailCallback mOrderDetailCallback;

    public BillDetailListAdapter(Context context, List<CartItem> objects, CartOperationCallback mCartOperationCallback, OrderDetailCallback mOrderDetailCallback) {
        // getView inflates its own layout, so the resource id passed here is never used to build
        // rows.
        super(context, -1, objects);
        this.context = context;
        this.cartItems = objects;
        this.mCartOperationCallback = mCartOperationCallback;
        this.mOrderDetailCallback = mOrderDetailCallback;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and the recycled view is ignored, so the listeners
        // attached below never pile up on a reused view.
        View itemView = inflater.inflate(R.layout.lay_bill_details_list_item, parent,
                false);

        final TextView txtOrderDetailItemName = itemView.findViewById(R.id.txtOrderDetailItemName);
        final TextView txtOrderDetailItemQty = itemView.findViewById(R.id.txtOrderDetailItemQty);
        final EditText txtOrderDetailItemRate = itemView.findViewById(R.id.txtOrderDetailItemRate);
        final TextView txtOrderDetailItemAmount = itemView.findViewById(R.id.txtOrderDetailItemAmount);

        final ImageView btnProductAddToCart = itemView.findViewById(R.id.btnProductAddToCart);
        final ImageView btnProductReduceFromCart = itemView.findViewById(R.id.btnProductReduceFromCart);
        final CartItem cartItem = cartItems.get(position);
        final Product product = cartItem.getProduct();

        // The watcher is attached before the initial fill at the end of getView, so that fill's
        // setText on the rate also runs afterTextChanged and pushes the parsed rate into the cart
        // through changeItemPrice.
        txtOrderDetailItemRate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The typed text is parsed into a price that is stored on the item and sent to the
                // callback before anything is redrawn.
                Double price = GeneralMethods.getDoubleFromString(s.toString());
                cartItem.setItemUnitPrice(price);
                mCartOperationCallback.changeItemPrice(product, price);

                // Quantity is read back from the callback rather than from the item, because the
                // callback owns the cart quantity.
                Double qty = mCartOperationCallback.getCartQty(product);

                txtOrderDetailItemQty.setText(qty.toString());
                // The minus button is disabled at zero quantity, while the plus button always
                // stays enabled.
                if (qty > 0) {
                    btnProductAddToCart.setEnabled(true);
                    btnProductReduceFromCart.setEnabled(true);
                } else {
                    btnProductAddToCart.setEnabled(true);
                    btnProductReduceFromCart.setEnabled(false);
                }
                price = cartItem.getItemUnitPrice();

                // For example, a quantity of 3.0 at a rate of 12.5 gives a line amount of 37.5,
                // which is then formatted for display.
                Double amount = qty * price;

                txtOrderDetailItemAmount.setText(GeneralMethods.formatNumber(context, amount));
            }
        });

        btnProductAddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart is incremented first, and the new quantity is then read back so the row
                // shows what the cart actually holds.
                mCartOperationCallback.increaseCartItem(product);
                Double qty = mCartOperationCallback.getCartQty(product);

                txtOrderDetailItemQty.setText(qty.toString());
                if (qty > 0) {
                    btnProductAddToCart.setEnabled(true);
                    btnProductReduceFromCart.setEnabled(true);
                } else {
                    btnProductAddToCart.setEnabled(true);
                    btnProductReduceFromCart.setEnabled(false);
                }
                Double price = cartItem.getItemUnitPrice();

                Double amount = qty * price;


                // Writing the rate back into the EditText fires the watcher above, which sends the
                // parsed rate to changeItemPrice again.
                txtOrderDetailItemRate.setText(GeneralMethods.formatNumber(context, price));
                txtOrderDetailItemAmount.setText(GeneralMethods.formatNumber(context, amount));
            }
        });

        // This mirrors the plus handler, but removes one unit through reduceFromCart before
        // reading the quantity back.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCartOperationCallback.reduceFromCart(product);
                Double qty = mCartOperationCallback.getCartQty(product);

                txtOrderDetailItemQty.setText(qty.toString());
                if (qty > 0) {
                    btnProductAddToCart.setEnabled(true);
                    btnProductReduceFromCart.setEnabled(true);
                } else {
                    btnProductAddToCart.setEnabled(true);
                    btnProductReduceFromCart.setEnabled(false);
                }
                Double price = cartItem.getItemUnitPrice();

                Double amount = qty * price;


                txtOrderDetailItemRate.setText(GeneralMethods.formatNumber(context, price));
                txtOrderDetailItemAmount.setText(GeneralMethods.formatNumber(context, amount));
            }
        };
        btnProductReduceFromCart.setOnClickListener(clickListener);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap only reports the row's position and item; the cart itself is not changed.
                mOrderDetailCallback.setSelectedItem(position, cartItem);
            }
        });

        // Long press opens a dialog to edit the item's quantity and rate
        View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A new dialog is built on every long press. Its quantity and rate edits stay
                // local until the add button sends them to the cart.
                final Dialog dlgAddToCart = new Dialog(context);
                dlgAddToCart.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dlgAddToCart.setContentView(R.layout.layout_sale_select_product);

                int displayWidth = XeniaMobiApp.getApplication().getResources().getDisplayMetrics().widthPixels;
                // The dialog is 90% of the screen width; for example, 1080 px gives 972 px.
                dlgAddToCart.getWindow().setLayout((int) (displayWidth * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);

                ImageView imgSelectProductClose = dlgAddToCart.findViewById(R.id.imgSelectProductClose);
                imgSelectProductClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dlgAddToCart.dismiss();
                    }
                });

                final TextView lblProductName = dlgAddToCart.findViewById(R.id.lblProductName);
                final TextView lblProductCategory = dlgAddToCart.findViewById(R.id.lblProductCategory);
                final TextView lblProductQty = dlgAddToCart.findViewById(R.id.txtProductQty);
                final ImageView btnProductReduce = dlgAddToCart.findViewById(R.id.btnProductReduce);
                final ImageView btnProductAdd = dlgAddToCart.findViewById(R.id.btnProductAdd);
                final EditText txtProductPurchaseRate = dlgAddToCart.findViewById(R.id.txtProductPurchaseRate);
                final Button btnProductAddItem = dlgAddToCart.findViewById(R.id.btnProductAddItem);

                // With no product, the labels keep their layout defaults and the dialog opens
                // without the item's values.
                if (product != null) {

                    lblProductName.setText(product.getName());
                    lblProductCategory.setText(product.getCategoryName());
                    // A null quantity is shown as 0, so the dialog's counters always start from a
                    // number.
                    Double qty = cartItem.getItemQty() == null ? 0 : cartItem.getItemQty();

                    Double price = cartItem.getItemUnitPrice();

                    lblProductQty.setText(qty.toString());
                    txtProductPurchaseRate.setText(GeneralMethods.formatNumber(context, price));
                }
                btnProductAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A blank label counts as 0, and each press adds one; for example, "2.0"
                        // becomes "3.0".
                        Double current = lblProductQty.getText().toString().isEmpty() ? 0.0 : GeneralMethods.getDoubleFromString(lblProductQty.getText().toString());
                        current = current + 1;
                        lblProductQty.setText(current.toString());
                    }
                });

                btnProductReduce.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Double current = lblProductQty.getText().toString().isEmpty() ? 0.0 : GeneralMethods.getDoubleFromString(lblProductQty.getText().toString());
                        // The count only drops while it is above zero, so a press at 0 leaves the
                        // label unchanged.
                        if (current > 0) {
                            current = current - 1;
                            lblProductQty.setText(current.toString());
                        }
                    }
                });

                btnProductAddItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Blank fields count as 0. Any other text goes through Double.parseDouble,
                        // which throws NumberFormatException on text it cannot parse.
                        Double qty = Double.parseDouble(lblProductQty.getText().toString() != null && !lblProductQty.getText().toString().isEmpty() ? lblProductQty.getText().toString() : "0");

                        Double price = Double.parseDouble(txtProductPurchaseRate.getText().toString() != null && !txtProductPurchaseRate.getText().toString().isEmpty() ? txtProductPurchaseRate.getText().toString() : "0");

                        mCartOperationCallback.changeItemQuantityAndPrice(product, qty, price);


                        // The item is fetched again from the callback, and this local shadows the
                        // row's item. If the cart has no entry, quantity and price fall back to 0.
                        CartItem cartItem = mCartOperationCallback.getCartItem(product);
                        Double qtyPer = 0d;
                        Double disPer = 0d;
                        if (cartItem != null) {
                            qtyPer = cartItem.getItemQty() == null ? 0 : cartItem.getItemQty();
                            disPer = cartItem.getItemUnitPrice() == null ? 0 : cartItem.getItemUnitPrice();
                        }

                        txtOrderDetailItemQty.setText(qtyPer.toString());
                        if (qtyPer > 0) {
                            btnProductAddToCart.setEnabled(true);
                            btnProductReduceFromCart.setEnabled(true);
                        } else {
                            btnProductAddToCart.setEnabled(true);
                            btnProductReduceFromCart.setEnabled(false);
                        }

                        // The amount multiplies the read-back quantity by the price entered in the
                        // dialog; for example, 4 × 2.5 = 10.
                        Double amount = qtyPer * price;

                        // Setting the rate here also fires the row's watcher, which sends the
                        // price to changeItemPrice once more.
                        txtOrderDetailItemRate.setText(GeneralMethods.formatNumber(context, price));
                        txtOrderDetailItemAmount.setText(GeneralMethods.formatNumber(context, amount));
                        dlgAddToCart.dismiss();

                    }
                });

                // Cancelling by back press or outside touch is turned off, so only the close icon
                // or the add button dismisses the dialog.
                dlgAddToCart.setCanceledOnTouchOutside(false);
                dlgAddToCart.setCancelable(false);
                dlgAddToCart.show();
                // Returning true consumes the long press, so the row's tap handler does not also
                // fire.
                return true;
            }
        };
        itemView.setOnLongClickListener(longClickListener);

        // Without a product, the row keeps its layout defaults and the amount is not computed.
        if (product != null) {
            txtOrderDetailItemName.setText(cartItem.getItemName());
            Double qty = cartItem.getItemQty() == null ? 0 : cartItem.getItemQty();

            Double price = cartItem.getItemUnitPrice();
            // For example, a null quantity with a price of 9.99 shows 0.0 and an amount of 0.
            Double amount = qty * price;

            txtOrderDetailItemQty.setText(qty.toString());
            txtOrderDetailItemRate.setText(GeneralMethods.formatNumber(context, cartItem.getItemUnitPrice()));
            txtOrderDetailItemAmount.setText(GeneralMethods.formatNumber(context, amount));
        }

        return itemView;
    }

    /**
     * The result depends only on amount, rounded through GeneralMethods.roundOfDigitDecimalFormat.
     */
    public Double getBasePrice(Double amount, Double taxRate, Boolean flagTaxExempt) {
        Double basePrice = 0.00d;

        basePrice = GeneralMethods.roundOfDigitDecimalFormat(context, amount);

        return basePrice;
    }

    /**
     * Tax is 0 when exempt, and a null rate counts as 0; otherwise it is amount × rate / 100, e.g.
     * 200 at 5 gives 10, then rounded. flagTaxExempt must be non-null because it is unboxed.
     */
    public Double getTaxAmount(Double amount, Double taxRate, Boolean flagTaxExempt) {
        Double taxAmt = 0.00d;

        if (flagTaxExempt) {
            taxAmt = 0d;
        } else {
            taxAmt = amount * ((taxRate != null ? taxRate : 0d) / 100);
        }
        taxAmt = GeneralMethods.roundOfDigitDecimalFormat(context, taxAmt);

        return taxAmt;
    }

    /**
     * The net amount adds the unrounded tax and rounds once at the end, so it can differ from
     * adding getTaxAmount's rounded value; for example, 200 at 5 gives 210.
     */
    public Double getNetAmount(Double amount, Double taxRate, Boolean flagTaxExempt) {
        Double netAmt = 0.00d;
        Double taxAmt = 0.0d;
        if (flagTaxExempt) {
            taxAmt = 0d;
        } else {
            taxAmt = amount * ((taxRate != null ? taxRate : 0d) / 100);
        }

        netAmt = amount + taxAmt;

        netAmt = GeneralMethods.roundOfDigitDecimalFormat(context, netAmt);

        return netAmt;
    }


    /**
     * Implemented by the screen that owns the list, to learn which row was tapped.
     */
    public interface OrderDetailCallback {
        void setSelectedItem(int position, CartItem cartItem);
    }
}
