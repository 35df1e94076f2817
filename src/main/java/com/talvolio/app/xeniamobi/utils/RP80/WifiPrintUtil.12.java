package com.talvolio.app.xeniamobi.utils.RP80;

import android.content.Context;
import android.os.Handler;
import com.rtdriver.driver.HsBluetoothPrintDriver;
import com.rtdriver.driver.HsUsbPrintDriver;
import com.rtdriver.driver.HsWifiPrintDriver;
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
 * Prints sales, KOT and stock reports on the Wi-Fi receipt printer through the shared
 * HsWifiPrintDriver instance. Each report is written on its own background thread, ends with a
 * partial cut, and then posts mUpdateProductList to mHandler.
 */
public class WifiPrintUtil {
    Company mCompany;
    SessionManager sessionManager;
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    KOTService kotService = new KOTService();
    CompanyService companyService = new CompanyService();

    private Context mContext;

    /**
     * The no-argument Handler binds to the Looper of the thread that creates this object.
     * Construct it on a thread that has a Looper, such as the UI thread, or construction throws.
     */
    final Handler mHandler = new Handler();

    // Create runnable for posting
    final Runnable mUpdateProductList = new Runnable() {
        @Override
        public void run() {
            // The drivers are stopped only when the shared-printer setting is 1. Otherwise all
            // three are left running after a job.
            if (SettingService.isSharedPrinter() == 1) {
                HsBluetoothPrintDriver.getInstance().stop();
                HsUsbPrintDriver.getInstance().stop();
                HsWifiPrintDriver.getInstance().stop();
            }
        }
    };

    /**
     * Prints a summary of the given sales. fromDate and toDate must be "yyyy-MM-dd HH:mm:ss",
     * while each sale date is read as "yyyy-MM-dd'T'HH:mm:ss". The list is read on the worker
     * thread after this method returns, so leave it unchanged. An empty list still prints the
     * header with 0 bills and a zero total.
     */
    public void printSalesSummaryReport(String fromDate, String toDate, List<Sale> sales) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {

                StringAlign salesDateAlign, salesNoAlign, customerAlign, paymentTypeAlign, totalAmountAlign, footeralign, dividerAlign;

                // Column widths add up to the full line width so each row fills exactly one
                // printed line. EIGHTY is 48 (date 20 + number 28, customer 32 + mode 6 + amount
                // 10), ONE_HUNDRED_AND_TEN is 64 (20 + 44, 44 + 8 + 12), and any other size is 32
                // (19 + 13, 16 + 6 + 10). Widening one column means narrowing another in the same
                // row.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    dividerAlign = new StringAlign(48, 1);
                    footeralign = new StringAlign(48, 0);
                    salesNoAlign = new StringAlign(28, 0);
                    salesDateAlign = new StringAlign(20, 0);
                    customerAlign = new StringAlign(32, 0);
                    paymentTypeAlign = new StringAlign(6, 2);
                    totalAmountAlign = new StringAlign(10, 2);

                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    dividerAlign = new StringAlign(64, 1);
                    footeralign = new StringAlign(64, 0);
                    salesNoAlign = new StringAlign(44, 0);
                    salesDateAlign = new StringAlign(20, 0);
                    customerAlign = new StringAlign(44, 0);
                    paymentTypeAlign = new StringAlign(8, 2);
                    totalAmountAlign = new StringAlign(12, 2);

                } else {
                    dividerAlign = new StringAlign(32, 1);
                    footeralign = new StringAlign(32, 0);
                    salesNoAlign = new StringAlign(13, 0);
                    salesDateAlign = new StringAlign(19, 0);
                    customerAlign = new StringAlign(16, 0);
                    paymentTypeAlign = new StringAlign(6, 2);
                    totalAmountAlign = new StringAlign(10, 2);
                }

                String storePreviewDesc = "";
                // The heading name comes from device id, then device info, then store, then
                // company. A missing link anywhere leaves it empty and the heading line is
                // skipped.
                DeviceInfo pDeviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if (pDeviceInfo != null) {
                    Store pStore = storeService.findByUid(pDeviceInfo.getStoreUid());
                    if (pStore != null) {
                        Company pCompnay = companyService.findByUId(pStore.getCompanyUid());
                        if (pCompnay != null) {
                            storePreviewDesc = pCompnay.getName();
                        }
                    }
                }

