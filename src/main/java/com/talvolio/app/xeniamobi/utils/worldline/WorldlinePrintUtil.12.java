package com.talvolio.app.xeniamobi.utils.worldline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import com.pos.device.printer.PrintCanvas;
import com.talvolio.app.xeniamobi.model.dictionary.ItemSummary;
import com.talvolio.app.xeniamobi.model.dictionary.PaymentType;
import com.talvolio.app.xeniamobi.model.dictionary.PrintingSize;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.SaleOrder;
import com.talvolio.app.xeniamobi.model.domain.SaleReturn;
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
 * Builds the sale order, sale order item and sale return reports and prints
 * them on a background thread.
 */
public class WorldlinePrintUtil {

    private Context mContext;

    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    SessionManager sessionManager;


    /**
     * Prints the sale order report on a background thread.
     */
    public void printSaleOrderReport(final String startDate, final String endDate, final List<SaleOrder> saleOrders) {
        // Each call starts its own thread and returns at once, so the caller cannot tell when
        // printing ends. Two calls in quick succession run side by side and share this object's
        // service fields.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                StringAlign headerAlign;
                StringAlign centerAlign;
                StringAlign centerHeader;
                StringAlign leftAlign;
                StringAlign sectionTitleAlign;
                StringAlign numberOrStatAlign;
                StringAlign numberAlign;
                StringAlign summaryAlign;
                StringAlign rightAlign;
                StringAlign summaryAlign23;
                // second argument: 0 = left, 1 = center, 2 = right
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    headerAlign = new StringAlign(36, 1);
                    centerAlign = new StringAlign(48, 1);
                    centerHeader = new StringAlign(48, 1);
                    leftAlign = new StringAlign(48, 0);
                    sectionTitleAlign = new StringAlign(48, 2);
                    numberOrStatAlign = new StringAlign(28, 0);
                    summaryAlign = new StringAlign(20, 0);
                    summaryAlign23 = new StringAlign(32, 0);
                    numberAlign = new StringAlign(6, 2);
                    rightAlign = new StringAlign(10, 2);
                } else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    // 20 + 44 = 64 for the date/number line, and 44 + 8 + 12 = 64 for the
                    // customer/mode/amount line.
                    headerAlign = new StringAlign(56, 1);
                    centerAlign = new StringAlign(64, 1);
                    centerHeader = new StringAlign(64, 1);
                    leftAlign = new StringAlign(64, 0);
                    numberOrStatAlign = new StringAlign(44, 0);
                    summaryAlign = new StringAlign(20, 0);
                    summaryAlign23 = new StringAlign(44, 0);
                    numberAlign = new StringAlign(8, 2);
                    rightAlign = new StringAlign(12, 2);
                } else{
                    headerAlign = new StringAlign(24, 1);
                    centerAlign = new StringAlign(32, 1);
                    centerHeader = new StringAlign(32, 1);
                    sectionTitleAlign = new StringAlign(32, 2);
                    // 19 + 15 = 34 and 16 + 6 + 12 = 34, which match this 34-wide leftAlign.
                    leftAlign = new StringAlign(34, 0);
                    numberOrStatAlign = new StringAlign(15, 0);
                    summaryAlign = new StringAlign(19, 0);
                    summaryAlign23 = new StringAlign(16, 0);
                    numberAlign = new StringAlign(6, 2);
                    rightAlign = new StringAlign(12, 2);
                }
                // This walks device, then store, then company. If any link is missing, companyName
                // stays null and the company header line is left out. The rest of the report still
                // prints.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                Store store = null;
                Company company = null;
                if(deviceInfo != null)
                {
                    store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        company = companyService.findByUId(store.getCompanyUid());
                    }
                }
                String companyName = null;
                if(company != null) {
                    companyName = company.getName();
                }
                PrintCanvas printCanvas = new PrintCanvas();
                Paint paint = new Paint();
                if(companyName !=null && !companyName.isEmpty()){
                    printText(paint, printCanvas, headerAlign.format(companyName, null), 28, true, false);
                }
                // A blank centred line is used as a spacer under the company name.
                printText(paint, printCanvas, centerAlign.format("", null), 20, true, false);
                printText(paint, printCanvas, centerHeader.format("Sale Order Report", null), 20, true, false);
                printLine(paint, printCanvas);
                // The start date must arrive with a 'T' separator, but the end date at 116 must
                // use a space. Both come out in 12-hour form with AM/PM, e.g.
                // "2020-01-05T14:30:00" becomes "2020-01-05 02:30 PM".
                String fromDate = GeneralMethods.convertDateFormat(startDate, "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                String toDate = GeneralMethods.convertDateFormat(endDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                printText(paint, printCanvas, leftAlign.format("Report Period : " + fromDate + " To " + toDate, null), 16, true, false);
                printLine(paint, printCanvas);
                // An empty list still prints the full layout, with 0 orders, a 0.0 total and no
                // rows.
                Integer totalOrder = saleOrders.size();
                Double totalOrderAmount = 0.0d;
                for (SaleOrder saleOrder :saleOrders) {
                    totalOrderAmount += saleOrder.getSaoTotalAmount();
                }
                String orderAmount = GeneralMethods.formatNumber(mContext, totalOrderAmount);
                printText(paint, printCanvas, leftAlign.format("NO OF ORDERS : " + totalOrder, null), 16, true, false);
                printText(paint, printCanvas, leftAlign.format("TOTAL ORDERS : " + orderAmount, null), 16, true, false);
                printLine(paint, printCanvas);
                // Column headers take two lines, in the same widths as the two lines each order
                // prints below.
                String titles = summaryAlign.format("ORDER DATE", null) + numberOrStatAlign.format("ORDER NO", null);
                printText(paint, printCanvas, titles, 18, true, false);
                String titleValues = summaryAlign23.format("CUSTOMER", null)
                        + numberAlign.format("MODE", null)
                        + rightAlign.format("AMOUNT", null);
                printText(paint, printCanvas, titleValues, 18, true, false);
                printLine(paint, printCanvas);

                for (SaleOrder saleOrder :saleOrders) {
                    // Only the date part of the order timestamp is shown, which fits the 19–20
                    // character date column.
                    String date = GeneralMethods.convertDateFormat(saleOrder.getSaoDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");
                    String orderSaleAmount = GeneralMethods.formatNumber(mContext,saleOrder.getSaoTotalAmount());
                    // A null prefix or number is treated as empty. Prefix "SO" with number "15"
                    // prints as "SO15", and if both are null the column is blank.
                    String number = (saleOrder.getSaoNoPrefix() == null ? "" : saleOrder.getSaoNoPrefix())
                                    + (saleOrder.getSaoNumber() == null ? "" : saleOrder.getSaoNumber());
                    String order = summaryAlign.format(date, null) + numberOrStatAlign.format(number, null);
                    printText(paint, printCanvas, order, 16, true, false);
                    // A null or empty customer name prints as a blank, padded column so the mode
                    // and amount columns stay aligned.
                    String orderValues = summaryAlign23.format(saleOrder.getSaoCustomerName() == null
                                    || saleOrder.getSaoCustomerName().isEmpty() ? "" : saleOrder.getSaoCustomerName(), null)
                                    + numberAlign.format(PaymentType.getPaymentTypeDesc(saleOrder.getSaoMOP()), null)
                                    + rightAlign.format(orderSaleAmount,null);
                    printText(paint, printCanvas, orderValues, 16, true, false);
                }
                printLine(paint, printCanvas);
                // The "Created" time is the moment of printing, not either end of the report
                // period.
                String currentDate = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                printText(paint, printCanvas, leftAlign.format("Created : " + currentDate + ","+"Generated: "
                        + sessionManager.getLoggedInUser().getName(), null), 18, true, false);
                // The whole report is drawn onto one canvas, then converted to a byte array and
                // handed over in a single printImage call. Nothing reaches the printer until every
                // line has been drawn.
                Bitmap bitmap = printCanvas.getBitmap();
                final byte[] logo = ISOUtil.draw2PxPoint(bitmap);
                // 1 is passed as printNum for every report.
                int printNum = 1;
                printImage(logo, printNum);
            }
        });
        thread.start();
    }

    /**
     * Prints the sale order item report on a background thread.
     */
    public void printSaleOrderItemReport(final String startDate, final String endDate, final List<ItemSummary> itemSummaries) {
        // This runs on its own thread, like the order report, and returns before printing
        // finishes.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                StringAlign headerAlign;
                StringAlign centerAlign;
                StringAlign leftAlign;
                StringAlign numberOrStatAlign;
                StringAlign numberAlign;
                StringAlign summaryAlign;
                StringAlign summaryAlign23;
                StringAlign summaryAlign2;
                StringAlign rightAlign;
                StringAlign summaryAlign22;
                // second argument: 0 = left, 1 = center, 2 = right
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    headerAlign = new StringAlign(36, 1);
                    centerAlign = new StringAlign(48, 1);
                    leftAlign = new StringAlign(48, 0);
                    // For EIGHTY, the footer total line is 24 + 24 = 48. Each item's
                    // qty/price/amount group (5 + 8 + 8 = 21) is right-aligned inside this 48-wide
                    // field.
                    numberOrStatAlign = new StringAlign(48, 2);
                    summaryAlign = new StringAlign(30, 0);
                    summaryAlign23 = new StringAlign(8, 2);
                    numberAlign = new StringAlign(5, 1);
                    summaryAlign22 = new StringAlign(8, 2);
                    summaryAlign2 = new StringAlign(24, 0);
                    rightAlign = new StringAlign(24, 2);
                } else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    headerAlign = new StringAlign(56, 1);
                    centerAlign = new StringAlign(64, 1);
                    leftAlign = new StringAlign(64, 0);
                    // For ONE_HUNDRED_AND_TEN, the total line is 32 + 32 = 64. The
                    // qty/price/amount group of 8 + 10 + 10 = 28 is right-aligned within 64.
                    numberOrStatAlign = new StringAlign(64, 2);
                    summaryAlign = new StringAlign(40, 0);
                    summaryAlign23 = new StringAlign(10, 2);
                    numberAlign = new StringAlign(8, 1);
                    summaryAlign22 = new StringAlign(10, 2);
                    summaryAlign2 = new StringAlign(32, 0);
                    rightAlign = new StringAlign(32, 2);
                } else{
                    headerAlign = new StringAlign(24, 1);
                    centerAlign = new StringAlign(32, 1);
                    // In the default size, the total line is 20 + 16 = 36, matching this 36-wide
                    // leftAlign and the right-aligned 5 + 8 + 8 = 21 value group.
                    leftAlign = new StringAlign(36, 0);
                    numberOrStatAlign = new StringAlign(36, 2);
                    summaryAlign = new StringAlign(13, 0);
                    summaryAlign23 = new StringAlign(8, 2);
                    numberAlign = new StringAlign(5, 1);
                    summaryAlign22 = new StringAlign(8, 2);
                    summaryAlign2 = new StringAlign(20, 0);
                    rightAlign = new StringAlign(16, 2);
                }
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                Store store = null;
                Company company = null;
                if(deviceInfo != null)
                {
                    store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        company = companyService.findByUId(store.getCompanyUid());
                    }
                }
                String companyName = null;
                if(company != null) {
                    companyName = company.getName();
                }
                PrintCanvas printCanvas = new PrintCanvas();
                Paint paint = new Paint();
                if(companyName !=null && !companyName.isEmpty()){
                    printText(paint, printCanvas, headerAlign.format(companyName, null), 28, true, false);
                }
                printText(paint, printCanvas, centerAlign.format("", null), 20, true, false);
                printText(paint, printCanvas, centerAlign.format("Sale Order Item Report", null), 20, true, false);
                printLine(paint, printCanvas);
                String fromDate = GeneralMethods.convertDateFormat(startDate, "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                String toDate = GeneralMethods.convertDateFormat(endDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                // In this report the period line is centred and printed at size 20. The order and
                // return reports left-align it at size 16.
                printText(paint, printCanvas, centerAlign.format("Report Period : " + fromDate + " To " + toDate, null), 20, true, false);
                printLine(paint, printCanvas);
                // The header keeps the item column on the same line as Qty/Price/Amount. Data rows
                // below put the name on a line of its own.
                String titleValues = summaryAlign.format("Item", null)
                        + numberAlign.format("Qty", null)
                        + summaryAlign22.format("Price", null)
                        + summaryAlign23.format("Amount", null);
                printText(paint, printCanvas, titleValues, 18, true, false);
                printLine(paint, printCanvas);
                // The grand total is summed in the same loop that prints the rows, so it always
                // covers exactly the items printed.
                Double totalAmount =0.0d;
                for (ItemSummary itemSummary : itemSummaries) {
                    totalAmount += itemSummary.getItemAmount();
                    String orderPrice = GeneralMethods.formatNumber(mContext,itemSummary.getItemPrice());
                    String orderSaleAmount = GeneralMethods.formatNumber(mContext,itemSummary.getItemAmount());
                    // Qty, price and amount are padded into fixed columns first. The joined string
                    // is then right-aligned as one block at 256, so the numbers sit at the right
                    // edge under the item name.
                    String orderValues =
                            numberAlign.format(itemSummary.getItemQty().toString(), null)
                                    + summaryAlign22.format(orderPrice, null)
                                    + summaryAlign23.format(orderSaleAmount, null);
                    // The item name gets a full-width line to itself, so long names are not
                    // squeezed into the 13–40 character header column.
                    printText(paint, printCanvas, leftAlign.format(itemSummary.getItemName(), null), 16, true, false);
                    printText(paint, printCanvas, numberOrStatAlign.format(orderValues, null), 16, true, false);
                }
                printLine(paint, printCanvas);
                // The total is formatted with the same formatNumber call as each row's amount, so
                // the two read in the same style.
                String order = summaryAlign2.format("Total", null)
                            + rightAlign.format(GeneralMethods.formatNumber(mContext, totalAmount), null);
                printText(paint, printCanvas,order, 16, true, false);
                printLine(paint, printCanvas);
                String currentDate = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                printText(paint, printCanvas, leftAlign.format("Created : " + currentDate + ","+"Generated: "
                        + sessionManager.getLoggedInUser().getName(), null), 18, true, false);
                Bitmap bitmap = printCanvas.getBitmap();
                final byte[] logo = ISOUtil.draw2PxPoint(bitmap);
                int printNum = 1;
                printImage(logo, printNum);
            }
        });
        thread.start();
    }
    /**
     * Prints the sale return report on a background thread.
     */
    public void printSaleReturnReport(final String startDate, final String endDate, final List<SaleReturn> saleReturns) {
        // Same thread model as the other reports: one thread per call, returning before printing
        // is done.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                StringAlign headerAlign;
                StringAlign centerAlign;
                StringAlign centerHeader;
                StringAlign leftAlign;
                StringAlign sectionTitleAlign;
                StringAlign numberOrStatAlign;
                StringAlign numberAlign;
                StringAlign summaryAlign;
                StringAlign rightAlign;
                StringAlign summaryAlign23;
                // second argument: 0 = left, 1 = center, 2 = right
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    headerAlign = new StringAlign(36, 1);
                    centerAlign = new StringAlign(48, 1);
                    centerHeader = new StringAlign(48, 1);
                    leftAlign = new StringAlign(48, 0);
                    sectionTitleAlign = new StringAlign(48, 2);
                    numberOrStatAlign = new StringAlign(28, 0);
                    summaryAlign = new StringAlign(20, 0);
                    summaryAlign23 = new StringAlign(32, 0);
                    numberAlign = new StringAlign(6, 2);
                    rightAlign = new StringAlign(10, 2);
                } else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    headerAlign = new StringAlign(56, 1);
                    centerAlign = new StringAlign(64, 1);
                    centerHeader = new StringAlign(64, 1);
                    leftAlign = new StringAlign(64, 0);
                    numberOrStatAlign = new StringAlign(44, 0);
                    summaryAlign = new StringAlign(20, 0);
                    summaryAlign23 = new StringAlign(44, 0);
                    numberAlign = new StringAlign(8, 2);
                    rightAlign = new StringAlign(12, 2);
                } else{
                    headerAlign = new StringAlign(24, 1);
                    centerAlign = new StringAlign(32, 1);
                    centerHeader = new StringAlign(32, 1);
                    sectionTitleAlign = new StringAlign(32, 2);
                    leftAlign = new StringAlign(34, 0);
                    numberOrStatAlign = new StringAlign(15, 0);
                    summaryAlign = new StringAlign(19, 0);
                    summaryAlign23 = new StringAlign(16, 0);
                    numberAlign = new StringAlign(6, 2);
                    rightAlign = new StringAlign(12, 2);
                }
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                Store store = null;
                Company company = null;
                if(deviceInfo != null)
                {
                    store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        company = companyService.findByUId(store.getCompanyUid());
                    }
                }
                String companyName = null;
                if(company != null) {
                    companyName = company.getName();
                }
                PrintCanvas printCanvas = new PrintCanvas();
                Paint paint = new Paint();
                if(companyName !=null && !companyName.isEmpty()){
                    printText(paint, printCanvas, headerAlign.format(companyName, null), 28, true, false);
                }
                printText(paint, printCanvas, centerAlign.format("", null), 20, true, false);
                printText(paint, printCanvas, centerHeader.format("Sale Return Report", null), 20, true, false);
                printLine(paint, printCanvas);
                String formDate = GeneralMethods.convertDateFormat(startDate, "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                String toDate = GeneralMethods.convertDateFormat(endDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                printText(paint, printCanvas, leftAlign.format("Report Period : " + formDate + " To " + toDate, null), 16, true, false);
                printLine(paint, printCanvas);
                // An empty list prints 0 returns and a 0.0 total, with headers but no rows.
                Integer totalReturn = saleReturns.size();
                // This holds the sum of return amounts, despite its name.
                Double totalOrderAmount = 0.0d;
                for (SaleReturn saleReturn :saleReturns) {
                    totalOrderAmount += saleReturn.getSarTotalAmount();
                }
                String returnsAmount = GeneralMethods.formatNumber(mContext, totalOrderAmount);
                printText(paint, printCanvas, leftAlign.format("NO OF RETURNS : " + totalReturn, null), 16, true, false);
                printText(paint, printCanvas, leftAlign.format("TOTAL RETURNS : " + returnsAmount, null), 16, true, false);
                printLine(paint, printCanvas);
                String titles = summaryAlign.format("RETURN DATE", null) + numberOrStatAlign.format("RETURN NO", null);
                printText(paint, printCanvas, titles, 18, true, false);
                String titleValues = summaryAlign23.format("CUSTOMER", null)
                        + numberAlign.format("MODE", null)
                        + rightAlign.format("AMOUNT", null);
                printText(paint, printCanvas, titleValues, 18, true, false);
                printLine(paint, printCanvas);

                for (SaleReturn saleReturn :saleReturns) {
                    // As in the order report, the return timestamp must use the 'T' form, and only
                    // its date part is printed.
                    String date = GeneralMethods.convertDateFormat(saleReturn.getSarDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");
                    String orderAmount = GeneralMethods.formatNumber(mContext,saleReturn.getSarTotalAmount());
                    // A null prefix or number becomes empty, e.g. prefix "SR" with number "7"
                    // prints "SR7".
                    String number = (saleReturn.getSarNoPrefix() == null ? "" : saleReturn.getSarNoPrefix())
                                    + (saleReturn.getSarNumber() == null ? "" : saleReturn.getSarNumber());
                    String order = summaryAlign.format(date, null) + numberOrStatAlign.format(number, null);
                    printText(paint, printCanvas, order, 16, true, false);
                    // A blank customer keeps its padded width, so MODE and AMOUNT stay in their
                    // columns.
                    String orderValues = summaryAlign23.format(saleReturn.getSarCustomerName() == null
                                    || saleReturn.getSarCustomerName().isEmpty() ? "" : saleReturn.getSarCustomerName(), null)
                                    + numberAlign.format(PaymentType.getPaymentTypeDesc(saleReturn.getSarMOP()), null)
                                    + rightAlign.format(orderAmount,null);
                    printText(paint, printCanvas, orderValues, 16, true, false);
                }
                printLine(paint, printCanvas);
                // The timestamp is taken when the report is printed, independent of the requested
                // period.
                String currentDate = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                printText(paint, printCanvas, leftAlign.format("Created : " + currentDate + ","+"Generated: "
                        + sessionManager.getLoggedInUser().getName(), null), 18, true, false);
                // The full report is rasterised once and sent as a single image, with 1 as
                // printNum.
                Bitmap bitmap = printCanvas.getBitmap();
                final byte[] logo = ISOUtil.draw2PxPoint(bitmap);
                int printNum = 1;
                printImage(logo, printNum);
            }
        });
        thread.start();
    }

}
