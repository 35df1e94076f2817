package com.talvolio.app.xeniamobi.utils.Regular;

import android.content.Context;
import android.util.Base64;

import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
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
import java.util.Map;

/**
 * Builds the printable sale-order PDF with iText. Every setting is read from companySettingsMap,
 * which starts empty, so it has to be filled before a call for stored settings to apply. mContext
 * has to be set too, because file creation, the device lookup, number formatting and string
 * resources all go through it.
 */
public class RegularPrintUtil {
    Context mContext;
    BaseFont bf;

    DeviceInfoService deviceInfoService = new DeviceInfoService();
    CustomerService customerService = new CustomerService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    ProductService productService = new ProductService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();
    UserService userService = new UserService();
    HashMap<String, String> companySettingsMap = new HashMap<>();


// <editor-fold defaultstate="collapsed" desc="Font Styles">
    private Font regularSmall = new Font(Font.FontFamily.TIMES_ROMAN, 10.0f, Font.NORMAL);
    private Font regular = new Font(Font.FontFamily.TIMES_ROMAN, 12.0f, Font.NORMAL);
    private Font regularBold = new Font(Font.FontFamily.TIMES_ROMAN, 12.0f, Font.BOLD);
    private Font tableItemArabicNormal = new Font(Font.FontFamily.TIMES_ROMAN, 10.0f, Font.NORMAL);
    private Font tableItemBold = new Font(Font.FontFamily.TIMES_ROMAN, 10.0f, Font.BOLD);
    private Font tableItemNormal = new Font(Font.FontFamily.TIMES_ROMAN, 10.0f, Font.NORMAL);

