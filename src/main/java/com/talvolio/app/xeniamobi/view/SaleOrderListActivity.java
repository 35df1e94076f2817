/*
 * Lists the logged-in user's company sale orders for a chosen date range and order status, and
 * runs the actions that each row offers. onCreate loads the session user, the company settings and
 * the company before configView wires the views. The default filter is Today with Open Orders, and
 * onResume fetches the list each time the screen becomes visible. Each fetch runs on a new worker
 * thread that reads the filter views and queries SaleOrderService, then hands the result to
 * mHandler. mHandler refills the list that the adapter shares and dismisses the progress dialog.
 * The adapter's row callbacks cover edit, delete, print, share, duplicate and convert-to-sale.
 */
package com.talvolio.app.xeniamobi.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.CompanyType;
import com.talvolio.app.xeniamobi.model.dictionary.POSType;
import com.talvolio.app.xeniamobi.model.dictionary.UserRole;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.Customer;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.model.domain.SaleLineItem;
import com.talvolio.app.xeniamobi.model.domain.SaleOrder;
import com.talvolio.app.xeniamobi.model.domain.SaleOrderLineItem;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.CustomerService;
import com.talvolio.app.xeniamobi.model.service.ProductService;
import com.talvolio.app.xeniamobi.model.service.SaleOrderService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.utils.PrintUtil;
import com.talvolio.app.xeniamobi.utils.Regular.RegularPrintUtil;
import com.talvolio.app.xeniamobi.view.adpater.ArraySpinnerAdapter;
import com.talvolio.app.xeniamobi.view.adpater.PdfDocumentAdapter;
import com.talvolio.app.xeniamobi.view.adpater.SaleOrderListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the row-action listener for SaleOrderListAdapter and as the completion callback for
 * PdfDocumentAdapter, so both adapters receive this activity as their listener.
 */
public class SaleOrderListActivity extends AppCompatActivity implements SaleOrderListAdapter.SaleOrderAdapterListener, PdfDocumentAdapter.PdfDocumentAdapterCallback {

    /**
     * Spinner positions carry meaning: the date spinner indexes mDateFilterTypes and the status
     * spinner indexes mOrderStatus. Both switch statements below depend on those index orders.
     */
    Spinner spnDateFilterType, spnOrderStatus;
    /**
     * Both fields hold text in "yyyy-MM-dd HH:mm:ss". The pickers write that format, and
     * fetchSaleOrderList reads it back and converts it before querying.
     */
    EditText txtFromDateTime, txtToDateTime;
    private Context mContext;
    private EditText txtSaleOrderSearch;
    private RecyclerView lvSaleOrderList;
    private SaleOrderListAdapter mSaleOrderListAdapter;
    /**
     * Bundle key under which the worker thread passes the fetched list to mHandler.
     */
    private static final String SALE_ORDER_LIST = "SALE_ORDER_LIST";
    ProductService productService = new ProductService();
    CompanyService companyService = new CompanyService();
    SaleOrderService saleOrderService = new SaleOrderService();
    CompanySettingService companySettingService = new CompanySettingService();
    /**
     * Filled once in onCreate and read only in onPrintClick, for the PRINT_PAPER_SIZE setting.
     */
    HashMap<String, String> companySettingsMap = new HashMap<>();
    CustomerService customerService = new CustomerService();
    Gson gson = new Gson();
    /**
     * Replaced with a new dialog on every fetch, so mHandler dismisses whichever dialog was shown
     * last.
     */
    ProgressDialog dlgProgress;
    FloatingActionButton fbtnAddNewSaleOrder;
    ArraySpinnerAdapter mDateFilterTypeAdapter, mOrderStatusAdapter;
    User mUser;
    SessionManager mSessionManager;
    Company mCompany;

    /**
     * Shared by reference with SaleOrderListAdapter, so it must only be mutated in place after the
     * adapter is built. mHandler clears and refills it rather than reassigning it.
     */
    List<SaleOrder> mSaleOrders = new ArrayList<>();

