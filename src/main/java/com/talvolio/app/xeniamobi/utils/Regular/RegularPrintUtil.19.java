package com.talvolio.app.xeniamobi.utils.Regular;

import android.content.Context;

import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.SaleOrder;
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

public class RegularPrintUtil {

    Context mContext;
    SessionManager sessionManager;

    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();

    HashMap<String, String> companySettingsMap = new HashMap<>();

    private Font regularSmall = new Font(Font.FontFamily.TIMES_ROMAN,10, Font.NORMAL);
    private Font regular = new Font(Font.FontFamily.TIMES_ROMAN,12, Font.NORMAL);
    private Font regularBold = new Font(Font.FontFamily.TIMES_ROMAN,12, Font.BOLD);
    private Font tableItemBold = new Font(Font.FontFamily.TIMES_ROMAN,10, Font.BOLD);
    private Font tableItemNormal = new Font(Font.FontFamily.TIMES_ROMAN,10, Font.NORMAL);
    private Font companyHeader = new Font(Font.FontFamily.TIMES_ROMAN,18, Font.BOLD);
    private Font companySubHeader = new Font(Font.FontFamily.TIMES_ROMAN,14, Font.NORMAL);
    private Font billHeader = new Font(Font.FontFamily.TIMES_ROMAN,14, Font.BOLD);

    /**
     * Builds the sale order PDF and returns its path, or null if any step throws. The dates must
     * match "yyyy-MM-dd HH:mm:ss" and the list must not be null. An empty list still gives a valid
     * report with only the column headers and a totals row of zeros.
     */
    public String generateSaleOrderReport(String fromDate, String toDate,List<SaleOrder> saleOrderList) {

        String fileName = "/report.pdf";
        String filePath = FileUtils.createPdfFile(mContext, "PRINT_DIR",fileName);

        try {
            // Only the exact, case-sensitive value "A4" selects A4. Any other stored value,
            // including "a4", falls through to the A5 fonts and page size.
            String printPaperSize = CompanySettingService.getStringSettingsFromMap(companySettingsMap,
                    "PRINT_PAPER_SIZE", "A4");

            // Company name resolution goes device, then store, then company. A missing link at any
            // step leaves the header name blank instead of failing.
            DeviceInfo deviceInfo = this.deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));

            String companyName = "";
            if (deviceInfo != null) {
                //get the store.
                Store store = this.storeService.findByUid(deviceInfo.getStoreUid());
                if (store != null) {
                    Company company = this.companyService.findByUId(store.getCompanyUid());
                    if (company != null) {
                        companyName = company.getName();
                    }
                }
            }

            // All fonts are reassigned on every call from the paper size, so the field
            // initialisers never reach the output. Larger sizes are used on A4 than on A5.
            if(printPaperSize.equals("A4"))
            {
                regularSmall = new Font(Font.FontFamily.TIMES_ROMAN,12, Font.NORMAL);
                regular = new Font(Font.FontFamily.TIMES_ROMAN,12, Font.NORMAL);
                regularBold = new Font(Font.FontFamily.TIMES_ROMAN,12, Font.BOLD);
                tableItemBold = new Font(Font.FontFamily.TIMES_ROMAN,10, Font.BOLD);
                tableItemNormal = new Font(Font.FontFamily.TIMES_ROMAN,10, Font.NORMAL);
                companyHeader = new Font(Font.FontFamily.TIMES_ROMAN,18, Font.BOLD);
                companySubHeader = new Font(Font.FontFamily.TIMES_ROMAN,14, Font.NORMAL);
                billHeader = new Font(Font.FontFamily.TIMES_ROMAN,14, Font.BOLD);
            }
            else {
                regularSmall = new Font(Font.FontFamily.TIMES_ROMAN,8, Font.NORMAL);
                regular = new Font(Font.FontFamily.TIMES_ROMAN,10, Font.NORMAL);
                regularBold = new Font(Font.FontFamily.TIMES_ROMAN,10, Font.BOLD);
                tableItemBold = new Font(Font.FontFamily.TIMES_ROMAN,8, Font.BOLD);
                tableItemNormal = new Font(Font.FontFamily.TIMES_ROMAN,8, Font.NORMAL);
                companyHeader = new Font(Font.FontFamily.TIMES_ROMAN,16, Font.BOLD);
                companySubHeader = new Font(Font.FontFamily.TIMES_ROMAN,12, Font.NORMAL);
                billHeader = new Font(Font.FontFamily.TIMES_ROMAN,12, Font.BOLD);
            }

