/*
 * Fills the date-range report with one row per staff member. configView binds the list and footer
 * views, then calls configDateRange. search hands fetchRows the list to refill and a loader that
 * queries sales for the company and this device over the range; updateStaffSummaryList then
 * refreshes the list and its total. The print hooks pass the same rows to the PDF and printer
 * utilities.
 */
package com.talvolio.app.xeniamobi.view;

import android.widget.ListView;
import android.widget.TextView;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.StaffSummary;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.SaleService;
import com.talvolio.app.xeniamobi.utils.PrintUtil;
import com.talvolio.app.xeniamobi.utils.Regular.RegularPrintUtil;
import com.talvolio.app.xeniamobi.view.adpater.StaffSummaryListAdapter;

import java.util.ArrayList;

/**
 * Amount billed per staff member over a chosen date range, with their total; prints as a PDF or
 * through the configured printer.
 */
public class StaffSummaryActivity extends DateRangeReportActivity {
    private TextView txtStaffSummaryFooterTotal;
    private StaffSummaryListAdapter mStaffSummaryListAdapter;
    private ListView mLvStaffSummaryList;
    ArrayList<StaffSummary> mStaffSummaries = new ArrayList<>();
    SaleService saleService = new SaleService();

    public StaffSummaryActivity() {
        // The layout and title resources go to the base class, which shows them.
        super(R.layout.activity_staff_summary, R.string.title_activity_staff_summary);
    }

    @Override
    protected boolean hasRows() {
        // Counts as having rows only when the last search returned at least one.
        return mStaffSummaries.size() > 0;
    }

    @Override
    protected String generateReport(RegularPrintUtil regularPrintUtil, String fromDateTime, String toDateTime) {
        return regularPrintUtil.generateStaffSummaryReport(fromDateTime, toDateTime, mStaffSummaries);
    }

    @Override
    protected void printReport(String fromDateTime, String toDateTime) {
        PrintUtil.getInstance().printStaffSummaryReport(fromDateTime, toDateTime, mStaffSummaries);
    }

    @Override
    public void configView() {
        mStaffSummaryListAdapter = new StaffSummaryListAdapter(mContext, mStaffSummaries);
        mLvStaffSummaryList = (ListView) findViewById(R.id.lvStaffSummaryList);
        mLvStaffSummaryList.setAdapter(mStaffSummaryListAdapter);
        txtStaffSummaryFooterTotal = (TextView) findViewById(R.id.txtStaffSummaryFooterTotal);
        configDateRange();
    }

    @Override
    protected void search(final String fromDateTime, final String toDateTime) {
        // The loader appends into the result list it is given; the device's secure id is passed
        // with the company uid to scope the query.
        fetchRows("Fetching data...", mStaffSummaries,
                result -> result.addAll(saleService.findStaffSummaryList(mUser.getCompanyUid(), GeneralMethods.getAndroidSecureID(mContext), fromDateTime, toDateTime)),
                this::updateStaffSummaryList);
    }

    public void setFooter() {
        // Sums every row's amount: rows of 250.0 and 125.5 give 375.5, and with no rows the footer
        // shows a formatted zero.
        double total = 0d;
        for (StaffSummary staffSummary : mStaffSummaries) {
            total += staffSummary.getAmount();
        }
        txtStaffSummaryFooterTotal.setText(GeneralMethods.formatNumber(mContext, total));
    }

    protected void updateStaffSummaryList() {
        // The adapter is told first, then the total is recomputed from the same rows, so list and
        // footer agree.
        mStaffSummaryListAdapter.notifyDataSetChanged();
        setFooter();
    }
}
