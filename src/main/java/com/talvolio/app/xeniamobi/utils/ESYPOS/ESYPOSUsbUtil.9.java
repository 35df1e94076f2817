package com.talvolio.app.xeniamobi.utils.ESYPOS;
import android.content.Context;
import com.sewoo.jpos.printer.ESCPOSPrinter;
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
 * Builds text reports and sends them line by line to the ESC/POS printer in posPtr. Column widths
 * follow the configured printing size.
 */
public class ESYPOSUsbUtil
{
    /**
     * posPtr, mContext and sessionManager are only read here, on the worker threads. They have to
     * be set before a print method is called.
     */
    ESCPOSPrinter posPtr;
    DeviceInfoService deviceInfoService=new DeviceInfoService();
    StoreService storeService=new StoreService();
    CompanyService companyService=new CompanyService();
    SessionManager sessionManager;
    private Context mContext;

    /**
     * Prints the daily summary for the period from fromDate to toDate. The layout of the body
     * depends on type and on the company's tax settings.
     */
    public void printDailySummaryReport(String fromDate,String toDate,int type,DailySummary dailySummary) {
        // The printout runs on a new thread, so this method returns before anything is printed.
        // Any exception inside run() ends the printout part way and never reaches the caller.
        Thread t = new Thread(new Runnable() {
            public void run() {
                StringAlign nameCenter=null;
                StringAlign lineFormat=null;
                StringAlign transactions=null;
                StringAlign transactionValue=null;
                // The two row formats must add up to the full line width: 38+10=48 for EIGHTY,
                // 52+12=64 for ONE_HUNDRED_AND_TEN and 22+10=32 otherwise. Change one column and
                // the other must change with it or rows will wrap.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    nameCenter = new StringAlign(48, 1);
                    lineFormat = new StringAlign(48, 0);
                    transactions=new StringAlign(38,0);
                    transactionValue=new StringAlign(10,2);


                } else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    nameCenter = new StringAlign(64, 1);
                    lineFormat = new StringAlign(64, 0);
                    transactions=new StringAlign(52,0);
                    transactionValue=new StringAlign(12,2);
                }
                else{
                    // Any printing size other than the two named ones uses the 32-column layout.
                    nameCenter = new StringAlign(32, 1);
                    lineFormat = new StringAlign(32, 0);
                    transactions=new StringAlign(22,0);
                    transactionValue=new StringAlign(10,2);


                }
                // These defaults hold when the device, store or company lookup finds nothing, so
                // the report then falls into the CGST/SGST branch below.
                TaxType taxType= TaxType.GST;
                LocationType locationType=LocationType.STATE;
                String Name=null;
                String taxRegLabel="";
                String taxLabel="";
                DeviceInfo pDeviceInfo=deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if (pDeviceInfo!=null) {
                    Store pStore = storeService.findByUid(pDeviceInfo.getStoreUid());
                    if (pStore!=null) {

                        Company pCompany=companyService.findByUId(pStore.getCompanyUid());
                        if (pCompany!=null) {
                            Name = pCompany.getName();
                            if(pCompany.getTaxRegLabel()!=null)
                                taxRegLabel=pCompany.getTaxRegLabel();
                            // A company with no tax label leaves the GST_GLOBAL tax row with an
                            // empty caption, but the amount still prints.
                            if(pCompany.getTaxLabel()!=null)
                                taxLabel=pCompany.getTaxLabel();
                            else
                                taxLabel="";
                            taxType=pCompany.getCompanyTaxType();
                            locationType=pCompany.getCompanyLocationType();
                        }
                    }
                }
                // A blank string formatted at full width gives the separator rule printed between
                // the sections.
                String lineText = nameCenter.format("", "-");

                try {
                    // The company name line is left out when the lookup fails or the name is
                    // empty. The report title still prints.
                    if (Name!=null && !Name.isEmpty())
                        posPtr.printText(Name+"\r\n",1, 8, 16);
                    posPtr.printText("Daily Summary Report" + "\r\n", 1, 8, 0);
                    posPtr.printText(lineText + "\r\n", 0, 0, 0);
                    // Both period ends must come in as yyyy-MM-dd HH:mm:ss and print in 12-hour
                    // form, so a time of 14:30:00 shows as 02:30 PM.
                    String Left = GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                    String Right = GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                    String Center = "Report Period : " + Left + " To " + Right;
                    posPtr.printText(Center + "\r\n", 1, 0, 0);
                    posPtr.printText(lineText + "\r\n", 0, 0, 0);
                    String textData;
                    // type 0 prints sales, type 1 returns and type 2 receipts. Any other value
                    // prints only the header and the footer.
                    if(type==0) {
                         textData = transactions.format("Total No Of Transactions", null) + transactionValue.format("" + dailySummary.getNoOfSales(), null);
                        posPtr.printText(textData + "\r\n", 0, 0, 0);
                        posPtr.printText(lineText + "\r\n", 0, 0, 0);
                        textData = transactions.format("Cash Transactions", null) + transactionValue.format(GeneralMethods.formatNumber(mContext,dailySummary.getCashTransaction()),null);
                        posPtr.printText(textData + "\r\n", 0, 0, 0);
                        textData = transactions.format("Card Transactions", null) + transactionValue.format(GeneralMethods.formatNumber(mContext,dailySummary.getCardTransaction()),null);
                        posPtr.printText(textData + "\r\n", 0, 0, 0);
                        textData = transactions.format("Credit Transactions", null) + transactionValue.format(GeneralMethods.formatNumber(mContext,dailySummary.getCreditTransaction()),null);
                        posPtr.printText(textData + "\r\n", 0, 0, 0);
                        posPtr.printText(lineText + "\r\n", 0, 0, 0);

                        textData = transactions.format("Total Amount", null) + transactionValue.format(GeneralMethods.formatNumber(mContext,dailySummary.getTotalAmount()),null);
                        posPtr.printText(textData + "\r\n", 0, 0, 0);
                        if(taxType.equals(TaxType.VAT)) {
                            textData = transactions.format("VAT", null) + transactionValue.format(GeneralMethods.formatNumber(mContext,dailySummary.getTaxAmount()), null);
                            posPtr.printText(textData + "\r\n", 0, 0, 0);
                        }else if(taxType.equals(TaxType.GST_GLOBAL))
                        {
                            textData = transactions.format(taxLabel, null) + transactionValue.format(GeneralMethods.formatNumber(mContext,dailySummary.getTaxAmount()), null);
                            posPtr.printText(textData + "\r\n", 0, 0, 0);

                        }
                        else {
                            // A GST company without GST_GLOBAL gets its tax split into two equal
                            // halves, for example 18.50 total tax prints as 9.25 CGST and 9.25
                            // SGST or UTGST. Halving a double is exact, so the two rows add back
                            // to the total shown elsewhere.
                            Double cgstAmount=dailySummary.getTaxAmount()/2;
                            Double sgstAmount=dailySummary.getTaxAmount()/2;

                            textData = transactions.format("CGST", null) + transactionValue.format(GeneralMethods.formatNumber(mContext,cgstAmount), null);
                            posPtr.printText(textData + "\r\n", 0, 0, 0);

                            // STATE prints the second half as SGST. Every other location type
                            // prints it as UTGST, with the same amount.
                            if(locationType.equals(LocationType.STATE)) {
                                textData = transactions.format("SGST", null) + transactionValue.format(GeneralMethods.formatNumber(mContext,sgstAmount), null);
                                posPtr.printText(textData + "\r\n", 0, 0, 0);
                            }else{
                                textData = transactions.format("UTGST", null) + transactionValue.format( GeneralMethods.formatNumber(mContext,sgstAmount), null);
                                posPtr.printText(textData + "\r\n", 0, 0, 0);
                            }

                        }
                        textData = transactions.format("Gross Amount", null) + transactionValue.format(GeneralMethods.formatNumber(mContext,dailySummary.getGrossAmount()), null);
                        posPtr.printText(textData + "\r\n", 0, 0, 0);

                        textData = transactions.format("Bill Discount", null) + transactionValue.format(GeneralMethods.formatNumber(mContext,dailySummary.getBillDiscount()), null);
                        posPtr.printText(textData + "\r\n", 0, 0, 0);

                        textData = transactions.format("Round Off", null) + transactionValue.format(GeneralMethods.formatNumber(mContext,dailySummary.getRoundOff()), null);
                        posPtr.printText(textData + "\r\n", 0, 0, 0);

                        textData = transactions.format("Net Amount", null) + transactionValue.format(GeneralMethods.formatNumber(mContext,dailySummary.getNetAmount()), null);
                        posPtr.printText(textData + "\r\n", 0, 0, 0);
                        posPtr.printText(lineText + "\r\n", 0, 0, 0);
                    }else if(type==1)
                    {
                        // The return count comes from the same getNoOfSales field that type 0 uses
                        // for its sales count.
                        textData=transactions.format("Total No Of Returns",null)+ transactionValue.format(""+dailySummary.getNoOfSales(),null);
                        posPtr.printText(textData + "\r\n", 0, 0, 0);
                        posPtr.printText(lineText + "\r\n", 0, 0, 0);
                        textData = transactions.format("Cash Transactions", null) + transactionValue.format(GeneralMethods.formatNumber(mContext,dailySummary.getCashTransaction()), null);
                        posPtr.printText(textData + "\r\n", 0, 0, 0);
                        textData = transactions.format("Card Transactions", null) + transactionValue.format(GeneralMethods.formatNumber(mContext,dailySummary.getCardTransaction()), null);
                        posPtr.printText(textData + "\r\n", 0, 0, 0);
                        textData = transactions.format("Credit Transactions", null) + transactionValue.format(GeneralMethods.formatNumber(mContext,dailySummary.getCreditTransaction()), null);
                        posPtr.printText(textData + "\r\n", 0, 0, 0);
                        posPtr.printText(lineText + "\r\n", 0, 0, 0);

                        textData = transactions.format("Total Amount", null) + transactionValue.format(GeneralMethods.formatNumber(mContext,dailySummary.getTotalAmount()), null);
                        posPtr.printText(textData + "\r\n", 0, 0, 0);
                        if(taxType.equals(TaxType.VAT)) {
                            textData = transactions.format("VAT", null) + transactionValue.format(GeneralMethods.formatNumber(mContext,dailySummary.getTaxAmount()), null);
                            posPtr.printText(textData + "\r\n", 0, 0, 0);
                        }else if(taxType.equals(TaxType.GST_GLOBAL))
                        {
                            textData = transactions.format(taxLabel, null) + transactionValue.format(GeneralMethods.formatNumber(mContext,dailySummary.getTaxAmount()), null);
                            posPtr.printText(textData + "\r\n", 0, 0, 0);

                        }
                        else {
                            Double cgstAmount = dailySummary.getTaxAmount() / 2;
                            Double sgstAmount = dailySummary.getTaxAmount() / 2;

                            textData = transactions.format("CGST", null) + transactionValue.format(GeneralMethods.formatNumber(mContext,cgstAmount), null);
                            posPtr.printText(textData + "\r\n", 0, 0, 0);

                            if (locationType.equals(LocationType.STATE)) {
                                textData = transactions.format("SGST", null) + transactionValue.format(GeneralMethods.formatNumber(mContext,sgstAmount), null);
                                posPtr.printText(textData + "\r\n", 0, 0, 0);
                            } else {
                                textData = transactions.format("UTGST", null) + transactionValue.format(GeneralMethods.formatNumber(mContext,sgstAmount), null);
                                posPtr.printText(textData + "\r\n", 0, 0, 0);
                            }
                        }
                        textData = transactions.format("Gross Amount", null) + transactionValue.format(GeneralMethods.formatNumber(mContext,dailySummary.getGrossAmount()), null);
                        posPtr.printText(textData + "\r\n", 0, 0, 0);

                        textData = transactions.format("Bill Discount", null) + transactionValue.format(GeneralMethods.formatNumber(mContext,dailySummary.getBillDiscount()), null);
                        posPtr.printText(textData + "\r\n", 0, 0, 0);

                        textData = transactions.format("Round Off", null) + transactionValue.format(GeneralMethods.formatNumber(mContext,dailySummary.getRoundOff()), null);
                        posPtr.printText(textData + "\r\n", 0, 0, 0);

                        textData = transactions.format("Net Amount", null) + transactionValue.format(GeneralMethods.formatNumber(mContext,dailySummary.getNetAmount()), null);
                        posPtr.printText(textData + "\r\n", 0, 0, 0);
                        posPtr.printText(lineText + "\r\n", 0, 0, 0);
                    }
                    else if(type==2)
                    {
                        textData=transactions.format("Total No Of Receipts",null)+ transactionValue.format(""+dailySummary.getNoOfSales(),null);
                        posPtr.printText(textData + "\r\n", 0, 0, 0);
                        posPtr.printText(lineText + "\r\n", 0, 0, 0);

                        // For receipts, the cash transaction value is printed as the receipts
                        // total, and no tax or amount breakdown follows.
                        textData = transactions.format("Total Receipts", null) + transactionValue.format(GeneralMethods.formatNumber(mContext,dailySummary.getCashTransaction()), null);
                        posPtr.printText(textData + "\r\n", 0, 0, 0);
                    }
                    String date = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                     // The footer holds the print time and the logged-in user's name, fitted to
                     // one full-width line. It needs a logged-in user in the session.
                     textData = lineFormat.format("Created : " + date + ",Generated: "+sessionManager.getLoggedInUser().getUsername(), null);
                    posPtr.printText(textData + "\r\n", 0, 0, 0);

                    // The paper is fed past the footer before the cut, so the cut falls after the
                    // last printed line.
                    posPtr.lineFeed(3);
                    posPtr.cutPaper();

                } catch (Exception e) {
                }

            }
        });
        t.start();
    }

    /**
     * Prints the KOT item summary for the given period, listing each item's quantity, price and
     * amount, followed by a grand total.
     */
    public void printKOTItemSummaryReport(String fromDate, String toDate, List<ItemSummary> itemSummaries) {
        Thread t = new Thread(new Runnable() {
            public void run() {
                StringAlign nameCenter=null;
                StringAlign lineFormat=null;
                StringAlign noOfQtyFormat=null;
                StringAlign priceFormat=null;
                StringAlign sideIndentFormat=null;
                StringAlign amountFormat=null;
                StringAlign totalFormat=null;
                StringAlign grandTotalFormat=null;
                // Each item row is sideIndent+qty+price+amount wide: 27+5+8+8=48, 36+8+10+10=64,
                // 11+5+8+8=32. The total row is totalFormat+grandTotalFormat: 24+24, 32+32, 16+16.
                // Keep these sums equal to the lineFormat width.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    nameCenter = new StringAlign(48, 1);
                    lineFormat = new StringAlign(48, 0);
                    sideIndentFormat=new StringAlign(27,0);
                    noOfQtyFormat=new StringAlign(5,1);
                    priceFormat=new StringAlign(8,2);
                    amountFormat=new StringAlign(8,2);
                    totalFormat=new StringAlign(24,0);
                    grandTotalFormat=new StringAlign(24,2);

                } else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    nameCenter = new StringAlign(64, 1);
                    lineFormat = new StringAlign(64, 0);
                    sideIndentFormat=new StringAlign(36,0);
                    noOfQtyFormat=new StringAlign(8,1);
                    priceFormat=new StringAlign(10,2);
                    amountFormat=new StringAlign(10,2);
                    totalFormat=new StringAlign(32,0);
                    grandTotalFormat=new StringAlign(32,2);
                }
                else{
                    nameCenter = new StringAlign(32, 1);
                    lineFormat = new StringAlign(32, 0);
                    sideIndentFormat=new StringAlign(11,0);
                    noOfQtyFormat=new StringAlign(5,1);
                    priceFormat=new StringAlign(8,2);
                    amountFormat=new StringAlign(8,2);
                    totalFormat=new StringAlign(16,0);
                    grandTotalFormat=new StringAlign(16,2);


                }
                DeviceInfo pDeviceInfo=deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                String Name=null;
                if(pDeviceInfo!=null)
                {
                    Store pStore=storeService.findByUid(pDeviceInfo.getStoreUid());
                    if(pStore!=null)
                    {
                        Company pCompany=companyService.findByUId(pStore.getCompanyUid());
                        if(pCompany!=null)
                        {
                           Name=pCompany.getName();
                        }
                    }
                }
                String lineText = nameCenter.format("", "-");

                try {

                    if (Name!=null && !Name.isEmpty())
                    posPtr.printText(Name+"\r\n",1, 8, 16);
                    posPtr.printText("KOT Item Summary Report" + "\r\n", 1, 8, 0);
                    posPtr.printText(lineText + "\r\n", 0, 0, 0);
                    String Left = GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                    String Right = GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                    String Center = "Report Period : " + Left + " To " + Right;
                    posPtr.printText(Center + "\r\n", 1, 0, 0);
                    posPtr.printText(lineText + "\r\n", 0, 0, 0);
                    String orderStatus="Order Status : ";
                    // The order status printed here comes from the session and not from the item
                    // list, so it reflects whatever filter the session currently holds.
                    posPtr.printText(orderStatus + sessionManager.getKOTOrderStatus() + "\r\n", 0, 0, 0);
                    posPtr.printText(lineText + "\r\n", 0, 0, 0);
                    // The column heading uses the same four formats as the item rows so the
                    // captions line up over the figures.
                    String couHUMO=sideIndentFormat.format("Item", null)+noOfQtyFormat.format( "Qty", null) + priceFormat.format("Price",null) + amountFormat.format( "Amount",null);

                    posPtr.printText(couHUMO + "\r\n", 0, 0, 0);
                    posPtr.printText(lineText + "\r\n", 0, 0, 0);

                    // The total is summed here from the item amounts and is not taken from any
                    // stored figure. An empty list prints the header, no item rows and a total of
                    // zero.
                    Double totalAmount=0.0d;
                    List<LinkedList<String>> content = new LinkedList<LinkedList<String>>();
                    for (ItemSummary itemSummary:itemSummaries) {
                        totalAmount+=itemSummary.getItemAmount();
                         couHUMO=sideIndentFormat.format("",null)
                                 +noOfQtyFormat.format(itemSummary.getItemQty().toString(), null)
                                 +priceFormat.format(GeneralMethods.formatNumber(mContext,itemSummary.getItemPrice()), null)
                                 +amountFormat.format(GeneralMethods.formatNumber(mContext,itemSummary.getItemAmount()), null);


                        // The item name gets its own full-width line so long names are not cut to
                        // the Item column. The numbers follow on the next line, behind a blank
                        // indent of the Item column's width.
                        posPtr.printText(lineFormat.format(itemSummary.getItemName(), null) + "\r\n", 0, 0, 0);

                        posPtr.printText(couHUMO + "\r\n", 0, 0, 0);

                    }
                    posPtr.printText(lineText + "\r\n", 0, 0, 0);
                    String total="Total";
                    // The grand total is formatted at the second column's width so it lines up
                    // with the right edge of the item amounts.
                    String totalValue=grandTotalFormat.format(GeneralMethods.formatNumber(mContext,totalAmount), null);
                    String totalData=totalFormat.format(total, null)+totalValue;

                    posPtr.printText(totalData + "\r\n", 0, 0, 0);
                    posPtr.printText(lineText + "\r\n", 0, 0, 0);
                    String date = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                    String textData = lineFormat.format("Created : " + date + ",Generated: "+sessionManager.getLoggedInUser().getUsername(), null);
                    posPtr.printText(textData + "\r\n", 0, 0, 0);

                    posPtr.lineFeed(3);
                    posPtr.cutPaper();

                } catch (Exception e) {
                }

            }
        });
        t.start();
    }
}
