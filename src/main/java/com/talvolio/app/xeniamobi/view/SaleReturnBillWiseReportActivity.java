/*
 * Builds a screen that lists sale returns for a chosen date range, area, customer and return type,
 * shows their count and summed total in a footer, and lets the user print the list or act on
 * single rows by swiping. onCreate loads the logged-in user, company and company settings, then
 * configView wires every widget and runs a first search, then fetchAreas starts a loading chain of
 * areas, then updateAreas, then fetchCustomers. Each fetch runs on its own worker thread and posts
 * its result to mHandler. The posted code refills the lists shared with the adapters (mAreas,
 * mCustomers, mSaleReturns) and refreshes the views on the UI thread. configView must run before
 * fetchAreas, because the area and customer steps read the spinners and adapters it creates.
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
import com.talvolio.app.xeniamobi.model.domain.SaleReturn;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.AreaService;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.CustomerService;
import com.talvolio.app.xeniamobi.model.service.SaleReturnService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.utils.PrintUtil;
import com.talvolio.app.xeniamobi.utils.Regular.RegularPrintUtil;
import com.talvolio.app.xeniamobi.view.adpater.AreaSpinnerAdapter;
import com.talvolio.app.xeniamobi.view.adpater.ArraySpinnerAdapter;
import com.talvolio.app.xeniamobi.view.adpater.CustomSimpleSpinnerAdapter;
import com.talvolio.app.xeniamobi.view.adpater.CustomerSpinnerAdapter;
import com.talvolio.app.xeniamobi.view.adpater.PdfDocumentAdapter;
import com.talvolio.app.xeniamobi.view.adpater.SaleReturnBillWiseListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Implements PdfDocumentAdapter's callback so the activity can pass itself as that callback
 * whenever it hands a PDF to the print framework; its onFinish does nothing.
 */
public class SaleReturnBillWiseReportActivity extends AppCompatActivity implements PdfDocumentAdapter.PdfDocumentAdapterCallback {
    CompanyService companyService = new CompanyService();

    CustomerService customerService = new CustomerService();

    AreaService areaService = new AreaService();

    CompanySettingService companySettingService = new CompanySettingService();

    SaleReturnService saleReturnService = new SaleReturnService();

    /**
     * Replaced in onCreate by the stored company settings; read only for PRINT_PAPER_SIZE, which
     * falls back to "A4" when absent.
     */
    HashMap<String, String> companySettingsMap = new HashMap<String, String>();

    private EditText txtFromDateTime, txtToDateTime;
    private Button btnSearch;

    SwipeMenuListView mLvSRBillWiseList;
    SwipeMenuCreator mSwipeMenuCreator;
    private SaleReturnBillWiseListAdapter mSaleReturnBillWiseListAdapter;
    SessionManager sessionManager;

    private TextView txtSRBillWiseFooterTotal, txtSRBillWiseFooterCount;

    User mUser;
    Company mCompany;

    Spinner spnDateFilterType, spnAreas, spnReturnType;

    SearchableSpinner spnCustomers;

    /**
     * Entry positions are mapped in fetchSaleReturnList: 0 gives no type filter (null), 1 gives
     * "SALE_RETURN" and 2 gives "DAMAGE_RETURN", so reordering this list changes which filter is
     * sent.
     */
    List<String> mReturnTypes = Arrays.asList("All Returns", "Sale Return", "Damage Return");


    /**
     * Created with the no-argument constructor while the activity is instantiated on the main
     * thread, so every runnable posted here runs on the UI thread, where widgets and
     * adapter-backed lists may be touched.
     */
    final Handler mHandler = new Handler();

    final Runnable mUpdateSaleReturnList = new Runnable() {
        public void run() {
            updateSaleReturnList();
        }
    };

    /**
     * Posted by fetchAreas after the area list is rebuilt, moving the spinner update onto the UI
     * thread.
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

    ArrayList<SaleReturn> mSaleReturns;

    /**
     * Recreated by each fetchSaleReturnList call; updateSaleReturnList dismisses whichever dialog
     * this field holds when the result arrives.
     */
    ProgressDialog dlgProgress;

    AreaSpinnerAdapter mAreaSpinnerAdapter;
    CustomSimpleSpinnerAdapter mReturnTypeSpinnerAdapter;
    CustomerSpinnerAdapter mCustomerSpinnerAdapter;
    ArraySpinnerAdapter mDateFilterTypeAdapter;

