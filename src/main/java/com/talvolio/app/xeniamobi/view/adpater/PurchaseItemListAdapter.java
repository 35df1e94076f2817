/*
 * Shows purchase line items in a RecyclerView and lets the user edit or remove one through a
 * dialog opened by tapping its row. The constructor reads the company settings map it is given and
 * the device weighing setting into fields, once, and these decide which cess rows and buttons
 * appear. The dialog is filled from the tapped PurchaseLineItem. Each change to quantity, rate,
 * tax percentage or discount reruns the same gross, discount, net, tax and cess calculation
 * through GeneralMethods and writes the derived amounts back into the dialog. Saving writes the
 * rounded results into that same item object and hands it to the PurchaseItemListCallback, which
 * also decides KF cess applicability, deletion and scale readings. The dialog closes only when the
 * callback returns true.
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
import com.talvolio.app.xeniamobi.model.domain.PurchaseLineItem;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;

/**
 * The list is held by reference, so the save path changes elements of the caller's list in place
 * rather than working on separate objects.
 */
public class PurchaseItemListAdapter extends RecyclerView.Adapter<PurchaseItemListAdapter.PurchaseItemViewHolder> {
    /**
     * Passed to every GeneralMethods call and used to build each edit dialog and each toast.
     */
    private final Context context;
    /**
     * May be null; getItemCount then reports zero rows.
     */
    private List<PurchaseLineItem> purchaseLineItems;
    /**
     * Host hooks for the KF cess rule, deleting, saving and weight reading; it is called without a
     * null check, so it has to be supplied.
     */
    private PurchaseItemListCallback mPurchaseItemListCallback;
    /**
     * The two cess flags below are derived from this map once, in the constructor, so later
     * changes to the map do not change them.
     */
    HashMap<String, String> companySettingsMap = new HashMap<>();
    /**
     * The default 0 is replaced in the constructor by the device setting; the dialog compares it
     * with IndicatorStatus.YES to decide whether the scale-read button shows.
     */
    Integer isWeighingScaleEnabled = 0;
    /**
     * Decides whether the dialog shows the KF cess row and whether a KF cess percentage is filled
     * in and saved; it is unboxed in plain if tests.
     */
    Boolean isKFCessEnabled;
    /**
     * Decides the cess row on each list row and the cess and additional cess rows in the dialog;
     * when false, those amounts are saved as zero.
     */
    Boolean isCessEnabled;

    /**
     * Reads the settings once, so an adapter built before a settings change keeps the old cess and
     * scale behaviour until it is recreated.
     */
    public PurchaseItemListAdapter(Context context, List<PurchaseLineItem> purchaseItems, PurchaseItemListCallback purchaseItemListCallback, HashMap<String, String> companySettingsMap) {
        this.context = context;
        this.purchaseLineItems = purchaseItems;
        this.mPurchaseItemListCallback = purchaseItemListCallback;
        this.companySettingsMap = companySettingsMap;
        isKFCessEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
        isCessEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
        isWeighingScaleEnabled = SettingService.isWeighingMachineEnabled();
    }

