/*
 * Shows the line items of a sale return in a RecyclerView and lets the user edit or delete one
 * through a modal dialog. The adapter reads three company settings and the weighing-machine
 * setting once, when it is constructed, and every row and every dialog uses those cached flags to
 * show or hide the tax and cess sections. Tapping a row builds a dialog filled from that row's
 * SaleReturnLineItem. Buttons and text watchers inside the dialog recompute the tax, discount and
 * cess previews as the user types. On save, the dialog writes the computed values into the same
 * item object and passes it to the SaleReturnItemListCallback, whose answer decides whether the
 * dialog closes; delete and weight reading also go through that callback.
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
import com.talvolio.app.xeniamobi.model.domain.SaleReturnLineItem;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Binds each SaleReturnLineItem in the supplied list to one row view. The constructor keeps the
 * list reference it was given, so edits the dialog makes to an item land on the caller's own
 * objects.
 */
public class SaleReturnItemListAdapter extends RecyclerView.Adapter<SaleReturnItemListAdapter.SaleReturnItemViewHolder>{
    /**
     * Backing list shared with the caller. It may be null, in which case getItemCount reports zero
     * rows. Both onBindViewHolder and the row click handler index straight into it by adapter
     * position.
     */
    private List<SaleReturnLineItem> saleReturnList;
    /**
     * Used for number formatting, for the GeneralMethods calculations and as the owner of each
     * edit dialog, because every Dialog is created on it.
     */
    private final Context context;

    /**
     * Receives save, delete and weight-scan requests from the dialog, and answers whether KF cess
     * applies for a given tax percent. It is called without a null check, so a callback has to be
     * supplied.
     */
    private SaleReturnItemListCallback mSaleReturnItemListCallback;
    /**
     * Company settings as a key to string value map. The constructor replaces this empty default
     * with the caller's map and reads three flags from it.
     */
    HashMap<String, String> companySettingsMap = new HashMap<>();
    /**
     * Cached feature flags, computed once in the constructor, so changing company settings later
     * does not affect an adapter that is already built. They are used directly as conditions in
     * plain if statements throughout the adapter.
     */
    Boolean isCompositSchemeEnabled = false, isKFCessEnabled, isCessEnabled;
    /**
     * Weighing-machine indicator from SettingService. It is compared with IndicatorStatus.YES to
     * decide whether the read-weight button appears for weighing items.
     */
    Integer isWeighingScaleEnabled = 0;

    /**
     * Stores the list and the callback and resolves every setting flag up front, so the binding
     * and dialog code never look the settings up again.
     */
    public SaleReturnItemListAdapter(Context context,
                                     List<SaleReturnLineItem> saleReturnList,
                                     SaleReturnItemListCallback saleReturnItemListCallback,
                                     HashMap<String, String> companySettingsMap) {
        this.context = context;
        this.saleReturnList = saleReturnList;
        this.mSaleReturnItemListCallback = saleReturnItemListCallback;
        this.companySettingsMap = companySettingsMap;
        // The three map lookups use the keys ENABLE_KF_CESS, ENABLE_CESS and
        // ENABLE_COMPOSIT_SCHEME. When the composite flag is true, it overrides the two cess flags
        // for visibility in both the row and the dialog.
        this.isKFCessEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
        this.isCessEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
        this.isCompositSchemeEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
        // Unlike the three flags above, this value comes from SettingService and not from the
        // supplied map.
        this.isWeighingScaleEnabled = SettingService.isWeighingMachineEnabled();
    }

