/*
 * Builds a KOT item summary report for a chosen time range and order type, lists it with a running
 * total, and prints it on request. The user picks a preset range from a spinner or, under Custom,
 * sets both ends with a date-time picker. Search checks the range, converts it, and fetches on a
 * worker thread, sorting the results there. The results are posted through mHandler to the main
 * thread, which refills mItemSummaries (the list the adapter shows), updates the footer and closes
 * the progress dialog. The print menu sends the same list either to a PDF through the Android
 * print framework or to PrintUtil, depending on the device printer type.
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
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.KOTService;
import com.talvolio.app.xeniamobi.model.service.ManufacturerService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.utils.PrintUtil;
import com.talvolio.app.xeniamobi.utils.Regular.RegularPrintUtil;
import com.talvolio.app.xeniamobi.view.adpater.ArraySpinnerAdapter;
import com.talvolio.app.xeniamobi.view.adpater.ItemSummaryListAdapter;
import com.talvolio.app.xeniamobi.view.adpater.KOTOrderTypeAdapter;
import com.talvolio.app.xeniamobi.view.adpater.PdfDocumentAdapter;
import com.talvolio.app.xeniamobi.view.util.ItemSummaryComparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the PDF adapter callback only so it can pass itself to PdfDocumentAdapter; onFinish
 * does nothing with the response.
 */
public class KOTItemSummaryActivity extends AppCompatActivity implements PdfDocumentAdapter.PdfDocumentAdapterCallback {

