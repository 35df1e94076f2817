/*
 * Lists sale returns for the logged-in user's company and lets the user filter, search, add, edit,
 * delete, print and share them. onCreate loads the user, company and company settings, then
 * configView wires the list, a text search, a date-range spinner with two date-time fields, and a
 * return-type spinner. Every reload goes through fetchSaleReturnList, which reads the range and
 * type on a worker thread, queries SaleReturnService and posts the rows to mHandler. The handler
 * refills the shared mSaleReturns list on the UI thread. onResume reloads each time the screen
 * returns, and row actions arrive through the adapter listener callbacks.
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
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.UserRole;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.Customer;
import com.talvolio.app.xeniamobi.model.domain.SaleReturn;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.CustomerService;
import com.talvolio.app.xeniamobi.model.service.ProductService;
import com.talvolio.app.xeniamobi.model.service.SaleReturnService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.utils.PrintUtil;
import com.talvolio.app.xeniamobi.utils.Regular.RegularPrintUtil;
import com.talvolio.app.xeniamobi.view.adpater.ArraySpinnerAdapter;
import com.talvolio.app.xeniamobi.view.adpater.PdfDocumentAdapter;
import com.talvolio.app.xeniamobi.view.adpater.SaleReturnListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the row listener for SaleReturnListAdapter and as the callback passed to
 * PdfDocumentAdapter when printing.
 */
