package com.talvolio.app.xeniamobi.utils.RP80;
import android.content.Context;
import com.rtdriver.driver.HsBluetoothPrintDriver;
import com.talvolio.app.xeniamobi.model.dictionary.DailySummary;
import com.talvolio.app.xeniamobi.model.dictionary.ItemSummary;
import com.talvolio.app.xeniamobi.model.dictionary.LocationType;
import com.talvolio.app.xeniamobi.model.dictionary.PrintingSize;
import com.talvolio.app.xeniamobi.model.dictionary.TaxType;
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
 * Prints summary reports on a Bluetooth receipt printer through the shared HsBluetoothPrintDriver
 * instance. Every line is padded with StringAlign to a width picked from the printing size
 * setting, so columns line up only when the widths used in one row add up to the full line width.
 */
public class BluetoothPrintUtil {

    private Context mContext;
    SessionManager sessionManager ;
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();

    /**
     * Returns at once and prints on a new thread for each call; nothing here orders two calls
     * against each other on the one driver instance. reportType 0 prints sales, 1 returns and 2
     * receipts, and any other value prints only the header and the footer. fromDate and toDate
     * must be in the pattern yyyy-MM-dd HH:mm:ss.
     */
    public void printDailySummaryReport(String fromDate,String toDate,int reportType, DailySummary dailySummary){
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringAlign alignCenterAll = null;
                StringAlign alignLeftAll = null;
                StringAlign alignLeftLabelAmount = null;
                StringAlign alignRightValueAmount = null;
                // Label plus value width equals the line width: 38 + 10 = 48, 52 + 12 = 64, and 22
                // + 10 = 32 for any other printing size.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                     alignCenterAll = new StringAlign(48, 1);
                    alignLeftAll = new StringAlign(48, 0);
                     alignLeftLabelAmount = new StringAlign(38, 0);
                     alignRightValueAmount = new StringAlign(10, 2);
                } else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                     alignCenterAll = new StringAlign(64, 1);
                     alignLeftAll = new StringAlign(64, 0);
                     alignLeftLabelAmount = new StringAlign(52, 0);
                     alignRightValueAmount = new StringAlign(12, 2);
                }
                else {
                     alignCenterAll = new StringAlign(32, 1);
                    alignLeftAll = new StringAlign(32, 0);
                     alignLeftLabelAmount = new StringAlign(22, 0);
                     alignRightValueAmount = new StringAlign(10, 2);
                }

                // These defaults apply when the device, its store or the store's company is not
                // found: GST split with an SGST line, and no company name.
                TaxType companyTaxType = TaxType.GST;
                LocationType companyLocationType = LocationType.STATE;
                String companyName = null;
                String taxLabel = "";
                // Device, then store, then company are looked up in turn from this Android ID; a
                // missing link at any step leaves the defaults above.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if(deviceInfo != null){
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store != null){
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if(company != null){
                            companyName = company.getName();
                            String taxRegLabel = "";
                            if(company.getTaxRegLabel() != null){
                                taxRegLabel = company.getTaxRegLabel();
                            }
                            // taxLabel stays empty unless the company has one, and it is printed
                            // only as the label of the GST_GLOBAL tax line.
                            if(company.getTaxLabel() != null){
                                taxLabel = company.getTaxLabel();
                            }
                            companyTaxType = company.getCompanyTaxType();
                            companyLocationType = company.getCompanyLocationType();
                        }
                    }
                }
                // An empty string formatted at full width with "-" as the second argument, reused
                // as the rule line between sections.
                String lineSeparator = alignCenterAll.format("","-");
                HsBluetoothPrintDriver mBtDriver = HsBluetoothPrintDriver.getInstance();
                    // The company name prints only when present and non-empty; print mode is set
                    // back to 0 before the first rule, so the body prints in that mode.
                    mBtDriver.Begin();
                    mBtDriver.SetDefaultSetting();
                    mBtDriver.SetAlignMode((byte) 1);
                    mBtDriver.SetCharacterPrintMode((byte) 56);
                    if(companyName != null && !companyName.isEmpty()) {
                        mBtDriver.BT_Write(companyName);
                        mBtDriver.LF();
                        mBtDriver.CR();
                    }
                    mBtDriver.SetCharacterPrintMode((byte) 8);
                    mBtDriver.BT_Write("Category Summary Report");
                    mBtDriver.LF();
                    mBtDriver.CR();
                    mBtDriver.SetCharacterPrintMode((byte) 0);
                    mBtDriver.BT_Write(lineSeparator);
                    mBtDriver.LF();
                    mBtDriver.CR();
                    mBtDriver.SetAlignMode((byte) 1);
                    // Converts the 24-hour input times to 12-hour times with AM/PM for display.
                    mBtDriver.BT_Write("Report Period : "+ GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa")+" To "+GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa"));
                    mBtDriver.LF();
                    mBtDriver.CR();
                    mBtDriver.SetAlignMode((byte) 0);
                    mBtDriver.BT_Write(lineSeparator);
                    mBtDriver.LF();
                    mBtDriver.CR();
                // Each branch ends with a write that has no line break, and the shared LF/CR after
                // the branches finishes that line.
                if(reportType == 0){
                    // getNoOfSales is used as the count for every report type, including returns
                    // and receipts.
                    mBtDriver.BT_Write(alignLeftLabelAmount.format("Total No Of Transactions",null) + alignRightValueAmount.format(""+dailySummary.getNoOfSales(),null));
                    mBtDriver.LF();
                    mBtDriver.CR();
                    mBtDriver.BT_Write(lineSeparator);
                    mBtDriver.LF();
                    mBtDriver.CR();
                    mBtDriver.BT_Write(alignLeftLabelAmount.format("Cash Transactions",null) + alignRightValueAmount.format(GeneralMethods.formatNumber(mContext,dailySummary.getCashTransaction()),null));
                    mBtDriver.LF();
                    mBtDriver.CR();
                    mBtDriver.BT_Write(alignLeftLabelAmount.format("Card Transactions",null) + alignRightValueAmount.format(GeneralMethods.formatNumber(mContext,dailySummary.getCardTransaction()),null));
                    mBtDriver.LF();
                    mBtDriver.CR();
                    mBtDriver.BT_Write(alignLeftLabelAmount.format("Credit Transactions",null) + alignRightValueAmount.format(GeneralMethods.formatNumber(mContext,dailySummary.getCreditTransaction()),null));
                    mBtDriver.LF();
                    mBtDriver.CR();
                    mBtDriver.BT_Write(lineSeparator);
                    mBtDriver.LF();
                    mBtDriver.CR();
                    mBtDriver.BT_Write(alignLeftLabelAmount.format("Total Amount",null) + alignRightValueAmount.format(GeneralMethods.formatNumber(mContext,dailySummary.getTotalAmount()),null));
                    mBtDriver.LF();
                    mBtDriver.CR();
                    // Only one tax block prints: VAT, the company's own label for GST_GLOBAL, or
                    // otherwise two halves.
                    if (companyTaxType.equals(TaxType.VAT)) {
                        mBtDriver.BT_Write(alignLeftLabelAmount.format("VAT",null) + alignRightValueAmount.format(GeneralMethods.formatNumber(mContext, dailySummary.getTaxAmount()), null));
                        mBtDriver.LF();
                        mBtDriver.CR();
                    } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                        mBtDriver.BT_Write(alignLeftLabelAmount.format(taxLabel,null) + alignRightValueAmount.format(GeneralMethods.formatNumber(mContext,dailySummary.getTaxAmount()),null));
                        mBtDriver.LF();
                        mBtDriver.CR();
                    } else {
                        // GST is split equally between the central and the state/union territory share
                        Double cgstTax = dailySummary.getTaxAmount() / 2.0;
                        // Both halves come from the same division. For example, a tax of 18.50
                        // prints 9.25 on each line, so the two lines add back to the tax amount.
                        Double sgstTax = dailySummary.getTaxAmount() / 2.0;
                        mBtDriver.BT_Write(alignLeftLabelAmount.format("CGST",null) + alignRightValueAmount.format(GeneralMethods.formatNumber(mContext,cgstTax),null));
                        mBtDriver.LF();
                        mBtDriver.CR();
                        // The second half is labelled SGST for a STATE company and UTGST for any
                        // other location type.
                        if (companyLocationType.equals(LocationType.STATE)) {
                            mBtDriver.BT_Write(alignLeftLabelAmount.format("SGST",null) + alignRightValueAmount.format(GeneralMethods.formatNumber(mContext,sgstTax),null));
                            mBtDriver.LF();
                            mBtDriver.CR();
                        } else {
                            mBtDriver.BT_Write(alignLeftLabelAmount.format("UTGST",null) + alignRightValueAmount.format(GeneralMethods.formatNumber(mContext,sgstTax),null));
                            mBtDriver.LF();
                            mBtDriver.CR();
                        }
                    }
                    mBtDriver.BT_Write(alignLeftLabelAmount.format("Gross Amount",null) + alignRightValueAmount.format(GeneralMethods.formatNumber(mContext,dailySummary.getGrossAmount()),null));
                    mBtDriver.LF();
                    mBtDriver.CR();
                    mBtDriver.BT_Write(alignLeftLabelAmount.format("Bill Discount",null) + alignRightValueAmount.format(GeneralMethods.formatNumber(mContext,dailySummary.getBillDiscount()),null));
                    mBtDriver.LF();
                    mBtDriver.CR();
                    mBtDriver.BT_Write(alignLeftLabelAmount.format("Round Off",null) + alignRightValueAmount.format(GeneralMethods.formatNumber(mContext,dailySummary.getRoundOff()),null));
                    mBtDriver.LF();
                    mBtDriver.CR();
                    mBtDriver.BT_Write(alignLeftLabelAmount.format("Net Amount",null) + alignRightValueAmount.format(GeneralMethods.formatNumber(mContext,dailySummary.getNetAmount()),null));
                    mBtDriver.LF();
                    mBtDriver.CR();
                    mBtDriver.BT_Write(lineSeparator);
                } else if(reportType == 1){
                    mBtDriver.BT_Write(alignLeftLabelAmount.format("Total No Of Returns",null) + alignRightValueAmount.format(""+dailySummary.getNoOfSales(),null));
                    mBtDriver.LF();
                    mBtDriver.CR();
                    mBtDriver.BT_Write(lineSeparator);
                    mBtDriver.LF();
                    mBtDriver.CR();
                    mBtDriver.BT_Write(alignLeftLabelAmount.format("Cash Transactions",null) + alignRightValueAmount.format(GeneralMethods.formatNumber(mContext,dailySummary.getCashTransaction()),null));
                    mBtDriver.LF();
                    mBtDriver.CR();
                    mBtDriver.BT_Write(alignLeftLabelAmount.format("Card Transactions",null) + alignRightValueAmount.format(GeneralMethods.formatNumber(mContext,dailySummary.getCardTransaction()),null));
                    mBtDriver.LF();
                    mBtDriver.CR();
                    mBtDriver.BT_Write(alignLeftLabelAmount.format("Credit Transactions",null) + alignRightValueAmount.format(GeneralMethods.formatNumber(mContext,dailySummary.getCreditTransaction()),null));
                    mBtDriver.LF();
                    mBtDriver.CR();
                    mBtDriver.BT_Write(lineSeparator);
                    mBtDriver.LF();
                    mBtDriver.CR();
                    mBtDriver.BT_Write(alignLeftLabelAmount.format("Total Amount",null) + alignRightValueAmount.format(GeneralMethods.formatNumber(mContext,dailySummary.getTotalAmount()),null));
                    mBtDriver.LF();
                    mBtDriver.CR();
                    if (companyTaxType.equals(TaxType.VAT)) {
                        mBtDriver.BT_Write(alignLeftLabelAmount.format("VAT",null) + alignRightValueAmount.format(GeneralMethods.formatNumber(mContext, dailySummary.getTaxAmount()), null));
                        mBtDriver.LF();
                        mBtDriver.CR();
                    } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                        mBtDriver.BT_Write(alignLeftLabelAmount.format(taxLabel,null) + alignRightValueAmount.format(GeneralMethods.formatNumber(mContext,dailySummary.getTaxAmount()),null));
                        mBtDriver.LF();
                        mBtDriver.CR();
                    } else {
                        Double cgstTax = dailySummary.getTaxAmount() / 2.0;
                        Double sgstTax = dailySummary.getTaxAmount() / 2.0;
                        mBtDriver.BT_Write(alignLeftLabelAmount.format("CGST",null) + alignRightValueAmount.format(GeneralMethods.formatNumber(mContext,cgstTax),null));
                        mBtDriver.LF();
                        mBtDriver.CR();
                        if (companyLocationType.equals(LocationType.STATE)) {
                            mBtDriver.BT_Write(alignLeftLabelAmount.format("SGST",null) + alignRightValueAmount.format(GeneralMethods.formatNumber(mContext,sgstTax),null));
                            mBtDriver.LF();
                            mBtDriver.CR();
                        } else {
                            mBtDriver.BT_Write(alignLeftLabelAmount.format("UTGST",null) + alignRightValueAmount.format(GeneralMethods.formatNumber(mContext,sgstTax),null));
                            mBtDriver.LF();
                            mBtDriver.CR();
                        }
                    }
                    mBtDriver.BT_Write(alignLeftLabelAmount.format("Gross Amount",null) + alignRightValueAmount.format(GeneralMethods.formatNumber(mContext,dailySummary.getGrossAmount()),null));
                    mBtDriver.LF();
                    mBtDriver.CR();
                    mBtDriver.BT_Write(alignLeftLabelAmount.format("Bill Discount",null) + alignRightValueAmount.format(GeneralMethods.formatNumber(mContext,dailySummary.getBillDiscount()),null));
                    mBtDriver.LF();
                    mBtDriver.CR();
                    mBtDriver.BT_Write(alignLeftLabelAmount.format("Round Off",null) + alignRightValueAmount.format(GeneralMethods.formatNumber(mContext,dailySummary.getRoundOff()),null));
                    mBtDriver.LF();
                    mBtDriver.CR();
                    mBtDriver.BT_Write(alignLeftLabelAmount.format("Net Amount",null) + alignRightValueAmount.format(GeneralMethods.formatNumber(mContext,dailySummary.getNetAmount()),null));
                    mBtDriver.LF();
                    mBtDriver.CR();
                    mBtDriver.BT_Write(lineSeparator);
                } else if(reportType == 2){
                    // Receipts show only a count and one total, and that total is taken from the
                    // cash transaction value.
                    mBtDriver.BT_Write(alignLeftLabelAmount.format("Total No Of Receipts",null) + alignRightValueAmount.format(""+dailySummary.getNoOfSales(),null));
                    mBtDriver.LF();
                    mBtDriver.CR();
                    mBtDriver.BT_Write(lineSeparator);
                    mBtDriver.LF();
                    mBtDriver.CR();
                    mBtDriver.BT_Write(alignLeftLabelAmount.format("Total Receipts",null) + alignRightValueAmount.format(GeneralMethods.formatNumber(mContext,dailySummary.getCashTransaction()),null));
                }
                mBtDriver.LF();
                mBtDriver.CR();
                mBtDriver.BT_Write(lineSeparator);
                String currentDate = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                mBtDriver.LF();
                mBtDriver.CR();
                // The user name is read from the session when the thread runs, not when the method
                // was called.
                mBtDriver.BT_Write(alignLeftAll.format("Created : "+currentDate+",Generated: "+sessionManager.getLoggedInUser().getUsername(),null));
                mBtDriver.LF();
                mBtDriver.CR();
                    // Blank lines feed the footer clear of the cut before the partial paper cut.
                    mBtDriver.LF();
                    mBtDriver.CR();
                    mBtDriver.LF();
                    mBtDriver.CR();
                    mBtDriver.LF();
                    mBtDriver.CR();
                    mBtDriver.LF();
                    mBtDriver.CR();
                    mBtDriver.PartialCutPaper();
            }
        }).start();
    }

    /**
     * Follows the same flow as the daily summary, on its own thread. The caller must not change
     * itemList after the call, since the loop reads it later on that thread. A null itemList
     * throws NullPointerException inside the thread after the header has printed. An empty list
     * prints the header, the column titles and a total of 0.
     */
    public void printKOTItemSummaryReport(String fromDate,String toDate, List<ItemSummary> itemList){
        new Thread(new Runnable() {
            @Override
            public void run() {

                StringAlign alignCenterAll = null;
                StringAlign alignLeftAll = null;
                StringAlign alignLeftItemName = null;
                StringAlign alignRightItemPrice = null;
                StringAlign alignCenterItemQty = null;
                StringAlign alignRightItemAmount = null;
                StringAlign alignLeftTotalLabel = null;
                StringAlign alignRightTotalValue = null;
               // Item row widths add up to the line width: 27 + 5 + 8 + 8 = 48, 36 + 8 + 10 + 10 =
               // 64, and 11 + 5 + 8 + 8 = 32. The total row is split into halves: 24 + 24, 32 + 32
               // and 16 + 16.
               if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    alignCenterAll = new StringAlign(48, 1);
                    alignLeftAll = new StringAlign(48, 0);
                   alignLeftItemName = new StringAlign(27, 0);
                   alignRightItemPrice = new StringAlign(8, 2);
                   alignCenterItemQty = new StringAlign(5, 1);
                   alignRightItemAmount = new StringAlign(8, 2);
                   alignLeftTotalLabel = new StringAlign(24, 0);
                   alignRightTotalValue = new StringAlign(24, 2);
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                   alignCenterAll = new StringAlign(64, 1);
                   alignLeftAll = new StringAlign(64, 0);
                   alignLeftItemName = new StringAlign(36, 0);
                   alignRightItemPrice = new StringAlign(10, 2);
                   alignCenterItemQty = new StringAlign(8, 1);
                   alignRightItemAmount = new StringAlign(10, 2);
                   alignLeftTotalLabel = new StringAlign(32, 0);
                   alignRightTotalValue = new StringAlign(32, 2);
                } else{
                   alignCenterAll = new StringAlign(32, 1);
                   alignLeftAll = new StringAlign(32, 0);
                   alignLeftItemName = new StringAlign(11, 0);
                   alignRightItemPrice = new StringAlign(8, 2);
                   alignCenterItemQty = new StringAlign(5, 1);
                   alignRightItemAmount = new StringAlign(8, 2);
                   alignLeftTotalLabel = new StringAlign(16, 0);
                   alignRightTotalValue = new StringAlign(16, 2);
                }

                // Only the company name is needed here. Without a device, store or company, the
                // name line is skipped.
                String companyName = null;
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if(deviceInfo != null){
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store != null){
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if(company != null){
                            companyName = company.getName();

                        }
                    }
                }

                String lineSeparator = alignCenterAll.format("","-");
                HsBluetoothPrintDriver mBtDriver = HsBluetoothPrintDriver.getInstance();
                mBtDriver.Begin();
                mBtDriver.SetDefaultSetting();
                mBtDriver.SetAlignMode((byte) 1);
                mBtDriver.SetCharacterPrintMode((byte) 56);
                if(companyName != null && !companyName.isEmpty()) {
                    mBtDriver.BT_Write(companyName);
                    mBtDriver.LF();
                    mBtDriver.CR();
                }
                mBtDriver.SetCharacterPrintMode((byte) 8);
                mBtDriver.BT_Write("KOT Item Summary Report");
                mBtDriver.LF();
                mBtDriver.CR();
                mBtDriver.SetCharacterPrintMode((byte) 0);
                mBtDriver.BT_Write(lineSeparator);
                mBtDriver.LF();
                mBtDriver.CR();
                mBtDriver.SetAlignMode((byte) 1);
                mBtDriver.BT_Write("Report Period : "+GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa")+" To "+GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa"));
                mBtDriver.LF();
                mBtDriver.CR();
                mBtDriver.SetAlignMode((byte) 0);
                // The order status comes from the session rather than from the arguments, so it
                // shows whatever the session holds when the thread runs.
                mBtDriver.BT_Write("Order Status : "+sessionManager.getKOTOrderStatus());
                mBtDriver.LF();
                mBtDriver.CR();
                mBtDriver.SetAlignMode((byte) 0);
                mBtDriver.BT_Write(lineSeparator);
                mBtDriver.LF();
                mBtDriver.CR();

                // Column titles use the same order and widths as each item's number row below.
                String itemDetails = alignLeftItemName.format("Item",null) + alignCenterItemQty.format("Qty",null) + alignRightItemPrice.format("Price",null) + alignRightItemAmount.format("Amount",null);
                mBtDriver.BT_Write(itemDetails);
                mBtDriver.LF();
                mBtDriver.CR();
                mBtDriver.BT_Write(lineSeparator);
                // This sums the item amounts as given; price times quantity is not recomputed
                // here.
                Double totalAmount = 0.0;
                new LinkedList<>();
                // Each pass starts with LF/CR to end the previous line, either the rule above or
                // the last item row, which is why the row itself is written without a break.
                for (ItemSummary itemSummary : itemList){
                    totalAmount = totalAmount + itemSummary.getItemAmount();
                    String itemPrice = GeneralMethods.formatNumber(mContext, itemSummary.getItemPrice());
                    String itemAmount = GeneralMethods.formatNumber(mContext, itemSummary.getItemAmount());
                    // The name column is left blank because the name gets its own full-width line
                    // first, so long names use the whole line instead of the narrow column.
                    itemDetails = alignLeftItemName.format("",null) + alignCenterItemQty.format(itemSummary.getItemQty().toString(),null) + alignRightItemPrice.format(itemPrice,null) + alignRightItemAmount.format(itemAmount,null);
                    mBtDriver.LF();
                    mBtDriver.CR();
                    mBtDriver.BT_Write(alignLeftAll.format(itemSummary.getItemName(),null));
                    mBtDriver.LF();
                    mBtDriver.CR();
                    mBtDriver.BT_Write(itemDetails);
                }
                // Ends the last item row, or the column rule when the list is empty.
                mBtDriver.LF();
                mBtDriver.CR();
                mBtDriver.BT_Write(lineSeparator);
                // Formatted once after the loop, so the total covers every item.
                String totalValuText = GeneralMethods.formatNumber(mContext, totalAmount);
                mBtDriver.LF();
                mBtDriver.CR();
                mBtDriver.BT_Write(alignLeftTotalLabel.format("Total",null) + alignRightTotalValue.format(totalValuText,null));
                mBtDriver.LF();
                mBtDriver.CR();
                mBtDriver.BT_Write(lineSeparator);
                String currentDate = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                mBtDriver.LF();
                mBtDriver.CR();
                mBtDriver.BT_Write(alignLeftAll.format("Created : "+currentDate+",Generated: "+sessionManager.getLoggedInUser().getUsername(),null));
                mBtDriver.LF();
                mBtDriver.CR();
                mBtDriver.LF();
                mBtDriver.CR();
                mBtDriver.LF();
                mBtDriver.CR();
                mBtDriver.LF();
                mBtDriver.CR();
                mBtDriver.LF();
                mBtDriver.CR();
                mBtDriver.PartialCutPaper();
            }
        }).start();
    }

}
