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

public class RegularPrintUtil {
    Context mContext;
    SessionManager sessionManager;
    HashMap<String, String> companySettingsMap = new HashMap<>();

    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();

    private Font regularSmall = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.NORMAL);
    private Font regular = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL);
    private Font regularBold = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD);
    private Font tableItemBold = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.BOLD);
    private Font tableItemNormal = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.NORMAL);
    private Font companyHeader = new Font(Font.FontFamily.TIMES_ROMAN, 18, Font.BOLD);
    private Font companySubHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.NORMAL);
    private Font billHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD);

    /**
     * Builds the purchase return item report as a PDF and returns its file path. Any exception is
     * caught, so callers get null instead of an exception and must check for it.
     */
    public String generatePurchaseReturnItemReport(String startDateStr, String endDateStr, List<ItemSummary> orderItemsList) {
        String pdfFilePath = FileUtils.createPdfFile(mContext, "PRINT_DIR", "/report.pdf");
        try{
            String companyName = "";
            // Only the exact value "A4" selects A4. Any other setting, or a missing one, gives an
            // A5 page and the smaller font set.
            String paperSize = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
            // The company name comes from the device, then its store, then the company. If any
            // link is missing, the header shows an empty name instead of failing.
            DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
            if(deviceInfo != null){
                Store store = storeService.findByUid(deviceInfo.getStoreUid());
                if(store != null){
                    Company company = companyService.findByUId(store.getCompanyUid());
                    if(company != null){
                        companyName  = company.getName();
                    }
                }
            }

            // These overwrite the instance's font fields. Every call resets all eight, so a report
            // is never drawn with sizes left over from an earlier call.
            if (paperSize.equals("A4")){
                regularSmall = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL);
                regular = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL);
                regularBold = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD);
                tableItemBold = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.BOLD);
                tableItemNormal = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.NORMAL);
                companyHeader = new Font(Font.FontFamily.TIMES_ROMAN, 18, Font.BOLD);
                companySubHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.NORMAL);
                billHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD);
            }else{
                regularSmall = new Font(Font.FontFamily.TIMES_ROMAN, 8, Font.NORMAL);
                regular = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.NORMAL);
                regularBold = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.BOLD);
                tableItemBold = new Font(Font.FontFamily.TIMES_ROMAN, 8, Font.BOLD);
                tableItemNormal = new Font(Font.FontFamily.TIMES_ROMAN, 8, Font.NORMAL);
                companyHeader = new Font(Font.FontFamily.TIMES_ROMAN, 16, Font.BOLD);
                companySubHeader = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL);
                billHeader = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD);
            }

            // Margins are 10 points on every side.
            Document document = new Document(paperSize.equals("A4")?PageSize.A4:PageSize.A5, 10, 10, 10, 10);
            // The writer must be attached before open(), or nothing is written to the file.
            PdfWriter.getInstance(document, new FileOutputStream(pdfFilePath));

            document.open();

            document.addTitle("Purchase Return Item Report");
            document.addAuthor("XeniaMobi");
            document.addCreator("XeniaMobi");

            PdfPTable headerBillInfoTable = new PdfPTable(new float[]{100});
            headerBillInfoTable.setWidthPercentage(100);


            Paragraph header = new Paragraph(new Phrase(companyName, companyHeader));
            header.add(Chunk.NEWLINE);
            header.add(Chunk.NEWLINE);
            header.add("Purchase Return Item Report");

            PdfPCell cell = new PdfPCell(header);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.enableBorderSide(PdfPCell.BOTTOM);
            cell.setPaddingBottom(20);
            headerBillInfoTable.addCell(cell);

            // Converts the 24-hour input into a 12-hour display, for example "13:45:00" becomes
            // "01:45 PM". Input in another pattern depends on how convertDateFormat handles it.
            String startDate = GeneralMethods.convertDateFormat(startDateStr, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
            String endDate = GeneralMethods.convertDateFormat(endDateStr, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");

            cell = new PdfPCell(new Paragraph("Report Period : " + startDate + " To " + endDate, regularBold));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setPaddingBottom(10);
            cell.setPaddingTop(10);
            cell.enableBorderSide(PdfPCell.BOTTOM);
            headerBillInfoTable.addCell(cell);

            document.add(headerBillInfoTable);

            // ---- LIST TABLE

            PdfPTable table = new PdfPTable(new float[]{5, 55 ,10, 15,15});
            // Column widths are relative, 5:55:10:15:15, so the item name takes 55% of the width.
            table.setWidthPercentage(100);

            cell = new PdfPCell(new Phrase("SL", tableItemBold));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setPadding(5);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase("ITEM NAME", tableItemBold));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setPadding(5);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase("QTY", tableItemBold));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setPadding(5);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase("PRICE", tableItemBold));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setPadding(5);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase("AMOUNT", tableItemBold));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setPadding(5);
            table.addCell(cell);

            // The first row is the header, and it repeats at the top of each page the table spans.
            table.setHeaderRows(1);

            // Serial numbers start at 1.
            int pos = 1;
            // An empty list still renders the header row and a TOTAL row showing zero.
            Double totalAmount = 0d;
            new LinkedList<>();
            for (ItemSummary item : orderItemsList){

                totalAmount += item.getItemAmount();

                String itemPrice = GeneralMethods.formatNumber(mContext, item.getItemPrice());
                String itemAmount = GeneralMethods.formatNumber(mContext, item.getItemAmount());

                cell = new PdfPCell(new Phrase(pos+"", tableItemNormal));
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setBorder(Rectangle.NO_BORDER);
                // Only the first column draws a left edge, and every column draws a right edge.
                // This gives vertical rules with no lines between item rows.
                cell.enableBorderSide(PdfPCell.LEFT);
                cell.enableBorderSide(PdfPCell.RIGHT);
                cell.setPadding(5);
                table.addCell(cell);

                cell = new PdfPCell(new Phrase(item.getItemName(), tableItemNormal));
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setBorder(Rectangle.NO_BORDER);
                cell.enableBorderSide(PdfPCell.RIGHT);
                cell.setPadding(5);
                table.addCell(cell);

                // Quantity goes through the same numeric formatter as the money columns.
                String qty = GeneralMethods.formatNumber(mContext, item.getItemQty().doubleValue());
                cell = new PdfPCell(new Phrase(qty, tableItemNormal));
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setBorder(Rectangle.NO_BORDER);
                cell.enableBorderSide(PdfPCell.RIGHT);
                cell.setPadding(5);
                table.addCell(cell);

                cell = new PdfPCell(new Phrase(itemPrice, tableItemNormal));
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBorder(Rectangle.NO_BORDER);
                cell.enableBorderSide(PdfPCell.RIGHT);
                cell.setPadding(5);
                table.addCell(cell);

                cell = new PdfPCell(new Phrase(itemAmount, tableItemNormal));
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBorder(Rectangle.NO_BORDER);
                cell.enableBorderSide(PdfPCell.RIGHT);
                cell.setPadding(5);
                table.addCell(cell);

                pos++;

            }

            cell = new PdfPCell(new Phrase("TOTAL", tableItemBold));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            // A span of 4 covers SL through PRICE, so the total lands under AMOUNT. The span plus
            // the total cell must equal the five columns, or the row stays incomplete and iText
            // does not draw it.
            cell.setColspan(4);
            // Removes the rule between the TOTAL label and its value.
            cell.disableBorderSide(PdfPCell.RIGHT);
            cell.setPadding(5);
            table.addCell(cell);

            String total = GeneralMethods.formatNumber(mContext, totalAmount.doubleValue());
            cell = new PdfPCell(new Phrase(total, tableItemBold));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setPadding(5);
            table.addCell(cell);

            document.add(table);

            // FOOTER
            PdfPTable footerTable = new PdfPTable(new float[]{100});
            footerTable.setWidthPercentage(100);

            String printedDate = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");

            cell = new PdfPCell();
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            // This dereferences the logged-in user. A null user throws here, and the method then
            // returns null.
            cell.addElement(new Phrase("Created : "+printedDate + ",Generated: "+sessionManager.getLoggedInUser().getUsername(), regular));
            cell.setPadding(5);
            cell.setBorder(Rectangle.NO_BORDER);
            footerTable.addCell(cell);

            document.add(footerTable);

            // close() flushes and finishes the PDF, so it must run before the path is handed back.
            document.close();
            return pdfFilePath;

        }catch (Exception ex){
            // On failure the path is not returned, even if part of the file was already written.
            ex.printStackTrace();
        }
        return null;
    }
}
