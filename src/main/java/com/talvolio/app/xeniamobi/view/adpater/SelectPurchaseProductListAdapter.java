/*
 * Lists products for a purchase entry screen as RecyclerView rows. Tapping a row opens a dialog
 * where the user sets quantity, rate, tax, discount and cess figures, then saves the line into a
 * cart. The host screen supplies a SelectProductListCallback that owns the cart: the adapter asks
 * it for existing cart lines, default prices, KF cess applicability and scale weights, and hands
 * it built CartItem objects to save or product uids to remove. Rows and the dialog both index
 * productListFiltered, which the Filter replaces on each search, so row positions refer to the
 * filtered list. Inside the dialog, each edit handler re-reads the fields from their text and
 * repeats the same amount calculation, and the add button runs it once more when it builds the
 * saved line.
 */
package com.talvolio.app.xeniamobi.view.adpater;

import android.annotation.SuppressLint;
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
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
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
 * Adapter over a searchable product list. Each row shows name, price, code, HSN, category, image
 * and the quantity already in the cart, and rows whose cart quantity is above zero are
 * highlighted. The cess flags and the weighing-scale setting are read once in the constructor, so
 * a setting changed later takes effect only when a new adapter is created.
 */
public class SelectPurchaseProductListAdapter extends RecyclerView.Adapter<SelectPurchaseProductListAdapter.SelectProductListViewHolder> implements Filterable {
    /**
     * Used for resources, colour lookups and the number helpers, and as the owner of the
     * add-to-cart dialog, so it has to be a context that can host a Dialog.
     */
    private Context context;
    /**
     * Full list given by the caller. The filter always searches this list, and an empty query
     * makes it the shown list again.
     */
    private List<Product> productList;
    /**
     * The list actually shown: getItemCount, onBindViewHolder and the row click all index into it.
     * It starts as the same list object as productList and is replaced by publishResults after
     * each search.
     */
    private List<Product> productListFiltered;
    /**
     * Host-side owner of the cart. Every cart read and write in the dialog goes through it, as
     * does the default price when a product has no cart line.
     */
    private SelectProductListCallback mSelectProductListCallback;
    /**
     * When true, the KF cess row is shown, and a KF cess percentage is filled in whenever
     * isKFCessApplicable accepts the item's tax rate.
     */
    Boolean isKFCessEnabled;
    /**
     * When true, the cess and additional cess rows are shown and their rates come from the product
     * or cart line. When false, both rates are forced to 0.0 in the dialog and on the saved line.
     */
    Boolean isCessEnabled;
    /**
     * Company settings from the caller. The empty map assigned here is replaced in the
     * constructor, and the map is only used to derive the two cess flags.
     */
    HashMap<String, String> companySettingsMap = new HashMap<>();
    /**
     * Weighing-scale setting, compared with IndicatorStatus.YES to decide whether weighing items
     * get the scale button in the dialog.
     */
    Integer isWeighingScaleEnabled = 0;
    /**
     * Stores the lists and callback and reads the cess and scale settings once. Because
     * productListFiltered starts as the same list object as productList, the adapter shows the
     * caller's list unchanged until the first search.
     */
    public SelectPurchaseProductListAdapter(Context context, List<Product> productList, SelectProductListCallback mSelectProductListCallback, HashMap<String, String> companySettingsMap) {
        this.context = context;
        this.productList = productList;
        this.productListFiltered = productList;
        this.mSelectProductListCallback = mSelectProductListCallback;
        this.companySettingsMap = companySettingsMap;
        this.isKFCessEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
        this.isCessEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
        isWeighingScaleEnabled = SettingService.isWeighingMachineEnabled();
    }

