/*
 * Shows a sales summary per item for a chosen date range, with an optional manufacturer filter,
 * and prints it. onCreate reads the logged-in user and company settings and prepares printing,
 * then configView wires the widgets and starts a search for today, and fetchManufactures fills the
 * manufacturer spinner. Both loads run on worker threads and post their results through mHandler
 * to the main thread, where the adapters are refreshed. mItemSummaries is one list object shared
 * by the list adapter, the footer total and the print action, so each search refills it in place.
 * Printing reuses the dates shown in the two text fields together with the rows currently in that
 * list.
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

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.ItemSummary;
import com.talvolio.app.xeniamobi.model.dictionary.UserRole;
import com.talvolio.app.xeniamobi.model.domain.Manufacturer;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.ManufacturerService;
import com.talvolio.app.xeniamobi.model.service.SaleService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.utils.PrintUtil;
import com.talvolio.app.xeniamobi.utils.Regular.RegularPrintUtil;
import com.talvolio.app.xeniamobi.view.adpater.ArraySpinnerAdapter;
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

public class ItemSummaryActivity extends AppCompatActivity implements PdfDocumentAdapter.PdfDocumentAdapterCallback{
    private Context mContext;
    private Button btnSearch;
    private TextView txtItemSummaryFooterTotal;
    private ItemSummaryListAdapter mItemSummaryListAdapter;
    private ListView mLvItemSummaryList;
    private EditText txtFromDateTime;
    private EditText txtToDateTime;
    ArraySpinnerAdapter mDateFilterTypeAdapter;
    Spinner spnDateFilterType;
    SessionManager sessionManager;
    String username;
    ArrayList<ItemSummary> mItemSummaries;
    SaleService saleService=new SaleService();
    ProgressDialog dlgProgress;
    ManufacturerSpinnerAdapter mManufacturerSpinnerAdapter;
    Spinner spnManufactures;
    ManufacturerService manufacturerService=new ManufacturerService();
    ArrayList<Manufacturer> mManufacturers;
    User mUser;
    CompanySettingService companySettingService = new CompanySettingService();
    HashMap<String,String> companySettingsMap = new HashMap<>();

    /**
     * Labels for the period spinner; their positions 0 to 5 are the case numbers handled in
     * onItemSelected, so reordering this list changes which range each label applies.
     */
    List<String> mDateFilterTypes = Arrays.asList("Today",
            "Yesterday",
            "This week",
            "This month",
            "This quarter",
            "Custom");

    private SlideDateTimeListener listener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {
        }

        // Optional cancel listener
        @Override
        public void onDateTimeCancel() {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_summary);
        // The application context feeds the session, list adapter and print helpers; the progress
        // dialog and the manufacturer spinner adapter are given the activity itself instead.
        mContext=this.getApplicationContext();
        mItemSummaries=new ArrayList<>();
        sessionManager=new SessionManager(mContext);
        username=sessionManager.getLoggedInUser().getUsername();
        mUser=sessionManager.getLoggedInUser();
        mManufacturers=new ArrayList<>();
        // Settings are read once here, so the print action uses this snapshot for the paper size
        // for as long as the activity lives.
        companySettingsMap = companySettingService.findAllSettingsAsMap();

        //Initialize print service
        PrintUtil.getInstance().initialize(mContext);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTitle = ((TextView) mToolbar.findViewById(R.id.toolbar_title));
        setSupportActionBar(mToolbar);
        toolbarTitle.setText(getResources().getString(R.string.title_activity_item_summary));
        // The title is shown in the toolbar's own TextView, so the default action bar title is
        // hidden; enabling the up arrow makes android.R.id.home reach onOptionsItemSelected.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // configView must run before fetchManufactures, because it creates the manufacturer
        // spinner adapter that updateManufactures later refreshes.
        configView();
        fetchManufactures();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.sale_report, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles the up arrow by going back and the print item by printing the current summary;
        // other items go to the superclass.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home: {
                // Action bar home button
                onBackPressed();
                return true;
            }

            case R.id.action_print: {

                // Printing is skipped when no rows are loaded, but the event still counts as
                // handled because the method returns true below.
                if(mItemSummaries!=null && mItemSummaries.size()>0) {
                    String fromDateTime = txtFromDateTime.getText().toString();
                    String toDateTime = txtToDateTime.getText().toString();
                    if (fromDateTime == null || fromDateTime.isEmpty() || toDateTime == null || toDateTime.isEmpty()) {
                        // Returning false leaves the event unhandled when either date field is
                        // empty.
                        return false;
                    }
                    String deviceType = SettingService.getDevicePrinterType();
                    // The paper size falls back to A4 when the setting is missing; any value other
                    // than exactly A4 selects ISO A5 in the print attributes below.
                    String paperSize = CompanySettingService.getStringSettingsFromMap(companySettingsMap,"PRINT_PAPER_SIZE","A4");

                    if(deviceType.equals("REGULAR")) {
                        // PrintManager exists only from KitKat on, so older devices with a regular
                        // printer just get a toast.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);
                            try {
                                RegularPrintUtil regularPrintUtil = new RegularPrintUtil(mContext);
                                // The report is written to a document and its path is handed to
                                // PdfDocumentAdapter, with this activity as the callback and an
                                // empty map; any failure while building or starting the job shows
                                // the print-failed toast.
                                String documentPath = regularPrintUtil.generateItemSummaryReport(fromDateTime, toDateTime, mItemSummaries);
                                printManager.print("Document", new PdfDocumentAdapter(this, documentPath, this, new HashMap<String, String>()), new PrintAttributes.Builder().setMediaSize(paperSize.equals("A4") ? PrintAttributes.MediaSize.ISO_A4 : PrintAttributes.MediaSize.ISO_A5).build());
                            } catch (Exception exception) {
                                exception.printStackTrace();
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.PrintFailed), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.RegularPrintNotSupporting), Toast.LENGTH_SHORT).show();
                        }
                    }
                    else{
                        // Every printer type other than REGULAR goes through the PrintUtil
                        // singleton initialized in onCreate, using the raw display-format date
                        // strings.
                        PrintUtil.getInstance().printItemSummaryReport(fromDateTime,toDateTime,mItemSummaries);
                    }
                }
                return true;
            }
            default: {
                    return super.onOptionsItemSelected(item);
                }
            }
    }


    /**
     * Binds the list, date fields, period spinner, manufacturer spinner and search button, then
     * fills in today's range and runs the first search. The role check comes last, so staff still
     * get today's results before the date controls are locked.
     */
    public void configView()
    {
        //Item summary list
        mItemSummaryListAdapter = new ItemSummaryListAdapter(mContext, mItemSummaries);
        mLvItemSummaryList = (ListView) findViewById(R.id.lvItemSummaryList);
        mLvItemSummaryList.setAdapter(mItemSummaryListAdapter);
        txtItemSummaryFooterTotal=(TextView)findViewById(R.id.txtItemSummaryFooterTotal);

        txtFromDateTime=(EditText)findViewById(R.id.txtFromDateTime);
        txtToDateTime=(EditText)findViewById(R.id.txtToDateTime);
        // The date fields start disabled; only the Custom period enables them, so by default the
        // range comes only from the spinner.
        txtFromDateTime.setEnabled(false);
        txtToDateTime.setEnabled(false);

        mDateFilterTypeAdapter=new ArraySpinnerAdapter(mContext,R.layout.spinner_item_small, mDateFilterTypes );
        spnDateFilterType=(Spinner)findViewById(R.id.spnDateFilterType);
        spnDateFilterType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Both fields are disabled again on each selection so that leaving Custom locks
                // them; each preset then overwrites both texts with a range built from the current
                // time.
                txtFromDateTime.setEnabled(false);
                txtToDateTime.setEnabled(false);

                switch (position)
                {
                    case 0 :
                    {
                        // TODAY
                        //From
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayStart(new Date()),"yyyy-MM-dd HH:mm:ss"));
                        //To
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayEnd(new Date()),"yyyy-MM-dd HH:mm:ss"));
                    }break;
                    case 1 :
                    {
                        // YESTERDAY
                        Date yesterday=GeneralMethods.addDays(new Date(),-1);
                        //From
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayStart(yesterday),"yyyy-MM-dd HH:mm:ss"));
                        //To
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayEnd(yesterday),"yyyy-MM-dd HH:mm:ss"));
                    }break;
                    case 2 :
                    {
                        // THIS WEEK
                        //From
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getWeekStart(new Date()),"yyyy-MM-dd HH:mm:ss"));
                        //To
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getWeekEnd(new Date()),"yyyy-MM-dd HH:mm:ss"));
                    }break;
                    case 3 :
                    {
                        //THIS MONTH
                        //From
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getMonthStart(new Date()),"yyyy-MM-dd HH:mm:ss"));
                        //To
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getMonthEnd(new Date()),"yyyy-MM-dd HH:mm:ss"));
                    }break;
                    case 4 :
                    {
                        //THIS QUARTER
                        //From
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getFirstDayOfQuarter(new Date()),"yyyy-MM-dd HH:mm:ss"));
                        //To
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getLastDayOfQuarter(new Date()),"yyyy-MM-dd HH:mm:ss"));
                    }break;
                    // Custom leaves the current text in place and only unlocks the fields, so the
                    // previous range stays as the starting point for the pickers.
                    case 5 :
                    {
                        //CUSTOM
                        //From
                        txtFromDateTime.setEnabled(true);
                        //To
                        txtToDateTime.setEnabled(true);
                    }break;

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The adapter is attached after the listener is set, so the listener is already in place
        // for any selection the spinner reports once it has items.
        spnDateFilterType.setAdapter(mDateFilterTypeAdapter);

        txtFromDateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fromDateText=txtFromDateTime.getText().toString();
                Date minDate=null;
                if(fromDateText!=null && !fromDateText.isEmpty())
                {
                    minDate=GeneralMethods.getDateFromSpecifiedFormatString(fromDateText,"yyyy-MM-dd HH:mm:ss");
                }
                else
                {
                    minDate=GeneralMethods.getDayStart(new Date());
                }

                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setListener(new SlideDateTimeListener() {
                            @Override
                            public void onDateTimeSet(Date date)
                            {
                                //SET SELECTED DATE
                                txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(date,"yyyy-MM-dd HH:mm:ss"));;
                            }
                        })
                        .setInitialDate(minDate)
                        .setIs24HourTime(true)
                        .build()
                        .show();
            }
        });

        txtToDateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String dateStr=txtToDateTime.getText().toString();
                Date initDate=null;
                if(dateStr!=null && !dateStr.isEmpty())
                {
                    initDate=GeneralMethods.getDateFromSpecifiedFormatString(dateStr,"yyyy-MM-dd HH:mm:ss");
                }
                else
                {
                    initDate=GeneralMethods.getDayEnd(new Date());
                }
                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setListener(new SlideDateTimeListener() {
                            @Override
                            public void onDateTimeSet(Date date)
                            {
                                //SET SELECTED DATE
                                txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(date,"yyyy-MM-dd HH:mm:ss"));;
                            }
                        })
                        .setInitialDate(initDate)
                        .setIs24HourTime(true)
                        .build()
                        .show();
            }
        });

        mManufacturerSpinnerAdapter=new ManufacturerSpinnerAdapter(this,R.layout.spinner_item_small, mManufacturers);
        mManufacturerSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
        spnManufactures=(Spinner)findViewById(R.id.spnManufactures);
        spnManufactures.setAdapter(mManufacturerSpinnerAdapter);

        //search button
        btnSearch=(Button)findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String fromDateTime=txtFromDateTime.getText().toString();
                String toDateTime=txtToDateTime.getText().toString();

                if(fromDateTime==null || fromDateTime.isEmpty())
                {
                    txtFromDateTime.setError(getResources().getString(R.string.PleaseChooseFromDate));
                    return;
                }
                else     if(toDateTime==null || toDateTime.isEmpty())
                {
                    txtToDateTime.setError(getResources().getString(R.string.PleaseChooseToDate));
                    return;
                }
                else if(GeneralMethods.getDateFromSpecifiedFormatString(fromDateTime,"yyyy-MM-dd HH:mm:ss").after(GeneralMethods.getDateFromSpecifiedFormatString(toDateTime,"yyyy-MM-dd HH:mm:ss")))
                {
                    txtToDateTime.setError(getResources().getString(R.string.PleaseChooseValidDate));
                    return;
                }

                // Both bounds change from the display pattern to one with a literal T between date
                // and time, the space replaced by T, before being sent to the query.
                fromDateTime=GeneralMethods.convertDateFormat(fromDateTime,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd'T'HH:mm:ss");
                toDateTime=GeneralMethods.convertDateFormat(toDateTime,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd'T'HH:mm:ss");

                fetchItemSummaryList(fromDateTime,toDateTime);
            }
        });

        //Set today by default
        //From
        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayStart(new Date()),"yyyy-MM-dd HH:mm:ss"));
        //To
        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayEnd(new Date()),"yyyy-MM-dd HH:mm:ss"));

        //Fetch today's content
        btnSearch.callOnClick();

        // A missing role is treated like StoreStaff: the date fields and the period spinner are
        // locked to the default today range, while the manufacturer filter stays usable.
        if(mUser.getRole()==null || mUser.getRole().equals(UserRole.StoreStaff))
        {
            txtFromDateTime.setEnabled(false);
            txtToDateTime.setEnabled(false);
            spnDateFilterType.setEnabled(false);
        }
    }

    /**
     * Shows a blocking progress dialog, queries on a new thread and posts the outcome to the main
     * thread. The dialog reference is stored in the field so that updateItemSummaryList can
     * dismiss it later.
     */
    protected void fetchItemSummaryList(final String fromDateTime,final String toDateTime) {
        dlgProgress = new ProgressDialog(ItemSummaryActivity.this);
        dlgProgress.setMessage("Fetching data...");
        dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dlgProgress.setIndeterminate(true);
        dlgProgress.show();

        Thread t = new Thread() {

            public void run() {
                final ArrayList<ItemSummary> results = new ArrayList<>();
                try {
                    // The list adapter was built on this same list object, so results are written
                    // into it in place on the main thread and notifyDataSetChanged picks them up.
                    // Assigning a new list to the field would leave the adapter showing the old one.
                    //Get selected manufacturer
                    Manufacturer manufacturer=(Manufacturer)spnManufactures.getSelectedItem();
                    String manufacturerUid=null;
                    // The placeholder row added by fetchManufactures has uid 0 and means no
                    // filter, as does an empty spinner with no selection; in both cases
                    // manufacturerUid stays null.
                    if(manufacturer!=null && !manufacturer.getUid().equals("0"))
                    {
                        manufacturerUid=manufacturer.getUid();
                    }
                    // The query is scoped by the user's company uid and this device's Android ID,
                    // then narrowed by the converted date range and the optional manufacturer uid.
                    results.addAll(saleService.findItemSummaryList(mUser.getCompanyUid(), GeneralMethods.getAndroidSecureID(mContext),fromDateTime,toDateTime,manufacturerUid));
                    Collections.sort(results,new ItemSummaryComparator());

                } catch (Exception e) {
                    // On failure results keeps whatever it held by then, which may be empty, and
                    // that is still posted, so the list is cleared and the footer shows zero.
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                // The post sits outside the try, so the progress dialog is dismissed even when the
                // query throws.
                mHandler.post(new Runnable() {
                    public void run() {
                        mItemSummaries.clear();
                        mItemSummaries.addAll(results);
                        updateItemSummaryList();
                    }
                });
            }
        };
        t.start();
    }

    /**
     * Created when the activity object is built, so it posts to the main thread's looper, where
     * widgets and adapters may be touched.
     */
    final Handler mHandler = new Handler();

    // Create runnable for posting
    final Runnable mUpdateItemSummaryList = new Runnable() {
        public void run() {
            updateItemSummaryList();
        }
    };

    /**
     * Sums getItemAmount over the loaded rows and shows the total formatted by GeneralMethods; for
     * example amounts 10.5 and 4.5 give 15.0, and an empty list gives 0.
     */
    public void setFooter()
    {
        Double total=0d;
        for(ItemSummary itemSummary:mItemSummaries)
        {
            total+=itemSummary.getItemAmount();
        }
            txtItemSummaryFooterTotal.setText(GeneralMethods.formatNumber(mContext, total));
    }

    /**
     * Must run on the main thread. It refreshes the list, recomputes the footer, and dismisses the
     * dialog most recently stored in dlgProgress.
     */
    protected void updateItemSummaryList() {
        mItemSummaryListAdapter.notifyDataSetChanged();
        setFooter();
        dlgProgress.dismiss();
    }


    /**
     * Rebuilds the shared manufacturer list on a worker thread and then posts mUpdateManufactures
     * so the spinner adapter redraws on the main thread.
     */
    protected void fetchManufactures() {

        Thread t = new Thread() {

            public void run() {
                try {
                    // Clearing first keeps repeated calls from stacking placeholder rows; the
                    // placeholder is always at position 0, so it is the default selection.
                    mManufacturers.clear();
                    Manufacturer manufacturer=new Manufacturer();
                    manufacturer.setUid("0");
                    manufacturer.setName("- Choose Manufacturer -");
                    mManufacturers.add(manufacturer);
                    // If this query throws, the list holds only the placeholder, so searches run
                    // without a manufacturer filter.
                    mManufacturers.addAll(manufacturerService.findActiveManufacturers());

                } catch (Exception e) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                // Posted whether or not the query succeeded, so the spinner always shows at least
                // the placeholder row.
                mHandler.post(mUpdateManufactures);
            }
        };
        t.start();
    }

    final Runnable mUpdateManufactures = new Runnable() {
        public void run() {
            updateManufactures();
        }
    };

    /**
     * Runs on the main thread through mUpdateManufactures; it only notifies the adapter, which
     * already wraps mManufacturers.
     */
    protected void updateManufactures() {

        mManufacturerSpinnerAdapter.notifyDataSetChanged();
    }

    int ret = -1;

    @Override
    public void onFinish(HashMap<String, String> hashMap) {

    }

}
