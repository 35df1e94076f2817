package com.talvolio.app.xeniamobi.utils.ESYPOS;

import android.content.Context;

import com.sewoo.jpos.printer.ESCPOSPrinter;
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
 * Prints the item, category and staff summary reports on an ESC/POS printer. Each report is padded
 * to the line width of the configured paper size.
 */
public class ESYPOSUsbUtil {
    /**
     * posPtr, mContext and sessionManager are used without null checks, and this class never
     * assigns them. They must be set before any print method runs.
     */
    ESCPOSPrinter posPtr;

    private Context mContext;
    SessionManager sessionManager;

    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();

    /**
     * Returns at once, because the printout runs on its own thread. The caller learns nothing
     * about success or failure. fromDate and toDate must be in "yyyy-MM-dd HH:mm:ss".
     */
    public void printItemSummaryReport(final String fromDate, final String toDate, final List<ItemSummary> itemSummaries){
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringAlign stringAlignCenter;
                StringAlign stringAlignItem;
                StringAlign stringAlignQty;
                StringAlign stringAlignPrice;
                StringAlign stringAlignAmount;
                StringAlign stringAlignEmpty;
                StringAlign stringAlignEmptyAmount;
                StringAlign stringAlignTotal;
                // Any printing size other than EIGHTY or ONE_HUNDRED_AND_TEN gets the 32-character
                // layout.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    // Column widths in every row add up to the full line width. The header gives
                    // 27 + 5 + 8 + 8 = 48, and the total row gives 24 + 24 = 48. Change them
                    // together so rows keep their alignment.
                    stringAlignCenter = new StringAlign(48, 1);
                    stringAlignItem = new StringAlign(48, 0);
                    stringAlignQty = new StringAlign(27, 0);
                    stringAlignPrice = new StringAlign(8, 2);
                    stringAlignAmount = new StringAlign(5, 1);
                    stringAlignEmpty = new StringAlign(8, 2);
                    stringAlignEmptyAmount = new StringAlign(24, 0);
                    stringAlignTotal = new StringAlign(24, 2);
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    stringAlignCenter = new StringAlign(64, 1);
                    stringAlignItem = new StringAlign(64, 0);
                    stringAlignQty = new StringAlign(36, 0);
                    stringAlignPrice = new StringAlign(10, 2);
                    stringAlignAmount = new StringAlign(8, 1);
                    stringAlignEmpty = new StringAlign(10, 2);
                    stringAlignEmptyAmount = new StringAlign(32, 0);
                    stringAlignTotal = new StringAlign(32, 2);
                } else {
                    stringAlignCenter = new StringAlign(32, 1);
                    stringAlignItem = new StringAlign(32, 0);
                    stringAlignQty = new StringAlign(11, 0);
                    stringAlignPrice = new StringAlign(8, 2);
                    stringAlignAmount = new StringAlign(5, 1);
                    stringAlignEmpty = new StringAlign(8, 2);
                    stringAlignEmptyAmount = new StringAlign(16, 0);
                    stringAlignTotal = new StringAlign(16, 2);
                }

                String storeName = null;

