/*
 * Shows sale-return item summaries for a chosen date range, filtered by customer, area,
 * manufacturer and return type, with a footer total and a print action. onCreate loads the
 * logged-in user, company and company settings, then configView builds every control, fills
 * today's range and runs a first search before the manufacturer and area lists are fetched. Each
 * fetch runs on a plain Thread and posts its result through mHandler to the main thread, where the
 * backing list is refilled in place and its adapter is notified. Loading areas restores the saved
 * area and reloads customers, and choosing an area reloads customers again. Printing reads the two
 * date fields and mItemSummaries as the last search left them.
 */
package com.talvolio.app.xeniamobi.view;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.comp.searchablespinner.SearchableSpinner;
import com.talvolio.app.xeniamobi.model.dictionary.ItemSummary;
import com.talvolio.app.xeniamobi.model.dictionary.UserRole;
import com.talvolio.app.xeniamobi.model.domain.Area;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.Customer;
import com.talvolio.app.xeniamobi.model.domain.Manufacturer;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.AreaService;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.CustomerService;
import com.talvolio.app.xeniamobi.model.service.ManufacturerService;
import com.talvolio.app.xeniamobi.model.service.SaleReturnService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.utils.PrintUtil;
import com.talvolio.app.xeniamobi.utils.Regular.RegularPrintUtil;
import com.talvolio.app.xeniamobi.view.adpater.AreaSpinnerAdapter;
import com.talvolio.app.xeniamobi.view.adpater.ArraySpinnerAdapter;
import com.talvolio.app.xeniamobi.view.adpater.CustomSimpleSpinnerAdapter;
import com.talvolio.app.xeniamobi.view.adpater.CustomerSpinnerAdapter;
import com.talvolio.app.xeniamobi.view.adpater.ItemSummaryListAdapter;
import com.talvolio.app.xeniamobi.view.adpater.ManufacturerSpinnerAdapter;
import com.talvolio.app.xeniamobi.view.adpater.PdfDocumentAdapter;
import com.talvolio.app.xeniamobi.view.util.ItemSummaryComparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the PdfDocumentAdapter callback only to receive onFinish, which this screen leaves
 * empty.
 */
public class SaleReturnItemWiseReportActivity extends AppCompatActivity implements PdfDocumentAdapter.PdfDocumentAdapterCallback{

