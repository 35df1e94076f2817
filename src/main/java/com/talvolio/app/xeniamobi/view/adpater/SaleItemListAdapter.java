/*
 * Shows the lines of a sale cart in a RecyclerView and lets the user edit a single line in a modal
 * dialog. The constructor reads the company settings (KF cess, cess, composite scheme), the
 * weighing-scale setting and the logged-in user's company once. Both row binding and the dialog
 * use these cached values to decide what is shown. Tapping a row while the SaleItemListCallback
 * reports it clickable opens a dialog filled from that CartItem. The plus, minus and scale buttons
 * and the focus-guarded text watchers each rerun the same price, discount, tax and cess arithmetic
 * from the current field text and write only the derived amount fields. Saving writes the results
 * back into the same CartItem and passes it to updateSaleLineItem; deleting and weight reading
 * also go through the callback.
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
import com.talvolio.app.xeniamobi.model.dictionary.CompanyType;
import com.talvolio.app.xeniamobi.model.dictionary.IndicatorStatus;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.resource.CartItem;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Adapter over a caller-supplied list of CartItem. It keeps the caller's list reference rather
 * than a copy, so the host can change lines and notify RecyclerView. The row dialog writes its
 * edits straight into the CartItem objects held in that list.
 */
public class SaleItemListAdapter extends RecyclerView.Adapter<SaleItemListAdapter.SaleItemViewHolder> {
    private final Context context;
    /**
     * Cart lines to show. A null list counts as empty in getItemCount, but onBindViewHolder and
     * the row dialog index into it directly, so they run only when the list is non-null.
     */
    private List<CartItem> cartItemList;
    /**
     * Host callback. Every tap, every write-back and the clickable check go through it, so it must
     * be non-null before any row is bound or tapped.
     */
    private SaleItemListCallback mSaleItemListCallback;
    /**
     * The constructor replaces this initial empty map with the caller's map. The flags below are
     * read from that map once, so later changes to the map do not change what rows or dialogs
     * show.
     */
    HashMap<String, String> companySettingsMap = new HashMap<>();
    /**
     * Cached setting flags. KF cess and cess decide whether their rows appear. The composite
     * scheme hides tax and both cess rows and zeroes their rates in the dialog, and wherever both
     * apply it runs after the other two so it wins.
     */
    Boolean isCompositSchemeEnabled = false,isKFCessEnabled,isCessEnabled;
    /**
     * Weighing-scale setting held as an Integer. It is compared with IndicatorStatus.YES by equals
     * when a weighing item's dialog opens, and that comparison decides whether the weight-read
     * button shows.
     */
    Integer isWeighingScaleEnabled = 0;
    SessionManager sessionManager;
    User user;
    CompanySettingService companySettingService = new CompanySettingService();
    CompanyService companyService = new CompanyService();
    /**
     * Company of the logged-in user, looked up once in the constructor. onBindViewHolder reads its
     * type for every row to decide whether the modifier icon shows, so it must be non-null by the
     * first bind.
     */
    Company mCompany;

    /**
     * Caches every setting the rows and dialogs need, so binding and tapping do no further setting
     * lookups. The session must already hold a logged-in user: its company uid is used right away
     * to load mCompany.
     */
    public SaleItemListAdapter(Context context, List<CartItem> cartItemList, SaleItemListCallback saleItemListCallback, HashMap<String, String> companySettingsMap) {
        this.context = context;
        this.cartItemList = cartItemList;
        this.mSaleItemListCallback = saleItemListCallback;
        this.companySettingsMap = companySettingsMap;
        isKFCessEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_KF_CESS");
        isCessEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_CESS");
        isCompositSchemeEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_COMPOSIT_SCHEME");
        // Unlike the three flags above, this setting comes from SettingService rather than the
        // company settings map, and it is stored as an Integer rather than a Boolean.
        isWeighingScaleEnabled = SettingService.isWeighingMachineEnabled();
        sessionManager = new SessionManager(context);
        // Order matters here: the user has to be read from the session before the company can be
        // looked up by the user's company uid on the next line.
        user = sessionManager.getLoggedInUser();
        mCompany = companyService.findByUId(user.getCompanyUid());
    }

