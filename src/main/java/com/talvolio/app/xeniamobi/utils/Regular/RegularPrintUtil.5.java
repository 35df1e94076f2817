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
import com.talvolio.app.xeniamobi.model.domain.Customer;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.SaleReturn;
import com.talvolio.app.xeniamobi.model.domain.SaleReturnLineItem;
import com.talvolio.app.xeniamobi.model.domain.Store;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.AccountLedgerService;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.CustomerService;
import com.talvolio.app.xeniamobi.model.service.DeviceInfoService;
import com.talvolio.app.xeniamobi.model.service.ProductService;
import com.talvolio.app.xeniamobi.model.service.StoreService;
import com.talvolio.app.xeniamobi.model.service.UserService;
import com.talvolio.app.xeniamobi.utils.FileUtils;
import com.talvolio.app.xeniamobi.utils.NumberToWordsConverter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Renders sale-return PDFs with iText. Layout and content are driven by the entries in
 * companySettingsMap, and the text fonts are built from bf.
 */
public class RegularPrintUtil {

    DeviceInfoService deviceInfoService = new DeviceInfoService();
    CustomerService customerService = new CustomerService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    ProductService productService = new ProductService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();
    UserService userService = new UserService();
    /**
     * Setting names map to their stored values. Each lookup in the print method supplies its own
     * default for integer and string settings.
     */
    HashMap<String, String> companySettingsMap = new HashMap<>();
    /**
     * These initial fonts are replaced at the start of every print, according to paper size.
     */
    private Font regularSmall = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.NORMAL);
    private Font regular = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL);
    private Font regularBold = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD);
    private Font tableItemArabicNormal = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.NORMAL);
    private Font tableItemBold = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.BOLD);
    private Font tableItemNormal = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.NORMAL);
    private Font companyHeader = new Font(Font.FontFamily.TIMES_ROMAN, 18, Font.BOLD);
    private Font companySubHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.NORMAL);
    private Font billHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD);
    Context mContext;
    /**
     * Every text font on the print is derived from this base font, so it decides which scripts,
     * including regional names, can render. The ZapfDingbats bullet font is the only one not
     * derived from it.
     */
    BaseFont bf;

    /**
     * Builds the sale-return PDF into PRINT_DIR/sale_return.pdf and returns its path. Every print
     * option is read from companySettingsMap, and mContext and bf must be set before the call. An
     * IOException from creating the file is thrown to the caller, because that step runs outside
     * the try. Any failure after that returns null instead of a path, so callers must check for
     * null. The font fields are overwritten on each call according to paper size.
     */
    public String generateSaleReturn_EN_Print(final SaleReturn saleReturn, String paperSize) throws IOException {
        String pdfName = "/sale_return.pdf";
        // This call sits outside the try, so a failure to create the file leaves through the
        // declared IOException and not through the null return.
        String pdfPath = FileUtils.createPdfFile(mContext, "PRINT_DIR", pdfName);
        try {
            Boolean isPrintHeader = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
            Boolean isPrintBorders = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BORDERS");
            Boolean isPrintCompanyLogo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
            Boolean isPrintCompanyName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
            Boolean isPrintCompanyRegionalName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_REGIONAL_NAME");
            Boolean isPrintCompanyAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
            Boolean isPrintCompanyContact = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
            Boolean isPrintCompanyEmail = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
            Boolean isPrintCompanyBankInfo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_BANK_INFO");
            Boolean isPrintCompanyGSTIN = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");
            Boolean isPrintStoreName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
            Boolean isPrintStoreAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
            Boolean isPrintStoreContact = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
            Boolean isPrintStoreEmail = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
            Boolean isPrintStoreBankInfo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_BANK_INFO");
            Boolean isPrintStoreGSTIN = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");
            Boolean isPrintPartyGSTIN = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_GSTIN");
            Boolean isPrintShippingAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SHIPPING_ADDRESS");
            Integer printTopSpace = CompanySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_TOP_SPACE", 10);
            Integer printNoOfMiniumRows = CompanySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_NO_OF_MINIMUM_ROWS", 0);
            Boolean isPrintTaxDetails = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
            Boolean isPrintReceivedAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
            Boolean isPrintBalanceAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
            Boolean isPrintPartyBalance = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
            Boolean isPrintItemCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
            Boolean isPrintHSNCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
            Boolean isPrintRegionalName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
            Boolean isPrintSalesMan = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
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
            // An explicit paperSize argument takes precedence over the PRINT_PAPER_SIZE setting.
            // The comparisons below are exact and case-sensitive: only "A4" selects A4 and the
            // larger fonts, and every other value prints on A5 with the smaller fonts.
            if (paperSize == null) {
                paperSize = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
            }
            String printHeader = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SALES_RETURN_HEADER", "SALE RETURN");
            Boolean printGrossAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
            Boolean printDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
            Boolean printBillDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
            Boolean printOtherExpense = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
            Boolean printFreightCharge = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
            Boolean printRoundOff = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");
            Boolean printQRCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_QR_CODE");
            Boolean hideCompanyBranding = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "HIDE_COMPANY_BRANDING");
            TaxType taxType = TaxType.GST;
            LocationType locationType = LocationType.STATE;
            Customer customer = null;
            Double partyBalance = 0.0;
            // The customer and party balance are looked up only for a non-empty customer uid.
            // Otherwise customer stays null, which selects the typed-name fallback below, and the
            // party balance prints as 0.
            if (saleReturn.getSarCustomerUid() != null && !saleReturn.getSarCustomerUid().isEmpty()) {
                customer = customerService.findByUid(saleReturn.getSarCustomerUid());
                String customerUid = saleReturn.getSarCustomerUid();
                AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(customerUid);
                // With no ledger row, partyBalance keeps its 0.0 default.
                if(accountLedger != null) {
                    partyBalance = accountLedger.getBalance();
                }
            }
            // The company and store are resolved through the device's Android secure ID. If the
            // device, its store or the company is not found, the defaults above stay in place:
            // empty or null texts, GST and STATE.
            DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
            String companyName = "";
            String companyNameRegional = "";
            String storeName = "";
            String brandPhone = "";
            String brandEmail = "";
            String addressLine1 = null;
            String addressLine2 = null;
            String pinCode = null;
            String city = null;
            String state = null;
            String gstNumber = null;
            String storeAddressLine1 = null;
            String storeAddressLine2 = null;
            String storePinCode = null;
            String storeCity = null;
            String storeState = null;
            String storePhone = null;
            String storeEmail = null;
            String storeGSTNumber = null;
            String logo = null;
            String companyBankName = "";
            String companyBankAccNo = "";
            String companyBankIFSC = "";
            String storeBankName = "";
            String storeBankAccNo = "";
            String storeBankIFSC = "";
            String taxRegLabel = "";
            String taxLabel = "";
            // A store without a company still fills the store fields. The company fields then keep
            // their defaults, including tax type GST.
            if (deviceInfo != null) {
                Store store = storeService.findByUid(deviceInfo.getStoreUid());
                if (store != null) {
                    Company company = companyService.findByUId(store.getCompanyUid());
                    if (company != null) {
                        logo = company.getLogo();
                        companyName = company.getName();
                        companyNameRegional = company.getRegionalName();
                        addressLine1 = company.getAddressLine1();
                        addressLine2 = company.getAddressLine2();
                        gstNumber = company.getCompanyGSTNumber();
                        pinCode = company.getPinCode();
                        city = company.getCity();
                        state = company.getState();
                        brandPhone = company.getBrandPhone();
                        brandEmail = company.getBrandEmail();
                        companyBankName = company.getBankName();
                        companyBankAccNo = company.getBankAccNo();
                        companyBankIFSC = company.getBankIFSC();
                        // Null labels become empty, so the GST_GLOBAL labels below print " : "
                        // rather than "null : ".
                        taxRegLabel = company.getTaxRegLabel() == null ? "" : company.getTaxRegLabel();
                        taxLabel = company.getTaxLabel() == null ? "" : company.getTaxLabel();
                        taxType = company.getCompanyTaxType();
                        locationType = company.getCompanyLocationType();
                    }
                    storeName = store.getName();
                    storeAddressLine1 = store.getAddressLine1();
                    storeAddressLine2 = store.getAddressLine2();
                    storeGSTNumber = store.getStoreGSTNumber();
                    storePinCode = store.getPinCode();
                    storeCity = store.getCity();
                    storeState = store.getState();
                    storePhone = store.getPhone();
                    storeEmail = store.getEmail();
                    storeBankName = store.getBankName();
                    storeBankAccNo = store.getBankAccNo();
                    storeBankIFSC = store.getBankIFSC();
                }
            }
            // Fonts are rebuilt from bf on every call, so the font fields set at construction
            // never reach this print. A5 uses 8 pt for almost all text so the wide item table
            // fits.
            if (paperSize.equals("A4")) {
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
            Rectangle size;
            if (paperSize.equals("A4")) {
                size = PageSize.A4;
            } else {
                size = PageSize.A5;
            }
            // A PRINT_TOP_SPACE of zero or less falls back to the same 10 pt that is used when the
            // setting is absent.
            float topSpace = printTopSpace > 0 ? printTopSpace : 10;
            // Left, right and bottom margins are fixed at 10 pt. Only the top margin can be
            // configured.
            Document doc = new Document(size, 10, 10, topSpace, 10);
            // The writer has to be attached before doc.open(), otherwise nothing is written to
            // pdfPath.
            PdfWriter.getInstance(doc, new FileOutputStream(pdfPath));
            doc.open();
            doc.addTitle("SALE RETURN");
            doc.addAuthor("XeniaMobi");
            doc.addCreator("XeniaMobi");

            // The header table has three rows over 30/40/30 widths. The first row holds logo,
            // company name and copy markers. The second is the address line spanning all three
            // columns. The third holds a blank cell, the title and the tax registration. Every
            // branch below still adds its cell, possibly empty, so each row stays complete.
            PdfPTable table = new PdfPTable(new float[]{30, 40, 30});
            PdfPCell cell;
            // Page header: logo, company info, copy markers, address, title and tax registration
            if (isPrintHeader) {
                table.setWidthPercentage(100);
                if (logo != null && !logo.isEmpty() && isPrintCompanyLogo) {
                    // A data URI such as "data:image/png;base64,AAAA" is cut after the first comma
                    // before decoding. A logo with no comma gives indexOf -1, so decoding starts
                    // at index 0 and uses the whole string.
                    byte[] decodedString = Base64.decode(logo.substring(logo.indexOf(",") + 1), Base64.DEFAULT);
                    Image img = Image.getInstance(decodedString);
                    img.setAlignment(Image.MIDDLE);
                    // scaleAbsolute forces 120 × 80 pt whatever the logo's aspect ratio is.
                    img.scaleAbsolute(120, 80);
                    cell = new PdfPCell(img);
                } else {
                    // The empty cell keeps the first header row at three cells when no logo is
                    // printed.
                    cell = new PdfPCell();
                }
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setPadding(5);
                if (isPrintBorders) {
                    cell.disableBorderSide(Rectangle.RIGHT);
                    cell.disableBorderSide(Rectangle.BOTTOM);
                } else {
                    cell.setBorder(Rectangle.NO_BORDER);
                }
                table.addCell(cell);

                Paragraph paragraphCompInfo = new Paragraph();
                if (isPrintCompanyName) {
                    paragraphCompInfo.add(new Phrase(companyName, companyHeader));
                    paragraphCompInfo.add(Chunk.NEWLINE);
                }
                if (companyNameRegional != null && !companyNameRegional.isEmpty() && isPrintCompanyRegionalName) {
                    paragraphCompInfo.add(new Phrase(companyNameRegional, billHeader));
                    paragraphCompInfo.add(Chunk.NEWLINE);
                }
                if (isPrintStoreName) {
                    paragraphCompInfo.add(new Phrase(storeName, billHeader));
                }
                PdfPCell cell1 = new PdfPCell(paragraphCompInfo);
                // iText only shapes and orders right-to-left scripts in cells with RTL run
                // direction. This lets a regional company name render, and it applies to every
                // phrase in this cell.
                cell1.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell1.setVerticalAlignment(Element.ALIGN_BOTTOM);
                cell1.setBorder(Rectangle.NO_BORDER);
                if (isPrintBorders) {
                    cell1.enableBorderSide(Rectangle.TOP);
                }
                table.addCell(cell1);

                Font symbolFont = new Font(Font.FontFamily.ZAPFDINGBATS, 14);
                // In ZapfDingbats the character "o" draws a symbol glyph rather than a letter, and
                // it is used as a tick box in front of each copy label.
                Chunk bulletChunk = new Chunk("o", symbolFont);
                Paragraph paragraphHead = new Paragraph();
                if (printOriginalDuplicate) {
                    paragraphHead.add(bulletChunk);
                    paragraphHead.add(new Phrase("  Original for Receipient", regularSmall));
                    paragraphHead.add(Chunk.NEWLINE);
                    paragraphHead.add(bulletChunk);
                    paragraphHead.add(new Phrase("  Duplicate for Transporter", regularSmall));
                    paragraphHead.add(Chunk.NEWLINE);
                    paragraphHead.add(bulletChunk);
                    paragraphHead.add(new Phrase("  Triplicate for Supplier", regularSmall));
                }
                // This cell is added even when the copy markers are off, so the first row still
                // has three cells.
                cell = new PdfPCell(paragraphHead);
                cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
                cell.setPadding(5);
                if (isPrintBorders) {
                    cell.disableBorderSide(Rectangle.LEFT);
                    cell.disableBorderSide(Rectangle.BOTTOM);
                } else {
                    cell.setBorder(Rectangle.NO_BORDER);
                }
                table.addCell(cell);

                Paragraph paragraphAddr = new Paragraph("", companySubHeader);
                // The company address takes precedence over the store address, and only one of
                // them is printed. The same rule holds for phone, email, tax registration and bank
                // details below.
                if (isPrintCompanyAddress) {
                    if (addressLine1 != null && !addressLine1.isEmpty()) {
                        paragraphAddr.add(addressLine1);
                    }
                    if (addressLine2 != null && !addressLine2.isEmpty()) {
                        // Every part after the first line is prefixed with a comma, and empty
                        // parts are skipped entirely.
                        paragraphAddr.add(("," + addressLine2));
                    }
                    if (city != null && !city.isEmpty()) {
                        paragraphAddr.add(("," + city));
                    }
                    if (state != null && !state.isEmpty()) {
                        paragraphAddr.add(("," + state));
                    }
                    if(pinCode != null && !pinCode.isEmpty()) {
                        paragraphAddr.add(("," + pinCode));
                    }
                    paragraphAddr.add(Chunk.NEWLINE);
                } else if (isPrintStoreAddress) {
                    if (storeAddressLine1 != null && !storeAddressLine1.isEmpty()) {
                        paragraphAddr.add(storeAddressLine1);
                    }
                    if (storeAddressLine2 != null && !storeAddressLine2.isEmpty()) {
                        paragraphAddr.add(("," + storeAddressLine2));
                    }
                    if (storeCity != null && !storeCity.isEmpty()) {
                        paragraphAddr.add(("," + storeCity));
                    }
                    if (storeState != null && !storeState.isEmpty()) {
                        paragraphAddr.add(("," + storeState));
                    }
                    if (storePinCode != null && !storePinCode.isEmpty()) {
                        paragraphAddr.add(("," + storePinCode));
                    }
                    paragraphAddr.add(Chunk.NEWLINE);
                }
                if (isPrintCompanyContact) {
                    if (brandPhone != null && !brandPhone.isEmpty()) {
                        paragraphAddr.add(("Ph: " + brandPhone));
                    }
                } else if (isPrintStoreContact) {
                    if (storePhone != null && !storePhone.isEmpty()) {
                        paragraphAddr.add(("Ph: " + storePhone));
                    }
                }
                if (isPrintCompanyEmail) {
                    if (brandEmail != null && !brandEmail.isEmpty()) {
                        paragraphAddr.add(("Email: " + brandEmail));
                    }
                } else if (isPrintStoreEmail) {
                    if (storeEmail != null && !storeEmail.isEmpty()) {
                        paragraphAddr.add(("Email: " + storeEmail));
                    }
                }
                cell = new PdfPCell(paragraphAddr);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                // Spanning all three columns makes the address a full-width row between the logo
                // row and the title row.
                cell.setColspan(3);
                cell.setPadding(5);
                if (isPrintBorders) {
                    cell.disableBorderSide(Rectangle.TOP);
                    cell.disableBorderSide(Rectangle.BOTTOM);
                } else {
                    cell.setBorder(Rectangle.NO_BORDER);
                }
                table.addCell(cell);

                cell = new PdfPCell();
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.addElement(new Phrase("", billHeader));
                cell.setPadding(5);
                if (isPrintBorders) {
                    cell.disableBorderSide(Rectangle.RIGHT);
                    cell.disableBorderSide(Rectangle.TOP);
                } else {
                    cell.setBorder(Rectangle.NO_BORDER);
                }
                table.addCell(cell);

                // The title comes from SET_SALES_RETURN_HEADER and defaults to "SALE RETURN".
                // Document metadata always uses the fixed title set above.
                cell = new PdfPCell(new Paragraph(printHeader, billHeader));
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                cell.setPadding(5);
                if (isPrintBorders) {
                    cell.disableBorderSide(Rectangle.LEFT);
                    cell.disableBorderSide(Rectangle.RIGHT);
                    cell.disableBorderSide(Rectangle.TOP);
                } else {
                    cell.setBorder(Rectangle.NO_BORDER);
                }
                table.addCell(cell);

                // The label depends on the tax type: "GSTIN" for GST, the company's own
                // registration label for GST_GLOBAL, and "TRN" for every other type. When both
                // flags are on, the company number wins over the store number.
                String gstLabel;
                if (taxType.equals(TaxType.GST)) {
                    if (isPrintCompanyGSTIN) {
                        gstLabel = "GSTIN : " + (gstNumber == null ? "" : gstNumber);
                    } else if(isPrintStoreGSTIN) {
                        gstLabel = "GSTIN : " + (storeGSTNumber == null ? "" : storeGSTNumber);
                    } else {
                        gstLabel = "";
                    }
                } else if(taxType.equals(TaxType.GST_GLOBAL)) {
                    if (isPrintCompanyGSTIN) {
                        gstLabel = "" + taxRegLabel + " : " + (gstNumber == null ? "" : gstNumber);
                    } else if(isPrintStoreGSTIN) {
                        gstLabel = "" + taxRegLabel + " : " + (storeGSTNumber == null ? "" : storeGSTNumber);
                    } else {
                        gstLabel = "";
                    }
                } else {
                    if (isPrintCompanyGSTIN) {
                        gstLabel = "TRN : " + (gstNumber == null ? "" : gstNumber);
                    } else if(isPrintStoreGSTIN) {
                        gstLabel = "TRN : " + (storeGSTNumber == null ? "" : storeGSTNumber);
                    } else {
                        gstLabel = "";
                    }
                }
                cell = new PdfPCell(new Phrase(gstLabel, regularBold));
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setPadding(5);
                if (isPrintBorders) {
                    cell.disableBorderSide(Rectangle.LEFT);
                    cell.disableBorderSide(Rectangle.TOP);
                } else {
                    cell.setBorder(Rectangle.NO_BORDER);
                }
                table.addCell(cell);

                doc.add(table);
            }

            // Reference section: the left cell holds the return number and date above a small
            // State / State Code / Pay Mode table, and the right cell holds the original invoice
            // number and date.
            table = new PdfPTable(new float[]{50, 50});
            table.setWidthPercentage(100);
            // The three cells added below fill exactly one row of this three-column table.
            PdfPTable innerTableTop = new PdfPTable(new float[]{50, 40, 60});
            innerTableTop.setWidthPercentage(100);
            cell = new PdfPCell(new Phrase("State : ", regularBold));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setBorder(Rectangle.NO_BORDER);
            innerTableTop.addCell(cell);

            String payMode = "";
            String paidText = "";
            // The mode of payment is a code: 0 is cash, 1 is card and 2 is credit. Any other value
            // leaves the mode empty. Paid text is set only for cash and card, so with credit the
            // received-amount line further down prints empty.
            if(saleReturn.getSarMOP().equals(0)) {
                payMode = payMode + "CASH";
                paidText = "Paid: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarPaidAmount());
            } else if(saleReturn.getSarMOP().equals(1)) {
                payMode = payMode + "CARD";
                paidText = "Paid: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarPaidAmount());
            } else if(saleReturn.getSarMOP().equals(2)) {
                payMode = payMode + "CREDIT";
            }

            cell = new PdfPCell(new Phrase("State Code: ", regularBold));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setBorder(Rectangle.NO_BORDER);
            innerTableTop.addCell(cell);
            if (printPaymentMode) {
                cell = new PdfPCell(new Phrase("Pay Mode: " + payMode, regularBold));
            } else {
                cell = new PdfPCell(new Phrase("", regularBold));
            }
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setBorder(Rectangle.NO_BORDER);
            innerTableTop.addCell(cell);

            String billNo = "";
            // Null parts are dropped. For example, prefix "SR" and number 12 give "SR12", and a
            // null prefix gives just "12".
            billNo = (saleReturn.getSarNoPrefix() == null ? "" : saleReturn.getSarNoPrefix());
            billNo += (saleReturn.getSarNumber() == null ? "" : saleReturn.getSarNumber());
            cell = new PdfPCell();
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.addElement(new Phrase("Return No : " + billNo, regularBold));
            // Stored dates carry a time part in the form yyyy-MM-dd'T'HH:mm:ss. Only day, month
            // and year are printed.
            cell.addElement(new Phrase("Return Date : " + GeneralMethods.convertDateFormat(saleReturn.getSarDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), regularBold));
            cell.addElement(innerTableTop);
            cell.setPadding(5);
            if (!isPrintBorders) {
                cell.setBorder(Rectangle.NO_BORDER);
            }
            table.addCell(cell);

            String invoiceNumber = saleReturn.getSarInvoiceNumber() == null ? "" : saleReturn.getSarInvoiceNumber();
            cell = new PdfPCell();
            cell.addElement(new Phrase("Invoice No : " + invoiceNumber, regular));
            cell.addElement(new Phrase("Invoice Date : " + GeneralMethods.convertDateFormat(saleReturn.getSarInvoiceDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), regular));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setPadding(5);
            if (!isPrintBorders) {
                cell.setBorder(Rectangle.NO_BORDER);
            }
            table.addCell(cell);

            cell = new PdfPCell();
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setColspan(2);
            // A 5 pt spacer row across both columns separates this block from the next.
            cell.setFixedHeight(5);
            if (!isPrintBorders) {
                cell.setBorder(Rectangle.NO_BORDER);
            }
            table.addCell(cell);

            doc.add(table);

            table = new PdfPTable(new float[]{50, 50});
            table.setWidthPercentage(100);
            cell = new PdfPCell(new Phrase("Details of Receiver | Billed to:", regularBold));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setPadding(5);
            if (!isPrintBorders) {
                cell.setBorder(Rectangle.NO_BORDER);
            }
            table.addCell(cell);
            if (isPrintShippingAddress) {
                cell = new PdfPCell(new Phrase("", regularBold));
            }else{
                cell = new PdfPCell(new Phrase("", regularBold));
            }
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setPadding(5);
            if (!isPrintBorders) {
                cell.setBorder(Rectangle.NO_BORDER);
            }
            table.addCell(cell);
            // The first row repeats at the top of each new page if this table breaks across pages.
            table.setHeaderRows(1);
            Phrase customerName;
            Paragraph addressPara;
            Paragraph phonePara;
            Paragraph taxPara;
            // A known customer supplies the name, address, phone and tax number. Otherwise the
            // name typed on the return is used, with an empty address, a bare "Ph: " and the tax
            // label without a number.
            if (customer != null) {
                customerName = new Phrase(customer.getCusName(), regularBold);
                String address = "";
                // Address lines end with ",\n". City and pin share one line. A missing pin still
                // ends that line with ",\n".
                address = address + ((customer.getCusAddressLine1() == null || customer.getCusAddressLine1().isEmpty()) ? "" : (customer.getCusAddressLine1() +  ",\n"));
                address = address + ((customer.getCusAddressLine2() == null || customer.getCusAddressLine2().isEmpty()) ? "" : (customer.getCusAddressLine2() +  ",\n"));
                address = address + ((customer.getCusCity() == null || customer.getCusCity().isEmpty()) ? "" : (customer.getCusCity() +  " "));
                address = address + ((customer.getCusPinCode() == null || customer.getCusPinCode().isEmpty()) ? ",\n" : (customer.getCusPinCode() +  ",\n"));
                address = address + ((customer.getCusLandmark() == null || customer.getCusLandmark().isEmpty()) ? "" : (customer.getCusLandmark() +  ","));
                addressPara = new Paragraph(address, regular);
                phonePara = new Paragraph(("Ph: " + ((customer.getCusPhone() == null || customer.getCusPhone().isEmpty()) ? "" : customer.getCusPhone())), regularBold);
                String taxLabelTmp = "";
                // Same label rule as the header: GSTIN for GST, the company label for GST_GLOBAL,
                // TRN otherwise.
                if (taxType.equals(TaxType.GST)) {
                    taxLabelTmp = "GSTIN: ";
                } else if(taxType.equals(TaxType.GST_GLOBAL)) {
                    taxLabelTmp = "" + taxRegLabel + " : ";
                } else {
                    taxLabelTmp = "TRN : ";
                }
                taxPara = new Paragraph(taxLabelTmp + ((customer.getCusTaxRegNo() == null || customer.getCusTaxRegNo().isEmpty()) ? "" : customer.getCusTaxRegNo()), regular);
            } else {
                customerName = new Phrase(((saleReturn.getSarCustomerName() == null || saleReturn.getSarCustomerName().isEmpty()) ? "" : saleReturn.getSarCustomerName()), regularBold);
                addressPara = new Paragraph("", regular);
                phonePara = new Paragraph("Ph: " , regularBold);
                String taxLabelTmp = "";
                if (taxType.equals(TaxType.GST)) {
                    taxLabelTmp = "GSTIN: ";
                } else if(taxType.equals(TaxType.GST_GLOBAL)) {
                    taxLabelTmp = "" + taxRegLabel + " : ";
                } else {
                    taxLabelTmp = "TRN : ";
                }
                taxPara = new Paragraph(taxLabelTmp, regular);
            }


            // The name sits in a 30/70 inner table so the "Customer:" label and the name can be
            // aligned separately.
            PdfPTable customerTable = new PdfPTable(new float[]{30, 70});
            customerTable.setWidthPercentage(100);
            cell = new PdfPCell(new Paragraph("Customer: ", regularBold));
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setPadding(0);
            customerTable.addCell(cell);
            cell = new PdfPCell(customerName);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            // RTL run direction lets a regional-script customer name render, and the right
            // alignment keeps it at the far edge.
            cell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            cell.setPadding(0);
            customerTable.addCell(cell);
            cell = new PdfPCell();
            cell.addElement(customerTable);
            cell.addElement(addressPara);
            cell.addElement(phonePara);
            // The party's tax line is added only when PRINT_PARTY_GSTIN is on. The phone line is
            // always added.
            if (isPrintPartyGSTIN) {
                cell.addElement(taxPara);
            }
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setPadding(5);
            if (!isPrintBorders) {
                cell.setBorder(Rectangle.NO_BORDER);
                // The extra left padding applies only without borders.
                cell.setPaddingLeft(15);
            }
            table.addCell(cell);

            if (isPrintShippingAddress) {
                cell = new PdfPCell(new Phrase("", regularBold));
            } else {
                cell = new PdfPCell(new Phrase("", regularBold));
            }
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setPadding(5);
            if (!isPrintBorders) {
                cell.setBorder(Rectangle.NO_BORDER);
                cell.setPaddingLeft(15);
            }
            table.addCell(cell);

            // Another 5 pt full-width spacer row closes the billed-to block.
            cell = new PdfPCell();
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setColspan(2);
            cell.setFixedHeight(5);
            if (!isPrintBorders) {
                cell.setBorder(Rectangle.NO_BORDER);
            }
            table.addCell(cell);

            doc.add(table);

            // Column widths depend on which optional columns are printed
            PdfPTable tableItems;
            // The width array picked here must have exactly as many entries as cells each row adds
            // below: the header row, every item row, every blank filler row and the totals row.
            // iText fills a PdfPTable row by row, so one extra or missing cell in any of those
            // four places shifts every later cell into the wrong column. For example, GST with KF
            // cess, item code and HSN gives No, Name, Code, HSN, Qty, Rate, Gross, Disc, Taxable,
            // CGST %, CGST Amt, SGST %, SGST Amt, KFCESS and Total, which is 15 columns and 15
            // widths. Adding or removing an optional column means touching this table, the header
            // cells, the item loop, the blank-row loop and the totals colspan together.
            if (isPrintItemCode) {
                if (enableCompositScheme) {
                    if (isPrintHSNCode) {
                        tableItems = new PdfPTable(new float[]{5, 30, 10, 10, 10, 10, 10, 10, 10});
                    } else {
                        tableItems = new PdfPTable(new float[]{5, 30, 10, 10, 10, 10, 10, 10});
                    }
                } else {
                    if (taxType.equals(TaxType.GST)) {
                        if (enableKfCess) {
                            if (isPrintHSNCode) {
                                tableItems = new PdfPTable(new float[]{5, 20, 10, 10, 8, 10, 10, 8, 10, 8, 10, 8, 10, 8, 10});
                            } else {
                                tableItems = new PdfPTable(new float[]{5, 25, 10, 9, 10, 10, 9, 10, 9, 10, 9, 10, 8, 10});
                            }
                        } else {
                            if (isPrintHSNCode) {
                                tableItems = new PdfPTable(new float[]{5, 20, 10, 10, 8, 10, 10, 8, 10, 8, 10, 8, 10, 10});
                            } else {
                                tableItems = new PdfPTable(new float[]{5, 25, 10, 9, 10, 10, 9, 10, 9, 10, 9, 10, 10});
                            }
                        }
                    } else if(taxType.equals(TaxType.GST_GLOBAL)) {
                        if (enableKfCess) {
                            if (isPrintHSNCode) {
                                tableItems = new PdfPTable(new float[]{5, 27, 14, 10, 9, 10, 10, 9, 10, 9, 10, 9, 10});
                            } else {
                                tableItems = new PdfPTable(new float[]{5, 32, 14, 9, 11, 11, 9, 11, 9, 11, 9, 11});
                            }
                        } else {
                            if (isPrintHSNCode) {
                                tableItems = new PdfPTable(new float[]{5, 27, 14, 10, 9, 10, 10, 9, 10, 9, 10, 10});
                            } else {
                                tableItems = new PdfPTable(new float[]{5, 32, 14, 9, 11, 11, 9, 11, 9, 11, 11});
                            }
                        }
                    } else {
                        if (enableKfCess) {
                            tableItems = new PdfPTable(new float[]{5, 32, 14, 9, 11, 11, 9, 11, 9, 11, 9, 11});
                        } else {
                            tableItems = new PdfPTable(new float[]{5, 32, 14, 9, 11, 11, 9, 11, 9, 11, 11});
                        }
                    }
                }
            } else {
                if (enableCompositScheme) {
                    if (isPrintHSNCode) {
                        tableItems = new PdfPTable(new float[]{5, 40, 10, 10, 10, 10, 10, 10});
                    } else {
                        tableItems = new PdfPTable(new float[]{5, 40, 10, 10, 10, 10, 10});
                    }
                } else {
                    if (taxType.equals(TaxType.GST)) {
                        if (enableKfCess) {
                            if (isPrintHSNCode) {
                                tableItems = new PdfPTable(new float[]{5, 25, 10, 9, 10, 10, 9, 10, 9, 10, 9, 10, 9, 10});
                            } else {
                                tableItems = new PdfPTable(new float[]{5, 30, 9, 10, 11, 9, 11, 9, 11, 9, 11, 9, 11});
                            }
                        } else {
                            if (isPrintHSNCode) {
                                tableItems = new PdfPTable(new float[]{5, 25, 10, 9, 10, 10, 9, 10, 9, 10, 9, 10, 10});
                            } else {
                                tableItems = new PdfPTable(new float[]{5, 30, 9, 10, 11, 9, 11, 9, 11, 9, 11, 11});
                            }
                        }
                    } else if(taxType.equals(TaxType.GST_GLOBAL)) {
                        if (enableKfCess) {
                            if (isPrintHSNCode) {
                                tableItems = new PdfPTable(new float[]{5, 41, 10, 9, 10, 10, 9, 10, 9, 10, 9, 10});
                            } else {
                                tableItems = new PdfPTable(new float[]{5, 46, 9, 11, 11, 9, 11, 9, 11, 9, 11});
                            }
                        } else {
                            if (isPrintHSNCode) {
                                tableItems = new PdfPTable(new float[]{5, 41, 10, 9, 10, 10, 9, 10, 9, 10, 10});
                            } else {
                                tableItems = new PdfPTable(new float[]{5, 46, 9, 11, 11, 9, 11, 9, 11, 11});
                            }
                        }
                    } else {
                        if (enableKfCess) {
                            tableItems = new PdfPTable(new float[]{5, 46, 9, 11, 11, 9, 11, 9, 11, 9, 11});
                        } else {
                            tableItems = new PdfPTable(new float[]{5, 46, 9, 11, 11, 9, 11, 9, 11, 11});
                        }
                    }
                }

            }
            // The heading of the first column comes from a string resource. The other headings are
            // fixed text.
            tableItems.setWidthPercentage(100);
            Paragraph paragraphTableHeader = new Paragraph();

            paragraphTableHeader.add(new Chunk(mContext.getResources().getString(R.string.NOTExt), tableItemBold));
            cell = new PdfPCell(paragraphTableHeader);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            tableItems.addCell(cell);

            paragraphTableHeader = new Paragraph();
            paragraphTableHeader.add(new Chunk("Name of Product / Service", tableItemBold));
            cell = new PdfPCell(paragraphTableHeader);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            tableItems.addCell(cell);

            if(isPrintItemCode) {
                paragraphTableHeader = new Paragraph();
                paragraphTableHeader.add(new Chunk("Item Code", tableItemBold));
                cell = new PdfPCell(paragraphTableHeader);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                tableItems.addCell(cell);
            }

            // HSN Code is shown only for GST and GST_GLOBAL, even when PRINT_HSN_CODE is on. The
            // item loop, the blank rows and the totals colspan all repeat this same condition, so
            // a change here has to be repeated in all of them.
            if ((taxType.equals(TaxType.GST) || taxType.equals(TaxType.GST_GLOBAL)) && isPrintHSNCode) {
                paragraphTableHeader = new Paragraph();
                paragraphTableHeader.add(new Chunk("HSN Code", tableItemBold));
                cell = new PdfPCell(paragraphTableHeader);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                tableItems.addCell(cell);
            }

            paragraphTableHeader = new Paragraph();
            paragraphTableHeader.add(new Chunk("Qty", tableItemBold));
            cell = new PdfPCell(paragraphTableHeader);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            tableItems.addCell(cell);

            paragraphTableHeader = new Paragraph();
            paragraphTableHeader.add(new Chunk("Rate", tableItemBold));
            cell = new PdfPCell(paragraphTableHeader);
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            tableItems.addCell(cell);

            paragraphTableHeader = new Paragraph();
            paragraphTableHeader.add(new Chunk("Gross Amt", tableItemBold));
            cell = new PdfPCell(paragraphTableHeader);
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            tableItems.addCell(cell);

            paragraphTableHeader = new Paragraph();
            paragraphTableHeader.add(new Chunk("Disc %", tableItemBold));
            cell = new PdfPCell(paragraphTableHeader);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            tableItems.addCell(cell);

            // The composition scheme drops the taxable value, tax and KF cess columns, both here
            // and in the item, blank and totals rows.
            if(!enableCompositScheme) {
                paragraphTableHeader = new Paragraph();
                paragraphTableHeader.add(new Chunk("Taxable Value", tableItemBold));
                cell = new PdfPCell(paragraphTableHeader);
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                tableItems.addCell(cell);
                if (taxType.equals(TaxType.GST)) {
                    paragraphTableHeader = new Paragraph();
                    paragraphTableHeader.add(new Chunk("CGST %", tableItemBold));
                    cell = new PdfPCell(paragraphTableHeader);
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    tableItems.addCell(cell);

                    paragraphTableHeader = new Paragraph();
                    paragraphTableHeader.add(new Chunk("CGST Amt", tableItemBold));
                    cell = new PdfPCell(paragraphTableHeader);
                    cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    tableItems.addCell(cell);

                    paragraphTableHeader = new Paragraph();
                    // LocationType.STATE prints SGST. Any other location type prints UGST under
                    // the same two columns.
                    paragraphTableHeader.add(new Chunk(locationType.equals(LocationType.STATE) ? "SGST %" : "UGST %", tableItemBold));
                    cell = new PdfPCell(paragraphTableHeader);
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    tableItems.addCell(cell);

                    paragraphTableHeader = new Paragraph();
                    paragraphTableHeader.add(new Chunk(locationType.equals(LocationType.STATE) ? "SGST Amt" : "UGST Amt", tableItemBold));
                    cell = new PdfPCell(paragraphTableHeader);
                    cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    tableItems.addCell(cell);
                } else if(taxType.equals(TaxType.GST_GLOBAL)) {
                    paragraphTableHeader = new Paragraph();
                    paragraphTableHeader.add(new Chunk("" + taxLabel + " %", tableItemBold));
                    cell = new PdfPCell(paragraphTableHeader);
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell.disableBorderSide(Rectangle.TOP);
                    tableItems.addCell(cell);

                    paragraphTableHeader = new Paragraph();
                    paragraphTableHeader.add(new Chunk("" + taxLabel + " Amt", tableItemBold));
                    cell = new PdfPCell(paragraphTableHeader);
                    cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cell.disableBorderSide(Rectangle.TOP);
                    tableItems.addCell(cell);
                } else {
                    paragraphTableHeader = new Paragraph();
                    paragraphTableHeader.add(new Chunk("VAT %", tableItemBold));
                    cell = new PdfPCell(paragraphTableHeader);
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    tableItems.addCell(cell);

                    paragraphTableHeader = new Paragraph();
                    paragraphTableHeader.add(new Chunk("VAT Amt", tableItemBold));
                    cell = new PdfPCell(paragraphTableHeader);
                    cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    tableItems.addCell(cell);
                }
                if(enableKfCess) {
                    paragraphTableHeader = new Paragraph();
                    // The heading shows the rate from getKFCessPerc. Each line prints the stored
                    // KF cess amount, not an amount computed from that rate.
                    paragraphTableHeader.add(new Chunk("KFCESS (" + GeneralMethods.getKFCessPerc() + "%)", tableItemBold));
                    cell = new PdfPCell(paragraphTableHeader);
                    cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    tableItems.addCell(cell);
                }
            }


            paragraphTableHeader = new Paragraph();
            paragraphTableHeader.add(new Chunk("Total", tableItemBold));
            cell = new PdfPCell(paragraphTableHeader);
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            tableItems.addCell(cell);
            // The heading row repeats on each page when the item list breaks across pages.
            tableItems.setHeaderRows(1);

            Double totalQuantity = 0.0;
            Double totalNetAmount = 0.0;


            int count = 1;
            // Net amount per tax percentage, used for the tax summary
            HashMap<Double, Double> netAmountMap = new HashMap<>();
            // Each line's product is looked up only for its HSN code and regional name. A missing
            // product leaves both blank.
            for (SaleReturnLineItem item : saleReturn.getSaleReturnLineItems()) {

                Product product = productService.findByUid(item.getSrlItemUid());
                // Null rate, tax and cess values become 0, so getBasePrice always receives
                // numbers.
                Double ramtTmp = item.getSrlRate() == null ? 0 : item.getSrlRate();
                Double taxPerTmp = item.getSrlTaxPer() == null ? 0 : item.getSrlTaxPer();
                Double kFCessPerTmp = item.getSrlKFCessPer() == null ? 0 : item.getSrlKFCessPer();
                Double cessPerTmp = item.getSrlCessPer() == null ? 0 : item.getSrlCessPer();
                Double addCessRateTmp = item.getSrlAddCessRate() == null ? 0 : item.getSrlAddCessRate();
                Double netAmountTmp = 0.0;
                if (netAmountMap.containsKey(taxPerTmp)) {
                    netAmountTmp = netAmountMap.get(taxPerTmp);
                }
                // A null line net amount adds 0 to its tax group.
                netAmountTmp = netAmountTmp + (item.getSrlNetAmount() == null ? 0 : item.getSrlNetAmount());
                netAmountMap.put(taxPerTmp, netAmountTmp);

                // Tax texts; all zero unless the whole-number tax percentage is positive
                String taxPerHalf;
                String taxAmtHalf;
                String taxPerText;
                String taxAmtText;
                // intValue truncates, so a percentage between 0 and 1 (for example 0.5) is treated
                // like zero here and prints as 0. The amount still counts in the tax summary under
                // its own key.
                if (item.getSrlTaxPer() != null && item.getSrlTaxPer().intValue() > 0) {
                    // Under GST the rate and the tax amount are split evenly between the CGST and
                    // SGST/UGST columns. For example, 18% with a tax of 36 prints 9 and 18 in each
                    // pair.
                    taxPerHalf = GeneralMethods.formatNumber(mContext, item.getSrlTaxPer() / 2.0);
                    taxAmtHalf = GeneralMethods.formatNumber(mContext, item.getSrlTaxAmount() / 2.0);
                    taxPerText = GeneralMethods.formatNumber(mContext, item.getSrlTaxPer());
                    taxAmtText = GeneralMethods.formatNumber(mContext, item.getSrlTaxAmount());
                } else {
                    taxPerHalf = GeneralMethods.formatNumber(mContext, 0.0);
                    taxAmtHalf = GeneralMethods.formatNumber(mContext, 0.0);
                    taxPerText = GeneralMethods.formatNumber(mContext, 0.0);
                    taxAmtText = GeneralMethods.formatNumber(mContext, 0.0);
                }

                cell = new PdfPCell(new Phrase("" + count, tableItemNormal));
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setBorder(Rectangle.NO_BORDER);
                // Item cells have no top or bottom border, so with borders on the lines form
                // vertical column rules without lines between items. Only the first column also
                // draws its left edge.
                if (isPrintBorders) {
                    cell.enableBorderSide(Rectangle.LEFT);
                    cell.enableBorderSide(Rectangle.RIGHT);
                }
                tableItems.addCell(cell);

                PdfPCell itemNameCell = new PdfPCell();
                Paragraph itemName = new Paragraph((item.getSrlItemName() == null ? "" : item.getSrlItemName()), tableItemNormal);
                if (isPrintRegionalName) {
                    if (product != null && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                        itemName.add(Chunk.NEWLINE);
                        itemName.add(new Chunk(product.getRegionalName(), tableItemArabicNormal));
                    }
                } else {
                    itemNameCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                }
                cell = new PdfPCell(itemName);
                // With regional names on, the cell is RTL and right-aligned so a right-to-left
                // regional name renders under the item name.
                if (isPrintRegionalName) {
                    cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                }
                cell.setBorder(Rectangle.NO_BORDER);
                if (isPrintBorders) {
                    cell.enableBorderSide(Rectangle.RIGHT);
                }
                tableItems.addCell(cell);

                if (isPrintItemCode) {
                    cell = new PdfPCell(new Paragraph((item.getSrlItemCode() == null? "" : item.getSrlItemCode()), tableItemNormal));
                    cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                    cell.setBorder(Rectangle.NO_BORDER);
                    if (isPrintBorders) {
                        cell.enableBorderSide(Rectangle.RIGHT);
                    }
                    tableItems.addCell(cell);
                }

                if ((taxType.equals(TaxType.GST) || taxType.equals(TaxType.GST_GLOBAL)) && isPrintHSNCode) {
                    cell = new PdfPCell(new Paragraph((product == null || product.getHsnCode() == null ? "" : product.getHsnCode()), tableItemNormal));
                    cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                    cell.setBorder(Rectangle.NO_BORDER);
                    if (isPrintBorders) {
                        cell.enableBorderSide(Rectangle.RIGHT);
                    }
                    tableItems.addCell(cell);
                }

                cell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, item.getSrlQty()), tableItemNormal));
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setBorder(Rectangle.NO_BORDER);
                if (isPrintBorders) {
                    cell.enableBorderSide(Rectangle.RIGHT);
                }
                tableItems.addCell(cell);

                // Rate is passed through getBasePrice together with the line's tax, KF cess, cess
                // and additional cess values and its tax-inclusive flag.
                cell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, GeneralMethods.getBasePrice(mContext, ramtTmp, taxPerTmp, item.getSrlTaxIncl(), kFCessPerTmp, cessPerTmp, addCessRateTmp)) + "", tableItemNormal));
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBorder(Rectangle.NO_BORDER);
                if (isPrintBorders) {
                    cell.enableBorderSide(Rectangle.RIGHT);
                }
                tableItems.addCell(cell);

                cell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, item.getSrlGrossAmount()) + "", tableItemNormal));
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBorder(Rectangle.NO_BORDER);
                if (isPrintBorders) {
                    cell.enableBorderSide(Rectangle.RIGHT);
                }
                tableItems.addCell(cell);

                // Discount prints as the amount followed by the percentage, for example "10 (5%)".
                cell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, item.getSrlDiscount()) + " (" + GeneralMethods.formatNumber(mContext, item.getSrlDiscountPer()) + "%)", tableItemNormal));
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setBorder(Rectangle.NO_BORDER);
                if (isPrintBorders) {
                    cell.enableBorderSide(Rectangle.RIGHT);
                }
                tableItems.addCell(cell);

                if(!enableCompositScheme) {
                    cell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, item.getSrlNetAmount()) + "", tableItemNormal));
                    cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cell.setBorder(Rectangle.NO_BORDER);
                    if (isPrintBorders) {
                        cell.enableBorderSide(Rectangle.RIGHT);
                    }
                    tableItems.addCell(cell);

                    if (taxType.equals(TaxType.GST)) {
                        cell = new PdfPCell(new Phrase(taxPerHalf, tableItemNormal));
                        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        cell.setBorder(Rectangle.NO_BORDER);
                        if (isPrintBorders) {
                            cell.enableBorderSide(Rectangle.RIGHT);
                        }
                        tableItems.addCell(cell);

                        cell = new PdfPCell(new Phrase(taxAmtHalf, tableItemNormal));
                        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cell.setBorder(Rectangle.NO_BORDER);
                        if (isPrintBorders) {
                            cell.enableBorderSide(Rectangle.RIGHT);
                        }
                        tableItems.addCell(cell);

                        cell = new PdfPCell(new Phrase(taxPerHalf, tableItemNormal));
                        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        cell.setBorder(Rectangle.NO_BORDER);
                        if (isPrintBorders) {
                            cell.enableBorderSide(Rectangle.RIGHT);
                        }
                        tableItems.addCell(cell);

                        cell = new PdfPCell(new Phrase(taxAmtHalf, tableItemNormal));
                        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cell.setBorder(Rectangle.NO_BORDER);
                        if (isPrintBorders) {
                            cell.enableBorderSide(Rectangle.RIGHT);
                        }
                        tableItems.addCell(cell);
                    } else if(taxType.equals(TaxType.GST_GLOBAL)) {
                        cell = new PdfPCell(new Phrase(taxPerText, tableItemNormal));
                        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        cell.setBorder(Rectangle.NO_BORDER);
                        if (isPrintBorders) {
                            cell.enableBorderSide(Rectangle.RIGHT);
                        }
                        tableItems.addCell(cell);

                        cell = new PdfPCell(new Phrase(taxAmtText, tableItemNormal));
                        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cell.setBorder(Rectangle.NO_BORDER);
                        if (isPrintBorders) {
                            cell.enableBorderSide(Rectangle.RIGHT);
                        }
                        tableItems.addCell(cell);
                    } else {
                        cell = new PdfPCell(new Phrase(taxPerText, tableItemNormal));
                        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        cell.setBorder(Rectangle.NO_BORDER);
                        if (isPrintBorders) {
                            cell.enableBorderSide(Rectangle.RIGHT);
                        }
                        tableItems.addCell(cell);

                        cell = new PdfPCell(new Phrase(taxAmtText, tableItemNormal));
                        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cell.setBorder(Rectangle.NO_BORDER);
                        if (isPrintBorders) {
                            cell.enableBorderSide(Rectangle.RIGHT);
                        }
                        tableItems.addCell(cell);
                    }

                    // The KF cess cell exists only under the same condition as its header and
                    // width entry.
                    if(enableKfCess) {
                        cell = new PdfPCell(new Phrase("" + GeneralMethods.formatNumber(mContext, item.getSrlKFCessAmount()), tableItemNormal));
                        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cell.setBorder(Rectangle.NO_BORDER);
                        if (isPrintBorders) {
                            cell.enableBorderSide(Rectangle.RIGHT);
                        }
                        tableItems.addCell(cell);
                    }
                }

                cell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, item.getSrlAmount()) + "", tableItemNormal));
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBorder(Rectangle.NO_BORDER);
                if (isPrintBorders) {
                    cell.enableBorderSide(Rectangle.RIGHT);
                }
                tableItems.addCell(cell);

                count++;
                totalNetAmount += item.getSrlNetAmount();
                totalQuantity += item.getSrlQty();
            }
            // Pad the item table with blank rows up to the configured minimum
            if (saleReturn.getSaleReturnLineItems().size() < printNoOfMiniumRows) {
                int blankRows = printNoOfMiniumRows - saleReturn.getSaleReturnLineItems().size();
                for (int i = 0; i < blankRows; i++) {
                    cell = new PdfPCell(new Phrase("", tableItemNormal));
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell.setBorder(Rectangle.NO_BORDER);
                    // The fixed 10 pt height keeps empty rows visible, since an empty phrase would
                    // otherwise collapse the row.
                    cell.setFixedHeight(10);
                    if (isPrintBorders) {
                        cell.enableBorderSide(Rectangle.LEFT);
                        cell.enableBorderSide(Rectangle.RIGHT);
                    }
                    tableItems.addCell(cell);

                    cell = new PdfPCell(new Paragraph("", tableItemNormal));
                    cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                    cell.setBorder(Rectangle.NO_BORDER);
                    cell.setFixedHeight(10);
                    if (isPrintBorders) {
                        cell.enableBorderSide(Rectangle.RIGHT);
                    }
                    tableItems.addCell(cell);

                    if(isPrintItemCode) {
                        cell = new PdfPCell(new Paragraph("", tableItemNormal));
                        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                        cell.setBorder(Rectangle.NO_BORDER);
                        cell.setFixedHeight(10);
                        if (isPrintBorders) {
                            cell.enableBorderSide(Rectangle.RIGHT);
                        }
                        tableItems.addCell(cell);
                    }

                    if ((taxType.equals(TaxType.GST) || taxType.equals(TaxType.GST_GLOBAL)) && isPrintHSNCode) {
                        cell = new PdfPCell(new Paragraph("", tableItemNormal));
                        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                        cell.setBorder(Rectangle.NO_BORDER);
                        cell.setFixedHeight(10);
                        if (isPrintBorders) {
                            cell.enableBorderSide(Rectangle.RIGHT);
                        }
                        tableItems.addCell(cell);
                    }

                    cell = new PdfPCell(new Phrase("", tableItemNormal));
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell.setBorder(Rectangle.NO_BORDER);
                    cell.setFixedHeight(10);
                    if (isPrintBorders) {
                        cell.enableBorderSide(Rectangle.RIGHT);
                    }
                    tableItems.addCell(cell);

                    cell = new PdfPCell(new Phrase("", tableItemNormal));
                    cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cell.setBorder(Rectangle.NO_BORDER);
                    cell.setFixedHeight(10);
                    if (isPrintBorders) {
                        cell.enableBorderSide(Rectangle.RIGHT);
                    }
                    tableItems.addCell(cell);

                    cell = new PdfPCell(new Phrase("", tableItemNormal));
                    cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cell.setBorder(Rectangle.NO_BORDER);
                    cell.setFixedHeight(10);
                    if (isPrintBorders) {
                        cell.enableBorderSide(Rectangle.RIGHT);
                    }
                    tableItems.addCell(cell);

                    cell = new PdfPCell(new Phrase("", tableItemNormal));
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell.setBorder(Rectangle.NO_BORDER);
                    cell.setFixedHeight(10);
                    if (isPrintBorders) {
                        cell.enableBorderSide(Rectangle.RIGHT);
                    }
                    tableItems.addCell(cell);

                    if(!enableCompositScheme) {
                        cell = new PdfPCell(new Phrase("", tableItemNormal));
                        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cell.setBorder(Rectangle.NO_BORDER);
                        cell.setFixedHeight(10);
                        if (isPrintBorders) {
                            cell.enableBorderSide(Rectangle.RIGHT);
                        }
                        tableItems.addCell(cell);

                        if (taxType.equals(TaxType.GST)) {
                            cell = new PdfPCell(new Phrase("", tableItemNormal));
                            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cell.setBorder(Rectangle.NO_BORDER);
                            cell.setFixedHeight(10);
                            if (isPrintBorders) {
                                cell.enableBorderSide(Rectangle.RIGHT);
                            }
                            tableItems.addCell(cell);

                            cell = new PdfPCell(new Phrase("", tableItemNormal));
                            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            cell.setBorder(Rectangle.NO_BORDER);
                            cell.setFixedHeight(10);
                            if (isPrintBorders) {
                                cell.enableBorderSide(Rectangle.RIGHT);
                            }
                            tableItems.addCell(cell);

                            cell = new PdfPCell(new Phrase("", tableItemNormal));
                            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cell.setBorder(Rectangle.NO_BORDER);
                            cell.setFixedHeight(10);
                            if (isPrintBorders) {
                                cell.enableBorderSide(Rectangle.RIGHT);
                            }
                            tableItems.addCell(cell);

                            cell = new PdfPCell(new Phrase("", tableItemNormal));
                            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            cell.setBorder(Rectangle.NO_BORDER);
                            cell.setFixedHeight(10);
                            if (isPrintBorders) {
                                cell.enableBorderSide(Rectangle.RIGHT);
                            }
                            tableItems.addCell(cell);
                        } else if(taxType.equals(TaxType.GST_GLOBAL)) {
                            cell = new PdfPCell(new Phrase("", tableItemNormal));
                            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cell.setBorder(Rectangle.NO_BORDER);
                            cell.setFixedHeight(10);
                            if (isPrintBorders) {
                                cell.enableBorderSide(Rectangle.RIGHT);
                            }
                            tableItems.addCell(cell);

                            cell = new PdfPCell(new Phrase("", tableItemNormal));
                            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            cell.setBorder(Rectangle.NO_BORDER);
                            cell.setFixedHeight(10);
                            if (isPrintBorders) {
                                cell.enableBorderSide(Rectangle.RIGHT);
                            }
                            tableItems.addCell(cell);
                        } else {
                            cell = new PdfPCell(new Phrase("", tableItemNormal));
                            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cell.setBorder(Rectangle.NO_BORDER);
                            cell.setFixedHeight(10);
                            if (isPrintBorders) {
                                cell.enableBorderSide(Rectangle.RIGHT);
                            }
                            tableItems.addCell(cell);

                            cell = new PdfPCell(new Phrase("", tableItemNormal));
                            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            cell.setBorder(Rectangle.NO_BORDER);
                            cell.setFixedHeight(10);
                            if (isPrintBorders) {
                                cell.enableBorderSide(Rectangle.RIGHT);
                            }
                            tableItems.addCell(cell);
                        }

                        if(enableKfCess) {
                            cell = new PdfPCell(new Phrase("", tableItemNormal));
                            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            cell.setBorder(Rectangle.NO_BORDER);
                            if (isPrintBorders) {
                                cell.enableBorderSide(Rectangle.RIGHT);
                            }
                            tableItems.addCell(cell);
                        }
                    }

                    cell = new PdfPCell(new Phrase("", tableItemNormal));
                    cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cell.setBorder(Rectangle.NO_BORDER);
                    cell.setFixedHeight(10);
                    if (isPrintBorders) {
                        cell.enableBorderSide(Rectangle.RIGHT);
                    }
                    tableItems.addCell(cell);
                }
            }
            // The totals row always draws its top and bottom borders, whether or not PRINT_BORDERS
            // is on.
            cell = new PdfPCell(new Phrase("", regularBold));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            if (isPrintItemCode) {
                // The label cell spans the leading text columns so that the quantity total sits
                // under Qty. It spans No and Name, plus Item Code when shown, plus HSN under the
                // same condition used for the header. For example, item code with HSN under GST
                // gives 4, and neither of them gives 2.
                cell.setColspan((taxType.equals(TaxType.GST) || taxType.equals(TaxType.GST_GLOBAL)) && isPrintHSNCode ? 4 : 3);
            } else {
                cell.setColspan((taxType.equals(TaxType.GST) || taxType.equals(TaxType.GST_GLOBAL)) && isPrintHSNCode? 3 : 2);
            }
            cell.setPadding(3);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.enableBorderSide(Rectangle.LEFT);
            cell.enableBorderSide(Rectangle.TOP);
            cell.enableBorderSide(Rectangle.BOTTOM);
            tableItems.addCell(cell);

            // Quantity and taxable totals are summed over the printed lines, while the gross total
            // comes from the return header.
            cell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, totalQuantity.doubleValue()), tableItemBold));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setPadding(3);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.enableBorderSide(Rectangle.TOP);
            cell.enableBorderSide(Rectangle.BOTTOM);
            tableItems.addCell(cell);

            // This is the blank cell under Rate. The blank cells in this row keep every total
            // under its own column.
            cell = new PdfPCell(new Phrase("", tableItemBold));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setPadding(3);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.enableBorderSide(Rectangle.TOP);
            cell.enableBorderSide(Rectangle.BOTTOM);
            tableItems.addCell(cell);

            cell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, saleReturn.getSarGrossAmount().doubleValue()), tableItemBold));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setPadding(3);
            cell.enableBorderSide(Rectangle.TOP);
            cell.enableBorderSide(Rectangle.BOTTOM);
            tableItems.addCell(cell);

            cell = new PdfPCell(new Phrase("", tableItemBold));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setPadding(3);
            cell.enableBorderSide(Rectangle.TOP);
            cell.enableBorderSide(Rectangle.BOTTOM);
            tableItems.addCell(cell);

            if(!enableCompositScheme) {
                cell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, totalNetAmount.doubleValue()), tableItemBold));
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBorder(Rectangle.NO_BORDER);
                cell.setPadding(3);
                cell.enableBorderSide(Rectangle.TOP);
                cell.enableBorderSide(Rectangle.BOTTOM);
                tableItems.addCell(cell);

                if (taxType.equals(TaxType.GST)) {
                    cell = new PdfPCell(new Phrase("", tableItemBold));
                    cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cell.setBorder(Rectangle.NO_BORDER);
                    cell.setPadding(3);
                    cell.enableBorderSide(Rectangle.TOP);
                    cell.enableBorderSide(Rectangle.BOTTOM);
                    tableItems.addCell(cell);

                    // The header-level tax total is halved the same way the line values are,
                    // giving one value under CGST Amt and one under SGST/UGST Amt.
                    cell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, saleReturn.getSarTaxAmount() / 2.0), tableItemBold));
                    cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cell.setBorder(Rectangle.NO_BORDER);
                    cell.setPadding(3);
                    cell.enableBorderSide(Rectangle.TOP);
                    cell.enableBorderSide(Rectangle.BOTTOM);
                    tableItems.addCell(cell);

                    cell = new PdfPCell(new Phrase("", tableItemBold));
                    cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cell.setBorder(Rectangle.NO_BORDER);
                    cell.setPadding(3);
                    cell.enableBorderSide(Rectangle.TOP);
                    cell.enableBorderSide(Rectangle.BOTTOM);
                    tableItems.addCell(cell);

                    cell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, saleReturn.getSarTaxAmount() / 2.0), tableItemBold));
                    cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cell.setBorder(Rectangle.NO_BORDER);
                    cell.setPadding(3);
                    cell.enableBorderSide(Rectangle.TOP);
                    cell.enableBorderSide(Rectangle.BOTTOM);
                    tableItems.addCell(cell);
                } else if(taxType.equals(TaxType.GST_GLOBAL)) {
                    cell = new PdfPCell(new Phrase("", tableItemBold));
                    cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cell.setBorder(Rectangle.NO_BORDER);
                    cell.setPadding(3);
                    cell.enableBorderSide(Rectangle.TOP);
                    cell.enableBorderSide(Rectangle.BOTTOM);
                    tableItems.addCell(cell);

                    cell = new PdfPCell(new Phrase("" + GeneralMethods.formatNumber(mContext, saleReturn.getSarTaxAmount().doubleValue()), tableItemBold));
                    cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cell.setBorder(Rectangle.NO_BORDER);
                    cell.setPadding(3);
                    cell.enableBorderSide(Rectangle.TOP);
                    cell.enableBorderSide(Rectangle.BOTTOM);
                    tableItems.addCell(cell);
                } else {
                    cell = new PdfPCell(new Phrase("", tableItemBold));
                    cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cell.setBorder(Rectangle.NO_BORDER);
                    cell.setPadding(3);
                    cell.enableBorderSide(Rectangle.TOP);
                    cell.enableBorderSide(Rectangle.BOTTOM);
                    tableItems.addCell(cell);

                    cell = new PdfPCell(new Phrase("" + GeneralMethods.formatNumber(mContext, saleReturn.getSarTaxAmount().doubleValue()), tableItemBold));
                    cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cell.setBorder(Rectangle.NO_BORDER);
                    cell.setPadding(3);
                    cell.enableBorderSide(Rectangle.TOP);
                    cell.enableBorderSide(Rectangle.BOTTOM);
                    tableItems.addCell(cell);
                }

                if(enableKfCess) {
                    cell = new PdfPCell(new Phrase("", tableItemNormal));
                    cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cell.setBorder(Rectangle.NO_BORDER);
                    cell.setPadding(3);
                    cell.enableBorderSide(Rectangle.TOP);
                    cell.enableBorderSide(Rectangle.BOTTOM);
                    tableItems.addCell(cell);
                }
            }

            cell = new PdfPCell(new Phrase("" + GeneralMethods.formatNumber(mContext, saleReturn.getSarGrossAmount().doubleValue()), tableItemBold));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setPadding(3);
            cell.enableBorderSide(Rectangle.TOP);
            cell.enableBorderSide(Rectangle.BOTTOM);
            cell.enableBorderSide(Rectangle.RIGHT);
            tableItems.addCell(cell);

            doc.add(tableItems);

            // The tax summary appears only with PRINT_TAX_DETAILS on and outside the composition
            // scheme. It is a Gross / Tax table with one row per percentage collected in
            // netAmountMap.
            if(!enableCompositScheme && isPrintTaxDetails) {
                table = new PdfPTable(new float[]{50, 50});
                table.setWidthPercentage(100);
                PdfPTable gstInnerTable = new PdfPTable(3);
                cell = new PdfPCell(new Paragraph("", tableItemBold));
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBorder(Rectangle.NO_BORDER);
                gstInnerTable.addCell(cell);
                cell = new PdfPCell(new Paragraph("Gross", tableItemBold));
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBorder(Rectangle.NO_BORDER);
                gstInnerTable.addCell(cell);
                cell = new PdfPCell(new Paragraph("Tax", tableItemBold));
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBorder(Rectangle.NO_BORDER);
                gstInnerTable.addCell(cell);
                // The Gross / Tax heading repeats if the summary breaks across pages.
                gstInnerTable.setHeaderRows(1);
                for (Map.Entry<Double, Double> entry : netAmountMap.entrySet()) {
                    // The toString and valueOf round trip gives back the same Double values.
                    Double taxP = Double.valueOf(entry.getKey().toString());
                    Double nAmt = Double.valueOf(entry.getValue().toString());
                    if (taxType.equals(TaxType.GST)) {
                        // The tax amount is recomputed from the grouped net amount rather than
                        // summed from the stored line tax amounts, so it can differ from the item
                        // table by rounding. For example, net 150 at 18 gives 150 × 0.18 = 27.
                        Double tAmt = nAmt * (taxP / 100);
                        String taxPercLabel = "GST@" + taxP + "%";
                        cell = new PdfPCell(new Paragraph(taxPercLabel, tableItemNormal));
                        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cell.setBorder(Rectangle.NO_BORDER);
                        gstInnerTable.addCell(cell);
                        cell = new PdfPCell(new Paragraph(GeneralMethods.formatNumber(mContext, nAmt.doubleValue()), tableItemNormal));
                        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cell.setBorder(Rectangle.NO_BORDER);
                        gstInnerTable.addCell(cell);
                        cell = new PdfPCell(new Paragraph(GeneralMethods.formatNumber(mContext, tAmt.doubleValue()), tableItemNormal));
                        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cell.setBorder(Rectangle.NO_BORDER);
                        gstInnerTable.addCell(cell);
                    } else if(taxType.equals(TaxType.GST_GLOBAL)) {
                        Double tAmt = nAmt * (taxP / 100);
                        String taxPercLabel = taxLabel + "@" + taxP + "%";
                        cell = new PdfPCell(new Paragraph(taxPercLabel, tableItemNormal));
                        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cell.setBorder(Rectangle.NO_BORDER);
                        gstInnerTable.addCell(cell);
                        cell = new PdfPCell(new Paragraph(GeneralMethods.formatNumber(mContext, nAmt.doubleValue()), tableItemNormal));
                        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cell.setBorder(Rectangle.NO_BORDER);
                        gstInnerTable.addCell(cell);
                        cell = new PdfPCell(new Paragraph(GeneralMethods.formatNumber(mContext, tAmt.doubleValue()), tableItemNormal));
                        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cell.setBorder(Rectangle.NO_BORDER);
                        gstInnerTable.addCell(cell);
                    } else {
                        Double tAmt = nAmt * (taxP / 100);
                        String taxPercLabel = "VAT@" + taxP + "%";
                        cell = new PdfPCell(new Paragraph(taxPercLabel, tableItemNormal));
                        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cell.setBorder(Rectangle.NO_BORDER);
                        gstInnerTable.addCell(cell);
                        cell = new PdfPCell(new Paragraph(GeneralMethods.formatNumber(mContext, nAmt.doubleValue()), tableItemNormal));
                        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cell.setBorder(Rectangle.NO_BORDER);
                        gstInnerTable.addCell(cell);
                        cell = new PdfPCell(new Paragraph(GeneralMethods.formatNumber(mContext, tAmt.doubleValue()), tableItemNormal));
                        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cell.setBorder(Rectangle.NO_BORDER);
                        gstInnerTable.addCell(cell);
                    }
                }
                cell = new PdfPCell(new Phrase(""));
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                if (isPrintBorders) {
                    cell.disableBorderSide(Rectangle.RIGHT);
                } else {
                    cell.setBorder(Rectangle.NO_BORDER);
                    gstInnerTable.addCell(cell);
                }
                cell.setPadding(5);
                table.addCell(cell);
                cell = new PdfPCell(gstInnerTable);
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                if (isPrintBorders) {
                    cell.disableBorderSide(Rectangle.LEFT);
                } else {
                    cell.setBorder(Rectangle.NO_BORDER);
                }
                cell.setPadding(5);
                table.addCell(cell);
                doc.add(table);
            }

            // The footer table has four rows over 40/20/40 widths. The first is the amount in
            // words across all three columns. The second holds bank details, the QR code and the
            // totals. The third holds Remarks, Received By and "For" with the company name. The
            // fourth holds the narration, a blank cell and the signature text. Each row needs its
            // three cells even when they are empty.
            table = new PdfPTable(new float[]{40, 20, 40});
            table.setWidthPercentage(100);
            cell = new PdfPCell();
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            // The total is rounded by roundOfDigitDecimalFormat before conversion. The unit titles
            // come from settings and default to empty.
            cell.addElement(new Phrase("In Words : " + NumberToWordsConverter.doubleConvert(GeneralMethods.roundOfDigitDecimalFormat(mContext, saleReturn.getSarTotalAmount()), wholeNumberTitle, decimalValueTitle), regular));
            cell.setPadding(5);
            cell.setColspan(3);
            if (isPrintBorders) {
                cell.disableBorderSide(Rectangle.BOTTOM);
            } else {
                cell.setBorder(Rectangle.NO_BORDER);
            }
            table.addCell(cell);

            cell = new PdfPCell();
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            // When both bank flags are on, company bank details win over store details. With
            // neither, the cell stays empty but still takes its column.
            if (isPrintCompanyBankInfo) {
                cell.addElement(new Phrase(":::: Bank Details ::::", regularBold));
                cell.addElement(new Phrase("NAME: " + (companyBankName == null ? "" : companyBankName), regularBold));
                cell.addElement(new Phrase("A/C NO: " + (companyBankAccNo == null ? "" : companyBankAccNo), regularBold));
                cell.addElement(new Phrase("IFSC: " + (companyBankIFSC == null ? "" : companyBankIFSC), regularBold));
            } else if(isPrintStoreBankInfo) {
                cell.addElement(new Phrase(":::: Bank Details ::::", regularBold));
                cell.addElement(new Phrase("NAME: " + (storeBankName == null ? "" : storeBankName), regularBold));
                cell.addElement(new Phrase("A/C NO: " + (storeBankAccNo == null ? "" : storeBankAccNo), regularBold));
                cell.addElement(new Phrase("IFSC: " + (storeBankIFSC == null ? "" : storeBankIFSC), regularBold));
            }
            cell.setPadding(5);
            if (isPrintBorders) {
                cell.disableBorderSide(Rectangle.TOP);
                cell.disableBorderSide(Rectangle.RIGHT);
                cell.disableBorderSide(Rectangle.BOTTOM);
            } else {
                cell.setBorder(Rectangle.NO_BORDER);
            }
            table.addCell(cell);


            // An empty cell is kept when the QR code is off or no image comes back, so the middle
            // column is always filled.
            cell = new PdfPCell();
            if (printQRCode) {
                Image qrCodeImage = generateInvoiceQRCodeImage(mContext, companyName, gstNumber, saleReturn.getSarDate(), saleReturn.getSarTotalAmount(), saleReturn.getSarTaxAmount());
                if(qrCodeImage != null) {
                    qrCodeImage.setAlignment(Image.LEFT);
                    // The QR image is forced to 80 × 80 pt.
                    qrCodeImage.scaleAbsolute(80, 80);
                    cell = new PdfPCell(qrCodeImage);
                }
            }
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setPadding(5);
            cell.setBorder(Rectangle.NO_BORDER);
            table.addCell(cell);

            Paragraph paragraphTotal = new Paragraph();

            // Under the composition scheme the totals omit all tax and cess lines. Otherwise each
            // tax type lists its own set of lines, and every branch ends with the bill amount.
            if (enableCompositScheme) {
                if (printDiscount) {
                    paragraphTotal.add(new Phrase("Discount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarDiscount().doubleValue()), regular));
                    paragraphTotal.add(Chunk.NEWLINE);
                }
                if (printBillDiscount) {
                    paragraphTotal.add(new Phrase("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarBillDiscount().doubleValue()), regular));
                    paragraphTotal.add(Chunk.NEWLINE);
                }
                if (printOtherExpense) {
                    paragraphTotal.add(new Phrase("Other Expense : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarOtherExpense().doubleValue()), regular));
                    paragraphTotal.add(Chunk.NEWLINE);
                }
                if (printFreightCharge) {
                    paragraphTotal.add(new Phrase("Freight Charge : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarFreightCharge().doubleValue()), regular));
                    paragraphTotal.add(Chunk.NEWLINE);
                }
                if (printRoundOff) {
                    paragraphTotal.add(new Phrase("Round Off : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarRoundOff().doubleValue()), regularBold));
                    paragraphTotal.add(Chunk.NEWLINE);
                }
                paragraphTotal.add(new Phrase("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarTotalAmount().doubleValue()), billHeader));
            } else {
                if (taxType.equals(TaxType.GST)) {
                    if (printDiscount) {
                        paragraphTotal.add(new Phrase("Discount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarDiscount().doubleValue()), regular));
                        paragraphTotal.add(Chunk.NEWLINE);
                    }
                    // The cess lines depend on ENABLE_KF_CESS and ENABLE_CESS rather than on print
                    // flags. Enabling cess always prints both the cess line and the add cess line.
                    if (enableKfCess) {
                        paragraphTotal.add(new Phrase("KF Cess : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarKFCessAmount().doubleValue()), regular));
                        paragraphTotal.add(Chunk.NEWLINE);
                    }
                    if (enableCess) {
                        paragraphTotal.add(new Phrase("Cess Amt : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarCessAmount().doubleValue()), regular));
                        paragraphTotal.add(Chunk.NEWLINE);
                        paragraphTotal.add(new Phrase("Add Cess : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarAddCessAmount().doubleValue()), regular));
                        paragraphTotal.add(Chunk.NEWLINE);
                    }
                    if (printBillDiscount) {
                        paragraphTotal.add(new Phrase("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarBillDiscount().doubleValue()), regular));
                        paragraphTotal.add(Chunk.NEWLINE);
                    }
                    if (printOtherExpense) {
                        paragraphTotal.add(new Phrase("Other Expense : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarOtherExpense().doubleValue()), regular));
                        paragraphTotal.add(Chunk.NEWLINE);
                    }
                    if (printFreightCharge) {
                        paragraphTotal.add(new Phrase("Freight Charge : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarFreightCharge().doubleValue()), regular));
                        paragraphTotal.add(Chunk.NEWLINE);
                    }
                    if (printRoundOff) {
                        paragraphTotal.add(new Phrase("Round Off : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarRoundOff().doubleValue()), regularBold));
                        paragraphTotal.add(Chunk.NEWLINE);
                    }
                    paragraphTotal.add(new Phrase("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarTotalAmount().doubleValue()), billHeader));
                } else if(taxType.equals(TaxType.GST_GLOBAL)) {
                    if (printDiscount) {
                        paragraphTotal.add(new Phrase("Discount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarDiscount().doubleValue()), regular));
                        paragraphTotal.add(Chunk.NEWLINE);
                    }
                    if (enableKfCess) {
                        paragraphTotal.add(new Phrase("KF Cess : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarKFCessAmount().doubleValue()), regular));
                        paragraphTotal.add(Chunk.NEWLINE);
                    }
                    if (enableCess) {
                        paragraphTotal.add(new Phrase("Cess Amt : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarCessAmount().doubleValue()), regular));
                        paragraphTotal.add(Chunk.NEWLINE);
                        paragraphTotal.add(new Phrase("Add Cess : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarAddCessAmount().doubleValue()), regular));
                        paragraphTotal.add(Chunk.NEWLINE);
                    }
                    if (printBillDiscount) {
                        paragraphTotal.add(new Phrase("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarBillDiscount().doubleValue()), regular));
                        paragraphTotal.add(Chunk.NEWLINE);
                    }
                    if (printOtherExpense) {
                        paragraphTotal.add(new Phrase("Other Expense : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarOtherExpense().doubleValue()), regular));
                        paragraphTotal.add(Chunk.NEWLINE);
                    }
                    if (printFreightCharge) {
                        paragraphTotal.add(new Phrase("Freight Charge : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarFreightCharge().doubleValue()), regular));
                        paragraphTotal.add(Chunk.NEWLINE);
                    }
                    if (printRoundOff) {
                        paragraphTotal.add(new Phrase("Round Off : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarRoundOff().doubleValue()), regularBold));
                        paragraphTotal.add(Chunk.NEWLINE);
                    }
                    paragraphTotal.add(new Phrase("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarTotalAmount().doubleValue()), billHeader));
                } else if(taxType.equals(TaxType.VAT)) {
                    if (printGrossAmount) {
                        paragraphTotal.add(new Phrase("Gross Amount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarGrossAmount().doubleValue()), regular));
                        paragraphTotal.add(Chunk.NEWLINE);
                    }
                    if (printDiscount) {
                        paragraphTotal.add(new Phrase("Discount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarDiscount().doubleValue()), regular));
                        paragraphTotal.add(Chunk.NEWLINE);
                    }
                    paragraphTotal.add(new Phrase("Total Before VAT : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarNetAmount().doubleValue()), regular));
                    paragraphTotal.add(Chunk.NEWLINE);
                    paragraphTotal.add(new Phrase("VAT Amount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarTaxAmount().doubleValue()), regular));
                    paragraphTotal.add(Chunk.NEWLINE);
                    if (enableKfCess) {
                        paragraphTotal.add(new Phrase("KF Cess : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarKFCessAmount().doubleValue()), regular));
                        paragraphTotal.add(Chunk.NEWLINE);
                    }
                    if (enableCess) {
                        paragraphTotal.add(new Phrase("Cess Amt : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarCessAmount().doubleValue()), regular));
                        paragraphTotal.add(Chunk.NEWLINE);
                        paragraphTotal.add(new Phrase("Add Cess : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarAddCessAmount().doubleValue()), regular));
                        paragraphTotal.add(Chunk.NEWLINE);
                    }
                    paragraphTotal.add(new Phrase("VAT Inclusive Amount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarAmount().doubleValue()), regular));
                    paragraphTotal.add(Chunk.NEWLINE);
                    if (printBillDiscount) {
                        paragraphTotal.add(new Phrase("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarBillDiscount().doubleValue()), regular));
                        paragraphTotal.add(Chunk.NEWLINE);
                    }
                    if (printOtherExpense) {
                        paragraphTotal.add(new Phrase("Other Expense : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarOtherExpense().doubleValue()), regular));
                        paragraphTotal.add(Chunk.NEWLINE);
                    }
                    if (printFreightCharge) {
                        paragraphTotal.add(new Phrase("Freight Charge : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarFreightCharge().doubleValue()), regular));
                        paragraphTotal.add(Chunk.NEWLINE);
                    }
                    if (printRoundOff) {
                        paragraphTotal.add(new Phrase("Round Off : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarRoundOff().doubleValue()), regular));
                        paragraphTotal.add(Chunk.NEWLINE);
                    }
                    paragraphTotal.add(new Phrase("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarTotalAmount().doubleValue()), billHeader));
                } else {
                    if (printDiscount) {
                        paragraphTotal.add(new Phrase("Discount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarDiscount().doubleValue()), regular));
                        paragraphTotal.add(Chunk.NEWLINE);
                    }
                    if (enableKfCess) {
                        paragraphTotal.add(new Phrase("KF Cess : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarKFCessAmount().doubleValue()), regular));
                        paragraphTotal.add(Chunk.NEWLINE);
                    }
                    if (enableCess) {
                        paragraphTotal.add(new Phrase("Cess Amt : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarCessAmount().doubleValue()), regular));
                        paragraphTotal.add(Chunk.NEWLINE);
                        paragraphTotal.add(new Phrase("Add Cess : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarAddCessAmount().doubleValue()), regular));
                        paragraphTotal.add(Chunk.NEWLINE);
                    }
                    if (printBillDiscount) {
                        paragraphTotal.add(new Phrase("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarBillDiscount().doubleValue()), regular));
                        paragraphTotal.add(Chunk.NEWLINE);
                    }
                    if (printOtherExpense) {
                        paragraphTotal.add(new Phrase("Other Expense : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarOtherExpense().doubleValue()), regular));
                        paragraphTotal.add(Chunk.NEWLINE);
                    }
                    if (printFreightCharge) {
                        paragraphTotal.add(new Phrase("Freight Charge : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarFreightCharge().doubleValue()), regular));
                        paragraphTotal.add(Chunk.NEWLINE);
                    }
                    if (printRoundOff) {
                        paragraphTotal.add(new Phrase("Round Off : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarRoundOff().doubleValue()), regular));
                        paragraphTotal.add(Chunk.NEWLINE);
                    }
                    paragraphTotal.add(new Phrase("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarTotalAmount().doubleValue()), billHeader));
                }
            }
            // Paid text is empty for credit and unknown payment modes, so this then adds only a
            // blank line.
            if (isPrintReceivedAmount) {
                paragraphTotal.add(Chunk.NEWLINE);
                paragraphTotal.add(new Phrase(paidText, regular));
            }
            if (isPrintBalanceAmount) {
                // The balance is total minus paid. For example, a total of 500 with 300 paid
                // prints 200.
                Double balance = saleReturn.getSarTotalAmount() - saleReturn.getSarPaidAmount();
                paragraphTotal.add(Chunk.NEWLINE);
                paragraphTotal.add(new Phrase("Balance :" + GeneralMethods.formatNumber(mContext, balance.doubleValue()), regular));
            }
            if (isPrintPartyBalance) {
                paragraphTotal.add(Chunk.NEWLINE);
                paragraphTotal.add(new Phrase("Party Balance : " + GeneralMethods.formatNumber(mContext, partyBalance.doubleValue()), regular));
            }
            if (isPrintSalesMan) {
                String salesManName = "";
                // The salesman is the user who created the return. If that user is not found, the
                // line prints with an empty name.
                User user = userService.findByUid(saleReturn.getSarCreatedBy());
                if(user != null) {
                    salesManName = user.getUsername();
                }
                paragraphTotal.add(Chunk.NEWLINE);
                paragraphTotal.add(new Phrase("Sales man : " + salesManName, regular));
            }
            cell = new PdfPCell(paragraphTotal);
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
            cell.setPadding(5);
            if (isPrintBorders) {
                cell.disableBorderSide(Rectangle.TOP);
                cell.disableBorderSide(Rectangle.LEFT);
                cell.disableBorderSide(Rectangle.BOTTOM);
            } else {
                cell.setBorder(Rectangle.NO_BORDER);
            }
            table.addCell(cell);

            cell = new PdfPCell(new Paragraph("REMARKS:", regular));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setPadding(5);
            cell.setBorder(Rectangle.NO_BORDER);
            if (isPrintBorders) {
                cell.enableBorderSide(Rectangle.LEFT);
            }
            table.addCell(cell);

            cell = new PdfPCell(new Paragraph("Received By:", regular));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setPadding(5);
            cell.setBorder(Rectangle.NO_BORDER);
            table.addCell(cell);

            // The "For" line uses the company name. It stays "For " with nothing after it when no
            // company was resolved.
            cell = new PdfPCell(new Paragraph(("For " + companyName), regularBold));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setPadding(5);
            cell.setBorder(Rectangle.NO_BORDER);
            if (isPrintBorders) {
                cell.enableBorderSide(Rectangle.RIGHT);
            }
            table.addCell(cell);

            String narration = "";
            narration = (saleReturn.getSarNarration() == null ? "" : saleReturn.getSarNarration());
            // Terms and conditions go on a new line after the narration and only when enabled. An
            // empty narration then leaves a leading blank line.
            narration = narration + (printTermsAndConditions ? ("\n" + termsAndConditions) : "");
            cell = new PdfPCell(new Paragraph(narration, regular));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setPadding(5);
            // The 40 pt minimum height leaves room for a signature even when the narration is
            // short.
            cell.setMinimumHeight(40);
            if (isPrintBorders) {
                cell.disableBorderSide(Rectangle.TOP);
                cell.disableBorderSide(Rectangle.RIGHT);
            } else {
                cell.setBorder(Rectangle.NO_BORDER);
            }
            table.addCell(cell);

            cell = new PdfPCell(new Paragraph("", regularBold));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setPadding(5);
            cell.setMinimumHeight(40);
            cell.setBorder(Rectangle.NO_BORDER);
            if (isPrintBorders) {
                cell.enableBorderSide(Rectangle.BOTTOM);
            }
            table.addCell(cell);

            String creditFooter = "";
            // The signature text comes first, with branding on the next line unless
            // HIDE_COMPANY_BRANDING is on. Without a signature, only the branding or nothing is
            // printed.
            if (printSignature) {
                creditFooter += signatureText;
                creditFooter += (!hideCompanyBranding ? "\n" + mContext.getResources().getString(R.string.CompanyBranding) : "");
            } else {
                creditFooter += (!hideCompanyBranding ? mContext.getResources().getString(R.string.CompanyBranding) : "");
            }
            cell = new PdfPCell(new Paragraph(creditFooter, regularBold));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
            cell.setPadding(5);
            cell.setMinimumHeight(40);
            if (isPrintBorders) {
                cell.disableBorderSide(Rectangle.TOP);
                cell.disableBorderSide(Rectangle.LEFT);
            } else {
                cell.setBorder(Rectangle.NO_BORDER);
            }
            table.addCell(cell);

            doc.add(table);
            // Closing the document completes the PDF and closes the output stream opened for the
            // writer. Until this runs, the file at pdfPath is not a finished PDF.
            doc.close();
        } catch(Exception e) {
            // Any exception while laying out the document ends up here. The caller gets null and
            // cannot tell which step failed, and whatever was already written may remain at the
            // path.
            pdfPath = null;
            e.printStackTrace();
        }
        return pdfPath;
    }

}