    private Context mContext;
    /**
     * The one list instance handed to ItemSummaryListAdapter; later loads clear and refill it in
     * place instead of replacing it, so the adapter keeps seeing the current rows.
     */
    ArrayList<ItemSummary> mItemSummaries;
    private ListView mLvItemSummaryList;
    private ItemSummaryListAdapter mItemSummaryListAdapter;
    private TextView txtItemSummaryFooterTotal;
    private EditText txtFromDateTime;
    private EditText txtToDateTime;
    private Button btnSearch;
    String username;
    Spinner spnDateFilterType;
    ArraySpinnerAdapter mDateFilterTypeAdapter;
    Spinner spnKOTStatus;
    KOTOrderTypeAdapter kotOrderTypeAdapter;
    User mUser;
    /**
     * Filled by fetchKOTTypes; a label's index is turned into an order type code when fetching.
     */
    ArrayList<String> mKOTTypes;
    KOTService kotService=new KOTService();
    ManufacturerService manufacturerService=new ManufacturerService();
    CompanySettingService companySettingService=new CompanySettingService();
    /**
     * Replaced in onCreate by the stored company settings; read here only for PRINT_PAPER_SIZE.
     */
    HashMap<String,String> companySettingsMap=new HashMap<String,String>();
    ProgressDialog dlgProgress;
    /**
     * The index of each label must match the case numbers in onItemSelected, so reordering this
     * list changes which range each entry sets.
     */
    List<String> mDateFilterTypes= Arrays.asList("Today","Yesterday","This week","This month","This quarter","Custom");
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kot_item_summary);
        // Application context is used for services and adapters, while the progress dialog is
        // built on the activity itself because a dialog needs an activity window.
        mContext=getApplicationContext();
        mItemSummaries=new ArrayList<>();
        // session manager
        sessionManager = new SessionManager(mContext);
        // get user data from session
        username=sessionManager.getLoggedInUser().getUsername();
        // Keeps the user for the company uid sent with each fetch and for the role check that
        // locks the date controls.
        mUser=sessionManager.getLoggedInUser();
        companySettingsMap=companySettingService.findAllSettingsAsMap();
        // PrintUtil is set up here so the non-regular print path in the menu handler is ready.
        PrintUtil.getInstance().initialize(mContext);
        // setup actionbar/toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mTitle = (TextView)toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        mTitle.setText(getResources().getString(R.string.title_activity_kot_item_summary));
        // enable back button on toolbar
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must run before configView, which builds the order type adapter from mKOTTypes; in the
        // other order the adapter would get a null list.
        fetchKOTTypes();
        // configure view
        configView();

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
                // On selecting the "Back" / "Home" menu item; finish the activity
                onBackPressed();
                return true;
            // Printing needs loaded rows: with an empty list the item is treated as handled and
            // nothing happens, and with a blank date field the method returns false.
            case R.id.action_print:
                if(mItemSummaries!=null && mItemSummaries.size()>0) {
                    String fromDate = txtFromDateTime.getText().toString();
                    String toDate = txtToDateTime.getText().toString();
                    if(fromDate!=null && !fromDate.isEmpty() && toDate!=null && !toDate.isEmpty()) {
                        // Only the exact value "REGULAR" takes the PDF route; any other printer
                        // type goes to PrintUtil.
                        String mode=SettingService.getDevicePrinterType();
                        // Defaults to A4 when the setting is absent; any stored value other than
                        // "A4" selects ISO A5 below.
                        String paperSize=CompanySettingService.getStringSettingsFromMap(companySettingsMap,"PRINT_PAPER_SIZE","A4");
                        if(mode.equals("REGULAR")) {
                            // PrintManager exists only from API 19 (KitKat), so older devices just
                            // get a message.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                                try {
                                    RegularPrintUtil regularPrintUtil = new RegularPrintUtil(mContext);
                                    // The report is built from the displayed date strings and the
                                    // current rows, and the returned file path feeds the print
                                    // adapter.
                                    String path = regularPrintUtil.generateKOTItemSummaryReport(fromDate, toDate, mItemSummaries);
                                    PdfDocumentAdapter pda = new PdfDocumentAdapter(this, path, this, new HashMap<>());
                                    printManager.print("Document", pda, new PrintAttributes.Builder().setMediaSize((paperSize.equals("A4")?PrintAttributes.MediaSize.ISO_A4:PrintAttributes.MediaSize.ISO_A5)).build());
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.PrintFailed), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.RegularPrintNotSupporting), Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            PrintUtil.getInstance().printKOTItemSummaryReport(fromDate, toDate, mItemSummaries);
                        }
                    }else {
                        return false;
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Wires all widgets, sets today's range, and runs an initial search, so it relies on mKOTTypes
     * already being filled.
     */
    public void configView(){
        mItemSummaryListAdapter=new ItemSummaryListAdapter(mContext,mItemSummaries);
        mLvItemSummaryList = (ListView)findViewById(R.id.lvItemSummaryList);
        mLvItemSummaryList.setAdapter(mItemSummaryListAdapter);
        txtItemSummaryFooterTotal = (TextView)findViewById(R.id.txtItemSummaryFooterTotal);
        txtFromDateTime=(EditText)findViewById(R.id.txtFromDateTime);
        txtToDateTime=(EditText)findViewById(R.id.txtToDateTime);
        // Date fields start disabled; a disabled view does not deliver clicks, so the pickers
        // below open only after Custom enables them.
        txtFromDateTime.setEnabled(false);
        txtToDateTime.setEnabled(false);
        mDateFilterTypeAdapter=new ArraySpinnerAdapter(mContext, R.layout.spinner_item_small,mDateFilterTypes);
        spnDateFilterType=(Spinner)findViewById(R.id.spnDateFilterType);
        // The listener is attached before the adapter so the spinner's first selection, position
        // 0, also fills today's range.
        spnDateFilterType.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each selection first disables both fields again, so only Custom leaves them
                // editable.
                txtFromDateTime.setEnabled(false);
                txtToDateTime.setEnabled(false);
                switch (position){
                    case 0: //Today
                        // Every preset writes "yyyy-MM-dd HH:mm:ss", the same pattern the picker
                        // handlers and Search parse back.
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayStart(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayEnd(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        break;
                    case 1: //Yesterday
                        // Moves now back one day, then takes that day's start and end, giving the
                        // whole of the previous day.
                        Date billDate1 = GeneralMethods.addDays(new Date(), -1);
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayStart(billDate1), "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayEnd(billDate1), "yyyy-MM-dd HH:mm:ss"));
                        break;
                    case 2: //This week
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getWeekStart(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getWeekEnd(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        break;
                    case 3: //This month
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getMonthStart(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getMonthEnd(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        break;
                    case 4: //This Quarter
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getFirstDayOfQuarter(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getLastDayOfQuarter(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        break;
                    case 5: //Custom
                        // Custom keeps whatever range is currently shown and only unlocks the
                        // fields for the pickers.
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
                // Starts the picker from the shown value, or from the start of today when the
                // field is empty; the picked time is written back in the same pattern.
                String fromDate=txtFromDateTime.getText().toString();
                Date date;
                if(fromDate!=null && !fromDate.isEmpty()){
                    date=GeneralMethods.getDateFromSpecifiedFormatString(fromDate,"yyyy-MM-dd HH:mm:ss");
                }else {
                    date=GeneralMethods.getDayStart(new Date());
                }
                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setListener(new SlideDateTimeListener() {
                            @Override
                            public void onDateTimeSet(Date date) {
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
                // Same as the from-field handler, but an empty field starts the picker at the end
                // of today.
                String toDate=txtToDateTime.getText().toString();
                Date date;
                if(toDate!=null && !toDate.isEmpty()){
                    date=GeneralMethods.getDateFromSpecifiedFormatString(toDate,"yyyy-MM-dd HH:mm:ss");
                }else {
                    date=GeneralMethods.getDayEnd(new Date());
                }
                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setListener(new SlideDateTimeListener() {
                            @Override
                            public void onDateTimeSet(Date date) {
                                txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(date, "yyyy-MM-dd HH:mm:ss"));
                            }
                        })
                        .setInitialDate(date)
                        .setIs24HourTime(true)
                        .build()
                        .show();
            }
        });


        kotOrderTypeAdapter=new KOTOrderTypeAdapter(this,R.layout.spinner_item_small,mKOTTypes);
        // The closed spinner uses the small item layout while its open list uses the regular one.
        kotOrderTypeAdapter.setDropDownViewResource(R.layout.spinner_item);
        spnKOTStatus=(Spinner)findViewById(R.id.spnKOTStatus);
        spnKOTStatus.setAdapter(kotOrderTypeAdapter);

        btnSearch = (Button)findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: a blank from-field flags the from-field, a blank to-field
                // flags the to-field, and a from-time later than the to-time flags the to-field
                // and stops; equal times pass because after is strict.
                String fromDateDB=txtFromDateTime.getText().toString();
                String toDateDB=txtToDateTime.getText().toString();
                if(fromDateDB!=null && !fromDateDB.isEmpty()){
                    if(toDateDB!=null && !toDateDB.isEmpty()){
                        Date fromDate=GeneralMethods.getDateFromSpecifiedFormatString(fromDateDB,"yyyy-MM-dd HH:mm:ss");
                        Date toDate=GeneralMethods.getDateFromSpecifiedFormatString(toDateDB,"yyyy-MM-dd HH:mm:ss");
                        if(fromDate.after(toDate)){
                            txtToDateTime.setError(getResources().getString(R.string.PleaseChooseValidDate));
                            return;
                        }
                        // Both ends are reformatted for the fetch by replacing the space between
                        // date and time with a literal T, for example "… 00:00:00" becomes
                        // "…T00:00:00".
                        fromDateDB= GeneralMethods.convertDateFormat(fromDateDB,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd'T'HH:mm:ss");
                        toDateDB= GeneralMethods.convertDateFormat(toDateDB,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd'T'HH:mm:ss");
                        fetchItemSummaryList(fromDateDB,toDateDB);
                    }else {
                        txtToDateTime.setError(getResources().getString(R.string.PleaseChooseToDate));
                    }
                }else {
                    txtFromDateTime.setError(getResources().getString(R.string.PleaseChooseFromDate));
                }
            }
        });
        // Today's full range is set explicitly and Search is clicked in code, so the screen loads
        // today's report as soon as it opens.
        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayStart(new Date()), "yyyy-MM-dd HH:mm:ss"));
        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayEnd(new Date()), "yyyy-MM-dd HH:mm:ss"));
        btnSearch.callOnClick();
        // A user with no role or the StoreStaff role cannot change the range or preset, so they
        // stay on today's report.
        if(mUser.getRole()==null || mUser.getRole().equals(UserRole.StoreStaff)){
            txtFromDateTime.setEnabled(false);
            txtToDateTime.setEnabled(false);
            spnDateFilterType.setEnabled(false);
        }
    }
    private SlideDateTimeListener listener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {

        }

        @Override
        public void onDateTimeCancel() {

        }
    };

    /**
     * Shows a blocking progress dialog, then does the fetch and sort off the main thread;
     * updateItemSummaryList closes the dialog once the posted results are applied.
     */
    protected void fetchItemSummaryList(final String fromDate, final String toDate) {
        dlgProgress = new ProgressDialog(this);
        dlgProgress.setMessage("Fetching data...");
        dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dlgProgress.setIndeterminate(true);
        dlgProgress.show();
        Thread t = new Thread() {
            @Override
            public void run() {
                final ArrayList<ItemSummary> fetched = new ArrayList<>();
                try {

                    // Saves the chosen order type label in the session before the fetch.
                    sessionManager.setKOTOrderType(String.valueOf(spnKOTStatus.getSelectedItem()));
                    int selectedPos=spnKOTStatus.getSelectedItemPosition();
                    String orderType="";
                    // Maps spinner position to an order type code: position 0 (All) sends "5", and
                    // any other position sends position minus one, so New (1) sends "0" and
                    // Canceled (5) sends "4".
                    if(selectedPos==0){
                        orderType="5";
                    }else {
                        orderType=String.valueOf(selectedPos-1);
                    }
                    fetched.addAll(kotService.findItemSummaryList(mUser.getCompanyUid(), GeneralMethods.getAndroidSecureID(mContext), fromDate, toDate, orderType));
                    // Sorting happens on the worker thread so the main thread only swaps contents.
                    Collections.sort(fetched,new ItemSummaryComparator());
                } catch (Exception e) {
                    // On any error the worker still posts the update with an empty result, so the
                    // list is cleared and the dialog still closes.
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                // The shared list and adapter are only changed inside this posted runnable, on the
                // thread that owns mHandler.
                mHandler.post(new Runnable() {
                    public void run() {
                        mItemSummaries.clear();
                        mItemSummaries.addAll(fetched);
                        mUpdateItemSummaryList.run();
                    }
                });
            }
        };
        t.start();
    }
    /**
     * Adds up getItemAmount over the current rows; an empty list shows a total of 0.0, formatted
     * through GeneralMethods.formatNumber.
     */
    public void setFooter(){
        //Item Amount Total
        Double totalAmount=0.0;
        for(ItemSummary itemSummary:mItemSummaries){
            totalAmount+=itemSummary.getItemAmount();
        }
        txtItemSummaryFooterTotal.setText(GeneralMethods.formatNumber(mContext,totalAmount));

    }

    /**
     * Created when the activity object is built, so it posts to the main thread's looper.
     */
    final Handler mHandler = new Handler();
    // Create runnable for posting
    final Runnable mUpdateItemSummaryList = new Runnable() {
        public void run() {
            updateItemSummaryList();
        }
    };

    /**
     * Notifies the adapter before computing the footer and then dismisses the dialog, so it must
     * only run after fetchItemSummaryList has created dlgProgress.
     */
    protected void updateItemSummaryList() {
        mItemSummaryListAdapter.notifyDataSetChanged();
        setFooter();
        dlgProgress.dismiss();
    }

    /**
     * The order of these labels defines the codes sent by fetchItemSummaryList; inserting or
     * moving one changes what every later position requests.
     */
    protected void fetchKOTTypes() {
        mKOTTypes=new ArrayList<String>();
        mKOTTypes.add("All");
        mKOTTypes.add("New");
        mKOTTypes.add("Modified");
        mKOTTypes.add("Pending Payment");
        mKOTTypes.add("Completed");
        mKOTTypes.add("Canceled");
    }

    @Override
    public void onFinish(HashMap<String,String> response) {
    }

    int ret=-1;

}
