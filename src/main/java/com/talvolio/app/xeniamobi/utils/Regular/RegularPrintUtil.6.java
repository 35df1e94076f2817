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
import com.talvolio.app.xeniamobi.model.domain.SaleOrder;
import com.talvolio.app.xeniamobi.model.domain.SaleOrderLineItem;
import com.talvolio.app.xeniamobi.model.domain.Store;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.AccountLedgerService;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.CustomerService;
import com.talvolio.app.xeniamobi.model.service.DeviceInfoService;
import com.talvolio.app.xeniamobi.model.service.ProductService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.model.service.StoreService;
import com.talvolio.app.xeniamobi.model.service.UserService;
import com.talvolio.app.xeniamobi.utils.FileUtils;
import com.talvolio.app.xeniamobi.utils.NumberToWordsConverter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Builds printable PDF documents with iText, placing English text alongside Arabic labels.
 * mContext and bf are only read here, so both must be set on the instance before a print is
 * generated. companySettingsMap starts empty, which leaves every setting at the lookup's fallback.
 * The font fields are replaced on each call.
 */
public class RegularPrintUtil {
    Context mContext;
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    CustomerService customerService = new CustomerService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    ProductService productService = new ProductService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();
    UserService userService = new UserService();
    HashMap<String, String> companySettingsMap = new HashMap<>();
    BaseFont bf;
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
     * Writes a sale order with English and Arabic labels to sale_order.pdf in the print directory
     * and returns its path. A null paperSize falls back to the PRINT_PAPER_SIZE setting, which
     * defaults to A4. Any exception after the path is made is printed and gives null. A failure
     * while making the path is thrown to the caller.
     */
    public String generateSaleOrder_EN_AR_Print(SaleOrder saleOrder, String paperSize) throws IOException {
        String filePath = FileUtils.createPdfFile(mContext, "PRINT_DIR", "/" + "sale_order.pdf");
        try {
            Boolean printHeader = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
            SettingService.getDevicePrinterTheme();
            Boolean printBorders = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,
                    "PRINT_BORDERS");
            Boolean printCompanyLogo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,
                    "PRINT_COMPANY_LOGO");
            Boolean printCompanyName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,
                    "PRINT_COMPANY_NAME");
            Boolean printCompanyRegionalName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,
                    "PRINT_COMPANY_REGIONAL_NAME");
            Boolean printCompanyAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,
                    "PRINT_COMPANY_ADDRESS");
            Boolean printCompanyContact = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,
                    "PRINT_COMPANY_CONTACT");
            Boolean printCompanyEmail = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,
                    "PRINT_COMPANY_EMAIL");
            Boolean printCompanyBankInfo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,
                    "PRINT_COMPANY_BANK_INFO");
            Boolean printCompanyGstin = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,
                    "PRINT_COMPANY_GSTIN");
            Boolean printStoreName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,
                    "PRINT_STORE_NAME");
            Boolean printStoreAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,
                    "PRINT_STORE_ADDRESS");
            Boolean printStoreContact = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,
                    "PRINT_STORE_CONTACT");
            Boolean printStoreEmail = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,
                    "PRINT_STORE_EMAIL");
            Boolean printStoreBankInfo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,
                    "PRINT_STORE_BANK_INFO");
            Boolean printStoreGstin = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,
                    "PRINT_STORE_GSTIN");
            Boolean printPartyGstin = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,
                    "PRINT_PARTY_GSTIN");
            Boolean printShippingAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,
                    "PRINT_SHIPPING_ADDRESS");
            // Falls back to 10 points; see the margin rule where the document is created.
            Integer printTopSpace = CompanySettingService.getIntegerSettingsFromMap(companySettingsMap,
                    "PRINT_TOP_SPACE", 10);
            // A value of 0 means no blank padding rows under the items.
            Integer noOfMinimumRows = CompanySettingService.getIntegerSettingsFromMap(companySettingsMap,
                    "PRINT_NO_OF_MINIMUM_ROWS", 0);
            Boolean printTaxDetails = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,
                    "PRINT_TAX_DETAILS");
            CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
            CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
            Boolean printPartyBalance = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,
                    "PRINT_PARTY_BALANCE");
            Boolean printItemCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,
                    "PRINT_ITEM_CODE");
            Boolean printHsnCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,
                    "PRINT_HSN_CODE");
            Boolean printRegionalItemName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,
                    "PRINT_REGIONAL_NAME");
            Boolean printSalesman = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,
                    "PRINT_SALES_MAN");
            // Both titles default to empty and go to the words converter for the whole and decimal
            // parts of the bill amount.
            String printWholeNumberTitle = CompanySettingService.getStringSettingsFromMap(companySettingsMap,
                    "PRINT_WHOLE_NUMBER_TITLE", "");
            String printDecimalValueTitle = CompanySettingService.getStringSettingsFromMap(companySettingsMap,
                    "PRINT_DECIMAL_VALUE_TITLE", "");
            Boolean printOriginalDuplicate = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,
                    "PRINT_ORIGINAL_DUPLICATE");
            Boolean printTermsAndConditions = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,
                    "PRINT_TERMS_AND_CONDITIONS");
            String termsAndConditions = CompanySettingService.getStringSettingsFromMap(companySettingsMap,
                    "SET_TERMS_AND_CONDITIONS", "");
            Boolean printSignature = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,
                    "PRINT_SIGNATURE");
            String setSignatureText = CompanySettingService.getStringSettingsFromMap(companySettingsMap,
                    "SET_SIGNATURE_TEXT", "");
            Boolean printPayMode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,
                    "PRINT_PAYMENT_MODE");
            Boolean enableKfCess = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,
                    "ENABLE_KF_CESS");
            Boolean enableCess = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,
                    "ENABLE_CESS");
            Boolean enableCompositeScheme = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,
                    "ENABLE_COMPOSIT_SCHEME");
            // the paper size passed in wins over the configured one
            String printPaperSize;
            if (paperSize == null) {
                printPaperSize = CompanySettingService.getStringSettingsFromMap(companySettingsMap,
                        "PRINT_PAPER_SIZE", "A4");
            } else {
                printPaperSize = paperSize;
            }
            // Printed as the centre title of the header, falling back to SALE ORDER.
            String saleOrderHeader = CompanySettingService.getStringSettingsFromMap(companySettingsMap,
                    "SET_SALE_ORDER_HEADER", "SALE ORDER");
            Boolean printGrossAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,
                    "PRINT_GROSS_AMOUNT");
            Boolean printDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,
                    "PRINT_DISCOUNT");
            Boolean printBillDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,
                    "PRINT_BILL_DISCOUNT");
            Boolean printOtherExpense = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,
                    "PRINT_OTHER_EXPENSE");
            Boolean printFreightCharge = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,
                    "PRINT_FREIGHT_CHARGE");
            Boolean printRoundOff = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,
                    "PRINT_ROUND_OFF");
            Boolean printQrCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,
                    "PRINT_QR_CODE");
            Boolean isHideBranding = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,
                    "HIDE_COMPANY_BRANDING");
            // These defaults hold when no company record is found: GST type, STATE location and an
            // empty name.
            LocationType companyLocationType = LocationType.STATE;
            String storeName = null;
            String companyName = "";
            String storeGstinno = null;
            String companyGstinno = null;
            String storeAddr1 = null;
            String storeAddr2 = null;
            String storeCity = null;
            String storeState = null;
            String storePinCode = null;
            String storePhone = null;
            String storeEmail = null;
            String storeBankName = "";
            String storeBankAccountNo = "";
            String storeBankIfsc = "";
            String companyAddr1 = null;
            String companyAddr2 = null;
            String companyCity = null;
            String companyState = null;
            String companyPinCode = null;
            String companyPhone = null;
            String companyEmail = null;
            String companyBankName = "";
            String companyRegionalName = "";
            String companyBankAccountNo = "";
            String companyBankIfsc = "";
            String companyLogo = null;
            TaxType companyTaxType = TaxType.GST;
            String companyTaxRegLabel = "";
            String companyTaxLabel = "";
            Customer customerDetails = null;
            Double partyBalance = 0.00;
            // The customer and balance are looked up only for a non-null, non-empty customer uid.
            // With no ledger entry the party balance stays 0.00.
            if (saleOrder.getSaoCustomerUid() != null && !saleOrder.getSaoCustomerUid().isEmpty()) {
                customerDetails = customerService.findByUid(saleOrder.getSaoCustomerUid());
                AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(saleOrder.getSaoCustomerUid());
                if (accountLedger != null) {
                    partyBalance = accountLedger.getBalance();
                }
            }
            // Company and store details come from the store linked to this device's id. If the
            // device, store or company is not found, the defaults set above remain: an empty
            // company name, the GST tax type and the STATE location. The GST layout is then used.
            DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
            if (deviceInfo != null) {
                Store storeObj = storeService.findByUid(deviceInfo.getStoreUid());
                if (storeObj != null) {
                    Company company = companyService.findByUId(storeObj.getCompanyUid());
                    if (company != null) {
                        companyLogo = company.getLogo();
                        companyName = company.getName();
                        companyRegionalName = company.getRegionalName();
                        companyAddr1 = company.getAddressLine1();
                        companyAddr2 = company.getAddressLine2();
                        companyGstinno = company.getCompanyGSTNumber();
                        companyPinCode = company.getPinCode();
                        companyCity = company.getCity();
                        companyState = company.getState();
                        companyPhone = company.getBrandPhone();
                        companyEmail = company.getBrandEmail();
                        companyBankName = company.getBankName();
                        companyBankAccountNo = company.getBankAccNo();
                        companyBankIfsc = company.getBankIFSC();
                        companyTaxRegLabel = (company.getTaxRegLabel() == null ? "" : company.getTaxRegLabel());
                        companyTaxLabel = (company.getTaxLabel() == null ? "" : company.getTaxLabel());
                        companyTaxType = company.getCompanyTaxType();
                        companyLocationType = company.getCompanyLocationType();
                    }
                    storeName = storeObj.getName();
                    storeAddr1 = storeObj.getAddressLine1();
                    storeAddr2 = storeObj.getAddressLine2();
                    storeGstinno = storeObj.getStoreGSTNumber();
                    storePinCode = storeObj.getPinCode();
                    storeCity = storeObj.getCity();
                    storeState = storeObj.getState();
                    storePhone = storeObj.getPhone();
                    storeEmail = storeObj.getEmail();
                    storeBankName = storeObj.getBankName();
                    storeBankAccountNo = storeObj.getBankAccNo();
                    storeBankIfsc = storeObj.getBankIFSC();
                }
            }
            // Fonts are rebuilt from bf on every call and replace the field values, so the sizes
            // follow the paper size of the current call only. Anything other than exactly "A4"
            // takes the smaller set. In both sets only the company header is bold.
            if (printPaperSize.equals("A4")) {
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
            // The page is A4 only when the size is exactly "A4"; any other value, including "a4",
            // gives A5. Left, right and bottom margins are 10 points. The top margin is the
            // configured top space when above 0 and 10 otherwise, so 0 and -5 both give 10, while
            // 40 gives 40.
            Document document = new Document((printPaperSize.equals("A4") ?
                    PageSize.A4 : PageSize.A5), 10.0f, 10.0f, (printTopSpace > 0 ? printTopSpace.intValue() : 10), 10.0f);
            PdfWriter.getInstance(document, new FileOutputStream(filePath));
            document.open();
            document.addTitle("SALE ORDER");
            document.addAuthor("XeniaMobi");
            document.addCreator("XeniaMobi");
            // This is a three-column header grid, and each row must add up to exactly three
            // columns. Row one holds the logo, the name block and the copy markers. Row two is the
            // address cell spanning all three. Row three holds the English tax id, the order title
            // and the Arabic tax id. Every tax-type branch below adds exactly one cell, so a row
            // is never left short.
            PdfPTable saleOrderDetailsMain = new PdfPTable(new float[]{30f, 40f, 30f});
            saleOrderDetailsMain.setWidthPercentage(100);
            // With the header off, the whole top block is skipped and the page starts with the
            // order details.
            if (printHeader) {
                PdfPCell imageCell = null;
                // The logo prints only when one is stored, non-empty and enabled. Otherwise an
                // empty cell keeps the first column.
                if (companyLogo != null && !companyLogo.isEmpty() && printCompanyLogo) {
                    // The logo is stored as base64 text, possibly with a data URI prefix, and only
                    // the text after the first comma is decoded. With no comma, indexOf gives -1,
                    // so substring(0) decodes the whole string.
                    String base64Image = companyLogo.substring(companyLogo.indexOf(",") + 1);
                    Image logo = Image.getInstance(Base64.decode(base64Image, Base64.DEFAULT));
                    logo.setAlignment(Image.MIDDLE);
                    // The logo is scaled to a fixed 120 by 80 points whatever its own shape, so a
                    // logo of another aspect ratio is stretched to fit.
                    logo.scaleAbsolute(120f, 80f);
                    imageCell = new PdfPCell(logo);
                } else {
                    imageCell = new PdfPCell();
                }
                imageCell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
                imageCell.setPadding(5);
                // With borders on, each header cell drops the sides that meet its neighbours, so
                // the header reads as one box.
                if (printBorders) {
                    imageCell.disableBorderSide(Rectangle.RIGHT);
                    imageCell.disableBorderSide(Rectangle.BOTTOM);
                } else {
                    imageCell.setBorder(PdfPCell.NO_BORDER);
                }
                saleOrderDetailsMain.addCell(imageCell);
                Paragraph companyDetails = new Paragraph();
                if (printCompanyName) {
                    companyDetails.add(new Phrase(companyName, companyHeader));
                    companyDetails.add(Chunk.NEWLINE);
                }
                // The regional name prints only when it is present, non-empty and enabled.
                if (companyRegionalName != null && !companyRegionalName.isEmpty() && printCompanyRegionalName) {
                    companyDetails.add(new Phrase(companyRegionalName, billHeader));
                    companyDetails.add(Chunk.NEWLINE);
                }
                // The store name is last in the block and gets no trailing newline.
                if (printStoreName) {
                    companyDetails.add(new Phrase(storeName, billHeader));
                }
                PdfPCell companyDetailCell = new PdfPCell(companyDetails);
                // Run direction 3 is PdfWriter.RUN_DIRECTION_RTL, so an Arabic company or regional
                // name renders in the right order.
                companyDetailCell.setRunDirection(3);
                companyDetailCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                companyDetailCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                companyDetailCell.setBorder(PdfPCell.NO_BORDER);
                if (printBorders) {
                    companyDetailCell.enableBorderSide(Rectangle.TOP);
                }
                saleOrderDetailsMain.addCell(companyDetailCell);
                // One ZapfDingbats character is reused as the marker before each copy label.
                Font constantOfIncomeSymbol = new Font(Font.FontFamily.ZAPFDINGBATS, 14);
                Chunk x = new Chunk("o", constantOfIncomeSymbol);
                Paragraph loappCharts = new Paragraph();
                if (printOriginalDuplicate) {
                    loappCharts.add(x);
                    loappCharts.add(new Phrase("  Original for Recipient", regularSmall));
                    loappCharts.add(Chunk.NEWLINE);
                    loappCharts.add(x);
                    loappCharts.add(new Phrase("  Duplicate for Transporter", regularSmall));
                    loappCharts.add(Chunk.NEWLINE);
                    loappCharts.add(x);
                    loappCharts.add(new Phrase("  Triplicate for Supplier", regularSmall));
                }
                // This cell is added even when the copy labels are off, to keep the first row
                // three columns wide.
                PdfPCell imageBoppCell = null;
                imageBoppCell = new PdfPCell(loappCharts);
                imageBoppCell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
                imageBoppCell.setPadding(5);
                if (printBorders) {
                    imageBoppCell.disableBorderSide(Rectangle.LEFT);
                    imageBoppCell.disableBorderSide(Rectangle.BOTTOM);
                } else {
                    imageBoppCell.setBorder(PdfPCell.NO_BORDER);
                }
                saleOrderDetailsMain.addCell(imageBoppCell);
                // The company address takes precedence, and the store address prints only when the
                // company address is off. The same precedence applies to contact, email, tax
                // number and bank details below.
                Paragraph companyDetailsP = new Paragraph("", companySubHeader);
                if (printCompanyAddress) {
                    if (companyAddr1 != null && !companyAddr1.isEmpty()) {
                        companyDetailsP.add(companyAddr1);
                    }
                    if (companyAddr2 != null && !companyAddr2.isEmpty()) {
                        companyDetailsP.add("," + companyAddr2);
                    }
                    if (companyCity != null && !companyCity.isEmpty()) {
                        companyDetailsP.add("," + companyCity);
                    }
                    if (companyState != null && !companyState.isEmpty()) {
                        companyDetailsP.add("," + companyState);
                    }
                    if (companyPinCode != null && !companyPinCode.isEmpty()) {
                        companyDetailsP.add("," + companyPinCode);
                    }
                    companyDetailsP.add(Chunk.NEWLINE);
                } else if (printStoreAddress) {
                    if (storeAddr1 != null && !storeAddr1.isEmpty()) {
                        companyDetailsP.add(storeAddr1);
                    }
                    if (storeAddr2 != null && !storeAddr2.isEmpty()) {
                        companyDetailsP.add("," + storeAddr2);
                    }
                    if (storeCity != null && !storeCity.isEmpty()) {
                        companyDetailsP.add("," + storeCity);
                    }
                    if (storeState != null && !storeState.isEmpty()) {
                        companyDetailsP.add("," + storeState);
                    }
                    if (storePinCode != null && !storePinCode.isEmpty()) {
                        companyDetailsP.add("," + storePinCode);
                    }
                    companyDetailsP.add(Chunk.NEWLINE);
                }
                if (printCompanyContact) {
                    if (companyPhone != null && !companyPhone.isEmpty()) {
                        companyDetailsP.add("Ph: " + companyPhone);
                    }
                } else if (printStoreContact) {
                    if (storePhone != null && !storePhone.isEmpty()) {
                        companyDetailsP.add("Ph: " + storePhone);
                    }
                }
                if (printCompanyEmail) {
                    if (companyEmail != null && !companyEmail.isEmpty()) {
                        companyDetailsP.add(" Email: " + companyEmail);
                    }
                } else if (printStoreEmail) {
                    if (storeEmail != null && !storeEmail.isEmpty()) {
                        companyDetailsP.add(" Email: " + storeEmail);
                    }
                }
                // Address, phone and email share one paragraph. The phone follows the newline
                // after the address, and the email starts with a space so it stays on the phone's
                // line.
                PdfPCell companyDetailsPCell = new PdfPCell(companyDetailsP);
                companyDetailsPCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                companyDetailsPCell.setRunDirection(3);
                companyDetailsPCell.setColspan(3);
                companyDetailsPCell.setPadding(5);
                if (printBorders) {
                    companyDetailsPCell.disableBorderSide(Rectangle.TOP);
                    companyDetailsPCell.disableBorderSide(Rectangle.BOTTOM);
                } else {
                    companyDetailsPCell.setBorder(PdfPCell.NO_BORDER);
                }
                saleOrderDetailsMain.addCell(companyDetailsPCell);
                // The English tax id label is GSTIN for GST, the company's registration label for
                // GST_GLOBAL and TRN for any other type. A missing number prints the label with an
                // empty value. With both the company and store flags off, the cell is still added
                // but empty.
                if (companyTaxType.equals(TaxType.GST)) {
                    String gstinDetails = "";
                    if (printCompanyGstin) {
                        gstinDetails += "GSTIN: " + (companyGstinno == null ? "" : companyGstinno);
                    } else if (printStoreGstin) {
                        gstinDetails += "GSTIN: " + (storeGstinno == null ? "" : storeGstinno);
                    }
                    Paragraph dateParaEng = new Paragraph(gstinDetails, regularBold);
                    PdfPCell dateCellEng = new PdfPCell(dateParaEng);
                    dateCellEng.setHorizontalAlignment(Element.ALIGN_LEFT);
                    dateCellEng.setPadding(5);
                    if (printBorders) {
                        dateCellEng.disableBorderSide(Rectangle.RIGHT);
                        dateCellEng.disableBorderSide(Rectangle.TOP);
                    } else {
                        dateCellEng.setBorder(PdfPCell.NO_BORDER);
                    }
                    saleOrderDetailsMain.addCell(dateCellEng);
                } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                    String gstinDetails = "";
                    if (printCompanyGstin) {
                        gstinDetails += companyTaxRegLabel + " : " + (companyGstinno == null ? "" : companyGstinno);
                    } else if (printStoreGstin) {
                        gstinDetails += companyTaxRegLabel + " : " + (storeGstinno == null ? "" : storeGstinno);
                    }
                    Paragraph dateParaEng = new Paragraph(gstinDetails, regularBold);
                    PdfPCell dateCellEng = new PdfPCell(dateParaEng);
                    dateCellEng.setHorizontalAlignment(Element.ALIGN_LEFT);
                    dateCellEng.setPadding(5);
                    if (printBorders) {
                        dateCellEng.disableBorderSide(Rectangle.RIGHT);
                        dateCellEng.disableBorderSide(Rectangle.TOP);
                    } else {
                        dateCellEng.setBorder(PdfPCell.NO_BORDER);
                    }
                    saleOrderDetailsMain.addCell(dateCellEng);
                } else {
                    String gstinDetails = "";
                    if (printCompanyGstin) {
                        gstinDetails += "TRN: " + (companyGstinno == null ? "" : companyGstinno);
                    } else if (printStoreGstin) {
                        gstinDetails += "TRN: " + (storeGstinno == null ? "" : storeGstinno);
                    }
                    Paragraph dateParaEng = new Paragraph(gstinDetails, regularBold);
                    PdfPCell dateCellEng = new PdfPCell(dateParaEng);
                    dateCellEng.setHorizontalAlignment(Element.ALIGN_LEFT);
                    dateCellEng.setPadding(5);
                    if (printBorders) {
                        dateCellEng.disableBorderSide(Rectangle.RIGHT);
                        dateCellEng.disableBorderSide(Rectangle.TOP);
                    } else {
                        dateCellEng.setBorder(PdfPCell.NO_BORDER);
                    }
                    saleOrderDetailsMain.addCell(dateCellEng);
                }
                Paragraph billHeaderParaEng = new Paragraph(saleOrderHeader, billHeader);
                PdfPCell billHeaderCellEng = new PdfPCell(billHeaderParaEng);
                billHeaderCellEng.setHorizontalAlignment(Element.ALIGN_CENTER);
                billHeaderCellEng.setVerticalAlignment(Element.ALIGN_BOTTOM);
                billHeaderCellEng.setPadding(5);
                if (printBorders) {
                    billHeaderCellEng.disableBorderSide(Rectangle.LEFT);
                    billHeaderCellEng.disableBorderSide(Rectangle.RIGHT);
                    billHeaderCellEng.disableBorderSide(Rectangle.TOP);
                } else {
                    billHeaderCellEng.setBorder(PdfPCell.NO_BORDER);
                }
                saleOrderDetailsMain.addCell(billHeaderCellEng);
                // The Arabic tax id uses the same Arabic label for all three tax types. The
                // branches only keep one cell in this column for every type.
                if (companyTaxType.equals(TaxType.GST)) {
                    String gstinDetails = "";
                    if (printCompanyGstin) {
                        gstinDetails += "رقم الضريبة: " + (companyGstinno == null ? "" : companyGstinno);
                    } else if (printStoreGstin) {
                        gstinDetails += "رقم الضريبة: " + (storeGstinno == null ? "" : storeGstinno);
                    }
                    Paragraph dateParaAr = new Paragraph(gstinDetails, regular);
                    PdfPCell dateCellAr = new PdfPCell(dateParaAr);
                    dateCellAr.setHorizontalAlignment(Element.ALIGN_LEFT);
                    dateCellAr.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                    dateCellAr.setPadding(5);
                    if (printBorders) {
                        dateCellAr.disableBorderSide(Rectangle.LEFT);
                        dateCellAr.disableBorderSide(Rectangle.TOP);
                    } else {
                        dateCellAr.setBorder(PdfPCell.NO_BORDER);
                    }
                    saleOrderDetailsMain.addCell(dateCellAr);
                } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                    String gstinDetails = "";
                    if (printCompanyGstin) {
                        gstinDetails += "رقم الضريبة: " + (companyGstinno == null ? "" : companyGstinno);
                    } else if (printStoreGstin) {
                        gstinDetails += "رقم الضريبة: " + (storeGstinno == null ? "" : storeGstinno);
                    }
                    Paragraph dateParaAr = new Paragraph(gstinDetails, regular);
                    PdfPCell dateCellAr = new PdfPCell(dateParaAr);
                    dateCellAr.setHorizontalAlignment(Element.ALIGN_LEFT);
                    dateCellAr.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                    dateCellAr.setPadding(5);
                    if (printBorders) {
                        dateCellAr.disableBorderSide(Rectangle.LEFT);
                        dateCellAr.disableBorderSide(Rectangle.TOP);
                    } else {
                        dateCellAr.setBorder(PdfPCell.NO_BORDER);
                    }
                    saleOrderDetailsMain.addCell(dateCellAr);
                } else {
                    String gstinDetails = "";
                    if (printCompanyGstin) {
                        gstinDetails += "رقم الضريبة: " + (companyGstinno == null ? "" : companyGstinno);
                    } else if (printStoreGstin) {
                        gstinDetails += "رقم الضريبة: " + (storeGstinno == null ? "" : storeGstinno);
                    }
                    Paragraph dateParaAr = new Paragraph(gstinDetails, regular);
                    PdfPCell dateCellAr = new PdfPCell(dateParaAr);
                    dateCellAr.setHorizontalAlignment(Element.ALIGN_LEFT);
                    dateCellAr.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                    dateCellAr.setPadding(5);
                    if (printBorders) {
                        dateCellAr.disableBorderSide(Rectangle.LEFT);
                        dateCellAr.disableBorderSide(Rectangle.TOP);
                    } else {
                        dateCellAr.setBorder(PdfPCell.NO_BORDER);
                    }
                    saleOrderDetailsMain.addCell(dateCellAr);
                }
                document.add(saleOrderDetailsMain);
            }
            PdfPTable invoiceDataTable = new PdfPTable(new float[]{50f, 50f});
            invoiceDataTable.setWidthPercentage(100);
            PdfPTable invoiceDetailsTable = new PdfPTable(new float[]{30f, 40f, 30f});
            invoiceDetailsTable.setWidthPercentage(100);
            // Prefix and number are joined directly, with a null part treated as empty. Prefix
            // "SO" with number 12 prints SO12.
            String invoiceNo = (saleOrder.getSaoNoPrefix() == null ? "" : saleOrder.getSaoNoPrefix()) +
                    (saleOrder.getSaoNumber() == null ? "" : saleOrder.getSaoNumber());
            PdfPCell billNoTitleCellEng = new PdfPCell(new Phrase("Order No : ", regularBold));
            billNoTitleCellEng.setHorizontalAlignment(Element.ALIGN_LEFT);
            billNoTitleCellEng.setBorder(PdfPCell.NO_BORDER);
            invoiceDetailsTable.addCell(billNoTitleCellEng);
            PdfPCell billNoCell = new PdfPCell(new Phrase(invoiceNo, regularBold));
            billNoCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            billNoCell.setBorder(PdfPCell.NO_BORDER);
            invoiceDetailsTable.addCell(billNoCell);
            PdfPCell billNoTitleCellAr = new PdfPCell(new Phrase("رقم الفاتورة :", regular));
            billNoTitleCellAr.setHorizontalAlignment(Element.ALIGN_LEFT);
            billNoTitleCellAr.setBorder(PdfPCell.NO_BORDER);
            billNoTitleCellAr.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            invoiceDetailsTable.addCell(billNoTitleCellAr);
            PdfPCell dateTitleCellEng = new PdfPCell(new Phrase("Order Date : ", regularBold));
            dateTitleCellEng.setHorizontalAlignment(Element.ALIGN_LEFT);
            dateTitleCellEng.setBorder(PdfPCell.NO_BORDER);
            invoiceDetailsTable.addCell(dateTitleCellEng);
            // The order date is stored as yyyy-MM-dd'T'HH:mm:ss and printed as dd-MM-yyyy.
            PdfPCell dateCellEng = new PdfPCell(new Phrase(GeneralMethods.convertDateFormat(saleOrder.getSaoDate(),
                    "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), regularBold));
            dateCellEng.setHorizontalAlignment(Element.ALIGN_LEFT);
            dateCellEng.setBorder(PdfPCell.NO_BORDER);
            dateCellEng.setPadding(5);
            invoiceDetailsTable.addCell(dateCellEng);
            PdfPCell dateTitleCellAr = new PdfPCell(new Phrase("تاريخ الفاتورة :", regular));
            dateTitleCellAr.setHorizontalAlignment(Element.ALIGN_LEFT);
            dateTitleCellAr.setBorder(PdfPCell.NO_BORDER);
            dateTitleCellAr.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            invoiceDetailsTable.addCell(dateTitleCellAr);
            String paymentMode = "";
            // Only a mode equal to 0 is named, as CASH; every other value leaves the pay mode
            // blank.
            if (saleOrder.getSaoMOP().equals(0)) {
                paymentMode += "CASH";
            }
            // Arabic titles come first, then the English row. State and state code are labels with
            // no value. When the pay mode is off, empty cells still fill its column.
            PdfPTable paymentTable = new PdfPTable(new float[]{50f, 40f, 60f});
            paymentTable.setWidthPercentage(100);
            PdfPCell stateTitleCellAr = new PdfPCell(new Phrase("الولاية", regular));
            stateTitleCellAr.setHorizontalAlignment(Element.ALIGN_RIGHT);
            stateTitleCellAr.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            stateTitleCellAr.setBorder(PdfPCell.NO_BORDER);
            paymentTable.addCell(stateTitleCellAr);
            PdfPCell stateCodeCellAr = new PdfPCell(new Phrase("الرمز الولاية", regular));
            stateCodeCellAr.setHorizontalAlignment(Element.ALIGN_RIGHT);
            stateCodeCellAr.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            stateCodeCellAr.setBorder(PdfPCell.NO_BORDER);
            paymentTable.addCell(stateCodeCellAr);
            PdfPCell payModeTitleCellAr = null;
            if (printPayMode) {
                payModeTitleCellAr = new PdfPCell(new Phrase("طريقة الدفع", regular));
            } else {
                payModeTitleCellAr = new PdfPCell(new Phrase("", regularBold));
            }
            payModeTitleCellAr.setHorizontalAlignment(Element.ALIGN_RIGHT);
            payModeTitleCellAr.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            payModeTitleCellAr.setBorder(PdfPCell.NO_BORDER);
            paymentTable.addCell(payModeTitleCellAr);
            PdfPCell stateCellEng = new PdfPCell(new Phrase("State : ", regularBold));
            stateCellEng.setHorizontalAlignment(Element.ALIGN_LEFT);
            stateCellEng.setBorder(PdfPCell.NO_BORDER);
            paymentTable.addCell(stateCellEng);
            PdfPCell stateCodeCellEng = new PdfPCell(new Phrase("State Code: ", regularBold));
            stateCodeCellEng.setHorizontalAlignment(Element.ALIGN_LEFT);
            stateCodeCellEng.setBorder(PdfPCell.NO_BORDER);
            paymentTable.addCell(stateCodeCellEng);
            PdfPCell payModeCell = null;
            if (printPayMode) {
                payModeCell = new PdfPCell(new Phrase("Pay Mode: " + paymentMode, regularBold));
            } else {
                payModeCell = new PdfPCell(new Phrase("", regularBold));
            }
            payModeCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            payModeCell.setBorder(PdfPCell.NO_BORDER);
            paymentTable.addCell(payModeCell);
            PdfPCell invoiceDetailCell = new PdfPCell();
            invoiceDetailCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            invoiceDetailCell.addElement(invoiceDetailsTable);
            invoiceDetailCell.addElement(paymentTable);
            invoiceDetailCell.setPadding(5);
            // With borders on, these cells keep the default full border.
            if (printBorders == false) {
                invoiceDetailCell.setBorder(PdfPCell.NO_BORDER);
            }
            invoiceDataTable.addCell(invoiceDetailCell);
            PdfPCell blankTitleCell = new PdfPCell();
            blankTitleCell.addElement(new Phrase("", regular));
            blankTitleCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            blankTitleCell.setPadding(5);
            if (printBorders == false) {
                blankTitleCell.setBorder(PdfPCell.NO_BORDER);
            }
            invoiceDataTable.addCell(blankTitleCell);
            PdfPCell spaceCell = new PdfPCell();
            spaceCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            spaceCell.setColspan(2);
            spaceCell.setFixedHeight(5);
            if (printBorders == false) {
                spaceCell.setBorder(PdfPCell.NO_BORDER);
            }
            invoiceDataTable.addCell(spaceCell);
            document.add(invoiceDataTable);
            PdfPTable customerDataTable = new PdfPTable(new float[]{50f, 50f});
            customerDataTable.setWidthPercentage(100);
            PdfPCell recipientTitleCell = new PdfPCell(new Phrase("Details of Receiver | Billed to:", regularBold));
            recipientTitleCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            recipientTitleCell.setPadding(5);
            if (printBorders == false) {
                recipientTitleCell.setBorder(PdfPCell.NO_BORDER);
            }
            customerDataTable.addCell(recipientTitleCell);
            PdfPCell consigneeTitleCell = null;
            if (printShippingAddress) {
                consigneeTitleCell = new PdfPCell(new Phrase("Details of Consignee | Shipped to:", regularBold));
            } else {
                consigneeTitleCell = new PdfPCell(new Phrase("", regularBold));
            }
            consigneeTitleCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            consigneeTitleCell.setPadding(5);
            if (printBorders == false) {
                consigneeTitleCell.setBorder(PdfPCell.NO_BORDER);
            }
            customerDataTable.addCell(consigneeTitleCell);
            // The receiver and consignee title row repeats if this table breaks across pages.
            customerDataTable.setHeaderRows(1);
            Phrase partyTitle = null;
            Paragraph partyAddressText = null;
            Paragraph partyPhoneText = null;
            Paragraph partyGstinText = null;
            // Address parts are joined with commas and line breaks, and empty parts are skipped,
            // except that the postal code always adds ",\n". For example line one "A", no line
            // two, city "C" and no postal code give "A,\nC ,\n".
            if (customerDetails != null) {
                partyTitle = new Phrase(customerDetails.getCusName(), regularBold);
                String customerAddress = "";
                if (customerDetails.getCusAddressLine1() != null && !customerDetails.getCusAddressLine1().isEmpty()) {
                    customerAddress += customerDetails.getCusAddressLine1() + ",\n";
                }
                if (customerDetails.getCusAddressLine2() != null && !customerDetails.getCusAddressLine2().isEmpty()) {
                    customerAddress += customerDetails.getCusAddressLine2() + ",\n";
                }
                if (customerDetails.getCusCity() != null && !customerDetails.getCusCity().isEmpty()) {
                    customerAddress += customerDetails.getCusCity() + " ";
                }
                if (customerDetails.getCusPinCode() != null && !customerDetails.getCusPinCode().isEmpty()) {
                    customerAddress += customerDetails.getCusPinCode() + ",\n";
                } else {
                    customerAddress += ",\n";
                }
                if (customerDetails.getCusLandmark() != null && !customerDetails.getCusLandmark().isEmpty()) {
                    customerAddress += customerDetails.getCusLandmark() + ",";
                }
                partyAddressText = new Paragraph(customerAddress, regular);
                String customerPhone = "";
                // The "Ph: " prefix always prints, even with no number.
                customerPhone = "Ph: ";
                if (customerDetails.getCusPhone() != null && !customerDetails.getCusPhone().isEmpty()) {
                    customerPhone += customerDetails.getCusPhone();
                }
                partyPhoneText = new Paragraph(customerPhone, regularBold);
                String partyGstin = "";
                // The party tax label follows the same per-type rule as the header tax id.
                if (companyTaxType.equals(TaxType.GST)) {
                    partyGstin += "GSTIN: ";
                } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                    partyGstin += companyTaxRegLabel + " : ";
                } else {
                    partyGstin += "TRN : ";
                }
                if (customerDetails.getCusTaxRegNo() != null && !customerDetails.getCusTaxRegNo().isEmpty()) {
                    partyGstin += customerDetails.getCusTaxRegNo();
                }
                partyGstinText = new Paragraph(partyGstin, regular);
            } else {
                // With no customer record, the name typed on the order is used. The address, phone
                // and tax lines carry only their labels.
                partyTitle = new Phrase((saleOrder.getSaoCustomerName() != null && !saleOrder.getSaoCustomerName().isEmpty() ? saleOrder.getSaoCustomerName() : ""), regularBold);
                String customerAddress = "";
                partyAddressText = new Paragraph(customerAddress, regular);
                String customerPhone = "";
                customerPhone = "Ph: ";
                partyPhoneText = new Paragraph(customerPhone, regularBold);
                String partyGstin = "";
                if (companyTaxType.equals(TaxType.GST)) {
                    partyGstin += "GSTIN: ";
                } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                    partyGstin += companyTaxRegLabel + " : ";
                } else {
                    partyGstin += "TRN : ";
                }
                partyGstinText = new Paragraph(partyGstin, regular);
            }
            PdfPTable customerTable = new PdfPTable(new float[]{30f, 70f});
            customerTable.setWidthPercentage(100);
            PdfPCell toTitleCell = new PdfPCell(new Paragraph("Customer: ", regularBold));
            toTitleCell.setBorder(PdfPCell.NO_BORDER);
            toTitleCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            toTitleCell.setPadding(0);
            customerTable.addCell(toTitleCell);
            PdfPCell toNameCell = new PdfPCell(partyTitle);
            toNameCell.setBorder(PdfPCell.NO_BORDER);
            toNameCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            toNameCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            toNameCell.setPadding(0);
            customerTable.addCell(toNameCell);
            PdfPCell billedToCell = new PdfPCell();
            billedToCell.addElement(customerTable);
            billedToCell.addElement(partyAddressText);
            billedToCell.addElement(partyPhoneText);
            // The tax line is added only with PRINT_PARTY_GSTIN; address and phone always print.
            if (printPartyGstin) {
                billedToCell.addElement(partyGstinText);
            }
            billedToCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            billedToCell.setPadding(5);
            if (printBorders == false) {
                billedToCell.setBorder(PdfPCell.NO_BORDER);
                billedToCell.setPaddingLeft(15);
            }
            customerDataTable.addCell(billedToCell);
            PdfPCell shippedToCell = null;
            // The shipping cell reuses the billing address and phone paragraphs, so shipped-to
            // shows the same details as billed-to. When shipping is off, an empty cell keeps the
            // second column.
            if (printShippingAddress) {
                shippedToCell = new PdfPCell();
                shippedToCell.addElement(partyAddressText);
                shippedToCell.addElement(partyPhoneText);
            } else {
                shippedToCell = new PdfPCell(new Phrase("", regularBold));
            }
            shippedToCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            shippedToCell.setPadding(5);
            if (printBorders == false) {
                shippedToCell.setBorder(PdfPCell.NO_BORDER);
                shippedToCell.setPaddingLeft(15);
            }
            customerDataTable.addCell(shippedToCell);
            PdfPCell customerSpaceCell = new PdfPCell();
            customerSpaceCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            customerSpaceCell.setColspan(2);
            customerSpaceCell.setFixedHeight(5);
            if (printBorders == false) {
                customerSpaceCell.setBorder(PdfPCell.NO_BORDER);
            }
            customerDataTable.addCell(customerSpaceCell);
            document.add(customerDataTable);
            // Every width array below must have exactly as many entries as the cells each row adds
            // further down. The order is number, name, item code if shown, HSN if shown, qty,
            // rate, gross and discount. Unless composite, taxable value, the tax columns and KF
            // cess follow, and total comes last. For example GST with KF cess, item code and HSN
            // gives 2 + 1 + 1 + 4 + 1 + 4 + 1 + 1 = 15 entries. Widths are relative and are scaled
            // to the full page width.
            PdfPTable itemsTable = null;
            if (printItemCode) {
                if (enableCompositeScheme) {
                    if (printHsnCode) {
                        itemsTable = new PdfPTable(new float[]{5f, 30f, 10f, 10f, 10f, 10f, 10f, 10f, 10f});
                    } else {
                        itemsTable = new PdfPTable(new float[]{5f, 30f, 10f, 10f, 10f, 10f, 10f, 10f});
                    }
                } else {
                    if (companyTaxType.equals(TaxType.GST)) {
                        if (enableKfCess) {
                            if (printHsnCode) {
                                itemsTable = new PdfPTable(new float[]{5f, 20f, 10f, 10f, 8f, 10f, 10f, 8f, 10f, 8f, 10f, 8f, 10f, 8f, 10f});
                            } else {
                                itemsTable = new PdfPTable(new float[]{5f, 25f, 10f, 9f, 10f, 10f, 9f, 10f, 9f, 10f, 9f, 10f, 8f, 10f});
                            }
                        } else {
                            if (printHsnCode) {
                                itemsTable = new PdfPTable(new float[]{5f, 20f, 10f, 10f, 8f, 10f, 10f, 8f, 10f, 8f, 10f, 8f, 10f, 10f});
                            } else {
                                itemsTable = new PdfPTable(new float[]{5f, 25f, 10f, 9f, 10f, 10f, 9f, 10f, 9f, 10f, 9f, 10f, 10f});
                            }
                        }
                    } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                        if (enableKfCess) {
                            if (printHsnCode) {
                                itemsTable = new PdfPTable(new float[]{5f, 27f, 14f, 10f, 9f, 10f, 10f, 9f, 10f, 9f, 10f, 9f, 10f});
                            } else {
                                itemsTable = new PdfPTable(new float[]{5f, 32f, 14f, 9f, 11f, 11f, 9f, 11f, 9f, 11f, 9f, 11f});
                            }
                        } else {
                            if (printHsnCode) {
                                itemsTable = new PdfPTable(new float[]{5f, 27f, 14f, 10f, 9f, 10f, 10f, 9f, 10f, 9f, 10f, 10f});
                            } else {
                                itemsTable = new PdfPTable(new float[]{5f, 32f, 14f, 9f, 11f, 11f, 9f, 11f, 9f, 11f, 11f});
                            }
                        }
                    } else {
                        if (enableKfCess) {
                            itemsTable = new PdfPTable(new float[]{5f, 32f, 14f, 9f, 11f, 11f, 9f, 11f, 9f, 11f, 9f, 11f});
                        } else {
                            itemsTable = new PdfPTable(new float[]{5f, 32f, 14f, 9f, 11f, 11f, 9f, 11f, 9f, 11f, 11f});
                        }
                    }
                }
            } else {
                if (enableCompositeScheme) {
                    if (printHsnCode) {
                        itemsTable = new PdfPTable(new float[]{5f, 40f, 10f, 10f, 10f, 10f, 10f, 10f});
                    } else {
                        itemsTable = new PdfPTable(new float[]{5f, 40f, 10f, 10f, 10f, 10f, 10f});
                    }
                } else {
                    if (companyTaxType.equals(TaxType.GST)) {
                        if (enableKfCess) {
                            if (printHsnCode) {
                                itemsTable = new PdfPTable(new float[]{5f, 25f, 10f, 9f, 10f, 10f, 9f, 10f, 9f, 10f, 9f, 10f, 9f, 10f});
                            } else {
                                itemsTable = new PdfPTable(new float[]{5f, 30f, 9f, 10f, 11f, 9f, 11f, 9f, 11f, 9f, 11f, 9f, 11f});
                            }
                        } else {
                            if (printHsnCode) {
                                itemsTable = new PdfPTable(new float[]{5f, 25f, 10f, 9f, 10f, 10f, 9f, 10f, 9f, 10f, 9f, 10f, 10f});
                            } else {
                                itemsTable = new PdfPTable(new float[]{5f, 30f, 9f, 10f, 11f, 9f, 11f, 9f, 11f, 9f, 11f, 11f});
                            }
                        }
                    } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                        if (enableKfCess) {
                            if (printHsnCode) {
                                itemsTable = new PdfPTable(new float[]{5f, 41f, 10f, 9f, 10f, 10f, 9f, 10f, 9f, 10f, 9f, 10f});
                            } else {
                                itemsTable = new PdfPTable(new float[]{5f, 46f, 9f, 11f, 11f, 9f, 11f, 9f, 11f, 9f, 11f});
                            }
                        } else {
                            if (printHsnCode) {
                                itemsTable = new PdfPTable(new float[]{5f, 41f, 10f, 9f, 10f, 10f, 9f, 10f, 9f, 10f, 10f});
                            } else {
                                itemsTable = new PdfPTable(new float[]{5f, 46f, 9f, 11f, 11f, 9f, 11f, 9f, 11f, 11f});
                            }
                        }
                    } else {
                        if (enableKfCess) {
                            itemsTable = new PdfPTable(new float[]{5f, 46f, 9f, 11f, 11f, 9f, 11f, 9f, 11f, 9f, 11f});
                        } else {
                            itemsTable = new PdfPTable(new float[]{5f, 46f, 9f, 11f, 11f, 9f, 11f, 9f, 11f, 11f});
                        }
                    }
                }
            }
            itemsTable.setWidthPercentage(100);
            // The items header is two rows, first the Arabic titles and then the English titles.
            // Every conditional column here must use the same conditions as the English row, the
            // body rows, the blank rows and the width arrays.
            Paragraph titleArts = new Paragraph();
            titleArts.add(new Chunk("رقم", tableItemArabicNormal));
            PdfPCell titleItemCellAr = new PdfPCell(titleArts);
            titleItemCellAr.setHorizontalAlignment(Element.ALIGN_CENTER);
            titleItemCellAr.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            titleItemCellAr.disableBorderSide(Rectangle.BOTTOM);
            titleItemCellAr.setVerticalAlignment(Element.ALIGN_BOTTOM);
            itemsTable.addCell(titleItemCellAr);
            Paragraph nameofProduct = new Paragraph();
            nameofProduct.add(new Chunk("اسم الصنف", tableItemArabicNormal));
            titleItemCellAr = new PdfPCell(nameofProduct);
            titleItemCellAr.setHorizontalAlignment(Element.ALIGN_RIGHT);
            titleItemCellAr.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            titleItemCellAr.disableBorderSide(Rectangle.BOTTOM);
            titleItemCellAr.setVerticalAlignment(Element.ALIGN_BOTTOM);
            itemsTable.addCell(titleItemCellAr);
            if (printItemCode) {
                Paragraph codeOfProduct = new Paragraph();
                codeOfProduct.add(new Chunk("رمز الصنف", tableItemArabicNormal));
                titleItemCellAr = new PdfPCell(codeOfProduct);
                titleItemCellAr.setHorizontalAlignment(Element.ALIGN_RIGHT);
                titleItemCellAr.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                titleItemCellAr.disableBorderSide(Rectangle.BOTTOM);
                titleItemCellAr.setVerticalAlignment(Element.ALIGN_BOTTOM);
                itemsTable.addCell(titleItemCellAr);
            }
            // The HSN column exists only for GST and GST_GLOBAL, and its Arabic title is left
            // blank.
            if ((companyTaxType.equals(TaxType.GST) || companyTaxType.equals(TaxType.GST_GLOBAL)) && printHsnCode) {
                Paragraph codeOfProduct = new Paragraph();
                codeOfProduct.add(new Chunk("", tableItemArabicNormal));
                titleItemCellAr = new PdfPCell(codeOfProduct);
                titleItemCellAr.setHorizontalAlignment(Element.ALIGN_RIGHT);
                titleItemCellAr.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                titleItemCellAr.disableBorderSide(Rectangle.BOTTOM);
                titleItemCellAr.setVerticalAlignment(Element.ALIGN_BOTTOM);
                itemsTable.addCell(titleItemCellAr);
            }
            Paragraph quantityOfProduct = new Paragraph();
            quantityOfProduct.add(new Chunk("الكمية", tableItemArabicNormal));
            titleItemCellAr = new PdfPCell(quantityOfProduct);
            titleItemCellAr.setHorizontalAlignment(Element.ALIGN_CENTER);
            titleItemCellAr.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            titleItemCellAr.disableBorderSide(Rectangle.BOTTOM);
            titleItemCellAr.setVerticalAlignment(Element.ALIGN_BOTTOM);
            itemsTable.addCell(titleItemCellAr);
            Paragraph priceProduct = new Paragraph();
            priceProduct.add(new Chunk("السعر", tableItemArabicNormal));
            titleItemCellAr = new PdfPCell(priceProduct);
            titleItemCellAr.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            titleItemCellAr.disableBorderSide(Rectangle.BOTTOM);
            titleItemCellAr.setVerticalAlignment(Element.ALIGN_BOTTOM);
            itemsTable.addCell(titleItemCellAr);
            Paragraph amountProduct = new Paragraph();
            amountProduct.add(new Chunk("المبلغ الإجمالي", tableItemArabicNormal));
            titleItemCellAr = new PdfPCell(amountProduct);
            titleItemCellAr.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            titleItemCellAr.disableBorderSide(Rectangle.BOTTOM);
            titleItemCellAr.setVerticalAlignment(Element.ALIGN_BOTTOM);
            itemsTable.addCell(titleItemCellAr);
            Paragraph discountPerProduct = new Paragraph();
            discountPerProduct.add(new Chunk("نسبة الخصم", tableItemArabicNormal));
            titleItemCellAr = new PdfPCell(discountPerProduct);
            titleItemCellAr.setHorizontalAlignment(Element.ALIGN_CENTER);
            titleItemCellAr.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            titleItemCellAr.disableBorderSide(Rectangle.BOTTOM);
            titleItemCellAr.setVerticalAlignment(Element.ALIGN_BOTTOM);
            itemsTable.addCell(titleItemCellAr);
            if (enableCompositeScheme == false) {
                Paragraph taxableValueProduct = new Paragraph();
                taxableValueProduct.add(new Chunk("قابلة للضريبة", tableItemArabicNormal));
                titleItemCellAr = new PdfPCell(taxableValueProduct);
                titleItemCellAr.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                titleItemCellAr.disableBorderSide(Rectangle.BOTTOM);
                titleItemCellAr.setVerticalAlignment(Element.ALIGN_BOTTOM);
                itemsTable.addCell(titleItemCellAr);
                // The tax columns add 4 cells for GST, 2 for GST_GLOBAL and 2 for any other type.
                // These counts must match the English titles and the body rows. The GST and
                // GST_GLOBAL Arabic titles are blank.
                if (companyTaxType.equals(TaxType.GST)) {
                    Paragraph cgstPer = new Paragraph();
                    cgstPer.add(new Chunk("", tableItemArabicNormal));
                    titleItemCellAr = new PdfPCell(cgstPer);
                    titleItemCellAr.setHorizontalAlignment(Element.ALIGN_CENTER);
                    titleItemCellAr.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                    titleItemCellAr.disableBorderSide(Rectangle.BOTTOM);
                    titleItemCellAr.setVerticalAlignment(Element.ALIGN_BOTTOM);
                    itemsTable.addCell(titleItemCellAr);
                    Paragraph cgstAmt = new Paragraph();
                    cgstAmt.add(new Chunk("", tableItemArabicNormal));
                    titleItemCellAr = new PdfPCell(cgstAmt);
                    titleItemCellAr.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                    titleItemCellAr.disableBorderSide(Rectangle.BOTTOM);
                    titleItemCellAr.setVerticalAlignment(Element.ALIGN_BOTTOM);
                    itemsTable.addCell(titleItemCellAr);
                    Paragraph sgstPer = new Paragraph();
                    sgstPer.add(new Chunk("", tableItemArabicNormal));
                    titleItemCellAr = new PdfPCell(sgstPer);
                    titleItemCellAr.setHorizontalAlignment(Element.ALIGN_CENTER);
                    titleItemCellAr.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                    titleItemCellAr.disableBorderSide(Rectangle.BOTTOM);
                    titleItemCellAr.setVerticalAlignment(Element.ALIGN_BOTTOM);
                    itemsTable.addCell(titleItemCellAr);

                    Paragraph sgstAmt = new Paragraph();
                    sgstAmt.add(new Chunk("", tableItemArabicNormal));
                    titleItemCellAr = new PdfPCell(sgstAmt);
                    titleItemCellAr.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                    titleItemCellAr.disableBorderSide(Rectangle.BOTTOM);
                    titleItemCellAr.setVerticalAlignment(Element.ALIGN_BOTTOM);
                    itemsTable.addCell(titleItemCellAr);
                } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                    Paragraph sgstPer = new Paragraph();
                    sgstPer.add(new Chunk("", tableItemArabicNormal));
                    titleItemCellAr = new PdfPCell(sgstPer);
                    titleItemCellAr.setHorizontalAlignment(Element.ALIGN_CENTER);
                    titleItemCellAr.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                    titleItemCellAr.disableBorderSide(Rectangle.BOTTOM);
                    titleItemCellAr.setVerticalAlignment(Element.ALIGN_BOTTOM);
                    itemsTable.addCell(titleItemCellAr);

                    Paragraph sgstAmt = new Paragraph();
                    sgstAmt.add(new Chunk("", tableItemArabicNormal));
                    titleItemCellAr = new PdfPCell(sgstAmt);
                    titleItemCellAr.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                    titleItemCellAr.disableBorderSide(Rectangle.BOTTOM);
                    titleItemCellAr.setVerticalAlignment(Element.ALIGN_BOTTOM);
                    itemsTable.addCell(titleItemCellAr);
                } else {
                    Paragraph vatPer = new Paragraph();
                    vatPer.add(new Chunk("نسبة ضريبة القيمة المضافة", tableItemArabicNormal));
                    titleItemCellAr = new PdfPCell(vatPer);
                    titleItemCellAr.setHorizontalAlignment(Element.ALIGN_CENTER);
                    titleItemCellAr.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                    titleItemCellAr.disableBorderSide(Rectangle.BOTTOM);
                    titleItemCellAr.setVerticalAlignment(Element.ALIGN_BOTTOM);
                    itemsTable.addCell(titleItemCellAr);
                    Paragraph vatAmt = new Paragraph();
                    vatAmt.add(new Chunk("قيمة الضريبة المضافة", tableItemArabicNormal));
                    titleItemCellAr = new PdfPCell(vatAmt);
                    titleItemCellAr.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                    titleItemCellAr.disableBorderSide(Rectangle.BOTTOM);
                    titleItemCellAr.setVerticalAlignment(Element.ALIGN_BOTTOM);
                    itemsTable.addCell(titleItemCellAr);
                }
                if (enableKfCess) {
                    Paragraph kfcessAmtTitle = new Paragraph();
                    kfcessAmtTitle.add(new Chunk("", tableItemBold));
                    titleItemCellAr = new PdfPCell(kfcessAmtTitle);
                    titleItemCellAr.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                    titleItemCellAr.disableBorderSide(Rectangle.BOTTOM);
                    titleItemCellAr.setVerticalAlignment(Element.ALIGN_BOTTOM);
                    itemsTable.addCell(titleItemCellAr);
                }
            }
            Paragraph totalProduct = new Paragraph();
            totalProduct.add(new Chunk("إجمالي", tableItemArabicNormal));
            titleItemCellAr = new PdfPCell(totalProduct);
            titleItemCellAr.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            titleItemCellAr.disableBorderSide(Rectangle.BOTTOM);
            titleItemCellAr.setVerticalAlignment(Element.ALIGN_BOTTOM);
            itemsTable.addCell(titleItemCellAr);
            Paragraph slNo = new Paragraph();
            // The title comes from a string resource, so mContext must be set here as well.
            slNo.add(new Chunk(mContext.getResources().getString(R.string.NOTExt), tableItemBold));
            PdfPCell preCell = new PdfPCell(slNo);
            preCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            preCell.disableBorderSide(Rectangle.TOP);
            itemsTable.addCell(preCell);
            Paragraph product = new Paragraph();
            product.add(new Chunk("Name of Product / Service", tableItemBold));
            PdfPCell productCell = new PdfPCell(product);
            productCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            productCell.disableBorderSide(Rectangle.TOP);
            itemsTable.addCell(productCell);
            if (printItemCode) {
                Paragraph pc = new Paragraph();
                pc.add(new Chunk("Item Code", tableItemBold));
                PdfPCell pCodeCell = new PdfPCell(pc);
                pCodeCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                pCodeCell.disableBorderSide(Rectangle.TOP);
                itemsTable.addCell(pCodeCell);
            }
            // Same condition as the Arabic HSN title and the width arrays; changing one without
            // the others shifts columns.
            if ((companyTaxType.equals(TaxType.GST) || companyTaxType.equals(TaxType.GST_GLOBAL)) && printHsnCode) {
                Paragraph pc = new Paragraph();
                pc.add(new Chunk("HSN Code", tableItemBold));
                PdfPCell pCodeCell = new PdfPCell(pc);
                pCodeCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                pCodeCell.disableBorderSide(Rectangle.TOP);
                itemsTable.addCell(pCodeCell);
            }
            Paragraph pQty = new Paragraph();
            pQty.add(new Chunk("Qty", tableItemBold));
            PdfPCell pQtyTitleCell = new PdfPCell(pQty);
            pQtyTitleCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            pQtyTitleCell.disableBorderSide(Rectangle.TOP);
            itemsTable.addCell(pQtyTitleCell);
            Paragraph pRate = new Paragraph();
            pRate.add(new Chunk("Rate", tableItemBold));
            PdfPCell pRateTitleCell = new PdfPCell(pRate);
            pRateTitleCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            pRateTitleCell.disableBorderSide(Rectangle.TOP);
            itemsTable.addCell(pRateTitleCell);
            Paragraph pGrossAmt = new Paragraph();
            pGrossAmt.add(new Chunk("Gross Amt", tableItemBold));
            PdfPCell pGrossAmtTitleCell = new PdfPCell(pGrossAmt);
            pGrossAmtTitleCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            pGrossAmtTitleCell.disableBorderSide(Rectangle.TOP);
            itemsTable.addCell(pGrossAmtTitleCell);
            Paragraph pDiscPer = new Paragraph();
            pDiscPer.add(new Chunk("Disc %", tableItemBold));
            PdfPCell pDiscPerTitleCell = new PdfPCell(pDiscPer);
            pDiscPerTitleCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            pDiscPerTitleCell.disableBorderSide(Rectangle.TOP);
            itemsTable.addCell(pDiscPerTitleCell);
            if (enableCompositeScheme == false) {
                Paragraph pTaxvalue = new Paragraph();
                pTaxvalue.add(new Chunk("Taxable Value", tableItemBold));
                PdfPCell pTaxvalueTitleCell = new PdfPCell(pTaxvalue);
                pTaxvalueTitleCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                pTaxvalueTitleCell.disableBorderSide(Rectangle.TOP);
                itemsTable.addCell(pTaxvalueTitleCell);
                if (companyTaxType.equals(TaxType.GST)) {
                    Paragraph pSgstPer = new Paragraph();
                    pSgstPer.add(new Chunk("CGST %", tableItemBold));
                    PdfPCell pSgstPerCell = new PdfPCell(pSgstPer);
                    pSgstPerCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    pSgstPerCell.disableBorderSide(Rectangle.TOP);
                    itemsTable.addCell(pSgstPerCell);
                    Paragraph pSgstAmt = new Paragraph();
                    pSgstAmt.add(new Chunk("CGST Amt", tableItemBold));
                    PdfPCell pSgstAmtCell = new PdfPCell(pSgstAmt);
                    pSgstAmtCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    pSgstAmtCell.disableBorderSide(Rectangle.TOP);
                    itemsTable.addCell(pSgstAmtCell);
                    Paragraph pCgstPer = new Paragraph();
                    // UGST labels replace SGST when the company location type is anything other
                    // than STATE.
                    pCgstPer.add(new Chunk((companyLocationType.equals(LocationType.STATE) ? "SGST %" : "UGST %"), tableItemBold));
                    PdfPCell pCgstPerCell = new PdfPCell(pCgstPer);
                    pCgstPerCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    pCgstPerCell.disableBorderSide(Rectangle.TOP);
                    itemsTable.addCell(pCgstPerCell);
                    Paragraph pCgstAmt = new Paragraph();
                    pCgstAmt.add(new Chunk((companyLocationType.equals(LocationType.STATE) ? "SGST Amt" : "UGST Amt"), tableItemBold));
                    PdfPCell pCgstAmtCell = new PdfPCell(pCgstAmt);
                    pCgstAmtCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    pCgstAmtCell.disableBorderSide(Rectangle.TOP);
                    itemsTable.addCell(pCgstAmtCell);

                } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                    Paragraph pSgstPer = new Paragraph();
                    // GST_GLOBAL headings use the company's tax label, so a label of VAT prints
                    // "VAT %" and "VAT Amt". An unset label gives " %" and " Amt".
                    pSgstPer.add(new Chunk(companyTaxLabel + " %", tableItemBold));
                    PdfPCell pSgstPerCell = new PdfPCell(pSgstPer);
                    pSgstPerCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    pSgstPerCell.disableBorderSide(Rectangle.TOP);
                    itemsTable.addCell(pSgstPerCell);
                    Paragraph pSgstAmt = new Paragraph();
                    pSgstAmt.add(new Chunk(companyTaxLabel + " Amt", tableItemBold));
                    PdfPCell pSgstAmtCell = new PdfPCell(pSgstAmt);
                    pSgstAmtCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    pSgstAmtCell.disableBorderSide(Rectangle.TOP);
                    itemsTable.addCell(pSgstAmtCell);
                } else {
                    Paragraph pVatPer = new Paragraph();
                    pVatPer.add(new Chunk("VAT %", tableItemBold));
                    PdfPCell pVatPerCell = new PdfPCell(pVatPer);
                    pVatPerCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    pVatPerCell.disableBorderSide(Rectangle.TOP);
                    itemsTable.addCell(pVatPerCell);

                    Paragraph pVatAmt = new Paragraph();
                    pVatAmt.add(new Chunk("VAT Amt", tableItemBold));
                    PdfPCell pVatAmtCell = new PdfPCell(pVatAmt);
                    pVatAmtCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    pVatAmtCell.disableBorderSide(Rectangle.TOP);
                    itemsTable.addCell(pVatAmtCell);
                }
                if (enableKfCess) {
                    Paragraph kfcessAmtTitle = new Paragraph();
                    // The KF cess heading shows the percent from getKFCessPerc, while each line
                    // prints its own stored cess amount.
                    kfcessAmtTitle.add(new Chunk("KFCESS (" + GeneralMethods.getKFCessPerc() + "%)", tableItemBold));
                    PdfPCell kfcessAmtTitleCell = new PdfPCell(kfcessAmtTitle);
                    kfcessAmtTitleCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    kfcessAmtTitleCell.disableBorderSide(Rectangle.TOP);
                    itemsTable.addCell(kfcessAmtTitleCell);
                }
            }
            Paragraph pTotal = new Paragraph();
            pTotal.add(new Chunk("Total", tableItemBold));
            PdfPCell pTotalTitleCell = new PdfPCell(pTotal);
            pTotalTitleCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            pTotalTitleCell.disableBorderSide(Rectangle.TOP);
            itemsTable.addCell(pTotalTitleCell);
            // Only the first row added, the Arabic titles, is marked as the header. Only that row
            // repeats on continuation pages; the English title row prints once.
            itemsTable.setHeaderRows(1);
            // Groups line net amounts by tax percent for the tax summary table. For example lines
            // at 5% with net 100 and 50 and one at 12% with net 200 give {5.0=150, 12.0=200}. A
            // null rate or a null net amount counts as 0. Keys are Double, so 5 and 5.0 fall into
            // the same group, but 5.0 and 5.000001 do not.
            HashMap<Double, Double> taxProductsMap = new HashMap<Double, Double>();
            int slNumber = 1;
            Double totalQty = 0.00;
            Double totalNetAmt = 0.00;
            for (SaleOrderLineItem saleOrderLineItem : saleOrder.getSaleOrderLineItems()) {
                Product products = productService.findByUid(saleOrderLineItem.getSolItemUid());
                // Null rates become 0 before they are passed to getBasePrice and used as the
                // grouping key.
                Double solRate = saleOrderLineItem.getSolRate() == null ? 0.00 : saleOrderLineItem.getSolRate();
                Double solGstPer = saleOrderLineItem.getSolTaxPer() == null ? 0.00 : saleOrderLineItem.getSolTaxPer();
                Double solKfCessPer = saleOrderLineItem.getSolKFCessPer() == null ? 0.00 : saleOrderLineItem.getSolKFCessPer();
                Double solCessPer = saleOrderLineItem.getSolCessPer() == null ? 0.00 : saleOrderLineItem.getSolCessPer();
                Double solAddCessRate = saleOrderLineItem.getSolAddCessRate() == null ? 0.00 : saleOrderLineItem.getSolAddCessRate();
                Double parentAmt = 0.00;
                if (taxProductsMap.containsKey(solGstPer)) {
                    parentAmt = taxProductsMap.get(solGstPer);
                }
                // Adds this line's net amount to the running total for its tax percent; a null net
                // amount adds 0.
                taxProductsMap.put(solGstPer, (parentAmt + (saleOrderLineItem.getSolNetAmount() == null ? 0.00 :
                        saleOrderLineItem.getSolNetAmount())));
                // Sums the line quantities for the totals row.
                totalQty = totalQty + saleOrderLineItem.getSolQty();
                String qty = GeneralMethods.formatNumber(mContext, saleOrderLineItem.getSolQty());
                TaxType taxType = companyTaxType;
                // The Rate column shows getBasePrice of the stored rate, given the tax percent,
                // the inclusive flag and the cess rates. It does not show the stored rate itself.
                Double baseRate = GeneralMethods.getBasePrice(mContext, solRate, solGstPer,
                        saleOrderLineItem.getSolTaxIncl(), solKfCessPer, solCessPer, solAddCessRate);
                String rate = GeneralMethods.formatNumber(mContext, baseRate);
                String amount = GeneralMethods.formatNumber(mContext, saleOrderLineItem.getSolGrossAmount());
                String discPer = GeneralMethods.formatNumber(mContext, saleOrderLineItem.getSolDiscountPer());
                String discAmount = GeneralMethods.formatNumber(mContext, saleOrderLineItem.getSolDiscount());
                String FNetAmount = GeneralMethods.formatNumber(mContext, saleOrderLineItem.getSolNetAmount());
                // Sums the line net amounts for the taxable value total.
                totalNetAmt = totalNetAmt + saleOrderLineItem.getSolNetAmount();
                String kfCess = GeneralMethods.formatNumber(mContext, saleOrderLineItem.getSolKFCessAmount());
                String lineTotal = GeneralMethods.formatNumber(mContext, saleOrderLineItem.getSolAmount());
                String cGstPer, cGstAmount, sGstPer, sGstAmount, solTaxPer, solTaxAmount, igstPer, igstAmt = "";
                // tax rates below 1% print as zero, as the rate is compared as a whole number
                if (saleOrderLineItem.getSolTaxPer() == null || saleOrderLineItem.getSolTaxPer().intValue() <= 0) {
                    cGstPer = GeneralMethods.formatNumber(mContext, 0.00);
                    cGstAmount = GeneralMethods.formatNumber(mContext, 0.00);
                    sGstPer = GeneralMethods.formatNumber(mContext, 0.00);
                    sGstAmount = GeneralMethods.formatNumber(mContext, 0.00);
                    solTaxPer = GeneralMethods.formatNumber(mContext, 0.00);
                    solTaxAmount = GeneralMethods.formatNumber(mContext, 0.00);
                    igstPer = GeneralMethods.formatNumber(mContext, 0.00);
                    igstAmt = GeneralMethods.formatNumber(mContext, 0.00);
                } else {
                    // GST is shown as two equal halves of the line's rate and tax. For example 18%
                    // with tax 36.00 prints 9 and 18.00 in each of the two column pairs.
                    cGstPer = GeneralMethods.formatNumber(mContext, (saleOrderLineItem.getSolTaxPer() / 2));
                    cGstAmount = GeneralMethods.formatNumber(mContext, (saleOrderLineItem.getSolTaxAmount() / 2));
                    sGstPer = GeneralMethods.formatNumber(mContext, (saleOrderLineItem.getSolTaxPer() / 2));
                    sGstAmount = GeneralMethods.formatNumber(mContext, (saleOrderLineItem.getSolTaxAmount() / 2));
                    solTaxPer = GeneralMethods.formatNumber(mContext, saleOrderLineItem.getSolTaxPer());
                    solTaxAmount = GeneralMethods.formatNumber(mContext, saleOrderLineItem.getSolTaxAmount());
                    igstPer = GeneralMethods.formatNumber(mContext, saleOrderLineItem.getSolTaxPer());
                    igstAmt = GeneralMethods.formatNumber(mContext, saleOrderLineItem.getSolTaxAmount());
                }
                // Body cells start with no border. With borders on, only vertical sides are drawn,
                // so rows are split by column lines only and the number column also draws the left
                // edge of the table.
                PdfPCell snoCell = new PdfPCell(new Phrase(slNumber + "", tableItemNormal));
                snoCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                snoCell.setBorder(Rectangle.NO_BORDER);
                if (printBorders) {
                    snoCell.enableBorderSide(Rectangle.LEFT);
                    snoCell.enableBorderSide(Rectangle.RIGHT);
                }
                itemsTable.addCell(snoCell);
                Paragraph itemNamePara = new Paragraph(saleOrderLineItem.getSolItemName() == null ? "" :
                        saleOrderLineItem.getSolItemName(), tableItemNormal);
                // The regional name goes on a second line only when it is enabled and the product
                // record has a non-empty one. The line item's own name is always printed, or an
                // empty string when null.
                if (printRegionalItemName && products != null && products.getRegionalName() != null
                        && !products.getRegionalName().isEmpty()) {
                    itemNamePara.add(Chunk.NEWLINE);
                    itemNamePara.add(new Phrase(products.getRegionalName()));
                }
                PdfPCell itemsCell = new PdfPCell(itemNamePara);
                itemsCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                itemsCell.setBorder(Rectangle.NO_BORDER);
                // Run direction 3 is the value of PdfWriter.RUN_DIRECTION_RTL, so Arabic regional
                // names are shaped and ordered right to left.
                itemsCell.setRunDirection(3);
                if (printBorders) {
                    itemsCell.enableBorderSide(Rectangle.RIGHT);
                }
                itemsTable.addCell(itemsCell);
                if (printItemCode) {
                    PdfPCell pCodeCell = new PdfPCell(new Paragraph(saleOrderLineItem.getSolItemCode() == null ? "" :
                            saleOrderLineItem.getSolItemCode(), tableItemNormal));
                    pCodeCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                    pCodeCell.setBorder(Rectangle.NO_BORDER);
                    if (printBorders) {
                        pCodeCell.enableBorderSide(Rectangle.RIGHT);
                    }
                    itemsTable.addCell(pCodeCell);
                }
                if ((taxType.equals(TaxType.GST) || taxType.equals(TaxType.GST_GLOBAL)) && printHsnCode) {
                    PdfPCell pHSNCodeCell = new PdfPCell(new Paragraph(products != null && products.getHsnCode() != null ?
                            products.getHsnCode() : "", tableItemNormal));
                    pHSNCodeCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                    pHSNCodeCell.setBorder(Rectangle.NO_BORDER);
                    if (printBorders) {
                        pHSNCodeCell.enableBorderSide(Rectangle.RIGHT);
                    }
                    itemsTable.addCell(pHSNCodeCell);
                }
                PdfPCell pQtyCell = new PdfPCell(new Phrase(qty, tableItemNormal));
                pQtyCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                pQtyCell.setBorder(Rectangle.NO_BORDER);
                if (printBorders) {
                    pQtyCell.enableBorderSide(Rectangle.RIGHT);
                }
                itemsTable.addCell(pQtyCell);
                PdfPCell pRateCell = new PdfPCell(new Phrase(rate, tableItemNormal));
                pRateCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                pRateCell.setBorder(Rectangle.NO_BORDER);
                if (printBorders) {
                    pRateCell.enableBorderSide(Rectangle.RIGHT);
                }
                itemsTable.addCell(pRateCell);
                PdfPCell pGrossAmountCell = new PdfPCell(new Phrase(amount, tableItemNormal));
                pGrossAmountCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                pGrossAmountCell.setBorder(Rectangle.NO_BORDER);
                if (printBorders) {
                    pGrossAmountCell.enableBorderSide(Rectangle.RIGHT);
                }
                itemsTable.addCell(pGrossAmountCell);
                // The discount cell shows the amount followed by the percent in brackets.
                PdfPCell pDiscCell = new PdfPCell(new Phrase(discAmount + " (" + discPer + "%)", tableItemNormal));
                pDiscCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                pDiscCell.setBorder(Rectangle.NO_BORDER);
                if (printBorders) {
                    pDiscCell.enableBorderSide(Rectangle.RIGHT);
                }
                itemsTable.addCell(pDiscCell);
                if (enableCompositeScheme == false) {
                    // The taxable value column shows the line's net amount.
                    PdfPCell pTaxableValueCell = new PdfPCell(new Phrase(FNetAmount, tableItemNormal));
                    pTaxableValueCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    pTaxableValueCell.setBorder(Rectangle.NO_BORDER);
                    if (printBorders) {
                        pTaxableValueCell.enableBorderSide(Rectangle.RIGHT);
                    }
                    itemsTable.addCell(pTaxableValueCell);
                    if (taxType.equals(TaxType.GST)) {
                        PdfPCell pCGsPerCell = new PdfPCell(new Phrase(cGstPer, tableItemNormal));
                        pCGsPerCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        pCGsPerCell.setBorder(Rectangle.NO_BORDER);
                        if (printBorders) {
                            pCGsPerCell.enableBorderSide(Rectangle.RIGHT);
                        }
                        itemsTable.addCell(pCGsPerCell);
                        PdfPCell pCGstAmtCell = new PdfPCell(new Phrase(cGstAmount, tableItemNormal));
                        pCGstAmtCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        pCGstAmtCell.setBorder(Rectangle.NO_BORDER);
                        if (printBorders) {
                            pCGstAmtCell.enableBorderSide(Rectangle.RIGHT);
                        }
                        itemsTable.addCell(pCGstAmtCell);
                        PdfPCell pSGstPerCell = new PdfPCell(new Phrase(sGstPer, tableItemNormal));
                        pSGstPerCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        pSGstPerCell.setBorder(Rectangle.NO_BORDER);
                        if (printBorders) {
                            pSGstPerCell.enableBorderSide(Rectangle.RIGHT);
                        }
                        itemsTable.addCell(pSGstPerCell);
                        PdfPCell pSGstAmtCell = new PdfPCell(new Phrase(sGstAmount, tableItemNormal));
                        pSGstAmtCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        pSGstAmtCell.setBorder(Rectangle.NO_BORDER);
                        if (printBorders) {
                            pSGstAmtCell.enableBorderSide(Rectangle.RIGHT);
                        }
                        itemsTable.addCell(pSGstAmtCell);
                    } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                        // GST_GLOBAL prints the full rate and tax. Other types use the igst
                        // values, which hold the same full numbers.
                        PdfPCell pCGstPerCell = new PdfPCell(new Phrase(solTaxPer, tableItemNormal));
                        pCGstPerCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        pCGstPerCell.setBorder(Rectangle.NO_BORDER);
                        if (printBorders) {
                            pCGstPerCell.enableBorderSide(Rectangle.RIGHT);
                        }
                        itemsTable.addCell(pCGstPerCell);
                        PdfPCell pCGstAmtCell = new PdfPCell(new Phrase(solTaxAmount, tableItemNormal));
                        pCGstAmtCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        pCGstAmtCell.setBorder(Rectangle.NO_BORDER);
                        if (printBorders) {
                            pCGstAmtCell.enableBorderSide(Rectangle.RIGHT);
                        }
                        itemsTable.addCell(pCGstAmtCell);
                    } else {
                        PdfPCell pIgstPerCell = new PdfPCell(new Phrase(igstPer, tableItemNormal));
                        pIgstPerCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        pIgstPerCell.setBorder(Rectangle.NO_BORDER);
                        if (printBorders) {
                            pIgstPerCell.enableBorderSide(Rectangle.RIGHT);
                        }
                        itemsTable.addCell(pIgstPerCell);
                        PdfPCell pIgstAmtCell = new PdfPCell(new Phrase(igstAmt, tableItemNormal));
                        pIgstAmtCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        pIgstAmtCell.setBorder(Rectangle.NO_BORDER);
                        if (printBorders) {
                            pIgstAmtCell.enableBorderSide(Rectangle.RIGHT);
                        }
                        itemsTable.addCell(pIgstAmtCell);
                    }
                    if (enableKfCess) {
                        PdfPCell pKfCessCell = new PdfPCell(new Phrase(kfCess, tableItemNormal));
                        pKfCessCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        pKfCessCell.setBorder(Rectangle.NO_BORDER);
                        if (printBorders) {
                            pKfCessCell.enableBorderSide(Rectangle.RIGHT);
                        }
                        itemsTable.addCell(pKfCessCell);
                    }
                }
                PdfPCell pTotalAmountCell = new PdfPCell(new Phrase(lineTotal, tableItemNormal));
                pTotalAmountCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                pTotalAmountCell.setBorder(Rectangle.NO_BORDER);
                if (printBorders) {
                    pTotalAmountCell.enableBorderSide(Rectangle.RIGHT);
                }
                itemsTable.addCell(pTotalAmountCell);
                slNumber++;
            }
            // Pads the body with empty rows up to the configured minimum, so the totals sit lower
            // on the page. For example a minimum of 10 with 3 lines adds 7 rows, each 10 points
            // high. Each blank row must add the same cells, under the same conditions, as a data
            // row, or every later cell shifts into the wrong column.
            if (saleOrder.getSaleOrderLineItems().size() < noOfMinimumRows) {
                int blnkRows = noOfMinimumRows - saleOrder.getSaleOrderLineItems().size();
                for (int row = 0; row < blnkRows; row++) {
                    PdfPCell snoCell = new PdfPCell(new Phrase("", tableItemNormal));
                    snoCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    snoCell.setBorder(Rectangle.NO_BORDER);
                    snoCell.setFixedHeight(10);
                    if (printBorders) {
                        snoCell.enableBorderSide(Rectangle.LEFT);
                        snoCell.enableBorderSide(Rectangle.RIGHT);
                    }
                    itemsTable.addCell(snoCell);
                    PdfPCell productCellnump = new PdfPCell(new Paragraph("", tableItemNormal));
                    productCellnump.setHorizontalAlignment(Element.ALIGN_LEFT);
                    productCellnump.setBorder(Rectangle.NO_BORDER);
                    productCellnump.setFixedHeight(10);
                    if (printBorders) {
                        productCellnump.enableBorderSide(Rectangle.RIGHT);
                    }
                    itemsTable.addCell(productCellnump);
                    if (printItemCode) {
                        PdfPCell pCodeCell = new PdfPCell(new Paragraph("", tableItemNormal));
                        pCodeCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                        pCodeCell.setBorder(Rectangle.NO_BORDER);
                        pCodeCell.setFixedHeight(10);
                        if (printBorders) {
                            pCodeCell.enableBorderSide(Rectangle.RIGHT);
                        }
                        itemsTable.addCell(pCodeCell);
                    }
                    if ((companyTaxType.equals(TaxType.GST) || companyTaxType.equals(TaxType.GST_GLOBAL)) && printHsnCode) {
                        PdfPCell pHSNCodeCell = new PdfPCell(new Paragraph("", tableItemNormal));
                        pHSNCodeCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                        pHSNCodeCell.setBorder(Rectangle.NO_BORDER);
                        pHSNCodeCell.setFixedHeight(10);
                        if (printBorders) {
                            pHSNCodeCell.enableBorderSide(Rectangle.RIGHT);
                        }
                        itemsTable.addCell(pHSNCodeCell);
                    }
                    PdfPCell pQtyCell = new PdfPCell(new Phrase("", tableItemNormal));
                    pQtyCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    pQtyCell.setBorder(Rectangle.NO_BORDER);
                    pQtyCell.setFixedHeight(10);
                    if (printBorders) {
                        pQtyCell.enableBorderSide(Rectangle.RIGHT);
                    }
                    itemsTable.addCell(pQtyCell);
                    PdfPCell pRateCell = new PdfPCell(new Phrase("", tableItemNormal));
                    pRateCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    pRateCell.setBorder(Rectangle.NO_BORDER);
                    pRateCell.setFixedHeight(10);
                    if (printBorders) {
                        pRateCell.enableBorderSide(Rectangle.RIGHT);
                    }
                    itemsTable.addCell(pRateCell);
                    PdfPCell pGrossAmountCell = new PdfPCell(new Phrase("", tableItemNormal));
                    pGrossAmountCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    pGrossAmountCell.setBorder(Rectangle.NO_BORDER);
                    pGrossAmountCell.setFixedHeight(10);
                    if (printBorders) {
                        pGrossAmountCell.enableBorderSide(Rectangle.RIGHT);
                    }
                    itemsTable.addCell(pGrossAmountCell);
                    PdfPCell pDiscCell = new PdfPCell(new Phrase("", tableItemNormal));
                    pDiscCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    pDiscCell.setBorder(Rectangle.NO_BORDER);
                    pDiscCell.setFixedHeight(10);
                    if (printBorders) {
                        pDiscCell.enableBorderSide(Rectangle.RIGHT);
                    }
                    itemsTable.addCell(pDiscCell);
                    if (enableCompositeScheme == false) {
                        PdfPCell pTaxableValueCell = new PdfPCell(new Phrase("", tableItemNormal));
                        pTaxableValueCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        pTaxableValueCell.setBorder(Rectangle.NO_BORDER);
                        pTaxableValueCell.setFixedHeight(10);
                        if (printBorders) {
                            pTaxableValueCell.enableBorderSide(Rectangle.RIGHT);
                        }
                        itemsTable.addCell(pTaxableValueCell);
                        if (companyTaxType.equals(TaxType.GST)) {
                            PdfPCell pCGsPerCell = new PdfPCell(new Phrase("", tableItemNormal));
                            pCGsPerCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                            pCGsPerCell.setBorder(Rectangle.NO_BORDER);
                            pCGsPerCell.setFixedHeight(10);
                            if (printBorders) {
                                pCGsPerCell.enableBorderSide(Rectangle.RIGHT);
                            }
                            itemsTable.addCell(pCGsPerCell);
                            PdfPCell pCGstAmtCell = new PdfPCell(new Phrase("", tableItemNormal));
                            pCGstAmtCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            pCGstAmtCell.setBorder(Rectangle.NO_BORDER);
                            pCGstAmtCell.setFixedHeight(10);
                            if (printBorders) {
                                pCGstAmtCell.enableBorderSide(Rectangle.RIGHT);
                            }
                            itemsTable.addCell(pCGstAmtCell);

                            PdfPCell pSGstPerCell = new PdfPCell(new Phrase("", tableItemNormal));
                            pSGstPerCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                            pSGstPerCell.setBorder(Rectangle.NO_BORDER);
                            pSGstPerCell.setFixedHeight(10);
                            if (printBorders) {
                                pSGstPerCell.enableBorderSide(Rectangle.RIGHT);
                            }
                            itemsTable.addCell(pSGstPerCell);

                            PdfPCell pSGstAmtCell = new PdfPCell(new Phrase("", tableItemNormal));
                            pSGstAmtCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            pSGstAmtCell.setBorder(Rectangle.NO_BORDER);
                            pSGstAmtCell.setFixedHeight(10);
                            if (printBorders) {
                                pSGstAmtCell.enableBorderSide(Rectangle.RIGHT);
                            }
                            itemsTable.addCell(pSGstAmtCell);
                        } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                            PdfPCell pCGstPerCell = new PdfPCell(new Phrase("", tableItemNormal));
                            pCGstPerCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                            pCGstPerCell.setBorder(Rectangle.NO_BORDER);
                            pCGstPerCell.setFixedHeight(10);
                            if (printBorders) {
                                pCGstPerCell.enableBorderSide(Rectangle.RIGHT);
                            }
                            itemsTable.addCell(pCGstPerCell);
                            PdfPCell pCGstAmtCell = new PdfPCell(new Phrase("", tableItemNormal));
                            pCGstAmtCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            pCGstAmtCell.setBorder(Rectangle.NO_BORDER);
                            pCGstAmtCell.setFixedHeight(10);
                            if (printBorders) {
                                pCGstAmtCell.enableBorderSide(Rectangle.RIGHT);
                            }
                            itemsTable.addCell(pCGstAmtCell);
                        } else {
                            PdfPCell pIgstPerCell = new PdfPCell(new Phrase("", tableItemNormal));
                            pIgstPerCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                            pIgstPerCell.setBorder(Rectangle.NO_BORDER);
                            pIgstPerCell.setFixedHeight(10);
                            if (printBorders) {
                                pIgstPerCell.enableBorderSide(Rectangle.RIGHT);
                            }
                            itemsTable.addCell(pIgstPerCell);
                            PdfPCell pIgstAmtCell = new PdfPCell(new Phrase("", tableItemNormal));
                            pIgstAmtCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            pIgstAmtCell.setBorder(Rectangle.NO_BORDER);
                            pIgstAmtCell.setFixedHeight(10);
                            if (printBorders) {
                                pIgstAmtCell.enableBorderSide(Rectangle.RIGHT);
                            }
                            itemsTable.addCell(pIgstAmtCell);
                        }
                        if (enableKfCess) {
                            PdfPCell pKfCessCell = new PdfPCell(new Phrase("", tableItemNormal));
                            pKfCessCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            pKfCessCell.setBorder(Rectangle.NO_BORDER);
                            if (printBorders) {
                                pKfCessCell.enableBorderSide(Rectangle.RIGHT);
                            }
                            itemsTable.addCell(pKfCessCell);
                        }
                    }
                    PdfPCell pTotalAmountCell = new PdfPCell(new Phrase("", tableItemNormal));
                    pTotalAmountCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    pTotalAmountCell.setBorder(Rectangle.NO_BORDER);
                    pTotalAmountCell.setFixedHeight(10);
                    if (printBorders) {
                        pTotalAmountCell.enableBorderSide(Rectangle.RIGHT);
                    }
                    itemsTable.addCell(pTotalAmountCell);
                }
            }
            // The totals row must line up under the body columns, so this first cell spans the
            // number and name columns plus whichever of item code and HSN are present. That is 4
            // with both, 3 with one of them and 2 with neither. The cells after it then fall under
            // qty, rate, gross, discount and the rest in the same order as the header.
            PdfPCell dummyCell = new PdfPCell(new Phrase("", regularBold));
            dummyCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            if (printItemCode) {
                dummyCell.setColspan((companyTaxType.equals(TaxType.GST) || companyTaxType.equals(TaxType.GST_GLOBAL)) && printHsnCode ? 4 : 3);
            } else {
                dummyCell.setColspan((companyTaxType.equals(TaxType.GST) || companyTaxType.equals(TaxType.GST_GLOBAL)) && printHsnCode ? 3 : 2);
            }
            dummyCell.setPadding(3);
            dummyCell.setBorder(Rectangle.NO_BORDER);
            dummyCell.enableBorderSide(Rectangle.LEFT);
            dummyCell.enableBorderSide(Rectangle.TOP);
            dummyCell.enableBorderSide(Rectangle.BOTTOM);
            itemsTable.addCell(dummyCell);
            // The quantity total is the sum of the line quantities added up in the loop.
            PdfPCell dummyCell1 = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, totalQty), tableItemBold));
            dummyCell1.setHorizontalAlignment(Element.ALIGN_CENTER);
            dummyCell1.setPadding(3);
            dummyCell1.setBorder(Rectangle.NO_BORDER);
            dummyCell1.enableBorderSide(Rectangle.TOP);
            dummyCell1.enableBorderSide(Rectangle.BOTTOM);
            itemsTable.addCell(dummyCell1);
            PdfPCell dummyCell2 = new PdfPCell(new Phrase("", tableItemBold));
            dummyCell2.setHorizontalAlignment(Element.ALIGN_RIGHT);
            dummyCell2.setPadding(3);
            dummyCell2.setBorder(Rectangle.NO_BORDER);
            dummyCell2.enableBorderSide(Rectangle.TOP);
            dummyCell2.enableBorderSide(Rectangle.BOTTOM);
            itemsTable.addCell(dummyCell2);
            // The gross total comes from the order itself, not from the line cells above.
            PdfPCell dummyCell4 = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext,
                    saleOrder.getSaoGrossAmount()), tableItemBold));
            dummyCell4.setHorizontalAlignment(Element.ALIGN_RIGHT);
            dummyCell4.setBorder(Rectangle.NO_BORDER);
            dummyCell4.setPadding(3);
            dummyCell4.enableBorderSide(Rectangle.TOP);
            dummyCell4.enableBorderSide(Rectangle.BOTTOM);
            itemsTable.addCell(dummyCell4);
            PdfPCell dummyCell5 = new PdfPCell(new Phrase("", tableItemBold));
            dummyCell5.setHorizontalAlignment(Element.ALIGN_RIGHT);
            dummyCell5.setBorder(Rectangle.NO_BORDER);
            dummyCell5.setPadding(3);
            dummyCell5.enableBorderSide(Rectangle.TOP);
            dummyCell5.enableBorderSide(Rectangle.BOTTOM);
            itemsTable.addCell(dummyCell5);
            if (enableCompositeScheme == false) {
                // The taxable total is the sum of the line net amounts from the loop.
                PdfPCell dummyCell6 = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, totalNetAmt), tableItemBold));
                dummyCell6.setHorizontalAlignment(Element.ALIGN_RIGHT);
                dummyCell6.setBorder(Rectangle.NO_BORDER);
                dummyCell6.setPadding(3);
                dummyCell6.enableBorderSide(Rectangle.TOP);
                dummyCell6.enableBorderSide(Rectangle.BOTTOM);
                itemsTable.addCell(dummyCell6);
                if (companyTaxType.equals(TaxType.GST)) {
                    PdfPCell dummyCgstPer = new PdfPCell(new Phrase("", tableItemBold));
                    dummyCgstPer.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    dummyCgstPer.setBorder(Rectangle.NO_BORDER);
                    dummyCgstPer.setPadding(3);
                    dummyCgstPer.enableBorderSide(Rectangle.TOP);
                    dummyCgstPer.enableBorderSide(Rectangle.BOTTOM);
                    itemsTable.addCell(dummyCgstPer);
                    // The GST totals halve the order's tax amount for the two tax column pairs,
                    // matching the per-line split.
                    PdfPCell dummyCgstAmt = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext,
                            saleOrder.getSaoTaxAmount() / 2), tableItemBold));
                    dummyCgstAmt.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    dummyCgstAmt.setBorder(Rectangle.NO_BORDER);
                    dummyCgstAmt.setPadding(3);
                    dummyCgstAmt.enableBorderSide(Rectangle.TOP);
                    dummyCgstAmt.enableBorderSide(Rectangle.BOTTOM);
                    itemsTable.addCell(dummyCgstAmt);
                    PdfPCell dummySgstPer = new PdfPCell(new Phrase("", tableItemBold));
                    dummySgstPer.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    dummySgstPer.setBorder(Rectangle.NO_BORDER);
                    dummySgstPer.setPadding(3);
                    dummySgstPer.enableBorderSide(Rectangle.TOP);
                    dummySgstPer.enableBorderSide(Rectangle.BOTTOM);
                    itemsTable.addCell(dummySgstPer);
                    PdfPCell dummySgstAmt = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext,
                            saleOrder.getSaoTaxAmount() / 2), tableItemBold));
                    dummySgstAmt.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    dummySgstAmt.setBorder(Rectangle.NO_BORDER);
                    dummySgstAmt.setPadding(3);
                    dummySgstAmt.enableBorderSide(Rectangle.TOP);
                    dummySgstAmt.enableBorderSide(Rectangle.BOTTOM);
                    itemsTable.addCell(dummySgstAmt);
                } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                    PdfPCell dummyCgstPer = new PdfPCell(new Phrase("", tableItemBold));
                    dummyCgstPer.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    dummyCgstPer.setBorder(Rectangle.NO_BORDER);
                    dummyCgstPer.setPadding(3);
                    dummyCgstPer.enableBorderSide(Rectangle.TOP);
                    dummyCgstPer.enableBorderSide(Rectangle.BOTTOM);
                    itemsTable.addCell(dummyCgstPer);
                    // GST_GLOBAL and the other types show the order's whole tax amount in their
                    // single amount column.
                    PdfPCell dummyCgstAmt = new PdfPCell(new Phrase("" + GeneralMethods.formatNumber(mContext,
                            saleOrder.getSaoTaxAmount()), tableItemBold));
                    dummyCgstAmt.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    dummyCgstAmt.setBorder(Rectangle.NO_BORDER);
                    dummyCgstAmt.setPadding(3);
                    dummyCgstAmt.enableBorderSide(Rectangle.TOP);
                    dummyCgstAmt.enableBorderSide(Rectangle.BOTTOM);
                    itemsTable.addCell(dummyCgstAmt);
                } else {
                    PdfPCell dummyIgstPer = new PdfPCell(new Phrase("", tableItemBold));
                    dummyIgstPer.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    dummyIgstPer.setBorder(Rectangle.NO_BORDER);
                    dummyIgstPer.setPadding(3);
                    dummyIgstPer.enableBorderSide(Rectangle.TOP);
                    dummyIgstPer.enableBorderSide(Rectangle.BOTTOM);
                    itemsTable.addCell(dummyIgstPer);
                    PdfPCell dummyIgstAmt = new PdfPCell(new Phrase("" +
                            GeneralMethods.formatNumber(mContext, saleOrder.getSaoTaxAmount()), tableItemBold));
                    dummyIgstAmt.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    dummyIgstAmt.setBorder(Rectangle.NO_BORDER);
                    dummyIgstAmt.setPadding(3);
                    dummyIgstAmt.enableBorderSide(Rectangle.TOP);
                    dummyIgstAmt.enableBorderSide(Rectangle.BOTTOM);
                    itemsTable.addCell(dummyIgstAmt);
                }
                if (enableKfCess) {
                    PdfPCell dummnyKfCessAmountCell = new PdfPCell(new Phrase("", tableItemNormal));
                    dummnyKfCessAmountCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    dummnyKfCessAmountCell.setBorder(Rectangle.NO_BORDER);
                    dummnyKfCessAmountCell.setPadding(3);
                    dummnyKfCessAmountCell.enableBorderSide(Rectangle.TOP);
                    dummnyKfCessAmountCell.enableBorderSide(Rectangle.BOTTOM);
                    itemsTable.addCell(dummnyKfCessAmountCell);
                }
            }
            // The last column total is the order's amount. The bill amount in the summary below
            // uses the order's total amount instead.
            PdfPCell dummyCell9 = new PdfPCell(new Phrase("" +
                    GeneralMethods.formatNumber(mContext, saleOrder.getSaoAmount()), tableItemBold));
            dummyCell9.setHorizontalAlignment(Element.ALIGN_RIGHT);
            dummyCell9.setBorder(Rectangle.NO_BORDER);
            dummyCell9.setPadding(3);
            dummyCell9.enableBorderSide(Rectangle.TOP);
            dummyCell9.enableBorderSide(Rectangle.BOTTOM);
            dummyCell9.enableBorderSide(Rectangle.RIGHT);
            itemsTable.addCell(dummyCell9);
            document.add(itemsTable);
            // The tax summary prints only when the composite scheme is off and tax details are
            // enabled. A three-column nested table sits in the right half, with an empty left
            // half.
            if (enableCompositeScheme == false && printTaxDetails) {
                PdfPTable taxProductTable = new PdfPTable(new float[]{50f, 50f});
                taxProductTable.setWidthPercentage(100);
                PdfPTable taxDetailTable = new PdfPTable(3);
                PdfPCell pCol1Cell = new PdfPCell(new Paragraph("", tableItemBold));
                pCol1Cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                pCol1Cell.setBorder(Rectangle.NO_BORDER);
                taxDetailTable.addCell(pCol1Cell);
                PdfPCell pCol2Cell = new PdfPCell(new Paragraph("المبلغ الإجمالي", tableItemBold));
                pCol2Cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                pCol2Cell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                pCol2Cell.setBorder(Rectangle.NO_BORDER);
                taxDetailTable.addCell(pCol2Cell);
                PdfPCell pCol3Cell = new PdfPCell(new Paragraph("قيمة الضريبة", tableItemBold));
                pCol3Cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                pCol3Cell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                pCol3Cell.setBorder(Rectangle.NO_BORDER);
                taxDetailTable.addCell(pCol3Cell);
                PdfPCell pCol4Cell = new PdfPCell(new Paragraph("", tableItemBold));
                pCol4Cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                pCol4Cell.setBorder(Rectangle.NO_BORDER);
                taxDetailTable.addCell(pCol4Cell);
                PdfPCell pCol5Cell = new PdfPCell(new Paragraph("Gross", tableItemBold));
                pCol5Cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                pCol5Cell.setBorder(Rectangle.NO_BORDER);
                taxDetailTable.addCell(pCol5Cell);
                PdfPCell pCol6Cell = new PdfPCell(new Paragraph("Tax", tableItemBold));
                pCol6Cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                pCol6Cell.setBorder(Rectangle.NO_BORDER);
                taxDetailTable.addCell(pCol6Cell);
                // Both title rows, Arabic and English, repeat if the summary breaks across pages.
                taxDetailTable.setHeaderRows(2);
                // HashMap keeps no order, so the tax groups print in no fixed order of rate.
                Iterator it = taxProductsMap.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry pair = (Map.Entry) it.next();
                    Double taxper = Double.valueOf(pair.getKey().toString());
                    Double netAmount = Double.valueOf(pair.getValue().toString());
                    if (companyTaxType.equals(TaxType.GST)) {
                        Double taxAmount = (netAmount * (taxper / 100));
                        String productTaxPer = "GST@" + taxper + "%";
                        PdfPCell productTaxPerCell = new PdfPCell(new Paragraph(productTaxPer, tableItemNormal));
                        productTaxPerCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        productTaxPerCell.setBorder(Rectangle.NO_BORDER);
                        taxDetailTable.addCell(productTaxPerCell);
                        PdfPCell productNetAmtCell = new PdfPCell(new Paragraph(GeneralMethods.formatNumber(mContext,
                                netAmount), tableItemNormal));
                        productNetAmtCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        productNetAmtCell.setBorder(Rectangle.NO_BORDER);
                        taxDetailTable.addCell(productNetAmtCell);
                        PdfPCell productTaxAmtCell = new PdfPCell(new Paragraph(GeneralMethods.formatNumber(mContext,
                                taxAmount), tableItemNormal));
                        productTaxAmtCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        productTaxAmtCell.setBorder(Rectangle.NO_BORDER);
                        taxDetailTable.addCell(productTaxAmtCell);
                    } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                        Double taxAmount = (netAmount * (taxper / 100));
                        String productTaxPer = companyTaxLabel + "@" + taxper + "%";
                        PdfPCell productTaxPerCell = new PdfPCell(new Paragraph(productTaxPer, tableItemNormal));
                        productTaxPerCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        productTaxPerCell.setBorder(Rectangle.NO_BORDER);
                        taxDetailTable.addCell(productTaxPerCell);
                        PdfPCell productNetAmtCell = new PdfPCell(new Paragraph(GeneralMethods.formatNumber(mContext,
                                netAmount), tableItemNormal));
                        productNetAmtCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        productNetAmtCell.setBorder(Rectangle.NO_BORDER);
                        taxDetailTable.addCell(productNetAmtCell);
                        PdfPCell productTaxAmtCell = new PdfPCell(new Paragraph(GeneralMethods.formatNumber(mContext,
                                taxAmount), tableItemNormal));
                        productTaxAmtCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        productTaxAmtCell.setBorder(Rectangle.NO_BORDER);
                        taxDetailTable.addCell(productTaxAmtCell);
                    } else {
                        Double taxAmount = (netAmount * (taxper / 100));
                        String productTaxPer = "VAT@" + taxper + "%";
                        PdfPCell productTaxPerCell = new PdfPCell(new Paragraph(productTaxPer, tableItemNormal));
                        productTaxPerCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        productTaxPerCell.setBorder(Rectangle.NO_BORDER);
                        taxDetailTable.addCell(productTaxPerCell);
                        PdfPCell productNetAmtCell = new PdfPCell(new Paragraph(GeneralMethods.formatNumber(mContext,
                                netAmount), tableItemNormal));
                        productNetAmtCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        productNetAmtCell.setBorder(Rectangle.NO_BORDER);
                        taxDetailTable.addCell(productNetAmtCell);
                        PdfPCell productTaxAmtCell = new PdfPCell(new Paragraph(GeneralMethods.formatNumber(mContext,
                                taxAmount), tableItemNormal));
                        productTaxAmtCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        productTaxAmtCell.setBorder(Rectangle.NO_BORDER);
                        taxDetailTable.addCell(productTaxAmtCell);
                    }
                }
                PdfPCell pDummyCell = new PdfPCell(new Phrase(""));
                pDummyCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                if (printBorders) {
                    pDummyCell.disableBorderSide(Rectangle.RIGHT);
                } else {
                    pDummyCell.setBorder(Rectangle.NO_BORDER);
                }
                pDummyCell.setPadding(5);
                taxProductTable.addCell(pDummyCell);
                PdfPCell pTaxDetailCell = new PdfPCell(taxDetailTable);
                pTaxDetailCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                if (printBorders) {
                    pTaxDetailCell.disableBorderSide(Rectangle.LEFT);
                } else {
                    pTaxDetailCell.setBorder(Rectangle.NO_BORDER);
                }
                pTaxDetailCell.setPadding(5);
                taxProductTable.addCell(pTaxDetailCell);
                document.add(taxProductTable);
            }
            PdfPTable billSummary = new PdfPTable(new float[]{30f, 20f, 50f});
            billSummary.setWidthPercentage(100);

            PdfPCell inWordsEnPCell = new PdfPCell();
            inWordsEnPCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            // The bill total is rounded through roundOfDigitDecimalFormat, then written in words
            // with the configured whole and decimal titles, which are empty by default.
            inWordsEnPCell.addElement(new Phrase("In Words : " + NumberToWordsConverter.doubleConvert(
                    GeneralMethods.roundOfDigitDecimalFormat(mContext, saleOrder.getSaoTotalAmount()), printWholeNumberTitle, printDecimalValueTitle), regular));
            inWordsEnPCell.setPadding(5);
            inWordsEnPCell.setColspan(3);
            if (printBorders) {
                inWordsEnPCell.disableBorderSide(Rectangle.BOTTOM);
            } else {
                inWordsEnPCell.setBorder(PdfPCell.NO_BORDER);
            }
            billSummary.addCell(inWordsEnPCell);

            PdfPCell bankDetailsPCell = new PdfPCell();
            bankDetailsPCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            // The company bank details take precedence; store details print only when company bank
            // info is off. A null field prints its label alone.
            if (printCompanyBankInfo) {
                bankDetailsPCell.addElement(new Phrase(":::: Bank Details ::::", regularBold));
                bankDetailsPCell.addElement(new Phrase("NAME: " + (companyBankName == null ? "" :
                        companyBankName), regularBold));
                bankDetailsPCell.addElement(new Phrase("A/C NO: " + (companyBankAccountNo == null ? "" :
                        companyBankAccountNo), regularBold));
                bankDetailsPCell.addElement(new Phrase("IFSC: " + (companyBankIfsc == null ? "" :
                        companyBankIfsc), regularBold));
            } else if (printStoreBankInfo) {
                bankDetailsPCell.addElement(new Phrase(":::: Bank Details ::::", regularBold));
                bankDetailsPCell.addElement(new Phrase("NAME: " + (storeBankName == null ? "" :
                        storeBankName), regularBold));
                bankDetailsPCell.addElement(new Phrase("A/C NO: " + (storeBankAccountNo == null ? "" :
                        storeBankAccountNo), regularBold));
                bankDetailsPCell.addElement(new Phrase("IFSC: " + (storeBankIfsc == null ? "" :
                        storeBankIfsc), regularBold));
            }
            bankDetailsPCell.setPadding(5);
            if (printBorders) {
                bankDetailsPCell.disableBorderSide(Rectangle.TOP);
                bankDetailsPCell.disableBorderSide(Rectangle.RIGHT);
                bankDetailsPCell.disableBorderSide(Rectangle.BOTTOM);
            } else {
                bankDetailsPCell.setBorder(PdfPCell.NO_BORDER);
            }
            billSummary.addCell(bankDetailsPCell);

            PdfPCell qrCodePCell = new PdfPCell();
            // The QR code needs company name, tax number, date, total and tax. When it is off or
            // no image is returned, an empty cell keeps its column.
            if (printQrCode) {
                Image qrCodeImage = generateInvoiceQRCodeImage(mContext, companyName,
                        companyGstinno, saleOrder.getSaoDate(), saleOrder.getSaoTotalAmount(), saleOrder.getSaoTaxAmount());
                if (qrCodeImage != null) {
                    qrCodeImage.setAlignment(Image.LEFT);
                    qrCodeImage.scaleAbsolute(80f, 80f);
                    qrCodePCell = new PdfPCell(qrCodeImage);
                }
            }
            qrCodePCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            qrCodePCell.setPadding(5);
            qrCodePCell.setBorder(PdfPCell.NO_BORDER);
            billSummary.addCell(qrCodePCell);

            Paragraph summEn = new Paragraph();
            // Summary lines depend on scheme and tax type. Composite is checked first, wins over
            // any tax type and prints no cess lines. Only the VAT branch adds gross, before-VAT,
            // VAT and VAT-inclusive lines, and those always print. A type that is none of GST,
            // GST_GLOBAL or VAT uses the last branch.
            if (enableCompositeScheme) {
                if (printDiscount) {
                    summEn.add(new Phrase("Discount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoDiscount()), regularBold));
                    summEn.add(new Phrase(" تخفيض الفاتورة", regular));
                    summEn.add(Chunk.NEWLINE);
                }
                if (printBillDiscount) {
                    summEn.add(new Phrase("Bill Discount : " + GeneralMethods.formatNumber(mContext,
                            saleOrder.getSaoBillDiscount()), regularBold));
                    summEn.add(new Phrase(" خصم نقدي", regular));
                    summEn.add(Chunk.NEWLINE);
                }
                if (printOtherExpense) {
                    summEn.add(new Phrase("Other Expense : " + GeneralMethods.formatNumber(mContext,
                            saleOrder.getSaoOtherExpense()), regularBold));
                    summEn.add(new Phrase(" تكلفة أخرى", regular));
                    summEn.add(Chunk.NEWLINE);
                }
                if (printFreightCharge) {
                    summEn.add(new Phrase("Freight Charge : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoFreightCharge()),
                            regularBold));
                    summEn.add(new Phrase("", regular));
                    summEn.add(Chunk.NEWLINE);
                }
                if (printRoundOff) {
                    summEn.add(new Phrase("Round Off : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoRoundOff()),
                            regularBold));
                    summEn.add(new Phrase(" قطع دائري", regular));
                    summEn.add(Chunk.NEWLINE);
                }
                summEn.add(new Phrase("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoTotalAmount()),
                        billHeader));
                summEn.add(new Phrase(" قيمة الفاتورة", regular));
            } else if (companyTaxType.equals(TaxType.GST)) {
                if (printDiscount) {
                    summEn.add(new Phrase("Discount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoDiscount()), regularBold));
                    summEn.add(new Phrase(" تخفيض الفاتورة", regular));
                    summEn.add(Chunk.NEWLINE);
                }
                if (enableKfCess) {
                    summEn.add(new Phrase("KF Cess : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoKFCessAmount()),
                            regularBold));
                    summEn.add(new Phrase("", regular));
                    summEn.add(Chunk.NEWLINE);
                }
                if (enableCess) {
                    summEn.add(new Phrase("Cess Amt : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoCessAmount()),
                            regularBold));
                    summEn.add(new Phrase("", regular));
                    summEn.add(Chunk.NEWLINE);
                    summEn.add(new Phrase("Add Cess : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoAddCessAmount()),
                            regularBold));
                    summEn.add(new Phrase("", regular));
                    summEn.add(Chunk.NEWLINE);
                }
                if (printBillDiscount) {
                    summEn.add(new Phrase("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoBillDiscount()),
                            regularBold));
                    summEn.add(new Phrase(" خصم نقدي", regular));
                    summEn.add(Chunk.NEWLINE);
                }
                if (printOtherExpense) {
                    summEn.add(new Phrase("Other Expense : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoOtherExpense()),
                            regularBold));
                    summEn.add(new Phrase(" تكلفة أخرى", regular));
                    summEn.add(Chunk.NEWLINE);
                }
                if (printFreightCharge) {
                    summEn.add(new Phrase("Freight Charge : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoFreightCharge()),
                            regularBold));
                    summEn.add(new Phrase("", regular));
                    summEn.add(Chunk.NEWLINE);
                }
                if (printRoundOff) {
                    summEn.add(new Phrase("Round Off : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoRoundOff()),
                            regularBold));
                    summEn.add(new Phrase(" قطع دائري", regular));
                    summEn.add(Chunk.NEWLINE);
                }
                summEn.add(new Phrase("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoTotalAmount()),
                        billHeader));
                summEn.add(new Phrase(" قيمة الفاتورة", regular));
            } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                if (printDiscount) {
                    summEn.add(new Phrase("Discount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoDiscount()), regularBold));
                    summEn.add(new Phrase(" تخفيض الفاتورة", regular));
                    summEn.add(Chunk.NEWLINE);
                }
                if (enableKfCess) {
                    summEn.add(new Phrase("KF Cess : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoKFCessAmount()),
                            regularBold));
                    summEn.add(new Phrase("", regular));
                    summEn.add(Chunk.NEWLINE);
                }
                if (enableCess) {
                    summEn.add(new Phrase("Cess Amt : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoCessAmount()),
                            regularBold));
                    summEn.add(new Phrase("", regular));
                    summEn.add(Chunk.NEWLINE);
                    summEn.add(new Phrase("Add Cess : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoAddCessAmount()),
                            regularBold));
                    summEn.add(new Phrase("", regular));
                    summEn.add(Chunk.NEWLINE);
                }
                if (printBillDiscount) {
                    summEn.add(new Phrase("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoBillDiscount()),
                            regularBold));
                    summEn.add(new Phrase(" خصم نقدي", regular));
                    summEn.add(Chunk.NEWLINE);
                }
                if (printOtherExpense) {
                    summEn.add(new Phrase("Other Expense : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoOtherExpense()),
                            regularBold));
                    summEn.add(new Phrase(" تكلفة أخرى", regular));
                    summEn.add(Chunk.NEWLINE);
                }
                if (printFreightCharge) {
                    summEn.add(new Phrase("Freight Charge : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoFreightCharge()),
                            regularBold));
                    summEn.add(new Phrase("", regular));
                    summEn.add(Chunk.NEWLINE);
                }
                if (printRoundOff) {
                    summEn.add(new Phrase("Round Off : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoRoundOff()),
                            regularBold));
                    summEn.add(new Phrase(" قطع دائري", regular));
                    summEn.add(Chunk.NEWLINE);
                }
                summEn.add(new Phrase("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoTotalAmount()),
                        billHeader));
                summEn.add(new Phrase(" قيمة الفاتورة", regular));
            } else if (companyTaxType.equals(TaxType.VAT)) {
                if (printGrossAmount) {
                    summEn.add(new Phrase("Gross Amount : " + GeneralMethods.formatNumber(mContext,
                            saleOrder.getSaoGrossAmount()), regularBold));
                    summEn.add(new Phrase(" المبلغ الإجمالي", regular));
                    summEn.add(Chunk.NEWLINE);
                }
                if (printDiscount) {
                    summEn.add(new Phrase("Discount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoDiscount()), regularBold));
                    summEn.add(new Phrase(" تخفيض الفاتورة", regular));
                    summEn.add(Chunk.NEWLINE);
                }
                // The before-VAT line is the order's net amount, and the VAT line its tax amount.
                // Both print whatever the flags.
                summEn.add(new Phrase("Total Before VAT : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoNetAmount()),
                        regularBold));
                summEn.add(new Phrase(" صافي مبلغ قبل ضريبة  القيمة المضافة", regular));
                summEn.add(Chunk.NEWLINE);
                summEn.add(new Phrase("VAT Amount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoTaxAmount()),
                        regularBold));
                summEn.add(new Phrase(" قيمة الضريبة المضافة", regular));
                summEn.add(Chunk.NEWLINE);
                if (enableKfCess) {
                    summEn.add(new Phrase("KF Cess : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoKFCessAmount()),
                            regularBold));
                    summEn.add(new Phrase("", regular));
                    summEn.add(Chunk.NEWLINE);
                }
                if (enableCess) {
                    summEn.add(new Phrase("Cess Amt : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoCessAmount()),
                            regularBold));
                    summEn.add(new Phrase("", regular));
                    summEn.add(Chunk.NEWLINE);
                    summEn.add(new Phrase("Add Cess : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoAddCessAmount()),
                            regularBold));
                    summEn.add(new Phrase("", regular));
                    summEn.add(Chunk.NEWLINE);
                }
                summEn.add(new Phrase("VAT Inclusive Amount : " + GeneralMethods.formatNumber(mContext,
                        saleOrder.getSaoAmount()), regularBold));
                summEn.add(new Phrase(" \u0635\u0627\u0641\u064a \u0627\u0644\u0642\u064a\u0645\u0629 \u0628\u0627\u0636\u0631\u064a\u0628\u0629 \u0627\u0644\u0645\u0636\u0627\u0641\u0629", regular));
                summEn.add(Chunk.NEWLINE);
                if (printBillDiscount) {
                    summEn.add(new Phrase("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoBillDiscount()),
                            regularBold));
                    summEn.add(new Phrase(" خصم نقدي", regular));
                    summEn.add(Chunk.NEWLINE);
                }
                if (printOtherExpense) {
                    summEn.add(new Phrase("Other Expense : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoOtherExpense()),
                            regularBold));
                    summEn.add(new Phrase(" تكلفة أخرى", regular));
                    summEn.add(Chunk.NEWLINE);
                }
                if (printFreightCharge) {
                    summEn.add(new Phrase("Freight Charge : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoFreightCharge()),
                            regularBold));
                    summEn.add(new Phrase("", regular));
                    summEn.add(Chunk.NEWLINE);
                }
                if (printRoundOff) {
                    summEn.add(new Phrase("Round Off : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoRoundOff()),
                            regularBold));
                    summEn.add(new Phrase(" قطع دائري", regular));
                    summEn.add(Chunk.NEWLINE);
                }
                summEn.add(new Phrase("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoTotalAmount()),
                        billHeader));
                summEn.add(new Phrase(" قيمة الفاتورة", regular));
            } else {
                if (printDiscount) {
                    summEn.add(new Phrase("Discount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoDiscount()), regularBold));
                    summEn.add(new Phrase(" تخفيض الفاتورة", regular));
                    summEn.add(Chunk.NEWLINE);
                }
                if (enableKfCess) {
                    summEn.add(new Phrase("KF Cess : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoKFCessAmount()),
                            regularBold));
                    summEn.add(new Phrase("", regular));
                    summEn.add(Chunk.NEWLINE);
                }
                if (enableCess) {
                    summEn.add(new Phrase("Cess Amt : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoCessAmount()),
                            regularBold));
                    summEn.add(new Phrase("", regular));
                    summEn.add(Chunk.NEWLINE);
                    summEn.add(new Phrase("Add Cess : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoAddCessAmount()),
                            regularBold));
                    summEn.add(new Phrase("", regular));
                    summEn.add(Chunk.NEWLINE);
                }
                if (printBillDiscount) {
                    summEn.add(new Phrase("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoBillDiscount()),
                            regularBold));
                    summEn.add(new Phrase(" خصم نقدي", regular));
                    summEn.add(Chunk.NEWLINE);
                }
                if (printOtherExpense) {
                    summEn.add(new Phrase("Other Expense : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoOtherExpense()),
                            regularBold));
                    summEn.add(new Phrase(" تكلفة أخرى", regular));
                    summEn.add(Chunk.NEWLINE);
                }
                if (printFreightCharge) {
                    summEn.add(new Phrase("Freight Charge : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoFreightCharge()),
                            regularBold));
                    summEn.add(new Phrase("", regular));
                    summEn.add(Chunk.NEWLINE);
                }
                if (printRoundOff) {
                    summEn.add(new Phrase("Round Off : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoRoundOff()),
                            regularBold));
                    summEn.add(new Phrase(" قطع دائري", regular));
                    summEn.add(Chunk.NEWLINE);
                }
                summEn.add(new Phrase("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoTotalAmount()),
                        billHeader));
                summEn.add(new Phrase(" قيمة الفاتورة", regular));
            }
            // The party balance comes from the ledger lookup and is 0.00 when there is no customer
            // or ledger.
            if (printPartyBalance) {
                summEn.add(Chunk.NEWLINE);
                summEn.add(new Phrase("Party Balance : " + GeneralMethods.formatNumber(mContext,
                        partyBalance), regular));
                summEn.add(new Phrase(" الرصيد الدفتري", regular));
            }
            if (printSalesman) {
                // The salesman is the user who created the order; an unknown user prints an empty
                // name.
                User userDetail = userService.findByUid(saleOrder.getSaoCreatedBy());
                String userName = "";
                if (userDetail != null) {
                    userName = userDetail.getUsername();
                }
                summEn.add(Chunk.NEWLINE);
                summEn.add(new Phrase(" Sales man : " + userName, regular));
                summEn.add(new Phrase(" مندوب المبيعات", regular));
            }
            PdfPCell summEn1Cell = new PdfPCell(summEn);
            summEn1Cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            summEn1Cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
            summEn1Cell.setRunDirection(3);
            summEn1Cell.setColspan(2);
            summEn1Cell.setPadding(5);
            if (printBorders) {
                summEn1Cell.disableBorderSide(Rectangle.TOP);
                summEn1Cell.disableBorderSide(Rectangle.LEFT);
                summEn1Cell.disableBorderSide(Rectangle.BOTTOM);
            } else {
                summEn1Cell.setBorder(PdfPCell.NO_BORDER);
            }
            billSummary.addCell(summEn1Cell);
            // The remaining rows are three cells each. First come the Arabic remarks and received
            // titles and an empty cell. Then come REMARKS, Received By and the company line. Last
            // come the narration, a blank cell and the signature.
            PdfPCell arTitleCell = new PdfPCell(new Paragraph("ملحوظات", regular));
            arTitleCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            arTitleCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            arTitleCell.setPadding(5);
            arTitleCell.setBorder(0);
            if (printBorders) {
                arTitleCell.enableBorderSide(Rectangle.LEFT);
            }
            billSummary.addCell(arTitleCell);
            PdfPCell arReceivedAmountCell = new PdfPCell(new Paragraph("المستلم", regular));
            arReceivedAmountCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            arReceivedAmountCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            arReceivedAmountCell.setPadding(5);
            arReceivedAmountCell.setBorder(0);
            billSummary.addCell(arReceivedAmountCell);
            PdfPCell invoiceReceivedAmtCell = new PdfPCell(new Paragraph("", regularBold));
            invoiceReceivedAmtCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            invoiceReceivedAmtCell.setPadding(5);
            invoiceReceivedAmtCell.setBorder(0);
            if (printBorders) {
                invoiceReceivedAmtCell.enableBorderSide(Rectangle.RIGHT);
            }
            billSummary.addCell(invoiceReceivedAmtCell);
            PdfPCell endValueCell = new PdfPCell(new Paragraph("REMARKS:", regular));
            endValueCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            endValueCell.setPadding(5);
            endValueCell.setBorder(0);
            if (printBorders) {
                endValueCell.enableBorderSide(Rectangle.LEFT);
            }
            billSummary.addCell(endValueCell);
            PdfPCell ack = new PdfPCell(new Paragraph("Received By:", regular));
            ack.setHorizontalAlignment(Element.ALIGN_LEFT);
            ack.setPadding(5);
            ack.setBorder(0);
            billSummary.addCell(ack);
            PdfPCell companyName1 = new PdfPCell(new Paragraph("For " + companyName, regularBold));
            companyName1.setHorizontalAlignment(Element.ALIGN_LEFT);
            companyName1.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            companyName1.setPadding(5);
            companyName1.setBorder(0);
            if (printBorders) {
                companyName1.enableBorderSide(Rectangle.RIGHT);
            }
            billSummary.addCell(companyName1);
            // Terms go on a new line after the narration only when enabled. Empty terms then add
            // just a trailing newline.
            String narration = (saleOrder.getSaoNarration() == null ? "" : saleOrder.getSaoNarration());
            narration += (printTermsAndConditions ? ("\n" + termsAndConditions) : "");
            PdfPCell narrationText = new PdfPCell(new Paragraph(narration, regular));
            narrationText.setHorizontalAlignment(Element.ALIGN_LEFT);
            narrationText.setPadding(5);
            narrationText.setMinimumHeight(40);
            if (printBorders) {
                narrationText.disableBorderSide(Rectangle.TOP);
                narrationText.disableBorderSide(Rectangle.RIGHT);
            } else {
                narrationText.setBorder(PdfPCell.NO_BORDER);
            }
            billSummary.addCell(narrationText);
            PdfPCell blnkValueCell = new PdfPCell(new Paragraph("", regularBold));
            blnkValueCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            blnkValueCell.setPadding(5);
            blnkValueCell.setMinimumHeight(40);
            blnkValueCell.setBorder(0);
            if (printBorders) {
                blnkValueCell.enableBorderSide(Rectangle.BOTTOM);
            }
            billSummary.addCell(blnkValueCell);
            // With the signature on, the signature text prints first and the branding follows on
            // the next line unless branding is hidden. With it off, only the branding or an empty
            // string prints.
            PdfPCell signatureCell = new PdfPCell(new Paragraph(printSignature ? (setSignatureText +
                    (!isHideBranding ? "\n" + mContext.getResources().getString(R.string.CompanyBranding) : "")) :
                    ("" + (!isHideBranding ? mContext.getResources().getString(R.string.CompanyBranding) : "")),
                    regularBold));
            signatureCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            signatureCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
            signatureCell.setPadding(5);
            signatureCell.setMinimumHeight(40);
            if (printBorders) {
                signatureCell.disableBorderSide(Rectangle.TOP);
                signatureCell.disableBorderSide(Rectangle.LEFT);
            } else {
                signatureCell.setBorder(PdfPCell.NO_BORDER);
            }
            billSummary.addCell(signatureCell);
            document.add(billSummary);
            // Closing the document finishes writing the file, and the path is returned only after
            // that.
            document.close();
            return filePath;
        } catch (Exception e) {
            // Any error is printed, and the method falls through to return null, so the caller
            // gets no path.
            e.printStackTrace();
        }
        return null;
    }
}
