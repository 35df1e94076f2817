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
import com.talvolio.app.xeniamobi.model.domain.Purchase;
import com.talvolio.app.xeniamobi.model.domain.PurchaseLineItem;
import com.talvolio.app.xeniamobi.model.domain.Store;
import com.talvolio.app.xeniamobi.model.domain.Vendor;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.AccountLedgerService;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.DeviceInfoService;
import com.talvolio.app.xeniamobi.model.service.ProductService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.model.service.StoreService;
import com.talvolio.app.xeniamobi.model.service.VendorService;
import com.talvolio.app.xeniamobi.utils.FileUtils;
import com.talvolio.app.xeniamobi.utils.NumberToWordsConverter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Lays out purchase invoices as PDF with iText tables, driven by the per-company print settings in
 * companySettingsMap.
 */
public class RegularPrintUtil {

    /**
     * The context is used for the device id, string resources and number formatting, so it must be
     * set before any invoice is built.
     */
    Context mContext;

    DeviceInfoService deviceInfoService = new DeviceInfoService();
    VendorService vendorService = new VendorService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    ProductService productService = new ProductService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();

    /**
     * All print switches are read from this map. Integer and string lookups pass their own
     * fallback for keys that are absent.
     */
    HashMap<String, String> companySettingsMap = new HashMap<>();

