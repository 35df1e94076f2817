package com.talvolio.app.xeniamobi.utils.worldline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.util.Base64;
import com.pos.device.printer.PrintCanvas;
import com.talvolio.app.xeniamobi.model.dictionary.LocationType;
import com.talvolio.app.xeniamobi.model.dictionary.PrintingSize;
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
import com.talvolio.app.xeniamobi.utils.ISOUtil;
import com.talvolio.app.xeniamobi.view.helper.StringAlign;
import java.util.HashMap;
import java.util.Map;

/**
 * Renders a purchase return onto a single PrintCanvas bitmap and hands it to the printer. Text is
 * laid out in fixed-width columns whose sizes depend on the configured printing size.
 */
public class WorldlinePrintUtil {


    CompanyService companyService = new CompanyService();

    // Builds the purchase return receipt on a background thread and sends it to the printer
    public void printPurchaseReturn(final PurchaseReturn purchaseReturn){
        // All lookups and printing run on a new thread, so this method returns before anything
        // prints. Any exception is raised on that worker thread, not in the caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // These flags are Boolean and are used directly in if conditions, so every lookup
                // must return non-null; unboxing a null Boolean throws NullPointerException.
                Boolean itemfullnameenabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
                SettingService.getDevicePrinterTheme();
                Boolean printCompanyLogo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
                Boolean printCompanyName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
                Boolean printCompanyAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
                Boolean printCompanyContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
                Boolean printCompanyEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
                Boolean printCompanyBankInfo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_BANK_INFO");
                Boolean printCompanyGSTIN = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");
                Boolean printStoreName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
                Boolean printStoreAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
                Boolean printStoreContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
                Boolean printStoreEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
                Boolean printStoreBankInfo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_BANK_INFO");
                Boolean printStoreGSTIN = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");
                Boolean printPartyGSTIN = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_GSTIN");
                Boolean printShippingAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SHIPPING_ADDRESS");
                companySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_NO_OF_MINIMUM_ROWS", 0);
                Boolean printTaxDetails = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
                Boolean printReceivedAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
                Boolean printBalanceAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
                Boolean printSalesMan = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
                Boolean printPartyBalance = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
                Boolean printItemCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
                Boolean printHSNCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
                Boolean printRegionalName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
                Boolean printOriginalPrint = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ORIGINAL_DUPLICATE");
                Boolean printTermsAndCondition = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
                String termsAndCondition = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
                Boolean printSignature = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
                String signature = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
                Boolean printPaymentMode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");
                Boolean enableKFCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
                Boolean enableCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
                Boolean enableCompositScheme = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
                String paperSize = companySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");

                String printingHeader = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_PURCHASE_RETURN_HEADER", "PURCHASE RETURN");


                Boolean printGrossAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
                Boolean printDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
                Boolean printBillDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
                Boolean printOtherExpense = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
                Boolean printFreightCharge = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
                Boolean printRoundOff = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");
                PrintingSize printingSize = SettingService.getPrintingSize();
                StringAlign leftcommon;
                StringAlign centerlarge;
                StringAlign centercommon;
                StringAlign leftxprintertitle;
                StringAlign rightxprintertitle;
                StringAlign xprinterfullname;
                StringAlign xprinterleft;
                StringAlign xprinterright;
                StringAlign leftitemamount;
                StringAlign taxitemamount;
                StringAlign qtyitemamount;
                StringAlign priceitemamount;
                StringAlign rightitemamount;
                StringAlign leftheadered;
                StringAlign centerheadered;
                StringAlign rightheadered;
                StringAlign xprinterheaderedright;
                StringAlign amountheadered;
                StringAlign lefttotal;
                StringAlign centertotal;
                StringAlign righttotal;
                float headertitlesize = 28;

                // justification: 0 = left, 1 = center, 2 = right
                if (printingSize.equals(PrintingSize.EIGHTY)) {
                    // On 80 width every full row is built to 48 columns: title halves 24+24, item
                    // row 19+5+8+8+8, totals 27+5+16. Each header cell must keep the width of the
                    // item cell below it, or the header and numbers drift apart.
                    leftcommon = new StringAlign(48, 0);
                    centercommon = new StringAlign(48, 1);
                    centerlarge = new StringAlign(36, 1);

                    leftxprintertitle = new StringAlign(24, 0);
                    rightxprintertitle = new StringAlign(24, 2);

                    xprinterfullname = new StringAlign(48, 1);
                    xprinterleft = new StringAlign(48, 0);
                    xprinterright = new StringAlign(48, 2);

                    leftheadered = new StringAlign(19, 0);
                    centerheadered = new StringAlign(5, 1);
                    rightheadered = new StringAlign(8, 1);
                    xprinterheaderedright = new StringAlign(8, 2);
                    amountheadered = new StringAlign(8, 2);

                    leftitemamount = new StringAlign(19, 0);
                    taxitemamount = new StringAlign(5, 1);
                    qtyitemamount = new StringAlign(8, 1);
                    priceitemamount = new StringAlign(8, 2);
                    rightitemamount = new StringAlign(8, 2);

                    lefttotal = new StringAlign(27, 0);
                    centertotal = new StringAlign(5, 1);
                    righttotal = new StringAlign(16, 2);

                    // The composite scheme gives the tax column width 0 and hands its space to
                    // item, price and amount. That makes 20+8+10+10 = 48, so the row still fills
                    // the line. The quantity cells keep their width of 8 from above.
                    if (enableCompositScheme) {
                        leftheadered = new StringAlign(20, 0);
                        centerheadered = new StringAlign(0, 1);
                        xprinterheaderedright = new StringAlign(10, 2);
                        amountheadered = new StringAlign(10, 2);

                        leftitemamount = new StringAlign(20, 0);
                        taxitemamount = new StringAlign(0, 1);
                        priceitemamount = new StringAlign(10, 2);
                        rightitemamount = new StringAlign(10, 2);
                    }

                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    // On 110 width full rows are 64 columns: titles 32+32, item row 26+8+10+10+10,
                    // totals 36+8+20.
                    leftcommon = new StringAlign(64, 0);
                    centercommon = new StringAlign(64, 1);
                    centerlarge = new StringAlign(56, 1);

                    leftxprintertitle = new StringAlign(32, 0);
                    rightxprintertitle = new StringAlign(32, 2);

                    xprinterfullname = new StringAlign(64, 1);
                    xprinterleft = new StringAlign(64, 0);
                    xprinterright = new StringAlign(64, 2);

                    leftheadered = new StringAlign(26, 0);
                    rightheadered = new StringAlign(10, 1);
                    centerheadered = new StringAlign(8, 1);
                    xprinterheaderedright = new StringAlign(10, 2);
                    amountheadered = new StringAlign(10, 2);

                    leftitemamount = new StringAlign(26, 0);
                    qtyitemamount = new StringAlign(10, 1);
                    taxitemamount = new StringAlign(8, 1);
                    priceitemamount = new StringAlign(10, 2);
                    rightitemamount = new StringAlign(10, 2);

                    lefttotal = new StringAlign(36, 0);
                    centertotal = new StringAlign(8, 1);
                    righttotal = new StringAlign(20, 2);

                    // Composite layout on 110 width sums to 34+10+10+10 = 64, with the quantity
                    // column still at 10.
                    if (enableCompositScheme) {
                        leftheadered = new StringAlign(34, 0);
                        centerheadered = new StringAlign(0, 1);
                        xprinterheaderedright = new StringAlign(10, 2);
                        amountheadered = new StringAlign(10, 2);

                        leftitemamount = new StringAlign(34, 0);
                        taxitemamount = new StringAlign(0, 1);
                        priceitemamount = new StringAlign(10, 2);
                        rightitemamount = new StringAlign(10, 2);
                    }

                } else {

                    // Any size other than the two above falls here. Plain text lines are 34 or 32
                    // wide, while full-width rows use 36. The item row sums to 6+5+6+8+8 = 33
                    // before it passes through the 36-column right-aligned formatter. Totals are
                    // 14+6+16 = 36 and titles 17+17 = 34.
                    leftcommon = new StringAlign(34, 0);
                    centercommon = new StringAlign(32, 1);
                    centerlarge = new StringAlign(24, 1);

                    leftxprintertitle = new StringAlign(17, 0);
                    rightxprintertitle = new StringAlign(17, 2);

                    xprinterfullname = new StringAlign(36, 1);
                    xprinterleft = new StringAlign(36, 0);
                    xprinterright = new StringAlign(36, 2);

                    lefttotal = new StringAlign(14, 0);
                    centertotal = new StringAlign(6, 1);
                    righttotal = new StringAlign(16, 2);

                    leftheadered = new StringAlign(6, 0);
                    centerheadered = new StringAlign(5, 1);
                    rightheadered = new StringAlign(6, 1);
                    xprinterheaderedright = new StringAlign(8, 2);
                    amountheadered = new StringAlign(8, 2);

                    leftitemamount = new StringAlign(6, 0);
                    taxitemamount = new StringAlign(5, 1);
                    qtyitemamount = new StringAlign(6, 1);
                    priceitemamount = new StringAlign(8, 2);
                    rightitemamount = new StringAlign(8, 2);
                    // The company name uses a slightly smaller size on this layout than the 28
                    // used for the two wider sizes.
                    headertitlesize = 27;

                    // Composite layout on this width sums to 8+6+9+9 = 32, with the quantity
                    // column still at 6.
                    if (enableCompositScheme) {
                        leftheadered = new StringAlign(8, 0);
                        centerheadered = new StringAlign(0, 1);
                        xprinterheaderedright = new StringAlign(9, 2);
                        amountheadered = new StringAlign(9, 2);

                        leftitemamount = new StringAlign(8, 0);
                        taxitemamount = new StringAlign(0, 1);
                        priceitemamount = new StringAlign(9, 2);
                        rightitemamount = new StringAlign(9, 2);
                    }

                }

                // These defaults apply when the device, its store or its company can't be found,
                // so tax labels then fall back to the GST wording. When a company is found its
                // values replace them, and they must be non-null because equals is called on them
                // throughout.
                TaxType taxType = TaxType.GST;
                LocationType locationType = LocationType.STATE;

                Double partybalanace = 0.0;

                Vendor vendor = null;
                // Vendor and ledger are looked up only for a non-empty vendor UID. With no ledger
                // entry the printed party balance stays 0.0.
                if (purchaseReturn.getPrrVendorUid() != null && !purchaseReturn.getPrrVendorUid().isEmpty()) {
                    vendor = vendorService.findByUid(purchaseReturn.getPrrVendorUid());
                    AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(purchaseReturn.getPrrVendorUid());
                    partybalanace = accountLedger != null ? accountLedger.getBalance() : partybalanace;
                }

                // get store details
                String storeGSTNumber = null;
                String storeFirstLine = null;
                String storeSecondLine = null;
                String storeState = null;
                String storeCity = null;
                String storePIN = null;
                String storePhone = null;
                String storeName = null;
                String storeEmail = null;
                String storeBankName = null;
                String storeAccountNumber = null;
                String storeBankIFSC = null;

                // get company details
                String companyName = "";
                String companyGSTNumber = null;
                String companyFirstLine = null;
                String companySecondLine = null;
                String companyState = null;
                String companyCity = null;
                String companyPIN = null;
                String companyPhone = null;
                String companyBankName = null;
                String companyAccountNumber = null;
                String companyBankIFSC = null;
                String companyEmail = null;
                String companyLogo = null;

                // Both labels are kept non-null so that joining them with " : " or "@" never
                // prints "null".
                String taxRegLabel = "";
                String taxlabel = "";

                // Header data is resolved by a chain: Android secure ID to device, device to
                // store, store to company. A missing link leaves every later field null, and null
                // or empty fields are skipped when printing.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());

                        if (company != null) {
                            companyLogo = company.getLogo();
                            companyName = company.getName();
                            companyFirstLine = company.getAddressLine1();
                            companySecondLine = company.getAddressLine2();
                            companyGSTNumber = company.getCompanyGSTNumber();
                            companyPIN = company.getPinCode();
                            companyCity = company.getCity();
                            companyState = company.getState();
                            companyPhone = company.getBrandPhone();
                            companyEmail = company.getBrandEmail();
                            companyBankName = company.getBankName() != null ? company.getBankName() : "";
                            companyAccountNumber = company.getBankAccNo() != null ? company.getBankAccNo() : "";
                            companyBankIFSC = company.getBankIFSC() != null ? company.getBankIFSC() : "";

                            taxRegLabel = company.getTaxRegLabel() == null ? "" : company.getTaxRegLabel();
                            taxlabel = company.getTaxLabel() == null ? "" : company.getTaxLabel();

                            taxType = company.getCompanyTaxType();
                            locationType = company.getCompanyLocationType();

                        }

                        storeName = store.getName();
                        storeFirstLine = store.getAddressLine1();
                        storeSecondLine = store.getAddressLine2();
                        storeGSTNumber = store.getStoreGSTNumber();
                        storePIN = store.getPinCode();
                        storeCity = store.getCity();
                        storeState = store.getState();
                        storePhone = store.getPhone();
                        storeEmail = store.getEmail();
                        storeBankName = store.getBankName() != null ? store.getBankName() : "";
                        storeAccountNumber = store.getBankAccNo() != null ? store.getBankAccNo() : "";
                        storeBankIFSC = store.getBankIFSC() != null ? store.getBankIFSC() : "";
                    }
                }

                // One canvas holds the whole receipt from logo to signature.
                PrintCanvas canvas = new PrintCanvas();
                Paint paint = new Paint();

                Integer noofprint = SettingService.getNoOfPrint();

                String separatorText = xprinterfullname.format("", "-");
                Integer itemtableincl = SettingService.isItemTableInclusive();

                // printing company logo
                if (companyLogo != null && !companyLogo.isEmpty() && printCompanyLogo) {
                    // The logo text may carry a prefix ending in a comma, such as
                    // "data:image/png;base64,". Everything up to the first comma is dropped before
                    // decoding, and text without a comma is decoded as it is. Base64.decode throws
                    // IllegalArgumentException on malformed input, and
                    // BitmapFactory.decodeByteArray returns null when the bytes are not an image.
                    int indexoflable = companyLogo.indexOf(",");

                    if (companyLogo.contains(",")) {
                        companyLogo = companyLogo.substring(indexoflable + 1);
                    }
                    byte[] decodedString = Base64.decode(companyLogo, Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

                    canvas.drawBitmap(bitmap, paint);
                }

                //printing company name
                if (companyName != null && !companyName.isEmpty() && printCompanyName) {
                    printText(paint, canvas, centerlarge.format(companyName, null), headertitlesize, true, false);
                }
                //printing store name
                if (storeName != null && !storeName.isEmpty() && printStoreName) {
                    printText(paint, canvas, centerlarge.format(storeName, null), 20, false, false);
                }

                // The company address wins: the store address prints only when the company address
                // flag is off. Contact, email and GSTIN below follow the same precedence.
                if (printCompanyAddress) {
                    //printing company first line address, second line address, city, state, PIN number
                    if (companyFirstLine != null && !companyFirstLine.isEmpty()) {
                        printText(paint, canvas, centercommon.format(companyFirstLine, null), 20, true, false);
                    }
                    if (companySecondLine != null && !companySecondLine.isEmpty()) {
                        printText(paint, canvas, centercommon.format(companySecondLine, null), 20, true, false);

                    }
                    if (companyCity != null && !companyCity.isEmpty()) {
                        printText(paint, canvas, centercommon.format(companyCity, null), 20, true, false);

                    }
                    if (companyState != null && !companyState.isEmpty()) {
                        printText(paint, canvas, centercommon.format(companyState, null), 20, true, false);

                    }
                    if (companyPIN != null && !companyPIN.isEmpty()) {
                        printText(paint, canvas, centercommon.format(companyPIN, null), 20, true, false);
                    }
                } else if (printStoreAddress) {
                    //printing store first line address, second line address, city, state, PIN number
                    if (storeFirstLine != null && !storeFirstLine.isEmpty()) {
                        printText(paint, canvas, centercommon.format(storeFirstLine, null), 20, true, false);
                    }
                    if (storeSecondLine != null && !storeSecondLine.isEmpty()) {
                        printText(paint, canvas, centercommon.format(storeSecondLine, null), 20, true, false);
                    }
                    if (storeCity != null && !storeCity.isEmpty()) {
                        printText(paint, canvas, centercommon.format(storeCity, null), 20, true, false);
                    }
                    if (storeState != null && !storeState.isEmpty()) {
                        printText(paint, canvas, centercommon.format(storeState, null), 20, true, false);
                    }
                    if (storePIN != null && !storePIN.isEmpty()) {
                        printText(paint, canvas, centercommon.format(storePIN, null), 20, true, false);
                    }

                }
                if (printCompanyContact) {
                    //printing company phone number
                    if (companyPhone != null && !companyPhone.isEmpty()) {
                        printText(paint, canvas, centercommon.format(companyPhone, null), 20, true, false);
                    }
                } else if (printStoreContact) {
                    if (storePhone != null && !storePhone.isEmpty()) {
                        printText(paint, canvas, centercommon.format(storePhone, null), 20, true, false);
                    }

                }
                if (printCompanyEmail) {
                    //printing company email id
                    if (companyEmail != null && !companyEmail.isEmpty()) {
                        printText(paint, canvas, centercommon.format(companyEmail, null), 20, true, false);
                    }
                } else if (printStoreEmail) {
                    //printing store email
                    if (storeEmail != null && !storeEmail.isEmpty()) {
                        printText(paint, canvas, centercommon.format(storeEmail, null), 20, true, false);
                    }
                }

                // When neither GSTIN flag is set this stays empty and no line is printed. When a
                // flag is set but the number is null, the label alone prints, e.g. "GSTIN : ".
                String gstNumber = "";
                if (taxType.equals(TaxType.GST)) {
                    //printing company GSTIN
                    if (printCompanyGSTIN) {
                        gstNumber += "GSTIN : ";
                        if (companyGSTNumber != null) {
                            gstNumber += companyGSTNumber;
                        } else {
                            gstNumber += "";
                        }
                    } else if (printStoreGSTIN) {
                        //printing store GSTIN
                        gstNumber += "GSTIN : ";
                        if (storeGSTNumber != null) {
                            gstNumber += storeGSTNumber;
                        } else {
                            gstNumber += "";
                        }
                    }
                } else if (taxType.equals(TaxType.GST_GLOBAL)) {

                    if (printCompanyGSTIN) {
                        gstNumber += taxRegLabel + " : ";
                        if (companyGSTNumber != null) {
                            gstNumber += companyGSTNumber;
                        } else {
                            gstNumber += "";
                        }
                    } else if (printStoreGSTIN) {
                        gstNumber += taxRegLabel + " : ";
                        if (storeGSTNumber != null) {
                            gstNumber += storeGSTNumber;
                        } else {
                            gstNumber += "";
                        }
                    }
                } else {
                    if (printCompanyGSTIN) {
                        gstNumber += "TRN : ";
                        if (companyGSTNumber != null) {
                            gstNumber += companyGSTNumber;
                        } else {
                            gstNumber += "";
                        }
                    } else if (printStoreGSTIN) {
                        gstNumber += "TRN : ";
                        if (storeGSTNumber != null) {
                            gstNumber += storeGSTNumber;
                        } else {
                            gstNumber += "";
                        }
                    }
                }

                if (gstNumber != null && !gstNumber.isEmpty()) {
                    printText(paint, canvas, centercommon.format(gstNumber, null), 20, true, false);
                }

                // This blank centered line separates the header block from the document title.
                printText(paint, canvas, centercommon.format("", null), 20, true, false);
                printText(paint, canvas, centercommon.format(printingHeader, null), 20, true, false);

                // Prefix and number are joined with no separator, so prefix "PR" and number 12
                // give "Ret.No:PR12". The date text is converted from "yyyy-MM-dd'T'HH:mm:ss" to
                // "dd-MM-yyyy". Each half is one title width, so the pair spans the line.
                String invoiceNo = leftxprintertitle.format("Ret.No:" +
                        (purchaseReturn.getPrrNoPrefix() != null ? purchaseReturn.getPrrNoPrefix() : "")
                        + "" + (purchaseReturn.getPrrNumber() != null ? purchaseReturn.getPrrNumber() : ""), null)
                        + rightxprintertitle.format("Date:" + GeneralMethods.convertDateFormat(purchaseReturn.getPrrDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), null);

                printText(paint, canvas, invoiceNo, 18, true, false);

                String partyFirstline = "";
                String partySecondline = "";
                String partySixthline = "";
                String partyForthLine = "";

                // Without a vendor record only the name stored on the return is printed. The
                // address, phone and tax-number lines stay empty and are skipped.
                if (vendor != null) {
                    partyFirstline = "Vendor: " + vendor.getVenName();
                    partySecondline += vendor.getVenAddressLine1() != null && !vendor.getVenAddressLine1().isEmpty() ? vendor.getVenAddressLine1() + ", " : "";
                    partySecondline += vendor.getVenAddressLine2() != null && !vendor.getVenAddressLine2().isEmpty() ? vendor.getVenAddressLine2() + ", " : "";
                    partySecondline += vendor.getVenCity() != null && !vendor.getVenCity().isEmpty() ? vendor.getVenCity() + ", " : "";
                    partySecondline += vendor.getVenPinCode() != null && !vendor.getVenPinCode().isEmpty() ? vendor.getVenPinCode() + ", " : " ";
                    partySixthline = "Ph: " + (vendor.getVenPhone() != null && !vendor.getVenPhone().isEmpty() ? vendor.getVenPhone() : "");
                    // The party tax label follows the same rule as the store line: "GSTIN: " for
                    // GST, the company's registration label for GST_GLOBAL, and "TRN : "
                    // otherwise.
                    partyForthLine = (taxType.equals(TaxType.GST) ? "GSTIN: " : (taxType.equals(TaxType.GST_GLOBAL) ? taxRegLabel + " : " : "TRN : "))
                            + (vendor.getVenTaxRegNo() != null && !vendor.getVenTaxRegNo().isEmpty() ? vendor.getVenTaxRegNo() : "");
                } else {
                    partyFirstline = "Vendor: " + (purchaseReturn.getPrrVendorName() != null && !purchaseReturn.getPrrVendorName().isEmpty() ? purchaseReturn.getPrrVendorName() : "");
                }

                printText(paint, canvas, leftcommon.format(partyFirstline, null), 18, true, false);
                if (partySecondline != null && !partySecondline.isEmpty()) {
                    printText(paint, canvas, leftcommon.format(partySecondline, null), 18, true, false);
                }
                if (partySixthline != null && !partySixthline.isEmpty()) {
                    printText(paint, canvas, leftcommon.format(partySixthline, null), 18, true, false);
                }
                if (partyForthLine != null && !partyForthLine.isEmpty() && printPartyGSTIN) {
                    printText(paint, canvas, leftcommon.format(partyForthLine, null), 18, true, false);
                }

                // This prints the number and date of the invoice the return refers to, with the
                // same half-and-half layout as the return number line.
                String shippinFirstline = leftxprintertitle.format("Inv.No:" + (purchaseReturn.getPrrInvoiceNumber() != null ? purchaseReturn.getPrrInvoiceNumber() : ""), null)
                        + rightxprintertitle.format("Inv.Date:" + GeneralMethods.convertDateFormat(purchaseReturn.getPrrInvoiceDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), null);
                printText(paint, canvas, shippinFirstline, 18, true, false);

                printLine(paint, canvas);

                String itemheader = null;
                if (enableCompositScheme) {
                    // The composite header has no tax column and must stay in step with the
                    // composite widths set above.
                    itemheader = leftheadered.format("ITEM", null) + rightheadered.format("QTY", null) + xprinterheaderedright.format("PRICE", null) + amountheadered.format("AMOUNT", null);
                } else {

                    // The tax column header is "GST", the company's tax label for GST_GLOBAL, or
                    // "VAT" for every other tax type.
                    String taxlabelheader = taxType.equals(TaxType.GST) ? "GST" : (taxType.equals(TaxType.GST_GLOBAL) ? taxlabel : "VAT");
                    itemheader = leftheadered.format("ITEM", null) + centerheadered.format(taxlabelheader, null) + rightheadered.format("QTY", null) + xprinterheaderedright.format("PRICE", null) + amountheadered.format("AMOUNT", null);
                }

                printText(paint, canvas, itemheader, 18, true, false);
                printLine(paint, canvas);
                Double totalQty = 0.0;
                // taxable value grouped by tax percentage
                HashMap<Double, Double> taxInfo = new HashMap<>();

                for (PurchaseReturnLineItem item : purchaseReturn.getPurchaseReturnLineItems()) {
                    Product product = productService.findByUid(item.getPrlItemUid());
                    Double unitPrice = item.getPrlRate() == null ? 0 : item.getPrlRate();
                    Double discPer = item.getPrlDiscountPer() == null ? 0.0 : item.getPrlDiscountPer();
                    Double taxPer = item.getPrlTaxPer() == null ? 0 : item.getPrlTaxPer();
                    Double KFCessPer = item.getPrlKFCessPer() == null ? 0 : item.getPrlKFCessPer();
                    Double CessPer = item.getPrlCessPer() == null ? 0 : item.getPrlCessPer();
                    Double AddCessPer = item.getPrlAddCessRate() == null ? 0 : item.getPrlAddCessRate();
                    Double taxablevalue = 0.0;
                    if (taxInfo.containsKey(taxPer)) {
                        taxablevalue = taxInfo.get(taxPer);
                    }
                    // The key is the line's base tax percent only, with KF cess and cess left out,
                    // so the breakdown below covers the base tax alone. For example, lines at 5%
                    // with net 100 and 50 plus one at 12% with net 200 give {5.0=150.0,
                    // 12.0=200.0}. A null rate is grouped under 0.0, and a null net amount adds
                    // nothing.
                    taxInfo.put(taxPer, taxablevalue + (item.getPrlNetAmount() == null ? 0.0 : item.getPrlNetAmount()));
                    // Each line's quantity must be non-null: it is unboxed here and turned into
                    // text below.
                    totalQty = totalQty + item.getPrlQty();

                    Double netTaxPer = taxPer + KFCessPer + CessPer;
                    Double netTaxAmt = 0.0;

                    String unitpricestr = "";
                    String amoutstr = "";
                    String linethird = "";
                    double totalUnitPrice = 0;
                    // When itemtableincl is 1, the row shows the net unit price with the line
                    // amount. Otherwise it shows the gross unit price with the net amount. The
                    // Total row after the loop makes the same choice, so the column and its total
                    // agree.
                    if (itemtableincl == 1) {
                        totalUnitPrice = GeneralMethods.getNetPrice(mContext, unitPrice, discPer, taxPer, item.getPrlTaxIncl(), KFCessPer, CessPer, AddCessPer);
                        unitpricestr = GeneralMethods.formatNumber(mContext, totalUnitPrice);
                        amoutstr = GeneralMethods.formatNumber(mContext, item.getPrlAmount());
                    } else {
                        totalUnitPrice = GeneralMethods.getGrossPrice(mContext, unitPrice, discPer, taxPer, item.getPrlTaxIncl(), KFCessPer, CessPer, AddCessPer);
                        unitpricestr = GeneralMethods.formatNumber(mContext, totalUnitPrice);
                        amoutstr = GeneralMethods.formatNumber(mContext, item.getPrlNetAmount());
                    }

                    String quantstr = item.getPrlQty().toString();

                    if (enableCompositScheme) {
                        // The item cell is left blank because the name is printed on its own line
                        // above. The blank cell keeps the numbers under their headers.
                        linethird = leftitemamount.format("", null)  + qtyitemamount.format(quantstr, null)  + priceitemamount.format(unitpricestr, null) + rightitemamount.format(amoutstr, null) ;
                    } else {
                        linethird = leftitemamount.format("", null) + taxitemamount.format(item.getPrlTaxPer().toString() + "%", null) + qtyitemamount.format(quantstr, null) + priceitemamount.format(unitpricestr, null) + rightitemamount.format(amoutstr, null);
                    }
                    // Each item prints its name first, then the optional regional name, code and
                    // HSN lines, then the number row. The product may be null when its UID isn't
                    // found, and then the optional lines are skipped.
                    printText(paint, canvas, xprinterleft.format(item.getPrlItemName(), null), 16, true, false);
                    if (printRegionalName && product != null && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                        printText(paint, canvas, xprinterleft.format(product.getRegionalName(), null), 16, true, false);
                    }
                    if (printItemCode && product != null && product.getCode() != null && !product.getCode().isEmpty()) {
                        printText(paint, canvas, xprinterleft.format("Code: " + product.getCode(), null), 16, true, false);
                    }
                    if (printHSNCode && product != null && product.getHsnCode() != null && !product.getHsnCode().isEmpty()) {
                        printText(paint, canvas, xprinterleft.format("HSN: " + product.getHsnCode(), null), 16, true, false);
                    }
                    printText(paint, canvas, xprinterright.format(linethird, null), 16, true, false);
                }


                printLine(paint, canvas);
                // This uses the same inclusive switch as the item rows, so the total matches the
                // amount column.
                double grossAmount = itemtableincl == 1 ? purchaseReturn.getPrrAmount() : purchaseReturn.getPrrNetAmount();

                String totalstr = "";
                totalstr += lefttotal.format("Total", null) + centertotal.format(GeneralMethods.formatNumber(mContext, totalQty), null) + righttotal.format(GeneralMethods.formatNumber(mContext, grossAmount), null);

                printText(paint, canvas, totalstr, 16, true, false);

                printLine(paint, canvas);

                // The composite scheme shows no tax column, so the tax breakdown and its closing
                // separator are skipped.
                if (!enableCompositScheme) {
                    // tax breakdown per tax rate
                    if (printTaxDetails) {

                        // A leading space plus two amount-width cells puts "Gross" and "Tax" over
                        // the two amount cells of the rows below.
                        String taxinfoheader = " "
                                + rightitemamount.format("Gross", null)
                                + rightitemamount.format("Tax", null);
                        printText(paint, canvas, xprinterright.format(taxinfoheader, null), 16, true, false);

                        // HashMap iteration order is unspecified, so the per-rate tax rows come
                        // out in no fixed order of rate, and the order can differ between receipts
                        // with different rate sets.
                        for (Map.Entry<Double, Double> pair : taxInfo.entrySet()) {

                            // The text round-trip returns the same Double values as the map entry.
                            Double netTaxPer = Double.valueOf(pair.getKey().toString());
                            Double netTaxableValue = Double.valueOf(pair.getValue().toString());

                            if (taxType.equals(TaxType.GST)) {
                                Double tax = Double.valueOf(netTaxPer / 2);
                                Double SGSTtax = Double.valueOf(netTaxPer / 2);

                                Double csgcAmount = netTaxableValue * (tax / 100);
                                Double sgsgAmount = netTaxableValue * (SGSTtax / 100);

                                String csgcstr = "";
                                String sgstgstr = "";
                                // Inside a state the second half is labelled SGST; for any other
                                // location type it is UTGST. The CGST half is the same either way.
                                if (locationType.equals(LocationType.STATE)) {
                                    csgcstr += "CGST" + "@" + tax + "%";
                                    sgstgstr += "SGST" + "@" + SGSTtax + "%";
                                } else {
                                    csgcstr += "CGST" + "@" + tax + "%";
                                    sgstgstr += "UTGST" + "@" + SGSTtax + "%";
                                }
                                csgcstr += " " + rightitemamount.format(GeneralMethods.formatNumber(mContext, netTaxableValue), null) + rightitemamount.format(GeneralMethods.formatNumber(mContext, csgcAmount), null);

                                sgstgstr += " " + rightitemamount.format(GeneralMethods.formatNumber(mContext, netTaxableValue), null) + rightitemamount.format(GeneralMethods.formatNumber(mContext, sgsgAmount), null);

                                printText(paint, canvas, xprinterright.format(csgcstr, null), 16, true, false);
                                printText(paint, canvas, xprinterright.format(sgstgstr, null), 16, true, false);

                            } else if (taxType.equals(TaxType.GST_GLOBAL)) {

                                // For GST_GLOBAL the full rate is shown on one row under the
                                // company's tax label, e.g. 5% on 200.00 gives 10.00.
                                Double tax = Double.valueOf(netTaxPer);
                                Double csgcAmount = netTaxableValue * (tax / 100);

                                String csgcstr = "";
                                csgcstr += taxlabel +"@" + netTaxPer + "%";
                                csgcstr += " " + rightitemamount.format(GeneralMethods.formatNumber(mContext, netTaxableValue), null) + rightitemamount.format(GeneralMethods.formatNumber(mContext, csgcAmount), null);

                                printText(paint, canvas, xprinterright.format(csgcstr, null), 16, true, false);

                            } else {
                                // Any other tax type shows the full rate on one row labelled VAT,
                                // e.g. 10% on 300.00 gives 30.00.
                                Double tax = Double.valueOf(netTaxPer);

                                Double csgcAmount = netTaxableValue * (tax / 100);

                                String csgcstr = "";
                                csgcstr += "VAT@" + tax + "%";
                                csgcstr += " " + rightitemamount.format(GeneralMethods.formatNumber(mContext, netTaxableValue), null) + rightitemamount.format(GeneralMethods.formatNumber(mContext, csgcAmount), null);

                                printText(paint, canvas, xprinterright.format(csgcstr, null), 16, true, false);

                            }
                        }
                    }
                    printLine(paint, canvas);
                }


                // The composite check comes before the tax-type checks, so it overrides them, and
                // the composite summary prints no cess lines.
                if (enableCompositScheme) {

                    if (printDiscount) {
                        String discstr = xprinterright.format("Discount: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrDiscount() != null ? purchaseReturn.getPrrDiscount() : 0.0), null);
                        printText(paint, canvas, discstr, 16, true, false);
                    }

                    if (printBillDiscount) {
                        String ds = xprinterright.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrBillDiscount()), null);
                        printText(paint, canvas, ds, 16, true, false);
                    }

                    if (printOtherExpense) {
                        String totalstr3 = xprinterright.format("Other Expense: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrOtherExpense()), null);
                        printText(paint, canvas, totalstr3, 16, true, false);
                    }
                    if (printFreightCharge) {
                        String totalstr4 = xprinterright.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrFreightCharge()), null);
                        printText(paint, canvas, totalstr4, 16, true, false);
                    }
                    if (printRoundOff) {
                        String rs = xprinterright.format("Round Off : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrRoundOff()), null);
                        printText(paint, canvas, rs, 16, true, false);
                    }
                    // "Bill Amount" prints in every summary branch, whatever the flags.
                    String nas = xprinterright.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTotalAmount()), null);
                    printText(paint, canvas, nas, 16, true, false);


                } else if (taxType.equals(TaxType.GST)) {


                    // The GST and GST_GLOBAL summaries print the same lines in the same order;
                    // only the tax breakdown above differs between them.
                    if (printDiscount) {
                        String discstr = xprinterright.format("Discount: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrDiscount() == null ? 0.0 : purchaseReturn.getPrrDiscount()), null);
                        printText(paint, canvas, discstr, 16, true, false);
                    }

                    if (enableKFCess) {
                        String kfc = xprinterright.format("KFCess: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrKFCessAmount() == null ? 0.0 : purchaseReturn.getPrrKFCessAmount()), null);
                        printText(paint, canvas, kfc, 16, true, false);
                    }

                    if (enableCess) {
                        String kfc = xprinterright.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrCessAmount() == null ? 0.0 : purchaseReturn.getPrrCessAmount()), null);
                        printText(paint, canvas, kfc, 16, true, false);

                        String ad = xprinterright.format("Add Cess: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrAddCessAmount() != null ? purchaseReturn.getPrrAddCessAmount() : 0.0), null);
                        printText(paint, canvas, ad, 16, true, false);
                    }
                    if (printBillDiscount) {
                        String ds = xprinterright.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrBillDiscount()), null);
                        printText(paint, canvas, ds, 16, true, false);
                    }

                    if (printOtherExpense) {
                        String totalstr3 = xprinterright.format("Other Expense: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrOtherExpense()), null);
                        printText(paint, canvas, totalstr3, 16, true, false);
                    }
                    if (printFreightCharge) {
                        String totalstr4 = xprinterright.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrFreightCharge()), null);
                        printText(paint, canvas, totalstr4, 16, true, false);
                    }

                    if (printRoundOff) {
                        String rs = xprinterright.format("Round Off : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrRoundOff()), null);
                        printText(paint, canvas, rs, 16, true, false);
                    }
                    String nas = xprinterright.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTotalAmount()), null);
                    printText(paint, canvas, nas, 16, true, false);


                } else if (taxType.equals(TaxType.GST_GLOBAL)) {

                    if (printDiscount) {
                        String discstr = xprinterright.format("Discount: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrDiscount() == null ? 0.0 : purchaseReturn.getPrrDiscount()), null);
                        printText(paint, canvas, discstr, 16, true, false);
                    }

                    if (enableKFCess) {
                        String kfc = xprinterright.format("KFCess: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrKFCessAmount() == null ? 0.0 : purchaseReturn.getPrrKFCessAmount()), null);
                        printText(paint, canvas, kfc, 16, true, false);
                    }

                    if (enableCess) {
                        String kfc = xprinterright.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrCessAmount() == null ? 0.0 : purchaseReturn.getPrrCessAmount()), null);
                        printText(paint, canvas, kfc, 16, true, false);

                        String ad = xprinterright.format("Add Cess: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrAddCessAmount() != null ? purchaseReturn.getPrrAddCessAmount() : 0.0), null);
                        printText(paint, canvas, ad, 16, true, false);
                    }
                    if (printBillDiscount) {
                        String ds = xprinterright.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrBillDiscount()), null);
                        printText(paint, canvas, ds, 16, true, false);
                    }

                    if (printOtherExpense) {
                        String totalstr3 = xprinterright.format("Other Expense: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrOtherExpense()), null);
                        printText(paint, canvas, totalstr3, 16, true, false);
                    }
                    if (printFreightCharge) {
                        String totalstr4 = xprinterright.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrFreightCharge()), null);
                        printText(paint, canvas, totalstr4, 16, true, false);
                    }

                    if (printRoundOff) {
                        String rs = xprinterright.format("Round Off : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrRoundOff()), null);
                        printText(paint, canvas, rs, 16, true, false);
                    }
                    String nas = xprinterright.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTotalAmount()), null);
                    printText(paint, canvas, nas, 16, true, false);


                } else if (taxType.equals(TaxType.VAT)) {


                    // In the VAT summary, "Total Before VAT", "VAT Amount" and "VAT Inclusive
                    // Amount" always print; only the other lines depend on flags.
                    if (printGrossAmount) {
                        String gs = xprinterright.format("Gross Amount: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrGrossAmount()), null);
                        printText(paint, canvas, gs, 16, true, false);
                    }
                    if (printDiscount) {
                        String discstr = xprinterright.format("Discount: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrDiscount() == null ? 0.0 : purchaseReturn.getPrrDiscount()), null);
                        printText(paint, canvas, discstr, 16, true, false);

                    }

                    String nas = xprinterright.format("Total Before VAT : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrNetAmount()), null);
                    printText(paint, canvas, nas, 16, true, false);


                    String ns = xprinterright.format("VAT Amount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTaxAmount()), null);
                    printText(paint, canvas, ns, 16, true, false);


                    if (enableKFCess) {
                        String kfc = xprinterright.format("KFCess: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrKFCessAmount() == null ? 0.0 : purchaseReturn.getPrrKFCessAmount()), null);
                        printText(paint, canvas, kfc, 16, true, false);
                    }

                    if (enableCess) {
                        String kfc = xprinterright.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrCessAmount() == null ? 0.0 : purchaseReturn.getPrrCessAmount()), null);
                        printText(paint, canvas, kfc, 16, true, false);

                        String ad = xprinterright.format("Add Cess: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrAddCessAmount() != null ? purchaseReturn.getPrrAddCessAmount() : 0.0), null);
                        printText(paint, canvas, ad, 16, true, false);
                    }


                    String vatinclstr = xprinterright.format("VAT Inclusive Amount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrAmount()), null);
                    printText(paint, canvas, vatinclstr, 16, true, false);


                    if (printBillDiscount) {
                        String ds = xprinterright.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrBillDiscount()), null);
                        printText(paint, canvas, ds, 16, true, false);
                    }

                    if (printOtherExpense) {
                        String totalstr3 = xprinterright.format("Other Expense: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrOtherExpense()), null);
                        printText(paint, canvas, totalstr3, 16, true, false);
                    }
                    if (printFreightCharge) {
                        String totalstr4 = xprinterright.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrFreightCharge()), null);
                        printText(paint, canvas, totalstr4, 16, true, false);
                    }
                    if (printRoundOff) {
                        String rs = xprinterright.format("Round Off : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrRoundOff()), null);
                        printText(paint, canvas, rs, 16, true, false);
                    }
                    String billstr = xprinterright.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTotalAmount()), null);
                    printText(paint, canvas, billstr, 16, true, false);


                } else {

                    if (printDiscount) {
                        String discstr = xprinterright.format("Discount: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrDiscount() == null ? 0.0 : purchaseReturn.getPrrDiscount()), null);
                        printText(paint, canvas, discstr, 16, true, false);
                    }

                    if (enableKFCess) {
                        String kfc = xprinterright.format("KFCess: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrKFCessAmount() == null ? 0.0 : purchaseReturn.getPrrKFCessAmount()), null);
                        printText(paint, canvas, kfc, 16, true, false);
                    }

                    if (enableCess) {
                        String kfc = xprinterright.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrCessAmount() == null ? 0.0 : purchaseReturn.getPrrCessAmount()), null);
                        printText(paint, canvas, kfc, 16, true, false);

                        String ad = xprinterright.format("Add Cess: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrAddCessAmount() != null ? purchaseReturn.getPrrAddCessAmount() : 0.0), null);
                        printText(paint, canvas, ad, 16, true, false);
                    }


                    if (printBillDiscount) {
                        String ds = xprinterright.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrBillDiscount()), null);
                        printText(paint, canvas, ds, 16, true, false);
                    }

                    if (printOtherExpense) {
                        String totalstr3 = xprinterright.format("Other Expense: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrOtherExpense()), null);
                        printText(paint, canvas, totalstr3, 16, true, false);
                    }
                    if (printFreightCharge) {
                        String totalstr4 = xprinterright.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrFreightCharge()), null);
                        printText(paint, canvas, totalstr4, 16, true, false);
                    }
                    if (printRoundOff) {
                        String rs = xprinterright.format("Round Off : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrRoundOff()), null);
                        printText(paint, canvas, rs, 16, true, false);
                    }
                    String nas = xprinterright.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTotalAmount()), null);
                    printText(paint, canvas, nas, 16, true, false);


                }
                printLine(paint, canvas);

                // mode of payment: 0 cash, 1 card, 2 credit, 3 printed blank
                String mopstr = "";
                // The payment mode must be non-null, since equals is called on it. Any value
                // outside 0 to 3 also leaves the text blank after the label.
                if (purchaseReturn.getPrrMOP().equals(Integer.valueOf(0)))
                    mopstr += "CASH";
                else if (purchaseReturn.getPrrMOP().equals(Integer.valueOf(1)))
                    mopstr += "CARD";
                else if (purchaseReturn.getPrrMOP().equals(Integer.valueOf(2)))
                    mopstr += "CREDIT";
                else if (purchaseReturn.getPrrMOP().equals(Integer.valueOf(3)))
                    mopstr += "";

                if (printPaymentMode) {
                    printText(paint, canvas, xprinterleft.format("Payment Mode:" + mopstr, null), 16, true, false);
                }

                if (printPartyBalance) {
                    printText(paint, canvas, xprinterleft.format("Party Balance: " + GeneralMethods.formatNumber(mContext, partybalanace), null), 16, true, false);
                }

                if (printSalesMan) {
                    // The name shown is the username of the user who created the return; when no
                    // such user exists, the label prints with nothing after it.
                    User salesMan = userService.findByUid(purchaseReturn.getPrrCreatedBy());
                    String salesmanName = salesMan != null ? salesMan.getUsername() : "";
                    printText(paint, canvas, xprinterleft.format("Sales man : " + salesmanName, null), 16, true, false);
                }

                String narration = purchaseReturn.getPrrNarration() == null ? "" : purchaseReturn.getPrrNarration();
                String footer = narration;

                // With terms enabled the footer is never empty, because the newline alone counts,
                // so a footer line prints even when the narration and the terms are both blank.
                if (printTermsAndCondition) {
                    footer += "\n" + termsAndCondition;
                }
                if (footer != null && !footer.isEmpty()) {
                    printText(paint, canvas, xprinterfullname.format(footer, null), 16, true, false);
                }

                // Two blank rows are left between the "For" line and the signature text.
                if (printSignature) {
                    printLine(paint, canvas);
                    printText(paint, canvas, xprinterfullname.format("For " + companyName, null), 16, true, false);
                    printText(paint, canvas, xprinterfullname.format("", null), 16, true, false);
                    printText(paint, canvas, xprinterfullname.format("", null), 16, true, false);
                    printText(paint, canvas, xprinterfullname.format(signature, null), 16, true, false);
                }

                // The canvas bitmap is sent only here, once everything has been drawn, together
                // with the configured number of prints.
                printImage(ISOUtil.draw2PxPoint(canvas.getBitmap()), noofprint);
            }


        }

        ).start();
    }


    /**
     * Fields declared after the method are still set when the object is constructed, before any
     * thread started by printPurchaseReturn runs.
     */
    CompanySettingService companySettingService = new CompanySettingService();
    ProductService productService = new ProductService();
    UserService userService = new UserService();
    VendorService vendorService = new VendorService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();

    /**
     * Every setting lookup in printPurchaseReturn reads from this map, which starts empty here.
     */
    HashMap<String, String> companySettingsMap = new HashMap<>();
    StoreService storeService = new StoreService();
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    /**
     * Used for the device ID lookup, price calculation and number formatting.
     */
    private Context mContext;
}
