/*
 * Shows one of three totals for a date range, chosen by tab: sales, sale returns or receipts.
 * search loads all three at once from the sale, sale-return and voucher services into a new array,
 * which replaces mSummaries in the callback. updateSummary then fills the view from the entry at
 * the selected tab position. Through getReportType, the same position selects the entry that
 * generateReport and printReport hand to the print utilities. configView must run before the
 * others, since it binds every view, sets which tax rows show from the company, and builds the
 * tabs whose order defines the indices.
 */
package com.talvolio.app.xeniamobi.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.DailySummary;
import com.talvolio.app.xeniamobi.model.dictionary.LocationType;
import com.talvolio.app.xeniamobi.model.dictionary.TaxType;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.SaleReturnService;
import com.talvolio.app.xeniamobi.model.service.SaleService;
import com.talvolio.app.xeniamobi.model.service.VoucherService;
import com.talvolio.app.xeniamobi.utils.PrintUtil;
import com.talvolio.app.xeniamobi.utils.Regular.RegularPrintUtil;

/**
 * Totals of the sales, sale returns and receipts of a date range, one tab each (the tab position
 * is the report type the print utilities take: 0 sales, 1 returns, 2 receipts).
 */
public class DailySummaryActivity extends DateRangeReportActivity {
    /**
     * Null when the user or its company UID is missing, or when findByUId returns null; the tax
     * rows then fall back to GST and the title to SGST.
     */
    Company mCompany;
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

    /** Indexed by report type; empty summaries until the first search finishes. */
    DailySummary[] mSummaries = {new DailySummary(), new DailySummary(), new DailySummary()};

    public DailySummaryActivity() {
        super(R.layout.activity_daily_summary, R.string.title_activity_daily_summary);
    }

    @Override
    protected String generateReport(RegularPrintUtil regularPrintUtil, String fromDateTime, String toDateTime) {
        // Uses the summary of the visible tab; before the first search this is an empty
        // DailySummary, not null.
        int type = getReportType();
        return regularPrintUtil.generateDailySummaryReport(fromDateTime, toDateTime, type, mSummaries[type]);
    }

    @Override
    protected void printReport(String fromDateTime, String toDateTime) {
        int type = getReportType();
        // Same selection as generateReport, so the printed copy matches the visible tab.
        PrintUtil.getInstance().printDailySummaryReport(fromDateTime, toDateTime, type, mSummaries[type]);
    }

    @Override
    public void configView() {
        // The guard skips the lookup when there is no company UID, leaving mCompany null.
        if (mUser != null && mUser.getCompanyUid() != null)
            mCompany = companyService.findByUId(mUser.getCompanyUid());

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
        // VAT shows one VAT row, GST_GLOBAL one row titled by the company's tax label, and GST a
        // CGST and an SGST row, each carrying half the tax; any other value hides all four.
        layDailySummaryTaxVAT.setVisibility(taxType == TaxType.VAT ? View.VISIBLE : View.GONE);
        layDailySummaryTaxGST.setVisibility(taxType == TaxType.GST_GLOBAL ? View.VISIBLE : View.GONE);
        layDailySummaryTaxCGST.setVisibility(taxType == TaxType.GST ? View.VISIBLE : View.GONE);
        layDailySummaryTaxSGST.setVisibility(taxType == TaxType.GST ? View.VISIBLE : View.GONE);
        // Without a company or a tax label, the layout's own title stays.
        if (mCompany != null && mCompany.getTaxLabel() != null)
            labelDailySummaryTaxGST.setText(mCompany.getTaxLabel());
        // Only a company whose location type is not STATE gets UGST; no company counts as STATE.
        lblDailySummaryTaxSGSTTitle.setText(mCompany == null || mCompany.getCompanyLocationType() == LocationType.STATE ? "SGST" : "UGST");

        // Clears first so tabs do not pile up if configView runs again; the add order fixes
        // positions 0, 1 and 2 as the report types that index mSummaries.
        tabLayTransactionType.removeAllTabs();
        tabLayTransactionType.addTab(tabLayTransactionType.newTab().setText("Sales"));
        tabLayTransactionType.addTab(tabLayTransactionType.newTab().setText("Returns"));
        tabLayTransactionType.addTab(tabLayTransactionType.newTab().setText("Receipts"));
        // Registered after the tabs exist, so adding them never calls updateSummary; only later
        // tab changes redraw, reading the new position through getReportType.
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

        // Comes after the tabs and views are ready, since updateSummary reads both.
        configDateRange();
    }