    /**
     * These defaults are replaced by the paper-size fonts on every invoice call.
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

    BaseFont bf;

    /**
     * Builds the purchase invoice PDF, with English and right-to-left labels side by side, and
     * returns its file path. A failure inside the try returns null instead of throwing. Only
     * createPdfFile, which sits outside the try, can raise the declared IOException.
     */
    public String generatePurchaseInvoice_EN_AR_Print(Purchase purchase, String paperSize) throws IOException {
        // The name is fixed, so each call writes to the same file and replaces the previous
        // invoice.
        String filePath = FileUtils.createPdfFile(mContext, "PRINT_DIR", "/puchase_invoice.pdf");
        String loc = filePath;
        try {
            Boolean isHeaderVisible = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
            SettingService.getDevicePrinterTheme();
            Boolean isBordersVisible = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BORDERS");
            Boolean isCompanyLogo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
            Boolean isCompanyName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
            Boolean isCompanyRegionalName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_REGIONAL_NAME");
            Boolean isCompanyAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
            Boolean isCompanyContact = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
            Boolean isCompanyEmail = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
            Boolean isCompanyBankInfo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_BANK_INFO");
            Boolean isCompanyGstin = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");
            Boolean isStoreName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
            Boolean isStoreAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
            Boolean isStoreContact = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
            Boolean isStoreEmail = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
            Boolean isStoreBankInfo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_BANK_INFO");
            Boolean isStoreGstin = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");
            Boolean isPartyGstin = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_GSTIN");
            Boolean isShippingAddressVisible = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SHIPPING_ADDRESS");
            // A value of 0 or less is later treated as 10 when the page is created.
            int topSpace = CompanySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_TOP_SPACE", 10);
            // A value of 0 means no blank padding rows are added to the item table.
            int noOfMinimumRow = CompanySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_NO_OF_MINIMUM_ROWS", 0);
            Boolean isTaxDetails = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
            Boolean isReceivedAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
            Boolean isBalanceAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
            Boolean isPartyBalance = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
            Boolean isItemCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
            Boolean isHSNCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
            Boolean isRegionalName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
            Boolean isSalesman = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
            String wholeNumberTitle = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_WHOLE_NUMBER_TITLE", "");
            String decimalValueTitle = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_DECIMAL_VALUE_TITLE", "");
            CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ORIGINAL_DUPLICATE");
            Boolean isTermsAndConditionsVisible = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
            String termsAndConditionText = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
            Boolean isSignature = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
            String signature = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
            Boolean isPaymentMode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");

            Boolean isKFCess = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
            Boolean isCess = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");

            // The caller's paper size takes precedence. Only a null argument reads
            // PRINT_PAPER_SIZE, which falls back to "A4".
            if (paperSize == null) {
                paperSize = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
            }
            String billTitle = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_PURCHASE_HEADER", "PURCHASE");
            Boolean isGrossAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
            Boolean isDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
            Boolean isBillDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
            Boolean isOtherExpense = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
            Boolean isFreightCharge = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
            Boolean isRoundOff = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");
            // These defaults hold unless a company record is found through the device and store
            // lookups.
            TaxType taxType = TaxType.GST;
            LocationType locationType = LocationType.STATE;
            String companyLogo = null, companyName = "", storeName = null, companyAddressLine1 = null, companyAddressLine2 = null, companyCity = null, companyState = null, companyPinCode = null, companyPhone = null, companyEmail = null, storeAddressLine1 = null, storeAddressLine2 = null, storeCity = null, storeState = null, storePinCode = null, storePhone = null, storeEmail = null;
            String companyBankName = null, companyBankAccountNumber = null, companyIFSC = null;
            String storeBankName = null, storeBankAccountNumber = null, storeIFSC = null;
            String vendorName = null, vendorAddressLine1 = null, vendorAddressLine2 = null, vendorCity = null, vendorPinCode = null, vendorPhone = null, vendorGstin = null;
            String cGSTAmt = null, sGSTAmt = null, vATAmt = null;
            String cGSTPer = null, sGSTPer = null, vATPer = null;
            String companyGSTNumber = null;
            String storeGSTNumber = null;
            String companyTaxRegLabel = "";
            String companyTaxLabel = "";
            String companyRegionalName = "";
            Double vendorBalance = Double.valueOf(0);
            Vendor vendor = null;

            // The vendor and balance are looked up only for a non-empty vendor uid. Otherwise
            // vendor stays null, and the billed-from block uses the name stored on the purchase.
            if (purchase.getPurVendorUid() != null && !purchase.getPurVendorUid().isEmpty()) {
                vendor = vendorService.findByUid(purchase.getPurVendorUid());
                AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(purchase.getPurVendorUid());
                // Without a ledger entry the printed party balance stays 0.
                if (accountLedger != null) {
                    vendorBalance = accountLedger.getBalance();
                }
            }

            // Store, company and tax settings are reached only through the device record. If the
            // device is unknown, every company and store field stays null, companyName stays "",
            // and tax type and location keep their GST and STATE defaults.
            DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
            if (deviceInfo != null) {
                //Find Store by storeUid
                Store store = storeService.findByUid(deviceInfo.getStoreUid());
                if (store != null) {
                    //Find company by companyUid
                    Company company = companyService.findByUId(store.getCompanyUid());
                    if (company != null) {

                        companyLogo = company.getLogo();
                        companyName = company.getName();
                        companyRegionalName = company.getRegionalName();
                        companyAddressLine1 = company.getAddressLine1();
                        companyAddressLine2 = company.getAddressLine2();
                        companyGSTNumber = company.getCompanyGSTNumber();
                        companyPinCode = company.getPinCode();
                        companyCity = company.getCity();
                        companyState = company.getState();
                        companyPhone = company.getBrandPhone();
                        companyEmail = company.getBrandEmail();
                        companyBankName = company.getBankName();
                        companyBankAccountNumber = company.getBankAccNo();
                        companyIFSC = company.getBankIFSC();

                        // Null labels become "" so the GST_GLOBAL headings concatenate without
                        // printing "null".
                        companyTaxRegLabel = company.getTaxRegLabel() == null ? "" : company.getTaxRegLabel();
                        companyTaxLabel = company.getTaxLabel() == null ? "" : company.getTaxLabel();

                        // From here on the tax type decides which columns, labels and totals
                        // appear, so it must be set before any table is built.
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
                    storeBankAccountNumber = store.getBankAccNo();
                    storeIFSC = store.getBankIFSC();
                }
            }

            // These fonts overwrite the instance fields on every call, so whatever this call chose
            // stays in place for any later use of the same object. An exact "A4" gets the larger
            // sizes; every other value gets the compact set.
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
            // Any paperSize other than "A4" produces A5. A topSpace of zero or less is replaced by
            // 10, so the top margin is never below 10 points from this setting.
            Document document = new Document(paperSize.equals("A4") ? PageSize.A4 : PageSize.A5, 10, 10, topSpace > 0 ? topSpace : 10, 10);

            PdfWriter.getInstance(document, new FileOutputStream(loc));

            document.open();
            document.addTitle("PURCHASE INVOICE");
            document.addAuthor("XeniaMobi");
            document.addCreator("XeniaMobi");

            // The header has 3 columns, filled row by row: logo, names, an empty cell; then the
            // address spanning all 3; then GSTIN, bill title and the right-to-left GSTIN. Each row
            // must total 3 cells.
            PdfPTable table = new PdfPTable(new float[]{30, 40, 30});
            table.setWidthPercentage(100);

            if (isHeaderVisible) {
                PdfPCell cellLogo;

                // A logo is drawn only when one is stored and PRINT_COMPANY_LOGO is on; otherwise
                // an empty cell keeps the column position.
                if (companyLogo != null && !companyLogo.isEmpty() && isCompanyLogo) {
                    // Decoding starts after the first comma so that a data-URI prefix such as
                    // "data:image/png;base64," is dropped. With no comma, indexOf returns -1 and
                    // +1 gives 0, so the whole string is decoded. Flag 0 is Base64.DEFAULT.
                    byte[] decodedByte = Base64.decode(companyLogo.substring(companyLogo.indexOf(",") + 1), 0);
                    Image image = Image.getInstance(decodedByte);
                    image.setAlignment(Image.MIDDLE);
                    image.scaleAbsolute(120, 80);
                    cellLogo = new PdfPCell(image);
                } else {
                    cellLogo = new PdfPCell();
                }

                // With borders on, the inner sides are removed so the header cells read as one
                // outlined box.
                cellLogo.setHorizontalAlignment(Element.ALIGN_LEFT);
                cellLogo.setPadding(5);
                if (isBordersVisible) {
                    cellLogo.disableBorderSide(Rectangle.RIGHT);
                    cellLogo.disableBorderSide(Rectangle.BOTTOM);
                } else {
                    cellLogo.setBorder(0);
                }
                table.addCell(cellLogo);

                Paragraph para = new Paragraph();

                if (isCompanyName) {
                    para.add(new Phrase(companyName, companyHeader));
                    para.add(Chunk.NEWLINE);
                }
                // The regional name is skipped when null or empty even if its flag is on. The
                // company name has no such check.
                if (companyRegionalName != null && !companyRegionalName.isEmpty() && isCompanyRegionalName) {
                    para.add(new Phrase(companyRegionalName, billHeader));
                    para.add(Chunk.NEWLINE);
                }

                if (isStoreName) {
                    para.add(new Phrase(storeName, billHeader));
                }
                PdfPCell cellHeader = new PdfPCell(para);
                cellHeader.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                cellHeader.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellHeader.setVerticalAlignment(Element.ALIGN_BOTTOM);
                cellHeader.setBorder(0);
                if (isBordersVisible) {
                    cellHeader.enableBorderSide(Rectangle.TOP);
                }
                table.addCell(cellHeader);

                Chunk tick = new Chunk("o", new Font(Font.FontFamily.ZAPFDINGBATS, 14));

                Paragraph paragraph1 = new Paragraph();

                PdfPCell cellHeader1 = new PdfPCell(paragraph1);
                cellHeader1.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
                cellHeader1.setPadding(5);
                if (isBordersVisible) {
                    cellHeader1.disableBorderSide(Rectangle.LEFT);
                    cellHeader1.disableBorderSide(Rectangle.BOTTOM);
                } else {
                    cellHeader1.setBorder(0);
                }
                table.addCell(cellHeader1);

                Paragraph companyAddressPara = new Paragraph("", companySubHeader);
                // Address, phone and email each print the company value when the company flag is
                // on, and only otherwise the store value under the store flag. With the company
                // flag on and the company field empty, the line is left out and there is no
                // fallback to the store.
                if (isCompanyAddress) {
                    if (companyAddressLine1 != null && !companyAddressLine1.isEmpty()) companyAddressPara.add(companyAddressLine1);
                    if (companyAddressLine2 != null && !companyAddressLine2.isEmpty()) companyAddressPara.add("," + companyAddressLine2);
                    if (companyCity != null && !companyCity.isEmpty()) companyAddressPara.add("," + companyCity);
                    if (companyState != null && !companyState.isEmpty()) companyAddressPara.add("," + companyState);
                    if (companyPinCode != null && !companyPinCode.isEmpty()) companyAddressPara.add("," + companyPinCode);
                    companyAddressPara.add(Chunk.NEWLINE);
                } else {
                    if (isStoreAddress) {
                        if (storeAddressLine1 != null && !storeAddressLine1.isEmpty()) companyAddressPara.add(storeAddressLine1);
                        if (storeAddressLine2 != null && !storeAddressLine2.isEmpty()) companyAddressPara.add("," + storeAddressLine2);
                        if (storeCity != null && !storeCity.isEmpty()) companyAddressPara.add("," + storeCity);
                        if (storeState != null && !storeState.isEmpty()) companyAddressPara.add("," + storeState);
                        if (storePinCode != null && !storePinCode.isEmpty()) companyAddressPara.add("," + storePinCode);
                        companyAddressPara.add(Chunk.NEWLINE);
                    }
                }
                if (isCompanyContact) {
                    if (companyPhone != null && !companyPhone.isEmpty()) {
                        companyAddressPara.add("Ph: " + companyPhone);
                    }
                } else {
                    if (isStoreContact) {
                        if (storePhone != null && !storePhone.isEmpty()) {
                            companyAddressPara.add("Ph: " + storePhone);
                        }
                    }
                }
                if (isCompanyEmail) {
                    if (companyEmail != null && !companyEmail.isEmpty()) {
                        companyAddressPara.add(" Email: " + companyEmail);
                    }
                } else {
                    if (isStoreEmail) {
                        if (storeEmail != null && !storeEmail.isEmpty()) {
                            companyAddressPara.add(" Email: " + storeEmail);
                        }
                    }
                }
                // The span of 3 fills the whole second header row on its own.
                PdfPCell cellHeader2 = new PdfPCell(companyAddressPara);
                cellHeader2.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellHeader2.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                cellHeader2.setColspan(3);
                cellHeader2.setPadding(5);
                if (isBordersVisible) {
                    cellHeader2.disableBorderSide(Rectangle.TOP);
                    cellHeader2.disableBorderSide(Rectangle.BOTTOM);
                } else {
                    cellHeader2.setBorder(0);
                }
                table.addCell(cellHeader2);

                // The company number wins over the store number. The label depends on tax type:
                // "GSTIN:" for GST, the company's own registration label for GST_GLOBAL, and
                // "TRN:" for every other type. A null number prints the label alone.
                String head = "";
                // GSTIN
                if (taxType.equals(TaxType.GST)) {
                    if (isCompanyGstin) {
                        head = head + "GSTIN: " + (companyGSTNumber == null ? "" : companyGSTNumber);
                    } else {
                        if (isStoreGstin) {
                            head = head + "GSTIN: " + (storeGSTNumber == null ? "" : storeGSTNumber);
                        }
                    }
                } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                    if (isCompanyGstin) {
                        head = head + companyTaxRegLabel + " : " + (companyGSTNumber == null ? "" : companyGSTNumber);
                    } else {
                        if (isStoreGstin) {
                            head = head + companyTaxRegLabel + " : " + (storeGSTNumber == null ? "" : storeGSTNumber);
                        }
                    }
                } else {
                    if (isCompanyGstin) {
                        head = head + "TRN: " + (companyGSTNumber == null ? "" : companyGSTNumber);
                    } else {
                        if (isStoreGstin) {
                            head = head + "TRN: " + (storeGSTNumber == null ? "" : storeGSTNumber);
                        }
                    }
                }

                Paragraph paraGST = new Paragraph(head, regularBold);
                PdfPCell cellGST = new PdfPCell(paraGST);
                cellGST.setHorizontalAlignment(Element.ALIGN_LEFT);
                cellGST.setPadding(5);
                if (isBordersVisible) {
                    cellGST.disableBorderSide(Rectangle.RIGHT);
                    cellGST.disableBorderSide(Rectangle.TOP);
                } else {
                    cellGST.setBorder(0);
                }
                table.addCell(cellGST);

                PdfPCell cellInvoice = new PdfPCell(new Paragraph(billTitle, billHeader));
                cellInvoice.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellInvoice.setVerticalAlignment(Element.ALIGN_BOTTOM);
                cellInvoice.setPadding(5);
                if (isBordersVisible) {
                    cellInvoice.disableBorderSide(Rectangle.LEFT);
                    cellInvoice.disableBorderSide(Rectangle.RIGHT);
                    cellInvoice.disableBorderSide(Rectangle.TOP);
                } else {
                    cellInvoice.setBorder(0);
                }
                table.addCell(cellInvoice);

                head = "";

                // All three tax-type branches build the same right-to-left label, so this cell's
                // text depends only on the company and store GSTIN flags.
                if (taxType.equals(TaxType.GST)) {
                    if (isCompanyGstin) {
                        head = head + "\u0631\u0642\u0645 \u0627\u0644\u0636\u0631\u064a\u0628\u0629: " + (companyGSTNumber == null ? "" : companyGSTNumber);
                    } else {
                        if (isStoreGstin) {
                            head = head + "\u0631\u0642\u0645 \u0627\u0644\u0636\u0631\u064a\u0628\u0629: " + (storeGSTNumber == null ? "" : storeGSTNumber);
                        }
                    }
                } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                    if (isCompanyGstin) {
                        head = head + "\u0631\u0642\u0645 \u0627\u0644\u0636\u0631\u064a\u0628\u0629: " + (companyGSTNumber == null ? "" : companyGSTNumber);
                    } else {
                        if (isStoreGstin) {
                            head = head + "\u0631\u0642\u0645 \u0627\u0644\u0636\u0631\u064a\u0628\u0629: " + (storeGSTNumber == null ? "" : storeGSTNumber);
                        }
                    }
                } else {
                    if (isCompanyGstin) {
                        head = head + "\u0631\u0642\u0645 \u0627\u0644\u0636\u0631\u064a\u0628\u0629: " + (companyGSTNumber == null ? "" : companyGSTNumber);
                    } else {
                        if (isStoreGstin) {
                            head = head + "\u0631\u0642\u0645 \u0627\u0644\u0636\u0631\u064a\u0628\u0629: " + (storeGSTNumber == null ? "" : storeGSTNumber);
                        }
                    }
                }
                PdfPCell cellGSTAR = new PdfPCell(new Paragraph(head, regular));
                cellGSTAR.setHorizontalAlignment(Element.ALIGN_LEFT);
                cellGSTAR.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                cellGSTAR.setPadding(5);
                if (isBordersVisible) {
                    cellGSTAR.disableBorderSide(Rectangle.LEFT);
                    cellGSTAR.disableBorderSide(Rectangle.TOP);
                } else {
                    cellGSTAR.setBorder(0);
                }
                table.addCell(cellGSTAR);
                // The header table is added only when PRINT_HEADER is on, so turning it off starts
                // the page at the invoice details.
                document.add(table);
            }

            // Two halves: the invoice details with reference info on the left and the order
            // details on the right, followed by a 5-point spacer row that spans both.
            PdfPTable mainTable = new PdfPTable(new float[]{50, 50});
            mainTable.setWidthPercentage(100);

            PdfPTable billTable = new PdfPTable(new float[]{30, 40, 30});
            billTable.setWidthPercentage(100);

            // A null purchase number prints as an empty value.
            String invoiceNo = purchase.getPurNumber() == null ? "" : purchase.getPurNumber();
            PdfPCell invoiceNoLabelCell = new PdfPCell(new Phrase("Invoice No : ", regularBold));
            invoiceNoLabelCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            invoiceNoLabelCell.setBorder(0);
            billTable.addCell(invoiceNoLabelCell);

            PdfPCell invoiceNoValueCell = new PdfPCell(new Phrase(invoiceNo, regularBold));
            invoiceNoValueCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            invoiceNoValueCell.setBorder(0);
            billTable.addCell(invoiceNoValueCell);

            PdfPCell invoiceArNoLabelCell = new PdfPCell(new Phrase("\u0631\u0642\u0645 \u0627\u0644\u0641\u0627\u062A\u0648\u0631\u0629 :", regular));
            invoiceArNoLabelCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            invoiceArNoLabelCell.setBorder(0);
            invoiceArNoLabelCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            billTable.addCell(invoiceArNoLabelCell);

            PdfPCell invoiceDateLabelCell = new PdfPCell(new Phrase("Invoice Date : ", regularBold));
            invoiceDateLabelCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            invoiceDateLabelCell.setBorder(0);
            billTable.addCell(invoiceDateLabelCell);

            // The stored date is parsed as yyyy-MM-dd'T'HH:mm:ss and printed as dd-MM-yyyy.
            PdfPCell invoiceDateValueCell = new PdfPCell(new Phrase(GeneralMethods.convertDateFormat(purchase.getPurDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), regularBold));
            invoiceDateValueCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            invoiceDateValueCell.setBorder(0);
            invoiceDateValueCell.setPadding(5.0f);
            billTable.addCell(invoiceDateValueCell);

            PdfPCell invoiceArDateCell = new PdfPCell(new Phrase("\u062A\u0627\u0631\u064A\u062E \u0627\u0644\u0641\u0627\u062A\u0648\u0631\u0629 :", regular));
            invoiceArDateCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            invoiceArDateCell.setBorder(0);
            invoiceArDateCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            billTable.addCell(invoiceArDateCell);

            // Mode 0 maps to CASH, 1 to CARD and 2 to CREDIT. Mode 3 and any other code print
            // nothing after "Pay Mode:".
            String paidBy = "";
            if (purchase.getPurMOP().equals(Integer.valueOf(0))) {
                paidBy = paidBy + "CASH";
            } else if (purchase.getPurMOP().equals(Integer.valueOf(1))) {
                paidBy = paidBy + "CARD";
            } else if (purchase.getPurMOP().equals(Integer.valueOf(2))) {
                paidBy = paidBy + "CREDIT";
            } else if (purchase.getPurMOP().equals(Integer.valueOf(3))) {
                paidBy = paidBy + "";
            }

            // Three columns: a right-to-left label row, then the English row under it. The third
            // column is blank in both rows when PRINT_PAYMENT_MODE is off, which keeps the row
            // complete.
            PdfPTable referenceNoTable = new PdfPTable(new float[]{50, 40, 60});
            referenceNoTable.setWidthPercentage(100);

            PdfPCell placeOfSupplyHeaderCell = new PdfPCell(new Phrase("\u0627\u0644\u0648\u0644\u0627\u064A\u0629", regular));
            placeOfSupplyHeaderCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            placeOfSupplyHeaderCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            placeOfSupplyHeaderCell.setBorder(0);
            referenceNoTable.addCell(placeOfSupplyHeaderCell);

            PdfPCell placeOfSupplyCodeHeaderCell = new PdfPCell(new Phrase("\u0627\u0644\u0631\u0645\u0632 \u0627\u0644\u0648\u0644\u0627\u064A\u0629", regular));
            placeOfSupplyCodeHeaderCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            placeOfSupplyCodeHeaderCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            placeOfSupplyCodeHeaderCell.setBorder(0);
            referenceNoTable.addCell(placeOfSupplyCodeHeaderCell);

            PdfPCell paymentModeHeaderCell;
            if (isPaymentMode) {
                paymentModeHeaderCell = new PdfPCell(new Phrase("\u0637\u0631\u064A\u0642\u0629 \u0627\u0644\u062F\u0641\u0639", regular));
            } else {
                paymentModeHeaderCell = new PdfPCell(new Phrase("", regularBold));
            }
            paymentModeHeaderCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            paymentModeHeaderCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            paymentModeHeaderCell.setBorder(0);
            referenceNoTable.addCell(paymentModeHeaderCell);

            PdfPCell stateCell = new PdfPCell(new Phrase("State : ", regularBold));
            stateCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            stateCell.setBorder(0);
            referenceNoTable.addCell(stateCell);

            PdfPCell stateCodeCell = new PdfPCell(new Phrase("State Code: ", regularBold));
            stateCodeCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            stateCodeCell.setBorder(0);
            referenceNoTable.addCell(stateCodeCell);

            PdfPCell paymentModeCell;
            if (isPaymentMode) {
                paymentModeCell = new PdfPCell(new Phrase("Pay Mode: " + paidBy, regularBold));
            } else {
                paymentModeCell = new PdfPCell(new Phrase("", regularBold));
            }
            paymentModeCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            paymentModeCell.setBorder(0);
            referenceNoTable.addCell(paymentModeCell);

            // One cell holds both nested tables, so they stay together in the left half of
            // mainTable.
            PdfPCell billTableCell = new PdfPCell();
            billTableCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            billTableCell.addElement(billTable);
            billTableCell.addElement(referenceNoTable);
            billTableCell.setPadding(5);
            if (!isBordersVisible) {
                billTableCell.setBorder(0);
            }
            mainTable.addCell(billTableCell);

            PdfPTable orderTable = new PdfPTable(new float[]{30, 40, 30});
            orderTable.setWidthPercentage(100);

            PdfPCell orderNoLabelCell = new PdfPCell(new Phrase("Order No : ", regularBold));
            orderNoLabelCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            orderNoLabelCell.setBorder(0);
            orderTable.addCell(orderNoLabelCell);

            // The order number and date values are always blank; only the labels print.
            PdfPCell orderNoValueCell = new PdfPCell(new Phrase("", regularBold));
            orderNoValueCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            orderNoValueCell.setBorder(0);
            orderTable.addCell(orderNoValueCell);

            PdfPCell orderArNoLabelCell = new PdfPCell(new Phrase("\u0631\u0642\u0645 \u0627\u0644\u0627\u0645\u0631 :", regular));
            orderArNoLabelCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            orderArNoLabelCell.setBorder(0);
            orderArNoLabelCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            orderTable.addCell(orderArNoLabelCell);

            PdfPCell orderDateLabelCell = new PdfPCell(new Phrase("Order Date : ", regularBold));
            orderDateLabelCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            orderDateLabelCell.setBorder(0);
            orderTable.addCell(orderDateLabelCell);

            PdfPCell orderDateValueCell = new PdfPCell(new Phrase("", regularBold));
            orderDateValueCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            orderDateValueCell.setBorder(0);
            orderTable.addCell(orderDateValueCell);

            PdfPCell orderArDateCell = new PdfPCell(new Phrase("\u062A\u0627\u0631\u064A\u062E \u0627\u0644\u0627\u0645\u0631 :", regular));
            orderArDateCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            orderArDateCell.setBorder(0);
            orderArDateCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            orderTable.addCell(orderArDateCell);

            PdfPCell orderTableCell = new PdfPCell();
            orderTableCell.addElement(orderTable);
            orderTableCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            orderTableCell.setPadding(5);

            if (!isBordersVisible)
                orderTableCell.setBorder(0);
            mainTable.addCell(orderTableCell);

            // The fixed 5-point empty row spans both columns and acts as a gap before the next
            // block.
            PdfPCell mainTableCell = new PdfPCell();
            mainTableCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            mainTableCell.setColspan(2);
            mainTableCell.setFixedHeight(5);
            if (!isBordersVisible)
                mainTableCell.setBorder(0);
            mainTable.addCell(mainTableCell);

            document.add(mainTable);

            // Left: the vendor (billed from). Right: the store (shipped to). Ending with a
            // spanning 5-point spacer row.
            PdfPTable shippingDetailsTable = new PdfPTable(new float[]{50, 50});
            shippingDetailsTable.setWidthPercentage(100);

            PdfPCell shippingDetailsFromBilledFromHeaderCell = new PdfPCell(new Phrase("Details of Sender | Billed from:", regularBold));
            shippingDetailsFromBilledFromHeaderCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            shippingDetailsFromBilledFromHeaderCell.setPadding(5);
            if (!isBordersVisible)
                shippingDetailsFromBilledFromHeaderCell.setBorder(0);
            shippingDetailsTable.addCell(shippingDetailsFromBilledFromHeaderCell);
            PdfPCell shippingDetailsFromBilledToHeaderCell;
            // This flag changes only the heading. The store details below print in either case.
            if (isShippingAddressVisible) {
                shippingDetailsFromBilledToHeaderCell = new PdfPCell(new Phrase("Details of Consignee | Shipped to:", regularBold));
            } else {
                shippingDetailsFromBilledToHeaderCell = new PdfPCell(new Phrase("", regularBold));
            }
            shippingDetailsFromBilledToHeaderCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            shippingDetailsFromBilledToHeaderCell.setPadding(5);
            if (!isBordersVisible)
                shippingDetailsFromBilledToHeaderCell.setBorder(0);
            shippingDetailsTable.addCell(shippingDetailsFromBilledToHeaderCell);
            // The heading row repeats if this table breaks across pages.
            shippingDetailsTable.setHeaderRows(1);

            Paragraph paraVendorName = null;
            Paragraph paraAddress = null;
            Paragraph paraContact = null;
            Paragraph paraVendorGSTN = null;

            if (vendor != null) {
                vendorName = vendor.getVenName();
                paraVendorName = new Paragraph("Vendor: " + vendorName, regularBold);

                // Each variable here holds the running address built so far, so vendorPinCode ends
                // up as the full block. For example, line1 "12 Main St", empty line2, city "Town"
                // and pin "682001" give "12 Main St,\nTown 682001,\n". An empty pin still appends
                // ",\n".
                vendorAddressLine1 = vendor.getVenAddressLine1() == null || vendor.getVenAddressLine1().isEmpty() ? "" : vendor.getVenAddressLine1() + ",\n";
                vendorAddressLine2 = vendorAddressLine1 + (vendor.getVenAddressLine2() == null || vendor.getVenAddressLine2().isEmpty() ? "" : vendor.getVenAddressLine2() + ",\n");
                vendorCity = vendorAddressLine2 + (vendor.getVenCity() == null || vendor.getVenCity().isEmpty() ? "" : vendor.getVenCity() + " ");
                vendorPinCode = vendorCity + (vendor.getVenPinCode() == null || vendor.getVenPinCode().isEmpty() ? ",\n" : vendor.getVenPinCode() + ",\n");


                paraAddress = new Paragraph(vendorPinCode, regular);

                vendorPhone = vendor.getVenPhone() == null || vendor.getVenPhone().isEmpty() ? "" : vendor.getVenPhone();
                paraContact = new Paragraph("Ph: " + vendorPhone, regularBold);

                // The label follows the same rule as the header GSTIN: "GSTIN: " for GST, the
                // company label for GST_GLOBAL, "TRN : " otherwise.
                String vendorGSTNHead = taxType.equals(TaxType.GST) ? "GSTIN: " : taxType.equals(TaxType.GST_GLOBAL) ? companyTaxRegLabel + " : " : "TRN : ";

                vendorGstin = vendorGSTNHead + (vendor.getVenTaxRegNo() == null || vendor.getVenTaxRegNo().isEmpty() ? "" : vendor.getVenTaxRegNo());
                paraVendorGSTN = new Paragraph(vendorGstin, regular);
            } else {
                // With no vendor record, only the name stored on the purchase is shown, and phone
                // and tax number print as bare labels.
                paraVendorName = new Paragraph("Vendor: " + (purchase.getPurVendorName() == null || purchase.getPurVendorName().isEmpty() ? "" : purchase.getPurVendorName()), regularBold);
                paraAddress = new Paragraph("", regular);
                paraContact = new Paragraph("Ph: ", regularBold);
                String vendorGSTNHead = taxType.equals(TaxType.GST) ? "GSTIN: " : taxType.equals(TaxType.GST_GLOBAL) ? companyTaxRegLabel + " : " : "TRN : ";
                paraVendorGSTN = new Paragraph(vendorGSTNHead, regular);
            }


            PdfPCell vendorCell = new PdfPCell();
            vendorCell.addElement(paraVendorName);
            vendorCell.addElement(paraAddress);
            vendorCell.addElement(paraContact);
            // Only the tax number depends on PRINT_PARTY_GSTIN. Name, address and phone are always
            // added.
            if (isPartyGstin) vendorCell.addElement(paraVendorGSTN);

            vendorCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            vendorCell.setPadding(5);
            if (!isBordersVisible) {
                vendorCell.setBorder(0);
                vendorCell.setPaddingLeft(15);
            }
            shippingDetailsTable.addCell(vendorCell);

            // The store block ignores the store print flags used in the header. Any non-empty
            // field prints.
            Paragraph paraStoreName = new Paragraph("", regular);
            if (storeName != null && !storeName.isEmpty()) {
                paraStoreName.add(storeName);
                paraStoreName.add(Chunk.NEWLINE);
            }
            if (storeAddressLine1 != null && !storeAddressLine1.isEmpty()) paraStoreName.add(storeAddressLine1);
            if (storeAddressLine2 != null && !storeAddressLine2.isEmpty()) paraStoreName.add("," + storeAddressLine2);
            if (storeCity != null && !storeCity.isEmpty()) paraStoreName.add("," + storeCity);
            if (storeState != null && !storeState.isEmpty()) paraStoreName.add("," + storeState);
            if (storePinCode != null && !storePinCode.isEmpty()) paraStoreName.add("," + storePinCode);
            paraStoreName.add(Chunk.NEWLINE);
            if (storePhone != null && !storePhone.isEmpty()) paraStoreName.add(storePhone);
            if (storeEmail != null && !storeEmail.isEmpty()) paraStoreName.add("," + storeEmail);

            PdfPCell deliveryDetailsCell = new PdfPCell(paraStoreName);
            deliveryDetailsCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            deliveryDetailsCell.setPadding(5);
            if (!isBordersVisible) {
                deliveryDetailsCell.setBorder(0);
                deliveryDetailsCell.setPaddingLeft(15);
            }
            shippingDetailsTable.addCell(deliveryDetailsCell);

            PdfPCell shippingTableCell = new PdfPCell();
            shippingTableCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            shippingTableCell.setColspan(2);
            shippingTableCell.setFixedHeight(5);
            if (!isBordersVisible)
                shippingTableCell.setBorder(0);
            shippingDetailsTable.addCell(shippingTableCell);

            document.add(shippingDetailsTable);

            // Every width array below must have exactly as many entries as cells are added per
            // row, or cells spill into the next row. The count is 2 (serial, name), plus 1 for
            // item code, plus 1 for HSN under GST or GST_GLOBAL, plus 5 (qty, rate, gross,
            // discount, taxable), plus the tax columns (4 for GST, 2 otherwise), plus 1 for KF
            // cess, plus 1 for total. For example, item code with GST, KF cess and HSN gives
            // 2+1+1+5+4+1+1 = 15, matching the fifteen widths on the first branch.
            PdfPTable table1;
            if (isItemCode) {
                if (taxType.equals(TaxType.GST)) {
                    if (isKFCess) {
                        if (isHSNCode) {
                            table1 = new PdfPTable(new float[]{5, 20, 10, 10, 8, 10, 10, 8, 10, 8, 10, 8, 10, 8, 10});
                        } else {
                            table1 = new PdfPTable(new float[]{5, 25, 10, 9, 10, 10, 9, 10, 9, 10, 9, 10, 8, 10});
                        }
                    } else {
                        if (isHSNCode) {
                            table1 = new PdfPTable(new float[]{5, 20, 10, 10, 8, 10, 10, 8, 10, 8, 10, 8, 10, 10});
                        } else {
                            table1 = new PdfPTable(new float[]{5, 25, 10, 9, 10, 10, 9, 10, 9, 10, 9, 10, 10});
                        }
                    }
                } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                    if (isKFCess) {
                        if (isHSNCode) {
                            table1 = new PdfPTable(new float[]{5, 27, 14, 10, 9, 10, 10, 9, 10, 9, 10, 9, 10});
                        } else {
                            table1 = new PdfPTable(new float[]{5, 32, 14, 9, 11, 11, 9, 11, 9, 11, 9, 11});
                        }
                    } else {
                        if (isHSNCode) {
                            table1 = new PdfPTable(new float[]{5, 27, 14, 10, 9, 10, 10, 9, 10, 9, 10, 10});
                        } else {
                            table1 = new PdfPTable(new float[]{5, 32, 14, 9, 11, 11, 9, 11, 9, 11, 11});
                        }
                    }
                } else {
                    if (isKFCess) {
                        table1 = new PdfPTable(new float[]{5, 32, 14, 9, 11, 11, 9, 11, 9, 11, 9, 11});
                    } else {
                        table1 = new PdfPTable(new float[]{5, 32, 14, 9, 11, 11, 9, 11, 9, 11, 11});
                    }
                }
            } else {
                if (taxType.equals(TaxType.GST)) {
                    if (isKFCess) {
                        if (isHSNCode) {
                            table1 = new PdfPTable(new float[]{5, 25, 10, 9, 10, 10, 9, 10, 9, 10, 9, 10, 9, 10});
                        } else {
                            table1 = new PdfPTable(new float[]{5, 30, 9, 10, 11, 9, 11, 9, 11, 9, 11, 9, 11});
                        }
                    } else {
                        if (isHSNCode) {
                            table1 = new PdfPTable(new float[]{5, 25, 10, 9, 10, 10, 9, 10, 9, 10, 9, 10, 10});
                        } else {
                            table1 = new PdfPTable(new float[]{5, 30, 9, 10, 11, 9, 11, 9, 11, 9, 11, 11});
                        }
                    }
                } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                    if (isKFCess) {
                        if (isHSNCode) {
                            table1 = new PdfPTable(new float[]{5, 41, 10, 9, 10, 10, 9, 10, 9, 10, 9, 10});
                        } else {
                            table1 = new PdfPTable(new float[]{5, 46, 9, 11, 11, 9, 11, 9, 11, 9, 11});
                        }
                    } else {
                        if (isHSNCode) {
                            table1 = new PdfPTable(new float[]{5, 41, 10, 9, 10, 10, 9, 10, 9, 10, 10});
                        } else {
                            table1 = new PdfPTable(new float[]{5, 46, 9, 11, 11, 9, 11, 9, 11, 11});
                        }
                    }
                } else {
                    if (isKFCess) {
                        table1 = new PdfPTable(new float[]{5, 46, 9, 11, 11, 9, 11, 9, 11, 9, 11});
                    } else {
                        table1 = new PdfPTable(new float[]{5, 46, 9, 11, 11, 9, 11, 9, 11, 11});
                    }
                }
            }


            table1.setWidthPercentage(100);

            Paragraph para1;

            // The right-to-left header row must add cells in the same column order and count as
            // the English row at 964, with the same conditions for item code, HSN, tax type and KF
            // cess.
            para1 = new Paragraph();
            para1.add(new Chunk("\u0631\u0642\u0645", tableItemArabicNormal));
            PdfPCell psCellAR = new PdfPCell(para1);
            psCellAR.setHorizontalAlignment(Element.ALIGN_CENTER);
            psCellAR.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            psCellAR.disableBorderSide(Rectangle.BOTTOM);
            psCellAR.setVerticalAlignment(Element.ALIGN_BOTTOM);
            table1.addCell(psCellAR);

            para1 = new Paragraph();
            para1.add(new Chunk("\u0627\u0633\u0645\u0020\u0627\u0644\u0635\u0646\u0641", tableItemArabicNormal));
            PdfPCell descriptionCellAR = new PdfPCell(para1);
            descriptionCellAR.setHorizontalAlignment(Element.ALIGN_RIGHT);
            descriptionCellAR.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            descriptionCellAR.disableBorderSide(Rectangle.BOTTOM);
            descriptionCellAR.setVerticalAlignment(Element.ALIGN_BOTTOM);
            table1.addCell(descriptionCellAR);

            if (isItemCode) {
                para1 = new Paragraph();
                para1.add(new Chunk("\u0631\u0645\u0632\u0020\u0627\u0644\u0635\u0646\u0641", tableItemArabicNormal));
                PdfPCell itemCodeCellAR = new PdfPCell(para1);
                itemCodeCellAR.setHorizontalAlignment(Element.ALIGN_RIGHT);
                itemCodeCellAR.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                itemCodeCellAR.disableBorderSide(Rectangle.BOTTOM);
                itemCodeCellAR.setVerticalAlignment(Element.ALIGN_BOTTOM);
                table1.addCell(itemCodeCellAR);

            }

            // The HSN column exists only for GST and GST_GLOBAL. This condition must match the
            // width selection and every row below.
            if ((taxType.equals(TaxType.GST) || taxType.equals(TaxType.GST_GLOBAL)) && isHSNCode) {
                para1 = new Paragraph();
                para1.add(new Chunk("", tableItemArabicNormal));
                PdfPCell hsnCodeCellAR = new PdfPCell(para1);
                hsnCodeCellAR.setHorizontalAlignment(Element.ALIGN_RIGHT);
                hsnCodeCellAR.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                hsnCodeCellAR.disableBorderSide(Rectangle.BOTTOM);
                hsnCodeCellAR.setVerticalAlignment(Element.ALIGN_BOTTOM);
                table1.addCell(hsnCodeCellAR);
            }

            para1 = new Paragraph();
            para1.add(new Chunk("\u0627\u0644\u0643\u0645\u064A\u0629", tableItemArabicNormal));
            PdfPCell quantityCellAR = new PdfPCell(para1);
            quantityCellAR.setHorizontalAlignment(Element.ALIGN_CENTER);
            quantityCellAR.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            quantityCellAR.disableBorderSide(Rectangle.BOTTOM);
            quantityCellAR.setVerticalAlignment(Element.ALIGN_BOTTOM);
            table1.addCell(quantityCellAR);

            para1 = new Paragraph();
            para1.add(new Chunk("\u0627\u0644\u0633\u0639\u0631", tableItemArabicNormal));
            PdfPCell rateCellAR = new PdfPCell(para1);
            rateCellAR.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            rateCellAR.disableBorderSide(Rectangle.BOTTOM);
            rateCellAR.setVerticalAlignment(Element.ALIGN_BOTTOM);
            table1.addCell(rateCellAR);

            para1 = new Paragraph();
            para1.add(new Chunk("\u0627\u0644\u0645\u0628\u0644\u063A\u0020\u0627\u0644\u0625\u062C\u0645\u0627\u0644\u064A", tableItemArabicNormal));
            PdfPCell amountCellAR = new PdfPCell(para1);
            amountCellAR.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            amountCellAR.disableBorderSide(Rectangle.BOTTOM);
            amountCellAR.setVerticalAlignment(Element.ALIGN_BOTTOM);
            table1.addCell(amountCellAR);

            para1 = new Paragraph();
            para1.add(new Chunk("\u0646\u0633\u0628\u0629\u0020\u0627\u0644\u062E\u0635\u0645", tableItemArabicNormal));
            PdfPCell discountCellAR = new PdfPCell(para1);
            discountCellAR.setHorizontalAlignment(Element.ALIGN_CENTER);
            discountCellAR.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            discountCellAR.disableBorderSide(Rectangle.BOTTOM);
            discountCellAR.setVerticalAlignment(Element.ALIGN_BOTTOM);
            table1.addCell(discountCellAR);

            para1 = new Paragraph();
            para1.add(new Chunk("\u0642\u0627\u0628\u0644\u0629\u0020\u0644\u0644\u0636\u0631\u064A\u0628\u0629", tableItemArabicNormal));
            PdfPCell taxableCellAR = new PdfPCell(para1);
            taxableCellAR.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            taxableCellAR.disableBorderSide(Rectangle.BOTTOM);
            taxableCellAR.setVerticalAlignment(Element.ALIGN_BOTTOM);
            table1.addCell(taxableCellAR);

            // GST adds four tax cells, while GST_GLOBAL and the other types add two each, matching
            // the tax columns counted in the width arrays.
            if (taxType.equals(TaxType.GST)) {
                para1 = new Paragraph();
                para1.add(new Chunk("", tableItemArabicNormal));
                PdfPCell cessPerCellAR = new PdfPCell(para1);
                cessPerCellAR.setHorizontalAlignment(Element.ALIGN_CENTER);
                cessPerCellAR.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                cessPerCellAR.disableBorderSide(Rectangle.BOTTOM);
                cessPerCellAR.setVerticalAlignment(Element.ALIGN_BOTTOM);
                table1.addCell(cessPerCellAR);

                para1 = new Paragraph();
                para1.add(new Chunk("", tableItemArabicNormal));
                PdfPCell cessAmountCellAR = new PdfPCell(para1);
                cessAmountCellAR.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                cessAmountCellAR.disableBorderSide(Rectangle.BOTTOM);
                cessAmountCellAR.setVerticalAlignment(Element.ALIGN_BOTTOM);
                table1.addCell(cessAmountCellAR);

                para1 = new Paragraph();
                para1.add(new Chunk("", tableItemArabicNormal));
                PdfPCell taxPerCellAR = new PdfPCell(para1);
                taxPerCellAR.setHorizontalAlignment(Element.ALIGN_CENTER);
                taxPerCellAR.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                taxPerCellAR.disableBorderSide(Rectangle.BOTTOM);
                taxPerCellAR.setVerticalAlignment(Element.ALIGN_BOTTOM);
                table1.addCell(taxPerCellAR);

                para1 = new Paragraph();
                para1.add(new Chunk("", tableItemArabicNormal));
                PdfPCell taxAmountCellAR = new PdfPCell(para1);
                taxAmountCellAR.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                taxAmountCellAR.disableBorderSide(Rectangle.BOTTOM);
                taxAmountCellAR.setVerticalAlignment(Element.ALIGN_BOTTOM);
                table1.addCell(taxAmountCellAR);

            } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                para1 = new Paragraph();
                para1.add(new Chunk("", tableItemArabicNormal));
                PdfPCell cessPerCellAR = new PdfPCell(para1);
                cessPerCellAR.setHorizontalAlignment(Element.ALIGN_CENTER);
                cessPerCellAR.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                cessPerCellAR.disableBorderSide(Rectangle.BOTTOM);
                cessPerCellAR.setVerticalAlignment(Element.ALIGN_BOTTOM);
                table1.addCell(cessPerCellAR);

                para1 = new Paragraph();
                para1.add(new Chunk("", tableItemArabicNormal));
                PdfPCell cessAmountCellAR = new PdfPCell(para1);
                cessAmountCellAR.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                cessAmountCellAR.disableBorderSide(Rectangle.BOTTOM);
                cessAmountCellAR.setVerticalAlignment(Element.ALIGN_BOTTOM);
                table1.addCell(cessAmountCellAR);

            } else {
                para1 = new Paragraph();
                para1.add(new Chunk("\u0646\u0633\u0628\u0629\u0020\u0636\u0631\u064A\u0628\u0629\u0020\u0627\u0644\u0642\u064A\u0645\u0629\u0020\u0627\u0644\u0645\u0636\u0627\u0641\u0629", tableItemArabicNormal));
                PdfPCell taxPerCellAR = new PdfPCell(para1);
                taxPerCellAR.setHorizontalAlignment(Element.ALIGN_CENTER);
                taxPerCellAR.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                taxPerCellAR.disableBorderSide(Rectangle.BOTTOM);
                taxPerCellAR.setVerticalAlignment(Element.ALIGN_BOTTOM);
                table1.addCell(taxPerCellAR);

                para1 = new Paragraph();
                para1.add(new Chunk("\u0642\u064A\u0645\u0629\u0020\u0627\u0644\u0636\u0631\u064A\u0628\u0629\u0020\u0627\u0644\u0645\u0636\u0627\u0641\u0629", tableItemArabicNormal));
                PdfPCell taxAmountCellAR = new PdfPCell(para1);
                taxAmountCellAR.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                taxAmountCellAR.disableBorderSide(Rectangle.BOTTOM);
                taxAmountCellAR.setVerticalAlignment(Element.ALIGN_BOTTOM);
                table1.addCell(taxAmountCellAR);
            }

            // KF cess adds one column just before the total, in every row including the footer.
            if (isKFCess) {
                para1 = new Paragraph();
                para1.add(new Chunk("", tableItemBold));
                PdfPCell kFCessCellAR = new PdfPCell(para1);
                kFCessCellAR.setHorizontalAlignment(Element.ALIGN_CENTER);
                kFCessCellAR.disableBorderSide(Rectangle.BOTTOM);
                kFCessCellAR.setVerticalAlignment(Element.ALIGN_BOTTOM);
                table1.addCell(kFCessCellAR);
            }

            para1 = new Paragraph();
            para1.add(new Chunk("\u0625\u062C\u0645\u0627\u0644\u064A", tableItemArabicNormal));
            PdfPCell totalCellAR = new PdfPCell(para1);
            totalCellAR.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            totalCellAR.disableBorderSide(Rectangle.BOTTOM);
            totalCellAR.setVerticalAlignment(Element.ALIGN_BOTTOM);
            table1.addCell(totalCellAR);

            // The English header row follows the same column order as the right-to-left row above
            // it.
            para1 = new Paragraph();
            para1.add(new Chunk(mContext.getResources().getString(R.string.NOTExt), tableItemBold));
            PdfPCell psHeaderCellEN = new PdfPCell(para1);
            psHeaderCellEN.setHorizontalAlignment(Element.ALIGN_CENTER);
            psHeaderCellEN.disableBorderSide(Rectangle.TOP);
            table1.addCell(psHeaderCellEN);

            para1 = new Paragraph();
            para1.add(new Chunk("Name of Product / Service", tableItemBold));
            PdfPCell descriptionHeaderCellEN = new PdfPCell(para1);
            descriptionHeaderCellEN.setHorizontalAlignment(Element.ALIGN_LEFT);
            descriptionHeaderCellEN.disableBorderSide(Rectangle.TOP);
            table1.addCell(descriptionHeaderCellEN);

            if (isItemCode) {
                para1 = new Paragraph();
                para1.add(new Chunk("Item Code", tableItemBold));
                PdfPCell itemCodeCellEN = new PdfPCell(para1);
                itemCodeCellEN.setHorizontalAlignment(Element.ALIGN_LEFT);
                itemCodeCellEN.disableBorderSide(Rectangle.TOP);
                table1.addCell(itemCodeCellEN);
            }

            if ((taxType.equals(TaxType.GST) || taxType.equals(TaxType.GST_GLOBAL)) && isHSNCode) {
                para1 = new Paragraph();
                para1.add(new Chunk("HSN Code", tableItemBold));
                PdfPCell hsnCodeCellEN = new PdfPCell(para1);
                hsnCodeCellEN.setHorizontalAlignment(Element.ALIGN_LEFT);
                hsnCodeCellEN.disableBorderSide(Rectangle.TOP);
                table1.addCell(hsnCodeCellEN);
            }

            para1 = new Paragraph();
            para1.add(new Chunk("Qty", tableItemBold));
            PdfPCell quantityHeaderCellEN = new PdfPCell(para1);
            quantityHeaderCellEN.setHorizontalAlignment(Element.ALIGN_CENTER);
            quantityHeaderCellEN.disableBorderSide(Rectangle.TOP);
            table1.addCell(quantityHeaderCellEN);

            para1 = new Paragraph();
            para1.add(new Chunk("Rate", tableItemBold));
            PdfPCell rateHeaderCellEN = new PdfPCell(para1);
            rateHeaderCellEN.setHorizontalAlignment(Element.ALIGN_RIGHT);
            rateHeaderCellEN.disableBorderSide(Rectangle.TOP);
            table1.addCell(rateHeaderCellEN);

            para1 = new Paragraph();
            para1.add(new Chunk("Gross Amt", tableItemBold));
            PdfPCell amountHeaderCellEN = new PdfPCell(para1);
            amountHeaderCellEN.setHorizontalAlignment(Element.ALIGN_RIGHT);
            amountHeaderCellEN.disableBorderSide(Rectangle.TOP);
            table1.addCell(amountHeaderCellEN);

            para1 = new Paragraph();
            para1.add(new Chunk("Disc %", tableItemBold));
            PdfPCell discountHeaderCellEN = new PdfPCell(para1);
            discountHeaderCellEN.setHorizontalAlignment(Element.ALIGN_CENTER);

            discountHeaderCellEN.disableBorderSide(Rectangle.TOP);
            table1.addCell(discountHeaderCellEN);

            para1 = new Paragraph();
            para1.add(new Chunk("Taxable Value", tableItemBold));
            PdfPCell taxableAmountHeaderCellEN = new PdfPCell(para1);
            taxableAmountHeaderCellEN.setHorizontalAlignment(Element.ALIGN_RIGHT);
            taxableAmountHeaderCellEN.disableBorderSide(Rectangle.TOP);
            table1.addCell(taxableAmountHeaderCellEN);

            if (taxType.equals(TaxType.GST)) {
                para1 = new Paragraph();
                para1.add(new Chunk("CGST %", tableItemBold));
                PdfPCell cessPerCellEN = new PdfPCell(para1);
                cessPerCellEN.setHorizontalAlignment(Element.ALIGN_CENTER);
                cessPerCellEN.disableBorderSide(Rectangle.TOP);
                table1.addCell(cessPerCellEN);

                para1 = new Paragraph();
                para1.add(new Chunk("CGST Amt", tableItemBold));
                PdfPCell cessAmountCellEN = new PdfPCell(para1);
                cessAmountCellEN.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cessAmountCellEN.disableBorderSide(Rectangle.TOP);
                table1.addCell(cessAmountCellEN);

                para1 = new Paragraph();
                // Location type picks the second GST label: SGST for STATE, UGST for everything
                // else.
                para1.add(new Chunk(locationType.equals(LocationType.STATE) ? "SGST %" : "UGST %", tableItemBold));
                PdfPCell taxPerCellEN = new PdfPCell(para1);
                taxPerCellEN.setHorizontalAlignment(Element.ALIGN_CENTER);
                taxPerCellEN.disableBorderSide(Rectangle.TOP);
                table1.addCell(taxPerCellEN);

                para1 = new Paragraph();
                para1.add(new Chunk(locationType.equals(LocationType.STATE) ? "SGST Amt" : "UGST Amt", tableItemBold));
                PdfPCell taxAmountCellEN = new PdfPCell(para1);
                taxAmountCellEN.setHorizontalAlignment(Element.ALIGN_RIGHT);
                taxAmountCellEN.disableBorderSide(Rectangle.TOP);
                table1.addCell(taxAmountCellEN);

            } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                para1 = new Paragraph();
                // GST_GLOBAL headings take their wording from the company's tax label. An empty
                // label leaves only " %" and " Amt".
                para1.add(new Chunk(companyTaxLabel + " %", tableItemBold));
                PdfPCell cessPerCellEN = new PdfPCell(para1);
                cessPerCellEN.setHorizontalAlignment(Element.ALIGN_CENTER);
                cessPerCellEN.disableBorderSide(Rectangle.TOP);
                table1.addCell(cessPerCellEN);

                para1 = new Paragraph();
                para1.add(new Chunk(companyTaxLabel + " Amt", tableItemBold));

                PdfPCell cessAmountCellEN = new PdfPCell(para1);
                cessAmountCellEN.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cessAmountCellEN.disableBorderSide(Rectangle.TOP);
                table1.addCell(cessAmountCellEN);

            } else {
                para1 = new Paragraph();
                para1.add(new Chunk("VAT %", tableItemBold));
                PdfPCell taxPerCellEN = new PdfPCell(para1);
                taxPerCellEN.setHorizontalAlignment(Element.ALIGN_CENTER);
                taxPerCellEN.disableBorderSide(Rectangle.TOP);
                table1.addCell(taxPerCellEN);

                para1 = new Paragraph();
                para1.add(new Chunk("VAT Amt", tableItemBold));
                PdfPCell taxAmountCellEN = new PdfPCell(para1);
                taxAmountCellEN.setHorizontalAlignment(Element.ALIGN_RIGHT);
                taxAmountCellEN.disableBorderSide(Rectangle.TOP);
                table1.addCell(taxAmountCellEN);
            }

            if (isKFCess) {
                para1 = new Paragraph();
                // The percentage in the heading comes from GeneralMethods.getKFCessPerc, not from
                // the line items.
                para1.add(new Chunk("KFCESS" + " (" + GeneralMethods.getKFCessPerc() + "%)", tableItemBold));
                PdfPCell kFCessCellEN = new PdfPCell(para1);
                kFCessCellEN.setHorizontalAlignment(Element.ALIGN_CENTER);
                kFCessCellEN.disableBorderSide(Rectangle.TOP);
                table1.addCell(kFCessCellEN);
            }

            para1 = new Paragraph();
            para1.add(new Chunk("Total", tableItemBold));
            PdfPCell totalHeaderCellEN = new PdfPCell(para1);
            totalHeaderCellEN.setHorizontalAlignment(Element.ALIGN_RIGHT);
            totalHeaderCellEN.disableBorderSide(Rectangle.TOP);
            table1.addCell(totalHeaderCellEN);

            // From the second page on, only the first row of the two-row heading is repeated.
            table1.setHeaderRows(1);
            Double totalQuantity = Double.valueOf(0), totalNet = Double.valueOf(0);
            int no = 1;
            // taxable amount grouped by tax percentage
            HashMap<Double, Double> productTaxMap = new HashMap<>();
            for (PurchaseLineItem pLineItem : purchase.getPurchaseLineItems()) {
                Product product = productService.findByUid(pLineItem.getPulItemUid());

                // Null rate and cess values count as 0 both in the price calculation and in the
                // tax grouping.
                Double rate = pLineItem.getPulRate() == null ? 0 : pLineItem.getPulRate();
                Double taxPer = pLineItem.getPulTaxPer() == null ? 0 : pLineItem.getPulTaxPer();
                Double kFCessPer = pLineItem.getPulKFCessPer() == null ? 0 : pLineItem.getPulKFCessPer();
                Double cessPer = pLineItem.getPulCessPer() == null ? 0 : pLineItem.getPulCessPer();
                Double addCessPer = pLineItem.getPulAddCessRate() == null ? 0 : pLineItem.getPulAddCessRate();
                Double taxable = 0.0;
                // Rates are compared by Double value, so lines at 5.0 and 5.00 share one bucket,
                // and a null rate falls into the 0.0 bucket. For example, two 5% lines with net
                // 100 and 200 leave 5.0 -> 300.
                if (productTaxMap.containsKey(taxPer)) {
                    taxable = productTaxMap.get(taxPer);
                }
                taxable = taxable + (pLineItem.getPulNetAmount() == null ? 0 : pLineItem.getPulNetAmount());
                productTaxMap.put(taxPer, taxable);

                // The quantity and net amount are unboxed without a null check. A null value
                // throws, and the outer catch turns that into a null return.
                totalQuantity += pLineItem.getPulQty();
                totalNet += pLineItem.getPulNetAmount();
                PdfPCell psCellEN = new PdfPCell(new Phrase("" + no, tableItemNormal));
                psCellEN.setHorizontalAlignment(Element.ALIGN_CENTER);
                psCellEN.setBorder(0);
                if (isBordersVisible) {
                    psCellEN.enableBorderSide(Rectangle.LEFT);
                    psCellEN.enableBorderSide(Rectangle.RIGHT);
                }
                table1.addCell(psCellEN);

                Paragraph ppo = new Paragraph(pLineItem.getPulItemName() == null ? "" : pLineItem.getPulItemName(), tableItemNormal);
                // The regional name goes on a second line inside the same cell, so a line may be
                // taller than one text line.
                if (isRegionalName && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                    ppo.add(Chunk.NEWLINE);
                    ppo.add(new Phrase(product.getRegionalName()));
                }

                PdfPCell descriptionCellEN = new PdfPCell(ppo);
                descriptionCellEN.setHorizontalAlignment(Element.ALIGN_RIGHT);
                descriptionCellEN.setBorder(0);
                descriptionCellEN.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                if (isBordersVisible) descriptionCellEN.enableBorderSide(Rectangle.RIGHT);
                table1.addCell(descriptionCellEN);

                if (isItemCode) {
                    PdfPCell itemCodeCellEN = new PdfPCell(new Paragraph(pLineItem.getPulItemCode() == null ? "" : pLineItem.getPulItemCode(), tableItemNormal));
                    itemCodeCellEN.setHorizontalAlignment(Element.ALIGN_LEFT);
                    itemCodeCellEN.setBorder(0);
                    if (isBordersVisible) itemCodeCellEN.enableBorderSide(Rectangle.RIGHT);
                    table1.addCell(itemCodeCellEN);
                }

                if ((taxType.equals(TaxType.GST) || taxType.equals(TaxType.GST_GLOBAL)) && isHSNCode) {
                    PdfPCell hsnCodeCellEN = new PdfPCell(new Paragraph(product == null || product.getHsnCode() == null ? "" : product.getHsnCode(), tableItemNormal));
                    hsnCodeCellEN.setHorizontalAlignment(Element.ALIGN_LEFT);
                    hsnCodeCellEN.setBorder(0);
                    if (isBordersVisible) hsnCodeCellEN.enableBorderSide(Rectangle.RIGHT);
                    table1.addCell(hsnCodeCellEN);
                }

                PdfPCell quantityCellEN = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, pLineItem.getPulQty()), tableItemNormal));
                quantityCellEN.setHorizontalAlignment(Element.ALIGN_CENTER);
                quantityCellEN.setBorder(0);
                if (isBordersVisible) quantityCellEN.enableBorderSide(Rectangle.RIGHT);
                table1.addCell(quantityCellEN);

                // The printed rate is what getBasePrice derives from the stored rate, tax rate,
                // tax-inclusive flag and cess rates, not the raw stored rate.
                String rateStr = GeneralMethods.formatNumber(mContext, GeneralMethods.getBasePrice(mContext, rate, taxPer, pLineItem.getPulTaxIncl(), kFCessPer, cessPer, addCessPer));
                PdfPCell rateCellEN = new PdfPCell(new Phrase(rateStr, tableItemNormal));
                rateCellEN.setHorizontalAlignment(Element.ALIGN_RIGHT);
                rateCellEN.setBorder(0);
                if (isBordersVisible) rateCellEN.enableBorderSide(Rectangle.RIGHT);
                table1.addCell(rateCellEN);

                String grossAmtStr = GeneralMethods.formatNumber(mContext, pLineItem.getPulGrossAmount());
                PdfPCell amountCellEN = new PdfPCell(new Phrase(grossAmtStr, tableItemNormal));
                amountCellEN.setHorizontalAlignment(Element.ALIGN_RIGHT);
                amountCellEN.setBorder(0);
                if (isBordersVisible) amountCellEN.enableBorderSide(Rectangle.RIGHT);
                table1.addCell(amountCellEN);

                String discPerStr = GeneralMethods.formatNumber(mContext, pLineItem.getPulDiscountPer());
                String discAmtStr = GeneralMethods.formatNumber(mContext, pLineItem.getPulDiscount());
                // The discount column shows the amount followed by the percent, for example "10.00
                // (5.00%)".
                PdfPCell discountCellEN = new PdfPCell(new Phrase(discAmtStr + " (" + discPerStr + "%)", tableItemNormal));
                discountCellEN.setHorizontalAlignment(Element.ALIGN_CENTER);
                discountCellEN.setBorder(0);
                if (isBordersVisible) discountCellEN.enableBorderSide(Rectangle.RIGHT);
                table1.addCell(discountCellEN);

                // The taxable column shows the line net amount, the same figure summed into
                // productTaxMap.
                String taxAmtStr = GeneralMethods.formatNumber(mContext, pLineItem.getPulNetAmount());
                PdfPCell taxableAmountCellEN = new PdfPCell(new Phrase(taxAmtStr, tableItemNormal));
                taxableAmountCellEN.setHorizontalAlignment(Element.ALIGN_RIGHT);
                taxableAmountCellEN.setBorder(0);
                if (isBordersVisible) taxableAmountCellEN.enableBorderSide(Rectangle.RIGHT);
                table1.addCell(taxableAmountCellEN);

                // intValue truncates, so a rate below 1, such as 0.5, takes the zero branch and
                // prints 0 for both percent and amount.
                if (pLineItem.getPulTaxPer() != null && pLineItem.getPulTaxPer().intValue() > 0) {

                    // Under GST the line tax is split evenly between the two columns. For example,
                    // rate 18 with tax 36 prints 9% / 18 and 9% / 18. The VAT figures keep the
                    // full 18% / 36.
                    cGSTAmt = GeneralMethods.formatNumber(mContext, pLineItem.getPulTaxAmount() / 2);
                    sGSTAmt = GeneralMethods.formatNumber(mContext, pLineItem.getPulTaxAmount() / 2);
                    vATAmt = GeneralMethods.formatNumber(mContext, pLineItem.getPulTaxAmount());

                    // The percent columns use the null-defaulted taxPer, while the amounts above
                    // read getPulTaxAmount directly.
                    cGSTPer = GeneralMethods.formatNumber(mContext, taxPer / 2);
                    sGSTPer = GeneralMethods.formatNumber(mContext, taxPer / 2);
                    vATPer = GeneralMethods.formatNumber(mContext, taxPer);
                } else {
                    cGSTAmt = GeneralMethods.formatNumber(mContext, 0.0);
                    sGSTAmt = GeneralMethods.formatNumber(mContext, 0.0);
                    vATAmt = GeneralMethods.formatNumber(mContext, 0.0);

                    cGSTPer = GeneralMethods.formatNumber(mContext, 0.0);
                    sGSTPer = GeneralMethods.formatNumber(mContext, 0.0);
                    vATPer = GeneralMethods.formatNumber(mContext, 0.0);
                }

                if (taxType.equals(TaxType.GST)) {
                    PdfPCell cessPerCellEN = new PdfPCell(new Phrase(cGSTPer, tableItemNormal));
                    cessPerCellEN.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cessPerCellEN.setBorder(0);
                    if (isBordersVisible) cessPerCellEN.enableBorderSide(Rectangle.RIGHT);
                    table1.addCell(cessPerCellEN);

                    PdfPCell cessAmountCellEN = new PdfPCell(new Phrase(cGSTAmt, tableItemNormal));
                    cessAmountCellEN.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cessAmountCellEN.setBorder(0);
                    if (isBordersVisible) cessAmountCellEN.enableBorderSide(Rectangle.RIGHT);
                    table1.addCell(cessAmountCellEN);

                    PdfPCell taxPerCellEN = new PdfPCell(new Phrase(sGSTPer, tableItemNormal));
                    taxPerCellEN.setHorizontalAlignment(Element.ALIGN_CENTER);
                    taxPerCellEN.setBorder(0);
                    if (isBordersVisible) taxPerCellEN.enableBorderSide(Rectangle.RIGHT);
                    table1.addCell(taxPerCellEN);

                    PdfPCell taxAmountCellEN = new PdfPCell(new Phrase(sGSTAmt, tableItemNormal));
                    taxAmountCellEN.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    taxAmountCellEN.setBorder(0);
                    if (isBordersVisible) taxAmountCellEN.enableBorderSide(Rectangle.RIGHT);
                    table1.addCell(taxAmountCellEN);

                } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                    PdfPCell cessPerCellEN = new PdfPCell(new Phrase(vATPer, tableItemNormal));
                    cessPerCellEN.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cessPerCellEN.setBorder(0);
                    if (isBordersVisible) cessPerCellEN.enableBorderSide(Rectangle.RIGHT);
                    table1.addCell(cessPerCellEN);

                    PdfPCell cessAmountCellEN = new PdfPCell(new Phrase(vATAmt, tableItemNormal));
                    cessAmountCellEN.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cessAmountCellEN.setBorder(0);
                    if (isBordersVisible) cessAmountCellEN.enableBorderSide(Rectangle.RIGHT);
                    table1.addCell(cessAmountCellEN);
                } else {
                    PdfPCell taxPerCellEN = new PdfPCell(new Phrase(vATPer, tableItemNormal));
                    taxPerCellEN.setHorizontalAlignment(Element.ALIGN_CENTER);
                    taxPerCellEN.setBorder(0);
                    if (isBordersVisible) taxPerCellEN.enableBorderSide(Rectangle.RIGHT);
                    table1.addCell(taxPerCellEN);

                    PdfPCell taxAmountCellEN = new PdfPCell(new Phrase(vATAmt, tableItemNormal));
                    taxAmountCellEN.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    taxAmountCellEN.setBorder(0);
                    if (isBordersVisible) taxAmountCellEN.enableBorderSide(Rectangle.RIGHT);
                    table1.addCell(taxAmountCellEN);
                }

                if (isKFCess) {
                    PdfPCell kFCessCellEN = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, pLineItem.getPulKFCessAmount()), tableItemNormal));
                    kFCessCellEN.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    kFCessCellEN.setBorder(0);
                    if (isBordersVisible) kFCessCellEN.enableBorderSide(Rectangle.RIGHT);
                    table1.addCell(kFCessCellEN);
                }

                // The total column shows the line amount, distinct from the net amount shown under
                // taxable.
                String netAmtStr = GeneralMethods.formatNumber(mContext, pLineItem.getPulAmount());
                PdfPCell totalCellEN = new PdfPCell(new Phrase(netAmtStr, tableItemNormal));
                totalCellEN.setHorizontalAlignment(Element.ALIGN_RIGHT);
                totalCellEN.setBorder(0);
                if (isBordersVisible) totalCellEN.enableBorderSide(Rectangle.RIGHT);
                table1.addCell(totalCellEN);
                no++;
            }

            // This pads the item table with blank rows of height 10 until it has noOfMinimumRow
            // rows. For example, a minimum of 10 with 3 items adds 7 blank rows, and a minimum of
            // 0 adds none. Each blank row must add the same number of cells as a real line so the
            // column count stays aligned.
            if (purchase.getPurchaseLineItems().size() < noOfMinimumRow) {
                int lineItemDiff = noOfMinimumRow - purchase.getPurchaseLineItems().size();
                for (int i = 0; i < lineItemDiff; i++) {
                    PdfPCell psCellEN = new PdfPCell(new Phrase("", tableItemNormal));
                    psCellEN.setHorizontalAlignment(Element.ALIGN_CENTER);
                    psCellEN.setBorder(0);
                    psCellEN.setFixedHeight(10);
                    if (isBordersVisible) {
                        psCellEN.enableBorderSide(Rectangle.LEFT);
                        psCellEN.enableBorderSide(Rectangle.RIGHT);
                    }
                    table1.addCell(psCellEN);

                    PdfPCell descriptionCellEN = new PdfPCell(new Paragraph("", tableItemNormal));
                    descriptionCellEN.setHorizontalAlignment(Element.ALIGN_LEFT);
                    descriptionCellEN.setBorder(0);
                    descriptionCellEN.setFixedHeight(10);
                    if (isBordersVisible) descriptionCellEN.enableBorderSide(Rectangle.RIGHT);
                    table1.addCell(descriptionCellEN);

                    if (isItemCode) {
                        PdfPCell itemCodeCellEN = new PdfPCell(new Paragraph("", tableItemNormal));
                        itemCodeCellEN.setHorizontalAlignment(Element.ALIGN_LEFT);
                        itemCodeCellEN.setBorder(0);
                        itemCodeCellEN.setFixedHeight(10);
                        if (isBordersVisible) itemCodeCellEN.enableBorderSide(Rectangle.RIGHT);
                        table1.addCell(itemCodeCellEN);
                    }

                    if ((taxType.equals(TaxType.GST) || taxType.equals(TaxType.GST_GLOBAL)) && isHSNCode) {
                        PdfPCell hsnCodeCellEN = new PdfPCell(new Paragraph("", tableItemNormal));
                        hsnCodeCellEN.setHorizontalAlignment(Element.ALIGN_LEFT);
                        hsnCodeCellEN.setBorder(0);
                        hsnCodeCellEN.setFixedHeight(10);
                        if (isBordersVisible) hsnCodeCellEN.enableBorderSide(Rectangle.RIGHT);
                        table1.addCell(hsnCodeCellEN);
                    }

                    PdfPCell quantityCellEN = new PdfPCell(new Phrase("", tableItemNormal));
                    quantityCellEN.setHorizontalAlignment(Element.ALIGN_CENTER);
                    quantityCellEN.setBorder(0);
                    quantityCellEN.setFixedHeight(10);
                    if (isBordersVisible) quantityCellEN.enableBorderSide(Rectangle.RIGHT);
                    table1.addCell(quantityCellEN);

                    PdfPCell rateCellEN = new PdfPCell(new Phrase("", tableItemNormal));
                    rateCellEN.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    rateCellEN.setBorder(0);
                    rateCellEN.setFixedHeight(10);
                    if (isBordersVisible) rateCellEN.enableBorderSide(Rectangle.RIGHT);
                    table1.addCell(rateCellEN);

                    PdfPCell amountCellEN = new PdfPCell(new Phrase("", tableItemNormal));
                    amountCellEN.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    amountCellEN.setBorder(0);
                    amountCellEN.setFixedHeight(10);
                    if (isBordersVisible) amountCellEN.enableBorderSide(Rectangle.RIGHT);
                    table1.addCell(amountCellEN);

                    PdfPCell discountCellEN = new PdfPCell(new Phrase("", tableItemNormal));
                    discountCellEN.setHorizontalAlignment(Element.ALIGN_CENTER);
                    discountCellEN.setBorder(0);
                    discountCellEN.setFixedHeight(10);
                    if (isBordersVisible) discountCellEN.enableBorderSide(Rectangle.RIGHT);
                    table1.addCell(discountCellEN);

                    PdfPCell taxableAmountCellEN = new PdfPCell(new Phrase("", tableItemNormal));
                    taxableAmountCellEN.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    taxableAmountCellEN.setBorder(0);
                    taxableAmountCellEN.setFixedHeight(10);
                    if (isBordersVisible) taxableAmountCellEN.enableBorderSide(Rectangle.RIGHT);
                    table1.addCell(taxableAmountCellEN);

                    if (taxType.equals(TaxType.GST)) {
                        PdfPCell cessPerCellEN = new PdfPCell(new Phrase("", tableItemNormal));
                        cessPerCellEN.setHorizontalAlignment(Element.ALIGN_CENTER);
                        cessPerCellEN.setBorder(0);
                        cessPerCellEN.setFixedHeight(10);
                        if (isBordersVisible) cessPerCellEN.enableBorderSide(Rectangle.RIGHT);
                        table1.addCell(cessPerCellEN);

                        PdfPCell cessAmountCellEN = new PdfPCell(new Phrase("", tableItemNormal));
                        cessAmountCellEN.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cessAmountCellEN.setBorder(0);
                        cessAmountCellEN.setFixedHeight(10);
                        if (isBordersVisible) cessAmountCellEN.enableBorderSide(Rectangle.RIGHT);
                        table1.addCell(cessAmountCellEN);

                        PdfPCell taxPerCellEN = new PdfPCell(new Phrase("", tableItemNormal));
                        taxPerCellEN.setHorizontalAlignment(Element.ALIGN_CENTER);
                        taxPerCellEN.setBorder(0);
                        taxPerCellEN.setFixedHeight(10);
                        if (isBordersVisible) taxPerCellEN.enableBorderSide(Rectangle.RIGHT);
                        table1.addCell(taxPerCellEN);

                        PdfPCell taxAmountCellEN = new PdfPCell(new Phrase("", tableItemNormal));
                        taxAmountCellEN.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        taxAmountCellEN.setBorder(0);
                        taxAmountCellEN.setFixedHeight(10);
                        if (isBordersVisible) taxAmountCellEN.enableBorderSide(Rectangle.RIGHT);
                        table1.addCell(taxAmountCellEN);

                    } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                        PdfPCell taxPerCellEN = new PdfPCell(new Phrase("", tableItemNormal));
                        taxPerCellEN.setHorizontalAlignment(Element.ALIGN_CENTER);
                        taxPerCellEN.setBorder(0);
                        taxPerCellEN.setFixedHeight(10);
                        if (isBordersVisible) taxPerCellEN.enableBorderSide(Rectangle.RIGHT);
                        table1.addCell(taxPerCellEN);

                        PdfPCell taxAmountCellEN = new PdfPCell(new Phrase("", tableItemNormal));
                        taxAmountCellEN.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        taxAmountCellEN.setBorder(0);
                        taxAmountCellEN.setFixedHeight(10);
                        if (isBordersVisible) taxAmountCellEN.enableBorderSide(Rectangle.RIGHT);
                        table1.addCell(taxAmountCellEN);
                    } else {
                        PdfPCell taxPerCellEN = new PdfPCell(new Phrase("", tableItemNormal));
                        taxPerCellEN.setHorizontalAlignment(Element.ALIGN_CENTER);
                        taxPerCellEN.setBorder(0);
                        taxPerCellEN.setFixedHeight(10);
                        if (isBordersVisible) taxPerCellEN.enableBorderSide(Rectangle.RIGHT);
                        table1.addCell(taxPerCellEN);

                        PdfPCell taxAmountCellEN = new PdfPCell(new Phrase("", tableItemNormal));
                        taxAmountCellEN.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        taxAmountCellEN.setBorder(0);
                        taxAmountCellEN.setFixedHeight(10);
                        if (isBordersVisible) taxAmountCellEN.enableBorderSide(Rectangle.RIGHT);
                        table1.addCell(taxAmountCellEN);
                    }

                    if (isKFCess) {
                        PdfPCell kFCessCellEN = new PdfPCell(new Phrase("", tableItemNormal));
                        kFCessCellEN.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        kFCessCellEN.setBorder(0);
                        if (isBordersVisible) kFCessCellEN.enableBorderSide(Rectangle.RIGHT);
                        table1.addCell(kFCessCellEN);
                    }

                    PdfPCell totalCellEN = new PdfPCell(new Phrase("", tableItemNormal));
                    totalCellEN.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    totalCellEN.setBorder(0);
                    totalCellEN.setFixedHeight(10);
                    if (isBordersVisible) totalCellEN.enableBorderSide(Rectangle.RIGHT);
                    table1.addCell(totalCellEN);
                }
            }


            // The footer cells after this one follow the column order: qty, rate, gross, discount,
            // taxable, the tax cells, KF cess, then total.
            PdfPCell footerCellEN = new PdfPCell(new Phrase("", regularBold));
            footerCellEN.setHorizontalAlignment(Element.ALIGN_RIGHT);
            // This span covers the leading text columns so the footer cells after it line up with
            // qty, rate, gross, discount, taxable, tax, cess and total. It is 2 for serial and
            // name, plus 1 for item code, plus 1 for HSN when the tax type is GST or GST_GLOBAL.
            // For example, item code with HSN under GST spans 4. With HSN on but tax type VAT it
            // spans 3, because the HSN column is not created for VAT.
            footerCellEN.setColspan(isItemCode ? ((taxType.equals(TaxType.GST) || taxType.equals(TaxType.GST_GLOBAL)) && isHSNCode) ? 4 : 3 : ((taxType.equals(TaxType.GST) || taxType.equals(TaxType.GST_GLOBAL)) && isHSNCode) ? 3 : 2);
            footerCellEN.setPadding(3);
            footerCellEN.setBorder(0);
            footerCellEN.enableBorderSide(Rectangle.LEFT);
            footerCellEN.enableBorderSide(Rectangle.TOP);
            footerCellEN.enableBorderSide(Rectangle.BOTTOM);
            table1.addCell(footerCellEN);

            // The footer quantity is the sum of the line quantities, formatted the same way as the
            // line cells.
            PdfPCell footerQtyCellEN = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, totalQuantity.doubleValue()), tableItemBold));
            footerQtyCellEN.setHorizontalAlignment(Element.ALIGN_CENTER);
            footerQtyCellEN.setPadding(3);
            footerQtyCellEN.setBorder(0);
            footerQtyCellEN.enableBorderSide(Rectangle.TOP);
            footerQtyCellEN.enableBorderSide(Rectangle.BOTTOM);
            table1.addCell(footerQtyCellEN);

            PdfPCell footerRateCellEN = new PdfPCell(new Phrase("", tableItemBold));
            footerRateCellEN.setHorizontalAlignment(Element.ALIGN_RIGHT);
            footerRateCellEN.setPadding(3);
            footerRateCellEN.setBorder(0);
            footerRateCellEN.enableBorderSide(Rectangle.TOP);
            footerRateCellEN.enableBorderSide(Rectangle.BOTTOM);
            table1.addCell(footerRateCellEN);

            PdfPCell footerAmountCellEN = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, purchase.getPurNetAmount().doubleValue()), tableItemBold));
            footerAmountCellEN.setHorizontalAlignment(Element.ALIGN_RIGHT);
            footerAmountCellEN.setBorder(0);
            footerAmountCellEN.setPadding(3);
            footerAmountCellEN.enableBorderSide(Rectangle.TOP);
            footerAmountCellEN.enableBorderSide(Rectangle.BOTTOM);
            table1.addCell(footerAmountCellEN);

            // empty discount cell
            PdfPCell footerDiscountCellEN = new PdfPCell(new Phrase("", tableItemBold));
            footerDiscountCellEN.setHorizontalAlignment(Element.ALIGN_RIGHT);
            footerDiscountCellEN.setBorder(0);
            footerDiscountCellEN.setPadding(3);
            footerDiscountCellEN.enableBorderSide(Rectangle.TOP);
            footerDiscountCellEN.enableBorderSide(Rectangle.BOTTOM);
            table1.addCell(footerDiscountCellEN);


            // This is the total of the line net amounts accumulated in the loop.
            PdfPCell footerAmount1CellEN = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, totalNet.doubleValue()), tableItemBold));
            footerAmount1CellEN.setHorizontalAlignment(Element.ALIGN_RIGHT);
            footerAmount1CellEN.setBorder(0);
            footerAmount1CellEN.setPadding(3);
            footerAmount1CellEN.enableBorderSide(Rectangle.TOP);
            footerAmount1CellEN.enableBorderSide(Rectangle.BOTTOM);
            table1.addCell(footerAmount1CellEN);


            // GST prints half the purchase tax under each of the two amount columns. For example,
            // a tax of 50 shows 25 and 25.
            if (taxType.equals(TaxType.GST)) {
                //empty cgst percentage cell
                PdfPCell footerCGSTPerCellEN = new PdfPCell(new Phrase("", tableItemBold));
                footerCGSTPerCellEN.setHorizontalAlignment(Element.ALIGN_RIGHT);
                footerCGSTPerCellEN.setBorder(0);
                footerCGSTPerCellEN.setPadding(3);
                footerCGSTPerCellEN.enableBorderSide(Rectangle.TOP);
                footerCGSTPerCellEN.enableBorderSide(Rectangle.BOTTOM);
                table1.addCell(footerCGSTPerCellEN);

                //calculated cgst  cell
                PdfPCell footerCGSTAmountCellEN = new PdfPCell(new Phrase(
                    GeneralMethods.formatNumber(mContext, purchase.getPurTaxAmount() / 2),
                    tableItemBold));
                footerCGSTAmountCellEN.setHorizontalAlignment(Element.ALIGN_RIGHT);
                footerCGSTAmountCellEN.setBorder(0);
                footerCGSTAmountCellEN.setPadding(3);
                footerCGSTAmountCellEN.enableBorderSide(Rectangle.TOP);
                footerCGSTAmountCellEN.enableBorderSide(Rectangle.BOTTOM);
                table1.addCell(footerCGSTAmountCellEN);

                //empty sgst percentage cell
                PdfPCell footerSGSTPerCellEN = new PdfPCell(new Phrase("", tableItemBold));
                footerSGSTPerCellEN.setHorizontalAlignment(Element.ALIGN_RIGHT);
                footerSGSTPerCellEN.setBorder(0);
                footerSGSTPerCellEN.setPadding(3);
                footerSGSTPerCellEN.enableBorderSide(Rectangle.TOP);
                footerSGSTPerCellEN.enableBorderSide(Rectangle.BOTTOM);
                table1.addCell(footerSGSTPerCellEN);

                //calculated sgst  cell
                PdfPCell footerSGSTAmountCellEN = new PdfPCell(new Phrase(
                    GeneralMethods.formatNumber(mContext, purchase.getPurTaxAmount() / 2),
                    tableItemBold));
                footerSGSTAmountCellEN.setHorizontalAlignment(Element.ALIGN_RIGHT);
                footerSGSTAmountCellEN.setBorder(0);
                footerSGSTAmountCellEN.setPadding(3);
                footerSGSTAmountCellEN.enableBorderSide(Rectangle.TOP);
                footerSGSTAmountCellEN.enableBorderSide(Rectangle.BOTTOM);
                table1.addCell(footerSGSTAmountCellEN);

            } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                //empty vat percentage cell
                PdfPCell footerVATPerCellEN = new PdfPCell(new Phrase("", tableItemBold));
                footerVATPerCellEN.setHorizontalAlignment(Element.ALIGN_RIGHT);
                footerVATPerCellEN.setBorder(0);
                footerVATPerCellEN.setPadding(3);
                footerVATPerCellEN.enableBorderSide(Rectangle.TOP);
                footerVATPerCellEN.enableBorderSide(Rectangle.BOTTOM);
                table1.addCell(footerVATPerCellEN);
                //calculated vat amount cell
                PdfPCell footerVATAmountCellEN = new PdfPCell(new Phrase(
                    ""
                        + GeneralMethods.formatNumber(mContext, purchase.getPurTaxAmount().doubleValue()),
                    tableItemBold));
                footerVATAmountCellEN.setHorizontalAlignment(Element.ALIGN_RIGHT);
                footerVATAmountCellEN.setBorder(0);
                footerVATAmountCellEN.setPadding(3);
                footerVATAmountCellEN.enableBorderSide(Rectangle.TOP);
                footerVATAmountCellEN.enableBorderSide(Rectangle.BOTTOM);
                table1.addCell(footerVATAmountCellEN);
            } else {
                //empty vat percentage cell
                PdfPCell footerVATPerCellEN = new PdfPCell(new Phrase("", tableItemBold));
                footerVATPerCellEN.setHorizontalAlignment(Element.ALIGN_RIGHT);
                footerVATPerCellEN.setBorder(0);
                footerVATPerCellEN.setPadding(3);
                footerVATPerCellEN.enableBorderSide(Rectangle.TOP);
                footerVATPerCellEN.enableBorderSide(Rectangle.BOTTOM);
                table1.addCell(footerVATPerCellEN);

                PdfPCell footerVATAmountCellEN = new PdfPCell(new Phrase(
                    ""
                        + GeneralMethods.formatNumber(mContext, purchase.getPurTaxAmount().doubleValue()),
                    tableItemBold));
                footerVATAmountCellEN.setHorizontalAlignment(Element.ALIGN_RIGHT);
                footerVATAmountCellEN.setBorder(0);
                footerVATAmountCellEN.setPadding(3);
                footerVATAmountCellEN.enableBorderSide(Rectangle.TOP);
                footerVATAmountCellEN.enableBorderSide(Rectangle.BOTTOM);
                table1.addCell(footerVATAmountCellEN);
            }
            if (isKFCess) {
                PdfPCell footerKFCkessCellEN = new PdfPCell(new Phrase("", tableItemNormal));
                footerKFCkessCellEN.setHorizontalAlignment(Element.ALIGN_RIGHT);
                footerKFCkessCellEN.setBorder(0);
                footerKFCkessCellEN.setPadding(3);
                footerKFCkessCellEN.enableBorderSide(Rectangle.TOP);
                footerKFCkessCellEN.enableBorderSide(Rectangle.BOTTOM);
                table1.addCell(footerKFCkessCellEN);
            }

            // Only the last footer cell closes the right border of the table.
            PdfPCell footerTotalCellEN = new PdfPCell(new Phrase("" + GeneralMethods.formatNumber(mContext, purchase.getPurAmount().doubleValue()), tableItemBold));
            footerTotalCellEN.setHorizontalAlignment(Element.ALIGN_RIGHT);
            footerTotalCellEN.setBorder(0);
            footerTotalCellEN.setPadding(3);
            footerTotalCellEN.enableBorderSide(Rectangle.TOP);
            footerTotalCellEN.enableBorderSide(Rectangle.BOTTOM);
            footerTotalCellEN.enableBorderSide(Rectangle.RIGHT);
            table1.addCell(footerTotalCellEN);

            document.add(table1);

            // The tax summary is drawn only when PRINT_TAX_DETAILS is on. Its rows come from the
            // grouping built in the item loop.
            if (isTaxDetails) {
                PdfPTable hsnTable = new PdfPTable(new float[]{50, 50});
                hsnTable.setWidthPercentage(100);

                // Three columns: label, taxable amount and tax. The right-to-left title row and
                // the English title row both repeat on later pages.
                PdfPTable hnsTaxTable = new PdfPTable(3);
                String taxableValueTitle = "\u0627\u0644\u0645\u0628\u0644\u063A\u0020\u0627\u0644\u0625\u062C\u0645\u0627\u0644\u064A";
                String taxTitle = "\u0642\u064A\u0645\u0629\u0020\u0627\u0644\u0636\u0631\u064A\u0628\u0629";

                PdfPCell hsnHeaderAmountCell = new PdfPCell(new Paragraph("", tableItemBold));
                hsnHeaderAmountCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                hsnHeaderAmountCell.setBorder(0);
                hnsTaxTable.addCell(hsnHeaderAmountCell);

                PdfPCell hsnHeaderTaxableValueCell = new PdfPCell(new Paragraph(taxableValueTitle, tableItemBold));
                hsnHeaderTaxableValueCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                hsnHeaderTaxableValueCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                hsnHeaderTaxableValueCell.setBorder(0);
                hnsTaxTable.addCell(hsnHeaderTaxableValueCell);

                PdfPCell hsnHeaderTitleCell = new PdfPCell(new Paragraph(taxTitle, tableItemBold));
                hsnHeaderTitleCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                hsnHeaderTitleCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                hsnHeaderTitleCell.setBorder(0);
                hnsTaxTable.addCell(hsnHeaderTitleCell);

                PdfPCell hsnHeaderAmountENCell = new PdfPCell(new Paragraph("", tableItemBold));
                hsnHeaderAmountENCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                hsnHeaderAmountENCell.setBorder(0);
                hnsTaxTable.addCell(hsnHeaderAmountENCell);

                PdfPCell hsnHeaderTaxableValueENCell = new PdfPCell(new Paragraph("Gross", tableItemBold));
                hsnHeaderTaxableValueENCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                hsnHeaderTaxableValueENCell.setBorder(0);
                hnsTaxTable.addCell(hsnHeaderTaxableValueENCell);

                PdfPCell hsnHeaderTaxTitleCell = new PdfPCell(new Paragraph("Tax", tableItemBold));
                hsnHeaderTaxTitleCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                hsnHeaderTaxTitleCell.setBorder(0);
                hnsTaxTable.addCell(hsnHeaderTaxTitleCell);

                hnsTaxTable.setHeaderRows(2);
                // The summary has one row per tax-rate bucket. HashMap iteration order is
                // unspecified, so these rows do not follow the order of the lines. Each tax amount
                // is recomputed as taxable × rate / 100, for example 300 × 5 / 100 = 15, and is
                // not summed from the stored line tax.
                for (Map.Entry<Double, Double> entry : productTaxMap.entrySet()) {
                    // This round-trips through toString and gives back the same Double value as
                    // the key.
                    Double tax = Double.valueOf(entry.getKey().toString());
                    Double taxableAmount = Double.valueOf(entry.getValue().toString());
                    if (taxType.equals(TaxType.GST)) {
                        Double taxAmount = taxableAmount * (tax / 100);
                        String vatText = "GST@" + tax + "%";

                        PdfPCell gstPerCell = new PdfPCell(new Paragraph(vatText, tableItemNormal));
                        gstPerCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        gstPerCell.setBorder(0);
                        hnsTaxTable.addCell(gstPerCell);

                        PdfPCell taxableAmtCell = new PdfPCell(new Paragraph(GeneralMethods.formatNumber(mContext, taxableAmount.doubleValue()), tableItemNormal));
                        taxableAmtCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        taxableAmtCell.setBorder(0);
                        hnsTaxTable.addCell(taxableAmtCell);

                        PdfPCell gstAmtCell = new PdfPCell(new Paragraph(GeneralMethods.formatNumber(mContext, taxAmount.doubleValue()), tableItemNormal));
                        gstAmtCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        gstAmtCell.setBorder(0);
                        hnsTaxTable.addCell(gstAmtCell);
                    } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                        Double taxAmount = taxableAmount * (tax / 100);
                        String vatText = companyTaxLabel + "@" + tax + "%";

                        PdfPCell gstPerCell = new PdfPCell(new Paragraph(vatText, tableItemNormal));
                        gstPerCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        gstPerCell.setBorder(0);
                        hnsTaxTable.addCell(gstPerCell);

                        PdfPCell taxableAmtCell = new PdfPCell(new Paragraph(GeneralMethods.formatNumber(mContext, taxableAmount.doubleValue()), tableItemNormal));
                        taxableAmtCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        taxableAmtCell.setBorder(0);
                        hnsTaxTable.addCell(taxableAmtCell);

                        PdfPCell gstAmtCell = new PdfPCell(new Paragraph(GeneralMethods.formatNumber(mContext, taxAmount.doubleValue()), tableItemNormal));
                        gstAmtCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        gstAmtCell.setBorder(0);
                        hnsTaxTable.addCell(gstAmtCell);
                    } else {
                        Double taxAmount = taxableAmount * (tax / 100);
                        String vatText = "VAT@" + tax + "%";

                        PdfPCell vatPerCell = new PdfPCell(new Paragraph(vatText, tableItemNormal));
                        vatPerCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        vatPerCell.setBorder(0);
                        hnsTaxTable.addCell(vatPerCell);

                        PdfPCell taxableAmtCell = new PdfPCell(new Paragraph(GeneralMethods.formatNumber(mContext, taxableAmount.doubleValue()), tableItemNormal));
                        taxableAmtCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        taxableAmtCell.setBorder(0);
                        hnsTaxTable.addCell(taxableAmtCell);

                        PdfPCell vatAmtCell = new PdfPCell(new Paragraph(GeneralMethods.formatNumber(mContext, taxAmount.doubleValue()), tableItemNormal));
                        vatAmtCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        vatAmtCell.setBorder(0);
                        hnsTaxTable.addCell(vatAmtCell);
                    }
                }

                PdfPCell hnsCell1 = new PdfPCell(new Phrase(""));
                hnsCell1.setHorizontalAlignment(Element.ALIGN_RIGHT);
                if (isBordersVisible) hnsCell1.disableBorderSide(Rectangle.RIGHT);
                else {
                    hnsCell1.setBorder(0);
                    hnsTaxTable.addCell(hnsCell1);
                }
                hnsCell1.setPadding(5);
                hsnTable.addCell(hnsCell1);

                // The summary table sits in the right half of a 50/50 row, next to an empty left
                // cell.
                PdfPCell hnsCell2 = new PdfPCell(hnsTaxTable);
                hnsCell2.setHorizontalAlignment(Element.ALIGN_RIGHT);
                if (isBordersVisible) hnsCell2.disableBorderSide(Rectangle.LEFT);
                else hnsCell2.setBorder(0);
                hnsCell2.setPadding(5);
                hsnTable.addCell(hnsCell2);
                document.add(hsnTable);
            }


            // The closing block has 3 columns (40/20/40) and four rows, each totalling 3. Row one
            // is amount in words (span 1) and totals (span 2). Row two holds two right-to-left
            // labels and a blank. Row three is remarks, received by and the company line. Row four
            // is narration, a blank and the signature. Changing a span here means rebalancing its
            // row.
            PdfPTable tableX = new PdfPTable(new float[]{40, 20, 40});
            tableX.setWidthPercentage(100);

            PdfPCell amountInWordsCell = new PdfPCell();
            amountInWordsCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            // The total is rounded by roundOfDigitDecimalFormat before conversion, and the unit
            // names come from the whole-number and decimal title settings, which default to "".
            amountInWordsCell.addElement(new Phrase("In Words : " + NumberToWordsConverter.doubleConvert(GeneralMethods.roundOfDigitDecimalFormat(mContext, purchase.getPurTotalAmount()).doubleValue(), wholeNumberTitle, decimalValueTitle), regular));

            amountInWordsCell.setPadding(5);
            amountInWordsCell.setColspan(1);
            if (isBordersVisible) {
                amountInWordsCell.disableBorderSide(Rectangle.RIGHT);
                amountInWordsCell.disableBorderSide(Rectangle.BOTTOM);
            } else amountInWordsCell.setBorder(0);
            tableX.addCell(amountInWordsCell);

            // The branch decides which totals appear and in what order. Each optional line ends
            // with NEWLINE, so Bill Amount always comes last within the branch, with no newline
            // after it.
            Paragraph paragraph4 = new Paragraph();
            if (taxType.equals(TaxType.GST)) {

                // Each optional line prints its English label with the value, followed by its
                // right-to-left label on the same line.
                if (isDiscount) {
                    paragraph4.add(new Phrase("Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPurDiscount().doubleValue()), regularBold));
                    paragraph4.add(new Phrase(" \u062A\u062E\u0641\u064A\u0636\u0020\u0627\u0644\u0641\u0627\u062A\u0648\u0631\u0629", regular));
                    paragraph4.add(Chunk.NEWLINE);
                }
                if (isKFCess) {
                    paragraph4.add(new Phrase("KF Cess : " + GeneralMethods.formatNumber(mContext, purchase.getPurKFCessAmount().doubleValue()), regularBold));
                    paragraph4.add(new Phrase("", regular));
                    paragraph4.add(Chunk.NEWLINE);
                }
                if (isCess) {
                    paragraph4.add(new Phrase("Cess Amt : " + GeneralMethods.formatNumber(mContext, purchase.getPurCessAmount().doubleValue()), regularBold));
                    paragraph4.add(new Phrase("", regular));
                    paragraph4.add(Chunk.NEWLINE);

                    paragraph4.add(new Phrase("Add Cess : " + GeneralMethods.formatNumber(mContext, purchase.getPurAddCessAmount().doubleValue()), regularBold));
                    paragraph4.add(new Phrase("", regular));
                    paragraph4.add(Chunk.NEWLINE);
                }
                if (isBillDiscount) {
                    paragraph4.add(new Phrase("Bill Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPurBillDiscount().doubleValue()), regularBold));
                    paragraph4.add(new Phrase(" \u062E\u0635\u0645\u0020\u0646\u0642\u062F\u064A", regular));
                    paragraph4.add(Chunk.NEWLINE);
                }
                if (isOtherExpense) {
                    paragraph4.add(new Phrase("Other Expense : " + GeneralMethods.formatNumber(mContext, purchase.getPurOtherExpense().doubleValue()), regularBold));
                    paragraph4.add(new Phrase(" \u062A\u0643\u0644\u0641\u0629\u0020\u0623\u062E\u0631\u0649", regular));
                    paragraph4.add(Chunk.NEWLINE);
                }
                if (isFreightCharge) {
                    paragraph4.add(new Phrase("Freight Charge : " + GeneralMethods.formatNumber(mContext, purchase.getPurFreightCharge().doubleValue()), regularBold));
                    paragraph4.add(new Phrase(" \u062A\u0643\u0644\u0641\u0629\u0020\u0623\u062E\u0631\u0649", regular));
                    paragraph4.add(Chunk.NEWLINE);
                }
                if (isRoundOff) {
                    paragraph4.add(new Phrase("Round Off : " + GeneralMethods.formatNumber(mContext, purchase.getPurRoundOff().doubleValue()), regularBold));
                    paragraph4.add(new Phrase(" \u0642\u0637\u0639\u0020\u062F\u0627\u0626\u0631\u064A", regular));
                    paragraph4.add(Chunk.NEWLINE);
                }

                paragraph4.add(new Phrase("Bill Amount : " + GeneralMethods.formatNumber(mContext, purchase.getPurTotalAmount().doubleValue()), billHeader));
                paragraph4.add(new Phrase(" \u0642\u064A\u0645\u0629\u0020\u0627\u0644\u0641\u0627\u062A\u0648\u0631\u0629", regular));
            } else if (taxType.equals(TaxType.GST_GLOBAL)) {

                if (isDiscount) {
                    paragraph4.add(new Phrase("Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPurDiscount().doubleValue()), regularBold));
                    paragraph4.add(new Phrase(" \u062A\u062E\u0641\u064A\u0636\u0020\u0627\u0644\u0641\u0627\u062A\u0648\u0631\u0629", regular));
                    paragraph4.add(Chunk.NEWLINE);
                }
                if (isKFCess) {
                    paragraph4.add(new Phrase("KF Cess : " + GeneralMethods.formatNumber(mContext, purchase.getPurKFCessAmount().doubleValue()), regularBold));
                    paragraph4.add(new Phrase("", regular));
                    paragraph4.add(Chunk.NEWLINE);
                }
                if (isCess) {
                    paragraph4.add(new Phrase("Cess Amt : " + GeneralMethods.formatNumber(mContext, purchase.getPurCessAmount().doubleValue()), regularBold));
                    paragraph4.add(new Phrase("", regular));
                    paragraph4.add(Chunk.NEWLINE);

                    paragraph4.add(new Phrase("Add Cess : " + GeneralMethods.formatNumber(mContext, purchase.getPurAddCessAmount().doubleValue()), regularBold));
                    paragraph4.add(new Phrase("", regular));
                    paragraph4.add(Chunk.NEWLINE);
                }
                if (isBillDiscount) {
                    paragraph4.add(new Phrase("Bill Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPurBillDiscount().doubleValue()), regularBold));
                    paragraph4.add(new Phrase(" \u062E\u0635\u0645\u0020\u0646\u0642\u062F\u064A", regular));
                    paragraph4.add(Chunk.NEWLINE);
                }
                if (isOtherExpense) {
                    paragraph4.add(new Phrase("Other Expense : " + GeneralMethods.formatNumber(mContext, purchase.getPurOtherExpense().doubleValue()), regularBold));
                    paragraph4.add(new Phrase(" \u062A\u0643\u0644\u0641\u0629\u0020\u0623\u062E\u0631\u0649", regular));
                    paragraph4.add(Chunk.NEWLINE);
                }
                if (isFreightCharge) {
                    paragraph4.add(new Phrase("Freight Charge : " + GeneralMethods.formatNumber(mContext, purchase.getPurFreightCharge().doubleValue()), regularBold));
                    paragraph4.add(new Phrase(" \u062A\u0643\u0644\u0641\u0629\u0020\u0623\u062E\u0631\u0649", regular));
                    paragraph4.add(Chunk.NEWLINE);
                }
                if (isRoundOff) {
                    paragraph4.add(new Phrase("Round Off : " + GeneralMethods.formatNumber(mContext, purchase.getPurRoundOff().doubleValue()), regularBold));
                    paragraph4.add(new Phrase(" \u0642\u0637\u0639\u0020\u062F\u0627\u0626\u0631\u064A", regular));
                    paragraph4.add(Chunk.NEWLINE);
                }

                paragraph4.add(new Phrase("Bill Amount : " + GeneralMethods.formatNumber(mContext, purchase.getPurTotalAmount().doubleValue()), billHeader));
                paragraph4.add(new Phrase(" \u0642\u064A\u0645\u0629\u0020\u0627\u0644\u0641\u0627\u062A\u0648\u0631\u0629", regular));
            } else if (taxType.equals(TaxType.VAT)) {
                if (isGrossAmount) {
                    paragraph4.add(new Phrase("Gross Amount : " + GeneralMethods.formatNumber(mContext, purchase.getPurGrossAmount().doubleValue()), regularBold));
                    paragraph4.add(new Phrase(" \u0627\u0644\u0645\u0628\u0644\u063a \u0627\u0644\u0625\u062c\u0645\u0627\u0644\u064a", regular));
                    paragraph4.add(Chunk.NEWLINE);
                }
                if (isDiscount) {
                    paragraph4.add(new Phrase("Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPurDiscount().doubleValue()), regularBold));
                    paragraph4.add(new Phrase(" \u062a\u062e\u0641\u064a\u0636 \u0627\u0644\u0641\u0627\u062a\u0648\u0631\u0629", regular));
                    paragraph4.add(Chunk.NEWLINE);
                }
                paragraph4.add(new Phrase("Total Before VAT : " + GeneralMethods.formatNumber(mContext, purchase.getPurNetAmount().doubleValue()), regularBold));
                paragraph4.add(new Phrase(" \u0635\u0627\u0641\u064A\u0020\u0645\u0628\u0644\u063A\u0020\u0642\u0628\u0644\u0020\u0636\u0631\u064A\u0628\u0629\u0020\u0020\u0627\u0644\u0642\u064A\u0645\u0629\u0020\u0627\u0644\u0645\u0636\u0627\u0641\u0629", regular));
                paragraph4.add(Chunk.NEWLINE);
                paragraph4.add(new Phrase("VAT Amount : " + GeneralMethods.formatNumber(mContext, purchase.getPurTaxAmount().doubleValue()), regularBold));
                paragraph4.add(new Phrase(" \u0642\u064A\u0645\u0629\u0020\u0627\u0644\u0636\u0631\u064A\u0628\u0629\u0020\u0627\u0644\u0645\u0636\u0627\u0641\u0629", regular));
                paragraph4.add(Chunk.NEWLINE);
                if (isKFCess) {
                    paragraph4.add(new Phrase("KF Cess : " + GeneralMethods.formatNumber(mContext, purchase.getPurKFCessAmount().doubleValue()), regularBold));
                    paragraph4.add(new Phrase("", regular));
                    paragraph4.add(Chunk.NEWLINE);
                }
                if (isCess) {
                    paragraph4.add(new Phrase("Cess : " + GeneralMethods.formatNumber(mContext, purchase.getPurCessAmount().doubleValue()), regularBold));
                    paragraph4.add(new Phrase("", regular));
                    paragraph4.add(Chunk.NEWLINE);

                    paragraph4.add(new Phrase("Add Cess : " + GeneralMethods.formatNumber(mContext, purchase.getPurAddCessAmount().doubleValue()), regularBold));
                    paragraph4.add(new Phrase("", regular));
                    paragraph4.add(Chunk.NEWLINE);
                }

                paragraph4.add(new Phrase("VAT Inclusive Amount : " + GeneralMethods.formatNumber(mContext, purchase.getPurAmount().doubleValue()), regularBold));
                paragraph4.add(new Phrase(" \u0635\u0627\u0641\u064A\u0020\u0627\u0644\u0642\u064A\u0645\u0629\u0020\u0628\u0627\u0636\u0631\u064A\u0628\u0629\u0020\u0627\u0644\u0645\u0636\u0627\u0641\u0629", regular));
                paragraph4.add(Chunk.NEWLINE);
                if (isBillDiscount) {
                    paragraph4.add(new Phrase("Bill Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPurBillDiscount().doubleValue()), regularBold));
                    paragraph4.add(new Phrase(" \u062E\u0635\u0645\u0020\u0646\u0642\u062F\u064A", regular));
                    paragraph4.add(Chunk.NEWLINE);
                }
                if (isOtherExpense) {
                    paragraph4.add(new Phrase("Other Expense : " + GeneralMethods.formatNumber(mContext, purchase.getPurOtherExpense().doubleValue()), regularBold));
                    paragraph4.add(new Phrase(" \u062A\u0643\u0644\u0641\u0629\u0020\u0623\u062E\u0631\u0649", regular));
                    paragraph4.add(Chunk.NEWLINE);
                }
                if (isFreightCharge) {
                    paragraph4.add(new Phrase("Freight Charge : " + GeneralMethods.formatNumber(mContext, purchase.getPurFreightCharge().doubleValue()), regularBold));
                    paragraph4.add(new Phrase(" \u062A\u0643\u0644\u0641\u0629\u0020\u0623\u062E\u0631\u0649", regular));
                    paragraph4.add(Chunk.NEWLINE);
                }
                if (isRoundOff) {
                    paragraph4.add(new Phrase("Round Off : " + GeneralMethods.formatNumber(mContext, purchase.getPurRoundOff().doubleValue()), regularBold));
                    paragraph4.add(new Phrase(" \u0642\u0637\u0639\u0020\u062F\u0627\u0626\u0631\u064A", regular));
                    paragraph4.add(Chunk.NEWLINE);
                }

                paragraph4.add(new Phrase("Bill Amount : " + GeneralMethods.formatNumber(mContext, purchase.getPurTotalAmount().doubleValue()), billHeader));
                paragraph4.add(new Phrase(" \u0642\u064A\u0645\u0629\u0020\u0627\u0644\u0641\u0627\u062A\u0648\u0631\u0629", regular));
            } else {
                if (isDiscount) {
                    paragraph4.add(new Phrase("Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPurDiscount().doubleValue()), regularBold));
                    paragraph4.add(new Phrase(" \u062A\u062E\u0641\u064A\u0636\u0020\u0627\u0644\u0641\u0627\u062A\u0648\u0631\u0629", regular));
                    paragraph4.add(Chunk.NEWLINE);
                }

                if (isKFCess) {
                    paragraph4.add(new Phrase("KF Cess : " + GeneralMethods.formatNumber(mContext, purchase.getPurKFCessAmount().doubleValue()), regularBold));
                    paragraph4.add(new Phrase("", regular));
                    paragraph4.add(Chunk.NEWLINE);
                }
                if (isCess) {
                    paragraph4.add(new Phrase("Cess Amt : " + GeneralMethods.formatNumber(mContext, purchase.getPurCessAmount().doubleValue()), regularBold));
                    paragraph4.add(new Phrase("", regular));
                    paragraph4.add(Chunk.NEWLINE);

                    paragraph4.add(new Phrase("Add Cess : " + GeneralMethods.formatNumber(mContext, purchase.getPurAddCessAmount().doubleValue()), regularBold));
                    paragraph4.add(new Phrase("", regular));
                    paragraph4.add(Chunk.NEWLINE);
                }

                if (isBillDiscount) {
                    paragraph4.add(new Phrase("Bill Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPurBillDiscount().doubleValue()), regularBold));
                    paragraph4.add(new Phrase(" \u062E\u0635\u0645\u0020\u0646\u0642\u062F\u064A", regular));
                    paragraph4.add(Chunk.NEWLINE);
                }
                if (isOtherExpense) {
                    paragraph4.add(new Phrase("Other Expense : " + GeneralMethods.formatNumber(mContext, purchase.getPurOtherExpense().doubleValue()), regularBold));
                    paragraph4.add(new Phrase(" \u062A\u0643\u0644\u0641\u0629\u0020\u0623\u062E\u0631\u0649", regular));
                    paragraph4.add(Chunk.NEWLINE);
                }
                if (isFreightCharge) {
                    paragraph4.add(new Phrase("Freight Charge : " + GeneralMethods.formatNumber(mContext, purchase.getPurFreightCharge().doubleValue()), regularBold));
                    paragraph4.add(new Phrase(" \u062A\u0643\u0644\u0641\u0629\u0020\u0623\u062E\u0631\u0649", regular));
                    paragraph4.add(Chunk.NEWLINE);
                }
                if (isRoundOff) {
                    paragraph4.add(new Phrase("Round Off : " + GeneralMethods.formatNumber(mContext, purchase.getPurRoundOff().doubleValue()), regularBold));
                    paragraph4.add(new Phrase(" \u0642\u0637\u0639\u0020\u062F\u0627\u0626\u0631\u064A", regular));
                    paragraph4.add(Chunk.NEWLINE);
                }

                paragraph4.add(new Phrase("Bill Amount : " + GeneralMethods.formatNumber(mContext, purchase.getPurTotalAmount().doubleValue()), billHeader));
                paragraph4.add(new Phrase(" \u0642\u064A\u0645\u0629\u0020\u0627\u0644\u0641\u0627\u062A\u0648\u0631\u0629", regular));
            }
            // The leading NEWLINE is needed because Bill Amount above is not followed by one. The
            // balance defaults to 0 when there is no vendor or no ledger entry.
            if (isPartyBalance) {
                paragraph4.add(Chunk.NEWLINE);
                paragraph4.add(new Phrase("Party Balance : " + GeneralMethods.formatNumber(mContext, vendorBalance.doubleValue()), regular));
                paragraph4.add(new Phrase(" \u0627\u0644\u0631\u0635\u064A\u062F\u0020\u0627\u0644\u062F\u0641\u062A\u0631\u064A", regular));
            }
            // The name printed under this setting is the purchase's user name, or blank when it is
            // null.
            if (isSalesman) {
                paragraph4.add(Chunk.NEWLINE);
                paragraph4.add(new Phrase(" Sales man : " + (purchase.getUserName() == null ? "" : purchase.getUserName()), regular));
                paragraph4.add(new Phrase(" \u0645\u0646\u062F\u0648\u0628\u0020\u0627\u0644\u0645\u0628\u064A\u0639\u0627\u062A", regular));
            }

            // The totals span the two remaining columns of the first closing row, next to the
            // amount in words.
            PdfPCell descInsuranceEN = new PdfPCell(paragraph4);
            descInsuranceEN.setHorizontalAlignment(Element.ALIGN_LEFT);
            descInsuranceEN.setVerticalAlignment(Element.ALIGN_BOTTOM);
            descInsuranceEN.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            descInsuranceEN.setColspan(2);
            descInsuranceEN.setPadding(5);
            if (isBordersVisible) {
                descInsuranceEN.disableBorderSide(Rectangle.LEFT);
                descInsuranceEN.disableBorderSide(Rectangle.BOTTOM);
            } else descInsuranceEN.setBorder(0);
            tableX.addCell(descInsuranceEN);

            PdfPCell descInsuranceAR = new PdfPCell(new Paragraph("\u0645\u0644\u062D\u0648\u0638\u0627\u062A", regular));
            descInsuranceAR.setHorizontalAlignment(Element.ALIGN_RIGHT);
            descInsuranceAR.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            descInsuranceAR.setPadding(5);
            descInsuranceAR.setBorder(0);
            if (isBordersVisible) descInsuranceAR.enableBorderSide(Rectangle.LEFT);
            tableX.addCell(descInsuranceAR);

            PdfPCell descInsuranceBlocketAR = new PdfPCell(new Paragraph("\u0627\u0644\u0645\u0633\u062A\u0644\u0645", regular));
            descInsuranceBlocketAR.setHorizontalAlignment(Element.ALIGN_RIGHT);
            descInsuranceBlocketAR.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            descInsuranceBlocketAR.setPadding(5);
            descInsuranceBlocketAR.setBorder(0);
            tableX.addCell(descInsuranceBlocketAR);


            PdfPCell restPlaceAR = new PdfPCell(new Paragraph("", regularBold));
            restPlaceAR.setHorizontalAlignment(Element.ALIGN_LEFT);
            restPlaceAR.setPadding(5);
            restPlaceAR.setBorder(0);
            if (isBordersVisible) restPlaceAR.enableBorderSide(Rectangle.RIGHT);
            tableX.addCell(restPlaceAR);

            PdfPCell accItemCostRestAmountAR = new PdfPCell(new Paragraph("REMARKS:", regular));
            accItemCostRestAmountAR.setHorizontalAlignment(Element.ALIGN_LEFT);
            accItemCostRestAmountAR.setPadding(5);
            accItemCostRestAmountAR.setBorder(0);
            if (isBordersVisible) accItemCostRestAmountAR.enableBorderSide(Rectangle.LEFT);
            tableX.addCell(accItemCostRestAmountAR);

            PdfPCell restPlaceBlocketAR = new PdfPCell(new Paragraph("Received By:", regular));
            restPlaceBlocketAR.setHorizontalAlignment(Element.ALIGN_LEFT);
            restPlaceBlocketAR.setPadding(5);
            restPlaceBlocketAR.setBorder(0);
            tableX.addCell(restPlaceBlocketAR);

            // With no company record this prints just "For ".
            PdfPCell restPlaceSignatureAR = new PdfPCell(new Paragraph("For " + companyName, regularBold));
            restPlaceSignatureAR.setHorizontalAlignment(Element.ALIGN_LEFT);
            restPlaceSignatureAR.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            restPlaceSignatureAR.setPadding(5);
            restPlaceSignatureAR.setBorder(0);
            if (isBordersVisible) restPlaceSignatureAR.enableBorderSide(Rectangle.RIGHT);
            tableX.addCell(restPlaceSignatureAR);

            String narration = purchase.getPurNarration() == null ? "" : purchase.getPurNarration();
            // Terms always begin on a new line, so an empty narration leaves a blank first line
            // before them.
            if (isTermsAndConditionsVisible) narration = narration + "\n" + termsAndConditionText;
            PdfPCell accItemCostRestValueCellAR = new PdfPCell(new Paragraph(narration, regular));
            accItemCostRestValueCellAR.setHorizontalAlignment(Element.ALIGN_LEFT);
            accItemCostRestValueCellAR.setPadding(5);
            // The 40-point minimum height leaves room for a handwritten note even when the
            // narration is empty.
            accItemCostRestValueCellAR.setMinimumHeight(40);
            if (isBordersVisible) {
                accItemCostRestValueCellAR.disableBorderSide(Rectangle.TOP);
                accItemCostRestValueCellAR.disableBorderSide(Rectangle.RIGHT);
            } else accItemCostRestValueCellAR.setBorder(0);
            tableX.addCell(accItemCostRestValueCellAR);

            PdfPCell accItemCostRestValueCellBlocketeAR = new PdfPCell(new Paragraph("", regularBold));
            accItemCostRestValueCellBlocketeAR.setHorizontalAlignment(Element.ALIGN_LEFT);
            accItemCostRestValueCellBlocketeAR.setPadding(5);
            accItemCostRestValueCellBlocketeAR.setMinimumHeight(40);
            accItemCostRestValueCellBlocketeAR.setBorder(0);
            if (isBordersVisible) accItemCostRestValueCellBlocketeAR.enableBorderSide(Rectangle.BOTTOM);
            tableX.addCell(accItemCostRestValueCellBlocketeAR);


            // The signature text prints only when PRINT_SIGNATURE is on. Otherwise the cell stays
            // empty but keeps its 40-point minimum height.
            PdfPCell accItemCostRestValueCellItemAR = new PdfPCell(new Paragraph(isSignature ? signature : "", regularBold));
            accItemCostRestValueCellItemAR.setHorizontalAlignment(Element.ALIGN_RIGHT);
            accItemCostRestValueCellItemAR.setVerticalAlignment(Element.ALIGN_BOTTOM);
            accItemCostRestValueCellItemAR.setPadding(5);
            accItemCostRestValueCellItemAR.setMinimumHeight(40);
            if (isBordersVisible) {
                accItemCostRestValueCellItemAR.disableBorderSide(Rectangle.TOP);
                accItemCostRestValueCellItemAR.disableBorderSide(Rectangle.LEFT);
            } else accItemCostRestValueCellItemAR.setBorder(0);
            tableX.addCell(accItemCostRestValueCellItemAR);

            document.add(tableX);

            // Closing writes the remaining content to the file, so loc must not be read before
            // this point.
            document.close();
        } catch (Exception e) {
            // Any exception during layout gives a null path. A document opened before the failure
            // is not closed here.
            e.printStackTrace();
            return null;
        }
        // Reached only after document.close has written the file.
        return loc;
    }

}
