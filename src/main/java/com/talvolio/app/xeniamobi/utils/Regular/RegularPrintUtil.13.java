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
import com.talvolio.app.xeniamobi.model.dictionary.DailySummary;
import com.talvolio.app.xeniamobi.model.dictionary.LocationType;
import com.talvolio.app.xeniamobi.model.dictionary.TaxType;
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

/**
 * Builds printable PDF reports with iText. Company, store and device details are looked up through
 * the service fields, and settings are taken from companySettingsMap.
 */
public class RegularPrintUtil {

    /**
     * Each instance creates its own service objects. companySettingsMap starts empty, so the paper
     * size falls back to "A4" unless entries are added to it before the report is built.
     */
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    HashMap<String, String> companySettingsMap = new HashMap<>();

    /**
     * These defaults are replaced in generateDailySummaryReport according to the paper size, so
     * the values here only hold until the first report is built.
     */
    private Font regularSmall = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.NORMAL);
    private Font regular = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL);
    private Font regularBold = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD);
    private Font companyHeader = new Font(Font.FontFamily.TIMES_ROMAN, 18, Font.BOLD);
    private Font companySubHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.NORMAL);
    private Font billHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD);
    private Font tableItemBold = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.BOLD);
    private Font tableItemNormal = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.NORMAL);

    /**
     * Both fields must be set before generateDailySummaryReport is called. sessionManager is
     * dereferenced in the footer, and mContext is passed to the file, device-id and number-format
     * helpers.
     */
    Context mContext;
    SessionManager sessionManager;

    // Builds the daily summary PDF report: reads the company and store details, picks the font
    // sizes for the paper size, writes the header and report period, then adds the figures
    // table for the chosen report type (0 sales, 1 returns, 2 receipts) and a footer line,
    // and returns the path of the file, or null on failure.
    public String generateDailySummaryReport(String startDate, String endDate, int type, DailySummary dailySummary){
        // This runs before the try block, so an exception from createPdfFile reaches the caller
        // instead of becoming a null return. The file name is fixed, so each report replaces the
        // previous one in that folder.
        String pdfFilePath = FileUtils.createPdfFile(mContext,"PRINT_DIR","/report.pdf");
        try {
            // The paper size is read from companySettingsMap, with "A4" passed as the fallback
            // value.
            String paperSize = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");

            String companyName = "";
            String companyRegNoLabel = "";
            String salesTaxNo = "";
            TaxType taxType = TaxType.GST;
            LocationType locationType = LocationType.STATE;
            Company company = null;

            // Company details come through a chain from device id to store to company. If any link
            // is missing, the defaults above remain: empty name and labels, GST tax type and STATE
            // location.
            DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
            if (deviceInfo != null){
                Store store = storeService.findByUid(deviceInfo.getStoreUid());
                if (store != null){
                    company = companyService.findByUId(store.getCompanyUid());
                }
            }
            if (company != null){
                companyName = company.getName();
                // Null labels become empty strings so the cells always receive text. salesTaxNo is
                // later used as the row label in the GST_GLOBAL case.
                companyRegNoLabel = company.getTaxRegLabel() != null ? company.getTaxRegLabel() : "";
                salesTaxNo = company.getTaxLabel() == null ? "" : company.getTaxLabel();
                taxType = company.getCompanyTaxType();
                locationType = company.getCompanyLocationType();
            }

            // Only the exact, case-sensitive string "A4" selects the larger fonts; any other
            // setting value gets the smaller set. These lines overwrite the instance fields, so
            // the sizes chosen here stay in the fields after the call returns.
            if (paperSize.equals("A4")){
                regularSmall = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL);
                regular = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL);
                regularBold = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD);
                tableItemBold = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.BOLD);
                tableItemNormal = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.NORMAL);
                companyHeader = new Font(Font.FontFamily.TIMES_ROMAN, 18, Font.BOLD);
                companySubHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.NORMAL);
                billHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD);
            }else {
                regularSmall = new Font(Font.FontFamily.TIMES_ROMAN, 8, Font.NORMAL);
                regular = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.NORMAL);
                regularBold = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.BOLD);
                tableItemBold = new Font(Font.FontFamily.TIMES_ROMAN, 8, Font.BOLD);
                tableItemNormal = new Font(Font.FontFamily.TIMES_ROMAN, 8, Font.NORMAL);
                companyHeader = new Font(Font.FontFamily.TIMES_ROMAN, 16, Font.BOLD);
                companySubHeader = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL);
                billHeader = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD);
            }

            Rectangle rectPageSize;
            // Same rule as the fonts: any value other than "A4" prints on A5.
            if (paperSize.equals("A4")){
                rectPageSize = PageSize.A4;
            } else {
                rectPageSize = PageSize.A5;
            }
            // Each margin is 10 points on every side. Tables set to 100 percent width span the
            // page minus these margins.
            Document invoice = new Document(rectPageSize, 10, 10, 10, 10);
            // The writer has to be attached before open() so the content reaches the file. Opening
            // the stream truncates any existing file at this path.
            PdfWriter salesCatalogWriter = PdfWriter.getInstance(invoice, new FileOutputStream(pdfFilePath));
            invoice.open();
            invoice.addTitle("Daily Summary Report");
            invoice.addAuthor("XeniaMobi");
            invoice.addCreator("XeniaMobi");


            // Company Details
            float[] columnCompanyDetails = { 100f };
            PdfPTable dailySummaryReportHeader = new PdfPTable(columnCompanyDetails);
            // With a single column at 100 percent, each header cell takes a full line across the
            // page.
            dailySummaryReportHeader.setWidthPercentage(100);
            Paragraph pCompany = new Paragraph(new Phrase(companyName, companyHeader));
            pCompany.add(Chunk.NEWLINE);
            pCompany.add(Chunk.NEWLINE);
            pCompany.add("Daily Summary Report");
            PdfPCell cellCompany = new PdfPCell(pCompany);
            cellCompany.setHorizontalAlignment(Element.ALIGN_CENTER);
            cellCompany.setVerticalAlignment(Element.ALIGN_BOTTOM);
            // setBorder(NO_BORDER) clears every side, so it has to run before enableBorderSide.
            // Swapping the two calls would remove the bottom rule.
            cellCompany.setBorder(Rectangle.NO_BORDER);
            cellCompany.enableBorderSide(Rectangle.BOTTOM);
            // The extra bottom padding keeps the company block apart from the report period line
            // beneath it.
            cellCompany.setPaddingBottom(20f);
            dailySummaryReportHeader.addCell(cellCompany);

            // Start and end dates must arrive as "yyyy-MM-dd HH:mm:ss". They are shown in 12-hour
            // form, so a time of 14:30:00 prints as 02:30 PM.
            String sDate = GeneralMethods.convertDateFormat(startDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
            String eDate = GeneralMethods.convertDateFormat(endDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
            PdfPCell cellReportPeriodHeader = new PdfPCell(new Paragraph("Report Period : "+sDate+" To "+eDate,regularBold));
            cellReportPeriodHeader.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellReportPeriodHeader.setBorder(Rectangle.NO_BORDER);
            cellReportPeriodHeader.setPaddingBottom(10);
            cellReportPeriodHeader.setPaddingTop(10);
            cellReportPeriodHeader.enableBorderSide(Rectangle.BOTTOM);
            dailySummaryReportHeader.addCell(cellReportPeriodHeader);
            invoice.add(dailySummaryReportHeader);

            float columnWidth[]=new float[] {70f,30f};
            // These are relative widths: labels take 70 percent of the row and values 30 percent.
            // Cells fill the table left to right, two per row, so every label must be followed by
            // its value. A row left with only one cell is incomplete, and iText does not draw it.
            PdfPTable itemReport = new PdfPTable(columnWidth);
            itemReport.setWidthPercentage(100);

            // The type selects the layout: 0 sales, 1 returns, 2 receipts. Any other value adds no
            // rows to the figures table.
            if (type == 0){

                PdfPCell cellSalesHeader = new PdfPCell(new Phrase("", tableItemBold));
                cellSalesHeader.setHorizontalAlignment(Element.ALIGN_LEFT);
                // The empty cell spans both columns and acts as a 10-point spacer. The label and
                // value cells after it then start in the left column.
                cellSalesHeader.setColspan(2);
                cellSalesHeader.setFixedHeight(10);
                cellSalesHeader.setBorder(Rectangle.NO_BORDER);
                itemReport.addCell(cellSalesHeader);

                PdfPCell cellTotalNoOfTransactionLbl = new PdfPCell(new Phrase("Total No Of Transactions", tableItemNormal));
                cellTotalNoOfTransactionLbl.setHorizontalAlignment(Element.ALIGN_LEFT);
                cellTotalNoOfTransactionLbl.setBorder(Rectangle.NO_BORDER);
                cellTotalNoOfTransactionLbl.setPadding(5);
                // The bottom rule under the count row separates the count from the amount rows
                // below it.
                cellTotalNoOfTransactionLbl.enableBorderSide(Rectangle.BOTTOM);
                itemReport.addCell(cellTotalNoOfTransactionLbl);

                // The count is printed as plain text, while every amount passes through
                // formatNumber with the context.
                PdfPCell cellTotalNoOfTransactionVal = new PdfPCell(new Phrase(dailySummary.getNoOfSales() + "", tableItemNormal));
                cellTotalNoOfTransactionVal.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cellTotalNoOfTransactionVal.setBorder(Rectangle.NO_BORDER);
                cellTotalNoOfTransactionVal.setPadding(5);
                cellTotalNoOfTransactionVal.enableBorderSide(Rectangle.BOTTOM);
                itemReport.addCell(cellTotalNoOfTransactionVal);

                PdfPCell cellCashTransactionLbl = new PdfPCell(new Phrase("Cash Transactions", tableItemNormal));
                cellCashTransactionLbl.setHorizontalAlignment(Element.ALIGN_LEFT);
                cellCashTransactionLbl.setBorder(Rectangle.NO_BORDER);
                cellCashTransactionLbl.setPadding(5);
                itemReport.addCell(cellCashTransactionLbl);

                PdfPCell cellCashTransactionVal = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext,dailySummary.getCashTransaction()), tableItemNormal));
                cellCashTransactionVal.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cellCashTransactionVal.setBorder(Rectangle.NO_BORDER);
                cellCashTransactionVal.setPadding(5);
                itemReport.addCell(cellCashTransactionVal);

                PdfPCell cellCardTransactionLbl = new PdfPCell(new Phrase("Card Transactions", tableItemNormal));
                cellCardTransactionLbl.setHorizontalAlignment(Element.ALIGN_LEFT);
                cellCardTransactionLbl.setBorder(Rectangle.NO_BORDER);
                cellCardTransactionLbl.setPadding(5);
                itemReport.addCell(cellCardTransactionLbl);

                PdfPCell cellCardTransactionVal = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext,dailySummary.getCardTransaction()), tableItemNormal));
                cellCardTransactionVal.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cellCardTransactionVal.setBorder(Rectangle.NO_BORDER);
                cellCardTransactionVal.setPadding(5);
                itemReport.addCell(cellCardTransactionVal);

                PdfPCell cellCreditTransactionLbl = new PdfPCell(new Phrase("Credit Transactions", tableItemNormal));
                cellCreditTransactionLbl.setHorizontalAlignment(Element.ALIGN_LEFT);
                cellCreditTransactionLbl.setBorder(Rectangle.NO_BORDER);
                cellCreditTransactionLbl.setPadding(5);
                itemReport.addCell(cellCreditTransactionLbl);

                PdfPCell cellCreditTransactionVal = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext,dailySummary.getCreditTransaction()), tableItemNormal));
                cellCreditTransactionVal.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cellCreditTransactionVal.setBorder(Rectangle.NO_BORDER);
                cellCreditTransactionVal.setPadding(5);
                itemReport.addCell(cellCreditTransactionVal);

                PdfPCell cellTotalAmountLbl = new PdfPCell(new Phrase("Total Amount", tableItemNormal));
                cellTotalAmountLbl.setHorizontalAlignment(Element.ALIGN_LEFT);
                cellTotalAmountLbl.setBorder(Rectangle.NO_BORDER);
                cellTotalAmountLbl.setPadding(5);
                itemReport.addCell(cellTotalAmountLbl);

                PdfPCell cellTotalAmountVal = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext,dailySummary.getTotalAmount()), tableItemNormal));
                cellTotalAmountVal.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cellTotalAmountVal.setBorder(Rectangle.NO_BORDER);
                cellTotalAmountVal.setPadding(5);
                itemReport.addCell(cellTotalAmountVal);

                // The tax rows depend on the company tax type. VAT prints one row labelled "VAT".
                // GST_GLOBAL prints one row labelled with the company tax label. Every other type
                // prints the split rows below. A null tax type from the company makes equals throw
                // here, and the catch then returns null.
                if (taxType.equals(TaxType.VAT)){
                    PdfPCell cellVatLbl = new PdfPCell(new Phrase("VAT", tableItemNormal));
                    cellVatLbl.setHorizontalAlignment(Element.ALIGN_LEFT);
                    cellVatLbl.setBorder(Rectangle.NO_BORDER);
                    cellVatLbl.setPadding(5);
                    itemReport.addCell(cellVatLbl);

                    PdfPCell cellVatVal = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext,dailySummary.getTaxAmount()), tableItemNormal));
                    cellVatVal.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cellVatVal.setBorder(Rectangle.NO_BORDER);
                    cellVatVal.setPadding(5);
                    itemReport.addCell(cellVatVal);
                }else if (taxType.equals(TaxType.GST_GLOBAL)){
                    PdfPCell cellGstGlobalLbl = new PdfPCell(new Phrase(salesTaxNo, tableItemNormal));
                    cellGstGlobalLbl.setHorizontalAlignment(Element.ALIGN_LEFT);
                    cellGstGlobalLbl.setBorder(Rectangle.NO_BORDER);
                    cellGstGlobalLbl.setPadding(5);
                    itemReport.addCell(cellGstGlobalLbl);

                    PdfPCell cellGstGlobalVal = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext,dailySummary.getTaxAmount()), tableItemNormal));
                    cellGstGlobalVal.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cellGstGlobalVal.setBorder(Rectangle.NO_BORDER);
                    cellGstGlobalVal.setPadding(5);
                    itemReport.addCell(cellGstGlobalVal);


                } else {

                    // The tax total is split into two equal halves. A tax of 180.00 prints as
                    // 90.00 on the CGST row and 90.00 on the second row. This branch is also taken
                    // when no company was found, because taxType keeps its GST default.
                    Double cgstAmount = dailySummary.getTaxAmount() / 2;
                    Double sgstAmount = dailySummary.getTaxAmount() / 2;

                    PdfPCell cellCgstLbl = new PdfPCell(new Phrase("CGST", tableItemNormal));
                    cellCgstLbl.setHorizontalAlignment(Element.ALIGN_LEFT);
                    cellCgstLbl.setBorder(Rectangle.NO_BORDER);
                    cellCgstLbl.setPadding(5);
                    itemReport.addCell(cellCgstLbl);

                    PdfPCell cellCgstVal = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext,cgstAmount), tableItemNormal));
                    cellCgstVal.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cellCgstVal.setBorder(Rectangle.NO_BORDER);
                    cellCgstVal.setPadding(5);
                    itemReport.addCell(cellCgstVal);

                    // The second half is labelled SGST for a STATE location and UGST for every
                    // other location type. Only the label changes; both rows print sgstAmount.
                    // With no company the STATE default applies.
                    if (locationType.equals(LocationType.STATE)){
                        PdfPCell cellSgstLbl = new PdfPCell(new Phrase("SGST", tableItemNormal));
                        cellSgstLbl.setHorizontalAlignment(Element.ALIGN_LEFT);
                        cellSgstLbl.setBorder(Rectangle.NO_BORDER);
                        cellSgstLbl.setPadding(5);
                        itemReport.addCell(cellSgstLbl);

                        PdfPCell cellSgstVal = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext,sgstAmount), tableItemNormal));
                        cellSgstVal.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cellSgstVal.setBorder(Rectangle.NO_BORDER);
                        cellSgstVal.setPadding(5);
                        itemReport.addCell(cellSgstVal);
                    }else {
                        PdfPCell cellUgstLbl = new PdfPCell(new Phrase("UGST", tableItemNormal));
                        cellUgstLbl.setHorizontalAlignment(Element.ALIGN_LEFT);
                        cellUgstLbl.setBorder(Rectangle.NO_BORDER);
                        cellUgstLbl.setPadding(5);
                        itemReport.addCell(cellUgstLbl);

                        PdfPCell cellUgstVal = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext,sgstAmount), tableItemNormal));
                        cellUgstVal.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cellUgstVal.setBorder(Rectangle.NO_BORDER);
                        cellUgstVal.setPadding(5);
                        itemReport.addCell(cellUgstVal);
                    }
                }

                PdfPCell cellGrossAmountLbl = new PdfPCell(new Phrase("Gross Amount", tableItemNormal));
                cellGrossAmountLbl.setHorizontalAlignment(Element.ALIGN_LEFT);
                cellGrossAmountLbl.setBorder(Rectangle.NO_BORDER);
                cellGrossAmountLbl.setPadding(5);
                itemReport.addCell(cellGrossAmountLbl);

                PdfPCell cellGrossAmountVal = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext,dailySummary.getGrossAmount()), tableItemNormal));
                cellGrossAmountVal.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cellGrossAmountVal.setBorder(Rectangle.NO_BORDER);
                cellGrossAmountVal.setPadding(5);
                itemReport.addCell(cellGrossAmountVal);

                PdfPCell cellBillDiscountLbl = new PdfPCell(new Phrase("Bill Discount", tableItemNormal));
                cellBillDiscountLbl.setHorizontalAlignment(Element.ALIGN_LEFT);
                cellBillDiscountLbl.setBorder(Rectangle.NO_BORDER);
                cellBillDiscountLbl.setPadding(5);
                itemReport.addCell(cellBillDiscountLbl);

                PdfPCell cellBillDiscountVal = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext,dailySummary.getBillDiscount()), tableItemNormal));
                cellBillDiscountVal.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cellBillDiscountVal.setBorder(Rectangle.NO_BORDER);
                cellBillDiscountVal.setPadding(5);
                itemReport.addCell(cellBillDiscountVal);

                PdfPCell cellRoundOffLbl = new PdfPCell(new Phrase("Round Off", tableItemNormal));
                cellRoundOffLbl.setHorizontalAlignment(Element.ALIGN_LEFT);
                cellRoundOffLbl.setBorder(Rectangle.NO_BORDER);
                cellRoundOffLbl.setPadding(5);
                itemReport.addCell(cellRoundOffLbl);

                PdfPCell cellRoundOffVal = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext,dailySummary.getRoundOff()), tableItemNormal));
                cellRoundOffVal.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cellRoundOffVal.setBorder(Rectangle.NO_BORDER);
                cellRoundOffVal.setPadding(5);
                itemReport.addCell(cellRoundOffVal);

                PdfPCell cellNetAmountLbl = new PdfPCell(new Phrase("Net Amount", tableItemNormal));
                cellNetAmountLbl.setHorizontalAlignment(Element.ALIGN_LEFT);
                cellNetAmountLbl.setBorder(Rectangle.NO_BORDER);
                // The Net Amount label and value both carry a bottom rule, which closes the
                // figures table.
                cellNetAmountLbl.enableBorderSide(Rectangle.BOTTOM);
                cellNetAmountLbl.setPadding(5);
                itemReport.addCell(cellNetAmountLbl);

                PdfPCell cellNetAmountVal = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext,dailySummary.getNetAmount()), tableItemNormal));
                cellNetAmountVal.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cellNetAmountVal.setBorder(Rectangle.NO_BORDER);
                cellNetAmountVal.enableBorderSide(Rectangle.BOTTOM);
                cellNetAmountVal.setPadding(5);
                itemReport.addCell(cellNetAmountVal);

            }else if (type == 1){

                PdfPCell cellSalesHeader = new PdfPCell(new Phrase("", tableItemBold));
                cellSalesHeader.setHorizontalAlignment(Element.ALIGN_LEFT);
                cellSalesHeader.setColspan(2);
                cellSalesHeader.setFixedHeight(10);
                cellSalesHeader.setBorder(Rectangle.NO_BORDER);
                itemReport.addCell(cellSalesHeader);

                PdfPCell cellTotalNoOfTransactionLbl = new PdfPCell(new Phrase("Total No Of Returns", tableItemNormal));
                cellTotalNoOfTransactionLbl.setHorizontalAlignment(Element.ALIGN_LEFT);
                cellTotalNoOfTransactionLbl.setBorder(Rectangle.NO_BORDER);
                cellTotalNoOfTransactionLbl.setPadding(5);
                cellTotalNoOfTransactionLbl.enableBorderSide(Rectangle.BOTTOM);
                itemReport.addCell(cellTotalNoOfTransactionLbl);

                // The returns count is read from getNoOfSales, the same getter the sales layout
                // uses.
                PdfPCell cellTotalNoOfTransactionVal = new PdfPCell(new Phrase(dailySummary.getNoOfSales() + "", tableItemNormal));
                cellTotalNoOfTransactionVal.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cellTotalNoOfTransactionVal.setBorder(Rectangle.NO_BORDER);
                cellTotalNoOfTransactionVal.setPadding(5);
                cellTotalNoOfTransactionVal.enableBorderSide(Rectangle.BOTTOM);
                itemReport.addCell(cellTotalNoOfTransactionVal);

                PdfPCell cellCashTransactionLbl = new PdfPCell(new Phrase("Cash Transactions", tableItemNormal));
                cellCashTransactionLbl.setHorizontalAlignment(Element.ALIGN_LEFT);
                cellCashTransactionLbl.setBorder(Rectangle.NO_BORDER);
                cellCashTransactionLbl.setPadding(5);
                itemReport.addCell(cellCashTransactionLbl);

                PdfPCell cellCashTransactionVal = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext,dailySummary.getCashTransaction()), tableItemNormal));
                cellCashTransactionVal.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cellCashTransactionVal.setBorder(Rectangle.NO_BORDER);
                cellCashTransactionVal.setPadding(5);
                itemReport.addCell(cellCashTransactionVal);

                PdfPCell cellCardTransactionLbl = new PdfPCell(new Phrase("Card Transactions", tableItemNormal));
                cellCardTransactionLbl.setHorizontalAlignment(Element.ALIGN_LEFT);
                cellCardTransactionLbl.setBorder(Rectangle.NO_BORDER);
                cellCardTransactionLbl.setPadding(5);
                itemReport.addCell(cellCardTransactionLbl);

                PdfPCell cellCardTransactionVal = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext,dailySummary.getCardTransaction()), tableItemNormal));
                cellCardTransactionVal.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cellCardTransactionVal.setBorder(Rectangle.NO_BORDER);
                cellCardTransactionVal.setPadding(5);
                itemReport.addCell(cellCardTransactionVal);

                PdfPCell cellCreditTransactionLbl = new PdfPCell(new Phrase("Credit Transactions", tableItemNormal));
                cellCreditTransactionLbl.setHorizontalAlignment(Element.ALIGN_LEFT);
                cellCreditTransactionLbl.setBorder(Rectangle.NO_BORDER);
                cellCreditTransactionLbl.setPadding(5);
                itemReport.addCell(cellCreditTransactionLbl);

                PdfPCell cellCreditTransactionVal = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext,dailySummary.getCreditTransaction()), tableItemNormal));
                cellCreditTransactionVal.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cellCreditTransactionVal.setBorder(Rectangle.NO_BORDER);
                cellCreditTransactionVal.setPadding(5);
                itemReport.addCell(cellCreditTransactionVal);

                PdfPCell cellTotalAmountLbl = new PdfPCell(new Phrase("Total Amount", tableItemNormal));
                cellTotalAmountLbl.setHorizontalAlignment(Element.ALIGN_LEFT);
                cellTotalAmountLbl.setBorder(Rectangle.NO_BORDER);
                cellTotalAmountLbl.setPadding(5);
                itemReport.addCell(cellTotalAmountLbl);

                PdfPCell cellTotalAmountVal = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext,dailySummary.getTotalAmount()), tableItemNormal));
                cellTotalAmountVal.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cellTotalAmountVal.setBorder(Rectangle.NO_BORDER);
                cellTotalAmountVal.setPadding(5);
                itemReport.addCell(cellTotalAmountVal);

                if (taxType.equals(TaxType.VAT)){
                    PdfPCell cellVatLbl = new PdfPCell(new Phrase("VAT", tableItemNormal));
                    cellVatLbl.setHorizontalAlignment(Element.ALIGN_LEFT);
                    cellVatLbl.setBorder(Rectangle.NO_BORDER);
                    cellVatLbl.setPadding(5);
                    itemReport.addCell(cellVatLbl);

                    PdfPCell cellVatVal = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext,dailySummary.getTaxAmount()), tableItemNormal));
                    cellVatVal.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cellVatVal.setBorder(Rectangle.NO_BORDER);
                    cellVatVal.setPadding(5);
                    itemReport.addCell(cellVatVal);
                }else if (taxType.equals(TaxType.GST_GLOBAL)){
                    PdfPCell cellGstGlobalLbl = new PdfPCell(new Phrase(salesTaxNo, tableItemNormal));
                    cellGstGlobalLbl.setHorizontalAlignment(Element.ALIGN_LEFT);
                    cellGstGlobalLbl.setBorder(Rectangle.NO_BORDER);
                    cellGstGlobalLbl.setPadding(5);
                    itemReport.addCell(cellGstGlobalLbl);

                    PdfPCell cellGstGlobalVal = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext,dailySummary.getTaxAmount()), tableItemNormal));
                    cellGstGlobalVal.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cellGstGlobalVal.setBorder(Rectangle.NO_BORDER);
                    cellGstGlobalVal.setPadding(5);
                    itemReport.addCell(cellGstGlobalVal);


                } else {

                    Double cgstAmount = dailySummary.getTaxAmount() / 2;
                    Double sgstAmount = dailySummary.getTaxAmount() / 2;

                    PdfPCell cellCgstLbl = new PdfPCell(new Phrase("CGST", tableItemNormal));
                    cellCgstLbl.setHorizontalAlignment(Element.ALIGN_LEFT);
                    cellCgstLbl.setBorder(Rectangle.NO_BORDER);
                    cellCgstLbl.setPadding(5);
                    itemReport.addCell(cellCgstLbl);

                    PdfPCell cellCgstVal = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext,cgstAmount), tableItemNormal));
                    cellCgstVal.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cellCgstVal.setBorder(Rectangle.NO_BORDER);
                    cellCgstVal.setPadding(5);
                    itemReport.addCell(cellCgstVal);

                    if (locationType.equals(LocationType.STATE)){
                        PdfPCell cellSgstLbl = new PdfPCell(new Phrase("SGST", tableItemNormal));
                        cellSgstLbl.setHorizontalAlignment(Element.ALIGN_LEFT);
                        cellSgstLbl.setBorder(Rectangle.NO_BORDER);
                        cellSgstLbl.setPadding(5);
                        itemReport.addCell(cellSgstLbl);

                        PdfPCell cellSgstVal = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext,sgstAmount), tableItemNormal));
                        cellSgstVal.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cellSgstVal.setBorder(Rectangle.NO_BORDER);
                        cellSgstVal.setPadding(5);
                        itemReport.addCell(cellSgstVal);
                    }else {
                        PdfPCell cellUgstLbl = new PdfPCell(new Phrase("UGST", tableItemNormal));
                        cellUgstLbl.setHorizontalAlignment(Element.ALIGN_LEFT);
                        cellUgstLbl.setBorder(Rectangle.NO_BORDER);
                        cellUgstLbl.setPadding(5);
                        itemReport.addCell(cellUgstLbl);

                        PdfPCell cellUgstVal = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext,sgstAmount), tableItemNormal));
                        cellUgstVal.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cellUgstVal.setBorder(Rectangle.NO_BORDER);
                        cellUgstVal.setPadding(5);
                        itemReport.addCell(cellUgstVal);
                    }
                }

                PdfPCell cellGrossAmountLbl = new PdfPCell(new Phrase("Gross Amount", tableItemNormal));
                cellGrossAmountLbl.setHorizontalAlignment(Element.ALIGN_LEFT);
                cellGrossAmountLbl.setBorder(Rectangle.NO_BORDER);
                cellGrossAmountLbl.setPadding(5);
                itemReport.addCell(cellGrossAmountLbl);

                PdfPCell cellGrossAmountVal = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext,dailySummary.getGrossAmount()), tableItemNormal));
                cellGrossAmountVal.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cellGrossAmountVal.setBorder(Rectangle.NO_BORDER);
                cellGrossAmountVal.setPadding(5);
                itemReport.addCell(cellGrossAmountVal);

                // Unlike the sales layout, the returns layout has no Bill Discount row, so Round
                // Off follows Gross Amount directly.
                PdfPCell cellRoundOffLbl = new PdfPCell(new Phrase("Round Off", tableItemNormal));
                cellRoundOffLbl.setHorizontalAlignment(Element.ALIGN_LEFT);
                cellRoundOffLbl.setBorder(Rectangle.NO_BORDER);
                cellRoundOffLbl.setPadding(5);
                itemReport.addCell(cellRoundOffLbl);

                PdfPCell cellRoundOffVal = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext,dailySummary.getRoundOff()), tableItemNormal));
                cellRoundOffVal.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cellRoundOffVal.setBorder(Rectangle.NO_BORDER);
                cellRoundOffVal.setPadding(5);
                itemReport.addCell(cellRoundOffVal);

                PdfPCell cellNetAmountLbl = new PdfPCell(new Phrase("Net Amount", tableItemNormal));
                cellNetAmountLbl.setHorizontalAlignment(Element.ALIGN_LEFT);
                cellNetAmountLbl.setBorder(Rectangle.NO_BORDER);
                cellNetAmountLbl.enableBorderSide(Rectangle.BOTTOM);
                cellNetAmountLbl.setPadding(5);
                itemReport.addCell(cellNetAmountLbl);

                PdfPCell cellNetAmountVal = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext,dailySummary.getNetAmount()), tableItemNormal));
                cellNetAmountVal.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cellNetAmountVal.setBorder(Rectangle.NO_BORDER);
                cellNetAmountVal.enableBorderSide(Rectangle.BOTTOM);
                cellNetAmountVal.setPadding(5);
                itemReport.addCell(cellNetAmountVal);

            }else if (type == 2){
                PdfPCell cellReceiptHeader = new PdfPCell(new Phrase("", tableItemBold));
                cellReceiptHeader.setHorizontalAlignment(Element.ALIGN_LEFT);
                cellReceiptHeader.setColspan(2);
                cellReceiptHeader.setFixedHeight(10);
                cellReceiptHeader.setBorder(Rectangle.NO_BORDER);
                itemReport.addCell(cellReceiptHeader);

                PdfPCell cellTotalNoOfTransactionLbl = new PdfPCell(new Phrase("Total No Of Receipts", tableItemNormal));
                cellTotalNoOfTransactionLbl.setHorizontalAlignment(Element.ALIGN_LEFT);
                cellTotalNoOfTransactionLbl.setBorder(Rectangle.NO_BORDER);
                cellTotalNoOfTransactionLbl.setPadding(5);
                cellTotalNoOfTransactionLbl.enableBorderSide(Rectangle.BOTTOM);
                itemReport.addCell(cellTotalNoOfTransactionLbl);

                // The receipts count is also read from getNoOfSales.
                PdfPCell cellTotalNoOfTransactionVal = new PdfPCell(new Phrase(dailySummary.getNoOfSales() + "", tableItemNormal));
                cellTotalNoOfTransactionVal.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cellTotalNoOfTransactionVal.setBorder(Rectangle.NO_BORDER);
                cellTotalNoOfTransactionVal.setPadding(5);
                cellTotalNoOfTransactionVal.enableBorderSide(Rectangle.BOTTOM);
                itemReport.addCell(cellTotalNoOfTransactionVal);

                PdfPCell cellTotalReceiptsLbl = new PdfPCell(new Phrase("Total Receipts", tableItemNormal));
                cellTotalReceiptsLbl.setHorizontalAlignment(Element.ALIGN_LEFT);
                cellTotalReceiptsLbl.setBorder(Rectangle.NO_BORDER);
                cellTotalReceiptsLbl.setPadding(5);
                itemReport.addCell(cellTotalReceiptsLbl);

                // The receipts total is read from getCashTransaction. This layout has no card,
                // credit or tax rows.
                PdfPCell cellTotalReceiptsVal = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext,dailySummary.getCashTransaction()), tableItemNormal));
                cellTotalReceiptsVal.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cellTotalReceiptsVal.setBorder(Rectangle.NO_BORDER);
                cellTotalReceiptsVal.setPadding(5);
                itemReport.addCell(cellTotalReceiptsVal);
            }

            invoice.add(itemReport);

            // The footer reuses the single-column widths of the header, so its one cell spans the
            // full width.
            PdfPTable dailySummaryReportFooter = new PdfPTable(columnCompanyDetails);
            dailySummaryReportFooter.setWidthPercentage(100);
            Date currentDate = new Date();
            // The creation time is the device clock at the moment of generation, not the end of
            // the report period.
            String dateOfCreation = GeneralMethods.getDateInSpecifiedFormat(currentDate, "yyyy-MM-dd hh:mm aa");
            PdfPCell cellFooterLeft = new PdfPCell();
            cellFooterLeft.setHorizontalAlignment(Element.ALIGN_LEFT);
            // The logged-in user is dereferenced here. Without a user session this throws, and the
            // method returns null through the catch.
            cellFooterLeft.addElement(new Phrase("Created : " + dateOfCreation + ",Generated: " + sessionManager.getLoggedInUser().getUsername(), regular));
            cellFooterLeft.setPadding(5f);
            cellFooterLeft.setBorder(Rectangle.NO_BORDER);
            dailySummaryReportFooter.addCell(cellFooterLeft);
            invoice.add(dailySummaryReportFooter);
            invoice.close();
            // The path is returned only after close() has finished the document. An exception
            // after open() skips close(), leaving an incomplete file at the path while the method
            // returns null.
            return pdfFilePath;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