                // Built once from the divider width and reused for every separator.
                String mDivider = dividerAlign.format("", "-");
                HsWifiPrintDriver hdPrintDriver = HsWifiPrintDriver.getInstance();
                // Reset to default settings at the start of every job so modes left by an earlier
                // job don't carry over.
                hdPrintDriver.Begin();
                hdPrintDriver.SetDefaultSetting();
                hdPrintDriver.SetAlignMode((byte) 1);
                hdPrintDriver.SetCharacterPrintMode((byte) (0x38));
                if (storePreviewDesc != null && !storePreviewDesc.isEmpty()) {
                    hdPrintDriver.WIFI_Write(storePreviewDesc);
                    hdPrintDriver.LF();
                    hdPrintDriver.CR();
                }
                hdPrintDriver.SetCharacterPrintMode((byte) 0x08);
                hdPrintDriver.WIFI_Write("Sale Summary Report");
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                // Print mode goes back to 0x00 here so the divider and body don't keep the
                // heading's mode.
                hdPrintDriver.SetCharacterPrintMode((byte) 0x00);
                hdPrintDriver.WIFI_Write(mDivider);
                hdPrintDriver.LF();
                hdPrintDriver.CR();

                hdPrintDriver.SetAlignMode((byte) 1);
                hdPrintDriver.WIFI_Write("Report Period : "
                        + GeneralMethods.convertDateFormat(
                        fromDate,
                        "yyyy-MM-dd HH:mm:ss",
                        "yyyy-MM-dd hh:mm aa"
                )
                        + " To " + GeneralMethods.convertDateFormat(
                        toDate,
                        "yyyy-MM-dd HH:mm:ss",
                        "yyyy-MM-dd hh:mm aa"
                ));
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                // Left alignment from here on; the fixed-width columns rely on it.
                hdPrintDriver.SetAlignMode((byte) 0);
                hdPrintDriver.WIFI_Write(mDivider);

                Integer totalBills = sales.size();
                Double totalSalesAmount = 0.0d;
                // Count and total are both taken over the whole list, so they always describe the
                // same rows.
                for (Sale o : sales) {
                    totalSalesAmount += o.getNetAmount();
                }
                String amount = GeneralMethods.formatNumber(mContext, totalSalesAmount);
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.WIFI_Write("NO OF BILLS : " + totalBills);
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.WIFI_Write("TOTAL SALES : " + amount);
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.WIFI_Write(mDivider);

                String invoiceNo = "INVOICE NO";
                // Only the header label depends on company type.
                if (mCompany.getType().equals(CompanyType.RESTAURANT)) {
                    invoiceNo = "INVOICE NO/KOT No";
                }

                // Each sale prints on two lines, date + invoice number and then customer + mode +
                // amount. The header uses the same StringAlign objects so it lines up with the
                // data.
                String row = salesDateAlign.format("INVOICE DATE", null) + salesNoAlign.format(invoiceNo, null);
                // Every write is preceded by an LF/CR pair, so a line is only ended when the next
                // one starts. The last line relies on the feeds before the cut.
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.WIFI_Write(row);

                row = customerAlign.format("CUSTOMER", null)
                        + paymentTypeAlign.format("MODE", null)
                        + totalAmountAlign.format("AMOUNT", null);
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.WIFI_Write(row);
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.WIFI_Write(mDivider);