public class SaleReturnListActivity extends AppCompatActivity
        implements SaleReturnListAdapter.SaleReturnAdapterListener,PdfDocumentAdapter.PdfDocumentAdapterCallback {

    /**
     * Bundle key shared by the worker's sendMessage and mHandler; both sides must use the same
     * key, or the handler reads null and shows an empty list.
     */
    private static final String SALE_RETURN_LIST = "SALE_RETURN_LIST";

    /**
     * Service instances live as long as the activity; saleReturnService is also called from the
     * fetch worker thread.
     */
    ProductService productService = new ProductService();
    CompanyService companyService = new CompanyService();
    SaleReturnService saleReturnService = new SaleReturnService();
    CompanySettingService companySettingService = new CompanySettingService();
    CustomerService customerService = new CustomerService();

    User mUser;

    FloatingActionButton fbtnAddNewSaleReturn;
    ProgressDialog dlgProgress;
    Company mCompany;
    /**
     * Loaded once in onCreate; onPrintClick reads the paper size from it.
     */
    HashMap<String, String> companySettingsMap = new HashMap<>();

    private Context mContext;
    private EditText txtSaleReturnSearch;

    /**
     * The adapter keeps this exact list instance, so refreshes change its contents in place
     * instead of assigning a new list.
     */
    List<SaleReturn> mSaleReturns = new ArrayList<>();
    private SaleReturnListAdapter mSaleReturnListAdapter;
    private RecyclerView lvSaleReturnList;
    SessionManager mSessionManager;

    /**
     * Built with the no-argument Handler constructor while the activity is being created, so it is
     * bound to the main looper. handleMessage therefore runs on the UI thread, where touching the
     * adapter and dialogs is allowed.
     */
    final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The worker sends an ArrayList under SALE_RETURN_LIST even when it is empty; the null
            // check below covers a message that lacks it.
            List<SaleReturn> result = (List<SaleReturn>) msg.getData().getSerializable(SALE_RETURN_LIST);
            // update view
            mSaleReturns.clear();
            if (result != null && !result.isEmpty()){
                mSaleReturns.addAll(result);
            }
            mSaleReturnListAdapter.notifyDataSetChanged();
            // Dismisses whichever progress dialog the latest fetchSaleReturnList call created.
            if (dlgProgress != null && dlgProgress.isShowing()){
                dlgProgress.dismiss();
            }
        }
    };

    Spinner spnDateFilterType;
    ArraySpinnerAdapter mDateFilterTypeAdapter;
    ArraySpinnerAdapter mReturnTypesAdapter;
    Spinner spnReturnTypes;

    /**
     * Positions here are the case numbers in the date spinner's onItemSelected switch, so
     * reordering this list changes which range each label sets.
     */
    List<String> mDateFilterTypes = Arrays.asList("Today", "Yesterday", "This week", "This month", "This quarter","Custom");

    /**
     * Positions map in fetchSaleReturnList to null, SALE_RETURN and DAMAGE_RETURN, in this order.
     */
    List<String> mReturnTypes = Arrays.asList("All Returns", "Sale Return", "Damage Return");

    /**
     * Set by a touch on the matching spinner and cleared after the next selection, so only user
     * choices reload the list. Selections made in code, such as the setSelection calls in
     * configView, do not reload it.
     */
    Boolean isDateFilterTypeTouched = false;
    Boolean isReturnTypesTouched  = false;
    EditText txtFromDateTime;
    EditText txtToDateTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_return_list);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView)toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        toolbarTitle.setText(getResources().getString(R.string.title_activity_sale_return_list));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The application context goes to services, the adapter and the print helpers, while
        // dialogs are built on the activity itself.
        mContext = getApplicationContext();
        // Initialized here so onPrintClick can use the singleton for non-regular printers.
        PrintUtil.getInstance().initialize(mContext);
        // Recreated before configView so the adapter built there holds this instance.
        mSaleReturns = new ArrayList<>();
        mSessionManager = new SessionManager(mContext);
        mUser = mSessionManager.getLoggedInUser();
        companySettingsMap = companySettingService.findAllSettingsAsMap();
        // Without a user or company uid, mCompany stays null; a later fetch then fails inside its
        // try block and the list is shown empty.
        if (mUser != null && mUser.getCompanyUid() != null){
            mCompany = companyService.findByUId(mUser.getCompanyUid());
        }
        configView();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // Reloads on every resume, including the first start and the return from
        // SaleReturnActivity, so the list shows current data for the current filters.
        super.onResume();
        fetchSaleReturnList();
    }

    public void configView() {
        fbtnAddNewSaleReturn = (FloatingActionButton) findViewById(R.id.fbtnAddNewSaleReturn);
        fbtnAddNewSaleReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(getApplicationContext(), SaleReturnActivity.class);
                startActivity(mIntent);
            }
        });

        // The adapter receives mSaleReturns and this activity as its listener; mHandler later
        // mutates that same list and calls notifyDataSetChanged.
        mSaleReturnListAdapter = new SaleReturnListAdapter(mContext, mSaleReturns, this);
        lvSaleReturnList = (RecyclerView) findViewById(R.id.lvSaleReturnList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        DividerItemDecoration divider = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.vertical_recycler_divider);
        divider.setDrawable(drawable);
        lvSaleReturnList.setLayoutManager(mLayoutManager);
        lvSaleReturnList.setHasFixedSize(true);
        lvSaleReturnList.setItemAnimator(new DefaultItemAnimator());
        lvSaleReturnList.addItemDecoration(divider);
        lvSaleReturnList.setAdapter(mSaleReturnListAdapter);

        //Searchbox
        txtSaleReturnSearch = (EditText) findViewById(R.id.txtSaleReturnSearch);
        txtSaleReturnSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each keystroke runs the adapter's filter on the text; the service query is not
                // repeated.
                mSaleReturnListAdapter.getFilter().filter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) { }
        });

        mDateFilterTypeAdapter = new ArraySpinnerAdapter(mContext, R.layout.spinner_item_small, mDateFilterTypes);
        spnDateFilterType = (Spinner) findViewById(R.id.spnDateFilterType);
        spnDateFilterType.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isDateFilterTypeTouched = true;
                // Returning false leaves the touch to the spinner, so it still opens its dropdown.
                return false;
            }
        });
        spnDateFilterType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Fields are disabled for every preset and re-enabled only for Custom.
                // txtFromDateTime and txtToDateTime are assigned later in configView, so this
                // callback relies on running only after that.
                txtFromDateTime.setEnabled(false);
                txtToDateTime.setEnabled(false);
                switch (position){
                    case 0: //Today
                        // For example, picking Today sets From to the start of the current day and
                        // To to its end, both as yyyy-MM-dd HH:mm:ss text that fetchSaleReturnList
                        // later converts.
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayStart(new Date()),"yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayEnd(new Date()),"yyyy-MM-dd HH:mm:ss"));
                        break;
                    case 1: //Yesterday
                        // Shifts the current time back one day before taking that day's start and
                        // end.
                        Date yesterday = GeneralMethods.addDays(new Date(),-1);
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayStart(yesterday),"yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayEnd(yesterday),"yyyy-MM-dd HH:mm:ss"));
                        break;
                    case 2: //This week
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getWeekStart(new Date()),"yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getWeekEnd(new Date()),"yyyy-MM-dd HH:mm:ss"));
                        break;
                    case 3://This month
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getMonthStart(new Date()),"yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getMonthEnd(new Date()),"yyyy-MM-dd HH:mm:ss"));
                        break;
                    case 4: //This quarter
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getFirstDayOfQuarter(new Date()),"yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getLastDayOfQuarter(new Date()),"yyyy-MM-dd HH:mm:ss"));
                        break;
                    case 5: //Custom
                        // Keeps whatever range the fields already hold and lets the user change it
                        // through the date pickers.
                        txtFromDateTime.setEnabled(true);
                        txtToDateTime.setEnabled(true);
                        break;
                }
                // Runs after the fields are updated, so the fetch reads the new range.
                if (isDateFilterTypeTouched) {
                    fetchSaleReturnList();
                    isDateFilterTypeTouched = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spnDateFilterType.setAdapter(mDateFilterTypeAdapter);

        mReturnTypesAdapter = new ArraySpinnerAdapter(mContext, R.layout.spinner_item_small, mReturnTypes);
        spnReturnTypes = (Spinner) findViewById(R.id.spnReturnTypes);
        spnReturnTypes.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isReturnTypesTouched = true;
                return false;
            }
        });
        spnReturnTypes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only a user-driven choice reloads; fetchSaleReturnList reads the selected
                // position itself.
                if (isReturnTypesTouched) {
                    fetchSaleReturnList();
                    isReturnTypesTouched = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spnReturnTypes.setAdapter(mReturnTypesAdapter);


        txtFromDateTime = (EditText) findViewById(R.id.txtFromDateTime);
        txtToDateTime = (EditText) findViewById(R.id.txtToDateTime);
        // Start disabled to match the preset ranges; only the Custom choice enables them.
        txtFromDateTime.setEnabled(false);
        txtToDateTime.setEnabled(false);
        txtFromDateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String currentText = txtFromDateTime.getText().toString();
                Date initialDate = null;
                // An empty field falls back to the start of today as the picker's first value;
                // otherwise the current text is parsed with the same pattern it was written in.
                if(currentText != null && !currentText.isEmpty()){
                    initialDate = GeneralMethods.getDateFromSpecifiedFormatString(currentText, "yyyy-MM-dd HH:mm:ss");
                }else{
                    initialDate = GeneralMethods.getDayStart(new Date());
                }
                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setListener(new SlideDateTimeListener() {
                            @Override
                            public void onDateTimeSet(Date date) {
                                String dateFormated = GeneralMethods.getDateInSpecifiedFormat(date,"yyyy-MM-dd HH:mm:ss");
                                txtFromDateTime.setText(dateFormated);
                                // Picking a From time reloads at once with the new start and the
                                // existing end.
                                fetchSaleReturnList();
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
                String currentText = txtToDateTime.getText().toString();
                Date initialDate = null;
                if(currentText != null && !currentText.isEmpty()){
                    initialDate = GeneralMethods.getDateFromSpecifiedFormatString(currentText, "yyyy-MM-dd HH:mm:ss");
                }else{
                    // The To picker defaults to the end of today when the field is empty.
                    initialDate = GeneralMethods.getDayEnd(new Date());
                }
                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setListener(new SlideDateTimeListener() {
                            @Override
                            public void onDateTimeSet(Date date) {
                                String dateFormated = GeneralMethods.getDateInSpecifiedFormat(date,"yyyy-MM-dd HH:mm:ss");
                                txtToDateTime.setText(dateFormated);
                                fetchSaleReturnList();
                            }
                        })
                        .setInitialDate(initialDate)
                        .setIs24HourTime(true)
                        .build()
                        .show();
            }
        });

        // The default range is today, matching spinner position 0 set next. The selection
        // callbacks from these setSelection calls do not fetch because no touch flag is set, which
        // leaves the first load to onResume.
        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayStart(new Date()),"yyyy-MM-dd HH:mm:ss"));
        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayEnd(new Date()),"yyyy-MM-dd HH:mm:ss"));
        spnDateFilterType.setSelection(0);
        // Position 1 makes Sale Return the default type, so the first load requests SALE_RETURN
        // only.
        spnReturnTypes.setSelection(1);

        // The add button is shown only for a logged-in user who holds the SALE_RETURN_ADD
        // permission.
        if(mUser != null && GeneralMethods.isAccessPermissionEnabled(mUser,"SALE_RETURN_ADD")){
            fbtnAddNewSaleReturn.show();
        }else{
            fbtnAddNewSaleReturn.hide();
        }
        // No logged-in user, a missing role or StoreStaff locks the range to the default of today. The return type
        // spinner stays usable.
        if(mUser == null || mUser.getRole()== null || mUser.getRole().equals(UserRole.StoreStaff)){
            txtFromDateTime.setEnabled(false);
            txtToDateTime.setEnabled(false);
            spnDateFilterType.setEnabled(false);
        }
    }

    protected void fetchSaleReturnList() {
        // A new dialog is created for each call and stored in dlgProgress, where mHandler finds it
        // to dismiss once rows arrive.
        dlgProgress = new ProgressDialog(this);
        dlgProgress.setMessage("Fetching Sale Return list...");
        dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dlgProgress.setIndeterminate(true);
        dlgProgress.show();
        // The service query runs off the UI thread, and its result goes back through mHandler.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<SaleReturn> result = new ArrayList<>();
                try {
                    String fromDateTimeText = txtFromDateTime.getText().toString();
                    String toDateTimeText = txtToDateTime.getText().toString();
                    // The fields hold yyyy-MM-dd HH:mm:ss text, while the service is given
                    // yyyy-MM-dd'T'HH:mm:ss, so the space between date and time becomes a literal
                    // T.
                    String newFromDateTimeText = GeneralMethods.convertDateFormat(fromDateTimeText,
                            "yyyy-MM-dd HH:mm:ss","yyyy-MM-dd'T'HH:mm:ss");
                    String newToDateTimeText = GeneralMethods.convertDateFormat(toDateTimeText,
                            "yyyy-MM-dd HH:mm:ss","yyyy-MM-dd'T'HH:mm:ss");
                    // Null stands for the All Returns choice; a position outside 0 to 2 would also
                    // leave it null.
                    String returnType = null;
                    int selectedItemPosition = spnReturnTypes.getSelectedItemPosition();
                    switch (selectedItemPosition){
                        case 0://All
                            returnType = null;
                            break;
                        case 1://Sale return
                            returnType = "SALE_RETURN";
                            break;
                        case 2://Damaged return
                            returnType = "DAMAGE_RETURN";
                            break;
                    }
                    // The device's Android secure ID goes along with the company uid, range and
                    // type; the other two arguments are null.
                    List<SaleReturn> saleReturns = saleReturnService.findSaleReturnBillWiseList(mCompany.getUid(),
                            GeneralMethods.getAndroidSecureID(mContext),newFromDateTimeText,newToDateTimeText,null,returnType,null);
                    result.addAll(saleReturns);
                } catch (Exception e) {
                    // Any failure, including a null mCompany, is logged here and leaves result
                    // empty, so the list is cleared rather than kept.
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                } finally {
                    // Hand the result to mHandler to update the list on the UI thread
                    sendMessage(result);
                }
            }
            // ArrayList is Serializable, which lets it travel in the Bundle that mHandler reads
            // under SALE_RETURN_LIST.
            private void sendMessage(ArrayList<SaleReturn> result) {
                Message msg = mHandler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putSerializable(SALE_RETURN_LIST, result);
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }
        });
        thread.start();
    }

    @Override
    public void onEditClick(SaleReturn sr) {
        // The chosen return is passed under the SALE_RETURN key; the add button starts the same
        // activity without it.
        Intent saleReturnIntent = new Intent(getApplicationContext(), SaleReturnActivity.class);
        saleReturnIntent.putExtra("SALE_RETURN", sr);
        startActivity(saleReturnIntent);
    }

    @Override
    public void onDeleteClick(final SaleReturn saleReturn) {
        AlertDialog.Builder alertDialogBuilder;
        // Uses the Material alert theme on Lollipop and later; older devices get the default
        // dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alertDialogBuilder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        }else{
            alertDialogBuilder = new AlertDialog.Builder(this);
        }
        alertDialogBuilder.setTitle(getResources().getString(R.string.DeleteSaleReturn))
                .setMessage(getResources().getString(R.string.DeleteConfirmation))
                .setPositiveButton(getResources().getString(R.string.YESTExt), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Only the positive button deletes; the negative button just closes the
                        // dialog.
                        deleteSaleReturn(saleReturn);
                    }
                })
                .setNegativeButton(getResources().getString(R.string.NOTExt), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    public void deleteSaleReturn(SaleReturn sr){
        // Unlike the fetch, the delete call below runs synchronously on the UI thread.
        ProgressDialog dlgDeleteSaleReturn = new ProgressDialog(this);
        dlgDeleteSaleReturn.setMessage("Deleting sale return...");
        dlgDeleteSaleReturn.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dlgDeleteSaleReturn.setIndeterminate(true);
        dlgDeleteSaleReturn.show();

        try{
            // mUser must be non-null here, since its uid is handed to the service along with the
            // return. A count above zero counts as success, so a result of 0 shows the failure
            // toast.
            long success = saleReturnService.deleteSaleReturn(sr,mUser.getUid());
            if(success > 0){
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.SaleReturnDeletedSuccessfully), Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.SaleReturnDeleteFailed), Toast.LENGTH_SHORT).show();
            }
            dlgDeleteSaleReturn.dismiss();
            // Reloads with the current filters so the list matches the stored data after the
            // delete.
            fetchSaleReturnList();
        }catch (Exception e){
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.SaleReturnDeleteFailed), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

    @Override
    public void onPrintClick(SaleReturn sr) {
        // REGULAR printers go through the Android print framework with a generated PDF; any other
        // type goes to the PrintUtil singleton.
        String devicePrinterType = SettingService.getDevicePrinterType();
        // Falls back to A4 when the setting is absent; any other stored value, for example A5,
        // selects ISO A5 below.
        String paperSize = CompanySettingService.getStringSettingsFromMap(companySettingsMap,
                "PRINT_PAPER_SIZE", "A4");
        if(devicePrinterType.equals("REGULAR")){
            // The print framework needs KitKat or later; older devices only see a toast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                PrintManager printManager = (PrintManager) this
                        .getSystemService(Context.PRINT_SERVICE);
                try {
                    PrintAttributes.MediaSize printPaperSize = PrintAttributes.MediaSize.ISO_A4 ;
                    if (paperSize.equals("A4")) {
                        printPaperSize = PrintAttributes.MediaSize.ISO_A4;
                    } else {
                        printPaperSize = PrintAttributes.MediaSize.ISO_A5;
                    }
                    // The generated file path, with this activity as callback, is handed to
                    // PdfDocumentAdapter for the print job named Document.
                    String filePath = new RegularPrintUtil(mContext).generateSaleReturnPrint(sr,null);
                    printManager.print("Document", new PdfDocumentAdapter(this,
                            filePath, this,new HashMap<String, String>()),
                            new PrintAttributes.Builder().setMediaSize(printPaperSize)
                                    .build());
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.PrintFailed), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.RegularPrintNotSupporting), Toast.LENGTH_SHORT).show();
            }
        }else{
            PrintUtil.getInstance().printSaleReturn(sr);
        }
    }

    @Override
    public void onShareClick(SaleReturn sr) {
        try {
            // A fresh PDF is generated on each share, with A4 passed as the second argument.
            String fileName = new RegularPrintUtil(mContext).generateSaleReturnPrint(sr,"A4");
            File file = new File(fileName);
            Uri fileUri = null;
            // From Android N, plain file URIs cannot be handed to other apps, so a FileProvider
            // URI is used; its authority must match a provider declared as the package name plus
            // .provider.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fileUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
            }else{
                fileUri = Uri.fromFile(file);
            }
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("application/pdf");
            // The customer's email, if any, pre-fills the recipient; a missing customer or an
            // empty email leaves it blank.
            Customer customer = customerService.findByUid(sr.getSarCustomerUid());
            if(customer != null){
                if(customer.getCusEmail() != null && !customer.getCusEmail().isEmpty()){
                    shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{customer.getCusEmail()});
                }
            }
            // A null prefix is dropped: prefix SR- with number 12 gives Sale Return #SR-12, and no
            // prefix gives Sale Return #12.
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Sale Return #" + (sr.getSarNoPrefix() == null ? "" : sr.getSarNoPrefix()) + sr.getSarNumber());
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Please find attached sale return");
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            // The chooser lets the user pick the app that sends the PDF.
            startActivity(Intent.createChooser(shareIntent, "Share "));
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.PrintFailed), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean isAccessPermissionEnabled(String accessKey) {
        // Called by the adapter to check a permission key against the logged-in user.
        return GeneralMethods.isAccessPermissionEnabled(mUser,accessKey);
    }

    @Override
    public void onFinish(HashMap<String, String> settings) {

    }
}
