/*
 * An Android screen that lists purchases within a chosen date range and lets the user act on each
 * row. onCreate loads company settings, the logged-in user and their company, then configView
 * wires the toolbar, list, search box, date-filter spinner and the two date fields.
 * fetchPurchaseList reads the date fields, loads purchases on a worker thread, and posts them back
 * through mHandler, which refills the mPurchases list that the adapter displays. Row actions come
 * back from PurchaseListAdapter as callbacks and open the edit, return or duplicate screens,
 * delete a purchase, or share or print it as a PDF.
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
import com.google.gson.Gson;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.Purchase;
import com.talvolio.app.xeniamobi.model.domain.PurchaseLineItem;
import com.talvolio.app.xeniamobi.model.domain.PurchaseReturn;
import com.talvolio.app.xeniamobi.model.domain.PurchaseReturnLineItem;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.ProductService;
import com.talvolio.app.xeniamobi.model.service.PurchaseService;
import com.talvolio.app.xeniamobi.model.service.SaleService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.utils.PrintUtil;
import com.talvolio.app.xeniamobi.utils.Regular.RegularPrintUtil;
import com.talvolio.app.xeniamobi.view.adpater.ArraySpinnerAdapter;
import com.talvolio.app.xeniamobi.view.adpater.PdfDocumentAdapter;
import com.talvolio.app.xeniamobi.view.adpater.PurchaseListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PurchaseListActivity extends AppCompatActivity implements PurchaseListAdapter.PurchaseAdapterListener, PdfDocumentAdapter.PdfDocumentAdapterCallback {

    ProductService productService = new ProductService();
    CompanyService companyService = new CompanyService();
    PurchaseService purchaseService = new PurchaseService();
    SaleService saleService=new SaleService();
    CompanySettingService companySettingService = new CompanySettingService();
    /**
     * Replaced in onCreate by the stored company settings; onPrintClick reads PRINT_PAPER_SIZE
     * from it.
     */
    HashMap<String, String> companySettingsMap = new HashMap<>();
    Gson gson = new Gson();

    SessionManager mSessionManager;
    User mUser;
    Company mCompany;

    private Context mContext;
    private RecyclerView lvPurchaseList;
    private EditText txtPurchaseSearch;
    private PurchaseListAdapter mPurchaseListAdapter;

    FloatingActionButton fbtnAddNewPurchase;

    /**
     * The adapter holds this same list object, so mHandler clears and refills it in place rather
     * than assigning a new list; a new list here would leave the adapter showing stale rows.
     */
    List<Purchase> mPurchases = new ArrayList<>();

    ProgressDialog dlgProgress;

    /**
     * Bundle key that the worker thread and mHandler share for the fetched list.
     */
    private static final String PURCHASE_LIST="PURCHASE_LIST";

    Spinner spnDateFilterType;
    ArraySpinnerAdapter mDateFilterTypeAdapter;
    /**
     * The order of these labels fixes the spinner positions 0 to 5 that onItemSelected switches
     * on, so reordering them changes which range each label applies.
     */
    List<String> mDateFilterTypes = Arrays.asList("Today", "Yesterday", "This week", "This month", "This quarter", "Custom");

    /**
     * Both fields hold the filter range as "yyyy-MM-dd HH:mm:ss" text, and fetchPurchaseList reads
     * the range from that text.
     */
    EditText txtFromDateTime, txtToDateTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        mTitle.setText(getResources().getString(R.string.title_activity_purchase_list));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The application context feeds the services, session and adapter; dialogs and print calls
        // use the activity itself instead.
        mContext = getApplicationContext();
        PrintUtil.getInstance().initialize(mContext);
        // Reset here, before configView builds the adapter, so the adapter is bound to this
        // instance.
        mPurchases = new ArrayList<>();
        companySettingsMap = companySettingService.findAllSettingsAsMap();

        mSessionManager = new SessionManager(mContext);
        mUser = mSessionManager.getLoggedInUser();

        // mCompany stays null when there is no logged-in user or the user has no company uid.
        if (mUser != null) {
            if (mUser.getCompanyUid() != null) {
                mCompany = companyService.findByUId(mUser.getCompanyUid());
            }
        }

        // Runs after mUser is set because configView uses mUser for the add-button permission
        // check.
        configView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen reloads the list, so changes made in the edit, return or
        // duplicate screens appear on coming back.
        fetchPurchaseList();
    }

    public void configView() {
        /////////////////////////////////////////////////////////
        /* Start: PURCHASE LIST */
        /////////////////////////////////////////////////////////
        fbtnAddNewPurchase = (FloatingActionButton) findViewById(R.id.fbtnAddNewPurchase);
        // Opens PurchaseActivity with no extra, unlike onEditClick, which passes the purchase
        // under "PURCHASE".
        fbtnAddNewPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent newPurchaseIntent = new Intent(getApplicationContext(), PurchaseActivity.class);
                startActivity(newPurchaseIntent);
            }
        });
        // The activity is passed as the listener, so row actions arrive in the on...Click
        // callbacks below.
        mPurchaseListAdapter = new PurchaseListAdapter(mContext, mPurchases, this);
        lvPurchaseList = findViewById(R.id.lvPurchaseList);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        DividerItemDecoration itemDecorator = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        itemDecorator.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.vertical_recycler_divider));
        lvPurchaseList.setLayoutManager(layoutManager);
        lvPurchaseList.setHasFixedSize(true);
        lvPurchaseList.setItemAnimator(new DefaultItemAnimator());
        lvPurchaseList.setAdapter(mPurchaseListAdapter);

        txtPurchaseSearch = (EditText) findViewById(R.id.txtPurchaseSearch);
        txtPurchaseSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // filter your list from your input
                mPurchaseListAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mDateFilterTypeAdapter = new ArraySpinnerAdapter(mContext, R.layout.spinner_item_small, mDateFilterTypes);
        spnDateFilterType = (Spinner) findViewById(R.id.spnDateFilterType);
        // Marks that the user touched the spinner, so that only user choices trigger a fetch; the
        // initial and programmatic selections leave the flag false and onResume does the first
        // load. Returning false lets the spinner still handle the touch.
        spnDateFilterType.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isDateFilterTypeTouched = true;
                return false;
            }
        });
        spnDateFilterType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Locks both date fields, then fills them with the range for the chosen position;
            // Custom only unlocks them and keeps the current text for the date pickers.
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                txtFromDateTime.setEnabled(false);
                txtToDateTime.setEnabled(false);
                switch (position){
                    case 0: // Today
                        // Today spans from the start to the end of the current day, as built by
                        // getDayStart and getDayEnd.
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayStart(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayEnd(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        break;
                    case 1: // Yesterday
                        // Moves back one day from now, then takes that day's start and end.
                        Date yesterday = GeneralMethods.addDays(new Date(),-1);
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayStart(yesterday), "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayEnd(yesterday), "yyyy-MM-dd HH:mm:ss"));
                        break;
                    case 2: // This week
                        // Week, month and quarter ranges follow the same pattern, with both bounds
                        // computed from the current date.
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getWeekStart(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getWeekEnd(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        break;
                    case 3: // This month
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getMonthStart(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getMonthEnd(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        break;
                    case 4: // This quarter
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getFirstDayOfQuarter(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getLastDayOfQuarter(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        break;
                    case 5: // Custom
                        txtFromDateTime.setEnabled(true);
                        txtToDateTime.setEnabled(true);
                        break;
                }
                // The flag is cleared after the fetch, so the next selection without a touch does
                // not reload.
                if (isDateFilterTypeTouched) {
                    fetchPurchaseList();
                    isDateFilterTypeTouched = false;
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The adapter is set after the listener is attached, so the listener also receives the
        // selection that comes with the adapter.
        spnDateFilterType.setAdapter(mDateFilterTypeAdapter);

        // The spinner listener uses these two fields, so they must be assigned before its first
        // selection callback runs.
        txtFromDateTime = (EditText) findViewById(R.id.txtFromDateTime);
        txtToDateTime = (EditText) findViewById(R.id.txtToDateTime);

        // Locked by default; only the Custom choice unlocks them for the pickers.
        txtFromDateTime.setEnabled(false);
        txtToDateTime.setEnabled(false);

        txtFromDateTime.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The picker opens at the date in the field, or at the start of today when the
                // field is empty; the chosen value is written back in the same format and the list
                // is fetched again.
                String pickerDateTime = txtFromDateTime.getText().toString();
                Date finalDate = null;
                if(pickerDateTime != null && ! pickerDateTime.isEmpty())
                {
                    finalDate = GeneralMethods.getDateFromSpecifiedFormatString(pickerDateTime, "yyyy-MM-dd HH:mm:ss");
                }
                else
                {
                    finalDate = GeneralMethods.getDayStart(new Date());
                }

                SlideDateTimeListener listener = new SlideDateTimeListener()
                {
                    @Override
                    public void onDateTimeSet(Date date)
                    {
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(date, "yyyy-MM-dd HH:mm:ss"));
                        fetchPurchaseList();
                    }
                };
                // A 24-hour picker, so the HH part of the stored format can be set directly.
                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setListener(listener)
                        .setInitialDate(finalDate)
                        .setIs24HourTime(true)
                        .build()
                        .show();
            }
        });

        txtToDateTime.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Same flow as the from field, except that an empty field falls back to the end of
                // today.
                String fromDateTime = txtToDateTime.getText().toString();
                Date finalDate = null;
                if(fromDateTime != null && ! fromDateTime.isEmpty())
                {
                    finalDate = GeneralMethods.getDateFromSpecifiedFormatString(fromDateTime, "yyyy-MM-dd HH:mm:ss");
                }
                else
                {
                    finalDate = GeneralMethods.getDayEnd(new Date());
                }

                SlideDateTimeListener listener = new SlideDateTimeListener()
                {
                    @Override
                    public void onDateTimeSet(Date date)
                    {
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(date, "yyyy-MM-dd HH:mm:ss"));
                        fetchPurchaseList();
                    }
                };

                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setListener(listener)
                        .setInitialDate(finalDate)
                        .setIs24HourTime(true)
                        .build()
                        .show();
            }
        });

        // Sets the default range to today before selecting position 0, which rewrites the same
        // values.
        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayStart(new Date()), "yyyy-MM-dd HH:mm:ss"));
        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayEnd(new Date()), "yyyy-MM-dd HH:mm:ss"));
        spnDateFilterType.setSelection(0);

        // The add button is shown only when the user has the PURCHASE_ADD permission.
        if (GeneralMethods.isAccessPermissionEnabled(mUser, "PURCHASE_ADD")) {
            fbtnAddNewPurchase.show();
        } else {
            fbtnAddNewPurchase.hide();
        }

        /////////////////////////////////////////////////////////
        /* End: PURCHASE LIST */
        /////////////////////////////////////////////////////////
    }

    /* Start: PURCHASE LIST */
    /////////////////////////////////////////////////////////////
    protected void fetchPurchaseList() {
        // A new dialog is created for each fetch and stored in dlgProgress, and mHandler dismisses
        // whichever dialog that field refers to when results arrive.
        dlgProgress = new ProgressDialog(this);
        dlgProgress.setMessage("Fetching purchase list...");
        dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dlgProgress.setIndeterminate(true);
        dlgProgress.show();

        new Thread(new Runnable() {
            public void run() {
                // A local list that shadows the field; it is filled on the worker thread and
                // handed over whole, so the adapter's list is only changed on the handler's
                // thread.
                ArrayList<Purchase> mPurchases = new ArrayList<>();
                try {
                    String purchaseFromDate = txtFromDateTime.getText().toString();
                    String purcahseToDate = txtToDateTime.getText().toString();

                    // Converts the displayed form to the form with a literal T between date and
                    // time, with the digits unchanged, before passing it to the service.
                    purchaseFromDate=GeneralMethods.convertDateFormat(purchaseFromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd'T'HH:mm:ss");
                    purcahseToDate=GeneralMethods.convertDateFormat(purcahseToDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd'T'HH:mm:ss");
                    // The query is scoped by the user's company uid and the device's secure id as
                    // well as the date range.
                    mPurchases.addAll(purchaseService.findPurchaseBillWiseList(mUser.getCompanyUid(), GeneralMethods.getAndroidSecureID(mContext), purchaseFromDate, purcahseToDate, null));
                } catch (Exception e) {
                    // Any failure is only logged, so the list sent in finally may be empty or
                    // partly filled.
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                } finally {
                    // Sending in finally means the handler always runs, which dismisses the dialog
                    // and clears the list even when loading failed.
                    sendMessage(mPurchases);
                }
            }

            // Puts the list into a Bundle under PURCHASE_LIST and posts it to mHandler.
            private void sendMessage(ArrayList<Purchase> mEntries) {
                Message msg = mHandler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putSerializable(PURCHASE_LIST, mEntries);
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Created while the activity is being constructed, so the no-argument Handler binds to that
     * thread's looper and handleMessage runs there.
     */
    final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<Purchase> mFetchedPurchases = (List<Purchase>) msg.getData().getSerializable(PURCHASE_LIST);
            // Clears first, so a null or empty result leaves the list empty instead of showing the
            // previous range.
            mPurchases.clear();
            if (mFetchedPurchases != null && !mFetchedPurchases.isEmpty()) {
                mPurchases.addAll(mFetchedPurchases);
            }
            // A full refresh, since the list contents may have changed completely.
            mPurchaseListAdapter.notifyDataSetChanged();
            if (dlgProgress != null && dlgProgress.isShowing()) {
                dlgProgress.dismiss();
            }
        }
    };

    /////////////////////////////////////////////////////////////
    /* End: PURCHASE LIST */
    /////////////////////////////////////////////////////////////

    @Override
    public void onEditClick(Purchase purchase) {
        // Passes the purchase under "PURCHASE"; onDuplicateClick uses the same key with a cleared
        // copy.
        Intent mEditPurchaseIntent = new Intent(getApplicationContext(), PurchaseActivity.class);
        mEditPurchaseIntent.putExtra("PURCHASE", purchase);
        startActivity(mEditPurchaseIntent);
    }

    @Override
    public void onDeleteClick(final Purchase purchase) {
        AlertDialog.Builder mDeleteAlertDialogBuilder = null;
        // Uses the Material alert theme on Lollipop and later, and the default dialog theme on
        // older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mDeleteAlertDialogBuilder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            mDeleteAlertDialogBuilder = new AlertDialog.Builder(this);
        }
        mDeleteAlertDialogBuilder
                .setTitle(getResources().getString(R.string.DeletePurchase))
                .setMessage(getResources().getString(R.string.DeleteConfirmation))
                .setPositiveButton(getResources().getString(R.string.YESTExt), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The purchase is deleted only after the user confirms; the negative
                        // button just closes the dialog.
                        deletePurchase(purchase);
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
     * Runs the delete on the calling thread while a progress dialog shows. A positive row count
     * counts as success and zero as failure, and the list is then fetched again from the service.
     */
    public void deletePurchase(Purchase purchase) {
        ProgressDialog mPurchaseSaveProgressDialog = new ProgressDialog(PurchaseListActivity.this);
        mPurchaseSaveProgressDialog.setMessage("Deleting purchase...");
        mPurchaseSaveProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mPurchaseSaveProgressDialog.setIndeterminate(true);
        mPurchaseSaveProgressDialog.show();

        try {
            // The deleting user's uid is passed along with the purchase.
            long deletedRows = purchaseService.deletePurchase(purchase, mUser.getUid());
            if (deletedRows > 0) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.PurchaseDeletedSuccessfully), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.PurchaseDeleteFailed), Toast.LENGTH_SHORT).show();
            }
            mPurchaseSaveProgressDialog.dismiss();
            fetchPurchaseList(); // To reload
        } catch (Exception ex) {
            // A thrown exception shows the same failure message as a zero row count.
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.PurchaseDeleteFailed), Toast.LENGTH_SHORT).show();
            ex.printStackTrace();
        }
    }


    @Override
    public void onShareClick(Purchase purchase) {

        try {
            String mPrintPath = null;
            // Sharing always generates the A4 layout, whatever the PRINT_PAPER_SIZE setting is.
            mPrintPath = new RegularPrintUtil(mContext).generatePurchasePrint(purchase, "A4");
            File mFile = new File(mPrintPath);
            Uri mURI = null;
            // From Android N on, the file is shared through the FileProvider authority named after
            // the package plus ".provider"; older versions use a plain file Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mURI = FileProvider.getUriForFile(this,getPackageName() + ".provider", mFile);
            } else {
                mURI = Uri.fromFile(mFile);
            }
            Intent mIntent = new Intent();
            mIntent.setAction(Intent.ACTION_SEND);
            mIntent.setType("application/pdf");
            mIntent.putExtra(Intent.EXTRA_SUBJECT, "Purchase #" + purchase.getPurNumber() );
            mIntent.putExtra(Intent.EXTRA_TEXT, "Please find attached purchase");
            mIntent.putExtra(Intent.EXTRA_STREAM, mURI);
            // Lets the user pick the receiving app; the subject carries the purchase number.
            startActivity(Intent.createChooser(mIntent, "Share "));

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.PrintFailed), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onMakePaymentClick(Purchase purchase) {

    }

    @Override
    public void onPrintClick(Purchase purchase) {
        // A REGULAR printer type goes through the Android print framework with a generated PDF;
        // any other type goes to the PrintUtil singleton initialized in onCreate.
        String mDevicePrintType=SettingService.getDevicePrinterType();
        // Falls back to "A4" when the setting is missing; any value other than exactly "A4", such
        // as "A5", selects ISO A5 media below.
        String mPrintPaperSize = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
        if (mDevicePrintType.equals("REGULAR")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Get a PrintManager instance
                PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                try {
                    String mPrintPath = null;
                    // Passes null as the paper argument here, whereas share passes "A4"; the page
                    // size is chosen by the print attributes.
                    mPrintPath = new RegularPrintUtil(mContext).generatePurchasePrint(purchase, null);
                    printManager.print("Document", new PdfDocumentAdapter(PurchaseListActivity.this, mPrintPath, PurchaseListActivity.this, new HashMap<String, String>()), new PrintAttributes.Builder().setMediaSize(mPrintPaperSize.equals("A4") ? PrintAttributes.MediaSize.ISO_A4 : PrintAttributes.MediaSize.ISO_A5).build());
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.PrintFailed), Toast.LENGTH_SHORT).show();
                }
            } else {
                // Below KitKat the print framework is not used, and the user only sees a message.
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.RegularPrintNotSupporting), Toast.LENGTH_SHORT).show();
            }
        } else {
            PrintUtil.getInstance().printPurchase(purchase);
        }
    }

    @Override
    public void onPurchaseReturnClick(Purchase purchase) {
        // Builds a purchase return pre-filled from this purchase's header; a null purchase number
        // becomes "" so the invoice number is never null.
        PurchaseReturn mReturn=new PurchaseReturn();
        mReturn.setPrrPurchaseUid(purchase.getPurUid());
        mReturn.setPrrInvoiceDate(purchase.getPurDate());
        mReturn.setPrrInvoiceNumber(purchase.getPurNumber()==null?"":purchase.getPurNumber());
        mReturn.setPrrVendorUid(purchase.getPurVendorUid());
        mReturn.setPrrVendorName(purchase.getPurVendorName());
        mReturn.setPrrWarehouseUid(purchase.getPurWarehouseUid());
        mReturn.setPrrWarehouseName(purchase.getPurWarehouseName());
        mReturn.setPrrMOP(purchase.getPurMOP());

        // Always starts an empty item list, so a purchase with no line items still produces a
        // return with a non-null, empty list.
        mReturn.setItems(new ArrayList<PurchaseReturnLineItem>());
        List<PurchaseLineItem> mPurchaseItems=purchase.getPurchaseLineItems();
        if(mPurchaseItems!=null&&!mPurchaseItems.isEmpty()) {
            // Each purchase line is copied into a return line field by field; both the net amount
            // and the amount are taken from the line's amount.
            for (PurchaseLineItem pli : mPurchaseItems) {
                PurchaseReturnLineItem pri=new PurchaseReturnLineItem();
                pri.setPrlItemUid(pli.getPulItemUid());
                pri.setPrlItemCode(pli.getPulItemCode());
                pri.setPrlItemName(pli.getPulItemName());
                pri.setPrlQty(pli.getPulQty());
                pri.setPrlFreeQty(pli.getPulFreeQty());
                pri.setPrlRate(pli.getPulRate());
                pri.setPrlGrossAmount(pli.getPulGrossAmount());
                pri.setPrlDiscountPer(pli.getPulDiscountPer());
                pri.setPrlDiscount(pli.getPulDiscount());
                pri.setPrlNetAmount(pli.getPulAmount());
                pri.setPrlTaxableAmount(pli.getPulTaxableAmount());
                pri.setPrlExempted(pli.getPulExempted());
                pri.setPrlTaxIncl(pli.getPulTaxIncl());
                pri.setPrlTaxPer(pli.getPulTaxPer());
                pri.setPrlTaxAmount(pli.getPulTaxAmount());
                pri.setPrlKFCessPer(pli.getPulKFCessPer());
                pri.setPrlKFCessAmount(pli.getPulKFCessAmount());
                pri.setPrlCessPer(pli.getPulCessPer());
                pri.setPrlCessAmount(pli.getPulCessAmount());
                pri.setPrlAddCessRate(pli.getPulAddCessRate());
                pri.setPrlAddCessAmount(pli.getPulAddCessAmount());
                pri.setPrlAmount(pli.getPulAmount());

                mReturn.getItems().add(pri);
            }
        }
        Intent mIntentPurchaseReturn = new Intent(getApplicationContext(), PurchaseReturnActivity.class);
        mIntentPurchaseReturn.putExtra("PURCHASE_RETURN", mReturn);
        startActivity(mIntentPurchaseReturn);
    }

    @Override
    public void onDuplicateClick(Purchase purchase) {
        Gson gson = this.gson;
        // A Gson round trip gives a copy separate from the listed purchase, so clearing its fields
        // below leaves the row's object untouched.
        Purchase duplicatePurchase = gson.fromJson(gson.toJson(purchase), Purchase.class);
        // The line items are set from the original purchase's line items.
        duplicatePurchase.setItems(purchase.getPurchaseLineItems());
        // Clears the identity, number, date, audit and device fields, and resets the deleted and
        // synced flags, so the copy carries none of the original's record data.
        duplicatePurchase.setId(null);
        duplicatePurchase.setPurUid(null);
        duplicatePurchase.setPurNumber(null);
        duplicatePurchase.setPurDate(null);
        duplicatePurchase.setDeleted(0);
        duplicatePurchase.setPurCreatedOn(null);
        duplicatePurchase.setPurCreatedBy(null);
        duplicatePurchase.setPurModifiedOn(null);
        duplicatePurchase.setPurModifiedBy(null);
        duplicatePurchase.setPurDeviceUid(null);
        duplicatePurchase.setSynced(false);

        Intent mDuplicatePurchaseIntent = new Intent(getApplicationContext(), PurchaseActivity.class);
        mDuplicatePurchaseIntent.putExtra("PURCHASE", duplicatePurchase);

        // Clear activities above the target from the back stack
        mDuplicatePurchaseIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // This screen finishes before PurchaseActivity starts, and CLEAR_TOP removes any
        // activities above an existing PurchaseActivity in the back stack.
        finish();

        startActivity(mDuplicatePurchaseIntent);
    }

    @Override
    public boolean isAccessPermissionEnabled(String moduleUid) {
        // The adapter checks permissions through this callback, using the same check as the add
        // button.
        return GeneralMethods.isAccessPermissionEnabled(mUser, moduleUid);
    }
    /**
     * Set by the spinner's touch listener and cleared after the fetch that a user selection
     * triggers.
     */
    Boolean isDateFilterTypeTouched = false;

    @Override
    public void onFinish(HashMap<String, String> properties) {

    }
}
