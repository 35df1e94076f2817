/*
 * Shows a list of receipts filtered by a date range, an area and a customer, with a footer showing
 * their count and total amount. onCreate loads the session user and company, builds the views in
 * configView, loads today's receipts and then starts loading areas. Areas, customers and receipts
 * are each queried on a plain worker thread. Each worker posts its result through mHandler, and
 * the lists the adapters hold are changed in place on the UI thread. Receipts can be printed as a
 * report or one at a time, either as a PDF through Android's print service or through PrintUtil,
 * depending on the device printer type. Swipe actions let users delete, edit or print a single
 * receipt.
 */
package com.talvolio.app.xeniamobi.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.comp.searchablespinner.SearchableSpinner;
import com.talvolio.app.xeniamobi.model.dictionary.UserRole;
import com.talvolio.app.xeniamobi.model.domain.Area;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.Customer;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.domain.Voucher;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.AreaService;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.CustomerService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.model.service.VoucherService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.utils.PrintUtil;
import com.talvolio.app.xeniamobi.utils.Regular.RegularPrintUtil;
import com.talvolio.app.xeniamobi.view.adpater.AreaSpinnerAdapter;
import com.talvolio.app.xeniamobi.view.adpater.ArraySpinnerAdapter;
import com.talvolio.app.xeniamobi.view.adpater.CustomerSpinnerAdapter;
import com.talvolio.app.xeniamobi.view.adpater.PdfDocumentAdapter;
import com.talvolio.app.xeniamobi.view.adpater.VoucherBillWiseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Also acts as the PdfDocumentAdapter callback, so it is passed as the listener whenever a PDF
 * print job is created.
 */
public class ReceiptSummaryActivity extends AppCompatActivity implements PdfDocumentAdapter.PdfDocumentAdapterCallback {

    SessionManager sessionManager;
    SwipeMenuListView mLvReceiptSummaryList;
    SwipeMenuCreator mSwipeMenuCreator;
    /**
     * Holds a reference to mVouchers, so mVouchers must be changed in place and never reassigned
     * or the list stops updating.
     */
    private VoucherBillWiseAdapter mVoucherBillWiseAdapter;
    /**
     * Kept as a field because fetchReceiptList shows this dialog and updateReceiptList dismisses
     * it later, after the worker posts its results.
     */
    ProgressDialog dlgProgress;

    User mUser;
    private Context mContext;
    String username;
    Company mCompany;

    Spinner spnDateFilterType;
    ArraySpinnerAdapter mDateFilterTypeAdapter;
    Spinner spnAreas;
    AreaSpinnerAdapter mAreaSpinnerAdapter;
    /**
     * Index 0 is always a placeholder area with uid "0" that fetchAreas inserts; the spinner
     * adapter shares this list.
     */
    ArrayList<Area> mAreas;
    SearchableSpinner spnCustomers;
    CustomerSpinnerAdapter mCustomerSpinnerAdapter;
    /**
     * Index 0 is always a placeholder customer with uid "0"; the list is refilled on the UI thread
     * from fetchCustomers' results.
     */
    ArrayList<Customer> mCustomers;
    private Button btnSearch;
    private TextView txtReceiptSummaryFooterTotal;
    private TextView txtReceiptSummaryFooterSaleCount;
    private EditText txtFromDateTime;
    private EditText txtToDateTime;

    CustomerService customerService = new CustomerService();

    CompanySettingService companySettingService = new CompanySettingService();
    /**
     * Read once in onCreate; the print paths look up PRINT_PAPER_SIZE here and fall back to "A4"
     * when it is absent.
     */
    HashMap<String, String> companySettingsMap = new HashMap<String, String>();

    ArrayList<Voucher> mVouchers;
    VoucherService voucherService = new VoucherService();
    CompanyService companyService = new CompanyService();
    AreaService areaService = new AreaService();
    int ret = -1;