    private Font companyHeader = new Font(Font.FontFamily.TIMES_ROMAN, 18.0f, Font.BOLD);
    private Font companySubHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14.0f, Font.NORMAL);
    private Font billHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14.0f, Font.BOLD);

    // </editor-fold>

    public String generateSaleOrder_EN_Print(SaleOrder saleOrder, String paperSize) throws IOException {
        // This runs outside the try, so a failure creating the file propagates to the caller
        // instead of returning null.
        String destFilePath = FileUtils.createPdfFile(mContext, "PRINT_DIR", "/sale_order.pdf");
        try {
            Boolean printHeader = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
            SettingService.getDevicePrinterTheme();
            Boolean printBorders = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BORDERS");
            Boolean printCompanyLogo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
            Boolean printCompanyName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
            Boolean printCompanyRegionalName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_REGIONAL_NAME");
            Boolean printCompanyAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
            Boolean printCompanyPhone = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
            Boolean printCompanyEmail = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
            Boolean printCompanyBankInfo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_BANK_INFO");
            Boolean printCompanyGST = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");
            Boolean printStoreName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
            Boolean printStoreAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
            Boolean printStorePhone = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
            Boolean printStoreEmail = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
            Boolean printStoreBankInfo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_BANK_INFO");
            Boolean printStoreGST = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");
            Boolean printPartyGST = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_GSTIN");
            Boolean printPartyAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SHIPPING_ADDRESS");
            Integer printTopSpace = CompanySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_TOP_SPACE", (int) 10);
            // Defaults to 0, which means no padding rows are added after the items.
            Integer printMinimumRows = CompanySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_NO_OF_MINIMUM_ROWS", (int) 0);
            Boolean printTaxDetails = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
            CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
            CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
            Boolean printPartyBalance = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
            Boolean printItemCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
            Boolean printHsnCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
            Boolean printRegionalName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
            Boolean printSalesMan = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
            String textWholeNumbers = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_WHOLE_NUMBER_TITLE", "");
            String textDecimalValue = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_DECIMAL_VALUE_TITLE", "");
            Boolean printOriginalDuplicate = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ORIGINAL_DUPLICATE");
            Boolean printTermsAndConditions = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
            String textTermsAndConditions = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
            Boolean printSignature = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
            String textSignature = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
            Boolean printPaymentMode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");

            Boolean enableKFCess = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
            Boolean enableCess = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
            Boolean enableCompositScheme = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");

            // A caller-supplied paper size wins over the stored setting; the setting's default is
            // A4.
            if (paperSize == null) {
                paperSize = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
            }
            String headerText = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SALE_ORDER_HEADER", "SALE ORDER");

            Boolean printSalesGrossAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
            Boolean printDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
            Boolean printBillDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
            Boolean printOtherExpense = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
            Boolean printFreightCharge = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
            Boolean printRoundOff = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");
            Boolean printQRCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_QR_CODE");
            // True here means the branding line is hidden, despite the variable name.
            Boolean isLogoEnable = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "HIDE_COMPANY_BRANDING");

            // Company Fields
            TaxType rfctnwnCompanyTaxType = TaxType.GST;
            LocationType rfctnwnLocationType = LocationType.STATE;

            String rfctnwnCompanyLogo = null;
            String rfctnwnCompanyName = "";
            String rfctnwnCompanyRegionalName = "";
            String rfctnwnAddressLine1 = null;
            String rfctnwnAddressLine2 = null;
            String rfctnwnPinCode = null;
            String rfctnwnCity = null;
            String rfctnwnState = null;
            String rfctnwnPhone = null;
            String rfctnwnEmail = null;

            String rfctnwnCompanyGST = null;
            String rfctnwnCompanyBankName = "";
            String rfctnwnCompanyBankAccNo = "";
            String rfctnwnCompanyBankIFSC = "";

            String rfctnwnCompanyTaxRegnLabel = "";
            String rfctnwnCompanyTaxLabel = "";

            // Store Fields
            String rfctnwnStoreName = null;
            String rfctnwnStoreAddressLine1 = null;
            String rfctnwnStoreAddressLine2 = null;
            String rfctnwnStorePinCode = null;
            String rfctnwnStoreCity = null;
            String rfctnwnStoreState = null;
            String rfctnwnStorePhone = null;
            String rfctnwnStoreEmail = null;

            String rfctnwnStoreGST = null;
            String rfctnwnStoreBankName = "";
            String rfctnwnStoreBankAccNo = "";
            String rfctnwnStoreBankIFSC = "";

            Double rfctnwnBalanceAmount = 0.0;

            //begin : Get the customer data
            Customer rfctnwnCustomer = null;
            // The customer and ledger balance are looked up only for a non-empty UID. The balance
            // comes from the ledger even if the customer record itself is not found.
            if (saleOrder.getSaoCustomerUid() != null && !saleOrder.getSaoCustomerUid().isEmpty()) {
                rfctnwnCustomer = customerService.findByUid(saleOrder.getSaoCustomerUid());

                AccountLedger accLedger = accountLedgerService.findPartyWithBalance(saleOrder.getSaoCustomerUid());
                if (accLedger != null) {
                    rfctnwnBalanceAmount = accLedger.getBalance();
                }
            }

            //begin : Get the company data
            DeviceInfo info = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
            if (info != null) {
                Store store = storeService.findByUid(info.getStoreUid());
                if (store != null) {
                    Company company = companyService.findByUId(store.getCompanyUid());

                    if (company != null) {
                        rfctnwnCompanyTaxType = company.getCompanyTaxType();
                        rfctnwnLocationType = company.getCompanyLocationType();

                        rfctnwnCompanyLogo = company.getLogo();
                        rfctnwnCompanyName = company.getName();
                        rfctnwnCompanyRegionalName = company.getRegionalName();
                        rfctnwnAddressLine1 = company.getAddressLine1();
                        rfctnwnAddressLine2 = company.getAddressLine2();
                        rfctnwnPinCode = company.getPinCode();
                        rfctnwnCity = company.getCity();
                        rfctnwnState = company.getState();
                        rfctnwnPhone = company.getBrandPhone();
                        rfctnwnEmail = company.getBrandEmail();

                        rfctnwnCompanyGST = company.getCompanyGSTNumber();
                        rfctnwnCompanyBankName = company.getBankName();
                        rfctnwnCompanyBankAccNo = company.getBankAccNo();
                        rfctnwnCompanyBankIFSC = company.getBankIFSC();

                        // Null labels become "" so that later concatenation never prints "null".
                        rfctnwnCompanyTaxRegnLabel = (company.getTaxRegLabel() != null ? company.getTaxRegLabel() : "");
                        rfctnwnCompanyTaxLabel = (company.getTaxLabel() != null ? company.getTaxLabel() : "");
                    }

                    // Store Fields
                    rfctnwnStoreName = store.getName();
                    rfctnwnStoreAddressLine1 = store.getAddressLine1();
                    rfctnwnStoreAddressLine2 = store.getAddressLine2();
                    rfctnwnStoreGST = store.getStoreGSTNumber();
                    rfctnwnStorePinCode = store.getPinCode();
                    rfctnwnStoreCity = store.getCity();
                    rfctnwnStoreState = store.getState();
                    rfctnwnStorePhone = store.getPhone();
                    rfctnwnStoreEmail = store.getEmail();
                    rfctnwnStoreBankName = store.getBankName();
                    rfctnwnStoreBankAccNo = store.getBankAccNo();
                    rfctnwnStoreBankIFSC = store.getBankIFSC();
                }
            }
//     end : Get the company data

            TaxType companyTaxType = rfctnwnCompanyTaxType;
            LocationType locationType = rfctnwnLocationType;

            // paperSize is non-null here because a null argument was replaced from settings above.
            boolean isA4Size = paperSize.equals("A4");

            // Every call overwrites all the font fields, so the initial Times Roman values only
            // apply to code that reads them before this method runs. A4 uses 10/9-point body text,
            // while A5 uses 8 points throughout.
            if (isA4Size) {
                regularSmall = new Font(bf, 8.0f, Font.NORMAL);
                regular = new Font(bf, 10.0f, Font.NORMAL);
                regularBold = new Font(bf, 10.0f, Font.BOLD);
                tableItemArabicNormal = new Font(bf, 9.0f, Font.NORMAL);
                tableItemBold = new Font(bf, 9.0f, Font.BOLD);
                tableItemNormal = new Font(bf, 9.0f, Font.NORMAL);

                companyHeader = new Font(bf, 16.0f, Font.BOLD);
                companySubHeader = new Font(bf, 14.0f, Font.NORMAL);
                billHeader = new Font(bf, 12.0f, Font.BOLD);
            } else {
                regularSmall = new Font(bf, 8.0f, Font.NORMAL);
                regular = new Font(bf, 8.0f, Font.NORMAL);
                regularBold = new Font(bf, 8.0f, Font.BOLD);
                tableItemArabicNormal = new Font(bf, 8.0f, Font.NORMAL);
                tableItemBold = new Font(bf, 8.0f, Font.BOLD);
                tableItemNormal = new Font(bf, 8.0f, Font.NORMAL);

                companyHeader = new Font(bf, 12.0f, Font.BOLD);
                companySubHeader = new Font(bf, 8.0f, Font.NORMAL);
                billHeader = new Font(bf, 10.0f, Font.BOLD);
            }
            Document document;
            // Left, right and bottom margins are 10 points. The top margin comes from
            // PRINT_TOP_SPACE and falls back to 10 when the setting is zero or negative. Example:
            // 40 leaves 40 points above the header, and 0 gives 10.
            document = new Document(paperSize.equals("A4") ? PageSize.A4 : PageSize.A5, 10, 10, (printTopSpace > 0 ? printTopSpace : 10), 10);
            // The writer must be bound to the document before open(). The stream is closed by
            // document.close() at the end.
            PdfWriter.getInstance(document, new FileOutputStream(destFilePath));
            // Nothing can be added to the document until it is opened.
            document.open();

            // Set some document's meta.
            document.addTitle("SALE ORDER");
            document.addAuthor("XeniaMobi");
            document.addCreator("XeniaMobi");

            // <editor-fold defaultstate="collapsed" desc="Company Details">
            PdfPTable tableHeader = new PdfPTable(new float[]{30, 40, 30});
            // 100% makes the table fill the full width between the left and right margins.
            tableHeader.setWidthPercentage(100);

            if (printHeader) {
                PdfPCell cell;
                if (rfctnwnCompanyLogo != null && !rfctnwnCompanyLogo.isEmpty() && printCompanyLogo) {
                    // Keeps only the part after the first comma, which strips a data-URI prefix
                    // such as "data:image/png;base64,". With no comma, indexOf gives -1, so the
                    // start is 0 and the whole string is decoded.
                    String b64Image = rfctnwnCompanyLogo.substring(rfctnwnCompanyLogo.indexOf(",") + 1);
                    byte[] decodedString = Base64.decode(b64Image, Base64.DEFAULT);
                    Image conImage = Image.getInstance(decodedString);
                    conImage.setAlignment(Image.ALIGN_CENTER);
                    // Forced to 120×80 points regardless of the logo's own aspect ratio.
                    conImage.scaleAbsolute(120f, 80f);

                    cell = new PdfPCell(conImage);
                } else {
                    cell = new PdfPCell();
                }
                cell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
                cell.setPadding(5.0f);
                if (printBorders) {
                    cell.disableBorderSide(PdfPCell.RIGHT);
                    cell.disableBorderSide(PdfPCell.BOTTOM);
                } else {
                    cell.setBorder(PdfPCell.NO_BORDER);
                }
                tableHeader.addCell(cell);

                //Company name;
                Paragraph paragraph0 = new Paragraph();
                if (printCompanyName) {
                    Phrase p = new Phrase(rfctnwnCompanyName, companyHeader);
                    paragraph0.add(p);
                    paragraph0.add(Chunk.NEWLINE);
                }
                if (rfctnwnCompanyRegionalName != null && !rfctnwnCompanyRegionalName.isEmpty() && printCompanyRegionalName) {
                    Phrase p = new Phrase(rfctnwnCompanyRegionalName, billHeader);
                    paragraph0.add(p);
                    paragraph0.add(Chunk.NEWLINE);
                }
                if (printStoreName) {
                    Phrase p = new Phrase(rfctnwnStoreName, billHeader);
                    paragraph0.add(p);
                }

                cell = new PdfPCell(paragraph0);
                // Right-to-left run direction lets iText lay out right-to-left scripts, such as a
                // regional name, in this cell.
                cell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                cell.setVerticalAlignment(PdfPCell.ALIGN_BOTTOM);
                cell.setBorder(PdfPCell.NO_BORDER);
                if (printBorders) {
                    cell.enableBorderSide(PdfPCell.TOP);
                }
                tableHeader.addCell(cell);

                //ORIGINAL / DUPLICATE/ TRIPLICATE
                Font ZapfDingbats = new Font(Font.FontFamily.ZAPFDINGBATS, 14);
                // In ZapfDingbats the letter "o" renders as a box symbol, so each copy line gets a
                // box to mark by hand.
                Chunk symbol = new Chunk("o", ZapfDingbats);
                Paragraph paragraph1 = new Paragraph();
                // With the setting off, the cell is still added, but empty, so row 1 keeps three
                // cells.
                if (printOriginalDuplicate) {
                    paragraph1.add(symbol);
                    paragraph1.add(new Phrase("  Original for Receipient", regularSmall));
                    paragraph1.add(Chunk.NEWLINE);
                    paragraph1.add(symbol);
                    paragraph1.add(new Phrase("  Duplicate for Transporter", regularSmall));
                    paragraph1.add(Chunk.NEWLINE);
                    paragraph1.add(symbol);
                    paragraph1.add(new Phrase("  Triplicate for Supplier", regularSmall));
                }
                cell = new PdfPCell(paragraph1);
                cell.setHorizontalAlignment(PdfPCell.ALIGN_JUSTIFIED);
                cell.setPadding(5.0f);
                if (printBorders) {
                    cell.disableBorderSide(PdfPCell.LEFT);
                    cell.disableBorderSide(PdfPCell.BOTTOM);
                } else {
                    cell.setBorder(PdfPCell.NO_BORDER);
                }
                tableHeader.addCell(cell);

                //Address, Phone No., E-mail
                Paragraph paragraph2 = new Paragraph("", companySubHeader);
                if (printCompanyAddress) {
                    if (rfctnwnAddressLine1 != null && !rfctnwnAddressLine1.isEmpty()) {
                        paragraph2.add(rfctnwnAddressLine1);
                    }
                    if (rfctnwnAddressLine2 != null && !rfctnwnAddressLine2.isEmpty()) {
                        paragraph2.add("," + rfctnwnAddressLine2);
                    }
                    if (rfctnwnCity != null && !rfctnwnCity.isEmpty()) {
                        paragraph2.add("," + rfctnwnCity);
                    }
                    if (rfctnwnState != null && !rfctnwnState.isEmpty()) {
                        paragraph2.add("," + rfctnwnState);
                    }
                    if (rfctnwnPinCode != null && !rfctnwnPinCode.isEmpty()) {
                        paragraph2.add("," + rfctnwnPinCode);
                    }
                    paragraph2.add(Chunk.NEWLINE);
                } else if (printStoreAddress) {
                    if (rfctnwnStoreAddressLine1 != null && !rfctnwnStoreAddressLine1.isEmpty()) {
                        paragraph2.add(rfctnwnStoreAddressLine1);
                    }
                    if (rfctnwnStoreAddressLine2 != null && !rfctnwnStoreAddressLine2.isEmpty()) {
                        paragraph2.add("," + rfctnwnStoreAddressLine2);
                    }
                    if (rfctnwnStoreCity != null && !rfctnwnStoreCity.isEmpty()) {
                        paragraph2.add("," + rfctnwnStoreCity);
                    }
                    if (rfctnwnStoreState != null && !rfctnwnStoreState.isEmpty()) {
                        paragraph2.add("," + rfctnwnStoreState);
                    }
                    if (rfctnwnStorePinCode != null && !rfctnwnStorePinCode.isEmpty()) {
                        paragraph2.add("," + rfctnwnStorePinCode);
                    }
                    paragraph2.add(Chunk.NEWLINE);
                }
                if (printCompanyPhone) {
                    if (rfctnwnPhone != null && !rfctnwnPhone.isEmpty()) {
                        paragraph2.add("Ph: " + rfctnwnPhone);
                    }
                } else if (printStorePhone) {
                    if (rfctnwnStorePhone != null && !rfctnwnStorePhone.isEmpty()) {
                        paragraph2.add("Ph: " + rfctnwnStorePhone);
                    }
                }
                if (printCompanyEmail) {
                    if (rfctnwnEmail != null && !rfctnwnEmail.isEmpty()) {
                        paragraph2.add("Email: " + rfctnwnEmail);
                    }
                } else if (printStoreEmail) {
                    if (rfctnwnStoreEmail != null && !rfctnwnStoreEmail.isEmpty()) {
                        paragraph2.add("Email: " + rfctnwnStoreEmail);
                    }
                }
                cell = new PdfPCell(paragraph2);
                cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                cell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                // Spans all three columns, so the address occupies the whole second row.
                cell.setColspan(3);
                cell.setPadding(5.0f);
                if (printBorders) {
                    cell.disableBorderSide(PdfPCell.TOP);
                    cell.disableBorderSide(PdfPCell.BOTTOM);
                } else {
                    cell.setBorder(PdfPCell.NO_BORDER);
                }
                tableHeader.addCell(cell);

                //Blank left cell
                Phrase p = new Phrase("", billHeader);
                cell = new PdfPCell();
                cell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
                cell.addElement(p);
                cell.setPadding(5.0f);
                if (printBorders) {
                    cell.disableBorderSide(PdfPCell.RIGHT);
                    cell.disableBorderSide(PdfPCell.TOP);
                } else {
                    cell.setBorder(PdfPCell.NO_BORDER);
                }
                tableHeader.addCell(cell);

                //Header text
                cell = new PdfPCell(new Paragraph(headerText, billHeader));
                cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                cell.setVerticalAlignment(PdfPCell.ALIGN_BOTTOM);

                cell.setPadding(5.0f);
                if (printBorders) {
                    cell.disableBorderSide(PdfPCell.LEFT);
                    cell.disableBorderSide(PdfPCell.RIGHT);
                    cell.disableBorderSide(PdfPCell.TOP);
                } else {
                    cell.setBorder(PdfPCell.NO_BORDER);
                }
                tableHeader.addCell(cell);

                //GSTIN No#
                String gstinOrTrn = "";
                // The label depends on the tax type. GST prints "GSTIN : ", GST_GLOBAL prints the
                // company's own registration label, and every other type prints "TRN : ". When the
                // company and store toggles are both off, the cell is added empty.
                if (companyTaxType.equals(TaxType.GST)) {
                    if (printCompanyGST) {
                        gstinOrTrn = "" + "GSTIN : " + (rfctnwnCompanyGST == null ? "" : rfctnwnCompanyGST);
                    } else if (printStoreGST) {
                        gstinOrTrn = "" + "GSTIN : " + (rfctnwnStoreGST == null ? "" : rfctnwnStoreGST);
                    }
                } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                    if (printCompanyGST) {
                        gstinOrTrn = "" + rfctnwnCompanyTaxRegnLabel + " : " + (rfctnwnCompanyGST == null ? "" : rfctnwnCompanyGST);
                    } else if (printStoreGST) {
                        gstinOrTrn = "" + rfctnwnCompanyTaxRegnLabel + " : " + (rfctnwnStoreGST == null ? "" : rfctnwnStoreGST);
                    }
                } else {
                    if (printCompanyGST) {
                        gstinOrTrn = "" + "TRN : " + (rfctnwnCompanyGST == null ? "" : rfctnwnCompanyGST);
                    } else if (printStoreGST) {
                        gstinOrTrn = "" + "TRN : " + (rfctnwnStoreGST == null ? "" : rfctnwnStoreGST);
                    }
                }
                cell = new PdfPCell(new Phrase(gstinOrTrn, regularBold));
                cell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
                cell.setPadding(5.0f);
                if (printBorders) {
                    cell.disableBorderSide(PdfPCell.LEFT);
                    cell.disableBorderSide(PdfPCell.TOP);
                } else {
                    cell.setBorder(PdfPCell.NO_BORDER);
                }
                tableHeader.addCell(cell);
                document.add(tableHeader);
            }
