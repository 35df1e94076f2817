/*
 * Shows purchases totalled per item for a date range, optionally narrowed to one vendor and one
 * manufacturer, and can print the result. onCreate loads the logged-in user, that user's company
 * and the company settings, builds the views in configView, and then loads manufacturers and
 * vendors in the background. Each background load and the report search work the same way: a new
 * thread fills a local list, then posts to mHandler, which replaces the contents of the shared
 * list on the main thread and refreshes its adapter. A search reads the two date fields, checks
 * them, converts them to the 'T' format and queries the purchase service. When that query
 * finishes, the list, the footer total and the progress dialog are all updated. Printing builds a
 * PDF for the system print service when the device printer type is "REGULAR", and otherwise hands
 * the rows to PrintUtil.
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
import com.talvolio.app.xeniamobi.model.service.PurchaseService;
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
 * Implements the PDF adapter callback so this activity can be passed to PdfDocumentAdapter when
 * printing; its onFinish does nothing here.
 */
public class PurchaseItemWiseReportActivity extends AppCompatActivity implements PdfDocumentAdapter.PdfDocumentAdapterCallback {

    private Context mContext;
    private Button btnSearch;

    /**
     * Wraps the same list object as mItemSummaries, so that list must be changed in place with
     * clear and addAll. Assigning a new list to the field would leave the adapter showing the old
     * one.
     */
    private ItemSummaryListAdapter mItemSummaryListAdapter;
    private EditText txtFromDateTime , txtToDateTime;
    private TextView txtPURItemWiseFooterTotal;

    Spinner spnDateFilterType , spnManufactures;
    SearchableSpinner spnVendors;
    ArraySpinnerAdapter mDateFilterTypeAdapter;
    VendorSpinnerAdapter mVendorSpinnerAdapter;
    ManufacturerSpinnerAdapter mManufacturerSpinnerAdapter;

    /**
     * Holds the rows shown on screen. It is changed only inside runnables posted to mHandler, and
     * it is read by setFooter and by the print action.
     */
    ArrayList<ItemSummary> mItemSummaries;
    ListView mLvPURItemWiseList;
    SwipeMenuCreator mSwipeMenuCreator;

    User mUser;
    Company mCompany;
    ArrayList<Vendor> mVendors;
    ArrayList<Manufacturer> mManufacturers;
    /**
     * The empty map is replaced in onCreate; the print action reads PRINT_PAPER_SIZE from it.
     */
    HashMap<String, String> companySettingsMap = new HashMap<>();

    ProgressDialog dlgProgress;


    String username;
    SessionManager sessionManager;
    CompanyService companyService = new CompanyService();
    VendorService vendorService = new VendorService();
    CompanySettingService companySettingService = new CompanySettingService();
    PurchaseService purchaseService = new PurchaseService();
    ManufacturerService manufacturerService = new ManufacturerService();

    /**
     * The positions in this list match the switch cases in the date filter listener (0 = Today
     * through 5 = Custom). Adding or reordering entries means changing that switch too.
     */
    List<String> mDateFilterTypes = Arrays.asList("Today" , "Yesterday" , "This week" , "This month" , "This quarter" , "Custom");

