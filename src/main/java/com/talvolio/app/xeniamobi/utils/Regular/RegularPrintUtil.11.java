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
import com.talvolio.app.xeniamobi.model.service.StoreService;
import com.talvolio.app.xeniamobi.model.service.UserService;
import com.talvolio.app.xeniamobi.model.service.VendorService;
import com.talvolio.app.xeniamobi.utils.FileUtils;
import com.talvolio.app.xeniamobi.utils.NumberToWordsConverter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Renders a purchase return as an iText PDF. Context, base font, settings and fonts live in
 * instance fields and the fonts are reassigned on each call, so two prints running at once on one
 * instance would overwrite each other's fonts.
 */
public class RegularPrintUtil {

    /**
     * Lookup services for vendor, store, company, product, ledger and user data read during a
     * print.
     */
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    VendorService vendorService = new VendorService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    ProductService productService = new ProductService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();
    UserService userService = new UserService();

    /**
     * Print settings keyed by name, such as "PRINT_HEADER"; it starts empty and nothing in this
     * class fills it.
     */
    HashMap<String, String> companySettingsMap = new HashMap<>();

    /**
     * Every print replaces these fonts with bf-based ones sized for the page.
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

    /**
     * Never assigned in this class, yet the print uses it for the output path, the device id and
     * string resources, so it must be set before printing.
     */
    Context mContext;

    /**
     * Base font for every font rebuilt per print; never assigned in this class.
     */
    BaseFont bf;

