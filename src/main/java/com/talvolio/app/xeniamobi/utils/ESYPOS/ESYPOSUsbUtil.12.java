package com.talvolio.app.xeniamobi.utils.ESYPOS;
import android.content.Context;
import com.sewoo.jpos.printer.ESCPOSPrinter;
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
import com.talvolio.app.xeniamobi.view.helper.StringAlign;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Prints sale order, sale order item and sale return reports as plain text lines on an ESC/POS
 * printer. Column widths follow the paper roll size chosen in settings.
 */
public class ESYPOSUsbUtil {

    private Context mContext;

    SessionManager sessionManager;
    ESCPOSPrinter posPtr;
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();

    /**
     * Prints the sale order report for the given period on a background thread.
     */
    public void printSaleOrderReport(String fromDate, String toDate, List<SaleOrder> orderList) {

        // The report is built and sent from a new thread, so this method returns before anything
        // is printed.
        new Thread(new Runnable() {
            @Override
            public void run() {

                //Creating alignment for the sale order report.
                StringAlign saleOrderReportAlignment, customerAlignment, amountAlignment, paymentModeAlignment, dateAlignment, orderNoAlignment;
                StringAlign footerAlignment;
                // Each row's column widths add up to the full line width for the roll size, so the
                // rows line up with the dashed lines. On 80mm the date and order number row is 20
                // + 28 = 48, and the customer, mode and amount row is 32 + 6 + 10 = 48. On 110mm,
                // 20 + 44 and 44 + 8 + 12 both give 64. Any size other than these two falls
                // through to the 32 column layout.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {  //80mm paper roll size.
                    saleOrderReportAlignment = new StringAlign(48, 1);
                    footerAlignment = new StringAlign(48, 0);
                    orderNoAlignment = new StringAlign(28, 0);
                    dateAlignment = new StringAlign(20, 0);
                    customerAlignment = new StringAlign(32, 0);
                    paymentModeAlignment = new StringAlign(6, 2);
                    amountAlignment = new StringAlign(10, 2);
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {  //110mm paper roll size.
                    saleOrderReportAlignment = new StringAlign(64, 1);
                    footerAlignment = new StringAlign(64, 0);
                    orderNoAlignment = new StringAlign(44, 0);
                    dateAlignment = new StringAlign(20, 0);
                    customerAlignment = new StringAlign(44, 0);
                    paymentModeAlignment = new StringAlign(8, 2);
                    amountAlignment = new StringAlign(12, 2);
                } else {    //default paper roll size.
                    // 32 column layout: 19 + 13 = 32 for the date row and 16 + 6 + 10 = 32 for the
                    // customer row. Widening one column means narrowing another in the same row.
                    saleOrderReportAlignment = new StringAlign(32, 1);
                    footerAlignment = new StringAlign(32, 0);
                    orderNoAlignment = new StringAlign(13, 0);
                    dateAlignment = new StringAlign(19, 0);
                    customerAlignment = new StringAlign(16, 0);
                    paymentModeAlignment = new StringAlign(6, 2);
                    amountAlignment = new StringAlign(10, 2);
                }

                //Finding the company name for display in the header section.
                String companyName = null;
                // The company name is found by following device, then store, then company. If any
                // link is missing the name stays null and the company line is left out of the
                // header.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(
                        GeneralMethods.getAndroidSecureID(mContext));
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            companyName = company.getName();
                        }
                    }
                }