    @NonNull
    @Override
    public PurchaseItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates one row without attaching it, because RecyclerView adds the view to its parent
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_purchase_item_list_item, parent, false);
        return new PurchaseItemViewHolder(view);
    }

    /**
     * Fills a recycled row from the item at position; every label and the cess layout's visibility
     * are set on each bind, so nothing carries over from the item the holder showed before.
     */
    @Override
    public void onBindViewHolder(@NonNull PurchaseItemViewHolder holder, int position) {
        // RecyclerView only asks for positions below getItemCount, so the list is non-null
        // whenever this runs.
        PurchaseLineItem purchaseItem = purchaseLineItems.get(position);
        // Both branches set visibility explicitly because a recycled holder may still carry the
        // state from an earlier bind.
        if (isCessEnabled) {
            holder.layPurchaseItemCess.setVisibility(View.VISIBLE);
        } else {
            holder.layPurchaseItemCess.setVisibility(View.GONE);
        }
        holder.lblPurchaseItemName.setText(purchaseItem.getPulItemName());
        // The row total is the stored final amount, which the dialog's save makes up of net plus
        // tax, KF cess, cess and additional cess.
        holder.lblPurchaseItemTotal.setText(GeneralMethods.formatNumber(context, purchaseItem.getPulAmount()));
        // getBasePrice gets the item's rate, tax percentage and inclusive flag; its result is
        // shown as the per-unit rate in the subtotal line that follows.
        Double purchaseRate = GeneralMethods.getBasePrice(context, purchaseItem.getPulRate(), purchaseItem.getPulTaxPer(), purchaseItem.getPulTaxIncl());
        // Quantity is concatenated as a Double, so a quantity of 2 shows as 2.0, while the rate
        // and gross amount go through formatNumber.
        holder.lblPurchaseItemSubTotal.setText(purchaseItem.getPulQty() + " x " + GeneralMethods.formatNumber(context, purchaseRate) + " = " + GeneralMethods.formatNumber(context, purchaseItem.getPulGrossAmount()));
        // Shows Incl or Excl from the stored flag; an inclusive 12 percent item reads Tax(Incl):
        // 12.0%.
        holder.lblPurchaseItemTaxPer.setText("Tax(" + (purchaseItem.getPulTaxIncl() ? "Incl" : "Excl") + "): " + purchaseItem.getPulTaxPer() + "%");
        holder.lblPurchaseItemTaxAmount.setText("" + GeneralMethods.formatNumber(context, purchaseItem.getPulTaxAmount()));
        // Discount shows its stored percentage beside the stored amount; both come from the last
        // save.
        holder.lblPurchaseItemDisPer.setText("Disc: " + purchaseItem.getPulDiscountPer() + "%");
        holder.lblPurchaseItemDisAmount.setText("" + GeneralMethods.formatNumber(context, purchaseItem.getPulDiscount()));
        // Percentages are concatenated raw and amounts are formatted, so a stored KF cess of 1
        // percent shows as KF Cess: 1.0%.
        holder.lblPurchaseItemKFCessPer.setText("KF Cess: " + purchaseItem.getPulKFCessPer() + "%");
        holder.lblPurchaseItemKFCessAmount.setText("" + GeneralMethods.formatNumber(context, purchaseItem.getPulKFCessAmount()));
        holder.lblPurchaseItemCessPer.setText("Cess: " + purchaseItem.getPulCessPer() + "%");
        holder.lblPurchaseItemCessAmount.setText("" + GeneralMethods.formatNumber(context, purchaseItem.getPulCessAmount()));
        // Additional cess is per unit, so the line reads quantity x per-unit rate = amount,
        // matching how the dialog multiplies quantity by the rate.
        holder.lblPurchaseItemAddCessAmount.setText(purchaseItem.getPulQty() + " x " + GeneralMethods.formatNumber(context, purchaseItem.getPulAddCessRate()) + " = " + GeneralMethods.formatNumber(context, purchaseItem.getPulAddCessAmount()));
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty instead of failing.
        return (purchaseLineItems == null) ? 0 : (purchaseLineItems.size());
    }

    /**
     * Looks up every row view once per holder and attaches a single click listener, which finds
     * its item only when tapped, so it follows the holder through recycling.
     */
    public class PurchaseItemViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout layPurchaseItemKFCess;
        public LinearLayout layPurchaseItemCess;
        public TextView lblPurchaseItemName;
        public TextView lblPurchaseItemTotal;
        public TextView lblPurchaseItemSubTotal;
        public TextView lblPurchaseItemDisPer;
        public TextView lblPurchaseItemDisAmount;
        public TextView lblPurchaseItemTaxPer;
        public TextView lblPurchaseItemTaxAmount;
        public TextView lblPurchaseItemKFCessPer;
        public TextView lblPurchaseItemKFCessAmount;
        public TextView lblPurchaseItemCessPer;
        public TextView lblPurchaseItemCessAmount;
        public TextView lblPurchaseItemAddCessAmount;

        /**
         * Runs once per holder; the lookups are kept in the public fields so each bind can set
         * text without searching the view tree again.
         */
        public PurchaseItemViewHolder(@NonNull View itemView) {
            super(itemView);
            layPurchaseItemKFCess = itemView.findViewById(R.id.layPurchaseItemKFCess);
            layPurchaseItemCess = itemView.findViewById(R.id.layPurchaseItemCess);
            lblPurchaseItemName = itemView.findViewById(R.id.lblPurchaseItemName);
            lblPurchaseItemTotal = itemView.findViewById(R.id.lblPurchaseItemTotal);
            lblPurchaseItemSubTotal = itemView.findViewById(R.id.lblPurchaseItemSubTotal);
            lblPurchaseItemDisPer = itemView.findViewById(R.id.lblPurchaseItemDisPer);
            lblPurchaseItemDisAmount = itemView.findViewById(R.id.lblPurchaseItemDisAmount);
            lblPurchaseItemTaxPer = itemView.findViewById(R.id.lblPurchaseItemTaxPer);
            lblPurchaseItemTaxAmount = itemView.findViewById(R.id.lblPurchaseItemTaxAmount);
            lblPurchaseItemKFCessPer = itemView.findViewById(R.id.lblPurchaseItemKFCessPer);
            lblPurchaseItemKFCessAmount = itemView.findViewById(R.id.lblPurchaseItemKFCessAmount);
            lblPurchaseItemCessPer = itemView.findViewById(R.id.lblPurchaseItemCessPer);
            lblPurchaseItemCessAmount = itemView.findViewById(R.id.lblPurchaseItemCessAmount);
            lblPurchaseItemAddCessAmount = itemView.findViewById(R.id.lblPurchaseItemAddCessAmount);

            // Each tap builds a fresh dialog and nothing is reused between taps, so the listeners
            // below close over the views of that dialog only.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dlgAddToCart = new Dialog(context);
                    // requestWindowFeature has to come before setContentView on Android, which is
                    // why the title is removed first.
                    dlgAddToCart.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // The content is set before any findViewById, since every lookup below
                    // searches this content.
                    dlgAddToCart.setContentView(R.layout.layout_sale_select_product_detailed);
                    // Width is 90 percent of the screen width from the application's display
                    // metrics, for example 1080 px gives 972 px; height wraps the content.
                    DisplayMetrics displayMetrics = XeniaMobiApp.getApplication().getResources().getDisplayMetrics();
                    int width = (int) (displayMetrics.widthPixels * 0.9);
                    dlgAddToCart.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                    ImageView imgSelectProductClose = dlgAddToCart.findViewById(R.id.imgSelectProductClose);
                    // The close icon only dismisses, so any values typed into the dialog are
                    // dropped and the item stays as it was.
                    imgSelectProductClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dlgAddToCart.dismiss();
                        }
                    });
                    // Every dialog control is looked up once into locals that the listeners below
                    // capture, so the listeners need no fields of their own.
                    TextView lblProductName = (TextView) dlgAddToCart.findViewById(R.id.lblProductName);
                    TextView lblProductCategory = (TextView) dlgAddToCart.findViewById(R.id.lblProductCategory);
                    TextView lblProductStock = (TextView) dlgAddToCart.findViewById(R.id.lblProductStock);
                    TextView lblProductQty = (TextView) dlgAddToCart.findViewById(R.id.txtProductQty);
                    ImageView btnProductReduce = (ImageView) dlgAddToCart.findViewById(R.id.btnProductReduce);
                    ImageView btnProductAdd = (ImageView) dlgAddToCart.findViewById(R.id.btnProductAdd);
                    ImageView btnProductWeightRead = (ImageView) dlgAddToCart.findViewById(R.id.btnProductWeightRead);
                    EditText txtProductRate = (EditText) dlgAddToCart.findViewById(R.id.txtProductRate);
                    // The switch picks the calculation branch everywhere below; it has no listener
                    // of its own, so flipping it refreshes the derived amounts only when another
                    // field or button next recalculates.
                    SwitchCompat swProductPriceIncludesTax = (SwitchCompat) dlgAddToCart.findViewById(R.id.swProductPriceIncludesTax);
                    EditText txtProductTaxPercentage = (EditText) dlgAddToCart.findViewById(R.id.txtProductTaxPercentage);
                    EditText txtProductTax = (EditText) dlgAddToCart.findViewById(R.id.txtProductTax);
                    EditText txtProductDiscPercentage = (EditText) dlgAddToCart.findViewById(R.id.txtProductDiscPercentage);
                    EditText txtProductDisc = (EditText) dlgAddToCart.findViewById(R.id.txtProductDisc);
                    EditText txtProductKFCessPercentage = dlgAddToCart.findViewById(R.id.txtProductKFCessPercentage);
                    EditText txtProductKFCess = dlgAddToCart.findViewById(R.id.txtProductKFCess);
                    RelativeLayout layProductKFCess = dlgAddToCart.findViewById(R.id.layProductKFCess);
                    RelativeLayout layProductCess = dlgAddToCart.findViewById(R.id.layProductCess);
                    RelativeLayout layProductAddCess = dlgAddToCart.findViewById(R.id.layProductAddCess);
                    // Every optional row starts hidden and is reopened only by its flag, so the
                    // layout's own default visibility never decides; the stock label and scale
                    // button always start hidden here.
                    layProductKFCess.setVisibility(View.GONE);
                    layProductCess.setVisibility(View.GONE);
                    layProductAddCess.setVisibility(View.GONE);
                    lblProductStock.setVisibility(View.GONE);
                    btnProductWeightRead.setVisibility(View.GONE);
                    // The KF cess row depends only on the KF flag, while the cess flag opens the
                    // cess and additional cess rows together.
                    if (isKFCessEnabled) {
                        layProductKFCess.setVisibility(View.VISIBLE);
                    }
                    if (isCessEnabled) {
                        layProductCess.setVisibility(View.VISIBLE);
                        layProductAddCess.setVisibility(View.VISIBLE);
                    }
                    // The cess fields are used in every calculation whether or not their rows are
                    // visible; with cess off they are filled with 0.0 further down.
                    EditText txtProductCessPercentage = dlgAddToCart.findViewById(R.id.txtProductCessPercentage);
                    EditText txtProductCess = dlgAddToCart.findViewById(R.id.txtProductCess);
                    EditText txtProductAddCessRate = dlgAddToCart.findViewById(R.id.txtProductAddCessRate);
                    EditText txtProductAddCess = dlgAddToCart.findViewById(R.id.txtProductAddCess);
                    // Save and delete buttons; both act on the single item captured just below.
                    Button btnProductAddItem = (Button) dlgAddToCart.findViewById(R.id.btnProductAddItem);
                    Button btnProductDeleteItem = (Button) dlgAddToCart.findViewById(R.id.btnProductDeleteItem);
                    // Reads the item at the holder's current adapter position at tap time; this
                    // final local is what every listener below edits, saves or deletes.
                    final PurchaseLineItem purchaseLineItem = purchaseLineItems.get(getAdapterPosition());
                    // If the list holds null at that position, the fields stay empty and no
                    // initial figures are computed, but the listeners are still attached.
                    if (purchaseLineItem != null) {
                        lblProductName.setText(purchaseLineItem.getPulItemName());
                        // The category label is always shown blank here.
                        lblProductCategory.setText("");
                        // Null numeric fields become empty text; the parsing blocks below turn
                        // empty text back into 0.0.
                        lblProductQty.setText(purchaseLineItem.getPulQty() == null ? "" : "" + purchaseLineItem.getPulQty());
                        txtProductRate.setText(purchaseLineItem.getPulRate() == null ? "" : "" + purchaseLineItem.getPulRate());
                        // A null inclusive flag is treated like false, so the rate is handled as
                        // exclusive of tax.
                        if (purchaseLineItem.getPulTaxIncl() == null) {
                            swProductPriceIncludesTax.setChecked(false);
                        } else if (purchaseLineItem.getPulTaxIncl()) {
                            swProductPriceIncludesTax.setChecked(true);
                        } else {
                            swProductPriceIncludesTax.setChecked(false);
                        }
                        txtProductTaxPercentage.setText(purchaseLineItem.getPulTaxPer() == null ? "" : "" + purchaseLineItem.getPulTaxPer());
                        // The stored tax and discount amounts are shown first but are overwritten
                        // by the recalculation further down, so the user ends up seeing values
                        // derived from the percentages.
                        txtProductTax.setText(purchaseLineItem.getPulTaxAmount() == null ? "" : "" + purchaseLineItem.getPulTaxAmount());
                        txtProductDiscPercentage.setText(purchaseLineItem.getPulDiscountPer() == null ? "" : "" + purchaseLineItem.getPulDiscountPer());
                        txtProductDisc.setText(purchaseLineItem.getPulDiscount() == null ? "" : "" + purchaseLineItem.getPulDiscount());
                        // The KF cess percentage is not taken from the stored item but from the
                        // current rule: the GeneralMethods percentage when the flag is on and the
                        // callback accepts the item's tax percentage, otherwise 0.0.
                        if (isKFCessEnabled) {
                            if (mPurchaseItemListCallback.isKFCessApplicable(purchaseLineItem.getPulTaxPer()) == true) {
                                txtProductKFCessPercentage.setText("" + GeneralMethods.getKFCessPerc());
                            } else {
                                txtProductKFCessPercentage.setText("0.0");
                            }
                        } else {
                            txtProductKFCessPercentage.setText("0.0");
                        }
                        // With cess off, the cess percentage and additional cess rate get 0.0
                        // while their rows stay hidden, so the calculations that follow add no
                        // cess.
                        if (isCessEnabled) {
                            txtProductCessPercentage.setText(purchaseLineItem.getPulCessPer() == null ? "" : "" + purchaseLineItem.getPulCessPer());
                            txtProductAddCessRate.setText(purchaseLineItem.getPulAddCessRate() == null ? "" : "" + purchaseLineItem.getPulAddCessRate());
                        } else {
                            txtProductCessPercentage.setText("0.0");
                            txtProductAddCessRate.setText("0.0");
                        }
                        // Weighing items take their quantity from the scale, so the plus and minus
                        // buttons are hidden; the scale button appears only when the device
                        // setting equals IndicatorStatus.YES. A missing product counts as not a
                        // weighing item.
                        if (purchaseLineItem.getProduct() != null && purchaseLineItem.getProduct().getIsWeighingItem() == true) {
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

                        // Runs the calculation once on opening so the derived amount fields match
                        // the loaded percentages. Each field is read back as text, and empty text
                        // is mapped to 0.0 before parsing.
                        Double discPercentDouble = GeneralMethods.getDoubleFromString((txtProductDiscPercentage.getText().toString() == null || txtProductDiscPercentage.getText().toString().isEmpty()) == true ? "0.0" : txtProductDiscPercentage.getText().toString());
                        Double qtyDouble = GeneralMethods.getDoubleFromString((lblProductQty.getText().toString() == null || lblProductQty.getText().toString().isEmpty()) == true ? "0.0" : lblProductQty.getText().toString());
                        Double rateDouble = GeneralMethods.getDoubleFromString((txtProductRate.getText().toString() == null || txtProductRate.getText().toString().isEmpty()) == true ? "0.0" : txtProductRate.getText().toString());
                        Double taxPercentDouble = GeneralMethods.getDoubleFromString((txtProductTaxPercentage.getText().toString() == null || txtProductTaxPercentage.getText().toString().isEmpty()) == true ? "0.0" : txtProductTaxPercentage.getText().toString());
                        Double kFCessPercentInt = GeneralMethods.getDoubleFromString((txtProductKFCessPercentage.getText().toString() == null || txtProductKFCessPercentage.getText().toString().isEmpty()) == true ? "0.0" : txtProductKFCessPercentage.getText().toString());
                        Double cessPercentDouble = GeneralMethods.getDoubleFromString((txtProductCessPercentage.getText().toString() == null || txtProductCessPercentage.getText().toString().isEmpty()) == true ? "0.0" : txtProductCessPercentage.getText().toString());
                        Double addCessRateDouble = GeneralMethods.getDoubleFromString((txtProductAddCessRate.getText().toString() == null || txtProductAddCessRate.getText().toString().isEmpty()) == true ? "0.0" : txtProductAddCessRate.getText().toString());
                        // Result holders start at zero; the branch below fills gross, discount,
                        // net and tax, and the cess amounts follow after it.
                        Double grossAmount = 0.0;
                        Double discount = 0.0;
                        Double netAmount = 0.0;
                        Double taxAmount = 0.0;
                        Double kFCess = 0.0;
                        // Additional cess is quantity times the per-unit rate, for example 3 x 2.0
                        // = 6.0. It is worked out before the branch because the inclusive branch
                        // removes it from the entered total.
                        Double addCessAmount = qtyDouble * addCessRateDouble;
                        Double cessAmount = 0.0;

                        // Inclusive case: qty x rate still contains additional cess, tax, KF cess
                        // and cess. Additional cess is subtracted first, then getBasePrice gets
                        // the sum of the three percentages. With qty 3, rate 100, additional cess
                        // 6, tax 12, KF cess 1 and cess 0, it gets 294 and 13 percent. Discount is
                        // applied to the resulting gross.
                        if (swProductPriceIncludesTax.isChecked()) {
                            Double priceWithOutTax = (qtyDouble * rateDouble) - addCessAmount;
                            Double totalTaxPerc = taxPercentDouble + kFCessPercentInt + cessPercentDouble;
                            grossAmount = GeneralMethods.getBasePrice(context, priceWithOutTax, totalTaxPerc, true);
                            Double discountPerc = discPercentDouble;
                            // On this path the discount amount comes from the percentage field;
                            // the amount field is output only.
                            discount = GeneralMethods.getDiscountAmount(context, grossAmount, discountPerc);
                            // Net is gross less discount, for example a gross of 300 less a
                            // discount of 15 gives 285.
                            netAmount = grossAmount - discount;
                            // Tax is worked out on net after discount, passing false as the
                            // inclusive flag because the taxes were already taken out of gross
                            // above.
                            taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPercentDouble, false);
                        } else {
                            // Exclusive case: gross is simply quantity times rate, for example 3 x
                            // 100 = 300, and additional cess is not taken out of it.
                            grossAmount = qtyDouble * rateDouble;
                            Double discountPerc = discPercentDouble;
                            discount = GeneralMethods.getDiscountAmount(context, grossAmount, discountPerc);
                            netAmount = grossAmount - discount;
                            taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPercentDouble, false);
                        }
                        // Both cess amounts are computed on net after discount, not on gross,
                        // whichever branch ran.
                        kFCess = GeneralMethods.getKFCess(context, netAmount, kFCessPercentInt);
                        cessAmount = GeneralMethods.getCessAmount(context, netAmount, cessPercentDouble);
                        // Only the derived amount fields are written. Of these, only the discount
                        // amount field has a watcher, and it acts only while that field has focus,
                        // so these writes start no further recalculation.
                        txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                        txtProductDisc.setText(GeneralMethods.formatNumber(context, discount));
                        txtProductKFCess.setText(GeneralMethods.formatNumber(context, kFCess));
                        txtProductCess.setText(GeneralMethods.formatNumber(context, cessAmount));
                        txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                    }
                    // Adds one to the quantity and recalculates directly, without relying on the
                    // quantity watcher, which acts only while the quantity field has focus.
                    btnProductAdd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Empty text counts as 0.0, so the first tap gives 1.0 and text such
                            // as 2.0 becomes 3.0; Double.valueOf throws NumberFormatException on
                            // text that is not a number.
                            Double qty = Double.valueOf((lblProductQty.getText().toString().isEmpty()) ? "0.0" : lblProductQty.getText().toString()) + 1.0;
                            lblProductQty.setText(qty.toString());
                            // The same calculation as on opening, now reading the quantity just
                            // written to the field.
                            Double discPercentDouble = GeneralMethods.getDoubleFromString((txtProductDiscPercentage.getText().toString() == null || txtProductDiscPercentage.getText().toString().isEmpty()) == true ? "0.0" : txtProductDiscPercentage.getText().toString());
                            Double qtyDouble = GeneralMethods.getDoubleFromString((lblProductQty.getText().toString() == null || lblProductQty.getText().toString().isEmpty()) == true ? "0.0" : lblProductQty.getText().toString());
                            Double rateDouble = GeneralMethods.getDoubleFromString((txtProductRate.getText().toString() == null || txtProductRate.getText().toString().isEmpty()) == true ? "0.0" : txtProductRate.getText().toString());
                            Double taxPercentDouble = GeneralMethods.getDoubleFromString((txtProductTaxPercentage.getText().toString() == null || txtProductTaxPercentage.getText().toString().isEmpty()) == true ? "0.0" : txtProductTaxPercentage.getText().toString());
                            Double kFCessPercentInt = GeneralMethods.getDoubleFromString((txtProductKFCessPercentage.getText().toString() == null || txtProductKFCessPercentage.getText().toString().isEmpty()) == true ? "0.0" : txtProductKFCessPercentage.getText().toString());
                            Double cessPercentDouble = GeneralMethods.getDoubleFromString((txtProductCessPercentage.getText().toString() == null || txtProductCessPercentage.getText().toString().isEmpty()) == true ? "0.0" : txtProductCessPercentage.getText().toString());
                            Double addCessRateDouble = GeneralMethods.getDoubleFromString((txtProductAddCessRate.getText().toString() == null || txtProductAddCessRate.getText().toString().isEmpty()) == true ? "0.0" : txtProductAddCessRate.getText().toString());
                            Double grossAmount = 0.0;
                            Double discount = 0.0;
                            Double netAmount = 0.0;
                            Double taxAmount = 0.0;
                            Double kFCess = 0.0;
                            Double addCessAmount = qtyDouble * addCessRateDouble;
                            Double cessAmount = 0.0;
                            // A change to the formula has to be made in each copy of this block
                            // inside the row's click listener: the opening block, the button
                            // handlers, the watchers and the save.
                            if (swProductPriceIncludesTax.isChecked()) {
                                Double priceWithOutTax = (qtyDouble * rateDouble) - addCessAmount;
                                Double totalTaxPerc = taxPercentDouble + kFCessPercentInt + cessPercentDouble;
                                grossAmount = GeneralMethods.getBasePrice(context, priceWithOutTax, totalTaxPerc, true);
                                Double discountPerc = discPercentDouble;
                                discount = GeneralMethods.getDiscountAmount(context, grossAmount, discountPerc);
                                netAmount = grossAmount - discount;
                                taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPercentDouble, false);
                            } else {
                                grossAmount = qtyDouble * rateDouble;
                                Double discountPerc = discPercentDouble;
                                discount = GeneralMethods.getDiscountAmount(context, grossAmount, discountPerc);
                                netAmount = grossAmount - discount;
                                taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPercentDouble, false);
                            }
                            kFCess = GeneralMethods.getKFCess(context, netAmount, kFCessPercentInt);
                            cessAmount = GeneralMethods.getCessAmount(context, netAmount, cessPercentDouble);
                            txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                            txtProductDisc.setText(GeneralMethods.formatNumber(context, discount));
                            txtProductKFCess.setText(GeneralMethods.formatNumber(context, kFCess));
                            txtProductCess.setText(GeneralMethods.formatNumber(context, cessAmount));
                            txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                        }
                    });
                    // Lowers the quantity by one only while it is above zero; the amounts are
                    // recalculated on every tap, even when the quantity did not change.
                    btnProductReduce.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Empty text counts as 0.0, which fails the check below, so an empty
                            // quantity field stays empty.
                            Double qty = Double.valueOf((lblProductQty.getText().toString().isEmpty()) ? "0.0" : lblProductQty.getText().toString());
                            if (qty > 0) {
                                qty -= 1;
                                lblProductQty.setText(qty.toString());
                            }
                            Double discPercentDouble = GeneralMethods.getDoubleFromString((txtProductDiscPercentage.getText().toString() == null || txtProductDiscPercentage.getText().toString().isEmpty()) == true ? "0.0" : txtProductDiscPercentage.getText().toString());
                            Double qtyDouble = GeneralMethods.getDoubleFromString((lblProductQty.getText().toString() == null || lblProductQty.getText().toString().isEmpty()) == true ? "0.0" : lblProductQty.getText().toString());
                            Double rateDouble = GeneralMethods.getDoubleFromString((txtProductRate.getText().toString() == null || txtProductRate.getText().toString().isEmpty()) == true ? "0.0" : txtProductRate.getText().toString());
                            Double taxPercentDouble = GeneralMethods.getDoubleFromString((txtProductTaxPercentage.getText().toString() == null || txtProductTaxPercentage.getText().toString().isEmpty()) == true ? "0.0" : txtProductTaxPercentage.getText().toString());
                            Double kFCessPercentInt = GeneralMethods.getDoubleFromString((txtProductKFCessPercentage.getText().toString() == null || txtProductKFCessPercentage.getText().toString().isEmpty()) == true ? "0.0" : txtProductKFCessPercentage.getText().toString());
                            Double cessPercentDouble = GeneralMethods.getDoubleFromString((txtProductCessPercentage.getText().toString() == null || txtProductCessPercentage.getText().toString().isEmpty()) == true ? "0.0" : txtProductCessPercentage.getText().toString());
                            Double addCessRateDouble = GeneralMethods.getDoubleFromString((txtProductAddCessRate.getText().toString() == null || txtProductAddCessRate.getText().toString().isEmpty()) == true ? "0.0" : txtProductAddCessRate.getText().toString());
                            Double grossAmount = 0.0;
                            Double discount = 0.0;
                            Double netAmount = 0.0;
                            Double taxAmount = 0.0;
                            Double kFCess = 0.0;
                            Double addCessAmount = qtyDouble * addCessRateDouble;
                            Double cessAmount = 0.0;
                            if (swProductPriceIncludesTax.isChecked()) {
                                Double priceWithOutTax = (qtyDouble * rateDouble) - addCessAmount;
                                Double totalTaxPerc = taxPercentDouble + kFCessPercentInt + cessPercentDouble;
                                grossAmount = GeneralMethods.getBasePrice(context, priceWithOutTax, totalTaxPerc, true);
                                Double discountPerc = discPercentDouble;
                                discount = GeneralMethods.getDiscountAmount(context, grossAmount, discountPerc);
                                netAmount = grossAmount - discount;
                                taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPercentDouble, false);
                            } else {
                                grossAmount = qtyDouble * rateDouble;
                                Double discountPerc = discPercentDouble;
                                discount = GeneralMethods.getDiscountAmount(context, grossAmount, discountPerc);
                                netAmount = grossAmount - discount;
                                taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPercentDouble, false);
                            }
                            kFCess = GeneralMethods.getKFCess(context, netAmount, kFCessPercentInt);
                            cessAmount = GeneralMethods.getCessAmount(context, netAmount, cessPercentDouble);
                            txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                            txtProductDisc.setText(GeneralMethods.formatNumber(context, discount));
                            txtProductKFCess.setText(GeneralMethods.formatNumber(context, kFCess));
                            txtProductCess.setText(GeneralMethods.formatNumber(context, cessAmount));
                            txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                        }
                    });
                    // Asks the host for a scale reading; null means there is no reading and leaves
                    // every field as it was.
                    btnProductWeightRead.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Double qty = mPurchaseItemListCallback.scanWeight();
                            if (qty != null) {
                                // The reading is written as the quantity text and then parsed
                                // back, so the calculation uses the same value the user sees.
                                lblProductQty.setText(qty.toString());
                                Double discPercentDouble = GeneralMethods.getDoubleFromString((txtProductDiscPercentage.getText().toString() == null || txtProductDiscPercentage.getText().toString().isEmpty()) == true ? "0.0" : txtProductDiscPercentage.getText().toString());
                                Double qtyDouble = GeneralMethods.getDoubleFromString((lblProductQty.getText().toString() == null || lblProductQty.getText().toString().isEmpty()) == true ? "0.0" : lblProductQty.getText().toString());
                                Double rateDouble = GeneralMethods.getDoubleFromString((txtProductRate.getText().toString() == null || txtProductRate.getText().toString().isEmpty()) == true ? "0.0" : txtProductRate.getText().toString());
                                Double taxPercentDouble = GeneralMethods.getDoubleFromString((txtProductTaxPercentage.getText().toString() == null || txtProductTaxPercentage.getText().toString().isEmpty()) == true ? "0.0" : txtProductTaxPercentage.getText().toString());
                                Double kFCessPercentInt = GeneralMethods.getDoubleFromString((txtProductKFCessPercentage.getText().toString() == null || txtProductKFCessPercentage.getText().toString().isEmpty()) == true ? "0.0" : txtProductKFCessPercentage.getText().toString());
                                Double cessPercentDouble = GeneralMethods.getDoubleFromString((txtProductCessPercentage.getText().toString() == null || txtProductCessPercentage.getText().toString().isEmpty()) == true ? "0.0" : txtProductCessPercentage.getText().toString());
                                Double addCessRateDouble = GeneralMethods.getDoubleFromString((txtProductAddCessRate.getText().toString() == null || txtProductAddCessRate.getText().toString().isEmpty()) == true ? "0.0" : txtProductAddCessRate.getText().toString());
                                Double grossAmount = 0.0;
                                Double discount = 0.0;
                                Double netAmount = 0.0;
                                Double taxAmount = 0.0;
                                Double kFCess = 0.0;
                                Double addCessAmount = qtyDouble * addCessRateDouble;
                                Double cessAmount = 0.0;
                                if (swProductPriceIncludesTax.isChecked()) {
                                    Double priceWithOutTax = (qtyDouble * rateDouble) - addCessAmount;
                                    Double totalTaxPerc = taxPercentDouble + kFCessPercentInt + cessPercentDouble;
                                    grossAmount = GeneralMethods.getBasePrice(context, priceWithOutTax, totalTaxPerc, true);
                                    Double discountPerc = discPercentDouble;
                                    discount = GeneralMethods.getDiscountAmount(context, grossAmount, discountPerc);
                                    netAmount = grossAmount - discount;
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPercentDouble, false);
                                } else {
                                    grossAmount = qtyDouble * rateDouble;
                                    Double discountPerc = discPercentDouble;
                                    discount = GeneralMethods.getDiscountAmount(context, grossAmount, discountPerc);
                                    netAmount = grossAmount - discount;
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPercentDouble, false);
                                }
                                kFCess = GeneralMethods.getKFCess(context, netAmount, kFCessPercentInt);
                                cessAmount = GeneralMethods.getCessAmount(context, netAmount, cessPercentDouble);
                                txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                                txtProductDisc.setText(GeneralMethods.formatNumber(context, discount));
                                txtProductKFCess.setText(GeneralMethods.formatNumber(context, kFCess));
                                txtProductCess.setText(GeneralMethods.formatNumber(context, cessAmount));
                                txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                            }
                        }
                    });
                    // Recalculates as the user types a quantity. The hasFocus check means the
                    // plus, minus and scale handlers, which set this text themselves, start it
                    // only if the quantity field holds focus; those handlers also recalculate on
                    // their own.
                    TextWatcher teatWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            if (lblProductQty.hasFocus()) {
                                // Every field is read as it stands at the moment of the edit, so
                                // values typed earlier into other fields are included.
                                Double discPercentDouble = GeneralMethods.getDoubleFromString((txtProductDiscPercentage.getText().toString() == null || txtProductDiscPercentage.getText().toString().isEmpty()) == true ? "0.0" : txtProductDiscPercentage.getText().toString());
                                Double qtyDouble = GeneralMethods.getDoubleFromString((lblProductQty.getText().toString() == null || lblProductQty.getText().toString().isEmpty()) == true ? "0.0" : lblProductQty.getText().toString());
                                Double rateDouble = GeneralMethods.getDoubleFromString((txtProductRate.getText().toString() == null || txtProductRate.getText().toString().isEmpty()) == true ? "0.0" : txtProductRate.getText().toString());
                                Double taxPercentDouble = GeneralMethods.getDoubleFromString((txtProductTaxPercentage.getText().toString() == null || txtProductTaxPercentage.getText().toString().isEmpty()) == true ? "0.0" : txtProductTaxPercentage.getText().toString());
                                Double kFCessPercentInt = GeneralMethods.getDoubleFromString((txtProductKFCessPercentage.getText().toString() == null || txtProductKFCessPercentage.getText().toString().isEmpty()) == true ? "0.0" : txtProductKFCessPercentage.getText().toString());
                                Double cessPercentDouble = GeneralMethods.getDoubleFromString((txtProductCessPercentage.getText().toString() == null || txtProductCessPercentage.getText().toString().isEmpty()) == true ? "0.0" : txtProductCessPercentage.getText().toString());
                                Double addCessRateDouble = GeneralMethods.getDoubleFromString((txtProductAddCessRate.getText().toString() == null || txtProductAddCessRate.getText().toString().isEmpty()) == true ? "0.0" : txtProductAddCessRate.getText().toString());
                                Double grossAmount = 0.0;
                                Double discount = 0.0;
                                Double netAmount = 0.0;
                                Double taxAmount = 0.0;
                                Double kFCess = 0.0;
                                Double addCessAmount = qtyDouble * addCessRateDouble;
                                Double cessAmount = 0.0;

                                if (swProductPriceIncludesTax.isChecked()) {
                                    Double priceWithOutTax = (qtyDouble * rateDouble) - addCessAmount;
                                    Double totalTaxPerc = taxPercentDouble + kFCessPercentInt + cessPercentDouble;
                                    grossAmount = GeneralMethods.getBasePrice(context, priceWithOutTax, totalTaxPerc, true);
                                    Double discountPerc = discPercentDouble;
                                    discount = GeneralMethods.getDiscountAmount(context, grossAmount, discountPerc);
                                    netAmount = grossAmount - discount;
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPercentDouble, false);
                                } else {
                                    grossAmount = qtyDouble * rateDouble;
                                    Double discountPerc = discPercentDouble;
                                    discount = GeneralMethods.getDiscountAmount(context, grossAmount, discountPerc);
                                    netAmount = grossAmount - discount;
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPercentDouble, false);
                                }

                                kFCess = GeneralMethods.getKFCess(context, netAmount, kFCessPercentInt);
                                cessAmount = GeneralMethods.getCessAmount(context, netAmount, cessPercentDouble);
                                txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                                txtProductDisc.setText(GeneralMethods.formatNumber(context, discount));
                                txtProductKFCess.setText(GeneralMethods.formatNumber(context, kFCess));
                                txtProductCess.setText(GeneralMethods.formatNumber(context, cessAmount));
                                txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                            }
                        }
                    };
                    // Registered before the variable is reused below; each watcher stays attached
                    // to the field it was added to.
                    lblProductQty.addTextChangedListener(teatWatcher);

                    // Rate watcher: the same recalculation, guarded by the rate field's focus.
                    teatWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            if (txtProductRate.hasFocus()) {
                                Double discPercentDouble = GeneralMethods.getDoubleFromString((txtProductDiscPercentage.getText().toString() == null || txtProductDiscPercentage.getText().toString().isEmpty()) == true ? "0.0" : txtProductDiscPercentage.getText().toString());
                                Double qtyDouble = GeneralMethods.getDoubleFromString((lblProductQty.getText().toString() == null || lblProductQty.getText().toString().isEmpty()) == true ? "0.0" : lblProductQty.getText().toString());
                                Double rateDouble = GeneralMethods.getDoubleFromString((txtProductRate.getText().toString() == null || txtProductRate.getText().toString().isEmpty()) == true ? "0.0" : txtProductRate.getText().toString());
                                Double taxPercentDouble = GeneralMethods.getDoubleFromString((txtProductTaxPercentage.getText().toString() == null || txtProductTaxPercentage.getText().toString().isEmpty()) == true ? "0.0" : txtProductTaxPercentage.getText().toString());
                                Double kFCessPercentInt = GeneralMethods.getDoubleFromString((txtProductKFCessPercentage.getText().toString() == null || txtProductKFCessPercentage.getText().toString().isEmpty()) == true ? "0.0" : txtProductKFCessPercentage.getText().toString());
                                Double cessPercentDouble = GeneralMethods.getDoubleFromString((txtProductCessPercentage.getText().toString() == null || txtProductCessPercentage.getText().toString().isEmpty()) == true ? "0.0" : txtProductCessPercentage.getText().toString());
                                Double addCessRateDouble = GeneralMethods.getDoubleFromString((txtProductAddCessRate.getText().toString() == null || txtProductAddCessRate.getText().toString().isEmpty()) == true ? "0.0" : txtProductAddCessRate.getText().toString());
                                Double grossAmount = 0.0;
                                Double discount = 0.0;
                                Double netAmount = 0.0;
                                Double taxAmount = 0.0;
                                Double kFCess = 0.0;
                                Double addCessAmount = qtyDouble * addCessRateDouble;
                                Double cessAmount = 0.0;

                                if (swProductPriceIncludesTax.isChecked()) {
                                    Double priceWithOutTax = (qtyDouble * rateDouble) - addCessAmount;
                                    Double totalTaxPerc = taxPercentDouble + kFCessPercentInt + cessPercentDouble;
                                    grossAmount = GeneralMethods.getBasePrice(context, priceWithOutTax, totalTaxPerc, true);
                                    Double discountPerc = discPercentDouble;
                                    discount = GeneralMethods.getDiscountAmount(context, grossAmount, discountPerc);
                                    netAmount = grossAmount - discount;
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPercentDouble, false);
                                } else {
                                    grossAmount = qtyDouble * rateDouble;
                                    Double discountPerc = discPercentDouble;
                                    discount = GeneralMethods.getDiscountAmount(context, grossAmount, discountPerc);
                                    netAmount = grossAmount - discount;
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPercentDouble, false);
                                }

                                kFCess = GeneralMethods.getKFCess(context, netAmount, kFCessPercentInt);
                                cessAmount = GeneralMethods.getCessAmount(context, netAmount, cessPercentDouble);
                                txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                                txtProductDisc.setText(GeneralMethods.formatNumber(context, discount));
                                txtProductKFCess.setText(GeneralMethods.formatNumber(context, kFCess));
                                txtProductCess.setText(GeneralMethods.formatNumber(context, cessAmount));
                                txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                            }
                        }
                    };
                    txtProductRate.addTextChangedListener(teatWatcher);

                    // Tax percentage watcher; unlike the others it first refreshes the KF cess
                    // percentage, because KF cess applicability depends on the tax rate.
                    teatWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            if (txtProductTaxPercentage.hasFocus()) {
                                Double discPercentDouble = GeneralMethods.getDoubleFromString((txtProductDiscPercentage.getText().toString() == null || txtProductDiscPercentage.getText().toString().isEmpty()) == true ? "0.0" : txtProductDiscPercentage.getText().toString());
                                Double qtyDouble = GeneralMethods.getDoubleFromString((lblProductQty.getText().toString() == null || lblProductQty.getText().toString().isEmpty()) == true ? "0.0" : lblProductQty.getText().toString());
                                Double rateDouble = GeneralMethods.getDoubleFromString((txtProductRate.getText().toString() == null || txtProductRate.getText().toString().isEmpty()) == true ? "0.0" : txtProductRate.getText().toString());
                                Double taxPercentDouble = GeneralMethods.getDoubleFromString((txtProductTaxPercentage.getText().toString() == null || txtProductTaxPercentage.getText().toString().isEmpty()) == true ? "0.0" : txtProductTaxPercentage.getText().toString());
                                // Uses the percentage just typed, so going from 12 to 18 may
                                // switch the KF cess between the GeneralMethods percentage and
                                // 0.0, depending on the callback. The KF cess field has no
                                // watcher, so setting it here triggers nothing further.
                                if (isKFCessEnabled) {
                                    if (mPurchaseItemListCallback.isKFCessApplicable(taxPercentDouble) == true) {
                                        txtProductKFCessPercentage.setText("" + GeneralMethods.getKFCessPerc());
                                    } else {
                                        txtProductKFCessPercentage.setText("0.0");
                                    }
                                } else {
                                    txtProductKFCessPercentage.setText("0.0");
                                }
                                // Read after the refresh above, so the calculation uses the new KF
                                // cess percentage.
                                Double kFCessPercentInt = GeneralMethods.getDoubleFromString((txtProductKFCessPercentage.getText().toString() == null || txtProductKFCessPercentage.getText().toString().isEmpty()) == true ? "0.0" : txtProductKFCessPercentage.getText().toString());
                                Double cessPercentDouble = GeneralMethods.getDoubleFromString((txtProductCessPercentage.getText().toString() == null || txtProductCessPercentage.getText().toString().isEmpty()) == true ? "0.0" : txtProductCessPercentage.getText().toString());
                                Double addCessRateDouble = GeneralMethods.getDoubleFromString((txtProductAddCessRate.getText().toString() == null || txtProductAddCessRate.getText().toString().isEmpty()) == true ? "0.0" : txtProductAddCessRate.getText().toString());
                                Double grossAmount = 0.0;
                                Double discount = 0.0;
                                Double netAmount = 0.0;
                                Double taxAmount = 0.0;
                                Double kFCess = 0.0;
                                Double addCessAmount = qtyDouble * addCessRateDouble;
                                Double cessAmount = 0.0;

                                if (swProductPriceIncludesTax.isChecked()) {
                                    Double priceWithOutTax = (qtyDouble * rateDouble) - addCessAmount;
                                    Double totalTaxPerc = taxPercentDouble + kFCessPercentInt + cessPercentDouble;
                                    grossAmount = GeneralMethods.getBasePrice(context, priceWithOutTax, totalTaxPerc, true);
                                    Double discountPerc = discPercentDouble;
                                    discount = GeneralMethods.getDiscountAmount(context, grossAmount, discountPerc);
                                    netAmount = grossAmount - discount;
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPercentDouble, false);
                                } else {
                                    grossAmount = qtyDouble * rateDouble;
                                    Double discountPerc = discPercentDouble;
                                    discount = GeneralMethods.getDiscountAmount(context, grossAmount, discountPerc);
                                    netAmount = grossAmount - discount;
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPercentDouble, false);
                                }

                                kFCess = GeneralMethods.getKFCess(context, netAmount, kFCessPercentInt);
                                cessAmount = GeneralMethods.getCessAmount(context, netAmount, cessPercentDouble);
                                txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                                txtProductDisc.setText(GeneralMethods.formatNumber(context, discount));
                                txtProductKFCess.setText(GeneralMethods.formatNumber(context, kFCess));
                                txtProductCess.setText(GeneralMethods.formatNumber(context, cessAmount));
                                txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                            }
                        }
                    };
                    txtProductTaxPercentage.addTextChangedListener(teatWatcher);

                    // Discount percentage watcher: it recalculates the discount amount from the
                    // percentage being typed.
                    teatWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            if (txtProductDiscPercentage.hasFocus()) {
                                // The discount percentage read here is the text the user is typing
                                // into this focused field.
                                Double discPercentDouble = GeneralMethods.getDoubleFromString((txtProductDiscPercentage.getText().toString() == null || txtProductDiscPercentage.getText().toString().isEmpty()) == true ? "0.0" : txtProductDiscPercentage.getText().toString());
                                Double qtyDouble = GeneralMethods.getDoubleFromString((lblProductQty.getText().toString() == null || lblProductQty.getText().toString().isEmpty()) == true ? "0.0" : lblProductQty.getText().toString());
                                Double rateDouble = GeneralMethods.getDoubleFromString((txtProductRate.getText().toString() == null || txtProductRate.getText().toString().isEmpty()) == true ? "0.0" : txtProductRate.getText().toString());
                                Double taxPercentDouble = GeneralMethods.getDoubleFromString((txtProductTaxPercentage.getText().toString() == null || txtProductTaxPercentage.getText().toString().isEmpty()) == true ? "0.0" : txtProductTaxPercentage.getText().toString());
                                Double kFCessPercentInt = GeneralMethods.getDoubleFromString((txtProductKFCessPercentage.getText().toString() == null || txtProductKFCessPercentage.getText().toString().isEmpty()) == true ? "0.0" : txtProductKFCessPercentage.getText().toString());
                                Double cessPercentDouble = GeneralMethods.getDoubleFromString((txtProductCessPercentage.getText().toString() == null || txtProductCessPercentage.getText().toString().isEmpty()) == true ? "0.0" : txtProductCessPercentage.getText().toString());
                                Double addCessRateDouble = GeneralMethods.getDoubleFromString((txtProductAddCessRate.getText().toString() == null || txtProductAddCessRate.getText().toString().isEmpty()) == true ? "0.0" : txtProductAddCessRate.getText().toString());
                                Double grossAmount = 0.0;
                                Double discount = 0.0;
                                Double netAmount = 0.0;
                                Double taxAmount = 0.0;
                                Double kFCess = 0.0;
                                Double addCessAmount = qtyDouble * addCessRateDouble;
                                Double cessAmount = 0.0;

                                if (swProductPriceIncludesTax.isChecked()) {
                                    Double priceWithOutTax = (qtyDouble * rateDouble) - addCessAmount;
                                    Double totalTaxPerc = taxPercentDouble + kFCessPercentInt + cessPercentDouble;
                                    grossAmount = GeneralMethods.getBasePrice(context, priceWithOutTax, totalTaxPerc, true);
                                    Double discountPerc = discPercentDouble;
                                    discount = GeneralMethods.getDiscountAmount(context, grossAmount, discountPerc);
                                    netAmount = grossAmount - discount;
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPercentDouble, false);
                                } else {
                                    grossAmount = qtyDouble * rateDouble;
                                    Double discountPerc = discPercentDouble;
                                    discount = GeneralMethods.getDiscountAmount(context, grossAmount, discountPerc);
                                    netAmount = grossAmount - discount;
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPercentDouble, false);
                                }

                                kFCess = GeneralMethods.getKFCess(context, netAmount, kFCessPercentInt);
                                cessAmount = GeneralMethods.getCessAmount(context, netAmount, cessPercentDouble);
                                txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                                // Writing the discount amount does not feed back into this
                                // watcher: the amount field's watcher acts only while that field
                                // has focus, and focus is on the percentage field.
                                txtProductDisc.setText(GeneralMethods.formatNumber(context, discount));
                                txtProductKFCess.setText(GeneralMethods.formatNumber(context, kFCess));
                                txtProductCess.setText(GeneralMethods.formatNumber(context, cessAmount));
                                txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                            }
                        }
                    };
                    txtProductDiscPercentage.addTextChangedListener(teatWatcher);

                    // The reverse direction: the user types a discount amount and the percentage
                    // is derived from it.
                    txtProductDisc.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            if (txtProductDisc.hasFocus()) {
                                // The typed text goes straight to getDoubleFromString without the
                                // empty-to-0.0 mapping used for the other fields, so that helper
                                // alone decides what empty input gives.
                                Double discountDouble = GeneralMethods.getDoubleFromString(s.toString());
                                Double qtyDouble = GeneralMethods.getDoubleFromString((lblProductQty.getText().toString() == null || lblProductQty.getText().toString().isEmpty()) == true ? "0.0" : lblProductQty.getText().toString());
                                Double rateDouble = GeneralMethods.getDoubleFromString((txtProductRate.getText().toString() == null || txtProductRate.getText().toString().isEmpty()) == true ? "0.0" : txtProductRate.getText().toString());
                                Double taxPercentDouble = GeneralMethods.getDoubleFromString((txtProductTaxPercentage.getText().toString() == null || txtProductTaxPercentage.getText().toString().isEmpty()) == true ? "0.0" : txtProductTaxPercentage.getText().toString());
                                Double kFCessPercentInt = GeneralMethods.getDoubleFromString((txtProductKFCessPercentage.getText().toString() == null || txtProductKFCessPercentage.getText().toString().isEmpty()) == true ? "0.0" : txtProductKFCessPercentage.getText().toString());
                                Double cessPercentDouble = GeneralMethods.getDoubleFromString((txtProductCessPercentage.getText().toString() == null || txtProductCessPercentage.getText().toString().isEmpty()) == true ? "0.0" : txtProductCessPercentage.getText().toString());
                                Double addCessRateDouble = GeneralMethods.getDoubleFromString((txtProductAddCessRate.getText().toString() == null || txtProductAddCessRate.getText().toString().isEmpty()) == true ? "0.0" : txtProductAddCessRate.getText().toString());
                                Double grossAmount = 0.0;
                                // In this watcher the percentage is the derived value, so it takes
                                // the place of the discount amount used elsewhere.
                                Double discountPerc = 0.0;
                                Double netAmount = 0.0;
                                Double taxAmount = 0.0;
                                Double kFCess = 0.0;
                                Double addCessAmount = qtyDouble * addCessRateDouble;
                                Double cessAmount = 0.0;

                                // Gross is found as in the other blocks, but the typed amount is
                                // subtracted as it is instead of being derived from a percentage.
                                if (swProductPriceIncludesTax.isChecked()) {
                                    Double priceWithOutTax = (qtyDouble * rateDouble) - addCessAmount;
                                    Double totalTaxPerc = taxPercentDouble + kFCessPercentInt + cessPercentDouble;
                                    grossAmount = GeneralMethods.getBasePrice(context, priceWithOutTax, totalTaxPerc, true);
                                    // The percentage is the amount over gross times 100, for
                                    // example a discount of 15 on a gross of 300 gives 5.0.
                                    discountPerc = discountDouble * 100.0 / grossAmount;
                                    netAmount = grossAmount - discountDouble;
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPercentDouble, false);
                                } else {
                                    // Exclusive case with the same 3 x 100 = 300 gross: typing 30
                                    // gives 10.0 percent and a net of 270.
                                    grossAmount = qtyDouble * rateDouble;
                                    discountPerc = discountDouble * 100.0 / grossAmount;
                                    netAmount = grossAmount - discountDouble;
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPercentDouble, false);
                                }

                                kFCess = GeneralMethods.getKFCess(context, netAmount, kFCessPercentInt);
                                cessAmount = GeneralMethods.getCessAmount(context, netAmount, cessPercentDouble);
                                txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                                // Only the percentage field is updated, not the amount being
                                // typed; the percentage field's watcher does not act because that
                                // field lacks focus.
                                txtProductDiscPercentage.setText(GeneralMethods.formatNumber(context, discountPerc));
                                txtProductKFCess.setText(GeneralMethods.formatNumber(context, kFCess));
                                txtProductCess.setText(GeneralMethods.formatNumber(context, cessAmount));
                                txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                            }
                        }
                    });
                    // Commits the dialog: it re-reads every field, checks the quantity,
                    // recalculates, writes rounded results into the item and lets the host store
                    // it.
                    btnProductAddItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reads the fields as they stand, so the save uses the last typed
                            // values even where a watcher skipped recalculation for lack of focus.
                            Double discPercentDouble = GeneralMethods.getDoubleFromString((txtProductDiscPercentage.getText().toString() == null || txtProductDiscPercentage.getText().toString().isEmpty()) == true ? "0.0" : txtProductDiscPercentage.getText().toString());
                            Double qtyDouble = GeneralMethods.getDoubleFromString((lblProductQty.getText().toString() == null || lblProductQty.getText().toString().isEmpty()) == true ? "0.0" : lblProductQty.getText().toString());
                            Double rateDouble = GeneralMethods.getDoubleFromString((txtProductRate.getText().toString() == null || txtProductRate.getText().toString().isEmpty()) == true ? "0.0" : txtProductRate.getText().toString());
                            Double taxPercentDouble = GeneralMethods.getDoubleFromString((txtProductTaxPercentage.getText().toString() == null || txtProductTaxPercentage.getText().toString().isEmpty()) == true ? "0.0" : txtProductTaxPercentage.getText().toString());
                            Double kFCessPercentInt = GeneralMethods.getDoubleFromString((txtProductKFCessPercentage.getText().toString() == null || txtProductKFCessPercentage.getText().toString().isEmpty()) == true ? "0.0" : txtProductKFCessPercentage.getText().toString());
                            Double cessPercentDouble = GeneralMethods.getDoubleFromString((txtProductCessPercentage.getText().toString() == null || txtProductCessPercentage.getText().toString().isEmpty()) == true ? "0.0" : txtProductCessPercentage.getText().toString());
                            Double addCessRateDouble = GeneralMethods.getDoubleFromString((txtProductAddCessRate.getText().toString() == null || txtProductAddCessRate.getText().toString().isEmpty()) == true ? "0.0" : txtProductAddCessRate.getText().toString());
                            // A zero or negative quantity is rejected with a toast, and nothing is
                            // written to the item.
                            if (qtyDouble <= 0.0) {
                                ToastUtil.show(context, context.getResources().getString(R.string.InvalidQnty));
                                return;
                            }
                            Double grossAmount = 0.0;
                            Double discount = 0.0;
                            Double netAmount = 0.0;
                            Double taxAmount = 0.0;
                            Double kFCess = 0.0;
                            // Starts at zero and is filled only when cess is on, so with cess off
                            // the additional cess is zero whatever the rate field holds.
                            Double addCessAmount = 0.0;
                            Double cessAmount = 0.0;
                            if (isCessEnabled) {
                                addCessAmount = qtyDouble * addCessRateDouble;
                            }

                            if (swProductPriceIncludesTax.isChecked()) {
                                // With cess off, the subtracted additional cess is zero, so the
                                // full qty x rate goes to getBasePrice.
                                Double priceWithOutTax = (qtyDouble * rateDouble) - addCessAmount;
                                Double totalTaxPerc = taxPercentDouble + kFCessPercentInt + cessPercentDouble;
                                grossAmount = GeneralMethods.getBasePrice(context, priceWithOutTax, totalTaxPerc, true);
                                Double discountPerc = discPercentDouble;
                                discount = GeneralMethods.getDiscountAmount(context, grossAmount, discountPerc);
                                netAmount = grossAmount - discount;
                                taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPercentDouble, false);
                            } else {
                                grossAmount = qtyDouble * rateDouble;
                                Double discountPerc = discPercentDouble;
                                discount = GeneralMethods.getDiscountAmount(context, grossAmount, discountPerc);
                                netAmount = grossAmount - discount;
                                taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPercentDouble, false);
                            }
                            // The flag is taken from the switch at save time, so the stored flag
                            // matches the branch used above.
                            Boolean isTaxIncluded = swProductPriceIncludesTax.isChecked();
                            // Quantity, rate and percentages are stored as they were parsed, while
                            // amounts go through roundToMoneyFormat.
                            purchaseLineItem.setPulQty(qtyDouble);
                            purchaseLineItem.setPulRate(rateDouble);
                            purchaseLineItem.setPulGrossAmount(GeneralMethods.roundToMoneyFormat(context, grossAmount));
                            // The stored percentage is correct even when the user typed an amount,
                            // because the amount watcher writes the derived percentage into this
                            // field.
                            purchaseLineItem.setPulDiscountPer(discPercentDouble);
                            purchaseLineItem.setPulDiscount(GeneralMethods.roundToMoneyFormat(context, discount));
                            purchaseLineItem.setPulNetAmount(GeneralMethods.roundToMoneyFormat(context, netAmount));
                            // Net goes wholly to taxable or wholly to exempted: with tax 12 and
                            // net 285 the taxable amount is 285 and exempted is 0; with tax 0 it
                            // is the other way round.
                            if (taxPercentDouble > 0) {
                                purchaseLineItem.setPulTaxableAmount(GeneralMethods.roundToMoneyFormat(context, netAmount));
                                purchaseLineItem.setPulExempted(GeneralMethods.roundToMoneyFormat(context, 0.0));
                            } else {
                                purchaseLineItem.setPulTaxableAmount(GeneralMethods.roundToMoneyFormat(context, 0.0));
                                purchaseLineItem.setPulExempted(GeneralMethods.roundToMoneyFormat(context, netAmount));
                            }
                            // The stored inclusive flag and tax percentage are what the list row
                            // uses to show the base rate on its next bind.
                            purchaseLineItem.setPulTaxIncl(isTaxIncluded);
                            purchaseLineItem.setPulTaxPer(taxPercentDouble);
                            purchaseLineItem.setPulTaxAmount(GeneralMethods.roundToMoneyFormat(context, taxAmount));
                            // Applicability is checked again with the final tax percentage. Only
                            // then is KF cess computed on net and stored with the field's
                            // percentage; otherwise both are saved as zero and kFCess stays 0.0
                            // for the total.
                            if (isKFCessEnabled) {
                                if (mPurchaseItemListCallback.isKFCessApplicable(taxPercentDouble) == true) {
                                    kFCess = GeneralMethods.getKFCess(context, netAmount, kFCessPercentInt);
                                    purchaseLineItem.setPulKFCessPer(kFCessPercentInt);
                                    purchaseLineItem.setPulKFCessAmount(GeneralMethods.roundToMoneyFormat(context, kFCess));
                                } else {
                                    purchaseLineItem.setPulKFCessPer(0.0);
                                    purchaseLineItem.setPulKFCessAmount(GeneralMethods.roundToMoneyFormat(context, 0.0));
                                }
                            } else {
                                purchaseLineItem.setPulKFCessPer(0.0);
                                purchaseLineItem.setPulKFCessAmount(GeneralMethods.roundToMoneyFormat(context, 0.0));
                            }
                            // Cess comes from net and additional cess from quantity. With cess off
                            // both stay 0.0 and a zero percentage is stored.
                            if (isCessEnabled) {
                                cessAmount = GeneralMethods.getCessAmount(context, netAmount, cessPercentDouble);
                                addCessAmount = qtyDouble * addCessRateDouble;
                                purchaseLineItem.setPulCessPer(cessPercentDouble);
                                purchaseLineItem.setPulCessAmount(GeneralMethods.roundToMoneyFormat(context, cessAmount));
                                purchaseLineItem.setPulAddCessAmount(GeneralMethods.roundToMoneyFormat(context, addCessAmount));
                            } else {
                                purchaseLineItem.setPulCessPer(0.0);
                                purchaseLineItem.setPulCessAmount(GeneralMethods.roundToMoneyFormat(context, 0.0));
                                purchaseLineItem.setPulAddCessAmount(GeneralMethods.roundToMoneyFormat(context, 0.0));
                            }
                            // The line total adds everything on top of net: net 285, tax 34.20, KF
                            // cess 2.85, cess 0 and additional cess 6 give 328.05 before rounding.
                            // In the inclusive case the additional cess taken out of the entered
                            // total is added back here.
                            Double amount = ((netAmount + taxAmount + kFCess + cessAmount + addCessAmount));
                            purchaseLineItem.setPulAmount(GeneralMethods.roundToMoneyFormat(context, amount));
                            // The setters above have already changed the item; the callback's
                            // result decides only whether the dialog closes.
                            if (mPurchaseItemListCallback.updatePurchaseLineItem(purchaseLineItem)) {
                                dlgAddToCart.dismiss();
                            }
                        }
                    });
                    // Removes by the item's uid; if the host reports failure, the dialog stays
                    // open.
                    btnProductDeleteItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mPurchaseItemListCallback.removeItem(purchaseLineItem.getPulItemUid())) {
                                dlgAddToCart.dismiss();
                            }
                        }
                    });
                    // Outside taps and the back key do not close the dialog, so it ends only
                    // through the close icon, a successful save or a successful delete.
                    dlgAddToCart.setCanceledOnTouchOutside(false);
                    dlgAddToCart.setCancelable(false);
                    // Shown last, after every listener is attached and the initial figures are
                    // filled in.
                    dlgAddToCart.show();
                }
            });
        }
    }

    /**
     * Everything the adapter needs from its owner; the adapter never adds or removes list entries
     * itself, so saving and deleting both go through these calls.
     */
    public interface PurchaseItemListCallback {
        /**
         * Asked with a tax percentage when the dialog opens, when the tax percentage field changes
         * and again on save; true allows KF cess.
         */
        Boolean isKFCessApplicable(Double taxRate);

        /**
         * Receives the line item's uid; true closes the dialog.
         */
        public boolean removeItem(String taskUid);

        /**
         * Receives the same item object, already updated in place; true closes the dialog.
         */
        public boolean updatePurchaseLineItem(PurchaseLineItem product);

        /**
         * Returns the weight to use as the quantity, or null when there is none; it is called from
         * a click handler on the UI thread.
         */
        public Double scanWeight();
    }
}
