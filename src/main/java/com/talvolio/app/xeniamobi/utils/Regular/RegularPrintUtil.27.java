package com.talvolio.app.xeniamobi.utils.Regular;

import android.content.Context;

import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.Store;
import com.talvolio.app.xeniamobi.model.domain.Voucher;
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
 * Builds PDF printouts with iText. mContext and sessionManager must be set before
 * generateReceiptReport is called.
 */
public class RegularPrintUtil {

    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    HashMap<String, String> companySettingsMap = new HashMap<>();
    Context mContext;

    SessionManager sessionManager;

    private Font regularSmall = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.NORMAL);
    private Font regular = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL);
    private Font regularBold = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD);
    private Font tableItemBold = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.BOLD);
    private Font tableItemNormal = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.NORMAL);
    private Font companyHeader = new Font(Font.FontFamily.TIMES_ROMAN, 18, Font.BOLD);
    private Font companySubHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.NORMAL);
    private Font billHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD);

    /**
     * Writes the receipt list to report.pdf and returns its path, or null on failure. Date bounds
     * are expected as "yyyy-MM-dd HH:mm:ss".
     */
    public String generateReceiptReport(String from_date, String to_date, List<Voucher> receiptList) {
        // This runs outside the try, so a failure while creating the file is not turned into a
        // null return.
        String pdfFile = FileUtils.createPdfFile(mContext, "PRINT_DIR", "/report.pdf");

        Document document;
        try {

            // "A4" is passed as the fallback when the setting is absent, so an empty
            // companySettingsMap produces an A4 report.
            String paper_size = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
            DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
            String companyName = "";
            // Each lookup step is optional, so a device with no store or company prints an empty
            // header name instead of failing.
            if(deviceInfo != null){
                Store store = this.storeService.findByUid(deviceInfo.getStoreUid());
                if(store != null){
                    Company company = this.companyService.findByUId(store.getCompanyUid());
                    if(company != null){
                        companyName = company.getName();
                    }
                }
            }

            // Only the exact, case-sensitive string "A4" selects A4 and the larger fonts. Any
            // other setting gives A5 and smaller fonts.
            if (paper_size.equals("A4")) {
                // These fonts are instance fields and are overwritten on every call. One instance
                // should therefore not render two reports at once.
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
            // A 10pt margin on every side, paired with 100% width tables, gives the tables the
            // page width minus 20pt.
            document = new Document(paper_size.equals("A4") ? PageSize.A4 : PageSize.A5, 10, 10, 10, 10);
            // The writer must be bound to the document before open(), otherwise nothing is written
            // to pdfFile.
            PdfWriter.getInstance(document, new FileOutputStream(pdfFile));
            document.open();
            document.addTitle("Receipt Report");
            document.addAuthor("XeniaMobi");
            document.addCreator("XeniaMobi");

            // column width
            PdfPTable reportHeaderTable = new PdfPTable(new float[]{100f});
            reportHeaderTable.setWidthPercentage(100f);

            //Company information
            Paragraph companyDetailsParagraph = new Paragraph(new Phrase(companyName, companyHeader));
            companyDetailsParagraph.add(Chunk.NEWLINE);
            companyDetailsParagraph.add(Chunk.NEWLINE);
            companyDetailsParagraph.add("Receipt Report");

            PdfPCell companyHeaderTitle = new PdfPCell(companyDetailsParagraph);
            companyHeaderTitle.setHorizontalAlignment(Element.ALIGN_CENTER);
            companyHeaderTitle.setVerticalAlignment(Element.ALIGN_BOTTOM);
            companyHeaderTitle.setBorder(Rectangle.NO_BORDER);
            companyHeaderTitle.enableBorderSide(PdfPCell.BOTTOM);
            companyHeaderTitle.setPaddingBottom(20f);
            reportHeaderTable.addCell(companyHeaderTitle);
            //---------------------

            String from_date_dt = GeneralMethods.convertDateFormat(from_date, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
            String to_date_dt = GeneralMethods.convertDateFormat(to_date, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");

            // Report Period
            PdfPCell reportPeriodCell = new PdfPCell(new Paragraph("Report Period : " + from_date_dt + " To " + to_date_dt, regularBold));
            reportPeriodCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            reportPeriodCell.setBorder(Rectangle.NO_BORDER);
            reportPeriodCell.setPaddingBottom(10f);
            reportPeriodCell.setPaddingTop(10f);
            reportPeriodCell.enableBorderSide(PdfPCell.BOTTOM);
            reportHeaderTable.addCell(reportPeriodCell);
            //--------------------------

            // Receipt Summary
            Integer no_of_receipt = receiptList.size();
            Double total_receipt_amount = 0d;
            for(Voucher voucher : receiptList){
                total_receipt_amount += voucher.getVoucherAmount();
            }
            String total_receipt_amt_str = GeneralMethods.formatNumber(mContext, total_receipt_amount);

            PdfPCell bill_no = new PdfPCell(new Paragraph("NO OF RECEIPT : " + no_of_receipt, regularBold));
            bill_no.setHorizontalAlignment(Element.ALIGN_LEFT);
            bill_no.setBorder(Rectangle.NO_BORDER);
            bill_no.setPadding(5f);
            reportHeaderTable.addCell(bill_no);

            PdfPCell bill_amount = new PdfPCell(new Paragraph("TOTAL RECEIPT : " + total_receipt_amt_str, regularBold));
            bill_amount.setHorizontalAlignment(Element.ALIGN_LEFT);
            bill_amount.setBorder(Rectangle.NO_BORDER);
            bill_amount.setPadding(5f);
            bill_amount.enableBorderSide(PdfPCell.BOTTOM);
            reportHeaderTable.addCell(bill_amount);
            document.add(reportHeaderTable);
            //----------------------------

            PdfPTable table = new PdfPTable(new float[]{5f, 15f, 10f, 19f, 11f, 11f, 10f, 10f, 11f});
            table.setWidthPercentage(100f);

            PdfPCell sl_number = new PdfPCell(new Phrase("SL", tableItemBold));
            sl_number.setHorizontalAlignment(Element.ALIGN_LEFT);
            sl_number.setPadding(5f);
            table.addCell(sl_number);

            PdfPCell bill_date = new PdfPCell(new Phrase("RECEIPT DATE", tableItemBold));
            bill_date.setHorizontalAlignment(Element.ALIGN_LEFT);
            bill_date.setPadding(5f);
            table.addCell(bill_date);

            PdfPCell item = new PdfPCell(new Phrase("RECEIPT NO", tableItemBold));
            item.setHorizontalAlignment(Element.ALIGN_RIGHT);
            item.setPadding(5f);
            table.addCell(item);

            PdfPCell rate = new PdfPCell(new Phrase("PARTY", tableItemBold));
            rate.setHorizontalAlignment(Element.ALIGN_RIGHT);
            rate.setPadding(5f);
            table.addCell(rate);

            PdfPCell mop = new PdfPCell(new Phrase("MOP", tableItemBold));
            mop.setHorizontalAlignment(Element.ALIGN_RIGHT);
            mop.setPadding(5f);
            table.addCell(mop);

            PdfPCell cheque_no = new PdfPCell(new Phrase("CHEQUE #", tableItemBold));
            cheque_no.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cheque_no.setPadding(5f);
            table.addCell(cheque_no);

            PdfPCell cheque_date = new PdfPCell(new Phrase("CHEQUE DATE", tableItemBold));
            cheque_date.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cheque_date.setPadding(5f);
            table.addCell(cheque_date);

            PdfPCell bank_name = new PdfPCell(new Phrase("ISSUING BANK", tableItemBold));
            bank_name.setHorizontalAlignment(Element.ALIGN_RIGHT);
            bank_name.setPadding(5f);
            table.addCell(bank_name);

            PdfPCell transaction_amount = new PdfPCell(new Phrase("RECEIPT AMOUNT", tableItemBold));
            transaction_amount.setHorizontalAlignment(Element.ALIGN_RIGHT);
            transaction_amount.setPadding(5f);
            table.addCell(transaction_amount);

            // The first row is the column header, and iText repeats it at the top of every page
            // the table spans.
            table.setHeaderRows(1);

            Integer count = 1;

            Double total_amount = 0d;

            for (Voucher voucher : receiptList) {

                // This re-accumulates the same sum as total_receipt_amount, so the table total
                // always equals the summary figure above it.
                total_amount += voucher.getVoucherAmount();

                // Voucher and cheque dates are parsed with the 'T'-separated pattern. The report
                // period bounds use a space-separated pattern instead, so the two sources need
                // different input formats.
                String voucher_date = GeneralMethods.convertDateFormat(voucher.getVoucherDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");
                // Missing parts become empty, so a prefix of "RC" with number 12 prints "RC12",
                // and a voucher with neither prints an empty cell.
                String receipt_no = (voucher.getVoucherNoPrefix() == null ? "" : voucher.getVoucherNoPrefix()) + (voucher.getVoucherNo() == null ? "" : voucher.getVoucherNo());

                PdfPCell sl_number_value = new PdfPCell(new Phrase(count + "", tableItemBold));
                sl_number_value.setHorizontalAlignment(Element.ALIGN_LEFT);
                sl_number_value.setBorder(PdfPCell.NO_BORDER);
                sl_number_value.enableBorderSide(PdfPCell.LEFT);
                sl_number_value.enableBorderSide(PdfPCell.RIGHT);
                sl_number_value.setPadding(5f);
                table.addCell(sl_number_value);

                PdfPCell bill_date_value = new PdfPCell(new Phrase(voucher_date, tableItemBold));
                bill_date_value.setHorizontalAlignment(Element.ALIGN_LEFT);
                bill_date_value.setBorder(PdfPCell.NO_BORDER);
                bill_date_value.enableBorderSide(PdfPCell.RIGHT);
                bill_date_value.setPadding(5f);
                table.addCell(bill_date_value);

                PdfPCell item_value = new PdfPCell(new Phrase(receipt_no, tableItemBold));
                item_value.setHorizontalAlignment(Element.ALIGN_RIGHT);
                item_value.setBorder(PdfPCell.NO_BORDER);
                item_value.enableBorderSide(PdfPCell.RIGHT);
                item_value.setPadding(5f);
                table.addCell(item_value);

                // Null and empty names both render as an empty cell. The same rule applies to the
                // following text columns.
                PdfPCell party_value = new PdfPCell(new Phrase(voucher.getVoucherCrLName() != null && !voucher.getVoucherCrLName().isEmpty() ? voucher.getVoucherCrLName() : "", tableItemBold));
                party_value.setHorizontalAlignment(Element.ALIGN_RIGHT);
                party_value.setBorder(PdfPCell.NO_BORDER);
                party_value.enableBorderSide(PdfPCell.RIGHT);
                party_value.setPadding(5f);
                table.addCell(party_value);

                PdfPCell mop_value = new PdfPCell(new Phrase(voucher.getVoucherDrLName() != null && !voucher.getVoucherDrLName().isEmpty() ? voucher.getVoucherDrLName() : "", tableItemBold));
                mop_value.setHorizontalAlignment(Element.ALIGN_RIGHT);
                mop_value.setBorder(PdfPCell.NO_BORDER);
                mop_value.enableBorderSide(PdfPCell.RIGHT);
                mop_value.setPadding(5f);
                table.addCell(mop_value);

                PdfPCell cheque_no_value = new PdfPCell(new Phrase(voucher.getVoucherChequeNo() != null && !voucher.getVoucherChequeNo().isEmpty() ? voucher.getVoucherChequeNo() : "", tableItemBold));
                cheque_no_value.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cheque_no_value.setBorder(PdfPCell.NO_BORDER);
                cheque_no_value.enableBorderSide(PdfPCell.RIGHT);
                cheque_no_value.setPadding(5f);
                table.addCell(cheque_no_value);

                // The date is converted only when it is present, so vouchers paid without a cheque
                // get an empty cell rather than a parse attempt.
                PdfPCell cheque_date_value = new PdfPCell(new Phrase((voucher.getVoucherChequeDate() != null && !voucher.getVoucherChequeDate().isEmpty()) ? GeneralMethods.convertDateFormat(voucher.getVoucherChequeDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd") : "", tableItemBold));
                cheque_date_value.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cheque_date_value.setBorder(PdfPCell.NO_BORDER);
                cheque_date_value.enableBorderSide(PdfPCell.RIGHT);
                cheque_date_value.setPadding(5f);
                table.addCell(cheque_date_value);

                PdfPCell bank_name_value = new PdfPCell(new Phrase(voucher.getVoucherIssuingBank() != null && !voucher.getVoucherIssuingBank().isEmpty() ? voucher.getVoucherIssuingBank() : "", tableItemBold));
                bank_name_value.setHorizontalAlignment(Element.ALIGN_RIGHT);
                bank_name_value.setBorder(PdfPCell.NO_BORDER);
                bank_name_value.enableBorderSide(PdfPCell.RIGHT);
                bank_name_value.setPadding(5f);
                table.addCell(bank_name_value);

                String bill_amount_value = GeneralMethods.formatNumber(mContext, voucher.getVoucherAmount().doubleValue());

                PdfPCell transaction_amount_value = new PdfPCell(new Phrase(bill_amount_value, tableItemBold));
                transaction_amount_value.setHorizontalAlignment(Element.ALIGN_RIGHT);
                transaction_amount_value.setBorder(PdfPCell.NO_BORDER);
                transaction_amount_value.enableBorderSide(PdfPCell.RIGHT);
                transaction_amount_value.setPadding(5f);
                table.addCell(transaction_amount_value);

                count++;
            }

            PdfPCell total = new PdfPCell(new Phrase("TOTAL", tableItemBold));
            total.setHorizontalAlignment(Element.ALIGN_RIGHT);
            // With the right border removed, the label and the amount read as one closed total
            // row.
            total.disableBorderSide(PdfPCell.RIGHT);
            // Spans the first eight columns so the total value falls under RECEIPT AMOUNT.
            total.setColspan(8);
            total.setPadding(5f);
            table.addCell(total);

            PdfPCell total_value = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, total_amount.doubleValue()), tableItemBold));
            total_value.setHorizontalAlignment(Element.ALIGN_RIGHT);
            total_value.setPadding(5f);
            table.addCell(total_value);

            document.add(table);

            // footer table
            PdfPTable footer_table = new PdfPTable(new float[]{100f});
            footer_table.setWidthPercentage(100f);

            String created = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
            PdfPCell footerCell = new PdfPCell();
            footerCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            // This needs sessionManager and a logged-in user. If either is absent, the exception
            // makes the method return null.
            footerCell.addElement(new Phrase("Created : " + created + ",Generated: " + sessionManager.getLoggedInUser().getUsername(), regular));
            footerCell.setPadding(5f);
            footerCell.setBorder(Rectangle.NO_BORDER);
            footer_table.addCell(footerCell);
            document.add(footer_table);

            // close() finishes the PDF file; the path is returned only after that.
            document.close();
            return pdfFile;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds the invoice QR image from the seller name, VAT number, date and amounts. It returns
     * null on any exception, without logging it.
     */
    public Image generateInvoiceQRCodeImage(Context context, String seller_frn_name, String VAT_number, String invoice_date, Double invoice_amount, Double vat_amount) {
        try {

            // Same input and output pattern. This rejects dates not in "yyyy-MM-dd'T'HH:mm:ss"
            // form and normalises the ones that are.
            String qr_invoice_date_in_proper_format = GeneralMethods.convertDateFormat(invoice_date, "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss");

            // Amounts go through formatNumber, so the QR carries the same number formatting as the
            // printed values.
            return GeneralMethods.generateQRCodeImage(context, seller_frn_name, VAT_number, qr_invoice_date_in_proper_format, GeneralMethods.formatNumber(context, invoice_amount), GeneralMethods.formatNumber(context, vat_amount));

        } catch (Exception ex) {
            return null;
        }
    }
}
