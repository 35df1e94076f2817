package com.talvolio.app.xeniamobi.utils.RP80;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import com.rtdriver.driver.HsBluetoothPrintDriver;
import com.talvolio.app.xeniamobi.model.dictionary.ItemSummary;
import com.talvolio.app.xeniamobi.model.dictionary.PaymentType;
import com.talvolio.app.xeniamobi.model.dictionary.PrintingSize;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.PurchaseReturn;
import com.talvolio.app.xeniamobi.model.domain.Store;
import com.talvolio.app.xeniamobi.model.domain.Voucher;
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
 * Prints purchase return, purchase return item and receipt reports, and bitmaps, to a Bluetooth
 * printer through HsBluetoothPrintDriver. Every public method starts its own thread and returns at
 * once, so the caller gets no result and sees no failure. Nothing here makes one print thread wait
 * for another.
 */
public class BluetoothPrintUtil {
    private Context mContext;
    SessionManager sessionManager;

    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();


    /**
     * Prints a purchase return summary: count and total, then two lines per return (date and
     * number; vendor, mode and amount), then a footer with the creation time and the logged-in
     * user.
     */
    public void printPurchaseReturnReport(String fromDate, String toDate, List<PurchaseReturn> purchaseReturns) {
        // All lookups and printer I/O run on this thread, so the UI thread is not blocked by
        // Bluetooth writes.
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                // StringAlign justification: 0 = left, 1 = center, 2 = right
                StringAlign center_align = null;
                StringAlign full_align = null;
                StringAlign number_align = null;
                StringAlign dateFormat_align = null;
                StringAlign vendor_align = null;
                StringAlign mode_align = null;
                StringAlign amount_align = null;
                // Column widths must add up to the line width of the chosen paper size: 48 for
                // EIGHTY, 64 for ONE_HUNDRED_AND_TEN, 32 otherwise. Here 20 + 28 = 48 for the date
                // and number row, and 32 + 6 + 10 = 48 for the vendor, mode and amount row. If one
                // width changes, shrink another by the same amount or the row overflows the line.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    center_align = new StringAlign(48, 1);
                    full_align = new StringAlign(48, 0);
                    number_align = new StringAlign(28, 0);
                    dateFormat_align = new StringAlign(20, 0);
                    vendor_align = new StringAlign(32, 0);
                    mode_align = new StringAlign(6, 2);
                    amount_align = new StringAlign(10, 2);
                }  else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    center_align = new StringAlign(64, 1);
                    full_align = new StringAlign(64, 0);
                    number_align = new StringAlign(44, 0);
                    dateFormat_align = new StringAlign(20, 0);
                    vendor_align = new StringAlign(44, 0);
                    mode_align = new StringAlign(8, 2);
                    amount_align = new StringAlign(12, 2);
                }  else {
                    center_align = new StringAlign(32, 1);
                    full_align = new StringAlign(32, 0);
                    number_align = new StringAlign(13, 0);
                    dateFormat_align = new StringAlign(19, 0);
                    vendor_align = new StringAlign(16, 0);
                    mode_align = new StringAlign(6, 2);
                    amount_align = new StringAlign(10, 2);
                }

                // Company name comes from device, then store, then company. If any link in the
                // chain is missing, the name stays null and the title line is skipped.
                String companyName = null;
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            companyName = company.getName();
                        }
                    }
                }
                // The separator is built from center_align, so it is always exactly one line wide
                // for the current paper size.
                String split = center_align.format("", "-");
                HsBluetoothPrintDriver hsBluetoothPrintDriver = HsBluetoothPrintDriver.getInstance();
                // Begin is called before any setting or write for this job.
                hsBluetoothPrintDriver.Begin();
                hsBluetoothPrintDriver.SetDefaultSetting();
                hsBluetoothPrintDriver.SetAlignMode((byte) 1);
                hsBluetoothPrintDriver.SetCharacterPrintMode((byte) 56);
                if (companyName != null && !companyName.isEmpty()) {
                    hsBluetoothPrintDriver.BT_Write(companyName);
                    hsBluetoothPrintDriver.LF();
                    hsBluetoothPrintDriver.CR();
                }
                hsBluetoothPrintDriver.SetCharacterPrintMode((byte) 8);
                hsBluetoothPrintDriver.BT_Write("Purchase Return Report");
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();

                // Print mode goes back to 0 before the body, so the title modes are not carried
                // into the columns the widths were sized for.
                hsBluetoothPrintDriver.SetCharacterPrintMode((byte) 0);
                hsBluetoothPrintDriver.BT_Write(split);
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();

                hsBluetoothPrintDriver.SetAlignMode((byte) 1);
                // fromDate and toDate must be "yyyy-MM-dd HH:mm:ss". They print in 12-hour form,
                // so 18:30:00 shows as 06:30 PM.
                String reportHeader = "Report Period : " + GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa") + " To " + GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                hsBluetoothPrintDriver.BT_Write(reportHeader);
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();

                hsBluetoothPrintDriver.SetAlignMode((byte) 0);
                hsBluetoothPrintDriver.BT_Write(split);
                // Count and total are worked out before any row prints. An empty list still prints
                // the headers, count 0 and a zero total.
                Integer totalPurchaseReturns = purchaseReturns.size();
                Double purchaseReturnTotalAmount = 0d;
                for (PurchaseReturn purchaseReturn : purchaseReturns) {
                    purchaseReturnTotalAmount = purchaseReturnTotalAmount + purchaseReturn.getPrrTotalAmount();
                }
                String reportTotalAmount = GeneralMethods.formatNumber(mContext, purchaseReturnTotalAmount);
                // Each block sends LF and CR before its text, not after. A BT_Write added straight
                // after a separator with no LF and CR in front of it prints on the separator's
                // line.
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.BT_Write("NO OF RETURN : " + totalPurchaseReturns);
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.BT_Write("TOTAL RETURN : " + reportTotalAmount);
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.BT_Write(split);

                String fullString = "";
                fullString = fullString + dateFormat_align.format("RETURN DATE", null);
                fullString = fullString + number_align.format("RETURN NO", null);
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.BT_Write(fullString);

                fullString = "";
                fullString = fullString + vendor_align.format("VENDOR", null);
                fullString = fullString + mode_align.format("MODE", null);
                fullString = fullString + amount_align.format("AMOUNT", null);
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.BT_Write(fullString);

                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.BT_Write(split);

                for (PurchaseReturn purchaseReturn : purchaseReturns) {
                    String prrDate;
                    // Row dates use the 'T'-separated pattern, not the pattern of the report
                    // period, and print as the date only.
                    prrDate = GeneralMethods.convertDateFormat(purchaseReturn.getPrrDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");
                    String prrAmount = GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTotalAmount());
                    String prrNo = "";
                    // Prefix and number are joined, with a null part treated as empty. Prefix "PR"
                    // and number 15 give "PR15", and a null prefix gives "15".
                    prrNo = prrNo + ((purchaseReturn.getPrrNoPrefix() == null) ? "" : purchaseReturn.getPrrNoPrefix());
                    prrNo = prrNo + ((purchaseReturn.getPrrNumber() == null) ? "" : purchaseReturn.getPrrNumber());

                    // A null vendor name becomes an empty string, so the column is padded rather
                    // than printing "null".
                    String vendor = purchaseReturn.getPrrVendorName() != null && !purchaseReturn.getPrrVendorName().isEmpty() ? purchaseReturn.getPrrVendorName() : "";
                    // The payment type code is shown as its description in the narrow mode column.
                    String mode = PaymentType.getPaymentTypeDesc(purchaseReturn.getPrrMOP());

                    fullString = "";
                    fullString = fullString + dateFormat_align.format(prrDate, null);
                    fullString = fullString + number_align.format(prrNo, null);
                    hsBluetoothPrintDriver.LF();
                    hsBluetoothPrintDriver.CR();
                    hsBluetoothPrintDriver.BT_Write(fullString);

                    fullString = "";
                    fullString = fullString + vendor_align.format(vendor, null);
                    fullString = fullString + mode_align.format(mode, null);
                    fullString = fullString + amount_align.format(prrAmount, null);
                    hsBluetoothPrintDriver.LF();
                    hsBluetoothPrintDriver.CR();
                    hsBluetoothPrintDriver.BT_Write(fullString);
                }

                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.BT_Write(split);

                String createdDate = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                // sessionManager and its logged-in user must be set by now. A null here throws on
                // the print thread after the body has been sent, so the footer, feeds and cut
                // never reach the printer.
                hsBluetoothPrintDriver.BT_Write(full_align.format("Created : " + createdDate + ",Generated: " + sessionManager.getLoggedInUser().getUsername(), null));
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();

                // Blank lines are fed before the partial cut so the footer is not left at the cut.
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.PartialCutPaper();
            }
        });
        th.start();
    }

    /**
     * Prints each purchase return item as a name line followed by a qty, price and amount line,
     * then the summed amount.
     */
    public void printPurchaseReturnItemReport(String fromDate, String toDate, List<ItemSummary> itemSummaries) {
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                StringAlign center_align = null;
                StringAlign full_align = null;
                StringAlign item_align = null;
                StringAlign price_align = null;
                StringAlign qty_align = null;
                StringAlign amount_align = null;
                StringAlign amount_total_align = null;
                StringAlign amount_value_align = null;
                // Same rule as the other reports: on 80 mm, 27 + 5 + 8 + 8 = 48 for the detail row
                // and 24 + 24 = 48 for the total row.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    center_align = new StringAlign(48, 1);
                    full_align = new StringAlign(48, 0);
                    item_align = new StringAlign(27, 0);
                    price_align = new StringAlign(8, 2);
                    qty_align = new StringAlign(5, 1);
                    amount_align = new StringAlign(8, 2);
                    amount_total_align = new StringAlign(24, 0);
                    amount_value_align = new StringAlign(24, 2);
                }  else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    center_align = new StringAlign(64, 1);
                    full_align = new StringAlign(64, 0);
                    item_align = new StringAlign(36, 0);
                    price_align = new StringAlign(10, 2);
                    qty_align = new StringAlign(8, 1);
                    amount_align = new StringAlign(10, 2);
                    amount_total_align = new StringAlign(32, 0);
                    amount_value_align = new StringAlign(32, 2);
                }  else {
                    center_align = new StringAlign(32, 1);
                    full_align = new StringAlign(32, 0);
                    item_align = new StringAlign(11, 0);
                    price_align = new StringAlign(8, 2);
                    qty_align = new StringAlign(5, 1);
                    amount_align = new StringAlign(8, 2);
                    amount_total_align = new StringAlign(16, 0);
                    amount_value_align = new StringAlign(16, 2);
                }
                String companyName = null;
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            companyName = company.getName();
                        }
                    }
                }
                String split = center_align.format("", "-");
                HsBluetoothPrintDriver hsBluetoothPrintDriver = HsBluetoothPrintDriver.getInstance();
                hsBluetoothPrintDriver.Begin();
                hsBluetoothPrintDriver.SetDefaultSetting();
                hsBluetoothPrintDriver.SetAlignMode((byte) 1);
                hsBluetoothPrintDriver.SetCharacterPrintMode((byte) 56);
                if (companyName != null && !companyName.isEmpty()) {
                    hsBluetoothPrintDriver.BT_Write(companyName);
                    hsBluetoothPrintDriver.LF();
                    hsBluetoothPrintDriver.CR();
                }
                hsBluetoothPrintDriver.SetCharacterPrintMode((byte) 8);
                hsBluetoothPrintDriver.BT_Write("Purchase Return Item Report");
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();

                hsBluetoothPrintDriver.SetCharacterPrintMode((byte) 0);
                hsBluetoothPrintDriver.BT_Write(split);
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();

                hsBluetoothPrintDriver.SetAlignMode((byte) 1);
                String reportHeader = "Report Period : " + GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa") + " To " + GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                hsBluetoothPrintDriver.BT_Write(reportHeader);
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();

                hsBluetoothPrintDriver.SetAlignMode((byte) 0);
                hsBluetoothPrintDriver.BT_Write(split);

                String full_string = "";
                full_string = full_string + item_align.format("Item", null);
                full_string = full_string + qty_align.format("Qty", null);
                full_string = full_string + price_align.format("Price", null);
                full_string = full_string + amount_align.format("Amount", null);
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.BT_Write(full_string);
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.BT_Write(split);
                Double total = 0d;
                List<String> purchaseReturnRecords = new LinkedList<>();
                for (ItemSummary itemSummary : itemSummaries) {
                    // The total is summed from item amounts while printing, not from price times
                    // qty.
                    total += itemSummary.getItemAmount();
                    String price = GeneralMethods.formatNumber(mContext, itemSummary.getItemPrice());
                    String amount = GeneralMethods.formatNumber(mContext, itemSummary.getItemAmount());
                    String details = "";
                    // The first cell is left blank so qty, price and amount sit under their
                    // headers. The item name goes on its own full-width line above. On 32 columns
                    // that is 11 blank + 5 + 8 + 8 = 32.
                    details = details + item_align.format("", null);
                    details = details + qty_align.format(itemSummary.getItemQty().toString(), null);
                    details = details + price_align.format(price, null);
                    details = details + amount_align.format(amount, null);
                    hsBluetoothPrintDriver.LF();
                    hsBluetoothPrintDriver.CR();
                    // The name gets the full line width, so a long name is not forced into the
                    // narrow item column.
                    hsBluetoothPrintDriver.BT_Write(full_align.format(itemSummary.getItemName(), null));
                    hsBluetoothPrintDriver.LF();
                    hsBluetoothPrintDriver.CR();
                    hsBluetoothPrintDriver.BT_Write(details);
                }

                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.BT_Write(split);

                full_string = "";
                // The label fills the left half and the right-aligned value fills the right half
                // of the line.
                full_string = full_string + amount_total_align.format("Total", null);
                full_string = full_string + amount_value_align.format(GeneralMethods.formatNumber(mContext, total), null);
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.BT_Write(full_string);

                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.BT_Write(split);

                String createdDate = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.BT_Write(full_align.format("Created : " + createdDate + ",Generated: " + sessionManager.getLoggedInUser().getUsername(), null));
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();

                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.PartialCutPaper();
            }
        });
        th.start();
    }

    /**
     * Prints a receipt summary laid out like the purchase return report, with party in place of
     * vendor.
     */
    public void printReceiptReport(String fromDate, String toDate, List<Voucher> vouchers) {
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                StringAlign center_align = null;
                StringAlign full_align = null;
                StringAlign number_align = null;
                StringAlign dateFormat_align = null;
                StringAlign party_align = null;
                StringAlign mode_align = null;
                StringAlign amount_align = null;
                // Same widths as the purchase return report, with party taking the vendor column:
                // 32 + 6 + 10 = 48 on 80 mm.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    center_align = new StringAlign(48, 1);
                    full_align = new StringAlign(48, 0);
                    number_align = new StringAlign(28, 0);
                    dateFormat_align = new StringAlign(20, 0);
                    party_align = new StringAlign(32, 0);
                    mode_align = new StringAlign(6, 2);
                    amount_align = new StringAlign(10, 2);
                }  else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    center_align = new StringAlign(64, 1);
                    full_align = new StringAlign(64, 0);
                    number_align = new StringAlign(44, 0);
                    dateFormat_align = new StringAlign(20, 0);
                    party_align = new StringAlign(44, 0);
                    mode_align = new StringAlign(8, 2);
                    amount_align = new StringAlign(12, 2);
                }  else {
                    center_align = new StringAlign(32, 1);
                    full_align = new StringAlign(32, 0);
                    number_align = new StringAlign(13, 0);
                    dateFormat_align = new StringAlign(19, 0);
                    party_align = new StringAlign(16, 0);
                    mode_align = new StringAlign(6, 2);
                    amount_align = new StringAlign(10, 2);
                }

                String companyName = null;
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            companyName = company.getName();
                        }
                    }
                }
                String split = center_align.format("", "-");
                HsBluetoothPrintDriver hsBluetoothPrintDriver = HsBluetoothPrintDriver.getInstance();
                hsBluetoothPrintDriver.Begin();
                hsBluetoothPrintDriver.SetDefaultSetting();
                hsBluetoothPrintDriver.SetAlignMode((byte) 1);
                hsBluetoothPrintDriver.SetCharacterPrintMode((byte) 56);
                if (companyName != null && !companyName.isEmpty()) {
                    hsBluetoothPrintDriver.BT_Write(companyName);
                    hsBluetoothPrintDriver.LF();
                    hsBluetoothPrintDriver.CR();
                }
                hsBluetoothPrintDriver.SetCharacterPrintMode((byte) 8);
                hsBluetoothPrintDriver.BT_Write("Receipt Report");
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();

                hsBluetoothPrintDriver.SetCharacterPrintMode((byte) 0);
                hsBluetoothPrintDriver.BT_Write(split);
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();

                hsBluetoothPrintDriver.SetAlignMode((byte) 1);
                String reportHeader = "Report Period : " + GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa") + " To " + GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                hsBluetoothPrintDriver.BT_Write(reportHeader);
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();

                hsBluetoothPrintDriver.SetAlignMode((byte) 0);
                hsBluetoothPrintDriver.BT_Write(split);

                // The receipt count is the list size, and the total is the sum of voucher amounts,
                // both worked out before the rows.
                Integer totalReceipts = vouchers.size();
                Double voucherTotalAmount = 0d;
                for (Voucher voucher : vouchers) {
                    voucherTotalAmount = voucherTotalAmount + voucher.getVoucherAmount();
                }
                String reportTotalAmount = GeneralMethods.formatNumber(mContext, voucherTotalAmount);
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.BT_Write("NO OF RECEIPT : " + totalReceipts);
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.BT_Write("TOTAL RECEIPT : " + reportTotalAmount);
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.BT_Write(split);

                String full_string = "";
                full_string = full_string + dateFormat_align.format("RECEIPT DATE", null);
                full_string = full_string + number_align.format("RECEIPT NO", null);
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.BT_Write(full_string);

                full_string = "";
                full_string = full_string + party_align.format("PARTY", null);
                full_string = full_string + mode_align.format("MODE", null);
                full_string = full_string + amount_align.format("AMOUNT", null);
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.BT_Write(full_string);

                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.BT_Write(split);

                for (Voucher voucher : vouchers) {
                    String voucherDate = null;
                    voucherDate = GeneralMethods.convertDateFormat(voucher.getVoucherDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");
                    String voucherAmount = GeneralMethods.formatNumber(mContext, voucher.getVoucherAmount());
                    String voucherNo = "";
                    voucherNo = voucherNo + ((voucher.getVoucherNoPrefix() == null) ? "" : voucher.getVoucherNoPrefix());
                    voucherNo = voucherNo + ((voucher.getVoucherNo() == null) ? "" : voucher.getVoucherNo());

                    String party = null;
                    String mode = null;
                    // The party column shows getVoucherCrLName and the mode column shows
                    // getVoucherDrLName. Either one falls back to an empty string when it is null
                    // or empty.
                    party = voucher.getVoucherCrLName() != null && !voucher.getVoucherCrLName().isEmpty() ? voucher.getVoucherCrLName() : "";
                    mode = voucher.getVoucherDrLName() != null && !voucher.getVoucherDrLName().isEmpty() ? voucher.getVoucherDrLName() : "";

                    full_string = "";
                    full_string = full_string + dateFormat_align.format(voucherDate, null);
                    full_string = full_string + number_align.format(voucherNo, null);
                    hsBluetoothPrintDriver.LF();
                    hsBluetoothPrintDriver.CR();
                    hsBluetoothPrintDriver.BT_Write(full_string);

                    full_string = "";
                    full_string = full_string + party_align.format(party, null);
                    full_string = full_string + mode_align.format(mode, null);
                    full_string = full_string + amount_align.format(voucherAmount, null);
                    hsBluetoothPrintDriver.LF();
                    hsBluetoothPrintDriver.CR();
                    hsBluetoothPrintDriver.BT_Write(full_string);
                }

                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.BT_Write(split);

                String createdDate = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.BT_Write(full_align.format("Created : " + createdDate + ",Generated: " + sessionManager.getLoggedInUser().getUsername(), null));
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();

                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.PartialCutPaper();
            }
        });
        th.start();
    }

    /**
     * Prints the bitmap once per configured copy, with a partial cut after each copy.
     */
    public void printAsImage(Bitmap bitmap) {
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i("UsbPrintUtil", "Bluetooth Printing Started");
                HsBluetoothPrintDriver hsBluetoothPrintDriver = HsBluetoothPrintDriver.getInstance();
                hsBluetoothPrintDriver.Begin();
                Integer prints = SettingService.getNoOfPrint();
                SettingService.isItemTableInclusive();

                // Prints as many copies as SettingService.getNoOfPrint() gives. A value of zero or
                // below prints nothing, but the drawer below still opens.
                for (int i = 0; i < prints; i++) {
                    // Settings and alignment are reset for every copy, so each copy starts from
                    // the same printer state.
                    hsBluetoothPrintDriver.SetDefaultSetting();
                    hsBluetoothPrintDriver.SetAlignMode((byte) 1);
                    printImage(hsBluetoothPrintDriver, bitmap, 0);
                    hsBluetoothPrintDriver.LF();
                    hsBluetoothPrintDriver.CR();
                    hsBluetoothPrintDriver.PartialCutPaper();
                }
                // The drawer opens once per job, after all copies, not once per copy.
                hsBluetoothPrintDriver.OpenDrawer((byte) 0, (byte)5, (byte) 0);
            }
        });
        th.start();
    }
}
