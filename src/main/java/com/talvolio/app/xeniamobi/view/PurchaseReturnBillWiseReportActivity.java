/*
 * Shows purchase returns for a chosen date range and optional vendor as a swipeable list, with a
 * footer that gives the bill count and the summed amount, and prints that list on request.
 * onCreate loads the logged-in user, company and company settings, then configView wires every
 * widget, fills in today's range and presses Search once. Search checks the two date fields and
 * calls fetchPurchaseReturnList, which queries on a worker thread and posts back through mHandler.
 * On the main thread the posted code refills mPurchaseReturnList, notifies the adapter, updates
 * the footer and closes the progress dialog. Vendors load the same way into mVendors, and both
 * lists are also read by the swipe actions and the print menu.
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
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.PurchaseReturn;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.domain.Vendor;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.PurchaseReturnService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.model.service.VendorService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.utils.PrintUtil;
import com.talvolio.app.xeniamobi.utils.Regular.RegularPrintUtil;
import com.talvolio.app.xeniamobi.view.adpater.ArraySpinnerAdapter;
import com.talvolio.app.xeniamobi.view.adpater.PdfDocumentAdapter;
import com.talvolio.app.xeniamobi.view.adpater.PurchaseReturnBillWiseListAdapter;
import com.talvolio.app.xeniamobi.view.adpater.VendorSpinnerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Passes itself as the PdfDocumentAdapter callback when the regular-printer path builds a PDF
 * print job.
 */
public class PurchaseReturnBillWiseReportActivity extends AppCompatActivity implements PdfDocumentAdapter.PdfDocumentAdapterCallback {

    /**
     * Holds the application context, used for the services, adapters, toasts and PrintUtil, while
     * dialogs and the print adapter get the activity itself.
     */
    private Context mContext;

    /**
     * Filled only by setHeader after each list refresh, with the summed total and the number of
     * rows.
     */
    private TextView txtPRRBillWiseFooterTotal;
    private TextView txtPRRBillWiseFooterCount;

    /**
     * Both fields hold "yyyy-MM-dd HH:mm:ss" text, and that text is the only source of the range
     * used by Search, by the pickers' starting dates and by printing.
     */
    private EditText txtFromDateTime;
    private EditText txtToDateTime;

    /**
     * The selected position is matched by number in onItemSelected, so it must follow the order of
     * mDateFilterTypes.
     */
    Spinner spnDateFilterType;
    ArraySpinnerAdapter mDateFilterTypeAdapter;

    /**
     * Its first row is always a placeholder vendor with uid "0", which fetchPurchaseReturnList
     * treats as "no vendor filter".
     */
    SearchableSpinner spnVendors;
    VendorSpinnerAdapter mVendorSpinnerAdapter;

    private Button btnSearch;

    SwipeMenuListView mLvPRRBillWiseList;

    SwipeMenuCreator mSwipeMenuCreator;

    private PurchaseReturnBillWiseListAdapter mPurchaseReturnBillWiseListAdapter;
    /**
     * The same instance is handed to the list adapter and the print code, and it is only cleared
     * and refilled, never replaced, so the adapter keeps seeing the current rows.
     */
    ArrayList<PurchaseReturn> mPurchaseReturnList;
    /**
     * Like the purchase-return list, this instance is shared with the vendor spinner adapter and
     * is refilled in place on the main thread.
     */
    ArrayList<Vendor> mVendors;
    Company mCompany;

    CompanyService companyService = new CompanyService();
    VendorService vendorService = new VendorService();
    CompanySettingService companySettingService = new CompanySettingService();
    PurchaseReturnService purchaseReturnService = new PurchaseReturnService();

    /**
     * Loaded once in onCreate, and read by the print menu for PRINT_PAPER_SIZE.
     */
    HashMap<String, String> companySettingsMap = new HashMap<>();

    /**
     * Indices 0 to 5 line up with the switch cases in the filter spinner's listener, so inserting
     * or reordering entries changes which range each label sets.
     */
    List<String> mDateFilterTypes = Arrays.asList("Today", "Yesterday", "This week", "This month", "This quarter",
            "Custom");

    /**
     * A new dialog is created for each fetch, and updatePurchaseReturnList dismisses whichever one
     * this field holds when the results arrive.
     */
    ProgressDialog dlgProgress;

