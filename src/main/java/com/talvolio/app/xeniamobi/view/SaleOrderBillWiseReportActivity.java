/*
 * Shows a bill-wise list of sale orders for a date range, optionally narrowed by area, customer
 * and open or closed status, with a footer holding the total amount and the order count. onCreate
 * loads the session user, company and company settings, wires every widget in configView (which
 * also runs a first search for today), and then starts loading areas. Areas, customers and orders
 * are each loaded on a worker thread and handed back to the UI thread through mHandler, where they
 * refill the lists that the spinner and list adapters hold. The whole report can be printed from
 * the menu, and single orders can be cancelled, edited or printed from a role-dependent swipe
 * menu.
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
import com.talvolio.app.xeniamobi.model.domain.SaleOrder;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.AreaService;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.CustomerService;
import com.talvolio.app.xeniamobi.model.service.SaleOrderService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.utils.PrintUtil;
import com.talvolio.app.xeniamobi.utils.Regular.RegularPrintUtil;
import com.talvolio.app.xeniamobi.view.adpater.AreaSpinnerAdapter;
import com.talvolio.app.xeniamobi.view.adpater.ArraySpinnerAdapter;
import com.talvolio.app.xeniamobi.view.adpater.CustomSimpleSpinnerAdapter;
import com.talvolio.app.xeniamobi.view.adpater.CustomerSpinnerAdapter;
import com.talvolio.app.xeniamobi.view.adpater.PdfDocumentAdapter;
import com.talvolio.app.xeniamobi.view.adpater.SaleOrderBillWiseListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Implements PdfDocumentAdapterCallback so that this activity can be passed as the callback of
 * every PdfDocumentAdapter it creates for printing.
 */
public class SaleOrderBillWiseReportActivity extends AppCompatActivity implements PdfDocumentAdapter.PdfDocumentAdapterCallback {

    private Context mContext;
    /**
     * The same list instance is handed to the list adapter in configView and is then only cleared
     * and refilled, so notifyDataSetChanged picks up new rows and setHeader totals exactly what is
     * on screen.
     */
    ArrayList<SaleOrder> mSaleOrders;
    private SaleOrderBillWiseListAdapter mSaleOrderBillWiseListAdapter;
    SwipeMenuListView mLvSOBillWiseList;
    SwipeMenuCreator mSwipeMenuCreator;
    private TextView txtSOBillWiseFooterTotal, txtSOBillWiseFooterCount;
    private EditText txtFromDateTime, txtToDateTime;
    Spinner spnDateFilterType;
    Spinner spnAreas, spnOrderStatus;
    SearchableSpinner spnCustomers;
    private Button btnSearch;
    ArraySpinnerAdapter mDateFilterTypeAdapter;
    CustomSimpleSpinnerAdapter mOrderStatusSpinnerAdapter;
    AreaSpinnerAdapter mAreaSpinnerAdapter;
    CustomerSpinnerAdapter mCustomerSpinnerAdapter;
    /**
     * Shared with mAreaSpinnerAdapter; after fetchAreas, index 0 is a placeholder whose uid is
     * "0", which the filters read as no area.
     */
    ArrayList<Area> mAreas;
    /**
     * Shared with mCustomerSpinnerAdapter; index 0 is a placeholder whose customer uid is "0",
     * which fetchSaleOrderList reads as no customer filter.
     */
    ArrayList<Customer> mCustomers;

