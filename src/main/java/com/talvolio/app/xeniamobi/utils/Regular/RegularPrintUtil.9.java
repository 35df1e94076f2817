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
import com.talvolio.app.xeniamobi.model.service.StoreService;
import com.talvolio.app.xeniamobi.model.service.VendorService;
import com.talvolio.app.xeniamobi.utils.FileUtils;
import com.talvolio.app.xeniamobi.utils.NumberToWordsConverter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Builds printable purchase invoices with iText. mContext must hold a Context before a call,
 * because the method reads string resources and the device ID through it. The font fields are
 * replaced on every call according to paper size.
 */
public class RegularPrintUtil {
    Context mContext;
    BaseFont bf;
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    VendorService vendorService = new VendorService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    ProductService productService = new ProductService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();
    /**
     * Every setting read falls back to its default when its key is absent. An empty map therefore
     * gives A4, a top space of 10 and no filler rows.
     */
    HashMap<String, String> companySettingsMap = new HashMap<>();
    //Fonts
    private Font regularSmall = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.NORMAL);
    private Font regular = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL);
    private Font regularBold = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD);
    private Font tableItemArabicNormal = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.NORMAL);
    private Font tableItemBold = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.BOLD);
    private Font tableItemNormal = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.NORMAL);
    private Font companyHeader = new Font(Font.FontFamily.TIMES_ROMAN, 18, Font.BOLD);
    private Font companySubHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.NORMAL);
    private Font billHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD);

    // Builds the purchase invoice PDF from the print settings and returns its path, or null if building fails.
    public String generatePurchaseInvoice_EN_Print(Purchase purchase,String paperSize) throws IOException {
        Context mContext = this.mContext;
        final String pdfPath;
        // The file is created before the try block, so a failure here is thrown as IOException and
        // does not return null.
        pdfPath = FileUtils.createPdfFile(mContext,"PRINT_DIR", "/puchase_invoice.pdf");
        Document document;
        try {
            Boolean printHeader = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
            Boolean printBorders = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BORDERS");
            Boolean printLogo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
            Boolean printCompanyName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
            Boolean printCompanyRegionalName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_REGIONAL_NAME");
            Boolean printCompanyAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
            Boolean printCompanyContact = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
            Boolean printCompanyEmail = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
            CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_BANK_INFO");
            Boolean printCompanyGstin = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");
            Boolean printStoreName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
            Boolean printStoreAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
            Boolean printStoreContact = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
            Boolean printStoreEmail = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
            CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_BANK_INFO");
            Boolean printStoreGstin = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");
            Boolean printPartyGstin = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_GSTIN");
            Boolean printShippingAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SHIPPING_ADDRESS");
            // Top space defaults to 10. Values of 0 or below are also replaced by 10 when the page
            // is created.
            Integer printTopSpace = CompanySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_TOP_SPACE",10);
            // A value of 0 or any number not above the item count adds no filler rows.
            Integer printNoOfMinimumRows = CompanySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_NO_OF_MINIMUM_ROWS",0);
            Boolean printTaxDetails = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
            CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
            CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
            Boolean printPartyBalance = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
            Boolean printItemCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
            Boolean printHsnCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
            Boolean printRegionalName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
            Boolean printSalesMan = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
            String printWholeNumberTitle = CompanySettingService.getStringSettingsFromMap(companySettingsMap,"PRINT_WHOLE_NUMBER_TITLE","");
            String printDecimalValueTitle = CompanySettingService.getStringSettingsFromMap(companySettingsMap,"PRINT_DECIMAL_VALUE_TITLE","");
            CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ORIGINAL_DUPLICATE");
            Boolean printTermsTitle = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
            String getTermsTitle = CompanySettingService.getStringSettingsFromMap(companySettingsMap,"SET_TERMS_AND_CONDITIONS","");
            Boolean printSignatureTitle = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
            String getSignatureTitle = CompanySettingService.getStringSettingsFromMap(companySettingsMap,"SET_SIGNATURE_TEXT","");
            Boolean printPaymentMode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");
            Boolean enableKFCess = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
            Boolean enableCess = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
            // An explicit paperSize argument overrides the stored setting. Only null reads
            // PRINT_PAPER_SIZE, which defaults to "A4".
            if (paperSize==null) {
                paperSize = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
            }
            String setPurchaseHeaderTitle = CompanySettingService.getStringSettingsFromMap(companySettingsMap,"SET_PURCHASE_HEADER","PURCHASE");
            Boolean printGrossAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
            Boolean printDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
            Boolean printBillDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
            Boolean printOtherExpense = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
            Boolean printFreightCharge = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
            Boolean printRoundOff = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");
            // These defaults apply when no company record is found: GST columns and state-level
            // (SGST) labels.
            TaxType companyTaxType = TaxType.GST;
            String companyTaxLabel = "";
            String companyTaxRegLabel = "";
            LocationType companyLocationType = LocationType.STATE;
            //Getting company information
            String logo = null;
            String companyName = "";
            String regionalName = "";
            String companyAddressLine1 = null;
            String companyAddressLine2 = null;
            String companyGST = null;
            String companyPinCode = null;
            String companyCity = null;
            String companyState = null;
            String companyPhone = null;
            String companyEmail = null;
            //Company information Ends here
            //Getting store/branch info
            String branchName = null;
            String branchAddressLine1 = null;
            String branchAddressLine2 = null;
            String branchGST = null;
            String branchPinCode = null;
            String branchCity = null;
            String branchState = null;
            String branchPhone = null;
            String branchEmail = null;
            //Store info ends here
            //Getting party information
            Double partyTotalDue = 0.0;
            Vendor vendor = null;
            if(purchase.getPurVendorUid()!=null && !purchase.getPurVendorUid().isEmpty()) {
                vendor = vendorService.findByUid(purchase.getPurVendorUid());
                AccountLedger ledger = accountLedgerService.findPartyWithBalance(purchase.getPurVendorUid());
                if (ledger != null) {
                    partyTotalDue = ledger.getBalance();
                }
            }
            //Party information ends here
            DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
            if (deviceInfo!=null) {
                Store store = storeService.findByUid(deviceInfo.getStoreUid());
                if(store!=null) {
                    Company company = companyService.findByUId(store.getCompanyUid());
                    if (company!=null) {
                        logo = company.getLogo();
                        companyName = company.getName();
                        regionalName = company.getRegionalName();
                        companyAddressLine1 = company.getAddressLine1();
                        companyAddressLine2 = company.getAddressLine2();
                        companyGST = company.getCompanyGSTNumber();
                        companyPinCode = company.getPinCode();
                        companyCity = company.getCity();
                        companyState = company.getState();
                        companyPhone = company.getBrandPhone();
                        companyEmail = company.getBrandEmail();
                        company.getBankName();
                        company.getBankAccNo();
                        company.getBankIFSC();
                        // Missing labels are turned into "" so that concatenations below never
                        // print "null".
                        companyTaxRegLabel = company.getTaxRegLabel()==null?"":company.getTaxRegLabel();
                        companyTaxLabel = company.getTaxLabel()==null?"":company.getTaxLabel();
                        companyTaxType = company.getCompanyTaxType();
                        companyLocationType = company.getCompanyLocationType();
                    }

                    branchName = store.getName();
                    branchAddressLine1 = store.getAddressLine1();
                    branchAddressLine2 = store.getAddressLine2();
                    branchGST = store.getStoreGSTNumber();
                    branchPinCode = store.getPinCode();
                    branchCity = store.getCity();
                    branchState = store.getState();
                    branchPhone = store.getPhone();
                    branchEmail = store.getEmail();
                    store.getBankName();
                    store.getBankAccNo();
                    store.getBankIFSC();
                }
            }
            // Only the exact string "A4" selects A4 page size and larger fonts. Every other value,
            // including a lowercase "a4", selects A5 and 8-point body text.
            if(paperSize.equals("A4")) {
                // On A4, body text is 10 points and table text is 9. On the smaller paper,
                // everything except the headers drops to 8.
                regularSmall = new Font(bf, 8, Font.NORMAL);
                regular = new Font(bf, 10, Font.NORMAL);
                regularBold = new Font(bf, 10, Font.BOLD);
                tableItemArabicNormal = new Font(bf, 9, Font.NORMAL);
                tableItemBold = new Font(bf,9,Font.BOLD);
                tableItemNormal = new Font(bf, 9, Font.NORMAL);
                companyHeader = new Font(bf, 16, Font.BOLD);
                companySubHeader = new Font(bf, 14,Font.NORMAL);
                billHeader = new Font(bf, 12, Font.BOLD);
            }
            else  {
                regularSmall = new Font(bf, 8, Font.NORMAL);
                regular = new Font(bf, 8, Font.NORMAL);
                regularBold = new Font(bf, 8, Font.BOLD);
                tableItemArabicNormal = new Font(bf, 8, Font.NORMAL);
                tableItemBold = new Font(bf,8,Font.BOLD);
                tableItemNormal = new Font(bf, 8, Font.NORMAL);
                companyHeader = new Font(bf, 12, Font.BOLD);
                companySubHeader = new Font(bf, 8,Font.NORMAL);
                billHeader = new Font(bf, 10, Font.BOLD);
            }
            // Left, right and bottom margins are fixed at 10. The top margin comes from
            // PRINT_TOP_SPACE, and a value of 0 or less falls back to 10.
            document = new Document(paperSize.equals("A4")?PageSize.A4:PageSize.A5,10, 10,printTopSpace>0?printTopSpace:10,10);
            PdfWriter.getInstance(document, new FileOutputStream(pdfPath));
            document.open();
            // Set Attributes
            document.addTitle("PURCHASE INVOICE");
            document.addAuthor("XeniaMobi");
            document.addCreator("XeniaMobi");

            //Header table with three columns: logo, company details and a blank cell
            PdfPTable table = new PdfPTable(new float[]{30,40,30});
            table.setWidthPercentage(100); // Width 100%
            //Creating a table cell
            PdfPCell cell;
            Paragraph paragraph;
            Phrase phrase;
            if(printHeader) {
                if (logo!=null && !logo.isEmpty() && printLogo) {
                    String imageString = logo;
                    // The logo is stored as Base64 text and may carry a data-URI prefix, so
                    // decoding starts after the first comma. When there is no comma, indexOf
                    // returns -1 and +1 makes the substring start at 0, so the whole string is
                    // decoded.
                    byte[] imageBytes = Base64.decode(imageString.substring(imageString.indexOf(",") + 1), Base64.DEFAULT);
                    Image image = Image.getInstance(imageBytes);
                    image.setAlignment(Image.MIDDLE);
                    // The logo is always drawn at 120×80 points, whatever its own aspect ratio.
                    image.scaleAbsolute(120f, 80f);
                    cell = new PdfPCell(image);
                }
                else {
                    cell = new PdfPCell();
                }
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setPadding(5);
                // When borders are on, each cell drops the sides it shares with its neighbours, so
                // the header prints as a single outlined box rather than a grid.
                if (printBorders) {
                    cell.disableBorderSide(Rectangle.RIGHT);
                    cell.disableBorderSide(Rectangle.BOTTOM);
                } else {
                    cell.setBorder(Rectangle.NO_BORDER);
                }
                table.addCell(cell);
                paragraph = new Paragraph();
                if(printCompanyName) {
                    phrase  = new Phrase(companyName,companyHeader);
                    paragraph.add(phrase);
                    paragraph.add(Chunk.NEWLINE);
                }
                if(regionalName!=null && !regionalName.isEmpty() && printCompanyRegionalName) {
                    phrase  = new Phrase(regionalName,billHeader);
                    paragraph.add(phrase);
                    paragraph.add(Chunk.NEWLINE);
                }
                if(printStoreName)
                    paragraph.add(new Phrase(branchName,billHeader));
                cell = new PdfPCell(paragraph);
                // A right-to-left run direction lets a regional-script name display correctly.
                // Centre alignment keeps the position the same in either direction.
                cell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                cell.setBorder(Rectangle.NO_BORDER);
                if (printBorders) cell.enableBorderSide(Rectangle.TOP);
                table.addCell(cell);
                Font font = new Font(Font.FontFamily.ZAPFDINGBATS,14);
                Chunk ch = new Chunk("o",font);

                paragraph = new Paragraph();
                cell = new PdfPCell(paragraph);
                cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
                cell.setPadding(5);
                if (printBorders) {
                    cell.disableBorderSide(Rectangle.LEFT);
                    cell.disableBorderSide(Rectangle.BOTTOM);
                } else {
                    cell.setBorder(Rectangle.NO_BORDER);
                }
                table.addCell(cell);
                paragraph = new Paragraph("",companySubHeader);
                // Company details take priority over store details. Store address, contact or
                // email print only when the matching company flag is off. If both flags are off,
                // that line is left out.
                if(printCompanyAddress) {
                    if (companyAddressLine1!=null && !companyAddressLine1.isEmpty()) paragraph.add(companyAddressLine1);
                    if (companyAddressLine2!=null && !companyAddressLine2.isEmpty()) paragraph.add("," + companyAddressLine2);
                    if (companyCity!=null && !companyCity.isEmpty()) paragraph.add("," + companyCity);
                    if (companyState!=null && !companyState.isEmpty()) paragraph.add("," + companyState);
                    if (companyPinCode!=null && !companyPinCode.isEmpty()) paragraph.add("," + companyPinCode);
                    paragraph.add(Chunk.NEWLINE);
                }
                else if(printStoreAddress) {
                    if (branchAddressLine1!=null && !branchAddressLine1.isEmpty()) paragraph.add(branchAddressLine1);
                    if (branchAddressLine2!=null && !branchAddressLine2.isEmpty()) paragraph.add("," + branchAddressLine2);
                    if (branchCity!=null && !branchCity.isEmpty()) paragraph.add("," + branchCity);
                    if (branchState!=null && !branchState.isEmpty()) paragraph.add("," + branchState);
                    if (branchPinCode!=null && !branchPinCode.isEmpty()) paragraph.add("," + branchPinCode);
                    paragraph.add(Chunk.NEWLINE);
                }

                if(printCompanyContact) {
                    if (companyPhone!=null && !companyPhone.isEmpty()) paragraph.add("Ph: " + companyPhone);
                }
                else if(printStoreContact){
                    if (branchPhone!=null && !branchPhone.isEmpty()) paragraph.add("Ph: " + branchPhone);
                }
                if(printCompanyEmail) {
                    if (companyEmail!=null && !companyEmail.isEmpty()) paragraph.add(" Email: " + companyEmail);
                }
                else if(printStoreEmail) {
                    if (branchEmail!=null && !branchEmail.isEmpty()) paragraph.add(" Email: " + branchEmail);
                }
                cell = new PdfPCell(paragraph);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                cell.setColspan(3);
                cell.setPadding(5);
                if (printBorders) {
                    cell.disableBorderSide(Rectangle.TOP);
                    cell.disableBorderSide(Rectangle.BOTTOM);
                } else {
                    cell.setBorder(Rectangle.NO_BORDER);
                }
                table.addCell(cell);

                paragraph = new Paragraph("",regularBold);
                cell = new PdfPCell(paragraph);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setPadding(5);
                if (printBorders) {
                    cell.disableBorderSide(Rectangle.RIGHT);
                    cell.disableBorderSide(Rectangle.TOP);
                } else {
                    cell.setBorder(Rectangle.NO_BORDER);
                }
                table.addCell(cell);
                cell = new PdfPCell(new Paragraph(setPurchaseHeaderTitle,billHeader));
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                cell.setPadding(5);
                if (printBorders) {
                    cell.disableBorderSide(Rectangle.LEFT);
                    cell.disableBorderSide(Rectangle.RIGHT);
                    cell.disableBorderSide(Rectangle.TOP);
                } else {
                    cell.setBorder(Rectangle.NO_BORDER);
                }
                table.addCell(cell);
                String companyTRNString = "";
                // The label for the registration number depends on the tax type. GST uses "GSTIN",
                // GST_GLOBAL uses the company's own registration label, and anything else uses
                // "TRN". Company GSTIN is preferred over store GSTIN. When neither is enabled, the
                // cell is empty.
                if (companyTaxType.equals(TaxType.GST)) {
                    if (printCompanyGstin)
                        companyTRNString = companyTRNString + "GSTIN: " + (companyGST == null ? "" : companyGST);
                    else if (printStoreGstin)
                        companyTRNString = companyTRNString + "GSTIN: " + (branchGST == null ? "" : branchGST);
                } else if(companyTaxType.equals(TaxType.GST_GLOBAL)){
                    if (printCompanyGstin)
                        companyTRNString = companyTRNString + companyTaxRegLabel+" : " + (companyGST == null ? "" : companyGST);
                    else if (printStoreGstin)
                        companyTRNString = companyTRNString + companyTaxRegLabel+" : " + (branchGST == null ? "" : branchGST);
                } else {
                    if (printCompanyGstin)
                        companyTRNString = companyTRNString +  "TRN: " + (companyGST == null ? "" : companyGST);
                    else if (printStoreGstin)
                        companyTRNString = companyTRNString + "TRN: " + (branchGST == null ? "" : branchGST);
                }
                Paragraph paragraph1 = new Paragraph(companyTRNString,regularBold);
                cell = new PdfPCell(paragraph1);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setPadding(5);
                if (printBorders) {
                    cell.disableBorderSide(Rectangle.LEFT);
                    cell.disableBorderSide(Rectangle.TOP);
                } else {
                    cell.setBorder(Rectangle.NO_BORDER);
                }
                table.addCell(cell);
                // The header table is added only when PRINT_HEADER is on. The invoice details
                // below always print.
                document.add(table);
            }
            //Add another parent table for invoice/bill details section
            table = new PdfPTable(new float[]{50,50});
            table.setWidthPercentage(100); // Width 100%
            // The nested table has three columns and receives exactly three cells, forming one
            // row: State, State Code and Pay Mode.
            PdfPTable table1 = new PdfPTable(new float[]{50,40,60});
            table1.setWidthPercentage(100); // Width 100%

            cell = new PdfPCell(new Phrase("State : ",regularBold));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setBorder(Rectangle.NO_BORDER);
            table1.addCell(cell);

            String paymentMode = "";
            // The mode of payment code is mapped as 0 CASH, 1 CARD and 2 CREDIT. Code 3 and any
            // other value print an empty mode. A null code throws here, and the method then
            // returns null.
            if(purchase.getPurMOP().equals(Integer.valueOf(0)))
                paymentMode = paymentMode + "CASH";
            else  if(purchase.getPurMOP().equals(Integer.valueOf(1)))
                paymentMode = paymentMode + "CARD";
            else if(purchase.getPurMOP().equals(Integer.valueOf(2)))
                paymentMode = paymentMode + "CREDIT";
            else if(purchase.getPurMOP().equals(Integer.valueOf(3)))
                paymentMode = paymentMode + "";

            cell = new PdfPCell(new Phrase("State Code: ",regularBold));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setBorder(Rectangle.NO_BORDER);
            table1.addCell(cell);
            if(printPaymentMode)
               cell = new PdfPCell(new Phrase("Pay Mode: "+paymentMode,regularBold));
            else
                cell = new PdfPCell(new Phrase("",regularBold));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setBorder(Rectangle.NO_BORDER);
            table1.addCell(cell);

            String bill_number = purchase.getPurNumber()==null?"":purchase.getPurNumber();
            cell = new PdfPCell();
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.addElement(new Phrase("Invoice No : "+bill_number,regularBold));
            // The stored purchase date is parsed as yyyy-MM-dd'T'HH:mm:ss and printed as
            // dd-MM-yyyy.
            cell.addElement(new Phrase("Invoice Date : "+GeneralMethods.convertDateFormat(purchase.getPurDate(),"yyyy-MM-dd'T'HH:mm:ss","dd-MM-yyyy"),regularBold));
            cell.addElement(table1);
            cell.setPadding(5);
            if (!printBorders)
                cell.setBorder(Rectangle.NO_BORDER);
            table.addCell(cell);
            // Order number and date are always empty here, so only their labels print.
            String order_no = "";
            String orderDate = "";

            cell = new PdfPCell();
            cell.addElement(new Phrase("Order No :  "+order_no,regular));
            cell.addElement(new Phrase("Order Date :  "+orderDate,regular));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setPadding(5);
            if (!printBorders)
                cell.setBorder(Rectangle.NO_BORDER);
            table.addCell(cell);

            // A 5-point spacer row spanning both columns separates the invoice details from the
            // party details.
            cell = new PdfPCell();
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setColspan(2);
            cell.setFixedHeight(5);
            if (!printBorders)
                cell.setBorder(Rectangle.NO_BORDER);
            table.addCell(cell);
            document.add(table);
            //New table for recipient details and supplier details
            table1 = new PdfPTable(new float[]{50,50});
            table1.setWidthPercentage(100); // Width 100%
            cell = new PdfPCell(new Phrase("Details of Sender | Billed from:",regularBold));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setPadding(5);
            if (!printBorders)
                cell.setBorder(Rectangle.NO_BORDER);
            table1.addCell(cell);
            if(printShippingAddress)
                cell = new PdfPCell(new Phrase("Details of Consignee | Shipped to:",regularBold));
            else
                cell = new PdfPCell(new Phrase("",regularBold));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setPadding(5);
            if (!printBorders)
                cell.setBorder(Rectangle.NO_BORDER);
            table1.addCell(cell);

            // The caption row repeats at the top of each page if the table splits across pages.
            table1.setHeaderRows(1);

            Paragraph paragraph2;
            Paragraph paragraph3;
            Paragraph paragraph4;
            Paragraph paragraph5;
            // A vendor record found by UID supplies the address, phone and tax number. Without
            // one, only the vendor name stored on the purchase is shown, with empty phone and tax
            // values.
            if(vendor !=null){
                // Adding vendor details
                paragraph2 = new Paragraph("Vendor: "+vendor.getVenName(),regularBold);
                String vendorInformation = "";
                vendorInformation =  vendorInformation + (vendor.getVenAddressLine1()!=null && !vendor.getVenAddressLine1().isEmpty()?vendor.getVenAddressLine1()+",\n":"");
                vendorInformation =  vendorInformation + (vendor.getVenAddressLine2()!=null && !vendor.getVenAddressLine2().isEmpty()?vendor.getVenAddressLine2()+",\n":"");
                vendorInformation =  vendorInformation + (vendor.getVenCity()!=null && !vendor.getVenCity().isEmpty()?vendor.getVenCity()+" ":"");
                // City and pin code share a line, separated by a space. The line always ends with
                // ",\n", even when the pin code is missing.
                vendorInformation =  vendorInformation + (vendor.getVenPinCode()!=null && !vendor.getVenPinCode().isEmpty()?vendor.getVenPinCode()+",\n":",\n");
                paragraph3 = new Paragraph(vendorInformation,regular);
                paragraph4 = new Paragraph( "Ph: " + (vendor.getVenPhone()!=null && !vendor.getVenPhone().isEmpty()?vendor.getVenPhone():""),regularBold);
                paragraph5 = new Paragraph((companyTaxType.equals(TaxType.GST)?"GSTIN: ":companyTaxType.equals(TaxType.GST_GLOBAL)?companyTaxRegLabel+" : ":"TRN : ") +(vendor.getVenTaxRegNo()!=null && !vendor.getVenTaxRegNo().isEmpty()?vendor.getVenTaxRegNo():""),regular);
                cell = new PdfPCell();
                cell.addElement(paragraph2);
                cell.addElement(paragraph3);
                cell.addElement(paragraph4);
                // The party tax number line is added only when PRINT_PARTY_GSTIN is enabled. The
                // other vendor lines always print.
                if(printPartyGstin)
                    cell.addElement(paragraph5);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setPadding(5);
                if (!printBorders) {
                    cell.setBorder(Rectangle.NO_BORDER);
                    cell.setPaddingLeft(15);
                }
                table1.addCell(cell);
            }
            else {
                paragraph2 = new Paragraph("Vendor: "+(purchase.getPurVendorName()!=null && !purchase.getPurVendorName().isEmpty()?purchase.getPurVendorName():""),regularBold);
                paragraph3 = new Paragraph("",regular);
                paragraph4 = new Paragraph("Ph: ",regularBold);
                paragraph5 = new Paragraph((companyTaxType.equals(TaxType.GST)?"GSTIN: ":companyTaxType.equals(TaxType.GST_GLOBAL)?companyTaxRegLabel+" : ":"TRN : "),regular);
                cell = new PdfPCell();
                cell.addElement(paragraph2);
                cell.addElement(paragraph3);
                cell.addElement(paragraph4);
                if(printPartyGstin)
                    cell.addElement(paragraph5);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setPadding(5);
                if (!printBorders) {
                    cell.setBorder(Rectangle.NO_BORDER);
                    cell.setPaddingLeft(15);
                }
                table1.addCell(cell);
            }

            // The right-hand cell always shows store details. PRINT_SHIPPING_ADDRESS only controls
            // whether its caption prints.
            paragraph2 = new Paragraph("",regular);
            if(branchName!=null && branchName!="") {
                paragraph2.add(branchName);
                paragraph2.add(Chunk.NEWLINE);
            }
            if(branchAddressLine1!=null && branchAddressLine1!="")paragraph2.add(branchAddressLine1);
            if(branchAddressLine2!=null && branchAddressLine2!="")paragraph2.add("," + branchAddressLine2);
            if(branchCity!=null && branchCity!="")paragraph2.add("," + branchCity);
            if(branchState!=null && branchState!="")paragraph2.add("," + branchState);
            if(branchPinCode!=null && branchPinCode!="")paragraph2.add("," + branchPinCode);


            paragraph2.add(Chunk.NEWLINE);
            if(branchPhone!=null && branchPhone!="")paragraph2.add(branchPhone);
            if(branchEmail!=null && branchEmail!="")paragraph2.add("," + branchEmail);
            cell = new PdfPCell(paragraph2);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setPadding(5);
            if (!printBorders) {
                cell.setBorder(Rectangle.NO_BORDER);
                cell.setPaddingLeft(15);
            }
            table1.addCell(cell);
            // A 5-point spacer row spanning both columns ends the party table.
            cell = new PdfPCell();
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setColspan(2);
            cell.setFixedHeight(5);
            if (!printBorders)
                cell.setBorder(Rectangle.NO_BORDER);
            table1.addCell(cell);
            document.add(table1);

            //Column widths of the item table depend on item code, tax type, KF cess and HSN code
            if(printItemCode) {
                if (companyTaxType.equals(TaxType.GST)) {
                    if (enableKFCess) {
                        if (printHsnCode) {
                            table1 = new PdfPTable(new float[]{5, 20, 10, 10, 8, 10, 10, 8, 10, 8, 10, 8, 10, 8, 10});
                        } else {
                            table1 = new PdfPTable(new float[]{5, 25, 10, 9, 10, 10, 9, 10, 9, 10, 9, 10, 8, 10});
                        }
                    } else {
                        if (printHsnCode) {
                            table1 = new PdfPTable(new float[]{5, 20, 10, 10, 8, 10, 10, 8, 10, 8, 10, 8, 10, 10});
                        } else {
                            table1 = new PdfPTable(new float[]{5, 25, 10, 9, 10, 10, 9, 10, 9, 10, 9, 10, 10});
                        }
                    }
                } else if(companyTaxType.equals(TaxType.GST_GLOBAL)){
                    if (enableKFCess) {
                        if (printHsnCode) {
                            table1 = new PdfPTable(new float[]{5, 27, 14, 10, 9, 10, 10, 9, 10, 9, 10, 9, 10});
                        } else {
                            table1 = new PdfPTable(new float[]{5, 32, 14, 9, 11, 11, 9, 11, 9, 11, 9, 11});
                        }
                    } else {
                        if (printHsnCode) {
                            table1 = new PdfPTable(new float[]{5, 27, 14, 10, 9, 10, 10, 9, 10, 9, 10, 10});
                        } else {
                            table1 = new PdfPTable(new float[]{5, 32, 14, 9, 11, 11, 9, 11, 9, 11, 11});
                        }
                    }
                } else {
                    if(enableKFCess) {
                        table1 = new PdfPTable(new float[]{5, 32, 14, 9, 11, 11, 9, 11, 9, 11, 9, 11});
                    } else {
                        table1 =  new PdfPTable(new float[]{5, 32, 14, 9, 11, 11, 9, 11, 9, 11, 11});
                    }
                }
            }
            else {
                if (companyTaxType.equals(TaxType.GST)) {
                    if (enableKFCess) {
                        if (printHsnCode) {
                            table1 = new PdfPTable(new float[]{5, 25, 10, 9, 10, 10, 9, 10, 9, 10, 9, 10, 9, 10});
                        } else {
                            table1 = new PdfPTable(new float[]{5, 30, 9, 10, 11, 9, 11, 9, 11, 9, 11, 9, 11});
                        }
                    } else {
                        if (printHsnCode) {
                            table1 = new PdfPTable(new float[]{5, 25, 10, 9, 10, 10, 9, 10, 9, 10, 9, 10, 10});
                        } else {
                            table1 = new PdfPTable(new float[]{5, 30, 9, 10, 11, 9, 11, 9, 11, 9, 11, 11});
                        }
                    }
                } else if(companyTaxType.equals(TaxType.GST_GLOBAL)){
                    if (enableKFCess) {
                        if (printHsnCode) {
                            table1 = new PdfPTable(new float[]{5, 41, 10, 9, 10, 10, 9, 10, 9, 10, 9, 10});
                        } else {
                            table1 = new PdfPTable(new float[]{5, 46, 9, 11, 11, 9, 11, 9, 11, 9, 11});
                        }
                    } else {
                        if (printHsnCode) {
                            table1 = new PdfPTable(new float[]{5, 41, 10, 9, 10, 10, 9, 10, 9, 10, 10});
                        } else {
                            table1 = new PdfPTable(new float[]{5, 46, 9, 11, 11, 9, 11, 9, 11, 11});
                        }
                    }
                } else {
                    if(enableKFCess) {
                        table1 = new PdfPTable(new float[]{5, 46, 9, 11, 11, 9, 11, 9, 11, 9, 11});
                    } else {
                        table1 =  new PdfPTable(new float[]{5, 46, 9, 11, 11, 9, 11, 9, 11, 11});
                    }
                }
            }

            table1.setWidthPercentage(100); // Width 100%

            paragraph2 = new Paragraph();
            paragraph2.add(new Chunk(mContext.getResources().getString(R.string.NOTExt),tableItemBold));
            cell = new PdfPCell(paragraph2);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            table1.addCell(cell);
            paragraph2 = new Paragraph();
            paragraph2.add(new Chunk("Name of Product / Service",tableItemBold));
            cell = new PdfPCell(paragraph2);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            table1.addCell(cell);

            if (printItemCode) {
                paragraph2 = new Paragraph();
                paragraph2.add(new Chunk("Item Code",tableItemBold));
                cell = new PdfPCell(paragraph2);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                table1.addCell(cell);
            }

            // The HSN column exists only for GST and GST_GLOBAL. This condition must match the
            // width selection, the item rows, the filler rows and the totals colspan.
            if((companyTaxType.equals(TaxType.GST) || companyTaxType.equals(TaxType.GST_GLOBAL)) && printHsnCode) {
                paragraph2 = new Paragraph();
                paragraph2.add(new Chunk("HSN Code",tableItemBold));
                cell = new PdfPCell(paragraph2);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                table1.addCell(cell);
            }
            paragraph2 = new Paragraph();
            paragraph2.add(new Chunk("Qty",tableItemBold));
            cell = new PdfPCell(paragraph2);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            table1.addCell(cell);
            paragraph2 = new Paragraph();
            paragraph2.add(new Chunk("Rate",tableItemBold));
            cell = new PdfPCell(paragraph2);
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table1.addCell(cell);
            paragraph2 = new Paragraph();
            paragraph2.add(new Chunk("Gross Amt",tableItemBold));
            cell = new PdfPCell(paragraph2);
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table1.addCell(cell);
            paragraph2 = new Paragraph();
            paragraph2.add(new Chunk("Disc %",tableItemBold));
            cell = new PdfPCell(paragraph2);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            table1.addCell(cell);
            paragraph2 = new Paragraph();
            paragraph2.add(new Chunk("Taxable Value",tableItemBold));
            cell = new PdfPCell(paragraph2);
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table1.addCell(cell);
            if (companyTaxType.equals(TaxType.GST)) {
                paragraph2 = new Paragraph();
                paragraph2.add(new Chunk("CGST %",tableItemBold));
                cell = new PdfPCell(paragraph2);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                table1.addCell(cell);
                paragraph2 = new Paragraph();
                paragraph2.add(new Chunk("CGST Amt",tableItemBold));
                cell = new PdfPCell(paragraph2);
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table1.addCell(cell);
                paragraph2 = new Paragraph();
                // Location type STATE labels the second half of the tax as SGST. Any other
                // location type labels it UGST.
                paragraph2.add(new Chunk(companyLocationType.equals(LocationType.STATE)?"SGST %":"UGST %",tableItemBold));
                cell = new PdfPCell(paragraph2);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                table1.addCell(cell);
                paragraph2 = new Paragraph();
                paragraph2.add(new Chunk(companyLocationType.equals(LocationType.STATE)?"SGST Amt":"UGST Amt",tableItemBold));
                cell = new PdfPCell(paragraph2);
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table1.addCell(cell);
            }else if(companyTaxType.equals(TaxType.GST_GLOBAL)){
                paragraph2 = new Paragraph();
                paragraph2.add(new Chunk(companyTaxLabel+" %",tableItemBold));
                cell = new PdfPCell(paragraph2);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.disableBorderSide(Rectangle.TOP);
                table1.addCell(cell);
                paragraph2 = new Paragraph();
                paragraph2.add(new Chunk(companyTaxLabel+" Amt",tableItemBold));
                cell = new PdfPCell(paragraph2);
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.disableBorderSide(Rectangle.TOP);
                table1.addCell(cell);
            } else {
                paragraph2 = new Paragraph();
                paragraph2.add(new Chunk("VAT %",tableItemBold));
                cell = new PdfPCell(paragraph2);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                table1.addCell(cell);
                paragraph2 = new Paragraph();
                paragraph2.add(new Chunk("VAT Amt",tableItemBold));
                cell = new PdfPCell(paragraph2);
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table1.addCell(cell);
            }

            if(enableKFCess) {
                paragraph2 = new Paragraph();
                // The KF cess header shows the percent from GeneralMethods.getKFCessPerc(). The
                // item rows show each line's stored KF cess amount.
                paragraph2.add(new Chunk("KFCESS (" + GeneralMethods.getKFCessPerc() + "%)", tableItemBold));
                cell = new PdfPCell(paragraph2);
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table1.addCell(cell);
            }

            paragraph2 = new Paragraph();
            paragraph2.add(new Chunk("Total",tableItemBold));
            cell = new PdfPCell(paragraph2);
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table1.addCell(cell);

            // The column header row repeats on each page the item table spans.
            table1.setHeaderRows(1);
            Double qtyTotal = 0.0;
            Double netTotal = 0.0;
            int indexCount = 1;
            //For printing tax details
            HashMap<Double,Double> taxPerAmtMap = new HashMap<Double, Double>();//Map<TaxPer,TaxableAmt>
            Iterator iterator = purchase.getPurchaseLineItems().iterator();
            while (iterator.hasNext()) {
                PurchaseLineItem purchaseLineItem = (PurchaseLineItem) iterator.next();
                Product product = productService.findByUid(purchaseLineItem.getPulItemUid());
                Double rate = 0.0;
                Double taxPer = 0.0;
                Double cessPer = 0.0;
                Double addCessPer = 0.0;
                Double taxPerAmt = 0.0;
                Double kfCessPer = 0.0;
                if (purchaseLineItem.getPulRate() != null)
                    rate = purchaseLineItem.getPulRate();
                if (purchaseLineItem.getPulTaxPer() != null)
                    taxPer = purchaseLineItem.getPulTaxPer();
                if (purchaseLineItem.getPulKFCessPer() != null)
                    kfCessPer = purchaseLineItem.getPulKFCessPer();
                if (purchaseLineItem.getPulCessPer() != null)
                    cessPer = purchaseLineItem.getPulCessPer();
                if (purchaseLineItem.getPulAddCessRate() != null)
                    addCessPer = purchaseLineItem.getPulAddCessRate();
                if(taxPerAmtMap.containsKey(taxPer)){
                    taxPerAmt = taxPerAmtMap.get(taxPer);
                }
                taxPerAmt = taxPerAmt + (purchaseLineItem.getPulNetAmount()==null?0:purchaseLineItem.getPulNetAmount());
                taxPerAmtMap.put(taxPer,taxPerAmt);
                qtyTotal = qtyTotal + purchaseLineItem.getPulQty();
                netTotal = netTotal + purchaseLineItem.getPulNetAmount();

                String cgstPer;
                String cgstAmt;
                String sgstPer;
                String sgstAmt;
                String grtPer;
                String gstAmt;
                String vatPer;
                String vatAmt;
                // For GST, the line's tax percent and amount are split evenly between CGST and
                // SGST. For example, 18% with a tax of 36.00 prints 9% / 18.00 in each. The same
                // values print whole in the single-tax columns for the other types.
                if(purchaseLineItem.getPulTaxPer()!=null && purchaseLineItem.getPulTaxPer().intValue()>0) {
                    cgstPer = GeneralMethods.formatNumber(mContext, taxPer / 2.0);
                    cgstAmt = GeneralMethods.formatNumber(mContext, purchaseLineItem.getPulTaxAmount() / 2.0);
                    sgstPer = cgstPer;
                    sgstAmt = cgstAmt;
                    vatPer = GeneralMethods.formatNumber(mContext, taxPer);
                    vatAmt = GeneralMethods.formatNumber(mContext, purchaseLineItem.getPulTaxAmount());
                    grtPer = GeneralMethods.formatNumber(mContext, taxPer);
                    gstAmt = GeneralMethods.formatNumber(mContext, purchaseLineItem.getPulTaxAmount());
                } else {
                    // A missing or zero tax percent prints zeros in every tax column, so each row
                    // still fills its cells.
                    cgstPer = GeneralMethods.formatNumber(mContext, 0.0);
                    cgstAmt = GeneralMethods.formatNumber(mContext, 0.0);
                    sgstPer = cgstPer;
                    sgstAmt = cgstAmt;
                    vatPer = GeneralMethods.formatNumber(mContext, 0.0);
                    vatAmt = GeneralMethods.formatNumber(mContext, 0.0);
                    grtPer = GeneralMethods.formatNumber(mContext, 0.0);
                    gstAmt = GeneralMethods.formatNumber(mContext, 0.0);
                }

                String amount_fmt = GeneralMethods.formatNumber(mContext, purchaseLineItem.getPulAmount());
                // The row number starts at 1 and goes up by one per line item.
                cell = new PdfPCell(new Phrase(""+indexCount,tableItemNormal));
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setBorder(Rectangle.NO_BORDER);
                if (printBorders){
                    cell.enableBorderSide(Rectangle.LEFT);
                    cell.enableBorderSide(Rectangle.RIGHT);
                }
                table1.addCell(cell);
                cell = new PdfPCell();
                paragraph2 = new Paragraph(purchaseLineItem.getPulItemName()==null?"":purchaseLineItem.getPulItemName(),tableItemNormal);
                // With regional names enabled, the product's regional name is added on a second
                // line, and the cell is right-aligned with a right-to-left run direction.
                if (printRegionalName){
                    if (product!=null && product.getRegionalName()!=null && !product.getRegionalName().isEmpty()) {
                        paragraph2.add(Chunk.NEWLINE);
                        paragraph2.add(new Chunk(product.getRegionalName(), tableItemArabicNormal));
                    }
                }
                else {
                    cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                }
                // A new cell is built from the paragraph here, so only alignment set after this
                // line takes effect.
                cell = new PdfPCell(paragraph2);
                if (printRegionalName) {
                    cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                }
                cell.setBorder(Rectangle.NO_BORDER);
                if (printBorders)
                    cell.enableBorderSide(Rectangle.RIGHT);
                table1.addCell(cell);
                if (printItemCode) {
                    cell = new PdfPCell(new Paragraph(purchaseLineItem.getPulItemCode()==null?"":purchaseLineItem.getPulItemCode(),tableItemNormal));
                    cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                    cell.setBorder(Rectangle.NO_BORDER);
                    if (printBorders)
                        cell.enableBorderSide(Rectangle.RIGHT);
                    table1.addCell(cell);
                }

                if((companyTaxType.equals(TaxType.GST) || companyTaxType.equals(TaxType.GST_GLOBAL)) && printHsnCode) {
                    cell = new PdfPCell(new Paragraph(product!=null && product.getHsnCode()!=null?product.getHsnCode():"",tableItemNormal));
                    cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                    cell.setBorder(Rectangle.NO_BORDER);
                    if (printBorders)
                        cell.enableBorderSide(Rectangle.RIGHT);
                    table1.addCell(cell);
                }

                cell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext,purchaseLineItem.getPulQty()) ,tableItemNormal));
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setBorder(Rectangle.NO_BORDER);
                if (printBorders)
                    cell.enableBorderSide(Rectangle.RIGHT);
                table1.addCell(cell);
                // The Rate column shows a base price derived from the stored rate, tax percent,
                // tax-inclusive flag and cess percents through GeneralMethods.getBasePrice, not
                // the raw stored rate.
                cell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext,GeneralMethods.getBasePrice(mContext,rate,taxPer,purchaseLineItem.getPulTaxIncl(),kfCessPer,cessPer,addCessPer)),tableItemNormal));
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBorder(Rectangle.NO_BORDER);
                if (printBorders)
                    cell.enableBorderSide(Rectangle.RIGHT);
                table1.addCell(cell);
                cell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext,purchaseLineItem.getPulGrossAmount()),tableItemNormal));
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBorder(Rectangle.NO_BORDER);
                if (printBorders)
                    cell.enableBorderSide(Rectangle.RIGHT);
                table1.addCell(cell);
                // The discount cell shows the amount followed by the percent in parentheses.
                cell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext,purchaseLineItem.getPulDiscount())+" ("+GeneralMethods.formatNumber(mContext,purchaseLineItem.getPulDiscountPer())+"%)",tableItemNormal));
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setBorder(Rectangle.NO_BORDER);
                if (printBorders)
                    cell.enableBorderSide(Rectangle.RIGHT);
                table1.addCell(cell);
                cell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext,purchaseLineItem.getPulNetAmount()),tableItemNormal));
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBorder(Rectangle.NO_BORDER);
                if (printBorders)
                    cell.enableBorderSide(Rectangle.RIGHT);
                table1.addCell(cell);
                if (companyTaxType.equals(TaxType.GST)) {
                    cell = new PdfPCell(new Phrase(cgstPer,tableItemNormal));
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell.setBorder(Rectangle.NO_BORDER);
                    if (printBorders)
                        cell.enableBorderSide(Rectangle.RIGHT);
                    table1.addCell(cell);
                    cell = new PdfPCell(new Phrase(cgstAmt,tableItemNormal));
                    cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cell.setBorder(Rectangle.NO_BORDER);
                    if (printBorders)
                        cell.enableBorderSide(Rectangle.RIGHT);
                    table1.addCell(cell);
                    cell = new PdfPCell(new Phrase(sgstPer,tableItemNormal));
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell.setBorder(Rectangle.NO_BORDER);
                    if (printBorders)
                        cell.enableBorderSide(Rectangle.RIGHT);
                    table1.addCell(cell);
                    cell = new PdfPCell(new Phrase(sgstAmt,tableItemNormal));
                    cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cell.setBorder(Rectangle.NO_BORDER);
                    if (printBorders)
                        cell.enableBorderSide(Rectangle.RIGHT);
                    table1.addCell(cell);
                }
                else if(companyTaxType.equals(TaxType.GST_GLOBAL)){
                    cell = new PdfPCell(new Phrase(grtPer,tableItemNormal));
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell.setBorder(Rectangle.NO_BORDER);
                    if (printBorders)
                        cell.enableBorderSide(Rectangle.RIGHT);
                    table1.addCell(cell);
                    cell = new PdfPCell(new Phrase(gstAmt,tableItemNormal));
                    cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cell.setBorder(Rectangle.NO_BORDER);
                    if (printBorders)
                        cell.enableBorderSide(Rectangle.RIGHT);
                    table1.addCell(cell);
                }
                else {
                    cell = new PdfPCell(new Phrase(vatPer, tableItemNormal));
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell.setBorder(Rectangle.NO_BORDER);
                    if (printBorders)
                        cell.enableBorderSide(Rectangle.RIGHT);
                    table1.addCell(cell);
                    cell = new PdfPCell(new Phrase(vatAmt, tableItemNormal));
                    cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cell.setBorder(Rectangle.NO_BORDER);
                    if (printBorders)
                        cell.enableBorderSide(Rectangle.RIGHT);
                    table1.addCell(cell);
                }
                if (enableKFCess) {
                    cell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, purchaseLineItem.getPulKFCessAmount()), tableItemNormal));
                    cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cell.setBorder(Rectangle.NO_BORDER);
                    if (printBorders)
                        cell.enableBorderSide(Rectangle.RIGHT);
                    table1.addCell(cell);
                }

                cell = new PdfPCell(new Phrase(amount_fmt, tableItemNormal));
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBorder(Rectangle.NO_BORDER);
                if (printBorders)
                    cell.enableBorderSide(Rectangle.RIGHT);
                table1.addCell(cell);
                indexCount++;
            }
            // Blank filler rows pad the item table to the configured minimum so short bills keep a
            // fixed body height. For example, 3 items with a minimum of 10 add 7 rows. Each row
            // must add the same column set as a real item row, in the same order.
            if (purchase.getPurchaseLineItems().size() < printNoOfMinimumRows) {
                for (int i = 0; i < (printNoOfMinimumRows - purchase.getPurchaseLineItems().size()); i++) {
                    cell = new PdfPCell(new Phrase("",tableItemNormal));
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell.setBorder(Rectangle.NO_BORDER);
                    cell.setFixedHeight(10);
                    if (printBorders){
                        cell.enableBorderSide(Rectangle.LEFT);
                        cell.enableBorderSide(Rectangle.RIGHT);
                    }
                    table1.addCell(cell);
                    cell = new PdfPCell(new Paragraph("",tableItemNormal));
                    cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                    cell.setBorder(Rectangle.NO_BORDER);
                    cell.setFixedHeight(10);
                    if (printBorders)
                        cell.enableBorderSide(Rectangle.RIGHT);
                    table1.addCell(cell);
                    if (printItemCode) {
                        cell = new PdfPCell(new Paragraph("", tableItemNormal));
                        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                        cell.setBorder(Rectangle.NO_BORDER);
                        cell.setFixedHeight(10);
                        if (printBorders)
                            cell.enableBorderSide(Rectangle.RIGHT);
                        table1.addCell(cell);
                    }

                    if((companyTaxType.equals(TaxType.GST) || companyTaxType.equals(TaxType.GST_GLOBAL)) && printHsnCode) {
                        cell = new PdfPCell(new Paragraph("", tableItemNormal));
                        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                        cell.setBorder(Rectangle.NO_BORDER);
                        cell.setFixedHeight(10);
                        if (printBorders)
                            cell.enableBorderSide(Rectangle.RIGHT);
                        table1.addCell(cell);
                    }

                    cell = new PdfPCell(new Phrase("",tableItemNormal));
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell.setBorder(Rectangle.NO_BORDER);
                    cell.setFixedHeight(10);
                    if (printBorders)
                        cell.enableBorderSide(Rectangle.RIGHT);
                    table1.addCell(cell);
                    cell = new PdfPCell(new Phrase("",tableItemNormal));
                    cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cell.setBorder(Rectangle.NO_BORDER);
                    cell.setFixedHeight(10);
                    if (printBorders)
                        cell.enableBorderSide(Rectangle.RIGHT);
                    table1.addCell(cell);
                    cell = new PdfPCell(new Phrase("",tableItemNormal));
                    cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cell.setBorder(Rectangle.NO_BORDER);
                    cell.setFixedHeight(10);
                    if (printBorders)
                        cell.enableBorderSide(Rectangle.RIGHT);
                    table1.addCell(cell);
                    cell = new PdfPCell(new Phrase("",tableItemNormal));
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell.setBorder(Rectangle.NO_BORDER);
                    cell.setFixedHeight(10);
                    if (printBorders)
                        cell.enableBorderSide(Rectangle.RIGHT);
                    table1.addCell(cell);
                    cell = new PdfPCell(new Phrase("",tableItemNormal));
                    cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cell.setBorder(Rectangle.NO_BORDER);
                    cell.setFixedHeight(10);
                    if (printBorders)
                        cell.enableBorderSide(Rectangle.RIGHT);
                    table1.addCell(cell);
                    // The filler cells follow the same tax-type branches as the header, so GST
                    // adds 4 cells and the other types add 2. If these branches differ from the
                    // header's branches, every later row will shift.
                    if (companyTaxType.equals(TaxType.GST)) {
                        cell = new PdfPCell(new Phrase("",tableItemNormal));
                        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        cell.setBorder(Rectangle.NO_BORDER);
                        cell.setFixedHeight(10);
                        if (printBorders)
                            cell.enableBorderSide(Rectangle.RIGHT);
                        table1.addCell(cell);
                        cell = new PdfPCell(new Phrase("",tableItemNormal));
                        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cell.setBorder(Rectangle.NO_BORDER);
                        cell.setFixedHeight(10);
                        if (printBorders)
                            cell.enableBorderSide(Rectangle.RIGHT);
                        table1.addCell(cell);
                        cell = new PdfPCell(new Phrase("",tableItemNormal));
                        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        cell.setBorder(Rectangle.NO_BORDER);
                        cell.setFixedHeight(10);
                        if (printBorders)
                            cell.enableBorderSide(Rectangle.RIGHT);
                        table1.addCell(cell);
                        cell = new PdfPCell(new Phrase("",tableItemNormal));
                        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cell.setBorder(Rectangle.NO_BORDER);
                        cell.setFixedHeight(10);
                        if (printBorders)
                            cell.enableBorderSide(Rectangle.RIGHT);
                        table1.addCell(cell);
                    } else if(companyTaxType.equals(TaxType.GST_GLOBAL)) {
                        cell = new PdfPCell(new Phrase("",tableItemNormal));
                        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        cell.setBorder(Rectangle.NO_BORDER);
                        cell.setFixedHeight(10);
                        if (printBorders)
                            cell.enableBorderSide(Rectangle.RIGHT);
                        table1.addCell(cell);
                        cell = new PdfPCell(new Phrase("",tableItemNormal));
                        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cell.setBorder(Rectangle.NO_BORDER);
                        cell.setFixedHeight(10);
                        if (printBorders)
                            cell.enableBorderSide(Rectangle.RIGHT);
                        table1.addCell(cell);
                    } else {
                        cell = new PdfPCell(new Phrase("", tableItemNormal));
                        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        cell.setBorder(Rectangle.NO_BORDER);
                        cell.setFixedHeight(10);
                        if (printBorders)
                            cell.enableBorderSide(Rectangle.RIGHT);
                        table1.addCell(cell);
                        cell = new PdfPCell(new Phrase("", tableItemNormal));
                        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cell.setBorder(Rectangle.NO_BORDER);
                        cell.setFixedHeight(10);
                        if (printBorders)
                            cell.enableBorderSide(Rectangle.RIGHT);
                        table1.addCell(cell);
                    }

                    if (enableKFCess) {
                        cell = new PdfPCell(new Phrase("", tableItemNormal));
                        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cell.setBorder(Rectangle.NO_BORDER);
                        if (printBorders)
                            cell.enableBorderSide(Rectangle.RIGHT);
                        table1.addCell(cell);

                    }
                    cell = new PdfPCell(new Phrase("",tableItemNormal));
                    cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cell.setBorder(Rectangle.NO_BORDER);
                    cell.setFixedHeight(10);
                    if (printBorders)
                        cell.enableBorderSide(Rectangle.RIGHT);
                    table1.addCell(cell);
                }
            }
            //Totals row
            cell = new PdfPCell(new Phrase("",regularBold));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            // The blank first cell of the totals row spans No, Name and, when shown, Item Code and
            // HSN, so Qty and the later totals line up under their columns. For example, item code
            // plus HSN on GST spans 4 columns; with neither it spans 2.
            if (printItemCode)
                cell.setColspan((companyTaxType.equals(TaxType.GST) || companyTaxType.equals(TaxType.GST_GLOBAL)) && printHsnCode?4:3);
            else
                cell.setColspan((companyTaxType.equals(TaxType.GST) || companyTaxType.equals(TaxType.GST_GLOBAL)) && printHsnCode?3:2);
            cell.setPadding(3);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.enableBorderSide(Rectangle.LEFT);//enabling the vertical border line
            cell.enableBorderSide(Rectangle.TOP);
            cell.enableBorderSide(Rectangle.BOTTOM);
            table1.addCell(cell);
            cell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext,qtyTotal.doubleValue()),tableItemBold));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setPadding(3);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.enableBorderSide(Rectangle.TOP);
            cell.enableBorderSide(Rectangle.BOTTOM);
            table1.addCell(cell);
            cell = new PdfPCell(new Phrase("",tableItemBold));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setPadding(3);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.enableBorderSide(Rectangle.TOP);
            cell.enableBorderSide(Rectangle.BOTTOM);
            table1.addCell(cell);
            cell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext,purchase.getPurGrossAmount().doubleValue()),tableItemBold));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setPadding(3);
            cell.enableBorderSide(Rectangle.TOP);
            cell.enableBorderSide(Rectangle.BOTTOM);
            table1.addCell(cell);
            cell = new PdfPCell(new Phrase("",tableItemBold));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setPadding(3);
            cell.enableBorderSide(Rectangle.TOP);
            cell.enableBorderSide(Rectangle.BOTTOM);
            table1.addCell(cell);
            cell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext,netTotal.doubleValue()),tableItemBold));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setPadding(3);
            cell.enableBorderSide(Rectangle.TOP);
            cell.enableBorderSide(Rectangle.BOTTOM);
            table1.addCell(cell);

            if (companyTaxType.equals(TaxType.GST)) {
                cell = new PdfPCell(new Phrase("",tableItemBold));
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBorder(Rectangle.NO_BORDER);
                cell.setPadding(3);
                cell.enableBorderSide(Rectangle.TOP);
                cell.enableBorderSide(Rectangle.BOTTOM);
                table1.addCell(cell);
                // The purchase tax total is halved into the CGST and SGST amount columns, matching
                // how the item rows split it.
                cell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, purchase.getPurTaxAmount().doubleValue() / 2.0), tableItemBold));
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBorder(Rectangle.NO_BORDER);
                cell.setPadding(3);
                cell.enableBorderSide(Rectangle.TOP);
                cell.enableBorderSide(Rectangle.BOTTOM);
                table1.addCell(cell);
                cell = new PdfPCell(new Phrase("", tableItemBold));
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBorder(Rectangle.NO_BORDER);
                cell.setPadding(3);
                cell.enableBorderSide(Rectangle.TOP);
                cell.enableBorderSide(Rectangle.BOTTOM);
                table1.addCell(cell);
                cell = new PdfPCell(new Phrase(GeneralMethods.formatNumber(mContext, purchase.getPurTaxAmount().doubleValue() / 2.0), tableItemBold));
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBorder(Rectangle.NO_BORDER);
                cell.setPadding(3);
                cell.enableBorderSide(Rectangle.TOP);
                cell.enableBorderSide(Rectangle.BOTTOM);
                table1.addCell(cell);
            }else if(companyTaxType.equals(TaxType.GST_GLOBAL)){
                cell = new PdfPCell(new Phrase("",tableItemBold));
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBorder(Rectangle.NO_BORDER);
                cell.setPadding(3);
                cell.enableBorderSide(Rectangle.TOP);
                cell.enableBorderSide(Rectangle.BOTTOM);
                table1.addCell(cell);
                cell = new PdfPCell(new Phrase(""+GeneralMethods.formatNumber(mContext,purchase.getPurTaxAmount().doubleValue()),tableItemBold));
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBorder(Rectangle.NO_BORDER);
                cell.setPadding(3);
                cell.enableBorderSide(Rectangle.TOP);
                cell.enableBorderSide(Rectangle.BOTTOM);
                table1.addCell(cell);
            } else {
                cell = new PdfPCell(new Phrase("",tableItemBold));
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBorder(Rectangle.NO_BORDER);
                cell.setPadding(3);
                cell.enableBorderSide(Rectangle.TOP);
                cell.enableBorderSide(Rectangle.BOTTOM);
                table1.addCell(cell);
                cell = new PdfPCell(new Phrase(""+GeneralMethods.formatNumber(mContext,purchase.getPurTaxAmount().doubleValue()),tableItemBold));
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBorder(Rectangle.NO_BORDER);
                cell.setPadding(3);
                cell.enableBorderSide(Rectangle.TOP);
                cell.enableBorderSide(Rectangle.BOTTOM);
                table1.addCell(cell);
            }

            if (enableKFCess) {
                cell = new PdfPCell(new Phrase("", tableItemNormal));
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBorder(Rectangle.NO_BORDER);
                cell.setPadding(3);
                cell.enableBorderSide(Rectangle.TOP);
                cell.enableBorderSide(Rectangle.BOTTOM);
                table1.addCell(cell);

                }
            cell = new PdfPCell(new Phrase(""+GeneralMethods.formatNumber(mContext,purchase.getPurAmount().doubleValue()),tableItemBold));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setPadding(3);
            cell.enableBorderSide(Rectangle.TOP);
            cell.enableBorderSide(Rectangle.BOTTOM);
            // This is the last column of the totals row. Only this cell draws the right edge, and
            // only the first cell draws the left edge, so the row is outlined as one box.
            cell.enableBorderSide(Rectangle.RIGHT);//enabling the vertical border line
            table1.addCell(cell);
            document.add(table1);
            //Adding taxes
            if(printTaxDetails) {
                // The tax summary is a 50/50 table with an empty left cell and the rate table
                // (label, gross, tax) on the right.
                table1 =  new PdfPTable(new float[]{50, 50});
                table1.setWidthPercentage(100); // Width 100%
                PdfPTable table2 = new PdfPTable(3);
                Paragraph paragraph6 = new Paragraph("", tableItemBold);
                cell = new PdfPCell(paragraph6);
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBorder(Rectangle.NO_BORDER);
                table2.addCell(cell);
                paragraph6 = new Paragraph("Gross", tableItemBold);
                cell = new PdfPCell(paragraph6);
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBorder(Rectangle.NO_BORDER);
                table2.addCell(cell);
                paragraph6 = new Paragraph("Tax", tableItemBold);
                cell = new PdfPCell(paragraph6);
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBorder(Rectangle.NO_BORDER);
                table2.addCell(cell);
                // The "Gross" / "Tax" heading repeats if the summary splits across pages.
                table2.setHeaderRows(1);
                // HashMap gives no defined order, so tax-rate rows can print in any order, not
                // sorted by percent.
                for (Map.Entry<Double, Double> taxPerAmtMapValue : taxPerAmtMap.entrySet()) {
                    // Converting the value to a string and back gives the same Double value.
                    Double gstPer = Double.valueOf(taxPerAmtMapValue.getKey().toString());
                    Double grossAmt = Double.valueOf(taxPerAmtMapValue.getValue().toString());
                    Double tax = 0.0;
                    if (companyTaxType.equals(TaxType.GST)) {
                        // Tax is recomputed from the summed taxable amount and is not taken from
                        // the stored line tax amounts. For example, 350 at 18% gives 63. The
                        // result can differ from the sum of the per-line amounts by rounding.
                        tax = grossAmt * (gstPer / 100);
                        String string = "GST@" + gstPer + "%";
                        paragraph6 = new Paragraph(string, tableItemNormal);
                        cell = new PdfPCell(paragraph6);
                        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cell.setBorder(Rectangle.NO_BORDER);
                        table2.addCell(cell);
                        paragraph6 = new Paragraph(GeneralMethods.formatNumber(mContext, grossAmt.doubleValue()), tableItemNormal);
                        cell = new PdfPCell(paragraph6);
                        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cell.setBorder(Rectangle.NO_BORDER);
                        table2.addCell(cell);
                        paragraph6 = new Paragraph(GeneralMethods.formatNumber(mContext, tax.doubleValue()), tableItemNormal);
                        cell = new PdfPCell(paragraph6);
                        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cell.setBorder(Rectangle.NO_BORDER);
                        table2.addCell(cell);
                    } else if(companyTaxType.equals(TaxType.GST_GLOBAL)) {
                        tax = grossAmt * (gstPer / 100);
                        String string = companyTaxLabel+"@" + gstPer + "%";
                        paragraph6 = new Paragraph(string, tableItemNormal);
                        cell = new PdfPCell(paragraph6);
                        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cell.setBorder(Rectangle.NO_BORDER);
                        table2.addCell(cell);
                        paragraph6 = new Paragraph(GeneralMethods.formatNumber(mContext, grossAmt.doubleValue()), tableItemNormal);
                        cell = new PdfPCell(paragraph6);
                        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cell.setBorder(Rectangle.NO_BORDER);
                        table2.addCell(cell);
                        paragraph6 = new Paragraph(GeneralMethods.formatNumber(mContext, tax.doubleValue()), tableItemNormal);
                        cell = new PdfPCell(paragraph6);
                        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cell.setBorder(Rectangle.NO_BORDER);
                        table2.addCell(cell);
                    } else {
                        tax = grossAmt * (gstPer / 100);
                        String string = "VAT@" + gstPer + "%";
                        paragraph6 = new Paragraph(string, tableItemNormal);
                        cell = new PdfPCell(paragraph6);
                        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cell.setBorder(Rectangle.NO_BORDER);
                        table2.addCell(cell);
                        paragraph6 = new Paragraph(GeneralMethods.formatNumber(mContext, grossAmt.doubleValue()), tableItemNormal);
                        cell = new PdfPCell(paragraph6);
                        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cell.setBorder(Rectangle.NO_BORDER);
                        table2.addCell(cell);
                        paragraph6 = new Paragraph(GeneralMethods.formatNumber(mContext, tax.doubleValue()), tableItemNormal);
                        cell = new PdfPCell(paragraph6);
                        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cell.setBorder(Rectangle.NO_BORDER);
                        table2.addCell(cell);
                    }
                }
                // The empty left cell of the summary table. With borders on, it drops its right
                // side so it joins the rate table cell.
                cell = new PdfPCell(new Phrase(""));
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                if (printBorders) {
                    cell.disableBorderSide(Rectangle.RIGHT);
                } else {
                    cell.setBorder(Rectangle.NO_BORDER);
                    table2.addCell(cell);
                }
                cell.setPadding(5);
                table1.addCell(cell);
                cell = new PdfPCell(table2);
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                if (printBorders) {
                    cell.disableBorderSide(Rectangle.LEFT);
                } else {
                    cell.setBorder(Rectangle.NO_BORDER);
                }
                cell.setPadding(5);
                table1.addCell(cell);
                document.add(table1);
            }
            // The footer uses three columns (40/20/40) and three rows. Row one is amount in words
            // across two columns plus the totals summary. Row two is REMARKS, Received By and the
            // company name. Row three is the narration, a blank cell and the signature text. Each
            // row must fill all three columns.
            table1 = new PdfPTable(new float[]{40,20,40});
            table1.setWidthPercentage(100); // Width 100%
            //Adding in words description
            cell = new PdfPCell();
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            // Words are generated from the rounded total amount. The whole-number and decimal unit
            // titles come from settings and default to empty.
            cell.addElement(new Phrase("In Words : " + NumberToWordsConverter.doubleConvert(GeneralMethods.roundOfDigitDecimalFormat(mContext,purchase.getPurTotalAmount()).doubleValue(), printWholeNumberTitle, printDecimalValueTitle), regular));
            cell.setPadding(5);
            cell.setColspan(2);
            if (printBorders) {
                cell.disableBorderSide(Rectangle.RIGHT);
                cell.disableBorderSide(Rectangle.BOTTOM);
            } else {
                cell.setBorder(Rectangle.NO_BORDER);
            }
            table1.addCell(cell);
            Paragraph paragraph6 = new Paragraph();
            // The summary lines follow the tax type. Discount, cess, bill discount, expense,
            // freight and round-off each print only when enabled, and Bill Amount always ends the
            // block in the bill header font.
            if (companyTaxType.equals(TaxType.GST)) {
                if (printDiscount) {
                    paragraph6.add(new Phrase("Discount : " + GeneralMethods.formatNumber(mContext,purchase.getPurDiscount().doubleValue()), regular));
                    paragraph6.add(Chunk.NEWLINE);
                }
                if (enableKFCess) {
                    paragraph6.add(new Phrase("KF Cess : "+GeneralMethods.formatNumber(mContext, purchase.getPurKFCessAmount().doubleValue()),regular));
                    paragraph6.add(Chunk.NEWLINE);
                }
                if (enableCess) {
                    paragraph6.add(new Phrase("Cess : "+GeneralMethods.formatNumber(mContext,purchase.getPurCessAmount().doubleValue()),regular));
                    paragraph6.add(Chunk.NEWLINE);
                    paragraph6.add(new Phrase("Add Cess : "+GeneralMethods.formatNumber(mContext,purchase.getPurAddCessAmount().doubleValue()),regular));
                    paragraph6.add(Chunk.NEWLINE);
                }
                if (printBillDiscount) {
                    paragraph6.add(new Phrase("Bill Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPurBillDiscount().doubleValue()), regular));
                    paragraph6.add(Chunk.NEWLINE);
                }
                if (printOtherExpense) {
                    paragraph6.add(new Phrase("Other Expense : " + GeneralMethods.formatNumber(mContext, purchase.getPurOtherExpense().doubleValue()), regular));
                    paragraph6.add(Chunk.NEWLINE);
                }
                if (printFreightCharge) {
                    paragraph6.add(new Phrase("Freight Charge : " + GeneralMethods.formatNumber(mContext, purchase.getPurFreightCharge().doubleValue()), regular));
                    paragraph6.add(Chunk.NEWLINE);
                }
                if (printRoundOff) {
                    paragraph6.add(new Phrase("Round Off : " + GeneralMethods.formatNumber(mContext, purchase.getPurRoundOff().doubleValue()), regular));
                    paragraph6.add(Chunk.NEWLINE);
                }
                paragraph6.add(new Phrase("Bill Amount : " + GeneralMethods.formatNumber(mContext, purchase.getPurTotalAmount().doubleValue()), billHeader));
            } else if(companyTaxType.equals(TaxType.GST_GLOBAL)) {
                if (printDiscount) {
                    paragraph6.add(new Phrase("Discount : " + GeneralMethods.formatNumber(mContext,purchase.getPurDiscount().doubleValue()), regular));
                    paragraph6.add(Chunk.NEWLINE);
                }
                if (enableKFCess) {
                    paragraph6.add(new Phrase("KF Cess : "+GeneralMethods.formatNumber(mContext, purchase.getPurKFCessAmount().doubleValue()),regular));
                    paragraph6.add(Chunk.NEWLINE);
                }
                if (enableCess) {
                    paragraph6.add(new Phrase("Cess : "+GeneralMethods.formatNumber(mContext,purchase.getPurCessAmount().doubleValue()),regular));
                    paragraph6.add(Chunk.NEWLINE);
                    paragraph6.add(new Phrase("Add Cess : "+GeneralMethods.formatNumber(mContext,purchase.getPurAddCessAmount().doubleValue()),regular));
                    paragraph6.add(Chunk.NEWLINE);
                }
                if (printBillDiscount) {
                    paragraph6.add(new Phrase("Bill Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPurBillDiscount().doubleValue()), regular));
                    paragraph6.add(Chunk.NEWLINE);
                }
                if (printOtherExpense) {
                    paragraph6.add(new Phrase("Other Expense : " + GeneralMethods.formatNumber(mContext, purchase.getPurOtherExpense().doubleValue()), regular));
                    paragraph6.add(Chunk.NEWLINE);
                }
                if (printFreightCharge) {
                    paragraph6.add(new Phrase("Freight Charge : " + GeneralMethods.formatNumber(mContext, purchase.getPurFreightCharge().doubleValue()), regular));
                    paragraph6.add(Chunk.NEWLINE);
                }
                if (printRoundOff) {
                    paragraph6.add(new Phrase("Round Off : " + GeneralMethods.formatNumber(mContext, purchase.getPurRoundOff().doubleValue()), regular));
                    paragraph6.add(Chunk.NEWLINE);
                }
                paragraph6.add(new Phrase("Bill Amount : " + GeneralMethods.formatNumber(mContext, purchase.getPurTotalAmount().doubleValue()), billHeader));
            } else if(companyTaxType.equals(TaxType.VAT)) {
                if (printGrossAmount) {
                    paragraph6.add(new Phrase("Gross Amount : " + GeneralMethods.formatNumber(mContext,purchase.getPurGrossAmount().doubleValue()), regular));
                    paragraph6.add(Chunk.NEWLINE);
                }
                if (printDiscount) {
                    paragraph6.add(new Phrase("Discount : " + GeneralMethods.formatNumber(mContext,purchase.getPurDiscount().doubleValue()), regular));
                    paragraph6.add(Chunk.NEWLINE);
                }
                paragraph6.add(new Phrase("Total Before VAT : " + GeneralMethods.formatNumber(mContext,purchase.getPurNetAmount().doubleValue()), regular));
                paragraph6.add(Chunk.NEWLINE);
                paragraph6.add(new Phrase("VAT Amount : " + GeneralMethods.formatNumber(mContext,purchase.getPurTaxAmount().doubleValue()), regular));
                paragraph6.add(Chunk.NEWLINE);
                if (enableKFCess) {
                    paragraph6.add(new Phrase("KF Cess : "+GeneralMethods.formatNumber(mContext, purchase.getPurKFCessAmount().doubleValue()),regular));
                    paragraph6.add(Chunk.NEWLINE);
                }
                if (enableCess) {
                    paragraph6.add(new Phrase("Cess : "+GeneralMethods.formatNumber(mContext,purchase.getPurCessAmount().doubleValue()),regular));
                    paragraph6.add(Chunk.NEWLINE);
                    paragraph6.add(new Phrase("Add Cess : "+GeneralMethods.formatNumber(mContext,purchase.getPurAddCessAmount().doubleValue()),regular));
                    paragraph6.add(Chunk.NEWLINE);
                }
                paragraph6.add(new Phrase("VAT Inclusive Amount : " + GeneralMethods.formatNumber(mContext,purchase.getPurAmount().doubleValue()), regular));
                paragraph6.add(Chunk.NEWLINE);

                if (printBillDiscount) {
                    paragraph6.add(new Phrase("Bill Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPurBillDiscount().doubleValue()), regular));
                    paragraph6.add(Chunk.NEWLINE);
                }
                if (printOtherExpense) {
                    paragraph6.add(new Phrase("Other Expense : " + GeneralMethods.formatNumber(mContext, purchase.getPurOtherExpense().doubleValue()), regular));
                    paragraph6.add(Chunk.NEWLINE);
                }
                if (printFreightCharge) {
                    paragraph6.add(new Phrase("Freight Charge : " + GeneralMethods.formatNumber(mContext, purchase.getPurFreightCharge().doubleValue()), regular));
                    paragraph6.add(Chunk.NEWLINE);
                }
                if (printRoundOff) {
                    paragraph6.add(new Phrase("Round Off : " + GeneralMethods.formatNumber(mContext, purchase.getPurRoundOff().doubleValue()), regular));
                    paragraph6.add(Chunk.NEWLINE);
                }
                paragraph6.add(new Phrase("Bill Amount : " + GeneralMethods.formatNumber(mContext, purchase.getPurTotalAmount().doubleValue()), billHeader));
            } else {
                if (printDiscount) {
                    paragraph6.add(new Phrase("Discount : " + GeneralMethods.formatNumber(mContext,purchase.getPurDiscount().doubleValue()), regular));
                    paragraph6.add(Chunk.NEWLINE);
                }
                if (enableKFCess) {
                    paragraph6.add(new Phrase("KF Cess : "+GeneralMethods.formatNumber(mContext, purchase.getPurKFCessAmount().doubleValue()),regular));
                    paragraph6.add(Chunk.NEWLINE);
                }
                if (enableCess) {
                    paragraph6.add(new Phrase("Cess : "+GeneralMethods.formatNumber(mContext,purchase.getPurCessAmount().doubleValue()),regular));
                    paragraph6.add(Chunk.NEWLINE);
                    paragraph6.add(new Phrase("Add Cess : "+GeneralMethods.formatNumber(mContext,purchase.getPurAddCessAmount().doubleValue()),regular));
                    paragraph6.add(Chunk.NEWLINE);
                }
                if (printBillDiscount) {
                    paragraph6.add(new Phrase("Bill Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPurBillDiscount().doubleValue()), regular));
                    paragraph6.add(Chunk.NEWLINE);
                }
                if (printOtherExpense) {
                    paragraph6.add(new Phrase("Other Expense : " + GeneralMethods.formatNumber(mContext, purchase.getPurOtherExpense().doubleValue()), regular));
                    paragraph6.add(Chunk.NEWLINE);
                }
                if (printFreightCharge) {
                    paragraph6.add(new Phrase("Freight Charge : " + GeneralMethods.formatNumber(mContext, purchase.getPurFreightCharge().doubleValue()), regular));
                    paragraph6.add(Chunk.NEWLINE);
                }
                if (printRoundOff) {
                    paragraph6.add(new Phrase("Round Off : " + GeneralMethods.formatNumber(mContext, purchase.getPurRoundOff().doubleValue()), regular));
                    paragraph6.add(Chunk.NEWLINE);
                }
                paragraph6.add(new Phrase("Bill Amount : " + GeneralMethods.formatNumber(mContext, purchase.getPurTotalAmount().doubleValue()), billHeader));
            }

            // Party balance and the user name are added after Bill Amount, each on its own line.
            if (printPartyBalance) {
                paragraph6.add(Chunk.NEWLINE);
                paragraph6.add(new Phrase("Party Balance : " + GeneralMethods.formatNumber(mContext, partyTotalDue.doubleValue()), regular));
            }
            if (printSalesMan) {
                paragraph6.add(Chunk.NEWLINE);
                paragraph6.add(new Phrase("Sales man : " + (purchase.getUserName()==null?"":purchase.getUserName()), regular));
            }
            cell = new  PdfPCell(paragraph6);
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
            cell.setPadding(5);
            if (printBorders) {
                cell.disableBorderSide(Rectangle.LEFT);
                cell.disableBorderSide(Rectangle.BOTTOM);
            } else {
                cell.setBorder(Rectangle.NO_BORDER);
            }
            table1.addCell(cell);
            cell = new PdfPCell(new Paragraph("REMARKS:",regular));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setPadding(5);
            cell.setBorder(Rectangle.NO_BORDER);
            if (printBorders) {
                cell.enableBorderSide(Rectangle.LEFT);
            }
            table1.addCell(cell);
            cell = new PdfPCell(new Paragraph("Received By:",regular));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setPadding(5);
            cell.setBorder(Rectangle.NO_BORDER);
            table1.addCell(cell);
            cell = new PdfPCell(new Paragraph("For "+companyName,regularBold));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setPadding(5);
            cell.setBorder(Rectangle.NO_BORDER);
            if (printBorders) {
                cell.enableBorderSide(Rectangle.RIGHT);
            }
            table1.addCell(cell);
            String narration = purchase.getPurNarration()==null?"":purchase.getPurNarration();
            // Terms and conditions text is added to the narration on a new line when enabled, and
            // the cell keeps a 40-point minimum height even when empty.
            narration = narration + (printTermsTitle?"\n" + getTermsTitle:"");
            cell = new PdfPCell(new Paragraph(narration,regular));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setPadding(5);
            cell.setMinimumHeight(40);
            if (printBorders) {
                cell.disableBorderSide(Rectangle.TOP);
                cell.disableBorderSide(Rectangle.RIGHT);
            }
            else {
                cell.setBorder(Rectangle.NO_BORDER);
            }
            table1.addCell(cell);
            cell = new PdfPCell(new Paragraph("",regularBold));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setPadding(5);
            cell.setMinimumHeight(40);
            cell.setBorder(Rectangle.NO_BORDER);
            if (printBorders) {
                cell.enableBorderSide(Rectangle.BOTTOM);
            }
            table1.addCell(cell);


            // The signature cell prints the configured text only when PRINT_SIGNATURE is on.
            // Otherwise it stays blank but keeps its place in the row.
            cell = new PdfPCell(new Paragraph(printSignatureTitle?getSignatureTitle:"",regularBold));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
            cell.setPadding(5);
            cell.setMinimumHeight(40);
            if (printBorders) {
                cell.disableBorderSide(Rectangle.TOP);
                cell.disableBorderSide(Rectangle.LEFT);
            }
            else {
                cell.setBorder(Rectangle.NO_BORDER);
            }
            table1.addCell(cell);
            document.add(table1);
            // Closing the document writes out the PDF, so the path is returned only after close
            // succeeds.
            document.close();
            return pdfPath;
        } catch (Exception io) {
            io.printStackTrace();
            return null;
        }
    }

}