    /**
     * Writes the purchase return as a PDF and returns its path. Sections in order: optional
     * company header, return and invoice numbers, vendor and store, item table, optional tax
     * summary, amount in words with totals, then remarks and signature. mContext and bf must be
     * set and companySettingsMap filled before calling. Any exception inside the try is printed
     * and turned into a null return.
     */
    public String generatePurchaseReturn_EN_Print(PurchaseReturn purchaseReturn,String pageSizeParam) throws IOException {
        String MK = "PURCHASE RETURN";
        String pdfName = "/purchase_return.pdf";
        // This runs outside the try, so a failure creating the file propagates as an exception
        // instead of a null return. The name never changes and FileOutputStream truncates an
        // existing file, so each print replaces the previous one at that path.
        String path = FileUtils.createPdfFile(mContext,"PRINT_DIR", pdfName);
        try {
            String src = path;
            Boolean printHeader = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_HEADER");
            Boolean printBorders = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_BORDERS");
            Boolean printCompanyLogo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_LOGO");
            Boolean printCompanyName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_NAME");
            Boolean printCompanyRegionalName =CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_REGIONAL_NAME");
            Boolean printCompanyAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_ADDRESS");
            Boolean printCompanyContact = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_CONTACT");
            Boolean printCompanyEmail = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_EMAIL");
            Boolean printCompanyBankInfo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_BANK_INFO");
            Boolean printCompanyGSTIN = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_GSTIN");
            Boolean printStoreName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_NAME");
            Boolean printStoreAddress =CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_ADDRESS");
            Boolean printStoreContact = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_CONTACT");
            Boolean printStoreEmail = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_EMAIL");
            Boolean printStoreBankInfo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_BANK_INFO");
            Boolean printStoreGSTIN = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_GSTIN");
            Boolean printPartyGSTIN = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PARTY_GSTIN");
            Boolean printShippingAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SHIPPING_ADDRESS");
            // Top margin in points (default 10); values of 0 or less fall back to 10.
            Integer noOfTopSpaceRows = CompanySettingService.getIntegerSettingsFromMap(companySettingsMap,"PRINT_TOP_SPACE",10);
            // The default of 0 adds no filler rows.
            Integer noOfMinimumRows = CompanySettingService.getIntegerSettingsFromMap(companySettingsMap,"PRINT_NO_OF_MINIMUM_ROWS",0);
            Boolean printTaxDetails = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_TAX_DETAILS");
            Boolean printReceivedAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_RECEIVED_AMOUNT");
            Boolean printBalanceAmount =CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_BALANCE_AMOUNT");

            Boolean printPartyBalance =CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PARTY_BALANCE");
            Boolean printItemCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ITEM_CODE");
            Boolean printHSNCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_HSN_CODE");
            Boolean printRegionalName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_REGIONAL_NAME");
            Boolean printSalesMan = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SALES_MAN");
            String printWholeNumberTitle = CompanySettingService.getStringSettingsFromMap(companySettingsMap,"PRINT_WHOLE_NUMBER_TITLE","");
            String printDecimalValueTitle = CompanySettingService.getStringSettingsFromMap(companySettingsMap,"PRINT_DECIMAL_VALUE_TITLE","");
            Boolean printOriginalDuplicate = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ORIGINAL_DUPLICATE");

            Boolean printTermsAndConditions = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_TERMS_AND_CONDITIONS");
            String setTermsAndConditions = CompanySettingService.getStringSettingsFromMap(companySettingsMap,"SET_TERMS_AND_CONDITIONS","");
            Boolean printSignature = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SIGNATURE");
            String setSignatureText = CompanySettingService.getStringSettingsFromMap(companySettingsMap,"SET_SIGNATURE_TEXT","");
            Boolean printPaymentMode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PAYMENT_MODE");
            Boolean enableKFCess = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_KF_CESS");
            Boolean enableCess = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_CESS");

            String pageSize = "";
            // A null argument defers to the PRINT_PAPER_SIZE setting (default "A4"); a non-null
            // value is used exactly as given.
            if(pageSizeParam == null) {
                pageSize = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE","A4");
            }
            else{
                pageSize = pageSizeParam;
            }
        // headMK is the printed title; MK only sets the PDF metadata title.
        String headMK = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_PURCHASE_RETURN_HEADER","PURCHASE RETURN");
            Boolean printGrossAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
            Boolean printDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
            Boolean printBillDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
            Boolean printOtherExpense = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
            Boolean printFreightCharge = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
            Boolean printRoundOff = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");

        TaxType taxType = TaxType.GST;
        LocationType locationType = LocationType.STATE;
        String companyName = "";
        String companyLogo = null;
        String companyRegionalName = "";
        String companyAddressLine1 = null;
        String companyAddressLine2 = null;
        String companyCity = null;
        String companyState = null;
        String companyPinCode = null;
        String companyPhone = null;
        String companyEmail = null;
        String companyTaxRegNumber = null;
        String companyTaxRegLabel = "";
        String companyTaxLabel = "";
        String companyBankAccountNumber = null;
        String companyBankName = null;
        String companyBankIFSCCode = null;

        String storeName = null;
        String storeAddressLine1 = null;
        String storeAddressLine2 = null;
        String storeCity = null;
        String storeState = null;
        String storePinCode = null;
        String storePhone = null;
        String storeEmail = null;
        String storeTaxRegNumber = null;
        String StoreBankAccountNumber = null;
        String storeBankName = null;
        String storeBankIFSCCode = null;

        Double partyBalance = 0D;

        Vendor vendor = null;
        // Vendor and ledger lookups run only for a non-empty vendor uid; without a ledger entry
        // the printed party balance stays 0.
        if(purchaseReturn.getPrrVendorUid() != null && !purchaseReturn.getPrrVendorUid().isEmpty()) {
            vendor = this.vendorService.findByUid(purchaseReturn.getPrrVendorUid());
            AccountLedger accountLedger = this.accountLedgerService.findPartyWithBalance(purchaseReturn.getPrrVendorUid());
            if(accountLedger != null){
                partyBalance = accountLedger.getBalance();
            }
        }
        // Company and store details come from the store linked to this device. If the device,
        // store or company is not found, names stay empty, other fields null, and the GST/STATE
        // defaults apply, so those parts print blank.
        DeviceInfo deviceInfo = this.deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(this.mContext));
        if(deviceInfo != null) {
            Store store = this.storeService.findByUid(deviceInfo.getStoreUid());
            if(store != null) {
                Company company = this.companyService.findByUId(store.getCompanyUid());
                if(company != null) {
                    companyLogo = company.getLogo();
                    companyName = company.getName();
                    companyRegionalName = company.getRegionalName();
                    companyAddressLine1 = company.getAddressLine1();
                    companyAddressLine2 = company.getAddressLine2();
                    companyCity = company.getCity();
                    companyState = company.getState();
                    companyPinCode = company.getPinCode();
                    companyPhone = company.getBrandPhone();
                    companyEmail = company.getBrandEmail();
                    companyTaxRegNumber = company.getCompanyGSTNumber();
                    // Labels are turned into "" because they are concatenated straight into
                    // printed text.
                    companyTaxRegLabel = company.getTaxRegLabel() == null ? "" : company.getTaxRegLabel();
                    companyTaxLabel = company.getTaxLabel() == null ? "" : company.getTaxLabel();
                    companyBankAccountNumber = company.getBankAccNo();
                    companyBankName = company.getBankName();
                    companyBankIFSCCode = company.getBankIFSC();
                    taxType = company.getCompanyTaxType();
                    locationType = company.getCompanyLocationType();
                }
                storeName = store.getName();
                storeAddressLine1 = store.getAddressLine1();
                storeAddressLine2 = store.getAddressLine2();
                storeCity = store.getCity();
                storeState = store.getState();
                storePinCode = store.getPinCode();
                storePhone = store.getPhone();
                storeEmail = store.getEmail();
                storeTaxRegNumber = store.getStoreGSTNumber();
                StoreBankAccountNumber = store.getBankAccNo();
                storeBankName = store.getBankName();
                storeBankIFSCCode = store.getBankIFSC();
            }
        }
        // Fonts are rebuilt from bf on every call because the size set depends on the page size;
        // the fields keep the last call's fonts.
        if(pageSize.equals("A4")){
            regularSmall = new Font(bf, 8f, Font.NORMAL);
            regular = new Font(bf, 10f, Font.NORMAL);
            regularBold = new Font(bf, 10f, Font.BOLD);
            tableItemArabicNormal = new Font(bf, 9f, Font.NORMAL);
            tableItemBold = new Font(bf, 9f, Font.BOLD);
            tableItemNormal = new Font(bf, 9f, Font.NORMAL);
            companyHeader = new Font(bf, 16f, Font.BOLD);
            companySubHeader = new Font(bf, 14f, Font.NORMAL);
            billHeader = new Font(bf, 12f, Font.BOLD);
        }
        else{
            regularSmall = new Font(bf, 8f, Font.NORMAL);
            regular = new Font(bf, 8f, Font.NORMAL);
            regularBold = new Font(bf, 8f, Font.BOLD);
            tableItemArabicNormal = new Font(bf, 8f, Font.NORMAL);
            tableItemBold = new Font(bf, 8f, Font.BOLD);
            tableItemNormal = new Font(bf, 8f, Font.NORMAL);
            companyHeader = new Font(bf, 12f, Font.BOLD);
            companySubHeader = new Font(bf, 8f, Font.NORMAL);
            billHeader = new Font(bf, 10f, Font.BOLD);
        }

        // Only exactly "A4" selects A4; any other value, including "a4", prints on A5. Left, right
        // and bottom margins are 10 points; the top margin is PRINT_TOP_SPACE, falling back to 10
        // when it is 0 or less.
        Document document = new Document(pageSize.equals("A4") ? PageSize.A4 : PageSize.A5,10,10,noOfTopSpaceRows > 0 ? noOfTopSpaceRows : 10,10);
        PdfWriter.getInstance(document, new FileOutputStream(src));
        document.open();
        document.addTitle(MK);
        document.addAuthor("XeniaMobi");
        document.addCreator("XeniaMobi");

        PdfPTable tableSecond = new PdfPTable(new float[] {30f , 40f, 30f});
        tableSecond.setWidthPercentage(100f);
        // The header is a 3-column table: logo | name block | blank, then the address across all
        // three, then blank | title | tax registration. Each row must add up to three cells,
        // counting colspan, or it is left incomplete.
        if(printHeader) {
            PdfPCell cellSecondRight = null;
            if (companyLogo != null && !companyLogo.isEmpty() && printCompanyLogo) {
                // The logo is a Base64 string; everything up to the first comma, such as a data
                // URI prefix, is dropped. With no comma indexOf returns -1, so the whole string is
                // decoded.
                byte[] imgBytes = Base64.decode(companyLogo.substring(companyLogo.indexOf(",") + 1), Base64.DEFAULT);
                Image img = Image.getInstance(imgBytes);
                img.setAlignment(Image.MIDDLE);
                // Always drawn at 120 by 80 points, whatever the image's own aspect ratio.
                img.scaleAbsolute(120, 80);
                cellSecondRight = new PdfPCell(img);
            } else {
                cellSecondRight = new PdfPCell();
            }
            cellSecondRight.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellSecondRight.setPadding(5);
            // With borders on, each header cell drops the sides it shares with its neighbours so
            // the header reads as one framed box; with borders off every side is removed.
            if (printBorders) {
                cellSecondRight.disableBorderSide(Rectangle.RIGHT);
                cellSecondRight.disableBorderSide(Rectangle.BOTTOM);
            } else {
                cellSecondRight.setBorder(0);
            }
            tableSecond.addCell(cellSecondRight);

            Paragraph cellContent = new Paragraph();
            if (printCompanyName) {
                cellContent.add(new Phrase(companyName, companyHeader));
                cellContent.add(Chunk.NEWLINE);
            }
            if (companyRegionalName != null && !companyRegionalName.isEmpty() && printCompanyRegionalName) {
                cellContent.add(new Phrase(companyRegionalName, billHeader));
                cellContent.add(Chunk.NEWLINE);
            }
            if (printStoreName) {
                cellContent.add(new Phrase(storeName, billHeader));
            }
            PdfPCell cellSecondMiddle = new PdfPCell(cellContent);
            // Right-to-left run direction lets a right-to-left regional name render correctly;
            // centred text looks the same in either direction.
            cellSecondMiddle.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            cellSecondMiddle.setHorizontalAlignment(Element.ALIGN_CENTER);
            cellSecondMiddle.setVerticalAlignment(Element.ALIGN_BOTTOM);
            cellSecondMiddle.setBorder(0);
            if (printBorders) {
                cellSecondMiddle.enableBorderSide(Rectangle.TOP);
            }
            tableSecond.addCell(cellSecondMiddle);

            Font zaphDingbatsFont = new Font(Font.FontFamily.ZAPFDINGBATS, 14);
            Chunk circleDash = new Chunk("o", zaphDingbatsFont);
            Paragraph cellPara = new Paragraph();
            // Third cell of the first header row, left empty so the row has three cells.
            cellSecondRight = new PdfPCell(cellPara);
            cellSecondRight.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
            cellSecondRight.setPadding(5);
            if (printBorders) {
                cellSecondRight.disableBorderSide(Rectangle.LEFT);
                cellSecondRight.disableBorderSide(Rectangle.BOTTOM);
            } else {
                cellSecondRight.setBorder(0);
            }
            tableSecond.addCell(cellSecondRight);

            // Strings added to this paragraph later take its companySubHeader font.
            Paragraph cellAddressPara = new Paragraph("", companySubHeader);
            // The company address takes precedence; the store address prints only when the company
            // address flag is off. Parts are joined with "," only when present, so a missing first
            // line leaves a leading comma, as in ",City,State".
            if (printCompanyAddress) {
                if (companyAddressLine1 != null && !companyAddressLine1.isEmpty()) {
                    cellAddressPara.add(companyAddressLine1);
                }
                if (companyAddressLine2 != null && !companyAddressLine2.isEmpty()) {
                    cellAddressPara.add("," + companyAddressLine2);
                }
                if (companyCity != null && !companyCity.isEmpty()) {
                    cellAddressPara.add("," + companyCity);
                }
                if (companyState != null && !companyState.isEmpty()) {
                    cellAddressPara.add("," + companyState);
                }
                if (companyPinCode != null && !companyPinCode.isEmpty()) {
                    cellAddressPara.add("," + companyPinCode);
                }
                cellAddressPara.add(Chunk.NEWLINE);
            } else if (printStoreAddress) {
                if (storeAddressLine1 != null && !storeAddressLine1.isEmpty()) {
                    cellAddressPara.add(storeAddressLine1);
                }
                if (storeAddressLine2 != null && !storeAddressLine2.isEmpty()) {
                    cellAddressPara.add("," + storeAddressLine2);
                }
                if (storeCity != null && !storeCity.isEmpty()) {
                    cellAddressPara.add("," + storeCity);
                }
                if (storeState != null && !storeState.isEmpty()) {
                    cellAddressPara.add("," + storeState);
                }
                if (storePinCode != null && !storePinCode.isEmpty()) {
                    cellAddressPara.add("," + storePinCode);
                }
                cellAddressPara.add(Chunk.NEWLINE);
            }

            // Phone and email follow the same precedence: when the company flag is on but the
            // company value is empty, nothing prints and the store value is not used instead.
            if (printCompanyContact) {
                if (companyPhone != null && !companyPhone.isEmpty()) {
                    cellAddressPara.add("Ph: " + companyPhone);
                }
            } else if (printStoreContact) {
                if (storePhone != null && !storePhone.isEmpty()) {
                    cellAddressPara.add("Ph: " + storePhone);
                }
            }
            if (printCompanyEmail) {
                if (companyEmail != null && !companyEmail.isEmpty()) {
                    cellAddressPara.add(" Email: " + companyEmail);
                }
            } else if (printStoreEmail) {
                if (storeEmail != null && !storeEmail.isEmpty()) {
                    cellAddressPara.add(" Email: " + storeEmail);
                }
            }

            PdfPCell cellSubSecond = new PdfPCell(cellAddressPara);
            cellSubSecond.setHorizontalAlignment(Element.ALIGN_CENTER);
            cellSubSecond.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            cellSubSecond.setColspan(3);
            cellSubSecond.setPadding(5);
            if (printBorders) {
                cellSubSecond.disableBorderSide(Rectangle.TOP);
                cellSubSecond.disableBorderSide(Rectangle.BOTTOM);
            } else {
                cellSubSecond.setBorder(0);
            }
            tableSecond.addCell(cellSubSecond);

            Paragraph cellParaa = new Paragraph("", regularBold);
            PdfPCell cellContentEmpty = new PdfPCell(cellParaa);
            cellContentEmpty.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellContentEmpty.setPadding(5);
            if (printBorders) {
                cellContentEmpty.disableBorderSide(Rectangle.RIGHT);
                cellContentEmpty.disableBorderSide(Rectangle.TOP);
            } else {
                cellContentEmpty.setBorder(0);
            }
            tableSecond.addCell(cellContentEmpty);
            PdfPCell cellTitle = new PdfPCell(new Paragraph(headMK, billHeader));
            cellTitle.setHorizontalAlignment(Element.ALIGN_CENTER);
            cellTitle.setVerticalAlignment(Element.ALIGN_BOTTOM);
            cellTitle.setPadding(5);
            if (printBorders) {
                cellTitle.disableBorderSide(Rectangle.LEFT);
                cellTitle.disableBorderSide(Rectangle.RIGHT);
                cellTitle.disableBorderSide(Rectangle.TOP);
            } else {
                cellTitle.setBorder(0);
            }
            tableSecond.addCell(cellTitle);
            // GST prints "GSTIN: ", GST_GLOBAL the company's own label, any other type "TRN: ";
            // the company number wins over the store number. With neither flag set the cell is
            // empty but still added to complete the row.
            String gstin = "";
            if (taxType.equals(TaxType.GST)) {
                if (printCompanyGSTIN) {
                    gstin = gstin + "GSTIN: " + (companyTaxRegNumber == null ? "" : companyTaxRegNumber);
                } else if (printStoreGSTIN) {
                    gstin = gstin + "GSTIN: " + (storeTaxRegNumber == null ? "" : storeTaxRegNumber);
                }
            } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                if (printCompanyGSTIN) {
                    gstin = gstin + companyTaxRegLabel + " : "+(companyTaxRegNumber == null ? "" : companyTaxRegNumber);
                } else if (printStoreGSTIN) {
                    // Under GST_GLOBAL even the store number is printed with the company's label.
                    gstin = gstin + companyTaxRegLabel + " : "+(storeTaxRegNumber == null ? "" : storeTaxRegNumber);
                }
            } else {
                if (printCompanyGSTIN) {
                    gstin = gstin + "TRN: " + (companyTaxRegNumber == null ? "" : companyTaxRegNumber);
                } else if (printStoreGSTIN) {
                    gstin = gstin + "TRN: " + (storeTaxRegNumber == null ? "" : storeTaxRegNumber);
                }
            }
            PdfPCell cellSubThird = new PdfPCell(new Paragraph(gstin, regularBold));
            cellSubThird.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellSubThird.setPadding(5);
        if(printBorders) {
            cellSubThird.disableBorderSide(Rectangle.LEFT);
            cellSubThird.disableBorderSide(Rectangle.TOP);
        }
        else{
            cellSubThird.setBorder(0);
        }
            tableSecond.addCell(cellSubThird);
            document.add(tableSecond);
        }
        // Left cell holds return number, date and a nested State / State Code / Pay Mode table;
        // right cell holds the invoice number and date; a 5-point spacer row follows across both.
        PdfPTable tableThird = new PdfPTable(new float[] {50f, 50f});
        tableThird.setWidthPercentage(100f);

        PdfPTable tableSubThird = new PdfPTable(new float[] {50f, 40f, 60f});
        tableSubThird.setWidthPercentage(100f);

        PdfPCell cellContentThird = new PdfPCell(new Phrase("State : ", regularBold));
        cellContentThird.setHorizontalAlignment(Element.ALIGN_LEFT);
        cellContentThird.setBorder(0);
        tableSubThird.addCell(cellContentThird);

        String paramPaymentMode = "";
        // Mode codes: 0 CASH, 1 CARD, 2 CREDIT; 3 and any other value leave the mode empty.
        // getPrrMOP() must not be null, since equals is called on it.
        if (purchaseReturn.getPrrMOP().equals(Integer.valueOf(0))) {
            paramPaymentMode = paramPaymentMode + "CASH";
        } else if (purchaseReturn.getPrrMOP().equals(Integer.valueOf(1))) {
            paramPaymentMode = paramPaymentMode + "CARD";
        } else if (purchaseReturn.getPrrMOP().equals(Integer.valueOf(2))) {
            paramPaymentMode = paramPaymentMode + "CREDIT";
        } else if (purchaseReturn.getPrrMOP().equals(Integer.valueOf(3))) {
            paramPaymentMode = paramPaymentMode + "";
        }
        cellContentThird = new PdfPCell(new Phrase("State Code: " , regularBold));
        cellContentThird.setHorizontalAlignment(Element.ALIGN_LEFT);
        cellContentThird.setBorder(0);
        tableSubThird.addCell(cellContentThird);

