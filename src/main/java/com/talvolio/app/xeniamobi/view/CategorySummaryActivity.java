/*
 * Lists the quantity and amount sold per category over a date range and shows the amount total in
 * a footer, filling in the overrides of DateRangeReportActivity. One list, mCategorySummaries, is
 * shared by the adapter, the footer sum, hasRows and both report paths, so they all work from the
 * same rows. search hands fetchRows that list, a loader that adds the service rows, and
 * updateCategorySummaryList as the callback that redraws the list and footer.
 */
package com.talvolio.app.xeniamobi.view;

import android.widget.ListView;
import android.widget.TextView;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.CategorySummary;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.SaleService;
import com.talvolio.app.xeniamobi.utils.PrintUtil;
import com.talvolio.app.xeniamobi.utils.Regular.RegularPrintUtil;
import com.talvolio.app.xeniamobi.view.adpater.CategorySummaryListAdapter;

import java.util.ArrayList;

/**
 * Quantity and amount sold per category over a chosen date range, with their total; prints as a
 * PDF or through the configured printer.
 */
public class CategorySummaryActivity extends DateRangeReportActivity {
    private TextView txtCategorySummaryFooterTotal;
    private CategorySummaryListAdapter mCategorySummaryListAdapter;
    private ListView mLvCategorySummaryList;
    /**
     * Never reassigned, so the adapter built on it in configView keeps seeing its current
     * contents.
     */
    ArrayList<CategorySummary> mCategorySummaries = new ArrayList<>();
    SaleService saleService = new SaleService();

    public CategorySummaryActivity() {
        super(R.layout.activity_category_summary, R.string.title_activity_category_summary);
    }

    @Override
    protected boolean hasRows() {
        return mCategorySummaries.size() > 0;
    }

    @Override
    protected String generateReport(RegularPrintUtil regularPrintUtil, String fromDateTime, String toDateTime) {
        return regularPrintUtil.generateCategorySummaryReport(fromDateTime, toDateTime, mCategorySummaries);
    }

    @Override
    protected void printReport(String fromDateTime, String toDateTime) {
        PrintUtil.getInstance().printCategorySummaryReport(fromDateTime, toDateTime, mCategorySummaries);
    }

    @Override
    public void configView() {
        // The adapter wraps the shared list itself, so notifyDataSetChanged in
        // updateCategorySummaryList is enough to show changed rows.
        mCategorySummaryListAdapter = new CategorySummaryListAdapter(mContext, mCategorySummaries);
        mLvCategorySummaryList = (ListView) findViewById(R.id.lvCategorySummaryList);
        mLvCategorySummaryList.setAdapter(mCategorySummaryListAdapter);
        txtCategorySummaryFooterTotal = (TextView) findViewById(R.id.txtCategorySummaryFooterTotal);
        // Comes last: updateCategorySummaryList uses both the adapter and the footer view, so they
        // must be set before anything can reach it.
        configDateRange();
    }

    @Override
    protected void search(final String fromDateTime, final String toDateTime) {
        // Rows are looked up by the user's company UID and this device's secure ID within the
        // given range.
        fetchRows("Fetching data...", mCategorySummaries,
                result -> result.addAll(saleService.findCategorySummaryList(mUser.getCompanyUid(), GeneralMethods.getAndroidSecureID(mContext), fromDateTime, toDateTime)),
                this::updateCategorySummaryList);
    }

    /**
     * Sums getCategoryAmount over all rows, so an empty list shows 0; amounts 120.5 and 79.5 give
     * a footer of 200, as formatted by formatNumber.
     */
    public void setFooter() {
        double total = 0d;
        for (CategorySummary categorySummary : mCategorySummaries) {
            total += categorySummary.getCategoryAmount();
        }
        txtCategorySummaryFooterTotal.setText(GeneralMethods.formatNumber(mContext, total));
    }

    protected void updateCategorySummaryList() {
        mCategorySummaryListAdapter.notifyDataSetChanged();
        setFooter();
    }
}
