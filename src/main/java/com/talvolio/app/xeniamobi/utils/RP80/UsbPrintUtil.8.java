package com.talvolio.app.xeniamobi.utils.RP80;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;
import com.rtdriver.driver.HsUsbPrintDriver;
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
import com.talvolio.app.xeniamobi.view.helper.StringAlign;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds a purchase-return slip and sends it, line by line, to a USB receipt printer through
 * HsUsbPrintDriver.
 */
public class UsbPrintUtil {
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    CompanySettingService companySettingService = new CompanySettingService();
    ProductService productService = new ProductService();
    UserService userService = new UserService();
    VendorService vendorService = new VendorService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();

    /**
     * Every print option in the method below is read from this map, on the printing thread.
     */
    HashMap<String, String> companySettingsMap = new HashMap<>();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();

    /**
     * Used for the device id lookup and for number formatting.
     */
    private Context mContext;

    /**
     * Printing runs on a new thread, so this method returns at once and reports no outcome or
     * failure. The purchase return is read on that thread after the call returns, so it should not
     * be changed while printing.
     */
    public void printPurchaseReturn(final PurchaseReturn purchaseReturn) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i("UsbPrintUtil", "Bluetooth Printing Started");

                Boolean printHeader = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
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
                Boolean printShippingAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SHIPPING_ADDRESS");
                companySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_NO_OF_MINIMUM_ROWS", 0);
                Boolean printTaxDetails = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
                Boolean printReceivedAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
                Boolean printBalanceAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
                Boolean printSalesMan = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
                Boolean printPartyBalance = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
                Boolean printItemCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
                Boolean printHsnCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
                Boolean printRegionalName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
                Boolean printOriginalDuplicate = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ORIGINAL_DUPLICATE");
                Boolean printTerms = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
                String setTermsText = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
                Boolean printSignature = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
                String setSignatureText = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
                Boolean printPaymentMode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");
                Boolean enabledKfCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
                Boolean enabledCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
                Boolean enabledCompositScheme = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
                String printPaperSizeVal = companySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
                String setPurchaseReturnHeader = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_PURCHASE_RETURN_HEADER", "PURCHASE RETURN");
                Boolean printGrossAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
                Boolean printDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
                Boolean printBillDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
                Boolean printOtherExpense = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
                Boolean printFreightCharge = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
                Boolean printRoundOff = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");

                // Line width: 48 characters for 80 mm paper, 64 for 110 mm, 32 otherwise.
                // Alignment: 0 = left, 1 = center, 2 = right.

                StringAlign separator;
                StringAlign headerAlignLeft;
                StringAlign headerAlignRight;

                StringAlign invoiceNumberColumnAlignLeft;
                StringAlign invoiceNumberColumnAlignRight;

                // the item table header and the item rows share these columns
                StringAlign columnAlignLeft;
                StringAlign columnAlignCenter;
                StringAlign columnAlignRight;
                StringAlign detailsColumnAlignLeft;
                StringAlign detailsColumnAlignCenter;
                StringAlign detailsColumnTotalAlignLeft;
                StringAlign detailsColumnTotalAlignCenter;
                StringAlign detailsColumnTotalAlignRight;

                // Each layout's cells add up to the line width. On 80 mm, 19+5+8+8+8 = 48, or
                // 20+8+10+10 = 48 under the composite scheme. The totals row is 27+5+16 = 48. Any
                // printing size other than these two falls back to the 32-column layout.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    separator = new StringAlign(48, 1);

                    headerAlignLeft = new StringAlign(48, 0);
                    headerAlignRight = new StringAlign(48, 2);

                    invoiceNumberColumnAlignLeft = new StringAlign(24, 0);

                    invoiceNumberColumnAlignRight = new StringAlign(24, 2);

                    // The QTY column uses alignment 1, so quantities are centered, not
                    // left-aligned.
                    columnAlignLeft = new StringAlign(8, 1);

                    columnAlignCenter = new StringAlign(8, 2);

                    columnAlignRight = new StringAlign(8, 2);

                    detailsColumnAlignLeft = new StringAlign(19, 0);
                    detailsColumnAlignCenter = new StringAlign(5, 1);

                    detailsColumnTotalAlignLeft = new StringAlign(27, 0);
                    detailsColumnTotalAlignCenter = new StringAlign(5, 1);
                    detailsColumnTotalAlignRight = new StringAlign(16, 2);

                    if (enabledCompositScheme) {
                        columnAlignCenter = new StringAlign(10, 2);

                        columnAlignRight = new StringAlign(10, 2);

                        detailsColumnAlignLeft = new StringAlign(20, 0);
                        // A zero-width tax column is only a placeholder. Composite-scheme rows
                        // never write the tax cell.
                        detailsColumnAlignCenter = new StringAlign(0, 1);

                    }

                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    // 110 mm sums: 26+8+10+10+10 = 64, or 34+10+10+10 = 64 under the composite
                    // scheme. The totals row is 36+8+20 = 64.
                    separator = new StringAlign(64, 1);

                    headerAlignLeft = new StringAlign(64, 0);
                    headerAlignRight = new StringAlign(64, 2);

                    invoiceNumberColumnAlignLeft = new StringAlign(32, 0);

                    invoiceNumberColumnAlignRight = new StringAlign(32, 2);

                    columnAlignLeft = new StringAlign(10, 1);

                    columnAlignCenter = new StringAlign(10, 2);

                    columnAlignRight = new StringAlign(10, 2);

                    detailsColumnAlignLeft = new StringAlign(26, 0);
                    detailsColumnAlignCenter = new StringAlign(8, 1);

                    detailsColumnTotalAlignLeft = new StringAlign(36, 0);
                    detailsColumnTotalAlignCenter = new StringAlign(8, 1);
                    detailsColumnTotalAlignRight = new StringAlign(20, 2);

