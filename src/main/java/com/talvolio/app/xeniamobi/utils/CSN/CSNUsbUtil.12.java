package com.talvolio.app.xeniamobi.utils.CSN;

import android.content.Context;

import com.csnprintersdk.csnio.CSNPOS;
import com.csnprintersdk.csnio.csnbase.CSNIOCallBack;
import com.talvolio.app.xeniamobi.model.dictionary.KotOrderType;
import com.talvolio.app.xeniamobi.model.dictionary.PaymentType;
import com.talvolio.app.xeniamobi.model.dictionary.PrintingSize;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.KOT;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.SaleOrder;
import com.talvolio.app.xeniamobi.model.domain.Store;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.DeviceInfoService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.model.service.StoreService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.view.helper.StringAlign;

import java.util.Date;
import java.util.List;

// Prints reports on a CSN USB printer.
// StringAlign justification: 0 = left, 1 = center, 2 = right.
public class CSNUsbUtil implements CSNIOCallBack {
    private Context mContext;
    /**
     * Must be assigned and connected before any print method runs, because every report line is
     * written through it.
     */
    public CSNPOS posPtr;
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    /**
     * Each report run overwrites this: 576 for EIGHTY and ONE_HUNDRED_AND_TEN, 384 for any other
     * size.
     */
    int nPrintWidth = 384;
    /**
     * Read on the printing thread with no null check, so it must be set before a report starts, as
     * must mContext.
     */
    SessionManager sessionManager;

    /**
     * Prints the KOT summary on a new thread and returns before anything reaches the printer. The
     * output is a header, the period, the totals, then two lines per KOT and a footer. fromDate
     * and toDate must be "yyyy-MM-dd HH:mm:ss" strings.
     */
    public void printKOTSummaryReport(final String fromDate, final String toDate, final List<KOT> kots) {
        Thread printingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                StringAlign leftAlignMaxLength;
                StringAlign centerAlignTitlePartForMaxLength;
                StringAlign rightAlignDateForDateAndNumberLength;
                StringAlign leftAlignCategoryForDateAndNumberLength;
                StringAlign leftAlignDateAndNumberLength;
                StringAlign leftAlignStatusLength;
                StringAlign centerAlignStatusLength;
                StringAlign rightAlignAmountLength;
                // Column widths are chosen so each row fills the line exactly. For EIGHTY,
                // 16+16+6+10 = 48 and the date line is 20+28 = 48. For ONE_HUNDRED_AND_TEN,
                // 22+22+8+12 = 64 and 20+44 = 64. For any other size, 10+10+5+7 = 32 and 19+13 =
                // 32.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    nPrintWidth = 576;
                    leftAlignMaxLength = new StringAlign(48, 1);
                    centerAlignTitlePartForMaxLength = new StringAlign(48, 0);
                    rightAlignDateForDateAndNumberLength = new StringAlign(28, 0);
                    leftAlignCategoryForDateAndNumberLength = new StringAlign(20, 0);
                    leftAlignDateAndNumberLength = new StringAlign(16, 0);
                    leftAlignStatusLength = new StringAlign(16, 0);
                    centerAlignStatusLength = new StringAlign(6, 1);
                    rightAlignAmountLength = new StringAlign(10, 2);
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    nPrintWidth = 576;
                    leftAlignMaxLength = new StringAlign(64, 1);
                    centerAlignTitlePartForMaxLength = new StringAlign(64, 0);
                    rightAlignDateForDateAndNumberLength = new StringAlign(44, 0);
                    leftAlignCategoryForDateAndNumberLength = new StringAlign(20, 0);
                    leftAlignDateAndNumberLength = new StringAlign(22, 0);
                    leftAlignStatusLength = new StringAlign(22, 0);
                    centerAlignStatusLength = new StringAlign(8, 1);
                    rightAlignAmountLength = new StringAlign(12, 2);
                } else {
                    leftAlignMaxLength = new StringAlign(32, 1);
                    nPrintWidth = 384;
                    centerAlignTitlePartForMaxLength = new StringAlign(32, 0);
                    rightAlignDateForDateAndNumberLength = new StringAlign(13, 0);
                    leftAlignCategoryForDateAndNumberLength = new StringAlign(19, 0);
                    leftAlignDateAndNumberLength = new StringAlign(10, 0);
                    leftAlignStatusLength = new StringAlign(10, 0);
                    centerAlignStatusLength = new StringAlign(5, 1);
                    rightAlignAmountLength = new StringAlign(7, 2);
                }

