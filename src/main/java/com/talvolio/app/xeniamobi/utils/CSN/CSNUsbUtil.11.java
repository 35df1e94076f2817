package com.talvolio.app.xeniamobi.utils.CSN;

import android.content.Context;

import com.csnprintersdk.csnio.CSNPOS;
import com.csnprintersdk.csnio.csnbase.CSNIOCallBack;
import com.talvolio.app.xeniamobi.model.dictionary.CompanyType;
import com.talvolio.app.xeniamobi.model.dictionary.PaymentType;
import com.talvolio.app.xeniamobi.model.dictionary.PrintingSize;
import com.talvolio.app.xeniamobi.model.dictionary.StaffSummary;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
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
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Prints staff and sales summary reports through posPtr. Each print call starts its own thread and
 * returns at once, so posPtr, mContext, sessionManager and mCompany must already be set when it is
 * called.
 */
public class CSNUsbUtil implements CSNIOCallBack {

    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    KOTService kotService = new KOTService();

    /**
     * Print-head width in dots: 384 for the default size, 576 for 80 and 110. Each report resets
     * it from the printing size.
     */
    int nPrintWidth = 384;

    Company mCompany;

    SessionManager sessionManager;

    public CSNPOS posPtr;

    private Context mContext;

    public void printStaffSummaryReport(final String fromDate, final String toDate, final List<StaffSummary> staffSummaryList) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringAlign separatorAlign;
                StringAlign footerAlign;
                StringAlign staffAlign;
                StringAlign amountAlign;
                StringAlign staffTotalAlign;
                StringAlign amountTotalAlign;