            // The page has 10pt margins on every side. This must match the paper-size test above
            // so the fonts fit the page.
            Document document = new Document(printPaperSize.equals("A4") ?
                    PageSize.A4 : PageSize.A5, 10, 10, 10, 10);
            // The writer must be bound to the document before open(). Content added before that
            // would not reach the file.
            PdfWriter.getInstance(document, new FileOutputStream(filePath));
            document.open();
            document.addTitle("Sale Order Report");
            document.addAuthor("XeniaMobi");
            document.addCreator("XeniaMobi");


            PdfPTable headerTable = new PdfPTable(new float[]{100f});
            headerTable.setWidthPercentage(100);

            Paragraph headerParagraph = new Paragraph(new Phrase(companyName, companyHeader));
            // Adding two new lines
            headerParagraph.add(Chunk.NEWLINE);
            headerParagraph.add(Chunk.NEWLINE);
            headerParagraph.add("Sale Order Report");

            PdfPCell headerCell = new PdfPCell(headerParagraph);
            headerCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            headerCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
            // Clearing all borders and then enabling only BOTTOM draws a single rule under the
            // title block.
            headerCell.setBorder(0);
            headerCell.enableBorderSide(PdfPCell.BOTTOM);
            headerCell.setPaddingBottom(20);
            headerTable.addCell(headerCell);

            // This turns the 24-hour input into 12-hour display, e.g. "14:30:00" becomes "02:30
            // PM". An input that does not match the pattern makes the result depend on
            // convertDateFormat.
            String fDate = GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
            String tDate = GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");

            PdfPCell topHeaderCell = new PdfPCell(new Paragraph("Report Period : "+fDate+" To "+tDate, regularBold));
            topHeaderCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            topHeaderCell.setBorder(0);
            topHeaderCell.setPaddingBottom(10);
            topHeaderCell.setPaddingTop(10);
            topHeaderCell.enableBorderSide(PdfPCell.BOTTOM);
            headerTable.addCell(topHeaderCell);

            // grossAmt is summed from the same getter as grandTotalAmt below. The summary line and
            // the NET AMOUNT total therefore always agree.
            Integer totalCount = saleOrderList.size();
            Double grossAmt = 0d;
            for (SaleOrder saleOrder : saleOrderList) {
                grossAmt += saleOrder.getSaoTotalAmount();
            }
            String grossAmtStr = GeneralMethods.formatNumber(mContext,grossAmt);


            PdfPCell nooOfOrdersCell = new PdfPCell(new Paragraph("NO OF ORDERS : "+totalCount, regularBold));
            nooOfOrdersCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            nooOfOrdersCell.setBorder(0);
            nooOfOrdersCell.setPadding(5);
            headerTable.addCell(nooOfOrdersCell);

            PdfPCell grossAmtCell = new PdfPCell(new Paragraph("TOTAL ORDERS : "+grossAmtStr, regularBold));
            grossAmtCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            grossAmtCell.setBorder(0);
            grossAmtCell.setPadding(5);
            grossAmtCell.enableBorderSide(PdfPCell.BOTTOM);
            headerTable.addCell(grossAmtCell);

            document.add(headerTable);

            // There are 11 relative widths summing to 118, one per column below. SL gets 5/118
            // (about 4%) of the page width and PARTY gets 19/118 (about 16%). Each order must add
            // exactly 11 cells so its row stays aligned with the headers.
            PdfPTable reportTable = new PdfPTable(new float[]{5f, 15f, 10f,19f, 11f,11f,9f,9f,9f,9f,11f});
            reportTable.setWidthPercentage(100);

