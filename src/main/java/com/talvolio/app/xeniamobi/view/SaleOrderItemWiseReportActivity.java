/*
 * Lets a user pick a date range, customer, order status, manufacturer and area, fetches the
 * matching per-item sales summaries on a worker thread, shows them in a list with a total footer,
 * and prints them. Areas, manufacturers and customers are loaded by worker threads into the lists
 * behind the spinner adapters. Each of those lists has a placeholder with uid "0" at index 0,
 * which means no filter. Results come back to the main thread through the shared Handler before
 * the adapters are notified. configView must run before any fetch, because the posted updates use
 * the adapters and spinners it creates. Picking an area saves it in the session and reloads the
 * customers for that area, and printing goes either to the platform print service as a PDF or to a
 * device printer helper.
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
import com.talvolio.app.xeniamobi.model.service.SaleOrderService;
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
 * Implements the PDF adapter callback so the activity itself can be passed as the finish callback
 * when a PDF print job is started.
 */
public class SaleOrderItemWiseReportActivity extends AppCompatActivity implements PdfDocumentAdapter.PdfDocumentAdapterCallback {

    ListView mLvSOItemWiseList;
    private TextView txtSOItemWiseFooterTotal;
    private Context mContext;
    /**
     * Never reassigned after onCreate; its contents are replaced only inside a Runnable posted to
     * the main-thread Handler.
     */
    ArrayList<ItemSummary> mItemSummaries;
    private ItemSummaryListAdapter mItemSummaryListAdapter;
    String username;
    SessionManager sessionManager;
    User mUser;
    Company mCompany;
    CompanyService companyService = new CompanyService();
    ProgressDialog dlgProgress;
    SwipeMenuCreator mSwipeMenuCreator;

    ArrayList<Area> mAreas;
    ArraySpinnerAdapter mDateFilterTypeAdapter;
    ManufacturerSpinnerAdapter mManufacturerSpinnerAdapter;
    CustomerSpinnerAdapter mCustomerSpinnerAdapter;
    AreaSpinnerAdapter mAreaSpinnerAdapter;
    CustomSimpleSpinnerAdapter mOrderStatusSpinnerAdapter;
    ArrayList<Customer> mCustomers;
    ArrayList<Manufacturer> mManufacturers;
    Spinner spnManufactures;
    Spinner spnAreas, spnOrderStatus, spnDateFilterType;
    SearchableSpinner spnCustomers;

    CustomerService customerService = new CustomerService();
    AreaService areaService = new AreaService();
    CompanySettingService companySettingService = new CompanySettingService();
    SaleOrderService saleOrderService = new SaleOrderService();
    /**
     * Company settings are loaded once in onCreate; only PRINT_PAPER_SIZE is read from them, when
     * printing.
     */
    HashMap<String, String> companySettingsMap = new HashMap<String, String>();
    private EditText txtFromDateTime, txtToDateTime;
    private Button btnSearch;
    ManufacturerService manufacturerService = new ManufacturerService();

    /**
     * Positions must match the switch in fetchItemSummaryList: 0 sends no status filter, 1 sends
     * PENDING and 2 sends COMPLETED.
     */
    List<String> mOrderStatus = Arrays.asList("All Orders", "Open Orders", "Closed Orders");
    /**
     * Positions must match the cases in the date-filter listener in configView; Custom at position
     * 5 is the only entry that enables the date fields for manual picking.
     */
    List<String> mDateFilterTypes = Arrays.asList("Today", "Yesterday", "This week", "This month", "This quarter", "Custom");

    /**
     * Created while the activity is constructed on the main thread, so each Runnable posted from
     * the worker threads runs on the UI thread, where views and adapters may be touched.
     */
    final Handler mHandler = new Handler();
    final Runnable mUpdateItemSummaryList = new Runnable() {
        public void run() {
            updateItemSummaryList();
        }
    };
    /**
     * Posted by fetchAreas once the area list has been refilled.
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
     * Posted by fetchManufactures once the manufacturer list has been refilled.
     */
    final Runnable mUpdateManufactures = new Runnable() {
        public void run() {
            updateManufactures();
        }
    };
    int ret = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The session user supplies the company used by every report query. When the user has no
        // company uid, mCompany stays null and a search ends in the caught exception with an empty
        // report. The printer helper is initialised here so the non-regular print path can use it
        // later.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_order_item_wise_report);
        mContext = getApplicationContext();
        mItemSummaries = new ArrayList<>();
        sessionManager = new SessionManager(mContext);
        username = sessionManager.getLoggedInUser().getUsername();
        mUser = sessionManager.getLoggedInUser();
        if (mUser != null && mUser.getCompanyUid() != null) {
            mCompany = companyService.findByUId(mUser.getCompanyUid());
        }
        mAreas = new ArrayList<>();
        mCustomers = new ArrayList<>();
        mManufacturers = new ArrayList<>();
        companySettingsMap = companySettingService.findAllSettingsAsMap();