                // Walks device, then store, then company. If any link is missing, storeName stays
                // null and the name line is skipped. This lookup sits outside the try, so an
                // exception here ends the thread before anything prints.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            storeName = company.getName();
                        }
                    }
                }

                // Builds the separator once, at full line width, and reuses it for every divider
                // row.
                String format = stringAlignCenter.format("","-");
                try {
                    // A null or empty company name prints no heading line rather than a blank one.
                    if (storeName != null && !storeName.isEmpty()) {
                        posPtr.printText(storeName + "\r\n", 1, 8, 16);
                    }

                    posPtr.printText("Item Summary Report\r\n", 1, 8, 0);

                    posPtr.printText(format + "\r\n", 0, 0, 0);

                    // Input must match the first pattern. The output uses a 12-hour clock with an
                    // AM/PM marker, so "13:30:00" prints as "01:30 PM".
                    String startDate= GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                    String endDate= GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");

                    posPtr.printText("Report Period : " + startDate + " To " + endDate + "\r\n", 1, 0, 0);

                    posPtr.printText(format + "\r\n", 0, 0, 0);
                    // The "Item" heading sits in the first column. Item rows leave that column
                    // blank because names get a line of their own.
                    String headerFormat = stringAlignQty.format("Item", null) +
                            stringAlignAmount.format("Qty", null) +
                            stringAlignPrice.format("Price", null) +
                            stringAlignEmpty.format("Amount", null);
                    posPtr.printText(headerFormat + "\r\n", 0, 0, 0);
                    posPtr.printText(format + "\r\n", 0, 0, 0);

                    // Summed from the unrounded amounts, so the total can differ from the sum of
                    // the printed, formatted amounts. A null item amount throws on unboxing and
                    // stops the printout there, before the paper cut.
                    Double totalAmount = 0.0;
                    List<String> itemSummaryDataList = new LinkedList<>();
                    // An empty list still prints the headers, the dividers and a total of zero.
                    for (ItemSummary itemSummary : itemSummaries) {
                        totalAmount+= itemSummary.getItemAmount();
                        String price = GeneralMethods.formatNumber(mContext, itemSummary.getItemPrice());
                        String amount = GeneralMethods.formatNumber(mContext, itemSummary.getItemAmount());

                        // The empty first column keeps qty, price and amount under their header
                        // labels.
                        String itemSummaryData =
                                stringAlignQty.format("", null) +
                                        stringAlignAmount.format(itemSummary.getItemQty().toString(), null) +
                                        stringAlignPrice.format(price, null) +
                                        stringAlignEmpty.format(amount, null);
                        // The name takes a full-width line, so long names are not squeezed into
                        // the narrow first column.
                        posPtr.printText(stringAlignItem.format(itemSummary.getItemName(), null) + "\r\n", 0, 0, 0);
                        posPtr.printText(itemSummaryData + "\r\n", 0, 0, 0);
                    }

                    posPtr.printText(format + "\r\n", 0, 0, 0);
                    String total = GeneralMethods.formatNumber(mContext, totalAmount);
                    // Label plus value fills exactly one line in each layout, as in 24 + 24 = 48.
                    String last = stringAlignEmptyAmount.format("Total", null) +
                            stringAlignTotal.format(total, null);
                    posPtr.printText(last + "\r\n", 0, 0, 0);

                    posPtr.printText(format + "\r\n", 0, 0, 0);

                    String currentDate = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                    // Needs a logged-in user. A null user throws here, and the footer and cut are
                    // never reached.
                    String generateBy = sessionManager.getLoggedInUser().getUsername();

                    String createdByField = stringAlignItem.format("Created : " + currentDate + ",Generated: " + generateBy, null);
                    posPtr.printText(createdByField+ "\r\n", 0, 0, 0);
                    posPtr.lineFeed(3);
                    posPtr.cutPaper();
                } catch (Exception e){
                }
            }
        }).start();
    }

    /**
     * Runs on its own thread like the item report. The dates follow the same input pattern.
     */
    public void printCategorySummaryReport(final String fromDate, final String toDate, final List<CategorySummary> categorySummaries){
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringAlign stringAlignCenter;
                StringAlign stringAlignItem;
                StringAlign stringAlignQty;
                StringAlign stringAlignAmount;
                StringAlign stringAlignEmptyAmount;
                StringAlign stringAlignAmount1;
                StringAlign stringAlignTotal;
                // Widths again sum to the line: 35 + 5 + 8 = 48, 44 + 10 + 10 = 64 and 19 + 5 + 8
                // = 32.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    stringAlignCenter = new StringAlign(48, 1);
                    stringAlignItem = new StringAlign(48, 0);
                    stringAlignQty = new StringAlign(35, 0);
                    stringAlignAmount = new StringAlign(5, 1);
                    stringAlignEmptyAmount = new StringAlign(8, 2);
                    stringAlignAmount1 = new StringAlign(24, 0);
                    stringAlignTotal = new StringAlign(24, 2);
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    stringAlignCenter = new StringAlign(64, 1);
                    stringAlignItem = new StringAlign(64, 0);
                    stringAlignQty = new StringAlign(44, 0);
                    stringAlignAmount = new StringAlign(10, 1);
                    stringAlignEmptyAmount = new StringAlign(10, 2);
                    stringAlignAmount1 = new StringAlign(32, 0);
                    stringAlignTotal = new StringAlign(32, 2);
                } else {
                    stringAlignCenter = new StringAlign(32, 1);
                    stringAlignItem = new StringAlign(32, 0);
                    stringAlignQty = new StringAlign(19, 0);
                    stringAlignAmount = new StringAlign(5, 1);
                    stringAlignEmptyAmount = new StringAlign(8, 2);
                    stringAlignAmount1 = new StringAlign(16, 0);
                    stringAlignTotal = new StringAlign(16, 2);
                }

                String storeName = null;

                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            storeName = company.getName();
                        }
                    }
                }

                String format = stringAlignCenter.format("","-");
                try {
                    if (storeName != null && !storeName.isEmpty()) {
                        posPtr.printText(storeName + "\r\n", 1, 8, 16);
                    }

                    posPtr.printText("Category Summary Report\r\n", 1, 8, 0);

                    posPtr.printText(format + "\r\n", 0, 0, 0);

                    String startDate= GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                    String endDate= GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");

                    posPtr.printText("Report Period : " + startDate + " To " + endDate + "\r\n", 1, 0, 0);

                    posPtr.printText(format + "\r\n", 0, 0, 0);

                    // Unlike the item report, the category name shares its row with qty and
                    // amount, so it is limited to the first column's width.
                    String headerFormat = stringAlignQty.format("Category", null) +
                            stringAlignAmount.format("Qty", null) +
                            stringAlignEmptyAmount.format("Amount", null);
                    posPtr.printText(headerFormat + "\r\n", 0, 0, 0);
                    posPtr.printText(format + "\r\n", 0, 0, 0);

                    Double totalAmount = 0.0;
                    List<String> staffSummaryDataList = new LinkedList<>();
                    for (CategorySummary summary : categorySummaries) {
                        // A null category amount throws on unboxing and ends the printout before
                        // the cut.
                        totalAmount+= summary.getCategoryAmount();
                        String amount = GeneralMethods.formatNumber(mContext, summary.getCategoryAmount());

                        // Name, qty and amount go on one line, in the same columns as the header.
                        String itemSummaryData = stringAlignQty.format(summary.getCategoryName(), null) +
                                                 stringAlignAmount.format(summary.getCategoryQty().toString(), null) +
                                                 stringAlignEmptyAmount.format(amount, null);

                        posPtr.printText(itemSummaryData + "\r\n", 0, 0, 0);

                    }
                    posPtr.printText(format + "\r\n", 0, 0, 0);
                    String total = GeneralMethods.formatNumber(mContext, totalAmount);
                    // Label and value each take half the line, for example 16 + 16 = 32.
                    String last = stringAlignAmount1.format("Total", null) +
                            stringAlignTotal.format(total, null);
                    posPtr.printText(last + "\r\n", 0, 0, 0);


                    posPtr.printText(format + "\r\n", 0, 0, 0);


                    String currentDate = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                    String generateBy = sessionManager.getLoggedInUser().getUsername();

                    String createdByField = stringAlignItem.format("Created : " + currentDate + ",Generated: " + generateBy, null);
                    posPtr.printText(createdByField+ "\r\n", 0, 0, 0);
                    posPtr.lineFeed(3);
                    posPtr.cutPaper();

                } catch (Exception e){
                }
            }
        }).start();
    }

    /**
     * Runs on its own thread like the other reports. The dates use the same input pattern.
     */
    public void printStaffSummaryReport(final String fromDate, final String toDate, final List<StaffSummary> staffSummaries){
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringAlign stringAlignCenter;
                StringAlign stringAlignItem;
                StringAlign stringAlignQty;
                StringAlign stringAlignEmptyAmount;
                StringAlign stringAlignAmount;
                StringAlign stringAlignTotal;
                // Two columns fill each line: 40 + 8 = 48, 52 + 12 = 64 and 24 + 8 = 32. The total
                // row uses equal halves.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    stringAlignCenter = new StringAlign(48, 1);
                    stringAlignItem = new StringAlign(48, 0);
                    stringAlignQty = new StringAlign(40, 0);
                    stringAlignEmptyAmount = new StringAlign(8, 2);
                    stringAlignAmount = new StringAlign(24, 0);
                    stringAlignTotal = new StringAlign(24, 2);
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    stringAlignCenter = new StringAlign(64, 1);
                    stringAlignItem = new StringAlign(64, 0);
                    stringAlignQty = new StringAlign(52, 0);
                    stringAlignEmptyAmount = new StringAlign(12, 2);
                    stringAlignAmount = new StringAlign(32, 0);
                    stringAlignTotal = new StringAlign(32, 2);
                } else {
                    stringAlignCenter = new StringAlign(32, 1);
                    stringAlignItem = new StringAlign(32, 0);
                    stringAlignQty = new StringAlign(24, 0);
                    stringAlignEmptyAmount = new StringAlign(8, 2);
                    stringAlignAmount = new StringAlign(16, 0);
                    stringAlignTotal = new StringAlign(16, 2);
                }

                String storeName = null;

                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            storeName = company.getName();
                        }
                    }
                }

                String format = stringAlignCenter.format("","-");
                try {
                    if (storeName != null && !storeName.isEmpty()) {
                        posPtr.printText(storeName + "\r\n", 1, 8, 16);
                    }

                    posPtr.printText("Staff Summary Report\r\n", 1, 8, 0);

                    posPtr.printText(format + "\r\n", 0, 0, 0);

                    String startDate= GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                    String endDate= GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");

                    posPtr.printText("Report Period : " + startDate + " To " + endDate + "\r\n", 1, 0, 0);

                    posPtr.printText(format + "\r\n", 0, 0, 0);

                    // Staff rows have no qty column, so the name column takes all but the amount
                    // width.
                    String headerFormat = stringAlignQty.format("Staff", null) +
                                            stringAlignEmptyAmount.format("Amount", null);
                    posPtr.printText(headerFormat + "\r\n", 0, 0, 0);
                    posPtr.printText(format + "\r\n", 0, 0, 0);

                    Double totalAmount = 0.0;
                    List<String> staffSummaryDataList = new LinkedList<>();
                    for (StaffSummary summary : staffSummaries) {
                        // A null staff amount throws on unboxing and ends the printout before the
                        // cut.
                        totalAmount+= summary.getAmount();
                        String amount = GeneralMethods.formatNumber(mContext, summary.getAmount());

                        // One line per staff entry. The user name is limited to the first column's
                        // width.
                        String itemSummaryData = stringAlignQty.format(summary.getUserName(), null) +
                                stringAlignEmptyAmount.format(amount, null);

                        posPtr.printText(itemSummaryData + "\r\n", 0, 0, 0);

                    }
                    posPtr.printText(format + "\r\n", 0, 0, 0);
                    String total = GeneralMethods.formatNumber(mContext, totalAmount);
                    // This stringAlignAmount is the left half of the total line, not the per-row
                    // amount column.
                    String last = stringAlignAmount.format("Total", null) +
                            stringAlignTotal.format(total, null);
                    posPtr.printText(last + "\r\n", 0, 0, 0);


                    posPtr.printText(format + "\r\n", 0, 0, 0);


                    String currentDate = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                    String generateBy = sessionManager.getLoggedInUser().getUsername();

                    String createdByField = stringAlignItem.format("Created : " + currentDate + ",Generated: " + generateBy, null);
                    posPtr.printText(createdByField+ "\r\n", 0, 0, 0);
                    posPtr.lineFeed(3);
                    posPtr.cutPaper();

                } catch (Exception e){
                }
            }
        }).start();
    }


}
