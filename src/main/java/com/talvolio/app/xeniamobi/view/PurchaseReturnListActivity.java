/*
 * Shows the logged-in user's company purchase returns for a chosen date range and lets the user
 * search them, add new ones, and edit, delete, print or share a row. onCreate loads the user,
 * company and company settings from local services, then configView wires the views; onResume,
 * spinner touches and date picks all call fetchPurchaseReturnList. That method reads the two date
 * fields, queries on a background thread, and posts the result back through mHandler tagged with a
 * generation number, so only the newest fetch updates the screen. mHandler refills
 * mPurchaseReturns in place, the same list the adapter was built with, and row actions come back
 * through the adapter listener methods.
 */
package com.talvolio.app.xeniamobi.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.talvolio.app.xeniamobi.model.domain.PurchaseReturn;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.PurchaseReturnService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.model.service.VendorService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.utils.PrintUtil;
import com.talvolio.app.xeniamobi.utils.Regular.RegularPrintUtil;
import com.talvolio.app.xeniamobi.view.adpater.ArraySpinnerAdapter;
import com.talvolio.app.xeniamobi.view.adpater.PdfDocumentAdapter;
import com.talvolio.app.xeniamobi.view.adpater.PurchaseReturnListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import static com.talvolio.app.xeniamobi.model.helper.GeneralMethods.addDays;
import static com.talvolio.app.xeniamobi.model.helper.GeneralMethods.convertDateFormat;
import static com.talvolio.app.xeniamobi.model.helper.GeneralMethods.getAndroidSecureID;
import static com.talvolio.app.xeniamobi.model.helper.GeneralMethods.getDateFromSpecifiedFormatString;
import static com.talvolio.app.xeniamobi.model.helper.GeneralMethods.getDateInSpecifiedFormat;
import static com.talvolio.app.xeniamobi.model.helper.GeneralMethods.getDayEnd;
import static com.talvolio.app.xeniamobi.model.helper.GeneralMethods.getDayStart;
import static com.talvolio.app.xeniamobi.model.helper.GeneralMethods.getFirstDayOfQuarter;
import static com.talvolio.app.xeniamobi.model.helper.GeneralMethods.getLastDayOfQuarter;
import static com.talvolio.app.xeniamobi.model.helper.GeneralMethods.getMonthEnd;
import static com.talvolio.app.xeniamobi.model.helper.GeneralMethods.getMonthStart;
import static com.talvolio.app.xeniamobi.model.helper.GeneralMethods.getWeekEnd;
import static com.talvolio.app.xeniamobi.model.helper.GeneralMethods.getWeekStart;

/**
 * Serves as the row-action listener for PurchaseReturnListAdapter and as the completion callback
 * for PdfDocumentAdapter during regular printing.
 */
