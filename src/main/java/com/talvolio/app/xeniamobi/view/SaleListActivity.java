/*
 * Shows the company's sales for a date range and lets the user act on each one. Sales are loaded
 * on a worker thread and posted back through a Handler into the shared mSales list, which the
 * adapter displays. onCreate loads the session user, the company settings, the company and the
 * pay-on-counter flag before configView wires up the views, because configView and the adapter
 * read all of them. The date range lives in the from/to text fields. The preset spinner fills
 * them, and the Custom choice lets the user pick them. Row actions arrive as adapter callbacks and
 * route to the print, share, edit, duplicate, return, delete and receipt flows.
 */
package com.talvolio.app.xeniamobi.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.CompanyType;
import com.talvolio.app.xeniamobi.model.dictionary.IndicatorStatus;
import com.talvolio.app.xeniamobi.model.dictionary.POSType;
import com.talvolio.app.xeniamobi.model.dictionary.UserRole;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.Customer;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.model.domain.SaleLineItem;
import com.talvolio.app.xeniamobi.model.domain.SaleReturn;
import com.talvolio.app.xeniamobi.model.domain.Voucher;
import com.talvolio.app.xeniamobi.model.domain.SaleReturnLineItem;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.CustomerService;
import com.talvolio.app.xeniamobi.model.service.DeviceInfoService;
import com.talvolio.app.xeniamobi.model.service.ProductService;
import com.talvolio.app.xeniamobi.model.service.SaleService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.utils.PrintUtil;
import com.talvolio.app.xeniamobi.utils.Regular.RegularPrintUtil;
import com.talvolio.app.xeniamobi.view.adpater.ArraySpinnerAdapter;
import com.talvolio.app.xeniamobi.view.adpater.PdfDocumentAdapter;
import com.talvolio.app.xeniamobi.view.adpater.SaleListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the sale adapter's row-action callbacks and the PDF adapter's print-finished
 * callback, so both adapters call back into this activity.
 */
public class SaleListActivity extends AppCompatActivity implements SaleListAdapter.SaleAdapterListener, PdfDocumentAdapter.PdfDocumentAdapterCallback {

    /**
     * Holds this activity as a Context for the services, adapters, print helpers and voucher
     * numbering calls.
     */
    private Activity mContext;
    FloatingActionButton fbtnAddNewSale;
    private EditText txtSaleSearch;
    private RecyclerView lvSaleList;

    /**
     * Built in configView around the same mSales object, so mSales must be changed in place
     * (clear/addAll) after that point; assigning a new list would leave the adapter showing the
     * old one.
     */
    private SaleListAdapter mSaleListAdapter;

    ProductService productService = new ProductService();
    CompanyService companyService = new CompanyService();
    SaleService saleService = new SaleService();
    DeviceInfoService deviceInfoService = new DeviceInfoService();

    SessionManager mSessionManager;
    User mUser;
    Company mCompany;
    ProgressDialog dlgProgress;

    Spinner spnDateFilterType;
    ArraySpinnerAdapter mDateFilterTypeAdapter;
    EditText txtFromDateTime;
    EditText txtToDateTime;
    Spinner spnOrderStatus;
    ArraySpinnerAdapter mOrderTypeAdapter;

    CompanySettingService companySettingService = new CompanySettingService();
    /**
     * Filled once in onCreate; onPrintClick reads PRINT_PAPER_SIZE from it.
     */
    HashMap<String, String> companySettingsMap = new HashMap<>();

    CustomerService customerService = new CustomerService();

    /**
     * Used by onDuplicateClick to deep-copy a sale by serializing it to JSON and reading it back.
     */
    Gson gson = new Gson();

