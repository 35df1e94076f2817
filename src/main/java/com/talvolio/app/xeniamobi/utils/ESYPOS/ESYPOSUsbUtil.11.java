package com.talvolio.app.xeniamobi.utils.ESYPOS;
import android.content.Context;
import com.sewoo.jpos.printer.ESCPOSPrinter;
import com.talvolio.app.xeniamobi.model.dictionary.CompanyType;
import com.talvolio.app.xeniamobi.model.dictionary.KotOrderType;
import com.talvolio.app.xeniamobi.model.dictionary.PaymentType;
import com.talvolio.app.xeniamobi.model.dictionary.PrintingSize;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.KOT;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.model.domain.Store;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.DeviceInfoService;
import com.talvolio.app.xeniamobi.model.service.KOTService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.model.service.StoreService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.view.helper.StringAlign;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Prints report slips through posPtr. Each report method lays out fixed-width columns for the
 * configured paper size and prints on a new thread.
 */
public class ESYPOSUsbUtil {


    ESCPOSPrinter posPtr;
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    KOTService kotService;
    private Context mContext;
    Company mCompany;

    SessionManager sessionManager;



    public void printSalesSummaryReport(final String fromDate, final String toDate, List<Sale> sales)
    {

        // The method returns before anything is printed; the sales list is read later on this
        // thread, so the caller should not change it after the call.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                StringAlign separator;
                StringAlign invoiceNoAlign;
                StringAlign customerAlign;
                StringAlign dateAlign;
                StringAlign paymentAlign;
                StringAlign amountAlign;
                StringAlign footerAlign;

                // Any printing size other than EIGHTY or ONE_HUNDRED_AND_TEN falls through to the
                // 32-column layout. Each printed row's widths add up to the separator width: 20+28
                // and 32+6+10 make 48, 20+44 and 44+8+12 make 64, and 19+13 and 16+6+10 make 32.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY))
                {
                    separator  = new StringAlign(48,1);
                    footerAlign = new StringAlign(48,0);
                    invoiceNoAlign  = new StringAlign(28,0);
                    dateAlign = new StringAlign(20,0);
                    customerAlign = new StringAlign(32,0);
                    paymentAlign = new StringAlign(6,2);
                    amountAlign = new StringAlign(10,2);
                }
                else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN))
                {
                    separator  = new StringAlign(64,1);
                    footerAlign = new StringAlign(64,0);
                    invoiceNoAlign  = new StringAlign(44,0);
                    dateAlign = new StringAlign(20,0);
                    customerAlign = new StringAlign(44,0);
                    paymentAlign = new StringAlign(8,2);
                    amountAlign = new StringAlign(12,2);
                }
                else
                {
                    separator = new StringAlign(32,1);
                    footerAlign = new StringAlign(32,0);
                    invoiceNoAlign  = new StringAlign(13,0);
                    dateAlign = new StringAlign(19,0);
                    customerAlign = new StringAlign(16,0);
                    paymentAlign = new StringAlign(6,2);
                    amountAlign = new StringAlign(10,2);
                }

                // The company name comes from the device, then its store, then the store's
                // company; if any link is missing, the name stays empty and the heading line is
                // skipped. These lookups sit outside the try below.
                DeviceInfo currentDeviceInfo =  deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                Store currentStore =  null;
                Company currentCompany = null;

                if (currentDeviceInfo != null) {
                    currentStore =  storeService.findByUid(currentDeviceInfo.getStoreUid());
                    if (currentStore != null) {
                        currentCompany =  companyService.findByUId(currentStore.getCompanyUid());
                    }
                    else {
                        currentCompany =  null;
                    }
                }
                else {
                    currentCompany =  null;
                }
                String companyName = "";
                if (currentCompany != null){
                    companyName = currentCompany.getName();
                }
                String lineSeparator = separator.format("","-");
                try {
                    // Also covers a company whose stored name is null.
                    if (companyName != null && !companyName.isEmpty()) {
                        posPtr.printText(companyName + "\r\n", 1, 8, 16);
                    }
                    posPtr.printText("Sale Summary Report\r\n", 1, 8, 0);
                    posPtr.printText(lineSeparator + "\r\n", 0, 0, 0);
                    // The report bounds are expected in "yyyy-MM-dd HH:mm:ss", while sale dates
                    // below use the 'T' form; the two formats are not interchangeable.
                    String fromDateStr = GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                    String toDateStr = GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                    posPtr.printText("Report Period : " + fromDateStr + " To " + toDateStr + "\r\n", 1, 0, 0);
                    posPtr.printText(lineSeparator + "\r\n", 0, 0, 0);
                    // Every entry in the list is counted and summed; the list is not filtered
                    // here.
                    Integer noOfBills = sales.size();
                    Double totalSales = 0.0;
                    for (Sale s : sales) {
                        totalSales += s.getNetAmount();
                    }
                    String formattedTotalSales = GeneralMethods.formatNumber(mContext, totalSales);
                    posPtr.printText("NO OF BILLS : " + noOfBills + "\r\n", 0, 0, 0);
                    posPtr.printText("TOTAL SALES : " + formattedTotalSales + "\r\n", 0, 0, 0);
                    posPtr.printText(lineSeparator + "\r\n", 0, 0, 0);
                    String invoiceNoStr = "INVOICE NO";
                    // Restaurant companies get a wider heading because their invoice cells also
                    // carry the KOT number.
                    if (mCompany.getType().equals(CompanyType.RESTAURANT)) {
                        invoiceNoStr = "INVOICE NO/KOT No";
                    }
                    String tableHeading1 = "";
                    tableHeading1 += dateAlign.format("INVOICE DATE", null);
                    tableHeading1 += invoiceNoAlign.format(invoiceNoStr, null);
                    posPtr.printText(tableHeading1 + "\r\n", 0, 0, 0);

                    String tableHeading2 = "";
                    tableHeading2 += customerAlign.format("CUSTOMER", null);
                    tableHeading2 += paymentAlign.format("MODE", null);
                    tableHeading2 += amountAlign.format("AMOUNT", null);
                    posPtr.printText(tableHeading2 + "\r\n", 0, 0, 0);
                    posPtr.printText(lineSeparator + "\r\n", 0, 0, 0);
                    for (Sale s : sales) {

                        // Sale dates are parsed with the 'T' separator, unlike the report bounds
                        // above.
                        String date = GeneralMethods.convertDateFormat(s.getSalesDate(),"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd hh:mm aa");
                        String netAmount = GeneralMethods.formatNumber(mContext,s.getNetAmount());
                        // A missing prefix or number is treated as empty, so a sale with neither
                        // prints only the KOT part.
                        String invoiceNo = ((s.getSalesNoPrefix() == null)? "" : s.getSalesNoPrefix()) + ((s.getSalesNo() == null)? "" : s.getSalesNo());
                        String kotNo = "--";
                        try {
                            if (s.getSaleKotUid() != null) {
                                // The field holds a JSON array of KOT ids and only the first is
                                // looked up; an empty array or malformed text throws
                                // JSONException, which is caught below and leaves kotNo as "--".
                                JSONArray ids = new JSONArray(s.getSaleKotUid());
                                kotNo = kotService.findKotNoByID(ids.getString(0));
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }

                        String record1 = "";
                        record1 += dateAlign.format(date,null);
                        // A sale with no KOT still gets the "--" suffix, e.g. prefix "INV" and
                        // number 12 print as "INV12/--"; only a null result from the KOT lookup
                        // drops the slash.
                        invoiceNo = (kotNo != null)? invoiceNo + "/" + kotNo : invoiceNo;
                        record1 += invoiceNoAlign.format(invoiceNo,null);
                        posPtr.printText(record1 + "\r\n", 0, 0, 0);


                        String record2 = "";
                        record2 += customerAlign.format(s.getCustomerName(),null);
                        record2 += paymentAlign.format(PaymentType.getPaymentTypeDesc(s.getPaymentType()),null);
                        record2 += amountAlign.format(netAmount,null);
                        posPtr.printText(record2 + "\r\n", 0, 0, 0);

                    }

                    posPtr.printText(lineSeparator + "\r\n", 0, 0, 0);
                    String currentDate = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                    // The footer names the logged-in user, not the user behind each sale.
                    String footer = "Created : " + currentDate + ",Generated: " + sessionManager.getLoggedInUser().getUsername();
                    posPtr.printText(footerAlign.format(footer,null) + "\r\n", 0, 0, 0);
                    // Feeds three blank lines before the cut so the last printed line is not cut
                    // off.
                    posPtr.lineFeed(3);
                    posPtr.cutPaper();
                }
                catch (Exception e)
                {

                }
            }
        });
        thread.start();
    }


    public void printKOTSummaryReport(final String fromDate, final String toDate, List<KOT> kots)
    {

        // The method returns before anything is printed; the KOT list is read later on this
        // thread, so the caller should not change it after the call.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                StringAlign separator;
                StringAlign kotNoAlign;
                StringAlign kotTimeAlign;
                StringAlign customerAlign;
                StringAlign waiterAlign;
                StringAlign kotStatusAlign;
                StringAlign amountAlign;
                StringAlign footerAlign;

                // Column widths in each row add up to the separator width: 20+28 and 16+16+6+10
                // make 48, 20+44 and 22+22+8+12 make 64, and 19+13 and 10+10+5+7 make 32.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY))
                {
                    separator  = new StringAlign(48,1);
                    footerAlign = new StringAlign(48,0);
                    kotNoAlign  = new StringAlign(28,0);
                    kotTimeAlign = new StringAlign(20,0);
                    customerAlign = new StringAlign(16,0);
                    waiterAlign = new StringAlign(16,0);
                    kotStatusAlign = new StringAlign(6,1);
                    amountAlign = new StringAlign(10,2);
                }
                else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN))
                {
                    separator  = new StringAlign(64,1);
                    footerAlign = new StringAlign(64,0);
                    kotNoAlign  = new StringAlign(44,0);
                    kotTimeAlign = new StringAlign(20,0);
                    customerAlign = new StringAlign(22,0);
                    waiterAlign = new StringAlign(22,0);
                    kotStatusAlign = new StringAlign(8,1);
                    amountAlign = new StringAlign(12,2);
                }
                else
                {
                    separator = new StringAlign(32,1);
                    footerAlign = new StringAlign(32,0);
                    kotNoAlign  = new StringAlign(13,0);
                    kotTimeAlign = new StringAlign(19,0);
                    customerAlign = new StringAlign(10,0);
                    waiterAlign = new StringAlign(10,0);
                    kotStatusAlign = new StringAlign(5,1);
                    amountAlign = new StringAlign(7,2);
                }

                // The company name comes from the device, then its store, then the store's
                // company; if any link is missing, the name stays empty and the heading line is
                // skipped.
                DeviceInfo currentDeviceInfo =  deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                Store currentStore =  null;
                Company currentCompany = null;

                if (currentDeviceInfo != null) {
                    currentStore =  storeService.findByUid(currentDeviceInfo.getStoreUid());
                    if (currentStore != null) {
                        currentCompany =  companyService.findByUId(currentStore.getCompanyUid());
                    }
                    else {
                        currentCompany =  null;
                    }
                }
                else {
                    currentCompany =  null;
                }
                String companyName = "";
                if (currentCompany != null){
                    companyName = currentCompany.getName();
                }
                String lineSeparator = separator.format("","-");
                try {
                    if (companyName != null && !companyName.isEmpty()) {
                        posPtr.printText(companyName + "\r\n", 1, 8, 16);
                    }

                    posPtr.printText("KOT Summary Report\r\n", 1, 8, 0);
                    posPtr.printText(lineSeparator + "\r\n", 0, 0, 0);
                    String fromDateStr = GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                    String toDateStr = GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                    posPtr.printText("Report Period : " + fromDateStr + " To " + toDateStr + "\r\n", 1, 0, 0);
                    String orderStatus = "Order Status : " + sessionManager.getKOTOrderStatus();
                    posPtr.printText(orderStatus + "\r\n", 0, 0, 0);
                    posPtr.printText(lineSeparator + "\r\n", 0, 0, 0);
                    // Every KOT in the list is counted and summed, whatever its status.
                    Integer noOfKots = kots.size();
                    Double totalSales = 0.0;
                    for (KOT k : kots) {
                        totalSales += k.getNetAmount();
                    }
                    String formattedTotalSales = GeneralMethods.formatNumber(mContext, totalSales);
                    posPtr.printText("NO OF KOTS : " + noOfKots + "\r\n", 0, 0, 0);
                    posPtr.printText("TOTAL SALES AGAINST KOT : " + formattedTotalSales + "\r\n", 0, 0, 0);
                    posPtr.printText(lineSeparator + "\r\n", 0, 0, 0);

                    String tableHeading2 = "";
                    tableHeading2 += customerAlign.format("CUSTOMER", null);
                    tableHeading2 += waiterAlign.format("WAITER", null);
                    tableHeading2 += kotStatusAlign.format("STATUS", null);
                    tableHeading2 += amountAlign.format("AMOUNT", null);
                    posPtr.printText(tableHeading2 + "\r\n", 0, 0, 0);

                    posPtr.printText(lineSeparator + "\r\n", 0, 0, 0);

                    for (KOT k : kots) {

                        // KOT dates are parsed with the 'T' separator, unlike the report bounds
                        // above.
                        String date = GeneralMethods.convertDateFormat(k.getKotDate(),"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd hh:mm aa");
                        String netAmount = GeneralMethods.formatNumber(mContext,k.getNetAmount());
                        // A missing prefix or number is treated as empty.
                        String kotNo = ((k.getKotNoPrefix() == null)? "" : k.getKotNoPrefix()) + ((k.getKotNo() == null)? "" : k.getKotNo());

                        String record1 = "";
                        // The date and KOT number carry their own labels, so only the second row
                        // gets a table heading.
                        record1 += kotTimeAlign.format("Date: " + date,null);
                        record1 += kotNoAlign.format("KOT No: " + kotNo , null);
                        posPtr.printText(record1 + "\r\n", 0, 0, 0);


                        String status = "";
                        int kotStatus = k.getKotOrderStatus();
                        if (kotStatus == KotOrderType.KOT_CANCELED.intValue())
                        {
                            // Status labels are kept to four characters or fewer so they fit the
                            // narrowest status column, which is five wide.
                            status = "CLD";
                        }
                        else if (kotStatus == KotOrderType.KOT_COMPLETED.intValue())
                        {
                            status = "CMPD";
                        }
                        else if (kotStatus == KotOrderType.KOT_GENERATE_BILL.intValue())
                        {
                            status = "PP";
                        }
                        else if (k.getIsModifiedOrder())
                        {
                            status = "MFD";
                        }
                        else
                        {
                            status = "NEW";
                        }

                        // Falls back to the logged-in user's name when the KOT has no user name or
                        // an empty one.
                        String waiterName =  k.getUserName() != null && !k.getUserName().equals("")? k.getUserName(): sessionManager.getLoggedInUser().getUsername();
                        String record2 = "";
                        record2 += customerAlign.format(k.getCustomerName(),null);
                        record2 += waiterAlign.format(waiterName,null);
                        record2 += kotStatusAlign.format(status,null);
                        record2 += amountAlign.format(netAmount,null);
                        posPtr.printText(record2 + "\r\n", 0, 0, 0);

                    }

                    posPtr.printText(lineSeparator + "\r\n", 0, 0, 0);
                    String currentDate = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                    // The footer names the logged-in user, whatever waiter names appear in the
                    // rows.
                    String footer = "Created : " + currentDate + ",Generated: " + sessionManager.getLoggedInUser().getUsername();
                    posPtr.printText(footerAlign.format(footer,null) + "\r\n", 0, 0, 0);
                    // Feeds three blank lines before the cut so the last printed line is not cut
                    // off.
                    posPtr.lineFeed(3);
                    posPtr.cutPaper();
                }
                catch (Exception e)
                {

                }
            }
        });
        thread.start();
    }



    public void printStockLevelReport(List<Product> products)
    {

        // The method returns before anything is printed; the product list is read later on this
        // thread, so the caller should not change it after the call.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                StringAlign separator;
                StringAlign productAlign;
                StringAlign stockAlign;
                StringAlign footerAlign;
                // Product and stock widths add up to the separator width: 38+10 make 48, 49+15
                // make 64, and 22+10 make 32.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY))
                {
                    separator  = new StringAlign(48,1);
                    footerAlign = new StringAlign(48,0);
                    productAlign  = new StringAlign(38,0);
                    stockAlign = new StringAlign(10,2);
                }
                else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN))
                {
                    separator  = new StringAlign(64,1);
                    footerAlign = new StringAlign(64,0);
                    productAlign  = new StringAlign(49,0);
                    stockAlign = new StringAlign(15,2);
                }
                else
                {
                    separator = new StringAlign(32,1);
                    footerAlign = new StringAlign(32,0);
                    productAlign  = new StringAlign(22,0);
                    stockAlign = new StringAlign(10,2);
                }

                // The company name comes from the device, then its store, then the store's
                // company; if any link is missing, the name stays empty and the heading line is
                // skipped.
                DeviceInfo currentDeviceInfo =  deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                Store currentStore =  null;
                Company currentCompany = null;

                if (currentDeviceInfo != null) {
                    currentStore =  storeService.findByUid(currentDeviceInfo.getStoreUid());
                    if (currentStore != null) {
                        currentCompany =  companyService.findByUId(currentStore.getCompanyUid());
                    }
                    else {
                        currentCompany =  null;
                    }
                }
                else {
                    currentCompany =  null;
                }
                String companyName = "";
                if (currentCompany != null){
                    companyName = currentCompany.getName();
                }
                String lineSeparator = separator.format("","-");
                try {
                    if (companyName != null && !companyName.isEmpty()) {
                        posPtr.printText(companyName + "\r\n", 1, 8, 16);
                    }
                    posPtr.printText("Stock Level Report\r\n", 1, 8, 0);
                    posPtr.printText(lineSeparator + "\r\n", 0, 0, 0);

                    String tableHeading2 = "";
                    tableHeading2 += productAlign.format("PRODUCT", null);
                    tableHeading2 += stockAlign.format("STOCK", null);
                    posPtr.printText(tableHeading2 + "\r\n", 0, 0, 0);

                    posPtr.printText(lineSeparator + "\r\n", 0, 0, 0);

                    for (Product p : products) {

                        // A null name prints as blank and a null stock prints as zero.
                        String productName = p.getName() == null? "" : p.getName();
                        double stockLevel = p.getStock() == null? 0.0 : p.getStock().doubleValue();
                        String formattedStockLevel = GeneralMethods.formatNumber(mContext,stockLevel);

                        String record2 = "";
                        record2 += productAlign.format(productName,null);
                        record2 += stockAlign.format(formattedStockLevel,null);
                        posPtr.printText(record2 + "\r\n", 0, 0, 0);

                    }

                    posPtr.printText(lineSeparator + "\r\n", 0, 0, 0);
                    String currentDate = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                    String footer = "Created : " + currentDate + ",Generated: " + sessionManager.getLoggedInUser().getUsername();
                    posPtr.printText(footerAlign.format(footer,null) + "\r\n", 0, 0, 0);
                    // Feeds three blank lines before the cut so the last printed line is not cut
                    // off.
                    posPtr.lineFeed(3);
                    posPtr.cutPaper();
                }
                catch (Exception e)
                {

                }
            }
        });
        thread.start();
    }

}
