package com.talvolio.app.xeniamobi.utils.RP80;
import android.content.Context;
import com.rtdriver.driver.HsUsbPrintDriver;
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
 * Prints three fixed-layout reports on the USB receipt printer reached through
 * HsUsbPrintDriver.getInstance(). Every method reads mContext and sessionManager from this
 * instance, so both must be set before a report is started.
 */
public class UsbPrintUtil {


    private Context mContext;


    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    SessionManager sessionManager;
    /**
     * Prints one block per item: the name on its own line, then qty, price and amount, followed by
     * a grand total. Printing runs on a new thread, so this method returns before anything is
     * printed, and an exception inside run() never reaches the caller.
     */
    public void printSaleReturnItemReport(final String fromDate, final String toDate, final List<ItemSummary> saleItem) {
        Thread thread = new Thread(new Runnable() {
            public void run() {



                StringAlign line;
                StringAlign fullLine;
                StringAlign col1;
                StringAlign col2;
                StringAlign col3;
                StringAlign col4;
                StringAlign col5;
                StringAlign col6;

                // Each row's column widths add up to the full line width. For 48 columns, 27+5+8+8
                // = 48 and 24+24 = 48. For 64, 36+8+10+10 = 64 and 32+32 = 64. Any other size
                // falls back to 32, where 11+5+8+8 = 32 and 16+16 = 32. Change the widths in step
                // so each row still fills exactly one printed line.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    line = new StringAlign(48, 1);
                    fullLine = new StringAlign(48, 0);
                    col1 = new StringAlign(27, 0);
                    col2 = new StringAlign(8, 2);
                    col3 = new StringAlign(5, 1);
                    col4 = new StringAlign(8, 2);

                    col5 = new StringAlign(24, 0);
                    col6 = new StringAlign(24, 2);
                } else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    line = new StringAlign(64, 1);
                    fullLine = new StringAlign(64, 0);
                    col1 = new StringAlign(36, 0);
                    col2 = new StringAlign(10, 2);
                    col3 = new StringAlign(8, 1);
                    col4 = new StringAlign(10, 2);

                    col5 = new StringAlign(32, 0);
                    col6 = new StringAlign(32, 2);
                } else {
                    line = new StringAlign(32, 1);
                    fullLine = new StringAlign(32, 0);
                    col1 = new StringAlign(11, 0);
                    col2 = new StringAlign(8, 2);
                    col3 = new StringAlign(5, 1);
                    col4 = new StringAlign(8, 2);

                    col5 = new StringAlign(16, 0);
                    col6 = new StringAlign(16, 2);
                }



                String billLine = "";


                // Company name comes from the chain device, then store, then company. A null at
                // any step leaves companyName null, and the title line is then skipped.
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


                // A single separator row is built once and reused between every section.
                String lineDesign = line.format("", "-");

                HsUsbPrintDriver mHsUsbPrinter = HsUsbPrintDriver.getInstance();


                byte align = (byte) 1;
                byte fontSize1 = 0x08;
                byte fontSize2 = (byte) 0x38; //56

                // SetDefaultSetting runs before any mode changes, so each report starts from the
                // same printer state whatever the previous job left behind.
                mHsUsbPrinter.Begin();

                mHsUsbPrinter.SetDefaultSetting();
                mHsUsbPrinter.SetAlignMode(align);
                mHsUsbPrinter.SetCharacterPrintMode(fontSize2);


                // An empty name is skipped as well as null, so no blank large-font line is fed.
                if (companyName != null && !companyName.isEmpty()) {

                    mHsUsbPrinter.USB_Write(companyName);
                    mHsUsbPrinter.LF();
                    mHsUsbPrinter.CR();
                }


                mHsUsbPrinter.SetCharacterPrintMode(fontSize1);
                mHsUsbPrinter.USB_Write("Sale Return Item Report");
                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();

                // Mode 0 is restored before the body; all rows below are printed in it.
                mHsUsbPrinter.SetCharacterPrintMode((byte) 0);


                mHsUsbPrinter.USB_Write(lineDesign);
                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();

                align = (byte) 1;
                mHsUsbPrinter.SetAlignMode(align);

                // fromDate and toDate must be in "yyyy-MM-dd HH:mm:ss". They are reprinted as
                // 12-hour time with an AM/PM marker.
                mHsUsbPrinter.USB_Write("Report Period : " + GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa") + " To " + GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa"));
                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();


                align = (byte) 0;
                mHsUsbPrinter.SetAlignMode(align);

                // This separator has no line break after it. The LF/CR below ends it before the
                // header row is written.
                mHsUsbPrinter.USB_Write(lineDesign);

                // The header joins col1, col3, col2, col4 in that order, so Qty sits before Price.
                // Item rows use the same order, so keep both in step or the headings will drift
                // off their columns.
                billLine = col1.format("Item", null) + col3.format("Qty", null) + col2.format("Price", null) + col4.format("Amount", null);

                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();

                mHsUsbPrinter.USB_Write(billLine);

                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();
                mHsUsbPrinter.USB_Write(lineDesign);

                // With an empty list no item rows are printed, and the total line shows zero
                // formatted through formatNumber.
                Double totalAmount = 0.0;
                new LinkedList<>();
                for (ItemSummary itemSummary : saleItem) {

                    // Amounts are unboxed here. A null amount, or a null qty below, throws on the
                    // worker thread, and printing stops partway down the page.
                    totalAmount = totalAmount + itemSummary.getItemAmount();

                    final String itemPrice = GeneralMethods.formatNumber(mContext, itemSummary.getItemPrice());
                    String itemAmount = GeneralMethods.formatNumber(mContext, itemSummary.getItemAmount());

                    // col1 is left blank because the item name is printed above on a full-width
                    // line. This lets names run past col1's 27/36/11 characters.
                    billLine = col1.format("", null) + col3.format(itemSummary.getItemQty().toString(), null) + col2.format(itemPrice, null) + col4.format(itemAmount, null);


                    mHsUsbPrinter.LF();
                    mHsUsbPrinter.CR();
                    mHsUsbPrinter.USB_Write(fullLine.format(itemSummary.getItemName(), null));
                    mHsUsbPrinter.LF();
                    mHsUsbPrinter.CR();
                    mHsUsbPrinter.USB_Write(billLine);


                }

                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();
                mHsUsbPrinter.USB_Write(lineDesign);

                billLine = col5.format("Total", null) + col6.format(GeneralMethods.formatNumber(mContext, totalAmount), null);
                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();
                mHsUsbPrinter.USB_Write(billLine);

                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();
                mHsUsbPrinter.USB_Write(lineDesign);

                String saleDate = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");

                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();
                // Both the timestamp and the user come from the moment of printing, not from the
                // report range.
                mHsUsbPrinter.USB_Write(fullLine.format("Created : " + saleDate + ",Generated: " + sessionManager.getLoggedInUser().getUsername(), null).toString());

                // Five blank lines advance the footer before the partial cut.
                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();
                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();
                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();
                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();
                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();


                mHsUsbPrinter.PartialCutPaper();

            }
        });

        thread.start();

    }


    /**
     * Prints a summary (count and total) followed by two lines per purchase: date and number, then
     * vendor, payment mode and amount. Like the other reports, it runs on its own thread and
     * returns at once.
     */
    public void printPurchaseReport(final String fromDate, final String toDate, final List<Purchase> purchaseList) {
        Thread thread = new Thread(new Runnable() {
            public void run() {


                StringAlign line;
                StringAlign fullLine;
                StringAlign col1;
                StringAlign col2;
                StringAlign col3;
                StringAlign col4;
                StringAlign col5;

                // Row widths add up to the line width. For 48: 20+28 and 32+6+10. For 64: 20+44
                // and 44+8+12. For the fallback 32: 19+13 and 16+6+10.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    line = new StringAlign(48, 1);
                    fullLine = new StringAlign(48, 0);

                    col1 = new StringAlign(20, 0);
                    col2 = new StringAlign(28, 0);
                    col3 = new StringAlign(32, 0);

                    col4 = new StringAlign(6, 2);

                    col5 = new StringAlign(10, 2);
                } else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    line = new StringAlign(64, 1);
                    fullLine = new StringAlign(64, 0);

                    col1 = new StringAlign(20, 0);
                    col2 = new StringAlign(44, 0);
                    col3 = new StringAlign(44, 0);
                    col4 = new StringAlign(8, 2);
                    col5 = new StringAlign(12, 2);
                } else {
                    line = new StringAlign(32, 1);
                    fullLine = new StringAlign(32, 0);

                    col1 = new StringAlign(19, 0);
                    col2 = new StringAlign(13, 0);
                    col3 = new StringAlign(16, 0);
                    col4 = new StringAlign(6, 2);

                    col5 = new StringAlign(10, 2);
                }



                String billLine = "";

                String lineDesign = line.format("", "-");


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


                byte align = (byte) 1;

                byte fontSize1 = 0x08;
                byte fontSize2 = (byte) 0x38; //56

                HsUsbPrintDriver mHsUsbPrinter = HsUsbPrintDriver.getInstance();
                mHsUsbPrinter.Begin();


                mHsUsbPrinter.SetDefaultSetting();
                mHsUsbPrinter.SetAlignMode(align);

                mHsUsbPrinter.SetCharacterPrintMode(fontSize2);


                if (companyName != null && !companyName.isEmpty()) {

                    mHsUsbPrinter.USB_Write(companyName);
                    mHsUsbPrinter.LF();
                    mHsUsbPrinter.CR();
                }

                mHsUsbPrinter.SetCharacterPrintMode(fontSize1);
                mHsUsbPrinter.USB_Write("Purchase Report");
                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();


                mHsUsbPrinter.SetCharacterPrintMode((byte) 0);

                mHsUsbPrinter.USB_Write(lineDesign);
                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();

                align = (byte) 1;
                mHsUsbPrinter.SetAlignMode(align);

                mHsUsbPrinter.USB_Write("Report Period : " + GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa") + " To " + GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa"));
                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();

                align = (byte) 0;
                mHsUsbPrinter.SetAlignMode(align);

                mHsUsbPrinter.USB_Write(lineDesign);

                // The total is computed in a separate pass first because the summary prints above
                // the table. An empty list prints a count of 0 and an empty table.
                Integer noOfPurchases = purchaseList.size();

                Double purchaseTotal = 0.0;

                for (Purchase purchase : purchaseList) {
                    // Adding a null amount would throw during unboxing, before any purchase row
                    // has been printed.
                    purchaseTotal = purchaseTotal + purchase.getPurTotalAmount();
                }

                String purAmt = GeneralMethods.formatNumber(mContext, purchaseTotal);

                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();

                mHsUsbPrinter.USB_Write("NO OF PURCHASE : " + noOfPurchases);
                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();
                mHsUsbPrinter.USB_Write("TOTAL PURCHASE : " + purAmt);
                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();

                mHsUsbPrinter.USB_Write(lineDesign);
                // The header spans two lines to match the two printed lines of each purchase. The
                // first uses col1/col2 and the second col3/col4/col5.
                billLine = col1.format("PURCHASE DATE", null) + col2.format("PURCHASE NO", null);
                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();
                mHsUsbPrinter.USB_Write(billLine);

                String vendorName = "";
                billLine = col3.format("VENDOR", null) + col4.format("MODE", null) + col5.format("AMOUNT", null);

                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();

                mHsUsbPrinter.USB_Write(billLine);

                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();

                mHsUsbPrinter.USB_Write(lineDesign);


                for (Purchase purchase : purchaseList) {

                    // Purchase dates are expected as "yyyy-MM-dd'T'HH:mm:ss", which differs from
                    // the report range format, and are cut down to the date.
                    String billDate = GeneralMethods.convertDateFormat(purchase.getPurDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");

                    String amount = GeneralMethods.formatNumber(mContext, purchase.getPurTotalAmount());
                    // A null number or vendor prints as blank padding, so the columns stay
                    // aligned.
                    String billNum = purchase.getPurNumber() == null ? "" : purchase.getPurNumber();
                    billLine = col1.format(billDate, null)
                            + col2.format(billNum, null);

                    mHsUsbPrinter.LF();
                    mHsUsbPrinter.CR();
                    mHsUsbPrinter.USB_Write(billLine);
                    vendorName = (purchase.getPurVendorName() == null || purchase.getPurVendorName().isEmpty() ? "" : purchase.getPurVendorName());
                    // The mode cell is only 6 (or 8) characters wide, so the description from
                    // PaymentType has to fit within that width.
                    billLine = col3.format(vendorName, null) + col4.format(PaymentType.getPaymentTypeDesc(purchase.getPurMOP()), null) + col5.format(amount, null);

                    mHsUsbPrinter.LF();
                    mHsUsbPrinter.CR();

                    mHsUsbPrinter.USB_Write(billLine);

                }

                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();
                mHsUsbPrinter.USB_Write(lineDesign);
                String saleDate = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");

                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();
                // Both the timestamp and the user come from the moment of printing, not from the
                // report range.
                mHsUsbPrinter.USB_Write(fullLine.format("Created : " + saleDate + ",Generated: " + sessionManager.getLoggedInUser().getUsername(), null).toString());

                // Five blank lines advance the footer before the partial cut.
                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();
                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();
                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();
                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();
                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();


                mHsUsbPrinter.PartialCutPaper();
            }
        });

        thread.start();

    }

    /**
     * Prints the same layout as printSaleReturnItemReport under the title "Purchase Item Report":
     * the same widths, column order and total rules.
     */
    public void printPurchaseItemReport(final String fromDate, final String toDate, final List<ItemSummary> purchaseItem) {
        Thread thread = new Thread(new Runnable() {
            public void run() {



                StringAlign line;
                StringAlign fullLine;
                StringAlign col1;
                StringAlign col2;
                StringAlign col3;
                StringAlign col4;
                StringAlign col5;
                StringAlign col6;

                // The widths add up exactly as in the sale-return report (27+5+8+8 = 48,
                // 36+8+10+10 = 64, 11+5+8+8 = 32), and each total row splits the line in half.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    line = new StringAlign(48, 1);
                    fullLine = new StringAlign(48, 0);
                    col1 = new StringAlign(27, 0);
                    col2 = new StringAlign(8, 2);
                    col3 = new StringAlign(5, 1);
                    col4 = new StringAlign(8, 2);

                    col5 = new StringAlign(24, 0);
                    col6 = new StringAlign(24, 2);
                } else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    line = new StringAlign(64, 1);
                    fullLine = new StringAlign(64, 0);
                    col1 = new StringAlign(36, 0);
                    col2 = new StringAlign(10, 2);
                    col3 = new StringAlign(8, 1);
                    col4 = new StringAlign(10, 2);

                    col5 = new StringAlign(32, 0);
                    col6 = new StringAlign(32, 2);
                } else {
                    line = new StringAlign(32, 1);
                    fullLine = new StringAlign(32, 0);
                    col1 = new StringAlign(11, 0);
                    col2 = new StringAlign(8, 2);
                    col3 = new StringAlign(5, 1);
                    col4 = new StringAlign(8, 2);

                    col5 = new StringAlign(16, 0);
                    col6 = new StringAlign(16, 2);
                }



                String billLine = "";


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


                String lineDesign = line.format("", "-");

                HsUsbPrintDriver mHsUsbPrinter = HsUsbPrintDriver.getInstance();


                byte align = (byte) 1;
                byte fontSize1 = 0x08;
                byte fontSize2 = (byte) 0x38; //56

                mHsUsbPrinter.Begin();

                mHsUsbPrinter.SetDefaultSetting();
                mHsUsbPrinter.SetAlignMode(align);
                mHsUsbPrinter.SetCharacterPrintMode(fontSize2);


                if (companyName != null && !companyName.isEmpty()) {

                    mHsUsbPrinter.USB_Write(companyName);
                    mHsUsbPrinter.LF();
                    mHsUsbPrinter.CR();
                }


                mHsUsbPrinter.SetCharacterPrintMode(fontSize1);
                mHsUsbPrinter.USB_Write("Purchase Item Report");
                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();

                mHsUsbPrinter.SetCharacterPrintMode((byte) 0);


                mHsUsbPrinter.USB_Write(lineDesign);
                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();

                align = (byte) 1;
                mHsUsbPrinter.SetAlignMode(align);

                mHsUsbPrinter.USB_Write("Report Period : " + GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa") + " To " + GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa"));
                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();


                align = (byte) 0;
                mHsUsbPrinter.SetAlignMode(align);

                mHsUsbPrinter.USB_Write(lineDesign);

                // Header and item rows both follow the order col1, col3, col2, col4. Change them
                // together.
                billLine = col1.format("Item", null) + col3.format("Qty", null) + col2.format("Price", null) + col4.format("Amount", null);

                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();

                mHsUsbPrinter.USB_Write(billLine);

                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();
                mHsUsbPrinter.USB_Write(lineDesign);

                Double totalAmount = 0.0;
                new LinkedList<>();
                for (ItemSummary itemSummary : purchaseItem) {

                    // Amounts are unboxed here. A null amount, or a null qty below, throws on the
                    // worker thread, and printing stops partway down the page.
                    totalAmount = totalAmount + itemSummary.getItemAmount();

                    final String itemPrice = GeneralMethods.formatNumber(mContext, itemSummary.getItemPrice());
                    String itemAmount = GeneralMethods.formatNumber(mContext, itemSummary.getItemAmount());

                    // col1 is left blank because the item name prints on its own full-width line
                    // above.
                    billLine = col1.format("", null) + col3.format(itemSummary.getItemQty().toString(), null) + col2.format(itemPrice, null) + col4.format(itemAmount, null);


                    mHsUsbPrinter.LF();
                    mHsUsbPrinter.CR();
                    mHsUsbPrinter.USB_Write(fullLine.format(itemSummary.getItemName(), null));
                    mHsUsbPrinter.LF();
                    mHsUsbPrinter.CR();
                    mHsUsbPrinter.USB_Write(billLine);


                }

                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();
                mHsUsbPrinter.USB_Write(lineDesign);

                billLine = col5.format("Total", null) + col6.format(GeneralMethods.formatNumber(mContext, totalAmount), null);
                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();
                mHsUsbPrinter.USB_Write(billLine);

                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();
                mHsUsbPrinter.USB_Write(lineDesign);

                String saleDate = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");

                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();
                // Both the timestamp and the user come from the moment of printing, not from the
                // report range.
                mHsUsbPrinter.USB_Write(fullLine.format("Created : " + saleDate + ",Generated: " + sessionManager.getLoggedInUser().getUsername(), null).toString());

                // Five blank lines advance the footer before the partial cut.
                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();
                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();
                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();
                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();
                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();


                mHsUsbPrinter.PartialCutPaper();
            }
        });

        thread.start();

    }
}
