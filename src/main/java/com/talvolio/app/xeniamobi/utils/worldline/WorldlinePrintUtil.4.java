package com.talvolio.app.xeniamobi.utils.worldline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.util.Base64;
import com.pos.device.printer.PrintCanvas;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.LocationType;
import com.talvolio.app.xeniamobi.model.dictionary.PrintingSize;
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
import com.talvolio.app.xeniamobi.utils.ISOUtil;
import com.talvolio.app.xeniamobi.view.helper.StringAlign;
import java.util.HashMap;
import java.util.Map;

/**
 * Prints sale return receipts on the device printer. Every text line is padded to a fixed
 * character width with StringAlign, drawn onto one PrintCanvas, and the finished canvas is sent to
 * the printer as a single image.
 */
public class WorldlinePrintUtil {
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    CompanySettingService companySettingService = new CompanySettingService();
    CustomerService customerService = new CustomerService();
    ProductService productService = new ProductService();
    UserService userService = new UserService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();
    /**
     * All PRINT_*, ENABLE_* and SET_* flags are read from this map by string key, so a key spelled
     * differently here than where the map is filled reads as that setting's default.
     */
    HashMap<String, String> companySettingsMap = new HashMap<>();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    private Context mContext;

    // Builds a sale return receipt and prints it on a background thread.
    public void printSaleReturn(final SaleReturn saleReturn) {
        // Lookups, layout and printing all run on this new thread, so the method returns before
        // anything is printed. An exception thrown inside run() ends only this thread and never
        // reaches the caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
                SettingService.getDevicePrinterTheme();
                //Printing status Enable or Disable
                Boolean isPrintCompanyLogo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
                Boolean isPrintCompanyName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
                Boolean isPrintCompanyAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
                Boolean isPrintCompanyContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
                Boolean isPrintCompanyEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
                Boolean isPrintCompanyGstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");
                Boolean isPrintStoreName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
                Boolean isPrintStoreAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
                Boolean isPrintStoreContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
                Boolean isPrintStoreEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
                Boolean isPrintStoreGstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");
                Boolean isPrintPartyGstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_GSTIN");
                Boolean isPrintTaxDetails = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
                Boolean isPrintReceivedAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
                Boolean isPrintBalanceAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
                Boolean isPrintSalesMan = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
                Boolean isPrintPartyBalance = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
                Boolean isPrintItemCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
                Boolean isPrintHsnCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
                Boolean isPrintRegionalName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
                Boolean isPrintTermsAndConditions = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
                String termsAndConditions = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
                Boolean isPrintSignature = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
                String signatureText = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
                Boolean isPrintMop = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");
                Boolean isEnableKFCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
                Boolean isEnableCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
                Boolean isCompositScheme = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
                String salesReturnHeader = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SALES_RETURN_HEADER", "SALE RETURN");
                Boolean isPrintGrossAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
                Boolean isPrintDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
                Boolean isPrintBillDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
                Boolean isPrintOtherExpense = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
                Boolean isPrintFreightCharge = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
                Boolean isPrintRoundOff = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");
                Boolean isEnableQRCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_QR_CODE");
                Boolean hideCompanyBranding = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "HIDE_COMPANY_BRANDING");

                Customer party = null;
                Double partyBalance = 0D;
                StringAlign left;
                StringAlign leftAddress;
                StringAlign leftCustomer;
                StringAlign center;
                StringAlign rightCustomer;
                StringAlign leftDocItem;
                StringAlign rightDocItem;
                StringAlign leftLine;
                StringAlign rightLine;
                StringAlign leftHeader;
                StringAlign centerCol1;
                StringAlign centerCol2;
                StringAlign rightCol3;
                StringAlign rightCol4;
                StringAlign leftRow;
                StringAlign centerCol1Row;
                StringAlign centerCol2Row;
                StringAlign rightCol3Row;
                StringAlign rightCol4Row;
                StringAlign leftBill;
                StringAlign rightBill;
                StringAlign rightFont;
                float fontSize = 0f;

                // The printing size picks every column width below. Widths count characters, not
                // pixels, so each set of widths must add up to the full line width of its size, or
                // rows stop lining up under their headers.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    // Column layout for the EIGHTY printing size
                    left = new StringAlign(36, 1);
                    // 48 is the full line width for this size. center, leftLine and rightLine use
                    // it too, and the table and total rows below are sized to add up to it.
                    leftAddress = new StringAlign(48, 1);
                    leftCustomer = new StringAlign(48, 0);
                    rightCustomer = new StringAlign(48, 2);
                    leftDocItem = new StringAlign(24, 0);
                    rightDocItem = new StringAlign(24, 2);
                    center = new StringAlign(48, 1);
                    leftLine = new StringAlign(48, 0);
                    rightLine = new StringAlign(48, 2);
                    new StringAlign(24, 0);
                    new StringAlign(24, 2);
                    // The item table row is ITEM 19 + tax 5 + QTY 8 + PRICE 8 + AMOUNT 8 = 48, one
                    // full line.
                    leftHeader = new StringAlign(19, 0);
                    centerCol1 = new StringAlign(5, 1);
                    centerCol2 = new StringAlign(8, 1);
                    rightCol3 = new StringAlign(8, 2);
                    rightCol4 = new StringAlign(8, 2);
                    leftRow = new StringAlign(19, 0);
                    centerCol1Row = new StringAlign(5, 1);
                    centerCol2Row = new StringAlign(8, 1);
                    rightCol3Row = new StringAlign(8, 2);
                    rightCol4Row = new StringAlign(8, 2);
                    // The total row is 27 + 5 + 16 = 48, one full line, with the quantity in the
                    // 5-wide middle column.
                    leftBill = new StringAlign(27, 0);
                    rightBill = new StringAlign(5, 1);
                    rightFont = new StringAlign(16, 2);
                    fontSize = 28f;

