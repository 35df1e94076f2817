/*
 * Shows purchase-return items summed per item over a chosen date range, optionally narrowed to one
 * vendor and one manufacturer, with a footer total and a print action. onCreate loads the
 * logged-in user, company and company settings, wires the views in configView, then starts
 * background loads of the manufacturer and vendor spinner lists. Each fetch queries its service on
 * a new thread and posts back through mHandler, so the shared lists mItemSummaries, mVendors and
 * mManufacturers are refilled on the UI thread before their adapters are notified. Printing reuses
 * whatever mItemSummaries currently holds, either as a PDF through the platform print service or
 * through PrintUtil, depending on the device printer type.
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
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.Manufacturer;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.domain.Vendor;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.ManufacturerService;
import com.talvolio.app.xeniamobi.model.service.PurchaseReturnService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.model.service.VendorService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.utils.PrintUtil;
import com.talvolio.app.xeniamobi.utils.Regular.RegularPrintUtil;
import com.talvolio.app.xeniamobi.view.adpater.ArraySpinnerAdapter;
import com.talvolio.app.xeniamobi.view.adpater.ItemSummaryListAdapter;
import com.talvolio.app.xeniamobi.view.adpater.ManufacturerSpinnerAdapter;
import com.talvolio.app.xeniamobi.view.adpater.PdfDocumentAdapter;
import com.talvolio.app.xeniamobi.view.adpater.VendorSpinnerAdapter;
import com.talvolio.app.xeniamobi.view.util.ItemSummaryComparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Screen for the item-wise purchase return report; it acts as its own PdfDocumentAdapter callback
 * when printing through the platform print service.
 */
public class PurchaseReturnItemWiseReportActivity extends AppCompatActivity implements PdfDocumentAdapter.PdfDocumentAdapterCallback {

    private Context mContext;

    SessionManager sessionManager;
    User mUser;
    Company mCompany;
    CompanyService companyService = new CompanyService();
    VendorService vendorService = new VendorService();
    CompanySettingService companySettingService = new CompanySettingService();
    PurchaseReturnService purchaseReturnService = new PurchaseReturnService();
    ProgressDialog dlgProgress;

    private TextView txtPRRItemWiseFooterTotal;
    private EditText txtFromDateTime, txtToDateTime;

    ArraySpinnerAdapter mDateFilterTypeAdapter;
    /**
     * The order of these labels is the position order the date filter listener switches on: 0 is
     * today and 5 is custom. Inserting or reordering labels shifts which range each case applies.
     */
    List<String> mDateFilterTypes = Arrays.asList("Today", "Yesterday", "This week", "This month", "This quarter", "Custom");
    Spinner spnDateFilterType;

    ListView mLvPRRItemWiseList;
    private ItemSummaryListAdapter mItemSummaryListAdapter;
    /**
     * Given to the list adapter in configView and afterwards only cleared and refilled in place,
     * so the adapter keeps seeing the same instance; the footer total and printing both read it.
     */
    ArrayList<ItemSummary> mItemSummaries;

    /**
     * Read once in onCreate; at print time its PRINT_PAPER_SIZE entry picks the page size.
     */
    HashMap<String,String> companySettingsMap = new HashMap<>();

    VendorSpinnerAdapter mVendorSpinnerAdapter;
    SearchableSpinner spnVendors;
    ArrayList<Vendor> mVendors;

    ManufacturerService manufacturerService = new ManufacturerService();
    ManufacturerSpinnerAdapter mManufacturerSpinnerAdapter;
    Spinner spnManufactures;
    ArrayList<Manufacturer> mManufacturers;

    private Button btnSearch;
    String username;
    /**
     * Created while the activity is constructed, so runnables posted to it from the worker threads
     * run on the UI thread, where adapters and views may be touched.
     */
    final Handler mHandler = new Handler();
    /**
     * Wraps updateItemSummaryList so the refresh can be handed to mHandler as a Runnable.
     */
    final Runnable mUpdateItemSummaryList = new Runnable() {
        public void run() {
            updateItemSummaryList();
        }
    };
    final Runnable mUpdateVendors = new Runnable() {
        public void run() {
            updateVendors();
        }
    };
    final Runnable mUpdateManufactures = new Runnable() {
        public void run() {
            updateManufactures();
        }
    };