    /**
     * Created while the activity is constructed, so it handles messages on the main thread. That
     * lets it touch the adapter and the dialog that the worker thread cannot reach directly.
     */
    final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null or empty list leaves the screen empty rather than keeping the previous
            // results.
            List<SaleOrder> list = (List<SaleOrder>) msg.getData().getSerializable(SALE_ORDER_LIST);

            // Clearing first means orders from the earlier filter disappear even when the fetch
            // failed, because the worker then sends an empty list.
            mSaleOrders.clear();
            if (list != null && !list.isEmpty()) {
                mSaleOrders.addAll(list);
            }
            mSaleOrderListAdapter.notifyDataSetChanged();
            // Checking isShowing avoids dismissing a dialog that is already gone.
            if (dlgProgress != null && dlgProgress.isShowing()) {
                dlgProgress.dismiss();
            }
        }
    };

    /**
     * Index order must match the cases in the date spinner's onItemSelected: 0 Today, 1 Yesterday,
     * 2 week, 3 month, 4 quarter, 5 Custom.
     */
    List<String> mDateFilterTypes = Arrays.asList("Today", "Yesterday", "This week", "This month", "This quarter", "Custom");
    /**
     * fetchSaleOrderList maps these positions to a status filter: 0 gives null (no filter), 1
     * gives PENDING and 2 gives COMPLETED.
     */
    List<String> mOrderStatus = Arrays.asList("All Orders", "Open Orders", "Closed Orders");

    /**
     * Set by the spinners' touch listeners. The selection callbacks fetch only while the matching
     * flag is true, so setSelection calls from code do not start a fetch. That leaves onResume to
     * run the first fetch.
     */
    Boolean isDateFilterTypeTouched = false, isOrderStatusTouched = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_order_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        mTitle.setText(getResources().getString(R.string.title_activity_sale_order_list));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The application context backs the services, the session and PrintUtil. Dialogs and the
        // print manager use the activity itself.
        mContext = getApplicationContext();
        // PrintUtil is initialized here because onPrintClick uses it for any printer type other
        // than REGULAR.
        PrintUtil.getInstance().initialize(mContext);
        // The list is reassigned before configView builds the adapter, so the adapter binds to
        // this instance.
        mSaleOrders = new ArrayList<>();
        mSessionManager = new SessionManager(mContext);
        mUser = mSessionManager.getLoggedInUser();
        companySettingsMap = companySettingService.findAllSettingsAsMap();
        // mCompany stays null when no user or company uid is available.
        if(mUser != null && mUser.getCompanyUid() != null) {
            mCompany = companyService.findByUId(mUser.getCompanyUid());
        }

        // Runs last because it reads mUser to set the add button and the filter restrictions.
        configView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume shows orders that were created or edited in SaleOrderActivity
        // once the user returns. It also provides the first load after onCreate.
        fetchSaleOrderList();
    }

    /**
     * Binds the views and wires the add button, the search box, both spinners and both date
     * pickers. It then applies the default Today and Open Orders filter and hides or locks
     * controls by permission and role.
     */
    public void configView() {
        fbtnAddNewSaleOrder = (FloatingActionButton) findViewById(R.id.fbtnAddNewSaleOrder);
        fbtnAddNewSaleOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SaleOrderActivity.class);
                startActivity(intent);
            }
        });

        // The adapter receives the mSaleOrders list and this activity as its listener for row
        // actions and permission checks.
        mSaleOrderListAdapter = new SaleOrderListAdapter(mContext, SaleOrderListActivity.this, mSaleOrders, this);

        lvSaleOrderList = (RecyclerView) findViewById(R.id.lvSaleOrderList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        Drawable dividerDrawable = ContextCompat.getDrawable(mContext, R.drawable.vertical_recycler_divider);
        dividerItemDecoration.setDrawable(dividerDrawable);

        lvSaleOrderList.setLayoutManager(mLayoutManager);
        lvSaleOrderList.setHasFixedSize(true);
        lvSaleOrderList.setItemAnimator(new DefaultItemAnimator());
        lvSaleOrderList.addItemDecoration(dividerItemDecoration);
        lvSaleOrderList.setAdapter(mSaleOrderListAdapter);

        txtSaleOrderSearch = (EditText) findViewById(R.id.txtSaleOrderSearch);
        // Search filters the already-fetched list through the adapter's Filter, with no new query,
        // so it only narrows the current date and status results.
        txtSaleOrderSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // filter your list from your input
                mSaleOrderListAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Spinner Drop down elements
        mDateFilterTypeAdapter = new ArraySpinnerAdapter(mContext, R.layout.spinner_item_small, mDateFilterTypes);
        spnDateFilterType = (Spinner) findViewById(R.id.spnDateFilterType);
        // Returning false lets the spinner still handle the touch and open its dropdown. The flag
        // only marks that the next selection came from the user.
        spnDateFilterType.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isDateFilterTypeTouched = true;
                return false;
            }
        });
        spnDateFilterType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Both fields are disabled first, and only the Custom case enables them again, so
                // preset ranges cannot be edited by hand.
                txtFromDateTime.setEnabled(false);
                txtToDateTime.setEnabled(false);
                // Each preset writes the start and end of its range. Yesterday, for example,
                // subtracts one day from now and then takes that date's day start and day end.
                // Custom writes nothing, so the last range shown becomes the starting point for
                // editing.
                switch (position) {
                    case 0:
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayStart(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayEnd(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        break;
                    case 1:
                        Date yesterDayDate = GeneralMethods.addDays(new Date(), -1);
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayStart(yesterDayDate), "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayEnd(yesterDayDate), "yyyy-MM-dd HH:mm:ss"));
                        break;
                    case 2:
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getWeekStart(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getWeekEnd(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        break;
                    case 3:
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getMonthStart(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getMonthEnd(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        break;
                    case 4:
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getFirstDayOfQuarter(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getLastDayOfQuarter(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        break;
                    case 5:
                        txtFromDateTime.setEnabled(true);
                        txtToDateTime.setEnabled(true);
                        break;
                }
                // A fetch happens only for a user-driven change, and the flag is reset so the next
                // programmatic selection stays silent.
                if (isDateFilterTypeTouched) {
                    fetchSaleOrderList();
                    isDateFilterTypeTouched = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // This listener reads txtFromDateTime and txtToDateTime, which are assigned further down
        // in configView. Both must be assigned before the spinner dispatches a selection.
        spnDateFilterType.setAdapter(mDateFilterTypeAdapter);

        mOrderStatusAdapter = new ArraySpinnerAdapter(mContext, R.layout.spinner_item_small, mOrderStatus);
        spnOrderStatus = (Spinner) findViewById(R.id.spnOrderStatus);
        spnOrderStatus.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isOrderStatusTouched = true;
                return false;
            }
        });
        spnOrderStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The same touch gate as the date spinner: only a user's status choice refetches.
                if (isOrderStatusTouched) {
                    fetchSaleOrderList();
                    isOrderStatusTouched = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spnOrderStatus.setAdapter(mOrderStatusAdapter);

        txtFromDateTime = (EditText) findViewById(R.id.txtFromDateTime);
        txtToDateTime = (EditText) findViewById(R.id.txtToDateTime);
        // Disabled by default to match the Today preset selected below.
        txtFromDateTime.setEnabled(false);
        txtToDateTime.setEnabled(false);

        txtFromDateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field seeds the picker with the start of today. Otherwise the picker
                // opens at the parsed field value, using the same pattern that was used to write
                // it.
                String dateStr = txtFromDateTime.getText().toString();
                Date initialDate = null;
                if (dateStr != null && !dateStr.isEmpty()) {
                    initialDate = GeneralMethods.getDateFromSpecifiedFormatString(dateStr, "yyyy-MM-dd HH:mm:ss");
                } else {
                    initialDate = GeneralMethods.getDayStart(new Date());
                }
                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setListener(new SlideDateTimeListener() {
                            @Override
                            public void onDateTimeSet(Date date) {
                                // The chosen date is written back in display format and a fetch
                                // starts at once. No touch flag is needed because only a user
                                // click opens the picker.
                                txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(date, "yyyy-MM-dd HH:mm:ss"));
                                fetchSaleOrderList();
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
                String dateStr = txtToDateTime.getText().toString();
                Date initialDate = null;
                if (dateStr != null && !dateStr.isEmpty()) {
                    initialDate = GeneralMethods.getDateFromSpecifiedFormatString(dateStr, "yyyy-MM-dd HH:mm:ss");
                } else {
                    // The to-date picker mirrors the from-date one, except that an empty field
                    // defaults to the end of today.
                    initialDate = GeneralMethods.getDayEnd(new Date());
                }
                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setListener(new SlideDateTimeListener() {
                            @Override
                            public void onDateTimeSet(Date date) {
                                txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(date, "yyyy-MM-dd HH:mm:ss"));
                                fetchSaleOrderList();
                            }
                        })
                        .setInitialDate(initialDate)
                        .setIs24HourTime(true)
                        .build()
                        .show();
            }
        });

        //Set today as default date
        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayStart(new Date()), "yyyy-MM-dd HH:mm:ss"));
        // The range is set directly so the first fetch from onResume has valid dates before any
        // spinner callback runs.
        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayEnd(new Date()), "yyyy-MM-dd HH:mm:ss"));
        // Position 0 is Today and position 1 is Open Orders, so the first fetch asks for PENDING
        // orders within today.
        spnDateFilterType.setSelection(0);
        spnOrderStatus.setSelection(1);

        //Check Add Permission Enable Or Disable
        if (mUser != null && GeneralMethods.isAccessPermissionEnabled(mUser, "SALE_ORDER_ADD")) {
            fbtnAddNewSaleOrder.show();
        } else {
            fbtnAddNewSaleOrder.hide();
        }

        // With no logged-in user, no role, or StoreStaff, the screen stays
        // fixed to the Today range; only the order status filter stays usable for them.
        if(mUser == null || mUser.getRole() == null || mUser.getRole().equals(UserRole.StoreStaff)) {
            //Set default user filter
            txtFromDateTime.setEnabled(false);
            txtToDateTime.setEnabled(false);
            spnDateFilterType.setEnabled(false);
        }

    }

    /**
     * Shows a blocking progress dialog and then queries on a new thread, so each call starts its
     * own thread. The finally block always sends the result to mHandler, which fills the list and
     * closes the dialog.
     */
    protected void fetchSaleOrderList() {
        dlgProgress = new ProgressDialog(this);
        dlgProgress.setMessage("Fetching Sale Order list...");
        dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dlgProgress.setIndeterminate(true);
        dlgProgress.show();

        Thread thread = new Thread(new Runnable(){
            @Override
            public void run() {
                ArrayList<SaleOrder> list = new ArrayList<>();
                try {
                    String fromDateStr = txtFromDateTime.getText().toString();
                    String toDateStr = txtToDateTime.getText().toString();
                    // Converts the display text to the same value with a 'T' between date and
                    // time, which is the form passed to the service.
                    fromDateStr = GeneralMethods.convertDateFormat(fromDateStr, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss");
                    toDateStr = GeneralMethods.convertDateFormat(toDateStr, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss");
                    int orderStatusSelectedPos = spnOrderStatus.getSelectedItemPosition();
                    String orderStatus = null;
                    // Position 0 (All Orders) leaves orderStatus null, which passes no status
                    // filter.
                    switch (orderStatusSelectedPos) {
                        case 1:
                            orderStatus = "PENDING";
                            break;
                        case 2:
                            orderStatus = "COMPLETED";
                            break;
                    }
                    // The query takes the company uid, the device's Android secure ID, the
                    // converted range and the status. The three null arguments leave those filters
                    // unset.
                    list.addAll(saleOrderService.findSaleOrderBillWiseList(mCompany.getUid(), GeneralMethods.getAndroidSecureID(mContext), fromDateStr, toDateStr, null, orderStatus, null));
                } catch(Exception e) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                } finally {
                    // Sending from finally ensures the progress dialog is dismissed on both
                    // success and failure.
                    sendMessage(list);
                }
            }

            // Wraps the list in a Bundle under SALE_ORDER_LIST so mHandler can read it back as a
            // Serializable on the main thread.
            private void sendMessage(ArrayList<SaleOrder> list) {
                Message msg = mHandler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putSerializable(SALE_ORDER_LIST, list);
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }
        });
        thread.start();
    }

    @Override
    public void onEditClick(SaleOrder saleOrder) {
        Intent intent = new Intent(getApplicationContext(), SaleOrderActivity.class);
        // The tapped order is passed whole under "SALE_ORDER" to the same editor that the add
        // button opens with no extra.
        intent.putExtra("SALE_ORDER", saleOrder);
        startActivity(intent);
    }

    @Override
    public void onDeleteClick(final SaleOrder saleOrder) {
        // Uses the Material alert theme on Lollipop and newer and the default dialog theme below
        // that.
        AlertDialog.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert) : new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.DeleteSaleOrder))
                .setMessage(getResources().getString(R.string.DeleteConfirmation))
                .setPositiveButton(getResources().getString(R.string.YESTExt), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The confirmation dialog is dismissed before deleting, so the delete
                        // progress dialog is the only one on screen.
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
     * Runs the delete on the calling thread and shows a local progress dialog, separate from the
     * fetch dialog field. A service result above zero counts as success, and any other result
     * shows the failure toast.
     */
    public void deleteSaleOrder(SaleOrder saleOrder) {
        ProgressDialog dlgProgress = new ProgressDialog(this);
        dlgProgress.setMessage("Deleting sale order...");
        dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dlgProgress.setIndeterminate(true);
        dlgProgress.show();
        try {
            // The current user's uid is passed along with the order.
            if(saleOrderService.deleteSaleOrder(saleOrder, mUser.getUid()) > 0) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.SaleOrderDeletedSuccessfully), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.SaleOrderDeleteFailed), Toast.LENGTH_SHORT).show();
            }
            dlgProgress.dismiss();
            // Refetches so the deleted order leaves the list, which also replaces the progress
            // dialog with the fetch dialog.
            fetchSaleOrderList();
        } catch(Exception e) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.SaleOrderDeleteFailed), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onPrintClick(SaleOrder saleOrder) {
        // The printer type comes from the device setting, and the paper size comes from company
        // settings with A4 as the default.
        String printerType = SettingService.getDevicePrinterType();
        String paperSize = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
        if(printerType.equals("REGULAR")) {
            //For Regular Printer
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);
                try {
                    RegularPrintUtil regularPrintUtil = new RegularPrintUtil(mContext);
                    // Passes null for paper size, unlike onShareClick, which passes "A4".
                    String pdfFilePath = regularPrintUtil.generateSaleOrderPrint(saleOrder, null);
                    String jobName = "Document";
                    // PdfDocumentAdapter reports back through onFinish on this activity, which
                    // does nothing with the result.
                    printManager.print(jobName, new PdfDocumentAdapter(this, pdfFilePath, this, new HashMap<>()), new PrintAttributes.Builder()
                            .setMediaSize(paperSize.equals("A4") ? PrintAttributes.MediaSize.ISO_A4 : PrintAttributes.MediaSize.ISO_A5).build());
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.PrintFailed), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.RegularPrintNotSupporting), Toast.LENGTH_SHORT).show();
            }
        } else {
            //For other printer types
            PrintUtil.getInstance().printSaleOrder(saleOrder);
        }
    }

    @Override
    public void onFinish(HashMap<String, String> result) {

    }

    @Override
    public void onShareClick(SaleOrder saleOrder) {
        try
        {
            RegularPrintUtil regularPrintUtil = new RegularPrintUtil(mContext);
            String paperSize = "A4";
            String pdfFilePath = regularPrintUtil.generateSaleOrderPrint(saleOrder, paperSize);
            File pdfFile = new File(pdfFilePath) ;
            Uri pdfFileUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                pdfFileUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", pdfFile);
            } else {
                pdfFileUri = Uri.fromFile(pdfFile);
            }

            Intent emailIntent = new Intent();
            emailIntent.setAction(Intent.ACTION_SEND);
            emailIntent.setType("application/pdf");
            Customer customer = customerService.findByUid(saleOrder.getSaoCustomerUid());
            if(customer != null && customer.getCusEmail() != null && !customer.getCusEmail().isEmpty()) {
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {customer.getCusEmail()});
            }
            // The subject joins the prefix (empty when null) and the number. For example, prefix
            // "SO" with number 15 gives "Sale Order #SO15".
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Sale Order #" +
                    (saleOrder.getSaoNoPrefix() == null ? "" : saleOrder.getSaoNoPrefix())  + saleOrder.getSaoNumber());
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Please find attached sale order");
            emailIntent.putExtra(Intent.EXTRA_STREAM, pdfFileUri);
            startActivity(Intent.createChooser(emailIntent, "Share "));
        }
        catch(Exception e)
        {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.PrintFailed), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDuplicateClick(SaleOrder saleOrder) {
        String jsonStr = gson.toJson(saleOrder);
        SaleOrder duplicateSaleOrder = gson.fromJson(jsonStr, SaleOrder.class);
        // Copies the line items from the sale-order line-item list into the items property of the
        // duplicate.
        duplicateSaleOrder.setItems(duplicateSaleOrder.getSaleOrderLineItems());
        // Id, uid, number, date, audit fields and device uid are cleared, the deleted flag is set
        // to 0 and synced is set to false. The copy carries only the customer, line and amount
        // data.
        duplicateSaleOrder.setId(null);
        duplicateSaleOrder.setSaoUid(null);
        duplicateSaleOrder.setSaoNoPrefix(null);
        duplicateSaleOrder.setSaoNumber(null);
        duplicateSaleOrder.setSaoDate(null);
        duplicateSaleOrder.setSaoDeleted(0);
        duplicateSaleOrder.setSaoCreatedOn(null);
        duplicateSaleOrder.setSaoCreatedBy(null);
        duplicateSaleOrder.setSaoModifiedOn(null);
        duplicateSaleOrder.setSaoModifiedBy(null);
        duplicateSaleOrder.setSaoDeviceUid(null);
        duplicateSaleOrder.setSynced(false);
        Intent intent = new Intent(getApplicationContext(), SaleOrderActivity.class);
        intent.putExtra("SALE_ORDER", duplicateSaleOrder);
        startActivity(intent);
    }

    @Override
    public void onConvertToSale(SaleOrder saleOrder) {
        Sale sale = new Sale();
        sale.setSaleOrderUid(saleOrder.getSaoUid());
        // Null parts become empty strings. For example, prefix "SO" with number 15 gives "SO15", a
        // null prefix gives "15", and a null number gives just the prefix.
        sale.setSaleOrderNo((saleOrder.getSaoNoPrefix() == null ? "" : saleOrder.getSaoNoPrefix()) +
                (saleOrder.getSaoNumber() != null ? saleOrder.getSaoNumber() : ""));
        sale.setSaleOrderDate(saleOrder.getSaoDate());
        sale.setCustomerUid(saleOrder.getSaoCustomerUid());
        sale.setCustomerName(saleOrder.getSaoCustomerName());
        // The customer's tax registration number and shipping address are copied only when the
        // customer is found locally.
        Customer customer = customerService.findByUid(saleOrder.getSaoCustomerUid());
        if(customer != null) {
            sale.setCustomerTaxRegNo(customer.getCusTaxRegNo());
            sale.setShippingAddress(customer.getCusShippingAddress());
        }
        // A fresh empty list is set before the loop, so getItems() is non-null even when the order
        // has no lines.
        sale.setItems(new ArrayList<SaleLineItem>());
        List<SaleOrderLineItem> saleOrderLineItems = saleOrder.getSaleOrderLineItems();
        if (saleOrderLineItems != null && !saleOrderLineItems.isEmpty()) {
            for (SaleOrderLineItem item : saleOrderLineItems) {
                SaleLineItem saleLineItem = new SaleLineItem();

                saleLineItem.setItemUid(item.getSolItemUid());
                saleLineItem.setItemCode(item.getSolItemCode());
                saleLineItem.setItemName(item.getSolItemName());

                // Category data comes from the local product. If the product is missing, the sale
                // line keeps no category.
                Product product = productService.findByUid(item.getSolItemUid());
                if (product != null) {
                    saleLineItem.setCategoryUid(product.getCategoryUid());
                    saleLineItem.setCategoryName(product.getCategoryName());
                }

                saleLineItem.setQty(item.getSolQty());
                saleLineItem.setFreeQty(item.getSolFreeQty());
                saleLineItem.setItemRate(item.getSolRate());

                // The amount fields do not pair by name: the order line's net amount goes to the
                // sale line's amount, and the order line's amount goes to its net amount. Keep
                // these pairs as written when editing.
                saleLineItem.setGrossAmount(item.getSolGrossAmount());
                saleLineItem.setDiscountPerc(item.getSolDiscountPer());
                saleLineItem.setDiscount(item.getSolDiscount());
                saleLineItem.setAmount(item.getSolNetAmount());
                saleLineItem.setTaxableAmount(item.getSolTaxableAmount());
                saleLineItem.setExempted(item.getSolExempted());
                saleLineItem.setSalesInc(item.getSolTaxIncl());
                saleLineItem.setTaxPer(item.getSolTaxPer());
                saleLineItem.setTaxAmount(item.getSolTaxAmount());
                saleLineItem.setKfCessPer(item.getSolKFCessPer());
                saleLineItem.setKfCessAmount(item.getSolKFCessAmount());
                saleLineItem.setCessPer(item.getSolCessPer());
                saleLineItem.setCessAmount(item.getSolCessAmount());
                saleLineItem.setAddCessRate(item.getSolAddCessRate());
                saleLineItem.setAddCessAmount(item.getSolAddCessAmount());
                saleLineItem.setNetAmount(item.getSolAmount());

                sale.getItems().add(saleLineItem);
            }
        }
        sale.setPaymentType(saleOrder.getSaoMOP());
        // The header mapping also crosses names: gross amount goes to total amount, amount goes to
        // gross amount, and total amount goes to net amount.
        sale.setTotalAmount(saleOrder.getSaoGrossAmount());
        sale.setItemDiscount(saleOrder.getSaoDiscount());
        sale.setAmount(saleOrder.getSaoNetAmount());
        sale.setTaxableAmount(saleOrder.getSaoTaxableAmount());
        sale.setExempted(saleOrder.getSaoExempted());
        sale.setTaxAmount(saleOrder.getSaoTaxAmount());
        sale.setKfCessAmount(saleOrder.getSaoKFCessAmount());
        sale.setCessAmount(saleOrder.getSaoCessAmount());
        sale.setAddCessAmount(saleOrder.getSaoAddCessAmount());
        sale.setGrossAmount(saleOrder.getSaoAmount());
        sale.setDiscount(saleOrder.getSaoBillDiscount());
        sale.setOtherExpense(saleOrder.getSaoOtherExpense());
        sale.setFreightCharge(saleOrder.getSaoFreightCharge());
        sale.setRoundOff(saleOrder.getSaoRoundOff());
        sale.setNetAmount(saleOrder.getSaoTotalAmount());
        sale.setNotes(saleOrder.getSaoNarration());

        // Routing order: an oil company goes to ItemBillingActivity, otherwise the table-top POS
        // theme goes to PointOfSaleActivity, and anything else goes to BillCreationActivity.
        if(mCompany != null && mCompany.getType() != null
                && mCompany.getType().equals(CompanyType.OIL_COMPANY)) {
            Intent intent = new Intent(getApplicationContext(), ItemBillingActivity.class);
            intent.putExtra("SALE", sale);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Each branch finishes this list before starting the billing screen with CLEAR_TOP, so
            // back does not return here.
            finish();
            startActivity(intent);
        } else if(SettingService.getPOSTheme_Type() == POSType.POS_TABLE_TOP) {
            Intent intent = new Intent(getApplicationContext(), PointOfSaleActivity.class);
            intent.putExtra("SALE", sale);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
            startActivity(intent);
        } else {
            Intent intent = new Intent(getApplicationContext(), BillCreationActivity.class);
            intent.putExtra("SALE", sale);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
            startActivity(intent);
        }
    }

    @Override
    public boolean isAccessPermissionEnabled(String accessPermission) {
        // The adapter calls this to decide which row actions to offer, and it uses the same
        // permission check as the add button.
        return GeneralMethods.isAccessPermissionEnabled(mUser, accessPermission);
    }
}