    SessionManager sessionManager;
    User mUser;
    String username;

    int ret = -1;

    /**
     * The order matters: the session user and company must be loaded before configView, because
     * its first automatic search and its role checks read mUser and mCompany.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_purchase_return_bill_wise_report);

        mContext = getApplicationContext();
        mPurchaseReturnList = new ArrayList<>();

        sessionManager = new SessionManager(mContext);
        username = sessionManager.getLoggedInUser().getUsername();

        mUser = sessionManager.getLoggedInUser();
        // mCompany stays null when there is no user or company uid, and the fetch then fails
        // inside its try block, so the list comes back empty.
        if(mUser != null && mUser.getCompanyUid() != null){
            mCompany = companyService.findByUId(mUser.getCompanyUid());
        }

        mVendors = new ArrayList<>();
        // Settings are read only here, so a changed paper size is seen only after the activity is
        // created again.
        companySettingsMap = companySettingService.findAllSettingsAsMap();
        // The singleton printer helper is set up with the application context before the
        // non-regular print path in the menu calls it.
        PrintUtil.getInstance().initialize(mContext);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = ((TextView) toolbar.findViewById(R.id.toolbar_title));

        setSupportActionBar(toolbar);
        title.setText(getResources().getString(R.string.title_activity_purchase_return_bill_wise_report));

        // The default title is hidden because the toolbar's own toolbar_title TextView shows the
        // title set above.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // configView must run before fetchVendors, because updateVendors notifies the vendor
        // spinner adapter that configView creates.
        configView();

        fetchVendors();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.sale_report, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            // Printing needs a non-empty list and both date strings; an empty list does nothing
            // and returns true, while a blank date returns false.
            case R.id.action_print:
            {
                if(mPurchaseReturnList != null && mPurchaseReturnList.size()>0){
                    String fromDateTime = txtFromDateTime.getText().toString();
                    String toDateTime = txtToDateTime.getText().toString();
                    if(fromDateTime == null || fromDateTime.isEmpty() ||
                            toDateTime == null || toDateTime.isEmpty() ){
                        return false;
                    }
                    // A device printer type of "REGULAR" builds a PDF and sends it through the
                    // Android print framework; any other type hands the list to PrintUtil.
                    String printerType = SettingService.getDevicePrinterType();
                    // The setting falls back to "A4", and any value other than exactly "A4", such
                    // as "A5", selects ISO_A5 in the print attributes below.
                    String paperSize = CompanySettingService.getStringSettingsFromMap(companySettingsMap,
                            "PRINT_PAPER_SIZE", "A4");

                    if(printerType.equals("REGULAR")){
                        // PrintManager is only available from KitKat, so older devices get a toast
                        // saying regular printing is unsupported.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                            PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                            try {
                                RegularPrintUtil regularPrintUtil = new RegularPrintUtil(mContext);
                                // The report is built from the displayed "yyyy-MM-dd HH:mm:ss"
                                // strings and the rows already on screen; it does not run the
                                // query again.
                                String filePath = regularPrintUtil.generatePurchaseReturnReport(fromDateTime, toDateTime,
                                        mPurchaseReturnList);
                                HashMap<String, String> params = new HashMap<>();
                                // The PDF adapter gets the generated file path, this activity as
                                // its callback and an empty parameter map.
                                printManager.print("Document", new PdfDocumentAdapter(this, filePath,this, params), new PrintAttributes.Builder()
                                        .setMediaSize(
                                                paperSize.equals("A4") ?
                                                        PrintAttributes.MediaSize.ISO_A4 : PrintAttributes.MediaSize.ISO_A5)
                                        .build());
                            }catch (Exception e){
                                // A failure while generating the file or starting the print job is
                                // reported with a PrintFailed toast instead of closing the screen.
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.PrintFailed),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.RegularPrintNotSupporting),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        // Non-regular printers get the same displayed date strings and list
                        // through the PrintUtil singleton set up in onCreate.
                        PrintUtil.getInstance().printPurchaseReturnReport(fromDateTime, toDateTime, mPurchaseReturnList);
                    }
                }
                return true;
            }

            // The toolbar's up arrow behaves like the back button.
            case android.R.id.home:
            {
                onBackPressed();
                return true;
            }

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Builds the list with its swipe actions, the date filter and date pickers, the vendor spinner
     * and the Search button. It then sets today's range, runs one search and, for some roles,
     * locks the date controls.
     */
    public void configView(){

        // The adapter wraps the shared mPurchaseReturnList, so later refills only need
        // notifyDataSetChanged.
        mPurchaseReturnBillWiseListAdapter = new PurchaseReturnBillWiseListAdapter(mContext, mPurchaseReturnList);

        mLvPRRBillWiseList = (SwipeMenuListView) findViewById(R.id.lvPRRBillWiseList);

        mSwipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {

                // Users with a non-null role other than StoreStaff or StoreUser get a delete item
                // and then an edit item; every other user gets a swipe menu with no items.
                if(mUser.getRole() != null && !mUser.getRole().equals(UserRole.StoreStaff)
                        && !mUser.getRole().equals(UserRole.StoreUser)) {
                    SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                    deleteItem.setWidth(getResources().getInteger(R.integer.order_delete_button_width));
                    deleteItem.setTitle(null);
                    deleteItem.setBackground(R.color.delete_button_bg);
                    deleteItem.setIcon(R.drawable.icon_delete);
                    menu.addMenuItem(deleteItem);

                    SwipeMenuItem editItem = new SwipeMenuItem(getApplicationContext());
                    editItem.setWidth(getResources().getInteger(R.integer.order_delete_button_width));
                    editItem.setTitle(null);
                    editItem.setIcon(R.drawable.icon_edit);
                    editItem.setBackground(R.color.edit_button_bg);
                    menu.addMenuItem(editItem);
                }
            }
        };