                    // Under the composite scheme the tax column is dropped by giving it width 0.
                    // Its 5 characters go to the item and money columns: 20 + 0 + 8 + 10 + 10 =
                    // 48. centerCol2 keeps its width 8.
                    if (isCompositScheme) {
                        leftHeader = new StringAlign(20, 0);
                        centerCol1 = new StringAlign(0, 1);
                        rightCol3 = new StringAlign(10, 2);
                        rightCol4 = new StringAlign(10, 2);
                        leftRow = new StringAlign(20, 0);
                        centerCol1Row = new StringAlign(0, 1);
                        rightCol3Row = new StringAlign(10, 2);
                        rightCol4Row = new StringAlign(10, 2);
                    }
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    // Column layout for the ONE_HUNDRED_AND_TEN printing size
                    left = new StringAlign(56, 1);
                    leftAddress = new StringAlign(64, 1);
                    leftCustomer = new StringAlign(64, 0);
                    rightCustomer = new StringAlign(64, 2);
                    leftDocItem = new StringAlign(32, 0);
                    rightDocItem = new StringAlign(32, 2);
                    center = new StringAlign(64, 1);
                    leftLine = new StringAlign(64, 0);
                    rightLine = new StringAlign(64, 2);
                    new StringAlign(32, 0);
                    new StringAlign(32, 2);
                    // The 64-wide line splits as 26 + 8 + 10 + 10 + 10 = 64. The total row is 36 +
                    // 8 + 20 = 64.
                    leftHeader = new StringAlign(26, 0);
                    centerCol1 = new StringAlign(8, 1);
                    centerCol2 = new StringAlign(10, 1);
                    rightCol3 = new StringAlign(10, 2);
                    rightCol4 = new StringAlign(10, 2);
                    leftRow = new StringAlign(26, 0);
                    centerCol1Row = new StringAlign(8, 1);
                    centerCol2Row = new StringAlign(10, 1);
                    rightCol3Row = new StringAlign(10, 2);
                    rightCol4Row = new StringAlign(10, 2);
                    leftBill = new StringAlign(36, 0);
                    rightBill = new StringAlign(8, 1);
                    rightFont = new StringAlign(20, 2);
                    fontSize = 28f;
                    // Composite: 34 + 0 + 10 + 10 + 10 = 64. The item column absorbs the removed
                    // tax column.
                    if (isCompositScheme) {
                        leftHeader = new StringAlign(34, 0);
                        centerCol1 = new StringAlign(0, 1);
                        rightCol3 = new StringAlign(10, 2);
                        rightCol4 = new StringAlign(10, 2);
                        leftRow = new StringAlign(34, 0);
                        centerCol1Row = new StringAlign(0, 1);
                        rightCol3Row = new StringAlign(10, 2);
                        rightCol4Row = new StringAlign(10, 2);
                    }
                } else{
                    // Column layout for the remaining printing sizes
                    left = new StringAlign(24, 1);
                    leftAddress = new StringAlign(32, 1);
                    leftCustomer = new StringAlign(34, 0);
                    rightCustomer = new StringAlign(34, 2);
                    leftDocItem = new StringAlign(17, 0);
                    rightDocItem = new StringAlign(17, 2);
                    center = new StringAlign(36, 1);
                    leftLine = new StringAlign(36, 0);
                    rightLine = new StringAlign(36, 2);
                    new StringAlign(18, 0);
                    new StringAlign(18, 2);
                    // Here the table row is 6 + 5 + 6 + 8 + 8 = 33, while centered and
                    // right-aligned lines are 36 wide. The total row is 14 + 6 + 16 = 36.
                    leftHeader = new StringAlign(6, 0);
                    centerCol1 = new StringAlign(5, 1);
                    centerCol2 = new StringAlign(6, 1);
                    rightCol3 = new StringAlign(8, 2);
                    rightCol4 = new StringAlign(8, 2);
                    leftRow = new StringAlign(6, 0);
                    centerCol1Row = new StringAlign(5, 1);
                    centerCol2Row = new StringAlign(6, 1);
                    rightCol3Row = new StringAlign(8, 2);
                    rightCol4Row = new StringAlign(8, 2);
                    leftBill = new StringAlign(14, 0);
                    rightBill = new StringAlign(6, 1);
                    rightFont = new StringAlign(16, 2);
                    fontSize = 27f;
                    // Composite: 8 + 0 + 6 + 9 + 9 = 32. centerCol2 keeps width 6 from above.
                    if (isCompositScheme) {
                        leftHeader = new StringAlign(8, 0);
                        centerCol1 = new StringAlign(0, 1);
                        rightCol3 = new StringAlign(9, 2);
                        rightCol4 = new StringAlign(9, 2);
                        leftRow = new StringAlign(8, 0);
                        centerCol1Row = new StringAlign(0, 1);
                        rightCol3Row = new StringAlign(9, 2);
                        rightCol4Row = new StringAlign(9, 2);
                    }
                }

                // These defaults stay in force when no device, store or company record is found.
                // In that case the receipt uses GST labels and, for the tax summary, CGST/SGST.
                TaxType companyTaxType = TaxType.GST;
                LocationType companyLocationType = LocationType.STATE;
                // The party and its ledger balance are looked up only for a non-empty customer
                // uid. Otherwise party stays null, partyBalance stays 0, and the customer line
                // prints only its label.
                if (saleReturn.getSarCustomerUid() != null && !saleReturn.getSarCustomerUid().isEmpty()) {
                    party = customerService.findByUid(saleReturn.getSarCustomerUid());
                    AccountLedger partyAccount = accountLedgerService.findPartyWithBalance(saleReturn.getSarCustomerUid());
                    if (partyAccount != null) {
                        partyBalance = partyAccount.getBalance();
                    }
                }
                String companyName = "";
                String companyLogoImage = null;
                String companyAddressLine1 = null;
                String companyAddressLine2 = null;
                String companyCity = null;
                String companyState = null;
                String companyPinCode = null;
                String companyPhone = null;
                String companyEmail = null;
                String companyGSTNumber = null;
                String storeName = null;
                String storeAddressLine1 = null;
                String storeAddressLine2 = null;
                String storeCity = null;
                String storeState = null;
                String storePinCode = null;
                String storePhone = null;
                String storeEmail = null;
                String storeGSTNumber = null;
                String taxRegLabel = "", taxLabel = "";
                // The header data comes from the chain device (by Android secure id), then store,
                // then company. A missing link leaves that level's fields null, and each header
                // line below skips null or empty values. companyName starts as "" rather than
                // null, so the signature line then reads "For " with no name.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            companyLogoImage = company.getLogo();
                            companyName = company.getName();
                            companyAddressLine1 = company.getAddressLine1();
                            companyAddressLine2 = company.getAddressLine2();
                            companyGSTNumber = company.getCompanyGSTNumber();
                            companyPinCode = company.getPinCode();
                            companyCity = company.getCity();
                            companyState = company.getState();
                            companyPhone = company.getBrandPhone();
                            companyEmail = company.getBrandEmail();
                            taxRegLabel = company.getTaxRegLabel() == null ? "" : company.getTaxRegLabel();
                            taxLabel = company.getTaxLabel() == null ? "" : company.getTaxLabel();
                            companyTaxType = company.getCompanyTaxType();
                            companyLocationType = company.getCompanyLocationType();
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
                    }
                }

                PrintCanvas printCanvas = new PrintCanvas();
                Paint paint = new Paint();

                // noOfPrint is the number of copies. The canvas is drawn once and the same image
                // is printed that many times.
                Integer noOfPrint = SettingService.getNoOfPrint();
                String emptyLine = center.format("", "-");
                Integer isItemTableInclusive = SettingService.isItemTableInclusive();

                // Receipt header
                if (companyLogoImage != null && !companyLogoImage.isEmpty() && isPrintCompanyLogo) {
                    // The logo may carry a prefix ending in a comma, as in a data URI. Only the
                    // text after the first comma is Base64-decoded. With no comma, indexOf gives
                    // -1, so the whole string is decoded.
                    byte bytes[] = Base64.decode(companyLogoImage.substring(
                            companyLogoImage.indexOf(",") + 1), Base64.DEFAULT);
                    // BitmapFactory.decodeByteArray returns null when the bytes are not a
                    // supported image.
                    Bitmap data1 = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    printCanvas.drawBitmap(data1, paint);
                }
                // Only the company name uses the size-specific fontSize (28 or 27). The other
                // lines use fixed sizes.
                if (companyName != null && !companyName.isEmpty() && isPrintCompanyName) {
                    printText(paint, printCanvas, left.format(companyName, null),
                            fontSize, true, false);
                }
                if (storeName != null && !storeName.isEmpty() && isPrintStoreName) {
                    printText(paint, printCanvas, left.format(storeName, null),
                            20f, false, false);
                }
                // Company and store address are exclusive. The store address prints only when the
                // company address flag is off, whatever the store flag says. Contact, email and
                // GSTIN below follow the same company-first rule.
                if (isPrintCompanyAddress) {
                    if (companyAddressLine1 != null && !companyAddressLine1.isEmpty()) {
                        printText(paint, printCanvas, leftAddress.format(companyAddressLine1, null),
                                20f, true, false);
                    }
                    if (companyAddressLine2 != null && !companyAddressLine2.isEmpty()) {
                        printText(paint, printCanvas, leftAddress.format(companyAddressLine2, null),
                                20f, true, false);
                    }
                    if (companyCity != null && !companyCity.isEmpty()) {
                        printText(paint, printCanvas, leftAddress.format(companyCity, null),
                                20f, true, false);
                    }
                    if (companyState != null && !companyState.isEmpty()) {
                        printText(paint, printCanvas, leftAddress.format(companyState, null),
                                20f, true, false);
                    }
                    if (companyPinCode != null && !companyPinCode.isEmpty()) {
                        printText(paint, printCanvas, leftAddress.format(companyPinCode, null),
                                20f, true, false);
                    }
                } else if (isPrintStoreAddress) {
                    if (storeAddressLine1 != null && !storeAddressLine1.isEmpty()) {
                        printText(paint, printCanvas, leftAddress.format(storeAddressLine1, null),
                                20f, true, false);
                    }
                    if (storeAddressLine2 != null && !storeAddressLine2.isEmpty()) {
                        printText(paint, printCanvas, leftAddress.format(storeAddressLine2, null),
                                20f, true, false);
                    }
                    if (storeCity != null && !storeCity.isEmpty()) {
                        printText(paint, printCanvas, leftAddress.format(storeCity, null),
                                20f, true, false);
                    }
                    if (storeState != null && !storeState.isEmpty()) {
                        printText(paint, printCanvas, leftAddress.format(storeState, null),
                                20f, true, false);
                    }
                    if (storePinCode != null && !storePinCode.isEmpty()) {
                        printText(paint, printCanvas, leftAddress.format(storePinCode, null),
                                20f, true, false);
                    }
                }

                if (isPrintCompanyContact) {
                    if (companyPhone != null && !companyPhone.isEmpty()) {
                        printText(paint, printCanvas, leftAddress.format(companyPhone, null),
                                20f, true, false);
                    }
                } else if (isPrintStoreContact) {
                    if (storePhone != null && !storePhone.isEmpty()) {
                        printText(paint, printCanvas, leftAddress.format(storePhone, null),
                                20f, true, false);
                    }
                }
                if (isPrintCompanyEmail) {
                    if (companyEmail != null && !companyEmail.isEmpty()) {
                        printText(paint, printCanvas, leftAddress.format(companyEmail, null),
                                20f, true, false);
                    }
                } else if (isPrintStoreEmail) {
                    if (storeEmail != null && !storeEmail.isEmpty()) {
                        printText(paint, printCanvas, leftAddress.format(storeEmail, null),
                                20f, true, false);
                    }
                }
                // The registration label follows the company tax type: "GSTIN" for GST, the
                // company's own taxRegLabel for GST_GLOBAL, and "TRN" for any other type. When the
                // flag is on but the number is null, the label still prints with an empty value.
                String gstin = "";
                if (companyTaxType.equals(TaxType.GST)) {
                    if (isPrintCompanyGstin) {
                        gstin += "GSTIN : " + (companyGSTNumber == null ? "" : companyGSTNumber);
                    } else if (isPrintStoreGstin) {
                        gstin += "GSTIN : " + (storeGSTNumber == null ? "" : storeGSTNumber);
                    }
                } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                    if (isPrintCompanyGstin) {
                        gstin += taxRegLabel + " : " + (companyGSTNumber == null ? "" : companyGSTNumber);
                    } else if (isPrintStoreGstin) {
                        gstin += taxRegLabel + " : " + (storeGSTNumber == null ? "" : storeGSTNumber);
                    }
                } else {
                    if (isPrintCompanyGstin) {
                        gstin += "TRN : " + (companyGSTNumber == null ? "" : companyGSTNumber);
                    } else if (isPrintStoreGstin) {
                        gstin += "TRN : " + (storeGSTNumber == null ? "" : storeGSTNumber);
                    }
                }
                // gstin is never null here. It is empty only when neither GSTIN flag is on.
                if (gstin != null && !gstin.isEmpty()) {
                    printText(paint, printCanvas, leftAddress.format(gstin, null),
                            20f, true, false);
                }
                // A blank full-width line separates the header block from the return title.
                printText(paint, printCanvas, leftAddress.format("", null),
                        20f, true, false);
                printText(paint, printCanvas, leftAddress.format(salesReturnHeader, null),
                        20f, true, false);
                String retNo = "Ret.No:";
                // Prefix and number are joined with no separator, and a null part becomes "". For
                // example, prefix "SR" and number 15 give "Ret.No:SR15".
                retNo += (saleReturn.getSarNoPrefix() == null ? "" : saleReturn.getSarNoPrefix()) + (saleReturn.getSarNumber() == null ? "" : saleReturn.getSarNumber());
                String retDate = "Date:";
                // Stored dates use the pattern yyyy-MM-dd'T'HH:mm:ss and print as dd-MM-yyyy, so
                // 2020-03-05T10:00:00 prints as 05-03-2020.
                retDate += GeneralMethods.convertDateFormat(saleReturn.getSarDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy");
                // Two half-width columns joined fill one line, for example 24 + 24 = 48. The
                // number is left-aligned and the date right-aligned.
                String retNoAndDate = leftDocItem.format(retNo, null) + rightDocItem.format(retDate, null);
                printText(paint, printCanvas, retNoAndDate, 18f, true, false);

                String billTo = "Customer: ";
                String billToAddress = "";
                String billToPhone = "";
                String billToGstin = "";
                if (party != null) {
                    billTo += party.getCusName();
                    // Each address part present is followed by ", ". City "Pune" and landmark
                    // "Gate 2" with no pin code give "Pune,  Gate 2, ".
                    billToAddress += party.getCusAddressLine1() == null || party.getCusAddressLine1().isEmpty() ? "" : party.getCusAddressLine1() + ", ";
                    billToAddress += party.getCusAddressLine2() == null || party.getCusAddressLine2().isEmpty() ? "" : party.getCusAddressLine2() + ", ";
                    billToAddress += party.getCusCity() == null || party.getCusCity().isEmpty() ? "" : party.getCusCity() + ", ";
                    // A missing pin code adds a single space instead of "", so billToAddress is
                    // never empty once a party exists.
                    billToAddress += party.getCusPinCode() == null || party.getCusPinCode().isEmpty() ? " " : party.getCusPinCode() + ", ";
                    billToAddress += party.getCusLandmark() == null || party.getCusLandmark().isEmpty() ? "" : party.getCusLandmark() + ", ";
                    // The "Ph: " label is added even without a phone number, so this line prints
                    // for every party.
                    billToPhone += "Ph: " + (party.getCusPhone() == null || party.getCusPhone().isEmpty() ? "" : party.getCusPhone());
                    // The party's registration label follows the same tax-type rule as the company
                    // header line.
                    billToGstin += companyTaxType.equals(TaxType.GST) ? "GSTIN: " : (companyTaxType.equals(TaxType.GST_GLOBAL) ? taxRegLabel + " : " : "TRN : ");
                    billToGstin +=
                            (party.getCusTaxRegNo() == null || party.getCusTaxRegNo().isEmpty()
                                    ? "" : party.getCusTaxRegNo());
                }
                printText(paint, printCanvas, leftCustomer.format(billTo, null),
                        18f, true, false);
                if (billToAddress != null && !billToAddress.isEmpty())
                    printText(paint, printCanvas, leftCustomer.format(billToAddress, null),
                            18f, true, false);
                if (billToPhone != null && !billToPhone.isEmpty())
                    printText(paint, printCanvas, leftCustomer.format(billToPhone, null),
                            18f, true, false);
                // The address and phone lines print whenever they are non-empty. Only the party
                // GSTIN line also needs its flag.
                if (billToGstin != null && !billToGstin.isEmpty() && isPrintPartyGstin)
                    printText(paint, printCanvas, leftCustomer.format(billToGstin, null),
                            18f, true, false);
                String invoiceNo = "Inv.No:";
                invoiceNo += saleReturn.getSarInvoiceNumber() == null ? "" : saleReturn.getSarInvoiceNumber();
                String invoiceDate = "Inv.Date:";
                invoiceDate += GeneralMethods.convertDateFormat(saleReturn.getSarInvoiceDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy");
                String invoiceNoAndDate = leftDocItem.format(invoiceNo, null) + rightDocItem.format(invoiceDate, null);
                printText(paint, printCanvas, invoiceNoAndDate, 18f, true, false);
                printLine(paint, printCanvas);

                String items;
                // Composite-scheme receipts have no tax column in either the header or the rows.
                // The two branches must keep the same column order so headers sit over their
                // values.
                if (isCompositScheme) {
                    items = leftHeader.format("ITEM", null) + centerCol2.format("QTY", null)
                            + rightCol3.format("PRICE", null) + rightCol4.format("AMOUNT", null);
                } else {
                    String row2Col1 = leftHeader.format("ITEM", null);
                    // The tax column header is "GST" for GST, the company taxLabel for GST_GLOBAL,
                    // and "VAT" otherwise.
                    String gst = companyTaxType.equals(TaxType.GST) ? "GST" : (companyTaxType.equals(TaxType.GST_GLOBAL) ? taxLabel : "VAT");
                    items = row2Col1 + centerCol1.format(gst, null) + centerCol2.format("QTY", null)
                            + rightCol3.format("PRICE", null) + rightCol4.format("AMOUNT", null);
                }
                printText(paint, printCanvas, items, 18f, true, false);
                printLine(paint, printCanvas);

                Double totalQuantity = 0D;
                // Net amount per tax percentage, for the tax summary
                HashMap<Double, Double> taxMap = new HashMap<>();
                String description;
                Product product;
                // The loop needs a non-null line item list. An empty list prints no rows, a zero
                // quantity total, and an empty tax summary.
                for (SaleReturnLineItem saleReturnLineItem :
                        saleReturn.getSaleReturnLineItems()) {
                    product = productService.findByUid(saleReturnLineItem.getSrlItemUid());
                    // Null rate, discount, tax and cess values count as 0. A line with no tax
                    // percent is therefore grouped in the 0% tax bucket.
                    Double srlRate = saleReturnLineItem.getSrlRate() == null ? 0D : saleReturnLineItem.getSrlRate();
                    Double srlDiscountPer = saleReturnLineItem.getSrlDiscountPer() == null ? 0D : saleReturnLineItem.getSrlDiscountPer();
                    Double srlTaxPer = saleReturnLineItem.getSrlTaxPer() == null ? 0D : saleReturnLineItem.getSrlTaxPer();
                    Double srlKFCessPer = saleReturnLineItem.getSrlKFCessPer() == null ? 0D : saleReturnLineItem.getSrlKFCessPer();
                    Double srlCessPer = saleReturnLineItem.getSrlCessPer() == null ? 0D : saleReturnLineItem.getSrlCessPer();
                    Double srlAddCessRate = saleReturnLineItem.getSrlAddCessRate() == null ? 0D : saleReturnLineItem.getSrlAddCessRate();

                    Double taxAmount = 0D;
                    // Lines with equal tax percent share one taxMap entry holding the sum of their
                    // net amounts. For example, two 12% lines with net 100 and 50 give 12.0 ->
                    // 150. Keys are Double values, so only exactly equal percents merge.
                    if (taxMap.containsKey(srlTaxPer)) {
                        taxAmount = taxMap.get(srlTaxPer);
                    }
                    taxAmount = taxAmount + (saleReturnLineItem.getSrlNetAmount() == null ? 0D : saleReturnLineItem.getSrlNetAmount());
                    taxMap.put(srlTaxPer, taxAmount);
                    Double previousQuantity = totalQuantity;
                    // Unlike the other numeric fields, quantity has no default. getSrlQty() must
                    // be non-null, because the sum unboxes it.
                    totalQuantity = previousQuantity + saleReturnLineItem.getSrlQty();
                    Double productRate;
                    String orglRate;
                    // The item table setting decides which figures go in the PRICE and AMOUNT
                    // columns. With 1, rows show the net price and line amount. With any other
                    // value, they show the gross price and net amount. The Total line below
                    // switches on the same setting, so it matches the AMOUNT column.
                    if (isItemTableInclusive == 1) {
                        productRate = GeneralMethods.getNetPrice(mContext, srlRate, srlTaxPer, srlDiscountPer, saleReturnLineItem.getSrlTaxIncl(), srlKFCessPer, srlCessPer, srlAddCessRate);
                        orglRate = GeneralMethods.formatNumber(mContext, saleReturnLineItem.getSrlAmount());
                    } else {
                        productRate = GeneralMethods.getGrossPrice(mContext, srlRate, srlTaxPer, srlDiscountPer, saleReturnLineItem.getSrlTaxIncl(), srlKFCessPer, srlCessPer, srlAddCessRate);
                        orglRate = GeneralMethods.formatNumber(mContext, saleReturnLineItem.getSrlNetAmount());
                    }

                    String rate = GeneralMethods.formatNumber(mContext, productRate);

                    // The item column of the detail row is left blank. The item name goes on its
                    // own full-width line above it, because it does not fit the narrow column.
                    if (isCompositScheme) {
                        description = leftRow.format("", null) + centerCol2Row.format(saleReturnLineItem.getSrlQty().toString(), null) +
                                rightCol3Row.format(rate, null) + rightCol4Row.format(orglRate, null);
                    } else {
                        description = leftRow.format("", null) + centerCol1Row.format(srlTaxPer + "%", null) +
                                centerCol2Row.format(saleReturnLineItem.getSrlQty().toString(), null) +
                                rightCol3Row.format(rate, null) + rightCol4Row.format(orglRate, null);
                    }
                    // Each item prints as its name, then optional regional name, code and HSN
                    // lines, then the detail row, in that order.
                    printText(paint, printCanvas, leftLine.format(saleReturnLineItem.getSrlItemName(), null), 16, true, false);
                    // product is used without a null check. When any of these three flags is on,
                    // every line's item uid must resolve to a product.
                    if (isPrintRegionalName && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                        printText(paint, printCanvas, leftLine.format(product.getRegionalName(), null), 16, true, false);
                    }
                    if (isPrintItemCode && product.getCode() != null && !product.getCode().isEmpty()) {
                        printText(paint, printCanvas, leftLine.format("Code: " + product.getCode(), null), 16, true, false);
                    }
                    if (isPrintHsnCode && product.getHsnCode() != null && !product.getHsnCode().isEmpty()) {
                        printText(paint, printCanvas, leftLine.format("HSN: " + product.getHsnCode(), null), 16, true, false);
                    }
                    printText(paint, printCanvas, rightLine.format(description, null), 16, true, false);
                }
                printLine(paint, printCanvas);
                // The total shows getSarAmount() when the item table setting is 1 and
                // getSarNetAmount() otherwise. Both must be non-null.
                String totAmount = isItemTableInclusive == 1 ? GeneralMethods.formatNumber(mContext, saleReturn.getSarAmount().doubleValue()) : GeneralMethods.formatNumber(mContext, saleReturn.getSarNetAmount().doubleValue());
                // The total row puts "Total" in the leftBill width, the summed quantity in
                // rightBill, and the amount in rightFont.
                String totMrp = leftBill.format("Total", null);
                String totQty = rightBill.format(GeneralMethods.formatNumber(mContext, totalQuantity), null);
                String totRate = rightFont.format(totAmount, null);
                String total = totMrp + totQty + totRate;
                printText(paint, printCanvas, total, 16f, true, false);
                printLine(paint, printCanvas);
                // The tax summary is skipped entirely for composite-scheme receipts. The separator
                // line after it is also printed only for non-composite receipts.
                if (!isCompositScheme) {
                    if (isPrintTaxDetails) {
                        // The leading space lines up with the " " that each tax line puts between
                        // its title and the Gross column.
                        String gstTitle = " " + rightCol4Row.format("Gross", null) +
                                rightCol4Row.format("Tax", null);
                        printText(paint, printCanvas, rightLine.format(gstTitle, null), 16f, true, false);
                        Double individualTaxPer, individualTaxAmount, netTaxAmount;
                        for (Map.Entry<Double, Double> entry : taxMap.entrySet()) {
                            individualTaxPer = Double.valueOf(entry.getKey().toString());
                            individualTaxAmount = Double.valueOf(entry.getValue().toString());
                            String taxTitle;
                            String taxField;
                            String taxLine1;
                            String taxLine2;
                            if (companyTaxType.equals(TaxType.GST)) {
                                // GST is split equally into a central and a state/UT part
                                individualTaxPer = individualTaxPer / 2;
                                // Worked example: an 18% bucket with net 1000 becomes 9%. Each
                                // half's tax is 1000 * 0.09 = 90, and both printed lines show
                                // Gross 1000 and Tax 90.
                                netTaxAmount = individualTaxAmount * (individualTaxPer / 100);
                                // The second half is labelled SGST for STATE and UTGST for any
                                // other location type.
                                if(companyLocationType.equals(LocationType.STATE)) {
                                    taxTitle = "CGST@" + individualTaxPer + "%";
                                    taxField = "SGST@" + individualTaxPer + "%";
                                } else{
                                    taxTitle = "CGST@" + individualTaxPer + "%";
                                    taxField = "UTGST@" + individualTaxPer + "%";
                                }
                                // Each tax line is title + " " + Gross + Tax. The two amounts use
                                // the same 8 to 10 wide right-aligned column as the table.
                                taxLine1 = taxTitle + " " + rightCol4Row.format(GeneralMethods.formatNumber(mContext,
                                        individualTaxAmount), null) +
                                        rightCol4Row.format(GeneralMethods.formatNumber(mContext, netTaxAmount), null);
                                taxLine2 = taxField + " " + rightCol4Row.format(GeneralMethods.formatNumber(mContext,
                                        individualTaxAmount), null) +
                                        rightCol4Row.format(GeneralMethods.formatNumber(mContext, netTaxAmount), null);
                                printText(paint, printCanvas, rightLine.format(taxLine1, null), 16f, true, false);
                                printText(paint, printCanvas, rightLine.format(taxLine2, null), 16f, true, false);
                            } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                                // Non-GST types print the whole rate on one line. For example, 5%
                                // on 200 shows Tax 10.
                                netTaxAmount = individualTaxAmount * (individualTaxPer / 100);
                                taxTitle = taxLabel + "@" + individualTaxPer + "%";
                                taxLine1 = taxTitle + " " + rightCol4Row.format(GeneralMethods.formatNumber(mContext,
                                        individualTaxAmount), null) +
                                        rightCol4Row.format(GeneralMethods.formatNumber(mContext, netTaxAmount), null);
                                printText(paint, printCanvas, rightLine.format(taxLine1, null), 16f, true, false);
                            } else{
                                netTaxAmount = individualTaxAmount * (individualTaxPer / 100);
                                taxTitle = "VAT@" + individualTaxPer + "%";
                                taxLine1 = taxTitle + " " + rightCol4Row.format(GeneralMethods.formatNumber(mContext,
                                        individualTaxAmount), null) +
                                        rightCol4Row.format(GeneralMethods.formatNumber(mContext, netTaxAmount), null);
                                printText(paint, printCanvas, rightLine.format(taxLine1, null), 16f, true, false);
                            }
                        }
                    }
                    printLine(paint, printCanvas);
                }
                // The closing block is chosen in this order: composite scheme first regardless of
                // tax type, then GST, GST_GLOBAL and VAT. Any other type falls to the last branch,
                // which prints the same lines as GST. Every branch ends with the bill amount.
                if (isCompositScheme) {
                    if (isPrintDiscount) {
                        String add1 = "Discount: ";
                        add1 += GeneralMethods.formatNumber(mContext, saleReturn.getSarDiscount());
                        String add1Line = rightLine.format(add1, null);
                        printText(paint, printCanvas, add1Line, 16f, true, false);
                    }
                    if (isPrintBillDiscount) {
                        String add2 = "Bill Discount : ";
                        add2 += GeneralMethods.formatNumber(mContext, saleReturn.getSarBillDiscount());
                        String add2Line = rightLine.format(add2, null);
                        printText(paint, printCanvas, add2Line, 16f, true, false);
                    }
                    if (isPrintOtherExpense) {
                        String add3 = "Other Expense: ";
                        add3 += GeneralMethods.formatNumber(mContext, saleReturn.getSarOtherExpense());
                        String add3Line = rightLine.format(add3, null);
                        printText(paint, printCanvas, add3Line, 16f, true, false);
                    }
                    if (isPrintFreightCharge) {
                        String add4 = "Freight Charge: ";
                        add4 += GeneralMethods.formatNumber(mContext, saleReturn.getSarFreightCharge());
                        String add4Line = rightLine.format(add4, null);
                        printText(paint, printCanvas, add4Line, 16f, true, false);
                    }
                    if (isPrintRoundOff) {
                        String add5 = "Round Off : ";
                        add5 += GeneralMethods.formatNumber(mContext, saleReturn.getSarRoundOff());
                        String add5Line = rightLine.format(add5, null);
                        printText(paint, printCanvas, add5Line, 16f, true, false);
                    }
                    String add6 = "Bill Amount : ";
                    add6 += GeneralMethods.formatNumber(mContext, saleReturn.getSarTotalAmount());
                    String add6Line = rightLine.format(add6, null);
                    printText(paint, printCanvas, add6Line, 16f, true, false);
                } else if (companyTaxType.equals(TaxType.GST)) {
                    if (isPrintDiscount) {
                        String add1 = "Discount: ";
                        add1 += GeneralMethods.formatNumber(mContext, saleReturn.getSarDiscount());
                        String add1Line = rightLine.format(add1, null);
                        printText(paint, printCanvas, add1Line, 16f, true, false);
                    }
                    if (isEnableKFCess) {
                        String add2 = "KFCess: ";
                        add2 += GeneralMethods.formatNumber(mContext, saleReturn.getSarKFCessAmount() == null ? 0D : saleReturn.getSarKFCessAmount().doubleValue());
                        String add2Line = rightLine.format(add2, null);
                        printText(paint, printCanvas, add2Line, 16f, true, false);
                    }
                    if (isEnableCess) {
                        String add2 = "Cess Amt: ";
                        add2 += GeneralMethods.formatNumber(mContext, saleReturn.getSarCessAmount() == null ? 0D : saleReturn.getSarCessAmount().doubleValue());
                        String add2Line = rightLine.format(add2, null);
                        printText(paint, printCanvas, add2Line, 16f, true, false);

                        String add3 = "Add Cess: ";
                        add3 += GeneralMethods.formatNumber(mContext, saleReturn.getSarAddCessAmount() == null ? 0D : saleReturn.getSarAddCessAmount().doubleValue());
                        String add3Line = rightLine.format(add3, null);
                        printText(paint, printCanvas, add3Line, 16f, true, false);
                    }
                    if (isPrintBillDiscount) {
                        String add2 = "Bill Discount : ";
                        add2 += GeneralMethods.formatNumber(mContext, saleReturn.getSarBillDiscount());
                        String add2Line = rightLine.format(add2, null);
                        printText(paint, printCanvas, add2Line, 16f, true, false);
                    }
                    if (isPrintOtherExpense) {
                        String add3 = "Other Expense: ";
                        add3 += GeneralMethods.formatNumber(mContext, saleReturn.getSarOtherExpense());
                        String add3Line = rightLine.format(add3, null);
                        printText(paint, printCanvas, add3Line, 16f, true, false);
                    }
                    if (isPrintFreightCharge) {
                        String add4 = "Freight Charge: ";
                        add4 += GeneralMethods.formatNumber(mContext, saleReturn.getSarFreightCharge());
                        String add4Line = rightLine.format(add4, null);
                        printText(paint, printCanvas, add4Line, 16f, true, false);
                    }
                    if (isPrintRoundOff) {
                        String add6 = "Round Off : ";
                        add6 += GeneralMethods.formatNumber(mContext, saleReturn.getSarRoundOff());
                        String add6Line = rightLine.format(add6, null);
                        printText(paint, printCanvas, add6Line, 16f, true, false);
                    }
                    String add7 = "Bill Amount : ";
                    add7 += GeneralMethods.formatNumber(mContext, saleReturn.getSarTotalAmount());
                    String add7Line = rightLine.format(add7, null);
                    printText(paint, printCanvas, add7Line, 16f, true, false);
                } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                    if (isPrintDiscount) {
                        String add1 = "Discount: ";
                        add1 += GeneralMethods.formatNumber(mContext, saleReturn.getSarDiscount());
                        String add1Line = rightLine.format(add1, null);
                        printText(paint, printCanvas, add1Line, 16f, true, false);
                    }
                    if (isEnableKFCess) {
                        String add2 = "KFCess: ";
                        add2 += GeneralMethods.formatNumber(mContext, saleReturn.getSarKFCessAmount() == null ? 0D : saleReturn.getSarKFCessAmount().doubleValue());
                        String add2Line = rightLine.format(add2, null);
                        printText(paint, printCanvas, add2Line, 16f, true, false);
                    }
                    if (isEnableCess) {
                        String add2 = "Cess Amt: ";
                        add2 += GeneralMethods.formatNumber(mContext, saleReturn.getSarCessAmount() == null ? 0D : saleReturn.getSarCessAmount().doubleValue());
                        String add2Line = rightLine.format(add2, null);
                        printText(paint, printCanvas, add2Line, 16f, true, false);

                        String add3 = "Add Cess: ";
                        add3 += GeneralMethods.formatNumber(mContext, saleReturn.getSarAddCessAmount() == null ? 0D : saleReturn.getSarAddCessAmount().doubleValue());
                        String add3Line = rightLine.format(add3, null);
                        printText(paint, printCanvas, add3Line, 16f, true, false);
                    }
                    if (isPrintBillDiscount) {
                        String add2 = "Bill Discount : ";
                        add2 += GeneralMethods.formatNumber(mContext, saleReturn.getSarBillDiscount());
                        String add2Line = rightLine.format(add2, null);
                        printText(paint, printCanvas, add2Line, 16f, true, false);
                    }
                    if (isPrintOtherExpense) {
                        String add3 = "Other Expense: ";
                        add3 += GeneralMethods.formatNumber(mContext, saleReturn.getSarOtherExpense());
                        String add3Line = rightLine.format(add3, null);
                        printText(paint, printCanvas, add3Line, 16f, true, false);
                    }
                    if (isPrintFreightCharge) {
                        String add4 = "Freight Charge: ";
                        add4 += GeneralMethods.formatNumber(mContext, saleReturn.getSarFreightCharge());
                        String add4Line = rightLine.format(add4, null);
                        printText(paint, printCanvas, add4Line, 16f, true, false);
                    }
                    if (isPrintRoundOff) {
                        String add6 = "Round Off : ";
                        add6 += GeneralMethods.formatNumber(mContext, saleReturn.getSarRoundOff());
                        String add6Line = rightLine.format(add6, null);
                        printText(paint, printCanvas, add6Line, 16f, true, false);
                    }
                    String add7 = "Bill Amount : ";
                    add7 += GeneralMethods.formatNumber(mContext, saleReturn.getSarTotalAmount());
                    String add7Line = rightLine.format(add7, null);
                    printText(paint, printCanvas, add7Line, 16f, true, false);
                } else if (companyTaxType.equals(TaxType.VAT)) {
                    String add2Line;
                    if (isPrintGrossAmount) {
                        String add2 = "Gross Amount: ";
                        add2 += GeneralMethods.formatNumber(mContext, saleReturn.getSarGrossAmount());
                        add2Line = rightLine.format(add2, null);
                        printText(paint, printCanvas, add2Line, 16f, true, false);
                    }
                    if (isPrintDiscount) {
                        String add1 = "Discount: ";
                        add1 += GeneralMethods.formatNumber(mContext, saleReturn.getSarDiscount());
                        String add1Line = rightLine.format(add1, null);
                        printText(paint, printCanvas, add1Line, 16f, true, false);
                    }
                    // The amount before VAT is getSarNetAmount(). The VAT-inclusive line below
                    // uses getSarAmount().
                    String add2 = "Total Before VAT : ";
                    add2 += GeneralMethods.formatNumber(mContext, saleReturn.getSarNetAmount());
                    add2Line = rightLine.format(add2, null);
                    printText(paint, printCanvas, add2Line, 16f, true, false);
                    add2 = "VAT Amount : ";
                    add2 += GeneralMethods.formatNumber(mContext, saleReturn.getSarTaxAmount());
                    add2Line = rightLine.format(add2, null);
                    printText(paint, printCanvas, add2Line, 16f, true, false);
                    if (isEnableKFCess) {
                        add2 = "KFCess: ";
                        add2 += GeneralMethods.formatNumber(mContext, saleReturn.getSarKFCessAmount() == null ? 0D : saleReturn.getSarKFCessAmount().doubleValue());
                        add2Line = rightLine.format(add2, null);
                        printText(paint, printCanvas, add2Line, 16f, true, false);
                    }
                    if (isEnableCess) {
                        add2 = "Cess Amt: ";
                        add2 += GeneralMethods.formatNumber(mContext, saleReturn.getSarCessAmount() == null ? 0D : saleReturn.getSarCessAmount().doubleValue());
                        add2Line = rightLine.format(add2, null);
                        printText(paint, printCanvas, add2Line, 16f, true, false);

                        add2 = "Add Cess: ";
                        add2 += GeneralMethods.formatNumber(mContext, saleReturn.getSarAddCessAmount() == null ? 0D : saleReturn.getSarAddCessAmount().doubleValue());
                        add2Line = rightLine.format(add2, null);
                        printText(paint, printCanvas, add2Line, 16f, true, false);
                    }
                    add2 = "VAT Inclusive Amount : ";
                    add2 += GeneralMethods.formatNumber(mContext, saleReturn.getSarAmount());
                    add2Line = rightLine.format(add2, null);
                    printText(paint, printCanvas, add2Line, 16f, true, false);

                    if (isPrintBillDiscount) {
                        add2 = "Bill Discount : ";
                        add2 += GeneralMethods.formatNumber(mContext, saleReturn.getSarBillDiscount());
                        add2Line = rightLine.format(add2, null);
                        printText(paint, printCanvas, add2Line, 16f, true, false);
                    }
                    if (isPrintOtherExpense) {
                        add2 = "Other Expense: ";
                        add2 += GeneralMethods.formatNumber(mContext, saleReturn.getSarOtherExpense());
                        add2Line = rightLine.format(add2, null);
                        printText(paint, printCanvas, add2Line, 16f, true, false);
                    }
                    if (isPrintFreightCharge) {
                        add2 = "Freight Charge: ";
                        add2 += GeneralMethods.formatNumber(mContext, saleReturn.getSarFreightCharge());
                        add2Line = rightLine.format(add2, null);
                        printText(paint, printCanvas, add2Line, 16f, true, false);
                    }
                    if (isPrintRoundOff) {
                        add2 = "Round Off : ";
                        add2 += GeneralMethods.formatNumber(mContext, saleReturn.getSarRoundOff());
                        add2Line = rightLine.format(add2, null);
                        printText(paint, printCanvas, add2Line, 16f, true, false);
                    }
                    add2 = "Bill Amount : ";
                    add2 += GeneralMethods.formatNumber(mContext, saleReturn.getSarTotalAmount());
                    add2Line = rightLine.format(add2, null);
                    printText(paint, printCanvas, add2Line, 16f, true, false);
                } else {
                    // Tax types other than GST, GST_GLOBAL and VAT get the same lines as the GST
                    // branch.
                    if (isPrintDiscount) {
                        String add1 = "Discount: ";
                        add1 += GeneralMethods.formatNumber(mContext, saleReturn.getSarDiscount());
                        String add1Line = rightLine.format(add1, null);
                        printText(paint, printCanvas, add1Line, 16f, true, false);
                    }
                    if (isEnableKFCess) {
                        String add2 = "KFCess: ";
                        add2 += GeneralMethods.formatNumber(mContext, saleReturn.getSarKFCessAmount() == null ? 0D : saleReturn.getSarKFCessAmount().doubleValue());
                        String add2Line = rightLine.format(add2, null);
                        printText(paint, printCanvas, add2Line, 16f, true, false);
                    }
                    if (isEnableCess) {
                        String add2 = "Cess Amt: ";
                        add2 += GeneralMethods.formatNumber(mContext, saleReturn.getSarCessAmount() == null ? 0D : saleReturn.getSarCessAmount().doubleValue());
                        String add2Line = rightLine.format(add2, null);
                        printText(paint, printCanvas, add2Line, 16f, true, false);

                        String add3 = "Add Cess: ";
                        add3 += GeneralMethods.formatNumber(mContext, saleReturn.getSarAddCessAmount() == null ? 0D : saleReturn.getSarAddCessAmount().doubleValue());
                        String add3Line = rightLine.format(add3, null);
                        printText(paint, printCanvas, add3Line, 16f, true, false);
                    }
                    if (isPrintBillDiscount) {
                        String add2 = "Bill Discount : ";
                        add2 += GeneralMethods.formatNumber(mContext, saleReturn.getSarBillDiscount());
                        String add2Line = rightLine.format(add2, null);
                        printText(paint, printCanvas, add2Line, 16f, true, false);
                    }
                    if (isPrintOtherExpense) {
                        String add3 = "Other Expense: ";
                        add3 += GeneralMethods.formatNumber(mContext, saleReturn.getSarOtherExpense());
                        String add3Line = rightLine.format(add3, null);
                        printText(paint, printCanvas, add3Line, 16f, true, false);
                    }
                    if (isPrintFreightCharge) {
                        String add4 = "Freight Charge: ";
                        add4 += GeneralMethods.formatNumber(mContext, saleReturn.getSarFreightCharge());
                        String add4Line = rightLine.format(add4, null);
                        printText(paint, printCanvas, add4Line, 16f, true, false);
                    }
                    if (isPrintRoundOff) {
                        String add6 = "Round Off : ";
                        add6 += GeneralMethods.formatNumber(mContext, saleReturn.getSarRoundOff());
                        String add6Line = rightLine.format(add6, null);
                        printText(paint, printCanvas, add6Line, 16f, true, false);
                    }
                    String add7 = "Bill Amount : ";
                    add7 += GeneralMethods.formatNumber(mContext, saleReturn.getSarTotalAmount());
                    String add7Line = rightLine.format(add7, null);
                    printText(paint, printCanvas, add7Line, 16f, true, false);
                }
                printLine(paint, printCanvas);
                String paymentMode = "";
                String receivedAmount = "";
                // getSarMOP() must be non-null. Mode 0 prints CASH with the paid amount, and mode
                // 2 prints CREDIT. Any other value leaves both the mode and receivedAmount empty.
                if (saleReturn.getSarMOP().equals(0)) {
                    paymentMode += "CASH";
                    receivedAmount = "Paid:" + GeneralMethods.formatNumber(mContext, saleReturn.getSarPaidAmount());
                } else if (saleReturn.getSarMOP().equals(2)) {
                    paymentMode += "CREDIT";
                }
                if (isPrintMop) {
                    printText(paint, printCanvas, leftLine.format("Payment Mode:" + paymentMode, null), 16f, true, false);
                }
                // For any mode but 0, receivedAmount is "", so this prints a blank line.
                if (isPrintReceivedAmount) {
                    printText(paint, printCanvas, leftLine.format(receivedAmount, null), 16f, true, false);
                }
                if (isPrintBalanceAmount) {
                    // Balance is total minus paid; for example, 500 - 300 prints 200. Both values
                    // are unboxed, so neither may be null.
                    Double balance = saleReturn.getSarTotalAmount() - saleReturn.getSarPaidAmount();
                    printText(paint, printCanvas, leftLine.format("Balance :" + GeneralMethods.formatNumber(mContext, balance), null), 16f, true, false);
                }
                // partyBalance is 0 when there is no customer uid or no ledger entry for it.
                if (isPrintPartyBalance) {
                    printText(paint, printCanvas, leftLine.format("Party Balance: " + GeneralMethods.formatNumber(mContext, partyBalance), null), 16f, true, false);
                }
                if (isPrintSalesMan) {
                    // A missing user prints the label with an empty name.
                    User user = userService.findByUid(saleReturn.getSarCreatedBy());
                    String userName = (user != null) ? user.getUsername() : "";
                    printText(paint, printCanvas, leftLine.format("Sales man : " + userName, null), 16f, true, false);
                }

                String footerString = "";
                footerString += (saleReturn.getSarNarration() == null ? "" : saleReturn.getSarNarration());
                // With terms enabled, a newline is always added before them. Even with no
                // narration, the footer then starts with a line break.
                footerString += isPrintTermsAndConditions ? "\n" + termsAndConditions : "";
                if (footerString != null && !footerString.isEmpty()) {
                    printText(paint, printCanvas, center.format(footerString, null),
                            16f, true, false);
                }
                // The signature block is a separator, "For" + company name, two blank lines left
                // for a hand signature, and then the signature text.
                if (isPrintSignature) {
                    printLine(paint, printCanvas);
                    printText(paint, printCanvas, center.format("For " + companyName, null),
                            16f, true, false);
                    printText(paint, printCanvas, center.format("", null),
                            16f, true, false);
                    printText(paint, printCanvas, center.format("", null),
                            16f, true, false);
                    printText(paint, printCanvas, center.format(signatureText, null),
                            16f, true, false);
                }

                // The QR code is drawn only when the generator returns a bitmap. Otherwise the
                // receipt continues without it.
                if (isEnableQRCode) {
                    Bitmap qrCode = GeneralMethods.generateInvoiceQRCodeImageThermal(mContext, companyName, companyGSTNumber, saleReturn.getSarDate(), saleReturn.getSarTotalAmount(), saleReturn.getSarTaxAmount());
                    if (qrCode != null)
                        printCanvas.drawBitmap(qrCode, paint);
                }
                // Branding prints unless HIDE_COMPANY_BRANDING is on, and is preceded by one blank
                // line.
                if (!hideCompanyBranding) {
                    printText(paint, printCanvas, center.format("", null),
                            16f, true, false);
                    printText(paint, printCanvas, center.format(mContext.getResources().getString(R.string.CompanyBranding), null),
                            16f, true, false);
                }
                // Every draw above goes onto printCanvas, so this must stay the last drawing step.
                // Anything drawn after the conversion would not appear on any copy.
                byte[] data = ISOUtil.draw2PxPoint(printCanvas.getBitmap());
                // The same converted image is printed noOfPrint times.
                printImage(data, noOfPrint);
            }
        }).start();


    }

}
