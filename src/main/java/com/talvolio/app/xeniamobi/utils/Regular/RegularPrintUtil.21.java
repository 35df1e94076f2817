package com.talvolio.app.xeniamobi.utils.Regular;

import android.content.Context;

import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.SaleReturn;
import com.talvolio.app.xeniamobi.model.domain.Store;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.DeviceInfoService;
import com.talvolio.app.xeniamobi.model.service.StoreService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.utils.FileUtils;

import java.io.FileOutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Builds printable PDF reports with iText. mContext, sessionManager and companySettingsMap are
 * read here but never assigned in this class, so they must be set before a report is generated.
 */
public class RegularPrintUtil {
    Context mContext;
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    HashMap<String, String> companySettingsMap = new HashMap<>();
    SessionManager sessionManager;
    private Font regularSmall = new Font(Font.FontFamily.TIMES_ROMAN,
            10.0f, Font.NORMAL);
    private Font regular = new Font(Font.FontFamily.TIMES_ROMAN,
            12.0f, Font.NORMAL);
    private Font regularBold = new Font(Font.FontFamily.TIMES_ROMAN,
            12.0f, Font.BOLD);
    private Font tableItemBold = new Font(Font.FontFamily.TIMES_ROMAN, 10.0f, Font.BOLD);
    private Font tableItemNormal = new Font(Font.FontFamily.TIMES_ROMAN, 10.0f, Font.NORMAL);
    private Font companyHeader = new Font(Font.FontFamily.TIMES_ROMAN, 18.0f, Font.BOLD);
    private Font companySubHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14.0f, Font.NORMAL);
    private Font billHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14.0f, Font.BOLD);

    /**
     * Writes a sale return report for the given period and returns the PDF path, or null if any
     * step throws. An empty list still gives a report, with zero returns and a totals row of
     * zeros.
     */
    public String generateSaleReturnReport(String dateFrom, String dateTo, List<SaleReturn> saleReturnList) {
        // The same file name is passed on every call, so each report goes to the same path as the
        // previous one.
        String filePath = FileUtils.createPdfFile(mContext, "PRINT_DIR", "/report.pdf");
        try {
            Document document;
            String companyName="";
            // An absent setting counts as "A4". Any other value, not only "A5", selects the A5
            // page and the smaller fonts below.
            String paperSize = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
            // The company name comes from device, then store, then company. A missing link at any
            // step leaves the name empty, so the heading shows only the report title.
            DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
            if(deviceInfo!=null){
                Store store = storeService.findByUid(deviceInfo.getStoreUid());
                if(store!=null){
                    Company company = companyService.findByUId(store.getCompanyUid());
                    if(company!=null)
                        companyName = company.getName();
                }
            }
            // These assignments replace the instance fonts, so the chosen sizes stay in effect for
            // later use of this object, not just this report.
            if (paperSize.equals("A4")) {
                regularSmall = new Font(Font.FontFamily.TIMES_ROMAN, 12.0f, Font.NORMAL);
                regular = new Font(Font.FontFamily.TIMES_ROMAN, 12.0f, Font.NORMAL);
                regularBold = new Font(Font.FontFamily.TIMES_ROMAN, 12.0f, Font.BOLD);
                tableItemBold = new Font(Font.FontFamily.TIMES_ROMAN, 10.0f, Font.BOLD);
                tableItemNormal = new Font(Font.FontFamily.TIMES_ROMAN, 10.0f, Font.NORMAL);
                companyHeader = new Font(Font.FontFamily.TIMES_ROMAN, 18.0f, Font.BOLD);
                companySubHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14.0f, Font.NORMAL);
                billHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14.0f, Font.BOLD);
            } else {
                regularSmall = new Font(Font.FontFamily.TIMES_ROMAN, 8.0f, Font.NORMAL);
                regular = new Font(Font.FontFamily.TIMES_ROMAN, 10.0f, Font.NORMAL);
                regularBold = new Font(Font.FontFamily.TIMES_ROMAN, 10.0f, Font.BOLD);
                tableItemBold = new Font(Font.FontFamily.TIMES_ROMAN, 8.0f, Font.BOLD);
                tableItemNormal = new Font(Font.FontFamily.TIMES_ROMAN, 8.0f, Font.NORMAL);
                companyHeader = new Font(Font.FontFamily.TIMES_ROMAN, 16.0f, Font.BOLD);
                companySubHeader = new Font(Font.FontFamily.TIMES_ROMAN, 12.0f, Font.NORMAL);
                billHeader = new Font(Font.FontFamily.TIMES_ROMAN, 12.0f, Font.BOLD);

            }
            // All four margins are 10 points.
            document = new Document(paperSize.equals("A4") ? PageSize.A4 : PageSize.A5, 10f, 10f, 10f, 10f);
            // The writer must be attached before open(), or the document has nowhere to write.
            PdfWriter.getInstance(document, new FileOutputStream(filePath));
            document.open();
            document.addTitle("Sale Return Report");
            document.addAuthor("XeniaMobi");
            document.addCreator("XeniaMobi");

            // A single full-width column, so each added cell becomes its own stacked row.
            PdfPTable headerTable = new PdfPTable(new float[]{100});
            headerTable.setWidthPercentage(100);
            Paragraph companyParagraph = new Paragraph(new Phrase(companyName, companyHeader));
            companyParagraph.add(Chunk.NEWLINE);
            companyParagraph.add(Chunk.NEWLINE);
            companyParagraph.add("Sale Return Report");
            PdfPCell companyParagraphCell = new PdfPCell(companyParagraph);
            companyParagraphCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            companyParagraphCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
            companyParagraphCell.setBorder(0);
            companyParagraphCell.enableBorderSide(Rectangle.BOTTOM);
            companyParagraphCell.setPaddingBottom(20);
            headerTable.addCell(companyParagraphCell);

            // The period bounds are expected as "yyyy-MM-dd HH:mm:ss", without the 'T' used for
            // row dates below. They are shown on a 12-hour clock, for example 14:30:00 becomes
            // 02:30 PM.
            String startDate = GeneralMethods.convertDateFormat(dateFrom, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
            String endDate = GeneralMethods.convertDateFormat(dateTo, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
            PdfPCell labelCell = new PdfPCell(new Paragraph("Report Period : " + (startDate + " To " + endDate), regularBold));
            labelCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            labelCell.setBorder(0);
            labelCell.setPaddingBottom(10);
            labelCell.setPaddingTop(10);
            labelCell.enableBorderSide(Rectangle.BOTTOM);
            headerTable.addCell(labelCell);

            // Any element with a null total amount fails on unboxing, and the whole report then
            // returns null.
            Integer count = saleReturnList.size();
            Double total = 0.0;
            for(SaleReturn s : saleReturnList){
                total += s.getSarTotalAmount();
            }
            // This header total sums the same field as the NET AMOUNT column total, so the two
            // figures should always match.
            String totalAmount = GeneralMethods.formatNumber(mContext, total);

            PdfPCell totalLabelCell = new PdfPCell(new Paragraph("NO OF RETURNS : " + count, regularBold));
            totalLabelCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            totalLabelCell.setBorder(0);
            totalLabelCell.setPadding(5);
            headerTable.addCell(totalLabelCell);

            PdfPCell valueCell = new PdfPCell(new Paragraph("TOTAL RETURNS : " + totalAmount, regularBold));
            valueCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            valueCell.setBorder(0);
            valueCell.setPadding(5);
            valueCell.enableBorderSide(Rectangle.BOTTOM);
            headerTable.addCell(valueCell);

            document.add(headerTable);

            // Eleven relative widths, summing to 118, so SL gets 5/118, about 4%. Every row must
            // supply exactly eleven cells: the header gives 11, each data row 11, and the totals
            // row 4 (spanned) plus 7.
            PdfPTable itemDetailsTable = new PdfPTable(new float[]{5, 15, 10, 19, 11,11, 9,9, 9, 9, 11});
            itemDetailsTable.setWidthPercentage(100);

            PdfPCell slNoCell = new PdfPCell(new Phrase("SL", tableItemBold));
            slNoCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            slNoCell.setPadding(5);
            itemDetailsTable.addCell(slNoCell);

            PdfPCell billDateCell = new PdfPCell(new Phrase("RETURN DATE", tableItemBold));
            billDateCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            billDateCell.setPadding(5);
            itemDetailsTable.addCell(billDateCell);

            PdfPCell  billNumberCell= new PdfPCell( new Phrase("RETURN NO", tableItemBold));
            billNumberCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            billNumberCell.setPadding(5);
            itemDetailsTable.addCell(billNumberCell);

            PdfPCell partyNameCell = new PdfPCell(new Phrase("PARTY", tableItemBold));
            partyNameCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            partyNameCell.setPadding(5);
            itemDetailsTable.addCell(partyNameCell);

            PdfPCell  totalAmountHeaderCell= new PdfPCell(new  Phrase("TOTAL AMOUNT", tableItemBold));
            totalAmountHeaderCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            totalAmountHeaderCell.setPadding(5);
            itemDetailsTable.addCell(totalAmountHeaderCell);

            PdfPCell  taxAmountCell= new PdfPCell( new Phrase("TAX AMOUNT", tableItemBold));
            taxAmountCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            taxAmountCell.setPadding(5);
            itemDetailsTable.addCell(taxAmountCell);

            PdfPCell billDiscountCell = new PdfPCell(new Phrase("DISC", tableItemBold));
            billDiscountCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            billDiscountCell.setPadding(5);
            itemDetailsTable.addCell(billDiscountCell);

            PdfPCell  otherExpenseCell= new PdfPCell( new Phrase("OTHER", tableItemBold));
            otherExpenseCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            otherExpenseCell.setPadding(5);
            itemDetailsTable.addCell(otherExpenseCell);

            PdfPCell freightChargeCell= new PdfPCell( new Phrase("FREIGHT", tableItemBold));
            freightChargeCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            freightChargeCell.setPadding(5);
            itemDetailsTable.addCell(freightChargeCell);

            PdfPCell roundOffCell= new PdfPCell( new Phrase("ROUND OFF", tableItemBold));
            roundOffCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            roundOffCell.setPadding(5);
            itemDetailsTable.addCell(roundOffCell);

            PdfPCell  netAmountCell= new PdfPCell(new  Phrase("NET AMOUNT", tableItemBold));
            netAmountCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            netAmountCell.setPadding(5);
            itemDetailsTable.addCell(netAmountCell);

            // The first row is the header and is repeated at the top of each page the table spills
            // onto.
            itemDetailsTable.setHeaderRows(1);

            Double grossAmount = 0.0;
            Double taxAmount = 0.0;
            Double billDiscount = 0.0;
            Double otherExpense = 0.0;
            Double freightCharge = 0.0;
            Double roundOff = 0.0;
            Double netAmount = 0.0;
            int slNo = 1;
            // Column totals are accumulated in the same pass that writes the rows. Each amount
            // getter is unboxed, so a null in any of them ends the report with null.
            for(SaleReturn saleReturn : saleReturnList){
                grossAmount += saleReturn.getSarNetAmount();
                taxAmount += saleReturn.getSarTaxAmount();
                billDiscount += saleReturn.getSarBillDiscount();
                otherExpense += saleReturn.getSarOtherExpense();
                freightCharge += saleReturn.getSarFreightCharge();
                roundOff += saleReturn.getSarRoundOff();
                netAmount += saleReturn.getSarTotalAmount();

                // Return dates are parsed with a literal 'T' between date and time. Only the date
                // part is printed.
                String billDate = GeneralMethods.convertDateFormat(saleReturn.getSarDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");
                // The prefix and number are joined with no separator, for example "SR" and 12 give
                // "SR12". A null part is skipped, and both null give an empty cell.
                String billNumber = "";
                if(saleReturn.getSarNoPrefix()!=null)
                    billNumber+=saleReturn.getSarNoPrefix();
                if(saleReturn.getSarNumber()!=null)
                    billNumber+=saleReturn.getSarNumber();


                // Post-increment, so the first row is numbered 1.
                PdfPCell slCell = new PdfPCell(new Phrase((slNo++)+"", tableItemBold));
                slCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                // Data cells keep only vertical borders: left on the first column and right on
                // every column. Rows therefore show no lines between them, only column rules.
                slCell.setBorder(0);
                slCell.enableBorderSide(Rectangle.LEFT);
                slCell.enableBorderSide(Rectangle.RIGHT);
                slCell.setPadding(5);
                itemDetailsTable.addCell(slCell);

                PdfPCell billDateValueCell = new PdfPCell(new Phrase(billDate, tableItemBold));
                billDateValueCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                billDateValueCell.setBorder(0);
                billDateValueCell.enableBorderSide(Rectangle.RIGHT);
                billDateValueCell.setPadding(5);
                itemDetailsTable.addCell(billDateValueCell);

                PdfPCell billNoValueCell = new PdfPCell(new Phrase(billNumber, tableItemBold));
                billNoValueCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                billNoValueCell.setBorder(0);
                billNoValueCell.enableBorderSide(Rectangle.RIGHT);
                billNoValueCell.setPadding(5);
                itemDetailsTable.addCell(billNoValueCell);

                // A null or empty customer name prints as an empty cell.
                PdfPCell customerNameValueCell = new PdfPCell(new Phrase(saleReturn.getSarCustomerName()!=null && !saleReturn.getSarCustomerName().isEmpty() ? saleReturn.getSarCustomerName() : "", tableItemBold));
                customerNameValueCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                customerNameValueCell.setBorder(0);
                customerNameValueCell.enableBorderSide(Rectangle.RIGHT);
                customerNameValueCell.setPadding(5);
                itemDetailsTable.addCell(customerNameValueCell);

                PdfPCell totalAmountValueCell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, saleReturn.getSarGrossAmount().doubleValue()), tableItemBold));
                totalAmountValueCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                totalAmountValueCell.setBorder(0);
                totalAmountValueCell.enableBorderSide(Rectangle.RIGHT);
                totalAmountValueCell.setPadding(5);
                itemDetailsTable.addCell(totalAmountValueCell);

                PdfPCell taxAmountValueCell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, saleReturn.getSarTaxAmount().doubleValue()), tableItemBold));
                taxAmountValueCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                taxAmountValueCell.setBorder(0);
                taxAmountValueCell.enableBorderSide(Rectangle.RIGHT);
                taxAmountValueCell.setPadding(5);
                itemDetailsTable.addCell(taxAmountValueCell);

                PdfPCell billDiscountValueCell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, saleReturn.getSarBillDiscount().doubleValue()), tableItemBold));
                billDiscountValueCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                billDiscountValueCell.setBorder(0);
                billDiscountValueCell.enableBorderSide(Rectangle.RIGHT);
                billDiscountValueCell.setPadding(5);
                itemDetailsTable.addCell(billDiscountValueCell);

                PdfPCell otherExpenseValueCell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, saleReturn.getSarOtherExpense().doubleValue()), tableItemBold));
                otherExpenseValueCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                otherExpenseValueCell.setBorder(0);
                otherExpenseValueCell.enableBorderSide(Rectangle.RIGHT);
                otherExpenseValueCell.setPadding(5);
                itemDetailsTable.addCell(otherExpenseValueCell);

                PdfPCell freightChargeValueCell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, saleReturn.getSarFreightCharge().doubleValue()), tableItemBold));
                freightChargeValueCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                freightChargeValueCell.setBorder(0);
                freightChargeValueCell.enableBorderSide(Rectangle.RIGHT);
                freightChargeValueCell.setPadding(5);
                itemDetailsTable.addCell(freightChargeValueCell);

                PdfPCell roundOffValueCell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, saleReturn.getSarRoundOff().doubleValue()), tableItemBold));
                roundOffValueCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                roundOffValueCell.setBorder(0);
                roundOffValueCell.enableBorderSide(Rectangle.RIGHT);
                roundOffValueCell.setPadding(5);
                itemDetailsTable.addCell(roundOffValueCell);

                PdfPCell netAmountValueCell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, saleReturn.getSarTotalAmount().doubleValue()), tableItemBold));
                netAmountValueCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                netAmountValueCell.setBorder(0);
                netAmountValueCell.enableBorderSide(Rectangle.RIGHT);
                netAmountValueCell.setPadding(5);
                itemDetailsTable.addCell(netAmountValueCell);

            }

            // The span of 4 covers SL, date, number and party, so the seven totals that follow
            // line up under the amount columns.
            PdfPCell totalCell = new PdfPCell(new Phrase("TOTAL", tableItemBold));
            totalCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            // Right borders are dropped between totals cells, and only the last one keeps all four
            // sides.
            totalCell.disableBorderSide(Rectangle.RIGHT);
            totalCell.setColspan(4);
            totalCell.setPadding(5);
            itemDetailsTable.addCell(totalCell);

            PdfPCell totalNetAmountCell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, grossAmount.doubleValue()), tableItemBold));
            totalNetAmountCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            totalNetAmountCell.disableBorderSide(Rectangle.RIGHT);
            totalNetAmountCell.setPadding(5);
            itemDetailsTable.addCell(totalNetAmountCell);


            PdfPCell totalTaxAmountCell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, taxAmount.doubleValue()), tableItemBold));
            totalTaxAmountCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            totalTaxAmountCell.disableBorderSide(Rectangle.RIGHT);
            totalTaxAmountCell.setPadding(5);
            itemDetailsTable.addCell(totalTaxAmountCell);

            PdfPCell totalBillDiscountCell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, billDiscount.doubleValue()), tableItemBold));
            totalBillDiscountCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            totalBillDiscountCell.disableBorderSide(Rectangle.RIGHT);
            totalBillDiscountCell.setPadding(5);
            itemDetailsTable.addCell(totalBillDiscountCell);

            PdfPCell totalOtherExpenseCell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, otherExpense.doubleValue()), tableItemBold));
            totalOtherExpenseCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            totalOtherExpenseCell.disableBorderSide(Rectangle.RIGHT);
            totalOtherExpenseCell.setPadding(5);
            itemDetailsTable.addCell(totalOtherExpenseCell);

            PdfPCell totalFreightChargeCell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, freightCharge.doubleValue()), tableItemBold));
            totalFreightChargeCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            totalFreightChargeCell.disableBorderSide(Rectangle.RIGHT);
            totalFreightChargeCell.setPadding(5);
            itemDetailsTable.addCell(totalFreightChargeCell);

            PdfPCell totalRoundOffCell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, roundOff.doubleValue()), tableItemBold));
            totalRoundOffCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            totalRoundOffCell.disableBorderSide(Rectangle.RIGHT);
            totalRoundOffCell.setPadding(5);
            itemDetailsTable.addCell(totalRoundOffCell);

            PdfPCell totalNetAmountValueCell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, netAmount.doubleValue()), tableItemBold));
            totalNetAmountValueCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            totalNetAmountValueCell.setPadding(5);
            itemDetailsTable.addCell(totalNetAmountValueCell);


            document.add(itemDetailsTable);


            //--------------------- Footer ---------------------------
            PdfPTable footerTable = new PdfPTable(new float[]{100});
            footerTable.setWidthPercentage(100);

            // The creation stamp is the current device time, not the report period.
            String date = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
            PdfPCell footerCell = new PdfPCell();
            footerCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            // The logged-in user must be non-null here. Otherwise the exception is caught and the
            // method returns null after the tables were already added.
            footerCell.addElement(new Phrase("Created : " + date + ",Generated: "+sessionManager.getLoggedInUser().getUsername(), regular));
            footerCell.setPadding(5);
            footerCell.setBorder(0);
            footerTable.addCell(footerCell);

            document.add(footerTable);

            // close() has to follow every add(). Content added after it is not written.
            document.close();
            return filePath;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


}