                //Creates a horizontal line with the dashes depending on the paper roll size.
                String solidLine = saleOrderReportAlignment.format("", "-");
                try {
                    if (companyName != null && !companyName.isEmpty()) {
                        posPtr.printText(companyName + "\r\n", 1, 8, 16);
                    }
                    posPtr.printText("Sale Order Report\r\n", 1, 8, 0);
                    posPtr.printText(solidLine + "\r\n", 0, 0, 0);

                    //Creating filter section
                    String fromDate1 = GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                    String toDate1 = GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");

                    posPtr.printText("Report Period : " + fromDate1 + " To " + toDate1 + "\r\n", 1, 0, 0);
                    posPtr.printText(solidLine + "\r\n", 0, 0, 0);

                    Double totalAmount = 0d;
                    // Count and sum are taken before any order row is printed so the summary can
                    // appear above the list. An empty list prints zero orders and a zero total.
                    Integer totalOrders = orderList.size();
                    for (SaleOrder order : orderList) {
                        totalAmount += order.getSaoTotalAmount();
                    }
                    String totalOrderAmount = GeneralMethods.formatNumber(mContext, totalAmount);

                    posPtr.printText("NO OF ORDERS : " + totalOrders + "\r\n", 0, 0, 0);
                    posPtr.printText("TOTAL ORDERS : " + totalOrderAmount + "\r\n", 0, 0, 0);

                    posPtr.printText(solidLine + "\r\n", 0, 0, 0);
                    String dateOrderNo = dateAlignment.format("ORDER DATE", null) + orderNoAlignment.format("ORDER NO", null);
                    posPtr.printText(dateOrderNo + "\r\n", 0, 0, 0);
                    String customer_amount = customerAlignment.format("CUSTOMER", null) + paymentModeAlignment.format("MODE", null) + amountAlignment.format("AMOUNT", null);
                    posPtr.printText(customer_amount + "\r\n", 0, 0, 0);
                    posPtr.printText(solidLine + "\r\n", 0, 0, 0);

                    // Each order prints as two lines matching the two header lines: date and
                    // number first, then customer, payment mode and amount.
                    for (SaleOrder order : orderList) {
                        // Order dates come with a 'T' between date and time, unlike the report
                        // period strings. Only the date part is printed.
                        String orderDate = GeneralMethods.convertDateFormat(order.getSaoDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");
                        String orderAmount = GeneralMethods.formatNumber(mContext, order.getSaoTotalAmount());
                        // Prefix and number each fall back to an empty string, so a missing part
                        // simply drops out. With both missing the number column is blank.
                        String orderNo = (order.getSaoNoPrefix() != null ? order.getSaoNoPrefix() : "") + (order.getSaoNumber() != null ? order.getSaoNumber():"");
                        String details = dateAlignment.format(orderDate, null) + orderNoAlignment.format(orderNo, null);
                        posPtr.printText(details + "\r\n", 0, 0, 0);

                        // A null or empty customer name becomes "", so the alignment call always
                        // gets a string and the customer column keeps its width.
                        String customerDetails = customerAlignment.format(order.getSaoCustomerName() !=null && !order.getSaoCustomerName().isEmpty() ? order.getSaoCustomerName() : "", null) +
                                paymentModeAlignment.format(PaymentType.getPaymentTypeDesc(order.getSaoMOP()), null) + amountAlignment.format(orderAmount, null);
                        posPtr.printText(customerDetails + "\r\n", 0, 0, 0);
                    }

                    //Horizontal line separating the order list from the footer section.
                    posPtr.printText(solidLine + "\r\n", 0, 0, 0);

                    //Produces the current date and user detail for display in the footer section.
                    Date d = new Date();
                    String createdDate = GeneralMethods.getDateInSpecifiedFormat(d, "yyyy-MM-dd hh:mm aa");
                    // The footer names the user logged in when the report prints, not the user who
                    // made the orders.
                    String createdBy = sessionManager.getLoggedInUser().getUsername();
                    // Creation time and user are joined into a single footer line formatted to the
                    // full line width.
                    String billPrintDate = footerAlignment.format("Created : " + createdDate + ",Generated: " + createdBy, null);
                    posPtr.printText(billPrintDate + "\r\n", 0, 0, 0);
                    posPtr.lineFeed(3);

                    //Cutting paper
                    posPtr.cutPaper();
                } catch (Exception ex) {

                }
            }
        }).start();
    }

    /**
     * Prints the sale order item report for the given period on a background thread.
     */
    public void printSaleOrderItemReport(String fromDate, String toDate, List<ItemSummary> itemsSummaries) {

        // The report is built and sent from a new thread, so this method returns before anything
        // is printed.
        new Thread(new Runnable() {
            @Override
            public void run() {

                //Creating alignment for the sale order item report.
                StringAlign saleOrderReportAlignment, itemAlignment, priceAlignment, qtyAlignment, amountAlignment, totalAlignment, totalAmountAlignment;
                StringAlign footerAlignment;
                // Item rows also add up to the line width. On 80mm it is 27 + 5 + 8 + 8 = 48, with
                // 24 + 24 = 48 for the total row. On 110mm it is 36 + 8 + 10 + 10 = 64, with 32 +
                // 32 = 64.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {  //80mm paper roll size.
                    saleOrderReportAlignment = new StringAlign(48, 1);
                    footerAlignment = new StringAlign(48, 0);
                    itemAlignment = new StringAlign(27, 0);
                    priceAlignment = new StringAlign(8, 2);
                    qtyAlignment = new StringAlign(5, 1);
                    amountAlignment = new StringAlign(8, 2);
                    totalAlignment = new StringAlign(24, 0);
                    totalAmountAlignment = new StringAlign(24, 2);
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {  //110mm paper roll size.
                    saleOrderReportAlignment = new StringAlign(64, 1);
                    footerAlignment = new StringAlign(64, 0);
                    itemAlignment = new StringAlign(36, 0);
                    priceAlignment = new StringAlign(10, 2);
                    qtyAlignment = new StringAlign(8, 1);
                    amountAlignment = new StringAlign(10, 2);
                    totalAlignment = new StringAlign(32, 0);
                    totalAmountAlignment = new StringAlign(32, 2);
                } else {    //default paper roll size.
                    // 32 column layout: 11 + 5 + 8 + 8 = 32 for the item row and 16 + 16 = 32 for
                    // the total row.
                    saleOrderReportAlignment = new StringAlign(32, 1);
                    footerAlignment = new StringAlign(32, 0);
                    itemAlignment = new StringAlign(11, 0);
                    priceAlignment = new StringAlign(8, 2);
                    qtyAlignment = new StringAlign(5, 1);
                    amountAlignment = new StringAlign(8, 2);
                    totalAlignment = new StringAlign(16, 0);
                    totalAmountAlignment = new StringAlign(16, 2);
                }

                //Finding the company name for display in the header section.
                String companyName = null;
                // Same device, store and company chain as the order report. Any missing link only
                // drops the company line.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(
                        GeneralMethods.getAndroidSecureID(mContext));
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            companyName = company.getName();
                        }
                    }
                }

                //Creates a horizontal line with the dashes depending on the paper roll size.
                String solidLine = saleOrderReportAlignment.format("", "-");
                try {
                    if (companyName != null && !companyName.isEmpty()) {
                        posPtr.printText(companyName + "\r\n", 1, 8, 16);
                    }
                    posPtr.printText("Sale Order Item Report" + "\r\n", 1, 8, 0);
                    posPtr.printText(solidLine + "\r\n", 0, 0, 0);

                    //Creating filter section
                    String fromDate1 = GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                    String toDate1 = GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                    posPtr.printText("Report Period : " + fromDate1 + " To " + toDate1 + "\r\n", 1, 0, 0);

                    posPtr.printText(solidLine + "\r\n", 0, 0, 0);
                    String item_price = itemAlignment.format("Item", null) + qtyAlignment.format("Qty", null) + priceAlignment.format("Price", null) + amountAlignment.format("Amount", null);
                    posPtr.printText(item_price + "\r\n", 0, 0, 0);
                    posPtr.printText(solidLine + "\r\n", 0, 0, 0);
                    Double totalAmount = 0d;
                    new LinkedList<>();
                    for (ItemSummary itemSummary : itemsSummaries) {
                        // The total is summed from the item amounts as they print, so it matches
                        // the rows shown. With an empty list it stays at zero.
                        totalAmount += itemSummary.getItemAmount();

                        String itemPrice = GeneralMethods.formatNumber(mContext, itemSummary.getItemPrice());
                        String itemAmount = GeneralMethods.formatNumber(mContext, itemSummary.getItemAmount());
                        // The empty first column keeps quantity, price and amount under their
                        // headers on the line below the item name.
                        String item_price1 = itemAlignment.format("", null) + qtyAlignment.format(itemSummary.getItemQty().toString(), null) + priceAlignment.format(itemPrice, null) + amountAlignment.format(itemAmount, null);
                        // Each item takes two lines: first the name alone at full width, then the
                        // numbers. A name longer than the item column can then print in full
                        // without pushing quantity, price and amount out of their columns.
                        posPtr.printText(footerAlignment.format(itemSummary.getItemName(), null) + "\r\n", 0, 0, 0);
                        posPtr.printText(item_price1 + "\r\n", 0, 0, 0);
                    }

                    //Horizontal line separating the item list section from the amount section.
                    posPtr.printText(solidLine + "\r\n", 0, 0, 0);
                    String totalAmount1 = GeneralMethods.formatNumber(mContext, totalAmount);

                    // The label and the formatted total each take half of the line width.
                    String oTotal = totalAlignment.format("Total", null) + totalAmountAlignment.format(totalAmount1, null);
                    posPtr.printText(oTotal + "\r\n", 0, 0, 0);
                    posPtr.printText(solidLine + "\r\n", 0, 0, 0);

                    //Produces the current date and user detail for display in the footer section.
                    Date d = new Date();
                    String createdDate = GeneralMethods.getDateInSpecifiedFormat(d, "yyyy-MM-dd hh:mm aa");
                    String createdBy = sessionManager.getLoggedInUser().getUsername();
                    String billPrintDate = footerAlignment.format("Created : " + createdDate + ",Generated: " + createdBy, null);
                    posPtr.printText(billPrintDate + "\r\n", 0, 0, 0);
                    posPtr.lineFeed(3);

                    //Cutting paper
                    posPtr.cutPaper();
                } catch (Exception ex) {

                }
            }
        }).start();
    }

    /**
     * Prints the sale return report for the given period on a background thread.
     */
    public void printSaleReturnReport(String fromDate, String toDate, List<SaleReturn> returnList) {

        // The report is built and sent from a new thread, so this method returns before anything
        // is printed.
        new Thread(new Runnable() {
            @Override
            public void run() {

                //Creating alignment for the sale return report.
                StringAlign saleRetReportAlignment, customerAlignment, amountAlignment, paymentModeAlignment, dateAlignment, returnNoAlignment;
                StringAlign footerAlignment;
                // The widths match the sale order report, so both reports print with the same
                // column layout for each roll size.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {  //80mm paper roll size.
                    saleRetReportAlignment = new StringAlign(48, 1);
                    footerAlignment = new StringAlign(48, 0);
                    returnNoAlignment = new StringAlign(28, 0);
                    dateAlignment = new StringAlign(20, 0);
                    customerAlignment = new StringAlign(32, 0);
                    paymentModeAlignment = new StringAlign(6, 2);
                    amountAlignment = new StringAlign(10, 2);
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {  //110mm paper roll size.
                    saleRetReportAlignment = new StringAlign(64, 1);
                    footerAlignment = new StringAlign(64, 0);
                    returnNoAlignment = new StringAlign(44, 0);
                    dateAlignment = new StringAlign(20, 0);
                    customerAlignment = new StringAlign(44, 0);
                    paymentModeAlignment = new StringAlign(8, 2);
                    amountAlignment = new StringAlign(12, 2);
                } else {    //default paper roll size.
                    saleRetReportAlignment = new StringAlign(32, 1);
                    footerAlignment = new StringAlign(32, 0);
                    returnNoAlignment = new StringAlign(13, 0);
                    dateAlignment = new StringAlign(19, 0);
                    customerAlignment = new StringAlign(16, 0);
                    paymentModeAlignment = new StringAlign(6, 2);
                    amountAlignment = new StringAlign(10, 2);
                }

                //Finding the company name for display in the header section.
                String companyName = null;
                // Same device, store and company chain. Any missing link only drops the company
                // line.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(
                        GeneralMethods.getAndroidSecureID(mContext));
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            companyName = company.getName();
                        }
                    }
                }

                //Creating a horizontal line with the dashes
                String solidLine = saleRetReportAlignment.format("", "-");
                try {
                    if (companyName != null && !companyName.isEmpty()) {
                        posPtr.printText(companyName + "\r\n", 1, 8, 16);
                    }

                    posPtr.printText("Sale Return Report" + "\r\n", 1, 8, 0);
                    posPtr.printText(solidLine + "\r\n", 0, 0, 0);

                    //Creating filter section
                    String fromDate1 = GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                    String toDate1 = GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");

                    posPtr.printText("Report Period : " + fromDate1 + " To " + toDate1 + "\r\n", 1, 0, 0);
                    posPtr.printText(solidLine + "\r\n", 0, 0, 0);

                    Double totalAmount = 0d;
                    // Count and sum come before the return rows so the summary can print above the
                    // list. An empty list prints zero returns and a zero total.
                    Integer totalOrders = returnList.size();
                    for (SaleReturn order : returnList) {
                        totalAmount += order.getSarTotalAmount();
                    }
                    String totalOrderAmount = GeneralMethods.formatNumber(mContext, totalAmount);

                    posPtr.printText("NO OF RETURNS : " + totalOrders + "\r\n", 0, 0, 0);
                    posPtr.printText("TOTAL RETURNS : " + totalOrderAmount + "\r\n", 0, 0, 0);

                    posPtr.printText(solidLine + "\r\n", 0, 0, 0);
                    String dateReturnNo = dateAlignment.format("RETURN DATE", null) + returnNoAlignment.format("RETURN NO", null);
                    posPtr.printText(dateReturnNo + "\r\n", 0, 0, 0);
                    String customer_amount = customerAlignment.format("CUSTOMER", null) + paymentModeAlignment.format("MODE", null) + amountAlignment.format("AMOUNT", null);
                    posPtr.printText(customer_amount + "\r\n", 0, 0, 0);
                    posPtr.printText(solidLine + "\r\n", 0, 0, 0);

                    // Each return prints as two lines matching the two header lines: date and
                    // number, then customer, payment mode and amount.
                    for (SaleReturn s : returnList) {
                        // Return dates come with a 'T' separator. Only the date part is printed.
                        String returnDate = GeneralMethods.convertDateFormat(s.getSarDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");
                        String returnAmount = GeneralMethods.formatNumber(mContext, s.getSarTotalAmount());
                        // Prefix and number each fall back to an empty string, so a missing part
                        // drops out instead of printing as text.
                        String returnNo = (s.getSarNoPrefix() != null ? s.getSarNoPrefix() : "") + (s.getSarNumber() != null ? s.getSarNumber():"");
                        String details = dateAlignment.format(returnDate, null) + returnNoAlignment.format(returnNo, null);
                        posPtr.printText(details + "\r\n", 0, 0, 0);

                        // A null or empty customer name becomes "", so the alignment call always
                        // gets a string.
                        String customerDetails = customerAlignment.format(s.getSarCustomerName() !=null && !s.getSarCustomerName().isEmpty() ? s.getSarCustomerName() : "", null) +
                                paymentModeAlignment.format(PaymentType.getPaymentTypeDesc(s.getSarMOP()), null) + amountAlignment.format(returnAmount, null);
                        posPtr.printText(customerDetails + "\r\n", 0, 0, 0);
                    }
                    posPtr.printText(solidLine + "\r\n", 0, 0, 0);

                    Date d = new Date();
                    String billPrintDate = GeneralMethods.getDateInSpecifiedFormat(d, "yyyy-MM-dd hh:mm aa");
                    String createdBy = sessionManager.getLoggedInUser().getUsername();
                    String footer = footerAlignment.format("Created : " + billPrintDate + ",Generated: " + createdBy, null);
                    posPtr.printText(footer + "\r\n", 0, 0, 0);
                    posPtr.lineFeed(3);

                    //Cutting paper
                    posPtr.cutPaper();
                } catch (Exception ex) {

                }
            }
        }).start();
    }
}