    /**
     * Inflates one row from lay_sale_return_item_list_item without attaching it to the parent, as
     * RecyclerView expects. All view lookups happen once, in the holder's constructor.
     */
    @NonNull
    @Override
    public SaleReturnItemListAdapter.SaleReturnItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_sale_return_item_list_item, parent, false);
        return new SaleReturnItemListAdapter.SaleReturnItemViewHolder(view);
    }

    /**
     * Fills a recycled row from the item at this position. Each section's visibility is set
     * explicitly, because a recycled holder keeps whatever state the previous item left on it.
     */
    @Override
    public void onBindViewHolder(@NonNull SaleReturnItemListAdapter.SaleReturnItemViewHolder holder, int position) {
        // Item read by position; the click handler later fetches it again by getAdapterPosition
        // instead of reusing this local.
        SaleReturnLineItem saleReturnLineItem = saleReturnList.get(position);

        // The KF cess and cess sections follow their cached flags. The composite check at the end
        // of this method can still hide them afterwards, so it has to stay after these lines.
        if (isKFCessEnabled) {
            holder.laySaleReturnItemKFCess.setVisibility(View.VISIBLE);
        } else {
            holder.laySaleReturnItemKFCess.setVisibility(View.GONE);
        }
        if (isCessEnabled) {
            holder.laySaleReturnItemCess.setVisibility(View.VISIBLE);
        } else {
            holder.laySaleReturnItemCess.setVisibility(View.GONE);
        }

        // The total shows the stored line amount as it is. Nothing here recomputes it, so the row
        // reflects whatever the dialog's save last wrote.
        holder.lblSaleReturnItemName.setText(saleReturnLineItem.getSrlItemName());
        holder.lblSaleReturnItemTotal.setText(GeneralMethods.formatNumber(context, saleReturnLineItem.getSrlAmount()));

        // Converts the stored rate into the per-unit price shown. It passes the item's tax percent
        // and its tax-inclusive flag to GeneralMethods.getBasePrice.
        Double basePrice = GeneralMethods.getBasePrice(context, saleReturnLineItem.getSrlRate(), saleReturnLineItem.getSrlTaxPer(), saleReturnLineItem.getSrlTaxIncl());
        // The subtotal reads as quantity times base price equals gross. The quantity is
        // concatenated raw, so a Double quantity of 2 prints as 2.0, while the two amounts go
        // through formatNumber.
        holder.lblSaleReturnItemSubTotal.setText(saleReturnLineItem.getSrlQty() + " x " + GeneralMethods.formatNumber(context, basePrice) + " = " + GeneralMethods.formatNumber(context, saleReturnLineItem.getSrlGrossAmount()));

        // Prints Incl or Excl from the stored tax-inclusive flag, followed by the tax percent
        // exactly as stored. The amount beside it is formatted separately on the next line.
        holder.lblSaleReturnItemTaxPer.setText("Tax(" + (saleReturnLineItem.getSrlTaxIncl() ? "Incl" : "Excl") + "): " + saleReturnLineItem.getSrlTaxPer() + "%");
        holder.lblSaleReturnItemTaxAmount.setText( "" + GeneralMethods.formatNumber(context, saleReturnLineItem.getSrlTaxAmount()));

        // The discount percent is printed raw, while the discount amount below goes through
        // formatNumber, so the two can show different decimal styles.
        holder.lblSaleReturnItemDisPer.setText("Disc: "+ saleReturnLineItem.getSrlDiscountPer() + "%");
        holder.lblSaleReturnItemDisAmount.setText("" + GeneralMethods.formatNumber(context, saleReturnLineItem.getSrlDiscount()));

        holder.lblSaleReturnItemKFCessPer.setText("KF Cess: " + saleReturnLineItem.getSrlKFCessPer() + "%");
        holder.lblSaleReturnItemKFCessAmount.setText("" + GeneralMethods.formatNumber(context, saleReturnLineItem.getSrlKFCessAmount()));

        holder.lblSaleReturnItemCessPer.setText("Cess: " + saleReturnLineItem.getSrlCessPer() + "%");
        holder.lblSaleReturnItemCessAmount.setText("" + GeneralMethods.formatNumber(context, saleReturnLineItem.getSrlCessAmount()));

        // Additional cess is shown as quantity times per-unit rate equals the stored amount, which
        // matches how the dialog computes it. For example, quantity 2 at rate 3 gives a stored
        // amount of 6.
        holder.lblSaleReturnItemAddCessAmount.setText( saleReturnLineItem.getSrlQty() + " x " + GeneralMethods.formatNumber(context, saleReturnLineItem.getSrlAddCessRate()) + " = " + GeneralMethods.formatNumber(context, saleReturnLineItem.getSrlAddCessAmount()));

        // The tax section is first made visible and then hidden again under the composite scheme,
        // so a recycled row always ends in the state the flag dictates. The composite block also
        // hides both cess sections, whatever their own flags say.
        holder.laySaleReturnTax.setVisibility(View.VISIBLE);
        if (isCompositSchemeEnabled) {
            holder.laySaleReturnTax.setVisibility(View.GONE);
            holder.laySaleReturnItemKFCess.setVisibility(View.GONE);
            holder.laySaleReturnItemCess.setVisibility(View.GONE);
        }
    }

    /**
     * Treats a null list as empty, so the RecyclerView can be attached before any data arrives.
     */
    @Override
    public int getItemCount() {
       return saleReturnList == null ? 0 : saleReturnList.size();
    }

    /**
     * Holds the row's views and installs, once per holder, the click listener that opens the edit
     * dialog. It is an inner class so that the listener can reach the adapter's list, flags,
     * context and callback.
     */
    public class SaleReturnItemViewHolder extends RecyclerView.ViewHolder {
        public TextView lblSaleReturnItemName, lblSaleReturnItemTotal, lblSaleReturnItemSubTotal, lblSaleReturnItemDisPer,
                lblSaleReturnItemDisAmount, lblSaleReturnItemTaxPer, lblSaleReturnItemTaxAmount, lblSaleReturnItemKFCessPer,
                lblSaleReturnItemKFCessAmount, lblSaleReturnItemCessPer, lblSaleReturnItemCessAmount, lblSaleReturnItemAddCessAmount;
        /**
         * Containers toggled by onBindViewHolder. The KF cess and tax sections are RelativeLayouts
         * and the cess section is a LinearLayout; these field types must match the layout XML, or
         * the generic findViewById assignment fails with a cast error at runtime.
         */
        public RelativeLayout laySaleReturnItemKFCess, laySaleReturnTax;
        public LinearLayout laySaleReturnItemCess;
        /**
         * Looks up every child view once, so binding does no repeated searches. Every ID used here
         * must exist in lay_sale_return_item_list_item.
         */
        public SaleReturnItemViewHolder(@NonNull View itemView) {
            super(itemView);
            this.laySaleReturnItemKFCess = itemView.findViewById(R.id.laySaleReturnItemKFCess);
            this.laySaleReturnItemCess = itemView.findViewById(R.id.laySaleReturnItemCess);
            this.laySaleReturnTax = itemView.findViewById(R.id.laySaleReturnTax);
            this.lblSaleReturnItemName = itemView.findViewById(R.id.lblSaleReturnItemName);
            this.lblSaleReturnItemTotal = itemView.findViewById(R.id.lblSaleReturnItemTotal);
            this.lblSaleReturnItemSubTotal = itemView.findViewById(R.id.lblSaleReturnItemSubTotal);
            this.lblSaleReturnItemDisPer = itemView.findViewById(R.id.lblSaleReturnItemDisPer);
            this.lblSaleReturnItemDisAmount = itemView.findViewById(R.id.lblSaleReturnItemDisAmount);
            this.lblSaleReturnItemTaxPer = itemView.findViewById(R.id.lblSaleReturnItemTaxPer);
            this.lblSaleReturnItemTaxAmount = itemView.findViewById(R.id.lblSaleReturnItemTaxAmount);
            this.lblSaleReturnItemKFCessPer = itemView.findViewById(R.id.lblSaleReturnItemKFCessPer);
            this.lblSaleReturnItemKFCessAmount = itemView.findViewById(R.id.lblSaleReturnItemKFCessAmount);
            this.lblSaleReturnItemCessPer = itemView.findViewById(R.id.lblSaleReturnItemCessPer);
            this.lblSaleReturnItemCessAmount = itemView.findViewById(R.id.lblSaleReturnItemCessAmount);
            this.lblSaleReturnItemAddCessAmount = itemView.findViewById(R.id.lblSaleReturnItemAddCessAmount);

            // The listener is attached in the constructor, not in onBindViewHolder. It therefore
            // finds its item through getAdapterPosition at click time instead of capturing one, so
            // a recycled holder always edits the item it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new dialog is built on every tap, so no state carries over between edits.
                    // Every field is filled from the item further down.
                    final Dialog dlgAddToCart = new Dialog(context);
                    dlgAddToCart.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dlgAddToCart.setContentView(R.layout.layout_sale_select_product_detailed);
                    // The dialog width is 90 percent of the screen width in pixels, truncated to
                    // an int; on a display 1080 pixels wide that gives 972. The height wraps its
                    // content.
                    int width = (int) (XeniaMobiApp.getApplication().getResources().getDisplayMetrics().widthPixels * 0.90);
                    dlgAddToCart.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The close icon only dismisses the dialog. Values typed into the fields are
                    // discarded, because the item is written only in the save handler.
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

                    // Quantity is held as a TextView even though its ID names an edit field. Every
                    // use here needs only getText, setText, hasFocus and a text watcher, which
                    // TextView provides.
                    final TextView lblProductQty = dlgAddToCart.findViewById(R.id.txtProductQty);
                    ImageView reduce_qty_btn = dlgAddToCart.findViewById(R.id.btnProductReduce);
                    ImageView add_qty_btn = dlgAddToCart.findViewById(R.id.btnProductAdd);
                    ImageView read_weight_btn = dlgAddToCart.findViewById(R.id.btnProductWeightRead);
                    final EditText txtProductRate = dlgAddToCart.findViewById(R.id.txtProductRate);
                    final SwitchCompat swProductPriceIncludesTax = dlgAddToCart.findViewById(R.id.swProductPriceIncludesTax);
                    final EditText txtProductTaxPercentage = dlgAddToCart.findViewById(R.id.txtProductTaxPercentage);
                    final EditText txtProductTax = dlgAddToCart.findViewById(R.id.txtProductTax);

                    final EditText txtProductDiscPercentage = dlgAddToCart.findViewById(R.id.txtProductDiscPercentage);
                    final EditText txtProductDisc = dlgAddToCart.findViewById(R.id.txtProductDisc);

                    final EditText txtProductKFCessPercentage = dlgAddToCart.findViewById(R.id.txtProductKFCessPercentage);
                    final EditText txtProductKFCess = dlgAddToCart.findViewById(R.id.txtProductKFCess);
                    final EditText txtProductCessPercentage = dlgAddToCart.findViewById(R.id.txtProductCessPercentage);
                    final EditText txtProductCess = dlgAddToCart.findViewById(R.id.txtProductCess);
                    final EditText txtProductAddCessRate = dlgAddToCart.findViewById(R.id.txtProductAddCessRate);
                    final EditText txtProductAddCess = dlgAddToCart.findViewById(R.id.txtProductAddCess);

                    final RelativeLayout layTaxContainer = dlgAddToCart.findViewById(R.id.layTaxContainer);

                    final RelativeLayout layProductKFCess = dlgAddToCart.findViewById(R.id.layProductKFCess);
                    final RelativeLayout layProductCess = dlgAddToCart.findViewById(R.id.layProductCess);
                    final RelativeLayout layProductAddCess = dlgAddToCart.findViewById(R.id.layProductAddCess);

                    // Every optional section starts hidden and is reopened below by its own flag.
                    // Stock is never shown in this dialog.
                    layProductKFCess.setVisibility(View.GONE);
                    layProductCess.setVisibility(View.GONE);
                    layProductAddCess.setVisibility(View.GONE);
                    lblProductStock.setVisibility(View.GONE);

                    if (isKFCessEnabled) {
                        layProductKFCess.setVisibility(View.VISIBLE);
                    }

                    // Enabling cess opens both the percent-based cess row and the per-unit
                    // additional cess row together.
                    if (isCessEnabled) {
                        layProductCess.setVisibility(View.VISIBLE);
                        layProductAddCess.setVisibility(View.VISIBLE);
                    }

                    // The composite scheme is checked last, so it can hide the tax switch, the tax
                    // container and all cess rows even when the cess flags turned them on.
                    if (isCompositSchemeEnabled) {
                        swProductPriceIncludesTax.setVisibility(View.GONE);
                        layTaxContainer.setVisibility(View.GONE);
                        layProductKFCess.setVisibility(View.GONE);
                        layProductCess.setVisibility(View.GONE);
                        layProductAddCess.setVisibility(View.GONE);
                    }

                    // Hidden by default; the weighing-item check further down is the only code
                    // that can show it.
                    read_weight_btn.setVisibility(View.GONE);

                    Button btnProductAddItem = dlgAddToCart.findViewById(R.id.btnProductAddItem);
                    Button btnProductDeleteItem = dlgAddToCart.findViewById(R.id.btnProductDeleteItem);

                    // Finds the tapped item at click time. The save and delete handlers then
                    // capture this same object, so they act on this exact item even if the list
                    // changes while the dialog is open.
                    SaleReturnLineItem saleReturnLineItem = saleReturnList.get(SaleReturnItemViewHolder.this.getAdapterPosition());
                    if(saleReturnLineItem != null){
                        lblProductName.setText(saleReturnLineItem.getSrlItemName());
                        lblProductCategory.setText("");
                        // A null numeric value becomes empty text, and every later parse treats
                        // empty text as 0.0.
                        lblProductQty.setText(saleReturnLineItem.getSrlQty() == null ? "" : "" + saleReturnLineItem.getSrlQty());
                        txtProductRate.setText(saleReturnLineItem.getSrlRate() == null ? "" : ""+ saleReturnLineItem.getSrlRate());
                        // A null tax-inclusive flag is read as exclusive. From here on, the switch
                        // state decides which calculation branch runs, not the stored flag.
                        if(saleReturnLineItem.getSrlTaxIncl() == null)
                            swProductPriceIncludesTax.setChecked(false);
                        else if(saleReturnLineItem.getSrlTaxIncl())
                            swProductPriceIncludesTax.setChecked(true);
                        else
                            swProductPriceIncludesTax.setChecked(false);
                        txtProductTaxPercentage.setText(saleReturnLineItem.getSrlTaxPer() == null ? "" : "" + saleReturnLineItem.getSrlTaxPer());
                        txtProductDiscPercentage.setText(saleReturnLineItem.getSrlDiscountPer() == null ? "" : "" + saleReturnLineItem.getSrlDiscountPer());
                        // The KF cess percent is not taken from the stored item. The dialog asks
                        // the callback whether the item's tax percent qualifies; if it does, the
                        // configured rate from GeneralMethods.getKFCessPerc is used, otherwise
                        // 0.0.
                        if (isKFCessEnabled) {
                            String productKFCessPercent = "0.0";
                            if (mSaleReturnItemListCallback.isKFCessApplicable(saleReturnLineItem.getSrlTaxPer())) {
                                productKFCessPercent = "" + GeneralMethods.getKFCessPerc();
                            }
                            txtProductKFCessPercentage.setText(productKFCessPercent);
                        } else {
                            txtProductKFCessPercentage.setText("0.0");
                        }
                        // With cess disabled, both cess inputs are forced to 0.0, so the shared
                        // calculations below add nothing for cess even though they always multiply
                        // quantity by the additional cess rate.
                        if (isCessEnabled) {
                            txtProductCessPercentage.setText(saleReturnLineItem.getSrlCessPer() == null ? "" : "" + saleReturnLineItem.getSrlCessPer());
                            txtProductAddCessRate.setText(saleReturnLineItem.getSrlAddCessRate() == null ? "" : "" + saleReturnLineItem.getSrlAddCessRate());
                        } else {
                            txtProductCessPercentage.setText("0.0");
                            txtProductAddCessRate.setText("0.0");
                        }
                        // The composite scheme zeroes tax and every cess input after they have
                        // been filled, so every preview and the saved item carry zero tax. This
                        // block has to stay after the two blocks above for its values to win.
                        if (isCompositSchemeEnabled) {
                            txtProductTaxPercentage.setText("0.0");
                            txtProductKFCessPercentage.setText("0.0");
                            txtProductCessPercentage.setText("0.0");
                            txtProductAddCessRate.setText("0.0");
                        }
                        // Condition to show weight from weighing scale
                        if (saleReturnLineItem.getProduct() != null && saleReturnLineItem.getProduct().getIsWeighingItem()) {
                            // For a weighing item, the plus and minus buttons are hidden and the
                            // read-weight button appears only when the weighing-machine setting
                            // equals IndicatorStatus.YES. Other items get the plus and minus
                            // buttons and never show read-weight.
                            if (isWeighingScaleEnabled.equals(IndicatorStatus.YES))
                                read_weight_btn.setVisibility(View.VISIBLE);
                            else
                                read_weight_btn.setVisibility(View.GONE);
                            add_qty_btn.setVisibility(View.GONE);
                            reduce_qty_btn.setVisibility(View.GONE);
                        } else {
                            read_weight_btn.setVisibility(View.GONE);
                            add_qty_btn.setVisibility(View.VISIBLE);
                            reduce_qty_btn.setVisibility(View.VISIBLE);
                        }

                        // The initial preview parses every input back from the fields just filled,
                        // not from the item, so the composite and disabled-cess overrides applied
                        // above take effect. Empty text is replaced by 0.0 before parsing.
                        Double totalDisPer = GeneralMethods.getDoubleFromString((txtProductDiscPercentage.getText().toString() == null || txtProductDiscPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductDiscPercentage.getText().toString());
                        Double qty = GeneralMethods.getDoubleFromString((lblProductQty.getText().toString() == null || lblProductQty.getText().toString().isEmpty()) ? "0.0" : lblProductQty.getText().toString());
                        Double productRate = GeneralMethods.getDoubleFromString((txtProductRate.getText().toString() == null || txtProductRate.getText().toString().isEmpty()) ? "0.0" : txtProductRate.getText().toString());
                        Double taxPercent = GeneralMethods.getDoubleFromString((txtProductTaxPercentage.getText().toString() == null || txtProductTaxPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductTaxPercentage.getText().toString());
                        Double kfCess = GeneralMethods.getDoubleFromString((txtProductKFCessPercentage.getText().toString() == null || txtProductKFCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductKFCessPercentage.getText().toString());
                        Double cess = GeneralMethods.getDoubleFromString((txtProductCessPercentage.getText().toString() == null || txtProductCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductCessPercentage.getText().toString());
                        Double addCess = GeneralMethods.getDoubleFromString((txtProductAddCessRate.getText().toString() == null || txtProductAddCessRate.getText().toString().isEmpty()) ? "0.0" : txtProductAddCessRate.getText().toString());

                        // The same set of locals is declared again in each handler below.
                        // baseAmount and the cess amounts start at 0.0, and taxAbleAmount is
                        // assigned on both branches before it is used.
                        Double baseAmount = 0.0, taxAbleAmount, grossAmount, discAmount = 0.0, itemRate, taxAmount = 0.0, kFCessAmount = 0.0, cessAmount = 0.0, addCessAmount = 0.0;
                        // Additional cess is a flat per-unit charge, quantity times rate,
                        // independent of price and discount. For example, quantity 2 at rate 3
                        // gives 6.
                        addCessAmount = qty * addCess;
                        // Amount calculation
                        if (swProductPriceIncludesTax.isChecked()) {
                            // Tax-inclusive branch: the entered rate already contains tax and
                            // cesses, so the flat additional cess is taken off first and the
                            // remainder goes to getBasePrice with the combined percent. For
                            // quantity 2, rate 50 and additional cess rate 3, the base becomes 100
                            // and then 94.
                            baseAmount = qty * productRate;
                            baseAmount = baseAmount - addCessAmount;
                            // The combined percent adds tax, KF cess and cess, for example 12 + 1
                            // + 0 = 13, so one getBasePrice call strips all three out of the
                            // inclusive amount.
                            itemRate = taxPercent + kfCess + cess;
                            grossAmount = GeneralMethods.getBasePrice(context, baseAmount, itemRate, true);
                            discAmount = GeneralMethods.getDiscountAmount(context, grossAmount,totalDisPer);
                            // The discount applies to the pre-tax gross. Tax is then computed on
                            // the discounted amount with the inclusive flag false, because
                            // taxAbleAmount no longer contains tax.
                            taxAbleAmount = grossAmount - discAmount;
                            taxAmount = GeneralMethods.getTaxAmount(context, taxAbleAmount, taxPercent, false);
                        }
                        else
                        {
                            // Tax-exclusive branch: the rate is pre-tax, so quantity times rate is
                            // discounted directly. Quantity 2 at rate 50 gives 100, and a discount
                            // of 10 leaves 90 taxable; the additional cess is not subtracted,
                            // because it was never part of the rate.
                            baseAmount = qty * productRate;
                            discAmount = GeneralMethods.getDiscountAmount(context, baseAmount, totalDisPer);
                            taxAbleAmount = baseAmount - discAmount;
                            taxAmount = GeneralMethods.getTaxAmount(context, taxAbleAmount, taxPercent,false);
                        }
                        // Both cess amounts are based on the discounted taxable amount from
                        // whichever branch ran, not on the gross.
                        kFCessAmount = GeneralMethods.getKFCess(context, taxAbleAmount, kfCess);
                        cessAmount = GeneralMethods.getCessAmount(context, taxAbleAmount, cess);
                        // The preview writes only the derived amount fields; the item itself stays
                        // untouched until save.
                        txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                        txtProductDisc.setText(GeneralMethods.formatNumber(context, discAmount));
                        txtProductKFCess.setText(GeneralMethods.formatNumber(context, kFCessAmount));
                        txtProductCess.setText(GeneralMethods.formatNumber(context, cessAmount));
                        txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                    }

                    // Final aliases of the same widgets. Reading qtyRef or lblProductQty returns
                    // the same text, and discAmountRef is the txtProductDisc field, so the
                    // handlers below use either name interchangeably.
                    final TextView qtyRef = lblProductQty;
                    final EditText rateRef = txtProductRate,
                            taxPercentRef = txtProductTaxPercentage,
                            discAmountRef = txtProductDisc,
                            discPercentRef = txtProductDiscPercentage;

                    // The plus button adds exactly 1 to the quantity, treating empty text as 0.0,
                    // and then reruns the full preview. Its setText also fires the quantity
                    // watcher, which recomputes only if the quantity field holds focus.
                    add_qty_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String qtyText = (lblProductQty.getText().toString() == null || lblProductQty.getText().toString().isEmpty()) ? "0.0" : lblProductQty.getText().toString();
                            Double qty = Double.valueOf(qtyText);
                            qty = qty + 1;
                            // Writes the Double's toString form, so 2.0 plus 1 shows as 3.0.
                            lblProductQty.setText(qty.toString());

                            // Reads the quantity again from the field it just set, so the
                            // calculation below sees the same text the user sees.
                            Double totalDisPer = GeneralMethods.getDoubleFromString((txtProductDiscPercentage.getText().toString() == null || txtProductDiscPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductDiscPercentage.getText().toString());
                            qty = GeneralMethods.getDoubleFromString((lblProductQty.getText().toString() == null || lblProductQty.getText().toString().isEmpty()) ? "0.0" : lblProductQty.getText().toString());
                            Double productRate = GeneralMethods.getDoubleFromString((txtProductRate.getText().toString() == null || txtProductRate.getText().toString().isEmpty()) ? "0.0" : txtProductRate.getText().toString());
                            Double taxPercent = GeneralMethods.getDoubleFromString((txtProductTaxPercentage.getText().toString() == null || txtProductTaxPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductTaxPercentage.getText().toString());
                            Double kfCess = GeneralMethods.getDoubleFromString((txtProductKFCessPercentage.getText().toString() == null || txtProductKFCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductKFCessPercentage.getText().toString());
                            Double cess = GeneralMethods.getDoubleFromString((txtProductCessPercentage.getText().toString() == null || txtProductCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductCessPercentage.getText().toString());
                            Double addCess = GeneralMethods.getDoubleFromString((txtProductAddCessRate.getText().toString() == null || txtProductAddCessRate.getText().toString().isEmpty()) ? "0.0" : txtProductAddCessRate.getText().toString());

                            Double baseAmount = 0.0, taxAbleAmount, grossAmount, discAmount = 0.0, itemRate, taxAmount = 0.0, kFCessAmount = 0.0, cessAmount = 0.0, addCessAmount = 0.0;
                            // This handler and the other watchers repeat the initial preview
                            // calculation line for line, so a change to the formula has to be made
                            // in every copy.
                            addCessAmount = qty * addCess;
                            // Amount calculation
                            if (swProductPriceIncludesTax.isChecked()) {
                                baseAmount = qty * productRate;
                                baseAmount = baseAmount - addCessAmount;
                                itemRate = taxPercent + kfCess + cess;
                                grossAmount = GeneralMethods.getBasePrice(context, baseAmount, itemRate, true);
                                discAmount = GeneralMethods.getDiscountAmount(context, grossAmount,totalDisPer);
                                taxAbleAmount = grossAmount - discAmount;
                                taxAmount = GeneralMethods.getTaxAmount(context, taxAbleAmount, taxPercent, false);
                            }
                            else
                            {
                                baseAmount = qty * productRate;
                                discAmount = GeneralMethods.getDiscountAmount(context, baseAmount, totalDisPer);
                                taxAbleAmount = baseAmount - discAmount;
                                taxAmount = GeneralMethods.getTaxAmount(context, taxAbleAmount, taxPercent, false);
                            }
                            kFCessAmount = GeneralMethods.getKFCess(context, taxAbleAmount, kfCess);
                            cessAmount = GeneralMethods.getCessAmount(context, taxAbleAmount, cess);
                            txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                            txtProductDisc.setText(GeneralMethods.formatNumber(context, discAmount));
                            txtProductKFCess.setText(GeneralMethods.formatNumber(context, kFCessAmount));
                            txtProductCess.setText(GeneralMethods.formatNumber(context, cessAmount));
                            txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                        }
                    });

                    // The minus button lowers the quantity by 1 only while it is above zero, and
                    // recomputes the preview in either case.
                    reduce_qty_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses Double.valueOf directly instead of getDoubleFromString, so the
                            // text must be a valid number; empty text becomes 0.0.
                            Double qty = Double.valueOf((lblProductQty.getText().toString().isEmpty()) ? "0.0" : lblProductQty.getText().toString());
                            // At quantity 0 the text is left as it is; from 3.0 it becomes 2.0.
                            if(qty > 0){
                                qty = qty - 1;
                                lblProductQty.setText(qty.toString());
                            }

                            // The discount percent is read through discPercentRef here, which is
                            // the same field as txtProductDiscPercentage.
                            Double totalDisPer = GeneralMethods.getDoubleFromString((discPercentRef.getText().toString() == null || discPercentRef.getText().toString().isEmpty()) ? "0.0" : discPercentRef.getText().toString());
                            qty = GeneralMethods.getDoubleFromString((lblProductQty.getText().toString() == null || lblProductQty.getText().toString().isEmpty()) ? "0.0" : lblProductQty.getText().toString());
                            Double productRate = GeneralMethods.getDoubleFromString((txtProductRate.getText().toString() == null || txtProductRate.getText().toString().isEmpty()) ? "0.0" : txtProductRate.getText().toString());
                            Double taxPercent = GeneralMethods.getDoubleFromString((txtProductTaxPercentage.getText().toString() == null || txtProductTaxPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductTaxPercentage.getText().toString());
                            Double kfCess = GeneralMethods.getDoubleFromString((txtProductKFCessPercentage.getText().toString() == null || txtProductKFCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductKFCessPercentage.getText().toString());
                            Double cess = GeneralMethods.getDoubleFromString((txtProductCessPercentage.getText().toString() == null || txtProductCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductCessPercentage.getText().toString());
                            Double addCess = GeneralMethods.getDoubleFromString((txtProductAddCessRate.getText().toString() == null || txtProductAddCessRate.getText().toString().isEmpty()) ? "0.0" : txtProductAddCessRate.getText().toString());

                            Double baseAmount = 0.0, taxAbleAmount, grossAmount, discAmount = 0.0, itemRate, taxAmount = 0.0, kFCessAmount = 0.0, cessAmount = 0.0, addCessAmount = 0.0;
                            addCessAmount = qty * addCess;
                            // Amount calculation
                            if (swProductPriceIncludesTax.isChecked()) {
                                baseAmount = qty * productRate;
                                baseAmount = baseAmount - addCessAmount;
                                itemRate = taxPercent + kfCess + cess;
                                grossAmount = GeneralMethods.getBasePrice(context, baseAmount, itemRate, true);
                                discAmount = GeneralMethods.getDiscountAmount(context, grossAmount,totalDisPer);
                                taxAbleAmount = grossAmount - discAmount;
                                taxAmount = GeneralMethods.getTaxAmount(context, taxAbleAmount, taxPercent, false);
                            }
                            else
                            {
                                baseAmount = qty * productRate;
                                discAmount = GeneralMethods.getDiscountAmount(context, baseAmount, totalDisPer);
                                taxAbleAmount = baseAmount - discAmount;
                                taxAmount = GeneralMethods.getTaxAmount(context, taxAbleAmount, taxPercent,false);
                            }
                            kFCessAmount = GeneralMethods.getKFCess(context, taxAbleAmount, kfCess);
                            cessAmount = GeneralMethods.getCessAmount(context, taxAbleAmount, cess);
                            txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                            txtProductDisc.setText(GeneralMethods.formatNumber(context, discAmount));
                            txtProductKFCess.setText(GeneralMethods.formatNumber(context, kFCessAmount));
                            txtProductCess.setText(GeneralMethods.formatNumber(context, cessAmount));
                            txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                        }
                    });

                    // Recomputes the preview when the quantity is typed directly. TextWatcher
                    // requires the before and during callbacks, and they do nothing here.
                    lblProductQty.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // The focus check limits recomputation to typing in this field. A
                            // setText from the buttons or the weight reader does not start a
                            // second pass unless this field happens to hold focus.
                            if(lblProductQty.hasFocus()){
                                Double totalDisPer = GeneralMethods.getDoubleFromString((discPercentRef.getText().toString() == null || discPercentRef.getText().toString().isEmpty()) ? "0.0" : discPercentRef.getText().toString());
                                Double qty = GeneralMethods.getDoubleFromString((lblProductQty.getText().toString() == null || lblProductQty.getText().toString().isEmpty()) ? "0.0" : lblProductQty.getText().toString());
                                Double productRate = GeneralMethods.getDoubleFromString((txtProductRate.getText().toString() == null || txtProductRate.getText().toString().isEmpty()) ? "0.0" : txtProductRate.getText().toString());
                                Double taxPercent = GeneralMethods.getDoubleFromString((txtProductTaxPercentage.getText().toString() == null || txtProductTaxPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductTaxPercentage.getText().toString());
                                Double kfCess = GeneralMethods.getDoubleFromString((txtProductKFCessPercentage.getText().toString() == null || txtProductKFCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductKFCessPercentage.getText().toString());
                                Double cess = GeneralMethods.getDoubleFromString((txtProductCessPercentage.getText().toString() == null || txtProductCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductCessPercentage.getText().toString());
                                Double addCess = GeneralMethods.getDoubleFromString((txtProductAddCessRate.getText().toString() == null || txtProductAddCessRate.getText().toString().isEmpty()) ? "0.0" : txtProductAddCessRate.getText().toString());

                                Double baseAmount = 0.0, taxAbleAmount, grossAmount, discAmount = 0.0, itemRate, taxAmount = 0.0, kFCessAmount = 0.0, cessAmount = 0.0, addCessAmount = 0.0;
                                addCessAmount = qty * addCess;
                                // Amount calculation
                                if (swProductPriceIncludesTax.isChecked()) {
                                    baseAmount = qty * productRate;
                                    baseAmount = baseAmount - addCessAmount;
                                    itemRate = taxPercent + kfCess + cess;
                                    grossAmount = GeneralMethods.getBasePrice(context, baseAmount, itemRate, true);
                                    discAmount = GeneralMethods.getDiscountAmount(context, grossAmount,totalDisPer);
                                    taxAbleAmount = grossAmount - discAmount;
                                    taxAmount = GeneralMethods.getTaxAmount(context, taxAbleAmount, taxPercent, false);
                                }
                                else
                                {
                                    baseAmount = qty * productRate;
                                    discAmount = GeneralMethods.getDiscountAmount(context, baseAmount, totalDisPer);
                                    taxAbleAmount = baseAmount - discAmount;
                                    taxAmount = GeneralMethods.getTaxAmount(context, taxAbleAmount, taxPercent, false);
                                }
                                kFCessAmount = GeneralMethods.getKFCess(context, taxAbleAmount, kfCess);
                                cessAmount = GeneralMethods.getCessAmount(context, taxAbleAmount, cess);
                                txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                                txtProductDisc.setText(GeneralMethods.formatNumber(context, discAmount));
                                txtProductKFCess.setText(GeneralMethods.formatNumber(context, kFCessAmount));
                                txtProductCess.setText(GeneralMethods.formatNumber(context, cessAmount));
                                txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                            }
                        }
                    });

                    // Rate watcher: runs the same recomputation as the quantity watcher, but only
                    // while the rate field holds focus.
                    txtProductRate.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Quantity and rate are read through the final aliases; they return
                            // the same text as lblProductQty and txtProductRate.
                            if(txtProductRate.hasFocus()){
                                Double totalDisPer = GeneralMethods.getDoubleFromString((discPercentRef.getText().toString() == null || discPercentRef.getText().toString().isEmpty()) ? "0.0" : discPercentRef.getText().toString());
                                Double qty = GeneralMethods.getDoubleFromString((qtyRef.getText().toString() == null || qtyRef.getText().toString().isEmpty()) ? "0.0" : qtyRef.getText().toString());
                                Double productRate = GeneralMethods.getDoubleFromString((rateRef.getText().toString() == null || rateRef.getText().toString().isEmpty()) ? "0.0" : rateRef.getText().toString());
                                Double taxPercent = GeneralMethods.getDoubleFromString((txtProductTaxPercentage.getText().toString() == null || txtProductTaxPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductTaxPercentage.getText().toString());
                                Double kfCess = GeneralMethods.getDoubleFromString((txtProductKFCessPercentage.getText().toString() == null || txtProductKFCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductKFCessPercentage.getText().toString());
                                Double cess = GeneralMethods.getDoubleFromString((txtProductCessPercentage.getText().toString() == null || txtProductCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductCessPercentage.getText().toString());
                                Double addCess = GeneralMethods.getDoubleFromString((txtProductAddCessRate.getText().toString() == null || txtProductAddCessRate.getText().toString().isEmpty()) ? "0.0" : txtProductAddCessRate.getText().toString());

                                Double baseAmount = 0.0, taxAbleAmount, grossAmount, discAmount = 0.0, itemRate, taxAmount = 0.0, kFCessAmount = 0.0, cessAmount = 0.0, addCessAmount = 0.0;
                                addCessAmount = qty * addCess;
                                // Amount calculation
                                if (swProductPriceIncludesTax.isChecked()) {
                                    baseAmount = qty * productRate;
                                    baseAmount = baseAmount - addCessAmount;
                                    itemRate = taxPercent + kfCess + cess;
                                    grossAmount = GeneralMethods.getBasePrice(context, baseAmount, itemRate, true);
                                    discAmount = GeneralMethods.getDiscountAmount(context, grossAmount,totalDisPer);
                                    taxAbleAmount = grossAmount - discAmount;
                                    taxAmount = GeneralMethods.getTaxAmount(context, taxAbleAmount, taxPercent, false);
                                }
                                else
                                {
                                    baseAmount = qty * productRate;
                                    discAmount = GeneralMethods.getDiscountAmount(context, baseAmount, totalDisPer);
                                    taxAbleAmount = baseAmount - discAmount;
                                    taxAmount = GeneralMethods.getTaxAmount(context, taxAbleAmount, taxPercent, false);
                                }
                                kFCessAmount = GeneralMethods.getKFCess(context, taxAbleAmount, kfCess);
                                cessAmount = GeneralMethods.getCessAmount(context, taxAbleAmount, cess);
                                txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                                txtProductDisc.setText(GeneralMethods.formatNumber(context, discAmount));
                                txtProductKFCess.setText(GeneralMethods.formatNumber(context, kFCessAmount));
                                txtProductCess.setText(GeneralMethods.formatNumber(context, cessAmount));
                                txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                            }
                        }
                    });

                    // Tax-percent watcher: also refreshes the KF cess percent, because whether KF
                    // cess applies depends on the tax percent.
                    txtProductTaxPercentage.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Tax percent is parsed first, because the KF cess decision just below
                            // needs the newly typed value.
                            if(txtProductTaxPercentage.hasFocus()){
                                Double totalDisPer = GeneralMethods.getDoubleFromString((discPercentRef.getText().toString() == null || discPercentRef.getText().toString().isEmpty()) ? "0.0" : discPercentRef.getText().toString());
                                Double qty = GeneralMethods.getDoubleFromString((qtyRef.getText().toString() == null || qtyRef.getText().toString().isEmpty()) ? "0.0" : qtyRef.getText().toString());
                                Double productRate = GeneralMethods.getDoubleFromString((rateRef.getText().toString() == null || rateRef.getText().toString().isEmpty()) ? "0.0" : rateRef.getText().toString());
                                Double taxPercent = GeneralMethods.getDoubleFromString((txtProductTaxPercentage.getText().toString() == null || txtProductTaxPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductTaxPercentage.getText().toString());

                                // Asks the callback about the tax percent just typed; with KF cess
                                // disabled, the percent stays at 0.0. Writing this field starts no
                                // recomputation, because no watcher is attached to it.
                                if (isKFCessEnabled) {
                                    String productKFCessPercent = "0.0";
                                    if (mSaleReturnItemListCallback.isKFCessApplicable(taxPercent)) {
                                        productKFCessPercent = "" + GeneralMethods.getKFCessPerc();
                                    }
                                    txtProductKFCessPercentage.setText(productKFCessPercent);
                                } else {
                                    txtProductKFCessPercentage.setText("0.0");
                                }

                                // KF cess is parsed only after the field has been updated above,
                                // so the preview uses the new rate; reading it earlier would use
                                // the old one.
                                Double kfCess = GeneralMethods.getDoubleFromString((txtProductKFCessPercentage.getText().toString() == null || txtProductKFCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductKFCessPercentage.getText().toString());
                                Double cess = GeneralMethods.getDoubleFromString((txtProductCessPercentage.getText().toString() == null || txtProductCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductCessPercentage.getText().toString());
                                Double addCess = GeneralMethods.getDoubleFromString((txtProductAddCessRate.getText().toString() == null || txtProductAddCessRate.getText().toString().isEmpty()) ? "0.0" : txtProductAddCessRate.getText().toString());

                                Double baseAmount = 0.0, taxAbleAmount, grossAmount, discAmount = 0.0, itemRate, taxAmount = 0.0, kFCessAmount = 0.0, cessAmount = 0.0, addCessAmount = 0.0;
                                addCessAmount = qty * addCess;
                                // Amount calculation
                                if (swProductPriceIncludesTax.isChecked()) {
                                    baseAmount = qty * productRate;
                                    baseAmount = baseAmount - addCessAmount;
                                    itemRate = taxPercent + kfCess + cess;
                                    grossAmount = GeneralMethods.getBasePrice(context, baseAmount, itemRate, true);
                                    discAmount = GeneralMethods.getDiscountAmount(context, grossAmount,totalDisPer);
                                    taxAbleAmount = grossAmount - discAmount;
                                    taxAmount = GeneralMethods.getTaxAmount(context, taxAbleAmount, taxPercent, false);
                                }
                                else
                                {
                                    baseAmount = qty * productRate;
                                    discAmount = GeneralMethods.getDiscountAmount(context, baseAmount, totalDisPer);
                                    taxAbleAmount = baseAmount - discAmount;
                                    taxAmount = GeneralMethods.getTaxAmount(context, taxAbleAmount, taxPercent, false);
                                }
                                kFCessAmount = GeneralMethods.getKFCess(context, taxAbleAmount, kfCess);
                                cessAmount = GeneralMethods.getCessAmount(context, taxAbleAmount, cess);
                                txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                                txtProductDisc.setText(GeneralMethods.formatNumber(context, discAmount));
                                txtProductKFCess.setText(GeneralMethods.formatNumber(context, kFCessAmount));
                                txtProductCess.setText(GeneralMethods.formatNumber(context, cessAmount));
                                txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                            }
                        }
                    });

                    // Discount-percent watcher: derives the discount amount from the percent. The
                    // amount field it writes has its own watcher, which converts back to a percent
                    // only while that field has focus, so the two watchers do not feed each other
                    // in a loop.
                    discPercentRef.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Reads the tax percent through taxPercentRef, which is the same
                            // widget as txtProductTaxPercentage.
                            if(discPercentRef.hasFocus()){
                                Double totalDisPer = GeneralMethods.getDoubleFromString((discPercentRef.getText().toString() == null || discPercentRef.getText().toString().isEmpty()) ? "0.0" : discPercentRef.getText().toString());
                                Double qty = GeneralMethods.getDoubleFromString((qtyRef.getText().toString() == null || qtyRef.getText().toString().isEmpty()) ? "0.0" : qtyRef.getText().toString());
                                Double productRate = GeneralMethods.getDoubleFromString((rateRef.getText().toString() == null || rateRef.getText().toString().isEmpty()) ? "0.0" : rateRef.getText().toString());
                                Double taxPercent = GeneralMethods.getDoubleFromString((taxPercentRef.getText().toString() == null || taxPercentRef.getText().toString().isEmpty()) ? "0.0" : taxPercentRef.getText().toString());
                                Double kfCess = GeneralMethods.getDoubleFromString((txtProductKFCessPercentage.getText().toString() == null || txtProductKFCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductKFCessPercentage.getText().toString());
                                Double cess = GeneralMethods.getDoubleFromString((txtProductCessPercentage.getText().toString() == null || txtProductCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductCessPercentage.getText().toString());
                                Double addCess = GeneralMethods.getDoubleFromString((txtProductAddCessRate.getText().toString() == null || txtProductAddCessRate.getText().toString().isEmpty()) ? "0.0" : txtProductAddCessRate.getText().toString());

                                Double baseAmount = 0.0, taxAbleAmount, grossAmount, discAmount = 0.0, itemRate, taxAmount = 0.0, kFCessAmount = 0.0, cessAmount = 0.0, addCessAmount = 0.0;
                                addCessAmount = qty * addCess;
                                // Amount calculation
                                if (swProductPriceIncludesTax.isChecked()) {
                                    baseAmount = qty * productRate;
                                    baseAmount = baseAmount - addCessAmount;
                                    itemRate = taxPercent + kfCess + cess;
                                    grossAmount = GeneralMethods.getBasePrice(context, baseAmount, itemRate, true);
                                    discAmount = GeneralMethods.getDiscountAmount(context, grossAmount,totalDisPer);
                                    taxAbleAmount = grossAmount - discAmount;
                                    taxAmount = GeneralMethods.getTaxAmount(context, taxAbleAmount, taxPercent, false);
                                }
                                else
                                {
                                    baseAmount = qty * productRate;
                                    discAmount = GeneralMethods.getDiscountAmount(context, baseAmount, totalDisPer);
                                    taxAbleAmount = baseAmount - discAmount;
                                    taxAmount = GeneralMethods.getTaxAmount(context, taxAbleAmount, taxPercent, false);
                                }
                                kFCessAmount = GeneralMethods.getKFCess(context, taxAbleAmount, kfCess);
                                cessAmount = GeneralMethods.getCessAmount(context, taxAbleAmount, cess);
                                txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                                txtProductDisc.setText(GeneralMethods.formatNumber(context, discAmount));
                                txtProductKFCess.setText(GeneralMethods.formatNumber(context, kFCessAmount));
                                txtProductCess.setText(GeneralMethods.formatNumber(context, cessAmount));
                                txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                            }
                        }
                    });

                    // Discount-amount watcher, working in reverse: the typed amount is taken as
                    // given, and the percent is derived from it and written into the percent
                    // field.
                    txtProductDisc.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // The focus check keeps this from running when the percent watcher or
                            // a button writes the amount; otherwise it would rewrite the percent
                            // the user is typing.
                            if(txtProductDisc.hasFocus()){
                                // Parses the editable's text directly, not a field read through
                                // one of the aliases.
                                Double discAmount = GeneralMethods.getDoubleFromString(s.toString());
                                Double qty = GeneralMethods.getDoubleFromString((qtyRef.getText().toString() == null || qtyRef.getText().toString().isEmpty()) ? "0.0" : qtyRef.getText().toString());
                                Double productRate = GeneralMethods.getDoubleFromString((rateRef.getText().toString() == null || rateRef.getText().toString().isEmpty()) ? "0.0" : rateRef.getText().toString());
                                Double taxPercent = GeneralMethods.getDoubleFromString((taxPercentRef.getText().toString() == null || taxPercentRef.getText().toString().isEmpty()) ? "0.0" : taxPercentRef.getText().toString());
                                Double kfCess = GeneralMethods.getDoubleFromString((txtProductKFCessPercentage.getText().toString() == null || txtProductKFCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductKFCessPercentage.getText().toString());
                                Double cess = GeneralMethods.getDoubleFromString((txtProductCessPercentage.getText().toString() == null || txtProductCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductCessPercentage.getText().toString());
                                Double addCess = GeneralMethods.getDoubleFromString((txtProductAddCessRate.getText().toString() == null || txtProductAddCessRate.getText().toString().isEmpty()) ? "0.0" : txtProductAddCessRate.getText().toString());

                                Double baseAmount = 0.0, taxAbleAmount, grossAmount, discPercent = 0.0, itemRate, taxAmount = 0.0, kFCessAmount = 0.0, cessAmount = 0.0, addCessAmount = 0.0;
                                addCessAmount = qty * addCess;
                                // Discount percent calculation
                                if (swProductPriceIncludesTax.isChecked()) {
                                    // The inclusive branch repeats the amount calculation but
                                    // divides by the gross from getBasePrice, so the percent is
                                    // relative to the pre-tax price.
                                    baseAmount = qty * productRate;
                                    baseAmount = baseAmount - addCessAmount;
                                    itemRate = taxPercent + kfCess + cess;
                                    grossAmount = GeneralMethods.getBasePrice(context, baseAmount, itemRate, true);
                                    // The percent is the discount divided by gross, times 100; a
                                    // discount of 10 on a gross of 200 gives 5.
                                    discPercent = (discAmount * 100) / grossAmount;
                                    taxAbleAmount = grossAmount - discAmount;
                                    taxAmount = GeneralMethods.getTaxAmount(context, taxAbleAmount, taxPercent, false);
                                }
                                else
                                {
                                    baseAmount = qty * productRate;
                                    // The exclusive branch divides by quantity times rate:
                                    // quantity 4 at rate 50 with a discount of 10 gives 10 * 100 /
                                    // 200 = 5.
                                    discPercent = (discAmount * 100) / (baseAmount);
                                    taxAbleAmount = baseAmount - discAmount;
                                    taxAmount = GeneralMethods.getTaxAmount(context, taxAbleAmount, taxPercent, false);
                                }
                                kFCessAmount = GeneralMethods.getKFCess(context, taxAbleAmount, kfCess);
                                cessAmount = GeneralMethods.getCessAmount(context, taxAbleAmount, cess);
                                txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                                // Writes the derived percent back. The percent field does not hold
                                // focus while this runs, so its watcher does not recompute the
                                // amount.
                                discPercentRef.setText(GeneralMethods.formatNumber(context, discPercent));
                                txtProductKFCess.setText(GeneralMethods.formatNumber(context, kFCessAmount));
                                txtProductCess.setText(GeneralMethods.formatNumber(context, cessAmount));
                                txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                            }
                        }
                    });

                    // Save: recomputes everything from the fields, writes the results into the
                    // captured item and asks the callback to keep it. Rounding through
                    // roundToMoneyFormat happens only here; the previews only format.
                    btnProductAddItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Double totalDisPer = GeneralMethods.getDoubleFromString((txtProductDiscPercentage.getText().toString() == null || txtProductDiscPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductDiscPercentage.getText().toString());
                            Double qty = GeneralMethods.getDoubleFromString((qtyRef.getText().toString() == null || qtyRef.getText().toString().isEmpty()) ? "0.0" : qtyRef.getText().toString());
                            Double productRate = GeneralMethods.getDoubleFromString((rateRef.getText().toString() == null || rateRef.getText().toString().isEmpty()) ? "0.0" : rateRef.getText().toString());
                            Double taxPercent = GeneralMethods.getDoubleFromString((txtProductTaxPercentage.getText().toString() == null || txtProductTaxPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductTaxPercentage.getText().toString());
                            Double kfCess = GeneralMethods.getDoubleFromString((txtProductKFCessPercentage.getText().toString() == null || txtProductKFCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductKFCessPercentage.getText().toString());
                            Double cess = GeneralMethods.getDoubleFromString((txtProductCessPercentage.getText().toString() == null || txtProductCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductCessPercentage.getText().toString());
                            Double addCess = GeneralMethods.getDoubleFromString((txtProductAddCessRate.getText().toString() == null || txtProductAddCessRate.getText().toString().isEmpty()) ? "0.0" : txtProductAddCessRate.getText().toString());

                            // A zero, negative or empty quantity is rejected with the InvalidQnty
                            // message; the dialog stays open and the item is unchanged.
                            if(qty <= 0){
                                ToastUtil.show(context, SaleReturnItemListAdapter.this.context.getResources().getString(R.string.InvalidQnty));
                                return;
                            }

                            // Here discAmount, taxAmount and amount have no starting value; both
                            // branches assign them before the setters read them.
                            Double baseAmount = 0.0, taxAbleAmount, grossAmount, discAmount, itemRate, taxAmount, amount, kFCessAmount = 0.0, cessAmount = 0.0, addCessAmount = 0.0;
                            // Unlike the previews, additional cess is counted only when cess is
                            // enabled, so with the flag off an inclusive price is not reduced by
                            // it.
                            if (isCessEnabled) {
                                addCessAmount = qty * addCess;
                            }
                            // Amount calculation
                            if (swProductPriceIncludesTax.isChecked()) {
                                // In this branch, gross is the getBasePrice result: the pre-tax
                                // amount after the flat additional cess has been removed.
                                baseAmount = qty * productRate;
                                baseAmount = baseAmount - addCessAmount;
                                itemRate = taxPercent + kfCess + cess;
                                grossAmount = GeneralMethods.getBasePrice(context, baseAmount, itemRate, true);
                                discAmount = GeneralMethods.getDiscountAmount(context, grossAmount,totalDisPer);
                                taxAbleAmount = grossAmount - discAmount;
                                taxAmount = GeneralMethods.getTaxAmount(context, taxAbleAmount, taxPercent, false);
                            }
                            else
                            {
                                baseAmount = qty * productRate;
                                // In the exclusive branch, gross is simply quantity times rate
                                // before discount; the setters below need gross assigned on both
                                // branches.
                                grossAmount = baseAmount;
                                discAmount = GeneralMethods.getDiscountAmount(context, baseAmount, totalDisPer);
                                taxAbleAmount = baseAmount - discAmount;
                                taxAmount = GeneralMethods.getTaxAmount(context, taxAbleAmount, taxPercent,false);
                            }

                            // From here on the item is changed in place. These changes stay on the
                            // object even if the callback later refuses the update and the dialog
                            // remains open.
                            saleReturnLineItem.setSrlQty(qty);
                            saleReturnLineItem.setSrlRate(productRate);
                            saleReturnLineItem.setSrlGrossAmount(GeneralMethods.roundToMoneyFormat(context, grossAmount));
                            saleReturnLineItem.setSrlDiscountPer(totalDisPer);
                            saleReturnLineItem.setSrlDiscount(GeneralMethods.roundToMoneyFormat(context, discAmount));
                            // Net amount is the discounted pre-tax value, the same figure split
                            // into taxable or exempted just below.
                            saleReturnLineItem.setSrlNetAmount(GeneralMethods.roundToMoneyFormat(context, taxAbleAmount));
                            // A line with a positive tax percent counts as taxable; otherwise its
                            // whole net amount is recorded as exempted. Net 90 at 0 percent gives
                            // taxable 0 and exempted 90, and at 12 percent gives taxable 90 and
                            // exempted 0.
                            if(taxPercent > 0) {
                                saleReturnLineItem.setSrlTaxableAmount(GeneralMethods.roundToMoneyFormat(context, taxAbleAmount));
                                saleReturnLineItem.setSrlExempted(GeneralMethods.roundToMoneyFormat(context, 0.0));
                            } else {
                                saleReturnLineItem.setSrlTaxableAmount(GeneralMethods.roundToMoneyFormat(context, 0.0));
                                saleReturnLineItem.setSrlExempted(GeneralMethods.roundToMoneyFormat(context, taxAbleAmount));
                            }
                            // The saved inclusive flag is the switch state, so the row label and
                            // base price follow whatever the user chose here.
                            saleReturnLineItem.setSrlTaxIncl(swProductPriceIncludesTax.isChecked());
                            saleReturnLineItem.setSrlTaxPer(taxPercent);
                            saleReturnLineItem.setSrlTaxAmount(GeneralMethods.roundToMoneyFormat(context, taxAmount));
                            // KF cess is charged only when it is enabled and the callback accepts
                            // this tax percent. Otherwise the percent and amount are stored as
                            // zero, and kFCessAmount stays 0.0 for the total.
                            if (isKFCessEnabled) {
                                if (mSaleReturnItemListCallback.isKFCessApplicable(taxPercent)) {
                                    kFCessAmount = GeneralMethods.getKFCess(context, taxAbleAmount, kfCess);
                                    saleReturnLineItem.setSrlKFCessPer(kfCess);
                                    saleReturnLineItem.setSrlKFCessAmount(GeneralMethods.roundToMoneyFormat(context, kFCessAmount));
                                } else {
                                    saleReturnLineItem.setSrlKFCessPer(0.0);
                                    saleReturnLineItem.setSrlKFCessAmount(GeneralMethods.roundToMoneyFormat(context, 0.0));
                                }
                            } else {
                                saleReturnLineItem.setSrlKFCessPer(0.0);
                                saleReturnLineItem.setSrlKFCessAmount(GeneralMethods.roundToMoneyFormat(context, 0.0));
                            }
                            // One flag covers both levies. When it is on, the percent cess on the
                            // taxable amount and the flat quantity-times-rate additional cess are
                            // both stored; when it is off, all three fields are zero and both
                            // amounts stay 0.0 for the total.
                            if (isCessEnabled) {
                                cessAmount = GeneralMethods.getCessAmount(context, taxAbleAmount, cess);
                                addCessAmount = qty * addCess;
                                saleReturnLineItem.setSrlCessPer(cess);
                                saleReturnLineItem.setSrlCessAmount(GeneralMethods.roundToMoneyFormat(context, cessAmount));
                                saleReturnLineItem.setSrlAddCessAmount(GeneralMethods.roundToMoneyFormat(context, addCessAmount));
                            } else {
                                saleReturnLineItem.setSrlCessPer(0.0);
                                saleReturnLineItem.setSrlCessAmount(GeneralMethods.roundToMoneyFormat(context, 0.0));
                                saleReturnLineItem.setSrlAddCessAmount(GeneralMethods.roundToMoneyFormat(context, 0.0));
                            }

                            // The line amount adds every levy to the taxable net: taxable 90, tax
                            // 10.8, KF cess 0.9, cess 0 and additional cess 6 give 107.7. The
                            // parts are summed unrounded and the total is rounded once.
                            amount = taxAbleAmount + taxAmount + kFCessAmount + cessAmount + addCessAmount;
                            saleReturnLineItem.setSrlAmount(GeneralMethods.roundToMoneyFormat(context, amount));

                            // The dialog closes only when the callback returns true; on false it
                            // stays open so the user can correct the input.
                            if(mSaleReturnItemListCallback.updateSaleReturnLineItem(saleReturnLineItem)){
                                dlgAddToCart.dismiss();
                            }
                        }
                    });

                    // Delete passes the captured item's uid to the callback and closes only on
                    // success. The adapter itself neither removes the row nor signals a change
                    // here.
                    btnProductDeleteItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(mSaleReturnItemListCallback.removeItem(saleReturnLineItem.getSrlItemUid())){
                                dlgAddToCart.dismiss();
                            }
                        }
                    });

                    read_weight_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The callback supplies the weight; a null result leaves the quantity
                            // and the previews untouched.
                            Double qty = mSaleReturnItemListCallback.scanWeight();
                            if (qty != null) {
                                // The weight becomes the quantity as Double.toString text and is
                                // then parsed back below like any typed value.
                                qtyRef.setText(qty.toString());

                                Double totalDisPer = GeneralMethods.getDoubleFromString((txtProductDiscPercentage.getText().toString() == null || txtProductDiscPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductDiscPercentage.getText().toString());
                                qty = GeneralMethods.getDoubleFromString((qtyRef.getText().toString() == null || qtyRef.getText().toString().isEmpty()) ? "0.0" : qtyRef.getText().toString());
                                Double productRate = GeneralMethods.getDoubleFromString((rateRef.getText().toString() == null || rateRef.getText().toString().isEmpty()) ? "0.0" : rateRef.getText().toString());
                                Double taxPercent = GeneralMethods.getDoubleFromString((txtProductTaxPercentage.getText().toString() == null || txtProductTaxPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductTaxPercentage.getText().toString());
                                Double kfCess = GeneralMethods.getDoubleFromString((txtProductKFCessPercentage.getText().toString() == null || txtProductKFCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductKFCessPercentage.getText().toString());
                                Double cess = GeneralMethods.getDoubleFromString((txtProductCessPercentage.getText().toString() == null || txtProductCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductCessPercentage.getText().toString());
                                Double addCess = GeneralMethods.getDoubleFromString((txtProductAddCessRate.getText().toString() == null || txtProductAddCessRate.getText().toString().isEmpty()) ? "0.0" : txtProductAddCessRate.getText().toString());

                                Double baseAmount = 0.0, taxAbleAmount, grossAmount, discAmount = 0.0, itemRate, taxAmount = 0.0, kFCessAmount = 0.0, cessAmount = 0.0, addCessAmount = 0.0;
                                addCessAmount = qty * addCess;
                                // Amount calculation
                                if (swProductPriceIncludesTax.isChecked()) {
                                    baseAmount = qty * productRate;
                                    baseAmount = baseAmount - addCessAmount;
                                    itemRate = taxPercent + kfCess + cess;
                                    grossAmount = GeneralMethods.getBasePrice(context, baseAmount, itemRate, true);
                                    discAmount = GeneralMethods.getDiscountAmount(context, grossAmount,totalDisPer);
                                    taxAbleAmount = grossAmount - discAmount;
                                    taxAmount = GeneralMethods.getTaxAmount(context, taxAbleAmount, taxPercent, false);
                                }
                                else
                                {
                                    baseAmount = qty * productRate;
                                    discAmount = GeneralMethods.getDiscountAmount(context, baseAmount, totalDisPer);
                                    taxAbleAmount = baseAmount - discAmount;
                                    taxAmount = GeneralMethods.getTaxAmount(context, taxAbleAmount, taxPercent, false);
                                }
                                kFCessAmount = GeneralMethods.getKFCess(context, taxAbleAmount, kfCess);
                                cessAmount = GeneralMethods.getCessAmount(context, taxAbleAmount, cess);
                                txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                                // Writes the discount amount through discAmountRef, the same
                                // widget as txtProductDisc; its watcher converts back to a percent
                                // only if that field holds focus.
                                discAmountRef.setText(GeneralMethods.formatNumber(context, discAmount));
                                txtProductKFCess.setText(GeneralMethods.formatNumber(context, kFCessAmount));
                                txtProductCess.setText(GeneralMethods.formatNumber(context, cessAmount));
                                txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                            }
                        }
                    });

                    // The back press and taps outside the dialog are disabled, so the dialog ends
                    // only through the close icon, a successful save or a successful delete.
                    dlgAddToCart.setCanceledOnTouchOutside(false);
                    dlgAddToCart.setCancelable(false);
                    dlgAddToCart.show();
                }
            });
        }
    }

    /**
     * Contract between the adapter and its host: the adapter computes and edits values, and the
     * host stores updates, deletes items, reads the scale and supplies the KF cess rule.
     */
    public interface SaleReturnItemListCallback{
        /**
         * Receives the item already updated in place; returning true closes the dialog, and false
         * keeps it open.
         */
        boolean updateSaleReturnLineItem(SaleReturnLineItem saleReturnLineItem);

        /**
         * Receives the uid of the item to delete; returning true closes the dialog.
         */
        boolean removeItem(String itemUid);

        /**
         * Returns a weight to use as the quantity, or null to leave the quantity unchanged.
         */
        Double scanWeight();

        /**
         * Decides from a tax percent whether KF cess applies. It is consulted when the dialog
         * opens, when the tax percent is typed and on save. The result is used directly as an if
         * condition, so unboxing means it must not return null.
         */
        Boolean isKFCessApplicable(Double taxPercent);
    }
}
