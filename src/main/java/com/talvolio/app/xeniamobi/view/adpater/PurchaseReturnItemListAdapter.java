/*
 * Shows purchase return line items in a RecyclerView and lets the user edit or remove each one in
 * a modal dialog. Each row shows the item name, the total, quantity times the pre-tax unit rate,
 * and the tax, discount and cess figures; the cess sections are shown or hidden by company
 * settings that are read once, in the constructor. Tapping a row opens a dialog filled from that
 * line item. In the dialog, the quantity buttons, the scale button and text watchers on the fields
 * recompute the tax, discount and cess amounts as the user edits. Saving writes the recomputed
 * values back into the same line-item object held in the list, then asks the host callback to
 * accept it. The callback also decides whether the dialog closes, removes items by uid, decides
 * whether KF cess applies to a tax rate, and supplies scale weights.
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

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.XeniaMobiApp;
import com.talvolio.app.xeniamobi.model.dictionary.IndicatorStatus;
import com.talvolio.app.xeniamobi.model.domain.PurchaseReturnLineItem;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Rows are bound by position from purchaseReturnList. The click dialog reads from the same list,
 * and saving modifies its entries in place, so the adapter and its caller share one list of line
 * items.
 */
public class PurchaseReturnItemListAdapter extends RecyclerView.Adapter<PurchaseReturnItemListAdapter.PurchaseReturnItemViewHolder> {
    /**
     * Replaced by the map passed to the constructor. It is read only there, to derive the two cess
     * flags.
     */
    HashMap<String, String> companySettingsMap = new HashMap<>();
    /**
     * These flags are fixed when the adapter is built. A change to the company settings is not
     * picked up until a new adapter is created. Each flag drives the visibility of its section
     * both in the rows and in the dialog.
     */
    Boolean isKFCessEnabled, isCessEnabled;
    /**
     * Set in the constructor from the weighing machine setting. The dialog compares it with
     * IndicatorStatus.YES to decide whether the weight-read button appears for weighing items.
     */
    Integer isWeighingScaleEnabled = 0;
    /**
     * The list is held by reference, not copied. getItemCount treats a null list as empty, and the
     * dialog looks entries up by adapter position when a row is tapped.
     */
    private List<PurchaseReturnLineItem> purchaseReturnList;
    /**
     * This context is used for number formatting, for the price calculations in GeneralMethods,
     * for creating the edit dialog, and for showing the invalid-quantity toast.
     */
    private final Context context;

    /**
     * The host implements this callback. It owns any change to the list beyond editing fields, and
     * it decides whether the dialog may close.
     */
    public interface PurchaseReturnItemListCallback {
        /**
         * Receives the line item after the save handler has already written the new values into
         * it. Returning true closes the dialog. Returning false leaves it open, but the item's
         * fields keep the new values.
         */
        boolean updatePurchaseReturnLineItem(PurchaseReturnLineItem purchaseReturnLineItem);

        /**
         * Gets the item's uid, not its position. Returning true closes the dialog. The adapter
         * itself does not remove anything from the list.
         */
        boolean removeItem(String itemUid);

        /**
         * Consulted only while KF cess is enabled: when the dialog opens, each time the tax
         * percentage field changes while focused, and again on save. A true result uses
         * GeneralMethods.getKFCessPerc(); false forces 0.0.
         */
        Boolean isKFCessApplicable(Double taxPer);

        /**
         * A null result means no reading was taken. The weight-read handler then leaves the
         * quantity and the figures unchanged.
         */
        Double scanWeight();
    }

    /**
     * Called without a null check whenever the dialog needs it, so it must be set for the dialog
     * to be used.
     */
    private PurchaseReturnItemListCallback mPurchaseReturnItemListCallback;

