/*
 * Lists active KOT records fetched through KOTService and lets the user narrow them with dining
 * type, table and waiter spinners and a search box, cancel or print a ticket, or open a new sale
 * screen. The spinner listeners store filter values in fields; fetchKotList reads them on a worker
 * thread, builds a criteria string, and sends the result in a Bundle to mHandler. mHandler then
 * refills the shared mKots list on the main thread and notifies the adapter. The table and staff
 * lists are loaded the same way on worker threads and bound to their spinners through runnables
 * posted to mHandler. onCreate loads the session user, company and settings before configView
 * wires the views, and onResume starts a reload each time the screen returns.
 */
package com.talvolio.app.xeniamobi.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.CompanyType;
import com.talvolio.app.xeniamobi.model.dictionary.IndicatorStatus;
import com.talvolio.app.xeniamobi.model.dictionary.KotOrderType;
import com.talvolio.app.xeniamobi.model.dictionary.POSType;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.KOT;
import com.talvolio.app.xeniamobi.model.domain.RestaurantTable;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.CustomerService;
import com.talvolio.app.xeniamobi.model.service.DeviceInfoService;
import com.talvolio.app.xeniamobi.model.service.KOTService;
import com.talvolio.app.xeniamobi.model.service.ProductService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.model.service.TableService;
import com.talvolio.app.xeniamobi.model.service.UserService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.utils.PrintUtil;
import com.talvolio.app.xeniamobi.view.adpater.ArraySpinnerAdapter;
import com.talvolio.app.xeniamobi.view.adpater.KOTListAdapter;
import com.talvolio.app.xeniamobi.view.adpater.PdfDocumentAdapter;
import com.talvolio.app.xeniamobi.view.adpater.UserSpinnerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the listener that KOTListAdapter calls for row actions and permission checks, and as
 * the PDF adapter's completion callback.
 */
