/*
 * Drives a point-of-sale product screen: the user browses products by category tab, searches them
 * by text or scans barcodes, including weighing-scale barcodes, and every pick lands in a cart
 * kept by SessionManager. onCreateView reads company and app settings before configView wires
 * views and listeners, and setRecyclerInfiniteScroll adds paging; onResume then restores the
 * search mode and loads categories, and building the tabs triggers the first product page. Product
 * lists are queried on short-lived background threads and handed to the main thread, where they
 * are appended to or replace mProducts before the adapter is notified. Each cart change reads the
 * product's CartItem from the session, creates it from host prices and tax rates if absent,
 * recomputes gross, discount, net, tax and cess amounts, writes it back and asks the host to
 * refresh the footer. The host activity must implement OnFragmentInteractionListener, which
 * onAttach enforces.
 */
package com.talvolio.app.xeniamobi.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.BarcodeFormats;
import com.talvolio.app.xeniamobi.model.dictionary.IndicatorStatus;
import com.talvolio.app.xeniamobi.model.dictionary.WeighingBarcode;
import com.talvolio.app.xeniamobi.model.domain.Category;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.resource.CartItem;
import com.talvolio.app.xeniamobi.model.service.CategoryService;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.ProductService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.utils.ToastUtil;
import com.talvolio.app.xeniamobi.utils.WeighingScaleUtil;
import com.talvolio.app.xeniamobi.view.adpater.CartItemAdapter;
import com.talvolio.app.xeniamobi.view.adpater.ProductListItemAdapter;
import com.talvolio.app.xeniamobi.view.callback.CartOperationCallback;
import com.talvolio.app.xeniamobi.view.helper.OperationFragments;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Serves both callback roles for its own adapters: as CartOperationCallback it performs each cart
 * change and as ProductListItemCallback it answers list rows, which is why both adapters receive
 * this instance twice in their constructors.
 */
public class SaleProductFragment extends Fragment implements CartOperationCallback, ProductListItemAdapter.ProductListItemCallback {
    /**
     * Host activity captured in onCreateView; used for resources, dialogs, toasts, the money
     * helpers and runOnUiThread, so it is null until the view has been created.
     */
    private Activity mContext;
    private LayoutInflater mCurrentInflater;
    private View mRootView;
    /**
     * Host contract set in onAttach and cleared in onDetach; the cart methods and the product
     * loaders call it without a null check, so they rely on the fragment being attached.
     */
    private OnFragmentInteractionListener mListener;
    private TabLayout mTabCategory;
    private RecyclerView mLvProducts;
    private ProductListItemAdapter mProductListAdapter;
    private RecyclerView mLvCartItems;
    private CartItemAdapter mCartItemAdapter;
    private EditText mEditProductSearch;
    private CartOperationCallback mCartOperationCallback;
    private EditText mEditProductScan;
    Button editProductScanClear;
    LinearLayout layCartItems;
    RelativeLayout layBarcodeScan;
    /**
     * Tab source: a synthetic first entry with a null uid followed by the active categories,
     * rebuilt by fetchCategoryList on every resume.
     */
    ArrayList<Category> mCategories;
    /**
     * List bound to CartItemAdapter for barcode mode; it is a sorted snapshot of the session cart
     * refilled by updatePOSItemDetails, while cart edits go to the session and not to this list.
     */
    ArrayList<CartItem> mCartItems;
    /**
     * List bound to ProductListItemAdapter; paging appends pages to it, text search replaces its
     * contents, and its size is the offset for the next page.
     */
    ArrayList<Product> mProducts;
    Company mCompany;
    CategoryService categoryService = new CategoryService();
    ProductService productService = new ProductService();
    CompanySettingService companySettingService = new CompanySettingService();
    /**
     * Company settings loaded once in onCreateView; the cess and composite flags are read from it
     * and the whole map is passed to CartItemAdapter.
     */
    HashMap<String, String> companySettingsMap = new HashMap<>();
    Integer isWeighingScaleEnabled = 0;
    Button btnSearch;
    /**
     * Read once in onCreateView; each cart calculation below branches on them, so a settings
     * change takes effect only when the view is created again.
     */
    Boolean isKFCessEnabled, isCessEnabled;
    /**
     * When true, every cart write first zeroes the item's output tax and cess rates, so amounts
     * carry no tax and the whole net is booked as exempted.
     */
    Boolean isCompositSchemeEnabled = false;
    Boolean ShowRegionalLanguage;
    Boolean isHideProductImage;
    /**
     * Spinner shown while categories load; created in fetchCategoryList and dismissed in
     * updateCategoryList on both its paths.
     */
    ProgressDialog dlgProgress;
    SessionManager sessionManager;
    User user;
    RadioGroup rbgSearchType;
    /**
     * Category of the selected tab, or null; a null value or a category with a null uid loads
     * products without a category filter.
     */
    Category selectedCategory;
    Integer isAutoSearch;
    /**
     * Keeps the scroll listener from requesting another page while one is pending; set right after
     * loadMore and cleared when a page is appended or updateProductList runs.
     */
    boolean isLoading = false;
    CompanyService companyService = new CompanyService();
    NestedScrollView srlNestedScroll;
    /**
     * Also the paging test: when the product count is not a multiple of this value, the last page
     * came back short, so the scroll listener stops asking for more.
     */
    int call_count = 20; // Item count per page
    /**
     * Weighing-barcode settings; these starting values are replaced in onCreateView by the stored
     * settings before any scan can be handled.
     */
    Integer isWeighingBarcodeEnabled = 0;
    String barcodePrefix = "$";
    Integer itemCodeDigitCount = 4;

    public SaleProductFragment() {
        // Required empty public constructor
    }

    /**
     * Builds the fragment with an empty argument bundle; the logged-in user is read from the
     * session in onCreateView.
     */
    public static SaleProductFragment newInstance(User user, String mode) {
        SaleProductFragment fragment = new SaleProductFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reads settings, the session user and the company before configView runs, because the
     * adapters built there take those values in their constructors; then attaches the paging
     * scroll listener. Categories and products are not loaded here but in onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mCurrentInflater = inflater;
        mRootView = inflater.inflate(R.layout.fragment_product, container, false);

        sessionManager = new SessionManager(mContext);
        // The lists are created before configView so both adapters are bound to these exact
        // instances, which later code fills and clears in place.
        mProducts = new ArrayList<>();
        mCartItems = new ArrayList<>();
        mCategories = new ArrayList<>();
        companySettingsMap = companySettingService.findAllSettingsAsMap();
        isKFCessEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_KF_CESS");
        isCessEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_CESS");
        isCompositSchemeEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_COMPOSIT_SCHEME");
        isWeighingScaleEnabled = SettingService.isWeighingMachineEnabled();
        isAutoSearch = SettingService.isAutoSearchEnabled();
        ShowRegionalLanguage = GeneralMethods.ShowRegionalLanguage();
        isHideProductImage = GeneralMethods.HideProductImage();
        // onAttach has already set the host, so the footer can be switched to the product layout
        // at this point.
        mListener.setFooter(OperationFragments.PRODUCT_FRAGMENT);
        // Requires a logged-in user in the session; its company uid selects the Company handed to
        // the product adapter.
        user = sessionManager.getLoggedInUser();
        mCompany = companyService.findByUId(user.getCompanyUid());
        isWeighingBarcodeEnabled = SettingService.isWeighingBarcodeEnabled();
        barcodePrefix = SettingService.getWMBarcodePrefix();
        itemCodeDigitCount = SettingService.getWMItemCodeDigitCount();

        configView();
        setRecyclerInfiniteScroll();
        return mRootView;
    }

