package com.talvolio.app.xeniamobi.utils.worldline;

import android.content.Context;
import android.graphics.Paint;
import com.pos.device.printer.PrintCanvas;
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
import com.talvolio.app.xeniamobi.utils.ISOUtil;
import com.talvolio.app.xeniamobi.view.helper.StringAlign;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Report printing for Worldline POS devices.
 *
 * <p>Each print runs on a background {@link Thread}, writes lines to a
 * {@link PrintCanvas} with a Paint, then passes the bitmap through
 * {@link com.talvolio.app.xeniamobi.utils.ISOUtil#draw2PxPoint(android.graphics.Bitmap)}
 * and calls {@link #printImage(byte[], int)}.</p>
 */
public class WorldlinePrintUtil {

    /**
     * Used to read the device's secure id and to format amounts.
     */
    private Context mContext;
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    KOTService kotService = new KOTService();
    /**
     * Supplies the logged-in user for footers and the KOT order status filter.
     */
    SessionManager sessionManager;
    /**
     * Read for the company type when choosing the invoice column title.
     */
    Company mCompany;
    /**
     * Prints the given sales in list order, with a count and total at the top followed by two
     * lines per sale (date and invoice, then customer, payment mode and amount).
     */
    public void printSalesSummaryReport(String fromDate,String toDate,List<Sale> sales){
        // Printing runs on its own thread, so this method returns before anything is printed, and
        // the list is iterated afterwards; callers must not change it after the call.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String printerTemp;
                StringAlign char11 ;
                StringAlign char16;
                StringAlign char23;
                StringAlign date;
                StringAlign invoiceNo;
                StringAlign customer;
                StringAlign mode;
                StringAlign amount;
                // column width in characters, justification (0 left, 1 centre, 2 right)
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    char11 = new StringAlign(36, 1);
                    char16 = new StringAlign(48, 1);
                    StringAlign char21 = new StringAlign(48, 1);
                    char23 = new StringAlign(48, 0);
                    StringAlign char32 = new StringAlign(48, 2);
                    invoiceNo = new StringAlign(28, 0);
                    date = new StringAlign(20, 0);
                    customer = new StringAlign(32, 0);
                    mode = new StringAlign(6, 2);
                    amount = new StringAlign(10, 2);
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    char11 = new StringAlign(56, 1);
                    char16 = new StringAlign(64, 1);
                    StringAlign char21 = new StringAlign(64, 1);
                    char23 = new StringAlign(64, 0);
                    invoiceNo = new StringAlign(44, 0);
                    date = new StringAlign(20, 0);
                    customer = new StringAlign(44, 0);
                    mode = new StringAlign(8, 2);
                    amount = new StringAlign(12, 2);
                } else {
                    char11 = new StringAlign(24, 1);
                    char16 = new StringAlign(32, 1);
                    StringAlign char21 = new StringAlign(32, 1);
                    StringAlign char32 = new StringAlign(32, 2);
                    char23 = new StringAlign(34, 0);
                    invoiceNo = new StringAlign(15, 0);
                    date = new StringAlign(19, 0);
                    customer = new StringAlign(16, 0);
                    mode = new StringAlign(6, 2);
                    amount = new StringAlign(12, 2);
                }
                // The business name needs the device, store and company lookups all to succeed; if
                // any returns null the name stays null and the header line is left out.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                String bussinessName = null;
                if(deviceInfo != null){
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store != null){
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if(company != null){
                            bussinessName = company.getName();
                        }
                    }
                }

                PrintCanvas printCanvas = new PrintCanvas();
                Paint mPaint = new Paint();

                // Text sizes give the header its weight: 28 for the business name, 20 for the
                // title, 18 for column headings and the footer, 16 for data rows.
                if(bussinessName != null && !bussinessName.isEmpty()){
                    printerTemp = char11.format(bussinessName, null);
                    printText(mPaint,printCanvas,printerTemp,28,true,false);
                }
                // A centred empty string prints a blank spacer line under the business name.
                printText(mPaint,printCanvas, char16.format("", null),20,true,false);
                printerTemp = char16.format("Sale Summary Report", null);
                printText(mPaint,printCanvas,printerTemp,20,true,false);
                printLine(mPaint,printCanvas);

                String periodFrom = GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd hh:mm aa");
                // The two ends of the period use different input patterns: fromDate must be in
                // "yyyy-MM-dd'T'HH:mm:ss" form and toDate in "yyyy-MM-dd HH:mm:ss" form, so
                // callers must pass each bound in its own format.
                String periodTo = GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");

                printerTemp = char23.format("Report Period : " + periodFrom + " To " + periodTo, null);
                printText(mPaint,printCanvas,printerTemp,16,true,false);
                printLine(mPaint,printCanvas);
                Integer reportSize = sales.size();
                // An empty list prints 0 bills and a total formatted from 0.0.
                Double netAmount = 0.0;
                for(Sale sale : sales){
                    netAmount = netAmount + sale.getNetAmount();
                }
                String formattedNetAmount = GeneralMethods.formatNumber(mContext,netAmount);

                printerTemp = char23.format("NO OF BILLS : "+ reportSize, null);
                printText(mPaint,printCanvas,printerTemp,16,true,false);

                printerTemp = char23.format("TOTAL SALES : "+ formattedNetAmount, null);
                printText(mPaint,printCanvas,printerTemp,16,true,false);

                printLine(mPaint,printCanvas);
                String invoiceTitle;
                // The invoice column title depends on the company type; restaurants also show the
                // KOT number after the invoice number.
                if(mCompany.getType().equals(CompanyType.RESTAURANT)){
                    invoiceTitle = "INVOICE NO/KOT No";
                }else{
                    invoiceTitle = "INVOICE NO";
                }


                printerTemp = date.format("INVOICE DATE", null) + invoiceNo.format(invoiceTitle, null);
                printText(mPaint,printCanvas,printerTemp,18,true,false);
                printerTemp = customer.format("CUSTOMER", null) + mode.format("MODE", null)+ amount.format("AMOUNT", null);
                printText(mPaint,printCanvas,printerTemp,18,true,false);
                printLine(mPaint,printCanvas);
                for(Sale sale : sales){
                    String modifiedSalesDate = GeneralMethods.convertDateFormat(sale.getSalesDate(),"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd hh:mm aa");
                    String saleNetAmount = GeneralMethods.formatNumber(mContext,sale.getNetAmount());
                    // A missing prefix or number becomes an empty string, so prefix "INV" with
                    // number 42 prints "INV42" and a null prefix prints just "42".
                    String invoiceNoTemp = (sale.getSalesNoPrefix() == null ? "" : sale.getSalesNoPrefix()) + (sale.getSalesNo() == null ? "" : sale.getSalesNo());
                    String kotNo;
                    // Only the first uid in the JSON array is looked up; a malformed string or an
                    // empty array (getString(0) throws) falls back to "--".
                    try {
                        if (sale.getSaleKotUid() != null) {
                            JSONArray saleKotUidArray = new JSONArray(sale.getSaleKotUid());
                            kotNo = kotService.findKotNoByID(saleKotUidArray.getString(0));
                        }else{
                            kotNo = "--";
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        kotNo = "--";
                    }
                    // A sale with no KOT still gets "--" appended (e.g. "INV42/--"); only a null
                    // result from findKotNoByID leaves the bare invoice number.
                    printerTemp = date.format(modifiedSalesDate, null) + invoiceNo.format(kotNo != null ? invoiceNoTemp + "/" + kotNo : invoiceNoTemp, null);
                    printText(mPaint,printCanvas,printerTemp,16,true,false);
                    printerTemp = customer.format(sale.getCustomerName(), null)
                            + mode.format(PaymentType.getPaymentTypeDesc(sale.getPaymentType()), null)
                            + amount.format(saleNetAmount, null);
                    printText(mPaint,printCanvas,printerTemp,16,true,false);

                }

                printLine(mPaint,printCanvas);
                String createdDate = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");

                // The footer records when the report was printed and the display name of the
                // logged-in user.
                printerTemp = char23.format("Created : " + createdDate +
                        ",Generated: " + sessionManager.getLoggedInUser().getName(), null);
                printText(mPaint,printCanvas,printerTemp,18,true,false);
                // The whole report is drawn on one canvas and sent as a single image, so this call
                // must come after every line has been drawn.
                printImage(ISOUtil.draw2PxPoint(printCanvas.getBitmap()),1);
            }
        }).start();
    }

    /**
     * Prints the given KOTs in list order, with count, total and the session's order status filter
     * at the top, then two lines per KOT.
     */
    public void printKOTSummaryReport(String fromDate,String toDate,List<KOT> kots){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String printerTemp;
                StringAlign char11 ;
                StringAlign char16;
                StringAlign char23;
                StringAlign date;
                StringAlign invoiceNo;
                StringAlign customer;
                StringAlign waiter;
                StringAlign status;
                StringAlign amount;
                // column width in characters, justification (0 left, 1 centre, 2 right)
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    char11 = new StringAlign(36, 1);
                    char16 = new StringAlign(48, 1);
                    StringAlign char21 = new StringAlign(48, 1);
                    char23 = new StringAlign(48, 0);
                    StringAlign char32 = new StringAlign(48, 2);
                    invoiceNo = new StringAlign(28, 0);
                    date = new StringAlign(20, 0);
                    customer = new StringAlign(16, 0);
                    waiter = new StringAlign(16, 0);
                    status = new StringAlign(6, 1);
                    amount = new StringAlign(10, 2);

                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    char11 = new StringAlign(56, 1);
                    char16 = new StringAlign(64, 1);
                    StringAlign char21 = new StringAlign(64, 1);
                    char23 = new StringAlign(64, 0);
                    invoiceNo = new StringAlign(44, 0);
                    date = new StringAlign(20, 0);
                    customer = new StringAlign(22, 0);
                    waiter = new StringAlign(22, 0);
                    status = new StringAlign(8, 1);
                    amount = new StringAlign(12, 2);
                } else {
                    char11 = new StringAlign(24, 1);
                    char16 = new StringAlign(32, 1);
                    StringAlign char21 = new StringAlign(32, 1);
                    StringAlign char32 = new StringAlign(32, 2);
                    char23 = new StringAlign(34, 0);
                    invoiceNo = new StringAlign(15, 0);
                    date = new StringAlign(19, 0);
                    customer = new StringAlign(10, 0);
                    waiter = new StringAlign(10, 0);
                    status = new StringAlign(5, 1);
                    amount = new StringAlign(7, 2);
                }
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                String bussinessName = null;
                if(deviceInfo != null){
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store != null){
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if(company != null){
                            bussinessName = company.getName();
                        }
                    }
                }


                PrintCanvas printCanvas = new PrintCanvas();
                Paint mPaint = new Paint();

                if(bussinessName != null && !bussinessName.isEmpty()){
                    printerTemp = char11.format(bussinessName, null);
                    printText(mPaint,printCanvas,printerTemp,28,true,false);
                }
                printText(mPaint,printCanvas, char16.format("", null),20,true,false);
                printerTemp = char16.format("KOT Summary Report", null);
                printText(mPaint,printCanvas,printerTemp,20,true,false);
                printLine(mPaint,printCanvas);

                String periodFrom = GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd hh:mm aa");
                // As in the sales report, fromDate is read with the 'T' pattern and toDate with
                // the space pattern.
                String periodTo = GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");

                printerTemp = char23.format("Report Period : " + periodFrom + " To " + periodTo, null);
                printText(mPaint,printCanvas,printerTemp,16,true,false);

                // The status filter text comes from the session and is printed as stored.
                String kotStatus = sessionManager.getKOTOrderStatus();

                printerTemp = char23.format("Order Status : " + kotStatus, null);
                printText(mPaint,printCanvas,printerTemp,16,true,false);
                printLine(mPaint,printCanvas);
                Integer reportSize = kots.size();
                Double netAmount = 0.0;
                for(KOT kot : kots){
                    netAmount = netAmount + kot.getNetAmount();
                }
                String formattedNetAmount = GeneralMethods.formatNumber(mContext,netAmount);

                printerTemp = char23.format("NO OF KOTS : "+ reportSize, null);
                printText(mPaint,printCanvas,printerTemp,16,true,false);

                printerTemp = char23.format("TOTAL SALES AGAINST KOT : "+ formattedNetAmount, null);
                printText(mPaint,printCanvas,printerTemp,16,true,false);

                printLine(mPaint,printCanvas);
                // The heading row has no date or KOT column, because each KOT's date and number
                // are printed on a separate labelled line above its data row.
                printerTemp = customer.format("CUSTOMER", null) + waiter.format("WAITER", null)+ status.format("STATUS", null) + amount.format("AMOUNT", null);
                printText(mPaint,printCanvas,printerTemp,18,true,false);
                printLine(mPaint,printCanvas);
                for(KOT kot : kots){
                    String modifiedSalesDate = GeneralMethods.convertDateFormat(kot.getKotDate(),"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd hh:mm aa");
                    String netAmountTmp = GeneralMethods.formatNumber(mContext,kot.getNetAmount());
                    // A missing prefix or number is treated as empty, as for sale invoice numbers.
                    String kotNo = (kot.getKotNoPrefix() == null ? "" : kot.getKotNoPrefix()) + (kot.getKotNo() == null ? "" : kot.getKotNo());
                    printerTemp = date.format("Date: "+modifiedSalesDate, null) + invoiceNo.format("KOT No: "+kotNo, null);
                    printText(mPaint,printCanvas,printerTemp,16,true,false);
                    String chaCode = "NEW";

                    int status1 = kot.getKotOrderStatus();

                    // Cancelled, completed and bill-generated states win over the modified flag,
                    // so a modified order that was later cancelled prints "CLD"; anything else
                    // stays "NEW".
                    if(status1 == KotOrderType.KOT_CANCELED.intValue()){
                        // Status codes are kept to at most four characters so they fit the 5 to 8
                        // character status column.
                        chaCode    = "CLD";
                    }else if(status1 == KotOrderType.KOT_COMPLETED.intValue()){
                        chaCode    = "CMPD";
                    }else if(status1 == KotOrderType.KOT_GENERATE_BILL.intValue()){
                        chaCode    = "PP";
                    }else if(kot.getIsModifiedOrder()){
                        chaCode    = "MFD";
                    }

                    // An empty or missing KOT user name falls back to the logged-in user's
                    // username, not the display name used in the footer.
                    String waiterName = (kot.getUserName() != null && !kot.getUserName().equals("")) ? kot.getUserName() : sessionManager.getLoggedInUser().getUsername();

                    printerTemp = customer.format(kot.getCustomerName(), null)
                            + waiter.format(waiterName, null)
                            + status.format(chaCode, null)
                            + amount.format(netAmountTmp, null);
                    printText(mPaint,printCanvas,printerTemp,16,true,false);

                }
                printLine(mPaint,printCanvas);
                String createdDate = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");

                printerTemp = char23.format("Created : " + createdDate +
                        ",Generated: " + sessionManager.getLoggedInUser().getName(), null);
                printText(mPaint,printCanvas,printerTemp,18,true,false);
                // Sent as one image only after all rows and the footer are drawn.
                printImage(ISOUtil.draw2PxPoint(printCanvas.getBitmap()),1);
            }
        }).start();
    }

    /**
     * Prints one line per product with its name and stock, in list order.
     */
    public void printStockLevelReport(List<Product> products){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String printerTemp;
                StringAlign char11 ;
                StringAlign char16;
                StringAlign char23;
                StringAlign name;
                StringAlign stock;
                // column width in characters, justification (0 left, 1 centre, 2 right)
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    char11 = new StringAlign(36, 1);
                    char16 = new StringAlign(48, 1);
                    StringAlign char21 = new StringAlign(48, 1);
                    char23 = new StringAlign(48, 0);
                    name = new StringAlign(38, 0);
                    stock = new StringAlign(10, 2);
                }else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    char11 = new StringAlign(56, 1);
                    char16 = new StringAlign(64, 1);
                    StringAlign char21 = new StringAlign(64, 1);
                    char23 = new StringAlign(64, 0);
                    name = new StringAlign(49, 0);
                    stock = new StringAlign(15, 2);
                } else {
                    char11 = new StringAlign(24, 1);
                    char16 = new StringAlign(32, 1);
                    StringAlign char21 = new StringAlign(32, 1);
                    char23 = new StringAlign(34, 0);
                    name = new StringAlign(26, 0);
                    stock = new StringAlign(10, 2);
                }
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                String bussinessName = null;
                if(deviceInfo != null){
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store != null){
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if(company != null){
                            bussinessName = company.getName();
                        }
                    }
                }

                PrintCanvas printCanvas = new PrintCanvas();
                Paint mPaint = new Paint();

                if(bussinessName != null && !bussinessName.isEmpty()){
                    printerTemp = char11.format(bussinessName, null);
                    printText(mPaint,printCanvas,printerTemp,28,true,false);
                }
                printText(mPaint,printCanvas, char16.format("", null),20,true,false);
                printerTemp = char16.format("Stock Level Report", null);
                printText(mPaint,printCanvas,printerTemp,20,true,false);
                printLine(mPaint,printCanvas);

                printerTemp = name.format("PRODUCT", null) + stock.format("STOCK", null);
                printText(mPaint,printCanvas,printerTemp,18,true,false);
                printLine(mPaint,printCanvas);

                for(Product product : products){
                    // A null product name prints as an empty column, and a null stock prints as a
                    // formatted 0.
                    String productName = product.getName() == null ? "" : product.getName();
                    String productStock = GeneralMethods.formatNumber(mContext,product.getStock() == null ? 0.0 : product.getStock().doubleValue());
                    printerTemp = name.format(productName, null)
                            + stock.format(productStock, null);
                    printText(mPaint,printCanvas,printerTemp,16,true,false);
                }
                printLine(mPaint,printCanvas);
                // A blank line separates the product list from the footer.
                printText(mPaint,printCanvas, char16.format("", null),20,true,false);

                String createdDate = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");

                printerTemp = char23.format("Created : " + createdDate +
                        ",Generated: " + sessionManager.getLoggedInUser().getName(), null);
                printText(mPaint,printCanvas,printerTemp,18,true,false);
                // Sent as one image only after all rows and the footer are drawn.
                printImage(ISOUtil.draw2PxPoint(printCanvas.getBitmap()),1);
            }
        }).start();
    }
}
