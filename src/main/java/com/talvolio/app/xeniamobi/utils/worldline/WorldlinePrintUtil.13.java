package com.talvolio.app.xeniamobi.utils.worldline;

import android.content.Context;
import android.graphics.Paint;
import com.pos.device.printer.PrintCanvas;
import com.talvolio.app.xeniamobi.model.dictionary.ItemSummary;
import com.talvolio.app.xeniamobi.model.dictionary.PaymentType;
import com.talvolio.app.xeniamobi.model.dictionary.PrintingSize;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.Purchase;
import com.talvolio.app.xeniamobi.model.domain.PurchaseReturn;
import com.talvolio.app.xeniamobi.model.domain.Store;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.DeviceInfoService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.model.service.StoreService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.utils.ISOUtil;
import com.talvolio.app.xeniamobi.view.helper.StringAlign;

import java.util.Date;
import java.util.List;

// Report printing: each report is drawn on a canvas on a background thread and printed as an image.
public class WorldlinePrintUtil {

    private Context mContext;

    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();

    SessionManager sessionManager;

    /**
     * Prints the sale return item summary and returns at once. All lookups, layout and printing
     * run on a new thread, so an exception there never reaches the caller. The list is read only
     * after this call returns, so it should not be changed afterwards. A null list fails on that
     * thread, and an empty one still prints headings and a zero total.
     */
    public void printSaleReturnItemReport(final String fromDate, final String toDate, final List<ItemSummary> itemSummaries){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // StringAlign justification: 0 = left, 1 = center, 2 = right
                StringAlign center, leftAlignTitle,leftAlignHeaderText,rightAlignHeaderText,leftAlignGeneralText,
                        rightAlignGeneral1Text, rightAlignGeneral2Text,rightAlignGeneral3Text,leftAlignText, rightAlignText;
                // The printing size is read when the thread runs, not when the method is called.
                // Any value other than EIGHTY or ONE_HUNDRED_AND_TEN falls through to the narrow
                // widths in the else branch.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    center = new StringAlign(36, 1);
                    leftAlignTitle = new StringAlign(48, 1);
                    leftAlignText = new StringAlign(48, 0);
                    rightAlignText = new StringAlign(48, 2);
                    leftAlignHeaderText = new StringAlign(30, 0);
                    rightAlignHeaderText = new StringAlign(8, 2);
                    rightAlignGeneral1Text = new StringAlign(5, 1);

                    leftAlignGeneralText = new StringAlign(8, 2);
                    rightAlignGeneral2Text = new StringAlign(24, 0);
                    rightAlignGeneral3Text = new StringAlign(24, 2);
                }
                else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    center = new StringAlign(56, 1);
                    leftAlignTitle = new StringAlign(64, 1);
                    leftAlignText = new StringAlign(64, 0);
                    rightAlignText = new StringAlign(64, 2);
                    leftAlignHeaderText = new StringAlign(40, 0);
                    rightAlignHeaderText = new StringAlign(10, 2);
                    rightAlignGeneral1Text = new StringAlign(8, 1);

