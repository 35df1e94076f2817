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
import com.talvolio.app.xeniamobi.model.domain.Purchase;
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
 * generatePurchaseReport reads mContext, sessionManager and companySettingsMap. They have to be
 * set on the instance before it is called.
 */
public class RegularPrintUtil {
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();

    HashMap<String, String> companySettingsMap = new HashMap<>();

    /**
     * These sizes are replaced at the start of every report by the A4 or A5 set, so they never
     * reach the PDF produced here.
     */
    private Font regularSmall = new Font(Font.FontFamily.TIMES_ROMAN, 10F, Font.NORMAL);
    private Font regular = new Font(Font.FontFamily.TIMES_ROMAN, 12F, Font.NORMAL);
    private Font regularBold = new Font(Font.FontFamily.TIMES_ROMAN, 12F, Font.BOLD);
    private Font tableItemBold = new Font(Font.FontFamily.TIMES_ROMAN, 10F, Font.BOLD);
    private Font tableItemNormal = new Font(Font.FontFamily.TIMES_ROMAN, 10F, Font.NORMAL);

    private Font companyHeader = new Font(Font.FontFamily.TIMES_ROMAN, 18F, Font.BOLD);
    private Font companySubHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14F, Font.NORMAL);
    private Font billHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14F, Font.BOLD);

    Context mContext;
    SessionManager sessionManager;


    // Builds the purchase report PDF: sets the fonts for the paper size, writes the header,
    // the summary, the item table with its totals, and the footer, then returns the path
    // of the generated file (null on failure).
    public String generatePurchaseReport(String startDate, String endDate, List<Purchase> purchaseList) {

        String dest = FileUtils.createPdfFile(mContext, "PRINT_DIR", "/report.pdf");

        try {
            // Only the exact, case-sensitive value "A4" picks A4 pages and larger fonts. Any other
            // setting falls to A5 and the smaller font set. "A4" is passed as the default for the
            // lookup.
            String paperSize = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");

            // The name stays empty when the device, its store or the store's company is not found.
            // The header then shows only the report title under a blank line.
            String companyName = "";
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

            if (paperSize.equals("A4")) {
                regularSmall = new Font(Font.FontFamily.TIMES_ROMAN, 12F, Font.NORMAL);
                regular = new Font(Font.FontFamily.TIMES_ROMAN, 12F, Font.NORMAL);
                regularBold = new Font(Font.FontFamily.TIMES_ROMAN, 12F, Font.BOLD);
                tableItemBold = new Font(Font.FontFamily.TIMES_ROMAN, 10F, Font.BOLD);
                tableItemNormal = new Font(Font.FontFamily.TIMES_ROMAN, 10F, Font.NORMAL);

                companyHeader = new Font(Font.FontFamily.TIMES_ROMAN, 18F, Font.BOLD);
                companySubHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14F, Font.NORMAL);
                billHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14F, Font.BOLD);
            } else {
                regularSmall = new Font(Font.FontFamily.TIMES_ROMAN, 8F, Font.NORMAL);
                regular = new Font(Font.FontFamily.TIMES_ROMAN, 10F, Font.NORMAL);
                regularBold = new Font(Font.FontFamily.TIMES_ROMAN, 10F, Font.BOLD);
                tableItemBold = new Font(Font.FontFamily.TIMES_ROMAN, 8F, Font.BOLD);
                tableItemNormal = new Font(Font.FontFamily.TIMES_ROMAN, 8F, Font.NORMAL);

                companyHeader = new Font(Font.FontFamily.TIMES_ROMAN, 16F, Font.BOLD);
                companySubHeader = new Font(Font.FontFamily.TIMES_ROMAN, 12F, Font.NORMAL);
                billHeader = new Font(Font.FontFamily.TIMES_ROMAN, 12F, Font.BOLD);
            }

            Document document = null;
            if (paperSize.equals("A4")) {
                // 10-point margins on all four sides leave almost the full page for the tables.
                document = new Document(PageSize.A4, 10F, 10F, 10F, 10F);
            } else {
                document = new Document(PageSize.A5, 10F, 10F, 10F, 10F);
            }
            PdfWriter.getInstance(document, new FileOutputStream(dest));
            document.open();
            document.addTitle("Purchase Report");
            document.addAuthor("XeniaMobi");
            document.addCreator("XeniaMobi");

            // Header  details
            PdfPTable table = new PdfPTable(
                    new float[] { 100f });
            table.setWidthPercentage(100);
            Paragraph paragraph = new Paragraph(new Phrase(companyName,companyHeader));
            // Two line breaks separate the company name from the report title.
            paragraph.add(Chunk.NEWLINE);
            paragraph.add(Chunk.NEWLINE);
            paragraph.add("Purchase Report");
            PdfPCell cell3 = new PdfPCell(paragraph);
            cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell3.setVerticalAlignment(Element.ALIGN_BOTTOM);
            cell3.setBorder(Rectangle.NO_BORDER);
            // The bottom border on the header cell separates the title from the period line below
            // it.
            cell3.enableBorderSide(Rectangle.BOTTOM);
            cell3.setPaddingBottom(20F);
            table.addCell(cell3);

            // Period bounds arrive in 24-hour "yyyy-MM-dd HH:mm:ss" and are shown in 12-hour form
            // with a marker, e.g. a time of 13:05:00 prints as 01:05 PM.
            startDate = GeneralMethods.convertDateFormat(startDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
            endDate = GeneralMethods.convertDateFormat(endDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
            // period details
            PdfPCell cell = new PdfPCell(new Paragraph("Report Period : " + startDate + " To " + endDate, regularBold));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setPaddingBottom(10F);
            cell.setPaddingTop(10F);
            cell.enableBorderSide(Rectangle.BOTTOM);
            table.addCell(cell);

            // An empty list gives a count of 0 and a total of 0. A null total amount on any
            // purchase throws on unboxing, which the catch below turns into a null return.
            Integer totalPurchase = purchaseList.size();
            Double totalAmount = 0D;
            for (Purchase purchase : purchaseList) {
                totalAmount = totalAmount + purchase.getPurTotalAmount();
            }
            String stringValue = GeneralMethods.formatNumber(mContext, totalAmount);
            PdfPCell cell1 = new PdfPCell(new Paragraph("NO OF PURCHASE : " + totalPurchase, regularBold));
            cell1.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell1.setBorder(Rectangle.NO_BORDER);
            cell1.setPadding(5f);
            table.addCell(cell1);
            PdfPCell cell2 = new PdfPCell(new Paragraph("TOTAL PURCHASE : " + stringValue, regularBold));
            cell2.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell2.setBorder(Rectangle.NO_BORDER);
            cell2.setPadding(5f);
            cell2.enableBorderSide(Rectangle.BOTTOM);
            table.addCell(cell2);

            document.add(table);
            // item details
            table = new PdfPTable(
                    new float[] { 5f, 15f, 10f, 19f, 11f, 11f, 9f, 9f, 9f, 9f, 11f });
            table.setWidthPercentage(100);
            cell = new PdfPCell(new Phrase("SL", tableItemBold));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setPadding(5f);
            table.addCell(cell);
            cell = new PdfPCell(new Phrase("PURCHASE DATE", tableItemBold));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setPadding(5f);
            table.addCell(cell);
            cell = new PdfPCell(new Phrase("PURCHASE NO", tableItemBold));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setPadding(5f);
            table.addCell(cell);
            cell = new PdfPCell(new Phrase("PARTY" , tableItemBold));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setPadding(5f);
            table.addCell(cell);
            cell = new PdfPCell(new Phrase("TOTAL AMOUNT", tableItemBold));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setPadding(5f);
            table.addCell(cell);
            cell = new PdfPCell(new Phrase("TAX AMOUNT", tableItemBold));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setPadding(5f);
            table.addCell(cell);
            cell = new PdfPCell(new Phrase("DISC", tableItemBold));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setPadding(5f);
            table.addCell(cell);
            cell = new PdfPCell(new Phrase("OTHER", tableItemBold));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setPadding(5f);
            table.addCell(cell);
            cell = new PdfPCell(new Phrase("FREIGHT",tableItemBold));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setPadding(5f);
            table.addCell(cell);
            cell = new PdfPCell(new Phrase("ROUND OFF", tableItemBold));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setPadding(5f);
            table.addCell(cell);
            cell = new PdfPCell(new Phrase("NET AMOUNT", tableItemBold));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setPadding(5f);
            table.addCell(cell);
            // Marks the first row as the header, so iText repeats it on every page the item table
            // spans.
            table.setHeaderRows(1);

            // Running totals for the closing TOTAL row, accumulated in the same pass that writes
            // each purchase row.
            Double netAmount = 0D;
            Double taxAmount = 0D;
            Double discountAmount = 0D;
            Double otherAmount = 0D;
            Double freightAmount = 0D;
            Double roundOffAmount = 0D;
            Double amount = 0D;
            int slNo = 0;

            for (Purchase purchase : purchaseList) {
                netAmount = netAmount + purchase.getPurNetAmount();
                taxAmount = taxAmount + purchase.getPurTaxAmount();
                discountAmount = discountAmount + purchase.getPurBillDiscount();
                otherAmount = otherAmount + purchase.getPurOtherExpense();
                freightAmount = freightAmount + purchase.getPurFreightCharge();
                roundOffAmount = roundOffAmount + purchase.getPurRoundOff();
                // Sums the same field as totalAmount above, so the summary and the last total cell
                // agree.
                amount = amount + purchase.getPurTotalAmount();

                // Purchase dates use the 'T' separator, unlike the period bounds, and only the day
                // part is shown.
                String date = GeneralMethods.convertDateFormat(purchase.getPurDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");
                // A null purchase number prints as an empty cell, not the text "null".
                String purchaseNo = purchase.getPurNumber() == null ? "" : purchase.getPurNumber();
                // Pre-increment makes the serial numbers start at 1.
                cell = new PdfPCell(new Phrase((++slNo) + "", tableItemBold));
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                // Body rows draw only vertical lines. The first column also enables its left side,
                // and every column enables its right side, so rows have no horizontal rules
                // between them.
                cell.setBorder(Rectangle.NO_BORDER);
                cell.enableBorderSide(Rectangle.LEFT);
                cell.enableBorderSide(Rectangle.RIGHT);
                cell.setPadding(5f);
                table.addCell(cell);
                cell = new PdfPCell(new Phrase(date, tableItemBold));
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setBorder(Rectangle.NO_BORDER);
                cell.enableBorderSide(Rectangle.RIGHT);
                cell.setPadding(5f);
                table.addCell(cell);
                cell = new PdfPCell(new Phrase(purchaseNo, tableItemBold));
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBorder(Rectangle.NO_BORDER);
                cell.enableBorderSide(Rectangle.RIGHT);
                cell.setPadding(5f);
                table.addCell(cell);
                // Null or empty vendor names both print as an empty cell.
                String partyName = purchase.getPurVendorName() != null && !purchase.getPurVendorName().isEmpty()? purchase.getPurVendorName() : "";
                cell = new PdfPCell(new Phrase(partyName, tableItemBold));
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBorder(Rectangle.NO_BORDER);
                cell.enableBorderSide(Rectangle.RIGHT);
                cell.setPadding(5f);
                table.addCell(cell);
                // Amount
                stringValue = GeneralMethods.formatNumber(mContext, purchase.getPurGrossAmount().doubleValue());
                cell = new PdfPCell(new Phrase(stringValue, tableItemBold));
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBorder(Rectangle.NO_BORDER);
                cell.enableBorderSide(Rectangle.RIGHT);
                cell.setPadding(5f);
                table.addCell(cell);
                // Tax
                stringValue = GeneralMethods.formatNumber(mContext, purchase.getPurTaxAmount().doubleValue());
                cell = new PdfPCell(new Phrase(stringValue, tableItemBold));
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBorder(Rectangle.NO_BORDER);
                cell.enableBorderSide(Rectangle.RIGHT);
                cell.setPadding(5f);
                table.addCell(cell);
                // Discount
                stringValue = GeneralMethods.formatNumber(mContext, purchase.getPurBillDiscount().doubleValue());
                cell = new PdfPCell(new Phrase(stringValue, tableItemBold));
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBorder(Rectangle.NO_BORDER);
                cell.enableBorderSide(Rectangle.RIGHT);
                cell.setPadding(5f);
                table.addCell(cell);
                // Other
                stringValue = GeneralMethods.formatNumber(mContext, purchase.getPurOtherExpense().doubleValue());
                cell = new PdfPCell(new Phrase(stringValue, tableItemBold));
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBorder(Rectangle.NO_BORDER);
                cell.enableBorderSide(Rectangle.RIGHT);
                cell.setPadding(5f);
                table.addCell(cell);
                stringValue = GeneralMethods.formatNumber(mContext, purchase.getPurFreightCharge().doubleValue());
                cell = new PdfPCell(new Phrase(stringValue, tableItemBold));
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBorder(Rectangle.NO_BORDER);
                cell.enableBorderSide(Rectangle.RIGHT);
                cell.setPadding(5f);
                table.addCell(cell);
                stringValue = GeneralMethods.formatNumber(mContext, purchase.getPurRoundOff().doubleValue());
                cell = new PdfPCell(new Phrase(stringValue, tableItemBold));
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBorder(Rectangle.NO_BORDER);
                cell.enableBorderSide(Rectangle.RIGHT);
                cell.setPadding(5f);
                table.addCell(cell);
                stringValue = GeneralMethods.formatNumber(mContext, purchase.getPurTotalAmount().doubleValue());
                cell = new PdfPCell(new Phrase(stringValue, tableItemBold));
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBorder(Rectangle.NO_BORDER);
                cell.enableBorderSide(Rectangle.RIGHT);
                cell.setPadding(5f);
                table.addCell(cell);
            }
            // Spanning four columns covers SL, PURCHASE DATE, PURCHASE NO and PARTY, so the seven
            // total cells after it fill the remaining columns (4 + 7 = 11).
            cell = new PdfPCell(new Phrase("TOTAL", tableItemBold));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            // Total cells keep their default border except the right side, so the next cell's left
            // edge draws each divider. The last total cell keeps its right side to close the table
            // edge.
            cell.disableBorderSide(Rectangle.RIGHT);
            cell.setColspan(4);
            cell.setPadding(5f);
            table.addCell(cell);

            stringValue = GeneralMethods.formatNumber(mContext, netAmount.doubleValue());
            cell = new PdfPCell(new Phrase(stringValue, tableItemBold));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.disableBorderSide(Rectangle.RIGHT);
            cell.setPadding(5f);
            table.addCell(cell);
            stringValue = GeneralMethods.formatNumber(mContext, taxAmount.doubleValue());
            cell = new PdfPCell(new Phrase(stringValue, tableItemBold));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.disableBorderSide(Rectangle.RIGHT);
            cell.setPadding(5f);
            table.addCell(cell);
            stringValue = GeneralMethods.formatNumber(mContext, discountAmount.doubleValue());
            cell = new PdfPCell(new Phrase(stringValue, tableItemBold));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.disableBorderSide(Rectangle.RIGHT);
            cell.setPadding(5f);
            table.addCell(cell);
            stringValue = GeneralMethods.formatNumber(mContext, otherAmount.doubleValue());
            cell = new PdfPCell(new Phrase(stringValue, tableItemBold));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.disableBorderSide(Rectangle.RIGHT);
            cell.setPadding(5f);
            table.addCell(cell);
            stringValue = GeneralMethods.formatNumber(mContext, freightAmount.doubleValue());
            cell = new PdfPCell(new Phrase(stringValue,  tableItemBold));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.disableBorderSide(Rectangle.RIGHT);
            cell.setPadding(5f);
            table.addCell(cell);
            stringValue = GeneralMethods.formatNumber(mContext, roundOffAmount.doubleValue());
            cell = new PdfPCell(new Phrase(stringValue, tableItemBold));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.disableBorderSide(Rectangle.RIGHT);
            cell.setPadding(5f);
            table.addCell(cell);
            stringValue = GeneralMethods.formatNumber(mContext, amount.doubleValue());
            cell = new PdfPCell(new Phrase(stringValue, tableItemBold));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setPadding(5f);
            table.addCell(cell);

            document.add(table);

            //footer
            String printedDate = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
            table = new PdfPTable(
                    new float[] { 100f });
            table.setWidthPercentage(100);
            cell = new PdfPCell();
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            // A null logged-in user makes this line throw, and the report then returns null
            // instead of a path.
            cell.addElement(new Phrase("Created : " + printedDate + ",Generated: "+  sessionManager.getLoggedInUser().getUsername(), regular));
            cell.setPadding(5f);
            cell.setBorder(Rectangle.NO_BORDER);
            table.addCell(cell);
            document.add(table);

            // Closing writes the remaining content to the file, so the path is returned only after
            // this point.
            document.close();

            return dest;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

}
