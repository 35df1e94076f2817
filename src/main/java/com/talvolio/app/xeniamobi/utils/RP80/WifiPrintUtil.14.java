package com.talvolio.app.xeniamobi.utils.RP80;

import android.content.Context;
import android.os.Handler;
import com.rtdriver.driver.HsBluetoothPrintDriver;
import com.rtdriver.driver.HsUsbPrintDriver;
import com.rtdriver.driver.HsWifiPrintDriver;
import com.talvolio.app.xeniamobi.model.dictionary.ItemSummary;
import com.talvolio.app.xeniamobi.model.dictionary.PaymentType;
import com.talvolio.app.xeniamobi.model.dictionary.PrintingSize;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.Purchase;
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
 * Prints sales-return, purchase and purchase-item reports through the WiFi print driver. Each
 * report runs on its own new thread. Nothing in this class stops two reports from running at once,
 * so output from reports started together can interleave on the printer.
 */
public class WifiPrintUtil {
    /**
     * Must be set before any report runs. It is passed to the device-id lookup and to every
     * number-formatting call.
     */
    private Context mContext;
    /**
     * Must be set before any report runs. The "Created" line calls through it and its logged-in
     * user with no null check.
     */
    SessionManager sessionManager;
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();

    /**
     * Prints the returned items for the period. startDate and endDate must be in "yyyy-MM-dd
     * HH:mm:ss" form. The method returns at once and printing happens on a new thread. An empty
     * list still prints the headings and a Total of zero.
     */
    public void printSaleReturnItemReport(String startDate, String endDate, List<ItemSummary> itemSummaries) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // alignment modes: 0 = left, 1 = center, 2 = right
                StringAlign headerCenterAlign,headerLeftAlign,lineLeftAlign,lineRightAlign,lineCenterLeftAlign,lineCenterRightAlign,
                        footerCenterLeftAlign,footerCenterAlign;
                // Column widths for each paper size add up to the full header width. Here 27+5+8+8
                // = 48 and 24+24 = 48. The wider size uses 36+8+10+10 = 64 and 32+32 = 64, and the
                // fallback uses 11+5+8+8 = 32 and 16+16 = 32. Widening one column means shrinking
                // another. getPrintingSize() must not return null, since equals is called on its
                // result.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    headerCenterAlign = new StringAlign(48, 1);
                    headerLeftAlign = new StringAlign(48, 0);
                    lineLeftAlign = new StringAlign(27, 0);
                    lineRightAlign = new StringAlign(8, 2);
                    lineCenterLeftAlign = new StringAlign(5, 1);
                    lineCenterRightAlign = new StringAlign(8, 2);
                    footerCenterLeftAlign = new StringAlign(24, 0);
                    footerCenterAlign = new StringAlign(24, 2);
                } else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    headerCenterAlign = new StringAlign(64, 1);
                    headerLeftAlign = new StringAlign(64, 0);
                    lineLeftAlign = new StringAlign(36, 0);
                    lineRightAlign = new StringAlign(10, 2);
                    lineCenterLeftAlign = new StringAlign(8, 1);
                    lineCenterRightAlign = new StringAlign(10, 2);
                    footerCenterLeftAlign = new StringAlign(32, 0);
                    footerCenterAlign = new StringAlign(32, 2);
                }else {
                    headerCenterAlign = new StringAlign(32, 1);
                    headerLeftAlign = new StringAlign(32, 0);
                    lineLeftAlign = new StringAlign(11, 0);
                    lineRightAlign = new StringAlign(8, 2);
                    lineCenterLeftAlign = new StringAlign(5, 1);
                    lineCenterRightAlign = new StringAlign(8, 2);
                    footerCenterLeftAlign = new StringAlign(16, 0);
                    footerCenterAlign = new StringAlign(16, 2);
                }
                // The company name is found only if the device, store and company lookups all
                // succeed. If any lookup returns null, or the name is empty, the name line is left
                // out.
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


                // Built once and reused for every separator row.
                String refundHeader = headerCenterAlign.format("","-");
                HsWifiPrintDriver printCmd = HsWifiPrintDriver.getInstance();
                printCmd.Begin();
                printCmd.SetDefaultSetting();

                printCmd.SetAlignMode((byte) 1);
                // This combined mode applies only to the company name. It drops to 0x08 for the
                // report title and to 0x00 for everything after.
                printCmd.SetCharacterPrintMode((byte) (0x08 + 0x20 + 0x10));

                if (companyName != null && !companyName.isEmpty()) {
                    printCmd.WIFI_Write(companyName);
                    printCmd.LF();
                    printCmd.CR();
                }
                printCmd.SetCharacterPrintMode((byte) 0x08);
                printCmd.WIFI_Write("Sale Return Item Report");
                printCmd.LF();
                printCmd.CR();
                printCmd.SetCharacterPrintMode((byte) 0x00);
                printCmd.WIFI_Write(refundHeader);
                printCmd.LF();
                printCmd.CR();
                // Only the first separator and the period line are centred. Alignment returns to
                // left before the column rows.
                printCmd.SetAlignMode((byte) 1);
                // Converts the 24-hour input to a 12-hour display, e.g. a time of 13:05:00 prints
                // as 01:05 PM.
                printCmd.WIFI_Write("Report Period : "+GeneralMethods.convertDateFormat(startDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa")+" To "+
                        GeneralMethods.convertDateFormat(endDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa"));
                printCmd.LF();
                printCmd.CR();
                printCmd.SetAlignMode((byte) 0);
                printCmd.WIFI_Write(refundHeader);
                // The heading columns use the same order and widths as each item's figures row
                // below.
                String title = lineLeftAlign.format("Item",null) +
                        lineCenterLeftAlign.format("Qty",null) +
                        lineRightAlign.format("Price",null) +
                        lineCenterRightAlign.format("Amount",null);

                printCmd.LF();
                printCmd.CR();
                printCmd.WIFI_Write(title);
                printCmd.LF();
                printCmd.CR();

                printCmd.WIFI_Write(refundHeader);

                new LinkedList<>();
                Double totalAmount = 0d;
                for (ItemSummary itemSummary : itemSummaries) {
                    // Amount and quantity must be non-null. Otherwise unboxing the amount, or
                    // calling toString on the quantity, throws. That ends the thread before the
                    // paper is cut and before the driver release is posted.
                    totalAmount = totalAmount+itemSummary.getItemAmount();
                    String price = GeneralMethods.formatNumber(mContext, itemSummary.getItemPrice());
                    String totalPrice = GeneralMethods.formatNumber(mContext, itemSummary.getItemAmount());
                    // The item column is left blank here because the name is printed above on its
                    // own header-width line instead of in the narrower item column.
                    String price1 = lineLeftAlign.format("",null) +
                            lineCenterLeftAlign.format(itemSummary.getItemQty().toString(),null) +
                            lineRightAlign.format(price,null) +
                            lineCenterRightAlign.format(totalPrice,null);

                    printCmd.LF();
                    printCmd.CR();
                    printCmd.WIFI_Write(headerLeftAlign.format(itemSummary.getItemName(),null));
                    printCmd.LF();
                    printCmd.CR();
                    printCmd.WIFI_Write(price1);

                }
                printCmd.LF();
                printCmd.CR();
                printCmd.WIFI_Write(refundHeader);
                String footer = footerCenterLeftAlign.format("Total",null) +
                        footerCenterAlign.format(GeneralMethods.formatNumber(mContext, totalAmount),null);
                printCmd.LF();
                printCmd.CR();
                printCmd.WIFI_Write(footer);
                printCmd.LF();
                printCmd.CR();
                printCmd.WIFI_Write(refundHeader);

                String sb = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                printCmd.LF();
                printCmd.CR();
                // Requires a logged-in user in sessionManager.
                printCmd.WIFI_Write(headerLeftAlign.format("Created : " + sb+",Generated: "+ sessionManager.getLoggedInUser().getUsername(), null));

                // Five line feeds advance the paper past the last printed line before the partial
                // cut.
                printCmd.LF();
                printCmd.CR();
                printCmd.LF();
                printCmd.CR();
                printCmd.LF();
                printCmd.CR();
                printCmd.LF();
                printCmd.CR();
                printCmd.LF();
                printCmd.CR();
                printCmd.PartialCutPaper();
                // The release runs later on mHandler's thread, not here. This line is reached only
                // if every step above completed.
                mHandler.post(mUpdateProductList);
            }
        }).start();
    }

    /**
     * Prints a purchase count and total, then a two-line entry for each purchase. startDate and
     * endDate must be in "yyyy-MM-dd HH:mm:ss" form. The method returns at once and printing
     * happens on a new thread.
     */
    public void printPurchaseReport(String startDate, String endDate, List<Purchase> purchaseList) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                // alignment modes: 0 = left, 1 = center, 2 = right
                StringAlign headerCenterAlign,headerLeftAlign,lineLeftAlign,lineRightAlign,lineCenterLeftAlign,lineCenterRightAlign,
                        footerCenterLeftAlign;
                // Each row pair fills the header width. Here date 20 + number 28 = 48, and vendor
                // 32 + mode 6 + amount 10 = 48. The wider size uses 20+44 and 44+8+12 = 64, and
                // the fallback uses 19+13 and 16+6+10 = 32.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    headerCenterAlign = new StringAlign(48, 1);
                    headerLeftAlign = new StringAlign(48, 0);
                    lineLeftAlign = new StringAlign(28, 0);
                    lineRightAlign = new StringAlign(20, 0);
                    lineCenterLeftAlign = new StringAlign(32, 0);
                    lineCenterRightAlign = new StringAlign(6, 2);
                    footerCenterLeftAlign = new StringAlign(10, 2);
                } else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    headerCenterAlign = new StringAlign(64, 1);
                    headerLeftAlign = new StringAlign(64, 0);
                    lineLeftAlign = new StringAlign(44, 0);
                    lineRightAlign = new StringAlign(20, 0);
                    lineCenterLeftAlign = new StringAlign(44, 0);
                    lineCenterRightAlign = new StringAlign(8, 2);
                    footerCenterLeftAlign = new StringAlign(12, 2);
                }else {
                    headerCenterAlign = new StringAlign(32, 1);
                    headerLeftAlign = new StringAlign(32, 0);
                    lineLeftAlign = new StringAlign(13, 0);
                    lineRightAlign = new StringAlign(19, 0);
                    lineCenterLeftAlign = new StringAlign(16, 0);
                    lineCenterRightAlign = new StringAlign(6, 2);
                    footerCenterLeftAlign = new StringAlign(10, 2);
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

                String title = headerCenterAlign.format("","-");

                HsWifiPrintDriver printCmd = HsWifiPrintDriver.getInstance();
                printCmd.Begin();
                printCmd.SetDefaultSetting();

                printCmd.SetAlignMode((byte) 1);
                printCmd.SetCharacterPrintMode((byte) (0x08 + 0x20 + 0x10));

                if (companyName != null && !companyName.isEmpty()) {
                    printCmd.WIFI_Write(companyName);
                    printCmd.LF();
                    printCmd.CR();
                }
                printCmd.SetCharacterPrintMode((byte) 0x08);
                printCmd.WIFI_Write("Purchase Report");
                printCmd.LF();
                printCmd.CR();
                printCmd.SetCharacterPrintMode((byte) 0x00);
                printCmd.WIFI_Write(title);
                printCmd.LF();
                printCmd.CR();
                printCmd.SetAlignMode((byte) 1);
                printCmd.WIFI_Write("Report Period : "+GeneralMethods.convertDateFormat(startDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa")+" To "+
                        GeneralMethods.convertDateFormat(endDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa"));
                printCmd.LF();
                printCmd.CR();
                printCmd.SetAlignMode((byte) 0);
                printCmd.WIFI_Write(title);

                // The totals pass runs before the detail pass so the count and sum can print above
                // the list. Every getPurTotalAmount() must be non-null, or unboxing throws.
                Integer noOfPurchase = purchaseList.size();
                Double totalPurchase = 0d;

                for (Purchase purchase : purchaseList) {
                    totalPurchase = totalPurchase+purchase.getPurTotalAmount();
                }

                String purchaseTotal = GeneralMethods.formatNumber(mContext, totalPurchase);

                printCmd.LF();
                printCmd.CR();
                printCmd.WIFI_Write("NO OF PURCHASE : " + noOfPurchase);
                printCmd.LF();
                printCmd.CR();
                printCmd.WIFI_Write("TOTAL PURCHASE : " + purchaseTotal);

                printCmd.LF();
                printCmd.CR();
                printCmd.WIFI_Write(title);

                // lineRightAlign holds the date and is printed first; lineLeftAlign holds the
                // purchase number. The detail rows use the same order.
                String title1 = lineRightAlign.format("PURCHASE DATE",null) +
                        lineLeftAlign.format("PURCHASE NO",null);
                printCmd.LF();
                printCmd.CR();
                printCmd.WIFI_Write(title1);

                // In this report footerCenterLeftAlign is the right-aligned amount column, not a
                // footer.
                String title2 = lineCenterLeftAlign.format("VENDOR",null) +
                        lineCenterRightAlign.format("MODE",null) +
                        footerCenterLeftAlign.format("AMOUNT",null);

                printCmd.LF();
                printCmd.CR();
                printCmd.WIFI_Write(title2);

                printCmd.LF();
                printCmd.CR();
                printCmd.WIFI_Write(title);

                for (Purchase purchase : purchaseList) {
                    // Purchase dates have a literal T between date and time, unlike the report
                    // period strings. Only the date part is printed.
                    String purDate = GeneralMethods.convertDateFormat(purchase.getPurDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");
                    String purAmount = GeneralMethods.formatNumber(mContext, purchase.getPurTotalAmount());
                    // A null purchase number, or a null or empty vendor name, prints as a blank
                    // column.
                    String purNo = purchase.getPurNumber() == null ? "" : purchase.getPurNumber();
                    String line1 = lineRightAlign.format(purDate,null) +
                            lineLeftAlign.format(purNo,null);
                    printCmd.LF();
                    printCmd.CR();
                    printCmd.WIFI_Write(line1);
                    String line2 = lineCenterLeftAlign.format(purchase.getPurVendorName() != null && !purchase.getPurVendorName().isEmpty() ? purchase.getPurVendorName() : "",null) +
                            lineCenterRightAlign.format(PaymentType.getPaymentTypeDesc(purchase.getPurMOP()),null) +
                            footerCenterLeftAlign.format(purAmount,null);
                    printCmd.LF();
                    printCmd.CR();
                    printCmd.WIFI_Write(line2);

                }
                printCmd.LF();
                printCmd.CR();
                printCmd.WIFI_Write(title);

                String sb = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                printCmd.LF();
                printCmd.CR();
                printCmd.WIFI_Write(headerLeftAlign.format("Created : " + sb+",Generated: "+ sessionManager.getLoggedInUser().getUsername(), null));

                printCmd.LF();
                printCmd.CR();
                printCmd.LF();
                printCmd.CR();
                printCmd.LF();
                printCmd.CR();
                printCmd.LF();
                printCmd.CR();
                printCmd.LF();
                printCmd.CR();
                printCmd.PartialCutPaper();
                mHandler.post(mUpdateProductList);
            }
        }).start();
    }

    /**
     * Same layout and flow as printSaleReturnItemReport, with a different title. Column changes
     * made in one should be made in the other.
     */
    public void printPurchaseItemReport(String startDate, String endDate, List<ItemSummary> itemSummaries) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // alignment modes: 0 = left, 1 = center, 2 = right
                StringAlign headerCenterAlign,headerLeftAlign,lineLeftAlign,lineRightAlign,lineCenterLeftAlign,lineCenterRightAlign,
                        footerCenterLeftAlign,footerCenterAlign;
                // Same widths as the sale-return item report, so each row again sums to 48, 64 or
                // 32.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    headerCenterAlign = new StringAlign(48, 1);
                    headerLeftAlign = new StringAlign(48, 0);
                    lineLeftAlign = new StringAlign(27, 0);
                    lineRightAlign = new StringAlign(8, 2);
                    lineCenterLeftAlign = new StringAlign(5, 1);
                    lineCenterRightAlign = new StringAlign(8, 2);
                    footerCenterLeftAlign = new StringAlign(24, 0);
                    footerCenterAlign = new StringAlign(24, 2);
                } else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    headerCenterAlign = new StringAlign(64, 1);
                    headerLeftAlign = new StringAlign(64, 0);
                    lineLeftAlign = new StringAlign(36, 0);
                    lineRightAlign = new StringAlign(10, 2);
                    lineCenterLeftAlign = new StringAlign(8, 1);
                    lineCenterRightAlign = new StringAlign(10, 2);
                    footerCenterLeftAlign = new StringAlign(32, 0);
                    footerCenterAlign = new StringAlign(32, 2);
                }else {
                    headerCenterAlign = new StringAlign(32, 1);
                    headerLeftAlign = new StringAlign(32, 0);
                    lineLeftAlign = new StringAlign(11, 0);
                    lineRightAlign = new StringAlign(8, 2);
                    lineCenterLeftAlign = new StringAlign(5, 1);
                    lineCenterRightAlign = new StringAlign(8, 2);
                    footerCenterLeftAlign = new StringAlign(16, 0);
                    footerCenterAlign = new StringAlign(16, 2);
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


                String refundHeader = headerCenterAlign.format("","-");
                HsWifiPrintDriver printCmd = HsWifiPrintDriver.getInstance();
                printCmd.Begin();
                printCmd.SetDefaultSetting();

                printCmd.SetAlignMode((byte) 1);
                printCmd.SetCharacterPrintMode((byte) (0x08 + 0x20 + 0x10));

                if (companyName != null && !companyName.isEmpty()) {
                    printCmd.WIFI_Write(companyName);
                    printCmd.LF();
                    printCmd.CR();
                }
                printCmd.SetCharacterPrintMode((byte) 0x08);
                printCmd.WIFI_Write("Purchase Item Report");
                printCmd.LF();
                printCmd.CR();
                printCmd.SetCharacterPrintMode((byte) 0x00);
                printCmd.WIFI_Write(refundHeader);
                printCmd.LF();
                printCmd.CR();
                printCmd.SetAlignMode((byte) 1);
                printCmd.WIFI_Write("Report Period : "+GeneralMethods.convertDateFormat(startDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa")+" To "+
                        GeneralMethods.convertDateFormat(endDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa"));
                printCmd.LF();
                printCmd.CR();
                printCmd.SetAlignMode((byte) 0);
                printCmd.WIFI_Write(refundHeader);
                String title = lineLeftAlign.format("Item",null) +
                        lineCenterLeftAlign.format("Qty",null) +
                        lineRightAlign.format("Price",null) +
                        lineCenterRightAlign.format("Amount",null);

                printCmd.LF();
                printCmd.CR();
                printCmd.WIFI_Write(title);
                printCmd.LF();
                printCmd.CR();

                printCmd.WIFI_Write(refundHeader);

                new LinkedList<>();
                Double totalAmount = 0d;
                for (ItemSummary itemSummary : itemSummaries) {
                    // Amount and quantity must be non-null here too, or the thread stops before
                    // the cut and the release post.
                    totalAmount = totalAmount+itemSummary.getItemAmount();
                    String price = GeneralMethods.formatNumber(mContext, itemSummary.getItemPrice());
                    String totalPrice = GeneralMethods.formatNumber(mContext, itemSummary.getItemAmount());
                    String price1 = lineLeftAlign.format("",null) +
                            lineCenterLeftAlign.format(itemSummary.getItemQty().toString(),null) +
                            lineRightAlign.format(price,null) +
                            lineCenterRightAlign.format(totalPrice,null);

                    printCmd.LF();
                    printCmd.CR();
                    printCmd.WIFI_Write(headerLeftAlign.format(itemSummary.getItemName(),null));
                    printCmd.LF();
                    printCmd.CR();
                    printCmd.WIFI_Write(price1);

                }
                printCmd.LF();
                printCmd.CR();
                printCmd.WIFI_Write(refundHeader);
                String footer = footerCenterLeftAlign.format("Total",null) +
                        footerCenterAlign.format(GeneralMethods.formatNumber(mContext, totalAmount),null);
                printCmd.LF();
                printCmd.CR();
                printCmd.WIFI_Write(footer);
                printCmd.LF();
                printCmd.CR();
                printCmd.WIFI_Write(refundHeader);

                String sb = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                printCmd.LF();
                printCmd.CR();
                printCmd.WIFI_Write(headerLeftAlign.format("Created : " + sb+",Generated: "+ sessionManager.getLoggedInUser().getUsername(), null));

                printCmd.LF();
                printCmd.CR();
                printCmd.LF();
                printCmd.CR();
                printCmd.LF();
                printCmd.CR();
                printCmd.LF();
                printCmd.CR();
                printCmd.LF();
                printCmd.CR();
                printCmd.PartialCutPaper();
                mHandler.post(mUpdateProductList);
            }
        }).start();
    }

    /**
     * Created with no Looper argument, so it posts to the thread that constructs this object. That
     * thread must have a Looper, or construction fails.
     */
    final Handler mHandler = new Handler();

    // Releases all printer drivers after printing when the printer is shared
    final Runnable mUpdateProductList = new Runnable() {
        public void run() {
            // The drivers are stopped only when the shared-printer setting is 1. With any other
            // value the WiFi driver is left as it is for the next report.
            if(SettingService.isSharedPrinter()==1) {
                HsBluetoothPrintDriver.getInstance().stop();
                HsUsbPrintDriver.getInstance().stop();
                HsWifiPrintDriver.getInstance().stop();
            }
        }
    };

}
