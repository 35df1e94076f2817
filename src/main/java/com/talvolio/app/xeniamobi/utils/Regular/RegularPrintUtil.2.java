package com.talvolio.app.xeniamobi.utils.Regular;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.BarcodeQRCode;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.LocationType;
import com.talvolio.app.xeniamobi.model.dictionary.TaxType;
import com.talvolio.app.xeniamobi.model.domain.AccountLedger;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.Customer;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.model.domain.SaleLineItem;
import com.talvolio.app.xeniamobi.model.domain.Store;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.AccountLedgerService;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.CustomerService;
import com.talvolio.app.xeniamobi.model.service.DeviceInfoService;
import com.talvolio.app.xeniamobi.model.service.ProductService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.model.service.StoreService;
import com.talvolio.app.xeniamobi.utils.FileUtils;
import com.talvolio.app.xeniamobi.utils.NumberToWordsConverter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Builds the printable sale invoice PDF with iText. All state lives in fields (context, base font,
 * settings map, services, fonts), and the print method overwrites the fonts on each call, so
 * concurrent calls on one instance would share and replace them.
 */
public class RegularPrintUtil {

    DeviceInfoService deviceInfoService = new DeviceInfoService();
    CustomerService customerService = new CustomerService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    ProductService productService = new ProductService();

    AccountLedgerService accountLedgerService=new AccountLedgerService();

    /**
     * Print settings keyed by setting name. This class only reads the map, so the caller fills it
     * before printing.
     */
    HashMap<String, String> companySettingsMap = new HashMap<>();

    /**
     * Initial fonts only. generateSaleInvoice_EN_AR_Print replaces all nine from bf before
     * drawing, and the replacements stay on the instance.
     */
    private Font regularSmall = new Font(Font.FontFamily.TIMES_ROMAN, 10.0f, Font.NORMAL);
    private Font regular = new Font(Font.FontFamily.TIMES_ROMAN, 12.0f, Font.NORMAL);
    private Font regularBold = new Font(Font.FontFamily.TIMES_ROMAN, 12.0f, Font.BOLD);

    private Font tableItemArabicNormal = new Font(Font.FontFamily.TIMES_ROMAN, 10.0f, Font.NORMAL);

    private Font tableItemBold = new Font(Font.FontFamily.TIMES_ROMAN, 10.0f, Font.BOLD);

    private Font tableItemNormal = new Font(Font.FontFamily.TIMES_ROMAN, 10.0f, Font.NORMAL);