                String companyName = null;
                // Company name comes from device, then store, then company. If any link is missing
                // it stays null and the header line is left out.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if (deviceInfo != null) {
                    Store currentStore = storeService.findByUid(deviceInfo.getStoreUid());
                    if (currentStore != null) {
                        Company company = companyService.findByUId(currentStore.getCompanyUid());
                        if (company != null) {
                            companyName = company.getName();
                        }
                    }
                }
                // Divider printed between sections, one full line wide.
                String separator = leftAlignMaxLength.format("", "-");


                try {
                    // Skipped when the name is null or empty, so the report then starts with its
                    // title.
                    if(companyName != null && !companyName.isEmpty()){
                        posPtr.POS_TextOut(companyName + "\r\n", 0, 0, 0, 0, 0, 0);
                    }
                    posPtr.POS_TextOut("KOT Summary Report" + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);

                    // Converts to 12-hour form, so a 13:05 time prints as 01:05 PM.
                    String formattedFromDate = GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                    String formattedToDate = GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                    posPtr.POS_TextOut("Report Period : " + formattedFromDate + " To " + formattedToDate + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut("Order Status : " + sessionManager.getKOTOrderStatus() + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);
                    // An empty list still prints the headers, with 0 KOTs and a total of 0.0, and
                    // no rows.
                    Integer totalCount = kots.size();
                    Double netTotal = 0.0;
                    for (KOT kot : kots) {
                        netTotal += kot.getNetAmount();
                    }
                    String formattedTotal = GeneralMethods.formatNumber(mContext, netTotal);
                    posPtr.POS_TextOut("NO OF KOTS : " + totalCount + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut("TOTAL SALES AGAINST KOT : " + formattedTotal + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);
                    // The header uses the same formatters as the rows below so the columns line
                    // up.
                    String title = leftAlignDateAndNumberLength.format("CUSTOMER", null) +
                            leftAlignStatusLength.format("WAITER", null) +
                            centerAlignStatusLength.format("STATUS", null) +
                            rightAlignAmountLength.format("AMOUNT", null);
                    posPtr.POS_TextOut(title + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);

                    for (KOT kot : kots) {
                        // KOT dates are parsed with a 'T' between date and time, unlike the
                        // space-separated report period.
                        String formattedDate = GeneralMethods.convertDateFormat(kot.getKotDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                        String amount = GeneralMethods.formatNumber(mContext, kot.getNetAmount());
                        // A null prefix or number becomes "", so a prefix "K" with number 12
                        // prints "K12" and a missing prefix prints just "12".
                        String kotNo = (kot.getKotNoPrefix() == null ? "" : kot.getKotNoPrefix()) +
                                         (kot.getKotNo() == null ? "" : kot.getKotNo());
                        // Each KOT takes two lines; this first one holds the date and KOT number,
                        // and the second holds the column values.
                        String line = leftAlignCategoryForDateAndNumberLength.format("Date: " + formattedDate, null) + rightAlignDateForDateAndNumberLength.format("KOT No: " + kotNo, null);
                        posPtr.POS_TextOut(line + "\r\n", 0, 0, 0, 0, 0, 0);
                        // Statuses are 3–4 letter codes so they fit the status column, which is
                        // only 5 wide on the smallest size. Anything other than canceled,
                        // completed or generate-bill prints as MFD or NEW depending on the
                        // modified flag.
                        int getKotOrderStatus = kot.getKotOrderStatus();
                        String status = "";
                        if (getKotOrderStatus == KotOrderType.KOT_CANCELED.intValue()) {
                            status = "CLD";
                        } else if (getKotOrderStatus == KotOrderType.KOT_COMPLETED.intValue()) {
                            status = "CMPD";
                        } else if (getKotOrderStatus == KotOrderType.KOT_GENERATE_BILL.intValue()) {
                            status = "PP";
                        } else {
                            status = kot.getIsModifiedOrder() ? "MFD" : "NEW";
                        }
                        // Falls back to the logged-in user when the KOT's user name is null or
                        // empty.
                        String userName = (kot.getUserName() != null && !kot.getUserName().equals("")) ?  kot.getUserName() : sessionManager.getLoggedInUser().getUsername();
                        String CustomerName = kot.getCustomerName();

                        String titlePart = leftAlignDateAndNumberLength.format(CustomerName, null) +
                                leftAlignStatusLength.format(userName, null) +
                                centerAlignStatusLength.format(status, null) +
                                rightAlignAmountLength.format(amount, null);
                        posPtr.POS_TextOut(titlePart + "\r\n", 0, 0, 0, 0, 0, 0);
                    }
                    posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);
                    String dateTimePart = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                    // Footer with the print time and the logged-in user's name, formatted to the
                    // full line width.
                    String packpart = centerAlignTitlePartForMaxLength.format("Created : " + dateTimePart + ",Generated: " + sessionManager.getLoggedInUser().getUsername(), null);
                    posPtr.POS_TextOut(packpart + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FullCutPaper();
                } catch (Exception ex) {
                }
            }
        });

        printingThread.start();
    }

    /**
     * Prints one line per product with its stock, on a new thread; the method returns before
     * printing ends.
     */
    public void printStockLevelReport(final List<Product> products) {
        Thread printingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                StringAlign leftAlignMaxLength;
                StringAlign centerAlignTitlePartForMaxLength;
                StringAlign leftAlignTitlePartLength;
                StringAlign rightAlignPackLength;
                // Name and stock columns fill the line: 38+10 = 48, 49+15 = 64, 22+10 = 32.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    nPrintWidth = 576;
                    leftAlignMaxLength = new StringAlign(48, 1);
                    centerAlignTitlePartForMaxLength = new StringAlign(48, 0);
                    leftAlignTitlePartLength = new StringAlign(38, 0);
                    rightAlignPackLength = new StringAlign(10, 2);
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    nPrintWidth = 576;
                    leftAlignMaxLength = new StringAlign(64, 1);
                    centerAlignTitlePartForMaxLength = new StringAlign(64, 0);
                    leftAlignTitlePartLength = new StringAlign(49, 0);
                    rightAlignPackLength = new StringAlign(15, 2);
                } else {
                    leftAlignMaxLength = new StringAlign(32, 1);
                    nPrintWidth = 384;
                    centerAlignTitlePartForMaxLength = new StringAlign(32, 0);
                    leftAlignTitlePartLength = new StringAlign(22, 0);
                    rightAlignPackLength = new StringAlign(10, 2);
                }
                String companyName = null;
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if (deviceInfo != null) {
                    Store currentStore = storeService.findByUid(deviceInfo.getStoreUid());
                    if (currentStore != null) {
                        Company company = companyService.findByUId(currentStore.getCompanyUid());
                        if (company != null) {
                            companyName = company.getName();
                        }
                    }
                }
                String separator = leftAlignMaxLength.format("", "-");
                try {
                    if(companyName != null && !companyName.isEmpty()){
                        posPtr.POS_TextOut(companyName + "\r\n", 0, 0, 0, 0, 0, 0);
                    }
                    posPtr.POS_TextOut("Stock Level Report" + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);
                    String title = leftAlignTitlePartLength.format("PRODUCT", null) +
                            rightAlignPackLength.format("STOCK", null);
                    posPtr.POS_TextOut(title + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);

                    for (Product product : products) {
                        // A null name prints blank and a null stock prints as 0.
                        String productName = product.getName() == null ? "" : product.getName();
                        double quantity = product.getStock() == null ? 0.0 : product.getStock().doubleValue();
                        String formattedQuantity = GeneralMethods.formatNumber(mContext, quantity);
                        String line = leftAlignTitlePartLength.format(productName, null) +
                                rightAlignPackLength.format(formattedQuantity, null);
                        posPtr.POS_TextOut(line + "\r\n", 0, 0, 0, 0, 0, 0);
                    }
                    posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);
                    String dateTimePart = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                    String packpart = centerAlignTitlePartForMaxLength.format("Created : " + dateTimePart + ",Generated: " + sessionManager.getLoggedInUser().getUsername(), null);
                    posPtr.POS_TextOut(packpart + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FullCutPaper();
                } catch (Exception ex) {
                }
            }
        });

        printingThread.start();
    }

    /**
     * Prints the sale order report on a new thread and returns before printing ends. fromDate and
     * toDate must be "yyyy-MM-dd HH:mm:ss" strings.
     */
    public void printSaleOrderReport(final String fromDate, final String toDate, final List<SaleOrder> saleOrders) {
        Thread printingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                StringAlign leftAlignMaxLength;
                StringAlign centerAlignTitlePartForMaxLength;
                StringAlign rightAlignDateForDateAndNumberLength;
                StringAlign leftAlignCategoryForDateAndNumberLength;
                StringAlign leftAlignDateAndNumberLength;
                StringAlign leftAlignStatusLength;
                StringAlign rightAlignAmountLength;
                // Column widths fill the line. For EIGHTY, 32+6+10 = 48 and 20+28 = 48. For
                // ONE_HUNDRED_AND_TEN, 44+8+12 = 64 and 20+44 = 64. For any other size, 16+6+10 =
                // 32 and 19+13 = 32.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    nPrintWidth = 576;
                    leftAlignMaxLength = new StringAlign(48, 1);
                    centerAlignTitlePartForMaxLength = new StringAlign(48, 0);
                    rightAlignDateForDateAndNumberLength = new StringAlign(28, 0);
                    leftAlignCategoryForDateAndNumberLength = new StringAlign(20, 0);
                    leftAlignDateAndNumberLength = new StringAlign(32, 0);
                    leftAlignStatusLength = new StringAlign(6, 2);
                    rightAlignAmountLength = new StringAlign(10, 2);
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    nPrintWidth = 576;
                    leftAlignMaxLength = new StringAlign(64, 1);
                    centerAlignTitlePartForMaxLength = new StringAlign(64, 0);
                    rightAlignDateForDateAndNumberLength = new StringAlign(44, 0);
                    leftAlignCategoryForDateAndNumberLength = new StringAlign(20, 0);
                    leftAlignDateAndNumberLength = new StringAlign(44, 0);
                    leftAlignStatusLength = new StringAlign(8, 2);
                    rightAlignAmountLength = new StringAlign(12, 2);
                } else {
                    leftAlignMaxLength = new StringAlign(32, 1);
                    nPrintWidth = 384;
                    centerAlignTitlePartForMaxLength = new StringAlign(32, 0);
                    rightAlignDateForDateAndNumberLength = new StringAlign(13, 0);
                    leftAlignCategoryForDateAndNumberLength = new StringAlign(19, 0);
                    leftAlignDateAndNumberLength = new StringAlign(16, 0);
                    leftAlignStatusLength = new StringAlign(6, 2);
                    rightAlignAmountLength = new StringAlign(10, 2);
                }
                String companyName = null;
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if (deviceInfo != null) {
                    Store currentStore = storeService.findByUid(deviceInfo.getStoreUid());
                    if (currentStore != null) {
                        Company company = companyService.findByUId(currentStore.getCompanyUid());
                        if (company != null) {
                            companyName = company.getName();
                        }
                    }
                }
                String separator = leftAlignMaxLength.format("", "-");
                try {
                    if(companyName != null && !companyName.isEmpty()){
                        posPtr.POS_TextOut(companyName + "\r\n", 0, 0, 0, 0, 0, 0);
                    }
                    posPtr.POS_TextOut("Sale Order Report" + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);
                    // Same conversion as the KOT report: the 24-hour input prints in 12-hour form
                    // with AM/PM.
                    String formattedFromDate = GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                    String formattedToDate = GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                    posPtr.POS_TextOut("Report Period : " + formattedFromDate + " To " + formattedToDate + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);
                    // An empty list prints 0 orders, a total of 0.0 and no rows.
                    Integer totalCount = saleOrders.size();
                    Double netTotal = 0.0;
                    for (SaleOrder saleOrder : saleOrders) {
                        netTotal += saleOrder.getSaoTotalAmount();
                    }
                    String formattedTotal = GeneralMethods.formatNumber(mContext, netTotal);
                    posPtr.POS_TextOut("NO OF ORDERS : " + totalCount + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut("TOTAL ORDERS : " + formattedTotal + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);
                    // Two header lines match the two lines printed per order: date and number
                    // first, then customer, mode and amount.
                    String title = leftAlignCategoryForDateAndNumberLength.format("ORDER DATE", null) +
                            rightAlignDateForDateAndNumberLength.format("ORDER NO", null);
                    posPtr.POS_TextOut(title + "\r\n", 0, 0, 0, 0, 0, 0);

                    String title2 = leftAlignDateAndNumberLength.format("CUSTOMER", null) +
                            leftAlignStatusLength.format("MODE", null) +
                            rightAlignAmountLength.format("AMOUNT", null);
                    posPtr.POS_TextOut(title2 + "\r\n", 0, 0, 0, 0, 0, 0);

                    posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);

                    for (SaleOrder saleOrder : saleOrders) {
                        // Order dates use the 'T' form and print as the date only, without a time.
                        String formattedDate = GeneralMethods.convertDateFormat(saleOrder.getSaoDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");
                        String amount = GeneralMethods.formatNumber(mContext, saleOrder.getSaoTotalAmount());
                        // A null prefix or number becomes "", so the order number is whatever
                        // parts are present.
                        String orderNo = (saleOrder.getSaoNoPrefix() == null ? "" : saleOrder.getSaoNoPrefix()) +
                                (saleOrder.getSaoNumber() == null ? "" : saleOrder.getSaoNumber());
                        String line = leftAlignCategoryForDateAndNumberLength.format(formattedDate, null) + rightAlignDateForDateAndNumberLength.format(orderNo, null);
                        posPtr.POS_TextOut(line + "\r\n", 0, 0, 0, 0, 0, 0);

                        // A null or empty customer name prints as a blank column.
                        String customerName = (saleOrder.getSaoCustomerName() != null && !saleOrder.getSaoCustomerName().isEmpty()) ? saleOrder.getSaoCustomerName() : "";
                        // The mode text is the description PaymentType gives for the order's
                        // saoMOP value.
                        String paymentMode = PaymentType.getPaymentTypeDesc(saleOrder.getSaoMOP());
                        String paymentModeTitle = leftAlignDateAndNumberLength.format(customerName, null) +
                                leftAlignStatusLength.format(paymentMode, null) +
                                rightAlignAmountLength.format(amount, null);
                        posPtr.POS_TextOut(paymentModeTitle + "\r\n", 0, 0, 0, 0, 0, 0);
                    }
                    posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);
                    String dateTimePart = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                    String packpart = centerAlignTitlePartForMaxLength.format("Created : " + dateTimePart + ",Generated: " + sessionManager.getLoggedInUser().getUsername(), null);
                    posPtr.POS_TextOut(packpart + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FullCutPaper();
                } catch (Exception ex) {
                }
            }
        });

        printingThread.start();
    }
}
