/*
 * Builds one row per purchase line item showing name, quantity, rate and amount, and passes row
 * actions to the PurchaseDetailCallback supplied by the owner. The plus and minus buttons and
 * edits to the rate field ask the callback to change the cart, then read the quantity back from it
 * and show amount as quantity times rate. A tap reports the selected position, and a long press
 * opens a modal dialog that writes quantity, tax flag, tax percentage and rate onto the line item
 * and closes once the callback accepts it. The three public price helpers share one tax rule: tax
 * is added on top only when the price does not already include it.
 */
package com.talvolio.app.xeniamobi.view.adpater;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.XeniaMobiApp;
import com.talvolio.app.xeniamobi.model.domain.PurchaseLineItem;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;

import java.util.List;

/**
 * Items are read from purchaseLineItems by position and their setters are called directly, so
 * every edit made here lands on the same objects the caller holds in its list.
 */
public class PurchaseDetailListAdapter extends ArrayAdapter<PurchaseLineItem> {
    private PurchaseDetailCallback mPurchaseDetailCallback;
    private final Context context;
    private final List<PurchaseLineItem> purchaseLineItems;

    /**
     * After each row change the adapter asks getPurchaseLineItemQty for the quantity to display,
     * so the owner's cart decides what the row shows. Of the boolean results, only addItemToCart's
     * is read here, to decide whether the dialog closes.
     */
    public interface PurchaseDetailCallback {
        Integer getPurchaseLineItemQty(PurchaseLineItem purchaseLineItem);
        boolean increasePurchaseLineItem(PurchaseLineItem purchaseLineItem);
        boolean reducePurchaseLineItem(PurchaseLineItem purchaseLineItem);
        boolean changeQuantity(PurchaseLineItem purchaseLineItem, Double quantity);
        boolean changeItemPrice(PurchaseLineItem purchaseLineItem, Double amount);
        boolean addItemToCart(PurchaseLineItem purchaseLineItem);
        void setSelectedItem(final int position, PurchaseLineItem purchaseLineItem);
    }

    public PurchaseDetailListAdapter(Context context, List<PurchaseLineItem> purchaseLineItems, PurchaseDetailCallback mPurchaseDetailCallback) {
        // The -1 layout id is never used, because getView below inflates its own row layout.
        super(context, -1, purchaseLineItems);

        this.context = context;
        this.purchaseLineItems = purchaseLineItems;
        this.mPurchaseDetailCallback = mPurchaseDetailCallback;
    }