public class PurchaseReturnListActivity extends AppCompatActivity implements
        PurchaseReturnListAdapter.PurchaseReturnAdapterListener,
        PdfDocumentAdapter.PdfDocumentAdapterCallback {

    /**
     * Bundle key shared by the fetch thread, which stores the list under it, and mHandler, which
     * reads it back; both sides must use the same key.
     */
    private final static String PURCHASE_RETURN_LIST="PURCHASE_RETURN_LIST";
    FloatingActionButton fbtnAddNewPurchaseReturn;

    private RecyclerView lvPurchaseReturnList;
    private PurchaseReturnListAdapter mPurchaseReturnListAdapter;
    private EditText txtPurchaseReturnSearch;
    Spinner spnDateFilterType;

    /**
     * Hold the filter range as text in "yyyy-MM-dd HH:mm:ss" form; fetchPurchaseReturnList reads
     * their current text, so whatever is shown here is exactly the range that is queried.
     */
    EditText txtFromDateTime, txtToDateTime;

    CompanyService companyService = new CompanyService();
    PurchaseReturnService purchaseReturnService = new PurchaseReturnService();
    CompanySettingService companySettingService = new CompanySettingService();
    VendorService vendorService = new VendorService();
    /**
     * Filled in onCreate; mCompany stays null unless the user and its company uid are present, and
     * in that case the fetch's mCompany.getUid() throws inside its try and an empty list is
     * posted.
     */
    User mUser;
    SessionManager mSessionManager;
    Company mCompany;
    /**
     * Shared by fetchPurchaseReturnList, which replaces it on every call, and mHandler, which
     * dismisses whatever dialog it refers to when an up-to-date result arrives.
     */
    ProgressDialog dlgProgress;
    /**
     * Counts fetches started on the UI thread. mHandler applies only the result of the latest one.
     */
    int mFetchGeneration;
    /**
     * Loaded once in onCreate; onPrintClick reads PRINT_PAPER_SIZE from it, so setting changes are
     * not seen until the activity is created again.
     */
    HashMap<String, String> companySettingsMap = new HashMap<>();
    private Context mContext;
    /**
     * The adapter keeps a reference to this list instance, so mHandler changes it with clear and
     * addAll rather than assigning a new list, which would leave the adapter showing stale rows.
     */
    List<PurchaseReturn> mPurchaseReturns = new ArrayList<>();
    ArraySpinnerAdapter mDateFilterTypeAdapter;
    /**
     * Created with the no-argument constructor while the activity is constructed on the main
     * thread, so handleMessage runs on the UI thread and can touch views and mFetchGeneration
     * safely.
     */
    final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A result from an earlier fetch that a newer one has replaced is ignored.
            if (msg.arg1 != mFetchGeneration) {
                // Example: two quick date picks start fetches 3 and 4, leaving mFetchGeneration at
                // 4; fetch 3's message returns here, and the dialog shown by fetch 4 stays up
                // until its own result arrives.
                return;
            }
            Bundle bundle = msg.getData();
            // The sender always stores an ArrayList, which is Serializable, so this unchecked cast
            // holds for messages built by fetchPurchaseReturnList.
            List<PurchaseReturn> purchaseReturns = (List<PurchaseReturn>) bundle.getSerializable(PURCHASE_RETURN_LIST);
            mPurchaseReturns.clear();
            // A null or empty result leaves the list cleared, so a failed query shows an empty
            // list rather than the previous rows.
            if (purchaseReturns != null && !purchaseReturns.isEmpty()) {
                mPurchaseReturns.addAll(purchaseReturns);
            }
            mPurchaseReturnListAdapter.notifyDataSetChanged();

            if (dlgProgress != null && dlgProgress.isShowing()) {
                dlgProgress.dismiss();
            }
        }
    };

    /**
     * The order here must match the case numbers in onItemSelected: position 0 is Today and
     * position 5 is Custom; reordering one without the other mismatches ranges and labels.
     */
    List<String > mDateFilterTypes = Arrays.asList("Today", "Yesterday", "This week", "This month", "This quarter", "Custom");
    /**
     * Separates selections made by the user from those made by code, such as setSelection(0) in
     * configView, so that only a touch-driven change fetches; onResume already does the first
     * load.
     */
    Boolean isDateFilterTypeTouched = false;

    /**
     * This method is a override method used to set the content view of Purchase Return List activity.
     * It set the toolbar and title using Action Bar.
     * It also set the home button on the title bar of the screen.
     *
     * @param savedInstanceState A Bundle.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_return_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbar_title = (TextView)toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        toolbar_title.setText(getResources().getString(R.string.title_activity_purchase_return_list));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The application context is kept for services, the adapter and PrintUtil; dialogs and the
        // print manager use the activity itself instead.
        mContext = getApplicationContext();
        PrintUtil.getInstance().initialize(mContext);
        // Replaced before configView runs, so the adapter is built with this instance and mHandler
        // later fills the same one.
        mPurchaseReturns = new ArrayList<>();
        mSessionManager = new SessionManager(mContext);
        mUser = mSessionManager.getLoggedInUser();

        companySettingsMap = companySettingService.findAllSettingsAsMap();
        // Without a user or company uid, mCompany remains null; see the note on the fetch.
        if(mUser != null && mUser.getCompanyUid() != null) {
            mCompany = companyService.findByUId(mUser.getCompanyUid());
        }

        // Must run after mUser is loaded, since configView checks the user's permission and role.
        configView();
    }

    /**
     * This method is a override method used to handle the certain events on Menu items.
     *
     * @param item A MenuItem.
     * @return true if the home button was handled, otherwise the result of the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * This method is a override method triggered when the activity is resumed.
     * It reloads the purchase return list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, so this is where the first load happens, and it reloads
        // when returning from PurchaseReturnActivity after an add or edit.
        fetchPurchaseReturnList();
    }

    /**
     * This method is used to configure the basic views of the current layout .
     * It find the view and set the adapters and listener for the views.
     */
    public void configView() {
        fbtnAddNewPurchaseReturn = (FloatingActionButton) findViewById(R.id.fbtnAddNewPurchaseReturn);
        fbtnAddNewPurchaseReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts PurchaseReturnActivity with no extras, unlike onEditClick, which passes
                // the selected record under "PURCHASE_RETURN".
                Intent intent = new Intent(getApplicationContext(), PurchaseReturnActivity.class);
                startActivity(intent);
            }
        });
        // Passing this registers the activity for the adapter's edit, delete, print and share
        // callbacks and its permission checks.
        mPurchaseReturnListAdapter = new PurchaseReturnListAdapter(mContext, mPurchaseReturns, this);
        lvPurchaseReturnList = (RecyclerView) findViewById(R.id.lvPurchaseReturnList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable( ContextCompat.getDrawable(mContext, R.drawable.vertical_recycler_divider));
        lvPurchaseReturnList.setLayoutManager(linearLayoutManager);
        lvPurchaseReturnList.setHasFixedSize(true);
        lvPurchaseReturnList.setItemAnimator(new DefaultItemAnimator());
        lvPurchaseReturnList.addItemDecoration(dividerItemDecoration);
        lvPurchaseReturnList.setAdapter(mPurchaseReturnListAdapter);

        txtPurchaseReturnSearch = (EditText) findViewById(R.id.txtPurchaseReturnSearch);
        txtPurchaseReturnSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Searching filters the rows already loaded through the adapter's filter on every
                // keystroke; it does not query the service again.
                mPurchaseReturnListAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mDateFilterTypeAdapter = new ArraySpinnerAdapter(mContext, R.layout.spinner_item_small, mDateFilterTypes);
        spnDateFilterType = (Spinner) findViewById(R.id.spnDateFilterType);
        spnDateFilterType.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isDateFilterTypeTouched = true;
                // Returning false lets the spinner still handle the touch and open its dropdown;
                // the flag only records that the next selection came from the user.
                return false;
            }
        });
        spnDateFilterType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Both fields are locked for the preset ranges and unlocked only for Custom, where
                // the user sets them with the pickers.
                txtFromDateTime.setEnabled(false);
                txtToDateTime.setEnabled(false);
                switch (position) {
                    case 0: //Today
                        txtFromDateTime.setText(getDateInSpecifiedFormat(getDayStart(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(getDateInSpecifiedFormat(getDayEnd(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        break;
                    case 1: //Yesterday
                        // Yesterday's range is the start and end of the day one day before now,
                        // found with addDays then getDayStart and getDayEnd.
                        Date yesterday = addDays(new Date(), -1);
                        txtFromDateTime.setText(getDateInSpecifiedFormat(getDayStart(yesterday), "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(getDateInSpecifiedFormat(getDayEnd(yesterday), "yyyy-MM-dd HH:mm:ss"));
                        break;
                    case 2: //This week
                        txtFromDateTime.setText(getDateInSpecifiedFormat(getWeekStart(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(getDateInSpecifiedFormat(getWeekEnd(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        break;
                    case 3: //This month
                        txtFromDateTime.setText(getDateInSpecifiedFormat(getMonthStart(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(getDateInSpecifiedFormat(getMonthEnd(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        break;
                    case 4: //This Quater
                        txtFromDateTime.setText(getDateInSpecifiedFormat(getFirstDayOfQuarter(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(getDateInSpecifiedFormat(getLastDayOfQuarter(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        break;
                    // Custom keeps whatever text the fields already hold, so switching to it does
                    // not change the range until a picker is used.
                    case 5: //Custom
                        txtFromDateTime.setEnabled(true);
                        txtToDateTime.setEnabled(true);
                        break;
                }
                // Only a user-driven selection fetches, and the flag is reset so a later
                // programmatic selection does not fetch.
                if(isDateFilterTypeTouched) {
                    fetchPurchaseReturnList();
                    isDateFilterTypeTouched = false;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        spnDateFilterType.setAdapter(mDateFilterTypeAdapter);

        txtFromDateTime = (EditText) findViewById(R.id.txtFromDateTime);
        txtToDateTime = (EditText) findViewById(R.id.txtToDateTime);
        txtFromDateTime.setEnabled(false);
        txtToDateTime.setEnabled(false);

        txtFromDateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String dateTimeStr = txtFromDateTime.getText().toString();
                Date dateTime;
                // The picker opens at the field's current value, or at the start of today when the
                // field is empty.
                if(dateTimeStr != null && !dateTimeStr.isEmpty()) {
                    dateTime = getDateFromSpecifiedFormatString(dateTimeStr, "yyyy-MM-dd HH:mm:ss");
                } else {
                    dateTime = getDayStart(new Date());
                }

                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setListener(new SlideDateTimeListener() {
                            @Override
                            public void onDateTimeSet(Date date) {
                                txtFromDateTime.setText(getDateInSpecifiedFormat(date, "yyyy-MM-dd HH:mm:ss"));
                                // Choosing a date refetches at once with the new from value and
                                // the current to value.
                                fetchPurchaseReturnList();
                            }
                        })
                        .setInitialDate(dateTime)
                        .setIs24HourTime(true)
                        .build()
                        .show();
            }
        });

        txtToDateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String dateTimeStr = txtToDateTime.getText().toString();
                Date dateTime;
                if(dateTimeStr != null && !dateTimeStr.isEmpty()) {
                    dateTime = getDateFromSpecifiedFormatString(dateTimeStr, "yyyy-MM-dd HH:mm:ss");
                } else {
                    // The to picker falls back to the end of today, matching the default range.
                    dateTime = getDayEnd(new Date());
                }

                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setListener(new SlideDateTimeListener() {
                            @Override
                            public void onDateTimeSet(Date date) {
                                txtToDateTime.setText(getDateInSpecifiedFormat(date, "yyyy-MM-dd HH:mm:ss"));
                                fetchPurchaseReturnList();
                            }
                        })
                        .setInitialDate(dateTime)
                        .setIs24HourTime(true)
                        .build()
                        .show();
            }
        });

        // Sets today's range directly so that the first fetch in onResume queries today, matching
        // the default spinner position 0.
        txtFromDateTime.setText(getDateInSpecifiedFormat(getDayStart(new Date()), "yyyy-MM-dd HH:mm:ss"));
        txtToDateTime.setText(getDateInSpecifiedFormat(getDayEnd(new Date()), "yyyy-MM-dd HH:mm:ss"));
        // This selection is programmatic and isDateFilterTypeTouched is false, so it fills the
        // fields without starting a fetch.
        spnDateFilterType.setSelection(0);

        // The add button is shown only when the user holds the PURCHASE_RETURN_ADD permission.
        if(isAccessPermissionEnabled("PURCHASE_RETURN_ADD")) {
            fbtnAddNewPurchaseReturn.show();
        } else {
            fbtnAddNewPurchaseReturn.hide();
        }

        // Users with no role or the StoreStaff role get the spinner and both fields locked, so
        // they stay on the default Today range.
        if(mUser.getRole() == null || mUser.getRole().equals(UserRole.StoreStaff)) {
            txtFromDateTime.setEnabled(false);
            txtToDateTime.setEnabled(false);
            spnDateFilterType.setEnabled(false);
        }
    }

    /**
     * This method is used to fetch the purchase return list.
     * It displays the list of purchase return.
     */
    protected void fetchPurchaseReturnList() {
        // Each call dismisses the previous dialog, then creates and shows a new one. mHandler
        // dismisses whichever one dlgProgress refers to at that time.
        if (dlgProgress != null && dlgProgress.isShowing()) {
            dlgProgress.dismiss();
        }
        // Incremented on the UI thread before the thread starts, so each thread captures its own
        // number in generation and mHandler can spot stale results.
        final int generation = ++mFetchGeneration;
        dlgProgress = new ProgressDialog(this);
        dlgProgress.setMessage("Fetching Purchase Return list...");
        dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dlgProgress.setIndeterminate(true);
        dlgProgress.show();

        new Thread(new Runnable() {
            public void run()
            {
                ArrayList<PurchaseReturn> purchaseReturns = new ArrayList<>();

                try {
                    // The range is read when the thread runs, so it reflects the fields at that
                    // moment rather than when the fetch was requested.
                    String fromTime = txtFromDateTime.getText().toString();
                    String toTime = txtToDateTime.getText().toString();
                    // Replaces the space between date and time with 'T' for the service query;
                    // text of the form "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd'T'HH:mm:ss".
                    String isoFromTime = convertDateFormat(fromTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss");
                    String isoToTime = convertDateFormat(toTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss");

                    purchaseReturns.addAll(purchaseReturnService.findPurchaseReturnBillWiseList(mCompany.getUid(), getAndroidSecureID(mContext), isoFromTime, isoToTime, null));

                } catch (Exception t) {
                    // Any failure, including a null mCompany or a bad date string, is only logged,
                    // and the list stays empty.
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", t);
                } finally {
                    // Sending from finally means mHandler always gets a reply for this generation,
                    // so the progress dialog of the newest fetch is dismissed even when the query
                    // fails.
                    sendMessage(purchaseReturns);
                }
            }
            private void sendMessage(ArrayList<PurchaseReturn> purchaseReturns) {
                Message msg = mHandler.obtainMessage();
                // Tags the message with this fetch's generation for the stale-result check in
                // mHandler.
                msg.arg1 = generation;
                Bundle bundle = new Bundle();
                bundle.putSerializable(PURCHASE_RETURN_LIST, purchaseReturns);
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * This method is a override method used to redirect the current layout to Purchase Return form.
     * It use a PurchaseReturn as a parameter to get the details of selected PurchaseReturn.
     * It redirect to selected PurchaseReturn details.
     *
     * @param purchaseReturn A PurchaseReturn.
     */
    @Override
    public void onEditClick(PurchaseReturn purchaseReturn) {
        Intent intent = new Intent(getApplicationContext(), PurchaseReturnActivity.class);
        // The selected record travels as an intent extra, so PurchaseReturnActivity gets it
        // without a second lookup.
        intent.putExtra("PURCHASE_RETURN", purchaseReturn);
        startActivity(intent);
    }

    /**
     * This method is a override method that used to delete the selected purchase return.
     * It use a PurchaseReturn as a paramter to get the selected purchase return.
     * It display a delete confirmation alertdialog.
     *
     * @param purchaseReturn A PurchaseReturn.
     */
    @Override
    public void onDeleteClick(final PurchaseReturn purchaseReturn) {
        AlertDialog.Builder builder;
        // Lollipop and later get the Material alert theme; older versions use the default dialog
        // theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle(getResources().getString(R.string.DeletePurchaseReturn))
                .setMessage(getResources().getString(R.string.DeleteConfirmation))
                .setPositiveButton(getResources().getString(R.string.YESTExt), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The confirmation closes before the delete starts, which shows its own
                        // progress dialog.
                        dialog.dismiss();
                        //Delete Item Here
                        deletePurchaseReturn(purchaseReturn);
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
     * This method is used to delete an purchase return item.
     * It use a purchase return as a paramter to get the selected item.
     * It displays the list of un deleted purchase return items
     * @param pr A purchase return.
     */
    public void deletePurchaseReturn(PurchaseReturn pr) {
        final ProgressDialog deleteProgress = new ProgressDialog(this);
        deleteProgress.setMessage("Deleting purchase return...");
        deleteProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        deleteProgress.setIndeterminate(true);
        deleteProgress.show();
        try {
            // Runs on the UI thread; a status above zero counts as success, while zero or less
            // shows the failure message.
            long status = purchaseReturnService.deletePurchaseReturn(pr, mUser.getUid());
            if(status > 0) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.PurchaseReturnDeletedSuccessfully), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.PurchaseReturnDeleteFailed), Toast.LENGTH_SHORT).show();
            }
            deleteProgress.dismiss();
            // Refetches with the current range so the deleted row disappears; the fetch shows its
            // own progress dialog.
            fetchPurchaseReturnList();
        } catch (Exception e) {
            // When the service throws, only the failure message is shown and the list is not
            // refetched.
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.PurchaseReturnDeleteFailed), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * This method is a override method used to print the selected purchase return.
     * It prints on a regular printer through the print manager, otherwise through PrintUtil.
     *
     * @param purchaseReturn A PurchaseReturn.
     */
    @Override
    public void onPrintClick(PurchaseReturn purchaseReturn) {
        String printerType = SettingService.getDevicePrinterType();
        String paperSize = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
        // REGULAR printers go through the Android print framework with a generated PDF, and any
        // other printer type goes to the PrintUtil singleton initialized in onCreate.
        if(printerType.equals("REGULAR")){
            // The print framework needs KitKat or later; older devices only get a message.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                try {
                    RegularPrintUtil regularPrintUtil = new RegularPrintUtil(mContext);
                    String pdfPrint = regularPrintUtil.generatePurchaseReturnPrint(purchaseReturn, null);
                    printManager.print("Document", new PdfDocumentAdapter(this, pdfPrint, this, new HashMap<String, String>()),
                            new PrintAttributes.Builder().setMediaSize((paperSize.equals("A4")) ? PrintAttributes.MediaSize.ISO_A4 : PrintAttributes.MediaSize.ISO_A5).build());
                } catch(Exception e) {
                    // A failure while generating the PDF or starting the job shows a print-failed
                    // message instead of ending the activity.
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.PrintFailed), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.RegularPrintNotSupporting), Toast.LENGTH_SHORT).show();
            }
        } else {
            PrintUtil.getInstance().printPurchaseReturn(purchaseReturn);
        }
    }

    /**
     * This method is a override method used to share a print of purchase return design by using share option in the layout.
     *
     * @param purchaseReturn A purchase return.
     */
    @Override
    public void onShareClick(PurchaseReturn purchaseReturn) {
        try {
            RegularPrintUtil regularPrintUtil = new RegularPrintUtil(mContext);
            // Sharing always builds the PDF with the "A4" argument, whatever the company's print
            // paper setting is.
            String pdfPrint = regularPrintUtil.generatePurchaseReturnPrint(purchaseReturn, "A4");
            File mFile = new File(pdfPrint);
            Uri imageUri = null;
            // From Android N on, a content URI from FileProvider is needed, with authority
            // packageName + ".provider", which must match a provider declared for the app; older
            // versions use a file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(
                        this,
                        getPackageName() + ".provider", //(use your app signature + ".provider" )
                        mFile);
            } else {
                imageUri = Uri.fromFile(mFile);
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("application/pdf");
            // Null parts are left out: prefix "PR-" with number 12 gives "Purchase Return #PR-12",
            // and a null prefix with number 12 gives "Purchase Return #12".
            intent.putExtra(Intent.EXTRA_SUBJECT, "Purchase Return #" + ((purchaseReturn.getPrrNoPrefix() == null) ? "" :purchaseReturn.getPrrNoPrefix()) + ((purchaseReturn.getPrrNumber() != null) ? purchaseReturn.getPrrNumber() : ""));
            intent.putExtra(Intent.EXTRA_TEXT, "Please find attached sale return");
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            // The chooser lets the user pick any app that accepts a PDF attachment.
            startActivity(Intent.createChooser(intent, "Share "));
        } catch(Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.ShareFailed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This method is used to check the given access permission is available to logged-in user.
     *
     * @param accessPermission A String.
     * @return A variable of type Boolean.
     */
    @Override
    public boolean isAccessPermissionEnabled(String accessPermission) {
        // Serves the adapter listener's permission check as well as configView, so both ask
        // GeneralMethods about the same logged-in user.
        return GeneralMethods.isAccessPermissionEnabled(mUser, accessPermission);
    }

    /**
     * Left empty: nothing is done with the info map this PdfDocumentAdapter callback receives.
     */
    @Override
    public void onFinish(HashMap<String, String> info) {

    }
}
