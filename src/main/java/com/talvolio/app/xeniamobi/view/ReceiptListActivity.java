/*
 * Shows the receipt vouchers recorded within a chosen date range and lets the user search, add,
 * edit, delete, print and share them. Each time the screen resumes, and whenever the range
 * changes, fetchReceiptList shows a progress dialog and loads vouchers on a worker thread from the
 * range text fields. It hands the result to mHandler on the main thread, which refills the shared
 * mVouchers list that the RecyclerView adapter displays. The adapter reports row actions back
 * through the listener callbacks implemented here. Printing either goes through the system print
 * service as a PDF or through PrintUtil, depending on the device printer type.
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
import com.talvolio.app.xeniamobi.model.domain.Customer;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.domain.Voucher;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.CustomerService;
import com.talvolio.app.xeniamobi.model.service.ProductService;
import com.talvolio.app.xeniamobi.model.service.SaleService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.model.service.VoucherService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.utils.PrintUtil;
import com.talvolio.app.xeniamobi.utils.Regular.RegularPrintUtil;
import com.talvolio.app.xeniamobi.view.adpater.ArraySpinnerAdapter;
import com.talvolio.app.xeniamobi.view.adpater.PdfDocumentAdapter;
import com.talvolio.app.xeniamobi.view.adpater.ReceiptListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the adapter's row-action callbacks and the PDF adapter's completion callback, so both
 * adapters receive this activity as their listener.
 */
public class ReceiptListActivity extends AppCompatActivity implements ReceiptListAdapter.VoucherAdapterListener, PdfDocumentAdapter.PdfDocumentAdapterCallback {

    FloatingActionButton fbtnAddNewReceipt;
    ProgressDialog dlgProgress;
    private EditText txtReceiptSearch;
    Spinner spnDateFilterType;
    EditText txtFromDateTime, txtToDateTime;
    ArraySpinnerAdapter mDateFilterTypeAdapter;
    List<String> mDateFilterTypes;
    /**
     * Set only by a real touch on the spinner, so that a selection made by code does not start an
     * extra fetch on top of the one in onResume.
     */
    Boolean isDateFilterTypeTouched;

    ProductService productService = new ProductService();
    CompanyService companyService = new CompanyService();
    VoucherService voucherService = new VoucherService();
    CustomerService customerService = new CustomerService();
    private ReceiptListAdapter mReceiptListAdapter;
    private RecyclerView lvReceiptList;
    SessionManager mSessionManager;
    User mUser;
    private Context mContext;
    CompanySettingService companySettingService = new CompanySettingService();
    /**
     * Loaded once in onCreate, so printing uses the paper size that was set when the screen was
     * created.
     */
    HashMap<String, String> companySettingsMap = new HashMap<>();