    @Override
    public View getView(final int position,final View convertView,final ViewGroup parent) {
        final LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View purchaseListItemView = inflater.inflate(R.layout.lay_purchase_details_list_item, parent, false);

        final TextView txtPurchaseDetailItemName = (TextView) purchaseListItemView.findViewById(R.id.txtPurchaseDetailItemName);
        final TextView txtPurchaseDetailItemQty = (TextView) purchaseListItemView.findViewById(R.id.txtPurchaseDetailItemQty);
        final EditText txtPurchaseDetailItemRate = (EditText) purchaseListItemView.findViewById(R.id.txtPurchaseDetailItemRate);
        final TextView txtPurchaseDetailItemAmount = (TextView) purchaseListItemView.findViewById(R.id.txtPurchaseDetailItemAmount);
        final ImageView btnProductAddToCart = (ImageView) purchaseListItemView.findViewById(R.id.btnProductAddToCart);
        final ImageView btnProductReduceFromCart = (ImageView) purchaseListItemView.findViewById(R.id.btnProductReduceFromCart);

        // position must lie within the list; List.get throws for an index outside it.
        final PurchaseLineItem purchaseLineItem = purchaseLineItems.get(position);

        // The watcher is attached before the initial setText further down, so binding the row
        // already fires afterTextChanged and reports the displayed rate to changeItemPrice.
        txtPurchaseDetailItemRate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString();

                final Double changePrice = GeneralMethods.getDoubleFromString(value);

                // The rate is stored on the item first so that getPulRate below returns the typed
                // value when the amount is recomputed.
                purchaseLineItem.setPulRate(changePrice);

                mPurchaseDetailCallback.changeItemPrice(purchaseLineItem, changePrice);

                Integer quantity = mPurchaseDetailCallback.getPurchaseLineItemQty(purchaseLineItem);

                txtPurchaseDetailItemQty.setText(quantity.toString());

                // Add stays enabled in every case; reduce is enabled only while the quantity is
                // positive. For example, reducing from 1 gives 0 and disables reduce, so the row
                // cannot go below zero.
                if (quantity > 0) {
                    btnProductAddToCart.setEnabled(true);
                    btnProductReduceFromCart.setEnabled(true);
                } else {
                    btnProductAddToCart.setEnabled(true);
                    btnProductReduceFromCart.setEnabled(false);
                }

                final Double price = purchaseLineItem.getPulRate();
                // The Integer quantity is multiplied by the Double rate, e.g. 3 × 12.5 = 37.5,
                // which is then formatted for display.
                final Double amount = quantity * price;

                txtPurchaseDetailItemAmount.setText(GeneralMethods.formatNumber(context, amount));
            }
        });

        btnProductAddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback changes the quantity; the row only reflects whatever quantity the
                // callback reports afterwards.
                mPurchaseDetailCallback.increasePurchaseLineItem(purchaseLineItem);

                Integer quantity = mPurchaseDetailCallback.getPurchaseLineItemQty(purchaseLineItem);

                txtPurchaseDetailItemQty.setText(quantity.toString());

                if (quantity > 0) {
                    btnProductAddToCart.setEnabled(true);
                    btnProductReduceFromCart.setEnabled(true);
                } else {
                    btnProductAddToCart.setEnabled(true);
                    btnProductReduceFromCart.setEnabled(false);
                }

                final Double price = purchaseLineItem.getPulRate();
                final Double amount = quantity * price;

                // Rewriting the rate field fires the TextWatcher above again, which calls
                // changeItemPrice and recomputes the same quantity and amount a second time.
                txtPurchaseDetailItemRate.setText(GeneralMethods.formatNumber(context, price));
                txtPurchaseDetailItemAmount.setText(GeneralMethods.formatNumber(context, amount));
            }
        });

        btnProductReduceFromCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same flow as the add button, but the callback lowers the quantity; the reduce
                // button is disabled at zero so this normally runs only for positive quantities.
                mPurchaseDetailCallback.reducePurchaseLineItem(purchaseLineItem);

                Integer quantity = mPurchaseDetailCallback.getPurchaseLineItemQty(purchaseLineItem);

                txtPurchaseDetailItemQty.setText(quantity.toString());

                if (quantity > 0) {
                    btnProductAddToCart.setEnabled(true);
                    btnProductReduceFromCart.setEnabled(true);
                } else {
                    btnProductAddToCart.setEnabled(true);
                    btnProductReduceFromCart.setEnabled(false);
                }

                final Double price = purchaseLineItem.getPulRate();
                final Double amount = quantity * price;

                txtPurchaseDetailItemRate.setText(GeneralMethods.formatNumber(context, price));
                txtPurchaseDetailItemAmount.setText(GeneralMethods.formatNumber(context, amount));
            }
        });

        // A tap only reports position and item; any highlighting or selection state is kept by the
        // owner.
        purchaseListItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPurchaseDetailCallback.setSelectedItem(position, purchaseLineItem);
            }
        });

        // Long press opens a dialog to edit quantity, rate and tax of the line item
        purchaseListItemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final Dialog dlgAddToCart = new Dialog(context);
                dlgAddToCart.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dlgAddToCart.setContentView(R.layout.layout_purchase_select_product);

                // The dialog is 90% of the screen width, e.g. a 1080 px wide screen gives 972 px,
                // and its height wraps its content.
                DisplayMetrics metrics = XeniaMobiApp.getApplication().getResources().getDisplayMetrics();
                int width = (int)(metrics.widthPixels*0.9);
                int height = WindowManager.LayoutParams.WRAP_CONTENT;
                dlgAddToCart.getWindow().setLayout(width, height);

                ImageView imgSelectProductClose = dlgAddToCart.findViewById(R.id.imgSelectProductClose);
                final TextView lblProductName = dlgAddToCart.findViewById(R.id.lblProductName);
                final TextView lblProductCategory = dlgAddToCart.findViewById(R.id.lblProductCategory);
                final TextView lblProductQty = dlgAddToCart.findViewById(R.id.txtProductQty);
                final ImageView btnProductReduce = dlgAddToCart.findViewById(R.id.btnProductReduce);
                final ImageView btnProductAdd = dlgAddToCart.findViewById(R.id.btnProductAdd);
                final EditText txtProductPurchaseRate = dlgAddToCart.findViewById(R.id.txtProductPurchaseRate);
                final SwitchCompat swProductPriceIncludesTax = dlgAddToCart.findViewById(R.id.swProductPriceIncludesTax);
                final EditText txtProductTaxPercentage = dlgAddToCart.findViewById(R.id.txtProductTaxPercentage);
                final Button btnProductAddItem = dlgAddToCart.findViewById(R.id.btnProductAddItem);

                imgSelectProductClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dlgAddToCart.dismiss();
                    }
                });

                // The fields start from the item's current values; a null quantity, rate or tax
                // percentage shows as an empty field.
                if (purchaseLineItem != null) {
                    lblProductName.setText(purchaseLineItem.getPulItemName());
                    lblProductCategory.setText("");
                    lblProductQty.setText(purchaseLineItem.getPulQty() == null ? "" : "" + purchaseLineItem.getPulQty());
                    txtProductPurchaseRate.setText(purchaseLineItem.getPulRate() == null ? "" : "" + purchaseLineItem.getPulRate());
                    if (purchaseLineItem.getPulTaxIncl()) {
                        swProductPriceIncludesTax.setChecked(true);
                    } else {
                        swProductPriceIncludesTax.setChecked(false);
                    }
                    txtProductTaxPercentage.setText(purchaseLineItem.getPulTaxPer() == null ? "" : "" + purchaseLineItem.getPulTaxPer());
                }

                btnProductAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String valQty = lblProductQty.getText().toString();

                        // An empty field counts as 0, and the text is parsed as a double because a
                        // stored Double quantity is shown like "2.0". For example "2.0" becomes
                        // 3.0 and is displayed as "3".
                        Double qty = Double.parseDouble((valQty == null || valQty.equals("") ? "0" : valQty));

                        qty = qty + 1;

                        Integer integerQty = qty.intValue();

                        lblProductQty.setText(integerQty.toString());
                    }
                });

                btnProductReduce.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String valQty = lblProductQty.getText().toString();

                        Double qty = Double.parseDouble((valQty == null || valQty.equals("") ? "0" : valQty));

                        // The quantity never drops below zero: "0" stays "0", and "2.5" becomes
                        // 1.5, which intValue truncates to "1".
                        qty = (qty <= 0 ? 0 : (qty - 1));

                        Integer integerQty = qty.intValue();

                        lblProductQty.setText(integerQty.toString());
                    }
                });

                btnProductAddItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Empty fields default to 0; Double.parseDouble throws
                        // NumberFormatException if any field holds text that is not a number.
                        Double qty = Double.parseDouble((lblProductQty.getText().toString() != null && !lblProductQty.getText().toString().isEmpty()) ? lblProductQty.getText().toString() : "0");
                        Double taxPercentage = Double.parseDouble((txtProductTaxPercentage.getText().toString() != null && !txtProductTaxPercentage.getText().toString().isEmpty()) ? txtProductTaxPercentage.getText().toString() : "0");
                        Double rate = Double.parseDouble((txtProductPurchaseRate.getText().toString() != null && !txtProductPurchaseRate.getText().toString().isEmpty()) ? txtProductPurchaseRate.getText().toString() : "0");

                        // The values are written onto the item before the callback runs, so they
                        // stay on the item even when addItemToCart returns false and the dialog
                        // stays open.
                        purchaseLineItem.setPulQty(qty);
                        purchaseLineItem.setPulTaxIncl(swProductPriceIncludesTax.isChecked());
                        purchaseLineItem.setPulTaxPer(taxPercentage);
                        purchaseLineItem.setPulRate(rate);

                        if (mPurchaseDetailCallback.addItemToCart(purchaseLineItem)) {
                            dlgAddToCart.dismiss();
                        }
                    }
                });

                // Back presses and outside touches do not close the dialog; only the close icon or
                // an accepted add dismisses it.
                dlgAddToCart.setCanceledOnTouchOutside(false);
                dlgAddToCart.setCancelable(false);
                dlgAddToCart.show();
                return true;
            }
        });


        txtPurchaseDetailItemName.setText(purchaseLineItem.getPulItemName());

        // A null quantity is treated as 0. The first binding shows it through Double.toString,
        // e.g. "2.0", while the button handlers show Integer text such as "2".
        final Double quantity = (purchaseLineItem.getPulQty() == null ? 0 : purchaseLineItem.getPulQty());
        final Double price = purchaseLineItem.getPulRate();
        final Double amount = quantity * price;

        txtPurchaseDetailItemQty.setText(quantity.toString());
        // This setText triggers the rate TextWatcher, so binding a row calls changeItemPrice and
        // getPurchaseLineItemQty before the row appears.
        txtPurchaseDetailItemRate.setText(GeneralMethods.formatNumber(context, purchaseLineItem.getPulRate()));
        txtPurchaseDetailItemAmount.setText(GeneralMethods.formatNumber(context, amount));

        return purchaseListItemView;
    }

    /**
     * The result is taxableAmount rounded by GeneralMethods; taxPercentage and isTaxIncludes do
     * not change it.
     */
    public Double getBasePrice(Double taxableAmount, Double taxPercentage, Boolean isTaxIncludes) {
        Double basePrice = 0.0;

        basePrice = taxableAmount;

        return GeneralMethods.roundOfDigitDecimalFormat(context, basePrice);
    }

    /**
     * Tax is computed only when the price excludes tax, and a null percentage counts as 0. For
     * example 200 at 5% excluded gives 10; with tax included the result is 0.
     */
    public Double getTaxAmount(Double taxableAmount, Double taxPercentage, Boolean isTaxIncludes) {
        Double taxAmount = 0.0;

        if (!isTaxIncludes) {
            Double taxpercentage = taxPercentage == null ? 0.0 : taxPercentage;
            taxAmount = (taxableAmount * (taxpercentage / 100));
        }

        return GeneralMethods.roundOfDigitDecimalFormat(context, taxAmount);
    }

    /**
     * The net amount is the taxable amount plus the tax from the same rule as getTaxAmount. For
     * example 200 at 5% excluded gives 210, and with tax included it stays 200.
     */
    public Double getNetAmount(Double taxableAmount, Double taxPercentage, Boolean isTaxIncludes) {
        Double taxAmount = 0.0;
        Double totalAmount = 0.0;

        if (!isTaxIncludes) {
            Double taxpercentage = taxPercentage == null ? 0.0 : taxPercentage;
            taxAmount = (taxableAmount * (taxpercentage / 100));
        }

        totalAmount = taxableAmount + taxAmount;

        return GeneralMethods.roundOfDigitDecimalFormat(context, totalAmount);
    }
}
