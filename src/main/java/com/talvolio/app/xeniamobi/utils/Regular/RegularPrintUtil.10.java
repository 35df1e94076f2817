package com.talvolio.app.xeniamobi.utils.Regular;

import android.content.Context;
import android.util.Base64;

import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.LocationType;
import com.talvolio.app.xeniamobi.model.dictionary.TaxType;
import com.talvolio.app.xeniamobi.model.domain.AccountLedger;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.PurchaseReturn;
import com.talvolio.app.xeniamobi.model.domain.PurchaseReturnLineItem;
import com.talvolio.app.xeniamobi.model.domain.Store;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.domain.Vendor;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.AccountLedgerService;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.DeviceInfoService;
import com.talvolio.app.xeniamobi.model.service.ProductService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.model.service.StoreService;
import com.talvolio.app.xeniamobi.model.service.UserService;
import com.talvolio.app.xeniamobi.model.service.VendorService;
import com.talvolio.app.xeniamobi.utils.FileUtils;
import com.talvolio.app.xeniamobi.utils.NumberToWordsConverter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Renders print documents as PDF files with iText. Service objects, fonts and settings are
 * instance state: the fonts are reassigned by each render call, and companySettingsMap and
 * mContext must be populated before a render method runs.
 */
public class RegularPrintUtil {

    DeviceInfoService deviceInfoService = new DeviceInfoService();

    VendorService vendorService = new VendorService();

    StoreService storeService = new StoreService();

    CompanyService companyService = new CompanyService();

    ProductService productService = new ProductService();

    AccountLedgerService accountLedgerService = new AccountLedgerService();

    UserService userService = new UserService();

    /**
     * Every print option in the render method is read from this map.
     */
    HashMap<String, String> companySettingsMap = new HashMap<>();

    /**
     * These sizes are initial only; the render method replaces every font before use.
     */
    private Font regular = new Font(Font.FontFamily.TIMES_ROMAN, 12,
            Font.NORMAL);

    private Font tableItemNormal = new Font(Font.FontFamily.TIMES_ROMAN, 10,
            Font.NORMAL);
    /**
     * The font base for every font the render method rebuilds.
     */
    BaseFont bf;
    private Font tableItemArabicNormal = new Font(Font.FontFamily.TIMES_ROMAN, 10,
            Font.NORMAL);

    private Font regularBold = new Font(Font.FontFamily.TIMES_ROMAN, 12,
            Font.BOLD);
    private Font tableItemBold = new Font(Font.FontFamily.TIMES_ROMAN, 10,
            Font.BOLD);
    private Font regularSmall = new Font(Font.FontFamily.TIMES_ROMAN, 10,
            Font.NORMAL);

    private Font companyHeader = new Font(Font.FontFamily.TIMES_ROMAN, 18,
            Font.BOLD);

