package com.talvolio.app.xeniamobi.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import com.talvolio.app.xeniamobi.model.dictionary.ItemSummary;
import com.talvolio.app.xeniamobi.model.dictionary.PaymentType;
import com.talvolio.app.xeniamobi.model.dictionary.PrintingSize;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.Purchase;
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
 * Renders reports as bitmaps for receipt printers. Each line is built as fixed-width text through
 * StringAlign, then drawn onto a canvas whose width follows the configured printing size.
 */
public class ReceiptPrintUtil {

    private Context mContext;
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    SessionManager sessionManager;

    /**
     * Builds the sale return item report from already aggregated item summaries. Each item takes
     * two lines: its name, then qty, price and amount under the column headers. The list is not
     * checked for null. An empty list prints only the headers and a total formatted from 0.
     */
    public Bitmap generateSaleReturnItemReport(String fromDate, String todate, List<ItemSummary> itemSummaries){

        int canvasWidth = 380;
        float titleTextSize = 20;
        float commonTextSize = 16;
        float spliiterTextSize = 16;
        float dynamicThermalCaptionTextSize = 27;
        float totalSpliiterTextSize = 16;

        StringAlign companyNameStringAlign = new StringAlign(24, 1);
        StringAlign centerAlignStringAlign = new StringAlign(32, 1);
        // The dash rule is 48 characters at every printing size. Only its text size changes
        // between branches.
        StringAlign dashStringAlign = new StringAlign(48, 1);
        StringAlign leftAlignDashStringAlign = new StringAlign(32, 1);
        StringAlign leftAlignStringAlign = new StringAlign(32, 0);
        StringAlign leftAlignCenterPosStringAlign = new StringAlign(11, 0);
        StringAlign columnAlignStringAlign = new StringAlign(8, 2);
        StringAlign columnAlignStringAlignQty = new StringAlign(5, 1);
        StringAlign columnAlignStringAlignAmt = new StringAlign(8, 2);
        StringAlign totalStringAlign = new StringAlign(16, 0);
        StringAlign totalValueColAlign = new StringAlign(16, 2);

        // When the size is neither EIGHTY nor ONE_HUNDRED_AND_TEN, the defaults above apply: a 380
        // px canvas and 32-character lines. Any width changed here must keep the column widths
        // summing to the leftAlignStringAlign width.
        if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
            canvasWidth = 550;
            titleTextSize = 22;
            commonTextSize = 18;
            spliiterTextSize = 18;
            dynamicThermalCaptionTextSize = 30;
            totalSpliiterTextSize= 18;
            companyNameStringAlign = new StringAlign( 36, 1);
            centerAlignStringAlign = new StringAlign(48, 1);
            dashStringAlign = new StringAlign(48, 1);
            leftAlignDashStringAlign = new StringAlign(48, 1);
            leftAlignStringAlign = new StringAlign(48, 0);
            leftAlignCenterPosStringAlign = new StringAlign(27, 0);
            columnAlignStringAlign = new StringAlign(8, 2);
            columnAlignStringAlignQty = new StringAlign(5, 1);
            columnAlignStringAlignAmt = new StringAlign(8, 2);
            totalStringAlign = new StringAlign(24, 0);
            totalValueColAlign = new StringAlign(24, 2);
        }else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
            // commonTextSize is not reassigned in this branch, so it keeps the default 16.
            canvasWidth = 760;
            spliiterTextSize = 16;
            totalSpliiterTextSize = 16;
            titleTextSize = 20;
            dynamicThermalCaptionTextSize = 28;
            companyNameStringAlign = new StringAlign( 56, 1);
            centerAlignStringAlign = new StringAlign(64, 1);
            dashStringAlign = new StringAlign(48, 1);
            leftAlignDashStringAlign = new StringAlign(64, 1);
            leftAlignStringAlign = new StringAlign(64, 0);
            leftAlignCenterPosStringAlign = new StringAlign(36, 0);
            columnAlignStringAlign = new StringAlign(10, 2);
            columnAlignStringAlignQty = new StringAlign(8, 1);
            columnAlignStringAlignAmt = new StringAlign(10, 2);
            totalStringAlign = new StringAlign(32, 0);
            totalValueColAlign = new StringAlign(32, 2);
        }

        DynamicCanvas canvas = new DynamicCanvas(canvasWidth);
        Paint paint = new Paint();

        // The company name is reached through device, then store, then company. A miss at any step
        // leaves it null.
        DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
        Store store = null;
        Company company = null;
        String companyName = null;
        if(deviceInfo != null) {
            store = storeService.findByUid(deviceInfo.getStoreUid());
            if(store != null) {
                company = companyService.findByUId(store.getCompanyUid());
                if(company != null) {
                    companyName = company.getName();
                }
            }
        }
        // The caption is printed only when the whole lookup chain resolved to a non-empty name.
        // Otherwise the report opens with the blank title row.
        if(companyName != null && !companyName.isEmpty()){
            String companyNameRowData = companyNameStringAlign.format(companyName, null);
            drawText(canvas, paint, companyNameRowData, dynamicThermalCaptionTextSize, true, false);
        }

        String rowData = centerAlignStringAlign.format("", null);
        drawText(canvas, paint, rowData, titleTextSize, true, false);
        rowData = centerAlignStringAlign.format("Sale Return Item Report", null);
        drawText(canvas, paint, rowData, titleTextSize, true, false);

        rowData = dashStringAlign.format("","-");
        drawText(canvas, paint, rowData, spliiterTextSize, true, false);

        // The incoming range must match "yyyy-MM-dd HH:mm:ss". It is shown in 12-hour form, so a
        // time of 13:05:00 prints as 01:05 PM.
        fromDate = GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
        todate = GeneralMethods.convertDateFormat(todate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");

        rowData = leftAlignStringAlign.format("Report Period : " + fromDate + " To " + todate, null);
        drawText(canvas, paint, rowData, commonTextSize, true, false);

        rowData = dashStringAlign.format("", "-");
        drawText(canvas, paint, rowData, spliiterTextSize, true, false);

        // Header widths add up to the full line at every size: 11+5+8+8 = 32, 27+5+8+8 = 48, and
        // 36+8+10+10 = 64.
        String columnName = leftAlignCenterPosStringAlign.format("Item", null) + columnAlignStringAlignQty.format("Qty", null) +
                columnAlignStringAlign.format("Price", null) + columnAlignStringAlignAmt.format("Amount", null);
        drawText(canvas, paint, columnName, commonTextSize, true, false);
        rowData = dashStringAlign.format("", "-");
        drawText(canvas, paint, rowData, spliiterTextSize, true, false);
        Double totalAmount = 0D;
        List<Purchase> purchases = new LinkedList<>();
        for(ItemSummary summary: itemSummaries){
            // The total adds the raw amounts, not the formatted strings. Display rounding on each
            // row therefore does not build up in the total.
            totalAmount += summary.getItemAmount();
            String itemPrice = GeneralMethods.formatNumber(mContext, summary.getItemPrice());
            String itemAmt = GeneralMethods.formatNumber(mContext, summary.getItemAmount());
            // The empty first cell pads the line so qty, price and amount line up under their
            // headers. The item name goes on its own full-width line above.
            String itemRow = leftAlignCenterPosStringAlign.format("", null) + columnAlignStringAlignQty.format(summary.getItemQty().toString(), null) +
                    columnAlignStringAlign.format(itemPrice, null) + columnAlignStringAlignAmt.format(itemAmt, null);
            rowData = leftAlignStringAlign.format(summary.getItemName(), null);
            drawText(canvas, paint, rowData, commonTextSize, true, false);
            drawText(canvas, paint, itemRow, commonTextSize, true, false);
        }

        rowData = dashStringAlign.format("", "-");
        drawText(canvas, paint, rowData, totalSpliiterTextSize, true, false);

        // Label and value split the line evenly: 16+16 = 32, 24+24 = 48, 32+32 = 64.
        rowData = totalStringAlign.format("Total", null) + totalValueColAlign.format(GeneralMethods.formatNumber(mContext, totalAmount), null);
        drawText(canvas, paint, rowData, commonTextSize, true, false);

        rowData = dashStringAlign.format("", "-");
        drawText(canvas, paint, rowData, totalSpliiterTextSize, true, false);

        // The footer stamps the current time and the logged-in user's name. It reads the user from
        // sessionManager on every call.
        rowData = leftAlignStringAlign.format("Created : " + GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa") + ",Generated: "
                +sessionManager.getLoggedInUser().getUsername(), null);
        drawText(canvas, paint, rowData, commonTextSize, true, false);

        rowData = dashStringAlign.format("", null);
        drawText(canvas, paint, rowData, totalSpliiterTextSize, true, false);

        // Like the row before it, this row passes no fill character, unlike the dashed separators.
        // These two rows close the bitmap.
        rowData = dashStringAlign.format("", null);
        drawText(canvas, paint, rowData, totalSpliiterTextSize, true, false);
        return canvas.getBitmap();
    }

    /**
     * Builds the purchase report. A summary of count and total comes first, then two lines per
     * purchase: date and number, then vendor, payment mode and amount.
     */
    public Bitmap generatePurchaseReport(String fromDate, String toDate, List<Purchase> purchases){

        int canvasWidth = 380;
        float titleTextSize = 20;
        float spliiterTextSize = 16;
        float dynamicThermalCaptionTextSize = 27;
        float spliiterTextSizeItems = 16;
        float totalSpliiterTextSize = 16;

        StringAlign centerLeftAlignStringAlign = new StringAlign(24, 1);
        StringAlign centerAlignStringAlign = new StringAlign(32, 1);
        StringAlign dashStringAlign = new StringAlign(48, 1);
        StringAlign leftAlignDashStringAlign = new StringAlign(32, 1);
        StringAlign leftAlignStringAlign = new StringAlign(32, 0);
        // Each pair of columns fills one line. Date plus number is 19+13 = 32, 20+28 = 48, or
        // 20+44 = 64. Vendor, mode and amount give 16+6+10 = 32, 32+6+10 = 48, or 44+8+12 = 64.
        StringAlign purchaseDateLeftAlign = new StringAlign(19, 0);
        StringAlign purchaseNoRightAlign = new StringAlign(13, 0);
        StringAlign vendorLeftAlignStringAlign = new StringAlign(16, 0);
        StringAlign MOPAlignStringAlign = new StringAlign(6, 2);
        StringAlign amtRowAlign = new StringAlign(10, 2);

        if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
            canvasWidth = 550;
            titleTextSize = 22;
            spliiterTextSize = 18;
            dynamicThermalCaptionTextSize = 30;
            spliiterTextSizeItems = 18;
            totalSpliiterTextSize= 18;
            centerLeftAlignStringAlign = new StringAlign( 36, 1);
            centerAlignStringAlign = new StringAlign(48, 1);
            dashStringAlign = new StringAlign(48, 1);
            leftAlignDashStringAlign = new StringAlign(48, 1);
            leftAlignStringAlign = new StringAlign(48, 0);
            purchaseDateLeftAlign = new StringAlign(20, 0);
            purchaseNoRightAlign = new StringAlign(28, 0);
            vendorLeftAlignStringAlign = new StringAlign(32, 0);
            MOPAlignStringAlign = new StringAlign(6, 2);
            amtRowAlign = new StringAlign(10, 2);
        }else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
            canvasWidth = 760;
            spliiterTextSize = 16;
            spliiterTextSizeItems = 16;
            totalSpliiterTextSize = 16;
            titleTextSize = 20;
            dynamicThermalCaptionTextSize = 28;
            centerLeftAlignStringAlign = new StringAlign( 56, 1);
            centerAlignStringAlign = new StringAlign(64, 1);
            dashStringAlign = new StringAlign(48, 1);
            leftAlignDashStringAlign = new StringAlign(64, 1);
            leftAlignStringAlign = new StringAlign(64, 0);
            purchaseDateLeftAlign = new StringAlign(20, 0);
            purchaseNoRightAlign = new StringAlign(44, 0);
            vendorLeftAlignStringAlign = new StringAlign(44, 0);
            MOPAlignStringAlign = new StringAlign(8, 2);
            amtRowAlign = new StringAlign(12, 2);
        }

        DynamicCanvas canvas = new DynamicCanvas(canvasWidth);
        Paint paint = new Paint();

        DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
        Store store = null;
        Company company = null;
        String companyName = null;
        if(deviceInfo != null) {
            store = storeService.findByUid(deviceInfo.getStoreUid());
            if(store != null) {
                company = companyService.findByUId(store.getCompanyUid());
                if(company != null) {
                    companyName = company.getName();
                }
            }
        }
        if(companyName != null && !companyName.isEmpty()){
            String companyNameRowData = centerLeftAlignStringAlign.format(companyName, null);
            drawText(canvas, paint, companyNameRowData, dynamicThermalCaptionTextSize, true, false);

        }
        String rowData = centerAlignStringAlign.format("", null);
        drawText(canvas, paint, rowData, titleTextSize, true, false);
        rowData = centerAlignStringAlign.format("Purchase Report", null);
        drawText(canvas, paint, rowData, titleTextSize, true, false);

        rowData = dashStringAlign.format("","-");
        drawText(canvas, paint, rowData, spliiterTextSize, true, false);

        fromDate = GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
        toDate = GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");

        rowData = leftAlignStringAlign.format("Report Period : " + fromDate + " To " + toDate, null);
        drawText(canvas, paint, rowData, spliiterTextSize, true, false);

        rowData = dashStringAlign.format("", "-");
        drawText(canvas, paint, rowData, spliiterTextSize, true, false);

        // Count and total are computed in a separate pass because they print above the rows. An
        // empty list yields 0 purchases and a total formatted from 0.
        Integer totalPurchase = purchases.size();
        Double totalAmount = 0D;
        for(Purchase purchase: purchases){
            totalAmount += purchase.getPurTotalAmount();
        }
        String totalPurAmt = GeneralMethods.formatNumber(mContext, totalAmount);
        rowData = leftAlignStringAlign.format("NO OF PURCHASE : " + totalPurchase, null);
        drawText(canvas, paint, rowData, spliiterTextSize, true, false);
        rowData = leftAlignStringAlign.format("TOTAL PURCHASE : " + totalPurAmt, null);
        drawText(canvas, paint, rowData, spliiterTextSize, true, false);

        rowData = dashStringAlign.format("", "-");
        drawText(canvas, paint, rowData, spliiterTextSize, true, false);

        // The two header lines mirror the two lines printed for each purchase below. Their column
        // objects must stay the same as the row ones.
        String columnName = purchaseDateLeftAlign.format("PURCHASE DATE", null) + purchaseNoRightAlign.format("PURCHASE NO", null);
        drawText(canvas, paint, columnName, spliiterTextSize, true, false);

        columnName = vendorLeftAlignStringAlign.format("VENDOR", null) + MOPAlignStringAlign.format("MODE", null) +
                amtRowAlign.format("AMOUNT", null);
        drawText(canvas, paint, columnName, spliiterTextSize, true, false);

        rowData = dashStringAlign.format("", "-");
        drawText(canvas, paint, rowData, spliiterTextSize, true, false);
        for(Purchase purchase: purchases){
            // Purchase dates are stored with a literal 'T' separator, unlike the report range.
            // Only the date part is printed.
            String purDate = GeneralMethods.convertDateFormat(purchase.getPurDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");
            String purchaseAmount = GeneralMethods.formatNumber(mContext, purchase.getPurTotalAmount());
            // A missing purchase number prints as an empty cell, so the amount columns on the next
            // line still line up.
            String purchaseNumber = purchase.getPurNumber() == null ? "" : purchase.getPurNumber();
            rowData = purchaseDateLeftAlign.format(purDate, null) + purchaseNoRightAlign.format(purchaseNumber, null);
            drawText(canvas, paint, rowData, spliiterTextSizeItems, true, false);
            // A null or empty vendor name becomes an empty string, so the mode and amount keep
            // their positions.
            String vendorName = purchase.getPurVendorName() == null || purchase.getPurVendorName().isEmpty() ? "" :
                    purchase.getPurVendorName();
            // The payment mode description is fitted into a 6-character column, or 8 at 110.
            // Longer descriptions depend on how StringAlign handles overflow.
            rowData = vendorLeftAlignStringAlign.format(vendorName, null) + MOPAlignStringAlign.format(PaymentType.getPaymentTypeDesc(purchase.getPurMOP()), null) +
                    amtRowAlign.format(purchaseAmount, null);
            drawText(canvas, paint, rowData, spliiterTextSizeItems, true, false);
        }

        rowData = dashStringAlign.format("", "-");
        drawText(canvas, paint, rowData, totalSpliiterTextSize, true, false);

        rowData = leftAlignStringAlign.format("Created : " + GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa") + ",Generated: "
                +sessionManager.getLoggedInUser().getUsername(), null);
        drawText(canvas, paint, rowData, spliiterTextSizeItems, true, false);

        rowData = dashStringAlign.format("", null);
        drawText(canvas, paint, rowData, totalSpliiterTextSize, true, false);

        rowData = dashStringAlign.format("", null);
        drawText(canvas, paint, rowData, totalSpliiterTextSize, true, false);
        return canvas.getBitmap();
    }

    /**
     * Builds the purchase item report. It uses the same layout, widths and two-line item rows as
     * the sale return item report, with only the title changed.
     */
    public Bitmap generatePurchaseItemReport(String fromDate, String toDate, List<ItemSummary> itemSummaries){

        int canvasWidth = 380;
        float titleTextSize = 20;
        float commonTextSize = 16;
        float spliiterTextSize = 16;
        float dynamicThermalCaptionTextSize = 27;
        float totalSpliiterTextSize = 16;

        StringAlign companyNameStringAlign = new StringAlign(24, 1);
        StringAlign centerAlignStringAlign = new StringAlign(32, 1);
        StringAlign dashStringAlign = new StringAlign(48, 1);
        StringAlign leftAlignDashStringAlign = new StringAlign(32, 1);
        StringAlign leftAlignStringAlign = new StringAlign(32, 0);
        StringAlign leftAlignCenterPosStringAlign = new StringAlign(11, 0);
        StringAlign columnAlignStringAlign = new StringAlign(8, 2);
        StringAlign columnAlignStringAlignQty = new StringAlign(5, 1);
        StringAlign columnAlignStringAlignAmt = new StringAlign(8, 2);
        StringAlign totalStringAlign = new StringAlign(16, 0);
        StringAlign totalValueColAlign = new StringAlign(16, 2);

        if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
            canvasWidth = 550;
            titleTextSize = 22;
            commonTextSize = 18;
            spliiterTextSize = 18;
            dynamicThermalCaptionTextSize = 30;
            totalSpliiterTextSize= 18;
            companyNameStringAlign = new StringAlign( 36, 1);
            centerAlignStringAlign = new StringAlign(48, 1);
            dashStringAlign = new StringAlign(48, 1);
            leftAlignDashStringAlign = new StringAlign(48, 1);
            leftAlignStringAlign = new StringAlign(48, 0);
            leftAlignCenterPosStringAlign = new StringAlign(27, 0);
            columnAlignStringAlign = new StringAlign(8, 2);
            columnAlignStringAlignQty = new StringAlign(5, 1);
            columnAlignStringAlignAmt = new StringAlign(8, 2);
            totalStringAlign = new StringAlign(24, 0);
            totalValueColAlign = new StringAlign(24, 2);
        }else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
            canvasWidth = 760;
            spliiterTextSize = 16;
            totalSpliiterTextSize = 16;
            titleTextSize = 20;
            dynamicThermalCaptionTextSize = 28;
            companyNameStringAlign = new StringAlign( 56, 1);
            centerAlignStringAlign = new StringAlign(64, 1);
            dashStringAlign = new StringAlign(48, 1);
            leftAlignDashStringAlign = new StringAlign(64, 1);
            leftAlignStringAlign = new StringAlign(64, 0);
            leftAlignCenterPosStringAlign = new StringAlign(36, 0);
            columnAlignStringAlign = new StringAlign(10, 2);
            columnAlignStringAlignQty = new StringAlign(8, 1);
            columnAlignStringAlignAmt = new StringAlign(10, 2);
            totalStringAlign = new StringAlign(32, 0);
            totalValueColAlign = new StringAlign(32, 2);
        }

        DynamicCanvas canvas = new DynamicCanvas(canvasWidth);
        Paint paint = new Paint();

        DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
        Store store = null;
        Company company = null;
        String companyName = null;
        if(deviceInfo != null) {
            store = storeService.findByUid(deviceInfo.getStoreUid());
            if(store != null) {
                company = companyService.findByUId(store.getCompanyUid());
                if(company != null) {
                    companyName = company.getName();
                }
            }
        }
        if(companyName != null && !companyName.isEmpty()){
            String companyNameRowData = companyNameStringAlign.format(companyName, null);
            drawText(canvas, paint, companyNameRowData, dynamicThermalCaptionTextSize, true, false);
        }

        String rowData = centerAlignStringAlign.format("", null);
        drawText(canvas, paint, rowData, titleTextSize, true, false);
        rowData = centerAlignStringAlign.format("Purchase Item Report", null);
        drawText(canvas, paint, rowData, titleTextSize, true, false);

        rowData = dashStringAlign.format("","-");
        drawText(canvas, paint, rowData, spliiterTextSize, true, false);

        fromDate = GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
        toDate = GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");

        rowData = leftAlignStringAlign.format("Report Period : " + fromDate + " To " + toDate, null);
        drawText(canvas, paint, rowData, commonTextSize, true, false);

        rowData = dashStringAlign.format("", "-");
        drawText(canvas, paint, rowData, spliiterTextSize, true, false);

        // The same column sums apply as in the sale return report: 32, 48 or 64 characters per
        // line.
        String columnName = leftAlignCenterPosStringAlign.format("Item", null) + columnAlignStringAlignQty.format("Qty", null) +
                columnAlignStringAlign.format("Price", null) + columnAlignStringAlignAmt.format("Amount", null);
        drawText(canvas, paint, columnName, commonTextSize, true, false);
        rowData = dashStringAlign.format("", "-");
        drawText(canvas, paint, rowData, spliiterTextSize, true, false);
        Double totalAmount = 0D;
        List<Purchase> purchases = new LinkedList<>();
        for(ItemSummary summary: itemSummaries){
            // The total is taken from unformatted amounts, so row rounding does not affect it.
            totalAmount += summary.getItemAmount();
            String itemPrice = GeneralMethods.formatNumber(mContext, summary.getItemPrice());
            String itemAmt = GeneralMethods.formatNumber(mContext, summary.getItemAmount());
            String itemRow = leftAlignCenterPosStringAlign.format("", null) + columnAlignStringAlignQty.format(summary.getItemQty().toString(), null) +
                    columnAlignStringAlign.format(itemPrice, null) + columnAlignStringAlignAmt.format(itemAmt, null);
            rowData = leftAlignStringAlign.format(summary.getItemName(), null);
            drawText(canvas, paint, rowData, commonTextSize, true, false);
            drawText(canvas, paint, itemRow, commonTextSize, true, false);
        }

        rowData = dashStringAlign.format("", "-");
        drawText(canvas, paint, rowData, totalSpliiterTextSize, true, false);

        rowData = totalStringAlign.format("Total", null) + totalValueColAlign.format(GeneralMethods.formatNumber(mContext, totalAmount), null);
        drawText(canvas, paint, rowData, commonTextSize, true, false);

        rowData = dashStringAlign.format("", "-");
        drawText(canvas, paint, rowData, totalSpliiterTextSize, true, false);

        rowData = leftAlignStringAlign.format("Created : " + GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa") + ",Generated: "
                +sessionManager.getLoggedInUser().getUsername(), null);
        drawText(canvas, paint, rowData, commonTextSize, true, false);

        rowData = dashStringAlign.format("", null);
        drawText(canvas, paint, rowData, totalSpliiterTextSize, true, false);

        rowData = dashStringAlign.format("", null);
        drawText(canvas, paint, rowData, totalSpliiterTextSize, true, false);
        return canvas.getBitmap();
    }
}
