package com.talvolio.app.xeniamobi.utils.RP80;
import android.content.Context;
import com.rtdriver.driver.HsBluetoothPrintDriver;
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
 * Prints summary reports to a Bluetooth receipt printer through the HsBluetoothPrintDriver
 * singleton. Column widths depend on the configured PrintingSize, so each table row fills exactly
 * one printed line.
 */
public class BluetoothPrintUtil {

    // region Member Variables
    private Context mContext;

    DeviceInfoService deviceInfoService = new DeviceInfoService();
    SessionManager sessionManager;
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    // endregion

    // region Public Methods
    public void printItemSummaryReport(final String fromDate, final String toDate, final List<ItemSummary> itemSummaries) {
        // The driver calls and the database lookups run off the caller's thread. Because of that,
        // an exception thrown inside run() is never reported back to the caller.
        new Thread(new Runnable() {
            public void run() {
                StringAlign sa10 = null;
                StringAlign sa11 = null;
                StringAlign sa12 = null;
                StringAlign sa12Right = null;
                StringAlign sa13 = null;
                StringAlign sa13Right = null;
                StringAlign sa10Right = null;
                StringAlign sa1Right = null;
                // Any size other than EIGHTY or ONE_HUNDRED_AND_TEN falls through to the 32-column
                // layout in the else branch.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    // The four table columns add up to the line width: 27 + 5 + 8 + 8 = 48. The
                    // Total row splits it as 24 + 24. Change these widths together, or rows will
                    // wrap or come up short.
                    sa10 = new StringAlign(48, 1);
                    sa11 = new StringAlign(48, 0);
                    sa12 = new StringAlign(27, 0);
                    sa12Right = new StringAlign(8, 2);
                    sa13 = new StringAlign(5, 1);
                    sa13Right = new StringAlign(8, 2);
                    sa10Right = new StringAlign(24, 0);
                    sa1Right = new StringAlign(24, 2);
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    // The same rule applies at 64 columns: 36 + 8 + 10 + 10 = 64, and the Total
                    // row is 32 + 32.
                    sa10 = new StringAlign(64, 1);
                    sa11 = new StringAlign(64, 0);
                    sa12 = new StringAlign(36, 0);
                    sa12Right = new StringAlign(10, 2);
                    sa13 = new StringAlign(8, 1);
                    sa13Right = new StringAlign(10, 2);
                    sa10Right = new StringAlign(32, 0);
                    sa1Right = new StringAlign(32, 2);
                } else {
                    // For the 32-column layout, 11 + 5 + 8 + 8 = 32 and the Total row is 16 + 16.
                    // The item column can be this narrow because item names print on their own
                    // line.
                    sa10 = new StringAlign(32, 1);
                    sa11 = new StringAlign(32, 0);
                    sa12 = new StringAlign(11, 0);
                    sa12Right = new StringAlign(8, 2);
                    sa13 = new StringAlign(5, 1);
                    sa13Right = new StringAlign(8, 2);
                    sa10Right = new StringAlign(16, 0);
                    sa1Right = new StringAlign(16, 2);
                }

                String storeName = null;
                // This resolves device → store → company. The header shows the company's name. If
                // any link is missing, storeName stays null and the heading line is skipped.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if (deviceInfo != null) {
                    final Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        final Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            storeName = company.getName();
                        }
                    }
                }

                // This is the separator row. It is built once and written between every section of
                // the ticket.
                String sa10left = sa10.format("", "-");

                // Every report gets the same driver instance. Reports started back to back run on
                // separate threads, and nothing here orders their output.
                HsBluetoothPrintDriver driver = HsBluetoothPrintDriver.getInstance();
                // Begin and SetDefaultSetting come before any write, so settings left by an
                // earlier ticket do not carry over.
                driver.Begin();
                driver.SetDefaultSetting();
                driver.SetAlignMode((byte) 1);
                driver.SetCharacterPrintMode((byte) 0x38);
                if (storeName != null && !storeName.isEmpty()) {
                    driver.BT_Write(storeName);
                    driver.LF();
                    driver.CR();
                }

