package com.talvolio.app.xeniamobi.utils.RP80;
import android.content.Context;
import com.rtdriver.driver.HsUsbPrintDriver;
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
 * Prints sale, KOT and stock reports on a USB receipt printer through HsUsbPrintDriver. Column
 * widths are set by the printing size held in SettingService.
 */
public class UsbPrintUtil {

    private Context mContext;
    Company mCompany;

    SessionManager sessionManager;
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    KOTService kotService = new KOTService();


    // Sales summary report, printed on a background thread

    public void printSalesSummaryReport(final String salesFromDate,
                                           final String salesToDate,
                                           final List<Sale> sales) {

        // The report is built and sent on a new thread, so this method returns before anything is
        // printed. The caller gets no signal of completion or failure.
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringAlign startAlign;
                StringAlign endAlign;
                StringAlign formatterInvoice;
                StringAlign formatterDateTime;
                StringAlign formatterCustomer;
                StringAlign formatterPymentType;
                StringAlign formatterAmount;
                // Column widths add up to the line width of each paper size. On EIGHTY, 20 date +
                // 28 invoice = 48 and 32 customer + 6 mode + 10 amount = 48. On
                // ONE_HUNDRED_AND_TEN, 20 + 44 = 64 and 44 + 8 + 12 = 64. Any other size uses 32
                // columns: 19 + 13 = 32 and 16 + 6 + 10 = 32. If one width changes, change another
                // on the same line to keep the sum.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    startAlign = new StringAlign(48, 1);
                    endAlign = new StringAlign(48, 0);
                    formatterInvoice = new StringAlign(28, 0);
                    formatterDateTime = new StringAlign(20, 0);
                    formatterCustomer = new StringAlign(32, 0);
                    formatterPymentType = new StringAlign(6, 2);
                    formatterAmount = new StringAlign(10, 2);
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    startAlign = new StringAlign(64, 1);
                    endAlign = new StringAlign(64, 0);
                    formatterInvoice = new StringAlign(44, 0);
                    formatterDateTime = new StringAlign(20, 0);
                    formatterCustomer = new StringAlign(44, 0);
                    formatterPymentType = new StringAlign(8, 2);
                    formatterAmount = new StringAlign(12, 2);
                } else {
                    startAlign = new StringAlign(32, 1);
                    endAlign = new StringAlign(32, 0);
                    formatterInvoice = new StringAlign(13, 0);
                    formatterDateTime = new StringAlign(19, 0);
                    formatterCustomer = new StringAlign(16, 0);
                    formatterPymentType = new StringAlign(6, 2);
                    formatterAmount = new StringAlign(10, 2);
                }

