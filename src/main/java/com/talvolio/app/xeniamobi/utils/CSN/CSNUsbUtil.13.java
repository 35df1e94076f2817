package com.talvolio.app.xeniamobi.utils.CSN;

import android.content.Context;

import com.csnprintersdk.csnio.CSNPOS;
import com.csnprintersdk.csnio.csnbase.CSNIOCallBack;
import com.talvolio.app.xeniamobi.model.dictionary.ItemSummary;
import com.talvolio.app.xeniamobi.model.dictionary.PaymentType;
import com.talvolio.app.xeniamobi.model.dictionary.PrintingSize;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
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
 * Prints the sale order item, sale return and sale return item reports through posPtr. Column
 * widths are chosen from the configured printing size.
 */
public class CSNUsbUtil implements CSNIOCallBack {

    /**
     * This must be set before any print call. Its first use is inside the try, so a null here
     * prints nothing and raises no error.
     */
    public CSNPOS posPtr;
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    /**
     * Each report overwrites this value: 576 for both wider layouts, 384 for the default one.
     */
    int nPrintWidth = 384;
    private Context mContext;
    SessionManager sessionManager;

    /**
     * Prints the company name (when one is found), the title and the period. Then comes one name
     * line and one numeric line per item, followed by a total of the item amounts and a footer
     * with the creation time and user.
     */
    public void printSaleOrderItemReport(String dateFrom,String dateTo,List<ItemSummary> itemSummaryList){

        // Printing and the database lookups run on a new thread. The call returns at once and
        // gives the caller no completion or failure signal.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // StringAlign justify: 0 = left, 1 = center, 2 = right
                StringAlign columnAlignItem;
                StringAlign columnAlignQty;
                StringAlign columnAlignPrice;
                StringAlign columnAlignAmount;
                StringAlign centerAlign;
                StringAlign columnAlignTitle;
                StringAlign titleAlignForTotal;
                StringAlign valueAlignForTotal;
                // Each layout's widths add up to one full line: here 27+5+8+8 = 48 for the item
                // row and 24+24 for the total, matching the 48 of centerAlign and
                // columnAlignTitle. If one width changes, the others must change with it or the
                // row stops filling the line. getPrintingSize() is called outside the try, so it
                // must not return null.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    nPrintWidth = 576;
                    centerAlign = new StringAlign(48, 1);
                    columnAlignTitle = new StringAlign(48, 0);
                    columnAlignItem = new StringAlign(27, 0);
                    columnAlignQty = new StringAlign(5, 1);
                    columnAlignPrice = new StringAlign(8, 2);
                    columnAlignAmount = new StringAlign(8, 2);
                    titleAlignForTotal = new StringAlign(24,0);
                    valueAlignForTotal = new StringAlign(24,2);
                }
                else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    nPrintWidth = 576;
                    centerAlign = new StringAlign(64, 1);
                    columnAlignTitle = new StringAlign(64, 0);
                    columnAlignItem = new StringAlign(36, 0);
                    columnAlignQty = new StringAlign(8, 1);
                    columnAlignPrice = new StringAlign(10, 2);
                    columnAlignAmount = new StringAlign(10, 2);
                    titleAlignForTotal = new StringAlign(32,0);
                    valueAlignForTotal = new StringAlign(32,2);
                }
                else {
                    centerAlign = new StringAlign(32, 1);
                    nPrintWidth = 384;
                    columnAlignTitle = new StringAlign(32, 0);
                    columnAlignItem = new StringAlign(11, 0);
                    columnAlignQty = new StringAlign(5, 1);
                    columnAlignPrice = new StringAlign(8, 2);
                    columnAlignAmount = new StringAlign(8, 2);
                    titleAlignForTotal = new StringAlign(16,0);
                    valueAlignForTotal = new StringAlign(16,2);
                }

                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                Store store;
                Company company;
                String companyName = null;
                // The company name needs the whole chain: the device found by its secure id, that
                // device's store, then the store's company. A missing link or an empty name only
                // drops the header line. This lookup runs before the try.
                if (deviceInfo != null){
                    store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null){
                        company = companyService.findByUId(store.getCompanyUid());
                        if (company != null){
                            companyName = company.getName();
                        }
                    }
                }

                // The dash line comes from the centred aligner with "-" as its second argument, so
                // its length follows the layout: 32, 48 or 64.
                String lineSeparator = centerAlign.format("","-");
                String title = "Sale Order Item Report";
                // An exception anywhere below ends the job silently. Text already sent stays on
                // the paper, but the feeds and the cut are skipped and nothing reaches the caller.
                try {
                    if (companyName != null && !companyName.isEmpty()) {
                        posPtr.POS_TextOut(companyName + "\r\n", 0, 0, 0, 0, 0, 0);
                    }
                    posPtr.POS_TextOut(title+"\r\n",0,0,0,0,0,0);
                    posPtr.POS_TextOut(lineSeparator+"\r\n",0,0,0,0,0,0);

                    // dateFrom and dateTo must be in "yyyy-MM-dd HH:mm:ss". The 24-hour time is
                    // reprinted as 12-hour with a marker, so 14:30:00 becomes 02:30 PM.
                    String formatedFromDateStr = GeneralMethods.convertDateFormat(dateFrom, "yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                    String formatedToDateStr = GeneralMethods.convertDateFormat(dateTo, "yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                    posPtr.POS_TextOut("Report Period : "+formatedFromDateStr+" To "+formatedToDateStr+"\r\n",0,0,0,0,0,0);
                    posPtr.POS_TextOut(lineSeparator+"\r\n",0,0,0,0,0,0);

                    String headerLine = columnAlignItem.format("Item",null)
                            +columnAlignQty.format("Qty",null)
                            +columnAlignPrice.format("Price",null)
                            +columnAlignAmount.format("Amount",null);
                    posPtr.POS_TextOut(headerLine+"\r\n",0,0,0,0,0,0);

                    posPtr.POS_TextOut(lineSeparator+"\r\n",0,0,0,0,0,0);

                    // An empty list still prints the headers, the separators and a zero total.
                    Double totalItemAmount = 0.0;
                    List<String> headerAndFooterLines = new LinkedList<>();
                    for (ItemSummary itemSummary: itemSummaryList) {
                        // A null item amount fails when unboxed here. The printout then stops
                        // after the rows already sent.
                        totalItemAmount = totalItemAmount+itemSummary.getItemAmount();
                        String itemNamePrint = itemSummary.getItemName();
                        String itemPricePrint = GeneralMethods.formatNumber(mContext,itemSummary.getItemPrice());
                        String itemAmountPrint = GeneralMethods.formatNumber(mContext,itemSummary.getItemAmount());
                        // The item column is left blank so qty, price and amount still line up
                        // under their headers.
                        String bodyLine = columnAlignItem.format("", null)
                                +columnAlignQty.format(itemSummary.getItemQty().toString(),null)
                                +columnAlignPrice.format(itemPricePrint,null)
                                +columnAlignAmount.format(itemAmountPrint,null);
                        // The name is printed first at full title width, so it is not held to the
                        // item column. The numeric row follows underneath.
                        posPtr.POS_TextOut(columnAlignTitle.format(itemNamePrint,null)+"\r\n",0,0,0,0,0,0);
                        posPtr.POS_TextOut(bodyLine+"\r\n",0,0,0,0,0,0);
                    }

                    posPtr.POS_TextOut(lineSeparator +"\r\n",0,0,0,0,0,0);

                    String totalAmountStr = GeneralMethods.formatNumber(mContext,totalItemAmount);
                    String totalLine = titleAlignForTotal.format("Total",null)+
                            valueAlignForTotal.format(totalAmountStr,null);
                    posPtr.POS_TextOut(totalLine +"\r\n",0,0,0,0,0,0);
                    posPtr.POS_TextOut(lineSeparator +"\r\n",0,0,0,0,0,0);

                    String createDate = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                    String footerLine = "Created : "+createDate+",";
                    // getLoggedInUser() must return a user. If it returns null, the footer, feeds
                    // and cut are all skipped.
                    footerLine = footerLine+"Generated: "+sessionManager.getLoggedInUser().getUsername();
                    footerLine = columnAlignTitle.format(footerLine,null);
                    posPtr.POS_TextOut(footerLine +"\r\n",0,0,0,0,0,0);

                    // The cut comes last. It is reached only if every line above was sent without
                    // an exception.
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FullCutPaper();
                } catch (Exception ex) {
                }
            }
        }).start();
    }

    /**
     * Prints the return count and total first, then two lines per return: date and number, then
     * customer, payment mode and amount.
     */
    public void printSaleReturnReport(String dateFrom,String dateTo,List<SaleReturn> saleReturnList){

        new Thread(new Runnable() {
            @Override
            public void run() {
                // StringAlign justify: 0 = left, 1 = center, 2 = right
                StringAlign columnAlignItem;
                StringAlign columnAlignAmount;
                StringAlign columnAlignOther;
                StringAlign columnAlignCustomer;
                StringAlign columnMOPAlign;
                StringAlign centerAlign;
                StringAlign columnAlignTitle;
                // Each line pair fills 48: date 20 plus number 28, then customer 32 plus mode 6
                // plus amount 10.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    nPrintWidth = 576;
                    centerAlign = new StringAlign(48, 1);
                    columnAlignTitle = new StringAlign(48, 0);
                    columnAlignItem = new StringAlign(28, 0);
                    columnAlignOther = new StringAlign(20, 0);
                    columnAlignCustomer = new StringAlign(32, 0);
                    columnMOPAlign = new StringAlign(6, 2);
                    columnAlignAmount = new StringAlign(10, 2);
                }
                else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    nPrintWidth = 576;
                    centerAlign = new StringAlign(64, 1);
                    columnAlignTitle = new StringAlign(64, 0);
                    columnAlignItem = new StringAlign(44, 0);
                    columnAlignOther = new StringAlign(20, 0);
                    columnAlignCustomer = new StringAlign(44, 0);
                    columnMOPAlign = new StringAlign(8, 2);
                    columnAlignAmount = new StringAlign(12, 2);
                }
                else {
                    centerAlign = new StringAlign(32, 1);
                    nPrintWidth = 384;
                    columnAlignTitle = new StringAlign(32, 0);
                    columnAlignItem = new StringAlign(13, 0);
                    columnAlignOther = new StringAlign(19, 0);
                    columnAlignCustomer = new StringAlign(16, 0);
                    columnMOPAlign = new StringAlign(6, 2);
                    columnAlignAmount = new StringAlign(10, 2);
                }

                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                Store store;
                Company company;
                String companyName = null;
                if (deviceInfo != null){
                    store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null){
                        company = companyService.findByUId(store.getCompanyUid());
                        if (company != null){
                            companyName = company.getName();
                        }
                    }
                }

                String lineSeparator = centerAlign.format("","-");
                String title = "Sale Return Report";
                try {
                    if (companyName != null && !companyName.isEmpty()) {
                        posPtr.POS_TextOut(companyName + "\r\n", 0, 0, 0, 0, 0, 0);
                    }
                    posPtr.POS_TextOut(title+"\r\n",0,0,0,0,0,0);
                    posPtr.POS_TextOut(lineSeparator+"\r\n",0,0,0,0,0,0);

                    String formatedFromDateStr = GeneralMethods.convertDateFormat(dateFrom, "yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                    String formatedToDateStr = GeneralMethods.convertDateFormat(dateTo, "yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                    posPtr.POS_TextOut("Report Period : "+formatedFromDateStr+" To "+formatedToDateStr+"\r\n",0,0,0,0,0,0);
                    posPtr.POS_TextOut(lineSeparator+"\r\n",0,0,0,0,0,0);

                    // The count and the total are worked out before any rows are printed, because
                    // the summary goes above the detail. An empty list prints "NO OF RETURNS : 0"
                    // and a zero total.
                    Integer totalNumbersOfReturn = saleReturnList.size();
                    Double totalReturnedAmount = 0.0;
                    for (SaleReturn saleReturn: saleReturnList){
                        totalReturnedAmount = totalReturnedAmount+saleReturn.getSarTotalAmount();
                    }
                    String totalReturnedAmountStr = GeneralMethods.formatNumber(mContext,totalReturnedAmount);
                    String noOfReturn ="NO OF RETURNS : "+totalNumbersOfReturn+"";
                    String totalReturn ="TOTAL RETURNS : "+totalReturnedAmountStr;
                    posPtr.POS_TextOut(noOfReturn+"\r\n",0,0,0,0,0,0);
                    posPtr.POS_TextOut(totalReturn+"\r\n",0,0,0,0,0,0);
                    posPtr.POS_TextOut(lineSeparator+"\r\n",0,0,0,0,0,0);

                    //Header col
                    String headerCol1 = columnAlignOther.format("RETURN DATE",null);
                    // The header takes two lines, matching the two lines printed for each return
                    // below it.
                    headerCol1 = headerCol1+columnAlignItem.format("RETURN NO",null);

                    posPtr.POS_TextOut(headerCol1+"\r\n",0,0,0,0,0,0);

                    String headerCol2 = columnAlignCustomer.format("CUSTOMER",null);
                    headerCol2 = headerCol2+columnMOPAlign.format("MODE",null);
                    headerCol2 = headerCol2+columnAlignAmount.format("AMOUNT",null);
                    posPtr.POS_TextOut(headerCol2+"\r\n",0,0,0,0,0,0);

                    posPtr.POS_TextOut(lineSeparator+"\r\n",0,0,0,0,0,0);

                    // Each return uses two lines that match the two header lines. getSarDate() is
                    // read as "yyyy-MM-dd'T'HH:mm:ss", which differs from the report range format,
                    // and only the date part is printed.
                    for(SaleReturn saleReturn : saleReturnList){
                        //First line
                        String returnDateStr = GeneralMethods.convertDateFormat(saleReturn.getSarDate(),"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd");
                        String returnAmountStr = GeneralMethods.formatNumber(mContext,saleReturn.getSarTotalAmount());
                        // A null prefix or number is printed as empty. Prefix "SR" with number 12
                        // gives "SR12"; a null prefix with 12 gives "12".
                        String returnIdStr = (saleReturn.getSarNoPrefix()==null?"":saleReturn.getSarNoPrefix())+""+(saleReturn.getSarNumber()==null?"":saleReturn.getSarNumber());

                        String bodyLine1Item = columnAlignOther.format(returnDateStr, null)
                                + columnAlignItem.format(returnIdStr, null);
                        posPtr.POS_TextOut(bodyLine1Item+ "\r\n", 0, 0, 0, 0, 0, 0);

                        //Second line

                        String customerName = "";
                        // A null or empty customer name leaves the customer column blank.
                        if (saleReturn.getSarCustomerName()!= null && !saleReturn.getSarCustomerName().isEmpty()){
                            customerName = saleReturn.getSarCustomerName();
                        }

                        String bodyLine2Item = columnAlignCustomer.format(customerName, null)
                                +columnMOPAlign.format(PaymentType.getPaymentTypeDesc(saleReturn.getSarMOP()), null)
                                + columnAlignAmount.format(returnAmountStr, null);
                        posPtr.POS_TextOut(bodyLine2Item+ "\r\n", 0, 0, 0, 0, 0, 0);
                    }

                    posPtr.POS_TextOut(lineSeparator +"\r\n",0,0,0,0,0,0);

                    String createDate = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                    String footerLine = "Created : "+createDate+",";
                    footerLine = footerLine+"Generated: "+sessionManager.getLoggedInUser().getUsername();
                    footerLine = columnAlignTitle.format(footerLine,null);
                    posPtr.POS_TextOut(footerLine +"\r\n",0,0,0,0,0,0);

                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FullCutPaper();
                } catch (Exception ex) {
                }
            }
        }).start();
    }

    /**
     * Same layout and totals as the sale order item report; only the title differs.
     */
    public void printSaleReturnItemReport(String dateFrom,String dateTo,List<ItemSummary> itemSummaryList){

        new Thread(new Runnable() {
            @Override
            public void run() {
                // StringAlign justify: 0 = left, 1 = center, 2 = right
                StringAlign columnAlignItem;
                StringAlign columnAlignQty;
                StringAlign columnAlignPrice;
                StringAlign columnAlignAmount;
                StringAlign centerAlign;
                StringAlign columnAlignTitle;
                StringAlign titleAlignForTotal;
                StringAlign valueAlignForTotal;
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    nPrintWidth = 576;
                    centerAlign = new StringAlign(48, 1);
                    columnAlignTitle = new StringAlign(48, 0);
                    columnAlignItem = new StringAlign(27, 0);
                    columnAlignQty = new StringAlign(5, 1);
                    columnAlignPrice = new StringAlign(8, 2);
                    columnAlignAmount = new StringAlign(8, 2);
                    titleAlignForTotal = new StringAlign(24,0);
                    valueAlignForTotal = new StringAlign(24,2);
                }
                else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    nPrintWidth = 576;
                    centerAlign = new StringAlign(64, 1);
                    columnAlignTitle = new StringAlign(64, 0);
                    columnAlignItem = new StringAlign(36, 0);
                    columnAlignQty = new StringAlign(8, 1);
                    columnAlignPrice = new StringAlign(10, 2);
                    columnAlignAmount = new StringAlign(10, 2);
                    titleAlignForTotal = new StringAlign(32,0);
                    valueAlignForTotal = new StringAlign(32,2);
                }
                else {
                    centerAlign = new StringAlign(32, 1);
                    nPrintWidth = 384;
                    columnAlignTitle = new StringAlign(32, 0);
                    columnAlignItem = new StringAlign(11, 0);
                    columnAlignQty = new StringAlign(5, 1);
                    columnAlignPrice = new StringAlign(8, 2);
                    columnAlignAmount = new StringAlign(8, 2);
                    titleAlignForTotal = new StringAlign(16,0);
                    valueAlignForTotal = new StringAlign(16,2);
                }

                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                Store store;
                Company company;
                String companyName = null;
                if (deviceInfo != null){
                    store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null){
                        company = companyService.findByUId(store.getCompanyUid());
                        if (company != null){
                            companyName = company.getName();
                        }
                    }
                }

                String lineSeparator = centerAlign.format("","-");
                String title = "Sale Return Item Report";
                try {
                    if (companyName != null && !companyName.isEmpty()) {
                        posPtr.POS_TextOut(companyName + "\r\n", 0, 0, 0, 0, 0, 0);
                    }
                    posPtr.POS_TextOut(title+"\r\n",0,0,0,0,0,0);
                    posPtr.POS_TextOut(lineSeparator+"\r\n",0,0,0,0,0,0);

                    String formatedFromDateStr = GeneralMethods.convertDateFormat(dateFrom, "yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                    String formatedToDateStr = GeneralMethods.convertDateFormat(dateTo, "yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                    posPtr.POS_TextOut("Report Period : "+formatedFromDateStr+" To "+formatedToDateStr+"\r\n",0,0,0,0,0,0);
                    posPtr.POS_TextOut(lineSeparator+"\r\n",0,0,0,0,0,0);

                    String headerLine = columnAlignItem.format("Item",null)
                            +columnAlignQty.format("Qty",null)
                            +columnAlignPrice.format("Price",null)
                            +columnAlignAmount.format("Amount",null);
                    posPtr.POS_TextOut(headerLine+"\r\n",0,0,0,0,0,0);

                    posPtr.POS_TextOut(lineSeparator+"\r\n",0,0,0,0,0,0);

                    Double totalItemAmount = 0.0;
                    List<String> headerAndFooterLines = new LinkedList<>();
                    for (ItemSummary itemSummary: itemSummaryList) {
                        totalItemAmount = totalItemAmount+itemSummary.getItemAmount();
                        String itemNamePrint = itemSummary.getItemName();
                        String itemPricePrint = GeneralMethods.formatNumber(mContext,itemSummary.getItemPrice());
                        String itemAmountPrint = GeneralMethods.formatNumber(mContext,itemSummary.getItemAmount());
                        String bodyLine = columnAlignItem.format("", null)
                                +columnAlignQty.format(itemSummary.getItemQty().toString(),null)
                                +columnAlignPrice.format(itemPricePrint,null)
                                +columnAlignAmount.format(itemAmountPrint,null);
                        posPtr.POS_TextOut(columnAlignTitle.format(itemNamePrint,null)+"\r\n",0,0,0,0,0,0);
                        posPtr.POS_TextOut(bodyLine+"\r\n",0,0,0,0,0,0);
                    }

                    posPtr.POS_TextOut(lineSeparator +"\r\n",0,0,0,0,0,0);

                    String totalAmountStr = GeneralMethods.formatNumber(mContext,totalItemAmount);
                    String totalLine = titleAlignForTotal.format("Total",null)+
                            valueAlignForTotal.format(totalAmountStr,null);
                    posPtr.POS_TextOut(totalLine +"\r\n",0,0,0,0,0,0);
                    posPtr.POS_TextOut(lineSeparator +"\r\n",0,0,0,0,0,0);

                    String createDate = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                    String footerLine = "Created : "+createDate+",";
                    footerLine = footerLine+"Generated: "+sessionManager.getLoggedInUser().getUsername();
                    footerLine = columnAlignTitle.format(footerLine,null);
                    posPtr.POS_TextOut(footerLine +"\r\n",0,0,0,0,0,0);

                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FullCutPaper();
                } catch (Exception ex) {
                }
            }
        }).start();
    }

}
