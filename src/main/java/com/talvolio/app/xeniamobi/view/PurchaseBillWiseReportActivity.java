/*
 * Shows purchase bills in a date range, optionally filtered by vendor, with a footer that gives
 * their total amount and count, and lets the user print the list. onCreate loads the session user,
 * the company and the company settings, then configView wires the views, fills in today's range
 * and fires the search button; fetchVendors fills the vendor spinner in the background. A search
 * checks both date fields, rewrites them with a 'T' separator and calls fetchPurchaseList. That
 * method queries purchaseService on a worker thread and posts the rows through mHandler. The main
 * thread then refills mPurchaseList in place, and updatePurchaseList refreshes the adapter and the
 * footer and closes the progress dialog.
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
import android.print.PrintDocumentAdapter;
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
import com.talvolio.app.xeniamobi.model.domain.Purchase;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.domain.Vendor;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.PurchaseService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.model.service.VendorService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.utils.PrintUtil;
import com.talvolio.app.xeniamobi.utils.Regular.RegularPrintUtil;
import com.talvolio.app.xeniamobi.view.adpater.ArraySpinnerAdapter;
import com.talvolio.app.xeniamobi.view.adpater.PdfDocumentAdapter;
import com.talvolio.app.xeniamobi.view.adpater.PurchaseBillWiseListAdapter;
import com.talvolio.app.xeniamobi.view.adpater.VendorSpinnerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PurchaseBillWiseReportActivity extends AppCompatActivity implements PdfDocumentAdapter.PdfDocumentAdapterCallback {

    /**
     * Built in configView over mPurchaseList itself, so the list must be refilled in place, not
     * replaced, for rows to show.
     */
    private PurchaseBillWiseListAdapter mPurchaseBillWiseListAdapter;

    /**
     * Shared with the list adapter and with the print action; it is cleared and refilled only
     * inside the main-thread Runnable posted by fetchPurchaseList.
     */
    ArrayList<Purchase> mPurchaseList;

    SwipeMenuListView mLvPURBillWiseList;
    private TextView txtPURBillWiseFooterTotal;
    private EditText txtFromDateTime;
    private EditText txtToDateTime;
    Spinner spnDateFilterType;
    private TextView txtPURBillWiseFooterCount;

    private Button btnSearch;


    // spinner
    ArraySpinnerAdapter mDateFilterTypeAdapter;
    SearchableSpinner spnVendors;
    VendorSpinnerAdapter mVendorSpinnerAdapter;
    /**
     * Backing list of the vendor spinner adapter; refilled in place on the main thread by
     * fetchVendors.
     */
    ArrayList<Vendor> mVendors;


    /**
     * Replaced by each fetchPurchaseList call and dismissed by updatePurchaseList, so the dismiss
     * always targets the dialog of the latest search.
     */
    ProgressDialog dlgProgress;
    // for company related details
    User mUser;
    /**
     * Stays null unless the logged-in user carries a company uid; fetchPurchaseList reads its uid
     * inside a try block.
     */
    Company mCompany;

    CompanyService companyService = new CompanyService();
    VendorService vendorService = new VendorService();
    CompanySettingService companySettingService = new CompanySettingService();
    PurchaseService purchaseService = new PurchaseService();
    /**
     * Loaded once in onCreate; the print action reads the paper size from it.
     */
    HashMap<String, String> companySettingsMap = new HashMap<>();

    SwipeMenuCreator mSwipeMenuCreator;
    private Context mContext;


    SessionManager sessionManager;
    String username;

    /**
     * Order matters: position i here is the case i handled by the date filter spinner listener, so
     * 0 is Today and 5 is Custom.
     */
    List<String> mDateFilterTypes = Arrays.asList("Today", "Yesterday", "This week", "This month", "This quarter", "Custom");

    int ret = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_bill_wise_report);

        mContext = getApplicationContext();

        mPurchaseList = new ArrayList<Purchase>();

        //initialize session manager
        sessionManager = new SessionManager(mContext);
        // The user is read from the session before the null check below, so this line expects a
        // logged-in user.
        username = sessionManager.getLoggedInUser().getUsername();

        mUser = sessionManager.getLoggedInUser();

        if (mUser != null && mUser.getCompanyUid() != null) {
            // Lookup by the user's company uid; without one mCompany keeps its default null.
            mCompany = companyService.findByUId(mUser.getCompanyUid());
        }

        mVendors = new ArrayList<Vendor>();

        companySettingsMap = companySettingService.findAllSettingsAsMap();

        // initialize the print util
        PrintUtil.getInstance().initialize(mContext);

        Toolbar toolbar = findViewById(R.id.toolbar);

        TextView textView = toolbar.findViewById(R.id.toolbar_title);

        setSupportActionBar(toolbar);
        textView.setText(getResources().getString(R.string.title_activity_purchase_bill_wise_report));

        // The title is shown through the toolbar's own TextView set above, so the default action
        // bar title is hidden.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // configView runs before fetchVendors, so the first search can find the vendor spinner
        // still empty; fetchPurchaseList then passes no vendor filter.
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

        switch (id) {
            case android.R.id.home:
                // close this activity
                this.onBackPressed();
                return true;
            case R.id.action_print:
                // Printing needs rows and both date texts; an empty list still returns true and
                // does nothing, while a missing date returns false.
                if (mPurchaseList != null && mPurchaseList.size() > 0) {
                    String fromDateSpinner = txtFromDateTime.getText().toString();
                    String toDateSpinner = txtToDateTime.getText().toString();
                    if (fromDateSpinner == null || fromDateSpinner.isEmpty() || toDateSpinner == null || toDateSpinner.isEmpty()) {
                        return false;
                    }

                    String devicePrinterType = SettingService.getDevicePrinterType();
                    // Any value other than "A4" falls to ISO A5 below; a stored "A5" and an
                    // unknown value such as "Letter" both print on A5.
                    String paperSize = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");

                    if (devicePrinterType.equals("REGULAR")) {
                        // The Android print framework (PrintManager) is available only from
                        // KitKat, so older devices get a toast instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);
                            try {
                                RegularPrintUtil regularPrintUtil = new RegularPrintUtil(mContext);
                                // The regular print path renders the report to a file and prints
                                // that file; a failure anywhere in this block shows the
                                // PrintFailed toast.
                                String filePath = regularPrintUtil.generatePurchaseReport(fromDateSpinner, toDateSpinner, mPurchaseList);
                                // This activity is passed as the PdfDocumentAdapter callback, so
                                // the adapter reports back through onFinish.
                                PrintDocumentAdapter printDocumentAdapter = new PdfDocumentAdapter(PurchaseBillWiseReportActivity.this, filePath, PurchaseBillWiseReportActivity.this, new HashMap<String, String>());
                                printManager.print("Document", printDocumentAdapter, new PrintAttributes.Builder().setMediaSize(paperSize.equals("A4") ? PrintAttributes.MediaSize.ISO_A4 : PrintAttributes.MediaSize.ISO_A5).build());
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.PrintFailed), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.RegularPrintNotSupporting), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Any printer type other than "REGULAR" goes to the PrintUtil singleton
                        // with the same date texts and rows.
                        PrintUtil.getInstance().printPurchaseReport(fromDateSpinner, toDateSpinner, mPurchaseList);
                    }
                }
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    public void configView() {
        mPurchaseBillWiseListAdapter = new PurchaseBillWiseListAdapter(mContext, mPurchaseList);
        mLvPURBillWiseList = findViewById(R.id.lvPURBillWiseList);

        mSwipeMenuCreator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // Users with no role, StoreStaff or StoreUser get an empty swipe menu; the rest
                // get delete at index 0 and edit at index 1.
                if (mUser.getRole() == null || mUser.getRole().equals(UserRole.StoreStaff) || mUser.getRole().equals(UserRole.StoreUser)) {
                    return;
                }
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item width
                deleteItem.setWidth(getResources().getInteger(R.integer.order_delete_button_width));
                deleteItem.setTitle(null);
                // set item background
                deleteItem.setBackground(R.color.delete_button_bg);
                // set item icon
                deleteItem.setIcon(R.drawable.icon_delete);
                // add to menu
                menu.addMenuItem(deleteItem);

                SwipeMenuItem editItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item width
                editItem.setWidth(getResources().getInteger(R.integer.order_delete_button_width));

                editItem.setTitle(null);
                // set item icon
                editItem.setIcon(R.drawable.icon_edit);

                editItem.setBackground(R.color.edit_button_bg);
                menu.addMenuItem(editItem);
            }
        };


        mLvPURBillWiseList.setAdapter(mPurchaseBillWiseListAdapter);
        mLvPURBillWiseList.setMenuCreator(mSwipeMenuCreator);
        mLvPURBillWiseList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                Purchase item = (Purchase) mLvPURBillWiseList.getItemAtPosition(position);
                // Same role test as the menu creator, so the index mapping here must stay in step
                // with the items built there.
                if (mUser.getRole() == null || mUser.getRole().equals(UserRole.StoreStaff) || mUser.getRole().equals(UserRole.StoreUser)) {
                    switch (index) {
                        case 0:
                            printPurchase(item);
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (index) {
                        case 0:
                            // Index 0 is the delete item; cancelPurchase asks for confirmation
                            // before anything is removed.
                            cancelPurchase(item);
                            break;
                        case 1:
                            editPurchase(item);
                            break;
                        case 2:
                            printPurchase(item);
                            break;
                        default:
                            break;
                    }
                }
                return false;
            }
        });
        // Rows reveal their menu when swiped left.
        mLvPURBillWiseList.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);

        txtPURBillWiseFooterTotal = findViewById(R.id.txtPURBillWiseFooterTotal);
        txtPURBillWiseFooterCount = findViewById(R.id.txtPURBillWiseFooterCount);

        txtFromDateTime = findViewById(R.id.txtFromDateTime);
        txtToDateTime = findViewById(R.id.txtToDateTime);

        // The date fields accept taps only for the Custom filter; the other filters fill them in.
        txtFromDateTime.setEnabled(false);
        txtToDateTime.setEnabled(false);


        mDateFilterTypeAdapter = new ArraySpinnerAdapter(mContext, R.layout.spinner_item_small, mDateFilterTypes);

        spnDateFilterType = findViewById(R.id.spnDateFilterType);
        spnDateFilterType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Every selection locks the fields first, so leaving Custom for a preset locks
                // them again.
                txtFromDateTime.setEnabled(false);
                txtToDateTime.setEnabled(false);

                switch (i) {
                    case 0:
                        // today
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayStart(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayEnd(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        break;
                    case 1:
                        // yesterday
                        Date yesterday = GeneralMethods.addDays(new Date(), -1);
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayStart(yesterday), "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayEnd(yesterday), "yyyy-MM-dd HH:mm:ss"));
                        break;
                    case 2:
                        // this week
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getWeekStart(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getWeekEnd(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        break;
                    case 3:
                        // this month
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getMonthStart(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getMonthEnd(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        break;
                    case 4:
                        // this quarter
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getFirstDayOfQuarter(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getLastDayOfQuarter(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        break;
                    case 5:
                        // custom
                        txtFromDateTime.setEnabled(true);
                        txtToDateTime.setEnabled(true);
                    default:
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The adapter is set after the listener is attached, so selection events from it reach the
        // handler above.
        spnDateFilterType.setAdapter(mDateFilterTypeAdapter);


        txtFromDateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String existingFromDateText = txtFromDateTime.getText().toString();
                Date initialDate;
                // The picker opens at the date already in the field; an empty field opens at the
                // start of today.
                if(existingFromDateText != null && !existingFromDateText.isEmpty()){
                    initialDate = GeneralMethods.getDateFromSpecifiedFormatString(existingFromDateText, "yyyy-MM-dd HH:mm:ss");
                }else{
                    initialDate = GeneralMethods.getDayStart(new Date());
                }
                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setListener(new SlideDateTimeListener() {
                            @Override
                            public void onDateTimeSet(Date date) {
                                // The picked value is written in the same pattern the search
                                // button parses.
                                txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(date, "yyyy-MM-dd HH:mm:ss"));
                            }
                        }).setInitialDate(initialDate)
                        .setIs24HourTime(true)
                        .build()
                        .show();
            }
        });

        txtToDateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String existingToDateText = txtToDateTime.getText().toString();
                Date initialDate;
                if(existingToDateText != null && !existingToDateText.isEmpty()){
                    initialDate = GeneralMethods.getDateFromSpecifiedFormatString(existingToDateText, "yyyy-MM-dd HH:mm:ss");
                }else{
                    // For the end field the fallback is the end of today, matching the Today
                    // preset.
                    initialDate = GeneralMethods.getDayEnd(new Date());
                }
                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setListener(new SlideDateTimeListener() {
                            @Override
                            public void onDateTimeSet(Date date) {
                                txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(date, "yyyy-MM-dd HH:mm:ss"));
                            }
                        }).setInitialDate(initialDate)
                        .setIs24HourTime(true)
                        .build()
                        .show();
            }
        });

        mVendorSpinnerAdapter = new VendorSpinnerAdapter(this, R.layout.spinner_item, mVendors);
        mVendorSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item);

        spnVendors = findViewById(R.id.spnVendors);
        // Sets the searchable spinner's type and dialog title before binding the vendor adapter.
        spnVendors.setType("VENDOR");
        spnVendors.setTitle("Select Vendor");
        spnVendors.setAdapter(mVendorSpinnerAdapter);

        btnSearch = findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fromDateTimeText = txtFromDateTime.getText().toString();
                String toDateTimeText = txtToDateTime.getText().toString();
                // Empty from text flags the from field, empty to text flags the to field, and no
                // fetch starts in either case.
                if (fromDateTimeText != null && !fromDateTimeText.isEmpty()) {
                    if (toDateTimeText != null && !toDateTimeText.isEmpty()) {
                        Date fromDateTime = GeneralMethods.getDateFromSpecifiedFormatString(fromDateTimeText, "yyyy-MM-dd HH:mm:ss");
                        Date toDateTime = GeneralMethods.getDateFromSpecifiedFormatString(toDateTimeText, "yyyy-MM-dd HH:mm:ss");
                        // A from time later than the to time is refused; from 18:00 to 09:00 on
                        // the same day sets an error on the to field and stops.
                        if (fromDateTime.after(toDateTime)) {
                            txtToDateTime.setError(getResources().getString(R.string.PleaseChooseValidDate));
                            return;
                        }

                        // Only the separator changes: "yyyy-MM-dd HH:mm:ss" becomes
                        // "yyyy-MM-dd'T'HH:mm:ss", so the space between date and time turns into a
                        // T for the service query.
                        String fromDate = GeneralMethods.convertDateFormat(fromDateTimeText, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss");
                        String toDate = GeneralMethods.convertDateFormat(toDateTimeText, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss");

                        fetchPurchaseList(fromDate, toDate);
                    } else {
                        txtToDateTime.setError(getResources().getString(R.string.PleaseChooseToDate));
                        return;
                    }
                } else {
                    txtFromDateTime.setError(getResources().getString(R.string.PleaseChooseFromDate));
                    return;
                }
            }
        });


        // The screen opens on today's range, and the programmatic click below runs the first
        // search with it.
        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayStart(new Date()), "yyyy-MM-dd HH:mm:ss"));
        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayEnd(new Date()), "yyyy-MM-dd HH:mm:ss"));
        // call the button search click
        btnSearch.callOnClick();

        // StoreStaff, and users with no role, are locked to the today range just set: both fields
        // and the filter spinner are disabled. StoreUser is not locked here.
        if (mUser.getRole() == null || mUser.getRole().equals(UserRole.StoreStaff)) {
            txtFromDateTime.setEnabled(false);
            txtToDateTime.setEnabled(false);

            spnDateFilterType.setEnabled(false);
        }
    }

    /**
     * Created while the activity is built on the main thread, so Runnables posted from the worker
     * threads run on the main thread.
     */
    final Handler mHandler = new Handler();
    final Runnable mUpdateVendors = new Runnable() {
        @Override
        public void run() {
            updateVendors();
        }
    };

    protected void fetchVendors() {
        // Vendors are loaded off the calling thread into a local list. The shared mVendors list
        // is refilled in place on the main thread so that the spinner adapter bound to it sees
        // the new entries.
        Thread t = new Thread() {
            @Override
            public void run() {
                final ArrayList<Vendor> vendors = new ArrayList<Vendor>();
                try {
                    // A placeholder with uid "0" is put at the top of the list; fetchPurchaseList
                    // treats uid "0" as no vendor filter.
                    Vendor allVendors = new Vendor();
                    allVendors.setVenUid("0");
                    allVendors.setVenName("- Choose Vendor -");

                    vendors.add(allVendors);
                    vendors.addAll(vendorService.findActiveVendorsWithBalance());
                } catch (Exception e) {
                    // On failure the vendors gathered so far, at least the placeholder if it was
                    // added, are still posted to the spinner.
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mVendors.clear();
                        mVendors.addAll(vendors);
                        updateVendors();
                    }
                });
            }
        };
        t.start();
    }

    protected void updateVendors() {
        // The adapter was built over mVendors, so a notify is enough once that list has been
        // refilled.
        mVendorSpinnerAdapter.notifyDataSetChanged();
    }

    protected void fetchPurchaseList(final String fromDateTime, final String toDateTime) {
        // Shown on the calling thread before the worker starts; updatePurchaseList dismisses it
        // after the rows arrive.
        dlgProgress = new ProgressDialog(this);
        dlgProgress.setMessage("Fetching purchases...");
        dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dlgProgress.setIndeterminate(true);
        dlgProgress.show();

        Thread t = new Thread() {
            @Override
            public void run() {
                final ArrayList<Purchase> purchases = new ArrayList<Purchase>();
                try {
                    // add all the purchases
                    Vendor supplierItem = (Vendor) spnVendors.getSelectedItem();
                    String supplierUId = null;
                    if(supplierItem != null && !supplierItem.getVenUid().equals("0")){
                        supplierUId = supplierItem.getVenUid();
                    }
                    // The query is keyed by the company uid, the device's Android secure id and
                    // the 'T'-separated range; if this throws, the error is logged and an empty
                    // list is posted, which clears the screen.
                    purchases.addAll(purchaseService.findPurchaseBillWiseList(mCompany.getUid(), GeneralMethods.getAndroidSecureID(mContext), fromDateTime, toDateTime, supplierUId));
                } catch (Exception e) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Refilled in place so the adapter bound to this list sees the new rows;
                        // this runs on the main thread, as the adapter needs.
                        mPurchaseList.clear();
                        mPurchaseList.addAll(purchases);
                        updatePurchaseList();
                    }
                });
            }
        };
        t.start();
    }

    public void setHeader() {
        // Sums every row's total amount; rows of 100.5 and 49.5 give 150.0, formatted by
        // GeneralMethods.formatNumber, and a count of 2. An empty list shows 0 and "0".
        Double totalAmount = 0.0d;
        for (Purchase purchase : mPurchaseList) {
            totalAmount += purchase.getPurTotalAmount();
        }

        txtPURBillWiseFooterTotal.setText(GeneralMethods.formatNumber(mContext, totalAmount.doubleValue()));
        txtPURBillWiseFooterCount.setText(String.valueOf(mPurchaseList.size()));
    }

    final Runnable mUpdatePurchaseList = new Runnable() {
        @Override
        public void run() {
            updatePurchaseList();
        }
    };

    protected void updatePurchaseList() {
        // Must be called only after fetchPurchaseList, since it dismisses the dialog created
        // there.
        mPurchaseBillWiseListAdapter.notifyDataSetChanged();
        setHeader();
        dlgProgress.dismiss();
    }

    public void cancelPurchase(final Purchase purchase) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        // From Lollipop the confirmation uses the Material alert theme; older devices keep the
        // default builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alertBuilder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        }
        alertBuilder.setTitle(getResources().getString(R.string.DeletePurchase))
                .setMessage(getResources().getString(R.string.DeleteConfirmation))
                .setPositiveButton(getResources().getString(R.string.YESTExt), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // continue with delete
                        dialog.dismiss();
                        // Deletion starts only from the positive button; the negative button just
                        // closes the dialog.
                        deletePurchase(purchase);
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

    public void deletePurchase(Purchase purchase) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Deleting purchase...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.show();

        try {
            // Runs synchronously on the main thread with the acting user's uid; a positive row
            // count is read as success.
            long rowCount = purchaseService.deletePurchase(purchase, mUser.getUid());
            if (rowCount > 0) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.PurchaseDeletedSuccessfully), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.PurchaseDeleteFailed), Toast.LENGTH_SHORT).show();
            }
            progressDialog.dismiss();
            // The list is refreshed with the current search on both success and a zero row count,
            // but only when the service call returns without throwing.
            btnSearch.callOnClick();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.PurchaseDeleteFailed), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

    public void editPurchase(Purchase purchase) {
        Intent intent = new Intent(getApplicationContext(), PurchaseActivity.class);
        // The Intent carries the purchase itself, so Purchase must be Serializable or Parcelable
        // for this putExtra call.
        intent.putExtra("PURCHASE", purchase);
        startActivity(intent);
    }

    public void printPurchase(Purchase purchase) {

    }

    /**
     * Callback from PdfDocumentAdapter, which this activity registers as its callback in the print
     * action.
     */
    @Override
    public void onFinish(HashMap<String, String> resultMap) {
    }

}