    /**
     * Created while the activity is being constructed, so it is bound to the main thread's looper.
     * Worker threads post UI updates through it.
     */
    final Handler mHandler = new Handler();
    /**
     * Wraps updateItemSummaryList so it can be posted to mHandler as a single task.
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

    int ret = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_item_wise_report);

        // The application context is used for the services, the list adapter and the toasts.
        // Dialogs and the spinner adapters use the activity instead.
        mContext = getApplicationContext();
        mItemSummaries = new ArrayList<>();

        sessionManager = new SessionManager(mContext);
        username = sessionManager.getLoggedInUser().getUsername();
        mUser = sessionManager.getLoggedInUser();
        // mCompany stays null when the user has no company uid. In that case the report query
        // fails inside its try block, and the search shows an empty list.
        if(mUser != null && mUser.getCompanyUid() != null){
            mCompany = companyService.findByUId(mUser.getCompanyUid());
        }
        // These lists must exist before configView, because the spinner adapters created there
        // wrap these same objects.
        mVendors = new ArrayList<>();
        mManufacturers = new ArrayList<>();
        companySettingsMap = companySettingService.findAllSettingsAsMap();

        // The singleton printer helper is set up once here, so the non-"REGULAR" print path can
        // use it.
        PrintUtil.getInstance().initialize(mContext);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);

        toolbar_title.setText(getResources().getString(R.string.title_activity_purchase_item_wise_report));

        // The title appears in the toolbar's own toolbar_title view, so the default action bar
        // title is hidden.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // configView also starts the first search for today's range through btnSearch.callOnClick.
        // The fetches that follow fill the spinners later, on the main thread.
        configView();
        fetchManufactures();
        fetchVendors();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the sale report menu; only its action_print item is handled below.
        getMenuInflater().inflate(R.menu.sale_report, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        else if (id == R.id.action_print) {
            // With no rows, the print action does nothing but still reports the item as handled.
            if(mItemSummaries != null && mItemSummaries.size() > 0) {

                // The printed range is the text in the fields right now, in "yyyy-MM-dd HH:mm:ss"
                // form, not the 'T' form used for the query.
                String fromDateTime = txtFromDateTime.getText().toString();
                String toDateTime = txtToDateTime.getText().toString();

                if (fromDateTime != null && !fromDateTime.isEmpty() && toDateTime != null && !toDateTime.isEmpty()) {
                    String printerType = SettingService.getDevicePrinterType();
                    String selectPaperSize = CompanySettingService.getStringSettingsFromMap(companySettingsMap,"PRINT_PAPER_SIZE","A4");
                    // Only the exact value "REGULAR" uses the system print service; any other
                    // printer type goes to PrintUtil.
                    if(printerType.equals("REGULAR")){
                        // PrintManager exists only from KitKat (API 19) on, so older devices get a
                        // "not supported" toast instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                            PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);
                            try {
                                String pdf = new RegularPrintUtil(mContext).generatePurchaseItemReport(fromDateTime, toDateTime, mItemSummaries);
                                HashMap<String,String> map = new HashMap<>();
                                // An empty envelope-info map is passed; the adapter reports back
                                // through this activity's onFinish.
                                PdfDocumentAdapter pda = new PdfDocumentAdapter(this,pdf,this,map);
                                // "A4" selects ISO A4 and any other setting value selects ISO A5.
                                // When the setting is missing, the default "A4" applies.
                                printManager.print("Document", pda, new PrintAttributes.Builder().setMediaSize(selectPaperSize.equals("A4") ? PrintAttributes.MediaSize.ISO_A4 : PrintAttributes.MediaSize.ISO_A5).build());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                Toast.makeText(getApplicationContext() , getResources().getString(R.string.PrintFailed) , Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(getApplicationContext() , getResources().getString(R.string.RegularPrintNotSupporting) , Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        PrintUtil.getInstance().printPurchaseItemReport(fromDateTime, toDateTime, mItemSummaries);
                    }
                } else {
                    return false;
                }
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void configView() {

        mItemSummaryListAdapter = new ItemSummaryListAdapter(mContext,mItemSummaries);

        mLvPURItemWiseList = (ListView) findViewById(R.id.lvPURItemWiseList);

        mLvPURItemWiseList.setAdapter(mItemSummaryListAdapter);

        txtPURItemWiseFooterTotal = (TextView) findViewById(R.id.txtPURItemWiseFooterTotal);

        txtFromDateTime = (EditText) findViewById(R.id.txtFromDateTime);
        txtToDateTime = (EditText) findViewById(R.id.txtToDateTime);
        // Disabled fields do not fire their click listeners, so the date pickers open only after
        // "Custom" enables them.
        txtFromDateTime.setEnabled(false);
        txtToDateTime.setEnabled(false);

        mDateFilterTypeAdapter = new ArraySpinnerAdapter(mContext,R.layout.spinner_item_small,mDateFilterTypes);
        spnDateFilterType = (Spinner) findViewById(R.id.spnDateFilterType);
        // The listener is attached before the adapter is set. The spinner's first selection of
        // position 0 then fills in today's range.
        spnDateFilterType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each selection disables both fields first, so only case 5 leaves them editable.
                txtFromDateTime.setEnabled(false);
                txtToDateTime.setEnabled(false);
                switch (position) {
                    case 0:
                        // Today runs from GeneralMethods' day start to its day end, for example
                        // 00:00:00 through that day's end, both formatted as "yyyy-MM-dd
                        // HH:mm:ss".
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayStart(new Date()),"yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayEnd(new Date()),"yyyy-MM-dd HH:mm:ss"));
                        break;
                    case 1:
                        // Subtracts one day from now, then takes the start and end of that day.
                        Date yesterday = GeneralMethods.addDays(new Date(),-1);
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayStart(yesterday),"yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayEnd(yesterday), "yyyy-MM-dd HH:mm:ss"));
                        break;
                    case 2:
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getWeekStart(new Date()) , "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getWeekEnd(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        break;
                    case 3:
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getMonthStart(new Date()),"yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getMonthEnd(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        break;
                    case 4:
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getFirstDayOfQuarter(new Date()),"yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getLastDayOfQuarter(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        break;
                    // Custom keeps whatever text is in the fields and only makes them editable.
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
            public void onClick(View v) {
                String fDateText = txtFromDateTime.getText().toString();
                // The picker opens at the date already in the field, or at the start of today when
                // the field is empty. A chosen date is written back in the same display format.
                final Date fDate = fDateText != null && !fDateText.isEmpty()? GeneralMethods.getDateFromSpecifiedFormatString(fDateText,"yyyy-MM-dd HH:mm:ss") : GeneralMethods.getDayStart(new Date());
                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setListener(new SlideDateTimeListener() {
                            @Override
                            public void onDateTimeSet(Date date) {
                                txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(date,"yyyy-MM-dd HH:mm:ss"));
                            }
                        })
                        .setInitialDate(fDate)
                        .setIs24HourTime(true)
                        .build()
                        .show();
            }
        });

        txtToDateTime.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String tDateText = txtToDateTime.getText().toString();
                // Same as the start field, except that an empty field defaults to the end of
                // today.
                final Date tDate = tDateText != null && !tDateText.isEmpty()? GeneralMethods.getDateFromSpecifiedFormatString(tDateText,"yyyy-MM-dd HH:mm:ss") : GeneralMethods.getDayEnd(new Date());
                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setListener(new SlideDateTimeListener() {
                            @Override
                            public void onDateTimeSet(Date date) {
                                txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(date,"yyyy-MM-dd HH:mm:ss"));
                            }
                        })
                        .setInitialDate(tDate)
                        .setIs24HourTime(true)
                        .build()
                        .show();
            }
        });

        // Starts empty, and is refilled by fetchManufactures through updateManufactures.
        mManufacturerSpinnerAdapter = new ManufacturerSpinnerAdapter(this,R.layout.spinner_item,mManufacturers);
        mManufacturerSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
        spnManufactures = (Spinner) findViewById(R.id.spnManufactures);
        spnManufactures.setAdapter(mManufacturerSpinnerAdapter);

        mVendorSpinnerAdapter = new VendorSpinnerAdapter(this,R.layout.spinner_item,mVendors);
        mVendorSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
        // The searchable vendor spinner shares mVendors with its adapter, so fetchVendors refills
        // it in place.
        spnVendors = (SearchableSpinner) findViewById(R.id.spnVendors);
        spnVendors.setType("VENDOR");
        spnVendors.setTitle("Select Vendor");
        spnVendors.setAdapter(mVendorSpinnerAdapter);

        btnSearch = (Button) findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String fromDateTime = txtFromDateTime.getText().toString();
                String toDateTime = txtToDateTime.getText().toString();

                // Each check marks the field that failed and stops the search, so the query never
                // runs with a missing date.
                if(fromDateTime == null || fromDateTime.isEmpty()){
                    txtFromDateTime.setError(getResources().getString(R.string.PleaseChooseFromDate));
                    return;
                }

                if(toDateTime == null || toDateTime.isEmpty()){
                    txtToDateTime.setError(getResources().getString(R.string.PleaseChooseToDate));
                    return;
                }

                Date fromDate = GeneralMethods.getDateFromSpecifiedFormatString(fromDateTime , "yyyy-MM-dd HH:mm:ss");
                Date toDate = GeneralMethods.getDateFromSpecifiedFormatString(toDateTime , "yyyy-MM-dd HH:mm:ss");
                // The two dates may be equal, but the start may not be later than the end. For
                // example, 10:00:00 to 09:00:00 on the same day shows an error on the end field.
                if(fromDate.after(toDate)){
                    txtToDateTime.setError(getResources().getString(R.string.PleaseChooseValidDate));
                    return;
                }

                // Only the layout changes: a field value ending in " 00:00:00" becomes one ending
                // in "T00:00:00" before it goes to the service.
                fromDateTime = GeneralMethods.convertDateFormat(fromDateTime , "yyyy-MM-dd HH:mm:ss" , "yyyy-MM-dd'T'HH:mm:ss");
                toDateTime = GeneralMethods.convertDateFormat(toDateTime , "yyyy-MM-dd HH:mm:ss" , "yyyy-MM-dd'T'HH:mm:ss");

                fetchItemSummaryList(fromDateTime , toDateTime);
            }
        });

        // Puts today's range in the fields and runs a first search at once. The spinner's initial
        // callback writes the same range again.
        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayStart(new Date()),"yyyy-MM-dd HH:mm:ss"));
        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayEnd(new Date()),"yyyy-MM-dd HH:mm:ss"));
        btnSearch.callOnClick();
        // Users with no role, or with the StoreStaff role, cannot change the dates. They stay on
        // today's range, which was already searched just above.
        if(mUser.getRole() == null || mUser.getRole().equals(UserRole.StoreStaff)){
            txtFromDateTime.setEnabled(false);
            txtToDateTime.setEnabled(false);
            spnDateFilterType.setEnabled(false);
        }

    }

    /**
     * Loads vendors off the main thread; the spinner sees them only after the posted runnable
     * runs.
     */
    protected void fetchVendors() {
        Thread t = new Thread() {

            public void run() {
                final ArrayList<Vendor> vendors = new ArrayList<>();
                try {
                    Vendor vendor = new Vendor();
                    // The placeholder with uid "0" is always at index 0. fetchItemSummaryList
                    // treats uid "0" as "no vendor filter".
                    vendor.setVenUid("0");
                    vendor.setVenName("- Choose Vendor -");
                    vendors.add(vendor);
                    vendors.addAll(vendorService.findActiveVendorsWithBalance());
                } catch (Exception e) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                // The adapter's list is replaced on the main thread, because adapters must be
                // notified there.
                mHandler.post(new Runnable() {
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
        mVendorSpinnerAdapter.notifyDataSetChanged();
    }

    protected void fetchManufactures() {
        Thread t = new Thread() {

            public void run() {
                final ArrayList<Manufacturer> manufacturers = new ArrayList<>();
                try {
                    Manufacturer manufacturer = new Manufacturer();
                    // Uid "0" marks the placeholder, just as for vendors, and it means "no
                    // manufacturer filter" in the search.
                    manufacturer.setUid("0");
                    manufacturer.setName("- Choose Manufacturer -");
                    manufacturers.add(manufacturer);
                    manufacturers.addAll(manufacturerService.findActiveManufacturers());
                } catch (Exception e) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                mHandler.post(new Runnable() {
                    public void run() {
                        mManufacturers.clear();
                        mManufacturers.addAll(manufacturers);
                        updateManufactures();
                    }
                });
            }
        };
        t.start();
    }

    protected void updateManufactures() {
        mManufacturerSpinnerAdapter.notifyDataSetChanged();
    }

    protected void fetchItemSummaryList(final String fromDateTime , final String toDateTime) {
        // Each search makes a new dialog, which updateItemSummaryList dismisses once the results
        // arrive.
        dlgProgress = new ProgressDialog(this);
        dlgProgress.setMessage("Fetching purchase...");
        dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dlgProgress.setIndeterminate(true);
        dlgProgress.show();
        Thread t = new Thread() {

            public void run() {
                // Results go into a local list here. The shared list is cleared and refilled on
                // the main thread, so a repeated search replaces the earlier results instead of
                // appending to them. If the query fails, the list ends up empty.
                final ArrayList<ItemSummary> itemSummaries = new ArrayList<>();
                try {

                    // When nothing is selected, or the placeholder is selected, the filter stays
                    // null, so every vendor and every manufacturer is included.
                    Vendor v = (Vendor) spnVendors.getSelectedItem();
                    String vendorUID = null;
                    if(v != null && !v.getVenUid().equals("0")){
                        vendorUID = v.getVenUid();
                    }
                    Manufacturer m = (Manufacturer) spnManufactures.getSelectedItem();
                    String manufacturerUID = null;
                    if(m != null && !m.getUid().equals("0")){
                        manufacturerUID = m.getUid();
                    }
                    // The query gets the company uid, the device's secure Android id, the
                    // 'T'-formatted range and the optional filters. The results are sorted off the
                    // main thread with ItemSummaryComparator before they are handed over.
                    itemSummaries.addAll(purchaseService.findItemSummaryList(mCompany.getUid(), GeneralMethods.getAndroidSecureID(mContext), fromDateTime, toDateTime , vendorUID , manufacturerUID));
                    Collections.sort(itemSummaries, new ItemSummaryComparator());
                } catch (Exception e) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                // This runs on the main thread: the rows are replaced, then the adapter, the
                // footer and the dialog are updated.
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
     * Adds up getItemAmount over the rows now shown. An empty list gives 0, and amounts of 120.5
     * and 79.5 give 200.0, formatted by GeneralMethods.formatNumber.
     */
    public void setFooter() {
        Double total = Double.valueOf(0);
        for (ItemSummary purchase : mItemSummaries) {
            total += purchase.getItemAmount();
        }
        txtPURItemWiseFooterTotal.setText(GeneralMethods.formatNumber(mContext,total.doubleValue()));
    }

    /**
     * The footer must be recalculated after the list changes. The dialog dismissed here is the one
     * created by the last fetchItemSummaryList call.
     */
    protected void updateItemSummaryList() {
        mItemSummaryListAdapter.notifyDataSetChanged();
        setFooter();
        dlgProgress.dismiss();
    }


    /**
     * Called by PdfDocumentAdapter with the envelope map passed at print time; no follow-up action
     * is taken.
     */
    @Override
    public void onFinish(HashMap<String, String> envelopInfo) {

    }
}
