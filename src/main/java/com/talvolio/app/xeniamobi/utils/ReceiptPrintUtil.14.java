package com.talvolio.app.xeniamobi.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import com.talvolio.app.xeniamobi.model.dictionary.CategorySummary;
import com.talvolio.app.xeniamobi.model.dictionary.ItemSummary;
import com.talvolio.app.xeniamobi.model.dictionary.PrintingSize;
import com.talvolio.app.xeniamobi.model.dictionary.StaffSummary;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.Store;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.DeviceInfoService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.model.service.StoreService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.view.helper.StringAlign;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Builds the printable report bitmaps for item, category and staff summaries,
 * laying out each line of text by the selected printing size.
 *
 * StringAlign alignment codes: 0 = left, 1 = center, 2 = right.
 */
public class ReceiptPrintUtil {

    private Context mContext;
    SessionManager sessionManager;
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();

    /**
     * Builds the item summary bitmap. The layout is: company name, title, period, column header,
     * one name line and one figures line per item, total, then footer. Layout and fonts follow the
     * current printing size.
     */
    public Bitmap generateItemSummaryReport(String rptPeriodFrom, String rptPeriodTo, List<ItemSummary> itemSummaryList) {
        StringAlign companyNameStrAlign = null, titleStrAlign = null, lineStrAlign = null, dateStrAlign = null,
                leftStringAlign = null, dataStrAlign = null, priceStrAlign = null,
                qtyStrAlign = null, amountStrAlign = null, lTotalStrAlign = null, rTotalStrAlign = null;
        float titleFontSize = 15, headerFontSize = 12, lineFontSize = 12, dataFontSize = 12, companyNameFontSize = 15;

        int canvasSize = 380;

        // Every branch below reassigns all the font sizes, so only canvasSize keeps its initial
        // value (380), and only in the fallback branch. getPrintingSize() must not return null,
        // because equals is called on it. Any size other than EIGHTY and ONE_HUNDRED_AND_TEN takes
        // the fallback branch.
        if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
            canvasSize = 550;
            companyNameFontSize = 30;
            headerFontSize = lineFontSize = dataFontSize = 18;
            titleFontSize = 22;

            // The company name row uses fewer columns than the 48-column rows, matching its larger
            // font (30 against 18).
            companyNameStrAlign = new StringAlign(36, 1);
            titleStrAlign = new StringAlign(48, 1);
            lineStrAlign = new StringAlign(48, 1);
            dateStrAlign = new StringAlign(48, 1);

            leftStringAlign = new StringAlign(48, 0);
            // The column widths add up to the full row width: 27 + 5 + 8 + 8 = 48, matching
            // leftStringAlign. A changed width needs the others adjusted to keep that sum.
            dataStrAlign = new StringAlign(27, 0);
            priceStrAlign = new StringAlign(8, 2);
            qtyStrAlign = new StringAlign(5, 1);
            amountStrAlign = new StringAlign(8, 2);

            // The total row is split into two equal halves: 24 + 24 = 48 here, 32 + 32 = 64 and 16
            // + 16 = 32 in the other branches.
            lTotalStrAlign = new StringAlign(24, 0);
            rTotalStrAlign = new StringAlign(24, 2);
        } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
            canvasSize = 760;
            companyNameFontSize = 28;
            lineFontSize = dataFontSize = headerFontSize = 16;
            titleFontSize = 20;

            companyNameStrAlign = new StringAlign(56, 1);
            titleStrAlign = new StringAlign(64, 1);
            lineStrAlign = new StringAlign(48, 1);
            dateStrAlign = new StringAlign(64, 1);

            leftStringAlign = new StringAlign(64, 0);
            // 36 + 8 + 10 + 10 = 64 columns, the same as leftStringAlign in this branch.
            dataStrAlign = new StringAlign(36, 0);
            priceStrAlign = new StringAlign(10, 2);
            qtyStrAlign = new StringAlign(8, 1);
            amountStrAlign = new StringAlign(10, 2);

