package com.talvolio.app.xeniamobi.utils.RP80;
import android.content.Context;
import com.rtdriver.driver.HsBluetoothPrintDriver;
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
import java.util.Map;

/**
 * Prints sale-return, purchase and purchase-item reports to a Bluetooth receipt printer through
 * HsBluetoothPrintDriver. Column widths come from the paper size setting, so every row adds up to
 * exactly one printer line.
 */
public class BluetoothPrintUtil {

    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();

    private Context mContext;

    SessionManager sessionManager;
    /**
     * Prints the sale return item report for the given period. fromDate and toDate must be in
     * "yyyy-MM-dd HH:mm:ss" form. An empty list still prints the headings and a total of zero.
     */
    public void printSaleReturnItemReport(final String fromDate, final String toDate, final List<ItemSummary> itemSummaries) {

        // All printing runs on a new thread, so this method returns before anything is printed.
        // The caller gets no result or exception back from the print.
        new Thread(new Runnable() {
            @Override
            public void run() {

                //Variables Initialisation

                int printerCharLength = 48;
                StringAlign mTotalAlign;
                StringAlign mDashAlign;
                StringAlign mItemNameAlign;
                StringAlign mItemPriceAlign;
                StringAlign mItemQtyAlign;
                StringAlign mItemCumAlign;
                StringAlign mTotalTextAlign;
                StringAlign mTotalAmountAlign;

                // Each paper size sets a full line width. The item columns add up to that width:
                // 27+5+8+8 = 48 here, 36+8+10+10 = 64 for the wider size, and 11+5+8+8 = 32
                // otherwise. The Total label and amount split the line in half: 24+24, 32+32 and
                // 16+16. Change a column width only together with the others.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {

                    printerCharLength = 48;
                    mDashAlign = new StringAlign(printerCharLength, 1);
                    mTotalAlign = new StringAlign(printerCharLength, 0);
                    mItemNameAlign = new StringAlign(27, 0);
                    mItemPriceAlign = new StringAlign(8, 2);
                    mItemQtyAlign = new StringAlign(5, 1);
                    mItemCumAlign = new StringAlign(8, 2);
                    mTotalTextAlign = new StringAlign(24, 0);
                    mTotalAmountAlign = new StringAlign(24, 2);

                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {

                    printerCharLength = 64;
                    mDashAlign = new StringAlign(printerCharLength, 1);
                    mTotalAlign = new StringAlign(printerCharLength, 0);
                    mItemNameAlign = new StringAlign(36, 0);
                    mItemPriceAlign = new StringAlign(10, 2);
                    mItemQtyAlign = new StringAlign(8, 1);
                    mItemCumAlign = new StringAlign(10, 2);
                    mTotalTextAlign = new StringAlign(32, 0);
                    mTotalAmountAlign = new StringAlign(32, 2);
                }
                else
                {
                    // Any printing size other than the two above falls back to the 32-character
                    // layout.
                    printerCharLength = 32;
                    mDashAlign = new StringAlign(printerCharLength, 1);
                    mTotalAlign = new StringAlign(printerCharLength, 0);
                    mItemNameAlign = new StringAlign(11, 0);
                    mItemPriceAlign = new StringAlign(8, 2);
                    mItemQtyAlign = new StringAlign(5, 1);
                    mItemCumAlign = new StringAlign(8, 2);
                    mTotalTextAlign = new StringAlign(16, 0);
                    mTotalAmountAlign = new StringAlign(16, 2);
                }



                // The company name is found only when the device, its store and that store's
                // company all exist. If any step finds nothing, the name stays null and the report
                // starts with its title.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                String companyName = null;
                if(deviceInfo != null)
                {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store != null)
                    {
                        Company company = companyService.findByUId( store.getCompanyUid());
                        if(company != null)
                        {
                            companyName = company.getName();
                        }
                    }
                }






                // The separator is built once at the full line width of the chosen paper and
                // reused for every rule line.
                String dashStr = mDashAlign.format("", "-");

                HsBluetoothPrintDriver driver =
                        HsBluetoothPrintDriver.getInstance();

                // Begin and SetDefaultSetting come before any mode or alignment call, so these
                // settings start from the driver defaults.
                driver.Begin();
                driver.SetDefaultSetting();
                driver.SetAlignMode((byte) 1);

                driver.SetCharacterPrintMode((byte) (0x08 | 0x10 | 0x20 | 0x30));
                if(companyName != null && !companyName.isEmpty())
                {
                    driver.BT_Write(companyName);
                    driver.LF();
                    driver.CR();
                }

                driver.SetCharacterPrintMode((byte) 0x08);
                driver.BT_Write("Sale Return Item Report");
                driver.LF();
                driver.CR();

                // The mode is set back here, before the body, so the rule line and all later rows
                // print in one mode.
                driver.SetCharacterPrintMode((byte) 0x00);
                driver.BT_Write(dashStr);
                driver.LF();
                driver.CR();



                driver.SetAlignMode((byte) 1);
                // The period is reformatted from 24-hour to 12-hour with AM/PM. For example, a
                // time of 14:30:00 prints as 02:30 PM.
                driver.BT_Write("Report Period : "+GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa") + " To "+GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa"));
                driver.LF();
                driver.CR();


                // Alignment is switched before the column rows. The padding inside each row string
                // only lines up under this mode.
                driver.SetAlignMode((byte) 0);
                driver.BT_Write(dashStr);

                // The headings use the same aligners as the rows, so each heading sits over its
                // own column.
                String headerItem = mItemNameAlign.format("Item", null);
                String headerQty = mItemQtyAlign.format("Qty", null);
                String headerPrice = mItemPriceAlign.format("Price", null);
                String headerAmt = mItemCumAlign.format("Amount", null);

                String header = headerItem+headerQty+headerPrice+headerAmt;
                // Lines are ended just before the next write, not after each one. Every write
                // after a rule or row needs this LF/CR pair first, or it runs onto the same line.
                driver.LF();
                driver.CR();
                driver.BT_Write(header);
                driver.LF();
                driver.CR();
                driver.BT_Write(dashStr);

                Double dTotal = Double.valueOf(0d);
                List<Map<String, String>> items = new LinkedList<Map<String, String>>();

                // Each item takes two lines. First comes the name across the full width, so long
                // names are not squeezed into the narrow name column. Then comes a row whose name
                // column is blank padding, so qty, price and amount stay under their headings.
                for(ItemSummary summary : itemSummaries)
                {
                    dTotal = dTotal + summary.getItemAmount();

                    String itemPrice = GeneralMethods.formatNumber(mContext,summary.getItemPrice());
                    String itemAmount = GeneralMethods.formatNumber(mContext,summary.getItemAmount());
                    // The name column is blank padding here; it keeps the numbers in the same
                    // place as in the heading row.
                    String itemDesc = mItemNameAlign.format("", null);

                    String itemQty = mItemQtyAlign.format(summary.getItemQty().toString(), null);
                    String itemRate = mItemPriceAlign.format(itemPrice, null);
                    String itemCum = mItemCumAlign.format(itemAmount, null);


                    driver.LF();
                    driver.CR();
                    driver.BT_Write(mTotalAlign.format(summary.getItemName(), null));
                    driver.LF();
                    driver.CR();

                    driver.BT_Write(itemDesc+itemQty+itemRate+itemCum);
                }



                driver.LF();
                driver.CR();
                driver.BT_Write(dashStr);

                // The grand total is the sum of the item amounts, not price times qty.
                String totalText =GeneralMethods.formatNumber(mContext,dTotal);
                String totalBill = mTotalTextAlign.format("Total", null)
                        + mTotalAmountAlign.format(totalText, null);

                driver.LF();
                driver.CR();
                driver.BT_Write(totalBill);


                driver.LF();
                driver.CR();
                driver.BT_Write(dashStr);


                String curentDateInFormat = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                driver.LF();
                driver.CR();
                // The footer is padded to the full line width, like the item name lines.
                driver.BT_Write(mTotalAlign.format("Created : "+curentDateInFormat+",Generated: "+sessionManager.getLoggedInUser().getUsername(),null));


                // Five blank lines are fed before the cut, so the footer lies past the cut.
                driver.LF();
                driver.CR();
                driver.LF();
                driver.CR();
                driver.LF();
                driver.CR();
                driver.LF();
                driver.CR();
                driver.LF();
                driver.CR();
                driver.PartialCutPaper();
            }
        }).start();

    }


    /**
     * Prints the purchase report for the given period. The same rules apply as for the sale return
     * report: dates in "yyyy-MM-dd HH:mm:ss" form, and printing on its own thread. Each purchase
     * takes two lines: first the date and number, then vendor, mode and amount.
     */
    public void printPurchaseReport(final String fromDate, final String toDate, final List<Purchase> purchases) {

        new Thread(new Runnable() {
            @Override
            public void run() {

                //Variables Initialisation

                int printerCharLength = 48;

                StringAlign mDashAlign;
                StringAlign mTotalAlign;
                StringAlign mPurchaseNoAlign;
                StringAlign mPurchaseDateAlign;
                StringAlign mVendorAlign;
                StringAlign mModeAlign;
                StringAlign mAmountAlign;



                // Both row shapes fill one line. Date plus number is 20+28 = 48, and vendor, mode
                // and amount is 32+6+10 = 48. The wider size uses 20+44 and 44+8+12 = 64, and the
                // fallback uses 19+13 and 16+6+10 = 32.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {

                    printerCharLength = 48;
                    mDashAlign = new StringAlign(printerCharLength, 1);
                    mTotalAlign = new StringAlign(printerCharLength, 0);
                    mPurchaseNoAlign = new StringAlign(28, 0);
                    mPurchaseDateAlign = new StringAlign(20, 0);
                    mVendorAlign = new StringAlign(32, 0);
                    mModeAlign = new StringAlign(6, 2);
                    mAmountAlign = new StringAlign(10, 2);





                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {

                    printerCharLength = 64;
                    mDashAlign = new StringAlign(printerCharLength, 1);
                    mTotalAlign = new StringAlign(printerCharLength, 0);
                    mPurchaseNoAlign = new StringAlign(44, 0);
                    mPurchaseDateAlign = new StringAlign(20, 0);
                    mVendorAlign = new StringAlign(44, 0);
                    mModeAlign = new StringAlign(8, 2);
                    mAmountAlign = new StringAlign(12, 2);





                }
                else
                {
                    printerCharLength = 32;
                    mDashAlign = new StringAlign(printerCharLength, 1);
                    mTotalAlign = new StringAlign(printerCharLength, 0);
                    mPurchaseNoAlign = new StringAlign(13, 0);
                    mPurchaseDateAlign = new StringAlign(19, 0);
                    mVendorAlign = new StringAlign(16, 0);
                    mModeAlign = new StringAlign(6, 2);
                    mAmountAlign = new StringAlign(10, 2);

                }



                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                String companyName = null;
                if(deviceInfo != null)
                {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store != null)
                    {
                        Company company = companyService.findByUId( store.getCompanyUid());
                        if(company != null)
                        {
                            companyName = company.getName();
                        }
                    }
                }




                String dashStr = mDashAlign.format("", "-");

                HsBluetoothPrintDriver driver =
                        HsBluetoothPrintDriver.getInstance();

                driver.Begin();
                driver.SetDefaultSetting();
                driver.SetAlignMode((byte) 1);

                driver.SetCharacterPrintMode((byte) (0x08 | 0x10 | 0x20 | 0x30));
                if(companyName != null && !companyName.isEmpty())
                {
                    driver.BT_Write(companyName);
                    driver.LF();
                    driver.CR();
                }
                driver.SetCharacterPrintMode((byte) 0x08);
                driver.BT_Write("Purchase Report");
                driver.LF();
                driver.CR();

                driver.SetCharacterPrintMode((byte) 0x00);
                driver.BT_Write(dashStr);

                driver.LF();
                driver.CR();

                driver.SetAlignMode((byte) 1);
                driver.BT_Write("Report Period : "+GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa") + " To "+GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa"));
                driver.LF();
                driver.CR();
                driver.SetAlignMode((byte) 0);
                driver.BT_Write(dashStr);

                // The count and total print above the detail rows, so the list is walked once here
                // and again for the rows. An empty list prints a count of 0 and a zero total.
                Integer totalBillCount = purchases.size();
                Double dTotal = Double.valueOf(0d);
                for(Purchase purchase : purchases)
                {
                    dTotal = dTotal + purchase.getPurTotalAmount();
                }
                String totalPur = GeneralMethods.formatNumber(mContext,dTotal);
                driver.LF();
                driver.CR();
                driver.BT_Write("NO OF PURCHASE : "+totalBillCount);
                driver.LF();
                driver.CR();
                driver.BT_Write("TOTAL PURCHASE : "+totalPur);
                driver.LF();
                driver.CR();
                driver.BT_Write(dashStr);



                // The first heading line is date then number, in the same order as the first line
                // of each purchase row.
                String headerNo = mPurchaseDateAlign.format("PURCHASE DATE", null);
                String headerDate = mPurchaseNoAlign.format("PURCHASE NO", null);

                String header = headerNo+headerDate;
                driver.LF();
                driver.CR();
                driver.BT_Write(header);

                // The second heading line matches the second row line: vendor, mode, amount.
                String headerVendor = mVendorAlign.format("VENDOR", null);
                String headerMode = mModeAlign.format("MODE", null);
                String headerTotal = mAmountAlign.format("AMOUNT", null);

                String headerTotalPad = headerVendor+headerMode+headerTotal;

                driver.LF();
                driver.CR();
                driver.BT_Write(headerTotalPad);

                driver.LF();
                driver.CR();
                driver.BT_Write(dashStr);

                for(Purchase purchase : purchases)
                {
                    // Purchase dates come in the ISO form with a 'T' separator. Only the date part
                    // is printed, so a time of 14:30 is dropped.
                    String purDate = GeneralMethods.convertDateFormat(purchase.getPurDate(),"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd");
                    String purTotal = GeneralMethods.formatNumber(mContext, purchase.getPurTotalAmount());
                    // A missing number or vendor becomes an empty string. The column is still
                    // padded to its width, so the columns that follow do not shift left.
                    String purNo = purchase.getPurNumber() == null ? "" : purchase.getPurNumber();
                    String purchaseDate = mPurchaseDateAlign.format(purDate, null);
                    String purchaseNo = mPurchaseNoAlign.format(purNo, null);

                    driver.LF();
                    driver.CR();
                    driver.BT_Write(purchaseDate+purchaseNo);

                    String purVendor = purchase.getPurVendorName() == null || purchase.getPurVendorName().isEmpty() ? "" : purchase.getPurVendorName();
                    String purVendorPad =mVendorAlign.format(purVendor, null);
                    // The payment mode prints as its description, in a narrow column of 6 to 8
                    // characters.
                    String mop = PaymentType.getPaymentTypeDesc(purchase.getPurMOP());
                    String purmode = mModeAlign.format(mop, null);
                    String amount = mAmountAlign.format(purTotal, null);



                    driver.LF();
                    driver.CR();
                    driver.BT_Write(purVendorPad+purmode+amount);
                }

                driver.LF();
                driver.CR();
                driver.BT_Write(dashStr);


                String curentDateInFormat = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                driver.LF();
                driver.CR();
                driver.BT_Write(mTotalAlign.format("Created : "+curentDateInFormat+",Generated: "+sessionManager.getLoggedInUser().getUsername(),null));
                driver.LF();
                driver.CR();
                driver.LF();
                driver.CR();
                driver.LF();
                driver.CR();
                driver.LF();
                driver.CR();
                driver.LF();
                driver.CR();
                driver.PartialCutPaper();
            }
        }).start();

    }


    /**
     * Prints the purchase item report for the given period. Its layout and rules are the same as
     * the sale return item report; only the title differs.
     */
    public void printPurchaseItemReport(final String fromDate, final String toDate, final List<ItemSummary> itemSummaries) {

        new Thread(new Runnable() {
            @Override
            public void run() {

                //Variables Initialisation

                int printerCharLength = 48;
                StringAlign mTotalAlign;
                StringAlign mDashAlign;
                StringAlign mItemNameAlign;
                StringAlign mItemPriceAlign;
                StringAlign mItemQtyAlign;
                StringAlign mItemCumAlign;
                StringAlign mTotalTextAlign;
                StringAlign mTotalAmountAlign;

                // The widths match the sale return item report: 27+5+8+8 = 48, 36+8+10+10 = 64 and
                // 11+5+8+8 = 32. Keep the two reports in step.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {

                    printerCharLength = 48;
                    mDashAlign = new StringAlign(printerCharLength, 1);
                    mTotalAlign = new StringAlign(printerCharLength, 0);
                    mItemNameAlign = new StringAlign(27, 0);
                    mItemPriceAlign = new StringAlign(8, 2);
                    mItemQtyAlign = new StringAlign(5, 1);
                    mItemCumAlign = new StringAlign(8, 2);
                    mTotalTextAlign = new StringAlign(24, 0);
                    mTotalAmountAlign = new StringAlign(24, 2);

                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {

                    printerCharLength = 64;
                    mDashAlign = new StringAlign(printerCharLength, 1);
                    mTotalAlign = new StringAlign(printerCharLength, 0);
                    mItemNameAlign = new StringAlign(36, 0);
                    mItemPriceAlign = new StringAlign(10, 2);
                    mItemQtyAlign = new StringAlign(8, 1);
                    mItemCumAlign = new StringAlign(10, 2);
                    mTotalTextAlign = new StringAlign(32, 0);
                    mTotalAmountAlign = new StringAlign(32, 2);
                }
                else
                {
                    printerCharLength = 32;
                    mDashAlign = new StringAlign(printerCharLength, 1);
                    mTotalAlign = new StringAlign(printerCharLength, 0);
                    mItemNameAlign = new StringAlign(11, 0);
                    mItemPriceAlign = new StringAlign(8, 2);
                    mItemQtyAlign = new StringAlign(5, 1);
                    mItemCumAlign = new StringAlign(8, 2);
                    mTotalTextAlign = new StringAlign(16, 0);
                    mTotalAmountAlign = new StringAlign(16, 2);
                }



                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                String companyName = null;
                if(deviceInfo != null)
                {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store != null)
                    {
                        Company company = companyService.findByUId( store.getCompanyUid());
                        if(company != null)
                        {
                            companyName = company.getName();
                        }
                    }
                }






                String dashStr = mDashAlign.format("", "-");

                HsBluetoothPrintDriver driver =
                        HsBluetoothPrintDriver.getInstance();
                
                driver.Begin();
                driver.SetDefaultSetting();
                driver.SetAlignMode((byte) 1);

                driver.SetCharacterPrintMode((byte) (0x08 | 0x10 | 0x20 | 0x30));
                if(companyName != null && !companyName.isEmpty())
                {
                    driver.BT_Write(companyName);
                    driver.LF();
                    driver.CR();
                }
                driver.SetCharacterPrintMode((byte) 0x08);
                driver.BT_Write("Purchase Item Report");
                driver.LF();
                driver.CR();

                driver.SetCharacterPrintMode((byte) 0x00);
                driver.BT_Write(dashStr);
                driver.LF();
                driver.CR();



                driver.SetAlignMode((byte) 1);
                driver.BT_Write("Report Period : "+GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa") + " To "+GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa"));
                driver.LF();
                driver.CR();


                driver.SetAlignMode((byte) 0);
                driver.BT_Write(dashStr);

                String headerItem = mItemNameAlign.format("Item", null);
                String headerQty = mItemQtyAlign.format("Qty", null);
                String headerPrice = mItemPriceAlign.format("Price", null);
                String headerAmt = mItemCumAlign.format("Amount", null);

                String header = headerItem+headerQty+headerPrice+headerAmt;
                driver.LF();
                driver.CR();
                driver.BT_Write(header);
                driver.LF();
                driver.CR();
                driver.BT_Write(dashStr);

                Double dTotal = Double.valueOf(0d);
                List<Map<String, String>> items = new LinkedList<Map<String, String>>();

                // As in the sale return report, the name goes on its own full-width line, and a
                // padded row below it holds qty, price and amount. The total sums the item
                // amounts.
                for(ItemSummary summary : itemSummaries)
                {
                    dTotal = dTotal + summary.getItemAmount();

                    String itemPrice = GeneralMethods.formatNumber(mContext,summary.getItemPrice());
                    String itemAmount = GeneralMethods.formatNumber(mContext,summary.getItemAmount());
                    String itemDesc = mItemNameAlign.format("", null);

                    String itemQty = mItemQtyAlign.format(summary.getItemQty().toString(), null);
                    String itemRate = mItemPriceAlign.format(itemPrice, null);
                    String itemCum = mItemCumAlign.format(itemAmount, null);


                    driver.LF();
                    driver.CR();
                    driver.BT_Write(mTotalAlign.format(summary.getItemName(), null));
                    driver.LF();
                    driver.CR();

                    driver.BT_Write(itemDesc+itemQty+itemRate+itemCum);
                }



                driver.LF();
                driver.CR();
                driver.BT_Write(dashStr);

                String totalText =GeneralMethods.formatNumber(mContext,dTotal);
                String totalBill = mTotalTextAlign.format("Total", null)
                        + mTotalAmountAlign.format(totalText, null);

                driver.LF();
                driver.CR();
                driver.BT_Write(totalBill);


                driver.LF();
                driver.CR();
                driver.BT_Write(dashStr);


                String curentDateInFormat = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                driver.LF();
                driver.CR();
                driver.BT_Write(mTotalAlign.format("Created : "+curentDateInFormat+",Generated: "+sessionManager.getLoggedInUser().getUsername(),null));

                // Five blank lines are fed before the partial cut, so the footer lies past the
                // cut.
                driver.LF();
                driver.CR();
                driver.LF();
                driver.CR();
                driver.LF();
                driver.CR();
                driver.LF();
                driver.CR();
                driver.LF();
                driver.CR();
                driver.PartialCutPaper();
            }
        }).start();

    }
}
