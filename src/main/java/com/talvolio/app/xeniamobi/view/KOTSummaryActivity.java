/*
 * Shows KOT records for a chosen date range, with an optional status and an optional customer
 * filter. A footer shows how many records there are and their net total. The user can print the
 * whole list or swipe a row to act on one record. onCreate loads the user, company and company
 * settings, then configView wires every widget and runs a first search for today, and fetchAreas
 * fills the status spinner, which leads on to fetchCustomers. Each fetch runs on a plain worker
 * thread and posts back through mHandler, so adapters are refreshed on the main thread. The user's
 * role decides which swipe buttons appear and whether the date range can be changed.
 */
package com.talvolio.app.xeniamobi.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import androidx.fragment.app.FragmentManager;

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
import com.talvolio.app.xeniamobi.model.domain.KOT;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.AreaService;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.CustomerService;
import com.talvolio.app.xeniamobi.model.service.KOTService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.utils.PrintUtil;
import com.talvolio.app.xeniamobi.utils.Regular.RegularPrintUtil;
import com.talvolio.app.xeniamobi.view.adpater.AreaSpinnerAdapter;
import com.talvolio.app.xeniamobi.view.adpater.ArraySpinnerAdapter;
import com.talvolio.app.xeniamobi.view.adpater.CustomerSpinnerAdapter;
import com.talvolio.app.xeniamobi.view.adpater.KotSummaryAdapter;
import com.talvolio.app.xeniamobi.view.adpater.PdfDocumentAdapter;
import com.talvolio.app.xeniamobi.view.dialog.KotProductsInOrderDialogue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class KOTSummaryActivity extends AppCompatActivity implements PdfDocumentAdapter.PdfDocumentAdapterCallback {
    /**
     * Application context rather than the activity; used for adapters, toasts and services, while
     * dialogs and the PrintManager lookup use the activity itself.
     */
    private Context mContext;

    private Button btnSearch;

    KOTService kotService = new KOTService();
    CompanyService companyService = new CompanyService();
    AreaService areaService = new AreaService();

    /**
     * Backing list shared with kotSummaryAdapter; fetchKOTItemList clears and refills it in place
     * on the main thread, so the adapter keeps the same reference.
     */
    ArrayList<KOT> mKots;

    private TextView txtSaleSummaryFooterTotal;
    private TextView txtSaleSummaryFooterSaleCount;

    SwipeMenuListView mLvSaleSummaryList;
    SwipeMenuCreator mSwipeMenuCreator;
    private KotSummaryAdapter kotSummaryAdapter;

    private EditText txtFromDateTime;
    private EditText txtToDateTime;

    /**
     * The date filter listener switches on the position in this list, so position 0 is "Today" and
     * 5 is "Custom"; reordering or inserting entries means changing that switch too.
     */
    List<String> mDateFilterTypes = Arrays.asList("Today", "Yesterday", "This week", "This month", "This quarter", "Custom");
    Spinner spnDateFilterType;
    ArraySpinnerAdapter mDateFilterTypeAdapter;

    /**
     * Created while the activity is being constructed on the main thread, so runnables that worker
     * threads post here run where views may be touched.
     */
    final Handler mHandler = new Handler();
    String username;
    SessionManager sessionManager;
    Activity mActivity;
    User mUser;

    /**
     * Holds the dialog created by the latest fetchKOTItemList; updateSaleItemList dismisses
     * whatever this field refers to at that moment.
     */
    ProgressDialog dlgProgress;

    Company mCompany;

    final Runnable mUpdateSaleItemList = new Runnable() {
        public void run() {
            updateSaleItemList();
        }
    };

    /**
     * Despite its type, fetchAreas fills this with fixed status entries; the entry with uid "5" is
     * named "All" and sits at position 0.
     */
    ArrayList<Area> mStatus;
    AreaSpinnerAdapter mAreaSpinnerAdapter;
    Spinner spnAreas;

    /**
     * Posted by fetchAreas once mStatus has been refilled.
     */
    final Runnable mUpdateAreas = new Runnable() {
        public void run() {
            updateAreas();
        }
    };

    ArrayList<Customer> mCustomers;
    CustomerSpinnerAdapter mCustomerSpinnerAdapter;
    SearchableSpinner spnCustomers;

    /**
     * Posted by fetchCustomers once mCustomers has been refilled.
     */
    final Runnable mUpdateCustomers = new Runnable() {
        public void run() {
            updateCustomers();
        }
    };

    int ret = -1;

    CustomerService customerService = new CustomerService();
    CompanySettingService companySettingService = new CompanySettingService();
    /**
     * Loaded once in onCreate; printing reads PRINT_PAPER_SIZE from it, falling back to "A4".
     */
    HashMap<String, String> companySettingsMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kot_summary);

        mContext = getApplicationContext();
        mKots = new ArrayList<>();

        sessionManager = new SessionManager(mContext);
        username = sessionManager.getLoggedInUser().getUsername();
        mActivity = this;

        mUser = sessionManager.getLoggedInUser();
        // Without a company uid, mCompany stays null; fetchKOTItemList then throws on
        // mCompany.getUid() inside its try block, so every search ends with an empty list.
        if(mUser != null && mUser.getCompanyUid() != null) {
            mCompany = companyService.findByUId(mUser.getCompanyUid());
        }

        mStatus = new ArrayList<>();
        mCustomers = new ArrayList<>();

        companySettingsMap = companySettingService.findAllSettingsAsMap();

        // Must run before any PrintUtil print call made from this screen.
        PrintUtil.getInstance().initialize(mContext);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        toolbarTitle.setText(getResources().getString(R.string.title_activity_kot_summary));
        // The title is shown in the toolbar's own TextView, so the action bar's built-in title is
        // hidden to avoid showing it twice.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // configView must come before fetchAreas, because updateAreas, posted from that thread,
        // uses spnAreas and mAreaSpinnerAdapter, which configView creates.
        configView();
        fetchAreas();
    }

    /**
     * Callback from PdfDocumentAdapter; nothing is done here with the result map it passes.
     */
    @Override
    public void onFinish(HashMap<String, String> resultData) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.sale_report, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_print:
                // With no KOTs loaded, the print item does nothing but still returns true, so the
                // menu event counts as handled.
                if(mKots != null && mKots.size() > 0) {
                    String fromDateTime = txtFromDateTime.getText().toString();
                    String toDateTime = txtToDateTime.getText().toString();

                    // An empty date field stops printing and returns false. The dates printed are
                    // whatever the fields hold now, which may differ from the range of the last
                    // search.
                    if(fromDateTime == null || fromDateTime.isEmpty()) {
                        return false;
                    }

                    if(toDateTime == null || toDateTime.isEmpty()) {
                        return false;
                    }

                    String printerType = SettingService.getDevicePrinterType();
                    // Only the exact value "A4" gives ISO A4 below; any other stored value prints
                    // on ISO A5.
                    String paperSize = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");

                    // REGULAR printers go through the Android print framework with a generated
                    // report file; any other printer type is handed to PrintUtil.
                    if(printerType.equals("REGULAR")) {
                        // PrintManager needs API 19 (KitKat), so older devices only get a toast.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);
                            try {
                                RegularPrintUtil regularPrintUtil = new RegularPrintUtil(mContext);
                                String filename = regularPrintUtil.generateKOTSummaryReport(fromDateTime, toDateTime, mKots);
                                HashMap<String, String> options = new HashMap<>();
                                // The activity is passed as the callback, so PdfDocumentAdapter
                                // reports back through onFinish; no extra options are given.
                                PdfDocumentAdapter pda = new PdfDocumentAdapter(this, filename, this, options);
                                PrintAttributes printAttributes = new PrintAttributes.Builder()
                                        .setMediaSize(paperSize.equals("A4") ? PrintAttributes.MediaSize.ISO_A4 :
                                                PrintAttributes.MediaSize.ISO_A5)
                                        .build();
                                printManager.print("Document", pda, printAttributes);
                            }
                            catch(Exception e) {
                                // A failure anywhere in report generation or the print hand-off
                                // lands here and shows the print-failed toast.
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.PrintFailed),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                        else {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.RegularPrintNotSupporting),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {
                        PrintUtil.getInstance().printKOTSummaryReport(fromDateTime, toDateTime, mKots);
                    }
                }
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void configView() {
        kotSummaryAdapter = new KotSummaryAdapter(mContext, mKots);

        mLvSaleSummaryList = (SwipeMenuListView) findViewById(R.id.lvSaleSummaryList);

        mSwipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Buttons depend on the role. A null role or StoreUser gets a single print button,
                // StoreStaff gets none, and every other role gets delete, view and print in that
                // order. The click listener below maps button indexes by this same order.
                if(mUser.getRole() == null || (mUser.getRole().equals(UserRole.StoreUser))) {
                    SwipeMenuItem openItem = new SwipeMenuItem(
                            getApplicationContext());
                    openItem.setWidth(getResources().getInteger(R.integer.order_delete_button_width));
                    openItem.setTitle(null);
                    openItem.setIcon(R.drawable.icon_print);
                    openItem.setBackground(R.color.feedback_button_bg);
                    menu.addMenuItem(openItem);
                }
                else if(!mUser.getRole().equals(UserRole.StoreStaff)) {
                    // create "delete" item
                    SwipeMenuItem deleteItem = new SwipeMenuItem(
                            getApplicationContext());
                    // set item width
                    deleteItem.setWidth(getResources().getInteger(R.integer.order_delete_button_width));
                    // Delete is index 0 and leads to cancelKOT.
                    deleteItem.setTitle(null);
                    // set a icon
                    deleteItem.setIcon(R.drawable.ic_delete);
                    // set item background
                    deleteItem.setBackground(R.color.delete_button_bg);
                    // add to menu
                    menu.addMenuItem(deleteItem);

                    // View is index 1 and opens the edit dialog through editKOT.
                    SwipeMenuItem viewItem = new SwipeMenuItem(
                            getApplicationContext());
                    // set item width
                    viewItem.setWidth(getResources().getInteger(R.integer.order_delete_button_width));
                    viewItem.setTitle(null);
                    // set a icon
                    viewItem.setIcon(R.drawable.icon_info_popup);
                    // set item background
                    viewItem.setBackground(R.color.blue_text);
                    // add to menu
                    menu.addMenuItem(viewItem);

                    // Print is index 2 for roles that have all three buttons.
                    SwipeMenuItem printItem = new SwipeMenuItem(
                            getApplicationContext());
                    printItem.setWidth(getResources().getInteger(R.integer.order_delete_button_width));
                    printItem.setTitle(null);
                    printItem.setIcon(R.drawable.icon_print);
                    printItem.setBackground(R.color.feedback_button_bg);
                    menu.addMenuItem(printItem);
                }
            }
        };

        mLvSaleSummaryList.setAdapter(kotSummaryAdapter);
        mLvSaleSummaryList.setMenuCreator(mSwipeMenuCreator);

        mLvSaleSummaryList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Reads the swiped row's KOT through the list's adapter.
                final KOT kot = (KOT) mLvSaleSummaryList.getItemAtPosition(position);

                // index is the position of the tapped button in the menu built above. For a null
                // role, StoreStaff and StoreUser, only index 0 is handled and it prints;
                // StoreStaff has no buttons, so no click arrives from them. Other roles map 0 to
                // cancel, 1 to edit and 2 to print.
                if(mUser.getRole() == null || mUser.getRole().equals(UserRole.StoreStaff) || mUser.getRole().equals(UserRole.StoreUser)) {
                    switch (index) {
                        case 0:
                            printKOT(kot);
                            break;
                    }
                }
                else {
                    switch (index) {
                        case 0:
                            cancelKOT(kot);
                            break;
                        case 1:
                            editKOT(kot);
                            break;
                        case 2:
                            printKOT(kot);
                            break;
                    }
                }

                // Returning false lets the swipe menu close after the click.
                return false;
            }
        });

        // Rows show their buttons only when swiped to the left.
        mLvSaleSummaryList.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);

        txtSaleSummaryFooterTotal = (TextView) findViewById(R.id.txtSaleSummaryFooterTotal);
        txtSaleSummaryFooterSaleCount = (TextView) findViewById(R.id.txtSaleSummaryFooterSaleCount);

        txtFromDateTime = (EditText) findViewById(R.id.txtFromDateTime);
        txtToDateTime = (EditText) findViewById(R.id.txtToDateTime);

        // Both fields stay locked until "Custom" is chosen, so users normally pick from the preset
        // ranges.
        txtFromDateTime.setEnabled(false);
        txtToDateTime.setEnabled(false);

        mDateFilterTypeAdapter = new ArraySpinnerAdapter(mContext, R.layout.spinner_item_small, mDateFilterTypes);
        spnDateFilterType = (Spinner) findViewById(R.id.spnDateFilterType);
        spnDateFilterType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // Each selection first locks both fields, so only Custom leaves them editable.
                // Preset cases overwrite both fields; for example, "Yesterday" sets the start and
                // end of the day before today in yyyy-MM-dd HH:mm:ss form. Custom keeps whatever
                // text the fields already hold.
                txtFromDateTime.setEnabled(false);
                txtToDateTime.setEnabled(false);

                switch (position) {
                    case 0:
                        Date date = new Date();
                        // Today runs from the start of the current day to its end.
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayStart(date), "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayEnd(date), "yyyy-MM-dd HH:mm:ss"));
                        break;
                    case 1:
                        Date yesterday = GeneralMethods.addDays(new Date(), -1);
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayStart(yesterday), "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayEnd(yesterday), "yyyy-MM-dd HH:mm:ss"));
                        break;
                    case 2:
                        date = new Date();
                        // This week, month and quarter cases take the current date's range
                        // boundaries from GeneralMethods.
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getWeekStart(date), "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getWeekEnd(date), "yyyy-MM-dd HH:mm:ss"));
                        break;
                    case 3:
                        date = new Date();
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getMonthStart(date), "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getMonthEnd(date), "yyyy-MM-dd HH:mm:ss"));
                        break;
                    case 4:
                        date = new Date();
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getFirstDayOfQuarter(date), "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getLastDayOfQuarter(date), "yyyy-MM-dd HH:mm:ss"));
                        break;
                    case 5:
                        txtFromDateTime.setEnabled(true);
                        txtToDateTime.setEnabled(true);
                        break;
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
        spnDateFilterType.setAdapter(mDateFilterTypeAdapter);

        txtFromDateTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker opens at the field's current value, or at the start of today when the
                // field is empty. It writes back in the same pattern the search button parses.
                String fromDate = txtFromDateTime.getText().toString();

                Date initialDate;
                if(fromDate != null && !fromDate.isEmpty()) {
                    initialDate = GeneralMethods.getDateFromSpecifiedFormatString(fromDate, "yyyy-MM-dd HH:mm:ss");
                }
                else {
                    initialDate = GeneralMethods.getDayStart(new Date());
                }

                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setListener(new SlideDateTimeListener() {
                            @Override
                            public void onDateTimeSet(Date date) {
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
                // Same as the start field, but an empty field defaults to the end of today.
                String toDate = txtToDateTime.getText().toString();

                Date initialDate;
                if(toDate != null && !toDate.isEmpty()) {
                    initialDate = GeneralMethods.getDateFromSpecifiedFormatString(toDate, "yyyy-MM-dd HH:mm:ss");
                }
                else {
                    initialDate = GeneralMethods.getDayEnd(new Date());
                }

                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setListener(new SlideDateTimeListener() {
                            @Override
                            public void onDateTimeSet(Date date) {
                                txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(date, "yyyy-MM-dd HH:mm:ss"));
                            }
                        })
                        .setInitialDate(initialDate)
                        .setIs24HourTime(true)
                        .build()
                        .show();
            }

        });

        // The adapter wraps mStatus itself, so fetchAreas only needs to refill that list and post
        // a refresh.
        mAreaSpinnerAdapter = new AreaSpinnerAdapter(this, R.layout.spinner_item, mStatus);
        mAreaSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
        spnAreas = (Spinner) findViewById(R.id.spnAreas);
        spnAreas.setAdapter(mAreaSpinnerAdapter);

        // Also wraps a shared list, mCustomers, which fetchCustomers refills in place.
        mCustomerSpinnerAdapter = new CustomerSpinnerAdapter(this, R.layout.spinner_item, mCustomers);
        mCustomerSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
        spnCustomers = (SearchableSpinner) findViewById(R.id.spnCustomers);
        spnCustomers.setType("CUSTOMER");
        spnCustomers.setTitle("Select Customer");
        spnCustomers.setAdapter(mCustomerSpinnerAdapter);

        btnSearch = (Button) findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Validation stops at the first problem and marks the field with an error: empty
                // start, then empty end, then a start later than the end. Equal start and end
                // pass, because after() is false for equal dates.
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

                Date fromDateTimeObj = GeneralMethods.getDateFromSpecifiedFormatString(fromDateTime, "yyyy-MM-dd HH:mm:ss");
                Date toDateTimeObj = GeneralMethods.getDateFromSpecifiedFormatString(toDateTime, "yyyy-MM-dd HH:mm:ss");

                if(fromDateTimeObj.after(toDateTimeObj)) {
                    txtToDateTime.setError(getResources().getString(R.string.PleaseChooseValidDate));
                    return;
                }

                // Reformats each value from the pattern with a space to the one with a literal T
                // between date and time, which is the form passed on to the service query.
                fromDateTime = GeneralMethods.convertDateFormat(fromDateTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss");
                toDateTime = GeneralMethods.convertDateFormat(toDateTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss");

                fetchKOTItemList(fromDateTime, toDateTime);
            }
        });

        // The default range is today, matching the first date filter entry.
        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayStart(new Date()), "yyyy-MM-dd HH:mm:ss"));
        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayEnd(new Date()), "yyyy-MM-dd HH:mm:ss"));

        // Runs the first search straight away with today's range. fetchAreas has not started yet,
        // so the status spinner may still be empty when the search thread reads it. That case
        // falls back to no status filter and the "All" order type.
        btnSearch.callOnClick();

        spnAreas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // On selecting a spinner item
                Area area = (Area) spnAreas.getSelectedItem();
                String areaUid = area.getUid();

            }

            // If no status ends up selected, the customer list is reloaded.
            public void onNothingSelected(AdapterView<?> adapterView) {
                fetchCustomers();
            }
        });

        // Users with a null role or StoreStaff are locked to today's range: both fields and the
        // filter spinner are disabled after the defaults are set.
        if(mUser.getRole() == null || (mUser.getRole().equals(UserRole.StoreStaff))) {
            txtFromDateTime.setEnabled(false);
            txtToDateTime.setEnabled(false);
            spnDateFilterType.setEnabled(false);
        }
    }

    /**
     * Fills the status list on a worker thread, then posts mUpdateAreas. The list is cleared
     * first, so repeated calls do not duplicate entries. The order in which entries are added
     * fixes their spinner positions, with "All" at 0.
     */
    protected void fetchAreas() {
        Thread thread = new Thread() {

            @Override
            public void run() {
                try {
                    mStatus.clear();
                    Area a = new Area();
                    a.setUid("5");
                    a.setName("All");
                    mStatus.add(a);

                    a = new Area();
                    a.setUid("0");
                    a.setName("New");
                    mStatus.add(a);

                    a = new Area();
                    a.setUid("1");
                    a.setName("Modified");
                    mStatus.add(a);

                    a = new Area();
                    a.setUid("2");
                    a.setName("Payment Pending");
                    mStatus.add(a);

                    a = new Area();
                    a.setUid("3");
                    a.setName("Completed");
                    mStatus.add(a);

                    a = new Area();
                    a.setUid("4");
                    a.setName("Canceled");
                    mStatus.add(a);
                }
                catch (Exception e) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                // The post sits outside the try block, so the spinner refresh and the customer
                // fetch follow even after an exception.
                mHandler.post(mUpdateAreas);
            }
        };

        thread.start();
    }

    /**
     * Restores the status saved in the session, refreshes the adapter, then starts the customer
     * fetch. On start-up, customers therefore load only after statuses are in place.
     */
    protected void updateAreas() {
        spnAreas.setSelected(false);
        selectAreaSpinnerItemByValue(spnAreas, sessionManager.getSelectedArea());
        mAreaSpinnerAdapter.notifyDataSetChanged();

        fetchCustomers();
    }

    /**
     * Rebuilds the customer list on a worker thread. A placeholder with uid "0" comes first, so
     * position 0 means no customer filter, followed by the active customers from customerService
     * with a null area argument. If an exception occurs, the list keeps whatever was added before
     * the failure.
     */
    protected void fetchCustomers() {
        Thread thread = new Thread() {

            @Override
            public void run() {
                try {
                    mCustomers.clear();
                    Customer c = new Customer();
                    c.setCusUid("0");
                    c.setCusName("- Choose Customer -");
                    mCustomers.add(c);
                    mCustomers.addAll(customerService.findActiveCustomersByArea(null));
                }
                catch (Exception e) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                // Posted even after a failure, so the adapter is refreshed with whatever the list
                // holds.
                mHandler.post(mUpdateCustomers);
            }
        };

        thread.start();
    }

    protected void updateCustomers() {
        mCustomerSpinnerAdapter.notifyDataSetChanged();
    }

    /**
     * Shows a progress dialog, then queries on a worker thread. Results are built in a local list,
     * so mKots is only touched on the main thread. An exception is logged and leaves the local
     * list empty, so the screen then shows zero KOTs and a zero total instead of the previous
     * results.
     */
    protected void fetchKOTItemList(final String fromDateTime, final String toDateTime) {
        dlgProgress = new ProgressDialog(this);
        dlgProgress.setMessage("Fetching sales...");
        dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dlgProgress.setIndeterminate(true);
        dlgProgress.show();

        Thread thread = new Thread() {

            @Override
            public void run() {
                final ArrayList<KOT> kots = new ArrayList<>();
                try {
                    Area area = (Area) spnAreas.getSelectedItem();
                    String areaUid = null;

                    // Both the "All" entry (uid "5") and a missing selection pass null instead of
                    // a status uid.
                    if(area != null && !area.getUid().equals("5")) {
                        areaUid = area.getUid();
                    }
                    // Stores the chosen status's name in the session for the printed header.
                    sessionManager.setKOTOrderType(area != null ? area.getName() : "All");

                    Customer customer = (Customer) spnCustomers.getSelectedItem();
                    String customerUid = null;

                    // The placeholder customer (uid "0") passes null instead of a customer uid.
                    if(customer != null && !customer.getCusUid().equals("0")) {
                        customerUid = customer.getCusUid();
                    }

                    // Besides the range and the two filters, the query gets the company uid and
                    // the value from GeneralMethods.getAndroidSecureID for this device.
                    kots.addAll(kotService.findSaleSummaryList(
                            mCompany.getUid(),
                            GeneralMethods.getAndroidSecureID(mContext),
                            fromDateTime,
                            toDateTime,
                            customerUid,
                            areaUid
                    ));
                }
                catch (Exception e) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                // Swaps the results into mKots on the main thread, then refreshes the adapter, the
                // footer and the dialog.
                mHandler.post(new Runnable() {
                    public void run() {
                        mKots.clear();
                        mKots.addAll(kots);
                        updateSaleItemList();
                    }
                });
            }
        };

        thread.start();
    }

    /**
     * Sums getNetAmount over mKots for the footer total and shows the row count. For example,
     * three KOTs with net amounts 100, 250.5 and 49.5 give a total of 400 and a count of 3; an
     * empty list gives a zero total and a count of 0.
     */
    public void setHeader() {
        Double total = 0d;

        for(KOT s : mKots) {
            total += s.getNetAmount();
        }

        txtSaleSummaryFooterTotal.setText(GeneralMethods.formatNumber(mContext, total));
        txtSaleSummaryFooterSaleCount.setText(String.valueOf(mKots.size()));
    }

    /**
     * Must run on the main thread after a fetch. It dismisses the dialog in dlgProgress, so it
     * relies on fetchKOTItemList having created one first.
     */
    protected void updateSaleItemList() {
        kotSummaryAdapter.notifyDataSetChanged();
        setHeader();
        dlgProgress.dismiss();
    }

    /**
     * Asks for confirmation first; only the positive button leads on to deleteKOT. Lollipop and
     * later use the Material alert dialog theme.
     */
    public void cancelKOT(final KOT kot) {
        AlertDialog.Builder alertDialogBuilder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alertDialogBuilder=new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert );
        } else {
            alertDialogBuilder=new AlertDialog.Builder(this);
        }
        alertDialogBuilder.setTitle(getResources().getString(R.string.DeleteSale))
            .setMessage(getResources().getString(R.string.DeleteConfirmation))
            .setPositiveButton(getResources().getString(R.string.YESTExt), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    deleteKOT(kot);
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
     * Runs the delete on the main thread while a local progress dialog is shown. A return code
     * above zero counts as success; zero or less, or an exception, shows the failure toast.
     */
    public void deleteKOT(KOT kot) {
        final ProgressDialog dlgProgress = new ProgressDialog(this);
        dlgProgress.setMessage("Deleting sale...");
        dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dlgProgress.setIndeterminate(true);
        dlgProgress.show();

        try {
            long returnCode = kotService.deleteKOT(kot, mUser.getUid());
            if(returnCode > 0) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.SaleDeletedSuccessfully), Toast.LENGTH_SHORT).show();
            }
            else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.SaleDeleteFailed), Toast.LENGTH_SHORT).show();
            }
            dlgProgress.dismiss();
            // Re-runs the search with the current field values, so the list and footer reflect the
            // delete.
            btnSearch.callOnClick();
        }
        catch (Exception e) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.SaleDeleteFailed), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    public void editKOT(KOT kot) {
        FragmentManager ft = getSupportFragmentManager();
        // Opens the product dialog for the swiped KOT, using the activity (not the application
        // context) as its host.
        KotProductsInOrderDialogue dialog = new KotProductsInOrderDialogue(mActivity, kot);
        // setCancelable(false) stops the back button and outside taps from closing the dialog.
        dialog.setCancelable(false);
        dialog.show(ft, "dialog");
    }

    public void printKOT(KOT kot) {
        SettingService.getDevicePrinterType();
        CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");

        // Always prints through PrintUtil, whatever the device printer type. This differs from the
        // summary print in the options menu, which sends REGULAR printers to the Android print
        // framework.
        PrintUtil.getInstance().printKot(kot, true);
    }

    /**
     * Static and driven by the spinner's own adapter, which must be an AreaSpinnerAdapter. With no
     * adapter, nothing happens. A null, empty or "0" uid selects position 0; otherwise the first
     * entry with a matching uid is selected. For example, with the list from fetchAreas, uid "3"
     * ("Completed") selects position 4. With no match, the current selection stays.
     */
    public static void selectAreaSpinnerItemByValue(Spinner spnAreas, String uid){
        AreaSpinnerAdapter adapter = (AreaSpinnerAdapter) spnAreas.getAdapter();
        if(adapter == null) {
            return;
        }

        if(uid == null || uid.isEmpty() || uid.equals("0")) {
            spnAreas.setSelection(0);
            return;
        }

        for(int position = 0; position < adapter.getCount(); position++){
            if(adapter.getItem(position).getUid().equals(uid)){
                spnAreas.setSelection(position);
                return;
            }
        }
    }
}
