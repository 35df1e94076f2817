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
import com.talvolio.app.xeniamobi.model.domain.Sale;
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
 * Builds the sale summary PDF with iText. mContext and sessionManager must be set before
 * generateSaleSummaryReport is called, since both are used without a null check.
 */
public class RegularPrintUtil {

    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    HashMap<String,String> companySettingsMap=new HashMap<>();

    /**
     * These sizes are only starting values. Every report call replaces all eight fonts according
     * to the paper size.
     */
    private Font regularSmall = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.NORMAL);
    private Font regular = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL);
    private Font regularBold = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD);
    private Font tableItemBold = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.BOLD);
    private Font tableItemNormal = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.NORMAL);
    private Font companyHeader = new Font(Font.FontFamily.TIMES_ROMAN, 18, Font.BOLD);
    private Font companySubHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.NORMAL);
    private Font billHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD);
    Context mContext;
    SessionManager sessionManager;

    /**
     * Returns the PDF path on success. Any exception inside the try, such as a null amount or a
     * missing session, is printed and the method returns null, so callers must treat null as
     * failure.
     */
    public String generateSaleSummaryReport(String fromDate, String toDate, List<Sale> saleList){
        String filePath = FileUtils.createPdfFile(mContext, "PRINT_DIR", "/report.pdf");
        try{
            // The value must equal "A4" exactly, case included. Any other value switches to an A5
            // page and the smaller font set.
            String printerPaperSize = CompanySettingService.getStringSettingsFromMap(companySettingsMap,"PRINT_PAPER_SIZE","A4");
            // Device, then store, then company. If any link is missing, companyName stays empty
            // and the header shows only the report title.
            DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
            Store store = null;
            Company company = null;
            String companyName="";
            if (deviceInfo!=null){
                store = storeService.findByUid(deviceInfo.getStoreUid());
                if (store!=null){
                    company = companyService.findByUId(store.getCompanyUid());
                }
            }
            if (company!=null){
                companyName = company.getName();
            }
            // The A4 set differs from the field defaults only in regularSmall (12 instead of 10).
            // The A5 set is about 2 points smaller throughout.
            if(printerPaperSize.equals("A4")){
                regularSmall = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL);
                regular = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL);
                regularBold = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD);
                tableItemBold = new Font(Font.FontFamily.TIMES_ROMAN,10, Font.BOLD);
                tableItemNormal = new Font(Font.FontFamily.TIMES_ROMAN,10, Font.NORMAL);
                companyHeader = new Font(Font.FontFamily.TIMES_ROMAN, 18, Font.BOLD);
                companySubHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.NORMAL);
                billHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD);
            } else {
                regularSmall = new Font(Font.FontFamily.TIMES_ROMAN, 8, Font.NORMAL);
                regular = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.NORMAL);
                regularBold = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.BOLD);
                tableItemBold = new Font(Font.FontFamily.TIMES_ROMAN,8, Font.BOLD);
                tableItemNormal = new Font(Font.FontFamily.TIMES_ROMAN,8, Font.NORMAL);
                companyHeader = new Font(Font.FontFamily.TIMES_ROMAN, 16, Font.BOLD);
                companySubHeader = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL);
                billHeader = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD);
            }
            // step 1: creation of a document-object
            Document document;
            if(printerPaperSize.equals("A4")){
                // The four margins are 10 points each, on either page size.
                document = new Document(PageSize.A4, 10, 10, 10, 10);
            } else {
                document = new Document(PageSize.A5, 10, 10, 10, 10);
            }
            // The writer must be attached before open() so that content added afterwards reaches
            // the file. The file is only complete after close().
            PdfWriter.getInstance(document, new FileOutputStream(filePath));
            document.open();

            //pdf metadata
            document.addTitle("Sale Summary Report");
            document.addAuthor("XeniaMobi");
            document.addCreator("XeniaMobi");

            //company name
            PdfPTable companyTable = new PdfPTable(new float[] { 100 });
            companyTable.setWidthPercentage(100);
            Paragraph companyParagraph = new Paragraph(new Phrase(companyName, companyHeader));
            companyParagraph.add(Chunk.NEWLINE);
            companyParagraph.add(Chunk.NEWLINE);
            companyParagraph.add("Sale Summary Report");
            PdfPCell companyCell = new PdfPCell(companyParagraph);
            companyCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            companyCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
            companyCell.setBorder(Rectangle.NO_BORDER);
            // NO_BORDER clears all sides first, so only the bottom rule under the title is drawn.
            companyCell.enableBorderSide(PdfPCell.BOTTOM);
            companyCell.setPaddingBottom(20);
            companyTable.addCell(companyCell);


           //report period and sales
            String fDate = GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
            String tDate = GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");

            Paragraph reportPeriodParagraph = new Paragraph("Report Period : "+fDate+" To "+tDate, regularBold);
            PdfPCell reportPeriodCell = new PdfPCell(reportPeriodParagraph);
            reportPeriodCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            reportPeriodCell.setBorder(Rectangle.NO_BORDER);
            reportPeriodCell.setPaddingBottom(10);
            reportPeriodCell.setPaddingTop(10);
            reportPeriodCell.enableBorderSide(PdfPCell.BOTTOM);
            companyTable.addCell(reportPeriodCell);

            // An empty list gives 0 bills and a total of 0.0. A null net amount on any sale fails
            // the unboxing and aborts the report.
            Integer billCount = saleList.size();
            Double total = 0.0;
            for(Sale entry : saleList)
            {
                total += entry.getNetAmount();
            }
            String amount = GeneralMethods.formatNumber(mContext,total);

            Paragraph resumePeriodParagraph = new Paragraph("NO OF BILLS : "+billCount, regularBold);
            PdfPCell resumePeriodCell = new PdfPCell(resumePeriodParagraph);
            resumePeriodCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            resumePeriodCell.setBorder(Rectangle.NO_BORDER);
            resumePeriodCell.setPadding(5);
            companyTable.addCell(resumePeriodCell);

            Paragraph totalSalesParagraph = new Paragraph("TOTAL SALES : "+amount, regularBold);
            PdfPCell totalSalesCell = new PdfPCell(totalSalesParagraph);
            totalSalesCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            totalSalesCell.setBorder(Rectangle.NO_BORDER);
            totalSalesCell.setPadding(5);
            totalSalesCell.enableBorderSide(PdfPCell.BOTTOM);
            companyTable.addCell(totalSalesCell);

            document.add(companyTable);

            //items header
            PdfPTable salesTable = new PdfPTable(new float[] { 5 ,15 ,10 ,19 ,11 ,11 ,9 ,9 ,11 });
            salesTable.setWidthPercentage(100);

            PdfPCell itemHeader = new PdfPCell(new Phrase("SL", tableItemBold));
            itemHeader.setHorizontalAlignment(Element.ALIGN_LEFT);
            itemHeader.setPadding(5);
            salesTable.addCell(itemHeader);

            itemHeader = new PdfPCell(new Phrase("INVOICE DATE", tableItemBold));
            itemHeader.setHorizontalAlignment(Element.ALIGN_LEFT);
            itemHeader.setPadding(5);
            salesTable.addCell(itemHeader);

            itemHeader = new PdfPCell(new Phrase("INVOICE NO", tableItemBold));
            itemHeader.setHorizontalAlignment(Element.ALIGN_RIGHT);
            itemHeader.setPadding(5);
            salesTable.addCell(itemHeader);

            itemHeader = new PdfPCell(new Phrase("PARTY", tableItemBold));
            itemHeader.setHorizontalAlignment(Element.ALIGN_RIGHT);
            itemHeader.setPadding(5);
            salesTable.addCell(itemHeader);

            itemHeader = new PdfPCell(new Phrase("TOTAL AMOUNT", tableItemBold));
            itemHeader.setHorizontalAlignment(Element.ALIGN_RIGHT);
            itemHeader.setPadding(5);
            salesTable.addCell(itemHeader);

            itemHeader = new PdfPCell(new Phrase("TAX AMOUNT", tableItemBold));
            itemHeader.setHorizontalAlignment(Element.ALIGN_RIGHT);
            itemHeader.setPadding(5);
            salesTable.addCell(itemHeader);

            itemHeader = new PdfPCell(new Phrase("DISC", tableItemBold));
            itemHeader.setHorizontalAlignment(Element.ALIGN_RIGHT);
            itemHeader.setPadding(5);
            salesTable.addCell(itemHeader);

            itemHeader = new PdfPCell(new Phrase("ROUND OFF", tableItemBold));
            itemHeader.setHorizontalAlignment(Element.ALIGN_RIGHT);
            itemHeader.setPadding(5);
            salesTable.addCell(itemHeader);

            itemHeader = new PdfPCell(new Phrase("NET AMOUNT", tableItemBold));
            itemHeader.setHorizontalAlignment(Element.ALIGN_RIGHT);
            itemHeader.setPadding(5);
            salesTable.addCell(itemHeader);

            // Marks the first row as the header, so it repeats at the top of each page the table
            // runs onto.
            salesTable.setHeaderRows(1);
            //items
            int slCount=1;
            // Column totals for the summary row. total_net repeats the sum already taken into
            // total for the header, over the same list.
            Double total_total = 0.0, total_tax = 0.0, total_discount = 0.0, total_roundoff = 0.0, total_net = 0.0;
            for(Sale sale : saleList){

                total_total += sale.getTotalAmount();
                total_tax += sale.getTaxAmount();
                total_discount += sale.getDiscount();
                total_roundoff += sale.getRoundOff();
                total_net += sale.getNetAmount();

                // Sale dates must be in "yyyy-MM-dd'T'HH:mm:ss" form, unlike the report period
                // strings.
                String invoiceDate = GeneralMethods.convertDateFormat(sale.getSalesDate(),"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd hh:mm aa");
                String netAmount = GeneralMethods.formatNumber(mContext,sale.getNetAmount());
                // A null prefix or number becomes empty, e.g. prefix "S" and number 12 give "S12",
                // and a null prefix gives "12".
                String invoice_no = (sale.getSalesNoPrefix() == null ? "" : sale.getSalesNoPrefix()) + (sale.getSalesNo() == null ? "" : sale.getSalesNo());

                // Only the first cell gets a left border and every cell a right border. Rows
                // therefore show vertical lines with no rule between them.
                PdfPCell cell = new PdfPCell(new Phrase(slCount+"",tableItemBold));
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setBorder(Rectangle.NO_BORDER);
                cell.enableBorderSide(PdfPCell.LEFT);
                cell.enableBorderSide(PdfPCell.RIGHT);
                cell.setPadding(5);
                salesTable.addCell(cell);

                cell= new PdfPCell(new Phrase(invoiceDate,tableItemBold));
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setBorder(Rectangle.NO_BORDER);
                cell.enableBorderSide(PdfPCell.RIGHT);
                cell.setPadding(5);
                salesTable.addCell(cell);

                cell= new PdfPCell(new Phrase(invoice_no,tableItemBold));
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBorder(Rectangle.NO_BORDER);
                cell.enableBorderSide(PdfPCell.RIGHT);
                cell.setPadding(5);
                salesTable.addCell(cell);

                cell= new PdfPCell(new Phrase(sale.getCustomerName() == null || sale.getCustomerName().isEmpty() ? "" : sale.getCustomerName() ,tableItemBold));
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBorder(Rectangle.NO_BORDER);
                cell.enableBorderSide(PdfPCell.RIGHT);
                cell.setPadding(5);
                salesTable.addCell(cell);

                // doubleValue() on a null amount throws, so every sale needs non-null total, tax,
                // discount, round-off and net values.
                cell= new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext,sale.getTotalAmount().doubleValue()),tableItemBold));
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBorder(Rectangle.NO_BORDER);
                cell.enableBorderSide(PdfPCell.RIGHT);
                cell.setPadding(5);
                salesTable.addCell(cell);

                cell= new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext,sale.getTaxAmount().doubleValue()) ,tableItemBold));
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBorder(Rectangle.NO_BORDER);
                cell.enableBorderSide(PdfPCell.RIGHT);
                cell.setPadding(5);
                salesTable.addCell(cell);

                cell= new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext,sale.getDiscount().doubleValue()),tableItemBold));
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBorder(Rectangle.NO_BORDER);
                cell.enableBorderSide(PdfPCell.RIGHT);
                cell.setPadding(5);
                salesTable.addCell(cell);

                cell= new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext,sale.getRoundOff().doubleValue()),tableItemBold));
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBorder(Rectangle.NO_BORDER);
                cell.enableBorderSide(PdfPCell.RIGHT);
                cell.setPadding(5);
                salesTable.addCell(cell);


                cell= new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext,sale.getNetAmount().doubleValue()),tableItemBold));
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBorder(Rectangle.NO_BORDER);
                cell.enableBorderSide(PdfPCell.RIGHT);
                cell.setPadding(5);
                salesTable.addCell(cell);

                slCount++;
            }

            // Spanning 4 columns covers SL, date, invoice number and party. The five amount cells
            // that follow then fill the remaining columns, giving 4 + 5 = 9.
            PdfPCell summaryCell = new PdfPCell(new Phrase("TOTAL",tableItemBold));
            summaryCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            // The right side is dropped on every summary cell except the last. The next cell's
            // left border still draws the divider, so lines are not doubled.
            summaryCell.disableBorderSide(PdfPCell.RIGHT);
            summaryCell.setColspan(4);
            summaryCell.setPadding(5);
            salesTable.addCell(summaryCell);

            summaryCell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext,total_total.doubleValue()),tableItemBold));
            summaryCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            summaryCell.disableBorderSide(PdfPCell.RIGHT);
            summaryCell.setPadding(5);
            salesTable.addCell(summaryCell);

            summaryCell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext,total_tax.doubleValue()),tableItemBold));
            summaryCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            summaryCell.disableBorderSide(PdfPCell.RIGHT);
            summaryCell.setPadding(5);
            salesTable.addCell(summaryCell);

            summaryCell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext,total_discount.doubleValue()),tableItemBold));
            summaryCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            summaryCell.disableBorderSide(PdfPCell.RIGHT);
            summaryCell.setPadding(5);
            salesTable.addCell(summaryCell);

            summaryCell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext,total_roundoff.doubleValue()),tableItemBold));
            summaryCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            summaryCell.disableBorderSide(PdfPCell.RIGHT);
            summaryCell.setPadding(5);
            salesTable.addCell(summaryCell);

            summaryCell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext,total_net.doubleValue()),tableItemBold));
            summaryCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            summaryCell.setPadding(5);
            salesTable.addCell(summaryCell);

            document.add(salesTable);

            //bill footer
            PdfPTable footerTable = new PdfPTable(new float[] {100});
            footerTable.setWidthPercentage(100);
            // Stamped with the time of generation, not the report period.
            String createdDate = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");

            PdfPCell footerCell = new PdfPCell();
            footerCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            // A null sessionManager or logged-in user throws here, after the tables are already
            // added, and the method then returns null.
            footerCell.addElement(new Phrase("Created : "+createdDate+",Generated: "+sessionManager.getLoggedInUser().getUsername(), regular));
            footerCell.setPadding(5);
            footerCell.setBorder(Rectangle.NO_BORDER);
            footerTable.addCell(footerCell);

            document.add(footerTable);

            document.close();
            return filePath;
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

}
