/*
 * Shows the products in a searchable RecyclerView list and lets the user put a product in the
 * cart, change it or remove it through a popup dialog. Binding reads the cart state for each row
 * through SelectProductListCallback and marks rows that have a quantity above zero. getFilter
 * narrows productList into productListFiltered, which every row lookup uses. A row click opens a
 * dialog that recalculates discount, tax and cess each time a quantity, rate, tax or discount
 * field changes. "Add" builds a CartItem and hands it to the callback, and the row is then
 * refreshed in place. The cess and composite scheme settings are read once, in the constructor,
 * and decide which dialog fields are shown and which are zeroed.
 */
package com.talvolio.app.xeniamobi.view.adpater;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter plus filter: the full list stays in productList, the visible rows come from
 * productListFiltered, and all cart storage, pricing and scale reading is delegated to the
 * callback passed at construction.
 */
public class SelectProductListAdapter extends RecyclerView.Adapter<SelectProductListAdapter.SelectProductListViewHolder> implements Filterable {
    /**
     * Company setting key/value pairs; the empty map set here is replaced by the constructor
     * argument, and the flags below are read from whichever map was passed.
     */
    HashMap<String, String> companySettingsMap = new HashMap<>();
    /**
     * True when the "ENABLE_KF_CESS" setting is on; it decides whether the KF cess row is visible
     * and whether a KF cess percentage is filled in and saved.
     */
    Boolean isKFCessEnabled;
    /**
     * True when the "ENABLE_CESS" setting is on; it shows the cess and additional cess rows and
     * allows their amounts on the saved cart item.
     */
    Boolean isCessEnabled;
    private Context context;
    /**
     * The complete, unfiltered product list; the filter always searches this list, so earlier
     * searches never narrow later ones.
     */
    private List<Product> productList;
    /**
     * The rows currently shown; it starts as the same list object as productList and is replaced
     * by each filter result, so positions given by RecyclerView index into this list.
     */
    private List<Product> productListFiltered;
    /**
     * Supplies cart lookups, prices, tax-inclusive defaults, KF cess applicability and scale
     * readings, and receives saved and removed cart items.
     */
    private SelectProductListCallback mSelectProductListCallback;
    /**
     * When true, the dialog hides the tax and cess inputs and forces all tax and cess percentages
     * to 0.0.
     */
    Boolean isCompositSchemeEnabled = false;
    /**
     * Weighing scale setting from SettingService; it is compared with IndicatorStatus.YES to
     * decide if weighing items get the read-weight button.
     */
    Integer isWeighingScaleEnabled = 0;

    /**
     * Both list fields start as the same list, so with no filter applied the adapter shows every
     * product; the callback must not be null because binding calls it for every row.
     */
    public SelectProductListAdapter(Context context, List<Product> products, SelectProductListCallback callback, HashMap<String, String> companySettingsMap) {
        this.context = context;
        this.productList = products;
        this.productListFiltered = products;
        this.mSelectProductListCallback = callback;
        this.companySettingsMap=companySettingsMap;
        // The three company flags are read once here, so a settings change reaches the dialog only
        // when a new adapter is created.
        isKFCessEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_KF_CESS");
        isCessEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_CESS");
        isCompositSchemeEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_COMPOSIT_SCHEME");
        // The weighing scale setting comes from SettingService rather than from the company
        // settings map.
        isWeighingScaleEnabled=SettingService.isWeighingMachineEnabled();
    }

