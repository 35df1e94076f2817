/*
 * Records a money receipt against a customer: the form fills a Voucher, saves it in a database
 * transaction, then prints it, shares it or clears the form for the next one. onCreate builds or
 * receives the shared mVoucher. fetchInitialData then loads cash and bank ledgers off the main
 * thread, and updateInitialData copies the voucher into the widgets. Saving runs postReceipt,
 * which validates and copies the widgets back into mVoucher, then saveReceipt, whose AsyncTask
 * persists the voucher and chooses how to print. Card payment takes a detour: postReceipt fills
 * the voucher without saving, an external activity is started, and onNewIntent saves once the
 * success reply arrives.
 */
package com.talvolio.app.xeniamobi.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.orm.OrmTransactionHelper;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.IndicatorStatus;
import com.talvolio.app.xeniamobi.model.domain.AccountLedger;
import com.talvolio.app.xeniamobi.model.domain.Customer;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.domain.Voucher;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.AccountLedgerService;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.DeviceInfoService;
import com.talvolio.app.xeniamobi.model.service.ProductService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.model.service.VoucherService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.utils.PrintUtil;
import com.talvolio.app.xeniamobi.utils.Regular.RegularPrintUtil;
import com.talvolio.app.xeniamobi.view.adpater.AccountLedgerSpinnerAdapter;
import com.talvolio.app.xeniamobi.view.adpater.PdfDocumentAdapter;
import com.talvolio.app.xeniamobi.view.util.LedgerNameComparator;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Activity Classes for managing Receipt
 */