            lTotalStrAlign = new StringAlign(32, 0);
            rTotalStrAlign = new StringAlign(32, 2);
        } else {
            companyNameStrAlign = new StringAlign(24, 1);
            titleStrAlign = new StringAlign(32, 1);
            lineStrAlign = new StringAlign(32, 1);
            lineStrAlign = new StringAlign(48, 1);
            dateStrAlign = new StringAlign(32, 1);
            leftStringAlign = new StringAlign(32, 0);
            // 11 + 5 + 8 + 8 = 32 columns. The narrow name column is why the item name is printed
            // on a separate line.
            dataStrAlign = new StringAlign(11, 0);
            priceStrAlign = new StringAlign(8, 2);
            qtyStrAlign = new StringAlign(5, 1);
            amountStrAlign = new StringAlign(8, 2);
            lTotalStrAlign = new StringAlign(16, 0);
            rTotalStrAlign = new StringAlign(16, 2);

            companyNameFontSize = 27;
            lineFontSize = dataFontSize = headerFontSize = 16;
            titleFontSize = 20;
        }

        DynamicCanvas canvas = new DynamicCanvas(canvasSize);
        Paint paint = new Paint();

        DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(this.mContext));
        Store store = null;
        Company company = null;
        String companyName = null;

        // Device, store and company are looked up in that order. Any missing link leaves
        // companyName null, and the name line is then left out.
        if(deviceInfo != null){
            store = storeService.findByUid(deviceInfo.getStoreUid());

            if(store != null){
                company = companyService.findByUId(store.getCompanyUid());

                if(company != null){
                    companyName = company.getName();
                }
            }
        }
        // An empty company name is also left out, so the report then starts with the blank title
        // line.
        if (companyName != null && !companyName.isEmpty()) {
            drawText(canvas, paint, companyNameStrAlign.format(companyName, null), companyNameFontSize, true, false);
        }

        // A blank title-width line separates the company name from the report title.
        drawText(canvas, paint, titleStrAlign.format("", null), titleFontSize, true, false);
        drawText(canvas, paint, titleStrAlign.format("Item Summary Report", null), titleFontSize, true, false);
        drawText(canvas, paint, lineStrAlign.format("", "-"), lineFontSize, true, false);
        // The period strings must be in "yyyy-MM-dd HH:mm:ss". They are shown in 12-hour form with
        // AM/PM, so 13:05:00 becomes 01:05 PM.
        drawText(canvas, paint, leftStringAlign.format("Report Period : " +
                GeneralMethods.convertDateFormat(rptPeriodFrom, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa") + " To " +
                GeneralMethods.convertDateFormat(rptPeriodTo, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa")
                , null), headerFontSize, true, false);
        drawText(canvas, paint, lineStrAlign.format("", "-"), lineFontSize, true, false);

        // The header labels use the same aligners as the data rows, so headers and figures line up
        // column for column.
        String itemHeaderStr = dataStrAlign.format("Item", null)
                + qtyStrAlign.format("Qty", null)
                + priceStrAlign.format("Price", null)
                + amountStrAlign.format("Amount", null);

        drawText(canvas, paint, itemHeaderStr, headerFontSize, true, false);
        drawText(canvas, paint, lineStrAlign.format("", "-"), lineFontSize, true, false);
        Double totalAmount = 0D;
        List<String> resultList = new LinkedList<String>();
        for (ItemSummary item : itemSummaryList) {
            // The total is the sum of each item's amount, not price times quantity. An empty list
            // prints a total of 0. A null amount throws when unboxed.
            totalAmount += item.getItemAmount();

            String itemPrice = GeneralMethods.formatNumber(mContext, item.getItemPrice());
            String itemAmount = GeneralMethods.formatNumber(mContext, item.getItemAmount());

            // The name goes on its own full-width line (155) before this row. Here the name column
            // is blank padding, so qty, price and amount stay under their headers even for long
            // names.
            String itemStr = dataStrAlign.format("", null)
                    + qtyStrAlign.format(item.getItemQty().toString(), null)
                    + priceStrAlign.format(itemPrice, null)
                    + amountStrAlign.format(itemAmount, null);
            // getItemQty() in the row above must be non-null, because toString() is called on it.
            drawText(canvas, paint, leftStringAlign.format(item.getItemName(), null), dataFontSize, true, false);
            drawText(canvas, paint, itemStr, dataFontSize, true, false);
        }
        drawText(canvas, paint, lineStrAlign.format("", "-"), lineFontSize, true, false);

        String totalStrFormat = lTotalStrAlign.format("Total", null)
                + rTotalStrAlign.format(GeneralMethods.formatNumber(mContext, totalAmount), null);
        drawText(canvas, paint, totalStrFormat, dataFontSize, true, false);
        drawText(canvas, paint, lineStrAlign.format("", "-"), lineFontSize, true, false);

        // The creation time is taken when the report is built, not from the period.
        // getLoggedInUser() must return a user here.
        drawText(canvas, paint, leftStringAlign.format("Created : " + GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa") + "," +
                "Generated: " + sessionManager.getLoggedInUser().getUsername(), null), dataFontSize, true, false);
        // The two blank lines end the bitmap with empty space after the footer.
        drawText(canvas, paint, lineStrAlign.format("", null), lineFontSize, true, false);
        drawText(canvas, paint, lineStrAlign.format("", null), lineFontSize, true, false);
        return canvas.getBitmap();
    }

    /**
     * Builds the category summary bitmap. Each category takes a single row of name, qty and
     * amount, followed by the total and footer.
     */
    public Bitmap generateCategorySummaryReport(String rptPeriodFrom, String rptPeriodTo, List<CategorySummary> categorySummaryList) {
        StringAlign companyNameStrAlign = null, titleStrAlign = null, lineStrAlign = null, dateStrAlign = null,
                leftStringAlign = null, dataStrAlign = null, amountStrAlign = null,
                qtyStrAlign = null, lTotalStrAlign = null, rTotalStrAlign = null;
        float titleFontSize = 15;
        float headerFontSize = 12;
        float lineFontSize = 12;
        float dataFontSize = 12;
        float companyNameFontSize = 15;

        int canvasSize = 380;

        if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
            canvasSize = 550;
            companyNameFontSize = 30;
            headerFontSize = lineFontSize = dataFontSize = 18;
            titleFontSize = 22;
            companyNameStrAlign = new StringAlign(36, 1);
            titleStrAlign = new StringAlign(48, 1);
            lineStrAlign = new StringAlign(48, 1);
            dateStrAlign = new StringAlign(48, 1);

            leftStringAlign = new StringAlign(48, 0);
            // 35 + 5 + 8 = 48 columns. Without a price column, the name gets the spare width and
            // stays on the same row as its figures.
            dataStrAlign = new StringAlign(35, 0);
            qtyStrAlign = new StringAlign(5, 1);
            amountStrAlign = new StringAlign(8, 2);

            lTotalStrAlign = new StringAlign(24, 0);
            rTotalStrAlign = new StringAlign(24, 2);
        } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
            canvasSize = 760;
            companyNameFontSize = 28;
            lineFontSize = dataFontSize = headerFontSize = 16;
            titleFontSize = 20;

            companyNameStrAlign = new StringAlign(56, 1);
            titleStrAlign = new StringAlign(64, 1);
            lineStrAlign = new StringAlign(48, 1);
            dateStrAlign = new StringAlign(64, 1);

            leftStringAlign = new StringAlign(64, 0);
            // 44 + 10 + 10 = 64 columns.
            dataStrAlign = new StringAlign(44, 0);
            qtyStrAlign = new StringAlign(10, 1);
            amountStrAlign = new StringAlign(10, 2);

            lTotalStrAlign = new StringAlign(32, 0);
            rTotalStrAlign = new StringAlign(32, 2);
        } else {
            companyNameStrAlign = new StringAlign(24, 1);
            titleStrAlign = new StringAlign(32, 1);
            lineStrAlign = new StringAlign(32, 1);
            lineStrAlign = new StringAlign(48, 1);
            dateStrAlign = new StringAlign(32, 1);
            leftStringAlign = new StringAlign(32, 0);
            // 19 + 5 + 8 = 32 columns.
            dataStrAlign = new StringAlign(19, 0);
            qtyStrAlign = new StringAlign(5, 1);
            amountStrAlign = new StringAlign(8, 2);
            lTotalStrAlign = new StringAlign(16, 0);
            rTotalStrAlign = new StringAlign(16, 2);

            lineFontSize = dataFontSize = headerFontSize = 16;
            titleFontSize = 20;
            companyNameFontSize = 27;
        }

        DynamicCanvas canvas = new DynamicCanvas(canvasSize);
        Paint paint = new Paint();

        DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(this.mContext));
        Store store = null;
        Company company = null;
        String companyName = null;

        if(deviceInfo != null){
            store = storeService.findByUid(deviceInfo.getStoreUid());

            if(store != null){
                company = companyService.findByUId(store.getCompanyUid());

                if(company != null){
                    companyName = company.getName();
                }
            }
        }
        if (companyName != null && !companyName.isEmpty()) {
            drawText(canvas, paint, companyNameStrAlign.format(companyName, null), companyNameFontSize, true, false);
        }
        drawText(canvas, paint, titleStrAlign.format("", null), titleFontSize, true, false);
        drawText(canvas, paint, titleStrAlign.format("Category Summary Report", null), titleFontSize, true, false);
        drawText(canvas, paint, lineStrAlign.format("", "-"), lineFontSize, true, false);

        drawText(canvas, paint, leftStringAlign.format("Report Period : " +
                GeneralMethods.convertDateFormat(rptPeriodFrom, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa") + " To " +
                GeneralMethods.convertDateFormat(rptPeriodTo, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa")
                , null), headerFontSize, true, false);
        drawText(canvas, paint, lineStrAlign.format("", "-"), lineFontSize, true, false);

        // The header uses the same aligners as the category rows, so labels sit over their
        // figures.
        String itemHeaderStr = dataStrAlign.format("Category", null)
                + qtyStrAlign.format("Qty", null)
                + amountStrAlign.format("Amount", null);

        drawText(canvas, paint, itemHeaderStr, headerFontSize, true, false);
        drawText(canvas, paint, lineStrAlign.format("", "-"), lineFontSize, true, false);
        Double totalAmount = 0D;
        List<String> resultList = new LinkedList<String>();
        for (CategorySummary item : categorySummaryList) {
            // The total adds each category amount. A null amount throws when unboxed, and an empty
            // list prints 0.
            totalAmount += item.getCategoryAmount();
            String itemAmount = GeneralMethods.formatNumber(mContext, item.getCategoryAmount());

            // Unlike the item report, the category name shares its row with the figures, so it is
            // limited to the data column width.
            String itemStr = dataStrAlign.format(item.getCategoryName(), null)
                    + qtyStrAlign.format(item.getCategoryQty().toString(), null)
                    + amountStrAlign.format(itemAmount, null);
            drawText(canvas, paint, itemStr, dataFontSize, true, false);
        }
        drawText(canvas, paint, lineStrAlign.format("", "-"), lineFontSize, true, false);

        String totalStrFormat = lTotalStrAlign.format("Total", null)
                + rTotalStrAlign.format(GeneralMethods.formatNumber(mContext, totalAmount), null);

        drawText(canvas, paint, totalStrFormat, dataFontSize, true, false);
        drawText(canvas, paint, lineStrAlign.format("", "-"), lineFontSize, true, false);

        drawText(canvas, paint, leftStringAlign.format("Created : " + GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa") + "," +
                "Generated: " + sessionManager.getLoggedInUser().getUsername(), null), dataFontSize, true, false);
        drawText(canvas, paint, lineStrAlign.format("", null), lineFontSize, true, false);
        drawText(canvas, paint, lineStrAlign.format("", null), lineFontSize, true, false);
        return canvas.getBitmap();
    }

    /**
     * Builds the staff summary bitmap. Each user gets one row with name and amount, followed by
     * the total and footer.
     */
    public Bitmap generateStaffSummaryReport(String rptPeriodFrom, String rptPeriodTo, List<StaffSummary> staffSummaryList) {
        StringAlign companyNameStrAlign = null, titleStrAlign = null, lineStrAlign = null, dateStrAlign = null,
                leftStringAlign = null, dataStrAlign = null, amountStrAlign = null,
                lTotalStrAlign = null, rTotalStrAlign = null;
        float titleFontSize = 15;
        float headerFontSize = 12;
        float lineFontSize = 12;
        float dataFontSize = 12;
        float companyNameFontSize = 15;

        int canvasSize = 380;

        if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
            canvasSize = 550;
            companyNameFontSize = 30;
            headerFontSize = lineFontSize = dataFontSize = 18;
            titleFontSize = 22;

            companyNameStrAlign = new StringAlign(36, 1);
            titleStrAlign = new StringAlign(48, 1);
            lineStrAlign = new StringAlign(48, 1);
            dateStrAlign = new StringAlign(48, 1);

            leftStringAlign = new StringAlign(48, 0);
            // 40 + 8 = 48 columns. The name column takes everything except the amount.
            dataStrAlign = new StringAlign(40, 0);
            amountStrAlign = new StringAlign(8, 2);

            lTotalStrAlign = new StringAlign(24, 0);
            rTotalStrAlign = new StringAlign(24, 2);
        } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
            canvasSize = 760;
            companyNameFontSize = 28;
            lineFontSize = dataFontSize = headerFontSize = 16;
            titleFontSize = 20;

            companyNameStrAlign = new StringAlign(56, 1);
            titleStrAlign = new StringAlign(64, 1);
            lineStrAlign = new StringAlign(48, 1);
            dateStrAlign = new StringAlign(64, 1);

            leftStringAlign = new StringAlign(64, 0);
            // 52 + 12 = 64 columns.
            dataStrAlign = new StringAlign(52, 0);
            amountStrAlign = new StringAlign(12, 2);

            lTotalStrAlign = new StringAlign(32, 0);
            rTotalStrAlign = new StringAlign(32, 2);
        } else {
            companyNameStrAlign = new StringAlign(24, 1);
            titleStrAlign = new StringAlign(32, 1);
            lineStrAlign = new StringAlign(32, 1);
            lineStrAlign = new StringAlign(48, 1);
            dateStrAlign = new StringAlign(32, 1);
            leftStringAlign = new StringAlign(32, 0);
            // 24 + 8 = 32 columns.
            dataStrAlign = new StringAlign(24, 0);
            amountStrAlign = new StringAlign(8, 2);
            lTotalStrAlign = new StringAlign(16, 0);
            rTotalStrAlign = new StringAlign(16, 2);

            lineFontSize = dataFontSize = headerFontSize = 16;
            titleFontSize = 20;
            companyNameFontSize = 27;
        }

        DynamicCanvas canvas = new DynamicCanvas(canvasSize);
        Paint paint = new Paint();

        DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(this.mContext));
        Store store = null;
        Company company = null;
        String companyName = null;

        if(deviceInfo != null){
            store = storeService.findByUid(deviceInfo.getStoreUid());

            if(store != null){
                company = companyService.findByUId(store.getCompanyUid());

                if(company != null){
                    companyName = company.getName();
                }
            }
        }
        if (companyName != null && !companyName.isEmpty()) {
            drawText(canvas, paint, companyNameStrAlign.format(companyName, null), companyNameFontSize, true, false);
        }

        drawText(canvas, paint, titleStrAlign.format("", null), titleFontSize, true, false);
        drawText(canvas, paint, titleStrAlign.format("Staff Summary Report", null), titleFontSize, true, false);
        drawText(canvas, paint, lineStrAlign.format("", "-"), lineFontSize, true, false);
        drawText(canvas, paint, leftStringAlign.format("Report Period : " +
                GeneralMethods.convertDateFormat(rptPeriodFrom, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa") + " To " +
                GeneralMethods.convertDateFormat(rptPeriodTo, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa")
                , null), headerFontSize, true, false);
        drawText(canvas, paint, lineStrAlign.format("", "-"), lineFontSize, true, false);

        // The header uses the same aligners as the staff rows.
        String itemHeaderStr = dataStrAlign.format("Staff", null)
                + amountStrAlign.format("Amount", null);

        drawText(canvas, paint, itemHeaderStr, headerFontSize, true, false);
        drawText(canvas, paint, lineStrAlign.format("", "-"), lineFontSize, true, false);
        Double totalAmount = 0D;
        List<String> resultList = new LinkedList<String>();
        for (StaffSummary item : staffSummaryList) {
            // The total adds each staff amount. A null amount throws when unboxed, and an empty
            // list prints 0.
            totalAmount += item.getAmount();
            String itemAmount = GeneralMethods.formatNumber(mContext, item.getAmount());

            String itemStr = dataStrAlign.format(item.getUserName(), null)
                    + amountStrAlign.format(itemAmount, null);
            drawText(canvas, paint, itemStr, dataFontSize, true, false);
        }
        drawText(canvas, paint, lineStrAlign.format("", "-"), lineFontSize, true, false);

        String totalStrFormat = lTotalStrAlign.format("Total", null)
                + rTotalStrAlign.format(GeneralMethods.formatNumber(mContext, totalAmount), null);

        drawText(canvas, paint, totalStrFormat, dataFontSize, true, false);
        drawText(canvas, paint, lineStrAlign.format("", "-"), lineFontSize, true, false);

        drawText(canvas, paint, leftStringAlign.format("Created : " + GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa") + "," +
                "Generated: " + sessionManager.getLoggedInUser().getUsername(), null), dataFontSize, true, false);
        drawText(canvas, paint, lineStrAlign.format("", null), lineFontSize, true, false);
        drawText(canvas, paint, lineStrAlign.format("", null), lineFontSize, true, false);
        return canvas.getBitmap();
    }

}