    /**
     * The order is significant: the date filter listener switches on the selected position, so 0
     * is Today and 5 is Custom. Reordering or inserting entries means changing the matching cases.
     */
    List<String> mDateFilterTypes = Arrays.asList(
            "Today",
            "Yesterday",
            "This week",
            "This month",
            "This quarter",
            "Custom"
    );


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_summary);
        // The application context is used for services, adapters and toasts. Dialogs and the print
        // adapter are given the activity itself instead.
        mContext = getApplicationContext();

        mVouchers = new ArrayList<Voucher>();

        sessionManager = new SessionManager(mContext);
        username = sessionManager.getLoggedInUser().getUsername();
        mUser = sessionManager.getLoggedInUser();
        // mCompany stays null when there is no user or company uid. The receipt query then throws
        // on mCompany.getUid(), and its catch block leaves the list empty.
        if (mUser != null && mUser.getCompanyUid() != null)
            mCompany = companyService.findByUId(mUser.getCompanyUid());

        mAreas = new ArrayList<Area>();
        mCustomers = new ArrayList<Customer>();

        companySettingsMap = companySettingService.findAllSettingsAsMap();
        // Must run before any call to PrintUtil.getInstance().printReceiptReport or printReceipt
        // on the non-regular printer path.
        PrintUtil.getInstance().initialize(mContext);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);

        setSupportActionBar(toolbar);
        toolbarTitle.setText(getResources().getString(R.string.title_activity_receipt_summary));

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // configView must run before fetchAreas, because updateAreas uses spnAreas and
        // mAreaSpinnerAdapter, which configView creates. configView also runs the first search
        // before any areas are loaded, so that search has no area or customer selected.
        configView();
        fetchAreas();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.sale_report, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();


        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // The print action does nothing while the list is empty. It returns false when either date
        // field is blank.
        if (id == R.id.action_print) {

            if (mVouchers != null && mVouchers.size() > 0) {
                String fromDateTime = txtFromDateTime.getText().toString();
                String toDateTime = txtToDateTime.getText().toString();

                if (fromDateTime == null
                        || fromDateTime.isEmpty()
                        || toDateTime == null
                        || toDateTime.isEmpty())
                    return false;

                // "REGULAR" sends a generated PDF to Android's print service; any other printer
                // type prints through PrintUtil.
                String pType = SettingService.getDevicePrinterType();
                String paperSize = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");

                if (pType.equals("REGULAR")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                        PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);

                        try {
                            HashMap<String, String> prinstData = new HashMap<>();
                            RegularPrintUtil generatePrint = new RegularPrintUtil(mContext);
                            String filePath = "";
                            // The report is given the date strings as shown in the fields
                            // ("yyyy-MM-dd HH:mm:ss"), not the 'T' form used for the query. It is
                            // built from the vouchers loaded by the last search.
                            filePath = generatePrint.generateReceiptReport(fromDateTime, toDateTime, mVouchers);

                            PdfDocumentAdapter pda = new PdfDocumentAdapter(ReceiptSummaryActivity.this, filePath, this, prinstData);
                            String jobName = "Document";

                            // Any paper size other than exactly "A4" is printed as ISO A5.
                            if (paperSize.equals("A4")){
                                printManager.print(jobName, pda, new
                                        PrintAttributes.Builder().
                                        setMediaSize(PrintAttributes.MediaSize.ISO_A4).build());
                            } else {
                                printManager.print(jobName, pda, new
                                        PrintAttributes.Builder().
                                        setMediaSize(PrintAttributes.MediaSize.ISO_A5).build());
                            }
                        } catch (Exception e) {
                            // A failure while generating or starting the print job is logged and
                            // reported with a toast; the activity carries on.
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.PrintFailed), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.RegularPrintNotSupporting), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    PrintUtil.getInstance().printReceiptReport(fromDateTime, toDateTime, mVouchers);
                }

            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Wires up every view in a fixed order. The list gets its adapter, swipe menu and click
     * handler; then the date controls, the area and customer spinners and the search button are
     * set up. Today's range is filled in and the first search runs before the area listener is
     * attached and before the role lock is applied.
     */
    public void configView() {

        mVoucherBillWiseAdapter = new VoucherBillWiseAdapter(mContext, mVouchers, "Receipt");

        mLvReceiptSummaryList = (SwipeMenuListView) findViewById(R.id.lvReceiptSummaryList);

        // The menu layout depends on the role. Privileged roles get three buttons: index 0 delete,
        // 1 edit and 2 print. StoreStaff, StoreUser and users with a null role get only print, at
        // index 0.
        mSwipeMenuCreator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // delete, edit and print for privileged roles; print only otherwise
                if (mUser.getRole() != null && !mUser.getRole().equals(UserRole.StoreStaff) && !mUser.getRole().equals(UserRole.StoreUser)) {

                    // create "delete" item
                    SwipeMenuItem deleteItem = new SwipeMenuItem(
                            getApplicationContext());
                    // set item width
                    deleteItem.setWidth(getResources().getInteger(R.integer.order_delete_button_width));
                    deleteItem.setTitle(null);
                    deleteItem.setBackground(R.color.delete_button_bg);
                    deleteItem.setIcon(R.drawable.icon_delete);
                    // add to menu
                    menu.addMenuItem(deleteItem);

                    // create "edit" item
                    SwipeMenuItem editItem = new SwipeMenuItem(
                            getApplicationContext());
                    // set item width
                    editItem.setWidth(getResources().getInteger(R.integer.order_delete_button_width));
                    // set item title
                    editItem.setTitle(null);
                    editItem.setIcon(R.drawable.icon_edit);
                    editItem.setBackground(R.color.edit_button_bg);
                    // add to menu
                    menu.addMenuItem(editItem);

                    // create "print" item
                    SwipeMenuItem printItem = new SwipeMenuItem(
                            getApplicationContext());
                    // set item width
                    printItem.setWidth(getResources().getInteger(R.integer.order_delete_button_width));
                    // set a icon
                    printItem.setTitle(null);
                    printItem.setIcon(R.drawable.icon_print);
                    printItem.setBackground(R.color.feedback_button_bg);
                    // add to menu
                    menu.addMenuItem(printItem);
                } else {
                    // create "print" item
                    SwipeMenuItem printItem = new SwipeMenuItem(
                            getApplicationContext());
                    // set item width
                    printItem.setWidth(getResources().getInteger(R.integer.order_delete_button_width));
                    // set a icon
                    printItem.setTitle(null);
                    printItem.setIcon(R.drawable.icon_print);
                    printItem.setBackground(R.color.feedback_button_bg);
                    // add to menu
                    menu.addMenuItem(printItem);
                }
            }
        };

        // set creator
        mLvReceiptSummaryList.setAdapter(mVoucherBillWiseAdapter);
        mLvReceiptSummaryList.setMenuCreator(mSwipeMenuCreator);

        // listener item click event
        mLvReceiptSummaryList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The item is read from the list rather than from mVouchers, so it always matches
                // the row that was swiped.
                Voucher order = (Voucher) mLvReceiptSummaryList.getItemAtPosition(position);


                // This must use the same role test as the menu creator, because index has a
                // different meaning in each layout. For example, index 0 is delete for a manager
                // but print for StoreStaff. Changing only one of the two tests would run the wrong
                // action.
                if (mUser.getRole() != null && !mUser.getRole().equals(UserRole.StoreStaff) && !mUser.getRole().equals(UserRole.StoreUser)) {

                    switch (index) {
                        case 0:
                            // delete
                            cancelReceipt(order);

                            break;
                        case 1:
                            // Edit
                            editReceipt(order);
                            break;
                        case 2:
                            // Print
                            printReceipt(order);
                            break;
                    }
                } else {
                    switch (index) {
                        case 0:
                            // Print
                            printReceipt(order);
                            break;
                    }
                }

                // false : close the menu; true : not close the menu
                return false;
            }
        });

        // swipe direction
        mLvReceiptSummaryList.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);

        txtReceiptSummaryFooterTotal = (TextView) findViewById(R.id.txtReceiptSummaryFooterTotal);
        txtReceiptSummaryFooterSaleCount = (TextView) findViewById(R.id.txtReceiptSummaryFooterSaleCount);

        txtFromDateTime = (EditText) findViewById(R.id.txtFromDateTime);
        txtToDateTime = (EditText) findViewById(R.id.txtToDateTime);

        // The fields start disabled, so their click listeners, and therefore the pickers, only
        // react once Custom enables them.
        txtFromDateTime.setEnabled(false);
        txtToDateTime.setEnabled(false);

        mDateFilterTypeAdapter = new ArraySpinnerAdapter(mContext, R.layout.spinner_item_small, mDateFilterTypes);
        spnDateFilterType = (Spinner) findViewById(R.id.spnDateFilterType);
        spnDateFilterType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Every new selection first locks both fields again; only case 5 (Custom) unlocks
                // them, leaving the previous values in place for the user to edit.
                txtFromDateTime.setEnabled(false);
                txtToDateTime.setEnabled(false);

                switch (i) {

                    // Today
                    case 0:
                        // Fills the fields in the display format "yyyy-MM-dd HH:mm:ss", which the
                        // search button later parses with the same pattern. A different pattern
                        // here would make those parses fail.
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayStart(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayEnd(new Date()), "yyyy-MM-dd HH:mm:ss"));

                        break;

                    // Yesterday
                    case 1:
                        // Moves back exactly one day from now, then takes that day's start and end
                        // as the range.
                        Date yesterday = GeneralMethods.addDays(new Date(), -1);

                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayStart(yesterday), "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayEnd(yesterday), "yyyy-MM-dd HH:mm:ss"));

                        break;

                    // This week
                    case 2:

                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getWeekStart(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getWeekEnd(new Date()), "yyyy-MM-dd HH:mm:ss"));

                        break;

                    // This month
                    case 3:

                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getMonthStart(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getMonthEnd(new Date()), "yyyy-MM-dd HH:mm:ss"));

                        break;

                    // This quarter
                    case 4:
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getFirstDayOfQuarter(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getLastDayOfQuarter(new Date()), "yyyy-MM-dd HH:mm:ss"));

                        break;

                    // Custom
                    case 5:

                        txtFromDateTime.setEnabled(true);
                        txtToDateTime.setEnabled(true);

                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The listener is attached before the adapter, so a selection made once the adapter is set
        // already goes through the switch above.
        spnDateFilterType.setAdapter(mDateFilterTypeAdapter);

        txtFromDateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String dateTimeStr = txtFromDateTime.getText().toString();
                Date initDate = null;
                // The picker opens at the date already in the field; if the field is blank it
                // opens at the start of today.
                if (dateTimeStr != null && !dateTimeStr.isEmpty())
                    initDate = GeneralMethods.getDateFromSpecifiedFormatString(dateTimeStr, "yyyy-MM-dd HH:mm:ss");
                else
                    initDate = GeneralMethods.getDayStart(new Date());

                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setListener(new SlideDateTimeListener() {
                            @Override
                            public void onDateTimeSet(Date date) {
                                txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(date, "yyyy-MM-dd HH:mm:ss"));
                            }
                        })
                        .setInitialDate(initDate)
                        .setIs24HourTime(true)
                        .build()
                        .show();

            }
        });

        txtToDateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String dateTimeStr = txtToDateTime.getText().toString();
                Date initDate = null;
                // Same as the From picker, except a blank field opens at the end of today, so the
                // range defaults to the whole day.
                if (dateTimeStr != null && !dateTimeStr.isEmpty())
                    initDate = GeneralMethods.getDateFromSpecifiedFormatString(dateTimeStr, "yyyy-MM-dd HH:mm:ss");
                else
                    initDate = GeneralMethods.getDayEnd(new Date());

                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setListener(new SlideDateTimeListener() {
                            @Override
                            public void onDateTimeSet(Date date) {
                                txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(date, "yyyy-MM-dd HH:mm:ss"));
                            }

                        })
                        .setInitialDate(initDate)
                        .setIs24HourTime(true)
                        .build()
                        .show();

            }
        });

        mAreaSpinnerAdapter = new AreaSpinnerAdapter(this, R.layout.spinner_item, mAreas);
        mAreaSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
        spnAreas = (Spinner) findViewById(R.id.spnAreas);
        spnAreas.setAdapter(mAreaSpinnerAdapter);

        mCustomerSpinnerAdapter = new CustomerSpinnerAdapter(this, R.layout.spinner_item, mCustomers);
        mCustomerSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
        spnCustomers = (SearchableSpinner) findViewById(R.id.spnCustomers);
        // The type and title are set before the adapter; they configure how this SearchableSpinner
        // presents its list.
        spnCustomers.setType("CUSTOMER");
        spnCustomers.setTitle("Select Customer");
        spnCustomers.setAdapter(mCustomerSpinnerAdapter);

        btnSearch = (Button) findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Validation runs in order: From empty, then To empty, then From later than To.
                // Each failure puts an error on the field concerned and returns, so only the first
                // problem is shown.
                String fromDateTime = txtFromDateTime.getText().toString();
                String toDateTime = txtToDateTime.getText().toString();

                if (fromDateTime == null || fromDateTime.isEmpty()) {
                    txtFromDateTime.setError(getResources().getString(R.string.PleaseChooseFromDate));
                    return;
                }

                if (toDateTime == null || toDateTime.isEmpty()) {
                    txtToDateTime.setError(getResources().getString(R.string.PleaseChooseToDate));
                    return;
                }

                // Both strings are parsed with the same pattern the fields are filled with. A From
                // equal to To passes, because after() is false for equal dates.
                Date fDate = GeneralMethods.getDateFromSpecifiedFormatString(fromDateTime, "yyyy-MM-dd HH:mm:ss");
                Date tDate = GeneralMethods.getDateFromSpecifiedFormatString(toDateTime, "yyyy-MM-dd HH:mm:ss");


                if (fDate.after(tDate)) {
                    txtToDateTime.setError(getResources().getString(R.string.PleaseChooseValidDate));
                    return;
                }

                // The query takes the 'T' form: for example, a value ending " 10:30:00" becomes
                // one ending "T10:30:00", with the date part unchanged.
                fromDateTime = GeneralMethods.convertDateFormat(fromDateTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss");
                toDateTime = GeneralMethods.convertDateFormat(toDateTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss");

                fetchReceiptList(fromDateTime, toDateTime);
            }
        });

        // Every screen opens on today's full range, whatever the date filter spinner later
        // selects.
        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayStart(new Date()), "yyyy-MM-dd HH:mm:ss"));
        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayEnd(new Date()), "yyyy-MM-dd HH:mm:ss"));

        // Runs the first search right away with today's range; this starts a worker and shows a
        // progress dialog while configView is still running.
        btnSearch.callOnClick();


        spnAreas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Saves the chosen area uid in the session, so updateAreas can select it again the
                // next time areas are loaded. Then it reloads customers for that area.
                Area selectedArea = (Area) spnAreas.getSelectedItem();
                String areaUid = selectedArea.getUid();

                sessionManager.setSelectedArea(areaUid);
                fetchCustomers();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                fetchCustomers();
            }
        });

        // StoreStaff and users with no role are limited to the prefilled range, because both the
        // filter spinner and the date fields are disabled. StoreUser is not locked here.
        if (mUser.getRole() == null || mUser.getRole().equals(UserRole.StoreStaff)) {
            txtFromDateTime.setEnabled(false);
            txtToDateTime.setEnabled(false);
            spnDateFilterType.setEnabled(false);
        }

    }

    /**
     * Created while the activity is being constructed, so runnables posted to it from the worker
     * threads run on the UI thread.
     */
    final Handler mHandler = new Handler();
    // Create runnable for posting
    final Runnable mUpdateReceiptList = new Runnable() {
        public void run() {
            updateReceiptList();
        }
    };

    /* Area list */
    protected void fetchAreas() {
        // The thread clears and refills mAreas, the same list the area spinner adapter shows. The
        // adapter is notified only later, in updateAreas on the UI thread.
        Thread t = new Thread() {

            public void run() {
                try {
                    mAreas.clear();
                    /* dummy area */
                    Area dummyArea = new Area();
                    // The placeholder uid "0" is treated as no area filter by fetchCustomers and
                    // fetchReceiptList, and as the default choice by selectAreaSpinnerItemByValue.
                    dummyArea.setUid("0");
                    dummyArea.setName("- Choose Area -");
                    mAreas.add(dummyArea);
                    List<Area> availableAreas = areaService.findActiveAreas();
                    mAreas.addAll(availableAreas);
                } catch (Exception e) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                // Send message to main thread to update progress controls
                mHandler.post(mUpdateAreas);
            }
        };
        t.start();
    }

    // Create runnable for posting
    final Runnable mUpdateAreas = new Runnable() {
        public void run() {
            updateAreas();
        }
    };

    protected void updateAreas() {

        // Selects the area saved in the session before notifying the adapter; then it loads
        // customers for whichever area ended up selected.
        spnAreas.setSelected(false);
        selectAreaSpinnerItemByValue(spnAreas, sessionManager.getSelectedArea());

        mAreaSpinnerAdapter.notifyDataSetChanged();

        fetchCustomers();
    }


    protected void fetchCustomers() {
        Thread t = new Thread() {

            public void run() {
                // Results go into a local list and are copied into mCustomers only on the UI
                // thread. If the query fails, the list holds just the placeholder.
                final List<Customer> customers = new ArrayList<Customer>();
                try {
                    /* dummy customer */
                    Customer dummyCustomer = new Customer();
                    dummyCustomer.setCusUid("0");
                    dummyCustomer.setCusName("- Choose Customer -");
                    customers.add(dummyCustomer);
                    Area selectedArea = (Area) spnAreas.getSelectedItem();
                    // A null selection or the placeholder uid "0" becomes null, which asks the
                    // service for customers in all areas.
                    String areaUid = selectedArea == null || selectedArea.getUid().equals("0") ? null : selectedArea.getUid();

                    List<Customer> availableCustomers = customerService.findActiveCustomersByArea(areaUid);
                    customers.addAll(availableCustomers);

                } catch (Exception e) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                // Send message to main thread to update progress controls
                mHandler.post(new Runnable() {
                    public void run() {
                        // Cleared and refilled in place, because mCustomerSpinnerAdapter holds
                        // this same list.
                        mCustomers.clear();
                        mCustomers.addAll(customers);
                        updateCustomers();
                    }
                });
            }
        };
        t.start();
    }

    // Create runnable for posting
    final Runnable mUpdateCustomers = new Runnable() {
        public void run() {
            updateCustomers();
        }
    };

    /**
     * Must run on the UI thread after mCustomers has changed, so the spinner redraws its items.
     */
    protected void updateCustomers() {

        mCustomerSpinnerAdapter.notifyDataSetChanged();
    }

    /**
     * Expects dates in the 'T' form produced by the search button. The area and customer filters
     * are read from the spinners when the worker runs, not when the search is clicked.
     */
    protected void fetchReceiptList(final String fromDateTime, final String toDateTime) {

        // Each call replaces the field's dialog. Only the dialog from the latest call is dismissed
        // by updateReceiptList.
        dlgProgress = new ProgressDialog(this);
        // Set your progress dialog Message
        dlgProgress.setMessage("Fetching sales...");
        dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dlgProgress.setIndeterminate(true);
        dlgProgress.show();
        // Let's Start The Thread
        Thread t = new Thread() {

            public void run() {
                // The adapter shares mVouchers, so results are gathered here and copied into it
                // in place on the UI thread rather than replacing it.
                final List<Voucher> vouchers = new ArrayList<Voucher>();
                try {


                    Area selectedArea = (Area) spnAreas.getSelectedItem();
                    String areaUid = selectedArea == null || selectedArea.getUid().equals("0") ? null : selectedArea.getUid();

                    Customer selectedCustomer = (Customer) spnCustomers.getSelectedItem();
                    // The placeholder customer uid "0", like a missing selection, becomes null, so
                    // the receipts are not filtered by customer.
                    String customerUid = selectedCustomer == null || selectedCustomer.getCusUid().equals("0") ? null : selectedCustomer.getCusUid();
                    // The query is scoped to the company and to this device's Android secure ID,
                    // as well as to the date range and optional filters.
                    vouchers.addAll(voucherService.findReceiptBillWiseList(
                            mCompany.getUid(),
                            GeneralMethods.getAndroidSecureID(mContext),
                            fromDateTime,
                            toDateTime,
                            customerUid,
                            areaUid
                    ));

                } catch (Exception e) {
                    // Any failure, including a missing company, is only logged; the post below
                    // still runs, so the dialog closes and the list ends up empty.
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                // Send message to main thread to update progress controls
                mHandler.post(new Runnable() {
                    public void run() {
                        mVouchers.clear();
                        mVouchers.addAll(vouchers);
                        updateReceiptList();
                    }
                });
            }
        };
        t.start();
    }


    /**
     * Sums the amounts in mVouchers for the footer and shows the voucher count. For example,
     * amounts 100.5 and 49.5 give a total of 150.0 and a count of 2. An empty list shows a zero
     * total and a count of 0.
     */
    public void setHeader() {
        Double total = 0D;

        for (Voucher o : mVouchers) {
            // Each amount is unboxed into a Double addition.
            total = total + o.getVoucherAmount();
        }

        txtReceiptSummaryFooterTotal.setText(GeneralMethods.formatNumber(mContext, total));
        txtReceiptSummaryFooterSaleCount.setText(String.valueOf(mVouchers.size()));
    }

    /**
     * Runs on the UI thread after a worker has copied its results into mVouchers. The adapter is
     * notified, the footer is recomputed, and then the search dialog is closed.
     */
    protected void updateReceiptList() {

        // Called on the UI thread through mHandler after the worker's results are copied into mVouchers.
        mVoucherBillWiseAdapter.notifyDataSetChanged();

        setHeader();

        if (dlgProgress != null)
            dlgProgress.dismiss();
    }

    /**
     * Asks for confirmation first; only the positive button goes on to deleteReceipt. The material
     * alert theme is used from Lollipop on.
     */
    public void cancelReceipt(final Voucher o) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle(getResources().getString(R.string.DeleteReceipt))
                .setMessage(getResources().getString(R.string.DeleteConfirmation))
                .setPositiveButton(getResources().getString(R.string.YESTExt), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteReceipt(o);
                    }
                })
                .setNegativeButton(getResources().getString(R.string.NOTExt), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * Runs the delete synchronously on the UI thread. This local dialog is separate from the
     * dlgProgress field, so it has to be dismissed here.
     */
    public void deleteReceipt(Voucher o) {

        final ProgressDialog dlgProgress = new ProgressDialog(this);
        // Set your progress dialog Message
        dlgProgress.setMessage("Deleting receipt...");
        dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dlgProgress.setIndeterminate(true);
        dlgProgress.show();

        try {
            long ret = voucherService.deleteVoucher(o, mUser.getUid());
            // The service's return value is treated as success only when it is above zero.
            if (ret > 0)
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.ReceiptDeletedSuccessfully), Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.ReceiptDeleteFailed), Toast.LENGTH_SHORT).show();

            dlgProgress.dismiss();

            // Runs the search again with the current fields and filters, so the list and footer
            // reflect the delete. This also runs every validation step again.
            btnSearch.callOnClick();

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.ReceiptDeleteFailed), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Opens ReceiptActivity with the voucher in the "RECEIPT" extra. The list is not reloaded here
     * when that activity returns.
     */
    public void editReceipt(Voucher o) {
        Intent intent = new Intent(getApplicationContext(), ReceiptActivity.class);
        intent.putExtra("RECEIPT", o);
        startActivity(intent);
    }

    /**
     * Prints a single receipt and picks between the print service and PrintUtil the same way as
     * the report print in onOptionsItemSelected. Paper size again falls back to A5 for anything
     * other than "A4".
     */
    public void printReceipt(Voucher o) {
        String pType = SettingService.getDevicePrinterType();
        String paperSize = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");

        if (pType.equals("REGULAR")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);

                try {
                    HashMap<String, String> prinstData = new HashMap<>();
                    RegularPrintUtil generatePrint = new RegularPrintUtil(mContext);
                    String filePath = "";
                    // Builds the PDF for this one voucher; the second argument is passed as null.
                    filePath = generatePrint.generateReceiptPrint(o, null);

                    PdfDocumentAdapter pda = new PdfDocumentAdapter(ReceiptSummaryActivity.this, filePath, this, prinstData);
                    String jobName = "Document";

                    if (paperSize.equals("A4")){
                        printManager.print(jobName, pda, new
                                PrintAttributes.Builder().
                                setMediaSize(PrintAttributes.MediaSize.ISO_A4).build());
                    } else {
                        printManager.print(jobName, pda, new
                                PrintAttributes.Builder().
                                setMediaSize(PrintAttributes.MediaSize.ISO_A5).build());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.PrintFailed), Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.RegularPrintNotSupporting), Toast.LENGTH_SHORT).show();
            }

        } else {
            // The non-regular path relies on PrintUtil having been initialized in onCreate.
            PrintUtil.getInstance().printReceipt(o);
        }
    }

    /**
     * Selects the spinner row whose area uid equals value. A null, empty or "0" value selects row
     * 0, the placeholder. If no uid matches, the current selection is left as it is.
     */
    public static void selectAreaSpinnerItemByValue(Spinner spnr, String value) {
        // The cast assumes the spinner was given an AreaSpinnerAdapter; a spinner with no adapter
        // is left untouched.
        AreaSpinnerAdapter adapter = (AreaSpinnerAdapter) spnr.getAdapter();
        if (adapter == null) return;

        if (value == null || value.isEmpty() || value.equals("0")) {
            spnr.setSelection(0);
        } else {
            for (int position = 0; position < adapter.getCount(); position++) {
                // A linear scan that stops at the first match; with duplicate uids, the earliest
                // row wins.
                if (adapter.getItem(position).getUid().equals(value)) {
                    spnr.setSelection(position);
                    return;
                }
            }
        }
    }

    /**
     * Called by PdfDocumentAdapter with the map passed to it, which both print paths leave empty.
     * Nothing happens here once printing finishes.
     */
    @Override
    public void onFinish(HashMap<String, String> prinstData) {

    }
}