            // Header cells
            PdfPCell slHeaderCell = new PdfPCell(new Phrase("SL", tableItemBold));
            slHeaderCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            slHeaderCell.setPadding(5);
            reportTable.addCell(slHeaderCell);

            PdfPCell orderDateHeaderCell = new PdfPCell(new Phrase("ORDER DATE", tableItemBold));
            orderDateHeaderCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            orderDateHeaderCell.setPadding(5);
            reportTable.addCell(orderDateHeaderCell);

            PdfPCell orderNoHeaderCell = new PdfPCell(new Phrase("ORDER NO", tableItemBold));
            orderNoHeaderCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            orderNoHeaderCell.setPadding(5);
            reportTable.addCell(orderNoHeaderCell);

            PdfPCell partyHeaderCell = new PdfPCell(new Phrase("PARTY", tableItemBold));
            partyHeaderCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            partyHeaderCell.setPadding(5);
            reportTable.addCell(partyHeaderCell);

            PdfPCell nxtAmtHeaderCell = new PdfPCell(new Phrase("TOTAL AMOUNT", tableItemBold));
            nxtAmtHeaderCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            nxtAmtHeaderCell.setPadding(5);
            reportTable.addCell(nxtAmtHeaderCell);

            PdfPCell taxAmtHeaderCell = new PdfPCell(new Phrase("TAX AMOUNT", tableItemBold));
            taxAmtHeaderCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            taxAmtHeaderCell.setPadding(5);
            reportTable.addCell(taxAmtHeaderCell);

            PdfPCell discAmtHeaderCell = new PdfPCell(new Phrase("DISC", tableItemBold));
            discAmtHeaderCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            discAmtHeaderCell.setPadding(5);
            reportTable.addCell(discAmtHeaderCell);

            PdfPCell otherAmtHeaderCell = new PdfPCell(new Phrase("OTHER", tableItemBold));
            otherAmtHeaderCell.setHorizontalAlignment(Element.ALIGN_RIGHT    );
            otherAmtHeaderCell.setPadding(5);
            reportTable.addCell(otherAmtHeaderCell);

            PdfPCell freightAmtHeaderCell = new PdfPCell(new Phrase("FREIGHT", tableItemBold));
            freightAmtHeaderCell.setHorizontalAlignment(Element.ALIGN_RIGHT    );
            freightAmtHeaderCell.setPadding(5);
            reportTable.addCell(freightAmtHeaderCell);

            PdfPCell rtAmtHeaderCell = new PdfPCell(new Phrase("ROUND OFF", tableItemBold));
            rtAmtHeaderCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            rtAmtHeaderCell.setPadding(5);
            reportTable.addCell(rtAmtHeaderCell);

            PdfPCell grandAmtHeaderCell = new PdfPCell(new Phrase("NET AMOUNT", tableItemBold));
            grandAmtHeaderCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            grandAmtHeaderCell.setPadding(5);
            reportTable.addCell(grandAmtHeaderCell);

            // The first 11 cells added become a header row that iText repeats at the top of every
            // page the table runs onto.
            reportTable.setHeaderRows(1);


            Double netAmt   = 0D;
            Double taxAmt   = 0D;
            Double disAmt   = 0D;
            Double otherAmt = 0D;
            Double freightAmt   = 0D;
            Double rtAmt   = 0D;
            Double grandTotalAmt   = 0D;

