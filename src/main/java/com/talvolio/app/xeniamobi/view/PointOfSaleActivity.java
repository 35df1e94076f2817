/*
 * Runs a one-screen point-of-sale bill in which the cart lives in the session manager and every
 * add, change or remove writes there first. refreshCart then reloads that cart into cartItems,
 * redraws the cart list and the product grid's quantity badges, and updates the footer totals.
 * configView binds the layout and reads the settings once, before anything else touches `pos`, and
 * then wires products, search, summary fields, buttons and staff. The header follows the state of
 * mSale and mKot: KOT or sale number, dining type, table, and which buttons show. Product and
 * table lists load on worker threads and are applied on the UI thread. After a save or delete,
 * startNewBill swaps in a fresh Sale and KOT and redraws everything.
 */
package com.talvolio.app.xeniamobi.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.databinding.ActivityPointOfSaleBinding;
import com.talvolio.app.xeniamobi.databinding.ContentPointOfSaleBinding;
import com.talvolio.app.xeniamobi.databinding.LayProductGridItemBinding;
import com.talvolio.app.xeniamobi.databinding.LayoutCategoryRadioButtonBinding;
import com.talvolio.app.xeniamobi.databinding.LayoutPaymentPointOfSaleBinding;
import com.talvolio.app.xeniamobi.databinding.TableListDialogueBinding;
import com.talvolio.app.xeniamobi.model.dictionary.BarcodeFormats;
import com.talvolio.app.xeniamobi.model.dictionary.IndicatorStatus;
import com.talvolio.app.xeniamobi.model.dictionary.KotOrderType;
import com.talvolio.app.xeniamobi.model.dictionary.PaymentType;
import com.talvolio.app.xeniamobi.model.dictionary.TaxType;
import com.talvolio.app.xeniamobi.model.dictionary.WeighingBarcode;
import com.talvolio.app.xeniamobi.model.domain.Category;
import com.talvolio.app.xeniamobi.model.domain.KOT;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.RestaurantTable;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.resource.CartItem;
import com.talvolio.app.xeniamobi.model.service.CategoryService;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.model.service.TableService;
import com.talvolio.app.xeniamobi.model.service.UserService;
import com.talvolio.app.xeniamobi.utils.ToastUtil;
import com.talvolio.app.xeniamobi.utils.WeighingScaleUtil;
import com.talvolio.app.xeniamobi.view.adpater.AutoCompleteProductListAdapter;
import com.talvolio.app.xeniamobi.view.adpater.DinningTypeAdapter;
import com.talvolio.app.xeniamobi.view.adpater.POSItemListAdapter;
import com.talvolio.app.xeniamobi.view.adpater.PaymentTypeSpinnerAdapter;
import com.talvolio.app.xeniamobi.view.adpater.TableSelectAdapter;
import com.talvolio.app.xeniamobi.view.adpater.TaxTypeSpinnerAdapter;
import com.talvolio.app.xeniamobi.view.adpater.UserSpinnerAdapter;
import com.talvolio.app.xeniamobi.view.callback.CartOperationCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;

/**
 * Table-top POS on one screen: categories and product grid, barcode and name entry, the cart,
 * bill summary with discounts and charges, customer, staff, dining type and table, and a payment
 * dialog. Sale, KOT, printing and cart arithmetic come from BillCreationActivity; after a save the
 * screen starts the next bill.
 */
