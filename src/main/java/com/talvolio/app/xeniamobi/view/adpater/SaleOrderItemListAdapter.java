/*
 * Shows sale-order line items in a RecyclerView as read-only summaries and lets the user tap a row
 * to edit it in a modal dialog. As quantity, rate, tax and discount fields change, the dialog
 * recomputes gross, discount, tax, KF cess, cess and additional cess. Company settings given to
 * the constructor become flags that decide which tax and cess blocks appear, both in the rows and
 * in the dialog. On save, the dialog reads every value back from its own fields, writes it into
 * the tapped SaleOrderLineItem and passes it to SaleOrderItemListCallback. The same callback
 * handles deletion, weight reading and the KF cess rule. Each text watcher recalculates only while
 * its own field has focus, so values written by code do not start more recalculation.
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
import com.talvolio.app.xeniamobi.model.domain.SaleOrderLineItem;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Binds one row layout per SaleOrderLineItem and builds a new editing dialog on each tap. The four
 * flags below are shared by the row binding and every dialog handler, so a setting change only
 * takes effect in an adapter built after it.
 */
public class SaleOrderItemListAdapter extends RecyclerView.Adapter<SaleOrderItemListAdapter.SaleOrderItemViewHolder> {

    /**
     * Used for number formatting and price helpers in GeneralMethods, for creating each dialog,
     * and for toasts and string resources.
     */
    private final Context context;
    /**
     * Held by reference, not copied, so the dialog's setters change the same objects this list
     * holds. getItemCount treats null as an empty list.
     */
    private List<SaleOrderLineItem> saleReturnList;
    /**
     * Receives saved and deleted items and weight readings, and decides KF cess applicability for
     * a tax percentage. It is used only inside the dialog, never while binding rows.
     */
    private SaleOrderItemListCallback mSaleOrderItemListCallback;
    /**
     * The empty map here is replaced by the constructor argument. After construction it is only
     * kept, because the flags below are derived from it once.
     */
    HashMap<String,String> companySettingsMap=new HashMap<>();
    /**
     * Only isCompositSchemeEnabled gets a default here, but the constructor assigns all three, so
     * none is null by the time a row is bound or a dialog opens.
     */
    Boolean isKFCessEnabled,isCessEnabled,isCompositSchemeEnabled=false;
    /**
     * Compared with IndicatorStatus.YES when a weighing product is opened, to decide whether the
     * weight-read button is shown.
     */
    Integer isWeighingScaleEnabled=0;

    /**
     * Reads the three company flags from the given map and the weighing-machine setting once.
     * Later changes to the map or settings are not seen by this adapter, because nothing else
     * assigns these fields.
     */
    public SaleOrderItemListAdapter(Context context,
                                    List<SaleOrderLineItem> saleReturnList,
                                    SaleOrderItemListCallback saleOrderItemListCallback,
                                    HashMap<String,String> companySettingsMap) {
        this.context=context;
        this.saleReturnList=saleReturnList;
        this.mSaleOrderItemListCallback=saleOrderItemListCallback;
        this.companySettingsMap=companySettingsMap;
        this.isKFCessEnabled=CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_KF_CESS");
        this.isCessEnabled=CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_CESS");
        this.isCompositSchemeEnabled=CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_COMPOSIT_SCHEME");
        this.isWeighingScaleEnabled= SettingService.isWeighingMachineEnabled();
    }