            // The serial number is 1-based and counts rows in list order.
            int i = 0;
            for (SaleOrder saleOrder : saleOrderList) {
                i++;

                // These getters return boxed Doubles. A null amount on any order throws during
                // unboxing, and the whole report then returns null rather than skipping the order.
                netAmt += saleOrder.getSaoNetAmount();
                taxAmt += saleOrder.getSaoTaxAmount();
                disAmt += saleOrder.getSaoBillDiscount();
                otherAmt += saleOrder.getSaoOtherExpense();
                freightAmt += saleOrder.getSaoFreightCharge();
                rtAmt += saleOrder.getSaoRoundOff();
                grandTotalAmt += saleOrder.getSaoTotalAmount();

                // The stored order date carries a literal 'T' between date and time. Only the date
                // part is printed.
                String orderDate = GeneralMethods.convertDateFormat(saleOrder.getSaoDate(),"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd");
                // A null prefix or number is replaced by "", so prefix "SO" with number 15 prints
                // "SO15", and a null number prints just "SO".
                String orderNo = (saleOrder.getSaoNoPrefix() == null ? "" : saleOrder.getSaoNoPrefix()) + (saleOrder.getSaoNumber() == null ? "" : saleOrder.getSaoNumber());


                PdfPCell slCell = new PdfPCell(new Phrase(i+"",tableItemBold));
                slCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                // SL gets both side borders and every other body cell gets only RIGHT. This draws
                // vertical column lines with no horizontal lines between order rows.
                slCell.setBorder(0);
                slCell.enableBorderSide(PdfPCell.LEFT);
                slCell.enableBorderSide(PdfPCell.RIGHT);
                slCell.setPadding(5);
                reportTable.addCell(slCell);

                PdfPCell orderDateCell = new PdfPCell(new Phrase(orderDate,tableItemBold));
                orderDateCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                orderDateCell.setBorder(0);
                orderDateCell.enableBorderSide(PdfPCell.RIGHT);
                orderDateCell.setPadding(5);
                reportTable.addCell(orderDateCell);

                PdfPCell orderNoCell = new PdfPCell(new Phrase(orderNo,tableItemBold));
                orderNoCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                orderNoCell.setBorder(0);
                orderNoCell.enableBorderSide(PdfPCell.RIGHT);
                orderNoCell.setPadding(5);
                reportTable.addCell(orderNoCell);

                // A null or empty customer name prints as an empty cell.
                PdfPCell partyCell = new PdfPCell(new Phrase(saleOrder.getSaoCustomerName() != null && !saleOrder.getSaoCustomerName().isEmpty() ? saleOrder.getSaoCustomerName() : "", tableItemBold));
                partyCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                partyCell.setBorder(0);
                partyCell.enableBorderSide(PdfPCell.RIGHT);
                partyCell.setPadding(5);
                reportTable.addCell(partyCell);

                PdfPCell grAmtCell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(this.mContext,saleOrder.getSaoGrossAmount().doubleValue()),tableItemBold));
                grAmtCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                grAmtCell.setBorder(0);
                grAmtCell.enableBorderSide(PdfPCell.RIGHT);
                grAmtCell.setPadding(5);
                reportTable.addCell(grAmtCell);

                PdfPCell taxAmtCell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(this.mContext,saleOrder.getSaoTaxAmount().doubleValue()),tableItemBold));
                taxAmtCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                taxAmtCell.setBorder(0);
                taxAmtCell.enableBorderSide(PdfPCell.RIGHT);
                taxAmtCell.setPadding(5);
                reportTable.addCell(taxAmtCell);

                PdfPCell discAmtCell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(this.mContext,saleOrder.getSaoBillDiscount().doubleValue()),tableItemBold));
                discAmtCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                discAmtCell.setBorder(0);
                discAmtCell.enableBorderSide(PdfPCell.RIGHT);
                discAmtCell.setPadding(5);
                reportTable.addCell(discAmtCell);

                PdfPCell otherAmtCell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(this.mContext,saleOrder.getSaoOtherExpense().doubleValue()),tableItemBold));
                otherAmtCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                otherAmtCell.setBorder(0);
                otherAmtCell.enableBorderSide(PdfPCell.RIGHT);
                otherAmtCell.setPadding(5);
                reportTable.addCell(otherAmtCell);

                PdfPCell freightAmtCell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(this.mContext,saleOrder.getSaoFreightCharge().doubleValue()),tableItemBold));
                freightAmtCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                freightAmtCell.setBorder(0);
                freightAmtCell.enableBorderSide(PdfPCell.RIGHT);
                freightAmtCell.setPadding(5);
                reportTable.addCell(freightAmtCell);

                PdfPCell roundAmtCell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(this.mContext,saleOrder.getSaoRoundOff().doubleValue()),tableItemBold));
                roundAmtCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                roundAmtCell.setBorder(0);
                roundAmtCell.enableBorderSide(PdfPCell.RIGHT);
                roundAmtCell.setPadding(5);
                reportTable.addCell(roundAmtCell);

                PdfPCell grandTotalAmtCell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(this.mContext,saleOrder.getSaoTotalAmount().doubleValue()),tableItemBold));
                grandTotalAmtCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                grandTotalAmtCell.setBorder(0);
                grandTotalAmtCell.enableBorderSide(PdfPCell.RIGHT);
                grandTotalAmtCell.setPadding(5);
                reportTable.addCell(grandTotalAmtCell);

            }

            // Spanning 4 columns covers SL, ORDER DATE, ORDER NO and PARTY. The 7 amount cells
            // that follow then fill the 11-column row exactly.
            PdfPCell totalCell = new PdfPCell(new Phrase("TOTAL", tableItemBold));
            totalCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            // In the totals row the right borders are turned off so the totals read as one band.
            // Only the last cell keeps its right edge to close the table.
            totalCell.disableBorderSide(PdfPCell.RIGHT);
            totalCell.setColspan(4);
            totalCell.setPadding(5);
            reportTable.addCell(totalCell);

            PdfPCell nxtAmtTotalCell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, netAmt.doubleValue()), tableItemBold));
            nxtAmtTotalCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            nxtAmtTotalCell.disableBorderSide(PdfPCell.RIGHT);
            nxtAmtTotalCell.setPadding(5);
            reportTable.addCell(nxtAmtTotalCell);

            PdfPCell taxAmtTotalCell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, taxAmt.doubleValue()), tableItemBold));
            taxAmtTotalCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            taxAmtTotalCell.disableBorderSide(PdfPCell.RIGHT);
            taxAmtTotalCell.setPadding(5);
            reportTable.addCell(taxAmtTotalCell);

            PdfPCell discAmtTotalCell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, disAmt.doubleValue()), tableItemBold));
            discAmtTotalCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            discAmtTotalCell.disableBorderSide(PdfPCell.RIGHT);
            discAmtTotalCell.setPadding(5);
            reportTable.addCell(discAmtTotalCell);

            PdfPCell otherAmtTotalCell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, otherAmt.doubleValue()), tableItemBold));
            otherAmtTotalCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            otherAmtTotalCell.disableBorderSide(PdfPCell.RIGHT);
            otherAmtTotalCell.setPadding(5);
            reportTable.addCell(otherAmtTotalCell);

            PdfPCell freightAmtTotalCell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, freightAmt.doubleValue()), tableItemBold));
            freightAmtTotalCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            freightAmtTotalCell.disableBorderSide(PdfPCell.RIGHT);
            freightAmtTotalCell.setPadding(5);
            reportTable.addCell(freightAmtTotalCell);

            PdfPCell rtdAmtTotalCell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, rtAmt.doubleValue()), tableItemBold));
            rtdAmtTotalCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            rtdAmtTotalCell.disableBorderSide(PdfPCell.RIGHT);
            rtdAmtTotalCell.setPadding(5);
            reportTable.addCell(rtdAmtTotalCell);

            PdfPCell grandTotalAmtCell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, grandTotalAmt.doubleValue()), tableItemBold));
            grandTotalAmtCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            grandTotalAmtCell.setPadding(5);
            reportTable.addCell(grandTotalAmtCell);

            document.add(reportTable);

            PdfPTable footerTable = new PdfPTable(new float[]{100f});
            footerTable.setWidthPercentage(100);
            // The print time uses the device clock and the same 12-hour pattern as the report
            // period.
            String printDate = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
            PdfPCell footerCell = new PdfPCell();
            footerCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            // getLoggedInUser() must return a user here. Otherwise the exception is caught below
            // and no report is produced.
            footerCell.addElement(new Phrase("Created : "+printDate+",Generated: " + sessionManager.getLoggedInUser().getUsername(),regular));
            footerCell.setPadding(5);
            footerCell.setBorder(0);
            footerTable.addCell(footerCell);
            document.add(footerTable);

            // close() finishes the PDF structure and releases the output stream. The path is
            // returned only after this succeeds.
            document.close();

            return filePath;

        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