    /**
     * Bundle key shared by the worker thread's sendMessage and mHandler; both sides must use the
     * same key.
     */
    private static final String RECEIPT_LIST = "RECEIPT_LIST";
    SaleService saleService = new SaleService();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_list);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        toolbarTitle.setText(getResources().getString(R.string.title_activity_receipt_list));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Positions in this list must match the case numbers in the spinner's selection switch in
        // configView, so reordering it means reordering those cases.
        mDateFilterTypes = Arrays.asList("Today", "Yesterday", "This week", "This month", "This quarter", "Custom");
        isDateFilterTypeTouched = false;
        mContext = getApplicationContext();
        PrintUtil.getInstance().initialize(mContext);
        // The list has to exist before configView builds the adapter, because the adapter is given
        // this list object and mHandler later refills it in place.
        mVouchers = new ArrayList<>();
        mSessionManager = new SessionManager(mContext);

        // Settings and the logged-in user are read before configView, which needs mUser for the
        // permission and role checks.
        companySettingsMap = companySettingService.findAllSettingsAsMap();
        mUser = mSessionManager.getLoggedInUser();

        configView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // The toolbar's up arrow behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, so receipts added or edited in ReceiptActivity
        // show up without a manual refresh.
        fetchReceiptList();
    }

    @Override
    public boolean isAccessPermissionEnabled(String permissionCode) {
        // Answers the adapter's permission queries for the logged-in user, letting the adapter
        // decide per permission code which row actions to offer.
        return GeneralMethods.isAccessPermissionEnabled(mUser, permissionCode);
    }

    public void configView() {
        fbtnAddNewReceipt = findViewById(R.id.fbtnAddNewReceipt);
        fbtnAddNewReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ReceiptActivity.class);
                startActivity(intent);
            }
        });

        // The adapter keeps a reference to mVouchers, so calling notifyDataSetChanged after
        // changing that list is enough to redraw the rows.
        mReceiptListAdapter = new ReceiptListAdapter(mContext, mVouchers, this);
        lvReceiptList = findViewById(R.id.lvReceiptList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());

        DividerItemDecoration verticalDecoration = new DividerItemDecoration(mContext,
                DividerItemDecoration.VERTICAL);
        Drawable verticalDivider = ContextCompat.getDrawable(mContext, R.drawable.vertical_recycler_divider);
        verticalDecoration.setDrawable(verticalDivider);
        lvReceiptList.setLayoutManager(mLayoutManager);
        lvReceiptList.setHasFixedSize(true);
        lvReceiptList.setItemAnimator(new DefaultItemAnimator());
        lvReceiptList.addItemDecoration(verticalDecoration);
        lvReceiptList.setAdapter(mReceiptListAdapter);

        txtReceiptSearch = findViewById(R.id.txtReceiptSearch);
        txtReceiptSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke passes the whole current text to the adapter's filter; the
                // vouchers are not fetched again.
                mReceiptListAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mDateFilterTypeAdapter = new ArraySpinnerAdapter(mContext, R.layout.spinner_item_small, mDateFilterTypes);
        spnDateFilterType = findViewById(R.id.spnDateFilterType);
        // Returns false so the touch still reaches the spinner and opens its dropdown; the flag
        // only marks that the next selection comes from the user.
        spnDateFilterType.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                isDateFilterTypeTouched = true;
                return false;
            }
        });

        spnDateFilterType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                txtFromDateTime.setEnabled(false);
                txtToDateTime.setEnabled(false);
                // Cases 0 to 4 write a fixed range and leave both fields disabled. Case 5 (Custom)
                // only enables the fields and keeps whatever range was shown before, which the
                // user can then change with the pickers.
                switch (i) {
                    case 0:
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayStart(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayEnd(new Date()), "yyyy-MM-dd HH:mm:ss"));
                        break;

                    case 1:
                        Date yesterday = GeneralMethods.addDays(new Date(), -1);
                        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayStart(yesterday), "yyyy-MM-dd HH:mm:ss"));
                        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayEnd(yesterday), "yyyy-MM-dd HH:mm:ss"));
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

                // The flag is cleared after the fetch, so a later selection made by code does not
                // reload the list unless another touch comes first.
                if (isDateFilterTypeTouched) {

                    fetchReceiptList();
                    isDateFilterTypeTouched = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The adapter is attached only after the listener is set, so the first selection reaches
        // the listener.
        spnDateFilterType.setAdapter(mDateFilterTypeAdapter);

        txtFromDateTime = findViewById(R.id.txtFromDateTime);
        txtToDateTime = findViewById(R.id.txtToDateTime);

        txtFromDateTime.setEnabled(false);
        txtToDateTime.setEnabled(false);

        txtFromDateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field's current text becomes the picker's starting value. An empty field
                // starts at the beginning of today.
                String defaultDateStr = txtFromDateTime.getText().toString();
                Date defaultDate;
                if (defaultDateStr != null && !defaultDateStr.isEmpty()) {
                    defaultDate = GeneralMethods.getDateFromSpecifiedFormatString(defaultDateStr, "yyyy-MM-dd HH:mm:ss");
                } else {
                    defaultDate = GeneralMethods.getDayStart(new Date());
                }

                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setListener(new SlideDateTimeListener() {
                            @Override
                            public void onDateTimeSet(Date date) {
                                // The chosen moment is written back in the same display pattern
                                // that fetchReceiptList later converts, and the list reloads right
                                // away.
                                txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(date, "yyyy-MM-dd HH:mm:ss"));
                                fetchReceiptList();
                            }
                        })
                        .setInitialDate(defaultDate)
                        .setIs24HourTime(true)
                        .build()
                        .show();
            }
        });

        txtToDateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String defaultDateStr = txtToDateTime.getText().toString();
                Date defaultDate;
                if (defaultDateStr != null && !defaultDateStr.isEmpty()) {
                    defaultDate = GeneralMethods.getDateFromSpecifiedFormatString(defaultDateStr, "yyyy-MM-dd HH:mm:ss");
                } else {
                    // An empty field starts at the end of today, matching the default upper end of
                    // the range.
                    defaultDate = GeneralMethods.getDayEnd(new Date());
                }
                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setListener(new SlideDateTimeListener() {
                            @Override
                            public void onDateTimeSet(Date date) {
                                txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(date, "yyyy-MM-dd HH:mm:ss"));
                                fetchReceiptList();
                            }
                        })
                        .setInitialDate(defaultDate)
                        .setIs24HourTime(true)
                        .build()
                        .show();
            }
        });

        // The default range is today, matching spinner position 0. The setSelection call that
        // follows does not set the touch flag, so it starts no fetch; onResume loads the first
        // list.
        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayStart(new Date()), "yyyy-MM-dd HH:mm:ss"));
        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayEnd(new Date()), "yyyy-MM-dd HH:mm:ss"));
        spnDateFilterType.setSelection(0);

        // The add button appears only for users holding the RECEIPT_ADD permission.
        if (GeneralMethods.isAccessPermissionEnabled(mUser, "RECEIPT_ADD")) {
            fbtnAddNewReceipt.show();
        } else {
            fbtnAddNewReceipt.hide();
        }

        // Users with no role or the StoreStaff role cannot change the range, so they are held to
        // today's receipts. Because the spinner is disabled, the Custom case that enables the
        // fields cannot be reached for them either.
        if (mUser.getRole() == null || mUser.getRole().equals(UserRole.StoreStaff)) {
            txtFromDateTime.setEnabled(false);
            txtToDateTime.setEnabled(false);
            spnDateFilterType.setEnabled(false);
        }
    }

    /**
     * Filled only on the main thread by mHandler; the worker thread builds its own list and sends
     * it over.
     */
    List<Voucher> mVouchers = new ArrayList<>();

    protected void fetchReceiptList() {
        // Each call makes a new dialog and stores it in the field, and mHandler dismisses it once
        // the result arrives.
        dlgProgress = new ProgressDialog(this);
        dlgProgress.setMessage("Fetching receipt list...");
        dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dlgProgress.setIndeterminate(true);
        dlgProgress.show();

        Thread receiptListFetchThread = new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<Voucher> vouchers = new ArrayList<Voucher>();

                try {
                    // The range is taken from the current text of the two fields at the moment the
                    // worker runs.
                    String fromDateTime = txtFromDateTime.getText().toString();
                    String toDateTime = txtToDateTime.getText().toString();

                    // Turns the display pattern into the service's pattern by putting a literal T
                    // between the date and the time in place of the space.
                    fromDateTime = GeneralMethods.convertDateFormat(fromDateTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss");
                    toDateTime = GeneralMethods.convertDateFormat(toDateTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss");

                    // The query is scoped to the user's company and this device's Android secure
                    // ID, then bounded by the converted range.
                    vouchers.addAll(voucherService.findReceiptBillWiseList(mUser.getCompanyUid(), GeneralMethods.getAndroidSecureID(mContext), fromDateTime, toDateTime, null));
                } catch (Exception e) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                } finally {
                    // Runs from finally, so a result is always posted, even an empty one, and the
                    // progress dialog is always dismissed.
                    sendMessage(vouchers);
                }
            }

            private void sendMessage(ArrayList<Voucher> result) {
                // Sends to mHandler, which runs on the main thread, because only that thread may
                // touch the adapter and the dialog.
                Message msg = mHandler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putSerializable(RECEIPT_LIST, result);
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }
        });
        receiptListFetchThread.start();
    }

    /**
     * Created with the no-argument constructor while the activity is being built on the main
     * thread, so it handles messages on the main looper.
     */
    final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle bundle = msg.getData();
            // The unchecked cast relies on sendMessage always putting an ArrayList of Voucher
            // under this key.
            List<Voucher> voucherList = (List<Voucher>) bundle.getSerializable(RECEIPT_LIST);

            // The list is cleared before adding, so a failed or empty fetch shows an empty list
            // rather than the previous results.
            mVouchers.clear();
            if (voucherList != null && !voucherList.isEmpty()) {
                mVouchers.addAll(voucherList);
            }

            mReceiptListAdapter.notifyDataSetChanged();
            // The isShowing check keeps a dialog that is already gone from being dismissed a
            // second time.
            if (dlgProgress != null && dlgProgress.isShowing()) {
                dlgProgress.dismiss();
            }
        }
    };

    @Override
    public void onEditClick(Voucher voucher) {
        Intent intent = new Intent(getApplicationContext(), ReceiptActivity.class);
        // The selected voucher travels to ReceiptActivity under the RECEIPT key, which tells that
        // screen to edit this voucher rather than create a new one.
        intent.putExtra("RECEIPT", voucher);
        startActivity(intent);
    }

    @Override
    public void onDeleteClick(final Voucher voucher) {
        AlertDialog.Builder builder;
        // The Material alert dialog theme exists only from Lollipop on; older devices get the
        // default dialog style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }

        builder.setTitle(getResources().getString(R.string.DeleteReceipt))
                .setMessage(getResources().getString(R.string.DeleteConfirmation))
                .setPositiveButton(getResources().getString(R.string.YESTExt), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The voucher is deleted only after the user confirms with the positive
                        // button; the negative button just closes the dialog.
                        deleteVoucher(voucher);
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

    @Override
    public void onPrintClick(Voucher voucher) {
        String printerType = SettingService.getDevicePrinterType();
        // Any setting value other than A4 selects ISO A5 below; for example A5 or Letter both
        // print on ISO A5, and a missing setting falls back to A4.
        String printPaperSize = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
        if (printerType.equals("REGULAR")) {
            // PrintManager exists only from KitKat on, so older devices get a not-supported
            // message in place of a print job.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);
                try {
                    RegularPrintUtil regularPrintUtil = new RegularPrintUtil(mContext);
                    // Renders the voucher to a file first; PdfDocumentAdapter then feeds that file
                    // to the system print dialog and reports back through onFinish.
                    String filePath = regularPrintUtil.generateReceiptPrint(voucher, null);

                    printManager.print("Document", new PdfDocumentAdapter(this, filePath, this,
                            new HashMap<String, String>()),
                            new PrintAttributes.Builder().setMediaSize(printPaperSize.equals("A4") ? PrintAttributes.MediaSize.ISO_A4 : PrintAttributes.MediaSize.ISO_A5).build());
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.PrintFailed), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.RegularPrintNotSupporting), Toast.LENGTH_SHORT).show();
            }
        } else {
            // Any printer type other than REGULAR sends the receipt to PrintUtil, which was
            // initialised in onCreate.
            PrintUtil.getInstance().printReceipt(voucher);
        }
    }

    @Override
    public void onFinish(HashMap<String, String> tag) {

    }

    @Override
    public void onShareClick(Voucher voucher) {
        try {
            RegularPrintUtil regularPrintUtil = new RegularPrintUtil(mContext);
            // Sharing always renders on A4, whatever the print paper size setting says.
            String filePath = regularPrintUtil.generateReceiptPrint(voucher, "A4");
            File file = new File(filePath);
            Uri uri;
            // From Nougat on, a file URI handed to another app throws FileUriExposedException, so
            // the file is exposed through the app's FileProvider under the package name plus
            // .provider.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
            } else {
                uri = Uri.fromFile(file);
            }

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("application/pdf");
            // The voucher's credit-side UID is looked up as a customer, and that customer's email,
            // if present, becomes the recipient.
            Customer customer = customerService.findByUid(voucher.getVoucherCrLUID());
            if (customer != null && customer.getCusEmail() != null && !customer.getCusEmail().isEmpty()) {
                shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{customer.getCusEmail()});
            }
            // A null prefix or number becomes an empty string; for example, prefix RV- and number
            // 15 give the subject Receipt Voucher #RV-15.
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Receipt Voucher #"
                    + (voucher.getVoucherNoPrefix() == null ? "" : voucher.getVoucherNoPrefix())
                    + (voucher.getVoucherNo() == null ? "" : voucher.getVoucherNo()));
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Please find attached receipt voucher");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(shareIntent, "Share "));

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.PrintFailed), Toast.LENGTH_SHORT).show();
        }
    }

    public void deleteVoucher(Voucher voucher) {
        // This local dialog hides the field of the same name, so it is separate from the dialog
        // used by fetchReceiptList.
        final ProgressDialog dlgProgress = new ProgressDialog(this);
        dlgProgress.setMessage("Deleting voucher...");
        dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dlgProgress.setIndeterminate(true);
        dlgProgress.show();
        try {
            // Runs on the calling thread. A result above zero counts as success; zero or less
            // shows the failure message.
            long result = voucherService.deleteVoucher(voucher, mUser.getUid());

            if (result > 0) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.VoucherDeletedSuccessfully), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.VoucherDeleteFailed), Toast.LENGTH_SHORT).show();
            }
            dlgProgress.dismiss();
            // The list reloads whether or not the delete succeeded, so the rows always match the
            // stored data.
            fetchReceiptList();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.VoucherDeleteFailed), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