public class PointOfSaleActivity extends BillCreationActivity implements CartOperationCallback,
        POSItemListAdapter.POSItemListCallback, DinningTypeAdapter.OperationCallback, TableSelectAdapter.TableSelectCallback {

    /**
     * Bound in configView. All view access goes through it, which is why showTotals returns early
     * while it is still null.
     */
    ContentPointOfSaleBinding pos;
    POSItemListAdapter mCartAdapter;
    ProductGridAdapter mProductAdapter;
    /**
     * Mirror of the session cart, shared by reference with mCartAdapter. refreshCart clears and
     * refills it instead of replacing it so the adapter keeps seeing the same list.
     */
    List<CartItem> cartItems = new ArrayList<>();
    /**
     * Backs the product grid and is only modified on the UI thread, inside loadProducts'
     * runOnUiThread block.
     */
    List<Product> mProducts = new ArrayList<>();
    List<User> mStaffs = new ArrayList<>();
    List<RestaurantTable> mTables = new ArrayList<>();
    /**
     * Null stands for the "All" button, and loadProducts then adds no category filter.
     */
    Category selectedCategory;
    /**
     * Product picked in the name autocomplete, held until the quick-add button succeeds in putting
     * it in the cart.
     */
    Product quickProduct;
    Dialog tableDialog;
    /**
     * Kept so Print can still reprint after startNewBill has replaced mSale with an empty sale.
     */
    Sale lastSavedSale;
    /**
     * Read once in configView and compared with IndicatorStatus.YES wherever weighing behaviour is
     * decided.
     */
    Integer isWeighingScaleEnabled;
    boolean isShowRegionalLanguage, isHideProductImage;
    TableService tableService = new TableService();

    @Override
    protected void configView() {
        ActivityPointOfSaleBinding activityBinding = ActivityPointOfSaleBinding.inflate(getLayoutInflater());
        setContentView(activityBinding.getRoot());
        // The content layout is taken as the activity root's first child and bound on its own,
        // giving direct access to all the POS views.
        pos = ContentPointOfSaleBinding.bind(activityBinding.getRoot().getChildAt(0));
        setSupportActionBar(pos.incToolbar.toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mTitle = pos.incToolbar.toolbarTitle;
        mTitle.setText(R.string.title_activity_point_of_sale);
        // These settings are read once here, so changing them while the screen is open has no
        // effect until it is created again.
        isWeighingScaleEnabled = SettingService.isWeighingMachineEnabled();
        isShowRegionalLanguage = GeneralMethods.ShowRegionalLanguage();
        isHideProductImage = GeneralMethods.HideProductImage();

        mProductAdapter = new ProductGridAdapter();
        pos.gvPOSItemList.setAdapter(mProductAdapter);
        pos.gvPOSItemList.setOnItemClickListener((parent, view, position, id) -> addProduct(mProducts.get(position)));
        // The cart adapter gets the cartItems reference and this activity as both of its
        // callbacks, so its quantity buttons come back into the cart operations below.
        mCartAdapter = new POSItemListAdapter(mContext, cartItems, this, this, companySettingsMap, isKFCessEnabled,
                isCessEnabled, isCompositSchemeEnabled, isWeighingScaleEnabled, isShowRegionalLanguage);
        pos.lvPOSDetailsList.setLayoutManager(new LinearLayoutManager(mContext));
        pos.lvPOSDetailsList.setAdapter(mCartAdapter);
        configCategories();
        configSearch();
        configSummary();
        configButtons();
        configStaff();
        // The tare button stays hidden until initScale finds a connected scale.
        pos.incToolbar.btnTareButton.setVisibility(View.GONE);
        show(pos.incToolbar.lblWeightDisplay, isWeighingScaleEnabled.equals(IndicatorStatus.YES));
        // The header is drawn before the cart, and refreshCart ends with the footer totals, so the
        // whole screen reflects the current sale once configuration ends.
        refreshHeader();
        refreshCart();
    }

    @Override
    protected void initScale() {
        super.initScale();
        // mElectronic is only non-null after the base initScale has opened a scale, so tare is
        // offered only then.
        if (mElectronic != null) {
            pos.incToolbar.btnTareButton.setVisibility(View.VISIBLE);
            pos.incToolbar.btnTareButton.setOnClickListener(v -> mElectronic.turnZero());
        }
    }

    @Override
    protected void onWeight(String weight, boolean connected) {
        super.onWeight(weight, connected);
        // A null reading shows as blank, and the display is greyed out while the scale is
        // disconnected.
        pos.incToolbar.lblWeightDisplay.setText(weight == null ? "" : weight);
        pos.incToolbar.lblWeightDisplay.setEnabled(connected);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }

    @Override
    public void onBackPressed() {
        // Leaving clears the session cart so an abandoned bill is not carried into the next
        // opening of the screen.
        sessionManager.clearCart();
        finishTheActivity();
    }

    // ---------------------------------------------------------------- products

    private void configCategories() {
        List<Category> categories = new ArrayList<>();
        // The null entry becomes the first button, labelled "All", and its null tag clears the
        // category filter.
        categories.add(null);
        categories.addAll(new CategoryService().findActiveCategories());
        for (Category category : categories) {
            RadioButton button = LayoutCategoryRadioButtonBinding.inflate(getLayoutInflater(), pos.rgPOSCategory, false).radioButton;
            // Each inflated button gets a fresh id because RadioGroup tracks the checked child by
            // id, and all inflated buttons would otherwise share the layout's id.
            button.setId(View.generateViewId());
            button.setText(category == null ? getString(R.string.AllText) : category.getName());
            button.setTag(category);
            pos.rgPOSCategory.addView(button);
        }
        pos.rgPOSCategory.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton button = group.findViewById(checkedId);
            // findViewById returns null when the group reports no checked id, and then the
            // selection is left unchanged.
            if (button != null && button.isChecked()) {
                selectedCategory = (Category) button.getTag();
                loadProducts();
            }
        });
        ((RadioButton) pos.rgPOSCategory.getChildAt(0)).setChecked(true);
    }

    /**
     * Active sale products of the chosen category whose code or name holds the search text.
     */
    private void loadProducts() {
        // The search text and category are captured on the UI thread before the worker starts,
        // since views are read only from the UI thread.
        pos.AutoLoadProgress.setVisibility(View.VISIBLE);
        final String search = pos.txtPOSItemSearch.getText().toString().trim();
        final Category category = selectedCategory;
        new Thread(() -> {
            // Example: search "tea" with a category chosen gives the clause plus " AND
            // category_Uid = ? AND (code LIKE ? OR name LIKE ?)", with args "1", "GENERAL",
            // "SALE_ONLY", the category uid, "%tea%" and "%tea%". The text is bound as arguments,
            // not joined into the SQL.
            String where = "active = ? AND (ITEM_CLASS = ? OR ITEM_CLASS = ? OR ITEM_CLASS IS NULL)";
            List<String> args = new ArrayList<>(Arrays.asList("1", "GENERAL", "SALE_ONLY"));
            if (category != null) {
                where += " AND category_Uid = ?";
                args.add(category.getUid());
            }
            if (!search.isEmpty()) {
                where += " AND (code LIKE ? OR name LIKE ?)";
                args.add("%" + search + "%");
                args.add("%" + search + "%");
            }
            // The query runs on the worker thread and sorts the results by name.
            final List<Product> products = productService.findByQuery(where, args.toArray(new String[0]), null, "name ASC", null);
            // The list and the adapter are only touched back on the UI thread, and a null result
            // leaves the grid empty.
            runOnUiThread(() -> {
                mProducts.clear();
                if (products != null) {
                    mProducts.addAll(products);
                }
                mProductAdapter.notifyDataSetChanged();
                pos.AutoLoadProgress.setVisibility(View.GONE);
            });
        }).start();
    }

    private void addProduct(Product product) {
        // With the scale enabled, a weighing item takes the current scale reading as its quantity;
        // any other product gets one more unit.
        if (isWeighingScaleEnabled.equals(IndicatorStatus.YES) && product.getIsWeighingItem()) {
            scanWeightAndAddToCart(product);
        } else {
            increaseCartItem(product);
        }
    }

    private void configSearch() {
        // Every keystroke starts a new background load with the current text.
        pos.txtPOSItemSearch.addTextChangedListener(watcher(text -> loadProducts()));
        pos.imgLens.setOnClickListener(v -> loadProducts());
        // Clearing the text fires the watcher, which reloads the unfiltered list.
        pos.imgCancel.setOnClickListener(v -> pos.txtPOSItemSearch.setText(""));
        pos.btnBarcodeClear.setOnClickListener(v -> {
            pos.txtPOSScanBarcode.setText("");
            pos.txtPOSScanBarcode.requestFocus();
        });
        pos.txtPOSScanBarcode.setOnEditorActionListener((v, actionId, event) -> {
            // Covers both the keyboard's Done action and an Enter key event; checking ACTION_DOWN
            // keeps one Enter from being handled twice, once on down and once on up.
            if (actionId == EditorInfo.IME_ACTION_DONE || (actionId == EditorInfo.IME_NULL && event != null
                    && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                scanBarcode(pos.txtPOSScanBarcode.getText().toString().trim());
                // Returning true consumes the action so the field keeps focus for the next scan.
                return true;
            }
            return false;
        });
        pos.btnScanBarcode.setOnClickListener(v -> {
            // Camera scanning is refused outside KOT edit mode. Cart changes made inside the
            // fragment show up because dismissing it reloads the session cart.
            if (!isClickable()) {
                ToastUtil.show(mContext, "Please open KOT in edit mode");
                return;
            }
            CameraScanProductFragment fragment = new CameraScanProductFragment();
            fragment.setCancelable(false);
            fragment.setOnDismissListener(dialog -> refreshCart());
            fragment.show(getSupportFragmentManager(), "Scan Barcode");
        });

        pos.txtProductSearch.setAdapter(new AutoCompleteProductListAdapter(mContext));
        // Suggestions start from the first typed character.
        pos.txtProductSearch.setThreshold(1);
        pos.txtProductSearch.setOnItemClickListener((parent, view, position, id) -> {
            // The chosen suggestion is looked up by exact name among active products, and the
            // first match, if any, becomes quickProduct.
            List<Product> found = productService.findByQuery("name = ? AND active = ?",
                    new String[]{(String) parent.getItemAtPosition(position), "1"}, null, null, "1");
            quickProduct = found == null || found.isEmpty() ? null : found.get(0);
            if (quickProduct != null) {
                // Quantity 1 and the product's price are prefilled, and focus moves to the
                // quantity for editing.
                pos.txtPOSProductQty.setText("1");
                pos.txtPOSProductRate.setText(GeneralMethods.formatNumber(mContext, getProductPrice(quickProduct)));
                pos.txtPOSProductQty.requestFocus();
            }
        });
        pos.btnAddProduct.setOnClickListener(v -> {
            double qty = GeneralMethods.getDoubleFromString(pos.txtPOSProductQty.getText().toString());
            if (quickProduct == null) {
                ToastUtil.show(mContext, getString(R.string.InvalidProduct));
            } else if (qty <= 0) {
                ToastUtil.show(mContext, getString(R.string.InvalidQnty));
            } else if (changeItemQuantityAndPrice(quickProduct, getCartQty(quickProduct) + qty,
                    GeneralMethods.getDoubleFromString(pos.txtPOSProductRate.getText().toString()))) {
                // The fields are cleared only when the cart accepted the change; a refusal outside
                // edit mode leaves the input in place.
                quickProduct = null;
                pos.txtProductSearch.setText("");
                pos.txtPOSProductQty.setText("");
                pos.txtPOSProductRate.setText("");
            }
        });
    }

    /**
     * A plain code is the product code; with weighing barcodes on, a code with the set prefix
     * carries item code, quantity and possibly price.
     */
    private void scanBarcode(String code) {
        // The field is cleared and refocused before validation, so the next scan starts empty even
        // after an error.
        pos.txtPOSScanBarcode.setText("");
        pos.txtPOSScanBarcode.requestFocus();
        if (code.isEmpty()) {
            ToastUtil.show(mContext, getString(R.string.InvalidBarcode));
            return;
        }
        Product product;
        // Plain codes add one unit, and price stays null so the rate is chosen below.
        double qty = 1;
        Double price = null;
        String prefix = SettingService.getWMBarcodePrefix();
        if (SettingService.isWeighingBarcodeEnabled().equals(IndicatorStatus.YES) && code.startsWith(prefix)) {
            // The barcode format setting chooses which parser splits the code into item code,
            // quantity and price; a null result means the code did not parse.
            boolean ean13 = BarcodeFormats.EAN13.name().equals(SettingService.getWMBarcodeFormat());
            WeighingBarcode barcode = ean13
                    ? WeighingScaleUtil.parseWeighingBarcodeEAN13(code, prefix, SettingService.getWMItemCodeDigitCount(), mContext)
                    : WeighingScaleUtil.parseWeighingBarcodeEAN18(code, prefix, SettingService.getWMItemCodeDigitCount(), mContext);
            if (barcode == null) {
                ToastUtil.show(mContext, getString(R.string.InvalidWeighingBarcode));
                return;
            }
            product = productService.findByCode(barcode.getItemCode());
            if (product != null) {
                qty = nz(barcode.getQuantity());
                // Only the non-EAN13 format divides a weighing item's quantity by 1000. Example:
                // 1250 becomes 1.25, while an EAN13 quantity is used as parsed.
                if (!ean13 && product.getIsWeighingItem()) {
                    qty = qty / 1000;
                }
                // A barcode price is only used when it is positive; a missing or zero price falls
                // back to the rate chosen below.
                price = barcode.getPrice() != null && barcode.getPrice() > 0 ? barcode.getPrice() : null;
            }
        } else {
            product = productService.findByCode(code);
        }
        if (product == null) {
            new AlertDialog.Builder(mContext).setTitle(R.string.InfoText).setMessage(R.string.ProductNotFound)
                    .setPositiveButton(R.string.OKText, (dialog, which) -> dialog.dismiss())
                    .setIcon(android.R.drawable.ic_dialog_alert).show();
            return;
        }
        CartItem line = getCartItem(product);
        // Rate priority: an existing line keeps its unit price, otherwise the barcode price,
        // otherwise the product price. Example: a line at 40 scanned with barcode price 55 stays
        // at 40.
        double rate = line != null ? line.getItemUnitPrice() : price != null ? price : getProductPrice(product);
        // The scanned quantity is added to the cart quantity; a total of zero or less, such as a
        // zero-quantity barcode for a product not yet in the cart, removes the line instead.
        changeItemQuantityAndPrice(product, getCartQty(product) + qty, rate);
    }

    /**
     * Grid cells over mProducts. Each bind reads the product's cart quantity from the session, so
     * notifyDataSetChanged after a cart change refreshes the badges.
     */
    class ProductGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mProducts.size();
        }

        @Override
        public Object getItem(int position) {
            return mProducts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids change whenever the product list reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is bound again rather than inflated anew.
            LayProductGridItemBinding cell = convertView == null
                    ? LayProductGridItemBinding.inflate(getLayoutInflater(), parent, false) : LayProductGridItemBinding.bind(convertView);
            final Product product = mProducts.get(position);
            // The regional name is used only when the setting is on and the product has a
            // non-empty one.
            boolean regional = isShowRegionalLanguage && product.getRegionalName() != null && !product.getRegionalName().isEmpty();
            cell.txtProductName.setText(regional ? product.getRegionalName() : product.getName());
            cell.txtProductPrice.setText(GeneralMethods.formatNumber(mContext, getProductPrice(product)));
            double qty = getCartQty(product);
            cell.txtProductQty.setText(GeneralMethods.formatQtyToString(qty));
            // The quantity badge and the blurred overlay appear only for products already in the
            // cart.
            show(cell.txtProductQty, qty > 0);
            show(cell.layBackBlur, qty > 0);
            if (!isHideProductImage && product.getImage() != null && !product.getImage().isEmpty()) {
                cell.imgProductImage.setImageBitmap(GeneralMethods.getBitmapImage(product.getImage()));
            } else {
                // The image is cleared explicitly so a recycled cell does not keep the previous
                // product's picture.
                cell.imgProductImage.setImageDrawable(null);
            }
            show(cell.btnProductWeightRead, isWeighingScaleEnabled.equals(IndicatorStatus.YES) && product.getIsWeighingItem());
            // The listener is set on every bind so a recycled cell reads weight for its current
            // product.
            cell.btnProductWeightRead.setOnClickListener(v -> scanWeightAndAddToCart(product));
            return cell.getRoot();
        }
    }

    // ---------------------------------------------------------------- header: invoice, customer, staff, dining, table

    /**
     * Shows the bill number and date, the customer, and the restaurant controls that fit the KOT's
     * state.
     */
    private void refreshHeader() {
        String invoiceNo;
        // Today's timestamp in DATE_TIME_FORMAT serves both for computing a new voucher number and
        // as the date when the sale has none.
        String today = GeneralMethods.getDateInSpecifiedFormat(new Date(), DATE_TIME_FORMAT);
        // Number source: a saved KOT shows its own prefix and number, an unsaved sale shows the
        // next SALE voucher prefix and number, and a saved sale shows its stored ones; null parts
        // print as empty.
        if (mKot.getKotUid() != null) {
            invoiceNo = (mKot.getKotNoPrefix() == null ? "" : mKot.getKotNoPrefix()) + (mKot.getKotNo() == null ? "" : mKot.getKotNo());
        } else if (mSale.getSaleUid() == null) {
            invoiceNo = GeneralMethods.getVoucherPrefix(mContext, "SALE", today)
                    + GeneralMethods.getVoucherNumber(mContext, "SALE", today, mUser.getCompanyUid());
        } else {
            invoiceNo = (mSale.getSalesNoPrefix() == null ? "" : mSale.getSalesNoPrefix()) + (mSale.getSalesNo() == null ? "" : mSale.getSalesNo());
        }
        // A blank or missing sale date falls back to now, and the same value is split into a
        // dd-MM-yyyy date and an hh:mm aa time.
        String date = mSale.getSalesDate() == null || mSale.getSalesDate().trim().isEmpty() ? today : mSale.getSalesDate();
        pos.incToolbar.txtPOSInvoiceNo.setText(invoiceNo);
        pos.incToolbar.txtPOSInvoiceDate.setText(GeneralMethods.convertDateFormat(date, DATE_TIME_FORMAT, "dd-MM-yyyy"));
        pos.incToolbar.txtPOSInvoiceTime.setText(GeneralMethods.convertDateFormat(date, DATE_TIME_FORMAT, "hh:mm aa"));
        refreshCustomer();
        // Selects the spinner row whose uid matches the sale's user; when none matches, the
        // spinner is left as it is.
        for (int i = 0; i < mStaffs.size(); i++) {
            if (mStaffs.get(i).getUid().equals(mSale.getUserId())) {
                pos.spnPOSStaff.setSelection(i);
            }
        }

        boolean restaurant = isRestaurant(), editable = isKotInEditMode();
        // A KOT set to modified by the Edit KOT button hides the save-sale button further down.
        boolean kotModified = restaurant && KotOrderType.KOT_MODIFIED.equals(mKot.getKotOrderStatus());
        boolean dining = restaurant && SettingService.isDinningSelectionRequired().equals(IndicatorStatus.YES);
        show(pos.layDiningTypeSelection, dining);
        show(pos.layTableSelection, false);
        if (dining) {
            List<String> types = Arrays.asList(getResources().getStringArray(
                    SettingService.isDeluxeSelectionRequired().equals(IndicatorStatus.YES) ? R.array.DiningTypes : R.array.DiningNonTypes));
            int selected;
            if (mKot.getKotUid() != null && mKot.getKotDinningType() != null) {
                selected = mKot.getKotDinningType();
            } else {
                int type = mSale.getSaleDinningType() == null ? 0 : mSale.getSaleDinningType();
                // A stored sale type is mapped back to a list position: without the deluxe choice,
                // type 2 becomes position 1, while type 0 stays 0. A saved KOT's stored type is
                // used as the position directly.
                selected = SettingService.isDeluxeSelectionRequired().equals(IndicatorStatus.YES) || type == 0 ? type : type - 1;
            }
            // One grid column per dining type puts all the choices in a single row.
            pos.lvDiningTypeList.setLayoutManager(new GridLayoutManager(mContext, types.size()));
            pos.lvDiningTypeList.setAdapter(new DinningTypeAdapter(mContext, types, this, selected));
            // Applies the shown choice with checked false, so drawing the header never
            // recalculates the cart.
            isDinningSelected(selected, false);
        }
        // The table is looked up only when the KOT carries no table name and the sale has a table
        // id; otherwise the KOT's name, or an empty label, is shown.
        RestaurantTable table = mKot.getKotTableName() != null || mSale.getSaleTableId() == null ? null : tableService.findByUId(mSale.getSaleTableId());
        pos.lblTableSelected.setText(table != null ? table.getTblName() : mKot.getKotTableName() == null ? "" : mKot.getKotTableName());
        show(pos.layButtonKOT, restaurant && editable);
        show(pos.layEditKOT, restaurant && !editable);
        show(pos.layRunningKOT, restaurant);
        show(pos.layPayOnCounter, restaurant && SettingService.isEnablesPayOnCounter().equals(IndicatorStatus.YES));
        show(pos.laySaveSale, !kotModified);
        // Delete appears only once a sale or a KOT has been saved.
        show(pos.layDeleteInvoice, mSale.getSaleUid() != null || mKot.getKotUid() != null);
        pos.txtKotSave.setText(mKot.getKotUid() == null ? R.string.Kot : R.string.UpdateKOT);
        // A KOT without a sale offers "delete KOT"; any saved sale offers "delete invoice".
        pos.txtDeleteKot.setText(mKot.getKotUid() != null && mSale.getSaleUid() == null ? R.string.label_delete_kot : R.string.label_delete_invoice);
        // Outside edit mode the categories and grid are disabled; changes to the cart are also
        // refused by isClickable.
        pos.rgPOSCategory.setEnabled(editable);
        pos.gvPOSItemList.setEnabled(editable);
    }

    private void refreshCustomer() {
        // A linked customer has a non-empty uid, and the free-text name field is locked while one
        // is linked.
        boolean linked = mSale.getCustomerUid() != null && !mSale.getCustomerUid().isEmpty();
        pos.txtPOSCustomerName.setText(mSale.getCustomerName() == null ? "" : mSale.getCustomerName());
        pos.txtPOSCustomerName.setEnabled(!linked);
        // The Boolean tag records the linked state so the customer button's click handler knows
        // whether to clear or to select.
        pos.btnSelectCustomer.setTag(linked);
        pos.btnSelectCustomer.setText(linked ? R.string.clear_customer_label : R.string.SelectCustomer);
    }

    private void configStaff() {
        // Staff are loaded once at configuration for the current user.
        mStaffs.addAll(new UserService().findActiveStaffUsers(mUser));
        pos.spnPOSStaff.setAdapter(new UserSpinnerAdapter(mContext, R.layout.spinner_item, mStaffs));
        // The spinner's parent container is hidden when staff selection is not required.
        show((View) pos.spnPOSStaff.getParent(), isStaffSelectionRequired());
        pos.spnPOSStaff.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The chosen staff member is written to both the sale and the KOT, so whichever of
                // them is saved carries it.
                User staff = mStaffs.get(position);
                mSale.setUserId(staff.getUid());
                mSale.setUserName(staff.getName());
                mKot.setUserId(staff.getUid());
                mKot.setUserName(staff.getName());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Without the deluxe choice the list has no deluxe entry, so later positions are one dining
     * type further on.
     */
    @Override
    public void isDinningSelected(int position, boolean checked) {
        // Example without deluxe: position 1 becomes sale type 2 and position 2 becomes type 3;
        // position 0 stays 0.
        int type = SettingService.isDeluxeSelectionRequired().equals(IndicatorStatus.YES) || position == 0 ? position : position + 1;
        mSale.setSaleDinningType(type);
        // The KOT keeps the raw list position while the sale keeps the shifted type.
        mKot.setKotDinningType(position);
        // A table is needed only for sale types 0 and 1 when table selection is on. Example
        // without deluxe: position 1 is type 2, so no table is needed.
        boolean needsTable = SettingService.isTableSelectionRequired().equals(IndicatorStatus.YES) && type <= 1;
        show(pos.layTableSelection, needsTable);
        if (needsTable) {
            // The table button stays disabled until the list for this dining choice has loaded, so
            // the dialog does not open on the previous list.
            pos.btnSelectTable.setEnabled(false);
            new Thread(() -> {
                // Tables are queried by the raw position, not the shifted type.
                final List<RestaurantTable> tables = tableService.findByDiningType("0,100", String.valueOf(position));
                runOnUiThread(() -> {
                    mTables.clear();
                    if (tables != null) {
                        mTables.addAll(tables);
                    }
                    pos.btnSelectTable.setEnabled(true);
                });
            }).start();
        }
        // Only a user's tap, which passes checked true, recalculates the cart; refreshHeader
        // passes false.
        if (checked) {
            recalculateCart(true);
            refreshCart();
        }
    }

    @Override
    public void onTableSelected(RestaurantTable table) {
        // The table is stored on the sale by id and on the KOT by id and name. tableDialog is
        // always set here, because the adapter that calls back only exists inside that dialog.
        pos.lblTableSelected.setText(table.getTblName());
        mSale.setSaleTableId(table.getTblUid());
        mKot.setKotTableId(table.getTblUid());
        mKot.setKotTableName(table.getTblName());
        tableDialog.dismiss();
    }

    private void showTableDialog() {
        TableListDialogueBinding tables = TableListDialogueBinding.inflate(getLayoutInflater());
        // A new dialog is built for each opening over the shared mTables list, four tables per
        // row.
        tableDialog = new Dialog(mContext, R.style.DialogStyle);
        tableDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        tableDialog.setContentView(tables.getRoot());
        tables.lvTableList.setLayoutManager(new GridLayoutManager(mContext, 4));
        tables.lvTableList.setAdapter(new TableSelectAdapter(mContext, mTables, this));
        tableDialog.show();
    }

    // ---------------------------------------------------------------- cart and summary

    /**
     * Reads the session cart again into the list and the grid, then the totals.
     */
    private void refreshCart() {
        cartItems.clear();
        // The session cart is the source of truth, and a null cart simply leaves the list empty.
        List<CartItem> cart = sessionManager.getCartContent();
        if (cart != null) {
            cartItems.addAll(cart);
        }
        // Lines are ordered by their index. Example: indices 3, 1, 2 display as 1, 2, 3 whatever
        // order the session returns them in.
        Collections.sort(cartItems, (a, b) -> Integer.compare(a.getIndex(), b.getIndex()));
        mCartAdapter.notifyDataSetChanged();
        // The grid is notified too, so its quantity badges follow the cart.
        mProductAdapter.notifyDataSetChanged();
        if (!cartItems.isEmpty()) {
            // Scrolls to the last line so the line just added or changed stays in view.
            pos.lvPOSDetailsList.scrollToPosition(cartItems.size() - 1);
        }
        // The footer totals come last, once the list matches the cart.
        setFooterCartTotal();
    }

    @Override
    protected void onCartChanged() {
        refreshCart();
    }

    @Override
    protected void onCustomerChanged() {
        // The customer line is redrawn, then the cart is recalculated with true, as a dining-type
        // tap does, and shown again.
        refreshCustomer();
        recalculateCart(true);
        refreshCart();
    }

    private void configSummary() {
        // The cess rows appear only for the cess types enabled for the company.
        show(pos.layKFCessContainer, isKFCessEnabled);
        show(pos.layCessContainer, isCessEnabled);
        // Computed totals are shown but cannot be edited.
        for (EditText field : new EditText[]{pos.txtPOSGrossAmount, pos.txtPOSDiscount, pos.txtPOSInvoiceDiscount, pos.txtPOSTaxAmount,
                pos.txtPOSKFCess, pos.txtPOSCessAmount, pos.txtPOSAddCessAmount, pos.txtPOSBillTotal}) {
            field.setEnabled(false);
        }
        // Round-off can be typed only when it is not computed automatically.
        pos.txtPOSRoundOff.setEnabled(!isAutomaticRoundOff);
        pos.txtPOSInvoiceDiscountPerc.addTextChangedListener(amountWatcher(pos.txtPOSInvoiceDiscountPerc, value -> {
            // The percentage is capped at 100 (150 becomes 100). Because it is copied onto each
            // line, the whole cart is recalculated, whereas the bill-level amounts below only redo
            // the footer.
            mSale.setInvoiceDiscountPerc(Math.min(value, 100));
            recalculateCart(false);
            refreshCart();
        }));
        pos.txtPOSBillDiscount.addTextChangedListener(amountWatcher(pos.txtPOSBillDiscount, value -> {
            mSale.setDiscount(value);
            setFooterCartTotal();
        }));
        pos.txtPOSOtherExpense.addTextChangedListener(amountWatcher(pos.txtPOSOtherExpense, value -> {
            mSale.setOtherExpense(value);
            setFooterCartTotal();
        }));
        pos.txtPOSFreightCharge.addTextChangedListener(amountWatcher(pos.txtPOSFreightCharge, value -> {
            mSale.setFreightCharge(value);
            setFooterCartTotal();
        }));
        pos.txtPOSRoundOff.addTextChangedListener(amountWatcher(pos.txtPOSRoundOff, value -> {
            mSale.setRoundOff(value);
            setFooterCartTotal();
        }));
        pos.txtPOSNotes.addTextChangedListener(watcher(text -> mSale.setNotes(text)));
        pos.txtPOSCustomerName.addTextChangedListener(watcher(text -> {
            // Only typing changes the name; the text that refreshCustomer writes into the field is
            // ignored because the field lacks focus then.
            if (pos.txtPOSCustomerName.hasFocus()) {
                mSale.setCustomerName(text);
            }
        }));
    }

    /**
     * Only typing in the field counts; the values written back by showTotals do not.
     */
    private TextWatcher amountWatcher(final EditText field, final Consumer<Double> apply) {
        return watcher(text -> {
            // Without the focus check, every value written back by showTotals would pass through
            // apply again and trigger another recalculation.
            if (field.hasFocus()) {
                apply.accept(GeneralMethods.getDoubleFromString(text));
            }
        });
    }

    @Override
    protected void showTotals() {
        // The base class may ask for totals before configView has bound the views.
        if (pos == null) {
            return;
        }
        // setAmount skips the field being edited, so recomputed totals never overwrite what the
        // user is typing.
        setAmount(pos.txtPOSGrossAmount, mSale.getTotalAmount());
        setAmount(pos.txtPOSDiscount, mSale.getItemDiscount());
        setAmount(pos.txtPOSInvoiceDiscountPerc, mSale.getInvoiceDiscountPerc());
        setAmount(pos.txtPOSInvoiceDiscount, mSale.getInvoiceDiscount());
        setAmount(pos.txtPOSTaxAmount, mSale.getTaxAmount());
        setAmount(pos.txtPOSKFCess, mSale.getKfCessAmount());
        setAmount(pos.txtPOSCessAmount, mSale.getCessAmount());
        setAmount(pos.txtPOSAddCessAmount, mSale.getAddCessAmount());
        setAmount(pos.txtPOSOtherExpense, mSale.getOtherExpense());
        setAmount(pos.txtPOSFreightCharge, mSale.getFreightCharge());
        setAmount(pos.txtPOSBillDiscount, mSale.getDiscount());
        setAmount(pos.txtPOSRoundOff, mSale.getRoundOff());
        setAmount(pos.txtPOSBillTotal, mSale.getNetAmount());
        // The notes follow the same rule and are left alone while being edited.
        if (!pos.txtPOSNotes.hasFocus()) {
            pos.txtPOSNotes.setText(mSale.getNotes() == null ? "" : mSale.getNotes());
        }
    }

    private void setAmount(EditText field, Double value) {
        // Only unfocused fields are rewritten, with the value formatted as a number.
        if (!field.hasFocus()) {
            field.setText(GeneralMethods.formatNumber(mContext, nz(value)));
        }
    }

    // ---------------------------------------------------------------- buttons

    private void configButtons() {
        // Saving the bill goes through the base class's processBill, which leads to showCashDesk
        // when payment is needed.
        pos.btnPOSSave.setOnClickListener(v -> processBill());
        pos.btnKOTSave.setOnClickListener(v -> postKOTOrder());
        pos.btnEditKOT.setOnClickListener(v -> {
            // Marking the KOT as modified and redrawing the header updates every button that
            // depends on KOT state.
            mKot.setKotOrderStatus(KotOrderType.KOT_MODIFIED);
            refreshHeader();
        });
        pos.btnRunningKOT.setOnClickListener(v -> openRunningKots());
        pos.btnPayOnCounter.setOnClickListener(v -> startActivity(new Intent(mContext, SaleListActivity.class)));
        pos.btnPOSDelete.setOnClickListener(v -> confirmDelete());
        pos.btnPOSRefresh.setOnClickListener(v -> startNewBill());
        pos.btnPOSClose.setOnClickListener(v -> onBackPressed());
        pos.btnPOSPrint.setOnClickListener(v -> {
            // Prints the current sale if it is saved; otherwise the last sale saved on this
            // screen, because startNewBill has already replaced mSale by then.
            Sale sale = mSale.getSaleUid() != null ? mSale : lastSavedSale;
            if (sale == null) {
                ToastUtil.show(mContext, getString(R.string.NoReceipt));
            } else {
                // The empty callback means nothing follows the print.
                printSale(mContext, sale, companySettingsMap, params -> {
                });
            }
        });
        pos.btnSelectTable.setOnClickListener(v -> {
            if (isClickable()) {
                showTableDialog();
            }
        });
        pos.btnSelectCustomer.setOnClickListener(v -> {
            // The tag set by refreshCustomer is true when a customer is linked, and then the click
            // clears the customer instead of opening the selector.
            if (Boolean.TRUE.equals(pos.btnSelectCustomer.getTag())) {
                mSale.setCustomerUid(null);
                mSale.setCustomerName("");
                mSale.setCustomerTaxRegNo(null);
                mSale.setShippingAddress(null);
                // Every field that came from the customer is cleared before onCustomerChanged
                // redraws and recalculates.
                mSale.setPriceList(null);
                onCustomerChanged();
            } else {
                showSelectCustomerDialog();
            }
        });
    }

    /**
     * The payment dialog: mode of payment, amounts received, card reference, UPI QR, shipping
     * address and, when required, the staff password.
     */
    @Override
    protected void showCashDesk() {
        final LayoutPaymentPointOfSaleBinding pay = LayoutPaymentPointOfSaleBinding.inflate(getLayoutInflater());
        final Dialog dialog = new Dialog(mContext, R.style.DialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(pay.getRoot());
        // Width is 90% of the screen capped at 600px; a 1080px-wide screen gives 972, so 600 is
        // used.
        dialog.getWindow().setLayout(Math.min(600, (int) (getResources().getDisplayMetrics().widthPixels * 0.9)), ViewGroup.LayoutParams.WRAP_CONTENT);
        // The net amount is captured when the dialog opens and stays fixed for the dialog's
        // lifetime.
        final double netAmount = nz(mSale.getNetAmount());
        pay.txtCounterDeskBillTotal.setText(GeneralMethods.formatNumber(mContext, netAmount));

        // The cash-only setting reduces the choices to cash.
        final List<Integer> modes = SettingService.isCashSaleOnly().equals(IndicatorStatus.YES) ? Collections.singletonList(PaymentType.CASH)
                : Arrays.asList(PaymentType.CASH, PaymentType.CARD, PaymentType.CREDIT, PaymentType.MIXED);
        pay.spnPOSModeOfPayment.setAdapter(new PaymentTypeSpinnerAdapter(mContext, R.layout.spinner_item, modes));
        // The sale's current payment type is preselected; an unknown one gives indexOf -1, which
        // falls back to the first choice.
        pay.spnPOSModeOfPayment.setSelection(Math.max(0, modes.indexOf(mSale.getPaymentType())));
        final boolean isUpi = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_UPI_PAYMENT");
        pay.spnPOSModeOfPayment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int mode = modes.get(position);
                mSale.setPaymentType(mode);
                // Mixed payment shows both the cash and the card fields.
                boolean cash = mode == PaymentType.CASH || mode == PaymentType.MIXED;
                boolean card = mode == PaymentType.CARD || mode == PaymentType.MIXED;
                show(pay.tilCounterDeskCashReceived, cash);
                show(pay.tilCounterDeskChange, cash);
                show(pay.tilCounterDeskCardReceived, card);
                show(pay.tiltxtCounterDeskCardTransactionNumber, card);
                // The UPI QR section appears only when UPI is enabled and a card part is in play.
                show(pay.layQrcode, isUpi && card);
                // The full amount is prefilled in the field matching a single mode; for mixed
                // payment both fields start blank.
                pay.txtCounterDeskCashReceived.setText(mode == PaymentType.CASH ? GeneralMethods.formatNumber(mContext, netAmount) : "");
                pay.txtCounterDeskCardReceived.setText(mode == PaymentType.CARD ? GeneralMethods.formatNumber(mContext, netAmount) : "");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Change is cash plus card minus net; with net 450 and cash 500 it shows 50, and it shows
        // a negative value while the bill is underpaid.
        TextWatcher changeWatcher = watcher(text -> pay.txtCounterDeskChange.setText(GeneralMethods.formatNumber(mContext,
                GeneralMethods.getDoubleFromString(pay.txtCounterDeskCashReceived.getText().toString())
                        + GeneralMethods.getDoubleFromString(pay.txtCounterDeskCardReceived.getText().toString()) - netAmount)));
        pay.txtCounterDeskCashReceived.addTextChangedListener(changeWatcher);
        pay.txtCounterDeskCardReceived.addTextChangedListener(changeWatcher);
        pay.txtCounterDeskChange.setEnabled(false);

        // Only the company's tax type, or GST when none is set, is offered, and the spinner is
        // disabled.
        List<TaxType> taxTypes = Collections.singletonList(mCompany.getCompanyTaxType() == null ? TaxType.GST : mCompany.getCompanyTaxType());
        pay.spnPOSTaxType.setAdapter(new TaxTypeSpinnerAdapter(mContext, R.layout.spinner_item, taxTypes));
        pay.spnPOSTaxType.setEnabled(false);
        show(pay.txtShippingAddress, CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_SHIPPING_ADDRESS"));
        pay.txtShippingAddress.setText(mSale.getShippingAddress() == null ? "" : mSale.getShippingAddress());
        pay.btnShowQRCode.setOnClickListener(v -> {
            String amount = pay.txtCounterDeskCardReceived.getText().toString();
            // The QR uses the card amount entered, or the full net amount when that field is
            // empty.
            showUpiQr(mContext, mSale, companySettingsMap, mCompany, amount.isEmpty() ? GeneralMethods.formatNumber(mContext, netAmount) : amount);
        });

        final boolean needsAuth = SettingService.isStaffAuthenticationRequired().equals(IndicatorStatus.YES);
        show(pay.layAuthenticationContainer, needsAuth);
        pay.txtStaffName.setText(mSale.getUserName() == null ? "" : mSale.getUserName());
        pay.btnStaffAuthenticationCancel.setOnClickListener(v -> dialog.dismiss());
        pay.btnStaffAuthenticationDone.setOnClickListener(v -> {
            double cash = GeneralMethods.getDoubleFromString(pay.txtCounterDeskCashReceived.getText().toString());
            double card = GeneralMethods.getDoubleFromString(pay.txtCounterDeskCardReceived.getText().toString());
            int mode = mSale.getPaymentType();
            // A mixed payment must have a card part above zero.
            if (mode == PaymentType.MIXED && card <= 0) {
                ToastUtil.show(mContext, getString(R.string.CardOrUPIvalueWarning));
                return;
            }
            // With the customer missing, the dialog closes and the customer selector opens, so
            // payment has to be entered again later.
            if (isCustomerMissing()) {
                dialog.dismiss();
                showSelectCustomerDialog();
                return;
            }
            // The password is checked only when the setting requires it, and a failed check keeps
            // the dialog open.
            if (needsAuth && !isStaffPasswordValid(mContext, mSale.getUserId(), pay.txtStaffPassword)) {
                return;
            }
            mSale.setCashReceived(cash);
            mSale.setCardReceived(card);
            // Returned amount never goes below zero: cash 500 on net 450 returns 50, and card or
            // credit modes return 0.
            mSale.setReturnedAmount(mode == PaymentType.CASH || mode == PaymentType.MIXED ? Math.max(0, cash + card - netAmount) : 0);
            mSale.setPaymentRef(pay.txtCounterDeskCardTransactionNumber.getText().toString());
            mSale.setShippingAddress(pay.txtShippingAddress.getText().toString());
            dialog.dismiss();
            // The base class's postOrder saves the sale; afterSaleSaved then runs.
            postOrder(false, false);
        });
        dialog.show();
    }

    @Override
    protected void afterSaleSaved() {
        // The sale is remembered before startNewBill replaces mSale, so Print can still reach it.
        lastSavedSale = mSale;
        startNewBill();
    }

    @Override
    protected void afterKotSaved() {
        startNewBill();
    }

    @Override
    protected void afterSaleDeleted() {
        startNewBill();
    }

    private void startNewBill() {
        // A fresh Sale and KOT are created, the base class's loadCart runs, and then the header
        // and cart are redrawn for the empty bill.
        mSale = new Sale();
        mKot = new KOT();
        loadCart();
        refreshHeader();
        refreshCart();
    }

    // ---------------------------------------------------------------- cart operations

    @Override
    public boolean isClickable() {
        // Cart editing is allowed exactly when the base class reports the KOT in edit mode.
        return isKotInEditMode();
    }

    @Override
    public boolean increaseCartItem(Product product) {
        // One unit more than the current quantity at the line's existing price, for example 2
        // becomes 3.
        return changeQuantity(product, getCartQty(product) + 1);
    }

    @Override
    public boolean reduceFromCart(Product product) {
        double qty = getCartQty(product) - 1;
        // At quantity 1 this does nothing and still returns true, leaving the line in place,
        // whereas reduceAndRemoveFromCart removes the line at 0.
        return qty <= 0 || changeQuantity(product, qty);
    }

    @Override
    public boolean reduceAndRemoveFromCart(Product product) {
        // From quantity 1 this passes 0, which changeItemQuantityAndPrice turns into a removal.
        return changeQuantity(product, getCartQty(product) - 1);
    }

    @Override
    public boolean removeFromCart(Product product) {
        sessionManager.removeProductFromCart(product);
        refreshCart();
        return true;
    }

    @Override
    public CartItem getCartItem(Product product) {
        return sessionManager.getCartContentForProduct(product);
    }

    @Override
    public Double getCartQty(Product product) {
        CartItem item = getCartItem(product);
        // A product without a line counts as 0, so callers can always add relative to the current
        // quantity.
        return item == null ? 0D : nz(item.getItemQty());
    }

    @Override
    public boolean changeQuantity(Product product, Double quantity) {
        CartItem item = getCartItem(product);
        // An existing line keeps its unit price; a new line starts at the product's price.
        return changeItemQuantityAndPrice(product, quantity, item == null ? getProductPrice(product) : item.getItemUnitPrice());
    }

    @Override
    public boolean changeItemPrice(Product product, Double price) {
        CartItem item = getCartItem(product);
        // Price changes apply only to products already in the cart; otherwise false is returned.
        return item != null && changeItemQuantityAndPrice(product, item.getItemQty(), price);
    }

    /**
     * Sets quantity and unit price of the product's line, adding the line when new; a quantity of
     * zero or less removes it.
     */
    @Override
    public boolean changeItemQuantityAndPrice(Product product, Double quantity, Double price) {
        // Every path that adds or changes a line — grid, barcode, quick add, scale and cart
        // buttons — passes through this guard.
        if (!isClickable()) {
            ToastUtil.show(mContext, "Please open KOT in edit mode");
            return false;
        }
        if (quantity == null || quantity <= 0) {
            return removeFromCart(product);
        }
        CartItem item = getCartItem(product);
        if (item == null) {
            // A product with no line gets a new cart item from the base class.
            item = newCartItem(product);
        }
        item.setItemQty(quantity);
        item.setItemUnitPrice(price);
        // The bill's current invoice discount percentage is copied onto the line before
        // calculateLine, so the line's figures include it.
        item.setInvoiceDiscountPerc(mSale.getInvoiceDiscountPerc());
        calculateLine(item);
        // The line is written to the session first, then the list is rebuilt from the session.
        sessionManager.updateCart(item);
        refreshCart();
        return true;
    }

    @Override
    public Double scanWeight() {
        // mWeight holds the latest scale reading; without one, a toast is shown and null is
        // returned.
        if (mWeight == null || mWeight.isEmpty()) {
            ToastUtil.show(mContext, getString(R.string.WeighingMachineReadGotFailed));
            return null;
        }
        return GeneralMethods.getDoubleFromString(mWeight);
    }

    @Override
    public boolean scanWeightAndAddToCart(Product product) {
        Double weight = scanWeight();
        // The reading must be positive and replaces the line's quantity rather than adding to it;
        // for example, a line of 1.0 weighed at 0.75 becomes 0.75.
        return weight != null && weight > 0 && changeQuantity(product, weight);
    }

    /**
     * From the cart line's own edit dialog.
     */
    @Override
    public boolean saveCartItem(CartItem cartItem) {
        if (cartItem.getItemQty() == null || cartItem.getItemQty() <= 0) {
            // A quantity of zero or less removes the line, and a line without a product is simply
            // reported as handled.
            return cartItem.getProduct() == null || removeFromCart(cartItem.getProduct());
        }
        // The edited line is recalculated, stored in the session and redrawn like any other cart
        // change.
        calculateLine(cartItem);
        sessionManager.updateCart(cartItem);
        refreshCart();
        return true;
    }

    @Override
    public void onModifierClicked(int adapterPosition) {
        // The adapter position indexes cartItems directly, because the adapter displays that same
        // list.
        onModifierClicked(adapterPosition, cartItems.get(adapterPosition).getItemUid());
    }

    @Override
    public Double getInvoiceDiscountPercentage() {
        // Gives the cart adapter the bill's current invoice discount percentage.
        return nz(mSale.getInvoiceDiscountPerc());
    }
}
