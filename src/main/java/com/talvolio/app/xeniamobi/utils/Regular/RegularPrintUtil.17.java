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
import com.talvolio.app.xeniamobi.model.domain.KOT;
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
 * Builds a PDF summary of KOT records. The method reads mContext, sessionManager and
 * companySettingsMap, and this class never assigns mContext or sessionManager, so a caller must
 * set them before generating a report.
 */
public class RegularPrintUtil {
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    Context mContext;
    HashMap<String, String> companySettingsMap = new HashMap<>();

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
    SessionManager sessionManager;


    /**
     * Returns the written file path, or null if any step inside the try throws. startDate and
     * endDate are expected as yyyy-MM-dd HH:mm:ss. An empty list still produces a report, with
     * zero KOTs and all totals at zero.
     */
    public String generateKOTSummaryReport(String startDate, String endDate, List<KOT> list) {
        // This call sits outside the try, so a failure here propagates to the caller instead of
        // returning null.
        String destination = FileUtils.createPdfFile(mContext, "PRINT_DIR", "/report.pdf");
        try {
            // Defaults to A4 when the setting is absent. Any value other than exactly "A4" selects
            // A5 pages and the smaller fonts below.
            String paperSize = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");

            // Stays empty if the device, store or company lookup returns null, leaving the title
            // line blank.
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

            // These assignments overwrite the instance font fields, so every later call on the
            // same instance uses the sizes from the most recent paper setting. The A4 set matches
            // the field defaults except regularSmall, which becomes 12 instead of 10.
            if (paperSize.equals("A4")) {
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
                        Font.BOLD);
            } else {
                // The A5 set is about two points smaller throughout. For example, regular drops
                // from 12 to 10 and companyHeader from 18 to 16.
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
                        Font.BOLD);
            }

            // Margins are 10 points on every side.
            Document document = new Document(paperSize.equals("A4") ? PageSize.A4 : PageSize.A5, 10, 10, 10, 10);
            // The writer has to be attached before open(), or nothing is written to the file.
            PdfWriter.getInstance(document, new FileOutputStream(destination));

            document.open();
            document.addTitle("KOT Summary Report");
            document.addAuthor("XeniaMobi");
            document.addCreator("XeniaMobi");

            // A single full-width column is used as a layout box for the header blocks.
            PdfPTable table = new PdfPTable(new float[]{100f});
            table.setWidthPercentage(100);

            Paragraph paragraph = new Paragraph(new Phrase(companyName, companyHeader));
            paragraph.add(Chunk.NEWLINE);
            paragraph.add(Chunk.NEWLINE);
            paragraph.add("KOT Summary Report");
            PdfPCell cell = new PdfPCell(paragraph);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
            cell.setBorder(Rectangle.NO_BORDER);
            // Only the bottom border is drawn, which gives a rule under the title.
            cell.enableBorderSide(Rectangle.BOTTOM);
            cell.setPaddingBottom(20f);
            table.addCell(cell);