    User mUser;
    Company mCompany;
    String username;
    SessionManager sessionManager;
    CompanyService companyService=new CompanyService();
    CustomerService customerService=new CustomerService();
    AreaService areaService=new AreaService();
    CompanySettingService companySettingService=new CompanySettingService();
    SaleOrderService saleOrderService=new SaleOrderService();
    ProgressDialog dlgProgress;
    /**
     * Loaded once in onCreate; both print paths read PRINT_PAPER_SIZE from it and fall back to
     * "A4" when the key is absent.
     */
    HashMap<String, String> companySettingsMap =new HashMap<>();
    /**
     * Positions matter: fetchSaleOrderList maps position 1 to "PENDING" and position 2 to
     * "COMPLETED", while position 0 sends no status filter.
     */
    List<String> mOrderStatus= Arrays.asList("All Orders","Open Orders","Closed Orders");
    /**
     * Positions must match the switch in the date-type listener: 0 takes the default branch
     * (today) and 5 is the only entry that enables manual date entry.
     */
    List<String> mDateFilterTypes=Arrays.asList("Today","Yesterday","This week","This month","This quarter","Custom");
    /**
     * A Handler built with no looper binds to the thread that creates it; the activity is created
     * on the main thread, so every post from the worker threads runs on the UI thread.
     */
    final Handler mHandler = new Handler();
    // Create runnable for posting
    final Runnable mUpdateSaleOrderList = new Runnable() {
        public void run() {
            updateSaleOrderList();
        }
    };

    // Create runnable for posting
    final Runnable mUpdateAreas = new Runnable() {
        public void run() {
            updateAreas();
        }
    };

    // Create runnable for posting
    final Runnable mUpdateCustomers = new Runnable() {
        public void run() {
            updateCustomers();
        }
    };
    int ret = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the lists must exist before configView hands them to adapters, and
        // mCompany must be loaded before configView, because configView starts the first order
        // fetch, which reads mCompany.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_order_bill_wise_report);

        this.mContext = this.getApplicationContext();
        this.mSaleOrders=new ArrayList<>();
        this.sessionManager=new SessionManager(mContext);
        this.username = this.sessionManager.getLoggedInUser().getUsername();

        mUser=sessionManager.getLoggedInUser();
        if(mUser!=null && mUser.getCompanyUid()!=null){
            // If this stays null, the order fetch's call to mCompany.getUid() throws inside its
            // try block, which logs the error and leaves the report empty.
            mCompany=companyService.findByUId(mUser.getCompanyUid());
        }

        mAreas=new ArrayList<>();
        mCustomers=new ArrayList<>();
        companySettingsMap =companySettingService.findAllSettingsAsMap();

        // The print singleton is set up with the application context before any print request,
        // since the non-REGULAR report path at the print menu item calls it directly.
        PrintUtil.getInstance().initialize(this.mContext);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        toolbarTitle.setText(getResources().getString(R.string.title_activity_sale_order_bill_wise_report));

        //Remove default title text
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        //Back button enabling code
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        configView();
        // Runs after configView because the posted area update uses spnAreas and
        // mAreaSpinnerAdapter, which configView creates.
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
        int id = item.getItemId();

