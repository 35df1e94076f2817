package com.talvolio.app.xeniamobi.utils.ESYPOS;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.sewoo.jpos.printer.ESCPOSPrinter;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.CompanyType;
import com.talvolio.app.xeniamobi.model.dictionary.LocationType;
import com.talvolio.app.xeniamobi.model.dictionary.PrintingSize;
import com.talvolio.app.xeniamobi.model.dictionary.TaxType;
import com.talvolio.app.xeniamobi.model.domain.AccountLedger;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.Customer;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.model.domain.SaleLineItem;
import com.talvolio.app.xeniamobi.model.domain.Store;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.AccountLedgerService;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.CustomerService;
import com.talvolio.app.xeniamobi.model.service.DeviceInfoService;
import com.talvolio.app.xeniamobi.model.service.KOTService;
import com.talvolio.app.xeniamobi.model.service.ProductService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.model.service.StoreService;
import com.talvolio.app.xeniamobi.view.helper.StringAlign;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class ESYPOSUsbUtil {

    private Context mContext;
    ESCPOSPrinter posPtr;
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    CompanySettingService companySettingService = new CompanySettingService();
    CustomerService customerService = new CustomerService();
    ProductService productService = new ProductService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();
    HashMap<String, String> companySettingsMap = new HashMap<>();
    KOTService kotService;
    Company mCompany;

    // Prints the sale receipt on a background thread, laid out according to the company settings.
    public void printSale(Sale sale) {
        // Everything below runs on a new background thread, so printSale returns at once and the
        // caller gets no signal when printing ends. The settings map, posPtr, mContext, mCompany
        // and kotService are all read from this thread, so they must already be set when printSale
        // is called.
        new Thread(new Runnable() {
            @Override
            public void run() {
                companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
                SettingService.getDevicePrinterTheme();
                Boolean printCompanyLogo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
                Boolean printCompanyName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
                Boolean printCompanyAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
                Boolean printCompanyContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
                Boolean printCompanyEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
                Boolean printCompanyBankInfo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_BANK_INFO");
                Boolean printCompanyGstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");
                Boolean printStoreName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
                Boolean printStoreAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
                Boolean printStoreContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
                Boolean printStoreEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
                Boolean printStoreBankInfo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_BANK_INFO");
                Boolean printStoreGstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");
                Boolean printPartyGstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_GSTIN");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SHIPPING_ADDRESS");
                companySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_NO_OF_MINIMUM_ROWS", 0);
                Boolean printTaxDetails = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
                Boolean printReceivedAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
                Boolean printBalanceAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
                Boolean printWaiterName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
                Boolean printBalance = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");

                Boolean printItemCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
                Boolean printHsnCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
                Boolean printRegionalName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
                Boolean printPaymentRef = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_REFERENCE");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ORIGINAL_DUPLICATE");
                Boolean printTermsAndConditions = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
                String termsAndConditions = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
                Boolean printAuthorizedSignatory = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
                String signatureText = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
                Boolean printPaymentMode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");
                Boolean enableKFCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
                Boolean enableCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
                Boolean settingEnableCompositScheme = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
                companySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
                String saleHeading = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SALE_HEADER", "SALE");
                Boolean printGrossTotal = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
                Boolean printDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
                Boolean printInvoiceDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_INVOICE_DISCOUNT");
                Boolean printBillDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
                Boolean printOtherCharges = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
                Boolean printFreightCharges = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
                Boolean printRoundOff = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");
                Boolean printQr = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_QR_CODE");
                Boolean printUpiQr = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_UPI_QR_CODE");
                Boolean hideCompanyBranding = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "HIDE_COMPANY_BRANDING");
                Boolean printWaiterInKOT = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_KOT_WAITER");
                Boolean printTableNameKOT = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_KOT_TABLE");
                Boolean printDiningTypeKOT = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_KOT_DINING");

                // Column widths depend on the paper width; justify 0 = left, 1 = center, 2 = right
                StringAlign lineAlign = null;
                StringAlign headerAlign = null;
                StringAlign invNoAlign = null;
                StringAlign dateAlign = null;
                StringAlign rightAlign = null;
                StringAlign detailAlign = null;
                StringAlign itemHeadingNameAlign = null;
                StringAlign itemHeadingTaxAlign = null;
                StringAlign itemHeadingQtyAlign = null;
                StringAlign itemHeadingRateAlign = null;
                StringAlign itemHeadingAmountAlign = null;
                StringAlign itemNameAlign = null;
                StringAlign taxAlign = null;
                StringAlign qtyAlign = null;
                StringAlign rateAlign = null;
                StringAlign amountAlign = null;
                StringAlign grossTextAlign = null;
                StringAlign grossAmountAlign = null;
                StringAlign grossGstAmountAlign = null;
                StringAlign totalAlign = null;
                // Each paper size gets a full-line width, and the item and total columns add up to
                // exactly that width. For 80 mm the width is 48, items use 19+5+8+8+8 = 48, and
                // the total row uses 27+5+16 = 48. For 110 mm the width is 64, items use
                // 26+10+8+10+10 = 64, and the total row uses 36+8+20 = 64. If you change one
                // column width, change another by the same amount or rows will wrap.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    lineAlign = new StringAlign(48, 1);
                    detailAlign = new StringAlign(48, 0);
                    headerAlign = new StringAlign(36, 1);
                    rightAlign = new StringAlign(48, 2);
                    invNoAlign = new StringAlign(24, 0);
                    dateAlign = new StringAlign(24, 2);
                    itemHeadingNameAlign = new StringAlign(19, 0);
                    itemHeadingTaxAlign = new StringAlign(5, 1);
                    itemHeadingQtyAlign = new StringAlign(8, 1);
                    itemHeadingRateAlign = new StringAlign(8, 2);
                    itemHeadingAmountAlign = new StringAlign(8, 2);

                    itemNameAlign = new StringAlign(19, 0);
                    taxAlign = new StringAlign(5, 1);
                    qtyAlign = new StringAlign(8, 1);
                    rateAlign = new StringAlign(8, 2);
                    amountAlign = new StringAlign(8, 2);

                    grossTextAlign = new StringAlign(27, 0);
                    grossAmountAlign = new StringAlign(5, 1);
                    grossGstAmountAlign = new StringAlign(16, 2);
                    totalAlign = new StringAlign(32, 0);
                    // Under the composition scheme the tax column is given width 0 and its five
                    // characters are spread over name, rate and amount. The row stays 48 wide:
                    // 20+0+8+10+10.
                    if (settingEnableCompositScheme) {
                        itemNameAlign = new StringAlign(20, 0);
                        taxAlign = new StringAlign(0, 1);
                        rateAlign = new StringAlign(10, 2);
                        amountAlign = new StringAlign(10, 2);

                        itemHeadingNameAlign = new StringAlign(20, 0);
                        itemHeadingTaxAlign = new StringAlign(0, 1);
                        itemHeadingRateAlign = new StringAlign(10, 2);
                        itemHeadingAmountAlign = new StringAlign(10, 2);
                    }
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    lineAlign = new StringAlign(64, 1);
                    detailAlign = new StringAlign(64, 0);
                    headerAlign = new StringAlign(56, 1);
                    rightAlign = new StringAlign(64, 2);
                    invNoAlign = new StringAlign(32, 0);
                    dateAlign = new StringAlign(32, 2);

                    itemHeadingNameAlign = new StringAlign(26, 0);
                    itemHeadingQtyAlign = new StringAlign(10, 1);
                    itemHeadingTaxAlign = new StringAlign(8, 1);
                    itemHeadingRateAlign = new StringAlign(10, 2);
                    itemHeadingAmountAlign = new StringAlign(10, 2);

                    itemNameAlign = new StringAlign(26, 0);
                    qtyAlign = new StringAlign(10, 1);
                    taxAlign = new StringAlign(8, 1);
                    rateAlign = new StringAlign(10, 2);
                    amountAlign = new StringAlign(10, 2);

                    grossTextAlign = new StringAlign(36, 0);
                    grossAmountAlign = new StringAlign(8, 1);
                    grossGstAmountAlign = new StringAlign(20, 2);
                    totalAlign = new StringAlign(20, 0);
                    // Composition layout for 110 mm keeps the 64-character row: 34+0+10+10+10.
                    if (settingEnableCompositScheme) {
                        itemNameAlign = new StringAlign(34, 0);
                        taxAlign = new StringAlign(0, 1);
                        rateAlign = new StringAlign(10, 2);
                        amountAlign = new StringAlign(10, 2);

                        itemHeadingNameAlign = new StringAlign(34, 0);
                        itemHeadingTaxAlign = new StringAlign(0, 1);
                        itemHeadingRateAlign = new StringAlign(10, 2);
                        itemHeadingAmountAlign = new StringAlign(10, 2);
                    }
                } else {
                    // Any printing size other than 80 or 110 falls through to the 32-character
                    // layout. Items use 5+5+6+8+8 = 32, the total row uses 10+6+16 = 32, and under
                    // composition items use 8+0+6+9+9 = 32.
                    lineAlign = new StringAlign(32, 1);
                    detailAlign = new StringAlign(32, 0);
                    headerAlign = new StringAlign(24, 1);
                    rightAlign = new StringAlign(32, 2);
                    invNoAlign = new StringAlign(16, 0);
                    dateAlign = new StringAlign(16, 2);

                    itemHeadingNameAlign = new StringAlign(5, 0);
                    itemHeadingTaxAlign = new StringAlign(5, 1);
                    itemHeadingQtyAlign = new StringAlign(6, 1);
                    itemHeadingRateAlign = new StringAlign(8, 2);
                    itemHeadingAmountAlign = new StringAlign(8, 2);

                    itemNameAlign = new StringAlign(5, 0);
                    taxAlign = new StringAlign(5, 1);
                    qtyAlign = new StringAlign(6, 1);
                    rateAlign = new StringAlign(8, 2);
                    amountAlign = new StringAlign(8, 2);

                    grossTextAlign = new StringAlign(10, 0);
                    grossAmountAlign = new StringAlign(6, 1);
                    grossGstAmountAlign = new StringAlign(16, 2);
                    totalAlign = new StringAlign(16, 0);
                    // The narrow composition layout also stays at 32 characters. The name column
                    // widens from 5 to 8 and rate and amount from 8 to 9, which uses up the 5
                    // freed tax characters.
                    if (settingEnableCompositScheme) {
                        itemNameAlign = new StringAlign(8, 0);
                        taxAlign = new StringAlign(0, 1);
                        rateAlign = new StringAlign(9, 2);
                        amountAlign = new StringAlign(9, 2);

                        itemHeadingNameAlign = new StringAlign(8, 0);
                        itemHeadingTaxAlign = new StringAlign(0, 1);
                        itemHeadingRateAlign = new StringAlign(9, 2);
                        itemHeadingAmountAlign = new StringAlign(9, 2);
                    }
                }
                // These defaults apply when the device, store or company cannot be resolved: GST
                // labels, CGST/SGST split and a party balance of 0. When the company is found,
                // taxType and locationType are replaced by its values.
                TaxType taxType = TaxType.GST;
                LocationType locationType = LocationType.STATE;
                Double partyBalance = 0d;
                Customer customer = null;
                // A customer record and ledger balance are looked up only for a non-empty customer
                // uid. Otherwise the receipt prints the free-text customer name stored on the
                // sale, and partyBalance stays 0.
                if (sale.getCustomerUid() != null && !sale.getCustomerUid().isEmpty()) {
                    customer = customerService.findByUid(sale.getCustomerUid());
                    AccountLedger partyLedger = accountLedgerService.findPartyWithBalance(sale.getCustomerUid());
                    if (partyLedger != null) {
                        partyBalance = partyLedger.getBalance();
                    }
                }

                // Company and store data are reached through the chain device secure ID →
                // DeviceInfo → Store → Company. A missing link leaves every later field at its
                // initial value. The per-field empty checks below then skip those header lines.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                // companyName starts as "" rather than null, so the signature line prints "For "
                // and not "For null" when no company is found.
                String storeName = null, companyName = "", storeAddr1 = null, storeAddr2 = null, companyAddr1 = null, companyAddr2 = null;
                String city = null, companyCity = null, state = null, companyState = null, pinCode = null, companyPinCode = null, logo = null, companyGstin = null, storeGstin = null;
                String phone = null, storePhone = null, email = null, storeEmail = null;
                // Bank and tax-label strings default to "" and null getters are mapped to "". When
                // the bank block is enabled, its lines therefore print a bare label such as "Acc
                // No: " instead of "null".
                String storeBankName = "", companyBankName = "", storeBankAccNo = "", companyBankAccNo = "", storeBankIFSC = "", companyBankIFSC = "";
                String taxRegistrationLabel = "", taxLabel = "";
                if (deviceInfo != null) {
                    Store storeObj = storeService.findByUid(deviceInfo.getStoreUid());
                    if (storeObj != null) {
                        Company companyObj = companyService.findByUId(storeObj.getCompanyUid());
                        if (companyObj != null) {
                            logo = companyObj.getLogo();
                            companyName = companyObj.getName();
                            companyAddr1 = companyObj.getAddressLine1();
                            companyAddr2 = companyObj.getAddressLine2();
                            companyGstin = companyObj.getCompanyGSTNumber();
                            companyPinCode = companyObj.getPinCode();
                            companyCity = companyObj.getCity();
                            companyState = companyObj.getState();
                            phone = companyObj.getBrandPhone();
                            email = companyObj.getBrandEmail();
                            companyBankName = (companyObj.getBankName() == null) ? "" : companyObj.getBankName();
                            companyBankAccNo = (companyObj.getBankAccNo() == null) ? "" : companyObj.getBankAccNo();
                            companyBankIFSC = (companyObj.getBankIFSC() == null) ? "" : companyObj.getBankIFSC();
                            taxRegistrationLabel = (companyObj.getTaxRegLabel() == null) ? "" : companyObj.getTaxRegLabel();
                            taxLabel = (companyObj.getTaxLabel() == null) ? "" : companyObj.getTaxLabel();
                            taxType = companyObj.getCompanyTaxType();
                            locationType = companyObj.getCompanyLocationType();
                        }
                        storeName = storeObj.getName();
                        storeAddr1 = storeObj.getAddressLine1();
                        storeAddr2 = storeObj.getAddressLine2();
                        storeGstin = storeObj.getStoreGSTNumber();
                        pinCode = storeObj.getPinCode();
                        city = storeObj.getCity();
                        state = storeObj.getState();
                        storePhone = storeObj.getPhone();
                        storeEmail = storeObj.getEmail();
                        storeBankName = (storeObj.getBankName() == null) ? "" : storeObj.getBankName();
                        storeBankAccNo = (storeObj.getBankAccNo() == null) ? "" : storeObj.getBankAccNo();
                        storeBankIFSC = (storeObj.getBankIFSC() == null) ? "" : storeObj.getBankIFSC();
                    }
                }
                try {
                    // This separator row is built by formatting the empty string with "-" as the
                    // fill. It always spans the full line width chosen above: 48, 64 or 32
                    // characters.
                    String blankLine = lineAlign.format("", "-");

                    // Each pass prints one complete receipt, from logo to paper cut. A copy count
                    // of 0 prints nothing, but the cash drawer is still opened after the loop.
                    Integer noOfCopy = SettingService.getNoOfPrint();
                    // A value of 1 shows each row's net price and net amount, and
                    // sale.getGrossAmount() on the total row. Any other value shows gross price
                    // and gross amount, and sale.getTotalAmount() on the total row.
                    Integer itemTableInclusive = SettingService.isItemTableInclusive();
                    for (int i = 0; i < noOfCopy; i++) {

                        if (logo != null && !logo.isEmpty() && printCompanyLogo) {
                            // Only the text after the first comma is decoded, so a data-URI form
                            // such as "data:image/png;base64,AAAA" decodes just "AAAA". With no
                            // comma, indexOf gives -1, the substring starts at 0, and the whole
                            // string is decoded.
                            byte[] decodedString = Base64.decode(logo.substring(logo.indexOf(",") + 1), Base64.DEFAULT);
                            Bitmap bmp = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                            posPtr.printBitmap(bmp, 1);
                        }
                        if (companyName != null && !companyName.isEmpty() && printCompanyName) {
                            posPtr.printText(companyName + "\r\n", 1, 8, 0x10);
                        }
                        if (storeName != null && !storeName.isEmpty() && printStoreName) {
                            posPtr.printText(storeName + "\r\n", 1, 8, 0x00);
                        }
                        // The company address wins over the store address. The store address
                        // prints only when the company address setting is off. Contact, email, tax
                        // number and bank details follow the same company-first rule.
                        if (printCompanyAddress) {
                            if ((companyAddr1 != null && !companyAddr1.isEmpty())) {
                                posPtr.printText(companyAddr1 + "\r\n", 1, 0x00, 0x00);
                            }
                            if ((companyAddr2 != null && !companyAddr2.isEmpty())) {
                                posPtr.printText(companyAddr2 + "\r\n", 1, 0x00, 0x00);
                            }
                            if ((companyCity != null && !companyCity.isEmpty())) {
                                posPtr.printText(companyCity + "\r\n", 1, 0x00, 0x00);
                            }
                            if ((companyState != null && !companyState.isEmpty())) {
                                posPtr.printText(companyState + "\r\n", 1, 0x00, 0x00);
                            }
                            if ((companyPinCode != null && !companyPinCode.isEmpty())) {
                                posPtr.printText(companyPinCode + "\r\n", 1, 0x00, 0x00);
                            }
                        } else if (printStoreAddress) {
                            if ((storeAddr1 != null && !storeAddr1.isEmpty())) {
                                posPtr.printText(storeAddr1 + "\r\n", 1, 0x00, 0x00);
                            }
                            if ((storeAddr2 != null && !storeAddr2.isEmpty())) {
                                posPtr.printText(storeAddr2 + "\r\n", 1, 0x00, 0x00);
                            }
                            if ((city != null && !city.isEmpty())) {
                                posPtr.printText(city + "\r\n", 1, 0x00, 0x00);
                            }
                            if ((state != null && !state.isEmpty())) {
                                posPtr.printText(state + "\r\n", 1, 0x00, 0x00);
                            }
                            if ((pinCode != null && !pinCode.isEmpty())) {
                                posPtr.printText(pinCode + "\r\n", 1, 0x00, 0x00);
                            }
                        }
                        if (printCompanyContact) {
                            if ((phone != null && !phone.isEmpty())) {
                                posPtr.printText(phone + "\r\n", 1, 0x00, 0x00);
                            }
                        } else if (printStoreContact) {
                            if ((storePhone != null && !storePhone.isEmpty())) {
                                posPtr.printText(storePhone + "\r\n", 1, 0x00, 0x00);
                            }
                        }
                        if (printCompanyEmail) {
                            if ((email != null && !email.isEmpty())) {
                                posPtr.printText(email + "\r\n", 1, 0x00, 0x00);
                            }
                        } else if (printStoreEmail) {
                            if ((storeEmail != null && !storeEmail.isEmpty())) {
                                posPtr.printText(storeEmail + "\r\n", 1, 0x00, 0x00);
                            }
                        }
                        // The label depends on the tax type. GST uses "GSTIN : ", GST_GLOBAL uses
                        // the company's own registration label, and every other type uses "TRN :
                        // ". With both print flags off the text stays empty and no line is
                        // printed. With a flag on and no number, the label prints alone.
                        String gstinText = "";
                        if (taxType.equals(TaxType.GST)) {
                            if (printCompanyGstin) {
                                gstinText = "";
                                gstinText += "GSTIN : ";
                                gstinText += (companyGstin == null) ? "" : companyGstin;
                            } else if (printStoreGstin) {
                                gstinText = "";
                                gstinText += "GSTIN : ";
                                gstinText += (storeGstin == null) ? "" : storeGstin;
                            }
                        } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                            if (printCompanyGstin) {
                                gstinText = "";
                                gstinText += taxRegistrationLabel;
                                gstinText += " : ";
                                gstinText += (companyGstin == null) ? "" : companyGstin;
                            } else if (printStoreGstin) {
                                gstinText = "";
                                gstinText += taxRegistrationLabel;
                                gstinText += " : ";
                                gstinText += (storeGstin == null) ? "" : storeGstin;
                            }
                        } else {
                            if (printCompanyGstin) {
                                gstinText = "";
                                gstinText += "TRN : ";
                                gstinText += (companyGstin == null) ? "" : companyGstin;
                            } else if (printStoreGstin) {
                                gstinText = "";
                                gstinText += "TRN : ";
                                gstinText += (storeGstin == null) ? "" : storeGstin;
                            }
                        }
                        if ((gstinText != null && !gstinText.isEmpty())) {
                            posPtr.printText(gstinText + "\r\n", 1, 0x00, 0x00);
                        }
                        String header = saleHeading;
                        posPtr.printText(header + "\r\n", 1, 0x00, 0x00);

                        // A missing prefix or number is treated as empty. For example, prefix
                        // "INV" with number 42 prints "Inv.No:INV42".
                        String invoiceNo = "Inv.No:" + ((sale.getSalesNoPrefix() == null) ? "" : sale.getSalesNoPrefix()) + ((sale.getSalesNo() == null) ? "" : sale.getSalesNo());
                        // The sale date is stored in the pattern yyyy-MM-dd'T'HH:mm:ss. The date
                        // goes on this row and the 12-hour time goes right-aligned on the next
                        // row.
                        String invDate = "Date:" + GeneralMethods.convertDateFormat(sale.getSalesDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy");
                        // The invoice number fills the left half and the date is right-aligned in
                        // the right half. On 80 mm paper that is 24 + 24 = 48 characters.
                        String fullText = invNoAlign.format(invoiceNo, null) + dateAlign.format(invDate, null);
                        posPtr.printText(fullText + "\r\n", 0, 0x00, 0x00);

                        String timeText = rightAlign.format(GeneralMethods.convertDateFormat(sale.getSalesDate(), "yyyy-MM-dd'T'HH:mm:ss", "hh:mm aa"), null);
                        posPtr.printText(timeText + "\r\n", 0, 0x00, 0x00);
                        String custText = "", addr1Text = "", gstText="", phoneText ="";
                        if (customer != null) {
                            custText = "Customer: "+customer.getCusName();
                            // Each non-empty address part is followed by ", ". A missing pin code
                            // adds a single space instead. As a result this text is never empty
                            // for a known customer, and the address row always prints for one.
                            addr1Text = ((customer.getCusAddressLine1() == null || customer.getCusAddressLine1().isEmpty()) ? "" : customer.getCusAddressLine1() + ", ") + ((customer.getCusAddressLine2() == null || customer.getCusAddressLine2().isEmpty()) ? "" : customer.getCusAddressLine2() + ", ") + ((customer.getCusCity() == null || customer.getCusCity().isEmpty()) ? "" : customer.getCusCity() + ", ") + ((customer.getCusPinCode() == null || customer.getCusPinCode().isEmpty()) ? " " : customer.getCusPinCode() + ", ") + ((customer.getCusLandmark() == null || customer.getCusLandmark().isEmpty()) ? "" : customer.getCusLandmark() + ", ");
                            // The "Ph: " prefix makes this text non-empty whenever a customer
                            // record exists, so the phone row prints even with no number. For a
                            // walk-in sale it stays "" and the row is skipped.
                            phoneText = "Ph: "+ ((customer.getCusPhone() == null || customer.getCusPhone().isEmpty()) ? "" : customer.getCusPhone());
                            gstText = "";
                            // gstText always starts with a label, so whether the party tax row
                            // prints depends only on the PRINT_PARTY_GSTIN setting.
                            if (taxType.equals(TaxType.GST)) {
                                gstText += "GSTIN: ";
                            } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                                gstText += taxRegistrationLabel+" : ";
                            } else {
                                gstText += "TRN : ";
                            }
                            // The party's tax registration number comes from the sale itself, not
                            // from the customer record.
                            gstText += (sale.getCustomerTaxRegNo() == null || sale.getCustomerTaxRegNo().isEmpty()) ? "" : sale.getCustomerTaxRegNo();
                        } else {
                            custText = "Customer: ";
                            custText += (sale.getCustomerName() == null || sale.getCustomerName().isEmpty()) ? "" : sale.getCustomerName();
                            gstText = "";
                            if (taxType.equals(TaxType.GST)) {
                                gstText += "GSTIN: ";
                            } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                                gstText += taxRegistrationLabel+" : ";
                            } else {
                                gstText += "TRN : ";
                            }
                            gstText += (sale.getCustomerTaxRegNo() == null || sale.getCustomerTaxRegNo().isEmpty()) ? "" : sale.getCustomerTaxRegNo();
                        }
                        String custDetails = detailAlign.format(custText, null);
                        posPtr.printText(custDetails + "\r\n", 0, 0x00, 0x00);

                        if (addr1Text != null && !addr1Text.isEmpty()) {
                            String addr1Align = detailAlign.format(addr1Text, null);
                            posPtr.printText(addr1Align + "\r\n", 0, 0x00, 0x00);
                        }
                        if (phoneText != null && !phoneText.isEmpty()) {
                            String phoneAlign = detailAlign.format(phoneText, null);
                            posPtr.printText(phoneAlign + "\r\n", 0, 0x00, 0x00);
                        }
                        if (gstText != null && !gstText.isEmpty() && printPartyGstin) {
                            String gstAlign = detailAlign.format(gstText, null);
                            posPtr.printText(gstAlign + "\r\n", 0, 0x00, 0x00);
                        }
                        // The sale's extras field is printed under the label "Vehicle Number".
                        if (sale.getExtras() != null && !sale.getExtras().isEmpty()) {
                            String vehicleNumText = "Vehicle Number:" + ((sale.getExtras() == null || sale.getExtras().isEmpty()) ? "" : sale.getExtras());
                            String vehicleNumDetails = detailAlign.format(vehicleNumText, null);
                            posPtr.printText(vehicleNumDetails + "\r\n", 0, 0x00, 0x00);
                        }
                        // Waiter, table and dining type are printed only for restaurant companies,
                        // and each has its own setting.
                        if (mCompany.getType().equals(CompanyType.RESTAURANT)) {
                            if (printWaiterInKOT) {
                                String waiterText = "--";
                                try {
                                    if(sale.getSaleKotUid() != null) {
                                        JSONArray saleKotUid = new JSONArray(sale.getSaleKotUid());
                                        // saleKotUid holds a JSON array of KOT uids, and only the
                                        // first entry is used to find the waiter or table. If the
                                        // text is not valid JSON, the value falls back to "--".
                                        waiterText = kotService.findWaiterByID(saleKotUid.getString(0));
                                    }
                                } catch (JSONException e) {
                                    waiterText = "--";
                                    e.printStackTrace();
                                }
                                // If the KOT gives no waiter, because it is null, "--" or
                                // unparsable, the sale's user name is printed instead. If that is
                                // also null, "--" is printed.
                                if (waiterText == null || waiterText.equals("--")) {
                                    waiterText = sale.getUserName() == null ? "--" : sale.getUserName();
                                }
                                waiterText = "Waiter:" + waiterText;
                                String waiterTextDetails = detailAlign.format(waiterText, null);
                                posPtr.printText(waiterTextDetails + "\r\n", 0, 0x00, 0x00);
                            }
                            if (printTableNameKOT) {
                                String tableName = "--";
                                try {
                                    if(sale.getSaleKotUid() != null) {
                                        JSONArray saleKotUid = new JSONArray(sale.getSaleKotUid());
                                        tableName = kotService.findTableByID(saleKotUid.getString(0));
                                    }
                                } catch (JSONException e) {
                                    tableName = "--";
                                    e.printStackTrace();
                                }
                                // The table has no fallback to the sale. If the KOT lookup returns
                                // nothing, it prints as "Table :--".
                                tableName = "Table :" + (tableName == null ? "--" : tableName);
                                String tableNameDetails = detailAlign.format(tableName, null);
                                posPtr.printText(tableNameDetails + "\r\n", 0, 0x00, 0x00);
                            }
                            if (printDiningTypeKOT) {
                                String diningTypeText = GeneralMethods.getDiningTypes(sale.getSaleDinningType());
                                diningTypeText = "Dining Type:" + (diningTypeText == null ? "--" : diningTypeText);
                                String diningTypeTextDetails = detailAlign.format(diningTypeText, null);
                                posPtr.printText(diningTypeTextDetails + "\r\n", 0, 0x00, 0x00);
                            }
                        }
                        String itemHeading;
                        posPtr.printText(blankLine + "\r\n", 0, 0x00, 0x00);

                        // Under the composition scheme the tax heading is left out, matching the
                        // zero-width tax column set above.
                        if (settingEnableCompositScheme) {
                            itemHeading = itemHeadingNameAlign.format("ITEM", null) + itemHeadingQtyAlign.format("QTY", null) + itemHeadingRateAlign.format("PRICE", null) + itemHeadingAmountAlign.format("AMOUNT", null);
                        } else {
                            // The tax column heading follows the tax type. GST shows "GST",
                            // GST_GLOBAL shows the company's tax label, and every other type shows
                            // "VAT".
                            String txHeading = taxType.equals(TaxType.GST) ? "GST" : (taxType.equals(TaxType.GST_GLOBAL) ? taxLabel : "VAT");
                            itemHeading = itemHeadingNameAlign.format("ITEM", null) + itemHeadingTaxAlign.format(txHeading, null) + itemHeadingQtyAlign.format("QTY", null) + itemHeadingRateAlign.format("PRICE", null) + itemHeadingAmountAlign.format("AMOUNT", null);
                        }
                        posPtr.printText(itemHeading + "\r\n", 0, 0x00, 0x00);
                        posPtr.printText(blankLine + "\r\n", 0, 0x00, 0x00);
                        String itemText;
                        Double totalQty = 0d;
                        // Taxable amount per tax percentage, for the tax summary
                        HashMap<Double, Double> vatAmountMap = new HashMap<>();
                        for (SaleLineItem saleLineItem : sale.getSaleLineItems()) {
                            Product p = productService.findByUid(saleLineItem.getItemUid());

                            Double rate = (saleLineItem.getItemRate() == null) ? 0d : saleLineItem.getItemRate();
                            Double discountPercent = (saleLineItem.getDiscountPerc() == null) ? 0d : saleLineItem.getDiscountPerc();
                            Double taxPer = (saleLineItem.getTaxPer() == null) ? 0d : saleLineItem.getTaxPer();
                            Double kfCess = (saleLineItem.getKfCessPer() == null) ? 0d : saleLineItem.getKfCessPer();
                            Double cess = (saleLineItem.getCessPer() == null) ? 0d : saleLineItem.getCessPer();
                            Double addCess = (saleLineItem.getAddCessRate() == null) ? 0d : saleLineItem.getAddCessRate();

                            // Line amounts are summed per tax percentage, and a null percentage
                            // counts as 0. For example, two 18% lines of 100 and 50 leave the map
                            // as {18.0 → 150.0}.
                            Double vatAmount = 0d;
                            if (vatAmountMap.containsKey(taxPer)) {
                                vatAmount = vatAmountMap.get(taxPer);
                            }
                            vatAmount = vatAmount + ((saleLineItem.getAmount() == null) ? 0d : saleLineItem.getAmount());
                            // Keys are Double values, so rates count as the same group only if
                            // they are exactly equal. 18.0 and 18.00 share a group, but 17.999
                            // gets its own summary row.
                            vatAmountMap.put(taxPer, vatAmount);

                            totalQty += saleLineItem.getQty();
                            String rateText;
                            String totalText;
                            if (itemTableInclusive == 1) {
                                rateText = GeneralMethods.formatNumber(mContext, GeneralMethods.getNetPrice(mContext, rate, discountPercent, taxPer, saleLineItem.getSalesInc(), kfCess, cess, addCess));
                                totalText = GeneralMethods.formatNumber(mContext, saleLineItem.getNetAmount());
                            } else {
                                rateText = GeneralMethods.formatNumber(mContext, GeneralMethods.getGrossPrice(mContext, rate, discountPercent, taxPer, saleLineItem.getSalesInc(), kfCess, cess, addCess));
                                totalText = GeneralMethods.formatNumber(mContext, saleLineItem.getGrossAmount());
                            }
                            if (settingEnableCompositScheme) {
                                // The name column is filled with blanks because the full item name
                                // prints on its own line just above at full width. This row
                                // carries only the figures.
                                itemText = itemNameAlign.format("", null) + qtyAlign.format(saleLineItem.getQty().toString(), null) + rateAlign.format(rateText, null) + amountAlign.format(totalText, null);
                            } else {
                                // The tax rate is printed with Double.toString, so 18 percent
                                // appears as "18.0%".
                                itemText = itemNameAlign.format("", null) + taxAlign.format(taxPer.toString() + "%", null) + qtyAlign.format(saleLineItem.getQty().toString(), null) + rateAlign.format(rateText, null) + amountAlign.format(totalText, null);
                            }
                            String itemName = detailAlign.format(saleLineItem.getItemName(), null);
                            posPtr.printText(itemName + "\r\n", 0, 0x00, 0x00);
                            if (printRegionalName && p.getRegionalName() != null && !p.getRegionalName().isEmpty()) {
                                itemName = detailAlign.format(p.getRegionalName(), null);
                                posPtr.printText(itemName + "\r\n", 0, 0x00, 0x00);
                            }
                            if (printItemCode && p.getCode() != null && !p.getCode().isEmpty()) {
                                itemName = detailAlign.format("Code: " + p.getCode(), null);
                                posPtr.printText(itemName + "\r\n", 0, 0x00, 0x00);
                            }
                            if (printHsnCode && p.getHsnCode() != null && !p.getHsnCode().isEmpty()) {
                                itemName = detailAlign.format("HSN: " + p.getHsnCode(), null);
                                posPtr.printText(itemName + "\r\n", 0, 0x00, 0x00);
                            }
                            posPtr.printText(itemText + "\r\n", 0, 0x00, 0x00);
                        }
                        posPtr.printText(blankLine + "\r\n", 0, 0x00, 0x00);
                        String grossAmount;
                        // The figure on the total row matches the column shown in the item rows:
                        // the gross amount when the table is inclusive, and the total amount
                        // otherwise.
                        if (itemTableInclusive == 1) {
                            grossAmount = GeneralMethods.formatNumber(mContext, sale.getGrossAmount().doubleValue());
                        } else {
                            grossAmount = GeneralMethods.formatNumber(mContext, sale.getTotalAmount().doubleValue());
                        }
                        String totalRowText = grossTextAlign.format("Total", null) + grossAmountAlign.format(GeneralMethods.formatNumber(mContext, totalQty), null) + grossGstAmountAlign.format(grossAmount, null);
                        posPtr.printText(totalRowText + "\r\n", 0, 0x00, 0x00);
                        posPtr.printText(blankLine + "\r\n", 0, 0x00, 0x00);
                        String discountText;
                        if (printDiscount) {
                            discountText = rightAlign.format("Discount: " + GeneralMethods.formatNumber(mContext, (sale.getItemDiscount() == null) ? 0d : sale.getItemDiscount()), null);
                            posPtr.printText(discountText + "\r\n", 0, 0x00, 0x00);
                        }
                        if (printInvoiceDiscount) {
                            discountText = rightAlign.format("Invoice Discount : " + GeneralMethods.formatNumber(mContext, sale.getInvoiceDiscount()), null);
                            posPtr.printText(discountText + "\r\n", 0, 0x00, 0x00);
                        }
                        String kfCess = "";
                        String cess = "";
                        String cessAdd = "";
                        // The composition scheme prints no tax summary and no separator after the
                        // discount lines.
                        if (!settingEnableCompositScheme) {
                            String taxText;
                            if (printTaxDetails) {
                                taxText = " " + amountAlign.format("Gross", null) + amountAlign.format("Tax", null);
                                posPtr.printText(taxText + "\r\n", 2, 0x00, 0x00);
                                // HashMap iteration order is not defined, so the order of the tax
                                // summary rows can differ from the order of the items.
                                for (Map.Entry me : vatAmountMap.entrySet()) {
                                    Double taxPercent = Double.valueOf(me.getKey().toString());
                                    Double vatAmount = Double.valueOf(me.getValue().toString());
                                    if (taxType.equals(TaxType.GST)) {
                                        Double cgstPercent = taxPercent / 2;
                                        Double sgstPercent = taxPercent / 2;
                                        Double cgstAmount = vatAmount * (cgstPercent / 100);
                                        Double sgstAmount = vatAmount * (sgstPercent / 100);
                                        String cgst = "";
                                        String sgst = "";
                                        // A STATE location prints SGST for the second half. Any
                                        // other location type prints UTGST at the same rate.
                                        if (locationType.equals(LocationType.STATE)) {
                                            cgst = "CGST@" + cgstPercent + "%";
                                            sgst = "SGST@" + sgstPercent + "%";
                                        } else {
                                            cgst = "CGST@" + cgstPercent + "%";
                                            sgst = "UTGST@" + sgstPercent + "%";
                                        }
                                        String cgstText = cgst + " " + amountAlign.format(GeneralMethods.formatNumber(mContext, vatAmount), null) + amountAlign.format(GeneralMethods.formatNumber(mContext, cgstAmount), null);
                                        String sgstText = sgst + " " + amountAlign.format(GeneralMethods.formatNumber(mContext, vatAmount), null) + amountAlign.format(GeneralMethods.formatNumber(mContext, sgstAmount), null);
                                        posPtr.printText(cgstText + "\r\n", 2, 0x00, 0x00);
                                        posPtr.printText(sgstText + "\r\n", 2, 0x00, 0x00);
                                    } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                                        // GST_GLOBAL and VAT print a single line per rate. For
                                        // example, 200 at 5% shows a tax of 10.
                                        Double vatAmountTemp = vatAmount * (taxPercent / 100);
                                        String vatText = taxLabel + "@" + taxPercent + "%";
                                        String vatDescText = vatText + " " + amountAlign.format(GeneralMethods.formatNumber(mContext, vatAmount), null) + amountAlign.format(GeneralMethods.formatNumber(mContext, vatAmountTemp), null);
                                        posPtr.printText(vatDescText + "\r\n", 2, 0x00, 0x00);
                                    } else {
                                        Double vatAmountTemp = vatAmount * (taxPercent / 100);
                                        String vatText = "VAT@" + taxPercent + "%";
                                        String vatDescText = vatText + " " + amountAlign.format(GeneralMethods.formatNumber(mContext, vatAmount), null) + amountAlign.format(GeneralMethods.formatNumber(mContext, vatAmountTemp), null);
                                        posPtr.printText(vatDescText + "\r\n", 2, 0x00, 0x00);
                                    }
                                }
                            }
                            posPtr.printText(blankLine + "\r\n", 0, 0x00, 0x00);
                        }

                        // The composition scheme has no cess lines. It shows only bill discount,
                        // other expense, freight, round off and bill amount.
                        if (settingEnableCompositScheme) {
                            String billDiscount = "";
                            if(printBillDiscount) {
                                billDiscount = rightAlign.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, sale.getDiscount()), null);
                                posPtr.printText(billDiscount + "\r\n", 0, 0x00, 0x00);
                            }
                            if(printOtherCharges) {
                                String otherExpenses = rightAlign.format("Other Expense: " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense()), null);
                                posPtr.printText(otherExpenses + "\r\n", 0, 0x00, 0x00);
                            }
                            if(printFreightCharges) {
                                String freightCharges = rightAlign.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge()), null);
                                posPtr.printText(freightCharges + "\r\n", 0, 0x00, 0x00);
                            }
                            if(printRoundOff) {
                                String roundOff = rightAlign.format("Round Off : " + GeneralMethods.formatNumber(mContext, sale.getRoundOff()), null);
                                posPtr.printText(roundOff + "\r\n", 0, 0x00, 0x00);
                            }
                            String totalBill = rightAlign.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, sale.getNetAmount()), null);
                            posPtr.printText(totalBill + "\r\n", 0, 0x00, 0x00);
                        } else {
                            String netAmountText;
                            // GST and GST_GLOBAL share one totals block. Cess lines come first,
                            // then charges, then the bill amount.
                            if (taxType.equals(TaxType.GST) || taxType.equals(TaxType.GST_GLOBAL)) {
                                if(enableKFCess) {
                                    kfCess = rightAlign.format("KFCess: " + GeneralMethods.formatNumber(mContext, (sale.getKfCessAmount() == null) ? 0d : sale.getKfCessAmount()), null);
                                    posPtr.printText(kfCess + "\r\n", 0, 0x00, 0x00);
                                }
                                if(enableCess) {
                                    cess = rightAlign.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, (sale.getCessAmount() == null) ? 0d : sale.getCessAmount()), null);
                                    posPtr.printText(cess + "\r\n", 0, 0x00, 0x00);
                                    cessAdd = rightAlign.format("Add Cess: " + GeneralMethods.formatNumber(mContext, (sale.getAddCessAmount() == null) ? 0d : sale.getAddCessAmount()), null);
                                    posPtr.printText(cessAdd + "\r\n", 0, 0x00, 0x00);
                                }
                                if(printBillDiscount) {
                                    netAmountText = rightAlign.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, sale.getDiscount()), null);
                                    posPtr.printText(netAmountText + "\r\n", 0, 0x00, 0x00);
                                }
                                if(printOtherCharges) {
                                    netAmountText = rightAlign.format("Other Expense: " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense()), null);
                                    posPtr.printText(netAmountText + "\r\n", 0, 0x00, 0x00);
                                }
                                if(printFreightCharges) {
                                    netAmountText = rightAlign.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge()), null);
                                    posPtr.printText(netAmountText + "\r\n", 0, 0x00, 0x00);
                                }
                                if(printRoundOff) {
                                    netAmountText = rightAlign.format("Round Off : " + GeneralMethods.formatNumber(mContext, sale.getRoundOff()), null);
                                    posPtr.printText(netAmountText + "\r\n", 0, 0x00, 0x00);
                                }
                                netAmountText = rightAlign.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, sale.getNetAmount()), null);
                                posPtr.printText(netAmountText + "\r\n", 0, 0x00, 0x00);
                            } else if (taxType.equals(TaxType.VAT)) {
                                if(printGrossTotal) {
                                    netAmountText = rightAlign.format("Gross Amount: " + GeneralMethods.formatNumber(mContext, sale.getTotalAmount()), null);
                                    posPtr.printText(netAmountText + "\r\n", 0, 0x00, 0x00);
                                }
                                netAmountText = rightAlign.format("Total Before VAT : " + GeneralMethods.formatNumber(mContext, sale.getAmount()), null);
                                posPtr.printText(netAmountText + "\r\n", 0, 0x00, 0x00);

                                netAmountText = rightAlign.format("VAT Amount : " + GeneralMethods.formatNumber(mContext, sale.getTaxAmount()), null);
                                posPtr.printText(netAmountText + "\r\n", 0, 0x00, 0x00);

                                if(enableKFCess) {
                                    kfCess = rightAlign.format("KFCess: " + GeneralMethods.formatNumber(mContext, (sale.getKfCessAmount() == null) ? 0d : sale.getKfCessAmount()), null);
                                    posPtr.printText(kfCess + "\r\n", 0, 0x00, 0x00);
                                }
                                if(enableCess) {
                                    cess = rightAlign.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, (sale.getCessAmount() == null) ? 0d : sale.getCessAmount()), null);
                                    posPtr.printText(cess + "\r\n", 0, 0x00, 0x00);
                                    cessAdd = rightAlign.format("Add Cess: " + GeneralMethods.formatNumber(mContext, (sale.getAddCessAmount() == null) ? 0d : sale.getAddCessAmount()), null);
                                    posPtr.printText(cessAdd + "\r\n", 0, 0x00, 0x00);
                                }
                                netAmountText = rightAlign.format("VAT Inclusive Amount : " + GeneralMethods.formatNumber(mContext, sale.getGrossAmount()), null);
                                posPtr.printText(netAmountText + "\r\n", 0, 0x00, 0x00);

                                if(printBillDiscount) {
                                    netAmountText = rightAlign.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, sale.getDiscount()), null);
                                    posPtr.printText(netAmountText + "\r\n", 0, 0x00, 0x00);
                                }
                                if(printOtherCharges) {
                                    netAmountText = rightAlign.format("Other Expense: " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense()), null);
                                    posPtr.printText(netAmountText + "\r\n", 0, 0x00, 0x00);
                                }
                                if(printFreightCharges) {
                                    netAmountText = rightAlign.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge()), null);
                                    posPtr.printText(netAmountText + "\r\n", 0, 0x00, 0x00);
                                }
                                if(printRoundOff) {
                                    netAmountText = rightAlign.format("Round Off : " + GeneralMethods.formatNumber(mContext, sale.getRoundOff()), null);
                                    posPtr.printText(netAmountText + "\r\n", 0, 0x00, 0x00);
                                }
                                netAmountText = rightAlign.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, sale.getNetAmount()), null);
                                posPtr.printText(netAmountText + "\r\n", 0, 0x00, 0x00);
                            } else {
                                // Tax types other than GST, GST_GLOBAL and VAT print no KF cess
                                // line.
                                if(printDiscount) {
                                    netAmountText = rightAlign.format("Discount: " + GeneralMethods.formatNumber(mContext, (sale.getItemDiscount() == null) ? 0d : sale.getItemDiscount()), null);
                                    posPtr.printText(netAmountText + "\r\n", 0, 0x00, 0x00);
                                }
                                if(enableCess) {
                                    cess = rightAlign.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, (sale.getCessAmount() == null) ? 0d : sale.getCessAmount()), null);
                                    posPtr.printText(cess + "\r\n", 0, 0x00, 0x00);
                                    cessAdd = rightAlign.format("Add Cess: " + GeneralMethods.formatNumber(mContext, (sale.getAddCessAmount() == null) ? 0d : sale.getAddCessAmount()), null);
                                    posPtr.printText(cessAdd + "\r\n", 0, 0x00, 0x00);
                                }
                                if(printBillDiscount) {
                                    netAmountText = rightAlign.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, sale.getDiscount()), null);
                                    posPtr.printText(netAmountText + "\r\n", 0, 0x00, 0x00);
                                }
                                if(printOtherCharges) {
                                    netAmountText = rightAlign.format("Other Expense: " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense()), null);
                                    posPtr.printText(netAmountText + "\r\n", 0, 0x00, 0x00);
                                }
                                if(printFreightCharges) {
                                    netAmountText = rightAlign.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge()), null);
                                    posPtr.printText(netAmountText + "\r\n", 0, 0x00, 0x00);
                                }
                                if(printRoundOff) {
                                    netAmountText = rightAlign.format("Round Off : " + GeneralMethods.formatNumber(mContext, sale.getRoundOff()), null);
                                    posPtr.printText(netAmountText + "\r\n", 0, 0x00, 0x00);
                                }
                                netAmountText = rightAlign.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, sale.getNetAmount()), null);
                                posPtr.printText(netAmountText + "\r\n", 0, 0x00, 0x00);

                            }
                        }
                        posPtr.printText(blankLine + "\r\n", 0, 0x00, 0x00);

                        // Payment types: 0 = cash, 1 = card, 2 = credit, 3 = split
                        String paymentText = "";
                        String paymentDetail = "";
                        // A payment type outside 0–3 leaves both texts empty. Credit (2) has no
                        // received detail, so enabling received amount prints an empty line for
                        // it.
                        if (sale.getPaymentType().equals(0)) {
                            paymentText = "";
                            paymentText += "CASH";
                            paymentDetail = "Received:" + GeneralMethods.formatNumber(mContext, sale.getCashReceived()) + " Return:" + GeneralMethods.formatNumber(mContext, sale.getReturnedAmount());
                        } else if (sale.getPaymentType().equals(1)) {
                            paymentText = "";
                            paymentText += "CARD";
                            paymentDetail = "Received:" + GeneralMethods.formatNumber(mContext, sale.getCardReceived());
                        } else if (sale.getPaymentType().equals(2)) {
                            paymentText = "";
                            paymentText += "CREDIT";
                        } else if (sale.getPaymentType().equals(3)) {
                            // A split payment prints "Payment Mode:" with no name after it. The
                            // cash and card parts appear on the received line instead.
                            paymentText = "";
                            paymentText += "";
                            paymentDetail = "Cash:" + GeneralMethods.formatNumber(mContext, sale.getCashReceived()) + " Card:" + GeneralMethods.formatNumber(mContext, sale.getCardReceived()) + " Return:" + GeneralMethods.formatNumber(mContext, sale.getReturnedAmount());
                        }
                        if (printPaymentMode) {
                            paymentText = "Payment Mode:" + paymentText;
                            posPtr.printText(paymentText + "\r\n", 0, 0x00, 0x00);
                        }
                        if (printPaymentRef && sale.getPaymentRef() != null && !sale.getPaymentRef().isEmpty()) {
                            paymentText = "Reference No: "+sale.getPaymentRef();
                            posPtr.printText(paymentText + "\r\n", 1, 0x00, 0x00);
                        }
                        // The received line is built above only for cash, card and split payments.
                        if (printReceivedAmount) {
                            posPtr.printText(paymentDetail + "\r\n", 0, 0x00, 0x00);
                        }
                        if (printBalanceAmount) {
                            Double totalAmount = sale.getNetAmount();
                            Double cashAmount = sale.getCashReceived();
                            Double cardAmount = sale.getCardReceived();
                            Double returnAmount = sale.getReturnedAmount();
                            Integer paymentType = sale.getPaymentType();
                            // For example, on a cash sale with net 450, received 500 and returned
                            // 50, the balance is 500 − 450 − 50 = 0. A split of cash 200 and card
                            // 300 on the same bill also gives 0. A credit sale of 450 with no
                            // return shows 450.
                            Double balance = 0d;
                            if (paymentType.equals(0)) {
                                balance = cashAmount - totalAmount - returnAmount;
                            } else if (paymentType.equals(1)) {
                                balance = cardAmount - totalAmount - returnAmount;
                            } else if (paymentType.equals(2)) {
                                balance = totalAmount - returnAmount;
                            } else if (paymentType.equals(3)) {
                                balance = cashAmount + cardAmount - totalAmount - returnAmount;
                            }
                            paymentText = "Balance :" + GeneralMethods.formatNumber(mContext, balance);
                            posPtr.printText(paymentText + "\r\n", 0, 0x00, 0x00);
                        }
                        // This is the ledger balance found at the start, or 0 for a walk-in sale
                        // or a customer with no ledger row.
                        if (printBalance) {
                            paymentText = "Party Balance: " + GeneralMethods.formatNumber(mContext, partyBalance);
                            posPtr.printText(paymentText + "\r\n", 0, 0x00, 0x00);
                        }
                        if (printWaiterName) {
                            paymentText = "Sales man : " + ((sale.getUserName() == null) ? "" : sale.getUserName());
                            posPtr.printText(paymentText + "\r\n", 0, 0x00, 0x00);
                        }
                        // Company bank details win over store bank details. Empty fields print as
                        // a bare label.
                        if(printCompanyBankInfo) {
                            posPtr.printText("::Bank Details::" + "\r\n", 0, 0x00, 0x00);
                            posPtr.printText("Bank: " + companyBankName + "\r\n", 0, 0x00, 0x00);
                            posPtr.printText("Acc No: " + companyBankAccNo + "\r\n", 0, 0x00, 0x00);
                            posPtr.printText("IFSC: " + companyBankIFSC + "\r\n", 0, 0x00, 0x00);
                        } else if(printStoreBankInfo) {
                            posPtr.printText("::Bank Details::" + "\r\n", 0, 0x00, 0x00);
                            posPtr.printText("Bank: " + storeBankName + "\r\n", 0, 0x00, 0x00);
                            posPtr.printText("Acc No: " + storeBankAccNo + "\r\n", 0, 0x00, 0x00);
                            posPtr.printText("IFSC: " + storeBankIFSC + "\r\n", 0, 0x00, 0x00);
                        }
                        String notes = (sale.getNotes() == null) ? "" : sale.getNotes();
                        // When terms are enabled, a newline is always appended. The text is then
                        // never empty, so at least a blank centred line prints even if the notes
                        // and terms are both empty.
                        notes = notes + ((printTermsAndConditions) ? "\n"+termsAndConditions : "");
                        if ((notes != null && !notes.isEmpty())) {
                            posPtr.printText(notes + "\r\n", 1, 0x00, 0x00);
                        }
                        if(printAuthorizedSignatory) {
                            posPtr.printText(blankLine + "\r\n", 0, 0x00, 0x00);
                            posPtr.printText("For "+companyName + "\r\n", 1, 0x00, 0x00);
                            // Two blank lines are left between "For <company>" and the signature
                            // text.
                            posPtr.lineFeed(2);
                            posPtr.printText(signatureText + "\r\n", 1, 0x00, 0x00);
                        }
                        if (printQr) {
                            // The invoice QR is built from company name, tax number, sale date,
                            // net amount and tax amount. A null image skips it.
                            Bitmap qrCode = GeneralMethods.generateInvoiceQRCodeImageThermal(mContext, companyName, companyGstin, sale.getSalesDate(), sale.getNetAmount(), sale.getTaxAmount());
                            if (qrCode != null)
                                posPtr.printBitmap(qrCode, 1);
                        }
                        // The UPI QR is offered only for card (1) and split (3) payments. The VPA
                        // is printed as text above the image.
                        if (printUpiQr && (sale.getPaymentType().equals(1) || sale.getPaymentType().equals(3))) {
                            posPtr.printText(blankLine + "\r\n", 0, 0x00, 0x00);
                            posPtr.printText("UPI :" + sale.getVpaAddress(), 1, 0x00, 0x00);
                            posPtr.printText("\r\n", 0, 0x00, 0x00);
                            try {
                                BarcodeEncoder encoder = new BarcodeEncoder();

                                // The UPI link is encoded as a 300×300 QR bitmap. Any encoding
                                // failure is caught here, and the receipt goes on without the
                                // image.
                                Bitmap bitmap = encoder.encodeBitmap(sale.getUpiPaymentLink(),
                                        BarcodeFormat.QR_CODE, 300, 300);
                                if (bitmap != null)
                                    posPtr.printBitmap(bitmap, 1);
                            } catch (Exception e) {
                            }
                        }
                        // The branding text comes from the string resource and prints unless
                        // HIDE_COMPANY_BRANDING is on. It has no trailing newline, and the line
                        // feeds below end it.
                        if(!hideCompanyBranding) {
                            posPtr.printText(blankLine + "\r\n", 0, 0x00, 0x00);
                            posPtr.printText(mContext.getResources().getString(R.string.CompanyBranding), 1, 0x00, 0x00);
                        }
                        posPtr.lineFeed(4);
                        // Each copy gets its own cut, so multiple copies come out as separate
                        // slips.
                        posPtr.cutPaper();
                    }
                    // The drawer opens once after all copies, not once per copy. An exception
                    // earlier in printing skips it, because control jumps straight to the catch.
                    posPtr.openDrawer(0, 5, 0);
                } catch (final Exception e) {

                }
            }
        }).start();
    }

}
