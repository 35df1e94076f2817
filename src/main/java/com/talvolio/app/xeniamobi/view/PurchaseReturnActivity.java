/*
 * Runs the screen for creating or editing a purchase return against a vendor. It covers the header
 * fields, a line-item list, footer totals, and saving with optional printing or sharing. Line
 * items live in a map keyed by item uid. Every add, edit or removal rebuilds the adapter's list
 * from that map, then setFooterCartTotal writes fresh totals into the shared PurchaseReturn and
 * the labels. Stores and vendors load on a worker thread and reach the UI through a Handler, which
 * then fills the form. Saving recomputes totals, persists inside a transaction off the UI thread,
 * then prints and either resets or finishes.
 */
package com.talvolio.app.xeniamobi.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.orm.OrmTransactionHelper;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.bluetooth.Bluetooth;
import com.talvolio.app.xeniamobi.bluetooth.DeviceCallback;
import com.talvolio.app.xeniamobi.comp.searchablespinner.SearchableSpinner;
import com.talvolio.app.xeniamobi.model.dictionary.POSType;
import com.talvolio.app.xeniamobi.model.dictionary.PaymentType;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.PurchaseReturn;
import com.talvolio.app.xeniamobi.model.domain.PurchaseReturnLineItem;
import com.talvolio.app.xeniamobi.model.domain.Store;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.domain.Vendor;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.resource.CartItem;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.DeviceInfoService;
import com.talvolio.app.xeniamobi.model.service.ProductService;
import com.talvolio.app.xeniamobi.model.service.PurchaseReturnService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.model.service.StoreService;
import com.talvolio.app.xeniamobi.model.service.VendorService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.utils.PrintUtil;
import com.talvolio.app.xeniamobi.utils.Regular.RegularPrintUtil;
import com.talvolio.app.xeniamobi.utils.ToastUtil;
import com.talvolio.app.xeniamobi.utils.WeighingScaleUtil;
import com.talvolio.app.xeniamobi.view.adpater.PdfDocumentAdapter;
import com.talvolio.app.xeniamobi.view.adpater.PurchaseReturnItemListAdapter;
import com.talvolio.app.xeniamobi.view.adpater.StoreSpinnerAdapter;
import com.talvolio.app.xeniamobi.view.adpater.VendorSpinnerAdapter;
import com.talvolio.app.xeniamobi.view.util.VendorNameComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

/**
 * The activity also serves as the callback target for the item list adapter, the product picker,
 * the barcode scanner, the add-vendor dialog and the PDF print adapter. Those components change
 * the cart and the return only through the listener methods implemented further down.
 */
public class PurchaseReturnActivity extends AppCompatActivity implements PurchaseReturnItemListAdapter.PurchaseReturnItemListCallback, SelectProductFragment.OnFragmentInteractionListener, PdfDocumentAdapter.PdfDocumentAdapterCallback, AddVendorFragment.OnFragmentInteractionListener, CameraScanProductFragment.OnFragmentInteractionListener {

    /**
     * PURCHASE_RETURN carries the serialized return into onCreate. It and
     * PURCHASE_RETURN_LINE_ITEM are also the instance-state keys. STORES and VENDORS label the
     * lists that worker threads hand to the two handlers through a Bundle.
     */
    public static final String PURCHASE_RETURN = "PURCHASE_RETURN";
    public static final String PURCHASE_RETURN_LINE_ITEM = "PURCHASE_RETURN_LINE_ITEM";
    public static final String STORES = "STORES";
    public static final String VENDORS = "VENDORS";
    private Context mContext;

    /**
     * These company-setting flags are read once in onCreate, before configView uses them to show
     * or hide the tax and cess rows. addCartItems and setFooterCartTotal read these fields later.
     * recalculateCart instead rereads the KF cess setting into a local on every line.
     */
    Boolean isCessEnabled;
    Boolean isKFCessEnabled;
    Boolean isAutomaticRoundOff;
    /**
     * Set true on connect and false on disconnect or error by the scale callbacks registered in
     * initScale.
     */
    private Boolean isScaleConnected = false;

    User mUser;
    SessionManager mSessionManager;
    StoreSpinnerAdapter mStoreSpinnerAdapter;
    /**
     * These are the backing lists for the store and vendor spinner adapters built in configView.
     * The handlers refill them in place with clear and addAll. Reassigning either field after
     * configView would leave its adapter pointing at the old list.
     */
    List<Store> mStores;
    VendorSpinnerAdapter mVendorSpinnerAdapter;
    List<Vendor> mVendors;
    Dialog dlgConfirmPopup;
    ProgressDialog dlgProgress;
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    DeviceInfo mDeviceInfo;
    PurchaseReturnService purchaseReturnService = new PurchaseReturnService();
    ProductService productService = new ProductService();
    StoreService storeService = new StoreService();
    VendorService vendorService = new VendorService();
    WeighingScaleUtil weighingScaleUtil = new WeighingScaleUtil();
    /**
     * Null when WeighingScaleUtil returns no scale. In that case initScale hides the weight label
     * and onDestroy skips the disconnect.
     */
    private Bluetooth bluetoothScale;
    TextView lblWeightDisplay;
    CompanySettingService companySettingService = new CompanySettingService();
    /**
     * Loaded once in onCreate. It supplies the tax and cess flags, the print-confirmation and
     * paper-size settings after a save, and is passed to the line-item adapter when it is built.
     */
    HashMap<String, String> companySettingsMap = new HashMap<>();
    Boolean isCompositSchemeEnabled = false;

    EditText txtPurchaseReturnNo;
    EditText txtPurchaseReturnDate;
    ImageButton btnAddNewVendor;
    Spinner spnPurchaseReturnWarehouses;
    SearchableSpinner spnPurchaseReturnVendors;
    EditText txtPurchaseReturnInvoiceNumber;
    EditText txtPurchaseReturnInvoiceDate;
    ImageView btnScanBarcode;
    ImageView btnDelete;
    ImageView btnAddMore;
    RadioGroup rbgPurchaseReturnPaymentMode;
    RecyclerView lvPurchaseReturnItemList;
    EditText txtPurchaseReturnBillDiscount;
    EditText txtPurchaseReturnOtherExpense;
    EditText txtPurchaseReturnFreightCharge;
    EditText txtPurchaseReturnRoundOff;
    TextView lblPurchaseReturnTotalAmount;
    TextView lblPurchaseReturnGrossAmount;
    TextView lblPurchaseReturnDiscount;
    TextView lblPurchaseReturnTaxAmount;
    TextView lblPurchaseReturnCessAmount;
    LinearLayout layPurchaseReturnKFCessAmount;
    TextView lblPurchaseReturnKFCessAmount;
    LinearLayout layPurchaseReturnCessAmount;
    LinearLayout layPurchaseReturnAddCessAmount;
    LinearLayout layPurchaseReturnTaxAmount;
    TextView lblPurchaseReturnAddCessAmount;

    /**
     * The cart's source of truth, holding one line per item uid. Picking an item that already has
     * a line therefore merges into that line instead of adding a row. onRestoreInstanceState
     * replaces the whole map with the saved copy.
     */
    HashMap<String, PurchaseReturnLineItem> mPurchaseReturnLineItemHashMap = new HashMap<String, PurchaseReturnLineItem>();

    /**
     * The adapter's display list, which no code edits directly. Every change clears it and refills
     * it from the map's values. Row order therefore follows HashMap iteration, not the order in
     * which items were added.
     */
    ArrayList<PurchaseReturnLineItem> mPurchaseReturnLineItems;
    PurchaseReturnItemListAdapter mPurchaseReturnItemListAdapter;

    EditText txtPurchaseReturnNotes;
    Button btnSave;
    Button btnSaveAndNew;

