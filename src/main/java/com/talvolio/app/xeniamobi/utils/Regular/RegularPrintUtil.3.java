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
import com.itextpdf.text.Rectangle;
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
import com.talvolio.app.xeniamobi.model.service.StoreService;
import com.talvolio.app.xeniamobi.utils.FileUtils;
import com.talvolio.app.xeniamobi.utils.NumberToWordsConverter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Builds the regular (A4/A5) sale invoice as a PDF with iText. It pulls company, store, customer
 * and ledger data through the service fields and takes every print option from companySettingsMap.
 */
public class RegularPrintUtil {

    DeviceInfoService deviceInfoService = new DeviceInfoService();
    CustomerService customerService = new CustomerService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    ProductService productService = new ProductService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();
    /**
     * Every print option in the invoice method is looked up here. This class never fills the map,
     * so its contents at call time decide which sections appear.
     */
    HashMap<String, String> companySettingsMap = new HashMap<>();
    /* Header Details */
    private Font regularSmall = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.NORMAL);
    private Font regular = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL);
    private Font regularBold = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD);
    /* Items Details */
    private Font tableItemArabicNormal = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.NORMAL);
    private Font tableItemBold = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.BOLD);
    private Font tableItemNormal = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.NORMAL);
    private Font companyHeader = new Font(Font.FontFamily.TIMES_ROMAN, 18, Font.BOLD);
    private Font companySubHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.NORMAL);
    private Font billHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD);
    /**
     * Neither mContext nor bf is assigned in this class, and both must be set before an invoice is
     * generated. mContext supplies the file path, resources and number formatting. bf is the base
     * font for all nine fonts rebuilt per call.
     */
    Context mContext;
    BaseFont bf;

    /**
     * Writes the invoice for one sale and returns the PDF path, or null if building it failed. A
     * null paper_size falls back to the PRINT_PAPER_SIZE setting, default "A4". Every value other
     * than exactly "A4" produces an A5 page.
     */
    public String generateSaleInvoice_EN_Print(Sale sale, String paper_size) throws IOException {
        String printDirectory = "PRINT_DIR";
        String defaultImage = "/sale_invoice.pdf";
        // The PDF file is created before the try block, so a failure here reaches the caller as an
        // exception. Failures after this point only return null.
        String pdfFilePath = FileUtils.createPdfFile(mContext, printDirectory, defaultImage);
        try {
            Boolean showPrintHeader = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
            Boolean showPrintBorder = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BORDERS");
            Boolean showCompanyLogo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
            Boolean showCompanyName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
            Boolean showCompanyRegionalName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_REGIONAL_NAME");
            Boolean showCompanyAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
            Boolean showCompanyContact = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
            Boolean showCompanyEmail = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
            Boolean showCompanyBank = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_BANK_INFO");
            Boolean showCompanyGstin = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");

            Boolean showStoreName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
            Boolean showStoreAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
            Boolean showStoreContact = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
            Boolean showStoreEmail = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
            Boolean showStoreBank = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_BANK_INFO");
            Boolean showStoreGstin = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");

            Boolean showPaymentRef = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_REFERENCE");
            Boolean showPartyGstin = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_GSTIN");
            Boolean showShippingAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SHIPPING_ADDRESS");

            // This value is used as the top page margin in points. Values of 0 or less are
            // replaced by 10 when the document is created.
            Integer printTopSpace = CompanySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_TOP_SPACE", 10);
            // Item rows below this count are topped up with blank rows. The default of 0 adds
            // none.
            Integer minimumRows = CompanySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_NO_OF_MINIMUM_ROWS", 0);
            Boolean showTaxDetails = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
            Boolean showReceivedAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
            Boolean showBalanceAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
            Boolean showPartyBalance = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
            Boolean showItemCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
            Boolean showHsnCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
            Boolean showRegionalName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
            Boolean showSalesMan = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
            String wholeNumberTitle = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_WHOLE_NUMBER_TITLE", "");
            String decimalTitle = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_DECIMAL_VALUE_TITLE", "");
            Boolean showOriginalDuplicate = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ORIGINAL_DUPLICATE");

            Boolean showTermsAndCondition = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
            String termsAndCondition = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
            Boolean showSignature = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
            String signatureText = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
            Boolean showPaymentMode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");
            // KF cess adds one column to the item table, so table3's width arrays have separate
            // variants for it.
            Boolean enableKFCess = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
            Boolean enableCess = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
            // Composite scheme drops the Taxable Value, tax and KF cess columns, skips the tax
            // summary, and uses a shorter bill summary.
            Boolean compositeSchemeEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
            // The caller's paper size wins, and the setting is read only when none is passed.
            if (paper_size == null) {
                paper_size = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
            }
            // This text is printed as the invoice title in the centre of the header's third row.
            String saleHeader = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SALE_HEADER", "SALE");
            Boolean showGrossAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
            Boolean showDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
            Boolean showBillDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
            Boolean showBillInvoiceDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_INVOICE_DISCOUNT");
            Boolean showOtherExpense = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
            Boolean showFreightCharge = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
            Boolean showRoundOff = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");
            Boolean showQrCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_QR_CODE");
            Boolean showUPIQrCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_UPI_QR_CODE");
            Boolean hideCompanyBranding = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "HIDE_COMPANY_BRANDING");
            /* Company */
            String companyLogo = null;
            String companyName = "";
            String companyRegionalName = "";
            String companyAddress1 = null;
            String companyAddress2 = null;
            String companyGstin = null;
            String companyPincode = null;
            String companyCity = null;
            String companyState = null;
            String companyPhone = null;
            String companyEmail = null;
            String companyBankName = "";
            String companyBankAccNo = "";
            String companyBankIFSC = "";
            String companyTaxRegName = "";
            String companyTaxName = "";
            // These defaults apply when no device, store or company is found. The header and item
            // columns then follow the GST layout with STATE labels.
            TaxType companyTaxType = TaxType.GST;
            LocationType companyLocationType = LocationType.STATE;
            /* Store */
            String storeName = null;
            String storeAddress1 = null;
            String storeAddress2 = null;
            String storeGstin = null;
            String storePincode = null;
            String storeCity = null;
            String storeState = null;
            String storePhone = null;
            String storeEmail = null;
            String storeBankName = "";
            String storeBankAccNo = "";
            String storeBankIFSC = "";
            Double customerBalance = 0.0;
            /* Customer */
            Customer customer = null;
            /* Get company and store info */
            DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
            if (deviceInfo != null) {
                Store store = storeService.findByUid(deviceInfo.getStoreUid());
                if (store != null) {
                    Company company = companyService.findByUId(store.getCompanyUid());
                    if (company != null) {
                        companyLogo = company.getLogo();
                        companyName = company.getName();
                        companyRegionalName = company.getRegionalName();
                        companyAddress1 = company.getAddressLine1();
                        companyAddress2 = company.getAddressLine2();
                        companyGstin = company.getCompanyGSTNumber();
                        companyPincode = company.getPinCode();
                        companyCity = company.getCity();
                        companyState = company.getState();
                        companyPhone = company.getBrandPhone();
                        companyEmail = company.getBrandEmail();
                        companyBankName = company.getBankName();
                        companyBankAccNo = company.getBankAccNo();
                        companyBankIFSC = company.getBankIFSC();
                        companyTaxRegName = company.getTaxRegLabel() == null ? "" : company.getTaxRegLabel();
                        companyTaxName = company.getTaxLabel() == null ? "" : company.getTaxLabel();
                        companyTaxType = company.getCompanyTaxType();
                        companyLocationType = company.getCompanyLocationType();
                    }
                    storeName = store.getName();
                    storeAddress1 = store.getAddressLine1();
                    storeAddress2 = store.getAddressLine2();
                    storeGstin = store.getStoreGSTNumber();
                    storePincode = store.getPinCode();
                    storeCity = store.getCity();
                    storeState = store.getState();
                    storePhone = store.getPhone();
                    storeEmail = store.getEmail();
                    storeBankName = store.getBankName();
                    storeBankAccNo = store.getBankAccNo();
                    storeBankIFSC = store.getBankIFSC();
                }
            }
            /* Get customer balance */
            if (sale.getCustomerUid() != null && !sale.getCustomerUid().isEmpty()) {
                customer = customerService.findByUid(sale.getCustomerUid());
                AccountLedger ledger = accountLedgerService.findPartyWithBalance(sale.getCustomerUid());
                if (ledger != null) {
                    customerBalance = ledger.getBalance();
                }
            }
            Document document;
            // The comparison is case-sensitive, so "a4" takes the A5 branch. Both branches set
            // 10-point left, right and bottom margins and rebuild every font from bf. A5 uses
            // smaller sizes so the same columns fit the narrower page.
            if (paper_size.equals("A4")) {
                document = new Document(PageSize.A4, 10, 10, (printTopSpace > 0) ? printTopSpace : 10, 10);
                regularSmall = new Font(bf, 8, Font.NORMAL);
                regular = new Font(bf, 10, Font.NORMAL);
                regularBold = new Font(bf, 10, Font.BOLD);
                tableItemArabicNormal = new Font(bf, 9, Font.NORMAL);
                tableItemBold = new Font(bf, 9, Font.BOLD);
                tableItemNormal = new Font(bf, 9, Font.NORMAL);
                companyHeader = new Font(bf, 16, Font.BOLD);
                companySubHeader = new Font(bf, 14, Font.NORMAL);
                billHeader = new Font(bf, 12, Font.BOLD);
            } else {
                document = new Document(PageSize.A5, 10, 10, (printTopSpace > 0) ? printTopSpace : 10, 10);
                regularSmall = new Font(bf, 8, Font.NORMAL);
                regular = new Font(bf, 8, Font.NORMAL);
                regularBold = new Font(bf, 8, Font.BOLD);
                tableItemArabicNormal = new Font(bf, 8, Font.NORMAL);
                tableItemBold = new Font(bf, 8, Font.BOLD);
                tableItemNormal = new Font(bf, 8, Font.NORMAL);
                companyHeader = new Font(bf, 12, Font.BOLD);
                companySubHeader = new Font(bf, 8, Font.NORMAL);
                billHeader = new Font(bf, 10, Font.BOLD);
            }

            // The writer must be attached to the document before open(), otherwise nothing is
            // written to the file.
            PdfWriter.getInstance(document, new FileOutputStream(pdfFilePath));
            document.open();
            document.addTitle("SALE INVOICE");
            document.addAuthor("XeniaMobi");
            document.addCreator("XeniaMobi");
            /* Table Initiate */
            PdfPTable table = new PdfPTable(new float[]{30, 40, 30});
            table.setWidthPercentage(100);
            if (showPrintHeader) {
                //First Row
                /* Logo Column */
                PdfPCell headerColumn1;
                // The logo is used only when it is present, non-empty and enabled. Otherwise an
                // empty cell holds the column so the row stays three cells wide.
                if (companyLogo != null && !companyLogo.isEmpty() && showCompanyLogo) {
                    // The logo is stored as a data URI; only the part after the comma is Base64
                    byte[] decodedString = Base64.decode(companyLogo.substring(companyLogo.indexOf(",") + 1), Base64.DEFAULT);
                    Image image = Image.getInstance(decodedString);
                    image.setAlignment(Image.MIDDLE);
                    // The logo is forced to 120 × 80 points whatever its aspect ratio.
                    image.scaleAbsolute(120, 80);
                    headerColumn1 = new PdfPCell(image);
                } else {
                    headerColumn1 = new PdfPCell();
                }
                headerColumn1.setHorizontalAlignment(Element.ALIGN_LEFT);
                headerColumn1.setPadding(5);
                if (!showPrintBorder) {
                    headerColumn1.setBorder(Rectangle.NO_BORDER);
                } else {
                    headerColumn1.disableBorderSide(8);//Right
                    headerColumn1.disableBorderSide(2);//Bottom
                }

                table.addCell(headerColumn1);
                /* Company Name Column */
                PdfPCell headerColumn2;

                Paragraph paragraph = new Paragraph();
                if (showCompanyName) {
                    paragraph.add(new Phrase(companyName, companyHeader));
                    paragraph.add(Chunk.NEWLINE);
                }
                if (companyRegionalName != null && !companyRegionalName.isEmpty() && showCompanyRegionalName) {
                    paragraph.add(new Phrase(companyRegionalName, billHeader));
                    paragraph.add(Chunk.NEWLINE);
                }
                if (showStoreName) {
                    paragraph.add(new Phrase(storeName, billHeader));
                }
                headerColumn2 = new PdfPCell(paragraph);
                // The right-to-left run direction lets a regional name in a right-to-left script
                // print in the right order, while centre alignment keeps the Latin company name
                // centred as well.
                headerColumn2.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                headerColumn2.setHorizontalAlignment(Element.ALIGN_CENTER);
                headerColumn2.setVerticalAlignment(Element.ALIGN_BOTTOM);
                headerColumn2.setBorder(Rectangle.NO_BORDER);
                if (showPrintBorder) {
                    // Only the top edge is drawn, so this middle cell joins the outer borders of
                    // its neighbours without drawing vertical lines.
                    headerColumn2.enableBorderSide(1);
                }
                table.addCell(headerColumn2);
                /* Copy Type Column */
                PdfPCell headerColumn3;
                // The marker glyph before each copy label comes from ZapfDingbats, not bf, so it
                // prints the same on both paper sizes.
                Font fontHtml = new Font(Font.FontFamily.ZAPFDINGBATS, 14);
                Chunk charSpecialRight = new Chunk("o", fontHtml);
                Paragraph companyParagraph = new Paragraph();
                // All three copy labels print on the same page, and the cell is added even when
                // empty so the row keeps three cells.
                if (showOriginalDuplicate) {
                    companyParagraph.add(charSpecialRight);
                    companyParagraph.add(new Phrase("  Original for Recipient", regularSmall));
                    companyParagraph.add(Chunk.NEWLINE);
                    companyParagraph.add(charSpecialRight);
                    companyParagraph.add(new Phrase("  Duplicate for Transporter", regularSmall));
                    companyParagraph.add(Chunk.NEWLINE);
                    companyParagraph.add(charSpecialRight);
                    companyParagraph.add(new Phrase("  Triplicate for Supplier", regularSmall));
                }
                headerColumn3 = new PdfPCell(companyParagraph);
                headerColumn3.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
                headerColumn3.setPadding(5);
                if (!showPrintBorder) {
                    headerColumn3.setBorder(Rectangle.NO_BORDER);
                } else {
                    headerColumn3.disableBorderSide(4);//Left
                    headerColumn3.disableBorderSide(2);//Bottom
                }
                table.addCell(headerColumn3);
                //Second Row - Address, Contact No and Email
                Paragraph comapnyAddressDetails = new Paragraph("", companySubHeader);
                if (showCompanyAddress) {
                    if (companyAddress1 != null && !companyAddress1.isEmpty()) {
                        comapnyAddressDetails.add(companyAddress1);
                    }
                    if (companyAddress2 != null && !companyAddress2.isEmpty()) {
                        comapnyAddressDetails.add("," + companyAddress2);
                    }
                    if (companyCity != null && !companyCity.isEmpty()) {
                        comapnyAddressDetails.add("," + companyCity);
                    }
                    if (companyState != null && !companyState.isEmpty()) {
                        comapnyAddressDetails.add("," + companyState);
                    }
                    if (companyPincode != null && !companyPincode.isEmpty()) {
                        comapnyAddressDetails.add("," + companyPincode);
                    }
                    comapnyAddressDetails.add(Chunk.NEWLINE);
                } else if (showStoreAddress) {
                    if (storeAddress1 != null && !storeAddress1.isEmpty()) {
                        comapnyAddressDetails.add(storeAddress1);
                    }
                    if (storeAddress2 != null && !storeAddress2.isEmpty()) {
                        comapnyAddressDetails.add("," + storeAddress2);
                    }
                    if (storeCity != null && !storeCity.isEmpty()) {
                        comapnyAddressDetails.add("," + storeCity);
                    }
                    if (storeState != null && !storeState.isEmpty()) {
                        comapnyAddressDetails.add("," + storeState);
                    }
                    if (storePincode != null && !storePincode.isEmpty()) {
                        comapnyAddressDetails.add("," + storePincode);
                    }
                    comapnyAddressDetails.add(Chunk.NEWLINE);
                }
                if (showCompanyContact) {
                    if (companyPhone != null && !companyPhone.isEmpty()) {
                        comapnyAddressDetails.add("Ph: " + companyPhone);
                    }
                } else if (showStoreContact) {
                    if (storePhone != null && !storePhone.isEmpty()) {
                        comapnyAddressDetails.add("Ph: " + storePhone);
                    }
                }
                if (showCompanyEmail) {
                    if (companyEmail != null && !companyEmail.isEmpty()) {
                        comapnyAddressDetails.add(" Email: " + companyEmail);
                    }
                } else if (showStoreEmail) {
                    if (storeEmail != null && !storeEmail.isEmpty()) {
                        comapnyAddressDetails.add(" Email: " + storeEmail);
                    }
                }

                PdfPCell row2Column1 = new PdfPCell(comapnyAddressDetails);
                row2Column1.setHorizontalAlignment(Element.ALIGN_CENTER);
                row2Column1.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                // Spanning all three columns makes this a single full-width row.
                row2Column1.setColspan(3);
                row2Column1.setPadding(5);
                if (!showPrintBorder) {
                    row2Column1.setBorder(Rectangle.NO_BORDER);
                } else {
                    row2Column1.disableBorderSide(1);//Top
                    row2Column1.disableBorderSide(2);//Bottom
                }
                table.addCell(row2Column1);
                // Row 3 Data
                Paragraph paragraph2 = new Paragraph("", regularBold);
                PdfPCell row3Column1 = new PdfPCell(paragraph2);
                row3Column1.setHorizontalAlignment(Element.ALIGN_LEFT);
                row3Column1.setPadding(5);
                if (!showPrintBorder) {
                    row3Column1.setBorder(Rectangle.NO_BORDER);
                } else {
                    // Side flags are bit values: 1 top, 2 bottom, 4 left, 8 right.
                    row3Column1.disableBorderSide(8);
                    row3Column1.disableBorderSide(1);
                }
                table.addCell(row3Column1);
                PdfPCell row3Column2 = null;
                row3Column2 = new PdfPCell(new Paragraph(saleHeader, billHeader));
                row3Column2.setHorizontalAlignment(Element.ALIGN_CENTER);
                row3Column2.setVerticalAlignment(Element.ALIGN_BOTTOM);
                row3Column2.setPadding(5);
                if (!showPrintBorder) {
                    row3Column2.setBorder(Rectangle.NO_BORDER);
                } else {
                    row3Column2.disableBorderSide(4);
                    row3Column2.disableBorderSide(8);
                    row3Column2.disableBorderSide(1);
                }
                table.addCell(row3Column2);

                /* check tax type */
                String gst = "";
                if (companyTaxType.equals(TaxType.GST)) {
                    if (showCompanyGstin) {
                        gst = gst + "GSTIN: " + (companyGstin == null ? "" : companyGstin);
                    } else {
                        if (showStoreGstin) {
                            gst = gst + "GSTIN: " + (storeGstin == null ? "" : storeGstin);
                        }
                    }
                } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                    if (showCompanyGstin) {
                        gst = gst + companyTaxRegName + " : " + (companyGstin == null ? "" : companyGstin);
                    } else {
                        if (showStoreGstin) {
                            gst = gst + companyTaxRegName + " : " + (storeGstin == null ? "" : storeGstin);
                        }
                    }
                } else {
                    if (showCompanyGstin) {
                        gst = gst + "TRN: " + (companyGstin == null ? "" : companyGstin);
                    } else {
                        if (showStoreGstin) {
                            gst = gst + "TRN: " + (storeGstin == null ? "" : storeGstin);
                        }
                    }
                }
                Paragraph paragraph3 = new Paragraph(gst, regularBold);
                PdfPCell row3Column3 = new PdfPCell(paragraph3);
                row3Column3.setHorizontalAlignment(Element.ALIGN_LEFT);
                row3Column3.setPadding(5);
                if (!showPrintBorder) {
                    row3Column3.setBorder(Rectangle.NO_BORDER);
                } else {
                    row3Column3.disableBorderSide(4);
                    row3Column3.disableBorderSide(1);
                }
                table.addCell(row3Column3);
                // The header table is added only when the header setting is on. Everything from
                // table1 onward prints regardless.
                document.add(table);
            }
            // Two equal halves: invoice details on the left and order details on the right.
            PdfPTable table1 = new PdfPTable(new float[]{50, 50});
            table1.setWidthPercentage(100);
            /* Second Table for the Invoice and order details */
            PdfPTable paytype = new PdfPTable(new float[]{50, 40, 60});
            paytype.setWidthPercentage(100);
            PdfPCell stateColumn1 = new PdfPCell(new Phrase("State : ", regularBold));
            stateColumn1.setHorizontalAlignment(Element.ALIGN_LEFT);
            stateColumn1.setBorder(Rectangle.NO_BORDER);
            paytype.addCell(stateColumn1);
            //Payment Type
            String modePaymode = "", modePaymodeDetails = "";
            if (sale.getPaymentType().equals(0)) {
                modePaymode += "CASH";
                modePaymodeDetails = "Received: " + GeneralMethods.formatNumber(mContext, sale.getCashReceived());
            } else if (sale.getPaymentType().equals(1)) {
                modePaymode += "CARD";
                modePaymodeDetails = "Received: " + GeneralMethods.formatNumber(mContext, sale.getCardReceived());
            } else if (sale.getPaymentType().equals(2)) {
                modePaymode += "CREDIT";
            } else if (sale.getPaymentType().equals(3)) {
                modePaymode += "";
                modePaymodeDetails = "Cash: " + GeneralMethods.formatNumber(mContext, sale.getCashReceived()) + " Card: " + GeneralMethods.formatNumber(mContext, sale.getCardReceived());
            }
            PdfPCell stateColumn2 = new PdfPCell(new Phrase("State Code: ", regularBold));
            stateColumn2.setHorizontalAlignment(Element.ALIGN_LEFT);
            stateColumn2.setBorder(Rectangle.NO_BORDER);
            paytype.addCell(stateColumn2);
            PdfPCell stateColumn3 = null;
            if (showPaymentMode) {
                stateColumn3 = new PdfPCell(new Phrase("Pay Mode: " + modePaymode, regularBold));
            } else {
                stateColumn3 = new PdfPCell(new Phrase("", regularBold));
            }
            stateColumn3.setHorizontalAlignment(Element.ALIGN_LEFT);
            stateColumn3.setBorder(Rectangle.NO_BORDER);
            paytype.addCell(stateColumn3);


            // The prefix and number are joined with no separator, e.g. prefix "INV" and number 42
            // give "INV42". A null part contributes nothing.
            String salesNo = (sale.getSalesNoPrefix() == null ? "" : sale.getSalesNoPrefix()) + (sale.getSalesNo() == null ? "" : sale.getSalesNo());
            String orderNo = (sale.getSaleOrderNo() == null ? "" : sale.getSaleOrderNo());
            // Sale dates are expected as "yyyy-MM-dd'T'HH:mm:ss" and are printed as
            // day-month-year. The order date is blank when absent.
            String posSalesDate = GeneralMethods.convertDateFormat(sale.getSalesDate(), "yyyy-MM-dd'T'HH:mm:ss",  "dd-MM-yyyy");
            String orderDate = sale.getSaleOrderDate() == null ? "" : GeneralMethods.convertDateFormat(sale.getSaleOrderDate(), "yyyy-MM-dd'T'HH:mm:ss",  "dd-MM-yyyy");

            // Left half of table1: invoice number, optional payment reference, invoice date, then
            // the nested paytype table holding the state labels and pay mode.
            PdfPCell hereandtoj = new PdfPCell();
            hereandtoj.setHorizontalAlignment(Element.ALIGN_LEFT);
            hereandtoj.addElement(new Phrase("Invoice No : " + salesNo, regularBold));
            if (showPaymentRef) {
                hereandtoj.addElement(new Phrase("Reference No: " + sale.getPaymentRef(), regularBold));
            }
            hereandtoj.setHorizontalAlignment(Element.ALIGN_LEFT);
            hereandtoj.setBorder(Rectangle.NO_BORDER);
            paytype.addCell(hereandtoj);
            hereandtoj.addElement(new Phrase("Invoice Date : " + posSalesDate, regularBold));
            hereandtoj.addElement(paytype);
            hereandtoj.setPadding(5);
            if (!showPrintBorder) {
                hereandtoj.setBorder(Rectangle.NO_BORDER);
            }
            table1.addCell(hereandtoj);

            PdfPCell hereandtoj2 = new PdfPCell();
            hereandtoj2.addElement(new Phrase("Order No :  " + orderNo, regular));
            hereandtoj2.addElement(new Phrase("Order Date :  " + orderDate, regular));
            hereandtoj2.setHorizontalAlignment(Element.ALIGN_LEFT);
            hereandtoj2.setPadding(5);
            if (!showPrintBorder) {
                hereandtoj2.setBorder(Rectangle.NO_BORDER);
            }
            table1.addCell(hereandtoj2);


            // A fixed 5-point spacer spanning both columns separates this block from the customer
            // block.
            PdfPCell spaceAfterName = new PdfPCell();
            spaceAfterName.setHorizontalAlignment(Element.ALIGN_CENTER);
            spaceAfterName.setColspan(2);
            spaceAfterName.setFixedHeight(5f);
            if (!showPrintBorder) {
                spaceAfterName.setBorder(Rectangle.NO_BORDER);
            }

            table1.addCell(spaceAfterName);
            document.add(table1);


            /* Third Table for the customer and shipping details */
            PdfPTable table2 = new PdfPTable(new float[]{50, 50});
            table2.setWidthPercentage(100);

            PdfPCell billToPcell = new PdfPCell(new Phrase("Details of Receiver | Billed to:", regularBold));
            billToPcell.setHorizontalAlignment(Element.ALIGN_LEFT);
            billToPcell.setPadding(5);
            if (!showPrintBorder) {
                billToPcell.setBorder(Rectangle.NO_BORDER);
            }
            table2.addCell(billToPcell);
            PdfPCell shipToPcell;
            if (showShippingAddress) {
                shipToPcell = new PdfPCell(new Phrase("Details of Consignee | Shipped to:", regularBold));
            } else {
                shipToPcell = new PdfPCell(new Phrase("", regularBold));
            }
            shipToPcell.setHorizontalAlignment(Element.ALIGN_LEFT);
            shipToPcell.setPadding(5);
            if (!showPrintBorder) {
                shipToPcell.setBorder(Rectangle.NO_BORDER);
            }
            table2.addCell(shipToPcell);
            // The "Billed to / Shipped to" row repeats at the top of a new page if table2 breaks
            // across pages.
            table2.setHeaderRows(1);
            Phrase customerDetailsMain = null;
            Paragraph customerDetails = null;
            Paragraph customerDeatilsPhone = null;
            Paragraph customerTaxRegno = null;
            if (customer != null) {
                customerDetailsMain = new Phrase(customer.getCusName(), regularBold);
                String customerAddress = "";
                customerAddress += ((customer.getCusAddressLine1() == null || customer.getCusAddressLine1().isEmpty()) ? "" : customer.getCusAddressLine1() + ",\n");
                customerAddress += ((customer.getCusAddressLine2() == null || customer.getCusAddressLine2().isEmpty()) ? "" : customer.getCusAddressLine2() + ",\n");
                customerAddress += ((customer.getCusCity() == null || customer.getCusCity().isEmpty()) ? "" : customer.getCusCity() + " ");
                // A missing pin code still appends ",\n", so the city line is always closed before
                // the landmark.
                customerAddress += ((customer.getCusPinCode() == null || customer.getCusPinCode().isEmpty()) ? ",\n" : customer.getCusPinCode() + ",\n");
                customerAddress += ((customer.getCusLandmark() == null || customer.getCusLandmark().isEmpty()) ? "" : customer.getCusLandmark() + ",");
                customerDetails = new Paragraph(customerAddress, regular);
                customerDeatilsPhone = new Paragraph("Ph: " + (customer.getCusPhone() == null || customer.getCusPhone().isEmpty() ? "" : customer.getCusPhone()), regularBold);
                String prefix = "";
                // The prefix mirrors the header's tax label, except that the non-GST form here has
                // a space before the colon ("TRN : ").
                if (companyTaxType.equals(TaxType.GST)) {
                    prefix = "GSTIN: ";
                } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                    prefix = companyTaxRegName + " : ";
                } else {
                    prefix = "TRN : ";
                }
                // The customer's registration number is taken from the sale, not from the customer
                // record.
                customerTaxRegno = new Paragraph(prefix + (sale.getCustomerTaxRegNo() == null || sale.getCustomerTaxRegNo().isEmpty() ? "" : sale.getCustomerTaxRegNo()), regular);
            } else {
                // For walk-in sales the name comes from the sale itself. The address is blank and
                // only the "Ph: " label prints.
                customerDetailsMain = new Phrase(sale.getCustomerName() == null || sale.getCustomerName().isEmpty() ? "" : sale.getCustomerName(), regularBold);
                customerDetails = new Paragraph("", regular);
                customerDeatilsPhone = new Paragraph("Ph: ", regularBold);
                String prefix = "";
                if (companyTaxType.equals(TaxType.GST)) {
                    prefix = "GSTIN: ";
                } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                    prefix = companyTaxRegName + " : ";
                } else {
                    prefix = "TRN : ";
                }
                customerTaxRegno = new Paragraph(prefix + (sale.getCustomerTaxRegNo() == null || sale.getCustomerTaxRegNo().isEmpty() ? "" : sale.getCustomerTaxRegNo()), regular);
            }
            // The label takes 30% and the name 70%, so a right-to-left name has its own
            // right-aligned cell.
            PdfPTable custDetailsTable = new PdfPTable(new float[]{30, 70}); // 2 Columns
            custDetailsTable.setWidthPercentage(100);

            PdfPCell custLabel = new PdfPCell(new Paragraph("Customer: ", regularBold));
            custLabel.setBorder(Rectangle.NO_BORDER);
            custLabel.setHorizontalAlignment(Element.ALIGN_LEFT);
            custLabel.setPadding(0);
            custDetailsTable.addCell(custLabel);

            PdfPCell custValue = new PdfPCell(customerDetailsMain);
            custValue.setBorder(Rectangle.NO_BORDER);
            custValue.setHorizontalAlignment(Element.ALIGN_RIGHT); // Right align for RTL
            custValue.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            custValue.setPadding(0);
            custDetailsTable.addCell(custValue);

            PdfPCell customerDetailsCell = new PdfPCell();
            customerDetailsCell.addElement(custDetailsTable);
            customerDetailsCell.addElement(customerDetails);
            customerDetailsCell.addElement(customerDeatilsPhone);

            if (showPartyGstin) {
                customerDetailsCell.addElement(customerTaxRegno);
            }

            // Sale extras print under a vehicle-number label.
            if (sale.getExtras() != null && !sale.getExtras().isEmpty()) {
                Paragraph extraDetails = new Paragraph("Vehicle Number:" + (sale.getExtras() == null ? "" : sale.getExtras()), regular);
                customerDetailsCell.addElement(extraDetails);
            }

            customerDetailsCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            customerDetailsCell.setPadding(5);
            if (!showPrintBorder) {
                customerDetailsCell.setBorder(Rectangle.NO_BORDER);
                // Without borders, the extra left padding keeps the text from sitting flush with
                // the page margin.
                customerDetailsCell.setPaddingLeft(15);
            }
            table2.addCell(customerDetailsCell);

            PdfPCell shippingAddermain = null;
            // When shipping is off an empty cell is still added, so table2's rows stay two cells
            // wide.
            if (showShippingAddress) {
                shippingAddermain = new PdfPCell();
                shippingAddermain.addElement(new Paragraph((sale.getShippingAddress() == null ? "" : sale.getShippingAddress()), regular));
            } else {
                shippingAddermain = new PdfPCell(new Phrase("", regularBold));
            }
            shippingAddermain.setHorizontalAlignment(Element.ALIGN_LEFT);
            shippingAddermain.setPadding(5);
            if (!showPrintBorder) {
                shippingAddermain.setBorder(Rectangle.NO_BORDER);
                shippingAddermain.setPaddingLeft(15);
            }
            table2.addCell(shippingAddermain);

            PdfPCell spaceAfterName2 = new PdfPCell();
            spaceAfterName2.setHorizontalAlignment(Element.ALIGN_CENTER);
            spaceAfterName2.setColspan(2);
            spaceAfterName2.setFixedHeight(5f);
            if (!showPrintBorder) {
                spaceAfterName2.setBorder(Rectangle.NO_BORDER);
            }
            // The same 5-point spacer as in table1, closing the customer block.
            table2.addCell(spaceAfterName2);
            document.add(table2);
            // The length of the widths array picked here sets table3's column count, and every
            // header row, item row, padding row and footer row below must add exactly that many
            // cells. Otherwise iText wraps the extra cells onto a new row, or leaves the last row
            // short. Count: 7 fixed columns (No, Name, Qty, Rate, Gross Amt, Disc %, Total), plus
            // Item Code, plus HSN for GST and GST_GLOBAL, plus for non-composite the Taxable
            // Value, the tax columns (4 for GST, 2 otherwise) and one for KF cess. For example,
            // GST with KF cess, item code and HSN gives 7 + 1 + 1 + 1 + 4 + 1 = 15, which is the
            // length of the array. Widths are relative, so each array only has to have the right
            // length and proportions.
            PdfPTable table3;
            if (showItemCode) {
                if (compositeSchemeEnabled) {
                    if (showHsnCode) {
                        table3 = new PdfPTable(new float[]{5, 30, 10, 10, 10, 10, 10, 10, 10});
                    } else {
                        table3 = new PdfPTable(new float[]{5, 30, 10, 10, 10, 10, 10, 10});
                    }
                } else {
                    if (companyTaxType.equals(TaxType.GST)) {
                        if (enableKFCess) {
                            if (showHsnCode) {
                                table3 = new PdfPTable(new float[]{5, 20, 10, 10, 8, 10, 10, 8, 10, 8, 10, 8, 10, 8, 10});
                            } else {
                                table3 = new PdfPTable(new float[]{5, 25, 10, 9, 10, 10, 9, 10, 9, 10, 9, 10, 8, 10});
                            }
                        } else {
                            if (showHsnCode) {
                                table3 = new PdfPTable(new float[]{5, 20, 10, 10, 8, 10, 10, 8, 10, 8, 10, 8, 10, 10});
                            } else {
                                table3 = new PdfPTable(new float[]{5, 25, 10, 9, 10, 10, 9, 10, 9, 10, 9, 10, 10});
                            }
                        }
                    } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                        if (enableKFCess) {
                            if (showHsnCode) {
                                table3 = new PdfPTable(new float[]{5, 27, 14, 10, 9, 10, 10, 9, 10, 9, 10, 9, 10});
                            } else {
                                table3 = new PdfPTable(new float[]{5, 32, 14, 9, 11, 11, 9, 11, 9, 11, 9, 11});
                            }
                        } else {
                            if (showHsnCode) {
                                table3 = new PdfPTable(new float[]{5, 27, 14, 10, 9, 10, 10, 9, 10, 9, 10, 10});
                            } else {
                                table3 = new PdfPTable(new float[]{5, 32, 14, 9, 11, 11, 9, 11, 9, 11, 11});
                            }
                        }

                    } else {
                        if (enableKFCess) {
                            table3 = new PdfPTable(new float[]{5, 32, 14, 9, 11, 11, 9, 11, 9, 11, 9, 11});
                        } else {
                            table3 = new PdfPTable(new float[]{5, 32, 14, 9, 11, 11, 9, 11, 9, 11, 11});
                        }
                    }
                }
            } else {
                if (compositeSchemeEnabled) {
                    if (showHsnCode) {
                        table3 = new PdfPTable(new float[]{5, 40, 10, 10, 10, 10, 10, 10});
                    } else {
                        table3 = new PdfPTable(new float[]{5, 40, 10, 10, 10, 10, 10});
                    }

                } else {
                    if (companyTaxType.equals(TaxType.GST)) {
                        if (enableKFCess) {
                            if (showHsnCode) {
                                table3 = new PdfPTable(new float[]{5, 25, 10, 9, 10, 10, 9, 10, 9, 10, 9, 10, 9, 10});
                            } else {
                                table3 = new PdfPTable(new float[]{5, 30, 9, 10, 11, 9, 11, 9, 11, 9, 11, 9, 11});
                            }
                        } else {
                            if (showHsnCode) {
                                table3 = new PdfPTable(new float[]{5, 25, 10, 9, 10, 10, 9, 10, 9, 10, 9, 10, 10});
                            } else {
                                table3 = new PdfPTable(new float[]{5, 30, 9, 10, 11, 9, 11, 9, 11, 9, 11, 11});
                            }
                        }

                    } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                        if (enableKFCess) {
                            if (showHsnCode) {
                                table3 = new PdfPTable(new float[]{5, 41, 10, 9, 10, 10, 9, 10, 9, 10, 9, 10});
                            } else {
                                table3 = new PdfPTable(new float[]{5, 46, 9, 11, 11, 9, 11, 9, 11, 9, 11});
                            }
                        } else {
                            if (showHsnCode) {
                                table3 = new PdfPTable(new float[]{5, 41, 10, 9, 10, 10, 9, 10, 9, 10, 10});
                            } else {
                                table3 = new PdfPTable(new float[]{5, 46, 9, 11, 11, 9, 11, 9, 11, 11});
                            }
                        }
                    } else {
                        if (enableKFCess) {
                            table3 = new PdfPTable(new float[]{5, 46, 9, 11, 11, 9, 11, 9, 11, 9, 11});
                        } else {
                            table3 = new PdfPTable(new float[]{5, 46, 9, 11, 11, 9, 11, 9, 11, 11});
                        }
                    }
                }
            }
            // The widths are relative, and this percentage stretches the whole table across the
            // page between the margins.
            table3.setWidthPercentage(100);
            /* Fourth Table for the Items */
            /* Items Section */ /* Header */

            Paragraph pleft = new Paragraph();
            // The serial-number header text comes from a string resource, so it can differ from
            // the other hard-coded headers.
            Chunk no = new Chunk(mContext.getResources().getString(R.string.NOTExt), tableItemBold);
            pleft.add(no);
            PdfPCell no0 = new PdfPCell(pleft);
            no0.setHorizontalAlignment(Element.ALIGN_CENTER);
            table3.addCell(no0);

            Paragraph pleft2 = new Paragraph();
            Chunk itemNameCol = new Chunk("Name of Product / Service", tableItemBold);
            pleft2.add(itemNameCol);
            PdfPCell no1 = new PdfPCell(pleft2);
            no1.setHorizontalAlignment(Element.ALIGN_LEFT);
            table3.addCell(no1);
            if (showItemCode) {
                Paragraph pleftBarcode = new Paragraph();
                Chunk barcodeCol = new Chunk("Item Code", tableItemBold);
                pleftBarcode.add(barcodeCol);
                PdfPCell noBarcodeCell = new PdfPCell(pleftBarcode);
                noBarcodeCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                table3.addCell(noBarcodeCell);
            }
            // The HSN column exists only for GST and GST_GLOBAL. The same condition guards the
            // item, padding and footer cells, and it must stay identical in all four places.
            if ((companyTaxType.equals(TaxType.GST) || companyTaxType.equals(TaxType.GST_GLOBAL)) && showHsnCode) {
                Paragraph hsnCode = new Paragraph();
                Chunk hsnLabel = new Chunk("HSN Code", tableItemBold);
                hsnCode.add(hsnLabel);
                PdfPCell hsnCodeCell = new PdfPCell(hsnCode);
                hsnCodeCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                table3.addCell(hsnCodeCell);
            }
            Paragraph pleft3 = new Paragraph();
            Chunk qtyCol = new Chunk("Qty", tableItemBold);
            pleft3.add(qtyCol);
            PdfPCell no2 = new PdfPCell(pleft3);
            no2.setHorizontalAlignment(Element.ALIGN_CENTER);
            table3.addCell(no2);
            Paragraph pleft4 = new Paragraph();
            Chunk rateCol = new Chunk("Rate", tableItemBold);
            pleft4.add(rateCol);
            PdfPCell no3 = new PdfPCell(pleft4);
            no3.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table3.addCell(no3);
            Paragraph pleft5 = new Paragraph();
            Chunk grossAmountCol = new Chunk("Gross Amt", tableItemBold);
            pleft5.add(grossAmountCol);
            PdfPCell no4 = new PdfPCell(pleft5);
            no4.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table3.addCell(no4);
            Paragraph pleft6 = new Paragraph();
            Chunk discountCol = new Chunk("Disc %", tableItemBold);
            pleft6.add(discountCol);
            PdfPCell no5 = new PdfPCell(pleft6);
            no5.setHorizontalAlignment(Element.ALIGN_CENTER);
            table3.addCell(no5);

            if (!compositeSchemeEnabled) {
                Paragraph pleft7 = new Paragraph();
                Chunk taxableAmountCol = new Chunk("Taxable Value", tableItemBold);
                pleft7.add(taxableAmountCol);
                PdfPCell no6 = new PdfPCell(pleft7);
                no6.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table3.addCell(no6);
                if (companyTaxType.equals(TaxType.GST)) {
                    Paragraph pleft8 = new Paragraph();
                    Chunk cgstPercCol = new Chunk("CGST %", tableItemBold);
                    pleft8.add(cgstPercCol);
                    PdfPCell no7 = new PdfPCell(pleft8);
                    no7.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table3.addCell(no7);
                    Paragraph pleft9 = new Paragraph();
                    Chunk cgstAmtCol = new Chunk("CGST Amt", tableItemBold);
                    pleft9.add(cgstAmtCol);
                    PdfPCell no8 = new PdfPCell(pleft9);
                    no8.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    table3.addCell(no8);
                    Paragraph pleft10 = new Paragraph();
                    // A LocationType other than STATE switches both state-tax headers to UGST,
                    // while the amounts are the same halves.
                    Chunk sgstPerc = new Chunk(companyLocationType.equals(LocationType.STATE) ? "SGST %" : "UGST %", tableItemBold);
                    pleft10.add(sgstPerc);
                    PdfPCell no9 = new PdfPCell(pleft10);
                    no9.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table3.addCell(no9);
                    Paragraph pleft11 = new Paragraph();
                    Chunk sgstAmtCol = new Chunk(companyLocationType.equals(LocationType.STATE) ? "SGST Amt" : "UGST Amt", tableItemBold);
                    pleft11.add(sgstAmtCol);
                    PdfPCell no10 = new PdfPCell(pleft11);
                    no10.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    table3.addCell(no10);
                } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                    Paragraph pleft8 = new Paragraph();
                    Chunk taxPer = new Chunk(companyTaxName + " %", tableItemBold);
                    pleft8.add(taxPer);
                    PdfPCell no7 = new PdfPCell(pleft8);
                    no7.setHorizontalAlignment(Element.ALIGN_CENTER);
                    // Only the GST_GLOBAL tax headers drop their top border.
                    no7.disableBorderSide(1);
                    table3.addCell(no7);
                    Paragraph pleft9 = new Paragraph();
                    Chunk taxAmtCol = new Chunk(companyTaxName + " Amt", tableItemBold);
                    pleft9.add(taxAmtCol);
                    PdfPCell no8 = new PdfPCell(pleft9);
                    no8.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    no8.disableBorderSide(1);
                    table3.addCell(no8);
                } else {
                    Paragraph pleft8 = new Paragraph();
                    Chunk taxPer = new Chunk("VAT %", tableItemBold);
                    pleft8.add(taxPer);
                    PdfPCell no7 = new PdfPCell(pleft8);
                    no7.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table3.addCell(no7);
                    Paragraph pleft9 = new Paragraph();
                    Chunk taxAmtCol = new Chunk("VAT Amt", tableItemBold);
                    pleft9.add(taxAmtCol);
                    PdfPCell no8 = new PdfPCell(pleft9);
                    no8.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    table3.addCell(no8);
                }
                if (enableKFCess) {
                    Paragraph kfCessLabel = new Paragraph();
                    Chunk temp = new Chunk("KFCESS (" + GeneralMethods.getKFCessPerc() + "%)", tableItemBold);
                    kfCessLabel.add(temp);
                    PdfPCell kfCessLabelCell = new PdfPCell(kfCessLabel);
                    kfCessLabelCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    table3.addCell(kfCessLabelCell);
                }
            }

            Paragraph pleft12 = new Paragraph();
            Chunk totalAmountCol = new Chunk("Total", tableItemBold);
            pleft12.add(totalAmountCol);
            PdfPCell no11 = new PdfPCell(pleft12);
            no11.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table3.addCell(no11);
            // The column header row repeats on every page when the items run past one page.
            table3.setHeaderRows(1);
            Double grossAmountTotalItem = 0.0;
            Double totalAmount = 0.0;
            // The map is keyed by the exact Double tax rate, so 18.0 and 18.0000001 form separate
            // groups. HashMap iteration gives no fixed order, so the tax summary rows are not
            // sorted by rate.
            HashMap<Double, Double> taxgrpMap = new HashMap<>();

            int j = 1;
            for (SaleLineItem slItem : sale.getSaleLineItems()) {
                Product tempProductItem = productService.findByUid(slItem.getItemUid());
                // Missing rate, tax and cess values count as 0, both in the base-price calculation
                // and in tax grouping.
                Double rate = slItem.getItemRate() == null ? 0 : slItem.getItemRate();
                Double itemTaxPer = slItem.getTaxPer() == null ? 0 : slItem.getTaxPer();
                Double kfCessPer = slItem.getKfCessPer() == null ? 0 : slItem.getKfCessPer();
                Double cessPer = slItem.getCessPer() == null ? 0 : slItem.getCessPer();
                Double addCessRate = slItem.getAddCessRate() == null ? 0 : slItem.getAddCessRate();

                // Taxable amount grouped by tax percentage for the tax summary
                Double temp = taxgrpMap.containsKey(itemTaxPer) ? taxgrpMap.get(itemTaxPer) : 0;
                Double accumulate = slItem.getAmount() == null ? 0 : slItem.getAmount();
                temp = temp + accumulate;
                taxgrpMap.put(itemTaxPer, temp);
                // This sums quantities, not amounts. The result is printed in the footer under the
                // Qty column, and line amounts are summed separately into totalAmount.
                grossAmountTotalItem += slItem.getQty();

                // This holds the quantity text, not the name: the formatted quantity followed by
                // the unit in parentheses, e.g. " (kg)", or nothing when there is no unit.
                String itemName = GeneralMethods.formatNumber(mContext, slItem.getQty()) + ((slItem.getItemUnit() == null || slItem.getItemUnit().equals("")) ? "" : " (" + slItem.getItemUnit() + ")");
                // The printed rate is derived by getBasePrice from the stored rate, tax rate,
                // sales-inclusive flag and cess values, so it can differ from the stored item
                // rate.
                String itemRate = GeneralMethods.formatNumber(mContext, GeneralMethods.getBasePrice(mContext, rate, itemTaxPer, slItem.getSalesInc(), kfCessPer, cessPer, addCessRate));
                String totalAmtPerItem = GeneralMethods.formatNumber(mContext, slItem.getGrossAmount());
                String discountPer = GeneralMethods.formatNumber(mContext, slItem.getDiscountPerc());
                String itemDisc = GeneralMethods.formatNumber(mContext, slItem.getDiscount());
                String amount = GeneralMethods.formatNumber(mContext, slItem.getAmount());
                totalAmount += slItem.getAmount();
                String kfCessAmount = GeneralMethods.formatNumber(mContext, slItem.getKfCessAmount());
                String totalAmtWithTax = GeneralMethods.formatNumber(mContext, slItem.getNetAmount());
                String cgstsgstPer, halfItemTaxPer, cgstAmount, cgstsgstAmount, vatPer, vatAmount, globalTaxPer, globalTaxAmount;
                // The test uses intValue(), so a rate between 0 and 1, such as 0.5, truncates to
                // 0. Such a line then prints zero percent and zero tax in every tax column, while
                // the tax summary still groups it under 0.5.
                if (slItem.getTaxPer() != null && slItem.getTaxPer().intValue() > 0) {
                    // Under GST the line rate and tax are split evenly between the CGST and
                    // SGST/UGST columns. For example, 18% with a tax amount of 90 prints 9% and 45
                    // in each pair.
                    halfItemTaxPer = GeneralMethods.formatNumber(mContext, itemTaxPer / 2);
                    cgstAmount = GeneralMethods.formatNumber(mContext, slItem.getTaxAmount() / 2);
                    cgstsgstPer = GeneralMethods.formatNumber(mContext, itemTaxPer / 2);
                    cgstsgstAmount = GeneralMethods.formatNumber(mContext, slItem.getTaxAmount() / 2);
                    vatPer = GeneralMethods.formatNumber(mContext, itemTaxPer);
                    vatAmount = GeneralMethods.formatNumber(mContext, slItem.getTaxAmount());
                    globalTaxPer = GeneralMethods.formatNumber(mContext, itemTaxPer);
                    globalTaxAmount = GeneralMethods.formatNumber(mContext, slItem.getTaxAmount());
                } else {
                    halfItemTaxPer = GeneralMethods.formatNumber(mContext, 0d);
                    cgstAmount = GeneralMethods.formatNumber(mContext, 0d);
                    cgstsgstPer = GeneralMethods.formatNumber(mContext, 0d);
                    cgstsgstAmount = GeneralMethods.formatNumber(mContext, 0d);
                    vatPer = GeneralMethods.formatNumber(mContext, 0d);
                    vatAmount = GeneralMethods.formatNumber(mContext, 0d);
                    globalTaxPer = GeneralMethods.formatNumber(mContext, 0d);
                    globalTaxAmount = GeneralMethods.formatNumber(mContext, 0d);
                }

                // Serial numbers start at 1 and count only real items, not padding rows.
                String sno = j + "";
                PdfPCell ref;
                ref = new PdfPCell(new Phrase(sno, tableItemNormal));
                ref.setHorizontalAlignment(Element.ALIGN_CENTER);
                // Item cells draw only vertical edges, so the rows read as continuous columns with
                // no horizontal rules. The first cell also draws its left edge to close the table
                // on that side.
                ref.setBorder(Rectangle.NO_BORDER);
                if (showPrintBorder) {
                    ref.enableBorderSide(4);
                    ref.enableBorderSide(8);
                }
                table3.addCell(ref);

                PdfPCell itemColumn = new PdfPCell();
                Paragraph itemNamePhrase = new Paragraph((slItem.getItemName() == null ? "" : slItem.getItemName()), tableItemNormal);
                if (showRegionalName) {
                    if (tempProductItem != null && tempProductItem.getRegionalName() != null && !tempProductItem.getRegionalName().isEmpty()) {
                        itemNamePhrase.add(Chunk.NEWLINE);
                        itemNamePhrase.add(new Chunk(tempProductItem.getRegionalName(), tableItemArabicNormal));
                    }
                } else {
                    itemColumn.setHorizontalAlignment(Element.ALIGN_LEFT);
                }
                itemColumn = new PdfPCell(itemNamePhrase);
                // With regional names on, the name cell becomes right-to-left and right-aligned so
                // the regional line, on its own line below the name, prints correctly.
                if (showRegionalName) {
                    itemColumn.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    itemColumn.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                }
                itemColumn.setBorder(Rectangle.NO_BORDER);
                if (showPrintBorder) {
                    itemColumn.enableBorderSide(8);
                }
                table3.addCell(itemColumn);
                PdfPCell itemBarcodeColumn = null;
                if (showItemCode) {
                    itemBarcodeColumn = new PdfPCell(new Paragraph((slItem.getItemCode() == null ? "" : slItem.getItemCode()), tableItemNormal));
                    itemBarcodeColumn.setHorizontalAlignment(Element.ALIGN_LEFT);
                    itemBarcodeColumn.setBorder(Rectangle.NO_BORDER);
                    if (showPrintBorder) {
                        itemBarcodeColumn.enableBorderSide(8);
                    }
                    table3.addCell(itemBarcodeColumn);
                }
                if ((companyTaxType.equals(TaxType.GST) || companyTaxType.equals(TaxType.GST_GLOBAL)) && showHsnCode) {
                    PdfPCell hsnCodeColumn = new PdfPCell(new Paragraph((tempProductItem != null && tempProductItem.getHsnCode() != null ? tempProductItem.getHsnCode() : ""), tableItemNormal));
                    hsnCodeColumn.setHorizontalAlignment(Element.ALIGN_LEFT);
                    hsnCodeColumn.setBorder(Rectangle.NO_BORDER);
                    if (showPrintBorder) {
                        hsnCodeColumn.enableBorderSide(8);
                    }
                    table3.addCell(hsnCodeColumn);
                }
                PdfPCell qtyColumn = null;
                qtyColumn = new PdfPCell(new Phrase(itemName, tableItemNormal));
                qtyColumn.setHorizontalAlignment(Element.ALIGN_CENTER);
                qtyColumn.setBorder(Rectangle.NO_BORDER);
                if (showPrintBorder) {
                    qtyColumn.enableBorderSide(8);
                }
                table3.addCell(qtyColumn);

                PdfPCell rateColumn = new PdfPCell(new Phrase(itemRate, tableItemNormal));
                rateColumn.setHorizontalAlignment(Element.ALIGN_RIGHT);
                rateColumn.setBorder(Rectangle.NO_BORDER);
                if (showPrintBorder) {
                    rateColumn.enableBorderSide(8);
                }
                table3.addCell(rateColumn);


                PdfPCell totalAmtPerItemColumn = new PdfPCell(new Phrase(totalAmtPerItem, tableItemNormal));
                totalAmtPerItemColumn.setHorizontalAlignment(Element.ALIGN_RIGHT);
                totalAmtPerItemColumn.setBorder(Rectangle.NO_BORDER);
                if (showPrintBorder) {
                    totalAmtPerItemColumn.enableBorderSide(8);
                }
                table3.addCell(totalAmtPerItemColumn);
                PdfPCell discountAmtColumn = new PdfPCell(new Phrase(itemDisc + " (" + discountPer + "%)", tableItemNormal));
                discountAmtColumn.setHorizontalAlignment(Element.ALIGN_CENTER);
                discountAmtColumn.setBorder(Rectangle.NO_BORDER);
                if (showPrintBorder) {
                    discountAmtColumn.enableBorderSide(8);
                }
                table3.addCell(discountAmtColumn);

                if (!compositeSchemeEnabled) {
                    PdfPCell taxableAmtCell = new PdfPCell(new Phrase(amount, tableItemNormal));
                    taxableAmtCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    taxableAmtCell.setBorder(Rectangle.NO_BORDER);
                    if (showPrintBorder) {
                        taxableAmtCell.enableBorderSide(8);
                    }
                    table3.addCell(taxableAmtCell);

                    if (companyTaxType.equals(TaxType.GST)) {
                        PdfPCell cgstAmtCell = new PdfPCell(new Phrase(halfItemTaxPer, tableItemNormal));
                        cgstAmtCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        cgstAmtCell.setBorder(Rectangle.NO_BORDER);
                        if (showPrintBorder) {
                            cgstAmtCell.enableBorderSide(8);
                        }
                        table3.addCell(cgstAmtCell);
                        PdfPCell cgstPercCell = new PdfPCell(new Phrase(cgstAmount, tableItemNormal));
                        cgstPercCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cgstPercCell.setBorder(Rectangle.NO_BORDER);
                        if (showPrintBorder) {
                            cgstPercCell.enableBorderSide(8);
                        }
                        table3.addCell(cgstPercCell);
                        PdfPCell sgstAmtCell = new PdfPCell(new Phrase(cgstsgstPer, tableItemNormal));
                        sgstAmtCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        sgstAmtCell.setBorder(Rectangle.NO_BORDER);
                        if (showPrintBorder) {
                            sgstAmtCell.enableBorderSide(8);
                        }
                        table3.addCell(sgstAmtCell);

                        PdfPCell sgstPercCell = new PdfPCell(new Phrase(cgstsgstAmount, tableItemNormal));
                        sgstPercCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        sgstPercCell.setBorder(Rectangle.NO_BORDER);
                        if (showPrintBorder) {
                            sgstPercCell.enableBorderSide(8);
                        }
                        table3.addCell(sgstPercCell);
                    } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                        PdfPCell taxAmtCell = new PdfPCell(new Phrase(globalTaxPer, tableItemNormal));
                        taxAmtCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        taxAmtCell.setBorder(Rectangle.NO_BORDER);
                        if (showPrintBorder) {
                            taxAmtCell.enableBorderSide(8);
                        }
                        table3.addCell(taxAmtCell);
                        PdfPCell taxPerCell = new PdfPCell(new Phrase(globalTaxAmount, tableItemNormal));
                        taxPerCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        taxPerCell.setBorder(Rectangle.NO_BORDER);
                        if (showPrintBorder) {
                            taxPerCell.enableBorderSide(8);
                        }
                        table3.addCell(taxPerCell);
                    } else {
                        PdfPCell vatPercCell = new PdfPCell(new Phrase(vatPer, tableItemNormal));
                        vatPercCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        vatPercCell.setBorder(Rectangle.NO_BORDER);
                        if (showPrintBorder) {
                            vatPercCell.enableBorderSide(8);
                        }
                        table3.addCell(vatPercCell);
                        PdfPCell vatAmtCell = new PdfPCell(new Phrase(vatAmount, tableItemNormal));
                        vatAmtCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        vatAmtCell.setBorder(Rectangle.NO_BORDER);
                        if (showPrintBorder) {
                            vatAmtCell.enableBorderSide(8);
                        }
                        table3.addCell(vatAmtCell);
                    }
                    if (enableKFCess) {
                        PdfPCell kfCessAmtCell = new PdfPCell(new Phrase(kfCessAmount, tableItemNormal));
                        kfCessAmtCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        kfCessAmtCell.setBorder(Rectangle.NO_BORDER);
                        if (showPrintBorder) {
                            kfCessAmtCell.enableBorderSide(8);
                        }
                        table3.addCell(kfCessAmtCell);
                    }
                }
                PdfPCell totalAmtWithTaxColumn = new PdfPCell(new Phrase(totalAmtWithTax, tableItemNormal));
                //TO ALIGN RIGHT
                totalAmtWithTaxColumn.setHorizontalAlignment(Element.ALIGN_RIGHT);
                totalAmtWithTaxColumn.setBorder(Rectangle.NO_BORDER);
                if (showPrintBorder) {
                    totalAmtWithTaxColumn.enableBorderSide(8);
                }
                table3.addCell(totalAmtWithTaxColumn);
                j++;
            }
            // Pad the item table with empty rows up to the configured minimum
            int k = sale.getSaleLineItems().size();
            if (k < minimumRows) {
                k = minimumRows - k;
                for (int l = 0; l < k; l++) {
                    PdfPCell ref;
                    ref = new PdfPCell(new Phrase("", tableItemNormal));
                    ref.setHorizontalAlignment(Element.ALIGN_CENTER);
                    ref.setBorder(Rectangle.NO_BORDER);
                    ref.setFixedHeight(10);
                    if (showPrintBorder) {
                        ref.enableBorderSide(4);
                        ref.enableBorderSide(8);
                    }
                    table3.addCell(ref);

                    PdfPCell itemColumn = new PdfPCell(new Paragraph("", tableItemNormal));
                    itemColumn.setHorizontalAlignment(Element.ALIGN_LEFT);
                    itemColumn.setBorder(Rectangle.NO_BORDER);
                    itemColumn.setFixedHeight(10);
                    if (showPrintBorder) {
                        itemColumn.enableBorderSide(8);
                    }
                    table3.addCell(itemColumn);
                    PdfPCell itemBarcodeColumn = null;
                    // The blank rows follow the same column conditions as the item rows, so the
                    // column count stays the same.
                    if (showItemCode) {
                        itemBarcodeColumn = new PdfPCell(new Paragraph("", tableItemNormal));
                        itemBarcodeColumn.setHorizontalAlignment(Element.ALIGN_LEFT);
                        itemBarcodeColumn.setBorder(Rectangle.NO_BORDER);
                        itemBarcodeColumn.setFixedHeight(10);
                        if (showPrintBorder) {
                            itemBarcodeColumn.enableBorderSide(8);
                        }
                        table3.addCell(itemBarcodeColumn);
                    }
                    if ((companyTaxType.equals(TaxType.GST) || companyTaxType.equals(TaxType.GST_GLOBAL)) && showHsnCode) {
                        PdfPCell hsnCodeColumn = new PdfPCell(new Paragraph("", tableItemNormal));
                        hsnCodeColumn.setHorizontalAlignment(Element.ALIGN_LEFT);
                        hsnCodeColumn.setBorder(Rectangle.NO_BORDER);
                        hsnCodeColumn.setFixedHeight(10);
                        if (showPrintBorder) {
                            hsnCodeColumn.enableBorderSide(8);
                        }
                        table3.addCell(hsnCodeColumn);
                    }

                    PdfPCell qtyColumn = null;
                    qtyColumn = new PdfPCell(new Phrase("", tableItemNormal));

                    qtyColumn.setHorizontalAlignment(Element.ALIGN_CENTER);
                    qtyColumn.setBorder(Rectangle.NO_BORDER);
                    qtyColumn.setFixedHeight(10);
                    if (showPrintBorder) {
                        qtyColumn.enableBorderSide(8);
                    }
                    table3.addCell(qtyColumn);


                    PdfPCell rateColumn = new PdfPCell(new Phrase("", tableItemNormal));
                    rateColumn.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    rateColumn.setBorder(Rectangle.NO_BORDER);
                    rateColumn.setFixedHeight(10);
                    if (showPrintBorder) {
                        rateColumn.enableBorderSide(8);
                    }
                    table3.addCell(rateColumn);


                    PdfPCell totalAmtPerItemColumn = new PdfPCell(new Phrase("", tableItemNormal));
                    totalAmtPerItemColumn.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    totalAmtPerItemColumn.setBorder(Rectangle.NO_BORDER);
                    totalAmtPerItemColumn.setFixedHeight(10);
                    if (showPrintBorder) {
                        totalAmtPerItemColumn.enableBorderSide(8);
                    }
                    table3.addCell(totalAmtPerItemColumn);
                    PdfPCell discountAmtColumn = new PdfPCell(new Phrase("", tableItemNormal));
                    discountAmtColumn.setHorizontalAlignment(Element.ALIGN_CENTER);
                    discountAmtColumn.setBorder(Rectangle.NO_BORDER);
                    discountAmtColumn.setFixedHeight(10);
                    if (showPrintBorder) {
                        discountAmtColumn.enableBorderSide(8);
                    }
                    table3.addCell(discountAmtColumn);

                    if (!compositeSchemeEnabled) {
                        PdfPCell taxableAmtCell = new PdfPCell(new Phrase("", tableItemNormal));
                        taxableAmtCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        taxableAmtCell.setBorder(Rectangle.NO_BORDER);
                        taxableAmtCell.setFixedHeight(10);
                        if (showPrintBorder) {
                            taxableAmtCell.enableBorderSide(8);
                        }
                        table3.addCell(taxableAmtCell);

                        if (companyTaxType.equals(TaxType.GST)) {
                            PdfPCell cgstAmtCell = new PdfPCell(new Phrase("", tableItemNormal));
                            cgstAmtCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cgstAmtCell.setBorder(Rectangle.NO_BORDER);
                            cgstAmtCell.setFixedHeight(10);
                            if (showPrintBorder) {
                                cgstAmtCell.enableBorderSide(8);
                            }
                            table3.addCell(cgstAmtCell);
                            PdfPCell cgstPercCell = new PdfPCell(new Phrase("", tableItemNormal));
                            cgstPercCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            cgstPercCell.setBorder(Rectangle.NO_BORDER);
                            cgstPercCell.setFixedHeight(10);
                            if (showPrintBorder) {
                                cgstPercCell.enableBorderSide(8);
                            }
                            table3.addCell(cgstPercCell);
                            PdfPCell sgstAmtCell = new PdfPCell(new Phrase("", tableItemNormal));
                            sgstAmtCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                            sgstAmtCell.setBorder(Rectangle.NO_BORDER);
                            sgstAmtCell.setFixedHeight(10);
                            if (showPrintBorder) {
                                sgstAmtCell.enableBorderSide(8);
                            }
                            table3.addCell(sgstAmtCell);

                            PdfPCell sgstPercCell = new PdfPCell(new Phrase("", tableItemNormal));
                            sgstPercCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            sgstPercCell.setBorder(Rectangle.NO_BORDER);
                            sgstPercCell.setFixedHeight(10);
                            if (showPrintBorder) {
                                sgstPercCell.enableBorderSide(8);
                            }
                            table3.addCell(sgstPercCell);
                        } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                            PdfPCell taxPerCell = new PdfPCell(new Phrase("", tableItemNormal));
                            taxPerCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                            taxPerCell.setBorder(Rectangle.NO_BORDER);
                            taxPerCell.setFixedHeight(10);
                            if (showPrintBorder) {
                                taxPerCell.enableBorderSide(8);
                            }
                            table3.addCell(taxPerCell);
                            PdfPCell taxAmtCell = new PdfPCell(new Phrase("", tableItemNormal));
                            taxAmtCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            taxAmtCell.setBorder(Rectangle.NO_BORDER);
                            taxAmtCell.setFixedHeight(10);
                            if (showPrintBorder) {
                                taxAmtCell.enableBorderSide(8);
                            }
                            table3.addCell(taxAmtCell);
                        } else {
                            PdfPCell vatPercCell = new PdfPCell(new Phrase("", tableItemNormal));
                            vatPercCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                            vatPercCell.setBorder(Rectangle.NO_BORDER);
                            vatPercCell.setFixedHeight(10);
                            if (showPrintBorder) {
                                vatPercCell.enableBorderSide(8);
                            }
                            table3.addCell(vatPercCell);
                            PdfPCell vatAmtCell = new PdfPCell(new Phrase("", tableItemNormal));
                            vatAmtCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            vatAmtCell.setBorder(Rectangle.NO_BORDER);
                            vatAmtCell.setFixedHeight(10);
                            if (showPrintBorder) {
                                vatAmtCell.enableBorderSide(8);
                            }
                            table3.addCell(vatAmtCell);
                        }
                        if (enableKFCess) {
                            PdfPCell kfCessAmtCell = new PdfPCell(new Phrase("", tableItemNormal));
                            kfCessAmtCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            kfCessAmtCell.setBorder(Rectangle.NO_BORDER);
                            if (showPrintBorder) {
                                kfCessAmtCell.enableBorderSide(8);
                            }
                            table3.addCell(kfCessAmtCell);
                        }
                    }
                    PdfPCell totalAmtWithTaxColumn = new PdfPCell(new Phrase("", tableItemNormal));
                    //TO ALIGN RIGHT
                    totalAmtWithTaxColumn.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    totalAmtWithTaxColumn.setBorder(Rectangle.NO_BORDER);
                    totalAmtWithTaxColumn.setFixedHeight(10);
                    if (showPrintBorder) {
                        totalAmtWithTaxColumn.enableBorderSide(8);
                    }
                    table3.addCell(totalAmtWithTaxColumn);
                }
            }
            // This first footer cell spans every column to the left of Qty, so the quantity total
            // that follows lands under the Qty header. It covers No and Name, plus Item Code when
            // shown, plus HSN for GST or GST_GLOBAL with HSN on. With item code and HSN under GST
            // that is a span of 4. The footer then adds 5 more cells (qty, blank, gross, blank,
            // total), plus the taxable and tax cells for non-composite. The colspan plus those
            // cells must equal table3's column count.
            PdfPCell lastrow = new PdfPCell(new Phrase("", regularBold));
            lastrow.setHorizontalAlignment(Element.ALIGN_RIGHT);
            if (showItemCode) {
                lastrow.setColspan((companyTaxType.equals(TaxType.GST) || companyTaxType.equals(TaxType.GST_GLOBAL)) && showHsnCode ? 4 : 3);
            } else {
                lastrow.setColspan((companyTaxType.equals(TaxType.GST) || companyTaxType.equals(TaxType.GST_GLOBAL)) && showHsnCode ? 3 : 2);
            }
            lastrow.setPadding(3);
            lastrow.setBorder(Rectangle.NO_BORDER);
            lastrow.enableBorderSide(Rectangle.LEFT);
            lastrow.enableBorderSide(Rectangle.TOP);
            lastrow.enableBorderSide(Rectangle.BOTTOM);
            table3.addCell(lastrow);
            // The quantity total, formatted like the line quantities.
            lastrow = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, grossAmountTotalItem.doubleValue()), tableItemBold));
            lastrow.setHorizontalAlignment(Element.ALIGN_CENTER);
            lastrow.setPadding(3);
            lastrow.setBorder(Rectangle.NO_BORDER);
            lastrow.enableBorderSide(Rectangle.TOP);
            lastrow.enableBorderSide(Rectangle.BOTTOM);
            table3.addCell(lastrow);

            lastrow = new PdfPCell(new Phrase("", tableItemBold));
            lastrow.setHorizontalAlignment(Element.ALIGN_RIGHT);
            lastrow.setPadding(3);
            lastrow.setBorder(Rectangle.NO_BORDER);
            lastrow.enableBorderSide(Rectangle.TOP);
            lastrow.enableBorderSide(Rectangle.BOTTOM);
            table3.addCell(lastrow);
            // The sale's total amount goes under Gross Amt, with blanks under Rate and Disc %.
            lastrow = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, sale.getTotalAmount().doubleValue()), tableItemBold));
            lastrow.setHorizontalAlignment(Element.ALIGN_RIGHT);
            lastrow.setBorder(Rectangle.NO_BORDER);
            lastrow.setPadding(3);
            lastrow.enableBorderSide(Rectangle.TOP);
            lastrow.enableBorderSide(Rectangle.BOTTOM);
            table3.addCell(lastrow);
            lastrow = new PdfPCell(new Phrase("", tableItemBold));
            lastrow.setHorizontalAlignment(Element.ALIGN_RIGHT);
            lastrow.setBorder(Rectangle.NO_BORDER);
            lastrow.setPadding(3);
            lastrow.enableBorderSide(Rectangle.TOP);
            lastrow.enableBorderSide(Rectangle.BOTTOM);
            table3.addCell(lastrow);
            if (!compositeSchemeEnabled) {
                // The sum of line amounts goes under Taxable Value, only when that column exists.
                lastrow = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, totalAmount.doubleValue()), tableItemBold));
                lastrow.setHorizontalAlignment(Element.ALIGN_RIGHT);
                lastrow.setBorder(Rectangle.NO_BORDER);
                lastrow.setPadding(3);
                lastrow.enableBorderSide(Rectangle.TOP);
                lastrow.enableBorderSide(Rectangle.BOTTOM);
                table3.addCell(lastrow);
                if (companyTaxType.equals(TaxType.GST)) {
                    lastrow = new PdfPCell(new Phrase("", tableItemBold));
                    lastrow.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    lastrow.setBorder(Rectangle.NO_BORDER);
                    lastrow.setPadding(3);
                    lastrow.enableBorderSide(Rectangle.TOP);
                    lastrow.enableBorderSide(Rectangle.BOTTOM);
                    table3.addCell(lastrow);
                    // The sale's tax is split in half under the CGST and SGST/UGST amount columns,
                    // with blanks under the percentage columns.
                    lastrow = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, sale.getTaxAmount() / 2), tableItemBold));
                    lastrow.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    lastrow.setBorder(Rectangle.NO_BORDER);
                    lastrow.setPadding(3);
                    lastrow.enableBorderSide(Rectangle.TOP);
                    lastrow.enableBorderSide(Rectangle.BOTTOM);
                    table3.addCell(lastrow);
                    lastrow = new PdfPCell(new Phrase("", tableItemBold));
                    lastrow.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    lastrow.setBorder(Rectangle.NO_BORDER);
                    lastrow.setPadding(3);
                    lastrow.enableBorderSide(Rectangle.TOP);
                    lastrow.enableBorderSide(Rectangle.BOTTOM);
                    table3.addCell(lastrow);
                    lastrow = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, sale.getTaxAmount() / 2), tableItemBold));
                    lastrow.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    lastrow.setBorder(Rectangle.NO_BORDER);
                    lastrow.setPadding(3);
                    lastrow.enableBorderSide(Rectangle.TOP);
                    lastrow.enableBorderSide(Rectangle.BOTTOM);
                    table3.addCell(lastrow);
                } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                    lastrow = new PdfPCell(new Phrase("", tableItemBold));
                    lastrow.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    lastrow.setBorder(Rectangle.NO_BORDER);
                    lastrow.setPadding(3);
                    lastrow.enableBorderSide(Rectangle.TOP);
                    lastrow.enableBorderSide(Rectangle.BOTTOM);
                    table3.addCell(lastrow);
                    lastrow = new PdfPCell(new Phrase("" + GeneralMethods.formatNumber(mContext, sale.getTaxAmount().doubleValue()), tableItemBold));
                    lastrow.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    lastrow.setBorder(Rectangle.NO_BORDER);
                    lastrow.setPadding(3);
                    lastrow.enableBorderSide(Rectangle.TOP);
                    lastrow.enableBorderSide(Rectangle.BOTTOM);
                    table3.addCell(lastrow);
                } else {
                    lastrow = new PdfPCell(new Phrase("", tableItemBold));
                    lastrow.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    lastrow.setBorder(Rectangle.NO_BORDER);
                    lastrow.setPadding(3);
                    lastrow.enableBorderSide(Rectangle.TOP);
                    lastrow.enableBorderSide(Rectangle.BOTTOM);
                    table3.addCell(lastrow);
                    lastrow = new PdfPCell(new Phrase("" + GeneralMethods.formatNumber(mContext, sale.getTaxAmount().doubleValue()), tableItemBold));
                    lastrow.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    lastrow.setBorder(Rectangle.NO_BORDER);
                    lastrow.setPadding(3);
                    lastrow.enableBorderSide(Rectangle.TOP);
                    lastrow.enableBorderSide(Rectangle.BOTTOM);
                    table3.addCell(lastrow);
                }
                // The KF cess column gets a blank footer cell, so the footer keeps the column
                // count.
                if (enableKFCess) {
                    lastrow = new PdfPCell(new Phrase("", tableItemNormal));
                    lastrow.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    lastrow.setBorder(Rectangle.NO_BORDER);
                    lastrow.setPadding(3);
                    lastrow.enableBorderSide(Rectangle.TOP);
                    lastrow.enableBorderSide(Rectangle.BOTTOM);
                    table3.addCell(lastrow);
                }
            }

            // The sale's gross amount goes under Total. The right border closes the table's outer
            // frame.
            lastrow = new PdfPCell(new Phrase("" + GeneralMethods.formatNumber(mContext, sale.getGrossAmount().doubleValue()), tableItemBold));
            lastrow.setHorizontalAlignment(Element.ALIGN_RIGHT);
            lastrow.setBorder(Rectangle.NO_BORDER);
            lastrow.setPadding(3);
            lastrow.enableBorderSide(Rectangle.TOP);
            lastrow.enableBorderSide(Rectangle.BOTTOM);
            lastrow.enableBorderSide(Rectangle.RIGHT);
            table3.addCell(lastrow);
            document.add(table3);
            // The tax summary prints only outside composite scheme and when enabled. It has one
            // row per tax rate in taxgrpMap.
            if (!compositeSchemeEnabled && showTaxDetails) {
                PdfPTable table4 = new PdfPTable(new float[]{50, 50});
                table4.setWidthPercentage(100);
                // Three columns: the tax label, the grouped taxable amount ("Gross"), and the
                // recomputed tax.
                PdfPTable innerTaxTable = new PdfPTable(3);
                PdfPCell leftColumnText = new PdfPCell(new Paragraph("", tableItemBold));
                leftColumnText.setHorizontalAlignment(Element.ALIGN_RIGHT);
                leftColumnText.setBorder(Rectangle.NO_BORDER);
                innerTaxTable.addCell(leftColumnText);
                PdfPCell taxableText = new PdfPCell(new Paragraph("Gross", tableItemBold));
                taxableText.setHorizontalAlignment(Element.ALIGN_RIGHT);
                taxableText.setBorder(Rectangle.NO_BORDER);
                innerTaxTable.addCell(taxableText);
                PdfPCell totalText = new PdfPCell(new Paragraph("Tax", tableItemBold));
                totalText.setHorizontalAlignment(Element.ALIGN_RIGHT);
                totalText.setBorder(Rectangle.NO_BORDER);
                innerTaxTable.addCell(totalText);
                innerTaxTable.setHeaderRows(1);

                // The map stores Doubles, and they are read back through toString and
                // Double.valueOf, which returns the same values.
                Iterator it = taxgrpMap.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry pair = (Map.Entry) it.next();
                    Double key = Double.valueOf(pair.getKey().toString());
                    Double value = Double.valueOf(pair.getValue().toString());
                    String taxLabel;
                    if (companyTaxType.equals(TaxType.GST)) {
                        // Tax is recomputed from the grouped taxable amount rather than summed
                        // from the line tax amounts. For example, key 18.0 with a grouped value of
                        // 1000 gives 0.18 × 1000 = 180.
                        Double percVal = (key / 100) * value;
                        taxLabel = "GST@" + key + "%";
                        PdfPCell cell3 = new PdfPCell(new Paragraph(taxLabel, tableItemNormal));
                        cell3.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cell3.setBorder(Rectangle.NO_BORDER);
                        innerTaxTable.addCell(cell3);
                        PdfPCell cellCGSTAMt = new PdfPCell(new Paragraph(GeneralMethods.formatNumber(mContext, value.doubleValue()), tableItemNormal));
                        cellCGSTAMt.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cellCGSTAMt.setBorder(Rectangle.NO_BORDER);
                        innerTaxTable.addCell(cellCGSTAMt);
                        PdfPCell cell1 = new PdfPCell(new Paragraph(GeneralMethods.formatNumber(mContext, percVal.doubleValue()), tableItemNormal));
                        cell1.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cell1.setBorder(Rectangle.NO_BORDER);
                        innerTaxTable.addCell(cell1);
                    } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                        Double percVal = (key / 100) * value;
                        taxLabel = companyTaxName + "@" + key + "%";
                        PdfPCell cell3 = new PdfPCell(new Paragraph(taxLabel, tableItemNormal));
                        cell3.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cell3.setBorder(Rectangle.NO_BORDER);
                        innerTaxTable.addCell(cell3);
                        PdfPCell cellCGSTAMt = new PdfPCell(new Paragraph(GeneralMethods.formatNumber(mContext, value.doubleValue()), tableItemNormal));
                        cellCGSTAMt.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cellCGSTAMt.setBorder(Rectangle.NO_BORDER);
                        innerTaxTable.addCell(cellCGSTAMt);
                        PdfPCell cell1 = new PdfPCell(new Paragraph(GeneralMethods.formatNumber(mContext, percVal.doubleValue()), tableItemNormal));
                        cell1.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cell1.setBorder(Rectangle.NO_BORDER);
                        innerTaxTable.addCell(cell1);
                    } else {
                        Double percVal = (key / 100) * value;
                        taxLabel = "VAT@" + key + "%";
                        PdfPCell cell3 = new PdfPCell(new Paragraph(taxLabel, tableItemNormal));
                        cell3.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cell3.setBorder(Rectangle.NO_BORDER);
                        innerTaxTable.addCell(cell3);
                        PdfPCell cellCGSTAMt = new PdfPCell(new Paragraph(GeneralMethods.formatNumber(mContext, value.doubleValue()), tableItemNormal));
                        cellCGSTAMt.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cellCGSTAMt.setBorder(Rectangle.NO_BORDER);
                        innerTaxTable.addCell(cellCGSTAMt);
                        PdfPCell cell1 = new PdfPCell(new Paragraph(GeneralMethods.formatNumber(mContext, percVal.doubleValue()), tableItemNormal));
                        cell1.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cell1.setBorder(Rectangle.NO_BORDER);
                        innerTaxTable.addCell(cell1);
                    }
                }

                // The left half of table4 stays empty, so the tax summary sits on the right.
                PdfPCell preBody = new PdfPCell(new Phrase(""));
                preBody.setHorizontalAlignment(Element.ALIGN_RIGHT);
                if (showPrintBorder) {
                    preBody.disableBorderSide(8); //8 right
                } else {
                    preBody.setBorder(Rectangle.NO_BORDER);
                    innerTaxTable.addCell(preBody);
                }
                preBody.setPadding(5f);
                table4.addCell(preBody);

                PdfPCell header = new PdfPCell(innerTaxTable);
                header.setHorizontalAlignment(Element.ALIGN_RIGHT);
                if (showPrintBorder) {
                    header.disableBorderSide(4); //4 left
                } else {
                    header.setBorder(Rectangle.NO_BORDER);
                }
                header.setPadding(5f);
                table4.addCell(header);
                document.add(table4);
            }
            //Bill Details
            PdfPTable table5 = new PdfPTable(new float[]{40, 20, 40});
            table5.setWidthPercentage(100);
            // The words are built from the net amount after roundOfDigitDecimalFormat. The
            // whole-number and decimal titles come from settings and are empty by default.
            Phrase redfour = new Phrase("In Words : " + NumberToWordsConverter.doubleConvert(GeneralMethods.roundOfDigitDecimalFormat(mContext, sale.getNetAmount()).doubleValue(), wholeNumberTitle, decimalTitle), regular);
            PdfPCell leftBottomCell = new PdfPCell();
            leftBottomCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            leftBottomCell.addElement(redfour);
            leftBottomCell.setPadding(5f);
            leftBottomCell.setColspan(3);
            if (!showPrintBorder) {
                leftBottomCell.setBorder(Rectangle.NO_BORDER);
            } else {
                leftBottomCell.disableBorderSide(2);
            }
            table5.addCell(leftBottomCell);
            //Bank details and UPI QR code
            PdfPCell remarksLeftCell = new PdfPCell();
            remarksLeftCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            // Company bank details win, and store bank details print only when the company's are
            // off.
            if (showCompanyBank) {
                remarksLeftCell.addElement(new Phrase(":::: Bank Details ::::", regularBold));
                remarksLeftCell.addElement(new Phrase("NAME: " + (companyBankName == null ? "" : companyBankName), regularBold));
                remarksLeftCell.addElement(new Phrase("A/C NO: " + (companyBankAccNo == null ? "" : companyBankAccNo), regularBold));
                remarksLeftCell.addElement(new Phrase("IFSC: " + (companyBankIFSC == null ? "" : companyBankIFSC), regularBold));

            } else if (showStoreBank) {
                remarksLeftCell.addElement(new Phrase(":::: Bank Details ::::", regularBold));
                remarksLeftCell.addElement(new Phrase("NAME: " + (storeBankName == null ? "" : storeBankName), regularBold));
                remarksLeftCell.addElement(new Phrase("A/C NO: " + (storeBankAccNo == null ? "" : storeBankAccNo), regularBold));
                remarksLeftCell.addElement(new Phrase("IFSC: " + (storeBankIFSC == null ? "" : storeBankIFSC), regularBold));
            }
            // The UPI QR prints only for card (1) or split (3) payments. It is generated at 50 ×
            // 50 and scaled to 80 × 80 points. Any failure is logged and the invoice continues
            // without it.
            if (showUPIQrCode && (sale.getPaymentType().equals(1) || sale.getPaymentType().equals(3))) {
                try {
                    BarcodeQRCode qrCode = new BarcodeQRCode(sale.getUpiPaymentLink(), 50, 50, null);
                    Image img = qrCode.getImage();
                    if (img != null) {
                        img.setAlignment(Image.LEFT);
                        img.scaleAbsolute(80f, 80f);
                        remarksLeftCell.addElement(new Phrase("UPI :" + (sale.getVpaAddress())));
                        remarksLeftCell.addElement(img);
                    }
                } catch (Exception e) {
                    Log.e("Error Print", e.toString());
                }
            }
            remarksLeftCell.setPaddingLeft(10f);
            if (!showPrintBorder) {
                remarksLeftCell.setBorder(Rectangle.NO_BORDER);
            } else {
                remarksLeftCell.disableBorderSide(1);
                remarksLeftCell.disableBorderSide(8);
                remarksLeftCell.disableBorderSide(2);
            }
            table5.addCell(remarksLeftCell);

            // This starts as an empty cell and is replaced only when a QR image is produced, so
            // the row always has its middle cell.
            PdfPCell remarksMiddleCell = new PdfPCell();
            if (showQrCode) {
                // The invoice QR encodes the company name, company GSTIN, sale date, net amount
                // and tax amount.
                Image img = generateInvoiceQRCodeImage(mContext, companyName, companyGstin, sale.getSalesDate(), sale.getNetAmount(), sale.getTaxAmount());
                if (img != null) {
                    img.setAlignment(Image.LEFT);
                    img.scaleAbsolute(80f, 80f);
                    remarksMiddleCell = new PdfPCell(img);
                }
            }
            remarksMiddleCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            remarksMiddleCell.setPadding(0f);
            if (!showPrintBorder) {
                remarksMiddleCell.setBorder(Rectangle.NO_BORDER);
            } else {
                remarksMiddleCell.disableBorderSide(1);
                remarksMiddleCell.disableBorderSide(8);
                remarksMiddleCell.disableBorderSide(2);
            }
            table5.addCell(remarksMiddleCell);

            Paragraph billDetailsJson = new Paragraph();
            // Composite invoices never list cess lines. The VAT branch below always prints the
            // pre-VAT total, the VAT amount and the VAT-inclusive amount, and is the only one that
            // offers gross amount.
            if (compositeSchemeEnabled) {
                if (showDiscount) {
                    billDetailsJson.add(new Phrase("Discount : " + GeneralMethods.formatNumber(mContext, sale.getItemDiscount().doubleValue()), regular));
                    billDetailsJson.add(Chunk.NEWLINE);
                }
                if (showBillInvoiceDiscount) {
                    billDetailsJson.add(new Phrase("Invoice Discount : " + GeneralMethods.formatNumber(mContext, sale.getInvoiceDiscount().doubleValue()), regular));
                    billDetailsJson.add(Chunk.NEWLINE);
                }
                if (showBillDiscount) {
                    billDetailsJson.add(new Phrase("Bill Discount : " + GeneralMethods.formatNumber(mContext, sale.getDiscount().doubleValue()), regular));
                    billDetailsJson.add(Chunk.NEWLINE);
                }
                if (showOtherExpense) {
                    billDetailsJson.add(new Phrase("Other Expense : " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense().doubleValue()), regular));
                    billDetailsJson.add(Chunk.NEWLINE);
                }
                if (showFreightCharge) {
                    billDetailsJson.add(new Phrase("Freight Charge : " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge().doubleValue()), regular));
                    billDetailsJson.add(Chunk.NEWLINE);
                }
                if (showRoundOff) {
                    billDetailsJson.add(new Phrase("Round Off : " + GeneralMethods.formatNumber(mContext, sale.getRoundOff().doubleValue()), regular));
                    billDetailsJson.add(Chunk.NEWLINE);
                }
                // The bill amount always closes the summary in the larger title font, whatever the
                // optional lines above it.
                billDetailsJson.add(new Phrase("Bill Amount : " + GeneralMethods.formatNumber(mContext, sale.getNetAmount().doubleValue()), billHeader));

            } else {
                if (companyTaxType.equals(TaxType.GST)) {
                    if (showDiscount) {
                        billDetailsJson.add(new Phrase("Discount : " + GeneralMethods.formatNumber(mContext, sale.getItemDiscount().doubleValue()), regular));
                        billDetailsJson.add(Chunk.NEWLINE);
                    }
                    if (showBillInvoiceDiscount) {
                        billDetailsJson.add(new Phrase("Invoice Discount : " + GeneralMethods.formatNumber(mContext, sale.getInvoiceDiscount().doubleValue()), regular));
                        billDetailsJson.add(Chunk.NEWLINE);
                    }

                    if (enableKFCess) {
                        billDetailsJson.add(new Phrase("KF Cess : " + GeneralMethods.formatNumber(mContext, sale.getKfCessAmount().doubleValue()), regular));
                        billDetailsJson.add(Chunk.NEWLINE);
                    }
                    if (enableCess) {
                        billDetailsJson.add(new Phrase("Cess : " + GeneralMethods.formatNumber(mContext, sale.getCessAmount().doubleValue()), regular));
                        billDetailsJson.add(Chunk.NEWLINE);
                        billDetailsJson.add(new Phrase("Add Cess : " + GeneralMethods.formatNumber(mContext, sale.getAddCessAmount().doubleValue()), regular));
                        billDetailsJson.add(Chunk.NEWLINE);
                    }

                    if (showBillDiscount) {
                        billDetailsJson.add(new Phrase("Bill Discount : " + GeneralMethods.formatNumber(mContext, sale.getDiscount().doubleValue()), regular));
                        billDetailsJson.add(Chunk.NEWLINE);
                    }
                    if (showOtherExpense) {
                        billDetailsJson.add(new Phrase("Other Expense : " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense().doubleValue()), regular));
                        billDetailsJson.add(Chunk.NEWLINE);
                    }
                    if (showFreightCharge) {
                        billDetailsJson.add(new Phrase("Freight Charge : " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge().doubleValue()), regular));
                        billDetailsJson.add(Chunk.NEWLINE);
                    }
                    if (showRoundOff) {
                        billDetailsJson.add(new Phrase("Round Off : " + GeneralMethods.formatNumber(mContext, sale.getRoundOff().doubleValue()), regular));
                        billDetailsJson.add(Chunk.NEWLINE);
                    }
                    billDetailsJson.add(new Phrase("Bill Amount : " + GeneralMethods.formatNumber(mContext, sale.getNetAmount().doubleValue()), billHeader));
                } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                    if (showDiscount) {
                        billDetailsJson.add(new Phrase("Discount : " + GeneralMethods.formatNumber(mContext, sale.getItemDiscount().doubleValue()), regular));
                        billDetailsJson.add(Chunk.NEWLINE);
                    }
                    if (showBillInvoiceDiscount) {
                        billDetailsJson.add(new Phrase("Invoice Discount : " + GeneralMethods.formatNumber(mContext, sale.getInvoiceDiscount().doubleValue()), regular));
                        billDetailsJson.add(Chunk.NEWLINE);
                    }

                    if (enableKFCess) {
                        billDetailsJson.add(new Phrase("KF Cess : " + GeneralMethods.formatNumber(mContext, sale.getKfCessAmount().doubleValue()), regular));
                        billDetailsJson.add(Chunk.NEWLINE);
                    }
                    if (enableCess) {
                        billDetailsJson.add(new Phrase("Cess : " + GeneralMethods.formatNumber(mContext, sale.getCessAmount().doubleValue()), regular));
                        billDetailsJson.add(Chunk.NEWLINE);
                        billDetailsJson.add(new Phrase("Add Cess : " + GeneralMethods.formatNumber(mContext, sale.getAddCessAmount().doubleValue()), regular));
                        billDetailsJson.add(Chunk.NEWLINE);
                    }
                    if (showBillDiscount) {
                        billDetailsJson.add(new Phrase("Bill Discount : " + GeneralMethods.formatNumber(mContext, sale.getDiscount().doubleValue()), regular));
                        billDetailsJson.add(Chunk.NEWLINE);
                    }
                    if (showOtherExpense) {
                        billDetailsJson.add(new Phrase("Other Expense : " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense().doubleValue()), regular));
                        billDetailsJson.add(Chunk.NEWLINE);
                    }
                    if (showFreightCharge) {
                        billDetailsJson.add(new Phrase("Freight Charge : " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge().doubleValue()), regular));
                        billDetailsJson.add(Chunk.NEWLINE);
                    }
                    if (showRoundOff) {
                        billDetailsJson.add(new Phrase("Round Off : " + GeneralMethods.formatNumber(mContext, sale.getRoundOff().doubleValue()), regular));
                        billDetailsJson.add(Chunk.NEWLINE);
                    }
                    billDetailsJson.add(new Phrase("Bill Amount : " + GeneralMethods.formatNumber(mContext, sale.getNetAmount().doubleValue()), billHeader));
                } else if (companyTaxType.equals(TaxType.VAT)) {
                    if (showGrossAmount) {
                        billDetailsJson.add(new Phrase("Gross Amount : " + GeneralMethods.formatNumber(mContext, sale.getTotalAmount().doubleValue()), regular));
                        billDetailsJson.add(Chunk.NEWLINE);
                    }

                    if (showDiscount) {
                        billDetailsJson.add(new Phrase("Discount : " + GeneralMethods.formatNumber(mContext, sale.getItemDiscount().doubleValue()), regular));
                        billDetailsJson.add(Chunk.NEWLINE);
                    }
                    if (showBillInvoiceDiscount) {
                        billDetailsJson.add(new Phrase("Invoice Discount : " + GeneralMethods.formatNumber(mContext, sale.getInvoiceDiscount().doubleValue()), regular));
                        billDetailsJson.add(Chunk.NEWLINE);
                    }

                    billDetailsJson.add(new Phrase("Total Before VAT : " + GeneralMethods.formatNumber(mContext, sale.getAmount().doubleValue()), regular));
                    billDetailsJson.add(Chunk.NEWLINE);

                    billDetailsJson.add(new Phrase("VAT Amount : " + GeneralMethods.formatNumber(mContext, sale.getTaxAmount().doubleValue()), regular));
                    billDetailsJson.add(Chunk.NEWLINE);

                    if (enableKFCess) {
                        billDetailsJson.add(new Phrase("KF Cess : " + GeneralMethods.formatNumber(mContext, sale.getKfCessAmount().doubleValue()), regular));
                        billDetailsJson.add(Chunk.NEWLINE);
                    }
                    if (enableCess) {
                        billDetailsJson.add(new Phrase("Cess : " + GeneralMethods.formatNumber(mContext, sale.getCessAmount().doubleValue()), regular));
                        billDetailsJson.add(Chunk.NEWLINE);
                        billDetailsJson.add(new Phrase("Add Cess : " + GeneralMethods.formatNumber(mContext, sale.getAddCessAmount().doubleValue()), regular));
                        billDetailsJson.add(Chunk.NEWLINE);
                    }
                    billDetailsJson.add(new Phrase("VAT Inclusive Amount : " + GeneralMethods.formatNumber(mContext, sale.getGrossAmount().doubleValue()), regular));
                    billDetailsJson.add(Chunk.NEWLINE);
                    if (showBillDiscount) {
                        billDetailsJson.add(new Phrase("Bill Discount : " + GeneralMethods.formatNumber(mContext, sale.getDiscount().doubleValue()), regular));
                        billDetailsJson.add(Chunk.NEWLINE);
                    }
                    if (showOtherExpense) {
                        billDetailsJson.add(new Phrase("Other Expense : " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense().doubleValue()), regular));
                        billDetailsJson.add(Chunk.NEWLINE);
                    }
                    if (showFreightCharge) {
                        billDetailsJson.add(new Phrase("Freight Charge : " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge().doubleValue()), regular));
                        billDetailsJson.add(Chunk.NEWLINE);
                    }
                    if (showRoundOff) {
                        billDetailsJson.add(new Phrase("Round Off : " + GeneralMethods.formatNumber(mContext, sale.getRoundOff().doubleValue()), regular));
                        billDetailsJson.add(Chunk.NEWLINE);
                    }
                    billDetailsJson.add(new Phrase("Bill Amount : " + GeneralMethods.formatNumber(mContext, sale.getNetAmount().doubleValue()), billHeader));
                } else {
                    if (showDiscount) {
                        billDetailsJson.add(new Phrase("Discount : " + GeneralMethods.formatNumber(mContext, sale.getItemDiscount().doubleValue()), regular));
                        billDetailsJson.add(Chunk.NEWLINE);
                    }
                    if (showBillInvoiceDiscount) {
                        billDetailsJson.add(new Phrase("Invoice Discount : " + GeneralMethods.formatNumber(mContext, sale.getInvoiceDiscount().doubleValue()), regularBold));
                        billDetailsJson.add(Chunk.NEWLINE);
                    }

                    if (enableKFCess) {
                        billDetailsJson.add(new Phrase("KF Cess : " + GeneralMethods.formatNumber(mContext, sale.getKfCessAmount().doubleValue()), regular));
                        billDetailsJson.add(Chunk.NEWLINE);
                    }
                    if (enableCess) {
                        billDetailsJson.add(new Phrase("Cess : " + GeneralMethods.formatNumber(mContext, sale.getCessAmount().doubleValue()), regular));
                        billDetailsJson.add(Chunk.NEWLINE);
                        billDetailsJson.add(new Phrase("Add Cess : " + GeneralMethods.formatNumber(mContext, sale.getAddCessAmount().doubleValue()), regular));
                        billDetailsJson.add(Chunk.NEWLINE);
                    }
                    if (showBillDiscount) {
                        billDetailsJson.add(new Phrase("Bill Discount : " + GeneralMethods.formatNumber(mContext, sale.getDiscount().doubleValue()), regular));
                        billDetailsJson.add(Chunk.NEWLINE);
                    }
                    if (showOtherExpense) {
                        billDetailsJson.add(new Phrase("Other Expense : " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense().doubleValue()), regular));
                        billDetailsJson.add(Chunk.NEWLINE);
                    }
                    if (showFreightCharge) {
                        billDetailsJson.add(new Phrase("Freight Charge : " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge().doubleValue()), regular));
                        billDetailsJson.add(Chunk.NEWLINE);
                    }
                    if (showRoundOff) {
                        billDetailsJson.add(new Phrase("Round Off : " + GeneralMethods.formatNumber(mContext, sale.getRoundOff().doubleValue()), regular));
                        billDetailsJson.add(Chunk.NEWLINE);
                    }
                    billDetailsJson.add(new Phrase("Bill Amount : " + GeneralMethods.formatNumber(mContext, sale.getNetAmount().doubleValue()), billHeader));
                }
            }
            // For credit sales the detail string is empty, so only a blank line is added.
            if (showReceivedAmount) {
                billDetailsJson.add(Chunk.NEWLINE);
                billDetailsJson.add(new Phrase(modePaymodeDetails, regular));
            }
            // The balance depends on payment type. Cash (0): cash received − net − returned, e.g.
            // 500 − 450 − 20 = 30. Card (1): the same with the card amount. Credit (2): net −
            // returned, e.g. 450 − 0 = 450. Split (3): cash plus card, minus net and returned. Any
            // other type leaves the balance at 0.
            if (showBalanceAmount) {
                Double amount = sale.getNetAmount();
                Double cashAmount = sale.getCashReceived();
                Double cardAmount = sale.getCardReceived();
                Double returnAmount = sale.getReturnedAmount();
                Double balance = 0d;
                Integer paymentType = sale.getPaymentType();
                if (paymentType.equals(0)) {
                    balance = cashAmount - amount - returnAmount;
                } else if (paymentType.equals(1)) {
                    balance = cardAmount - amount - returnAmount;
                } else if (paymentType.equals(2)) {
                    balance = amount - returnAmount;
                } else if (paymentType.equals(3)) {
                    balance = (cashAmount + cardAmount) - amount - returnAmount;
                }

                billDetailsJson.add(Chunk.NEWLINE);
                billDetailsJson.add(new Phrase("Balance :" + GeneralMethods.formatNumber(mContext, balance.doubleValue()), regular));
            }
            // The ledger balance is fetched earlier and is 0 when there is no customer uid or no
            // ledger.
            if (showPartyBalance) {
                billDetailsJson.add(Chunk.NEWLINE);
                billDetailsJson.add(new Phrase("Party Balance : " + GeneralMethods.formatNumber(mContext, customerBalance.doubleValue()), regular));
            }
            if (showSalesMan) {
                billDetailsJson.add(Chunk.NEWLINE);
                billDetailsJson.add(new Phrase("Sales man : " + (sale.getUserName() == null ? "" : sale.getUserName()), regular));
            }
            PdfPCell billDetailsCell = new PdfPCell(billDetailsJson);
            billDetailsCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            billDetailsCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
            billDetailsCell.setPadding(5f);
            if (!showPrintBorder) {
                billDetailsCell.setBorder(Rectangle.NO_BORDER);
            } else {
                billDetailsCell.disableBorderSide(1);
                billDetailsCell.disableBorderSide(4);
                billDetailsCell.disableBorderSide(2);
            }
            table5.addCell(billDetailsCell);
            // The third and fourth rows form a signature box. Borders are enabled side by side so
            // the box is framed without inner lines.
            PdfPCell remarks = new PdfPCell(new Paragraph("REMARKS:", regular));
            remarks.setHorizontalAlignment(Element.ALIGN_LEFT);
            remarks.setPadding(5f);
            remarks.setBorder(Rectangle.NO_BORDER);
            if (showPrintBorder) {
                remarks.enableBorderSide(Rectangle.LEFT);
            }
            table5.addCell(remarks);

            PdfPCell receviedBy = new PdfPCell(new Paragraph("Received By:", regular));
            receviedBy.setHorizontalAlignment(Element.ALIGN_LEFT);
            receviedBy.setPadding(5f);
            receviedBy.setBorder(Rectangle.NO_BORDER);
            table5.addCell(receviedBy);

            PdfPCell forName = new PdfPCell(new Paragraph("For " + companyName, regularBold));
            forName.setHorizontalAlignment(Element.ALIGN_LEFT);
            forName.setPadding(5f);
            forName.setBorder(Rectangle.NO_BORDER);
            if (showPrintBorder) {
                forName.enableBorderSide(Rectangle.RIGHT);
            }
            table5.addCell(forName);

            // Sale notes come first, then the terms on a new line when the terms setting is on.
            String notes = (sale.getNotes() == null ? "" : sale.getNotes())
                    + (showTermsAndCondition ? "\n" + termsAndCondition : "");
            PdfPCell remarkscontent = new PdfPCell(new Paragraph(notes, regular));
            remarkscontent.setHorizontalAlignment(Element.ALIGN_LEFT);
            remarkscontent.setPadding(5f);
            remarkscontent.setMinimumHeight(40f);
            if (!showPrintBorder) {
                remarkscontent.setBorder(Rectangle.NO_BORDER);
            } else {
                remarkscontent.disableBorderSide(1);
                remarkscontent.disableBorderSide(8);
            }
            table5.addCell(remarkscontent);

            PdfPCell receivedByContent = new PdfPCell(new Paragraph("", regularBold));
            receivedByContent.setHorizontalAlignment(Element.ALIGN_LEFT);
            receivedByContent.setPadding(5f);
            receivedByContent.setMinimumHeight(40f);
            receivedByContent.setBorder(Rectangle.NO_BORDER);
            if (showPrintBorder) {
                receivedByContent.enableBorderSide(Rectangle.BOTTOM);
            }
            table5.addCell(receivedByContent);

            // With a signature, the text is the signature followed on a new line by the branding
            // resource. Without one, only the branding prints. Hiding branding removes the
            // branding part in both cases.
            PdfPCell remarksrightCell = new PdfPCell(new Paragraph(showSignature
                    ? signatureText + (!hideCompanyBranding ? "\n" + mContext.getResources().getString(R.string.CompanyBranding) : "")
                    : "" + (!hideCompanyBranding ? mContext.getResources().getString(R.string.CompanyBranding) : ""), regularBold));
            remarksrightCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            remarksrightCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
            remarksrightCell.setPadding(5f);
            remarksrightCell.setMinimumHeight(40f);
            if (!showPrintBorder) {
                remarksrightCell.setBorder(Rectangle.NO_BORDER);
            } else {
                remarksrightCell.disableBorderSide(1);
                remarksrightCell.disableBorderSide(4);
            }
            table5.addCell(remarksrightCell);

            document.add(table5);
            // Closing the document finishes writing the file. The path is returned only after this
            // succeeds.
            document.close();
            return pdfFilePath;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

}
