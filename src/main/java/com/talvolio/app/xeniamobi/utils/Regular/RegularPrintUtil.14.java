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
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Builds the item summary PDF reports with iText and returns the file path. The font fields are
 * shared by both methods and reset at the start of each call, so the last paper size used decides
 * the fonts.
 */
public class RegularPrintUtil {
    Context mContext;
    SessionManager sessionManager;

    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    /**
     * Source for PRINT_PAPER_SIZE. When the key is absent, which includes an empty map, the lookup
     * falls back to "A4".
     */
    HashMap<String, String> companySettingsMap = new HashMap<>();

    private Font regularSmall = new Font(Font.FontFamily.TIMES_ROMAN, 10.0f, Font.NORMAL);
    private Font regular = new Font(Font.FontFamily.TIMES_ROMAN, 12.0f, Font.NORMAL);
    private Font regularBold = new Font(Font.FontFamily.TIMES_ROMAN, 12.0f, Font.BOLD);
    private Font tableItemBold = new Font(Font.FontFamily.TIMES_ROMAN, 10.0f, Font.BOLD);
    private Font tableItemNormal = new Font(Font.FontFamily.TIMES_ROMAN, 10.0f, Font.NORMAL);
    private Font companyHeader = new Font(Font.FontFamily.TIMES_ROMAN, 18.0f, Font.BOLD);
    private Font companySubHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14.0f, Font.NORMAL);
    private Font billHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14.0f, Font.BOLD);

    public String generateKOTItemSummaryReport(String fromDate, String toDate, List<ItemSummary> itemSummaries){
        // Both reports write to the same PRINT_DIR path, so each call overwrites the previous
        // report file. A returned path is only good until the next report is generated.
        String file = FileUtils.createPdfFile(mContext,"PRINT_DIR" ,"/report.pdf");
        try{

            // Only the exact string "A4" selects the larger layout. Any other value, including a
            // lowercase "a4", gives A5 pages with the smaller fonts.
            final String PAPER_SIZE  = CompanySettingService.getStringSettingsFromMap(companySettingsMap,"PRINT_PAPER_SIZE","A4");
            String androidID = GeneralMethods.getAndroidSecureID(mContext);
            DeviceInfo  deviceInfo = deviceInfoService.findByDeviceUid(androidID);
            Store store;
            Company company;
            String companyName = "";

            // The company name is looked up through device, store and company in turn. If any step
            // finds nothing, the name stays empty and the header keeps its line breaks with a
            // blank first line.
            if(deviceInfo != null){
                store = storeService.findByUid(deviceInfo.getStoreUid());
                if(store != null){
                    company = companyService.findByUId(store.getCompanyUid());
                    if(company !=  null){
                        companyName = company.getName();
                    }
                }
            }

            // A4 sizes are 2 pt larger than the A5 sizes for most fonts. For example, the company
            // header is 18 pt on A4 and 16 pt on A5, and body text is 12 pt against 10 pt.
            if(PAPER_SIZE.equals("A4")){
                regularSmall = new Font(Font.FontFamily.TIMES_ROMAN, 12.0f, Font.NORMAL);
                regular = new Font(Font.FontFamily.TIMES_ROMAN, 12.0f, Font.NORMAL);
                regularBold = new Font(Font.FontFamily.TIMES_ROMAN, 12.0f, Font.BOLD);
                tableItemBold = new Font(Font.FontFamily.TIMES_ROMAN, 10.0f, Font.BOLD);
                tableItemNormal = new Font(Font.FontFamily.TIMES_ROMAN, 10.0f, Font.NORMAL);
                companyHeader = new Font(Font.FontFamily.TIMES_ROMAN, 18.0f, Font.BOLD);
                companySubHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14.0f, Font.NORMAL);
                billHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14.0f, Font.BOLD);
            }else{
                regularSmall = new Font(Font.FontFamily.TIMES_ROMAN, 8.0f, Font.NORMAL);
                regular = new Font(Font.FontFamily.TIMES_ROMAN, 10.0f, Font.NORMAL);
                regularBold = new Font(Font.FontFamily.TIMES_ROMAN, 10.0f, Font.BOLD);
                tableItemBold = new Font(Font.FontFamily.TIMES_ROMAN, 8.0f, Font.BOLD);
                tableItemNormal = new Font(Font.FontFamily.TIMES_ROMAN, 8.0f, Font.NORMAL);
                companyHeader = new Font(Font.FontFamily.TIMES_ROMAN, 16.0f, Font.BOLD);
                companySubHeader = new Font(Font.FontFamily.TIMES_ROMAN, 12.0f, Font.NORMAL);
                billHeader = new Font(Font.FontFamily.TIMES_ROMAN, 12.0f, Font.BOLD);
            }

            Document rdDoc;

            if(PAPER_SIZE.equals("A4")){
                 // The margins are 10 pt on every side.
                 rdDoc = new Document(PageSize.A4, 10, 10, 10, 10);
            }else{
                rdDoc = new Document(PageSize.A5, 10, 10, 10, 10);

            }

            // The writer has to be attached before open(), or the document content is not written
            // to the file.
            PdfWriter.getInstance(rdDoc, new FileOutputStream(file));

            rdDoc.open();

            rdDoc.addTitle("KOT Item Summary Report");
            rdDoc.addAuthor("XeniaMobi");
            rdDoc.addCreator("XeniaMobi");

            PdfPTable table1 = new PdfPTable(new float[]{100F });
            table1.setWidthPercentage(100);

            Paragraph paragraph = new Paragraph(new Phrase(companyName,companyHeader));
            paragraph.add(Chunk.NEWLINE);
            paragraph.add(Chunk.NEWLINE);
            paragraph.add("KOT Item Summary Report");

            PdfPCell cell1 = new PdfPCell(paragraph);
            cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell1.setVerticalAlignment(Element.ALIGN_BOTTOM);
            cell1.setBorder(Rectangle.NO_BORDER);
            cell1.enableBorderSide(Rectangle.BOTTOM);
            cell1.setPaddingBottom(20f);
            table1.addCell(cell1);

            // Inputs must be in yyyy-MM-dd HH:mm:ss form and are shown in 12-hour form. For
            // example, a time of 14:30:00 prints as 02:30 PM.
            String fromDateFormat = GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
            String endDateFormat = GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");

            cell1 = new PdfPCell(new Paragraph("Report Period : "+fromDateFormat+" To "+endDateFormat,regularBold));
            cell1.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell1.setBorder(Rectangle.NO_BORDER);
            cell1.setPaddingBottom(10F);
            cell1.setPaddingTop(10F);

            table1.addCell(cell1);

            // Only the KOT report prints the session's order status. The bottom rule sits on this
            // cell, so it falls under the last header line.
            cell1 = new PdfPCell(new Paragraph("Order Status : "+sessionManager.getKOTOrderStatus(),regularBold));
            cell1.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell1.setBorder(Rectangle.NO_BORDER);
            cell1.setPaddingBottom(10F);
            cell1.setPaddingTop(10F);
            cell1.enableBorderSide(Rectangle.BOTTOM);

            table1.addCell(cell1);

            rdDoc.add(table1);

            // The relative widths add up to 100, so each one reads as a percentage of the page
            // width. For example, ITEM NAME takes 55%. Every row must add exactly five cells, or
            // the cells shift into the wrong columns.
            PdfPTable itemTable = new PdfPTable(new float[]{5F, 55F, 10F,15F,15F});
            itemTable.setWidthPercentage(100);

            PdfPCell tableCell = new PdfPCell(new Phrase("SL",tableItemBold));
            tableCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            tableCell.setPadding(5F);
            itemTable.addCell(tableCell);

            tableCell = new PdfPCell(new Phrase("ITEM NAME",tableItemBold));
            tableCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            tableCell.setPadding(5F);
            itemTable.addCell(tableCell);
            tableCell = new PdfPCell(new Phrase("QTY",tableItemBold));
            tableCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            tableCell.setPadding(5F);
            itemTable.addCell(tableCell);
            tableCell = new PdfPCell(new Phrase("PRICE",tableItemBold));
            tableCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            tableCell.setPadding(5F);
            itemTable.addCell(tableCell);
            tableCell = new PdfPCell(new Phrase("AMOUNT",tableItemBold));
            tableCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            tableCell.setPadding(5F);
            itemTable.addCell(tableCell);


            // Marks the first row as the column header, so iText repeats it at the top of each
            // page when the table spans pages.
            itemTable.setHeaderRows(1);

            int i = 1;

            // The total is summed from the raw item amounts, not the formatted strings. The
            // printed total can therefore differ from the sum of the printed amounts by rounding.
            Double totalAmount = 0.0;

            List<ItemSummary>  itemSummaryList = new LinkedList<>();

            Iterator<ItemSummary> iterator = itemSummaries.iterator();

            while (iterator.hasNext()){

                ItemSummary itemSummary = (ItemSummary) iterator.next();

                // A null amount, price or quantity throws here or just below. The whole report
                // then returns null instead of skipping the row.
                totalAmount +=itemSummary.getItemAmount();

                String itemPrice = GeneralMethods.formatNumber(mContext,itemSummary.getItemPrice());
                String itemAmount = GeneralMethods.formatNumber(mContext,itemSummary.getItemAmount());

                // Serial numbers start at 1 and follow the order of the input list.
                tableCell = new PdfPCell(new Phrase(i+"",tableItemNormal));
                tableCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                // Item cells keep only their vertical borders, so the rows read as one block with
                // no lines between them. The SL cell also draws the left edge of the table.
                tableCell.setBorder(Rectangle.NO_BORDER);
                tableCell.enableBorderSide(Rectangle.LEFT);
                tableCell.enableBorderSide(Rectangle.RIGHT);
                tableCell.setPadding(5F);
                itemTable.addCell(tableCell);

                tableCell = new PdfPCell(new Phrase(itemSummary.getItemName(),tableItemNormal));
                tableCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                tableCell.setBorder(Rectangle.NO_BORDER);
                tableCell.enableBorderSide(Rectangle.RIGHT);
                tableCell.setPadding(5F);
                itemTable.addCell(tableCell);

                tableCell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext,itemSummary.getItemQty().doubleValue()),tableItemNormal));
                tableCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                tableCell.setBorder(Rectangle.NO_BORDER);
                tableCell.enableBorderSide(Rectangle.RIGHT);
                tableCell.setPadding(5F);
                itemTable.addCell(tableCell);

                tableCell = new PdfPCell(new Phrase(itemPrice,tableItemNormal));
                tableCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                tableCell.setBorder(Rectangle.NO_BORDER);
                tableCell.enableBorderSide(Rectangle.RIGHT);
                tableCell.setPadding(5F);
                itemTable.addCell(tableCell);

                tableCell = new PdfPCell(new Phrase(itemAmount,tableItemNormal));
                tableCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                tableCell.setBorder(Rectangle.NO_BORDER);
                tableCell.enableBorderSide(Rectangle.RIGHT);
                tableCell.setPadding(5F);
                itemTable.addCell(tableCell);


                i = i + 1;
            }

            tableCell = new PdfPCell(new Phrase("TOTAL",tableItemBold));
            tableCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            // The TOTAL label spans the first four columns so that, with the amount cell, the row
            // fills all five. If columns are added or removed, change this span to match.
            tableCell.setColspan(4);
            tableCell.disableBorderSide(Rectangle.RIGHT);
            tableCell.setPadding(5F);
            itemTable.addCell(tableCell);

            tableCell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext,totalAmount),tableItemBold));
            tableCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            tableCell.setPadding(5F);


            itemTable.addCell(tableCell);



            rdDoc.add(itemTable);

            PdfPTable table3 = new PdfPTable(new float[]{100F});
            table3.setWidthPercentage(100);

            String createdFormat = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");

            PdfPCell cell3 = new PdfPCell();
            cell3.setHorizontalAlignment(Element.ALIGN_LEFT);
            // This line reads the logged-in user's name. If there is no logged-in user, the call
            // throws and the method returns null.
            cell3.addElement(new Phrase("Created : "+createdFormat+",Generated: "+sessionManager.getLoggedInUser().getUsername(),regular));
            cell3.setPadding(5F);
            cell3.setBorder(Rectangle.NO_BORDER);
            table3.addCell(cell3);

            rdDoc.add(table3);


            rdDoc.close();

            return file;


        }catch (Exception ex){
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Same layout as the KOT report, but without the order status line.
     */
    public String generateItemSummaryReport(String fromDate, String toDate, List<ItemSummary> itemSummaries){
        String file = FileUtils.createPdfFile(mContext,"PRINT_DIR" ,"/report.pdf");
        try{

            final String PAPER_SIZE  = CompanySettingService.getStringSettingsFromMap(companySettingsMap,"PRINT_PAPER_SIZE","A4");
            String androidID = GeneralMethods.getAndroidSecureID(mContext);
            DeviceInfo  deviceInfo = deviceInfoService.findByDeviceUid(androidID);
            Store store;
            Company company;
            String companyName = "";

            if(deviceInfo != null){
                store = storeService.findByUid(deviceInfo.getStoreUid());
                if(store != null){
                    company = companyService.findByUId(store.getCompanyUid());
                    if(company !=  null){
                        companyName = company.getName();
                    }
                }
            }

            if(PAPER_SIZE.equals("A4")){
                regularSmall = new Font(Font.FontFamily.TIMES_ROMAN, 12.0f, Font.NORMAL);
                regular = new Font(Font.FontFamily.TIMES_ROMAN, 12.0f, Font.NORMAL);
                regularBold = new Font(Font.FontFamily.TIMES_ROMAN, 12.0f, Font.BOLD);
                tableItemBold = new Font(Font.FontFamily.TIMES_ROMAN, 10.0f, Font.BOLD);
                tableItemNormal = new Font(Font.FontFamily.TIMES_ROMAN, 10.0f, Font.NORMAL);
                companyHeader = new Font(Font.FontFamily.TIMES_ROMAN, 18.0f, Font.BOLD);
                companySubHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14.0f, Font.NORMAL);
                billHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14.0f, Font.BOLD);
            }else{
                regularSmall = new Font(Font.FontFamily.TIMES_ROMAN, 8.0f, Font.NORMAL);
                regular = new Font(Font.FontFamily.TIMES_ROMAN, 10.0f, Font.NORMAL);
                regularBold = new Font(Font.FontFamily.TIMES_ROMAN, 10.0f, Font.BOLD);
                tableItemBold = new Font(Font.FontFamily.TIMES_ROMAN, 8.0f, Font.BOLD);
                tableItemNormal = new Font(Font.FontFamily.TIMES_ROMAN, 8.0f, Font.NORMAL);
                companyHeader = new Font(Font.FontFamily.TIMES_ROMAN, 16.0f, Font.BOLD);
                companySubHeader = new Font(Font.FontFamily.TIMES_ROMAN, 12.0f, Font.NORMAL);
                billHeader = new Font(Font.FontFamily.TIMES_ROMAN, 12.0f, Font.BOLD);
            }

            Document rdDoc;

            if(PAPER_SIZE.equals("A4")){
                 rdDoc = new Document(PageSize.A4, 10, 10, 10, 10);
            }else{
                rdDoc = new Document(PageSize.A5, 10, 10, 10, 10);

            }

            PdfWriter.getInstance(rdDoc, new FileOutputStream(file));

            rdDoc.open();

            rdDoc.addTitle("Item Summary Report");
            rdDoc.addAuthor("XeniaMobi");
            rdDoc.addCreator("XeniaMobi");

            PdfPTable table1 = new PdfPTable(new float[]{100F });
            table1.setWidthPercentage(100);

            Paragraph paragraph = new Paragraph(new Phrase(companyName,companyHeader));
            paragraph.add(Chunk.NEWLINE);
            paragraph.add(Chunk.NEWLINE);
            paragraph.add("Item Summary Report");

            PdfPCell cell1 = new PdfPCell(paragraph);
            cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell1.setVerticalAlignment(Element.ALIGN_BOTTOM);
            cell1.setBorder(Rectangle.NO_BORDER);
            cell1.enableBorderSide(Rectangle.BOTTOM);
            cell1.setPaddingBottom(20f);
            table1.addCell(cell1);

            String fromDateFormat = GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
            String endDateFormat = GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");

            cell1 = new PdfPCell(new Paragraph("Report Period : "+fromDateFormat+" To "+endDateFormat,regularBold));
            cell1.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell1.setBorder(Rectangle.NO_BORDER);
            cell1.setPaddingBottom(10F);
            cell1.setPaddingTop(10F);
            // Here the period line is the last header line, so the bottom rule goes on this cell.
            cell1.enableBorderSide(Rectangle.BOTTOM);
            table1.addCell(cell1);

            rdDoc.add(table1);

            PdfPTable itemTable = new PdfPTable(new float[]{5F, 55F, 10F,15F,15F});
            itemTable.setWidthPercentage(100);

            PdfPCell tableCell = new PdfPCell(new Phrase("SL",tableItemBold));
            tableCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            tableCell.setPadding(5F);
            itemTable.addCell(tableCell);

            tableCell = new PdfPCell(new Phrase("ITEM NAME",tableItemBold));
            tableCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            tableCell.setPadding(5F);
            itemTable.addCell(tableCell);
            tableCell = new PdfPCell(new Phrase("QTY",tableItemBold));
            tableCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            tableCell.setPadding(5F);
            itemTable.addCell(tableCell);
            tableCell = new PdfPCell(new Phrase("PRICE",tableItemBold));
            tableCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            tableCell.setPadding(5F);
            itemTable.addCell(tableCell);
            tableCell = new PdfPCell(new Phrase("AMOUNT",tableItemBold));
            tableCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            tableCell.setPadding(5F);
            itemTable.addCell(tableCell);


            itemTable.setHeaderRows(1);

            int i = 1;

            Double totalAmount = 0.0;

            List<ItemSummary>  itemSummaryList = new LinkedList<>();

            Iterator<ItemSummary> iterator = itemSummaries.iterator();

            while (iterator.hasNext()){

                ItemSummary itemSummary = (ItemSummary) iterator.next();

                // A null amount, price or quantity throws inside the try, so the whole report
                // returns null.
                totalAmount +=itemSummary.getItemAmount();

                String itemPrice = GeneralMethods.formatNumber(mContext,itemSummary.getItemPrice());
                String itemAmount = GeneralMethods.formatNumber(mContext,itemSummary.getItemAmount());

                tableCell = new PdfPCell(new Phrase(i+"",tableItemNormal));
                tableCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                tableCell.setBorder(Rectangle.NO_BORDER);
                tableCell.enableBorderSide(Rectangle.LEFT);
                tableCell.enableBorderSide(Rectangle.RIGHT);
                tableCell.setPadding(5F);
                itemTable.addCell(tableCell);

                tableCell = new PdfPCell(new Phrase(itemSummary.getItemName(),tableItemNormal));
                tableCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                tableCell.setBorder(Rectangle.NO_BORDER);
                tableCell.enableBorderSide(Rectangle.RIGHT);
                tableCell.setPadding(5F);
                itemTable.addCell(tableCell);

                tableCell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext,itemSummary.getItemQty().doubleValue()),tableItemNormal));
                tableCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                tableCell.setBorder(Rectangle.NO_BORDER);
                tableCell.enableBorderSide(Rectangle.RIGHT);
                tableCell.setPadding(5F);
                itemTable.addCell(tableCell);

                tableCell = new PdfPCell(new Phrase(itemPrice,tableItemNormal));
                tableCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                tableCell.setBorder(Rectangle.NO_BORDER);
                tableCell.enableBorderSide(Rectangle.RIGHT);
                tableCell.setPadding(5F);
                itemTable.addCell(tableCell);

                tableCell = new PdfPCell(new Phrase(itemAmount,tableItemNormal));
                tableCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                tableCell.setBorder(Rectangle.NO_BORDER);
                tableCell.enableBorderSide(Rectangle.RIGHT);
                tableCell.setPadding(5F);
                itemTable.addCell(tableCell);


                i = i + 1;
            }

            tableCell = new PdfPCell(new Phrase("TOTAL",tableItemBold));
            tableCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            // The TOTAL label spans four columns so the total row fills all five. Keep this span
            // in step with the column widths above.
            tableCell.setColspan(4);
            tableCell.disableBorderSide(Rectangle.RIGHT);
            tableCell.setPadding(5F);
            itemTable.addCell(tableCell);

            tableCell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext,totalAmount),tableItemBold));
            tableCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            tableCell.setPadding(5F);


            itemTable.addCell(tableCell);



            rdDoc.add(itemTable);

            PdfPTable table3 = new PdfPTable(new float[]{100F});
            table3.setWidthPercentage(100);

            String createdFormat = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");

            PdfPCell cell3 = new PdfPCell();
            cell3.setHorizontalAlignment(Element.ALIGN_LEFT);
            // This line needs a logged-in user. Without one, the call throws and the method
            // returns null.
            cell3.addElement(new Phrase("Created : "+createdFormat+",Generated: "+sessionManager.getLoggedInUser().getUsername(),regular));
            cell3.setPadding(5F);
            cell3.setBorder(Rectangle.NO_BORDER);
            table3.addCell(cell3);

            rdDoc.add(table3);


            rdDoc.close();

            return file;


        }catch (Exception ex){
            ex.printStackTrace();
        }

        return null;
    }

}