    /**
     * Backing list of mAreaSpinnerAdapter; after fetchAreas its first entry is a placeholder with
     * uid "0", and selectAreaSpinnerItemByValue relies on position 0 being that placeholder.
     */
    ArrayList<Area> mAreas;
    /**
     * Positions match the switch in the date filter listener: 0 to 4 fill both fields with a
     * preset range, and only 5 ("Custom") enables manual editing.
     */
    List<String> mDateFilterTypes = Arrays.asList("Today", "Yesterday", "This week", "This month", "This quarter", "Custom");

    /**
     * Backing list of mCustomerSpinnerAdapter; after each fetchCustomers it starts with a
     * placeholder customer whose uid is "0", which means no customer filter.
     */
    ArrayList<Customer> mCustomers;

    String username;

    private Context mContext;
int ret = -1;

    /**
     * The order matters: the session user must be loaded before configView, because the swipe menu
     * and date-lock role checks read mUser, and configView must run before fetchAreas, whose
     * follow-up steps use spnAreas and its adapter.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_return_bill_wise_report);

        mContext = getApplicationContext();
        mSaleReturns = new ArrayList<SaleReturn>();
        sessionManager = new SessionManager(mContext);
        username = sessionManager.getLoggedInUser().getUsername();
        mUser = sessionManager.getLoggedInUser();
        // When the user has no company uid, mCompany stays null; fetchSaleReturnList reads
        // mCompany inside its try block, so the search then ends with an empty list.
        if(mUser!=null && mUser.getCompanyUid()!=null){
            mCompany = companyService.findByUId(mUser.getCompanyUid());
        }
        mAreas = new ArrayList<Area>();
        mCustomers = new ArrayList<Customer>();
        companySettingsMap = companySettingService.findAllSettingsAsMap();
        // Initialised here with the application context, before either print path can call
        // PrintUtil.
        PrintUtil.getInstance().initialize(mContext);
        /*Set toolbar and its title*/
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView txtToolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        txtToolbarTitle.setText(getResources().getString(R.string.title_activity_sale_return_bill_wise_report));
        // The title is shown through the custom toolbar_title TextView, so the action bar's own
        // title is hidden to avoid showing it twice.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        configView();
        fetchAreas();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.sale_report, menu);
        return true;
    }

    /**
     * Up navigation acts like Back. The print item acts only when rows are loaded and both date
     * fields hold text. The dates printed are whatever the fields show now, which may differ from
     * the range of the last search.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }else if (id == R.id.action_print) {
            if(mSaleReturns!=null && mSaleReturns.size()>0){
                String fromDateTime = txtFromDateTime.getText().toString();
                String toDateTime = txtToDateTime.getText().toString();
                if(fromDateTime==null || fromDateTime.isEmpty() || toDateTime==null || toDateTime.isEmpty()) {
                    return false;
                }
                // A "REGULAR" printer type renders the report to a PDF and hands it to the system
                // print framework; any other type sends the rows to PrintUtil.
                String printerType = SettingService.getDevicePrinterType();
                String paperSize = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
                if (printerType.equals("REGULAR")) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                        PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);
                        try {
                            RegularPrintUtil regularPrintUtil = new RegularPrintUtil(mContext);
                            String filePath = regularPrintUtil.generateSaleReturnReport(fromDateTime, toDateTime, mSaleReturns);
                            PdfDocumentAdapter pdfDocumentAdapter = new PdfDocumentAdapter(this, filePath, this, new HashMap<>());
                            // The media size is A4 only when the setting is exactly "A4"; any
                            // other value, for example "A5" or "Letter", gives ISO A5.
                            printManager.print("Document", pdfDocumentAdapter, new PrintAttributes.Builder().setMediaSize(paperSize.equals("A4") ? PrintAttributes.MediaSize.ISO_A4 : PrintAttributes.MediaSize.ISO_A5).build());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.PrintFailed), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.RegularPrintNotSupporting), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    PrintUtil.getInstance().printSaleReturnReport(fromDateTime, toDateTime, mSaleReturns);
                }
            }
            // The click is consumed even when the list is empty and nothing is printed.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void configView(){
        // The adapter is built on the mSaleReturns list object itself. Each fetch clears and
        // refills that same list on the UI thread, and notifyDataSetChanged shows the new rows. For this to keep
        // working, mSaleReturns must never be reassigned to a new list.
        mSaleReturnBillWiseListAdapter = new SaleReturnBillWiseListAdapter(mContext, mSaleReturns);

        mLvSRBillWiseList = (SwipeMenuListView)findViewById(R.id.lvSRBillWiseList);

        // The buttons depend on role. A null role, StoreStaff or StoreUser gets one print button
        // at index 0. Every other role gets delete at 0, edit at 1 and print at 2. The click
        // listener below decodes indices with the same role test, so the two must change together.
        mSwipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                if (mUser.getRole() == null || mUser.getRole().equals(UserRole.StoreStaff) || mUser.getRole().equals(UserRole.StoreUser)) {
                    SwipeMenuItem printItem = new SwipeMenuItem(getApplicationContext());
                    printItem.setWidth(getResources().getInteger(R.integer.order_delete_button_width));
                    printItem.setTitle(null);
                    printItem.setIcon(R.drawable.icon_print);
                    printItem.setBackground(R.color.feedback_button_bg);
                    menu.addMenuItem(printItem);
                } else {
                    final SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                    deleteItem.setWidth(getResources().getInteger(R.integer.order_delete_button_width));
                    deleteItem.setTitle(null);
                    deleteItem.setBackground(R.color.delete_button_bg);
                    deleteItem.setIcon(R.drawable.icon_delete);
                    menu.addMenuItem(deleteItem);

                    final SwipeMenuItem editItem = new SwipeMenuItem(getApplicationContext());
                    editItem.setWidth(getResources().getInteger(R.integer.order_delete_button_width));
                    editItem.setTitle(null);
                    editItem.setIcon(R.drawable.icon_edit);
                    editItem.setBackground(R.color.edit_button_bg);
                    menu.addMenuItem(editItem);

                    final SwipeMenuItem printItem = new SwipeMenuItem(getApplicationContext());
                    printItem.setWidth(getResources().getInteger(R.integer.order_delete_button_width));
                    printItem.setTitle(null);
                    printItem.setIcon(R.drawable.icon_print);
                    printItem.setBackground(R.color.feedback_button_bg);
                    menu.addMenuItem(printItem);
                }
            }
        };

        mLvSRBillWiseList.setAdapter(mSaleReturnBillWiseListAdapter);
        mLvSRBillWiseList.setMenuCreator(mSwipeMenuCreator);

        mLvSRBillWiseList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Fetched from the list view at the tapped row, so it is the same object held in
                // mSaleReturns.
                final SaleReturn saleReturn = (SaleReturn)mLvSRBillWiseList.getItemAtPosition(position);
                // This condition is the exact negation of the creator's test. Example: a role
                // outside the three listed taps the third button, index 2, so printSaleReturn
                // runs; a StoreUser's only button is index 0, which also prints.
                if(mUser.getRole()!=null && !mUser.getRole().equals(UserRole.StoreStaff) && !mUser.getRole().equals(UserRole.StoreUser)){
                    switch (index) {
                        case 0:
                            cancelSaleReturn(saleReturn);
                            break;
                        case 1:
                            editSaleReturn(saleReturn);
                            break;
                        case 2:
                            printSaleReturn(saleReturn);
                            break;
                    }
                }else{
                    switch (index) {
                        case 0:
                            printSaleReturn(saleReturn);
                            break;
                    }
                }

                return false;
            }
        });

        mLvSRBillWiseList.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);

        txtSRBillWiseFooterTotal = (TextView)findViewById(R.id.txtSRBillWiseFooterTotal);
        txtSRBillWiseFooterCount = (TextView)findViewById(R.id.txtSRBillWiseFooterCount);


        txtFromDateTime = (EditText)findViewById(R.id.txtFromDateTime);
        txtToDateTime = (EditText)findViewById(R.id.txtToDateTime);
        // Both fields start locked; the date filter listener unlocks them only for "Custom".
        txtFromDateTime.setEnabled(false);
        txtToDateTime.setEnabled(false);

        mDateFilterTypeAdapter = new ArraySpinnerAdapter(mContext, R.layout.spinner_item_small, mDateFilterTypes);


        spnDateFilterType = (Spinner)findViewById(R.id.spnDateFilterType);
        // Each preset writes both fields as "yyyy-MM-dd HH:mm:ss", the same pattern the search
        // button parses. For example, "Yesterday" takes the current date minus one day and uses
        // that day's start and end.
        spnDateFilterType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                // Locking first means that leaving "Custom" locks the fields again. Choosing
                // "Custom" keeps the previous preset's text as the starting values.
                txtFromDateTime.setEnabled(false);
                txtToDateTime.setEnabled(false);
                switch(position){
                    case 0:
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayStart(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayEnd(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        break;
                    case 1:
                        Date yesterdayDate = GeneralMethods.addDays(new Date(), -1);
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayStart(yesterdayDate), "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayEnd(yesterdayDate), "yyyy-MM-dd HH:mm:ss"));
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
                    case 5:
                        txtFromDateTime.setEnabled(true);
                        txtToDateTime.setEnabled(true);
                        break;

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The listener is registered before the adapter, so the spinner's first reported selection
        // (position 0, "Today") is handled and fills today's range.
        spnDateFilterType.setAdapter(mDateFilterTypeAdapter);

        txtFromDateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the date already in the field, or at the start of today when
                // the field is empty, and writes the chosen value back in the search format. A
                // disabled field does not deliver clicks, so the picker is reachable only in
                // "Custom" mode.
                String dateTimeString = txtFromDateTime.getText().toString();
                Date date;
                if(dateTimeString!=null && !dateTimeString.isEmpty()){
                    date = GeneralMethods.getDateFromSpecifiedFormatString(dateTimeString, "yyyy-MM-dd HH:mm:ss");
                }else{
                    date = GeneralMethods.getDayStart(new Date());
                }
                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setListener(new SlideDateTimeListener() {
                            @Override
                            public void onDateTimeSet(Date date)
                            {
                                txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(date, "yyyy-MM-dd HH:mm:ss"));
                            }
                        })
                        .setInitialDate(date)
                        .setIs24HourTime(true)
                        .build()
                        .show();
            }
        });

        txtToDateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the start field, except that an empty field defaults to the end of
                // today, so a fresh range covers the whole day.
                String dateTimeString = txtToDateTime.getText().toString();
                Date date;
                if(dateTimeString!=null && !dateTimeString.isEmpty()){
                    date = GeneralMethods.getDateFromSpecifiedFormatString(dateTimeString,"yyyy-MM-dd HH:mm:ss");
                }else{
                    date = GeneralMethods.getDayEnd(new Date());
                }
                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setListener(new SlideDateTimeListener() {
                            @Override
                            public void onDateTimeSet(Date date)
                            {
                                txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(date, "yyyy-MM-dd HH:mm:ss"));
                            }
                        })
                        .setInitialDate(date)
                        .setIs24HourTime(true)
                        .build()
                        .show();
            }
        });

        // The spinner adapters wrap the mAreas and mCustomers list objects, so the fetch methods
        // refill those same lists and call notifyDataSetChanged; reassigning either field would
        // disconnect it from its spinner.
        mAreaSpinnerAdapter = new AreaSpinnerAdapter(this, R.layout.spinner_item, mAreas);
        mAreaSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
        spnAreas = (Spinner) findViewById(R.id.spnAreas);
        spnAreas.setAdapter(mAreaSpinnerAdapter);

        mReturnTypeSpinnerAdapter = new CustomSimpleSpinnerAdapter(mContext, R.layout.spinner_item, mReturnTypes);
        mReturnTypeSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
        spnReturnType = (Spinner) findViewById(R.id.spnReturnType);
        spnReturnType.setAdapter(mReturnTypeSpinnerAdapter);

        mCustomerSpinnerAdapter = new CustomerSpinnerAdapter(this, R.layout.spinner_item, mCustomers);
        mCustomerSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
        spnCustomers = (SearchableSpinner) findViewById(R.id.spnCustomers);
        spnCustomers.setType("CUSTOMER");
        spnCustomers.setTitle("Select Customer");
        spnCustomers.setAdapter(mCustomerSpinnerAdapter);

        btnSearch = (Button)findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: empty start, empty end, then start later than end, with the
                // error shown on the end field. Equal start and end pass, because after() is
                // strict.
                String fromDateTime = txtFromDateTime.getText().toString();
                String toDateTime = txtToDateTime.getText().toString();
                if(fromDateTime==null || fromDateTime.isEmpty()){
                    txtFromDateTime.setError(getResources().getString(R.string.PleaseChooseFromDate));
                    return;
                }
                if(toDateTime==null || toDateTime.isEmpty()){
                    txtToDateTime.setError(getResources().getString(R.string.PleaseChooseToDate));
                    return;
                }
                Date fromDBDate = GeneralMethods.getDateFromSpecifiedFormatString(fromDateTime,"yyyy-MM-dd HH:mm:ss");
                Date toDBDate = GeneralMethods.getDateFromSpecifiedFormatString(toDateTime,"yyyy-MM-dd HH:mm:ss");
                if(fromDBDate.after(toDBDate)){
                    txtToDateTime.setError(getResources().getString(R.string.PleaseChooseValidDate));
                    return;
                }
                // Converts the display pattern to the service pattern, replacing the space between
                // date and time with a literal T; the clock values are unchanged.
                String apiFromDateTime = GeneralMethods.convertDateFormat(fromDateTime,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd'T'HH:mm:ss");
                String apiToDateTime = GeneralMethods.convertDateFormat(toDateTime,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd'T'HH:mm:ss");
                fetchSaleReturnList(apiFromDateTime, apiToDateTime);
            }
        });

        // Sets today's range and runs a search at once. At this point the area and customer
        // spinners are still empty, so their selected items are null and the query goes out
        // without area or customer filters.
        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayStart(new Date()), "yyyy-MM-dd HH:mm:ss"));
        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayEnd(new Date()), "yyyy-MM-dd HH:mm:ss"));
        btnSearch.callOnClick();
        // Registered after the first search. Picking an area stores its uid in the session, which
        // updateAreas uses on a later start to restore the choice, and then reloads customers for
        // that area.
        spnAreas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Area selectedArea = (Area)spnAreas.getSelectedItem();
                String areaUid = selectedArea.getUid();
                sessionManager.setSelectedArea(areaUid);
                fetchCustomers();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                fetchCustomers();
            }
        });

        // A null role or StoreStaff is held to the preset "Today" range because the fields and the
        // filter spinner are disabled; StoreUser is not part of this test and may still change
        // dates.
        if(mUser.getRole()==null || mUser.getRole().equals(UserRole.StoreStaff)){
            txtFromDateTime.setEnabled(false);
            txtToDateTime.setEnabled(false);
            spnDateFilterType.setEnabled(false);
        }
    }


    /**
     * On a worker thread, rebuilds mAreas as the "- Choose Area -" placeholder with uid "0",
     * followed by the active areas. If the service throws, only the placeholder remains.
     * mUpdateAreas is posted in either case, so the customer load still follows.
     */
    protected void fetchAreas(){
        Thread thread = new Thread(){
            @Override
            public void run() {

                try {
                    mAreas.clear();
                    Area defaultArea = new Area();
                    defaultArea.setUid("0");
                    defaultArea.setName("- Choose Area -");
                    mAreas.add(defaultArea);
                    mAreas.addAll(areaService.findActiveAreas());

                } catch (Exception e) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                mHandler.post(mUpdateAreas);
            }
        };
        thread.start();
    }


    /**
     * Runs on the UI thread. It re-selects the area saved in the session, or the placeholder when
     * none is saved, refreshes the area adapter so newly loaded entries appear, and then starts
     * the customer load for that selection.
     */
    protected void updateAreas(){
        spnAreas.setSelected(false);
        selectAreaSpinnerItemByValue(spnAreas, sessionManager.getSelectedArea());
        mAreaSpinnerAdapter.notifyDataSetChanged();
        fetchCustomers();
    }


    /**
     * Builds a fresh local list on the worker thread and swaps it into mCustomers only inside the
     * posted runnable, so the adapter's list changes on the UI thread. A null selection or the "0"
     * placeholder area means areaUid is passed as null.
     */
    protected void fetchCustomers(){
        Thread thread = new Thread(){
            @Override
            public void run() {

                final ArrayList<Customer> customers = new ArrayList<Customer>();
                try {
                    Customer defaultCustomer = new Customer();
                    defaultCustomer.setCusUid("0");
                    defaultCustomer.setCusName("- Choose Customer -");
                    customers.add(defaultCustomer);
                    Area selectedArea = (Area)spnAreas.getSelectedItem();
                    String areaUid = null;
                    if(selectedArea!=null && !selectedArea.getUid().equals("0")){
                        areaUid = selectedArea.getUid();
                    }
                    // If this call throws, the placeholder customer added above is still posted,
                    // so the spinner always offers "- Choose Customer -".
                    customers.addAll(customerService.findActiveCustomersByArea(areaUid));
                } catch (Exception e) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                mHandler.post(new Runnable() {
                    public void run() {
                        mCustomers.clear();
                        mCustomers.addAll(customers);
                        updateCustomers();
                    }
                });
            }
        };
        thread.start();
    }

    /**
     * Only redraws the customer spinner from the refilled list; the selected position is not reset
     * here.
     */
    protected void updateCustomers(){
        mCustomerSpinnerAdapter.notifyDataSetChanged();
    }


    /**
     * Shows the progress dialog on the calling UI thread, then gathers the filters and queries on
     * a worker thread. Example: placeholder area, one chosen customer and "Damage Return" give
     * areaUid null, that customer's uid, and returnType "DAMAGE_RETURN".
     */
    protected void fetchSaleReturnList(final String fromDateTime, final String toDateTime){

        dlgProgress = new ProgressDialog(this);
        dlgProgress.setMessage("Fetching sales...");
        dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dlgProgress.setIndeterminate(true);
        dlgProgress.show();

        Thread thread = new Thread(){
            @Override
            public void run() {

                final ArrayList<SaleReturn> saleReturns = new ArrayList<SaleReturn>();
                try {
                    Area area = (Area)spnAreas.getSelectedItem();
                    String areaUid = null;
                    if(area != null && !area.getUid().equals("0")){
                        areaUid = area.getUid();
                    }
                    Customer customer = (Customer)spnCustomers.getSelectedItem();
                    String customerUid = null;
                    if(customer!=null && !customer.getCusUid().equals("0")){
                        customerUid = customer.getCusUid();
                    }
                    String returnType = null;
                    // Position 0 ("All Returns") matches no case, so returnType stays null and no
                    // type filter is sent.
                    switch(spnReturnType.getSelectedItemPosition()){
                        case 1:
                            returnType = "SALE_RETURN";
                            break;
                        case 2:
                            returnType = "DAMAGE_RETURN";
                            break;
                    }
                    // Besides the filters, the query is scoped by the company uid and the device's
                    // Android secure ID.
                    saleReturns.addAll(saleReturnService.findSaleReturnBillWiseList(mCompany.getUid(), GeneralMethods.getAndroidSecureID(mContext), fromDateTime, toDateTime, customerUid, returnType, areaUid));
                } catch (Exception e) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                // The update is posted whether or not the query threw, so the progress dialog is
                // always dismissed. After an exception the list is shown empty.
                mHandler.post(new Runnable() {
                    public void run() {
                        mSaleReturns.clear();
                        mSaleReturns.addAll(saleReturns);
                        updateSaleReturnList();
                    }
                });
            }
        };
        thread.start();

    }

    /**
     * Recomputes the footer from the rows in mSaleReturns. Example: two rows of 100.0 and 50.5
     * show the total 150.5 formatted by formatNumber and a count of "2"; an empty list shows a 0.0
     * total and a count of "0".
     */
    public void setHeader(){
        Double totalAmount = 0.0;
        for(SaleReturn sr: mSaleReturns){
            totalAmount += sr.getSarTotalAmount();
        }

        txtSRBillWiseFooterTotal.setText(GeneralMethods.formatNumber(mContext, totalAmount));
        txtSRBillWiseFooterCount.setText(String.valueOf(mSaleReturns.size()));
    }

    /**
     * Must run on the UI thread, after mSaleReturns has been refilled; it redraws the rows,
     * updates the footer and closes the dialog shown by fetchSaleReturnList.
     */
    protected void updateSaleReturnList(){
        mSaleReturnBillWiseListAdapter.notifyDataSetChanged();
        setHeader();
        dlgProgress.dismiss();
    }


    /**
     * Asks for confirmation before deleting; only the positive button calls deleteSaleReturn. On
     * Lollipop and later the dialog uses the Material alert theme.
     */
    public void cancelSaleReturn(final SaleReturn saleReturn){
        AlertDialog.Builder builder = null;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle(getResources().getString(R.string.DeleteSaleReturn))
                .setMessage(getResources().getString(R.string.DeleteConfirmation))
                .setPositiveButton(getResources().getString(R.string.YESTExt), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteSaleReturn(saleReturn);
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
     * Calls the delete service on the current UI thread while a progress dialog is shown. A
     * returned id above 0 counts as success; 0 or less shows the failure message.
     */
    public void deleteSaleReturn(SaleReturn sr){
        ProgressDialog dlgDeleteProgress = new ProgressDialog(this);
        dlgDeleteProgress.setMessage("Deleting sale order...");
        dlgDeleteProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dlgDeleteProgress.setIndeterminate(true);
        dlgDeleteProgress.show();
        long id = 0;
        try {
            id = saleReturnService.deleteSaleReturn(sr, mUser.getUid());
            if(id>0){
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.SaleReturnDeletedSuccessfully), Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.SaleReturnDeleteFailed), Toast.LENGTH_SHORT).show();
            }
            dlgDeleteProgress.dismiss();
            // Re-runs the search through the button's click handler, so the date fields are
            // validated again and the list is reloaded from the service.
            btnSearch.callOnClick();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.SaleReturnDeleteFailed), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Opens SaleReturnActivity with the selected row in the "SALE_RETURN" extra. Nothing here
     * reloads the list on return, so changes appear only after another search.
     */
    public void editSaleReturn(SaleReturn saleReturn){
        Intent i = new Intent(getApplicationContext(), SaleReturnActivity.class);
        i.putExtra("SALE_RETURN", saleReturn);
        startActivity(i);
    }

    /**
     * Both printer-type branches render a single-return PDF and send it to the system print
     * framework on KitKat and later. The "REGULAR" branch uses the paper-size setting (A4 only
     * when the setting is exactly "A4", otherwise A5). Any other printer type is always printed on
     * A4 and passes "A4" to the PDF generator.
     */
    public void printSaleReturn(SaleReturn saleReturn){
        String printerType = SettingService.getDevicePrinterType();
        String paperSize = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
        if(printerType.equals("REGULAR")) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);
                try {
                    RegularPrintUtil regularPrintUtil = new RegularPrintUtil(mContext);
                    String filePath = regularPrintUtil.generateSaleReturnPrint(saleReturn, null);
                    PdfDocumentAdapter pdfDocumentAdapter = new PdfDocumentAdapter(this, filePath, this, new HashMap<>());
                    printManager.print("Document", pdfDocumentAdapter, new PrintAttributes.Builder().setMediaSize(paperSize.equals("A4") ? PrintAttributes.MediaSize.ISO_A4 : PrintAttributes.MediaSize.ISO_A5).build());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.PrintFailed), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.RegularPrintNotSupporting), Toast.LENGTH_SHORT).show();
            }
        } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);
                try {
                    RegularPrintUtil regularPrintUtil = new RegularPrintUtil(mContext);
                    String filePath = regularPrintUtil.generateSaleReturnPrint(saleReturn, "A4");
                    PdfDocumentAdapter pdfDocumentAdapter = new PdfDocumentAdapter(this, filePath, this, new HashMap<>());
                    printManager.print("Document", pdfDocumentAdapter, new PrintAttributes.Builder().setMediaSize( PrintAttributes.MediaSize.ISO_A4).build());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.PrintFailed), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.RegularPrintNotSupporting), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Callback from PdfDocumentAdapter; this screen takes no action when printing finishes.
     */
    @Override
    public void onFinish(HashMap<String, String> printMap){

    }
    /**
     * Selects the area whose uid matches, scanning positions from 0. A null, empty or "0" uid
     * selects the placeholder at position 0. Example: a saved uid found at position 3 selects 3.
     * When nothing matches, the current selection is left as it is.
     */
    public static void selectAreaSpinnerItemByValue(Spinner spnAreas, String uid) {
        AreaSpinnerAdapter adapter = (AreaSpinnerAdapter) spnAreas.getAdapter();
        if(adapter == null){
            return;
        }
        if(uid==null || uid.isEmpty() || uid.equals("0")){
            spnAreas.setSelection(0);
            return;
        }
        for (int position = 0; position < adapter.getCount(); position++) {
            if(adapter.getItem(position).getUid().equals(uid)) {
                spnAreas.setSelection(position);
                return;
            }
        }
    }
}