    /**
     * Both date fields hold text in "yyyy-MM-dd HH:mm:ss" and are the single source of the range
     * for searching and printing.
     */
    private EditText txtFromDateTime;
    private EditText txtToDateTime;
    private Button btnSearch;
    private Context mContext;
    private TextView txtSRItemWiseFooterTotal;
    /**
     * Built over mItemSummaries, which the code only refills with clear/addAll and never
     * reassigns, followed by notifyDataSetChanged.
     */
    private ItemSummaryListAdapter mItemSummaryListAdapter;
    CustomerService customerService = new CustomerService();
    CompanyService companyService = new CompanyService();
    AreaService areaService = new AreaService();
    CompanySettingService companySettingService = new CompanySettingService();
    User mUser;
    String username;
    SessionManager sessionManager;
    Company mCompany;
    SaleReturnService saleReturnService = new SaleReturnService();
    /**
     * Replaced in onCreate by the stored company settings; the print action reads PRINT_PAPER_SIZE
     * from it.
     */
    HashMap<String, String> companySettingsMap = new HashMap<>();
    Spinner spnDateFilterType;
    ListView mLvSRItemWiseList;
    /**
     * Refilled only inside the runnable that fetchItemSummaryList posts to the main thread;
     * setFooter and the print action read it.
     */
    ArrayList<ItemSummary> mItemSummaries;
    AreaSpinnerAdapter mAreaSpinnerAdapter;
    ArrayList<Manufacturer> mManufacturers;
    ManufacturerService manufacturerService = new ManufacturerService();
    /**
     * Rebuilt by the fetchAreas worker thread with a uid "0" placeholder at index 0, which the
     * filters treat as "no area".
     */
    ArrayList<Area> mAreas;
    /**
     * Replaced on the main thread from the list fetchCustomers builds, with a uid "0" placeholder
     * first.
     */
    ArrayList<Customer> mCustomers;
    ArraySpinnerAdapter mDateFilterTypeAdapter;
    Spinner spnAreas, spnReturnType, spnManufactures;
    ManufacturerSpinnerAdapter mManufacturerSpinnerAdapter;
    SearchableSpinner  spnCustomers;
    CustomerSpinnerAdapter mCustomerSpinnerAdapter;
    CustomSimpleSpinnerAdapter mReturnTypeSpinnerAdapter;
    ProgressDialog dlgProgress;
    SwipeMenuCreator mSwipeMenuCreator;
    /**
     * The order matters: fetchItemSummaryList maps position 0 to no filter, 1 to "SALE_RETURN" and
     * 2 to "DAMAGE_RETURN".
     */
    List<String> mReturnTypes = Arrays.asList("All Returns", "Sale Return", "Damage Return");

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * every post from the worker threads runs on the UI thread.
     */
    final Handler mHandler = new Handler();
    /**
     * Run inside the runnable that fetchItemSummaryList posts, after the new results have been
     * swapped in.
     */
    final Runnable mUpdateItemSummaryList = new Runnable() {
        public void run() {
            updateItemSummaryList();
        }
    };
    /**
     * Posted by fetchAreas once its worker thread finishes, whether the load succeeded or not.
     */
    final Runnable mUpdateAreas = new Runnable() {
        public void run() {
            updateAreas();
        }
    };
    final Runnable mUpdateCustomers = new Runnable() {
        public void run() {
            updateCustomers();
        }
    };
    /**
     * Posted by fetchManufactures after its worker thread finishes, even when loading threw.
     */
    final Runnable mUpdateManufactures = new Runnable() {
        public void run() {
            updateManufactures();
        }
    };

   // Date filter options
    List<String> mDateFilterTypes = Arrays.asList("Today",
            "Yesterday","This week","This month",
            "This quarter","Custom");