                // Column widths add up to the characters per line: 40 + 8 and 24 + 24 make 48 for
                // 80mm, 52 + 12 and 32 + 32 make 64 for 110, and 24 + 8 and 16 + 16 make 32 for
                // any other size.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    /*set print width for 3 inch printer - 72mm*/
                    nPrintWidth = 576;
                    separatorAlign = new StringAlign(48, 1);
                    footerAlign = new StringAlign(48, 0);
                    staffAlign = new StringAlign(40, 0);
                    amountAlign = new StringAlign(8, 2);
                    staffTotalAlign = new StringAlign(24, 0);
                    amountTotalAlign = new StringAlign(24, 2);
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    nPrintWidth = 576;
                    separatorAlign = new StringAlign(64, 1);
                    footerAlign = new StringAlign(64, 0);
                    staffAlign = new StringAlign(52, 0);
                    amountAlign = new StringAlign(12, 2);
                    staffTotalAlign = new StringAlign(32, 0);
                    amountTotalAlign = new StringAlign(32, 2);
                } else {
                    separatorAlign = new StringAlign(32, 1);
                    nPrintWidth = 384;
                    footerAlign = new StringAlign(32, 0);
                    staffAlign = new StringAlign(24, 0);
                    amountAlign = new StringAlign(8, 2);
                    staffTotalAlign = new StringAlign(16, 0);
                    amountTotalAlign = new StringAlign(16, 2);
                }

                // The company name comes from device, then store, then company. A missing link at
                // any step leaves the name off the header without stopping the report.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));

                String companyName = null;
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            companyName = company.getName();
                        }
                    }
                }

                // One full-width rule string, reused for every separator line.
                String seperator = separatorAlign.format("", "-");
                // Any exception below ends the report at that point. Lines already sent stay
                // printed, and nothing is passed back to the caller.
                try {

                    if (companyName != null && !companyName.isEmpty()) {
                        posPtr.POS_TextOut(companyName + "\r\n", 0, 0, 0, 0, 0, 0);
                    }
                    posPtr.POS_TextOut("Staff Summary Report" + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(seperator + "\r\n", 0, 0, 0, 0, 0, 0);


                    // fromDate and toDate must be "yyyy-MM-dd HH:mm:ss" and print in 12-hour form,
                    // so 14:30:00 appears as 02:30 PM.
                    String formattedFromDate = GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                    String formattedToDate = GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");

                    posPtr.POS_TextOut("Report Period : " + formattedFromDate + " To " + formattedToDate + "\r\n", 0, 0, 0, 0, 0, 0);


                    posPtr.POS_TextOut(seperator + "\r\n", 0, 0, 0, 0, 0, 0);
                    String header = staffAlign.format("Staff", null) + amountAlign.format("Amount", null);
                    posPtr.POS_TextOut(header + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(seperator + "\r\n", 0, 0, 0, 0, 0, 0);


                    Double totalStaffSales = 0.0;
                    List<String> items = new LinkedList<>();
                    // An empty list still prints the headers and a total of 0.
                    for (StaffSummary staffSummary : staffSummaryList) {
                        // The amount is unboxed, so a null amount throws and stops the report at
                        // this row.
                        totalStaffSales += staffSummary.getAmount();
                        String saleAmount = GeneralMethods.formatNumber(mContext, staffSummary.getAmount());

                        String itemDate = staffAlign.format(staffSummary.getUserName(), null) + amountAlign.format(saleAmount, null);
                        posPtr.POS_TextOut(itemDate + "\r\n", 0, 0, 0, 0, 0, 0);
                    }
                    posPtr.POS_TextOut(seperator + "\r\n", 0, 0, 0, 0, 0, 0);

                    String summary = staffTotalAlign.format("Total", null) + amountTotalAlign.format(GeneralMethods.formatNumber(mContext, totalStaffSales), null);
                    posPtr.POS_TextOut(summary + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(seperator + "\r\n", 0, 0, 0, 0, 0, 0);


                    String date = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                    // Requires a logged-in user; the footer names the user who generated it.
                    String footer = footerAlign.format("Created : " + date + ",Generated: " + sessionManager.getLoggedInUser().getUsername(), null);
                    posPtr.POS_TextOut(footer + "\r\n", 0, 0, 0, 0, 0, 0);

                    // Feed four blank lines before the cut that ends the report.
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();

                    posPtr.POS_FullCutPaper();
                } catch (Exception e) {
                }
            }
        }).start();
    }

    public void printSalesSummaryReport(final String fromDate, final String toDate, final List<Sale> saleList) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringAlign separatorAlign;
                StringAlign footerAlign;
                StringAlign invoiceAlign;
                StringAlign dateAlign;
                StringAlign customerAlign;
                StringAlign modeAlign;
                StringAlign amountAlign;


                // Each sale takes two lines. Widths fill the line exactly: date 20 + invoice 28 =
                // 48 and customer 32 + mode 6 + amount 10 = 48, 20 + 44 and 44 + 8 + 12 = 64 for
                // 110, 19 + 13 and 16 + 6 + 10 = 32 otherwise.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    /*set print width for 3 inch printer - 72mm*/
                    nPrintWidth = 576;
                    separatorAlign = new StringAlign(48, 1);
                    footerAlign = new StringAlign(48, 0);

                    invoiceAlign = new StringAlign(28, 0);
                    dateAlign = new StringAlign(20, 0);
                    customerAlign = new StringAlign(32, 0);
                    modeAlign = new StringAlign(6, 2);
                    amountAlign = new StringAlign(10, 2);

                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    nPrintWidth = 576;
                    separatorAlign = new StringAlign(64, 1);
                    footerAlign = new StringAlign(64, 0);

                    invoiceAlign = new StringAlign(44, 0);
                    dateAlign = new StringAlign(20, 0);
                    customerAlign = new StringAlign(44, 0);
                    modeAlign = new StringAlign(8, 2);
                    amountAlign = new StringAlign(12, 2);

                } else {
                    separatorAlign = new StringAlign(32, 1);
                    nPrintWidth = 384;
                    footerAlign = new StringAlign(32, 0);

                    invoiceAlign = new StringAlign(13, 0);
                    dateAlign = new StringAlign(19, 0);
                    customerAlign = new StringAlign(16, 0);
                    modeAlign = new StringAlign(6, 2);
                    amountAlign = new StringAlign(10, 2);
                }

                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));

                String companyName = null;
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            companyName = company.getName();
                        }
                    }
                }

                // Same rule-line approach as the staff report, at this report's width.
                String seperator = separatorAlign.format("", "-");
                try {

                    if (companyName != null && !companyName.isEmpty()) {
                        posPtr.POS_TextOut(companyName + "\r\n", 0, 0, 0, 0, 0, 0);
                    }
                    posPtr.POS_TextOut("Sale Summary Report" + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(seperator + "\r\n", 0, 0, 0, 0, 0, 0);

                    String formattedFromDate = GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                    String formattedToDate = GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");

                    posPtr.POS_TextOut("Report Period : " + formattedFromDate + " To " + formattedToDate + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(seperator + "\r\n", 0, 0, 0, 0, 0, 0);


                    // The totals come from a first pass so they can print above the detail rows.
                    // An empty list prints 0 bills and a zero total.
                    Integer totalBills = saleList.size();
                    Double totalSales = 0.0;
                    for (Sale sale : saleList) {
                        totalSales += sale.getNetAmount();
                    }
                    String formattedTotalSales = GeneralMethods.formatNumber(mContext, totalSales);
                    posPtr.POS_TextOut("NO OF BILLS : " + totalBills + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut("TOTAL SALES : " + formattedTotalSales + "\r\n", 0, 0, 0, 0, 0, 0);


                    posPtr.POS_TextOut(seperator + "\r\n", 0, 0, 0, 0, 0, 0);
                    String headerTitle = "INVOICE NO";
                    // mCompany must be non-null here. Restaurant companies widen the header to
                    // show the KOT number next to the invoice.
                    if(mCompany.getType().equals(CompanyType.RESTAURANT)){
                        headerTitle = "INVOICE NO/KOT No";
                    }
                    String header = dateAlign.format("INVOICE DATE", null) + invoiceAlign.format(headerTitle, null);
                    posPtr.POS_TextOut(header + "\r\n", 0, 0, 0, 0, 0, 0);
                    String subHeader = customerAlign.format("CUSTOMER", null) + modeAlign.format("MODE", null) + amountAlign.format("AMOUNT", null);
                    posPtr.POS_TextOut(subHeader + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(seperator + "\r\n", 0, 0, 0, 0, 0, 0);


                    for (Sale sale : saleList) {
                        // Sale dates use the 'T' form "yyyy-MM-dd'T'HH:mm:ss", not the plain form
                        // expected for the report range.
                        String invoiceDate = GeneralMethods.convertDateFormat(sale.getSalesDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                        String formattedSaleAmount = GeneralMethods.formatNumber(mContext, sale.getNetAmount());
                        // A null prefix or number becomes empty, so prefix "INV" with number 12
                        // gives "INV12", and a null prefix gives "12".
                        String invoiceNo = (sale.getSalesNoPrefix() == null ? "" : sale.getSalesNoPrefix()) + (sale.getSalesNo() == null ? "" : sale.getSalesNo());

                        // saleKotUid holds a JSON array, and only its first entry is looked up. A
                        // null uid or an unparsable array prints "--". If the lookup returns null,
                        // the slash is dropped and the invoice number prints alone.
                        String kotNo = null;
                        try {
                            if(sale.getSaleKotUid() != null) {
                                JSONArray saleKotIdJSONArray = new JSONArray(sale.getSaleKotUid());
                                String saleKotId = saleKotIdJSONArray.getString(0);
                                kotNo = kotService.findKotNoByID(saleKotId);
                            }else{
                                kotNo = "--";
                            }
                        } catch (JSONException e) {
                            kotNo = "--";
                            e.printStackTrace();
                        }

                        // When kotNo is non-null the cell reads invoice/kot, for example "INV12/7"
                        // or "INV12/--".
                        String itemDate = dateAlign.format(invoiceDate, null) + invoiceAlign.format(kotNo != null ? invoiceNo + "/" + kotNo : invoiceNo, null);
                        posPtr.POS_TextOut(itemDate + "\r\n", 0, 0, 0, 0, 0, 0);
                        String itemAmount = customerAlign.format(sale.getCustomerName(), null) + modeAlign.format(PaymentType.getPaymentTypeDesc(sale.getPaymentType()), null) + amountAlign.format(formattedSaleAmount, null);
                        posPtr.POS_TextOut(itemAmount + "\r\n", 0, 0, 0, 0, 0, 0);

                    }
                    posPtr.POS_TextOut(seperator + "\r\n", 0, 0, 0, 0, 0, 0);


                    String date = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                    // Requires a logged-in user, as in the staff report footer.
                    String footer = footerAlign.format("Created : " + date + ",Generated: " + sessionManager.getLoggedInUser().getUsername(), null);
                    posPtr.POS_TextOut(footer + "\r\n", 0, 0, 0, 0, 0, 0);

                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();

                    posPtr.POS_FullCutPaper();
                } catch (Exception e) {
                }
            }
        }).start();
    }

}