    @Override
    public SelectPurchaseProductListAdapter.SelectProductListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates one row per holder without attaching it to the parent; RecyclerView attaches
        // the view itself when it places the holder.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lay_select_product_list_item, parent, false);
        return new SelectPurchaseProductListAdapter.SelectProductListViewHolder(view);
    }

    /**
     * Fills a recycled row for the product at this position in the filtered list. Every view is
     * set on every bind, including the image, quantity and background, because holders are reused
     * and would otherwise keep the values of the product they showed before.
     */
    @Override
    public void onBindViewHolder(SelectPurchaseProductListAdapter.SelectProductListViewHolder holder, int position) {
        Product product = productListFiltered.get(position);

        // A null bitmap clears the image instead of leaving the previous product's picture in the
        // reused view.
        Bitmap bitmap = GeneralMethods.getBitmapImage(product.getImage());
        if (bitmap != null) {
            holder.imgProductImage.setImageBitmap(bitmap);
        } else {
            holder.imgProductImage.setImageBitmap(null);
        }
        // With regional language on, the regional name is shown unless it is an empty string, in
        // which case the default name is used.
        if(GeneralMethods.ShowRegionalLanguage())
        {
            holder.lblProductName.setText(!product.getRegionalName().equals("") ? product.getRegionalName() : product.getName());
        }
        else
        {
            holder.lblProductName.setText(product.getName());
        }

        // The card is hidden whenever regional language display is on and shown otherwise, re-set
        // on every bind for the same recycling reason.
        if(GeneralMethods.ShowRegionalLanguage()){
            holder.ProductCard.setVisibility(View.GONE);
        }
        else{
            holder.ProductCard.setVisibility(View.VISIBLE);
        }

        // Price, code, HSN and category each get their resource prefix. A null value becomes an
        // empty suffix, so the prefix alone still shows.
        holder.lblProductPrice.setText(context.getResources().getString(R.string.PriceText) + mSelectProductListCallback.getProductPrice(product));
        holder.lblProductCode.setText(context.getResources().getString(R.string.CodeText) + (product.getCode() == null ? "" : product.getCode()));
        holder.lblProductHSNCode.setText(context.getResources().getString(R.string.HSNText) + (product.getHsnCode() == null ? "" : product.getHsnCode()));
        holder.lblProductCategory.setText(context.getResources().getString(R.string.CategoryText) + (product.getCategoryName() == null ? "" : product.getCategoryName()));
        // Reset to 0.0 first. It is overwritten below only if the product already has a cart line,
        // so a product not in the cart never shows a quantity left over from a recycled row.
        holder.lblProductQty.setText("0.0");

        // A null result means the product is not in the cart. When it is in the cart, the cart
        // quantity and the cart's own unit price replace the defaults, and the price label then
        // shows the bare number without the price prefix.
        CartItem cartItem = mSelectProductListCallback.getCartItem(product);
        Double itemQty = 0.0;
        if (cartItem != null) {
            holder.lblProductQty.setText(cartItem.getItemQty() == null ? "" : "" + cartItem.getItemQty());
            holder.lblProductPrice.setText(cartItem.getItemUnitPrice() == null ? "" : "" + cartItem.getItemUnitPrice());
            // A null cart quantity counts as 0.0 for the highlight test below, though the label
            // shows it as empty.
            itemQty = cartItem.getItemQty() == null ? 0.0 : cartItem.getItemQty();
        }
        // Only a positive cart quantity gets the selected background. Products not in the cart,
        // and cart lines at 0.0, get white.
        if (itemQty > 0.0) {
            holder.layProductContainer.setBackgroundColor(context.getResources().getColor(R.color.item_selected_bg));
        } else {
            holder.layProductContainer.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the filtered list is null, so an adapter built with a null list shows
        // nothing.
        return this.productListFiltered == null ? 0 : this.productListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call. It searches the full productList and publishes its
        // result into productListFiltered, so successive searches never narrow an earlier result.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<Product> resultList;
                // An empty query returns productList itself rather than a copy, so clearing the
                // search box brings back the full list.
                if (charString.isEmpty()) {
                    resultList = productList;
                } else {
                    List<Product> filteredList = new ArrayList<>();
                    for (Product product : productList) {
                        // Case-insensitive substring match against the name, the code or the HSN
                        // code; any one matching is enough, and a null code or HSN is skipped.
                        // Category is not searched. For example, the query "ab" matches a product
                        // coded "XAB12" even if its name has no "ab" in it.
                        if (product.getName().toLowerCase().contains(charString.toLowerCase()) ||
                                (product.getCode() != null && product.getCode().toLowerCase().contains(charString.toLowerCase())) ||
                                (product.getHsnCode() != null && product.getHsnCode().toLowerCase().contains(charString.toLowerCase()))) {
                            filteredList.add(product);
                        }
                    }
                    resultList = filteredList;
                }

                // The matched list is passed through FilterResults.values, which publishResults
                // reads back.
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replacing the shown list and calling notifyDataSetChanged rebinds every visible
                // row. From this point on, positions refer to the new list, which the click
                // handler relies on.
                productListFiltered = (ArrayList<Product>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Holds the row views and attaches the click handler that builds the add-to-cart dialog. As an
     * inner class, the handler reads the adapter's filtered list, callback and flags directly, and
     * after a save or delete it updates this holder's row labels and background itself.
     */
    public class SelectProductListViewHolder extends RecyclerView.ViewHolder {
        public TextView lblProductName, lblProductPrice, lblProductCode, lblProductHSNCode, lblProductCategory, lblProductQty;
        public RelativeLayout layProductContainer;
        public ImageView imgProductImage;
        CardView ProductCard;

        public SelectProductListViewHolder(View view) {
            super(view);
            layProductContainer = (RelativeLayout) view.findViewById(R.id.layProductContainer);
            lblProductName = (TextView) view.findViewById(R.id.lblProductName);
            lblProductPrice = (TextView) view.findViewById(R.id.lblProductPrice);
            lblProductCode = (TextView) view.findViewById(R.id.lblProductCode);
            lblProductHSNCode = (TextView) view.findViewById(R.id.lblProductHSNCode);
            lblProductCategory = (TextView) view.findViewById(R.id.lblProductCategory);
            lblProductQty = (TextView) view.findViewById(R.id.txtProductQty);
            imgProductImage = (ImageView) view.findViewById(R.id.imgProductImage);
            ProductCard = (CardView) view.findViewById(R.id.ProductCard);
            // Each tap builds a fresh dialog with fresh listeners. Nothing carries over from one
            // dialog to the next except what the callback stored in the cart.
            view.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View view) {
                    // The position comes from this holder and the list is productListFiltered, the
                    // same list onBindViewHolder used, so the tapped row and the product opened
                    // match.
                    Product product = productListFiltered.get(getAdapterPosition());
                    CartItem cartItem;

                    final Dialog dlgAddToCart = new Dialog(context);
                    // This has to come before setContentView, because Android rejects window
                    // features requested after the content is set.
                    dlgAddToCart.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dlgAddToCart.setContentView(R.layout.layout_sale_select_product_detailed);
                    // The dialog width is 90 percent of the screen width in pixels, truncated to
                    // an int; on a screen 1080 px wide this is 972 px. The height wraps the
                    // content.
                    int width = (int) (XeniaMobiApp.getApplication().getResources().getDisplayMetrics().widthPixels * 0.90);
                    dlgAddToCart.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                    ImageView imgSelectProductClose = (ImageView) dlgAddToCart.findViewById(R.id.imgSelectProductClose);
                    // The close icon is one of only three ways out of the dialog, along with a
                    // successful save and a delete, because back presses and outside touches are
                    // disabled at the end.
                    imgSelectProductClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dlgAddToCart.dismiss();
                        }
                    });

                    // These locals shadow the holder's row fields of the same names for the rest
                    // of the handler. lblProductQty, lblProductPrice and layProductContainer are
                    // not shadowed, so later uses of them still refer to the tapped row.
                    TextView lblProductName = (TextView) dlgAddToCart.findViewById(R.id.lblProductName);
                    ImageView imgProductImage = (ImageView) dlgAddToCart.findViewById(R.id.imgProductImage);
                    TextView lblProductCategory = (TextView) dlgAddToCart.findViewById(R.id.lblProductCategory);
                    TextView lblProductStock = (TextView) dlgAddToCart.findViewById(R.id.lblProductStock);
                    // Quantity field. Every recalculation reads its text, so the plus, minus and
                    // scale handlers write the new quantity here first and then read it back.
                    TextView txtProductQty = (TextView) dlgAddToCart.findViewById(R.id.txtProductQty);
                    ImageView btnProductReduce = (ImageView) dlgAddToCart.findViewById(R.id.btnProductReduce);
                    ImageView btnProductAdd = (ImageView) dlgAddToCart.findViewById(R.id.btnProductAdd);
                    // Shown only for weighing items when the scale setting is on; see the weighing
                    // check below.
                    ImageView btnProductWeightRead = (ImageView) dlgAddToCart.findViewById(R.id.btnProductWeightRead);

                    // Editable rate. After the dialog opens, the text in this field, not the
                    // product price, feeds every recalculation and the saved unit price.
                    EditText txtProductRate = (EditText) dlgAddToCart.findViewById(R.id.txtProductRate);
                    // When checked, the rate is treated as tax-inclusive and every calculation
                    // takes the inclusive branch. Its state is also stored as the line's inclusive
                    // flag.
                    SwitchCompat swProductPriceIncludesTax = (SwitchCompat) dlgAddToCart.findViewById(R.id.swProductPriceIncludesTax);

                    EditText txtProductTaxPercentage = (EditText) dlgAddToCart.findViewById(R.id.txtProductTaxPercentage);
                    EditText txtProductTax = (EditText) dlgAddToCart.findViewById(R.id.txtProductTax);
                    EditText txtProductDiscPercentage = (EditText) dlgAddToCart.findViewById(R.id.txtProductDiscPercentage);
                    EditText txtProductDisc = (EditText) dlgAddToCart.findViewById(R.id.txtProductDisc);

                    EditText txtProductKFCessPercentage = (EditText) dlgAddToCart.findViewById(R.id.txtProductKFCessPercentage);
                    EditText txtProductKFCess = (EditText) dlgAddToCart.findViewById(R.id.txtProductKFCess);
                    RelativeLayout layProductKFCess = (RelativeLayout) dlgAddToCart.findViewById(R.id.layProductKFCess);

                    RelativeLayout layProductCess = (RelativeLayout) dlgAddToCart.findViewById(R.id.layProductCess);
                    RelativeLayout layProductAddCess = (RelativeLayout) dlgAddToCart.findViewById(R.id.layProductAddCess);

                    // All cess rows start hidden and are shown only for the enabled settings. The
                    // fields stay in the layout either way and are still read by every
                    // calculation, which is why the disabled rates are forced to 0.0 below.
                    layProductKFCess.setVisibility(View.GONE);
                    layProductCess.setVisibility(View.GONE);
                    layProductAddCess.setVisibility(View.GONE);

                    if (isKFCessEnabled) {
                        layProductKFCess.setVisibility(View.VISIBLE);
                    }
                    if (isCessEnabled) {
                        layProductCess.setVisibility(View.VISIBLE);
                        layProductAddCess.setVisibility(View.VISIBLE);
                    }
                    EditText txtProductCessPercentage = (EditText) dlgAddToCart.findViewById(R.id.txtProductCessPercentage);
                    EditText txtProductCess = (EditText) dlgAddToCart.findViewById(R.id.txtProductCess);
                    EditText txtProductAddCessRate = (EditText) dlgAddToCart.findViewById(R.id.txtProductAddCessRate);
                    EditText txtProductAddCess = (EditText) dlgAddToCart.findViewById(R.id.txtProductAddCess);

                    Button btnProductAddItem = (Button) dlgAddToCart.findViewById(R.id.btnProductAddItem);
                    Button btnProductDeleteItem = (Button) dlgAddToCart.findViewById(R.id.btnProductDeleteItem);
                    // When product is null, the fields keep their layout defaults and the initial
                    // figures are not computed.
                    if (product != null) {
                        if (GeneralMethods.ShowRegionalLanguage()) {
                            // Same name rule as the row: the regional name unless it is empty.
                            lblProductName.setText(!product.getRegionalName().equals("") ? product.getRegionalName() : product.getName());
                        } else {
                            lblProductName.setText(product.getName());
                        }
                        Bitmap bitmap = GeneralMethods.getBitmapImage(product.getImage());
                        if (bitmap != null) {
                            imgProductImage.setImageBitmap(bitmap);
                        } else {
                            imgProductImage.setImageBitmap(null);
                        }
                        lblProductCategory.setText(product.getCategoryName());
                        // A null stock is displayed as 0.0 after the available-stock prefix.
                        lblProductStock.setText(context.getResources().getString(R.string.AvailableStock) + (product.getStock() == null ? 0.0 : product.getStock()));

                        // Defaults for a product not yet in the cart: quantity 1.0 and the
                        // callback's price, formatted into the rate field. Both are replaced below
                        // when a cart line exists. These locals, not the field text, drive the
                        // initial calculation.
                        Double quantity = 1.0, unitPrice = 0.0;
                        unitPrice = mSelectProductListCallback.getProductPrice(product);
                        txtProductQty.setText(quantity.toString());
                        txtProductRate.setText(GeneralMethods.formatNumber(context, unitPrice));
                        // The inclusive switch starts from the product's purchase flag, with null
                        // treated as unchecked. A cart line overrides it further down.
                        if (product.getPurchaseInc() == null) {
                            swProductPriceIncludesTax.setChecked(false);
                        } else {
                            if (product.getPurchaseInc()) {
                                swProductPriceIncludesTax.setChecked(true);
                            } else {
                                swProductPriceIncludesTax.setChecked(false);
                            }
                        }
                        // Tax and discount percentages come from the product. A null value leaves
                        // the field empty, which every calculation then reads as 0.0.
                        txtProductTaxPercentage.setText(product.getOutPutTax() == null ? "" : "" + product.getOutPutTax());
                        txtProductDiscPercentage.setText(product.getDiscountPerc() == null ? "" : "" + product.getDiscountPerc());

                        // The KF cess percentage is filled in only when the setting is on and the
                        // callback says KF cess applies at this tax rate. Otherwise it is 0.0, so
                        // the calculations add nothing for KF cess.
                        if (isKFCessEnabled) {
                            if (mSelectProductListCallback.isKFCessApplicable(product.getOutPutTax())) {
                                txtProductKFCessPercentage.setText(GeneralMethods.getKFCessPerc() + "");
                            } else {
                                txtProductKFCessPercentage.setText("0.0");
                            }
                        } else {
                            txtProductKFCessPercentage.setText("0.0");
                        }
                        // With cess disabled, both rates are forced to 0.0, so the hidden fields
                        // add nothing even though the calculations still read them.
                        if (isCessEnabled) {
                            txtProductCessPercentage.setText(product.getCessPerc() == null ? "" : "" + product.getCessPerc());
                            txtProductAddCessRate.setText(product.getAddCessRate() == null ? "" : "" + product.getAddCessRate());
                        } else {
                            txtProductCessPercentage.setText("0.0");
                            txtProductAddCessRate.setText("0.0");
                        }

                        // Weighing items lose the plus and minus buttons, so their quantity is
                        // typed or read from the scale. The scale button appears only when the
                        // weighing setting equals IndicatorStatus.YES. Other items always get plus
                        // and minus and never the scale button.
                        if (product.getIsWeighingItem()) {
                            if(isWeighingScaleEnabled.equals(IndicatorStatus.YES)) {
                                btnProductWeightRead.setVisibility(View.VISIBLE);
                            }
                            else{
                                btnProductWeightRead.setVisibility(View.GONE);
                            }
                            btnProductAdd.setVisibility(View.GONE);
                            btnProductReduce.setVisibility(View.GONE);
                        } else {
                            btnProductWeightRead.setVisibility(View.GONE);
                            btnProductAdd.setVisibility(View.VISIBLE);
                            btnProductReduce.setVisibility(View.VISIBLE);
                        }

                        // An existing cart line overrides every default set above: quantity, rate,
                        // inclusive flag, tax percentage, tax amount, discount percentage and cess
                        // rates. It also makes the delete button visible.
                        cartItem = mSelectProductListCallback.getCartItem(product);
                        if (cartItem != null) {
                            btnProductDeleteItem.setVisibility(View.VISIBLE);
                            txtProductQty.setText(cartItem.getItemQty() == null ? "" : "" + cartItem.getItemQty());
                            txtProductRate.setText(cartItem.getItemUnitPrice() == null ? "" : "" + cartItem.getItemUnitPrice());
                            // Null cart values become 0.0 in the locals used by the initial
                            // calculation, while the fields show them as empty.
                            quantity = cartItem.getItemQty() == null ? 0.0 : cartItem.getItemQty();
                            unitPrice = cartItem.getItemUnitPrice() == null ? 0.0 : cartItem.getItemUnitPrice();
                            // The inclusive flag is read back from the cart line's getSalesInc,
                            // which the add button fills from the switch; null is treated as
                            // unchecked.
                            if (cartItem.getSalesInc() == null) {
                                swProductPriceIncludesTax.setChecked(false);
                            } else {
                                if (cartItem.getSalesInc()) {
                                    swProductPriceIncludesTax.setChecked(true);
                                } else {
                                    swProductPriceIncludesTax.setChecked(false);
                                }
                            }
                            txtProductTaxPercentage.setText(cartItem.getOutPutTax() == null ? "" : "" + cartItem.getOutPutTax());
                            // The stored tax amount appears only briefly, because the initial
                            // calculation below overwrites this field.
                            txtProductTax.setText(cartItem.getTaxAmount() == null ? "" : "" + cartItem.getTaxAmount());
                            txtProductDiscPercentage.setText(cartItem.getDiscountPerc() == null ? "" : "" + cartItem.getDiscountPerc());

                            if (isKFCessEnabled) {
                                // The KF cess percentage is derived again from the cart line's tax
                                // rate through the callback, not read from the stored cess
                                // figures.
                                if (mSelectProductListCallback.isKFCessApplicable(cartItem.getOutPutTax())) {
                                    txtProductKFCessPercentage.setText(GeneralMethods.getKFCessPerc() + "");
                                } else {
                                    txtProductKFCessPercentage.setText("0.0");
                                }
                            } else {
                                txtProductKFCessPercentage.setText("0.0");
                            }
                            // As with products, the cess rates come from the cart line only when
                            // cess is enabled, and are 0.0 otherwise.
                            if (isCessEnabled) {
                                txtProductCessPercentage.setText(cartItem.getCessPerc() == null ? "" : "" + cartItem.getCessPerc());
                                txtProductAddCessRate.setText(cartItem.getAddCessRate() == null ? "" : "" + cartItem.getAddCessRate());
                            } else {
                                txtProductCessPercentage.setText("0.0");
                                txtProductAddCessRate.setText("0.0");
                            }
                        } else {
                            btnProductDeleteItem.setVisibility(View.GONE);
                        }
                        // Initial Calculation
                        final Double discPercentage = GeneralMethods.getDoubleFromString((txtProductDiscPercentage.getText().toString() == null || txtProductDiscPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductDiscPercentage.getText().toString());
                        // Initial figures. The percentages are read back from the fields just
                        // filled, with empty text read as 0.0, while quantity and rate come from
                        // the locals above. The quantity, rate, tax and discount-percentage
                        // handlers repeat this same calculation from field text, so a change to
                        // the formula has to be made in each of them and in the add button.
                        final Double outPutTax = GeneralMethods.getDoubleFromString((txtProductTaxPercentage.getText().toString() == null || txtProductTaxPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductTaxPercentage.getText().toString());

                        final Double kfcessTaxPercentage = GeneralMethods.getDoubleFromString((txtProductKFCessPercentage.getText().toString() == null || txtProductKFCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductKFCessPercentage.getText().toString());
                        final Double cessTaxPercentage = GeneralMethods.getDoubleFromString((txtProductCessPercentage.getText().toString() == null || txtProductCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductCessPercentage.getText().toString());
                        final Double addCessRate = GeneralMethods.getDoubleFromString((txtProductAddCessRate.getText().toString() == null || txtProductAddCessRate.getText().toString().isEmpty()) ? "0.0" : txtProductAddCessRate.getText().toString());

                        Double netAmount = 0.0, discountAmount = 0.0, amount = 0.0, basePrice = 0.0;
                        Double taxAmount = 0.0;
                        Double kfcessTaxAmount = 0.0, cessTaxAmount = 0.0, addCessTaxAmount = 0.0;

                        // Additional cess is a fixed rate per unit: a rate of 2.0 at quantity 3.0
                        // gives 6.0. It is computed whether or not cess is enabled, but with cess
                        // disabled its rate field holds 0.0.
                        Double addCessAmount = addCessRate * quantity;
                        // Inclusive branch. The additional cess is taken out of the gross first.
                        // getBasePrice then receives the sum of the tax, KF cess and cess
                        // percentages, and the discount applies to its result. For quantity 3,
                        // rate 100, additional cess 6, tax 12 and KF cess 1, amount is 294 and the
                        // combined percentage passed is 13. Tax is then taken on the discounted
                        // net using the tax percentage alone.
                        if (swProductPriceIncludesTax.isChecked()) {
                            amount = (quantity * unitPrice) - addCessAmount;
                            final Double calcPercentage = outPutTax + kfcessTaxPercentage + cessTaxPercentage;

                            basePrice = GeneralMethods.getBasePrice(context, amount, calcPercentage, true);
                            discountAmount = GeneralMethods.getDiscountAmount(context, basePrice, discPercentage);
                            netAmount = basePrice - discountAmount;
                            taxAmount = GeneralMethods.getTaxAmount(context, netAmount, outPutTax, false);
                        } else {
                            // Exclusive branch. The discount applies directly to quantity times
                            // rate, tax is taken on what remains, and additional cess is not
                            // subtracted.
                            amount = (quantity * unitPrice);
                            discountAmount = GeneralMethods.getDiscountAmount(context, amount, discPercentage);
                            netAmount = amount - discountAmount;
                            taxAmount = GeneralMethods.getTaxAmount(context, netAmount, outPutTax, false);
                        }

                        // KF cess and cess are each computed on the same discounted net as tax,
                        // each with its own percentage, and all five amount fields are rewritten.
                        // These writes trigger no watcher, because the watchers are only attached
                        // after this point.
                        kfcessTaxAmount = GeneralMethods.getKFCess(context, netAmount, kfcessTaxPercentage);
                        cessTaxAmount = GeneralMethods.getCessAmount(context, netAmount, cessTaxPercentage);
                        txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                        txtProductDisc.setText(GeneralMethods.formatNumber(context, discountAmount));
                        txtProductKFCess.setText(GeneralMethods.formatNumber(context, kfcessTaxAmount));
                        txtProductCess.setText(GeneralMethods.formatNumber(context, cessTaxAmount));
                        txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                    }
                    // Adds one to the parsed quantity and writes it back. Empty quantity text
                    // counts as 0.0, so the first tap on an empty field gives 1.0. The figures are
                    // then recalculated with the shared formula.
                    btnProductAdd.setOnClickListener(new View.OnClickListener() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onClick(View v) {
                            Double quantity = GeneralMethods.getDoubleFromString(txtProductQty.getText().toString().isEmpty() ? "0.0" : txtProductQty.getText().toString());
                            quantity += 1;
                            txtProductQty.setText(quantity.toString());
                            final Double discPercentage = GeneralMethods.getDoubleFromString((txtProductDiscPercentage.getText().toString() == null || txtProductDiscPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductDiscPercentage.getText().toString());
                            // The quantity just written is parsed again, so the figures are
                            // computed from exactly what the field shows.
                            quantity = GeneralMethods.getDoubleFromString((txtProductQty.getText().toString() == null || txtProductQty.getText().toString().isEmpty()) ? "0.0" : txtProductQty.getText().toString());
                            final Double unitPrice = GeneralMethods.getDoubleFromString((txtProductRate.getText().toString() == null || txtProductRate.getText().toString().isEmpty()) ? "0.0" : txtProductRate.getText().toString());
                            final Double outPutTax = GeneralMethods.getDoubleFromString((txtProductTaxPercentage.getText().toString() == null || txtProductTaxPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductTaxPercentage.getText().toString());
                            final Double kfcessTaxPercentage = GeneralMethods.getDoubleFromString((txtProductKFCessPercentage.getText().toString() == null || txtProductKFCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductKFCessPercentage.getText().toString());
                            final Double cessTaxPercentage = GeneralMethods.getDoubleFromString((txtProductCessPercentage.getText().toString() == null || txtProductCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductCessPercentage.getText().toString());
                            final Double addCessRate = GeneralMethods.getDoubleFromString((txtProductAddCessRate.getText().toString() == null || txtProductAddCessRate.getText().toString().isEmpty()) ? "0.0" : txtProductAddCessRate.getText().toString());

                            Double netAmount = 0.0, discountAmount = 0.0, amount = 0.0, basePrice = 0.0;
                            Double taxAmount = 0.0;
                            Double kfcessTaxAmount = 0.0, cessTaxAmount = 0.0, addCessTaxAmount = 0.0;

                            // Additional cess scales with the new quantity; going from 3 to 4
                            // units at rate 2.0 moves it from 6.0 to 8.0.
                            Double addCessAmount = addCessRate * quantity;
                            if (swProductPriceIncludesTax.isChecked()) {
                                amount = (quantity * unitPrice) - addCessAmount;
                                final Double calcPercentage = outPutTax + kfcessTaxPercentage + cessTaxPercentage;

                                basePrice = GeneralMethods.getBasePrice(context, amount, calcPercentage, true);
                                discountAmount = GeneralMethods.getDiscountAmount(context, basePrice, discPercentage);
                                netAmount = basePrice - discountAmount;
                                taxAmount = GeneralMethods.getTaxAmount(context, netAmount, outPutTax, false);
                            } else {
                                amount = (quantity * unitPrice);
                                discountAmount = GeneralMethods.getDiscountAmount(context, amount, discPercentage);
                                netAmount = amount - discountAmount;
                                taxAmount = GeneralMethods.getTaxAmount(context, netAmount, outPutTax, false);
                            }

                            kfcessTaxAmount = GeneralMethods.getKFCess(context, netAmount, kfcessTaxPercentage);
                            cessTaxAmount = GeneralMethods.getCessAmount(context, netAmount, cessTaxPercentage);
                            txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                            txtProductDisc.setText(GeneralMethods.formatNumber(context, discountAmount));
                            txtProductKFCess.setText(GeneralMethods.formatNumber(context, kfcessTaxAmount));
                            txtProductCess.setText(GeneralMethods.formatNumber(context, cessTaxAmount));
                            txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                        }
                    });
                    // Recalculates after a typed quantity change. The hasFocus guard stops a
                    // recompute when text is set from code while another view holds focus, which
                    // is why the buttons and the scale handler run the calculation themselves.
                    TextWatcher qtyChange = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @SuppressLint("SetTextI18n")
                        @Override
                        public void afterTextChanged(Editable editable) {
                            if (txtProductQty.hasFocus()) {
                                final Double discPercentage = GeneralMethods.getDoubleFromString((txtProductDiscPercentage.getText().toString() == null || txtProductDiscPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductDiscPercentage.getText().toString());
                                // Here quantity and rate come from the field text, unlike the
                                // initial calculation, so partly typed input such as an empty
                                // field is read as 0.0.
                                final Double quantity = GeneralMethods.getDoubleFromString((txtProductQty.getText().toString() == null || txtProductQty.getText().toString().isEmpty()) ? "0.0" : txtProductQty.getText().toString());
                                final Double unitPrice = GeneralMethods.getDoubleFromString((txtProductRate.getText().toString() == null || txtProductRate.getText().toString().isEmpty()) ? "0.0" : txtProductRate.getText().toString());
                                final Double outPutTax = GeneralMethods.getDoubleFromString((txtProductTaxPercentage.getText().toString() == null || txtProductTaxPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductTaxPercentage.getText().toString());

                                final Double kfcessTaxPercentage = GeneralMethods.getDoubleFromString((txtProductKFCessPercentage.getText().toString() == null || txtProductKFCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductKFCessPercentage.getText().toString());
                                final Double cessTaxPercentage = GeneralMethods.getDoubleFromString((txtProductCessPercentage.getText().toString() == null || txtProductCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductCessPercentage.getText().toString());
                                final Double addCessRate = GeneralMethods.getDoubleFromString((txtProductAddCessRate.getText().toString() == null || txtProductAddCessRate.getText().toString().isEmpty()) ? "0.0" : txtProductAddCessRate.getText().toString());

                                Double netAmount = 0.0, discountAmount = 0.0, amount = 0.0, basePrice = 0.0;
                                Double taxAmount = 0.0;
                                Double kfcessTaxAmount = 0.0, cessTaxAmount = 0.0, addCessTaxAmount = 0.0;

                                Double addCessAmount = addCessRate * quantity;
                                if (swProductPriceIncludesTax.isChecked()) {
                                    amount = (quantity * unitPrice) - addCessAmount;
                                    final Double calcPercentage = outPutTax + kfcessTaxPercentage + cessTaxPercentage;

                                    basePrice = GeneralMethods.getBasePrice(context, amount, calcPercentage, true);
                                    discountAmount = GeneralMethods.getDiscountAmount(context, basePrice, discPercentage);
                                    netAmount = basePrice - discountAmount;
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmount, outPutTax, false);
                                } else {
                                    amount = (quantity * unitPrice);
                                    discountAmount = GeneralMethods.getDiscountAmount(context, amount, discPercentage);
                                    netAmount = amount - discountAmount;
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmount, outPutTax, false);
                                }

                                kfcessTaxAmount = GeneralMethods.getKFCess(context, netAmount, kfcessTaxPercentage);
                                cessTaxAmount = GeneralMethods.getCessAmount(context, netAmount, cessTaxPercentage);
                                txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                                txtProductDisc.setText(GeneralMethods.formatNumber(context, discountAmount));
                                txtProductKFCess.setText(GeneralMethods.formatNumber(context, kfcessTaxAmount));
                                txtProductCess.setText(GeneralMethods.formatNumber(context, cessTaxAmount));
                                txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                            }
                        }
                    };
                    txtProductQty.addTextChangedListener(qtyChange);
                    // Subtracts one only while the parsed quantity is above 0.0, so repeated taps
                    // starting from 1.0 stop at 0.0. The figures are recalculated on every tap,
                    // whether or not the quantity changed.
                    btnProductReduce.setOnClickListener(new View.OnClickListener() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onClick(View v) {
                            Double quantity = GeneralMethods.getDoubleFromString(txtProductQty.getText().toString().isEmpty() ? "0.0" : txtProductQty.getText().toString());
                            if (quantity > 0.0) {
                                quantity -= 1;
                                txtProductQty.setText(quantity.toString());
                            }
                            final Double discPercentage = GeneralMethods.getDoubleFromString((txtProductDiscPercentage.getText().toString() == null || txtProductDiscPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductDiscPercentage.getText().toString());
                            // Read back from the field, so the recalculation uses the quantity as
                            // displayed after the decrement.
                            quantity = GeneralMethods.getDoubleFromString((txtProductQty.getText().toString() == null || txtProductQty.getText().toString().isEmpty()) ? "0.0" : txtProductQty.getText().toString());
                            final Double unitPrice = GeneralMethods.getDoubleFromString((txtProductRate.getText().toString() == null || txtProductRate.getText().toString().isEmpty()) ? "0.0" : txtProductRate.getText().toString());
                            final Double outPutTax = GeneralMethods.getDoubleFromString((txtProductTaxPercentage.getText().toString() == null || txtProductTaxPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductTaxPercentage.getText().toString());
                            final Double kfcessTaxPercentage = GeneralMethods.getDoubleFromString((txtProductKFCessPercentage.getText().toString() == null || txtProductKFCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductKFCessPercentage.getText().toString());
                            final Double cessTaxPercentage = GeneralMethods.getDoubleFromString((txtProductCessPercentage.getText().toString() == null || txtProductCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductCessPercentage.getText().toString());
                            final Double addCessRate = GeneralMethods.getDoubleFromString((txtProductAddCessRate.getText().toString() == null || txtProductAddCessRate.getText().toString().isEmpty()) ? "0.0" : txtProductAddCessRate.getText().toString());

                            Double netAmount = 0.0, discountAmount = 0.0, amount = 0.0, basePrice = 0.0;
                            Double taxAmount = 0.0;
                            Double kfcessTaxAmount = 0.0, cessTaxAmount = 0.0, addCessTaxAmount = 0.0;

                            Double addCessAmount = addCessRate * quantity;
                            if (swProductPriceIncludesTax.isChecked()) {
                                amount = (quantity * unitPrice) - addCessAmount;
                                final Double calcPercentage = outPutTax + kfcessTaxPercentage + cessTaxPercentage;

                                basePrice = GeneralMethods.getBasePrice(context, amount, calcPercentage, true);
                                discountAmount = GeneralMethods.getDiscountAmount(context, basePrice, discPercentage);
                                netAmount = basePrice - discountAmount;
                                taxAmount = GeneralMethods.getTaxAmount(context, netAmount, outPutTax, false);
                            } else {
                                amount = (quantity * unitPrice);
                                discountAmount = GeneralMethods.getDiscountAmount(context, amount, discPercentage);
                                netAmount = amount - discountAmount;
                                taxAmount = GeneralMethods.getTaxAmount(context, netAmount, outPutTax, false);
                            }
                            kfcessTaxAmount = GeneralMethods.getKFCess(context, netAmount, kfcessTaxPercentage);
                            cessTaxAmount = GeneralMethods.getCessAmount(context, netAmount, cessTaxPercentage);
                            txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                            txtProductDisc.setText(GeneralMethods.formatNumber(context, discountAmount));
                            txtProductKFCess.setText(GeneralMethods.formatNumber(context, kfcessTaxAmount));
                            txtProductCess.setText(GeneralMethods.formatNumber(context, cessTaxAmount));
                            txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                        }
                    });
                    // Asks the callback for a scale reading. A null weight leaves the quantity and
                    // the figures unchanged.
                    btnProductWeightRead.setOnClickListener(new View.OnClickListener() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onClick(View v) {
                            Double weight = mSelectProductListCallback.scanWeight();
                            if (weight != null) {
                                Double quantity = weight;
                                // The weight becomes the quantity text as is, then it is parsed
                                // again, so the figures match what is displayed.
                                txtProductQty.setText(quantity.toString());

                                final Double discPercentage = GeneralMethods.getDoubleFromString((txtProductDiscPercentage.getText().toString() == null || txtProductDiscPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductDiscPercentage.getText().toString());
                                quantity = GeneralMethods.getDoubleFromString((txtProductQty.getText().toString() == null || txtProductQty.getText().toString().isEmpty()) ? "0.0" : txtProductQty.getText().toString());
                                final Double unitPrice = GeneralMethods.getDoubleFromString((txtProductRate.getText().toString() == null || txtProductRate.getText().toString().isEmpty()) ? "0.0" : txtProductRate.getText().toString());
                                final Double outPutTax = GeneralMethods.getDoubleFromString((txtProductTaxPercentage.getText().toString() == null || txtProductTaxPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductTaxPercentage.getText().toString());
                                final Double kfcessTaxPercentage = GeneralMethods.getDoubleFromString((txtProductKFCessPercentage.getText().toString() == null || txtProductKFCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductKFCessPercentage.getText().toString());
                                final Double cessTaxPercentage = GeneralMethods.getDoubleFromString((txtProductCessPercentage.getText().toString() == null || txtProductCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductCessPercentage.getText().toString());
                                final Double addCessRate = GeneralMethods.getDoubleFromString((txtProductAddCessRate.getText().toString() == null || txtProductAddCessRate.getText().toString().isEmpty()) ? "0.0" : txtProductAddCessRate.getText().toString());

                                Double netAmount = 0.0, discountAmount = 0.0, amount = 0.0, basePrice = 0.0;
                                Double taxAmount = 0.0;
                                Double kfcessTaxAmount = 0.0, cessTaxAmount = 0.0, addCessTaxAmount = 0.0;

                                Double addCessAmount = addCessRate * quantity;
                                if (swProductPriceIncludesTax.isChecked()) {
                                    amount = (quantity * unitPrice) - addCessAmount;
                                    final Double calcPercentage = outPutTax + kfcessTaxPercentage + cessTaxPercentage;

                                    basePrice = GeneralMethods.getBasePrice(context, amount, calcPercentage, true);
                                    discountAmount = GeneralMethods.getDiscountAmount(context, basePrice, discPercentage);
                                    netAmount = basePrice - discountAmount;
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmount, outPutTax, false);
                                } else {
                                    amount = (quantity * unitPrice);
                                    discountAmount = GeneralMethods.getDiscountAmount(context, amount, discPercentage);
                                    netAmount = amount - discountAmount;
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmount, outPutTax, false);
                                }

                                kfcessTaxAmount = GeneralMethods.getKFCess(context, netAmount, kfcessTaxPercentage);
                                cessTaxAmount = GeneralMethods.getCessAmount(context, netAmount, cessTaxPercentage);
                                txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                                txtProductDisc.setText(GeneralMethods.formatNumber(context, discountAmount));
                                txtProductKFCess.setText(GeneralMethods.formatNumber(context, kfcessTaxAmount));
                                txtProductCess.setText(GeneralMethods.formatNumber(context, cessTaxAmount));
                                txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                            }
                        }
                    });
                    // Recalculates after the user edits the rate, under the same focus guard. The
                    // typed rate here is also what the add button later stores as the unit price.
                    TextWatcher priceChange = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @SuppressLint("SetTextI18n")
                        @Override
                        public void afterTextChanged(Editable editable) {
                            // Guarded by focus, so rate text set from code, such as the initial
                            // fill, does not recompute here.
                            if (txtProductRate.hasFocus()) {
                                final Double discPercentage = GeneralMethods.getDoubleFromString((txtProductDiscPercentage.getText().toString() == null || txtProductDiscPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductDiscPercentage.getText().toString());
                                final Double quantity = GeneralMethods.getDoubleFromString((txtProductQty.getText().toString() == null || txtProductQty.getText().toString().isEmpty()) ? "0.0" : txtProductQty.getText().toString());
                                final Double unitPrice = GeneralMethods.getDoubleFromString((txtProductRate.getText().toString() == null || txtProductRate.getText().toString().isEmpty()) ? "0.0" : txtProductRate.getText().toString());
                                final Double outPutTax = GeneralMethods.getDoubleFromString((txtProductTaxPercentage.getText().toString() == null || txtProductTaxPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductTaxPercentage.getText().toString());

                                final Double kfcessTaxPercentage = GeneralMethods.getDoubleFromString((txtProductKFCessPercentage.getText().toString() == null || txtProductKFCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductKFCessPercentage.getText().toString());
                                final Double cessTaxPercentage = GeneralMethods.getDoubleFromString((txtProductCessPercentage.getText().toString() == null || txtProductCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductCessPercentage.getText().toString());
                                final Double addCessRate = GeneralMethods.getDoubleFromString((txtProductAddCessRate.getText().toString() == null || txtProductAddCessRate.getText().toString().isEmpty()) ? "0.0" : txtProductAddCessRate.getText().toString());

                                Double netAmount = 0.0, discountAmount = 0.0, amount = 0.0, basePrice = 0.0;
                                Double taxAmount = 0.0;
                                Double kfcessTaxAmount = 0.0, cessTaxAmount = 0.0, addCessTaxAmount = 0.0;

                                Double addCessAmount = addCessRate * quantity;
                                if (swProductPriceIncludesTax.isChecked()) {
                                    amount = (quantity * unitPrice) - addCessAmount;
                                    final Double calcPercentage = outPutTax + kfcessTaxPercentage + cessTaxPercentage;

                                    basePrice = GeneralMethods.getBasePrice(context, amount, calcPercentage, true);
                                    discountAmount = GeneralMethods.getDiscountAmount(context, basePrice, discPercentage);
                                    netAmount = basePrice - discountAmount;
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmount, outPutTax, false);
                                } else {
                                    amount = (quantity * unitPrice);
                                    discountAmount = GeneralMethods.getDiscountAmount(context, amount, discPercentage);
                                    netAmount = amount - discountAmount;
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmount, outPutTax, false);
                                }

                                kfcessTaxAmount = GeneralMethods.getKFCess(context, netAmount, kfcessTaxPercentage);
                                cessTaxAmount = GeneralMethods.getCessAmount(context, netAmount, cessTaxPercentage);
                                txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                                txtProductDisc.setText(GeneralMethods.formatNumber(context, discountAmount));
                                txtProductKFCess.setText(GeneralMethods.formatNumber(context, kfcessTaxAmount));
                                txtProductCess.setText(GeneralMethods.formatNumber(context, cessTaxAmount));
                                txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                            }
                        }
                    };
                    txtProductRate.addTextChangedListener(priceChange);
                    // Recalculates after the tax percentage is typed. Because KF cess
                    // applicability depends on the tax rate, the KF cess percentage field is
                    // refreshed through the callback first.
                    TextWatcher taxPercentageChange = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @SuppressLint("SetTextI18n")
                        @Override
                        public void afterTextChanged(Editable editable) {
                            if (txtProductTaxPercentage.hasFocus()) {
                                final Double discPercentage = GeneralMethods.getDoubleFromString((txtProductDiscPercentage.getText().toString() == null || txtProductDiscPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductDiscPercentage.getText().toString());
                                final Double quantity = GeneralMethods.getDoubleFromString((txtProductQty.getText().toString() == null || txtProductQty.getText().toString().isEmpty()) ? "0.0" : txtProductQty.getText().toString());
                                final Double unitPrice = GeneralMethods.getDoubleFromString((txtProductRate.getText().toString() == null || txtProductRate.getText().toString().isEmpty()) ? "0.0" : txtProductRate.getText().toString());
                                final Double outPutTax = GeneralMethods.getDoubleFromString((txtProductTaxPercentage.getText().toString() == null || txtProductTaxPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductTaxPercentage.getText().toString());

                                if (isKFCessEnabled) {
                                    // With the setting on, the callback decides again for the new
                                    // rate. For example, changing the tax from a rate it accepts
                                    // to one it rejects sets the KF cess percentage back to 0.0.
                                    if (mSelectProductListCallback.isKFCessApplicable(outPutTax)) {
                                        txtProductKFCessPercentage.setText(GeneralMethods.getKFCessPerc() + "");
                                    } else {
                                        txtProductKFCessPercentage.setText("0.0");
                                    }
                                } else {
                                    txtProductKFCessPercentage.setText("0.0");
                                }
                                // Read back after the refresh above, so the new KF cess percentage
                                // takes effect in this same pass, both in the inclusive combined
                                // percentage and in the KF cess amount.
                                final Double kfcessPercentage = GeneralMethods.getDoubleFromString((txtProductKFCessPercentage.getText().toString() == null || txtProductKFCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductKFCessPercentage.getText().toString());
                                final Double cessTaxPercentage = GeneralMethods.getDoubleFromString((txtProductCessPercentage.getText().toString() == null || txtProductCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductCessPercentage.getText().toString());
                                final Double addCessRate = GeneralMethods.getDoubleFromString((txtProductAddCessRate.getText().toString() == null || txtProductAddCessRate.getText().toString().isEmpty()) ? "0.0" : txtProductAddCessRate.getText().toString());

                                Double netAmount = 0.0, discountAmount = 0.0, amount = 0.0, basePrice = 0.0;
                                Double taxAmount = 0.0;
                                Double kfcessTaxAmount = 0.0, cessTaxAmount = 0.0, addCessTaxAmount = 0.0;

                                Double addCessAmount = addCessRate * quantity;
                                if (swProductPriceIncludesTax.isChecked()) {
                                    amount = (quantity * unitPrice) - addCessAmount;
                                    final Double calcPercentage = outPutTax + kfcessPercentage + cessTaxPercentage;

                                    basePrice = GeneralMethods.getBasePrice(context, amount, calcPercentage, true);
                                    discountAmount = GeneralMethods.getDiscountAmount(context, basePrice, discPercentage);
                                    netAmount = basePrice - discountAmount;
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmount, outPutTax, false);
                                } else {
                                    amount = (quantity * unitPrice);
                                    discountAmount = GeneralMethods.getDiscountAmount(context, amount, discPercentage);
                                    netAmount = amount - discountAmount;
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmount, outPutTax, false);
                                }
                                kfcessTaxAmount = GeneralMethods.getKFCess(context, netAmount, kfcessPercentage);
                                cessTaxAmount = GeneralMethods.getCessAmount(context, netAmount, cessTaxPercentage);
                                txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                                txtProductDisc.setText(GeneralMethods.formatNumber(context, discountAmount));
                                txtProductKFCess.setText(GeneralMethods.formatNumber(context, kfcessTaxAmount));
                                txtProductCess.setText(GeneralMethods.formatNumber(context, cessTaxAmount));
                                txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                            }
                        }
                    };
                    txtProductTaxPercentage.addTextChangedListener(taxPercentageChange);

                    // Recalculates from the typed discount percentage and writes the discount
                    // amount. The amount field's watcher is guarded by that field's focus, which
                    // it lacks while this field is being typed in, so the two fields do not keep
                    // rewriting each other.
                    TextWatcher discPercentageChange = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @SuppressLint("SetTextI18n")
                        @Override
                        public void afterTextChanged(Editable editable) {
                            // Guarded by focus, so the percentage written by the discount-amount
                            // watcher does not bounce back into a new discount amount.
                            if (txtProductDiscPercentage.hasFocus()) {
                                final Double discPercentage = GeneralMethods.getDoubleFromString((txtProductDiscPercentage.getText().toString() == null || txtProductDiscPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductDiscPercentage.getText().toString());
                                final Double quantity = GeneralMethods.getDoubleFromString((txtProductQty.getText().toString() == null || txtProductQty.getText().toString().isEmpty()) ? "0.0" : txtProductQty.getText().toString());
                                final Double unitPrice = GeneralMethods.getDoubleFromString((txtProductRate.getText().toString() == null || txtProductRate.getText().toString().isEmpty()) ? "0.0" : txtProductRate.getText().toString());
                                final Double outPutTax = GeneralMethods.getDoubleFromString((txtProductTaxPercentage.getText().toString() == null || txtProductTaxPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductTaxPercentage.getText().toString());

                                final Double kfcessTaxPercentage = GeneralMethods.getDoubleFromString((txtProductKFCessPercentage.getText().toString() == null || txtProductKFCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductKFCessPercentage.getText().toString());
                                final Double cessTaxPercentage = GeneralMethods.getDoubleFromString((txtProductCessPercentage.getText().toString() == null || txtProductCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductCessPercentage.getText().toString());
                                final Double addCessRate = GeneralMethods.getDoubleFromString((txtProductAddCessRate.getText().toString() == null || txtProductAddCessRate.getText().toString().isEmpty()) ? "0.0" : txtProductAddCessRate.getText().toString());

                                Double netAmount = 0.0, discountAmount = 0.0, amount = 0.0, basePrice = 0.0;
                                Double taxAmount = 0.0;
                                Double kfcessTaxAmount = 0.0, cessTaxAmount = 0.0, addCessTaxAmount = 0.0;

                                Double addCessAmount = addCessRate * quantity;
                                if (swProductPriceIncludesTax.isChecked()) {
                                    amount = (quantity * unitPrice) - addCessAmount;
                                    final Double calcPercentage = outPutTax + kfcessTaxPercentage + cessTaxPercentage;

                                    basePrice = GeneralMethods.getBasePrice(context, amount, calcPercentage, true);
                                    discountAmount = GeneralMethods.getDiscountAmount(context, basePrice, discPercentage);
                                    netAmount = basePrice - discountAmount;
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmount, outPutTax, false);
                                } else {
                                    amount = (quantity * unitPrice);
                                    discountAmount = GeneralMethods.getDiscountAmount(context, amount, discPercentage);
                                    netAmount = amount - discountAmount;
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmount, outPutTax, false);
                                }
                                kfcessTaxAmount = GeneralMethods.getKFCess(context, netAmount, kfcessTaxPercentage);
                                cessTaxAmount = GeneralMethods.getCessAmount(context, netAmount, cessTaxPercentage);
                                txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                                txtProductDisc.setText(GeneralMethods.formatNumber(context, discountAmount));
                                txtProductKFCess.setText(GeneralMethods.formatNumber(context, kfcessTaxAmount));
                                txtProductCess.setText(GeneralMethods.formatNumber(context, cessTaxAmount));
                                txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                            }
                        }
                    };
                    txtProductDiscPercentage.addTextChangedListener(discPercentageChange);
                    // Works in the other direction from the percentage watcher: it writes the
                    // percentage field and leaves the typed amount field as entered, so the two
                    // watchers never feed each other.
                    txtProductDisc.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            // Guarded by focus, so discount amounts written from code by the other
                            // handlers are not turned back into a percentage.
                            if (txtProductDisc.hasFocus()) {
                                // Discount amount entered: derive the discount percentage from it
                                Double discAmount = GeneralMethods.getDoubleFromString(editable.toString());
                                final Double quantity = GeneralMethods.getDoubleFromString((txtProductQty.getText().toString() == null || txtProductQty.getText().toString().isEmpty()) ? "0.0" : txtProductQty.getText().toString());
                                final Double unitPrice = GeneralMethods.getDoubleFromString((txtProductRate.getText().toString() == null || txtProductRate.getText().toString().isEmpty()) ? "0.0" : txtProductRate.getText().toString());
                                final Double outPutTax = GeneralMethods.getDoubleFromString((txtProductTaxPercentage.getText().toString() == null || txtProductTaxPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductTaxPercentage.getText().toString());

                                final Double kfcessTaxPercentage = GeneralMethods.getDoubleFromString((txtProductKFCessPercentage.getText().toString() == null || txtProductKFCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductKFCessPercentage.getText().toString());
                                final Double cessTaxPercentage = GeneralMethods.getDoubleFromString((txtProductCessPercentage.getText().toString() == null || txtProductCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductCessPercentage.getText().toString());
                                final Double addCessRate = GeneralMethods.getDoubleFromString((txtProductAddCessRate.getText().toString() == null || txtProductAddCessRate.getText().toString().isEmpty()) ? "0.0" : txtProductAddCessRate.getText().toString());

                                Double netAmount = 0.0, discountPerc = 0.0, amount = 0.0, basePrice = 0.0;
                                Double taxAmount = 0.0;
                                Double kfcessTaxAmount = 0.0, cessTaxAmount = 0.0, addCessTaxAmount = 0.0;

                                // Additional cess and the inclusive base follow the shared
                                // formula. Only the discount step differs, taking the typed amount
                                // instead of computing one.
                                Double addCessAmount = addCessRate * quantity;
                                if (swProductPriceIncludesTax.isChecked()) {
                                    amount = (quantity * unitPrice) - addCessAmount;
                                    final Double calcPercentage = outPutTax + kfcessTaxPercentage + cessTaxPercentage;

                                    basePrice = GeneralMethods.getBasePrice(context, amount, calcPercentage, true);
                                    // The percentage is the typed amount over the base value: 5
                                    // against a base of 125 gives 4.0. In the exclusive branch
                                    // below, the divisor is quantity times rate, so 10 against 200
                                    // gives 5.0.
                                    discountPerc = (discAmount * 100) / basePrice;
                                    // The typed amount is subtracted as entered, so the net, tax
                                    // and cess figures follow the user's amount rather than a
                                    // value rounded from the percentage.
                                    netAmount = basePrice - discAmount;
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmount, outPutTax, false);
                                } else {
                                    amount = (quantity * unitPrice);
                                    discountPerc = (discAmount * 100) / amount;
                                    netAmount = amount - discAmount;
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmount, outPutTax, false);
                                }
                                // KF cess and cess use the net after the typed discount, the same
                                // base the tax used.
                                kfcessTaxAmount = GeneralMethods.getKFCess(context, netAmount, kfcessTaxPercentage);
                                cessTaxAmount = GeneralMethods.getCessAmount(context, netAmount, cessTaxPercentage);
                                txtProductTax.setText(GeneralMethods.formatNumber(context, taxAmount));
                                txtProductDiscPercentage.setText(GeneralMethods.formatNumber(context, discountPerc));
                                txtProductKFCess.setText(GeneralMethods.formatNumber(context, kfcessTaxAmount));
                                txtProductCess.setText(GeneralMethods.formatNumber(context, cessTaxAmount));
                                txtProductAddCess.setText(GeneralMethods.formatNumber(context, addCessAmount));
                            }
                        }
                    });

                    // Builds the cart line from the current field text and hands it to the
                    // callback. Every field is re-read and the calculation repeated rather than
                    // taking the amounts on screen, so the saved line matches the entries at the
                    // moment of the tap.
                    btnProductAddItem.setOnClickListener(new View.OnClickListener() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onClick(View v) {
                            Double discountPercentage = GeneralMethods.getDoubleFromString((txtProductDiscPercentage.getText().toString() == null || txtProductDiscPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductDiscPercentage.getText().toString());
                            final Double quantity = GeneralMethods.getDoubleFromString((txtProductQty.getText().toString() == null || txtProductQty.getText().toString().isEmpty()) ? "0.0" : txtProductQty.getText().toString());
                            final Double unitPrice = GeneralMethods.getDoubleFromString((txtProductRate.getText().toString() == null || txtProductRate.getText().toString().isEmpty()) ? "0.0" : txtProductRate.getText().toString());
                            final Double outPutTax = GeneralMethods.getDoubleFromString((txtProductTaxPercentage.getText().toString() == null || txtProductTaxPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductTaxPercentage.getText().toString());

                            final Double kfcessTaxPercentage = GeneralMethods.getDoubleFromString((txtProductKFCessPercentage.getText().toString() == null || txtProductKFCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductKFCessPercentage.getText().toString());
                            final Double cessTaxPercentage = GeneralMethods.getDoubleFromString((txtProductCessPercentage.getText().toString() == null || txtProductCessPercentage.getText().toString().isEmpty()) ? "0.0" : txtProductCessPercentage.getText().toString());
                            final Double addCessRate = GeneralMethods.getDoubleFromString((txtProductAddCessRate.getText().toString() == null || txtProductAddCessRate.getText().toString().isEmpty()) ? "0.0" : txtProductAddCessRate.getText().toString());

                            // A quantity of zero or below shows the invalid-quantity toast, builds
                            // no line and leaves the dialog open.
                            if (quantity <= 0.0) {
                                ToastUtil.show(context, context.getResources().getString(R.string.InvalidQnty));
                            } else {
                                Double discountAmount, basePrice, itemAmount;
                                Double taxAmount;
                                Double kfcessTaxAmount = 0.0, cessTaxAmount = 0.0, addCessTaxAmount = 0.0;

                                // At save time, additional cess counts only when cess is enabled.
                                // With it off the amount is 0.0, so it is neither subtracted in
                                // the inclusive branch nor added to the total.
                                final Double addCessAmount = isCessEnabled ? (addCessRate * quantity) : 0.0;
                                final Double netAmountTemp;
                                if (swProductPriceIncludesTax.isChecked()) {
                                    // Same inclusive formula as the preview: additional cess out
                                    // first, then getBasePrice with tax plus KF cess plus cess
                                    // percentages, then the discount on its result.
                                    Double amount = (quantity * unitPrice) - addCessAmount;
                                    Double calcPercentage = outPutTax + kfcessTaxPercentage + cessTaxPercentage;

                                    basePrice = GeneralMethods.getBasePrice(context, amount, calcPercentage, true);
                                    discountAmount = GeneralMethods.getDiscountAmount(context, basePrice, discountPercentage);
                                    netAmountTemp = basePrice - discountAmount;
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmountTemp, outPutTax, false);
                                } else {
                                    // In the exclusive branch, basePrice is simply quantity times
                                    // rate. Either way, basePrice is what gets stored as the gross
                                    // amount.
                                    basePrice = (quantity * unitPrice);
                                    discountAmount = GeneralMethods.getDiscountAmount(context, basePrice, discountPercentage);
                                    netAmountTemp = basePrice - discountAmount;
                                    taxAmount = GeneralMethods.getTaxAmount(context, netAmountTemp, outPutTax, false);
                                }
                                // The switch state is stored as the line's inclusive flag, which
                                // reopening the dialog reads back through getSalesInc.
                                Boolean salesInc = swProductPriceIncludesTax.isChecked();
                                // Identity, category and the product object itself are copied onto
                                // the line. Money figures go through roundToMoneyFormat before
                                // being stored, while quantity, rate and percentages are stored
                                // unrounded.
                                CartItem cartItem = new CartItem();
                                cartItem.setItemUid(product.getUid());
                                cartItem.setItemCode(product.getCode());
                                cartItem.setItemName(product.getName());
                                cartItem.setCategoryUid(product.getCategoryUid());
                                cartItem.setCategoryName(product.getCategoryName());
                                cartItem.setProduct(product);
                                cartItem.setItemQty(quantity);
                                cartItem.setItemUnitPrice(unitPrice);
                                cartItem.setGrossAmount(GeneralMethods.roundToMoneyFormat(context, basePrice));
                                cartItem.setDiscountPerc(discountPercentage);
                                cartItem.setDiscount(GeneralMethods.roundToMoneyFormat(context, discountAmount));

                                cartItem.setOutPutTax(outPutTax);
                                cartItem.setNetAmount(GeneralMethods.roundToMoneyFormat(context, netAmountTemp));
                                // The net amount goes wholly to taxable or wholly to exempted
                                // depending on the tax rate. A net of 200 at 18 percent gives
                                // taxable 200 and exempted 0; at 0 percent it gives taxable 0 and
                                // exempted 200. Any rate not above zero counts as exempted.
                                if (outPutTax > 0.0) {
                                    cartItem.setTaxableAmount(GeneralMethods.roundToMoneyFormat(context, netAmountTemp));
                                    cartItem.setExempted(GeneralMethods.roundToMoneyFormat(context, 0.0));
                                }
                                else {
                                    cartItem.setTaxableAmount(GeneralMethods.roundToMoneyFormat(context, 0.0));
                                    cartItem.setExempted(GeneralMethods.roundToMoneyFormat(context, netAmountTemp));
                                }
                                cartItem.setSalesInc(salesInc);
                                cartItem.setOutPutTax(outPutTax);
                                cartItem.setTaxAmount(GeneralMethods.roundToMoneyFormat(context, taxAmount));

                                // KF cess is computed and stored only when the setting is on and
                                // the callback accepts this tax rate. In every other case the line
                                // stores 0.0, and kfcessTaxAmount stays 0.0 for the total below.
                                if (isKFCessEnabled) {
                                    if (mSelectProductListCallback.isKFCessApplicable(outPutTax)) {
                                        kfcessTaxAmount = GeneralMethods.getKFCess(context, netAmountTemp, kfcessTaxPercentage);
                                        cartItem.setKfCessPerc(kfcessTaxPercentage);
                                        cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(context, kfcessTaxAmount));
                                    } else {
                                        cartItem.setKfCessPerc(0.0);
                                        cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(context, 0.0));
                                    }
                                } else {
                                    cartItem.setKfCessPerc(0.0);
                                    cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(context, 0.0));
                                }

                                // With cess on, cess is a percentage of the net and additional
                                // cess is rate times quantity, each stored with its rate. With
                                // cess off, all four fields are 0.0 and the total adds nothing for
                                // them.
                                if (isCessEnabled) {
                                    cessTaxAmount = GeneralMethods.getCessAmount(context, netAmountTemp, cessTaxPercentage);
                                    addCessTaxAmount = addCessRate * quantity;
                                    cartItem.setCessPerc(cessTaxPercentage);
                                    cartItem.setCess(GeneralMethods.roundToMoneyFormat(context, cessTaxAmount));
                                    cartItem.setAddCessRate(addCessRate);
                                    cartItem.setAddCess(GeneralMethods.roundToMoneyFormat(context, addCessTaxAmount));
                                } else {
                                    cartItem.setCessPerc(0.0);
                                    cartItem.setCess(GeneralMethods.roundToMoneyFormat(context, 0.0));
                                    cartItem.setAddCessRate(0.0);
                                    cartItem.setAddCess(GeneralMethods.roundToMoneyFormat(context, 0.0));
                                }

                                // The line total adds the unrounded net, tax, KF cess, cess and
                                // additional cess, then rounds once: 200 + 36 + 2 + 0 + 6 gives
                                // 244.
                                itemAmount = netAmountTemp + taxAmount + kfcessTaxAmount + cessTaxAmount + addCessTaxAmount;
                                cartItem.setAmount(GeneralMethods.roundToMoneyFormat(context, itemAmount));

                                // Only a successful save closes the dialog. On false, the dialog
                                // stays open with its entries and the row is left as it was. After
                                // a save the line is read back from the callback, so the row shows
                                // what the cart holds; if no line is found, the row falls back to
                                // quantity 0.0 and the callback price.
                                if (mSelectProductListCallback.saveCartItem(cartItem)) {
                                    CartItem cItem = mSelectProductListCallback.getCartItem(product);
                                    Double itemQty = 0.0, itemUnitPrice = mSelectProductListCallback.getProductPrice(product);
                                    if (cItem != null) {
                                        itemQty = cItem.getItemQty() == null ? 0.0 : cItem.getItemQty();
                                        itemUnitPrice = cItem.getItemUnitPrice() == null ? 0.0 : cItem.getItemUnitPrice();
                                    }
                                    // The row labels and background are updated directly rather
                                    // than through a rebind. The price label gets the bare number,
                                    // matching what onBindViewHolder shows for cart lines.
                                    lblProductQty.setText(itemQty.toString());
                                    lblProductPrice.setText(itemUnitPrice.toString());
                                    if (itemQty > 0.0) {
                                        // btnProductAdd and btnProductReduce here are the dialog's
                                        // buttons, not the row's, and the dialog is dismissed
                                        // right after.
                                        btnProductAdd.setEnabled(true);
                                        btnProductReduce.setEnabled(true);
                                        layProductContainer.setBackgroundColor(context.getResources().getColor(R.color.item_selected_bg));
                                    } else {
                                        btnProductAdd.setEnabled(true);
                                        btnProductReduce.setEnabled(false);
                                        layProductContainer.setBackgroundColor(context.getResources().getColor(R.color.white));
                                    }
                                    dlgAddToCart.dismiss();
                                }
                            }
                        }
                    });

                    // Delete is only visible when the product already had a cart line when the
                    // dialog opened.
                    btnProductDeleteItem.setOnClickListener(new View.OnClickListener() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onClick(View v) {
                            // The line is removed by product uid and the callback's boolean result
                            // is not checked. The cart is then read back and the row refreshed the
                            // same way a save does it, so if the line is gone the row shows 0.0
                            // and the callback price on white.
                            mSelectProductListCallback.removeItem(product.getUid());
                            CartItem cItem = mSelectProductListCallback.getCartItem(product);
                            Double itemQty = 0.0, itemUnitPrice = mSelectProductListCallback.getProductPrice(product);
                            if (cItem != null) {
                                itemQty = cItem.getItemQty() == null ? 0.0 : cItem.getItemQty();
                                itemUnitPrice = cItem.getItemUnitPrice() == null ? 0.0 : cItem.getItemUnitPrice();
                            }
                            lblProductQty.setText(itemQty.toString());
                            lblProductPrice.setText(itemUnitPrice.toString());
                            if (itemQty > 0.0) {
                                btnProductAdd.setEnabled(true);
                                btnProductReduce.setEnabled(true);
                                layProductContainer.setBackgroundColor(context.getResources().getColor(R.color.item_selected_bg));
                            } else {
                                btnProductAdd.setEnabled(true);
                                btnProductReduce.setEnabled(false);
                                layProductContainer.setBackgroundColor(context.getResources().getColor(R.color.white));
                            }
                            // The dialog closes after every delete, whatever the removal returned.
                            dlgAddToCart.dismiss();
                        }
                    });

                    // Back presses and touches outside do nothing, so the dialog closes only
                    // through the close icon, a successful save or a delete.
                    dlgAddToCart.setCanceledOnTouchOutside(false);
                    dlgAddToCart.setCancelable(false);
                    dlgAddToCart.show();

                }
            });
        }
    }

    /**
     * Contract the host implements to own the cart. The adapter never keeps cart state of its own;
     * every figure shown for an existing line is read through this interface when a row is bound
     * or a dialog opens.
     */
    public interface SelectProductListCallback {
        /**
         * Returns null for a product not in the cart; every caller here treats null as "not in
         * cart".
         */
        CartItem getCartItem(Product product);
        /**
         * Default rate when a product has no cart line. It is used for the row label, the dialog's
         * starting rate and the row after a delete.
         */
        Double getProductPrice(Product product);
        /**
         * The result decides whether the dialog closes; false keeps it open for another try.
         */
        boolean saveCartItem(CartItem cartItem);
        /**
         * Called with the product uid. The return value is not used by this adapter.
         */
        boolean removeItem(String uid);
        /**
         * Called from the scale button. A null return means no reading, and any other value
         * becomes the quantity as is.
         */
        Double scanWeight();
        /**
         * Asked with a tax percentage whenever the KF cess percentage is set or refreshed, and
         * again at save time; true means KF cess applies at that rate.
         */
        Boolean isKFCessApplicable(Double taxPercentage);
    }
}
