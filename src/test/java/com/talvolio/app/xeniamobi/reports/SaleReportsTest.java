/*
 * Drives the report screens end to end under Robolectric, using one set of sales that the Shop
 * rule seeds before every test. Each test opens a report from its dashboard card through
 * ReportScreens.open and reads the totals off its labels. It then narrows the data with spinners,
 * tabs or a date range followed by search, and checks the same figures in both the thermal and the
 * PDF output. Today's three sales make every unfiltered total 180.00 (100 + 30 + 50); the older
 * 250 sale shows only when its own day is picked. The last test calls the quarter-end date helper
 * directly, with no screen.
 */
package com.talvolio.app.xeniamobi.reports;

import static com.talvolio.app.xeniamobi.TestData.setting;
import static com.talvolio.app.xeniamobi.reports.ReportScreens.open;
import static com.talvolio.app.xeniamobi.reports.ReportScreens.pickRange;
import static com.talvolio.app.xeniamobi.reports.ReportScreens.printsPdf;
import static com.talvolio.app.xeniamobi.reports.ReportScreens.printsThermal;
import static com.talvolio.app.xeniamobi.reports.ReportScreens.search;
import static com.talvolio.app.xeniamobi.reports.ReportScreens.select;
import static com.talvolio.app.xeniamobi.reports.ReportScreens.settle;
import static com.talvolio.app.xeniamobi.reports.ReportScreens.text;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.google.android.material.tabs.TabLayout;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.helper.SettingConfig;
import com.talvolio.app.xeniamobi.view.CategorySummaryActivity;
import com.talvolio.app.xeniamobi.view.DailySummaryActivity;
import com.talvolio.app.xeniamobi.view.ItemSummaryActivity;
import com.talvolio.app.xeniamobi.view.KOTItemSummaryActivity;
import com.talvolio.app.xeniamobi.view.KOTSummaryActivity;
import com.talvolio.app.xeniamobi.view.SaleSummaryActivity;
import com.talvolio.app.xeniamobi.view.StaffSummaryActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/**
 * Reports over sales and kitchen orders. Today: cash 100 (Anna, 2 tea), card 30 (Ben, cake, by
 * Sam), credit 50 (Anna, tea); three days back a cash sale of 250 that today's range leaves out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class SaleReportsTest {
    /**
     * Runs as a JUnit rule around each test and is built on the Robolectric application context.
     */
    @Rule
    public final Shop shop = new Shop(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() {
        // Every test starts from the same sales; tests that need returns, receipts or kitchen
        // orders add them on top.
        shop.sales();
    }

    @Test
    public void dailySummary() throws Exception {
        // Even with returns and receipts added, the first tab still shows 3 transactions and
        // 180.00 (100 cash + 30 card + 50 credit), so they leave the first tab's figures
        // unchanged.
        shop.saleReturns();
        shop.receipts();
        DailySummaryActivity screen = open(R.id.cvDailySummary, DailySummaryActivity.class);
        assertEquals("3", text(screen, R.id.lblDailySummaryNoOfTransaction));
        assertEquals("100.00", text(screen, R.id.lblDailySummaryCashTransactions));
        assertEquals("30.00", text(screen, R.id.lblDailySummaryCardTransactions));
        assertEquals("50.00", text(screen, R.id.lblDailySummaryCreditTransactions));
        assertEquals("180.00", text(screen, R.id.lblDailySummaryNetAmount));
        // The thermal and the PDF output must both carry the same net amount that the screen
        // shows.
        printsThermal(screen, "180.00");
        printsPdf(screen, "180.00");

        TabLayout tabs = screen.findViewById(R.id.tabLayTransactionType);
        ReportScreens.tap(tabs.getTabAt(1).view);
        // settle after each tab tap lets the screen finish reloading before its labels are read.
        settle();
        assertEquals("2", text(screen, R.id.lblDailySummaryNoOfTransaction));
        assertEquals("80.00", text(screen, R.id.lblDailySummaryNetAmount));
        ReportScreens.tap(tabs.getTabAt(2).view);
        settle();
        assertEquals("2", text(screen, R.id.lblDailySummaryShortNoOfTrans));
        assertEquals("95.00", text(screen, R.id.lblDailySummaryShortAmount));

        // Going back to the first tab before picking a range means the one-sale, 250.00 result is
        // read under the same tab as the 180.00 at the start. The range covers only the whole day
        // of Shop.OLD, which leaves today's sales out.
        ReportScreens.tap(tabs.getTabAt(0).view);
        pickRange(screen, GeneralMethods.getDayStart(Shop.OLD), GeneralMethods.getDayEnd(Shop.OLD));
        search(screen);
        assertEquals("1", text(screen, R.id.lblDailySummaryNoOfTransaction));
        assertEquals("250.00", text(screen, R.id.lblDailySummaryNetAmount));
    }

    @Test
    public void categorySummary() throws Exception {
        // Two list rows, matching the two categories Bakery and General that both outputs must
        // name.
        CategorySummaryActivity screen = open(R.id.cvCategorySummary, CategorySummaryActivity.class);
        assertEquals(2, ((ListView) screen.findViewById(R.id.lvCategorySummaryList)).getAdapter().getCount());
        assertEquals("180.00", text(screen, R.id.txtCategorySummaryFooterTotal));
        printsThermal(screen, "Bakery", "General", "180.00");
        printsPdf(screen, "Bakery", "General", "180.00");
    }

    @Test
    public void staffSummary() throws Exception {
        // Two rows, Sam and Test Admin, whose totals add up to the same 180.00.
        StaffSummaryActivity screen = open(R.id.cvWaiterSummary, StaffSummaryActivity.class);
        assertEquals(2, ((ListView) screen.findViewById(R.id.lvStaffSummaryList)).getAdapter().getCount());
        assertEquals("180.00", text(screen, R.id.txtStaffSummaryFooterTotal));
        printsThermal(screen, "Sam", "Test Admin", "180.00");
        printsPdf(screen, "Sam", "Test Admin", "180.00");
    }

    @Test
    public void saleSummary() throws Exception {
        SaleSummaryActivity screen = open(R.id.cvSaleSummary, SaleSummaryActivity.class);
        assertEquals("3", text(screen, R.id.txtSaleSummaryFooterSaleCount));
        assertEquals("180.00", text(screen, R.id.txtSaleSummaryFooterTotal));
        // Anna's two sales, cash 100 and credit 50, give a count of 2 and 150.00 after search.
        select(screen, R.id.spnCustomers, "cusName=Anna");
        search(screen);
        assertEquals("2", text(screen, R.id.txtSaleSummaryFooterSaleCount));
        assertEquals("150.00", text(screen, R.id.txtSaleSummaryFooterTotal));
        // The area pick then yields Ben's single 30.00 sale and nothing of Anna's, so the expected
        // result is not an intersection with the earlier customer choice.
        select(screen, R.id.spnAreas, "name=South");
        search(screen);
        assertEquals("1", text(screen, R.id.txtSaleSummaryFooterSaleCount));
        assertEquals("30.00", text(screen, R.id.txtSaleSummaryFooterTotal));
        printsThermal(screen, "Ben", "30.00");
        printsPdf(screen, "Ben", "30.00");
    }

    @Test
    public void saleSummaryPrintsOn110mmPaper() throws Exception {
        // The setting is written before the screen opens, so the report is built at that paper
        // size from the start. The check only needs the title, a customer name and the 180.00
        // total in the thermal output.
        setting(SettingConfig.PRINTING_SIZE, "ONE_HUNDRED_AND_TEN");
        SaleSummaryActivity screen = open(R.id.cvSaleSummary, SaleSummaryActivity.class);
        printsThermal(screen, "Sale Summary Report", "Ben", "180.00");
    }

    @Test
    public void itemSummary() throws Exception {
        ItemSummaryActivity screen = open(R.id.cvItemSummary, ItemSummaryActivity.class);
        assertEquals("180.00", text(screen, R.id.txtItemSummaryFooterTotal));
        // The manufacturer filter keeps only the tea lines: 100 from the cash sale plus 50 from
        // the credit sale make 150.00.
        select(screen, R.id.spnManufactures, "name=Makers");
        search(screen);
        assertEquals("150.00", text(screen, R.id.txtItemSummaryFooterTotal));
        printsThermal(screen, "Tea", "150.00");
        printsPdf(screen, "Tea", "150.00");
    }

    /** Today a running KOT of 100 and a completed one of 30; the cards show for restaurants. */
    @Test
    public void kotSummary() throws Exception {
        // The company must be a restaurant before the kitchen orders are added and the report card
        // is opened.
        shop.restaurant();
        shop.kots();
        KOTSummaryActivity screen = open(R.id.cvKOTSummeryReport, KOTSummaryActivity.class);
        // The KOT report reuses the sale summary footer labels; 2 orders and 130.00 are the
        // running 100 plus the completed 30.
        assertEquals("2", text(screen, R.id.txtSaleSummaryFooterSaleCount));
        assertEquals("130.00", text(screen, R.id.txtSaleSummaryFooterTotal));
        // The area spinner here carries order states; picking Completed leaves only the 30.00
        // order.
        select(screen, R.id.spnAreas, "name=Completed");
        search(screen);
        assertEquals("1", text(screen, R.id.txtSaleSummaryFooterSaleCount));
        assertEquals("30.00", text(screen, R.id.txtSaleSummaryFooterTotal));
        // For the thermal output the device log is checked for this entry rather than for report
        // text, while the PDF still has to show 30.00.
        printsThermal(screen, "ciontek\tbitmap");
        printsPdf(screen, "30.00");
    }

    @Test
    public void kotItemSummary() throws Exception {
        shop.restaurant();
        shop.kots();
        KOTItemSummaryActivity screen = open(R.id.cvKOTItemReport, KOTItemSummaryActivity.class);
        assertEquals("130.00", text(screen, R.id.txtItemSummaryFooterTotal));
        // Status New keeps only the running order, 100.00 of the 130.00.
        select(screen, R.id.spnKOTStatus, "New");
        search(screen);
        assertEquals("100.00", text(screen, R.id.txtItemSummaryFooterTotal));
        printsThermal(screen, "ciontek\tbitmap");
        printsPdf(screen, "Tea", "100.00");
    }

    /** The "this quarter" range picked on May 31 ends on June 30, not July 31. */
    @Test
    public void quarterRangeFromTheThirtyFirstEndsOnTheQuarterLastDay() {
        // Calendar.set keeps the current milliseconds, but the second-precision format below drops
        // them, so they cannot affect the comparison; the default time zone is used both for
        // setting the date and for formatting it.
        Calendar may31 = Calendar.getInstance();
        may31.set(2025, Calendar.MAY, 31, 10, 0, 0);
        assertEquals("2025-06-30 23:59:59", GeneralMethods.getDateInSpecifiedFormat(
                GeneralMethods.getLastDayOfQuarter(may31.getTime()), "yyyy-MM-dd HH:mm:ss"));
    }
}