    /**
     * Created on the thread that builds the activity, so messages from the worker in
     * fetchStoreAndVendorsList are handled there. That is where the adapters and views may be
     * touched.
     */
    final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Either list may be missing or hold only the placeholder vendor if the worker stopped
            // early. The field lists are cleared first so a reload never keeps stale entries from
            // an earlier load.
            List<Store> stores = (List<Store>) msg.getData().getSerializable(PurchaseReturnActivity.STORES);
            List<Vendor> vendors = (List<Vendor>) msg.getData().getSerializable(PurchaseReturnActivity.VENDORS);
            mStores.clear();
            if (stores != null && !stores.isEmpty()) {
                mStores.addAll(stores);
            }
            mVendors.clear();
            if (vendors != null && !vendors.isEmpty()) {
                mVendors.addAll(vendors);
            }
            mStoreSpinnerAdapter.notifyDataSetChanged();
            // The sort runs after addAll, so the placeholder vendor added by the worker is sorted
            // together with the real vendors.
            Collections.sort(mVendors, new VendorNameComparator());
            mVendorSpinnerAdapter.notifyDataSetChanged();
            // Filling the form waits until both adapters hold data, because initializeDataForEdit
            // selects the stored warehouse and vendor by searching the adapters by uid. Run
            // earlier, it would find no entries to match.
            initializeDataForEdit();
            if (dlgProgress != null && dlgProgress.isShowing()) {
                dlgProgress.dismiss();
            }
        }
    };

    /**
     * A lighter variant used after the add-vendor dialog closes. It reloads only the vendor list
     * and reselects whatever vendor uid the return holds at that moment, which setVendor may just
     * have changed.
     */
    final Handler mVendorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<Vendor> vendors = (List<Vendor>) msg.getData().getSerializable(PurchaseReturnActivity.VENDORS);
            mVendors.clear();
            if (vendors != null && !vendors.isEmpty()) {
                mVendors.addAll(vendors);
            }
            Collections.sort(mVendors, new VendorNameComparator());
            mVendorSpinnerAdapter.notifyDataSetChanged();
            selectVendorSpinnerItemByValue(spnPurchaseReturnVendors, mPurchaseReturn.getPrrVendorUid());
            if (dlgProgress != null && dlgProgress.isShowing()) {
                dlgProgress.dismiss();
            }
        }
    };

    /**
     * Holds the most recent save task started by savePurchaseReturn.
     */
    AsyncTask<PurchaseReturn, String, Boolean> mPurchaseReturnTask;
    /**
     * The return being built or edited. Every listener, total calculation, save and print reads or
     * writes this one object. clearSavePurchaseReturn swaps in a fresh instance after a save.
     */
    PurchaseReturn mPurchaseReturn = null;

    /**
     * The order of steps matters. The store and vendor lists must exist before configView wraps
     * them in adapters. The company flags must be loaded before configView reads them.
     * fetchStoreAndVendorsList runs last because its handler fills every view from
     * mPurchaseReturn, which must be settled by then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_return);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        LinearLayout headerPriceLayout = toolbar.findViewById(R.id.HeaderPriceSection);
        // Hides the price strip inside the shared toolbar layout, since this screen shows its
        // totals in the footer instead.
        headerPriceLayout.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        toolbarTitle.setText(getResources().getString(R.string.title_activity_purchase_return));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        lblWeightDisplay = findViewById(R.id.lblWeightDisplay);
        mStores = new ArrayList<Store>();
        mVendors = new ArrayList<Vendor>();
        mContext = getApplicationContext();
        // Prepares the shared printer helper, which is used after a save when the device printer
        // type is not REGULAR.
        PrintUtil.getInstance().initialize(mContext);
        mPurchaseReturnLineItems = new ArrayList<>();
        mSessionManager = new SessionManager(mContext);
        mUser = mSessionManager.getLoggedInUser();
        String deviceSecureID = GeneralMethods.getAndroidSecureID(getApplicationContext());
        mDeviceInfo = deviceInfoService.findByDeviceUid(deviceSecureID);
        companySettingsMap = companySettingService.findAllSettingsAsMap();
        isKFCessEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
        isCessEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
        isCompositSchemeEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
        isAutomaticRoundOff = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_AUTOMATIC_ROUND_OFF");
        configView();
        initScale();
        // Three cases follow. With no extra, a new return starts with today's date and a fresh
        // voucher number. An extra with a uid is an existing return opened for editing, and its
        // lines come from getPurchaseReturnLineItems. An extra without a uid is prefilled data: it
        // still gets a new date and number, and its lines come from getItems.
        mPurchaseReturn = (PurchaseReturn) getIntent().getSerializableExtra(PurchaseReturnActivity.PURCHASE_RETURN);
        if (mPurchaseReturn == null) {
            mPurchaseReturn = new PurchaseReturn();
            mPurchaseReturn.setPrrCreatedBy(mUser.getUid());
            mPurchaseReturn.setPrrMOP(PaymentType.CASH);
            // All dates on this screen use the pattern yyyy-MM-dd'T'HH:mm:ss. The voucher prefix
            // and number lookups therefore receive the same form that the date pickers later
            // write.
            mPurchaseReturn.setPrrDate(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
            mPurchaseReturn.setPrrNoPrefix(GeneralMethods.getVoucherPrefix(mContext, "PURCHASE RETURN", mPurchaseReturn.getPrrDate()));
            mPurchaseReturn.setPrrNumber(GeneralMethods.getVoucherNumber(mContext, "PURCHASE RETURN", mPurchaseReturn.getPrrDate(), mUser.getCompanyUid()));
        } else if (mPurchaseReturn.getPrrUid() != null && !mPurchaseReturn.getPrrUid().isEmpty()) {
            List<PurchaseReturnLineItem> purchaseReturnLineItems = mPurchaseReturn.getPurchaseReturnLineItems();
            mPurchaseReturn.updateVendorOnEdit();
            if (purchaseReturnLineItems != null && !purchaseReturnLineItems.isEmpty()) {
                for (PurchaseReturnLineItem item : purchaseReturnLineItems) {
                    // Each line's product is reattached by looking up its item uid. A product that
                    // is not found leaves the line without one. Lines sharing an item uid collapse
                    // into a single map entry, and the later line replaces the earlier.
                    Product product = productService.findByUid(item.getPrlItemUid());
                    if (product != null) {
                        item.setProduct(product);
                    }
                    mPurchaseReturnLineItemHashMap.put(item.getPrlItemUid(), item);
                }
            }
        } else {
            mPurchaseReturn.setPrrCreatedBy(mUser.getUid());
            mPurchaseReturn.setPrrMOP(PaymentType.CASH);
            mPurchaseReturn.setPrrDate(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
            mPurchaseReturn.setPrrNoPrefix(GeneralMethods.getVoucherPrefix(mContext, "PURCHASE RETURN", mPurchaseReturn.getPrrDate()));
            mPurchaseReturn.setPrrNumber(GeneralMethods.getVoucherNumber(mContext, "PURCHASE RETURN", mPurchaseReturn.getPrrDate(), mUser.getCompanyUid()));
            List<PurchaseReturnLineItem> purchaseReturnLineItems = mPurchaseReturn.getItems();
            mPurchaseReturn.updateVendorOnEdit();
            if (purchaseReturnLineItems != null && !purchaseReturnLineItems.isEmpty()) {
                for (PurchaseReturnLineItem item : purchaseReturnLineItems) {
                    Product product = productService.findByUid(item.getPrlItemUid());
                    if (product != null) {
                        item.setProduct(product);
                    }
                    mPurchaseReturnLineItemHashMap.put(item.getPrlItemUid(), item);
                }
            }
        }
        // Shows a progress dialog and loads on a worker thread. The form is filled only when the
        // handler receives the result.
        fetchStoreAndVendorsList();
    }

    /**
     * Finds the views and wires adapters and listeners, but sets no field values.
     * initializeDataForEdit does that once the store and vendor data arrive.
     */
    public void configView() {
        txtPurchaseReturnNo = (EditText) findViewById(R.id.txtPurchaseReturnNo);
        txtPurchaseReturnDate = (EditText) findViewById(R.id.txtPurchaseReturnDate);
        btnAddNewVendor = (ImageButton) findViewById(R.id.btnAddNewVendor);
        spnPurchaseReturnWarehouses = (Spinner) findViewById(R.id.spnPurchaseReturnWarehouses);
        mStoreSpinnerAdapter = new StoreSpinnerAdapter(mContext, R.layout.simple_spinner_item, mStores);
        mStoreSpinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_item);
        spnPurchaseReturnWarehouses.setAdapter(mStoreSpinnerAdapter);
        spnPurchaseReturnVendors = (SearchableSpinner) findViewById(R.id.spnPurchaseReturnVendors);
        spnPurchaseReturnVendors.setType("VENDOR");
        spnPurchaseReturnVendors.setTitle("Select Vendor");
        mVendorSpinnerAdapter = new VendorSpinnerAdapter(mContext, R.layout.simple_spinner_item, mVendors);
        mVendorSpinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_item);
        spnPurchaseReturnVendors.setAdapter(mVendorSpinnerAdapter);
        txtPurchaseReturnInvoiceNumber = (EditText) findViewById(R.id.txtPurchaseReturnInvoiceNumber);
        txtPurchaseReturnInvoiceDate = (EditText) findViewById(R.id.txtPurchaseReturnInvoiceDate);
        txtPurchaseReturnBillDiscount = findViewById(R.id.txtPurchaseReturnBillDiscount);
        txtPurchaseReturnOtherExpense = findViewById(R.id.txtPurchaseReturnOtherExpense);
        txtPurchaseReturnFreightCharge = findViewById(R.id.txtPurchaseReturnFreightCharge);
        txtPurchaseReturnRoundOff = findViewById(R.id.txtPurchaseReturnRoundOff);
        lblPurchaseReturnTotalAmount = findViewById(R.id.lblPurchaseReturnTotalAmount);
        txtPurchaseReturnNotes = findViewById(R.id.txtPurchaseReturnNotes);
        lblPurchaseReturnGrossAmount = findViewById(R.id.lblPurchaseReturnGrossAmount);
        layPurchaseReturnTaxAmount = findViewById(R.id.layPurchaseReturnTaxAmount);
        lblPurchaseReturnTaxAmount = findViewById(R.id.lblPurchaseReturnTaxAmount);
        layPurchaseReturnKFCessAmount = findViewById(R.id.layPurchaseReturnKFCessAmount);
        lblPurchaseReturnKFCessAmount = findViewById(R.id.lblPurchaseReturnKFCessAmount);
        layPurchaseReturnCessAmount = findViewById(R.id.layPurchaseReturnCessAmount);
        lblPurchaseReturnCessAmount = findViewById(R.id.lblPurchaseReturnCessAmount);
        layPurchaseReturnAddCessAmount = findViewById(R.id.layPurchaseReturnAddCessAmount);
        lblPurchaseReturnAddCessAmount = findViewById(R.id.lblPurchaseReturnAddCessAmount);
        lblPurchaseReturnDiscount = findViewById(R.id.lblPurchaseReturnDiscount);
        btnScanBarcode = findViewById(R.id.btnScanBarcode);
        btnDelete = findViewById(R.id.btnDelete);
        btnAddMore = findViewById(R.id.btnAddMore);
        rbgPurchaseReturnPaymentMode = findViewById(R.id.rbgPurchaseReturnPaymentMode);
        lvPurchaseReturnItemList = findViewById(R.id.lvPurchaseReturnItemList);
        // The tax row starts visible and the three cess rows hidden. The cess flags then reveal
        // their rows. The composition check comes last and hides all four, so it overrides the
        // others: with cess and composition both on, all four rows end hidden.
        layPurchaseReturnTaxAmount.setVisibility(View.VISIBLE);
        layPurchaseReturnKFCessAmount.setVisibility(View.GONE);
        layPurchaseReturnCessAmount.setVisibility(View.GONE);
        layPurchaseReturnAddCessAmount.setVisibility(View.GONE);

        if (isKFCessEnabled) {
            layPurchaseReturnKFCessAmount.setVisibility(View.VISIBLE);
        }

        if (isCessEnabled) {
            layPurchaseReturnCessAmount.setVisibility(View.VISIBLE);
            layPurchaseReturnAddCessAmount.setVisibility(View.VISIBLE);
        }

        if (isCompositSchemeEnabled) {
            layPurchaseReturnTaxAmount.setVisibility(View.GONE);
            layPurchaseReturnKFCessAmount.setVisibility(View.GONE);
            layPurchaseReturnCessAmount.setVisibility(View.GONE);
            layPurchaseReturnAddCessAmount.setVisibility(View.GONE);
        }

        // The activity is passed as the adapter's callback, so edits made in a row come back
        // through the PurchaseReturnItemListCallback methods implemented below.
        mPurchaseReturnItemListAdapter = new PurchaseReturnItemListAdapter(this, mPurchaseReturnLineItems, this, companySettingsMap);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        Drawable verticalDivider = ContextCompat.getDrawable(mContext, R.drawable.vertical_recycler_divider);
        dividerItemDecoration.setDrawable(verticalDivider);
        lvPurchaseReturnItemList.setLayoutManager(layoutManager);
        lvPurchaseReturnItemList.setHasFixedSize(true);
        lvPurchaseReturnItemList.setItemAnimator(new DefaultItemAnimator());
        lvPurchaseReturnItemList.addItemDecoration(dividerItemDecoration);
        lvPurchaseReturnItemList.setAdapter(mPurchaseReturnItemListAdapter);
        btnSave = findViewById(R.id.btnSave);
        btnSaveAndNew = findViewById(R.id.btnSaveAndNew);
        // The picker opens on the date already in the field, or on today when the field is empty.
        txtPurchaseReturnDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String dateString = txtPurchaseReturnDate.getText().toString();
                Date d = (dateString != null && !dateString.isEmpty()) ? GeneralMethods.getDateFromSpecifiedFormatString(dateString, "yyyy-MM-dd'T'HH:mm:ss") : new Date();
                Calendar cal = Calendar.getInstance(TimeZone.getDefault());
                cal.setTime(d);
                DatePickerDialog datepickerdialog = new DatePickerDialog(PurchaseReturnActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Calendar.getInstance starts at the current moment and set
                                // changes only year, month and day. The stored value therefore
                                // pairs the picked date with the current clock time. The month is
                                // zero-based both from the picker and in Calendar.set, so it
                                // passes through unchanged.
                                Calendar selectedDate = Calendar.getInstance();
                                selectedDate.set(year, monthOfYear, dayOfMonth);
                                txtPurchaseReturnDate.setText(GeneralMethods.getDateInSpecifiedFormat(selectedDate.getTime(), "yyyy-MM-dd'T'HH:mm:ss"));
                                // Written straight into the model because this field has no text
                                // watcher of its own.
                                mPurchaseReturn.setPrrDate(GeneralMethods.getDateInSpecifiedFormat(selectedDate.getTime(), "yyyy-MM-dd'T'HH:mm:ss"));
                            }
                        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                datepickerdialog.show();
            }
        });
        txtPurchaseReturnInvoiceDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String dateString = txtPurchaseReturnInvoiceDate.getText().toString();
                // The invoice date defaults to the start of today instead of now. If no date comes
                // back from parsing, the null check leaves the calendar at the current moment.
                Date d = (dateString != null && !dateString.isEmpty()) ? GeneralMethods.getDateFromSpecifiedFormatString(dateString, "yyyy-MM-dd'T'HH:mm:ss") : GeneralMethods.getDayStart(new Date());
                Calendar cal = Calendar.getInstance(TimeZone.getDefault());
                if (d != null) cal.setTime(d);
                DatePickerDialog datepickerdialog = new DatePickerDialog(PurchaseReturnActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                Calendar selectedDate = Calendar.getInstance();
                                selectedDate.set(year, monthOfYear, dayOfMonth);
                                txtPurchaseReturnInvoiceDate.setText(GeneralMethods.getDateInSpecifiedFormat(selectedDate.getTime(), "yyyy-MM-dd'T'HH:mm:ss"));
                                // The model is set here as well as the text, because the
                                // invoice-date watcher below writes only while its field has
                                // focus.
                                mPurchaseReturn.setPrrInvoiceDate(GeneralMethods.getDateInSpecifiedFormat(selectedDate.getTime(), "yyyy-MM-dd'T'HH:mm:ss"));
                            }
                        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                datepickerdialog.show();
            }
        });
        // Save finishes the screen after saving, while Save and New keeps it open with a fresh
        // return. The flag passes through the save task and the print callbacks until it reaches
        // clearSavePurchaseReturn.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savePurchaseReturn(true);
            }
        });
        btnSaveAndNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savePurchaseReturn(false);
            }
        });
        btnAddMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectProductDialog();
            }
        });
        // Choosing the placeholder row also copies its uid NA into the return.
        // validatePurchaseReturn rejects that uid, so a return without a real vendor cannot be
        // saved.
        spnPurchaseReturnVendors.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Vendor vendor = (Vendor) adapterView.getItemAtPosition(i);
                if (vendor != null) {
                    mPurchaseReturn.setPrrVendorUid(vendor.getVenUid());
                    mPurchaseReturn.setPrrVendorName(vendor.getVenName());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spnPurchaseReturnWarehouses.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Store store = (Store) adapterView.getItemAtPosition(i);
                if (store != null) {
                    mPurchaseReturn.setPrrWarehouseUid(store.getUid());
                    mPurchaseReturn.setPrrWarehouseName(store.getName());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Each watcher here writes to the model only while its own field has focus. Text set by
        // code, such as the values initializeDataForEdit loads or the round-off refreshed after a
        // total change, therefore does not loop back into the model or retrigger the totals.
        txtPurchaseReturnInvoiceNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (txtPurchaseReturnInvoiceNumber.hasFocus()) {
                    mPurchaseReturn.setPrrInvoiceNumber(editable.toString());
                }
            }
        });
        txtPurchaseReturnInvoiceDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (txtPurchaseReturnInvoiceDate.hasFocus()) {
                    mPurchaseReturn.setPrrInvoiceDate(editable.toString());
                }
            }
        });
        txtPurchaseReturnBillDiscount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // After a bill discount change the footer is recomputed and the round-off field
                // refreshed. In automatic mode the round-off is derived from the new total, for
                // example 500 less a discount of 10 giving 490. The round-off field is not focused
                // at that moment, so its own watcher stays idle.
                if (txtPurchaseReturnBillDiscount.hasFocus()) {
                    Double billDiscount = GeneralMethods.getDoubleFromString(txtPurchaseReturnBillDiscount.getText().toString());
                    mPurchaseReturn.setPrrBillDiscount(billDiscount);
                    setFooterCartTotal();
                    txtPurchaseReturnRoundOff.setText(GeneralMethods.formatNumber(mContext, mPurchaseReturn.getPrrRoundOff()));
                }
            }
        });
        txtPurchaseReturnOtherExpense.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (txtPurchaseReturnOtherExpense.hasFocus()) {
                    Double otherExpense = GeneralMethods.getDoubleFromString(txtPurchaseReturnOtherExpense.getText().toString());
                    mPurchaseReturn.setPrrOtherExpense(otherExpense);
                    setFooterCartTotal();
                    txtPurchaseReturnRoundOff.setText(GeneralMethods.formatNumber(mContext, mPurchaseReturn.getPrrRoundOff()));

                }
            }
        });
        txtPurchaseReturnFreightCharge.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (txtPurchaseReturnFreightCharge.hasFocus()) {
                    Double freightCharge = GeneralMethods.getDoubleFromString(txtPurchaseReturnFreightCharge.getText().toString());
                    mPurchaseReturn.setPrrFreightCharge(freightCharge);
                    setFooterCartTotal();
                    txtPurchaseReturnRoundOff.setText(GeneralMethods.formatNumber(mContext, mPurchaseReturn.getPrrRoundOff()));
                }
            }
        });
        txtPurchaseReturnRoundOff.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Typing a round-off only recomputes the footer and never rewrites this field
                // while the user is typing. In automatic mode, setFooterCartTotal replaces the
                // typed value in the model with the derived one.
                if (txtPurchaseReturnRoundOff.hasFocus()) {
                    Double roundOff = GeneralMethods.getDoubleFromString(txtPurchaseReturnRoundOff.getText().toString());
                    mPurchaseReturn.setPrrRoundOff(roundOff);
                    setFooterCartTotal();
                }
            }
        });
        // Switching between cash and credit stores the mode and refreshes the footer and
        // round-off, although setFooterCartTotal does not read the mode. Any other checked id is
        // ignored.
        rbgPurchaseReturnPaymentMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.rbtnPurchaseReturnPaymentModeCash) {
                    mPurchaseReturn.setPrrMOP(PaymentType.CASH);
                    setFooterCartTotal();
                    txtPurchaseReturnRoundOff.setText(GeneralMethods.formatNumber(mContext, mPurchaseReturn.getPrrRoundOff()));
                } else if (i == R.id.rbtnPurchaseReturnPaymentModeCredit) {
                    mPurchaseReturn.setPrrMOP(PaymentType.CREDIT);
                    setFooterCartTotal();
                    txtPurchaseReturnRoundOff.setText(GeneralMethods.formatNumber(mContext, mPurchaseReturn.getPrrRoundOff()));
                }
            }
        });

        txtPurchaseReturnNotes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (txtPurchaseReturnNotes.hasFocus()) {
                    mPurchaseReturn.setPrrNarration(txtPurchaseReturnNotes.getText().toString());
                }
            }
        });
        btnScanBarcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCameraScanProductDialog();
            }
        });

        btnAddNewVendor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddVendorDialog();
            }
        });
    }

    /**
     * Pushes mPurchaseReturn into every view after the first data load and after each reset by
     * clearSavePurchaseReturn. The number field shows prefix plus number with nulls treated as
     * empty, so prefix PR and number 12 display as PR12.
     */
    public void initializeDataForEdit() {
        txtPurchaseReturnNo.setText(((mPurchaseReturn.getPrrNoPrefix() == null) ? "" : mPurchaseReturn.getPrrNoPrefix())
                + ((mPurchaseReturn.getPrrNumber() == null) ? "" : mPurchaseReturn.getPrrNumber()));
        if (mPurchaseReturn.getPrrDate() == null || mPurchaseReturn.getPrrDate().trim().isEmpty()) {
            txtPurchaseReturnDate.setText(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
        } else {
            txtPurchaseReturnDate.setText(GeneralMethods.convertDateFormat(mPurchaseReturn.getPrrDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss"));
        }
        txtPurchaseReturnInvoiceNumber.setText(mPurchaseReturn.getPrrInvoiceNumber() == null ? "" : mPurchaseReturn.getPrrInvoiceNumber());
        if (mPurchaseReturn.getPrrInvoiceDate() != null && !mPurchaseReturn.getPrrInvoiceDate().trim().isEmpty()) {
            mPurchaseReturn.setPrrDate(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
        }
        txtPurchaseReturnInvoiceDate.setText(GeneralMethods.convertDateFormat(mPurchaseReturn.getPrrInvoiceDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss"));
        // A missing payment mode shows as cash. A mode that is neither cash nor credit leaves the
        // radio group as it was.
        if (mPurchaseReturn.getPrrMOP() == null) {
            rbgPurchaseReturnPaymentMode.check(R.id.rbtnPurchaseReturnPaymentModeCash);
        } else if (mPurchaseReturn.getPrrMOP().equals(PaymentType.CASH)) {
            rbgPurchaseReturnPaymentMode.check(R.id.rbtnPurchaseReturnPaymentModeCash);
        } else if (mPurchaseReturn.getPrrMOP().equals(PaymentType.CREDIT)) {
            rbgPurchaseReturnPaymentMode.check(R.id.rbtnPurchaseReturnPaymentModeCredit);
        }
        // The list is rebuilt from the map before the footer is computed, so the rows and totals
        // describe the same set of items.
        if (mPurchaseReturnLineItemHashMap != null) {
            mPurchaseReturnLineItems.clear();
            mPurchaseReturnLineItems.addAll(mPurchaseReturnLineItemHashMap.values());
            mPurchaseReturnItemListAdapter.notifyDataSetChanged();
        }
        // Totals are computed before the charge and round-off fields are filled, so those fields
        // show the rounded values that setFooterCartTotal wrote back.
        setFooterCartTotal();
        txtPurchaseReturnBillDiscount.setText(GeneralMethods.formatNumber(mContext, mPurchaseReturn.getPrrBillDiscount()));
        txtPurchaseReturnOtherExpense.setText(GeneralMethods.formatNumber(mContext, mPurchaseReturn.getPrrOtherExpense()));
        txtPurchaseReturnFreightCharge.setText(GeneralMethods.formatNumber(mContext, mPurchaseReturn.getPrrFreightCharge()));
        txtPurchaseReturnRoundOff.setText(GeneralMethods.formatNumber(mContext, mPurchaseReturn.getPrrRoundOff()));
        txtPurchaseReturnNotes.setText(mPurchaseReturn.getPrrNarration() == null ? "" : mPurchaseReturn.getPrrNarration().toString());
        // Spinner selection comes last. It fires the item-selected listeners, which write the
        // chosen store and vendor back into the return.
        selectStoreSpinnerItemByValue(spnPurchaseReturnWarehouses, mPurchaseReturn.getPrrWarehouseUid());
        selectVendorSpinnerItemByValue(spnPurchaseReturnVendors, mPurchaseReturn.getPrrVendorUid());
    }

    /**
     * Starts a fresh return with today's date and a newly fetched voucher number, empties both
     * item collections, then either finishes or refills the form. Fields not set here, such as
     * vendor, warehouse, bill charges and notes, begin as whatever a new PurchaseReturn holds.
     */
    public void clearSavePurchaseReturn(Boolean isClose) {
        mPurchaseReturn = new PurchaseReturn();
        mPurchaseReturn.setPrrCreatedBy(mUser.getUid());
        mPurchaseReturn.setPrrMOP(PaymentType.CASH);
        mPurchaseReturn.setPrrDate(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
        mPurchaseReturn.setPrrNoPrefix(GeneralMethods.getVoucherPrefix(mContext, "PURCHASE RETURN", mPurchaseReturn.getPrrDate()));
        mPurchaseReturn.setPrrNumber(GeneralMethods.getVoucherNumber(mContext, "PURCHASE RETURN", mPurchaseReturn.getPrrDate(), mUser.getCompanyUid()));
        // Invoice number and date are set to empty strings so the refilled form shows blank
        // invoice fields.
        mPurchaseReturn.setPrrInvoiceNumber("");
        mPurchaseReturn.setPrrInvoiceDate("");
        mPurchaseReturnLineItemHashMap.clear();
        mPurchaseReturnLineItems.clear();
        mPurchaseReturnItemListAdapter.notifyDataSetChanged();
        if (isClose) {
            // When closing, the form is not refilled because the activity is finishing.
            finish();
        } else {
            initializeDataForEdit();
        }
    }

    /**
     * Validates first, then runs the save in an AsyncTask. onPreExecute assigns identity and
     * totals on the UI thread, doInBackground saves inside a transaction, and onPostExecute
     * reports the result and drives printing. isClose is carried through to decide between
     * finishing and starting a new return.
     */
    public void savePurchaseReturn(final Boolean isClose) {
        if (validatePurchaseReturn()) {
            mPurchaseReturnTask = new AsyncTask<PurchaseReturn, String, Boolean>() {
                @Override
                protected void onPreExecute() {
                    // The progress dialog is stored in the shared field, which onPostExecute
                    // dismisses when the task ends.
                    super.onPreExecute();
                    dlgProgress = new ProgressDialog(PurchaseReturnActivity.this);
                    dlgProgress.setMessage("Saving purchase return...");
                    dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    dlgProgress.setIndeterminate(true);
                    dlgProgress.show();
                    // A return is treated as new only when it has no uid. It then gets a random
                    // UUID, creator, company, device id, and a voucher prefix and number
                    // recomputed for its current date. These can differ from the number shown if
                    // the date was changed after the screen opened.
                    if (mPurchaseReturn.getPrrUid() == null) {
                        mPurchaseReturn.setPrrUid(UUID.randomUUID().toString());
                        mPurchaseReturn.setPrrCreatedBy(mUser.getUid());
                        mPurchaseReturn.setPrrCreatedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
                        mPurchaseReturn.setPrrCompanyUid(mUser.getCompanyUid());
                        mPurchaseReturn.setPrrDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                        mPurchaseReturn.setPrrNoPrefix(GeneralMethods.getVoucherPrefix(mContext, "PURCHASE RETURN", mPurchaseReturn.getPrrDate()));
                        mPurchaseReturn.setPrrNumber(GeneralMethods.getVoucherNumber(mContext, "PURCHASE RETURN", mPurchaseReturn.getPrrDate(), mUser.getCompanyUid()));
                    }
                    // Repeats the footer calculation from a copy of the map's values, so the saved
                    // header totals always match the lines being saved.
                    List<PurchaseReturnLineItem> purchaseReturnLineItems = new ArrayList<>(mPurchaseReturnLineItemHashMap.values());
                    Double grossTotal = 0.0d;
                    Double discountTotal = 0.0d;
                    Double taxableTotal = 0.0d;
                    Double exemptedTotal = 0.0d;
                    Double taxTotal = 0.0d;
                    Double kfCessTotal = 0.0d;
                    Double cessTotal = 0.0d;
                    Double addCessTotal = 0.0d;
                    Double netTotal = 0.0d;
                    Double amountTotal = 0.0d;
                    for (PurchaseReturnLineItem item : purchaseReturnLineItems) {
                        // Each line's database id is cleared and its parent uid set to this
                        // return's uid before the save.
                        item.setId(null);
                        item.setPrlReturnUid(mPurchaseReturn.getPrrUid());
                        grossTotal += (item.getPrlGrossAmount() == null ? 0.0d : item.getPrlGrossAmount());
                        discountTotal += (item.getPrlDiscount() == null ? 0.0d : item.getPrlDiscount());
                        taxableTotal += (item.getPrlTaxableAmount() == null ? 0.0d : item.getPrlTaxableAmount());
                        exemptedTotal += (item.getPrlExempted() == null ? 0.0d : item.getPrlExempted());
                        taxTotal += (item.getPrlTaxAmount() == null ? 0.0d : item.getPrlTaxAmount());
                        kfCessTotal += (item.getPrlKFCessAmount() == null ? 0.0d : item.getPrlKFCessAmount());
                        cessTotal += (item.getPrlCessAmount() == null ? 0.0d : item.getPrlCessAmount());
                        addCessTotal += (item.getPrlAddCessAmount() == null ? 0.0d : item.getPrlAddCessAmount());
                        netTotal += (item.getPrlNetAmount() == null ? 0.0d : item.getPrlNetAmount());
                        amountTotal += (item.getPrlAmount() == null ? 0.0d : item.getPrlAmount());
                    }
                    Double billDiscount = mPurchaseReturn.getPrrBillDiscount() == null ? 0.0d : mPurchaseReturn.getPrrBillDiscount();
                    Double otherExpense = mPurchaseReturn.getPrrOtherExpense() == null ? 0.0d : mPurchaseReturn.getPrrOtherExpense();
                    Double freightCharge = mPurchaseReturn.getPrrFreightCharge() == null ? 0.0d : mPurchaseReturn.getPrrFreightCharge();
                    Double roundOff = mPurchaseReturn.getPrrRoundOff() == null ? 0.0d : mPurchaseReturn.getPrrRoundOff();
                    mPurchaseReturn.setPrrGrossAmount(GeneralMethods.roundToMoneyFormat(mContext, grossTotal));
                    mPurchaseReturn.setPrrDiscount(GeneralMethods.roundToMoneyFormat(mContext, discountTotal));
                    mPurchaseReturn.setPrrNetAmount(GeneralMethods.roundToMoneyFormat(mContext, netTotal));
                    mPurchaseReturn.setPrrTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, taxableTotal));
                    mPurchaseReturn.setPrrExempted(GeneralMethods.roundToMoneyFormat(mContext, exemptedTotal));
                    mPurchaseReturn.setPrrTaxAmount(GeneralMethods.roundToMoneyFormat(mContext, taxTotal));
                    mPurchaseReturn.setPrrKFCessAmount(GeneralMethods.roundToMoneyFormat(mContext, kfCessTotal));
                    mPurchaseReturn.setPrrCessAmount(GeneralMethods.roundToMoneyFormat(mContext, cessTotal));
                    mPurchaseReturn.setPrrAddCessAmount(GeneralMethods.roundToMoneyFormat(mContext, addCessTotal));
                    mPurchaseReturn.setPrrAmount(GeneralMethods.roundToMoneyFormat(mContext, amountTotal));
                    mPurchaseReturn.setPrrBillDiscount(GeneralMethods.roundToMoneyFormat(mContext, billDiscount));
                    mPurchaseReturn.setPrrOtherExpense(GeneralMethods.roundToMoneyFormat(mContext, otherExpense));
                    mPurchaseReturn.setPrrFreightCharge(GeneralMethods.roundToMoneyFormat(mContext, freightCharge));
                    mPurchaseReturn.setItems(purchaseReturnLineItems);
                    // Worked example in automatic mode: lines of 1000.40, bill discount 10, other
                    // expense 5 and freight 4.80 give 1000.20. Math.round yields 1000, so the
                    // round-off is -0.20 and the total 1000. In manual mode the typed round-off is
                    // added to the total instead.
                    Double total = amountTotal - billDiscount + otherExpense + freightCharge;
                    Double originalTotal = 0.0d;
                    if (isAutomaticRoundOff) {
                        originalTotal = (double) Math.round(total);
                        roundOff = originalTotal - total;
                    } else {
                        originalTotal = total + roundOff;
                    }
                    mPurchaseReturn.setPrrRoundOff(GeneralMethods.roundToMoneyFormat(mContext, roundOff));
                    mPurchaseReturn.setPrrTotalAmount(GeneralMethods.roundToMoneyFormat(mContext, originalTotal));
                    mPurchaseReturn.setPrrModifiedBy(mUser.getUid());
                    mPurchaseReturn.setPrrModifiedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
                }

                @Override
                protected Boolean doInBackground(final PurchaseReturn... purchaseReturns) {
                    // Takes the return passed to execute, which is mPurchaseReturn itself, or null
                    // if nothing was passed.
                    final PurchaseReturn purchaseReturnToSave = ((purchaseReturns != null) && (purchaseReturns.length != 0)) ? purchaseReturns[0] : null;
                    return OrmTransactionHelper.doInTransaction(new OrmTransactionHelper.Callback() {

                        @Override
                        public void manipulateInTransaction() throws Exception {
                            try {
                                Long sResult = purchaseReturnService.save(purchaseReturnToSave);
                                // A null or non-positive id counts as a failed save and is thrown
                                // so the transaction fails. Any exception first publishes its
                                // message so the UI thread can show a toast, then is rethrown so
                                // the transaction helper sees the failure.
                                if (sResult == null || sResult <= 0)
                                    throw new Exception("Save operation failed");
                                purchaseReturnToSave.setId(sResult);
                                // The new id is also set on mPurchaseReturn, which is the same
                                // object here, so later printing and sharing work with the saved
                                // id.
                                mPurchaseReturn.setId(sResult);
                            } catch (Exception e) {
                                publishProgress(e.getMessage());
                                throw e;
                            }
                        }
                    });
                }

                // Runs on the UI thread and shows a fixed failure string, whatever message was
                // published.
                @Override
                protected void onProgressUpdate(String... values) {
                    super.onProgressUpdate(values);
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.SaleReturnSaveFailed), Toast.LENGTH_SHORT).show();
                }

                @Override
                protected void onPostExecute(Boolean aBoolean) {
                    super.onPostExecute(aBoolean);
                    // On success, the flow depends on the PRINT_CONFIRMATION setting. When it is
                    // on, a dialog offers print, share or close; otherwise printing starts
                    // straight away. Every path except share ends in clearSavePurchaseReturn,
                    // either directly or through onFinish once the PDF print job ends.
                    if (aBoolean) {
                        Boolean isConfirmBeforePrint = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_CONFIRMATION");
                        final String printModel = SettingService.getDevicePrinterType();
                        // Paper size defaults to A4, and any stored value other than A4 prints on
                        // A5 media.
                        final String printPaperSize = companySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.PurchaseReturnSavedSuccessfully), Toast.LENGTH_SHORT).show();
                        if (isConfirmBeforePrint) {
                            dlgConfirmPopup = new Dialog(PurchaseReturnActivity.this);
                            dlgConfirmPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dlgConfirmPopup.setContentView(R.layout.layout_submit_confirm);
                            // The dialog takes 90% of the screen width, capped at 600 px on the
                            // table-top POS theme. For example, a 1080 px screen gives 972, which
                            // the cap reduces to 600.
                            int width = (int)(getResources().getDisplayMetrics().widthPixels*0.90);
                            if(SettingService.getPOSTheme_Type() == POSType.POS_TABLE_TOP && width > 600){
                                width = 600;
                            }
                            dlgConfirmPopup.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
                            Button btnPrint = (Button) dlgConfirmPopup.findViewById(R.id.btnSubmitConfirmPrint);
                            Button btnShare = (Button) dlgConfirmPopup.findViewById(R.id.btnSubmitConfirmShare);
                            Button btnClose = (Button) dlgConfirmPopup.findViewById(R.id.btnSubmitConfirmClose);
                            btnPrint.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dlgConfirmPopup.dismiss();
                                    // REGULAR printers get a PDF through the Android print
                                    // framework, which exists only from KitKat; below that the
                                    // return is simply reset. isClose travels in the adapter's
                                    // user data as a string and comes back in onFinish, which
                                    // resets the screen when the job ends. If building or starting
                                    // the PDF fails, the reset happens right here instead.
                                    if (printModel.equals("REGULAR")) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                            PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                                            String jobName = "Document";
                                            try {
                                                String path = new RegularPrintUtil(mContext).generatePurchaseReturnPrint(mPurchaseReturn, null);
                                                HashMap<String, String> mUserData = new HashMap<>();
                                                mUserData.put("isClose", String.valueOf(isClose));
                                                printManager.print(jobName, new PdfDocumentAdapter(PurchaseReturnActivity.this, path, PurchaseReturnActivity.this, mUserData), new PrintAttributes.Builder().setMediaSize(
                                                        (printPaperSize.equals("A4"))
                                                                ? PrintAttributes.MediaSize.ISO_A4 : PrintAttributes.MediaSize.ISO_A5).build());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.PrintFailed), Toast.LENGTH_SHORT).show();
                                                clearSavePurchaseReturn(isClose);
                                            }
                                        } else {
                                            clearSavePurchaseReturn(isClose);
                                        }
                                    } else {
                                        // Other printer types print through the shared PrintUtil,
                                        // and the screen resets immediately afterwards.
                                        PrintUtil.getInstance().printPurchaseReturn(mPurchaseReturn);
                                        clearSavePurchaseReturn(isClose);
                                    }
                                }
                            });
                            btnShare.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        // Share always builds an A4 PDF. From Android N the file
                                        // is wrapped with FileProvider under the package's
                                        // .provider authority, since plain file URIs cannot be
                                        // passed to other apps there. The dialog stays open
                                        // afterwards so the user can still print or close.
                                        String path = new RegularPrintUtil(mContext).generatePurchaseReturnPrint(mPurchaseReturn, "A4");
                                        File shareFile = new File(path);
                                        Uri uri;
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            uri = FileProvider.getUriForFile(
                                                    PurchaseReturnActivity.this,
                                                    getPackageName() + ".provider", shareFile);
                                        } else {
                                            uri = Uri.fromFile(shareFile);
                                        }
                                        Intent intentShareFile = new Intent();
                                        intentShareFile.setAction(Intent.ACTION_SEND);
                                        intentShareFile.setType("application/pdf");
                                        intentShareFile.putExtra(Intent.EXTRA_STREAM, uri);
                                        startActivity(Intent.createChooser(intentShareFile, "Share "));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.PrintFailed), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            btnClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dlgConfirmPopup.dismiss();
                                    clearSavePurchaseReturn(isClose);
                                }
                            });
                            // The dialog cannot be cancelled, so the user must leave it through
                            // print or close, the two actions that reset the return.
                            dlgConfirmPopup.setCanceledOnTouchOutside(false);
                            dlgConfirmPopup.setCancelable(false);
                            dlgConfirmPopup.show();
                        } else {
                            if (printModel.equals("REGULAR")) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                                    String jobName = "Document";
                                    try {
                                        String path = new RegularPrintUtil(mContext).generatePurchaseReturnPrint(mPurchaseReturn, null);
                                        HashMap<String, String> mUserData = new HashMap<>();
                                        mUserData.put("isClose", String.valueOf(isClose));
                                        printManager.print(jobName, new PdfDocumentAdapter(PurchaseReturnActivity.this, path, PurchaseReturnActivity.this, mUserData), new PrintAttributes.Builder().setMediaSize(
                                                (printPaperSize.equals("A4"))
                                                        ? PrintAttributes.MediaSize.ISO_A4 : PrintAttributes.MediaSize.ISO_A5).build());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.PrintFailed), Toast.LENGTH_SHORT).show();
                                        clearSavePurchaseReturn(isClose);
                                    }
                                } else {
                                    clearSavePurchaseReturn(isClose);
                                }
                            } else {
                                PrintUtil.getInstance().printPurchaseReturn(mPurchaseReturn);
                                clearSavePurchaseReturn(isClose);
                            }
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.SaleReturnSaveFailed), Toast.LENGTH_SHORT).show();
                    }
                    // Dismissed on every outcome. The dialog being dismissed is the one created in
                    // onPreExecute.
                    dlgProgress.dismiss();
                }
            }.execute(mPurchaseReturn);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the return and the item map. The display list is not saved, because it is always
        // rebuilt from the map.
        outState.putSerializable(PurchaseReturnActivity.PURCHASE_RETURN, mPurchaseReturn);
        outState.putSerializable(PurchaseReturnActivity.PURCHASE_RETURN_LINE_ITEM, mPurchaseReturnLineItemHashMap);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so these restored objects replace the ones onCreate built. The
        // views reflect them only once something rebuilds the list and footer from these fields.
        mPurchaseReturn = (PurchaseReturn) savedInstanceState.getSerializable(PurchaseReturnActivity.PURCHASE_RETURN);
        mPurchaseReturnLineItemHashMap = (HashMap<String, PurchaseReturnLineItem>) savedInstanceState.getSerializable(PurchaseReturnActivity.PURCHASE_RETURN_LINE_ITEM);
    }

    /**
     * Missing number and date problems both mark their fields and are reported together. A missing
     * vendor or an empty cart instead shows a toast and returns at once. The vendor check rejects
     * null, empty and the placeholder uid NA.
     */
    public boolean validatePurchaseReturn() {
        boolean status = true;
        if (txtPurchaseReturnNo.getText() == null || txtPurchaseReturnNo.getText().toString().trim().isEmpty()) {
            txtPurchaseReturnNo.setError(getResources().getString(R.string.EnterValidReturnAutoNumber));
            status = false;
        }
        if (txtPurchaseReturnDate.getText() == null || txtPurchaseReturnDate.getText().toString().trim().isEmpty()) {
            txtPurchaseReturnDate.setError(getResources().getString(R.string.PleaseChooseValidDate));
            status = false;
        }
        if (mPurchaseReturn.getPrrVendorUid() == null || mPurchaseReturn.getPrrVendorUid().isEmpty() || mPurchaseReturn.getPrrVendorUid().equals("NA")) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.PleaseSelectVendor), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (mPurchaseReturnLineItemHashMap == null || mPurchaseReturnLineItemHashMap.isEmpty()) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.PleaseSelectItems), Toast.LENGTH_SHORT).show();
            return false;
        }
        return status;
    }

    /**
     * The up arrow is routed to onBackPressed, so it behaves like the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_save:
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Disconnects and stops the scale before the activity is torn down, so the Bluetooth link does
     * not outlive the screen.
     */
    @Override
    protected void onDestroy() {
        if (bluetoothScale != null) {
            bluetoothScale.disconnect();
            bluetoothScale.onStop();
        }
        super.onDestroy();
    }

    /**
     * Called with a line edited in the list. A quantity of zero or less removes the line; if the
     * line was not in the map nothing changes, but true is still returned. Otherwise the line
     * replaces whatever was stored under its item uid, and the list and footer are refreshed.
     */
    @Override
    public boolean updatePurchaseReturnLineItem(PurchaseReturnLineItem lineItem) {
        if (lineItem == null) return false;
        //If item is existing item then update the changes
        if (mPurchaseReturnLineItemHashMap == null)
            mPurchaseReturnLineItemHashMap = new HashMap<String, PurchaseReturnLineItem>();
        if (lineItem.getPrlQty() <= 0) {
            if (mPurchaseReturnLineItemHashMap.containsKey(lineItem.getPrlItemUid())) {
                mPurchaseReturnLineItemHashMap.remove(lineItem.getPrlItemUid());
                mPurchaseReturnLineItems.clear();
                mPurchaseReturnLineItems.addAll(mPurchaseReturnLineItemHashMap.values());
                mPurchaseReturnItemListAdapter.notifyDataSetChanged();
                setFooterCartTotal();
                txtPurchaseReturnRoundOff.setText(GeneralMethods.formatNumber(mContext, mPurchaseReturn.getPrrRoundOff()));
            }
            return true;
        }
        mPurchaseReturnLineItemHashMap.put(lineItem.getPrlItemUid(), lineItem);
        mPurchaseReturnLineItems.clear();
        mPurchaseReturnLineItems.addAll(mPurchaseReturnLineItemHashMap.values());
        mPurchaseReturnItemListAdapter.notifyDataSetChanged();
        setFooterCartTotal();
        txtPurchaseReturnRoundOff.setText(GeneralMethods.formatNumber(mContext, mPurchaseReturn.getPrrRoundOff()));
        return true;
    }

    /**
     * Returns true once the return has a uid. That holds for an opened existing return and after a
     * save. It turns false again when clearSavePurchaseReturn builds a new object.
     */
    @Override
    public Boolean isEdit() {
        if (mPurchaseReturn.getPrrUid() == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Takes a cart item whose amounts the caller has already computed and copies them onto the
     * line. A new line is created only for an unseen item uid. Unlike addCartItems, quantities are
     * replaced, not added: an existing line of 3 and an item of 5 end at 5. Zero or less removes
     * the line.
     */
    @Override
    public boolean saveCartItem(CartItem item) {
        if (item == null) return false;
        //If item is existing item then update the changes
        if (mPurchaseReturnLineItemHashMap == null)
            mPurchaseReturnLineItemHashMap = new HashMap<String, PurchaseReturnLineItem>();
        if (item.getItemQty() <= 0) {
            if (mPurchaseReturnLineItemHashMap.containsKey(item.getItemUid())) {
                mPurchaseReturnLineItemHashMap.remove(item.getItemUid());
                mPurchaseReturnLineItems.clear();
                mPurchaseReturnLineItems.addAll(mPurchaseReturnLineItemHashMap.values());
                mPurchaseReturnItemListAdapter.notifyDataSetChanged();
                setFooterCartTotal();
                txtPurchaseReturnRoundOff.setText(GeneralMethods.formatNumber(mContext, mPurchaseReturn.getPrrRoundOff()));
            }
            return true;
        }
        PurchaseReturnLineItem lineItem;
        if (mPurchaseReturnLineItemHashMap.containsKey(item.getItemUid())) {
            lineItem = mPurchaseReturnLineItemHashMap.get(item.getItemUid());
        } else {
            // Identity fields and the product are set only when a line is created, so an existing
            // line keeps its original code and name.
            lineItem = new PurchaseReturnLineItem();
            lineItem.setPrlItemUid(item.getItemUid());
            lineItem.setPrlItemCode(item.getItemCode());
            lineItem.setPrlItemName(item.getItemName());
            lineItem.setProduct(item.getProduct());
        }

        lineItem.setPrlQty(item.getItemQty());
        lineItem.setPrlFreeQty(item.getFreeQty());
        lineItem.setPrlRate(item.getItemUnitPrice());
        lineItem.setPrlGrossAmount(item.getGrossAmount());
        lineItem.setPrlDiscountPer(item.getDiscountPerc());
        lineItem.setPrlDiscount(item.getDiscount());
        lineItem.setPrlNetAmount(item.getNetAmount());
        lineItem.setPrlTaxableAmount(item.getTaxableAmount());
        lineItem.setPrlExempted(item.getExempted());
        lineItem.setPrlTaxIncl(item.getSalesInc());
        lineItem.setPrlTaxPer(item.getOutPutTax());
        lineItem.setPrlTaxAmount(item.getTaxAmount());
        lineItem.setPrlKFCessPer(item.getKfCessPerc());
        lineItem.setPrlKFCessAmount(item.getKfCess());
        lineItem.setPrlCessPer(item.getCessPerc());
        lineItem.setPrlCessAmount(item.getCess());
        lineItem.setPrlAddCessRate(item.getAddCessRate());
        lineItem.setPrlAddCessAmount(item.getAddCess());
        lineItem.setPrlAmount(item.getAmount());
        mPurchaseReturnLineItemHashMap.put(lineItem.getPrlItemUid(), lineItem);
        mPurchaseReturnLineItems.clear();
        mPurchaseReturnLineItems.addAll(mPurchaseReturnLineItemHashMap.values());
        mPurchaseReturnItemListAdapter.notifyDataSetChanged();
        setFooterCartTotal();
        txtPurchaseReturnRoundOff.setText(GeneralMethods.formatNumber(mContext, mPurchaseReturn.getPrrRoundOff()));
        return true;
    }

    /**
     * Builds a fresh CartItem from the stored line so the picker can show its current quantity,
     * rate and amounts. Returns null when the product has no line. The product uid must equal the
     * line's item uid, because that uid is the map key.
     */
    @Override
    public CartItem getCartItem(Product product) {
        if (mPurchaseReturnLineItemHashMap == null) return null;
        if (mPurchaseReturnLineItemHashMap.containsKey(product.getUid())) {
            PurchaseReturnLineItem lineItem = mPurchaseReturnLineItemHashMap.get(product.getUid());
            CartItem cartItem = new CartItem();
            cartItem.setItemUid(lineItem.getPrlItemUid());
            cartItem.setItemCode(lineItem.getPrlItemCode());
            cartItem.setItemName(lineItem.getPrlItemName());
            cartItem.setItemQty(lineItem.getPrlQty());
            cartItem.setFreeQty(lineItem.getPrlFreeQty());
            cartItem.setItemUnitPrice(lineItem.getPrlRate());
            cartItem.setDiscount(lineItem.getPrlDiscount());
            cartItem.setDiscountPerc(lineItem.getPrlDiscountPer());
            cartItem.setNetAmount(lineItem.getPrlNetAmount());
            cartItem.setSalesInc(lineItem.getPrlTaxIncl());
            cartItem.setOutPutTax(lineItem.getPrlTaxPer());
            cartItem.setTaxAmount(lineItem.getPrlTaxAmount());
            cartItem.setKfCessPerc(lineItem.getPrlKFCessPer());
            cartItem.setKfCess(lineItem.getPrlKFCessAmount());
            cartItem.setCessPerc(lineItem.getPrlCessPer());
            cartItem.setCess(lineItem.getPrlCessAmount());
            cartItem.setAddCess(lineItem.getPrlAddCessAmount());
            return cartItem;
        }
        return null;
    }

    /**
     * Removing a uid that is not present changes nothing, and the method returns true in every
     * case.
     */
    @Override
    public boolean removeItem(String itemUid) {
        if (mPurchaseReturnLineItemHashMap == null) return true;
        if (mPurchaseReturnLineItemHashMap.containsKey(itemUid)) {
            mPurchaseReturnLineItemHashMap.remove(itemUid);
            mPurchaseReturnLineItems.clear();
            mPurchaseReturnLineItems.addAll(mPurchaseReturnLineItemHashMap.values());
            mPurchaseReturnItemListAdapter.notifyDataSetChanged();
            setFooterCartTotal();
            txtPurchaseReturnRoundOff.setText(GeneralMethods.formatNumber(mContext, mPurchaseReturn.getPrrRoundOff()));
        }
        return true;
    }

    /**
     * Sums each line's amounts into the return's header fields, applies the bill-level charges and
     * the round-off rule, then writes the labels. Null line amounts count as zero, and an empty
     * cart gives all zeros. It also clears each line's id, links it to the current return uid, and
     * hands the line list to the return through setItems. Callers therefore depend on it to keep
     * the return's items in step with the map.
     */
    public void setFooterCartTotal() {
        // Works on a new list filled from the map's values, so the list given to setItems is
        // separate from the adapter's display list.
        List<PurchaseReturnLineItem> items = (new ArrayList<PurchaseReturnLineItem>());
        if (mPurchaseReturnLineItemHashMap != null && !mPurchaseReturnLineItemHashMap.isEmpty())
            items.addAll(mPurchaseReturnLineItemHashMap.values());
        Double grossTotal = 0.0d;
        Double discountTotal = 0.0d;
        Double taxableTotal = 0.0d;
        Double exemptedTotal = 0.0d;
        Double taxTotal = 0.0d;
        Double kfCessTotal = 0.0d;
        Double cessTotal = 0.0d;
        Double addCessTotal = 0.0d;
        Double netTotal = 0.0d;
        Double amountTotal = 0.0d;
        if (!items.isEmpty()) {
            for (PurchaseReturnLineItem item : items) {
                item.setId(null);
                item.setPrlReturnUid(mPurchaseReturn.getPrrUid());
                grossTotal += (item.getPrlGrossAmount() == null ? 0.0d : item.getPrlGrossAmount());
                discountTotal += (item.getPrlDiscount() == null ? 0.0d : item.getPrlDiscount());
                taxableTotal += (item.getPrlTaxableAmount() == null ? 0.0d : item.getPrlTaxableAmount());
                exemptedTotal += (item.getPrlExempted() == null ? 0.0d : item.getPrlExempted());
                taxTotal += (item.getPrlTaxAmount() == null ? 0.0d : item.getPrlTaxAmount());
                kfCessTotal += (item.getPrlKFCessAmount() == null ? 0.0d : item.getPrlKFCessAmount());
                cessTotal += (item.getPrlCessAmount() == null ? 0.0d : item.getPrlCessAmount());
                addCessTotal += (item.getPrlAddCessAmount() == null ? 0.0d : item.getPrlAddCessAmount());
                netTotal += (item.getPrlNetAmount() == null ? 0.0d : item.getPrlNetAmount());
                amountTotal += (item.getPrlAmount() == null ? 0.0d : item.getPrlAmount());
            }
        }
        // Null header charges count as zero, and each is written back after rounding, so a charge
        // left blank becomes 0 in the model.
        Double billDiscount = mPurchaseReturn.getPrrBillDiscount() == null ? 0.0d : mPurchaseReturn.getPrrBillDiscount();
        Double otherExpense = mPurchaseReturn.getPrrOtherExpense() == null ? 0.0d : mPurchaseReturn.getPrrOtherExpense();
        Double freightCharge = mPurchaseReturn.getPrrFreightCharge() == null ? 0.0d : mPurchaseReturn.getPrrFreightCharge();
        Double roundOff = mPurchaseReturn.getPrrRoundOff() == null ? 0.0d : mPurchaseReturn.getPrrRoundOff();
        mPurchaseReturn.setPrrGrossAmount(GeneralMethods.roundToMoneyFormat(mContext, grossTotal));
        mPurchaseReturn.setPrrDiscount(GeneralMethods.roundToMoneyFormat(mContext, discountTotal));
        mPurchaseReturn.setPrrNetAmount(GeneralMethods.roundToMoneyFormat(mContext, netTotal));
        mPurchaseReturn.setPrrTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, taxableTotal));
        mPurchaseReturn.setPrrExempted(GeneralMethods.roundToMoneyFormat(mContext, exemptedTotal));
        mPurchaseReturn.setPrrTaxAmount(GeneralMethods.roundToMoneyFormat(mContext, taxTotal));
        mPurchaseReturn.setPrrKFCessAmount(GeneralMethods.roundToMoneyFormat(mContext, kfCessTotal));
        mPurchaseReturn.setPrrCessAmount(GeneralMethods.roundToMoneyFormat(mContext, cessTotal));
        mPurchaseReturn.setPrrAddCessAmount(GeneralMethods.roundToMoneyFormat(mContext, addCessTotal));
        mPurchaseReturn.setPrrAmount(GeneralMethods.roundToMoneyFormat(mContext, amountTotal));
        mPurchaseReturn.setPrrBillDiscount(GeneralMethods.roundToMoneyFormat(mContext, billDiscount));
        mPurchaseReturn.setPrrOtherExpense(GeneralMethods.roundToMoneyFormat(mContext, otherExpense));
        mPurchaseReturn.setPrrFreightCharge(GeneralMethods.roundToMoneyFormat(mContext, freightCharge));
        mPurchaseReturn.setItems(items);
        // Bill discount is subtracted, and other expense and freight are added. Automatic mode
        // replaces the stored round-off with the gap to the nearest whole number: a total of
        // 249.65 rounds to 250, giving 0.35. Manual mode adds the stored value instead, so 249.65
        // with -0.65 gives 249.00.
        Double total = amountTotal - billDiscount + otherExpense + freightCharge;
        Double originalTotal = 0.0d;
        if (isAutomaticRoundOff) {
            originalTotal = (double) Math.round(total);
            roundOff = originalTotal - total;
        } else {
            originalTotal = total + roundOff;
        }
        mPurchaseReturn.setPrrRoundOff(GeneralMethods.roundToMoneyFormat(mContext, roundOff));
        mPurchaseReturn.setPrrTotalAmount(GeneralMethods.roundToMoneyFormat(mContext, originalTotal));
        // A non-empty narration is put back into the notes field. If that field has focus, its
        // watcher writes the same text back to the model.
        String prrNarration = mPurchaseReturn.getPrrNarration();
        if (prrNarration != null && !prrNarration.isEmpty()) {
            txtPurchaseReturnNotes.setText(prrNarration);
        }
        // The labels show the raw sums through formatNumber, while the return stores the values
        // after roundToMoneyFormat.
        lblPurchaseReturnGrossAmount.setText(GeneralMethods.formatNumber(mContext, grossTotal));
        lblPurchaseReturnDiscount.setText(GeneralMethods.formatNumber(mContext, discountTotal));
        lblPurchaseReturnTaxAmount.setText(GeneralMethods.formatNumber(mContext, taxTotal));
        lblPurchaseReturnKFCessAmount.setText(GeneralMethods.formatNumber(mContext, kfCessTotal));
        lblPurchaseReturnCessAmount.setText(GeneralMethods.formatNumber(mContext, cessTotal));
        lblPurchaseReturnAddCessAmount.setText(GeneralMethods.formatNumber(mContext, addCessTotal));
        lblPurchaseReturnTotalAmount.setText(GeneralMethods.formatNumber(mContext, originalTotal));
    }

    /**
     * Called by the add-vendor dialog with the vendor it created. The spinner is reselected only
     * after the vendor list reloads, which happens through the dialog's dismiss listener and
     * mVendorHandler.
     */
    @Override
    public void setVendor(Vendor vendor) {
        mPurchaseReturn.setPrrVendorUid(vendor.getVenUid());
        mPurchaseReturn.setPrrVendorName(vendor.getVenName());
    }

    /**
     * Opens the product picker, which changes the cart through the listener methods on this
     * activity. That is why the dismiss listener has no work to do.
     */
    public void showSelectProductDialog() {
        SelectProductFragment addItemDialog = new SelectProductFragment(true);
        FragmentManager fm = getSupportFragmentManager();
        addItemDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
        addItemDialog.show(fm, "Select Product");
    }

    /**
     * Called by PdfDocumentAdapter when a print job ends. The isClose flag comes back as the
     * string stored when printing started. Without it, the screen closes.
     */
    @Override
    public void onFinish(HashMap<String, String> userData) {
        if (userData != null && userData.containsKey("isClose")) {
            clearSavePurchaseReturn(Boolean.parseBoolean(userData.get("isClose")));
        } else {
            clearSavePurchaseReturn(true);
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * Always returns false, so no line gets KF cess on this screen. addCartItems zeroes the KF
     * cess percentage and amount, and recalculateCart leaves the percentage at zero, even when
     * ENABLE_KF_CESS is on.
     */
    @Override
    public Boolean isKFCessApplicable(Double taxPercentage) {
        return false;
    }

    /**
     * Reads the weight from the label that the scale callback keeps current, not from the scale
     * itself. An empty reading shows a failure toast and returns null.
     */
    @Override
    public Double scanWeight() {
        String sweight;
        sweight = getWeightScale();
        if (sweight != null && !sweight.isEmpty()) {
            // Double.valueOf accepts the leading zeros left by the filter in initScale, so 001.250
            // parses to 1.25.
            return Double.valueOf(sweight);
        } else {
            ToastUtil.show(mContext, getResources().getString(R.string.WeighingMachineReadGotFailed));
            return null;
        }
    }

    /**
     * Purchase returns are priced at the product's purchase rate, and a missing rate counts as
     * zero.
     */
    @Override
    public Double getProductPrice(Product product) {
        return product.getPurchaseRate() == null ? 0.0d : product.getPurchaseRate();
    }

    /**
     * The tax percentage comes from the product's output tax field, and a missing value counts as
     * zero.
     */
    @Override
    public Double getProductOutputTax(Product product) {
        return product.getOutPutTax() == null ? 0.0d : product.getOutPutTax();
    }

    /**
     * Tax inclusion follows the product's purchase-inclusive flag, and a missing flag counts as
     * exclusive.
     */
    @Override
    public Boolean getTaxIncl(Product product) {
        return product.getPurchaseInc() == null ? false : product.getPurchaseInc();
    }

    /**
     * Any failure while reading the label yields null, which scanWeight treats the same as an
     * empty reading.
     */
    @Override
    public String getWeightScale() {
        try {
            return lblWeightDisplay.getText().toString();
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Reprices every line at the product's current purchase rate and recomputes its amounts from
     * the stored quantity and percentages. It then refreshes the list and footer once. An empty
     * cart returns before any work is done.
     */
    public void recalculateCart() {
        List<PurchaseReturnLineItem> items = new ArrayList<PurchaseReturnLineItem>();
        if (mPurchaseReturnLineItemHashMap != null && !mPurchaseReturnLineItemHashMap.isEmpty())
            items = new ArrayList<>(mPurchaseReturnLineItemHashMap.values());
        if (items.isEmpty()) return;

        // The KF cess setting is reread from the settings map for each line, into a local that
        // shadows the field.
        for (PurchaseReturnLineItem item : items) {
            Boolean isKFCessEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
            Double discountPer = item.getPrlDiscountPer();
            Double salesQty = item.getPrlQty();
            // Overwrites the line's stored rate with the product's current purchase rate before
            // any amounts are computed.
            Double salesRate = getProductPrice(item.getProduct());
            item.setPrlRate(salesRate);
            Double taxPer = item.getPrlTaxPer();
            Double kfCessPer = 0.0d;
            if (isKFCessEnabled) {
                if (isKFCessApplicable(item.getPrlTaxPer())) {
                    kfCessPer = GeneralMethods.getKFCessPerc();
                }
            }
            Double cessPer = item.getPrlCessPer();
            Double addCessRate = item.getPrlAddCessRate();
            Double grossAmount = 0.0d;
            Double discountAmount = 0.0d;
            Double taxAmount = 0.0d;
            Double kfCess = 0.0d;
            Double cess = 0.0d;
            Double addCess = 0.0d;
            Double amount = 0.0d;
            Double taxAble = 0.0d;
            // Add-cess is a fixed amount per unit: 4 units at 2.50 give 10.00. For tax-inclusive
            // lines it is removed from the price before the base price is backed out, so the
            // percentage taxes apply only to the remainder.
            addCess = salesQty * addCessRate;
            if (item.getPrlTaxIncl()) {
                Double totalAmount = (salesQty * salesRate) - addCess;
                Double totalPer = taxPer + kfCessPer + cessPer;
                Double basePrice = GeneralMethods.getBasePrice(mContext, totalAmount, totalPer, true);
                discountAmount = GeneralMethods.getDiscountAmount(mContext, basePrice, discountPer);
                Double afterDiscount = basePrice - discountAmount;
                taxAmount = GeneralMethods.getTaxAmount(mContext, afterDiscount, taxPer, false);
                grossAmount = basePrice;
                taxAble = afterDiscount;
            } else {
                // In the tax-exclusive case, gross is quantity times rate, for example 4 x 25.00 =
                // 100.00, and discount and tax are then applied to that figure.
                grossAmount = (salesQty * salesRate);
                discountAmount = GeneralMethods.getDiscountAmount(mContext, grossAmount, discountPer);
                Double afterDiscount = grossAmount - discountAmount;
                taxAmount = GeneralMethods.getTaxAmount(mContext, afterDiscount, taxPer, false);
                taxAble = afterDiscount;
            }
            kfCess = GeneralMethods.getKFCess(mContext, taxAble, kfCessPer);
            cess = GeneralMethods.getCessAmount(mContext, taxAble, cessPer);
            // The line amount adds every tax component to the taxable value. For example, taxable
            // 90.00, tax 16.20, no KF cess or cess, and add-cess 10.00 give 116.20.
            amount = (taxAble + taxAmount + kfCess + cess + addCess);

            item.setPrlGrossAmount(GeneralMethods.roundToMoneyFormat(mContext, grossAmount));
            item.setPrlDiscount(GeneralMethods.roundToMoneyFormat(mContext, discountAmount));
            item.setPrlNetAmount(GeneralMethods.roundToMoneyFormat(mContext, taxAble));
            // A zero tax rate puts the net value in exempted instead of taxable. The header's
            // taxable and exempted totals are therefore split by whether a line carries tax.
            if (taxPer > 0) {
                item.setPrlTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, taxAble));
                item.setPrlExempted(GeneralMethods.roundToMoneyFormat(mContext, 0.0d));
            } else {
                item.setPrlTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, 0.0d));
                item.setPrlExempted(GeneralMethods.roundToMoneyFormat(mContext, taxAble));
            }
            item.setPrlTaxAmount(GeneralMethods.roundToMoneyFormat(mContext, taxAmount));
            item.setPrlKFCessPer(kfCessPer);
            item.setPrlKFCessAmount(GeneralMethods.roundToMoneyFormat(mContext, kfCess));
            item.setPrlCessAmount(GeneralMethods.roundToMoneyFormat(mContext, cess));
            item.setPrlAddCessAmount(GeneralMethods.roundToMoneyFormat(mContext, addCess));
            item.setPrlAmount(GeneralMethods.roundToMoneyFormat(mContext, amount));
            mPurchaseReturnLineItemHashMap.put(item.getPrlItemUid(), item);
        }
        mPurchaseReturnLineItems.clear();
        mPurchaseReturnLineItems.addAll(mPurchaseReturnLineItemHashMap.values());
        mPurchaseReturnItemListAdapter.notifyDataSetChanged();
        setFooterCartTotal();
        txtPurchaseReturnRoundOff.setText(GeneralMethods.formatNumber(mContext, mPurchaseReturn.getPrrRoundOff()));
    }

    /**
     * Adds picked items to the cart, merging with existing lines by item uid and computing every
     * amount here instead of taking the cart item's amounts. Items with zero or negative quantity
     * are skipped. A null or empty list returns false without changing anything.
     */
    @Override
    public Boolean addCartItems(List<CartItem> cartItems) {
        if (cartItems == null || cartItems.isEmpty()) return false;
        //If item is existing item then update the changes
        if (mPurchaseReturnLineItemHashMap == null)
            mPurchaseReturnLineItemHashMap = new HashMap<String, PurchaseReturnLineItem>();
        for (CartItem item : cartItems) {
            //ignore zero qty
            if (item.getItemQty() <= 0) continue;
            PurchaseReturnLineItem lineItem;
            if (mPurchaseReturnLineItemHashMap.containsKey(item.getItemUid())) {
                lineItem = mPurchaseReturnLineItemHashMap.get(item.getItemUid());
            } else {
                // A new line starts at zero quantity, with the product's purchase rate and the
                // cart item's tax, discount and cess settings. The merge below then works the same
                // way for new and existing lines.
                lineItem = new PurchaseReturnLineItem();
                lineItem.setPrlItemUid(item.getItemUid());
                lineItem.setPrlItemCode(item.getItemCode());
                lineItem.setPrlItemName(item.getItemName());
                lineItem.setProduct(item.getProduct());
                Double purchasePrice = getProductPrice(item.getProduct());
                lineItem.setPrlQty(0d);
                lineItem.setPrlFreeQty(0d);
                lineItem.setPrlRate(purchasePrice);
                lineItem.setPrlTaxIncl(item.getSalesInc());
                lineItem.setPrlTaxPer(item.getOutPutTax());
                lineItem.setPrlDiscountPer(item.getDiscountPerc());
                lineItem.setPrlKFCessPer(item.getKfCessPerc());
                lineItem.setPrlCessPer(item.getCessPerc());
                lineItem.setPrlAddCessRate(item.getAddCessRate());
            }

            // Under the composition scheme every tax and cess rate is forced to zero, on existing
            // lines as well as new ones.
            if (isCompositSchemeEnabled) {
                lineItem.setPrlTaxPer(0d);
                lineItem.setPrlKFCessPer(0d);
                lineItem.setPrlCessPer(0d);
                lineItem.setPrlAddCessRate(0d);
            }

            // Quantities accumulate: an existing line of 3 plus a picked 2 becomes 5. Free
            // quantity adds the same way, with nulls counted as zero. The rate stays the line's
            // stored rate.
            Double salesQty = lineItem.getPrlQty() + item.getItemQty() ;
            Double freeQty = (lineItem.getPrlFreeQty() == null ? 0.0d : lineItem.getPrlFreeQty())
                    + (item.getFreeQty() == null ? 0.0d : item.getFreeQty()) ;
            Double salesRate = lineItem.getPrlRate();
            Double discountPer = (lineItem.getPrlDiscountPer() == null ? 0.0d : lineItem.getPrlDiscountPer());
            Double taxPer = (lineItem.getPrlTaxPer() == null ? 0.0d : lineItem.getPrlTaxPer());
            Double kfCessPer = (lineItem.getPrlKFCessPer() == null ? 0.0d : lineItem.getPrlKFCessPer());
            Double cessPer = (lineItem.getPrlCessPer() == null ? 0.0d : lineItem.getPrlCessPer());
            Double addCessRate = (lineItem.getPrlAddCessRate() == null ? 0.0d : lineItem.getPrlAddCessRate());
            Double grossAmount = 0.0d;
            Double discountAmount = 0.0d;
            Double taxAmount = 0.0d;
            Double kfCess = 0.0d;
            Double cess = 0.0d;
            Double addCess = 0.0d;
            Double amount = 0.0d;
            Double taxAble = 0.0d;
            // Add-cess counts only when cess is enabled. The tax-inclusive branch is chosen by the
            // incoming cart item's flag.
            addCess = isCessEnabled ? (salesQty * addCessRate) : 0.0d;
            if (item.getSalesInc()) {
                Double totalAmount = (salesQty * salesRate) - addCess;
                Double totalPer = taxPer + kfCessPer + cessPer;
                Double basePrice = GeneralMethods.getBasePrice(mContext, totalAmount, totalPer, true);
                discountAmount = GeneralMethods.getDiscountAmount(mContext, basePrice, discountPer);
                Double afterDiscount = basePrice - discountAmount;
                taxAmount = GeneralMethods.getTaxAmount(mContext, afterDiscount, taxPer, false);
                grossAmount = basePrice;
                taxAble = afterDiscount;
            } else {
                grossAmount = (salesQty * salesRate);
                discountAmount = GeneralMethods.getDiscountAmount(mContext, grossAmount, discountPer);
                Double afterDiscount = grossAmount - discountAmount;
                taxAmount = GeneralMethods.getTaxAmount(mContext, afterDiscount, taxPer, false);
                taxAble = afterDiscount;
            }
            lineItem.setPrlQty(salesQty);
            lineItem.setPrlFreeQty(freeQty);
            lineItem.setPrlRate(salesRate);
            lineItem.setPrlGrossAmount(GeneralMethods.roundToMoneyFormat(mContext, grossAmount));
            lineItem.setPrlDiscount(GeneralMethods.roundToMoneyFormat(mContext, discountAmount));
            lineItem.setPrlNetAmount(GeneralMethods.roundToMoneyFormat(mContext, taxAble));
            if (taxPer > 0) {
                lineItem.setPrlTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, taxAble));
                lineItem.setPrlExempted(GeneralMethods.roundToMoneyFormat(mContext, 0.0d));
            } else {
                lineItem.setPrlTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, 0.0d));
                lineItem.setPrlExempted(GeneralMethods.roundToMoneyFormat(mContext, taxAble));
            }

            lineItem.setPrlTaxPer(taxPer);
            lineItem.setPrlTaxAmount(GeneralMethods.roundToMoneyFormat(mContext, taxAmount));
            // Because isKFCessApplicable returns false, the KF cess percentage and amount end at
            // zero and the local kfCess stays 0. It therefore adds nothing to the line amount.
            if (isKFCessEnabled) {
                if (isKFCessApplicable(lineItem.getPrlTaxPer())) {
                    kfCess = GeneralMethods.getKFCess(mContext, taxAble, kfCessPer);
                    lineItem.setPrlKFCessAmount(GeneralMethods.roundToMoneyFormat(mContext, kfCess));
                } else {
                    lineItem.setPrlKFCessPer(0d);
                    lineItem.setPrlKFCessAmount(GeneralMethods.roundToMoneyFormat(mContext, 0.0d));
                }
            } else {
                lineItem.setPrlKFCessPer(0d);
                lineItem.setPrlKFCessAmount(GeneralMethods.roundToMoneyFormat(mContext, 0.0d));
            }
            // Cess and add-cess are stored only when cess is enabled. Otherwise both are zero and
            // their locals stay at 0, so the line amount is just taxable plus tax.
            if (isCessEnabled) {
                cess = GeneralMethods.getCessAmount(mContext, taxAble, cessPer);
                addCess = salesQty * addCessRate;
                lineItem.setPrlCessAmount(GeneralMethods.roundToMoneyFormat(mContext, cess));
                lineItem.setPrlAddCessAmount(GeneralMethods.roundToMoneyFormat(mContext, addCess));
            } else {
                lineItem.setPrlCessAmount(GeneralMethods.roundToMoneyFormat(mContext, 0.0d));
                lineItem.setPrlAddCessAmount(GeneralMethods.roundToMoneyFormat(mContext, 0.0d));
            }
            amount = (taxAble + taxAmount + kfCess + cess + addCess);
            lineItem.setPrlAmount(GeneralMethods.roundToMoneyFormat(mContext, amount));
            // The line is stored back under its item uid. For an existing line, this is the same
            // object already in the map.
            mPurchaseReturnLineItemHashMap.put(lineItem.getPrlItemUid(), lineItem);
        }
        // The list and footer are rebuilt once after the whole batch, not once per item.
        mPurchaseReturnLineItems.clear();
        mPurchaseReturnLineItems.addAll(mPurchaseReturnLineItemHashMap.values());
        mPurchaseReturnItemListAdapter.notifyDataSetChanged();
        setFooterCartTotal();
        txtPurchaseReturnRoundOff.setText(GeneralMethods.formatNumber(mContext, mPurchaseReturn.getPrrRoundOff()));
        return true;
    }

    /**
     * The scanner changes the cart through the listener methods while it is open, and the list and
     * footer are rebuilt once more when it closes. Because it is not cancelable, back presses and
     * outside touches do not close it.
     */
    public void showCameraScanProductDialog() {
        CameraScanProductFragment fragment = new CameraScanProductFragment();
        FragmentManager fm = getSupportFragmentManager();
        fragment.setCancelable(false);
        fragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mPurchaseReturnLineItems.clear();
                mPurchaseReturnLineItems.addAll(mPurchaseReturnLineItemHashMap.values());
                mPurchaseReturnItemListAdapter.notifyDataSetChanged();
                setFooterCartTotal();
                txtPurchaseReturnRoundOff.setText(GeneralMethods.formatNumber(mContext, mPurchaseReturn.getPrrRoundOff()));
            }
        });
        fragment.show(fm, "Scan Barcode");
    }

    /**
     * Loads the device's store and the vendor list on a plain thread and hands both to mHandler in
     * a single message. The worker's local lists shadow the fields, so the worker never touches
     * the lists that the adapters are reading.
     */
    protected void fetchStoreAndVendorsList() {
        dlgProgress = new ProgressDialog(PurchaseReturnActivity.this);
        dlgProgress.setMessage("Fetching stores and vendors...");
        dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dlgProgress.setIndeterminate(true);
        dlgProgress.show();
        new Thread(new Runnable() {
            public void run() {
                ArrayList<Store> mStores = new ArrayList<>();
                ArrayList<Vendor> mVendors = new ArrayList<>();
                try {
                    // The placeholder vendor with uid NA goes in first, giving the spinner a "no
                    // vendor chosen" entry that validatePurchaseReturn refuses.
                    Vendor allVendor = new Vendor();
                    allVendor.setVenUid("NA");
                    allVendor.setVenName("--Select Vendor--");
                    mVendors.add(allVendor);
                    DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                    // Without device info both lookups are skipped, but the finally block still
                    // sends the lists, now holding only the placeholder vendor.
                    if (deviceInfo == null) return;
                    // Only the store linked to this device is offered, so the warehouse spinner
                    // holds at most one entry.
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        mStores.add(store);
                    }
                    List<Vendor> vendors = vendorService.findActiveVendorsWithBalance();
                    mVendors.addAll(vendors);
                } catch (Exception e) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                } finally {
                    // Runs after an early return or an exception too, so the handler always gets a
                    // message and always dismisses the progress dialog.
                    sendMessage(mStores, mVendors);
                }
            }

            private void sendMessage(ArrayList<Store> stores, ArrayList<Vendor> vendors) {
                Message msg = mHandler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putSerializable(PurchaseReturnActivity.STORES, stores);
                bundle.putSerializable(PurchaseReturnActivity.VENDORS, vendors);
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Follows the same pattern as fetchStoreAndVendorsList for vendors alone. Its single message
     * is handled by mVendorHandler, which also reselects the return's vendor.
     */
    protected void refreshVendorsList() {
        dlgProgress = new ProgressDialog(PurchaseReturnActivity.this);
        dlgProgress.setMessage("Fetching vendors...");
        dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dlgProgress.setIndeterminate(true);
        dlgProgress.show();
        new Thread(new Runnable() {
            public void run() {
                ArrayList<Vendor> mVendors = new ArrayList<>();
                try {
                    Vendor allVendor = new Vendor();
                    allVendor.setVenUid("NA");
                    allVendor.setVenName("--Select Vendor--");
                    mVendors.add(allVendor);
                    DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                    if (deviceInfo == null) {
                        return;
                    }
                    List<Vendor> vendors = vendorService.findActiveVendorsWithBalance();
                    mVendors.addAll(vendors);
                } catch (Exception e) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                } finally {
                    sendMessage(mVendors);
                }
            }

            private void sendMessage(ArrayList<Vendor> vendors) {
                Message msg = mVendorHandler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putSerializable(PurchaseReturnActivity.VENDORS, vendors);
                msg.setData(bundle);
                mVendorHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Selects the entry whose uid matches. A null or empty value selects the first entry, and a
     * value that is not found leaves the current selection unchanged.
     */
    public void selectStoreSpinnerItemByValue(Spinner spnr, String value) {
        StoreSpinnerAdapter adapter = (StoreSpinnerAdapter) spnr.getAdapter();
        if (adapter == null) return;
        if (value == null || value.isEmpty()) {
            spnr.setSelection(0);
            return;
        }
        for (int position = 0; position < adapter.getCount(); position++) {
            if (adapter.getItem(position).getUid().equals(value)) {
                spnr.setSelection(position);
                return;
            }
        }
    }

    /**
     * The vendor counterpart, matched on vendor uid, with the same rules for null, empty and
     * unmatched values.
     */
    public void selectVendorSpinnerItemByValue(Spinner spnr, String value) {
        VendorSpinnerAdapter adapter = (VendorSpinnerAdapter) spnr.getAdapter();
        if (adapter == null) return;
        if (value == null || value.isEmpty()) {
            spnr.setSelection(0);
            return;
        }
        for (int position = 0; position < adapter.getCount(); position++) {
            if (adapter.getItem(position).getVenUid().equals(value)) {
                spnr.setSelection(position);
                return;
            }
        }
    }

    /**
     * Reloads the vendor list on dismiss whenever the return holds a vendor uid. setVendor fills
     * that uid when a vendor is added. The placeholder uid NA also counts as present, so a reload
     * can follow even when no vendor was created.
     */
    public void showAddVendorDialog() {
        AddVendorFragment addVendorDialog = new AddVendorFragment();
        FragmentManager fm = getSupportFragmentManager();
        addVendorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (mPurchaseReturn.getPrrVendorUid() != null && !mPurchaseReturn.getPrrVendorUid().isEmpty()) {
                    refreshVendorsList();
                }
            }
        });
        addVendorDialog.show(fm, "Add Vendor");
    }

    /**
     * Asks WeighingScaleUtil for a Bluetooth scale and registers callbacks that keep the weight
     * label and its colour current. The label is visible only when a scale object comes back. The
     * callbacks change views only through runOnUiThread helpers, so they may be invoked from any
     * thread.
     */
    private void initScale() {
        bluetoothScale = WeighingScaleUtil.getBluetoothWeightFromScale(mContext, new DeviceCallback() {
            @Override
            public void onDeviceConnected(BluetoothDevice device) {
                isScaleConnected = true;
                setWeightColor(true);
            }

            @Override
            public void onDeviceDisconnected(BluetoothDevice device, String message) {
                isScaleConnected = false;
                setWeightColor(false);
            }

            @Override
            public void onMessage(String message) {
                if (!message.isEmpty()) {
                    String weight;
                    // Keeps only digits, dots and minus signs before display. A reading such as
                    // ST,+001.250kg shows as 001.250, which scanWeight later parses.
                    weight = message.replaceAll("[^0-9.-]", "");
                    setWeight(weight);
                }
            }

            @Override
            public void onError(String message) {
                uiToast(message);
                setWeightColor(false);
            }

            @Override
            public void onConnectError(BluetoothDevice device, String message) {
                uiToast("Scale Error -> Check Bluetooth Scale");
                setWeightColor(false);
            }
        });
        if (bluetoothScale == null) {
            lblWeightDisplay.setVisibility(View.GONE);
        } else {
            lblWeightDisplay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Green marks a live connection, and red marks a disconnect or any scale error.
     */
    private void setWeightColor(Boolean isConnected) {
        runOnUiThread(() -> {
            if (isConnected) {
                lblWeightDisplay.setTextColor(getResources().getColor(R.color.green_button_color));
            } else {
                lblWeightDisplay.setTextColor(getResources().getColor(R.color.danger_button_color));
            }
        });

    }

    /**
     * Each reading also marks the label as connected, so a stale red colour clears as soon as data
     * arrives.
     */
    private void setWeight(String weight) {
        runOnUiThread(() -> {
            setWeightColor(true);
            lblWeightDisplay.setText(weight);
        });

    }

    /**
     * Lets the scale callbacks show a toast through runOnUiThread, whichever thread they arrive
     * on.
     */
    private void uiToast(String message) {
        runOnUiThread(() -> {
            ToastUtil.show(mContext, message.toString());
        });
    }
}