// </editor-fold>

            // <editor-fold defaultstate="collapsed" desc="Order Details">
            PdfPTable tableOrder = new PdfPTable(new float[]{50, 50});
            tableOrder.setWidthPercentage(100);

            // A three-column inner table holding exactly three cells, so it forms a single row:
            // State, State Code and Pay Mode.
            PdfPTable tableOrderLeft = new PdfPTable(new float[]{50, 40, 60});
            tableOrderLeft.setWidthPercentage(100);

            //State
            PdfPCell cell;
            cell = new PdfPCell(new Phrase("State : ", regularBold));
            cell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
            cell.setBorder(PdfPCell.NO_BORDER);
            tableOrderLeft.addCell(cell);

            //CASH PAYMENT
            String paymentMode = (saleOrder.getSaoMOP().equals(0) ? "" + "CASH" : "");

            cell = new PdfPCell(new Phrase("State Code: ", regularBold));
            cell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
            cell.setBorder(PdfPCell.NO_BORDER);
            tableOrderLeft.addCell(cell);

            // The cell is added even when the pay mode is off, so the inner row stays three cells
            // wide.
            cell = (printPaymentMode ? new PdfPCell(new Phrase("Pay Mode: " + paymentMode, regularBold)) : new PdfPCell(new Phrase("", regularBold)));
            cell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
            cell.setBorder(PdfPCell.NO_BORDER);
            tableOrderLeft.addCell(cell);

            // Prefix and number are concatenated directly, with a null part treated as empty.
            // Example: prefix "SO" and number 42 gives "SO42".
            String orderNumber = (saleOrder.getSaoNoPrefix() == null ? "" : saleOrder.getSaoNoPrefix()) + "" + (saleOrder.getSaoNumber() == null ? "" : saleOrder.getSaoNumber());

            //Order No And Date
            cell = new PdfPCell();
            cell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
            cell.addElement(new Phrase("Order No : " + orderNumber, regularBold));
            // The stored date is parsed with the pattern yyyy-MM-dd'T'HH:mm:ss and printed as
            // dd-MM-yyyy.
            cell.addElement(new Phrase("Order Date : " + GeneralMethods.convertDateFormat(saleOrder.getSaoDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), regularBold));
            cell.addElement(tableOrderLeft);
            cell.setPadding(5.0f);
            if (!printBorders) {
                cell.setBorder(PdfPCell.NO_BORDER);
            }
            tableOrder.addCell(cell);

            //Blank FOR RIGHT SIDE
            cell = new PdfPCell();
            cell.addElement(new Phrase("", regular));
            cell.addElement(new Phrase("", regular));

            cell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
            cell.setPadding(5.0f);
            if (!printBorders) {
                cell.setBorder(PdfPCell.NO_BORDER);
            }
            tableOrder.addCell(cell);

            // A 5-point spacer row spanning both columns separates this block from the party
            // table.
            cell = new PdfPCell();
            cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
            cell.setColspan(2);
            cell.setFixedHeight(5.0f);
            if (!printBorders) {
                cell.setBorder(PdfPCell.NO_BORDER);
            }
            tableOrder.addCell(cell);
            document.add(tableOrder);
// </editor-fold>

            // <editor-fold defaultstate="collapsed" desc="Party Details">
            PdfPTable tableParty = new PdfPTable(new float[]{50, 50});
            tableParty.setWidthPercentage(100);

            //Billed to
            cell = new PdfPCell(new Phrase("Details of Receiver | Billed to:", regularBold));
            cell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
            cell.setPadding(5.0f);
            if (!printBorders) {
                cell.setBorder(PdfPCell.NO_BORDER);
            }
            tableParty.addCell(cell);

            //COMMON SPACE - IF PRINT SHIPPING ADDERSS IS ENABLE
            if (printPartyAddress) {
                cell = new PdfPCell(new Phrase("", regularBold));
            } else {
                cell = new PdfPCell(new Phrase("", regularBold));
            }
            cell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
            cell.setPadding(5.0f);
            if (!printBorders) {
                cell.setBorder(PdfPCell.NO_BORDER);
            }
            tableParty.addCell(cell);
            // The first row repeats at the top of each page if the party table breaks across
            // pages.
            tableParty.setHeaderRows(1);

            Phrase tableItemPartyHeader;
            Paragraph tableItemPartyFooter1, tableItemPartyFooter2, tableItemPartyFooter3;
            String addressLine1 = "";
            String addressLine2 = "";
            if (rfctnwnCustomer != null) {
                // Customer Details
                addressLine1 = (rfctnwnCustomer.getCusAddressLine1() != null && !rfctnwnCustomer.getCusAddressLine1().isEmpty() ? (rfctnwnCustomer.getCusAddressLine1() + ",\n") : "");
                addressLine2 = addressLine1 + (rfctnwnCustomer.getCusAddressLine2() != null && !rfctnwnCustomer.getCusAddressLine2().isEmpty() ? (rfctnwnCustomer.getCusAddressLine2() + ",\n") : "");
                addressLine2 = addressLine2 + (rfctnwnCustomer.getCusCity() != null && !rfctnwnCustomer.getCusCity().isEmpty() ? (rfctnwnCustomer.getCusCity() + " ") : "");
                addressLine2 = addressLine2 + (rfctnwnCustomer.getCusPinCode() != null && !rfctnwnCustomer.getCusPinCode().isEmpty() ? (rfctnwnCustomer.getCusPinCode() + ",\n") : (",\n"));
                addressLine2 = addressLine2 + (rfctnwnCustomer.getCusLandmark() != null && !rfctnwnCustomer.getCusLandmark().isEmpty() ? (rfctnwnCustomer.getCusLandmark() + ",") : "");

                tableItemPartyHeader = new Phrase((rfctnwnCustomer.getCusName()), regularBold);
                tableItemPartyFooter1 = new Paragraph((addressLine2), regular);
                tableItemPartyFooter2 = new Paragraph("Ph: " + (rfctnwnCustomer.getCusPhone() != null && !rfctnwnCustomer.getCusPhone().isEmpty() ? rfctnwnCustomer.getCusPhone() : ""), regularBold);
                // This uses the same tax-registration label rule as the header: GSTIN, the company
                // label, or TRN.
                tableItemPartyFooter3 = new Paragraph((companyTaxType.equals(TaxType.GST) ? "GSTIN: " : (companyTaxType.equals(TaxType.GST_GLOBAL) ? rfctnwnCompanyTaxRegnLabel + " : " : ("TRN : "))) + (rfctnwnCustomer.getCusTaxRegNo() != null && !rfctnwnCustomer.getCusTaxRegNo().isEmpty() ? rfctnwnCustomer.getCusTaxRegNo() : ""), regular);
            } else {
                // With no customer record, only the name stored on the order is shown. The phone
                // and tax-number lines print their labels with no value.
                tableItemPartyHeader = new Phrase((saleOrder.getSaoCustomerName() != null && !saleOrder.getSaoCustomerName().isEmpty() ? saleOrder.getSaoCustomerName() : ""), regularBold);
                tableItemPartyFooter1 = new Paragraph("", regular);
                tableItemPartyFooter2 = new Paragraph("Ph: ", regularBold);
                tableItemPartyFooter3 = new Paragraph(companyTaxType.equals(TaxType.GST) ? "GSTIN: " : (companyTaxType.equals(TaxType.GST_GLOBAL) ? rfctnwnCompanyTaxRegnLabel + " : " : ("TRN : ")), regular);
            }

            PdfPTable tablePartyNameMain = new PdfPTable(new float[]{30, 70});
            tablePartyNameMain.setWidthPercentage(100);

            cell = new PdfPCell(new Paragraph("Customer: ", regularBold));
            cell.setBorder(0);
            cell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
            cell.setPadding(0.0f);
            tablePartyNameMain.addCell(cell);

            cell = new PdfPCell(tableItemPartyHeader);
            cell.setBorder(0);
            cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
            cell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            cell.setPadding(0.0f);
            tablePartyNameMain.addCell(cell);

            cell = new PdfPCell();
            cell.addElement(tablePartyNameMain);
            cell.addElement(tableItemPartyFooter1);
            cell.addElement(tableItemPartyFooter2);
            // The party tax number line is added only when PRINT_PARTY_GSTIN is on.
            if (printPartyGST) {
                cell.addElement(tableItemPartyFooter3);
            }
            cell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
            cell.setPadding(5.0f);
            if (!printBorders) {
                cell.setBorder(PdfPCell.NO_BORDER);
                // The extra left padding applies only without borders, to keep text off the page
                // edge.
                cell.setPaddingLeft(15.0f);
            }
            tableParty.addCell(cell);

            //Billed to And Shipped to

            //COMMON RIGHT SIDE SPACE - IF PRINT PASRTY ADDERSS IS ENABLE
            if (printPartyAddress) {
                cell = new PdfPCell(new Phrase("", regularBold));
            } else {
                cell = new PdfPCell(new Phrase("", regularBold));
            }
            cell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
            cell.setPadding(5.0f);
            if (!printBorders) {
                cell.setBorder(PdfPCell.NO_BORDER);
                cell.setPaddingLeft(15.0f);
            }
            tableParty.addCell(cell);

            //Blank FOR RIGHT SIDE
            cell = new PdfPCell();
            // A 5-point spacer row spanning both columns, like the one after the order table.
            cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
            cell.setColspan(2);
            cell.setFixedHeight(5.0f);
            if (!printBorders) {
                cell.setBorder(PdfPCell.NO_BORDER);
            }
            tableParty.addCell(cell);
            document.add(tableParty);