    private Font companySubHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14,
            Font.NORMAL);

    private Font billHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14,
            Font.BOLD);

    /**
     * Supplies the PDF location, the device ID, string resources and number formatting.
     */
    Context mContext;

    /**
     * Builds a purchase return PDF with English and right-to-left labels and returns the file
     * path, or null if anything fails. The layout follows companySettingsMap and the company's tax
     * type. mContext supplies the file location, the device ID, string resources and number
     * formatting, so both must be set before calling. Passing null for paperSize uses the stored
     * paper size setting.
     */
    public String generatePurchaseReturn_EN_AR_Print(PurchaseReturn purchaseReturn,
                                                     String paperSize) throws IOException {

        // The file name is fixed, so every call writes to the same name in PRINT_DIR.
        String fileName = "/purchase_return.pdf";
        String targetPdf = FileUtils.createPdfFile(mContext, "PRINT_DIR", fileName);
        Boolean printHeaderEnabled;
        Boolean printBordersEnabled;
        Boolean printCompanyLogoEnabled;
        Boolean printCompanyNameEnabled;
        Boolean printCompanyRegionalNameEnabled;
        Boolean printCompanyAddressEnabled;
        Boolean printCompanyContactEnabled;
        Boolean printCompanyEmailEnabled;
        Boolean printCompanyGSTINEnabled;
        Boolean printStoreNameEnabled;
        Boolean printStoreAddressEnabled;
        Boolean printStoreContactEnabled;
        Boolean printStoreEmailEnabled;
        Boolean printStoreGSTINEnabled;
        Boolean printPartyGSTINEnabled;
        Boolean printShippingAddressEnabled;
        Integer printTopSpace;
        Integer printMinimumRows;
        Boolean printTaxDetails;
        Boolean printPartyBalanceEnabled;
        Boolean printItemCodeEnabled;
        Boolean printHSNCodeEnabled;
        Boolean printArabicNameEnabled;
        Boolean printUserName;
        String wholeCurrencyWords;
        String decimalCurrencyWords;
        Boolean printTerms;
        String termsTxt;
        Boolean printSignature;
        String signatureTxt;
        Boolean printModeOfPayment;
        Boolean printKFCess;
        Boolean printCess;

        try {
            printHeaderEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
            SettingService.getDevicePrinterTheme();

            printBordersEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BORDERS");
            printCompanyLogoEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
            printCompanyNameEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
            printCompanyRegionalNameEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_REGIONAL_NAME");
            printCompanyAddressEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
            printCompanyContactEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
            printCompanyEmailEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
            CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_BANK_INFO");
            printCompanyGSTINEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");

            printStoreNameEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
            printStoreAddressEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
            printStoreContactEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
            printStoreEmailEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
            CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_BANK_INFO");
            printStoreGSTINEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");

            printPartyGSTINEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_GSTIN");
            printShippingAddressEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SHIPPING_ADDRESS");
            // Top space is the top margin in points, with 10 passed as the fallback. The minimum
            // row count pads the item table, and 0 means no padding.
            printTopSpace = CompanySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_TOP_SPACE", 10);
            printMinimumRows = CompanySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_NO_OF_MINIMUM_ROWS", 0);
            printTaxDetails = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
            CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
            CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
            printPartyBalanceEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
            printItemCodeEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
            printHSNCodeEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
            printArabicNameEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
            printUserName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
            // These currency words are passed to the amount-in-words conversion. Both have an
            // empty fallback.
            wholeCurrencyWords = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_WHOLE_NUMBER_TITLE", "");
            decimalCurrencyWords = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_DECIMAL_VALUE_TITLE", "");
            CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ORIGINAL_DUPLICATE");

            printTerms = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
            termsTxt = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
            printSignature = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
            signatureTxt = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
            printModeOfPayment = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");

            // The KF cess flag adds a column to the item table and a line to the totals, not only
            // a printed value. The cess flag adds the cess and additional cess lines to the
            // totals.
            printKFCess = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
            printCess = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");

            // A null paperSize reads the stored setting, with "A4" passed as the fallback.
            if (paperSize == null) {
                paperSize = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
            }

            // The title appears in the middle cell of the header's last row.
            String title = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_PURCHASE_RETURN_HEADER", "PURCHASE RETURN");
            Boolean printGrossAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
            Boolean printDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
            Boolean printBillDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
            Boolean printOtherExpense = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
            Boolean printFreightCharge = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
            Boolean printRoundOff = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");

            String companyName = "";
            String companyAddLine1 = null;
            String companyAddLine2 = null;
            String companyCity = null;
            String companyPinCode = null;
            String companyRegionalName = "";
            String companyState = null;
            String companyTaxNo = null;
            String companyPhone = null;
            String companyEmail = null;
            String storeName = null;
            String storeAddLine1 = null;
            String storeAddLine2 = null;
            String storeCity = null;
            String storePinCode = null;
            String storeState = null;
            String storePhone = null;
            String storeEmail = null;
            String companyLogo = null;
            String companyGstLabel = "";
            String storeTaxNo = null;
            String companyTaxLabel = "";
            Double partyBalance = 0.0;

            TaxType companyTaxType = TaxType.GST;
            LocationType companyLocationType = LocationType.STATE;
            Vendor vendor = null;
            // The vendor and its ledger balance are looked up only for a non-empty vendor UID.
            // Otherwise the vendor name stored on the return is printed without an address. The
            // balance stays 0.0 when there is no vendor or no ledger.
            if (!(purchaseReturn.getPrrVendorUid() == null) && !purchaseReturn.getPrrVendorUid().isEmpty()) {
                vendor = vendorService.findByUid(purchaseReturn.getPrrVendorUid());
                AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(purchaseReturn.getPrrVendorUid());
                if (accountLedger != null) {
                    partyBalance = accountLedger.getBalance();
                }
            }
            // The company and store come from the store assigned to this device, found by its
            // Android secure ID. If the device, store or company is missing, those fields stay
            // blank, and the tax type and location stay GST and STATE.
            DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
            if (!(deviceInfo == null)) {
                Store store = storeService.findByUid(deviceInfo.getStoreUid());
                if (!(store == null)) {
                    Company company = companyService.findByUId(store.getCompanyUid());
                    if (!(company == null)) {
                        companyLogo = company.getLogo();
                        companyName = company.getName();
                        // Null labels become empty strings because they are concatenated into
                        // headings and tax labels later.
                        companyGstLabel = company.getTaxRegLabel() == null ? "" : company.getTaxRegLabel();
                        companyRegionalName = company.getRegionalName();
                        companyTaxNo = company.getCompanyGSTNumber();
                        companyAddLine1 = company.getAddressLine1();
                        companyAddLine2 = company.getAddressLine2();
                        companyCity = company.getCity();
                        companyPinCode = company.getPinCode();
                        companyState = company.getState();
                        companyPhone = company.getBrandPhone();
                        companyEmail = company.getBrandEmail();
                        company.getBankName();
                        company.getBankAccNo();
                        company.getBankIFSC();
                        companyTaxLabel = company.getTaxLabel() == null ? "" : company.getTaxLabel();
                        companyTaxType = company.getCompanyTaxType();
                        companyLocationType = company.getCompanyLocationType();
                    }
                    storeName = store.getName();
                    storeTaxNo = store.getStoreGSTNumber();
                    storeAddLine1 = store.getAddressLine1();
                    storeAddLine2 = store.getAddressLine2();
                    storeCity = store.getCity();
                    storePinCode = store.getPinCode();
                    storeState = store.getState();
                    storePhone = store.getPhone();
                    storeEmail = store.getEmail();
                    store.getBankName();
                    store.getBankAccNo();
                    store.getBankIFSC();
                }
            }

            // Fonts are rebuilt from bf on every call. A4 uses sizes from 8 to 16 points; any
            // other paper size uses 8 to 12 for the smaller page. These are instance fields, so
            // each call replaces the fonts left by the previous one.
            if (paperSize.equals("A4")) {
                regularSmall = new Font(bf, 8, Font.NORMAL);
                regular = new Font(bf, 10, Font.NORMAL);
                regularBold = new Font(bf, 10, Font.NORMAL);
                tableItemArabicNormal = new Font(bf, 9, Font.NORMAL);
                tableItemBold = new Font(bf, 9, Font.NORMAL);
                tableItemNormal = new Font(bf, 9, Font.NORMAL);
                companyHeader = new Font(bf, 16, Font.BOLD);
                companySubHeader = new Font(bf, 14, Font.NORMAL);
                billHeader = new Font(bf, 12, Font.NORMAL);
            } else {
                //font size changed to 8 for print
                regularSmall = new Font(bf, 8, Font.NORMAL);
                regular = new Font(bf, 8, Font.NORMAL);
                regularBold = new Font(bf, 8, Font.NORMAL);
                tableItemArabicNormal = new Font(bf, 8, Font.NORMAL);
                tableItemBold = new Font(bf, 8, Font.NORMAL);
                tableItemNormal = new Font(bf, 8, Font.NORMAL);
                companyHeader = new Font(bf, 12, Font.BOLD);
                companySubHeader = new Font(bf, 8, Font.NORMAL);
                billHeader = new Font(bf, 10, Font.NORMAL);
            }
            // Any paper size other than "A4" prints on A5. The left, right and bottom margins are
            // 10 points. The top margin is PRINT_TOP_SPACE in points, and zero or a negative value
            // falls back to 10.
            Document document = new Document(paperSize.equals("A4") ? PageSize.A4 : PageSize.A5, 10, 10, (printTopSpace > 0 ? printTopSpace : 10), 10);

            // The writer must be bound to the document before open(), or nothing reaches the file.
            // FileOutputStream creates the target or truncates an existing one.
            PdfWriter.getInstance(document, new FileOutputStream(targetPdf));
            document.open();
            document.addTitle("PURCHASE RETURN");
            document.addAuthor("XeniaMobi");
            document.addCreator("XeniaMobi");

            // The header has three columns at 30/40/30 and three rows of exactly three cells. Row
            // one is the logo, the name block and an empty side cell. Row two is the address
            // spanning all three columns. Row three is the tax number, the title, and the
            // right-to-left tax number.
            PdfPTable headerTable = new PdfPTable(new float[]{30f, 40f, 30f});
            headerTable.setWidthPercentage(100);
            if (printHeaderEnabled) {
                /**** Company Header ****/
                PdfPCell cellCompanyLogo;

                if (!(companyLogo == null || companyLogo.isEmpty()) && printCompanyLogoEnabled) {

                    // The logo is stored as base64 text that may carry a data-URI prefix, and
                    // everything up to the first comma is dropped. For example,
                    // "data:image/png;base64,<payload>" keeps only "<payload>". With no comma,
                    // indexOf gives -1, the start index is 0, and the whole string is decoded. A
                    // logo that does not decode ends in the catch below, and the call returns
                    // null.
                    String base64Image = companyLogo.substring(companyLogo.indexOf(",") + 1);
                    Image image = Image.getInstance(Base64.decode(base64Image, Base64.DEFAULT));
                    image.setAlignment(Element.ALIGN_CENTER);
                    // scaleAbsolute forces 120×80 points whatever the logo's own aspect ratio.
                    image.scaleAbsolute(120f, 80f);
                    cellCompanyLogo = new PdfPCell(image);

                } else {
                    cellCompanyLogo = new PdfPCell();
                }
                cellCompanyLogo.setHorizontalAlignment(Element.ALIGN_LEFT);
                cellCompanyLogo.setPadding(5);
                if (printBordersEnabled) {
                    // Border side numbers are iText Rectangle bits: 1 top, 2 bottom, 4 left, 8
                    // right. The logo cell drops its right and bottom edges so it merges with the
                    // name cell beside it and the address row below.
                    cellCompanyLogo.disableBorderSide(8);
                    cellCompanyLogo.disableBorderSide(2);
                } else {
                    cellCompanyLogo.setBorder(Rectangle.NO_BORDER);
                }
                headerTable.addCell(cellCompanyLogo);

                Paragraph narrationParagraph = new Paragraph();
                if (printCompanyNameEnabled) {
                    Phrase companyPhrase = new Phrase(companyName, companyHeader);
                    narrationParagraph.add(companyPhrase);
                    narrationParagraph.add(Chunk.NEWLINE);
                }
                // The regional name prints only when it is non-empty and enabled, at the bill
                // header size.
                if (!(companyRegionalName == null || companyRegionalName.isEmpty()) && printCompanyRegionalNameEnabled) {
                    Phrase address1Phrase = new Phrase(companyRegionalName, billHeader);
                    narrationParagraph.add(address1Phrase);
                    narrationParagraph.add(Chunk.NEWLINE);
                }
                // The store name comes last in the block, so it gets no trailing newline.
                if (printStoreNameEnabled) {
                    Phrase storePhrase = new Phrase(storeName, billHeader);
                    narrationParagraph.add(storePhrase);
                }

                PdfPCell cellCompanyName = new PdfPCell(narrationParagraph);
                // Right-to-left run direction is needed for the regional name in this cell.
                cellCompanyName.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                cellCompanyName.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellCompanyName.setVerticalAlignment(Element.ALIGN_BOTTOM);
                cellCompanyName.setBorder(Rectangle.NO_BORDER);
                if (printBordersEnabled) {
                    // With borders, the name cell keeps only its top edge, so the three top cells
                    // read as one box.
                    cellCompanyName.enableBorderSide(1);
                }
                headerTable.addCell(cellCompanyName);

                Font starZb = new Font(Font.FontFamily.ZAPFDINGBATS, 14);
                Chunk star = new Chunk("o", starZb);

                Paragraph rightAddressParagraph = new Paragraph();
                PdfPCell cellCompanyAddress = new PdfPCell(rightAddressParagraph);
                cellCompanyAddress.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
                cellCompanyAddress.setPadding(5);
                if (printBordersEnabled) {
                    // The side cell drops its left and bottom edges, mirroring the logo cell.
                    cellCompanyAddress.disableBorderSide(4);
                    cellCompanyAddress.disableBorderSide(2);
                } else {
                    cellCompanyAddress.setBorder(Rectangle.NO_BORDER);
                }
                headerTable.addCell(cellCompanyAddress);

                Paragraph companyAddressParagraph = new Paragraph("", companySubHeader);
                // The company address takes precedence; the store address prints only when the
                // company address setting is off. Parts are joined with commas, and null or empty
                // parts are skipped. If the first line is missing, the text starts with a comma;
                // for example, only a city of X gives ",X". The newline is added even when every
                // part is empty.
                if (printCompanyAddressEnabled) {
                    if (!(companyAddLine1 == null || companyAddLine1.isEmpty())) {
                        companyAddressParagraph.add(companyAddLine1);
                    }
                    if (!(companyAddLine2 == null || companyAddLine2.isEmpty())) {
                        companyAddressParagraph.add("," + companyAddLine2);
                    }
                    if (!(companyCity == null || companyCity.isEmpty())) {
                        companyAddressParagraph.add("," + companyCity);
                    }
                    if (!(companyState == null || companyState.isEmpty())) {
                        companyAddressParagraph.add("," + companyState);
                    }
                    if (!(companyPinCode == null || companyPinCode.isEmpty())) {
                        companyAddressParagraph.add("," + companyPinCode);
                    }
                    companyAddressParagraph.add(Chunk.NEWLINE);
                } else if (printStoreAddressEnabled) {
                    if (!(storeAddLine1 == null || storeAddLine1.isEmpty())) {
                        companyAddressParagraph.add(storeAddLine1);
                    }
                    if (!(storeAddLine2 == null || storeAddLine2.isEmpty())) {
                        companyAddressParagraph.add("," + storeAddLine2);
                    }
                    if (!(storeCity == null || storeCity.isEmpty())) {
                        companyAddressParagraph.add("," + storeCity);
                    }
                    if (!(storeState == null || storeState.isEmpty())) {
                        companyAddressParagraph.add("," + storeState);
                    }
                    if (!(storePinCode == null || storePinCode.isEmpty())) {
                        companyAddressParagraph.add("," + storePinCode);
                    }
                    companyAddressParagraph.add(Chunk.NEWLINE);
                }
                // Phone and email follow the same precedence. The store value is used only when
                // the company setting is off. An empty company value prints nothing; it does not
                // fall back to the store.
                if (printCompanyContactEnabled) {
                    if (!(companyPhone == null || companyPhone.isEmpty())) {
                        companyAddressParagraph.add("Ph: " + companyPhone);
                    }
                } else if (printStoreContactEnabled) {
                    if (!(storePhone == null || storePhone.isEmpty())) {
                        companyAddressParagraph.add("Ph: " + storePhone);
                    }
                }
                if (printCompanyEmailEnabled) {
                    if (!(companyEmail == null || companyEmail.isEmpty())) {
                        companyAddressParagraph.add(" Email: " + companyEmail);
                    }
                } else if (printStoreEmailEnabled) {
                    if (!(storeEmail == null || storeEmail.isEmpty())) {
                        companyAddressParagraph.add(" Email: " + storeEmail);
                    }
                }

                PdfPCell companyAddressCell = new PdfPCell(companyAddressParagraph);
                companyAddressCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                companyAddressCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                companyAddressCell.setColspan(3);
                companyAddressCell.setPadding(5);
                if (printBordersEnabled) {
                    // The full-width address row drops its top and bottom edges so it continues
                    // the box between the rows above and below.
                    companyAddressCell.disableBorderSide(1);
                    companyAddressCell.disableBorderSide(2);
                } else {
                    companyAddressCell.setBorder(Rectangle.NO_BORDER);
                }
                headerTable.addCell(companyAddressCell);

                Paragraph GSTNoParagraph;
                // The registration label follows the tax type: "GSTIN" for GST, the company's own
                // label for GST_GLOBAL, and "TRN" for every other type. The company number wins
                // over the store number, as with the address. companyTaxType is compared with
                // equals throughout, so it must not be null.
                if (companyTaxType.equals(TaxType.GST)) {
                    if (printCompanyGSTINEnabled) {

                        GSTNoParagraph = new Paragraph("" + "GSTIN: " + (companyTaxNo == null ? "" : companyTaxNo), regularBold);
                    } else if (printStoreGSTINEnabled) {
                        GSTNoParagraph = new Paragraph("" + "GSTIN: " + (storeTaxNo == null ? "" : storeTaxNo), regularBold);
                    } else {
                        GSTNoParagraph = new Paragraph("", regularBold);
                    }
                } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                    if (printCompanyGSTINEnabled) {

                        GSTNoParagraph = new Paragraph("" + companyGstLabel + " : " + (companyTaxNo == null ? "" : companyTaxNo), regularBold);
                    } else if (printStoreGSTINEnabled) {
                        GSTNoParagraph = new Paragraph("" + companyGstLabel + " : " + (storeTaxNo == null ? "" : storeTaxNo), regularBold);
                    } else {
                        GSTNoParagraph = new Paragraph("", regularBold);
                    }
                } else {
                    if (printCompanyGSTINEnabled) {

                        GSTNoParagraph = new Paragraph("" + "TRN: " + (companyTaxNo == null ? "" : companyTaxNo), regularBold);
                    } else if (printStoreGSTINEnabled) {
                        GSTNoParagraph = new Paragraph("" + "TRN: " + (storeTaxNo == null ? "" : storeTaxNo), regularBold);
                    } else {
                        GSTNoParagraph = new Paragraph("", regularBold);
                    }
                }
                PdfPCell cellGSTNoParagraph = new PdfPCell(GSTNoParagraph);
                cellGSTNoParagraph.setHorizontalAlignment(Element.ALIGN_LEFT);
                cellGSTNoParagraph.setPadding(5);
                if (printBordersEnabled) {
                    // The tax number cell drops its right and top edges, keeping left and bottom.
                    cellGSTNoParagraph.disableBorderSide(8);
                    cellGSTNoParagraph.disableBorderSide(1);
                } else {
                    cellGSTNoParagraph.setBorder(Rectangle.NO_BORDER);
                }
                headerTable.addCell(cellGSTNoParagraph);

                Paragraph originalParagraph = new Paragraph(title, billHeader);
                PdfPCell originalCell = new PdfPCell(originalParagraph);
                originalCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                originalCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                originalCell.setPadding(5);
                if (printBordersEnabled) {
                    // The title cell keeps only its bottom edge.
                    originalCell.disableBorderSide(4);
                    originalCell.disableBorderSide(8);
                    originalCell.disableBorderSide(1);
                } else {
                    originalCell.setBorder(Rectangle.NO_BORDER);
                }
                headerTable.addCell(originalCell);

                // The right-hand copy uses the same right-to-left label for every tax type. Only
                // which number prints depends on the company and store settings.
                if (companyTaxType.equals(TaxType.GST)) {
                    if (printCompanyGSTINEnabled) {

                        GSTNoParagraph = new Paragraph("" + "\u0631\u0642\u0645 \u0627\u0644\u0636\u0631\u064a\u0628\u0629: " + (companyTaxNo == null ? "" : companyTaxNo), regular);
                    } else if (printStoreGSTINEnabled) {
                        GSTNoParagraph = new Paragraph("" + "\u0631\u0642\u0645 \u0627\u0644\u0636\u0631\u064a\u0628\u0629: " + (storeTaxNo == null ? "" : storeTaxNo), regular);
                    } else {
                        GSTNoParagraph = new Paragraph("", regular);
                    }
                } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                    if (printCompanyGSTINEnabled) {
                        GSTNoParagraph = new Paragraph("" + "\u0631\u0642\u0645 \u0627\u0644\u0636\u0631\u064a\u0628\u0629: " + (companyTaxNo == null ? "" : companyTaxNo), regular);
                    } else if (printStoreGSTINEnabled) {
                        GSTNoParagraph = new Paragraph("" + "\u0631\u0642\u0645 \u0627\u0644\u0636\u0631\u064a\u0628\u0629: " + (storeTaxNo == null ? "" : storeTaxNo), regular);
                    } else {
                        GSTNoParagraph = new Paragraph("", regular);
                    }
                } else {
                    if (printCompanyGSTINEnabled) {

                        GSTNoParagraph = new Paragraph("" + "\u0631\u0642\u0645 \u0627\u0644\u0636\u0631\u064a\u0628\u0629: " + (companyTaxNo == null ? "" : companyTaxNo), regular);
                    } else if (printStoreGSTINEnabled) {
                        GSTNoParagraph = new Paragraph("" + "\u0631\u0642\u0645 \u0627\u0644\u0636\u0631\u064a\u0628\u0629: " + (storeTaxNo == null ? "" : storeTaxNo), regular);
                    } else {
                        GSTNoParagraph = new Paragraph("", regular);
                    }
                }
                PdfPCell cellGstNoArabic = new PdfPCell(GSTNoParagraph);
                cellGstNoArabic.setHorizontalAlignment(Element.ALIGN_LEFT);
                cellGstNoArabic.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                cellGstNoArabic.setPadding(5);
                if (printBordersEnabled) {
                    // The right-to-left tax number cell drops its left and top edges, keeping
                    // right and bottom.
                    cellGstNoArabic.disableBorderSide(4);
                    cellGstNoArabic.disableBorderSide(1);
                } else {
                    cellGstNoArabic.setBorder(Rectangle.NO_BORDER);
                }
                headerTable.addCell(cellGstNoArabic);
                document.add(headerTable);
            }


            /******* Return Details **********/
            PdfPTable billMetaTable = new PdfPTable(new float[]{50f, 50f});
            // The meta table has two halves. The left half holds the return number, date and state
            // table; the right half holds the invoice number and date. A spacer row spanning both
            // halves closes it.
            billMetaTable.setWidthPercentage(100);

            PdfPTable invoiceNoMetaTable = new PdfPTable(new float[]{30f, 40f, 30f});
            invoiceNoMetaTable.setWidthPercentage(100);
            // The return number is the prefix followed by the number, with a null part treated as
            // blank. For example, prefix "PR" and number 12 give "PR12".
            String banNo = (purchaseReturn.getPrrNoPrefix() == null ? "" : purchaseReturn.getPrrNoPrefix()) + (purchaseReturn.getPrrNumber() == null ? "" : purchaseReturn.getPrrNumber());
            PdfPCell invoiceNoMetaTableCell1 = new PdfPCell(new Phrase("Return No : ", regularBold));
            invoiceNoMetaTableCell1.setHorizontalAlignment(Element.ALIGN_LEFT);
            invoiceNoMetaTableCell1.setBorder(Rectangle.NO_BORDER);
            invoiceNoMetaTable.addCell(invoiceNoMetaTableCell1);
            PdfPCell invoiceNoMetaTableCell2 = new PdfPCell(new Phrase(banNo, regularBold));
            invoiceNoMetaTableCell2.setHorizontalAlignment(Element.ALIGN_LEFT);
            invoiceNoMetaTableCell2.setBorder(Rectangle.NO_BORDER);
            invoiceNoMetaTable.addCell(invoiceNoMetaTableCell2);
            PdfPCell invoiceNoMetaTableCell103 = new PdfPCell(new Phrase("\u0631\u0642\u0645 \u0627\u0644\u0641\u0627\u062a\u0648\u0631\u0629 :", regular));
            invoiceNoMetaTableCell103.setHorizontalAlignment(Element.ALIGN_LEFT);
            invoiceNoMetaTableCell103.setBorder(Rectangle.NO_BORDER);
            invoiceNoMetaTableCell103.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            invoiceNoMetaTable.addCell(invoiceNoMetaTableCell103);

            PdfPCell invoiceDateMetaTableCell1 = new PdfPCell(new Phrase("Return Date : ", regularBold));
            invoiceDateMetaTableCell1.setHorizontalAlignment(Element.ALIGN_LEFT);
            invoiceDateMetaTableCell1.setBorder(Rectangle.NO_BORDER);
            invoiceNoMetaTable.addCell(invoiceDateMetaTableCell1);
            // Stored dates use "yyyy-MM-dd'T'HH:mm:ss" and print as "dd-MM-yyyy".
            String billDate = GeneralMethods.convertDateFormat(purchaseReturn.getPrrDate(), "yyyy-MM-dd'T'HH:mm:ss",
                    "dd-MM-yyyy");
            PdfPCell invoiceDateMetaTableCell2 = new PdfPCell(new Phrase(billDate, regularBold));
            invoiceDateMetaTableCell2.setHorizontalAlignment(Element.ALIGN_LEFT);
            invoiceDateMetaTableCell2.setBorder(Rectangle.NO_BORDER);
            invoiceDateMetaTableCell2.setPadding(5);
            invoiceNoMetaTable.addCell(invoiceDateMetaTableCell2);
            PdfPCell invoiceDateMetaTableCell103 = new PdfPCell(new Phrase("\u062a\u0627\u0631\u064a\u062e \u0627\u0644\u0641\u0627\u062a\u0648\u0631\u0629 :", regular));
            invoiceDateMetaTableCell103.setHorizontalAlignment(Element.ALIGN_LEFT);
            invoiceDateMetaTableCell103.setBorder(Rectangle.NO_BORDER);
            invoiceDateMetaTableCell103.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            invoiceNoMetaTable.addCell(invoiceDateMetaTableCell103);

            String paymentMode = "";

            // Payment mode codes are 0 for cash, 1 for card and 2 for credit. Code 3, or any other
            // code, prints an empty mode. getPrrMOP must be non-null because equals is called on
            // it.
            if (purchaseReturn.getPrrMOP().equals(0)) {
                paymentMode = "" + "CASH";

            } else if (purchaseReturn.getPrrMOP().equals(1)) {
                paymentMode = "" + "CARD";

            } else if (purchaseReturn.getPrrMOP().equals(2)) {
                paymentMode = "" + "CREDIT";

            } else if (purchaseReturn.getPrrMOP().equals(3)) {
                paymentMode = "" + "";

            }
            //State type
            PdfPTable stateTable = new PdfPTable(new float[]{50f, 40f, 60f});
            stateTable.setWidthPercentage(100);
            // The state table has a right-to-left label row followed by the English row. The State
            // and State Code cells carry labels only. When the setting is off, the pay mode cell
            // is still added with blank text, so both rows keep three cells.
            PdfPCell stateNameTableCell103 = new PdfPCell(new Phrase("\u0627\u0644\u0648\u0644\u0627\u064a\u0629", regular));
            stateNameTableCell103.setHorizontalAlignment(Element.ALIGN_RIGHT);
            stateNameTableCell103.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            stateNameTableCell103.setBorder(Rectangle.NO_BORDER);
            stateTable.addCell(stateNameTableCell103);
            PdfPCell stateCodeTableCell103 = new PdfPCell(new Phrase("\u0627\u0644\u0631\u0645\u0632 \u0627\u0644\u0648\u0644\u0627\u064a\u0629", regular));
            stateCodeTableCell103.setHorizontalAlignment(Element.ALIGN_RIGHT);
            stateCodeTableCell103.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            stateCodeTableCell103.setBorder(Rectangle.NO_BORDER);
            stateTable.addCell(stateCodeTableCell103);

            PdfPCell stateTypeTableCell103;
            if (printModeOfPayment) {
                stateTypeTableCell103 = new PdfPCell(new Phrase("\u0637\u0631\u064a\u0642\u0629 \u0627\u0644\u062f\u0641\u0639", regular));
            } else {
                stateTypeTableCell103 = new PdfPCell(new Phrase("", regularBold));
            }
            stateTypeTableCell103.setHorizontalAlignment(Element.ALIGN_RIGHT);
            stateTypeTableCell103.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            stateTypeTableCell103.setBorder(Rectangle.NO_BORDER);
            stateTable.addCell(stateTypeTableCell103);
            PdfPCell stateMetaTableCell1 = new PdfPCell(new Phrase("State : ", regularBold));
            stateMetaTableCell1.setHorizontalAlignment(Element.ALIGN_LEFT);
            stateMetaTableCell1.setBorder(Rectangle.NO_BORDER);
            stateTable.addCell(stateMetaTableCell1);

            PdfPCell stateMetaTableCell2 = null;
            stateMetaTableCell2 = new PdfPCell(new Phrase("State Code: ", regularBold));
            stateMetaTableCell2.setHorizontalAlignment(Element.ALIGN_LEFT);
            stateMetaTableCell2.setBorder(Rectangle.NO_BORDER);
            stateTable.addCell(stateMetaTableCell2);
            PdfPCell stateTypeTableCell106;
            if (printModeOfPayment) {
                stateTypeTableCell106 = new PdfPCell(new Phrase("Pay Mode: " + paymentMode, regularBold));
            } else {
                stateTypeTableCell106 = new PdfPCell(new Phrase("", regularBold));
            }
            stateTypeTableCell106.setHorizontalAlignment(Element.ALIGN_LEFT);
            stateTypeTableCell106.setBorder(Rectangle.NO_BORDER);
            stateTable.addCell(stateTypeTableCell106);

            // This cell nests the return number/date table and the state table, and forms the left
            // half of the meta table.
            PdfPCell codeMetaStatCell1 = new PdfPCell();
            codeMetaStatCell1.setHorizontalAlignment(Element.ALIGN_LEFT);
            codeMetaStatCell1.addElement(invoiceNoMetaTable);
            codeMetaStatCell1.addElement(stateTable);
            codeMetaStatCell1.setPadding(5);
            if (!printBordersEnabled) {
                codeMetaStatCell1.setBorder(Rectangle.NO_BORDER);
            }
            billMetaTable.addCell(codeMetaStatCell1);

            PdfPTable invoiceMetaTable = new PdfPTable(new float[]{30f, 40f, 30f});
            invoiceMetaTable.setWidthPercentage(100);
            PdfPCell invoiceMetaTableCell1 = new PdfPCell(new Phrase("Invoice No : ", regularBold));
            invoiceMetaTableCell1.setHorizontalAlignment(Element.ALIGN_LEFT);
            invoiceMetaTableCell1.setBorder(Rectangle.NO_BORDER);
            invoiceMetaTable.addCell(invoiceMetaTableCell1);
            String factureNo = "";
            // A null invoice number prints blank.
            factureNo = purchaseReturn.getPrrInvoiceNumber() == null ? "" : purchaseReturn.getPrrInvoiceNumber();
            PdfPCell invoiceMetaTableCell2 = new PdfPCell(new Phrase(factureNo, regularBold));
            invoiceMetaTableCell2.setHorizontalAlignment(Element.ALIGN_LEFT);
            invoiceMetaTableCell2.setBorder(Rectangle.NO_BORDER);
            invoiceMetaTable.addCell(invoiceMetaTableCell2);
            PdfPCell invoiceMetaTableCell103 = new PdfPCell(new Phrase("\u0631\u0642\u0645 \u0627\u0644\u0627\u0645\u0631 :", regular));
            invoiceMetaTableCell103.setHorizontalAlignment(Element.ALIGN_LEFT);
            invoiceMetaTableCell103.setBorder(Rectangle.NO_BORDER);
            invoiceMetaTableCell103.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            invoiceMetaTable.addCell(invoiceMetaTableCell103);

            PdfPCell invoiceDate1MetaTableCell1 = new PdfPCell(new Phrase("Invoice Date : ", regularBold));
            invoiceDate1MetaTableCell1.setHorizontalAlignment(Element.ALIGN_LEFT);
            invoiceDate1MetaTableCell1.setBorder(Rectangle.NO_BORDER);
            invoiceMetaTable.addCell(invoiceDate1MetaTableCell1);
            // A null invoice date prints blank instead of being passed to the converter.
            String billDate2 = purchaseReturn.getPrrInvoiceDate() == null ? "" : GeneralMethods.convertDateFormat(purchaseReturn.getPrrInvoiceDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy");

            PdfPCell invoiceDate1MetaTableCell2 = new PdfPCell(new Phrase(billDate2, regularBold));
            invoiceDate1MetaTableCell2.setHorizontalAlignment(Element.ALIGN_LEFT);
            invoiceDate1MetaTableCell2.setBorder(Rectangle.NO_BORDER);
            invoiceMetaTable.addCell(invoiceDate1MetaTableCell2);
            PdfPCell invoiceDate1MetaTableCell103 = new PdfPCell(new Phrase("\u062a\u0627\u0631\u064a\u062e \u0627\u0644\u0627\u0645\u0631 :", regular));
            invoiceDate1MetaTableCell103.setHorizontalAlignment(Element.ALIGN_LEFT);
            invoiceDate1MetaTableCell103.setBorder(Rectangle.NO_BORDER);
            invoiceDate1MetaTableCell103.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            invoiceMetaTable.addCell(invoiceDate1MetaTableCell103);

            PdfPCell codeMetaStatCellInv;
            codeMetaStatCellInv = new PdfPCell();

            codeMetaStatCellInv.addElement(invoiceMetaTable);
            codeMetaStatCellInv.setHorizontalAlignment(Element.ALIGN_LEFT);
            codeMetaStatCellInv.setPadding(5);
            if (!printBordersEnabled) {
                codeMetaStatCellInv.setBorder(Rectangle.NO_BORDER);
            }
            billMetaTable.addCell(codeMetaStatCellInv);

            // A 5-point spacer spans both columns; its border shows only when borders are on.
            PdfPCell separationCell1 = new PdfPCell();
            separationCell1.setHorizontalAlignment(Element.ALIGN_CENTER);
            separationCell1.setColspan(2);
            separationCell1.setFixedHeight(5);
            if (!printBordersEnabled) {
                separationCell1.setBorder(Rectangle.NO_BORDER);
            }
            billMetaTable.addCell(separationCell1);

            document.add(billMetaTable);

            /*********PartyDetails*********/

            PdfPTable sandReceivTable = new PdfPTable(new float[]{50f, 50f});
            sandReceivTable.setWidthPercentage(100);

            PdfPCell recvSenderMetaTableCell1 = new PdfPCell(new Phrase("Details of Receiver | Billed to:", regularBold));
            recvSenderMetaTableCell1.setHorizontalAlignment(Element.ALIGN_LEFT);
            recvSenderMetaTableCell1.setPadding(5);
            if (!printBordersEnabled) {
                recvSenderMetaTableCell1.setBorder(Rectangle.NO_BORDER);
            }
            sandReceivTable.addCell(recvSenderMetaTableCell1);
            PdfPCell senderMetaTableCell1;
            // When the shipping address setting is off, a blank heading keeps the two-cell row
            // complete. The sender details below still print.
            if (printShippingAddressEnabled) {

                senderMetaTableCell1 = new PdfPCell(new Phrase("Details of Sender | Shipped From:", regularBold));
            } else {
                senderMetaTableCell1 = new PdfPCell(new Phrase("", regularBold));
            }
            senderMetaTableCell1.setHorizontalAlignment(Element.ALIGN_LEFT);
            senderMetaTableCell1.setPadding(5);
            if (!printBordersEnabled) {
                senderMetaTableCell1.setBorder(Rectangle.NO_BORDER);
            }
            sandReceivTable.addCell(senderMetaTableCell1);
            // The receiver/sender heading row repeats if the table breaks across pages.
            sandReceivTable.setHeaderRows(1);

            Paragraph rParagraph1;
            Paragraph rParagraph2;
            Paragraph rParagraph3;
            Paragraph rParagraph4;

            if (!(vendor == null)) {
                rParagraph1 = new Paragraph("Vendor: " + vendor.getVenName(), regularBold);
                String address = ((vendor.getVenAddressLine1() == null || vendor.getVenAddressLine1().isEmpty()) ? ""
                        : vendor.getVenAddressLine1() + ",\n") +
                        ((vendor.getVenAddressLine2() == null || vendor.getVenAddressLine2().isEmpty()) ? ""
                                : vendor.getVenAddressLine2() + ",\n") +
                        ((vendor.getVenCity() == null || vendor.getVenCity().isEmpty()) ? ""
                                : vendor.getVenCity() + " ") +
                        ((vendor.getVenPinCode() == null || vendor.getVenPinCode().isEmpty()) ? ",\n"
                                : vendor.getVenPinCode() + ",\n");

                rParagraph2 = new Paragraph(address, regular);

                String phone = ((vendor.getVenPhone() == null || vendor.getVenPhone().isEmpty()) ? ""
                        : vendor.getVenPhone());

                rParagraph3 = new Paragraph("Ph: " + phone, regularBold);
                String gstNo = ((vendor.getVenTaxRegNo() == null || vendor.getVenTaxRegNo().isEmpty()) ? ""
                        : vendor.getVenTaxRegNo());

                // The party's tax label follows the same rule as the header: GSTIN, the company's
                // label, or TRN.
                String gstLabel = companyTaxType.equals(TaxType.GST) ? "GSTIN: " : (companyTaxType.equals(TaxType.GST_GLOBAL) ? (companyGstLabel + " : ") : "TRN : ");
                rParagraph4 = new Paragraph(gstLabel + gstNo, regular);

            } else {
                rParagraph1 = new Paragraph("Vendor: " + ((purchaseReturn.getPrrVendorName() == null || purchaseReturn.getPrrVendorName().isEmpty()) ? ""
                        : purchaseReturn.getPrrVendorName()), regularBold);
                rParagraph2 = new Paragraph("", regular);
                rParagraph3 = new Paragraph("Ph: ", regularBold);
                String gstLabel = companyTaxType.equals(TaxType.GST) ? "GSTIN: " : (companyTaxType.equals(TaxType.GST_GLOBAL) ? (companyGstLabel + " : ") : "TRN : ");
                rParagraph4 = new Paragraph(gstLabel, regular);
            }

            PdfPCell recvrMetaTableCell2 = new PdfPCell();
            recvrMetaTableCell2.addElement(rParagraph1);
            recvrMetaTableCell2.addElement(rParagraph2);
            recvrMetaTableCell2.addElement(rParagraph3);
            // The party tax number paragraph is built in both branches but added only when
            // PRINT_PARTY_GSTIN is on.
            if (printPartyGSTINEnabled) {
                recvrMetaTableCell2.addElement(rParagraph4);
            }
            recvrMetaTableCell2.setHorizontalAlignment(Element.ALIGN_LEFT);
            recvrMetaTableCell2.setPadding(5);
            if (!printBordersEnabled) {
                recvrMetaTableCell2.setBorder(Rectangle.NO_BORDER);
                // Without borders, the extra left padding indents the block instead of a border
                // edge separating it.
                recvrMetaTableCell2.setPaddingLeft(15);
            }
            sandReceivTable.addCell(recvrMetaTableCell2);
            Paragraph sParagraph1 = new Paragraph("", regular);

            // The sender block always uses store details, whatever the header's company or store
            // settings say. Each part is skipped when null or empty.
            if (!(storeName == null || storeName.isEmpty())) {
                sParagraph1.add(storeName);
                sParagraph1.add(Chunk.NEWLINE);
            }
            if (!(storeAddLine1 == null || storeAddLine1.isEmpty())) {
                sParagraph1.add(storeAddLine1);
            }
            if (!(storeAddLine2 == null || storeAddLine2.isEmpty())) {
                sParagraph1.add("," + storeAddLine2);
            }
            if (!(storeCity == null || storeCity.isEmpty())) {
                sParagraph1.add("," + storeCity);
            }
            if (!(storeState == null || storeState.isEmpty())) {
                sParagraph1.add("," + storeState);
            }
            if (!(storePinCode == null || storePinCode.isEmpty())) {
                sParagraph1.add("," + storePinCode);
            }
            sParagraph1.add(Chunk.NEWLINE);
            if (!(storePhone == null || storePhone.isEmpty())) {
                sParagraph1.add(storePhone);
            }
            if (!(storeEmail == null || storeEmail.isEmpty())) {
                sParagraph1.add("," + storeEmail);
            }

            PdfPCell senderMetaTableCell2 = new PdfPCell(sParagraph1);
            senderMetaTableCell2.setHorizontalAlignment(Element.ALIGN_LEFT);
            senderMetaTableCell2.setPadding(5);
            if (!printBordersEnabled) {
                senderMetaTableCell2.setBorder(Rectangle.NO_BORDER);
                senderMetaTableCell2.setPaddingLeft(15);
            }
            sandReceivTable.addCell(senderMetaTableCell2);
            PdfPCell senSeparationCell2 = new PdfPCell();
            senSeparationCell2.setHorizontalAlignment(Element.ALIGN_CENTER);
            senSeparationCell2.setColspan(2);
            senSeparationCell2.setFixedHeight(5);
            if (!printBordersEnabled) {
                senSeparationCell2.setBorder(Rectangle.NO_BORDER);
            }
            sandReceivTable.addCell(senSeparationCell2);
            document.add(sandReceivTable);
            /*****Line Items********/
            PdfPTable lineItemTable;
            // Each width array's length is the table's column count, and it must equal the number
            // of cells that every row below adds. The values are relative weights that
            // setWidthPercentage(100) stretches across the page. The count is built like this:
            // eight fixed columns (serial, name, qty, rate, gross, discount, taxable, total), plus
            // the item code, plus HSN for GST and GST_GLOBAL only, plus four tax columns for GST
            // or two for any other type, plus KF cess. For example, GST with code, HSN and cess
            // gives 8+1+1+4+1 = 15 weights. VAT and other types ignore the HSN flag, so their
            // arrays branch only on cess.
            if (printItemCodeEnabled) {
                if (companyTaxType.equals(TaxType.GST)) {
                    if (printKFCess) {
                        if (printHSNCodeEnabled) {
                            lineItemTable = new PdfPTable(new float[]{5f, 20f, 10f, 10f, 8f, 10f, 10f, 8f, 10f, 8f, 10f, 8f, 10f, 8f, 10f});
                        } else {
                            lineItemTable = new PdfPTable(new float[]{5f, 25f, 10f, 9f, 10f, 10f, 9f, 10f, 9f, 10f, 9f, 10f, 8f, 10f});
                        }
                    } else {
                        if (printHSNCodeEnabled) {
                            lineItemTable = new PdfPTable(new float[]{5f, 20f, 10f, 10f, 8f, 10f, 10f, 8f, 10f, 8f, 10f, 8f, 10f, 10f});
                        } else {
                            lineItemTable = new PdfPTable(new float[]{5f, 25f, 10f, 9f, 10f, 10f, 9f, 10f, 9f, 10f, 9f, 10f, 10f});
                        }
                    }
                } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                    if (printKFCess) {
                        if (printHSNCodeEnabled) {
                            lineItemTable = new PdfPTable(new float[]{5f, 27f, 14f, 10f, 9f, 10f, 10f, 9f, 10f, 9f, 10f, 9f, 10f});
                        } else {
                            lineItemTable = new PdfPTable(new float[]{5f, 32f, 14f, 9f, 11f, 11f, 9f, 11f, 9f, 11f, 9f, 11f});
                        }
                    } else {
                        if (printHSNCodeEnabled) {
                            lineItemTable = new PdfPTable(new float[]{5f, 27f, 14f, 10f, 9f, 10f, 10f, 9f, 10f, 9f, 10f, 10f});
                        } else {
                            lineItemTable = new PdfPTable(new float[]{5f, 32f, 14f, 9f, 11f, 11f, 9f, 11f, 9f, 11f, 11f});
                        }
                    }
                } else {
                    if (printKFCess) {
                        lineItemTable = new PdfPTable(new float[]{5f, 32f, 14f, 9f, 11f, 11f, 9f, 11f, 9f, 11f, 9f, 11f});
                    } else {
                        lineItemTable = new PdfPTable(new float[]{5f, 32f, 14f, 9f, 11f, 11f, 9f, 11f, 9f, 11f, 11f});
                    }

                }
            } else {
                if (companyTaxType.equals(TaxType.GST)) {
                    if (printKFCess) {
                        if (printHSNCodeEnabled) {
                            lineItemTable = new PdfPTable(new float[]{5f, 25f, 10f, 9f, 10f, 10f, 9f, 10f, 9f, 10f, 9f, 10f, 9f, 10f});
                        } else {
                            lineItemTable = new PdfPTable(new float[]{5f, 30f, 9f, 10f, 11f, 9f, 11f, 9f, 11f, 9f, 11f, 9f, 11f});
                        }
                    } else {
                        if (printHSNCodeEnabled) {
                            lineItemTable = new PdfPTable(new float[]{5f, 25f, 10f, 9f, 10f, 10f, 9f, 10f, 9f, 10f, 9f, 10f, 10f});
                        } else {
                            lineItemTable = new PdfPTable(new float[]{5f, 30f, 9f, 10f, 11f, 9f, 11f, 9f, 11f, 9f, 11f, 11f});
                        }
                    }
                } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                    if (printKFCess) {
                        if (printHSNCodeEnabled) {
                            lineItemTable = new PdfPTable(new float[]{5f, 41f, 10f, 9f, 10f, 10f, 9f, 10f, 9f, 10f, 9f, 10f});
                        } else {
                            lineItemTable = new PdfPTable(new float[]{5f, 46f, 9f, 11f, 11f, 9f, 11f, 9f, 11f, 9f, 11f});
                        }
                    } else {
                        if (printHSNCodeEnabled) {
                            lineItemTable = new PdfPTable(new float[]{5f, 41f, 10f, 9f, 10f, 10f, 9f, 10f, 9f, 10f, 10f});
                        } else {
                            lineItemTable = new PdfPTable(new float[]{5f, 46f, 9f, 11f, 11f, 9f, 11f, 9f, 11f, 11f});
                        }
                    }
                } else {
                    if (printKFCess) {
                        lineItemTable = new PdfPTable(new float[]{5f, 46f, 9f, 11f, 11f, 9f, 11f, 9f, 11f, 9f, 11f});
                    } else {
                        lineItemTable = new PdfPTable(new float[]{5f, 46f, 9f, 11f, 11f, 9f, 11f, 9f, 11f, 11f});
                    }
                }
            }
            lineItemTable.setWidthPercentage(100);
            PdfPCell lineItemsCell;
            Paragraph lineItemsPara1 = new Paragraph();

            // The first heading row holds right-to-left labels, one per column. It is added in the
            // same order and under the same conditions as the English row and the item cells. The
            // HSN, GST and cess label cells carry empty text but must still be added to keep the
            // cell count.
            Paragraph arb1 = new Paragraph();
            Chunk no = new Chunk("\u0631\u0642\u0645", tableItemArabicNormal);
            arb1.add(no);
            lineItemsCell = new PdfPCell(arb1);
            lineItemsCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            lineItemsCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            // Label cells drop the bottom edge, and the English row below drops its top edge, so
            // the two rows read as one heading cell per column.
            lineItemsCell.disableBorderSide(2);
            lineItemsCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
            lineItemTable.addCell(lineItemsCell);

            Paragraph arb2 = new Paragraph();
            Chunk productName = new Chunk("\u0627\u0633\u0645 \u0627\u0644\u0635\u0646\u0641", tableItemArabicNormal);
            arb2.add(productName);

            lineItemsCell = new PdfPCell(arb2);
            lineItemsCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            lineItemsCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            lineItemsCell.disableBorderSide(2);
            lineItemsCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
            lineItemTable.addCell(lineItemsCell);

            if (printItemCodeEnabled) {
                Paragraph arb3 = new Paragraph();
                Chunk odcode = new Chunk("\u0631\u0645\u0632 \u0627\u0644\u0635\u0646\u0641", tableItemArabicNormal);
                arb3.add(odcode);

                lineItemsCell = new PdfPCell(arb3);
                lineItemsCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                lineItemsCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                lineItemsCell.disableBorderSide(2);
                lineItemsCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                lineItemTable.addCell(lineItemsCell);
            }

            if ((companyTaxType.equals(TaxType.GST) || companyTaxType.equals(TaxType.GST_GLOBAL)) && printHSNCodeEnabled) {
                Paragraph arb4 = new Paragraph();
                Chunk hsnCode = new Chunk("", tableItemArabicNormal);
                arb4.add(hsnCode);
                lineItemsCell = new PdfPCell(arb4);
                lineItemsCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                lineItemsCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                lineItemsCell.disableBorderSide(2);
                lineItemsCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                lineItemTable.addCell(lineItemsCell);
            }

            Paragraph arb5 = new Paragraph();
            Chunk qty = new Chunk("\u0627\u0644\u0643\u0645\u064a\u0629", tableItemArabicNormal);
            arb5.add(qty);
            lineItemsCell = new PdfPCell(arb5);
            lineItemsCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            lineItemsCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            lineItemsCell.disableBorderSide(2);
            lineItemsCell.setVerticalAlignment(Element.ALIGN_BOTTOM);

            lineItemTable.addCell(lineItemsCell);

            Paragraph arb6 = new Paragraph();
            Chunk siiz1 = new Chunk("\u0627\u0644\u0633\u0639\u0631", tableItemArabicNormal);
            arb6.add(siiz1);
            lineItemsCell = new PdfPCell(arb6);
            lineItemsCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            lineItemsCell.disableBorderSide(2);
            lineItemsCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
            lineItemTable.addCell(lineItemsCell);

            Paragraph arb7 = new Paragraph();
            Chunk subt = new Chunk("\u0627\u0644\u0645\u0628\u0644\u063a \u0627\u0644\u0625\u062c\u0645\u0627\u0644\u064a", tableItemArabicNormal);
            arb7.add(subt);
            lineItemsCell = new PdfPCell(arb7);
            lineItemsCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            lineItemsCell.disableBorderSide(2);
            lineItemsCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
            lineItemTable.addCell(lineItemsCell);

            Paragraph arb8 = new Paragraph();
            Chunk mnt = new Chunk("\u0646\u0633\u0628\u0629 \u0627\u0644\u062e\u0635\u0645", tableItemArabicNormal);
            arb8.add(mnt);
            lineItemsCell = new PdfPCell(arb8);
            lineItemsCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            lineItemsCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            lineItemsCell.disableBorderSide(2);
            lineItemsCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
            lineItemTable.addCell(lineItemsCell);

            Paragraph arb9 = new Paragraph();
            Chunk txbl = new Chunk("\u0642\u0627\u0628\u0644\u0629 \u0644\u0644\u0636\u0631\u064a\u0628\u0629", tableItemArabicNormal);
            arb9.add(txbl);
            lineItemsCell = new PdfPCell(arb9);
            lineItemsCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            lineItemsCell.disableBorderSide(2);
            lineItemsCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
            lineItemTable.addCell(lineItemsCell);

            if (companyTaxType.equals(TaxType.GST)) {

                Paragraph arb10 = new Paragraph();
                Chunk cGST = new Chunk("", tableItemArabicNormal);
                arb10.add(cGST);
                lineItemsCell = new PdfPCell(arb10);
                lineItemsCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                lineItemsCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                lineItemsCell.disableBorderSide(2);
                lineItemsCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                lineItemTable.addCell(lineItemsCell);

                Paragraph arb11 = new Paragraph();
                Chunk cGSTAmt = new Chunk("", tableItemArabicNormal);
                arb11.add(cGSTAmt);
                lineItemsCell = new PdfPCell(arb11);
                lineItemsCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                lineItemsCell.disableBorderSide(2);
                lineItemsCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                lineItemTable.addCell(lineItemsCell);

                Paragraph arb12 = new Paragraph();
                Chunk sGST = new Chunk("", tableItemArabicNormal);
                arb12.add(sGST);
                lineItemsCell = new PdfPCell(arb12);
                lineItemsCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                lineItemsCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                lineItemsCell.disableBorderSide(2);
                lineItemsCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                lineItemTable.addCell(lineItemsCell);

                Paragraph arb13 = new Paragraph();
                Chunk sGSTAmt = new Chunk("", tableItemArabicNormal);
                arb13.add(sGSTAmt);
                lineItemsCell = new PdfPCell(arb13);
                lineItemsCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                lineItemsCell.disableBorderSide(2);
                lineItemsCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                lineItemTable.addCell(lineItemsCell);
            } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                Paragraph arb10 = new Paragraph();
                Chunk cGST = new Chunk("", tableItemArabicNormal);
                arb10.add(cGST);
                lineItemsCell = new PdfPCell(arb10);
                lineItemsCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                lineItemsCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                lineItemsCell.disableBorderSide(2);
                lineItemsCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                lineItemTable.addCell(lineItemsCell);

                Paragraph arb11 = new Paragraph();
                Chunk cGSTAmt = new Chunk("", tableItemArabicNormal);
                arb11.add(cGSTAmt);
                lineItemsCell = new PdfPCell(arb11);
                lineItemsCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                lineItemsCell.disableBorderSide(2);
                lineItemsCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                lineItemTable.addCell(lineItemsCell);
            } else {

                Paragraph arb10 = new Paragraph();
                Chunk vat = new Chunk("\u0646\u0633\u0628\u0629 \u0636\u0631\u064a\u0628\u0629 \u0627\u0644\u0642\u064a\u0645\u0629 \u0627\u0644\u0645\u0636\u0627\u0641\u0629", tableItemArabicNormal);
                arb10.add(vat);
                lineItemsCell = new PdfPCell(arb10);
                lineItemsCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                lineItemsCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                lineItemsCell.disableBorderSide(2);
                lineItemsCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                lineItemTable.addCell(lineItemsCell);

                Paragraph arb11 = new Paragraph();
                Chunk vlat = new Chunk("\u0642\u064a\u0645\u0629 \u0627\u0644\u0636\u0631\u064a\u0628\u0629 \u0627\u0644\u0645\u0636\u0627\u0641\u0629", tableItemArabicNormal);
                arb11.add(vlat);
                lineItemsCell = new PdfPCell(arb11);
                lineItemsCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                lineItemsCell.disableBorderSide(2);
                lineItemsCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                lineItemTable.addCell(lineItemsCell);
            }
            if (printKFCess) {
                Paragraph arb10 = new Paragraph();
                Chunk kfCess = new Chunk("", tableItemBold);
                arb10.add(kfCess);
                lineItemsCell = new PdfPCell(arb10);
                lineItemsCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                lineItemsCell.disableBorderSide(2);
                lineItemsCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                lineItemTable.addCell(lineItemsCell);
            }
            Paragraph arb14 = new Paragraph();
            Chunk total = new Chunk("\u0625\u062c\u0645\u0627\u0644\u064a", tableItemArabicNormal);
            arb14.add(total);
            lineItemsCell = new PdfPCell(arb14);
            lineItemsCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            lineItemsCell.disableBorderSide(2);
            lineItemsCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
            lineItemTable.addCell(lineItemsCell);

            Paragraph lineItemsPara2;

            lineItemsPara2 = new Paragraph();
            // The English row's first heading comes from the string resource R.string.NOTExt, so
            // it depends on mContext.
            lineItemsPara2.add(new Chunk(mContext.getResources().getString(R.string.NOTExt), tableItemBold));
            lineItemsCell = new PdfPCell(lineItemsPara2);
            lineItemsCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            lineItemsCell.disableBorderSide(1);
            lineItemTable.addCell(lineItemsCell);

            lineItemsPara2 = new Paragraph();
            lineItemsPara2.add(new Chunk("Name of Product / Service", tableItemBold));
            lineItemsCell = new PdfPCell(lineItemsPara2);
            lineItemsCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            lineItemsCell.disableBorderSide(1);
            lineItemTable.addCell(lineItemsCell);

            if (printItemCodeEnabled) {
                lineItemsPara2 = new Paragraph();
                lineItemsPara2.add(new Chunk("Item Code", tableItemBold));
                lineItemsCell = new PdfPCell(lineItemsPara2);
                lineItemsCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                lineItemsCell.disableBorderSide(1);
                lineItemTable.addCell(lineItemsCell);
            }

            // The HSN heading exists only for GST and GST_GLOBAL. The same test guards the label
            // row, the item cells, the padding rows and the footer span.
            if ((companyTaxType.equals(TaxType.GST) || companyTaxType.equals(TaxType.GST_GLOBAL)) && printHSNCodeEnabled) {
                lineItemsPara2 = new Paragraph();
                lineItemsPara2.add(new Chunk("HSN Code", tableItemBold));
                lineItemsCell = new PdfPCell(lineItemsPara2);
                lineItemsCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                lineItemsCell.disableBorderSide(1);
                lineItemTable.addCell(lineItemsCell);
            }

            lineItemsPara2 = new Paragraph();
            lineItemsPara2.add(new Chunk("Qty", tableItemBold));
            lineItemsCell = new PdfPCell(lineItemsPara2);
            lineItemsCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            lineItemsCell.disableBorderSide(1);
            lineItemTable.addCell(lineItemsCell);

            lineItemsPara2 = new Paragraph();
            lineItemsPara2.add(new Chunk("Rate", tableItemBold));
            lineItemsCell = new PdfPCell(lineItemsPara2);
            lineItemsCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            lineItemsCell.disableBorderSide(1);
            lineItemTable.addCell(lineItemsCell);

            lineItemsPara2 = new Paragraph();
            lineItemsPara2.add(new Chunk("Gross Amt", tableItemBold));
            lineItemsCell = new PdfPCell(lineItemsPara2);
            lineItemsCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            lineItemsCell.disableBorderSide(1);
            lineItemTable.addCell(lineItemsCell);

            lineItemsPara2 = new Paragraph();
            lineItemsPara2.add(new Chunk("Disc %", tableItemBold));
            lineItemsCell = new PdfPCell(lineItemsPara2);
            lineItemsCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            lineItemsCell.disableBorderSide(1);
            lineItemTable.addCell(lineItemsCell);

            lineItemsPara2 = new Paragraph();
            lineItemsPara2.add(new Chunk("Taxable Value", tableItemBold));
            lineItemsCell = new PdfPCell(lineItemsPara2);
            lineItemsCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            lineItemsCell.disableBorderSide(1);
            lineItemTable.addCell(lineItemsCell);
            if (companyTaxType.equals(TaxType.GST)) {
                lineItemsPara2 = new Paragraph();
                lineItemsPara2.add(new Chunk("CGST %", tableItemBold));
                lineItemsCell = new PdfPCell(lineItemsPara2);
                lineItemsCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                lineItemsCell.disableBorderSide(1);
                lineItemTable.addCell(lineItemsCell);

                lineItemsPara2 = new Paragraph();
                lineItemsPara2.add(new Chunk("CGST Amt", tableItemBold));
                lineItemsCell = new PdfPCell(lineItemsPara2);
                lineItemsCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                lineItemsCell.disableBorderSide(1);
                lineItemTable.addCell(lineItemsCell);

                lineItemsPara2 = new Paragraph();
                // A company whose location type is STATE gets SGST headings; any other location
                // type gets UGST.
                lineItemsPara2.add(new Chunk(companyLocationType.equals(LocationType.STATE) ? "SGST %" : "UGST %", tableItemBold));
                lineItemsCell = new PdfPCell(lineItemsPara2);
                lineItemsCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                lineItemsCell.disableBorderSide(1);
                lineItemTable.addCell(lineItemsCell);

                lineItemsPara2 = new Paragraph();
                lineItemsPara2.add(new Chunk(companyLocationType.equals(LocationType.STATE) ? "SGST Amt" : "UGST Amt", tableItemBold));
                lineItemsCell = new PdfPCell(lineItemsPara2);
                lineItemsCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                lineItemsCell.disableBorderSide(1);
                lineItemTable.addCell(lineItemsCell);
            } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                lineItemsPara2 = new Paragraph();
                // GST_GLOBAL companies head the two tax columns with their own tax label. For
                // example, a label "VAT" gives "VAT %" and "VAT Amt".
                lineItemsPara2.add(new Chunk(companyTaxLabel + " %", tableItemBold));
                lineItemsCell = new PdfPCell(lineItemsPara2);
                lineItemsCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                lineItemsCell.disableBorderSide(1);
                lineItemTable.addCell(lineItemsCell);

                lineItemsPara2 = new Paragraph();
                lineItemsPara2.add(new Chunk(companyTaxLabel + " Amt", tableItemBold));
                lineItemsCell = new PdfPCell(lineItemsPara2);
                lineItemsCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                lineItemsCell.disableBorderSide(1);
                lineItemTable.addCell(lineItemsCell);

            } else {

                // Any tax type other than GST and GST_GLOBAL gets the two VAT columns.
                lineItemsPara2 = new Paragraph();
                lineItemsPara2.add(new Chunk("VAT %", tableItemBold));
                lineItemsCell = new PdfPCell(lineItemsPara2);
                lineItemsCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                lineItemsCell.disableBorderSide(1);
                lineItemTable.addCell(lineItemsCell);

                lineItemsPara2 = new Paragraph();
                lineItemsPara2.add(new Chunk("VAT Amt", tableItemBold));
                lineItemsCell = new PdfPCell(lineItemsPara2);
                lineItemsCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                lineItemsCell.disableBorderSide(1);
                lineItemTable.addCell(lineItemsCell);
            }
            if (printKFCess) {
                lineItemsPara2 = new Paragraph();
                // The heading shows the cess rate from GeneralMethods.getKFCessPerc().
                lineItemsPara2.add(new Chunk("KFCESS (" + GeneralMethods.getKFCessPerc() + "%)", tableItemBold));
                lineItemsCell = new PdfPCell(lineItemsPara2);
                lineItemsCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                lineItemsCell.disableBorderSide(1);
                lineItemTable.addCell(lineItemsCell);
            }

            lineItemsPara2 = new Paragraph();
            lineItemsPara2.add(new Chunk("Total", tableItemBold));
            lineItemsCell = new PdfPCell(lineItemsPara2);
            lineItemsCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            lineItemsCell.disableBorderSide(1);
            lineItemTable.addCell(lineItemsCell);

            // Only the first row, the right-to-left label row, repeats at the top of each page.
            // The English heading row was added second, so it prints once.
            lineItemTable.setHeaderRows(1);
            Double totalQty = 0D;
            Double totalAmount = 0D;

            int count = 1;

            // taxable amount per tax percentage, for the tax summary
            Map<Double, Double> saleReturnLineItemMap = new HashMap<>();
            for (PurchaseReturnLineItem bill1 : purchaseReturn.getPurchaseReturnLineItems()) {

                Product product;

                product = productService.findByUid(bill1.getPrlItemUid());
                // Null rates and cess rates default to 0, so the base price and the rate grouping
                // still compute for such lines.
                Double rate = bill1.getPrlRate() == null ? 0 : bill1.getPrlRate();
                Double taxPer = bill1.getPrlTaxPer() == null ? 0 : bill1.getPrlTaxPer();
                Double kfCessPer = bill1.getPrlKFCessPer() == null ? 0 : bill1.getPrlKFCessPer();
                Double cessPer = bill1.getPrlCessPer() == null ? 0 : bill1.getPrlCessPer();
                Double addCessRate = bill1.getPrlAddCessRate() == null ? 0 : bill1.getPrlAddCessRate();

                Double existTaxAmount = 0D;
                // Adds this line's net amount to the running sum for its tax rate; this map feeds
                // the summary table. A null rate was turned into 0 above, so such lines group
                // under 0.0. For example, lines of 100 and 50 at 5% and 200 at 12% give
                // {5.0=150.0, 12.0=200.0}. A null net amount counts as 0 here.
                if (saleReturnLineItemMap.containsKey(taxPer)) {
                    existTaxAmount = saleReturnLineItemMap.get(taxPer);
                }
                double vatAmount = bill1.getPrlNetAmount() == null ? 0 : bill1.getPrlNetAmount();
                existTaxAmount += vatAmount;
                saleReturnLineItemMap.put(taxPer, existTaxAmount);
                // Quantity and, below, net amount are unboxed into running totals, so both must be
                // non-null on every line. The tax summary above guards net amount against null,
                // but these totals do not.
                totalQty = totalQty + bill1.getPrlQty();
                String quantity1 = GeneralMethods.formatNumber(mContext, bill1.getPrlQty());
                // The printed rate is a base price derived from the stored rate, the tax rate, the
                // tax-inclusive flag and the cess rates, not the stored rate as is.
                Double basePrice = GeneralMethods.getBasePrice(mContext, rate, taxPer, bill1.getPrlTaxIncl(), kfCessPer, cessPer, addCessRate);
                String price1 = GeneralMethods.formatNumber(mContext, basePrice);
                String amount1 = GeneralMethods.formatNumber(mContext, bill1.getPrlGrossAmount());
                String dis1 = GeneralMethods.formatNumber(mContext, bill1.getPrlDiscountPer());
                String discountAmt = GeneralMethods.formatNumber(mContext, bill1.getPrlDiscount());
                String subTotl = GeneralMethods.formatNumber(mContext, bill1.getPrlNetAmount());
                totalAmount = totalAmount + bill1.getPrlNetAmount();
                String kfTax = GeneralMethods.formatNumber(mContext, bill1.getPrlKFCessAmount());
                String lineTotal = GeneralMethods.formatNumber(mContext, bill1.getPrlAmount());
                String centralTaxPer;
                String centralTaxAmt;
                String stateTaxPer;
                String stateTaxAmt;
                String vatTaxPer;
                String vatTaxAmt;
                String globalTaxPer;
                String globalTaxAmt;
                // A positive rate is split equally between the central and state/union columns.
                // For example, 18% with a line tax of 36 shows 9% and 18 in each. The VAT and
                // global columns show the full rate and amount instead. The test uses intValue, so
                // a rate below 1, such as 0.5, takes the zero branch. The line tax amount must be
                // non-null here because it is unboxed for the division.
                if ((bill1.getPrlTaxPer() != null) && (bill1.getPrlTaxPer().intValue() > 0)) {
                    centralTaxPer = GeneralMethods.formatNumber(mContext, (taxPer / 2));
                    centralTaxAmt = GeneralMethods.formatNumber(mContext, (bill1.getPrlTaxAmount() / 2));
                    stateTaxPer = GeneralMethods.formatNumber(mContext, (taxPer / 2));
                    stateTaxAmt = GeneralMethods.formatNumber(mContext, (bill1.getPrlTaxAmount() / 2));

                    vatTaxPer = GeneralMethods.formatNumber(mContext, taxPer);
                    vatTaxAmt = GeneralMethods.formatNumber(mContext, bill1.getPrlTaxAmount());

                    globalTaxPer = GeneralMethods.formatNumber(mContext, taxPer);
                    globalTaxAmt = GeneralMethods.formatNumber(mContext, bill1.getPrlTaxAmount());

                } else {
                    centralTaxPer = GeneralMethods.formatNumber(mContext, 0D);
                    centralTaxAmt = GeneralMethods.formatNumber(mContext, 0D);
                    stateTaxPer = GeneralMethods.formatNumber(mContext, 0D);
                    stateTaxAmt = GeneralMethods.formatNumber(mContext, 0D);
                    vatTaxPer = GeneralMethods.formatNumber(mContext, 0D);
                    vatTaxAmt = GeneralMethods.formatNumber(mContext, 0D);
                    globalTaxPer = GeneralMethods.formatNumber(mContext, 0D);
                    globalTaxAmt = GeneralMethods.formatNumber(mContext, 0D);

                }

                // Serial numbers start at 1. The serial cell gets left and right edges and the
                // later cells only a right edge, so columns are ruled vertically with no lines
                // between items.
                String val = "" + count;
                PdfPCell lineItemsCellCount = new PdfPCell(new Phrase(val, tableItemNormal));
                lineItemsCellCount.setHorizontalAlignment(Element.ALIGN_CENTER);
                lineItemsCellCount.setBorder(Rectangle.NO_BORDER);
                if (printBordersEnabled) {
                    lineItemsCellCount.enableBorderSide(4);
                    lineItemsCellCount.enableBorderSide(8);
                }
                lineItemTable.addCell(lineItemsCellCount);

                Paragraph productDescription = new Paragraph(bill1.getPrlItemName() == null ? "" : bill1.getPrlItemName(),
                        tableItemNormal);
                // The regional product name goes on a second line only when the setting is on and
                // the product is found with a non-empty name. A missing product still prints the
                // item name stored on the line.
                if (printArabicNameEnabled && product != null && !(product.getRegionalName() == null || product.getRegionalName().isEmpty())) {
                    productDescription.add(Chunk.NEWLINE);
                    productDescription.add(new Phrase(product.getRegionalName()));
                }
                PdfPCell lineItemsCellPrdct = new PdfPCell(productDescription);
                lineItemsCellPrdct.setHorizontalAlignment(Element.ALIGN_RIGHT);
                lineItemsCellPrdct.setBorder(Rectangle.NO_BORDER);
                // Right-to-left run direction is needed for the regional name to lay out in this
                // cell.
                lineItemsCellPrdct.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                if (printBordersEnabled) {
                    lineItemsCellPrdct.enableBorderSide(8);
                }
                lineItemTable.addCell(lineItemsCellPrdct);

                if (printItemCodeEnabled) {

                    PdfPCell lineItemsCellPrdctCode = new PdfPCell(new Paragraph(bill1.getPrlItemCode() == null ? "" : bill1.getPrlItemCode(),
                            tableItemNormal));
                    lineItemsCellPrdctCode.setHorizontalAlignment(Element.ALIGN_LEFT);
                    lineItemsCellPrdctCode.setBorder(Rectangle.NO_BORDER);
                    if (printBordersEnabled) {
                        lineItemsCellPrdctCode.enableBorderSide(8);
                    }
                    lineItemTable.addCell(lineItemsCellPrdctCode);
                }

                if ((companyTaxType.equals(TaxType.GST) || companyTaxType.equals(TaxType.GST_GLOBAL)) && printHSNCodeEnabled) {
                    // The HSN code comes from the product record and prints blank when the product
                    // or its code is missing.
                    PdfPCell lineItemsCellObject = new PdfPCell(new Paragraph(product != null && product.getHsnCode() != null
                            ? product.getHsnCode() : "", tableItemNormal));
                    lineItemsCellObject.setHorizontalAlignment(Element.ALIGN_LEFT);
                    lineItemsCellObject.setBorder(Rectangle.NO_BORDER);
                    if (printBordersEnabled) {
                        lineItemsCellObject.enableBorderSide(8);
                    }
                    lineItemTable.addCell(lineItemsCellObject);
                }
                PdfPCell lineItemsCellQunt = new PdfPCell(new Phrase(quantity1, tableItemNormal));
                lineItemsCellQunt.setHorizontalAlignment(Element.ALIGN_CENTER);
                lineItemsCellQunt.setBorder(Rectangle.NO_BORDER);
                if (printBordersEnabled) {
                    lineItemsCellQunt.enableBorderSide(8);
                }
                lineItemTable.addCell(lineItemsCellQunt);
                PdfPCell lineItemsCellAmount = new PdfPCell(new Phrase(price1, tableItemNormal));
                lineItemsCellAmount.setHorizontalAlignment(Element.ALIGN_RIGHT);
                lineItemsCellAmount.setBorder(Rectangle.NO_BORDER);
                if (printBordersEnabled) {
                    lineItemsCellAmount.enableBorderSide(8);
                }
                lineItemTable.addCell(lineItemsCellAmount);
                PdfPCell lineItemsCellAmount11 = new PdfPCell(new Phrase(amount1, tableItemNormal));
                lineItemsCellAmount11.setHorizontalAlignment(Element.ALIGN_RIGHT);
                lineItemsCellAmount11.setBorder(Rectangle.NO_BORDER);
                if (printBordersEnabled) {
                    lineItemsCellAmount11.enableBorderSide(8);
                }
                lineItemTable.addCell(lineItemsCellAmount11);

                // The cell shows the discount amount, then the percentage in brackets.
                PdfPCell lineItemsCellPercentage1 = new PdfPCell(new Phrase(discountAmt + " (" + dis1 + "%)", tableItemNormal));
                lineItemsCellPercentage1.setHorizontalAlignment(Element.ALIGN_CENTER);
                lineItemsCellPercentage1.setBorder(Rectangle.NO_BORDER);
                if (printBordersEnabled) {
                    lineItemsCellPercentage1.enableBorderSide(8);
                }
                lineItemTable.addCell(lineItemsCellPercentage1);
                PdfPCell lineItemsCellDiscount = new PdfPCell(new Phrase(subTotl, tableItemNormal));
                lineItemsCellDiscount.setHorizontalAlignment(Element.ALIGN_RIGHT);
                lineItemsCellDiscount.setBorder(Rectangle.NO_BORDER);
                if (printBordersEnabled) {
                    lineItemsCellDiscount.enableBorderSide(8);
                }
                lineItemTable.addCell(lineItemsCellDiscount);
                if (companyTaxType.equals(TaxType.GST)) {
                    PdfPCell lineItemsCellPercentage = new PdfPCell(new Phrase(centralTaxPer, tableItemNormal));
                    lineItemsCellPercentage.setHorizontalAlignment(Element.ALIGN_CENTER);
                    lineItemsCellPercentage.setBorder(Rectangle.NO_BORDER);
                    if (printBordersEnabled) {
                        lineItemsCellPercentage.enableBorderSide(8);
                    }
                    lineItemTable.addCell(lineItemsCellPercentage);

                    PdfPCell lineItemsCellAmount12 = new PdfPCell(new Phrase(centralTaxAmt, tableItemNormal));
                    lineItemsCellAmount12.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    lineItemsCellAmount12.setBorder(Rectangle.NO_BORDER);
                    if (printBordersEnabled) {
                        lineItemsCellAmount12.enableBorderSide(8);
                    }
                    lineItemTable.addCell(lineItemsCellAmount12);
                    PdfPCell lineItemsCellPercentage2 = new PdfPCell(new Phrase(stateTaxPer, tableItemNormal));
                    lineItemsCellPercentage2.setHorizontalAlignment(Element.ALIGN_CENTER);
                    lineItemsCellPercentage2.setBorder(Rectangle.NO_BORDER);
                    if (printBordersEnabled) {
                        lineItemsCellPercentage2.enableBorderSide(8);
                    }
                    lineItemTable.addCell(lineItemsCellPercentage2);
                    PdfPCell lineItemsCellDiscount33 = new PdfPCell(new Phrase(stateTaxAmt, tableItemNormal));
                    lineItemsCellDiscount33.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    lineItemsCellDiscount33.setBorder(Rectangle.NO_BORDER);
                    if (printBordersEnabled) {
                        lineItemsCellDiscount33.enableBorderSide(8);
                    }
                    lineItemTable.addCell(lineItemsCellDiscount33);

                } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                    PdfPCell lineItemsCellPercentage2 = new PdfPCell(new Phrase(globalTaxPer, tableItemNormal));
                    lineItemsCellPercentage2.setHorizontalAlignment(Element.ALIGN_CENTER);
                    lineItemsCellPercentage2.setBorder(Rectangle.NO_BORDER);
                    if (printBordersEnabled) {
                        lineItemsCellPercentage2.enableBorderSide(8);
                    }
                    lineItemTable.addCell(lineItemsCellPercentage2);
                    PdfPCell lineItemsCellDiscount33 = new PdfPCell(new Phrase(globalTaxAmt, tableItemNormal));
                    lineItemsCellDiscount33.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    lineItemsCellDiscount33.setBorder(Rectangle.NO_BORDER);
                    if (printBordersEnabled) {
                        lineItemsCellDiscount33.enableBorderSide(8);
                    }
                    lineItemTable.addCell(lineItemsCellDiscount33);
                } else {
                    PdfPCell lineItemsCellPercentage = new PdfPCell(new Phrase(vatTaxPer, tableItemNormal));
                    lineItemsCellPercentage.setHorizontalAlignment(Element.ALIGN_CENTER);
                    lineItemsCellPercentage.setBorder(Rectangle.NO_BORDER);
                    if (printBordersEnabled) {
                        lineItemsCellPercentage.enableBorderSide(8);
                    }
                    lineItemTable.addCell(lineItemsCellPercentage);
                    PdfPCell lineItemsCellDiscount33 = new PdfPCell(new Phrase(vatTaxAmt, tableItemNormal));
                    lineItemsCellDiscount33.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    lineItemsCellDiscount33.setBorder(Rectangle.NO_BORDER);
                    if (printBordersEnabled) {
                        lineItemsCellDiscount33.enableBorderSide(8);
                    }
                    lineItemTable.addCell(lineItemsCellDiscount33);
                }
                if (printKFCess) {
                    PdfPCell lineItemsCellDiscount44 = new PdfPCell(new Phrase(kfTax, tableItemNormal));
                    lineItemsCellDiscount44.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    lineItemsCellDiscount44.setBorder(Rectangle.NO_BORDER);
                    if (printBordersEnabled) {
                        lineItemsCellDiscount44.enableBorderSide(8);
                    }
                    lineItemTable.addCell(lineItemsCellDiscount44);
                }
                PdfPCell lineItemsCellTotal = new PdfPCell(new Phrase(lineTotal, tableItemNormal));
                lineItemsCellTotal.setHorizontalAlignment(Element.ALIGN_RIGHT);
                lineItemsCellTotal.setBorder(Rectangle.NO_BORDER);
                if (printBordersEnabled) {
                    lineItemsCellTotal.enableBorderSide(8);
                }
                lineItemTable.addCell(lineItemsCellTotal);
                count++;
            }

            if (purchaseReturn.getPurchaseReturnLineItems().size() < printMinimumRows) {
                int remaingItemSize = printMinimumRows - purchaseReturn.getPurchaseReturnLineItems().size();
                // Each padding row mirrors the cell layout of a real item row branch for branch,
                // so it fills exactly the column count chosen above. The fixed height of 10 keeps
                // the rows short. For example, a minimum of 10 with 3 items adds 7 blank rows.
                // With a minimum of 0, or with more items than the minimum, no rows are added.
                for (int i = 0; i < remaingItemSize; i++) {
                    PdfPCell lineItemsCellCount = new PdfPCell(new Phrase("", tableItemNormal));
                    lineItemsCellCount.setHorizontalAlignment(Element.ALIGN_CENTER);
                    lineItemsCellCount.setBorder(Rectangle.NO_BORDER);
                    lineItemsCellCount.setFixedHeight(10);
                    if (printBordersEnabled) {
                        lineItemsCellCount.enableBorderSide(4);
                        lineItemsCellCount.enableBorderSide(8);
                    }
                    lineItemTable.addCell(lineItemsCellCount);
                    PdfPCell lineItemsCellPrdct = new PdfPCell(new Paragraph("", tableItemNormal));
                    lineItemsCellPrdct.setHorizontalAlignment(Element.ALIGN_LEFT);
                    lineItemsCellPrdct.setBorder(Rectangle.NO_BORDER);
                    lineItemsCellPrdct.setFixedHeight(10);
                    if (printBordersEnabled) {
                        lineItemsCellPrdct.enableBorderSide(8);
                    }
                    lineItemTable.addCell(lineItemsCellPrdct);

                    if (printItemCodeEnabled) {
                        PdfPCell lineItemsCellPrdctCode = new PdfPCell(new Paragraph("", tableItemNormal));
                        lineItemsCellPrdctCode.setHorizontalAlignment(Element.ALIGN_LEFT);
                        lineItemsCellPrdctCode.setBorder(Rectangle.NO_BORDER);
                        lineItemsCellPrdctCode.setFixedHeight(10);
                        if (printBordersEnabled) {
                            lineItemsCellPrdctCode.enableBorderSide(8);
                        }
                        lineItemTable.addCell(lineItemsCellPrdctCode);
                    }
                    if ((companyTaxType.equals(TaxType.GST) || companyTaxType.equals(TaxType.GST_GLOBAL)) && printHSNCodeEnabled) {
                        PdfPCell lineItemsCellObject = new PdfPCell(new Paragraph("", tableItemNormal));
                        lineItemsCellObject.setHorizontalAlignment(Element.ALIGN_LEFT);
                        lineItemsCellObject.setBorder(Rectangle.NO_BORDER);
                        lineItemsCellObject.setFixedHeight(10);
                        if (printBordersEnabled) {
                            lineItemsCellObject.enableBorderSide(8);
                        }
                        lineItemTable.addCell(lineItemsCellObject);
                    }
                    PdfPCell lineItemsCellQunt = new PdfPCell(new Phrase("", tableItemNormal));
                    lineItemsCellQunt.setHorizontalAlignment(Element.ALIGN_CENTER);
                    lineItemsCellQunt.setBorder(Rectangle.NO_BORDER);
                    lineItemsCellQunt.setFixedHeight(10);
                    if (printBordersEnabled) {
                        lineItemsCellQunt.enableBorderSide(8);
                    }
                    lineItemTable.addCell(lineItemsCellQunt);
                    PdfPCell lineItemsCellAmount = new PdfPCell(new Phrase("", tableItemNormal));
                    lineItemsCellAmount.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    lineItemsCellAmount.setBorder(Rectangle.NO_BORDER);
                    lineItemsCellAmount.setFixedHeight(10);
                    if (printBordersEnabled) {
                        lineItemsCellAmount.enableBorderSide(8);
                    }
                    lineItemTable.addCell(lineItemsCellAmount);
                    PdfPCell lineItemsCellAmount11 = new PdfPCell(new Phrase("", tableItemNormal));
                    lineItemsCellAmount11.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    lineItemsCellAmount11.setBorder(Rectangle.NO_BORDER);
                    lineItemsCellAmount11.setFixedHeight(10);
                    if (printBordersEnabled) {
                        lineItemsCellAmount11.enableBorderSide(8);
                    }
                    lineItemTable.addCell(lineItemsCellAmount11);

                    PdfPCell lineItemsCellPercentage1 = new PdfPCell(new Phrase("", tableItemNormal));
                    lineItemsCellPercentage1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    lineItemsCellPercentage1.setBorder(Rectangle.NO_BORDER);
                    lineItemsCellPercentage1.setFixedHeight(10);
                    if (printBordersEnabled) {
                        lineItemsCellPercentage1.enableBorderSide(8);
                    }
                    lineItemTable.addCell(lineItemsCellPercentage1);
                    PdfPCell lineItemsCellDiscount = new PdfPCell(new Phrase("", tableItemNormal));
                    lineItemsCellDiscount.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    lineItemsCellDiscount.setBorder(Rectangle.NO_BORDER);
                    lineItemsCellDiscount.setFixedHeight(10);
                    if (printBordersEnabled) {
                        lineItemsCellDiscount.enableBorderSide(8);
                    }
                    lineItemTable.addCell(lineItemsCellDiscount);
                    if (companyTaxType.equals(TaxType.GST)) {
                        PdfPCell lineItemsCellPercentage = new PdfPCell(new Phrase("", tableItemNormal));
                        lineItemsCellPercentage.setHorizontalAlignment(Element.ALIGN_CENTER);
                        lineItemsCellPercentage.setBorder(Rectangle.NO_BORDER);
                        lineItemsCellPercentage.setFixedHeight(10);
                        if (printBordersEnabled) {
                            lineItemsCellPercentage.enableBorderSide(8);
                        }
                        lineItemTable.addCell(lineItemsCellPercentage);

                        PdfPCell lineItemsCellAmount12 = new PdfPCell(new Phrase("", tableItemNormal));
                        lineItemsCellAmount12.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        lineItemsCellAmount12.setBorder(Rectangle.NO_BORDER);
                        lineItemsCellAmount12.setFixedHeight(10);
                        if (printBordersEnabled) {
                            lineItemsCellAmount12.enableBorderSide(8);
                        }
                        lineItemTable.addCell(lineItemsCellAmount12);
                        PdfPCell lineItemsCellPercentage2 = new PdfPCell(new Phrase("", tableItemNormal));
                        lineItemsCellPercentage2.setHorizontalAlignment(Element.ALIGN_CENTER);
                        lineItemsCellPercentage2.setBorder(Rectangle.NO_BORDER);
                        lineItemsCellPercentage2.setFixedHeight(10);
                        if (printBordersEnabled) {
                            lineItemsCellPercentage2.enableBorderSide(8);
                        }
                        lineItemTable.addCell(lineItemsCellPercentage2);
                        PdfPCell lineItemsCellDiscount33 = new PdfPCell(new Phrase("", tableItemNormal));
                        lineItemsCellDiscount33.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        lineItemsCellDiscount33.setBorder(Rectangle.NO_BORDER);
                        lineItemsCellDiscount33.setFixedHeight(10);
                        if (printBordersEnabled) {
                            lineItemsCellDiscount33.enableBorderSide(8);
                        }
                        lineItemTable.addCell(lineItemsCellDiscount33);
                    } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                        PdfPCell lineItemsCellPercentage = new PdfPCell(new Phrase("", tableItemNormal));
                        lineItemsCellPercentage.setHorizontalAlignment(Element.ALIGN_CENTER);
                        lineItemsCellPercentage.setBorder(Rectangle.NO_BORDER);
                        lineItemsCellPercentage.setFixedHeight(10);
                        if (printBordersEnabled) {
                            lineItemsCellPercentage.enableBorderSide(8);
                        }
                        lineItemTable.addCell(lineItemsCellPercentage);

                        PdfPCell lineItemsCellDiscount33 = new PdfPCell(new Phrase("", tableItemNormal));
                        lineItemsCellDiscount33.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        lineItemsCellDiscount33.setBorder(Rectangle.NO_BORDER);
                        lineItemsCellDiscount33.setFixedHeight(10);
                        if (printBordersEnabled) {
                            lineItemsCellDiscount33.enableBorderSide(8);
                        }
                        lineItemTable.addCell(lineItemsCellDiscount33);
                    } else {
                        PdfPCell lineItemsCellPercentage = new PdfPCell(new Phrase("", tableItemNormal));
                        lineItemsCellPercentage.setHorizontalAlignment(Element.ALIGN_CENTER);
                        lineItemsCellPercentage.setBorder(Rectangle.NO_BORDER);
                        lineItemsCellPercentage.setFixedHeight(10);
                        if (printBordersEnabled) {
                            lineItemsCellPercentage.enableBorderSide(8);
                        }
                        lineItemTable.addCell(lineItemsCellPercentage);
                        PdfPCell lineItemsCellDiscount33 = new PdfPCell(new Phrase("", tableItemNormal));
                        lineItemsCellDiscount33.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        lineItemsCellDiscount33.setBorder(Rectangle.NO_BORDER);
                        lineItemsCellDiscount33.setFixedHeight(10);
                        if (printBordersEnabled) {
                            lineItemsCellDiscount33.enableBorderSide(8);
                        }
                        lineItemTable.addCell(lineItemsCellDiscount33);
                    }
                    if (printKFCess) {
                        PdfPCell lineItemsCellDiscount44 = new PdfPCell(new Phrase("", tableItemNormal));
                        lineItemsCellDiscount44.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        lineItemsCellDiscount44.setBorder(Rectangle.NO_BORDER);
                        if (printBordersEnabled) {
                            lineItemsCellDiscount44.enableBorderSide(8);
                        }
                        lineItemTable.addCell(lineItemsCellDiscount44);
                    }
                    PdfPCell lineItemsCellTotal = new PdfPCell(new Phrase("", tableItemNormal));
                    lineItemsCellTotal.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    lineItemsCellTotal.setBorder(Rectangle.NO_BORDER);
                    lineItemsCellTotal.setFixedHeight(10);
                    if (printBordersEnabled) {
                        lineItemsCellTotal.enableBorderSide(8);
                    }
                    lineItemTable.addCell(lineItemsCellTotal);
                }
            }
            String quantity, amount;
            PdfPCell lineItemsCell11 = new PdfPCell(new Phrase("", regularBold));
            lineItemsCell11.setHorizontalAlignment(Element.ALIGN_RIGHT);
            if (printItemCodeEnabled) {
                // The label cell spans the serial, name, optional code and optional HSN columns,
                // so the cells that follow land under Qty, Rate, Gross Amt, Disc %, Taxable Value,
                // the tax columns, cess and Total. With item code and HSN on a GST company the
                // span is 4; with neither it is 2. If this span and the column layout above drift
                // apart, the totals move under the wrong headings, and PdfPTable does not print a
                // last row that is short of cells.
                lineItemsCell11.setColspan((companyTaxType.equals(TaxType.GST) || companyTaxType.equals(TaxType.GST_GLOBAL)) && printHSNCodeEnabled ? 4 : 3);
            } else {
                lineItemsCell11.setColspan((companyTaxType.equals(TaxType.GST) || companyTaxType.equals(TaxType.GST_GLOBAL)) && printHSNCodeEnabled ? 3 : 2);
            }
            lineItemsCell11.setPadding(3);
            lineItemsCell11.setBorder(Rectangle.NO_BORDER);
            // The label cell gets left, top and bottom edges, and the other footer cells top and
            // bottom, so the totals read as one boxed row.
            lineItemsCell11.enableBorderSide(Rectangle.LEFT);
            lineItemsCell11.enableBorderSide(Rectangle.TOP);
            lineItemsCell11.enableBorderSide(Rectangle.BOTTOM);
            lineItemTable.addCell(lineItemsCell11);

            // The quantity total is the sum of the line quantities.
            quantity = GeneralMethods.formatNumber(mContext, totalQty);

            PdfPCell lineItemsCell20 = new PdfPCell(new Phrase(quantity, tableItemBold));
            lineItemsCell20.setHorizontalAlignment(Element.ALIGN_CENTER);
            lineItemsCell20.setPadding(3);
            lineItemsCell20.setBorder(Rectangle.NO_BORDER);
            lineItemsCell20.enableBorderSide(Rectangle.TOP);
            lineItemsCell20.enableBorderSide(Rectangle.BOTTOM);
            lineItemTable.addCell(lineItemsCell20);

            PdfPCell lineItemsCell101 = new PdfPCell(new Phrase("", tableItemBold));
            lineItemsCell101.setHorizontalAlignment(Element.ALIGN_RIGHT);
            lineItemsCell101.setPadding(3);
            lineItemsCell101.setBorder(Rectangle.NO_BORDER);
            lineItemsCell101.enableBorderSide(Rectangle.TOP);
            lineItemsCell101.enableBorderSide(Rectangle.BOTTOM);
            lineItemTable.addCell(lineItemsCell101);

            // The Gross Amt position shows the return's net amount. The Taxable Value position
            // shows the sum of the line net amounts.
            amount = GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrNetAmount());

            PdfPCell lineItemsCell202 = new PdfPCell(new Phrase(amount, tableItemBold));
            lineItemsCell202.setHorizontalAlignment(Element.ALIGN_RIGHT);
            lineItemsCell202.setBorder(Rectangle.NO_BORDER);
            lineItemsCell202.setPadding(3);
            lineItemsCell202.enableBorderSide(Rectangle.TOP);
            lineItemsCell202.enableBorderSide(Rectangle.BOTTOM);
            lineItemTable.addCell(lineItemsCell202);

            PdfPCell lineItemsCell102 = new PdfPCell(new Phrase("", tableItemBold));
            lineItemsCell102.setHorizontalAlignment(Element.ALIGN_RIGHT);
            lineItemsCell102.setBorder(Rectangle.NO_BORDER);
            lineItemsCell102.setPadding(3);
            lineItemsCell102.enableBorderSide(Rectangle.TOP);
            lineItemsCell102.enableBorderSide(Rectangle.BOTTOM);
            lineItemTable.addCell(lineItemsCell102);

            String dis1 = GeneralMethods.formatNumber(mContext, totalAmount);

            PdfPCell lineItemsCell2 = new PdfPCell(new Phrase(dis1, tableItemBold));
            lineItemsCell2.setHorizontalAlignment(Element.ALIGN_RIGHT);
            lineItemsCell2.setBorder(Rectangle.NO_BORDER);
            lineItemsCell2.setPadding(3);
            lineItemsCell2.enableBorderSide(Rectangle.TOP);
            lineItemsCell2.enableBorderSide(Rectangle.BOTTOM);
            lineItemTable.addCell(lineItemsCell2);
            if (companyTaxType.equals(TaxType.GST)) {
                PdfPCell lineItemsCell13 = new PdfPCell(new Phrase("", tableItemBold));
                lineItemsCell13.setHorizontalAlignment(Element.ALIGN_RIGHT);
                lineItemsCell13.setBorder(Rectangle.NO_BORDER);
                lineItemsCell13.setPadding(3);
                lineItemsCell13.enableBorderSide(Rectangle.TOP);
                lineItemsCell13.enableBorderSide(Rectangle.BOTTOM);
                lineItemTable.addCell(lineItemsCell13);

                // The GST totals halve the return's total tax for the central and state columns,
                // matching the per-line split. For example, 73 shows as 36.5 in each.
                PdfPCell lineItemsCell1399 = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, (purchaseReturn.getPrrTaxAmount() / 2)), tableItemBold));
                lineItemsCell1399.setHorizontalAlignment(Element.ALIGN_RIGHT);
                lineItemsCell1399.setBorder(Rectangle.NO_BORDER);
                lineItemsCell1399.setPadding(3);
                lineItemsCell1399.enableBorderSide(Rectangle.TOP);
                lineItemsCell1399.enableBorderSide(Rectangle.BOTTOM);
                lineItemTable.addCell(lineItemsCell1399);

                PdfPCell lineItemsCell1 = new PdfPCell(new Phrase("", tableItemBold));
                lineItemsCell1.setHorizontalAlignment(Element.ALIGN_RIGHT);
                lineItemsCell1.setBorder(Rectangle.NO_BORDER);
                lineItemsCell1.setPadding(3);
                lineItemsCell1.enableBorderSide(Rectangle.TOP);
                lineItemsCell1.enableBorderSide(Rectangle.BOTTOM);
                lineItemTable.addCell(lineItemsCell1);

                PdfPCell lineItemsCell14 = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, (purchaseReturn.getPrrTaxAmount() / 2)), tableItemBold));
                lineItemsCell14.setHorizontalAlignment(Element.ALIGN_RIGHT);
                lineItemsCell14.setBorder(Rectangle.NO_BORDER);
                lineItemsCell14.setPadding(3);
                lineItemsCell14.enableBorderSide(Rectangle.TOP);
                lineItemsCell14.enableBorderSide(Rectangle.BOTTOM);
                lineItemTable.addCell(lineItemsCell14);
            } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                PdfPCell lineItemsCell13 = new PdfPCell(new Phrase("", tableItemBold));
                lineItemsCell13.setHorizontalAlignment(Element.ALIGN_RIGHT);
                lineItemsCell13.setBorder(Rectangle.NO_BORDER);
                lineItemsCell13.setPadding(3);
                lineItemsCell13.enableBorderSide(Rectangle.TOP);
                lineItemsCell13.enableBorderSide(Rectangle.BOTTOM);
                lineItemTable.addCell(lineItemsCell13);

                // Non-GST types show the return's full tax amount in their single tax amount
                // column.
                PdfPCell lineItemsCell14 = new PdfPCell(new Phrase("" + GeneralMethods.formatNumber(mContext, (purchaseReturn.getPrrTaxAmount())), tableItemBold));
                lineItemsCell14.setHorizontalAlignment(Element.ALIGN_RIGHT);
                lineItemsCell14.setBorder(Rectangle.NO_BORDER);
                lineItemsCell14.setPadding(3);
                lineItemsCell14.enableBorderSide(Rectangle.TOP);
                lineItemsCell14.enableBorderSide(Rectangle.BOTTOM);
                lineItemTable.addCell(lineItemsCell14);
            } else {
                PdfPCell lineItemsCell13 = new PdfPCell(new Phrase("", tableItemBold));
                lineItemsCell13.setHorizontalAlignment(Element.ALIGN_RIGHT);
                lineItemsCell13.setBorder(Rectangle.NO_BORDER);
                lineItemsCell13.setPadding(3);
                lineItemsCell13.enableBorderSide(Rectangle.TOP);
                lineItemsCell13.enableBorderSide(Rectangle.BOTTOM);
                lineItemTable.addCell(lineItemsCell13);

                PdfPCell lineItemsCell14 = new PdfPCell(new Phrase("" + GeneralMethods.formatNumber(mContext, (purchaseReturn.getPrrTaxAmount())), tableItemBold));
                lineItemsCell14.setHorizontalAlignment(Element.ALIGN_RIGHT);
                lineItemsCell14.setBorder(Rectangle.NO_BORDER);
                lineItemsCell14.setPadding(3);
                lineItemsCell14.enableBorderSide(Rectangle.TOP);
                lineItemsCell14.enableBorderSide(Rectangle.BOTTOM);
                lineItemTable.addCell(lineItemsCell14);
            }
            // A blank cell fills the cess column only when that column exists.
            if (printKFCess) {
                PdfPCell lineItemsCell15 = new PdfPCell(new Phrase("", tableItemNormal));
                lineItemsCell15.setHorizontalAlignment(Element.ALIGN_RIGHT);
                lineItemsCell15.setBorder(Rectangle.NO_BORDER);
                lineItemsCell15.setPadding(3);
                lineItemsCell15.enableBorderSide(Rectangle.TOP);
                lineItemsCell15.enableBorderSide(Rectangle.BOTTOM);
                lineItemTable.addCell(lineItemsCell15);
            }
            // The last cell carries the return amount and adds the right edge that closes the
            // table.
            PdfPCell lineItemsCell16 = new PdfPCell(new Phrase("" + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrAmount()), tableItemBold));
            lineItemsCell16.setHorizontalAlignment(Element.ALIGN_RIGHT);
            lineItemsCell16.setBorder(Rectangle.NO_BORDER);
            lineItemsCell16.setPadding(3);
            lineItemsCell16.enableBorderSide(Rectangle.TOP);
            lineItemsCell16.enableBorderSide(Rectangle.BOTTOM);
            lineItemsCell16.enableBorderSide(Rectangle.RIGHT);
            lineItemTable.addCell(lineItemsCell16);
            document.add(lineItemTable);

            // The summary table has two halves: an empty left cell and, on the right, the rate
            // table.
            if (printTaxDetails) {
                /*****TaxDetails********/
                PdfPTable taxTable = new PdfPTable(new float[]{50f, 50f});
                taxTable.setWidthPercentage(100);

                PdfPTable taxMetaTable = new PdfPTable(3);
                PdfPCell taxMetaTableCell0 = new PdfPCell(new Paragraph("", tableItemBold));
                taxMetaTableCell0.setHorizontalAlignment(Element.ALIGN_RIGHT);
                taxMetaTableCell0.setBorder(Rectangle.NO_BORDER);
                taxMetaTable.addCell(taxMetaTableCell0);
                PdfPCell taxMetaTableCell1 = new PdfPCell(new Paragraph("\u0627\u0644\u0645\u0628\u0644\u063a \u0627\u0644\u0625\u062c\u0645\u0627\u0644\u064a", tableItemBold));
                taxMetaTableCell1.setHorizontalAlignment(Element.ALIGN_LEFT);
                taxMetaTableCell1.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                taxMetaTableCell1.setBorder(Rectangle.NO_BORDER);
                taxMetaTable.addCell(taxMetaTableCell1);
                PdfPCell taxMetaTableCell2 = new PdfPCell(new Paragraph("\u0642\u064a\u0645\u0629 \u0627\u0644\u0636\u0631\u064a\u0628\u0629", tableItemBold));
                taxMetaTableCell2.setHorizontalAlignment(Element.ALIGN_LEFT);
                taxMetaTableCell2.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                taxMetaTableCell2.setBorder(Rectangle.NO_BORDER);
                taxMetaTable.addCell(taxMetaTableCell2);
                PdfPCell taxMetaTableCell3 = new PdfPCell(new Paragraph("", tableItemBold));
                taxMetaTableCell3.setHorizontalAlignment(Element.ALIGN_RIGHT);
                taxMetaTableCell3.setBorder(Rectangle.NO_BORDER);
                taxMetaTable.addCell(taxMetaTableCell3);
                PdfPCell taxMetaTableCell4 = new PdfPCell(new Paragraph("Gross", tableItemBold));
                taxMetaTableCell4.setHorizontalAlignment(Element.ALIGN_RIGHT);
                taxMetaTableCell4.setBorder(Rectangle.NO_BORDER);
                taxMetaTable.addCell(taxMetaTableCell4);
                PdfPCell taxMetaTableCell5 = new PdfPCell(new Paragraph("Tax", tableItemBold));
                taxMetaTableCell5.setHorizontalAlignment(Element.ALIGN_RIGHT);
                taxMetaTableCell5.setBorder(Rectangle.NO_BORDER);
                taxMetaTable.addCell(taxMetaTableCell5);
                // Both label rows repeat if the summary breaks across pages. The rate table has
                // three columns: rate label, taxable amount and tax.
                taxMetaTable.setHeaderRows(2);
                for (Map.Entry<Double, Double> entry : saleReturnLineItemMap.entrySet()) {
                    Double taxPer = Double.valueOf(entry.getKey().toString());
                    Double amt = Double.valueOf(entry.getValue().toString());

                    if (companyTaxType.equals(TaxType.GST)) {
                        Double gstTax = amt * (taxPer / 100);
                        String GST = "GST@" + taxPer + "%";
                        PdfPCell taxMetaTableCell000 = new PdfPCell(new Paragraph(GST, tableItemNormal));
                        taxMetaTableCell000.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        taxMetaTableCell000.setBorder(Rectangle.NO_BORDER);
                        taxMetaTable.addCell(taxMetaTableCell000);
                        PdfPCell taxMetaTableCell001 = new PdfPCell(new Paragraph(GeneralMethods.formatNumber(mContext, amt), tableItemNormal));
                        taxMetaTableCell001.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        taxMetaTableCell001.setBorder(Rectangle.NO_BORDER);
                        taxMetaTable.addCell(taxMetaTableCell001);
                        PdfPCell taxMetaTableCell002 = new PdfPCell(new Paragraph(GeneralMethods.formatNumber(mContext, gstTax), tableItemNormal));
                        taxMetaTableCell002.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        taxMetaTableCell002.setBorder(Rectangle.NO_BORDER);
                        taxMetaTable.addCell(taxMetaTableCell002);
                    } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                        Double vatTax = amt * (taxPer / 100);
                        String GST = companyTaxLabel + "@" + taxPer + "%";
                        PdfPCell taxMetaTableCell000 = new PdfPCell(new Paragraph(GST, tableItemNormal));
                        taxMetaTableCell000.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        taxMetaTableCell000.setBorder(Rectangle.NO_BORDER);
                        taxMetaTable.addCell(taxMetaTableCell000);
                        PdfPCell taxMetaTableCell001 = new PdfPCell(new Paragraph(GeneralMethods.formatNumber(mContext, amt), tableItemNormal));
                        taxMetaTableCell001.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        taxMetaTableCell001.setBorder(Rectangle.NO_BORDER);
                        taxMetaTable.addCell(taxMetaTableCell001);
                        PdfPCell taxMetaTableCell002 = new PdfPCell(new Paragraph(GeneralMethods.formatNumber(mContext, vatTax), tableItemNormal));
                        taxMetaTableCell002.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        taxMetaTableCell002.setBorder(Rectangle.NO_BORDER);
                        taxMetaTable.addCell(taxMetaTableCell002);
                    } else {
                        Double vatTax = amt * (taxPer / 100);
                        String vAT = "VAT@" + taxPer + "%";
                        PdfPCell taxMetaTableCell000 = new PdfPCell(new Paragraph(vAT, tableItemNormal));
                        taxMetaTableCell000.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        taxMetaTableCell000.setBorder(Rectangle.NO_BORDER);
                        taxMetaTable.addCell(taxMetaTableCell000);
                        PdfPCell taxMetaTableCell001 = new PdfPCell(new Paragraph(GeneralMethods.formatNumber(mContext, amt), tableItemNormal));
                        taxMetaTableCell001.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        taxMetaTableCell001.setBorder(Rectangle.NO_BORDER);
                        taxMetaTable.addCell(taxMetaTableCell001);
                        PdfPCell taxMetaTableCell002 = new PdfPCell(new Paragraph(GeneralMethods.formatNumber(mContext, vatTax), tableItemNormal));
                        taxMetaTableCell002.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        taxMetaTableCell002.setBorder(Rectangle.NO_BORDER);
                        taxMetaTable.addCell(taxMetaTableCell002);
                    }
                }

                PdfPCell taxSeparationCell = new PdfPCell(new Phrase(""));
                taxSeparationCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                if (printBordersEnabled) {
                    taxSeparationCell.disableBorderSide(8);
                } else {
                    taxSeparationCell.setBorder(Rectangle.NO_BORDER);
                    taxMetaTable.addCell(taxSeparationCell);
                }
                taxSeparationCell.setPadding(5);
                // With borders, the empty left half drops its right edge to merge with the rate
                // table.
                taxTable.addCell(taxSeparationCell);
                PdfPCell taxSeparationCellRight = new PdfPCell(taxMetaTable);
                taxSeparationCellRight.setHorizontalAlignment(Element.ALIGN_RIGHT);
                if (printBordersEnabled) {
                    // With borders, the rate table cell drops its left edge to match.
                    taxSeparationCellRight.disableBorderSide(4);
                } else {
                    taxSeparationCellRight.setBorder(Rectangle.NO_BORDER);
                }
                taxSeparationCellRight.setPadding(5);
                taxTable.addCell(taxSeparationCellRight);
                document.add(taxTable);
            }
            /*****NumberToWords & Total table******/

            PdfPTable numbertowordsTable = new PdfPTable(new float[]{40f, 20f, 40f});
            // The footer has three columns at 40/20/40 and four rows of three cells. Row one is
            // the amount in words plus the totals, which span two columns. Row two is two
            // right-to-left labels and a blank cell. Row three is REMARKS, Received By, and For
            // company. Row four is the narration, a blank cell and the signature.
            numbertowordsTable.setWidthPercentage(100);

            PdfPCell numberWordsMetaTableCell1 = new PdfPCell();
            numberWordsMetaTableCell1.setHorizontalAlignment(Element.ALIGN_LEFT);
            // The total is rounded by roundOfDigitDecimalFormat before conversion. The currency
            // words come from the settings read above.
            String amount2Words = "In Words : " + NumberToWordsConverter.doubleConvert(GeneralMethods.roundOfDigitDecimalFormat(mContext, purchaseReturn.getPrrTotalAmount()).doubleValue(), wholeCurrencyWords, decimalCurrencyWords);
            numberWordsMetaTableCell1.addElement(new Phrase(amount2Words, regular));
            numberWordsMetaTableCell1.setPadding(5);
            numberWordsMetaTableCell1.setColspan(1);
            if (printBordersEnabled) {
                numberWordsMetaTableCell1.disableBorderSide(8);
                numberWordsMetaTableCell1.disableBorderSide(2);
            } else {
                numberWordsMetaTableCell1.setBorder(Rectangle.NO_BORDER);
            }
            numbertowordsTable.addCell(numberWordsMetaTableCell1);

            final Paragraph totalParagraph = new Paragraph();
            // The totals lines depend on the tax type. GST, GST_GLOBAL and the final branch show
            // optional lines for discount, cess, bill discount, other expense, freight and round
            // off, then the bill amount. VAT adds gross, total before VAT, VAT amount and
            // VAT-inclusive amount. Each line is an English label with its value, followed by a
            // right-to-left label.
            if (companyTaxType.equals(TaxType.GST)) {

                if (printDiscount) {
                    Phrase roundCell = new Phrase("Discount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrDiscount()), regularBold);
                    totalParagraph.add(roundCell);

                    roundCell = new Phrase(" \u062a\u062e\u0641\u064a\u0636 \u0627\u0644\u0641\u0627\u062a\u0648\u0631\u0629", regular);
                    totalParagraph.add(roundCell);
                    totalParagraph.add(Chunk.NEWLINE);
                }

                if (printKFCess) {
                    Phrase kfCessP = new Phrase("KF Cess : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrKFCessAmount()), regularBold);
                    totalParagraph.add(kfCessP);
                    kfCessP = new Phrase("", regular);
                    totalParagraph.add(kfCessP);
                    totalParagraph.add(Chunk.NEWLINE);
                }

                // Cess and additional cess print together under the one setting.
                if (printCess) {

                    Phrase kfCessP = new Phrase("Cess Amt : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrCessAmount()), regularBold);
                    totalParagraph.add(kfCessP);
                    kfCessP = new Phrase("", regular);
                    totalParagraph.add(kfCessP);
                    totalParagraph.add(Chunk.NEWLINE);

                    kfCessP = new Phrase("Add Cess : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrAddCessAmount()), regularBold);
                    totalParagraph.add(kfCessP);
                    kfCessP = new Phrase("", regular);
                    totalParagraph.add(kfCessP);
                    totalParagraph.add(Chunk.NEWLINE);
                }
                if (printBillDiscount) {
                    Phrase roundCell = new Phrase("Bill Discount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrBillDiscount()), regularBold);
                    totalParagraph.add(roundCell);
                    roundCell = new Phrase(" \u062e\u0635\u0645 \u0646\u0642\u062f\u064a", regular);
                    totalParagraph.add(roundCell);
                    totalParagraph.add(Chunk.NEWLINE);
                }
                if (printOtherExpense) {
                    Phrase roundCell = new Phrase("Other Expense : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrOtherExpense()), regularBold);
                    totalParagraph.add(roundCell);
                    roundCell = new Phrase(" \u062a\u0643\u0644\u0641\u0629 \u0623\u062e\u0631\u0649", regular);
                    totalParagraph.add(roundCell);
                    totalParagraph.add(Chunk.NEWLINE);
                }
                if (printFreightCharge) {
                    Phrase roundCell = new Phrase("Freight Charge : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrFreightCharge()), regularBold);
                    totalParagraph.add(roundCell);
                    roundCell = new Phrase(" \u062a\u0643\u0644\u0641\u0629 \u0623\u062e\u0631\u0649", regular);
                    totalParagraph.add(roundCell);
                    totalParagraph.add(Chunk.NEWLINE);
                }
                if (printRoundOff) {
                    Phrase roundCell = new Phrase("Round Off : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrRoundOff()), regularBold);
                    totalParagraph.add(roundCell);
                    roundCell = new Phrase(" \u0642\u0637\u0639 \u062f\u0627\u0626\u0631\u064a", regular);
                    totalParagraph.add(roundCell);
                    totalParagraph.add(Chunk.NEWLINE);
                }
                Phrase billAmount = new Phrase("Bill Amount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTotalAmount()), billHeader);
                totalParagraph.add(billAmount);
                billAmount = new Phrase(" \u0642\u064a\u0645\u0629 \u0627\u0644\u0641\u0627\u062a\u0648\u0631\u0629", regular);
                totalParagraph.add(billAmount);
            } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                if (printDiscount) {
                    Phrase roundCell = new Phrase("Discount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrDiscount()), regularBold);
                    totalParagraph.add(roundCell);

                    roundCell = new Phrase(" \u062a\u062e\u0641\u064a\u0636 \u0627\u0644\u0641\u0627\u062a\u0648\u0631\u0629", regular);
                    totalParagraph.add(roundCell);
                    totalParagraph.add(Chunk.NEWLINE);
                }
                if (printKFCess) {
                    Phrase kfCessP = new Phrase("KF Cess : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrKFCessAmount()), regularBold);
                    totalParagraph.add(kfCessP);
                    kfCessP = new Phrase("", regular);
                    totalParagraph.add(kfCessP);
                    totalParagraph.add(Chunk.NEWLINE);
                }

                if (printCess) {

                    Phrase kfCessP = new Phrase("Cess Amt : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrCessAmount()), regularBold);
                    totalParagraph.add(kfCessP);
                    kfCessP = new Phrase("", regular);
                    totalParagraph.add(kfCessP);
                    totalParagraph.add(Chunk.NEWLINE);

                    kfCessP = new Phrase("Add Cess : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrAddCessAmount()), regularBold);
                    totalParagraph.add(kfCessP);
                    kfCessP = new Phrase("", regular);
                    totalParagraph.add(kfCessP);
                    totalParagraph.add(Chunk.NEWLINE);
                }
                if (printBillDiscount) {
                    Phrase roundCell = new Phrase("Bill Discount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrBillDiscount()), regularBold);
                    totalParagraph.add(roundCell);
                    roundCell = new Phrase(" \u062e\u0635\u0645 \u0646\u0642\u062f\u064a", regular);
                    totalParagraph.add(roundCell);
                    totalParagraph.add(Chunk.NEWLINE);
                }
                if (printOtherExpense) {
                    Phrase roundCell = new Phrase("Other Expense : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrOtherExpense()), regularBold);
                    totalParagraph.add(roundCell);
                    roundCell = new Phrase(" \u062a\u0643\u0644\u0641\u0629 \u0623\u062e\u0631\u0649", regular);
                    totalParagraph.add(roundCell);
                    totalParagraph.add(Chunk.NEWLINE);
                }
                if (printFreightCharge) {
                    Phrase roundCell = new Phrase("Freight Charge : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrFreightCharge()), regularBold);
                    totalParagraph.add(roundCell);
                    roundCell = new Phrase(" \u062a\u0643\u0644\u0641\u0629 \u0623\u062e\u0631\u0649", regular);
                    totalParagraph.add(roundCell);
                    totalParagraph.add(Chunk.NEWLINE);
                }
                if (printRoundOff) {
                    Phrase roundCell = new Phrase("Round Off : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrRoundOff()), regularBold);
                    totalParagraph.add(roundCell);
                    roundCell = new Phrase(" \u0642\u0637\u0639 \u062f\u0627\u0626\u0631\u064a", regular);
                    totalParagraph.add(roundCell);
                    totalParagraph.add(Chunk.NEWLINE);
                }
                Phrase billAmount = new Phrase("Bill Amount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTotalAmount()), billHeader);
                totalParagraph.add(billAmount);
                billAmount = new Phrase(" \u0642\u064a\u0645\u0629 \u0627\u0644\u0641\u0627\u062a\u0648\u0631\u0629", regular);
                totalParagraph.add(billAmount);

            } else if (companyTaxType.equals(TaxType.VAT)) {

                // For VAT, gross and discount are optional. Total before VAT (the net amount), VAT
                // amount and VAT-inclusive amount (the return amount) always print.
                if (printGrossAmount) {
                    Phrase roundCell = new Phrase("Gross Amount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrGrossAmount()), regularBold);
                    totalParagraph.add(roundCell);

                    roundCell = new Phrase(" \u0627\u0644\u0645\u0628\u0644\u063a \u0627\u0644\u0625\u062c\u0645\u0627\u0644\u064a", regular);
                    totalParagraph.add(roundCell);
                    totalParagraph.add(Chunk.NEWLINE);
                }
                if (printDiscount) {
                    Phrase roundCell = new Phrase("Discount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrDiscount()), regularBold);
                    totalParagraph.add(roundCell);

                    roundCell = new Phrase(" \u062a\u062e\u0641\u064a\u0636 \u0627\u0644\u0641\u0627\u062a\u0648\u0631\u0629", regular);
                    totalParagraph.add(roundCell);
                    totalParagraph.add(Chunk.NEWLINE);
                }
                Phrase Gross = new Phrase("Total Before VAT : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrNetAmount()), regularBold);
                totalParagraph.add(Gross);
                Gross = new Phrase(" \u0635\u0627\u0641\u064a \u0645\u0628\u0644\u063a \u0642\u0628\u0644 \u0636\u0631\u064a\u0628\u0629  \u0627\u0644\u0642\u064a\u0645\u0629 \u0627\u0644\u0645\u0636\u0627\u0641\u0629", regular);
                totalParagraph.add(Gross);
                totalParagraph.add(Chunk.NEWLINE);

                Phrase Vat = new Phrase("VAT Amount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTaxAmount()), regularBold);
                totalParagraph.add(Vat);
                Vat = new Phrase(" \u0642\u064a\u0645\u0629 \u0627\u0644\u0636\u0631\u064a\u0628\u0629 \u0627\u0644\u0645\u0636\u0627\u0641\u0629", regular);
                totalParagraph.add(Vat);

                totalParagraph.add(Chunk.NEWLINE);

                if (printKFCess) {
                    Phrase kfCessP = new Phrase("KF Cess : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrKFCessAmount()), regularBold);
                    totalParagraph.add(kfCessP);
                    kfCessP = new Phrase("", regular);
                    totalParagraph.add(kfCessP);
                    totalParagraph.add(Chunk.NEWLINE);
                }

                if (printCess) {

                    Phrase kfCessP = new Phrase("Cess : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrCessAmount()), regularBold);
                    totalParagraph.add(kfCessP);
                    kfCessP = new Phrase("", regular);
                    totalParagraph.add(kfCessP);
                    totalParagraph.add(Chunk.NEWLINE);

                    kfCessP = new Phrase("Add Cess : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrAddCessAmount()), regularBold);
                    totalParagraph.add(kfCessP);
                    kfCessP = new Phrase("", regular);
                    totalParagraph.add(kfCessP);
                    totalParagraph.add(Chunk.NEWLINE);
                }
                Phrase Inc = new Phrase("VAT Inclusive Amount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrAmount()), regularBold);
                totalParagraph.add(Inc);
                Inc = new Phrase(" \u0635\u0627\u0641\u064a \u0627\u0644\u0642\u064a\u0645\u0629 \u0628\u0627\u0636\u0631\u064a\u0628\u0629 \u0627\u0644\u0645\u0636\u0627\u0641\u0629", regular);
                totalParagraph.add(Inc);
                totalParagraph.add(Chunk.NEWLINE);
                if (printBillDiscount) {
                    Phrase roundCell = new Phrase("Bill Discount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrBillDiscount()), regularBold);
                    totalParagraph.add(roundCell);
                    roundCell = new Phrase(" \u062e\u0635\u0645 \u0646\u0642\u062f\u064a", regular);
                    totalParagraph.add(roundCell);
                    totalParagraph.add(Chunk.NEWLINE);
                }
                if (printOtherExpense) {
                    Phrase roundCell = new Phrase("Other Expense : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrOtherExpense()), regularBold);
                    totalParagraph.add(roundCell);
                    roundCell = new Phrase(" \u062a\u0643\u0644\u0641\u0629 \u0623\u062e\u0631\u0649", regular);
                    totalParagraph.add(roundCell);
                    totalParagraph.add(Chunk.NEWLINE);
                }
                if (printFreightCharge) {
                    Phrase roundCell = new Phrase("Freight Charge : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrFreightCharge()), regularBold);
                    totalParagraph.add(roundCell);
                    roundCell = new Phrase(" \u062a\u0643\u0644\u0641\u0629 \u0623\u062e\u0631\u0649", regular);
                    totalParagraph.add(roundCell);
                    totalParagraph.add(Chunk.NEWLINE);
                }
                if (printRoundOff) {
                    Phrase roundCell = new Phrase("Round Off : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrRoundOff()), regularBold);
                    totalParagraph.add(roundCell);
                    roundCell = new Phrase(" \u0642\u0637\u0639 \u062f\u0627\u0626\u0631\u064a", regular);
                    totalParagraph.add(roundCell);
                    totalParagraph.add(Chunk.NEWLINE);
                }

                Phrase billAmount = new Phrase("Bill Amount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTotalAmount()), billHeader);
                totalParagraph.add(billAmount);
                billAmount = new Phrase(" \u0642\u064a\u0645\u0629 \u0627\u0644\u0641\u0627\u062a\u0648\u0631\u0629", regular);
                totalParagraph.add(billAmount);

            } else {
                // Any tax type other than the three named gets the same lines as GST_GLOBAL.
                if (printDiscount) {
                    Phrase roundCell = new Phrase("Discount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrDiscount()), regularBold);
                    totalParagraph.add(roundCell);

                    roundCell = new Phrase(" \u062a\u062e\u0641\u064a\u0636 \u0627\u0644\u0641\u0627\u062a\u0648\u0631\u0629", regular);
                    totalParagraph.add(roundCell);
                    totalParagraph.add(Chunk.NEWLINE);
                }

                if (printKFCess) {
                    Phrase kfCessP = new Phrase("KF Cess : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrKFCessAmount()), regularBold);
                    totalParagraph.add(kfCessP);
                    kfCessP = new Phrase("", regular);
                    totalParagraph.add(kfCessP);
                    totalParagraph.add(Chunk.NEWLINE);
                }

                if (printCess) {

                    Phrase kfCessP = new Phrase("Cess Amt : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrCessAmount()), regularBold);
                    totalParagraph.add(kfCessP);
                    kfCessP = new Phrase("", regular);
                    totalParagraph.add(kfCessP);
                    totalParagraph.add(Chunk.NEWLINE);

                    kfCessP = new Phrase("Add Cess : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrAddCessAmount()), regularBold);
                    totalParagraph.add(kfCessP);
                    kfCessP = new Phrase("", regular);
                    totalParagraph.add(kfCessP);
                    totalParagraph.add(Chunk.NEWLINE);
                }
                if (printBillDiscount) {
                    Phrase roundCell = new Phrase("Bill Discount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrBillDiscount()), regularBold);
                    totalParagraph.add(roundCell);
                    roundCell = new Phrase(" \u062e\u0635\u0645 \u0646\u0642\u062f\u064a", regular);
                    totalParagraph.add(roundCell);
                    totalParagraph.add(Chunk.NEWLINE);
                }
                if (printOtherExpense) {
                    Phrase roundCell = new Phrase("Other Expense : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrOtherExpense()), regularBold);
                    totalParagraph.add(roundCell);
                    roundCell = new Phrase(" \u062a\u0643\u0644\u0641\u0629 \u0623\u062e\u0631\u0649", regular);
                    totalParagraph.add(roundCell);
                    totalParagraph.add(Chunk.NEWLINE);
                }
                if (printFreightCharge) {
                    Phrase roundCell = new Phrase("Freight Charge : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrFreightCharge()), regularBold);
                    totalParagraph.add(roundCell);
                    roundCell = new Phrase(" \u062a\u0643\u0644\u0641\u0629 \u0623\u062e\u0631\u0649", regular);
                    totalParagraph.add(roundCell);
                    totalParagraph.add(Chunk.NEWLINE);
                }
                if (printRoundOff) {
                    Phrase roundCell = new Phrase("Round Off : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrRoundOff()), regularBold);
                    totalParagraph.add(roundCell);
                    roundCell = new Phrase(" \u0642\u0637\u0639 \u062f\u0627\u0626\u0631\u064a", regular);
                    totalParagraph.add(roundCell);
                    totalParagraph.add(Chunk.NEWLINE);
                }

                Phrase billAmount = new Phrase("Bill Amount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTotalAmount()), billHeader);
                totalParagraph.add(billAmount);
                billAmount = new Phrase(" \u0642\u064a\u0645\u0629 \u0627\u0644\u0641\u0627\u062a\u0648\u0631\u0629", regular);
                totalParagraph.add(billAmount);
            }

            // The balance comes from the vendor's ledger and is 0 when there is no vendor or no
            // ledger.
            if (printPartyBalanceEnabled) {
                totalParagraph.add(Chunk.NEWLINE);
                Phrase recvdCell = new Phrase("Party Balance : " + GeneralMethods.formatNumber(mContext, partyBalance), regular);
                totalParagraph.add(recvdCell);

                recvdCell = new Phrase(" \u0627\u0644\u0631\u0635\u064a\u062f \u0627\u0644\u062f\u0641\u062a\u0631\u064a", regular);
                totalParagraph.add(recvdCell);
            }
            // PRINT_SALES_MAN prints the name of the user who created the return, blank when that
            // user is not found.
            if (printUserName) {
                User user = userService.findByUid(purchaseReturn.getPrrCreatedBy());
                String userName = user != null ? user.getUsername() : "";
                totalParagraph.add(Chunk.NEWLINE);
                Phrase payCell = new Phrase(" Sales man : " + userName, regular);
                totalParagraph.add(payCell);
                payCell = new Phrase(" \u0645\u0646\u062f\u0648\u0628 \u0627\u0644\u0645\u0628\u064a\u0639\u0627\u062a", regular);
                totalParagraph.add(payCell);
            }

            PdfPCell amountInWordsCell = new PdfPCell(totalParagraph);
            amountInWordsCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            amountInWordsCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
            // Right-to-left run direction is needed because each line mixes right-to-left labels
            // with the English text.
            amountInWordsCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);

            // This cell spans the middle and right columns beside the amount in words.
            amountInWordsCell.setColspan(2);
            amountInWordsCell.setPadding(5);
            if (printBordersEnabled) {
                amountInWordsCell.disableBorderSide(4);
                amountInWordsCell.disableBorderSide(2);
            } else {
                amountInWordsCell.setBorder(Rectangle.NO_BORDER);
            }
            numbertowordsTable.addCell(amountInWordsCell);

            PdfPCell medMetaTableCell3 = new PdfPCell(new Paragraph("\u0645\u0644\u062d\u0648\u0638\u0627\u062a", regular));
            medMetaTableCell3.setHorizontalAlignment(Element.ALIGN_RIGHT);
            medMetaTableCell3.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            medMetaTableCell3.setPadding(5);
            medMetaTableCell3.setBorder(Rectangle.NO_BORDER);
            if (printBordersEnabled) {
                medMetaTableCell3.enableBorderSide(4);
            }
            numbertowordsTable.addCell(medMetaTableCell3);

            PdfPCell footerMetaTableCell4 = new PdfPCell(new Paragraph("\u0627\u0644\u0645\u0633\u062a\u0644\u0645", regular));
            footerMetaTableCell4.setHorizontalAlignment(Element.ALIGN_RIGHT);
            footerMetaTableCell4.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            footerMetaTableCell4.setPadding(5);
            footerMetaTableCell4.setBorder(Rectangle.NO_BORDER);
            numbertowordsTable.addCell(footerMetaTableCell4);

            PdfPCell narrationCell = new PdfPCell(new Paragraph("", regularBold));
            narrationCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            narrationCell.setPadding(5);
            narrationCell.setBorder(Rectangle.NO_BORDER);
            if (printBordersEnabled) {
                narrationCell.enableBorderSide(8);
            }
            numbertowordsTable.addCell(narrationCell);

            PdfPCell remarksCell = new PdfPCell(new Paragraph("REMARKS:", regular));
            remarksCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            remarksCell.setPadding(5);
            remarksCell.setBorder(Rectangle.NO_BORDER);
            if (printBordersEnabled) {
                remarksCell.enableBorderSide(4);
            }
            numbertowordsTable.addCell(remarksCell);

            PdfPCell recvByCell = new PdfPCell(new Paragraph("Received By:", regular));
            recvByCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            recvByCell.setPadding(5);
            recvByCell.setBorder(Rectangle.NO_BORDER);
            numbertowordsTable.addCell(recvByCell);

            PdfPCell forCell = new PdfPCell(new Paragraph("For " + companyName, regularBold));
            forCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            forCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            forCell.setPadding(5);
            forCell.setBorder(Rectangle.NO_BORDER);
            if (printBordersEnabled) {
                forCell.enableBorderSide(8);
            }
            numbertowordsTable.addCell(forCell);

            String narration = purchaseReturn.getPrrNarration() == null ? "" : purchaseReturn.getPrrNarration();
            // When enabled, the terms text follows the narration on a new line.
            narration += (printTerms ? "\n" + termsTxt : "");

            PdfPCell narrationCell2 = new PdfPCell(new Paragraph(narration, regular));
            narrationCell2.setHorizontalAlignment(Element.ALIGN_LEFT);
            narrationCell2.setPadding(5);
            // The minimum height of 40 keeps room for the narration, the blank cell and the
            // signature even when they are empty.
            narrationCell2.setMinimumHeight(40);
            if (printBordersEnabled) {
                narrationCell2.disableBorderSide(1);
                narrationCell2.disableBorderSide(8);
            } else {
                narrationCell2.setBorder(Rectangle.NO_BORDER);
            }
            numbertowordsTable.addCell(narrationCell2);

            PdfPCell auth1Cell = new PdfPCell(new Paragraph("", regularBold));
            auth1Cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            auth1Cell.setPadding(5);
            auth1Cell.setMinimumHeight(40);
            auth1Cell.setBorder(Rectangle.NO_BORDER);
            if (printBordersEnabled) {
                auth1Cell.enableBorderSide(2);
            }
            numbertowordsTable.addCell(auth1Cell);

            // The signature text prints only when the signature setting is on.
            String signatureStr = printSignature ? signatureTxt : "";

            PdfPCell auth2Cell = new PdfPCell(new Paragraph(signatureStr, regularBold));
            auth2Cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            auth2Cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
            auth2Cell.setPadding(5);
            auth2Cell.setMinimumHeight(40);
            if (printBordersEnabled) {
                auth2Cell.disableBorderSide(1);
                auth2Cell.disableBorderSide(4);
            } else {
                auth2Cell.setBorder(Rectangle.NO_BORDER);
            }
            numbertowordsTable.addCell(auth2Cell);
            document.add(numbertowordsTable);

            // Closing the document writes the remaining content and closes the file, so the path
            // is returned only after the PDF is complete.
            document.close();
            return targetPdf;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
