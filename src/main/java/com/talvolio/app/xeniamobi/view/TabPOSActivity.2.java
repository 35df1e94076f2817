package com.talvolio.app.xeniamobi.view;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.CompanyType;
import com.talvolio.app.xeniamobi.model.dictionary.KotOrderType;
import com.talvolio.app.xeniamobi.model.domain.Category;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.KOT;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.RestaurantTable;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.resource.CartItem;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.pinelabs.ServiceImplementation;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.utils.ToastUtil;
import com.talvolio.app.xeniamobi.view.adpater.CategoryPosAdapter;
import com.talvolio.app.xeniamobi.view.adpater.DinningTypeAdapter;
import com.talvolio.app.xeniamobi.view.adpater.PdfDocumentAdapter;
import com.talvolio.app.xeniamobi.view.adpater.ProductTabPOSAdapter;
import com.talvolio.app.xeniamobi.view.adpater.TableSelectAdapter;
import com.talvolio.app.xeniamobi.view.callback.CartOperationCallback;
import com.talvolio.app.xeniamobi.view.dialog.POSModifiersSelectDialogue;
import com.talvolio.app.xeniamobi.view.dialog.SaleTabCartProductsDialogue;
import com.talvolio.app.xeniamobi.view.helper.OperationFragments;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

/**
 * Tablet POS screen. It acts as the callback target for its adapters, dialogs, fragments, cursor
 * loader and payment service.
 */