// </editor-fold>

            // <editor-fold defaultstate="collapsed" desc="Item Details">
            //Items Table - Table Header
            PdfPTable tableItem;
            // The number of widths chosen here must equal the number of cells added per row: in
            // the header below, in every item row, in every padding row, and in the summary row
            // (counting colspans). PdfPTable wraps cells into rows purely by count, so one cell
            // too many or too few shifts every later cell. Example: item code on, GST, KF cess on,
            // HSN on gives 15 columns: No, Name, Code, HSN, Qty, Rate, Gross, Disc, Taxable, CGST
            // %, CGST Amt, SGST %, SGST Amt, KF Cess, Total.
            if (printItemCode) {
                if (enableCompositScheme) {
                    if (printHsnCode) {
                        tableItem = new PdfPTable(new float[]{5f, 30f, 10f, 10f, 10f, 10f, 10f, 10f, 10f});
                    } else {
                        tableItem = new PdfPTable(new float[]{5f, 30f, 10f, 10f, 10f, 10f, 10f, 10f});
                    }
                } else {
                    if (companyTaxType.equals(TaxType.GST)) {
                        if (enableKFCess) {
                            if (printHsnCode) {
                                tableItem = new PdfPTable(new float[]{5f, 20f, 10f, 10f, 8f, 10f, 10f, 8f, 10f, 8f, 10f, 8f, 10f, 8f, 10f});
                            } else {
                                tableItem = new PdfPTable(new float[]{5f, 25f, 10f, 9f, 10f, 10f, 9f, 10f, 9f, 10f, 9f, 10f, 8f, 10f});
                            }
                        } else {
                            if (printHsnCode) {
                                tableItem = new PdfPTable(new float[]{5f, 20f, 10f, 10f, 8f, 10f, 10f, 8f, 10f, 8f, 10f, 8f, 10f, 10f});
                            } else {
                                tableItem = new PdfPTable(new float[]{5f, 25f, 10f, 9f, 10f, 10f, 9f, 10f, 9f, 10f, 9f, 10f, 10f});
                            }
                        }
                    } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                        if (enableKFCess) {
                            if (printHsnCode) {
                                tableItem = new PdfPTable(new float[]{5f, 27f, 14f, 10f, 9f, 10f, 10f, 9f, 10f, 9f, 10f, 9f, 10f});
                            } else {
                                tableItem = new PdfPTable(new float[]{5f, 32f, 14f, 9f, 11f, 11f, 9f, 11f, 9f, 11f, 9f, 11f});
                            }
                        } else {
                            if (printHsnCode) {
                                tableItem = new PdfPTable(new float[]{5f, 27f, 14f, 10f, 9f, 10f, 10f, 9f, 10f, 9f, 10f, 10f});
                            } else {
                                tableItem = new PdfPTable(new float[]{5f, 32f, 14f, 9f, 11f, 11f, 9f, 11f, 9f, 11f, 11f});
                            }
                        }
                    } else {
                        if (enableKFCess) {
                            tableItem = new PdfPTable(new float[]{5f, 32f, 14f, 9f, 11f, 11f, 9f, 11f, 9f, 11f, 9f, 11f});
                        } else {
                            tableItem = new PdfPTable(new float[]{5f, 32f, 14f, 9f, 11f, 11f, 9f, 11f, 9f, 11f, 11f});
                        }
                    }
                }
            } else {
                // printItemCode = false
                if (enableCompositScheme) {
                    if (printHsnCode) {
                        tableItem = new PdfPTable(new float[]{5f, 40f, 10f, 10f, 10f, 10f, 10f, 10f});
                    } else {
                        tableItem = new PdfPTable(new float[]{5f, 40f, 10f, 10f, 10f, 10f, 10f});
                    }
                } else {
                    if (companyTaxType.equals(TaxType.GST)) {
                        if (enableKFCess) {
                            if (printHsnCode) {
                                tableItem = new PdfPTable(new float[]{5f, 25f, 10f, 9f, 10f, 10f, 9f, 10f, 9f, 10f, 9f, 10f, 9f, 10f});
                            } else {
                                tableItem = new PdfPTable(new float[]{5f, 30f, 9f, 10f, 11f, 9f, 11f, 9f, 11f, 9f, 11f, 9f, 11f});
                            }
                        } else {
                            if (printHsnCode) {
                                tableItem = new PdfPTable(new float[]{5f, 25f, 10f, 9f, 10f, 10f, 9f, 10f, 9f, 10f, 9f, 10f, 10f});
                            } else {
                                tableItem = new PdfPTable(new float[]{5f, 30f, 9f, 10f, 11f, 9f, 11f, 9f, 11f, 9f, 11f, 11f});
                            }
                        }
                    } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                        if (enableKFCess) {
                            if (printHsnCode) {
                                tableItem = new PdfPTable(new float[]{5f, 41f, 10f, 9f, 10f, 10f, 9f, 10f, 9f, 10f, 9f, 10f});
                            } else {
                                tableItem = new PdfPTable(new float[]{5f, 46f, 9f, 11f, 11f, 9f, 11f, 9f, 11f, 9f, 11f});
                            }
                        } else {
                            if (printHsnCode) {
                                tableItem = new PdfPTable(new float[]{5f, 41f, 10f, 9f, 10f, 10f, 9f, 10f, 9f, 10f, 10f});
                            } else {
                                tableItem = new PdfPTable(new float[]{5f, 46f, 9f, 11f, 11f, 9f, 11f, 9f, 11f, 11f});
                            }
                        }
                    } else {
                        if (enableKFCess) {
                            tableItem = new PdfPTable(new float[]{5f, 46f, 9f, 11f, 11f, 9f, 11f, 9f, 11f, 9f, 11f});
                        } else {
                            tableItem = new PdfPTable(new float[]{5f, 46f, 9f, 11f, 11f, 9f, 11f, 9f, 11f, 11f});
                        }
                    }
                }
            }
            tableItem.setWidthPercentage(100);

            Paragraph cellParagraph = new Paragraph();
            cellParagraph = new Paragraph();
            // The serial-number column title comes from a string resource.
            Chunk cellChunk = new Chunk(mContext.getResources().getString(R.string.NOTExt), tableItemBold);
            cellParagraph.add(cellChunk);
            cell = new PdfPCell(cellParagraph);
            cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
            tableItem.addCell(cell);

            //Name of Item
            cellParagraph = new Paragraph();
            cellChunk = new Chunk("Name of Product / Service", tableItemBold);
            cellParagraph.add(cellChunk);
            cell = new PdfPCell(cellParagraph);
            cell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
            tableItem.addCell(cell);

            //Item Code
            if (printItemCode) {
                cellParagraph = new Paragraph();
                cellChunk = new Chunk("Item Code", tableItemBold);
                cellParagraph.add(cellChunk);
                cell = new PdfPCell(cellParagraph);
                cell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
                tableItem.addCell(cell);
            }

            //HSN Code
            if ((companyTaxType.equals(TaxType.GST) || companyTaxType.equals(TaxType.GST_GLOBAL)) && printHsnCode) {
                cellParagraph = new Paragraph();
                cellChunk = new Chunk("HSN Code", tableItemBold);
                cellParagraph.add(cellChunk);
                cell = new PdfPCell(cellParagraph);
                cell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
                tableItem.addCell(cell);
            }

            //QTY
            cellParagraph = new Paragraph();
            cellChunk = new Chunk("Qty", tableItemBold);
            cellParagraph.add(cellChunk);
            cell = new PdfPCell(cellParagraph);
            cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
            tableItem.addCell(cell);

            //Item Rate
            cellParagraph = new Paragraph();
            cellChunk = new Chunk("Rate", tableItemBold);
            cellParagraph.add(cellChunk);
            cell = new PdfPCell(cellParagraph);
            cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
            tableItem.addCell(cell);

            //Gross
            cellParagraph = new Paragraph();
            cellChunk = new Chunk("Gross Amt", tableItemBold);
            cellParagraph.add(cellChunk);
            cell = new PdfPCell(cellParagraph);
            cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
            tableItem.addCell(cell);

            //Discount
            cellParagraph = new Paragraph();
            cellChunk = new Chunk("Disc %", tableItemBold);
            cellParagraph.add(cellChunk);
            cell = new PdfPCell(cellParagraph);
            cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
            tableItem.addCell(cell);

            // The composite scheme drops the taxable value, tax and cess columns from header, rows
            // and summary alike.
            if (!enableCompositScheme) {
                //Taxable Amt
                cellParagraph = new Paragraph();
                cellChunk = new Chunk("Taxable Value", tableItemBold);
                cellParagraph.add(cellChunk);
                cell = new PdfPCell(cellParagraph);
                cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                tableItem.addCell(cell);

                if (companyTaxType.equals(TaxType.GST)) {
                    //CGST @%
                    cellParagraph = new Paragraph();
                    cellChunk = new Chunk("CGST %", tableItemBold);
                    cellParagraph.add(cellChunk);
                    cell = new PdfPCell(cellParagraph);
                    cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                    tableItem.addCell(cell);

                    //CGST Amt
                    cellParagraph = new Paragraph();
                    cellChunk = new Chunk("CGST Amt", tableItemBold);
                    cellParagraph.add(cellChunk);
                    cell = new PdfPCell(cellParagraph);
                    cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                    tableItem.addCell(cell);

                    //SGST @%
                    cellParagraph = new Paragraph();
                    // STATE location labels the second tax SGST; any other location labels it
                    // UGST.
                    cellChunk = new Chunk((locationType.equals(LocationType.STATE) ? "SGST %" : "UGST %"), tableItemBold);
                    cellParagraph.add(cellChunk);
                    cell = new PdfPCell(cellParagraph);
                    cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                    tableItem.addCell(cell);

                    //SGST Amt
                    cellParagraph = new Paragraph();
                    cellChunk = new Chunk((locationType.equals(LocationType.STATE) ? "SGST Amt" : "UGST Amt"), tableItemBold);
                    cellParagraph.add(cellChunk);
                    cell = new PdfPCell(cellParagraph);
                    cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                    tableItem.addCell(cell);
                } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                    //TAX @%
                    cellParagraph = new Paragraph();
                    cellChunk = new Chunk(rfctnwnCompanyTaxLabel + " %", tableItemBold);
                    cellParagraph.add(cellChunk);
                    cell = new PdfPCell(cellParagraph);
                    cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                    // Only the GST_GLOBAL tax headers drop their top border.
                    cell.disableBorderSide(PdfPCell.TOP);
                    tableItem.addCell(cell);

                    //TAX Amt
                    cellParagraph = new Paragraph();
                    cellChunk = new Chunk(rfctnwnCompanyTaxLabel + " Amt", tableItemBold);
                    cellParagraph.add(cellChunk);
                    cell = new PdfPCell(cellParagraph);
                    cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                    cell.disableBorderSide(PdfPCell.TOP);
                    tableItem.addCell(cell);
                } else {
                    //VAT @%
                    cellParagraph = new Paragraph();
                    cellChunk = new Chunk("VAT %", tableItemBold);
                    cellParagraph.add(cellChunk);
                    cell = new PdfPCell(cellParagraph);
                    cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                    tableItem.addCell(cell);

                    //VAT Amt
                    cellParagraph = new Paragraph();
                    cellChunk = new Chunk("VAT Amt", tableItemBold);
                    cellParagraph.add(cellChunk);
                    cell = new PdfPCell(cellParagraph);
                    cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                    tableItem.addCell(cell);
                }

                //KF Cess
                if (enableKFCess) {
                    cellParagraph = new Paragraph();
                    // The header shows the single KF cess percentage from GeneralMethods, not the
                    // per-line rate.
                    cellChunk = new Chunk("KFCESS (" + GeneralMethods.getKFCessPerc() + "%)", tableItemBold);
                    cellParagraph.add(cellChunk);
                    cell = new PdfPCell(cellParagraph);
                    cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                    tableItem.addCell(cell);
                }
            }

            //Total
            cellParagraph = new Paragraph();
            cellChunk = new Chunk("Total", tableItemBold);
            cellParagraph.add(cellChunk);
            cell = new PdfPCell(cellParagraph);
            cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
            tableItem.addCell(cell);
            // The column-title row repeats at the top of every page the item table spans.
            tableItem.setHeaderRows(1);

            //Table row items
            int rowNumber = 1;
            Double totalQty = 0.0, totalTaxableAmount = 0.0;

            // Key: tax %, value: sum of taxable amounts at that rate
            HashMap<Double, Double> totalRateTax = new HashMap<>();
            for (SaleOrderLineItem saleOrderLineItem : saleOrder.getSaleOrderLineItems()) {
                Product product = productService.findByUid(saleOrderLineItem.getSolItemUid());

                // Null rates and percentages become 0 before the base-price calculation.
                Double rate = saleOrderLineItem.getSolRate() == null ? 0.0 : saleOrderLineItem.getSolRate();
                Double taxPer = (saleOrderLineItem.getSolTaxPer() == null ? 0.0 : saleOrderLineItem.getSolTaxPer());
                Double kfCessPer = (saleOrderLineItem.getSolKFCessPer() == null ? 0.0 : saleOrderLineItem.getSolKFCessPer());
                Double cessPer = (saleOrderLineItem.getSolCessPer() == null ? 0.0 : saleOrderLineItem.getSolCessPer());
                Double addCessRate = (saleOrderLineItem.getSolAddCessRate() == null ? 0.0 : saleOrderLineItem.getSolAddCessRate());
                Double totalRate = 0.0;
                // Sums the line net amounts per tax rate for the tax summary. Example: two lines
                // at 5% with net 200 and 300, plus one at 12% with net 100, give {5.0: 500, 12.0:
                // 100}. Keys compare as exact doubles, so rates that differ in any decimal get
                // separate rows.
                if (totalRateTax.containsKey(taxPer)) {
                    totalRate = totalRateTax.get(taxPer);
                }
                double solNetAmount = saleOrderLineItem.getSolNetAmount() == null ? 0.0 : saleOrderLineItem.getSolNetAmount();
                totalRateTax.put(taxPer, totalRate + solNetAmount);

                totalQty += saleOrderLineItem.getSolQty();
                totalTaxableAmount += saleOrderLineItem.getSolNetAmount();

                String sDiscountPer = GeneralMethods.formatNumber(mContext, saleOrderLineItem.getSolDiscountPer());
                String sDiscount = GeneralMethods.formatNumber(mContext, saleOrderLineItem.getSolDiscount());
                String sTaxableAmount = GeneralMethods.formatNumber(mContext, saleOrderLineItem.getSolNetAmount());
                String sKFCessAmount = GeneralMethods.formatNumber(mContext, saleOrderLineItem.getSolKFCessAmount());

                // Half rates/amounts for CGST and SGST, full ones for the other tax types
                String sTaxPer, sTaxAmount;
                String sTaxPer1, sTaxAmount1;
                String sTaxPer2, sTaxAmount2;

                // intValue() truncates, so a tax rate between 0 and 1 takes the zero branch here
                // and prints as 0 in every tax column.
                if (saleOrderLineItem.getSolTaxPer() != null && saleOrderLineItem.getSolTaxPer().intValue() > 0) {

                    // Under GST the rate and amount are split evenly between the CGST and
                    // SGST/UGST columns. The "2" strings keep the full values for GST_GLOBAL and
                    // VAT. Example: rate 18 with tax amount 90 prints CGST 9 / 45 and SGST 9 / 45,
                    // or 18 / 90 in the single tax column.
                    sTaxPer = GeneralMethods.formatNumber(mContext, saleOrderLineItem.getSolTaxPer() / 2.0);
                    sTaxAmount = GeneralMethods.formatNumber(mContext, (saleOrderLineItem.getSolTaxAmount() / 2.0));

                    sTaxPer1 = GeneralMethods.formatNumber(mContext, saleOrderLineItem.getSolTaxPer() / 2.0);
                    sTaxAmount1 = GeneralMethods.formatNumber(mContext, (saleOrderLineItem.getSolTaxAmount() / 2.0));

                    sTaxPer2 = GeneralMethods.formatNumber(mContext, saleOrderLineItem.getSolTaxPer());
                    sTaxAmount2 = GeneralMethods.formatNumber(mContext, (saleOrderLineItem.getSolTaxAmount()));

                } else {

                    sTaxPer = GeneralMethods.formatNumber(mContext, 0.0);
                    sTaxAmount = GeneralMethods.formatNumber(mContext, 0.0);
                    sTaxPer1 = GeneralMethods.formatNumber(mContext, 0.0);
                    sTaxAmount1 = GeneralMethods.formatNumber(mContext, 0.0);

                    sTaxPer2 = GeneralMethods.formatNumber(mContext, 0.0);
                    sTaxAmount2 = GeneralMethods.formatNumber(mContext, 0.0);
                }

                // Only the serial column draws a left border. Every column draws its right border,
                // so adjacent cells never double a vertical line.
                cell = new PdfPCell(new Phrase(rowNumber + "", tableItemNormal));
                cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                cell.setBorder(PdfPCell.NO_BORDER);
                if (printBorders) {
                    cell.enableBorderSide(PdfPCell.LEFT);
                    cell.enableBorderSide(PdfPCell.RIGHT);
                }
                tableItem.addCell(cell);

                //Item Name Data
                cellParagraph = new Paragraph((saleOrderLineItem.getSolItemName() == null ? "" : saleOrderLineItem.getSolItemName()), tableItemNormal);
                if (printRegionalName) {
                    if (product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                        cellParagraph.add(Chunk.NEWLINE);
                        cellChunk = new Chunk(product.getRegionalName(), tableItemArabicNormal);
                        cellParagraph.add(cellChunk);
                    }
                } else {
                    cell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
                }
                cell = new PdfPCell(cellParagraph);
                if (printRegionalName) {
                    cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                    cell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                }
                cell.setBorder(PdfPCell.NO_BORDER);
                if (printBorders) {
                    cell.enableBorderSide(PdfPCell.RIGHT);
                }
                tableItem.addCell(cell);

                if (printItemCode) {
                    cell = new PdfPCell(new Paragraph((saleOrderLineItem.getSolItemCode() == null ? "" : saleOrderLineItem.getSolItemCode()), tableItemNormal));
                    cell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
                    cell.setBorder(PdfPCell.NO_BORDER);
                    if (printBorders) {
                        cell.enableBorderSide(PdfPCell.RIGHT);
                    }
                    tableItem.addCell(cell);
                }

                if (((companyTaxType.equals(TaxType.GST) || companyTaxType.equals(TaxType.GST_GLOBAL)) && printHsnCode)) {
                    cell = new PdfPCell(new Paragraph((product == null || product.getHsnCode() == null ? "" : product.getHsnCode()), tableItemNormal));
                    cell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
                    cell.setBorder(PdfPCell.NO_BORDER);
                    if (printBorders) {
                        cell.enableBorderSide(PdfPCell.RIGHT);
                    }
                    tableItem.addCell(cell);
                }

                //Item Qty
                cell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, saleOrderLineItem.getSolQty()), tableItemNormal));
                cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                cell.setBorder(PdfPCell.NO_BORDER);
                if (printBorders) {
                    cell.enableBorderSide(PdfPCell.RIGHT);
                }
                tableItem.addCell(cell);

                //Item Rate
                cell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, GeneralMethods.getBasePrice(mContext, rate, taxPer, saleOrderLineItem.getSolTaxIncl(), kfCessPer, cessPer, addCessRate)), tableItemNormal));
                cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                cell.setBorder(PdfPCell.NO_BORDER);
                if (printBorders) {
                    cell.enableBorderSide(PdfPCell.RIGHT);
                }
                tableItem.addCell(cell);

                //Gross Amount
                cell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, saleOrderLineItem.getSolGrossAmount()), tableItemNormal));
                cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                cell.setBorder(PdfPCell.NO_BORDER);
                if (printBorders) {
                    cell.enableBorderSide(PdfPCell.RIGHT);
                }
                tableItem.addCell(cell);

                //Discount Amount
                cell = new PdfPCell(new Phrase(sDiscount + " (" + sDiscountPer + "%)", tableItemNormal));
                cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                cell.setBorder(PdfPCell.NO_BORDER);
                if (printBorders) {
                    cell.enableBorderSide(PdfPCell.RIGHT);
                }
                tableItem.addCell(cell);

                if (!enableCompositScheme) {
                    //Taxable Amt
                    cell = new PdfPCell(new Phrase(sTaxableAmount, tableItemNormal));
                    cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                    cell.setBorder(PdfPCell.NO_BORDER);
                    if (printBorders) {
                        cell.enableBorderSide(PdfPCell.RIGHT);
                    }
                    tableItem.addCell(cell);

                    //CGST
                    if (companyTaxType.equals(TaxType.GST)) {
                        cell = new PdfPCell(new Phrase(sTaxPer, tableItemNormal));
                        cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                        cell.setBorder(PdfPCell.NO_BORDER);
                        if (printBorders) {
                            cell.enableBorderSide(PdfPCell.RIGHT);
                        }
                        tableItem.addCell(cell);

                        cell = new PdfPCell(new Phrase(sTaxAmount, tableItemNormal));
                        cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                        cell.setBorder(PdfPCell.NO_BORDER);
                        if (printBorders) {
                            cell.enableBorderSide(PdfPCell.RIGHT);
                        }
                        tableItem.addCell(cell);
                        //sgst
                        cell = new PdfPCell(new Phrase(sTaxPer1, tableItemNormal));
                        cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                        cell.setBorder(PdfPCell.NO_BORDER);
                        if (printBorders) {
                            cell.enableBorderSide(PdfPCell.RIGHT);
                        }
                        tableItem.addCell(cell);

                        cell = new PdfPCell(new Phrase(sTaxAmount1, tableItemNormal));
                        cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                        cell.setBorder(PdfPCell.NO_BORDER);
                        if (printBorders) {
                            cell.enableBorderSide(PdfPCell.RIGHT);
                        }
                        tableItem.addCell(cell);
                    } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                        //TAX
                        cell = new PdfPCell(new Phrase(sTaxPer2, tableItemNormal));
                        cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                        cell.setBorder(PdfPCell.NO_BORDER);
                        if (printBorders) {
                            cell.enableBorderSide(PdfPCell.RIGHT);
                        }
                        tableItem.addCell(cell);

                        cell = new PdfPCell(new Phrase(sTaxAmount2, tableItemNormal));
                        cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                        cell.setBorder(PdfPCell.NO_BORDER);
                        if (printBorders) {
                            cell.enableBorderSide(PdfPCell.RIGHT);
                        }
                        tableItem.addCell(cell);
                    } else {
                        //VAT
                        cell = new PdfPCell(new Phrase(sTaxPer2, tableItemNormal));
                        cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                        cell.setBorder(PdfPCell.NO_BORDER);
                        if (printBorders) {
                            cell.enableBorderSide(PdfPCell.RIGHT);
                        }
                        tableItem.addCell(cell);

                        cell = new PdfPCell(new Phrase(sTaxAmount2, tableItemNormal));
                        cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                        cell.setBorder(PdfPCell.NO_BORDER);
                        if (printBorders) {
                            cell.enableBorderSide(PdfPCell.RIGHT);
                        }
                        tableItem.addCell(cell);
                    }

                    //KF Cess
                    if (enableKFCess) {
                        cell = new PdfPCell(new Phrase(sKFCessAmount, tableItemNormal));
                        cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                        cell.setBorder(PdfPCell.NO_BORDER);
                        if (printBorders) {
                            cell.enableBorderSide(PdfPCell.RIGHT);
                        }
                        tableItem.addCell(cell);
                    }
                }

                //Total Amount
                cell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, saleOrderLineItem.getSolAmount()), tableItemNormal));
                cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                cell.setBorder(PdfPCell.NO_BORDER);
                if (printBorders) {
                    cell.enableBorderSide(PdfPCell.RIGHT);
                }
                tableItem.addCell(cell);

                rowNumber++;

            }
            // Pads the item table up to PRINT_NO_OF_MINIMUM_ROWS with 10-point blank rows.
            // Example: 3 items and a minimum of 10 add 7 blank rows. Each blank row must add the
            // same cells as an item row, under the same conditions.
            if (saleOrder.getSaleOrderLineItems().size() < printMinimumRows) {
                for (int i = 0; i < (printMinimumRows - saleOrder.getSaleOrderLineItems().size()); i++) {
                    cell = new PdfPCell(new Phrase("", tableItemNormal));
                    cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                    cell.setBorder(PdfPCell.NO_BORDER);
                    cell.setFixedHeight(10f);
                    if (printBorders) {
                        cell.enableBorderSide(PdfPCell.LEFT);
                        cell.enableBorderSide(PdfPCell.RIGHT);
                    }
                    tableItem.addCell(cell);

                    cell = new PdfPCell(new Paragraph("", tableItemNormal));
                    cell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
                    cell.setBorder(PdfPCell.NO_BORDER);
                    cell.setFixedHeight(10f);
                    if (printBorders) {
                        cell.enableBorderSide(PdfPCell.RIGHT);
                    }
                    tableItem.addCell(cell);


                    if (printItemCode) {
                        cell = new PdfPCell(new Paragraph("", tableItemNormal));
                        cell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
                        cell.setBorder(PdfPCell.NO_BORDER);
                        cell.setFixedHeight(10f);
                        if (printBorders) {
                            cell.enableBorderSide(PdfPCell.RIGHT);
                        }
                        tableItem.addCell(cell);
                    }

                    if (((companyTaxType.equals(TaxType.GST) || companyTaxType.equals(TaxType.GST_GLOBAL)) && printHsnCode)) {
                        cell = new PdfPCell(new Paragraph("", tableItemNormal));
                        cell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
                        cell.setBorder(PdfPCell.NO_BORDER);
                        cell.setFixedHeight(10f);
                        if (printBorders) {
                            cell.enableBorderSide(PdfPCell.RIGHT);
                        }
                        tableItem.addCell(cell);
                    }

                    //Item Qty
                    cell = new PdfPCell(new Phrase("", tableItemNormal));
                    cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                    cell.setBorder(PdfPCell.NO_BORDER);
                    cell.setFixedHeight(10f);
                    if (printBorders) {
                        cell.enableBorderSide(PdfPCell.RIGHT);
                    }
                    tableItem.addCell(cell);

                    //Item Rate
                    cell = new PdfPCell(new Phrase("", tableItemNormal));
                    cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                    cell.setBorder(PdfPCell.NO_BORDER);
                    cell.setFixedHeight(10f);
                    if (printBorders) {
                        cell.enableBorderSide(PdfPCell.RIGHT);
                    }
                    tableItem.addCell(cell);

                    //Gross Amount
                    cell = new PdfPCell(new Phrase("", tableItemNormal));
                    cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                    cell.setBorder(PdfPCell.NO_BORDER);
                    cell.setFixedHeight(10f);
                    if (printBorders) {
                        cell.enableBorderSide(PdfPCell.RIGHT);
                    }
                    tableItem.addCell(cell);

                    //Discount Amount
                    cell = new PdfPCell(new Phrase("", tableItemNormal));
                    cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                    cell.setBorder(PdfPCell.NO_BORDER);
                    cell.setFixedHeight(10f);
                    if (printBorders) {
                        cell.enableBorderSide(PdfPCell.RIGHT);
                    }
                    tableItem.addCell(cell);

                    if (!enableCompositScheme) {
                        //Taxable Amt
                        cell = new PdfPCell(new Phrase("", tableItemNormal));
                        cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                        cell.setBorder(PdfPCell.NO_BORDER);
                        cell.setFixedHeight(10f);
                        if (printBorders) {
                            cell.enableBorderSide(PdfPCell.RIGHT);
                        }
                        tableItem.addCell(cell);

                        if (companyTaxType.equals(TaxType.GST)) {
                            //CGST %
                            cell = new PdfPCell(new Phrase("", tableItemNormal));
                            cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                            cell.setBorder(PdfPCell.NO_BORDER);
                            cell.setFixedHeight(10f);
                            if (printBorders) {
                                cell.enableBorderSide(PdfPCell.RIGHT);
                            }
                            tableItem.addCell(cell);
                            //CGST Amt
                            cell = new PdfPCell(new Phrase("", tableItemNormal));
                            cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                            cell.setBorder(PdfPCell.NO_BORDER);
                            cell.setFixedHeight(10f);
                            if (printBorders) {
                                cell.enableBorderSide(PdfPCell.RIGHT);
                            }
                            tableItem.addCell(cell);
                            //SGST %
                            cell = new PdfPCell(new Phrase("", tableItemNormal));
                            cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                            cell.setBorder(PdfPCell.NO_BORDER);
                            cell.setFixedHeight(10f);
                            if (printBorders) {
                                cell.enableBorderSide(PdfPCell.RIGHT);
                            }
                            tableItem.addCell(cell);
                            //SGST Amt
                            cell = new PdfPCell(new Phrase("", tableItemNormal));
                            cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                            cell.setBorder(PdfPCell.NO_BORDER);
                            cell.setFixedHeight(10f);
                            if (printBorders) {
                                cell.enableBorderSide(PdfPCell.RIGHT);
                            }
                            tableItem.addCell(cell);
                        } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                            //TAX %
                            cell = new PdfPCell(new Phrase("", tableItemNormal));
                            cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                            cell.setBorder(PdfPCell.NO_BORDER);
                            cell.setFixedHeight(10f);
                            if (printBorders) {
                                cell.enableBorderSide(PdfPCell.RIGHT);
                            }
                            tableItem.addCell(cell);
                            //TAX Amt
                            cell = new PdfPCell(new Phrase("", tableItemNormal));
                            cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                            cell.setBorder(PdfPCell.NO_BORDER);
                            cell.setFixedHeight(10f);
                            if (printBorders) {
                                cell.enableBorderSide(PdfPCell.RIGHT);
                            }
                            tableItem.addCell(cell);
                        } else {
                            //VAT %
                            cell = new PdfPCell(new Phrase("", tableItemNormal));
                            cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                            cell.setBorder(PdfPCell.NO_BORDER);
                            cell.setFixedHeight(10f);
                            if (printBorders) {
                                cell.enableBorderSide(PdfPCell.RIGHT);
                            }
                            tableItem.addCell(cell);
                            //VAT Amt
                            cell = new PdfPCell(new Phrase("", tableItemNormal));
                            cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                            cell.setBorder(PdfPCell.NO_BORDER);
                            cell.setFixedHeight(10f);
                            if (printBorders) {
                                cell.enableBorderSide(PdfPCell.RIGHT);
                            }
                            tableItem.addCell(cell);
                        }

                        //KF Cess
                        if (enableKFCess) {
                            cell = new PdfPCell(new Phrase("", tableItemNormal));
                            cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                            cell.setBorder(PdfPCell.NO_BORDER);
                            if (printBorders) {
                                cell.enableBorderSide(PdfPCell.RIGHT);
                            }
                            tableItem.addCell(cell);
                        }
                    }

                    //Total Amount
                    cell = new PdfPCell(new Phrase("", tableItemNormal));
                    cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                    cell.setBorder(PdfPCell.NO_BORDER);
                    cell.setFixedHeight(10f);
                    if (printBorders) {
                        cell.enableBorderSide(PdfPCell.RIGHT);
                    }
                    tableItem.addCell(cell);

                }
            }

            // <editor-fold defaultstate="collapsed" desc="Sales Summary">
            //Blank FOR RIGHT SIDE
            cell = new PdfPCell(new Phrase("", regularBold));
            cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
            if (printItemCode) {
                // The blank label cell spans the columns before Qty so that the Qty total sits
                // under the Qty column. Those columns are always No and Name, plus Item Code when
                // it is printed, plus HSN under GST or GST_GLOBAL when it is printed. Example:
                // item code and HSN under GST gives a span of 4, and without HSN a span of 3. This
                // must change together with the header and row conditions for those columns.
                cell.setColspan((companyTaxType.equals(TaxType.GST) || companyTaxType.equals(TaxType.GST_GLOBAL)) ? ((printHsnCode) ? 4 : 3) : 3);
            } else {
                cell.setColspan((companyTaxType.equals(TaxType.GST) || companyTaxType.equals(TaxType.GST_GLOBAL)) ? ((printHsnCode) ? 3 : 2) : 2);
            }
            // The summary row is framed on top and bottom regardless of printBorders. The left
            // border is on its first cell and the right border on its last.
            cell.setPadding(3.0f);
            cell.setBorder(PdfPCell.NO_BORDER);
            cell.enableBorderSide(PdfPCell.LEFT);
            cell.enableBorderSide(PdfPCell.TOP);
            cell.enableBorderSide(PdfPCell.BOTTOM);
            tableItem.addCell(cell);

            //Total Qty
            cell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, totalQty.doubleValue()), tableItemBold));
            cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
            cell.setPadding(3.0f);
            cell.setBorder(PdfPCell.NO_BORDER);
            cell.enableBorderSide(PdfPCell.TOP);
            cell.enableBorderSide(PdfPCell.BOTTOM);
            tableItem.addCell(cell);

            //Blank for Item Rate
            cell = new PdfPCell(new Phrase("", tableItemBold));
            cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
            cell.setPadding(3.0f);
            cell.setBorder(PdfPCell.NO_BORDER);
            cell.enableBorderSide(PdfPCell.TOP);
            cell.enableBorderSide(PdfPCell.BOTTOM);
            tableItem.addCell(cell);

            //Gross Amount
            cell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, saleOrder.getSaoGrossAmount().doubleValue()), tableItemBold));
            cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
            cell.setBorder(PdfPCell.NO_BORDER);
            cell.setPadding(3.0f);
            cell.enableBorderSide(PdfPCell.TOP);
            cell.enableBorderSide(PdfPCell.BOTTOM);
            tableItem.addCell(cell);

            //Blank for Discount Amount
            cell = new PdfPCell(new Phrase("", tableItemBold));
            cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
            cell.setBorder(PdfPCell.NO_BORDER);
            cell.setPadding(3.0f);
            cell.enableBorderSide(PdfPCell.TOP);
            cell.enableBorderSide(PdfPCell.BOTTOM);
            tableItem.addCell(cell);

            if (!enableCompositScheme) {
                //Total Taxable Amt
                cell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, totalTaxableAmount.doubleValue()), tableItemBold));
                cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                cell.setBorder(PdfPCell.NO_BORDER);
                cell.setPadding(3.0f);
                cell.enableBorderSide(PdfPCell.TOP);
                cell.enableBorderSide(PdfPCell.BOTTOM);
                tableItem.addCell(cell);

                if (companyTaxType.equals(TaxType.GST)) {
                    //CGST @%
                    cell = new PdfPCell(new Phrase("", tableItemBold));
                    cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                    cell.setBorder(PdfPCell.NO_BORDER);
                    cell.setPadding(3.0f);
                    cell.enableBorderSide(PdfPCell.TOP);
                    cell.enableBorderSide(PdfPCell.BOTTOM);
                    tableItem.addCell(cell);

                    //total CGST Amt
                    cell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, saleOrder.getSaoTaxAmount() / 2.0), tableItemBold));
                    cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                    cell.setBorder(PdfPCell.NO_BORDER);
                    cell.setPadding(3.0f);
                    cell.enableBorderSide(PdfPCell.TOP);
                    cell.enableBorderSide(PdfPCell.BOTTOM);
                    tableItem.addCell(cell);

                    //Blank for Total SGST
                    cell = new PdfPCell(new Phrase("", tableItemBold));
                    cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                    cell.setBorder(PdfPCell.NO_BORDER);
                    cell.setPadding(3.0f);
                    cell.enableBorderSide(PdfPCell.TOP);
                    cell.enableBorderSide(PdfPCell.BOTTOM);
                    tableItem.addCell(cell);

                    //total SGST Amt
                    cell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, saleOrder.getSaoTaxAmount() / 2.0), tableItemBold));
                    cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                    cell.setBorder(PdfPCell.NO_BORDER);
                    cell.setPadding(3.0f);
                    cell.enableBorderSide(PdfPCell.TOP);
                    cell.enableBorderSide(PdfPCell.BOTTOM);
                    tableItem.addCell(cell);
                } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                    //Blank for Total TAX
                    cell = new PdfPCell(new Phrase("", tableItemBold));
                    cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                    cell.setBorder(PdfPCell.NO_BORDER);
                    cell.setPadding(3.0f);
                    cell.enableBorderSide(PdfPCell.TOP);
                    cell.enableBorderSide(PdfPCell.BOTTOM);
                    tableItem.addCell(cell);

                    //Total tax Amt
                    cell = new PdfPCell(new Phrase("" + GeneralMethods.formatNumber(mContext, saleOrder.getSaoTaxAmount().doubleValue()), tableItemBold));
                    cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                    cell.setBorder(PdfPCell.NO_BORDER);
                    cell.setPadding(3.0f);
                    cell.enableBorderSide(PdfPCell.TOP);
                    cell.enableBorderSide(PdfPCell.BOTTOM);
                    tableItem.addCell(cell);
                } else {
                    //Blank for Total TAX
                    cell = new PdfPCell(new Phrase("", tableItemBold));
                    cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                    cell.setBorder(PdfPCell.NO_BORDER);
                    cell.setPadding(3.0f);
                    cell.enableBorderSide(PdfPCell.TOP);
                    cell.enableBorderSide(PdfPCell.BOTTOM);
                    tableItem.addCell(cell);

                    //Total tax Amt
                    cell = new PdfPCell(new Phrase("" + GeneralMethods.formatNumber(mContext, saleOrder.getSaoTaxAmount().doubleValue()), tableItemBold));
                    cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                    cell.setBorder(PdfPCell.NO_BORDER);
                    cell.setPadding(3.0f);
                    cell.enableBorderSide(PdfPCell.TOP);
                    cell.enableBorderSide(PdfPCell.BOTTOM);
                    tableItem.addCell(cell);
                }

                //Blank for Total KF Cess
                if (enableKFCess) {
                    cell = new PdfPCell(new Phrase("", tableItemNormal));
                    cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                    cell.setBorder(PdfPCell.NO_BORDER);
                    cell.setPadding(3.0f);
                    cell.enableBorderSide(PdfPCell.TOP);
                    cell.enableBorderSide(PdfPCell.BOTTOM);
                    tableItem.addCell(cell);
                }
            }

            //Grand Total Amount
            cell = new PdfPCell(new Phrase("" + GeneralMethods.formatNumber(mContext, saleOrder.getSaoGrossAmount().doubleValue()), tableItemBold));
            cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
            cell.setBorder(PdfPCell.NO_BORDER);
            cell.setPadding(3.0f);
            cell.enableBorderSide(PdfPCell.TOP);
            cell.enableBorderSide(PdfPCell.BOTTOM);
            cell.enableBorderSide(PdfPCell.RIGHT);
            tableItem.addCell(cell);

            document.add(tableItem);