    /**
     * The one list shared by the adapter and mHandler; the worker thread never touches it
     * directly.
     */
    List<Sale> mSales = new ArrayList<>();
    /**
     * The positions here are the switch cases in the date filter listener (0 Today through 5
     * Custom), so reordering this list changes which range each label selects.
     */
    List<String> mDateFilterTypes = Arrays.asList("Today", "Yesterday", "This week", "This month", "This quarter", "Custom");
    /**
     * Set only by the spinner's touch listener, so only a selection the user makes triggers a
     * fetch; the programmatic setSelection(0) in configView leaves it false and relies on onResume
     * for the first load.
     */
    Boolean isDateFilterTypeTouched = false;
    /**
     * Bundle key shared by the worker's sendMessage and handleMessage.
     */
    private static final String SALE_LIST = "SALE_LIST";

    /**
     * Created while the activity is constructed on the main thread, so the no-argument Handler
     * binds to the main Looper and handleMessage can update views safely for results posted by the
     * fetch thread.
     */
    final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // A null or empty result still clears mSales, so a failed fetch shows an empty list
            // rather than the previous one.
            List<Sale> sales = (List<Sale>) msg.getData().getSerializable(SALE_LIST);
            mSales.clear();
            if(sales!=null && !sales.isEmpty()){
                mSales.addAll(sales);
            }

            // The adapter holds the same mSales object, so notifying it is enough to redraw with
            // the new contents.
            mSaleListAdapter.notifyDataSetChanged();
            // Dismisses the dialog shown by fetchSalesList once results are on screen, whether the
            // fetch succeeded or not.
            if(dlgProgress!=null && dlgProgress.isShowing()){
                dlgProgress.dismiss();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);

        setSupportActionBar(toolbar);
        toolbarTitle.setText(getResources().getString(R.string.title_activity_sale_list));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mContext = this;
        // Prepares the PrintUtil singleton with this activity before onPrintClick can route a
        // non-REGULAR printer to it.
        PrintUtil.getInstance().initialize(mContext);

        // A fresh list is made before configView hands it to the adapter; from then on it is only
        // mutated in place.
        mSales = new ArrayList<>();
        mSessionManager = new SessionManager(mContext);
        mUser = mSessionManager.getLoggedInUser();

        // Loaded before any print, since onPrintClick reads the paper size from this map.
        companySettingsMap = companySettingService.findAllSettingsAsMap();

        // mCompany is set only when a user with a company uid is logged in.
        if(mUser!=null && mUser.getCompanyUid()!=null){
            mCompany = companyService.findByUId(mUser.getCompanyUid());
        }

        // Must be decided before configView, which passes isPayOnCounter into the adapter's
        // constructor.
        if (SettingService.isEnablesPayOnCounter().equals(IndicatorStatus.YES)){
            isPayOnCounter = true;
        }else {
            isPayOnCounter = false;
        }