public class ReceiptActivity extends AppCompatActivity implements PdfDocumentAdapter.PdfDocumentAdapterCallback, SelectPartyFragment.OnFragmentInteractionListener, LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Intent extra key for an existing voucher passed in to edit. It is also the voucher-type key
     * handed to GeneralMethods when deriving the number prefix and sequence number.
     */
    public final static String RECEIPT = "RECEIPT";
    EditText txtReceiptNo, txtCustomerName, txtReceiptDate, txtReceiptAmount, txtReceiptChequeNo, txtReceiptChequeDate, txtReceiptIssuingBank, txtReceiptNotes;
    TextView lblPartyBalance;
    Spinner spnPaymentMode, spnChequeStatus;
    ImageView btnSelectCustomer;
    Button btnSave, btnSaveAndNew;
    /**
     * Backing list of the payment-mode spinner adapter; the adapter wraps this same instance. Its
     * contents are replaced only inside the Runnable posted to mHandler, so changes always happen
     * on the main thread before notifyDataSetChanged.
     */
    ArrayList<AccountLedger> mCashOrBank;
    AccountLedgerSpinnerAdapter mCashOrBankSpinnerAdapter;
    SessionManager mSessionManager;
    User mUser;
    CompanySettingService companySettingService = new CompanySettingService();
    HashMap<String, String> companySettingsMap = new HashMap<String, String>();
    ProductService productService = new ProductService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();
    VoucherService voucherService = new VoucherService();
    /**
     * Replaced on every save in onPreExecute and dismissed at the end of onPostExecute, on both
     * the success and the failure path.
     */
    ProgressDialog dlgProgress;
    DeviceInfo mDeviceInfo;
    /**
     * Spinner entries for the cheque status. Index 0, "No Status", is what
     * selectChequeStatusSpinnerItemByValue picks for a null or empty status. onNewIntent stores
     * the literal "Collected", which must stay equal to an entry here to be re-selectable.
     */
    String chequeStatuses[] = {"No Status", "Holding", "Collected", "Bounced"};
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    private Context mContext;
    CursorLoader cursorLoader;
    /**
     * Static, so the value from the last loader result is shared by every instance in the process.
     * It holds the string "false" until onLoadFinished overwrites it, and onClickPayCard compares
     * it case-insensitively with "true".
     */
    public static String sim_status = "false";
    Button btnPayNow;
    /**
     * Second flag read from the same loader row as sim_status. It is checked only after sim_status
     * passes.
     */
    public static String param_status = "false";

    /**
     * The order of steps matters here. mContext and mCashOrBank must exist before configView,
     * which builds the spinner adapter from them. mVoucher must be set before fetchInitialData,
     * because its posted callback reads the voucher to fill the form.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt);
        Toolbar toolbar = findViewById(R.id.toolbar);
        View mCustomView = toolbar.findViewById(R.id.toolbar_title);
        TextView toolBarTextView = (TextView) mCustomView;
        setSupportActionBar(toolbar);
        toolBarTextView.setText(getResources().getString(R.string.title_activity_receipt));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Loader id 1 is started at creation so the two card flags can arrive before the user taps
        // the pay button. The result comes back through onCreateLoader and onLoadFinished.
        getSupportLoaderManager().initLoader(1, null, this);
        mContext = getApplicationContext();
        PrintUtil.getInstance().initialize(mContext);
        mCashOrBank = new ArrayList<AccountLedger>();
        mSessionManager = new SessionManager(mContext);
        mUser = mSessionManager.getLoggedInUser();
        companySettingsMap = companySettingService.findAllSettingsAsMap();
        // May return null when no record matches this device's ID. postReceipt then skips the
        // store and device UIDs.
        mDeviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(getApplicationContext()));
        configView();
        // A voucher passed in the intent is edited as is. Otherwise a new one gets the current
        // timestamp, and a prefix and number derived from that date and the user's company.
        mVoucher = (Voucher) getIntent().getSerializableExtra(RECEIPT);
        if (mVoucher == null) {
            mVoucher = new Voucher();
            mVoucher.setVoucherDate(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
            mVoucher.setVoucherNoPrefix(GeneralMethods.getVoucherPrefix(mContext, RECEIPT, mVoucher.getVoucherDate()));
            mVoucher.setVoucherNo(GeneralMethods.getVoucherNumber(mContext, RECEIPT, mVoucher.getVoucherDate(), mUser.getCompanyUid()));
        }
        // Loads ledgers on a background thread and, once they are posted back, fills every widget
        // from mVoucher.
        fetchInitialData();
    }

    /**
     * Receives the result intents sent back to this activity by the card payment flow. By this
     * point mVoucher has already been filled by postReceipt(true, true).
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Required because the extras below are read through getIntent(), which would otherwise
        // still return the intent that created the activity.
        setIntent(intent);
        String action = intent.getAction();
        if (action != null) {
            // On the cancel action nothing changes: the voucher stays filled but unsaved, and the
            // form stays open.
            if (action.equals("com.talvolio.app.xeniamobi.receipt.CANCEL_ACTION")) {


            } else if (action.equals("com.talvolio.app.xeniamobi.receipt.YOUR_ACTION")) {

                String message = getIntent().getStringExtra("message").toString();
                String amount = getIntent().getStringExtra("amount").toString();
                String in_app_date = getIntent().getStringExtra("in_app_date").toString();
                String invoice = getIntent().getStringExtra("invoice").toString();
                String rrn = getIntent().getStringExtra("rrn").toString();
                String card_no = getIntent().getStringExtra("card_no").toString();
                String card_type = getIntent().getStringExtra("card_type").toString();
                String auth_code = getIntent().getStringExtra("auth_code").toString();
                String card_last_digts = "";
                if (!card_no.isEmpty())
                    card_last_digts = card_no.substring(card_no.length() - 4, card_no.length());
                // The payment reply's invoice value is stored in the cheque number field, and the
                // cheque status is marked as collected.
                mVoucher.setVoucherChequeNo(invoice);
                mVoucher.setVoucherChequeStatus("Collected");
                // Persists the already-filled mVoucher and asks for the activity to close after
                // printing. The card flow itself is what reached this point, so no validation runs
                // again here.
                saveReceipt(true);
            }
        }
    }

    /**
     * Binds the widgets and installs every click handler. It must run before anything that touches
     * the widgets, because the fields are null until this method assigns them.
     */
    public void configView() {
        txtReceiptNo = findViewById(R.id.txtReceiptNo);
        txtReceiptDate = findViewById(R.id.txtReceiptDate);
        txtCustomerName = findViewById(R.id.txtCustomerName);
        lblPartyBalance = findViewById(R.id.lblPartyBalance);
        txtReceiptAmount = findViewById(R.id.txtReceiptAmount);
        txtReceiptChequeNo = findViewById(R.id.txtReceiptChequeNo);
        txtReceiptIssuingBank = findViewById(R.id.txtReceiptIssuingBank);
        txtReceiptChequeDate = findViewById(R.id.txtReceiptChequeDate);
        txtReceiptNotes = findViewById(R.id.txtReceiptNotes);
        spnPaymentMode = (Spinner) findViewById(R.id.spnPaymentMode);
        // The adapter shares mCashOrBank, so later list updates only need notifyDataSetChanged
        // instead of a new adapter.
        mCashOrBankSpinnerAdapter = new AccountLedgerSpinnerAdapter(mContext, R.layout.spinner_item, mCashOrBank);
        spnPaymentMode.setAdapter(mCashOrBankSpinnerAdapter);
        spnChequeStatus = (Spinner) findViewById(R.id.spnChequeStatus);
        ArrayAdapter<String> adapterChequeStatus = new ArrayAdapter<String>(mContext, R.layout.spinner_item, chequeStatuses);
        spnChequeStatus.setAdapter(adapterChequeStatus);
        btnSave = (Button) findViewById(R.id.btnSave);
        btnSaveAndNew = (Button) findViewById(R.id.btnSaveAndNew);
        // Starts the balance label at zero until onSelectCustomer shows a real customer balance.
        lblPartyBalance.setText(getResources().getString(R.string.PartyBalance) + "0.0");
        txtReceiptDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String dateStr = txtReceiptDate.getText().toString();
                // The text field and the voucher both hold dates as yyyy-MM-dd'T'HH:mm:ss. An
                // empty field opens the picker on today.
                Date selectedDate = dateStr == null || dateStr.isEmpty() ? new Date() : GeneralMethods.getDateFromSpecifiedFormatString(dateStr, "yyyy-MM-dd'T'HH:mm:ss");
                Calendar mCalendar = Calendar.getInstance(TimeZone.getDefault());
                mCalendar.setTime(selectedDate);
                DatePickerDialog dpdStartDate = new DatePickerDialog(ReceiptActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar mCal = Calendar.getInstance();
                        // Calendar.getInstance() starts at the current moment, so only the date
                        // changes and the time of day stays the current time. The picker's month
                        // is zero-based like Calendar's; for example, picking 5 March passes
                        // monthOfYear 2 straight through.
                        mCal.set(year, monthOfYear, dayOfMonth);
                        txtReceiptDate.setText(GeneralMethods.getDateInSpecifiedFormat(mCal.getTime(), "yyyy-MM-dd'T'HH:mm:ss"));
                        // The voucher date is written immediately. postReceipt later derives the
                        // prefix and number from this value for a new voucher.
                        mVoucher.setVoucherDate(GeneralMethods.getDateInSpecifiedFormat(mCal.getTime(), "yyyy-MM-dd'T'HH:mm:ss"));
                    }
                }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
                dpdStartDate.show();
            }
        });
        txtReceiptChequeDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String dateStr = txtReceiptChequeDate.getText().toString();
                Date selectedDate = null;
                if (dateStr == null || dateStr.isEmpty()) {
                    // With no cheque date yet, the picker opens on the start of today rather than
                    // on the current time.
                    selectedDate = GeneralMethods.getDayStart(new Date());
                } else {
                    selectedDate = GeneralMethods.getDateFromSpecifiedFormatString(dateStr, "yyyy-MM-dd'T'HH:mm:ss");
                }
                Calendar mCalendar = Calendar.getInstance(TimeZone.getDefault());
                // If parsing gives null, the calendar keeps its current time and the picker opens
                // on today.
                if (selectedDate != null) {
                    mCalendar.setTime(selectedDate);
                }
                DatePickerDialog dpdStartDate = new DatePickerDialog(ReceiptActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar mCal = Calendar.getInstance();
                        mCal.set(year, monthOfYear, dayOfMonth);
                        txtReceiptChequeDate.setText(GeneralMethods.getDateInSpecifiedFormat(mCal.getTime(), "yyyy-MM-dd'T'HH:mm:ss"));
                        mVoucher.setVoucherChequeDate(GeneralMethods.getDateInSpecifiedFormat(mCal.getTime(), "yyyy-MM-dd'T'HH:mm:ss"));
                    }
                }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
                dpdStartDate.show();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Save closes the activity after printing (isClose true), while Save and New below
                // resets the form for another receipt. Neither takes the card path.
                postReceipt(true, false);
            }
        });
        btnSaveAndNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postReceipt(false, false);
            }
        });
        txtReceiptAmount.requestFocus();
        btnSelectCustomer = findViewById(R.id.btnSelectCustomer);
        btnSelectCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled so a second tap cannot open a second party dialog. It is enabled again
                // by the dialog's dismiss listener or at the end of the clear branch below.
                btnSelectCustomer.setEnabled(false);
                // The tag is a Boolean: false means no party is chosen, so a tap opens the picker;
                // true means a party is set, so a tap clears it and swaps the icon back.
                if (btnSelectCustomer.getTag().equals(false)) {
                    showSelectPartyDialog();
                } else {
                    // Clearing the party empties the credit ledger UID and name, which
                    // validateReceipt requires before any save.
                    mVoucher.setVoucherCrLUID(null);
                    mVoucher.setVoucherCrLName("");
                    lblPartyBalance.setText(getResources().getString(R.string.PartyBalance) + "0.0");
                    if (mVoucher.getVoucherCrLUID() == null || mVoucher.getVoucherCrLUID().isEmpty()) {
                        btnSelectCustomer.setTag(false);
                        btnSelectCustomer.setImageResource(R.drawable.icon_user_button);
                    } else {
                        btnSelectCustomer.setTag(true);
                        btnSelectCustomer.setImageResource(R.drawable.icon_delete_user);
                    }
                    txtCustomerName.setText(mVoucher.getVoucherCrLName());
                    btnSelectCustomer.setEnabled(true);
                }
            }
        });

        btnPayNow = (Button) findViewById(R.id.btnPayNow);
        btnPayNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the card payment path, which validates and fills the voucher but does not
                // save it yet.
                payByCard();
            }
        });
    }

    /**
     * Ledger loading runs on a plain Thread so the database read stays off the main thread. The
     * results are handed back through mHandler, because views and the adapter list may only be
     * touched on the main thread.
     */
    protected void fetchInitialData() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                final ArrayList<AccountLedger> cashOrBank = new ArrayList<AccountLedger>();
                try {
                    // If the query throws, the error is logged and an empty list is still posted.
                    // The form then fills with no payment modes, and validateReceipt refuses to
                    // save for lack of a selected ledger.
                    cashOrBank.addAll(accountLedgerService.findCashAndBank());
                } catch (Exception ex) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", ex);
                }
                // Swaps the adapter's list contents in place on the main thread and then refreshes
                // the form.
                mHandler.post(new Runnable() {
                    public void run() {
                        mCashOrBank.clear();
                        mCashOrBank.addAll(cashOrBank);
                        updateInitialData();
                    }
                });
            }
        };
        thread.start();
    }

    /**
     * Created during construction, which happens on the main thread, so it is bound to the main
     * looper and its posted Runnables run on the UI thread.
     */
    final Handler mHandler = new Handler();
    final Runnable mUpdateInitialData = new Runnable() {
        public void run() {
            updateInitialData();
        }
    };

    /**
     * The ledgers are sorted and the adapter notified before initializeDataForEdit. Spinner
     * selection by code or UID searches the adapter's items, so those items must already be
     * present.
     */
    public void updateInitialData() {
        Collections.sort(mCashOrBank, new LedgerNameComparator());
        mCashOrBankSpinnerAdapter.notifyDataSetChanged();
        initializeDataForEdit();
    }

    /**
     * Copies mVoucher into the widgets. It runs after every ledger load, both at start and after
     * Save and New, and it decides whether the pay-now button appears.
     */
    public void initializeDataForEdit() {
        // The displayed receipt number is the prefix followed by the number, with either part
        // treated as empty when null; for example, prefix "RC" and number 15 show "RC15".
        txtReceiptNo.setText(((mVoucher.getVoucherNoPrefix() == null ? "" : mVoucher.getVoucherNoPrefix())
                + (mVoucher.getVoucherNo() == null ? "" : mVoucher.getVoucherNo())));
        if (mVoucher.getVoucherDate() == null || mVoucher.getVoucherDate().trim().isEmpty()) {
            txtReceiptDate.setText(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
        } else {
            // Converting between identical patterns re-parses and re-formats the stored date, so
            // the field shows it in the same form the pickers write.
            txtReceiptDate.setText(GeneralMethods.convertDateFormat(mVoucher.getVoucherDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss"));
        }
        txtCustomerName.setText(mVoucher.getVoucherCrLName());
        if (mVoucher.getVoucherCrLUID() == null || mVoucher.getVoucherCrLUID().isEmpty()) {
            btnSelectCustomer.setTag(false);
            btnSelectCustomer.setImageResource(R.drawable.icon_user_button);
        } else {
            btnSelectCustomer.setTag(true);
            btnSelectCustomer.setImageResource(R.drawable.icon_delete_user);
        }
        // A voucher with no debit ledger defaults to the ledger whose code is "Cash". An existing
        // voucher re-selects its saved ledger by UID.
        if (mVoucher.getVoucherDrLUID() == null || mVoucher.getVoucherDrLUID().isEmpty()) {
            selectAccountLedgerSpinnerItemByCode(spnPaymentMode, "Cash");
        } else {
            selectAccountLedgerSpinnerItemByValue(spnPaymentMode, mVoucher.getVoucherDrLUID());
        }
        txtReceiptChequeNo.setText(mVoucher.getVoucherChequeNo() == null ? "" : mVoucher.getVoucherChequeNo());
        txtReceiptIssuingBank.setText(mVoucher.getVoucherIssuingBank() == null ? "" : mVoucher.getVoucherIssuingBank());
        txtReceiptChequeDate.setText(mVoucher.getVoucherChequeDate() == null ? "" : GeneralMethods.convertDateFormat(mVoucher.getVoucherChequeDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss"));
        selectChequeStatusSpinnerItemByValue(spnChequeStatus, mVoucher.getVoucherChequeStatus());
        txtReceiptNotes.setText(mVoucher.getVoucherRemarks() == null ? "" : mVoucher.getVoucherRemarks());
        txtReceiptAmount.setText(mVoucher.getVoucherAmount() != null ? mVoucher.getVoucherAmount().toString() : "");
        // The pay-now button is shown only for a voucher that has never been given a UID and only
        // when the payment setting is YES. Once postReceipt assigns a UID, the button stays hidden
        // on later refreshes.
        if (mVoucher.getVoucherUid() == null) {
            if (SettingService.isEnableWorldlinePayment().equals(IndicatorStatus.YES)) {
                btnPayNow.setVisibility(View.VISIBLE);
            } else {
                btnPayNow.setVisibility(View.GONE);
            }
        } else {
            btnPayNow.setVisibility(View.GONE);
        }
    }

    /**
     * Selects the first adapter item whose account code equals the given code. A null or empty
     * code selects position 0, and a code with no match leaves the current selection unchanged.
     */
    public void selectAccountLedgerSpinnerItemByCode(Spinner spnAccountLedger, String code) {
        AccountLedgerSpinnerAdapter mSpnAdapter = (AccountLedgerSpinnerAdapter) spnAccountLedger.getAdapter();
        if (mSpnAdapter == null) {
            return;
        }
        if (code == null || code.isEmpty()) {
            spnAccountLedger.setSelection(0);
        } else {
            for (int s = 0; s < mSpnAdapter.getCount(); s++) {
                AccountLedger accountLedger = mSpnAdapter.getItem(s);
                if (accountLedger.getAclCode().equals(code)) {
                    spnAccountLedger.setSelection(s);
                    return;
                }
            }
        }
    }

    /**
     * Same search as selectAccountLedgerSpinnerItemByCode, but matching the ledger UID. An edited
     * voucher uses it to show the ledger it was saved with.
     */
    public void selectAccountLedgerSpinnerItemByValue(Spinner spnAccountLedger, String value) {
        AccountLedgerSpinnerAdapter mSpnAdapter = (AccountLedgerSpinnerAdapter) spnAccountLedger.getAdapter();
        if (mSpnAdapter == null) {
            return;
        }
        if (value == null || value.isEmpty()) {
            spnAccountLedger.setSelection(0);
        } else {
            for (int s = 0; s < mSpnAdapter.getCount(); s++) {
                AccountLedger accountLedger = mSpnAdapter.getItem(s);
                if (accountLedger.getAclUid().equals(value)) {
                    spnAccountLedger.setSelection(s);
                    return;
                }
            }
        }
    }

    /**
     * Matches the stored status text against the spinner strings; for example, "Holding" selects
     * position 1, and a null or empty status selects position 0, "No Status".
     */
    public void selectChequeStatusSpinnerItemByValue(Spinner spnChequeStatus, String value) {
        ArrayAdapter adapter = (ArrayAdapter) spnChequeStatus.getAdapter();
        if (adapter == null) {
            return;
        }
        if (value == null || value.isEmpty()) {
            spnChequeStatus.setSelection(0);
        } else {
            for (int s = 0; s < adapter.getCount(); s++) {
                String item = (String) adapter.getItem(s);
                if (item.equals(value)) {
                    spnChequeStatus.setSelection(s);
                    return;
                }
            }
        }
    }

    /**
     * Resets the form after a save. isClose true finishes the activity; false starts a fresh
     * voucher and reloads, so the form is ready for the next receipt.
     */
    public void clearSaveReceipt(Boolean isClose) {
        txtReceiptNo.setText("");
        txtReceiptDate.setText("");
        txtReceiptAmount.setText("");
        txtReceiptChequeNo.setText("");
        txtReceiptIssuingBank.setText("");
        txtReceiptChequeDate.setText("");
        txtCustomerName.setText("");
        // These lines still read the voucher just saved. The party display is set again from the
        // fresh voucher by initializeDataForEdit once fetchInitialData posts back.
        if (mVoucher.getVoucherCrLUID() == null || mVoucher.getVoucherCrLUID().isEmpty()) {
            btnSelectCustomer.setTag(false);
            btnSelectCustomer.setImageResource(R.drawable.icon_user_button);
        } else {
            btnSelectCustomer.setTag(true);
            btnSelectCustomer.setImageResource(R.drawable.icon_delete_user);
        }
        txtCustomerName.setText(mVoucher.getVoucherCrLName());
        btnSelectCustomer.setEnabled(true);
        spnChequeStatus.setSelection(0);
        spnChequeStatus.setSelection(0);
        txtReceiptNotes.setText("");
        // The fresh voucher has no UID, so the next postReceipt treats it as new. Its number is
        // derived again from today's date.
        mVoucher = new Voucher();
        mVoucher.setVoucherDate(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
        mVoucher.setVoucherNoPrefix(GeneralMethods.getVoucherPrefix(mContext, RECEIPT, mVoucher.getVoucherDate()));
        mVoucher.setVoucherNo(GeneralMethods.getVoucherNumber(mContext, RECEIPT, mVoucher.getVoucherDate(), mUser.getCompanyUid()));
        // On the Save and New path, fetchInitialData reloads the ledgers and calls
        // initializeDataForEdit, which writes the new number and date into the cleared fields.
        if (isClose) {
            finishTheActivity();
        } else {
            fetchInitialData();
        }
    }

    /**
     * When this activity is the only one in its task, HomeActivity is started first so that
     * finishing does not leave the user outside the app.
     */
    public void finishTheActivity() {
        if (isTaskRoot()) {
            Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Validates the form, then copies the widgets into mVoucher. isPayCard true hands the filled
     * voucher to the card flow without saving; false saves it at once and passes isClose on to
     * saveReceipt.
     */
    public void postReceipt(Boolean isClose, Boolean isPayCard) {
        if (validateReceipt()) {
            // Not null here, because validateReceipt returns false when no payment ledger is
            // selected.
            AccountLedger accountLedger = (AccountLedger) spnPaymentMode.getSelectedItem();
            String chequeStatus = (String) spnChequeStatus.getSelectedItem();
            if (mVoucher == null || mVoucher.getVoucherUid() == null) {
                // Only a voucher without a UID gets its identity fields: a random UUID, type,
                // company, user, device and creation stamp. An edited voucher keeps the ones it
                // was saved with.
                mVoucher.setVoucherUid(UUID.randomUUID().toString());
                mVoucher.setVoucherType("Receipt");
                mVoucher.setVoucherCompanyUid(mUser.getCompanyUid());
                mVoucher.setVoucherUserUid(mUser.getUid());
                // The prefix and number are derived again from the voucher date, which the date
                // picker may have changed since onCreate.
                mVoucher.setVoucherNoPrefix(GeneralMethods.getVoucherPrefix(mContext, RECEIPT, mVoucher.getVoucherDate()));
                mVoucher.setVoucherNo(GeneralMethods.getVoucherNumber(mContext, RECEIPT, mVoucher.getVoucherDate(), mUser.getCompanyUid()));
                if (mDeviceInfo != null) {
                    mVoucher.setVoucherStoreUid(mDeviceInfo.getStoreUid());
                    mVoucher.setVoucherDeviceUid(mDeviceInfo.getDeviceUid());
                }
                mVoucher.setVoucherCreatedBy(mUser.getUid());
                mVoucher.setVoucherCreatedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
            }
            // These fields are overwritten on every call, for both new and edited vouchers, with
            // the selected ledger as the debit side.
            mVoucher.setVoucherDrLUID(accountLedger.getAclUid());
            mVoucher.setVoucherDrLName(accountLedger.getAclName());
            mVoucher.setVoucherRMode(0);
            // Parsing cannot fail here, because validateReceipt already parsed the same text and
            // rejected anything non-numeric.
            mVoucher.setVoucherAmount(Double.parseDouble(txtReceiptAmount.getText().toString()));
            mVoucher.setVoucherRefNo("");
            mVoucher.setVoucherRemarks(txtReceiptNotes.getText() == null ? "" : txtReceiptNotes.getText().toString());
            mVoucher.setVoucherChequeNo(txtReceiptChequeNo.getText() == null ? "" : txtReceiptChequeNo.getText().toString());
            mVoucher.setVoucherChequeDate(txtReceiptChequeDate.getText() == null ? null : txtReceiptChequeDate.getText().toString());
            mVoucher.setVoucherIssuingBank(txtReceiptIssuingBank.getText() == null ? "" : txtReceiptIssuingBank.getText().toString());
            mVoucher.setVoucherChequeStatus(chequeStatus);
            // The taxable value equals the whole amount, with tax amount and tax percentage zero.
            // For example, a 500 receipt stores amount 500.0, taxable 500.0 and tax 0.0.
            mVoucher.setVoucherTaxable(Double.parseDouble(txtReceiptAmount.getText().toString()));
            mVoucher.setVoucherCancelled(false);
            mVoucher.setVoucherCrAmount(0.0);
            mVoucher.setVoucherIsReconciled(false);
            mVoucher.setVoucherTaxAmt(0.0);
            mVoucher.setVoucherTaxPer(0.0);
            mVoucher.setVoucherModifiedBy(mUser.getUid());
            mVoucher.setVoucherModifiedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
            // The card path does not persist anything here. Saving happens later in onNewIntent,
            // when the payment app sends back its success action.
            if (isPayCard) {
                onClickPayCard();
            } else {
                saveReceipt(isClose);
            }
        }
    }

    AsyncTask<Voucher, String, Boolean> mVoucherTask;
    /**
     * Voucher being edited, shared by every step of this screen. The pickers, party selection,
     * postReceipt, the save task and both print paths all read or write this one object.
     */
    Voucher mVoucher = null;
    /**
     * Saves mVoucher in a database transaction on a background thread, then on the main thread
     * either shows the print, share and close choice or prints straight away. Clearing the form
     * follows in each case.
     */
    public void saveReceipt(final Boolean isClose) {
        mVoucherTask = new AsyncTask<Voucher, String, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dlgProgress = new ProgressDialog(ReceiptActivity.this);
                dlgProgress.setMessage("Saving receipt...");
                dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dlgProgress.setIndeterminate(true);
                dlgProgress.show();
            }

            @Override
            protected Boolean doInBackground(final Voucher... voucherToSave) {
                // The array holds the object passed to execute, which is mVoucher, so newVoucher
                // and mVoucher are the same instance when the task starts.
                final Voucher newVoucher = (voucherToSave == null || voucherToSave.length == 0) ? null : voucherToSave[0];
                return OrmTransactionHelper.doInTransaction(new OrmTransactionHelper.Callback() {
                    @Override
                    public void manipulateInTransaction() throws Exception {
                        try {
                            Long voucherId = voucherService.save(newVoucher);

                            // A null or non-positive row id counts as a failed save. The exception
                            // is raised inside the transaction callback so that doInTransaction
                            // sees the failure.
                            if (voucherId==null || voucherId<=0) {
                                throw new Exception("Save operation failed");
                            }
                            newVoucher.setId(voucherId);
                            mVoucher.setId(voucherId);
                        } catch (Exception ex) {
                            // publishProgress runs onProgressUpdate on the main thread to show a
                            // failure toast. The exception message itself is not shown there.
                            publishProgress(ex.getMessage());
                            throw ex;
                        }
                    }
                });
            }

            @Override
            protected void onProgressUpdate(String... values) {
                super.onProgressUpdate(values);
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.ReceiptSaveFailed), Toast.LENGTH_SHORT).show();
            }

            // Runs on the main thread with the transaction result. The print settings are read
            // from the company settings map loaded in onCreate and from the device printer type.
            @Override
            protected void onPostExecute(Boolean status) {
                super.onPostExecute(status);
                if (status) {
                    Boolean printConfirmationStatus = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_CONFIRMATION");
                    String printModel = SettingService.getDevicePrinterType();
                    String paperSize = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.ReceiptSavedSuccessfully), Toast.LENGTH_SHORT).show();
                    // With print confirmation enabled, a bottom dialog lets the user print, share
                    // or close. Each choice except share ends in clearSaveReceipt, either directly
                    // or through the print callback.
                    if (printConfirmationStatus) {
                        final Dialog dlgConfirmPopup = new Dialog(ReceiptActivity.this, R.style.DialogStyle);
                        dlgConfirmPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dlgConfirmPopup.setContentView(R.layout.layout_submit_confirm);
                        Button btnPrint = (Button) dlgConfirmPopup.findViewById(R.id.btnSubmitConfirmPrint);
                        Button btnShare = (Button) dlgConfirmPopup.findViewById(R.id.btnSubmitConfirmShare);
                        Button btnClose = (Button) dlgConfirmPopup.findViewById(R.id.btnSubmitConfirmClose);
                        btnPrint.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dlgConfirmPopup.dismiss();
                                // REGULAR printers get a PDF sent through the platform print
                                // framework. For them, clearing waits for the PdfDocumentAdapter
                                // callback onFinish instead of happening here.
                                if (printModel.equals("REGULAR")) {
                                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                                        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                                        try {
                                            RegularPrintUtil mRegularPrintUtil = new RegularPrintUtil(mContext);
                                            String filePath = mRegularPrintUtil.generateReceiptPrint(mVoucher, null);
                                            HashMap<String, String> extraParams = new HashMap<String, String>();
                                            // isClose travels as a string in the extra parameters
                                            // so that onFinish can recover it with
                                            // Boolean.parseBoolean after the print job ends.
                                            extraParams.put("isClose", String.valueOf(isClose));
                                            // Any paper size other than "A4", for example "A5",
                                            // makes the print job request ISO A5 media.
                                            printManager.print("Document", new PdfDocumentAdapter(ReceiptActivity.this, filePath, ReceiptActivity.this, extraParams), new PrintAttributes.Builder().setMediaSize(paperSize.equals("A4") ? PrintAttributes.MediaSize.ISO_A4 : PrintAttributes.MediaSize.ISO_A5).build());
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.PrintFailed), Toast.LENGTH_SHORT).show();
                                            // If the PDF or the print job cannot be set up, the
                                            // form is cleared here, so the screen does not keep
                                            // showing the receipt just saved.
                                            clearSaveReceipt(isClose);
                                        }
                                    } else {
                                        clearSaveReceipt(isClose);
                                    }
                                } else {
                                    // Any other printer type prints the voucher through the
                                    // PrintUtil singleton, which onCreate initialized, and clears
                                    // the form right away.
                                    PrintUtil.getInstance().printReceipt(mVoucher);
                                    clearSaveReceipt(isClose);
                                }
                            }
                        });

                        btnShare.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    RegularPrintUtil mRegularPrintUtil = new RegularPrintUtil(mContext);
                                    // Sharing always builds an A4 PDF, whatever paper size the
                                    // settings choose.
                                    String filePath = mRegularPrintUtil.generateReceiptPrint(mVoucher, "A4");
                                    File file = new File(filePath);
                                    Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(ReceiptActivity.this, getPackageName() + ".provider", file) : Uri.fromFile(file);
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_SEND);
                                    intent.setType("application/pdf");
                                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                                    // Sharing neither dismisses the dialog nor clears the form, so
                                    // the user still has to choose Print or Close afterwards.
                                    startActivity(Intent.createChooser(intent, "Share "));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.PrintFailed), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        btnClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dlgConfirmPopup.dismiss();
                                clearSaveReceipt(isClose);
                            }
                        });

                        // The dialog cannot be dismissed by touching outside it or by pressing
                        // back, so one of its buttons must be used, and those are what clear the
                        // form.
                        dlgConfirmPopup.setCanceledOnTouchOutside(false);
                        dlgConfirmPopup.setCancelable(false);
                        dlgConfirmPopup.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                        dlgConfirmPopup.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        dlgConfirmPopup.getWindow().setGravity(Gravity.BOTTOM);
                        dlgConfirmPopup.show();
                    } else {
                        // Without confirmation, the same printing rules apply immediately after
                        // the save.
                        if (printModel.equals("REGULAR")) {
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                                PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                                try {
                                    RegularPrintUtil mRegularPrintUtil = new RegularPrintUtil(mContext);
                                    String filePath = mRegularPrintUtil.generateReceiptPrint(mVoucher, null);
                                    HashMap<String, String> extraParams = new HashMap<String, String>();
                                    extraParams.put("isClose", String.valueOf(isClose));
                                    printManager.print("Document", new PdfDocumentAdapter(ReceiptActivity.this, filePath, ReceiptActivity.this, extraParams), new PrintAttributes.Builder().setMediaSize(paperSize.equals("A4") ? PrintAttributes.MediaSize.ISO_A4 : PrintAttributes.MediaSize.ISO_A5).build());
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.PrintFailed), Toast.LENGTH_SHORT).show();
                                    clearSaveReceipt(isClose);
                                }
                            } else {
                                clearSaveReceipt(isClose);
                            }
                        } else {
                            PrintUtil.getInstance().printReceipt(mVoucher);
                            clearSaveReceipt(isClose);
                        }
                    }
                } else {
                    // After a failed save the form and mVoucher are left as they are, so the user
                    // can try again.
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.ReceiptSaveFailed), Toast.LENGTH_SHORT).show();
                }
                // Dismissed on both the success and the failure path. The confirmation dialog, if
                // any, stays open because it is a separate dialog.
                dlgProgress.dismiss();
            }
        };
        mVoucherTask.execute(mVoucher);
    }

    /**
     * Checks the number, date, party, payment ledger and amount. A missing party or payment ledger
     * returns false at once, so the field errors for the amount are not shown in those cases.
     */
    public boolean validateReceipt() {
        boolean status = true;
        if (txtReceiptNo.getText() == null || txtReceiptNo.getText().toString().trim().isEmpty()) {
            txtReceiptNo.setError(getResources().getString(R.string.SelectValidNumber));
            status = false;
        }
        if (txtReceiptDate.getText() == null || txtReceiptDate.getText().toString().trim().isEmpty()) {
            txtReceiptDate.setError(getResources().getString(R.string.PleaseChooseValidDate));
            status = false;
        }
        // The party comes only from mVoucher, set by onSelectCustomer, and not from the customer
        // name text field.
        if (mVoucher.getVoucherCrLUID() == null || mVoucher.getVoucherCrLUID().isEmpty()) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.PleaseSelectParty), Toast.LENGTH_SHORT).show();
            return false;
        }
        AccountLedger accountLedger = (AccountLedger) spnPaymentMode.getSelectedItem();
        if (accountLedger == null) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.PleaseSelectPaymentType), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (txtReceiptAmount.getText() == null || txtReceiptAmount.getText().toString().trim().isEmpty()) {
            txtReceiptAmount.setError(getResources().getString(R.string.EnterValidAmount));
            status = false;
        } else {
            try {
                Double amount = Double.parseDouble(txtReceiptAmount.getText().toString());
                // Only an exact zero is rejected here; any other parsable value passes, so "0" and
                // "0.0" fail but "12.5" passes.
                if (amount == null || amount.equals(0.0)) {
                    txtReceiptAmount.setError(getResources().getString(R.string.EnterValidAmount));
                    status = false;
                }
            } catch (Exception e) {
                txtReceiptAmount.setError(getResources().getString(R.string.EnterValidAmount));
                status = false;
            }
        }
        return status;
    }

    /**
     * The toolbar's up arrow behaves like the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_save:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Callback from PdfDocumentAdapter when a print job ends. The isClose value put in the extra
     * parameters by saveReceipt decides whether to finish; without it the activity closes.
     */
    @Override
    public void onFinish(HashMap<String, String> extraParams) {
        if (extraParams != null && extraParams.containsKey("isClose")) {
            clearSaveReceipt(Boolean.parseBoolean(extraParams.get("isClose")));
        } else {
            clearSaveReceipt(true);
        }
    }

    /**
     * Opens the party picker fragment. The dismiss listener syncs the button tag, icon and name
     * field with whatever party mVoucher holds by then, and enables the button again.
     */
    public void showSelectPartyDialog() {
        SelectPartyFragment mFragment = new SelectPartyFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        mFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (mVoucher.getVoucherCrLUID() == null || mVoucher.getVoucherCrLUID().isEmpty()) {
                    btnSelectCustomer.setTag(false);
                    btnSelectCustomer.setImageResource(R.drawable.icon_user_button);
                } else {
                    btnSelectCustomer.setTag(true);
                    btnSelectCustomer.setImageResource(R.drawable.icon_delete_user);
                }
                txtCustomerName.setText(mVoucher.getVoucherCrLName());
                btnSelectCustomer.setEnabled(true);
            }
        });
        mFragment.show(fragmentManager, "Select Party");
    }

    /**
     * Called by the party picker with the chosen customer. It sets the voucher's credit side and
     * shows the customer's balance, with a null balance shown as 0.
     */
    @Override
    public void onSelectCustomer(Customer customer) {
        mVoucher.setVoucherCrLUID(customer.getCusUid());
        mVoucher.setVoucherCrLName(customer.getCusName());
        lblPartyBalance.setText(getResources().getString(R.string.PartyBalance) + GeneralMethods.formatNumber(mContext, customer.getBalance() == null ? 0.0 : customer.getBalance().doubleValue()));
        // Only a voucher not yet saved gets its amount prefilled with the customer's balance. An
        // edited receipt keeps the amount it already had.
        if (mVoucher == null || mVoucher.getVoucherUid() == null) {
            txtReceiptAmount.setText(customer.getBalance() + "");
        }
        txtReceiptAmount.requestFocus();
        txtReceiptAmount.selectAll();
        // Focus, select-all and the soft keyboard let the user overwrite the prefilled amount
        // directly.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(txtReceiptAmount, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * Queries a fixed content URI with no projection, selection or sort, so every column and row
     * is returned.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        Uri uri = Uri.parse("content://com.example.menusample.provider.InAppProvider/cte");
        cursorLoader = new CursorLoader(this, uri, null, null, null, null);
        return cursorLoader;

    }

    /**
     * Each row overwrites both static flags, so the last row's values win. A null cursor raises
     * the caught NullPointerException, and the flags keep their previous values.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                sim_status = (cursor.getString(cursor.getColumnIndex("sim_status")));
                param_status = (cursor.getString(cursor.getColumnIndex("param_status")));
                cursor.moveToNext();
            }
        } catch (NullPointerException npe) {
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * Validates and fills the voucher with isClose true, then takes the card branch instead of
     * saving.
     */
    public void payByCard() {
        postReceipt(true, true);
    }

    /**
     * Card payment needs both loader flags to equal "true", ignoring case. While the loader has
     * not delivered, both still hold "false", so the user only gets a configuration toast.
     */
    public void onClickPayCard() {

        if (sim_status.equalsIgnoreCase("true")) {

            if (param_status.equalsIgnoreCase("true")) {
                // The amount is passed as the Double's string form; for example, 150.0 becomes
                // "150.0", which functionPaybyCard reformats.
                functionPaybyCard(mVoucher.getVoucherAmount().toString(), "SALE");

            } else {

                Toast.makeText(this, getResources().getString(R.string.PleaseDoTerminalActivation), Toast.LENGTH_SHORT).show();
            }

        } else {

            Toast.makeText(this, getResources().getString(R.string.PleaseConfigureWifi), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Formats an amount string with two decimals for the payment request. For example, "150.0"
     * gives "150.00", "7" gives "7.00", and an empty string is treated as "0", giving "0.00". Text
     * that is not a number makes Double.parseDouble throw.
     */
    public String getConvertDoubleVal(String val) {

        String original_amount = val;
        Log.e("tag", "print amount" + original_amount);
        if (original_amount.length() == 0) {

            original_amount = "0";
        }

        // DecimalFormat uses the default locale's symbols.
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");

        String updateValue = decimalFormat.format(Double.parseDouble(original_amount));
        Log.e("tag", "print new amount" + updateValue);

        return updateValue;
    }

    /**
     * Sent as the "package" extra. Its value is the prefix of the two actions that onNewIntent
     * handles.
     */
    String package_name = "";

    /**
     * Starts an activity through an implicit intent with a fixed action. The extras carry the
     * formatted amount, transaction type, this receipt's number as the transaction id, and the
     * reply package. The result comes back later through onNewIntent.
     */
    public void functionPaybyCard(String amt, String txnType) {

        String modified_amount = getConvertDoubleVal(amt);
        // The transaction id is the receipt number as shown on screen, prefix followed by number.
        String invoiceno = mVoucher.getVoucherNoPrefix() + mVoucher.getVoucherNo();
        package_name ="com.talvolio.app.xeniamobi.receipt";
        // The receipt extra's value comes from a string resource, so it can differ between
        // translations.
        String receipt = getResources().getString(R.string.YESTExt);
        Intent intent = new Intent();
        intent.setAction("cn.desert.newpos.payui.master.YOUR_ACTION");
        intent.putExtra("amount", modified_amount);
        intent.putExtra("action", "inApp");
        intent.putExtra("txn_type", txnType);
        intent.putExtra("transaction_id", invoiceno);
        intent.putExtra("package", package_name);
        intent.putExtra("receipt", receipt);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

    }
}
