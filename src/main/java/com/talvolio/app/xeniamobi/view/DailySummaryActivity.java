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
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.google.android.material.tabs.TabLayout;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.DailySummary;
import com.talvolio.app.xeniamobi.model.dictionary.LocationType;
import com.talvolio.app.xeniamobi.model.dictionary.TaxType;
import com.talvolio.app.xeniamobi.model.dictionary.UserRole;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.SaleReturnService;
import com.talvolio.app.xeniamobi.model.service.SaleService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.model.service.VoucherService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.utils.PrintUtil;
import com.talvolio.app.xeniamobi.utils.Regular.RegularPrintUtil;
import com.talvolio.app.xeniamobi.view.adpater.ArraySpinnerAdapter;
import com.talvolio.app.xeniamobi.view.adpater.PdfDocumentAdapter;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Totals of the sales, sale returns and receipts of a date range, one tab each (the tab position
 * is the report type the print utilities take: 0 sales, 1 returns, 2 receipts).
 */
public class DailySummaryActivity extends AppCompatActivity implements PdfDocumentAdapter.PdfDocumentAdapterCallback {
    private Context mContext;
    SessionManager sessionManager;
    User mUser;
    Company mCompany;
    ProgressDialog dlgProgress;
    private Button btnSearch;
    private EditText txtFromDateTime;
    private EditText txtToDateTime;
    Spinner spnDateFilterType;
    ArraySpinnerAdapter mDateFilterTypeAdapter;
    TabLayout tabLayTransactionType;
    ScrollView layDailySummary, layDailySummaryShort;
    LinearLayout layDailySummaryCashReceived, layDailySummaryCardReceived, layDailySummaryCashPaid,
            layDailySummaryTaxVAT, layDailySummaryTaxGST, layDailySummaryTaxCGST, layDailySummaryTaxSGST;
    TextView lblDailySummaryNoOfTransaction, lblDailySummaryCashTransactions, lblDailySummaryCardTransactions,
            lblDailySummaryCreditTransactions, lblDailySummaryMixedTransactions, lblDailySummaryCashReceived,
            lblDailySummaryCardReceived, lblDailySummaryCashPaid, lblDailySummaryTotalAmount, lblDailySummaryTaxVAT,
            labelDailySummaryTaxGST, lblDailySummaryTaxGST, lblDailySummaryTaxCGST, lblDailySummaryTaxSGSTTitle,
            lblDailySummaryTaxSGST, lblDailySummaryGrossAmount, lblDailySummaryBillDiscount, lblDailySummaryRoundOff,
            lblDailySummaryNetAmount, lblDailySummaryShortNoOfTrans, lblDailySummaryShortAmount;

    SaleService saleService = new SaleService();
    SaleReturnService saleReturnService = new SaleReturnService();
    VoucherService voucherService = new VoucherService();
    CompanyService companyService = new CompanyService();
    CompanySettingService companySettingService = new CompanySettingService();
    HashMap<String, String> companySettingsMap = new HashMap<>();

    /** Indexed by report type; empty summaries until the first search finishes. */
    DailySummary[] mSummaries = {new DailySummary(), new DailySummary(), new DailySummary()};

