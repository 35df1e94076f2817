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
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.model.service.StoreService;
import com.talvolio.app.xeniamobi.model.service.UserService;
import com.talvolio.app.xeniamobi.utils.FileUtils;
import com.talvolio.app.xeniamobi.utils.NumberToWordsConverter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Lays out sale return PDFs with iText. The print settings are read from companySettingsMap and
 * the party, store and company data are loaded through the service fields. Each call reassigns the
 * font fields, so instances should not be shared across concurrent print jobs.
 */
public class RegularPrintUtil {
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
     * Used to resolve the output file, read the device ID, format numbers and load string
     * resources; a null context fails the whole print.
     */
    Context mContext;
    DeviceInfoService deviceInfoService=new DeviceInfoService();
    CustomerService customerService=new CustomerService();
    StoreService storeService=new StoreService();
    CompanyService companyService=new CompanyService();
    ProductService productService=new ProductService();
    AccountLedgerService accountLedgerService=new AccountLedgerService();
    UserService userService=new UserService();

    /**
     * This method only reads the map and never fills it, so every flag and text setting comes from
     * whatever the map holds at call time.
     */
    HashMap<String,String> companySettingsMap = new HashMap<String,String>();

    /**
     * Builds the bilingual English and Arabic PDF for one sale return and returns its path, or
     * null if any step inside the try fails. A null printSize falls back to PRINT_PAPER_SIZE. Only
     * the exact string "A4" selects A4 paper and the larger font set; any other value, including
     * "", gives A5. mContext and companySettingsMap must be set before this is called.
     */
    public String generateSaleReturn_EN_AR_Print(SaleReturn saleReturn, String printSize)
            throws IOException, IOException {
        // This call is outside the try block, so an IOException here reaches the caller, while
        // every later failure is caught and turns into a null return. The file name is fixed, so
        // each call targets the same sale_return.pdf.
        String filePath = FileUtils.createPdfFile(mContext,"PRINT_DIR","/"+"sale_return.pdf");
        try{
            Boolean showCompanyLogo = true;
            Boolean showHeader = true,showHeaderBank = false;
            Boolean showBorders = false;
            // Print Header fields controls..

            showHeader = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap,"PRINT_HEADER");
            //Get The Printer Theme...
            SettingService.getDevicePrinterTheme();
            showBorders = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap,"PRINT_BORDERS");
            showCompanyLogo = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap,"PRINT_COMPANY_LOGO");
            Boolean showCompanyName = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap,"PRINT_COMPANY_NAME");
            Boolean showCompanyRegionalName = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap,"PRINT_COMPANY_REGIONAL_NAME");
            Boolean showCompanyAddress = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap,"PRINT_COMPANY_ADDRESS");
            Boolean showCompanyContact = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap,"PRINT_COMPANY_CONTACT");
            Boolean showCompanyEmail = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap,"PRINT_COMPANY_EMAIL");
            Boolean showCompanyBankInfo = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap,"PRINT_COMPANY_BANK_INFO");
            Boolean showCompanyGstin = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap,"PRINT_COMPANY_GSTIN");
            Boolean showStoreName = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap,"PRINT_STORE_NAME");
            Boolean showStoreAddress = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap,"PRINT_STORE_ADDRESS");
            Boolean showStoreContact = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap,"PRINT_STORE_CONTACT");
            Boolean showStoreEmail = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap,"PRINT_STORE_EMAIL");
            Boolean showStoreBankInfo = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap,"PRINT_STORE_BANK_INFO");
            Boolean showStoreGstin = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap,"PRINT_STORE_GSTIN");
            Boolean showPartyGstin = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap,"PRINT_PARTY_GSTIN");
            Boolean showShippingAddress = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap,"PRINT_SHIPPING_ADDRESS");
            // PRINT_TOP_SPACE defaults to 10, and values of 0 or below are treated as 10 when the
            // margins are set.
            Integer topSpace = CompanySettingService.getIntegerSettingsFromMap(this.companySettingsMap,"PRINT_TOP_SPACE",10);
            Integer minimumRows = CompanySettingService.getIntegerSettingsFromMap(this.companySettingsMap,"PRINT_NO_OF_MINIMUM_ROWS",0);
            Boolean showTaxDetails = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap,"PRINT_TAX_DETAILS");
            Boolean showReceivedAmount = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap,"PRINT_RECEIVED_AMOUNT");
            Boolean showBalanceAmount = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap,"PRINT_BALANCE_AMOUNT");
            Boolean showPartyBalance = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap,"PRINT_PARTY_BALANCE");
            Boolean showItemCode = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap,"PRINT_ITEM_CODE");
            Boolean showItemHsnCode = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap,"PRINT_HSN_CODE");
            Boolean showItemRegionalName = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap,"PRINT_REGIONAL_NAME");
            Boolean showSalesMan = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap,"PRINT_SALES_MAN");
            String wholeNumberTitle = CompanySettingService.getStringSettingsFromMap(this.companySettingsMap,"PRINT_WHOLE_NUMBER_TITLE","");
            String decimalValueTitle = CompanySettingService.getStringSettingsFromMap(this.companySettingsMap,"PRINT_DECIMAL_VALUE_TITLE","");
            // This flag controls the Original / Duplicate / Triplicate labels at the top right of
            // the header.
            showHeaderBank = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap,"PRINT_ORIGINAL_DUPLICATE");
            Boolean showTerms = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap,"PRINT_TERMS_AND_CONDITIONS");
            String termsAndConditionsText= CompanySettingService.getStringSettingsFromMap(this.companySettingsMap,"SET_TERMS_AND_CONDITIONS","");
            Boolean showSignature = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap,"PRINT_SIGNATURE");
            String signatureText= CompanySettingService.getStringSettingsFromMap(this.companySettingsMap,"SET_SIGNATURE_TEXT","");
            Boolean showPaymentMode = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap,"PRINT_PAYMENT_MODE");
            //To check K F cess enable or not...
            Boolean enableKfCess = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap,"ENABLE_KF_CESS");
            Boolean enableCess = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap,"ENABLE_CESS");
            Boolean enableCompositScheme = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap,"ENABLE_COMPOSIT_SCHEME");
            // Only a null argument falls back to the setting, whose default is "A4"; a
            // caller-supplied empty string is kept.
            if(printSize == null){
                printSize = CompanySettingService.getStringSettingsFromMap(this.companySettingsMap,"PRINT_PAPER_SIZE","A4");
            }
            // Print Invoice Header fields Controls..
            String headerTitle = CompanySettingService.getStringSettingsFromMap(this.companySettingsMap,"SET_SALES_RETURN_HEADER","SALE RETURN");
            // Print total Section controls...
            Boolean showGrossAmount = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap,"PRINT_GROSS_AMOUNT");
            Boolean showDiscount = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap,"PRINT_DISCOUNT");
            Boolean showBillDiscount = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap,"PRINT_BILL_DISCOUNT");
            Boolean showOtherExpense = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap,"PRINT_OTHER_EXPENSE");
            Boolean showFreightCharge = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap,"PRINT_FREIGHT_CHARGE");
            Boolean showRoundOff = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap,"PRINT_ROUND_OFF");
            Boolean showQrCode = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap,"PRINT_QR_CODE");
            Boolean showHideBranding = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap,"HIDE_COMPANY_BRANDING");

            // GST, the STATE location type, empty names and empty tax labels are the fallbacks
            // used when the device, store or company record is not found.
            TaxType taxType = TaxType.GST;

            String companyName = "",companyRegionalName = "", storeName = null, companyGSTNumber= null, storeGSTNumber= null;
            String companyAddress1= null,companyAddress2= null,companyPinCode= null,companyCity= null,companyState= null,companyPhone= null,companyEmail= null;
            String storeAddress1= null,storeAddress2= null,storePinCode= null,storeCity= null,storeState= null,storePhone= null,storeEmail= null;
            String companyTaxLabel = "", companyTaxRegLabel = "";
            String companyLogo = null;
            LocationType companyLocationType = LocationType.STATE;

            String companyBankName = "",companyBankAccNo = "",companyBankIFSC = "";
            String storeBankName = "",storeBankAccNo = "",storeBankIFSC = "";

            String payLabel = "";
            String paymentAmount = "";

            Customer customer = null;
            User user = null;

            // Stays 0 when the return has no customer UID or the ledger lookup finds no entry.
            Double customerOldBalance = 0d;

            // The customer and ledger lookups run only for a non-empty customer UID; otherwise the
            // free-text name on the return is used.
            if(saleReturn.getSarCustomerUid() != null && !(saleReturn.getSarCustomerUid().isEmpty())) {
                customer = customerService.findByUid(saleReturn.getSarCustomerUid());
                AccountLedger acc = accountLedgerService.findPartyWithBalance(saleReturn.getSarCustomerUid());
                if (acc != null) {
                    customerOldBalance = acc.getBalance();
                }
            }

            // The chain runs device ID to store to company. A missing link leaves every value
            // below it at the defaults above, so the header can print with empty names.
            DeviceInfo deviceInfo =  deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
            if(deviceInfo != null) {
                Store store = storeService.findByUid(deviceInfo.getStoreUid());
                if (store != null) {
                    Company company = companyService.findByUId(store.getCompanyUid());
                    if (company != null) {
                        companyName = company.getName();
                        companyRegionalName = company.getRegionalName();
                        companyLogo = company.getLogo();
                        companyAddress1 = company.getAddressLine1();
                        companyAddress2 = company.getAddressLine2();
                        companyGSTNumber = company.getCompanyGSTNumber();
                        companyPinCode = company.getPinCode();
                        companyCity = company.getCity();
                        companyState = company.getState();
                        companyPhone = company.getBrandPhone();
                        companyEmail = company.getBrandEmail();
                        companyBankName = company.getBankName();
                        companyBankAccNo = company.getBankAccNo();
                        companyBankIFSC = company.getBankIFSC();
                        // Null labels become "" so that later concatenations never print the word
                        // "null".
                        companyTaxLabel = company.getTaxLabel()==null?"":company.getTaxLabel();
                        companyTaxRegLabel = company.getTaxRegLabel()==null?"":company.getTaxRegLabel();
                        taxType = company.getCompanyTaxType();
                        companyLocationType = company.getCompanyLocationType();
                    }
                    storeName = store.getName();
                    storeAddress1 = store.getAddressLine1();
                    storeAddress2 = store.getAddressLine2();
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

            // Every font field is reassigned on each call. The Times Roman values set where the
            // fields are declared are therefore replaced before anything is drawn, and the last
            // paper size printed decides the fonts until the next call.
            if(printSize.equals("A4")) {
                //Fonts...
                regularSmall = new Font(bf,8, Font.NORMAL);
                regular = new Font(bf, 10, Font.NORMAL);
                regularBold = new Font(bf, 10, Font.NORMAL);

                tableItemArabicNormal = new Font(bf, 9, Font.NORMAL);
                tableItemBold = new Font(bf, 9, Font.NORMAL);
                tableItemNormal = new Font(bf, 9, Font.NORMAL);

                companyHeader = new Font(bf, 16, Font.BOLD);
                companySubHeader = new Font(bf, 14, Font.NORMAL);
                billHeader = new Font(bf, 12, Font.NORMAL);
            }else{
                //Fonts...
                regularSmall = new Font(bf,8, Font.NORMAL);
                regular = new Font(bf, 8, Font.NORMAL);
                regularBold = new Font(bf, 8, Font.NORMAL);

                tableItemArabicNormal = new Font(bf, 8, Font.NORMAL);
                tableItemBold = new Font(bf, 8, Font.NORMAL);
                tableItemNormal = new Font(bf, 8, Font.NORMAL);

                companyHeader = new Font(bf, 12, Font.BOLD);
                companySubHeader = new Font(bf, 8, Font.NORMAL);
                billHeader = new Font(bf, 10, Font.NORMAL);
            }

            // The page-size check repeats the exact "A4" comparison used for the fonts, so the two
            // must change together.
            Document document = new Document(printSize.equals("A4") ? PageSize.A4 : PageSize.A5);
            if(printSize.equals("A4")){
                // Both paper sizes use 10pt side and bottom margins. The top margin is
                // PRINT_TOP_SPACE when it is positive and 10 otherwise; for example, 40 gives a
                // 40pt top margin, while 0 or a negative value gives 10pt.
                document.setMargins(10, 10, (topSpace > 0 ? topSpace:10), 10);
            }else {
                document.setMargins(10, 10, (topSpace > 0 ? topSpace:10), 10);
            }

            // The writer must be attached before document.open(), or the content is not written to
            // filePath.
            PdfWriter.getInstance(document, new FileOutputStream(filePath));

            document.open();
            document.addTitle("SALE RETURN");
            document.addAuthor("XeniaMobi");
            document.addCreator("XeniaMobi");


            //Floating Table For Header Section
            PdfPTable headerTable = new PdfPTable(new float[]{30f,40f,30f});
            // The header table has 3 columns (30/40/30) and is filled in fixed groups of three:
            // logo, names and copy labels; then the address line spanning all 3; then the English
            // tax number, the title and the Arabic tax number. Each optional block still adds its
            // cell, even when empty, so the rows stay complete.
            headerTable.setWidthPercentage(100);

            // With PRINT_HEADER off, no part of the header section is built or added, including
            // the title and tax numbers.
            if(showHeader) {
                PdfPCell headerLogoCell;//Logo Cell..
                if ((companyLogo != null && !companyLogo.isEmpty()) && showCompanyLogo) {
                    // Everything after the first comma is decoded, so a data URI prefix is
                    // removed. For example, "data:image/png;base64,QUJD" decodes "QUJD". Without a
                    // comma, indexOf gives -1 and the whole string is decoded.
                    byte[] decodedString = Base64.decode(companyLogo.substring(companyLogo.indexOf(",") + 1), Base64.DEFAULT);
                    Image logo = Image.getInstance(decodedString);
                    logo.setAlignment(Element.ALIGN_CENTER);
                    // The logo is forced to 120 by 80 points whatever its original proportions.
                    logo.scaleAbsolute(120f, 80f);
                    headerLogoCell = new PdfPCell(logo);
                } else {
                    headerLogoCell = new PdfPCell();
                }
                headerLogoCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                headerLogoCell.setPadding(5f);
                if(showBorders){
                    // With borders on, each outer header cell keeps only the sides that face the
                    // page edge, so the header cells together form a single frame.
                    headerLogoCell.disableBorderSide(PdfPCell.RIGHT);
                    headerLogoCell.disableBorderSide(PdfPCell.BOTTOM);
                }else{
                    headerLogoCell.setBorder(0);
                }
                headerTable.addCell(headerLogoCell);

                //Company And Store Name Cell Block...
                Paragraph companyHeaderParagraph = new Paragraph();
                if (showCompanyName) {
                    companyHeaderParagraph.add(new Phrase(companyName, companyHeader));
                    companyHeaderParagraph.add(Chunk.NEWLINE);
                }
                // The regional name is checked for null and empty before printing, but the company
                // and store names are printed whenever their flags are on.
                if(companyRegionalName != null && !companyRegionalName.isEmpty() && showCompanyRegionalName) {
                    companyHeaderParagraph.add(new Phrase(companyRegionalName, billHeader));
                    companyHeaderParagraph.add(Chunk.NEWLINE);
                }
                if (showStoreName) {
                    companyHeaderParagraph.add(new Phrase(storeName, billHeader));
                }
                PdfPCell headerNameCell = new PdfPCell(companyHeaderParagraph);
                // The RTL run direction is needed for Arabic text to be shaped and ordered
                // correctly. In RTL cells iText reads the horizontal alignment relative to that
                // direction.
                headerNameCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                headerNameCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                headerNameCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                headerNameCell.setBorder(0);
                if(showBorders){
                    headerNameCell.enableBorderSide(PdfPCell.TOP);
                }
                headerTable.addCell(headerNameCell);

                //ORIGINAL AND DUPLICATE LABEL BLOCK...
                Font FONT_CONTENT = new Font(Font.FontFamily.ZAPFDINGBATS, 14f);
                // The same chunk marks each of the three copy lines.
                Chunk radioButton = new Chunk("o", FONT_CONTENT);

                Paragraph headerBankingParagraph = new Paragraph();
                // With PRINT_ORIGINAL_DUPLICATE off, the paragraph stays empty, but the cell is
                // still added to complete the first header row.
                if(showHeaderBank){
                    headerBankingParagraph.add(radioButton);
                    headerBankingParagraph.add(new Phrase("  Original for Recipient", regularSmall));
                    headerBankingParagraph.add(Chunk.NEWLINE);

                    headerBankingParagraph.add(radioButton);
                    headerBankingParagraph.add(new Phrase("  Duplicate for Transporter", regularSmall));
                    headerBankingParagraph.add(Chunk.NEWLINE);

                    headerBankingParagraph.add(radioButton);
                    headerBankingParagraph.add(new Phrase("  Triplicate for Supplier", regularSmall));
                }

                PdfPCell headerBankingCell = new PdfPCell(headerBankingParagraph);
                headerBankingCell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
                headerBankingCell.setPadding(5f);
                if(showBorders){
                    headerBankingCell.disableBorderSide(PdfPCell.LEFT);
                    headerBankingCell.disableBorderSide(PdfPCell.BOTTOM);
                }else{
                    headerBankingCell.setBorder(0);
                }
                headerTable.addCell(headerBankingCell);


                // One paragraph holds the address, phone and email lines. For each of these parts
                // the company setting wins, and the store value prints only when the matching
                // company flag is off. When both flags are off, that part is left out.
                Paragraph irnParagraph = new Paragraph("", companySubHeader);

                //Added Company or store Address Block...
                if(showCompanyAddress) {
                    if (companyAddress1 != null && !companyAddress1.isEmpty()) {
                        irnParagraph.add(companyAddress1);
                    }
                    if (companyAddress2 != null && !companyAddress2.isEmpty()) {
                        irnParagraph.add("," + companyAddress2);
                    }
                    if (companyCity != null && !companyCity.isEmpty()) {
                        irnParagraph.add("," + companyCity);
                    }
                    if (companyState != null && !companyState.isEmpty()) {
                        irnParagraph.add("," + companyState);
                    }
                    if (companyPinCode != null && !companyPinCode.isEmpty()) {
                        irnParagraph.add("," + companyPinCode);
                    }
                    irnParagraph.add(Chunk.NEWLINE);
                }else if(showStoreAddress){
                    if (storeAddress1 != null && !storeAddress1.isEmpty()) {
                        irnParagraph.add(storeAddress1);
                    }
                    if (storeAddress2 != null && !storeAddress2.isEmpty()) {
                        irnParagraph.add("," + storeAddress2);
                    }
                    if (storeCity != null && !storeCity.isEmpty()) {
                        irnParagraph.add("," + storeCity);
                    }
                    if (storeState != null && !storeState.isEmpty()) {
                        irnParagraph.add("," + storeState);
                    }
                    if (storePinCode != null && !storePinCode.isEmpty()) {
                        irnParagraph.add("," + storePinCode);
                    }
                    irnParagraph.add(Chunk.NEWLINE);
                }

                //Added Company or store Contact Numbers Block...
                if(showCompanyContact) {
                    if (companyPhone != null && !companyPhone.isEmpty()) {
                        // Phone and email share a line; the email text starts with a space so the
                        // two stay apart.
                        irnParagraph.add("Ph: " + companyPhone);
                    }
                }else if(showStoreContact){
                    if (storePhone != null && !storePhone.isEmpty()) {
                        irnParagraph.add("Ph: " + storePhone);
                    }
                }

                //Added Company or store Email Block...
                if(showCompanyEmail) {
                    if (companyEmail != null && !companyEmail.isEmpty()) {
                        irnParagraph.add(" Email: " + companyEmail);
                    }
                }else if(showStoreEmail){
                    if (storeEmail != null && !storeEmail.isEmpty()) {
                        irnParagraph.add(" Email: " + storeEmail);
                    }
                }

                PdfPCell irnCell = new PdfPCell(irnParagraph);
                irnCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                irnCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);

                // Spans all three columns so the address line takes a full row of its own.
                irnCell.setColspan(3);
                irnCell.setPadding(5f);

                if(showBorders){
                    irnCell.disableBorderSide(PdfPCell.TOP);
                    irnCell.disableBorderSide(PdfPCell.BOTTOM);
                }else{
                    irnCell.setBorder(0);
                }
                headerTable.addCell(irnCell);


                String gstin = "";
                // Picks the label for the tax registration line: GST uses "GSTIN: ", GST_GLOBAL
                // uses the company's registration label, and every other tax type uses "TRN: ".
                // The company number wins over the store number. With both flags off the string
                // stays empty, but the cell is still added so the 3-column row completes.
                if(taxType.equals(TaxType.GST)){
                    if(showCompanyGstin){
                        gstin +="GSTIN: "+(companyGSTNumber == null ? "" : companyGSTNumber);
                    }else if(showStoreGstin){
                        gstin +="GSTIN: "+(storeGSTNumber == null ? "" : storeGSTNumber);
                    }
                }else if(taxType.equals(TaxType.GST_GLOBAL)){
                    if(showCompanyGstin){
                        gstin +=companyTaxRegLabel+" : "+(companyGSTNumber == null ? "" : companyGSTNumber);
                    }else if(showStoreGstin){
                        gstin +=companyTaxRegLabel+" : "+(storeGSTNumber == null ? "" : storeGSTNumber);
                    }
                }else{
                    if(showCompanyGstin){
                        gstin +="TRN: "+(companyGSTNumber == null ? "" : companyGSTNumber);
                    }else if(showStoreGstin){
                        gstin +="TRN: "+(storeGSTNumber == null ? "" : storeGSTNumber);
                    }
                }

                Paragraph gstinParagraph = new Paragraph(gstin,regularBold);
                PdfPCell gstinCell = new PdfPCell(gstinParagraph);
                gstinCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                gstinCell.setPadding(5f);

                if(showBorders){
                    gstinCell.disableBorderSide(PdfPCell.RIGHT);
                    gstinCell.disableBorderSide(PdfPCell.TOP);
                }else{
                    gstinCell.setBorder(0);
                }
                headerTable.addCell(gstinCell);

                //Add Sale Return Heading....
                PdfPCell invoiceHeadingCell = new PdfPCell(new Paragraph(headerTitle, billHeader));

                invoiceHeadingCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                invoiceHeadingCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                invoiceHeadingCell.setPadding(5f);

                if(showBorders){
                    invoiceHeadingCell.disableBorderSide(PdfPCell.LEFT);
                    invoiceHeadingCell.disableBorderSide(PdfPCell.RIGHT);
                    invoiceHeadingCell.disableBorderSide(PdfPCell.TOP);
                }else{
                    invoiceHeadingCell.setBorder(0);
                }
                headerTable.addCell(invoiceHeadingCell);

                //Add Arabic GSTIN Label...
                String arGST = "";
                // The Arabic label is the same for all three tax types; only the source of the
                // number follows the same company-then-store precedence as the English line.
                if(taxType.equals(TaxType.GST)){
                    if(showCompanyGstin){
                        arGST +="رقم الضريبة: "+(companyGSTNumber == null ? "" : companyGSTNumber);
                    }else if(showStoreGstin){
                        arGST +="رقم الضريبة: "+(storeGSTNumber == null ? "" : storeGSTNumber);
                    }
                }else if(taxType.equals(TaxType.GST_GLOBAL)){
                    if(showCompanyGstin){
                        arGST +="رقم الضريبة: "+(companyGSTNumber == null ? "" : companyGSTNumber);
                    }else if(showStoreGstin){
                        arGST +="رقم الضريبة: "+(storeGSTNumber == null ? "" : storeGSTNumber);
                    }
                }else{
                    if(showCompanyGstin){
                        arGST +="رقم الضريبة: "+(companyGSTNumber == null ? "" : companyGSTNumber);
                    }else if(showStoreGstin){
                        arGST +="رقم الضريبة: "+(storeGSTNumber == null ? "" : storeGSTNumber);
                    }
                }

                Paragraph arGSTParagraph = new Paragraph(arGST, regular);
                PdfPCell arGSTCell = new PdfPCell(arGSTParagraph);
                arGSTCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                arGSTCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                arGSTCell.setPadding(5f);
                if(showBorders){
                    arGSTCell.disableBorderSide(PdfPCell.LEFT);
                    arGSTCell.disableBorderSide(PdfPCell.TOP);
                }else{
                    arGSTCell.setBorder(0);
                }
                headerTable.addCell(arGSTCell);

                document.add(headerTable);
            }

            // Two halves: the left holds the return number, return date, state and pay mode; the
            // right holds the referenced invoice number and date. A 5pt spacer spanning both
            // columns closes the table.
            PdfPTable accountTable = new PdfPTable(new float[]{50f,50f});
            accountTable.setWidthPercentage(100);

            // Each row has three cells: English label, value, Arabic label. Keep the cells in that
            // order for every new row.
            PdfPTable leftTable = new PdfPTable(new float[]{30f,40f,30f});
            leftTable.setWidthPercentage(100);

            //Sale Return No. Block...
            String invoiceNo = (saleReturn.getSarNoPrefix() == null ? "" : saleReturn.getSarNoPrefix()) + (saleReturn.getSarNumber() == null ? "" :saleReturn.getSarNumber());
            // The prefix and number are joined with nulls treated as empty. For example, prefix
            // "SR" and number 15 give "SR15"; with both null, the value cell prints empty.
            PdfPCell leftCell;

            //Return No Label...
            leftCell = new PdfPCell(new Phrase("Return No : ",regularBold));
            leftCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            leftCell.setBorder(0);
            leftTable.addCell(leftCell);

            leftCell = new PdfPCell(new Phrase(invoiceNo,regularBold));
            leftCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            leftCell.setBorder(0);
            leftTable.addCell(leftCell);

            //Arabic Invoice No. Label
            leftCell = new PdfPCell(new Phrase("رقم الفاتورة :",regular));
            leftCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            leftCell.setBorder(0);
            leftCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            leftTable.addCell(leftCell);


            //Sale Return Date Block...
            leftCell = new PdfPCell(new Phrase("Return Date : ",regularBold));
            leftCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            leftCell.setBorder(0);
            leftTable.addCell(leftCell);

            // The stored date must match yyyy-MM-dd'T'HH:mm:ss; it is printed as dd-MM-yyyy.
            String saleInvoiceDate = GeneralMethods.convertDateFormat(saleReturn.getSarDate(), "yyyy-MM-dd'T'HH:mm:ss","dd-MM-yyyy");
            leftCell = new PdfPCell(new Phrase(saleInvoiceDate,regularBold));
            leftCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            leftCell.setBorder(0);
            leftCell.setPadding(5f);
            leftTable.addCell(leftCell);

            //Arabic Invoice Date Label...
            leftCell = new PdfPCell(new Phrase("تاريخ الفاتورة :",regular));
            leftCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            leftCell.setBorder(0);
            leftCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            leftTable.addCell(leftCell);

            // Payment mode codes are 0 for cash, 1 for card and 2 for credit. Only cash and card
            // set the "Paid:" text, so with credit or any other code the received-amount line
            // prints empty. A null mode throws here, and the method returns null.
            if(saleReturn.getSarMOP().equals(0)){
                payLabel = payLabel+"CASH";
                paymentAmount = "Paid: "+ GeneralMethods.formatNumber(mContext,saleReturn.getSarPaidAmount());
            }else if(saleReturn.getSarMOP().equals(1)){
                payLabel = payLabel+"CARD";

                paymentAmount = "Paid: "+ GeneralMethods.formatNumber(mContext,saleReturn.getSarPaidAmount());
            }else if(saleReturn.getSarMOP().equals(2)){
                payLabel = payLabel+"CREDIT";
            }

            PdfPTable innerTable;
            PdfPCell innerCell;

            // The Arabic labels form the first row and the English labels the second, in the same
            // column order: state, state code, pay mode.
            innerTable = new PdfPTable(new float[]{50f,40f,60f});
            innerTable.setWidthPercentage(100);

            //State Block...
            innerCell = new PdfPCell(new Phrase("الولاية",regular));
            innerCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            innerCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            innerCell.setBorder(0);
            innerTable.addCell(innerCell);

            //State Code...
            innerCell = new PdfPCell(new Phrase("الرمز الولاية",regular));
            innerCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            innerCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            innerCell.setBorder(0);
            innerTable.addCell(innerCell);

            //Pay Mode...
            if(showPaymentMode) {
                // When the pay mode is hidden, an empty cell takes its place in both rows, so each
                // row still has three cells.
                innerCell = new PdfPCell(new Phrase("طريقة الدفع", regular));
            }else{
                innerCell = new PdfPCell(new Phrase("",regularBold));
            }
            innerCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            innerCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            innerCell.setBorder(0);
            innerTable.addCell(innerCell);

            innerCell = new PdfPCell(new Phrase("State : ", regularBold));
            innerCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            innerCell.setBorder(0);
            innerTable.addCell(innerCell);

            innerCell = new PdfPCell(new Phrase("State Code: ", regularBold));
            innerCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            innerCell.setBorder(0);
            innerTable.addCell(innerCell);

            if(showPaymentMode) {
                innerCell = new PdfPCell(new Phrase("Pay Mode: " + payLabel, regularBold));
            }else{
                innerCell = new PdfPCell(new Phrase("",regularBold));
            }
            innerCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            innerCell.setBorder(0);
            innerTable.addCell(innerCell);

            //Create Left Table Cell......
            PdfPCell mainLeftCell;
            // The left and right blocks are nested tables placed inside single outer cells, so
            // they line up side by side in the two-column account table.
            mainLeftCell = new PdfPCell();
            mainLeftCell.setHorizontalAlignment(Element.ALIGN_LEFT);

            mainLeftCell.addElement(leftTable);
            mainLeftCell.addElement(innerTable);
            mainLeftCell.setPadding(5f);
            if(!showBorders){
                mainLeftCell.setBorder(0);
            }
            accountTable.addCell(mainLeftCell);


            //Right Cell Table For Details Of Invoice...

            PdfPTable rightTable = new PdfPTable(new float[]{30f,40f,30f});
            rightTable.setWidthPercentage(100);
            PdfPCell rightCell;

            // This is the number of the sale invoice the return refers to; null prints as empty.
            String orderNo = saleReturn.getSarInvoiceNumber() == null ? "" : saleReturn.getSarInvoiceNumber();

            rightCell = new PdfPCell(new Phrase("Invoice No : ",regularBold));
            rightCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            rightCell.setBorder(0);
            rightTable.addCell(rightCell);

            rightCell = new PdfPCell(new Phrase(orderNo,regularBold));
            rightCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            rightCell.setBorder(0);
            rightTable.addCell(rightCell);

            //Arabic Invoice No. Label
            rightCell = new PdfPCell(new Phrase("رقم الفاتورة :",regular));
            rightCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            rightCell.setBorder(0);
            rightCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            rightTable.addCell(rightCell);

            rightCell = new PdfPCell(new Phrase("Invoice Date : ",regularBold));
            rightCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            rightCell.setBorder(0);
            rightTable.addCell(rightCell);

            // The invoice date uses the same input and output patterns as the return date.
            String poDate = GeneralMethods.convertDateFormat(saleReturn.getSarInvoiceDate(), "yyyy-MM-dd'T'HH:mm:ss","dd-MM-yyyy");
            rightCell = new PdfPCell(new Phrase(poDate,regularBold));
            rightCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            rightCell.setBorder(0);
            rightTable.addCell(rightCell);

            //Arabic Invoice Date Label
            rightCell = new PdfPCell(new Phrase("تاريخ الفاتورة :",regular));
            rightCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            rightCell.setBorder(0);
            rightCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            rightTable.addCell(rightCell);

            rightCell = new PdfPCell();
            rightCell.addElement(rightTable);

            rightCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            rightCell.setPadding(5f);
            if(!showBorders) {
                rightCell.setBorder(0);
            }
            accountTable.addCell(rightCell);

            //Empty Cell
            PdfPCell emptyCell = new PdfPCell();
            emptyCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            emptyCell.setColspan(2);
            emptyCell.setFixedHeight(5f);
            if(!showBorders){
                emptyCell.setBorder(0);
            }
            accountTable.addCell(emptyCell);

            document.add(accountTable);

            //Add Receiver and Consignee......
            PdfPTable billToShipToTable = new PdfPTable(new float[]{50f,50f});
            billToShipToTable.setWidthPercentage(100);
            PdfPCell billToShipToCell;

            //Add Bill To..........
            billToShipToCell = new PdfPCell(new Phrase("Details of Receiver | Billed to:",regularBold));
            billToShipToCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            billToShipToCell.setPadding(5f);
            if(!showBorders){
                billToShipToCell.setBorder(0);
            }

            billToShipToTable.addCell(billToShipToCell);

            // The ship-to heading is printed only with PRINT_SHIPPING_ADDRESS on. Otherwise an
            // empty cell completes the row.
            if(showShippingAddress){
                billToShipToCell = new PdfPCell(new Phrase("Details of Consignee | Shipped to:",regularBold));
            }else{
                billToShipToCell = new PdfPCell(new Phrase("",regularBold));
            }
            billToShipToCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            billToShipToCell.setPadding(5f);
            if(!showBorders){
                billToShipToCell.setBorder(0);
            }

            billToShipToTable.addCell(billToShipToCell);
            // The heading row repeats if the billing block breaks across pages.
            billToShipToTable.setHeaderRows(1);

            //Cell For Bill To..
            Phrase customerNamePhrase;
            Paragraph customerAddressParagraph;
            Paragraph customerPersonNoParagraph;
            Paragraph customerGstinParagraph;

            // With a stored customer, the address, phone and tax number come from the customer
            // record. Without one, only the name typed on the return is shown, with blank address
            // and phone.
            if(customer != null){
                customerNamePhrase = new Phrase(customer.getCusName(),regularBold);

                String customerAddress = "";

                if(customer.getCusAddressLine1() != null && !customer.getCusAddressLine1().isEmpty()) {
                    customerAddress += customer.getCusAddressLine1() + ",\n";
                }
                if(customer.getCusAddressLine2() != null && !customer.getCusAddressLine2().isEmpty()){
                    customerAddress +=  customer.getCusAddressLine2() + ",\n";
                }
                if(customer.getCusCity() != null && !customer.getCusCity().isEmpty()){
                    customerAddress +=  customer.getCusCity() + " ";
                }
                // City and PIN share a line. The line always ends with ",\n", even without a PIN,
                // so the landmark starts on a new line. For example, city X with PIN 123 gives "X
                // 123,\n".
                if(customer.getCusPinCode() != null && !customer.getCusPinCode().isEmpty()){
                    customerAddress +=  customer.getCusPinCode() + ",\n";
                }else{
                    customerAddress += ",\n";
                }
                if(customer.getCusLandmark() != null && !customer.getCusLandmark().isEmpty()) {
                    customerAddress += customer.getCusLandmark()+",";
                }

                customerAddressParagraph = new Paragraph(customerAddress,regular);

                // The "Ph: " prefix is printed even when there is no phone number.
                String customerPersonNo = "Ph: ";
                if(customer.getCusPhone() != null && !customer.getCusPhone().isEmpty()) {
                    customerPersonNo += customer.getCusPhone();
                }
                customerPersonNoParagraph = new Paragraph(customerPersonNo,regularBold);

                // The label follows the same tax-type rule as the header tax number. It prints
                // even when the customer has no registration number, leaving just the label.
                String customerGstin = "";
                if(taxType.equals(TaxType.GST)){
                    customerGstin += "GSTIN: ";
                }else if(taxType.equals(TaxType.GST_GLOBAL)){
                    customerGstin += companyTaxRegLabel+" : ";
                }else{
                    customerGstin += "TRN : ";
                }
                if(customer.getCusTaxRegNo() != null && !customer.getCusTaxRegNo().isEmpty()) {
                    customerGstin += customer.getCusTaxRegNo();
                }

                customerGstinParagraph = new Paragraph(customerGstin,regular);
            }else{
                customerNamePhrase = new Phrase((saleReturn.getSarCustomerName() != null && !saleReturn.getSarCustomerName().isEmpty() ? saleReturn.getSarCustomerName() : ""),regularBold);
                customerAddressParagraph = new Paragraph("",regular);
                customerPersonNoParagraph = new Paragraph("Ph: ",regularBold);
                String customerGstin = "";
                if(taxType.equals(TaxType.GST)){
                    customerGstin += "GSTIN: ";
                }else if(taxType.equals(TaxType.GST_GLOBAL)){
                    customerGstin += companyTaxRegLabel+" : ";
                }else{
                    customerGstin += "TRN : ";
                }
                customerGstinParagraph = new Paragraph(customerGstin,regular);
            }

            PdfPTable customerTable = new PdfPTable(new float[]{30f,70f});
            customerTable.setWidthPercentage(100);

            PdfPCell customerNameCell = new PdfPCell(new Paragraph("Customer: ",regularBold));
            customerNameCell.setBorder(0);
            customerNameCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            customerNameCell.setPadding(0f);
            customerTable.addCell(customerNameCell);

            customerNameCell = new PdfPCell(customerNamePhrase);
            customerNameCell.setBorder(0);
            customerNameCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            customerNameCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            customerNameCell.setPadding(0f);
            customerTable.addCell(customerNameCell);

            PdfPCell customerCell = new PdfPCell();
            customerCell.addElement(customerTable);
            customerCell.addElement(customerAddressParagraph);
            customerCell.addElement(customerPersonNoParagraph);
            // The party tax number appears only on the billed-to side, never on the shipped-to
            // side.
            if(showPartyGstin) {
                customerCell.addElement(customerGstinParagraph);
            }


            customerCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            customerCell.setPadding(5f);
            if(!showBorders){
                customerCell.setBorder(0);
                customerCell.setPaddingLeft(15f);
            }
            billToShipToTable.addCell(customerCell);


            //Cell For Ship To..
            if(showShippingAddress) {
                // The shipped-to side repeats the billed-to address and phone paragraphs; no
                // separate shipping address is read.
                customerCell = new PdfPCell();
                customerCell.addElement(customerAddressParagraph);
                customerCell.addElement(customerPersonNoParagraph);
            }else{
                customerCell = new PdfPCell(new Phrase("",regularBold));
            }
            customerCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            customerCell.setPadding(5f);
            if(!showBorders){
                customerCell.setBorder(0);
                customerCell.setPaddingLeft(15f);
            }
            billToShipToTable.addCell(customerCell);

            //Empty Cell
            emptyCell = new PdfPCell();
            emptyCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            emptyCell.setColspan(2);
            emptyCell.setFixedHeight(5f);
            if(!showBorders){
                emptyCell.setBorder(0);
            }
            billToShipToTable.addCell(emptyCell);

            document.add(billToShipToTable);


            //Generated Invoice Report Table Here...

            PdfPTable reportTable;

            // Each width array below fixes the column count of the item table, and its length must
            // equal the number of cells every row adds: the two label rows, each item row, each
            // padding row and the totals row. For example, GST with item code and HSN code, no KF
            // cess and no composite scheme gives serial, name, code, HSN, qty, rate, gross,
            // discount, taxable, CGST %, CGST amount, SGST %, SGST amount and total, which is 14
            // cells and 14 widths. iText does not draw a row until all its cells are added, so an
            // extra or missing cell shifts every later value into the wrong column.
            if(showItemCode){
                if(enableCompositScheme) {
                    if(showItemHsnCode) {
                        reportTable = new PdfPTable(new float[]{5, 30, 10, 10, 10, 10, 10, 10, 10});
                    }else{
                        reportTable = new PdfPTable(new float[]{5, 30, 10, 10, 10, 10, 10, 10});
                    }
                }else {
                    if (taxType.equals(TaxType.GST)) {
                        if(enableKfCess) {
                            if(showItemHsnCode) {
                                reportTable = new PdfPTable(new float[]{5, 20f, 10f, 10f, 8f, 10f, 10f, 8f, 10f, 8f, 10f, 8f, 10f, 8f, 10f});
                            }else{
                                reportTable = new PdfPTable(new float[]{5f, 25f, 10f, 9f, 10f, 10f, 9f, 10f, 9f, 10f, 9f, 10f, 8f, 10f});
                            }
                        }else{
                            if(showItemHsnCode) {
                                reportTable = new PdfPTable(new float[]{5f, 20f, 10f, 10f, 8f, 10f, 10f, 8f, 10f, 8f, 10f, 8f, 10f, 10f});
                            }else{
                                reportTable = new PdfPTable(new float[]{5f, 25f, 10f, 9f, 10f, 10f, 9f, 10f, 9f, 10f, 9f, 10f, 10f});
                            }
                        }
                    } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                        if(enableKfCess) {
                            if(showItemHsnCode) {
                                reportTable = new PdfPTable(new float[]{5f, 27f, 14f, 10f, 9f, 10f, 10f, 9f, 10f, 9f, 10f, 9f, 10f});
                            }else{
                                reportTable = new PdfPTable(new float[]{5f, 32f, 14f, 9f, 11f, 11f, 9f, 11f, 9f, 11f, 9f, 11f});
                            }
                        }else{
                            if(showItemHsnCode) {
                                reportTable = new PdfPTable(new float[]{5f, 27f, 14f, 10f, 9f, 10f, 10f, 9f, 10f, 9f, 10f, 10f});
                            }else{
                                reportTable = new PdfPTable(new float[]{5f, 32f, 14f, 9f, 11f, 11f, 9f, 11f, 9f, 11f, 11f});
                            }
                        }
                    } else {
                        if(enableKfCess) {
                            reportTable = new PdfPTable(new float[]{5f, 32f, 14f, 9f, 11f, 11f,9f,11f,9f,11f,9f,11f});
                        }else{
                            reportTable = new PdfPTable(new float[]{5f, 32f, 14f, 9f, 11f, 11f,9f,11f,9f,11f,11f});
                        }
                    }
                }
            }else{

                if(enableCompositScheme) {
                    if(showItemHsnCode) {
                        reportTable = new PdfPTable(new float[]{5, 40, 10, 10, 10, 10, 10, 10});
                    }else{
                        reportTable = new PdfPTable(new float[]{5, 40, 10, 10, 10, 10, 10});
                    }
                }else {
                    if (taxType.equals(TaxType.GST)) {
                        if(enableKfCess) {
                            if(showItemHsnCode) {
                                reportTable = new PdfPTable(new float[]{5f, 25f, 10f, 9f, 10f, 10f, 9f, 10f, 9f, 10f, 9f, 10f, 9f, 10f});
                            }else{
                                reportTable = new PdfPTable(new float[]{5f, 30f, 9f,10f, 11f, 9f, 11f,9f,11f,9f,11f,9f,11f});
                            }
                        }else{
                            if(showItemHsnCode) {
                                reportTable = new PdfPTable(new float[]{5f, 25f, 10f, 9f, 10f, 10f, 9f, 10f, 9f, 10f, 9f, 10f, 10f});
                            }else{
                                reportTable = new PdfPTable(new float[]{5f, 30f, 9f,10f, 11f, 9f, 11f,9f,11f,9f,11f,11f});
                            }
                        }
                    } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                        if(enableKfCess) {
                            if(showItemHsnCode) {
                                reportTable = new PdfPTable(new float[]{5f, 41f, 10f, 9f, 10f, 10f, 9f, 10f, 9f, 10f, 9f, 10f});
                            }else{
                                reportTable = new PdfPTable(new float[]{5f, 46f, 9f, 11f, 11f, 9f, 11f,9f,11f,9f,11f});
                            }
                        }else{
                            if(showItemHsnCode) {
                                reportTable = new PdfPTable(new float[]{5f, 41f, 10f, 9f, 10f, 10f, 9f, 10f, 9f, 10f, 10f});
                            }else{
                                reportTable = new PdfPTable(new float[]{5f, 46f, 9f, 11f, 11f, 9f, 11f,9f,11f,11f});
                            }
                        }
                    } else {
                        if(enableKfCess) {
                            reportTable = new PdfPTable(new float[]{5f, 46f, 9f, 11f, 11f, 9f, 11f,9f,11f,9f,11f});
                        }else{
                            reportTable = new PdfPTable(new float[]{5f, 46f, 9f, 11f, 11f, 9f, 11f,9f,11f,11f});
                        }
                    }
                }
            }
            reportTable.setWidthPercentage(100);

            Paragraph tableParagraph = new Paragraph();
            PdfPCell tableCell;

            //Arabic Serial No Label
            tableParagraph = new Paragraph();
            // Arabic labels go in the first row and English labels in the second. The Arabic cells
            // drop their bottom border and the English cells their top border, so each pair looks
            // like one heading cell.
            tableParagraph.add(new Chunk("رقم",tableItemArabicNormal));
            tableCell = new PdfPCell(tableParagraph);
            tableCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            tableCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            tableCell.disableBorderSide(PdfPCell.BOTTOM);
            tableCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
            reportTable.addCell(tableCell);

            //Add Arabic Product Name Label
            tableParagraph = new Paragraph();
            tableParagraph.add(new Chunk("اسم الصنف",tableItemArabicNormal));
            tableCell = new PdfPCell(tableParagraph);
            tableCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            tableCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            tableCell.disableBorderSide(PdfPCell.BOTTOM);
            tableCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
            reportTable.addCell(tableCell);

            if(showItemCode) {
                //Add Arabic Item Code Label
                tableParagraph = new Paragraph();
                tableParagraph.add(new Chunk("رمز الصنف", tableItemArabicNormal));
                tableCell = new PdfPCell(tableParagraph);
                tableCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                tableCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                tableCell.disableBorderSide(PdfPCell.BOTTOM);
                tableCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                reportTable.addCell(tableCell);
            }

            if((taxType.equals(TaxType.GST) || taxType.equals(TaxType.GST_GLOBAL)) && showItemHsnCode) {
                //Add Arabic HSN Code Label
                tableParagraph = new Paragraph();
                // The HSN label cell is added even with empty text, to keep the column count; the
                // same GST or GST_GLOBAL plus PRINT_HSN_CODE test guards the HSN cell in all four
                // row builders.
                tableParagraph.add(new Chunk("", tableItemArabicNormal));
                tableCell = new PdfPCell(tableParagraph);
                tableCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                tableCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                tableCell.disableBorderSide(PdfPCell.BOTTOM);
                tableCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                reportTable.addCell(tableCell);
            }

            //Add Arabic Quantity Label
            tableParagraph = new Paragraph();
            tableParagraph.add(new Chunk("الكمية",tableItemArabicNormal));
            tableCell = new PdfPCell(tableParagraph);
            tableCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            tableCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            tableCell.disableBorderSide(PdfPCell.BOTTOM);
            tableCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
            reportTable.addCell(tableCell);

            //Add Arabic Item Rate Label...
            tableParagraph = new Paragraph();
            tableParagraph.add(new Chunk("السعر",tableItemArabicNormal));
            tableCell = new PdfPCell(tableParagraph);
            tableCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            tableCell.disableBorderSide(PdfPCell.BOTTOM);
            tableCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
            reportTable.addCell(tableCell);

            //Add Arabic Gross Amount Label
            tableParagraph = new Paragraph();
            tableParagraph.add(new Chunk("المبلغ الإجمالي",tableItemArabicNormal));
            tableCell = new PdfPCell(tableParagraph);
            tableCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            tableCell.disableBorderSide(PdfPCell.BOTTOM);
            tableCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
            reportTable.addCell(tableCell);

            //Add Arabic Discount % Label...
            tableParagraph = new Paragraph();
            tableParagraph.add(new Chunk("نسبة الخصم",tableItemArabicNormal));
            tableCell = new PdfPCell(tableParagraph);
            tableCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            tableCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            tableCell.disableBorderSide(PdfPCell.BOTTOM);
            tableCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
            reportTable.addCell(tableCell);

            // With the composite scheme on, the taxable, tax and KF cess columns are left out. The
            // same check appears in the English labels, item rows, padding rows and totals row.
            if(!enableCompositScheme) {
                //Add Arabic Taxable Value Label
                tableParagraph = new Paragraph();
                tableParagraph.add(new Chunk("قابلة للضريبة", tableItemArabicNormal));
                tableCell = new PdfPCell(tableParagraph);
                tableCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                tableCell.disableBorderSide(PdfPCell.BOTTOM);
                tableCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                reportTable.addCell(tableCell);

                // GST adds four tax columns (central and state, each with rate and amount);
                // GST_GLOBAL and all other types add two (rate and amount).
                if (taxType.equals(TaxType.GST)) {
                    //Add Arabic CGST % Label
                    tableParagraph = new Paragraph();
                    tableParagraph.add(new Chunk("", tableItemArabicNormal));
                    tableCell = new PdfPCell(tableParagraph);
                    tableCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    tableCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                    tableCell.disableBorderSide(PdfPCell.BOTTOM);
                    tableCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                    reportTable.addCell(tableCell);

                    //Add Arabic CGST Amount Label...
                    tableParagraph = new Paragraph();
                    tableParagraph.add(new Chunk("", tableItemArabicNormal));
                    tableCell = new PdfPCell(tableParagraph);
                    tableCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                    tableCell.disableBorderSide(PdfPCell.BOTTOM);
                    tableCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                    reportTable.addCell(tableCell);

                    //Add Arabic SGST % Label
                    tableParagraph = new Paragraph();
                    tableParagraph.add(new Chunk("", tableItemArabicNormal));
                    tableCell = new PdfPCell(tableParagraph);
                    tableCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    tableCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                    tableCell.disableBorderSide(PdfPCell.BOTTOM);
                    tableCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                    reportTable.addCell(tableCell);

                    //Add Arabic SGST Amount Label...
                    tableParagraph = new Paragraph();
                    tableParagraph.add(new Chunk("", tableItemArabicNormal));
                    tableCell = new PdfPCell(tableParagraph);
                    tableCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                    tableCell.disableBorderSide(PdfPCell.BOTTOM);
                    tableCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                    reportTable.addCell(tableCell);
                } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                    //Add Arabic Tax % Label
                    tableParagraph = new Paragraph();
                    tableParagraph.add(new Chunk("", tableItemArabicNormal));
                    tableCell = new PdfPCell(tableParagraph);
                    tableCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    tableCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                    tableCell.disableBorderSide(PdfPCell.BOTTOM);
                    tableCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                    reportTable.addCell(tableCell);

                    //Add Arabic Tax Amount Label...
                    tableParagraph = new Paragraph();
                    tableParagraph.add(new Chunk("", tableItemArabicNormal));
                    tableCell = new PdfPCell(tableParagraph);
                    tableCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                    tableCell.disableBorderSide(PdfPCell.BOTTOM);
                    tableCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                    reportTable.addCell(tableCell);
                } else {
                    //Add Arabic VAT % Label
                    tableParagraph = new Paragraph();
                    tableParagraph.add(new Chunk("نسبة ضريبة القيمة المضافة", tableItemArabicNormal));
                    tableCell = new PdfPCell(tableParagraph);
                    tableCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    tableCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                    tableCell.disableBorderSide(PdfPCell.BOTTOM);
                    tableCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                    reportTable.addCell(tableCell);

                    //Add Arabic VAT Amount Label...
                    tableParagraph = new Paragraph();
                    tableParagraph.add(new Chunk("قيمة الضريبة المضافة", tableItemArabicNormal));
                    tableCell = new PdfPCell(tableParagraph);
                    tableCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                    tableCell.disableBorderSide(PdfPCell.BOTTOM);
                    tableCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                    reportTable.addCell(tableCell);
                }

                // The KF cess column exists only outside the composite scheme and adds one column
                // to the width arrays.
                if(enableKfCess) {
                    //Add Arabic KF Cess Label...
                    tableParagraph = new Paragraph();
                    tableParagraph.add(new Chunk("", tableItemBold));
                    tableCell = new PdfPCell(tableParagraph);
                    tableCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                    tableCell.disableBorderSide(PdfPCell.BOTTOM);
                    tableCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                    reportTable.addCell(tableCell);
                }
            }

            //Add Arabic Item Line Total Label...
            tableParagraph = new Paragraph();
            tableParagraph.add(new Chunk("إجمالي",tableItemArabicNormal));
            tableCell = new PdfPCell(tableParagraph);
            tableCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            tableCell.disableBorderSide(PdfPCell.BOTTOM);
            tableCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
            reportTable.addCell(tableCell);

            // Row 2:..........................English Labels.......................

            //Add English Item No. Label...
            tableParagraph = new Paragraph();
            // The serial-number heading comes from string resources; the other English headings
            // are fixed text.
            tableParagraph.add(new Chunk(mContext.getResources().getString(R.string.NOTExt), tableItemBold));
            tableCell = new PdfPCell(tableParagraph);
            tableCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            tableCell.disableBorderSide(PdfPCell.TOP);
            reportTable.addCell(tableCell);

            //Add English Item Name Label
            tableParagraph = new Paragraph();
            tableParagraph.add(new Chunk("Name of Product / Service",tableItemBold));
            tableCell = new PdfPCell(tableParagraph);
            tableCell.setHorizontalAlignment(Element.ALIGN_LEFT);

            tableCell.disableBorderSide(PdfPCell.TOP);
            reportTable.addCell(tableCell);

            if(showItemCode) {
                //Add English Item Code Label
                tableParagraph = new Paragraph();
                tableParagraph.add(new Chunk("Item Code", tableItemBold));
                tableCell = new PdfPCell(tableParagraph);
                tableCell.setHorizontalAlignment(Element.ALIGN_LEFT);

                tableCell.disableBorderSide(PdfPCell.TOP);
                reportTable.addCell(tableCell);
            }

            if((taxType.equals(TaxType.GST) || taxType.equals(TaxType.GST_GLOBAL)) && showItemHsnCode) {
                //Add English HSN Code Label
                tableParagraph = new Paragraph();
                tableParagraph.add(new Chunk("HSN Code", tableItemBold));
                tableCell = new PdfPCell(tableParagraph);
                tableCell.setHorizontalAlignment(Element.ALIGN_LEFT);

                tableCell.disableBorderSide(PdfPCell.TOP);
                reportTable.addCell(tableCell);
            }

            //Add English Item Quantity Label
            tableParagraph = new Paragraph();
            tableParagraph.add(new Chunk("Qty",tableItemBold));
            tableCell = new PdfPCell(tableParagraph);
            tableCell.setHorizontalAlignment(Element.ALIGN_CENTER);

            tableCell.disableBorderSide(PdfPCell.TOP);
            reportTable.addCell(tableCell);

            //Add English Rate Label...
            tableParagraph = new Paragraph();
            tableParagraph.add(new Chunk("Rate",tableItemBold));
            tableCell = new PdfPCell(tableParagraph);
            tableCell.setHorizontalAlignment(Element.ALIGN_RIGHT);

            tableCell.disableBorderSide(PdfPCell.TOP);
            reportTable.addCell(tableCell);

            //Add English Gross Amount Label
            tableParagraph = new Paragraph();
            tableParagraph.add(new Chunk("Gross Amt",tableItemBold));
            tableCell = new PdfPCell(tableParagraph);
            tableCell.setHorizontalAlignment(Element.ALIGN_RIGHT);

            tableCell.disableBorderSide(PdfPCell.TOP);
            reportTable.addCell(tableCell);

            //Add English Discount % label
            tableParagraph = new Paragraph();
            tableParagraph.add(new Chunk("Disc %",tableItemBold));
            tableCell = new PdfPCell(tableParagraph);
            tableCell.setHorizontalAlignment(Element.ALIGN_CENTER);

            tableCell.disableBorderSide(PdfPCell.TOP);
            reportTable.addCell(tableCell);

            if(!enableCompositScheme) {
                //Add English Taxable Value Label
                tableParagraph = new Paragraph();
                tableParagraph.add(new Chunk("Taxable Value", tableItemBold));
                tableCell = new PdfPCell(tableParagraph);
                tableCell.setHorizontalAlignment(Element.ALIGN_RIGHT);

                tableCell.disableBorderSide(PdfPCell.TOP);
                reportTable.addCell(tableCell);

                if (taxType.equals(TaxType.GST)) {
                    //Add English CGST Rate%.
                    tableParagraph = new Paragraph();
                    tableParagraph.add(new Chunk("CGST %", tableItemBold));
                    tableCell = new PdfPCell(tableParagraph);
                    tableCell.setHorizontalAlignment(Element.ALIGN_CENTER);

                    tableCell.disableBorderSide(PdfPCell.TOP);
                    reportTable.addCell(tableCell);


                    //Add English CGST Amount. Label...
                    tableParagraph = new Paragraph();
                    tableParagraph.add(new Chunk("CGST Amt", tableItemBold));
                    tableCell = new PdfPCell(tableParagraph);
                    tableCell.setHorizontalAlignment(Element.ALIGN_RIGHT);

                    tableCell.disableBorderSide(PdfPCell.TOP);
                    reportTable.addCell(tableCell);

                    //Add English SGST % Label
                    tableParagraph = new Paragraph();
                    // Any location type other than STATE labels the second GST pair UGST instead
                    // of SGST.
                    tableParagraph.add(new Chunk((companyLocationType.equals(LocationType.STATE) ? "SGST %" : "UGST %"), tableItemBold));
                    tableCell = new PdfPCell(tableParagraph);
                    tableCell.setHorizontalAlignment(Element.ALIGN_CENTER);

                    tableCell.disableBorderSide(PdfPCell.TOP);
                    reportTable.addCell(tableCell);

                    //Add English SGST Amt Label...
                    tableParagraph = new Paragraph();
                    tableParagraph.add(new Chunk((companyLocationType.equals(LocationType.STATE) ? "SGST Amt" : "UGST Amt"), tableItemBold));
                    tableCell = new PdfPCell(tableParagraph);
                    tableCell.setHorizontalAlignment(Element.ALIGN_RIGHT);

                    tableCell.disableBorderSide(PdfPCell.TOP);
                    reportTable.addCell(tableCell);
                } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                    //Add English Tax Rate%.
                    tableParagraph = new Paragraph();
                    // When the company has no tax label, it was normalised to "", so the heading
                    // reads just " %".
                    tableParagraph.add(new Chunk(companyTaxLabel+" %", tableItemBold));
                    tableCell = new PdfPCell(tableParagraph);
                    tableCell.setHorizontalAlignment(Element.ALIGN_CENTER);

                    tableCell.disableBorderSide(PdfPCell.TOP);
                    reportTable.addCell(tableCell);


                    //Add English Tax Amount. Label...
                    tableParagraph = new Paragraph();
                    tableParagraph.add(new Chunk(companyTaxLabel+" Amt", tableItemBold));
                    tableCell = new PdfPCell(tableParagraph);
                    tableCell.setHorizontalAlignment(Element.ALIGN_RIGHT);

                    tableCell.disableBorderSide(PdfPCell.TOP);
                    reportTable.addCell(tableCell);
                } else {
                    //Add English VAT % Label
                    tableParagraph = new Paragraph();
                    tableParagraph.add(new Chunk("VAT %", tableItemBold));
                    tableCell = new PdfPCell(tableParagraph);
                    tableCell.setHorizontalAlignment(Element.ALIGN_CENTER);

                    tableCell.disableBorderSide(PdfPCell.TOP);
                    reportTable.addCell(tableCell);


                    //Add English VAT Amount. Label...
                    tableParagraph = new Paragraph();
                    tableParagraph.add(new Chunk("VAT Amt", tableItemBold));
                    tableCell = new PdfPCell(tableParagraph);
                    tableCell.setHorizontalAlignment(Element.ALIGN_RIGHT);

                    tableCell.disableBorderSide(PdfPCell.TOP);
                    reportTable.addCell(tableCell);

                }

                //Add English KfCess label if enable
                if(enableKfCess) {
                    tableParagraph = new Paragraph();
                    // The percentage in this heading comes from GeneralMethods.getKFCessPerc, not
                    // from the line items.
                    tableParagraph.add(new Chunk("KFCESS (" + GeneralMethods.getKFCessPerc()+"%)", tableItemBold));
                    tableCell = new PdfPCell(tableParagraph);
                    tableCell.setHorizontalAlignment(Element.ALIGN_CENTER);

                    tableCell.disableBorderSide(PdfPCell.TOP);
                    reportTable.addCell(tableCell);
                }
            }
            //Add English Item Line Total Label...
            tableParagraph = new Paragraph();
            tableParagraph.add(new Chunk("Total", tableItemBold));
            tableCell = new PdfPCell(tableParagraph);
            tableCell.setHorizontalAlignment(Element.ALIGN_RIGHT);

            tableCell.disableBorderSide(PdfPCell.TOP);
            reportTable.addCell(tableCell);

            // Only the first label row (the Arabic one) is a header row, so it alone repeats at
            // the top of each following page. iText treats the English label row as an ordinary
            // body row.
            reportTable.setHeaderRows(1);

            Double totalQuantity = 0d;
            Double totalNetAmount = 0d;

            // Taxable amount per tax percentage
            HashMap<Double, Double> taxSummary = new HashMap<>();

            // Serial numbers start at 1 and count only real items, not padding rows. taxSummary
            // just above maps each exact tax percentage to the sum of line net amounts at that
            // rate. For example, two lines at 5% with net 100 and 200 plus one line at 12% with
            // net 50 give {5.0=300, 12.0=50}. A null line rate is grouped under 0.0.
            int sno = 1;
            // An empty item list prints only the label rows, any padding rows and the totals. A
            // null list throws, and the method returns null.
            for(SaleReturnLineItem item : saleReturn.getSaleReturnLineItems()){
                 Product product = productService.findByUid(item.getSrlItemUid());

                Double rate = (item.getSrlRate() == null ? 0d : item.getSrlRate());

                Double taxPer = (item.getSrlTaxPer() == null ? 0d : item.getSrlTaxPer());
                Double kfCessPer = (item.getSrlKFCessPer() == null ? 0d : item.getSrlKFCessPer());
                Double cessPer = (item.getSrlCessPer() == null ? 0d : item.getSrlCessPer());
                Double addCessPer = (item.getSrlAddCessRate() == null ? 0d : item.getSrlAddCessRate());

                Double tax = 0d;
                if(taxSummary.containsKey(taxPer)){
                    tax = taxSummary.get(taxPer);
                }
                // A null net amount adds 0 to its rate bucket here.
                tax += (item.getSrlNetAmount() == null ? 0d : item.getSrlNetAmount());
                taxSummary.put(taxPer,tax);
                // A null quantity throws on unboxing. Since the catch block takes every exception,
                // the caller gets null instead of a file.
                totalQuantity += item.getSrlQty();
                String quantity = GeneralMethods.formatNumber(mContext, item.getSrlQty());

                Double instPrice;
                // The printed rate is whatever getBasePrice returns for the line rate, tax rate,
                // inclusive flag and cess rates, not the raw line rate.
                instPrice = GeneralMethods.getBasePrice(mContext, rate, taxPer,item.getSrlTaxIncl(),kfCessPer,cessPer, addCessPer);

                String rateString = GeneralMethods.formatNumber(mContext,  instPrice);

                String gross = GeneralMethods.formatNumber(mContext, item.getSrlGrossAmount());
                String discPer =  GeneralMethods.formatNumber(mContext,item.getSrlDiscountPer());
                String discAmt =  GeneralMethods.formatNumber(mContext,item.getSrlDiscount());
                String taxableAmount = GeneralMethods.formatNumber(mContext,item.getSrlNetAmount());
                // The net amount is unboxed directly here, unlike the null-guarded read above. A
                // null net amount throws, and the method returns null.
                totalNetAmount += item.getSrlNetAmount();
                String kfCessAmount = GeneralMethods.formatNumber(mContext, item.getSrlKFCessAmount());
                String netTotal =  GeneralMethods.formatNumber(mContext, item.getSrlAmount());

                Double cgstPer = 0d,sgstPer = 0d,cgstAmt = 0d,sgstAmt = 0d,taxPerValue = 0d,taxAmtValue = 0d;

                // The split applies only when the whole-number part of the rate is above zero, so
                // a rate such as 0.5 (intValue 0) prints every tax column as zero. For example, an
                // 18% line with tax amount 36 shows CGST 9% / 18 and SGST 9% / 18, while the
                // single-rate columns show 18% / 36.
                if(item.getSrlTaxPer() != null && item.getSrlTaxPer().intValue() > 0) {
                    cgstPer = (item.getSrlTaxPer() / 2);
                    cgstAmt = (item.getSrlTaxAmount() / 2);

                    sgstPer = (item.getSrlTaxPer() / 2);
                    sgstAmt = (item.getSrlTaxAmount() / 2);

                    taxPerValue = item.getSrlTaxPer();
                    taxAmtValue = item.getSrlTaxAmount();
                }

                String cgstPerString = GeneralMethods.formatNumber(mContext,  cgstPer);
                String cgstAmtString = GeneralMethods.formatNumber(mContext,  cgstAmt);

                String sgstPerString = GeneralMethods.formatNumber(mContext,  sgstPer);
                String sgstAmtString = GeneralMethods.formatNumber(mContext,  sgstAmt);

                String taxPerString = GeneralMethods.formatNumber(mContext,  taxPerValue);
                String taxAmtString = GeneralMethods.formatNumber(mContext,  taxAmtValue);

                //Add Item Row...
                tableCell= new PdfPCell(new Phrase(""+sno++,tableItemNormal));
                tableCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                tableCell.setBorder(0);
                if(showBorders){
                    tableCell.enableBorderSide(PdfPCell.LEFT);
                    tableCell.enableBorderSide(PdfPCell.RIGHT);
                }
                reportTable.addCell(tableCell);

                //Add Product Name Value
                tableParagraph = new Paragraph((item.getSrlItemName() == null ? "" :item.getSrlItemName()),tableItemNormal);
                // The regional name goes on a second line of the same cell in the paragraph's
                // default font, and only when the product record exists and has one.
                if(showItemRegionalName) {
                    if (product != null && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                        tableParagraph.add(Chunk.NEWLINE);
                        Phrase regionalNamePhrase = new Phrase(product.getRegionalName());
                        tableParagraph.add(regionalNamePhrase);
                    }
                }
                tableCell= new PdfPCell(tableParagraph);
                tableCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                tableCell.setBorder(0);
                tableCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                if(showBorders){
                    tableCell.enableBorderSide(PdfPCell.RIGHT);
                }
                reportTable.addCell(tableCell);

                if(showItemCode) {
                    //Add Item code Value
                    tableCell = new PdfPCell(new Paragraph((item.getSrlItemCode() == null ? "" :item.getSrlItemCode()),tableItemNormal));
                    tableCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                    tableCell.setBorder(0);
                    if(showBorders){
                        tableCell.enableBorderSide(PdfPCell.RIGHT);
                    }
                    reportTable.addCell(tableCell);
                }

                if((taxType.equals(TaxType.GST) || taxType.equals(TaxType.GST_GLOBAL)) && showItemHsnCode) {
                    //Add Item HSN code Value
                    tableCell = new PdfPCell(new Paragraph((product != null && product.getHsnCode() != null ? product.getHsnCode() : "") , tableItemNormal));
                    tableCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                    tableCell.setBorder(0);
                    if (showBorders) {
                        tableCell.enableBorderSide(PdfPCell.RIGHT);
                    }
                    reportTable.addCell(tableCell);
                }

                //Add Quantity Value
                tableCell= new PdfPCell(new Phrase(""+quantity,tableItemNormal));
                tableCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                tableCell.setBorder(0);
                if(showBorders){
                    tableCell.enableBorderSide(PdfPCell.RIGHT);
                }
                reportTable.addCell(tableCell);

                //Add Item Rate....................
                tableCell= new PdfPCell(new Phrase(rateString,tableItemNormal));
                tableCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                tableCell.setBorder(0);
                if(showBorders){
                    tableCell.enableBorderSide(PdfPCell.RIGHT);
                }
                reportTable.addCell(tableCell);

                //Add Gross Amount
                tableCell= new PdfPCell(new Phrase(gross,tableItemNormal));
                tableCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                tableCell.setBorder(0);
                if(showBorders){
                    tableCell.enableBorderSide(PdfPCell.RIGHT);
                }
                reportTable.addCell(tableCell);

                //Add Discount Amount
                tableCell= new PdfPCell(new Phrase(""+discAmt+" ("+discPer+"%)",tableItemNormal));
                tableCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                tableCell.setBorder(0);
                if(showBorders){
                    tableCell.enableBorderSide(PdfPCell.RIGHT);
                }
                reportTable.addCell(tableCell);

                if(!enableCompositScheme) {

                    //Add Taxable Amount
                    tableCell = new PdfPCell(new Phrase(taxableAmount, tableItemNormal));
                    tableCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    tableCell.setBorder(0);
                    if (showBorders) {
                        tableCell.enableBorderSide(PdfPCell.RIGHT);
                    }
                    reportTable.addCell(tableCell);

                    if (taxType.equals(TaxType.GST)) {
                        //Add item CGST Percentage Value
                        tableCell = new PdfPCell(new Phrase(cgstPerString, tableItemNormal));
                        tableCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        tableCell.setBorder(0);
                        if (showBorders) {
                            tableCell.enableBorderSide(PdfPCell.RIGHT);
                        }
                        reportTable.addCell(tableCell);

                        //Add item CGST Amount Value
                        tableCell = new PdfPCell(new Phrase(cgstAmtString, tableItemNormal));
                        tableCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        tableCell.setBorder(0);
                        if (showBorders) {
                            tableCell.enableBorderSide(PdfPCell.RIGHT);
                        }
                        reportTable.addCell(tableCell);

                        //Add item SGST Percentage Value
                        tableCell = new PdfPCell(new Phrase(sgstPerString, tableItemNormal));
                        tableCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        tableCell.setBorder(0);
                        if (showBorders) {
                            tableCell.enableBorderSide(PdfPCell.RIGHT);
                        }
                        reportTable.addCell(tableCell);

                        //Add item SGST Amount Value
                        tableCell = new PdfPCell(new Phrase(sgstAmtString, tableItemNormal));
                        tableCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        tableCell.setBorder(0);
                        if (showBorders) {
                            tableCell.enableBorderSide(PdfPCell.RIGHT);
                        }
                        reportTable.addCell(tableCell);
                    } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                        //Add item Tax Percentage Value
                        tableCell = new PdfPCell(new Phrase(taxPerString, tableItemNormal));
                        tableCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        tableCell.setBorder(0);
                        if (showBorders) {
                            tableCell.enableBorderSide(PdfPCell.RIGHT);
                        }
                        reportTable.addCell(tableCell);

                        //Add item Tax Amount Value
                        tableCell = new PdfPCell(new Phrase(taxAmtString, tableItemNormal));
                        tableCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        tableCell.setBorder(0);
                        if (showBorders) {
                            tableCell.enableBorderSide(PdfPCell.RIGHT);
                        }
                        reportTable.addCell(tableCell);
                    } else {
                        //Add item VAT Percentage Value
                        tableCell = new PdfPCell(new Phrase(taxPerString, tableItemNormal));
                        tableCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        tableCell.setBorder(0);
                        if (showBorders) {
                            tableCell.enableBorderSide(PdfPCell.RIGHT);
                        }
                        reportTable.addCell(tableCell);

                        //Add item VAT Amount Value
                        tableCell = new PdfPCell(new Phrase(taxAmtString, tableItemNormal));
                        tableCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        tableCell.setBorder(0);
                        if (showBorders) {
                            tableCell.enableBorderSide(PdfPCell.RIGHT);
                        }
                        reportTable.addCell(tableCell);
                    }

                    if(enableKfCess) {
                        //Add item KF Cess Amount Value
                        tableCell = new PdfPCell(new Phrase(kfCessAmount, tableItemNormal));
                        tableCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        tableCell.setBorder(0);
                        if (showBorders) {
                            tableCell.enableBorderSide(PdfPCell.RIGHT);
                        }
                        reportTable.addCell(tableCell);
                    }
                }
                //Add Total Amount
                tableCell= new PdfPCell(new Phrase(netTotal,tableItemNormal));
                tableCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                tableCell.setBorder(0);
                if(showBorders){
                    tableCell.enableBorderSide(PdfPCell.RIGHT);
                }
                reportTable.addCell(tableCell);
            }

            //Added to make report table size to minimum rows...
            if (saleReturn.getSaleReturnLineItems().size() < minimumRows) {
                int remainingRowsCount = (minimumRows - saleReturn.getSaleReturnLineItems().size());

                for(int newLineCount = 0; newLineCount < remainingRowsCount ; newLineCount++) {
                //Add Item Row...
                    tableCell= new PdfPCell(new Phrase(""+"",tableItemNormal));
                    tableCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    tableCell.setBorder(0);
                    tableCell.setFixedHeight(10f);

                    if(showBorders){
                        tableCell.enableBorderSide(PdfPCell.LEFT);
                        tableCell.enableBorderSide(PdfPCell.RIGHT);
                    }
                    reportTable.addCell(tableCell);

                    //Add Product Name Value
                    tableCell= new PdfPCell(new Paragraph("",tableItemNormal));
                    tableCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                    tableCell.setBorder(0);
                    tableCell.setFixedHeight(10f);
                    if(showBorders){
                        tableCell.enableBorderSide(PdfPCell.RIGHT);
                    }
                    reportTable.addCell(tableCell);

                    if(showItemCode) {
                        //Add Product Code Value
                        tableCell = new PdfPCell(new Paragraph("",tableItemNormal));
                        tableCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                        tableCell.setBorder(0);
                        tableCell.setFixedHeight(10f);
                        if(showBorders){
                            tableCell.enableBorderSide(PdfPCell.RIGHT);
                        }
                        reportTable.addCell(tableCell);
                    }

                    if((taxType.equals(TaxType.GST) || taxType.equals(TaxType.GST_GLOBAL)) && showItemHsnCode) {
                        //Add HSN Code Value
                        tableCell = new PdfPCell(new Paragraph("",tableItemNormal));
                        tableCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                        tableCell.setBorder(0);
                        tableCell.setFixedHeight(10f);
                        if(showBorders){
                            tableCell.enableBorderSide(PdfPCell.RIGHT);
                        }
                        reportTable.addCell(tableCell);
                    }

                    //Add Quantity Value
                    tableCell= new PdfPCell(new Phrase("",tableItemNormal));
                    tableCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    tableCell.setBorder(0);
                    tableCell.setFixedHeight(10f);
                    if(showBorders){
                        tableCell.enableBorderSide(PdfPCell.RIGHT);
                    }
                    reportTable.addCell(tableCell);

                    //Add Item Rate....................
                    tableCell= new PdfPCell(new Phrase("",tableItemNormal));
                    tableCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    tableCell.setBorder(0);
                    tableCell.setFixedHeight(10f);
                    if(showBorders){
                        tableCell.enableBorderSide(PdfPCell.RIGHT);
                    }
                    reportTable.addCell(tableCell);

                    //Add Gross Amount
                    tableCell= new PdfPCell(new Phrase("",tableItemNormal));
                    tableCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    tableCell.setBorder(0);
                    tableCell.setFixedHeight(10f);
                    if(showBorders){
                        tableCell.enableBorderSide(PdfPCell.RIGHT);
                    }
                    reportTable.addCell(tableCell);

                    //Add Discount Amount
                    tableCell= new PdfPCell(new Phrase("",tableItemNormal));
                    tableCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    tableCell.setBorder(0);
                    tableCell.setFixedHeight(10f);
                    if(showBorders){
                        tableCell.enableBorderSide(PdfPCell.RIGHT);
                    }
                    reportTable.addCell(tableCell);

                    if(!enableCompositScheme) {
                        //Add Taxable Amount
                        tableCell = new PdfPCell(new Phrase("", tableItemNormal));
                        tableCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        tableCell.setBorder(0);
                        tableCell.setFixedHeight(10f);
                        if (showBorders) {
                            tableCell.enableBorderSide(PdfPCell.RIGHT);
                        }
                        reportTable.addCell(tableCell);

                        if (taxType.equals(TaxType.GST)) {
                            //Add item CGST Percentage Value
                            tableCell = new PdfPCell(new Phrase("", tableItemNormal));
                            tableCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                            tableCell.setBorder(0);
                            tableCell.setFixedHeight(10f);
                            if (showBorders) {
                                tableCell.enableBorderSide(PdfPCell.RIGHT);
                            }
                            reportTable.addCell(tableCell);

                            //Add item CGST Amount Value
                            tableCell = new PdfPCell(new Phrase("", tableItemNormal));
                            tableCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            tableCell.setBorder(0);
                            tableCell.setFixedHeight(10f);
                            if (showBorders) {
                                tableCell.enableBorderSide(PdfPCell.RIGHT);
                            }
                            reportTable.addCell(tableCell);

                            //Add item SGST Percentage Value
                            tableCell = new PdfPCell(new Phrase("", tableItemNormal));
                            tableCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                            tableCell.setBorder(0);
                            tableCell.setFixedHeight(10f);
                            if (showBorders) {
                                tableCell.enableBorderSide(PdfPCell.RIGHT);
                            }
                            reportTable.addCell(tableCell);

                            //Add item SGST Amount Value
                            tableCell = new PdfPCell(new Phrase("", tableItemNormal));
                            tableCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            tableCell.setBorder(0);
                            tableCell.setFixedHeight(10f);
                            if (showBorders) {
                                tableCell.enableBorderSide(PdfPCell.RIGHT);
                            }
                            reportTable.addCell(tableCell);
                        } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                            //Add item Tax Percentage Value
                            tableCell = new PdfPCell(new Phrase("", tableItemNormal));
                            tableCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                            tableCell.setBorder(0);
                            tableCell.setFixedHeight(10f);
                            if (showBorders) {
                                tableCell.enableBorderSide(PdfPCell.RIGHT);
                            }
                            reportTable.addCell(tableCell);

                            //Add item Tax Amount Value
                            tableCell = new PdfPCell(new Phrase("", tableItemNormal));
                            tableCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            tableCell.setBorder(0);
                            tableCell.setFixedHeight(10f);
                            if (showBorders) {
                                tableCell.enableBorderSide(PdfPCell.RIGHT);
                            }
                            reportTable.addCell(tableCell);
                        } else {
                            //Add item VAT Percentage Value
                            tableCell = new PdfPCell(new Phrase("", tableItemNormal));
                            tableCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                            tableCell.setBorder(0);
                            tableCell.setFixedHeight(10f);
                            if (showBorders) {
                                tableCell.enableBorderSide(PdfPCell.RIGHT);
                            }
                            reportTable.addCell(tableCell);

                            //Add item VAT Amount Value
                            tableCell = new PdfPCell(new Phrase("", tableItemNormal));
                            tableCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            tableCell.setBorder(0);
                            tableCell.setFixedHeight(10f);
                            if (showBorders) {
                                tableCell.enableBorderSide(PdfPCell.RIGHT);
                            }
                            reportTable.addCell(tableCell);
                        }

                        if (enableKfCess) {
                            //Add item KF Cess Value
                            tableCell = new PdfPCell(new Phrase("", tableItemNormal));
                            tableCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            tableCell.setBorder(0);
                            if (showBorders) {
                                tableCell.enableBorderSide(PdfPCell.RIGHT);
                            }
                            reportTable.addCell(tableCell);
                        }
                    }
                    //Add Total Amount
                    tableCell= new PdfPCell(new Phrase("",tableItemNormal));
                    tableCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    tableCell.setBorder(0);
                    tableCell.setFixedHeight(10f);
                    if(showBorders){
                        tableCell.enableBorderSide(PdfPCell.RIGHT);
                    }
                    reportTable.addCell(tableCell);
                }
            }

            //Add Total Empty Cell
            tableCell= new PdfPCell(new Phrase("",regularBold));
            tableCell.setHorizontalAlignment(Element.ALIGN_RIGHT);

            // The first totals cell spans every column before Qty so the quantity total lands
            // under the Qty heading. With item code and HSN it spans 4 columns (serial, name,
            // code, HSN); with only one of them it spans 3; with neither it spans 2. The HSN test
            // must match the one used for the HSN label and value cells.
            if(showItemCode) {
                tableCell.setColspan((((taxType.equals(TaxType.GST) || taxType.equals(TaxType.GST_GLOBAL)) && showItemHsnCode) ? 4 : 3));
            }else{
                tableCell.setColspan((((taxType.equals(TaxType.GST) || taxType.equals(TaxType.GST_GLOBAL)) && showItemHsnCode) ? 3 : 2));
            }
            tableCell.setPadding(3f);
            tableCell.setBorder(0);
            tableCell.enableBorderSide(PdfPCell.LEFT);
            tableCell.enableBorderSide(PdfPCell.TOP);
            tableCell.enableBorderSide(PdfPCell.BOTTOM);
            reportTable.addCell(tableCell);

            //Add Total Quantity Value
            tableCell= new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, totalQuantity),tableItemBold));
            tableCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            tableCell.setPadding(3f);
            tableCell.setBorder(0);
            tableCell.enableBorderSide(PdfPCell.TOP);
            tableCell.enableBorderSide(PdfPCell.BOTTOM);
            reportTable.addCell(tableCell);

            //Add Total Empty Cell
            tableCell= new PdfPCell(new Phrase("",tableItemBold));
            tableCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            tableCell.setPadding(3f);
            tableCell.setBorder(0);
            tableCell.enableBorderSide(PdfPCell.TOP);
            tableCell.enableBorderSide(PdfPCell.BOTTOM);
            reportTable.addCell(tableCell);

            //Displays Total Gross amount....
            tableCell= new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, saleReturn.getSarGrossAmount()),tableItemBold));
            tableCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            tableCell.setBorder(0);
            tableCell.setPadding(3f);
            tableCell.enableBorderSide(PdfPCell.TOP);
            tableCell.enableBorderSide(PdfPCell.BOTTOM);
            reportTable.addCell(tableCell);

            //Add Total Empty Cell
            tableCell= new PdfPCell(new Phrase("",tableItemBold));
            tableCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            tableCell.setBorder(0);
            tableCell.setPadding(3f);
            tableCell.enableBorderSide(PdfPCell.TOP);
            tableCell.enableBorderSide(PdfPCell.BOTTOM);
            reportTable.addCell(tableCell);

            if(!enableCompositScheme) {
                //Displays Total Taxable Amount....
                tableCell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, totalNetAmount), tableItemBold));
                // The taxable total is the running sum of line net amounts. The gross, tax and
                // final totals come from the sale return header values.
                tableCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                tableCell.setBorder(0);
                tableCell.setPadding(3f);
                tableCell.enableBorderSide(PdfPCell.TOP);
                tableCell.enableBorderSide(PdfPCell.BOTTOM);
                reportTable.addCell(tableCell);

                if (taxType.equals(TaxType.GST)) {
                    //Add Total Empty Cell
                    tableCell = new PdfPCell(new Phrase("", tableItemBold));
                    tableCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    tableCell.setBorder(0);
                    tableCell.setPadding(3f);
                    tableCell.enableBorderSide(PdfPCell.TOP);
                    tableCell.enableBorderSide(PdfPCell.BOTTOM);
                    reportTable.addCell(tableCell);


                    //Displays Total CGST Amount....
                    tableCell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, saleReturn.getSarTaxAmount() / 2), tableItemBold));
                    tableCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    tableCell.setBorder(0);
                    tableCell.setPadding(3f);
                    tableCell.enableBorderSide(PdfPCell.TOP);
                    tableCell.enableBorderSide(PdfPCell.BOTTOM);
                    reportTable.addCell(tableCell);

                    //Add Total Empty Cell
                    tableCell = new PdfPCell(new Phrase("", tableItemBold));
                    tableCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    tableCell.setBorder(0);
                    tableCell.setPadding(3f);
                    tableCell.enableBorderSide(PdfPCell.TOP);
                    tableCell.enableBorderSide(PdfPCell.BOTTOM);
                    reportTable.addCell(tableCell);

                    //Displays Total SGST Amount....
                    tableCell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, saleReturn.getSarTaxAmount() / 2), tableItemBold));
                    tableCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    tableCell.setBorder(0);
                    tableCell.setPadding(3f);
                    tableCell.enableBorderSide(PdfPCell.TOP);
                    tableCell.enableBorderSide(PdfPCell.BOTTOM);
                    reportTable.addCell(tableCell);
                } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                    //Add Total Empty Cell
                    tableCell = new PdfPCell(new Phrase("", tableItemBold));
                    tableCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    tableCell.setBorder(0);
                    tableCell.setPadding(3f);
                    tableCell.enableBorderSide(PdfPCell.TOP);
                    tableCell.enableBorderSide(PdfPCell.BOTTOM);
                    reportTable.addCell(tableCell);


                    //Displays Total Tax Amount....
                    tableCell = new PdfPCell(new Phrase("" + GeneralMethods.formatNumber(mContext, saleReturn.getSarTaxAmount()), tableItemBold));
                    tableCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    tableCell.setBorder(0);
                    tableCell.setPadding(3f);
                    tableCell.enableBorderSide(PdfPCell.TOP);
                    tableCell.enableBorderSide(PdfPCell.BOTTOM);
                    reportTable.addCell(tableCell);
                } else {
                    //Add Total Empty Cell
                    tableCell = new PdfPCell(new Phrase("", tableItemBold));
                    tableCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    tableCell.setBorder(0);
                    tableCell.setPadding(3f);
                    tableCell.enableBorderSide(PdfPCell.TOP);
                    tableCell.enableBorderSide(PdfPCell.BOTTOM);
                    reportTable.addCell(tableCell);

                    //Displays Total VAT Amount....
                    tableCell = new PdfPCell(new Phrase("" + GeneralMethods.formatNumber(mContext, saleReturn.getSarTaxAmount()), tableItemBold));
                    tableCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    tableCell.setBorder(0);
                    tableCell.setPadding(3f);
                    tableCell.enableBorderSide(PdfPCell.TOP);
                    tableCell.enableBorderSide(PdfPCell.BOTTOM);
                    reportTable.addCell(tableCell);
                }

                if(enableKfCess) {
                    //Add Total Empty Cell
                    tableCell = new PdfPCell(new Phrase("", tableItemNormal));
                    tableCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    tableCell.setBorder(0);
                    tableCell.setPadding(3f);
                    tableCell.enableBorderSide(PdfPCell.TOP);
                    tableCell.enableBorderSide(PdfPCell.BOTTOM);
                    reportTable.addCell(tableCell);
                }
            }
            //Displays Total Amount....
            tableCell= new PdfPCell(new Phrase(""+GeneralMethods.formatNumber(mContext, saleReturn.getSarAmount()),tableItemBold));
            // The last column shows the return's getSarAmount, which can differ from the bill
            // amount printed below as getSarTotalAmount.
            tableCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            tableCell.setBorder(0);
            tableCell.setPadding(3f);
            tableCell.enableBorderSide(PdfPCell.TOP);
            tableCell.enableBorderSide(PdfPCell.BOTTOM);
            tableCell.enableBorderSide(PdfPCell.RIGHT);
            reportTable.addCell(tableCell);

            document.add(reportTable);

            if(!enableCompositScheme) {
                if (showTaxDetails) {
                    PdfPTable taxDetailsTable = new PdfPTable(new float[]{50f, 50f});
                    taxDetailsTable.setWidthPercentage(100);

                    // The summary has three equal columns: rate label, taxable value and tax.
                    PdfPTable taxSummaryTable = new PdfPTable(3);

                    PdfPCell taxSummaryCell;

                    taxSummaryCell = new PdfPCell(new Paragraph("", tableItemBold));
                    taxSummaryCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    taxSummaryCell.setBorder(0);
                    taxSummaryTable.addCell(taxSummaryCell);

                    taxSummaryCell = new PdfPCell(new Paragraph("المبلغ الإجمالي", tableItemBold));
                    taxSummaryCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                    taxSummaryCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                    taxSummaryCell.setBorder(0);
                    taxSummaryTable.addCell(taxSummaryCell);

                    taxSummaryCell = new PdfPCell(new Paragraph("قيمة الضريبة", tableItemBold));
                    taxSummaryCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                    taxSummaryCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                    taxSummaryCell.setBorder(0);
                    taxSummaryTable.addCell(taxSummaryCell);

                    taxSummaryCell = new PdfPCell(new Paragraph("", tableItemBold));
                    taxSummaryCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    taxSummaryCell.setBorder(0);
                    taxSummaryTable.addCell(taxSummaryCell);

                    taxSummaryCell = new PdfPCell(new Paragraph("Gross", tableItemBold));
                    taxSummaryCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    taxSummaryCell.setBorder(0);
                    taxSummaryTable.addCell(taxSummaryCell);

                    taxSummaryCell = new PdfPCell(new Paragraph("Tax", tableItemBold));
                    taxSummaryCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    taxSummaryCell.setBorder(0);
                    taxSummaryTable.addCell(taxSummaryCell);

                    // Both label rows here, the Arabic names and the Gross/Tax names, repeat when
                    // the summary runs onto a new page.
                    taxSummaryTable.setHeaderRows(2);
                    // taxSummary is a HashMap, so the rate rows come out in no fixed order, and
                    // that order can change between runs.
                    for (Map.Entry<Double, Double> entry : taxSummary.entrySet()) {
                        // Turning the value into a string and back keeps it unchanged; the numbers
                        // are used exactly as stored in the map.
                        Double tax = Double.valueOf(entry.getKey().toString());
                        Double value = Double.valueOf(entry.getValue().toString());
                        if (taxType.equals(TaxType.GST)) {
                            Double taxAmount = value * (tax / 100);
                            String netValue = "GST@" + tax + "%";

                            taxSummaryCell = new PdfPCell(new Paragraph(netValue, tableItemNormal));
                            taxSummaryCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            taxSummaryCell.setBorder(0);
                            taxSummaryTable.addCell(taxSummaryCell);

                            taxSummaryCell = new PdfPCell(new Paragraph(GeneralMethods.formatNumber(mContext, value), tableItemNormal));
                            taxSummaryCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            taxSummaryCell.setBorder(0);
                            taxSummaryTable.addCell(taxSummaryCell);

                            taxSummaryCell = new PdfPCell(new Paragraph(GeneralMethods.formatNumber(mContext, taxAmount), tableItemNormal));
                            taxSummaryCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            taxSummaryCell.setBorder(0);
                            taxSummaryTable.addCell(taxSummaryCell);
                        } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                            Double taxAmount = value * (tax / 100);
                            String netValue = companyTaxLabel + "@" + tax + "%";

                            taxSummaryCell = new PdfPCell(new Paragraph(netValue, tableItemNormal));
                            taxSummaryCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            taxSummaryCell.setBorder(0);
                            taxSummaryTable.addCell(taxSummaryCell);

                            taxSummaryCell = new PdfPCell(new Paragraph(GeneralMethods.formatNumber(mContext, value), tableItemNormal));
                            taxSummaryCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            taxSummaryCell.setBorder(0);
                            taxSummaryTable.addCell(taxSummaryCell);

                            taxSummaryCell = new PdfPCell(new Paragraph(GeneralMethods.formatNumber(mContext, taxAmount), tableItemNormal));
                            taxSummaryCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            taxSummaryCell.setBorder(0);
                            taxSummaryTable.addCell(taxSummaryCell);
                        } else {
                            Double taxAmount = value * (tax / 100);
                            String netValue = "VAT@" + tax + "%";

                            taxSummaryCell = new PdfPCell(new Paragraph(netValue, tableItemNormal));
                            taxSummaryCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            taxSummaryCell.setBorder(0);
                            taxSummaryTable.addCell(taxSummaryCell);

                            taxSummaryCell = new PdfPCell(new Paragraph(GeneralMethods.formatNumber(mContext, value), tableItemNormal));
                            taxSummaryCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            taxSummaryCell.setBorder(0);
                            taxSummaryTable.addCell(taxSummaryCell);

                            taxSummaryCell = new PdfPCell(new Paragraph(GeneralMethods.formatNumber(mContext, taxAmount), tableItemNormal));
                            taxSummaryCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            taxSummaryCell.setBorder(0);
                            taxSummaryTable.addCell(taxSummaryCell);
                        }

                    }

                    // An empty left half pushes the tax summary to the right half of the page.
                    taxSummaryCell = new PdfPCell(new Phrase(""));
                    taxSummaryCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    if(showBorders){
                        taxSummaryCell.disableBorderSide(PdfPCell.RIGHT);
                    }else {
                        taxSummaryCell.setBorder(0);
                    }
                    taxSummaryCell.setPadding(5f);
                    taxDetailsTable.addCell(taxSummaryCell);

                    taxSummaryCell = new PdfPCell(taxSummaryTable);
                    taxSummaryCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    if(showBorders){
                        taxSummaryCell.disableBorderSide(PdfPCell.LEFT);
                    }else {
                        taxSummaryCell.setBorder(0);
                    }

                    taxSummaryCell.setPadding(5f);
                    taxDetailsTable.addCell(taxSummaryCell);

                    document.add(taxDetailsTable);
                }
            }

            //Format Amount Details And Received By Block
            PdfPTable grandTotalTable = new PdfPTable(new float[]{30f,20f,50f});
            // The cells fill the 30/20/50 columns from left to right across rows, so moving or
            // removing a cell below shifts every later cell; the words line spans all three
            // columns.
            grandTotalTable.setWidthPercentage(100);
            PdfPCell grandTotalCell;

            //Add In How Many Words Label...
            grandTotalCell = new PdfPCell();
            grandTotalCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            // The total is rounded with the app's decimal setting before conversion to words.
            // PRINT_WHOLE_NUMBER_TITLE and PRINT_DECIMAL_VALUE_TITLE pass the unit names for the
            // whole and decimal parts, and both default to "".
            String netAmountword=NumberToWordsConverter.doubleConvert(GeneralMethods.roundOfDigitDecimalFormat(mContext,saleReturn.getSarTotalAmount()).doubleValue(), wholeNumberTitle, decimalValueTitle);
            grandTotalCell.addElement(new Phrase("In Words : "+netAmountword,regular));

            grandTotalCell.setPadding(5f);
            grandTotalCell.setColspan(3);
            if(showBorders){
                grandTotalCell.disableBorderSide(PdfPCell.BOTTOM);
            }else{
                grandTotalCell.setBorder(0);
            }
            grandTotalTable.addCell(grandTotalCell);

            //Cell For Bank Details.............
            grandTotalCell = new PdfPCell();
            grandTotalCell.setHorizontalAlignment(Element.ALIGN_LEFT);

            // Company bank details win over store bank details. Null fields print after their
            // label as empty, and with both flags off the cell is empty.
            if(showCompanyBankInfo) {
                grandTotalCell.addElement(new Phrase(":::: Bank Details ::::", regularBold));
                grandTotalCell.addElement(new Phrase("NAME: " + (companyBankName==null?"":companyBankName), regularBold));
                grandTotalCell.addElement(new Phrase("A/C NO: " + (companyBankAccNo==null?"":companyBankAccNo), regularBold));
                grandTotalCell.addElement(new Phrase("IFSC: " + (companyBankIFSC==null?"":companyBankIFSC), regularBold));
            }else if(showStoreBankInfo){
                grandTotalCell.addElement(new Phrase(":::: Bank Details ::::", regularBold));
                grandTotalCell.addElement(new Phrase("NAME: " + (storeBankName==null?"":storeBankName), regularBold));
                grandTotalCell.addElement(new Phrase("A/C NO: " + (storeBankAccNo==null?"":storeBankAccNo), regularBold));
                grandTotalCell.addElement(new Phrase("IFSC: " + (storeBankIFSC==null?"":storeBankIFSC), regularBold));
            }
            grandTotalCell.setPadding(5f);
            if(showBorders){
                grandTotalCell.disableBorderSide(PdfPCell.TOP);
                grandTotalCell.disableBorderSide(PdfPCell.RIGHT);
                grandTotalCell.disableBorderSide(PdfPCell.BOTTOM);
            }else{
                grandTotalCell.setBorder(0);
            }
            grandTotalTable.addCell(grandTotalCell);

            // A plain empty cell stays in place when the QR image is off or comes back null, so
            // that column still gets a cell.
            grandTotalCell = new PdfPCell();

            if(showQrCode) {
                // The QR content is built from the company name, company tax number, return date,
                // return total and tax amount.
                Image qrImage = generateInvoiceQRCodeImage(mContext, companyName, companyGSTNumber, saleReturn.getSarDate(), saleReturn.getSarTotalAmount(), saleReturn.getSarTaxAmount());

                if (qrImage != null) {
                    qrImage.setAlignment(Image.LEFT);
                    qrImage.scaleAbsolute(80f, 80f);
                    grandTotalCell = new PdfPCell(qrImage);
                }
            }
            grandTotalCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            grandTotalCell.setPadding(5f);
            grandTotalCell.setBorder(0);
            grandTotalTable.addCell(grandTotalCell);

            //Generate The Amount Details.........
            Paragraph amountParagraph = new Paragraph();
            // The composite scheme is tested before the tax type, so with ENABLE_COMPOSIT_SCHEME
            // on, the GST, VAT and other layouts below are never used. In composite mode no KF
            // cess or cess line appears, whatever those settings say.
            if(enableCompositScheme) {
                //Only For Composite Scheme
                if(showDiscount) {
                    amountParagraph.add(new Phrase("Discount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarDiscount()), regularBold));
                    amountParagraph.add(new Phrase(" تخفيض الفاتورة", regular));
                    amountParagraph.add(Chunk.NEWLINE);
                }

                if(showBillDiscount) {
                    amountParagraph.add(new Phrase("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarBillDiscount()), regularBold));
                    amountParagraph.add(new Phrase(" خصم نقدي", regular));
                    amountParagraph.add(Chunk.NEWLINE);
                }

                if(showOtherExpense) {
                    amountParagraph.add(new Phrase("Other Expense : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarOtherExpense()), regularBold));
                    amountParagraph.add(new Phrase(" تكلفة أخرى", regular));
                    amountParagraph.add(Chunk.NEWLINE);
                }

                if(showFreightCharge) {
                    amountParagraph.add(new Phrase("Freight Charge : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarFreightCharge()), regularBold));
                    amountParagraph.add(new Phrase("", regular));
                    amountParagraph.add(Chunk.NEWLINE);
                }

                if(showRoundOff) {
                    amountParagraph.add(new Phrase("Round Off : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarRoundOff()), regularBold));
                    amountParagraph.add(new Phrase(" قطع دائري", regular));
                    amountParagraph.add(Chunk.NEWLINE);
                }

                // The bill amount is always the last line of this block and uses the larger
                // bill-header font.
                amountParagraph.add(new Phrase("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarTotalAmount()), billHeader));
                amountParagraph.add(new Phrase(" قيمة الفاتورة", regular));
            }else if(taxType.equals(TaxType.GST)) {
                //Only For GST..

                if(showDiscount) {
                    amountParagraph.add(new Phrase("Discount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarDiscount()), regularBold));
                    amountParagraph.add(new Phrase(" تخفيض الفاتورة", regular));
                    amountParagraph.add(Chunk.NEWLINE);
                }

                if(enableKfCess) {
                    amountParagraph.add(new Phrase("KF Cess : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarKFCessAmount()), regularBold));
                    amountParagraph.add(new Phrase("", regular));
                    amountParagraph.add(Chunk.NEWLINE);
                }

                if(enableCess) {
                    amountParagraph.add(new Phrase("Cess Amt : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarCessAmount()), regularBold));
                    amountParagraph.add(new Phrase("", regular));
                    amountParagraph.add(Chunk.NEWLINE);

                    amountParagraph.add(new Phrase("Add Cess : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarAddCessAmount()), regularBold));
                    amountParagraph.add(new Phrase("", regular));
                    amountParagraph.add(Chunk.NEWLINE);
                }

                if(showBillDiscount) {
                    amountParagraph.add(new Phrase("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarBillDiscount()), regularBold));
                    amountParagraph.add(new Phrase(" خصم نقدي", regular));
                    amountParagraph.add(Chunk.NEWLINE);
                }

                if(showOtherExpense) {
                    amountParagraph.add(new Phrase("Other Expense : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarOtherExpense()), regularBold));
                    amountParagraph.add(new Phrase(" تكلفة أخرى", regular));
                    amountParagraph.add(Chunk.NEWLINE);
                }

                if(showFreightCharge) {
                    amountParagraph.add(new Phrase("Freight Charge : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarFreightCharge()), regularBold));
                    amountParagraph.add(new Phrase("", regular));
                    amountParagraph.add(Chunk.NEWLINE);
                }

                if(showRoundOff) {
                    amountParagraph.add(new Phrase("Round Off : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarRoundOff()), regularBold));
                    amountParagraph.add(new Phrase(" قطع دائري", regular));
                    amountParagraph.add(Chunk.NEWLINE);
                }

                amountParagraph.add(new Phrase("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarTotalAmount()), billHeader));
                amountParagraph.add(new Phrase(" قيمة الفاتورة", regular));
            }else if(taxType.equals(TaxType.GST_GLOBAL)) {
                //Only For GST Global..
                if(showDiscount) {
                    amountParagraph.add(new Phrase("Discount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarDiscount()), regularBold));
                    amountParagraph.add(new Phrase(" تخفيض الفاتورة", regular));
                    amountParagraph.add(Chunk.NEWLINE);
                }

                if(enableKfCess) {
                    amountParagraph.add(new Phrase("KF Cess : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarKFCessAmount()), regularBold));
                    amountParagraph.add(new Phrase("", regular));
                    amountParagraph.add(Chunk.NEWLINE);
                }
                if(enableCess) {
                    amountParagraph.add(new Phrase("Cess Amt : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarCessAmount()), regularBold));
                    amountParagraph.add(new Phrase("", regular));
                    amountParagraph.add(Chunk.NEWLINE);

                    amountParagraph.add(new Phrase("Add Cess : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarAddCessAmount()), regularBold));
                    amountParagraph.add(new Phrase("", regular));
                    amountParagraph.add(Chunk.NEWLINE);
                }

                if(showBillDiscount) {
                    amountParagraph.add(new Phrase("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarBillDiscount()), regularBold));
                    amountParagraph.add(new Phrase(" خصم نقدي", regular));
                    amountParagraph.add(Chunk.NEWLINE);
                }

                if(showOtherExpense) {
                    amountParagraph.add(new Phrase("Other Expense : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarOtherExpense()), regularBold));
                    amountParagraph.add(new Phrase(" تكلفة أخرى", regular));
                    amountParagraph.add(Chunk.NEWLINE);
                }

                if(showFreightCharge) {
                    amountParagraph.add(new Phrase("Freight Charge : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarFreightCharge()), regularBold));
                    amountParagraph.add(new Phrase("", regular));
                    amountParagraph.add(Chunk.NEWLINE);
                }

                if(showRoundOff) {
                    amountParagraph.add(new Phrase("Round Off : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarRoundOff()), regularBold));
                    amountParagraph.add(new Phrase(" قطع دائري", regular));
                    amountParagraph.add(Chunk.NEWLINE);
                }

                amountParagraph.add(new Phrase("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarTotalAmount()), billHeader));
                amountParagraph.add(new Phrase(" قيمة الفاتورة", regular));
            }else if(taxType.equals(TaxType.VAT)) {
                //Only For VAT..
                if(showGrossAmount) {
                    amountParagraph.add(new Phrase("Gross Amount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarGrossAmount()), regularBold));
                    amountParagraph.add(new Phrase(" المبلغ الإجمالي", regular));
                    amountParagraph.add(Chunk.NEWLINE);
                }

                if(showDiscount) {
                    amountParagraph.add(new Phrase("Discount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarDiscount()), regularBold));
                    amountParagraph.add(new Phrase(" تخفيض الفاتورة", regular));
                    amountParagraph.add(Chunk.NEWLINE);
                }

                amountParagraph.add(new Phrase("Total Before VAT : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarNetAmount()), regularBold));
                amountParagraph.add(new Phrase(" صافي مبلغ قبل ضريبة  القيمة المضافة", regular));
                amountParagraph.add(Chunk.NEWLINE);

                amountParagraph.add(new Phrase("VAT Amount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarTaxAmount()), regularBold));
                amountParagraph.add(new Phrase(" قيمة الضريبة المضافة", regular));
                amountParagraph.add(Chunk.NEWLINE);

                if(enableKfCess) {
                    amountParagraph.add(new Phrase("KF Cess : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarKFCessAmount()), regularBold));
                    amountParagraph.add(new Phrase("", regular));
                    amountParagraph.add(Chunk.NEWLINE);
                }

                if(enableCess) {
                    amountParagraph.add(new Phrase("Cess Amt : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarCessAmount()), regularBold));
                    amountParagraph.add(new Phrase("", regular));
                    amountParagraph.add(Chunk.NEWLINE);
                    amountParagraph.add(new Phrase("Add Cess : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarAddCessAmount()), regularBold));
                    amountParagraph.add(new Phrase("", regular));
                    amountParagraph.add(Chunk.NEWLINE);
                }

                amountParagraph.add(new Phrase("VAT Inclusive Amount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarAmount()), regularBold));
                amountParagraph.add(new Phrase(" صافي القيمة باضريبة المضافة", regular));
                amountParagraph.add(Chunk.NEWLINE);

                if(showBillDiscount) {
                    amountParagraph.add(new Phrase("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarBillDiscount()), regularBold));
                    amountParagraph.add(new Phrase(" خصم نقدي", regular));
                    amountParagraph.add(Chunk.NEWLINE);
                }

                if(showOtherExpense) {
                    amountParagraph.add(new Phrase("Other Expense : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarOtherExpense()), regularBold));
                    amountParagraph.add(new Phrase(" تكلفة أخرى", regular));
                    amountParagraph.add(Chunk.NEWLINE);
                }

                if(showFreightCharge) {
                    amountParagraph.add(new Phrase("Freight Charge : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarFreightCharge()), regularBold));
                    amountParagraph.add(new Phrase("", regular));
                    amountParagraph.add(Chunk.NEWLINE);
                }

                if(showRoundOff) {
                    amountParagraph.add(new Phrase("Round Off : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarRoundOff()), regularBold));
                    amountParagraph.add(new Phrase(" قطع دائري", regular));
                    amountParagraph.add(Chunk.NEWLINE);
                }

                amountParagraph.add(new Phrase("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarTotalAmount()), billHeader));
                amountParagraph.add(new Phrase(" قيمة الفاتورة", regular));
            }else{
                //For NON GST.... NON VAT..
                if(showDiscount) {
                    amountParagraph.add(new Phrase("Discount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarDiscount()), regularBold));
                    amountParagraph.add(new Phrase(" تخفيض الفاتورة", regular));
                    amountParagraph.add(Chunk.NEWLINE);
                }

                if(enableKfCess) {
                    amountParagraph.add(new Phrase("KF Cess : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarKFCessAmount()), regularBold));
                    amountParagraph.add(new Phrase("", regular));
                    amountParagraph.add(Chunk.NEWLINE);
                }
                if(enableCess) {
                    amountParagraph.add(new Phrase("Cess Amt : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarCessAmount()), regularBold));
                    amountParagraph.add(new Phrase("", regular));
                    amountParagraph.add(Chunk.NEWLINE);

                    amountParagraph.add(new Phrase("Add Cess : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarAddCessAmount()), regularBold));
                    amountParagraph.add(new Phrase("", regular));
                    amountParagraph.add(Chunk.NEWLINE);
                }

                if(showBillDiscount) {
                    amountParagraph.add(new Phrase("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarBillDiscount()), regularBold));
                    amountParagraph.add(new Phrase(" خصم نقدي", regular));
                    amountParagraph.add(Chunk.NEWLINE);
                }

                if(showOtherExpense) {
                    amountParagraph.add(new Phrase("Other Expense : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarOtherExpense()), regularBold));
                    amountParagraph.add(new Phrase(" تكلفة أخرى", regular));
                    amountParagraph.add(Chunk.NEWLINE);
                }

                if(showFreightCharge) {
                    amountParagraph.add(new Phrase("Freight Charge : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarFreightCharge()), regularBold));
                    amountParagraph.add(new Phrase("", regular));
                    amountParagraph.add(Chunk.NEWLINE);
                }

                if(showRoundOff) {
                    amountParagraph.add(new Phrase("Round Off : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarRoundOff()), regularBold));
                    amountParagraph.add(new Phrase(" قطع دائري", regular));
                    amountParagraph.add(Chunk.NEWLINE);
                }

                amountParagraph.add(new Phrase("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarTotalAmount()), billHeader));
                amountParagraph.add(new Phrase(" قيمة الفاتورة", regular));
            }

            // The received amount text is empty for credit or unknown payment modes, though the
            // line and its Arabic label still print.
            if(showReceivedAmount) {
                amountParagraph.add(Chunk.NEWLINE);
                amountParagraph.add(new Phrase(paymentAmount, regular));
                amountParagraph.add(new Phrase(" المبلغ الذي تسلمه", regular));
            }

            if(showBalanceAmount) {
                Double invoiceNetAmount = saleReturn.getSarTotalAmount();
                Double paidAmount = saleReturn.getSarPaidAmount();

                // The balance is the return total minus the paid amount. For example, a total of
                // 500 with 200 paid prints 300. A null on either side throws, and the method
                // returns null.
                Double totalBalance = (invoiceNetAmount - paidAmount);

                amountParagraph.add(Chunk.NEWLINE);
                amountParagraph.add(new Phrase("Balance :" + GeneralMethods.formatNumber(mContext, totalBalance), regular));
                amountParagraph.add(new Phrase(" مبلغ الرصيد", regular));
            }

            // The ledger balance was loaded earlier only for a customer with a non-empty UID;
            // otherwise it prints 0.
            if(showPartyBalance) {
                amountParagraph.add(Chunk.NEWLINE);
                amountParagraph.add(new Phrase("Party Balance : " + GeneralMethods.formatNumber(mContext, customerOldBalance), regular));
                amountParagraph.add(new Phrase(" الرصيد الدفتري", regular));
            }

            if(showSalesMan) {
                // The user is looked up only when the salesman line is shown; an unknown creator
                // prints an empty name.
                user = userService.findByUid(saleReturn.getSarCreatedBy());
                amountParagraph.add(Chunk.NEWLINE);
                amountParagraph.add(new Phrase(" Sales man : " + (user == null ? "" : user.getUsername()), regular));
                amountParagraph.add(new Phrase(" مندوب المبيعات", regular));
            }

            grandTotalCell = new PdfPCell(amountParagraph);
            grandTotalCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            grandTotalCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
            // The RTL run direction keeps the Arabic labels that follow each English line in the
            // right order.
            grandTotalCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            grandTotalCell.setColspan(2);
            grandTotalCell.setPadding(5f);
            if(showBorders){
                grandTotalCell.disableBorderSide(PdfPCell.TOP);
                grandTotalCell.disableBorderSide(PdfPCell.LEFT);
                grandTotalCell.disableBorderSide(PdfPCell.BOTTOM);
            }else{
                grandTotalCell.setBorder(0);
            }
            grandTotalTable.addCell(grandTotalCell);

            //Arabic Remarks Label
            grandTotalCell = new PdfPCell(new Paragraph("ملحوظات", regular));
            grandTotalCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            grandTotalCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            grandTotalCell.setPadding(5f);
            grandTotalCell.setBorder(0);
            if(showBorders) {
                grandTotalCell.enableBorderSide(PdfPCell.LEFT);
            }
            grandTotalTable.addCell(grandTotalCell);

            //Add Arabic Received By Label...
            grandTotalCell = new PdfPCell(new Paragraph("المستلم", regular));
            grandTotalCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            grandTotalCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            grandTotalCell.setPadding(5f);
            grandTotalCell.setBorder(0);
            grandTotalTable.addCell(grandTotalCell);

            //Empty Cell
            grandTotalCell = new PdfPCell(new Paragraph("", regularBold));
            grandTotalCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            grandTotalCell.setPadding(5f);
            grandTotalCell.setBorder(0);
            if(showBorders) {
                grandTotalCell.enableBorderSide(PdfPCell.RIGHT);
            }
            grandTotalTable.addCell(grandTotalCell);

            //Remarks Label..
            grandTotalCell = new PdfPCell(new Paragraph("REMARKS:", regular));
            grandTotalCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            grandTotalCell.setPadding(5f);
            grandTotalCell.setBorder(0);
            if(showBorders) {
                grandTotalCell.enableBorderSide(PdfPCell.LEFT);
            }
            grandTotalTable.addCell(grandTotalCell);

            grandTotalCell = new PdfPCell(new Paragraph("Received By:", regular));
            grandTotalCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            grandTotalCell.setPadding(5f);
            grandTotalCell.setBorder(0);
            grandTotalTable.addCell(grandTotalCell);

            //Company Name For..
            grandTotalCell = new PdfPCell(new Paragraph("For "+companyName, regularBold));
            grandTotalCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            grandTotalCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            grandTotalCell.setPadding(5f);
            grandTotalCell.setBorder(0);
            if(showBorders) {
                grandTotalCell.enableBorderSide(PdfPCell.RIGHT);
            }
            grandTotalTable.addCell(grandTotalCell);

            //Narration with terms and conditions...
            String narration = (saleReturn.getSarNarration() == null ? "" : saleReturn.getSarNarration());
            // The terms text is added on a new line after the narration only when
            // PRINT_TERMS_AND_CONDITIONS is on; a null narration counts as "".
            narration += (showTerms ? "\n"+termsAndConditionsText : "");

            grandTotalCell = new PdfPCell(new Paragraph(narration, regular));
            grandTotalCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            grandTotalCell.setPadding(5f);
            grandTotalCell.setMinimumHeight(40f);
            if(showBorders) {
                grandTotalCell.disableBorderSide(PdfPCell.TOP);
                grandTotalCell.disableBorderSide(PdfPCell.RIGHT);
            }else{
                grandTotalCell.setBorder(0);
            }
            grandTotalTable.addCell(grandTotalCell);

            //Add Empty Cell...
            grandTotalCell = new PdfPCell(new Paragraph("", regularBold));
            grandTotalCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            grandTotalCell.setPadding(5f);
            grandTotalCell.setMinimumHeight(40f);
            grandTotalCell.setBorder(0);
            if(showBorders) {
                grandTotalCell.enableBorderSide(PdfPCell.BOTTOM);
            }
            grandTotalTable.addCell(grandTotalCell);

            //Add Autorise SignatoryLabel...
            grandTotalCell = new PdfPCell(new Paragraph((showSignature ? signatureText + "" + (!showHideBranding ? "\n"+mContext.getResources().getString(R.string.CompanyBranding) : "") : "" + (!showHideBranding?mContext.getResources().getString(R.string.CompanyBranding) : ""))
                    , regularBold));
            // The cell built just above holds the signature text, then the branding string on a
            // new line unless HIDE_COMPANY_BRANDING is on. Without PRINT_SIGNATURE it holds only
            // the branding string, or nothing.
            grandTotalCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            grandTotalCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
            grandTotalCell.setPadding(5f);
            grandTotalCell.setMinimumHeight(40f);
            if(showBorders) {
                grandTotalCell.disableBorderSide(PdfPCell.TOP);
                grandTotalCell.disableBorderSide(PdfPCell.LEFT);
            }else{
                grandTotalCell.setBorder(0);
            }
            grandTotalTable.addCell(grandTotalCell);

            document.add(grandTotalTable);

            // Closing the document completes the PDF file. An exception before this point skips
            // it, and the method returns null.
            document.close();

        }catch(Exception e){
            // Every exception is caught here, so the caller sees only a null path and never the
            // cause.
            e.printStackTrace();
            return null;
        }
        // Returned only after the document has been closed.
        return filePath;
    }

}