    /**
     * Inflates the row with attachToRoot set to false, because RecyclerView attaches the view to
     * the parent itself. Inflating with the parent still applies the parent's layout params.
     */
    @NonNull
    @Override
    public SaleOrderItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_sale_order_item_list_item, parent, false);
        return new SaleOrderItemViewHolder(view);
    }

    /**
     * Fills one recycled row from the item at the position. Visibility is set on every branch,
     * because a recycled holder keeps whatever state its previous item left on it.
     */
    @Override
    public void onBindViewHolder(@NonNull SaleOrderItemViewHolder holder, int position) {
        SaleOrderLineItem saleReturn = saleReturnList.get(position);

        if(isKFCessEnabled) {
            holder.laySaleOrderItemKFCess.setVisibility(View.VISIBLE);
        }else{
            holder.laySaleOrderItemKFCess.setVisibility(View.GONE);
        }
        if(isCessEnabled) {
            holder.laySaleOrderItemCess.setVisibility(View.VISIBLE);
        }else{
            holder.laySaleOrderItemCess.setVisibility(View.GONE);
        }

        // The total shown is the stored line amount, which the dialog's save path computes as
        // taxable amount plus tax, KF cess, cess and additional cess.
        holder.lblSaleOrderItemName.setText(saleReturn.getSolItemName());
        holder.lblSaleOrderItemTotal.setText(GeneralMethods.formatNumber(context,saleReturn.getSolAmount()));

        // When the stored rate includes tax, getBasePrice is given the tax percentage and the
        // inclusive flag so the subtotal shows the pre-tax unit price. The quantity times this
        // price then lines up with the stored gross amount.
        Double basePrice = GeneralMethods.getBasePrice(context,saleReturn.getSolRate(),saleReturn.getSolTaxPer(),saleReturn.getSolTaxIncl());

        // Reads as quantity x base price = gross amount. The quantity is printed raw, without
        // formatNumber, so a Double quantity such as 2.0 appears as "2.0".
        holder.lblSaleOrderItemSubTotal.setText(""+saleReturn.getSolQty() +" x "+GeneralMethods.formatNumber(context,basePrice)+" = "+GeneralMethods.formatNumber(context,saleReturn.getSolGrossAmount()));
        // The Incl or Excl label comes from the same flag that selects the inclusive path in the
        // dialog, and the percentage is printed as stored.
        holder.lblSaleOrderItemTaxPer.setText("Tax("+(saleReturn.getSolTaxIncl()?"Incl":"Excl")  +"): "+saleReturn.getSolTaxPer()+"%");
        holder.lblSaleOrderItemTaxAmount.setText(GeneralMethods.formatNumber(context,saleReturn.getSolTaxAmount()));
        holder.lblSaleOrderItemDisPer.setText("Disc: "+saleReturn.getSolDiscountPer()+"%");
        holder.lblSaleOrderItemDisAmount.setText(GeneralMethods.formatNumber(context,saleReturn.getSolDiscount()));
        holder.lblSaleOrderItemKFCessPer.setText("KF Cess: "+saleReturn.getSolKFCessPer()+"%");
        holder.lblSaleOrderItemKFCessAmount.setText(GeneralMethods.formatNumber(context,saleReturn.getSolKFCessAmount()));
        holder.lblSaleOrderItemCessPer.setText("Cess: "+saleReturn.getSolCessPer()+"%");
        holder.lblSaleOrderItemCessAmount.setText(GeneralMethods.formatNumber(context,saleReturn.getSolCessAmount()));
        // Additional cess is shown as quantity times a fixed per-unit rate. For example, 3.0 units
        // at 2.0 give 6.0 before formatting, independent of any percentage.
        holder.lblSaleOrderItemAddCessAmount.setText(saleReturn.getSolQty() +" x "+GeneralMethods.formatNumber(context,saleReturn.getSolAddCessRate())+" = "+GeneralMethods.formatNumber(context,saleReturn.getSolAddCessAmount()));
        // Reset to visible on every bind so that the composite-scheme check below decides alone
        // whether the tax block is hidden in this recycled row.
        holder.laySaleOrderTax.setVisibility(View.VISIBLE);
        // Runs after the per-flag visibility above, so the composite scheme hides the tax, KF cess
        // and cess blocks even when those cess settings are enabled.
        if(isCompositSchemeEnabled){
            holder.laySaleOrderTax.setVisibility(View.GONE);
            holder.laySaleOrderItemKFCess.setVisibility(View.GONE);
            holder.laySaleOrderItemCess.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of failing, so the adapter can be created before
        // the data is loaded.
        return saleReturnList == null ? 0 : saleReturnList.size();
    }

    /**
     * The click listener is attached once per holder in its constructor. The item it edits is
     * looked up by adapter position at tap time, not captured at bind time, so a recycled holder
     * always edits its current row.
     */
    public class SaleOrderItemViewHolder extends RecyclerView.ViewHolder{
        public TextView lblSaleOrderItemName,lblSaleOrderItemTotal,lblSaleOrderItemSubTotal,lblSaleOrderItemDisPer,lblSaleOrderItemDisAmount;
        public TextView lblSaleOrderItemTaxPer,lblSaleOrderItemTaxAmount;
        public TextView lblSaleOrderItemKFCessPer,lblSaleOrderItemKFCessAmount;
        public TextView lblSaleOrderItemCessPer,lblSaleOrderItemCessAmount,lblSaleOrderItemAddCessAmount;
        public RelativeLayout laySaleOrderTax,laySaleOrderItemKFCess;
        public LinearLayout laySaleOrderItemCess;


        /**
         * Looks up every row view once, so onBindViewHolder only sets text and visibility. The IDs
         * must exist in lay_sale_order_item_list_item, or the later setText calls receive null
         * views.
         */
        public SaleOrderItemViewHolder(View view) {
            super(view);
            laySaleOrderItemKFCess=view.findViewById(R.id.laySaleOrderItemKFCess);
            laySaleOrderItemCess=view.findViewById(R.id.laySaleOrderItemCess);
            laySaleOrderTax=view.findViewById(R.id.laySaleOrderTax);
            lblSaleOrderItemName = view.findViewById(R.id.lblSaleOrderItemName);
            lblSaleOrderItemTotal = view.findViewById(R.id.lblSaleOrderItemTotal);
            lblSaleOrderItemSubTotal = view.findViewById(R.id.lblSaleOrderItemSubTotal);
            lblSaleOrderItemDisPer = view.findViewById(R.id.lblSaleOrderItemDisPer);
            lblSaleOrderItemDisAmount = view.findViewById(R.id.lblSaleOrderItemDisAmount);
            lblSaleOrderItemTaxPer = view.findViewById(R.id.lblSaleOrderItemTaxPer);
            lblSaleOrderItemTaxAmount = view.findViewById(R.id.lblSaleOrderItemTaxAmount);
            lblSaleOrderItemKFCessPer = view.findViewById(R.id.lblSaleOrderItemKFCessPer);
            lblSaleOrderItemKFCessAmount = view.findViewById(R.id.lblSaleOrderItemKFCessAmount);
            lblSaleOrderItemCessPer = view.findViewById(R.id.lblSaleOrderItemCessPer);
            lblSaleOrderItemCessAmount = view.findViewById(R.id.lblSaleOrderItemCessAmount);
            lblSaleOrderItemAddCessAmount = view.findViewById(R.id.lblSaleOrderItemAddCessAmount);
            // Each tap builds a brand-new Dialog with its own views and listeners. Nothing from an
            // earlier dialog is reused, and the only state shared between dialogs is the adapter's
            // flags and callback.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // These locals hold the first calculation shown when the dialog opens. Every
                    // listener below declares its own copies, because locals captured by anonymous
                    // classes must be effectively final and the listeners reassign them.
                    Double discountAmount=0d;
                    Double disPercent=0d;
                    Double taxAmount=0d;
                    Double qty=0d;
                    Double rate=0d;
                    Double taxPer=0d;
                    Double grossAmount=0d;

                    Double kfCessPer=0d;
                    Double kfCessAmount=0d;
                    Double cessPer=0d;
                    Double cessAmount=0d;
                    Double addCessRate=0d;
                    Double addCessAmount=0d;

                    // Always false here, so getTaxAmount below adds tax on top of the taxable
                    // amount even when the switch marks the rate as tax-inclusive. In that mode
                    // the tax has already been removed from the gross amount by getBasePrice.
                    Boolean isTaxIncluded=false;
                    Double taxableAmount=0d;

                    // Final so the close, save and delete handlers can dismiss this dialog
                    // instance.
                    final Dialog dlgAddToCart=new Dialog(context);
                    dlgAddToCart.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dlgAddToCart.setContentView(R.layout.layout_sale_select_product_detailed);
                    // The dialog is sized to 90 percent of the screen width, truncated to an int.
                    // For example, 1080 px gives 972 px. The height wraps its content.
                    int width = (int)(XeniaMobiApp.getApplication().getResources().getDisplayMetrics().widthPixels*0.90);
                    dlgAddToCart.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                    ImageView imgSelectProductClose=dlgAddToCart.findViewById(R.id.imgSelectProductClose);
                    imgSelectProductClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dlgAddToCart.dismiss();
                        }
                    });

                    TextView lblProductName=dlgAddToCart.findViewById(R.id.lblProductName);
                    TextView lblProductCategory=dlgAddToCart.findViewById(R.id.lblProductCategory);
                    TextView lblProductStock=dlgAddToCart.findViewById(R.id.lblProductStock);//this is hidden
                    // Declared as a TextView and not an EditText, but it still carries the
                    // quantity. The plus, minus and weight handlers write to it, and its watcher
                    // recalculates when it has focus.
                    TextView lblProductQty=dlgAddToCart.findViewById(R.id.txtProductQty);
                    ImageView btnProductReduce=dlgAddToCart.findViewById(R.id.btnProductReduce);
                    ImageView btnProductAdd=dlgAddToCart.findViewById(R.id.btnProductAdd);
                    ImageView btnProductWeightRead =dlgAddToCart.findViewById(R.id.btnProductWeightRead);
                    EditText txtProductRate=dlgAddToCart.findViewById(R.id.txtProductRate);
                    final SwitchCompat swProductPriceIncludesTax=dlgAddToCart.findViewById(R.id.swProductPriceIncludesTax);
                    final EditText txtProductTaxPercentage=dlgAddToCart.findViewById(R.id.txtProductTaxPercentage);
                    final EditText txtProductTaxInput=dlgAddToCart.findViewById(R.id.txtProductTax);
                    final EditText txtProductDiscPercentage=dlgAddToCart.findViewById(R.id.txtProductDiscPercentage);
                    EditText txtProductDiscInput=dlgAddToCart.findViewById(R.id.txtProductDisc);

                    EditText txtProductKFCessPercentageInput=dlgAddToCart.findViewById(R.id.txtProductKFCessPercentage);
                    EditText txtProductKFCessInput=dlgAddToCart.findViewById(R.id.txtProductKFCess);

                    RelativeLayout layTaxContainer=dlgAddToCart.findViewById(R.id.layTaxContainer);
                    RelativeLayout layProductKFCess=dlgAddToCart.findViewById(R.id.layProductKFCess);
                    RelativeLayout layProductCess=dlgAddToCart.findViewById(R.id.layProductCess);
                    RelativeLayout layProductAddCess=dlgAddToCart.findViewById(R.id.layProductAddCess);

                    // All optional cess blocks start hidden and are then revealed by the flags
                    // below. The composite-scheme check comes last so it can hide them again
                    // whatever the cess flags say.
                    layProductKFCess.setVisibility(View.GONE);
                    layProductCess.setVisibility(View.GONE);
                    layProductAddCess.setVisibility(View.GONE);

                    layTaxContainer.setVisibility(View.VISIBLE);
                    // The weight-read button starts hidden and is shown later only for weighing
                    // products when the scale setting is on.
                    lblProductStock.setVisibility(View.GONE);
                    btnProductWeightRead.setVisibility(View.GONE);
                    if(isKFCessEnabled) {
                        layProductKFCess.setVisibility(View.VISIBLE);
                    }
                    // Cess and additional cess share a single flag, so the two blocks always
                    // appear or disappear together.
                    if(isCessEnabled){
                        layProductCess.setVisibility(View.VISIBLE);
                        layProductAddCess.setVisibility(View.VISIBLE);
                    }
                    if(isCompositSchemeEnabled){//this will hide the tax option
                        // Hiding the switch does not change its checked state. A stored
                        // tax-inclusive item still takes the inclusive path in the calculations,
                        // with the tax percentages forced to 0.0 further down.
                        swProductPriceIncludesTax.setVisibility(View.GONE);
                        layTaxContainer.setVisibility(View.GONE);

                        layProductKFCess.setVisibility(View.GONE);

                        layProductCess.setVisibility(View.GONE);
                        layProductAddCess.setVisibility(View.GONE);

                    }
                    EditText txtProductCessPercentage=dlgAddToCart.findViewById(R.id.txtProductCessPercentage);
                    EditText txtProductCessInput=dlgAddToCart.findViewById(R.id.txtProductCess);

                    EditText txtProductAddCessRateInput=dlgAddToCart.findViewById(R.id.txtProductAddCessRate);
                    EditText txtProductAddCessInput=dlgAddToCart.findViewById(R.id.txtProductAddCess);
                    Button btnProductAddItem=dlgAddToCart.findViewById(R.id.btnProductAddItem);
                    Button btnProductDeleteItem=dlgAddToCart.findViewById(R.id.btnProductDeleteItem);

                    // Resolved at tap time from the holder's current position. Every handler below
                    // edits and saves this same object, which is also the one held in the
                    // adapter's list.
                    final SaleOrderLineItem saleOrderLineItem=saleReturnList.get(getAdapterPosition());




                    // Prefilling and the first calculation run only for a non-null item. The
                    // listeners below are attached in either case.
                    if(saleOrderLineItem!=null){
                        lblProductName.setText(saleOrderLineItem.getSolItemName());
                        // The category label is always cleared, because this dialog does not show
                        // a product category for an existing line.
                        lblProductCategory.setText("");

                        // A null quantity or rate leaves the field empty. The reads below then
                        // fall back to "0.0", so the first calculation shows zeros.
                        lblProductQty.setText(saleOrderLineItem.getSolQty()==null?"":""+saleOrderLineItem.getSolQty());
                        txtProductRate.setText(saleOrderLineItem.getSolRate()==null?"":""+saleOrderLineItem.getSolRate());
                        // A null tax-inclusive flag is treated the same as false, so such items
                        // open on the exclusive path.
                        if(saleOrderLineItem.getSolTaxIncl()==null){
                            swProductPriceIncludesTax.setChecked(false);
                        }else if(saleOrderLineItem.getSolTaxIncl()==true){
                            swProductPriceIncludesTax.setChecked(true);
                        }else{
                            swProductPriceIncludesTax.setChecked(false);
                        }

                        txtProductTaxPercentage.setText(saleOrderLineItem.getSolTaxPer()==null?"":""+saleOrderLineItem.getSolTaxPer());
                        txtProductDiscPercentage.setText(saleOrderLineItem.getSolDiscountPer()==null?"":""+saleOrderLineItem.getSolDiscountPer());
                        // The KF cess percentage is never read from the stored item. It comes from
                        // GeneralMethods.getKFCessPerc() when KF cess is enabled and the callback
                        // accepts the item's tax percentage, and is 0.0 otherwise.
                        if(isKFCessEnabled) {
                            if(mSaleOrderItemListCallback.isKFCessApplicable(saleOrderLineItem.getSolTaxPer())){
                                txtProductKFCessPercentageInput.setText(""+ GeneralMethods.getKFCessPerc());
                            }else{
                                txtProductKFCessPercentageInput.setText("0.0");
                            }
                        }else{
                            txtProductKFCessPercentageInput.setText("0.0");
                        }

                        // With cess enabled, the stored cess percentage and additional-cess rate
                        // are shown. With cess disabled, both are set to 0.0, so the preview
                        // calculations, which read these fields, add no cess.
                        if(isCessEnabled) {
                            txtProductCessPercentage.setText(saleOrderLineItem.getSolCessPer() == null ? "" : "" + saleOrderLineItem.getSolCessPer());
                            txtProductAddCessRateInput.setText(saleOrderLineItem.getSolAddCessRate() == null ? "" : "" + saleOrderLineItem.getSolAddCessRate());
                        }else{
                            txtProductCessPercentage.setText("0.0");
                            txtProductAddCessRateInput.setText("0.0");
                        }
                        // Runs after the cess prefill so the composite scheme forces all tax and
                        // cess inputs to 0.0. Any tax stored on the item is then dropped from
                        // every calculation in this dialog.
                        if(isCompositSchemeEnabled){
                            txtProductTaxPercentage.setText("0.0");
                            txtProductKFCessPercentageInput.setText("0.0");
                            txtProductCessPercentage.setText("0.0");
                            txtProductAddCessRateInput.setText("0.0");
                        }


                        // Weighing products change quantity only through the weight reader, so the
                        // plus and minus buttons are hidden. A null product counts as a
                        // non-weighing item.
                        if(saleOrderLineItem.getProduct()!=null && saleOrderLineItem.getProduct().getIsWeighingItem()){

                            if(isWeighingScaleEnabled.equals(IndicatorStatus.YES)){
                                btnProductWeightRead.setVisibility(View.VISIBLE);
                            }else {
                                btnProductWeightRead.setVisibility(View.GONE);
                            }
                            btnProductAdd.setVisibility(View.GONE);
                            btnProductReduce.setVisibility(View.GONE);
                        }else{
                            btnProductWeightRead.setVisibility(View.GONE);
                            btnProductAdd.setVisibility(View.VISIBLE);
                            btnProductReduce.setVisibility(View.VISIBLE);
                        }

                        // Each input is read as text, and an empty field becomes "0.0" before
                        // parsing. Every handler below repeats this same pattern to read the
                        // dialog's current state.
                        final String productDiscPercentage=txtProductDiscPercentage.getText().toString()!=null && !txtProductDiscPercentage.getText().toString().isEmpty()?txtProductDiscPercentage.getText().toString():"0.0";
                        final String productQty=lblProductQty.getText().toString()!=null && !lblProductQty.getText().toString().isEmpty()?lblProductQty.getText().toString():"0.0";
                        final String productRate=txtProductRate.getText().toString()!=null && !txtProductRate.getText().toString().isEmpty()?txtProductRate.getText().toString():"0.0";
                        final String productTaxPercentage=txtProductTaxPercentage.getText().toString()!=null && !txtProductTaxPercentage.getText().toString().isEmpty()?txtProductTaxPercentage.getText().toString():"0.0";

                        final String productKFCessPercentage=txtProductKFCessPercentageInput.getText().toString()!=null && !txtProductKFCessPercentageInput.getText().toString().isEmpty()?txtProductKFCessPercentageInput.getText().toString():"0.0";
                        final String productCessPercentage=txtProductCessPercentage.getText().toString()!=null && !txtProductCessPercentage.getText().toString().isEmpty()?txtProductCessPercentage.getText().toString():"0.0";
                        final String productAddCessRate=txtProductAddCessRateInput.getText().toString()!=null && !txtProductAddCessRateInput.getText().toString().isEmpty()?txtProductAddCessRateInput.getText().toString():"0.0";


                        discountAmount=0d;
                        disPercent = GeneralMethods.getDoubleFromString(productDiscPercentage);
                        qty = GeneralMethods.getDoubleFromString(productQty);
                        rate = GeneralMethods.getDoubleFromString(productRate);
                        taxPer = GeneralMethods.getDoubleFromString(productTaxPercentage);
                        kfCessPer = GeneralMethods.getDoubleFromString(productKFCessPercentage);
                        cessPer = GeneralMethods.getDoubleFromString(productCessPercentage);
                        addCessRate = GeneralMethods.getDoubleFromString(productAddCessRate);
                        grossAmount=0d;
                        // Additional cess is a fixed amount per unit, worked out before either tax
                        // path. For example, 3.0 units at a rate of 2.0 give 6.0.
                        addCessAmount = (qty * addCessRate);
                        // On the inclusive path, the rate already contains additional cess and all
                        // percentage levies. The per-unit cess is subtracted first, then
                        // getBasePrice removes tax, KF cess and cess together.
                        if(swProductPriceIncludesTax.isChecked()) {
                            grossAmount = (qty * rate);
                            grossAmount=grossAmount-addCessAmount;
                            // The three percentages are added so they are stripped in a single
                            // step. For example, tax 18, KF cess 1 and cess 0 give 19.
                            Double apperegatePercent=taxPer+kfCessPer+cessPer;
                            grossAmount = GeneralMethods.getBasePrice(context,grossAmount, apperegatePercent, true);
                            discountAmount = GeneralMethods.getDiscountAmount(context,grossAmount, disPercent);
                            // Discount comes off the pre-tax gross. Tax, KF cess and cess are all
                            // worked out on what remains.
                            taxableAmount = grossAmount - discountAmount;
                            taxAmount = GeneralMethods.getTaxAmount(context,taxableAmount, taxPer, isTaxIncluded);

                        }else {
                            grossAmount = (qty * rate);
                            discountAmount = GeneralMethods.getDiscountAmount(context,grossAmount, disPercent);
                            taxableAmount = grossAmount - discountAmount;
                            taxAmount = GeneralMethods.getTaxAmount(context,taxableAmount, taxPer, isTaxIncluded);
                        }
                        // Both cess amounts use the same discounted taxable amount as the tax, not
                        // the gross amount.
                        kfCessAmount = GeneralMethods.getKFCess(context,taxableAmount, kfCessPer);
                        cessAmount = GeneralMethods.getCessAmount(context,taxableAmount, cessPer);


                        // These fields are filled before any watcher is attached, so the setText
                        // calls here do not start a recalculation.
                        txtProductTaxInput.setText(GeneralMethods.formatNumber(context,taxAmount));
                        txtProductDiscInput.setText(GeneralMethods.formatNumber(context,discountAmount));
                        txtProductKFCessInput.setText(GeneralMethods.formatNumber(context,kfCessAmount));
                        txtProductCessInput.setText(GeneralMethods.formatNumber(context,cessAmount));
                        txtProductAddCessInput.setText(GeneralMethods.formatNumber(context,addCessAmount));

                    }

                    // Final aliases captured by the listeners below. The plus, minus and watcher
                    // handlers write their results through these aliases.
                    final EditText txtProductCess = txtProductCessInput;
                    final EditText txtProductAddCess = txtProductAddCessInput;
                    final EditText txtProductTax = txtProductTaxInput;
                    final EditText txtProductDisc = txtProductDiscInput;
                    final SwitchCompat finalswProductPriceIncludesTax = swProductPriceIncludesTax;
                    final EditText txtProductKFCess = txtProductKFCessInput;
                    final Dialog finalDlgAddToCart = dlgAddToCart;
                    // Adds one to the quantity, then recomputes and shows every derived amount
                    // itself. The quantity watcher skips this change because the quantity field
                    // does not have focus while the button is tapped.
                    btnProductAdd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Double discountAmount=0d;
                            Double disPercent=0d;
                            Double taxAmount=0d;
                            Double qty=0d;
                            Double rate=0d;
                            Double taxPer=0d;
                            Double grossAmount=0d;

                            Double kfCessPer=0d;
                            Double kfCessAmount=0d;
                            Double cessPer=0d;
                            Double cessAmount=0d;
                            Double addCessRate=0d;
                            Double addCessAmount=0d;
                            Double taxableAmount=0d;

                            // An empty quantity is read as 0, so the first tap on an empty field
                            // gives 1.0. The field then shows Double.toString output such as
                            // "3.0".
                            qty=GeneralMethods.getDoubleFromString(lblProductQty.getText().toString().isEmpty()?"0":lblProductQty.getText().toString());
                            qty = qty + 1;
                            lblProductQty.setText(qty.toString());
                            // The quantity is read back from the field just written, so the
                            // calculation uses the incremented value.
                            final String productDiscPercentage=txtProductDiscPercentage.getText().toString()!=null && !txtProductDiscPercentage.getText().toString().isEmpty()?txtProductDiscPercentage.getText().toString():"0.0";
                            final String productQty=lblProductQty.getText().toString()!=null && !lblProductQty.getText().toString().isEmpty()?lblProductQty.getText().toString():"0.0";
                            final String productRate=txtProductRate.getText().toString()!=null && !txtProductRate.getText().toString().isEmpty()?txtProductRate.getText().toString():"0.0";
                            final String productTaxPercentage=txtProductTaxPercentage.getText().toString()!=null && !txtProductTaxPercentage.getText().toString().isEmpty()?txtProductTaxPercentage.getText().toString():"0.0";

                            final String productKFCessPercentage=txtProductKFCessPercentageInput.getText().toString()!=null&& !txtProductKFCessPercentageInput.getText().toString().isEmpty()?txtProductKFCessPercentageInput.getText().toString():"0.0";
                            final String productCessPercentage=txtProductCessPercentage.getText().toString()!=null && !txtProductCessPercentage.getText().toString().isEmpty()?txtProductCessPercentage.getText().toString():"0.0";
                            final String productAddCessRate=txtProductAddCessRateInput.getText().toString()!=null&& !txtProductAddCessRateInput.getText().toString().isEmpty()?txtProductAddCessRateInput.getText().toString():"0.0";

                            discountAmount=0d;
                            disPercent = GeneralMethods.getDoubleFromString(productDiscPercentage);
                            qty = GeneralMethods.getDoubleFromString(productQty);
                            rate = GeneralMethods.getDoubleFromString(productRate);
                            taxPer = GeneralMethods.getDoubleFromString(productTaxPercentage);

                            kfCessPer = GeneralMethods.getDoubleFromString(productKFCessPercentage);
                            cessPer = GeneralMethods.getDoubleFromString(productCessPercentage);
                            addCessRate = GeneralMethods.getDoubleFromString(productAddCessRate);

                            grossAmount=0d;
                            addCessAmount = (qty * addCessRate);
                            // Same two-path calculation as at dialog open, with getTaxAmount
                            // passed false so tax is added on top of the taxable amount. Every
                            // handler below repeats this calculation, so a change to the tax rules
                            // has to be made in each of them.
                            if(swProductPriceIncludesTax.isChecked()) {
                                grossAmount = (qty * rate);
                                grossAmount=grossAmount-addCessAmount;

                                Double apperegatePercent=taxPer+kfCessPer+cessPer;
                                grossAmount = GeneralMethods.getBasePrice(context,grossAmount, apperegatePercent, true);
                                discountAmount = GeneralMethods.getDiscountAmount(context,grossAmount, disPercent);
                                taxableAmount = grossAmount - discountAmount;
                                taxAmount = GeneralMethods.getTaxAmount(context,taxableAmount, taxPer, false);
                            }else{
                                grossAmount = (qty * rate);
                                discountAmount = GeneralMethods.getDiscountAmount(context,grossAmount, disPercent);
                                taxableAmount = grossAmount - discountAmount;
                                taxAmount = GeneralMethods.getTaxAmount(context,taxableAmount, taxPer, false);
                            }
                            kfCessAmount = GeneralMethods.getKFCess(context,taxableAmount, kfCessPer);
                            cessAmount = GeneralMethods.getCessAmount(context,taxableAmount, cessPer);

                            // Results go only to display fields. The line item is not changed
                            // until the add-item button is pressed.
                            txtProductTax.setText(GeneralMethods.formatNumber(context,taxAmount));
                            txtProductDisc.setText(GeneralMethods.formatNumber(context,discountAmount));
                            txtProductKFCess.setText(GeneralMethods.formatNumber(context,kfCessAmount));
                            txtProductCess.setText(GeneralMethods.formatNumber(context,cessAmount));
                            txtProductAddCess.setText(GeneralMethods.formatNumber(context,addCessAmount));
                        }
                    });
                    // Lowers the quantity by one only when it is above zero, so repeated taps at 0
                    // keep it at 0. The totals are recomputed even when the quantity did not
                    // change.
                    btnProductReduce.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Double discountAmount=0d;
                            Double disPercent=0d;
                            Double taxAmount=0d;
                            Double qty=0d;
                            Double rate=0d;
                            Double taxPer=0d;
                            Double grossAmount=0d;

                            Double kfCessPer=0d;
                            Double kfCessAmount=0d;
                            Double cessPer=0d;
                            Double cessAmount=0d;
                            Double addCessRate=0d;
                            Double addCessAmount=0d;
                            Double taxableAmount=0d;
                            // An empty field is read as 0.0, so the guard below leaves it
                            // untouched and the recalculation that follows sees a quantity of
                            // zero.
                            qty=GeneralMethods.getDoubleFromString(lblProductQty.getText().toString().isEmpty()?"0.0":lblProductQty.getText().toString());
                            if(qty>0) {
                                qty = qty - 1;
                                lblProductQty.setText(qty.toString());
                            }
                            final String productDiscPercentage=txtProductDiscPercentage.getText().toString()!=null && !txtProductDiscPercentage.getText().toString().isEmpty()?txtProductDiscPercentage.getText().toString():"0.0";
                            final String productQty=lblProductQty.getText().toString()!=null && !lblProductQty.getText().toString().isEmpty()?lblProductQty.getText().toString():"0.0";
                            final String productRate=txtProductRate.getText().toString()!=null && !txtProductRate.getText().toString().isEmpty()?txtProductRate.getText().toString():"0.0";
                            final String productTaxPercentage=txtProductTaxPercentage.getText().toString()!=null && !txtProductTaxPercentage.getText().toString().isEmpty()?txtProductTaxPercentage.getText().toString():"0.0";

                            final String productKFCessPercentage=txtProductKFCessPercentageInput.getText().toString()!=null && !txtProductKFCessPercentageInput.getText().toString().isEmpty()?txtProductKFCessPercentageInput.getText().toString():"0.0";
                            final String productCessPercentage=txtProductCessPercentage.getText().toString()!=null && !txtProductCessPercentage.getText().toString().isEmpty()?txtProductCessPercentage.getText().toString():"0.0";
                            final String productAddCessRate=txtProductAddCessRateInput.getText().toString()!=null && !txtProductAddCessRateInput.getText().toString().isEmpty()?txtProductAddCessRateInput.getText().toString():"0.0";

                            discountAmount=0d;
                            disPercent = GeneralMethods.getDoubleFromString(productDiscPercentage);
                            qty = GeneralMethods.getDoubleFromString(productQty);
                            rate = GeneralMethods.getDoubleFromString(productRate);
                            taxPer = GeneralMethods.getDoubleFromString(productTaxPercentage);

                            kfCessPer = GeneralMethods.getDoubleFromString(productKFCessPercentage);
                            cessPer = GeneralMethods.getDoubleFromString(productCessPercentage);
                            addCessRate = GeneralMethods.getDoubleFromString(productAddCessRate);

                            grossAmount=0d;
                            addCessAmount = (qty * addCessRate);
                            if(swProductPriceIncludesTax.isChecked()) {
                                grossAmount = (qty * rate);
                                grossAmount=grossAmount-addCessAmount;
                                Double apperegatePercent=taxPer+kfCessPer+cessPer;
                                grossAmount = GeneralMethods.getBasePrice(context,grossAmount, apperegatePercent, true);
                                discountAmount = GeneralMethods.getDiscountAmount(context,grossAmount, disPercent);
                                taxableAmount = grossAmount - discountAmount;
                                taxAmount = GeneralMethods.getTaxAmount(context,taxableAmount, taxPer, false);
                            }else{
                                grossAmount = (qty * rate);
                                discountAmount = GeneralMethods.getDiscountAmount(context,grossAmount, disPercent);
                                taxableAmount = grossAmount - discountAmount;
                                taxAmount = GeneralMethods.getTaxAmount(context,taxableAmount, taxPer, false);
                            }
                            kfCessAmount = GeneralMethods.getKFCess(context,taxableAmount, kfCessPer);
                            cessAmount = GeneralMethods.getCessAmount(context,taxableAmount, cessPer);
                            txtProductTax.setText(GeneralMethods.formatNumber(context,taxAmount));
                            txtProductDisc.setText(GeneralMethods.formatNumber(context,discountAmount));
                            txtProductKFCess.setText(GeneralMethods.formatNumber(context,kfCessAmount));
                            txtProductCess.setText(GeneralMethods.formatNumber(context,cessAmount));
                            txtProductAddCess.setText(GeneralMethods.formatNumber(context,addCessAmount));
                        }
                    });
                    // Recalculates when the quantity text changes. The plus, minus and weight
                    // handlers also change this text, but they recalculate themselves.
                    lblProductQty.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            Double discountAmount=0d;
                            Double disPercent=0d;
                            Double taxAmount=0d;
                            Double qty=0d;
                            Double rate=0d;
                            Double taxPer=0d;
                            Double grossAmount=0d;

                            Double kfCessPer=0d;
                            Double kfCessAmount=0d;
                            Double cessPer=0d;
                            Double cessAmount=0d;
                            Double addCessRate=0d;
                            Double addCessAmount=0d;
                            Double taxableAmount=0d;

                            // Only recalculate when the user is editing the quantity
                            if(lblProductQty.hasFocus()) {
                                final String productDiscPercentage=txtProductDiscPercentage.getText().toString()!=null && !txtProductDiscPercentage.getText().toString().isEmpty()?txtProductDiscPercentage.getText().toString():"0.0";
                                final String productQty=lblProductQty.getText().toString()!=null && !lblProductQty.getText().toString().isEmpty()?lblProductQty.getText().toString():"0.0";
                                final String productRate=txtProductRate.getText().toString()!=null && !txtProductRate.getText().toString().isEmpty()?txtProductRate.getText().toString():"0.0";
                                final String productTaxPercentage=txtProductTaxPercentage.getText().toString()!=null && !txtProductTaxPercentage.getText().toString().isEmpty()?txtProductTaxPercentage.getText().toString():"0.0";

                                final String productKFCessPercentage=txtProductKFCessPercentageInput.getText().toString()!=null && !txtProductKFCessPercentageInput.getText().toString().isEmpty()?txtProductKFCessPercentageInput.getText().toString():"0.0";
                                final String productCessPercentage=txtProductCessPercentage.getText().toString()!=null && !txtProductCessPercentage.getText().toString().isEmpty()?txtProductCessPercentage.getText().toString():"0.0";
                                final String productAddCessRate=txtProductAddCessRateInput.getText().toString()!=null && !txtProductAddCessRateInput.getText().toString().isEmpty()?txtProductAddCessRateInput.getText().toString():"0.0";

                                discountAmount=0d;
                                disPercent = GeneralMethods.getDoubleFromString(productDiscPercentage);
                                qty = GeneralMethods.getDoubleFromString(productQty);
                                rate = GeneralMethods.getDoubleFromString(productRate);
                                taxPer = GeneralMethods.getDoubleFromString(productTaxPercentage);

                                kfCessPer = GeneralMethods.getDoubleFromString(productKFCessPercentage);
                                cessPer = GeneralMethods.getDoubleFromString(productCessPercentage);
                                addCessRate = GeneralMethods.getDoubleFromString(productAddCessRate);

                                grossAmount=0d;
                                addCessAmount = (qty * addCessRate);
                                if(swProductPriceIncludesTax.isChecked()) {
                                    grossAmount = (qty * rate);
                                    grossAmount=grossAmount-addCessAmount;
                                    Double apperegatePercent=taxPer+kfCessPer+cessPer;
                                    grossAmount = GeneralMethods.getBasePrice(context,grossAmount, apperegatePercent, true);
                                    discountAmount = GeneralMethods.getDiscountAmount(context,grossAmount, disPercent);
                                    taxableAmount = grossAmount - discountAmount;
                                    taxAmount = GeneralMethods.getTaxAmount(context,taxableAmount, taxPer, false);
                                }else {
                                    grossAmount = (qty * rate);
                                    discountAmount = GeneralMethods.getDiscountAmount(context,grossAmount, disPercent);
                                    taxableAmount = grossAmount - discountAmount;
                                    taxAmount = GeneralMethods.getTaxAmount(context,taxableAmount, taxPer, false);
                                }
                                kfCessAmount = GeneralMethods.getKFCess(context,taxableAmount, kfCessPer);
                                cessAmount = GeneralMethods.getCessAmount(context,taxableAmount, cessPer);
                                txtProductTax.setText(GeneralMethods.formatNumber(context,taxAmount));
                                txtProductDisc.setText(GeneralMethods.formatNumber(context,discountAmount));
                                txtProductKFCess.setText(GeneralMethods.formatNumber(context,kfCessAmount));
                                txtProductCess.setText(GeneralMethods.formatNumber(context,cessAmount));
                                txtProductAddCess.setText(GeneralMethods.formatNumber(context,addCessAmount));
                            }

                        }
                    });
                    // Recalculates on rate edits made while the rate field has focus. The rate
                    // field is written only during prefill, before this watcher exists, so the
                    // guard mainly separates typing from any other change.
                    txtProductRate.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            Double discountAmount=0d;
                            Double disPercent=0d;
                            Double taxAmount=0d;
                            Double qty=0d;
                            Double rate=0d;
                            Double taxPer=0d;
                            Double grossAmount=0d;

                            Double kfCessPer=0d;
                            Double kfCessAmount=0d;
                            Double cessPer=0d;
                            Double cessAmount=0d;
                            Double addCessRate=0d;
                            Double addCessAmount=0d;
                            Double taxableAmount=0d;

                            // The results written below go into fields that have no focus, so they
                            // do not start their own watchers.
                            if(txtProductRate.hasFocus()) {
                                final String productDiscPercentage=txtProductDiscPercentage.getText().toString()!=null && !txtProductDiscPercentage.getText().toString().isEmpty()?txtProductDiscPercentage.getText().toString():"0.0";
                                final String productQty=lblProductQty.getText().toString()!=null && !lblProductQty.getText().toString().isEmpty()?lblProductQty.getText().toString():"0.0";
                                final String productRate=txtProductRate.getText().toString()!=null && !txtProductRate.getText().toString().isEmpty()?txtProductRate.getText().toString():"0.0";
                                final String productTaxPercentage=txtProductTaxPercentage.getText().toString()!=null && !txtProductTaxPercentage.getText().toString().isEmpty()?txtProductTaxPercentage.getText().toString():"0.0";

                                final String productKFCessPercentage=txtProductKFCessPercentageInput.getText().toString()!=null && !txtProductKFCessPercentageInput.getText().toString().isEmpty()?txtProductKFCessPercentageInput.getText().toString():"0.0";
                                final String productCessPercentage=txtProductCessPercentage.getText().toString()!=null && !txtProductCessPercentage.getText().toString().isEmpty()?txtProductCessPercentage.getText().toString():"0.0";
                                final String productAddCessRate=txtProductAddCessRateInput.getText().toString()!=null && !txtProductAddCessRateInput.getText().toString().isEmpty()?txtProductAddCessRateInput.getText().toString():"0.0";

                                discountAmount=0d;
                                disPercent = GeneralMethods.getDoubleFromString(productDiscPercentage);
                                qty = GeneralMethods.getDoubleFromString(productQty);
                                rate = GeneralMethods.getDoubleFromString(productRate);
                                taxPer = GeneralMethods.getDoubleFromString(productTaxPercentage);

                                kfCessPer = GeneralMethods.getDoubleFromString(productKFCessPercentage);
                                cessPer = GeneralMethods.getDoubleFromString(productCessPercentage);
                                addCessRate = GeneralMethods.getDoubleFromString(productAddCessRate);

                                grossAmount=0d;
                                addCessAmount = (qty * addCessRate);
                                if(swProductPriceIncludesTax.isChecked()) {
                                    grossAmount = (qty * rate);
                                    grossAmount=grossAmount-addCessAmount;
                                    Double apperegatePercent=taxPer+kfCessPer+cessPer;
                                    grossAmount = GeneralMethods.getBasePrice(context,grossAmount, apperegatePercent, true);
                                    discountAmount = GeneralMethods.getDiscountAmount(context,grossAmount, disPercent);
                                    taxableAmount = grossAmount - discountAmount;
                                    taxAmount = GeneralMethods.getTaxAmount(context,taxableAmount, taxPer, false);
                                }else {
                                    grossAmount = (qty * rate);
                                    discountAmount = GeneralMethods.getDiscountAmount(context,grossAmount, disPercent);
                                    taxableAmount = grossAmount - discountAmount;
                                    taxAmount = GeneralMethods.getTaxAmount(context,taxableAmount, taxPer, false);
                                }
                                kfCessAmount = GeneralMethods.getKFCess(context,taxableAmount, kfCessPer);
                                cessAmount = GeneralMethods.getCessAmount(context,taxableAmount, cessPer);
                                txtProductTax.setText(GeneralMethods.formatNumber(context,taxAmount));
                                txtProductDisc.setText(GeneralMethods.formatNumber(context,discountAmount));
                                txtProductKFCess.setText(GeneralMethods.formatNumber(context,kfCessAmount));
                                txtProductCess.setText(GeneralMethods.formatNumber(context,cessAmount));
                                txtProductAddCess.setText(GeneralMethods.formatNumber(context,addCessAmount));
                            }

                        }
                    });

                    // A new tax percentage can change KF cess applicability, so this watcher
                    // resets the KF cess percentage before recalculating.
                    txtProductTaxPercentage.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            Double discountAmount=0d;
                            Double disPercent=0d;
                            Double taxAmount=0d;
                            Double qty=0d;
                            Double rate=0d;
                            Double taxPer=0d;
                            Double grossAmount=0d;

                            Double kfCessPer=0d;
                            Double kfCessAmount=0d;
                            Double cessPer=0d;
                            Double cessAmount=0d;
                            Double addCessRate=0d;
                            Double addCessAmount=0d;
                            Double taxableAmount=0d;
                            if(txtProductTaxPercentage.hasFocus()) {
                                final String productDiscPercentage=txtProductDiscPercentage.getText().toString()!=null && !txtProductDiscPercentage.getText().toString().isEmpty()?txtProductDiscPercentage.getText().toString():"0.0";
                                final String productQty=lblProductQty.getText().toString()!=null && !lblProductQty.getText().toString().isEmpty()?lblProductQty.getText().toString():"0.0";
                                final String productRate=txtProductRate.getText().toString()!=null && !txtProductRate.getText().toString().isEmpty()?txtProductRate.getText().toString():"0.0";
                                final String productTaxPercentage=txtProductTaxPercentage.getText().toString()!=null && !txtProductTaxPercentage.getText().toString().isEmpty()?txtProductTaxPercentage.getText().toString():"0.0";

                                // The KF cess percentage depends on the tax percentage
                                if(isKFCessEnabled) {
                                    // The callback is asked with the newly typed tax percentage.
                                    // An empty field becomes 0.0 before the check.
                                    if(mSaleOrderItemListCallback.isKFCessApplicable(GeneralMethods.getDoubleFromString(productTaxPercentage))) {
                                        txtProductKFCessPercentageInput.setText("" + GeneralMethods.getKFCessPerc());
                                    }else{
                                        txtProductKFCessPercentageInput.setText("0.0");
                                    }

                                }else
                                {
                                    txtProductKFCessPercentageInput.setText("0.0");
                                }

                                // Read after the KF cess field was rewritten above, so the
                                // calculation uses the percentage that matches the new tax rate.
                                // Moving this read above the rewrite would use the old value.
                                final String productKFCessPercentage=txtProductKFCessPercentageInput.getText().toString()!=null && !txtProductKFCessPercentageInput.getText().toString().isEmpty()?txtProductKFCessPercentageInput.getText().toString():"0.0";
                                final String productCessPercentage=txtProductCessPercentage.getText().toString()!=null && !txtProductCessPercentage.getText().toString().isEmpty()?txtProductCessPercentage.getText().toString():"0.0";
                                final String productAddCessRate=txtProductAddCessRateInput.getText().toString()!=null && !txtProductAddCessRateInput.getText().toString().isEmpty()?txtProductAddCessRateInput.getText().toString():"0.0";

                                discountAmount=0d;
                                disPercent = GeneralMethods.getDoubleFromString(productDiscPercentage);
                                qty = GeneralMethods.getDoubleFromString(productQty);
                                rate = GeneralMethods.getDoubleFromString(productRate);
                                taxPer = GeneralMethods.getDoubleFromString(productTaxPercentage);

                                kfCessPer = GeneralMethods.getDoubleFromString(productKFCessPercentage);
                                cessPer = GeneralMethods.getDoubleFromString(productCessPercentage);
                                addCessRate = GeneralMethods.getDoubleFromString(productAddCessRate);

                                grossAmount=0d;
                                addCessAmount = (qty * addCessRate);
                                if(swProductPriceIncludesTax.isChecked()) {
                                    grossAmount = (qty * rate);
                                    grossAmount=grossAmount-addCessAmount;
                                    Double apperegatePercent=taxPer+kfCessPer+cessPer;
                                    grossAmount = GeneralMethods.getBasePrice(context,grossAmount, apperegatePercent, true);
                                    discountAmount = GeneralMethods.getDiscountAmount(context,grossAmount, disPercent);
                                    taxableAmount = grossAmount - discountAmount;
                                    taxAmount = GeneralMethods.getTaxAmount(context,taxableAmount, taxPer, false);
                                }else {
                                    grossAmount = (qty * rate);
                                    discountAmount = GeneralMethods.getDiscountAmount(context,grossAmount, disPercent);
                                    taxableAmount = grossAmount - discountAmount;
                                    taxAmount = GeneralMethods.getTaxAmount(context,taxableAmount, taxPer, false);
                                }
                                kfCessAmount = GeneralMethods.getKFCess(context,taxableAmount, kfCessPer);
                                cessAmount = GeneralMethods.getCessAmount(context,taxableAmount, cessPer);
                                txtProductTax.setText(GeneralMethods.formatNumber(context,taxAmount));
                                txtProductDisc.setText(GeneralMethods.formatNumber(context,discountAmount));
                                txtProductKFCess.setText(GeneralMethods.formatNumber(context,kfCessAmount));
                                txtProductCess.setText(GeneralMethods.formatNumber(context,cessAmount));
                                txtProductAddCess.setText(GeneralMethods.formatNumber(context,addCessAmount));
                            }


                        }
                    });

                    // Recomputes the discount amount and all later amounts from the typed
                    // percentage. It also writes the discount amount field, whose own watcher
                    // ignores that change because it lacks focus.
                    txtProductDiscPercentage.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {

                            Double discountAmount=0d;
                            Double disPercent=0d;
                            Double taxAmount=0d;
                            Double qty=0d;
                            Double rate=0d;
                            Double taxPer=0d;
                            Double grossAmount=0d;

                            Double kfCessPer=0d;
                            Double kfCessAmount=0d;
                            Double cessPer=0d;
                            Double cessAmount=0d;
                            Double addCessRate=0d;
                            Double addCessAmount=0d;
                            Double taxableAmount=0d;
                            // Without this guard, text written here by the discount-amount watcher
                            // would run the percentage calculation again and overwrite the amount
                            // the user just typed.
                            if(txtProductDiscPercentage.hasFocus()) {
                                final String productDiscPercentage=txtProductDiscPercentage.getText().toString()!=null && !txtProductDiscPercentage.getText().toString().isEmpty()?txtProductDiscPercentage.getText().toString():"0.0";
                                final String productQty=lblProductQty.getText().toString()!=null && !lblProductQty.getText().toString().isEmpty()?lblProductQty.getText().toString():"0.0";
                                final String productRate=txtProductRate.getText().toString()!=null && !txtProductRate.getText().toString().isEmpty()?txtProductRate.getText().toString():"0.0";
                                final String productTaxPercentage=txtProductTaxPercentage.getText().toString()!=null && !txtProductTaxPercentage.getText().toString().isEmpty()?txtProductTaxPercentage.getText().toString():"0.0";

                                final String productKFCessPercentage=txtProductKFCessPercentageInput.getText().toString()!=null&& !txtProductKFCessPercentageInput.getText().toString().isEmpty()?txtProductKFCessPercentageInput.getText().toString():"0.0";
                                final String productCessPercentage=txtProductCessPercentage.getText().toString()!=null && !txtProductCessPercentage.getText().toString().isEmpty()?txtProductCessPercentage.getText().toString():"0.0";
                                final String productAddCessRate=txtProductAddCessRateInput.getText().toString()!=null && !txtProductAddCessRateInput.getText().toString().isEmpty()?txtProductAddCessRateInput.getText().toString():"0.0";

                                discountAmount=0d;
                                disPercent = GeneralMethods.getDoubleFromString(productDiscPercentage);
                                qty = GeneralMethods.getDoubleFromString(productQty);
                                rate = GeneralMethods.getDoubleFromString(productRate);
                                taxPer = GeneralMethods.getDoubleFromString(productTaxPercentage);

                                kfCessPer = GeneralMethods.getDoubleFromString(productKFCessPercentage);
                                cessPer = GeneralMethods.getDoubleFromString(productCessPercentage);
                                addCessRate = GeneralMethods.getDoubleFromString(productAddCessRate);

                                grossAmount=0d;
                                addCessAmount = (qty * addCessRate);
                                if(swProductPriceIncludesTax.isChecked()) {
                                    grossAmount = (qty * rate);
                                    grossAmount=grossAmount-addCessAmount;
                                    Double apperegatePercent=taxPer+kfCessPer+cessPer;
                                    grossAmount = GeneralMethods.getBasePrice(context,grossAmount, apperegatePercent, true);
                                    discountAmount = GeneralMethods.getDiscountAmount(context,grossAmount, disPercent);
                                    taxableAmount = grossAmount - discountAmount;
                                    taxAmount=GeneralMethods.getTaxAmount(context,taxableAmount,taxPer,false);
                                }else{
                                    grossAmount = (qty*rate);
                                    discountAmount = GeneralMethods.getDiscountAmount(context,grossAmount, disPercent);
                                    taxableAmount = grossAmount - discountAmount;
                                    taxAmount=GeneralMethods.getTaxAmount(context,taxableAmount,taxPer,false);
                                }
                                kfCessAmount = GeneralMethods.getKFCess(context,taxableAmount, kfCessPer);
                                cessAmount = GeneralMethods.getCessAmount(context,taxableAmount, cessPer);

                                txtProductTax.setText(GeneralMethods.formatNumber(context,taxAmount));
                                txtProductDisc.setText(GeneralMethods.formatNumber(context,discountAmount));
                                txtProductKFCess.setText(GeneralMethods.formatNumber(context,kfCessAmount));
                                txtProductCess.setText(GeneralMethods.formatNumber(context,cessAmount));
                                txtProductAddCess.setText(GeneralMethods.formatNumber(context,addCessAmount));
                            }


                        }
                    });
                    // Works in reverse from the other watchers. The typed amount is taken as the
                    // discount, and the percentage is derived from it and written back to the
                    // percentage field.
                    txtProductDisc.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            Double discountAmount=0d;
                            Double disAmount=0d;
                            Double disPercent=0d;
                            Double taxAmount=0d;
                            Double qty=0d;
                            Double rate=0d;
                            Double taxPer=0d;
                            Double grossAmount=0d;

                            Double kfCessPer=0d;
                            Double kfCessAmount=0d;
                            Double cessPer=0d;
                            Double cessAmount=0d;
                            Double addCessRate=0d;
                            Double addCessAmount=0d;
                            Double taxableAmount=0d;
                            // A typed discount amount is converted back into a discount percentage
                            if(txtProductDisc.hasFocus()) {
                                final String productQty=lblProductQty.getText().toString()!=null && !lblProductQty.getText().toString().isEmpty()?lblProductQty.getText().toString():"0.0";
                                final String productRate=txtProductRate.getText().toString()!=null && !txtProductRate.getText().toString().isEmpty()?txtProductRate.getText().toString():"0.0";
                                final String productTaxPercentage=txtProductTaxPercentage.getText().toString()!=null && !txtProductTaxPercentage.getText().toString().isEmpty()?txtProductTaxPercentage.getText().toString():"0.0";

                                final String productKFCessPercentage=txtProductKFCessPercentageInput.getText().toString()!=null && !txtProductKFCessPercentageInput.getText().toString().isEmpty()?txtProductKFCessPercentageInput.getText().toString():"0.0";
                                final String productCessPercentage=txtProductCessPercentage.getText().toString()!=null && !txtProductCessPercentage.getText().toString().isEmpty()?txtProductCessPercentage.getText().toString():"0.0";
                                final String productAddCessRate=txtProductAddCessRateInput.getText().toString()!=null && !txtProductAddCessRateInput.getText().toString().isEmpty()?txtProductAddCessRateInput.getText().toString():"0.0";

                                discountAmount=0d;
                                // Reads the field's new text directly from the Editable instead of
                                // through the "0.0" fallback that the other inputs use.
                                disAmount = GeneralMethods.getDoubleFromString(editable.toString());
                                qty = GeneralMethods.getDoubleFromString(productQty);
                                rate = GeneralMethods.getDoubleFromString(productRate);
                                taxPer = GeneralMethods.getDoubleFromString(productTaxPercentage);

                                kfCessPer = GeneralMethods.getDoubleFromString(productKFCessPercentage);
                                cessPer = GeneralMethods.getDoubleFromString(productCessPercentage);
                                addCessRate = GeneralMethods.getDoubleFromString(productAddCessRate);
                                grossAmount=0d;
                                addCessAmount = (qty * addCessRate);
                                if(swProductPriceIncludesTax.isChecked()) {
                                    grossAmount = (qty * rate);
                                    grossAmount=grossAmount-addCessAmount;
                                    Double apperegatePercent=taxPer+kfCessPer+cessPer;
                                    grossAmount = GeneralMethods.getBasePrice(context,grossAmount, apperegatePercent, true);
                                    discountAmount = disAmount;
                                    // The percentage is the discount as a share of the pre-tax
                                    // gross. For example, a discount of 20 on a gross of 200 gives
                                    // (20 * 100) / 200 = 10.
                                    disPercent=(discountAmount*100)/grossAmount;
                                    taxableAmount = grossAmount - discountAmount;
                                    taxAmount=GeneralMethods.getTaxAmount(context,taxableAmount,taxPer,false);
                                }else{
                                    grossAmount = (qty*rate);
                                    discountAmount=disAmount;
                                    disPercent=(discountAmount*100)/grossAmount;
                                    taxableAmount = grossAmount - discountAmount;
                                    taxAmount=GeneralMethods.getTaxAmount(context,taxableAmount,taxPer,false);
                                }
                                kfCessAmount = GeneralMethods.getKFCess(context,taxableAmount, kfCessPer);
                                cessAmount = GeneralMethods.getCessAmount(context,taxableAmount, cessPer);

                                txtProductTax.setText(GeneralMethods.formatNumber(context,taxAmount));
                                // The percentage field does not have focus, so its watcher skips
                                // this write and does not overwrite the discount amount the user
                                // is typing.
                                txtProductDiscPercentage.setText(GeneralMethods.formatNumber(context,disPercent));
                                txtProductKFCess.setText(GeneralMethods.formatNumber(context,kfCessAmount));
                                txtProductCess.setText(GeneralMethods.formatNumber(context,cessAmount));
                                txtProductAddCess.setText(GeneralMethods.formatNumber(context,addCessAmount));
                            }


                        }
                    });
                    // Saves the dialog's current values into the tapped line item and offers the
                    // item to the callback. Every amount is recomputed from the fields here and
                    // not taken from the displayed results.
                    btnProductAddItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Double discountAmount=0d;
                            Double disPercent=0d;
                            Double taxAmount=0d;
                            Double qty=0d;
                            Double rate=0d;
                            Double taxPer=0d;
                            Double grossAmount=0d;

                            Double kfCessPer=0d;
                            Double kfCessAmount=0d;
                            Double cessPer=0d;
                            Double cessAmount=0d;
                            Double addCessRate=0d;
                            Double addCessAmount=0d;
                            Double taxableAmount=0d;
                            // All inputs are read before the quantity check, so an invalid
                            // quantity returns without changing anything on the item.
                            disPercent = GeneralMethods.getDoubleFromString(txtProductDiscPercentage.getText().toString()!=null && !txtProductDiscPercentage.getText().toString().isEmpty()?txtProductDiscPercentage.getText().toString():"0.0");
                            qty = GeneralMethods.getDoubleFromString(lblProductQty.getText().toString()!=null && !lblProductQty.getText().toString().isEmpty()?lblProductQty.getText().toString():"0.0");
                            rate = GeneralMethods.getDoubleFromString(txtProductRate.getText().toString()!=null && !txtProductRate.getText().toString().isEmpty()?txtProductRate.getText().toString():"0.0");

                            taxPer = GeneralMethods.getDoubleFromString(txtProductTaxPercentage.getText().toString()!=null && !txtProductTaxPercentage.getText().toString().isEmpty()?txtProductTaxPercentage.getText().toString():"0.0");

                            kfCessPer = GeneralMethods.getDoubleFromString(txtProductKFCessPercentageInput.getText().toString()!=null && !txtProductKFCessPercentageInput.getText().toString().isEmpty()?txtProductKFCessPercentageInput.getText().toString():"0.0");
                            cessPer = GeneralMethods.getDoubleFromString(txtProductCessPercentage.getText().toString()!=null && !txtProductCessPercentage.getText().toString().isEmpty()?txtProductCessPercentage.getText().toString():"0.0");
                            addCessRate = GeneralMethods.getDoubleFromString(txtProductAddCessRateInput.getText().toString()!=null && !txtProductAddCessRateInput.getText().toString().isEmpty()?txtProductAddCessRateInput.getText().toString():"0.0");

                             // A zero, negative or empty quantity shows a toast and leaves the
                             // dialog open with the item unchanged.
                             if(qty<=0){
                                ToastUtil.show(context,context.getResources().getString(R.string.InvalidQnty));
                                return;
                             }

                            grossAmount=0d;
                            // Here additional cess counts only when cess is enabled. The preview
                            // handlers multiply by whatever the rate field holds, which prefill
                            // sets to 0.0 when cess is disabled.
                            addCessAmount=0d;
                            if(isCessEnabled) {
                                addCessAmount = qty * addCessRate;
                            }
                            if(swProductPriceIncludesTax.isChecked()) {
                                grossAmount = (qty * rate);
                                grossAmount=grossAmount-addCessAmount;
                                Double apperegatePercent=taxPer+kfCessPer+cessPer;
                                grossAmount = GeneralMethods.getBasePrice(context,grossAmount, apperegatePercent, true);
                                discountAmount = GeneralMethods.getDiscountAmount(context,grossAmount, disPercent);
                                taxableAmount = grossAmount - discountAmount;
                                taxAmount = GeneralMethods.getTaxAmount(context,taxableAmount, taxPer, false);
                            }else {
                                grossAmount = qty * rate;
                                discountAmount = GeneralMethods.getDiscountAmount(context,grossAmount, disPercent);
                                taxableAmount = grossAmount - discountAmount;
                                taxAmount = GeneralMethods.getTaxAmount(context,taxableAmount, taxPer, false);
                            }

                            // Read through the final alias, which is the same switch the
                            // calculations above used, so the stored flag matches the path taken.
                            Boolean isTaxInclusive=finalswProductPriceIncludesTax.isChecked();
                            // The setters change the object held in the adapter's list before the
                            // callback is asked. If the callback returns false, the dialog stays
                            // open but the item already holds the new values.
                            saleOrderLineItem.setSolQty(qty);

                            saleOrderLineItem.setSolRate(rate);

                            // Stored amounts are rounded with roundToMoneyFormat. Percentages,
                            // quantity and rate are stored unrounded.
                            saleOrderLineItem.setSolGrossAmount(GeneralMethods.roundToMoneyFormat(context,grossAmount));

                            saleOrderLineItem.setSolDiscountPer(disPercent);
                            saleOrderLineItem.setSolDiscount(GeneralMethods.roundToMoneyFormat(context,discountAmount));

                            saleOrderLineItem.setSolNetAmount(GeneralMethods.roundToMoneyFormat(context,taxableAmount));
                            // A positive tax percentage stores the net amount as taxable and zero
                            // as exempted. A zero tax percentage stores it the other way around.
                            // For example, a net of 180 at 0 percent tax gives taxable 0 and
                            // exempted 180.
                            if(taxPer>0) {
                                saleOrderLineItem.setSolTaxableAmount(GeneralMethods.roundToMoneyFormat(context,taxableAmount));
                                saleOrderLineItem.setSolExempted(GeneralMethods.roundToMoneyFormat(context,0d));
                            }else
                            {
                                saleOrderLineItem.setSolTaxableAmount(GeneralMethods.roundToMoneyFormat(context,0d));
                                saleOrderLineItem.setSolExempted(GeneralMethods.roundToMoneyFormat(context,taxableAmount));
                            }
                            saleOrderLineItem.setSolTaxIncl(isTaxInclusive);
                            saleOrderLineItem.setSolTaxPer(taxPer);
                            saleOrderLineItem.setSolTaxAmount(GeneralMethods.roundToMoneyFormat(context,taxAmount));
                            // KF cess is checked against the callback again with the final tax
                            // percentage. A percentage left in the field from an earlier rate is
                            // not saved if it no longer applies.
                            if(isKFCessEnabled){
                                if(mSaleOrderItemListCallback.isKFCessApplicable(taxPer)) {
                                    kfCessAmount = GeneralMethods.getKFCess(context,taxableAmount, kfCessPer);
                                    saleOrderLineItem.setSolKFCessPer(kfCessPer);
                                    saleOrderLineItem.setSolKFCessAmount(GeneralMethods.roundToMoneyFormat(context,kfCessAmount));
                                }else {
                                    kfCessAmount = 0d;
                                    saleOrderLineItem.setSolKFCessPer(0d);
                                    saleOrderLineItem.setSolKFCessAmount(GeneralMethods.roundToMoneyFormat(context,kfCessAmount));
                                }
                            }else {
                                kfCessAmount = 0d;
                                saleOrderLineItem.setSolKFCessPer(0d);
                                saleOrderLineItem.setSolKFCessAmount(GeneralMethods.roundToMoneyFormat(context,kfCessAmount));
                            }
                            // With cess disabled, both cess amounts and the cess percentage are
                            // stored as zero. The additional-cess rate is not written on either
                            // branch.
                            if(isCessEnabled) {
                                cessAmount = GeneralMethods.getCessAmount(context,taxableAmount, cessPer);
                                addCessAmount = qty * addCessRate;
                                saleOrderLineItem.setSolCessPer(cessPer);
                                saleOrderLineItem.setSolCessAmount(GeneralMethods.roundToMoneyFormat(context,cessAmount));
                                saleOrderLineItem.setSolAddCessAmount(GeneralMethods.roundToMoneyFormat(context,addCessAmount));
                            }else {
                                cessAmount = 0d;
                                addCessAmount = 0d;
                                saleOrderLineItem.setSolCessPer(0d);
                                saleOrderLineItem.setSolCessAmount(GeneralMethods.roundToMoneyFormat(context,cessAmount));
                                saleOrderLineItem.setSolAddCessAmount(GeneralMethods.roundToMoneyFormat(context,addCessAmount));
                            }

                            // taxAmount is reused to hold the line total, so it no longer holds
                            // the tax. For example, 180 + 32.4 + 1.8 + 0 + 6 gives 220.2, which is
                            // stored rounded as the line amount.
                            taxAmount=taxableAmount+taxAmount+kfCessAmount+cessAmount+addCessAmount;
                            saleOrderLineItem.setSolAmount( GeneralMethods.roundToMoneyFormat(context,taxAmount));
                            // The dialog closes only when the callback accepts the item. Otherwise
                            // it stays open so the user can change the values or close it.
                            if(mSaleOrderItemListCallback.updateSaleOrderLineItem(saleOrderLineItem)){
                                finalDlgAddToCart.dismiss();
                            }

                        }
                    });
                    // Deletion is passed to the callback by the item's uid, and the dialog closes
                    // only when the callback reports success. The adapter does not change its own
                    // list here.
                    btnProductDeleteItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if( mSaleOrderItemListCallback.removeItem(saleOrderLineItem.getSolItemUid())){
                                finalDlgAddToCart.dismiss();
                            }

                        }
                    });
                    // A null reading from scanWeight means no weight was taken. Nothing changes
                    // then, and the dialog keeps its current quantity.
                    btnProductWeightRead.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Double weight=mSaleOrderItemListCallback.scanWeight();
                            if(weight!=null){
                                // The weight becomes the quantity text. The quantity watcher skips
                                // this write because the field lacks focus, so the totals are
                                // recomputed in this handler.
                                lblProductQty.setText(weight.toString());

                                Double discountAmount=0d;
                                Double disPercent=0d;
                                Double taxAmount=0d;
                                Double qty=0d;
                                Double rate=0d;
                                Double taxPer=0d;
                                Double grossAmount=0d;

                                Double kfCessPer=0d;
                                Double kfCessAmount=0d;
                                Double cessPer=0d;
                                Double cessAmount=0d;
                                Double addCessRate=0d;
                                Double addCessAmount=0d;
                                Double taxableAmount=0d;

                                final String productDiscPercentage=txtProductDiscPercentage.getText().toString()!=null && !txtProductDiscPercentage.getText().toString().isEmpty()?txtProductDiscPercentage.getText().toString():"0.0";
                                final String productQty=lblProductQty.getText().toString()!=null && !lblProductQty.getText().toString().isEmpty()?lblProductQty.getText().toString():"0.0";
                                final String productRate=txtProductRate.getText().toString()!=null && !txtProductRate.getText().toString().isEmpty()?txtProductRate.getText().toString():"0.0";
                                final String productTaxPercentage=txtProductTaxPercentage.getText().toString()!=null && !txtProductTaxPercentage.getText().toString().isEmpty()?txtProductTaxPercentage.getText().toString():"0.0";

                                final String productKFCessPercentage=txtProductKFCessPercentageInput.getText().toString()!=null && !txtProductKFCessPercentageInput.getText().toString().isEmpty()?txtProductKFCessPercentageInput.getText().toString():"0.0";
                                final String productCessPercentage=txtProductCessPercentage.getText().toString()!=null && !txtProductCessPercentage.getText().toString().isEmpty()?txtProductCessPercentage.getText().toString():"0.0";
                                final String productAddCessRate=txtProductAddCessRateInput.getText().toString()!=null && !txtProductAddCessRateInput.getText().toString().isEmpty()?txtProductAddCessRateInput.getText().toString():"0.0";

                                discountAmount=0d;
                                disPercent = GeneralMethods.getDoubleFromString(productDiscPercentage);
                                qty = GeneralMethods.getDoubleFromString(productQty);
                                rate = GeneralMethods.getDoubleFromString(productRate);
                                taxPer = GeneralMethods.getDoubleFromString(productTaxPercentage);

                                kfCessPer = GeneralMethods.getDoubleFromString(productKFCessPercentage);
                                cessPer = GeneralMethods.getDoubleFromString(productCessPercentage);
                                addCessRate = GeneralMethods.getDoubleFromString(productAddCessRate);

                                grossAmount=0d;
                                addCessAmount = (qty * addCessRate);
                                if(swProductPriceIncludesTax.isChecked()) {
                                    grossAmount = (qty * rate);
                                    grossAmount=grossAmount-addCessAmount;
                                    Double apperegatePercent=taxPer+kfCessPer+cessPer;
                                    grossAmount = GeneralMethods.getBasePrice(context,grossAmount, apperegatePercent, true);
                                    discountAmount = GeneralMethods.getDiscountAmount(context,grossAmount, disPercent);
                                    taxableAmount = grossAmount - discountAmount;
                                    taxAmount = GeneralMethods.getTaxAmount(context,taxableAmount, taxPer, false);
                                }else {
                                    grossAmount = (qty * rate);
                                    discountAmount = GeneralMethods.getDiscountAmount(context,grossAmount, disPercent);
                                    taxableAmount = grossAmount - discountAmount;
                                    taxAmount = GeneralMethods.getTaxAmount(context,taxableAmount, taxPer, false);
                                }
                                kfCessAmount = GeneralMethods.getKFCess(context,taxableAmount, kfCessPer);
                                cessAmount = GeneralMethods.getCessAmount(context,taxableAmount, cessPer);
                                txtProductTax.setText(GeneralMethods.formatNumber(context,taxAmount));
                                txtProductDisc.setText(GeneralMethods.formatNumber(context,discountAmount));
                                txtProductKFCess.setText(GeneralMethods.formatNumber(context,kfCessAmount));
                                txtProductCess.setText(GeneralMethods.formatNumber(context,cessAmount));
                                txtProductAddCess.setText(GeneralMethods.formatNumber(context,addCessAmount));
                            }
                        }
                    });
                    // Back presses and outside touches cannot close the dialog. Only the close
                    // icon, an accepted save or an accepted delete dismisses it.
                    dlgAddToCart.setCanceledOnTouchOutside(false);
                    dlgAddToCart.setCancelable(false);
                    dlgAddToCart.show();
                }
            });
        }
    }
    /**
     * Contract between this adapter and its host screen. The boolean results decide whether the
     * dialog closes, scanWeight returns null when there is no reading, and isKFCessApplicable
     * decides KF cess from a tax percentage both at prefill and at save time.
     */
    public interface SaleOrderItemListCallback{
        boolean updateSaleOrderLineItem(SaleOrderLineItem saleOrderLineItem);
        boolean removeItem(String  itemUid);
        Double scanWeight();
        Boolean isKFCessApplicable(Double taxPer);

    }

}
