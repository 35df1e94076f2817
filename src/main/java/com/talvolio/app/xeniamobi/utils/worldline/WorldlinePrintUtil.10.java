package com.talvolio.app.xeniamobi.utils.worldline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import com.pos.device.printer.PrintCanvas;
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
import com.talvolio.app.xeniamobi.utils.ISOUtil;
import com.talvolio.app.xeniamobi.view.helper.StringAlign;

import java.util.Date;
import java.util.List;

/**
 * Renders staff, item and category summaries onto a PrintCanvas, turns the canvas into a bitmap
 * and sends it as one image. The three reports share the same header, period line, total row and
 * footer, so a layout change usually has to be made in all three.
 */
public class WorldlinePrintUtil {
    private Context mContext;

    SessionManager sessionManager;
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();

    public void printStaffSummaryReport(final String fromDate, final String toDate, final List<StaffSummary> staffSummaries) {
        // All drawing and printing runs on a new thread, so this method returns before anything
        // prints. An exception inside, such as a null list or no logged-in user, ends that thread
        // and never reaches the caller.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // StringAlign modes: 0 = left, 1 = center, 2 = right
                StringAlign df, leftAlign, rightAlign, leftAlignTotal, rightAlignTotal, leftAlignLabel, rightAlignLabel, rightAlignLabelTotal;
                // getPrintingSize() must not return null, since equals is called on it. Any size
                // other than EIGHTY or ONE_HUNDRED_AND_TEN, including new ones, falls through to
                // the narrowest layout.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    df = new StringAlign(36, 1);
                    // Each row's alignment comes from the mode number passed here, not from the
                    // variable name. leftAlign uses mode 1 and rightAlign mode 0.
                    leftAlign = new StringAlign(48, 1);
                    rightAlign = new StringAlign(48, 0);
                    leftAlignTotal = new StringAlign(48, 2);
                    leftAlignLabel = new StringAlign(42, 0);
                    rightAlignLabel = new StringAlign(8, 2);
                    rightAlignLabelTotal = new StringAlign(24, 0);
                    // Total row width is 24 + 24 = 48, matching the 48-column fields above for
                    // this size.
                    rightAlignTotal = new StringAlign(24, 2);
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    df = new StringAlign(56, 1);
                    leftAlign = new StringAlign(64, 1);
                    rightAlign = new StringAlign(64, 0);
                    leftAlignTotal = new StringAlign(64, 2);
                    leftAlignLabel = new StringAlign(54, 0);
                    rightAlignLabel = new StringAlign(12, 2);
                    rightAlignLabelTotal = new StringAlign(32, 0);
                    rightAlignTotal = new StringAlign(32, 2);
                } else {
                    // Narrow layout worked example: a data row is 26 + 8 = 34 columns, padded into
                    // the 36-wide leftAlignTotal field. The total row is 20 + 16 = 36.
                    df = new StringAlign(24, 1);
                    leftAlign = new StringAlign(32, 1);
                    rightAlign = new StringAlign(36, 0);
                    leftAlignTotal = new StringAlign(36, 2);
                    leftAlignLabel = new StringAlign(26, 0);
                    rightAlignLabel = new StringAlign(8, 2);
                    rightAlignLabelTotal = new StringAlign(20, 0);
                    rightAlignTotal = new StringAlign(16, 2);
                }

                // The device is looked up by its Android secure ID, which needs mContext to be set
                // before any report is printed.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                String companyName = null;