    int ret = -1;
    /**
     * The order of steps matters: configView creates the adapters and spinners that the later
     * fetch callbacks notify and read, so it runs before fetchManufactures and fetchAreas.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_return_item_wise_report);

        mContext = getApplicationContext();
        mItemSummaries = new ArrayList<>();
        sessionManager = new SessionManager(mContext);
        username = sessionManager.getLoggedInUser().getUsername();
        mUser = sessionManager.getLoggedInUser();

        // Without a user or company uid, mCompany stays null; the search then throws inside its
        // try, the error is logged and the list shows empty with a zero total.
        if(mUser != null && mUser.getCompanyUid() != null)
        {
            mCompany = companyService.findByUId(mUser.getCompanyUid());
        }

        mAreas = new ArrayList<>();
        mCustomers = new ArrayList<>();
        mManufacturers = new ArrayList<>();
        // Loaded once here; later setting changes are not seen until the activity is recreated.
        companySettingsMap = companySettingService.findAllSettingsAsMap();
        // Initialised with the application context so the non-regular print path in
        // onOptionsItemSelected can use the shared PrintUtil instance.
        PrintUtil.getInstance().initialize(mContext);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mTitle = (TextView)toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        mTitle.setText(getResources().getString(R.string.title_activity_sale_return_item_wise_report));
        // The default title is hidden because the toolbar's own toolbar_title TextView shows the
        // screen name.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        configView();

        fetchManufactures();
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
        // Handles Up navigation and printing; any other item falls through to the superclass.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        if (id == R.id.action_print) {

            // With no results the print item still returns true, so a tap on an empty report is
            // consumed and nothing is printed.
            if(mItemSummaries != null && mItemSummaries.size() > 0) {
                String dateFrom = txtFromDateTime.getText().toString();
                String dateTo = txtToDateTime.getText().toString();


                // An empty date field returns false without printing and without any message.
                if(dateFrom != null && !dateFrom.isEmpty() && dateTo != null && !dateTo.isEmpty())
                {
                    String printerType = SettingService.getDevicePrinterType();

                    // Falls back to "A4" when the company has no PRINT_PAPER_SIZE setting.
                    String paperSizeSetting = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");

                    // "REGULAR" printers go through the Android print framework with a PDF file;
                    // any other printer type is handed to PrintUtil along with the raw date text.
                    if (printerType.equals("REGULAR")) {
                        // PrintManager and PrintAttributes need API 19 (KitKat), so older devices
                        // get a "not supported" toast instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);

                            try {
                                RegularPrintUtil regularPrintUtil = new RegularPrintUtil(mContext);
                                // The generated PDF path is handed to PdfDocumentAdapter, which
                                // streams that file to the print job.
                                String path =  regularPrintUtil.generateSaleReturnItemReport(dateFrom, dateTo, mItemSummaries);
                                //set paper size to print settings
                                PrintAttributes.Builder builder = new PrintAttributes.Builder();

                                // Only the exact value "A4" selects ISO A4; any other value, such
                                // as "A5" or "Letter", selects ISO A5.
                                if (paperSizeSetting.equals("A4"))
                                    builder.setMediaSize(PrintAttributes.MediaSize.ISO_A4);
                                else
                                    builder.setMediaSize(PrintAttributes.MediaSize.ISO_A5);

                                //print
                                printManager.print("Document", new PdfDocumentAdapter(SaleReturnItemWiseReportActivity.this, path, this, new HashMap<String, String>()), builder.build());

                            } catch (Exception e) {
                                // A failure while generating the PDF or starting the print job
                                // shows the PrintFailed toast instead of crashing the screen.
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.PrintFailed), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.RegularPrintNotSupporting), Toast.LENGTH_SHORT).show();
                        }
                    }
                    else{
                        // The date strings are passed exactly as typed, in "yyyy-MM-dd HH:mm:ss",
                        // not in the 'T' form used for searching.
                        PrintUtil.getInstance().printSaleReturnItemReport(dateFrom, dateTo, mItemSummaries);
                    }

                }
                else
                {
                    return false;
                }
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Receives the print settings map once PdfDocumentAdapter finishes; this screen needs nothing
     * back, so it does nothing.
     */
    @Override
    public void onFinish(HashMap<String, String> settings) {

    }

    /**
     * Creates all views and listeners, sets today's range, then fires one search; the area
     * listener is attached only after that first search is started.
     */
    public void configView()
    {
        mItemSummaryListAdapter = new ItemSummaryListAdapter(mContext, mItemSummaries);
        mLvSRItemWiseList = (ListView)findViewById(R.id.lvSRItemWiseList);
        mLvSRItemWiseList.setAdapter(mItemSummaryListAdapter);

        txtSRItemWiseFooterTotal = (TextView)findViewById(R.id.txtSRItemWiseFooterTotal);

        txtFromDateTime = (EditText)findViewById(R.id.txtFromDateTime);
        txtToDateTime = (EditText)findViewById(R.id.txtToDateTime);
        // The date fields start disabled; only the "Custom" preset enables them so the pickers can
        // be opened.
        txtFromDateTime.setEnabled(false);
        txtToDateTime.setEnabled(false);
        mDateFilterTypeAdapter =  new ArraySpinnerAdapter(mContext, R.layout.spinner_item_small, mDateFilterTypes);
        spnDateFilterType = (Spinner)findViewById(R.id.spnDateFilterType);
        spnDateFilterType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each selection first locks both fields, so only position 5 ends with them
                // editable.
                txtFromDateTime.setEnabled(false);
                txtToDateTime.setEnabled(false);
                // Positions follow mDateFilterTypes; for example position 1 steps back one day
                // from now and fills that day's start and end, both formatted as "yyyy-MM-dd
                // HH:mm:ss".
                switch (position)
                {
                    case 0: //Today
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayStart(new Date()),
                                "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayEnd(new Date()),
                                "yyyy-MM-dd HH:mm:ss"));