        mLvPRRBillWiseList.setAdapter(mPurchaseReturnBillWiseListAdapter);
        mLvPRRBillWiseList.setMenuCreator(mSwipeMenuCreator);
        mLvPRRBillWiseList.setOnMenuItemClickListener(
                new SwipeMenuListView.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {

                        // The row is looked up through the list view, so the swipe position maps
                        // straight to the adapter's purchase return.
                        final PurchaseReturn pr = (PurchaseReturn) mLvPRRBillWiseList
                                .getItemAtPosition(position);

                        // The role check matches the one in the menu creator, so index follows the
                        // order the items were added there: 0 is delete and 1 is edit.
                        if(mUser.getRole() != null && !mUser.getRole().equals(UserRole.StoreStaff)
                                && !mUser.getRole().equals(UserRole.StoreUser)) {
                            switch (index) {
                                case 0: {
                                    cancelPurchaseReturn(pr);
                                    break;
                                }

                                case 1: {
                                    editPurchaseReturn(pr);
                                    break;
                                }

                                case 2: {
                                    printPurchaseReturn(pr);
                                    break;
                                }

                            }
                        }else{
                            switch (index) {
                                case 0: {
                                    printPurchaseReturn(pr);
                                    break;
                                }
                            }
                        }
                        // false : close the menu; true : not close the menu
                        return false;
                    }
                });

        // Rows are swiped to the left to show the action buttons.
        mLvPRRBillWiseList.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);

        txtPRRBillWiseFooterTotal = (TextView)findViewById(R.id.txtPRRBillWiseFooterTotal);
        txtPRRBillWiseFooterCount = (TextView)findViewById(R.id.txtPRRBillWiseFooterCount);

        txtFromDateTime = (EditText) findViewById(R.id.txtFromDateTime);
        txtToDateTime = (EditText) findViewById(R.id.txtToDateTime);

        // The fields start disabled, so dates can only be picked by hand after Custom is chosen.
        txtFromDateTime.setEnabled(false);
        txtToDateTime.setEnabled(false);

        mDateFilterTypeAdapter = new ArraySpinnerAdapter(mContext, R.layout.spinner_item_small, mDateFilterTypes);
        spnDateFilterType = (Spinner)findViewById(R.id.spnDateFilterType);
        // Picking a preset only rewrites the two date fields; the list changes only when Search is
        // pressed.
        spnDateFilterType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Both fields are locked again on every selection, so moving from Custom back to a
                // preset stops hand editing.
                txtFromDateTime.setEnabled(false);
                txtToDateTime.setEnabled(false);

                switch (position){
                    case 0:
                    {
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(
                                GeneralMethods.getDayStart(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(
                                GeneralMethods.getDayEnd(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        break;
                    }

                    case 1:
                    {
                        // Yesterday is today minus one day, then widened to that day's start and
                        // end, the same as Today but one day earlier.
                        Date yesterday = GeneralMethods.addDays(new Date(), -1);
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(
                                GeneralMethods.getDayStart(yesterday), "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(
                                GeneralMethods.getDayEnd(yesterday), "yyyy-MM-dd HH:mm:ss"));
                        break;
                    }

                    case 2:{
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(
                                GeneralMethods.getWeekStart(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(
                                GeneralMethods.getWeekEnd(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        break;
                    }

                    case 3:{
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(
                                GeneralMethods.getMonthStart(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(
                                GeneralMethods.getMonthEnd(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        break;
                    }

                    case 4:{
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(
                                GeneralMethods.getFirstDayOfQuarter(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(
                                GeneralMethods.getLastDayOfQuarter(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        break;
                    }

                    // Custom unlocks the fields and keeps their current text, so the last preset
                    // range becomes the starting point for the pickers.
                    case 5:{
                        txtFromDateTime.setEnabled(true);
                        txtToDateTime.setEnabled(true);
                        break;
                    }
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

                String strDateTime = txtFromDateTime.getText().toString();

                Date initialDate;

                // An empty field opens the picker at the start of today; otherwise the picker
                // opens at the date already shown.
                if( strDateTime == null || strDateTime.isEmpty()){
                    initialDate = GeneralMethods.getDayStart(new Date());
                }else{
                    initialDate = GeneralMethods.getDateFromSpecifiedFormatString(strDateTime,
                            "yyyy-MM-dd HH:mm:ss");
                }

                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setListener(new SlideDateTimeListener() {
                            @Override
                            public void onDateTimeSet(Date date) {

                                // The chosen date is written back in the same "yyyy-MM-dd
                                // HH:mm:ss" format that Search and printing parse.
                                txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(date, "yyyy-MM-dd HH:mm:ss"));

                            }
                        })
                        .setInitialDate(initialDate)
                        .setIs24HourTime(true)
                        .build()
                        .show();
            }
        });

        txtToDateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String strDateTime = txtToDateTime.getText().toString();

                Date initialDate;

                if( strDateTime == null || strDateTime.isEmpty()){
                    // The To picker opens at the end of today when its field is empty, to match
                    // how the presets end a range.
                    initialDate = GeneralMethods.getDayEnd(new Date());
                }else{
                    initialDate = GeneralMethods.getDateFromSpecifiedFormatString(strDateTime,
                            "yyyy-MM-dd HH:mm:ss");
                }

                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setListener(new SlideDateTimeListener() {
                            @Override
                            public void onDateTimeSet(Date date) {

                                txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(date,
                                        "yyyy-MM-dd HH:mm:ss"));

                            }
                        })
                        .setInitialDate(initialDate)
                        .setIs24HourTime(true)
                        .build()
                        .show();
            }
        });

        // The adapter wraps mVendors, which stays empty until fetchVendors posts its results.
        mVendorSpinnerAdapter = new VendorSpinnerAdapter(
                this, R.layout.spinner_item, mVendors);
        mVendorSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
        spnVendors = (SearchableSpinner)findViewById(R.id.spnVendors);
        spnVendors.setType("VENDOR");
        spnVendors.setTitle("Select Vendor");
        spnVendors.setAdapter(mVendorSpinnerAdapter);

        btnSearch = (Button)findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String strFromDateTime = txtFromDateTime.getText().toString();
                String strToDateTime = txtToDateTime.getText().toString();

                // The checks run in order (From blank, To blank, From after To), and each failure
                // puts an error on a field and stops before any query.
                if ( strFromDateTime == null || strFromDateTime.isEmpty()){
                    txtFromDateTime.setError(getResources().getString(R.string.PleaseChooseFromDate));
                    return;
                }

                if ( strToDateTime == null || strToDateTime.isEmpty()){
                    txtToDateTime.setError(getResources().getString(R.string.PleaseChooseToDate));
                    return;
                }

                Date dtFrom = GeneralMethods.getDateFromSpecifiedFormatString(strFromDateTime,
                        "yyyy-MM-dd HH:mm:ss");

                Date dtTo = GeneralMethods.getDateFromSpecifiedFormatString(strToDateTime,
                        "yyyy-MM-dd HH:mm:ss");

                // Equal times pass, because after() is false for them; a From of 18:00 against a
                // To of 09:00 on the same day is rejected.
                if(dtFrom.after(dtTo)){
                    txtToDateTime.setError(
                            getResources().getString(R.string.PleaseChooseValidDate));
                    return;
                }

                // The query uses a second format: the space between date and time becomes a
                // literal T, so "... 00:00:00" is sent as "...T00:00:00".
                String fromDate = GeneralMethods.convertDateFormat(strFromDateTime,
                        "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss");

                String toDate = GeneralMethods.convertDateFormat(strToDateTime,
                        "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss");

                fetchPurchaseReturnList(fromDate, toDate);

            }
        });

        // The screen opens on today's start-to-end range and searches at once, which matches the
        // Today entry at position 0 of the filter.
        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(
                GeneralMethods.getDayStart(new Date()), "yyyy-MM-dd HH:mm:ss"));
        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(
                GeneralMethods.getDayEnd(new Date()), "yyyy-MM-dd HH:mm:ss"));
        // This first search starts before fetchVendors, while the vendor spinner may still be
        // empty; with no selected vendor, the query runs without a vendor filter.
        btnSearch.callOnClick();

        // A null role or StoreStaff also locks the filter spinner, so these users can only see the
        // range set above; StoreUser is not locked here.
        if(mUser.getRole() == null || mUser.getRole().equals(UserRole.StoreStaff)){
            txtFromDateTime.setEnabled(false);
            txtToDateTime.setEnabled(false);
            spnDateFilterType.setEnabled(false);
        }
    }

    /**
     * Loads the vendor choices on a background thread and posts them to the main thread, where the
     * spinner's list is refilled and its adapter notified.
     */
    protected void fetchVendors(){

        Thread thread = new Thread(){
            @Override
            public void run() {
                // Rows are built into a local list on this worker thread; the list the spinner
                // adapter holds is only refilled on the main thread, before the notify.
                final ArrayList<Vendor> vendors = new ArrayList<>();
                try{
                    // The placeholder is added before the query, so if the query throws, the
                    // spinner still gets this one row.
                    Vendor vendor = new Vendor();
                    vendor.setVenUid("0");
                    vendor.setVenName("- Choose Vendor -");
                    vendors.add(vendor);
                    // Only vendors returned by findActiveVendorsWithBalance follow the
                    // placeholder.
                    vendors.addAll(vendorService.findActiveVendorsWithBalance());
                }
                catch(Exception e) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                // mHandler was created with the activity on the main thread, so this runnable
                // changes the adapter's list on the UI thread.
                mHandler.post(new Runnable() {
                    public void run() {
                        mVendors.clear();
                        mVendors.addAll(vendors);
                        updateVendors();
                    }
                });
            }
        };
        thread.start();
    }

    protected void updateVendors(){
        mVendorSpinnerAdapter.notifyDataSetChanged();
    }

    /**
     * Takes the "yyyy-MM-dd'T'HH:mm:ss" strings from the Search button and shows a progress dialog
     * until the posted update closes it.
     */
    protected void fetchPurchaseReturnList(final String from, final String to){
        dlgProgress = new ProgressDialog(this);
        dlgProgress.setMessage("Fetching purchase returns...");
        dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dlgProgress.setIndeterminate(true);
        dlgProgress.show();
        Thread thread = new Thread(){
            @Override
            public void run() {
                // Rows are built into a local list here; the shared list is cleared and refilled
                // in the posted runnable, just before the adapter is told about the change.
                final ArrayList<PurchaseReturn> purchaseReturns = new ArrayList<>();
                try{
                    // The spinner selection is read on the worker thread when the query runs, not
                    // when Search was pressed.
                    Vendor vendor = (Vendor)spnVendors.getSelectedItem();

                    // A missing selection or the "0" placeholder both become a null vendorId,
                    // which is passed to the query as "no vendor filter".
                    String vendorId = vendor == null || vendor.getVenUid().equals("0")?
                            null : vendor.getVenUid();

                    // The query also receives the company uid and the device's Android secure id
                    // with the date range and vendor.
                    purchaseReturns.addAll(purchaseReturnService.findPurchaseReturnBillWiseList(
                            mCompany.getUid(),
                            GeneralMethods.getAndroidSecureID(mContext),
                                from, to, vendorId));

                }
                catch(Exception e) {
                    // On any failure the local list stays empty, and the post below still runs, so
                    // the screen shows no rows and a zero footer instead of old results.
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                mHandler.post(new Runnable() {
                    public void run() {
                        mPurchaseReturnList.clear();
                        mPurchaseReturnList.addAll(purchaseReturns);
                        updatePurchaseReturnList();
                    }
                });
            }
        };
        thread.start();
    }

    /**
     * Adds up getPrrTotalAmount over the current rows; amounts of 120.5 and 79.5 give a formatted
     * 200 and a count of "2", and an empty list gives 0 and "0".
     */
    public void setHeader(){

        Double total = 0d;

        for(PurchaseReturn pr : mPurchaseReturnList){
            total += pr.getPrrTotalAmount();
        }

        txtPRRBillWiseFooterTotal.setText(GeneralMethods.formatNumber(mContext, total));
        txtPRRBillWiseFooterCount.setText(String.valueOf(mPurchaseReturnList.size()));
    }

    /**
     * The adapter is notified before the footer is recalculated, and the progress dialog from the
     * latest fetch is closed last.
     */
    protected void updatePurchaseReturnList() {
        mPurchaseReturnBillWiseListAdapter.notifyDataSetChanged();
        setHeader();
        dlgProgress.dismiss();
    }

    /**
     * Created when the activity object is built on the main thread, so anything posted to it runs
     * on the UI thread.
     */
    final Handler mHandler = new Handler();

    final Runnable mUpdatePurchaseReturnList = new Runnable() {
        public void run() {
            updatePurchaseReturnList();
        }
    };

    final Runnable mUpdateVendors = new Runnable() {

        @Override
        public void run() {
            updateVendors();

        }
    };

    /**
     * Asks for confirmation before deleting, using the Material alert theme from Lollipop onward;
     * only the positive button goes on to deletePurchaseReturn.
     */
    public void cancelPurchaseReturn(final PurchaseReturn purchase){

        AlertDialog.Builder builder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }

        builder.setTitle(getResources().getString(R.string.DeletePurchaseReturn))
                .setMessage(getResources().getString(R.string.DeleteConfirmation))
                .setPositiveButton(getResources().getString(R.string.YESTExt), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // continue with delete
                        dialog.dismiss();
                        deletePurchaseReturn(purchase);
                    }
                })
                .setNegativeButton(getResources().getString(R.string.NOTExt), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                        dialog.dismiss();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * Calls the delete on the main thread while a progress dialog is showing; a result greater
     * than zero counts as success, and anything else shows the failure toast.
     */
    public void deletePurchaseReturn(PurchaseReturn pr){

        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Deleting purchase return...");
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setIndeterminate(true);
        dialog.show();

        try {

            // The current user's uid is passed along with the purchase return being deleted.
            if(purchaseReturnService.deletePurchaseReturn(pr,mUser.getUid()) > 0){
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.PurchaseReturnDeletedSuccessfully),
                        Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.PurchaseReturnDeleteFailed),
                        Toast.LENGTH_SHORT).show();
            }

            dialog.dismiss();

            // Pressing Search again reloads the list with the current date fields and vendor, and
            // it goes through the same date checks as a manual search.
            btnSearch.callOnClick();

        }catch(Exception ex){
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.PurchaseReturnDeleteFailed),
                    Toast.LENGTH_SHORT).show();
            ex.printStackTrace();
        }
    }

    /**
     * Opens PurchaseReturnActivity for editing, passing the selected purchase return as an extra
     * under the key "PURCHASE_RETURN".
     */
    public void editPurchaseReturn(PurchaseReturn pr){

        Intent intent = new Intent(getApplicationContext(), PurchaseReturnActivity.class);
        intent.putExtra("PURCHASE_RETURN", pr);
        startActivity(intent);
    }

    public void printPurchaseReturn(PurchaseReturn pr){}

    @Override
    public void onFinish(HashMap<String, String> result) {

    }
}