public class TabPOSActivity extends AppCompatActivity implements CartOperationCallback, SelectCustomerFragment.OnFragmentInteractionListener, PdfDocumentAdapter.PdfDocumentAdapterCallback, DinningTypeAdapter.OperationCallback, TableSelectAdapter.TableSelectCallback,
        ProductTabPOSAdapter.ProductGridCallback, SaleCashDeskFragment.OnFragmentInteractionListener,  CameraScanProductFragment.OnFragmentInteractionListener, POSModifiersSelectDialogue.ModifierSelectListner,
        CategoryPosAdapter.OperationCallback, StaffFragment.OnFragmentInteractionListener, SaleTabCartProductsDialogue.SaleTabCartListner, LoaderManager.LoaderCallbacks<Cursor>,
        ServiceImplementation.MyAppCallBack {

    RecyclerView rgPOSCategory;
    private EditText txtPOSScanBarcode;
    RelativeLayout laySearchContents;
    TextView btnKOTSave;
    TextView btnPOSDelete;
    LinearLayout layDeleteInvoice;
    TextView btnRunningKOT;
    LinearLayout btnStaffSection;
    LinearLayout layRunningKOT;
    LinearLayout btnBillCreationFooterSave;
    LinearLayout laySaveSale;
    TextView btnPOSSave;
    Button btnBarcodeClear;
    RelativeLayout layDiningTypeSelection;
    RelativeLayout layMainSection;
    RelativeLayout layRecyclerView;
    RelativeLayout flContent;
    CardView layTableSelection;
    String currentCategory;
    List<RestaurantTable> mTablesList;
    TextView lblTableSelected;
    private EditText txtPOSInvoiceNo;
    private EditText txtPOSInvoiceDate;
    private EditText txtPOSInvoiceTime;
    private EditText txtPOSCustomerName;
    TextView btnPayOnCounter;
    ImageView imgDownArrow;
    CardView btnSelectCustomer;
    ImageView btnScanBarcode;
    CategoryPosAdapter categoryPosAdapter;
    LinearLayout layDiningTypes;
    RelativeLayout btnCart;

    TextView btnSelectTable;
    Company mCompany;
    ArrayList<Category> mCategories;
    List<Product> mProducts;
    Activity mContext;
    SessionManager sessionManager;
    RecyclerView lvDiningTypeList;
    private KOT mKot;
    List<CartItem> cartItems;
    HashMap<String, String> companySettingsMap;
    LinearLayout layEditKOT;
    Button btnEditKOT;
    LinearLayout layButtonKOT;
    LinearLayout layCatCarrier;
    LinearLayout layPayOnCounter;
    boolean isShowRegionalLanguage;
    private RecyclerView mGvPOSItemList;
    private Sale mSale;
    EditText mTxtPOSItemSearch;
    SwipeMenuCreator mSwipeMenuCreator;

    Stack<OperationFragments> fragmentStack;
    private ProductTabPOSAdapter mProductTabPOSAdapter;
    ImageView btnBarcodeScan;
    Boolean isBarCodeScan;
    Integer isWeighingScaleEnabled;
    String barcodePrefix;
    Integer isWeighingBarcodeEnabled;


    /**
     * Binds the views and wires every listener. isBarCodeScan, sessionManager, mContext,
     * mProducts, mCategories and the weighing settings must be set before this runs. isBarCodeScan
     * is unboxed below and must not be null.
     */
    public void configView() {

        txtPOSInvoiceNo = (EditText) findViewById(R.id.txtPOSInvoiceNo);
        txtPOSInvoiceDate = (EditText) findViewById(R.id.txtPOSInvoiceDate);
        txtPOSInvoiceTime = (EditText) findViewById(R.id.txtPOSInvoiceTime);
        txtPOSCustomerName = (EditText) findViewById(R.id.txtPOSCustomerName);
        layTableSelection = (CardView) findViewById(R.id.layTableSelection);
        layButtonKOT = (LinearLayout) findViewById(R.id.layButtonKOT);
        btnKOTSave = (TextView) findViewById(R.id.btnKOTSave);
        btnRunningKOT = (TextView) findViewById(R.id.btnRunningKOT);
        layRunningKOT = (LinearLayout) findViewById(R.id.layRunningKOT);
        btnSelectTable = (TextView) findViewById(R.id.btnSelectTable);
        lblTableSelected = (TextView) findViewById(R.id.lblTableSelected);
        btnBillCreationFooterSave = (LinearLayout) findViewById(R.id.btnBillCreationFooterSave);
        btnStaffSection = (LinearLayout) findViewById(R.id.btnStaffSection);
        layDiningTypeSelection = (RelativeLayout) findViewById(R.id.layDiningTypeSelection);
        lvDiningTypeList = (RecyclerView) findViewById(R.id.lvDiningTypeList);
        layDiningTypes = (LinearLayout) findViewById(R.id.layDiningTypes);
        laySearchContents = (RelativeLayout) findViewById(R.id.laySearchContents);
        txtPOSScanBarcode = (EditText) findViewById(R.id.txtPOSScanBarcode);
        btnPOSDelete = (TextView) findViewById(R.id.btnPOSDelete);
        layDeleteInvoice = (LinearLayout) findViewById(R.id.layDeleteInvoice);
        btnPOSSave = (TextView) findViewById(R.id.btnPOSSave);
        btnEditKOT = (Button) findViewById(R.id.btnEditKOT);
        layEditKOT = (LinearLayout) findViewById(R.id.layEditKOT);
        laySaveSale = (LinearLayout) findViewById(R.id.laySaveSale);
        layPayOnCounter = (LinearLayout) findViewById(R.id.layPayOnCounter);
        btnPayOnCounter = (TextView) findViewById(R.id.btnPayOnCounter);
        btnSelectCustomer = (CardView) findViewById(R.id.btnSelectCustomer);
        btnBarcodeClear = (Button) findViewById(R.id.btnBarcodeClear);
        rgPOSCategory = (RecyclerView) findViewById(R.id.rgPOSCategory);
        btnScanBarcode = (ImageView) findViewById(R.id.btnScanBarcode);
        mGvPOSItemList = (RecyclerView) findViewById(R.id.gvPOSItemList);
        flContent = (RelativeLayout) findViewById(R.id.flContent);
        imgDownArrow = (ImageView) findViewById(R.id.imgDownArrow);
        layRecyclerView = (RelativeLayout) findViewById(R.id.layRecyclerView);
        layCatCarrier = (LinearLayout) findViewById(R.id.layCatCarrier);
        layMainSection = (RelativeLayout) findViewById(R.id.layMainSection);
        btnBarcodeScan = (ImageView) findViewById(R.id.btnBarcodeScan);
        mTxtPOSItemSearch = (EditText) findViewById(R.id.txtPOSItemSearch);
        // This enables CHANGING animations, so size changes inside layMainSection animate, not
        // only views being added or removed. layMainSection must already have a LayoutTransition,
        // or getLayoutTransition() returns null.
        layMainSection.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

        imgDownArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TabPOSActivity.this.downArrowClicked(true);

            }
        });
        btnCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart dialog works on the same cartItems list and settings, along with the
                // current invoice number.
                FragmentManager fm = ((TabPOSActivity) TabPOSActivity.this.mContext).getSupportFragmentManager();
                SaleTabCartProductsDialogue alertDialogue = new SaleTabCartProductsDialogue(TabPOSActivity.this.mContext,cartItems,companySettingsMap,txtPOSInvoiceNo.getText().toString());
                alertDialogue.show(fm,"dialog");
            }
        });

        // Initial mode comes from isBarCodeScan. The button icon always shows the mode a tap
        // switches to: search icon while scanning, barcode icon while searching.
        if (isBarCodeScan) {
            mTxtPOSItemSearch.setVisibility(View.GONE);
            txtPOSScanBarcode.setVisibility(View.VISIBLE);
            btnBarcodeScan.setImageResource(R.drawable.ic_search);
        } else {
            mTxtPOSItemSearch.setVisibility(View.VISIBLE);
            txtPOSScanBarcode.setVisibility(View.GONE);
            btnBarcodeScan.setImageResource(R.drawable.icon_barcode);
        }
        // Toggling saves the mode in the session so it carries over, then swaps which input is
        // visible and focused. Search mode asks for the keyboard. Barcode mode toggles soft input,
        // which the barcode field's own listeners hide again.
        btnBarcodeScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isBarCodeScan) {
                    sessionManager.setPosTabIsBarcodeScan(false);
                    isBarCodeScan = false;
                    mTxtPOSItemSearch.setVisibility(View.VISIBLE);
                    mTxtPOSItemSearch.requestFocus();
                    txtPOSScanBarcode.setVisibility(View.GONE);
                    btnBarcodeScan.setImageResource(R.drawable.icon_barcode);
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(mTxtPOSItemSearch, InputMethodManager.SHOW_IMPLICIT);
                } else {
                    sessionManager.setPosTabIsBarcodeScan(true);
                    isBarCodeScan = true;
                    mTxtPOSItemSearch.setVisibility(View.GONE);
                    txtPOSScanBarcode.setVisibility(View.VISIBLE);
                    btnBarcodeScan.setImageResource(R.drawable.ic_search);
                    txtPOSScanBarcode.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                }
            }
        });

        // When staff selection is not required (0), the restaurant layout is applied at once.
        // Otherwise it is applied when the staff fragment is closed through btnStaffSection.
        if (SettingService.isStaffSelectionRequired().equals(0)) {
            ModifyRestaurantView();
        }
        btnSelectTable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TabPOSActivity.this.ShowTableDialogue(TabPOSActivity.this.mTablesList);
            }
        });

        // Edit KOT reopens the order for changes. It hides save and edit, shows the KOT buttons,
        // re-enables the category list and marks the KOT as KOT_MODIFIED.
        btnEditKOT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                laySaveSale.setVisibility(View.GONE);
                layEditKOT.setVisibility(View.GONE);
                layButtonKOT.setVisibility(View.VISIBLE);
                rgPOSCategory.setEnabled(true);
                mKot.setKotOrderStatus(KotOrderType.KOT_MODIFIED);

            }
        });

        btnBarcodeClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtPOSScanBarcode.setText("");
                txtPOSScanBarcode.requestFocus();
            }
        });

        // The barcode field takes input from a hardware scanner, so the soft keyboard is kept away
        // three ways: it is not shown on focus, it is hidden on focus change, and it is hidden on
        // touch.
        txtPOSScanBarcode.setShowSoftInputOnFocus(false);
        txtPOSScanBarcode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                InputMethodManager immgr = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (immgr != null) {
                    immgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });
        txtPOSScanBarcode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The touch is passed to the view by hand so focus and cursor placement still
                // work, even though returning true stops default handling.
                v.onTouchEvent(event);
                InputMethodManager immgr = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (immgr != null) {
                    immgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                return true;
            }
        });

        mSwipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item width
                deleteItem.setWidth(TabPOSActivity.this.getResources().getInteger(R.integer.order_delete_button_width));
                // set item title
                deleteItem.setTitle(null);
                // set item background
                deleteItem.setBackground(R.color.delete_button_bg);
                // set item icon
                deleteItem.setIcon(R.drawable.icon_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        btnScanBarcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCameraScanProductDialog();
            }
        });
        // Grid columns: 10 in landscape, 4 on a portrait tablet, 3 on a portrait phone.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            GridLayoutManager manager = new GridLayoutManager(mContext, 10);
            mGvPOSItemList.setLayoutManager(manager);
        } else {
            if (GeneralMethods.isTablet(mContext)) {
                GridLayoutManager manager = new GridLayoutManager(mContext, 4);
                mGvPOSItemList.setLayoutManager(manager);
            } else {
                GridLayoutManager manager = new GridLayoutManager(mContext, 3);
                mGvPOSItemList.setLayoutManager(manager);
            }
        }

        mProductTabPOSAdapter = new ProductTabPOSAdapter(mContext, mProducts, this, isWeighingScaleEnabled, isShowRegionalLanguage);
        mGvPOSItemList.setNestedScrollingEnabled(true);
        mGvPOSItemList.setAdapter(mProductTabPOSAdapter);

        mTxtPOSItemSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Search filters the grid in place only while the first category is selected.
                    // From any other category it switches to the first category 100 ms later and
                    // marks search done on the category adapter. That call does not filter the
                    // text typed at that moment.
                    if (currentCategory.equals(mCategories.get(0).getUid())) {
                        mProductTabPOSAdapter.getFilter().filter(s.toString());
                    } else {
                        // The no-argument Handler binds to the calling thread's looper. Text
                        // callbacks run on the main thread, so the category switch also runs
                        // there.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onCategoryClick(mCategories.get(0));
                                categoryPosAdapter.clickSearchDone();
                            }
                        }, 100);
                    }
                } catch (Exception ex) {
                    //NOT Required...
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Toast.makeText(mContext, getResources().getString(R.string.InvalidProduct), Toast.LENGTH_SHORT);
            }
        });

        btnBillCreationFooterSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A customer must be chosen before saving when the customer-mandatory setting is 1
                // or the payment type is 2, and no customer uid is set. Payment type 3
                // additionally needs a card amount above zero. Only when both checks pass does the
                // order proceed.
                if (mSale != null && mSale.getPaymentType() != null && (SettingService.isEnableCustomerMandatory().equals(1) || mSale.getPaymentType().equals(2)) && (mSale.getCustomerUid() == null || mSale.getCustomerUid().isEmpty())) {
                    showSelectCustomerDialog();
                } else if (mSale.getPaymentType().equals(3) && mSale.getCardReceived() <= 0) {
                    Toast.makeText(mContext, getResources().getString(R.string.CardOrUPIvalueWarning), Toast.LENGTH_SHORT).show();
                } else {
                    ProceedWithOrder();
                }
            }
        });

        btnStaffSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This acts only when the staff fragment is on top of the stack. It then clears
                // the whole stack, hides the overlay and footer, and applies the restaurant
                // layout.
                if (!fragmentStack.isEmpty()) {
                    if (fragmentStack.lastElement().equals(OperationFragments.STAFF_FRAGMENT)) {
                        fragmentStack.clear();
                        flContent.setVisibility(View.GONE);
                        btnBillCreationFooterSave.setVisibility(View.GONE);
                        btnStaffSection.setVisibility(View.GONE);
                        laySaveSale.setVisibility(View.VISIBLE);
                        ModifyRestaurantView();
                    }
                }
            }
        });
        /**Return event of barcode scanner*/
        txtPOSScanBarcode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Scanners end a code with Enter, which arrives either as IME_ACTION_DONE or as
                // IME_NULL with a key event. Only ACTION_DOWN is accepted, so one press is handled
                // once and not again on key up. The event can be null for IME actions, hence the
                // null check. Returning true consumes the action; anything else returns false and
                // is left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE || (actionId == EditorInfo.IME_NULL && event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                   // When isClickable() is false the scan is refused, and the user is asked to
                   // open the KOT in edit mode first.
                   if(isClickable()){
                       if(isWeighingBarcodeEnabled.equals(1)){
                           String barCodeString = txtPOSScanBarcode.getText().toString();
                           // An empty scan is rejected with a message and consumed, so it never
                           // reaches either lookup.
                           if(barCodeString == null || barCodeString.isEmpty()){
                               ToastUtil.show(mContext, getResources().getString(R.string.InvalidBarcode));
                               return true;
                           }else {
                               // Only when weighing barcodes are enabled (value 1), a code
                               // starting with barcodePrefix goes to the weighing path. Every
                               // other code, including all codes when the setting is off, is
                               // looked up as a plain product barcode.
                               if(barCodeString.startsWith(barcodePrefix)){
                                   processWeighingBarcode(barCodeString);
                               }else {
                                   normalBarcodeScan(txtPOSScanBarcode.getText().toString());
                               }
                           }
                       }else {
                           normalBarcodeScan(txtPOSScanBarcode.getText().toString());
                       }
                   }else {
                       Toast.makeText(mContext,"Please open KOT in edit mode",Toast.LENGTH_LONG).show();
                   }
                    return true;
                }
                return false;
            }
        });
        /**Return event of barcode scanner END*/
        btnPOSDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restaurants cancel the open KOT, and other company types cancel the open sale. A
                // tap with nothing open does nothing.
                if (mCompany.getType().equals(CompanyType.RESTAURANT)) {
                    if (mKot != null) {
                        cancelKot();
                    }
                } else {
                    if (mSale != null) {
                        cancelSale();
                    }
                }
            }
        });
        btnPOSSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processCashDesk();

            }
        });

        btnRunningKOT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, KitchenOrderListActivity.class);
                // The running-KOT list is opened for the user of the current sale.
                intent.putExtra("UserId", mSale.getUserId());
                TabPOSActivity.this.startActivity(intent);
            }
        });
        btnKOTSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TabPOSActivity.this.postKOTOrder();
            }
        });
        btnPayOnCounter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SaleListActivity.class);
                TabPOSActivity.this.startActivity(intent);
            }
        });
        btnSelectCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled at the start of a tap so a quick double tap cannot open
                // two dialogs or clear twice. The clearing branch re-enables it itself.
                btnSelectCustomer.setEnabled(false);
                // The tag records whether a customer is attached. False opens the picker, and true
                // detaches the customer.
                if(btnSelectCustomer.getTag().equals(false)){
                    showSelectCustomerDialog();
                }else {
                    mSale.setCustomerUid(null);
                    mSale.setCustomerName("");
                    mSale.setCustomerTaxRegNo(null);
                    mSale.setShippingAddress(null);
                    mSale.setPriceList(null);
                    // The tag and the name field follow the customer uid. With a uid the name is
                    // locked, and without one it is free text.
                    if(mSale.getCustomerUid() != null && !mSale.getCustomerUid().isEmpty()){
                        txtPOSCustomerName.setEnabled(false);
                        btnSelectCustomer.setTag(true);
                    }else {
                        txtPOSCustomerName.setEnabled(true);
                        btnSelectCustomer.setTag(false);
                    }
                    String customerName = mSale.getCustomerName();
                    txtPOSCustomerName.setText(customerName != null ? customerName : "");
                    btnSelectCustomer.setEnabled(true);
                    // Clearing the customer also clears the price list, so cart prices are
                    // recalculated.
                    recalculateCart(true);
                }
            }
        });
    }
}
