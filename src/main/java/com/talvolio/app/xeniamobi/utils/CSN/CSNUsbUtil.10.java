package com.talvolio.app.xeniamobi.utils.CSN;
import android.content.Context;

import com.csnprintersdk.csnio.CSNPOS;
import com.csnprintersdk.csnio.csnbase.CSNIOCallBack;
import com.talvolio.app.xeniamobi.model.dictionary.CategorySummary;
import com.talvolio.app.xeniamobi.model.dictionary.ItemSummary;
import com.talvolio.app.xeniamobi.model.dictionary.PrintingSize;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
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
 * Prints item, KOT item and category summary reports through posPtr. Each report picks fixed-width
 * text columns for the configured paper size and sends the text one line at a time, each ending in
 * "\r\n".
 */
public class CSNUsbUtil implements CSNIOCallBack{

    /**
     * Must be set before any print method is called, since it is used from the background print
     * thread. A failure there stops the report without telling the caller.
     */
    public CSNPOS posPtr;
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    SessionManager sessionManager;
    private Context mContext;
    /**
     * Each print run overwrites this: 576 for EIGHTY and ONE_HUNDRED_AND_TEN, 384 otherwise. It is
     * one field shared by every print thread of this instance.
     */
    int nPrintWidth = 384;

    //methods for printing item summary,category summary and kot item summary reports
    //StringAlign justification: 0 = left, 1 = center, 2 = right
    public void printKOTItemSummaryReport(final String fromDate, final String toDate,final List<ItemSummary> itemSummaryList){
        // KOT item summary. The work runs on a new thread, so the caller returns before anything
        // is printed. Two calls in a row run at the same time on the same posPtr, with nothing
        // ordering their lines.
        Thread th = new Thread(new
                                       Runnable() {

                                           @Override
                                           public void run() {

                                               //make sure to set column name alignment similar to column data alignment and column name size equal to column data size
                                               //also make sure sizes of each column name and data should be under paper width
                                               StringAlign seperatorAlignObj;
                                               StringAlign companyAlignObj,columnAlignObj,priceAlignObj,qtyAlignObj,amtAlignObj,totalTextAlignObj,totalAmtAlignObj;
                                               // Column widths for each paper size must add up to
                                               // the separator width, or a row no longer fits one
                                               // printed line. For item rows that is 27+5+8+8 = 48
                                               // on EIGHTY, 36+8+10+10 = 64 on ONE_HUNDRED_AND_TEN
                                               // and 11+5+8+8 = 32 otherwise. The total row splits
                                               // the same width in halves: 24+24, 32+32 and 16+16.
                                               if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                                                   nPrintWidth = 576;
                                                   seperatorAlignObj = new StringAlign(48, 1);
                                                   companyAlignObj = new StringAlign(48, 0);
                                                   columnAlignObj = new StringAlign(27, 0);
                                                   priceAlignObj = new StringAlign(8, 2);
                                                   qtyAlignObj = new StringAlign(5, 1);
                                                   amtAlignObj = new StringAlign(8, 2);
                                                   totalTextAlignObj = new StringAlign(24, 0);
                                                   totalAmtAlignObj = new StringAlign(24, 2);
                                               }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                                                   nPrintWidth = 576;
                                                   seperatorAlignObj = new StringAlign(64, 1);
                                                   companyAlignObj = new StringAlign(64, 0);
                                                   columnAlignObj = new StringAlign(36, 0);
                                                   priceAlignObj = new StringAlign(10, 2);
                                                   qtyAlignObj = new StringAlign(8, 1);
                                                   amtAlignObj = new StringAlign(10, 2);
                                                   totalTextAlignObj = new StringAlign(32, 0);
                                                   totalAmtAlignObj = new StringAlign(32, 2);
                                               }else {
                                                   // Any printing size other than EIGHTY and
                                                   // ONE_HUNDRED_AND_TEN falls back to the 32-column
                                                   // layout.
                                                   seperatorAlignObj = new StringAlign(32, 1);
                                                   nPrintWidth = 384;
                                                   companyAlignObj = new StringAlign(32, 0);
                                                   columnAlignObj = new StringAlign(11, 0);
                                                   priceAlignObj = new StringAlign(8, 2);
                                                   qtyAlignObj = new StringAlign(5, 1);
                                                   amtAlignObj = new StringAlign(8, 2);
                                                   totalTextAlignObj = new StringAlign(16, 0);
                                                   totalAmtAlignObj = new StringAlign(16, 2);
                                               }
                                               // The company name is found through device, then
                                               // store, then company; if any step gives null, the
                                               // name line is left out. This lookup sits before the
                                               // try, so an exception here is not caught by it and
                                               // nothing is printed.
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
                                               // The separator is as wide as a full line (48, 64 or
                                               // 32 columns), so the column widths below are sized
                                               // to match it.
                                               String separator = seperatorAlignObj.format("", "-");
                                               // Any exception from here on ends the report at that
                                               // line with no message. The paper keeps what was
                                               // already printed and is not cut.
                                               try {
                                                   if (companyName != null && !companyName.isEmpty()) {
                                                       posPtr.POS_TextOut(companyName + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   }
                                                   posPtr.POS_TextOut("KOT Item Summary Report" + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   // Input must be in 24-hour "yyyy-MM-dd HH:mm:ss"
                                                   // form; it prints in 12-hour form with AM/PM, so
                                                   // 14:05:00 prints as 02:05 PM.
                                                   String from = GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                                                   String to = GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                                                   posPtr.POS_TextOut("Report Period : " + from + " To " + to + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   // Only the KOT report prints this line, and it needs
                                                   // sessionManager to be set.
                                                   posPtr.POS_TextOut("Order Status : " + sessionManager.getKOTOrderStatus() + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   String columnTitle = columnAlignObj.format("Item",null) +
                                                           qtyAlignObj.format("Qty",null) +
                                                           priceAlignObj.format("Price",null) +
                                                           amtAlignObj.format("Amount",null);

                                                   posPtr.POS_TextOut(columnTitle + "\r\n", 0, 0, 0, 0, 0, 0);

                                                   posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   // The total is the sum of each item's amount as
                                                   // given, not price times qty. With an empty list the
                                                   // header, a total of 0 and the footer still print.
                                                   Double totalAmt = 0D;
                                                   List<String> printrLines = new LinkedList<>();
                                                   for(ItemSummary itemSummary : itemSummaryList){
                                                       totalAmt += itemSummary.getItemAmount();
                                                       String price = GeneralMethods.formatNumber(mContext, itemSummary.getItemPrice());
                                                       String amt = GeneralMethods.formatNumber(mContext, itemSummary.getItemAmount());
                                                       // The item name was already printed on its own
                                                       // full-width line, so the first column here is blank
                                                       // padding that keeps qty, price and amount under
                                                       // their headings.
                                                       String columnData = columnAlignObj.format("",null) +
                                                               qtyAlignObj.format(itemSummary.getItemQty().toString(),null)+
                                                               priceAlignObj.format(price,null)+
                                                               amtAlignObj.format(amt,null);
                                                       // The name uses the full line width (48, 64 or 32
                                                       // columns) instead of the narrow item column, so
                                                       // longer names still fit.
                                                       posPtr.POS_TextOut(companyAlignObj.format(itemSummary.getItemName(),null)+ "\r\n", 0, 0, 0, 0, 0, 0);
                                                       posPtr.POS_TextOut(columnData + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   }
                                                   posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   String totalColumn = totalTextAlignObj.format("Total",null) +
                                                           totalAmtAlignObj.format(GeneralMethods.formatNumber(mContext, totalAmt),null);
                                                   posPtr.POS_TextOut(totalColumn + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   String date = GeneralMethods.getDateInSpecifiedFormat(new Date(),
                                                           "yyyy-MM-dd hh:mm aa");
                                                   // The footer is one field of full line width, and it
                                                   // needs a logged-in user from sessionManager.
                                                   posPtr.POS_TextOut(companyAlignObj.format("Created : " + date
                                                           + ",Generated: "
                                                           + sessionManager.getLoggedInUser().getUsername(), null)
                                                           + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   //2 lines extra
                                                   posPtr.POS_FeedLine();
                                                   posPtr.POS_FeedLine();

                                                   posPtr.POS_FullCutPaper();
                                               } catch (Exception e) {

                                               }
                                           }

                                       });
        // Starts printing and returns at once; the caller gets no result or error back.
        th.start();
    }

    /**
     * Item summary report. It has the same layout and thread rules as the KOT report but no order
     * status line, and it feeds three lines before the cut.
     */
    public void printItemSummaryReport(final String fromDate, final String toDate,final List<ItemSummary> itemSummaryList){
        Thread th = new Thread(new
                                       Runnable() {

                                           @Override
                                           public void run() {

                                               //make sure to set column name alignment similar to column data alignment and column name size equal to column data size
                                               //also make sure sizes of each column name and data should be under paper width
                                               StringAlign seperatorAlignObj;
                                               StringAlign companyAlignObj,columnAlignObj,priceAlignObj,qtyAlignObj,amtAlignObj,totalTextAlignObj,totalAmtAlignObj;
                                               // Same widths as the KOT report: 27+5+8+8 = 48,
                                               // 36+8+10+10 = 64 and 11+5+8+8 = 32, with the total
                                               // row in halves.
                                               if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                                                   nPrintWidth = 576;
                                                   seperatorAlignObj = new StringAlign(48, 1);
                                                   companyAlignObj = new StringAlign(48, 0);
                                                   columnAlignObj = new StringAlign(27, 0);
                                                   priceAlignObj = new StringAlign(8, 2);
                                                   qtyAlignObj = new StringAlign(5, 1);
                                                   amtAlignObj = new StringAlign(8, 2);
                                                   totalTextAlignObj = new StringAlign(24, 0);
                                                   totalAmtAlignObj = new StringAlign(24, 2);
                                               }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                                                   nPrintWidth = 576;
                                                   seperatorAlignObj = new StringAlign(64, 1);
                                                   companyAlignObj = new StringAlign(64, 0);
                                                   columnAlignObj = new StringAlign(36, 0);
                                                   priceAlignObj = new StringAlign(10, 2);
                                                   qtyAlignObj = new StringAlign(8, 1);
                                                   amtAlignObj = new StringAlign(10, 2);
                                                   totalTextAlignObj = new StringAlign(32, 0);
                                                   totalAmtAlignObj = new StringAlign(32, 2);
                                               }else {
                                                   // Any printing size other than EIGHTY and
                                                   // ONE_HUNDRED_AND_TEN falls back to the 32-column
                                                   // layout.
                                                   seperatorAlignObj = new StringAlign(32, 1);
                                                   nPrintWidth = 384;
                                                   companyAlignObj = new StringAlign(32, 0);
                                                   columnAlignObj = new StringAlign(11, 0);
                                                   priceAlignObj = new StringAlign(8, 2);
                                                   qtyAlignObj = new StringAlign(5, 1);
                                                   amtAlignObj = new StringAlign(8, 2);
                                                   totalTextAlignObj = new StringAlign(16, 0);
                                                   totalAmtAlignObj = new StringAlign(16, 2);
                                               }
                                               // The company name comes through device, store and
                                               // company; a null at any step drops the name line.
                                               // This lookup sits before the try, so its exceptions
                                               // are not caught by it.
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
                                               String separator = seperatorAlignObj.format("", "-");
                                               // Any exception from here on ends the report at that
                                               // line with no message, and the paper is not cut.
                                               try {
                                                   if (companyName != null && !companyName.isEmpty()) {
                                                       posPtr.POS_TextOut(companyName + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   }
                                                   posPtr.POS_TextOut("Item Summary Report" + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   // Input must be in 24-hour "yyyy-MM-dd HH:mm:ss"
                                                   // form; it prints in 12-hour form with AM/PM.
                                                   String from = GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                                                   String to = GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                                                   posPtr.POS_TextOut("Report Period : " + from + " To " + to + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   String columnTitle = columnAlignObj.format("Item",null) +
                                                           qtyAlignObj.format("Qty",null) +
                                                           priceAlignObj.format("Price",null) +
                                                           amtAlignObj.format("Amount",null);

                                                   posPtr.POS_TextOut(columnTitle + "\r\n", 0, 0, 0, 0, 0, 0);

                                                   posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   Double totalAmt = 0D;
                                                   List<String> printrLines = new LinkedList<>();
                                                   for(ItemSummary itemSummary : itemSummaryList){
                                                       totalAmt += itemSummary.getItemAmount();
                                                       String price = GeneralMethods.formatNumber(mContext, itemSummary.getItemPrice());
                                                       String amt = GeneralMethods.formatNumber(mContext, itemSummary.getItemAmount());
                                                       // The item name was already printed on its own
                                                       // full-width line, so the first column is blank
                                                       // padding that keeps qty, price and amount under
                                                       // their headings.
                                                       String columnData = columnAlignObj.format("",null) +
                                                               qtyAlignObj.format(itemSummary.getItemQty().toString(),null)+
                                                               priceAlignObj.format(price,null)+
                                                               amtAlignObj.format(amt,null);
                                                       posPtr.POS_TextOut(companyAlignObj.format(itemSummary.getItemName(),null)+ "\r\n", 0, 0, 0, 0, 0, 0);
                                                       posPtr.POS_TextOut(columnData + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   }
                                                   posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   String totalColumn = totalTextAlignObj.format("Total",null) +
                                                           totalAmtAlignObj.format(GeneralMethods.formatNumber(mContext, totalAmt),null);
                                                   posPtr.POS_TextOut(totalColumn + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   String date = GeneralMethods.getDateInSpecifiedFormat(new Date(),
                                                           "yyyy-MM-dd hh:mm aa");
                                                   posPtr.POS_TextOut(companyAlignObj.format("Created : " + date
                                                           + ",Generated: "
                                                           + sessionManager.getLoggedInUser().getUsername(), null)
                                                           + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   //3 lines extra
                                                   posPtr.POS_FeedLine();
                                                   posPtr.POS_FeedLine();
                                                   posPtr.POS_FeedLine();
                                                   posPtr.POS_FullCutPaper();
                                               } catch (Exception e) {

                                               }
                                           }

                                       });
        // Starts printing and returns at once; the caller gets no result or error back.
        th.start();
    }

    /**
     * Category summary report with one line per category showing name, qty and amount. It runs on
     * its own thread like the item reports and feeds four lines before the cut.
     */
    public void printCategorySummaryReport(final String fromDate, final String toDate,final List<CategorySummary> categorySummaryList){
        Thread th = new Thread(new
                                       Runnable() {

                                           @Override
                                           public void run() {

                                               //make sure to set column name alignment similar to column data alignment and column name size equal to column data size
                                               //also make sure sizes of each column name and data should be under paper width
                                               StringAlign seperatorAlignObj;
                                               StringAlign companyAlignObj,columnAlignObj,qtyAlignObj,amtAlignObj,totalTextAlignObj,totalAmtAlignObj;
                                               if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                                                   nPrintWidth = 576;
                                                   seperatorAlignObj = new StringAlign(48, 1);
                                                   companyAlignObj = new StringAlign(48, 0);
                                                   // There is no price column here, so the name column
                                                   // takes that width and the category name stays on
                                                   // the data line: 35+5+8 = 48, 44+10+10 = 64 and
                                                   // 19+5+8 = 32.
                                                   columnAlignObj = new StringAlign(35, 0);
                                                   qtyAlignObj = new StringAlign(5, 1);
                                                   amtAlignObj = new StringAlign(8, 2);
                                                   totalTextAlignObj = new StringAlign(24, 0);
                                                   totalAmtAlignObj = new StringAlign(24, 2);
                                               }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                                                   nPrintWidth = 576;
                                                   seperatorAlignObj = new StringAlign(64, 1);
                                                   companyAlignObj = new StringAlign(64, 0);
                                                   columnAlignObj = new StringAlign(44, 0);
                                                   qtyAlignObj = new StringAlign(10, 1);
                                                   amtAlignObj = new StringAlign(10, 2);
                                                   totalTextAlignObj = new StringAlign(32, 0);
                                                   totalAmtAlignObj = new StringAlign(32, 2);
                                               }else {
                                                   // Any printing size other than EIGHTY and
                                                   // ONE_HUNDRED_AND_TEN falls back to the 32-column
                                                   // layout.
                                                   seperatorAlignObj = new StringAlign(32, 1);
                                                   nPrintWidth = 384;
                                                   companyAlignObj = new StringAlign(32, 0);
                                                   columnAlignObj = new StringAlign(19, 0);
                                                   qtyAlignObj = new StringAlign(5, 1);
                                                   amtAlignObj = new StringAlign(8, 2);
                                                   totalTextAlignObj = new StringAlign(16, 0);
                                                   totalAmtAlignObj = new StringAlign(16, 2);
                                               }
                                               // The company name comes through device, store and
                                               // company; a null at any step drops the name line.
                                               // This lookup sits before the try, so its exceptions
                                               // are not caught by it.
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
                                               String separator = seperatorAlignObj.format("", "-");
                                               // Any exception from here on ends the report at that
                                               // line with no message, and the paper is not cut.
                                               try {
                                                   if (companyName != null && !companyName.isEmpty()) {
                                                       posPtr.POS_TextOut(companyName + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   }
                                                   posPtr.POS_TextOut("Category Summary Report" + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   // Input must be in 24-hour "yyyy-MM-dd HH:mm:ss"
                                                   // form; it prints in 12-hour form with AM/PM.
                                                   String from = GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                                                   String to = GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                                                   posPtr.POS_TextOut("Report Period : " + from + " To " + to + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   String columnTitle = columnAlignObj.format("Category",null) +
                                                           qtyAlignObj.format("Qty",null) +
                                                           amtAlignObj.format("Amount",null);
                                                   posPtr.POS_TextOut(columnTitle + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   Double totalAmt = 0D;
                                                   List<String> printrLines = new LinkedList<>();
                                                   for(CategorySummary categorySummary : categorySummaryList){
                                                       // The total is the sum of each category's amount as
                                                       // given. With an empty list the header, a total of 0
                                                       // and the footer still print.
                                                       totalAmt += categorySummary.getCategoryAmount();
                                                       String amt = GeneralMethods.formatNumber(mContext, categorySummary.getCategoryAmount());
                                                       String columnData = columnAlignObj.format(categorySummary.getCategoryName(),null) +
                                                               qtyAlignObj.format(categorySummary.getCategoryQty().toString(),null)+
                                                               amtAlignObj.format(amt,null);
                                                       posPtr.POS_TextOut(columnData + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   }
                                                   posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   String totalColumn = totalTextAlignObj.format("Total",null) +
                                                           totalAmtAlignObj.format(GeneralMethods.formatNumber(mContext, totalAmt),null);
                                                   posPtr.POS_TextOut(totalColumn + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   String date = GeneralMethods.getDateInSpecifiedFormat(new Date(),
                                                           "yyyy-MM-dd hh:mm aa");
                                                   posPtr.POS_TextOut(companyAlignObj.format("Created : " + date
                                                           + ",Generated: "
                                                           + sessionManager.getLoggedInUser().getUsername(), null)
                                                           + "\r\n", 0, 0, 0, 0, 0, 0);
                                                   //4 lines extra
                                                   posPtr.POS_FeedLine();
                                                   posPtr.POS_FeedLine();
                                                   posPtr.POS_FeedLine();
                                                   posPtr.POS_FeedLine();
                                                   posPtr.POS_FullCutPaper();
                                               } catch (Exception e) {

                                               }
                                           }

                                       });
        // Starts printing and returns at once; the caller gets no result or error back.
        th.start();
    }


}
