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
import com.talvolio.app.xeniamobi.model.domain.PurchaseReturn;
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
 * Builds PDF reports through iText. The font fields are instance state that every report call
 * overwrites, so one instance should not render two reports at once.
 */
public class RegularPrintUtil {

    //region "Variables"
    Context mContext;
    SessionManager sessionManager;
    DeviceInfoService deviceInfoService = new DeviceInfoService();

    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    HashMap<String, String> companySettingsMap = new HashMap<>();

    /**
     * These initial sizes are replaced at the start of each report, so they only hold until the
     * first call. regularSmall starts at 10 here but becomes 12 for A4.
     */
    private Font regularSmall = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.NORMAL);
    private Font regular = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL);
    private Font regularBold = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD);
    private Font tableItemBold = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.BOLD);
    private Font tableItemNormal = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.NORMAL);
    private Font companyHeader = new Font(Font.FontFamily.TIMES_ROMAN, 18, Font.BOLD);
    private Font companySubHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.NORMAL);
    private Font billHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD);
    //endregion

    //region "Purchase Return" Public Methods

    /**
     * Builds a purchase return PDF report: header, period and totals summary, the itemised
     * return table with its total row, and a footer with the creation stamp.
     * Returns the file path, or null when generation fails.
     */
    public String generatePurchaseReturnReport(String startDate, String endDate, List<PurchaseReturn> purchaseReturns) {
        // The path is resolved before the try block. Any failure inside the block still returns
        // null rather than this path, even if a partial file has already been written.
        String path = FileUtils.createPdfFile(mContext, "PRINT_DIR", "/report.pdf");
        try {

            // "A4" is passed as the fallback for this setting. Any value other than exactly "A4"
            // selects A5 and the smaller fonts below.
            String paperSize = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
            // When the device, store or company lookup finds nothing, companyName stays empty and
            // the header prints a blank company line.
            DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
            Store store = null;
            String companyName = "";
            if (deviceInfo != null) {
                store = storeService.findByUid(deviceInfo.getStoreUid());
                if (store != null) {
                    Company company = companyService.findByUId(store.getCompanyUid());
                    if (company != null) {
                        companyName = company.getName();
                    }
                }
            }

            // The fonts must be set before any Phrase is built, because each Phrase takes the font
            // object current at construction. The A5 branch is roughly two points smaller
            // throughout, to fit the narrower page.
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

            // Page size follows the same A4-or-other rule as the fonts. Margins are 10 points on
            // every side.
            Document document = new Document(paperSize.equals("A4") ? PageSize.A4 : PageSize.A5, 10, 10, 10, 10);
            PdfWriter.getInstance(document, new FileOutputStream(path));
            document.open();

            document.addTitle("Purchase Return Report");
            document.addAuthor("XeniaMobi");
            document.addCreator("XeniaMobi");

            // A single-column table lays out the header block. Each cell draws only a bottom
            // border, so the header sections are separated by rules.
            PdfPTable headerTable = new PdfPTable(new float[]{100});
            headerTable.setWidthPercentage(100);
            Paragraph headerParagraph = new Paragraph(new Phrase(companyName, companyHeader));

            headerParagraph.add(Chunk.NEWLINE);
            headerParagraph.add(Chunk.NEWLINE);
            headerParagraph.add("Purchase Return Report");

            PdfPCell titleCell = new PdfPCell(headerParagraph);
            titleCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            titleCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
            titleCell.setBorder(0);
            titleCell.enableBorderSide(Rectangle.BOTTOM);
            titleCell.setPaddingBottom(20);
            headerTable.addCell(titleCell);

            // startDate and endDate are expected as "yyyy-MM-dd HH:mm:ss" and are shown on a
            // 12-hour clock, for example 14:30:00 becomes 02:30 PM.
            String dateFrom = GeneralMethods.convertDateFormat(startDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
            String dateTo = GeneralMethods.convertDateFormat(endDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");


            PdfPCell rangeCell = new PdfPCell(new Paragraph("Report Period : " + dateFrom + " To " + dateTo, regularBold));
            rangeCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            rangeCell.setBorder(0);
            rangeCell.setPaddingBottom(10);
            rangeCell.setPaddingTop(10);
            rangeCell.enableBorderSide(Rectangle.BOTTOM);
            headerTable.addCell(rangeCell);

            // A null list throws here and the catch returns null. An empty list yields a count of
            // 0, a total of 0 and a table with only its header and total rows.
            Integer totalCount = purchaseReturns.size();
            Double totalAmount = 0d;
            for (PurchaseReturn p : purchaseReturns) {
                // The summary total sums prrTotalAmount, the same field shown in the last column.
                // It is computed in its own pass before the item table is built.
                totalAmount = totalAmount + p.getPrrTotalAmount();
            }
            String totalAmountString = GeneralMethods.formatNumber(mContext, totalAmount);
            PdfPCell totalCountCell = new PdfPCell(new Paragraph("NO OF RETURNS : " + totalCount, regularBold));
            totalCountCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            totalCountCell.setBorder(0);
            totalCountCell.setPadding(5);
            headerTable.addCell(totalCountCell);

            PdfPCell totalSaleCell = new PdfPCell(new Paragraph("TOTAL RETURN : " + totalAmountString, regularBold));
            totalSaleCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            totalSaleCell.setBorder(0);
            totalSaleCell.setPadding(5);
            totalSaleCell.enableBorderSide(Rectangle.BOTTOM);
            headerTable.addCell(totalSaleCell);

            document.add(headerTable);

            // Eleven relative widths (summing to 118), one per header cell below. Every row must
            // add exactly eleven cells, or iText shifts the cells into the following row.
            PdfPTable itemTable = new PdfPTable(new float[]{5, 15, 10, 19, 11, 11, 9, 9, 9, 9, 11});
            itemTable.setWidthPercentage(100);

            PdfPCell slNumber = new PdfPCell(new Phrase("SL", tableItemBold));
            slNumber.setHorizontalAlignment(Element.ALIGN_LEFT);
            slNumber.setPadding(5);
            itemTable.addCell(slNumber);

            PdfPCell returnDate = new PdfPCell(new Phrase("RETURN DATE", tableItemBold));
            returnDate.setHorizontalAlignment(Element.ALIGN_LEFT);
            returnDate.setPadding(5);
            itemTable.addCell(returnDate);

            PdfPCell returnNumber = new PdfPCell(new Phrase("RETURN NO", tableItemBold));
            returnNumber.setHorizontalAlignment(Element.ALIGN_RIGHT);
            returnNumber.setPadding(5);
            itemTable.addCell(returnNumber);

            PdfPCell party = new PdfPCell(new Phrase("PARTY", tableItemBold));
            party.setHorizontalAlignment(Element.ALIGN_RIGHT);
            party.setPadding(5);
            itemTable.addCell(party);

            PdfPCell totalAmountHeaderCell = new PdfPCell(new Phrase("TOTAL AMOUNT", tableItemBold));
            totalAmountHeaderCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            totalAmountHeaderCell.setPadding(5);
            itemTable.addCell(totalAmountHeaderCell);

            PdfPCell tax = new PdfPCell(new Phrase("TAX AMOUNT", tableItemBold));
            tax.setHorizontalAlignment(Element.ALIGN_RIGHT);
            tax.setPadding(5);
            itemTable.addCell(tax);

            PdfPCell discount = new PdfPCell(new Phrase("DISC", tableItemBold));
            discount.setHorizontalAlignment(Element.ALIGN_RIGHT);
            discount.setPadding(5);
            itemTable.addCell(discount);

            PdfPCell other = new PdfPCell(new Phrase("OTHER", tableItemBold));
            other.setHorizontalAlignment(Element.ALIGN_RIGHT);
            other.setPadding(5);
            itemTable.addCell(other);

            PdfPCell freightCharge = new PdfPCell(new Phrase("FREIGHT", tableItemBold));
            freightCharge.setHorizontalAlignment(Element.ALIGN_RIGHT);
            freightCharge.setPadding(5);
            itemTable.addCell(freightCharge);

            PdfPCell roundOff = new PdfPCell(new Phrase("ROUND OFF", tableItemBold));
            roundOff.setHorizontalAlignment(Element.ALIGN_RIGHT);
            roundOff.setPadding(5);
            itemTable.addCell(roundOff);

            PdfPCell netAmount = new PdfPCell(new Phrase("NET AMOUNT", tableItemBold));
            netAmount.setHorizontalAlignment(Element.ALIGN_RIGHT);
            netAmount.setPadding(5);
            itemTable.addCell(netAmount);

            // Marks the first row as a header, so iText repeats it at the top of each page the
            // table spans.
            itemTable.setHeaderRows(1);

            // i is the one-based serial number printed in the SL column.
            int i = 1;
            Double totalNetAmount = 0d;
            Double totalTaxAmount = 0d;
            Double totalDiscount = 0d;
            Double totalOtherAmount = 0d;
            Double totalFreightAmount = 0d;
            Double totalRoundOffAmount = 0d;
            Double totalTotalAmount = 0d;
            // Column totals are accumulated in the same pass that writes each row, so the total
            // row reflects exactly the rows printed.
            for (PurchaseReturn purchaseReturn : purchaseReturns) {

                totalNetAmount = totalNetAmount + purchaseReturn.getPrrNetAmount();
                totalTaxAmount = totalTaxAmount + purchaseReturn.getPrrTaxAmount();
                totalDiscount = totalDiscount + purchaseReturn.getPrrBillDiscount();
                totalOtherAmount = totalOtherAmount + purchaseReturn.getPrrOtherExpense();
                totalFreightAmount = totalFreightAmount + purchaseReturn.getPrrFreightCharge();
                totalRoundOffAmount = totalRoundOffAmount + purchaseReturn.getPrrRoundOff();
                totalTotalAmount = totalTotalAmount + purchaseReturn.getPrrTotalAmount();

                // prrDate is expected with a literal 'T' between date and time, unlike the report
                // range inputs. Only the date part is shown.
                String date = GeneralMethods.convertDateFormat(purchaseReturn.getPrrDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");
                // A null prefix or number contributes an empty string instead of the text "null".
                String orderNo = (purchaseReturn.getPrrNoPrefix() == null ? "" : purchaseReturn.getPrrNoPrefix()) + (purchaseReturn.getPrrNumber() == null ? "" : purchaseReturn.getPrrNumber());

                // Row cells clear all borders and then enable only vertical sides. The SL cell
                // adds the left edge and every cell adds its right edge, so rows show column lines
                // but no horizontal rules between them.
                PdfPCell slNumberValue = new PdfPCell(new Phrase(i + "", tableItemBold));
                slNumberValue.setHorizontalAlignment(Element.ALIGN_LEFT);
                slNumberValue.setBorder(0);
                slNumberValue.enableBorderSide(Rectangle.LEFT);
                slNumberValue.enableBorderSide(Rectangle.RIGHT);
                slNumberValue.setPadding(5);
                itemTable.addCell(slNumberValue);

                PdfPCell returnDateValue = new PdfPCell(new Phrase(date, tableItemBold));
                returnDateValue.setHorizontalAlignment(Element.ALIGN_LEFT);
                returnDateValue.setBorder(0);
                returnDateValue.enableBorderSide(Rectangle.RIGHT);
                returnDateValue.setPadding(5);
                itemTable.addCell(returnDateValue);

                PdfPCell returnNo = new PdfPCell(new Phrase(orderNo, tableItemBold));
                returnNo.setHorizontalAlignment(Element.ALIGN_RIGHT);
                returnNo.setBorder(0);
                returnNo.enableBorderSide(Rectangle.RIGHT);
                returnNo.setPadding(5);
                itemTable.addCell(returnNo);

                // A null vendor name prints as an empty cell.
                String partyName = purchaseReturn.getPrrVendorName() != null && !purchaseReturn.getPrrVendorName().isEmpty() ? purchaseReturn.getPrrVendorName() : "";
                PdfPCell partyValue = new PdfPCell(new Phrase(partyName, tableItemBold));
                partyValue.setHorizontalAlignment(Element.ALIGN_RIGHT);
                partyValue.setBorder(0);
                partyValue.enableBorderSide(Rectangle.RIGHT);
                partyValue.setPadding(5);
                itemTable.addCell(partyValue);

                // This fifth column sits under the "TOTAL AMOUNT" header and shows the gross
                // amount.
                PdfPCell grossAmount = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrGrossAmount()), tableItemBold));
                grossAmount.setHorizontalAlignment(Element.ALIGN_RIGHT);
                grossAmount.setBorder(0);
                grossAmount.enableBorderSide(Rectangle.RIGHT);
                grossAmount.setPadding(5);
                itemTable.addCell(grossAmount);

                PdfPCell taxAmount = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTaxAmount()), tableItemBold));
                taxAmount.setHorizontalAlignment(Element.ALIGN_RIGHT);
                taxAmount.setBorder(0);
                taxAmount.enableBorderSide(Rectangle.RIGHT);
                taxAmount.setPadding(5);
                itemTable.addCell(taxAmount);

                PdfPCell discountAmount = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrBillDiscount()), tableItemBold));
                discountAmount.setHorizontalAlignment(Element.ALIGN_RIGHT);
                discountAmount.setBorder(0);
                discountAmount.enableBorderSide(Rectangle.RIGHT);
                discountAmount.setPadding(5);
                itemTable.addCell(discountAmount);

                PdfPCell otherAmount = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrOtherExpense()), tableItemBold));
                otherAmount.setHorizontalAlignment(Element.ALIGN_RIGHT);
                otherAmount.setBorder(0);
                otherAmount.enableBorderSide(Rectangle.RIGHT);
                otherAmount.setPadding(5);
                itemTable.addCell(otherAmount);

                PdfPCell freightAmount = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrFreightCharge()), tableItemBold));
                freightAmount.setHorizontalAlignment(Element.ALIGN_RIGHT);
                freightAmount.setBorder(0);
                freightAmount.enableBorderSide(Rectangle.RIGHT);
                freightAmount.setPadding(5);
                itemTable.addCell(freightAmount);

                PdfPCell roundOffAmount = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrRoundOff()), tableItemBold));
                roundOffAmount.setHorizontalAlignment(Element.ALIGN_RIGHT);
                roundOffAmount.setBorder(0);
                roundOffAmount.enableBorderSide(Rectangle.RIGHT);
                roundOffAmount.setPadding(5);
                itemTable.addCell(roundOffAmount);

                PdfPCell totalAmountValueCell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTotalAmount()), tableItemBold));
                totalAmountValueCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                totalAmountValueCell.setBorder(0);
                totalAmountValueCell.enableBorderSide(Rectangle.RIGHT);
                totalAmountValueCell.setPadding(5);
                itemTable.addCell(totalAmountValueCell);

                i++;
            }

            // Spans the first four columns. Together with the seven value cells that follow, the
            // total row fills all eleven columns.
            PdfPCell totalCell = new PdfPCell(new Phrase("TOTAL", tableItemBold));
            totalCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            totalCell.disableBorderSide(Rectangle.RIGHT);
            totalCell.setColspan(4);
            totalCell.setPadding(5);
            itemTable.addCell(totalCell);

            // Value cells from here in the total row drop their right border. Only the last cell
            // keeps it, closing the table's right edge.
            PdfPCell totalNetAmountValueCell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, totalNetAmount), tableItemBold));
            totalNetAmountValueCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            totalNetAmountValueCell.disableBorderSide(Rectangle.RIGHT);
            totalNetAmountValueCell.setPadding(5);
            itemTable.addCell(totalNetAmountValueCell);

            PdfPCell totalTaxAmountValueCell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, totalTaxAmount), tableItemBold));
            totalTaxAmountValueCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            totalTaxAmountValueCell.disableBorderSide(Rectangle.RIGHT);
            totalTaxAmountValueCell.setPadding(5);
            itemTable.addCell(totalTaxAmountValueCell);

            PdfPCell totalDiscountAmountValueCell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, totalDiscount), tableItemBold));
            totalDiscountAmountValueCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            totalDiscountAmountValueCell.disableBorderSide(Rectangle.RIGHT);
            totalDiscountAmountValueCell.setPadding(5);
            itemTable.addCell(totalDiscountAmountValueCell);

            PdfPCell totalOtherAmountAmountValueCell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, totalOtherAmount), tableItemBold));
            totalOtherAmountAmountValueCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            totalOtherAmountAmountValueCell.disableBorderSide(Rectangle.RIGHT);
            totalOtherAmountAmountValueCell.setPadding(5);
            itemTable.addCell(totalOtherAmountAmountValueCell);

            PdfPCell totalFreightAmountValueCell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, totalFreightAmount), tableItemBold));
            totalFreightAmountValueCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            totalFreightAmountValueCell.disableBorderSide(Rectangle.RIGHT);
            totalFreightAmountValueCell.setPadding(5);
            itemTable.addCell(totalFreightAmountValueCell);

            PdfPCell totalRoundOffAmountValueCell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, totalRoundOffAmount), tableItemBold));
            totalRoundOffAmountValueCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            totalRoundOffAmountValueCell.disableBorderSide(Rectangle.RIGHT);
            totalRoundOffAmountValueCell.setPadding(5);
            itemTable.addCell(totalRoundOffAmountValueCell);

            PdfPCell totalTotalAmountValueCell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, totalTotalAmount), tableItemBold));
            totalTotalAmountValueCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            totalTotalAmountValueCell.setPadding(5);
            itemTable.addCell(totalTotalAmountValueCell);

            document.add(itemTable);

            PdfPTable infoTable = new PdfPTable(new float[]{100});
            infoTable.setWidthPercentage(100);

            // The creation stamp uses the device clock at the moment the footer is built, on a
            // 12-hour clock.
            String printDate = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");

            PdfPCell dateCell = new PdfPCell();
            dateCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            // The username comes from the session. If no user is logged in, this call fails and
            // the report returns null.
            dateCell.addElement(new Phrase("Created : " + printDate + ",Generated: " + sessionManager.getLoggedInUser().getUsername(), regular));
            dateCell.setPadding(5);
            dateCell.setBorder(0);
            infoTable.addCell(dateCell);

            document.add(infoTable);

            // The document is closed only on the success path. Closing flushes the PDF to the file
            // at path.
            document.close();
        } catch (Exception ex) {
            // Every failure, from lookups through writing, is reduced to a null return after the
            // stack trace is printed.
            ex.printStackTrace();
            return null;
        }

        return path;
    }
    //endregion




}