    SwipeMenuCreator mSwipeMenuCreator;

    int ret = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_return_item_wise_report);
        mContext = getApplicationContext();
        // Must exist before configView, because the list adapter built there is handed this
        // instance.
        mItemSummaries = new ArrayList<>();

        sessionManager = new SessionManager(mContext);
        username = sessionManager.getLoggedInUser().getUsername();
        mUser = sessionManager.getLoggedInUser();
        // The company is looked up only when a user with a company uid is logged in; if mCompany
        // stays null, the search thread's call on it fails inside its try block, and the list and
        // footer show no rows.
        if (null != mUser && null != mUser.getCompanyUid()) {
            mCompany = companyService.findByUId(mUser.getCompanyUid());
        }
        mVendors = new ArrayList<>();
        mManufacturers = new ArrayList<>();
        companySettingsMap = companySettingService.findAllSettingsAsMap();
        // Prepares the shared PrintUtil instance that the non-REGULAR print path uses.
        PrintUtil.getInstance().initialize(mContext);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        toolbarTitle.setText(getResources().getString(R.string.title_activity_purchase_return_item_wise_report));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // configView must run before the fetches, since the fetches notify adapters it creates; it
        // also fills today's range and starts the first search.
        configView();

        // The two loads run on separate threads, so either may finish first; each touches only its
        // own list and adapter.
        fetchManufactures();
        fetchVendors();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sale_report, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_print:
                // Printing needs at least one loaded row; with an empty list the menu item is
                // still reported as handled, but nothing prints.
                if (mItemSummaries != null && mItemSummaries.size() > 0) {
                    String startDate = txtFromDateTime.getText().toString();
                    String endDate = txtToDateTime.getText().toString();

                    // Either date field being blank returns false, leaving the selection
                    // unhandled.
                    if (null == startDate || startDate.isEmpty() || null == endDate || endDate.isEmpty()) {
                        return false;
                    }
                    String printerType = SettingService.getDevicePrinterType();
                    // When the setting is missing, the page size is A4; any value other than
                    // exactly "A4", for example "A5", selects ISO A5 below.
                    String printPageSize = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
                    // REGULAR printers get a generated PDF sent through the platform PrintManager,
                    // which needs KitKat or later; every other printer type goes through PrintUtil
                    // with the same range strings and rows.
                    if (printerType.equals("REGULAR")){
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            PrintManager printManager = (PrintManager) this
                                    .getSystemService(Context.PRINT_SERVICE);
                            try {
                                RegularPrintUtil printUtil = new RegularPrintUtil(mContext);
                                // The PDF is built from the displayed date strings
                                // (space-separated format) and the rows currently in the list, and
                                // its file path is handed to the print adapter.
                                String path = printUtil.generatePurchaseReturnItemReport(startDate, endDate, mItemSummaries);

                                PdfDocumentAdapter pda = new PdfDocumentAdapter(this, path, this, new HashMap<>());
                                printManager.print("Document", pda, new PrintAttributes.Builder().setMediaSize(printPageSize.equals("A4") ? PrintAttributes.MediaSize.ISO_A4 : PrintAttributes.MediaSize.ISO_A5).build());
                            } catch (Exception e) {
                                // Any failure while generating the file or starting the print job
                                // is logged and shown to the user as a print-failed toast.
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.PrintFailed), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.RegularPrintNotSupporting), Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        PrintUtil.getInstance().printPurchaseReturnItemReport(startDate, endDate, mItemSummaries);
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Binds every view and listener, sets the default range to today and runs the first search.
     * Role checks at the end can then lock the date controls.
     */
    public void configView() {
        mItemSummaryListAdapter = new ItemSummaryListAdapter(mContext,
                mItemSummaries);
        mLvPRRItemWiseList = (ListView) findViewById(R.id.lvPRRItemWiseList);
        mLvPRRItemWiseList.setAdapter(mItemSummaryListAdapter);

        txtPRRItemWiseFooterTotal = (TextView) findViewById(R.id.txtPRRItemWiseFooterTotal);

        txtFromDateTime = (EditText) findViewById(R.id.txtFromDateTime);
        txtToDateTime = (EditText) findViewById(R.id.txtToDateTime);

        txtFromDateTime.setEnabled(false);
        txtToDateTime.setEnabled(false);

        mDateFilterTypeAdapter = new ArraySpinnerAdapter(mContext, R.layout.spinner_item_small, mDateFilterTypes);
        spnDateFilterType = (Spinner) findViewById(R.id.spnDateFilterType);
        // The listener is attached before the adapter. Android usually reports the spinner's first
        // selection after layout, which applies position 0, the Today range, again.
        spnDateFilterType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Both fields are disabled first, so only the Custom case leaves them editable.
                txtFromDateTime.setEnabled(false);
                txtToDateTime.setEnabled(false);
                Date now;
                java.util.Date startDate, endDate;
                switch (position) {
                    case 0:
                        // Today: from the start of the current day to the end of the current day,
                        // e.g. 00:00:00 through the day-end time that GeneralMethods returns.
                        now = new Date();
                        startDate = GeneralMethods.getDayStart(now);
                        endDate = GeneralMethods.getDayEnd(now);
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(startDate, "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(endDate, "yyyy-MM-dd HH:mm:ss"));
                        break;
                    case 1:
                        // Yesterday: the current moment is shifted back one day, then the same
                        // day-start and day-end bounds are taken from that shifted moment.
                        now = GeneralMethods.addDays(new Date(), -1);
                        startDate = GeneralMethods.getDayStart(now);
                        endDate = GeneralMethods.getDayEnd(now);
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(startDate, "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(endDate, "yyyy-MM-dd HH:mm:ss"));
                        break;
                    case 2:
                        now = new Date();
                        startDate = GeneralMethods.getWeekStart(now);
                        endDate = GeneralMethods.getWeekEnd(now);
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(startDate, "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(endDate, "yyyy-MM-dd HH:mm:ss"));
                        break;
                    case 3:
                        now = new Date();
                        startDate = GeneralMethods.getMonthStart(now);
                        endDate = GeneralMethods.getMonthEnd(now);
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(startDate, "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(endDate, "yyyy-MM-dd HH:mm:ss"));
                        break;
                    case 4:
                        now = new Date();
                        startDate = GeneralMethods.getFirstDayOfQuarter(now);
                        endDate = GeneralMethods.getLastDayOfQuarter(now);
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(startDate, "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(endDate, "yyyy-MM-dd HH:mm:ss"));
                        break;
                    // Custom keeps whatever range is already shown and only enables the fields, so
                    // tapping them opens the date-time pickers below.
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
        spnDateFilterType.setAdapter(mDateFilterTypeAdapter);

        txtFromDateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String currentDateTimeString = txtFromDateTime.getText().toString();
                Date initialDate;
                // The picker opens at the date currently shown in the field; a blank field falls
                // back to the start of today.
                if (null != currentDateTimeString && !currentDateTimeString.isEmpty()) {
                    initialDate = GeneralMethods.getDateFromSpecifiedFormatString(currentDateTimeString, "yyyy-MM-dd HH:mm:ss");
                } else {
                    initialDate = GeneralMethods.getDayStart(new Date());
                }
                // The picked value is formatted back into the field, and the field text is the
                // only place the From bound is stored.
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
                String currentDateTimeString = txtToDateTime.getText().toString();
                Date initialDate;
                if (null != currentDateTimeString && !currentDateTimeString.isEmpty()) {
                    initialDate = GeneralMethods.getDateFromSpecifiedFormatString(currentDateTimeString, "yyyy-MM-dd HH:mm:ss");
                } else {
                    // Unlike the From field, a blank To field opens the picker at the end of
                    // today.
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

        // Starts over the still-empty mManufacturers list; fetchManufactures fills it later and
        // notifies this adapter.
        mManufacturerSpinnerAdapter = new ManufacturerSpinnerAdapter(this,
                R.layout.spinner_item, mManufacturers);
        mManufacturerSpinnerAdapter
                .setDropDownViewResource(R.layout.spinner_item);
        spnManufactures = (Spinner) findViewById(R.id.spnManufactures);
        spnManufactures.setAdapter(mManufacturerSpinnerAdapter);

        mVendorSpinnerAdapter = new VendorSpinnerAdapter(this,
                R.layout.spinner_item, mVendors);
        mVendorSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
        spnVendors = (SearchableSpinner) findViewById(R.id.spnVendors);
        // The vendor picker is a SearchableSpinner configured with a type and dialog title before
        // its adapter is set.
        spnVendors.setType("VENDOR");
        spnVendors.setTitle("Select Vendor");
        spnVendors.setAdapter(mVendorSpinnerAdapter);

        btnSearch = (Button) findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the range back from the field text in the display format, so whatever a
                // filter case or picker wrote is what gets searched.
                String startDate = txtFromDateTime.getText().toString();
                String endDate = txtToDateTime.getText().toString();

                if (null == startDate || startDate.isEmpty()) {
                    txtFromDateTime.setError(getResources().getString(R.string.PleaseChooseFromDate));
                } else if (null == endDate || endDate.isEmpty()) {
                    txtToDateTime.setError(getResources().getString(R.string.PleaseChooseToDate));
                } else {
                    Date txtStartDateValue = GeneralMethods.getDateFromSpecifiedFormatString(startDate, "yyyy-MM-dd HH:mm:ss");
                    Date txtEndDateValue = GeneralMethods.getDateFromSpecifiedFormatString(endDate, "yyyy-MM-dd HH:mm:ss");
                    if (txtStartDateValue.after(txtEndDateValue)) {
                        txtToDateTime.setError(getResources().getString(R.string.PleaseChooseValidDate));
                    }
                    // The service is called with the space replaced by a literal T, e.g.
                    // "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd'T'HH:mm:ss".
                    startDate = GeneralMethods.convertDateFormat(startDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss");
                    endDate = GeneralMethods.convertDateFormat(endDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss");
                    fetchItemSummaryList(startDate, endDate);
                }
            }
        });

        // Seeds today's range directly so the first search has both bounds, without waiting for
        // the spinner's first selection callback.
        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayStart(new Date()), "yyyy-MM-dd HH:mm:ss"));
        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayEnd(new Date()), "yyyy-MM-dd HH:mm:ss"));
        // Runs the first search immediately. At this point the vendor and manufacturer loads have
        // usually not finished, so the spinners can be empty and the search runs with neither
        // filter.
        btnSearch.callOnClick();
        // Users with no role or the store-staff role cannot change the range and stay on the
        // seeded today range; the search button and the vendor and manufacturer spinners stay
        // usable.
        if (null == mUser.getRole() || mUser.getRole().equals(UserRole.StoreStaff)) {
            txtFromDateTime.setEnabled(false);
            txtToDateTime.setEnabled(false);
            spnDateFilterType.setEnabled(false);
        }
    }

    /**
     * Builds the vendor list off the UI thread, with a placeholder entry whose uid is "0" first
     * and the active vendors with balance after it. fetchItemSummaryList treats uid "0" as no
     * vendor filter.
     */
    protected void fetchVendors() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                final ArrayList<Vendor> vendors = new ArrayList<>();
                try {
                    Vendor vendor = new Vendor();
                    vendor.setVenUid("0");
                    vendor.setVenName("- Choose Vendor -");
                    vendors.add(vendor);
                    vendors.addAll(vendorService.findActiveVendorsWithBalance());
                } catch (Exception e) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                // refill and refresh the vendor spinner on the UI thread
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

    protected void updateVendors() {
        mVendorSpinnerAdapter.notifyDataSetChanged();
    }

    /**
     * Same pattern as fetchVendors: a placeholder with uid "0" followed by the active
     * manufacturers, loaded on a worker thread and applied on the UI thread.
     */
    protected void fetchManufactures() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                final ArrayList<Manufacturer> manufacturers = new ArrayList<>();
                try {
                    Manufacturer manufacturer = new Manufacturer();
                    manufacturer.setUid("0");
                    manufacturer.setName("- Choose Manufacturer -");
                    manufacturers.add(manufacturer);
                    manufacturers.addAll(manufacturerService.findActiveManufacturers());
                } catch (Exception e) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                // refill and refresh the manufacturer spinner on the UI thread
                mHandler.post(new Runnable() {
                    public void run() {
                        mManufacturers.clear();
                        mManufacturers.addAll(manufacturers);
                        updateManufactures();
                    }
                });
            }
        };
        thread.start();
    }

    protected void updateManufactures() {
        mManufacturerSpinnerAdapter.notifyDataSetChanged();
    }
    /**
     * Expects both bounds in the T-separated format. It shows a progress dialog on the calling UI
     * thread, queries on a worker thread, and relies on updateItemSummaryList to dismiss that
     * dialog.
     */
    protected void fetchItemSummaryList(final String startDate, final String endDate) {
        // A new dialog replaces the field on every search; updateItemSummaryList dismisses
        // whichever dialog the field holds when it runs.
        dlgProgress = new ProgressDialog(this);
        dlgProgress.setMessage("Fetching purchase returns...");
        dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dlgProgress.setIndeterminate(true);
        dlgProgress.show();
        Thread thread = new Thread() {
            @Override
            public void run() {
                final ArrayList<ItemSummary> itemSummaries = new ArrayList<>();
                try {
                    // The current spinner selections are read from the worker thread when the
                    // query starts; an empty spinner yields null and so no filter.
                    Vendor vendor = ((Vendor) spnVendors.getSelectedItem());
                    String venUid = null;
                    // The "0" placeholder maps to null, which is passed on as no vendor
                    // restriction; the manufacturer check below does the same.
                    if (null != vendor && !vendor.getVenUid().equals("0")) {
                        venUid = vendor.getVenUid();
                    }
                    Manufacturer manufacturer = ((Manufacturer) spnManufactures.getSelectedItem());
                    String manufacturerUid = null;
                    if (null != manufacturer && !manufacturer.getUid().equals("0")) {
                        manufacturerUid = manufacturer.getUid();
                    }

                    // The query is scoped by the company uid and the device's Android secure ID
                    // together with the range and the optional filters.
                    itemSummaries.addAll(purchaseReturnService.findPurchaseReturnItemSummaryList(mCompany.getUid(), GeneralMethods.getAndroidSecureID(mContext), startDate, endDate, venUid, manufacturerUid));
                    Collections.sort(itemSummaries, new ItemSummaryComparator());
                } catch (Exception e) {
                    // The post below still runs after a failure, so the dialog is dismissed and
                    // the list shows whatever was collected before the error.
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                // refill and refresh the list and dismiss the progress dialog on the UI thread
                mHandler.post(new Runnable() {
                    public void run() {
                        mItemSummaries.clear();
                        mItemSummaries.addAll(itemSummaries);
                        updateItemSummaryList();
                    }
                });
            }
        };

        thread.start();
    }

    /**
     * Sums getItemAmount over the rows currently in the list, e.g. amounts 10.5 and 4.5 give 15.0,
     * which formatNumber then renders. An empty list shows 0.0 formatted the same way.
     */
    public void setFooter() {
        Double total = 0.0;
        for (ItemSummary item : mItemSummaries) {
            total += item.getItemAmount();
        }
        txtPRRItemWiseFooterTotal.setText(GeneralMethods.formatNumber(mContext, total));
    }

    /**
     * Runs on the UI thread after each search. It refreshes the rows, recomputes the footer from
     * the same list and then dismisses the dialog created by fetchItemSummaryList, which must
     * therefore have been shown first.
     */
    protected void updateItemSummaryList() {
        mItemSummaryListAdapter.notifyDataSetChanged();
        setFooter();
        dlgProgress.dismiss();
    }
    /**
     * Called back by the PDF print adapter; nothing is done with the map, and the map handed to
     * the adapter at print time is empty.
     */
    @Override
    public void onFinish(HashMap<String, String> map) {

    }
}