    private Font companyHeader = new Font(Font.FontFamily.TIMES_ROMAN, 18.0f, Font.BOLD);
    private Font companySubHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14.0f, Font.NORMAL);
    private Font billHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14.0f, Font.BOLD);


    /**
     * Used for the device ID, number formatting, PDF file creation and string resources; it must
     * be set before printing.
     */
    Context mContext;
    /**
     * Base font behind every text font in the invoice; it must be assigned before printing. Many
     * labels are Arabic, so it needs Arabic glyphs for them to show.
     */
    BaseFont bf;


    /**
     * Writes the sale invoice as an English and Arabic PDF under PRINT_DIR and returns its path,
     * or null if a step inside the try fails. A non-null size overrides the paper size setting.
     * Layout follows companySettingsMap flags and the company's tax type: GST, GST_GLOBAL, and
     * anything else uses VAT labels in the tables. The sale must carry a payment type, line items
     * with quantities and amounts, and the stored totals the enabled sections read, since these
     * are unboxed without checks.
     */
    public String generateSaleInvoice_EN_AR_Print(Sale sale, String size) throws IOException, IOException {
        String filePath = null;
        String pdfPath, nStoreName = "";
        String nCompanyName = "";

        String nCompanyArabicName = "";

        // The same file name is passed for every invoice.
        String fileName = "/sale_invoice.pdf";
        // Created outside the try block, so an exception here propagates to the caller instead of
        // becoming a null return.
        filePath = FileUtils.createPdfFile(mContext, "PRINT_DIR", fileName);
        try {
            pdfPath = filePath;
            Boolean printHeader = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
            SettingService.getDevicePrinterTheme();
            Boolean printBorders = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BORDERS");
            Boolean printCompanyLogo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
            Boolean printCompanyName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
            Boolean printCompanyRegionalName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_REGIONAL_NAME");
            Boolean printCompanyAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
            Boolean printCompanyContact = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
            Boolean printCompanyEmail = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
            Boolean printCompanyBankInfo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_BANK_INFO");
            Boolean printCompanyGstin = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");

            Boolean printStoreName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
            Boolean printStoreAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
            Boolean printStoreContact = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
            Boolean printStoreEmail = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
            Boolean printStoreBankInfo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_BANK_INFO");
            Boolean printStoreGstin = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");

            Boolean printPartyGstin = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_GSTIN");
            Boolean printShippingAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SHIPPING_ADDRESS");
            Integer topSpace = CompanySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_TOP_SPACE", 10);
            Boolean printPaymentReference = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_REFERENCE");
            // Minimum number of item rows; the default 0 adds no padding rows.
            Integer countMonumRows = CompanySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_NO_OF_MINIMUM_ROWS", 0);
            Boolean printTaxDetails = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
            Boolean printReceivedAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
            Boolean printBalanceAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
            Boolean printPartyBalance = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");

            Boolean printItemCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
            Boolean printHsnCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
            Boolean printRegionalName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
            Boolean printSalesMan = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
            String wholeNumberTitle = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_WHOLE_NUMBER_TITLE", "");
            String decimalValueTitle = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_DECIMAL_VALUE_TITLE", "");
            Boolean printOriginalDuplicate = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ORIGINAL_DUPLICATE");
            Boolean printTermsAndConditions = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
            String termsAndConditions = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
            Boolean printSignature = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
            String signatureText = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
            Boolean printPaymentMode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");
            Boolean enableKfCess = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
            Boolean enableCess = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
            Boolean enableCompositScheme = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
            Boolean printGrossAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
            Boolean printDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
            Boolean printBillDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
            Boolean printBillInvoiceDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_INVOICE_DISCOUNT");
            Boolean printOtherExpense = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
            Boolean printFreightCharge = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
            Boolean printRoundOff = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");
            Boolean printQrCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_QR_CODE");
            Boolean printUpiQrCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_UPI_QR_CODE");
            Boolean hideBranding = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "HIDE_COMPANY_BRANDING");


            // A non-null size wins over the PRINT_PAPER_SIZE setting, whose default here is A4.
            String paperSize;
            if (size == null) {
                paperSize = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
            } else {
                paperSize = size;
            }

            // Title printed in the middle of the header; SALE by default.
            String saleHeader = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SALE_HEADER", "SALE");

            Customer customer = null;
            TaxType companyTaxType = TaxType.GST;
            LocationType companyLocationType=LocationType.STATE;
            Double balance=0.0;
            // Customer details and ledger balance are looked up only when the sale names a
            // customer UID. Otherwise the receiver block uses the sale's own customer name, and
            // the party balance stays 0.
            if (sale.getCustomerUid() != null && !sale.getCustomerUid().isEmpty()) {
                customer = customerService.findByUid(sale.getCustomerUid());
                AccountLedger accountLedger=accountLedgerService.findPartyWithBalance(sale.getCustomerUid());
                // A party with no ledger row keeps the balance at 0.0.
                if(accountLedger!=null){
                    balance=accountLedger.getBalance();
                }
            }

            // The company and store on the invoice come from this device's store, not from the
            // sale: device UID, then store, then company.
            DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
            Company regCompany;
            String imageCode = null;
            String gstNumber = null;
            String companyGSTNumber = null;
            String storeGSTNumber = null;
            // These locals get a value on every path through the device, store and company lookup
            // below, null or empty in the fallback branches. Java requires them to be definitely
            // assigned before the header reads them, which is why each else branch lists them all
            // again.
            String address1, address2, city, state, pinCode, sPhone, sEmail;

            String companyAddress1, companyAddress2, companyCity, companyState, companyPinCode, companyPhone, companyEmail;

            String companyBankName = "";
            String companyBankAccNo = "";
            String companyBankIFSC = "";

            String storeBankName = "";
            String storeBankAccNo = "";
            String storeBankIFSC = "";
            String taxRegLabel = "";
            String taxLabel = "";
            if (deviceInfo != null) {
                Store store = storeService.findByUid(deviceInfo.getStoreUid());
                if (store != null) {
                    regCompany = companyService.findByUId(store.getCompanyUid());
                    if (regCompany != null) {
                        imageCode = regCompany.getLogo();
                        nCompanyName = regCompany.getName();
                        nCompanyArabicName = regCompany.getRegionalName();
                        companyAddress1 = regCompany.getAddressLine1();
                        companyAddress2 = regCompany.getAddressLine2();
                        companyGSTNumber = regCompany.getCompanyGSTNumber();
                        companyPinCode = regCompany.getPinCode();
                        companyCity = regCompany.getCity();
                        companyState = regCompany.getState();
                        companyPhone = regCompany.getBrandPhone();
                        companyEmail = regCompany.getBrandEmail();
                        companyLocationType = regCompany.getCompanyLocationType();
                        companyTaxType = regCompany.getCompanyTaxType();
                        companyBankName = regCompany.getBankName();
                        companyBankAccNo = regCompany.getBankAccNo();
                        companyBankIFSC = regCompany.getBankIFSC();
                        taxRegLabel = regCompany.getTaxRegLabel() == null ? "" : regCompany.getTaxRegLabel();
                        taxLabel = regCompany.getTaxLabel() == null ? "" : regCompany.getTaxLabel();
                    } else {
                        // The store has no company record. The company address and contact fields
                        // become null so the header's null checks skip them. companyTaxType stays
                        // GST, companyLocationType stays STATE, and nCompanyName stays empty.
                        companyAddress1 = null;
                        companyAddress2 = null;
                        companyPinCode = null;
                        companyCity = null;
                        companyState = null;
                        companyPhone = null;
                        companyEmail = null;
                    }
                    nStoreName = store.getName();
                    address1 = store.getAddressLine1();
                    address2 = store.getAddressLine2();
                    storeGSTNumber = store.getStoreGSTNumber();
                    pinCode = store.getPinCode();
                    city = store.getCity();
                    state = store.getState();
                    sPhone = store.getPhone();
                    sEmail = store.getEmail();

                    storeBankName = store.getBankName();
                    storeBankAccNo = store.getBankAccNo();
                    storeBankIFSC = store.getBankIFSC();
                } else {
                    // No store for this device. Every address, contact and bank field is cleared,
                    // and the name and tax number fields keep their empty or null defaults, so the
                    // header and footer print their captions with empty values.
                    pinCode = null;
                    city = null;
                    state = null;
                    companyState = null;
                    companyPinCode = null;
                    companyCity = null;
                    address1 = null;
                    address2 = null;
                    sPhone = null;
                    sEmail = null;
                    companyPhone = null;
                    companyEmail = null;
                    companyAddress1 = null;
                    companyAddress2 = null;

                    companyBankName = "";
                    companyBankAccNo = "";
                    companyBankIFSC = "";

                    storeBankName = "";
                    storeBankAccNo = "";
                    storeBankIFSC = "";
                }
            } else {
                // No device record: the same fallback as when the store cannot be found.
                pinCode = null;
                city = null;
                state = null;
                companyState = null;
                companyPinCode = null;
                companyCity = null;
                address1 = null;
                address2 = null;
                sPhone = null;
                sEmail = null;
                companyPhone = null;
                companyEmail = null;
                companyAddress1 = null;
                companyAddress2 = null;

                companyBankName = "";
                companyBankAccNo = "";
                companyBankIFSC = "";

                storeBankName = "";
                storeBankAccNo = "";
                storeBankIFSC = "";
            }

            Boolean pageSizeA4;
            // Only the exact, case-sensitive string A4 selects A4. Any other value, including a4,
            // gives A5 with the smaller font set.
            if (paperSize.equals("A4")) {
                pageSizeA4 = true;
            } else {
                pageSizeA4 = false;
            }

            // The font fields are replaced on every call, so the values declared on the class are
            // always overwritten before this method draws anything. Every font is built from bf,
            // which must be set before calling. The A5 set is smaller, with 8pt body text against
            // 9 to 10pt on A4.
            if (pageSizeA4) {
                regularSmall = new Font(bf, 8.0f, Font.NORMAL);
                regular = new Font(bf, 10.0f, Font.NORMAL);
                regularBold = new Font(bf, 10.0f, Font.NORMAL);
                tableItemArabicNormal = new Font(bf, 9.0f, Font.NORMAL);

                tableItemBold = new Font(bf, 9.0f, Font.NORMAL);
                tableItemNormal = new Font(bf, 9.0f, Font.NORMAL);
                companyHeader = new Font(bf, 16.0f, Font.BOLD);
                companySubHeader = new Font(bf, 14.0f, Font.NORMAL);
                billHeader = new Font(bf, 12.0f, Font.NORMAL);
            } else {
                regularSmall = new Font(bf, 8.0f, Font.NORMAL);
                regular = new Font(bf, 8.0f, Font.NORMAL);
                regularBold = new Font(bf, 8.0f, Font.NORMAL);
                tableItemArabicNormal = new Font(bf, 8.0f, Font.NORMAL);
                tableItemBold = new Font(bf, 8.0f, Font.NORMAL);
                tableItemNormal = new Font(bf, 8.0f, Font.NORMAL);
                companyHeader = new Font(bf, 12.0f, Font.BOLD);
                companySubHeader = new Font(bf, 8.0f, Font.NORMAL);
                billHeader = new Font(bf, 10.0f, Font.NORMAL);
            }

            // A4 or A5 with 25pt side margins and a 15pt bottom margin. The top margin is
            // PRINT_TOP_SPACE (default 10) when positive; 0 or a negative value falls back to 25.
            Document document = new Document(paperSize.equals("A4") ? PageSize.A4 : PageSize.A5, 25, 25, topSpace > 0 ? topSpace : 25, 15); /*left, right, top, bottom*/
            FileOutputStream fileOutputStream = new FileOutputStream(pdfPath);
            PdfWriter.getInstance(document, fileOutputStream);
            document.open();
            document.addTitle("SALE INVOICE");
            document.addAuthor("XeniaMobi");
            document.addCreator("XeniaMobi");


            PdfPTable table = new PdfPTable(new float[]{30.0f, 40.0f, 30.0f});
            table.setWidthPercentage(100);

            if (printHeader) {

                PdfPCell cell;
                if (imageCode != null && !imageCode.isEmpty() && printCompanyLogo) {
                    // Drops everything up to and including the first comma, so a data-URI prefix
                    // such as data:image/png;base64, is removed before decoding. With no comma,
                    // indexOf gives -1, the substring starts at 0, and the whole string is
                    // decoded.
                    imageCode = imageCode.substring(imageCode.indexOf(",") + 1);

                    byte[] decodedString = Base64.decode(imageCode, Base64.DEFAULT);

                    Image buss = Image.getInstance(decodedString);
                    buss.setAlignment(Element.ALIGN_CENTER);
                    // Fixed at 120 x 80 points whatever the logo's aspect ratio.
                    buss.scaleAbsolute(120, 80);
                    cell = new PdfPCell(buss);
                } else {
                    cell = new PdfPCell();
                }
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setPadding(5);
                // With borders on, each header cell keeps only some sides so the cells together
                // draw a frame; the logo cell drops its right and bottom.
                if (printBorders) {
                    cell.disableBorderSide(PdfPCell.RIGHT);
                    cell.disableBorderSide(PdfPCell.BOTTOM);
                } else {
                    cell.setBorder(PdfPCell.NO_BORDER);
                }
                table.addCell(cell);

                Paragraph paragraph = new Paragraph();
                if (printCompanyName) {
                    paragraph.add(new Phrase(nCompanyName, companyHeader));
                    paragraph.add(Chunk.NEWLINE);
                }
                if (nCompanyArabicName != null && !nCompanyArabicName.isEmpty() && printCompanyRegionalName) {
                    paragraph.add(new Phrase(nCompanyArabicName, billHeader));
                    paragraph.add(Chunk.NEWLINE);
                }
                if (printStoreName) {
                    paragraph.add(new Phrase(nStoreName, billHeader));
                }

                cell = new PdfPCell(paragraph);
                // Cells holding Arabic text use right-to-left run direction, which iText needs to
                // shape and order Arabic glyphs; the same setting recurs throughout this method.
                cell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                cell.setBorder(PdfPCell.NO_BORDER);
                if (printBorders) {
                    cell.enableBorderSide(PdfPCell.TOP);
                }
                table.addCell(cell);

                // In ZapfDingbats the letter o draws a symbol glyph, not a letter; it marks each
                // copy label below.
                Font font = new Font(Font.FontFamily.ZAPFDINGBATS, 14);
                Chunk c = new Chunk("o", font);

                Paragraph originalDuplicateParagraph = new Paragraph();
                if (printOriginalDuplicate) {
                    originalDuplicateParagraph.add(c);
                    originalDuplicateParagraph.add(new Phrase("  Original for Recipient", regularSmall));
                    originalDuplicateParagraph.add(Chunk.NEWLINE);

                    originalDuplicateParagraph.add(c);
                    originalDuplicateParagraph.add(new Phrase("  Duplicate for Transporter", regularSmall));
                    originalDuplicateParagraph.add(Chunk.NEWLINE);

                    originalDuplicateParagraph.add(c);
                    originalDuplicateParagraph.add(new Phrase("  Triplicate for Supplier", regularSmall));
                }

                // Added even when PRINT_ORIGINAL_DUPLICATE is off, empty, so the first header row
                // keeps three cells.
                cell = new PdfPCell(originalDuplicateParagraph);
                cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
                cell.setPadding(5);
                if (printBorders) {
                    cell.disableBorderSide(PdfPCell.LEFT);
                    cell.disableBorderSide(PdfPCell.BOTTOM);
                } else {
                    cell.setBorder(PdfPCell.NO_BORDER);
                }
                table.addCell(cell);

                paragraph = new Paragraph("", companySubHeader);
                // The company address takes precedence, and the store address prints only when the
                // company address flag is off. Contact, email, tax number and bank details follow
                // the same precedence.
                if (printCompanyAddress) {

                    if (companyAddress1 != null && !companyAddress1.isEmpty()) {
                        paragraph.add(companyAddress1);
                    }
                    if (companyAddress2 != null && !companyAddress2.isEmpty()) {
                        paragraph.add("," + companyAddress2);
                    }
                    if (companyCity != null && !companyCity.isEmpty()) {
                        paragraph.add("," + companyCity);
                    }
                    if (companyState != null && !companyState.isEmpty()) {
                        paragraph.add("," + companyState);
                    }
                    if (companyPinCode != null && !companyPinCode.isEmpty()) {
                        paragraph.add("," + companyPinCode);
                    }
                    paragraph.add(Chunk.NEWLINE);

                } else if (printStoreAddress) {

                    if (address1 != null && !address1.isEmpty()) {
                        paragraph.add(address1);

                    }
                    if (address2 != null && !address2.isEmpty()) {
                        paragraph.add("," + address2);
                    }
                    if (city != null && !city.isEmpty()) {
                        paragraph.add("," + city);
                    }
                    if (state != null && !state.isEmpty()) {
                        paragraph.add("," + state);
                    }
                    if (pinCode != null && !pinCode.isEmpty()) {
                        paragraph.add("," + pinCode);
                    }
                    paragraph.add(Chunk.NEWLINE);
                }

                // Phone and email share the line after the address; the email text starts with a
                // space to separate them.
                if (printCompanyContact) {
                    if (companyPhone != null && !companyPhone.isEmpty()) {
                        paragraph.add("Ph: " + companyPhone);
                    }
                } else if (printStoreContact) {
                    if (sPhone != null && !sPhone.isEmpty()) {
                        paragraph.add("Ph: " + sPhone);
                    }
                }

                if (printCompanyEmail) {
                    if (companyEmail != null && !companyEmail.isEmpty()) {
                        paragraph.add(" Email: " + companyEmail);
                    }
                } else if (printStoreEmail) {
                    if (sEmail != null && !sEmail.isEmpty()) {
                        paragraph.add(" Email: " + sEmail);
                    }
                }

                cell = new PdfPCell(paragraph);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                // Spans all three columns, so the address line fills the second header row on its
                // own.
                cell.setColspan(3);
                cell.setPadding(5);
                if (printBorders) {
                    cell.disableBorderSide(1);
                    cell.disableBorderSide(2);
                } else {
                    cell.setBorder(PdfPCell.NO_BORDER);
                }
                table.addCell(cell);


                // Tax number caption by tax type. GST uses GSTIN, GST_GLOBAL uses the company's
                // taxRegLabel followed by " : ", and any other type uses TRN. Example: a
                // taxRegLabel of REG and number 123 print "REG : 123". Nothing prints when neither
                // GSTIN flag is on.
                if (companyTaxType.equals(TaxType.GST)) {

                    if (printCompanyGstin) {
                        gstNumber = "GSTIN: " + (companyGSTNumber == null ? "" : companyGSTNumber);
                    } else if (printStoreGstin) {
                        gstNumber = "GSTIN: " + (storeGSTNumber == null ? "" : storeGSTNumber);
                    } else {
                        gstNumber = "";
                    }

                } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {

                    if (printCompanyGstin) {
                        gstNumber = taxRegLabel +" : "+(companyGSTNumber == null ? "" : companyGSTNumber);
                    } else if (printStoreGstin) {
                        gstNumber = taxRegLabel +" : "+ (storeGSTNumber == null ? "" : storeGSTNumber);
                    } else {
                        gstNumber = "";
                    }

                }
                else {
                    if (printCompanyGstin) {
                        gstNumber = "TRN: " + (companyGSTNumber == null ? "" : companyGSTNumber);
                    } else if (printStoreGstin) {
                        gstNumber = "TRN: " + (storeGSTNumber == null ? "" : storeGSTNumber);
                    } else {
                        gstNumber = "";
                    }
                }

                Paragraph gstParagraph = new Paragraph(gstNumber, regularBold);
                cell = new PdfPCell(gstParagraph);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setPadding(5);
                if (printBorders) {
                    cell.disableBorderSide(PdfPCell.RIGHT);
                    cell.disableBorderSide(PdfPCell.TOP);
                } else {
                    cell.setBorder(PdfPCell.NO_BORDER);
                }
                table.addCell(cell);

                cell = new PdfPCell(new Paragraph(saleHeader, billHeader));
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                cell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                cell.setSpaceCharRatio(0.1f);
                cell.setPadding(5);
                if (printBorders) {
                    cell.disableBorderSide(PdfPCell.LEFT);
                    cell.disableBorderSide(PdfPCell.RIGHT);
                    cell.disableBorderSide(PdfPCell.TOP);
                } else {
                    cell.setBorder(PdfPCell.NO_BORDER);
                }
                table.addCell(cell);

                // The Arabic tax number caption is the same for every tax type; only the number's
                // source follows the company or store flag.
                String arabicTaxNumber;
                if (companyTaxType.equals(TaxType.GST)) {
                    if (printCompanyGstin) {
                        arabicTaxNumber = "رقم الضريبة: " + (companyGSTNumber == null ? "" : companyGSTNumber); // "Tax No";
                    } else if (printStoreGstin) {
                        arabicTaxNumber = "رقم الضريبة: " + (storeGSTNumber == null ? "" : storeGSTNumber); // "Tax No";
                    } else {
                        arabicTaxNumber = "";
                    }
                } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                    if (printCompanyGstin) {
                        arabicTaxNumber = "رقم الضريبة: " + (companyGSTNumber == null ? "" : companyGSTNumber); // "Tax No";
                    } else if (printStoreGstin) {
                        arabicTaxNumber = "رقم الضريبة: " + (storeGSTNumber == null ? "" : storeGSTNumber); // "Tax No";
                    } else {
                        arabicTaxNumber = "";
                    }
                }
                else {
                    if (printCompanyGstin) {
                        arabicTaxNumber = "رقم الضريبة: " + (companyGSTNumber == null ? "" : companyGSTNumber); // "Tax No";
                    } else if (printStoreGstin) {
                        arabicTaxNumber = "رقم الضريبة: " + (storeGSTNumber == null ? "" : storeGSTNumber); // "Tax No";
                    } else {
                        arabicTaxNumber = "";
                    }
                }
                Paragraph tamilParagraph = new Paragraph(arabicTaxNumber, regular);
                cell = new PdfPCell(tamilParagraph);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                cell.setPadding(5);
                if (printBorders) {
                    cell.disableBorderSide(PdfPCell.LEFT);
                    cell.disableBorderSide(PdfPCell.TOP);
                } else {
                    cell.setBorder(PdfPCell.NO_BORDER);
                }
                table.addCell(cell);

                // The header table is added only with PRINT_HEADER; every block below is added
                // regardless.
                document.add(table);
            }

            // Document details block, two columns at 50/50. The left cell holds invoice number,
            // date, state and pay mode, the right cell holds order number and date, and a 5pt
            // spacer spans both.
            table = new PdfPTable(new float[]{50.0f, 50.0f});
            table.setWidthPercentage(100);

            PdfPTable invoiceHeaderTable = new PdfPTable(new float[]{30.0f, 40.0f, 30.0f});
            invoiceHeaderTable.setWidthPercentage(100);

            // Prefix and number are joined with no separator, each null treated as empty; e.g.
            // prefix INV and number 102 give INV102.
            String invoiceNo = (sale.getSalesNoPrefix() == null ? "" : sale.getSalesNoPrefix()) + (sale.getSalesNo() == null ? "" : sale.getSalesNo());

            PdfPCell invoiceNoCell = new PdfPCell(new Phrase("Invoice No : ", regularBold));
            invoiceNoCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            invoiceNoCell.setBorder(PdfPCell.NO_BORDER);
            invoiceHeaderTable.addCell(invoiceNoCell);

            invoiceNoCell = new PdfPCell(new Phrase(invoiceNo, regularBold));
            invoiceNoCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            invoiceNoCell.setBorder(PdfPCell.NO_BORDER);
            invoiceHeaderTable.addCell(invoiceNoCell);


            invoiceNoCell = new PdfPCell(new Phrase("رقم الفاتورة :", regular));
            invoiceNoCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            invoiceNoCell.setBorder(PdfPCell.NO_BORDER);
            invoiceNoCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            invoiceHeaderTable.addCell(invoiceNoCell);


            if (printPaymentReference) {
                invoiceNoCell = new PdfPCell(new Phrase("Reference No: " + sale.getPaymentRef(), regularBold));
                invoiceNoCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                invoiceNoCell.setBorder(PdfPCell.NO_BORDER);
                invoiceHeaderTable.addCell(invoiceNoCell);
            }

            PdfPTable dateHeaderTable = new PdfPTable(new float[]{30.0f, 40.0f, 30.0f});
            dateHeaderTable.setWidthPercentage(100);

            PdfPCell dateNoCell = new PdfPCell(new Phrase("Invoice Date : ", regularBold));
            dateNoCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            dateNoCell.setBorder(PdfPCell.NO_BORDER);
            dateHeaderTable.addCell(dateNoCell);

            // Sale dates are stored as yyyy-MM-dd'T'HH:mm:ss and printed as dd-MM-yyyy.
            dateNoCell = new PdfPCell(new Phrase(GeneralMethods.convertDateFormat(sale.getSalesDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), regularBold));
            dateNoCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            dateNoCell.setBorder(PdfPCell.NO_BORDER);
            dateNoCell.setPadding(5);
            dateHeaderTable.addCell(dateNoCell);

            dateNoCell = new PdfPCell(new Phrase("تاريخ الفاتورة :", regular));
            dateNoCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            dateNoCell.setBorder(PdfPCell.NO_BORDER);
            dateNoCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            dateHeaderTable.addCell(dateNoCell);

            // Payment type codes: 0 cash, 1 card, 2 credit, 3 cash and card. payMode stays empty
            // for 3, amountReceived stays empty for 2, and any other code leaves both empty.
            // getPaymentType() is compared with equals, so it must not be null.
            String payMode = "";
            String amountReceived = "";
            if (sale.getPaymentType().equals(0)) {
                payMode = payMode + "CASH";
                amountReceived = "Received: " + GeneralMethods.formatNumber(mContext, sale.getCashReceived());
            } else if (sale.getPaymentType().equals(1)) {
                payMode = payMode + "CARD";
                amountReceived = "Received: " + GeneralMethods.formatNumber(mContext, sale.getCardReceived());

            } else if (sale.getPaymentType().equals(2)) {
                payMode = payMode + "CREDIT";
            } else if (sale.getPaymentType().equals(3)) {
                payMode = payMode + "";
                amountReceived = "Cash: " + GeneralMethods.formatNumber(mContext, sale.getCashReceived()) + " Card: " + GeneralMethods.formatNumber(mContext, sale.getCardReceived());

            }


            // Relative widths 50/40/60. Arabic captions go in the first row, English captions and
            // the pay mode in the second.
            PdfPTable stateInfoHeaderTable = new PdfPTable(new float[]{50.0f, 40.0f, 60.0f});
            stateInfoHeaderTable.setWidthPercentage(100);


            PdfPCell stateInfoCell = new PdfPCell(new Phrase("الولاية", regular));
            stateInfoCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            stateInfoCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            stateInfoCell.setBorder(PdfPCell.NO_BORDER);
            stateInfoHeaderTable.addCell(stateInfoCell);

            stateInfoCell = new PdfPCell(new Phrase("الرمز الولاية", regular));
            stateInfoCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            stateInfoCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            stateInfoCell.setBorder(PdfPCell.NO_BORDER);
            stateInfoHeaderTable.addCell(stateInfoCell);

            // The pay mode cells are added blank when PRINT_PAYMENT_MODE is off, so both rows stay
            // three cells wide.
            if (printPaymentMode) {
                stateInfoCell = new PdfPCell(new Phrase("طريقة الدفع", regular));
            } else {
                stateInfoCell = new PdfPCell(new Phrase("", regularBold));
            }

            stateInfoCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            stateInfoCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            stateInfoCell.setBorder(PdfPCell.NO_BORDER);
            stateInfoHeaderTable.addCell(stateInfoCell);

            stateInfoCell = new PdfPCell(new Phrase("State : ", regularBold));
            stateInfoCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            stateInfoCell.setBorder(PdfPCell.NO_BORDER);
            stateInfoHeaderTable.addCell(stateInfoCell);
            stateInfoCell = new PdfPCell(new Phrase("State Code: ", regularBold));
            stateInfoCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            stateInfoCell.setBorder(PdfPCell.NO_BORDER);
            stateInfoHeaderTable.addCell(stateInfoCell);
            if (printPaymentMode) {
                stateInfoCell = new PdfPCell(new Phrase("Pay Mode: " + payMode, regularBold));
            } else {
                stateInfoCell = new PdfPCell(new Phrase("", regularBold));
            }
            stateInfoCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            stateInfoCell.setBorder(PdfPCell.NO_BORDER);
            stateInfoHeaderTable.addCell(stateInfoCell);

            stateInfoCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            stateInfoCell.setBorder(PdfPCell.NO_BORDER);
            stateInfoHeaderTable.addCell(stateInfoCell);


            // The three small tables are stacked in one cell so they share the left half of the
            // block.
            PdfPCell docDetailsCell = new PdfPCell();
            docDetailsCell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
            docDetailsCell.addElement(invoiceHeaderTable);
            docDetailsCell.addElement(dateHeaderTable);
            docDetailsCell.addElement(stateInfoHeaderTable);
            docDetailsCell.setPadding(5);
            if (printBorders) {
                //ignore
            } else {
                docDetailsCell.setBorder(PdfPCell.NO_BORDER);
            }
            table.addCell(docDetailsCell);


            PdfPTable orderInfoHeaderTable = new PdfPTable(new float[]{30.0f, 40.0f, 30.0f});
            orderInfoHeaderTable.setWidthPercentage(100);

            PdfPCell orderNoCell = new PdfPCell(new Phrase("Order No : ", regularBold));
            orderNoCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            orderNoCell.setBorder(PdfPCell.NO_BORDER);
            orderInfoHeaderTable.addCell(orderNoCell);

            String orderNoStr = sale.getSaleOrderNo() == null ? "" : sale.getSaleOrderNo();


            orderNoCell = new PdfPCell(new Phrase(orderNoStr, regularBold));
            orderNoCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            orderNoCell.setBorder(PdfPCell.NO_BORDER);
            orderInfoHeaderTable.addCell(orderNoCell);

            orderNoCell = new PdfPCell(new Phrase("رقم الامر :", regular));
            orderNoCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            orderNoCell.setBorder(PdfPCell.NO_BORDER);
            orderNoCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            orderInfoHeaderTable.addCell(orderNoCell);

            PdfPCell orderDateNoCell = new PdfPCell(new Phrase("Order Date : ", regularBold));
            orderDateNoCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            orderDateNoCell.setBorder(PdfPCell.NO_BORDER);
            orderInfoHeaderTable.addCell(orderDateNoCell);

            // A sale without an order date prints an empty date instead of passing null to the
            // converter.
            String orderDate = sale.getSaleOrderDate() == null ? "" : GeneralMethods.convertDateFormat(sale.getSaleOrderDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy");

            orderDateNoCell = new PdfPCell(new Phrase(orderDate, regularBold));
            orderDateNoCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            orderDateNoCell.setBorder(PdfPCell.NO_BORDER);
            orderInfoHeaderTable.addCell(orderDateNoCell);

            orderDateNoCell = new PdfPCell(new Phrase("تاريخ الامر :", regular));
            orderDateNoCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            orderDateNoCell.setBorder(PdfPCell.NO_BORDER);
            orderDateNoCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            orderInfoHeaderTable.addCell(orderDateNoCell);


            PdfPCell orderInfoCell = new PdfPCell();
            orderInfoCell.addElement(orderInfoHeaderTable);
            orderInfoCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            orderInfoCell.setPadding(5);
            if (printBorders) {
                //ignore
            } else {
                orderInfoCell.setBorder(PdfPCell.NO_BORDER);
            }
            table.addCell(orderInfoCell);


            PdfPCell tableCell = new PdfPCell();
            tableCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            tableCell.setColspan(2);
            // 5pt spacer across both columns before the next block.
            tableCell.setFixedHeight(5.0f);
            if (printBorders) {
                //ignore
            } else {
                tableCell.setBorder(PdfPCell.NO_BORDER);
            }
            table.addCell(tableCell);

            document.add(table);

            // Receiver and consignee block, two equal columns.
            table = new PdfPTable(new float[]{50.0f, 50.0f});
            table.setWidthPercentage(100);

            PdfPCell detailsReceiverCell = new PdfPCell(new Phrase("Details of Receiver | Billed to:", regularBold));
            detailsReceiverCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            detailsReceiverCell.setPadding(5);
            if (printBorders) {
                //ignore
            } else {
                detailsReceiverCell.setBorder(PdfPCell.NO_BORDER);
            }
            table.addCell(detailsReceiverCell);

            PdfPCell detailsConsigneeCell;
            // The consignee caption is added blank when PRINT_SHIPPING_ADDRESS is off, so both
            // rows keep two cells.
            if (printShippingAddress) {
                detailsConsigneeCell = new PdfPCell(new Phrase("Details of Consignee | Shipped to:", regularBold));
            } else {
                detailsConsigneeCell = new PdfPCell(new Phrase("", regularBold));
            }
            detailsConsigneeCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            detailsConsigneeCell.setPadding(5);
            if (printBorders) {
                //ignore
            } else {
                detailsConsigneeCell.setBorder(PdfPCell.NO_BORDER);
            }
            table.addCell(detailsConsigneeCell);

            // Repeats the caption row if this block breaks across pages.
            table.setHeaderRows(1);

            Paragraph paragraph, companyPhoneParagraph;
            Paragraph gstinParagraph = null;
            Phrase customerName;
            if (customer != null) {
                customerName = new Phrase(customer.getCusName(), regularBold);

                address1 = customer.getCusAddressLine1() == null || customer.getCusAddressLine1().isEmpty() ? "" : customer.getCusAddressLine1() + ",\n";
                address1 += customer.getCusAddressLine2() == null || customer.getCusAddressLine2().isEmpty() ? "" : customer.getCusAddressLine2() + ",\n";
                address1 += customer.getCusCity() == null || customer.getCusCity().isEmpty() ? "" : customer.getCusCity() + " ";
                address1 += customer.getCusPinCode() == null || customer.getCusPinCode().isEmpty() ? ",\n" : customer.getCusPinCode() + ",\n";
                address1 += customer.getCusLandmark() == null || customer.getCusLandmark().isEmpty() ? "" : customer.getCusLandmark() + ",";

                paragraph = new Paragraph(address1, regular);

                companyPhoneParagraph = new Paragraph("Ph: " + (customer.getCusPhone() == null || customer.getCusPhone().isEmpty() ? "" : customer.getCusPhone()), regularBold);

                // The party tax number caption follows the company's tax type, and the number
                // comes from the sale, not the customer record.
                String gstin = "";
                if (companyTaxType.equals(TaxType.GST)) {
                    gstin = "GSTIN: ";
                } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                    gstin = taxRegLabel +" : ";
                }
                else {
                    gstin = "TRN : ";
                }
                if (sale.getCustomerTaxRegNo() != null && !sale.getCustomerTaxRegNo().isEmpty()) {
                    gstin += sale.getCustomerTaxRegNo();
                }

                gstinParagraph = new Paragraph(gstin, regular);
            } else {
                // No customer record: the name comes from the sale, the address is empty, and only
                // the phone caption prints.
                customerName = new Phrase(sale.getCustomerName() == null || sale.getCustomerName().isEmpty() ? "" : sale.getCustomerName(), regularBold);
                paragraph = new Paragraph("", regular);
                companyPhoneParagraph = new Paragraph("Ph: ", regularBold);

                String gstin = "";
                if (companyTaxType.equals(TaxType.GST)) {
                    gstin = "GSTIN: ";
                } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                    gstin = taxRegLabel +" : ";
                }
                else {
                    gstin = "TRN : ";
                }
                if (sale.getCustomerTaxRegNo() != null && !sale.getCustomerTaxRegNo().isEmpty()) {
                    gstin += sale.getCustomerTaxRegNo();
                }

                gstinParagraph = new Paragraph(gstin, regular);
            }

            PdfPTable customerHeaderTable = new PdfPTable(new float[]{30.0f, 70.0f});
            customerHeaderTable.setWidthPercentage(100);

            PdfPCell customerHeaderCell = new PdfPCell(new Paragraph("Customer: ", regularBold));
            customerHeaderCell.setBorder(PdfPCell.NO_BORDER);
            customerHeaderCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            customerHeaderCell.setPadding(0);
            customerHeaderTable.addCell(customerHeaderCell);

            customerHeaderCell = new PdfPCell(customerName);
            customerHeaderCell.setBorder(PdfPCell.NO_BORDER);
            customerHeaderCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            customerHeaderCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            customerHeaderCell.setPadding(0);
            customerHeaderTable.addCell(customerHeaderCell);


            PdfPCell detailsReceiverContentCell = new PdfPCell();
            detailsReceiverContentCell.addElement(customerHeaderTable);
            detailsReceiverContentCell.addElement(paragraph);
            detailsReceiverContentCell.addElement(companyPhoneParagraph);
            // The party tax number is built in both branches but printed only with
            // PRINT_PARTY_GSTIN.
            if (printPartyGstin) {
                detailsReceiverContentCell.addElement(gstinParagraph);
            }


            // Extras are printed under a Vehicle Number caption, and only when non-empty.
            if (sale.getExtras() != null && !sale.getExtras().isEmpty()) {
                String extras = "Vehicle Number:" + (sale.getExtras() == null ? "" : sale.getExtras());
                Paragraph extrasParagraph = new Paragraph(extras, regular);
                detailsReceiverContentCell.addElement(extrasParagraph);
            }
            detailsReceiverContentCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            detailsReceiverContentCell.setPadding(5);
            if (printBorders) {
                //ignore
            } else {
                detailsReceiverContentCell.setBorder(PdfPCell.NO_BORDER);
                // Borderless cells get a 15pt left inset in place of the 5pt padding set above.
                detailsReceiverContentCell.setPaddingLeft(15);
            }
            table.addCell(detailsReceiverContentCell);

            PdfPCell detailsConsigneeContentCell;
            if (printShippingAddress) {
                detailsConsigneeContentCell = new PdfPCell();
                detailsConsigneeContentCell.addElement(new Paragraph(sale.getShippingAddress() == null ? "" : sale.getShippingAddress(), regular));
            } else {
                detailsConsigneeContentCell = new PdfPCell(new Phrase("", regularBold));
            }
            detailsConsigneeContentCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            detailsConsigneeContentCell.setPadding(5);
            if (printBorders) {
                //ignore
            } else {
                detailsConsigneeContentCell.setBorder(PdfPCell.NO_BORDER);
                detailsConsigneeContentCell.setPaddingLeft(15);

            }
            table.addCell(detailsConsigneeContentCell);


            PdfPCell blankCell = new PdfPCell();
            blankCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            blankCell.setColspan(2);
            blankCell.setFixedHeight(5.0f);
            if (printBorders) {
                //ignore
            } else {
                blankCell.setBorder(PdfPCell.NO_BORDER);
            }
            table.addCell(blankCell);

            document.add(table);


            // Every width array below must have exactly as many entries as the cells each row
            // adds. The order is number, name, optional item code, optional HSN, qty, rate, gross,
            // discount. Outside the composite scheme come taxable value, the tax columns and
            // optional KF cess, and total is always last. Example: item code shown, GST, HSN
            // shown, no KF cess gives 14 columns: the seven fixed ones before taxable, taxable,
            // CGST %, CGST Amt, SGST %, SGST Amt, total, plus code and HSN. That matches the
            // 14-entry array chosen for that case. Changing any column condition here means
            // changing the Arabic header row, the English header row, the item rows, the padding
            // rows and the footer row the same way.
            PdfPTable saleItemTable;
            if (printItemCode) {
                if (enableCompositScheme) {
                    if (printHsnCode) {
                        saleItemTable = new PdfPTable(new float[]{5.0f, 30.0f, 10.0f, 10.0f, 10.0f, 10.0f, 10.0f, 10.0f, 10.0f});
                    } else {
                        saleItemTable = new PdfPTable(new float[]{5.0f, 30.0f, 10.0f, 10.0f, 10.0f, 10.0f, 10.0f, 10.0f});
                    }
                } else {
                    if (companyTaxType.equals(TaxType.GST)) {
                        if (enableKfCess) {
                            if (printHsnCode) {
                                // GST with KF cess and HSN: 15 columns, the 14 of the GST layout
                                // plus KF cess.
                                saleItemTable = new PdfPTable(new float[]{5.0f, 20.0f, 10.0f, 10.0f, 8.0f, 10.0f, 10.0f, 8.0f, 10.0f, 8.0f, 10.0f, 8.0f, 10.0f, 8.0f, 10.0f});
                            } else {
                                saleItemTable = new PdfPTable(new float[]{5.0f, 25.0f, 10.0f, 9.0f, 10.0f, 10.0f, 9.0f, 10.0f, 9.0f, 10.0f, 9.0f, 10.0f, 8.0f, 10.0f});
                            }
                        } else {
                            if (printHsnCode) {
                                saleItemTable = new PdfPTable(new float[]{5.0f, 20.0f, 10.0f, 10.0f, 8.0f, 10.0f, 10.0f, 8.0f, 10.0f, 8.0f, 10.0f, 8.0f, 10.0f, 10.0f});
                            } else {
                                saleItemTable = new PdfPTable(new float[]{5.0f, 25.0f, 10.0f, 9.0f, 10.0f, 10.0f, 9.0f, 10.0f, 9.0f, 10.0f, 9.0f, 10.0f, 10.0f});
                            }
                        }
                    }  else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                        if (enableKfCess) {
                            if (printHsnCode) {
                                saleItemTable = new PdfPTable(new float[]{5.0f, 27.0f, 14.0f, 10.0f, 9.0f, 10.0f, 10.0f, 9.0f, 10.0f, 9.0f, 10.0f, 9.0f, 10.0f});
                            } else {
                                saleItemTable = new PdfPTable(new float[]{5.0f, 32.0f, 14.0f, 9.0f, 11.0f, 11.0f, 9.0f, 11.0f, 9.0f, 11.0f, 9.0f, 11.0f});
                            }
                        } else {
                            if (printHsnCode) {
                                saleItemTable = new PdfPTable(new float[]{5.0f, 27.0f, 14.0f, 10.0f, 9.0f, 10.0f, 10.0f, 9.0f, 10.0f, 9.0f, 10.0f, 10.0f});
                            } else {
                                saleItemTable = new PdfPTable(new float[]{5.0f, 32.0f, 14.0f, 9.0f, 11.0f, 11.0f, 9.0f, 11.0f, 9.0f, 11.0f, 11.0f});
                            }
                        }
                    }
                    else {
                        // VAT never gets an HSN column, so its widths do not depend on
                        // printHsnCode: 11 columns, or 12 with KF cess.
                        if (enableKfCess) {
                            saleItemTable = new PdfPTable(new float[]{5.0f, 32.0f, 14.0f, 9.0f, 11.0f, 11.0f, 9.0f, 11.0f, 9.0f, 11.0f, 9.0f, 11.0f});
                        } else {
                            saleItemTable = new PdfPTable(new float[]{5.0f, 32.0f, 14.0f, 9.0f, 11.0f, 11.0f, 9.0f, 11.0f, 9.0f, 11.0f, 11.0f});
                        }
                    }
                }
            } else {
                // Composite scheme drops taxable value, tax and KF cess: 8 columns with HSN and 7
                // without when the item code is hidden.
                if (enableCompositScheme) {
                    if (printHsnCode) {
                        saleItemTable = new PdfPTable(new float[]{5.0f, 40.0f, 10.0f, 10.0f, 10.0f, 10.0f, 10.0f, 10.0f});
                    } else {
                        saleItemTable = new PdfPTable(new float[]{5.0f, 40.0f, 10.0f, 10.0f, 10.0f, 10.0f, 10.0f});
                    }
                } else {
                    if (companyTaxType.equals(TaxType.GST)) {
                        if (enableKfCess) {
                            if (printHsnCode) {
                                saleItemTable = new PdfPTable(new float[]{5.0f, 25.0f, 10.0f, 9.0f, 10.0f, 10.0f, 9.0f, 10.0f, 9.0f, 10.0f, 9.0f, 10.0f, 9.0f, 10.0f});
                            } else {
                                saleItemTable = new PdfPTable(new float[]{5.0f, 30.0f, 9.0f, 10.0f, 11.0f, 9.0f, 11.0f, 9.0f, 11.0f, 9.0f, 11.0f, 9.0f, 11.0f});
                            }
                        } else {
                            if (printHsnCode) {
                                saleItemTable = new PdfPTable(new float[]{5.0f, 25.0f, 10.0f, 9.0f, 10.0f, 10.0f, 9.0f, 10.0f, 9.0f, 10.0f, 9.0f, 10.0f, 10.0f});
                            } else {
                                saleItemTable = new PdfPTable(new float[]{5.0f, 30.0f, 9.0f, 10.0f, 11.0f, 9.0f, 11.0f, 9.0f, 11.0f, 9.0f, 11.0f, 11.0f});
                            }
                        }
                    }  else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                        // GST_GLOBAL without item code: 11 columns with HSN, one more with KF
                        // cess.
                        if (enableKfCess) {
                            if (printHsnCode) {
                                saleItemTable = new PdfPTable(new float[]{5.0f, 41.0f, 10.0f, 9.0f, 10.0f, 10.0f, 9.0f, 10.0f, 9.0f, 10.0f, 9.0f, 10.0f});
                            } else {
                                saleItemTable = new PdfPTable(new float[]{5.0f, 46.0f, 9.0f, 11.0f, 11.0f, 9.0f, 11.0f, 9.0f, 11.0f, 9.0f, 11.0f});
                            }
                        } else {
                            if (printHsnCode) {
                                saleItemTable = new PdfPTable(new float[]{5.0f, 41.0f, 10.0f, 9.0f, 10.0f, 10.0f, 9.0f, 10.0f, 9.0f, 10.0f, 10.0f});
                            } else {
                                saleItemTable = new PdfPTable(new float[]{5.0f, 46.0f, 9.0f, 11.0f, 11.0f, 9.0f, 11.0f, 9.0f, 11.0f, 11.0f});
                            }
                        }
                    }
                    else {
                        // VAT without item code: 10 columns, or 11 with KF cess.
                        if (enableKfCess) {
                            saleItemTable = new PdfPTable(new float[]{5.0f, 46.0f, 9.0f, 11.0f, 11.0f, 9.0f, 11.0f, 9.0f, 11.0f, 9.0f, 11.0f});
                        } else {
                            saleItemTable = new PdfPTable(new float[]{5.0f, 46.0f, 9.0f, 11.0f, 11.0f, 9.0f, 11.0f, 9.0f, 11.0f, 11.0f});
                        }
                    }
                }
            }


            saleItemTable.setWidthPercentage(100);

            // The item table header is two rows. Arabic labels come first with their bottom border
            // removed, then English labels with their top border removed, so each pair reads as
            // one cell. The Arabic row adds the same optional columns, under the same conditions,
            // as the English row and the item rows.
            Paragraph itemArabicCount = new Paragraph();
            itemArabicCount.add(new Chunk("رقم", tableItemArabicNormal));
            PdfPCell saleItemCell = new PdfPCell(itemArabicCount);
            saleItemCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            saleItemCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            saleItemCell.disableBorderSide(PdfPCell.BOTTOM);
            saleItemCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
            saleItemTable.addCell(saleItemCell);

            Paragraph itemArabicName = new Paragraph();
            itemArabicName.add(new Chunk("اسم الصنف", tableItemArabicNormal));
            saleItemCell = new PdfPCell(itemArabicName);
            saleItemCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            saleItemCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            saleItemCell.disableBorderSide(PdfPCell.BOTTOM);
            saleItemCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
            saleItemTable.addCell(saleItemCell);

            // Optional columns keep the same order in both header rows and every item row: item
            // code, then HSN.
            if (printItemCode) {
                Paragraph itemArabicCode = new Paragraph();
                itemArabicCode.add(new Chunk("رمز الصنف", tableItemArabicNormal));
                saleItemCell = new PdfPCell(itemArabicCode);
                saleItemCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                saleItemCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                saleItemCell.disableBorderSide(PdfPCell.BOTTOM);
                saleItemCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                saleItemTable.addCell(saleItemCell);
            }

            // HSN is a GST and GST_GLOBAL column only; VAT invoices never get it, even with
            // PRINT_HSN_CODE on.
            if ((companyTaxType.equals(TaxType.GST) || companyTaxType.equals(TaxType.GST_GLOBAL)) && printHsnCode) {
                Paragraph itemHsn = new Paragraph();
                itemHsn.add(new Chunk("", tableItemArabicNormal));
                saleItemCell = new PdfPCell(itemHsn);
                saleItemCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                saleItemCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                saleItemCell.disableBorderSide(PdfPCell.BOTTOM);
                saleItemCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                saleItemTable.addCell(saleItemCell);
            }

            Paragraph itemArabicQuantity = new Paragraph();
            itemArabicQuantity.add(new Chunk("الكمية", tableItemArabicNormal));
            saleItemCell = new PdfPCell(itemArabicQuantity);
            saleItemCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            saleItemCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            saleItemCell.disableBorderSide(PdfPCell.BOTTOM);
            saleItemCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
            saleItemTable.addCell(saleItemCell);

            Paragraph itemArabicRate = new Paragraph();
            itemArabicRate.add(new Chunk("السعر", tableItemArabicNormal));
            saleItemCell = new PdfPCell(itemArabicRate);
            saleItemCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            saleItemCell.disableBorderSide(PdfPCell.BOTTOM);
            saleItemCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
            saleItemTable.addCell(saleItemCell);

            Paragraph itemArabicAmount = new Paragraph();
            itemArabicAmount.add(new Chunk("المبلغ الإجمالي", tableItemArabicNormal));
            saleItemCell = new PdfPCell(itemArabicAmount);
            saleItemCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            saleItemCell.disableBorderSide(PdfPCell.BOTTOM);
            saleItemCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
            saleItemTable.addCell(saleItemCell);

            Paragraph itemArabicDiscOnly = new Paragraph();
            itemArabicDiscOnly.add(new Chunk("نسبة الخصم", tableItemArabicNormal));
            saleItemCell = new PdfPCell(itemArabicDiscOnly);
            saleItemCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            saleItemCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            saleItemCell.disableBorderSide(PdfPCell.BOTTOM);
            saleItemCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
            saleItemTable.addCell(saleItemCell);

            // Composite scheme invoices have no taxable value, tax or KF cess columns.
            if (!enableCompositScheme) {
                Paragraph itemArabicTaxable = new Paragraph();
                itemArabicTaxable.add(new Chunk("قابلة للضريبة", tableItemArabicNormal));
                saleItemCell = new PdfPCell(itemArabicTaxable);
                saleItemCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                saleItemCell.disableBorderSide(PdfPCell.BOTTOM);
                saleItemCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                saleItemTable.addCell(saleItemCell);

                // Blank cells stand in for the tax columns so this Arabic row has as many cells as
                // the English row below. GST gets four (CGST %, CGST Amt, SGST %, SGST Amt),
                // GST_GLOBAL gets two, and VAT gets two labelled cells.
                if (companyTaxType.equals(TaxType.GST)) {

                    Paragraph emptyPara = new Paragraph();
                    emptyPara.add(new Chunk("", tableItemArabicNormal));
                    saleItemCell = new PdfPCell(emptyPara);
                    saleItemCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    saleItemCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                    saleItemCell.disableBorderSide(PdfPCell.BOTTOM);
                    saleItemCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                    saleItemTable.addCell(saleItemCell);

                    emptyPara = new Paragraph();
                    emptyPara.add(new Chunk("", tableItemArabicNormal));

                    saleItemCell = new PdfPCell(emptyPara);
                    saleItemCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                    saleItemCell.disableBorderSide(PdfPCell.BOTTOM);
                    saleItemCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                    saleItemTable.addCell(saleItemCell);

                    emptyPara = new Paragraph();
                    emptyPara.add(new Chunk("", tableItemArabicNormal));
                    saleItemCell = new PdfPCell(emptyPara);
                    saleItemCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    saleItemCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                    saleItemCell.disableBorderSide(PdfPCell.BOTTOM);
                    saleItemCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                    saleItemTable.addCell(saleItemCell);

                    emptyPara = new Paragraph();
                    emptyPara.add(new Chunk("", tableItemArabicNormal));
                    saleItemCell = new PdfPCell(emptyPara);

                    saleItemCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                    saleItemCell.disableBorderSide(PdfPCell.BOTTOM);
                    saleItemCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                    saleItemTable.addCell(saleItemCell);

                }else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {

                    Paragraph emptyPara = new Paragraph();
                    emptyPara.add(new Chunk("", tableItemArabicNormal));
                    saleItemCell = new PdfPCell(emptyPara);
                    saleItemCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    saleItemCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                    saleItemCell.disableBorderSide(PdfPCell.BOTTOM);
                    saleItemCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                    saleItemTable.addCell(saleItemCell);

                    emptyPara = new Paragraph();
                    emptyPara.add(new Chunk("", tableItemArabicNormal));

                    saleItemCell = new PdfPCell(emptyPara);
                    saleItemCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                    saleItemCell.disableBorderSide(PdfPCell.BOTTOM);
                    saleItemCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                    saleItemTable.addCell(saleItemCell);

                }
                else {
                    Paragraph itemArabicVAT = new Paragraph();
                    itemArabicVAT.add(new Chunk("نسبة ضريبة القيمة المضافة", tableItemArabicNormal));
                    saleItemCell = new PdfPCell(itemArabicVAT);
                    saleItemCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    saleItemCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                    saleItemCell.disableBorderSide(PdfPCell.BOTTOM);
                    saleItemCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                    saleItemTable.addCell(saleItemCell);

                    Paragraph itemArabicVATAmount = new Paragraph();
                    itemArabicVATAmount.add(new Chunk("قيمة الضريبة المضافة", tableItemArabicNormal));
                    saleItemCell = new PdfPCell(itemArabicVATAmount);

                    saleItemCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                    saleItemCell.disableBorderSide(PdfPCell.BOTTOM);
                    saleItemCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                    saleItemTable.addCell(saleItemCell);
                }

                // The KF cess column exists only outside the composite scheme and with
                // ENABLE_KF_CESS.
                if (enableKfCess) {
                    Paragraph itemArabicKFCESS = new Paragraph();
                    itemArabicKFCESS.add(new Chunk("", tableItemBold));
                    saleItemCell = new PdfPCell(itemArabicKFCESS);
                    saleItemCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    saleItemCell.disableBorderSide(PdfPCell.BOTTOM);
                    saleItemCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                    saleItemTable.addCell(saleItemCell);

                }
            }


            Paragraph itemArabicTotal = new Paragraph();
            itemArabicTotal.add(new Chunk("إجمالي", tableItemArabicNormal));
            saleItemCell = new PdfPCell(itemArabicTotal);
            saleItemCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            saleItemCell.disableBorderSide(PdfPCell.BOTTOM);
            saleItemCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
            saleItemTable.addCell(saleItemCell);

            Paragraph itemNoArabicTotal = new Paragraph();
            itemNoArabicTotal.add(new Chunk(mContext.getResources().getString(R.string.NOTExt), tableItemBold));
            saleItemCell = new PdfPCell(itemNoArabicTotal);
            saleItemCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            saleItemCell.disableBorderSide(PdfPCell.TOP);
            saleItemTable.addCell(saleItemCell);


            Paragraph itemNameTotal = new Paragraph();
            itemNameTotal.add(new Chunk("Name of Product / Service", tableItemBold));
            saleItemCell = new PdfPCell(itemNameTotal);
            saleItemCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            saleItemCell.disableBorderSide(PdfPCell.TOP);
            saleItemTable.addCell(saleItemCell);

            if (printItemCode) {
                Paragraph itemCodeTotal = new Paragraph();
                itemCodeTotal.add(new Chunk("Item Code", tableItemBold));
                saleItemCell = new PdfPCell(itemCodeTotal);
                saleItemCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                saleItemCell.disableBorderSide(PdfPCell.TOP);
                saleItemTable.addCell(saleItemCell);
            }

            if ((companyTaxType.equals(TaxType.GST) || companyTaxType.equals(TaxType.GST_GLOBAL)) && printHsnCode) {
                Paragraph hsnTotal = new Paragraph();
                hsnTotal.add(new Chunk("HSN Code", tableItemBold));
                saleItemCell = new PdfPCell(hsnTotal);
                saleItemCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                saleItemCell.disableBorderSide(PdfPCell.TOP);
                saleItemTable.addCell(saleItemCell);
            }

            Paragraph itemQuantity = new Paragraph();
            itemQuantity.add(new Chunk("Qty", tableItemBold));
            saleItemCell = new PdfPCell(itemQuantity);
            saleItemCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            saleItemCell.disableBorderSide(PdfPCell.TOP);
            saleItemTable.addCell(saleItemCell);

            Paragraph itemRate = new Paragraph();
            itemRate.add(new Chunk("Rate", tableItemBold));
            saleItemCell = new PdfPCell(itemRate);
            saleItemCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            saleItemCell.disableBorderSide(PdfPCell.TOP);
            saleItemTable.addCell(saleItemCell);

            Paragraph itemGrossAmount = new Paragraph();
            itemGrossAmount.add(new Chunk("Gross Amt", tableItemBold));
            saleItemCell = new PdfPCell(itemGrossAmount);
            saleItemCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            saleItemCell.disableBorderSide(PdfPCell.TOP);
            saleItemTable.addCell(saleItemCell);

            Paragraph itemDiscPercentage = new Paragraph();
            itemDiscPercentage.add(new Chunk("Disc %", tableItemBold));
            saleItemCell = new PdfPCell(itemDiscPercentage);
            saleItemCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            saleItemCell.disableBorderSide(PdfPCell.TOP);
            saleItemTable.addCell(saleItemCell);

            if (!enableCompositScheme) {
                Paragraph itemTaxable = new Paragraph();
                itemTaxable.add(new Chunk("Taxable Value", tableItemBold));
                saleItemCell = new PdfPCell(itemTaxable);
                saleItemCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                saleItemCell.disableBorderSide(PdfPCell.TOP);
                saleItemTable.addCell(saleItemCell);

                if (companyTaxType.equals(TaxType.GST)) {

                    Paragraph itemCgstPer = new Paragraph();
                    itemCgstPer.add(new Chunk("CGST %", tableItemBold));
                    saleItemCell = new PdfPCell(itemCgstPer);
                    saleItemCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    saleItemCell.disableBorderSide(PdfPCell.TOP);
                    saleItemTable.addCell(saleItemCell);

                    Paragraph itemCgstAmount = new Paragraph();
                    itemCgstAmount.add(new Chunk("CGST Amt", tableItemBold));
                    saleItemCell = new PdfPCell(itemCgstAmount);
                    saleItemCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    saleItemCell.disableBorderSide(PdfPCell.TOP);
                    saleItemTable.addCell(saleItemCell);

                    Paragraph itemSgstPer = new Paragraph();
                    // The second GST half is labelled SGST for a STATE location and UGST for any
                    // other location type.
                    itemSgstPer.add(new Chunk(companyLocationType.equals(LocationType.STATE) ? "SGST %" : "UGST %", tableItemBold));
                    saleItemCell = new PdfPCell(itemSgstPer);
                    saleItemCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    saleItemCell.disableBorderSide(PdfPCell.TOP);
                    saleItemTable.addCell(saleItemCell);

                    Paragraph itemSgstAmount = new Paragraph();
                    itemSgstAmount.add(new Chunk(companyLocationType.equals(LocationType.STATE) ? "SGST Amt" : "UGST Amt", tableItemBold));
                    saleItemCell = new PdfPCell(itemSgstAmount);
                    saleItemCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    saleItemCell.disableBorderSide(PdfPCell.TOP);
                    saleItemTable.addCell(saleItemCell);

                } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                    // GST_GLOBAL captions use the company's taxLabel, e.g. a label XT gives "XT %"
                    // and "XT Amt".
                    Paragraph itemPer = new Paragraph();
                    itemPer.add(new Chunk(taxLabel + " %", tableItemBold));
                    saleItemCell = new PdfPCell(itemPer);
                    saleItemCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    saleItemCell.disableBorderSide(PdfPCell.TOP);
                    saleItemTable.addCell(saleItemCell);

                    Paragraph itemAmount = new Paragraph();
                    itemAmount.add(new Chunk(taxLabel + " Amt", tableItemBold));
                    saleItemCell = new PdfPCell(itemAmount);
                    saleItemCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    saleItemCell.disableBorderSide(PdfPCell.TOP);
                    saleItemTable.addCell(saleItemCell);

                }
                else{
                    Paragraph itemVatPer = new Paragraph();
                    itemVatPer.add(new Chunk("VAT %", tableItemBold));
                    saleItemCell = new PdfPCell(itemVatPer);
                    saleItemCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    saleItemCell.disableBorderSide(PdfPCell.TOP);
                    saleItemTable.addCell(saleItemCell);

                    Paragraph itemVatAmount = new Paragraph();
                    itemVatAmount.add(new Chunk("VAT Amt", tableItemBold));
                    saleItemCell = new PdfPCell(itemVatAmount);
                    saleItemCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    saleItemCell.disableBorderSide(PdfPCell.TOP);
                    saleItemTable.addCell(saleItemCell);

                }


                if (enableKfCess) {
                    Paragraph itemKFCESS = new Paragraph();
                    // The header shows the rate from GeneralMethods.getKFCessPerc(); the rows show
                    // each line's own KF cess amount.
                    itemKFCESS.add(new Chunk("KFCESS (" + GeneralMethods.getKFCessPerc() + "%)", tableItemBold));
                    saleItemCell = new PdfPCell(itemKFCESS);
                    saleItemCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    saleItemCell.disableBorderSide(PdfPCell.TOP);
                    saleItemTable.addCell(saleItemCell);

                }
            }


            Paragraph itemTotal = new Paragraph();
            itemTotal.add(new Chunk("Total", tableItemBold));
            saleItemCell = new PdfPCell(itemTotal);
            saleItemCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            saleItemCell.disableBorderSide(PdfPCell.TOP);
            saleItemTable.addCell(saleItemCell);

            // Only the first row, the Arabic labels, repeats at the top of each new page. The
            // English label row is an ordinary body row that follows it.
            saleItemTable.setHeaderRows(1);


            // Serial number printed in the first column, starting at 1.
            int itemCount = 1;
            Double totalQty = 0.0;
            Double totalAmount = 0.0;

            String qty;
            String units;
            Product product;

            // Line items print in the order getSaleLineItems() returns them. An empty list prints
            // no item rows, zero totals and a tax summary with captions only.
            Iterator<SaleLineItem> saleLineItemIterator = sale.getSaleLineItems().iterator();
            // Sums line amounts per tax percent for the tax summary. The key is the line's tax
            // percent, 0.0 when unset, and the value is the running total of line amounts.
            // Example: lines at 5% for 100 and 200 and one at 12% for 50 give {5.0=300.0,
            // 12.0=50.0}. Keys compare as exact Double values, so rates that differ in any digit
            // become separate summary rows.
            HashMap<Double, Double> taxMap = new HashMap<>();
            while (saleLineItemIterator.hasNext()) {
                SaleLineItem saleLineItem = saleLineItemIterator.next();
                // May be null; it is read only for the regional name and the HSN code, and both
                // reads check for null.
                product = productService.findByUid(saleLineItem.getItemUid());
                // Null rates and percentages count as 0 for the base price and the tax grouping.
                Double itemPrice = saleLineItem.getItemRate() == null ? 0.0 : saleLineItem.getItemRate();
                Double tax = saleLineItem.getTaxPer() == null ? 0.0 : saleLineItem.getTaxPer();
                Double kfCess = saleLineItem.getKfCessPer() == null ? 0.0 : saleLineItem.getKfCessPer();
                Double cess = saleLineItem.getCessPer() == null ? 0.0 : saleLineItem.getCessPer();
                Double addCess = saleLineItem.getAddCessRate() == null ? 0.0 : saleLineItem.getAddCessRate();

                Double basis = 0.0;
                if (taxMap.containsKey(tax)) {
                    basis = taxMap.get(tax);
                }
                Double sale_amount = saleLineItem.getAmount() == null ? 0.0 : saleLineItem.getAmount();
                taxMap.put(tax, basis + sale_amount);

                // getQty() is unboxed here, so every line item must carry a quantity.
                totalQty = totalQty + saleLineItem.getQty();

                // The unit follows the quantity in parentheses, e.g. a unit of Kg prints the
                // quantity text followed by " (Kg)".
                if (saleLineItem.getItemUnit() != null && !saleLineItem.getItemUnit().equals("")) {
                    units = " (" + saleLineItem.getItemUnit() + ")";
                } else {
                    units = "";
                }
                qty = GeneralMethods.formatNumber(mContext, saleLineItem.getQty());

                // The printed rate comes from getBasePrice using the tax and cess rates and the
                // line's sales-inclusive value, not directly from the stored item rate.
                Double rate = GeneralMethods.getBasePrice(mContext, itemPrice, tax, saleLineItem.getSalesInc(), kfCess, cess, addCess);

                String itemRateText = GeneralMethods.formatNumber(mContext, rate);
                String grossAmt = GeneralMethods.formatNumber(mContext, saleLineItem.getGrossAmount());
                String itemDiscountPerc = GeneralMethods.formatNumber(mContext, saleLineItem.getDiscountPerc());
                String itemDiscount = GeneralMethods.formatNumber(mContext, saleLineItem.getDiscount());
                String itemAmount = GeneralMethods.formatNumber(mContext, saleLineItem.getAmount());
                // getAmount() is unboxed here, so every line item must carry an amount; the tax
                // grouping above treats a null amount as 0.0.
                totalAmount += saleLineItem.getAmount();

                String itemKfCess = GeneralMethods.formatNumber(mContext, saleLineItem.getKfCessAmount());

                String itemNetTotal = GeneralMethods.formatNumber(mContext, saleLineItem.getNetAmount());

                String gst = "";
                String igst = "";
                String gstAmount = "";
                String igstAmount = "";

                String cgst = "";
                String cgstAmount = "";

                String sgst = "";
                String sgstAmount = "";

                String vat = "";
                String vatAmount = "";

                String cust_gst = "";
                String cust_gstAmount = "";

                // A positive rate is split in half for the CGST and SGST/UGST columns. The VAT and
                // GST_GLOBAL columns show the full rate and amount. Example: 18% with a tax amount
                // of 36 gives 9% and 18 in each half, and 18% and 36 in the single VAT column.
                // Otherwise every tax column shows a formatted zero.
                if (saleLineItem.getTaxPer() != null && saleLineItem.getTaxPer().intValue() > 0) {
                    gst = GeneralMethods.formatNumber(mContext, tax / 2);
                    gstAmount = GeneralMethods.formatNumber(mContext, saleLineItem.getTaxAmount() / 2);

                    igst = GeneralMethods.formatNumber(mContext, tax);
                    igstAmount = GeneralMethods.formatNumber(mContext, saleLineItem.getTaxAmount());

                    cgst = gst;
                    cgstAmount = gstAmount;

                    sgst = gst;
                    sgstAmount = gstAmount;

                    vat = igst;
                    vatAmount = igstAmount;

                    cust_gst = igst;
                    cust_gstAmount = igstAmount;
                } else {
                    cust_gst = GeneralMethods.formatNumber(mContext, 0.00);
                    cust_gstAmount = GeneralMethods.formatNumber(mContext, 0.00);

                    gst = GeneralMethods.formatNumber(mContext, 0.00);
                    gstAmount = GeneralMethods.formatNumber(mContext, 0.00);

                    igst = GeneralMethods.formatNumber(mContext, 0.00);
                    igstAmount = GeneralMethods.formatNumber(mContext, 0.00);

                    cgst = GeneralMethods.formatNumber(mContext, 0.00);
                    cgstAmount = GeneralMethods.formatNumber(mContext, 0.00);

                    sgst = GeneralMethods.formatNumber(mContext, 0.00);
                    sgstAmount = GeneralMethods.formatNumber(mContext, 0.00);

                    vat = GeneralMethods.formatNumber(mContext, 0.00);
                    vatAmount = GeneralMethods.formatNumber(mContext, 0.00);
                }


                // Item rows have no horizontal lines. With borders on, the serial cell draws left
                // and right and the other cells only right, giving column rules down the body.
                PdfPCell saleCell = new PdfPCell(new Phrase(itemCount + "", tableItemNormal));
                saleCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                saleCell.setBorder(PdfPCell.NO_BORDER);
                if (printBorders) {
                    saleCell.enableBorderSide(PdfPCell.LEFT);
                    saleCell.enableBorderSide(PdfPCell.RIGHT);
                }
                saleItemTable.addCell(saleCell);


                Paragraph itemNameParagraph = new Paragraph(saleLineItem.getItemName() == null ? "" : saleLineItem.getItemName(), tableItemNormal);
                // The regional name goes on a second line under the item name when enabled and the
                // product has one.
                if (printRegionalName && product != null && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                    itemNameParagraph.add(Chunk.NEWLINE);
                    itemNameParagraph.add(new Phrase(product.getRegionalName()));
                }

                saleCell = new PdfPCell(itemNameParagraph);
                saleCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                saleCell.setBorder(PdfPCell.NO_BORDER);
                saleCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                if (printBorders) {
                    saleCell.enableBorderSide(PdfPCell.RIGHT);
                }
                saleItemTable.addCell(saleCell);

                if (printItemCode) {
                    saleCell = new PdfPCell(new Paragraph(saleLineItem.getItemCode() == null ? "" : saleLineItem.getItemCode(), tableItemNormal));
                    saleCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                    saleCell.setBorder(PdfPCell.NO_BORDER);
                    if (printBorders) {
                        saleCell.enableBorderSide(PdfPCell.RIGHT);
                    }
                    saleItemTable.addCell(saleCell);
                }

                if ((companyTaxType.equals(TaxType.GST) || companyTaxType.equals(TaxType.GST_GLOBAL)) && printHsnCode) {
                    // The HSN code comes from the product record; a null product or code prints
                    // blank.
                    saleCell = new PdfPCell(new Paragraph(product != null && product.getHsnCode() != null ? product.getHsnCode() : "", tableItemNormal));
                    saleCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                    saleCell.setBorder(PdfPCell.NO_BORDER);
                    if (printBorders) {
                        saleCell.enableBorderSide(PdfPCell.RIGHT);
                    }
                    saleItemTable.addCell(saleCell);
                }


                saleCell = new PdfPCell(new Phrase(qty + units, tableItemNormal));
                saleCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                saleCell.setBorder(PdfPCell.NO_BORDER);
                if (printBorders) {
                    saleCell.enableBorderSide(PdfPCell.RIGHT);
                }
                saleItemTable.addCell(saleCell);

                saleCell = new PdfPCell(new Phrase(itemRateText, tableItemNormal));
                saleCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                saleCell.setBorder(PdfPCell.NO_BORDER);
                if (printBorders) {
                    saleCell.enableBorderSide(PdfPCell.RIGHT);
                }
                saleItemTable.addCell(saleCell);

                saleCell = new PdfPCell(new Phrase(grossAmt, tableItemNormal));
                saleCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                saleCell.setBorder(PdfPCell.NO_BORDER);
                if (printBorders) {
                    saleCell.enableBorderSide(PdfPCell.RIGHT);
                }
                saleItemTable.addCell(saleCell);

                // Discount amount followed by its percent in parentheses, e.g. 10 and 5 print as
                // "10 (5%)" after formatting.
                saleCell = new PdfPCell(new Phrase(itemDiscount + " (" + itemDiscountPerc + "%)", tableItemNormal));
                saleCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                saleCell.setBorder(PdfPCell.NO_BORDER);
                if (printBorders) {
                    saleCell.enableBorderSide(PdfPCell.RIGHT);
                }
                saleItemTable.addCell(saleCell);

                if (!enableCompositScheme) {
                    saleCell = new PdfPCell(new Phrase(itemAmount, tableItemNormal));
                    saleCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    saleCell.setBorder(PdfPCell.NO_BORDER);
                    if (printBorders) {
                        saleCell.enableBorderSide(PdfPCell.RIGHT);
                    }
                    saleItemTable.addCell(saleCell);

                    if (companyTaxType.equals(TaxType.GST)) {

                        saleCell = new PdfPCell(new Phrase(cgst, tableItemNormal));
                        saleCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        saleCell.setBorder(PdfPCell.NO_BORDER);
                        if (printBorders) {
                            saleCell.enableBorderSide(PdfPCell.RIGHT);
                        }
                        saleItemTable.addCell(saleCell);

                        saleCell = new PdfPCell(new Phrase(cgstAmount, tableItemNormal));
                        saleCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        saleCell.setBorder(PdfPCell.NO_BORDER);
                        if (printBorders) {
                            saleCell.enableBorderSide(PdfPCell.RIGHT);
                        }
                        saleItemTable.addCell(saleCell);

                        saleCell = new PdfPCell(new Phrase(sgst, tableItemNormal));
                        saleCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        saleCell.setBorder(PdfPCell.NO_BORDER);
                        if (printBorders) {
                            saleCell.enableBorderSide(PdfPCell.RIGHT);
                        }
                        saleItemTable.addCell(saleCell);

                        saleCell = new PdfPCell(new Phrase(sgstAmount, tableItemNormal));
                        saleCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        saleCell.setBorder(PdfPCell.NO_BORDER);
                        if (printBorders) {
                            saleCell.enableBorderSide(PdfPCell.RIGHT);
                        }
                        saleItemTable.addCell(saleCell);

                    } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {

                        saleCell = new PdfPCell(new Phrase(cust_gst, tableItemNormal));
                        saleCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        saleCell.setBorder(PdfPCell.NO_BORDER);
                        if (printBorders) {
                            saleCell.enableBorderSide(PdfPCell.RIGHT);
                        }
                        saleItemTable.addCell(saleCell);

                        saleCell = new PdfPCell(new Phrase(cust_gstAmount, tableItemNormal));
                        saleCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        saleCell.setBorder(PdfPCell.NO_BORDER);
                        if (printBorders) {
                            saleCell.enableBorderSide(PdfPCell.RIGHT);
                        }
                        saleItemTable.addCell(saleCell);

                    }
                    else {
                        saleCell = new PdfPCell(new Phrase(vat, tableItemNormal));
                        saleCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        saleCell.setBorder(PdfPCell.NO_BORDER);
                        if (printBorders) {
                            saleCell.enableBorderSide(PdfPCell.RIGHT);
                        }
                        saleItemTable.addCell(saleCell);

                        saleCell = new PdfPCell(new Phrase(vatAmount, tableItemNormal));
                        saleCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        saleCell.setBorder(PdfPCell.NO_BORDER);
                        if (printBorders) {
                            saleCell.enableBorderSide(PdfPCell.RIGHT);
                        }
                        saleItemTable.addCell(saleCell);

                    }


                    if (enableKfCess) {
                        saleCell = new PdfPCell(new Phrase(itemKfCess, tableItemNormal));
                        saleCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        saleCell.setBorder(PdfPCell.NO_BORDER);
                        if (printBorders) {
                            saleCell.enableBorderSide(PdfPCell.RIGHT);
                        }
                        saleItemTable.addCell(saleCell);
                    }
                }


                // The last column is the line's net amount.
                saleCell = new PdfPCell(new Phrase(itemNetTotal, tableItemNormal));
                saleCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                saleCell.setBorder(PdfPCell.NO_BORDER);
                if (printBorders) {
                    saleCell.enableBorderSide(PdfPCell.RIGHT);
                }
                saleItemTable.addCell(saleCell);


                itemCount++;
            }

            // Pads the item table with blank rows up to PRINT_NO_OF_MINIMUM_ROWS so a short
            // invoice keeps a fixed body height. Example: a minimum of 10 with 3 line items adds 7
            // rows, each 10pt high, with side borders only. Each padding row must add the same
            // cells, under the same flags, as an item row, or every later cell shifts by a column.
            // The default of 0 adds none.
            if (sale.getSaleLineItems().size() < countMonumRows) {
                int finalCount = countMonumRows - sale.getSaleLineItems().size();
                for (int index = 0; index < finalCount; index++) {

                    PdfPCell saleCell = new PdfPCell(new Phrase("", tableItemNormal));
                    saleCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    saleCell.setBorder(PdfPCell.NO_BORDER);
                    saleCell.setFixedHeight(10.0f);
                    if (printBorders) {
                        saleCell.enableBorderSide(PdfPCell.LEFT);
                        saleCell.enableBorderSide(PdfPCell.RIGHT);
                    }
                    saleItemTable.addCell(saleCell);


                    saleCell = new PdfPCell(new Paragraph("", tableItemNormal));
                    saleCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                    saleCell.setBorder(PdfPCell.NO_BORDER);
                    saleCell.setFixedHeight(10.0f);
                    if (printBorders) {
                        saleCell.enableBorderSide(PdfPCell.RIGHT);
                    }
                    saleItemTable.addCell(saleCell);

                    if (printItemCode) {
                        saleCell = new PdfPCell(new Paragraph("", tableItemNormal));
                        saleCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                        saleCell.setBorder(PdfPCell.NO_BORDER);
                        saleCell.setFixedHeight(10.0f);
                        if (printBorders) {
                            saleCell.enableBorderSide(PdfPCell.RIGHT);
                        }
                        saleItemTable.addCell(saleCell);
                    }

                    if ((companyTaxType.equals(TaxType.GST) || companyTaxType.equals(TaxType.GST_GLOBAL)) && printHsnCode) {
                        saleCell = new PdfPCell(new Paragraph("", tableItemNormal));
                        saleCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                        saleCell.setBorder(PdfPCell.NO_BORDER);
                        saleCell.setFixedHeight(10.0f);
                        if (printBorders) {
                            saleCell.enableBorderSide(PdfPCell.RIGHT);
                        }
                        saleItemTable.addCell(saleCell);
                    }

                    saleCell = new PdfPCell(new Phrase("", tableItemNormal));
                    saleCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    saleCell.setBorder(PdfPCell.NO_BORDER);
                    saleCell.setFixedHeight(10.0f);
                    if (printBorders) {
                        saleCell.enableBorderSide(PdfPCell.RIGHT);
                    }
                    saleItemTable.addCell(saleCell);

                    saleCell = new PdfPCell(new Phrase("", tableItemNormal));
                    saleCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    saleCell.setBorder(PdfPCell.NO_BORDER);
                    saleCell.setFixedHeight(10.0f);
                    if (printBorders) {
                        saleCell.enableBorderSide(PdfPCell.RIGHT);
                    }
                    saleItemTable.addCell(saleCell);

                    saleCell = new PdfPCell(new Phrase("", tableItemNormal));
                    saleCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    saleCell.setBorder(PdfPCell.NO_BORDER);
                    saleCell.setFixedHeight(10.0f);
                    if (printBorders) {
                        saleCell.enableBorderSide(PdfPCell.RIGHT);
                    }
                    saleItemTable.addCell(saleCell);

                    saleCell = new PdfPCell(new Phrase("", tableItemNormal));
                    saleCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    saleCell.setBorder(PdfPCell.NO_BORDER);
                    saleCell.setFixedHeight(10.0f);
                    if (printBorders) {
                        saleCell.enableBorderSide(PdfPCell.RIGHT);
                    }
                    saleItemTable.addCell(saleCell);

                    if (!enableCompositScheme) {
                        saleCell = new PdfPCell(new Phrase("", tableItemNormal));
                        saleCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        saleCell.setBorder(PdfPCell.NO_BORDER);
                        saleCell.setFixedHeight(10.0f);
                        if (printBorders) {
                            saleCell.enableBorderSide(PdfPCell.RIGHT);
                        }
                        saleItemTable.addCell(saleCell);

                        if (companyTaxType.equals(TaxType.GST)) {

                            saleCell = new PdfPCell(new Phrase("", tableItemNormal));
                            saleCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                            saleCell.setBorder(PdfPCell.NO_BORDER);
                            saleCell.setFixedHeight(10.0f);
                            if (printBorders) {
                                saleCell.enableBorderSide(PdfPCell.RIGHT);
                            }
                            saleItemTable.addCell(saleCell);

                            saleCell = new PdfPCell(new Phrase("", tableItemNormal));
                            saleCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            saleCell.setBorder(PdfPCell.NO_BORDER);
                            saleCell.setFixedHeight(10.0f);
                            if (printBorders) {
                                saleCell.enableBorderSide(PdfPCell.RIGHT);
                            }
                            saleItemTable.addCell(saleCell);

                            saleCell = new PdfPCell(new Phrase("", tableItemNormal));
                            saleCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                            saleCell.setBorder(PdfPCell.NO_BORDER);
                            saleCell.setFixedHeight(10.0f);
                            if (printBorders) {
                                saleCell.enableBorderSide(PdfPCell.RIGHT);
                            }
                            saleItemTable.addCell(saleCell);

                            saleCell = new PdfPCell(new Phrase("", tableItemNormal));
                            saleCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            saleCell.setBorder(PdfPCell.NO_BORDER);
                            saleCell.setFixedHeight(10.0f);
                            if (printBorders) {
                                saleCell.enableBorderSide(PdfPCell.RIGHT);
                            }
                            saleItemTable.addCell(saleCell);

                        } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {

                            saleCell = new PdfPCell(new Phrase("", tableItemNormal));
                            saleCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                            saleCell.setBorder(PdfPCell.NO_BORDER);
                            saleCell.setFixedHeight(10.0f);
                            if (printBorders) {
                                saleCell.enableBorderSide(PdfPCell.RIGHT);
                            }
                            saleItemTable.addCell(saleCell);

                            saleCell = new PdfPCell(new Phrase("", tableItemNormal));
                            saleCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            saleCell.setBorder(PdfPCell.NO_BORDER);
                            saleCell.setFixedHeight(10.0f);
                            if (printBorders) {
                                saleCell.enableBorderSide(PdfPCell.RIGHT);
                            }
                            saleItemTable.addCell(saleCell);

                        }
                        else {
                            saleCell = new PdfPCell(new Phrase("", tableItemNormal));
                            saleCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                            saleCell.setBorder(PdfPCell.NO_BORDER);
                            saleCell.setFixedHeight(10.0f);
                            if (printBorders) {
                                saleCell.enableBorderSide(PdfPCell.RIGHT);
                            }
                            saleItemTable.addCell(saleCell);

                            saleCell = new PdfPCell(new Phrase("", tableItemNormal));
                            saleCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            saleCell.setBorder(PdfPCell.NO_BORDER);
                            saleCell.setFixedHeight(10.0f);
                            if (printBorders) {
                                saleCell.enableBorderSide(PdfPCell.RIGHT);
                            }
                            saleItemTable.addCell(saleCell);
                        }


                        if (enableKfCess) {
                            saleCell = new PdfPCell(new Phrase("", tableItemNormal));
                            saleCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            saleCell.setBorder(PdfPCell.NO_BORDER);
                            if (printBorders) {
                                saleCell.enableBorderSide(PdfPCell.RIGHT);
                            }
                            saleItemTable.addCell(saleCell);
                        }


                    }

                    saleCell = new PdfPCell(new Phrase("", tableItemNormal));
                    saleCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    saleCell.setBorder(PdfPCell.NO_BORDER);
                    saleCell.setFixedHeight(10.0f);
                    if (printBorders) {
                        saleCell.enableBorderSide(PdfPCell.RIGHT);
                    }
                    saleItemTable.addCell(saleCell);


                }
            }


            // The first footer cell spans the number and name columns plus the optional item code
            // and HSN columns, so the quantity total lands under Qty. Example: item code and HSN
            // both shown gives a span of 4, and neither gives 2. The HSN test must match the one
            // used in the header and item rows.
            PdfPCell saleItemFooterCell = new PdfPCell(new Phrase("", regularBold));
            saleItemFooterCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            if (printItemCode) {
                if ((companyTaxType.equals(TaxType.GST) || companyTaxType.equals(TaxType.GST_GLOBAL)) && printHsnCode) {
                    saleItemFooterCell.setColspan(4);
                } else {
                    saleItemFooterCell.setColspan(3);
                }
            } else {
                if ((companyTaxType.equals(TaxType.GST) || companyTaxType.equals(TaxType.GST_GLOBAL)) && printHsnCode) {
                    saleItemFooterCell.setColspan(3);
                } else {
                    saleItemFooterCell.setColspan(2);
                }
            }
            saleItemFooterCell.setPadding(3);
            saleItemFooterCell.setBorder(PdfPCell.NO_BORDER);
            saleItemFooterCell.enableBorderSide(PdfPCell.LEFT);
            saleItemFooterCell.enableBorderSide(PdfPCell.TOP);
            saleItemFooterCell.enableBorderSide(PdfPCell.BOTTOM);
            saleItemTable.addCell(saleItemFooterCell);

            saleItemFooterCell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, totalQty.doubleValue()), tableItemBold));
            saleItemFooterCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            saleItemFooterCell.setPadding(3);
            saleItemFooterCell.setBorder(PdfPCell.NO_BORDER);
            saleItemFooterCell.enableBorderSide(PdfPCell.TOP);
            saleItemFooterCell.enableBorderSide(PdfPCell.BOTTOM);
            saleItemTable.addCell(saleItemFooterCell);

            saleItemFooterCell = new PdfPCell(new Phrase("", tableItemBold));
            saleItemFooterCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            saleItemFooterCell.setPadding(3);
            saleItemFooterCell.setBorder(PdfPCell.NO_BORDER);
            saleItemFooterCell.enableBorderSide(PdfPCell.TOP);
            saleItemFooterCell.enableBorderSide(PdfPCell.BOTTOM);
            saleItemTable.addCell(saleItemFooterCell);


            // The gross column footer shows the sale's stored total amount, while the taxable
            // column footer shows totalAmount summed from the lines in the loop above. The two
            // come from different sources. sale.getTotalAmount() is unboxed and must not be null.
            saleItemFooterCell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, sale.getTotalAmount().doubleValue()), tableItemBold));
            saleItemFooterCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            saleItemFooterCell.setBorder(PdfPCell.NO_BORDER);
            saleItemFooterCell.setPadding(3);
            saleItemFooterCell.enableBorderSide(PdfPCell.TOP);
            saleItemFooterCell.enableBorderSide(PdfPCell.BOTTOM);
            saleItemTable.addCell(saleItemFooterCell);

            saleItemFooterCell = new PdfPCell(new Phrase("", tableItemBold));
            saleItemFooterCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            saleItemFooterCell.setBorder(PdfPCell.NO_BORDER);
            saleItemFooterCell.setPadding(3);
            saleItemFooterCell.enableBorderSide(PdfPCell.TOP);
            saleItemFooterCell.enableBorderSide(PdfPCell.BOTTOM);
            saleItemTable.addCell(saleItemFooterCell);

            // The remaining footer cells follow the item columns. There are blanks under rate and
            // discount and the sum of line amounts under taxable value. Each tax percent column
            // gets a blank and each tax amount column a total. There is a blank under KF cess and
            // the net total last.
            if (!enableCompositScheme) {
                saleItemFooterCell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, totalAmount.doubleValue()), tableItemBold));
                saleItemFooterCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                saleItemFooterCell.setBorder(PdfPCell.NO_BORDER);
                saleItemFooterCell.setPadding(3);
                saleItemFooterCell.enableBorderSide(PdfPCell.TOP);
                saleItemFooterCell.enableBorderSide(PdfPCell.BOTTOM);
                saleItemTable.addCell(saleItemFooterCell);

                if (companyTaxType.equals(TaxType.GST)) {

                    saleItemFooterCell = new PdfPCell(new Phrase("", tableItemBold));
                    saleItemFooterCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    saleItemFooterCell.setBorder(PdfPCell.NO_BORDER);
                    saleItemFooterCell.setPadding(3);
                    saleItemFooterCell.enableBorderSide(PdfPCell.TOP);
                    saleItemFooterCell.enableBorderSide(PdfPCell.BOTTOM);
                    saleItemTable.addCell(saleItemFooterCell);

                    // Each GST half is the sale's stored tax amount divided by 2, the same halving
                    // as the line rows. Example: a tax amount of 36 prints 18 under CGST Amt and
                    // 18 under SGST Amt.
                    saleItemFooterCell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, (sale.getTaxAmount().doubleValue() / 2)), tableItemBold));
                    saleItemFooterCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    saleItemFooterCell.setBorder(PdfPCell.NO_BORDER);
                    saleItemFooterCell.setPadding(3);
                    saleItemFooterCell.enableBorderSide(PdfPCell.TOP);
                    saleItemFooterCell.enableBorderSide(PdfPCell.BOTTOM);
                    saleItemTable.addCell(saleItemFooterCell);

                    saleItemFooterCell = new PdfPCell(new Phrase("", tableItemBold));
                    saleItemFooterCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    saleItemFooterCell.setBorder(PdfPCell.NO_BORDER);
                    saleItemFooterCell.setPadding(3);
                    saleItemFooterCell.enableBorderSide(PdfPCell.TOP);
                    saleItemFooterCell.enableBorderSide(PdfPCell.BOTTOM);
                    saleItemTable.addCell(saleItemFooterCell);

                    saleItemFooterCell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, (sale.getTaxAmount().doubleValue() / 2)), tableItemBold));
                    saleItemFooterCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    saleItemFooterCell.setBorder(PdfPCell.NO_BORDER);
                    saleItemFooterCell.setPadding(3);
                    saleItemFooterCell.enableBorderSide(PdfPCell.TOP);
                    saleItemFooterCell.enableBorderSide(PdfPCell.BOTTOM);
                    saleItemTable.addCell(saleItemFooterCell);

                } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {

                    saleItemFooterCell = new PdfPCell(new Phrase("", tableItemBold));
                    saleItemFooterCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    saleItemFooterCell.setBorder(PdfPCell.NO_BORDER);
                    saleItemFooterCell.setPadding(3);
                    saleItemFooterCell.enableBorderSide(PdfPCell.TOP);
                    saleItemFooterCell.enableBorderSide(PdfPCell.BOTTOM);
                    saleItemTable.addCell(saleItemFooterCell);

                    saleItemFooterCell = new PdfPCell(new Phrase("" + GeneralMethods.formatNumber(mContext, sale.getTaxAmount().doubleValue()), tableItemBold));
                    saleItemFooterCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    saleItemFooterCell.setBorder(PdfPCell.NO_BORDER);
                    saleItemFooterCell.setPadding(3);
                    saleItemFooterCell.enableBorderSide(PdfPCell.TOP);
                    saleItemFooterCell.enableBorderSide(PdfPCell.BOTTOM);
                    saleItemTable.addCell(saleItemFooterCell);

                }
                else {

                    saleItemFooterCell = new PdfPCell(new Phrase("", tableItemBold));
                    saleItemFooterCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    saleItemFooterCell.setBorder(PdfPCell.NO_BORDER);
                    saleItemFooterCell.setPadding(3);
                    saleItemFooterCell.enableBorderSide(PdfPCell.TOP);
                    saleItemFooterCell.enableBorderSide(PdfPCell.BOTTOM);
                    saleItemTable.addCell(saleItemFooterCell);

                    saleItemFooterCell = new PdfPCell(new Phrase("" + GeneralMethods.formatNumber(mContext, sale.getTaxAmount().doubleValue()), tableItemBold));
                    saleItemFooterCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    saleItemFooterCell.setBorder(PdfPCell.NO_BORDER);
                    saleItemFooterCell.setPadding(3);
                    saleItemFooterCell.enableBorderSide(PdfPCell.TOP);
                    saleItemFooterCell.enableBorderSide(PdfPCell.BOTTOM);
                    saleItemTable.addCell(saleItemFooterCell);

                }


                if (enableKfCess) {
                    saleItemFooterCell = new PdfPCell(new Phrase("", tableItemNormal));
                    saleItemFooterCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    saleItemFooterCell.setBorder(PdfPCell.NO_BORDER);
                    saleItemFooterCell.setPadding(3);
                    saleItemFooterCell.enableBorderSide(PdfPCell.TOP);
                    saleItemFooterCell.enableBorderSide(PdfPCell.BOTTOM);
                    saleItemTable.addCell(saleItemFooterCell);

                }
            }


            // The net total closes the footer row and draws the table's right edge.
            saleItemFooterCell = new PdfPCell(new Phrase("" + GeneralMethods.formatNumber(mContext, sale.getNetAmount().doubleValue()), tableItemBold));
            saleItemFooterCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            saleItemFooterCell.setBorder(PdfPCell.NO_BORDER);
            saleItemFooterCell.setPadding(3);
            saleItemFooterCell.enableBorderSide(PdfPCell.TOP);
            saleItemFooterCell.enableBorderSide(PdfPCell.BOTTOM);
            saleItemFooterCell.enableBorderSide(PdfPCell.RIGHT);
            saleItemTable.addCell(saleItemFooterCell);

            document.add(saleItemTable);

            // The tax summary prints only outside the composite scheme and with PRINT_TAX_DETAILS;
            // it fills the right half of a 50/50 table.
            if (!enableCompositScheme && printTaxDetails) {
                PdfPTable 	taxSUMMARY = new PdfPTable(new float[]{50.0f, 50.0f});
                taxSUMMARY.setWidthPercentage(100);


                // Three equal columns: rate label, taxable amount, tax.
                PdfPTable GST_VAT = new PdfPTable(3);

                PdfPCell saleGSTVatCell = new PdfPCell(new Paragraph("", tableItemBold));
                saleGSTVatCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                saleGSTVatCell.setBorder(PdfPCell.NO_BORDER);
                GST_VAT.addCell(saleGSTVatCell);


                saleGSTVatCell = new PdfPCell(new Paragraph("المبلغ الإجمالي", tableItemBold));
                saleGSTVatCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                saleGSTVatCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                saleGSTVatCell.setBorder(PdfPCell.NO_BORDER);
                GST_VAT.addCell(saleGSTVatCell);


                saleGSTVatCell = new PdfPCell(new Paragraph("قيمة الضريبة", tableItemBold));
                saleGSTVatCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                saleGSTVatCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                saleGSTVatCell.setBorder(PdfPCell.NO_BORDER);
                GST_VAT.addCell(saleGSTVatCell);


                saleGSTVatCell = new PdfPCell(new Paragraph("", tableItemBold));
                saleGSTVatCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                saleGSTVatCell.setBorder(PdfPCell.NO_BORDER);
                GST_VAT.addCell(saleGSTVatCell);


                saleGSTVatCell = new PdfPCell(new Paragraph("Gross", tableItemBold));
                saleGSTVatCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                saleGSTVatCell.setBorder(PdfPCell.NO_BORDER);
                GST_VAT.addCell(saleGSTVatCell);


                saleGSTVatCell = new PdfPCell(new Paragraph("Tax", tableItemBold));
                saleGSTVatCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                saleGSTVatCell.setBorder(PdfPCell.NO_BORDER);
                GST_VAT.addCell(saleGSTVatCell);


                // Both caption rows, Arabic then English, repeat if the summary splits across
                // pages.
                GST_VAT.setHeaderRows(2);

                for (Map.Entry<Double, Double> entry : taxMap.entrySet()) {
                    // The round trip through toString keeps the same Double value.
                    Double key = Double.valueOf(entry.getKey().toString());
                    Double value = Double.valueOf(entry.getValue().toString());

                    if (companyTaxType.equals(TaxType.GST)) {
                        Double taxValue = value * (key / 100);
                        String cgst_label = "GST@" + key + "%";

                        saleGSTVatCell = new PdfPCell(new Paragraph(cgst_label, tableItemNormal));
                        saleGSTVatCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        saleGSTVatCell.setBorder(PdfPCell.NO_BORDER);
                        GST_VAT.addCell(saleGSTVatCell);


                        saleGSTVatCell = new PdfPCell(new Paragraph(GeneralMethods.formatNumber(mContext, value.doubleValue()), tableItemNormal));
                        saleGSTVatCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        saleGSTVatCell.setBorder(PdfPCell.NO_BORDER);
                        GST_VAT.addCell(saleGSTVatCell);


                        saleGSTVatCell = new PdfPCell(new Paragraph(GeneralMethods.formatNumber(mContext, taxValue.doubleValue()), tableItemNormal));
                        saleGSTVatCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        saleGSTVatCell.setBorder(PdfPCell.NO_BORDER);
                        GST_VAT.addCell(saleGSTVatCell);

                    } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                        Double taxValue = value * (key / 100);
                        String cust_gst_label = taxLabel + "@" + key + "%";

                        saleGSTVatCell = new PdfPCell(new Paragraph(cust_gst_label, tableItemNormal));
                        saleGSTVatCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        saleGSTVatCell.setBorder(PdfPCell.NO_BORDER);
                        GST_VAT.addCell(saleGSTVatCell);


                        saleGSTVatCell = new PdfPCell(new Paragraph(GeneralMethods.formatNumber(mContext, value.doubleValue()), tableItemNormal));
                        saleGSTVatCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        saleGSTVatCell.setBorder(PdfPCell.NO_BORDER);
                        GST_VAT.addCell(saleGSTVatCell);


                        saleGSTVatCell = new PdfPCell(new Paragraph(GeneralMethods.formatNumber(mContext, taxValue.doubleValue()), tableItemNormal));
                        saleGSTVatCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        saleGSTVatCell.setBorder(PdfPCell.NO_BORDER);
                        GST_VAT.addCell(saleGSTVatCell);

                    }else {
                        Double taxValue = value * (key / 100);
                        String vat_label = "VAT@" + key + "%";

                        saleGSTVatCell = new PdfPCell(new Paragraph(vat_label, tableItemNormal));
                        saleGSTVatCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        saleGSTVatCell.setBorder(PdfPCell.NO_BORDER);
                        GST_VAT.addCell(saleGSTVatCell);


                        saleGSTVatCell = new PdfPCell(new Paragraph(GeneralMethods.formatNumber(mContext, value.doubleValue()), tableItemNormal));
                        saleGSTVatCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        saleGSTVatCell.setBorder(PdfPCell.NO_BORDER);
                        GST_VAT.addCell(saleGSTVatCell);


                        saleGSTVatCell = new PdfPCell(new Paragraph(GeneralMethods.formatNumber(mContext, taxValue.doubleValue()), tableItemNormal));
                        saleGSTVatCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        saleGSTVatCell.setBorder(PdfPCell.NO_BORDER);
                        GST_VAT.addCell(saleGSTVatCell);

                    }
                }

                // The left half of the summary table stays blank.
                PdfPCell signatutreCell = new PdfPCell(new Phrase(""));
                signatutreCell.setHorizontalAlignment(Element.ALIGN_RIGHT);

                if (printBorders) {
                    signatutreCell.disableBorderSide(PdfPCell.RIGHT);
                } else {
                    signatutreCell.setBorder(PdfPCell.NO_BORDER);
                    GST_VAT.addCell(signatutreCell);
                }

                signatutreCell.setPadding(5);
                taxSUMMARY.addCell(signatutreCell);

                signatutreCell = new PdfPCell(GST_VAT);
                signatutreCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                if (printBorders) {
                    signatutreCell.disableBorderSide(PdfPCell.LEFT);
                } else {
                    signatutreCell.setBorder(PdfPCell.NO_BORDER);
                }
                signatutreCell.setPadding(5);
                taxSUMMARY.addCell(signatutreCell);

                document.add(taxSUMMARY);
            }

            // Footer table, relative widths 30/20/50.
            PdfPTable footerTable = new PdfPTable(new float[]{30.0f, 20.0f, 50.0f});
            footerTable.setWidthPercentage(100);

            PdfPCell wordCell = new PdfPCell();
            wordCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            String inWords;
            // The words come from the net amount after roundOfDigitDecimalFormat, with the whole
            // and decimal titles from the settings, which default to empty.
            inWords = NumberToWordsConverter.doubleConvert(GeneralMethods.roundOfDigitDecimalFormat(mContext, sale.getNetAmount()).doubleValue(), wholeNumberTitle, decimalValueTitle);

            wordCell.addElement(new Phrase("In Words : " + inWords, regular));
            wordCell.setPadding(5);
            wordCell.setColspan(3);
            if (printBorders) {
                wordCell.disableBorderSide(PdfPCell.BOTTOM);
            } else {
                wordCell.setBorder(PdfPCell.NO_BORDER);
            }
            footerTable.addCell(wordCell);

            PdfPCell bankDetailsCell = new PdfPCell();
            bankDetailsCell.setHorizontalAlignment(Element.ALIGN_LEFT);

            // Company bank details take precedence; store details print only when company bank
            // printing is off.
            if (printCompanyBankInfo) {
                bankDetailsCell.addElement(new Phrase(":::: Bank Details ::::", regularBold));
                bankDetailsCell.addElement(new Phrase("NAME: " + (companyBankName == null ? "" : companyBankName), regularBold));
                bankDetailsCell.addElement(new Phrase("A/C NO: " + (companyBankAccNo == null ? "" : companyBankAccNo), regularBold));
                bankDetailsCell.addElement(new Phrase("IFSC: " + (companyBankIFSC == null ? "" : companyBankIFSC), regularBold));
            } else if (printStoreBankInfo) {
                bankDetailsCell.addElement(new Phrase(":::: Bank Details ::::", regularBold));
                bankDetailsCell.addElement(new Phrase("NAME: " + (storeBankName == null ? "" : storeBankName), regularBold));
                bankDetailsCell.addElement(new Phrase("A/C NO: " + (storeBankAccNo == null ? "" : storeBankAccNo), regularBold));
                bankDetailsCell.addElement(new Phrase("IFSC: " + (storeBankIFSC == null ? "" : storeBankIFSC), regularBold));
            }

            // UPI QR code only for card or cash-and-card payments. A failure while building it is
            // logged, and the invoice continues without it.
            if (printUpiQrCode && (sale.getPaymentType().equals(1) || sale.getPaymentType().equals(3))) {
                try {
                    // 50 x 50 is the QR size hint; the image is then scaled to 80 x 80 points.
                    BarcodeQRCode qrcode = new BarcodeQRCode(sale.getUpiPaymentLink(), 50, 50, null);
                    Image upiimage = qrcode.getImage();
                    if (upiimage != null) {
                        upiimage.setAlignment(Image.ALIGN_LEFT);
                        upiimage.scaleAbsolute(80, 80);//image width,height

                        bankDetailsCell.addElement(new Phrase("UPI :" + sale.getVpaAddress()));
                        bankDetailsCell.addElement(upiimage);
                    }
                } catch (Exception ex) {
                    Log.e("Error Print", ex.toString());
                }

            }
            bankDetailsCell.setPadding(5);
            if (printBorders) {
                bankDetailsCell.disableBorderSide(PdfPCell.TOP);
                bankDetailsCell.disableBorderSide(PdfPCell.RIGHT);
                bankDetailsCell.disableBorderSide(PdfPCell.BOTTOM);
            } else {
                bankDetailsCell.setBorder(PdfPCell.NO_BORDER);
            }
            footerTable.addCell(bankDetailsCell);

            PdfPCell tncCell = new PdfPCell();
            Image gstimage = null;
            // The invoice QR is optional. When it is off or the image is null, the cell stays
            // empty but is still added so the row keeps its shape.
            if (printQrCode) {
                gstimage = generateInvoiceQRCodeImage(mContext, nCompanyName, companyGSTNumber, sale.getSalesDate(), sale.getNetAmount(), sale.getTaxAmount());
            }

            if (gstimage != null) {
                gstimage.setAlignment(Image.ALIGN_LEFT);
                gstimage.scaleAbsolute(80, 80);//image width,height
                tncCell = new PdfPCell(gstimage);
            }
            tncCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            tncCell.setPadding(5);
            tncCell.setBorder(PdfPCell.NO_BORDER);
            footerTable.addCell(tncCell);


            Paragraph compValues = new Paragraph();
            // Summary lines by scheme. Composite invoices list discounts, charges and round off
            // without cess. GST, GST_GLOBAL and the final branch add KF cess and cess. VAT also
            // shows gross, the amount before VAT, VAT and the VAT-inclusive amount. Each list ends
            // with the bill amount, which is the sale's net amount. Every value an enabled line
            // reads is unboxed, so the sale must hold it.
            if (enableCompositScheme) {
                if (printDiscount) {
                    compValues.add(new Phrase("Discount : " + GeneralMethods.formatNumber(mContext, sale.getItemDiscount().doubleValue()), regularBold));
                    compValues.add(new Phrase(" تخفيض الفاتورة", regular));
                    compValues.add(Chunk.NEWLINE);
                }

                if (printBillInvoiceDiscount) {
                    compValues.add(new Phrase("Invoice Discount : " + GeneralMethods.formatNumber(mContext, sale.getInvoiceDiscount().doubleValue()), regularBold));
                    compValues.add(new Phrase(" خصم الفاتورة", regular));
                    compValues.add(Chunk.NEWLINE);
                }

                if (printBillDiscount) {
                    compValues.add(new Phrase("Bill Discount : " + GeneralMethods.formatNumber(mContext, sale.getDiscount().doubleValue()), regularBold));
                    compValues.add(new Phrase("خصم نقدي", regular));
                    compValues.add(Chunk.NEWLINE);
                }

                if (printOtherExpense) {
                    compValues.add(new Phrase("Other Expense : " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense().doubleValue()), regularBold));
                    compValues.add(new Phrase(" تكلفة أخرى", regular));
                    compValues.add(Chunk.NEWLINE);
                }

                if (printFreightCharge) {
                    compValues.add(new Phrase("Freight Charge : " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge().doubleValue()), regularBold));
                    compValues.add(new Phrase(" تكلفة أخرى", regular));
                    compValues.add(Chunk.NEWLINE);
                }
                if (printRoundOff) {
                    compValues.add(new Phrase("Round Off : " + GeneralMethods.formatNumber(mContext, sale.getRoundOff().doubleValue()), regularBold));
                    compValues.add(new Phrase(" قطع دائري", regular));
                    compValues.add(Chunk.NEWLINE);
                }

                compValues.add(new Phrase("Bill Amount : " + GeneralMethods.formatNumber(mContext, sale.getNetAmount().doubleValue()), billHeader));
                compValues.add(new Phrase(" قيمة الفاتورة", regular));
            } else {
                if (companyTaxType.equals(TaxType.GST)) {
                    if (printDiscount) {
                        compValues.add(new Phrase("Discount : " + GeneralMethods.formatNumber(mContext, sale.getItemDiscount().doubleValue()), regularBold));
                        compValues.add(new Phrase(" تخفيض الفاتورة", regular));
                        compValues.add(Chunk.NEWLINE);
                    }

                    if (printBillInvoiceDiscount) {
                        compValues.add(new Phrase("Invoice Discount : " + GeneralMethods.formatNumber(mContext, sale.getInvoiceDiscount().doubleValue()), regularBold));
                        compValues.add(new Phrase(" خصم الفاتورة", regular));
                        compValues.add(Chunk.NEWLINE);
                    }

                    // The cess lines follow ENABLE_KF_CESS and ENABLE_CESS, not a print flag.
                    if (enableKfCess) {
                        compValues.add(new Phrase("KF Cess : " + GeneralMethods.formatNumber(mContext, sale.getKfCessAmount().doubleValue()), regularBold));
                        compValues.add(new Phrase("", regular));
                        compValues.add(Chunk.NEWLINE);
                    }

                    if (enableCess) {
                        compValues.add(new Phrase("Cess Amt : " + GeneralMethods.formatNumber(mContext, sale.getCessAmount().doubleValue()), regularBold));
                        compValues.add(new Phrase("", regular));
                        compValues.add(Chunk.NEWLINE);

                        compValues.add(new Phrase("Add Cess : " + GeneralMethods.formatNumber(mContext, sale.getAddCessAmount().doubleValue()), regularBold));
                        compValues.add(new Phrase("", regular));
                        compValues.add(Chunk.NEWLINE);
                    }

                    if (printBillDiscount) {
                        compValues.add(new Phrase("Bill Discount : " + GeneralMethods.formatNumber(mContext, sale.getDiscount().doubleValue()), regularBold));
                        compValues.add(new Phrase(" خصم نقدي", regular));
                        compValues.add(Chunk.NEWLINE);
                    }

                    if (printOtherExpense) {
                        compValues.add(new Phrase("Other Expense : " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense().doubleValue()), regularBold));
                        compValues.add(new Phrase(" تكلفة أخرى", regular));
                        compValues.add(Chunk.NEWLINE);
                    }

                    if (printFreightCharge) {
                        compValues.add(new Phrase("Freight Charge : " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge().doubleValue()), regularBold));
                        compValues.add(new Phrase(" تكلفة أخرى", regular));
                        compValues.add(Chunk.NEWLINE);
                    }

                    if (printRoundOff) {
                        compValues.add(new Phrase("Round Off : " + GeneralMethods.formatNumber(mContext, sale.getRoundOff().doubleValue()), regularBold));
                        compValues.add(new Phrase(" قطع دائري", regular));

                        compValues.add(Chunk.NEWLINE);
                    }

                    compValues.add(new Phrase("Bill Amount : " + GeneralMethods.formatNumber(mContext, sale.getNetAmount().doubleValue()), billHeader));
                    compValues.add(new Phrase(" قيمة الفاتورة", regular));

                } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                    if (printDiscount) {
                        compValues.add(new Phrase("Discount : " + GeneralMethods.formatNumber(mContext, sale.getItemDiscount().doubleValue()), regularBold));
                        compValues.add(new Phrase(" تخفيض الفاتورة", regular));
                        compValues.add(Chunk.NEWLINE);
                    }

                    if (printBillInvoiceDiscount) {
                        compValues.add(new Phrase("Invoice Discount : " + GeneralMethods.formatNumber(mContext, sale.getInvoiceDiscount().doubleValue()), regularBold));
                        compValues.add(new Phrase(" خصم الفاتورة", regular));
                        compValues.add(Chunk.NEWLINE);
                    }

                    if (enableKfCess) {
                        compValues.add(new Phrase("KF Cess : " + GeneralMethods.formatNumber(mContext, sale.getKfCessAmount().doubleValue()), regularBold));
                        compValues.add(new Phrase("", regular));
                        compValues.add(Chunk.NEWLINE);
                    }

                    if (enableCess) {
                        compValues.add(new Phrase("Cess Amt : " + GeneralMethods.formatNumber(mContext, sale.getCessAmount().doubleValue()), regularBold));
                        compValues.add(new Phrase("", regular));
                        compValues.add(Chunk.NEWLINE);

                        compValues.add(new Phrase("Add Cess : " + GeneralMethods.formatNumber(mContext, sale.getAddCessAmount().doubleValue()), regularBold));
                        compValues.add(new Phrase("", regular));
                        compValues.add(Chunk.NEWLINE);
                    }

                    if (printBillDiscount) {
                        compValues.add(new Phrase("Bill Discount : " + GeneralMethods.formatNumber(mContext, sale.getDiscount().doubleValue()), regularBold));
                        compValues.add(new Phrase(" خصم نقدي", regular));
                        compValues.add(Chunk.NEWLINE);
                    }

                    if (printOtherExpense) {
                        compValues.add(new Phrase("Other Expense : " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense().doubleValue()), regularBold));
                        compValues.add(new Phrase(" تكلفة أخرى", regular));
                        compValues.add(Chunk.NEWLINE);
                    }

                    if (printFreightCharge) {
                        compValues.add(new Phrase("Freight Charge : " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge().doubleValue()), regularBold));
                        compValues.add(new Phrase(" تكلفة أخرى", regular));
                        compValues.add(Chunk.NEWLINE);
                    }

                    if (printRoundOff) {
                        compValues.add(new Phrase("Round Off : " + GeneralMethods.formatNumber(mContext, sale.getRoundOff().doubleValue()), regularBold));
                        compValues.add(new Phrase(" قطع دائري", regular));
                        compValues.add(Chunk.NEWLINE);
                    }

                    compValues.add(new Phrase("Bill Amount : " + GeneralMethods.formatNumber(mContext, sale.getNetAmount().doubleValue()), billHeader));
                    compValues.add(new Phrase(" قيمة الفاتورة", regular));

                }
                else if (companyTaxType.equals(TaxType.VAT)) {
                    if (printGrossAmount) {
                        compValues.add(new Phrase("Gross Amount : " + GeneralMethods.formatNumber(mContext, sale.getTotalAmount().doubleValue()), regularBold));
                        compValues.add(new Phrase(" المبلغ الإجمالي", regular));
                        compValues.add(Chunk.NEWLINE);
                    }

                    if (printDiscount) {
                        compValues.add(new Phrase("Discount : " + GeneralMethods.formatNumber(mContext, sale.getItemDiscount().doubleValue()), regularBold));
                        compValues.add(new Phrase(" تخفيض الفاتورة", regular));
                        compValues.add(Chunk.NEWLINE);
                    }

                    if (printBillInvoiceDiscount) {
                        compValues.add(new Phrase("Invoice Discount : " + GeneralMethods.formatNumber(mContext, sale.getInvoiceDiscount().doubleValue()), regularBold));
                        compValues.add(new Phrase(" خصم الفاتورة", regular));
                        compValues.add(Chunk.NEWLINE);
                    }

                    // These VAT lines print regardless of the print flags.
                    compValues.add(new Phrase("Total Before VAT : " + GeneralMethods.formatNumber(mContext, sale.getAmount().doubleValue()), regularBold));
                    compValues.add(new Phrase(" صافي مبلغ قبل ضريبة  القيمة المضافة", regular));
                    compValues.add(Chunk.NEWLINE);

                    compValues.add(new Phrase("VAT Amount : " + GeneralMethods.formatNumber(mContext, sale.getTaxAmount().doubleValue()), regularBold));
                    compValues.add(new Phrase(" قيمة الضريبة المضافة", regular));
                    compValues.add(Chunk.NEWLINE);

                    if (enableKfCess) {
                        compValues.add(new Phrase("KF Cess : " + GeneralMethods.formatNumber(mContext, sale.getKfCessAmount().doubleValue()), regularBold));
                        compValues.add(new Phrase("", regular));
                        compValues.add(Chunk.NEWLINE);
                    }

                    if (enableCess) {
                        compValues.add(new Phrase("Cess : " + GeneralMethods.formatNumber(mContext, sale.getCessAmount().doubleValue()), regularBold));
                        compValues.add(new Phrase("", regular));
                        compValues.add(Chunk.NEWLINE);

                        compValues.add(new Phrase("Add Cess : " + GeneralMethods.formatNumber(mContext, sale.getAddCessAmount().doubleValue()), regularBold));
                        compValues.add(new Phrase("", regular));
                        compValues.add(Chunk.NEWLINE);
                    }

                    compValues.add(new Phrase("VAT Inclusive Amount : " + GeneralMethods.formatNumber(mContext, sale.getGrossAmount().doubleValue()), regularBold));
                    compValues.add(new Phrase(" صافي القيمة باضريبة المضافة", regular));
                    compValues.add(Chunk.NEWLINE);

                    if (printBillDiscount) {
                        compValues.add(new Phrase("Bill Discount : " + GeneralMethods.formatNumber(mContext, sale.getDiscount().doubleValue()), regularBold));
                        compValues.add(new Phrase(" خصم نقدي", regular));
                        compValues.add(Chunk.NEWLINE);
                    }

                    if (printOtherExpense) {
                        compValues.add(new Phrase("Other Expense : " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense().doubleValue()), regularBold));
                        compValues.add(new Phrase(" تكلفة أخرى", regular));
                        compValues.add(Chunk.NEWLINE);
                    }

                    if (printFreightCharge) {
                        compValues.add(new Phrase("Freight Charge : " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge().doubleValue()), regularBold));
                        compValues.add(new Phrase(" تكلفة أخرى", regular));
                        compValues.add(Chunk.NEWLINE);
                    }

                    if (printRoundOff) {
                        compValues.add(new Phrase("Round Off : " + GeneralMethods.formatNumber(mContext, sale.getRoundOff().doubleValue()), regularBold));
                        compValues.add(new Phrase(" قطع دائري", regular));
                        compValues.add(Chunk.NEWLINE);
                    }

                    compValues.add(new Phrase("Bill Amount : " + GeneralMethods.formatNumber(mContext, sale.getNetAmount().doubleValue()), billHeader));
                    compValues.add(new Phrase(" قيمة الفاتورة", regular));
                }
                else {
                    if (printDiscount) {
                        compValues.add(new Phrase("Discount : " + GeneralMethods.formatNumber(mContext, sale.getItemDiscount().doubleValue()), regularBold));
                        compValues.add(new Phrase(" تخفيض الفاتورة", regular));
                        compValues.add(Chunk.NEWLINE);
                    }

                    if (printBillInvoiceDiscount) {
                        compValues.add(new Phrase("Invoice Discount : " + GeneralMethods.formatNumber(mContext, sale.getInvoiceDiscount().doubleValue()), regularBold));
                        compValues.add(new Phrase(" خصم الفاتورة", regular));
                        compValues.add(Chunk.NEWLINE);
                    }

                    if (enableKfCess) {
                        compValues.add(new Phrase("KF Cess : " + GeneralMethods.formatNumber(mContext, sale.getKfCessAmount().doubleValue()), regularBold));
                        compValues.add(new Phrase("", regular));
                        compValues.add(Chunk.NEWLINE);
                    }

                    if (enableCess) {
                        compValues.add(new Phrase("Cess : " + GeneralMethods.formatNumber(mContext, sale.getCessAmount().doubleValue()), regularBold));
                        compValues.add(new Phrase("", regular));
                        compValues.add(Chunk.NEWLINE);

                        compValues.add(new Phrase("Add Cess : " + GeneralMethods.formatNumber(mContext, sale.getAddCessAmount().doubleValue()), regularBold));
                        compValues.add(new Phrase("", regular));
                        compValues.add(Chunk.NEWLINE);
                    }

                    if (printBillDiscount) {
                        compValues.add(new Phrase("Bill Discount : " + GeneralMethods.formatNumber(mContext, sale.getDiscount().doubleValue()), regularBold));
                        compValues.add(new Phrase(" خصم نقدي", regular));
                        compValues.add(Chunk.NEWLINE);
                    }

                    if (printOtherExpense) {
                        compValues.add(new Phrase("Other Expense : " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense().doubleValue()), regularBold));
                        compValues.add(new Phrase(" تكلفة أخرى", regular));
                        compValues.add(Chunk.NEWLINE);
                    }

                    if (printFreightCharge) {
                        compValues.add(new Phrase("Freight Charge : " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge().doubleValue()), regularBold));
                        compValues.add(new Phrase(" تكلفة أخرى", regular));
                        compValues.add(Chunk.NEWLINE);
                    }
                    if (printRoundOff) {
                        compValues.add(new Phrase("Round Off : " + GeneralMethods.formatNumber(mContext, sale.getRoundOff().doubleValue()), regularBold));
                        compValues.add(new Phrase(" قطع دائري", regular));
                        compValues.add(Chunk.NEWLINE);
                    }

                    compValues.add(new Phrase("Bill Amount : " + GeneralMethods.formatNumber(mContext, sale.getNetAmount().doubleValue()), billHeader));
                    compValues.add(new Phrase(" قيمة الفاتورة", regular));
                }
            }

            // Prints amountReceived as built from the payment type. For a credit sale it is empty,
            // and only the Arabic caption shows.
            if (printReceivedAmount) {
                compValues.add(Chunk.NEWLINE);
                compValues.add(new Phrase(amountReceived, regular));
                compValues.add(new Phrase( " المبلغ الذي تسلمه", regular));
            }

            // Balance by payment type. Cash gives cash received minus net minus returned, and card
            // uses card received instead. Credit gives net minus returned, and cash-and-card adds
            // both received amounts first. Example: cash received 500, net 450, returned 0 gives
            // 50. Any other type code leaves 0. The amounts a branch uses are unboxed, so they
            // must not be null.
            if (printBalanceAmount) {
                Double totalAmount1 = sale.getNetAmount();
                Double amountReceived1 = sale.getCashReceived();
                Double cardReceived1 = sale.getCardReceived();
                Double returnAmount1 = sale.getReturnedAmount();

                Double balanceAmount1 = 0.0;
                if (sale.getPaymentType().equals(0)) {
                    balanceAmount1 = amountReceived1 - totalAmount1 - returnAmount1;
                } else if (sale.getPaymentType().equals(1)) {
                    balanceAmount1 = cardReceived1 - totalAmount1 - returnAmount1;
                } else if (sale.getPaymentType().equals(2)) {
                    balanceAmount1 = totalAmount1 - returnAmount1;
                } else if (sale.getPaymentType().equals(3)) {
                    balanceAmount1 = (amountReceived1 + cardReceived1) - totalAmount1 - returnAmount1;
                }
                compValues.add(Chunk.NEWLINE);
                compValues.add(new Phrase("Balance :" + GeneralMethods.formatNumber(mContext, balanceAmount1.doubleValue()), regular));
                compValues.add(new Phrase(" مبلغ الرصيد", regular));
            }
            // The ledger balance found for the customer earlier, or 0 when there is no customer or
            // ledger row.
            if (printPartyBalance) {
                compValues.add(Chunk.NEWLINE);
                compValues.add(new Phrase("Party Balance : "+ GeneralMethods.formatNumber(mContext, balance.doubleValue()), regular));
                compValues.add(new Phrase(" الرصيد الدفتري", regular));
            }
            if (printSalesMan) {
                compValues.add(Chunk.NEWLINE);
                compValues.add(new Phrase(" Sales man : " + (sale.getUserName() == null ? "" : sale.getUserName()), regular));
                compValues.add(new Phrase(" مندوب المبيعات", regular));
            }

            // Right-to-left so the Arabic captions shape; the cell spans two columns.
            PdfPCell compValuesCell = new PdfPCell(compValues);
            compValuesCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            compValuesCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
            compValuesCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            compValuesCell.setColspan(2);
            compValuesCell.setPadding(5);
            if (printBorders) {
                compValuesCell.disableBorderSide(PdfPCell.TOP);
                compValuesCell.disableBorderSide(PdfPCell.LEFT);
                compValuesCell.disableBorderSide(PdfPCell.BOTTOM);
            } else {
                compValuesCell.setBorder(PdfPCell.NO_BORDER);
            }
            footerTable.addCell(compValuesCell);

            // The remaining footer rows each add three cells: Arabic captions, then the English
            // captions REMARKS, Received By and the company sign-off, then the content cells under
            // them.
            PdfPCell tableRightCell = new PdfPCell(new Paragraph("ملحوظات", regular));
            tableRightCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            tableRightCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            tableRightCell.setPadding(5);
            tableRightCell.setBorder(PdfPCell.NO_BORDER);
            if (printBorders) {
                tableRightCell.enableBorderSide(PdfPCell.LEFT);
            }
            footerTable.addCell(tableRightCell);

            PdfPCell tableLeftCell = new PdfPCell(new Paragraph("المستلم", regular));
            tableLeftCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            tableLeftCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            tableLeftCell.setPadding(5);
            tableLeftCell.setBorder(PdfPCell.NO_BORDER);
            footerTable.addCell(tableLeftCell);

            tableLeftCell = new PdfPCell(new Paragraph("", regularBold));
            tableLeftCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            tableLeftCell.setPadding(5);
            tableLeftCell.setBorder(PdfPCell.NO_BORDER);
            if (printBorders) {
                tableLeftCell.enableBorderSide(PdfPCell.RIGHT);
            }
            footerTable.addCell(tableLeftCell);

            PdfPCell tableCustomerDetails = new PdfPCell(new Paragraph("REMARKS:", regular));
            tableCustomerDetails.setHorizontalAlignment(Element.ALIGN_LEFT);
            tableCustomerDetails.setPadding(5);
            tableCustomerDetails.setBorder(PdfPCell.NO_BORDER);
            if (printBorders) {
                tableCustomerDetails.enableBorderSide(PdfPCell.LEFT);
            }
            footerTable.addCell(tableCustomerDetails);

            tableCustomerDetails = new PdfPCell(new Paragraph("Received By:", regular));
            tableCustomerDetails.setHorizontalAlignment(Element.ALIGN_LEFT);
            tableCustomerDetails.setPadding(5);
            tableCustomerDetails.setBorder(PdfPCell.NO_BORDER);
            footerTable.addCell(tableCustomerDetails);

            // The sign-off uses the company name, which is empty when no company record was found.
            tableCustomerDetails = new PdfPCell(new Paragraph("For " + nCompanyName, regularBold));
            tableCustomerDetails.setHorizontalAlignment(Element.ALIGN_LEFT);
            tableCustomerDetails.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            tableCustomerDetails.setPadding(5);
            tableCustomerDetails.setBorder(PdfPCell.NO_BORDER);
            if (printBorders) {
                tableCustomerDetails.enableBorderSide(PdfPCell.RIGHT);
            }
            footerTable.addCell(tableCustomerDetails);

            // Sale notes first, then the terms on a new line when PRINT_TERMS_AND_CONDITIONS is
            // on.
            String tnc = sale.getNotes() == null ? "" : sale.getNotes();
            tnc = tnc + (printTermsAndConditions ? "\n" + termsAndConditions : "");
            PdfPCell remarksCell = new PdfPCell(new Paragraph(tnc, regular));
            remarksCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            remarksCell.setPadding(5);
            remarksCell.setMinimumHeight(40);
            if (printBorders) {
                remarksCell.disableBorderSide(PdfPCell.TOP);
                remarksCell.disableBorderSide(PdfPCell.RIGHT);
            } else {
                remarksCell.setBorder(PdfPCell.NO_BORDER);
            }
            footerTable.addCell(remarksCell);

            PdfPCell receivedByCell = new PdfPCell(new Paragraph("", regularBold));
            receivedByCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            receivedByCell.setPadding(5);
            receivedByCell.setMinimumHeight(40);
            receivedByCell.setBorder(PdfPCell.NO_BORDER);
            if (printBorders) {
                receivedByCell.enableBorderSide(PdfPCell.BOTTOM);
            }
            footerTable.addCell(receivedByCell);

            // Signature cell text. With PRINT_SIGNATURE it is the signature text, then the
            // branding string on a new line. Without it, only the branding string prints.
            // HIDE_COMPANY_BRANDING removes the branding in both cases, so with the signature off
            // as well the cell is empty.
            receivedByCell = new PdfPCell(new Paragraph(printSignature ? signatureText+(!hideBranding?"\n"+mContext.getResources().getString(R.string.CompanyBranding):"") : ""+(!hideBranding?mContext.getResources().getString(R.string.CompanyBranding):""), regularBold));
            receivedByCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            receivedByCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
            receivedByCell.setPadding(5);
            receivedByCell.setMinimumHeight(40);
            if (printBorders) {
                receivedByCell.disableBorderSide(PdfPCell.TOP);
                receivedByCell.disableBorderSide(PdfPCell.LEFT);
            } else {
                receivedByCell.setBorder(PdfPCell.NO_BORDER);
            }
            footerTable.addCell(receivedByCell);


            document.add(footerTable);


            // Closing the document writes the end of the PDF and, with PdfWriter's defaults,
            // closes fileOutputStream; without it the file is not a readable PDF.
            document.close();

        } catch (Exception e) {
            // Any failure while building the PDF is printed, and the method then returns null
            // instead of the path. The file may be left partly written, so callers must treat null
            // as failure.
            e.printStackTrace();
            filePath = null;
        }
        return filePath;
    }


}