    List<String> mDateFilterTypes = Arrays.asList("Today",
            "Yesterday",
            "This week",
            "This month",
            "This quarter",
            "Custom");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_summary);
        mContext = this.getApplicationContext();
        sessionManager = new SessionManager(mContext);
        mUser = sessionManager.getLoggedInUser();
        if (mUser != null && mUser.getCompanyUid() != null)
            mCompany = companyService.findByUId(mUser.getCompanyUid());
        companySettingsMap = companySettingService.findAllSettingsAsMap();

        //Initialize print service
        PrintUtil.getInstance().initialize(mContext);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTitle = ((TextView) mToolbar.findViewById(R.id.toolbar_title));
        setSupportActionBar(mToolbar);
        toolbarTitle.setText(getResources().getString(R.string.title_activity_daily_summary));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        configView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sale_report, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (id == R.id.action_print) {
            String fromDateTime = txtFromDateTime.getText().toString();
            String toDateTime = txtToDateTime.getText().toString();
            if (fromDateTime.isEmpty() || toDateTime.isEmpty()) {
                return false;
            }
            int type = getReportType();
            String paperSize = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
            if (SettingService.getDevicePrinterType().equals("REGULAR")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);
                    try {
                        String documentPath = new RegularPrintUtil(mContext).generateDailySummaryReport(fromDateTime, toDateTime, type, mSummaries[type]);
                        printManager.print("Document", new PdfDocumentAdapter(this, documentPath, this, new HashMap<String, String>()), new PrintAttributes.Builder().setMediaSize(paperSize.equals("A4") ? PrintAttributes.MediaSize.ISO_A4 : PrintAttributes.MediaSize.ISO_A5).build());
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.PrintFailed), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.RegularPrintNotSupporting), Toast.LENGTH_SHORT).show();
                }
            } else {
                PrintUtil.getInstance().printDailySummaryReport(fromDateTime, toDateTime, type, mSummaries[type]);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void configView() {
        tabLayTransactionType = (TabLayout) findViewById(R.id.tabLayTransactionType);
        layDailySummary = (ScrollView) findViewById(R.id.layDailySummary);
        layDailySummaryShort = (ScrollView) findViewById(R.id.layDailySummaryShort);
        layDailySummaryCashReceived = (LinearLayout) findViewById(R.id.layDailySummaryCashReceived);
        layDailySummaryCardReceived = (LinearLayout) findViewById(R.id.layDailySummaryCardReceived);
        layDailySummaryCashPaid = (LinearLayout) findViewById(R.id.layDailySummaryCashPaid);
        layDailySummaryTaxVAT = (LinearLayout) findViewById(R.id.layDailySummaryTaxVAT);
        layDailySummaryTaxGST = (LinearLayout) findViewById(R.id.layDailySummaryTaxGST);
        layDailySummaryTaxCGST = (LinearLayout) findViewById(R.id.layDailySummaryTaxCGST);
        layDailySummaryTaxSGST = (LinearLayout) findViewById(R.id.layDailySummaryTaxSGST);
        lblDailySummaryNoOfTransaction = (TextView) findViewById(R.id.lblDailySummaryNoOfTransaction);
        lblDailySummaryCashTransactions = (TextView) findViewById(R.id.lblDailySummaryCashTransactions);
        lblDailySummaryCardTransactions = (TextView) findViewById(R.id.lblDailySummaryCardTransactions);
        lblDailySummaryCreditTransactions = (TextView) findViewById(R.id.lblDailySummaryCreditTransactions);
        lblDailySummaryMixedTransactions = (TextView) findViewById(R.id.lblDailySummaryMixedTransactions);
        lblDailySummaryCashReceived = (TextView) findViewById(R.id.lblDailySummaryCashReceived);
        lblDailySummaryCardReceived = (TextView) findViewById(R.id.lblDailySummaryCardReceived);
        lblDailySummaryCashPaid = (TextView) findViewById(R.id.lblDailySummaryCashPaid);
        lblDailySummaryTotalAmount = (TextView) findViewById(R.id.lblDailySummaryTotalAmount);
        lblDailySummaryTaxVAT = (TextView) findViewById(R.id.lblDailySummaryTaxVAT);
        labelDailySummaryTaxGST = (TextView) findViewById(R.id.labelDailySummaryTaxGST);
        lblDailySummaryTaxGST = (TextView) findViewById(R.id.lblDailySummaryTaxGST);
        lblDailySummaryTaxCGST = (TextView) findViewById(R.id.lblDailySummaryTaxCGST);
        lblDailySummaryTaxSGSTTitle = (TextView) findViewById(R.id.lblDailySummaryTaxSGSTTitle);
        lblDailySummaryTaxSGST = (TextView) findViewById(R.id.lblDailySummaryTaxSGST);
        lblDailySummaryGrossAmount = (TextView) findViewById(R.id.lblDailySummaryGrossAmount);
        lblDailySummaryBillDiscount = (TextView) findViewById(R.id.lblDailySummaryBillDiscount);
        lblDailySummaryRoundOff = (TextView) findViewById(R.id.lblDailySummaryRoundOff);
        lblDailySummaryNetAmount = (TextView) findViewById(R.id.lblDailySummaryNetAmount);
        lblDailySummaryShortNoOfTrans = (TextView) findViewById(R.id.lblDailySummaryShortNoOfTrans);
        lblDailySummaryShortAmount = (TextView) findViewById(R.id.lblDailySummaryShortAmount);

        // The tax rows follow the company's tax type, as on the printed report.
        TaxType taxType = mCompany == null ? TaxType.GST : mCompany.getCompanyTaxType();
        layDailySummaryTaxVAT.setVisibility(taxType == TaxType.VAT ? View.VISIBLE : View.GONE);
        layDailySummaryTaxGST.setVisibility(taxType == TaxType.GST_GLOBAL ? View.VISIBLE : View.GONE);
        layDailySummaryTaxCGST.setVisibility(taxType == TaxType.GST ? View.VISIBLE : View.GONE);
        layDailySummaryTaxSGST.setVisibility(taxType == TaxType.GST ? View.VISIBLE : View.GONE);
        if (mCompany != null && mCompany.getTaxLabel() != null)
            labelDailySummaryTaxGST.setText(mCompany.getTaxLabel());
        lblDailySummaryTaxSGSTTitle.setText(mCompany == null || mCompany.getCompanyLocationType() == LocationType.STATE ? "SGST" : "UGST");

        tabLayTransactionType.removeAllTabs();
        tabLayTransactionType.addTab(tabLayTransactionType.newTab().setText("Sales"));
        tabLayTransactionType.addTab(tabLayTransactionType.newTab().setText("Returns"));
        tabLayTransactionType.addTab(tabLayTransactionType.newTab().setText("Receipts"));
        tabLayTransactionType.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateSummary();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        txtFromDateTime = (EditText) findViewById(R.id.txtFromDateTime);
        txtToDateTime = (EditText) findViewById(R.id.txtToDateTime);
        txtFromDateTime.setEnabled(false);
        txtToDateTime.setEnabled(false);

        mDateFilterTypeAdapter = new ArraySpinnerAdapter(mContext, R.layout.spinner_item_small, mDateFilterTypes);
        spnDateFilterType = (Spinner) findViewById(R.id.spnDateFilterType);
        spnDateFilterType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                txtFromDateTime.setEnabled(false);
                txtToDateTime.setEnabled(false);
                Date today = new Date();
                // Cases follow the order of mDateFilterTypes.
                switch (position) {
                    case 0:
                        setRange(GeneralMethods.getDayStart(today), GeneralMethods.getDayEnd(today));
                        break;
                    case 1:
                        Date yesterday = GeneralMethods.addDays(today, -1);
                        setRange(GeneralMethods.getDayStart(yesterday), GeneralMethods.getDayEnd(yesterday));
                        break;
                    case 2:
                        setRange(GeneralMethods.getWeekStart(today), GeneralMethods.getWeekEnd(today));
                        break;
                    case 3:
                        setRange(GeneralMethods.getMonthStart(today), GeneralMethods.getMonthEnd(today));
                        break;
                    case 4:
                        setRange(GeneralMethods.getFirstDayOfQuarter(today), GeneralMethods.getLastDayOfQuarter(today));
                        break;
                    case 5:
                        txtFromDateTime.setEnabled(true);
                        txtToDateTime.setEnabled(true);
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
                pickDateTime(txtFromDateTime, GeneralMethods.getDayStart(new Date()));
            }
        });
        txtToDateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDateTime(txtToDateTime, GeneralMethods.getDayEnd(new Date()));
            }
        });

        btnSearch = (Button) findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fromDateTime = txtFromDateTime.getText().toString();
                String toDateTime = txtToDateTime.getText().toString();
                if (fromDateTime.isEmpty()) {
                    txtFromDateTime.setError(getResources().getString(R.string.PleaseChooseFromDate));
                    return;
                } else if (toDateTime.isEmpty()) {
                    txtToDateTime.setError(getResources().getString(R.string.PleaseChooseToDate));
                    return;
                } else if (GeneralMethods.getDateFromSpecifiedFormatString(fromDateTime, "yyyy-MM-dd HH:mm:ss").after(GeneralMethods.getDateFromSpecifiedFormatString(toDateTime, "yyyy-MM-dd HH:mm:ss"))) {
                    txtToDateTime.setError(getResources().getString(R.string.PleaseChooseValidDate));
                    return;
                }
                // The services compare against stored "yyyy-MM-dd'T'HH:mm:ss" values.
                fetchDailySummary(GeneralMethods.convertDateFormat(fromDateTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss"),
                        GeneralMethods.convertDateFormat(toDateTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss"));
            }
        });

        setRange(GeneralMethods.getDayStart(new Date()), GeneralMethods.getDayEnd(new Date()));
        btnSearch.callOnClick();

        if (mUser.getRole() == null || mUser.getRole().equals(UserRole.StoreStaff)) {
            txtFromDateTime.setEnabled(false);
            txtToDateTime.setEnabled(false);
            spnDateFilterType.setEnabled(false);
        }
    }

    private void setRange(Date from, Date to) {
        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(from, "yyyy-MM-dd HH:mm:ss"));
        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(to, "yyyy-MM-dd HH:mm:ss"));
    }

    /** Opens the picker at the field's time, or at the fallback when the field is empty. */
    private void pickDateTime(final EditText field, Date fallback) {
        String text = field.getText().toString();
        Date initDate = text.isEmpty() ? fallback : GeneralMethods.getDateFromSpecifiedFormatString(text, "yyyy-MM-dd HH:mm:ss");
        new SlideDateTimePicker.Builder(getSupportFragmentManager())
                .setListener(new SlideDateTimeListener() {
                    @Override
                    public void onDateTimeSet(Date date) {
                        field.setText(GeneralMethods.getDateInSpecifiedFormat(date, "yyyy-MM-dd HH:mm:ss"));
                    }
                })
                .setInitialDate(initDate)
                .setIs24HourTime(true)
                .build()
                .show();
    }

    private int getReportType() {
        int position = tabLayTransactionType.getSelectedTabPosition();
        return position < 0 ? 0 : position;
    }

    protected void fetchDailySummary(final String fromDateTime, final String toDateTime) {
        dlgProgress = new ProgressDialog(DailySummaryActivity.this);
        dlgProgress.setMessage("Fetching data...");
        dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dlgProgress.setIndeterminate(true);
        dlgProgress.show();

        Thread t = new Thread() {
            public void run() {
                DailySummary[] summaries = {new DailySummary(), new DailySummary(), new DailySummary()};
                try {
                    String companyUid = mUser.getCompanyUid();
                    String deviceUid = GeneralMethods.getAndroidSecureID(mContext);
                    summaries[0] = saleService.findDailySummary(companyUid, deviceUid, fromDateTime, toDateTime);
                    summaries[1] = saleReturnService.findDailySummary(companyUid, deviceUid, fromDateTime, toDateTime);
                    summaries[2] = voucherService.findDailySummary(companyUid, deviceUid, fromDateTime, toDateTime);
                } catch (Exception e) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                final DailySummary[] result = summaries;
                mHandler.post(new Runnable() {
                    public void run() {
                        mSummaries = result;
                        updateSummary();
                        dlgProgress.dismiss();
                    }
                });
            }
        };
        t.start();
    }

    final Handler mHandler = new Handler();

    /** Shows the summary of the selected tab; receipts only have a count and an amount. */
    protected void updateSummary() {
        int type = getReportType();
        DailySummary summary = mSummaries[type];
        if (type == 2) {
            layDailySummary.setVisibility(View.GONE);
            layDailySummaryShort.setVisibility(View.VISIBLE);
            lblDailySummaryShortNoOfTrans.setText(String.valueOf(summary.getNoOfSales()));
            lblDailySummaryShortAmount.setText(GeneralMethods.formatNumber(mContext, summary.getCashTransaction()));
            return;
        }
        layDailySummaryShort.setVisibility(View.GONE);
        layDailySummary.setVisibility(View.VISIBLE);
        // Sales show what came in by cash and card, returns the cash paid back.
        layDailySummaryCashReceived.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        layDailySummaryCardReceived.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        layDailySummaryCashPaid.setVisibility(type == 1 ? View.VISIBLE : View.GONE);

        // Bills of any other mode (cash and card) are in no bucket of their own.
        double mixed = summary.getNetAmount() - summary.getCashTransaction() - summary.getCardTransaction() - summary.getCreditTransaction();
        lblDailySummaryNoOfTransaction.setText(String.valueOf(summary.getNoOfSales()));
        lblDailySummaryCashTransactions.setText(GeneralMethods.formatNumber(mContext, summary.getCashTransaction()));
        lblDailySummaryCardTransactions.setText(GeneralMethods.formatNumber(mContext, summary.getCardTransaction()));
        lblDailySummaryCreditTransactions.setText(GeneralMethods.formatNumber(mContext, summary.getCreditTransaction()));
        lblDailySummaryMixedTransactions.setText(GeneralMethods.formatNumber(mContext, mixed));
        lblDailySummaryCashReceived.setText(GeneralMethods.formatNumber(mContext, summary.getCashPaid()));
        lblDailySummaryCardReceived.setText(GeneralMethods.formatNumber(mContext, summary.getNetAmount() - summary.getCreditTransaction() - summary.getCashPaid()));
        lblDailySummaryCashPaid.setText(GeneralMethods.formatNumber(mContext, summary.getCashPaid()));
        lblDailySummaryTotalAmount.setText(GeneralMethods.formatNumber(mContext, summary.getTotalAmount()));
        lblDailySummaryTaxVAT.setText(GeneralMethods.formatNumber(mContext, summary.getTaxAmount()));
        lblDailySummaryTaxGST.setText(GeneralMethods.formatNumber(mContext, summary.getTaxAmount()));
        lblDailySummaryTaxCGST.setText(GeneralMethods.formatNumber(mContext, summary.getTaxAmount() / 2));
        lblDailySummaryTaxSGST.setText(GeneralMethods.formatNumber(mContext, summary.getTaxAmount() / 2));
        lblDailySummaryGrossAmount.setText(GeneralMethods.formatNumber(mContext, summary.getGrossAmount()));
        lblDailySummaryBillDiscount.setText(GeneralMethods.formatNumber(mContext, summary.getBillDiscount()));
        lblDailySummaryRoundOff.setText(GeneralMethods.formatNumber(mContext, summary.getRoundOff()));
        lblDailySummaryNetAmount.setText(GeneralMethods.formatNumber(mContext, summary.getNetAmount()));
    }

    @Override
    public void onFinish(HashMap<String, String> hashMap) {
    }
}