                // The company name comes from the chain device id to store to company. If any link
                // is missing, the name stays null and the heading line is skipped.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                String companyName = null;
                if (null != deviceInfo) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (null != store) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (null != company) {
                            companyName = company.getName();
                        }
                    }
                }

                // The divider is an empty string filled with "-" to the full line width of 32, 48
                // or 64, so it matches the row widths chosen above.
                String divider = startAlign.format("", "-");
                HsUsbPrintDriver hsUsbPrintDriver = HsUsbPrintDriver.getInstance();
                // The driver instance is shared, and each report starts it and resets it to
                // default settings before setting alignment and print modes.
                hsUsbPrintDriver.Begin();
                hsUsbPrintDriver.SetDefaultSetting();

                hsUsbPrintDriver.SetAlignMode((byte) 0x01);

                hsUsbPrintDriver.SetCharacterPrintMode((byte) 0x38);
                // The name line is printed only when a non-empty company name was found.
                if (!(null == companyName || companyName.isEmpty())) {

                    hsUsbPrintDriver.USB_Write(companyName);
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                }
                // The print mode is changed again for the title and then reset to 0x00 for the
                // body, so later text does not keep the heading mode.
                hsUsbPrintDriver.SetCharacterPrintMode((byte) 0x08);
                hsUsbPrintDriver.USB_Write("Sale Summary Report");
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();

                hsUsbPrintDriver.SetCharacterPrintMode((byte) 0x00);

                hsUsbPrintDriver.USB_Write(divider);
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();

                hsUsbPrintDriver.SetAlignMode((byte) 0x01);

                // Both range bounds are expected as "yyyy-MM-dd HH:mm:ss". They are printed in
                // 12-hour form with AM/PM.
                String reportPeriod = "Report Period : "
                        + GeneralMethods.convertDateFormat(salesFromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa")
                        + " To "
                        + GeneralMethods.convertDateFormat(salesToDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                hsUsbPrintDriver.USB_Write(reportPeriod);
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();

                // Alignment is switched back before the columns so the padded rows start at the
                // left edge.
                hsUsbPrintDriver.SetAlignMode((byte) 0x00);

                hsUsbPrintDriver.USB_Write(divider);

                // The total is the sum of every sale's net amount, and the count includes every
                // sale in the list. An empty list prints 0 bills and a zero total, followed by the
                // headers with no rows.
                Double totalAmount = 0.0;
                Integer billCount = sales.size();

                for (Sale sales : sales) {
                    totalAmount += sales.getNetAmount();
                }

                String itemText = GeneralMethods.formatNumber(mContext, totalAmount);

                // Each line is written after an LF/CR pair, so every row starts on a fresh line
                // below the previous one.
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();
                hsUsbPrintDriver.USB_Write("NO OF BILLS : " + billCount);

                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();
                hsUsbPrintDriver.USB_Write("TOTAL SALES : " + itemText);

                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();

                hsUsbPrintDriver.USB_Write(divider);

                // This header label follows the type of mCompany, not the company found through
                // the device lookup above. The two can differ.
                String invoiceNo = (mCompany.getType().equals(CompanyType.RESTAURANT)) ? "INVOICE NO/KOT No" : "INVOICE NO";
                String TopLine = formatterDateTime.format("INVOICE DATE", null) + formatterInvoice.format(invoiceNo, null);
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();
                hsUsbPrintDriver.USB_Write(TopLine);
                String TopLine2 = formatterCustomer.format("CUSTOMER", null) + formatterPymentType.format("MODE", null) + formatterAmount.format("AMOUNT", null);
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();
                hsUsbPrintDriver.USB_Write(TopLine2);

                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();
                hsUsbPrintDriver.USB_Write(divider);
                for (Sale sales : sales) {
                    // Sale dates use the "T" separated form, unlike the report range bounds.
                    String date = GeneralMethods.convertDateFormat(sales.getSalesDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                    itemText = GeneralMethods.formatNumber(mContext, sales.getNetAmount());
                    String invoiceText = (sales.getSalesNoPrefix() == null ? "" : sales.getSalesNoPrefix()) + (sales.getSalesNo() == null ? "" : sales.getSalesNo());
                    // KOT number of the first KOT linked to the sale
                    String kotText = "--";
                    try {
                        // Only the first KOT uid in the sale's JSON array is looked up. An empty
                        // array makes getString(0) throw JSONException, which is caught below, so
                        // the column shows "--". A sale with no KOT uid also keeps "--".
                        if (sales.getSaleKotUid() != null) {
                            JSONArray kotUids = new JSONArray(sales.getSaleKotUid());
                            kotText = kotService.findKotNoByID(kotUids.getString(0));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        kotText = "--";
                    }
                    // A null KOT number adds nothing, so the invoice text has no slash. Any other
                    // value, including the "--" default, is appended after a "/".
                    invoiceText += kotText == null ? "" : "/" + kotText;
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    TopLine = formatterDateTime.format(date, null) + formatterInvoice.format(invoiceText, null);
                    hsUsbPrintDriver.USB_Write(TopLine);
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();

                    String TopLine3 = formatterCustomer.format(sales.getCustomerName(), null) + formatterPymentType.format(PaymentType.getPaymentTypeDesc(sales.getPaymentType()), null) + formatterAmount.format(itemText, null);
                    hsUsbPrintDriver.USB_Write(TopLine3);

                }

                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();
                hsUsbPrintDriver.USB_Write(divider);

                // Print date
                String date = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                // The footer needs a logged-in user, because its name is read directly.
                String print = endAlign.format("Created : " + date + ",Generated: " + sessionManager.getLoggedInUser().getUsername(), null);
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();
                hsUsbPrintDriver.USB_Write(print);

                // Five blank line feeds move the footer out of the printer before the partial cut.
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();

                hsUsbPrintDriver.PartialCutPaper();
            }
        }).start();
    }

    public void printKOTSummaryReport(final String salesFromDate,
                                      final String salesToDate,
                                      final List<KOT> kotList) {

        // Printing runs on its own thread, and the method returns at once with no result or error
        // passed back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringAlign startAlign;
                StringAlign endAlign;
                StringAlign formatterInvoice;
                StringAlign formatterWaiter;
                StringAlign formatterCustomer;
                StringAlign formatterStatus;
                StringAlign formatterAmount;
                StringAlign formatterKOT;
                // Row widths add up to the line width. On EIGHTY, 38 date + 10 KOT = 48 and 16
                // customer + 16 waiter + 6 status + 10 amount = 48. On ONE_HUNDRED_AND_TEN, 44 +
                // 20 = 64 and 22 + 22 + 8 + 12 = 64. On other sizes, 22 + 10 = 32 and 10 + 10 + 5
                // + 7 = 32.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    startAlign = new StringAlign(48, 1);
                    endAlign = new StringAlign(48, 0);
                    formatterKOT = new StringAlign(10, 0);
                    formatterInvoice = new StringAlign(38, 0);
                    formatterWaiter = new StringAlign(16, 0);
                    formatterCustomer = new StringAlign(16, 0);
                    formatterStatus = new StringAlign(6, 1);
                    formatterAmount = new StringAlign(10, 2);
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    startAlign = new StringAlign(64, 1);
                    endAlign = new StringAlign(64, 0);
                    formatterKOT = new StringAlign(20, 2);
                    formatterInvoice = new StringAlign(44, 0);
                    formatterWaiter = new StringAlign(22, 0);
                    formatterCustomer = new StringAlign(22, 0);
                    formatterStatus = new StringAlign(8, 1);
                    formatterAmount = new StringAlign(12, 2);
                } else {
                    startAlign = new StringAlign(32, 1);
                    endAlign = new StringAlign(32, 0);
                    formatterKOT = new StringAlign(10, 2);
                    formatterInvoice = new StringAlign(22, 0);
                    formatterWaiter = new StringAlign(10, 0);
                    formatterCustomer = new StringAlign(10, 0);
                    formatterStatus = new StringAlign(5, 1);
                    formatterAmount = new StringAlign(7, 2);
                }

                // The heading name comes from device, then store, then company. A missing link
                // leaves it null and no name line is printed.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                String companyName = null;
                if (null != deviceInfo) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (null != store) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (null != company) {
                            companyName = company.getName();
                        }
                    }
                }

                String divider = startAlign.format("", "-");
                HsUsbPrintDriver hsUsbPrintDriver = HsUsbPrintDriver.getInstance();
                hsUsbPrintDriver.Begin();
                hsUsbPrintDriver.SetDefaultSetting();

                hsUsbPrintDriver.SetAlignMode((byte) 0x01);
                hsUsbPrintDriver.SetCharacterPrintMode((byte) 0x38);
                if (!(null == companyName || companyName.isEmpty())) {
                    hsUsbPrintDriver.USB_Write(companyName);
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                }
                hsUsbPrintDriver.SetCharacterPrintMode((byte) 0x08);
                hsUsbPrintDriver.USB_Write("KOT Summary Report");
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();

                hsUsbPrintDriver.SetCharacterPrintMode((byte) 0x00);

                hsUsbPrintDriver.USB_Write(divider);
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();

                hsUsbPrintDriver.SetAlignMode((byte) 0x01);

                String reportPeriod = "Report Period : "
                        + GeneralMethods.convertDateFormat(salesFromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa")
                        + " To "
                        + GeneralMethods.convertDateFormat(salesToDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                hsUsbPrintDriver.USB_Write(reportPeriod);
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();

                hsUsbPrintDriver.SetAlignMode((byte) 0x00);

                // The status line shows the filter held in the session, not a value worked out
                // from kotList.
                String orderStatus = "Order Status : " + sessionManager.getKOTOrderStatus() ;
                hsUsbPrintDriver.USB_Write(orderStatus);
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();

                hsUsbPrintDriver.USB_Write(divider);

                // The count and total cover every KOT passed in, whatever its status. An empty
                // list prints zero figures and no rows.
                Double totalAmount = 0.0;
                Integer billCount = kotList.size();

                for (KOT kot : kotList) {
                    totalAmount += kot.getNetAmount();
                }

                String itemText = GeneralMethods.formatNumber(mContext, totalAmount);

                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();
                hsUsbPrintDriver.USB_Write("NO OF KOTS : " + billCount);

                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();
                hsUsbPrintDriver.USB_Write("TOTAL SALES AGAINST KOT : " + itemText);

                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();

                hsUsbPrintDriver.USB_Write(divider);

                //Line title
                String TopLine3 = formatterCustomer.format("CUSTOMER", null) + formatterWaiter.format("WAITER", null) +
                        formatterStatus.format("STATUS", null) + formatterAmount.format("AMOUNT", null);
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();
                hsUsbPrintDriver.USB_Write(TopLine3);
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();

                hsUsbPrintDriver.USB_Write(divider);

                for (KOT kot : kotList) {
                    // KOT dates use the "T" separated form, unlike the report range bounds.
                    String date = GeneralMethods.convertDateFormat(kot.getKotDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                    itemText = GeneralMethods.formatNumber(mContext, kot.getNetAmount());

                    String invoiceText = (kot.getKotNoPrefix() == null ? "" : kot.getKotNoPrefix()) + (kot.getKotNo() == null ? "" : kot.getKotNo());

                    // The date and the KOT number share the first row, and customer, waiter,
                    // status and amount go on the second.
                    String TopLine = formatterInvoice.format("Date: " + date, null) + formatterKOT.format("KOT No: " + invoiceText, null);

                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    hsUsbPrintDriver.USB_Write(TopLine);

                    // Short status code shown in the STATUS column
                    String kotStatus = "NEW";
                    int status = kot.getKotOrderStatus();
                    // The order of these checks decides the code. Cancelled, completed and
                    // bill-generated win over the modified flag, so a modified KOT that was
                    // cancelled prints "CLD". "MFD" shows only for a KOT that has none of those
                    // three statuses, and "NEW" covers everything else.
                    if (status == KotOrderType.KOT_CANCELED) {
                        kotStatus = "CLD";
                    } else if (status == KotOrderType.KOT_COMPLETED) {
                        kotStatus = "CMPD";
                    } else if (status == KotOrderType.KOT_GENERATE_BILL) {
                        kotStatus = "PP";
                    } else if (kot.getIsModifiedOrder()) {
                        kotStatus = "MFD";
                    }

                    // A KOT with a null or empty user name is listed under the logged-in user's
                    // name, so a logged-in user is needed for such rows.
                    String waiterName = (kot.getUserName() == null || kot.getUserName().equals("")) ? sessionManager.getLoggedInUser().getUsername() : kot.getUserName();
                    String TopLine4 = formatterCustomer.format(kot.getCustomerName(), null) + formatterWaiter.format(waiterName, null) +
                            formatterStatus.format(kotStatus, null) + formatterAmount.format(itemText, null);
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    hsUsbPrintDriver.USB_Write(TopLine4);

                }

                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();
                hsUsbPrintDriver.USB_Write(divider);

                // Print date
                String date = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                String print = endAlign.format("Created : " + date + ",Generated: " + sessionManager.getLoggedInUser().getUsername(), null);
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();
                hsUsbPrintDriver.USB_Write(print);

                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();

                hsUsbPrintDriver.PartialCutPaper();
            }
        }).start();
    }

    public void printStockLevelReport(final List<Product> products) {

        // Printing runs on its own thread, and the method returns at once with no result or error
        // passed back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringAlign startAlign;
                StringAlign endAlign;
                StringAlign formatterProduct;
                StringAlign formatterStock;
                // Product and stock widths fill one line. On EIGHTY, 38 + 10 = 48. On
                // ONE_HUNDRED_AND_TEN, 49 + 15 = 64. On any other size, 22 + 10 = 32.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    startAlign = new StringAlign(48, 1);
                    endAlign = new StringAlign(48, 0);
                    formatterProduct = new StringAlign(38, 0);
                    formatterStock = new StringAlign(10, 2);
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    startAlign = new StringAlign(64, 1);
                    endAlign = new StringAlign(64, 0);
                    formatterProduct = new StringAlign(49, 0);
                    formatterStock = new StringAlign(15, 2);
                } else {
                    startAlign = new StringAlign(32, 1);
                    endAlign = new StringAlign(32, 0);
                    formatterProduct = new StringAlign(22, 0);
                    formatterStock = new StringAlign(10, 2);
                }

                // The heading name comes from device, then store, then company. A missing link
                // leaves it null and no name line is printed.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                String companyName = null;
                if (null != deviceInfo) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (null != store) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (null != company) {
                            companyName = company.getName();
                        }
                    }
                }

                String divider = startAlign.format("", "-");
                HsUsbPrintDriver hsUsbPrintDriver = HsUsbPrintDriver.getInstance();
                hsUsbPrintDriver.Begin();
                hsUsbPrintDriver.SetDefaultSetting();

                hsUsbPrintDriver.SetAlignMode((byte) 0x01);
                hsUsbPrintDriver.SetCharacterPrintMode((byte) 0x38);
                if (!(null == companyName || companyName.isEmpty())) {
                    hsUsbPrintDriver.USB_Write(companyName);
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                }
                hsUsbPrintDriver.SetCharacterPrintMode((byte) 0x08);
                hsUsbPrintDriver.USB_Write("Stock Level Report");
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();

                hsUsbPrintDriver.SetCharacterPrintMode((byte) 0x00);

                hsUsbPrintDriver.USB_Write(divider);
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();

                hsUsbPrintDriver.SetAlignMode((byte) 0x00);

                //Line title
                String TopLine3 = formatterProduct.format("PRODUCT", null) + formatterStock.format("STOCK", null);
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();
                hsUsbPrintDriver.USB_Write(TopLine3);
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();

                hsUsbPrintDriver.USB_Write(divider);


                for (Product product : products) {

                    // A null product name prints as blank and a null stock prints as 0, so one
                    // incomplete product still gets a row.
                    String productName = product.getName() == null ? "" : product.getName();
                    String stock = GeneralMethods.formatNumber(mContext, product.getStock() == null ? 0.0 : product.getStock());

                    String TopLine4 = formatterProduct.format(productName, null) + formatterStock.format(stock, null);
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    hsUsbPrintDriver.USB_Write(TopLine4);

                }

                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();
                hsUsbPrintDriver.USB_Write(divider);

                // Print date
                String date = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                String print = endAlign.format("Created : " + date + ",Generated: " + sessionManager.getLoggedInUser().getUsername(), null);
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();
                hsUsbPrintDriver.USB_Write(print);

                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();

                hsUsbPrintDriver.PartialCutPaper();
            }
        }).start();
    }

}