        switch (id){

            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_print:
                // Printing needs at least one loaded order; with none the click is still consumed
                // and nothing happens.
                if(mSaleOrders!=null && mSaleOrders.size()>0){
                    // The report header uses the date texts exactly as displayed, in "yyyy-MM-dd
                    // HH:mm:ss", not the query format the search uses.
                    String fromDateTime=txtFromDateTime.getText().toString();
                    String toDateTime=txtToDateTime.getText().toString();
                    // Returning false leaves the menu event unhandled when either date is empty.
                    if(fromDateTime==null || fromDateTime.isEmpty() || toDateTime==null || toDateTime.isEmpty()){
                        return false;
                    }
                    // The device printer type picks the path: "REGULAR" renders a report string
                    // into a PdfDocumentAdapter for the system print service, and any other type
                    // goes to the PrintUtil singleton with the raw order list.
                    String deviceType= SettingService.getDevicePrinterType();
                    String paperSize= CompanySettingService.getStringSettingsFromMap(companySettingsMap,"PRINT_PAPER_SIZE","A4");
                    if(deviceType.equals("REGULAR")){
                        // PrintManager exists only from API 19, so older devices get a toast
                        // instead.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                            PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);
                            try{
                                HashMap<String, String> hashParams = new HashMap<>();
                                String filename="Document";
                                RegularPrintUtil regularPrintUtil = new RegularPrintUtil(this.mContext);
                                String report=regularPrintUtil.generateSaleOrderReport(fromDateTime,toDateTime,mSaleOrders);

                                PdfDocumentAdapter pda = new PdfDocumentAdapter(SaleOrderBillWiseReportActivity.this,report,SaleOrderBillWiseReportActivity.this,hashParams);

                                // Media size comes from the setting: "A4" gives ISO_A4, and any
                                // other value, for example "A5" or a typo, gives ISO_A5.
                                printManager.print(filename,pda,new PrintAttributes.Builder().setMediaSize(paperSize.equals("A4") ? PrintAttributes.MediaSize.ISO_A4 : (PrintAttributes.MediaSize.ISO_A5)).build());
                            }catch (Exception ex){
                                ex.printStackTrace();
                                Toast.makeText(getApplicationContext(),getResources().getString(R.string.PrintFailed),Toast.LENGTH_SHORT).show();
                            }

                        }else{
                            Toast.makeText(getApplicationContext(),getResources().getString(R.string.RegularPrintNotSupporting),Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        PrintUtil.getInstance().printSaleOrderReport(fromDateTime,toDateTime,mSaleOrders);
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Wires the list, swipe menu, date fields and spinners, then fills today's range and runs a
     * first search before the area listener is attached, so that first search runs with whatever
     * the area spinner holds at that moment.
     */
    public void configView(){
        this.mSaleOrderBillWiseListAdapter=new SaleOrderBillWiseListAdapter(mContext,mSaleOrders);
        this.mLvSOBillWiseList=(SwipeMenuListView)findViewById(R.id.lvSOBillWiseList);
        // step 1. create a MenuCreator
        mSwipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Any non-null role other than StoreStaff and StoreUser gets delete, edit and
                // print buttons in that order; a null role or either of those two roles gets print
                // only.
                if(mUser.getRole()!=null && (!mUser.getRole().equals(UserRole.StoreStaff) && !mUser.getRole().equals(UserRole.StoreUser))){
                    // create "delete" item
                    SwipeMenuItem deleteItem = new SwipeMenuItem(
                            getApplicationContext());
                    // All three buttons share the width resource named for the delete button.
                    deleteItem.setWidth(getResources().getInteger(R.integer.order_delete_button_width));
                    deleteItem.setTitle(null);
                    deleteItem.setBackground(R.color.delete_button_bg);
                    deleteItem.setIcon(R.drawable.icon_delete);
                    // add to menu
                    menu.addMenuItem(deleteItem);

                    // create "edit" item
                    SwipeMenuItem editItem = new SwipeMenuItem(
                            getApplicationContext());
                    editItem.setWidth(getResources().getInteger(R.integer.order_delete_button_width));
                    editItem.setTitle(null);
                    editItem.setIcon(R.drawable.icon_edit);
                    editItem.setBackground(R.color.edit_button_bg);
                    // add to menu
                    menu.addMenuItem(editItem);

                    // create "print" item
                    SwipeMenuItem printItem = new SwipeMenuItem(
                            getApplicationContext());
                    printItem.setWidth(getResources().getInteger(R.integer.order_delete_button_width));
                    printItem.setTitle(null);
                    printItem.setIcon(R.drawable.icon_print);
                    printItem.setBackground(R.color.feedback_button_bg);
                    // add to menu
                    menu.addMenuItem(printItem);
                }else{
                    // create "print" item
                    SwipeMenuItem printItem = new SwipeMenuItem(
                            getApplicationContext());
                    printItem.setWidth(getResources().getInteger(R.integer.order_delete_button_width));
                    printItem.setTitle(null);
                    printItem.setIcon(R.drawable.icon_print);
                    printItem.setBackground(R.color.feedback_button_bg);
                    // add to menu
                    menu.addMenuItem(printItem);
                }

            }
        };

        this.mLvSOBillWiseList.setAdapter(mSaleOrderBillWiseListAdapter);

        // set creator
        this.mLvSOBillWiseList.setMenuCreator(mSwipeMenuCreator);

        this.mLvSOBillWiseList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The row comes straight from the list's adapter, so it is an entry of
                // mSaleOrders.
                SaleOrder saleOrder=(SaleOrder)mLvSOBillWiseList.getItemAtPosition(position);
                // Repeats the role test from the menu creator, so the button index maps to the
                // right action: 0 cancel, 1 edit, 2 print for full roles, or 0 print otherwise.
                // Both tests must change together.
                if(mUser.getRole()!=null && (!mUser.getRole().equals(UserRole.StoreStaff) && !mUser.getRole().equals(UserRole.StoreUser))){
                    switch (index) {
                        case 0:
                            cancelSaleOrder(saleOrder);
                            break;
                        case 1:
                            editSaleOrder(saleOrder);
                            break;
                        case 2:
                            printSaleOrder(saleOrder);
                            break;
                    }
                }else{
                    switch (index) {
                        case 0:
                            printSaleOrder(saleOrder);
                            break;
                    }
                }
                return false;
            }
        });