        if (printPaymentMode) {
            cellContentThird = new PdfPCell(new Phrase("Pay Mode: " + paramPaymentMode, regularBold));
        } else {
            cellContentThird = new PdfPCell(new Phrase("", regularBold));
        }
        cellContentThird.setHorizontalAlignment(Element.ALIGN_LEFT);
        cellContentThird.setBorder(0);
        tableSubThird.addCell(cellContentThird);


        String paramReturnBillNumber = (purchaseReturn.getPrrNoPrefix() == null ? "" : purchaseReturn.getPrrNoPrefix()) + (purchaseReturn.getPrrNumber() == null ? "" : purchaseReturn.getPrrNumber());
        PdfPCell cellContent = new PdfPCell();
        cellContent.setHorizontalAlignment(Element.ALIGN_LEFT);
        cellContent.addElement(new Phrase("Return No : " + paramReturnBillNumber, regularBold));
        // Dates are stored as "yyyy-MM-dd'T'HH:mm:ss" and printed as "dd-MM-yyyy". Unlike the
        // invoice date, the return date has no null guard.
        cellContent.addElement(new Phrase("Return Date : " + GeneralMethods.convertDateFormat(purchaseReturn.getPrrDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), regularBold));
        cellContent.addElement(tableSubThird);
        cellContent.setPadding(5);
        if (!printBorders) {
            cellContent.setBorder(0);
        }
        tableThird.addCell(cellContent);