                // The title uses a different mode from the store name. Mode 0x00 is set before the
                // body rows so they do not print in either heading mode.
                driver.SetCharacterPrintMode((byte) 0x08);
                driver.BT_Write("Item Summary Report");
                driver.LF();
                driver.CR();

                driver.SetCharacterPrintMode((byte) 0x00);
                driver.BT_Write(sa10left);
                driver.LF();
                driver.CR();
                driver.SetAlignMode((byte) 1);
                // Both dates must arrive as "yyyy-MM-dd HH:mm:ss" (24-hour). They are printed in
                // 12-hour form with an AM/PM marker.
                String period = "Report Period : " + GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa") + " To " + GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                driver.BT_Write(period);
                driver.LF();
                driver.CR();

                // The heading and period are centred. The table switches back to mode 0 alignment.
                driver.SetAlignMode((byte) 0);
                driver.BT_Write(sa10left);
                String item = sa12.format("Item", null);
                String qty = sa13.format("Qty", null);
                String price = sa12Right.format("Price", null);
                String amount = sa13Right.format("Amount", null);

                String output = item + qty + price + amount;

                // Each row is preceded by LF/CR rather than followed by it. The next write
                // therefore starts a new line, and the last row is closed by the LF/CR after the
                // loop.
                driver.LF();
                driver.CR();
                driver.BT_Write(output);
                driver.LF();
                driver.CR();
                driver.BT_Write(sa10left);

                // The total sums the unformatted amounts. A null amount throws while unboxing,
                // which stops the ticket partway through. An empty list prints the header, no rows
                // and a total of zero.
                Double itemTotal = 0d;
                new LinkedList<>();
                for (ItemSummary itemSummary : itemSummaries) {
                    itemTotal += itemSummary.getItemAmount();

                    String itemAmount = GeneralMethods.formatNumber(mContext, itemSummary.getItemPrice());
                    String itemTotalAmount = GeneralMethods.formatNumber(mContext, itemSummary.getItemAmount());

                    // The item column is left blank here because the name was already printed on
                    // the line above. The column keeps the quantity, price and amount aligned
                    // under their headings.
                    item = sa12.format("", null);
                    qty = sa13.format(itemSummary.getItemQty().toString(), null);
                    price = sa12Right.format(itemAmount, null);
                    amount = sa13Right.format(itemTotalAmount, null);

                    output = item + qty + price + amount;
                    driver.LF();
                    driver.CR();
                    // The name is fitted to the full line width so it does not run into the values
                    // row.
                    driver.BT_Write(sa11.format(itemSummary.getItemName(), null));
                    driver.LF();
                    driver.CR();
                    driver.BT_Write(output);
                }

                driver.LF();
                driver.CR();
                driver.BT_Write(sa10left);
                output = sa10Right.format("Total", null) + sa1Right.format(GeneralMethods.formatNumber(mContext, itemTotal), null);
                driver.LF();
                driver.CR();
                driver.BT_Write(output);
                driver.LF();
                driver.CR();
                driver.BT_Write(sa10left);

                String currentDatetime = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                driver.LF();
                driver.CR();
                // A user must be logged in, because the username is read without a null check.
                String createdInfo = "Created : " + currentDatetime + "," + "Generated: " + sessionManager.getLoggedInUser().getUsername();
                driver.BT_Write(sa11.format(createdInfo, null));
                driver.LF();
                driver.CR();