        //initialize printer
        PrintUtil.getInstance().initialize(mContext);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title=(TextView)toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        // The title is shown in the toolbar's own TextView, so the action bar's default title is
        // turned off below.
        title.setText(getResources().getString(R.string.title_activity_sale_order_item_wise_report));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // configView must come before the fetches: it creates the adapters and spinners that their
        // posted updates use, and it starts the first search for today's range.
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
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // Home breaks out to the final return true, and print returns true even when nothing was
        // printed, so both items consume the menu event.
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_print:
                // Printing is skipped when the report is empty. The dates printed are the current
                // text of the fields, not necessarily the range of the last search if the user
                // changed them since.
                if(mItemSummaries != null && mItemSummaries.size() > 0) {
                    String strFromDate = this.txtFromDateTime.getText().toString();
                    String strToDate = this.txtToDateTime.getText().toString();
                    if (strFromDate == null || strFromDate.isEmpty() || strToDate == null || strToDate.isEmpty()) {
                        // Returning false leaves the event unconsumed when either date field is
                        // blank.
                        return false;
                    }

                    String currentPrintType = SettingService.getDevicePrinterType();
                    // Defaults to A4 when the setting is absent; any value other than A4 selects
                    // A5 below.
                    String printPaperSize = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
                    // The device printer type decides the path: REGULAR uses the platform print
                    // framework, anything else the device printer helper.
                    if (currentPrintType.equals("REGULAR")) {
                        // The platform print framework is only used from KitKat onward; older
                        // devices get a not-supported message instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                            // Get a PrintManager instance
                            PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);

                            try {
                                RegularPrintUtil printUtil = new RegularPrintUtil(mContext);
                                // The report is first written to a file, and its path is handed to
                                // the PDF adapter for the print job; an exception anywhere in this
                                // block shows a print-failed toast.
                                String filePath = printUtil.generateSaleOrderItemReport(strFromDate, strToDate, mItemSummaries);

                                printManager.print("Document", new PdfDocumentAdapter(this, filePath, this, new HashMap<String, String>()),
                                        new PrintAttributes.Builder().setMediaSize(
                                                printPaperSize.equals("A4") ? PrintAttributes.MediaSize.ISO_A4 : PrintAttributes.MediaSize.ISO_A5
                                        ).build());
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.PrintFailed), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.RegularPrintNotSupporting), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Any printer type other than REGULAR goes through the singleton helper
                        // initialised in onCreate.
                        PrintUtil.getInstance().printSaleOrderItemReport(strFromDate, strToDate, mItemSummaries);
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Wires every widget and listener, fills the date fields with today's range and runs the first
     * search at once. The date fields start disabled; only the Custom filter enables them.
     */
    public void configView() {
        mItemSummaryListAdapter = new ItemSummaryListAdapter(mContext, mItemSummaries);
        mLvSOItemWiseList = (ListView) findViewById(R.id.lvSOItemWiseList);
        mLvSOItemWiseList.setAdapter(mItemSummaryListAdapter);
        txtSOItemWiseFooterTotal = (TextView) findViewById(R.id.txtSOItemWiseFooterTotal);

        txtFromDateTime = (EditText) findViewById(R.id.txtFromDateTime);
        txtToDateTime = (EditText) findViewById(R.id.txtToDateTime);
        txtFromDateTime.setEnabled(false);
        txtToDateTime.setEnabled(false);

        mDateFilterTypeAdapter = new ArraySpinnerAdapter(mContext, R.layout.spinner_item_small, mDateFilterTypes);
        spnDateFilterType = (Spinner) findViewById(R.id.spnDateFilterType);
        // Each selection first disables both fields, so only Custom leaves them editable. Each
        // preset writes the start and end of its period in the display format yyyy-MM-dd HH:mm:ss.
        spnDateFilterType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                txtFromDateTime.setEnabled(false);
                txtToDateTime.setEnabled(false);
                switch (position) {
                    case 1: //Yesterday
                        // Yesterday is today minus one day, spanning that day's start to its end.
                        Date yesterday = GeneralMethods.addDays(new Date(), -1);
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayStart(yesterday), "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayEnd(yesterday), "yyyy-MM-dd HH:mm:ss"));
                        break;
                    case 2: //This week
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getWeekStart(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getWeekEnd(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        break;
                    case 3: //This month
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getMonthStart(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getMonthEnd(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        break;
                    case 4: //This quarter
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getFirstDayOfQuarter(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getLastDayOfQuarter(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        break;
                    // Custom keeps whatever text the fields already hold and only enables them so
                    // the pickers can be opened.
                    case 5: //custom
                        txtFromDateTime.setEnabled(true);
                        txtToDateTime.setEnabled(true);
                        break;
                    // Today comes last in the switch, but case order does not matter; position 0
                    // maps here.
                    case 0: //Today
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayStart(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayEnd(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spnDateFilterType.setAdapter(mDateFilterTypeAdapter);

        // Opens a 24-hour picker seeded from the field's current text, or from the start of today
        // when the field is empty. The picked value is written back in the display format.
        txtFromDateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strFromDate = txtFromDateTime.getText().toString();
                Date initialDate = null;
                if (strFromDate == null || strFromDate.isEmpty()) {
                    initialDate = GeneralMethods.getDayStart(new Date());
                } else {
                    initialDate = GeneralMethods.getDateFromSpecifiedFormatString(strFromDate, "yyyy-MM-dd HH:mm:ss");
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
                String strToDate = txtToDateTime.getText().toString();
                Date initialDate = null;
                // An empty end field seeds the picker with the end of today, mirroring the start
                // field.
                if (strToDate == null || strToDate.isEmpty()) {
                    initialDate = GeneralMethods.getDayEnd(new Date());
                } else {
                    initialDate = GeneralMethods.getDateFromSpecifiedFormatString(strToDate, "yyyy-MM-dd HH:mm:ss");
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

        // The area, manufacturer and customer adapters wrap the member lists, so the fetch methods
        // only refill those lists and then call notifyDataSetChanged.
        mAreaSpinnerAdapter = new AreaSpinnerAdapter(this, R.layout.spinner_item, mAreas);
        mAreaSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
        spnAreas = (Spinner) findViewById(R.id.spnAreas);
        spnAreas.setAdapter(mAreaSpinnerAdapter);

        mOrderStatusSpinnerAdapter = new CustomSimpleSpinnerAdapter(mContext, R.layout.spinner_item, mOrderStatus);
        mOrderStatusSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
        spnOrderStatus = (Spinner) findViewById(R.id.spnOrderStatus);
        spnOrderStatus.setAdapter(mOrderStatusSpinnerAdapter);

        mManufacturerSpinnerAdapter = new ManufacturerSpinnerAdapter(this, R.layout.spinner_item, mManufacturers);
        mManufacturerSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
        spnManufactures = (Spinner) findViewById(R.id.spnManufactures);
        spnManufactures.setAdapter(mManufacturerSpinnerAdapter);

        mCustomerSpinnerAdapter = new CustomerSpinnerAdapter(this, R.layout.spinner_item, mCustomers);
        mCustomerSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
        spnCustomers = (SearchableSpinner) findViewById(R.id.spnCustomers);
        spnCustomers.setType("CUSTOMER");
        spnCustomers.setTitle("Select Customer");
        spnCustomers.setAdapter(mCustomerSpinnerAdapter);

        btnSearch = (Button) findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks that both fields are filled and that the start is not after the end. It
                // then converts both from the display format to the yyyy-MM-dd'T'HH:mm:ss form
                // used by the query, so the space between date and time becomes a T.
                String strFromDate = txtFromDateTime.getText().toString();
                String strToDate = txtToDateTime.getText().toString();
                if (strFromDate == null || strFromDate.isEmpty()) {
                    txtFromDateTime.setError(getResources().getString(R.string.PleaseChooseFromDate));
                    return;
                }
                if (strToDate == null || strToDate.isEmpty()) {
                    txtToDateTime.setError(getResources().getString(R.string.PleaseChooseToDate));
                    return;
                }
                Date fromDate = GeneralMethods.getDateFromSpecifiedFormatString(strFromDate, "yyyy-MM-dd HH:mm:ss");
                Date toDate = GeneralMethods.getDateFromSpecifiedFormatString(strToDate, "yyyy-MM-dd HH:mm:ss");

                // Equal start and end pass; only a start strictly after the end is rejected, with
                // the error shown on the end field.
                if (fromDate.after(toDate)) {
                    txtToDateTime.setError(getResources().getString(R.string.PleaseChooseValidDate));
                    return;
                }

                strFromDate = GeneralMethods.convertDateFormat(strFromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss");
                strToDate = GeneralMethods.convertDateFormat(strToDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss");
                fetchItemSummaryList(strFromDate, strToDate);
            }
        });
        // Filling in today's range before callOnClick lets the first search pass validation. At
        // that moment the filter spinners are still empty, so every filter is sent as null.
        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayStart(new Date()), "yyyy-MM-dd HH:mm:ss"));
        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayEnd(new Date()), "yyyy-MM-dd HH:mm:ss"));
        btnSearch.callOnClick();

        // Attached after the first search. Each area selection is saved to the session, so
        // updateAreas can restore it later, and the customers are reloaded for that area.
        spnAreas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Area selectedArea = (Area) spnAreas.getSelectedItem();
                sessionManager.setSelectedArea(selectedArea.getUid());
                fetchCustomers();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                fetchCustomers();
            }
        });

        // Users with no role or with the StoreStaff role cannot change the dates or the preset, so
        // their searches stay on the range filled in above.
        if (mUser.getRole() == null || mUser.getRole().equals(UserRole.StoreStaff)) {
            txtFromDateTime.setEnabled(false);
            txtToDateTime.setEnabled(false);
            spnDateFilterType.setEnabled(false);
        }
    }

    /**
     * Rebuilds the area list on a worker thread with the "- Choose Area -" placeholder first, then
     * posts updateAreas. If the service throws, the list keeps only the placeholder.
     */
    protected void fetchAreas() {
        Thread t = new Thread() {
            public void run() {
                try {
                    mAreas.clear();
                    Area areaChoose = new Area();
                    areaChoose.setUid("0");
                    areaChoose.setName("- Choose Area -");
                    mAreas.add(areaChoose);
                    mAreas.addAll(areaService.findActiveAreas());
                } catch (Exception e) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                mHandler.post(mUpdateAreas);
            }
        };
        t.start();
    }
    /**
     * Restores the area saved in the session, or the placeholder, before notifying the adapter,
     * then reloads the customers for whichever area is selected.
     */
    protected void updateAreas() {
        spnAreas.setSelected(false);
        selectAreaSpinnerItemByValue(spnAreas,sessionManager.getSelectedArea());
        mAreaSpinnerAdapter.notifyDataSetChanged();
        fetchCustomers();
    }

    /**
     * Collects customers into a local list off the main thread, then swaps them into mCustomers
     * inside the posted Runnable before notifying the adapter. The placeholder area, or no
     * selection, sends a null area uid to the service.
     */
    protected void fetchCustomers() {
        Thread t = new Thread() {
            public void run() {
                final ArrayList<Customer> customers = new ArrayList<>();
                try {
                    Customer customerChoose = new Customer();
                    customerChoose.setCusUid("0");
                    customerChoose.setCusName("- Choose Customer -");
                    customers.add(customerChoose);
                    Area selectedArea = (Area) spnAreas.getSelectedItem();
                    String selectedAreaUid = (selectedArea != null && !selectedArea.getUid().equals("0")) ? selectedArea.getUid() : null;
                    customers.addAll(customerService.findActiveCustomersByArea(selectedAreaUid));
                } catch (Exception e) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                // Posted even after a failure, in which case only the placeholder customer
                // remains.
                mHandler.post(new Runnable() {
                    public void run() {
                        mCustomers.clear();
                        mCustomers.addAll(customers);
                        updateCustomers();
                    }
                });
            }
        };
        t.start();
    }
    protected void updateCustomers() {
        mCustomerSpinnerAdapter.notifyDataSetChanged();
    }

    /**
     * Follows the same pattern as fetchAreas. The member list is cleared and refilled on the
     * worker thread with a "- Choose Manufacturer -" placeholder first, then updateManufactures is
     * posted.
     */
    protected void fetchManufactures() {
        Thread t = new Thread() {
            public void run() {
                try {
                    mManufacturers.clear();
                    Manufacturer manufacturerChoose = new Manufacturer();
                    manufacturerChoose.setUid("0");
                    manufacturerChoose.setName("- Choose Manufacturer -");
                    mManufacturers.add(manufacturerChoose);
                    mManufacturers.addAll(manufacturerService.findActiveManufacturers());
                } catch (Exception e) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                mHandler.post(mUpdateManufactures);
            }
        };
        t.start();
    }
    protected void updateManufactures() {
        mManufacturerSpinnerAdapter.notifyDataSetChanged();
    }

    /**
     * Shows a progress dialog, then reads the current filter selections on a worker thread. It
     * queries the item summaries for the company and device id, sorts them with
     * ItemSummaryComparator and posts the swap into mItemSummaries. The post also happens after a
     * caught exception, so the dialog is dismissed and the list and footer show whatever was
     * collected, possibly nothing.
     */
    protected void fetchItemSummaryList(String fromDate, String toDate) {
        dlgProgress = new ProgressDialog(SaleOrderItemWiseReportActivity.this);
        dlgProgress.setMessage("Fetching sales...");
        dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dlgProgress.setIndeterminate(true);
        dlgProgress.show();
        Thread t = new Thread() {
            public void run() {
                final ArrayList<ItemSummary> itemSummaries = new ArrayList<>();
                try {

                    Customer selectedCustomer = (Customer) spnCustomers.getSelectedItem();
                    // Each filter maps its placeholder uid "0", or no selection, to null; for
                    // example, a customer spinner left at index 0 gives a null cusCode.
                    String cusCode = (selectedCustomer != null && !selectedCustomer.getCusUid().equals("0")) ? selectedCustomer.getCusUid() : null;
                    String selectedStatus = null;
                    // Position 0, All Orders, has no case and leaves the status null.
                    switch (spnOrderStatus.getSelectedItemPosition()) {
                        case 1:
                            selectedStatus = "PENDING";
                            break;
                        case 2:
                            selectedStatus = "COMPLETED";
                            break;
                    }
                    Manufacturer selectedManufacturer = (Manufacturer) spnManufactures.getSelectedItem();
                    String mfrCode = (selectedManufacturer != null && !selectedManufacturer.getUid().equals("0")) ? selectedManufacturer.getUid() : null;
                    Area selectedArea = (Area) spnAreas.getSelectedItem();
                    String areaCode = (selectedArea != null && !selectedArea.getUid().equals("0")) ? selectedArea.getUid() : null;

                    // The dates arrive already in the T-separated form produced by the search
                    // button.
                    itemSummaries.addAll(saleOrderService.findItemSummaryList(mCompany.getUid(), GeneralMethods.getAndroidSecureID(mContext),
                            fromDate, toDate, cusCode, selectedStatus, mfrCode, areaCode));
                    Collections.sort(itemSummaries, new ItemSummaryComparator());
                } catch (Exception e) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                mHandler.post(new Runnable() {
                    public void run() {
                        mItemSummaries.clear();
                        mItemSummaries.addAll(itemSummaries);
                        updateItemSummaryList();
                    }
                });
            }
        };
        t.start();
    }

    /**
     * Sums getItemAmount over the current rows and shows the total through formatNumber; for
     * example, rows of 12.5 and 7.5 give 20.0, and an empty list shows 0.
     */
    public void setFooter() {
        Double totalAmount = 0d;
        for (ItemSummary itemSummary : mItemSummaries) {
            totalAmount += itemSummary.getItemAmount();
        }
        txtSOItemWiseFooterTotal.setText(GeneralMethods.formatNumber(mContext, totalAmount));
    }

    /**
     * Runs on the main thread after each search and dismisses the dialog stored in dlgProgress by
     * the latest fetchItemSummaryList call.
     */
    protected void updateItemSummaryList() {
        mItemSummaryListAdapter.notifyDataSetChanged();
        setFooter();
        dlgProgress.dismiss();
    }

    /*Custom functions*/
    public static void selectAreaSpinnerItemByValue(Spinner spnr, String value) {
        // Selects the spinner row whose area uid equals value. Null, empty or "0" select the
        // placeholder at index 0, and an unknown uid leaves the selection unchanged. Returns
        // without doing anything when the spinner has no adapter.
        AreaSpinnerAdapter adapter = (AreaSpinnerAdapter) spnr.getAdapter();
        if (adapter == null) {
            return;
        }
        if (value == null || value.isEmpty() || value.equals("0")) {
            spnr.setSelection(0); //select areaChoose
            return;
        }
        // Linear scan in which the first matching uid wins.
        for (int position = 0; position < adapter.getCount(); position++) {
            if (adapter.getItem(position).getUid().equals(value)) {
                spnr.setSelection(position);
                return;
            }
        }
    }

    @Override
    public void onFinish(HashMap<String, String> skippedFiles) {

    }
}