    /**
     * TabLayout reports -1 when no tab is selected; clamping to 0 keeps the array index in range
     * and treats that case as the sales tab.
     */
    private int getReportType() {
        int position = tabLayTransactionType.getSelectedTabPosition();
        return position < 0 ? 0 : position;
    }

    @Override
    protected void search(final String fromDateTime, final String toDateTime) {
        // A new array is filled and only handed to mSummaries in the callback, so the shown
        // summaries change in one step; each index is set from its own service with the user's
        // company UID and this device's secure ID.
        fetch("Fetching data...", new DailySummary[]{new DailySummary(), new DailySummary(), new DailySummary()}, summaries -> {
            String companyUid = mUser.getCompanyUid();
            String deviceUid = GeneralMethods.getAndroidSecureID(mContext);
            summaries[0] = saleService.findDailySummary(companyUid, deviceUid, fromDateTime, toDateTime);
            summaries[1] = saleReturnService.findDailySummary(companyUid, deviceUid, fromDateTime, toDateTime);
            summaries[2] = voucherService.findDailySummary(companyUid, deviceUid, fromDateTime, toDateTime);
        }, result -> {
            mSummaries = result;
            updateSummary();
        });
    }

    /** Shows the summary of the selected tab; receipts only have a count and an amount. */
    protected void updateSummary() {
        int type = getReportType();
        DailySummary summary = mSummaries[type];
        // Receipts use the short layout and return early, leaving the detail labels with whatever
        // they last showed; the count comes from getNoOfSales and the amount from
        // getCashTransaction.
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
        // The mixed value is what remains of the net amount after the cash, card and credit
        // buckets: net 1000, cash 600, card 250 and credit 100 leave 50.
        lblDailySummaryNoOfTransaction.setText(String.valueOf(summary.getNoOfSales()));
        lblDailySummaryCashTransactions.setText(GeneralMethods.formatNumber(mContext, summary.getCashTransaction()));
        lblDailySummaryCardTransactions.setText(GeneralMethods.formatNumber(mContext, summary.getCardTransaction()));
        lblDailySummaryCreditTransactions.setText(GeneralMethods.formatNumber(mContext, summary.getCreditTransaction()));
        lblDailySummaryMixedTransactions.setText(GeneralMethods.formatNumber(mContext, mixed));
        // getCashPaid feeds both the cash-received label for sales and the cash-paid label for
        // returns; only one of the two rows is visible for a given type.
        lblDailySummaryCashReceived.setText(GeneralMethods.formatNumber(mContext, summary.getCashPaid()));
        // Card received is derived rather than read: net minus credit minus cash paid, so net
        // 1000, credit 100 and cash paid 650 give 250.
        lblDailySummaryCardReceived.setText(GeneralMethods.formatNumber(mContext, summary.getNetAmount() - summary.getCreditTransaction() - summary.getCashPaid()));
        lblDailySummaryCashPaid.setText(GeneralMethods.formatNumber(mContext, summary.getCashPaid()));
        lblDailySummaryTotalAmount.setText(GeneralMethods.formatNumber(mContext, summary.getTotalAmount()));
        // All four tax labels are filled whichever rows are visible; CGST and SGST each get half,
        // so a tax of 18 shows 9 and 9.
        lblDailySummaryTaxVAT.setText(GeneralMethods.formatNumber(mContext, summary.getTaxAmount()));
        lblDailySummaryTaxGST.setText(GeneralMethods.formatNumber(mContext, summary.getTaxAmount()));
        lblDailySummaryTaxCGST.setText(GeneralMethods.formatNumber(mContext, summary.getTaxAmount() / 2));
        lblDailySummaryTaxSGST.setText(GeneralMethods.formatNumber(mContext, summary.getTaxAmount() / 2));
        lblDailySummaryGrossAmount.setText(GeneralMethods.formatNumber(mContext, summary.getGrossAmount()));
        lblDailySummaryBillDiscount.setText(GeneralMethods.formatNumber(mContext, summary.getBillDiscount()));
        lblDailySummaryRoundOff.setText(GeneralMethods.formatNumber(mContext, summary.getRoundOff()));
        lblDailySummaryNetAmount.setText(GeneralMethods.formatNumber(mContext, summary.getNetAmount()));
    }
}