                    if (enabledCompositScheme) {
                        columnAlignCenter = new StringAlign(10, 2);

                        columnAlignRight = new StringAlign(10, 2);

                        detailsColumnAlignLeft = new StringAlign(34, 0);
                        detailsColumnAlignCenter = new StringAlign(0, 1);

                    }

                } else {
                    // 32-column sums: 5+5+6+8+8 = 32, or 8+6+9+9 = 32 under the composite scheme.
                    // The totals row is 10+6+16 = 32. Change one width and the others in the same
                    // row must change with it.
                    separator = new StringAlign(32, 1);

                    headerAlignLeft = new StringAlign(32, 0);
                    headerAlignRight = new StringAlign(32, 2);

                    invoiceNumberColumnAlignLeft = new StringAlign(16, 0);

                    invoiceNumberColumnAlignRight = new StringAlign(16, 2);

                    columnAlignLeft = new StringAlign(6, 1);

                    columnAlignCenter = new StringAlign(8, 2);

                    columnAlignRight = new StringAlign(8, 2);

                    detailsColumnAlignLeft = new StringAlign(5, 0);
                    detailsColumnAlignCenter = new StringAlign(5, 1);

                    detailsColumnTotalAlignLeft = new StringAlign(10, 0);
                    detailsColumnTotalAlignCenter = new StringAlign(6, 1);
                    detailsColumnTotalAlignRight = new StringAlign(16, 2);

                    if (enabledCompositScheme) {
                        columnAlignCenter = new StringAlign(9, 2);

                        columnAlignRight = new StringAlign(9, 2);

                        detailsColumnAlignLeft = new StringAlign(8, 0);
                        detailsColumnAlignCenter = new StringAlign(0, 1);

                    }

                }
                // These defaults stand when no company is found: GSTIN labels and a CGST/SGST
                // split.
                TaxType type = TaxType.GST;
                LocationType interStateType = LocationType.STATE;

                Vendor vendor = null;
                // The party balance prints as 0.0 when there is no vendor uid or no ledger entry.
                // It is read once, before the copies are printed.
                Double prevBal = 0.0;

                // The vendor is looked up only for a non-empty uid. If findByUid finds nothing,
                // vendor stays null and the slip falls back to the stored vendor name.
                if (purchaseReturn.getPrrVendorUid() != null && !purchaseReturn.getPrrVendorUid().isEmpty()) {
                    vendor = vendorService.findByUid(purchaseReturn.getPrrVendorUid());
                    AccountLedger ledger = accountLedgerService.findPartyWithBalance(purchaseReturn.getPrrVendorUid());
                    if (ledger != null) {
                        prevBal = ledger.getBalance();
                    }
                }


                String imageString = null;
                String storeName = null;
                String name = "";
                String addressLine1 = null;
                String addressLine2 = null;
                String city = null;
                String state = null;
                String pinCode = null;
                String phone = null;
                String email = null;
                String gstinNo = null;
                String storeAddressLine1 = null;
                String storeAddressLine2 = null;
                String storeCity = null;
                String storeState = null;
                String storePinCode = null;
                String storePhone = null;
                String storeEmail = null;
                String storeGstinNo = null;
                String bankName = "";
                String accountNo = "";
                String iFSCode = "";
                String taxRegLabel = "";
                String taxLabel = "";

                // Device, then store, then company: a missing link leaves every later value at its
                // default. The tax type stays GST, the location stays STATE, text fields stay null
                // and the name stays empty.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            imageString = company.getLogo();
                            name = company.getName();
                            addressLine1 = company.getAddressLine1();
                            addressLine2 = company.getAddressLine2();
                            gstinNo = company.getCompanyGSTNumber();
                            pinCode = company.getPinCode();
                            city = company.getCity();
                            state = company.getState();
                            phone = company.getBrandPhone();
                            email = company.getBrandEmail();
                            bankName = (company.getBankName() != null) ? company.getBankName() : "";
                            accountNo = (company.getBankAccNo() != null) ? company.getBankAccNo() : "";
                            iFSCode = (company.getBankIFSC() != null) ? company.getBankIFSC() : "";
                            taxRegLabel = (company.getTaxRegLabel() == null) ? "" : company.getTaxRegLabel();
                            taxLabel = (company.getTaxLabel() == null) ? "" : company.getTaxLabel();
                            type = company.getCompanyTaxType();
                            interStateType = company.getCompanyLocationType();
                        }
                        storeName = store.getName();
                        storeAddressLine1 = store.getAddressLine1();
                        storeAddressLine2 = store.getAddressLine2();
                        storeGstinNo = store.getStoreGSTNumber();
                        storePinCode = store.getPinCode();
                        storeCity = store.getCity();
                        storeState = store.getState();
                        storePhone = store.getPhone();
                        storeEmail = store.getEmail();

                        // When a store exists, its bank fields always replace the company's. A
                        // null store field becomes "" and does not fall back to the company value.
                        bankName = (store.getBankName() != null) ? store.getBankName() : "";
                        accountNo = (store.getBankAccNo() != null) ? store.getBankAccNo() : "";
                        iFSCode = (store.getBankIFSC() != null) ? store.getBankIFSC() : "";
                    }
                }

                String headerSeparator = separator.format("", "-");

                HsUsbPrintDriver mHsUsbPrintDriver = HsUsbPrintDriver.getInstance();
                // Begin is sent once, before all copies; each copy then ends with its own cut.
                mHsUsbPrintDriver.Begin();
                // The count must be non-null because the loop unboxes it. Zero or a negative count
                // prints no copy, but the drawer command after the loop still runs.
                Integer setNoOfPrints = SettingService.getNoOfPrint();
                // Compared to 1 by unboxing, so this setting must be non-null.
                Integer isItemTableEnabled = SettingService.isItemTableInclusive();

                for (int x = 0; x < setNoOfPrints; x++) {
                    // Each copy starts from default printer settings, so the left and right
                    // alignment left by the previous copy does not carry over.
                    mHsUsbPrintDriver.SetDefaultSetting();
                    mHsUsbPrintDriver.SetAlignMode((byte) 1);
                    // Mode 56 covers only the logo and company name; the next mode change sets 0
                    // for the rest of the slip.
                    mHsUsbPrintDriver.SetCharacterPrintMode((byte) 56);

                    // Without a comma, indexOf returns -1, so decoding starts at index 0 and the
                    // whole string is read as base64. Flag 0 is Base64.DEFAULT.
                    if (imageString != null && !imageString.isEmpty() && printCompanyLogo) {
                        // the logo is stored as a base64 data URI; skip the prefix up to the comma
                        byte[] decodedBytes = Base64.decode(imageString.substring(imageString.indexOf(",") + 1), 0);
                        Bitmap bitmapSrc = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                        printImage(mHsUsbPrintDriver, bitmapSrc, 0);
                        mHsUsbPrintDriver.LF();
                        mHsUsbPrintDriver.CR();
                    }

                    if (name != null && !name.isEmpty() && printCompanyName) {
                        mHsUsbPrintDriver.USB_Write(name);
                        mHsUsbPrintDriver.LF();
                        mHsUsbPrintDriver.CR();

                        Log.i("UsbPrintUtil", "Bluetooth Printing: company name printed");
                    }

                    mHsUsbPrintDriver.SetCharacterPrintMode((byte) 0);

                    if (storeName != null && !storeName.isEmpty() && printStoreName) {
                        mHsUsbPrintDriver.USB_Write(storeName);
                        mHsUsbPrintDriver.LF();
                        mHsUsbPrintDriver.CR();
                    }

                    // Company details take precedence: store address, contact and email print only
                    // when the matching company flag is off.
                    if (printCompanyAddress) {
                        if (addressLine1 != null && !addressLine1.isEmpty()) {
                            mHsUsbPrintDriver.USB_Write(addressLine1);
                            mHsUsbPrintDriver.LF();
                            mHsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");

                        }
                        if (addressLine2 != null && !addressLine2.isEmpty()) {
                            mHsUsbPrintDriver.USB_Write(addressLine2);
                            mHsUsbPrintDriver.LF();
                            mHsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");

                        }
                        if (city != null && !city.isEmpty()) {
                            mHsUsbPrintDriver.USB_Write(city);
                            mHsUsbPrintDriver.LF();
                            mHsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");

                        }
                        if (state != null && !state.isEmpty()) {
                            mHsUsbPrintDriver.USB_Write(state);
                            mHsUsbPrintDriver.LF();
                            mHsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");

                        }
                        if (pinCode != null && !pinCode.isEmpty()) {
                            mHsUsbPrintDriver.USB_Write(pinCode);
                            mHsUsbPrintDriver.LF();
                            mHsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                        }
                    } else if (printStoreAddress) {
                        if (storeAddressLine1 != null && !storeAddressLine1.isEmpty()) {
                            mHsUsbPrintDriver.USB_Write(storeAddressLine1);
                            mHsUsbPrintDriver.LF();
                            mHsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");
                        }
                        if (storeAddressLine2 != null && !storeAddressLine2.isEmpty()) {
                            mHsUsbPrintDriver.USB_Write(storeAddressLine2);
                            mHsUsbPrintDriver.LF();
                            mHsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                        }
                        if (storeCity != null && !storeCity.isEmpty()) {
                            mHsUsbPrintDriver.USB_Write(storeCity);
                            mHsUsbPrintDriver.LF();
                            mHsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");
                        }

                        if (storeState != null && !storeState.isEmpty()) {
                            mHsUsbPrintDriver.USB_Write(storeState);
                            mHsUsbPrintDriver.LF();
                            mHsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");
                        }
                        if (storePinCode != null && !storePinCode.isEmpty()) {
                            mHsUsbPrintDriver.USB_Write(storePinCode);
                            mHsUsbPrintDriver.LF();
                            mHsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                        }
                    }
                    if (printCompanyContact) {
                        if (phone != null && !phone.isEmpty()) {
                            mHsUsbPrintDriver.USB_Write(phone);
                            mHsUsbPrintDriver.LF();
                            mHsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    } else if (printStoreContact) {
                        if (storePhone != null && !storePhone.isEmpty()) {
                            mHsUsbPrintDriver.USB_Write(storePhone);
                            mHsUsbPrintDriver.LF();
                            mHsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }
                    if (printCompanyEmail) {
                        if (email != null && !email.isEmpty()) {
                            mHsUsbPrintDriver.USB_Write(email);
                            mHsUsbPrintDriver.LF();
                            mHsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    } else if (printStoreEmail) {
                        if (storeEmail != null && !storeEmail.isEmpty()) {
                            mHsUsbPrintDriver.USB_Write(storeEmail);
                            mHsUsbPrintDriver.LF();
                            mHsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }
                    String taxHeader = "";

                    // The registration label depends on the tax type: "GSTIN" for GST, the
                    // company's own label for GST_GLOBAL, "TRN" otherwise. Company GSTIN wins over
                    // store GSTIN. If the chosen number is null, the label still prints with an
                    // empty value.
                    if (type.equals(TaxType.GST)) {
                        if (printCompanyGstin) {
                            taxHeader = taxHeader + "GSTIN : " + (gstinNo == null ? "" : gstinNo);
                        } else if (printStoreGstin) {
                            taxHeader = taxHeader + "GSTIN : " + (storeGstinNo == null ? "" : storeGstinNo);
                        }
                    } else if (type.equals(TaxType.GST_GLOBAL)) {
                        if (printCompanyGstin) {
                            taxHeader = taxHeader + taxRegLabel + " : " + (gstinNo == null ? "" : gstinNo);
                        } else if (printStoreGstin) {
                            taxHeader = taxHeader + taxRegLabel + " : " + (storeGstinNo == null ? "" : storeGstinNo);
                        }
                    } else {
                        if (printCompanyGstin) {
                            taxHeader = taxHeader + "TRN : " + (gstinNo == null ? "" : gstinNo);
                        } else if (printStoreGstin) {
                            taxHeader = taxHeader + "TRN : " + (storeGstinNo == null ? "" : storeGstinNo);
                        }
                    }

                    if (taxHeader != null && !taxHeader.isEmpty()) {
                        mHsUsbPrintDriver.USB_Write(taxHeader);
                        mHsUsbPrintDriver.LF();
                        mHsUsbPrintDriver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: GST printed");
                    }


                    // Always printed, whatever the header flags; "PURCHASE RETURN" unless a custom
                    // header is set.
                    mHsUsbPrintDriver.USB_Write(setPurchaseReturnHeader);
                    mHsUsbPrintDriver.LF();
                    mHsUsbPrintDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: Bill Header printed");

                    String InvoiceNoInvoiceDateString = "";


                    // The return number joins prefix and number, each null read as empty. The date
                    // is converted from the yyyy-MM-dd'T'HH:mm:ss pattern to dd-MM-yyyy. Each half
                    // is padded to half the line width.
                    InvoiceNoInvoiceDateString = invoiceNumberColumnAlignLeft.format("Ret.No:" + (purchaseReturn.getPrrNoPrefix() == null ? "" : purchaseReturn.getPrrNoPrefix()) + (purchaseReturn.getPrrNumber() == null ? "" : purchaseReturn.getPrrNumber()), null)
                            + invoiceNumberColumnAlignRight.format("Date:" + GeneralMethods.convertDateFormat(purchaseReturn.getPrrDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), null);

                    // Left alignment from here on; the column strings already carry their own
                    // padding.
                    mHsUsbPrintDriver.SetAlignMode((byte) 0);

                    mHsUsbPrintDriver.USB_Write(InvoiceNoInvoiceDateString);
                    mHsUsbPrintDriver.LF();
                    mHsUsbPrintDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: Invoice number printed");

                    String vendorNameString = "";
                    String vendorAddressString = "";
                    String vendorPhoneString = "";
                    String vendorGSTString = "";

                    if (vendor != null) {
                        vendorNameString = "Vendor: " + vendor.getVenName();
                        vendorAddressString = vendorAddressString + ((vendor.getVenAddressLine1() != null && !vendor.getVenAddressLine1().isEmpty()) ? vendor.getVenAddressLine1() + ", " : "");
                        vendorAddressString = vendorAddressString + ((vendor.getVenAddressLine2() != null && !vendor.getVenAddressLine2().isEmpty()) ? vendor.getVenAddressLine2() + ", " : "");
                        vendorAddressString = vendorAddressString + ((vendor.getVenCity() != null && !vendor.getVenCity().isEmpty()) ? vendor.getVenCity() + ", " : "");
                        vendorAddressString = vendorAddressString + ((vendor.getVenPinCode() != null && !vendor.getVenPinCode().isEmpty()) ? vendor.getVenPinCode() + ", " : " ");

                        // The phone and tax strings always carry their label for a known vendor,
                        // so those lines print even when the number is empty. The tax line still
                        // needs the party GSTIN flag.
                        vendorPhoneString = "Ph: " + ((vendor.getVenPhone() != null && !vendor.getVenPhone().isEmpty()) ? vendor.getVenPhone() : "");
                        vendorGSTString = (type.equals(TaxType.GST) ? vendorGSTString + "GSTIN: " : type.equals(TaxType.GST_GLOBAL) ? vendorGSTString + taxRegLabel + " : " : vendorGSTString + "TRN : ") + ((vendor.getVenTaxRegNo() != null && !vendor.getVenTaxRegNo().isEmpty()) ? vendor.getVenTaxRegNo() : "");
                    } else {
                        // Without a vendor record, only the name stored on the return is printed.
                        // Address, phone and tax lines stay empty and are skipped.
                        vendorNameString = "Vendor: " + ((purchaseReturn.getPrrVendorName() != null && !purchaseReturn.getPrrVendorName().isEmpty()) ? purchaseReturn.getPrrVendorName() : "");
                    }

                    mHsUsbPrintDriver.USB_Write(headerAlignLeft.format(vendorNameString, null));
                    mHsUsbPrintDriver.LF();
                    mHsUsbPrintDriver.CR();

                    if (vendorAddressString != null && !vendorAddressString.isEmpty()) {
                        mHsUsbPrintDriver.USB_Write(headerAlignLeft.format(vendorAddressString, null));
                        mHsUsbPrintDriver.LF();
                        mHsUsbPrintDriver.CR();
                    }

                    if (vendorPhoneString != null && !vendorPhoneString.isEmpty()) {
                        mHsUsbPrintDriver.USB_Write(headerAlignLeft.format(vendorPhoneString, null));
                        mHsUsbPrintDriver.LF();
                        mHsUsbPrintDriver.CR();
                    }

                    if (vendorGSTString != null && !vendorGSTString.isEmpty() && printPartyGstin) {
                        mHsUsbPrintDriver.USB_Write(headerAlignLeft.format(vendorGSTString, null));
                        mHsUsbPrintDriver.LF();
                        mHsUsbPrintDriver.CR();
                    }


                    // The original invoice number and date use the same two half-width columns as
                    // the return number line.
                    String invoiceNumberSplitValue = invoiceNumberColumnAlignLeft.format("Inv.No:" + (purchaseReturn.getPrrInvoiceNumber() == null ? "" : purchaseReturn.getPrrInvoiceNumber()), null)
                            + invoiceNumberColumnAlignRight.format("Inv.Date:" + GeneralMethods.convertDateFormat(purchaseReturn.getPrrInvoiceDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), null);

                    mHsUsbPrintDriver.USB_Write(invoiceNumberSplitValue);
                    mHsUsbPrintDriver.LF();
                    mHsUsbPrintDriver.CR();


                    // Each body line is written without a trailing newline; the LF/CR that starts
                    // the next block ends it. Removing a leading LF/CR here or at the item rows
                    // merges two lines on paper.
                    mHsUsbPrintDriver.USB_Write(headerSeparator);
                    String bodyDetailsHeader = "";
                    if (enabledCompositScheme) {
                        bodyDetailsHeader = bodyDetailsHeader + detailsColumnAlignLeft.format("ITEM", null);
                        bodyDetailsHeader = bodyDetailsHeader + columnAlignLeft.format("QTY", null);
                        bodyDetailsHeader = bodyDetailsHeader + columnAlignCenter.format("PRICE", null);
                        bodyDetailsHeader = bodyDetailsHeader + columnAlignRight.format("AMOUNT", null);
                    } else {
                        bodyDetailsHeader = bodyDetailsHeader + detailsColumnAlignLeft.format("ITEM", null);
                        bodyDetailsHeader = bodyDetailsHeader + detailsColumnAlignCenter.format(type.equals(TaxType.GST) ? "GST" : type.equals(TaxType.GST_GLOBAL) ? taxLabel : "VAT", null);
                        bodyDetailsHeader = bodyDetailsHeader + columnAlignLeft.format("QTY", null);
                        bodyDetailsHeader = bodyDetailsHeader + columnAlignCenter.format("PRICE", null);
                        bodyDetailsHeader = bodyDetailsHeader + columnAlignRight.format("AMOUNT", null);
                    }
                    Double totQtyPRL = 0.0;
                    mHsUsbPrintDriver.LF();
                    mHsUsbPrintDriver.CR();
                    mHsUsbPrintDriver.USB_Write(bodyDetailsHeader);
                    mHsUsbPrintDriver.LF();
                    mHsUsbPrintDriver.CR();
                    mHsUsbPrintDriver.USB_Write(headerSeparator);


                    // net amount per tax rate, for the tax summary
                    HashMap<Double, Double> taxPerWiseMap = new HashMap<>();
                    // Lines are grouped by their exact Double tax percent, so the summary prints
                    // one row per distinct rate. For example, two lines at 5.0 with net amounts
                    // 100 and 50 become one entry, 5.0 → 150. A HashMap gives no order, so the
                    // summary rows follow no fixed rate order.
                    for (PurchaseReturnLineItem purchaseReturnLineItem : purchaseReturn.getPurchaseReturnLineItems()) {
                        Product product = productService.findByUid(purchaseReturnLineItem.getPrlItemUid());

                        // A null rate, discount, tax or cess percent counts as 0.0. A line with no
                        // tax percent therefore lands in the 0.0 group.
                        Double rate = (purchaseReturnLineItem.getPrlRate() == null ? 0.0 : purchaseReturnLineItem.getPrlRate());
                        Double discountPer = (purchaseReturnLineItem.getPrlDiscountPer() == null ? 0.0 : purchaseReturnLineItem.getPrlDiscountPer());
                        Double taxPer = (purchaseReturnLineItem.getPrlTaxPer() == null ? 0.0 : purchaseReturnLineItem.getPrlTaxPer());

                        Double prrKFCessPer = (purchaseReturnLineItem.getPrlKFCessPer() == null ? 0.0 : purchaseReturnLineItem.getPrlKFCessPer());
                        Double prrCessPer = (purchaseReturnLineItem.getPrlCessPer() == null ? 0.0 : purchaseReturnLineItem.getPrlCessPer());
                        Double prrAddCessRate = (purchaseReturnLineItem.getPrlAddCessRate() == null ? 0.0 : purchaseReturnLineItem.getPrlAddCessRate());

                        Double taxAmount = 0.0;

                        if (taxPerWiseMap.containsKey(taxPer)) {
                            taxAmount = taxPerWiseMap.get(taxPer);
                        }
                        taxAmount = taxAmount + (purchaseReturnLineItem.getPrlNetAmount() == null ? 0.0 : purchaseReturnLineItem.getPrlNetAmount());


                        taxPerWiseMap.put(taxPer, taxAmount);

                        // The quantity is unboxed here and formatted with toString below, so every
                        // line item needs a non-null quantity.
                        totQtyPRL += purchaseReturnLineItem.getPrlQty();

                        String rateWithTax = "";
                        String grossAmt = "";
                        // A setting value of 1 selects getNetPrice and the line amount. Any other
                        // value selects getGrossPrice and the line net amount. The grand total
                        // below follows the same switch.
                        if (isItemTableEnabled == 1) {
                            rateWithTax = GeneralMethods.formatNumber(mContext, GeneralMethods.getNetPrice(mContext, rate,
                                    discountPer, taxPer, purchaseReturnLineItem.getPrlTaxIncl(), prrKFCessPer, prrCessPer, prrAddCessRate));
                            grossAmt = GeneralMethods.formatNumber(mContext, purchaseReturnLineItem.getPrlAmount());
                        } else {
                            rateWithTax = GeneralMethods.formatNumber(mContext, GeneralMethods.getGrossPrice(mContext, rate,
                                    discountPer, taxPer, purchaseReturnLineItem.getPrlTaxIncl(), prrKFCessPer, prrCessPer, prrAddCessRate));
                            grossAmt = GeneralMethods.formatNumber(mContext, purchaseReturnLineItem.getPrlNetAmount());
                        }


                        String bodyDetails = "";

                        if (enabledCompositScheme) {
                            // The first cell is left blank because the item name has its own
                            // full-width line above. The empty cell keeps QTY, PRICE and AMOUNT
                            // under their headers.
                            bodyDetails = bodyDetails + detailsColumnAlignLeft.format("", null);
                            bodyDetails = bodyDetails + columnAlignLeft.format(purchaseReturnLineItem.getPrlQty().toString(), null);
                            bodyDetails = bodyDetails + columnAlignCenter.format(rateWithTax, null);
                            bodyDetails = bodyDetails + columnAlignRight.format(grossAmt, null);
                        } else {
                            bodyDetails = bodyDetails + detailsColumnAlignLeft.format("", null);
                            // This cell uses the raw tax percent, not the 0.0-defaulted taxPer.
                            // Double.toString shows a 5 percent rate as "5.0%".
                            bodyDetails = bodyDetails + detailsColumnAlignCenter.format(purchaseReturnLineItem.getPrlTaxPer().toString() + "%", null);
                            bodyDetails = bodyDetails + columnAlignLeft.format(purchaseReturnLineItem.getPrlQty().toString(), null);
                            bodyDetails = bodyDetails + columnAlignCenter.format(rateWithTax, null);
                            bodyDetails = bodyDetails + columnAlignRight.format(grossAmt, null);
                        }

                        // This LF/CR ends the previous item's row (or the header separator for the
                        // first item) before the item name starts its own line.
                        mHsUsbPrintDriver.LF();
                        mHsUsbPrintDriver.CR();
                        mHsUsbPrintDriver.USB_Write(headerAlignLeft.format(purchaseReturnLineItem.getPrlItemName(), null));
                        mHsUsbPrintDriver.LF();
                        mHsUsbPrintDriver.CR();
                        // The regional name, code and HSN lines read from the looked-up product.
                        // Whenever any of these flags is on, each line item's product must
                        // resolve.
                        if (printRegionalName) {
                            if (product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                                mHsUsbPrintDriver.USB_Write(headerAlignLeft.format(product.getRegionalName(), null));
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                            }
                        }
                        if (printItemCode) {
                            if (product.getCode() != null && !product.getCode().isEmpty()) {
                                mHsUsbPrintDriver.USB_Write(headerAlignLeft.format("Code: " + product.getCode(), null));
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                            }
                        }
                        if (printHsnCode) {
                            if (product.getHsnCode() != null && !product.getHsnCode().isEmpty()) {
                                mHsUsbPrintDriver.USB_Write(headerAlignLeft.format("HSN: " + product.getHsnCode(), null));
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                            }
                        }
                        mHsUsbPrintDriver.USB_Write(bodyDetails);
                    }

                    mHsUsbPrintDriver.LF();
                    mHsUsbPrintDriver.CR();
                    mHsUsbPrintDriver.USB_Write(headerSeparator);

                    // The same switch as the line amounts: the return's amount with the item table
                    // setting, its net amount otherwise.
                    String grossTotal = "";
                    if (isItemTableEnabled == 1) {
                        grossTotal = GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrAmount());
                    } else {
                        grossTotal = GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrNetAmount());
                    }

                    String bodyDetails = detailsColumnTotalAlignLeft.format("Total", null)
                            + detailsColumnTotalAlignCenter.format(GeneralMethods.formatNumber(mContext, totQtyPRL), null)

                            + detailsColumnTotalAlignRight.format(grossTotal, null);

                    mHsUsbPrintDriver.LF();
                    mHsUsbPrintDriver.CR();
                    mHsUsbPrintDriver.USB_Write(bodyDetails);


                    mHsUsbPrintDriver.LF();
                    mHsUsbPrintDriver.CR();
                    mHsUsbPrintDriver.USB_Write(headerSeparator);

                    // The tax summary appears only outside the composite scheme and when tax
                    // details are enabled. The separator after it is printed outside the composite
                    // scheme even when the details are off.
                    if (!enabledCompositScheme) {
                        if (printTaxDetails) {
                            // The leading space matches the " " each summary row puts between its
                            // label and its figures. The header's two right-aligned columns then
                            // sit over the Gross and Tax values.
                            String tax = " " + columnAlignRight.format("Gross", null) + columnAlignRight.format("Tax", null);


                            mHsUsbPrintDriver.LF();
                            mHsUsbPrintDriver.CR();
                            // The whole tax summary is right-aligned on paper, so labels of
                            // different length still end at the same edge.
                            mHsUsbPrintDriver.SetAlignMode((byte) 2);
                            mHsUsbPrintDriver.USB_Write(tax);

                            for (Map.Entry<Double, Double> pair : taxPerWiseMap.entrySet()) {
                                Double vatPer = Double.valueOf(pair.getKey().toString());
                                Double itemPrlAmount = Double.valueOf(pair.getValue().toString());

                                if (type.equals(TaxType.GST)) {
                                    // GST is split equally into its central and state/union-territory halves
                                    Double cgstPer = Double.valueOf(vatPer / 2);
                                    Double sgstPer = Double.valueOf(vatPer / 2);

                                    Double cgstAmount = itemPrlAmount * (cgstPer / 100);
                                    Double sgstAmount = itemPrlAmount * (sgstPer / 100);

                                    String subTaxStringFirst = "";
                                    String subTaxStringSecond = "";

                                    // An intra-state company prints SGST for the second half; any
                                    // other location type prints UTGST with the same rate and
                                    // amount.
                                    if (interStateType.equals(LocationType.STATE)) {
                                        subTaxStringFirst = subTaxStringFirst + "CGST" + "@" + cgstPer + "%";
                                        subTaxStringSecond = subTaxStringSecond + "SGST" + "@" + sgstPer + "%";
                                    } else {
                                        subTaxStringFirst = subTaxStringFirst + "CGST" + "@" + cgstPer + "%";
                                        subTaxStringSecond = subTaxStringSecond + "UTGST" + "@" + sgstPer + "%";
                                    }


                                    subTaxStringFirst = subTaxStringFirst + " " + columnAlignRight.format(GeneralMethods.formatNumber(mContext, itemPrlAmount), null) + columnAlignRight.format(GeneralMethods.formatNumber(mContext, cgstAmount), null);
                                    subTaxStringSecond = subTaxStringSecond + " " + columnAlignRight.format(GeneralMethods.formatNumber(mContext, itemPrlAmount), null) + columnAlignRight.format(GeneralMethods.formatNumber(mContext, sgstAmount), null);

                                    mHsUsbPrintDriver.LF();
                                    mHsUsbPrintDriver.CR();
                                    mHsUsbPrintDriver.USB_Write(subTaxStringFirst);
                                    mHsUsbPrintDriver.LF();
                                    mHsUsbPrintDriver.CR();
                                    mHsUsbPrintDriver.USB_Write(subTaxStringSecond);
                                } else if (type.equals(TaxType.GST_GLOBAL)) {

                                    // A single line under the company's own tax label. For
                                    // example, 5% on 200 gives a tax of 10.
                                    Double taxAmount = itemPrlAmount * (vatPer / 100);
                                    String taxString = "";

                                    taxString = taxString + taxLabel + "@" + vatPer + "%";
                                    taxString = taxString + " " + columnAlignRight.format(GeneralMethods.formatNumber(mContext, itemPrlAmount), null) + columnAlignRight.format(GeneralMethods.formatNumber(mContext, taxAmount), null);
                                    mHsUsbPrintDriver.LF();
                                    mHsUsbPrintDriver.CR();
                                    mHsUsbPrintDriver.USB_Write(taxString);
                                } else {
                                    // Any tax type other than GST and GST_GLOBAL is summarised as
                                    // VAT at the full rate.
                                    Double taxAmount = itemPrlAmount * (vatPer / 100);
                                    String taxString = "";

                                    taxString = taxString + "VAT@" + vatPer + "%";
                                    taxString = taxString + " " + columnAlignRight.format(GeneralMethods.formatNumber(mContext, itemPrlAmount), null) + columnAlignRight.format(GeneralMethods.formatNumber(mContext, taxAmount), null);
                                    mHsUsbPrintDriver.LF();
                                    mHsUsbPrintDriver.CR();
                                    mHsUsbPrintDriver.USB_Write(taxString);
                                }

                            }
                        }
                        mHsUsbPrintDriver.LF();
                        mHsUsbPrintDriver.CR();
                        mHsUsbPrintDriver.USB_Write(headerSeparator);
                    }

                    mHsUsbPrintDriver.LF();
                    mHsUsbPrintDriver.CR();
                    // Back to left alignment for the summary block. Its figures are right-aligned
                    // by padding to the full line width instead.
                    mHsUsbPrintDriver.SetAlignMode((byte) 0);
                    // The composite scheme prints no cess lines and no tax breakdown, only
                    // adjustments and the bill amount.
                    if (enabledCompositScheme) {
                        if (printDiscount) {
                            mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Discount: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrDiscount() == null ? 0.0 : purchaseReturn.getPrrDiscount()), null));
                            mHsUsbPrintDriver.LF();
                            mHsUsbPrintDriver.CR();
                        }
                        if (printBillDiscount) {
                            // Bill discount, other expense, freight charge, round off and the
                            // total amounts have no 0.0 fallback, unlike discount and cess. Each
                            // must be non-null whenever its line is printed.
                            mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrBillDiscount().doubleValue()), null));
                            mHsUsbPrintDriver.LF();
                            mHsUsbPrintDriver.CR();
                        }
                        if (printOtherExpense) {
                            mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Other Expense: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrOtherExpense().doubleValue()), null));
                            mHsUsbPrintDriver.LF();
                            mHsUsbPrintDriver.CR();
                        }
                        if (printFreightCharge) {
                            mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrFreightCharge().doubleValue()), null));
                            mHsUsbPrintDriver.LF();
                            mHsUsbPrintDriver.CR();
                        }
                        if (printRoundOff) {
                            mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Round Off : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrRoundOff().doubleValue()), null));
                            mHsUsbPrintDriver.LF();
                            mHsUsbPrintDriver.CR();
                        }
                        mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTotalAmount().doubleValue()), null));
                        mHsUsbPrintDriver.LF();
                        mHsUsbPrintDriver.CR();
                    } else {
                        // GST and GST_GLOBAL share one summary layout; VAT adds gross, pre-VAT,
                        // VAT and VAT-inclusive figures; any other type uses the GST layout.
                        if (type.equals(TaxType.GST) || type.equals(TaxType.GST_GLOBAL)) {
                            if (printDiscount) {
                                mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Discount: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrDiscount() == null ? 0.0 : purchaseReturn.getPrrDiscount()), null));
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                            }
                            if (enabledKfCess) {
                                mHsUsbPrintDriver.USB_Write(headerAlignRight.format("KFCess: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrKFCessAmount() == null ? 0.0 : purchaseReturn.getPrrKFCessAmount()), null));
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                            }
                            if (enabledCess) {
                                mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrCessAmount() == null ? 0.0 : purchaseReturn.getPrrCessAmount()), null));
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();

                                mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Add Cess: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrAddCessAmount() == null ? 0.0 : purchaseReturn.getPrrAddCessAmount()), null));
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                            }
                            if (printBillDiscount) {
                                mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrBillDiscount().doubleValue()), null));
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                            }
                            if (printOtherExpense) {
                                mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Other Expense: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrOtherExpense().doubleValue()), null));
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                            }
                            if (printFreightCharge) {
                                mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrFreightCharge().doubleValue()), null));
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                            }
                            if (printRoundOff) {
                                mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Round Off : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrRoundOff().doubleValue()), null));
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                            }
                            mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTotalAmount().doubleValue()), null));
                            mHsUsbPrintDriver.LF();
                            mHsUsbPrintDriver.CR();
                        } else if (type.equals(TaxType.VAT)) {
                            if (printGrossAmount) {
                                mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Gross Amount: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrGrossAmount().doubleValue()), null));
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                            }
                            if (printDiscount) {
                                mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Discount: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrDiscount() == null ? 0.0 : purchaseReturn.getPrrDiscount()), null));
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                            }
                            mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Total Before VAT : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrNetAmount().doubleValue()), null));
                            mHsUsbPrintDriver.LF();
                            mHsUsbPrintDriver.CR();
                            mHsUsbPrintDriver.USB_Write(headerAlignRight.format("VAT Amount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTaxAmount().doubleValue()), null));
                            mHsUsbPrintDriver.LF();
                            mHsUsbPrintDriver.CR();

                            if (enabledKfCess) {
                                mHsUsbPrintDriver.USB_Write(headerAlignRight.format("KFCess: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrKFCessAmount() == null ? 0.0 : purchaseReturn.getPrrKFCessAmount()), null));
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                            }

                            if (enabledCess) {
                                mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrCessAmount() == null ? 0.0 : purchaseReturn.getPrrCessAmount()), null));
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                                mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Add Cess: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrAddCessAmount() == null ? 0.0 : purchaseReturn.getPrrAddCessAmount()), null));
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                            }

                            mHsUsbPrintDriver.USB_Write(headerAlignRight.format("VAT Inclusive Amount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrAmount().doubleValue()), null));
                            mHsUsbPrintDriver.LF();
                            mHsUsbPrintDriver.CR();
                            if (printBillDiscount) {
                                mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrBillDiscount().doubleValue()), null));
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                            }
                            if (printOtherExpense) {
                                mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Other Expense: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrOtherExpense().doubleValue()), null));
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                            }
                            if (printFreightCharge) {
                                mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrFreightCharge().doubleValue()), null));
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                            }
                            if (printRoundOff) {
                                mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Round Off : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrRoundOff().doubleValue()), null));
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                            }
                            mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTotalAmount().doubleValue()), null));
                            mHsUsbPrintDriver.LF();
                            mHsUsbPrintDriver.CR();
                        } else {
                            if (printDiscount) {
                                mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Discount: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrDiscount() == null ? 0.0 : purchaseReturn.getPrrDiscount()), null));
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                            }
                            if (enabledKfCess) {
                                mHsUsbPrintDriver.USB_Write(headerAlignRight.format("KFCess: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrKFCessAmount() == null ? 0.0 : purchaseReturn.getPrrKFCessAmount()), null));
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                            }
                            if (enabledCess) {
                                mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrCessAmount() == null ? 0.0 : purchaseReturn.getPrrCessAmount()), null));
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();

                                mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Add Cess: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrAddCessAmount() == null ? 0.0 : purchaseReturn.getPrrAddCessAmount()), null));
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                            }
                            if (printBillDiscount) {
                                mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrBillDiscount().doubleValue()), null));
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                            }
                            if (printOtherExpense) {
                                mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Other Expense: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrOtherExpense().doubleValue()), null));
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                            }
                            if (printFreightCharge) {
                                mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrFreightCharge().doubleValue()), null));
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                            }
                            if (printRoundOff) {
                                mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Round Off : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrRoundOff().doubleValue()), null));
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                            }
                            mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTotalAmount().doubleValue()), null));
                            mHsUsbPrintDriver.LF();
                            mHsUsbPrintDriver.CR();
                        }
                    }

                    mHsUsbPrintDriver.USB_Write(headerSeparator);

                    String modeOfPayment = "";

                    // Mode 0 is CASH, 1 CARD, 2 CREDIT. Mode 3 and any other value print an empty
                    // mode.
                    modeOfPayment = (purchaseReturn.getPrrMOP() == 0 ? modeOfPayment + "CASH" : (purchaseReturn.getPrrMOP() == 1 ? modeOfPayment + "CARD" : (purchaseReturn.getPrrMOP() == 2 ? modeOfPayment + "CREDIT" : (purchaseReturn.getPrrMOP() == 3 ? modeOfPayment + "" : ""))));


                    mHsUsbPrintDriver.LF();
                    mHsUsbPrintDriver.CR();
                    if (printPaymentMode) {
                        mHsUsbPrintDriver.USB_Write("Payment Mode:" + modeOfPayment);
                        mHsUsbPrintDriver.LF();
                        mHsUsbPrintDriver.CR();
                    }
                    if (printPartyBalance) {
                        mHsUsbPrintDriver.USB_Write("Party Balance: " + GeneralMethods.formatNumber(mContext, prevBal.doubleValue()));
                        mHsUsbPrintDriver.LF();
                        mHsUsbPrintDriver.CR();
                    }
                    if (printSalesMan) {
                        // The user is looked up again for every copy. An unknown creator prints an
                        // empty name.
                        User user = userService.findByUid(purchaseReturn.getPrrCreatedBy());
                        mHsUsbPrintDriver.USB_Write("Sales man : " + (user != null ? user.getUsername() : ""));
                        mHsUsbPrintDriver.LF();
                        mHsUsbPrintDriver.CR();
                    }

                    String narration = "";

                    narration = narration + (purchaseReturn.getPrrNarration() == null ? "" : purchaseReturn.getPrrNarration());
                    // With terms enabled, a newline is added even when the terms text is empty. A
                    // return without narration then still prints a blank centred line.
                    narration = narration + ((printTerms) ? "\n" + setTermsText : "");


                    if (narration != null && !narration.isEmpty()) {
                        mHsUsbPrintDriver.SetAlignMode((byte) 1);
                        mHsUsbPrintDriver.USB_Write(narration);
                        mHsUsbPrintDriver.LF();
                        mHsUsbPrintDriver.CR();
                    }


                    // The three blank lines after "For <company>" leave room to sign above the
                    // signature text. With no company found, the line reads just "For ".
                    if (printSignature) {
                        mHsUsbPrintDriver.USB_Write(headerSeparator);
                        mHsUsbPrintDriver.LF();
                        mHsUsbPrintDriver.CR();
                        mHsUsbPrintDriver.SetAlignMode((byte) 1);

                        mHsUsbPrintDriver.USB_Write("For " + name);
                        mHsUsbPrintDriver.LF();
                        mHsUsbPrintDriver.CR();

                        mHsUsbPrintDriver.LF();
                        mHsUsbPrintDriver.CR();

                        mHsUsbPrintDriver.LF();
                        mHsUsbPrintDriver.CR();

                        mHsUsbPrintDriver.LF();
                        mHsUsbPrintDriver.CR();

                        mHsUsbPrintDriver.USB_Write(setSignatureText);
                        mHsUsbPrintDriver.LF();
                        mHsUsbPrintDriver.CR();
                    }

                    // Blank feed before the cut; removing it brings the cut closer to the last
                    // printed line.
                    mHsUsbPrintDriver.LF();
                    mHsUsbPrintDriver.CR();
                    mHsUsbPrintDriver.LF();
                    mHsUsbPrintDriver.CR();
                    mHsUsbPrintDriver.LF();
                    mHsUsbPrintDriver.CR();
                    mHsUsbPrintDriver.LF();
                    mHsUsbPrintDriver.CR();


                    // A partial cut ends each copy, so multiple copies come out as separate slips.
                    mHsUsbPrintDriver.PartialCutPaper();
                }
                // The drawer command is sent once after all copies, not per copy.
                mHsUsbPrintDriver.OpenDrawer((byte) 0, (byte) 5, (byte) 0);
            }
        }).start();
    }

}