                // The extra line feeds move the last printed line past the cutter before
                // PartialCutPaper.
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
     * Prints the category report on a new thread. Each category is a single row: name, quantity,
     * amount. Store lookup, header and footer follow the same steps as the item report.
     */
    public void printCategorySummaryReport(final String fromDate, final String toDate, final List<CategorySummary> categorySummaries) {
        new Thread(new Runnable() {
            public void run() {
                StringAlign sa10 = null;
                StringAlign sa11 = null;
                StringAlign sa12 = null;
                StringAlign sa13 = null;
                StringAlign sa12Right = null;
                StringAlign sa10Right = null;
                StringAlign sa1 = null;
                // These are three columns per row: 35 + 5 + 8 = 48 at eighty, 44 + 10 + 10 = 64 at
                // one hundred and ten, and 19 + 5 + 8 = 32 otherwise. The Total row splits the
                // line in half.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    sa10 = new StringAlign(48, 1);
                    sa11 = new StringAlign(48, 0);
                    sa12 = new StringAlign(35, 0);
                    sa13 = new StringAlign(5, 1);
                    sa12Right = new StringAlign(8, 2);
                    sa10Right = new StringAlign(24, 0);
                    sa1 = new StringAlign(24, 2);
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    sa10 = new StringAlign(64, 1);
                    sa11 = new StringAlign(64, 0);
                    sa12 = new StringAlign(44, 0);
                    sa13 = new StringAlign(10, 1);
                    sa12Right = new StringAlign(10, 2);
                    sa10Right = new StringAlign(32, 0);
                    sa1 = new StringAlign(32, 2);
                } else {
                    sa10 = new StringAlign(32, 1);
                    sa11 = new StringAlign(32, 0);
                    sa12 = new StringAlign(19, 0);
                    sa13 = new StringAlign(5, 1);
                    sa12Right = new StringAlign(8, 2);
                    sa10Right = new StringAlign(16, 0);
                    sa1 = new StringAlign(16, 2);
                }

                String storeName = null;
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if (deviceInfo != null) {
                    final Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        final Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            storeName = company.getName();
                        }
                    }
                }

                String sa10left = sa10.format("", "-");

                HsBluetoothPrintDriver driver = HsBluetoothPrintDriver.getInstance();
                driver.Begin();
                driver.SetDefaultSetting();
                driver.SetAlignMode((byte) 1);
                driver.SetCharacterPrintMode((byte) 0x38);
                if (storeName != null && !storeName.isEmpty()) {
                    driver.BT_Write(storeName);
                    driver.LF();
                    driver.CR();
                }

                driver.SetCharacterPrintMode((byte) 0x08);
                driver.BT_Write("Category Summary Report");
                driver.LF();
                driver.CR();

                driver.SetCharacterPrintMode((byte) 0x00);
                driver.BT_Write(sa10left);
                driver.LF();
                driver.CR();
                driver.SetAlignMode((byte) 1);
                String period = "Report Period : " + GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa") + " To " + GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                driver.BT_Write(period);
                driver.LF();
                driver.CR();

                driver.SetAlignMode((byte) 0);
                driver.BT_Write(sa10left);
                String item = sa12.format("Category", null);
                String qty = sa13.format("Qty", null);
                String amount = sa12Right.format("Amount", null);

                String output = item + qty + amount;

                driver.LF();
                driver.CR();
                driver.BT_Write(output);
                driver.LF();
                driver.CR();
                driver.BT_Write(sa10left);

                // A null category amount or quantity throws on this thread. An empty list prints a
                // total of zero.
                Double categoryTotal = 0d;
                new LinkedList<>();
                for (CategorySummary categorySummary : categorySummaries) {
                    categoryTotal += categorySummary.getCategoryAmount();

                    String categoryTotalAmount = GeneralMethods.formatNumber(mContext, categorySummary.getCategoryAmount());

                    // The category name shares its row with the numbers, so names longer than the
                    // name column are fitted to it by sa12.
                    item = sa12.format(categorySummary.getCategoryName(), null);
                    qty = sa13.format(categorySummary.getCategoryQty().toString(), null);
                    amount = sa12Right.format(categoryTotalAmount, null);

                    output = item + qty + amount;

                    driver.LF();
                    driver.CR();
                    driver.BT_Write(output);
                }

                driver.LF();
                driver.CR();
                driver.BT_Write(sa10left);
                output = sa10Right.format("Total", null) + sa1.format(GeneralMethods.formatNumber(mContext, categoryTotal), null);
                driver.LF();
                driver.CR();
                driver.BT_Write(output);
                driver.LF();
                driver.CR();
                driver.BT_Write(sa10left);

                String currentDatetime = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                driver.LF();
                driver.CR();
                String createdInfo = "Created : " + currentDatetime + "," + "Generated: " + sessionManager.getLoggedInUser().getUsername();
                driver.BT_Write(sa11.format(createdInfo, null));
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
     * Prints the staff report on a new thread. Each row is a user name and an amount, with no
     * quantity column.
     */
    public void printStaffSummaryReport(final String fromDate, final String toDate, final List<StaffSummary> staffSummaries) {
        new Thread(new Runnable() {
            public void run() {
                StringAlign sa10 = null;
                StringAlign sa11 = null;
                StringAlign sa12 = null;
                StringAlign sa13 = null;
                StringAlign sa1 = null;
                StringAlign sa1Right = null;
                // These are two columns per row: 40 + 8 = 48, 52 + 12 = 64, or 24 + 8 = 32. The
                // amount column is narrower than the Total row's right half.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    sa10 = new StringAlign(48, 1);
                    sa11 = new StringAlign(48, 0);
                    sa12 = new StringAlign(40, 0);
                    sa13 = new StringAlign(8, 2);
                    sa1 = new StringAlign(24, 0);
                    sa1Right = new StringAlign(24, 2);
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    sa10 = new StringAlign(64, 1);
                    sa11 = new StringAlign(64, 0);
                    sa12 = new StringAlign(52, 0);
                    sa13 = new StringAlign(12, 2);
                    sa1 = new StringAlign(32, 0);
                    sa1Right = new StringAlign(32, 2);
                } else {
                    sa10 = new StringAlign(32, 1);
                    sa11 = new StringAlign(32, 0);
                    sa12 = new StringAlign(24, 0);
                    sa13 = new StringAlign(8, 2);
                    sa1 = new StringAlign(16, 0);
                    sa1Right = new StringAlign(16, 2);
                }

                String storeName = null;
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if (deviceInfo != null) {
                    final Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        final Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            storeName = company.getName();
                        }
                    }
                }

                String sa10left = sa10.format("", "-");

                HsBluetoothPrintDriver driver = HsBluetoothPrintDriver.getInstance();
                driver.Begin();
                driver.SetDefaultSetting();
                driver.SetAlignMode((byte) 1);
                driver.SetCharacterPrintMode((byte) 0x38);
                if (storeName != null && !storeName.isEmpty()) {
                    driver.BT_Write(storeName);
                    driver.LF();
                    driver.CR();
                }

                driver.SetCharacterPrintMode((byte) 0x08);
                driver.BT_Write("Staff Summary Report");
                driver.LF();
                driver.CR();

                driver.SetCharacterPrintMode((byte) 0x00);
                driver.BT_Write(sa10left);
                driver.LF();
                driver.CR();
                driver.SetAlignMode((byte) 1);
                String period = "Report Period : " + GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa") + " To " + GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                driver.BT_Write(period);
                driver.LF();
                driver.CR();

                driver.SetAlignMode((byte) 0);
                driver.BT_Write(sa10left);
                String item = sa12.format("Staff", null);
                String amount = sa13.format("Amount", null);

                String output = item + amount;

                driver.LF();
                driver.CR();
                driver.BT_Write(output);
                driver.LF();
                driver.CR();
                driver.BT_Write(sa10left);

                // The total sums the unformatted amounts. A null amount throws while unboxing, and
                // an empty list prints a total of zero.
                Double staffTotal = 0d;
                new LinkedList<>();
                for (StaffSummary staffSummary : staffSummaries) {
                    staffTotal += staffSummary.getAmount();

                    String staffTotalAmount = GeneralMethods.formatNumber(mContext, staffSummary.getAmount());

                    item = sa12.format(staffSummary.getUserName(), null);
                    amount = sa13.format(staffTotalAmount, null);

                    output = item + amount;

                    driver.LF();
                    driver.CR();
                    driver.BT_Write(output);
                }

                driver.LF();
                driver.CR();
                driver.BT_Write(sa10left);
                output = sa1.format("Total", null) + sa1Right.format(GeneralMethods.formatNumber(mContext, staffTotal), null);
                driver.LF();
                driver.CR();
                driver.BT_Write(output);
                driver.LF();
                driver.CR();
                driver.BT_Write(sa10left);

                String currentDatetime = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                driver.LF();
                driver.CR();
                String createdInfo = "Created : " + currentDatetime + "," + "Generated: " + sessionManager.getLoggedInUser().getUsername();
                driver.BT_Write(sa11.format(createdInfo, null));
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


    // endregion
}