    /**
     * Inflates one list row; view lookups are done once in the holder constructor and reused on
     * each bind.
     */
    @Override
    public SelectProductListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_select_product_list_item, parent, false);
        return new SelectProductListViewHolder(v);
    }

    /**
     * Fills a row from productListFiltered at the given position and then overlays the cart state:
     * the quantity and unit price of a matching cart item and a highlighted background when that
     * quantity is above zero.
     */
    @Override
    public void onBindViewHolder(SelectProductListViewHolder holder, int position) {
        Product product = productListFiltered.get(position);
        // The image is decoded on every bind from the product's stored image value, on the UI
        // thread.
        Bitmap bitmap = GeneralMethods.getBitmapImage(product.getImage());

        // Set product image
        if (bitmap != null) {
            holder.imgProductImage.setImageBitmap(bitmap);
        } else {
            // Clearing the image matters because holders are recycled; without it a product
            // without an image would show the previous product's picture.
            holder.imgProductImage.setImageBitmap(null);
        }

        // Set product details
        holder.lblProductName.setText(product.getName());
        // The price label gets the PriceText prefix and the callback's price; if the product is in
        // the cart, the label is replaced below.
        holder.lblProductPrice.setText(context.getResources().getString(R.string.PriceText) + mSelectProductListCallback.getProductPrice(product));
        // Missing code, HSN code or category show as the label prefix followed by nothing, not by
        // the word "null".
        holder.lblProductCode.setText(context.getResources().getString(R.string.CodeText) + (product.getCode() == null ? "" : product.getCode()));
        holder.lblProductHSNCode.setText(context.getResources().getString(R.string.HSNText) + (product.getHsnCode() == null ? "" : product.getHsnCode()));
        holder.lblProductCategory.setText(context.getResources().getString(R.string.CategoryText) + (product.getCategoryName() == null ? "" : product.getCategoryName()));

        // Initialize quantity
        holder.lblProductQty.setText("0.0");
        // qty drives the background colour; it stays 0.0 unless a cart item with a non-null
        // quantity exists, so a recycled row is not left highlighted.
        Double qty = 0.0;
        // Get selected qty for this item
        CartItem cartItem = mSelectProductListCallback.getCartItem(product);
        // A null cart item means the product is not in the cart, and the row keeps "0.0" and the
        // plain price.
        if (cartItem != null) {
            qty = cartItem.getItemQty() == null ? 0.0 : cartItem.getItemQty();
            // A cart item with a null quantity leaves the label empty while qty stays 0.0, so the
            // row is not highlighted.
            holder.lblProductQty.setText(cartItem.getItemQty() == null ? "" : "" + cartItem.getItemQty());
            // For a product in the cart the label shows only the cart's unit price, without the
            // PriceText prefix, so a rate changed in the dialog appears here.
            holder.lblProductPrice.setText(cartItem.getItemUnitPrice() == null ? "" : "" + cartItem.getItemUnitPrice());
        }

        // Example: a cart quantity of 2.0 gives the item_selected_bg colour; 0.0 or no cart item
        // gives white.
        if (qty > 0) {
            holder.layProductContainer.setBackgroundColor(context.getResources().getColor(R.color.item_selected_bg));
        } else {
            holder.layProductContainer.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
    }

    /**
     * A null filtered list counts as zero rows instead of throwing.
     */
    @Override
    public int getItemCount() {
        return productListFiltered == null ? 0 : productListFiltered.size();
    }

    /**
     * A new Filter is built on each call; it holds no state of its own and writes its result back
     * into productListFiltered.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            // Android's Filter runs this off the UI thread, so it only builds a new list and
            // leaves the adapter's fields untouched.
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<Product> resultList;
                // An empty query returns the full list itself, not a copy, which resets the list
                // to every product.
                if (charString.isEmpty()) {
                    resultList = productList;
                } else {
                    List<Product> filteredList = new ArrayList<>();
                    // The query and each field are lowercased before the substring test. Example:
                    // the query "ab" matches the name "Cable", the code "AB12" or the HSN code
                    // "8ab0". Null codes and HSN codes are skipped, not matched.
                    for (Product row : productList) {
                        // Match on name, code or HSN code
                        if (row.getName().toLowerCase().contains(charString.toLowerCase()) || (row.getCode() != null && row.getCode().toLowerCase().contains(charString.toLowerCase())) || (row.getHsnCode() != null && row.getHsnCode().toLowerCase().contains(charString.toLowerCase()))) {
                            // Matching rows keep their order from productList.
                            filteredList.add(row);
                        }
                    }

                    resultList = filteredList;
                }

                // Only values is set; the count is not used because publishResults reads the list
                // directly.
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            // Runs on the UI thread after performFiltering; swapping the list here keeps
            // getItemCount and onBindViewHolder consistent with what RecyclerView is told.
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The list built in performFiltering is assigned here, on the UI thread.
                productListFiltered = (ArrayList<Product>) filterResults.values;
                // A full refresh is used because the new list can differ from the old one in any
                // way.
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Row holder; besides holding the row's views it owns the click handler that opens the
     * add-to-cart dialog, and that handler writes its result back into these same views.
     */
    public class SelectProductListViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout layProductContainer;
        public TextView lblProductName;
        public TextView lblProductPrice;
        public TextView lblProductCode;
        public TextView lblProductHSNCode;
        public TextView lblProductCategory;
        public TextView lblProductQty;
        public ImageView imgProductImage;

        /**
         * The click listener is set once per holder and looks up the product at click time, so it
         * follows the holder as it is rebound to other products.
         */
        public SelectProductListViewHolder(View view) {
            super(view);
            layProductContainer = view.findViewById(R.id.layProductContainer);
            lblProductName = view.findViewById(R.id.lblProductName);
            lblProductPrice = view.findViewById(R.id.lblProductPrice);
            lblProductCode = view.findViewById(R.id.lblProductCode);
            lblProductHSNCode = view.findViewById(R.id.lblProductHSNCode);
            lblProductCategory = view.findViewById(R.id.lblProductCategory);
            lblProductQty = view.findViewById(R.id.txtProductQty);
            imgProductImage = view.findViewById(R.id.imgProductImage);

            // Each click builds a new dialog with fresh views and listeners, so nothing from an
            // earlier dialog carries over.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition indexes productListFiltered, the list the row was bound
                    // from, so a filtered list still opens the product that was tapped.
                    final Product product = productListFiltered.get(getAdapterPosition());

                    // Show item selection dialog
                    final Dialog dlgAddToCart = new Dialog(context);
                    // The title feature must be requested before setContentView, otherwise the
                    // window feature request fails.
                    dlgAddToCart.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dlgAddToCart.setContentView(R.layout.layout_sale_select_product_detailed);

                    // The dialog width is 90% of the screen width in pixels; for example 1080 px
                    // gives 972 px, and the height wraps its content.
                    Integer screenWidth = (int) (XeniaMobiApp.getApplication().getResources().getDisplayMetrics().widthPixels * 0.90);
                    // setLayout is called after setContentView so the window already has its
                    // content when it is sized.
                    dlgAddToCart.getWindow().setLayout(screenWidth, WindowManager.LayoutParams.WRAP_CONTENT);

                    // The close icon is one of only three ways to dismiss the dialog, because it
                    // is made non-cancelable at the end.
                    ImageView btnSelectProductClose = (ImageView) dlgAddToCart.findViewById(R.id.imgSelectProductClose);
                    btnSelectProductClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dlgAddToCart.dismiss();
                        }
                    });

                    // These locals shadow the holder's lblProductName and lblProductCategory
                    // inside this handler; lblProductQty, lblProductPrice and layProductContainer
                    // below still refer to the row's own views.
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
                    final EditText txtProductKFCess = (EditText) dlgAddToCart.findViewById(R.id.txtProductKFCess);

                    // These containers wrap the optional input groups; their visibility is set
                    // from the company flags before any values are filled in.
                    final RelativeLayout layTaxContainer = (RelativeLayout) dlgAddToCart.findViewById(R.id.layTaxContainer);
                    final RelativeLayout layKFCess = (RelativeLayout) dlgAddToCart.findViewById(R.id.layProductKFCess);
                    final RelativeLayout layCess = (RelativeLayout) dlgAddToCart.findViewById(R.id.layProductCess);
                    final RelativeLayout layAddCess = (RelativeLayout) dlgAddToCart.findViewById(R.id.layProductAddCess);
                    // All cess rows start hidden and are shown only by the flag checks that
                    // follow, so each dialog's visibility depends only on the current flags.
                    layKFCess.setVisibility(View.GONE);
                    layCess.setVisibility(View.GONE);
                    layAddCess.setVisibility(View.GONE);
                    // The KF cess row is shown only when the setting is on.
                    if (isKFCessEnabled) {
                        layKFCess.setVisibility(View.VISIBLE);
                    }
                    // One setting controls both the cess row and the additional cess row.
                    if (isCessEnabled) {
                        layCess.setVisibility(View.VISIBLE);
                        layAddCess.setVisibility(View.VISIBLE);
                    }
                    // For composit scheme
                    if(isCompositSchemeEnabled){
                        // The composite scheme overrides the cess flags and also hides the
                        // tax-inclusive switch; the switch is only hidden, so its checked state
                        // still chooses the calculation branch below.
                        swProductPriceIncludesTax.setVisibility(View.GONE);
                        layTaxContainer.setVisibility(View.GONE);
                        layKFCess.setVisibility(View.GONE);
                        layCess.setVisibility(View.GONE);
                        layAddCess.setVisibility(View.GONE);
                    }

                    // These fields are looked up after the visibility block, but they are filled
                    // and read the same way whether their rows are visible or hidden.
                    final EditText txtProductCessPercentage = (EditText) dlgAddToCart.findViewById(R.id.txtProductCessPercentage);
                    final EditText txtProductCess = (EditText) dlgAddToCart.findViewById(R.id.txtProductCess);
                    final EditText txtProductAddCessRate = (EditText) dlgAddToCart.findViewById(R.id.txtProductAddCessRate);
                    final EditText txtProductAddCess = (EditText) dlgAddToCart.findViewById(R.id.txtProductAddCess);
                    // The delete button is shown only when the product already has a cart item.
                    final Button btnProductAddItem = (Button) dlgAddToCart.findViewById(R.id.btnProductAddItem);
                    final Button btnProductDeleteItem = (Button) dlgAddToCart.findViewById(R.id.btnProductDeleteItem);

                    // All defaults and the first calculation are skipped when product is null; the
                    // listeners below are still attached.
                    if (product != null) {
                        // Set product details
                        lblProductName.setText(product.getName());
                        lblProductCategory.setText(product.getCategoryName());
                        // A null stock shows as 0.0 after the AvailableStock prefix.
                        lblProductStock.setText(context.getResources().getString(R.string.AvailableStock) + (product.getStock() == null ? 0.0 : product.getStock()));

                        // rate starts at the callback's price and is replaced by the cart unit
                        // price when a cart item exists, so the first calculation uses the rate
                        // shown in the field.
                        Double rate = mSelectProductListCallback.getProductPrice(product);

                        // A new line starts at one unit; the cart branch below replaces this with
                        // the stored quantity.
                        txtProductQty.setText(1.0 + "");
                        txtProductRate.setText(GeneralMethods.formatNumber(context, rate));
                        // A null tax-inclusive default from the callback is treated as false, i.e.
                        // the switch starts unchecked.
                        Boolean isTaxInclusive = mSelectProductListCallback.getTaxIncl(product);
                        if (isTaxInclusive == null) {
                            swProductPriceIncludesTax.setChecked(false);
                        } else if (isTaxInclusive) {
                            swProductPriceIncludesTax.setChecked(true);
                        } else {
                            swProductPriceIncludesTax.setChecked(false);
                        }
                        // The product's output tax and discount percentages are the starting
                        // values; null leaves the field empty, and empty fields are later read as
                        // 0.0.
                        txtProductTaxPercentage.setText(product.getOutPutTax() == null ? "" : "" + product.getOutPutTax());
                        txtProductDiscPercentage.setText(product.getDiscountPerc() == null ? "" : "" + product.getDiscountPerc());
                        // KF CESS
                        if (isKFCessEnabled) {
                            // The KF cess percentage is not taken from the product: it is
                            // GeneralMethods.getKFCessPerc when the callback says the product's
                            // tax rate qualifies, and 0.0 otherwise or when the setting is off.
                            if (mSelectProductListCallback.isKFCessApplicable(product.getOutPutTax())) {
                                txtProductKFCessPercentage.setText("" + GeneralMethods.getKFCessPerc());
                            } else {
                                txtProductKFCessPercentage.setText("0.0");
                            }
                        } else {
                            txtProductKFCessPercentage.setText("0.0");
                        }

                        // Cess and add cess rate
                        if (isCessEnabled) {
                            // With cess on, the product's own cess percentage and additional cess
                            // rate are used; with it off both fields show "0.0" even though their
                            // rows are hidden.
                            txtProductCessPercentage.setText(product.getCessPerc() == null ? "" : "" + product.getCessPerc());
                            txtProductAddCessRate.setText(product.getAddCessRate() == null ? "" : "" + product.getAddCessRate());
                        } else {
                            txtProductCessPercentage.setText("0.0");
                            txtProductAddCessRate.setText("0.0");
                        }
                        // For composit scheme
                        if(isCompositSchemeEnabled){
                            // Runs after the tax and cess defaults so the composite scheme's zeros
                            // win over any product values.
                            txtProductTaxPercentage.setText("0.0");
                            txtProductKFCessPercentage.setText("0.0");
                            txtProductCessPercentage.setText("0.0");
                            txtProductAddCessRate.setText("0.0");
                        }
                        // Weighing machine reading button
                        if (product.getIsWeighingItem()) {
                            // A weighing item shows the read-weight button only when the scale
                            // setting equals IndicatorStatus.YES; the plus and minus buttons are
                            // always hidden for it, leaving the scale or typing as the ways to set
                            // its quantity.
                            if(isWeighingScaleEnabled.equals(IndicatorStatus.YES)){
                                btnProductWeightRead.setVisibility(View.VISIBLE);
                            }
                            else{
                                btnProductWeightRead.setVisibility(View.GONE);
                            }
                            // A whole-unit step does not fit a weighed quantity, so both step
                            // buttons are hidden for weighing items.
                            btnProductAdd.setVisibility(View.GONE);
                            btnProductReduce.setVisibility(View.GONE);
                        } else {
                            btnProductWeightRead.setVisibility(View.GONE);
                            btnProductAdd.setVisibility(View.VISIBLE);
                            btnProductReduce.setVisibility(View.VISIBLE);
                        }
                        // Get selected qty for this item
                        final CartItem cartItem = mSelectProductListCallback.getCartItem(product);
                        // An existing cart item replaces every product default with its stored
                        // values, so reopening the dialog shows what was saved, not the catalogue
                        // values.
                        if (cartItem != null) {
                            btnProductDeleteItem.setVisibility(View.VISIBLE);
                            txtProductQty.setText(cartItem.getItemQty() == null ? "" : "" + cartItem.getItemQty());
                            txtProductRate.setText(cartItem.getItemUnitPrice() == null ? "" : "" + cartItem.getItemUnitPrice());
                            // rate must follow the stored unit price here because the first
                            // calculation below uses this variable, not the rate field.
                            rate = cartItem.getItemUnitPrice() == null ? 0.0 : cartItem.getItemUnitPrice();
                            // A null stored tax-inclusive value is treated as unchecked, as with
                            // the callback default.
                            if (cartItem.getSalesInc() == null) {
                                swProductPriceIncludesTax.setChecked(false);
                            } else if (cartItem.getSalesInc()) {
                                swProductPriceIncludesTax.setChecked(true);
                            } else {
                                swProductPriceIncludesTax.setChecked(false);
                            }
                            // The stored tax amount is shown at once, but the calculation below
                            // overwrites it from the other stored values.
                            txtProductTaxPercentage.setText(cartItem.getOutPutTax() == null ? "" : "" + cartItem.getOutPutTax());
                            txtProductTax.setText(cartItem.getTaxAmount() == null ? "" : "" + cartItem.getTaxAmount());
                            txtProductDiscPercentage.setText(cartItem.getDiscountPerc() == null ? "" : "" + cartItem.getDiscountPerc());
                            // KF CESS
                            if (isKFCessEnabled) {
                                // The KF cess applicability is checked again against the stored
                                // tax rate, so the KF percentage always follows the current rule,
                                // not a stored percentage.
                                if (mSelectProductListCallback.isKFCessApplicable(cartItem.getOutPutTax())) {
                                    txtProductKFCessPercentage.setText("" + GeneralMethods.getKFCessPerc());
                                } else {
                                    txtProductKFCessPercentage.setText("0.0");
                                }
                            } else {
                                txtProductKFCessPercentage.setText("0.0");
                            }
                            // Cess and add cess rate
                            if (isCessEnabled) {
                                txtProductCessPercentage.setText(cartItem.getCessPerc() == null ? "" : "" + cartItem.getCessPerc());
                                txtProductAddCessRate.setText(cartItem.getAddCessRate() == null ? "" : "" + cartItem.getAddCessRate());
                            } else {
                                txtProductCessPercentage.setText("0.0");
                                txtProductAddCessRate.setText("0.0");
                            }
                            // For composit scheme
                            if(isCompositSchemeEnabled){
                                // The composite scheme zeros are applied again after the cart
                                // values for the same reason as above: they must be the last
                                // values written.
                                txtProductTaxPercentage.setText("0.0");
                                txtProductKFCessPercentage.setText("0.0");
                                txtProductCessPercentage.setText("0.0");
                                txtProductAddCessRate.setText("0.0");
                            }
                        } else {
                            // Without a cart item there is nothing to delete, so the delete button
                            // stays hidden.
                            btnProductDeleteItem.setVisibility(View.GONE);
                        }

                        // Percentages are read back from the fields just filled, so the first
                        // calculation uses exactly what the user sees; an empty field becomes
                        // "0.0" before parsing.
                        Double discountPercentage = GeneralMethods.getDoubleFromString(txtProductDiscPercentage.getText().toString() == null ? "0.0" : (txtProductDiscPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductDiscPercentage.getText().toString());
                        Double taxPercentage = GeneralMethods.getDoubleFromString(txtProductTaxPercentage.getText().toString() == null ? "0.0" : (txtProductTaxPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductTaxPercentage.getText().toString());
                        Double kfCessPercentageVal = GeneralMethods.getDoubleFromString(txtProductKFCessPercentage.getText().toString() == null ? "0.0" : (txtProductKFCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductKFCessPercentage.getText().toString());
                        Double cessPercentageVal = GeneralMethods.getDoubleFromString(txtProductCessPercentage.getText().toString() == null ? "0.0" : (txtProductCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductCessPercentage.getText().toString());
                        Double addCessRateVal = GeneralMethods.getDoubleFromString(txtProductAddCessRate.getText().toString() == null ? "0.0" : (txtProductAddCessRate.getText().toString().isEmpty()) ? "0.0" : txtProductAddCessRate.getText().toString());

                        // Initial amounts are calculated for the quantity and rate shown: one unit at
                        // the product price, or the cart item's own.
                        Double prodQty = cartItem == null ? 1.0 : (cartItem.getItemQty() == null ? 0.0 : cartItem.getItemQty());
                        // The additional cess is a fixed amount per unit, not a percentage.
                        // Example: quantity 2.0 at a rate of 1.5 gives 3.0.
                        Double addCess = prodQty * addCessRateVal;
                        Double amount;
                        Double discount;
                        Double netAmount;
                        Double taxAmount;
                        // Check price includes tax
                        if (swProductPriceIncludesTax.isChecked()) {
                            // With a tax-inclusive price the additional cess is taken off the line
                            // total first. Example: 2 units at 59.0 with an additional cess of 3.0
                            // leaves 115.0 for the base-price step.
                            Double itemPriceExcludingAddCess = (prodQty * rate) - addCess;
                            // Tax, KF cess and cess percentages are added into one rate for the
                            // base-price step. Example: 18 + 1 + 0 gives 19.
                            Double totaltaxperc = taxPercentage + kfCessPercentageVal + cessPercentageVal;
                            // The base amount comes from GeneralMethods.getBasePrice for the price
                            // without the additional cess and the combined rate, and discount and
                            // tax are then worked from that amount, not from the entered price.
                            amount = GeneralMethods.getBasePrice(context, itemPriceExcludingAddCess, totaltaxperc, true);
                            discount = GeneralMethods.getDiscountAmount(context, amount, discountPercentage);
                            // The net amount is the base less the discount; tax, KF cess and cess
                            // are all computed from this net value.
                            netAmount = amount - discount;
                            // Only the tax percentage is passed here; KF cess and cess are
                            // computed separately from the same net amount.
                            taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPercentage, false);
                        } else {
                            // With a tax-exclusive price the gross amount is simply quantity times
                            // rate. Example: 2 × 50.0 gives 100.0 before discount.
                            amount = (prodQty * rate);
                            discount = GeneralMethods.getDiscountAmount(context, amount, discountPercentage);
                            netAmount = amount - discount;
                            taxAmount = GeneralMethods.getTaxAmount(context, netAmount, taxPercentage, false);
                        }

                        // KF cess and cess both use the discounted net amount, so a larger
                        // discount lowers them as well.
                        Double kfCess = GeneralMethods.getKFCess(context, netAmount, kfCessPercentageVal);
                        Double cess = GeneralMethods.getCessAmount(context, netAmount, cessPercentageVal);

                        // Only the amount fields are written here; the percentage fields keep what
                        // was loaded, so the user sees consistent pairs.
                        txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                        txtProductDisc.setText(GeneralMethods.formatNumber(context, discount));
                        txtProductKFCess.setText(GeneralMethods.formatNumber(context, kfCess));
                        txtProductCess.setText(GeneralMethods.formatNumber(context, cess));
                        txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCess));
                    }

                    // Add button click event
                    btnProductAdd.setOnClickListener(new View.OnClickListener() {
                        // Adds one unit and recalculates right away; this is needed because the
                        // quantity field's own watcher ignores changes made while it lacks focus.
                        // Example: "2.0" becomes "3.0", and an empty field becomes "1.0".
                        @Override
                        public void onClick(View v) {
                            Double prodQty = GeneralMethods.getDoubleFromString(txtProductQty.getText().toString().isEmpty() ? "0.0" : txtProductQty.getText().toString());
                            // The step is exactly one unit, regardless of any fractional part.
                            // Example: 1.5 becomes 2.5.
                            prodQty=prodQty+1;
                            txtProductQty.setText(prodQty.toString());
                            Double prodDisc = GeneralMethods.getDoubleFromString(txtProductDiscPercentage.getText().toString() == null ? "0.0" : (txtProductDiscPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductDiscPercentage.getText().toString());
                            // The quantity is read back from the field just set, so the
                            // calculation uses the same text the user sees.
                            Double prodQnty = GeneralMethods.getDoubleFromString(txtProductQty.getText().toString() == null ? "0.0" : (txtProductQty.getText().toString().isEmpty()) ? "0.0" : txtProductQty.getText().toString());
                            Double prodRate = GeneralMethods.getDoubleFromString(txtProductRate.getText().toString() == null ? "0.0" : txtProductRate.getText().toString().isEmpty() ? "0.0" : txtProductRate.getText().toString());
                            Double prodTaxPerc = GeneralMethods.getDoubleFromString(txtProductTaxPercentage.getText().toString() == null ? "0.0" : (txtProductTaxPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductTaxPercentage.getText().toString());
                            Double prodKFCessPerc = GeneralMethods.getDoubleFromString(txtProductKFCessPercentage.getText().toString() == null ? "0.0" : (txtProductKFCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductKFCessPercentage.getText().toString());
                            Double prodCessPerc = GeneralMethods.getDoubleFromString(txtProductCessPercentage.getText().toString() == null ? "0.0" : (txtProductCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductCessPercentage.getText().toString());
                            Double prodAddCessRate = GeneralMethods.getDoubleFromString(txtProductAddCessRate.getText().toString() == null ? "0.0" : (txtProductAddCessRate.getText().toString().isEmpty()) ? "0.0" : txtProductAddCessRate.getText().toString());

                            // From here the step repeats the dialog's amount calculation:
                            // additional cess per unit, the inclusive or exclusive branch chosen
                            // by the switch, then KF cess and cess on the net amount.
                            Double addCess = prodQnty * prodAddCessRate;
                            Double amount;
                            Double discount;
                            Double netAmount;
                            Double taxAmount;
                            // Check price includes tax
                            if (swProductPriceIncludesTax.isChecked()) {
                                Double itemPriceExcludingAddCess = (prodQnty * prodRate) - addCess;
                                Double totaltaxperc = prodTaxPerc + prodKFCessPerc + prodCessPerc;
                                amount = GeneralMethods.getBasePrice(context, itemPriceExcludingAddCess, totaltaxperc, true);
                                discount = GeneralMethods.getDiscountAmount(context, amount, prodDisc);
                                netAmount = amount - discount;
                                taxAmount = GeneralMethods.getTaxAmount(context, netAmount, prodTaxPerc, false);
                            } else {
                                amount = (prodQnty * prodRate);
                                discount = GeneralMethods.getDiscountAmount(context, amount, prodDisc);
                                netAmount = amount - discount;
                                taxAmount = GeneralMethods.getTaxAmount(context, netAmount, prodTaxPerc, false);
                            }

                            Double kfCess = GeneralMethods.getKFCess(context, netAmount, prodKFCessPerc);
                            Double cess = GeneralMethods.getCessAmount(context, netAmount, prodCessPerc);

                            // Setting the amount fields fires their watchers, which return early
                            // because those fields do not have focus; this keeps the discount
                            // amount watcher from rewriting the percentage.
                            txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                            txtProductDisc.setText(GeneralMethods.formatNumber(context, discount));

                            txtProductKFCess.setText(GeneralMethods.formatNumber(context, kfCess));
                            txtProductCess.setText(GeneralMethods.formatNumber(context, cess));
                            txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCess));
                        }


                    });
                    // Reduce button event
                    btnProductReduce.setOnClickListener(new View.OnClickListener() {
                        // Takes one unit off and recalculates, mirroring the add button.
                        @Override
                        public void onClick(View v) {
                            Double prodQty = GeneralMethods.getDoubleFromString(txtProductQty.getText().toString().isEmpty() ? "0.0" : txtProductQty.getText().toString());
                            // A quantity of zero or below is not decremented, but the amounts are
                            // still recalculated from the current field values. Example: 3.0
                            // becomes 2.0, while 0.0 stays 0.0.
                            if (prodQty > 0) {
                                prodQty=prodQty-1;
                                txtProductQty.setText(prodQty.toString());
                            }

                            Double prodDisc = GeneralMethods.getDoubleFromString(txtProductDiscPercentage.getText().toString() == null ? "0.0" : (txtProductDiscPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductDiscPercentage.getText().toString());
                            Double prodQnty = GeneralMethods.getDoubleFromString(txtProductQty.getText().toString() == null ? "0.0" : (txtProductQty.getText().toString().isEmpty()) ? "0.0" : txtProductQty.getText().toString());
                            Double prodRate = GeneralMethods.getDoubleFromString(txtProductRate.getText().toString() == null ? "0.0" : txtProductRate.getText().toString().isEmpty() ? "0.0" : txtProductRate.getText().toString());
                            Double prodTaxPerc = GeneralMethods.getDoubleFromString(txtProductTaxPercentage.getText().toString() == null ? "0.0" : (txtProductTaxPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductTaxPercentage.getText().toString());
                            Double prodKFCessPerc = GeneralMethods.getDoubleFromString(txtProductKFCessPercentage.getText().toString() == null ? "0.0" : (txtProductKFCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductKFCessPercentage.getText().toString());
                            Double prodCessPerc = GeneralMethods.getDoubleFromString(txtProductCessPercentage.getText().toString() == null ? "0.0" : (txtProductCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductCessPercentage.getText().toString());
                            Double prodAddCessRate = GeneralMethods.getDoubleFromString(txtProductAddCessRate.getText().toString() == null ? "0.0" : (txtProductAddCessRate.getText().toString().isEmpty()) ? "0.0" : txtProductAddCessRate.getText().toString());

                            Double addCess = prodQnty * prodAddCessRate;
                            Double amount;
                            Double discount;
                            Double netAmount;
                            Double taxAmount;
                            // Check price includes tax
                            if (swProductPriceIncludesTax.isChecked()) {
                                Double itemPriceExcludingAddCess = (prodQnty * prodRate) - addCess;
                                Double totaltaxperc = prodTaxPerc + prodKFCessPerc + prodCessPerc;
                                amount = GeneralMethods.getBasePrice(context, itemPriceExcludingAddCess, totaltaxperc, true);
                                discount = GeneralMethods.getDiscountAmount(context, amount, prodDisc);
                                netAmount = amount - discount;
                                taxAmount = GeneralMethods.getTaxAmount(context, netAmount, prodTaxPerc, false);
                            } else {
                                amount = (prodQnty * prodRate);
                                discount = GeneralMethods.getDiscountAmount(context, amount, prodDisc);
                                netAmount = amount - discount;
                                taxAmount = GeneralMethods.getTaxAmount(context, netAmount, prodTaxPerc, false);
                            }

                            Double kfCess = GeneralMethods.getKFCess(context, netAmount, prodKFCessPerc);
                            Double cess = GeneralMethods.getCessAmount(context, netAmount, prodCessPerc);

                            txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                            txtProductDisc.setText(GeneralMethods.formatNumber(context, discount));

                            txtProductKFCess.setText(GeneralMethods.formatNumber(context, kfCess));
                            txtProductCess.setText(GeneralMethods.formatNumber(context, cess));
                            txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCess));
                        }
                    });

                    // Quantity change event
                    txtProductQty.addTextChangedListener(new TextWatcher() {

                        // Recalculates the amounts while the user types a quantity.
                        @Override
                        public void afterTextChanged(Editable s) {
                            // The focus check separates typing from code: the add, reduce and
                            // scale handlers and the dialog setup also write this field and do
                            // their own recalculation, so this watcher skips them.
                            if (!txtProductQty.hasFocus()) return;

                            Double prodDisc = GeneralMethods.getDoubleFromString(txtProductDiscPercentage.getText().toString() == null ? "0.0" : (txtProductDiscPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductDiscPercentage.getText().toString());
                            Double prodQnty = GeneralMethods.getDoubleFromString(txtProductQty.getText().toString() == null ? "0.0" : (txtProductQty.getText().toString().isEmpty()) ? "0.0" : txtProductQty.getText().toString());
                            Double prodRate = GeneralMethods.getDoubleFromString(txtProductRate.getText().toString() == null ? "0.0" : (txtProductRate.getText().toString().isEmpty()) ? "0.0" : txtProductRate.getText().toString());
                            Double prodTaxPerc = GeneralMethods.getDoubleFromString(txtProductTaxPercentage.getText().toString() == null ? "0.0" : (txtProductTaxPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductTaxPercentage.getText().toString());
                            Double prodKFCessPerc = GeneralMethods.getDoubleFromString(txtProductKFCessPercentage.getText().toString() == null ? "0.0" : (txtProductKFCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductKFCessPercentage.getText().toString());
                            Double prodCessPerc = GeneralMethods.getDoubleFromString(txtProductCessPercentage.getText().toString() == null ? "0.0" : (txtProductCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductCessPercentage.getText().toString());
                            Double prodAddCessRate = GeneralMethods.getDoubleFromString(txtProductAddCessRate.getText().toString() == null ? "0.0" : (txtProductAddCessRate.getText().toString().isEmpty()) ? "0.0" : txtProductAddCessRate.getText().toString());

                            Double addCess = prodQnty * prodAddCessRate;
                            Double amount;
                            Double discount;
                            Double netAmount;
                            Double taxAmount;
                            // Check price includes tax
                            if (swProductPriceIncludesTax.isChecked()) {
                                Double itemPriceExcludingAddCess = (prodQnty * prodRate) - addCess;
                                Double totaltaxperc = prodTaxPerc + prodKFCessPerc + prodCessPerc;
                                amount = GeneralMethods.getBasePrice(context, itemPriceExcludingAddCess, totaltaxperc, true);
                                discount = GeneralMethods.getDiscountAmount(context, amount, prodDisc);
                                netAmount = amount - discount;
                                taxAmount = GeneralMethods.getTaxAmount(context, netAmount, prodTaxPerc, false);
                            } else {
                                amount = (prodQnty * prodRate);
                                discount = GeneralMethods.getDiscountAmount(context, amount, prodDisc);
                                netAmount = amount - discount;
                                taxAmount = GeneralMethods.getTaxAmount(context, netAmount, prodTaxPerc, false);
                            }

                            Double kfCess = GeneralMethods.getKFCess(context, netAmount, prodKFCessPerc);
                            Double cess = GeneralMethods.getCessAmount(context, netAmount, prodCessPerc);

                            txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                            txtProductDisc.setText(GeneralMethods.formatNumber(context, discount));

                            txtProductKFCess.setText(GeneralMethods.formatNumber(context, kfCess));
                            txtProductCess.setText(GeneralMethods.formatNumber(context, cess));
                            txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCess));
                        }

                        public void beforeTextChanged(CharSequence s, int start,
                                                      int count, int after) {
                        }

                        public void onTextChanged(CharSequence s, int start,
                                                  int before, int count) {
                        }
                    });

                    // Rate change event
                    txtProductRate.addTextChangedListener(new TextWatcher() {

                        // Recalculates the amounts as the rate is typed; the same focus check
                        // ignores the rate set while the dialog is filled in.
                        @Override
                        public void afterTextChanged(Editable s) {
                            // Without this check, writing the stored rate while opening the dialog
                            // would recalculate against fields that are not yet filled in.
                            if (!txtProductRate.hasFocus()) return;

                            Double prodDisc = GeneralMethods.getDoubleFromString(txtProductDiscPercentage.getText().toString() == null ? "0.0" : (txtProductDiscPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductDiscPercentage.getText().toString());
                            Double prodQnty = GeneralMethods.getDoubleFromString(txtProductQty.getText().toString() == null ? "0.0" : (txtProductQty.getText().toString().isEmpty()) ? "0.0" : txtProductQty.getText().toString());
                            Double prodRate = GeneralMethods.getDoubleFromString(txtProductRate.getText().toString() == null ? "0.0" : (txtProductRate.getText().toString().isEmpty()) ? "0.0" : txtProductRate.getText().toString());
                            Double prodTaxPerc = GeneralMethods.getDoubleFromString(txtProductTaxPercentage.getText().toString() == null ? "0.0" : (txtProductTaxPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductTaxPercentage.getText().toString());
                            Double prodKFCessPerc = GeneralMethods.getDoubleFromString(txtProductKFCessPercentage.getText().toString() == null ? "0.0" : (txtProductKFCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductKFCessPercentage.getText().toString());
                            Double prodCessPerc = GeneralMethods.getDoubleFromString(txtProductCessPercentage.getText().toString() == null ? "0.0" : (txtProductCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductCessPercentage.getText().toString());
                            Double prodAddCessRate = GeneralMethods.getDoubleFromString(txtProductAddCessRate.getText().toString() == null ? "0.0" : (txtProductAddCessRate.getText().toString().isEmpty()) ? "0.0" : txtProductAddCessRate.getText().toString());

                            Double addCess = prodQnty * prodAddCessRate;
                            Double amount;
                            Double discount;
                            Double netAmount;
                            Double taxAmount;
                            // Check price includes tax
                            if (swProductPriceIncludesTax.isChecked()) {
                                Double itemPriceExcludingAddCess = (prodQnty * prodRate) - addCess;
                                Double totaltaxperc = prodTaxPerc + prodKFCessPerc + prodCessPerc;
                                amount = GeneralMethods.getBasePrice(context, itemPriceExcludingAddCess, totaltaxperc, true);
                                discount = GeneralMethods.getDiscountAmount(context, amount, prodDisc);
                                netAmount = amount - discount;
                                taxAmount = GeneralMethods.getTaxAmount(context, netAmount, prodTaxPerc, false);
                            } else {
                                amount = (prodQnty * prodRate);
                                discount = GeneralMethods.getDiscountAmount(context, amount, prodDisc);
                                netAmount = amount - discount;
                                taxAmount = GeneralMethods.getTaxAmount(context, netAmount, prodTaxPerc, false);
                            }

                            Double kfCess = GeneralMethods.getKFCess(context, netAmount, prodKFCessPerc);
                            Double cess = GeneralMethods.getCessAmount(context, netAmount, prodCessPerc);

                            txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                            txtProductDisc.setText(GeneralMethods.formatNumber(context, discount));
                            txtProductKFCess.setText(GeneralMethods.formatNumber(context, kfCess));
                            txtProductCess.setText(GeneralMethods.formatNumber(context, cess));
                            txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCess));
                        }

                        public void beforeTextChanged(CharSequence s, int start,
                                                      int count, int after) {
                        }

                        public void onTextChanged(CharSequence s, int start,
                                                  int before, int count) {
                        }
                    });

                    // Tax percentage change event
                    txtProductTaxPercentage.addTextChangedListener(new TextWatcher() {

                        // A typed tax percentage can change whether KF cess applies, so this
                        // watcher updates the KF cess percentage before it recalculates.
                        @Override
                        public void afterTextChanged(Editable s) {
                            // Only user edits pass; the defaults and composite scheme zeros
                            // written in code return here.
                            if (!txtProductTaxPercentage.hasFocus()) return;

                            Double prodDisc = GeneralMethods.getDoubleFromString(txtProductDiscPercentage.getText().toString() == null ? "0.0" : (txtProductDiscPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductDiscPercentage.getText().toString());
                            Double prodQnty = GeneralMethods.getDoubleFromString(txtProductQty.getText().toString() == null ? "0.0" : (txtProductQty.getText().toString().isEmpty()) ? "0.0" : txtProductQty.getText().toString());
                            Double prodRate = GeneralMethods.getDoubleFromString(txtProductRate.getText().toString() == null ? "0.0" : (txtProductRate.getText().toString().isEmpty()) ? "0.0" : txtProductRate.getText().toString());
                            Double prodTaxPerc = GeneralMethods.getDoubleFromString(txtProductTaxPercentage.getText().toString() == null ? "0.0" : (txtProductTaxPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductTaxPercentage.getText().toString());
                            // This runs before the KF percentage is read below, so the calculation
                            // uses the percentage that fits the new tax rate; with the setting off
                            // it is forced to 0.0.
                            if (isKFCessEnabled) {
                                if (mSelectProductListCallback.isKFCessApplicable(prodTaxPerc)) {
                                    txtProductKFCessPercentage.setText("" + GeneralMethods.getKFCessPerc());
                                } else {
                                    txtProductKFCessPercentage.setText("0.0");
                                }
                            } else {
                                txtProductKFCessPercentage.setText("0.0");
                            }

                            // The KF cess field is read only after the block above has written it;
                            // reading it earlier would use the percentage that fitted the old tax
                            // rate.
                            Double prodKFCessPerc = GeneralMethods.getDoubleFromString(txtProductKFCessPercentage.getText().toString() == null ? "0.0" : (txtProductKFCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductKFCessPercentage.getText().toString());
                            Double prodCessPerc = GeneralMethods.getDoubleFromString(txtProductCessPercentage.getText().toString() == null ? "0.0" : (txtProductCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductCessPercentage.getText().toString());
                            Double prodAddCessRate = GeneralMethods.getDoubleFromString(txtProductAddCessRate.getText().toString() == null ? "0.0" : (txtProductAddCessRate.getText().toString().isEmpty()) ? "0.0" : txtProductAddCessRate.getText().toString());

                            Double addCess = prodQnty * prodAddCessRate;
                            Double amount;
                            Double discount;
                            Double netAmount;
                            Double taxAmount;
                            // Check price includes tax
                            if (swProductPriceIncludesTax.isChecked()) {
                                Double itemPriceExcludingAddCess = (prodQnty * prodRate) - addCess;
                                Double totaltaxperc = prodTaxPerc + prodKFCessPerc + prodCessPerc;
                                amount = GeneralMethods.getBasePrice(context, itemPriceExcludingAddCess, totaltaxperc, true);
                                discount = GeneralMethods.getDiscountAmount(context, amount, prodDisc);
                                netAmount = amount - discount;
                                taxAmount = GeneralMethods.getTaxAmount(context, netAmount, prodTaxPerc, false);
                            } else {
                                amount = (prodQnty * prodRate);
                                discount = GeneralMethods.getDiscountAmount(context, amount, prodDisc);
                                netAmount = amount - discount;
                                taxAmount = GeneralMethods.getTaxAmount(context, netAmount, prodTaxPerc, false);
                            }

                            Double kfCess = GeneralMethods.getKFCess(context, netAmount, prodKFCessPerc);
                            Double cess = GeneralMethods.getCessAmount(context, netAmount, prodCessPerc);

                            txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                            txtProductDisc.setText(GeneralMethods.formatNumber(context, discount));
                            txtProductKFCess.setText(GeneralMethods.formatNumber(context, kfCess));
                            txtProductCess.setText(GeneralMethods.formatNumber(context, cess));
                            txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCess));
                        }

                        public void beforeTextChanged(CharSequence s, int start,
                                                      int count, int after) {
                        }

                        public void onTextChanged(CharSequence s, int start,
                                                  int before, int count) {
                        }
                    });

                    // Disc percentage change event
                    txtProductDiscPercentage.addTextChangedListener(new TextWatcher() {

                        // Recalculates the discount amount and everything after it when the
                        // discount percentage is typed.
                        @Override
                        public void afterTextChanged(Editable s) {
                            // The discount amount watcher writes this field; the focus check stops
                            // that write from recalculating here and overwriting the amount the
                            // user just typed.
                            if (!txtProductDiscPercentage.hasFocus()) return;

                            Double prodDisc = GeneralMethods.getDoubleFromString(txtProductDiscPercentage.getText().toString() == null ? "0.0" : (txtProductDiscPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductDiscPercentage.getText().toString());
                            Double prodQnty = GeneralMethods.getDoubleFromString(txtProductQty.getText().toString() == null ? "0.0" : (txtProductQty.getText().toString().isEmpty()) ? "0.0" : txtProductQty.getText().toString());
                            Double prodRate = GeneralMethods.getDoubleFromString(txtProductRate.getText().toString() == null ? "0.0" : (txtProductRate.getText().toString().isEmpty()) ? "0.0" : txtProductRate.getText().toString());
                            Double prodTaxPerc = GeneralMethods.getDoubleFromString(txtProductTaxPercentage.getText().toString() == null ? "0.0" : (txtProductTaxPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductTaxPercentage.getText().toString());
                            Double prodKFCessPerc = GeneralMethods.getDoubleFromString(txtProductKFCessPercentage.getText().toString() == null ? "0.0" : (txtProductKFCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductKFCessPercentage.getText().toString());
                            Double prodCessPerc = GeneralMethods.getDoubleFromString(txtProductCessPercentage.getText().toString() == null ? "0.0" : (txtProductCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductCessPercentage.getText().toString());
                            Double prodAddCessRate = GeneralMethods.getDoubleFromString(txtProductAddCessRate.getText().toString() == null ? "0.0" : (txtProductAddCessRate.getText().toString().isEmpty()) ? "0.0" : txtProductAddCessRate.getText().toString());

                            Double addCess = prodQnty * prodAddCessRate;
                            Double amount;
                            Double discount;
                            Double netAmount;
                            Double taxAmount;
                            // Check price includes tax
                            if (swProductPriceIncludesTax.isChecked()) {
                                Double itemPriceExcludingAddCess = (prodQnty * prodRate) - addCess;
                                Double totaltaxperc = prodTaxPerc + prodKFCessPerc + prodCessPerc;
                                amount = GeneralMethods.getBasePrice(context, itemPriceExcludingAddCess, totaltaxperc, true);
                                discount = GeneralMethods.getDiscountAmount(context, amount, prodDisc);
                                netAmount = amount - discount;
                                taxAmount = GeneralMethods.getTaxAmount(context, netAmount, prodTaxPerc, false);
                            } else {
                                amount = (prodQnty * prodRate);
                                discount = GeneralMethods.getDiscountAmount(context, amount, prodDisc);
                                netAmount = amount - discount;
                                taxAmount = GeneralMethods.getTaxAmount(context, netAmount, prodTaxPerc, false);
                            }

                            Double kfCess = GeneralMethods.getKFCess(context, netAmount, prodKFCessPerc);
                            Double cess = GeneralMethods.getCessAmount(context, netAmount, prodCessPerc);

                            txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                            txtProductDisc.setText(GeneralMethods.formatNumber(context, discount));
                            txtProductKFCess.setText(GeneralMethods.formatNumber(context, kfCess));
                            txtProductCess.setText(GeneralMethods.formatNumber(context, cess));
                            txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCess));
                        }

                        public void beforeTextChanged(CharSequence s, int start,
                                                      int count, int after) {
                        }

                        public void onTextChanged(CharSequence s, int start,
                                                  int before, int count) {
                        }
                    });

                    // Discount amount change event, updates the discount percentage
                    txtProductDisc.addTextChangedListener(new TextWatcher() {

                        // This watcher works the other way round from the rest: the user types a
                        // discount amount, the percentage is derived from it, and the net amount
                        // uses the typed amount directly.
                        @Override
                        public void afterTextChanged(Editable s) {
                            // Percentage and amount fields write each other, and only the focused
                            // one may react, which keeps the two watchers from triggering each
                            // other endlessly.
                            if (!txtProductDisc.hasFocus()) return;
                            // The typed text is parsed as a money amount straight from the
                            // Editable.
                            Double prodDisc = GeneralMethods.getDoubleFromString(s.toString());
                            Double prodQnty = GeneralMethods.getDoubleFromString(txtProductQty.getText().toString() == null ? "0.0" : (txtProductQty.getText().toString().isEmpty()) ? "0.0" : txtProductQty.getText().toString());
                            Double prodRate = GeneralMethods.getDoubleFromString(txtProductRate.getText().toString() == null ? "0.0" : (txtProductRate.getText().toString().isEmpty()) ? "0.0" : txtProductRate.getText().toString());
                            Double prodTaxPerc = GeneralMethods.getDoubleFromString(txtProductTaxPercentage.getText().toString() == null ? "0.0" : (txtProductTaxPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductTaxPercentage.getText().toString());
                            Double prodKFCessPerc = GeneralMethods.getDoubleFromString(txtProductKFCessPercentage.getText().toString() == null ? "0.0" : (txtProductKFCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductKFCessPercentage.getText().toString());
                            Double prodCessPerc = GeneralMethods.getDoubleFromString(txtProductCessPercentage.getText().toString() == null ? "0.0" : (txtProductCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductCessPercentage.getText().toString());
                            Double prodAddCessRate = GeneralMethods.getDoubleFromString(txtProductAddCessRate.getText().toString() == null ? "0.0" : (txtProductAddCessRate.getText().toString().isEmpty()) ? "0.0" : txtProductAddCessRate.getText().toString());

                            Double addCess = (prodQnty * prodAddCessRate);
                            Double amount;
                            Double discount;
                            Double netAmount;
                            Double taxAmount;
                            // Check price includes tax
                            if (swProductPriceIncludesTax.isChecked()) {
                                Double itemPriceExcludingAddCess = (prodQnty * prodRate) - addCess;
                                Double totaltaxperc = prodTaxPerc + prodKFCessPerc + prodCessPerc;
                                amount = GeneralMethods.getBasePrice(context, itemPriceExcludingAddCess, totaltaxperc, true);
                                // The percentage is the typed amount over the base amount.
                                // Example: a discount of 10.0 on a base of 200.0 gives 10 × 100 /
                                // 200 = 5.0.
                                discount=prodDisc*100/amount;
                                // The net amount subtracts the typed amount itself, not a value
                                // recomputed from the rounded percentage. Example: 200.0 − 10.0 =
                                // 190.0.
                                netAmount = amount - prodDisc;
                                taxAmount = GeneralMethods.getTaxAmount(context, netAmount, prodTaxPerc, false);
                            } else {
                                amount = (prodQnty * prodRate);
                                // Same percentage formula on the tax-exclusive gross amount.
                                // Example: 3 × 40.0 = 120.0, and a discount of 6.0 gives 5.0%.
                                discount=prodDisc*100/amount;
                                netAmount = amount - prodDisc;
                                taxAmount = GeneralMethods.getTaxAmount(context, netAmount, prodTaxPerc, false);
                            }

                            Double kfCess = GeneralMethods.getKFCess(context, netAmount, prodKFCessPerc);
                            Double cess = GeneralMethods.getCessAmount(context, netAmount, prodCessPerc);

                            txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                            // The derived percentage goes into the percentage field while the
                            // discount amount field keeps the typed text; the percentage watcher
                            // ignores this because its field lacks focus.
                            txtProductDiscPercentage.setText(GeneralMethods.formatNumber(context, discount));
                            txtProductKFCess.setText(GeneralMethods.formatNumber(context, kfCess));
                            txtProductCess.setText(GeneralMethods.formatNumber(context, cess));
                            txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCess));
                        }

                        public void beforeTextChanged(CharSequence s, int start,
                                                      int count, int after) {
                        }

                        public void onTextChanged(CharSequence s, int start,
                                                  int before, int count) {
                        }
                    });

                    // Add item to cart
                    btnProductAddItem.setOnClickListener(new View.OnClickListener() {
                        // Reads every field again, repeats the calculation with the cess rules
                        // applied, builds a CartItem and passes it to the callback; the row and
                        // dialog change only if the save succeeds.
                        @Override
                        public void onClick(View v) {
                            Double prodDisc = GeneralMethods.getDoubleFromString(txtProductDiscPercentage.getText().toString() == null ? "0.0" : (txtProductDiscPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductDiscPercentage.getText().toString());
                            Double prodQnty = GeneralMethods.getDoubleFromString(txtProductQty.getText().toString() == null ? "0.0" : (txtProductQty.getText().toString().isEmpty()) ? "0.0" : txtProductQty.getText().toString());
                            Double prodRate = GeneralMethods.getDoubleFromString(txtProductRate.getText().toString() == null ? "0.0" : (txtProductRate.getText().toString().isEmpty()) ? "0.0" : txtProductRate.getText().toString());
                            Double prodTaxPerc = GeneralMethods.getDoubleFromString(txtProductTaxPercentage.getText().toString() == null ? "0.0" : (txtProductTaxPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductTaxPercentage.getText().toString());
                            Double prodKFCessPerc = GeneralMethods.getDoubleFromString(txtProductKFCessPercentage.getText().toString() == null ? "0.0" : (txtProductKFCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductKFCessPercentage.getText().toString());
                            Double prodCessPerc = GeneralMethods.getDoubleFromString(txtProductCessPercentage.getText().toString() == null ? "0.0" : (txtProductCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductCessPercentage.getText().toString());
                            Double prodAddCessRate = GeneralMethods.getDoubleFromString(txtProductAddCessRate.getText().toString() == null ? "0.0" : (txtProductAddCessRate.getText().toString().isEmpty()) ? "0.0" : txtProductAddCessRate.getText().toString());

                            // A zero or negative quantity shows the InvalidQnty toast and leaves
                            // the dialog open for correction.
                            if (prodQnty <= 0) {
                                ToastUtil.show(context, context.getResources().getString(R.string.InvalidQnty));
                                return;
                            }
                            // The cess amounts start at zero and are filled only when their
                            // settings allow, so a disabled cess adds nothing to the total.
                            Double kfCess = 0.0;
                            Double cess = 0.0;
                            Double addCess = 0.0;
                            // The additional cess is taken out before the inclusive calculation
                            // only when cess is on; with it off the whole inclusive price goes
                            // into the base-price step.
                            if (isCessEnabled) {
                                addCess = prodQnty * prodAddCessRate;
                            }

                            Double amount;
                            Double discount;
                            Double netAmount;
                            Double taxAmount;
                            // Check price includes tax
                            if (swProductPriceIncludesTax.isChecked()) {
                                // Same inclusive and exclusive branches as the live preview, so
                                // the saved amounts match the ones shown before saving.
                                Double itemPriceExcludingAddCess = (prodQnty * prodRate) - addCess;
                                Double totaltaxperc = prodTaxPerc + prodKFCessPerc + prodCessPerc;
                                amount = GeneralMethods.getBasePrice(context, itemPriceExcludingAddCess, totaltaxperc, true);
                                discount = GeneralMethods.getDiscountAmount(context, amount, prodDisc);
                                netAmount = amount - discount;
                                taxAmount = GeneralMethods.getTaxAmount(context, netAmount, prodTaxPerc, false);
                            } else {
                                amount = (prodQnty * prodRate);
                                discount = GeneralMethods.getDiscountAmount(context, amount, prodDisc);
                                netAmount = amount - discount;
                                taxAmount = GeneralMethods.getTaxAmount(context, netAmount, prodTaxPerc, false);
                            }

                            // The switch state is saved with the item so reopening the dialog
                            // restores the same calculation branch.
                            Boolean isSalesInc = swProductPriceIncludesTax.isChecked();
                            // A new CartItem is built on each save with the product's identity
                            // fields; whether it replaces an existing entry is up to the callback.
                            CartItem cartItem = new CartItem();
                            cartItem.setItemUid(product.getUid());
                            cartItem.setItemCode(product.getCode());
                            cartItem.setItemName(product.getName());
                            cartItem.setCategoryUid(product.getCategoryUid());
                            cartItem.setCategoryName(product.getCategoryName());
                            cartItem.setProduct(product);
                            cartItem.setItemQty(prodQnty);
                            cartItem.setItemUnitPrice(prodRate);
                            // Money amounts are stored rounded with roundToMoneyFormat, while the
                            // quantity, rate and percentages are stored as typed.
                            cartItem.setGrossAmount(GeneralMethods.roundToMoneyFormat(context,amount));
                            cartItem.setDiscountPerc(prodDisc);
                            cartItem.setDiscount(GeneralMethods.roundToMoneyFormat(context,discount));
                            cartItem.setOutPutTax(prodTaxPerc);
                            cartItem.setNetAmount(GeneralMethods.roundToMoneyFormat(context,netAmount));
                            // The net amount is stored either as taxable or as exempt, never both.
                            // Example: 18% tax with a net of 100.0 gives taxable 100.0 and exempt
                            // 0.0; 0% gives taxable 0.0 and exempt 100.0.
                            if (prodTaxPerc > 0) {
                                cartItem.setTaxableAmount(GeneralMethods.roundToMoneyFormat(context,netAmount));
                                cartItem.setExempted(GeneralMethods.roundToMoneyFormat(context,0.0));
                            } else {
                                cartItem.setTaxableAmount(GeneralMethods.roundToMoneyFormat(context,0.0));
                                cartItem.setExempted(GeneralMethods.roundToMoneyFormat(context,netAmount));
                            }

                            cartItem.setSalesInc(isSalesInc);
                            // The output tax is set a second time with the same value, next to the
                            // tax-inclusive flag and the tax amount.
                            cartItem.setOutPutTax(prodTaxPerc);
                            cartItem.setTaxAmount(GeneralMethods.roundToMoneyFormat(context, taxAmount));
                            // KF cess is saved only when the setting is on and the callback
                            // accepts the tax rate; every other case stores a 0.0 percentage and a
                            // 0.0 amount.
                            if (isKFCessEnabled) {
                                if (mSelectProductListCallback.isKFCessApplicable(prodTaxPerc)) {
                                    kfCess = GeneralMethods.getKFCess(context, netAmount, prodKFCessPerc);
                                    cartItem.setKfCessPerc(prodKFCessPerc);
                                    cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(context, kfCess));
                                } else {
                                    cartItem.setKfCessPerc(0.0);
                                    cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(context, 0.0));
                                }
                            } else {
                                cartItem.setKfCessPerc(0.0);
                                cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(context, 0.0));
                            }
                            // With cess on, cess and additional cess are saved from the fields;
                            // otherwise all four values are stored as zeros even if the fields
                            // held numbers.
                            if (isCessEnabled) {
                                cess = GeneralMethods.getCessAmount(context, netAmount, prodCessPerc);
                                // The additional cess is recomputed here with the same formula
                                // used before the calculation, so it is the same value when cess
                                // is on.
                                addCess = prodQnty * prodAddCessRate;
                                cartItem.setCessPerc(prodCessPerc);
                                cartItem.setCess(GeneralMethods.roundToMoneyFormat(context, cess));
                                cartItem.setAddCessRate(prodAddCessRate);
                                cartItem.setAddCess(GeneralMethods.roundToMoneyFormat(context, addCess));
                            } else {
                                cartItem.setCessPerc(0.0);
                                cartItem.setCess(GeneralMethods.roundToMoneyFormat(context, 0.0));
                                cartItem.setAddCessRate(0.0);
                                cartItem.setAddCess(GeneralMethods.roundToMoneyFormat(context, 0.0));
                            }
                            // The line total adds the net amount, tax, KF cess, cess and
                            // additional cess. Example: 100.0 + 18.0 + 1.0 + 0.0 + 0.0 gives
                            // 119.0.
                            cartItem.setAmount(GeneralMethods.roundToMoneyFormat(context,netAmount + taxAmount + kfCess + cess + addCess));

                            // When the callback reports the save failed, the dialog stays open
                            // with its values and the row is not touched.
                            if (mSelectProductListCallback.saveCartItem(cartItem)) {
                                // Get selected qty for this item
                                Double itemQty = 0.0;
                                // The row is refreshed from what the callback now returns, not
                                // from the values just built, so the row shows the state the cart
                                // actually holds.
                                Double itemPrice = mSelectProductListCallback.getProductPrice(product);
                                final CartItem savedCartItem = mSelectProductListCallback.getCartItem(product);
                                if (savedCartItem != null) {
                                    itemQty = savedCartItem.getItemQty() == null ? 0.0 : savedCartItem.getItemQty();
                                    itemPrice = savedCartItem.getItemUnitPrice() == null ? 0.0 : savedCartItem.getItemUnitPrice();
                                }
                                // These are the holder's row views; setting them directly updates
                                // the visible row without waiting for a rebind, and the price
                                // appears without its label prefix.
                                lblProductQty.setText(itemQty.toString());
                                lblProductPrice.setText(itemPrice.toString());

                                // The step buttons changed here belong to this dialog, which is
                                // dismissed right after; the row background follows the saved
                                // quantity.
                                if (itemQty > 0) {
                                    btnProductAdd.setEnabled(true);
                                    btnProductReduce.setEnabled(true);
                                    layProductContainer.setBackgroundColor(context.getResources().getColor(R.color.item_selected_bg));
                                } else {
                                    btnProductAdd.setEnabled(true);
                                    btnProductReduce.setEnabled(false);
                                    layProductContainer.setBackgroundColor(context.getResources().getColor(R.color.white));
                                }
                                // The dialog closes only after a successful save.
                                dlgAddToCart.dismiss();
                            }

                        }
                    });

                    // Delete item event
                    btnProductDeleteItem.setOnClickListener(new View.OnClickListener() {
                        // Asks the callback to remove the product's cart entry by uid and then
                        // refreshes the row from the cart state that follows.
                        @Override
                        public void onClick(View v) {
                            // The row is refreshed from a fresh cart lookup below, not from this
                            // call's boolean result.
                            mSelectProductListCallback.removeItem(product.getUid());

                            // Get selected qty for this item
                            Double itemQty = 0.0;
                            // If the item is gone, the row falls back to quantity 0.0, the
                            // callback price and a white background; if an entry still exists, its
                            // values are shown.
                            Double itemPrice = mSelectProductListCallback.getProductPrice(product);
                            final CartItem cartItem = mSelectProductListCallback.getCartItem(product);
                            if (cartItem != null) {
                                itemQty = cartItem.getItemQty() == null ? 0.0 : cartItem.getItemQty();
                                itemPrice = cartItem.getItemUnitPrice() == null ? 0.0 : cartItem.getItemUnitPrice();
                            }
                            lblProductQty.setText(itemQty.toString());
                            lblProductPrice.setText(itemPrice.toString());

                            // Same row update as after a save, so delete and add leave the row in
                            // matching states.
                            if (itemQty > 0) {
                                btnProductAdd.setEnabled(true);
                                btnProductReduce.setEnabled(true);
                                layProductContainer.setBackgroundColor(context.getResources().getColor(R.color.item_selected_bg));
                            } else {
                                btnProductAdd.setEnabled(true);
                                btnProductReduce.setEnabled(false);
                                layProductContainer.setBackgroundColor(context.getResources().getColor(R.color.white));
                            }

                            // The dialog closes after a delete whatever the cart state turned out
                            // to be.
                            dlgAddToCart.dismiss();
                        }
                    });

                    // Read quantity from weight scale
                    btnProductWeightRead.setOnClickListener(new View.OnClickListener() {
                        // Fills the quantity from the scale through the callback and recalculates;
                        // this button is shown only for weighing items with the scale setting on.
                        @Override
                        public void onClick(View v) {
                            Double weight = mSelectProductListCallback.scanWeight();
                            // A null reading leaves the quantity and every amount unchanged.
                            if (weight != null) {
                                // The weight is written as text and read back below; the quantity
                                // watcher ignores this write because the field lacks focus, so the
                                // recalculation must happen here.
                                txtProductQty.setText(weight.toString());
                                Double prodDisc = GeneralMethods.getDoubleFromString(txtProductDiscPercentage.getText().toString() == null ? "0.0" : (txtProductDiscPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductDiscPercentage.getText().toString());
                                Double prodQnty = GeneralMethods.getDoubleFromString(txtProductQty.getText().toString() == null ? "0.0" : (txtProductQty.getText().toString().isEmpty()) ? "0.0" : txtProductQty.getText().toString());
                                Double prodRate = GeneralMethods.getDoubleFromString(txtProductRate.getText().toString() == null ? "0.0" : (txtProductRate.getText().toString().isEmpty()) ? "0.0" : txtProductRate.getText().toString());
                                Double prodTaxPerc = GeneralMethods.getDoubleFromString(txtProductTaxPercentage.getText().toString() == null ? "0.0" : (txtProductTaxPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductTaxPercentage.getText().toString());
                                Double prodKFCessPerc = GeneralMethods.getDoubleFromString(txtProductKFCessPercentage.getText().toString() == null ? "0.0" : (txtProductKFCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductKFCessPercentage.getText().toString());
                                Double prodCessPerc = GeneralMethods.getDoubleFromString(txtProductCessPercentage.getText().toString() == null ? "0.0" : (txtProductCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductCessPercentage.getText().toString());
                                Double prodAddCessRate = GeneralMethods.getDoubleFromString(txtProductAddCessRate.getText().toString() == null ? "0.0" : (txtProductAddCessRate.getText().toString().isEmpty()) ? "0.0" : txtProductAddCessRate.getText().toString());

                                Double addCess = prodQnty * prodAddCessRate;
                                Double amount;
                                Double discount;
                                Double netAmount;
                                Double taxAmount;
                                // Check price includes tax
                                if (swProductPriceIncludesTax.isChecked()) {
                                    Double itemPriceExcludingAddCess = (prodQnty * prodRate) - addCess;
                                    Double totaltaxperc = prodTaxPerc + prodKFCessPerc + prodCessPerc;
                                    amount = GeneralMethods.getBasePrice(context, itemPriceExcludingAddCess, totaltaxperc, true);
                                    discount = GeneralMethods.getDiscountAmount(context, amount, prodDisc);
                                    netAmount = amount - discount;
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmount, prodTaxPerc, false);
                                } else {
                                    amount = (prodQnty * prodRate);
                                    discount = GeneralMethods.getDiscountAmount(context, amount, prodDisc);
                                    netAmount = amount - discount;
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmount, prodTaxPerc, false);
                                }

                                Double kfCess = GeneralMethods.getKFCess(context, netAmount, prodKFCessPerc);
                                Double cess = GeneralMethods.getCessAmount(context, netAmount, prodCessPerc);

                                txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                                txtProductDisc.setText(GeneralMethods.formatNumber(context, discount));

                                txtProductKFCess.setText(GeneralMethods.formatNumber(context, kfCess));
                                txtProductCess.setText(GeneralMethods.formatNumber(context, cess));
                                txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCess));
                            }
                        }
                    });

                    // Set dialog property features
                    dlgAddToCart.setCanceledOnTouchOutside(false);
                    // Touching outside and the back key both leave the dialog open, so it closes
                    // only through the close icon, a successful add or a delete.
                    dlgAddToCart.setCancelable(false);

                    // Finally show dialog
                    dlgAddToCart.show();
                }
            });
        }
    }

    /**
     * Everything the adapter needs from its host: cart lookups and changes, prices, tax defaults,
     * KF cess rules and scale readings. The adapter keeps no cart state of its own.
     */
    public interface SelectProductListCallback {
        /**
         * Returns the cart entry for a product, or null when it is not in the cart; both the row
         * binding and the dialog treat null as "not in cart".
         */
        CartItem getCartItem(Product product);

        /**
         * The default unit price; it is used for rows and dialogs without a cart entry and after a
         * product is removed.
         */
        Double getProductPrice(Product product);

        /**
         * Returns the current scale reading, or null to leave the quantity as it is.
         */
        Double scanWeight();

        /**
         * Decides from a tax percentage whether KF cess applies; it is asked again whenever the
         * tax percentage is loaded, typed or saved.
         */
        Boolean isKFCessApplicable(Double taxPercentage);

        /**
         * Stores the built cart item; true lets the adapter refresh the row and close the dialog,
         * and false keeps the dialog open.
         */
        boolean saveCartItem(CartItem cartItem);

        /**
         * Removes a cart entry by product uid; afterwards the adapter checks the result with
         * getCartItem.
         */
        boolean removeItem(String uid);

        /**
         * Default for the tax-inclusive switch on a product with no cart entry; null counts as not
         * inclusive.
         */
        Boolean getTaxIncl(Product product);
    }
}
