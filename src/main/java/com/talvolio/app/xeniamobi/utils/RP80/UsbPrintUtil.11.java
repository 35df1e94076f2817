package com.talvolio.app.xeniamobi.utils.RP80;

import android.content.Context;
import com.rtdriver.driver.HsUsbPrintDriver;
import com.talvolio.app.xeniamobi.model.dictionary.CategorySummary;
import com.talvolio.app.xeniamobi.model.dictionary.ItemSummary;
import com.talvolio.app.xeniamobi.model.dictionary.PrintingSize;
import com.talvolio.app.xeniamobi.model.dictionary.StaffSummary;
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
 * Prints the item, category and staff summary reports on a USB receipt printer. Each report
 * chooses a layout of 48, 64 or 32 columns from the configured printing size. Every row's column
 * widths add up to that page width.
 */
public class UsbPrintUtil {
    private Context mContext;
    SessionManager sessionManager;
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();


    /**
     * Prints one name line and one figures line per item, then the summed amount. Returns at once
     * because the printing runs on a new thread. Any exception thrown there never reaches the
     * caller. It stops the receipt partway, before the paper is cut.
     */
    public void printItemSummaryReport(
        String fromDate,
        String toDate,
        List<ItemSummary> itemSummaries
    ){

        // The device lookups and printer writes below run on this thread, not on the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringAlign pageTitleStringAlign;
                StringAlign fullStringAlign;
                StringAlign itemNameStringAlign;
                StringAlign itemQuantityStringAlign;
                StringAlign itemPriceStringAlign;
                StringAlign itemTotalAmountStringAlign;
                StringAlign groupTotalLabelStringAlign;
                StringAlign groupTotalValueStringAlign;

                // alignment: 0 = left, 1 = centre, 2 = right
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    pageTitleStringAlign= new StringAlign(48, 1);
                    fullStringAlign = new StringAlign(48, 0);
                    // Item row widths: 27+5+8+8 = 48, matching the page width. The total row
                    // splits the page in halves, 24+24 = 48. Keep these sums equal to the page
                    // width when changing any width.
                    itemNameStringAlign = new StringAlign(27, 0);
                    itemQuantityStringAlign = new StringAlign(5, 1);
                    itemPriceStringAlign = new StringAlign(8, 2);
                    itemTotalAmountStringAlign = new StringAlign(8, 2);
                    groupTotalLabelStringAlign = new StringAlign(24, 0);
                    groupTotalValueStringAlign = new StringAlign(24, 2);
                }
                else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    pageTitleStringAlign= new StringAlign(64, 1);
                    fullStringAlign = new StringAlign(64, 0);
                    // 36+8+10+10 = 64, and the total row uses 32+32.
                    itemNameStringAlign = new StringAlign(36, 0);
                    itemQuantityStringAlign = new StringAlign(8, 1);
                    itemPriceStringAlign = new StringAlign(10, 2);
                    itemTotalAmountStringAlign = new StringAlign(10, 2);
                    groupTotalLabelStringAlign = new StringAlign(32, 0);
                    groupTotalValueStringAlign = new StringAlign(32, 2);

                }
                else{
                    pageTitleStringAlign= new StringAlign(32, 1);
                    fullStringAlign = new StringAlign(32, 0);
                    // 11+5+8+8 = 32, and the total row uses 16+16.
                    itemNameStringAlign = new StringAlign(11, 0);
                    itemQuantityStringAlign = new StringAlign(5, 1);
                    itemPriceStringAlign = new StringAlign(8, 2);
                    itemTotalAmountStringAlign = new StringAlign(8, 2);
                    groupTotalLabelStringAlign = new StringAlign(16, 0);
                    groupTotalValueStringAlign = new StringAlign(16, 2);

                }

                // This holds the company's name, reached through device, then store, then company.
                // It stays null if any lookup finds nothing, and the header line is then left out.
                String storeName = null;

                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if(deviceInfo !=null){
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store !=null){
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if(company !=null){
                            storeName = company.getName();
                        }

                    }
                }

                // Separator rule as wide as the whole page, reused between every section.
                String line = pageTitleStringAlign.format("","-");
                HsUsbPrintDriver usbPrintDriver=HsUsbPrintDriver.getInstance();
                usbPrintDriver.Begin();
                usbPrintDriver.SetDefaultSetting();
                usbPrintDriver.SetAlignMode((byte)1);
                // This mode applies only to the header name. It is narrowed for the title and
                // cleared to 0x00 before the body, so later text does not keep the header styling.
                usbPrintDriver.SetCharacterPrintMode((byte)(0X08|0X10|0X20));


                // Both null and an empty name skip the line entirely rather than printing a blank
                // one.
                if(storeName !=null){
                    if(!storeName.isEmpty()) {
                        usbPrintDriver.USB_Write(storeName);
                        usbPrintDriver.LF();
                        usbPrintDriver.CR();
                    }
                }
                usbPrintDriver.SetCharacterPrintMode((byte)(0X08));
                usbPrintDriver.USB_Write("Item Summary Report");
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.SetCharacterPrintMode((byte)(0X00));

                usbPrintDriver.USB_Write(line);
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.SetAlignMode((byte)1);
                // Both bounds must arrive as "yyyy-MM-dd HH:mm:ss" and print in 12-hour form. For
                // example, a time of 14:30:00 prints as 02:30 PM.
                usbPrintDriver.USB_Write("Report Period : "+ GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa")+" To "+ GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa"));
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                // Alignment goes back to left before the rule and the table. The table's columns
                // are padded by StringAlign, not by the printer.
                usbPrintDriver.SetAlignMode((byte)0);
                usbPrintDriver.USB_Write(line);


                String descriptionLine = itemNameStringAlign.format("Item",null) +
                        itemQuantityStringAlign.format("Qty",null) +
                        itemPriceStringAlign.format("Price",null) +
                        itemTotalAmountStringAlign.format("Amount",null);


                // Each row is preceded by LF and CR rather than followed by them. The pair ends
                // the previous line, so every block begins this way.
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.USB_Write(descriptionLine);

                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.USB_Write(line);


                // Each amount is unboxed when added. A null getItemAmount() therefore throws and
                // ends the print thread. The same happens with a null getItemQty() at the toString
                // call. With an empty list, the body has no rows and the total prints as 0.
                Double grandTotal = 0.0;
                new LinkedList<>();

                for(ItemSummary itemSummary : itemSummaries){
                    grandTotal = grandTotal+itemSummary.getItemAmount();

                    String itemPrice = GeneralMethods.formatNumber(mContext, itemSummary.getItemPrice());
                    String itemTotalAmount = GeneralMethods.formatNumber(mContext, itemSummary.getItemAmount());
                    // The name column is left blank here because the name already has its own
                    // full-width line above. Qty, price and amount then line up under their
                    // headers however long the name is.
                    String currentLine = itemNameStringAlign.format("",null)+
                            itemQuantityStringAlign.format(itemSummary.getItemQty().toString(),null)+
                            itemPriceStringAlign.format(itemPrice,null)+
                            itemTotalAmountStringAlign.format(itemTotalAmount,null);

                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                    usbPrintDriver.USB_Write(fullStringAlign.format(itemSummary.getItemName(),null));

                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                    usbPrintDriver.USB_Write(currentLine);



                }
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.USB_Write(line);



                String groupTotalLabel = groupTotalLabelStringAlign.format("Total",null);
                // The grand total goes through the same formatNumber as each row, so it reads in
                // the same number style.
                String groupTotalValue = groupTotalValueStringAlign.format(GeneralMethods.formatNumber(mContext, grandTotal),null);
                String groupTotalLine = groupTotalLabel + groupTotalValue;

                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.USB_Write(groupTotalLine);
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.USB_Write(line);


                String generatedDate = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                // sessionManager and its logged-in user must be set when this runs, since both are
                // dereferenced without a check. If either is missing, the footer and the paper cut
                // never happen.
                String createdGenerated = "Created : "+generatedDate+",Generated: "+sessionManager.getLoggedInUser().getUsername();
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.USB_Write(fullStringAlign.format(createdGenerated,null));


                // Five blank lines feed the footer out past the cutter before PartialCutPaper.
                // With fewer, the last lines could be cut off.
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.PartialCutPaper();




            }
        }).start();

    }

    /**
     * Prints one line per category, with the name, quantity and amount side by side, then the
     * summed amount. It runs on its own thread, the same way as the item report.
     */
    public void printCategorySummaryReport(
        String fromDate,
        String toDate,
        List<CategorySummary> categorySummaries
    ){


        new Thread(new Runnable() {
            @Override
            public void run() {
                StringAlign pageTitleStringAlign;
                StringAlign fullStringAlign;
                StringAlign itemNameStringAlign;
                StringAlign itemQuantityStringAlign;
                StringAlign itemTotalAmountStringAlign;
                StringAlign groupTotalLabelStringAlign;
                StringAlign groupTotalValueStringAlign;

                // alignment: 0 = left, 1 = centre, 2 = right
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    pageTitleStringAlign= new StringAlign(48, 1);
                    fullStringAlign = new StringAlign(48, 0);
                    // 35+5+8 = 48. There is no price column, so the name column takes its width.
                    // The total row uses 24+24.
                    itemNameStringAlign = new StringAlign(35, 0);
                    itemQuantityStringAlign = new StringAlign(5, 1);
                    itemTotalAmountStringAlign = new StringAlign(8, 2);
                    groupTotalLabelStringAlign = new StringAlign(24, 0);
                    groupTotalValueStringAlign = new StringAlign(24, 2);
                }
                else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    pageTitleStringAlign= new StringAlign(64, 1);
                    fullStringAlign = new StringAlign(64, 0);
                    // 44+10+10 = 64, and the total row uses 32+32.
                    itemNameStringAlign = new StringAlign(44, 0);
                    itemQuantityStringAlign = new StringAlign(10, 1);
                    itemTotalAmountStringAlign = new StringAlign(10, 2);
                    groupTotalLabelStringAlign = new StringAlign(32, 0);
                    groupTotalValueStringAlign = new StringAlign(32, 2);

                }
                else{
                    pageTitleStringAlign= new StringAlign(32, 1);
                    fullStringAlign = new StringAlign(32, 0);
                    // 19+5+8 = 32, and the total row uses 16+16.
                    itemNameStringAlign = new StringAlign(19, 0);
                    itemQuantityStringAlign = new StringAlign(5, 1);
                    itemTotalAmountStringAlign = new StringAlign(8, 2);
                    groupTotalLabelStringAlign = new StringAlign(16, 0);
                    groupTotalValueStringAlign = new StringAlign(16, 2);

                }

                // This holds the company's name from the device, store and company lookups, or
                // null if any of them finds nothing.
                String storeName = null;

                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if(deviceInfo !=null){
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store !=null){
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if(company !=null){
                            storeName = company.getName();
                        }

                    }
                }

                String line = pageTitleStringAlign.format("","-");
                HsUsbPrintDriver usbPrintDriver=HsUsbPrintDriver.getInstance();
                usbPrintDriver.Begin();
                usbPrintDriver.SetDefaultSetting();
                usbPrintDriver.SetAlignMode((byte)1);
                // The header mode is reset step by step to 0x00 before the body, so the table
                // prints without it.
                usbPrintDriver.SetCharacterPrintMode((byte)(0X08|0X10|0X20));


                if(storeName !=null){
                    if(!storeName.isEmpty()) {
                        usbPrintDriver.USB_Write(storeName);
                        usbPrintDriver.LF();
                        usbPrintDriver.CR();
                    }
                }
                usbPrintDriver.SetCharacterPrintMode((byte)(0X08));
                usbPrintDriver.USB_Write("Category Summary Report");
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.SetCharacterPrintMode((byte)(0X00));

                usbPrintDriver.USB_Write(line);
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.SetAlignMode((byte)1);
                // The input format is "yyyy-MM-dd HH:mm:ss", and the output is 12-hour with AM/PM.
                usbPrintDriver.USB_Write("Report Period : "+ GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa")+" To "+ GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa"));
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.SetAlignMode((byte)0);
                usbPrintDriver.USB_Write(line);


                String descriptionLine = itemNameStringAlign.format("Category",null) +
                        itemQuantityStringAlign.format("Qty",null) +
                        itemTotalAmountStringAlign.format("Amount",null);

                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.USB_Write(descriptionLine);
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.USB_Write(line);


                Double grandTotal = 0.0;
                new LinkedList<>();

                for(CategorySummary categorySummary : categorySummaries){
                    // A null getCategoryAmount() or getCategoryQty() throws here and stops the
                    // receipt before the cut. With an empty list, only the headers and a zero
                    // total print.
                    grandTotal = grandTotal+categorySummary.getCategoryAmount();

                    String itemTotalAmount = GeneralMethods.formatNumber(mContext, categorySummary.getCategoryAmount());
                    // The category name shares the row with its figures. Unlike the item report,
                    // the name has no separate line.
                    String currentLine = itemNameStringAlign.format(categorySummary.getCategoryName(),null)+
                            itemQuantityStringAlign.format(categorySummary.getCategoryQty().toString(),null)+
                            itemTotalAmountStringAlign.format(itemTotalAmount,null);

                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                    usbPrintDriver.USB_Write(currentLine);

                }
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.USB_Write(line);



                String groupTotalLabel = groupTotalLabelStringAlign.format("Total",null);
                String groupTotalValue = groupTotalValueStringAlign.format(GeneralMethods.formatNumber(mContext, grandTotal),null);
                String groupTotalLine = groupTotalLabel + groupTotalValue;

                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.USB_Write(groupTotalLine);
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.USB_Write(line);


                String generatedDate = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                // This requires a set sessionManager with a logged-in user. Otherwise the thread
                // throws before the footer is written.
                String createdGenerated = "Created : "+generatedDate+",Generated: "+sessionManager.getLoggedInUser().getUsername();
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.USB_Write(fullStringAlign.format(createdGenerated,null));


                // Feeding five lines moves the footer clear of the cutter.
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.PartialCutPaper();




            }
        }).start();

    }

    /**
     * Prints one line per staff user with that user's amount, then the summed amount. It runs on
     * its own thread, the same way as the other reports.
     */
    public void printStaffSummaryReport(
        String fromDate,
        String toDate,
        List<StaffSummary> staffSummaries
    ){

        new Thread(new Runnable() {
            @Override
            public void run() {
                StringAlign pageTitleStringAlign;
                StringAlign fullStringAlign;
                StringAlign itemNameStringAlign;
                StringAlign itemTotalAmountStringAlign;
                StringAlign groupTotalLabelStringAlign;
                StringAlign groupTotalValueStringAlign;

                // alignment: 0 = left, 1 = centre, 2 = right
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    pageTitleStringAlign= new StringAlign(48, 1);
                    fullStringAlign = new StringAlign(48, 0);
                    // 40+8 = 48. With only two columns, the name takes the rest of the page. The
                    // total row uses 24+24.
                    itemNameStringAlign = new StringAlign(40, 0);
                    itemTotalAmountStringAlign = new StringAlign(8, 2);
                    groupTotalLabelStringAlign = new StringAlign(24, 0);
                    groupTotalValueStringAlign = new StringAlign(24, 2);
                }
                else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    pageTitleStringAlign= new StringAlign(64, 1);
                    fullStringAlign = new StringAlign(64, 0);
                    // 52+12 = 64, and the total row uses 32+32.
                    itemNameStringAlign = new StringAlign(52, 0);
                    itemTotalAmountStringAlign = new StringAlign(12, 2);
                    groupTotalLabelStringAlign = new StringAlign(32, 0);
                    groupTotalValueStringAlign = new StringAlign(32, 2);
                }
                else{
                    pageTitleStringAlign= new StringAlign(32, 1);
                    fullStringAlign = new StringAlign(32, 0);
                    // 24+8 = 32, and the total row uses 16+16.
                    itemNameStringAlign = new StringAlign(24, 0);
                    itemTotalAmountStringAlign = new StringAlign(8, 2);
                    groupTotalLabelStringAlign = new StringAlign(16, 0);
                    groupTotalValueStringAlign = new StringAlign(16, 2);
                }

                // This holds the company's name, or null when any of the device, store or company
                // lookups returns nothing.
                String storeName = null;

                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if(deviceInfo !=null){
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store !=null){
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if(company !=null){
                            storeName = company.getName();
                        }

                    }
                }

                String line = pageTitleStringAlign.format("","-");
                HsUsbPrintDriver usbPrintDriver=HsUsbPrintDriver.getInstance();
                usbPrintDriver.Begin();
                usbPrintDriver.SetDefaultSetting();
                usbPrintDriver.SetAlignMode((byte)1);
                // The header mode is narrowed for the title and cleared to 0x00 before the body.
                usbPrintDriver.SetCharacterPrintMode((byte)(0X08|0X10|0X20));


                if(storeName !=null){
                    if(!storeName.isEmpty()) {
                        usbPrintDriver.USB_Write(storeName);
                        usbPrintDriver.LF();
                        usbPrintDriver.CR();
                    }
                }
                usbPrintDriver.SetCharacterPrintMode((byte)(0X08));
                usbPrintDriver.USB_Write("Staff Summary Report");
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.SetCharacterPrintMode((byte)(0X00));

                usbPrintDriver.USB_Write(line);
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.SetAlignMode((byte)1);
                // Both bounds are expected as "yyyy-MM-dd HH:mm:ss".
                usbPrintDriver.USB_Write("Report Period : "+ GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa")+" To "+ GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa"));
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.SetAlignMode((byte)0);
                usbPrintDriver.USB_Write(line);


                String descriptionLine = itemNameStringAlign.format("Staff",null) +
                        itemTotalAmountStringAlign.format("Amount",null);

                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.USB_Write(descriptionLine);
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.USB_Write(line);


                Double grandTotal = 0.0;
                new LinkedList<>();

                for(StaffSummary staffSummary : staffSummaries){
                    // A null getAmount() throws on unboxing and stops the receipt before the cut.
                    // With an empty list, only the headers and a zero total print.
                    grandTotal = grandTotal+staffSummary.getAmount();

                    String itemTotalAmount = GeneralMethods.formatNumber(mContext, staffSummary.getAmount());
                    String currentLine = itemNameStringAlign.format(staffSummary.getUserName(),null)+
                            itemTotalAmountStringAlign.format(itemTotalAmount,null);


                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                    usbPrintDriver.USB_Write(currentLine);



                }
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.USB_Write(line);




                String groupTotalLabel = groupTotalLabelStringAlign.format("Total",null);
                String groupTotalValue = groupTotalValueStringAlign.format(GeneralMethods.formatNumber(mContext, grandTotal),null);
                String groupTotalLine = groupTotalLabel + groupTotalValue;

                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.USB_Write(groupTotalLine);
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.USB_Write(line);


                String generatedDate = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                // The username comes from the session user, not from the staff rows. The session
                // and its user must be set.
                String createdGenerated = "Created : "+generatedDate+",Generated: "+sessionManager.getLoggedInUser().getUsername();
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.USB_Write(fullStringAlign.format(createdGenerated,null));


                // Five blank lines advance the paper so the footer clears the cutter before the
                // partial cut.
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.PartialCutPaper();




            }
        }).start();


    }

}