            // Converts to 12-hour time with a marker, so 14:05 becomes 02:05 PM.
            String startDateFormat = GeneralMethods.convertDateFormat(startDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
            String endDateFormat = GeneralMethods.convertDateFormat(endDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");

            cell = new PdfPCell(new Paragraph("Report Period : " + startDateFormat + " To " + endDateFormat, regularBold));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setPaddingBottom(10f);
            cell.setPaddingTop(10f);
            table.addCell(cell);

            cell = new PdfPCell(new Paragraph("Order Status : " + sessionManager.getKOTOrderStatus(), regularBold));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setPaddingBottom(10f);
            cell.setPaddingTop(10f);
            cell.enableBorderSide(Rectangle.BOTTOM);
            table.addCell(cell);

            // This first pass sums only the net amount for the summary header. The second loop
            // sums it again for the footer from the same list, so both totals agree.
            Integer noOfKots = list.size();
            Double totalSalesAgainstKot = 0.0;
            for (KOT kot: list) {
                // A null net amount fails on unboxing. The exception is caught below and the
                // method returns null.
                totalSalesAgainstKot += kot.getNetAmount();
            }
            String totalSalesAgainstKotStr = GeneralMethods.formatNumber(mContext, totalSalesAgainstKot);

            cell = new PdfPCell(new Paragraph("NO OF KOTS : " + noOfKots, regularBold));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setPadding(5f);
            table.addCell(cell);

            cell = new PdfPCell(new Paragraph("TOTAL SALES AGAINST KOT : " + totalSalesAgainstKotStr, regularBold));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setPadding(5f);
            cell.enableBorderSide(Rectangle.BOTTOM);
            table.addCell(cell);

            document.add(table);


            // Nine relative widths that add up to 100, so each one reads as a percentage of the
            // page width. The nine header cells and the nine cells per row must keep this order.
            table = new PdfPTable(new float[]{5f, 15f, 10f, 19f, 11f, 11f, 9f, 9f, 11f});
            table.setWidthPercentage(100);

            cell = new PdfPCell(new Phrase("SL", tableItemBold));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setPadding(5f);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase("INVOICE DATE", tableItemBold));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setPadding(5f);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase("INVOICE NO", tableItemBold));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setPadding(5f);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase("PARTY", tableItemBold));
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

            cell = new PdfPCell(new Phrase("ROUND OFF", tableItemBold));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setPadding(5f);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase("NET AMOUNT", tableItemBold));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setPadding(5f);
            table.addCell(cell);

            // Marks the first row as a header, so it repeats when the table breaks across pages.
            table.setHeaderRows(1);

            Double totalAmountSum = 0.0;
            Double totalTaxAmountSum = 0.0;
            Double totalDiscountSum = 0.0;
            Double totalRoundOffSum = 0.0;
            Double totalNetAmountSum = 0.0;

            for (KOT kot: list) {
                totalAmountSum += kot.getTotalAmount();
                totalTaxAmountSum += kot.getTaxAmount();
                totalDiscountSum += kot.getDiscount();
                totalRoundOffSum += kot.getRoundOff();
                totalNetAmountSum += kot.getNetAmount();

                // KOT dates carry a literal T between date and time, unlike the report period
                // inputs.
                String invoiceDate = GeneralMethods.convertDateFormat(kot.getKotDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                String netAmount = GeneralMethods.formatNumber(mContext, kot.getNetAmount());
                // A null prefix or number contributes nothing. A prefix with no number shows only
                // the prefix.
                String invoiceNo = (kot.getKotNoPrefix() == null ? "" : kot.getKotNoPrefix()) + (kot.getKotNo() == null ? "" : kot.getKotNo());

                cell = new PdfPCell(new Phrase(1 + "", tableItemBold));
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setBorder(Rectangle.NO_BORDER);
                // Data cells draw only vertical borders, so rows read as continuous columns. Only
                // this first cell draws the left edge.
                cell.enableBorderSide(Rectangle.LEFT);
                cell.enableBorderSide(Rectangle.RIGHT);
                cell.setPadding(5f);
                table.addCell(cell);

                cell = new PdfPCell(new Phrase(invoiceDate, tableItemBold));
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setBorder(Rectangle.NO_BORDER);
                cell.enableBorderSide(Rectangle.RIGHT);
                cell.setPadding(5f);
                table.addCell(cell);

                cell = new PdfPCell(new Phrase(invoiceNo, tableItemBold));
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBorder(Rectangle.NO_BORDER);
                cell.enableBorderSide(Rectangle.RIGHT);
                cell.setPadding(5f);
                table.addCell(cell);

                // Null and empty names both render as an empty cell.
                cell = new PdfPCell(new Phrase(kot.getCustomerName() != null && !kot.getCustomerName().isEmpty() ? kot.getCustomerName() : "", tableItemBold));
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBorder(Rectangle.NO_BORDER);
                cell.enableBorderSide(Rectangle.RIGHT);
                cell.setPadding(5f);
                table.addCell(cell);

                cell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, kot.getTotalAmount().doubleValue()), tableItemBold));
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBorder(Rectangle.NO_BORDER);
                cell.enableBorderSide(Rectangle.RIGHT);
                cell.setPadding(5f);
                table.addCell(cell);

                cell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, kot.getTaxAmount().doubleValue()), tableItemBold));
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBorder(Rectangle.NO_BORDER);
                cell.enableBorderSide(Rectangle.RIGHT);
                cell.setPadding(5f);
                table.addCell(cell);

                cell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, kot.getDiscount().doubleValue()), tableItemBold));
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBorder(Rectangle.NO_BORDER);
                cell.enableBorderSide(Rectangle.RIGHT);
                cell.setPadding(5f);
                table.addCell(cell);

                cell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, kot.getRoundOff().doubleValue()), tableItemBold));
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBorder(Rectangle.NO_BORDER);
                cell.enableBorderSide(Rectangle.RIGHT);
                cell.setPadding(5f);
                table.addCell(cell);

                cell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, kot.getNetAmount().doubleValue()), tableItemBold));
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBorder(Rectangle.NO_BORDER);
                cell.enableBorderSide(Rectangle.RIGHT);
                cell.setPadding(5f);
                table.addCell(cell);
            }

            // A colspan of 4 covers SL, date, number and party, and the five amount cells fill the
            // rest: 4 + 5 = 9. This keeps each total under its column.
            cell = new PdfPCell(new Phrase("TOTAL", tableItemBold));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            // Right borders are turned off between the total cells. Only the last cell keeps its
            // right border, which closes the box.
            cell.disableBorderSide(Rectangle.RIGHT);
            cell.setColspan(4);
            cell.setPadding(5f);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, totalAmountSum.doubleValue()), tableItemBold));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.disableBorderSide(Rectangle.RIGHT);
            cell.setPadding(5f);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, totalTaxAmountSum.doubleValue()), tableItemBold));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.disableBorderSide(Rectangle.RIGHT);
            cell.setPadding(5f);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, totalDiscountSum.doubleValue()), tableItemBold));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.disableBorderSide(Rectangle.RIGHT);
            cell.setPadding(5f);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, totalRoundOffSum.doubleValue()), tableItemBold));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.disableBorderSide(Rectangle.RIGHT);
            cell.setPadding(5f);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, totalNetAmountSum.doubleValue()), tableItemBold));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setPadding(5f);
            table.addCell(cell);

            document.add(table);

            table = new PdfPTable(new float[]{100f});
            table.setWidthPercentage(100);

            // The footer records when the PDF was generated and which logged-in user generated it.
            String generatePrintDate = GeneralMethods.getDateInSpecifiedFormat(new Date( ), "yyyy-MM-dd hh:mm aa");
            cell = new PdfPCell();
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.addElement(new Phrase("Created : " + generatePrintDate + "," + "Generated: " + sessionManager.getLoggedInUser().getUsername(), regular));
            cell.setPadding(5f);
            cell.setBorder(Rectangle.NO_BORDER);
            table.addCell(cell);

            document.add(table);

            // Closing finishes the PDF structure. The file is not a complete PDF until this call.
            document.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return destination;
    }
}
