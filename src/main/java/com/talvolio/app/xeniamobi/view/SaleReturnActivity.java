/*
 * Runs a screen that creates or edits a sale return, holding its line items in a map keyed by item
 * uid and copying that map into the list behind the RecyclerView adapter. Product, party,
 * camera-scan and print components report back through the listener interfaces implemented here.
 * After item, charge, party or payment-mode changes, setFooterCartTotal recomputes header totals,
 * round off and paid amount onto mSaleReturn and the footer. Saving runs an AsyncTask that stamps
 * ids and totals, writes the record in an ORM transaction, then prints, shares, resets or closes.
 * An optional Bluetooth scale writes readings into a label that scanWeight parses back.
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
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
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
import com.talvolio.app.xeniamobi.model.dictionary.POSType;
import com.talvolio.app.xeniamobi.model.dictionary.PaymentType;
import com.talvolio.app.xeniamobi.model.domain.Customer;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.PriceListItem;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.SaleReturn;
import com.talvolio.app.xeniamobi.model.domain.SaleReturnLineItem;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.resource.CartItem;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.DeviceInfoService;
import com.talvolio.app.xeniamobi.model.service.ProductService;
import com.talvolio.app.xeniamobi.model.service.SaleReturnService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.utils.PrintUtil;
import com.talvolio.app.xeniamobi.utils.Regular.RegularPrintUtil;
import com.talvolio.app.xeniamobi.utils.ToastUtil;
import com.talvolio.app.xeniamobi.utils.WeighingScaleUtil;
import com.talvolio.app.xeniamobi.view.adpater.PdfDocumentAdapter;
import com.talvolio.app.xeniamobi.view.adpater.SaleReturnItemListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Implements five callback interfaces so the item list adapter, the product, party and camera-scan
 * fragments, and the PDF print adapter all report into this one activity. The activity owns the
 * cart state they read and change: mSaleReturn plus the line item map.
 */
