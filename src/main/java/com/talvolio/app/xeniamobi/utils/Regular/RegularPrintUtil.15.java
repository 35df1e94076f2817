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
import com.talvolio.app.xeniamobi.model.dictionary.CategorySummary;
import com.talvolio.app.xeniamobi.model.dictionary.StaffSummary;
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
import java.util.List;

/**
 * Builds the category and staff summary reports as PDF files with iText. The font fields are
 * shared state: each call reassigns all of them from the paper-size setting, so they hold whatever
 * the last call chose.
 */
public class RegularPrintUtil {

    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    Context mContext;
    HashMap<String, String> companySettingsMap = new HashMap<>();

    SessionManager sessionManager;

    /**
     * These initial sizes apply only until the first report call, which always overwrites every
     * font below.
     */
    private Font regularSmall = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.NORMAL);
    private Font regular = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL);
    private Font regularBold = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD);
    private Font tableItemBold = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.BOLD);
    private Font tableItemNormal = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.NORMAL);
    private Font companyHeader = new Font(Font.FontFamily.TIMES_ROMAN, 18, Font.BOLD);
    private Font companySubHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.NORMAL);
    private Font billHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD);

    /**
     * Returns the written file path, or null if any step throws. An empty list still produces the
     * header row and a TOTAL row showing zero.
     */
    public String generateCategorySummaryReport(String startDateStr, String endDateStr,
                                                List<CategorySummary> categorySummaryList) {
        // Both report methods request the same file name under PRINT_DIR.
        String REPORTPATH = FileUtils.createPdfFile(mContext, "PRINT_DIR", "/report.pdf");
        try {
            // Defaults to A4 when the setting is absent. Any value other than exactly "A4" selects
            // A5 and the smaller fonts.
            String printPaperSize = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");

            // Walks device, then store, then company. A missing link at any step leaves the name
            // empty, and the title block still renders without it.
            DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
            String companyName = "";
            if (deviceInfo != null) {
                Store store = storeService.findByUid(deviceInfo.getStoreUid());
                if (store != null) {
                    Company company = companyService.findByUId(store.getCompanyUid());
                    if (company != null) {
                        companyName = company.getName();
                    }
                }
            }
            // The fonts are reset on every call because the paper-size setting can differ between
            // calls. A5 uses sizes about 2pt smaller, for example a 16pt header instead of 18pt.
            if (printPaperSize.equals("A4")) {
                regularSmall = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL);
                regular = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL);
                regularBold = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD);
                tableItemBold = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.BOLD);
                tableItemNormal = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.NORMAL);
                companyHeader = new Font(Font.FontFamily.TIMES_ROMAN, 18, Font.BOLD);
                companySubHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.NORMAL);
                billHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD);
            } else {
                regularSmall = new Font(Font.FontFamily.TIMES_ROMAN, 8, Font.NORMAL);
                regular = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.NORMAL);
                regularBold = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.BOLD);
                tableItemBold = new Font(Font.FontFamily.TIMES_ROMAN, 8, Font.BOLD);
                tableItemNormal = new Font(Font.FontFamily.TIMES_ROMAN, 8, Font.NORMAL);
                companyHeader = new Font(Font.FontFamily.TIMES_ROMAN, 16, Font.BOLD);
                companySubHeader = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL);
                billHeader = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD);
            }

            Document document;
            // All four margins are 10pt on either paper size.
            if (printPaperSize.equals("A4")) {
                document = new Document(PageSize.A4, 10, 10, 10, 10);
            } else {
                document = new Document(PageSize.A5, 10, 10, 10, 10);
            }

            // The writer must be attached before open(). Otherwise the document has no output to
            // render into.
            PdfWriter.getInstance(document, new FileOutputStream(REPORTPATH));
            document.open();

            document.addTitle("Category Summary Report");
            document.addAuthor("XeniaMobi");
            document.addCreator("XeniaMobi");

            // A single-column table at full width holds the title and the period line, so they
            // align with the data table below.
            PdfPTable titleTable = new PdfPTable(new float[]{100});
            titleTable.setWidthPercentage(100f);

            Paragraph titleParagraph = new Paragraph(new Phrase(companyName, companyHeader));
            titleParagraph.add(Chunk.NEWLINE);
            titleParagraph.add(Chunk.NEWLINE);
            titleParagraph.add("Category Summary Report");
            PdfPCell titleCell = new PdfPCell(titleParagraph);
            titleCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            titleCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
            titleCell.setBorder(Rectangle.NO_BORDER);
            // Clearing all borders and then enabling only the bottom leaves a single rule under
            // the title.
            titleCell.enableBorderSide(Rectangle.BOTTOM);
            titleCell.setPaddingBottom(20f);
            titleTable.addCell(titleCell);

            // Inputs must be in the "yyyy-MM-dd HH:mm:ss" form. The time is shown in 12-hour form,
            // so 14:30:00 prints as 02:30 PM.
            String startDateString = GeneralMethods.convertDateFormat(startDateStr, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
            String endDateString = GeneralMethods.convertDateFormat(endDateStr, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
            PdfPCell startDateEndDateCell = new PdfPCell(new Paragraph("Report Period : " + startDateString + " To " + endDateString, regularBold));
            startDateEndDateCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            startDateEndDateCell.setBorder(Rectangle.NO_BORDER);
            startDateEndDateCell.setPaddingBottom(10f);
            startDateEndDateCell.setPaddingTop(10f);
            startDateEndDateCell.enableBorderSide(Rectangle.BOTTOM);
            titleTable.addCell(startDateEndDateCell);

            document.add(titleTable);

            PdfPTable table;

            // These relative widths sum to 100, so each is a percentage of the page width: serial
            // 5%, category 70%, qty 10%, amount 15%.
            table = new PdfPTable(new float[]{5, 70, 10, 15});
            table.setWidthPercentage(100f);

            PdfPCell tc;
            tc = new PdfPCell(new Phrase("SL", tableItemBold));
            tc.setHorizontalAlignment(Element.ALIGN_LEFT);
            tc.setPadding(5f);
            table.addCell(tc);

            tc = new PdfPCell(new Phrase("CATEGORY", tableItemBold));
            tc.setHorizontalAlignment(Element.ALIGN_LEFT);
            tc.setPadding(5f);
            table.addCell(tc);

            tc = new PdfPCell(new Phrase("QTY", tableItemBold));
            tc.setHorizontalAlignment(Element.ALIGN_CENTER);
            tc.setPadding(5f);
            table.addCell(tc);

            tc = new PdfPCell(new Phrase("AMOUNT", tableItemBold));
            tc.setHorizontalAlignment(Element.ALIGN_RIGHT);
            tc.setPadding(5f);
            table.addCell(tc);
            // The first row is repeated at the top of each page when the table breaks across
            // pages.
            table.setHeaderRows(1);

            // The serial number is 1-based and follows list order.
            int index = 1;
            Double totalAmount = 0D;
            for (CategorySummary categorySummary : categorySummaryList) {
                // The total is summed from the raw amounts, not the formatted strings, so display
                // rounding does not carry into the total.
                totalAmount += categorySummary.getCategoryAmount();
                String strAmount = GeneralMethods.formatNumber(mContext, categorySummary.getCategoryAmount());

                tc = new PdfPCell(new Phrase(index + "", tableItemBold));
                tc.setHorizontalAlignment(Element.ALIGN_LEFT);
                tc.setBorder(Rectangle.NO_BORDER);
                // Item rows draw only vertical rules. The first column adds the left edge, and
                // every column draws its right edge, so there are no lines between items. The
                // header and TOTAL rows keep full borders.
                tc.enableBorderSide(Rectangle.LEFT);
                tc.enableBorderSide(Rectangle.RIGHT);
                tc.setPadding(5f);
                table.addCell(tc);

                tc = new PdfPCell(new Phrase(categorySummary.getCategoryName(), tableItemBold));
                tc.setHorizontalAlignment(Element.ALIGN_LEFT);
                tc.setBorder(Rectangle.NO_BORDER);
                tc.enableBorderSide(Rectangle.RIGHT);
                tc.setPadding(5f);
                table.addCell(tc);

                // getCategoryQty() is unboxed through doubleValue(). A null quantity therefore
                // throws, lands in the catch, and the method returns null.
                tc = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, categorySummary.getCategoryQty().doubleValue()), tableItemBold));
                tc.setHorizontalAlignment(Element.ALIGN_CENTER);
                tc.setBorder(Rectangle.NO_BORDER);
                tc.enableBorderSide(Rectangle.RIGHT);
                tc.setPadding(5f);
                table.addCell(tc);

                tc = new PdfPCell(new Phrase(strAmount, tableItemBold));
                tc.setHorizontalAlignment(Element.ALIGN_RIGHT);
                tc.setBorder(Rectangle.NO_BORDER);
                tc.enableBorderSide(Rectangle.RIGHT);
                tc.setPadding(5f);
                table.addCell(tc);
                index++;
            }

            tc = new PdfPCell(new Phrase("TOTAL", tableItemBold));
            tc.setHorizontalAlignment(Element.ALIGN_RIGHT);
            // The span of 3 plus the amount cell fills all four columns. If the column count
            // changes, this span must stay at the count minus one to complete the row.
            tc.setColspan(3);
            // The right edge is drawn by the amount cell's left border.
            tc.disableBorderSide(Rectangle.RIGHT);
            tc.setPadding(5f);
            table.addCell(tc);

            tc = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, totalAmount.doubleValue()), tableItemBold));
            tc.setHorizontalAlignment(Element.ALIGN_RIGHT);
            tc.setPadding(5f);
            table.addCell(tc);
            document.add(table);

            PdfPTable footerTable = new PdfPTable(new float[]{100});
            footerTable.setWidthPercentage(100f);
            // The creation time is the device's current clock, not the report period.
            String dateStr = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
            PdfPCell cell = new PdfPCell();
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.addElement(new Phrase("Created : " + dateStr + ",Generated: " + sessionManager.getLoggedInUser().getUsername(), regular));
            cell.setPadding(5f);
            cell.setBorder(Rectangle.NO_BORDER);
            footerTable.addCell(cell);
            document.add(footerTable);
            // Closing flushes and finishes the file. The path is only returned after this
            // succeeds.
            document.close();
            return REPORTPATH;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same layout and failure rules as the category report, but with three columns and no
     * quantity. Returns the path, or null on any exception.
     */
    public String generateStaffSummaryReport(String startDateStr, String endDateStr,
                                             List<StaffSummary> staffSummaryList) {
        String REPORTPATH = FileUtils.createPdfFile(mContext, "PRINT_DIR", "/report.pdf");
        try {
            String printPaperSize = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");

            DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
            String companyName = "";
            if (deviceInfo != null) {
                Store store = storeService.findByUid(deviceInfo.getStoreUid());
                if (store != null) {
                    Company company = companyService.findByUId(store.getCompanyUid());
                    if (company != null) {
                        companyName = company.getName();
                    }
                }
            }
            if (printPaperSize.equals("A4")) {
                regularSmall = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL);
                regular = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL);
                regularBold = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD);
                tableItemBold = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.BOLD);
                tableItemNormal = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.NORMAL);
                companyHeader = new Font(Font.FontFamily.TIMES_ROMAN, 18, Font.BOLD);
                companySubHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.NORMAL);
                billHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD);
            } else {
                regularSmall = new Font(Font.FontFamily.TIMES_ROMAN, 8, Font.NORMAL);
                regular = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.NORMAL);
                regularBold = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.BOLD);
                tableItemBold = new Font(Font.FontFamily.TIMES_ROMAN, 8, Font.BOLD);
                tableItemNormal = new Font(Font.FontFamily.TIMES_ROMAN, 8, Font.NORMAL);
                companyHeader = new Font(Font.FontFamily.TIMES_ROMAN, 16, Font.BOLD);
                companySubHeader = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL);
                billHeader = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD);
            }
            Document document;
            if (printPaperSize.equals("A4")) {
                document = new Document(PageSize.A4, 10, 10, 10, 10);
            } else {
                document = new Document(PageSize.A5, 10, 10, 10, 10);
            }
            PdfWriter.getInstance(document, new FileOutputStream(REPORTPATH));
            document.open();

            document.addTitle("Staff Summary Report");
            document.addAuthor("XeniaMobi");
            document.addCreator("XeniaMobi");

            PdfPTable titleTable = new PdfPTable(new float[]{100});
            titleTable.setWidthPercentage(100f);

            Paragraph titleParagraph = new Paragraph(new Phrase(companyName, companyHeader));
            titleParagraph.add(Chunk.NEWLINE);
            titleParagraph.add(Chunk.NEWLINE);
            titleParagraph.add("Staff Summary Report");
            PdfPCell titleCell = new PdfPCell(titleParagraph);
            titleCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            titleCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
            titleCell.setBorder(Rectangle.NO_BORDER);
            titleCell.enableBorderSide(Rectangle.BOTTOM);
            titleCell.setPaddingBottom(20f);
            titleTable.addCell(titleCell);

            String startDateString = GeneralMethods.convertDateFormat(startDateStr, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
            String endDateString = GeneralMethods.convertDateFormat(endDateStr, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
            PdfPCell startDateEndDateCell = new PdfPCell(new Paragraph("Report Period : " + startDateString + " To " + endDateString, regularBold));
            startDateEndDateCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            startDateEndDateCell.setBorder(Rectangle.NO_BORDER);
            startDateEndDateCell.setPaddingBottom(10f);
            startDateEndDateCell.setPaddingTop(10f);
            startDateEndDateCell.enableBorderSide(Rectangle.BOTTOM);
            titleTable.addCell(startDateEndDateCell);

            document.add(titleTable);

            PdfPTable table;

            // Relative widths sum to 100: serial 5%, staff 80%, amount 15%.
            table = new PdfPTable(new float[]{5, 80, 15});
            table.setWidthPercentage(100f);

            PdfPCell tc;
            tc = new PdfPCell(new Phrase("SL", tableItemBold));
            tc.setHorizontalAlignment(Element.ALIGN_LEFT);
            tc.setPadding(5f);
            table.addCell(tc);

            tc = new PdfPCell(new Phrase("STAFF", tableItemBold));
            tc.setHorizontalAlignment(Element.ALIGN_LEFT);
            tc.setPadding(5f);
            table.addCell(tc);

            tc = new PdfPCell(new Phrase("AMOUNT", tableItemBold));
            tc.setHorizontalAlignment(Element.ALIGN_RIGHT);
            tc.setPadding(5f);
            table.addCell(tc);
            table.setHeaderRows(1);

            int index = 1;
            Double totalAmount = 0D;
            for (StaffSummary staffSummary : staffSummaryList) {
                // The total is summed from raw amounts before formatting, as in the category
                // report.
                totalAmount += staffSummary.getAmount();
                String strAmount = GeneralMethods.formatNumber(mContext, staffSummary.getAmount());

                tc = new PdfPCell(new Phrase(index + "", tableItemBold));
                tc.setHorizontalAlignment(Element.ALIGN_LEFT);
                tc.setBorder(Rectangle.NO_BORDER);
                // Only vertical rules are drawn between item cells, so rows have no horizontal
                // separators.
                tc.enableBorderSide(Rectangle.LEFT);
                tc.enableBorderSide(Rectangle.RIGHT);
                tc.setPadding(5f);
                table.addCell(tc);

                tc = new PdfPCell(new Phrase(staffSummary.getUserName(), tableItemBold));
                tc.setHorizontalAlignment(Element.ALIGN_LEFT);
                tc.setBorder(Rectangle.NO_BORDER);
                tc.enableBorderSide(Rectangle.RIGHT);
                tc.setPadding(5f);
                table.addCell(tc);

                tc = new PdfPCell(new Phrase(strAmount, tableItemBold));
                tc.setHorizontalAlignment(Element.ALIGN_RIGHT);
                tc.setBorder(Rectangle.NO_BORDER);
                tc.enableBorderSide(Rectangle.RIGHT);
                tc.setPadding(5f);
                table.addCell(tc);
                index++;
            }

            tc = new PdfPCell(new Phrase("TOTAL", tableItemBold));
            tc.setHorizontalAlignment(Element.ALIGN_RIGHT);
            // The span of 2 plus the amount cell completes the three-column row.
            tc.setColspan(2);
            tc.disableBorderSide(Rectangle.RIGHT);
            tc.setPadding(5f);
            table.addCell(tc);

            tc = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, totalAmount.doubleValue()), tableItemBold));
            tc.setHorizontalAlignment(Element.ALIGN_RIGHT);
            tc.setPadding(5f);
            table.addCell(tc);
            document.add(table);

            PdfPTable footerTable = new PdfPTable(new float[]{100});
            footerTable.setWidthPercentage(100f);
            String dateStr = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
            PdfPCell cell = new PdfPCell();
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.addElement(new Phrase("Created : " + dateStr + ",Generated: " + sessionManager.getLoggedInUser().getUsername(), regular));
            cell.setPadding(5f);
            cell.setBorder(Rectangle.NO_BORDER);
            footerTable.addCell(cell);
            document.add(footerTable);
            document.close();
            return REPORTPATH;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