        // Runs last because it reads mCompany, mUser and isPayOnCounter, all set above.
        configView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
         // Reloads on every return to this screen, so sales created or edited elsewhere show up. The
         // order type follows the order-type spinner when it is shown.
         fetchSalesList(selectedOrderType());
    }

    /**
     * Wires the order spinner, add button, list, search box, date filter and permission gating.
     * The date spinner's listener uses txtFromDateTime and txtToDateTime, which are only looked up
     * further down. This works because Spinner selection callbacks are delivered during layout,
     * after configView returns.
     */
    public void configView(){
        fbtnAddNewSale = (FloatingActionButton) findViewById(R.id.fbtnAddNewSale);
        spnOrderStatus = findViewById(R.id.spnOrderStatus);

        // Only restaurants with pay on counter get the order-type spinner. In every other case
        // mOrderTypeAdapter stays null, so selectedOrderType returns 0, which fetchSalesList
        // ignores outside that case.
        if (mCompany.getType().equals(CompanyType.RESTAURANT)) {
            if (SettingService.isEnablesPayOnCounter().equals(IndicatorStatus.YES)){
                // Positions in mOrderTypes (0 Pending, 1 Completed, 2 All) are passed straight
                // through as the orderType argument of fetchSalesList.
                mOrderTypeAdapter = new ArraySpinnerAdapter(mContext, R.layout.spinner_item_small, mOrderTypes);
                spnOrderStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // No touch flag is used here, so this also fires for the initial selection
                        // made when the adapter is set.
                        fetchSalesList(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                spnOrderStatus.setAdapter(mOrderTypeAdapter);
            }else {
                spnOrderStatus.setVisibility(View.GONE);
            }
        }else {
            spnOrderStatus.setVisibility(View.GONE);
        }

        fbtnAddNewSale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks the sale screen by company type first, then by POS theme, falling back to
                // BillCreationActivity; onEditClick and onDuplicateClick use the same order and
                // should be kept in step with it.
                if(mCompany!=null && mCompany.getType()!=null && mCompany.getType().equals(CompanyType.OIL_COMPANY)){
                    Intent intent = new Intent(getApplicationContext(), ItemBillingActivity.class);
                    startActivity(intent);
                }
                else if (SettingService.getPOSTheme_Type() == POSType.POS_TABLE_TOP) {
                    Intent intent = new Intent(getApplicationContext(), PointOfSaleActivity.class);
                    startActivity(intent);
                } else if (SettingService.getPOSTheme_Type() == POSType.POS_TAB) {
                    Intent intent = new Intent(getApplicationContext(), TabPOSActivity.class);
                    startActivity(intent);
                }
                else{
                    Intent intent = new Intent(getApplicationContext(), BillCreationActivity.class);
                    startActivity(intent);
                }
            }
        });

        // The adapter gets the shared mSales list, this activity as its action listener, and the
        // company and pay-on-counter flag for its own display decisions.
        mSaleListAdapter = new SaleListAdapter(mContext, mSales, this, mCompany, isPayOnCounter);

        lvSaleList = (RecyclerView) findViewById(R.id.lvSaleList);

        RecyclerView.LayoutManager mLayoutManager;
        // Landscape lays the sales out in a three-column grid; portrait uses a single vertical
        // list.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            mLayoutManager = new GridLayoutManager(mContext, 3);
            lvSaleList.setLayoutManager(mLayoutManager);

        }else{
            mLayoutManager = new LinearLayoutManager(getApplicationContext());
            lvSaleList.setLayoutManager(mLayoutManager);
        }

        DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.vertical_recycler_divider));
        lvSaleList.setAdapter(mSaleListAdapter);

        txtSaleSearch = (EditText) findViewById(R.id.txtSaleSearch);
        txtSaleSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters what the adapter has already loaded as each character is typed; it does
                // not query the service again.
                mSaleListAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mDateFilterTypeAdapter = new ArraySpinnerAdapter(mContext, R.layout.spinner_item_small, mDateFilterTypes);
        spnDateFilterType = (Spinner) findViewById(R.id.spnDateFilterType);
        // Returning false lets the spinner handle the touch as usual, so it still opens; the
        // listener only records that the user started the change.
        spnDateFilterType.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isDateFilterTypeTouched = true;
                return false;
            }
        });

        spnDateFilterType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each preset locks both fields, and only Custom (position 5) unlocks them.
                // Disabled EditTexts don't fire their click listeners, so the date pickers open
                // only in Custom mode.
                txtFromDateTime.setEnabled(false);
                txtToDateTime.setEnabled(false);

                switch (position){
                    case 0:
                        // Every preset writes "yyyy-MM-dd HH:mm:ss" text, the format
                        // fetchSalesList converts from and the pickers parse, so all three must
                        // agree.
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayStart(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayEnd(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        break;
                    case 1:
                        // Yesterday shifts today back one day and then takes that day's start and
                        // end, so the range covers the whole previous calendar day whatever time
                        // it is now.
                        Date yesterday = GeneralMethods.addDays(new Date(), -1);
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayStart(yesterday), "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayEnd(yesterday), "yyyy-MM-dd HH:mm:ss"));
                        break;
                    case 2:
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getWeekStart(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getWeekEnd(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        break;
                    case 3:
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getMonthStart(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getMonthEnd(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        break;
                    case 4:
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getFirstDayOfQuarter(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getLastDayOfQuarter(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        break;
                    // Custom keeps whatever range is already in the fields and only unlocks them
                    // for the pickers.
                    case 5:
                        txtFromDateTime.setEnabled(true);
                        txtToDateTime.setEnabled(true);
                        break;
                }
                // Refetches only for a user-made selection, then clears the flag so the next
                // programmatic selection doesn't trigger a load.
                if(isDateFilterTypeTouched){
                    fetchSalesList(selectedOrderType());
                    isDateFilterTypeTouched = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spnDateFilterType.setAdapter(mDateFilterTypeAdapter);

        txtFromDateTime = (EditText) findViewById(R.id.txtFromDateTime);
        txtToDateTime = (EditText) findViewById(R.id.txtToDateTime);

        // Locked to match the Today preset selected below, until the user chooses Custom.
        txtFromDateTime.setEnabled(false);
        txtToDateTime.setEnabled(false);

        txtFromDateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fromDateStr = txtFromDateTime.getText().toString();
                // An empty field opens the picker at the start of today; otherwise at the date
                // already shown.
                Date fromDate = fromDateStr!=null && (!fromDateStr.isEmpty())? GeneralMethods.getDateFromSpecifiedFormatString(fromDateStr, "yyyy-MM-dd HH:mm:ss") : GeneralMethods.getDayStart(new Date());

                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setListener(new SlideDateTimeListener() {
                            @Override
                            public void onDateTimeSet(Date date) {
                                // The picked value is written back in the display format, and the
                                // list reloads at once with the current order type.
                                txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(date, "yyyy-MM-dd HH:mm:ss"));
                                fetchSalesList(selectedOrderType());
                            }
                        })
                        .setInitialDate(fromDate)
                        .setIs24HourTime(true)
                        .build()
                        .show();
            }
        });

        txtToDateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String toDateStr = txtToDateTime.getText().toString();
                // An empty field opens the picker at the end of today, mirroring the from-field's
                // start-of-day default.
                Date toDate = toDateStr!=null && (!toDateStr.isEmpty())? GeneralMethods.getDateFromSpecifiedFormatString(toDateStr, "yyyy-MM-dd HH:mm:ss") : GeneralMethods.getDayEnd(new Date());

                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setListener(new SlideDateTimeListener() {
                            @Override
                            public void onDateTimeSet(Date date) {
                                txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(date, "yyyy-MM-dd HH:mm:ss"));
                                fetchSalesList(selectedOrderType());
                            }
                        })
                        .setInitialDate(toDate)
                        .setIs24HourTime(true)
                        .build()
                        .show();
            }
        });

        // Today's range is set before the spinner selection, so the first onResume fetch already
        // has a valid range even before the selection callback arrives.
        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayStart(new Date()), "yyyy-MM-dd HH:mm:ss"));
        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayEnd(new Date()), "yyyy-MM-dd HH:mm:ss"));

        // Selects Today without a fetch, because isDateFilterTypeTouched is still false here.
        spnDateFilterType.setSelection(0);

        // The add button appears only for users whose access includes SALE_ADD.
        if(GeneralMethods.isAccessPermissionEnabled(mUser, "SALE_ADD")){
            fbtnAddNewSale.show();
        }else {
            fbtnAddNewSale.hide();
        }

        // Users with no role or the StoreStaff role lose all date controls, so they stay on the
        // default Today range set above.
        if(mUser.getRole() == null || mUser.getRole().equals(UserRole.StoreStaff)){
            txtFromDateTime.setEnabled(false);
            txtToDateTime.setEnabled(false);
            spnDateFilterType.setEnabled(false);
        }
    }

    /**
     * Reads the spinner only when the order-type adapter was created in configView; otherwise it
     * returns 0, which fetchSalesList only uses for restaurants with pay on counter.
     */
    private int selectedOrderType(){
        return mOrderTypeAdapter != null ? spnOrderStatus.getSelectedItemPosition() : 0;
    }

    /**
     * Any dialog still showing from an earlier call is dismissed and replaced, so one spinner is
     * visible per fetch; handleMessage dismisses the current one when results arrive.
     */
    protected void fetchSalesList(int orderType){
        if(dlgProgress!=null && dlgProgress.isShowing()){
            dlgProgress.dismiss();
        }
        dlgProgress = new ProgressDialog(SaleListActivity.this);
        dlgProgress.setMessage("Fetching sales list...");
        dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dlgProgress.setIndeterminate(true);
        dlgProgress.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Starts empty, so on an exception the handler still receives a list and the
                // screen is cleared instead of keeping old results.
                ArrayList<Sale> sales = new ArrayList<>();
                try {
                    String fromDateStr = txtFromDateTime.getText().toString();
                    String toDateStr = txtToDateTime.getText().toString();

                    // Converts the shown "yyyy-MM-dd HH:mm:ss" text to the "yyyy-MM-dd'T'HH:mm:ss"
                    // form passed to the service: the same date and time, with T in place of the
                    // space.
                    fromDateStr = GeneralMethods.convertDateFormat(fromDateStr, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss");
                    toDateStr = GeneralMethods.convertDateFormat(toDateStr, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss");

                    // orderType only matters for restaurants with pay on counter. There, 2 ("All")
                    // uses the plain summary query and 0 or 1 use the typed query. Every other
                    // company always gets the plain query.
                    if (mCompany.getType().equals(CompanyType.RESTAURANT)){
                        if (SettingService.isEnablesPayOnCounter().equals(IndicatorStatus.YES)){
                            if (orderType == 2){
                                // Queries are scoped by the company uid and the device id from
                                // GeneralMethods.getAndroidSecureID, over the converted range.
                                sales.addAll(saleService.findSaleSummaryList(mCompany.getUid(), GeneralMethods.getAndroidSecureID(mContext), fromDateStr, toDateStr, null, null));
                            }else {
                                sales.addAll(saleService.findSaleSummaryListWithOrderType(mCompany.getUid(), GeneralMethods.getAndroidSecureID(mContext), fromDateStr, toDateStr, null, null, orderType));
                            }
                        }else {
                            sales.addAll(saleService.findSaleSummaryList(mCompany.getUid(), GeneralMethods.getAndroidSecureID(mContext), fromDateStr, toDateStr, null, null));
                        }
                    }else {
                        sales.addAll(saleService.findSaleSummaryList(mCompany.getUid(), GeneralMethods.getAndroidSecureID(mContext), fromDateStr, toDateStr, null, null));
                    }

                }catch(Exception e)
                {
                    // The error is logged and execution falls through to finally, which still
                    // posts the (possibly empty) list.
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                finally
                {
                    // Running in finally guarantees the handler always gets a message, so the
                    // progress dialog is dismissed on success and failure alike.
                    sendMessage(sales);
                }
            }

            // Wraps the list in a Bundle under SALE_LIST; obtainMessage takes a pooled Message
            // already targeted at mHandler.
            private void sendMessage(ArrayList<Sale> booksList) {
                Message msg = mHandler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putSerializable(SALE_LIST, booksList);
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    @Override
    public void onPrintClick(Sale sale) {
        // "REGULAR" printers go through Android's print framework with a generated PDF; any other
        // type goes to the PrintUtil singleton. Paper size defaults to "A4" when the setting is
        // missing.
        String devicePrintType = SettingService.getDevicePrinterType();
        String printPaperSize = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
        if(devicePrintType.equals("REGULAR")){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Media size follows the PRINT_PAPER_SIZE setting
                PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                try {
                    // The invoice is written to a file and its path handed to PdfDocumentAdapter,
                    // which feeds that file to the print job.
                    String filePath = new RegularPrintUtil(mContext).generateSaleInvoicePrint(sale, null);
                    PrintDocumentAdapter mPrintAdapter = new PdfDocumentAdapter(this, filePath, this, new HashMap<String, String>());
                    // Any paper size other than exactly "A4" prints as ISO A5; for example, a
                    // setting of "A5" or "Letter" both give A5.
                    printManager.print("Document", mPrintAdapter, new PrintAttributes.Builder()
                            .setMediaSize(printPaperSize.equals("A4")? PrintAttributes.MediaSize.ISO_A4: PrintAttributes.MediaSize.ISO_A5)
                            .build()
                            );
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.PrintFailed), Toast.LENGTH_SHORT).show();
                }
            }
            else{
                // The print framework's PrintManager needs KitKat, so older devices only get a
                // message.
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.RegularPrintNotSupporting), Toast.LENGTH_SHORT).show();
            }
        }else{
            PrintUtil.getInstance().printSale(sale);
        }

    }

    @Override
    public void onFinish(HashMap<String, String> outputParams) {

    }

    @Override
    public void onShareClick(Sale sale) {
        try {
            // Shared invoices are always generated as A4, whatever the print paper setting is.
            String filePath = new RegularPrintUtil(mContext).generateSaleInvoicePrint(sale, "A4");
            File attachedInvoice = new File(filePath);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", attachedInvoice);
            } else {
                uri = Uri.fromFile(attachedInvoice);
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("application/pdf");

            // The recipient is pre-filled only when the sale's customer exists and has a non-empty
            // email.
            Customer customer = customerService.findByUid(sale.getCustomerUid());
            if( customer!= null && customer.getCusEmail()!=null && (!customer.getCusEmail().isEmpty())){
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{customer.getCusEmail()});
            }
            // A null prefix is left out, so prefix "INV" with number 12 gives "Sale Invoice
            // #INV12", and no prefix gives "Sale Invoice #12".
            intent.putExtra(Intent.EXTRA_SUBJECT, "Sale Invoice #" + (sale.getSalesNoPrefix()!=null?sale.getSalesNoPrefix():"") + sale.getSalesNo());
            intent.putExtra(Intent.EXTRA_TEXT, "Please find attached sale invoice");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Always shows a chooser; any failure in generating the file or building the URI ends
            // in the PrintFailed toast.
            startActivity(Intent.createChooser(intent, "Share "));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.PrintFailed), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onEditClick(Sale sale) {
        // Same routing order as the add button, but the sale travels under "SALE" so the chosen
        // screen opens it.
        if(mCompany!=null && mCompany.getType()!=null && mCompany.getType().equals(CompanyType.OIL_COMPANY)){
            Intent intent = new Intent(getApplicationContext(), ItemBillingActivity.class);
            intent.putExtra("SALE", sale);
            startActivity(intent);
        }
        else if (SettingService.getPOSTheme_Type() == POSType.POS_TABLE_TOP) {
            Intent intent = new Intent(getApplicationContext(), PointOfSaleActivity.class);
            intent.putExtra("SALE", sale);
            startActivity(intent);
        } else if (SettingService.getPOSTheme_Type() == POSType.POS_TAB) {
            Intent intent = new Intent(getApplicationContext(), TabPOSActivity.class);
            intent.putExtra("SALE", sale);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getApplicationContext(), BillCreationActivity.class);
            intent.putExtra("SALE", sale);
            startActivity(intent);
        }
    }

    @Override
    public void onDeleteClick(Sale sale) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder;

        // Uses the Material alert dialog theme on Lollipop and later, and the default theme before
        // that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle(getResources().getString(R.string.DeleteSale))
                .setMessage(getResources().getString(R.string.DeleteConfirmation))
                .setPositiveButton(getResources().getString(R.string.YESTExt), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // Deletion happens only after the user confirms with the positive button.
                        deleteSale(sale);
                    }
                })
                .setNegativeButton(getResources().getString(R.string.NOTExt), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    @Override
    public void onDuplicateClick(Sale sale) {
        // The JSON round trip yields an independent copy, so clearing fields below doesn't change
        // the sale object still held by the adapter's list.
        Sale duplicateSale = gson.fromJson(gson.toJson(sale), Sale.class);

        // Cloning changes
        duplicateSale.setItems(duplicateSale.getSaleLineItems());
        // None of the original's identity, numbering, dates, audit fields, device or sync state
        // carries over to the copy, and it starts as not deleted.
        duplicateSale.setId(null);
        duplicateSale.setSaleUid(null);
        duplicateSale.setSalesNoPrefix(null);
        duplicateSale.setSalesNo(null);
        duplicateSale.setSalesDate(null);
        duplicateSale.setDeleted(0);
        duplicateSale.setCreatedOn(null);
        duplicateSale.setCreatedBy(null);
        duplicateSale.setModifiedOn(null);
        duplicateSale.setModifiedBy(null);
        duplicateSale.setDeviceId(null);
        duplicateSale.setSynced(false);

        // Unlike edit, this finishes the list and starts the sale screen with
        // FLAG_ACTIVITY_CLEAR_TOP, so the list is rebuilt from onCreate if it is opened again.
        if(mCompany!=null && mCompany.getType()!=null && mCompany.getType().equals(CompanyType.OIL_COMPANY)){
            Intent intent = new Intent(getApplicationContext(), ItemBillingActivity.class);
            intent.putExtra("SALE", duplicateSale);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
            startActivity(intent);
        }
        else if (SettingService.getPOSTheme_Type() == POSType.POS_TABLE_TOP) {
            Intent intent = new Intent(getApplicationContext(), PointOfSaleActivity.class);
            intent.putExtra("SALE", duplicateSale);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
            startActivity(intent);
        } else if (SettingService.getPOSTheme_Type() == POSType.POS_TAB) {
            Intent intent = new Intent(getApplicationContext(), TabPOSActivity.class);
            intent.putExtra("SALE", duplicateSale);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
            startActivity(intent);
        } else {
            Intent intent = new Intent(getApplicationContext(), BillCreationActivity.class);
            intent.putExtra("SALE", duplicateSale);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
            startActivity(intent);
        }
    }

    @Override
    public void onSaleReturnClick(Sale sale) {
        // Pre-fills a return from the sale, linking it by sale uid and copying the invoice date,
        // customer and payment type.
        SaleReturn sr = new SaleReturn();
        sr.setSarSaleUid(sale.getSaleUid());
        sr.setSarInvoiceDate(sale.getSalesDate());
        // Null parts become empty strings; for example, no prefix with number 45 gives "45", and
        // prefix "INV" with number 45 gives "INVINV45"-free "INV45".
        sr.setSarInvoiceNumber((sale.getSalesNoPrefix()!=null?sale.getSalesNoPrefix():"") + (sale.getSalesNo()!=null?sale.getSalesNo():""));
        sr.setSarCustomerUid(sale.getCustomerUid());
        sr.setSarCustomerName(sale.getCustomerName());
        // Every return created from this screen has type SALE_RETURN.
        sr.setSarReturnType("SALE_RETURN");
        sr.setSarMOP(sale.getPaymentType());

        // The item list starts empty and non-null, so SaleReturnActivity gets a list even when the
        // sale has no line items.
        sr.setItems(new ArrayList<SaleReturnLineItem>());
        List<SaleLineItem> saleLineItems = sale.getSaleLineItems();

        if(saleLineItems!=null && (saleLineItems.isEmpty()==false)){
            // Copies each line field by field. srlNetAmount takes the line's getAmount, and
            // srlAmount takes its getNetAmount.
            for (SaleLineItem saleLineItem :saleLineItems){
                SaleReturnLineItem saleReturnLineItem = new SaleReturnLineItem();
                saleReturnLineItem.setSrlItemUid(saleLineItem.getItemUid());
                saleReturnLineItem.setSrlItemCode(saleLineItem.getItemCode());
                saleReturnLineItem.setSrlItemName(saleLineItem.getItemName());
                saleReturnLineItem.setSrlQty(saleLineItem.getQty());
                saleReturnLineItem.setSrlFreeQty(saleLineItem.getFreeQty());
                saleReturnLineItem.setSrlRate(saleLineItem.getItemRate());
                saleReturnLineItem.setSrlGrossAmount(saleLineItem.getGrossAmount());
                saleReturnLineItem.setSrlDiscountPer(saleLineItem.getDiscountPerc());
                saleReturnLineItem.setSrlDiscount(saleLineItem.getDiscount());
                saleReturnLineItem.setSrlNetAmount(saleLineItem.getAmount());
                saleReturnLineItem.setSrlTaxableAmount(saleLineItem.getTaxableAmount());
                saleReturnLineItem.setSrlExempted(saleLineItem.getExempted());
                saleReturnLineItem.setSrlTaxIncl(saleLineItem.getSalesInc());
                saleReturnLineItem.setSrlTaxPer(saleLineItem.getTaxPer());
                saleReturnLineItem.setSrlTaxAmount(saleLineItem.getTaxAmount());
                saleReturnLineItem.setSrlKFCessPer(saleLineItem.getKfCessPer());
                saleReturnLineItem.setSrlKFCessAmount(saleLineItem.getKfCessAmount());
                saleReturnLineItem.setSrlCessPer(saleLineItem.getCessPer());
                saleReturnLineItem.setSrlCessAmount(saleLineItem.getCessAmount());
                saleReturnLineItem.setSrlAddCessRate(saleLineItem.getAddCessRate());
                saleReturnLineItem.setSrlAddCessAmount(saleLineItem.getAddCessAmount());
                saleReturnLineItem.setSrlAmount(saleLineItem.getNetAmount());

                sr.getItems().add(saleReturnLineItem);
            }
        }

        Intent intent = new Intent(getApplicationContext(), SaleReturnActivity.class);
        intent.putExtra("SALE_RETURN", sr);
        startActivity(intent);
    }

    /**
     * Runs the delete on the calling thread while its own progress dialog is shown. A result above
     * 0 counts as success, and the list is refetched either way.
     */
    public void deleteSale(Sale sale){
        ProgressDialog progressDialog = new ProgressDialog(SaleListActivity.this);
        progressDialog.setMessage("Deleting sale...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.show();

        try {
            // The deleting user's uid is passed along with the sale.
            long result = saleService.deleteSale(sale, mUser.getUid());
            if(result > 0){
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.SaleDeletedSuccessfully), Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.SaleDeleteFailed), Toast.LENGTH_SHORT).show();
            }
            progressDialog.dismiss();
            // The refetch keeps the current order type and shows its own progress dialog.
            fetchSalesList(selectedOrderType());
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.SaleDeleteFailed), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public boolean isAccessPermissionEnabled(String code) {
        return GeneralMethods.isAccessPermissionEnabled(mUser, code);
    }
    /**
     * Position order defines the orderType codes passed to fetchSalesList: 0 Pending, 1 Completed,
     * 2 All (no order-type filter).
     */
    List<String> mOrderTypes = Arrays.asList("Pending", "Completed", "All");
    /**
     * Set in onCreate from the pay-on-counter setting, before configView passes it to the adapter.
     */
    Boolean isPayOnCounter = false;
    @Override
    public void onReceivePaymentClick(Sale sale) {
        // Opens a new receipt from the sale's customer for the sale's amount.
        Voucher receipt = new Voucher();
        // The date is made once and reused as input for both the prefix and the number, so all
        // three agree.
        receipt.setVoucherDate(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
        receipt.setVoucherNoPrefix(GeneralMethods.getVoucherPrefix(mContext, ReceiptActivity.RECEIPT, receipt.getVoucherDate()));
        // Numbering is scoped to the user's company uid and the RECEIPT voucher type.
        receipt.setVoucherNo(GeneralMethods.getVoucherNumber(mContext, ReceiptActivity.RECEIPT, receipt.getVoucherDate(), mUser.getCompanyUid()));
        // The sale's customer uid and name fill the voucher's CrL fields, and the amount is the
        // sale's net amount.
        receipt.setVoucherCrLUID(sale.getCustomerUid());
        receipt.setVoucherCrLName(sale.getCustomerName());
        receipt.setVoucherAmount(sale.getNetAmount());
        Intent intent = new Intent(getApplicationContext(), ReceiptActivity.class);
        intent.putExtra(ReceiptActivity.RECEIPT, receipt);
        startActivity(intent);
    }
}