                        break;
                    case 1: //Yesterday
                        Date today = new Date();
                        Date yesterdayDate = GeneralMethods.addDays(today, -1);
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayStart(yesterdayDate),
                                "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayEnd(yesterdayDate),
                                "yyyy-MM-dd HH:mm:ss"));
                        break;
                    case 2: //This week

                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getWeekStart(new Date()),
                                "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getWeekEnd(new Date()),
                                "yyyy-MM-dd HH:mm:ss"));
                        break;
                    case 3: //This month

                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getMonthStart(new Date()),
                                "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getMonthEnd(new Date()),
                                "yyyy-MM-dd HH:mm:ss"));
                        break;
                    case 4: //This quarter

                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getFirstDayOfQuarter(new Date()),
                                "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getLastDayOfQuarter(new Date()),
                                "yyyy-MM-dd HH:mm:ss"));
                        break;
                    // "Custom" leaves the current text in place, so the previous preset's range
                    // becomes the starting point for the pickers.
                    case 5: //Custom
                        txtFromDateTime.setEnabled(true);
                        txtToDateTime.setEnabled(true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spnDateFilterType.setAdapter(mDateFilterTypeAdapter);
        txtFromDateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Date mFromDate;

                // The picker opens on the date already in the field, or on the start of today when
                // the field is empty.
                String txtFromDate = txtFromDateTime.getText().toString();
                if(txtFromDate != null && !txtFromDate.isEmpty())
                {
                    mFromDate = GeneralMethods.getDateFromSpecifiedFormatString(txtFromDate, "yyyy-MM-dd HH:mm:ss");
                }
                else
                {
                    mFromDate = GeneralMethods.getDayStart(new Date());
                }

                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setListener(new SlideDateTimeListener() {
                            @Override
                            public void onDateTimeSet(Date date) {
                                // Writes back in the same format that the search and print code
                                // parse.
                                txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(date, "yyyy-MM-dd HH:mm:ss"));
                            }
                        })
                        .setInitialDate(mFromDate)
                        .setIs24HourTime(true)
                        .build()
                        .show();
            }
        });
        txtToDateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Date mToDate;

                // Same as the From picker, but an empty field defaults to the end of today.
                String txtToDate = txtToDateTime.getText().toString();
                if(txtToDate != null && !txtToDate.isEmpty())
                {
                    mToDate = GeneralMethods.getDateFromSpecifiedFormatString(txtToDate, "yyyy-MM-dd HH:mm:ss");
                }
                else
                {
                    mToDate = GeneralMethods.getDayEnd(new Date());
                }

                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setListener(new SlideDateTimeListener() {
                            @Override
                            public void onDateTimeSet(Date date) {
                                txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(date, "yyyy-MM-dd HH:mm:ss"));
                            }
                        })
                        .setInitialDate(mToDate)
                        .setIs24HourTime(true)
                        .build()
                        .show();
            }
        });


        // The adapters are attached while their lists are still empty; the fetch methods fill the
        // lists later and notify them.
        mAreaSpinnerAdapter = new AreaSpinnerAdapter(SaleReturnItemWiseReportActivity.this, R.layout.spinner_item, mAreas);
        mAreaSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
        spnAreas = (Spinner)findViewById(R.id.spnAreas);
        spnAreas.setAdapter(mAreaSpinnerAdapter);

        mReturnTypeSpinnerAdapter = new CustomSimpleSpinnerAdapter(mContext, R.layout.spinner_item, mReturnTypes);
        mReturnTypeSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
        spnReturnType = (Spinner)findViewById(R.id.spnReturnType);
        spnReturnType.setAdapter(mReturnTypeSpinnerAdapter);

        mManufacturerSpinnerAdapter = new ManufacturerSpinnerAdapter(SaleReturnItemWiseReportActivity.this, R.layout.spinner_item, mManufacturers);
        mManufacturerSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
        spnManufactures = (Spinner)findViewById(R.id.spnManufactures);
        spnManufactures.setAdapter(mManufacturerSpinnerAdapter);

        mCustomerSpinnerAdapter = new CustomerSpinnerAdapter(SaleReturnItemWiseReportActivity.this, R.layout.spinner_item, mCustomers);
        mCustomerSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
        spnCustomers = (SearchableSpinner)findViewById(R.id.spnCustomers);
        // The "CUSTOMER" type and the title configure the searchable picker dialog of this custom
        // spinner.
        spnCustomers.setType("CUSTOMER");
        spnCustomers.setTitle("Select Customer");
        spnCustomers.setAdapter(mCustomerSpinnerAdapter);

        btnSearch = (Button)findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validates both dates, then starts a search with the current spinner selections.
                String dateFrom = txtFromDateTime.getText().toString();
                String dateTo = txtToDateTime.getText().toString();
                if (dateFrom == null || dateFrom.isEmpty()) {
                    txtFromDateTime.setError(getResources().getString(R.string.PleaseChooseFromDate));
                    return;
                }
                if (dateTo == null || dateTo.isEmpty()) {
                    txtToDateTime.setError(getResources().getString(R.string.PleaseChooseToDate));
                    return;
                }
                // Only a From later than To is rejected, and the error goes on the To field; equal
                // times pass, so, for example, a From of 10:00 and a To of 09:00 on the same day
                // fail.
                Date fromDate = GeneralMethods.getDateFromSpecifiedFormatString(dateFrom, "yyyy-MM-dd HH:mm:ss");
                Date toDate = GeneralMethods.getDateFromSpecifiedFormatString(dateTo, "yyyy-MM-dd HH:mm:ss");
                if(fromDate.after(toDate)){
                    txtToDateTime.setError(getResources().getString(R.string.PleaseChooseValidDate));
                    return;
                }

                // The service receives the same moment with a literal 'T' between date and time
                // instead of a space.
                String saleFromDate = GeneralMethods.convertDateFormat(dateFrom, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss");

                String saleToDate = GeneralMethods.convertDateFormat(dateTo, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss");

                fetchItemSummaryList(saleFromDate, saleToDate);
            }
        });

        // Sets today's full range directly, so the first search below has valid dates whatever the
        // date filter spinner reports.
        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayStart(new Date()),
                "yyyy-MM-dd HH:mm:ss"));
        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayEnd(new Date()),
                "yyyy-MM-dd HH:mm:ss"));


        // This first search starts before areas, customers or manufacturers are loaded; empty
        // spinners give null selections, which the null checks turn into unset filters.
        btnSearch.callOnClick();



        // Storing the chosen area uid in the session, including the "0" placeholder, lets
        // updateAreas restore it the next time areas load.
        spnAreas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                Area mArea = (Area) spnAreas.getSelectedItem();

                String areaUid = mArea.getUid();

                sessionManager.setSelectedArea(areaUid);

                // Each area change reloads the customer list for that area, and the customer
                // spinner's choices follow.
                fetchCustomers();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                fetchCustomers();
            }
        });

        // Users with no role or the StoreStaff role cannot change the range, so they stay on the
        // default range of today.
        if(mUser.getRole() == null || mUser.getRole().equals(UserRole.StoreStaff)) {
            txtFromDateTime.setEnabled(false);
            txtToDateTime.setEnabled(false);
            spnDateFilterType.setEnabled(false);

        }
    }

    /**
     * Runs the area query off the main thread; the placeholder is added first, so the list holds
     * at least that entry even when the query throws.
     */
    protected void fetchAreas()
    {
        new Thread()
        {
            public void run()
            {
                try
                {
                    mAreas.clear();
                    Area mChooseArea = new Area();
                    mChooseArea.setUid("0");
                    mChooseArea.setName("- Choose Area -");
                    mAreas.add(mChooseArea);
                    mAreas.addAll(areaService.findActiveAreas());
                }
                catch (Exception e)
                {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                // Posted after the try/catch so the spinner is refreshed even when loading failed.
                mHandler.post(mUpdateAreas);
            }
        }.start();
    }

    /**
     * Restores the area saved in the session, refreshes the spinner and then reloads customers for
     * the area now selected.
     */
    protected void updateAreas()
    {
        spnAreas.setSelected(false);
        selectAreaSpinnerItemByValue(spnAreas, sessionManager.getSelectedArea());

        mAreaSpinnerAdapter.notifyDataSetChanged();
        fetchCustomers();
    }

    /**
     * An empty, null or "0" value selects position 0, the placeholder; otherwise the first item
     * whose uid matches is selected, and if none matches the selection is left unchanged.
     */
    public static void selectAreaSpinnerItemByValue(Spinner spnr, String value) {

        AreaSpinnerAdapter adapter = (AreaSpinnerAdapter) spnr.getAdapter();
        if(adapter == null)
            return;

        if(value == null || value.isEmpty() || value.equals("0"))
        {
            spnr.setSelection(0);
            return;
        }


        for (int position = 0; position < adapter.getCount(); position++) {
            // Compares uid strings with equals, so an item with a null uid would throw here.
            if(adapter.getItem(position).getUid().equals(value))
            {
                spnr.setSelection(position);
                return;
            }
        }
    }

    /**
     * Builds the new list on a worker thread and swaps it in on the main thread, so the adapter's
     * list changes only on the UI thread.
     */
    protected void fetchCustomers()
    {
        new Thread()
        {
            public void run()
            {
                final ArrayList<Customer> customers = new ArrayList<>();
                try
                {
                    Customer customer = new Customer();
                    customer.setCusUid("0");
                    customer.setCusName("- Choose Customer -");
                    customers.add(customer);
                    // The placeholder area or no selection sends a null area uid to the service,
                    // which the call uses as "no area filter".
                    Area mSelectedArea = (Area)spnAreas.getSelectedItem();
                    String areaUid = null;
                    if(mSelectedArea != null && !mSelectedArea.getUid().equals("0"))
                    {
                        areaUid = mSelectedArea.getUid();
                    }

                    customers.addAll(customerService.findActiveCustomersByArea(areaUid));
                }
                catch (Exception e)
                {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                // Posted even on failure, so the list is replaced on the main thread with whatever
                // was collected and the adapter is always notified.
                mHandler.post(new Runnable() {
                    public void run() {
                        mCustomers.clear();
                        mCustomers.addAll(customers);
                        updateCustomers();
                    }
                });
            }
        }.start();
    }

    /**
     * mCustomers has already been replaced by the posted runnable, so only the adapter needs
     * telling.
     */
    protected void updateCustomers()
    {
        mCustomerSpinnerAdapter.notifyDataSetChanged();
    }

    /**
     * The placeholder with uid "0" goes in first so that index 0 always means "no manufacturer
     * filter".
     */
    protected void fetchManufactures()
    {
        new Thread()
        {
            public void run()
            {
                try
                {
                    mManufacturers.clear();
                    Manufacturer manufacturer = new Manufacturer();
                    manufacturer.setUid("0");
                    manufacturer.setName("- Choose Manufacturer -");
                    mManufacturers.add(manufacturer);
                    mManufacturers.addAll(manufacturerService.findActiveManufacturers());
                }
                catch (Exception e)
                {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                mHandler.post(mUpdateManufactures);
            }
        }.start();
    }

    protected void updateManufactures()
    {
        mManufacturerSpinnerAdapter.notifyDataSetChanged();
    }


    /**
     * Shows a progress dialog on the calling thread, queries on a worker thread and lets
     * updateItemSummaryList dismiss the dialog once results are on screen.
     */
    protected void fetchItemSummaryList(final String saleFromDate, final String saleToDate)
    {
        // Each call makes a new dialog and overwrites dlgProgress, and updateItemSummaryList
        // dismisses whichever dialog the field holds at that moment.
        dlgProgress = new ProgressDialog(this);
        dlgProgress.setMessage("Fetching sales...");
        dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dlgProgress.setIndeterminate(true);
        dlgProgress.show();

        new Thread() {
            public void run() {
                final ArrayList<ItemSummary> itemSummaries = new ArrayList<>();
                try {
                    // Collected into a local list and swapped in on the main thread. If anything
                    // below throws, the screen shows an empty list and a zero total.
                    Customer mSelectedCustomer = (Customer)spnCustomers.getSelectedItem();
                    String cusUid = null;
                    // The placeholder customer with uid "0" means no customer filter, so a null
                    // uid is sent.
                    if(mSelectedCustomer != null && !mSelectedCustomer.getCusUid().equals("0"))
                    {
                        cusUid = mSelectedCustomer.getCusUid();
                    }

                    String returnType = null;
                    int selectedReturnType = spnReturnType.getSelectedItemPosition();
                    // Positions outside 0–2 also leave returnType null, the same as "All Returns".
                    switch (selectedReturnType)
                    {
                        case 0: //All Returns
                            break;
                        case 1:
                            returnType = "SALE_RETURN";
                            break;
                        case 2:
                            returnType = "DAMAGE_RETURN";
                            break;
                    }


                    Manufacturer mSelectedManufacturer = (Manufacturer)spnManufactures.getSelectedItem();
                    String manUid = null;
                    if(mSelectedManufacturer != null && !mSelectedManufacturer.getUid().equals("0"))
                    {
                        manUid = mSelectedManufacturer.getUid();
                    }

                    Area mSelectedArea = (Area)spnAreas.getSelectedItem();
                    String areaUid = null;
                    if(mSelectedArea != null && !mSelectedArea.getUid().equals("0"))
                    {
                        areaUid = mSelectedArea.getUid();
                    }

                    // Passes the company uid, the device's secure ID, both 'T'-format dates and
                    // the four optional filters, each null when not chosen.
                    itemSummaries.addAll(saleReturnService.findSaleReturnItemSummaryList(mCompany.getUid(),
                            GeneralMethods.getAndroidSecureID(mContext), saleFromDate,
                            saleToDate, cusUid, returnType, areaUid, manUid));

                    // Sorted on the worker thread so the UI thread only swaps the list in.
                    Collections.sort(itemSummaries, new ItemSummaryComparator());
                } catch (Exception e) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                mHandler.post(new Runnable() {
                    public void run() {
                        mItemSummaries.clear();
                        mItemSummaries.addAll(itemSummaries);
                        mUpdateItemSummaryList.run();
                    }
                });
            }

        }.start();
    }

    /**
     * Adds up getItemAmount over the displayed rows; for example amounts 120.5 and 79.5 give
     * 200.0, and an empty list gives 0, each formatted by GeneralMethods.formatNumber.
     */
    public void setFooter()
    {
        Double totalAmount = 0d;

        for (ItemSummary itemSummary : mItemSummaries)
        {
            totalAmount = totalAmount + itemSummary.getItemAmount();
        }

        txtSRItemWiseFooterTotal.setText(GeneralMethods.formatNumber(mContext, totalAmount.doubleValue()));
    }

    /**
     * Called on the main thread after mItemSummaries has been refilled: it refreshes the list,
     * recomputes the total and then closes the progress dialog.
     */
    protected void updateItemSummaryList()
    {
        mItemSummaryListAdapter.notifyDataSetChanged();
        setFooter();
        dlgProgress.dismiss();
    }
}