// </editor-fold>

            // <editor-fold defaultstate="collapsed" desc="Tax Details">
            PdfPTable wrap3 = null;
            // The tax summary is built only when not on the composite scheme and PRINT_TAX_DETAILS
            // is on.
            if (!enableCompositScheme && printTaxDetails) {
                wrap3 = new PdfPTable(new float[]{50, 50});
                wrap3.setWidthPercentage(100);

                // Three columns: rate description, summed net amount and computed tax.
                PdfPTable tableInner = new PdfPTable(3);
                //Blank FOR RIGHT SIDE
                cell = new PdfPCell(new Paragraph("", tableItemBold));
                cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                cell.setBorder(PdfPCell.NO_BORDER);
                tableInner.addCell(cell);

                //Gross Amount
                cell = new PdfPCell(new Paragraph("Gross", tableItemBold));
                cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                cell.setBorder(PdfPCell.NO_BORDER);
                tableInner.addCell(cell);

                //Tax Amount
                cell = new PdfPCell(new Paragraph("Tax", tableItemBold));
                cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                cell.setBorder(PdfPCell.NO_BORDER);
                tableInner.addCell(cell);

                // The Gross/Tax title row repeats if the summary breaks across pages.
                tableInner.setHeaderRows(1);

                // HashMap iteration order is unspecified, so the tax summary rows are not sorted
                // by rate.
                for (Map.Entry<Double, Double> entry : totalRateTax.entrySet()) {
                    // Going through toString and back yields the same double values; key is the
                    // rate and value is the summed net amount.
                    Double key = Double.valueOf(entry.getKey().toString());
                    Double value = Double.valueOf(entry.getValue().toString());
                    String sTaxDescription = "";
                    Double sTaxAmount = 0.0;
                    if (companyTaxType.equals(TaxType.GST)) {
                        // The tax is recomputed from the summed net amount and the rate, not
                        // summed from the stored line tax amounts. Example: 500 at 5 gives 500 ×
                        // 0.05 = 25. Rounding inside the stored line amounts can make this differ
                        // slightly from the item table.
                        sTaxAmount = value * (key / 100);
                        sTaxDescription = "GST@" + (key) + "%";
                        // Description
                        cell = new PdfPCell(new Paragraph(sTaxDescription, tableItemNormal));
                        cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                        cell.setBorder(PdfPCell.NO_BORDER);
                        tableInner.addCell(cell);

                        // Gross Amount
                        cell = new PdfPCell(new Paragraph(GeneralMethods.formatNumber(mContext, value.doubleValue()), tableItemNormal));
                        cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                        cell.setBorder(PdfPCell.NO_BORDER);
                        tableInner.addCell(cell);

                        // Tax Amount
                        cell = new PdfPCell(new Paragraph(GeneralMethods.formatNumber(mContext, sTaxAmount.doubleValue()), tableItemNormal));
                        cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                        cell.setBorder(PdfPCell.NO_BORDER);
                        tableInner.addCell(cell);
                    } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                        sTaxAmount = value * (key / 100);
                        sTaxDescription = rfctnwnCompanyTaxLabel + "@" + (key) + "%";
                        // Description
                        cell = new PdfPCell(new Paragraph(sTaxDescription, tableItemNormal));
                        cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                        cell.setBorder(PdfPCell.NO_BORDER);
                        tableInner.addCell(cell);

                        // Gross Amount
                        cell = new PdfPCell(new Paragraph(GeneralMethods.formatNumber(mContext, value.doubleValue()), tableItemNormal));
                        cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                        cell.setBorder(PdfPCell.NO_BORDER);
                        tableInner.addCell(cell);

                        // Tax Amount
                        cell = new PdfPCell(new Paragraph(GeneralMethods.formatNumber(mContext, sTaxAmount.doubleValue()), tableItemNormal));
                        cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                        cell.setBorder(PdfPCell.NO_BORDER);
                        tableInner.addCell(cell);
                    } else {
                        sTaxAmount = value * (key / 100);
                        sTaxDescription = "VAT@" + (key) + "%";
                        // Description
                        cell = new PdfPCell(new Paragraph(sTaxDescription, tableItemNormal));
                        cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                        cell.setBorder(PdfPCell.NO_BORDER);
                        tableInner.addCell(cell);

                        // Gross Amount
                        cell = new PdfPCell(new Paragraph(GeneralMethods.formatNumber(mContext, value.doubleValue()), tableItemNormal));
                        cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                        cell.setBorder(PdfPCell.NO_BORDER);
                        tableInner.addCell(cell);

                        // Tax Amount
                        cell = new PdfPCell(new Paragraph(GeneralMethods.formatNumber(mContext, sTaxAmount.doubleValue()), tableItemNormal));
                        cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                        cell.setBorder(PdfPCell.NO_BORDER);
                        tableInner.addCell(cell);
                    }
                }

                cell = new PdfPCell(new Phrase(""));
                cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                if (printBorders) {
                    cell.disableBorderSide(PdfPCell.RIGHT);
                } else {
                    cell.setBorder(PdfPCell.NO_BORDER);
                    tableInner.addCell(cell);
                }
                cell.setPadding(5.0f);
                wrap3.addCell(cell);

                cell = new PdfPCell(tableInner);
                cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                if (printBorders) {
                    cell.disableBorderSide(PdfPCell.LEFT);
                } else {
                    cell.setBorder(PdfPCell.NO_BORDER);
                }
                cell.setPadding(5.0f);
                wrap3.addCell(cell);

                document.add(wrap3);
            }