public class KitchenOrderListActivity extends AppCompatActivity
        implements KOTListAdapter.KotAdapterListener, PdfDocumentAdapter.PdfDocumentAdapterCallback {

    private RecyclerView lvKotList;
    private KOTListAdapter mKotListAdapter;
    private Activity mContext;

    private EditText txtSaleSearch;
    ProductService productService = new ProductService();
    CompanyService companyService = new CompanyService();
    Company mCompany;
    KOTService kotService = new KOTService();
    FloatingActionButton fbtnAddNewSale;
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    CompanySettingService companySettingService = new CompanySettingService();
    HashMap<String, String> companySettingsMap = new HashMap<>();
    CustomerService customerService = new CustomerService();

    Spinner spnDiningType;
    Spinner spnTables,spnWaiters;
    /**
     * Bundle key under which fetchKotList's worker passes its result list to mHandler.
     */
    private static final String KOT_LIST = "KOT_LIST";
    Gson gson = new Gson();
    /**
     * The single list instance given to KOTListAdapter in configView; results are copied into it
     * rather than replacing it, so the adapter keeps seeing current data.
     */
    List<KOT> mKots = new ArrayList<>();
    ProgressDialog dlgProgress;
    SwipeRefreshLayout SwipeRefresh;
    RelativeLayout layEmptyView;

    SessionManager mSessionManager;
    User mUser;

    List<String> mDinningTypes;
    List<String> mTableData;
    /**
     * Entry 0 is a synthetic All user, so a waiter spinner position is also a direct index into
     * this list.
     */
    ArrayList<User> mStaffs;
    ArraySpinnerAdapter mDiningTypeAdapter;
    ArraySpinnerAdapter mTableAdapter,mWaiterAdapter;
    UserSpinnerAdapter mUserSpinnerAdapter;

    /**
     * Tables for the current dining type; index i here is position i + 1 in the table spinner,
     * whose position 0 is a placeholder label.
     */
    List<RestaurantTable> mTablesList = new ArrayList<>();
    Boolean isDateFilterTypeTouched = false;
    /**
     * Filter state read by fetchKotList's worker, where an empty string means no filter on that
     * field. tableSort and waiterSort hold uids, dinningSort holds the chosen label, and
     * DiningType holds the numeric code that is actually written into the criteria.
     */
    String tableSort = "";
    String waiterSort = "";
    String dinningSort = "";
    int DiningType = 0;

    TableService tableService = new TableService();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kot_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView txtViewTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        txtViewTitle.setText(getResources().getString(R.string.title_activity_kot_list));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mContext = this;
        // Initialized with this activity here, before any delete or print path can call printKot.
        PrintUtil.getInstance().initialize(mContext);

        mKots = new ArrayList<>();

        mSessionManager = new SessionManager(mContext);
        mUser = mSessionManager.getLoggedInUser();
        // Loaded once; deleteKot and onPrintClick read settings from this map rather than querying
        // again.
        companySettingsMap = companySettingService.findAllSettingsAsMap();
        if (mUser != null && mUser.getCompanyUid() != null) {
            mCompany = companyService.findByUId(mUser.getCompanyUid());
        }

        // The chosen label array also decides how dining spinner positions map to dining codes in
        // the spinner listener below.
        if(SettingService.isDeluxeSelectionRequired().equals(IndicatorStatus.YES)) {
            mDinningTypes = Arrays.asList(mContext.getResources().getStringArray(R.array.SelectDiningTypes));
        }else
        {
            mDinningTypes = Arrays.asList(mContext.getResources().getStringArray(R.array.SelectDiningNonTypes));

        }
        // The loaded tables arrive through mHandler, so updateTableList runs only after onCreate
        // returns, by which time configView has assigned spnTables.
        fetchTableList(0);

        configView();

        // defaultUserId is read before fetchStaffList so that updateStaffList can preselect that
        // waiter. When staff selection is off, the spinner stays hidden and fetchKotList ignores
        // waiterSort.
        if (SettingService.isStaffSelectionRequired().equals(IndicatorStatus.YES)) {
            defaultUserId = getIntent().getExtras().getString("UserId");
            spnWaiters.setVisibility(View.VISIBLE);
        }
        else {
            spnWaiters.setVisibility(View.GONE);
        }
        // Called in both cases, so the waiter spinner gets an adapter even while it is hidden.
        fetchStaffList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        switch (id) {
            // The toolbar up arrow behaves like the Back key.
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the list on first display and again each time the user comes
        // back, for example from a sale screen opened by the add button.
        fetchKotList();
    }




    public void configView() {
        fbtnAddNewSale = (FloatingActionButton) findViewById(R.id.fbtnAddNewSale);
        layEmptyView = (RelativeLayout) findViewById(R.id.layEmptyView);
        SwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.SwipeRefresh);

        fbtnAddNewSale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Oil companies go to ItemBillingActivity. Other companies get a screen chosen by
                // the configured POS theme, with BillCreationActivity for any theme other than the
                // two checked here.
                if (mCompany != null && mCompany.getType() != null && mCompany.getType().equals(CompanyType.OIL_COMPANY)) {
                    Intent itemBillingActivityIntent = new Intent(getApplicationContext(), ItemBillingActivity.class);
                    startActivity(itemBillingActivityIntent);
                } else {
                    if (SettingService.getPOSTheme_Type() == POSType.POS_TABLE_TOP) {
                        Intent itemBillingActivityIntent = new Intent(getApplicationContext(), PointOfSaleActivity.class);
                        startActivity(itemBillingActivityIntent);
                    } else if (SettingService.getPOSTheme_Type() == POSType.POS_TAB) {
                        Intent itemBillingActivityIntent = new Intent(getApplicationContext(), TabPOSActivity.class);
                        startActivity(itemBillingActivityIntent);
                    } else {
                        Intent itemBillingActivityIntent = new Intent(getApplicationContext(), BillCreationActivity.class);
                        startActivity(itemBillingActivityIntent);
                    }
                }
            }
        });

        // The adapter is built over mKots itself; mHandler later refills that same list in place.
        mKotListAdapter = new KOTListAdapter(mContext, mKots, this);
        lvKotList = (RecyclerView) findViewById(R.id.lvKotList);
        // Landscape shows tickets in a three-column grid, portrait in a single vertical list.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
            lvKotList.setLayoutManager(layoutManager);
        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
            lvKotList.setLayoutManager(layoutManager);
        }

        RecyclerView.ItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        ((DividerItemDecoration) dividerItemDecoration).setDrawable(ContextCompat.getDrawable(mContext, R.drawable.vertical_recycler_divider));
        lvKotList.setAdapter(mKotListAdapter);

        txtSaleSearch = (EditText) findViewById(R.id.txtSaleSearch);
        txtSaleSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke goes to the adapter's filter over the rows it already holds. It
                // does not call fetchKotList, so the spinner filters still apply underneath.
                mKotListAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
        mDiningTypeAdapter = new ArraySpinnerAdapter(mContext, R.layout.spinner_item_small, mDinningTypes);
        spnDiningType = (Spinner) findViewById(R.id.spnDiningType);
        spnWaiters = (Spinner) findViewById(R.id.spnWaiters);
        spnTables = (Spinner) findViewById(R.id.spnTables);
        spnDiningType.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Records that the user touched the dining spinner. Returning false lets the
                // spinner still handle the touch and open normally.
                isDateFilterTypeTouched = true;
                return false;
            }
        });
        spnDiningType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the prompt entry and clears the dining filter. Without deluxe
                // selection, position 1 maps to code 0 and higher positions keep their index, so
                // positions 1, 2 and 3 give codes 0, 2 and 3. With deluxe selection every position
                // maps to position - 1, so 1, 2 and 3 give 0, 1 and 2, and the table list is
                // reloaded for that code.
                if(position != 0) {
                    dinningSort = mDinningTypes.get(position);
                    if(SettingService.isDeluxeSelectionRequired().equals(IndicatorStatus.NO)) {
                        if(position >1 ) {

                            DiningType = position;

                        }else{
                            DiningType = position - 1;

                        }

                    }else
                    {
                        DiningType = position - 1;
                        // Only in deluxe mode are tables reloaded for each dining type; otherwise
                        // the table spinner keeps the list loaded earlier.
                        fetchTableList(position-1);

                    }


                    fetchKotList();
                } else {
                    dinningSort = "";
                    // Resetting the dining type reloads the tables for code 0; this branch does
                    // not call fetchKotList itself.
                    fetchTableList(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                dinningSort = "";
            }
        });

        spnWaiters.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position != 0) {
                    // Indexes mStaffs directly because its entry 0 is the All user, which matches
                    // spinner position 0.
                    waiterSort = mStaffs.get(position).getUid();
                    fetchKotList();
                } else {
                    waiterSort = "";
                    fetchKotList();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                waiterSort = "";
            }
        });

        spnTables.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position != 0) {
                    // Subtract one because the spinner's labels start with a placeholder that
                    // mTablesList lacks; for example, position 3 selects mTablesList.get(2).
                    tableSort = mTablesList.get(position -1).getTblUid();
                    fetchKotList();
                } else {
                    tableSort = "";
                    fetchKotList();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                tableSort = "";
            }
        });
        spnDiningType.setAdapter(mDiningTypeAdapter);
        spnDiningType.setSelection(0);
        // The add button is shown only to users who hold the SALE_ADD permission.
        if (GeneralMethods.isAccessPermissionEnabled(mUser, "SALE_ADD")) {
            fbtnAddNewSale.show();
        } else {
            fbtnAddNewSale.hide();
        }
        SwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets the spinners and clears the table and dining filters before reloading.
                // The refresh indicator is turned off right after the fetch starts, because
                // fetchKotList returns before its worker finishes.
                spnDiningType.setSelection(0);
                spnTables.setSelection(0);
                spnWaiters.setSelection(0);
                tableSort = "";
                dinningSort = "";
                fetchKotList();
                SwipeRefresh.setRefreshing(false);
            }
        });
    }

    protected void fetchKotList() {
        // Runs the query on a worker thread and hands the result to mHandler, so only the main
        // thread touches the views.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<KOT> list = new ArrayList<>();
                try {
                    // Clauses are prepended, so the active-flag test with its ? placeholder always
                    // comes last, and "100" goes to findAllByFilter as its second argument. With
                    // table T7, waiter U3 (staff selection on) and dining code 2, the result is
                    // KOT_DINNING_TYPE ="2" AND USER_ID ="U3" AND KOT_TABLE_ID ="T7" AND
                    // KOT_ACTIVE = ?. With no filters, it is just KOT_ACTIVE = ?.
                    String strCriteria = "";
                    if (tableSort.equals("")) {
                        strCriteria = " KOT_ACTIVE = ?";
                    } else {
                        strCriteria = "KOT_TABLE_ID =\"" + tableSort + "\" AND " + " KOT_ACTIVE = ?";
                    }
                    if (SettingService.isStaffSelectionRequired().equals(IndicatorStatus.YES)) {
                        if (!waiterSort.equals("")) {
                            strCriteria = "USER_ID =\"" + waiterSort + "\" AND " + strCriteria;
                        }
                    }
                    // The dining clause depends on dinningSort being set, but it writes the
                    // numeric DiningType code, not the label.
                    if (!dinningSort.equals("")) {
                        strCriteria = "KOT_DINNING_TYPE =\"" + DiningType + "\" AND " + strCriteria;
                    }
                    list.addAll(kotService.findAllByFilter(strCriteria, "100"));
                } catch (Exception e) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                } finally {
                    // Sending from finally means the UI always gets a reply. If the query throws,
                    // the empty list is posted and the handler shows the empty view.
                    sendMessage(list);
                }
            }

            // Wraps the list in a Bundle under KOT_LIST; ArrayList is Serializable, which
            // putSerializable requires.
            private void sendMessage(ArrayList<KOT> list) {
                Message message = mHandler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putSerializable(KOT_LIST, list);
                message.setData(bundle);
                mHandler.sendMessage(message);
            }
        });
        thread.start();
    }

    /**
     * Created with the activity on the main thread, so its messages and posted runnables run
     * there. It serves the KOT result messages as well as the table and staff update runnables.
     */
    final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            List<KOT> list = (List<KOT>) bundle.getSerializable(KOT_LIST);
            // Clearing in place keeps mKots the same object the adapter holds. A null or empty
            // result leaves the list empty and shows the empty view instead.
            mKots.clear();
            if (list != null && !list.isEmpty()) {
                layEmptyView.setVisibility(View.GONE);
                mKots.addAll(list);
            } else {
                layEmptyView.setVisibility(View.VISIBLE);
            }
            mKotListAdapter.notifyDataSetChanged();

            // Closes a progress dialog only if one is assigned and still showing.
            if (dlgProgress != null && dlgProgress.isShowing()) {
                dlgProgress.dismiss();
            }
        }
    };
    /**
     * Uid of the waiter to preselect, read from the launching intent's UserId extra when staff
     * selection is on.
     */
    String defaultUserId = "";
    public void fetchStaffList() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // mStaffs is replaced on the worker thread and read on the main thread only
                    // after mUpdateStaffList is posted. If the lookup throws, the posted list
                    // holds just the All entry.
                    mStaffs = new ArrayList<>();
                    // Position 0 is the "All" entry, which the waiter spinner takes as no filter.
                    User all = new User();
                    all.setName(getString(R.string.AllText));
                    mStaffs.add(all);
                    mStaffs.addAll(userService.findActiveStaffUsers(mUser));
                } catch (Exception e) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                // Posted outside the try, so the waiter spinner is rebuilt even after a failed
                // lookup.
                mHandler.post(mUpdateStaffList);
            }
        };
        thread.start();
    }
    /**
     * The DiningType parameter shadows the field of the same name, so the lookup uses the value
     * passed in. Tables are collected in a local list and only reach mTablesList on the main
     * thread.
     */
    public void fetchTableList(int DiningType) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                final List<RestaurantTable> tables = new ArrayList<>();
                try {
                    tables.addAll(tableService.findByDiningType("0,100", String.valueOf(DiningType)));
                } catch (Exception e) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                mHandler.post(new Runnable() {
                    public void run() {
                        // A fresh list is assigned on each call, on the UI thread, replacing the
                        // one the shown table spinner's positions refer to.
                        mTablesList = tables;
                        updateTableList();
                    }
                });
            }
        };
        thread.start();
    }

    final Runnable mUpdateTableList = new Runnable() {
        public void run() {
            updateTableList();
        }
    };
    /**
     * Posted by fetchStaffList so that updateStaffList runs on the main thread after mStaffs is
     * filled.
     */
    final Runnable mUpdateStaffList = new Runnable() {
        public void run() {
            updateStaffList();
        }
    };
    UserService userService = new UserService();
    protected void updateStaffList() {
        // A new adapter is built over the current mStaffs on each call, so the spinner reflects
        // the latest fetch.
        mUserSpinnerAdapter = new UserSpinnerAdapter(KitchenOrderListActivity.this, R.layout.spinner_item, mStaffs);
        mUserSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item_small);
        spnWaiters.setAdapter(mUserSpinnerAdapter);
        // Selects the entry whose uid equals defaultUserId. If several match, the last one wins;
        // if none matches, the spinner keeps the selection the adapter gave it.
        for (int i = 0; i < mStaffs.size(); i++) {
            if (defaultUserId.equals(mStaffs.get(i).getUid())) {
                spnWaiters.setSelection(i);
            }
        }

    }
    protected void updateTableList() {
        mTableData = new ArrayList<String>();
        mTableData = new ArrayList<>();
        // This placeholder at position 0 is why the table listener subtracts one from the
        // position. After each reload the selection returns to it.
        mTableData.add("Select Table Name");
        for (RestaurantTable table : mTablesList) {
            mTableData.add(table.getTblName());
        }
        mTableAdapter = new ArraySpinnerAdapter(mContext, R.layout.spinner_item_small, mTableData);
        spnTables.setAdapter(mTableAdapter);
        spnTables.setSelection(0);
    }

    /**
     * Row edit callback required by the adapter interface; it does nothing on this screen.
     */
    @Override
    public void onEditClick(KOT kot) {
    }

    @Override
    public void onDeleteClick(KOT kot) {
        AlertDialog.Builder builder;
        // Uses the Material alert theme where the platform provides it, which is Lollipop and
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle(getResources().getString(R.string.DeleteKot))
                .setMessage(getResources().getString(R.string.DeleteConfirmation))
                .setPositiveButton(getResources().getString(R.string.YESTExt), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The status is set to canceled on the object before deleteKot passes it
                        // to the service and the printer.
                        kot.setKotOrderStatus(KotOrderType.KOT_CANCELED);
                        deleteKot(kot);
                        dialog.dismiss();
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
     * Runs the delete synchronously on the calling thread behind a progress dialog. A positive
     * return from deleteKOT counts as success: it shows a toast, prints the KOT with printKot's
     * flag set to false, and reloads the list. A zero or negative return shows the failure toast.
     */
    public void deleteKot(KOT kot) {
        ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage("Deleting KOT...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.show();

        try {
            long value = kotService.deleteKOT(kot,mUser.getUid());
            if (value > 0) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.KotDeletedSuccessfully), Toast.LENGTH_SHORT).show();
                boolean isPrint = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_CONFIRMATION");
                String printerType = SettingService.getDevicePrinterType();
                String printerSize = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
                PrintUtil.getInstance().printKot(kot, false);
                fetchKotList();
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.KotDeleteFailed), Toast.LENGTH_SHORT).show();
            }
            progress.dismiss();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.KotDeleteFailed), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }



    @Override
    public void onSaleReturnClick(KOT kot) {
    }

    @Override
    public boolean isAccessPermissionEnabled(String accessPermissionName) {
        return GeneralMethods.isAccessPermissionEnabled(mUser, accessPermissionName);
    }

    /**
     * PDF adapter completion callback; this screen takes no action on it.
     */
    @Override
    public void onFinish(HashMap<String, String> result) {
    }

    @Override
    public void onDuplicateClick(KOT kot) {
    }

    @Override
    public void onShareClick(KOT kot) {

    }

    @Override
    public void onReceivePaymentClick(KOT kot) {
    }

    @Override
    public void onPrintClick(KOT kot) {
        // Printing from a row happens only when the device printer type is something other than
        // REGULAR. It passes true to printKot, unlike the false used after a delete.
        String printerType = SettingService.getDevicePrinterType();
        String printerSize = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
        if (!printerType.equals("REGULAR")) {
            PrintUtil.getInstance().printKot(kot, true);
        }
    }
}