                // Getting the company name
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());

                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());

                        if (company != null)
                            companyName = company.getName();
                    }
                }

                // A fresh canvas and paint for each call keeps concurrent report threads from
                // drawing onto each other's output.
                PrintCanvas canvas = new PrintCanvas();
                Paint paint = new Paint();

                // Printing the header.
                if(companyName != null && !companyName.isEmpty())
                    printText(paint, canvas, df.format(companyName, null), 28, true, false);

                // Formatting an empty string gives a blank padded row that separates the company
                // name from the title.
                printText(paint, canvas, leftAlign.format("", null), 20, true, false);
                printText(paint, canvas, leftAlign.format("Staff Summary Report", null), 20, true, false);
                printLine(paint, canvas);

                // Getting the from date and converting it into yyyy-MM-dd hh:mm aa
                String fromDateFormatted = GeneralMethods.convertDateFormat(fromDate,
                        "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                // The two bounds arrive in different shapes: fromDate must carry a 'T' between
                // date and time, toDate a space. Swapping or unifying the inputs means changing
                // both patterns here and in the other two reports.
                String toDateFormatted = GeneralMethods.convertDateFormat(toDate,
                        "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");

                printText(paint, canvas, leftAlign.format("Report Period : "
                        + fromDateFormatted + " To " + toDateFormatted, null),
                        20, true, false);

                printLine(paint, canvas);

                String headerLine = leftAlignLabel.format("Staff", null)
                        + rightAlignLabel.format("Amount", null);

                // Text sizes run from 28 for the company name, through 20 for titles and 18 for
                // column headers, to 16 for data rows.
                printText(paint, canvas, headerLine, 18, true, false);
                printLine(paint, canvas);

                Double totalAmount = 0.0;

                // Printing data
                for (StaffSummary staffSummary : staffSummaries) {
                    // The total adds the raw amounts before formatting, so rounding in the printed
                    // rows does not change the printed total. An empty list still prints the
                    // headers and a total of zero.
                    totalAmount += staffSummary.getAmount();

                    String staffAmount = GeneralMethods.formatNumber(mContext, staffSummary.getAmount());

                    String staffSummaryDetail = leftAlignLabel.format(
                            staffSummary.getUserName(), null)
                            + rightAlignLabel.format(staffAmount,null);

                    // The combined row is aligned again inside the full-width field, so the label
                    // and amount columns shift together.
                    printText(paint, canvas, leftAlignTotal.format(staffSummaryDetail, null), 16, true, false);
                }

                printLine(paint, canvas);

                String totalText = rightAlignLabelTotal.format("Total", null)
                        + rightAlignTotal.format(GeneralMethods.formatNumber(mContext, totalAmount),
                        null);

                printText(paint, canvas, totalText, 16, true, false);
                printLine(paint, canvas);

                // Getting the current date time in required format
                String currentDateTime = GeneralMethods.getDateInSpecifiedFormat(
                        new Date(), "yyyy-MM-dd hh:mm aa");

                // sessionManager must be set and a user must be logged in before printing.
                // Otherwise this line throws on the worker thread after the rest of the report is
                // already drawn.
                String userName = sessionManager.getLoggedInUser().getName();

                // The footer records when the report was printed and by whom. This is separate
                // from the report period printed above.
                printText(paint, canvas, rightAlign.format(
                        "Created : " + currentDateTime + ",Generated: " + userName,
                        null), 18, true, false);

                // Converting the canvas into bitmap and printing as an image
                Bitmap bitmap = canvas.getBitmap();
                // The whole report is sent as a single image, so nothing reaches the printer until
                // every row has been drawn.
                byte[] bitmapData = ISOUtil.draw2PxPoint(bitmap);

                printImage(bitmapData, 1);
            }
        });

        thread.start();
    }

    public void printItemSummaryReport(final String fromDate, final String toDate, final List<ItemSummary> itemSummaries) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // StringAlign modes: 0 = left, 1 = center, 2 = right
                StringAlign df, leftAlign, rightAlign, leftAlignTotal, rightAlignTotal, leftAlignLabel, rightAlignLabel, rightAlignLabelTotal, midAlignLabel, rightAlignAmount;
                // Four columns (name, qty, price, amount) have to fit here. Narrow layout: 13 + 5
                // + 8 + 8 = 34 columns for the header row.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    df = new StringAlign(36, 1);
                    leftAlign = new StringAlign(48, 1);
                    rightAlign = new StringAlign(48, 0);
                    leftAlignTotal = new StringAlign(48, 2);
                    leftAlignLabel = new StringAlign(30, 0);
                    rightAlignLabel = new StringAlign(8, 2);
                    midAlignLabel = new StringAlign(5, 1);
                    rightAlignAmount = new StringAlign(8, 2);
                    rightAlignLabelTotal = new StringAlign(24, 0);
                    rightAlignTotal = new StringAlign(24, 2);
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    df = new StringAlign(56, 1);
                    leftAlign = new StringAlign(64, 1);
                    rightAlign = new StringAlign(64, 0);
                    leftAlignTotal = new StringAlign(64, 2);
                    leftAlignLabel = new StringAlign(40, 0);
                    rightAlignLabel = new StringAlign(10, 2);
                    midAlignLabel = new StringAlign(8, 1);
                    rightAlignAmount = new StringAlign(10, 2);
                    rightAlignLabelTotal = new StringAlign(32, 0);
                    rightAlignTotal = new StringAlign(32, 2);
                } else {
                    df = new StringAlign(24, 1);
                    leftAlign = new StringAlign(32, 1);
                    rightAlign = new StringAlign(36, 0);
                    leftAlignTotal = new StringAlign(36, 2);
                    leftAlignLabel = new StringAlign(13, 0);
                    rightAlignLabel = new StringAlign(8, 2);
                    midAlignLabel = new StringAlign(5, 1);
                    rightAlignAmount = new StringAlign(8, 2);
                    rightAlignLabelTotal = new StringAlign(20, 0);
                    rightAlignTotal = new StringAlign(16, 2);
                }

                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                String companyName = null;

                // Getting the company name
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());

                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());

                        if (company != null)
                            companyName = company.getName();
                    }
                }

                PrintCanvas canvas = new PrintCanvas();
                Paint paint = new Paint();

                // Printing the header.
                if(companyName != null && !companyName.isEmpty())
                    printText(paint, canvas, df.format(companyName, null), 28, true, false);
                printText(paint, canvas, leftAlign.format("", null), 20, true, false);
                printText(paint, canvas, leftAlign.format("Item Summary Report", null), 20, true, false);
                printLine(paint, canvas);

                // Getting the from date and converting it into yyyy-MM-dd hh:mm aa
                String fromDateFormatted = GeneralMethods.convertDateFormat(fromDate,
                        "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                String toDateFormatted = GeneralMethods.convertDateFormat(toDate,
                        "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");

                printText(paint, canvas, leftAlign.format("Report Period : "
                        + fromDateFormatted + " To " + toDateFormatted, null),
                        20, true, false);

                printLine(paint, canvas);

                // In the header, "Item" uses leftAlignLabel. Data rows never use that width,
                // because names print on their own row.
                String headerLine = leftAlignLabel.format("Item", null)
                        + midAlignLabel.format("Qty", null)
                        + rightAlignLabel.format("Price", null)
                        + rightAlignAmount.format("Amount", null);

                printText(paint, canvas, headerLine, 18, true, false);
                printLine(paint, canvas);

                Double totalAmount = 0.0;

                // Printing data
                for (ItemSummary itemSummary : itemSummaries) {
                    // Only item amounts are summed. Price and quantity are printed but never added
                    // to the total.
                    totalAmount += itemSummary.getItemAmount();

                    String itemPrice = GeneralMethods.formatNumber(mContext,itemSummary.getItemPrice());
                    String itemAmount = GeneralMethods.formatNumber(mContext,itemSummary.getItemAmount());

                    // getItemQty() must not be null, because toString is called on it directly.
                    String itemSummaryDetail = midAlignLabel.format(itemSummary.getItemQty().toString(),
                            null)
                            + rightAlignLabel.format(itemPrice, null)
                            + rightAlignAmount.format(itemAmount, null);

                    // The item name gets its own full-width row, and qty, price and amount go on
                    // the next row. Long names then never squeeze the numeric columns.
                    printText(paint, canvas, rightAlign.format(itemSummary.getItemName(),
                            null), 16, true, false);

                    printText(paint, canvas, leftAlignTotal.format(itemSummaryDetail,
                            null), 16, true, false);
                }

                printLine(paint, canvas);

                String totalText = rightAlignLabelTotal.format("Total", null)
                        + rightAlignTotal.format(GeneralMethods.formatNumber(mContext, totalAmount),
                        null);

                printText(paint, canvas, totalText, 16, true, false);
                printLine(paint, canvas);

                // Getting the current date time in required format
                String currentDateTime = GeneralMethods.getDateInSpecifiedFormat(
                        new Date(), "yyyy-MM-dd hh:mm aa");
                String userName = sessionManager.getLoggedInUser().getName();

                printText(paint, canvas, rightAlign.format(
                        "Created : " + currentDateTime + ",Generated: " + userName,
                        null), 18, true, false);

                // Converting the canvas into bitmap and printing as an image
                Bitmap bitmap = canvas.getBitmap();
                byte[] bitmapData = ISOUtil.draw2PxPoint(bitmap);

                printImage(bitmapData, 1);
            }
        });

        thread.start();
    }

    public void printCategorySummaryReport(final String fromDate, final String toDate, final List<CategorySummary> categorySummaries) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // StringAlign modes: 0 = left, 1 = center, 2 = right
                StringAlign df, leftAlign, rightAlign, leftAlignTotal, rightAlignTotal, leftAlignLabel, rightAlignTotalMid, rightAlignLabelTotal, rightAlignAmount;
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    df = new StringAlign(36, 1);
                    leftAlign = new StringAlign(48, 1);
                    rightAlign = new StringAlign(48, 0);
                    leftAlignTotal = new StringAlign(48, 2);
                    leftAlignLabel = new StringAlign(37, 0);
                    rightAlignTotalMid = new StringAlign(5, 1);
                    rightAlignAmount = new StringAlign(8, 2);
                    rightAlignLabelTotal = new StringAlign(24, 0);
                    rightAlignTotal = new StringAlign(24, 2);
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    df = new StringAlign(56, 1);
                    leftAlign = new StringAlign(64, 1);
                    rightAlign = new StringAlign(64, 0);
                    leftAlignTotal = new StringAlign(64, 2);
                    leftAlignLabel = new StringAlign(46, 0);
                    rightAlignTotalMid = new StringAlign(10, 1);
                    rightAlignAmount = new StringAlign(10, 2);
                    rightAlignLabelTotal = new StringAlign(32, 0);
                    rightAlignTotal = new StringAlign(32, 2);
                } else {
                    df = new StringAlign(24, 1);
                    leftAlign = new StringAlign(32, 1);
                    rightAlign = new StringAlign(36, 0);
                    leftAlignTotal = new StringAlign(36, 2);
                    // Narrow layout: 21 + 5 + 8 = 34 columns, the same row width as the staff and
                    // item reports.
                    leftAlignLabel = new StringAlign(21, 0);
                    rightAlignTotalMid = new StringAlign(5, 1);
                    rightAlignAmount = new StringAlign(8, 2);
                    rightAlignLabelTotal = new StringAlign(20, 0);
                    rightAlignTotal = new StringAlign(16, 2);
                }

                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                String companyName = null;

                // Getting the company name
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());

                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());

                        if (company != null)
                            companyName = company.getName();
                    }
                }

                PrintCanvas canvas = new PrintCanvas();
                Paint paint = new Paint();

                // Printing the header.
                if(companyName != null && !companyName.isEmpty())
                    printText(paint, canvas, df.format(companyName, null), 28, true, false);
                printText(paint, canvas, leftAlign.format("", null), 20, true, false);
                printText(paint, canvas, leftAlign.format("Category Summary Report", null), 20, true, false);
                printLine(paint, canvas);

                // Getting the from date and converting it into yyyy-MM-dd hh:mm aa
                String fromDateFormatted = GeneralMethods.convertDateFormat(fromDate,
                        "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                String toDateFormatted = GeneralMethods.convertDateFormat(toDate,
                        "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");

                printText(paint, canvas, leftAlign.format("Report Period : "
                        + fromDateFormatted + " To " + toDateFormatted, null),
                        20, true, false);

                printLine(paint, canvas);

                String headerLine = leftAlignLabel.format("Category", null)
                        + rightAlignTotalMid.format("Qty", null)
                        + rightAlignAmount.format("Amount", null);

                printText(paint, canvas, headerLine, 18, true, false);
                printLine(paint, canvas);

                Double totalAmount = 0.0;

                // Printing data
                for (CategorySummary categorySummary : categorySummaries) {
                    // Only category amounts are summed. Quantities are printed per row but never
                    // totalled.
                    totalAmount += categorySummary.getCategoryAmount();

                    String categoryAmount = GeneralMethods.formatNumber(mContext,
                            categorySummary.getCategoryAmount());

                    String categorySummaryDetail = leftAlignLabel.format(categorySummary.getCategoryName(),
                            null)
                            + rightAlignTotalMid.format(categorySummary.getCategoryQty().toString(), null)
                            + rightAlignAmount.format(categoryAmount, null);

                    printText(paint, canvas, leftAlignTotal.format(categorySummaryDetail, null),
                            16, true, false);
                }

                printLine(paint, canvas);

                String totalText = rightAlignLabelTotal.format("Total", null)
                        + rightAlignTotal.format(GeneralMethods.formatNumber(mContext, totalAmount),
                        null);

                printText(paint, canvas, totalText, 16, true, false);
                printLine(paint, canvas);

                // Getting the current date time in required format
                String currentDateTime = GeneralMethods.getDateInSpecifiedFormat(
                        new Date(), "yyyy-MM-dd hh:mm aa");

                String userName = sessionManager.getLoggedInUser().getName();

                printText(paint, canvas, rightAlign.format(
                        "Created : " + currentDateTime + ",Generated: " + userName, null),
                        18, true, false);

                // Converting the canvas into bitmap and printing as an image
                Bitmap bitmap = canvas.getBitmap();
                byte[] bitmapData = ISOUtil.draw2PxPoint(bitmap);

                printImage(bitmapData, 1);
            }
        });

        thread.start();
    }
}
