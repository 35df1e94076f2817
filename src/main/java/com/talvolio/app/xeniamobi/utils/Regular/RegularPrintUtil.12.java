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
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.LocationType;
import com.talvolio.app.xeniamobi.model.dictionary.TaxType;
import com.talvolio.app.xeniamobi.model.domain.AccountLedger;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.Store;
import com.talvolio.app.xeniamobi.model.domain.Voucher;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.AccountLedgerService;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.CustomerService;
import com.talvolio.app.xeniamobi.model.service.DeviceInfoService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.model.service.StoreService;
import com.talvolio.app.xeniamobi.utils.FileUtils;
import com.talvolio.app.xeniamobi.utils.NumberToWordsConverter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * Renders a receipt voucher as a PDF with iText. The header, borders, address, tax number,
 * balance, terms and signature parts are all switched by entries in companySettingsMap.
 */
public class RegularPrintUtil {
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    CustomerService customerService = new CustomerService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    AccountLedgerService accountLedgerService =new AccountLedgerService();
    /**
     * Every print toggle and text setting below is read from this map. Missing keys fall back to
     * the defaults passed at each lookup, such as "A4", "RECEIPT" or a top space of 10.
     */
    HashMap<String, String> companySettingsMap = new HashMap<>();

    private Font regularSmall = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.NORMAL);
    private Font regular = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL);
    private Font regularBold = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD);
    private Font tableItemBold = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.BOLD);
    private Font tableItemNormal = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.NORMAL);
    private Font companyHeader = new Font(Font.FontFamily.TIMES_ROMAN, 18, Font.BOLD);
    private Font companySubHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.NORMAL);
    private Font billHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD);

    Context mContext;
     /**
      * Builds a one-page-style receipt PDF for a single voucher and returns the path of the
      * written file. mContext must be set before calling, since it is used to create the file,
      * read the device id and load resources. Errors from creating the file propagate as
      * IOException. Any exception while building the PDF is caught, printed, and turns into a null
      * return.
      */
     public String generateReceiptPrint(Voucher voucher,String printType) throws  IOException, IOException {
        String tempFile = "/receipt.pdf";
        String extStorageDirectory = FileUtils.createPdfFile(mContext,"PRINT_DIR",tempFile);

        try {
            Boolean printHeader = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap,"PRINT_HEADER");
            SettingService.getDevicePrinterTheme();
            Boolean printBorders = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap,"PRINT_BORDERS");
            Boolean printCompanyLogo = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap,"PRINT_COMPANY_LOGO");
            Boolean printCompanyName = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap,"PRINT_COMPANY_NAME");
            Boolean printRegionalName = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap,"PRINT_COMPANY_REGIONAL_NAME");
            Boolean printCompanyAddress = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap,"PRINT_COMPANY_ADDRESS");
            Boolean printCompanyContact = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap,"PRINT_COMPANY_CONTACT");
            Boolean printCompanyEmail = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap,"PRINT_COMPANY_EMAIL");
            Boolean printCompanyGstin = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap,"PRINT_COMPANY_GSTIN");
            Boolean printStoreName = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap,"PRINT_STORE_NAME");
            Boolean printStoreAddress = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap,"PRINT_STORE_ADDRESS");
            Boolean printStoreContact = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap,"PRINT_STORE_CONTACT");
            Boolean printStoreEmail = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap,"PRINT_STORE_EMAIL");
            Boolean printStoreGstin = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap,"PRINT_STORE_GSTIN");
            Integer topSpace = CompanySettingService.getIntegerSettingsFromMap(this.companySettingsMap,"PRINT_TOP_SPACE",10);


            Boolean printPartyBalance = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap,"PRINT_PARTY_BALANCE");
            String wholeNumberTitle = CompanySettingService.getStringSettingsFromMap(this.companySettingsMap,"PRINT_WHOLE_NUMBER_TITLE","");
            String decimalValueTitle = CompanySettingService.getStringSettingsFromMap(this.companySettingsMap,"PRINT_DECIMAL_VALUE_TITLE","");
            Boolean printTermsAndConditions = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap,"PRINT_TERMS_AND_CONDITIONS");
            String termsAndConditions = CompanySettingService.getStringSettingsFromMap(this.companySettingsMap,"SET_TERMS_AND_CONDITIONS","");
            Boolean printSignature = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap,"PRINT_SIGNATURE");
            String signatureText = CompanySettingService.getStringSettingsFromMap(this.companySettingsMap,"SET_SIGNATURE_TEXT","");
            // Only the exact string "A4" selects A4 page size and fonts. Every other value,
            // including "a4" or an unknown size, falls through to A5.
            String paperSize = CompanySettingService.getStringSettingsFromMap(this.companySettingsMap,"PRINT_PAPER_SIZE","A4");
            String receiptHeader = CompanySettingService.getStringSettingsFromMap(this.companySettingsMap,"SET_RECEIPT_HEADER","RECEIPT");


            // Defaults used when no company is resolved for this device.
            TaxType taxType = TaxType.GST;
            LocationType locationType = LocationType.STATE;

            AccountLedger partyLedger = null;
            Double partyBalance = 0.0;

            // The party balance is fetched only when the voucher has a credit ledger UID.
            // Otherwise it stays 0.0 and prints as zero if PRINT_PARTY_BALANCE is on.
            if (null != voucher.getVoucherCrLUID() && !voucher.getVoucherCrLUID().isEmpty()) {
                this.customerService.findByUid(voucher.getVoucherCrLUID());
                partyLedger = this.accountLedgerService.findPartyWithBalance(voucher.getVoucherCrLUID());
                if (null != partyLedger) partyBalance = partyLedger.getBalance();
            }
            // companyName starts as "" so the footer reads "For " rather than "For null" when no
            // company is found.
            String companyLogo = null,companyName="",companyRegionalName= "" ,companyAddress1 = null,companyAddress2 = null,companyCity = null,companyState = null,companyPin = null,companyPhone = null,companyEmail = null,companyGstin = null;
            String storeName =null,storeAddress1 =null,storeAddress2 =null,storeCity =null,storeState =null,storePin =null,storePhone =null ,storeEmail=null,storeGstin =null;
            String companyTrnTitle="";
            // Lookup chain is device, then store, then company. A missing link stops the chain and
            // leaves the remaining fields at their initial values. When a store is found but its
            // company is not, store details are still filled. Tax and location types then stay GST
            // and STATE, so the tax line reads "GSTIN".
            DeviceInfo deviceInfo = this.deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
            if (null != deviceInfo) {
                Store store = this.storeService.findByUid(deviceInfo.getStoreUid());
                if (null != store) {
                    Company company = this.companyService.findByUId(store.getCompanyUid());
                    if (null != company) {
                        companyLogo = company.getLogo();
                        companyName = company.getName();
                        companyRegionalName = company.getRegionalName();
                        companyAddress1 = company.getAddressLine1();
                        companyAddress2 = company.getAddressLine2();
                        companyGstin = company.getCompanyGSTNumber();
                        companyPin = company.getPinCode();
                        companyCity = company.getCity();
                        companyState = company.getState();
                        companyPhone = company.getBrandPhone();
                        companyEmail = company.getBrandEmail();

                        companyTrnTitle = null != company.getTaxRegLabel() ? company.getTaxRegLabel() : "";
                        if(null != company.getTaxLabel()){

                        }
                        taxType = company.getCompanyTaxType();
                        locationType = company.getCompanyLocationType();
                    }
                    storeName = store.getName();
                    storeAddress1 = store.getAddressLine1();
                    storeAddress2 = store.getAddressLine2();
                    storeGstin = store.getStoreGSTNumber();
                    storePin = store.getPinCode();
                    storeCity = store.getCity();
                    storeState = store.getState();
                    storePhone = store.getPhone();
                    storeEmail = store.getEmail();

                }
            }

            // Font fields are overwritten on every call. They keep the sizes of the most recent
            // paper size until the next call. "A4" gets the larger set, for example 12 pt regular
            // text. Any other value gets the smaller set, for example 10 pt regular text.
            if (paperSize.equals("A4")) {
                this.regularSmall = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL);
                this.regular = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL);
                this.regularBold = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD);
                this.tableItemBold = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.BOLD);
                this.tableItemNormal = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.NORMAL);
                this.companyHeader = new Font(Font.FontFamily.TIMES_ROMAN, 18, Font.BOLD);
                this.companySubHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.NORMAL);
                this.billHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD);
            } else {
                this.regularSmall = new Font(Font.FontFamily.TIMES_ROMAN, 8, Font.NORMAL);
                this.regular = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.NORMAL);
                this.regularBold = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.BOLD);
                this.tableItemBold = new Font(Font.FontFamily.TIMES_ROMAN, 8, Font.BOLD);
                this.tableItemNormal = new Font(Font.FontFamily.TIMES_ROMAN, 8, Font.NORMAL);
                this.companyHeader = new Font(Font.FontFamily.TIMES_ROMAN, 16, Font.BOLD);
                this.companySubHeader = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL);
                this.billHeader = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD);
            }

            Document document;
            if (paperSize.equals("A4")) {
                // Left, right and bottom margins are fixed at 10 pt. The top margin comes from
                // PRINT_TOP_SPACE, and zero or negative values fall back to 10.
                document = new Document(PageSize.A4, 10, 10, topSpace>0 ? topSpace : 10, 10);
            } else {
                document = new Document(PageSize.A5, 10, 10, topSpace>0 ? topSpace : 10, 10);
            }
            // The writer must be attached before document.open(). Content added to an opened
            // document with no writer does not reach the file.
            PdfWriter.getInstance(document, new FileOutputStream(extStorageDirectory));
            document.open();
            document.addTitle("RECEIPT");
            document.addAuthor("XeniaMobi");
            document.addCreator("XeniaMobi");

            // The three-column header (relative widths 30/40/30) is filled row by row in the order
            // cells are added. Row one is logo, name block and an empty right cell. Row two is the
            // address block spanning all three columns. Row three is an empty cell, the receipt
            // title and the tax number. Adding or removing a cell shifts every later cell into
            // another slot, so keep each row at three columns.
            PdfPTable headerTable = new PdfPTable(new float[]{30.0f, 40.0f, 30.0f});
            headerTable.setWidthPercentage(100);

            if (printHeader) {
                PdfPCell table1Cell = new PdfPCell();
                if (null != companyLogo && !companyLogo.isEmpty() && printCompanyLogo) {
                    // logo is stored as a data URI; decode the part after the comma
                    int index = companyLogo.indexOf(",");
                    // When the logo has no comma, indexOf returns -1 and substring(0) decodes the
                    // whole value, so a bare Base64 string works as well as a data URI.
                    // scaleAbsolute forces the logo to 120 x 80 points whatever its own aspect
                    // ratio.
                    byte[] decodedString = Base64.decode(companyLogo.substring(index + 1), Base64.DEFAULT);
                    Image logo = Image.getInstance(decodedString);
                    logo.setAlignment(Image.MIDDLE);
                    logo.scaleAbsolute(120, 80);
                    table1Cell = new PdfPCell(logo);
                }

                table1Cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                table1Cell.setPadding(5.0f);
                // With borders on, each cell drops the sides that face its neighbours. Together
                // the header cells then draw one outer frame rather than a grid. The same pattern
                // repeats in the footer, so change the sides of a cell together with those of the
                // cells beside it.
                if (printBorders) {
                    table1Cell.disableBorderSide(PdfPCell.RIGHT);
                    table1Cell.disableBorderSide(PdfPCell.BOTTOM);
                } else {
                    table1Cell.setBorder(PdfPCell.NO_BORDER);
                }
                headerTable.addCell(table1Cell);

                Paragraph headerParagraph = new Paragraph();
                if (printCompanyName) {
                    headerParagraph.add(new Phrase(companyName, companyHeader));
                    headerParagraph.add(Chunk.NEWLINE);
                }
                if (null != companyRegionalName && !companyRegionalName.isEmpty() && printRegionalName) {
                    headerParagraph.add(new Phrase(companyRegionalName, billHeader));
                    headerParagraph.add(Chunk.NEWLINE);
                }
                if (printStoreName) {
                    headerParagraph.add(new Phrase(storeName, billHeader));
                }

                PdfPCell table2Cell = new PdfPCell(headerParagraph);
                table2Cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                table2Cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                table2Cell.setBorder(PdfPCell.NO_BORDER);
                if (printBorders) {
                    table2Cell.enableBorderSide(PdfPCell.TOP);
                }
                headerTable.addCell(table2Cell);

                Paragraph rightHeaderParagraph = new Paragraph();

                PdfPCell table3Cell = new PdfPCell(rightHeaderParagraph);
                table3Cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
                table3Cell.setPadding(5.0f);
                if (printBorders) {
                    table3Cell.disableBorderSide(PdfPCell.LEFT);
                    table3Cell.disableBorderSide(PdfPCell.BOTTOM);
                } else {
                    table3Cell.setBorder(PdfPCell.NO_BORDER);
                }
                headerTable.addCell(table3Cell);

                // Company address takes precedence over store address. The store address prints
                // only when the company address flag is off. Non-empty parts are joined with a
                // bare comma, e.g. "12 Main St,Town,State,123456", followed by a line break.
                Paragraph addressParagraph = new Paragraph("", companySubHeader);
                if (printCompanyAddress) {
                    if (companyAddress1 != null && !companyAddress1.isEmpty()) {
                        addressParagraph.add(companyAddress1);
                    }
                    if (companyAddress2 != null && !companyAddress2.isEmpty()) {
                        addressParagraph.add("," + companyAddress2);
                    }
                    if (companyCity != null && !companyCity.isEmpty()) {
                        addressParagraph.add("," + companyCity);
                    }
                    if (companyState != null && !companyState.isEmpty()) {
                        addressParagraph.add("," + companyState);
                    }
                    if (companyPin != null && !companyPin.isEmpty()) {
                        addressParagraph.add("," + companyPin);
                    }
                    addressParagraph.add(Chunk.NEWLINE);
                } else if (printStoreAddress) {
                    if (storeAddress1 != null && !storeAddress1.isEmpty()) {
                        addressParagraph.add(storeAddress1);
                    }
                    if (storeAddress2 != null && !storeAddress2.isEmpty()) {
                        addressParagraph.add("," + storeAddress2);
                    }
                    if (storeCity != null && !storeCity.isEmpty()) {
                        addressParagraph.add("," + storeCity);
                    }
                    if (storeState != null && !storeState.isEmpty()) {
                        addressParagraph.add("," + storeState);
                    }
                    if (storePin != null && !storePin.isEmpty()) {
                        addressParagraph.add("," + storePin);
                    }
                    addressParagraph.add(Chunk.NEWLINE);
                }

                // Company phone wins over store phone, and company email over store email, under
                // the same flag precedence as the address.
                if (printCompanyContact) {
                    if (companyPhone != null && !companyPhone.isEmpty()) {
                        addressParagraph.add("Ph: " + companyPhone);
                    }
                } else if (printStoreContact) {
                    if (storePhone != null && !storePhone.isEmpty()) {
                        addressParagraph.add("Ph: " + storePhone);
                    }
                }
                if (printCompanyEmail) {
                    if (companyEmail != null && !companyEmail.isEmpty()) {
                        addressParagraph.add("Email: " + companyEmail);
                    }
                } else if (printStoreEmail) {
                    if (storeEmail != null && !storeEmail.isEmpty()) {
                        addressParagraph.add("Email: " + storeEmail);
                    }
                }
                PdfPCell table4Cell = new PdfPCell(addressParagraph);
                table4Cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                table4Cell.setColspan(3);
                table4Cell.setPadding(5.0f);

                if (printBorders) {
                    table4Cell.disableBorderSide(PdfPCell.TOP);
                    table4Cell.disableBorderSide(PdfPCell.BOTTOM);
                } else {
                    table4Cell.setBorder(PdfPCell.NO_BORDER);
                }
                headerTable.addCell(table4Cell);

                PdfPCell table5Cell = new PdfPCell();
                table5Cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                Phrase emptyPhrase = new Phrase("", billHeader);
                table5Cell.addElement(emptyPhrase);
                table5Cell.setPadding(5.0f);

                if (printBorders) {
                    table5Cell.disableBorderSide(PdfPCell.RIGHT);
                    table5Cell.disableBorderSide(PdfPCell.TOP);
                } else {
                    table5Cell.setBorder(PdfPCell.NO_BORDER);
                }
                headerTable.addCell(table5Cell);

                Paragraph billHeaderParagraph = new Paragraph(receiptHeader, billHeader);
                PdfPCell table6Cell = new PdfPCell(billHeaderParagraph);
                table6Cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                table6Cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                table6Cell.setPadding(5.0f);
                if (printBorders) {
                    table6Cell.disableBorderSide(PdfPCell.LEFT);
                    table6Cell.disableBorderSide(PdfPCell.RIGHT);
                    table6Cell.disableBorderSide(PdfPCell.TOP);
                } else {
                    table6Cell.setBorder(PdfPCell.NO_BORDER);
                }
                headerTable.addCell(table6Cell);

                // The tax label depends on the company tax type. GST prints "GSTIN", GST_GLOBAL
                // prints the company's own registration label, and every other type prints "TRN".
                // The company number is preferred over the store number. With neither flag set the
                // cell is empty but still added, which keeps the row at three cells.
                String tax = "";
                if (taxType.equals(TaxType.GST)) {
                    if (printCompanyGstin) {
                        tax += "GSTIN : " + (companyGstin == null ? "" : companyGstin);
                    } else if (printStoreGstin) {
                        tax += "GSTIN : " + (storeGstin == null ? "" : storeGstin);
                    }
                } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                    if (printCompanyGstin) {
                        tax += companyTrnTitle + " : " + (companyGstin == null ? "" : companyGstin);
                    } else if (printStoreGstin) {
                        tax += companyTrnTitle + " : " + (storeGstin == null ? "" : storeGstin);
                    }
                } else {
                    if (printCompanyGstin) {
                        tax += "TRN : " + (companyGstin == null ? "" : companyGstin);
                    } else if (printStoreGstin) {
                        tax += "TRN : " + (storeGstin == null ? "" : storeGstin);
                    }
                }
                Phrase phrase = new Phrase(tax, regularBold);

                PdfPCell table7Cell = new PdfPCell(phrase);
                table7Cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                table7Cell.setPadding(5.0f);
                if (printBorders) {
                    table7Cell.disableBorderSide(PdfPCell.LEFT);
                    table7Cell.disableBorderSide(PdfPCell.TOP);
                } else {
                    table7Cell.setBorder(PdfPCell.NO_BORDER);
                }
                headerTable.addCell(table7Cell);

                document.add(headerTable);
            }

            PdfPTable voucherTable = new PdfPTable(new float[]{50.0f, 50.0f});
            voucherTable.setWidthPercentage(100);

            // Prefix and number are concatenated with nulls treated as empty, e.g. prefix "RV" and
            // number "42" give "RV42".
            String voucherNo = (null!=voucher.getVoucherNoPrefix()?voucher.getVoucherNoPrefix():"")+(null!=voucher.getVoucherNo()?voucher.getVoucherNo():"");
            String chequeNo = voucher.getVoucherChequeNo() != null ? voucher.getVoucherChequeNo() : "";
            // Stored dates use the pattern yyyy-MM-dd'T'HH:mm:ss and are printed as dd-MM-yyyy.
            String chequeDate = GeneralMethods.convertDateFormat(voucher.getVoucherChequeDate(),"yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy");

            PdfPTable chequeTable = new PdfPTable(new float[]{50.0f, 50.0f});
            chequeTable.setWidthPercentage(100);

            PdfPCell c11 = new PdfPCell(new Phrase("Cheque No : "+chequeNo, regularBold));
            c11.setHorizontalAlignment(Element.ALIGN_LEFT);
            c11.setBorder(PdfPCell.NO_BORDER);
            chequeTable.addCell(c11);

            PdfPCell c12 = new PdfPCell(new Phrase("Cheque Date: "+chequeDate ,regularBold));
            c12.setHorizontalAlignment(Element.ALIGN_RIGHT);
            c12.setBorder(PdfPCell.NO_BORDER);
            chequeTable.addCell(c12);

            // The left voucher cell stacks the debit ledger name above a nested two-column table
            // holding cheque number and cheque date.
            PdfPCell c1 = new PdfPCell();
            c1.setHorizontalAlignment(Element.ALIGN_LEFT);
            c1.addElement(new Phrase("Dr Ledger : " + voucher.getVoucherDrLName(), regularBold));
            c1.addElement(Chunk.NEWLINE);
            c1.addElement(chequeTable);
            c1.setPadding(5.0f);
            if (!printBorders) c1.setBorder(PdfPCell.NO_BORDER);
            voucherTable.addCell(c1);

            PdfPTable stateTable = new PdfPTable(new float[]{50.0f, 50.0f});
            stateTable.setWidthPercentage(100);

            PdfPCell c21 = new PdfPCell(new Phrase("State : ", regularBold));
            c21.setHorizontalAlignment(Element.ALIGN_LEFT);
            c21.setBorder(PdfPCell.NO_BORDER);
            stateTable.addCell(c21);

            PdfPCell c22 = new PdfPCell(new Phrase("State Code: ", regularBold));
            c22.setHorizontalAlignment(Element.ALIGN_LEFT);
            c22.setBorder(PdfPCell.NO_BORDER);
            stateTable.addCell(c22);


            PdfPCell c2 = new PdfPCell();
            c2.setHorizontalAlignment(Element.ALIGN_LEFT);
            c2.addElement(new Phrase("Voucher No : " + voucherNo, regularBold));
            c2.addElement(new Phrase("Voucher Date : " + GeneralMethods.convertDateFormat(voucher.getVoucherDate(),"yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), regularBold));
            c2.addElement(stateTable);


            c2.setPadding(5.0f);
            if (!printBorders) c2.setBorder(PdfPCell.NO_BORDER);
            voucherTable.addCell(c2);

            // A 5 pt spacer row spanning both columns separates the voucher block from the item
            // table.
            PdfPCell c23 = new PdfPCell();
            c23.setHorizontalAlignment(Element.ALIGN_CENTER);
            c23.setColspan(2);
            c23.setFixedHeight(5);
            if (!printBorders) c23.setBorder(PdfPCell.NO_BORDER);
            voucherTable.addCell(c23);

            document.add(voucherTable);

            // Item table columns are serial number, credit ledger, narration and amount, with
            // relative widths 5/50/30/15. A receipt has exactly one line, so the serial number is
            // always "1".
            PdfPTable itemTable = new PdfPTable(new float[]{5.0f, 50.0f, 30.0f, 15.0f});
            itemTable.setWidthPercentage(100);

            PdfPCell ca0 = new PdfPCell(new Phrase(mContext.getResources().getString(R.string.NOTExt), tableItemBold));
            ca0.setHorizontalAlignment(Element.ALIGN_CENTER);
            itemTable.addCell(ca0);

            PdfPCell ca1 = new PdfPCell(new Phrase("Cr Ledger", tableItemBold));
            ca1.setHorizontalAlignment(Element.ALIGN_LEFT);
            itemTable.addCell(ca1);

            PdfPCell ca2 = new PdfPCell(new Phrase("Narration", tableItemBold));
            ca2.setHorizontalAlignment(Element.ALIGN_LEFT);
            itemTable.addCell(ca2);

            PdfPCell ca3 = new PdfPCell(new Phrase("Amount", tableItemBold));
            ca3.setHorizontalAlignment(Element.ALIGN_RIGHT);
            itemTable.addCell(ca3);

            // The first row is marked as a header so iText repeats it if the table runs onto
            // another page.
            itemTable.setHeaderRows(1);

            String sNo = "1";

            PdfPCell ca06 = new PdfPCell(new Phrase(sNo, tableItemBold));
            ca06.setHorizontalAlignment(Element.ALIGN_CENTER);
            ca06.setBorder(PdfPCell.NO_BORDER);
            if (printBorders) {
                ca06.enableBorderSide(PdfPCell.LEFT);
                ca06.enableBorderSide(PdfPCell.RIGHT);
            }
            itemTable.addCell(ca06);

            PdfPCell ca16 = new PdfPCell(new Phrase(voucher.getVoucherCrLName() == null ? "" : voucher.getVoucherCrLName(), tableItemBold));
            ca16.setHorizontalAlignment(Element.ALIGN_LEFT);
            ca16.setBorder(PdfPCell.NO_BORDER);
            if (printBorders) {
                ca16.enableBorderSide(PdfPCell.RIGHT);
            }
            itemTable.addCell(ca16);

            PdfPCell ca26 = new PdfPCell(new Phrase(voucher.getVoucherRemarks() == null ? "" : voucher.getVoucherRemarks(), tableItemBold));
            ca26.setHorizontalAlignment(Element.ALIGN_LEFT);
            ca26.setBorder(PdfPCell.NO_BORDER);
            if (printBorders) {
                ca26.enableBorderSide(PdfPCell.RIGHT);
            }
            itemTable.addCell(ca26);

            PdfPCell ca36 = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext,voucher.getVoucherAmount().doubleValue()), tableItemBold));
            ca36.setHorizontalAlignment(Element.ALIGN_RIGHT);
            ca36.setBorder(PdfPCell.NO_BORDER);
            if (printBorders) {
                ca36.enableBorderSide(PdfPCell.RIGHT);
            }
            itemTable.addCell(ca36);

            // Four 150 pt filler cells give the item table a fixed body height below the single
            // line. With borders on, only the left and right sides are drawn, so the column lines
            // run down to the footer.
            PdfPCell emptyItemCell = new PdfPCell(new Phrase("", tableItemBold));
            emptyItemCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            emptyItemCell.setBorder(PdfPCell.NO_BORDER);
            emptyItemCell.setFixedHeight(150);
            if (printBorders) {
                emptyItemCell.enableBorderSide(PdfPCell.LEFT);
                emptyItemCell.enableBorderSide(PdfPCell.RIGHT);
            }
            itemTable.addCell(emptyItemCell);

            emptyItemCell = new PdfPCell(new Phrase("", tableItemBold));
            emptyItemCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            emptyItemCell.setBorder(PdfPCell.NO_BORDER);
            emptyItemCell.setFixedHeight(150);
            if (printBorders) {
                emptyItemCell.enableBorderSide(PdfPCell.RIGHT);
            }
            itemTable.addCell(emptyItemCell);

            emptyItemCell = new PdfPCell(new Phrase("", tableItemBold));
            emptyItemCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            emptyItemCell.setBorder(PdfPCell.NO_BORDER);
            emptyItemCell.setFixedHeight(150);
            if (printBorders) {
                emptyItemCell.enableBorderSide(PdfPCell.RIGHT);
            }
            itemTable.addCell(emptyItemCell);

            emptyItemCell = new PdfPCell(new Phrase("", tableItemBold));
            emptyItemCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            emptyItemCell.setBorder(PdfPCell.NO_BORDER);
            emptyItemCell.setFixedHeight(150);
            if (printBorders) {
                emptyItemCell.enableBorderSide(PdfPCell.RIGHT);
            }
            itemTable.addCell(emptyItemCell);

            document.add(itemTable);

            // The footer is laid out as three rows of three columns. The first row is f1 (spanning
            // two columns) plus f2. The second row is f3, f4 and f41. The third row is f5, f6 and
            // f7.
            PdfPTable footerTable = new PdfPTable(new float[]{30.0f, 40.0f, 30.0f});
            footerTable.setWidthPercentage(100);

            PdfPCell f1 = new PdfPCell();
            f1.setHorizontalAlignment(Element.ALIGN_LEFT);
            // The words come from the amount after roundOfDigitDecimalFormat, while the figure in
            // f2 uses formatNumber. The unit titles come from settings and default to empty.
            f1.addElement(new Phrase("In Words : " + NumberToWordsConverter.doubleConvert(GeneralMethods.roundOfDigitDecimalFormat(mContext,voucher.getVoucherAmount()).doubleValue(), wholeNumberTitle, decimalValueTitle), regular));
            f1.setPadding(5.0f);
            f1.setColspan(2);

            if (printBorders) {
                f1.disableBorderSide(PdfPCell.RIGHT);
                f1.disableBorderSide(PdfPCell.BOTTOM);
            } else {
                f1.setBorder(PdfPCell.NO_BORDER);
            }
            footerTable.addCell(f1);

            Paragraph f2Paragraph = new Paragraph();
            f2Paragraph.add(new Phrase("Amount : " + GeneralMethods.formatNumber(mContext,voucher.getVoucherAmount().doubleValue()), billHeader));
            // The balance printed is the one fetched for the credit ledger above.
            if (printPartyBalance) {
                f2Paragraph.add(Chunk.NEWLINE);
                f2Paragraph.add(new Phrase("Party Balance: " + GeneralMethods.formatNumber(mContext,partyBalance.doubleValue()), regular));
            }


            PdfPCell f2 = new PdfPCell(f2Paragraph);
            f2.setHorizontalAlignment(Element.ALIGN_RIGHT);
            f2.setVerticalAlignment(Element.ALIGN_BOTTOM);
            f2.setPadding(5.0f);

            if (printBorders) {
                f2.disableBorderSide(PdfPCell.LEFT);
                f2.disableBorderSide(PdfPCell.BOTTOM);
            } else {
                f2.setBorder(PdfPCell.NO_BORDER);
            }
            footerTable.addCell(f2);


            PdfPCell f3 = new PdfPCell(new Paragraph(":::REMARKS:::", regular));
            f3.setHorizontalAlignment(Element.ALIGN_LEFT);
            f3.setPadding(5.0f);
            f3.setBorder(PdfPCell.NO_BORDER);
            if (printBorders) {
                f3.enableBorderSide(Rectangle.LEFT);
            }
            footerTable.addCell(f3);

            PdfPCell f4 = new PdfPCell(new Paragraph("", regular));
            f4.setHorizontalAlignment(Element.ALIGN_LEFT);
            f4.setPadding(5.0f);
            f4.setBorder(PdfPCell.NO_BORDER);
            footerTable.addCell(f4);


            PdfPCell f41 = new PdfPCell(new Paragraph("For " + companyName, regularBold));
            f41.setHorizontalAlignment(Element.ALIGN_LEFT);
            f41.setPadding(5.0f);
            f41.setBorder(PdfPCell.NO_BORDER);
            if (printBorders) {
                f41.enableBorderSide(PdfPCell.RIGHT);
            }
            footerTable.addCell(f41);


            String rem = voucher.getVoucherRemarks() == null ? "" : voucher.getVoucherRemarks();
            // Voucher remarks are printed here as well as in the narration column. Terms and
            // conditions follow on a new line only when enabled.
            PdfPCell f5 = new PdfPCell(new Paragraph(rem + (printTermsAndConditions ? ("\n" + termsAndConditions) : ""), regular));
            f5.setHorizontalAlignment(Element.ALIGN_LEFT);
            f5.setPadding(5.0f);
            // Minimum height of 40 pt leaves room for a seal and signature in the last footer row.
            f5.setMinimumHeight(40.0f);
            if (printBorders) {
                f5.disableBorderSide(PdfPCell.TOP);
                f5.disableBorderSide(PdfPCell.RIGHT);
            } else {
                f5.setBorder(PdfPCell.NO_BORDER);
            }
            footerTable.addCell(f5);

            PdfPCell f6 = new PdfPCell(new Paragraph("(Common Seal)", regularBold));
            f6.setHorizontalAlignment(Element.ALIGN_CENTER);
            f6.setVerticalAlignment(Element.ALIGN_BOTTOM);
            f6.setPadding(5.0f);
            f6.setMinimumHeight(40.0f);
            f6.setBorder(PdfPCell.NO_BORDER);
            if (printBorders) {
                f6.enableBorderSide(PdfPCell.BOTTOM);
            }
            footerTable.addCell(f6);

            // The cell is added even when the signature is off, so the last row keeps three cells.
            PdfPCell f7 = new PdfPCell(new Paragraph(printSignature ? signatureText : "", regularBold));
            f7.setHorizontalAlignment(Element.ALIGN_RIGHT);
            f7.setVerticalAlignment(Element.ALIGN_BOTTOM);
            f7.setPadding(5.0f);
            f7.setMinimumHeight(40.0f);

            if (printBorders) {
                f7.disableBorderSide(PdfPCell.TOP);
                f7.disableBorderSide(PdfPCell.LEFT);
            } else {
                f7.setBorder(PdfPCell.NO_BORDER);
            }
            footerTable.addCell(f7);

            document.add(footerTable);
            document.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return extStorageDirectory;

    }

}
