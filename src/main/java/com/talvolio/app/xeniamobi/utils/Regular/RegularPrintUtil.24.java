package com.talvolio.app.xeniamobi.utils.Regular;

import android.content.Context;

import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Font.FontFamily;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.talvolio.app.xeniamobi.model.dictionary.ItemSummary;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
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
import java.util.LinkedList;
import java.util.List;

/**
 * Builds PDF reports with iText. mContext and sessionManager are used without null checks, so both
 * must be set before a report is generated. The font fields are replaced on every call, so a later
 * call on the same instance sees only the sizes chosen by the most recent one.
 */
public class RegularPrintUtil {
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    HashMap<String, String> companySettingsMap = new HashMap<>();

    Context mContext;
    SessionManager sessionManager;

    private Font regularSmall = new Font(Font.FontFamily.TIMES_ROMAN, 10,
            Font.NORMAL);
    private Font regular = new Font(Font.FontFamily.TIMES_ROMAN, 12,
            Font.NORMAL);
    private Font regularBold = new Font(Font.FontFamily.TIMES_ROMAN, 12,
            Font.BOLD);

    private Font tableItemBold = new Font(Font.FontFamily.TIMES_ROMAN, 10,
            Font.BOLD);
    private Font tableItemNormal = new Font(Font.FontFamily.TIMES_ROMAN, 10,
            Font.NORMAL);
    private Font companyHeader = new Font(FontFamily.TIMES_ROMAN, 18,
            Font.BOLD);
    private Font companySubHeader = new Font(FontFamily.TIMES_ROMAN, 14,
            Font.NORMAL);
    private Font billHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14,
            Font.BOLD);

    /**
     * Writes the purchase item report to report.pdf in the print directory and returns its path,
     * or null if any step throws. itemList must be non-null, and each entry needs a non-null
     * amount and quantity, because they are unboxed. An empty list still gives a header row and a
     * TOTAL of zero.
     */
    public String generatePurchaseItemReport(String fromDate, String toDate, List<ItemSummary> itemList) {
        String path = FileUtils.createPdfFile(mContext, "PRINT_DIR", "/report.pdf");
        try {
            // Falls back to "A4" when the setting is absent. Any other value selects A5 pages and
            // the smaller font set below.
            String PRINT_PAPER_SIZE = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");

            // Stays empty unless the device, its store and that store's company are all found, so
            // the header can show no company name.
            String COMPANY_NAME = "";
            DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
            if (deviceInfo != null) {
                Store store = storeService.findByUid(deviceInfo.getStoreUid());
                if (store != null) {
                    Company company = companyService.findByUId(store.getCompanyUid());
                    if (company != null) {
                        COMPANY_NAME = company.getName();
                    }
                }
            }

            // These sizes must match the page size chosen from the same setting when the Document
            // is built.
            if (PRINT_PAPER_SIZE.equals("A4")) {
                regularSmall = new Font(Font.FontFamily.TIMES_ROMAN, 12,
                        Font.NORMAL);
                regular = new Font(Font.FontFamily.TIMES_ROMAN, 12,
                        Font.NORMAL);
                regularBold = new Font(Font.FontFamily.TIMES_ROMAN, 12,
                        Font.BOLD);

                tableItemBold = new Font(Font.FontFamily.TIMES_ROMAN, 10,
                        Font.BOLD);
                tableItemNormal = new Font(Font.FontFamily.TIMES_ROMAN, 10,
                        Font.NORMAL);
                companyHeader = new Font(FontFamily.TIMES_ROMAN, 18,
                        Font.BOLD);
                companySubHeader = new Font(FontFamily.TIMES_ROMAN, 14,
                        Font.NORMAL);
                billHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14,
                        Font.BOLD);
            } else {
                regularSmall = new Font(Font.FontFamily.TIMES_ROMAN, 8,
                        Font.NORMAL);
                regular = new Font(Font.FontFamily.TIMES_ROMAN, 10,
                        Font.NORMAL);
                regularBold = new Font(Font.FontFamily.TIMES_ROMAN, 10,
                        Font.BOLD);

                tableItemBold = new Font(Font.FontFamily.TIMES_ROMAN, 8,
                        Font.BOLD);
                tableItemNormal = new Font(Font.FontFamily.TIMES_ROMAN, 8,
                        Font.NORMAL);
                companyHeader = new Font(FontFamily.TIMES_ROMAN, 16,
                        Font.BOLD);
                companySubHeader = new Font(FontFamily.TIMES_ROMAN, 12,
                        Font.NORMAL);
                billHeader = new Font(Font.FontFamily.TIMES_ROMAN, 12,
                        Font.BOLD);
            }

            // Leaves a 10pt margin on every side.
            Document document = new Document(PRINT_PAPER_SIZE.equals("A4") ? PageSize.A4 : PageSize.A5, 10f, 10f, 10f, 10f);
            // The writer must be attached before open(), or nothing added afterwards is recorded
            // in the file.
            PdfWriter.getInstance(document, new FileOutputStream(path));
            document.open();

            // Set PDF document Metadata
            document.addTitle("Purchase Item Report");
            document.addAuthor("XeniaMobi");
            document.addCreator("XeniaMobi");

            // Report Header
            PdfPTable headerTbl = new PdfPTable(new float[]{100f});
            headerTbl.setWidthPercentage(100f);
            Paragraph para = new Paragraph(new Phrase(COMPANY_NAME, companyHeader));
            para.add(Chunk.NEWLINE);
            para.add(Chunk.NEWLINE);
            para.add("Purchase Item Report");
            PdfPCell cell = new PdfPCell(para);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
            // Clearing all borders and then enabling only the bottom one leaves a single rule
            // under the heading.
            cell.setBorder(0);
            cell.enableBorderSide(Rectangle.BOTTOM);
            cell.setPaddingBottom(20);
            headerTbl.addCell(cell);
            // Input dates must be in "yyyy-MM-dd HH:mm:ss". They are shown on a 12-hour clock, so
            // a time of 13:05:00 is printed as 01:05 PM.
            String fromDate2 = GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
            String toDate2 = GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
            cell = new PdfPCell(new Paragraph("Report Period : " + fromDate2 + " To " + toDate2, regularBold));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setBorder(0);
            cell.setPaddingBottom(10);
            cell.setPaddingTop(10);
            cell.enableBorderSide(Rectangle.BOTTOM);
            headerTbl.addCell(cell);

            document.add(headerTbl);

            // Item table header
            PdfPTable itemTable = new PdfPTable(new float[]{5, 55, 10, 15, 15});
            itemTable.setWidthPercentage(100f);
            cell = new PdfPCell(new Phrase("SL", tableItemBold));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setPadding(5);
            itemTable.addCell(cell);
            cell = new PdfPCell(new Phrase("ITEM NAME", tableItemBold));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setPadding(5);
            itemTable.addCell(cell);
            cell = new PdfPCell(new Phrase("QTY", tableItemBold));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setPadding(5);
            itemTable.addCell(cell);
            cell = new PdfPCell(new Phrase("PRICE", tableItemBold));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setPadding(5);
            itemTable.addCell(cell);
            cell = new PdfPCell(new Phrase("AMOUNT", tableItemBold));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setPadding(5);
            itemTable.addCell(cell);

            // The first row repeats at the top of each page when the table splits.
            itemTable.setHeaderRows(1);

            int slNo = 1;
            // The total is the sum of the stored item amounts, not price times quantity, so it
            // always equals the AMOUNT column.
            Double totalAmount = 0D;
            List<Double> totalListItemAmount = new LinkedList<>();
            for (ItemSummary itemSummary : itemList) {
                totalAmount = totalAmount + itemSummary.getItemAmount();
                String price = GeneralMethods.formatNumber(mContext, itemSummary.getItemPrice());
                String total = GeneralMethods.formatNumber(mContext, itemSummary.getItemAmount());
                cell = new PdfPCell(new Phrase(slNo + "", tableItemNormal));
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                // Item rows keep only vertical borders so the body reads as continuous columns.
                // Only the first column draws the left edge.
                cell.setBorder(0);
                cell.enableBorderSide(Rectangle.LEFT);
                cell.enableBorderSide(Rectangle.RIGHT);
                cell.setPadding(5);
                itemTable.addCell(cell);
                cell = new PdfPCell(new Phrase(itemSummary.getItemName(), tableItemNormal));
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setBorder(0);
                cell.enableBorderSide(Rectangle.RIGHT);
                cell.setPadding(5);
                itemTable.addCell(cell);
                cell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, itemSummary.getItemQty().doubleValue()), tableItemNormal));
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setBorder(0);
                cell.enableBorderSide(Rectangle.RIGHT);
                cell.setPadding(5);
                itemTable.addCell(cell);
                cell = new PdfPCell(new Phrase(price, tableItemNormal));
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBorder(0);
                cell.enableBorderSide(Rectangle.RIGHT);
                cell.setPadding(5);
                itemTable.addCell(cell);
                cell = new PdfPCell(new Phrase(total, tableItemNormal));
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBorder(0);
                cell.enableBorderSide(Rectangle.RIGHT);
                cell.setPadding(5);
                itemTable.addCell(cell);
                slNo++;
            }

            // total
            cell = new PdfPCell(new Phrase("TOTAL", tableItemBold));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            // Four spanned cells plus the amount cell complete one 5-column row. If the column
            // count changes, this span must change with it.
            cell.setColspan(4);
            cell.disableBorderSide(Rectangle.RIGHT);
            cell.setPadding(5);
            itemTable.addCell(cell);
            cell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, totalAmount), tableItemBold));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setPadding(5);
            itemTable.addCell(cell);

            document.add(itemTable);

            PdfPTable footerTable = new PdfPTable(new float[]{100});
            footerTable.setWidthPercentage(100f);
            String generatedTime = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
            PdfPCell pdfPCell = new PdfPCell();
            pdfPCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            pdfPCell.addElement(new Phrase("Created : " + generatedTime + "," +
                    "Generated: " + sessionManager.getLoggedInUser().getUsername(), regular));
            pdfPCell.setPadding(5);
            pdfPCell.setBorder(0);
            footerTable.addCell(pdfPCell);
            document.add(footerTable);
            // close() completes the file. The path is returned only after this succeeds.
            document.close();
            return path;
        } catch (Exception e) {
            e.printStackTrace();
            // Every failure, including a failed lookup or write, is reported to the caller only as
            // a null path.
            path = null;
        }
        return path;
    }
}