    /**
     * The settings map must be assigned before the two flag lookups below, because both lookups
     * read this.companySettingsMap rather than the parameter.
     */
    public PurchaseReturnItemListAdapter(Context frContext, List<PurchaseReturnLineItem> frPurchaseReturnList, PurchaseReturnItemListCallback frPurchaseReturnItemListCallback, HashMap<String, String> companySettingsMap) {
        context = frContext;
        purchaseReturnList = frPurchaseReturnList;
        mPurchaseReturnItemListCallback = frPurchaseReturnItemListCallback;
        this.companySettingsMap = companySettingsMap;
        this.isKFCessEnabled = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "ENABLE_KF_CESS");
        this.isCessEnabled = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "ENABLE_CESS");
        // Unlike the cess flags, the weighing scale setting comes from SettingService and not from
        // the company settings map.
        isWeighingScaleEnabled = SettingService.isWeighingMachineEnabled();
    }

    /**
     * Inflates one row per holder. attachToRoot is false because RecyclerView adds the view to the
     * parent itself.
     */
    @NonNull
    @Override
    public PurchaseReturnItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lay_purchase_return_item_list_item, parent, false);
        return new PurchaseReturnItemListAdapter.PurchaseReturnItemViewHolder(v);
    }

    /**
     * Every bind sets the cess sections to either VISIBLE or GONE, because a recycled holder keeps
     * whatever visibility it had for an earlier row.
     */
    @Override
    public void onBindViewHolder(@NonNull PurchaseReturnItemListAdapter.PurchaseReturnItemViewHolder holder, int position) {
        PurchaseReturnLineItem purchaseReturn = purchaseReturnList.get(position);
        if (isKFCessEnabled) {
            holder.layPurchaseReturnItemKFCess.setVisibility(View.VISIBLE);
        } else {
            holder.layPurchaseReturnItemKFCess.setVisibility(View.GONE);
        }
        if (isCessEnabled) {
            holder.layPurchaseReturnItemCess.setVisibility(View.VISIBLE);
        } else {
            holder.layPurchaseReturnItemCess.setVisibility(View.GONE);
        }

        holder.lblPurchaseReturnItemName.setText(purchaseReturn.getPrlItemName());
        holder.lblPurchaseReturnItemTotal.setText(GeneralMethods.formatNumber(context, purchaseReturn.getPrlAmount()));
        // The stored rate may include tax. getBasePrice uses the item's own tax-inclusive flag and
        // tax percentage so the subtotal shows a pre-tax unit rate. The gross amount is the stored
        // value, not recomputed here.
        Double baseRate = GeneralMethods.getBasePrice(context, purchaseReturn.getPrlRate(), purchaseReturn.getPrlTaxPer(), purchaseReturn.getPrlTaxIncl());
        // The quantity is concatenated as a Double, so 2 appears as "2.0". Only the rate and the
        // gross amount go through formatNumber.
        holder.lblPurchaseReturnItemSubTotal.setText(purchaseReturn.getPrlQty() + " x " + GeneralMethods.formatNumber(context, baseRate) + " = " + GeneralMethods.formatNumber(context, purchaseReturn.getPrlGrossAmount()));
        // getPrlTaxIncl() is unboxed for the label, so the row shows "Incl" or "Excl" from the
        // stored flag. The percentage is printed raw, such as "18.0%".
        holder.lblPurchaseReturnItemTaxPer.setText("Tax(" + (purchaseReturn.getPrlTaxIncl() ? "Incl" : "Excl") + "): " + (purchaseReturn.getPrlTaxPer()) + "%");
        holder.lblPurchaseReturnItemTaxAmount.setText(GeneralMethods.formatNumber(context, purchaseReturn.getPrlTaxAmount()) + "");
        holder.lblPurchaseReturnItemDisPer.setText("Disc: " + (purchaseReturn.getPrlDiscountPer()) + "%");
        holder.lblPurchaseReturnItemDisAmount.setText(GeneralMethods.formatNumber(context, purchaseReturn.getPrlDiscount()) + "");
        // The percentage labels print the stored percentage raw. The amount labels next to them go
        // through formatNumber.
        holder.lblPurchaseReturnItemKFCessPer.setText("KF Cess: " + (purchaseReturn.getPrlKFCessPer()) + "%");
        holder.lblPurchaseReturnItemKFCessAmount.setText(GeneralMethods.formatNumber(context, purchaseReturn.getPrlKFCessAmount()) + "");
        holder.lblPurchaseReturnItemCessPer.setText("Cess: " + (purchaseReturn.getPrlCessPer()) + "%");
        holder.lblPurchaseReturnItemCessAmount.setText(GeneralMethods.formatNumber(context, purchaseReturn.getPrlCessAmount()) + "");
        // The additional cess line reads quantity, then per-unit rate, then stored amount. For a
        // quantity of 3.0 and a rate of 2.5, it shows 3.0 x (2.5 formatted) = (7.5 formatted),
        // because save stores qty times rate.
        holder.lblPurchaseReturnItemAddCessAmount.setText(purchaseReturn.getPrlQty() + " x " + GeneralMethods.formatNumber(context, purchaseReturn.getPrlAddCessRate()) + " = " + GeneralMethods.formatNumber(context, purchaseReturn.getPrlAddCessAmount()));
        // The tax section is set visible on every bind, whatever the cess settings are.
        holder.layPurchaseReturnTax.setVisibility(View.VISIBLE);
    }


    /**
     * A null list counts as zero rows, so the adapter can be built before data is available.
     */
    @Override
    public int getItemCount() {
        return (purchaseReturnList == null) ? 0 : purchaseReturnList.size();
    }

    /**
     * This is an inner, non-static class, so the click handler can read the adapter's context,
     * flags, list and callback directly.
     */
    public class PurchaseReturnItemViewHolder extends RecyclerView.ViewHolder {

        public TextView lblPurchaseReturnItemName, lblPurchaseReturnItemTotal, lblPurchaseReturnItemSubTotal, lblPurchaseReturnItemDisPer, lblPurchaseReturnItemDisAmount, lblPurchaseReturnItemTaxPer, lblPurchaseReturnItemTaxAmount, lblPurchaseReturnItemKFCessPer, lblPurchaseReturnItemKFCessAmount,
                lblPurchaseReturnItemCessPer, lblPurchaseReturnItemCessAmount, lblPurchaseReturnItemAddCessAmount;
        public RelativeLayout layPurchaseReturnItemKFCess, layPurchaseReturnTax;
        public LinearLayout layPurchaseReturnItemCess;

        /**
         * All row views are looked up once, when the holder is created. The click listener is also
         * set here, once per holder, so the tapped item is found from the holder's current adapter
         * position at click time, not at bind time.
         */
        public PurchaseReturnItemViewHolder(View view) {
            super(view);
            layPurchaseReturnItemKFCess = view.findViewById(R.id.layPurchaseReturnItemKFCess);
            layPurchaseReturnItemCess = view.findViewById(R.id.layPurchaseReturnItemCess);
            layPurchaseReturnTax = view.findViewById(R.id.layPurchaseReturnTax);
            lblPurchaseReturnItemName = view.findViewById(R.id.lblPurchaseReturnItemName);
            lblPurchaseReturnItemTotal = view.findViewById(R.id.lblPurchaseReturnItemTotal);
            lblPurchaseReturnItemSubTotal = view.findViewById(R.id.lblPurchaseReturnItemSubTotal);
            lblPurchaseReturnItemDisPer = view.findViewById(R.id.lblPurchaseReturnItemDisPer);
            lblPurchaseReturnItemDisAmount = view.findViewById(R.id.lblPurchaseReturnItemDisAmount);
            lblPurchaseReturnItemTaxPer = view.findViewById(R.id.lblPurchaseReturnItemTaxPer);
            lblPurchaseReturnItemTaxAmount = view.findViewById(R.id.lblPurchaseReturnItemTaxAmount);
            lblPurchaseReturnItemKFCessPer = view.findViewById(R.id.lblPurchaseReturnItemKFCessPer);
            lblPurchaseReturnItemKFCessAmount = view.findViewById(R.id.lblPurchaseReturnItemKFCessAmount);
            lblPurchaseReturnItemCessPer = view.findViewById(R.id.lblPurchaseReturnItemCessPer);
            lblPurchaseReturnItemCessAmount = view.findViewById(R.id.lblPurchaseReturnItemCessAmount);
            lblPurchaseReturnItemAddCessAmount = view.findViewById(R.id.lblPurchaseReturnItemAddCessAmount);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new dialog is built on every tap, and all of its listeners are captured
                    // anew for the tapped item.
                    final Dialog dlgAddToCart = new Dialog(context);
                    dlgAddToCart.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dlgAddToCart.setContentView(R.layout.layout_sale_select_product_detailed);

                    // The dialog is 90% of the screen width, taken from the application's display
                    // metrics. On a 1080 px wide screen that gives (int) 972.0 = 972 px. The
                    // height wraps the content.
                    int width = (int) (XeniaMobiApp.getApplication().getResources().getDisplayMetrics().widthPixels * 0.9);
                    int height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    // The layout is set after setContentView, so it applies to the window that now
                    // holds the content.
                    dlgAddToCart.getWindow().setLayout(width, height);

                    // The close icon dismisses without saving. Nothing typed in the dialog reaches
                    // the line item unless the save handler runs.
                    ImageView imgSelectProductClose = dlgAddToCart.findViewById(R.id.imgSelectProductClose);
                    imgSelectProductClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dlgAddToCart.dismiss();
                        }
                    });
                    TextView lblProductName = dlgAddToCart.findViewById(R.id.lblProductName);
                    TextView lblProductCategory = dlgAddToCart.findViewById(R.id.lblProductCategory);
                    TextView lblProductStock = dlgAddToCart.findViewById(R.id.lblProductStock);
                    // The quantity field. The plus, minus and weight buttons all write to it, and
                    // its text watcher recalculates only while the field has focus.
                    TextView lblProductQty = dlgAddToCart.findViewById(R.id.txtProductQty);
                    ImageView btnProductReduce = dlgAddToCart.findViewById(R.id.btnProductReduce);
                    ImageView btnProductAdd = dlgAddToCart.findViewById(R.id.btnProductAdd);
                    ImageView btnProductWeightRead = dlgAddToCart.findViewById(R.id.btnProductWeightRead);
                    EditText txtProductRate = dlgAddToCart.findViewById(R.id.txtProductRate);
                    SwitchCompat swProductPriceIncludesTax = dlgAddToCart.findViewById(R.id.swProductPriceIncludesTax);
                    EditText txtProductTaxPercentage = dlgAddToCart.findViewById(R.id.txtProductTaxPercentage);
                    EditText txtProductTax = dlgAddToCart.findViewById(R.id.txtProductTax);
                    EditText txtProductDiscPercentage = dlgAddToCart.findViewById(R.id.txtProductDiscPercentage);
                    EditText txtProductDisc = dlgAddToCart.findViewById(R.id.txtProductDisc);
                    EditText txtProductKFCessPercentage = dlgAddToCart.findViewById(R.id.txtProductKFCessPercentage);
                    EditText txtProductKFCess = dlgAddToCart.findViewById(R.id.txtProductKFCess);
                    RelativeLayout layTaxContainer = dlgAddToCart.findViewById(R.id.layTaxContainer);
                    RelativeLayout layProductKFCess = dlgAddToCart.findViewById(R.id.layProductKFCess);
                    RelativeLayout layProductCess = dlgAddToCart.findViewById(R.id.layProductCess);
                    RelativeLayout layProductAddCess = dlgAddToCart.findViewById(R.id.layProductAddCess);

                    // All optional sections start hidden. The stock label and the weight button
                    // stay hidden unless the code below reveals them.
                    layProductKFCess.setVisibility(View.GONE);
                    layProductCess.setVisibility(View.GONE);
                    layProductAddCess.setVisibility(View.GONE);
                    lblProductStock.setVisibility(View.GONE);
                    btnProductWeightRead.setVisibility(View.GONE);

                    if (isKFCessEnabled) {
                        layProductKFCess.setVisibility(View.VISIBLE);
                    }
                    // One setting controls both the percentage cess row and the per-unit
                    // additional cess row.
                    if (isCessEnabled) {
                        layProductCess.setVisibility(View.VISIBLE);
                        layProductAddCess.setVisibility(View.VISIBLE);
                    }

                    EditText txtProductCessPercentage = dlgAddToCart.findViewById(R.id.txtProductCessPercentage);
                    EditText txtProductCess = dlgAddToCart.findViewById(R.id.txtProductCess);
                    EditText txtProductAddCessRate = dlgAddToCart.findViewById(R.id.txtProductAddCessRate);
                    EditText txtProductAddCess = dlgAddToCart.findViewById(R.id.txtProductAddCess);
                    Button btnProductAddItem = dlgAddToCart.findViewById(R.id.btnProductAddItem);
                    Button btnProductDeleteItem = dlgAddToCart.findViewById(R.id.btnProductDeleteItem);

                    //Set Item details
                    PurchaseReturnLineItem purchaseReturnItem = purchaseReturnList.get(getAdapterPosition());
                    // The line item is taken from the list at the holder's current position. If it
                    // is null, nothing is filled in and no figures are computed, but the button
                    // handlers are still attached and refer to the same variable.
                    if (purchaseReturnItem != null) {
                        lblProductName.setText(purchaseReturnItem.getPrlItemName());
                        lblProductCategory.setText("");
                        // A null stored value becomes empty text. Each calculation below reads
                        // empty text as "0.0".
                        lblProductQty.setText(purchaseReturnItem.getPrlQty() == null ? "" : "" + purchaseReturnItem.getPrlQty());
                        txtProductRate.setText(purchaseReturnItem.getPrlRate() == null ? "" : "" + purchaseReturnItem.getPrlRate());
                        // A null tax-inclusive flag leaves the switch off, so the item is priced
                        // as tax-exclusive in this dialog.
                        if (purchaseReturnItem.getPrlTaxIncl() == null) {
                            swProductPriceIncludesTax.setChecked(false);
                        } else {
                            if (purchaseReturnItem.getPrlTaxIncl()) {
                                swProductPriceIncludesTax.setChecked(true);
                            } else {
                                swProductPriceIncludesTax.setChecked(false);
                            }
                        }
                        txtProductTaxPercentage.setText(purchaseReturnItem.getPrlTaxPer() == null ? "" : "" + purchaseReturnItem.getPrlTaxPer());
                        txtProductDiscPercentage.setText(purchaseReturnItem.getPrlDiscountPer() == null ? "" : "" + purchaseReturnItem.getPrlDiscountPer());
                        // The KF cess percentage is not taken from the stored item. It is worked
                        // out again: getKFCessPerc() when the feature is enabled and the callback
                        // accepts the item's tax percentage, otherwise 0.0.
                        if (isKFCessEnabled) {
                            if (mPurchaseReturnItemListCallback.isKFCessApplicable(purchaseReturnItem.getPrlTaxPer())) {
                                txtProductKFCessPercentage.setText("" + GeneralMethods.getKFCessPerc());
                            } else {
                                txtProductKFCessPercentage.setText("0.0");
                            }
                        } else {
                            txtProductKFCessPercentage.setText("0.0");
                        }
                        // When cess is disabled, both cess inputs are set to 0.0. The cess
                        // percentage then adds nothing to the tax total, and qty times 0.0 gives
                        // no additional cess.
                        if (isCessEnabled) {
                            txtProductCessPercentage.setText(purchaseReturnItem.getPrlCessPer() == null ? "" : "" + purchaseReturnItem.getPrlCessPer());
                            txtProductAddCessRate.setText(purchaseReturnItem.getPrlAddCessRate() == null ? "" : "" + purchaseReturnItem.getPrlAddCessRate());
                        } else {
                            txtProductCessPercentage.setText("0.0");
                            txtProductAddCessRate.setText("0.0");
                        }
                        // Weighing items get their quantity from the scale, so the plus and minus
                        // buttons are hidden. The weight button appears only if the scale setting
                        // equals IndicatorStatus.YES. Other items get plus and minus and never the
                        // weight button.
                        if (purchaseReturnItem.getProduct() != null && purchaseReturnItem.getProduct().getIsWeighingItem()) {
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

                        //region Calculate Form details for Selected Item
                        Double disPer = GeneralMethods.getDoubleFromString((txtProductDiscPercentage.getText().toString() != null && !txtProductDiscPercentage.getText().toString().isEmpty()) ? txtProductDiscPercentage.getText().toString() : "0.0");
                        Double qty = GeneralMethods.getDoubleFromString((lblProductQty.getText().toString() != null && !lblProductQty.getText().toString().isEmpty()) ? lblProductQty.getText().toString() : "0.0");
                        Double rate = GeneralMethods.getDoubleFromString((txtProductRate.getText().toString() != null && !txtProductRate.getText().toString().isEmpty()) ? txtProductRate.getText().toString() : "0.0");
                        Double taxPer = GeneralMethods.getDoubleFromString((txtProductTaxPercentage.getText().toString() != null && !txtProductTaxPercentage.getText().toString().isEmpty()) ? txtProductTaxPercentage.getText().toString() : "0.0");
                        Double kfCess = GeneralMethods.getDoubleFromString((txtProductKFCessPercentage.getText().toString() != null && !txtProductKFCessPercentage.getText().toString().isEmpty()) ? txtProductKFCessPercentage.getText().toString() : "0.0");
                        Double cess = GeneralMethods.getDoubleFromString((txtProductCessPercentage.getText().toString() != null && !txtProductCessPercentage.getText().toString().isEmpty()) ? txtProductCessPercentage.getText().toString() : "0.0");
                        Double addCessRate = GeneralMethods.getDoubleFromString((txtProductAddCessRate.getText().toString() != null && !txtProductAddCessRate.getText().toString().isEmpty()) ? txtProductAddCessRate.getText().toString() : "0.0");

                        Double taxAmount = 0.0, discAmount = 0.0, netAmount = 0.0, totalAmount = 0.0, kfCessAmount = 0.0, cessAmount = 0.0;
                        // Additional cess is a fixed amount per unit times the quantity. For
                        // example, 3 units at 2.5 give 7.5. It is added to the total and is not a
                        // percentage of price.
                        Double addCessAmount = qty * addCessRate;
                        Double basePrice = 0.0;
                        // When the rate includes tax, the additional cess is taken out of the
                        // gross first. The base is then extracted using tax, KF cess and cess
                        // together. For example, 3 x 100 - 7.5 = 292.5 is extracted at 18 + 1 + 0
                        // = 19%. The discount applies after extraction, and tax is then charged on
                        // the net as exclusive.
                        if (swProductPriceIncludesTax.isChecked()) {
                            basePrice = (qty * rate) - addCessAmount;

                            double totalTaxPercentage = taxPer + kfCess + cess;

                            //Calculate Base Price from Rate and TaxPer
                            basePrice = GeneralMethods.getBasePrice(context, basePrice, totalTaxPercentage, true);

                            //Calculate Disc Amount
                            discAmount = GeneralMethods.getDiscountAmount(context, basePrice, disPer);

                            //Calculate Net Amount
                            netAmount = basePrice - discAmount;

                            //Calculate Tax Amount
                            taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPer, false);

                        } else {
                            // When the rate excludes tax, the base is simply qty times rate, for
                            // example 2 x 50 = 100, and the additional cess is not subtracted. The
                            // discount and tax steps match the inclusive branch.
                            basePrice = (qty * rate);

                            //Calculate Disc Amount
                            discAmount = GeneralMethods.getDiscountAmount(context, basePrice, disPer);

                            //Calculate Net Amount
                            netAmount = basePrice - discAmount;

                            //Calculate Tax Amount
                            taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPer, false);
                        }

                        //calculate KF Cess
                        kfCessAmount = GeneralMethods.getKFCess(context, netAmount, kfCess);
                        // Cess, like KF cess on the line above, is a percentage of the discounted
                        // net amount, not of the gross or the base.
                        cessAmount = GeneralMethods.getCessAmount(context, netAmount, cess);

                        //update from controls
                        txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                        // The results only fill the read-out fields. The line item is not changed
                        // until the save button runs.
                        txtProductDisc.setText(GeneralMethods.formatNumber(context, discAmount));
                        txtProductKFCess.setText(GeneralMethods.formatNumber(context, kfCessAmount));
                        txtProductCess.setText(GeneralMethods.formatNumber(context, cessAmount));
                        txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                        //endregion
                    }
                    // The plus button adds one unit and recalculates itself. The quantity watcher
                    // does not run for this change, because the quantity field does not have focus
                    // when the button is tapped.
                    btnProductAdd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This uses Double.valueOf directly, so text that is not a number
                            // throws NumberFormatException, unlike the getDoubleFromString reads
                            // below. Empty text counts as 0.0, so "" becomes 1.0 and "2.0" becomes
                            // 3.0.
                            Double qty = Double.valueOf((lblProductQty.getText().toString().isEmpty()) ? "0.0" : lblProductQty.getText().toString()) + 1;
                            lblProductQty.setText(qty.toString());

                            Double disPer = GeneralMethods.getDoubleFromString((txtProductDiscPercentage.getText().toString() != null && !txtProductDiscPercentage.getText().toString().isEmpty()) ? txtProductDiscPercentage.getText().toString() : "0.0");
                            // The quantity is read back from the field after setText, through the
                            // same helper every other path uses, so all paths get the figure the
                            // same way.
                            qty = GeneralMethods.getDoubleFromString((lblProductQty.getText().toString() != null && !lblProductQty.getText().toString().isEmpty()) ? lblProductQty.getText().toString() : "0.0");
                            Double rate = GeneralMethods.getDoubleFromString((txtProductRate.getText().toString() != null && !txtProductRate.getText().toString().isEmpty()) ? txtProductRate.getText().toString() : "0.0");
                            Double taxPer = GeneralMethods.getDoubleFromString((txtProductTaxPercentage.getText().toString() != null && !txtProductTaxPercentage.getText().toString().isEmpty()) ? txtProductTaxPercentage.getText().toString() : "0.0");
                            Double kfCess = GeneralMethods.getDoubleFromString((txtProductKFCessPercentage.getText().toString() != null && !txtProductKFCessPercentage.getText().toString().isEmpty()) ? txtProductKFCessPercentage.getText().toString() : "0.0");
                            Double cess = GeneralMethods.getDoubleFromString((txtProductCessPercentage.getText().toString() != null && !txtProductCessPercentage.getText().toString().isEmpty()) ? txtProductCessPercentage.getText().toString() : "0.0");
                            Double addCessRate = GeneralMethods.getDoubleFromString((txtProductAddCessRate.getText().toString() != null && !txtProductAddCessRate.getText().toString().isEmpty()) ? txtProductAddCessRate.getText().toString() : "0.0");

                            Double taxAmount = 0.0, discAmount = 0.0, netAmount = 0.0, totalAmount = 0.0, kfCessAmount = 0.0, cessAmount = 0.0;
                            Double addCessAmount = qty * addCessRate;
                            Double basePrice = 0.0;
                            if (swProductPriceIncludesTax.isChecked()) {
                                basePrice = (qty * rate) - addCessAmount;

                                double totalTaxPercentage = taxPer + kfCess + cess;

                                //Calculate Base Price from Rate and TaxPer
                                basePrice = GeneralMethods.getBasePrice(context, basePrice, totalTaxPercentage, true);

                                //Calculate Disc Amount
                                discAmount = GeneralMethods.getDiscountAmount(context, basePrice, disPer);

                                //Calculate Net Amount
                                netAmount = basePrice - discAmount;

                                //Calculate Tax Amount
                                taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPer, false);

                            } else {
                                basePrice = (qty * rate);

                                //Calculate Disc Amount
                                discAmount = GeneralMethods.getDiscountAmount(context, basePrice, disPer);

                                //Calculate Net Amount
                                netAmount = basePrice - discAmount;

                                //Calculate Tax Amount
                                taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPer, false);
                            }

                            //calculate KF Cess
                            kfCessAmount = GeneralMethods.getKFCess(context, netAmount, kfCess);
                            cessAmount = GeneralMethods.getCessAmount(context, netAmount, cess);

                            //update from controls
                            txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                            txtProductDisc.setText(GeneralMethods.formatNumber(context, discAmount));
                            txtProductKFCess.setText(GeneralMethods.formatNumber(context, kfCessAmount));
                            txtProductCess.setText(GeneralMethods.formatNumber(context, cessAmount));
                            txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                        }
                    });

                    // The minus button takes one unit only while the quantity is above zero, so
                    // 1.0 becomes 0.0 and a value of 0.0 stays as it is. The figures are
                    // recalculated either way.
                    btnProductReduce.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Empty text counts as 0.0. As in the plus handler, non-numeric text
                            // makes Double.valueOf throw.
                            Double qty = Double.valueOf((lblProductQty.getText().toString().isEmpty()) ? "0.0" : lblProductQty.getText().toString());
                            if (qty > 0) {
                                qty = qty - 1;
                                lblProductQty.setText(qty.toString());
                            }

                            Double disPer = GeneralMethods.getDoubleFromString((txtProductDiscPercentage.getText().toString() != null && !txtProductDiscPercentage.getText().toString().isEmpty()) ? txtProductDiscPercentage.getText().toString() : "0.0");
                            // The quantity is read again after any change, so the calculation uses
                            // the decremented value shown in the field.
                            qty = GeneralMethods.getDoubleFromString((lblProductQty.getText().toString() != null && !lblProductQty.getText().toString().isEmpty()) ? lblProductQty.getText().toString() : "0.0");
                            Double rate = GeneralMethods.getDoubleFromString((txtProductRate.getText().toString() != null && !txtProductRate.getText().toString().isEmpty()) ? txtProductRate.getText().toString() : "0.0");
                            Double taxPer = GeneralMethods.getDoubleFromString((txtProductTaxPercentage.getText().toString() != null && !txtProductTaxPercentage.getText().toString().isEmpty()) ? txtProductTaxPercentage.getText().toString() : "0.0");
                            Double kfCess = GeneralMethods.getDoubleFromString((txtProductKFCessPercentage.getText().toString() != null && !txtProductKFCessPercentage.getText().toString().isEmpty()) ? txtProductKFCessPercentage.getText().toString() : "0.0");
                            Double cess = GeneralMethods.getDoubleFromString((txtProductCessPercentage.getText().toString() != null && !txtProductCessPercentage.getText().toString().isEmpty()) ? txtProductCessPercentage.getText().toString() : "0.0");
                            Double addCessRate = GeneralMethods.getDoubleFromString((txtProductAddCessRate.getText().toString() != null && !txtProductAddCessRate.getText().toString().isEmpty()) ? txtProductAddCessRate.getText().toString() : "0.0");

                            Double taxAmount = 0.0, discAmount = 0.0, netAmount = 0.0, totalAmount = 0.0, kfCessAmount = 0.0, cessAmount = 0.0;
                            Double addCessAmount = qty * addCessRate;
                            Double basePrice = 0.0;
                            if (swProductPriceIncludesTax.isChecked()) {
                                basePrice = (qty * rate) - addCessAmount;

                                double totalTaxPercentage = taxPer + kfCess + cess;

                                //Calculate Base Price from Rate and TaxPer
                                basePrice = GeneralMethods.getBasePrice(context, basePrice, totalTaxPercentage, true);

                                //Calculate Disc Amount
                                discAmount = GeneralMethods.getDiscountAmount(context, basePrice, disPer);

                                //Calculate Net Amount
                                netAmount = basePrice - discAmount;

                                //Calculate Tax Amount
                                taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPer, false);

                            } else {
                                basePrice = (qty * rate);

                                //Calculate Disc Amount
                                discAmount = GeneralMethods.getDiscountAmount(context, basePrice, disPer);

                                //Calculate Net Amount
                                netAmount = basePrice - discAmount;

                                //Calculate Tax Amount
                                taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPer, false);
                            }

                            //calculate KF Cess
                            kfCessAmount = GeneralMethods.getKFCess(context, netAmount, kfCess);
                            cessAmount = GeneralMethods.getCessAmount(context, netAmount, cess);

                            //update from controls
                            txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                            txtProductDisc.setText(GeneralMethods.formatNumber(context, discAmount));
                            txtProductKFCess.setText(GeneralMethods.formatNumber(context, kfCessAmount));
                            txtProductCess.setText(GeneralMethods.formatNumber(context, cessAmount));
                            txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                        }
                    });

                    // The quantity watcher recalculates only while the quantity field has focus.
                    // Text set by the plus, minus or weight handlers, which recalculate on their
                    // own, is therefore not computed twice. The listener is added after the fields
                    // are first filled, so the initial fill does not trigger it either.
                    TextWatcher qtyTextWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            // The check for focus comes first. Only typing into this field itself
                            // goes past it.
                            if (lblProductQty.hasFocus()) {
                                Double disPer = GeneralMethods.getDoubleFromString((txtProductDiscPercentage.getText().toString() != null && !txtProductDiscPercentage.getText().toString().isEmpty()) ? txtProductDiscPercentage.getText().toString() : "0.0");
                                Double qty = GeneralMethods.getDoubleFromString((lblProductQty.getText().toString() != null && !lblProductQty.getText().toString().isEmpty()) ? lblProductQty.getText().toString() : "0.0");
                                Double rate = GeneralMethods.getDoubleFromString((txtProductRate.getText().toString() != null && !txtProductRate.getText().toString().isEmpty()) ? txtProductRate.getText().toString() : "0.0");
                                Double taxPer = GeneralMethods.getDoubleFromString((txtProductTaxPercentage.getText().toString() != null && !txtProductTaxPercentage.getText().toString().isEmpty()) ? txtProductTaxPercentage.getText().toString() : "0.0");
                                Double kfCess = GeneralMethods.getDoubleFromString((txtProductKFCessPercentage.getText().toString() != null && !txtProductKFCessPercentage.getText().toString().isEmpty()) ? txtProductKFCessPercentage.getText().toString() : "0.0");
                                Double cess = GeneralMethods.getDoubleFromString((txtProductCessPercentage.getText().toString() != null && !txtProductCessPercentage.getText().toString().isEmpty()) ? txtProductCessPercentage.getText().toString() : "0.0");
                                Double addCessRate = GeneralMethods.getDoubleFromString((txtProductAddCessRate.getText().toString() != null && !txtProductAddCessRate.getText().toString().isEmpty()) ? txtProductAddCessRate.getText().toString() : "0.0");

                                Double taxAmount = 0.0, discAmount = 0.0, netAmount = 0.0, totalAmount = 0.0, kfCessAmount = 0.0, cessAmount = 0.0;
                                Double addCessAmount = qty * addCessRate;
                                Double basePrice = 0.0;
                                if (swProductPriceIncludesTax.isChecked()) {
                                    basePrice = (qty * rate) - addCessAmount;

                                    double totalTaxPercentage = taxPer + kfCess + cess;

                                    //Calculate Base Price from Rate and TaxPer
                                    basePrice = GeneralMethods.getBasePrice(context, basePrice, totalTaxPercentage, true);

                                    //Calculate Disc Amount
                                    discAmount = GeneralMethods.getDiscountAmount(context, basePrice, disPer);

                                    //Calculate Net Amount
                                    netAmount = basePrice - discAmount;

                                    //Calculate Tax Amount
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPer, false);

                                } else {
                                    basePrice = (qty * rate);

                                    //Calculate Disc Amount
                                    discAmount = GeneralMethods.getDiscountAmount(context, basePrice, disPer);

                                    //Calculate Net Amount
                                    netAmount = basePrice - discAmount;

                                    //Calculate Tax Amount
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPer, false);
                                }

                                //calculate KF Cess
                                kfCessAmount = GeneralMethods.getKFCess(context, netAmount, kfCess);
                                cessAmount = GeneralMethods.getCessAmount(context, netAmount, cess);

                                //update from controls
                                txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                                txtProductDisc.setText(GeneralMethods.formatNumber(context, discAmount));
                                txtProductKFCess.setText(GeneralMethods.formatNumber(context, kfCessAmount));
                                txtProductCess.setText(GeneralMethods.formatNumber(context, cessAmount));
                                txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                            }
                        }
                    };
                    lblProductQty.addTextChangedListener(qtyTextWatcher);

                    // The rate watcher is the same full recalculation, run only while the rate
                    // field has focus.
                    TextWatcher rateTextWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            if (txtProductRate.hasFocus()) {
                                Double disPer = GeneralMethods.getDoubleFromString((txtProductDiscPercentage.getText().toString() != null && !txtProductDiscPercentage.getText().toString().isEmpty()) ? txtProductDiscPercentage.getText().toString() : "0.0");
                                Double qty = GeneralMethods.getDoubleFromString((lblProductQty.getText().toString() != null && !lblProductQty.getText().toString().isEmpty()) ? lblProductQty.getText().toString() : "0.0");
                                Double rate = GeneralMethods.getDoubleFromString((txtProductRate.getText().toString() != null && !txtProductRate.getText().toString().isEmpty()) ? txtProductRate.getText().toString() : "0.0");
                                Double taxPer = GeneralMethods.getDoubleFromString((txtProductTaxPercentage.getText().toString() != null && !txtProductTaxPercentage.getText().toString().isEmpty()) ? txtProductTaxPercentage.getText().toString() : "0.0");
                                Double kfCess = GeneralMethods.getDoubleFromString((txtProductKFCessPercentage.getText().toString() != null && !txtProductKFCessPercentage.getText().toString().isEmpty()) ? txtProductKFCessPercentage.getText().toString() : "0.0");
                                Double cess = GeneralMethods.getDoubleFromString((txtProductCessPercentage.getText().toString() != null && !txtProductCessPercentage.getText().toString().isEmpty()) ? txtProductCessPercentage.getText().toString() : "0.0");
                                Double addCessRate = GeneralMethods.getDoubleFromString((txtProductAddCessRate.getText().toString() != null && !txtProductAddCessRate.getText().toString().isEmpty()) ? txtProductAddCessRate.getText().toString() : "0.0");

                                Double taxAmount = 0.0, discAmount = 0.0, netAmount = 0.0, totalAmount = 0.0, kfCessAmount = 0.0, cessAmount = 0.0;
                                Double addCessAmount = qty * addCessRate;
                                Double basePrice = 0.0;
                                if (swProductPriceIncludesTax.isChecked()) {
                                    basePrice = (qty * rate) - addCessAmount;

                                    double totalTaxPercentage = taxPer + kfCess + cess;

                                    //Calculate Base Price from Rate and TaxPer
                                    basePrice = GeneralMethods.getBasePrice(context, basePrice, totalTaxPercentage, true);

                                    //Calculate Disc Amount
                                    discAmount = GeneralMethods.getDiscountAmount(context, basePrice, disPer);

                                    //Calculate Net Amount
                                    netAmount = basePrice - discAmount;

                                    //Calculate Tax Amount
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPer, false);

                                } else {
                                    basePrice = (qty * rate);

                                    //Calculate Disc Amount
                                    discAmount = GeneralMethods.getDiscountAmount(context, basePrice, disPer);

                                    //Calculate Net Amount
                                    netAmount = basePrice - discAmount;

                                    //Calculate Tax Amount
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPer, false);
                                }

                                //calculate KF Cess
                                kfCessAmount = GeneralMethods.getKFCess(context, netAmount, kfCess);
                                cessAmount = GeneralMethods.getCessAmount(context, netAmount, cess);

                                //update from controls
                                txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                                txtProductDisc.setText(GeneralMethods.formatNumber(context, discAmount));
                                txtProductKFCess.setText(GeneralMethods.formatNumber(context, kfCessAmount));
                                txtProductCess.setText(GeneralMethods.formatNumber(context, cessAmount));
                                txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                            }
                        }
                    };
                    txtProductRate.addTextChangedListener(rateTextWatcher);

                    // Besides recalculating, the tax percentage watcher updates the KF cess
                    // percentage from the new tax rate before the calculation reads it. That way
                    // KF cess follows tax edits, such as dropping to 0.0 when the callback rejects
                    // the new rate.
                    TextWatcher taxPercentageTextWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            if (txtProductTaxPercentage.hasFocus()) {
                                Double disPer = GeneralMethods.getDoubleFromString((txtProductDiscPercentage.getText().toString() != null && !txtProductDiscPercentage.getText().toString().isEmpty()) ? txtProductDiscPercentage.getText().toString() : "0.0");
                                Double qty = GeneralMethods.getDoubleFromString((lblProductQty.getText().toString() != null && !lblProductQty.getText().toString().isEmpty()) ? lblProductQty.getText().toString() : "0.0");
                                Double rate = GeneralMethods.getDoubleFromString((txtProductRate.getText().toString() != null && !txtProductRate.getText().toString().isEmpty()) ? txtProductRate.getText().toString() : "0.0");
                                Double taxPer = GeneralMethods.getDoubleFromString((txtProductTaxPercentage.getText().toString() != null && !txtProductTaxPercentage.getText().toString().isEmpty()) ? txtProductTaxPercentage.getText().toString() : "0.0");


                                //check if KF Cess Applicable
                                if (isKFCessEnabled) {
                                    // The callback gets the tax percentage just typed, not the
                                    // stored one. Other fields have no watcher, so this setText
                                    // starts no further recalculation.
                                    if (mPurchaseReturnItemListCallback.isKFCessApplicable(taxPer)) {
                                        txtProductKFCessPercentage.setText("" + GeneralMethods.getKFCessPerc());
                                    } else {
                                        txtProductKFCessPercentage.setText("0.0");
                                    }
                                } else {
                                    txtProductKFCessPercentage.setText("0.0");
                                }
                                // KF cess is read only after the field has been updated above.
                                // Reading it earlier would mix the new tax rate with the old KF
                                // cess percentage.
                                Double kfCess = GeneralMethods.getDoubleFromString((txtProductKFCessPercentage.getText().toString() != null && !txtProductKFCessPercentage.getText().toString().isEmpty()) ? txtProductKFCessPercentage.getText().toString() : "0.0");


                                Double cess = GeneralMethods.getDoubleFromString((txtProductCessPercentage.getText().toString() != null && !txtProductCessPercentage.getText().toString().isEmpty()) ? txtProductCessPercentage.getText().toString() : "0.0");
                                Double addCessRate = GeneralMethods.getDoubleFromString((txtProductAddCessRate.getText().toString() != null && !txtProductAddCessRate.getText().toString().isEmpty()) ? txtProductAddCessRate.getText().toString() : "0.0");

                                Double taxAmount = 0.0, discAmount = 0.0, netAmount = 0.0, totalAmount = 0.0, kfCessAmount = 0.0, cessAmount = 0.0;
                                Double addCessAmount = qty * addCessRate;
                                Double basePrice = 0.0;
                                if (swProductPriceIncludesTax.isChecked()) {
                                    basePrice = (qty * rate) - addCessAmount;

                                    double totalTaxPercentage = taxPer + kfCess + cess;

                                    //Calculate Base Price from Rate and TaxPer
                                    basePrice = GeneralMethods.getBasePrice(context, basePrice, totalTaxPercentage, true);

                                    //Calculate Disc Amount
                                    discAmount = GeneralMethods.getDiscountAmount(context, basePrice, disPer);

                                    //Calculate Net Amount
                                    netAmount = basePrice - discAmount;

                                    //Calculate Tax Amount
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPer, false);

                                } else {
                                    basePrice = (qty * rate);

                                    //Calculate Disc Amount
                                    discAmount = GeneralMethods.getDiscountAmount(context, basePrice, disPer);

                                    //Calculate Net Amount
                                    netAmount = basePrice - discAmount;

                                    //Calculate Tax Amount
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPer, false);
                                }

                                //calculate KF Cess
                                kfCessAmount = GeneralMethods.getKFCess(context, netAmount, kfCess);
                                cessAmount = GeneralMethods.getCessAmount(context, netAmount, cess);

                                //update from controls
                                txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                                txtProductDisc.setText(GeneralMethods.formatNumber(context, discAmount));
                                txtProductKFCess.setText(GeneralMethods.formatNumber(context, kfCessAmount));
                                txtProductCess.setText(GeneralMethods.formatNumber(context, cessAmount));
                                txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                            }
                        }
                    };
                    txtProductTaxPercentage.addTextChangedListener(taxPercentageTextWatcher);

                    // The discount percentage watcher does a full recalculation while its field
                    // has focus. It writes the discount amount field, whose watcher ignores that
                    // change because it lacks focus.
                    TextWatcher discountPercentageTextWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            if (txtProductDiscPercentage.hasFocus()) {
                                Double disPer = GeneralMethods.getDoubleFromString((txtProductDiscPercentage.getText().toString() != null && !txtProductDiscPercentage.getText().toString().isEmpty()) ? txtProductDiscPercentage.getText().toString() : "0.0");
                                Double qty = GeneralMethods.getDoubleFromString((lblProductQty.getText().toString() != null && !lblProductQty.getText().toString().isEmpty()) ? lblProductQty.getText().toString() : "0.0");
                                Double rate = GeneralMethods.getDoubleFromString((txtProductRate.getText().toString() != null && !txtProductRate.getText().toString().isEmpty()) ? txtProductRate.getText().toString() : "0.0");
                                Double taxPer = GeneralMethods.getDoubleFromString((txtProductTaxPercentage.getText().toString() != null && !txtProductTaxPercentage.getText().toString().isEmpty()) ? txtProductTaxPercentage.getText().toString() : "0.0");
                                Double kfCess = GeneralMethods.getDoubleFromString((txtProductKFCessPercentage.getText().toString() != null && !txtProductKFCessPercentage.getText().toString().isEmpty()) ? txtProductKFCessPercentage.getText().toString() : "0.0");
                                Double cess = GeneralMethods.getDoubleFromString((txtProductCessPercentage.getText().toString() != null && !txtProductCessPercentage.getText().toString().isEmpty()) ? txtProductCessPercentage.getText().toString() : "0.0");
                                Double addCessRate = GeneralMethods.getDoubleFromString((txtProductAddCessRate.getText().toString() != null && !txtProductAddCessRate.getText().toString().isEmpty()) ? txtProductAddCessRate.getText().toString() : "0.0");

                                Double taxAmount = 0.0, discAmount = 0.0, netAmount = 0.0, totalAmount = 0.0, kfCessAmount = 0.0, cessAmount = 0.0;
                                Double addCessAmount = qty * addCessRate;
                                Double basePrice = 0.0;
                                if (swProductPriceIncludesTax.isChecked()) {
                                    basePrice = (qty * rate) - addCessAmount;

                                    double totalTaxPercentage = taxPer + kfCess + cess;

                                    //Calculate Base Price from Rate and TaxPer
                                    basePrice = GeneralMethods.getBasePrice(context, basePrice, totalTaxPercentage, true);

                                    //Calculate Disc Amount
                                    discAmount = GeneralMethods.getDiscountAmount(context, basePrice, disPer);

                                    //Calculate Net Amount
                                    netAmount = basePrice - discAmount;

                                    //Calculate Tax Amount
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPer, false);

                                } else {
                                    basePrice = (qty * rate);

                                    //Calculate Disc Amount
                                    discAmount = GeneralMethods.getDiscountAmount(context, basePrice, disPer);

                                    //Calculate Net Amount
                                    netAmount = basePrice - discAmount;

                                    //Calculate Tax Amount
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPer, false);
                                }

                                //calculate KF Cess
                                kfCessAmount = GeneralMethods.getKFCess(context, netAmount, kfCess);
                                cessAmount = GeneralMethods.getCessAmount(context, netAmount, cess);

                                //update from controls
                                txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                                txtProductDisc.setText(GeneralMethods.formatNumber(context, discAmount));
                                txtProductKFCess.setText(GeneralMethods.formatNumber(context, kfCessAmount));
                                txtProductCess.setText(GeneralMethods.formatNumber(context, cessAmount));
                                txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                            }
                        }
                    };
                    txtProductDiscPercentage.addTextChangedListener(discountPercentageTextWatcher);

                    // This is the reverse path: a discount typed as an amount. The amount is
                    // turned into a percentage of the base and written into the percentage field.
                    // It never writes its own field, and the percentage watcher ignores the
                    // percentage it writes because focus stays on the amount field.
                    TextWatcher discountTextWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            if (txtProductDisc.hasFocus()) {
                                // Despite the name, disPer holds the typed discount amount here.
                                // The editable's text goes straight to getDoubleFromString,
                                // without the empty-to-"0.0" fallback the other reads use.
                                Double disPer = GeneralMethods.getDoubleFromString(editable.toString());

                                Double qty = GeneralMethods.getDoubleFromString((lblProductQty.getText().toString() != null && !lblProductQty.getText().toString().isEmpty()) ? lblProductQty.getText().toString() : "0.0");
                                Double rate = GeneralMethods.getDoubleFromString((txtProductRate.getText().toString() != null && !txtProductRate.getText().toString().isEmpty()) ? txtProductRate.getText().toString() : "0.0");
                                Double taxPer = GeneralMethods.getDoubleFromString((txtProductTaxPercentage.getText().toString() != null && !txtProductTaxPercentage.getText().toString().isEmpty()) ? txtProductTaxPercentage.getText().toString() : "0.0");

                                Double kfCess = GeneralMethods.getDoubleFromString((txtProductKFCessPercentage.getText().toString() != null && !txtProductKFCessPercentage.getText().toString().isEmpty()) ? txtProductKFCessPercentage.getText().toString() : "0.0");
                                Double cess = GeneralMethods.getDoubleFromString((txtProductCessPercentage.getText().toString() != null && !txtProductCessPercentage.getText().toString().isEmpty()) ? txtProductCessPercentage.getText().toString() : "0.0");
                                Double addCessRate = GeneralMethods.getDoubleFromString((txtProductAddCessRate.getText().toString() != null && !txtProductAddCessRate.getText().toString().isEmpty()) ? txtProductAddCessRate.getText().toString() : "0.0");

                                Double taxAmount = 0.0, discAmount = 0.0, netAmount = 0.0, totalAmount = 0.0, kfCessAmount = 0.0, cessAmount = 0.0;
                                Double addCessAmount = qty * addCessRate;
                                Double basePrice = 0.0;
                                if (swProductPriceIncludesTax.isChecked()) {
                                    basePrice = (qty * rate) - addCessAmount;

                                    double totalTaxPercentage = taxPer + kfCess + cess;

                                    //Calculate Base Price from Rate and TaxPer
                                    basePrice = GeneralMethods.getBasePrice(context, basePrice, totalTaxPercentage, true);
                                    //calculate Discount Percentage
                                    Double disP = (disPer * 100) / basePrice;

                                    //Calculate Net Amount
                                    netAmount = basePrice - disPer;

                                    //Calculate Tax Amount
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPer, false);

                                    //calculate KF Cess
                                    kfCessAmount = GeneralMethods.getKFCess(context, netAmount, kfCess);
                                    cessAmount = GeneralMethods.getCessAmount(context, netAmount, cess);

                                    //update from controls
                                    txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                                    // The derived percentage goes into the percentage field. When
                                    // saving, that field is read back as disPer and passed to
                                    // getDiscountAmount.
                                    txtProductDiscPercentage.setText(GeneralMethods.formatNumber(context, disP));
                                    txtProductKFCess.setText(GeneralMethods.formatNumber(context, kfCessAmount));
                                    txtProductCess.setText(GeneralMethods.formatNumber(context, cessAmount));
                                    txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));

                                } else {
                                    // In the exclusive branch the base is qty times rate, with no
                                    // extraction, before the percentage is derived. For example, 2
                                    // x 100 = 200 and an amount of 10 gives 5.0.
                                    basePrice = (qty * rate);

                                    //calculate Discount Percentage
                                    Double disP = (disPer * 100) / basePrice;

                                    //Calculate Net Amount
                                    netAmount = basePrice - disPer;

                                    //Calculate Tax Amount
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPer, false);

                                    //calculate KF Cess
                                    kfCessAmount = GeneralMethods.getKFCess(context, netAmount, kfCess);
                                    cessAmount = GeneralMethods.getCessAmount(context, netAmount, cess);

                                    //update from controls
                                    txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                                    txtProductDiscPercentage.setText(GeneralMethods.formatNumber(context, disP));
                                    txtProductKFCess.setText(GeneralMethods.formatNumber(context, kfCessAmount));
                                    txtProductCess.setText(GeneralMethods.formatNumber(context, cessAmount));
                                    txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                                }
                            }
                        }
                    };
                    txtProductDisc.addTextChangedListener(discountTextWatcher);

                    // Save reads every field again instead of trusting the amounts shown, so it
                    // uses whatever is typed at the moment of the tap.
                    btnProductAddItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Double disPer = GeneralMethods.getDoubleFromString((txtProductDiscPercentage.getText().toString() != null && !txtProductDiscPercentage.getText().toString().isEmpty()) ? txtProductDiscPercentage.getText().toString() : "0.0");
                            Double qty = GeneralMethods.getDoubleFromString((lblProductQty.getText().toString() != null && !lblProductQty.getText().toString().isEmpty()) ? lblProductQty.getText().toString() : "0.0");
                            Double rate = GeneralMethods.getDoubleFromString((txtProductRate.getText().toString() != null && !txtProductRate.getText().toString().isEmpty()) ? txtProductRate.getText().toString() : "0.0");
                            Double taxPer = GeneralMethods.getDoubleFromString((txtProductTaxPercentage.getText().toString() != null && !txtProductTaxPercentage.getText().toString().isEmpty()) ? txtProductTaxPercentage.getText().toString() : "0.0");
                            Double kfCess = GeneralMethods.getDoubleFromString((txtProductKFCessPercentage.getText().toString() != null && !txtProductKFCessPercentage.getText().toString().isEmpty()) ? txtProductKFCessPercentage.getText().toString() : "0.0");
                            Double cess = GeneralMethods.getDoubleFromString((txtProductCessPercentage.getText().toString() != null && !txtProductCessPercentage.getText().toString().isEmpty()) ? txtProductCessPercentage.getText().toString() : "0.0");
                            Double addCessRate = GeneralMethods.getDoubleFromString((txtProductAddCessRate.getText().toString() != null && !txtProductAddCessRate.getText().toString().isEmpty()) ? txtProductAddCessRate.getText().toString() : "0.0");

                            // A quantity of zero or less, including an empty field read as 0.0,
                            // shows the invalid-quantity toast and returns. The dialog stays open
                            // and the item is not touched.
                            if (qty <= 0) {
                                ToastUtil.show(context, context.getResources().getString(R.string.InvalidQnty));
                                return;
                            }
                            Double taxAmount = 0.0, discAmount = 0.0, netAmount = 0.0, totalAmount = 0.0, kfCessAmount = 0.0, cessAmount = 0.0;
                            // Additional cess counts only when cess is enabled. That matters for
                            // the inclusive base, where it is subtracted before extraction. When
                            // cess is disabled, this keeps it zero whatever the hidden rate field
                            // holds.
                            Double addCessAmount = isCessEnabled ? (qty * addCessRate) : 0.0;
                            Double basePrice = 0.0;
                            if (swProductPriceIncludesTax.isChecked()) {
                                basePrice = (qty * rate) - addCessAmount;

                                double totalTaxPercentage = taxPer + kfCess + cess;

                                //Calculate Base Price from Rate and TaxPer
                                basePrice = GeneralMethods.getBasePrice(context, basePrice, totalTaxPercentage, true);

                                //Calculate Disc Amount
                                discAmount = GeneralMethods.getDiscountAmount(context, basePrice, disPer);

                                //Calculate Net Amount
                                netAmount = basePrice - discAmount;

                                //Calculate Tax Amount
                                taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPer, false);
                            } else {
                                basePrice = (qty * rate);

                                //Calculate Disc Amount
                                discAmount = GeneralMethods.getDiscountAmount(context, basePrice, disPer);

                                //Calculate Net Amount
                                netAmount = basePrice - discAmount;

                                //Calculate Tax Amount
                                taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPer, false);
                            }
                            // The switch state at save becomes the item's tax-inclusive flag, so
                            // the row's Incl or Excl label and its base rate follow it.
                            Boolean taxInclFlag = swProductPriceIncludesTax.isChecked() ? true : false;
                            // The line item in the list is written directly. From here on the
                            // shared object holds the new values, whether or not the callback
                            // later accepts it.
                            purchaseReturnItem.setPrlQty(qty);
                            purchaseReturnItem.setPrlRate(rate);
                            // Money amounts are rounded with roundToMoneyFormat when stored. The
                            // quantity, rate and percentages are stored exactly as read.
                            purchaseReturnItem.setPrlGrossAmount(GeneralMethods.roundToMoneyFormat(context, basePrice));
                            purchaseReturnItem.setPrlDiscountPer(disPer);
                            purchaseReturnItem.setPrlDiscount(GeneralMethods.roundToMoneyFormat(context, discAmount));
                            purchaseReturnItem.setPrlNetAmount(GeneralMethods.roundToMoneyFormat(context, netAmount));
                            // The net goes either to the taxable amount or to the exempted amount.
                            // A positive tax rate stores the net as taxable and 0 as exempted. A
                            // rate of 0.0 stores 0 as taxable and, for example, a net of 190 as
                            // exempted.
                            if (taxPer > 0.0) {
                                purchaseReturnItem.setPrlTaxableAmount(GeneralMethods.roundToMoneyFormat(context, netAmount));
                                purchaseReturnItem.setPrlExempted(GeneralMethods.roundToMoneyFormat(context, 0.0));
                            } else {
                                purchaseReturnItem.setPrlTaxableAmount(GeneralMethods.roundToMoneyFormat(context, 0.0));
                                purchaseReturnItem.setPrlExempted(GeneralMethods.roundToMoneyFormat(context, netAmount));
                            }
                            purchaseReturnItem.setPrlTaxIncl(taxInclFlag);
                            purchaseReturnItem.setPrlTaxPer(taxPer);
                            purchaseReturnItem.setPrlTaxAmount(GeneralMethods.roundToMoneyFormat(context, taxAmount));
                            // The KF cess amount is computed only when the feature is enabled and
                            // the callback accepts the tax rate. Otherwise kfCessAmount keeps its
                            // 0.0 start value, and the percentage and amount stored are both zero,
                            // so the total leaves it out.
                            if (isKFCessEnabled) {
                                if (mPurchaseReturnItemListCallback.isKFCessApplicable(taxPer)) {
                                    kfCessAmount = GeneralMethods.getKFCess(context, netAmount, kfCess);
                                    purchaseReturnItem.setPrlKFCessPer(kfCess);
                                    purchaseReturnItem.setPrlKFCessAmount(GeneralMethods.roundToMoneyFormat(context, kfCessAmount));
                                } else {
                                    purchaseReturnItem.setPrlKFCessPer(0.0);
                                    purchaseReturnItem.setPrlKFCessAmount(GeneralMethods.roundToMoneyFormat(context, 0.0));
                                }
                            } else {
                                purchaseReturnItem.setPrlKFCessPer(0.0);
                                purchaseReturnItem.setPrlKFCessAmount(GeneralMethods.roundToMoneyFormat(context, 0.0));
                            }
                            // The cess amounts are set only when cess is enabled. Otherwise
                            // cessAmount and addCessAmount stay at zero, both in the stored fields
                            // and in the total below.
                            if (isCessEnabled) {
                                cessAmount = GeneralMethods.getCessAmount(context, netAmount, cess);
                                // This gives the same value as the guarded computation above,
                                // since that branch ran with cess enabled. The stored additional
                                // cess is qty times rate, for example 3 x 2.5 = 7.5.
                                addCessAmount = qty * addCessRate;
                                purchaseReturnItem.setPrlCessPer(cess);
                                purchaseReturnItem.setPrlCessAmount(GeneralMethods.roundToMoneyFormat(context, cessAmount));
                                purchaseReturnItem.setPrlAddCessAmount(GeneralMethods.roundToMoneyFormat(context, addCessAmount));
                            } else {
                                purchaseReturnItem.setPrlCessPer(0.0);
                                purchaseReturnItem.setPrlCessAmount(GeneralMethods.roundToMoneyFormat(context, 0.0));
                                purchaseReturnItem.setPrlAddCessAmount(GeneralMethods.roundToMoneyFormat(context, 0.0));
                            }
                            // The total adds the unrounded parts and is rounded only once, so it
                            // can differ slightly from the sum of the rounded stored parts. For
                            // example, 190 + 34.2 + 0 + 0 + 7.5 = 231.7 when tax comes to 34.2.
                            totalAmount = netAmount + taxAmount + kfCessAmount + cessAmount + addCessAmount;
                            purchaseReturnItem.setPrlAmount(GeneralMethods.roundToMoneyFormat(context, totalAmount));
                            //Notify item is added or updated
                            if (mPurchaseReturnItemListCallback.updatePurchaseReturnLineItem(purchaseReturnItem)) {
                                // The dialog closes only when the callback accepts. On false the
                                // user stays in the dialog, and the item already holds the edited
                                // values.
                                dlgAddToCart.dismiss();
                            }
                        }
                    });
                    // Delete passes the item's uid to the callback. Any change to the list, and
                    // its refresh, is left to the host.
                    btnProductDeleteItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //Notify item is to be removed from cart
                            if (mPurchaseReturnItemListCallback.removeItem(purchaseReturnItem.getPrlItemUid())) {
                                // As with saving, the dialog closes only when the callback reports
                                // success.
                                dlgAddToCart.dismiss();
                            }
                        }
                    });
                    btnProductWeightRead.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A reading from the scale replaces the quantity outright. It is not
                            // added to the current value.
                            Double qty = mPurchaseReturnItemListCallback.scanWeight();
                            // A null reading leaves the quantity and every figure as they were.
                            if (qty != null) {
                                // The reading is written with Double.toString, so 1.25 appears as
                                // "1.25". The quantity watcher ignores this because the field does
                                // not have focus, so this handler recalculates by itself below.
                                lblProductQty.setText(qty.toString());

                                Double disPer = GeneralMethods.getDoubleFromString((txtProductDiscPercentage.getText().toString() != null && !txtProductDiscPercentage.getText().toString().isEmpty()) ? txtProductDiscPercentage.getText().toString() : "0.0");
                                qty = GeneralMethods.getDoubleFromString((lblProductQty.getText().toString() != null && !lblProductQty.getText().toString().isEmpty()) ? lblProductQty.getText().toString() : "0.0");
                                Double rate = GeneralMethods.getDoubleFromString((txtProductRate.getText().toString() != null && !txtProductRate.getText().toString().isEmpty()) ? txtProductRate.getText().toString() : "0.0");
                                Double taxPer = GeneralMethods.getDoubleFromString((txtProductTaxPercentage.getText().toString() != null && !txtProductTaxPercentage.getText().toString().isEmpty()) ? txtProductTaxPercentage.getText().toString() : "0.0");
                                Double kfCess = GeneralMethods.getDoubleFromString((txtProductKFCessPercentage.getText().toString() != null && !txtProductKFCessPercentage.getText().toString().isEmpty()) ? txtProductKFCessPercentage.getText().toString() : "0.0");
                                Double cess = GeneralMethods.getDoubleFromString((txtProductCessPercentage.getText().toString() != null && !txtProductCessPercentage.getText().toString().isEmpty()) ? txtProductCessPercentage.getText().toString() : "0.0");
                                Double addCessRate = GeneralMethods.getDoubleFromString((txtProductAddCessRate.getText().toString() != null && !txtProductAddCessRate.getText().toString().isEmpty()) ? txtProductAddCessRate.getText().toString() : "0.0");

                                Double taxAmount = 0.0, discAmount = 0.0, netAmount = 0.0, totalAmount = 0.0, kfCessAmount = 0.0, cessAmount = 0.0;
                                Double addCessAmount = qty * addCessRate;
                                Double basePrice = 0.0;
                                if (swProductPriceIncludesTax.isChecked()) {
                                    basePrice = (qty * rate) - addCessAmount;

                                    double totalTaxPercentage = taxPer + kfCess + cess;

                                    //Calculate Base Price from Rate and TaxPer
                                    basePrice = GeneralMethods.getBasePrice(context, basePrice, totalTaxPercentage, true);

                                    //Calculate Disc Amount
                                    discAmount = GeneralMethods.getDiscountAmount(context, basePrice, disPer);

                                    //Calculate Net Amount
                                    netAmount = basePrice - discAmount;

                                    //Calculate Tax Amount
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPer, false);

                                } else {
                                    basePrice = (qty * rate);

                                    //Calculate Disc Amount
                                    discAmount = GeneralMethods.getDiscountAmount(context, basePrice, disPer);

                                    //Calculate Net Amount
                                    netAmount = basePrice - discAmount;

                                    //Calculate Tax Amount
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPer, false);
                                }

                                //calculate KF Cess
                                kfCessAmount = GeneralMethods.getKFCess(context, netAmount, kfCess);
                                cessAmount = GeneralMethods.getCessAmount(context, netAmount, cess);

                                //update from controls
                                txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                                txtProductDisc.setText(GeneralMethods.formatNumber(context, discAmount));
                                txtProductKFCess.setText(GeneralMethods.formatNumber(context, kfCessAmount));
                                txtProductCess.setText(GeneralMethods.formatNumber(context, cessAmount));
                                txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                            }
                        }
                    });

                    // Back presses and touches outside are both disabled, so only the close icon,
                    // an accepted save, or an accepted delete can dismiss the dialog.
                    dlgAddToCart.setCanceledOnTouchOutside(false);
                    dlgAddToCart.setCancelable(false);
                    dlgAddToCart.show();
                }
            });
        }
    }

}
