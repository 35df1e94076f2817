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
 * Builds the sale return item report as a PDF with iText. mContext and sessionManager must be set
 * before generating, because the method reads the context and the logged-in user. The font fields
 * are shared state that every call overwrites.
 */
public class RegularPrintUtil {
    Context mContext;
    SessionManager sessionManager;
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    HashMap<String, String> companySettingsMap = new HashMap<>();

    private Font regularSmall = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.NORMAL);
    private Font regular = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL);
    private Font regularBold = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD);
    private Font tableItemBold=new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.BOLD);
    private Font tableItemNormal=new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.NORMAL);
    private Font companyHeader = new Font(Font.FontFamily.TIMES_ROMAN, 18, Font.BOLD);
    private Font companySubHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.NORMAL);
    private Font billHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD);

    // Sale Return Item Report
    public String generateSaleReturnItemReport(String startDate, String endDate,
                                               List<ItemSummary> list){
        // The same file name is passed on every call.
        String fileName = "/report.pdf";
        String filePath = FileUtils.createPdfFile(mContext, "PRINT_DIR", fileName);
        try {
            // Get Company Information to print.
            String printSize = CompanySettingService.getStringSettingsFromMap(companySettingsMap,
                    "PRINT_PAPER_SIZE", "A4");
            // The company name is found by walking device, then store, then company. If any link
            // is missing, the header prints an empty name and the report is still built.
            DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
            String companyName="";
            if (deviceInfo!=null) {
                Store store = storeService.findByUid(deviceInfo.getStoreUid());
                if (store!=null) {
                    Company company = companyService.findByUId(store.getCompanyUid());
                    if (company!=null)
                        companyName=company.getName();
                }
            }
            // Select font style according to print size
            if (printSize.equals("A4")) {
                // These values replace the field initializers on every call, so the initial sizes
                // never reach this report. For example, regularSmall becomes 12 here, not 10.
                regularSmall = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL);
                regular = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL);
                regularBold = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD);
                tableItemBold = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.BOLD);
                tableItemNormal=new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.NORMAL);
                companyHeader = new Font(Font.FontFamily.TIMES_ROMAN, 18, Font.BOLD);
                companySubHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.NORMAL);
                billHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD);
            } else {
                regularSmall = new Font(Font.FontFamily.TIMES_ROMAN, 8, Font.NORMAL);
                regular = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.NORMAL);
                regularBold = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.BOLD);
                tableItemBold = new Font(Font.FontFamily.TIMES_ROMAN, 8, Font.BOLD);
                tableItemNormal=new Font(Font.FontFamily.TIMES_ROMAN, 8, Font.NORMAL);
                companyHeader = new Font(Font.FontFamily.TIMES_ROMAN, 16, Font.BOLD);
                companySubHeader = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL);
                billHeader = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD);
            }

            Document document =null;
            // Select page size according to print size/ paper size.
            if (printSize.equals("A4")) {
                document = new Document(PageSize.A4,10,10,10,10);
            } else {
                document = new Document(PageSize.A5,10,10,10,10);
            }

            // The writer must be attached before open(), or the content is not written to the
            // file.
            PdfWriter.getInstance(document, new FileOutputStream(filePath));
            document.open();
            document.addTitle("Sale Return Item Report");
            document.addAuthor("XeniaMobi");
            document.addCreator("XeniaMobi");

            // Header section
            PdfPTable headerTable=new PdfPTable(new float[]{100f});
            headerTable.setWidthPercentage(100f);

            Paragraph p=new Paragraph(new Phrase(companyName, companyHeader));
            p.add(Chunk.NEWLINE);
            p.add(Chunk.NEWLINE);
            p.add("Sale Return Item Report");
            PdfPCell headerCell=new PdfPCell(p);
            headerCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            headerCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
            headerCell.setBorder(Rectangle.NO_BORDER);
            // Clearing all borders and then enabling the bottom one leaves a single rule under the
            // title.
            headerCell.enableBorderSide(Rectangle.BOTTOM);
            headerCell.setPaddingBottom(20f);
            headerTable.addCell(headerCell);
            // The input must match "yyyy-MM-dd HH:mm:ss". The time is shown in 12-hour form, so
            // 14:30:00 becomes 02:30 PM.
            String startDate1= GeneralMethods.convertDateFormat(startDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
            String endDate1= GeneralMethods.convertDateFormat(endDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
            PdfPCell periodCell=new PdfPCell(new Paragraph("Report Period : " + startDate1 + " To " + endDate1,
                    regularBold));
            periodCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            periodCell.setBorder(Rectangle.NO_BORDER);
            periodCell.setPaddingBottom(10f);
            periodCell.setPaddingTop(10f);
            periodCell.enableBorderSide(Rectangle.BOTTOM);
            headerTable.addCell(periodCell);
            document.add(headerTable);

            // Draw table header;
            PdfPTable table = new PdfPTable(new float[]{5f,55f,10f,15f,15f});
            table.setWidthPercentage(100f);

            // Table Header
            PdfPCell hdrCell;
            // First
            hdrCell=new PdfPCell(new Phrase("SL", tableItemBold));
            hdrCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            hdrCell.setPadding(5f);
            table.addCell(hdrCell);

            // Second
            hdrCell=new PdfPCell(new Phrase("ITEM NAME", tableItemBold));
            hdrCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            hdrCell.setPadding(5f);
            table.addCell(hdrCell);


            // Third
            hdrCell=new PdfPCell(new Phrase("QTY", tableItemBold));
            hdrCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            hdrCell.setPadding(5f);
            table.addCell(hdrCell);


            // Fourth
            hdrCell=new PdfPCell(new Phrase("PRICE", tableItemBold));
            hdrCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            hdrCell.setPadding(5f);
            table.addCell(hdrCell);

            // Fifth
            hdrCell=new PdfPCell(new Phrase("AMOUNT", tableItemBold));
            hdrCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            hdrCell.setPadding(5f);
            table.addCell(hdrCell);

            // Repeat header row on next page if table
            // content this object goes to next page.
            table.setHeaderRows(1);

            int serialNo=1;
            // With an empty list, the table holds only the header row and a TOTAL row showing
            // zero.
            Double totalAmount=0.0;
            List<PdfPCell> rows=new LinkedList<>();
            for (ItemSummary itemSummary:list) {
                totalAmount+=itemSummary.getItemAmount();;

                String price=GeneralMethods.formatNumber(mContext, itemSummary.getItemPrice());
                String amount=GeneralMethods.formatNumber(mContext, itemSummary.getItemAmount());

                // First
                PdfPCell cell=new PdfPCell(new Phrase(serialNo + "", tableItemNormal));
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setBorder(Rectangle.NO_BORDER);
                cell.enableBorderSide(Rectangle.LEFT);
                cell.enableBorderSide(Rectangle.RIGHT);
                cell.setPadding(5f);
                table.addCell(cell);


                // Second
                cell=new PdfPCell(new Phrase(itemSummary.getItemName(), tableItemNormal));
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setBorder(Rectangle.NO_BORDER);
                cell.enableBorderSide(Rectangle.RIGHT);
                cell.setPadding(5f);
                table.addCell(cell);

                // Third
                cell=new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, itemSummary
                        .getItemQty().doubleValue()), tableItemNormal));
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setBorder(Rectangle.NO_BORDER);
                cell.enableBorderSide(Rectangle.RIGHT);
                cell.setPadding(5f);
                table.addCell(cell);

                // Fourth
                cell=new PdfPCell(new Phrase(price, tableItemNormal));
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBorder(Rectangle.NO_BORDER);
                cell.enableBorderSide(Rectangle.RIGHT);
                cell.setPadding(5f);
                table.addCell(cell);

                // Fifth
                cell=new PdfPCell(new Phrase(amount, tableItemNormal));
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBorder(Rectangle.NO_BORDER);
                cell.enableBorderSide(Rectangle.RIGHT);
                cell.setPadding(5f);
                table.addCell(cell);

                serialNo++;
            }

            // First
            PdfPCell cell=new PdfPCell(new Phrase("TOTAL", tableItemBold));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setColspan(4);
            // Removing the right border joins the TOTAL label to the amount cell visually.
            cell.disableBorderSide(Rectangle.RIGHT);
            cell.setPadding(5f);
            table.addCell(cell);

            // Second
            cell=new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, totalAmount.doubleValue()), tableItemBold));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setPadding(5f);
            table.addCell(cell);

            document.add(table);
            PdfPTable footerTable=new PdfPTable(new float[]{100f});
            footerTable.setWidthPercentage(100f);

            String createdDate=GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
            PdfPCell footerCell=new PdfPCell();
            footerCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            // This needs a logged-in user. If there is none, the exception is caught and the
            // method returns null.
            footerCell.addElement(new Phrase("Created : " + createdDate + ","
                    + "Generated: " + sessionManager.getLoggedInUser().getUsername(), regular));
            footerCell.setPadding(5f);
            footerCell.setBorder(Rectangle.NO_BORDER);
            footerTable.addCell(footerCell);
            document.add(footerTable);

            // Closing finishes the PDF. The path is returned only after this succeeds.
            document.close();
            return filePath;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