// </editor-fold>

            // <editor-fold defaultstate="collapsed" desc="Amount In Words, Bank Details, Other Expenses, Narration, Notes">
            //Bottom Part of Sale Item and bill Print in three Part
            PdfPTable tableBill = new PdfPTable(new float[]{40, 20, 40});
            tableBill.setWidthPercentage(100);

            // Amount In Words
            cell = new PdfPCell();
            cell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
            // The total is rounded through the app's decimal setting before conversion to words.
            // The whole-number and decimal titles come from settings and default to empty.
            cell.addElement(new Phrase("In Words : " + NumberToWordsConverter.doubleConvert(GeneralMethods.roundOfDigitDecimalFormat(mContext, saleOrder.getSaoTotalAmount()).doubleValue(), textWholeNumbers, textDecimalValue), regular));
            cell.setPadding(5.0f);
            cell.setColspan(3);
            if (printBorders) {
                // 2 is the bottom side in iText's border constants, and 0 passed to setBorder
                // means no border.
                cell.disableBorderSide(2);
            } else {
                cell.setBorder(0);
            }
            tableBill.addCell(cell);

            //Bank details
            cell = new PdfPCell();
            cell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
            // Company bank details take precedence over store bank details. With both off the cell
            // is still added, empty, to hold the column.
            if (printCompanyBankInfo) {
                cell.addElement(new Phrase(":::: Bank Details ::::", regularBold));
                cell.addElement(new Phrase("NAME: " + (rfctnwnCompanyBankName == null ? "" : rfctnwnCompanyBankName), regularBold));
                cell.addElement(new Phrase("A/C NO: " + (rfctnwnCompanyBankAccNo == null ? "" : rfctnwnCompanyBankAccNo), regularBold));
                cell.addElement(new Phrase("IFSC: " + (rfctnwnCompanyBankIFSC == null ? "" : rfctnwnCompanyBankIFSC), regularBold));
            } else if (printStoreBankInfo) {
                cell.addElement(new Phrase(":::: Bank Details ::::", regularBold));
                cell.addElement(new Phrase("NAME: " + (rfctnwnStoreBankName == null ? "" : rfctnwnStoreBankName), regularBold));
                cell.addElement(new Phrase("A/C NO: " + (rfctnwnStoreBankAccNo == null ? "" : rfctnwnStoreBankAccNo), regularBold));
                cell.addElement(new Phrase("IFSC: " + (rfctnwnStoreBankIFSC == null ? "" : rfctnwnStoreBankIFSC), regularBold));
            }
            cell.setPadding(5.0f);
            if (printBorders) {
                cell.disableBorderSide(PdfPCell.TOP);
                cell.disableBorderSide(PdfPCell.RIGHT);
                cell.disableBorderSide(PdfPCell.BOTTOM);
            } else {
                cell.setBorder(PdfPCell.NO_BORDER);
            }
            tableBill.addCell(cell);

            //QR Code Generation
            if (printQRCode) {
                Image imgPath = generateInvoiceQRCodeImage(mContext, rfctnwnCompanyName, rfctnwnCompanyGST,
                        saleOrder.getSaoDate(), saleOrder.getSaoTotalAmount(), saleOrder.getSaoTaxAmount());
                if (imgPath != null) {
                    imgPath.setAlignment(Image.ALIGN_LEFT);
                    imgPath.scaleAbsolute(80f, 80f);
                    cell = new PdfPCell(imgPath);
                } else {
                    cell = new PdfPCell();
                }
            } else {
                cell = new PdfPCell();
            }
            cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
            cell.setPadding(5.0f);
            cell.setBorder(PdfPCell.NO_BORDER);
            tableBill.addCell(cell);

            // Other Expenses
            Paragraph cellParagraph2 = new Paragraph();

            // The composite scheme shows only discounts, charges, round-off and the bill amount,
            // with no tax or cess lines.
            if (enableCompositScheme) {
                if (printBillDiscount) {
                    // Each total is unboxed with doubleValue(), so a null field on the order
                    // throws and the print returns null.
                    cellParagraph2.add(new Phrase("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoBillDiscount().doubleValue()), regular));
                    cellParagraph2.add(Chunk.NEWLINE);
                }
                if (printOtherExpense) {
                    cellParagraph2.add(new Phrase("Other Expense : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoOtherExpense().doubleValue()), regular));
                    cellParagraph2.add(Chunk.NEWLINE);
                }
                if (printFreightCharge) {
                    cellParagraph2.add(new Phrase("Freight Charge : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoFreightCharge().doubleValue()), regular));
                    cellParagraph2.add(Chunk.NEWLINE);
                }
                if (printRoundOff) {
                    cellParagraph2.add(new Phrase("Round Off : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoRoundOff().doubleValue()), regularBold));
                    cellParagraph2.add(Chunk.NEWLINE);
                }
                cellParagraph2.add(new Phrase("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoTotalAmount().doubleValue()), billHeader));
            } else {
                if (companyTaxType.equals(TaxType.GST)) {
                    if (printBillDiscount) {
                        cellParagraph2.add(new Phrase("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoBillDiscount().doubleValue()), regular));
                        cellParagraph2.add(Chunk.NEWLINE);
                    }
                    if (enableKFCess) {
                        cellParagraph2.add(new Phrase("KF Cess : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoKFCessAmount().doubleValue()), regular));
                        cellParagraph2.add(Chunk.NEWLINE);
                    }
                    if (enableCess) {
                        cellParagraph2.add(new Phrase("Cess Amt : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoCessAmount().doubleValue()), regular));
                        cellParagraph2.add(Chunk.NEWLINE);
                        cellParagraph2.add(new Phrase("Add Cess : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoAddCessAmount().doubleValue()), regular));
                        cellParagraph2.add(Chunk.NEWLINE);
                    }
                    if (printOtherExpense) {
                        cellParagraph2.add(new Phrase("Other Expense : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoOtherExpense().doubleValue()), regular));
                        cellParagraph2.add(Chunk.NEWLINE);
                    }
                    if (printFreightCharge) {
                        cellParagraph2.add(new Phrase("Freight Charge : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoFreightCharge().doubleValue()), regular));
                        cellParagraph2.add(Chunk.NEWLINE);
                    }
                    if (printRoundOff) {
                        cellParagraph2.add(new Phrase("Round Off : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoRoundOff().doubleValue()), regularBold));
                        cellParagraph2.add(Chunk.NEWLINE);
                    }
                    cellParagraph2.add(new Phrase("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoTotalAmount().doubleValue()), billHeader));
                } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                    if (printBillDiscount) {
                        cellParagraph2.add(new Phrase("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoBillDiscount().doubleValue()), regular));
                        cellParagraph2.add(Chunk.NEWLINE);
                    }
                    if (enableKFCess) {
                        cellParagraph2.add(new Phrase("KF Cess : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoKFCessAmount().doubleValue()), regular));
                        cellParagraph2.add(Chunk.NEWLINE);
                    }
                    if (enableCess) {
                        cellParagraph2.add(new Phrase("Cess Amt : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoCessAmount().doubleValue()), regular));
                        cellParagraph2.add(Chunk.NEWLINE);
                        cellParagraph2.add(new Phrase("Add Cess : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoAddCessAmount().doubleValue()), regular));
                        cellParagraph2.add(Chunk.NEWLINE);
                    }
                    if (printOtherExpense) {
                        cellParagraph2.add(new Phrase("Other Expense : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoOtherExpense().doubleValue()), regular));
                        cellParagraph2.add(Chunk.NEWLINE);
                    }
                    if (printFreightCharge) {
                        cellParagraph2.add(new Phrase("Freight Charge : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoFreightCharge().doubleValue()), regular));
                        cellParagraph2.add(Chunk.NEWLINE);
                    }
                    if (printRoundOff) {
                        cellParagraph2.add(new Phrase("Round Off : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoRoundOff().doubleValue()), regularBold));
                        cellParagraph2.add(Chunk.NEWLINE);
                    }
                    cellParagraph2.add(new Phrase("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoTotalAmount().doubleValue()), billHeader));
                } else if (companyTaxType.equals(TaxType.VAT)) {
                    if (printSalesGrossAmount) {
                        cellParagraph2.add(new Phrase("Gross Amount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoGrossAmount().doubleValue()), regular));
                        cellParagraph2.add(Chunk.NEWLINE);
                    }
                    if (printDiscount) {
                        cellParagraph2.add(new Phrase("Discount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoDiscount().doubleValue()), regular));
                        cellParagraph2.add(Chunk.NEWLINE);
                    }
                    cellParagraph2.add(new Phrase("Total Before VAT : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoNetAmount().doubleValue()), regular));
                    cellParagraph2.add(Chunk.NEWLINE);
                    cellParagraph2.add(new Phrase("VAT Amount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoTaxAmount().doubleValue()), regular));
                    cellParagraph2.add(Chunk.NEWLINE);
                    if (enableKFCess) {
                        cellParagraph2.add(new Phrase("KF Cess : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoKFCessAmount().doubleValue()), regular));
                        cellParagraph2.add(Chunk.NEWLINE);
                    }
                    if (enableCess) {
                        cellParagraph2.add(new Phrase("Cess Amt : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoCessAmount().doubleValue()), regular));
                        cellParagraph2.add(Chunk.NEWLINE);
                        cellParagraph2.add(new Phrase("Add Cess : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoAddCessAmount().doubleValue()), regular));
                        cellParagraph2.add(Chunk.NEWLINE);
                    }
                    cellParagraph2.add(new Phrase("VAT Inclusive Amount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoAmount().doubleValue()), regular));
                    cellParagraph2.add(Chunk.NEWLINE);
                    if (printBillDiscount) {
                        cellParagraph2.add(new Phrase("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoBillDiscount().doubleValue()), regular));
                        cellParagraph2.add(Chunk.NEWLINE);
                    }
                    if (printOtherExpense) {
                        cellParagraph2.add(new Phrase("Other Expense : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoOtherExpense().doubleValue()), regular));
                        cellParagraph2.add(Chunk.NEWLINE);
                    }
                    if (printFreightCharge) {
                        cellParagraph2.add(new Phrase("Freight Charge : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoFreightCharge().doubleValue()), regular));
                        cellParagraph2.add(Chunk.NEWLINE);
                    }
                    if (printRoundOff) {
                        cellParagraph2.add(new Phrase("Round Off : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoRoundOff().doubleValue()), regular));
                        cellParagraph2.add(Chunk.NEWLINE);
                    }
                    cellParagraph2.add(new Phrase("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoTotalAmount().doubleValue()), billHeader));
                } else {
                    if (printBillDiscount) {
                        cellParagraph2.add(new Phrase("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoBillDiscount().doubleValue()), regular));
                        cellParagraph2.add(Chunk.NEWLINE);
                    }
                    if (enableKFCess) {
                        cellParagraph2.add(new Phrase("KF Cess : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoKFCessAmount().doubleValue()), regular));
                        cellParagraph2.add(Chunk.NEWLINE);
                    }
                    if (enableCess) {
                        cellParagraph2.add(new Phrase("Cess Amt : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoCessAmount().doubleValue()), regular));
                        cellParagraph2.add(Chunk.NEWLINE);
                        cellParagraph2.add(new Phrase("Add Cess : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoAddCessAmount().doubleValue()), regular));
                        cellParagraph2.add(Chunk.NEWLINE);
                    }
                    if (printOtherExpense) {
                        cellParagraph2.add(new Phrase("Other Expense : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoOtherExpense().doubleValue()), regular));
                        cellParagraph2.add(Chunk.NEWLINE);
                    }
                    if (printFreightCharge) {
                        cellParagraph2.add(new Phrase("Freight Charge : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoFreightCharge().doubleValue()), regular));
                        cellParagraph2.add(Chunk.NEWLINE);
                    }
                    if (printRoundOff) {
                        cellParagraph2.add(new Phrase("Round Off : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoRoundOff().doubleValue()), regularBold));
                        cellParagraph2.add(Chunk.NEWLINE);
                    }
                    cellParagraph2.add(new Phrase("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoTotalAmount().doubleValue()), billHeader));
                }
            }
            // The balance is the ledger balance found above; it stays 0.0 when there is no
            // customer UID or no ledger entry.
            if (printPartyBalance) {
                cellParagraph2.add(Chunk.NEWLINE);
                cellParagraph2.add(new Phrase("Party Balance : " + GeneralMethods.formatNumber(mContext, rfctnwnBalanceAmount.doubleValue()), regular));
            }
            if (printSalesMan) {
                String userName = "";
                // The salesman is the user who created the order; the name prints empty when no
                // such user is found.
                User user = userService.findByUid(saleOrder.getSaoCreatedBy());
                if (user != null) {
                    userName = user.getUsername();
                }
                cellParagraph2.add(Chunk.NEWLINE);
                cellParagraph2.add(new Phrase("Sales man : " + userName, regular));
            }
            cell = new PdfPCell(cellParagraph2);
            cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
            cell.setVerticalAlignment(PdfPCell.ALIGN_BOTTOM);
            cell.setPadding(5.0f);
            if (printBorders) {
                cell.disableBorderSide(PdfPCell.TOP);
                cell.disableBorderSide(PdfPCell.LEFT);
                cell.disableBorderSide(PdfPCell.BOTTOM);
            } else {
                cell.setBorder(PdfPCell.NO_BORDER);
            }
            tableBill.addCell(cell);

            //REMARKS | RECEIVED BY | FOR COMPANY NAME
            //1. REMARKS
            cell = new PdfPCell(new Paragraph("REMARKS:", regular));
            cell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
            cell.setPadding(5.0f);
            cell.setBorder(PdfPCell.NO_BORDER);
            if (printBorders) {
                cell.enableBorderSide(PdfPCell.LEFT);
            }
            tableBill.addCell(cell);

            //2. RECEIVED BY
            cell = new PdfPCell(new Paragraph("Received By:", regular));
            cell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
            cell.setPadding(5.0f);
            cell.setBorder(PdfPCell.NO_BORDER);
            tableBill.addCell(cell);

            //3. FOR COMPANY NAME
            cell = new PdfPCell(new Paragraph("For " + rfctnwnCompanyName, regularBold));
            cell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
            cell.setPadding(5.0f);
            cell.setBorder(PdfPCell.NO_BORDER);
            if (printBorders) {
                cell.enableBorderSide(PdfPCell.RIGHT);
            }
            tableBill.addCell(cell);

            //NARRATION AND NOTES
            String narrationText = (saleOrder.getSaoNarration() == null ? "" : saleOrder.getSaoNarration());
            narrationText += (printTermsAndConditions ? "\n" + textTermsAndConditions : "");

            //1. Narraitons and Notes
            cell = new PdfPCell(new Paragraph(narrationText, regular));
            cell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
            cell.setPadding(5.0f);
            // The 40-point minimum height reserves room in the last row for a handwritten
            // signature.
            cell.setMinimumHeight(40f);
            if (printBorders) {
                cell.disableBorderSide(PdfPCell.TOP);
                cell.disableBorderSide(PdfPCell.RIGHT);
            } else {
                cell.setBorder(PdfPCell.NO_BORDER);
            }
            tableBill.addCell(cell);

            // 2. COMMON RIGHT SIDE SPACE
            cell = new PdfPCell(new Paragraph("", regularBold));
            cell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
            cell.setPadding(5.0f);
            cell.setMinimumHeight(40f);
            cell.setBorder(PdfPCell.NO_BORDER);
            if (printBorders) {
                cell.enableBorderSide(PdfPCell.BOTTOM);
            }
            tableBill.addCell(cell);

            //3. SIGNATURE, CASH COLLECTION
            cell = new PdfPCell(new Paragraph((printSignature ? textSignature + "" + (isLogoEnable ? "" : "\n" + mContext.getResources().getString(R.string.CompanyBranding)) : "" + (isLogoEnable ? "" : mContext.getResources().getString(R.string.CompanyBranding))), regularBold));
            cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
            cell.setVerticalAlignment(PdfPCell.ALIGN_BOTTOM);
            cell.setPadding(5.0f);
            cell.setMinimumHeight(40f);
            if (printBorders) {
                cell.disableBorderSide(PdfPCell.TOP);
                cell.disableBorderSide(PdfPCell.LEFT);
            } else {
                cell.setBorder(PdfPCell.NO_BORDER);
            }
            tableBill.addCell(cell);
            document.add(tableBill);
// </editor-fold>

            document.close();
            return destFilePath;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

}
