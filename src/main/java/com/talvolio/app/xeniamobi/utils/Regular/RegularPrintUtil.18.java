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
import com.talvolio.app.xeniamobi.model.domain.Product;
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
 * Builds PDF reports. mContext and sessionManager are used without null checks; if either is null,
 * the exception lands in the catch and the report path comes back null.
 */
public class RegularPrintUtil {

    Context mContext;

    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    HashMap<String,String> companySettingsMap = new HashMap<String, String>();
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
    private Font companyHeader = new Font(Font.FontFamily.TIMES_ROMAN, 18,
            Font.BOLD);
    private Font companySubHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14,
            Font.NORMAL);
    private Font billHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14,
            Font.BOLD);

    /**
     * Writes the stock report to a file and returns its path, or null if any step throws, so
     * callers must check for null before opening the file.
     */
    public String generateStockLevelReport(List<Product> products) {
        String destinationFile = FileUtils.createPdfFile(mContext, "PRINT_DIR", "/report.pdf");
        try {
            // If PRINT_PAPER_SIZE is absent, A4 is used; any value other than exactly "A4" selects
            // A5 with smaller fonts.
            String defaultPaperSize = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
            // The company name comes through the chain device, then store, then company; a missing
            // link at any step leaves the header name blank.
            DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
            Company company = null;
            String companyName = "";
            if (deviceInfo != null) {
                Store store = storeService.findByUid(deviceInfo.getStoreUid());
                if (store != null) {
                    company = companyService.findByUId(store.getCompanyUid());
                }
            }
            if (company != null) {
                companyName = company.getName();
            }
            // These assignments overwrite the instance font fields, so the fonts stay at the last
            // report's paper size. The A4 set equals the field initializers except regularSmall,
            // which becomes 12 instead of 10.
            if (defaultPaperSize.equals("A4")) {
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
                companyHeader = new Font(Font.FontFamily.TIMES_ROMAN, 18,
                        Font.BOLD);
                companySubHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14,
                        Font.NORMAL);
                billHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14,
                        Font.BOLD);;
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
                companyHeader = new Font(Font.FontFamily.TIMES_ROMAN, 16,
                        Font.BOLD);
                companySubHeader = new Font(Font.FontFamily.TIMES_ROMAN, 12,
                        Font.NORMAL);
                billHeader = new Font(Font.FontFamily.TIMES_ROMAN, 12,
                        Font.BOLD);;
            }
            Document document = null;
            // 10 pt margins on every side for both page sizes.
            if (defaultPaperSize.equals("A4")) {
                document = new Document(PageSize.A4, 10f, 10f, 10f, 10f);
            } else {
                document = new Document(PageSize.A5, 10f, 10f, 10f, 10f);
            }
            // The writer must be attached before open(), or the document has nowhere to write.
            PdfWriter.getInstance(document, new FileOutputStream(destinationFile));
            document.open();
            document.addTitle("Stock Level Report");
            document.addAuthor("XeniaMobi");
            document.addCreator("XeniaMobi");
            // A one-column table is used for the title so it can carry a bottom rule under the
            // header text.
            PdfPTable pdfPTable = new PdfPTable(new float[]{100});
            pdfPTable.setWidthPercentage(100);
            PdfPCell cell = null;
            Paragraph paragraph = new Paragraph(new Phrase(companyName, companyHeader));
            paragraph.add(Chunk.NEWLINE);
            paragraph.add(Chunk.NEWLINE);
            paragraph.add("Stock Level Report");
            cell = new PdfPCell(paragraph);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
            // NO_BORDER clears all four sides first, so only the side enabled next is drawn.
            cell.setBorder(Rectangle.NO_BORDER);
            cell.enableBorderSide(Rectangle.BOTTOM);
            cell.setPaddingBottom(20f);
            pdfPTable.addCell(cell);
            document.add(pdfPTable);

            //table - Item
            PdfPTable itemTable = new PdfPTable(new float[]{5, 80, 15});
            // The 5:80:15 column weights are relative: at 100% width the stock column takes 15% of
            // the usable page width.
            itemTable.setWidthPercentage(100);

            cell = new PdfPCell(new Phrase("SL", tableItemBold));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setPadding(5f);
            itemTable.addCell(cell);

            cell = new PdfPCell(new Phrase("PRODUCT", tableItemBold));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setPadding(5f);
            itemTable.addCell(cell);

            cell = new PdfPCell(new Phrase("STOCK", tableItemBold));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setPadding(5f);
            itemTable.addCell(cell);
            // The first row is the header and repeats at the top of each page when the table spans
            // pages.
            itemTable.setHeaderRows(1);

            // Serial numbers start at 1 and follow list order. An empty list gives a table with
            // only the header row.
            int slNo = 1;
            for (Product eachProduct : products) {
                String productName = "";
                String stock = "";
                if (eachProduct.getName() != null) {
                    productName = eachProduct.getName();
                }
                // A null stock is printed as 0.
                Double dStock = eachProduct.getStock() == null ? 0.0 : eachProduct.getStock().doubleValue();
                stock = GeneralMethods.formatNumber(mContext, dStock);

                // Only the first cell draws a left border and every cell draws a right one, so
                // rows show vertical rules with no horizontal lines between them.
                cell = new PdfPCell(new Phrase(slNo + "", tableItemBold));
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setBorder(Rectangle.NO_BORDER);
                cell.enableBorderSide(Rectangle.RIGHT);
                cell.enableBorderSide(Rectangle.LEFT);
                cell.setPadding(5f);
                itemTable.addCell(cell);

                cell = new PdfPCell(new Phrase(productName, tableItemBold));
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setBorder(Rectangle.NO_BORDER);
                cell.enableBorderSide(Rectangle.RIGHT);
                cell.setPadding(5f);
                itemTable.addCell(cell);

                cell = new PdfPCell(new Phrase(stock, tableItemBold));
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBorder(Rectangle.NO_BORDER);
                cell.enableBorderSide(Rectangle.RIGHT);
                cell.setPadding(5f);
                itemTable.addCell(cell);

                slNo = slNo + 1;
            }
            document.add(itemTable);

            PdfPTable footerTable = new PdfPTable(new float[]{100});
            footerTable.setWidthPercentage(100);
            Date printedDate = new Date();
            // hh is the 12-hour clock, so the aa marker is what separates morning from evening.
            String printedDateString = GeneralMethods.getDateInSpecifiedFormat(printedDate, "yyyy-MM-dd hh:mm aa");
            cell = new PdfPCell();
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            String footerText = "Created : " + printedDateString + "," + "Generated: " + sessionManager.getLoggedInUser().getUsername();
            cell.addElement(new Phrase(footerText, regular));
            cell.setPadding(5f);
            cell.setBorder(Rectangle.NO_BORDER);
            footerTable.addCell(cell);
            document.add(footerTable);

            document.close();
        } catch (Exception ex) {
            destinationFile = null;
            ex.printStackTrace();
        }
        return destinationFile;

    }
}
