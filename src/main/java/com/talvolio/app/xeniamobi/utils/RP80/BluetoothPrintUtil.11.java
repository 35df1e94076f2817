package com.talvolio.app.xeniamobi.utils.RP80;
import android.content.Context;
import com.rtdriver.driver.HsBluetoothPrintDriver;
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
 * Prints sales, KOT and stock reports to a Bluetooth receipt printer through
 * HsBluetoothPrintDriver. Each report sizes its columns to the configured paper width, so the
 * cells of every row add up to exactly one full line.
 */
public class BluetoothPrintUtil {
    /**
     * mContext, sessionManager and mCompany are read by the print threads and must be set before
     * any report is started. The footer and the waiter fallback dereference the logged-in user,
     * and the sales report dereferences mCompany.
     */
    private Context mContext;
    SessionManager sessionManager;
    Company mCompany;
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    KOTService kotService = new KOTService();
    CompanyService companyService = new CompanyService();

    /**
     * Starts a background thread and returns at once, so the caller is not told when printing ends
     * or whether it failed. An empty list still prints the header, a count of 0, the zero total
     * formatted by formatNumber, and the column headings.
     */
    public void printSalesSummaryReport(String fromTime, String toTime, List<Sale> sales){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // StringAlign alignment: 0 = left, 1 = center, 2 = right
                StringAlign alignFullLine, alignHeading, alignSaleNo, alignInvoiceDate, alignCustomer, ailgnPaymentType, alignAmount;
                // Any printing size other than EIGHTY or ONE_HUNDRED_AND_TEN falls through to the
                // 32-column layout below. Each row's widths sum to the line width: 20+28 = 48 and
                // 32+6+10 = 48 here.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    alignFullLine = new StringAlign(48 ,1);
                    alignHeading = new StringAlign(48 ,0);
                    alignSaleNo = new StringAlign(28, 0);
                    alignInvoiceDate = new StringAlign(20,0);
                    alignCustomer = new StringAlign(32, 0);
                    ailgnPaymentType = new StringAlign(6, 2);
                    alignAmount = new StringAlign(10, 2);
                }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    // 20+44 = 64 for the date/number row and 44+8+12 = 64 for the customer row.
                    alignFullLine = new StringAlign(64 ,1);
                    alignHeading = new StringAlign(64 ,0);
                    alignSaleNo = new StringAlign(44, 0);
                    alignInvoiceDate = new StringAlign(20,0);
                    alignCustomer = new StringAlign(44, 0);
                    ailgnPaymentType = new StringAlign(8, 2);
                    alignAmount = new StringAlign(12, 2);
                }else{
                    // 19+13 = 32 and 16+6+10 = 32. Changing one width means changing a partner in
                    // the same row, or rows wrap on the printer.
                    alignFullLine = new StringAlign(32 ,1);
                    alignHeading = new StringAlign(32 ,0);
                    alignSaleNo = new StringAlign(13, 0);
                    alignInvoiceDate = new StringAlign(19,0);
                    alignCustomer = new StringAlign(16, 0);
                    ailgnPaymentType = new StringAlign(6, 2);
                    alignAmount = new StringAlign(10, 2);
                }

                // Any missing link in device to store to company leaves this null, and the company
                // name line is then left out.
                String companyName = null;
                //Find the store of this device
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                //Get company info
                if(deviceInfo !=null){
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store !=null){
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if(company !=null){
                            companyName = company.getName();
                        }
                    }
                }

                // Separator line, full paper width. It is written without a trailing line feed, so
                // the next LF/CR pair ends it.
                String tabSpaceString = alignFullLine.format("","-");
                HsBluetoothPrintDriver bluetoothPrintDriver = HsBluetoothPrintDriver.getInstance();
                bluetoothPrintDriver.Begin();
                bluetoothPrintDriver.SetDefaultSetting();
                bluetoothPrintDriver.SetAlignMode((byte) 1);
                // The heading, title and body each switch print mode. The mode goes back to 0
                // before the first separator so the body is not printed in the title style.
                bluetoothPrintDriver.SetCharacterPrintMode((byte) 56);

                if(companyName !=null && !companyName.isEmpty()){
                    bluetoothPrintDriver.BT_Write(companyName);
                    bluetoothPrintDriver.LF();
                    bluetoothPrintDriver.CR();
                }


                bluetoothPrintDriver.SetCharacterPrintMode((byte) 8);
                bluetoothPrintDriver.BT_Write("Sale Summary Report");
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.SetCharacterPrintMode((byte) 0);
                bluetoothPrintDriver.BT_Write(tabSpaceString);
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                // Only the report period is centred; alignment returns to left before the
                // separator and table.
                bluetoothPrintDriver.SetAlignMode((byte) 1);
                // The period bounds are expected as "yyyy-MM-dd HH:mm:ss", unlike the per-sale
                // dates below, which carry a 'T' between date and time.
                String reportPeriod = "Report Period : " + GeneralMethods.convertDateFormat(fromTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa") + " To " + GeneralMethods.convertDateFormat(toTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                bluetoothPrintDriver.BT_Write(reportPeriod);
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.SetAlignMode((byte) 0);
                bluetoothPrintDriver.BT_Write(tabSpaceString);

                // The totals are computed from the same list that is printed row by row, so the
                // count and sum always match the rows below.
                Integer noOfBills = sales.size();
                Double totalSale = 0.0;
                for(Sale sale: sales){
                    totalSale = totalSale + sale.getNetAmount();
                }
                String totalSaleStamp = GeneralMethods.formatNumber(mContext, totalSale);
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.BT_Write("NO OF BILLS : " + noOfBills);
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.BT_Write("TOTAL SALES : " + totalSaleStamp);
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.BT_Write(tabSpaceString);


                // Only the heading text depends on the company type. The "/" suffix from the KOT
                // lookup is added to rows for every company type.
                String salesNoHeadingTitle = "INVOICE NO";
                if(mCompany.getType().equals(CompanyType.RESTAURANT)){
                    salesNoHeadingTitle  = "INVOICE NO/KOT No";
                }
                // The column order is date then number, which is the reverse of the declaration
                // order. Each heading row uses the same cell widths as its data row so the columns
                // line up.
                String tableSaleHeading = alignInvoiceDate.format("INVOICE DATE", null) + alignSaleNo.format(salesNoHeadingTitle, null);
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.BT_Write(tableSaleHeading);


                String customerHeading = alignCustomer.format("CUSTOMER", null) + ailgnPaymentType.format("MODE", null) + alignAmount.format("AMOUNT", null);

                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.BT_Write(customerHeading);
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.BT_Write(tabSpaceString);
                for(Sale sale: sales){
                    String tempSaleDate = GeneralMethods.convertDateFormat(sale.getSalesDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                    String tempAmount = GeneralMethods.formatNumber(mContext,sale.getNetAmount());
                    // A null prefix or number counts as empty, so prefix "INV" with number "12"
                    // prints "INV12" and two nulls print nothing.
                    String tempSaleNo = sale.getSalesNoPrefix() == null ? "" : sale.getSalesNoPrefix();
                    tempSaleNo += sale.getSalesNo() == null ? "" : sale.getSalesNo();

                    // "--" stays when the sale has no KOT uid or the uid text cannot be parsed. An
                    // empty JSON array also ends here, because getString(0) throws JSONException.
                    String kotNo = "--";
                    try {
                        if(sale.getSaleKotUid() !=null){
                            JSONArray jsonArray = new JSONArray(sale.getSaleKotUid());
                            // Only the first KOT in the stored array is looked up, even when a
                            // sale carries several.
                            kotNo = kotService.findKotNoByID(jsonArray.getString(0));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A null from the KOT lookup prints the sale number alone. Otherwise it is
                    // joined with "/", for example "INV12/--" when the sale had no KOT.
                    String saleString = alignInvoiceDate.format(tempSaleDate,null) + alignSaleNo.format(kotNo == null ? tempSaleNo : (tempSaleNo + "/" + kotNo),null);
                    bluetoothPrintDriver.LF();
                    bluetoothPrintDriver.CR();
                    bluetoothPrintDriver.BT_Write(saleString);
                    // Each sale takes two printed lines: date and number first, then customer,
                    // payment mode and amount.
                    String tempCustomerString = alignCustomer.format(sale.getCustomerName(),null) + ailgnPaymentType.format(PaymentType.getPaymentTypeDesc(sale.getPaymentType()),null) + alignAmount.format(tempAmount,null);
                    bluetoothPrintDriver.LF();
                    bluetoothPrintDriver.CR();
                    bluetoothPrintDriver.BT_Write(tempCustomerString);

                }

                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.BT_Write(tabSpaceString);
                String createdTime = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                // The footer names the logged-in user and the time of printing, not the report
                // period.
                bluetoothPrintDriver.BT_Write(alignHeading.format("Created : " + createdTime + ",Generated: " + sessionManager.getLoggedInUser().getUsername(),null));

                // Five blank lines come before the partial cut, so the footer is fed out before
                // the paper is cut.
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.PartialCutPaper();

            }
        }).start();
    }

    /**
     * Same thread and layout pattern as the sales report, for KOTs. The order status shown in the
     * header comes from the session, not from the list passed in.
     */
    public void printKOTSummaryReport(String fromTime, String toTime, List<KOT> kots){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // StringAlign alignment: 0 = left, 1 = center, 2 = right
                StringAlign alignFullLine, alignHeading, alignKOTNo, alignKOTDate, alignCustomer, ailgnKOTStatus, alignAmount, alignWaiter;
                // 38+10 = 48 for the date/number row and 16+16+6+10 = 48 for the customer row.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    alignFullLine = new StringAlign(48 ,1);
                    alignHeading = new StringAlign(48 ,0);
                    alignKOTNo = new StringAlign(10, 2);
                    alignKOTDate = new StringAlign(38,0);
                    alignCustomer = new StringAlign(16, 0);
                    alignWaiter = new StringAlign(16, 0);
                    ailgnKOTStatus = new StringAlign(6, 1);
                    alignAmount = new StringAlign(10, 2);
                }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    // 44+20 = 64 and 22+22+8+12 = 64.
                    alignFullLine = new StringAlign(64 ,1);
                    alignHeading = new StringAlign(64 ,0);
                    alignKOTNo = new StringAlign(20, 2);
                    alignKOTDate = new StringAlign(44,0);
                    alignCustomer = new StringAlign(22, 0);
                    alignWaiter = new StringAlign(22, 0);
                    ailgnKOTStatus = new StringAlign(8, 1);
                    alignAmount = new StringAlign(12, 2);
                }else {
                    // 22+10 = 32 and 10+10+5+7 = 32. The 5-wide status cell fits the longest code,
                    // "CMPD".
                    alignFullLine = new StringAlign(32 ,1);
                    alignHeading = new StringAlign(32 ,0);
                    alignKOTNo = new StringAlign(10, 2);
                    alignKOTDate = new StringAlign(22,0);
                    alignCustomer = new StringAlign(10, 0);
                    alignWaiter = new StringAlign(10, 0);
                    ailgnKOTStatus = new StringAlign(5, 1);
                    alignAmount = new StringAlign(7, 2);
                }

                String companyName = null;
                //Find the store of this device
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                //Get company info
                if(deviceInfo !=null){
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store !=null){
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if(company !=null){
                            companyName = company.getName();
                        }
                    }
                }

                String tabSpaceString = alignFullLine.format("","-");
                HsBluetoothPrintDriver bluetoothPrintDriver = HsBluetoothPrintDriver.getInstance();
                bluetoothPrintDriver.Begin();
                bluetoothPrintDriver.SetDefaultSetting();
                bluetoothPrintDriver.SetAlignMode((byte) 1);
                bluetoothPrintDriver.SetCharacterPrintMode((byte) 56);

                if(companyName !=null && !companyName.isEmpty()){
                    bluetoothPrintDriver.BT_Write(companyName);
                    bluetoothPrintDriver.LF();
                    bluetoothPrintDriver.CR();
                }

                bluetoothPrintDriver.SetCharacterPrintMode((byte) 8);
                bluetoothPrintDriver.BT_Write("KOT Summary Report");
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.SetCharacterPrintMode((byte) 0);
                bluetoothPrintDriver.BT_Write(tabSpaceString);
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.SetAlignMode((byte) 1);
                String reportPeriod = "Report Period : " + GeneralMethods.convertDateFormat(fromTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa") + " To " + GeneralMethods.convertDateFormat(toTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                bluetoothPrintDriver.BT_Write(reportPeriod);
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.SetAlignMode((byte) 0);
                // Written without a line feed; the separator after it shares the same LF/CR
                // handling as the rest of the header.
                String orderString = "Order Status : " + sessionManager.getKOTOrderStatus();
                bluetoothPrintDriver.BT_Write(orderString);
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.BT_Write(tabSpaceString);

                Integer noOfKots = kots.size();
                Double totalSale = 0.0;
                for(KOT kot:kots){
                    totalSale = totalSale + kot.getNetAmount();
                }
                String totalSaleStamp = GeneralMethods.formatNumber(mContext, totalSale);
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.BT_Write("NO OF KOTS : " + noOfKots);
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.BT_Write("TOTAL SALES AGAINST KOT : " + totalSaleStamp);
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.BT_Write(tabSpaceString);


                String tableKOTHeading = alignCustomer.format("CUSTOMER", null) + alignWaiter.format("WAITER", null) + ailgnKOTStatus.format("STATUS", null) + alignAmount.format("AMOUNT", null);
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.BT_Write(tableKOTHeading);
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.BT_Write(tabSpaceString);
                for(KOT kot: kots){
                    String tempKOTDate = GeneralMethods.convertDateFormat(kot.getKotDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                    String tempAmount = GeneralMethods.formatNumber(mContext,kot.getNetAmount());
                    String tempKOTNo = kot.getKotNoPrefix() == null ? "" : kot.getKotNoPrefix();
                    tempKOTNo += kot.getKotNo() == null ? "" : kot.getKotNo();

                    // The "Date: " and "KOT No: " labels are inside the cells, so long KOT numbers
                    // take space from the 10- or 20-wide right-aligned number cell.
                    String saleString = alignKOTDate.format("Date: " + tempKOTDate,null) + alignKOTNo.format("KOT No: " + tempKOTNo,null);
                    bluetoothPrintDriver.LF();
                    bluetoothPrintDriver.CR();
                    bluetoothPrintDriver.BT_Write(saleString);

                    int kotOrderStatus = kot.getKotOrderStatus();
                    // The checks run in order: cancelled, completed, then generate-bill. The
                    // modified flag is shown only when none of those statuses match, and anything
                    // else prints "NEW".
                    String orderStatus = "NEW";
                    if(kotOrderStatus == KotOrderType.KOT_CANCELED.intValue()){
                        orderStatus = "CLD";
                    }else if(kotOrderStatus == KotOrderType.KOT_COMPLETED.intValue()){
                        orderStatus = "CMPD";
                    }else if(kotOrderStatus == KotOrderType.KOT_GENERATE_BILL.intValue()){
                        orderStatus = "PP";
                    }else if(kot.getIsModifiedOrder()){
                        orderStatus = "MFD";
                    }

                    String userName;

                    // The waiter column falls back to the logged-in user when the KOT has no user
                    // name or an empty one.
                    if(kot.getUserName() !=null && !kot.getUserName().equals("")){
                        userName = kot.getUserName();
                    }else{
                        userName = sessionManager.getLoggedInUser().getUsername();
                    }
                    String tempKOTString = alignCustomer.format(kot.getCustomerName(),null) + alignWaiter.format(userName,null) + ailgnKOTStatus.format(orderStatus,null) + alignAmount.format(tempAmount,null);

                    bluetoothPrintDriver.LF();
                    bluetoothPrintDriver.CR();
                    bluetoothPrintDriver.BT_Write(tempKOTString);
                    // The per-KOT separator is written without a line feed; the next KOT's LF/CR,
                    // or the closing one after the loop, ends it.
                    bluetoothPrintDriver.BT_Write(tabSpaceString);

                }

                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.BT_Write(tabSpaceString);
                String createdTime = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.BT_Write(alignHeading.format("Created : " + createdTime + ",Generated: " + sessionManager.getLoggedInUser().getUsername(),null));

                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.PartialCutPaper();

            }
        }).start();
    }

    /**
     * Prints one line per product with its stock. It runs on its own thread like the other
     * reports; an empty list prints only the header, column headings and footer.
     */
    public void printStockLevelReport(List<Product> products){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // StringAlign alignment: 0 = left, 1 = center, 2 = right
                StringAlign alignFullLine, alignHeading,alignProduct, alignStock;
                // 38+10 = 48, 49+15 = 64 and 22+10 = 32. Product and stock share one line in every
                // size.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    alignFullLine = new StringAlign(48 ,1);
                    alignHeading = new StringAlign(48 ,0);
                    alignProduct = new StringAlign(38, 0);
                    alignStock = new StringAlign(10, 2);
                }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    alignFullLine = new StringAlign(64 ,1);
                    alignHeading = new StringAlign(64 ,0);
                    alignProduct = new StringAlign(49, 0);
                    alignStock = new StringAlign(15, 2);
                }else{
                    alignFullLine = new StringAlign(32 ,1);
                    alignHeading = new StringAlign(32 ,0);
                    alignProduct = new StringAlign(22, 0);
                    alignStock = new StringAlign(10, 2);
                }

                String companyName = null;
                //Find the store of this device
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                //Get company info
                if(deviceInfo !=null){
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store !=null){
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if(company !=null){
                            companyName = company.getName();
                        }
                    }
                }

                String tabSpaceString = alignFullLine.format("","-");
                HsBluetoothPrintDriver bluetoothPrintDriver = HsBluetoothPrintDriver.getInstance();
                bluetoothPrintDriver.Begin();
                bluetoothPrintDriver.SetDefaultSetting();
                bluetoothPrintDriver.SetAlignMode((byte) 1);
                bluetoothPrintDriver.SetCharacterPrintMode((byte) 56);

                if(companyName !=null && !companyName.isEmpty()){
                    bluetoothPrintDriver.BT_Write(companyName);
                    bluetoothPrintDriver.LF();
                    bluetoothPrintDriver.CR();
                }



                bluetoothPrintDriver.SetCharacterPrintMode((byte) 8);
                bluetoothPrintDriver.BT_Write("Stock Level Report");
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.SetCharacterPrintMode((byte) 0);
                bluetoothPrintDriver.BT_Write(tabSpaceString);
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                // Unlike the other reports there is no centred period line, so alignment goes
                // straight back to left here.
                bluetoothPrintDriver.SetAlignMode((byte) 0);

                String productString = alignProduct.format("PRODUCT", null) + alignStock.format("STOCK", null);
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.BT_Write(productString);
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.BT_Write(tabSpaceString);

                for(Product product: products){
                    // A null name prints as an empty cell, and a null stock is formatted as 0.0
                    // rather than left blank.
                    String productName = product.getName() == null ? "" : product.getName();
                    String stock = GeneralMethods.formatNumber(mContext,product.getStock() == null ? 0.0 : product.getStock().doubleValue());
                    String tempProductString = alignProduct.format(productName,null) + alignStock.format(stock,null);
                    bluetoothPrintDriver.LF();
                    bluetoothPrintDriver.CR();
                    bluetoothPrintDriver.BT_Write(tempProductString);
                }

                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.BT_Write(tabSpaceString);
                String createdTime = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.BT_Write(alignHeading.format("Created : " + createdTime + ",Generated: " + sessionManager.getLoggedInUser().getUsername(),null));

                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                // Same closing feed as the other reports: five blank lines, then the partial cut.
                bluetoothPrintDriver.PartialCutPaper();

            }
        }).start();
    }

}