                for (Sale sale : sales) {
                    String invoiceDate = GeneralMethods.convertDateFormat(
                            sale.getSalesDate(),
                            "yyyy-MM-dd'T'HH:mm:ss",
                            "yyyy-MM-dd hh:mm aa"
                    );

                    String total = GeneralMethods.formatNumber(mContext, sale.getNetAmount());
                    String invoiceNoStr = (sale.getSalesNoPrefix() == null ? "" : sale.getSalesNoPrefix())
                            + (sale.getSalesNo() == null ? "" : sale.getSalesNo());

                    // saleKotUid holds a JSON array of KOT uids and only the first is looked up.
                    // With no uid, malformed JSON or an empty array (getString(0) throws
                    // JSONException) the number stays "--", giving a row like "INV12/--". If the
                    // lookup returns null, only the invoice number is printed.
                    String kotNo = "--";
                    try {
                        if (sale.getSaleKotUid() != null) {
                            JSONArray arrJSON = new JSONArray(sale.getSaleKotUid());
                            kotNo = kotService.findKotNoByID(arrJSON.getString(0));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    row = salesDateAlign.format(invoiceDate, null) + salesNoAlign.format(
                            (kotNo != null ? invoiceNoStr + "/" + kotNo : invoiceNoStr)
                            , null
                    );
                    hdPrintDriver.LF();
                    hdPrintDriver.CR();
                    hdPrintDriver.WIFI_Write(row);


                    // Customer, Payment Mode and Bill Amount (Total Amount)
                    row = customerAlign.format(sale.getCustomerName(), null)
                            + paymentTypeAlign.format(PaymentType.getPaymentTypeDesc(sale.getPaymentType()), null)
                            + totalAmountAlign.format(total, null);
                    hdPrintDriver.LF();
                    hdPrintDriver.CR();
                    hdPrintDriver.WIFI_Write(row);
                }

                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.WIFI_Write(mDivider);

                String dateTime = GeneralMethods.getDateInSpecifiedFormat(
                        new Date(),
                        "yyyy-MM-dd hh:mm aa"
                );
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.WIFI_Write(footeralign.format(
                        "Created : " + dateTime + ",Generated: " + sessionManager.getLoggedInUser().getUsername(), null));

                // Five blank feeds advance the paper before the partial cut, leaving a margin
                // below the footer.
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.PartialCutPaper();
                // Stop the drivers on the UI thread when the printer is shared
                mHandler.post(mUpdateProductList);
            }
        });

        t.start();
    }

    /**
     * Prints a summary of the given KOTs with the same date formats as the sales report. The list
     * is read on the worker thread after this method returns. An empty list prints 0 KOTs and a
     * zero total.
     */
    public void printKOTSummaryReport(String fromDate, String toDate, List<KOT> kotList) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {

                StringAlign salesDateAlign,
                        salesNoAlign,
                        customerAlign,
                        waiterAlign,
                        orderTypeAlign,
                        totalAmountAlign,
                        footeralign,
                        dividerAlign;

                // The customer, waiter, status and amount row fills the line: 48 = 16 + 16 + 6 +
                // 10, 64 = 22 + 22 + 8 + 12, and 32 = 10 + 10 + 5 + 7. The date and KOT number row
                // uses 20 + 28, 20 + 44 and 19 + 13.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    dividerAlign = new StringAlign(48, 1);
                    footeralign = new StringAlign(48, 0);
                    salesNoAlign = new StringAlign(28, 0);
                    salesDateAlign = new StringAlign(20, 0);
                    customerAlign = new StringAlign(16, 0);
                    waiterAlign = new StringAlign(16, 0);
                    orderTypeAlign = new StringAlign(6, 1);
                    totalAmountAlign = new StringAlign(10, 2);

                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    dividerAlign = new StringAlign(64, 1);
                    footeralign = new StringAlign(64, 0);
                    salesNoAlign = new StringAlign(44, 0);
                    salesDateAlign = new StringAlign(20, 0);
                    customerAlign = new StringAlign(22, 0);
                    waiterAlign = new StringAlign(22, 0);
                    orderTypeAlign = new StringAlign(8, 1);
                    totalAmountAlign = new StringAlign(12, 2);

                } else {
                    dividerAlign = new StringAlign(32, 1);
                    footeralign = new StringAlign(32, 0);
                    salesNoAlign = new StringAlign(13, 0);
                    salesDateAlign = new StringAlign(19, 0);
                    customerAlign = new StringAlign(10, 0);
                    waiterAlign = new StringAlign(10, 0);
                    orderTypeAlign = new StringAlign(5, 1);
                    totalAmountAlign = new StringAlign(7, 2);
                }

                String storePreviewDesc = "";
                DeviceInfo pDeviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if (pDeviceInfo != null) {
                    Store pStore = storeService.findByUid(pDeviceInfo.getStoreUid());
                    if (pStore != null) {
                        Company pCompnay = companyService.findByUId(pStore.getCompanyUid());
                        if (pCompnay != null) {
                            storePreviewDesc = pCompnay.getName();
                        }
                    }
                }

                String mDivider = dividerAlign.format("", "-");
                HsWifiPrintDriver hdPrintDriver = HsWifiPrintDriver.getInstance();
                hdPrintDriver.Begin();
                hdPrintDriver.SetDefaultSetting();
                hdPrintDriver.SetAlignMode((byte) 1);
                hdPrintDriver.SetCharacterPrintMode((byte) (0x38));
                if (storePreviewDesc != null && !storePreviewDesc.isEmpty()) {
                    hdPrintDriver.WIFI_Write(storePreviewDesc);
                    hdPrintDriver.LF();
                    hdPrintDriver.CR();
                }
                hdPrintDriver.SetCharacterPrintMode((byte) 0x08);
                hdPrintDriver.WIFI_Write("KOT Summary Report");
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.SetCharacterPrintMode((byte) 0x00);
                hdPrintDriver.WIFI_Write(mDivider);
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.SetAlignMode((byte) 1);
                hdPrintDriver.WIFI_Write("Report Period : "
                        + GeneralMethods.convertDateFormat(
                        fromDate,
                        "yyyy-MM-dd HH:mm:ss",
                        "yyyy-MM-dd hh:mm aa"
                )
                        + " To " + GeneralMethods.convertDateFormat(
                        toDate,
                        "yyyy-MM-dd HH:mm:ss",
                        "yyyy-MM-dd hh:mm aa"
                ));
                hdPrintDriver.LF();
                hdPrintDriver.CR();

                hdPrintDriver.SetAlignMode((byte) 0);
                // Shows the order status held in the session, not one taken from kotList.
                hdPrintDriver.WIFI_Write("Order Status : " + sessionManager.getKOTOrderStatus());
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.WIFI_Write(mDivider);

                Integer totalKOT = kotList.size();
                Double totalSalesAmount = 0.0d;
                for (KOT o : kotList) {
                    totalSalesAmount += o.getNetAmount();
                }
                String amount = GeneralMethods.formatNumber(mContext, totalSalesAmount);
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.WIFI_Write("NO OF KOTS : " + totalKOT);
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.WIFI_Write("TOTAL SALES AGAINST KOT : " + amount);
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.WIFI_Write(mDivider);

                String row = customerAlign.format("CUSTOMER", null)
                        + waiterAlign.format("WAITER", null)
                        + orderTypeAlign.format("STATUS", null)
                        + totalAmountAlign.format("AMOUNT", null);
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.WIFI_Write(row);
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.WIFI_Write(mDivider);

                for (KOT kot : kotList) {
                    String kotDate = GeneralMethods.convertDateFormat(
                            kot.getKotDate(),
                            "yyyy-MM-dd'T'HH:mm:ss",
                            "yyyy-MM-dd hh:mm aa"
                    );

                    String total = GeneralMethods.formatNumber(mContext, kot.getNetAmount());
                    String kotNo = (kot.getKotNoPrefix() == null ? "" : kot.getKotNoPrefix())
                            + (kot.getKotNo() == null ? "" : kot.getKotNo());

                    row = salesDateAlign.format("Date: " + kotDate, null)
                            + salesNoAlign.format("KOT No: " + kotNo, null);

                    hdPrintDriver.LF();
                    hdPrintDriver.CR();
                    hdPrintDriver.WIFI_Write(row);

                    int orderStatus = kot.getKotOrderStatus();
                    String orderStatusDisplay = "NEW";
                    // Order matters here. Canceled, completed and bill-generated statuses win over
                    // the modified flag, so MFD only ever replaces NEW. Every label is at most 4
                    // characters, which fits the narrowest status column of 5.
                    if (orderStatus == KotOrderType.KOT_CANCELED) {
                        orderStatusDisplay = "CLD";
                    } else if (orderStatus == KotOrderType.KOT_COMPLETED) {
                        orderStatusDisplay = "CMPD";
                    } else if (orderStatus == KotOrderType.KOT_GENERATE_BILL) {
                        orderStatusDisplay = "PP";
                    } else if (kot.getIsModifiedOrder()) {
                        orderStatusDisplay = "MFD";
                    }

                    // A null or empty waiter name falls back to the logged-in user's name.
                    String waiterName = (kot.getUserName() == null || kot.getUserName().equals("") ? sessionManager.getLoggedInUser().getUsername() : kot.getUserName());

                    row = customerAlign.format(kot.getCustomerName(), null)
                            + waiterAlign.format(waiterName, null)
                            + orderTypeAlign.format(orderStatusDisplay, null)
                            + totalAmountAlign.format(total, null);

                    hdPrintDriver.LF();
                    hdPrintDriver.CR();
                    hdPrintDriver.WIFI_Write(row);
                }

                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.WIFI_Write(mDivider);

                String dateTime = GeneralMethods.getDateInSpecifiedFormat(
                        new Date(),
                        "yyyy-MM-dd hh:mm aa"
                );
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.WIFI_Write(footeralign.format(
                        "Created : " + dateTime + ",Generated: " + sessionManager.getLoggedInUser().getUsername(), null));

                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.PartialCutPaper();
                // Stop the drivers on the UI thread when the printer is shared
                mHandler.post(mUpdateProductList);
            }
        });

        t.start();
    }

    /**
     * Prints one row per product, in list order. A null name prints blank and a null stock prints
     * as 0. Widths are 38 + 10 = 48, 49 + 15 = 64 and 22 + 10 = 32.
     */
    public void printStockLevelReport(List<Product> products) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                StringAlign productNameAlign, stockAlign, footeralign, dividerAlign;
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    dividerAlign = new StringAlign(48, 1);
                    footeralign = new StringAlign(48, 0);
                    productNameAlign = new StringAlign(38, 0);
                    stockAlign = new StringAlign(10, 2);

                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    dividerAlign = new StringAlign(64, 1);
                    footeralign = new StringAlign(64, 0);
                    productNameAlign = new StringAlign(49, 0);
                    stockAlign = new StringAlign(15, 2);

                } else {
                    dividerAlign = new StringAlign(32, 1);
                    footeralign = new StringAlign(32, 0);
                    productNameAlign = new StringAlign(22, 0);
                    stockAlign = new StringAlign(10, 2);
                }

                String storePreviewDesc = "";
                DeviceInfo pDeviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if (pDeviceInfo != null) {
                    Store pStore = storeService.findByUid(pDeviceInfo.getStoreUid());
                    if (pStore != null) {
                        Company pCompnay = companyService.findByUId(pStore.getCompanyUid());
                        if (pCompnay != null) {
                            storePreviewDesc = pCompnay.getName();
                        }
                    }
                }

                String mDivider = dividerAlign.format("", "-");
                HsWifiPrintDriver hdPrintDriver = HsWifiPrintDriver.getInstance();
                hdPrintDriver.Begin();
                hdPrintDriver.SetDefaultSetting();
                hdPrintDriver.SetAlignMode((byte) 1);
                hdPrintDriver.SetCharacterPrintMode((byte) (0x38));
                if (storePreviewDesc != null && !storePreviewDesc.isEmpty()) {
                    hdPrintDriver.WIFI_Write(storePreviewDesc);
                    hdPrintDriver.LF();
                    hdPrintDriver.CR();
                }
                hdPrintDriver.SetCharacterPrintMode((byte) 0x08);
                hdPrintDriver.WIFI_Write("Stock Level Report");
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.SetCharacterPrintMode((byte) 0x00);
                hdPrintDriver.WIFI_Write(mDivider);
                hdPrintDriver.LF();
                hdPrintDriver.CR();

                hdPrintDriver.SetAlignMode((byte) 0);
                String row = productNameAlign.format("PRODUCT", null) + stockAlign.format("STOCK", null);
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.WIFI_Write(row);
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.WIFI_Write(mDivider);

                for (Product product : products) {
                    String productName = (product.getName() == null ? "" : product.getName());

                    String stock = GeneralMethods.formatNumber(mContext, (product.getStock() == null ? 0.0 : product.getStock().doubleValue()));

                    row = productNameAlign.format(productName, null) + stockAlign.format(stock, null);

                    hdPrintDriver.LF();
                    hdPrintDriver.CR();
                    hdPrintDriver.WIFI_Write(row);
                }

                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.WIFI_Write(mDivider);

                String dateTime = GeneralMethods.getDateInSpecifiedFormat(
                        new Date(),
                        "yyyy-MM-dd hh:mm aa"
                );
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.WIFI_Write(footeralign.format(
                        "Created : " + dateTime + ",Generated: " + sessionManager.getLoggedInUser().getUsername(), null));

                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.PartialCutPaper();
                // Stop the drivers on the UI thread when the printer is shared
                mHandler.post(mUpdateProductList);
            }
        });

        t.start();
    }
}