                    leftAlignGeneralText = new StringAlign(10, 2);
                    rightAlignGeneral2Text = new StringAlign(32, 0);
                    rightAlignGeneral3Text = new StringAlign(32, 2);
                }
                else {
                    center = new StringAlign(24, 1);
                    leftAlignTitle = new StringAlign(32, 1);
                    leftAlignText = new StringAlign(36, 0);
                    rightAlignText = new StringAlign(36, 2);
                    leftAlignHeaderText = new StringAlign(13, 0);
                    rightAlignHeaderText = new StringAlign(8,2);
                    rightAlignGeneral1Text = new StringAlign(5, 1);

                    leftAlignGeneralText = new StringAlign(8, 2);
                    rightAlignGeneral2Text = new StringAlign(20, 0);
                    rightAlignGeneral3Text = new StringAlign(16, 2);
                }

                // The company name comes from the chain device, then store, then company. If any
                // step returns null, companyName stays null and only the name line is left out;
                // the rest of the report still prints.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                String companyName = null;
                if(deviceInfo != null){
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store != null){
                        Company company  = companyService.findByUId(store.getCompanyUid());
                        if(company != null){
                            companyName = company.getName();
                        }
                    }
                }

                PrintCanvas printCanvas = new PrintCanvas();
                Paint paint = new Paint();
                if(companyName!=null && !companyName.isEmpty()){
                    printText(paint,printCanvas, center.format(companyName,null),28.0f,true,false);
                }
                // A blank string padded to title width prints an empty spacer line between the
                // company name and the title.
                printText(paint,printCanvas, leftAlignTitle.format("",null),20.0f,true,false);
                printText(paint,printCanvas, leftAlignTitle.format("Item Summary Report",null),20.0f,true,false);
                printLine(paint, printCanvas);
                // The start date is parsed with the 'T' pattern and the end date with a space
                // pattern, so callers must pass fromDate as yyyy-MM-dd'T'HH:mm:ss and toDate as
                // yyyy-MM-dd HH:mm:ss.
                String periodFrom = GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd hh:mm aa");
                String periodTo = GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                printText(paint,printCanvas, leftAlignTitle.format("Report Period : "+periodFrom+" To "+periodTo,null),20.0f,true,false);
                printLine(paint, printCanvas);
                String header = leftAlignHeaderText.format("Item",null)
                        +rightAlignGeneral1Text.format("Qty",null)
                        +rightAlignHeaderText.format("Price",null)
                        +leftAlignGeneralText.format("Amount",null);
                printText(paint,printCanvas, header,18.0f,true,false);
                printLine(paint, printCanvas);
                // The total is summed inside the row loop because the total line is printed after
                // the rows.
                double totalAmount = 0;
                for (ItemSummary  itemSummary : itemSummaries){
                    totalAmount += itemSummary.getItemAmount();
                    String numFormattedItemPrice = GeneralMethods.formatNumber(mContext, itemSummary.getItemPrice());
                    String numFormattedItemAmount = GeneralMethods.formatNumber(mContext, itemSummary.getItemAmount());
                    String purchaseSummary = rightAlignGeneral1Text.format(itemSummary.getItemQty().toString(),null)
                            +rightAlignHeaderText.format(numFormattedItemPrice,null)
                            +leftAlignGeneralText.format(numFormattedItemAmount,null);
                    // Each item takes two lines: the name on its own left-aligned line, then qty,
                    // price and amount as one block. That block is 5+8+8 = 21 characters at 80 mm
                    // and at the default size, and it is pushed to the right edge of the line.
                    printText(paint,printCanvas, leftAlignText.format(itemSummary.getItemName(),null),16.0f,true,false);
                    printText(paint,printCanvas, rightAlignText.format(purchaseSummary,null),16.0f,true,false);
                }
                printLine(paint, printCanvas);
                String numFormattedTotalAmount = GeneralMethods.formatNumber(mContext, totalAmount);
                // The label and amount columns together fill the line: 24+24 = 48 at 80 mm, 32+32
                // = 64 at 110 mm and 20+16 = 36 otherwise.
                String amountSummary = rightAlignGeneral2Text.format("Total",null)
                        +rightAlignGeneral3Text.format(numFormattedTotalAmount,null);
                printText(paint,printCanvas, amountSummary,16.0f,true,false);
                printLine(paint, printCanvas);
                String createdDateTime = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                // sessionManager and its logged-in user must be set before a report is requested.
                // This footer is built last, so a failure here comes after all drawing but before
                // printImage, and nothing is printed.
                printText(paint,printCanvas, leftAlignText.format("Created : "+createdDateTime+","+"Generated: "+sessionManager.getLoggedInUser().getName(),null),18.0f,true,false);

                // The whole canvas becomes one byte array sent in a single printImage call, so
                // nothing reaches the printer until every line has been drawn.
                byte[] data = ISOUtil.draw2PxPoint(printCanvas.getBitmap());

                printImage(data, 1);
            }
        }).start();

    }

    /**
     * Prints the purchase report on a new thread and returns at once. The date and list rules are
     * the same as for the item summary: fromDate uses the 'T' form, toDate the space form, and the
     * list is read after the call returns.
     */
    public void printPurchaseReport(final String fromDate, final String toDate, final List<Purchase> purchaseList){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // StringAlign justification: 0 = left, 1 = center, 2 = right
                StringAlign center, leftAlignTitle,leftAlignTitle2,leftAlignHeaderText,rightAlignHeaderText,leftAlignGeneralText,
                        rightAlignGeneral1Text, rightAlignGeneral2Text,leftAlignText, rightAlignText;
                // Column widths are chosen per size so that each printed row's columns add up to
                // that size's line width. Change widths in pairs or triples, or rows will wrap or
                // shift.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    center = new StringAlign(36, 1);
                    leftAlignTitle = new StringAlign(48, 1);
                    leftAlignTitle2 = new StringAlign(48, 1);
                    leftAlignText = new StringAlign(48, 0);
                    rightAlignText = new StringAlign(48, 2);
                    leftAlignHeaderText = new StringAlign(28, 0);
                    rightAlignHeaderText = new StringAlign(20, 0);
                    rightAlignGeneral1Text = new StringAlign(32, 0);
                    leftAlignGeneralText = new StringAlign(6, 2);
                    rightAlignGeneral2Text = new StringAlign(10, 2);
                }
                else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    center = new StringAlign(56, 1);
                    leftAlignTitle = new StringAlign(64, 1);
                    leftAlignTitle2 = new StringAlign(64, 1);
                    leftAlignText = new StringAlign(64, 0);
                    leftAlignHeaderText = new StringAlign(44, 0);
                    rightAlignHeaderText = new StringAlign(20, 0);
                    rightAlignGeneral1Text = new StringAlign(44, 0);
                    leftAlignGeneralText = new StringAlign(8, 2);
                    rightAlignGeneral2Text = new StringAlign(12, 2);
                }
                else {
                center = new StringAlign(24, 1);
                leftAlignTitle = new StringAlign(32, 1);
                leftAlignTitle2 = new StringAlign(32, 1);
                rightAlignText = new StringAlign(32, 2);
                leftAlignText = new StringAlign(34, 0);
                leftAlignHeaderText = new StringAlign(15, 0);
                rightAlignHeaderText = new StringAlign(19, 0);
                rightAlignGeneral1Text = new StringAlign(16, 0);
                leftAlignGeneralText = new StringAlign(6, 2);
                rightAlignGeneral2Text = new StringAlign(12, 2);
            }

                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                String companyName = null;
                if(deviceInfo != null){
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store != null){
                        Company company  = companyService.findByUId(store.getCompanyUid());
                        if(company != null){
                            companyName = company.getName();
                        }
                    }
                }

                PrintCanvas printCanvas = new PrintCanvas();
                Paint paint = new Paint();
                if(companyName!=null && !companyName.isEmpty()){
                    printText(paint,printCanvas, center.format(companyName,null),28.0f,true,false);
                }
                printText(paint,printCanvas, leftAlignTitle.format("",null),20.0f,true,false);
                printText(paint,printCanvas, leftAlignTitle.format("Purchase Report",null),20.0f,true,false);
                printLine(paint, printCanvas);
                String periodFrom = GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd hh:mm aa");
                String periodTo = GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                printText(paint,printCanvas, leftAlignText.format("Report Period : "+periodFrom+" To "+periodTo,null),16.0f,true,false);
                printLine(paint, printCanvas);

                // The count and total need a pass of their own because the summary is printed
                // above the rows, so the list is walked twice.
                Integer noOfPurchase = 0;
                Double totalPurchaseAmount = 0.0;
                String totalPurchaseStr = "";
                for(Purchase purchase: purchaseList){
                    noOfPurchase += 1;
                    totalPurchaseAmount += purchase.getPurTotalAmount();
                }
                totalPurchaseStr = GeneralMethods.formatNumber(mContext, totalPurchaseAmount);
                printText(paint,printCanvas, leftAlignText.format("NO OF PURCHASE : "+ noOfPurchase,null),16.0f,true,false);
                printText(paint,printCanvas, leftAlignText.format("TOTAL PURCHASE : "+ totalPurchaseStr,null),16.0f,true,false);
                printLine(paint, printCanvas);

                // The date column is left-justified (0) whatever its field name says. The two
                // widths add up to the line: 20+28 = 48 at 80 mm, 20+44 = 64 at 110 mm and 19+15 =
                // 34 otherwise.
                String purchaseHead = rightAlignHeaderText.format("PURCHASE DATE",null)
                        +leftAlignHeaderText.format("PURCHASE NO",null);
                printText(paint,printCanvas, purchaseHead,18.0f,true,false);

                // The vendor, mode and amount columns also fill the line: 32+6+10 = 48, 44+8+12 =
                // 64 and 16+6+12 = 34. The row loop reuses these formatters, so headings and data
                // stay in the same columns.
                String purchaseHead2 = rightAlignGeneral1Text.format("VENDOR",null)
                        +leftAlignGeneralText.format("MODE",null)
                        +rightAlignGeneral2Text.format("AMOUNT",null);
                printText(paint,printCanvas, purchaseHead2,18.0f,true,false);
                printLine(paint, printCanvas);

                String purchaseData;
                String dateStr;
                String amountStr;
                String purchaseNumStr;
                for(Purchase purchase: purchaseList){
                    // Only the date part of each purchase is shown; the time is dropped.
                    dateStr = GeneralMethods.convertDateFormat(purchase.getPurDate(),"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd");
                    amountStr = GeneralMethods.formatNumber(mContext, purchase.getPurTotalAmount());
                    // This is reset on every row, so a purchase with no number prints an empty
                    // column instead of the previous purchase's number.
                    purchaseNumStr = "";
                    if(purchase.getPurNumber() != null){
                        purchaseNumStr = purchase.getPurNumber();
                    }
                    purchaseData = rightAlignHeaderText.format(dateStr,null)
                            +leftAlignHeaderText.format(purchaseNumStr,null);
                    printText(paint,printCanvas, purchaseData,16.0f,true,false);

                    String vendorName = "";
                    // A null vendor name and an empty one both print as a blank column.
                    if(purchase.getPurVendorName() !=null && !purchase.getPurVendorName().isEmpty()){
                        vendorName = purchase.getPurVendorName();
                    }
                    purchaseData = rightAlignGeneral1Text.format(vendorName,null)
                            +leftAlignGeneralText.format(PaymentType.getPaymentTypeDesc(purchase.getPurMOP()),null)
                            +rightAlignGeneral2Text.format(amountStr,null);
                    printText(paint,printCanvas, purchaseData,16.0f,true,false);
                }
                printLine(paint, printCanvas);
                String createdDateTime = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                printText(paint,printCanvas, leftAlignText.format("Created : "+createdDateTime+","+"Generated: "+sessionManager.getLoggedInUser().getName(),null),18.0f,true,false);

                byte[] data = ISOUtil.draw2PxPoint(printCanvas.getBitmap());

                printImage(data, 1);
            }
        }).start();
    }

    /**
     * Prints the purchase return report on a new thread and returns at once. It follows the same
     * layout and rules as the purchase report: fromDate uses the 'T' form, toDate the space form,
     * and the list is read after the call returns.
     */
    public void printPurchaseReturnReport(final String fromDate, final String toDate, final List<PurchaseReturn> purchaseReturnList){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // StringAlign justification: 0 = left, 1 = center, 2 = right
                StringAlign center, leftAlignTitle,leftAlignTitle2,leftAlignHeaderText,rightAlignHeaderText,leftAlignGeneralText,
                        rightAlignGeneral1Text, rightAlignGeneral2Text,leftAlignText, rightAlignText;
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    center = new StringAlign(36, 1);
                    leftAlignTitle = new StringAlign(48, 1);
                    leftAlignTitle2 = new StringAlign(48, 1);
                    leftAlignText = new StringAlign(48, 0);
                    rightAlignText = new StringAlign(48, 2);
                    leftAlignHeaderText = new StringAlign(28, 0);
                    rightAlignHeaderText = new StringAlign(20, 0);
                    rightAlignGeneral1Text = new StringAlign(32, 0);
                    leftAlignGeneralText = new StringAlign(6, 2);
                    rightAlignGeneral2Text = new StringAlign(10, 2);
                }
                else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    center = new StringAlign(56, 1);
                    leftAlignTitle = new StringAlign(64, 1);
                    leftAlignTitle2 = new StringAlign(64, 1);
                    leftAlignText = new StringAlign(64, 0);
                    leftAlignHeaderText = new StringAlign(44, 0);
                    rightAlignHeaderText = new StringAlign(20, 0);
                    rightAlignGeneral1Text = new StringAlign(44, 0);
                    leftAlignGeneralText = new StringAlign(8, 2);
                    rightAlignGeneral2Text = new StringAlign(12, 2);
                }
                else {
                center = new StringAlign(24, 1);
                leftAlignTitle = new StringAlign(32, 1);
                leftAlignTitle2 = new StringAlign(32, 1);
                rightAlignText = new StringAlign(32, 2);
                leftAlignText = new StringAlign(34, 0);
                leftAlignHeaderText = new StringAlign(15, 0);
                rightAlignHeaderText = new StringAlign(19, 0);
                rightAlignGeneral1Text = new StringAlign(16, 0);
                leftAlignGeneralText = new StringAlign(6, 2);
                rightAlignGeneral2Text = new StringAlign(12, 2);
            }

                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                String companyName = null;
                if(deviceInfo != null){
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store != null){
                        Company company  = companyService.findByUId(store.getCompanyUid());
                        if(company != null){
                            companyName = company.getName();
                        }
                    }
                }

                PrintCanvas printCanvas = new PrintCanvas();
                Paint paint = new Paint();
                if(companyName!=null && !companyName.isEmpty()){
                    printText(paint,printCanvas, center.format(companyName,null),28.0f,true,false);
                }
                printText(paint,printCanvas, leftAlignTitle.format("",null),20.0f,true,false);
                printText(paint,printCanvas, leftAlignTitle.format("Purchase Return Report",null),20.0f,true,false);
                printLine(paint, printCanvas);
                String periodFrom = GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd hh:mm aa");
                String periodTo = GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                printText(paint,printCanvas, leftAlignText.format("Report Period : "+periodFrom+" To "+periodTo,null),16.0f,true,false);
                printLine(paint, printCanvas);

                // The count and total are summed in a separate first pass because they are printed
                // above the return rows.
                Integer noOfReturn = 0;
                Double totalReturnAmount = 0.0;
                String totalReturnStr = "";
                for(PurchaseReturn purchaseReturn: purchaseReturnList){
                    noOfReturn += 1;
                    totalReturnAmount += purchaseReturn.getPrrTotalAmount();
                }
                totalReturnStr = GeneralMethods.formatNumber(mContext, totalReturnAmount);

                printText(paint,printCanvas, leftAlignText.format("NO OF RETURN : "+ noOfReturn,null),16.0f,true,false);
                printText(paint,printCanvas, leftAlignText.format("TOTAL RETURN : "+ totalReturnStr,null),16.0f,true,false);
                printLine(paint, printCanvas);

                String purchaseHead = rightAlignHeaderText.format("RETURN DATE",null)
                        +leftAlignHeaderText.format("RETURN NO",null);
                printText(paint,printCanvas, purchaseHead,18,true,false);

                String purchaseHead2 = rightAlignGeneral1Text.format("VENDOR",null)
                        +leftAlignGeneralText.format("MODE",null)
                        +rightAlignGeneral2Text.format("AMOUNT",null);
                printText(paint,printCanvas, purchaseHead2,18.0f,true,false);
                printLine(paint, printCanvas);

                String purchaseData;
                String dateStr;
                String amountStr;
                String purchaseNumStr;
                for(PurchaseReturn purchaseReturn: purchaseReturnList){
                    // Only the date part of each return is shown; the time is dropped.
                    dateStr = GeneralMethods.convertDateFormat(purchaseReturn.getPrrDate(),"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd");
                    amountStr = GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTotalAmount());
                    // The return number is the prefix followed by the number, and each part is
                    // skipped when null. For example, prefix "PR" with number 12 gives "PR12", and
                    // both null give an empty column.
                    purchaseNumStr = "";
                    if(purchaseReturn.getPrrNoPrefix() != null){
                        purchaseNumStr += purchaseReturn.getPrrNoPrefix();
                    }
                    if(purchaseReturn.getPrrNumber() != null){
                        purchaseNumStr += purchaseReturn.getPrrNumber();
                    }
                    purchaseData = rightAlignHeaderText.format(dateStr,null)
                            +leftAlignHeaderText.format(purchaseNumStr,null);
                    printText(paint,printCanvas, purchaseData,16,true,false);
                    String vendorName = "";
                    // A null vendor name and an empty one both print as a blank column.
                    if(purchaseReturn.getPrrVendorName() !=null && !purchaseReturn.getPrrVendorName().isEmpty()){
                        vendorName = purchaseReturn.getPrrVendorName();
                    }
                    purchaseData = rightAlignGeneral1Text.format(vendorName,null)
                            +leftAlignGeneralText.format(PaymentType.getPaymentTypeDesc(purchaseReturn.getPrrMOP()),null)
                            +rightAlignGeneral2Text.format(amountStr,null);
                    printText(paint,printCanvas, purchaseData,16,true,false);
                }
                printLine(paint, printCanvas);
                String createdDateTime = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                printText(paint,printCanvas, leftAlignText.format("Created : "+createdDateTime+","+"Generated: "+sessionManager.getLoggedInUser().getName(),null),18.0f,true,false);

                // All lines are drawn first and then sent as one image, so a failure before this
                // point prints nothing at all.
                byte[] data = ISOUtil.draw2PxPoint(printCanvas.getBitmap());

                printImage(data, 1);
            }
        }).start();
    }

}