    /**
     * Binds both lists to their adapters, looks up the views and installs each input listener:
     * text or button search, the keyboard search action, barcode field handling, the search-mode
     * radio group and the category tabs. It must run after the lists, settings and mCompany are
     * set in onCreateView.
     */
    public void configView(){
        mProductListAdapter = new ProductListItemAdapter(mContext, mProducts, this, this,isKFCessEnabled,isCessEnabled,isCompositSchemeEnabled,isWeighingScaleEnabled, user, mCompany, ShowRegionalLanguage, isHideProductImage);
        mCartItemAdapter = new CartItemAdapter(mContext, mCartItems, this, this, companySettingsMap);
        mTabCategory = (TabLayout) mRootView.findViewById(R.id.tabCategory);
        mLvProducts = (RecyclerView) mRootView.findViewById(R.id.lvProducts);

        mLvProducts.setNestedScrollingEnabled(true);
        mLvProducts.setNestedScrollingEnabled(true);
        mLvProducts.setNestedScrollingEnabled(true);
        RecyclerView.LayoutManager productMgr=new LinearLayoutManager(mContext);
        mLvProducts.setLayoutManager(productMgr);

        mLvProducts.setAdapter(mProductListAdapter);

        layCartItems = (LinearLayout) mRootView.findViewById(R.id.layCartItems);
        mLvCartItems = (RecyclerView) mRootView.findViewById(R.id.lvCartItems);
        RecyclerView.LayoutManager cartMgr = new LinearLayoutManager(mContext);
        // The divider goes on the cart list only; its orientation comes from the cart's vertical
        // LinearLayoutManager.
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(mLvProducts.getContext(), ((LinearLayoutManager) cartMgr).getOrientation());
        mLvCartItems.addItemDecoration(mDividerItemDecoration);
        mLvCartItems.setLayoutManager(cartMgr);

        mLvCartItems.setAdapter(mCartItemAdapter);

        mEditProductSearch = (EditText) mRootView.findViewById(R.id.editProductSearch);
        layBarcodeScan = (RelativeLayout) mRootView.findViewById(R.id.layBarcodeScan);
        mEditProductScan = (EditText) mRootView.findViewById(R.id.editProductScan);
        editProductScanClear = (Button) mRootView.findViewById(R.id.editProductScanClear);
        btnSearch = (Button) mRootView.findViewById(R.id.btnSearch);
        srlNestedScroll = (NestedScrollView)mRootView.findViewById(R.id.srlNestedScroll);
        // Starts in the normal search layout; onResume then checks the stored radio button, whose
        // listener sets the final layout.
        mEditProductSearch.setVisibility(View.VISIBLE);
        layBarcodeScan.setVisibility(View.GONE);
        // Reads the auto-search setting afresh. When it equals IndicatorStatus.NO, searching
        // happens only on the button or the keyboard search action; otherwise every edit of the
        // search text starts a search through the TextWatcher below.
        if (SettingService.isAutoSearchEnabled().equals(IndicatorStatus.NO)){
            btnSearch.setVisibility(View.VISIBLE);
            btnSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    performSearch();
                }
            });
        }
        else {
            btnSearch.setVisibility(View.GONE);
            mEditProductSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // When a category other than the first is selected while the user types, the
                    // first tab is selected after 100 ms so results span all categories.
                    // isFirstRun is set so the tab listener skips its own reload, which would
                    // otherwise clear the list and put a category page in place of the search
                    // results.
                    if (mTabCategory.getSelectedTabPosition()!=0 && mEditProductSearch.hasFocus()) {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    TabLayout.Tab firstTab = mTabCategory.getTabAt(0);
                                    // Checked again because the selection may have changed during
                                    // the delay; any failure inside is ignored.
                                    if (firstTab != null && mTabCategory.getSelectedTabPosition() != 0) {
                                        isFirstRun = true;
                                        selectedCategory = null;
                                        firstTab.select();
                                    }
                                } catch (Exception ex) {
                                }
                            }
                        }, 100);
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                    // Only edits made while the field has focus start a load, so text cleared by
                    // code while the field is unfocused does not. Non-empty text replaces the list
                    // with search results; emptied text clears it and reloads the first page of
                    // selectedCategory, 20 items from offset 0 with the default page size.
                    if (!editable.toString().equals("") && mEditProductSearch.hasFocus()) {
                        searchProductListPagination(editable.toString(),0, 1000);
                    } else if (editable.toString().equals("") && mEditProductSearch.hasFocus()) {
                        mProducts.clear();
                        fetchProductListPagination(selectedCategory, 0,call_count);
                    }
                }
            });
        }
        // The keyboard search action works in both auto-search modes and routes through the same
        // delayed performSearch.
        mEditProductSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });

        // Passes the touch on to the field so focus and cursor placement still work, then hides
        // the on-screen keyboard and consumes the event, so the scan field can hold focus without
        // the soft keyboard appearing.
        mEditProductScan.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.onTouchEvent(event);
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                return true;
            }
        });
        mEditProductScan.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the Done action or a raw Enter key-down arriving with an
                // unspecified action, as a hardware key press delivers it; anything else returns
                // false and keeps default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        (actionId == EditorInfo.IME_ACTION_UNSPECIFIED && event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    // With weighing barcodes enabled, a code starting with the configured prefix
                    // goes to the weighing parser and any other code is looked up as a plain
                    // product code; with prefix "$", "$00412" is parsed while "00412" is looked
                    // up. With the feature off, every code is a plain lookup.
                    if (isWeighingBarcodeEnabled.equals(IndicatorStatus.YES)){
                        String barcodeData = mEditProductScan.getText().toString();
                        // An empty scan shows an invalid-barcode toast and resets the field;
                        // returning true stops further handling of the key.
                        if (barcodeData == null || barcodeData.isEmpty()){
                            mEditProductScan.setText("");
                            mEditProductScan.requestFocus();
                            ToastUtil.show(mContext, getResources().getString(R.string.InvalidBarcode));
                            return true;
                        }
                        if (barcodeData.startsWith(barcodePrefix)){
                            processWeighingBarcode(barcodeData);
                        }
                        else {
                            normalBarcodeScan(mEditProductScan.getText().toString());
                        }
                    }
                    else {
                        normalBarcodeScan(mEditProductScan.getText().toString());
                    }

                    // The action is consumed whether or not the lookup later succeeds, since the
                    // result arrives asynchronously.
                    return true;
                }
                return false;
            }
        });

        // Clears the scan field and refocuses it so the next scan lands there.
        editProductScanClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditProductScan.setText("");
                mEditProductScan.requestFocus();
            }
        });


        rbgSearchType = (RadioGroup) mRootView.findViewById(R.id.rbgSearchType);
        // Switches between the two modes. Normal search shows the search box, product list and
        // category tabs; barcode search shows the scan field and the cart list, hides the tabs and
        // reloads the cart from the session. Both clear both text fields and store the mode in the
        // session, which onResume uses to restore it.
        rbgSearchType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rbtnNormalSearch) {
                    // Normal Search
                    mEditProductSearch.setText("");
                    mEditProductScan.setText("");
                    mEditProductSearch.setVisibility(View.VISIBLE);
                    layBarcodeScan.setVisibility(View.GONE);
                    sessionManager.setProductSearchType("NORMAL");
                    mLvProducts.setVisibility(View.VISIBLE);
                    layCartItems.setVisibility(View.GONE);
                    mTabCategory.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.rbtnBarcodeSearch) {
                    // Barcode Search
                    mEditProductSearch.setText("");
                    mEditProductScan.setText("");
                    mEditProductSearch.setVisibility(View.GONE);
                    layBarcodeScan.setVisibility(View.VISIBLE);
                    sessionManager.setProductSearchType("BARCODE");
                    // Focus goes to the scan field so a scan can follow without a tap.
                    mEditProductScan.requestFocus();
                    mLvProducts.setVisibility(View.GONE);
                    layCartItems.setVisibility(View.VISIBLE);
                    mTabCategory.setVisibility(View.GONE);
                    // The cart list is rebuilt here because the cart methods write to the session
                    // and never touch mCartItems.
                    updatePOSItemDetails();
                }
            }
        });

        mTabCategory.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A user tab change scrolls to the top, records the tab's Category tag, clears the
                // list and loads the first page for that category. When a search path has set
                // isFirstRun, the selection only resets the flag, so the next selection loads
                // normally again.
                if (!isFirstRun){
                    mLvProducts.getLayoutManager().scrollToPosition(0);
                    selectedCategory = (Category) tab.getTag();
                    mProducts.clear();
                    fetchProductListPagination(selectedCategory,0,call_count);
                }
                else {
                    isFirstRun = false;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        sessionManager.getProductSearchType();

    }

    /**
     * Runs the search 100 ms later on the main thread by the same rules as the TextWatcher: switch
     * to the first tab without a reload if needed, then search for non-empty text or reload the
     * first unfiltered page for empty text. Nothing happens unless the search field has focus, and
     * any exception is swallowed.
     */
    public void performSearch(){
        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            public void run() {
                try {

                    if (mTabCategory.getSelectedTabPosition() != 0 && mEditProductSearch.hasFocus()) {
                        isFirstRun = true;
                        TabLayout.Tab firstTab = mTabCategory.getTabAt(0);
                        firstTab.select();

                    }

                    Editable searchText = mEditProductSearch.getText();
                    if (!searchText.toString().equals("") && mEditProductSearch.hasFocus()) {
                        searchProductListPagination(searchText.toString(),0, 1000);
                    } else if (searchText.toString().equals("") && mEditProductSearch.hasFocus()) {
                        mProducts.clear();
                        // Empty text also drops the category filter, so the reload spans all
                        // categories.
                        selectedCategory = null;
                        fetchProductListPagination(selectedCategory, 0,call_count);
                    }

                } catch (Exception ex) {
                }
            }
        }, 100);
    }

    /**
     * Looks up the scanned code on an AsyncTask thread and handles the result on the main thread.
     * A hit adds one unit through increaseCartItem, clears and refocuses the scan field and
     * refreshes both lists; a miss shows a not-found dialog whose OK button clears and refocuses
     * the field.
     */
    public void normalBarcodeScan(String barcodeData){
        new AsyncTask<String, String, Product>() {

            @Override
            protected Product doInBackground(String... strings) {
                // Null or empty input returns null without a query, which takes the not-found
                // branch on the main thread.
                String itemCode = strings != null && strings.length != 0 ? strings[0] : null;
                if (itemCode == null || itemCode.isEmpty()){
                    return null;
                }
                Product product = productService.findByCode(itemCode);
                return  product;
            }

            @Override
            protected void onPostExecute(Product product) {
                if (product != null){
                    increaseCartItem(product);
                    mEditProductScan.setText("");
                    mEditProductScan.requestFocus();
                    // Notifies the product adapter, then rebuilds the cart list from the session,
                    // which now holds the added unit.
                    updateProductList();
                    updatePOSItemDetails();
                }
                else{
                    AlertDialog.Builder builder = null;
                    // The Material alert theme exists only from Lollipop on; older devices get the
                    // default dialog theme.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(mContext, android.R.style.Theme_Material_Dialog_Alert);
                    } else {
                        builder = new AlertDialog.Builder(mContext);
                    }
                    builder.setTitle(getResources().getString(R.string.InfoText))
                            .setMessage(getResources().getString(R.string.ProductNotFound))
                            .setPositiveButton(getResources().getString(R.string.OKText), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    mEditProductScan.setText("");
                                    mEditProductScan.requestFocus();
                                    dialog.dismiss();
                                }
                            }).setIcon(android.R.drawable.ic_dialog_alert).show();
                }
            }


        }.execute(barcodeData);
    }

    /**
     * Parses the raw scan with the EAN13 parser when the format setting equals
     * BarcodeFormats.EAN13's name, and with the EAN18 parser for any other value, passing the
     * prefix and item-code digit count from settings. A null result means the code was rejected: a
     * toast is shown and the cart is untouched; otherwise the parsed barcode goes to
     * weighingBarcodeScan.
     */
    public void processWeighingBarcode(String weighingData){
        WeighingBarcode weighingBarcode;
        if (SettingService.getWMBarcodeFormat().equals(BarcodeFormats.EAN13.name())) {
            weighingBarcode = WeighingScaleUtil.parseWeighingBarcodeEAN13(weighingData, barcodePrefix, itemCodeDigitCount, mContext);
        }
        else {
            weighingBarcode = WeighingScaleUtil.parseWeighingBarcodeEAN18(weighingData, barcodePrefix, itemCodeDigitCount, mContext);
        }
        if (weighingBarcode == null){
            ToastUtil.show(mContext, getResources().getString(R.string.InvalidWeighingBarcode));
            return;
        }
        weighingBarcodeScan(weighingBarcode);
    }

    /**
     * Looks up the product by the barcode's item code on an AsyncTask, then on the main thread
     * adds the barcode's quantity to the cart. An unknown item code shows the same not-found
     * dialog as a plain scan.
     */
    public void weighingBarcodeScan(WeighingBarcode weighingBarcode){
        new AsyncTask<String, String, Product>() {

            @Override
            protected Product doInBackground(String... strings) {
                String itemCode = strings != null && strings.length != 0 ? strings[0] : null;
                if (itemCode == null || itemCode.isEmpty()){
                    return null;
                }
                return productService.findByCode(itemCode);
            }

            @Override
            protected void onPostExecute(Product product) {
                if (product != null){
                    // Only EAN18-format barcodes are adjusted: the barcode records whether the
                    // product is a weighing item, and for such items the encoded quantity is
                    // divided by 1000 before it reaches the cart, so 1250 becomes 1.25. EAN13
                    // quantities and non-weighing items pass through unchanged.
                    if (weighingBarcode.getBarcodeFormat().equals(BarcodeFormats.EAN18.name())){
                        Boolean isWeighingItem = product.getIsWeighingItem();
                        weighingBarcode.setWeighingItem(isWeighingItem);
                        if (isWeighingItem) {
                            Double quantityInGram = 0.0;
                            quantityInGram = weighingBarcode.getQuantity();
                            quantityInGram = quantityInGram / 1000;
                            weighingBarcode.setQuantity(quantityInGram);
                        }
                    }
                    // Adds the quantity to the line; the barcode's price is used only when the
                    // line is created there.
                    increaseCartItemWithWeighingBarcode(product, weighingBarcode);
                    mEditProductScan.setText("");
                    mEditProductScan.requestFocus();
                    updateProductList();
                    updatePOSItemDetails();
                }
                else{
                    AlertDialog.Builder builder = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(mContext, android.R.style.Theme_Material_Dialog_Alert);
                    } else {
                        builder = new AlertDialog.Builder(mContext);
                    }
                    builder.setTitle(getResources().getString(R.string.InfoText))
                            .setMessage(getResources().getString(R.string.ProductNotFound))
                            .setPositiveButton(getResources().getString(R.string.OKText), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    mEditProductScan.setText("");
                                    mEditProductScan.requestFocus();
                                    dialog.dismiss();
                                }
                            }).setIcon(android.R.drawable.ic_dialog_alert).show();
                }
            }


        }.execute(weighingBarcode.getItemCode());
    }

    /**
     * Rebuilds mCartItems from the session cart, sorts it by index in ascending order and scrolls
     * the cart list to its last row. The index comes from the clock when an item is created, so
     * older items come first and the newest is brought into view. An absent session cart leaves
     * the list empty.
     */
    public void updatePOSItemDetails() {
        mCartItems.clear();
        List<CartItem> sessionCartItems = sessionManager.getCartContent();
        if (sessionCartItems != null) {
            mCartItems.addAll(sessionCartItems);
        }
        mCartItemAdapter.notifyDataSetChanged();
        Collections.sort(mCartItems, new Comparator<CartItem>() {
            @Override
            public int compare(CartItem o1, CartItem o2) {
                // Orders by index difference: indexes 500 and 300 give 200, which puts the 300
                // item first.
                return o1.getIndex() - o2.getIndex();
            }
        });
        mLvCartItems.scrollToPosition(mLvCartItems.getAdapter().getItemCount() - 1);
    }

    /**
     * Shows a spinner, then on a plain thread rebuilds mCategories as an entry labelled
     * R.string.AllText with a null uid, followed by the active categories, and posts
     * mUpdateCategoryList so the tabs are rebuilt on the main thread. A failed query is logged and
     * the update is still posted, leaving only the synthetic entry.
     */
    protected void fetchCategoryList() {
        dlgProgress = new ProgressDialog(getActivity());
        dlgProgress.setMessage("Fetching categories...");
        dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dlgProgress.setIndeterminate(true);
        dlgProgress.show();
        new Thread(){
            public void run(){
                try {
                    mCategories.clear();
                    Category allCategory = new Category();
                    allCategory.setUid(null);
                    allCategory.setName(mContext.getResources().getString(R.string.AllText));
                    mCategories.add(allCategory);
                    mCategories.addAll(categoryService.findActiveCategories());
                } catch (Exception ex) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", ex);
                }
                mHandler.post(mUpdateCategoryList);
            }
        }.start();
    }

    /**
     * Created with the fragment, so it posts to the looper of the thread that constructed it; the
     * plain-thread loaders use it to hand work back.
     */
    final Handler mHandler = new Handler();
    final Runnable mUpdateCategoryList = new Runnable() {
        public void run() {
            updateCategoryList();
        }
    };

    /**
     * Replaces all tabs with one per category, each tagged with its Category, and dismisses the
     * spinner on both paths. TabLayout selects the first tab added, so building the tabs fires
     * onTabSelected for the first entry and loads its first page unless isFirstRun is set. The
     * footer total is refreshed when a host is attached.
     */
    protected void updateCategoryList() {
        mTabCategory.removeAllTabs();
        if (mCategories == null || mCategories.isEmpty()) {
            dlgProgress.dismiss();
            return;
        }
        dlgProgress.dismiss();
        for (Category category : mCategories) {
            TabLayout.Tab tab = mTabCategory.newTab();
            tab.setText(category.getName());
            tab.setTag(category);
            mTabCategory.addTab(tab);
        }
        mTabCategory.setTabGravity(TabLayout.GRAVITY_FILL);
        // With more than one tab the first is selected explicitly; when it is already selected,
        // TabLayout reports a reselection, which the tab listener ignores.
        if (!mCategories.isEmpty() && mCategories.size() > 1) {
            TabLayout.Tab firstTab = mTabCategory.getTabAt(0);
            firstTab.select();
        }
        if (mListener != null)
            mListener.setFooterCartTotal();
    }

    /**
     * Pages products as the outer NestedScrollView reaches its bottom while scrolling down. A page
     * is requested only when the count so far is a whole number of pages, no load is pending and
     * the last product row is fully visible; a count that is not a whole number of pages means the
     * last query came back short, and a no-more toast is shown instead.
     */
    public void setRecyclerInfiniteScroll(){
        srlNestedScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    // The bottom is reached when scrollY covers the last child's height minus the
                    // viewport: a 3000 px child in a 1200 px view is at the bottom from scrollY
                    // 1800. Requiring scrollY to grow ignores upward scrolls.
                    if (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight()) &&
                            scrollY > oldScrollY) {
                        int total_call  = mProducts.size();
                        Log.e("lol", String.valueOf(total_call));
                        // With 20 per page, 40 rows leave remainder 0 and may load the rows from
                        // offset 40; 47 rows leave remainder 7, meaning the previous page held
                        // only 7, so nothing more exists.
                        if (total_call % call_count  == 0){
                            if (!isLoading) {
                                LinearLayoutManager llm     = (LinearLayoutManager)mLvProducts.getLayoutManager();
                                if(llm!=null && llm.findLastCompletelyVisibleItemPosition() == mProducts.size() - 1){
                                    loadMore(selectedCategory);
                                    // Set after the request is posted; the page reaches the main
                                    // looper only after this listener returns, so the flag is
                                    // already true when the result clears it.
                                    isLoading = true;
                                }
                            }
                        }
                        else{
                            ToastUtil.show(mContext, getResources().getString(R.string.no_more_warning));
                        }
                    }
                }

            }
        });
    }

    /**
     * Requests the next page with the current product count as offset, so pages follow on
     * correctly as long as the list is only appended to between requests.
     */
    private void loadMore(Category selectedCategory ) {
        fetchProductListPagination(selectedCategory,mProducts.size(),call_count);
    }

    /**
     * Loads one page of products on a new HandlerThread and appends it to mProducts on the main
     * thread, then notifies the adapter and clears isLoading. Callers wanting a fresh list clear
     * mProducts first, as the tab listener and the empty-search paths do. On a failed query the
     * error is only logged and nothing is appended.
     */
    protected void fetchProductListPagination(Category selectedCategory, int next, int count) {

        HandlerThread handlerThread = new HandlerThread("NetworkOperation");
        handlerThread.start();

        Handler backgroundThreadHandler = new Handler(handlerThread.getLooper());

        // Bound to the main looper, so handleMessage already runs on the UI thread and
        // runOnUiThread executes the block at once instead of posting it.
        Handler mainThreadHandler = new Handler(Looper.getMainLooper())
        {
            @Override
            public void handleMessage(Message msg)
            {
                final List<Product> page = (List<Product>) msg.obj;
                mContext.runOnUiThread(new Runnable() {
                    public void run() {

                            mProducts.addAll(page);
                            mProductListAdapter.notifyDataSetChanged();
                            isLoading = false;

                    }
                });
            }
        };

        backgroundThreadHandler.post(new Runnable() {

            @Override
            public void run()
            {
                try {
                    String __WHERE = null;
                    String[] __SELECTION = null;
                    // A chosen category always restricts to that category, active rows and the
                    // allowed item classes. With no category, a sale without a uid gets the active
                    // and item-class filter, while a sale that already has a uid is queried with
                    // no WHERE clause and no arguments.
                    if (selectedCategory != null && selectedCategory.getUid() != null) {
                        if (mListener.getSale().getSaleUid() == null) {
                            __WHERE = "category_Uid = ? AND active = ? AND (ITEM_CLASS = 'GENERAL' OR ITEM_CLASS = 'SALE_ONLY' OR ITEM_CLASS IS NULL) ";
                            __SELECTION = new String[]{selectedCategory.getUid(), "1"};
                        } else {
                            __WHERE = "category_Uid = ? AND active = ? AND (ITEM_CLASS = 'GENERAL' OR ITEM_CLASS = 'SALE_ONLY' OR ITEM_CLASS IS NULL) ";
                            __SELECTION = new String[]{selectedCategory.getUid(), "1"};
                        }
                    } else {
                        if (mListener.getSale().getSaleUid() == null) {
                            __WHERE = "active = ? AND (ITEM_CLASS = 'GENERAL' OR ITEM_CLASS = 'SALE_ONLY' OR ITEM_CLASS IS NULL) ";
                            __SELECTION = new String[]{"1"};
                        }else{
                            __WHERE = null;
                            __SELECTION = null;
                        }
                    }
                    // The limit string puts the offset before the count: with next 40 and count 20
                    // it is "40,20", the rows after the first 40 in name order.
                    String limit = next + "," + count;
                    ArrayList<Product> page = new ArrayList<>(productService.findProductsWithStock(__WHERE, __SELECTION, null, "name ASC", limit));

                    // The page travels to the main thread as the message object, so mProducts is
                    // changed only on the main thread.
                    Message msg = new Message();
                    msg.obj = page;
                    mainThreadHandler.sendMessage(msg);

                } catch (Exception ex) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", ex);

                } finally {
                    // quit ends the one-task thread whether the query succeeded or threw, so each
                    // call owns and disposes of its own thread.
                    handlerThread.quit();
                }
            }
        });
    }

    /**
     * Runs a text search on a new HandlerThread and, on the main thread, replaces mProducts with
     * the results and notifies the adapter. The query is sent with no limit, and its ordering
     * depends on whether the text is all digits.
     */
    protected void searchProductListPagination(String search,int next, int count) {

        HandlerThread handlerThread = new HandlerThread("NetworkOperation");
        handlerThread.start();

        Handler backgroundThreadHandler = new Handler(handlerThread.getLooper());

        Handler mainThreadHandler = new Handler(Looper.getMainLooper())
        {
            @Override
            public void handleMessage(Message msg)
            {
                final List<Product> results = (List<Product>) msg.obj;
                mContext.runOnUiThread(new Runnable() {
                    public void run() {

                        mProducts.clear();
                        mProducts.addAll(results);
                        mProductListAdapter.notifyDataSetChanged();

                    }
                });
            }
        };

        backgroundThreadHandler.post(new Runnable() {

            @Override
            public void run()
            {
                try {
                    // Throws for an empty string, which the catch turns into an exit before the
                    // list is touched. Both callers pass only non-empty text.
                    search.substring(0, 1);

                    // All-digit text such as "1203" sorts by code then name; text with any other
                    // character, such as "tea" or "12a", sorts by name only.
                    String order_by = search.matches("[0-9]+") ? "CODE ASC,NAME ASC" : "NAME ASC";
                    // Search text is passed as bound arguments, not concatenated into the SQL
                    String __WHERE = "((CODE != '' AND CODE NOT NULL AND (CODE LIKE ?)) OR NAME Like ? OR NAME Like ? OR NAME Like ?)"
                            + " AND active = ? AND (ITEM_CLASS = 'GENERAL' OR ITEM_CLASS = 'SALE_ONLY' OR ITEM_CLASS IS NULL) ";
                    // Arguments fill the placeholders in order: the first matches codes starting
                    // with the text, the next three match names ending with, containing or
                    // starting with it, and the last sets active to 1. For "ab" they are "ab%",
                    // "%ab", "%ab%", "ab%", "1".
                    String[] __SELECTION = new String[]{search + "%", "%" + search, "%" + search + "%", search + "%", "1"};

                    // A null limit asks for every match in one list.
                    ArrayList<Product> results = new ArrayList<>(productService.findProductsWithStock(__WHERE, __SELECTION, null, order_by, null));

                    Message msg = new Message();
                    msg.obj = results;
                    mainThreadHandler.sendMessage(msg);

                } catch (Exception ex) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", ex);

                } finally {
                    handlerThread.quit();
                }
            }
        });
    }


    /**
     * Loads up to 1000 products in one query on a plain thread, then posts mUpdateProductList so
     * the adapter is notified on the main thread. Filtering follows the paging loader's rules
     * except that an existing sale with a category drops the active filter, and an existing sale
     * with no category leaves WHERE and arguments null.
     */
    protected void fetchProductList(Category selectedCategory) {
        new Thread(){
            public void run(){
                try {
                    mProducts.clear();
                    String __WHERE = null;
                    String[] __SELECTION = null;
                    if (selectedCategory != null && selectedCategory.getUid() != null) {
                        if (mListener.getSale().getSaleUid() == null) {
                            __WHERE = "category_Uid = ? AND active = ? AND (ITEM_CLASS = 'GENERAL' OR ITEM_CLASS = 'SALE_ONLY' OR ITEM_CLASS IS NULL) ";
                            __SELECTION = new String[]{selectedCategory.getUid(), "1"};
                        } else {
                            __WHERE = "category_Uid=? AND (ITEM_CLASS = 'GENERAL' OR ITEM_CLASS = 'SALE_ONLY' OR ITEM_CLASS IS NULL) ";
                            __SELECTION = new String[]{selectedCategory.getUid()};
                        }
                    } else {
                        if (mListener.getSale().getSaleUid() == null) {
                            __WHERE = "active = ? AND (ITEM_CLASS = 'GENERAL' OR ITEM_CLASS = 'SALE_ONLY' OR ITEM_CLASS IS NULL) ";
                            __SELECTION = new String[]{"1"};
                        }
                    }
                    mProducts.addAll(productService.findProductsWithStock(__WHERE, __SELECTION, null, "name ASC", "1000"));
                } catch (Exception ex) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", ex);
                }
                mHandler.post(mUpdateProductList);
            }
        }.start();
    }

    /**
     * Bridges the plain-thread loader to updateProductList through mHandler.
     */
    final Runnable mUpdateProductList = new Runnable() {
        public void run() {
            updateProductList();
        }
    };
    /**
     * One-shot flag read by the tab listener: when true, the next tab selection only resets it
     * instead of reloading products. The search paths set it before selecting the first tab so
     * search results are not overwritten.
     */
    Boolean isFirstRun = false;
    /**
     * Redraws product rows from mProducts as they stand and clears isLoading; the barcode paths
     * call it so rows reflect the changed cart.
     */
    protected void updateProductList() {
        mProductListAdapter.notifyDataSetChanged();
        isLoading = false;
    }

    /**
     * Forwards a URI to the host when one is attached and does nothing otherwise.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Restores the saved search mode by checking its radio button, which fires the radio listener
     * and sets the matching layout when the selection changes, then reloads categories and with
     * them the product list on every resume. Any stored type other than "NORMAL" selects barcode
     * mode; a missing one throws inside the try and leaves the buttons as they are.
     */
    @Override
    public void onResume() {
        super.onResume();
        String searchType;
        try {
                searchType = sessionManager.getProductSearchType();
                if (searchType.equals("NORMAL")) {
                    rbgSearchType.check(R.id.rbtnNormalSearch);
                } else {
                    rbgSearchType.check(R.id.rbtnBarcodeSearch);
                }
        }
        catch (Exception ex){
        }

        fetchCategoryList();

    }

    /**
     * Rejects any host that does not implement OnFragmentInteractionListener with a
     * RuntimeException, so later uses of mListener can assume that type.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Contract the host activity fulfils: it owns the current Sale and supplies pricing, tax
     * rules, the scale reading and the footer, all of which the cart calculations below depend on.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
        void onModifierClicked(int mode, String text);
        /**
         * The sale's uid steers product filtering, and its invoice discount percentage seeds new
         * cart items.
         */
        Sale getSale();
        void setFooterCartTotal();
        void setFooter(OperationFragments operationFragments);
        Double getProductOutputTax(Product product);
        Double getProductPrice(Product product);
        Boolean getTaxIncl(Product product);
        /**
         * Latest scale reading as text; null or empty means the read failed, and otherwise it must
         * parse as a double.
         */
        String getWeightScale();
        /**
         * Decides from an output tax rate whether the KF cess applies; the cart methods ask again
         * on every recalculation.
         */
        Boolean isKFCessApplicable(Double outputTax);
    }

    /**
     * Sets a line's quantity and unit price directly. A quantity of zero or less removes the
     * product; otherwise the cart item is fetched or created, all amounts are recomputed from the
     * given quantity and price, the item is stored and the footer refreshed. Returns true in both
     * cases.
     */
    @Override
    public boolean changeItemQuantityAndPrice(Product product, Double quantity, Double price) {
        if (quantity <= 0) {
            sessionManager.removeProductFromCart(product);
        } else {
            // A new item takes its price, output tax and tax-inclusive flag from the host, the
            // product's own discount, the sale's invoice discount, and KF cess and cess rates only
            // when those settings are on. Its index is the current time cast to int, which
            // updatePOSItemDetails sorts by.
            CartItem cartItem = sessionManager.getCartContentForProduct(product);
            if (cartItem == null) {
                cartItem = new CartItem();
                cartItem.setIndex((int) (new Date().getTime()));
                cartItem.setProduct(product);
                cartItem.setItemUid(product.getUid());
                cartItem.setItemCode(product.getCode());
                cartItem.setItemName(product.getName());
                cartItem.setCategoryUid(product.getCategoryUid());
                cartItem.setCategoryName(product.getCategoryName());
                Double itemQty = 0D;
                Double itemUnitPrice = mListener.getProductPrice(product);
                Double outputTax = mListener.getProductOutputTax(product);
                cartItem.setItemQty(itemQty);
                cartItem.setItemUnitPrice(itemUnitPrice);
                cartItem.setOutPutTax(outputTax);
                cartItem.setSalesInc(mListener.getTaxIncl(product));
                cartItem.setDiscountPerc(product.getDiscountPerc() == null ? 0.0 : product.getDiscountPerc());
                cartItem.setInvoiceDiscountPerc(getInvoiceDiscountPercentage());
                if (isKFCessEnabled) {
                    if (isKFCessApplicable(mListener.getProductOutputTax(product))) {
                        cartItem.setKfCessPerc(GeneralMethods.getKFCessPerc());
                    } else {
                        cartItem.setKfCessPerc(0D);
                    }
                } else {
                    cartItem.setKfCessPerc(0D);
                }
                if (isCessEnabled) {
                    cartItem.setCessPerc(product.getCessPerc() == null ? 0.0 : product.getCessPerc());
                    cartItem.setAddCessRate(product.getAddCessRate() == null ? 0.0 : product.getAddCessRate());
                } else {
                    cartItem.setCessPerc(0D);
                    cartItem.setAddCessRate(0D);
                }
            }

            // Applied on every call, to new and existing items alike, so tax and cess compute as
            // zero under the composite scheme.
            if (isCompositSchemeEnabled) {
                cartItem.setOutPutTax(0.0);
                cartItem.setKfCessPerc(0D);
                cartItem.setCessPerc(0D);
                cartItem.setAddCessRate(0D);
            }

            Double discount = 0D;
            Double discountPerc = 0D;
            Double invoiceDiscount = 0D;
            Double invoiceDiscountPerc = 0D;
            Double grossAmount = 0D;
            Double netAmount = 0D;
            Double outputTax = 0D;
            Double taxAmount = 0D;
            Double kfCessPerc = 0D;
            Double kfCess = 0D;
            Double cessPerc = 0D;
            Double cess = 0D;
            Double addCessRate = 0D;
            Double addCess = 0D;
            Double amount = 0D;

            // Stored rates are read back with null treated as 0, so an existing item keeps the
            // rates captured when it was created rather than the product's current ones.
            if(cartItem.getDiscountPerc() == null ) { discountPerc = 0D;}
            else {
                discountPerc = cartItem.getDiscountPerc();
            }
            if(cartItem.getInvoiceDiscountPerc() == null ) { invoiceDiscountPerc = 0D;}
            else {
                invoiceDiscountPerc = cartItem.getInvoiceDiscountPerc();
            }
            if(cartItem.getOutPutTax() == null ) {
                outputTax = 0D;
            }
            else
            {
                outputTax = cartItem.getOutPutTax();
            }

            if(cartItem.getKfCessPerc() == null ) {
                kfCessPerc = 0D;
            }
            else
            {
                kfCessPerc = cartItem.getKfCessPerc();
            }

            if(cartItem.getCessPerc() == null ) {
                cessPerc = 0D;
            }
            else
            {
                cessPerc = cartItem.getCessPerc();
            }

            if(cartItem.getAddCessRate() == null ) {
                addCessRate = 0D;
            }
            else
            {
                addCessRate = cartItem.getAddCessRate();
            }

            grossAmount = 0D;
            discount = 0D;
            netAmount = 0D;
            taxAmount = 0D;
            kfCess = 0D;
            cess = 0D;
            addCess = 0D;
            amount = 0D;
            // addCess is a fixed amount per unit: 3 units at a rate of 2 give 6.
            if (isCessEnabled){
                addCess = (quantity * addCessRate);
            }
            // For tax-inclusive prices the per-unit cess is first taken out of the line total,
            // then getBasePrice strips the combined output tax, KF cess and cess percentage, and
            // discounts apply to that base; for 3 units at 20 with addCess 6, getBasePrice
            // receives 54. Exclusive prices use quantity times price as gross directly.
            if (cartItem.getSalesInc()) {
                grossAmount = (quantity * price) - addCess;
                Double vatTax = outputTax + kfCessPerc + cessPerc;
                grossAmount = GeneralMethods.getBasePrice(mContext, grossAmount, vatTax, true);
                discount = GeneralMethods.getDiscountAmount(mContext, grossAmount, discountPerc);
                // Both discounts are taken from the same gross, not one after the other: if
                // getDiscountAmount returns plain percentages, 10% and 5% on 200 remove 20 and 10.
                invoiceDiscount = GeneralMethods.getDiscountAmount(mContext, grossAmount, invoiceDiscountPerc);
                netAmount = (grossAmount - discount) - invoiceDiscount;
                // Tax is charged on the net left after both discounts.
                taxAmount = GeneralMethods.getTaxAmount(mContext, netAmount, outputTax, false);
            } else {
                grossAmount = quantity * price;
                discount = GeneralMethods.getDiscountAmount(mContext, grossAmount, discountPerc);
                invoiceDiscount = GeneralMethods.getDiscountAmount(mContext, grossAmount, invoiceDiscountPerc);
                netAmount = (grossAmount - discount) - invoiceDiscount;
                taxAmount = GeneralMethods.getTaxAmount(mContext, netAmount, outputTax, false);
            }
            cartItem.setItemQty(quantity);
            cartItem.setItemUnitPrice(price);
            cartItem.setGrossAmount(GeneralMethods.roundToMoneyFormat(mContext, grossAmount));
            cartItem.setDiscountPerc(discountPerc);
            cartItem.setDiscount(GeneralMethods.roundToMoneyFormat(mContext, discount));
            cartItem.setInvoiceDiscount(GeneralMethods.roundToMoneyFormat(mContext, invoiceDiscount));
            cartItem.setNetAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
            // A positive output tax makes the whole net taxable; zero tax, including every
            // composite-scheme line, books the net as exempted instead.
            if (outputTax > 0) {
                cartItem.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
                cartItem.setExempted(GeneralMethods.roundToMoneyFormat(mContext, 0D));
            }
            else {
                cartItem.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, 0D));
                cartItem.setExempted(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
            }
            cartItem.setOutPutTax(outputTax);
            cartItem.setTaxAmount(GeneralMethods.roundToMoneyFormat(mContext, taxAmount));

            // KF cess applicability is asked of the host on each recalculation; when it does not
            // apply, the item's stored rate is zeroed as well as the amount.
            if (isKFCessEnabled){
                if (isKFCessApplicable(mListener.getProductOutputTax(product))) {
                    kfCess = GeneralMethods.getKFCess(mContext, netAmount, kfCessPerc);
                    cartItem.setKfCess(kfCess);
               }
               else{
                    kfCessPerc = 0D;
                    kfCess = 0D;
                    cartItem.setKfCessPerc(0D);
                    cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
                }
            }
            else {
                kfCessPerc = 0D;
                kfCess = 0D;
                cartItem.setKfCessPerc(0D);
                cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
            }

            if (isCessEnabled){
                cess = GeneralMethods.getCessAmount(mContext, netAmount, cessPerc);
                addCess = (quantity * addCessRate);
                cartItem.setCess(GeneralMethods.roundToMoneyFormat(mContext, cess));
                cartItem.setAddCess(GeneralMethods.roundToMoneyFormat(mContext, addCess));
            }
            else {
                cartItem.setCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
                cartItem.setAddCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
            }

            // The line amount adds tax and all cess parts to the unrounded net: net 90 with tax
            // 4.5 and no cess gives 94.5 before roundToMoneyFormat.
            amount = netAmount + taxAmount + kfCess + cess + addCess;
            cartItem.setAmount(GeneralMethods.roundToMoneyFormat(mContext, amount));

            // updateCart writes the item back to the session, where every other cart method reads
            // it from; mCartItems is not touched here.
            sessionManager.updateCart(cartItem);
        }
        mListener.setFooterCartTotal();
        return true;
    }

    /**
     * Same calculation as changeItemQuantityAndPrice, but the item's stored unit price is kept.
     * For a missing item a quantity of zero or less is a no-op, while an existing item with such a
     * quantity is removed. Returns true every time.
     */
    @Override
    public boolean changeQuantity(Product product, Double quantity) {
        CartItem cartItem = sessionManager.getCartContentForProduct(product);
        if (cartItem == null) {
            if (quantity <= 0) return true;
            cartItem = new CartItem();
            cartItem.setIndex((int) (new Date().getTime()));
            cartItem.setProduct(product);
            cartItem.setItemUid(product.getUid());
            cartItem.setItemCode(product.getCode());
            cartItem.setItemName(product.getName());
            cartItem.setCategoryUid(product.getCategoryUid());
            cartItem.setCategoryName(product.getCategoryName());
            Double itemQty = 0D;
            Double itemUnitPrice = mListener.getProductPrice(product);
            Double outputTax = mListener.getProductOutputTax(product);
            cartItem.setItemQty(itemQty);
            cartItem.setItemUnitPrice(itemUnitPrice);
            cartItem.setOutPutTax(outputTax);
            cartItem.setSalesInc(mListener.getTaxIncl(product));
            cartItem.setDiscountPerc(product.getDiscountPerc() == null ? 0.0 : product.getDiscountPerc());
            cartItem.setInvoiceDiscountPerc(getInvoiceDiscountPercentage());
            if (isKFCessEnabled) {
                if (isKFCessApplicable(mListener.getProductOutputTax(product))){
                    cartItem.setKfCessPerc(GeneralMethods.getKFCessPerc());
                }
                else {
                    cartItem.setKfCessPerc(0D);
                }
            } else {
                cartItem.setKfCessPerc(0D);
            }
            if (isCessEnabled) {
                cartItem.setCessPerc(product.getCessPerc() == null ? 0.0 : product.getCessPerc());
                cartItem.setAddCessRate(product.getAddCessRate() == null ? 0.0 : product.getAddCessRate());
            } else {
                cartItem.setCessPerc(0D);
                cartItem.setAddCessRate(0D);
            }
        }
        if (isCompositSchemeEnabled) {
            cartItem.setOutPutTax(0.0);
            cartItem.setKfCessPerc(0D);
            cartItem.setCessPerc(0D);
            cartItem.setAddCessRate(0D);
        }
        if (quantity <= 0) {
            sessionManager.removeProductFromCart(product);
            mListener.setFooterCartTotal();
            return true;
        } else {
            Double itemUnitPrice = 0D;
            Double discount = 0D;
            Double discountPerc = 0D;
            Double invoiceDiscount = 0D;
            Double invoiceDiscountPerc = 0D;
            Double grossAmount = 0D;
            Double netAmount = 0D;
            Double outputTax = 0D;
            Double taxAmount = 0D;
            Double kfCessPerc = 0D;
            Double kfCess = 0D;
            Double cessPerc = 0D;
            Double cess = 0D;
            Double addCessRate = 0D;
            Double addCess = 0D;
            Double amount = 0D;

            // The stored unit price is reused, so a price set earlier through
            // changeItemQuantityAndPrice survives later quantity changes.
            itemUnitPrice = cartItem.getItemUnitPrice();
            if(cartItem.getDiscountPerc() == null ) { discountPerc = 0D;}
            else {
                discountPerc = cartItem.getDiscountPerc();
            }
            if(cartItem.getInvoiceDiscountPerc() == null ) { invoiceDiscountPerc = 0D;}
            else {
                invoiceDiscountPerc = cartItem.getInvoiceDiscountPerc();
            }
            if(cartItem.getOutPutTax() == null ) {
                outputTax = 0D;
            }
            else
            {
                outputTax = cartItem.getOutPutTax();
            }

            if(cartItem.getKfCessPerc() == null ) {
                kfCessPerc = 0D;
            }
            else
            {
                kfCessPerc = cartItem.getKfCessPerc();
            }

            if(cartItem.getCessPerc() == null ) {
                cessPerc = 0D;
            }
            else
            {
                cessPerc = cartItem.getCessPerc();
            }

            if(cartItem.getAddCessRate() == null ) {
                addCessRate = 0D;
            }
            else
            {
                addCessRate = cartItem.getAddCessRate();
            }

            grossAmount = 0D;
            discount = 0D;
            netAmount = 0D;
            taxAmount = 0D;
            kfCess = 0D;
            cess = 0D;
            addCess = 0D;
            amount = 0D;
            if (isCessEnabled){
                addCess = (quantity * addCessRate);
            }
            if (cartItem.getSalesInc()) {
                grossAmount = (quantity * itemUnitPrice) - addCess;
                Double vatTax = outputTax + kfCessPerc + cessPerc;
                grossAmount = GeneralMethods.getBasePrice(mContext, grossAmount, vatTax, true);
                discount = GeneralMethods.getDiscountAmount(mContext, grossAmount, discountPerc);
                invoiceDiscount = GeneralMethods.getDiscountAmount(mContext, grossAmount, invoiceDiscountPerc);
                netAmount = (grossAmount - discount) - invoiceDiscount;
                taxAmount = GeneralMethods.getTaxAmount(mContext, netAmount, outputTax, false);
            } else {
                grossAmount = quantity * itemUnitPrice;
                discount = GeneralMethods.getDiscountAmount(mContext, grossAmount, discountPerc);
                invoiceDiscount = GeneralMethods.getDiscountAmount(mContext, grossAmount, invoiceDiscountPerc);
                netAmount = (grossAmount - discount) - invoiceDiscount;
                taxAmount = GeneralMethods.getTaxAmount(mContext, netAmount, outputTax, false);
            }
            cartItem.setItemQty(quantity);
            cartItem.setItemUnitPrice(itemUnitPrice);
            cartItem.setGrossAmount(GeneralMethods.roundToMoneyFormat(mContext, grossAmount));
            cartItem.setDiscountPerc(discountPerc);
            cartItem.setDiscount(GeneralMethods.roundToMoneyFormat(mContext, discount));
            cartItem.setInvoiceDiscount(GeneralMethods.roundToMoneyFormat(mContext, invoiceDiscount));
            cartItem.setNetAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
            if (outputTax > 0) {
                cartItem.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
                cartItem.setExempted(GeneralMethods.roundToMoneyFormat(mContext, 0D));
            }
            else {
                cartItem.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, 0D));
                cartItem.setExempted(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
            }
            cartItem.setOutPutTax(outputTax);
            cartItem.setTaxAmount(GeneralMethods.roundToMoneyFormat(mContext, taxAmount));

            if (isKFCessEnabled){
                if (isKFCessApplicable(mListener.getProductOutputTax(product))) {
                    kfCess = GeneralMethods.getKFCess(mContext, netAmount, kfCessPerc);
                    cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, kfCess));
                }
                else{
                    kfCessPerc = 0D;
                    kfCess = 0D;
                    cartItem.setKfCessPerc(0D);
                    cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, kfCess));
                }
            }
            else {
                kfCessPerc = 0D;
                kfCess = 0D;
                cartItem.setKfCessPerc(0D);
                cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
            }

            if (isCessEnabled){
                cess = GeneralMethods.getCessAmount(mContext, netAmount, cessPerc);
                addCess = (quantity * addCessRate);
                cartItem.setCess(GeneralMethods.roundToMoneyFormat(mContext, cess));
                cartItem.setAddCess(GeneralMethods.roundToMoneyFormat(mContext, addCess));
            }
            else {
                cartItem.setCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
                cartItem.setAddCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
            }

            amount = netAmount + taxAmount + kfCess + cess + addCess;
            cartItem.setAmount(GeneralMethods.roundToMoneyFormat(mContext, amount));

            sessionManager.updateCart(cartItem);
            mListener.setFooterCartTotal();

            return true;
        }
    }

    /**
     * Adds one unit of a product, creating the cart item on first use, and recomputes its amounts
     * with the same steps as changeItemQuantityAndPrice. Of the methods that create cart items,
     * only this one also records the product's unit. A plain barcode scan reaches the cart through
     * here.
     */
    @Override
    public boolean increaseCartItem(Product product) {
        mEditProductSearch.setSelection(mEditProductSearch.getText().length(), 0);
        CartItem cartItem = sessionManager.getCartContentForProduct(product);
        if (cartItem == null) {
            cartItem = new CartItem();
            cartItem.setIndex((int) (new Date().getTime()));
            cartItem.setProduct(product);
            cartItem.setItemUid(product.getUid());
            cartItem.setItemCode(product.getCode());
            cartItem.setItemName(product.getName());
            cartItem.setItemUOM(product.getUnit());
            cartItem.setCategoryUid(product.getCategoryUid());
            cartItem.setCategoryName(product.getCategoryName());
            Double itemQty = 0D;
            Double itemUnitPrice = mListener.getProductPrice(product);
            Double outputTax = mListener.getProductOutputTax(product);
            Log.e("OutputTax", String.valueOf(outputTax) );
            cartItem.setItemQty(itemQty);
            cartItem.setItemUnitPrice(itemUnitPrice);
            cartItem.setOutPutTax(outputTax);
            cartItem.setSalesInc(mListener.getTaxIncl(product));
            cartItem.setDiscountPerc(product.getDiscountPerc() == null ? 0.0 : product.getDiscountPerc());
            cartItem.setInvoiceDiscountPerc(getInvoiceDiscountPercentage());
            if (isKFCessEnabled) {
                if (isKFCessApplicable(mListener.getProductOutputTax(product))) {
                    cartItem.setKfCessPerc(GeneralMethods.getKFCessPerc());
                } else {
                    cartItem.setKfCessPerc(0D);
                }
            } else {
                cartItem.setKfCessPerc(0D);
            }
            if (isCessEnabled) {
                cartItem.setCessPerc(product.getCessPerc() == null ? 0.0 : product.getCessPerc());
                cartItem.setAddCessRate(product.getAddCessRate() == null ? 0.0 : product.getAddCessRate());
            } else {
                cartItem.setCessPerc(0D);
                cartItem.setAddCessRate(0D);
            }
        }

        if (isCompositSchemeEnabled) {
            cartItem.setOutPutTax(0.0);
            cartItem.setKfCessPerc(0D);
            cartItem.setCessPerc(0D);
            cartItem.setAddCessRate(0D);
        }

        Double itemQty = 0D;
        Double itemUnitPrice = 0D;
        Double discount = 0D;
        Double discountPerc = 0D;
        Double invoiceDiscount = 0D;
        Double invoiceDiscountPerc = 0D;
        Double grossAmount = 0D;
        Double netAmount = 0D;
        Double outputTax = 0D;
        Double taxAmount = 0D;
        Double kfCessPerc = 0D;
        Double kfCess = 0D;
        Double cessPerc = 0D;
        Double cess = 0D;
        Double addCessRate = 0D;
        Double addCess = 0D;
        Double amount = 0D;

        itemQty = cartItem.getItemQty();
        itemUnitPrice = cartItem.getItemUnitPrice();
        // A new item starts at 0, so the first call stores quantity 1, and a stored 2.5 becomes
        // 3.5.
        itemQty += 1D;
        if(cartItem.getDiscountPerc() == null ) { discountPerc = 0D;}
        else {
            discountPerc = cartItem.getDiscountPerc();
        }
        if(cartItem.getInvoiceDiscountPerc() == null ) { invoiceDiscountPerc = 0D;}
        else {
            invoiceDiscountPerc = cartItem.getInvoiceDiscountPerc();
        }
        if(cartItem.getOutPutTax() == null ) {
            outputTax = 0D;
        }
        else
        {
            outputTax = cartItem.getOutPutTax();
        }
        if(cartItem.getKfCessPerc() == null ) {
            kfCessPerc = 0D;
        }
        else
        {
            kfCessPerc = cartItem.getKfCessPerc();
        }
        if(cartItem.getCessPerc() == null ) {
            cessPerc = 0D;
        }
        else
        {
            cessPerc = cartItem.getCessPerc();
        }
        if(cartItem.getAddCessRate() == null ) {
            addCessRate = 0D;
        }
        else
        {
            addCessRate = cartItem.getAddCessRate();
        }
        grossAmount = 0D;
        discount = 0D;
        netAmount = 0D;
        taxAmount = 0D;
        kfCess = 0D;
        cess = 0D;
        addCess = 0D;
        amount = 0D;
        if (isCessEnabled){
            addCess = (itemQty * addCessRate);
        }
        if (cartItem.getSalesInc()) {
            grossAmount = (itemQty * itemUnitPrice) - addCess;
            Double vatTax = outputTax + kfCessPerc + cessPerc;
            grossAmount = GeneralMethods.getBasePrice(mContext, grossAmount, vatTax, true);
            discount = GeneralMethods.getDiscountAmount(mContext, grossAmount, discountPerc);
            invoiceDiscount = GeneralMethods.getDiscountAmount(mContext, grossAmount, invoiceDiscountPerc);
            netAmount = (grossAmount - discount) - invoiceDiscount;
            taxAmount = GeneralMethods.getTaxAmount(mContext, netAmount, outputTax, false);
        } else {
            grossAmount = itemQty * itemUnitPrice;
             discount = GeneralMethods.getDiscountAmount(mContext, grossAmount, discountPerc);
             invoiceDiscount = GeneralMethods.getDiscountAmount(mContext, grossAmount, invoiceDiscountPerc);
            netAmount = (grossAmount - discount) - invoiceDiscount;
            taxAmount = GeneralMethods.getTaxAmount(mContext, netAmount, outputTax, false);
        }
        cartItem.setItemQty(itemQty);
        cartItem.setItemUnitPrice(itemUnitPrice);
        cartItem.setGrossAmount(GeneralMethods.roundToMoneyFormat(mContext, grossAmount));
        cartItem.setDiscountPerc(discountPerc);
        cartItem.setDiscount(GeneralMethods.roundToMoneyFormat(mContext, discount));
        cartItem.setInvoiceDiscount(GeneralMethods.roundToMoneyFormat(mContext, invoiceDiscount));
        cartItem.setNetAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
        if (outputTax > 0) {
            cartItem.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
            cartItem.setExempted(GeneralMethods.roundToMoneyFormat(mContext, 0D));
        }
        else {
            cartItem.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, 0D));
            cartItem.setExempted(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
        }
        cartItem.setOutPutTax(outputTax);
        cartItem.setTaxAmount(GeneralMethods.roundToMoneyFormat(mContext, taxAmount));

        if (isKFCessEnabled){
            if (isKFCessApplicable(mListener.getProductOutputTax(product))) {
                kfCess = GeneralMethods.getKFCess(mContext, netAmount, kfCessPerc);
                cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, kfCess));
            }
            else{
                kfCessPerc = 0D;
                kfCess = 0D;
                cartItem.setKfCessPerc(0D);
                cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, kfCess));
            }
        }
        else {
            kfCessPerc = 0D;
            kfCess = 0D;
            cartItem.setKfCessPerc(0D);
            cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
        }

        if (isCessEnabled){
            cess = GeneralMethods.getCessAmount(mContext, netAmount, cessPerc);
            addCess = (itemQty * addCessRate);
            cartItem.setCess(GeneralMethods.roundToMoneyFormat(mContext, cess));
            cartItem.setAddCess(GeneralMethods.roundToMoneyFormat(mContext, addCess));
        }
        else {
            cartItem.setCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
            cartItem.setAddCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
        }

        amount = netAmount + taxAmount + kfCess + cess + addCess;
        cartItem.setAmount(GeneralMethods.roundToMoneyFormat(mContext, amount));

        sessionManager.updateCart(cartItem);
        mListener.setFooterCartTotal();
        return true;
    }

    /**
     * Removes one unit but never goes below zero and never deletes the line: 1 becomes 0 and stays
     * in the cart with zero amounts, and 0.4 also clamps to 0. Returns false only when the product
     * is not in the cart.
     */
    @Override
    public boolean reduceFromCart(Product product) {
        CartItem cartItem = sessionManager.getCartContentForProduct(product);
        if (cartItem == null) {
            return false;
        } else {
            if (isCompositSchemeEnabled) {
                cartItem.setOutPutTax(0.0);
                cartItem.setKfCessPerc(0D);
                cartItem.setCessPerc(0D);
                cartItem.setAddCessRate(0D);
            }

            Double itemQty = 0D;
            Double itemUnitPrice = 0D;
            Double discount = 0D;
            Double discountPerc = 0D;
            Double invoiceDiscount = 0D;
            Double invoiceDiscountPerc = 0D;
            Double grossAmount = 0D;
            Double netAmount = 0D;
            Double outputTax = 0D;
            Double taxAmount = 0D;
            Double kfCessPerc = 0D;
            Double kfCess = 0D;
            Double cessPerc = 0D;
            Double cess = 0D;
            Double addCessRate = 0D;
            Double addCess = 0D;
            Double amount = 0D;

            itemQty = cartItem.getItemQty();
            itemUnitPrice = cartItem.getItemUnitPrice();
            itemQty -= 1D;
            itemQty = itemQty > 0 ? itemQty : 0D;
            if(cartItem.getDiscountPerc() == null ) { discountPerc = 0D;}
            else {
                discountPerc = cartItem.getDiscountPerc();
            }
            if(cartItem.getInvoiceDiscountPerc() == null ) { invoiceDiscountPerc = 0D;}
            else {
                invoiceDiscountPerc = cartItem.getInvoiceDiscountPerc();
            }
            if(cartItem.getOutPutTax() == null ) {
                    outputTax = 0D;
            }
            else
            {
                outputTax = cartItem.getOutPutTax();
            }
            if(cartItem.getKfCessPerc() == null ) {
                kfCessPerc = 0D;
            }
            else
            {
                kfCessPerc = cartItem.getKfCessPerc();
            }
            if(cartItem.getCessPerc() == null ) {
                cessPerc = 0D;
            }
            else
            {
                cessPerc = cartItem.getCessPerc();
            }
            if(cartItem.getAddCessRate() == null ) {
                addCessRate = 0D;
            }
            else
            {
                addCessRate = cartItem.getAddCessRate();
            }
            grossAmount = 0D;
            discount = 0D;
            netAmount = 0D;
            taxAmount = 0D;
            kfCess = 0D;
            cess = 0D;
            addCess = 0D;
            amount = 0D;
            if (isCessEnabled){
                addCess = (itemQty * addCessRate);
            }
            if (cartItem.getSalesInc()) {
                grossAmount = (itemQty * itemUnitPrice) - addCess;
                Double vatTax = outputTax + kfCessPerc + cessPerc;
                grossAmount = GeneralMethods.getBasePrice(mContext, grossAmount, vatTax, true);
                discount = GeneralMethods.getDiscountAmount(mContext, grossAmount, discountPerc);
                invoiceDiscount = GeneralMethods.getDiscountAmount(mContext, grossAmount, invoiceDiscountPerc);
                netAmount = (grossAmount - discount) - invoiceDiscount;
                taxAmount = GeneralMethods.getTaxAmount(mContext, netAmount, outputTax, false);
            } else {
                grossAmount = itemQty * itemUnitPrice;
                discount = GeneralMethods.getDiscountAmount(mContext, grossAmount, discountPerc);
                invoiceDiscount = GeneralMethods.getDiscountAmount(mContext, grossAmount, invoiceDiscountPerc);
                netAmount = (grossAmount - discount) - invoiceDiscount;
                taxAmount = GeneralMethods.getTaxAmount(mContext, netAmount, outputTax, false);
            }
            cartItem.setItemQty(itemQty);
            cartItem.setItemUnitPrice(itemUnitPrice);
            cartItem.setGrossAmount(GeneralMethods.roundToMoneyFormat(mContext, grossAmount));
            cartItem.setDiscountPerc(discountPerc);
            cartItem.setDiscount(GeneralMethods.roundToMoneyFormat(mContext, discount));
            cartItem.setInvoiceDiscount(GeneralMethods.roundToMoneyFormat(mContext, invoiceDiscount));
            cartItem.setNetAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
            if (outputTax > 0) {
                cartItem.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
                cartItem.setExempted(GeneralMethods.roundToMoneyFormat(mContext, 0D));
            }
            else {
                cartItem.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, 0D));
                cartItem.setExempted(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
            }
            cartItem.setOutPutTax(outputTax);
            cartItem.setTaxAmount(GeneralMethods.roundToMoneyFormat(mContext, taxAmount));

            if (isKFCessEnabled){
                if (isKFCessApplicable(mListener.getProductOutputTax(product))) {
                    kfCess = GeneralMethods.getKFCess(mContext, netAmount, kfCessPerc);
                    cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, kfCess));
                }
                else{
                    kfCessPerc = 0D;
                    kfCess = 0D;
                    cartItem.setKfCessPerc(0D);
                    cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, kfCess));
                }
            }
            else {
                kfCessPerc = 0D;
                kfCess = 0D;
                cartItem.setKfCessPerc(0D);
                cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
            }


            if (isCessEnabled){
                cess = GeneralMethods.getCessAmount(mContext, netAmount, cessPerc);
                addCess = (itemQty * addCessRate);
                cartItem.setCess(GeneralMethods.roundToMoneyFormat(mContext, cess));
                cartItem.setAddCess(GeneralMethods.roundToMoneyFormat(mContext, addCess));
            }
            else {
                cartItem.setCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
                cartItem.setAddCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
            }

            amount = netAmount + taxAmount + kfCess + cess + addCess;
            cartItem.setAmount(GeneralMethods.roundToMoneyFormat(mContext, amount));

            sessionManager.updateCart(cartItem);
            mListener.setFooterCartTotal();
            return true;
        }
    }

    /**
     * Like reduceFromCart, but the line is removed once the quantity reaches zero: a quantity of 1
     * or 0.4 removes it, while 2.5 leaves 1.5 with recomputed amounts. A product not in the cart
     * is a no-op returning true.
     */
    @Override
    public boolean reduceAndRemoveFromCart(Product product) {
        mEditProductSearch.setSelection(mEditProductSearch.getText().length(), 0);
        CartItem cartItem = sessionManager.getCartContentForProduct(product);
        if (cartItem == null) {
            return true;
        } else {
            if (isCompositSchemeEnabled) {
                cartItem.setOutPutTax(0.0);
                cartItem.setKfCessPerc(0D);
                cartItem.setCessPerc(0D);
                cartItem.setAddCessRate(0D);
            }

            Double itemQty = 0D;
            Double itemUnitPrice = 0D;
            Double discount = 0D;
            Double discountPerc = 0D;
            Double invoiceDiscount = 0D;
            Double invoiceDiscountPerc = 0D;
            Double grossAmount = 0D;
            Double netAmount = 0D;
            Double outputTax = 0D;
            Double taxAmount = 0D;
            Double kfCessPerc = 0D;
            Double kfCess = 0D;
            Double cessPerc = 0D;
            Double cess = 0D;
            Double addCessRate = 0D;
            Double addCess = 0D;
            Double amount = 0D;

            itemQty = cartItem.getItemQty();
            itemUnitPrice = cartItem.getItemUnitPrice();
            itemQty -= 1D;
            itemQty = itemQty > 0 ? itemQty : 0D;
            if (itemQty <= 0) {
                sessionManager.removeProductFromCart(product);
                mListener.setFooterCartTotal();
                return true;
            } else {
                if(cartItem.getDiscountPerc() == null ) { discountPerc = 0D;}
                else {
                    discountPerc = cartItem.getDiscountPerc();
                }
                if(cartItem.getInvoiceDiscountPerc() == null ) { invoiceDiscountPerc = 0D;}
                else {
                    invoiceDiscountPerc = cartItem.getInvoiceDiscountPerc();
                }
                if(cartItem.getOutPutTax() == null ) {
                    outputTax = 0D;
                }
                else
                {
                    outputTax = cartItem.getOutPutTax();
                }

                if(cartItem.getKfCessPerc() == null ) {
                    kfCessPerc = 0D;
                }
                else
                {
                    kfCessPerc = cartItem.getKfCessPerc();
                }

                if(cartItem.getCessPerc() == null ) {
                    cessPerc = 0D;
                }
                else
                {
                    cessPerc = cartItem.getCessPerc();
                }

                if(cartItem.getAddCessRate() == null ) {
                    addCessRate = 0D;
                }
                else
                {
                    addCessRate = cartItem.getAddCessRate();
                }

                grossAmount = 0D;
                discount = 0D;
                netAmount = 0D;
                taxAmount = 0D;
                kfCess = 0D;
                cess = 0D;
                addCess = 0D;
                amount = 0D;
                if (isCessEnabled){
                    addCess = (itemQty * addCessRate);
                }
                if (cartItem.getSalesInc()) {
                    grossAmount = (itemQty * itemUnitPrice) - addCess;
                    Double vatTax = outputTax + kfCessPerc + cessPerc;
                    grossAmount = GeneralMethods.getBasePrice(mContext, grossAmount, vatTax, true);
                    discount = GeneralMethods.getDiscountAmount(mContext, grossAmount, discountPerc);
                    invoiceDiscount = GeneralMethods.getDiscountAmount(mContext, grossAmount, invoiceDiscountPerc);
                    netAmount = (grossAmount - discount) - invoiceDiscount;
                    taxAmount = GeneralMethods.getTaxAmount(mContext, netAmount, outputTax, false);
                } else {
                    grossAmount = itemQty * itemUnitPrice;
                    discount = GeneralMethods.getDiscountAmount(mContext, grossAmount, discountPerc);
                    invoiceDiscount = GeneralMethods.getDiscountAmount(mContext, grossAmount, invoiceDiscountPerc);
                    netAmount = (grossAmount - discount) - invoiceDiscount;
                    taxAmount = GeneralMethods.getTaxAmount(mContext, netAmount, outputTax, false);
                }
                cartItem.setItemQty(itemQty);
                cartItem.setItemUnitPrice(itemUnitPrice);
                cartItem.setGrossAmount(GeneralMethods.roundToMoneyFormat(mContext, grossAmount));
                cartItem.setDiscountPerc(discountPerc);
                cartItem.setDiscount(GeneralMethods.roundToMoneyFormat(mContext, discount));
                cartItem.setInvoiceDiscount(GeneralMethods.roundToMoneyFormat(mContext, invoiceDiscount));
                cartItem.setNetAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
                if (outputTax > 0) {
                    cartItem.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
                    cartItem.setExempted(GeneralMethods.roundToMoneyFormat(mContext, 0D));
                }
                else {
                    cartItem.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, 0D));
                    cartItem.setExempted(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
                }
                cartItem.setOutPutTax(outputTax);
                cartItem.setTaxAmount(GeneralMethods.roundToMoneyFormat(mContext, taxAmount));

                if (isKFCessEnabled) {
                    if (isKFCessApplicable(mListener.getProductOutputTax(product))) {
                        kfCess = GeneralMethods.getKFCess(mContext, netAmount, kfCessPerc);
                        cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, kfCess));
                    }
                    else{
                        kfCessPerc = 0D;
                        kfCess = 0D;
                        cartItem.setKfCessPerc(0D);
                        cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, kfCess));
                    }
                }
                else{
                    kfCessPerc = 0D;
                    kfCess = 0D;
                    cartItem.setKfCessPerc(0D);
                    cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, kfCess));
                }

                if (isCessEnabled) {
                    cess = GeneralMethods.getCessAmount(mContext, netAmount, cessPerc);
                    addCess = (itemQty * addCessRate);
                    cartItem.setCess(GeneralMethods.roundToMoneyFormat(mContext, cess));
                    cartItem.setAddCess(GeneralMethods.roundToMoneyFormat(mContext, addCess));
                }
                else{
                    cartItem.setCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
                    cartItem.setAddCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
                }

                amount = netAmount + taxAmount + kfCess + cess + addCess;
                cartItem.setAmount(GeneralMethods.roundToMoneyFormat(mContext, amount));

                sessionManager.updateCart(cartItem);
                mListener.setFooterCartTotal();

            }
        }
        return true;
    }

    /**
     * Deletes the product's line and refreshes the footer; returns true whether or not the line
     * was present.
     */
    @Override
    public boolean removeFromCart(Product product) {
        mEditProductSearch.setSelection(mEditProductSearch.getText().length(), 0);
        CartItem cartItem = sessionManager.getCartContentForProduct(product);
        if (cartItem == null) {
            return true;
        } else {
            sessionManager.removeProductFromCart(product);
            mListener.setFooterCartTotal();
            return true;
        }
    }

    /**
     * Quantity held in the session cart, with 0 for a missing item or a null quantity.
     */
    @Override
    public Double getCartQty(Product product) {
        CartItem cartItem = sessionManager.getCartContentForProduct(product);
        return cartItem == null || cartItem.getItemQty() == null ? 0D : cartItem.getItemQty();
    }

    @Override
    public CartItem getCartItem(Product product) {
        return sessionManager.getCartContentForProduct(product);
    }

    /**
     * Stores a caller-built item as given, recomputing no amount, so the caller must supply
     * consistent totals.
     */
    @Override
    public boolean saveCartItem(CartItem cartItem) {
        mEditProductSearch.setSelection(mEditProductSearch.getText().length(), 0);
        sessionManager.updateCart(cartItem);
        mListener.setFooterCartTotal();
        return true;
    }

    /**
     * These four delegate to the host, so the adapters get pricing and tax rules from the activity
     * through this fragment.
     */
    @Override
    public Boolean isKFCessApplicable(Double outputTax) {
        return mListener.isKFCessApplicable(outputTax);
    }

    @Override
    public Double getProductPrice(Product product) {
        return mListener.getProductPrice(product);
    }

    @Override
    public Double getProductOutputTax(Product product) {
        return mListener.getProductOutputTax(product);
    }

    @Override
    public Boolean getTaxIncl(Product product) {
        return mListener.getTaxIncl(product);
    }

    /**
     * The current sale's invoice discount percentage, or 0.0 when unset; new cart items copy it at
     * creation and existing items keep their copy.
     */
    @Override
    public Double getInvoiceDiscountPercentage() {
        return mListener.getSale().getInvoiceDiscountPerc() == null ? 0.0 : mListener.getSale().getInvoiceDiscountPerc();
    }

    /**
     * Returns the host's latest scale reading as a number, or null after a failure toast when the
     * reading is null or empty; text that is not a number makes Double.valueOf throw
     * NumberFormatException to the caller.
     */
    @Override
    public Double scanWeight() {
        String weightScale = mListener.getWeightScale();
        if (weightScale == null || weightScale.isEmpty()){
            ToastUtil.show(mContext, getResources().getString(R.string.WeighingMachineReadGotFailed));
            return null;
        }
        else{
            Double weight = Double.valueOf(weightScale);
            return weight;
        }
    }

    /**
     * Reads the scale and adds that weight to the product's quantity, so 0.75 on a line holding
     * 1.0 stores 1.75. A zero or negative reading adds nothing but still returns true; only a
     * failed read returns false.
     */
    @Override
    public boolean scanWeightAndAddToCart(Product product) {
        String weightScale = mListener.getWeightScale();
        if (weightScale == null || weightScale.isEmpty()){
            ToastUtil.show(mContext, getResources().getString(R.string.WeighingMachineReadGotFailed));
            return false;
        }
        else{
            Double weight = Double.parseDouble(weightScale);
            if (weight > 0){
                increaseCartItem(product, weight);
            }
            return true;
        }
    }

    /**
     * Adds a parsed weighing barcode's quantity to the product's line. A new item takes the
     * barcode's price when it is above zero and the host price otherwise; an existing item keeps
     * its stored price. The amount steps follow changeItemQuantityAndPrice.
     */
    public boolean increaseCartItemWithWeighingBarcode(Product product, WeighingBarcode weighingBarcode) {

        CartItem cartItem = sessionManager.getCartContentForProduct(product);
        if (cartItem == null) {
            cartItem = new CartItem();
            cartItem.setIndex((int) (new Date().getTime()));
            cartItem.setProduct(product);
            cartItem.setItemUid(product.getUid());
            cartItem.setItemCode(product.getCode());
            cartItem.setItemName(product.getName());
            cartItem.setCategoryUid(product.getCategoryUid());
            cartItem.setCategoryName(product.getCategoryName());
            Double itemQty = 0D;
            Double itemUnitPrice = 0D;
            if (weighingBarcode.getPrice() != null && weighingBarcode.getPrice() > 0){
                itemUnitPrice = weighingBarcode.getPrice();
            }
            else {
                itemUnitPrice = mListener.getProductPrice(product);
            }
            Double outputTax = mListener.getProductOutputTax(product);
            cartItem.setItemQty(itemQty);
            cartItem.setItemUnitPrice(itemUnitPrice);
            cartItem.setOutPutTax(outputTax);
            cartItem.setSalesInc(mListener.getTaxIncl(product));
            cartItem.setDiscountPerc(product.getDiscountPerc() == null ? 0.0 : product.getDiscountPerc());
            cartItem.setInvoiceDiscountPerc(getInvoiceDiscountPercentage());
            if (isKFCessEnabled) {
                if (isKFCessApplicable(mListener.getProductOutputTax(product))) {
                    cartItem.setKfCessPerc(GeneralMethods.getKFCessPerc());
                } else {
                    cartItem.setKfCessPerc(0D);
                }
            } else {
                cartItem.setKfCessPerc(0D);
            }
            if (isCessEnabled) {
                cartItem.setCessPerc(product.getCessPerc() == null ? 0.0 : product.getCessPerc());
                cartItem.setAddCessRate(product.getAddCessRate() == null ? 0.0 : product.getAddCessRate());
            } else {
                cartItem.setCessPerc(0D);
                cartItem.setAddCessRate(0D);
            }
        }

        if (isCompositSchemeEnabled) {
            cartItem.setOutPutTax(0.0);
            cartItem.setKfCessPerc(0D);
            cartItem.setCessPerc(0D);
            cartItem.setAddCessRate(0D);
        }

        Double itemQty = 0D;
        Double itemUnitPrice = 0D;
        Double discount = 0D;
        Double discountPerc = 0D;
        Double invoiceDiscount = 0D;
        Double invoiceDiscountPerc = 0D;
        Double grossAmount = 0D;
        Double netAmount = 0D;
        Double outputTax = 0D;
        Double taxAmount = 0D;
        Double kfCessPerc = 0D;
        Double kfCess = 0D;
        Double cessPerc = 0D;
        Double cess = 0D;
        Double addCessRate = 0D;
        Double addCess = 0D;
        Double amount = 0D;

        itemQty = cartItem.getItemQty();
        itemUnitPrice = cartItem.getItemUnitPrice();
        // Quantity is added, not replaced: two scans of 0.5 on a new line leave 1.0.
        itemQty += weighingBarcode.getQuantity();
        if(cartItem.getDiscountPerc() == null ) { discountPerc = 0D;}
        else {
            discountPerc = cartItem.getDiscountPerc();
        }
        if(cartItem.getInvoiceDiscountPerc() == null ) { invoiceDiscountPerc = 0D;}
        else {
            invoiceDiscountPerc = cartItem.getInvoiceDiscountPerc();
        }
        if(cartItem.getOutPutTax() == null ) {
            outputTax = 0D;
        }
        else
        {
            outputTax = cartItem.getOutPutTax();
        }

        if(cartItem.getKfCessPerc() == null ) {
            kfCessPerc = 0D;
        }
        else
        {
            kfCessPerc = cartItem.getKfCessPerc();
        }

        if(cartItem.getCessPerc() == null ) {
            cessPerc = 0D;
        }
        else
        {
            cessPerc = cartItem.getCessPerc();
        }

        if(cartItem.getAddCessRate() == null ) {
            addCessRate = 0D;
        }
        else
        {
            addCessRate = cartItem.getAddCessRate();
        }

        grossAmount = 0D;
        discount = 0D;
        netAmount = 0D;
        taxAmount = 0D;
        kfCess = 0D;
        cess = 0D;
        addCess = 0D;
        amount = 0D;
        if (isCessEnabled){
            addCess = (itemQty * addCessRate);
        }
        if (cartItem.getSalesInc()) {
            grossAmount = (itemQty * itemUnitPrice) - addCess;
            Double vatTax = outputTax + kfCessPerc + cessPerc;
            grossAmount = GeneralMethods.getBasePrice(mContext, grossAmount, vatTax, true);
            discount = GeneralMethods.getDiscountAmount(mContext, grossAmount, discountPerc);
            invoiceDiscount = GeneralMethods.getDiscountAmount(mContext, grossAmount, invoiceDiscountPerc);
            netAmount = (grossAmount - discount) - invoiceDiscount;
            taxAmount = GeneralMethods.getTaxAmount(mContext, netAmount, outputTax, false);
        } else {
            grossAmount = itemQty * itemUnitPrice;
            discount = GeneralMethods.getDiscountAmount(mContext, grossAmount, discountPerc);
            invoiceDiscount = GeneralMethods.getDiscountAmount(mContext, grossAmount, invoiceDiscountPerc);
            netAmount = (grossAmount - discount) - invoiceDiscount;
            taxAmount = GeneralMethods.getTaxAmount(mContext, netAmount, outputTax, false);
        }
        cartItem.setItemQty(itemQty);
        cartItem.setItemUnitPrice(itemUnitPrice);
        cartItem.setGrossAmount(GeneralMethods.roundToMoneyFormat(mContext, grossAmount));
        cartItem.setDiscountPerc(discountPerc);
        cartItem.setDiscount(GeneralMethods.roundToMoneyFormat(mContext, discount));
        cartItem.setInvoiceDiscount(GeneralMethods.roundToMoneyFormat(mContext, invoiceDiscount));
        cartItem.setNetAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
        if (outputTax > 0) {
            cartItem.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
            cartItem.setExempted(GeneralMethods.roundToMoneyFormat(mContext, 0D));
        }
        else {
            cartItem.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, 0D));
            cartItem.setExempted(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
        }
        cartItem.setOutPutTax(outputTax);
        cartItem.setTaxAmount(GeneralMethods.roundToMoneyFormat(mContext, taxAmount));

        if (isKFCessEnabled){
            if (isKFCessApplicable(mListener.getProductOutputTax(product))) {
                kfCess = GeneralMethods.getKFCess(mContext, netAmount, kfCessPerc);
                cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, kfCess));
            }
            else{
                kfCessPerc = 0D;
                kfCess = 0D;
                cartItem.setKfCessPerc(0D);
                cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, kfCess));
            }
        }
        else {
            kfCessPerc = 0D;
            kfCess = 0D;
            cartItem.setKfCessPerc(0D);
            cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
        }

        if (isCessEnabled){
            cess = GeneralMethods.getCessAmount(mContext, netAmount, cessPerc);
            addCess = (itemQty * addCessRate);
            cartItem.setCess(GeneralMethods.roundToMoneyFormat(mContext, cess));
            cartItem.setAddCess(GeneralMethods.roundToMoneyFormat(mContext, addCess));
        }
        else {
            cartItem.setCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
            cartItem.setAddCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
        }

        amount = netAmount + taxAmount + kfCess + cess + addCess;
        cartItem.setAmount(GeneralMethods.roundToMoneyFormat(mContext, amount));

        sessionManager.updateCart(cartItem);
        mListener.setFooterCartTotal();

        return true;
    }

    /**
     * Adds any quantity, such as a scale weight, to the product's line, creating it at the host
     * price when missing; the amount steps match changeItemQuantityAndPrice.
     */
    public boolean increaseCartItem(Product product, Double weight) {

        CartItem cartItem = sessionManager.getCartContentForProduct(product);
        if (cartItem == null) {
            cartItem = new CartItem();
            cartItem.setIndex((int) (new Date().getTime()));
            cartItem.setProduct(product);
            cartItem.setItemUid(product.getUid());
            cartItem.setItemCode(product.getCode());
            cartItem.setItemName(product.getName());
            cartItem.setCategoryUid(product.getCategoryUid());
            cartItem.setCategoryName(product.getCategoryName());
            Double itemQty = 0D;
            Double itemUnitPrice = mListener.getProductPrice(product);
            Double outputTax = mListener.getProductOutputTax(product);
            cartItem.setItemQty(itemQty);
            cartItem.setItemUnitPrice(itemUnitPrice);
            cartItem.setOutPutTax(outputTax);
            cartItem.setSalesInc(mListener.getTaxIncl(product));
            cartItem.setDiscountPerc(product.getDiscountPerc() == null ? 0.0 : product.getDiscountPerc());
            cartItem.setInvoiceDiscountPerc(getInvoiceDiscountPercentage());
            if (isKFCessEnabled) {
                if (isKFCessApplicable(mListener.getProductOutputTax(product))) {
                    cartItem.setKfCessPerc(GeneralMethods.getKFCessPerc());
                } else {
                    cartItem.setKfCessPerc(0D);
                }
            } else {
                cartItem.setKfCessPerc(0D);
            }
            if (isCessEnabled) {
                cartItem.setCessPerc(product.getCessPerc() == null ? 0.0 : product.getCessPerc());
                cartItem.setAddCessRate(product.getAddCessRate() == null ? 0.0 : product.getAddCessRate());
            } else {
                cartItem.setCessPerc(0D);
                cartItem.setAddCessRate(0D);
            }
        }

        if (isCompositSchemeEnabled) {
            cartItem.setOutPutTax(0.0);
            cartItem.setKfCessPerc(0D);
            cartItem.setCessPerc(0D);
            cartItem.setAddCessRate(0D);
        }

        Double itemQty = 0D;
        Double itemUnitPrice = 0D;
        Double discount = 0D;
        Double discountPerc = 0D;
        Double invoiceDiscount = 0D;
        Double invoiceDiscountPerc = 0D;
        Double grossAmount = 0D;
        Double netAmount = 0D;
        Double outputTax = 0D;
        Double taxAmount = 0D;
        Double kfCessPerc = 0D;
        Double kfCess = 0D;
        Double cessPerc = 0D;
        Double cess = 0D;
        Double addCessRate = 0D;
        Double addCess = 0D;
        Double amount = 0D;

        itemQty = cartItem.getItemQty();
        itemUnitPrice = cartItem.getItemUnitPrice();
        // A reading of 0.75 on a new line stores 0.75; on a line holding 2.0 it stores 2.75.
        itemQty += weight;
        if(cartItem.getDiscountPerc() == null ) { discountPerc = 0D;}
        else {
            discountPerc = cartItem.getDiscountPerc();
        }
        if(cartItem.getInvoiceDiscountPerc() == null ) { invoiceDiscountPerc = 0D;}
        else {
            invoiceDiscountPerc = cartItem.getInvoiceDiscountPerc();
        }
        if(cartItem.getOutPutTax() == null ) {
            outputTax = 0D;
        }
        else
        {
            outputTax = cartItem.getOutPutTax();
        }

        if(cartItem.getKfCessPerc() == null ) {
            kfCessPerc = 0D;
        }
        else
        {
            kfCessPerc = cartItem.getKfCessPerc();
        }

        if(cartItem.getCessPerc() == null ) {
            cessPerc = 0D;
        }
        else
        {
            cessPerc = cartItem.getCessPerc();
        }

        if(cartItem.getAddCessRate() == null ) {
            addCessRate = 0D;
        }
        else
        {
            addCessRate = cartItem.getAddCessRate();
        }

        grossAmount = 0D;
        discount = 0D;
        netAmount = 0D;
        taxAmount = 0D;
        kfCess = 0D;
        cess = 0D;
        addCess = 0D;
        amount = 0D;
        if (isCessEnabled){
            addCess = (itemQty * addCessRate);
        }
        if (cartItem.getSalesInc()) {
            grossAmount = (itemQty * itemUnitPrice) - addCess;
            Double vatTax = outputTax + kfCessPerc + cessPerc;
            grossAmount = GeneralMethods.getBasePrice(mContext, grossAmount, vatTax, true);
            discount = GeneralMethods.getDiscountAmount(mContext, grossAmount, discountPerc);
            invoiceDiscount = GeneralMethods.getDiscountAmount(mContext, grossAmount, invoiceDiscountPerc);
            netAmount = (grossAmount - discount) - invoiceDiscount;
            taxAmount = GeneralMethods.getTaxAmount(mContext, netAmount, outputTax, false);
        } else {
            grossAmount = itemQty * itemUnitPrice;
            discount = GeneralMethods.getDiscountAmount(mContext, grossAmount, discountPerc);
            invoiceDiscount = GeneralMethods.getDiscountAmount(mContext, grossAmount, invoiceDiscountPerc);
            netAmount = (grossAmount - discount) - invoiceDiscount;
            taxAmount = GeneralMethods.getTaxAmount(mContext, netAmount, outputTax, false);
        }
        cartItem.setItemQty(itemQty);
        cartItem.setItemUnitPrice(itemUnitPrice);
        cartItem.setGrossAmount(GeneralMethods.roundToMoneyFormat(mContext, grossAmount));
        cartItem.setDiscountPerc(discountPerc);
        cartItem.setDiscount(GeneralMethods.roundToMoneyFormat(mContext, discount));
        cartItem.setInvoiceDiscount(GeneralMethods.roundToMoneyFormat(mContext, invoiceDiscount));
        cartItem.setNetAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
        if (outputTax > 0) {
            cartItem.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
            cartItem.setExempted(GeneralMethods.roundToMoneyFormat(mContext, 0D));
        }
        else {
            cartItem.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, 0D));
            cartItem.setExempted(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
        }
        cartItem.setOutPutTax(outputTax);
        cartItem.setTaxAmount(GeneralMethods.roundToMoneyFormat(mContext, taxAmount));

        if (isKFCessEnabled){
            if (isKFCessApplicable(mListener.getProductOutputTax(product))) {
                kfCess = GeneralMethods.getKFCess(mContext, netAmount, kfCessPerc);
                cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, kfCess));
            }
            else{
                kfCessPerc = 0D;
                kfCess = 0D;
                cartItem.setKfCessPerc(0D);
                cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, kfCess));
            }
        }
        else {
            kfCessPerc = 0D;
            kfCess = 0D;
            cartItem.setKfCessPerc(0D);
            cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
        }

        if (isCessEnabled){
            cess = GeneralMethods.getCessAmount(mContext, netAmount, cessPerc);
            addCess = (itemQty * addCessRate);
            cartItem.setCess(GeneralMethods.roundToMoneyFormat(mContext, cess));
            cartItem.setAddCess(GeneralMethods.roundToMoneyFormat(mContext, addCess));
        }
        else {
            cartItem.setCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
            cartItem.setAddCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
        }

        amount = netAmount + taxAmount + kfCess + cess + addCess;
        cartItem.setAmount(GeneralMethods.roundToMoneyFormat(mContext, amount));

        sessionManager.updateCart(cartItem);
        mListener.setFooterCartTotal();

        return true;

    }

    /**
     * Passes modifier clicks straight to the host.
     */
    @Override
    public void onModifierClicked(int mode, String text) {
        mListener.onModifierClicked(mode, text);
    }

    @Override
    public boolean changeItemPrice(Product product, Double price) {
        return false;
    }
}