        String paramInvoiceNumber = purchaseReturn.getPrrInvoiceNumber() == null ? "" : purchaseReturn.getPrrInvoiceNumber();
        String paramPurchaseDate = purchaseReturn.getPrrInvoiceDate() == null ? "" : GeneralMethods.convertDateFormat(purchaseReturn.getPrrInvoiceDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy");
        cellContent = new PdfPCell();
        cellContent.addElement(new Phrase("Invoice No :  " + paramInvoiceNumber, regular));
        cellContent.addElement(new Phrase("Invoice Date :  " + paramPurchaseDate, regular));
        cellContent.setHorizontalAlignment(Element.ALIGN_LEFT);
        cellContent.setPadding(5);
        if (!printBorders) {
            cellContent.setBorder(0);
        }
        tableThird.addCell(cellContent);

        cellContentThird = new PdfPCell();
        cellContentThird.setHorizontalAlignment(Element.ALIGN_CENTER);
        cellContentThird.setColspan(2);
        // A 5-point spacer row spanning both columns.
        cellContentThird.setFixedHeight(5f);
        if (!printBorders) {
            cellContentThird.setBorder(0);
        }
        tableThird.addCell(cellContentThird);
        document.add(tableThird);

        PdfPTable tableFourth = new PdfPTable(new float[] {50f, 50f});
        tableFourth.setWidthPercentage(100f);

        PdfPCell cellFourth = new PdfPCell(new Phrase("Details of Receiver | Billed to:", regularBold));
        cellFourth.setHorizontalAlignment(Element.ALIGN_LEFT);
        cellFourth.setPadding(5);
        if (!printBorders) {
            cellFourth.setBorder(0);
        }
        tableFourth.addCell(cellFourth);

        if(printShippingAddress) {
            cellFourth = new PdfPCell(new Phrase("Details of Sender | Shipped From:", regularBold));
        }
        else{
            cellFourth = new PdfPCell(new Phrase("", regularBold));
        }
        cellFourth.setHorizontalAlignment(Element.ALIGN_LEFT);
        cellFourth.setPadding(5);
        if (!printBorders) {
            cellFourth.setBorder(0);
        }
        tableFourth.addCell(cellFourth);
        // Repeats the heading row if the table breaks across a page.
        tableFourth.setHeaderRows(1);

        Paragraph x = null;Paragraph y = null;Paragraph taxNumberLabel = null; Paragraph taxNumber = null;
        // A linked vendor record supplies name, address, phone and tax number; otherwise only the
        // name stored on the return prints, with the phone and tax number labels left empty.
        if (vendor != null) {
            x = new Paragraph("Vendor: " + vendor.getVenName(), regularBold);
            String vendorAddress = "";
            // Each address part carries its separator only when present, except the pin code slot,
            // which always appends ",\n". Example: city "X" and pin "Y" give "X Y,\n"; both
            // missing still give ",\n".
            vendorAddress = vendorAddress + (vendor.getVenAddressLine1() == null || vendor.getVenAddressLine1().isEmpty() ? "" : vendor.getVenAddressLine1() + ",\n");
            vendorAddress = vendorAddress + (vendor.getVenAddressLine2() == null || vendor.getVenAddressLine2().isEmpty() ? "" : vendor.getVenAddressLine2() + ",\n");
            vendorAddress = vendorAddress + (vendor.getVenCity() == null || vendor.getVenCity().isEmpty() ? "" : vendor.getVenCity() + " ");
            vendorAddress = vendorAddress + (vendor.getVenPinCode() == null || vendor.getVenPinCode().isEmpty() ? ",\n" : vendor.getVenPinCode() + ",\n");

            y = new Paragraph(vendorAddress, regular);
            taxNumberLabel = new Paragraph("Ph: " + (vendor.getVenPhone() == null || vendor.getVenPhone().isEmpty() ? "" : vendor.getVenPhone()), regularBold);
            // The label follows the same tax-type rule as the header registration line.
            taxNumber = new Paragraph((taxType.equals(TaxType.GST) ? "GSTIN: " : taxType.equals(TaxType.GST_GLOBAL)? companyTaxRegLabel + " : " :"TRN : ") + (vendor.getVenTaxRegNo() == null || vendor.getVenTaxRegNo().isEmpty() ? "" : vendor.getVenTaxRegNo()), regular);

        } else {
            x = new Paragraph("Vendor: " + (purchaseReturn.getPrrVendorName() == null || purchaseReturn.getPrrVendorName().isEmpty() ? "" : purchaseReturn.getPrrVendorName()), regularBold);
            y = new Paragraph("", regular);
            taxNumberLabel = new Paragraph("Ph: ", regularBold);
             taxNumber = new Paragraph((taxType.equals(TaxType.GST) ? "GSTIN: " : taxType.equals(TaxType.GST_GLOBAL)? companyTaxRegLabel + " : " : "TRN : "), regular);
        }

        cellContent = new PdfPCell();
        cellContent.addElement(x);
        cellContent.addElement(y);
        cellContent.addElement(taxNumberLabel);
        // Phone always prints; the tax number only with PRINT_PARTY_GSTIN.
        if(printPartyGSTIN) {
            cellContent.addElement(taxNumber);
        }
        cellContent.setHorizontalAlignment(Element.ALIGN_LEFT);
        cellContent.setPadding(5);
        if (!printBorders) {
            cellContent.setBorder(0);
            // The extra left padding applies only when borders are off.
            cellContent.setPaddingLeft(15);
        }
        tableFourth.addCell(cellContent);

        // The store block always fills the right column; PRINT_SHIPPING_ADDRESS only changes its
        // heading. The line break after the address prints even when every part is empty.
        Paragraph storeDetails = null;storeDetails = new Paragraph("", regular);
        if (storeName != null && !storeName.isEmpty()) {
            storeDetails.add(storeName);
            storeDetails.add(Chunk.NEWLINE);
        }
        if (storeAddressLine1 != null) {
            if (!storeAddressLine1.isEmpty()) {
                storeDetails.add(storeAddressLine1);
            }
        }
        if (storeAddressLine2 != null) {
            if (!storeAddressLine2.isEmpty()) {
                storeDetails.add(","+storeAddressLine2);
            }
        }
        if (storeCity != null) {
            if (!storeCity.isEmpty()) {
                storeDetails.add(","+storeCity);
            }
        }
        if (storeState != null) {
            if (!storeState.isEmpty()) {
                storeDetails.add(","+storeState);
            }
        }
        if (storePinCode != null) {
            if (!storePinCode.isEmpty()) {
                storeDetails.add(","+storePinCode);
            }
        }
        storeDetails.add(Chunk.NEWLINE);
        if (storePhone != null) {
            if (!storePhone.isEmpty()) {
                storeDetails.add(storePhone);
            }
        }
        if (storeEmail != null) {
            if (!storeEmail.isEmpty()) {
                storeDetails.add(","+storeEmail);
            }
        }

        cellContent = new PdfPCell(storeDetails);
        cellContent.setHorizontalAlignment(Element.ALIGN_LEFT);
        cellContent.setPadding(5);
        if(!printBorders) {
            cellContent.setBorder(0);
            cellContent.setPaddingLeft(15);
        }
        tableFourth.addCell(cellContent);

        cellContent = new PdfPCell();
        cellContent.setHorizontalAlignment(Element.ALIGN_CENTER);
        cellContent.setColspan(2);
        cellContent.setFixedHeight(5f);
        if (!printBorders) {
            cellContent.setBorder(0);
        }
        tableFourth.addCell(cellContent);
        document.add(tableFourth);

        //Bill items
        PdfPTable table = null;Paragraph cellParaHSN =new Paragraph();
        // Each width array must have exactly as many entries as cells added per row below: No,
        // Name, optional Item Code, HSN Code (GST and GST_GLOBAL only, when printHSNCode), Qty,
        // Rate, Gross Amt, Disc %, Taxable Value, the tax columns (four for GST, two otherwise),
        // optional KFCESS and Total. For example item code on, GST, KF cess on and HSN on gives
        // 1+1+1+1+5+4+1+1 = 15 widths. iText fills cells left to right and wraps at the column
        // count, so a mismatch pushes later cells into the wrong columns or rows. Widths are
        // relative and need not add up to 100.
        if(printItemCode) {
            if (taxType.equals(TaxType.GST)) {
                if(enableKFCess) {
                    if(printHSNCode) {
                        table = new PdfPTable(new float[]{5f,20f,10f,10f,8f,10f,10f,8f,10f,8f,10f,8f,10f,8f,10f});
                    }
                    else{
                        table = new PdfPTable(new float[]{5f,25f,10f,9f,10f,10f,9f,10f,9f,10f,9f,10f,8f,10f});
                    }
                }
                else{
                    if(printHSNCode) {
                        table = new PdfPTable(new float[]{5f,20f,10f,10f,8f,10f,10f,8f,10f,8f,10f,8f,10f,10f});
                    }
                    else{
                        table = new PdfPTable(new float[]{5f,25f,10f,9f,10f,10f,9f,10f,9f,10f,9f,10f,10f});
                    }
                }
            } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                if(enableKFCess) {
                    if(printHSNCode) {
                        table = new PdfPTable(new float[]{5f,27f,14f,10f,9f,10f,10f,9f,10f,9f,10f,9f,10f});
                    }
                    else{
                        table = new PdfPTable(new float[]{5f,32f,14f,9f,11f,11f,9f,11f,9f,11f,9f,11f});
                    }
                }
                else{
                    if(printHSNCode) {
                        table = new PdfPTable(new float[]{5f,27f,14f,10f,9f,10f,10f,9f,10f,9f,10f,10f});
                    }
                    else{
                        table = new PdfPTable(new float[]{5f,32f,14f,9f,11f,11f,9f,11f,9f,11f,11f});
                    }
                }
            }
            else {
                if(enableKFCess){
                    table = new PdfPTable(new float[]{5f,32f,14f,9f,11f,11f,9f,11f,9f,11f,9f,11f});
                }
                else{
                    table = new PdfPTable(new float[]{5f,32f,14f,9f,11f,11f,9f,11f,9f,11f,11f});
                }
            }
        }
        else{
            if (taxType.equals(TaxType.GST)) {
                if(enableKFCess){
                    if(printHSNCode) {
                        table = new PdfPTable(new float[]{5f, 25f, 10f, 9f, 10f, 10f, 9f, 10f, 9f, 10f, 9f, 10f, 9f, 10f});
                    }
                    else{
                        table = new PdfPTable(new float[]{5f, 30f, 9f, 10f, 11f, 9f, 11f, 9f, 11f, 9f, 11f, 9f, 11f});
                    }
                }
                else{
                    if(printHSNCode) {
                        table = new PdfPTable(new float[]{5f, 25f, 10f, 9f, 10f, 10f, 9f, 10f, 9f, 10f, 9f, 10f, 10f});
                    }
                    else{
                        table = new PdfPTable(new float[]{5f, 30f, 9f, 10f, 11f, 9f, 11f, 9f, 11f, 9f, 11f, 11f});
                    }
                }
            } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                if(enableKFCess){
                    if(printHSNCode) {
                        table = new PdfPTable(new float[]{5f, 41f, 10f, 9f, 10f, 10f, 9f, 10f, 9f, 10f, 9f, 10f});
                    }
                    else{
                        table = new PdfPTable(new float[]{5f,46f,9f,11f,11f,9f,11f,9f,11f,9f,11f});
                    }
                }
                else{
                    if(printHSNCode) {
                        table = new PdfPTable(new float[]{5f, 41f, 10f, 9f, 10f, 10f, 9f, 10f, 9f, 10f, 10f});
                    }
                    else{
                        table = new PdfPTable(new float[]{5f,46f,9f,11f,11f,9f,11f,9f,11f,11f});
                    }
                }
            }
            else {
                if(enableKFCess){
                    table = new PdfPTable(new float[]{5f,46f,9f,11f,11f,9f,11f,9f,11f,9f,11f});
                }
                else{
                    table = new PdfPTable(new float[]{5f,46f,9f,11f,11f,9f,11f,9f,11f,11f});
                }
            }
        }

        // Header cells keep iText's default full borders regardless of printBorders; data cells
        // start borderless and get side rules only when borders are on.
        table.setWidthPercentage(100f);
        Paragraph cellPara = new Paragraph();
        // The first column heading comes from a string resource, so mContext must be set.
        cellPara.add(new Chunk(this.mContext.getResources().getString(R.string.NOTExt), tableItemBold));
        cellContent = new PdfPCell(cellPara);
        cellContent.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(cellContent);

        cellPara = new Paragraph();
        cellPara.add(new Chunk("Name of Product / Service", tableItemBold));
        cellContent = new PdfPCell(cellPara);
        cellContent.setHorizontalAlignment(Element.ALIGN_LEFT);
        table.addCell(cellContent);
        if(printItemCode) {
            cellPara = new Paragraph();
            cellPara.add(new Chunk("Item Code", tableItemBold));
            cellContent = new PdfPCell(cellPara);
            cellContent.setHorizontalAlignment(Element.ALIGN_LEFT);
            table.addCell(cellContent);
        }
        if(taxType.equals(TaxType.GST) || taxType.equals(TaxType.GST_GLOBAL)) {
            if(printHSNCode) {
                cellPara = new Paragraph();
                cellPara.add(new Chunk("HSN Code", tableItemBold));
                cellContent = new PdfPCell(cellPara);
                cellContent.setHorizontalAlignment(Element.ALIGN_LEFT);
                table.addCell(cellContent);
            }
        }
        cellPara = new Paragraph();
        cellPara.add(new Chunk("Qty", tableItemBold));
        cellContent = new PdfPCell(cellPara);
        cellContent.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(cellContent);


        cellPara = new Paragraph();
        cellPara.add(new Chunk("Rate", tableItemBold));
        cellContent = new PdfPCell(cellPara);
        cellContent.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table.addCell(cellContent);

        cellPara = new Paragraph();
        cellPara.add(new Chunk("Gross Amt", tableItemBold));
        cellContent = new PdfPCell(cellPara);
        cellContent.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table.addCell(cellContent);

        cellPara = new Paragraph();
        cellPara.add(new Chunk("Disc %", tableItemBold));
        cellContent = new PdfPCell(cellPara);
        cellContent.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(cellContent);

        cellPara = new Paragraph();
        cellPara.add(new Chunk("Taxable Value", tableItemBold));
        cellContent = new PdfPCell(cellPara);
        cellContent.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table.addCell(cellContent);

        if (taxType.equals(TaxType.GST)) {
            cellPara = new Paragraph();
            cellPara.add(new Chunk("CGST %", tableItemBold));
            cellContent = new PdfPCell(cellPara);
            cellContent.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(cellContent);

            cellPara = new Paragraph();
            cellPara.add(new Chunk("CGST Amt", tableItemBold));
            cellContent = new PdfPCell(cellPara);
            cellContent.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table.addCell(cellContent);

            cellPara = new Paragraph();
            cellPara.add(new Chunk(locationType.equals(LocationType.STATE) ? "SGST %" : "UGST %", tableItemBold));
            cellContent = new PdfPCell(cellPara);
            cellContent.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(cellContent);

            cellPara = new Paragraph();
            cellPara.add(new Chunk(locationType.equals(LocationType.STATE) ? "SGST Amt" : "UGST Amt", tableItemBold));
            cellContent = new PdfPCell(cellPara);
            cellContent.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table.addCell(cellContent);
        }
        else if(taxType.equals(TaxType.GST_GLOBAL)) {
            cellPara = new Paragraph();
            // GST_GLOBAL headings use the company's tax label, so an empty label prints just " %"
            // and " Amt".
            cellPara.add(new Chunk(companyTaxLabel + " %", tableItemBold));
            cellContent = new PdfPCell(cellPara);
            cellContent.setHorizontalAlignment(Element.ALIGN_CENTER);
            cellContent.disableBorderSide(Rectangle.TOP);
            table.addCell(cellContent);

            cellPara = new Paragraph();
            cellPara.add(new Chunk(companyTaxLabel + " Amt", tableItemBold));
            cellContent = new PdfPCell(cellPara);
            cellContent.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellContent.disableBorderSide(Rectangle.TOP);
            table.addCell(cellContent);
        }
        else{
            cellPara = new Paragraph();
            cellPara.add(new Chunk("VAT %", tableItemBold));
            cellContent = new PdfPCell(cellPara);
            cellContent.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(cellContent);

            cellPara = new Paragraph();
            cellPara.add(new Chunk("VAT Amt", tableItemBold));
            cellContent = new PdfPCell(cellPara);
            cellContent.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table.addCell(cellContent);
        }
        if(enableKFCess) {
            cellPara = new Paragraph();
            // The heading shows the percentage from GeneralMethods.getKFCessPerc(); each row's
            // amount comes from the line item itself.
            cellPara.add(new Chunk("KFCESS"+" ("+ GeneralMethods.getKFCessPerc()+"%)", tableItemBold));
            cellContent = new PdfPCell(cellPara);
            cellContent.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table.addCell(cellContent);
        }

        cellPara = new Paragraph();
        cellPara.add(new Chunk("Total", tableItemBold));
        cellContent = new PdfPCell(cellPara);
        cellContent.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table.addCell(cellContent);

        /** Set Header Row will repeat for each page */
        table.setHeaderRows(1);
        // Running totals for the totals row, built while the lines are added.
        Double totalQty = 0D;
        Double totalNetAmount = 0D;
        // Groups line net amounts by tax percentage for the tax summary. Example: lines at 18%
        // with net 100 and 50 and one at 5% with net 40 give {18.0=150.0, 5.0=40.0}.
        HashMap<Double, Double> taxMap = new HashMap<>();
        int rowNo = 1;
        for (PurchaseReturnLineItem prl : purchaseReturn.getPurchaseReturnLineItems())
        {
            // The product record is used only for the regional name and HSN code; when it is
            // missing both print blank.
            Product product = this.productService.findByUid(prl.getPrlItemUid());
            Double rate = prl.getPrlRate() == null ? 0D : prl.getPrlRate();
            Double taxPerc = prl.getPrlTaxPer() == null ? 0D : prl.getPrlTaxPer();
            Double KFCessPerc = prl.getPrlKFCessPer() == null ? 0D : prl.getPrlKFCessPer();
            Double CessPerc = prl.getPrlCessPer() == null ? 0D : prl.getPrlCessPer();
            Double AddCessAmt = prl.getPrlAddCessRate() == null ? 0D : prl.getPrlAddCessRate();
            Double total = 0D;
            if (taxMap.containsKey(taxPerc)) {
                total = taxMap.get(taxPerc);
            }
            // A null net amount adds 0 to its rate's total.
            total = total + (prl.getPrlNetAmount() == null ? 0D : prl.getPrlNetAmount());
            taxMap.put(taxPerc, total);
            // getPrlQty() here and getPrlNetAmount() in totalNetAmount below are unboxed without a
            // null check, so a null in either throws and the method returns null through the catch
            // at the end.
            totalQty = totalQty + prl.getPrlQty();
            String paramQty = GeneralMethods.formatNumber(this.mContext,prl.getPrlQty());
            // The Rate column shows the value GeneralMethods.getBasePrice derives from the stored
            // rate, the tax-inclusive flag and the cess figures, not prlRate directly; null rate
            // and percentages are passed in as 0.
            String paramRate = GeneralMethods.formatNumber(this.mContext,GeneralMethods.getBasePrice(this.mContext,rate, taxPerc, prl.getPrlTaxIncl(), KFCessPerc, CessPerc,AddCessAmt));
            String paramGrossAmount = GeneralMethods.formatNumber(this.mContext,prl.getPrlGrossAmount());
            String paramDiscountPercentage = GeneralMethods.formatNumber(this.mContext,prl.getPrlDiscountPer());
            String paramDiscountAmount = GeneralMethods.formatNumber(this.mContext,prl.getPrlDiscount());
            String paramNetAmount = GeneralMethods.formatNumber(this.mContext,prl.getPrlNetAmount());
            String paramCGSTPercentage = "";
            String paramCGSTAmount = "";
            String paramSGSTPercentage = "";
            String paramSGSTAmount = "";
            String paramVATPercentage = "";
            String paramVATAmount = "";
            String paramCGSTGlobalPercentage = "";
            String paramCGSTGlobalAmount = "";
            totalNetAmount = totalNetAmount + prl.getPrlNetAmount();
            String paramKFCESSAmount = GeneralMethods.formatNumber(this.mContext,prl.getPrlKFCessAmount());
            String paramAmount = GeneralMethods.formatNumber(this.mContext,prl.getPrlAmount());
            // intValue() truncates, so a rate above 0 but below 1 (for example 0.5) takes the zero
            // branch and prints 0 in every tax column. A null rate also prints zeros.
            if (prl.getPrlTaxPer() != null && prl.getPrlTaxPer().intValue() > 0) {
                // GST splits the line rate and tax amount evenly between CGST and SGST/UGST: 18%
                // with tax 36 prints 9 and 18 in each pair. VAT and GST_GLOBAL columns show the
                // full rate and amount. Every variant is computed, but only those matching taxType
                // are added to the row.
                paramCGSTPercentage = GeneralMethods.formatNumber(this.mContext,taxPerc / 2);
                paramCGSTAmount = GeneralMethods.formatNumber(this.mContext,prl.getPrlTaxAmount() / 2);
                paramSGSTPercentage = GeneralMethods.formatNumber(this.mContext,taxPerc / 2);
                paramSGSTAmount = GeneralMethods.formatNumber(this.mContext,prl.getPrlTaxAmount() / 2);
                paramVATPercentage = GeneralMethods.formatNumber(this.mContext,taxPerc);
                paramVATAmount = GeneralMethods.formatNumber(this.mContext,prl.getPrlTaxAmount());
                paramCGSTGlobalPercentage = GeneralMethods.formatNumber(this.mContext,taxPerc);
                paramCGSTGlobalAmount = GeneralMethods.formatNumber(this.mContext,prl.getPrlTaxAmount());
            } else {
                paramCGSTPercentage = GeneralMethods.formatNumber(this.mContext,0D);
                paramCGSTAmount = GeneralMethods.formatNumber(this.mContext,0D);
                paramSGSTPercentage = GeneralMethods.formatNumber(this.mContext,0D);
                paramSGSTAmount = GeneralMethods.formatNumber(this.mContext,0D);
                paramVATPercentage = GeneralMethods.formatNumber(this.mContext,0D);
                paramVATAmount = GeneralMethods.formatNumber(this.mContext,0D);
                paramCGSTGlobalPercentage = GeneralMethods.formatNumber(this.mContext,0D);
                paramCGSTGlobalAmount = GeneralMethods.formatNumber(this.mContext,0D);
            }
            // Row numbers start at 1 and count only real line items; filler rows stay unnumbered.
            cellContent = new PdfPCell(new Phrase((rowNo++)+"", tableItemNormal));
            cellContent.setHorizontalAlignment(Element.ALIGN_CENTER);
            // With borders, the first column gets left and right rules and every other column only
            // a right rule, so neighbouring cells share one vertical line.
            cellContent.setBorder(0);if (printBorders) { cellContent.enableBorderSide(Rectangle.LEFT); cellContent.enableBorderSide(Rectangle.RIGHT); }
            table.addCell(cellContent);

            cellContent = new PdfPCell();
            Paragraph cellParaX = new Paragraph((prl.getPrlItemName() == null ? "" : prl.getPrlItemName()), tableItemNormal);
            // The regional name goes on a second line, and only when the product exists and has
            // one.
            if(printRegionalName) {
                if(product != null && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                    cellParaX.add(Chunk.NEWLINE);
                    cellParaX.add(new Chunk((product.getRegionalName()), tableItemArabicNormal));
                }
            }
            else{
                cellContent.setHorizontalAlignment(Element.ALIGN_LEFT);
            }
            cellContent = new PdfPCell(cellParaX);
            // With regional names on, the whole cell is right-aligned and laid out right-to-left
            // so that right-to-left script renders correctly.
            if(printRegionalName) {
                cellContent.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cellContent.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            }
            cellContent.setBorder(0);if (printBorders) { cellContent.enableBorderSide(Rectangle.RIGHT); }
            table.addCell(cellContent);

            if(printItemCode) {
                cellContent = new PdfPCell(new Paragraph((prl.getPrlItemCode() == null ? "" : prl.getPrlItemCode()), tableItemNormal));
                cellContent.setHorizontalAlignment(Element.ALIGN_LEFT);
                cellContent.setBorder(0);if (printBorders) { cellContent.enableBorderSide(Rectangle.RIGHT); }
                table.addCell(cellContent);
            }
            if(taxType.equals(TaxType.GST) || taxType.equals(TaxType.GST_GLOBAL)) {
                if(printHSNCode) {
                    cellContent = new PdfPCell(new Paragraph((product == null || product.getHsnCode() == null ? "" : product.getHsnCode()), tableItemNormal));
                    cellContent.setHorizontalAlignment(Element.ALIGN_LEFT);
                    cellContent.setBorder(0);if (printBorders) { cellContent.enableBorderSide(Rectangle.RIGHT); }
                    table.addCell(cellContent);
                }
            }
            cellContent = new PdfPCell(new Phrase(paramQty, tableItemNormal));
            cellContent.setHorizontalAlignment(Element.ALIGN_CENTER);
            cellContent.setBorder(0);if (printBorders) { cellContent.enableBorderSide(Rectangle.RIGHT); }
            table.addCell(cellContent);

            cellContent = new PdfPCell(new Phrase(paramRate, tableItemNormal));
            cellContent.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellContent.setBorder(0);if (printBorders) { cellContent.enableBorderSide(Rectangle.RIGHT); }
            table.addCell(cellContent);

            cellContent = new PdfPCell(new Phrase(paramGrossAmount, tableItemNormal));
            cellContent.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellContent.setBorder(0);if (printBorders) { cellContent.enableBorderSide(Rectangle.RIGHT); }
            table.addCell(cellContent);

            // Under the "Disc %" header this prints the discount amount followed by the percentage
            // in brackets.
            cellContent = new PdfPCell(new Phrase(paramDiscountAmount +" ("+paramDiscountPercentage+"%)", tableItemNormal));
            cellContent.setHorizontalAlignment(Element.ALIGN_CENTER);
            cellContent.setBorder(0);if (printBorders) { cellContent.enableBorderSide(Rectangle.RIGHT); }
            table.addCell(cellContent);

            cellContent = new PdfPCell(new Phrase(paramNetAmount, tableItemNormal));
            cellContent.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellContent.setBorder(0);if (printBorders) { cellContent.enableBorderSide(Rectangle.RIGHT); }
            table.addCell(cellContent);

            if (taxType.equals(TaxType.GST)) {
                cellContent = new PdfPCell(new Phrase(paramCGSTPercentage, tableItemNormal));
                cellContent.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellContent.setBorder(0);if (printBorders) { cellContent.enableBorderSide(Rectangle.RIGHT); }
                table.addCell(cellContent);

                cellContent = new PdfPCell(new Phrase(paramCGSTAmount, tableItemNormal));
                cellContent.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cellContent.setBorder(0);if (printBorders) { cellContent.enableBorderSide(Rectangle.RIGHT); }
                table.addCell(cellContent);

                cellContent = new PdfPCell(new Phrase(paramSGSTPercentage, tableItemNormal));
                cellContent.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellContent.setBorder(0);if (printBorders) { cellContent.enableBorderSide(Rectangle.RIGHT); }
                table.addCell(cellContent);

                cellContent = new PdfPCell(new Phrase(paramSGSTAmount, tableItemNormal));
                cellContent.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cellContent.setBorder(0);if (printBorders) { cellContent.enableBorderSide(Rectangle.RIGHT); }
                table.addCell(cellContent);
            } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                cellContent = new PdfPCell(new Phrase(paramCGSTGlobalPercentage, tableItemNormal));
                cellContent.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellContent.setBorder(0);if (printBorders) { cellContent.enableBorderSide(Rectangle.RIGHT); }
                table.addCell(cellContent);

                cellContent = new PdfPCell(new Phrase(paramCGSTGlobalAmount, tableItemNormal));
                cellContent.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cellContent.setBorder(0);if (printBorders) { cellContent.enableBorderSide(Rectangle.RIGHT); }
                table.addCell(cellContent);
            }
            else {
                cellContent = new PdfPCell(new Phrase(paramVATPercentage, tableItemNormal));
                cellContent.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellContent.setBorder(0);if (printBorders) { cellContent.enableBorderSide(Rectangle.RIGHT); }
                table.addCell(cellContent);

                cellContent = new PdfPCell(new Phrase(paramVATAmount, tableItemNormal));
                cellContent.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cellContent.setBorder(0);if (printBorders) { cellContent.enableBorderSide(Rectangle.RIGHT); }
                table.addCell(cellContent);
            }
            if(enableKFCess) {
                cellContent = new PdfPCell(new Phrase(paramKFCESSAmount, tableItemNormal));
                cellContent.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cellContent.setBorder(0);if (printBorders) { cellContent.enableBorderSide(Rectangle.RIGHT); }
                table.addCell(cellContent);
            }
            cellContent = new PdfPCell(new Phrase(paramAmount, tableItemNormal));
            cellContent.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellContent.setBorder(0);if (printBorders) { cellContent.enableBorderSide(Rectangle.RIGHT); }
            table.addCell(cellContent);
        }
        // Filler rows pad the table up to PRINT_NO_OF_MINIMUM_ROWS. Each filler row must emit the
        // same set of cells as a data row, so a column added to the loop above needs a matching
        // empty cell here. Example: 3 line items with a minimum of 10 give 7 empty rows, each 10
        // points high. With the default minimum of 0 nothing is added.
        if (purchaseReturn.getPurchaseReturnLineItems().size() < noOfMinimumRows) {
            int difference = noOfMinimumRows - purchaseReturn.getPurchaseReturnLineItems().size();
            for (int i = 0; i < difference; i++) {
                cellContent = new PdfPCell(new Phrase("", tableItemNormal));
                cellContent.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellContent.setBorder(0);
                cellContent.setFixedHeight(10);
                if (printBorders) {
                    cellContent.enableBorderSide(Rectangle.LEFT);
                    cellContent.enableBorderSide(Rectangle.RIGHT);
                }
                table.addCell(cellContent);

                cellContent = new PdfPCell(new Paragraph("", tableItemNormal));
                cellContent.setHorizontalAlignment(Element.ALIGN_LEFT);
                cellContent.setBorder(0);
                cellContent.setFixedHeight(10);
                if (printBorders) {
                    cellContent.enableBorderSide(Rectangle.RIGHT);
                }
                table.addCell(cellContent);

                if (printItemCode) {
                    cellContent = new PdfPCell(new Paragraph("", tableItemNormal));
                    cellContent.setHorizontalAlignment(Element.ALIGN_LEFT);
                    cellContent.setBorder(0);
                    cellContent.setFixedHeight(10);
                    if (printBorders) {
                        cellContent.enableBorderSide(Rectangle.RIGHT);
                    }
                    table.addCell(cellContent);
                }
                if (taxType.equals(TaxType.GST) || taxType.equals(TaxType.GST_GLOBAL)) {
                    if (printHSNCode) {
                        cellContent = new PdfPCell(new Paragraph("", tableItemNormal));
                        cellContent.setHorizontalAlignment(Element.ALIGN_LEFT);
                        cellContent.setBorder(0);
                        cellContent.setFixedHeight(10);
                        if (printBorders) {
                            cellContent.enableBorderSide(Rectangle.RIGHT);
                        }
                        table.addCell(cellContent);
                    }
                }
                cellContent = new PdfPCell(new Phrase("", tableItemNormal));
                cellContent.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellContent.setBorder(0);
                cellContent.setFixedHeight(10);
                if (printBorders) {
                    cellContent.enableBorderSide(Rectangle.RIGHT);
                }
                table.addCell(cellContent);

                cellContent = new PdfPCell(new Phrase("", tableItemNormal));
                cellContent.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cellContent.setBorder(0);
                cellContent.setFixedHeight(10);
                if (printBorders) {
                    cellContent.enableBorderSide(Rectangle.RIGHT);
                }
                table.addCell(cellContent);

                cellContent = new PdfPCell(new Phrase("", tableItemNormal));
                cellContent.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cellContent.setBorder(0);
                cellContent.setFixedHeight(10);
                if (printBorders) {
                    cellContent.enableBorderSide(Rectangle.RIGHT);
                }
                table.addCell(cellContent);

                cellContent = new PdfPCell(new Phrase("", tableItemNormal));
                cellContent.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellContent.setBorder(0);
                cellContent.setFixedHeight(10);
                if (printBorders) {
                    cellContent.enableBorderSide(Rectangle.RIGHT);
                }
                table.addCell(cellContent);

                cellContent = new PdfPCell(new Phrase("", tableItemNormal));
                cellContent.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cellContent.setBorder(0);
                cellContent.setFixedHeight(10);
                if (printBorders) {
                    cellContent.enableBorderSide(Rectangle.RIGHT);
                }
                table.addCell(cellContent);

                if (taxType.equals(TaxType.GST)) {
                    cellContent = new PdfPCell(new Phrase("", tableItemNormal));
                    cellContent.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cellContent.setBorder(0);
                    cellContent.setFixedHeight(10);
                    if (printBorders) {
                        cellContent.enableBorderSide(Rectangle.RIGHT);
                    }
                    table.addCell(cellContent);

                    cellContent = new PdfPCell(new Phrase("", tableItemNormal));
                    cellContent.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cellContent.setBorder(0);
                    cellContent.setFixedHeight(10);
                    if (printBorders) {
                        cellContent.enableBorderSide(Rectangle.RIGHT);
                    }
                    table.addCell(cellContent);

                    cellContent = new PdfPCell(new Phrase("", tableItemNormal));
                    cellContent.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cellContent.setBorder(0);
                    cellContent.setFixedHeight(10);
                    if (printBorders) {
                        cellContent.enableBorderSide(Rectangle.RIGHT);
                    }
                    table.addCell(cellContent);

                    cellContent = new PdfPCell(new Phrase("", tableItemNormal));
                    cellContent.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cellContent.setBorder(0);
                    cellContent.setFixedHeight(10);
                    if (printBorders) {
                        cellContent.enableBorderSide(Rectangle.RIGHT);
                    }
                    table.addCell(cellContent);
                }
                else if(taxType.equals(TaxType.GST_GLOBAL)) {
                    cellContent = new PdfPCell(new Phrase("", tableItemNormal));
                    cellContent.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cellContent.setBorder(0);
                    cellContent.setFixedHeight(10);
                    if (printBorders) {
                        cellContent.enableBorderSide(Rectangle.RIGHT);
                    }
                    table.addCell(cellContent);

                    cellContent = new PdfPCell(new Phrase("", tableItemNormal));
                    cellContent.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cellContent.setBorder(0);
                    cellContent.setFixedHeight(10);
                    if (printBorders) {
                        cellContent.enableBorderSide(Rectangle.RIGHT);
                    }
                    table.addCell(cellContent);
                }
                else {
                    cellContent = new PdfPCell(new Phrase("", tableItemNormal));
                    cellContent.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cellContent.setBorder(0);
                    cellContent.setFixedHeight(10);
                    if (printBorders) {
                        cellContent.enableBorderSide(Rectangle.RIGHT);
                    }
                    table.addCell(cellContent);

                    cellContent = new PdfPCell(new Phrase("", tableItemNormal));
                    cellContent.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cellContent.setBorder(0);
                    cellContent.setFixedHeight(10);
                    if (printBorders) {
                        cellContent.enableBorderSide(Rectangle.RIGHT);
                    }
                    table.addCell(cellContent);
                }
                if (enableKFCess) {
                    cellContent = new PdfPCell(new Phrase("", tableItemNormal));
                    cellContent.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cellContent.setBorder(0);
                    if (printBorders) {
                        cellContent.enableBorderSide(Rectangle.RIGHT);
                    }
                    table.addCell(cellContent);
                }
                cellContent = new PdfPCell(new Phrase("", tableItemNormal));
                cellContent.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cellContent.setBorder(0);
                cellContent.setFixedHeight(10);
                if (printBorders) {
                    cellContent.enableBorderSide(Rectangle.RIGHT);
                }
                table.addCell(cellContent);
            }
        }
        String paramTotalQty = GeneralMethods.formatNumber(this.mContext,totalQty);
        String paramBillGrossAmount = GeneralMethods.formatNumber(this.mContext,purchaseReturn.getPrrGrossAmount());
        // Total quantity and Taxable Value are summed from the lines in the loop, while gross, tax
        // and the Total column are read from the purchase return itself rather than summed.
        String paramBillNetAmount = GeneralMethods.formatNumber(this.mContext,totalNetAmount);
        // The first totals cell spans the leading text columns, so its colspan must equal No +
        // Name + Item Code + HSN as present. Example: item code on, GST and HSN on give 4; item
        // code off and no HSN give 2.
        cellContent = new PdfPCell(new Phrase("", regularBold));
        cellContent.setHorizontalAlignment(Element.ALIGN_RIGHT);
        if (printItemCode) {
            if ((taxType.equals(TaxType.GST) || taxType.equals(TaxType.GST_GLOBAL)) && printHSNCode) {
                cellContent.setColspan(4);
            } else {
                cellContent.setColspan(3);
            }
        } else {
            if ((taxType.equals(TaxType.GST) || taxType.equals(TaxType.GST_GLOBAL)) && printHSNCode) {
                cellContent.setColspan(3);
            } else {
                cellContent.setColspan(2);
            }
        }
        cellContent.setPadding(3);
        cellContent.setBorder(0);
        // These borders are set whatever printBorders says: top and bottom on every totals cell,
        // left on the first and right on the last, so the totals band is always boxed.
        cellContent.enableBorderSide(Rectangle.LEFT);cellContent.enableBorderSide(Rectangle.TOP); cellContent.enableBorderSide(Rectangle.BOTTOM);
        table.addCell(cellContent);

        // After the spanning cell the totals row runs Qty, blank Rate, Gross, blank Disc, Taxable
        // Value, so each cell lines up under its header.
        cellContent = new PdfPCell(new Phrase(paramTotalQty, tableItemBold));
        cellContent.setHorizontalAlignment(Element.ALIGN_CENTER);
        cellContent.setPadding(3);
        cellContent.setBorder(0);
        cellContent.enableBorderSide(Rectangle.TOP); cellContent.enableBorderSide(Rectangle.BOTTOM);
        table.addCell(cellContent);

        cellContent = new PdfPCell(new Phrase("", tableItemBold));
        cellContent.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cellContent.setPadding(3);
        cellContent.setBorder(0);
        cellContent.enableBorderSide(Rectangle.TOP); cellContent.enableBorderSide(Rectangle.BOTTOM);
        table.addCell(cellContent);

        cellContent = new PdfPCell(new Phrase(paramBillGrossAmount, tableItemBold));
        cellContent.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cellContent.setBorder(0);
        cellContent.setPadding(3);
        cellContent.enableBorderSide(Rectangle.TOP); cellContent.enableBorderSide(Rectangle.BOTTOM);
        table.addCell(cellContent);

        cellContent = new PdfPCell(new Phrase("", tableItemBold));
        cellContent.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cellContent.setBorder(0);
        cellContent.setPadding(3);
        cellContent.enableBorderSide(Rectangle.TOP); cellContent.enableBorderSide(Rectangle.BOTTOM);
        table.addCell(cellContent);

        cellContent = new PdfPCell(new Phrase(paramBillNetAmount, tableItemBold));
        cellContent.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cellContent.setBorder(0);
        cellContent.setPadding(3);
        cellContent.enableBorderSide(Rectangle.TOP); cellContent.enableBorderSide(Rectangle.BOTTOM);
        table.addCell(cellContent);

        if (taxType.equals(TaxType.GST)) {
            cellContent = new PdfPCell(new Phrase("", tableItemBold));
            cellContent.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellContent.setBorder(0);
            cellContent.setPadding(3);
            cellContent.enableBorderSide(Rectangle.TOP); cellContent.enableBorderSide(Rectangle.BOTTOM);
            table.addCell(cellContent);

            // The GST total tax is split evenly: a total of 36 prints 18 under CGST Amt and 18
            // under SGST/UGST Amt; the percentage cells stay blank.
            cellContent = new PdfPCell(new Phrase(GeneralMethods.formatNumber(this.mContext,purchaseReturn.getPrrTaxAmount() / 2), tableItemBold));
            cellContent.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellContent.setBorder(0);
            cellContent.setPadding(3);
            cellContent.enableBorderSide(Rectangle.TOP); cellContent.enableBorderSide(Rectangle.BOTTOM);
            table.addCell(cellContent);

            cellContent = new PdfPCell(new Phrase("", tableItemBold));
            cellContent.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellContent.setBorder(0);
            cellContent.setPadding(3);
            cellContent.enableBorderSide(Rectangle.TOP); cellContent.enableBorderSide(Rectangle.BOTTOM);
            table.addCell(cellContent);

            cellContent = new PdfPCell(new Phrase(GeneralMethods.formatNumber(this.mContext,purchaseReturn.getPrrTaxAmount() / 2), tableItemBold));
            cellContent.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellContent.setBorder(0);
            cellContent.setPadding(3);
            cellContent.enableBorderSide(Rectangle.TOP); cellContent.enableBorderSide(Rectangle.BOTTOM);
            table.addCell(cellContent);
        } else if (taxType.equals(TaxType.GST_GLOBAL)) {
            cellContent = new PdfPCell(new Phrase("", tableItemBold));
            cellContent.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellContent.setBorder(0);
            cellContent.setPadding(3);
            cellContent.enableBorderSide(Rectangle.TOP); cellContent.enableBorderSide(Rectangle.BOTTOM);
            table.addCell(cellContent);

            cellContent = new PdfPCell(new Phrase("" + GeneralMethods.formatNumber(this.mContext,purchaseReturn.getPrrTaxAmount()), tableItemBold));
            cellContent.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellContent.setBorder(0);
            cellContent.setPadding(3);
            cellContent.enableBorderSide(Rectangle.TOP); cellContent.enableBorderSide(Rectangle.BOTTOM);
            table.addCell(cellContent);
        }
        else {
            cellContent = new PdfPCell(new Phrase("", tableItemBold));
            cellContent.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellContent.setBorder(0);
            cellContent.setPadding(3);
            cellContent.enableBorderSide(Rectangle.TOP); cellContent.enableBorderSide(Rectangle.BOTTOM);
            table.addCell(cellContent);

            cellContent = new PdfPCell(new Phrase("" + GeneralMethods.formatNumber(this.mContext,purchaseReturn.getPrrTaxAmount()), tableItemBold));
            cellContent.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellContent.setBorder(0);
            cellContent.setPadding(3);
            cellContent.enableBorderSide(Rectangle.TOP); cellContent.enableBorderSide(Rectangle.BOTTOM);
            table.addCell(cellContent);
        }
        if(enableKFCess) {
            cellContent = new PdfPCell(new Phrase("", tableItemNormal));
            cellContent.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellContent.setBorder(0);
            cellContent.setPadding(3);
            cellContent.enableBorderSide(Rectangle.TOP); cellContent.enableBorderSide(Rectangle.BOTTOM);
            table.addCell(cellContent);
        }
        cellContent = new PdfPCell(new Phrase("" + GeneralMethods.formatNumber(this.mContext,purchaseReturn.getPrrAmount()), tableItemBold));
        cellContent.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cellContent.setBorder(0);
        cellContent.setPadding(3);
        cellContent.enableBorderSide(Rectangle.TOP); cellContent.enableBorderSide(Rectangle.BOTTOM); cellContent.enableBorderSide(Rectangle.RIGHT);
        table.addCell(cellContent);

        document.add(table);

        // Tax summary: a blank left half and, on the right, a nested Rate | Gross | Tax table with
        // one row per distinct line rate.
        if(printTaxDetails) {
            PdfPTable tableFifth = new PdfPTable(new float[]{50f, 50f});
            tableFifth.setWidthPercentage(100f);

            // Three equal-width columns.
            PdfPTable tableSubFifth = new PdfPTable(3);
            PdfPCell cellFifthLeft = new PdfPCell(new Paragraph("", tableItemBold));
            cellFifthLeft.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellFifthLeft.setBorder(0);
            tableSubFifth.addCell(cellFifthLeft);

            PdfPCell cellFifthRight = new PdfPCell(new Paragraph("Gross", tableItemBold));
            cellFifthRight.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellFifthRight.setBorder(0);
            tableSubFifth.addCell(cellFifthRight);

            cellFifthRight = new PdfPCell(new Paragraph("Tax", tableItemBold));
            cellFifthRight.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellFifthRight.setBorder(0);
            tableSubFifth.addCell(cellFifthRight);
            // The Gross/Tax heading repeats if the summary breaks across a page.
            tableSubFifth.setHeaderRows(1);

            // HashMap iteration order is unspecified, so the rate rows come out in no fixed order.
            // The toString/valueOf round trip yields the same Double values.
            Iterator iterator = taxMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Double, Double> entry = (Map.Entry) iterator.next();
                Double taxPercentage = Double.valueOf(entry.getKey().toString());
                Double totalAmount = Double.valueOf(entry.getValue().toString());
                Double taxAmount = 0D;

                if (taxType.equals(TaxType.GST)) {
                    // Tax is recomputed from the per-rate net total, not summed from the lines'
                    // own tax amounts, so it can differ from the table total by rounding. Example:
                    // 150.0 at 18.0% gives 27.0.
                    taxAmount = totalAmount * (taxPercentage / 100);
                    String taxPercentageLabel = "GST@" + taxPercentage + "%";
                    cellFifthLeft = new PdfPCell(new Paragraph(taxPercentageLabel, tableItemNormal));
                    cellFifthLeft.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cellFifthLeft.setBorder(0);
                    tableSubFifth.addCell(cellFifthLeft);

                    cellFifthRight = new PdfPCell(new Paragraph(GeneralMethods.formatNumber(this.mContext,totalAmount), tableItemNormal));
                    cellFifthRight.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cellFifthRight.setBorder(0);
                    tableSubFifth.addCell(cellFifthRight);

                    cellFifthRight = new PdfPCell(new Paragraph(GeneralMethods.formatNumber(this.mContext,taxAmount), tableItemNormal));
                    cellFifthRight.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cellFifthRight.setBorder(0);
                    tableSubFifth.addCell(cellFifthRight);

                } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                    taxAmount = totalAmount * (taxPercentage / 100);
                    String taxPercentageLabel = companyTaxLabel + "@" + taxPercentage + "%";
                    cellFifthLeft = new PdfPCell(new Paragraph(taxPercentageLabel, tableItemNormal));
                    cellFifthLeft.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cellFifthLeft.setBorder(0);
                    tableSubFifth.addCell(cellFifthLeft);

                    cellFifthRight = new PdfPCell(new Paragraph(GeneralMethods.formatNumber(this.mContext,totalAmount), tableItemNormal));
                    cellFifthRight.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cellFifthRight.setBorder(0);
                    tableSubFifth.addCell(cellFifthRight);

                    cellFifthRight = new PdfPCell(new Paragraph(GeneralMethods.formatNumber(this.mContext,taxAmount), tableItemNormal));
                    cellFifthRight.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cellFifthRight.setBorder(0);
                    tableSubFifth.addCell(cellFifthRight);
                }
                else {
                    taxAmount = totalAmount * (taxPercentage / 100);
                    String taxPercentageLabel = "VAT@" + taxPercentage + "%";
                    cellFifthLeft = new PdfPCell(new Paragraph(taxPercentageLabel, tableItemNormal));
                    cellFifthLeft.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cellFifthLeft.setBorder(0);
                    tableSubFifth.addCell(cellFifthLeft);

                    cellFifthRight = new PdfPCell(new Paragraph(GeneralMethods.formatNumber(this.mContext,totalAmount), tableItemNormal));
                    cellFifthRight.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cellFifthRight.setBorder(0);
                    tableSubFifth.addCell(cellFifthRight);

                    cellFifthRight = new PdfPCell(new Paragraph(GeneralMethods.formatNumber(this.mContext,taxAmount), tableItemNormal));
                    cellFifthRight.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cellFifthRight.setBorder(0);
                    tableSubFifth.addCell(cellFifthRight);
                }
            }

            cellFifthLeft = new PdfPCell(new Phrase(""));
            cellFifthLeft.setHorizontalAlignment(Element.ALIGN_RIGHT);
            if(printBorders) {
                cellFifthLeft.disableBorderSide(Rectangle.RIGHT);
            }
            else{
                cellFifthLeft.setBorder(0);tableSubFifth.addCell(cellFifthLeft);
            }
            cellFifthLeft.setPadding(5);
            tableFifth.addCell(cellFifthLeft);

            // The nested rate table is wrapped in a cell so it sits in the right half.
            PdfPCell cellSubFifth = new PdfPCell(tableSubFifth);
            cellSubFifth.setHorizontalAlignment(Element.ALIGN_RIGHT);
            if(printBorders) {
                cellSubFifth.disableBorderSide(Rectangle.LEFT);
            }
            else{
                cellSubFifth.setBorder(0);
            }
            cellSubFifth.setPadding(5);
            tableFifth.addCell(cellSubFifth);

            document.add(tableFifth);
        }
        // Three columns at 40/20/40: amount in words (spanning two) and the totals block; REMARKS
        // | Received By | For company; narration | blank | signature.
        PdfPTable tableSixth = new PdfPTable(new float[] {40f, 20f, 40f});
        tableSixth.setWidthPercentage(100f);

        PdfPCell cellSixth = new PdfPCell();
        cellSixth.setHorizontalAlignment(Element.ALIGN_LEFT);
        // Words are built from the rounded total amount, the same figure printed as "Bill Amount";
        // the two title settings name the whole and decimal parts and default to empty.
        cellSixth.addElement(new Phrase("In Words : " + NumberToWordsConverter.doubleConvert(GeneralMethods.roundOfDigitDecimalFormat(this.mContext,purchaseReturn.getPrrTotalAmount()).doubleValue(), printWholeNumberTitle, printDecimalValueTitle), regular));
        cellSixth.setPadding(5);
        cellSixth.setColspan(2);
        if (printBorders) {
            cellSixth.disableBorderSide(Rectangle.RIGHT);
            cellSixth.disableBorderSide(Rectangle.BOTTOM);
        } else {
            cellSixth.setBorder(0);
        }
        tableSixth.addCell(cellSixth);
        Paragraph forCash = new Paragraph();
        // GST, GST_GLOBAL and the final branch print the same lines. Only VAT adds Total Before
        // VAT, VAT Amount and VAT Inclusive Amount, and only VAT honours PRINT_GROSS_AMOUNT.
        if (taxType.equals(TaxType.GST)) {
            if (printDiscount) {
                forCash.add(new Phrase("Discount : " + GeneralMethods.formatNumber(this.mContext, purchaseReturn.getPrrDiscount()), regular));
                forCash.add(Chunk.NEWLINE);
            }
            if (enableKFCess) {
                forCash.add(new Phrase("KF Cess : " + GeneralMethods.formatNumber(this.mContext, purchaseReturn.getPrrKFCessAmount()), regular));
                forCash.add(Chunk.NEWLINE);
            }
            // Cess and Add Cess print together under one flag.
            if (enableCess) {
                forCash.add(new Phrase("Cess : " + GeneralMethods.formatNumber(this.mContext, purchaseReturn.getPrrCessAmount()), regular));
                forCash.add(Chunk.NEWLINE);
                forCash.add(new Phrase("Add Cess : " + GeneralMethods.formatNumber(this.mContext, purchaseReturn.getPrrAddCessAmount()), regular));
                forCash.add(Chunk.NEWLINE);
            }
            if (printBillDiscount) {
                forCash.add(new Phrase("Bill Discount : " + GeneralMethods.formatNumber(this.mContext,purchaseReturn.getPrrBillDiscount()), regular));
                forCash.add(Chunk.NEWLINE);
            }
            if (printOtherExpense) {
                forCash.add(new Phrase("Other Expense : " + GeneralMethods.formatNumber(this.mContext,purchaseReturn.getPrrOtherExpense()), regular));
                forCash.add(Chunk.NEWLINE);
            }
            if (printFreightCharge) {
                forCash.add(new Phrase("Freight Charge : " + GeneralMethods.formatNumber(this.mContext,purchaseReturn.getPrrFreightCharge()), regular));
                forCash.add(Chunk.NEWLINE);
            }
            if (printRoundOff) {
                forCash.add(new Phrase("Round Off : " + GeneralMethods.formatNumber(this.mContext,purchaseReturn.getPrrRoundOff()), regular));
                forCash.add(Chunk.NEWLINE);
            }
            forCash.add(new Phrase("Bill Amount : " + GeneralMethods.formatNumber(this.mContext,purchaseReturn.getPrrTotalAmount()), billHeader));
        }
        else if(taxType.equals(TaxType.GST_GLOBAL)) {
            if (printDiscount) {
                forCash.add(new Phrase("Discount : " + GeneralMethods.formatNumber(this.mContext, purchaseReturn.getPrrDiscount()), regular));
                forCash.add(Chunk.NEWLINE);
            }
            if (enableKFCess) {
                forCash.add(new Phrase("KF Cess : " + GeneralMethods.formatNumber(this.mContext, purchaseReturn.getPrrKFCessAmount()), regular));
                forCash.add(Chunk.NEWLINE);
            }
            if (enableCess) {
                forCash.add(new Phrase("Cess : " + GeneralMethods.formatNumber(this.mContext, purchaseReturn.getPrrCessAmount()), regular));
                forCash.add(Chunk.NEWLINE);
                forCash.add(new Phrase("Add Cess : " + GeneralMethods.formatNumber(this.mContext, purchaseReturn.getPrrAddCessAmount()), regular));
                forCash.add(Chunk.NEWLINE);
            }
            if (printBillDiscount) {
                forCash.add(new Phrase("Bill Discount : " + GeneralMethods.formatNumber(this.mContext,purchaseReturn.getPrrBillDiscount()), regular));
                forCash.add(Chunk.NEWLINE);
            }
            if (printOtherExpense) {
                forCash.add(new Phrase("Other Expense : " + GeneralMethods.formatNumber(this.mContext,purchaseReturn.getPrrOtherExpense()), regular));
                forCash.add(Chunk.NEWLINE);
            }
            if (printFreightCharge) {
                forCash.add(new Phrase("Freight Charge : " + GeneralMethods.formatNumber(this.mContext,purchaseReturn.getPrrFreightCharge()), regular));
                forCash.add(Chunk.NEWLINE);
            }
            if (printRoundOff) {
                forCash.add(new Phrase("Round Off : " + GeneralMethods.formatNumber(this.mContext,purchaseReturn.getPrrRoundOff()), regular));
                forCash.add(Chunk.NEWLINE);
            }
            forCash.add(new Phrase("Bill Amount : " + GeneralMethods.formatNumber(this.mContext,purchaseReturn.getPrrTotalAmount()), billHeader));
        }
        else if (taxType.equals(TaxType.VAT)) {
            if (printGrossAmount){
                forCash.add(new Phrase("Gross Amount : " + GeneralMethods.formatNumber(this.mContext,purchaseReturn.getPrrGrossAmount()), regular));
                forCash.add(Chunk.NEWLINE);
            }
            if (printDiscount) {
                forCash.add(new Phrase("Discount : " + GeneralMethods.formatNumber(this.mContext,purchaseReturn.getPrrDiscount()), regular));
                forCash.add(Chunk.NEWLINE);
            }
            forCash.add(new Phrase("Total Before VAT : " + GeneralMethods.formatNumber(this.mContext, purchaseReturn.getPrrNetAmount()), regular));
            forCash.add(Chunk.NEWLINE);
            forCash.add(new Phrase("VAT Amount : " + GeneralMethods.formatNumber(this.mContext,purchaseReturn.getPrrTaxAmount()), regular));
            forCash.add(Chunk.NEWLINE);
            if (enableKFCess) {
                forCash.add(new Phrase("KF Cess : " + GeneralMethods.formatNumber(this.mContext, purchaseReturn.getPrrKFCessAmount()), regular));
                forCash.add(Chunk.NEWLINE);
            }
            if (enableCess) {
                forCash.add(new Phrase("Cess : " + GeneralMethods.formatNumber(this.mContext, purchaseReturn.getPrrCessAmount()), regular));
                forCash.add(Chunk.NEWLINE);
                forCash.add(new Phrase("Add Cess : " + GeneralMethods.formatNumber(this.mContext, purchaseReturn.getPrrAddCessAmount()), regular));
                forCash.add(Chunk.NEWLINE);
            }
            forCash.add(new Phrase("VAT Inclusive Amount : " + GeneralMethods.formatNumber(this.mContext,purchaseReturn.getPrrAmount()), regular));
            forCash.add(Chunk.NEWLINE);
            if (printBillDiscount) {
                forCash.add(new Phrase("Bill Discount : " + GeneralMethods.formatNumber(this.mContext,purchaseReturn.getPrrBillDiscount()), regular));
                forCash.add(Chunk.NEWLINE);
            }
            if (printOtherExpense) {
                forCash.add(new Phrase("Other Expense : " + GeneralMethods.formatNumber(this.mContext,purchaseReturn.getPrrOtherExpense()), regular));
                forCash.add(Chunk.NEWLINE);
            }
            if (printFreightCharge) {
                forCash.add(new Phrase("Freight Charge : " + GeneralMethods.formatNumber(this.mContext,purchaseReturn.getPrrFreightCharge()), regular));
                forCash.add(Chunk.NEWLINE);
            }
            if (printRoundOff){
                forCash.add(new Phrase("Round Off : " + GeneralMethods.formatNumber(this.mContext,purchaseReturn.getPrrRoundOff()), regular));
                forCash.add(Chunk.NEWLINE);
            }
            forCash.add(new Phrase("Bill Amount : " + GeneralMethods.formatNumber(this.mContext,purchaseReturn.getPrrTotalAmount())+"", billHeader));
        }
        else{ //NONE
            if (printDiscount) {
                forCash.add(new Phrase("Discount : " + GeneralMethods.formatNumber(this.mContext,purchaseReturn.getPrrDiscount()), regular));
                forCash.add(Chunk.NEWLINE);
            }
            if (enableKFCess) {
                forCash.add(new Phrase("KF Cess : " + GeneralMethods.formatNumber(this.mContext, purchaseReturn.getPrrKFCessAmount()), regular));
                forCash.add(Chunk.NEWLINE);
            }
            if (enableCess) {
                forCash.add(new Phrase("Cess : " + GeneralMethods.formatNumber(this.mContext, purchaseReturn.getPrrCessAmount()), regular));
                forCash.add(Chunk.NEWLINE);
                forCash.add(new Phrase("Add Cess : " + GeneralMethods.formatNumber(this.mContext, purchaseReturn.getPrrAddCessAmount()), regular));
                forCash.add(Chunk.NEWLINE);
            }
            if (printBillDiscount) {
                forCash.add(new Phrase("Bill Discount : " + GeneralMethods.formatNumber(this.mContext,purchaseReturn.getPrrBillDiscount()), regular));
                forCash.add(Chunk.NEWLINE);
            }
            if (printOtherExpense) {
                forCash.add(new Phrase("Other Expense : " + GeneralMethods.formatNumber(this.mContext,purchaseReturn.getPrrOtherExpense()), regular));
                forCash.add(Chunk.NEWLINE);
            }
            if (printFreightCharge) {
                forCash.add(new Phrase("Freight Charge : " + GeneralMethods.formatNumber(this.mContext,purchaseReturn.getPrrFreightCharge()), regular));
                forCash.add(Chunk.NEWLINE);
            }
            if (printRoundOff) {
                forCash.add(new Phrase("Round Off : " + GeneralMethods.formatNumber(this.mContext,purchaseReturn.getPrrRoundOff()), regular));
                forCash.add(Chunk.NEWLINE);
            }
            forCash.add(new Phrase("Bill Amount : " + GeneralMethods.formatNumber(this.mContext,purchaseReturn.getPrrTotalAmount()), billHeader));
        }
        // The ledger balance found for the vendor, or 0 when there was none.
        if (printPartyBalance) {
            forCash.add(Chunk.NEWLINE);
            forCash.add(new Phrase("Party Balance : " + GeneralMethods.formatNumber(this.mContext,partyBalance), regular));
        }
        if (printSalesMan) {
            // The salesman is the user who created the return; an unknown uid prints an empty
            // name.
            User user = this.userService.findByUid(purchaseReturn.getPrrCreatedBy());
            String username = user != null ? user.getUsername() : "";
            forCash.add(Chunk.NEWLINE);
            forCash.add(new Phrase(" Sales man : "+username, regular));
        }
        cellContent = new PdfPCell(forCash);
        cellContent.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cellContent.setVerticalAlignment(Element.ALIGN_BOTTOM);
        cellContent.setPadding(5);
        if (printBorders) {
            cellContent.disableBorderSide(Rectangle.LEFT);
            cellContent.disableBorderSide(Rectangle.BOTTOM);
        } else {
            cellContent.setBorder(0);
        }
        tableSixth.addCell(cellContent);

        PdfPCell cellSixthLeft = new PdfPCell(new Paragraph("REMARKS:", regular));
        cellSixthLeft.setHorizontalAlignment(Element.ALIGN_LEFT);
        cellSixthLeft.setPadding(5);
        cellSixthLeft.setBorder(0);
        if (printBorders) {
            cellSixthLeft.enableBorderSide(Rectangle.LEFT);
        }
        tableSixth.addCell(cellSixthLeft);

        PdfPCell cellSixthRight = new PdfPCell(new Paragraph("Received By:", regular));
        cellSixthRight.setHorizontalAlignment(Element.ALIGN_LEFT);
        cellSixthRight.setPadding(5);
        cellSixthRight.setBorder(0);
        tableSixth.addCell(cellSixthRight);

        // With no company found this prints just "For ".
        cellSixthRight = new PdfPCell(new Paragraph("For " + companyName, regularBold));
        cellSixthRight.setHorizontalAlignment(Element.ALIGN_LEFT);
        cellSixthRight.setPadding(5);
        cellSixthRight.setBorder(0);
        if (printBorders) {
            cellSixthRight.enableBorderSide(Rectangle.RIGHT);
        }
        tableSixth.addCell(cellSixthRight);

        String narration = purchaseReturn.getPrrNarration() == null ? "" : purchaseReturn.getPrrNarration();
        // Terms follow the narration after a newline, so an empty narration makes the text start
        // with a blank line.
        narration =  narration + (printTermsAndConditions ? "\n" + setTermsAndConditions : "");
        cellContent = new PdfPCell(new Paragraph(narration, regular));
        cellContent.setHorizontalAlignment(Element.ALIGN_LEFT);
        cellContent.setPadding(5);
        // The 40-point minimum heights on this row leave room for remarks and a signature.
        cellContent.setMinimumHeight(40);
        if (printBorders) {
            cellContent.disableBorderSide(Rectangle.TOP);
            cellContent.disableBorderSide(Rectangle.RIGHT);
        } else {
            cellContent.setBorder(0);
        }
        tableSixth.addCell(cellContent);

        cellContent = new PdfPCell(new Paragraph("", regularBold));
        cellContent.setHorizontalAlignment(Element.ALIGN_LEFT);
        cellContent.setPadding(5);
        cellContent.setMinimumHeight(40);
        cellContent.setBorder(0);
        if (printBorders) {
            cellContent.enableBorderSide(Rectangle.BOTTOM);
        }
        tableSixth.addCell(cellContent);

        cellContent = new PdfPCell(new Paragraph((printSignature ? setSignatureText : ""), regularBold));
        cellContent.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cellContent.setVerticalAlignment(Element.ALIGN_BOTTOM);
        cellContent.setPadding(5);
        cellContent.setMinimumHeight(40);
        if (printBorders) {
            cellContent.disableBorderSide(Rectangle.TOP);
            cellContent.disableBorderSide(Rectangle.LEFT);
        } else {
            cellContent.setBorder(0);
        }
        tableSixth.addCell(cellContent);

        document.add(tableSixth);

        // close() completes and writes the PDF; the path is returned only after it.
        document.close();

        return path;
    }
    catch(Exception e){
        // Every failure after the file was created ends here: the stack trace is printed and the
        // caller gets null.
        e.printStackTrace();
    }
    return null;
}

}