    @Override
    public SaleItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates one row with attachToRoot false, because RecyclerView attaches the view itself.
        // The view type argument is ignored, so every row uses the same layout.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lay_sale_item_list_item, viewGroup, false);
        SaleItemViewHolder pvh = new SaleItemViewHolder(v);
        return pvh;
    }

    /**
     * Fills a recycled row from the cart line at position. Each visibility is set both ways
     * because a holder keeps whatever state the previous row left on it. The composite-scheme
     * block runs after the two cess blocks, so it overrides them.
     */
    @Override
    public void onBindViewHolder(SaleItemViewHolder holder, final int position) {
        final CartItem cartItem = cartItemList.get(position);
        if (isKFCessEnabled){
            holder.laySaleItemKFCess.setVisibility(View.VISIBLE);
        }else {
            holder.laySaleItemKFCess.setVisibility(View.GONE);
        }
        if (isCessEnabled){
            holder.laySaleItemCess.setVisibility(View.VISIBLE);
        }else {
            holder.laySaleItemCess.setVisibility(View.GONE);
        }
        // With the regional language on, an empty regional name falls back to the plain name; for
        // example, regional name "" and name "Tea" shows "Tea". With it off, the plain name is
        // used whatever the regional name holds.
        if (GeneralMethods.ShowRegionalLanguage())
            holder.lblSaleItemName.setText(!cartItem.getProduct().getRegionalName().equals("") ? cartItem.getProduct().getRegionalName() : cartItem.getProduct().getName());
        else
            holder.lblSaleItemName.setText(cartItem.getProduct().getName());
        // The line total shows the amount stored on the CartItem rather than a figure recomputed
        // here, so it reflects whatever the last save from the dialog wrote.
        holder.lblSaleItemTotal.setText(GeneralMethods.formatNumber(context, cartItem.getAmount()));

        // The unit price passes through getBasePrice with the line's tax percent and inclusive
        // flag. The result is the per-unit figure in the subtotal text, beside the gross amount
        // stored on the line.
        Double itemPrice = GeneralMethods.getBasePrice(context, cartItem.getItemUnitPrice(), cartItem.getOutPutTax(), cartItem.getSalesInc());
        // Reads as quantity x unit figure = gross. The quantity is concatenated without
        // formatting, so a Double quantity of 2 shows as "2.0" while the money parts go through
        // formatNumber.
        holder.lblSaleItemSubTotal.setText(cartItem.getItemQty() + " x " + GeneralMethods.formatNumber(context, itemPrice) + " = " + GeneralMethods.formatNumber(context, cartItem.getGrossAmount()));
        // getSalesInc is unboxed by the conditional, so a bound line needs a non-null inclusive
        // flag. For example, inclusive with output tax 18.0 reads "Tax(Incl): 18.0%".
        holder.lblSaleItemTaxPer.setText("Tax(" + (cartItem.getSalesInc() ? "Incl" : "Excl") + "): " + cartItem.getOutPutTax() + "%");
        // Tax, discount, KF cess and cess amounts all come from the stored line. They are filled
        // even when their rows are hidden by the flags, so showing a row later needs no extra
        // work.
        holder.lblSaleItemTaxAmount.setText("" + GeneralMethods.formatNumber(context, cartItem.getTaxAmount()));
        holder.lblSaleItemDisPer.setText("Disc: " + cartItem.getDiscountPerc() + "%");
        holder.lblSaleItemDisAmount.setText("" + GeneralMethods.formatNumber(context, cartItem.getDiscount()));
        holder.lblSaleItemKFCessPer.setText("KF Cess: " + cartItem.getKfCessPerc() + "%");
        holder.lblSaleItemKFCessAmount.setText("" + GeneralMethods.formatNumber(context, cartItem.getKfCess()));
        holder.lblSaleItemCessPer.setText("Cess: " + cartItem.getCessPerc() + "%");
        holder.lblSaleItemCessAmount.setText("" + GeneralMethods.formatNumber(context, cartItem.getCess()));
        // Additional cess is a per-unit rate, shown as quantity x rate = stored amount; for
        // example, quantity 3.0 at rate 2 reads "3.0 x 2 = 6" apart from number formatting.
        holder.lblSaleItemAddCessAmount.setText(cartItem.getItemQty() + " x " + GeneralMethods.formatNumber(context,cartItem.getAddCessRate()) + " = " + GeneralMethods.formatNumber(context, cartItem.getAddCess()));

        // Runs after the KF cess and cess blocks, so a composite-scheme company never sees tax or
        // cess rows on a row, whatever the other two settings say.
        if (isCompositSchemeEnabled){
            holder.layTaxContainer.setVisibility(View.GONE);
            holder.laySaleItemKFCess.setVisibility(View.GONE);
            holder.laySaleItemCess.setVisibility(View.GONE);
        }
        // Only restaurant companies get the modifier icon. The listener below is set either way,
        // but a hidden icon cannot be tapped.
        if(mCompany.getType().equals(CompanyType.RESTAURANT)){
            holder.imgCartModifier.setVisibility(View.VISIBLE);
        }else{
            holder.imgCartModifier.setVisibility(View.GONE);
        }

        // A new listener is set on each bind. It captures this bind's position and cartItem, so
        // after a rebind the icon reports the row's current values. isClickable decides between
        // opening modifiers and showing the toast.
        holder.imgCartModifier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mSaleItemListCallback.isClickable())
                    mSaleItemListCallback.onModifierClicked(position,cartItem.getItemUid());
                else{
                    Toast.makeText(context,"Please open KOT in edit mode",Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView binds no rows and onBindViewHolder is not
        // reached.
        return cartItemList == null ? 0 : cartItemList.size();
    }

    /**
     * Host hooks used by the rows and the edit dialog. The boolean results of updateSaleLineItem
     * and removeFromCart decide whether the dialog closes.
     */
    public interface SaleItemListCallback {
        boolean scanWeightAndAddToCart(Product product);
        /**
         * Receives the edited CartItem, the same object held in the list. True closes the dialog;
         * false leaves it open, although the CartItem already holds the new values.
         */
        boolean updateSaleLineItem(CartItem cartItem);
        /**
         * Called with the line's product rather than the cart item itself. True closes the dialog.
         */
        boolean removeFromCart(Product product);
        /**
         * Asked with a tax percent whether KF cess applies. When it does, the dialog fills in
         * GeneralMethods.getKFCessPerc rather than the rate stored on the line.
         */
        Boolean isKFCessApplicable(Double taxPerc);
        /**
         * Returns a scale reading that becomes the new quantity. Null leaves the dialog as it is.
         */
        Double scanWeight();
        /**
         * Gate for both the row tap and the modifier icon. False shows a toast asking the user to
         * open KOT in edit mode instead.
         */
        boolean isClickable();
        /**
         * Gets the adapter position captured at bind time and the cart line's item uid.
         */
        void onModifierClicked(int position, String cItemuid);
    }

    /**
     * Holds one row's views and wires the row tap that opens the line editor. It is an inner
     * class, so its listener can reach the adapter's context, list, cached flags and callback.
     */
    public class SaleItemViewHolder extends RecyclerView.ViewHolder {
        public TextView lblSaleItemName, lblSaleItemTotal, lblSaleItemSubTotal;
        public TextView lblSaleItemTaxPer, lblSaleItemTaxAmount, lblSaleItemDisPer, lblSaleItemDisAmount;
        public TextView lblSaleItemKFCessPer,lblSaleItemKFCessAmount,lblSaleItemCessPer,lblSaleItemCessAmount,lblSaleItemAddCessAmount;
        public RelativeLayout laySaleItemKFCess, layTaxContainer;
        public LinearLayout laySaleItemCess;
        ImageView imgCartModifier;

        /**
         * Looks up the row's views once. It also sets the row click listener, which builds a fresh
         * dialog on every tap, so no field text or handler state carries over from one edit to the
         * next.
         */
        public SaleItemViewHolder(final View v) {
            super(v);
            laySaleItemKFCess = (RelativeLayout) v.findViewById(R.id.laySaleItemKFCess);
            laySaleItemCess = (LinearLayout) v.findViewById(R.id.laySaleItemCess);
            layTaxContainer = (RelativeLayout) v.findViewById(R.id.layTaxContainer);
            lblSaleItemName = (TextView) v.findViewById(R.id.lblSaleItemName);
            lblSaleItemTotal = (TextView) v.findViewById(R.id.lblSaleItemTotal);
            lblSaleItemSubTotal = (TextView) v.findViewById(R.id.lblSaleItemSubTotal);
            lblSaleItemDisPer = (TextView) v.findViewById(R.id.lblSaleItemDisPer);
            lblSaleItemDisAmount = (TextView) v.findViewById(R.id.lblSaleItemDisAmount);
            lblSaleItemTaxPer = (TextView) v.findViewById(R.id.lblSaleItemTaxPer);
            lblSaleItemTaxAmount = (TextView) v.findViewById(R.id.lblSaleItemTaxAmount);
            lblSaleItemKFCessPer = (TextView) v.findViewById(R.id.lblSaleItemKFCessPer);
            lblSaleItemKFCessAmount = (TextView) v.findViewById(R.id.lblSaleItemKFCessAmount);
            lblSaleItemCessPer = (TextView) v.findViewById(R.id.lblSaleItemCessPer);
            lblSaleItemCessAmount = (TextView) v.findViewById(R.id.lblSaleItemCessAmount);
            lblSaleItemAddCessAmount = (TextView) v.findViewById(R.id.lblSaleItemAddCessAmount);
            imgCartModifier = (ImageView) v.findViewById(R.id.imgCartModifier);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mSaleItemListCallback.isClickable()) {
                        final Dialog dlgAddToCart = new Dialog(context);
                        // Android requires the title feature to be requested before
                        // setContentView, so these two calls cannot be swapped.
                        dlgAddToCart.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dlgAddToCart.setContentView(R.layout.layout_sale_select_product_detailed);
                        // The width is 90% of the display width, with the cast dropping any
                        // fraction; for example, 1080 px gives 972 px. The height wraps the
                        // content.
                        dlgAddToCart.getWindow().setLayout((int) ((XeniaMobiApp.getApplication().getResources().getDisplayMetrics().widthPixels) * 0.90), ViewGroup.LayoutParams.WRAP_CONTENT);
                        ImageView imgSelectProductClose = (ImageView) dlgAddToCart.findViewById(R.id.imgSelectProductClose);
                        // The dialog is made non-cancelable at the end, so this close image, a
                        // successful save and a successful delete are the only ways to dismiss it.
                        // Closing here discards the field edits, because cartItem is written only
                        // on save.
                        imgSelectProductClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dlgAddToCart.dismiss();
                            }
                        });
                        // Dialog views are looked up again for each dialog. Those declared final
                        // are captured by the button handlers and watchers below, which all read
                        // and write the same fields.
                        final TextView lblProductName = (TextView) dlgAddToCart.findViewById(R.id.lblProductName);
                        final TextView lblProductCategory = (TextView) dlgAddToCart.findViewById(R.id.lblProductCategory);
                        TextView lblProductStock = (TextView) dlgAddToCart.findViewById(R.id.lblProductStock);
                        final TextView lblProductQty = (TextView) dlgAddToCart.findViewById(R.id.txtProductQty);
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
                        // All cess rows start hidden and are shown only by their flags below. The
                        // tax percent field is disabled, so its value comes only from the line or
                        // from code. The stock label is not shown for an existing cart line.
                        layProductKFCess.setVisibility(View.GONE);
                        layProductCess.setVisibility(View.GONE);
                        layProductAddCess.setVisibility(View.GONE);
                        txtProductTaxPercentage.setEnabled(false);
                        lblProductStock.setVisibility(View.GONE);
                        // KF cess shows one row, while cess shows both the percent-based cess row
                        // and the additional per-unit cess row.
                        if (isKFCessEnabled){
                            layProductKFCess.setVisibility(View.VISIBLE);
                        }
                        if (isCessEnabled){
                            layProductCess.setVisibility(View.VISIBLE);
                            layProductAddCess.setVisibility(View.VISIBLE);
                        }
                        // The composite scheme runs after the two flag checks, so it hides their
                        // rows again. It also hides the inclusive switch, although the switch
                        // still holds the state set from the line and is read by every
                        // calculation.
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

                        // Hidden by default; the weighing check further down may show it again.
                        btnProductWeightRead.setVisibility(View.GONE);
                        // The position is read when the row is tapped, not when it was bound, so
                        // the dialog edits the line now at this holder. Every handler captures
                        // this same cartItem object, and the save writes into it.
                        final CartItem cartItem = cartItemList.get(getAdapterPosition());
                        if (cartItem != null) {
                            lblProductName.setText(cartItem.getItemName());
                            // The category label stays blank for an existing line.
                            lblProductCategory.setText("");
                            // A null quantity becomes empty text, which the reads below treat as
                            // 0.0, giving zero base and zero amounts until the user enters a
                            // quantity.
                            lblProductQty.setText(cartItem.getItemQty() == null ? "" : "" + cartItem.getItemQty());
                            txtProductRate.setText(cartItem.getItemUnitPrice() == null ? "" : "" + cartItem.getItemUnitPrice());
                            // A null inclusive flag is treated as exclusive, so the switch starts
                            // off.
                            if (cartItem.getSalesInc() == null)
                                swProductPriceIncludesTax.setChecked(false);
                            else {
                                if (cartItem.getSalesInc())
                                    swProductPriceIncludesTax.setChecked(true);
                                else
                                    swProductPriceIncludesTax.setChecked(false);
                            }
                            // Tax percent starts from the line's output tax. The field is
                            // disabled, so after this only code changes it, such as the composite
                            // override below.
                            txtProductTaxPercentage.setText(cartItem.getOutPutTax() == null ? "" : "" + cartItem.getOutPutTax());
                            // The stored tax amount shows briefly; the initial calculation below
                            // overwrites it with a freshly computed, formatted figure.
                            txtProductTax.setText(cartItem.getTaxAmount() == null ? "" : "" + cartItem.getTaxAmount());
                            txtProductDiscPercentage.setText(cartItem.getDiscountPerc() == null ? "" : "" + cartItem.getDiscountPerc());
                            // Invoice discount percent is shown only. Every calculation below
                            // takes it from cartItem, not from this field.
                            txtProductInvDiscPercentage.setText(cartItem.getInvoiceDiscountPerc() == null ? "" : "" + GeneralMethods.roundOfDigitDecimalFormat(context, cartItem.getInvoiceDiscountPerc()));
                            // KF cess percent is not taken from the line. It is
                            // GeneralMethods.getKFCessPerc when the setting is on and the callback
                            // accepts the line's tax, and "0.0" otherwise.
                            if (isKFCessEnabled){
                                if (mSaleItemListCallback.isKFCessApplicable(cartItem.getOutPutTax()))
                                    txtProductKFCessPercentage.setText(GeneralMethods.getKFCessPerc() + "");
                                else
                                    txtProductKFCessPercentage.setText("0.0");
                            }else{
                                txtProductKFCessPercentage.setText("0.0");
                            }
                            // With cess off, both rate fields hold "0.0", so the arithmetic adds
                            // no cess even if the stored line carries rates.
                            if (isCessEnabled){
                                txtProductCessPercentage.setText(cartItem.getCessPerc() == null ? "" : "" + cartItem.getCessPerc());
                                txtProductAddCessRate.setText(cartItem.getAddCessRate() == null ? "" : "" + cartItem.getAddCessRate());
                            }else{
                                txtProductCessPercentage.setText("0.0");
                                txtProductAddCessRate.setText("0.0");
                            }

                            // This block runs last among the field fills, so a composite-scheme
                            // company starts with zero tax, KF cess, cess and additional cess
                            // rates whatever was stored.
                            if (isCompositSchemeEnabled){
                                txtProductTaxPercentage.setText("0.0");
                                txtProductKFCessPercentage.setText("0.0");
                                txtProductCessPercentage.setText("0.0");
                                txtProductAddCessRate.setText("0.0");
                            }
                            // Weighing items get their quantity from the scale: the plus and minus
                            // buttons hide, and the weight button shows only when the scale
                            // setting equals YES. A line with no product is treated as a normal
                            // item.
                            if (cartItem.getProduct() != null && cartItem.getProduct().getIsWeighingItem()) {
                                if (isWeighingScaleEnabled.equals(IndicatorStatus.YES))
                                    btnProductWeightRead.setVisibility(View.VISIBLE);
                                else
                                    btnProductWeightRead.setVisibility(View.GONE);
                                btnProductAdd.setVisibility(View.GONE);
                                btnProductReduce.setVisibility(View.GONE);
                            } else {
                                btnProductWeightRead.setVisibility(View.GONE);
                                btnProductAdd.setVisibility(View.VISIBLE);
                                btnProductReduce.setVisibility(View.VISIBLE);
                            }
                            // The first calculation reads back the text just written rather than
                            // the CartItem, so the composite zeros and flag-driven rates above
                            // apply. Null or empty text counts as 0.0.
                            final Double discPerc = GeneralMethods.getDoubleFromString((txtProductDiscPercentage.getText().toString() == null || txtProductDiscPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductDiscPercentage.getText().toString());
                            // Invoice discount percent is read from the line each time; in the
                            // dialog it has no watcher and no handler that writes it.
                            final Double invDiscPerc = cartItem.getInvoiceDiscountPerc() == null ? 0.0 : cartItem.getInvoiceDiscountPerc();
                            final Double qty = GeneralMethods.getDoubleFromString(((lblProductQty.getText().toString() == null || lblProductQty.getText().toString().isEmpty()) ? "0.0" : lblProductQty.getText().toString()));
                            final Double rate = GeneralMethods.getDoubleFromString(((txtProductRate.getText().toString() == null || txtProductRate.getText().toString().isEmpty()) ? "0.0" : txtProductRate.getText().toString()));
                            final Double taxPerc = GeneralMethods.getDoubleFromString(((txtProductTaxPercentage.getText().toString() == null || txtProductTaxPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductTaxPercentage.getText().toString()));
                            final Double kfCessPerc = GeneralMethods.getDoubleFromString(((txtProductKFCessPercentage.getText().toString() == null || txtProductKFCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductKFCessPercentage.getText().toString()));
                            final Double cessPerc = GeneralMethods.getDoubleFromString(((txtProductCessPercentage.getText().toString() == null || txtProductCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductCessPercentage.getText().toString()));
                            final Double addCessRate = GeneralMethods.getDoubleFromString(((txtProductAddCessRate.getText().toString() == null || txtProductAddCessRate.getText().toString().isEmpty()) ? "0.0" : txtProductAddCessRate.getText().toString()));
                            // One-element arrays act as mutable holders written at index 0. Each
                            // starts at 0.0, so any part not written in a branch still counts as
                            // zero.
                            final Double[] discPercAmount = {0.0};
                            final Double[] totalAmount = {0.0};
                            final Double[] kfCessAmount = {0.0};
                            final Double[] cessAmount = {0.0};
                            final Double[] addCessAmount = {0.0};
                            final Double[] basePrice = {0.0};
                            final Double[] taxableAmount = {0.0};
                            final Double[] taxAmount = {0.0};
                            final Double[] discountAmount = {0.0};
                            final Double[] invoiceDiscountAmount = {0.0};
                            final Double[] kfCess = {0.0};
                            final Double[] cess = {0.0};
                            // Additional cess is a flat amount per unit: quantity 3 at rate 2
                            // gives 6.
                            addCessAmount[0] = qty * addCessRate;
                            // For inclusive prices, the additional cess is taken out of the gross
                            // first. What remains goes to getBasePrice with the tax, KF cess and
                            // cess percents summed. For example, quantity 2 at 59 with no
                            // additional cess passes 118 with 18 + 1 + 0 = 19.
                            if (swProductPriceIncludesTax.isChecked()) {
                                basePrice[0] = (qty * rate) - addCessAmount[0];
                                Double pPlusTPerc = taxPerc + kfCessPerc + cessPerc;
                                basePrice[0] = GeneralMethods.getBasePrice(context, basePrice[0], pPlusTPerc, true);
                                // Both discounts are taken on the same base, not one after the
                                // other. On base 100 with a 10% line discount and a 5% invoice
                                // discount, helpers returning 10 and 5 leave a taxable amount of
                                // 85.
                                discountAmount[0] = GeneralMethods.getDiscountAmount(context, basePrice[0], discPerc);
                                invoiceDiscountAmount[0] = GeneralMethods.getDiscountAmount(context, basePrice[0], invDiscPerc);
                                taxableAmount[0] = basePrice[0] - discountAmount[0] - invoiceDiscountAmount[0];
                                // Tax is worked out on the taxable amount with false in both
                                // branches, so once the base is known the two branches compute tax
                                // the same way.
                                taxAmount[0] = GeneralMethods.getTaxAmount(context, taxableAmount[0], taxPerc, false);
                            } else {
                                // For exclusive prices, the base is quantity times rate with the
                                // additional cess left in; for example, 3 x 40 = 120.
                                basePrice[0] = qty * rate;
                                discountAmount[0] = GeneralMethods.getDiscountAmount(context, basePrice[0], discPerc);
                                invoiceDiscountAmount[0] = GeneralMethods.getDiscountAmount(context, basePrice[0], invDiscPerc);
                                taxableAmount[0] = basePrice[0] - discountAmount[0] - invoiceDiscountAmount[0];
                                taxAmount[0] = GeneralMethods.getTaxAmount(context, taxableAmount[0], taxPerc, false);
                            }
                            // KF cess and cess are both taken on the discounted taxable amount,
                            // not on the base.
                            kfCess[0] = GeneralMethods.getKFCess(context, taxableAmount[0], kfCessPerc);
                            cess[0] = GeneralMethods.getCessAmount(context, taxableAmount[0], cessPerc);
                            // Only derived amount fields are written, and the inputs keep their
                            // text. The dialog is not yet shown and the watchers are attached only
                            // further down, so these writes trigger no recompute.
                            txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount[0]));
                            txtProductDisc.setText(GeneralMethods.formatNumber(context, discountAmount[0]));
                            txtProductInvDisc.setText(GeneralMethods.formatNumber(context, invoiceDiscountAmount[0]));
                            txtProductKFCess.setText(GeneralMethods.formatNumber(context, kfCess[0]));
                            txtProductCess.setText(GeneralMethods.formatNumber(context, cess[0]));
                            // Additional cess is shown as quantity times rate, computed above, and
                            // is written even when its row is hidden.
                            txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount[0]));
                        }

                        // Plus button: steps the quantity up by one and recomputes. It is hidden
                        // for weighing items.
                        btnProductAdd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Empty or partial text such as "." counts as 0.0, so the first
                                // press gives 1.0.
                                Double increasedQty = GeneralMethods.getDoubleFromString((lblProductQty.getText().toString().isEmpty() ? "0.0" : lblProductQty.getText().toString())) + 1.0;
                                // Writes the new quantity as Double text, such as "3.0". The
                                // handler then recomputes itself rather than relying on the
                                // quantity watcher, which acts only while the quantity field has
                                // focus.
                                lblProductQty.setText(increasedQty.toString());
                                // Everything is read back from the fields after the new quantity
                                // is set, so qty below holds the incremented value.
                                final Double discPerc = GeneralMethods.getDoubleFromString((txtProductDiscPercentage.getText().toString() == null || txtProductDiscPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductDiscPercentage.getText().toString());
                                final Double invDiscPerc = cartItem.getInvoiceDiscountPerc() == null ? 0.0 : cartItem.getInvoiceDiscountPerc();
                                final Double qty = GeneralMethods.getDoubleFromString(((lblProductQty.getText().toString() == null || lblProductQty.getText().toString().isEmpty()) ? "0.0" : lblProductQty.getText().toString()));
                                final Double rate = GeneralMethods.getDoubleFromString(((txtProductRate.getText().toString() == null || txtProductRate.getText().toString().isEmpty()) ? "0.0" : txtProductRate.getText().toString()));
                                final Double taxPerc = GeneralMethods.getDoubleFromString(((txtProductTaxPercentage.getText().toString() == null || txtProductTaxPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductTaxPercentage.getText().toString()));
                                final Double kfCessPerc = GeneralMethods.getDoubleFromString(((txtProductKFCessPercentage.getText().toString() == null || txtProductKFCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductKFCessPercentage.getText().toString()));
                                final Double cessPerc = GeneralMethods.getDoubleFromString(((txtProductCessPercentage.getText().toString() == null || txtProductCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductCessPercentage.getText().toString()));
                                final Double addCessRate = GeneralMethods.getDoubleFromString(((txtProductAddCessRate.getText().toString() == null || txtProductAddCessRate.getText().toString().isEmpty()) ? "0.0" : txtProductAddCessRate.getText().toString()));
                                final Double[] discPercAmount = {0.0};
                                final Double[] totalAmount = {0.0};
                                final Double[] kfCessAmount = {0.0};
                                final Double[] cessAmount = {0.0};
                                final Double[] addCessAmount = {0.0};
                                final Double[] basePrice = {0.0};
                                final Double[] taxableAmount = {0.0};
                                final Double[] taxAmount = {0.0};
                                final Double[] discountAmount = {0.0};
                                final Double[] invoiceDiscountAmount = {0.0};
                                final Double[] kfCess = {0.0};
                                final Double[] cess = {0.0};
                                // Same arithmetic as the initial fill, so the two always produce
                                // the same amounts for the same field text.
                                addCessAmount[0] = qty * addCessRate;
                                if (swProductPriceIncludesTax.isChecked()) {
                                    basePrice[0] = (qty * rate) - addCessAmount[0];
                                    Double pPlusTPerc = taxPerc + kfCessPerc + cessPerc;
                                    basePrice[0] = GeneralMethods.getBasePrice(context, basePrice[0], pPlusTPerc, true);
                                    discountAmount[0] = GeneralMethods.getDiscountAmount(context, basePrice[0], discPerc);
                                    invoiceDiscountAmount[0] = GeneralMethods.getDiscountAmount(context, basePrice[0], invDiscPerc);
                                    taxableAmount[0] = basePrice[0] - discountAmount[0] - invoiceDiscountAmount[0];
                                    taxAmount[0] = GeneralMethods.getTaxAmount(context, taxableAmount[0], taxPerc, false);
                                } else {
                                    basePrice[0] = qty * rate;
                                    discountAmount[0] = GeneralMethods.getDiscountAmount(context, basePrice[0], discPerc);
                                    invoiceDiscountAmount[0] = GeneralMethods.getDiscountAmount(context, basePrice[0], invDiscPerc);
                                    taxableAmount[0] = basePrice[0] - discountAmount[0] - invoiceDiscountAmount[0];
                                    taxAmount[0] = GeneralMethods.getTaxAmount(context, taxableAmount[0], taxPerc, false);
                                }
                                kfCess[0] = GeneralMethods.getKFCess(context, taxableAmount[0], kfCessPerc);
                                cess[0] = GeneralMethods.getCessAmount(context, taxableAmount[0], cessPerc);
                                txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount[0]));
                                txtProductDisc.setText(GeneralMethods.formatNumber(context, discountAmount[0]));
                                txtProductInvDisc.setText(GeneralMethods.formatNumber(context, invoiceDiscountAmount[0]));
                                txtProductKFCess.setText(GeneralMethods.formatNumber(context, kfCess[0]));
                                txtProductCess.setText(GeneralMethods.formatNumber(context, cess[0]));
                                txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount[0]));
                            }
                        });

                        // Minus button: steps the quantity down by one while it is above zero,
                        // then recomputes.
                        btnProductReduce.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Double qty = GeneralMethods.getDoubleFromString(lblProductQty.getText().toString().isEmpty() ? "0.0" : lblProductQty.getText().toString());
                                // At 0 or below, the quantity text is left as is, but the amounts
                                // are still recomputed from the fields.
                                if (qty > 0) {
                                    qty -= 1.0;
                                    lblProductQty.setText(qty.toString());
                                }
                                final Double discPerc = GeneralMethods.getDoubleFromString((txtProductDiscPercentage.getText().toString() == null || txtProductDiscPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductDiscPercentage.getText().toString());
                                final Double invDiscPerc = cartItem.getInvoiceDiscountPerc() == null ? 0.0 : cartItem.getInvoiceDiscountPerc();
                                // Named qty1 because qty is already declared in this scope. This
                                // value is read back from the text just set, which matches qty
                                // when it was reduced.
                                final Double qty1 = GeneralMethods.getDoubleFromString(((lblProductQty.getText().toString() == null || lblProductQty.getText().toString().isEmpty()) ? "0.0" : lblProductQty.getText().toString()));
                                final Double rate = GeneralMethods.getDoubleFromString(((txtProductRate.getText().toString() == null || txtProductRate.getText().toString().isEmpty()) ? "0.0" : txtProductRate.getText().toString()));
                                final Double taxPerc = GeneralMethods.getDoubleFromString(((txtProductTaxPercentage.getText().toString() == null || txtProductTaxPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductTaxPercentage.getText().toString()));
                                final Double kfCessPerc = GeneralMethods.getDoubleFromString(((txtProductKFCessPercentage.getText().toString() == null || txtProductKFCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductKFCessPercentage.getText().toString()));
                                final Double cessPerc = GeneralMethods.getDoubleFromString(((txtProductCessPercentage.getText().toString() == null || txtProductCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductCessPercentage.getText().toString()));
                                final Double addCessRate = GeneralMethods.getDoubleFromString(((txtProductAddCessRate.getText().toString() == null || txtProductAddCessRate.getText().toString().isEmpty()) ? "0.0" : txtProductAddCessRate.getText().toString()));
                                final Double[] discPercAmount = {0.0};
                                final Double[] totalAmount = {0.0};
                                final Double[] kfCessAmount = {0.0};
                                final Double[] cessAmount = {0.0};
                                final Double[] addCessAmount = {0.0};
                                final Double[] basePrice = {0.0};
                                final Double[] taxableAmount = {0.0};
                                final Double[] taxAmount = {0.0};
                                final Double[] discountAmount = {0.0};
                                final Double[] invoiceDiscountAmount = {0.0};
                                final Double[] kfCess = {0.0};
                                final Double[] cess = {0.0};
                                addCessAmount[0] = qty1 * addCessRate;
                                if (swProductPriceIncludesTax.isChecked()) {
                                    basePrice[0] = (qty1 * rate) - addCessAmount[0];
                                    Double pPlusTPerc = taxPerc + kfCessPerc + cessPerc;
                                    basePrice[0] = GeneralMethods.getBasePrice(context, basePrice[0], pPlusTPerc, true);
                                    discountAmount[0] = GeneralMethods.getDiscountAmount(context, basePrice[0], discPerc);
                                    invoiceDiscountAmount[0] = GeneralMethods.getDiscountAmount(context, basePrice[0], invDiscPerc);
                                    taxableAmount[0] = basePrice[0] - discountAmount[0] - invoiceDiscountAmount[0];
                                    taxAmount[0] = GeneralMethods.getTaxAmount(context, taxableAmount[0], taxPerc, false);
                                } else {
                                    basePrice[0] = qty1 * rate;
                                    discountAmount[0] = GeneralMethods.getDiscountAmount(context, basePrice[0], discPerc);
                                    invoiceDiscountAmount[0] = GeneralMethods.getDiscountAmount(context, basePrice[0], invDiscPerc);
                                    taxableAmount[0] = basePrice[0] - discountAmount[0] - invoiceDiscountAmount[0];
                                    taxAmount[0] = GeneralMethods.getTaxAmount(context, taxableAmount[0], taxPerc, false);
                                }
                                kfCess[0] = GeneralMethods.getKFCess(context, taxableAmount[0], kfCessPerc);
                                cess[0] = GeneralMethods.getCessAmount(context, taxableAmount[0], cessPerc);
                                txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount[0]));
                                txtProductDisc.setText(GeneralMethods.formatNumber(context, discountAmount[0]));
                                txtProductInvDisc.setText(GeneralMethods.formatNumber(context, invoiceDiscountAmount[0]));
                                txtProductKFCess.setText(GeneralMethods.formatNumber(context, kfCess[0]));
                                txtProductCess.setText(GeneralMethods.formatNumber(context, cess[0]));
                                txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount[0]));
                            }
                        });

                        // Recalculates the amounts as the user types a quantity; only
                        // afterTextChanged does any work.
                        TextWatcher qtyWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // The focus check limits the recompute to typing in this field. A
                                // setText from code while another view holds focus passes through
                                // without work, and those code paths recompute on their own.
                                if (lblProductQty.hasFocus()) {
                                    final Double discPerc = GeneralMethods.getDoubleFromString((txtProductDiscPercentage.getText().toString() == null || txtProductDiscPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductDiscPercentage.getText().toString());
                                    final Double invDiscPerc = cartItem.getInvoiceDiscountPerc() == null ? 0.0 : cartItem.getInvoiceDiscountPerc();
                                    final Double qty = GeneralMethods.getDoubleFromString(((lblProductQty.getText().toString() == null || lblProductQty.getText().toString().isEmpty()) ? "0.0" : lblProductQty.getText().toString()));
                                    final Double rate = GeneralMethods.getDoubleFromString(((txtProductRate.getText().toString() == null || txtProductRate.getText().toString().isEmpty()) ? "0.0" : txtProductRate.getText().toString()));
                                    final Double taxPerc = GeneralMethods.getDoubleFromString(((txtProductTaxPercentage.getText().toString() == null || txtProductTaxPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductTaxPercentage.getText().toString()));
                                    final Double kfCessPerc = GeneralMethods.getDoubleFromString(((txtProductKFCessPercentage.getText().toString() == null || txtProductKFCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductKFCessPercentage.getText().toString()));
                                    final Double cessPerc = GeneralMethods.getDoubleFromString(((txtProductCessPercentage.getText().toString() == null || txtProductCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductCessPercentage.getText().toString()));
                                    final Double addCessRate = GeneralMethods.getDoubleFromString(((txtProductAddCessRate.getText().toString() == null || txtProductAddCessRate.getText().toString().isEmpty()) ? "0.0" : txtProductAddCessRate.getText().toString()));
                                    final Double[] discPercAmount = {0.0};
                                    final Double[] totalAmount = {0.0};
                                    final Double[] kfCessAmount = {0.0};
                                    final Double[] cessAmount = {0.0};
                                    final Double[] addCessAmount = {0.0};
                                    final Double[] basePrice = {0.0};
                                    final Double[] taxableAmount = {0.0};
                                    final Double[] taxAmount = {0.0};
                                    final Double[] discountAmount = {0.0};
                                    final Double[] invoiceDiscountAmount = {0.0};
                                    final Double[] kfCess = {0.0};
                                    final Double[] cess = {0.0};
                                    addCessAmount[0] = qty * addCessRate;
                                    if (swProductPriceIncludesTax.isChecked()) {
                                        basePrice[0] = (qty * rate) - addCessAmount[0];
                                        Double pPlusTPerc = taxPerc + kfCessPerc + cessPerc;
                                        basePrice[0] = GeneralMethods.getBasePrice(context, basePrice[0], pPlusTPerc, true);
                                        discountAmount[0] = GeneralMethods.getDiscountAmount(context, basePrice[0], discPerc);
                                        invoiceDiscountAmount[0] = GeneralMethods.getDiscountAmount(context, basePrice[0], invDiscPerc);
                                        taxableAmount[0] = basePrice[0] - discountAmount[0] - invoiceDiscountAmount[0];
                                        taxAmount[0] = GeneralMethods.getTaxAmount(context, taxableAmount[0], taxPerc, false);
                                    } else {
                                        basePrice[0] = qty * rate;
                                        discountAmount[0] = GeneralMethods.getDiscountAmount(context, basePrice[0], discPerc);
                                        invoiceDiscountAmount[0] = GeneralMethods.getDiscountAmount(context, basePrice[0], invDiscPerc);
                                        taxableAmount[0] = basePrice[0] - discountAmount[0] - invoiceDiscountAmount[0];
                                        taxAmount[0] = GeneralMethods.getTaxAmount(context, taxableAmount[0], taxPerc, false);
                                    }
                                    kfCess[0] = GeneralMethods.getKFCess(context, taxableAmount[0], kfCessPerc);
                                    cess[0] = GeneralMethods.getCessAmount(context, taxableAmount[0], cessPerc);
                                    txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount[0]));
                                    txtProductDisc.setText(GeneralMethods.formatNumber(context, discountAmount[0]));
                                    txtProductInvDisc.setText(GeneralMethods.formatNumber(context, invoiceDiscountAmount[0]));
                                    txtProductKFCess.setText(GeneralMethods.formatNumber(context, kfCess[0]));
                                    txtProductCess.setText(GeneralMethods.formatNumber(context, cess[0]));
                                    txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount[0]));
                                }
                            }
                        };
                        // The watchers are attached only after the fields were filled above, so
                        // none of those setText calls reach them.
                        lblProductQty.addTextChangedListener(qtyWatcher);
                        // Same recompute as the quantity watcher, run while the rate field is
                        // edited. The inclusive switch is read at every recompute but has no
                        // listener, so toggling it alone changes no amounts until another input
                        // changes.
                        TextWatcher rateWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                if (txtProductRate.hasFocus()) {
                                    final Double discPerc = GeneralMethods.getDoubleFromString((txtProductDiscPercentage.getText().toString() == null || txtProductDiscPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductDiscPercentage.getText().toString());
                                    final Double invDiscPerc = cartItem.getInvoiceDiscountPerc() == null ? 0.0 : cartItem.getInvoiceDiscountPerc();
                                    final Double qty = GeneralMethods.getDoubleFromString(((lblProductQty.getText().toString() == null || lblProductQty.getText().toString().isEmpty()) ? "0.0" : lblProductQty.getText().toString()));
                                    final Double rate = GeneralMethods.getDoubleFromString(((txtProductRate.getText().toString() == null || txtProductRate.getText().toString().isEmpty()) ? "0.0" : txtProductRate.getText().toString()));
                                    final Double taxPerc = GeneralMethods.getDoubleFromString(((txtProductTaxPercentage.getText().toString() == null || txtProductTaxPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductTaxPercentage.getText().toString()));
                                    final Double kfCessPerc = GeneralMethods.getDoubleFromString(((txtProductKFCessPercentage.getText().toString() == null || txtProductKFCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductKFCessPercentage.getText().toString()));
                                    final Double cessPerc = GeneralMethods.getDoubleFromString(((txtProductCessPercentage.getText().toString() == null || txtProductCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductCessPercentage.getText().toString()));
                                    final Double addCessRate = GeneralMethods.getDoubleFromString(((txtProductAddCessRate.getText().toString() == null || txtProductAddCessRate.getText().toString().isEmpty()) ? "0.0" : txtProductAddCessRate.getText().toString()));
                                    final Double[] discPercAmount = {0.0};
                                    final Double[] totalAmount = {0.0};
                                    final Double[] kfCessAmount = {0.0};
                                    final Double[] cessAmount = {0.0};
                                    final Double[] addCessAmount = {0.0};
                                    final Double[] basePrice = {0.0};
                                    final Double[] taxableAmount = {0.0};
                                    final Double[] taxAmount = {0.0};
                                    final Double[] discountAmount = {0.0};
                                    final Double[] invoiceDiscountAmount = {0.0};
                                    final Double[] kfCess = {0.0};
                                    final Double[] cess = {0.0};
                                    addCessAmount[0] = qty * addCessRate;
                                    if (swProductPriceIncludesTax.isChecked()) {
                                        basePrice[0] = (qty * rate) - addCessAmount[0];
                                        Double pPlusTPerc = taxPerc + kfCessPerc + cessPerc;
                                        basePrice[0] = GeneralMethods.getBasePrice(context, basePrice[0], pPlusTPerc, true);
                                        discountAmount[0] = GeneralMethods.getDiscountAmount(context, basePrice[0], discPerc);
                                        invoiceDiscountAmount[0] = GeneralMethods.getDiscountAmount(context, basePrice[0], invDiscPerc);
                                        taxableAmount[0] = basePrice[0] - discountAmount[0] - invoiceDiscountAmount[0];
                                        taxAmount[0] = GeneralMethods.getTaxAmount(context, taxableAmount[0], taxPerc, false);
                                    } else {
                                        basePrice[0] = qty * rate;
                                        discountAmount[0] = GeneralMethods.getDiscountAmount(context, basePrice[0], discPerc);
                                        invoiceDiscountAmount[0] = GeneralMethods.getDiscountAmount(context, basePrice[0], invDiscPerc);
                                        taxableAmount[0] = basePrice[0] - discountAmount[0] - invoiceDiscountAmount[0];
                                        taxAmount[0] = GeneralMethods.getTaxAmount(context, taxableAmount[0], taxPerc, false);
                                    }
                                    kfCess[0] = GeneralMethods.getKFCess(context, taxableAmount[0], kfCessPerc);
                                    cess[0] = GeneralMethods.getCessAmount(context, taxableAmount[0], cessPerc);
                                    txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount[0]));
                                    txtProductDisc.setText(GeneralMethods.formatNumber(context, discountAmount[0]));
                                    txtProductInvDisc.setText(GeneralMethods.formatNumber(context, invoiceDiscountAmount[0]));
                                    txtProductKFCess.setText(GeneralMethods.formatNumber(context, kfCess[0]));
                                    txtProductCess.setText(GeneralMethods.formatNumber(context, cess[0]));
                                    txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount[0]));
                                }
                            }
                        };
                        txtProductRate.addTextChangedListener(rateWatcher);
                        // Runs while the tax percent field has focus; the field is disabled above,
                        // and that affects whether it can take focus.
                        TextWatcher taxPercWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // Before the KF cess percent is read, the field is refreshed for
                                // the new tax rate through isKFCessApplicable. A rate for which KF
                                // cess applies puts getKFCessPerc into the field, and this same
                                // pass then uses it.
                                if (txtProductTaxPercentage.hasFocus()) {
                                    final Double discPerc = GeneralMethods.getDoubleFromString((txtProductDiscPercentage.getText().toString() == null || txtProductDiscPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductDiscPercentage.getText().toString());
                                    final Double invDiscPerc = cartItem.getInvoiceDiscountPerc() == null ? 0.0 : cartItem.getInvoiceDiscountPerc();
                                    final Double qty = GeneralMethods.getDoubleFromString(((lblProductQty.getText().toString() == null || lblProductQty.getText().toString().isEmpty()) ? "0.0" : lblProductQty.getText().toString()));
                                    final Double rate = GeneralMethods.getDoubleFromString(((txtProductRate.getText().toString() == null || txtProductRate.getText().toString().isEmpty()) ? "0.0" : txtProductRate.getText().toString()));
                                    final Double taxPerc = GeneralMethods.getDoubleFromString(((txtProductTaxPercentage.getText().toString() == null || txtProductTaxPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductTaxPercentage.getText().toString()));
                                    if (isKFCessEnabled){
                                        if (mSaleItemListCallback.isKFCessApplicable(taxPerc))
                                            txtProductKFCessPercentage.setText(GeneralMethods.getKFCessPerc() + "");
                                        else
                                            txtProductKFCessPercentage.setText("0.0");
                                    }else
                                        txtProductKFCessPercentage.setText("0.0");
                                    // This read must follow the refresh above; reading it earlier
                                    // would use the KF cess percent of the previous tax rate.
                                    final Double kfCessPerc = GeneralMethods.getDoubleFromString(((txtProductKFCessPercentage.getText().toString() == null || txtProductKFCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductKFCessPercentage.getText().toString()));
                                    final Double cessPerc = GeneralMethods.getDoubleFromString(((txtProductCessPercentage.getText().toString() == null || txtProductCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductCessPercentage.getText().toString()));
                                    final Double addCessRate = GeneralMethods.getDoubleFromString(((txtProductAddCessRate.getText().toString() == null || txtProductAddCessRate.getText().toString().isEmpty()) ? "0.0" : txtProductAddCessRate.getText().toString()));
                                    final Double[] discPercAmount = {0.0};
                                    final Double[] totalAmount = {0.0};
                                    final Double[] kfCessAmount = {0.0};
                                    final Double[] cessAmount = {0.0};
                                    final Double[] addCessAmount = {0.0};
                                    final Double[] basePrice = {0.0};
                                    final Double[] taxableAmount = {0.0};
                                    final Double[] taxAmount = {0.0};
                                    final Double[] discountAmount = {0.0};
                                    final Double[] invoiceDiscountAmount = {0.0};
                                    final Double[] kfCess = {0.0};
                                    final Double[] cess = {0.0};
                                    addCessAmount[0] = qty * addCessRate;
                                    if (swProductPriceIncludesTax.isChecked()) {
                                        basePrice[0] = (qty * rate) - addCessAmount[0];
                                        Double pPlusTPerc = taxPerc + kfCessPerc + cessPerc;
                                        basePrice[0] = GeneralMethods.getBasePrice(context, basePrice[0], pPlusTPerc, true);
                                        discountAmount[0] = GeneralMethods.getDiscountAmount(context, basePrice[0], discPerc);
                                        invoiceDiscountAmount[0] = GeneralMethods.getDiscountAmount(context, basePrice[0], invDiscPerc);
                                        taxableAmount[0] = basePrice[0] - discountAmount[0] - invoiceDiscountAmount[0];
                                        taxAmount[0] = GeneralMethods.getTaxAmount(context, taxableAmount[0], taxPerc, false);
                                    } else {
                                        basePrice[0] = qty * rate;
                                        discountAmount[0] = GeneralMethods.getDiscountAmount(context, basePrice[0], discPerc);
                                        invoiceDiscountAmount[0] = GeneralMethods.getDiscountAmount(context, basePrice[0], invDiscPerc);
                                        taxableAmount[0] = basePrice[0] - discountAmount[0] - invoiceDiscountAmount[0];
                                        taxAmount[0] = GeneralMethods.getTaxAmount(context, taxableAmount[0], taxPerc, false);
                                    }
                                    kfCess[0] = GeneralMethods.getKFCess(context, taxableAmount[0], kfCessPerc);
                                    cess[0] = GeneralMethods.getCessAmount(context, taxableAmount[0], cessPerc);
                                    txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount[0]));
                                    txtProductDisc.setText(GeneralMethods.formatNumber(context, discountAmount[0]));
                                    txtProductInvDisc.setText(GeneralMethods.formatNumber(context, invoiceDiscountAmount[0]));
                                    txtProductKFCess.setText(GeneralMethods.formatNumber(context, kfCess[0]));
                                    txtProductCess.setText(GeneralMethods.formatNumber(context, cess[0]));
                                    txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount[0]));
                                }
                            }
                        };
                        txtProductTaxPercentage.addTextChangedListener(taxPercWatcher);
                        // Percent-driven discount: recomputes the discount amount from the new
                        // percent exactly like the other watchers.
                        TextWatcher discPercWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                if (txtProductDiscPercentage.hasFocus()) {
                                    final Double discPerc = GeneralMethods.getDoubleFromString((txtProductDiscPercentage.getText().toString() == null || txtProductDiscPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductDiscPercentage.getText().toString());
                                    final Double invDiscPerc = cartItem.getInvoiceDiscountPerc() == null ? 0.0 : cartItem.getInvoiceDiscountPerc();
                                    final Double qty = GeneralMethods.getDoubleFromString(((lblProductQty.getText().toString() == null || lblProductQty.getText().toString().isEmpty()) ? "0.0" : lblProductQty.getText().toString()));
                                    final Double rate = GeneralMethods.getDoubleFromString(((txtProductRate.getText().toString() == null || txtProductRate.getText().toString().isEmpty()) ? "0.0" : txtProductRate.getText().toString()));
                                    final Double taxPerc = GeneralMethods.getDoubleFromString(((txtProductTaxPercentage.getText().toString() == null || txtProductTaxPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductTaxPercentage.getText().toString()));
                                    final Double kfCessPerc = GeneralMethods.getDoubleFromString(((txtProductKFCessPercentage.getText().toString() == null || txtProductKFCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductKFCessPercentage.getText().toString()));
                                    final Double cessPerc = GeneralMethods.getDoubleFromString(((txtProductCessPercentage.getText().toString() == null || txtProductCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductCessPercentage.getText().toString()));
                                    final Double addCessRate = GeneralMethods.getDoubleFromString(((txtProductAddCessRate.getText().toString() == null || txtProductAddCessRate.getText().toString().isEmpty()) ? "0.0" : txtProductAddCessRate.getText().toString()));
                                    final Double[] discPercAmount = {0.0};
                                    final Double[] totalAmount = {0.0};
                                    final Double[] kfCessAmount = {0.0};
                                    final Double[] cessAmount = {0.0};
                                    final Double[] addCessAmount = {0.0};
                                    final Double[] basePrice = {0.0};
                                    final Double[] taxableAmount = {0.0};
                                    final Double[] taxAmount = {0.0};
                                    final Double[] discountAmount = {0.0};
                                    final Double[] invoiceDiscountAmount = {0.0};
                                    final Double[] kfCess = {0.0};
                                    final Double[] cess = {0.0};
                                    addCessAmount[0] = qty * addCessRate;
                                    if (swProductPriceIncludesTax.isChecked()) {
                                        basePrice[0] = (qty * rate) - addCessAmount[0];
                                        Double pPlusTPerc = taxPerc + kfCessPerc + cessPerc;
                                        basePrice[0] = GeneralMethods.getBasePrice(context, basePrice[0], pPlusTPerc, true);
                                        discountAmount[0] = GeneralMethods.getDiscountAmount(context, basePrice[0], discPerc);
                                        invoiceDiscountAmount[0] = GeneralMethods.getDiscountAmount(context, basePrice[0], invDiscPerc);
                                        taxableAmount[0] = basePrice[0] - discountAmount[0] - invoiceDiscountAmount[0];
                                        taxAmount[0] = GeneralMethods.getTaxAmount(context, taxableAmount[0], taxPerc, false);
                                    } else {
                                        basePrice[0] = qty * rate;
                                        discountAmount[0] = GeneralMethods.getDiscountAmount(context, basePrice[0], discPerc);
                                        invoiceDiscountAmount[0] = GeneralMethods.getDiscountAmount(context, basePrice[0], invDiscPerc);
                                        taxableAmount[0] = basePrice[0] - discountAmount[0] - invoiceDiscountAmount[0];
                                        taxAmount[0] = GeneralMethods.getTaxAmount(context, taxableAmount[0], taxPerc, false);
                                    }
                                    kfCess[0] = GeneralMethods.getKFCess(context, taxableAmount[0], kfCessPerc);
                                    cess[0] = GeneralMethods.getCessAmount(context, taxableAmount[0], cessPerc);
                                    txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount[0]));
                                    txtProductDisc.setText(GeneralMethods.formatNumber(context, discountAmount[0]));
                                    txtProductInvDisc.setText(GeneralMethods.formatNumber(context, invoiceDiscountAmount[0]));
                                    txtProductKFCess.setText(GeneralMethods.formatNumber(context, kfCess[0]));
                                    txtProductCess.setText(GeneralMethods.formatNumber(context, cess[0]));
                                    txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount[0]));
                                }
                            }
                        };
                        txtProductDiscPercentage.addTextChangedListener(discPercWatcher);
                        // Amount-driven discount: here the user types the discount as money, and
                        // the matching percent is derived from it.
                        TextWatcher discAmountWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // The typed text is parsed from s into the local named discPerc,
                                // which holds an amount here. It is subtracted directly from the
                                // base, and the percent is derived as amount x 100 / base. For
                                // example, 10 off a base of 200 gives 10 x 100 / 200 = 5, and
                                // taxable = 200 - 10 - invoice discount.
                                if (txtProductDisc.hasFocus()) {
                                    final Double discPerc = GeneralMethods.getDoubleFromString(s.toString());
                                    final Double invDiscPerc = cartItem.getInvoiceDiscountPerc() == null ? 0.0 : cartItem.getInvoiceDiscountPerc();
                                    final Double qty = GeneralMethods.getDoubleFromString(((lblProductQty.getText().toString() == null || lblProductQty.getText().toString().isEmpty()) ? "0.0" : lblProductQty.getText().toString()));
                                    final Double rate = GeneralMethods.getDoubleFromString(((txtProductRate.getText().toString() == null || txtProductRate.getText().toString().isEmpty()) ? "0.0" : txtProductRate.getText().toString()));
                                    final Double taxPerc = GeneralMethods.getDoubleFromString(((txtProductTaxPercentage.getText().toString() == null || txtProductTaxPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductTaxPercentage.getText().toString()));
                                    final Double kfCessPerc = GeneralMethods.getDoubleFromString(((txtProductKFCessPercentage.getText().toString() == null || txtProductKFCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductKFCessPercentage.getText().toString()));
                                    final Double cessPerc = GeneralMethods.getDoubleFromString(((txtProductCessPercentage.getText().toString() == null || txtProductCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductCessPercentage.getText().toString()));
                                    final Double addCessRate = GeneralMethods.getDoubleFromString(((txtProductAddCessRate.getText().toString() == null || txtProductAddCessRate.getText().toString().isEmpty()) ? "0.0" : txtProductAddCessRate.getText().toString()));
                                    final Double[] discPercAmount = {0.0};
                                    final Double[] totalAmount = {0.0};
                                    final Double[] kfCessAmount = {0.0};
                                    final Double[] cessAmount = {0.0};
                                    final Double[] addCessAmount = {0.0};
                                    final Double[] basePrice = {0.0};
                                    final Double[] taxableAmount = {0.0};
                                    final Double[] taxAmount = {0.0};
                                    final Double[] discountAmount = {0.0};
                                    final Double[] invoiceDiscountAmount = {0.0};
                                    final Double[] kfCess = {0.0};
                                    final Double[] cess = {0.0};
                                    addCessAmount[0] = qty * addCessRate;
                                    if (swProductPriceIncludesTax.isChecked()) {
                                        basePrice[0] = (qty * rate) - addCessAmount[0];
                                        Double pPlusTPerc = taxPerc + kfCessPerc + cessPerc;
                                        basePrice[0] = GeneralMethods.getBasePrice(context, basePrice[0], pPlusTPerc, true);
                                        discPercAmount[0] = discPerc * 100 / basePrice[0];
                                        invoiceDiscountAmount[0] = GeneralMethods.getDiscountAmount(context, basePrice[0], invDiscPerc);
                                        taxableAmount[0] = basePrice[0] - discPerc - invoiceDiscountAmount[0];
                                        taxAmount[0] = GeneralMethods.getTaxAmount(context, taxableAmount[0], taxPerc, false);
                                    } else {
                                        basePrice[0] = qty * rate;
                                        discPercAmount[0] = discPerc * 100 / basePrice[0];
                                        invoiceDiscountAmount[0] = GeneralMethods.getDiscountAmount(context, basePrice[0], invDiscPerc);
                                        taxableAmount[0] = basePrice[0] - discPerc - invoiceDiscountAmount[0];
                                        taxAmount[0] = GeneralMethods.getTaxAmount(context, taxableAmount[0], taxPerc, false);
                                    }
                                    kfCess[0] = GeneralMethods.getKFCess(context, taxableAmount[0], kfCessPerc);
                                    cess[0] = GeneralMethods.getCessAmount(context, taxableAmount[0], cessPerc);
                                    txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount[0]));
                                    // Writes the derived percent into the percent field. That
                                    // field's watcher needs its own focus, which is on the amount
                                    // field here, so the two watchers do not trigger each other.
                                    // The amount field itself is not rewritten, so the user's
                                    // typing is kept.
                                    txtProductDiscPercentage.setText(GeneralMethods.formatNumber(context, discPercAmount[0]));
                                    txtProductInvDisc.setText(GeneralMethods.formatNumber(context, invoiceDiscountAmount[0]));
                                    txtProductKFCess.setText(GeneralMethods.formatNumber(context, kfCess[0]));
                                    txtProductCess.setText(GeneralMethods.formatNumber(context, cess[0]));
                                    txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount[0]));
                                }
                            }
                        };
                        txtProductDisc.addTextChangedListener(discAmountWatcher);

                        // Commits the dialog to the cart line. Every input is read from the fields
                        // once, and the same arithmetic as the preview decides the stored amounts.
                        btnProductAddItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final Double discPerc = GeneralMethods.getDoubleFromString((txtProductDiscPercentage.getText().toString() == null || txtProductDiscPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductDiscPercentage.getText().toString());
                                final Double invDiscPerc = cartItem.getInvoiceDiscountPerc() == null ? 0.0 : cartItem.getInvoiceDiscountPerc();
                                final Double qty = GeneralMethods.getDoubleFromString(((lblProductQty.getText().toString() == null || lblProductQty.getText().toString().isEmpty()) ? "0.0" : lblProductQty.getText().toString()));
                                final Double rate = GeneralMethods.getDoubleFromString(((txtProductRate.getText().toString() == null || txtProductRate.getText().toString().isEmpty()) ? "0.0" : txtProductRate.getText().toString()));
                                final Double taxPerc = GeneralMethods.getDoubleFromString(((txtProductTaxPercentage.getText().toString() == null || txtProductTaxPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductTaxPercentage.getText().toString()));
                                final Double kfCessPerc = GeneralMethods.getDoubleFromString(((txtProductKFCessPercentage.getText().toString() == null || txtProductKFCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductKFCessPercentage.getText().toString()));
                                final Double cessPerc = GeneralMethods.getDoubleFromString(((txtProductCessPercentage.getText().toString() == null || txtProductCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductCessPercentage.getText().toString()));
                                final Double addCessRate = GeneralMethods.getDoubleFromString(((txtProductAddCessRate.getText().toString() == null || txtProductAddCessRate.getText().toString().isEmpty()) ? "0.0" : txtProductAddCessRate.getText().toString()));
                                // The quantity check comes before any write, so a zero, negative
                                // or empty quantity shows InvalidQnty and leaves cartItem
                                // untouched.
                                if (qty <= 0) {
                                    ToastUtil.show(context, context.getResources().getString(R.string.InvalidQnty));
                                    return;
                                }
                                final Double[] discPercAmount = {0.0};
                                final Double[] totalAmount = {0.0};
                                final Double[] kfCessAmount = {0.0};
                                final Double[] cessAmount = {0.0};
                                final Double[] addCessAmount = {0.0};
                                final Double[] basePrice = {0.0};
                                final Double[] taxableAmount = {0.0};
                                final Double[] taxAmount = {0.0};
                                final Double[] discountAmount = {0.0};
                                final Double[] invoiceDiscountAmount = {0.0};
                                final Double[] kfCess = {0.0};
                                final Double[] cess = {0.0};
                                // Unlike the preview handlers, additional cess counts here only
                                // when cess is enabled. Otherwise it stays 0.0, so an inclusive
                                // base is not reduced by it and the total does not include it.
                                if (isCessEnabled){
                                    addCessAmount[0] = qty * addCessRate;
                                }
                                if (swProductPriceIncludesTax.isChecked()) {
                                    basePrice[0] = (qty * rate) - addCessAmount[0];
                                    Double pPlusTPerc = taxPerc + kfCessPerc + cessPerc;
                                    basePrice[0] = GeneralMethods.getBasePrice(context, basePrice[0], pPlusTPerc, true);
                                    discountAmount[0] = GeneralMethods.getDiscountAmount(context, basePrice[0], discPerc);
                                    invoiceDiscountAmount[0] = GeneralMethods.getDiscountAmount(context, basePrice[0], invDiscPerc);
                                    taxableAmount[0] = basePrice[0] - discountAmount[0] - invoiceDiscountAmount[0];
                                    taxAmount[0] = GeneralMethods.getTaxAmount(context, taxableAmount[0], taxPerc, false);
                                } else {
                                    basePrice[0] = qty * rate;
                                    discountAmount[0] = GeneralMethods.getDiscountAmount(context, basePrice[0], discPerc);
                                    invoiceDiscountAmount[0] = GeneralMethods.getDiscountAmount(context, basePrice[0], invDiscPerc);
                                    taxableAmount[0] = basePrice[0] - discountAmount[0] - invoiceDiscountAmount[0];
                                    taxAmount[0] = GeneralMethods.getTaxAmount(context, taxableAmount[0], taxPerc, false);
                                }
                                // From here on the shared CartItem is changed in place, before the
                                // host is asked. Gross is the base after the inclusive split: if
                                // getBasePrice turned an inclusive 118 into 100, then 100 is
                                // stored.
                                Boolean salesInc = swProductPriceIncludesTax.isChecked();
                                // Quantity, rate and percents are stored as read. The money
                                // amounts go through roundToMoneyFormat.
                                cartItem.setItemQty(qty);
                                cartItem.setItemUnitPrice(rate);
                                cartItem.setGrossAmount(GeneralMethods.roundToMoneyFormat(context, basePrice[0]));
                                cartItem.setDiscountPerc(discPerc);
                                cartItem.setDiscount(GeneralMethods.roundToMoneyFormat(context, discountAmount[0]));
                                cartItem.setInvoiceDiscount(GeneralMethods.roundToMoneyFormat(context, invoiceDiscountAmount[0]));
                                cartItem.setNetAmount(GeneralMethods.roundToMoneyFormat(context, taxableAmount[0]));
                                // A positive tax rate puts the net into the taxable amount and
                                // zero into exempted, and a zero rate does the reverse. For
                                // example, net 85 at 0% stores taxable 0 and exempted 85.
                                if (taxPerc > 0) {
                                    cartItem.setTaxableAmount(GeneralMethods.roundToMoneyFormat(context, taxableAmount[0]));
                                    cartItem.setExempted(GeneralMethods.roundToMoneyFormat(context, 0.0));
                                } else {
                                    cartItem.setTaxableAmount(GeneralMethods.roundToMoneyFormat(context, 0.0));
                                    cartItem.setExempted(GeneralMethods.roundToMoneyFormat(context, taxableAmount[0]));
                                }
                                // The inclusive flag comes from the switch, and the tax rate from
                                // its field, which holds "0.0" under the composite scheme.
                                cartItem.setSalesInc(salesInc);
                                cartItem.setOutPutTax(taxPerc);
                                cartItem.setTaxAmount(GeneralMethods.roundToMoneyFormat(context, taxAmount[0]));
                                // KF cess is stored only when the setting is on and the callback
                                // accepts the rate. In that case kfCessAmount feeds the total
                                // below; otherwise it stays 0.0.
                                if (isKFCessEnabled){
                                    if (mSaleItemListCallback.isKFCessApplicable(taxPerc)) {
                                        kfCessAmount[0] = GeneralMethods.getKFCess(context, taxableAmount[0], kfCessPerc);
                                        cartItem.setKfCessPerc(kfCessPerc);
                                        cartItem.setKfCess(kfCessAmount[0]);
                                    } else {
                                        cartItem.setKfCessPerc(0.0);
                                        cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(context, 0.0));
                                    }
                                }else {
                                    cartItem.setKfCessPerc(0.0);
                                    cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(context, 0.0));
                                }
                                // Cess and additional cess are stored only when cess is enabled.
                                // With it off they are stored as zero and their holders stay 0.0,
                                // so they add nothing to the total.
                                if (isCessEnabled){
                                    cessAmount[0] = GeneralMethods.getCessAmount(context, taxableAmount[0], cessPerc);
                                    addCessAmount[0] = qty * addCessRate;
                                    cartItem.setCessPerc(cessPerc);
                                    cartItem.setCess(cessAmount[0]);
                                    cartItem.setAddCess(addCessAmount[0]);
                                }else {
                                    cartItem.setCessPerc(0.0);
                                    cartItem.setCess(GeneralMethods.roundToMoneyFormat(context, 0.0));
                                    cartItem.setAddCess(GeneralMethods.roundToMoneyFormat(context, 0.0));
                                }

                                // Total = taxable + tax + KF cess + cess + additional cess. For
                                // example, with parts worth 85, 15.3, 0, 0 and 6, the total is
                                // 106.3, which is then rounded into the line amount.
                                totalAmount[0] = taxableAmount[0] + taxAmount[0] + kfCessAmount[0] + cessAmount[0] + addCessAmount[0];
                                cartItem.setAmount(GeneralMethods.roundToMoneyFormat(context, totalAmount[0]));
                                // The dialog closes only when the host accepts the update. On
                                // false it stays open for another try, but cartItem already holds
                                // the values just written.
                                if (mSaleItemListCallback.updateSaleLineItem(cartItem))
                                    dlgAddToCart.dismiss();
                            }
                        });

                        btnProductDeleteItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Removal goes by the line's product, and true closes the dialog.
                                if (mSaleItemListCallback.removeFromCart(cartItem.getProduct()))
                                    dlgAddToCart.dismiss();
                            }
                        });
                        // Scale button, shown only for weighing items when the scale setting is
                        // on.
                        btnProductWeightRead.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A null reading changes nothing. Otherwise the weight replaces
                                // the quantity text as Double text, such as "1.25", and the
                                // amounts are recomputed the same way as for the plus button.
                                Double weight = mSaleItemListCallback.scanWeight();
                                if (weight != null) {
                                    lblProductQty.setText(weight.toString());
                                    final Double discPerc = GeneralMethods.getDoubleFromString((txtProductDiscPercentage.getText().toString() == null || txtProductDiscPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductDiscPercentage.getText().toString());
                                    final Double invDiscPerc = cartItem.getInvoiceDiscountPerc() == null ? 0.0 : cartItem.getInvoiceDiscountPerc();
                                    final Double qty = GeneralMethods.getDoubleFromString(((lblProductQty.getText().toString() == null || lblProductQty.getText().toString().isEmpty()) ? "0.0" : lblProductQty.getText().toString()));
                                    final Double rate = GeneralMethods.getDoubleFromString(((txtProductRate.getText().toString() == null || txtProductRate.getText().toString().isEmpty()) ? "0.0" : txtProductRate.getText().toString()));
                                    final Double taxPerc = GeneralMethods.getDoubleFromString(((txtProductTaxPercentage.getText().toString() == null || txtProductTaxPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductTaxPercentage.getText().toString()));
                                    final Double kfCessPerc = GeneralMethods.getDoubleFromString(((txtProductKFCessPercentage.getText().toString() == null || txtProductKFCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductKFCessPercentage.getText().toString()));
                                    final Double cessPerc = GeneralMethods.getDoubleFromString(((txtProductCessPercentage.getText().toString() == null || txtProductCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductCessPercentage.getText().toString()));
                                    final Double addCessRate = GeneralMethods.getDoubleFromString(((txtProductAddCessRate.getText().toString() == null || txtProductAddCessRate.getText().toString().isEmpty()) ? "0.0" : txtProductAddCessRate.getText().toString()));
                                    final Double[] discPercAmount = {0.0};
                                    final Double[] totalAmount = {0.0};
                                    final Double[] kfCessAmount = {0.0};
                                    final Double[] cessAmount = {0.0};
                                    final Double[] addCessAmount = {0.0};
                                    final Double[] basePrice = {0.0};
                                    final Double[] taxableAmount = {0.0};
                                    final Double[] taxAmount = {0.0};
                                    final Double[] discountAmount = {0.0};
                                    final Double[] invoiceDiscountAmount = {0.0};
                                    final Double[] kfCess = {0.0};
                                    final Double[] cess = {0.0};
                                    addCessAmount[0] = qty * addCessRate;
                                    if (swProductPriceIncludesTax.isChecked()) {
                                        basePrice[0] = (qty * rate) - addCessAmount[0];
                                        Double pPlusTPerc = taxPerc + kfCessPerc + cessPerc;
                                        basePrice[0] = GeneralMethods.getBasePrice(context, basePrice[0], pPlusTPerc, true);
                                        discountAmount[0] = GeneralMethods.getDiscountAmount(context, basePrice[0], discPerc);
                                        invoiceDiscountAmount[0] = GeneralMethods.getDiscountAmount(context, basePrice[0], invDiscPerc);
                                        taxableAmount[0] = basePrice[0] - discountAmount[0] - invoiceDiscountAmount[0];
                                        taxAmount[0] = GeneralMethods.getTaxAmount(context, taxableAmount[0], taxPerc, false);
                                    } else {
                                        basePrice[0] = qty * rate;
                                        discountAmount[0] = GeneralMethods.getDiscountAmount(context, basePrice[0], discPerc);
                                        invoiceDiscountAmount[0] = GeneralMethods.getDiscountAmount(context, basePrice[0], invDiscPerc);
                                        taxableAmount[0] = basePrice[0] - discountAmount[0] - invoiceDiscountAmount[0];
                                        taxAmount[0] = GeneralMethods.getTaxAmount(context, taxableAmount[0], taxPerc, false);
                                    }
                                    kfCess[0] = GeneralMethods.getKFCess(context, taxableAmount[0], kfCessPerc);
                                    cess[0] = GeneralMethods.getCessAmount(context, taxableAmount[0], cessPerc);
                                    txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount[0]));
                                    txtProductDisc.setText(GeneralMethods.formatNumber(context, discountAmount[0]));
                                    txtProductInvDisc.setText(GeneralMethods.formatNumber(context, invoiceDiscountAmount[0]));
                                    txtProductKFCess.setText(GeneralMethods.formatNumber(context, kfCess[0]));
                                    txtProductCess.setText(GeneralMethods.formatNumber(context, cess[0]));
                                    txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount[0]));
                                }
                            }
                        });
                        // The dialog ignores outside taps and Back, so it closes only through the
                        // close image, a successful save or a successful delete.
                        dlgAddToCart.setCanceledOnTouchOutside(false);
                        dlgAddToCart.setCancelable(false);
                        dlgAddToCart.show();
                    }else{
                        // Shown instead of the dialog when the host reports rows as not clickable.
                        Toast.makeText(context,"Please open KOT in edit mode",Toast.LENGTH_LONG).show();
                    }
                }
            });

        }
    }
}
