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
 * Builds the sale order item report as a PDF. The font fields are replaced on every call to match
 * the configured paper size, so they keep the last call's sizes.
 */
public class RegularPrintUtil {
    
    Context mContext;
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    SessionManager sessionManager;
    HashMap<String, String> companySettingsMap = new HashMap<>();
    private Font regularSmall = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.NORMAL);
    private Font regular = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL);
    private Font regularBold = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD);
    private Font tableItemBold = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.BOLD);
    private Font tableItemNormal = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.NORMAL);
    private Font companyHeader = new Font(Font.FontFamily.TIMES_ROMAN, 18, Font.BOLD);
    private Font companySubHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.NORMAL);
    private Font billHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD);

    
    /**
     * Writes the report to report.pdf and returns its path, or null if any step throws.
     * FileOutputStream truncates an existing file, so each call replaces the previous report.
     */
    public String generateSaleOrderItemReport(
        String filterStartDate, String filterEndDate, List<ItemSummary> itemSummaries) {
        String filePath = FileUtils.createPdfFile(mContext, "PRINT_DIR", "/report.pdf");
        try {
            // Only the exact, case-sensitive value "A4" selects A4. Any other value gets the A5
            // page and the smaller fonts below.
            String paperSize = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");

            DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
            // Stays empty if the device, store or company lookup finds nothing. The header then
            // shows only the report title.
            String companyName = "";
            if(deviceInfo != null) {
                Store store = storeService.findByUid(deviceInfo.getStoreUid());
                if (store != null) {
                    Company company = companyService.findByUId(store.getCompanyUid());
                    if (company != null) {
                        companyName = company.getName();
                    }
                }
            }

            // These assignments overwrite the field initializers. On A4, regularSmall becomes 12pt
            // rather than its initial 10pt.
            if (paperSize.equals("A4")) {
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

            Rectangle documentSize = PageSize.A4;

            if (!paperSize.equals("A4")) {
                documentSize = PageSize.A5;
            }

            // The margins are 10pt on each side.
            Document document = new Document(documentSize, 10, 10, 10, 10);
            // The writer must be attached before open(), or nothing is written to the file.
            PdfWriter.getInstance(document, new FileOutputStream(filePath));
            document.open();

            document.addTitle("Sale Order Item Report");
            document.addAuthor("XeniaMobi");
            document.addCreator("XeniaMobi");

            PdfPTable company_table = new PdfPTable(new float[]{100f});
            company_table.setWidthPercentage(100);
            Paragraph header_company = new Paragraph(new Phrase(companyName, companyHeader));
            header_company.add(Chunk.NEWLINE);
            header_company.add(Chunk.NEWLINE);
            header_company.add("Sale Order Item Report");


            PdfPCell company_cell = new PdfPCell(header_company);
            company_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            company_cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
            company_cell.setBorder(0);
            // setBorder(0) clears all four sides, so only the bottom rule is drawn.
            company_cell.enableBorderSide(PdfPCell.BOTTOM);
            company_cell.setPaddingBottom(20);
            company_table.addCell(company_cell);

            // The inputs must match "yyyy-MM-dd HH:mm:ss". The output uses a 12-hour clock, so
            // 13:05:00 prints as 01:05 PM.
            String formatedStartDate = GeneralMethods.convertDateFormat(filterStartDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
            String formattedEndDate = GeneralMethods.convertDateFormat(filterEndDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");

            // Period
            PdfPCell period_cell = new PdfPCell(new Paragraph("Report Period : "+ formatedStartDate+" To "+formattedEndDate, regularBold));
            period_cell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
            period_cell.setBorder(0);
            period_cell.setPaddingBottom(10);
            period_cell.setPaddingTop(10);
            period_cell.enableBorderSide(PdfPCell.BOTTOM);
            company_table.addCell(period_cell);
            document.add(company_table);


            // Relative widths summing to 100 give SL 5%, name 55%, qty 10%, price 15% and amount
            // 15%. Every row must add exactly five cells, counting colspans.
            PdfPTable items_table = new PdfPTable(new float[]{5, 55, 10, 15, 15});
            items_table.setWidthPercentage(100);

            PdfPCell cell_item_sl_title = new PdfPCell(new Phrase("SL", tableItemBold));
            cell_item_sl_title.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
            cell_item_sl_title.setPadding(5);
            items_table.addCell(cell_item_sl_title);

            PdfPCell cell_item_name_title = new PdfPCell(new Phrase("ITEM NAME", tableItemBold));
            cell_item_name_title.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
            cell_item_name_title.setPadding(5);
            items_table.addCell(cell_item_name_title);

            PdfPCell cell_item_qty_title = new PdfPCell(new Phrase("QTY", tableItemBold));
            cell_item_qty_title.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
            cell_item_qty_title.setPadding(5);
            items_table.addCell(cell_item_qty_title);

            PdfPCell cell_item_price_title = new PdfPCell(new Phrase("PRICE", tableItemBold));
            cell_item_price_title.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
            cell_item_price_title.setPadding(5);
            items_table.addCell(cell_item_price_title);

            PdfPCell cell_item_amount_title = new PdfPCell(new Phrase("AMOUNT", tableItemBold));
            cell_item_amount_title.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
            cell_item_amount_title.setPadding(5);
            items_table.addCell(cell_item_amount_title);
            // The first row repeats at the top of each page when the table breaks across pages.
            items_table.setHeaderRows(1);

            // The total is the sum of the item amounts, not price times qty. An empty list yields
            // 0, with only the header and TOTAL rows. A null amount or qty throws on unboxing,
            // which makes the method return null.
            Double totalAmount = 0.0;
            List<String> notes = new LinkedList<>();
            int sl=1;
            for (ItemSummary itemSummary : itemSummaries){
                totalAmount = totalAmount + itemSummary.getItemAmount();
                String formatedExtraPrice = GeneralMethods.formatNumber(mContext, itemSummary.getItemPrice());
                String formatedExtraAmount = GeneralMethods.formatNumber(mContext, itemSummary.getItemAmount());
                // Rows draw only vertical borders, so the items read as columns without rules
                // between them. Numbering starts at 1.
                PdfPCell cell = new PdfPCell(new Phrase(sl+"", tableItemNormal));
                cell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
                cell.setBorder(0);
                cell.enableBorderSide(PdfPCell.LEFT);
                cell.enableBorderSide(PdfPCell.RIGHT);
                cell.setPadding(5);
                items_table.addCell(cell);

                cell = new PdfPCell(new Phrase(itemSummary.getItemName(), tableItemNormal));
                cell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
                cell.setBorder(0);
                cell.enableBorderSide(PdfPCell.RIGHT);
                cell.setPadding(5);
                items_table.addCell(cell);

                cell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, itemSummary.getItemQty().doubleValue()), tableItemNormal));
                cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                cell.setBorder(0);
                cell.enableBorderSide(PdfPCell.RIGHT);
                cell.setPadding(5);
                items_table.addCell(cell);

                cell = new PdfPCell(new Phrase(formatedExtraPrice, tableItemNormal));
                cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                cell.setBorder(0);
                cell.enableBorderSide(PdfPCell.RIGHT);
                cell.setPadding(5);
                items_table.addCell(cell);

                cell = new PdfPCell(new Phrase(formatedExtraAmount, tableItemNormal));
                cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                cell.setBorder(0);
                cell.enableBorderSide(PdfPCell.RIGHT);
                cell.setPadding(5);
                items_table.addCell(cell);
                sl++;
            }

            PdfPCell cell_item_total = new PdfPCell(new Phrase("TOTAL", tableItemBold));
            cell_item_total.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
            // Spanning 4 columns covers SL through PRICE, so the sum lands in the AMOUNT column.
            cell_item_total.setColspan(4);
            cell_item_total.disableBorderSide(PdfPCell.RIGHT);
            cell_item_total.setPadding(5);
            items_table.addCell(cell_item_total);

            cell_item_total = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, totalAmount.doubleValue()), tableItemBold));
            cell_item_total.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
            cell_item_total.setPadding(5);
            items_table.addCell(cell_item_total);

            document.add(items_table);

            PdfPTable note_table = new PdfPTable(new float[]{100f});
            note_table.setWidthPercentage(100);

            String createdDate = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
            PdfPCell cell =  new PdfPCell();
            cell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
            // This needs a logged-in user. Any exception here ends the method with a null result.
            Phrase footer = new Phrase("Created : "+ createdDate+",Generated: "+sessionManager.getLoggedInUser().getUsername(), regular);
            cell.addElement(footer);
            cell.setPadding(5);
            cell.setBorder(0);
            note_table.addCell(cell);

            document.add(note_table);

            // Closing finishes the PDF structure. A file left without it is not a valid PDF.
            document.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Callers must treat null as "no report produced".
            filePath = null;
        }
        return filePath;
    }
}