public class SaleReturnActivity extends AppCompatActivity
implements SaleReturnItemListAdapter.SaleReturnItemListCallback,
        SelectProductFragment.OnFragmentInteractionListener,
        PdfDocumentAdapter.PdfDocumentAdapterCallback,
        SelectPartyFragment.OnFragmentInteractionListener,
        CameraScanProductFragment.OnFragmentInteractionListener{

    /**
     * Key for the SaleReturn object. onCreate reads it from the launching intent, and
     * onSaveInstanceState and onRestoreInstanceState use the same key for the bundle.
     */
    public static final String SALE_RETURN = "SALE_RETURN";
    /**
     * Bundle key for the line item map only. It is written and read in the saved-state methods and
     * is never read from the launching intent.
     */
    public static final String SALE_RETURN_LINE_ITEM = "SALE_RETURN_LINE_ITEM";

    /**
     * Application context, set in onCreate and used for number formatting, money rounding,
     * printing setup and toasts. Dialogs and the print service are built from the activity itself
     * instead.
     */
    private Context mContext;
    /**
     * Spinner shown while the save task runs. It is created in onPreExecute and dismissed at the
     * very end of onPostExecute, after the success branch and the failure branch alike.
     */
    ProgressDialog dlgProgress;
    /**
     * Print, share or close popup shown after a successful save. It is created only when the
     * PRINT_CONFIRMATION company setting is enabled.
     */
    Dialog dlgConfirmPopup;
    SessionManager mSessionManager;
    User mUser;
    DeviceInfo mDeviceInfo;
    /**
     * Service helpers are created once per activity instance. saleReturnService is the only one
     * called from the save task's background thread; the others are used from onCreate and UI
     * callbacks.
     */
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    SaleReturnService saleReturnService = new SaleReturnService();
    ProductService productService = new ProductService();
    WeighingScaleUtil weighingScaleUtil = new WeighingScaleUtil();
    CompanySettingService companySettingService = new CompanySettingService();
    /**
     * Replaced in onCreate by every company setting as a map. The cess and round-off flags, the
     * item list adapter, recalculateCart and the print options read after a save all take their
     * values from it.
     */
    HashMap<String, String> companySettingsMap = new HashMap<String, String>();
    // Company setting flags
    Boolean isKFCessEnabled, isCessEnabled, isCompositSchemeEnabled=false, isAutomaticRoundOff;


    /**
     * Header and footer inputs. The TextWatchers in configView copy user edits into mSaleReturn
     * only while the field has focus. As a result, setText calls made from code (footer refreshes,
     * initializeDataForEdit) do not write back into the model or start another recalculation.
     */
    EditText txtSaleReturnNo, txtSaleReturnDate,
            txtSaleReturnInvoiceNumber, txtSaleReturnInvoiceDate,
            txtSaleReturnBillDiscount, txtSaleReturnOtherExpense,
            txtSaleReturnFreightCharge, txtSaleReturnRoundOff,
            txtSaleReturnPaidAmount, txtSaleReturnNotes;
    RadioGroup rbgSaleReturnType;

    /**
     * Rows for tax, KF cess, cess and additional cess. configView sets their visibility once from
     * the company flags.
     */
    LinearLayout laySaleReturnTaxAmount,laySaleReturnKFCessAmount,
            laySaleReturnCessAmount, laySaleReturnAddCessAmount;
    /**
     * Footer labels that setFooterCartTotal fills with the summed line amounts, the total after
     * round off and the balance.
     */
    TextView lblSaleReturnGrossAmount, lblSaleReturnTaxAmount,
            lblSaleReturnKFCessAmount, lblSaleReturnCessAmount,
            lblSaleReturnAddCessAmount, lblSaleReturnDiscount,
            lblSaleReturnBalanceAmount, lblSaleReturnTotalAmount;

    /**
     * btnSelectCustomer acts as both select and clear. Its tag is Boolean false when no party is
     * set and true when one is, and its click handler branches on that tag, so every path that
     * changes the party must also reset the tag and icon.
     */
    ImageView btnSelectCustomer, btnScanBarcode, btnDelete, btnAddMore;
    Button btnSave, btnSaveAndNew;
    // Party
    TextView lblPartyBalance;
    /**
     * Shows the chosen party's name. It is filled from mSaleReturn, not typed into the model,
     * since no watcher is attached to it.
     */
    EditText txtCustomerName;
    RadioGroup rbgSaleReturnPaymentMode;

    // Item list
    RecyclerView lvSaleReturnItemList;
    /**
     * Adapter built in configView with this activity as its callback and mSaleReturnLineItems as
     * its data. Each change to that list must be followed by notifyDataSetChanged.
     */
    SaleReturnItemListAdapter mSaleReturnItemListAdapter;
    /**
     * List the adapter draws from. Every update clears it and refills it from
     * mSaleReturnLineItemHashMap.values(), so row order follows the map's iteration order rather
     * than the order items were added.
     */
    ArrayList<SaleReturnLineItem> mSaleReturnLineItems;

    /**
     * Holds the line items, keyed by item uid, and every total is computed from it. Adding a
     * product that is already present updates its single entry instead of creating a second row.
     */
    HashMap<String, SaleReturnLineItem> mSaleReturnLineItemHashMap = new HashMap<String, SaleReturnLineItem>();

    final Handler mHandler = new Handler();
    /**
     * Return being edited. It is replaced by a fresh object after a save that keeps the screen
     * open. A null sarUid marks a return not yet saved, which isEdit, onPreExecute and the
     * paid-amount rule in setFooterCartTotal all check.
     */
    SaleReturn mSaleReturn = null;

    /**
     * Holds the running save task. A new task is created on each Save or Save and New tap that
     * passes validation.
     */
    AsyncTask<SaleReturn, String, Boolean> mSaleReturnTask;
    /**
     * Bluetooth scale connection from WeighingScaleUtil, or null when none is returned. onDestroy
     * disconnects and stops it only when it is set.
     */
    private Bluetooth bluetoothScale;
    /**
     * Tracks the scale link state that the device callbacks set and pass to setWeightColor.
     */
    private Boolean isScaleConnected = false;
    /**
     * Shows the latest scale reading. getWeightScale reads the value back from this label, so the
     * label also serves as the only stored copy of the weight.
     */
    TextView lblWeightDisplay;

    /**
     * Order matters. The company flags must be loaded before configView, which reads them to set
     * row visibility. configView must run before the intent is read, because initializeDataForEdit
     * at the end fills the views it looks up. The scale is started before any data is loaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_return);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        toolbar_title.setText(getResources().getString(R.string.title_activity_sale_return));
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        lblWeightDisplay= findViewById(R.id.lblWeightDisplay);

        // The application context, not the activity, is kept for helpers so they do not hold on to
        // this screen.
        mContext = getApplicationContext();
        PrintUtil.getInstance().initialize(mContext);
        mSaleReturnLineItems = new ArrayList<SaleReturnLineItem>();
        mSessionManager = new SessionManager(mContext);
        // get user data from session
        mUser = mSessionManager.getLoggedInUser();
        // Device record looked up by the Android secure id. It may be null, in which case
        // onPreExecute leaves the saved return without a store uid.
        mDeviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(getApplicationContext()));
        // Getting all company settings
        companySettingsMap = companySettingService.findAllSettingsAsMap();
        // Getting all setting values
        isKFCessEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
        isCessEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
        isCompositSchemeEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
        isAutomaticRoundOff= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_AUTOMATIC_ROUND_OFF");

        configView();
        initScale();

        // Get the passed sale return to edit
        Intent intent = getIntent();
        // Null when the screen is opened for a new return. Otherwise the passed object is edited
        // in place and later saved with its existing uid, if it has one.
        mSaleReturn = (SaleReturn) intent.getSerializableExtra(SaleReturnActivity.SALE_RETURN);
        // For new sales return
        if (mSaleReturn == null) {
            // A new return gets the current user as creator, cash payment, the current time in the
            // database pattern, and a voucher prefix and number generated for that date and the
            // user's company.
            mSaleReturn = new SaleReturn();
            mSaleReturn.setSarCreatedBy(mUser.getUid());
            mSaleReturn.setSarMOP(PaymentType.CASH);
            // Initialize the configuration
            String dbDateFormat = "yyyy-MM-dd'T'HH:mm:ss";
            mSaleReturn.setSarDate(GeneralMethods.getDateInSpecifiedFormat(new Date(), dbDateFormat));
            mSaleReturn.setSarNoPrefix(GeneralMethods.getVoucherPrefix(mContext, "SALE RETURN",
                    mSaleReturn.getSarDate()));
            mSaleReturn.setSarNumber(GeneralMethods.getVoucherNumber(mContext, "SALE RETURN",
                    mSaleReturn.getSarDate(), mUser.getCompanyUid()));
        }
        // For edit of passed sale return
        else {
            // Sale return with an uid
            List<SaleReturnLineItem> saleReturnLineItems;
            // A return that already has a uid takes its lines from getSaleReturnLineItems. A
            // return passed without a uid is treated like a new one: it gets creator, cash mode,
            // the current date and a fresh voucher number, and its lines come from getItems.
            if((mSaleReturn.getSarUid() != null) &&
                    (!mSaleReturn.getSarUid().isEmpty())){
                saleReturnLineItems = mSaleReturn.getSaleReturnLineItems();
                mSaleReturn.updateCustomerOnEdit();
            }
            // Sale return without an uid
            else{
                mSaleReturn.setSarCreatedBy(mUser.getUid());
                mSaleReturn.setSarMOP(PaymentType.CASH);
                // Initialize the configuration
                String dbDateFormat = "yyyy-MM-dd'T'HH:mm:ss";
                mSaleReturn.setSarDate(GeneralMethods.getDateInSpecifiedFormat(new Date(), dbDateFormat));
                mSaleReturn.setSarNoPrefix(GeneralMethods.getVoucherPrefix(mContext, "SALE RETURN",
                        mSaleReturn.getSarDate()));
                mSaleReturn.setSarNumber(GeneralMethods.getVoucherNumber(mContext, "SALE RETURN",
                        mSaleReturn.getSarDate(), mUser.getCompanyUid()));
                saleReturnLineItems = mSaleReturn.getItems();
                mSaleReturn.updateCustomerOnEdit();
            }

            // Each line is reattached to its Product when the product is still found by uid, then
            // stored in the map under its item uid. Two lines sharing an item uid collapse into
            // the later one.
            if((saleReturnLineItems != null) && (!saleReturnLineItems.isEmpty())){
                for (SaleReturnLineItem item : saleReturnLineItems){
                    Product product = productService.findByUid(item.getSrlItemUid());
                    if(product != null){
                        item.setProduct(product);
                    }
                    mSaleReturnLineItemHashMap.put(item.getSrlItemUid(), item);
                }
            }
        }
        // Runs for every branch above to push mSaleReturn and the map into the views and compute
        // the footer once.
        initializeDataForEdit();
    }

    /**
     * Binds every view, applies the company flags to the tax rows, wires the RecyclerView adapter
     * and registers all listeners. It must run after the flags are loaded and before
     * initializeDataForEdit, which writes into these views.
     */
    public void configView(){
        txtSaleReturnNo = (EditText) findViewById(R.id.txtSaleReturnNo);
        txtSaleReturnDate = (EditText) findViewById(R.id.txtSaleReturnDate);

        txtSaleReturnInvoiceNumber = (EditText) findViewById(R.id.txtSaleReturnInvoiceNumber);
        txtSaleReturnInvoiceDate = (EditText) findViewById(R.id.txtSaleReturnInvoiceDate);

        txtSaleReturnBillDiscount = (EditText) findViewById(R.id.txtSaleReturnBillDiscount);
        txtSaleReturnOtherExpense = (EditText) findViewById(R.id.txtSaleReturnOtherExpense);
        txtSaleReturnFreightCharge = (EditText) findViewById(R.id.txtSaleReturnFreightCharge);
        txtSaleReturnRoundOff = (EditText) findViewById(R.id.txtSaleReturnRoundOff);
        lblSaleReturnTotalAmount = (TextView) findViewById(R.id.lblSaleReturnTotalAmount);
        txtSaleReturnPaidAmount = (EditText) findViewById(R.id.txtSaleReturnPaidAmount);
        txtSaleReturnNotes = (EditText) findViewById(R.id.txtSaleReturnNotes);

        // party
        lblPartyBalance = (TextView) findViewById(R.id.lblPartyBalance);
        txtCustomerName = (EditText) findViewById(R.id.txtCustomerName);


        lblSaleReturnGrossAmount = (TextView) findViewById(R.id.lblSaleReturnGrossAmount);
        laySaleReturnTaxAmount = (LinearLayout) findViewById(R.id.laySaleReturnTaxAmount);
        lblSaleReturnTaxAmount = (TextView) findViewById(R.id.lblSaleReturnTaxAmount);
        laySaleReturnKFCessAmount=findViewById(R.id.laySaleReturnKFCessAmount);
        lblSaleReturnKFCessAmount=findViewById(R.id.lblSaleReturnKFCessAmount);
        laySaleReturnCessAmount = (LinearLayout) findViewById(R.id.laySaleReturnCessAmount);
        lblSaleReturnCessAmount = (TextView) findViewById(R.id.lblSaleReturnCessAmount);
        laySaleReturnAddCessAmount=findViewById(R.id.laySaleReturnAddCessAmount);
        lblSaleReturnAddCessAmount=findViewById(R.id.lblSaleReturnAddCessAmount);
        lblSaleReturnDiscount = (TextView) findViewById(R.id.lblSaleReturnDiscount);
        lblSaleReturnBalanceAmount = (TextView) findViewById(R.id.lblSaleReturnBalanceAmount);

        btnScanBarcode = (ImageView) findViewById(R.id.btnScanBarcode);
        btnDelete = (ImageView) findViewById(R.id.btnDelete);
        btnAddMore = (ImageView) findViewById(R.id.btnAddMore);
        rbgSaleReturnPaymentMode = (RadioGroup) findViewById(R.id.rbgSaleReturnPaymentMode);

        lvSaleReturnItemList = (RecyclerView) findViewById(R.id.lvSaleReturnItemList);

        // The tax row starts visible and the cess rows hidden. The KF cess flag then shows its
        // row, the cess flag shows both cess and additional cess, and the composition scheme flag
        // runs last so it hides all four whatever the others chose.
        laySaleReturnTaxAmount.setVisibility(View.VISIBLE);
        laySaleReturnKFCessAmount.setVisibility(View.GONE);
        laySaleReturnCessAmount.setVisibility(View.GONE);
        laySaleReturnAddCessAmount.setVisibility(View.GONE);

        if (isKFCessEnabled) {
            laySaleReturnKFCessAmount.setVisibility(View.VISIBLE);
        }

        if (isCessEnabled) {
            laySaleReturnCessAmount.setVisibility(View.VISIBLE);
            laySaleReturnAddCessAmount.setVisibility(View.VISIBLE);
        }
        
        if(isCompositSchemeEnabled){
            laySaleReturnTaxAmount.setVisibility(View.GONE);
            laySaleReturnKFCessAmount.setVisibility(View.GONE);
            laySaleReturnCessAmount.setVisibility(View.GONE);
            laySaleReturnAddCessAmount.setVisibility(View.GONE);
        }

        // Display ListView
        mSaleReturnItemListAdapter = new SaleReturnItemListAdapter(this,
                mSaleReturnLineItems, this, companySettingsMap);

        // The divider drawable replaces the default one, and the adapter created above is attached
        // last, once the layout manager and decorations are set.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(mContext,
                DividerItemDecoration.VERTICAL);

        Drawable inset = ContextCompat.getDrawable(mContext, R.drawable.vertical_recycler_divider);
        mDividerItemDecoration.setDrawable(inset);

        lvSaleReturnItemList.setLayoutManager(mLayoutManager);
        lvSaleReturnItemList.setHasFixedSize(true);
        lvSaleReturnItemList.setItemAnimator(new DefaultItemAnimator());
        lvSaleReturnItemList.addItemDecoration(mDividerItemDecoration);
        lvSaleReturnItemList.setAdapter(mSaleReturnItemListAdapter);

        btnSave = (Button) findViewById(R.id.btnSave);
        btnSaveAndNew = (Button) findViewById(R.id.btnSaveAndNew);

        // The party balance starts at zero. onSelectCustomer later replaces it with the chosen
        // customer's balance.
        lblPartyBalance.setText(getResources().getString(R.string.PartyBalance) + "0.0");
        rbgSaleReturnType = (RadioGroup) findViewById(R.id.rbgSaleReturnType);

        // Opens a date picker seeded from the field's current text. The text is parsed in the
        // database pattern, which is also the pattern initializeDataForEdit and the picker itself
        // write into the field.
        txtSaleReturnDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sarDateStr = txtSaleReturnDate.getText().toString();
                Date sarDate;
                // An empty field opens the picker at the current day. Any other text is parsed,
                // and the parsed value is passed straight to the calendar.
                if ((sarDateStr == null) || sarDateStr.isEmpty()) {
                    sarDate = new Date();
                }
                else {
                    String dbDateFormat = "yyyy-MM-dd'T'HH:mm:ss";
                    sarDate = GeneralMethods.getDateFromSpecifiedFormatString(sarDateStr, dbDateFormat);
                }
                Calendar newCalendar = Calendar.getInstance(TimeZone.getDefault());
                newCalendar.setTime(sarDate);
                DatePickerDialog saleReturnDatePicker = new DatePickerDialog(SaleReturnActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int SarDateYear, int SarDateMonth, int SarDateDay) {
                                // Only year, month and day are set on a calendar created at the
                                // current moment. The stored value therefore keeps the current
                                // hour, minute and second rather than midnight.
                                Calendar newDate = Calendar.getInstance();
                                newDate.set(SarDateYear, SarDateMonth, SarDateDay);
                                String dbDateFormat = "yyyy-MM-dd'T'HH:mm:ss";
                                txtSaleReturnDate.setText(
                                        GeneralMethods.getDateInSpecifiedFormat(newDate.getTime(), dbDateFormat)
                                );

                                // The model is updated here directly, because the date field has
                                // no watcher of its own and its text is only ever set by the
                                // picker.
                                mSaleReturn.setSarDate(GeneralMethods.getDateInSpecifiedFormat(newDate.getTime(), dbDateFormat));
                            }

                        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                saleReturnDatePicker.show();
            }
        });

        // Works like the return date picker with two differences: an empty invoice date opens at
        // the start of the current day, and a text that does not parse (a null date) leaves the
        // calendar at the current moment instead of being applied.
        txtSaleReturnInvoiceDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sarDateStr = txtSaleReturnInvoiceDate.getText().toString();
                Date sarDate;
                if ((sarDateStr == null) || sarDateStr.isEmpty()) {
                    sarDate = GeneralMethods.getDayStart(new Date());
                }
                else {
                    String dbDateFormat = "yyyy-MM-dd'T'HH:mm:ss";
                    sarDate = GeneralMethods.getDateFromSpecifiedFormatString(sarDateStr, dbDateFormat);
                }
                Calendar newCalendar = Calendar.getInstance(TimeZone.getDefault());
                if(sarDate != null) {
                    newCalendar.setTime(sarDate);
                }
                DatePickerDialog saleReturnDatePicker = new DatePickerDialog(SaleReturnActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int SarDateYear, int SarDateMonth, int SarDateDay) {
                                Calendar newDate = Calendar.getInstance();
                                newDate.set(SarDateYear, SarDateMonth, SarDateDay);
                                String dbDateFormat = "yyyy-MM-dd'T'HH:mm:ss";
                                txtSaleReturnInvoiceDate.setText(
                                        GeneralMethods.getDateInSpecifiedFormat(newDate.getTime(), dbDateFormat)
                                );

                                // Stores the picked invoice date on the model here. The invoice
                                // date watcher below copies text only while the field has focus,
                                // and picker input does not give it focus.
                                mSaleReturn.setSarInvoiceDate(GeneralMethods.getDateInSpecifiedFormat(newDate.getTime(), dbDateFormat));
                            }

                        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                saleReturnDatePicker.show();
            }
        });

        // Save passes isClose true, so the screen finishes after printing or closing the popup.
        // Save and New below passes false so the form is reset for another return.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSaleReturn(true);
            }
        });

        btnSaveAndNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSaleReturn(false);
            }
        });

        btnAddMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectProductDialog();
            }
        });

        btnSelectCustomer = (ImageView) findViewById(R.id.btnSelectCustomer);
        // The button is disabled at once so a second tap cannot open another party dialog. It is
        // re-enabled by the party dialog's dismiss listener, or at the end of the clear branch
        // below.
        btnSelectCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // disable button
                btnSelectCustomer.setEnabled(false);
                // select a party
                if (btnSelectCustomer.getTag().equals(false)) {
                    showSelectPartyDialog();
                } else {
                    // clear the selected party
                    mSaleReturn.setCustomer(null);
                    mSaleReturn.setSarCustomerUid("");
                    mSaleReturn.setSarCustomerName("");

                    // Update view
                    lblPartyBalance.setText("Party Balance : " + "0.0");
                    // check for the delete selected customer
                    if ((mSaleReturn != null) &&
                            (mSaleReturn.getSarCustomerUid() != null)
                            && (!mSaleReturn.getSarCustomerUid().isEmpty())) {
                        btnSelectCustomer.setTag(true);
                        btnSelectCustomer.setImageResource(R.drawable.icon_delete_user);
                    }
                    // Otherwise reset to default
                    else {
                        btnSelectCustomer.setTag(false);
                        btnSelectCustomer.setImageResource(R.drawable.icon_user_button);
                    }
                    if((mSaleReturn != null) &&
                            (mSaleReturn.getSarCustomerUid() != null) &&
                            (!mSaleReturn.getSarCustomerUid().isEmpty())){
                        txtCustomerName.setText(mSaleReturn.getSarCustomerName());
                    }
                    else {
                        txtCustomerName.setText(mSaleReturn.getSarCustomerName());
                    }
                    // Enable button
                    btnSelectCustomer.setEnabled(true);
                    // Clearing the party also drops its price list and registration number.
                    // recalculateCart therefore re-prices each line from the product rate and
                    // re-checks KF cess as for an unregistered customer.
                    recalculateCart();
                }
            }
        });

        // Each watcher below acts only while its field has focus, so text set from code does not
        // feed back into mSaleReturn. The invoice number is stored as typed, with no
        // recalculation.
        txtSaleReturnInvoiceNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (txtSaleReturnInvoiceNumber.hasFocus()) {
                    mSaleReturn.setSarInvoiceNumber(s.toString());
                }
            }
        });

        txtSaleReturnInvoiceDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typed invoice date text is stored as is. Picker input is stored by the picker's
                // own listener above instead.
                if (txtSaleReturnInvoiceDate.hasFocus()) {
                    mSaleReturn.setSarInvoiceDate(s.toString());
                }
            }
        });

        // Parses the typed discount, stores it and recomputes the footer, then writes round off
        // and paid amount back into their fields. Those setText calls do not re-enter their own
        // watchers because focus stays on this field. Example: line amounts of 500 with a bill
        // discount of 20 and no other charges give 480 before round off.
        txtSaleReturnBillDiscount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Calculate
                if (txtSaleReturnBillDiscount.hasFocus()) {
                    String billDiscountStr = txtSaleReturnBillDiscount.getText().toString();
                    Double billDiscount = GeneralMethods.getDoubleFromString(billDiscountStr);

                    mSaleReturn.setSarBillDiscount(billDiscount);
                    // Refresh summary footer
                    setFooterCartTotal();

                    txtSaleReturnRoundOff.setText(GeneralMethods.formatNumber(mContext,
                            mSaleReturn.getSarRoundOff()));
                    txtSaleReturnPaidAmount.setText(GeneralMethods.formatNumber(mContext,
                            mSaleReturn.getSarPaidAmount()));
                }
            }
        });

        // Other expense is added to the total, so with lines of 500 and other expense 15 the total
        // before round off is 515. It is refreshed the same way as the bill discount.
        txtSaleReturnOtherExpense.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Calculate
                if (txtSaleReturnOtherExpense.hasFocus()) {
                    String otherExpenseStr = txtSaleReturnOtherExpense.getText().toString();
                    Double otherExpense = GeneralMethods.getDoubleFromString(otherExpenseStr);

                    mSaleReturn.setSarOtherExpense(otherExpense);
                    // Refresh summary footer
                    setFooterCartTotal();

                    txtSaleReturnRoundOff.setText(GeneralMethods.formatNumber(mContext,
                            mSaleReturn.getSarRoundOff()));
                    txtSaleReturnPaidAmount.setText(GeneralMethods.formatNumber(mContext,
                            mSaleReturn.getSarPaidAmount()));
                }
            }
        });

        // Freight is added to the total like other expense. With lines of 500, bill discount 20
        // and freight 30, the total before round off is 510.
        txtSaleReturnFreightCharge.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Calculate
                if (txtSaleReturnFreightCharge.hasFocus()) {
                    String freightChargeStr = txtSaleReturnFreightCharge.getText().toString();
                    Double freightCharge = GeneralMethods.getDoubleFromString(freightChargeStr);

                    mSaleReturn.setSarFreightCharge(freightCharge);
                    // Refresh summary footer
                    setFooterCartTotal();

                    txtSaleReturnRoundOff.setText(GeneralMethods.formatNumber(mContext,
                            mSaleReturn.getSarRoundOff()));
                    txtSaleReturnPaidAmount.setText(GeneralMethods.formatNumber(mContext,
                            mSaleReturn.getSarPaidAmount()));
                }
            }
        });

        // A typed round off is stored and then passed into setFooterCartTotal. That method adds it
        // to the total only when automatic round off is off; when it is on, the method replaces it
        // with its own computed difference. This field is not rewritten here, so it keeps the
        // typed text.
        txtSaleReturnRoundOff.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Calculate
                if (txtSaleReturnRoundOff.hasFocus()) {
                    String roundOffStr = txtSaleReturnRoundOff.getText().toString();
                    Double roundOff = GeneralMethods.getDoubleFromString(roundOffStr);

                    mSaleReturn.setSarRoundOff(roundOff);
                    // Refresh summary footer
                    setFooterCartTotal();
                    txtSaleReturnPaidAmount.setText(GeneralMethods.formatNumber(mContext,
                            mSaleReturn.getSarPaidAmount()));
                }
            }
        });

        // The typed paid amount is kept only for a return that already has a uid. For an unsaved
        // return, setFooterCartTotal resets paid amount to the total in cash mode or to zero in
        // credit mode, and this field is not rewritten here.
        txtSaleReturnPaidAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Calculate
                if (txtSaleReturnPaidAmount.hasFocus()) {
                    String paidAmountStr = txtSaleReturnPaidAmount.getText().toString();
                    Double paidAmount = GeneralMethods.getDoubleFromString(paidAmountStr);

                    mSaleReturn.setSarPaidAmount(paidAmount);
                    // Refresh summary footer
                    setFooterCartTotal();
                    txtSaleReturnRoundOff.setText(GeneralMethods.formatNumber(mContext,
                            mSaleReturn.getSarRoundOff()));
                }
            }
        });

        // Switching mode recomputes the footer, which for an unsaved return derives the paid
        // amount. With a total of 480, cash gives paid 480 and balance 0, while credit gives paid
        // 0 and balance 480. Calls to check from initializeDataForEdit also reach this listener
        // when the selection changes.
        rbgSaleReturnPaymentMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rbtnSaleReturnPaymentModeCash) {
                    // Cash
                    mSaleReturn.setSarMOP(PaymentType.CASH);
                    setFooterCartTotal();
                    txtSaleReturnRoundOff.setText(GeneralMethods.formatNumber(mContext,
                            mSaleReturn.getSarRoundOff()));
                    txtSaleReturnPaidAmount.setText(GeneralMethods.formatNumber(mContext,
                            mSaleReturn.getSarPaidAmount()));
                }
                else if (checkedId == R.id.rbtnSaleReturnPaymentModeCredit) {
                    // Credit
                    mSaleReturn.setSarMOP(PaymentType.CREDIT);
                    setFooterCartTotal();
                    txtSaleReturnRoundOff.setText(GeneralMethods.formatNumber(mContext,
                            mSaleReturn.getSarRoundOff()));
                    txtSaleReturnPaidAmount.setText(GeneralMethods.formatNumber(mContext,
                            mSaleReturn.getSarPaidAmount()));
                }
            }
        });

        txtSaleReturnNotes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Notes are stored only while typed. setFooterCartTotal writes a non-empty
                // narration back into this field, and the focus guard keeps that write from
                // echoing back.
                if (txtSaleReturnNotes.hasFocus()) {
                    String narration = txtSaleReturnNotes.getText().toString();
                    mSaleReturn.setSarNarration(narration);
                }
            }
        });

        // Opens the camera scanner. Its dismiss listener rebuilds the item list and footer from
        // the map.
        btnScanBarcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCameraScanProductDialog();
            }
        });
    }

    /**
     * Pushes mSaleReturn and the line map into every view. It is called at the end of onCreate,
     * after state restore, and after a save that keeps the screen open. Footer totals are computed
     * before the charge fields are filled, so those fields show the values setFooterCartTotal has
     * rounded.
     */
    public void initializeDataForEdit(){
        // set sale return no
        txtSaleReturnNo.setText(
                (mSaleReturn.getSarNoPrefix() == null ? "" : mSaleReturn.getSarNoPrefix()) +
                        (mSaleReturn.getSarNumber() == null ? "" : mSaleReturn.getSarNumber())
        );

        // Set sale return date
        if(mSaleReturn != null){
            // Converting between the same pattern normalises the stored text for display. An empty
            // date falls back to the current time in the field only; mSaleReturn keeps its empty
            // value until saved.
            if(mSaleReturn.getSarDate() != null && !mSaleReturn.getSarDate().trim().isEmpty()){
                txtSaleReturnDate.setText(
                        GeneralMethods.convertDateFormat(
                                mSaleReturn.getSarDate(),
                                "yyyy-MM-dd'T'HH:mm:ss",
                                "yyyy-MM-dd'T'HH:mm:ss"
                        )
                );
            }
            else {
                // set system date and time as default sales return date
                txtSaleReturnDate.setText(GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd'T'HH:mm:ss"));
            }
        }
        txtCustomerName.setText(mSaleReturn.getSarCustomerName());
        // Update select Customer
        if ((mSaleReturn != null) && (mSaleReturn.getSarCustomerUid() != null)
                && (!mSaleReturn.getSarCustomerUid().isEmpty())) {
            // Tag and icon follow the current customer uid. true shows the delete-user icon so the
            // next tap clears the party, and false shows the select icon.
            btnSelectCustomer.setTag(true);
            btnSelectCustomer.setImageResource(R.drawable.icon_delete_user);
        } else {
            btnSelectCustomer.setTag(false);
            btnSelectCustomer.setImageResource(R.drawable.icon_user_button);        }

        // set invoice number
        if(mSaleReturn != null){
            txtSaleReturnInvoiceNumber.setText(mSaleReturn.getSarInvoiceNumber() == null ? "" : mSaleReturn.getSarInvoiceNumber());
        }
        // set invoice date
        txtSaleReturnInvoiceDate.setText(
                GeneralMethods.convertDateFormat(
                        mSaleReturn.getSarInvoiceDate(),
                        "yyyy-MM-dd'T'HH:mm:ss",
                        "yyyy-MM-dd'T'HH:mm:ss"
                )
        );

        // set sales return type
        if(mSaleReturn.getSarReturnType() == null){
            // A missing return type defaults to a normal sale return. An unrecognised value leaves
            // the radio group as it was.
            rbgSaleReturnType.check(R.id.rbtnSaleReturnSaleReturn);
        }
        else if(mSaleReturn.getSarReturnType().equals("SALE_RETURN")){
            rbgSaleReturnType.check(R.id.rbtnSaleReturnSaleReturn);
        }
        else if(mSaleReturn.getSarReturnType().equals("DAMAGE_RETURN")){
            rbgSaleReturnType.check(R.id.rbtnSaleReturnDamageReturn);
        }

        // set method of payment
        if(mSaleReturn.getSarMOP() == null){
            // A missing payment mode selects cash, matching the cash default set for new returns.
            // Because check can fire the mode listener, this may recompute the footer before the
            // explicit call below.
            rbgSaleReturnPaymentMode.check(R.id.rbtnSaleReturnPaymentModeCash);
        }
        else if(mSaleReturn.getSarMOP().equals(PaymentType.CASH)){
            rbgSaleReturnPaymentMode.check(R.id.rbtnSaleReturnPaymentModeCash);
        }
        else if(mSaleReturn.getSarMOP().equals(PaymentType.CREDIT)){
            rbgSaleReturnPaymentMode.check(R.id.rbtnSaleReturnPaymentModeCredit);
        }

        // set item list
        if(mSaleReturnLineItemHashMap !=null){
            // Rebuilds the adapter list from the map so lines loaded from the intent or restored
            // from a bundle appear.
            mSaleReturnLineItems.clear();
            mSaleReturnLineItems.addAll(mSaleReturnLineItemHashMap.values());
            mSaleReturnItemListAdapter.notifyDataSetChanged();
        }
        // Set summary
        setFooterCartTotal();

        // set bill discount
        txtSaleReturnBillDiscount.setText(
                GeneralMethods.formatNumber(mContext, mSaleReturn.getSarBillDiscount())
        );
        // Filled after setFooterCartTotal so the field shows the money-rounded other expense that
        // the footer just stored.
        txtSaleReturnOtherExpense.setText(
                GeneralMethods.formatNumber(mContext, mSaleReturn.getSarOtherExpense())
        );

        // set Freight charge
        txtSaleReturnFreightCharge.setText(
                GeneralMethods.formatNumber(mContext, mSaleReturn.getSarFreightCharge())
        );

        // set Round off
        txtSaleReturnRoundOff.setText(
                GeneralMethods.formatNumber(mContext, mSaleReturn.getSarRoundOff())
        );

        // Set Paid amount
        txtSaleReturnPaidAmount.setText(
                GeneralMethods.formatNumber(mContext, mSaleReturn.getSarPaidAmount())
        );

        // Set Notes
        txtSaleReturnNotes.setText(
                (mSaleReturn.getSarNarration() != null ? mSaleReturn.getSarNarration().toString() : "")
        );
    }

    /**
     * Starts a blank return: a new object with creator, cash mode, current date and a fresh
     * voucher number, plus an empty map and list. With isClose true the activity finishes;
     * otherwise initializeDataForEdit redraws the empty form.
     */
    public void clearSaveSaleReturn(Boolean isClose){
        // Init sales return
        mSaleReturn = new SaleReturn();
        mSaleReturn.setSarCreatedBy(mUser.getUid());
        mSaleReturn.setSarMOP(PaymentType.CASH);
        // Initialize the configuration
        String dbDateFormat = "yyyy-MM-dd'T'HH:mm:ss";
        mSaleReturn.setSarDate(GeneralMethods.getDateInSpecifiedFormat(new Date(), dbDateFormat));
        mSaleReturn.setSarNoPrefix(GeneralMethods.getVoucherPrefix(mContext, "SALE RETURN",
                mSaleReturn.getSarDate()));
        mSaleReturn.setSarNumber(GeneralMethods.getVoucherNumber(mContext, "SALE RETURN",
                mSaleReturn.getSarDate(), mUser.getCompanyUid()));

        // Other initialization for new entry
        mSaleReturnLineItemHashMap.clear();
        mSaleReturnLineItems.clear();
        mSaleReturnItemListAdapter.notifyDataSetChanged();

        // Reset the party details
        txtCustomerName.setText("");
        // Update select Customer
        if ((mSaleReturn != null) && (mSaleReturn.getSarCustomerUid() != null)
                && (!mSaleReturn.getSarCustomerUid().isEmpty())) {
            btnSelectCustomer.setTag(true);
            btnSelectCustomer.setImageResource(R.drawable.icon_delete_user);
        } else {
            btnSelectCustomer.setTag(false);
            btnSelectCustomer.setImageResource(R.drawable.icon_user_button);
        }
        if((mSaleReturn != null) &&
                (mSaleReturn.getSarCustomerUid() != null) &&
                (!mSaleReturn.getSarCustomerUid().isEmpty())){
            txtCustomerName.setText(mSaleReturn.getSarCustomerName());
        }
        else {
            txtCustomerName.setText(mSaleReturn.getSarCustomerName());
        }

        // Finishing skips the redraw, since the screen is going away.
        if(isClose){
            finish();
        }
        else {
            initializeDataForEdit();
        }
    }

    /**
     * Does nothing unless validation passes. onPreExecute, on the UI thread, stamps ids and
     * recomputes totals. doInBackground writes the return inside an ORM transaction. onPostExecute
     * prints, shares or clears. isClose reaches every path that ends in clearSaveSaleReturn,
     * including the PDF adapter through its parameters map.
     */
    public void saveSaleReturn(final Boolean isClose) {
        if (validateSaleReturn()) {
            mSaleReturnTask = new AsyncTask<SaleReturn, String, Boolean>() {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    dlgProgress = new ProgressDialog(SaleReturnActivity.this);
                    dlgProgress.setMessage("Saving sale return...");
                    dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    dlgProgress.setIndeterminate(true);
                    dlgProgress.show();
                    // Only a return with a null uid gets a new random uid, creation stamps,
                    // company, device and possibly store ids. Its voucher prefix and number are
                    // also generated again at this point for its current date, so the saved number
                    // can differ from the one shown when the form opened.
                    if (mSaleReturn.getSarUid() == null) {
                        mSaleReturn.setSarUid(UUID.randomUUID().toString());
                        mSaleReturn.setSarCreatedBy(mUser.getUid());
                        mSaleReturn.setSarCreatedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
                        mSaleReturn.setSarCompanyUid(mUser.getCompanyUid());
                        mSaleReturn.setSarNoPrefix(GeneralMethods.getVoucherPrefix(mContext, "SALE RETURN",
                                mSaleReturn.getSarDate()));
                        mSaleReturn.setSarNumber(GeneralMethods.getVoucherNumber(mContext, "SALE RETURN",
                                mSaleReturn.getSarDate(), mUser.getCompanyUid()));

                        // The store uid is set only when a device record was found in onCreate.
                        if (mDeviceInfo != null) {
                            mSaleReturn.setSarStoreUid(mDeviceInfo.getStoreUid());
                        }
                        mSaleReturn.setSarDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                    }

                    // Works on a copy of the map's values, so the list later set on mSaleReturn
                    // does not change when the map does.
                    List<SaleReturnLineItem> lineItemList =
                            new ArrayList<SaleReturnLineItem>(mSaleReturnLineItemHashMap.values());

                    Double grossAmount = 0.0, discount = 0.0, netAmount= 0.0, taxableAmount = 0.0,
                            exempted = 0.0, taxAmount = 0.0, kfCessAmount = 0.0, cessAmount = 0.0,
                            addCessAmount = 0.0, amount = 0.0;
                    // Each line loses any earlier row id and is pointed at this return's uid
                    // before the sums are taken. A missing amount on a line counts as zero.
                    for (SaleReturnLineItem item : lineItemList) {
                        // Updating Return UID
                        item.setId(null);
                        item.setSrlReturnUid(mSaleReturn.getSarUid());
                        grossAmount += (item.getSrlGrossAmount() == null ? 0 : item.getSrlGrossAmount());
                        discount += (item.getSrlDiscount() == null ? 0 : item.getSrlDiscount());
                        netAmount += (item.getSrlNetAmount() == null ? 0 : item.getSrlNetAmount());
                        taxableAmount += (item.getSrlTaxableAmount() == null ? 0 : item.getSrlTaxableAmount());
                        exempted += (item.getSrlExempted() == null ? 0 : item.getSrlExempted());
                        taxAmount += (item.getSrlTaxAmount() == null ? 0 : item.getSrlTaxAmount());
                        kfCessAmount += (item.getSrlKFCessAmount() == null ? 0 : item.getSrlKFCessAmount());
                        cessAmount += (item.getSrlCessAmount() == null ? 0 : item.getSrlCessAmount());
                        addCessAmount += (item.getSrlAddCessAmount() == null ? 0 : item.getSrlAddCessAmount());
                        amount += (item.getSrlAmount() == null ? 0 : item.getSrlAmount());
                    }

                    // Header charges default to zero when unset, so the arithmetic below never
                    // unboxes a null.
                    Double billDiscount = (mSaleReturn.getSarBillDiscount() == null ? 0.0 : mSaleReturn.getSarBillDiscount());
                    Double otherExpense = (mSaleReturn.getSarOtherExpense() == null ? 0.0 : mSaleReturn.getSarOtherExpense());
                    Double freightCharge = (mSaleReturn.getSarFreightCharge() == null ? 0.0 : mSaleReturn.getSarFreightCharge());
                    Double roundOffAmount = (mSaleReturn.getSarRoundOff() == null ? 0.0 : mSaleReturn.getSarRoundOff());

                    // Update totals on the sale return
                    mSaleReturn.setSarGrossAmount(GeneralMethods.roundToMoneyFormat(mContext, grossAmount));
                    mSaleReturn.setSarDiscount(GeneralMethods.roundToMoneyFormat(mContext, discount));
                    mSaleReturn.setSarNetAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
                    mSaleReturn.setSarTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, taxableAmount));
                    mSaleReturn.setSarExempted(GeneralMethods.roundToMoneyFormat(mContext, exempted));
                    mSaleReturn.setSarTaxAmount(GeneralMethods.roundToMoneyFormat(mContext, taxAmount));
                    mSaleReturn.setSarKFCessAmount(GeneralMethods.roundToMoneyFormat(mContext, kfCessAmount));
                    mSaleReturn.setSarCessAmount(GeneralMethods.roundToMoneyFormat(mContext, cessAmount));
                    mSaleReturn.setSarAddCessAmount(GeneralMethods.roundToMoneyFormat(mContext, addCessAmount));
                    mSaleReturn.setSarAmount(GeneralMethods.roundToMoneyFormat(mContext, amount));

                    mSaleReturn.setSarBillDiscount(GeneralMethods.roundToMoneyFormat(mContext, billDiscount));
                    mSaleReturn.setSarOtherExpense(GeneralMethods.roundToMoneyFormat(mContext, otherExpense));
                    mSaleReturn.setSarFreightCharge(GeneralMethods.roundToMoneyFormat(mContext, freightCharge));

                    // Update Sales Line Item List
                    mSaleReturn.setItems(lineItemList);
                    // The return type is read from the radio group only at save time; no change
                    // listener tracks it. Anything other than the damage button is saved as
                    // SALE_RETURN.
                    if(rbgSaleReturnType.getCheckedRadioButtonId() == R.id.rbtnSaleReturnDamageReturn){
                        mSaleReturn.setSarReturnType("DAMAGE_RETURN");
                    }
                    else {
                        mSaleReturn.setSarReturnType("SALE_RETURN");
                    }

                    // Updating Total Amount
                    Double totalAmount = (amount - billDiscount + otherExpense + freightCharge);
                    // The total is line amount minus bill discount plus other expense and freight.
                    // With automatic round off it is rounded to the nearest whole unit and the
                    // difference becomes round off: 480.40 gives 480 and -0.40, and 480.50 gives
                    // 481 and 0.50. Otherwise the stored manual round off is added: 480.40 with
                    // 0.60 gives 481.00.
                    Double roundOff = 0D, actualTotalAmount = 0D;
                    //If automatic round off
                    if(isAutomaticRoundOff)
                    {
                        actualTotalAmount=(double) Math.round(totalAmount);
                        roundOff = actualTotalAmount- totalAmount;
                    }
                    else
                    {
                        actualTotalAmount = (totalAmount + roundOffAmount);
                        roundOff = roundOffAmount;
                    }

                    mSaleReturn.setSarRoundOff(GeneralMethods.roundToMoneyFormat(mContext, roundOff));
                    mSaleReturn.setSarTotalAmount(GeneralMethods.roundToMoneyFormat(mContext, actualTotalAmount));

                    // Modified stamps are refreshed on each save, new or edited.
                    mSaleReturn.setSarModifiedBy(mUser.getUid());
                    mSaleReturn.setSarModifiedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));

                }

                @Override
                protected Boolean doInBackground(SaleReturn... saleReturnArray) {
                    // The record arrives through execute(mSaleReturn), so it is the same object
                    // the UI thread just prepared in onPreExecute.
                    SaleReturn saleReturnToSave = null;
                    if((saleReturnArray != null) && (saleReturnArray.length != 0)){
                        saleReturnToSave = saleReturnArray[0];
                    }
                    final SaleReturn tempSaleReturnToSave = saleReturnToSave;

                    Boolean isTransctionSuccess = OrmTransactionHelper.doInTransaction(new OrmTransactionHelper.Callback() {
                        @Override
                        public void manipulateInTransaction() throws Exception {
                            // A null or non-positive id is turned into an exception, so a silent
                            // save failure fails the callback the same way a thrown save error
                            // does.
                            try{
                                // Saving Sales Return
                                Long saleReturnId = saleReturnService.save(tempSaleReturnToSave);
                                if((saleReturnId != null) && (saleReturnId > 0)){
                                    tempSaleReturnToSave.setId(saleReturnId);
                                    // The new row id is also copied onto the activity's field, so
                                    // printing and sharing after success use the saved id.
                                    mSaleReturn.setId(saleReturnId);
                                }
                                else {
                                    throw new Exception("Save operation failed");
                                }
                            }
                            catch (Exception e){
                                // publishProgress shows the failure toast on the UI thread before
                                // the exception is rethrown. onProgressUpdate ignores the message
                                // text and shows a fixed string.
                                publishProgress(e.getMessage());
                                throw e;
                            }
                        }
                    });

                    return isTransctionSuccess;
                }

                @Override
                protected void onProgressUpdate(String... messages) {
                    super.onProgressUpdate(messages);
                    // Show message
                    Toast.makeText(
                            getApplicationContext(),
                            getResources().getString(R.string.SaleReturnSaveFailed),
                            Toast.LENGTH_SHORT
                    ).show();
                }

                @Override
                protected void onPostExecute(Boolean isSuccess) {
                    super.onPostExecute(isSuccess);
                    if (isSuccess) {
                        final Boolean isPrintConfirmEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_CONFIRMATION");
                        final String printModel = SettingService.getDevicePrinterType();
                        String printPaperSize = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
                        // Show message
                        Toast.makeText(
                                getApplicationContext(),
                                getResources().getString(R.string.SaleReturnSavedSuccessfully),
                                Toast.LENGTH_SHORT
                        ).show();
                        // With confirmation on, a popup offers print, share or close. Print and
                        // close dismiss the popup and end by clearing or finishing the screen.
                        // Share leaves the popup open, so the user still has to choose print or
                        // close afterwards.
                        if (isPrintConfirmEnabled){
                            dlgConfirmPopup =new Dialog(SaleReturnActivity.this);
                            dlgConfirmPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dlgConfirmPopup.setContentView(R.layout.layout_submit_confirm);
                            // Popup width is 90 percent of the screen, capped at 600 pixels on the
                            // table-top POS theme. A 1000-pixel-wide screen gives 900, which that
                            // theme cuts to 600.
                            int maxWidth =(int)(getResources().getDisplayMetrics().widthPixels*0.90);
                            if(SettingService.getPOSTheme_Type() == POSType.POS_TABLE_TOP && maxWidth > 600) {
                                maxWidth = 600;
                            }
                            dlgConfirmPopup.getWindow().setLayout(maxWidth,
                                    WindowManager.LayoutParams.WRAP_CONTENT);

                            Button btnPrint=dlgConfirmPopup.findViewById(R.id.btnSubmitConfirmPrint);
                            Button btnShare=dlgConfirmPopup.findViewById(R.id.btnSubmitConfirmShare);
                            Button btnClose=dlgConfirmPopup.findViewById(R.id.btnSubmitConfirmClose);
                            btnPrint.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dlgConfirmPopup.dismiss();
                                    // For Regular Printer
                                    if (printModel.equals("REGULAR")) {
                                        // Regular printers go through the Android print framework
                                        // with a PDF built from the saved return. Other printer
                                        // types print through PrintUtil and clear the form right
                                        // after that call returns.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                            // Calling the PrintManager framework
                                            PrintManager printManager = (PrintManager) SaleReturnActivity.this.getSystemService(Context.PRINT_SERVICE);

                                            String pdfPath = "";
                                            try {
                                                RegularPrintUtil regularPdfPrintView = new RegularPrintUtil(mContext);
                                                pdfPath = regularPdfPrintView.generateSaleReturnPrint(mSaleReturn, null);
                                                // Passing the parameters to the PdfDocumentAdapter
                                                HashMap<String, String> parameters = new HashMap<String, String>();
                                                // The close choice travels as text in the parameters
                                                // map so the PDF adapter can hand it back to
                                                // onFinish. onFinish then clears or closes the
                                                // screen the same way the other paths do.
                                                parameters.put("isClose", String.valueOf(isClose));
                                                PdfDocumentAdapter pdfDocumentAdapter = new PdfDocumentAdapter(SaleReturnActivity.this, pdfPath, SaleReturnActivity.this, parameters);
                                                // The media size comes from the PRINT_PAPER_SIZE
                                                // company setting read above; only the exact string
                                                // A4 selects ISO A4.
                                                printManager.print("Document", pdfDocumentAdapter, new PrintAttributes.Builder().setMediaSize(
                                                        printPaperSize.equals("A4") ? PrintAttributes.MediaSize.ISO_A4 : PrintAttributes.MediaSize.ISO_A5
                                                ).build());
                                            } catch (Exception e) {
                                                // When building the PDF or starting the print job
                                                // throws, a failure toast is shown and the form is
                                                // still cleared or closed, as on the success paths.
                                                e.printStackTrace();
                                                // Printing failed
                                                Toast.makeText(
                                                        getApplicationContext(),
                                                        getResources().getString(R.string.PrintFailed),
                                                        Toast.LENGTH_SHORT
                                                ).show();
                                                // Clear
                                                clearSaveSaleReturn(isClose);
                                            }

                                        }
                                        // The print framework needs KitKat or above
                                        else {
                                            // Clear
                                            clearSaveSaleReturn(isClose);
                                        }
                                    }
                                    else {
                                        PrintUtil.getInstance().printSaleReturn(mSaleReturn);
                                        clearSaveSaleReturn(isClose);
                                    }
                                }
                            });

                            btnShare.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try{
                                        RegularPrintUtil regularPdfPrintView = new RegularPrintUtil(mContext);
                                        // Sharing always builds an A4 PDF, while printing passes
                                        // null for the size.
                                        String pdfPath = regularPdfPrintView.generateSaleReturnPrint(mSaleReturn, "A4");

                                        File shareFile = new File(pdfPath);

                                        Uri uri;
                                        // From Android N, a plain file URI cannot be sent to
                                        // another app, so a FileProvider URI under the package's
                                        // .provider authority is used there. Older versions share
                                        // the file URI directly.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            uri = FileProvider.getUriForFile(SaleReturnActivity.this,
                                                    getPackageName() + ".provider",
                                                    shareFile);
                                        } else {
                                            uri = Uri.fromFile(shareFile);
                                        }

                                        Intent share = new Intent();
                                        share.setAction(Intent.ACTION_SEND);
                                        share.setType("application/pdf");
                                        share.putExtra(Intent.EXTRA_STREAM, uri);
                                        startActivity(Intent.createChooser(share, "Share "));
                                    }
                                    catch (Exception e){
                                        e.printStackTrace();
                                        // Printing failed
                                        Toast.makeText(
                                                getApplicationContext(),
                                                getResources().getString(R.string.PrintFailed),
                                                Toast.LENGTH_SHORT
                                        ).show();
                                    }
                                }
                            });

                            btnClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dlgConfirmPopup.dismiss();
                                    // Clear
                                    clearSaveSaleReturn(isClose);
                                }
                            });
                            // The popup cannot be dismissed by back or by an outside tap, so
                            // leaving it requires print or close, each of which clears or closes
                            // the form.
                            dlgConfirmPopup.setCanceledOnTouchOutside(false);
                            dlgConfirmPopup.setCancelable(false);
                            dlgConfirmPopup.show();
                        }
                        else {
                            // For Regular Printer
                            if (printModel.equals("REGULAR")) {
                                // Without confirmation the same print flow runs at once: the print
                                // framework for regular printers on KitKat and above, a plain
                                // clear below KitKat, and PrintUtil for other printers.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    // Calling the PrintManager framework
                                    PrintManager printManager = (PrintManager) SaleReturnActivity.this.getSystemService(Context.PRINT_SERVICE);

                                    String pdfPath = "";
                                    try {
                                        RegularPrintUtil regularPdfPrintView = new RegularPrintUtil(mContext);
                                        pdfPath = regularPdfPrintView.generateSaleReturnPrint(mSaleReturn, null);
                                        // Passing the parameters to the PdfDocumentAdapter
                                        HashMap<String, String> parameters = new HashMap<String, String>();
                                        parameters.put("isClose", String.valueOf(isClose));
                                        PdfDocumentAdapter pdfDocumentAdapter = new PdfDocumentAdapter(SaleReturnActivity.this, pdfPath, SaleReturnActivity.this, parameters);
                                        printManager.print("Document", pdfDocumentAdapter, new PrintAttributes.Builder().setMediaSize(
                                                printPaperSize.equals("A4") ? PrintAttributes.MediaSize.ISO_A4 : PrintAttributes.MediaSize.ISO_A5
                                        ).build());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // Printing failed
                                        Toast.makeText(
                                                getApplicationContext(),
                                                getResources().getString(R.string.PrintFailed),
                                                Toast.LENGTH_SHORT
                                        ).show();
                                        // Clear
                                        clearSaveSaleReturn(isClose);
                                    }

                                }
                                // The print framework needs KitKat or above
                                else {
                                    // Clear
                                    clearSaveSaleReturn(isClose);
                                }
                            }
                            else {
                                PrintUtil.getInstance().printSaleReturn(mSaleReturn);
                                clearSaveSaleReturn(isClose);
                            }
                        }
                    }
                    else {
                        // On failure the form keeps its data and the screen stays open. The uid
                        // assigned in onPreExecute stays on mSaleReturn, so a retry skips the
                        // new-return stamping.
                        Toast.makeText(
                                getApplicationContext(),
                                getResources().getString(R.string.SaleReturnSaveFailed),
                                Toast.LENGTH_SHORT
                        ).show();
                    }
                    // Dismissed after every branch, success or failure, including those that have
                    // already called finish.
                    dlgProgress.dismiss();
                }
            };
            mSaleReturnTask.execute(mSaleReturn);
        }
    }

    /**
     * The map is saved next to the return because the restore path rebuilds the adapter list from
     * the map.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(SaleReturnActivity.SALE_RETURN, mSaleReturn);
        outState.putSerializable(SaleReturnActivity.SALE_RETURN_LINE_ITEM, mSaleReturnLineItemHashMap);
    }

    /**
     * Runs after onCreate has already loaded the intent data. It replaces both objects with the
     * saved ones and redraws. The adapter keeps its original list instance, which
     * initializeDataForEdit refills from the restored map.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mSaleReturn = (SaleReturn) savedInstanceState.getSerializable(SaleReturnActivity.SALE_RETURN);
        mSaleReturnLineItemHashMap = (HashMap<String, SaleReturnLineItem>)
                savedInstanceState.getSerializable(SaleReturnActivity.SALE_RETURN_LINE_ITEM);
        initializeDataForEdit();
    }

    /**
     * Number and date problems are marked on their fields, and both are checked before returning.
     * A missing party returns false at once with a toast, skipping the item check. An empty item
     * map also returns false with a toast.
     */
    public boolean validateSaleReturn() {
        //reset errors
        boolean valid=true;
        //Checking sale return no
        if(txtSaleReturnNo.getText() == null || txtSaleReturnNo.getText().toString().trim().isEmpty()){
            txtSaleReturnNo.setError(getResources().getString(R.string.SelectValidNumber));
            valid=false;
        }

        //Checking sale return date
        if(txtSaleReturnDate.getText() == null || txtSaleReturnDate.getText().toString().trim().isEmpty()){
            txtSaleReturnDate.setError(getResources().getString(R.string.PleaseChooseValidDate));
            valid=false;
        }

        // Customer validation
        if((mSaleReturn.getSarCustomerUid() == null) || (mSaleReturn.getSarCustomerUid().isEmpty())){
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.PleaseSelectParty), Toast.LENGTH_SHORT).show();
            return false;
        }

        // Item list validation
        if((mSaleReturnLineItemHashMap == null) || (mSaleReturnLineItemHashMap.isEmpty())){
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.PleaseSelectItems), Toast.LENGTH_SHORT).show();
            return false;
        }

        return valid;
    }

    /**
     * Home behaves like the back button. Unrecognised items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_save:

                break;

            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Disconnects and stops the scale before the activity is destroyed, only when a scale
     * connection was created.
     */
    @Override
    protected void onDestroy() {
        if(bluetoothScale!=null) {
            bluetoothScale.disconnect();
            bluetoothScale.onStop();
        }
        super.onDestroy();
    }

    /**
     * Adapter callback for an edited line. A quantity of zero or less removes the line when its
     * uid is present, and anything else stores the passed object under its item uid. The list,
     * footer, round off and paid fields are then refreshed. Returns false only for a null line.
     */
    @Override
    public boolean updateSaleReturnLineItem(SaleReturnLineItem saleReturnLineItem) {
        if (saleReturnLineItem == null) {
            return false;
        } else {
            if (mSaleReturnLineItemHashMap == null) {
                mSaleReturnLineItemHashMap
                        = new HashMap<String, SaleReturnLineItem>();
            }
            // Handle Delete/Remove Line Item
            if (saleReturnLineItem.getSrlQty() <= 0) {
                if (mSaleReturnLineItemHashMap.containsKey(saleReturnLineItem.getSrlItemUid())) {
                    // Remove item
                    mSaleReturnLineItemHashMap.remove(saleReturnLineItem.getSrlItemUid());
                    // Handle controls
                    mSaleReturnLineItems.clear();
                    mSaleReturnLineItems.addAll(mSaleReturnLineItemHashMap.values());
                    mSaleReturnItemListAdapter.notifyDataSetChanged();
                    // Refresh summary footer
                    setFooterCartTotal();

                    txtSaleReturnRoundOff.setText(GeneralMethods.formatNumber(mContext,
                            mSaleReturn.getSarRoundOff()));
                    txtSaleReturnPaidAmount.setText(GeneralMethods.formatNumber(mContext,
                            mSaleReturn.getSarPaidAmount()));
                }

                return true;

            }
            // Add or Update Line Item
            else {
                mSaleReturnLineItemHashMap.put(saleReturnLineItem.getSrlItemUid(), saleReturnLineItem);
                // Handle controls
                mSaleReturnLineItems.clear();
                mSaleReturnLineItems.addAll(mSaleReturnLineItemHashMap.values());
                mSaleReturnItemListAdapter.notifyDataSetChanged();
                // Refresh summary footer
                setFooterCartTotal();

                txtSaleReturnRoundOff.setText(GeneralMethods.formatNumber(mContext,
                        mSaleReturn.getSarRoundOff()));
                txtSaleReturnPaidAmount.setText(GeneralMethods.formatNumber(mContext,
                        mSaleReturn.getSarPaidAmount()));

                return true;
            }
        }
    }

    /**
     * True once the return has a uid. The uid is assigned in onPreExecute, before the background
     * write, not when the record is stored.
     */
    @Override
    public Boolean isEdit() {
        // For new sales checking
        if (mSaleReturn.getSarUid() == null) {
            return false;
        }
        return true;
    }

    /**
     * Fragment callback carrying an already priced cart line. A quantity of zero or less removes
     * it. Otherwise the existing line for that uid is updated, or a new one is created with code,
     * name and product. Every amount is copied from the cart item as given, without recomputation.
     */
    @Override
    public boolean saveCartItem(CartItem item) {
        if(item == null){
            return false;
        }
        if(mSaleReturnLineItemHashMap== null){
            mSaleReturnLineItemHashMap= new HashMap<String, SaleReturnLineItem>();
        }
        // Remove item
        if(item.getItemQty() <= 0){
            if(mSaleReturnLineItemHashMap.containsKey(item.getItemUid())){
                mSaleReturnLineItemHashMap.remove(item.getItemUid());
                // Handle controls
                mSaleReturnLineItems.clear();
                mSaleReturnLineItems.addAll(mSaleReturnLineItemHashMap.values());
                mSaleReturnItemListAdapter.notifyDataSetChanged();
                setFooterCartTotal();

                txtSaleReturnRoundOff.setText(GeneralMethods.formatNumber(mContext,
                        mSaleReturn.getSarRoundOff()));
                txtSaleReturnPaidAmount.setText(GeneralMethods.formatNumber(mContext,
                        mSaleReturn.getSarPaidAmount()));
            }
            return true;
        }
        // Add/Update Item
        else {
            SaleReturnLineItem saleReturnLineItem;
            // An existing line keeps its identity fields and product. Only the quantities, rates
            // and amounts below are overwritten.
            if (mSaleReturnLineItemHashMap.containsKey(item.getItemUid())) {
                saleReturnLineItem = mSaleReturnLineItemHashMap.get(item.getItemUid());
            } else {
                saleReturnLineItem = new SaleReturnLineItem();
                //Preparing from cart item
                saleReturnLineItem.setSrlItemUid(item.getItemUid());
                saleReturnLineItem.setSrlItemCode(item.getItemCode());
                saleReturnLineItem.setSrlItemName(item.getItemName());
                saleReturnLineItem.setProduct(item.getProduct());
            }

            saleReturnLineItem.setSrlQty(item.getItemQty());
            saleReturnLineItem.setSrlFreeQty(item.getFreeQty());
            saleReturnLineItem.setSrlRate(item.getItemUnitPrice());
            saleReturnLineItem.setSrlGrossAmount(item.getGrossAmount());
            saleReturnLineItem.setSrlDiscountPer(item.getDiscountPerc());
            saleReturnLineItem.setSrlDiscount(item.getDiscount());
            saleReturnLineItem.setSrlNetAmount(item.getNetAmount());
            saleReturnLineItem.setSrlTaxableAmount(item.getTaxableAmount());
            saleReturnLineItem.setSrlExempted(item.getExempted());
            saleReturnLineItem.setSrlTaxIncl(item.getSalesInc());
            saleReturnLineItem.setSrlTaxPer(item.getOutPutTax());
            saleReturnLineItem.setSrlTaxAmount(item.getTaxAmount());

            saleReturnLineItem.setSrlKFCessPer(item.getKfCessPerc());
            saleReturnLineItem.setSrlKFCessAmount(item.getKfCess());
            saleReturnLineItem.setSrlCessPer(item.getCessPerc());
            saleReturnLineItem.setSrlCessAmount(item.getCess());
            saleReturnLineItem.setSrlAddCessRate(item.getAddCessRate());
            saleReturnLineItem.setSrlAddCessAmount(item.getAddCess());
            saleReturnLineItem.setSrlAmount(item.getAmount());

            mSaleReturnLineItemHashMap.put(saleReturnLineItem.getSrlItemUid(), saleReturnLineItem);
            // Handle controls
            mSaleReturnLineItems.clear();
            mSaleReturnLineItems.addAll(mSaleReturnLineItemHashMap.values());
            mSaleReturnItemListAdapter.notifyDataSetChanged();
            setFooterCartTotal();

            txtSaleReturnRoundOff.setText(GeneralMethods.formatNumber(mContext,
                    mSaleReturn.getSarRoundOff()));
            txtSaleReturnPaidAmount.setText(GeneralMethods.formatNumber(mContext,
                    mSaleReturn.getSarPaidAmount()));
            return true;
        }
    }

    /**
     * Converts the stored line for a product back into a CartItem so the fragment can show what is
     * already in the return. Returns null when the map is null or the product uid is not in it.
     */
    @Override
    public CartItem getCartItem(com.talvolio.app.xeniamobi.model.domain.Product product) {
        if(mSaleReturnLineItemHashMap == null){
            return null;
        }
        if(mSaleReturnLineItemHashMap.containsKey(product.getUid())){
            SaleReturnLineItem saleReturnLineItem = mSaleReturnLineItemHashMap.get(product.getUid());
            CartItem cartItem = new CartItem();
            // update from Sale return line item
            cartItem.setItemUid(saleReturnLineItem.getSrlItemUid());
            cartItem.setItemCode(saleReturnLineItem.getSrlItemCode());
            cartItem.setItemName(saleReturnLineItem.getSrlItemName());
            cartItem.setItemQty(saleReturnLineItem.getSrlQty());
            cartItem.setFreeQty(saleReturnLineItem.getSrlFreeQty());
            cartItem.setItemUnitPrice(saleReturnLineItem.getSrlRate());
            cartItem.setDiscount(saleReturnLineItem.getSrlDiscount());
            cartItem.setDiscountPerc(saleReturnLineItem.getSrlDiscountPer());
            cartItem.setNetAmount(saleReturnLineItem.getSrlNetAmount());
            cartItem.setSalesInc(saleReturnLineItem.getSrlTaxIncl());
            cartItem.setOutPutTax(saleReturnLineItem.getSrlTaxPer());
            cartItem.setTaxAmount(saleReturnLineItem.getSrlTaxAmount());

            cartItem.setKfCessPerc(saleReturnLineItem.getSrlKFCessPer());
            cartItem.setKfCess(saleReturnLineItem.getSrlKFCessAmount());
            cartItem.setCessPerc(saleReturnLineItem.getSrlCessPer());
            cartItem.setCess(saleReturnLineItem.getSrlCessAmount());
            cartItem.setAddCess(saleReturnLineItem.getSrlAddCessAmount());
            return cartItem;
        }
        return null;
    }

    /**
     * Only a uid present in the map changes state and triggers the list, footer and field refresh.
     */
    @Override
    public boolean removeItem(String itemUid) {
        if(mSaleReturnLineItemHashMap == null){
            return true; // true is must
        }
        if(mSaleReturnLineItemHashMap.containsKey(itemUid)){
            // Delete Item
            mSaleReturnLineItemHashMap.remove(itemUid);

            mSaleReturnLineItems.clear();
            mSaleReturnLineItems.addAll(mSaleReturnLineItemHashMap.values());
            mSaleReturnItemListAdapter.notifyDataSetChanged();
            // Update Summary
            setFooterCartTotal();

            txtSaleReturnRoundOff.setText(GeneralMethods.formatNumber(mContext,
                    mSaleReturn.getSarRoundOff()));
            txtSaleReturnPaidAmount.setText(GeneralMethods.formatNumber(mContext,
                    mSaleReturn.getSarPaidAmount()));

        }
        return true;
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    /**
     * Sums every line in the map and writes the rounded header totals and the line list onto
     * mSaleReturn. It then applies round off, fills the footer labels and, for an unsaved return,
     * derives the paid amount from the payment mode. It sets labels and the notes field only, so
     * callers rewrite the round off and paid inputs themselves.
     */
    public void setFooterCartTotal(){
        // get the sale return line item list
        List<SaleReturnLineItem> lineItemList;
        // With no lines, every sum stays zero, and the total becomes the header charges plus round
        // off.
        if((mSaleReturnLineItemHashMap == null) || (mSaleReturnLineItemHashMap.isEmpty())){
            lineItemList= new ArrayList<SaleReturnLineItem>();
        }
        else {
            lineItemList=
                    new ArrayList<SaleReturnLineItem>(mSaleReturnLineItemHashMap.values());
        }
        Double grossAmount = 0.0, discount = 0.0, netAmount= 0.0, taxableAmount = 0.0,
                exempted = 0.0, taxAmount = 0.0, kfCessAmount = 0.0, cessAmount = 0.0,
                addCessAmount = 0.0, amount = 0.0;
        if(!lineItemList.isEmpty()){

            // As on the save path, each refresh clears every line's id and sets its return uid to
            // the current one. Missing amounts count as zero.
            for (SaleReturnLineItem item : lineItemList) {
                // Updating Return UID
                item.setId(null);
                item.setSrlReturnUid(mSaleReturn.getSarUid());
                grossAmount += (item.getSrlGrossAmount() == null ? 0 : item.getSrlGrossAmount());
                discount += (item.getSrlDiscount() == null ? 0 : item.getSrlDiscount());
                netAmount += (item.getSrlNetAmount() == null ? 0 : item.getSrlNetAmount());
                taxableAmount += (item.getSrlTaxableAmount() == null ? 0 : item.getSrlTaxableAmount());
                exempted += (item.getSrlExempted() == null ? 0 : item.getSrlExempted());
                taxAmount += (item.getSrlTaxAmount() == null ? 0 : item.getSrlTaxAmount());
                kfCessAmount += (item.getSrlKFCessAmount() == null ? 0 : item.getSrlKFCessAmount());
                cessAmount += (item.getSrlCessAmount() == null ? 0 : item.getSrlCessAmount());
                addCessAmount += (item.getSrlAddCessAmount() == null ? 0 : item.getSrlAddCessAmount());
                amount += (item.getSrlAmount() == null ? 0 : item.getSrlAmount());
            }
        }

        // Header charges and the current round off default to zero when unset.
        Double billDiscount = (mSaleReturn.getSarBillDiscount() == null ? 0.0 : mSaleReturn.getSarBillDiscount());
        Double otherExpense = (mSaleReturn.getSarOtherExpense() == null ? 0.0 : mSaleReturn.getSarOtherExpense());
        Double freightCharge = (mSaleReturn.getSarFreightCharge() == null ? 0.0 : mSaleReturn.getSarFreightCharge());
        Double roundOffAmount = (mSaleReturn.getSarRoundOff() == null ? 0.0 : mSaleReturn.getSarRoundOff());

        // Update totals on the sale return
        mSaleReturn.setSarGrossAmount(GeneralMethods.roundToMoneyFormat(mContext, grossAmount));
        mSaleReturn.setSarDiscount(GeneralMethods.roundToMoneyFormat(mContext, discount));
        mSaleReturn.setSarNetAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
        mSaleReturn.setSarTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, taxableAmount));
        mSaleReturn.setSarExempted(GeneralMethods.roundToMoneyFormat(mContext, exempted));
        mSaleReturn.setSarTaxAmount(GeneralMethods.roundToMoneyFormat(mContext, taxAmount));
        mSaleReturn.setSarKFCessAmount(GeneralMethods.roundToMoneyFormat(mContext, kfCessAmount));
        mSaleReturn.setSarCessAmount(GeneralMethods.roundToMoneyFormat(mContext, cessAmount));
        mSaleReturn.setSarAddCessAmount(GeneralMethods.roundToMoneyFormat(mContext, addCessAmount));
        mSaleReturn.setSarAmount(GeneralMethods.roundToMoneyFormat(mContext, amount));

        mSaleReturn.setSarBillDiscount(GeneralMethods.roundToMoneyFormat(mContext, billDiscount));
        mSaleReturn.setSarOtherExpense(GeneralMethods.roundToMoneyFormat(mContext, otherExpense));
        mSaleReturn.setSarFreightCharge(GeneralMethods.roundToMoneyFormat(mContext, freightCharge));

        // Update Sales Line Item List
        mSaleReturn.setItems(lineItemList);

        // Updating Total Amount
        Double totalAmount = (amount - billDiscount + otherExpense + freightCharge);
        // Uses the same formula as the save path, so the footer and the saved header agree. With
        // automatic round off, the round off computed here replaces any value typed by the user.
        Double roundOff = 0D;
        Double  actualTotalAmount = 0D;
        //If automatic round off
        if(isAutomaticRoundOff)
        {
            actualTotalAmount=(double) Math.round(totalAmount);
            roundOff = actualTotalAmount- totalAmount;
        }
        else
        {
            actualTotalAmount = (totalAmount + roundOffAmount);
            roundOff = roundOffAmount;
        }

        mSaleReturn.setSarRoundOff(GeneralMethods.roundToMoneyFormat(mContext, roundOff));
        mSaleReturn.setSarTotalAmount(GeneralMethods.roundToMoneyFormat(mContext, actualTotalAmount));

        // show the notes
        String narration = mSaleReturn.getSarNarration();
        // An empty narration leaves the notes field untouched.
        if((narration != null) && (!narration.isEmpty())){
            txtSaleReturnNotes.setText(narration);
        }

        // Labels show the summed line values before money rounding. The total label shows the
        // total after round off.
        lblSaleReturnGrossAmount.setText(GeneralMethods.formatNumber(mContext, grossAmount));
        lblSaleReturnDiscount.setText(GeneralMethods.formatNumber(mContext, discount));
        lblSaleReturnTaxAmount.setText(GeneralMethods.formatNumber(mContext, taxAmount));
        lblSaleReturnKFCessAmount.setText(GeneralMethods.formatNumber(mContext, kfCessAmount));
        lblSaleReturnCessAmount.setText(GeneralMethods.formatNumber(mContext, cessAmount));
        lblSaleReturnAddCessAmount.setText(GeneralMethods.formatNumber(mContext, addCessAmount));
        lblSaleReturnTotalAmount.setText(GeneralMethods.formatNumber(mContext, actualTotalAmount));

        // Set Paid amount based on MOP
        if(mSaleReturn.getSarUid() == null) {
            // for cash
            if ((mSaleReturn.getSarMOP() == null)
                    || (mSaleReturn.getSarMOP().equals(PaymentType.CASH))) {
                // For a return not yet saved, cash or no payment mode makes the paid amount equal
                // the total, and credit sets it to zero. A return with a uid keeps its stored paid
                // amount.
                mSaleReturn.setSarPaidAmount(mSaleReturn.getSarTotalAmount());
            } else if (mSaleReturn.getSarMOP().equals(PaymentType.CREDIT)) {
                mSaleReturn.setSarPaidAmount(0D);
            }
        }

        // Setting the balance
        Double balanceAmount = mSaleReturn.getSarTotalAmount() - mSaleReturn.getSarPaidAmount();
        // Balance is total minus paid: a total of 481 with 400 paid shows 81. Both values are
        // unboxed here, so they must be non-null by this point.
        lblSaleReturnBalanceAmount.setText(GeneralMethods.formatNumber(mContext, balanceAmount));
    }

    /**
     * Opens the product picker. Results reach this activity through the listener methods it
     * implements; the dismiss listener here does nothing.
     */
    public void showSelectProductDialog(){
        SelectProductFragment fragment = new SelectProductFragment();
        FragmentManager fm = getSupportFragmentManager();

        fragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        fragment.show(fm, "Select Product");
    }

    /**
     * Print adapter callback. It reads back the isClose text passed when printing began and clears
     * or closes accordingly. With no parameters, or no isClose key, it closes the screen.
     */
    @Override
    public void onFinish(HashMap<String, String> parameters) {
        if((parameters != null) &&
                (parameters.containsKey("isClose"))){
            clearSaveSaleReturn(Boolean.parseBoolean(parameters.get("isClose")));
        }
        else {
            clearSaveSaleReturn(true);
        }
    }

    /**
     * KF cess applies only for a customer without a tax registration number (no customer counts as
     * unregistered), and only when the tax rate is above 5. A rate of 12 gives true, while 5 or
     * null gives false. A registered customer gives false at any rate.
     */
    @Override
    public Boolean isKFCessApplicable(Double OutPutTax) {
        Customer customer = mSaleReturn.getCustomer();
        // For Unregistered customer
        if((customer == null) ||
                (mSaleReturn.getCustomer().getCusTaxRegNo() == null) ||
                (mSaleReturn.getCustomer().getCusTaxRegNo().trim().isEmpty())){
            if((OutPutTax == null) || (OutPutTax.doubleValue() <= 5D)){
                return false;
            }
            else {
                return true;
            }
        }
        else {
            return false;
        }
    }

    /**
     * Parses the weight label's text. An empty or unreadable label shows a read-failure toast and
     * returns null. Text that Double.valueOf cannot parse throws NumberFormatException instead of
     * returning.
     */
    @Override
    public Double scanWeight() {
        String strWeight=getWeightScale();
        if(strWeight!=null && !strWeight.isEmpty())
        {
            return Double.valueOf(strWeight);
        }
        else
        {
            ToastUtil.show(
                    mContext,
                    getResources().getString(R.string.WeighingMachineReadGotFailed)
            );
        }
        return null;
    }

    /**
     * The customer's price list wins when it has an entry for the product uid, and the first
     * matching entry is used. With no customer, no price list, no entries or no match, the
     * product's own rate is used. A null price becomes zero either way.
     */
    @Override
    public Double getProductPrice(com.talvolio.app.xeniamobi.model.domain.Product product) {
        Customer customer = mSaleReturn.getCustomer();
        // By default return product rate
        if((customer == null) || (mSaleReturn.getCustomer().getPriceList() == null) ||
                (mSaleReturn.getCustomer().getPriceList().getPriceListItems() == null)
                || (mSaleReturn.getCustomer().getPriceList().getPriceListItems().isEmpty())){
            return (product.getRate() == null ? 0D :product.getRate());
        }
        else {
            for (PriceListItem priceListItem : mSaleReturn.getCustomer().getPriceList().getPriceListItems()) {
                if(priceListItem.getPliItemUid().equals(product.getUid())){
                    return (priceListItem.getPliPrice() == null ? 0D :priceListItem.getPliPrice());
                }
            }
            // Default return product rate
            return (product.getRate() == null ? 0D :product.getRate());
        }
    }

    @Override
    public Double getProductOutputTax(com.talvolio.app.xeniamobi.model.domain.Product product) {
        // A product without a tax rate is treated as zero tax.
        return (product.getOutPutTax() == null ? 0D : product.getOutPutTax());
    }

    /**
     * Re-prices every line after the party changes. The rate comes from getProductPrice for the
     * current customer, and the KF cess percent is re-derived from the registration rule. Gross,
     * discount, tax, cess and total are recomputed from the stored quantity, discount percent and
     * tax and cess rates. With no lines it returns before refreshing any view.
     */
    public void recalculateCart(){
        List<SaleReturnLineItem> lineItemList;
        if((mSaleReturnLineItemHashMap == null) || (mSaleReturnLineItemHashMap.isEmpty())){
            lineItemList= new ArrayList<SaleReturnLineItem>();
        }
        else {
            lineItemList=
                    new ArrayList<SaleReturnLineItem>(mSaleReturnLineItemHashMap.values());
        }
        if(lineItemList.isEmpty()){
            return;
        }

        for(SaleReturnLineItem item : lineItemList){
            // Re-reads the KF cess setting from the map on each pass; this local hides the field
            // of the same name.
            Boolean isKFCessEnabled =
                    CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
            Product product = item.getProduct();
            Double itemDiscountPerc =  item.getSrlDiscountPer();
            Double qty = item.getSrlQty();
            Double rate = getProductPrice(product);
            item.setSrlRate(rate);

            Double outputTaxRate = item.getSrlTaxPer();
            Double kfCessPerc = 0.0;

            if(isKFCessEnabled){
                Boolean isKFCessApplicable = isKFCessApplicable(item.getSrlTaxPer());
                if(isKFCessApplicable){
                    kfCessPerc = GeneralMethods.getKFCessPerc();
                }
            }


            Double cessPerc = item.getSrlCessPer();
            Double addCessRate = item.getSrlAddCessRate();

            Double discount = 0.0;
            Double grossAmount = 0.0;
            Double amount = 0.0;
            // Additional cess is quantity times a fixed per-unit rate, so 3 units at 2.00 give
            // 6.00.
            Double addCessAmount = qty * addCessRate;
            // handling tax included case
            if(item.getSrlTaxIncl()){
                Double totalOutputTaxRate = outputTaxRate + kfCessPerc + cessPerc;
                grossAmount =
                        GeneralMethods.getBasePrice(
                                mContext, (qty * rate) - addCessAmount, totalOutputTaxRate, true
                        );
                discount = GeneralMethods.getDiscountAmount(mContext, grossAmount, itemDiscountPerc);
                amount = grossAmount - discount;
            }
            // handling tax excluded case
            else {
                // For tax-exclusive prices, gross is simply quantity times rate: 2 at 100 gives
                // 200.
                grossAmount = (qty * rate);
                discount = GeneralMethods.getDiscountAmount(mContext, grossAmount, itemDiscountPerc);
                amount = grossAmount - discount;
            }
            // Tax, KF cess and cess are all computed on the amount after discount, not on gross.
            // The line total adds them and the additional cess to that amount.
            Double taxAmount = GeneralMethods.getTaxAmount(mContext, amount, outputTaxRate, false);
            Double kfCessAmount = GeneralMethods.getKFCess(mContext, amount, kfCessPerc);
            Double cessAmount = GeneralMethods.getCessAmount(mContext, amount, cessPerc);

            Double totalAmount = amount + taxAmount + kfCessAmount + cessAmount + addCessAmount;

            item.setSrlGrossAmount(GeneralMethods.roundToMoneyFormat(mContext, grossAmount));
            item.setSrlDiscount(GeneralMethods.roundToMoneyFormat(mContext, discount));
            item.setSrlNetAmount(GeneralMethods.roundToMoneyFormat(mContext, amount));

            // A positive tax rate puts the whole net amount in taxable. Otherwise it all goes to
            // exempted, so a zero-tax line of 200 records taxable 0 and exempted 200.
            if(outputTaxRate > 0){
                item.setSrlTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, amount));
                item.setSrlExempted(GeneralMethods.roundToMoneyFormat(mContext, 0D));
            }
            else {
                item.setSrlTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, 0D));
                item.setSrlExempted(GeneralMethods.roundToMoneyFormat(mContext, amount));
            }
            item.setSrlTaxAmount(GeneralMethods.roundToMoneyFormat(mContext, taxAmount));

            // The re-derived KF cess percent is stored on the line, so another party change can
            // turn it on or off again.
            item.setSrlKFCessPer(kfCessPerc);
            item.setSrlKFCessAmount(GeneralMethods.roundToMoneyFormat(mContext, kfCessAmount));
            item.setSrlCessAmount(GeneralMethods.roundToMoneyFormat(mContext, cessAmount));
            item.setSrlAddCessAmount(GeneralMethods.roundToMoneyFormat(mContext, addCessAmount));
            item.setSrlAmount(GeneralMethods.roundToMoneyFormat(mContext, totalAmount));

            mSaleReturnLineItemHashMap.put(item.getSrlItemUid(), item);

        }

        mSaleReturnLineItems.clear();
        mSaleReturnLineItems.addAll(mSaleReturnLineItemHashMap.values());
        mSaleReturnItemListAdapter.notifyDataSetChanged();
        // Refresh summary footer
        setFooterCartTotal();
        txtSaleReturnRoundOff.setText(GeneralMethods.formatNumber(mContext,
                mSaleReturn.getSarRoundOff()));
        txtSaleReturnPaidAmount.setText(GeneralMethods.formatNumber(mContext,
                mSaleReturn.getSarPaidAmount()));
    }

    /**
     * Opens the party picker. On dismiss, whether or not a party was picked, the button's tag,
     * icon and the name field follow the current customer uid. The button is then re-enabled,
     * undoing the disable done when it was tapped.
     */
    public void showSelectPartyDialog(){
        SelectPartyFragment fragment = new SelectPartyFragment();
        FragmentManager fm = getSupportFragmentManager();

        fragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // check for the delete selected customer
                if ((mSaleReturn != null) &&
                        (mSaleReturn.getSarCustomerUid() != null)
                        && (!mSaleReturn.getSarCustomerUid().isEmpty())) {
                    btnSelectCustomer.setTag(true);
                    btnSelectCustomer.setImageResource(R.drawable.icon_delete_user);
                }
                // Otherwise reset to default
                else {
                    btnSelectCustomer.setTag(false);
                    btnSelectCustomer.setImageResource(R.drawable.icon_user_button);
                }

                txtCustomerName.setText(mSaleReturn.getSarCustomerName());
                // Enable button
                btnSelectCustomer.setEnabled(true);
            }
        });
        fragment.show(fm, "Select Party");
    }

    /**
     * Stores the picked customer and shows its balance, with null shown as zero. It then re-prices
     * the cart, since price list lookup and the KF cess rule both depend on the customer.
     */
    @Override
    public void onSelectCustomer(Customer customer) {
        mSaleReturn.setCustomer(customer);
        mSaleReturn.setSarCustomerUid(customer.getCusUid());
        mSaleReturn.setSarCustomerName(customer.getCusName());
        lblPartyBalance.setText(getResources().getString(R.string.PartyBalance)
                + GeneralMethods.formatNumber(mContext, customer.getBalance() ==  null ? 0D : customer.getBalance()));

        recalculateCart();
    }

    /**
     * Bulk add from a fragment. Each item with positive quantity merges into the line for its uid,
     * adding its quantity and free quantity to whatever is already there, and the whole line is
     * re-priced. Returns false only for a null or empty list; items with zero or less quantity are
     * skipped.
     */
    @Override
    public Boolean addCartItems(List<CartItem> cartItemList) {
        if((cartItemList == null) || cartItemList.isEmpty()){
            return false;
        }

        if(mSaleReturnLineItemHashMap== null){
            mSaleReturnLineItemHashMap= new HashMap<String, SaleReturnLineItem>();
        }

        for (CartItem item : cartItemList) {
            // Skip items without quantity
            if(item.getItemQty() <= 0){
                continue;
            }
            // Add/Update Item
            else {
                SaleReturnLineItem saleReturnLineItem;
                if (mSaleReturnLineItemHashMap.containsKey(item.getItemUid())) {
                    saleReturnLineItem = mSaleReturnLineItemHashMap.get(item.getItemUid());
                } else {
                    saleReturnLineItem = new SaleReturnLineItem();
                    //Preparing from cart item
                    saleReturnLineItem.setSrlItemUid(item.getItemUid());
                    saleReturnLineItem.setSrlItemCode(item.getItemCode());
                    saleReturnLineItem.setSrlItemName(item.getItemName());
                    saleReturnLineItem.setProduct(item.getProduct());

                    // A new line takes its rate from getProductPrice for the current customer, and
                    // its tax, discount and cess settings from the cart item. An existing line
                    // keeps the rate and settings it already has.
                    Double rate = getProductPrice(item.getProduct());

                    // New lines start at zero quantity so the addition below gives just the cart
                    // quantity.
                    saleReturnLineItem.setSrlQty(0.0);
                    saleReturnLineItem.setSrlFreeQty(0.0);
                    saleReturnLineItem.setSrlRate(rate);
                    saleReturnLineItem.setSrlTaxIncl(item.getSalesInc());
                    saleReturnLineItem.setSrlTaxPer(item.getOutPutTax());
                    saleReturnLineItem.setSrlDiscountPer(item.getDiscountPerc());

                    saleReturnLineItem.setSrlKFCessPer(item.getKfCessPerc());
                    saleReturnLineItem.setSrlCessPer(item.getCessPerc());
                    saleReturnLineItem.setSrlAddCessRate(item.getAddCessRate());
                }

                // Under the composition scheme, all tax and cess rates on the line are forced to
                // zero, for new and existing lines alike.
                if(isCompositSchemeEnabled){
                    saleReturnLineItem.setSrlTaxPer(0.0);
                    saleReturnLineItem.setSrlKFCessPer(0.0);
                    saleReturnLineItem.setSrlCessPer(0.0);
                    saleReturnLineItem.setSrlAddCessRate(0.0);
                }

                // Quantities accumulate: an existing line of 3 plus a cart item of 2 becomes 5,
                // and free quantities add the same way, with null counted as zero.
                Double qty = saleReturnLineItem.getSrlQty() + item.getItemQty();
                Double freeQty = (saleReturnLineItem.getSrlFreeQty() == null ? 0.0 : saleReturnLineItem.getSrlFreeQty())
                        + (item.getFreeQty() == null ? 0.0 : item.getFreeQty());

                Double rate = saleReturnLineItem.getSrlRate();
                Double itemDiscountPerc = (saleReturnLineItem.getSrlDiscountPer() == null ? 0.0 : saleReturnLineItem.getSrlDiscountPer());
                Double outputTaxRate = (saleReturnLineItem.getSrlTaxPer() == null ? 0.0 : saleReturnLineItem.getSrlTaxPer());
                Double kfCessPerc = (saleReturnLineItem.getSrlKFCessPer() == null ? 0.0 : saleReturnLineItem.getSrlKFCessPer());
                Double cessPerc = (saleReturnLineItem.getSrlCessPer() == null ? 0.0 : saleReturnLineItem.getSrlCessPer());
                Double addCessRate = (saleReturnLineItem.getSrlAddCessRate() == null ? 0.0 : saleReturnLineItem.getSrlAddCessRate());

                Double discount = 0.0;
                Double grossAmount = 0.0;
                Double amount = 0.0;
                Double kfCessAmount = 0.0;
                Double cessAmount = 0.0;
                Double taxAmount = 0.0, addCessAmount = 0.0;
                // Additional cess is charged only when the cess setting is on; otherwise it stays
                // zero and is not taken off the inclusive price.
                if(isCessEnabled){
                     addCessAmount = qty * addCessRate;
                }

                // handling tax included case
                if(item.getSalesInc()){
                    Double totalOutputTaxRate = outputTaxRate + kfCessPerc + cessPerc;
                    grossAmount =
                            GeneralMethods.getBasePrice(
                                    mContext, (qty * rate) - addCessAmount, totalOutputTaxRate, true
                            );
                    discount = GeneralMethods.getDiscountAmount(mContext, grossAmount, itemDiscountPerc);
                    amount = grossAmount - discount;
                    taxAmount = GeneralMethods.getTaxAmount(mContext, amount, outputTaxRate, false);
                }
                // handling tax excluded case
                else {
                    grossAmount = (qty * rate);
                    discount = GeneralMethods.getDiscountAmount(mContext, grossAmount, itemDiscountPerc);
                    amount = grossAmount - discount;
                    taxAmount = GeneralMethods.getTaxAmount(mContext, amount, outputTaxRate, false);
                }

                saleReturnLineItem.setSrlQty(qty);
                saleReturnLineItem.setSrlFreeQty(freeQty);
                saleReturnLineItem.setSrlRate(rate);

                saleReturnLineItem.setSrlGrossAmount(GeneralMethods.roundToMoneyFormat(mContext, grossAmount));
                saleReturnLineItem.setSrlDiscount(GeneralMethods.roundToMoneyFormat(mContext, discount));
                saleReturnLineItem.setSrlNetAmount(GeneralMethods.roundToMoneyFormat(mContext, amount));

                // The taxable or exempted split works as in recalculateCart: a positive rate makes
                // the net amount taxable, and zero makes it exempted.
                if(outputTaxRate > 0){
                    saleReturnLineItem.setSrlTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, amount));
                    saleReturnLineItem.setSrlExempted(GeneralMethods.roundToMoneyFormat(mContext, 0D));
                }
                else {
                    saleReturnLineItem.setSrlTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, 0D));
                    saleReturnLineItem.setSrlExempted(GeneralMethods.roundToMoneyFormat(mContext, amount));
                }
                saleReturnLineItem.setSrlTaxPer(outputTaxRate);
                saleReturnLineItem.setSrlTaxAmount(GeneralMethods.roundToMoneyFormat(mContext, taxAmount));

                // KF cess is kept only when the setting is on and the customer rule allows it at
                // this tax rate. Otherwise both percent and amount are zeroed, and the zero amount
                // also leaves the total.
                if(isKFCessEnabled){
                    Boolean iKFCessApplicable = isKFCessApplicable(saleReturnLineItem.getSrlTaxPer());
                    if(iKFCessApplicable){
                        kfCessAmount = GeneralMethods.getKFCess(mContext, amount, kfCessPerc);
                        saleReturnLineItem.setSrlKFCessAmount(GeneralMethods.roundToMoneyFormat(mContext, kfCessAmount));
                    }
                    else {
                        saleReturnLineItem.setSrlKFCessPer(0.0);
                        saleReturnLineItem.setSrlKFCessAmount(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
                    }
                }
                else {
                    saleReturnLineItem.setSrlKFCessPer(0.0);
                    saleReturnLineItem.setSrlKFCessAmount(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
                }

                // Cess and additional cess are stored only when the cess setting is on. Otherwise
                // both amounts are zeroed on the line, and the cess percent is left as is.
                if(isCessEnabled){
                    cessAmount = GeneralMethods.getCessAmount(mContext, amount, cessPerc);
                    addCessAmount = qty * addCessRate;
                    saleReturnLineItem.setSrlCessAmount(GeneralMethods.roundToMoneyFormat(mContext, cessAmount));
                    saleReturnLineItem.setSrlAddCessAmount(GeneralMethods.roundToMoneyFormat(mContext, addCessAmount));
                }
                else {
                    saleReturnLineItem.setSrlCessAmount(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
                    saleReturnLineItem.setSrlAddCessAmount(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
                }

                // The line total is net plus tax plus both cesses plus additional cess: net 200,
                // tax 36, KF cess 2, cess 0 and additional cess 6 give 244.
                Double totalAmount = amount + taxAmount + kfCessAmount + cessAmount + addCessAmount;
                saleReturnLineItem.setSrlAmount(GeneralMethods.roundToMoneyFormat(mContext, totalAmount));

                mSaleReturnLineItemHashMap.put(saleReturnLineItem.getSrlItemUid(), saleReturnLineItem);
            }

        }
        // Refreshes the list, footer and round off field once after all items are merged.
        mSaleReturnLineItems.clear();
        mSaleReturnLineItems.addAll(mSaleReturnLineItemHashMap.values());
        mSaleReturnItemListAdapter.notifyDataSetChanged();
        setFooterCartTotal();

        txtSaleReturnRoundOff.setText(GeneralMethods.formatNumber(mContext,
                mSaleReturn.getSarRoundOff()));

        return true;
    }

    /**
     * The scan dialog cannot be cancelled by back or an outside tap. On dismiss, the list, footer
     * and round off field are rebuilt from the map.
     */
    public void showCameraScanProductDialog(){
        CameraScanProductFragment fragment = new CameraScanProductFragment();
        FragmentManager fm = getSupportFragmentManager();

        fragment.setCancelable(false);
        fragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mSaleReturnLineItems.clear();
                mSaleReturnLineItems.addAll(mSaleReturnLineItemHashMap.values());
                mSaleReturnItemListAdapter.notifyDataSetChanged();
                setFooterCartTotal();

                txtSaleReturnRoundOff.setText(GeneralMethods.formatNumber(mContext,
                        mSaleReturn.getSarRoundOff()));
            }
        });
        fragment.show(fm, "Scan Barcode");
    }

    @Override
    public Boolean getTaxIncl(com.talvolio.app.xeniamobi.model.domain.Product product) {
        // A product without the inclusive flag is treated as tax-exclusive.
        return (product.getSalesInc() == null ? false : product.getSalesInc());
    }

    @Override
    public String getWeightScale() {
        // Returns the label's current text, which is empty until a reading arrives. Returns null
        // only if reading the label throws.
        String Weight="";
        try {
            Weight=lblWeightDisplay.getText().toString();
        }catch (Exception e)
        {
            return null;
        }
        return Weight;
    }

    /**
     * Asks WeighingScaleUtil for a Bluetooth scale with callbacks that colour the weight label
     * green or red and write each reading into it. When no scale is returned, the label is hidden
     * and keeps its text, so getWeightScale returns that unchanged text.
     */
    private void initScale() {
        bluetoothScale = WeighingScaleUtil.getBluetoothWeightFromScale(mContext, new DeviceCallback() {
            @Override
            public void onDeviceConnected(BluetoothDevice device) {

                isScaleConnected = true;
                setWeightColor(isScaleConnected);

            }

            @Override
            public void onDeviceDisconnected(BluetoothDevice bluetoothDevice, String s) {
                isScaleConnected = false;
                setWeightColor(isScaleConnected);
            }

            @Override
            public void onMessage(String response) {
                // Keeps only digits, dots and minus signs from each non-empty message, so a
                // reading such as 1.250kg becomes 1.250 before it is displayed.
                if (!response.isEmpty()) {
                    // Display weighing scale value
                    String inputText = response.replaceAll("[^0-9.-]", "");
                    setWeight(inputText);
                }

            }

            @Override
            public void onError(String message) {
                // Errors show the message and turn the label red but leave isScaleConnected as it
                // was.
                uiToast(message);
                setWeightColor(false);
            }

            @Override
            public void onConnectError(BluetoothDevice bluetoothDevice, String s) {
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
     * Posts the colour change with runOnUiThread, so the scale callbacks can call it from any
     * thread.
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
     * Any reading also turns the label green, whatever isScaleConnected holds.
     */
    private void setWeight(String value) {
        runOnUiThread(() -> {
            setWeightColor(true);
            lblWeightDisplay.setText(value);
        });
    }

    /**
     * Posts the toast with runOnUiThread so scale errors can be reported from a callback thread.
     */
    private void uiToast(String message) {
        runOnUiThread(() -> ToastUtil.show(mContext, message.toString()));
    }
}