        // set swipe direction
        this.mLvSOBillWiseList.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);

        this.txtSOBillWiseFooterTotal=(TextView)findViewById(R.id.txtSOBillWiseFooterTotal);
        this.txtSOBillWiseFooterCount=(TextView)findViewById(R.id.txtSOBillWiseFooterCount);

        this.txtFromDateTime=(EditText)findViewById(R.id.txtFromDateTime);
        this.txtToDateTime=(EditText)findViewById(R.id.txtToDateTime);
        // Disabled fields receive no clicks, so the date pickers below only open once the Custom
        // filter type re-enables them.
        this.txtFromDateTime.setEnabled(false);
        this.txtToDateTime.setEnabled(false);

        // date filter type spinner drop down elements
        this.mDateFilterTypeAdapter = new ArraySpinnerAdapter(mContext,R.layout.spinner_item_small,mDateFilterTypes);

        this.spnDateFilterType=(Spinner)findViewById(R.id.spnDateFilterType);
        this.spnDateFilterType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Every selection disables both fields first, so only position 5 leaves them
                // editable.
                txtFromDateTime.setEnabled(false);
                txtToDateTime.setEnabled(false);
                // Position 1 moves now back by one day and passes that day to getDayStart and
                // getDayEnd; positions 2 to 4 take the bounds of the current week, month and
                // quarter. Every value is written as "yyyy-MM-dd HH:mm:ss", the format the pickers
                // and the search button parse back.
                switch (i){
                    case 1:
                        Date yesterday=GeneralMethods.addDays(new Date(),-1);
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayStart(yesterday),"yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayEnd(yesterday),"yyyy-MM-dd HH:mm:ss"));
                        break;
                    case 2:
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getWeekStart(new Date()),"yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getWeekEnd(new Date()),"yyyy-MM-dd HH:mm:ss"));
                        break;
                    case 3:
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getMonthStart(new Date()),"yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getMonthEnd(new Date()),"yyyy-MM-dd HH:mm:ss"));
                        break;
                    case 4:
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getFirstDayOfQuarter(new Date()),"yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getLastDayOfQuarter(new Date()),"yyyy-MM-dd HH:mm:ss"));
                        break;
                    // Custom keeps whatever range the fields already hold and only unlocks them
                    // for editing.
                    case 5:
                        txtFromDateTime.setEnabled(true);
                        txtToDateTime.setEnabled(true);
                        break;
                    // Position 0, "Today", lands here.
                    default:
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayStart(new Date()),"yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayEnd(new Date()),"yyyy-MM-dd HH:mm:ss"));
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        this.spnDateFilterType.setAdapter(mDateFilterTypeAdapter);

        // listening to from time picker
        this.txtFromDateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the date currently in the field; an empty field falls back
                // to the start of today.
                String strDate=txtFromDateTime.getText().toString();
                Date initialDate=null;
                if(strDate!=null && !strDate.isEmpty()){
                    // The text is parsed with the same pattern it was written in, so the two must
                    // stay in step.
                    initialDate=GeneralMethods.getDateFromSpecifiedFormatString(strDate,"yyyy-MM-dd HH:mm:ss");
                }else{
                    initialDate=GeneralMethods.getDayStart(new Date());
                }

                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setListener(new SlideDateTimeListener() {
                            @Override
                            public void onDateTimeSet(Date date) {
                                txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(date,"yyyy-MM-dd HH:mm:ss"));
                            }
                        })
                        .setInitialDate(initialDate)
                        .setIs24HourTime(true)
                        .build()
                        .show();
            }
        });
        // listening to to time picker
        this.txtToDateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strDate=txtToDateTime.getText().toString();
                Date initialDate=null;
                if(strDate!=null && !strDate.isEmpty()){
                    initialDate=GeneralMethods.getDateFromSpecifiedFormatString(strDate,"yyyy-MM-dd HH:mm:ss");
                }else{
                    // An empty To field opens the picker at the end of today, mirroring the From
                    // field's start of today.
                    initialDate=GeneralMethods.getDayEnd(new Date());
                }
                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setListener(new SlideDateTimeListener() {
                            @Override
                            public void onDateTimeSet(Date date) {
                                txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(date,"yyyy-MM-dd HH:mm:ss"));
                            }
                        })
                        .setInitialDate(initialDate)
                        .setIs24HourTime(true)
                        .build()
                        .show();
            }
        });
        // Initializing Area Spinner and Adapter
        this.mAreaSpinnerAdapter = new AreaSpinnerAdapter(SaleOrderBillWiseReportActivity.this, R.layout.spinner_item,mAreas);
        this.mAreaSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
        this.spnAreas  = (Spinner)findViewById(R.id.spnAreas);
        this.spnAreas.setAdapter(mAreaSpinnerAdapter);

        // Initializing Status Spinner and Adapter
        this.mOrderStatusSpinnerAdapter = new CustomSimpleSpinnerAdapter(mContext,R.layout.spinner_item,this.mOrderStatus);
        this.mOrderStatusSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
        this.spnOrderStatus=(Spinner)findViewById(R.id.spnOrderStatus);
        this.spnOrderStatus.setAdapter(mOrderStatusSpinnerAdapter);


        // Initializing Customer Spinner and Adapter
        this.mCustomerSpinnerAdapter = new CustomerSpinnerAdapter(SaleOrderBillWiseReportActivity.this, R.layout.spinner_item,mCustomers);
        this.mCustomerSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
        this.spnCustomers  = (SearchableSpinner)findViewById(R.id.spnCustomers);
        this.spnCustomers.setType("CUSTOMER");
        this.spnCustomers.setTitle("Select Customer");
        this.spnCustomers.setAdapter(mCustomerSpinnerAdapter);

        this.btnSearch=(Button)findViewById(R.id.btnSearch);
        this.btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation stops at the first problem, so at most one of the From or To errors
                // is set per click.
                String fromDateTime=txtFromDateTime.getText().toString();
                String toDateTime=txtToDateTime.getText().toString();
                if(fromDateTime==null || fromDateTime.isEmpty()){
                    txtFromDateTime.setError(getResources().getString(R.string.PleaseChooseFromDate));
                }else if(toDateTime==null || toDateTime.isEmpty()){
                    txtToDateTime.setError(getResources().getString(R.string.PleaseChooseToDate));
                }else{
                    Date strFromDate= GeneralMethods.getDateFromSpecifiedFormatString(fromDateTime,"yyyy-MM-dd HH:mm:ss");
                    Date strToDate=GeneralMethods.getDateFromSpecifiedFormatString(toDateTime,"yyyy-MM-dd HH:mm:ss");
                    // When From is later than To, the error is shown on the To field.
                    if(strFromDate.after(strToDate)){
                        txtToDateTime.setError(getResources().getString(R.string.PleaseChooseValidDate));
                    }

                    // The query format differs from the display format only in the literal T
                    // between date and time, so each date is converted before it goes to the
                    // service.
                    String queryDateFormat="yyyy-MM-dd'T'HH:mm:ss";
                    String fromDate=GeneralMethods.convertDateFormat(fromDateTime,"yyyy-MM-dd HH:mm:ss",queryDateFormat);
                    String toDate=GeneralMethods.convertDateFormat(toDateTime,"yyyy-MM-dd HH:mm:ss",queryDateFormat);
                    fetchSaleOrderList(fromDate,toDate);
                }
            }
        });
        // Today's range is written here directly so the immediate search below has values without
        // waiting for the date-type spinner's selection callback.
        this.txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayStart(new Date()),"yyyy-MM-dd HH:mm:ss"));
        this.txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayEnd(new Date()),"yyyy-MM-dd HH:mm:ss"));

        // Runs the first fetch with today's range; at this point the area spinner may still be
        // empty, in which case no area filter is sent.
        this.btnSearch.callOnClick();
        // Each area choice is saved to the session, so updateAreas can restore it the next time
        // the screen loads, and it reloads the customer list for that area.
        this.spnAreas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Area selectArea=(Area) spnAreas.getSelectedItem();
                // The placeholder at index 0 is saved as "0", which selectAreaSpinnerItemByValue
                // maps back to position 0.
                String areaUid=selectArea.getUid();
                sessionManager.setSelectedArea(areaUid);
                fetchCustomers();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                fetchCustomers();
            }
        });
        // A null role or StoreStaff has the date filter locked, so the report stays on the preset
        // range; StoreUser is not included in this lock.
        if(mUser.getRole()==null || (mUser.getRole().equals(UserRole.StoreStaff))){
            this.txtFromDateTime.setEnabled(false);
            this.txtToDateTime.setEnabled(false);
            this.spnDateFilterType.setEnabled(false);
        }
    }

    /**
     * Rebuilds mAreas on a worker thread: the placeholder with uid "0" goes first, then the active
     * areas from the service.
     */
    protected void fetchAreas(){
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    mAreas.clear();
                    Area allSelected=new Area();
                    allSelected.setUid("0");
                    allSelected.setName("- Choose Area -");
                    mAreas.add(allSelected);
                    mAreas.addAll(areaService.findActiveAreas());
                } catch (Exception e) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                // Posted outside the try block, so the spinner is refreshed and customers are
                // loaded even when the area query fails.
                mHandler.post(mUpdateAreas);
            }
        };
        thread.start();
    }

    /**
     * Restores the area saved in the session, refreshes the spinner and reloads customers; a
     * changed selection can also reach the area listener, which calls fetchCustomers as well.
     */
    protected void updateAreas(){
        this.spnAreas.setSelected(false);
        selectAreaSpinnerItemByValue(this.spnAreas,sessionManager.getSelectedArea());
        this.mAreaSpinnerAdapter.notifyDataSetChanged();
        this.fetchCustomers();
    }

    /**
     * Builds the new customer list in a local list on a worker thread and copies it into
     * mCustomers only inside the posted runnable, so the adapter's list changes on the UI thread.
     */
    protected void fetchCustomers(){
        Thread thread = new Thread() {
            @Override
            public void run() {
                final ArrayList<Customer> customers=new ArrayList<>();
                try {
                    Customer allSelected=new Customer();
                    allSelected.setCusUid("0");
                    allSelected.setCusName("- Choose Customer -");
                    customers.add(allSelected);
                    Area selectArea=(Area) spnAreas.getSelectedItem();
                    String areaUid=null;
                    // No selection or the placeholder area (uid "0") leaves areaUid null, which is
                    // passed to the service as the area argument.
                    if(selectArea!=null && !selectArea.getUid().equals("0")){
                        areaUid=selectArea.getUid();
                    }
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

    protected void updateCustomers(){
        this.mCustomerSpinnerAdapter.notifyDataSetChanged();
    }

    /**
     * Shows an indeterminate progress dialog, then queries orders on a worker thread;
     * updateSaleOrderList dismisses whichever dialog dlgProgress holds when the results arrive.
     */
    protected void fetchSaleOrderList(String fromDateTime,String toDateTime){
        this.dlgProgress=new ProgressDialog(this);
        this.dlgProgress.setMessage("Fetching sales...");
        this.dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.dlgProgress.setIndeterminate(true);
        this.dlgProgress.show();

        Thread thread = new Thread() {
            @Override
            public void run() {
                final ArrayList<SaleOrder> saleOrders=new ArrayList<>();
                try {
                    Area selectArea=(Area) spnAreas.getSelectedItem();
                    String areaUid=null;
                    // As in fetchCustomers, the placeholder uid "0" means no area filter and is
                    // sent as null.
                    if(selectArea!=null && !selectArea.getUid().equals("0")){
                        areaUid=selectArea.getUid();
                    }
                    Customer selectCustomer=(Customer) spnCustomers.getSelectedItem();
                    String cusUid=null;
                    // The placeholder customer (uid "0") likewise becomes a null customer filter.
                    if(selectCustomer!=null && !selectCustomer.getCusUid().equals("0")){
                        cusUid=selectCustomer.getCusUid();
                    }
                    String orderStatus=null;
                    // For example, "Open Orders" at position 1 sends "PENDING", "Closed Orders"
                    // sends "COMPLETED", and "All Orders" leaves orderStatus null.
                    switch (spnOrderStatus.getSelectedItemPosition()){
                        case 1: orderStatus="PENDING";break;
                        case 2: orderStatus="COMPLETED";break;
                    }
                    // Besides the filters, the call passes the company uid and the device's secure
                    // ID; the dates are already in the "yyyy-MM-dd'T'HH:mm:ss" query format.
                    saleOrders.addAll(saleOrderService.findSaleOrderBillWiseList(mCompany.getUid(), GeneralMethods.getAndroidSecureID(mContext),fromDateTime,toDateTime,cusUid,orderStatus,areaUid));

                } catch (Exception e) {
                    // A failure leaves saleOrders empty, so the screen then shows no rows and a
                    // zero total.
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                // Posted outside the try block, so the list is replaced and the progress dialog
                // dismissed even when the query fails.
                mHandler.post(new Runnable() {
                    public void run() {
                        mSaleOrders.clear();
                        mSaleOrders.addAll(saleOrders);
                        updateSaleOrderList();
                    }
                });
            }
        };
        thread.start();
    }

    /**
     * Sums getSaoTotalAmount over every loaded order; for example, orders of 100.50 and 49.50 give
     * 150.00, formatted by GeneralMethods.formatNumber, and a count of 2. An empty list shows 0
     * for both.
     */
    public void setHeader(){
        Double totalAmount=0.00;
        for(SaleOrder saleOrder:mSaleOrders){
            totalAmount=totalAmount+saleOrder.getSaoTotalAmount();
        }

        this.txtSOBillWiseFooterTotal.setText(GeneralMethods.formatNumber(mContext,totalAmount.doubleValue()));
        this.txtSOBillWiseFooterCount.setText(String.valueOf(mSaleOrders.size()));
    }

    /**
     * Expects fetchSaleOrderList to have set dlgProgress first; the rows, the footer and then the
     * dialog are updated in that order on the UI thread.
     */
    protected void updateSaleOrderList(){
        this.mSaleOrderBillWiseListAdapter.notifyDataSetChanged();
        setHeader();
        dlgProgress.dismiss();
    }

    /**
     * Asks for confirmation before deleting; on Lollipop and later the dialog uses the Material
     * alert theme, and only the Yes button goes on to deleteSaleOrder.
     */
    public void cancelSaleOrder(final SaleOrder saleOrder){
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle(getResources().getString(R.string.DeleteSaleOrder))
                .setMessage(getResources().getString(R.string.DeleteConfirmation))
                .setPositiveButton(getResources().getString(R.string.YESTExt), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteSaleOrder(saleOrder);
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
     * Calls the delete service directly on the UI thread while a progress dialog is shown, passing
     * the current user's uid with the order.
     */
    public void deleteSaleOrder(SaleOrder saleOrder){
        ProgressDialog dialog=new ProgressDialog(this);
        dialog.setMessage("Deleting sale order...");
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setIndeterminate(true);
        dialog.show();
        try{
            Long ret=this.saleOrderService.deleteSaleOrder(saleOrder,mUser.getUid());
            // A returned count above zero means success; zero or less shows the failure toast.
            if(ret>0){
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.SaleOrderDeletedSuccessfully),Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.SaleOrderDeleteFailed),Toast.LENGTH_SHORT).show();
            }
            dialog.dismiss();
            // Re-runs the search with the current filters so the deleted order leaves the list and
            // the footer totals are recomputed.
            this.btnSearch.callOnClick();
        }catch (Exception ex){
            Toast.makeText(getApplicationContext(),getResources().getString(R.string.SaleOrderDeleteFailed),Toast.LENGTH_SHORT).show();
            ex.printStackTrace();
        }
    }

    public void editSaleOrder(SaleOrder saleOrder){
        Intent intent = new Intent(this.getApplicationContext(), SaleOrderActivity.class);
        // Passing the order as an extra requires SaleOrder to be Serializable or Parcelable, since
        // those are the putExtra overloads that accept an object.
        intent.putExtra("SALE_ORDER", saleOrder);
        startActivity(intent);
    }

    /**
     * Prints one order through the system print service in both branches. REGULAR devices get a
     * print generated without a paper argument and sized A4 or A5 from the setting; every other
     * device type gets a print generated for "A4" on ISO_A4 paper.
     */
    public void printSaleOrder(SaleOrder saleOrder){

        String deviceType=SettingService.getDevicePrinterType();
        String paperSize=CompanySettingService.getStringSettingsFromMap(companySettingsMap,"PRINT_PAPER_SIZE","A4");

        // Unlike the report menu, the non-REGULAR path here does not use PrintUtil.
        if(deviceType.equals("REGULAR")){
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);
                try{
                    HashMap<String, String> hashParams = new HashMap<>();
                    String filename="Document";
                    RegularPrintUtil regularPrintUtil = new RegularPrintUtil(this.mContext);
                    String report=regularPrintUtil.generateSaleOrderPrint(saleOrder,null);

                    PdfDocumentAdapter pda = new PdfDocumentAdapter(SaleOrderBillWiseReportActivity.this,report,SaleOrderBillWiseReportActivity.this,hashParams);

                    printManager.print(filename,pda,new PrintAttributes.Builder().setMediaSize(paperSize.equals("A4") ? PrintAttributes.MediaSize.ISO_A4 : (PrintAttributes.MediaSize.ISO_A5)).build());
                }catch (Exception ex){
                    ex.printStackTrace();
                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.PrintFailed),Toast.LENGTH_SHORT).show();
                }

            }else{
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.RegularPrintNotSupporting),Toast.LENGTH_SHORT).show();
            }
        }else{
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);
                try{
                    HashMap<String, String> hashParams = new HashMap<>();
                    String filename="Document";
                    RegularPrintUtil regularPrintUtil = new RegularPrintUtil(this.mContext);
                    String report=regularPrintUtil.generateSaleOrderPrint(saleOrder,"A4");

                    PdfDocumentAdapter pda = new PdfDocumentAdapter(SaleOrderBillWiseReportActivity.this,report,SaleOrderBillWiseReportActivity.this,hashParams);

                    printManager.print(filename,pda,new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4).build());
                }catch (Exception ex){
                    ex.printStackTrace();
                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.PrintFailed),Toast.LENGTH_SHORT).show();
                }

            }else{
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.RegularPrintNotSupporting),Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Required by PdfDocumentAdapterCallback; this screen takes no action on it, and params is
     * ignored.
     */
    @Override
    public void onFinish(HashMap<String, String> params) {

    }

    /**
     * Selects the area whose uid matches: a missing adapter does nothing, while null, empty or "0"
     * selects the placeholder at position 0. Otherwise the first match is selected by linear scan,
     * for example the area at index 3 gives setSelection(3). With no match the current selection
     * stays as it is.
     */
    public static void selectAreaSpinnerItemByValue(Spinner spnAreas,String uid) {
        // The cast requires the spinner to be backed by an AreaSpinnerAdapter.
        AreaSpinnerAdapter adapter = (AreaSpinnerAdapter) spnAreas.getAdapter();
        if(adapter==null){
            return;
        }
        if(uid==null || uid.isEmpty() || uid.equals("0")){
            spnAreas.setSelection(0);
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            Area area=adapter.getItem(i);
            if (area.getUid().equals(uid)) {
                spnAreas.setSelection(i);
                break;
            }
        }
    }
}
