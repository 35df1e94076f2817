package com.talvolio.app.xeniamobi.utils.RP80;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import com.rtdriver.driver.HsBluetoothPrintDriver;
import com.rtdriver.driver.HsUsbPrintDriver;
import com.rtdriver.driver.HsWifiPrintDriver;
import com.talvolio.app.xeniamobi.model.dictionary.LocationType;
import com.talvolio.app.xeniamobi.model.dictionary.PrintingSize;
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
import com.talvolio.app.xeniamobi.view.helper.StringAlign;
import java.util.HashMap;

/**
 * Prints a receipt voucher through the Wi-Fi driver. Each call to printReceipt runs on its own
 * background thread, and all output for one receipt goes through the single shared driver
 * instance.
 */
public class WifiPrintUtil {

    private Context mContext;

    DeviceInfoService deviceInfoService = new DeviceInfoService();
    CompanySettingService companySettingService = new CompanySettingService();
    CustomerService customerService = new CustomerService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();
    HashMap<String, String> companySettingsMap = new HashMap<>();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();

    /**
     * A Handler built with no Looper argument binds to the thread that creates this object. That
     * thread must have a Looper, such as the main thread, or construction throws.
     */
    final Handler mHandler = new Handler();
    // Create runnable for posting
    final Runnable mUpdateProductList = new Runnable() {
        @Override
        public void run() {
            // Runs after every job. All three drivers are stopped, not only the Wi-Fi one, but
            // only when the shared-printer setting is exactly 1. Any other value leaves the
            // connections as they are.
            if (SettingService.isSharedPrinter() == 1) {
                HsBluetoothPrintDriver.getInstance().stop();
                HsUsbPrintDriver.getInstance().stop();
                HsWifiPrintDriver.getInstance().stop();
            }
        }
    };

    /**
     * Returns at once, and the voucher is read later on the worker thread. Exceptions thrown while
     * printing stay on that thread and never reach the caller.
     */
    public void printReceipt(Voucher voucher) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i("UsbPrintUtil", "Bluetooth Printing Started");
                // Every flag and text setting is read once, when the job starts. A setting changed
                // while the receipt prints does not affect it.
                Boolean printCompanyLogo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
                Boolean printCompanyName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
                Boolean printCompanyAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
                Boolean printCompanyContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
                Boolean printCompanyEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
                Boolean printCompanyGSTIN = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");
                Boolean printStoreName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
                Boolean printStoreAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
                Boolean printStoreContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
                Boolean printStoreEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
                Boolean printStoreGSTIN = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");
                Boolean printPartyBalance = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");

                Boolean printTermsAndConditions = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
                String termsAndConitionsString = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");

                Boolean printSignature = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
                String signatureString = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");

                // The heading falls back to "RECEIPT" when no header is set, and it is always
                // printed.
                String receiptHeadingString = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_RECEIPT_HEADER", "RECEIPT");

                StringAlign leftTextStringAlign, centerTextStringAlign, amountStringAlign, labelStringAlign;

                // Column widths come from the paper size. A label plus amount line is 24+16=40
                // characters on EIGHTY, 32+32=64 on ONE_HUNDRED_AND_TEN and 16+16=32 for any other
                // size.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    leftTextStringAlign = new StringAlign(48, 0);
                    centerTextStringAlign = new StringAlign(48, 1);
                    amountStringAlign = new StringAlign(16, 2);
                    labelStringAlign = new StringAlign(24, 0);
                } else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    leftTextStringAlign = new StringAlign(64, 0);
                    centerTextStringAlign = new StringAlign(64, 1);
                    amountStringAlign = new StringAlign(32, 2);
                    labelStringAlign = new StringAlign(32, 0);
                } else {
                    leftTextStringAlign = new StringAlign(32, 0);
                    centerTextStringAlign = new StringAlign(32, 1);
                    amountStringAlign = new StringAlign(16, 2);
                    labelStringAlign = new StringAlign(16, 0);
                }

                // These defaults stay in force when the device, store or company lookup finds
                // nothing. In that case the tax label uses the GST branch and "For " is printed
                // with an empty name.
                TaxType companyTaxType = TaxType.GST;
                LocationType companyLocationType = LocationType.STATE;

                String companyLogo = null;
                String companyName = "";
                String storeName = null;

                String storeAddressLine1 = null;
                String storeAddressLine2 = null;
                String storeCity = null;
                String storeState = null;
                String storePinCode = null;
                String storePhone = null;
                String storeEmail = null;

                String companyAddressLine1 = null;
                String companyAddressLine2 = null;
                String companyCity = null;
                String companyState = null;
                String companyPinCode = null;

                String companyPhone = null;
                String companyEmail = null;

                String companyTaxRegLabel = "";
                String companyTaxNumLabel = "";

                String companyGSTNumber = null;
                String storeGSTNumber = null;

                Double balance = 0.0;
                // The balance is looked up only for a non-empty credit ledger UID. With no UID, or
                // no ledger found, the party balance prints as 0.
                if(voucher.getVoucherCrLUID() != null && !voucher.getVoucherCrLUID().isEmpty()) {
                    customerService.findByUid(voucher.getVoucherCrLUID());

                    AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(voucher.getVoucherCrLUID());
                    if(accountLedger != null) {
                        balance = accountLedger.getBalance();
                    }
                }

                // The lookup runs device, then store, then company. If any link is missing, the
                // fields after it keep their defaults, and their lines are skipped by the null and
                // empty checks below.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if(deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());

                        if(company != null) {
                            companyLogo = company.getLogo();
                            companyName = company.getName();

                            companyAddressLine1 = company.getAddressLine1();
                            companyAddressLine2 = company.getAddressLine2();
                            companyCity = company.getCity();
                            companyState = company.getState();
                            companyPinCode = company.getPinCode();

                            companyPhone = company.getBrandPhone();
                            companyEmail = company.getBrandEmail();

                            companyTaxRegLabel = company.getTaxRegLabel() == null ? "" : company.getTaxRegLabel();
                            companyTaxNumLabel = company.getTaxLabel() == null ? "" : company.getTaxLabel();
                            // This replaces the GST default with the company's own value. That
                            // value must not be null, because the tax-label step calls equals on
                            // it.
                            companyTaxType = company.getCompanyTaxType();
                            companyLocationType = company.getCompanyLocationType();

                            companyGSTNumber = company.getCompanyGSTNumber();
                        }

                        storeName = store.getName();

                        storeAddressLine1 = store.getAddressLine1();
                        storeAddressLine2 = store.getAddressLine2();
                        storeCity = store.getCity();
                        storeState = store.getState();
                        storePinCode = store.getPinCode();

                        storePhone = store.getPhone();
                        storeEmail = store.getEmail();

                        storeGSTNumber = store.getStoreGSTNumber();
                    }
                }

                // Built once at the full line width and reused for every separator on the receipt.
                String dasher = centerTextStringAlign.format("", "-");

                HsWifiPrintDriver printDriver = HsWifiPrintDriver.getInstance();
                // Default settings go first. The alignment and character modes below are then
                // applied on top of them, before anything is written.
                printDriver.Begin();

                printDriver.SetDefaultSetting();

                printDriver.SetAlignMode((byte) 1);
                // This character mode covers only the logo and the company name. It is reset to
                // 0x00 before the store name.
                printDriver.SetCharacterPrintMode((byte) (0x38));

                // The logo may carry a prefix ending in a comma, such as
                // "data:image/png;base64,iVBOR…", which leaves "iVBOR…". With no comma, indexOf
                // gives -1, so +1 starts at 0 and the whole string is decoded. Text that is not
                // valid Base64 makes Base64.decode throw.
                if(companyLogo != null && !companyLogo.isEmpty() && printCompanyLogo) {
                    final String encodedString = companyLogo.substring(companyLogo.indexOf(",")  + 1);
                    final byte[] decodedBytes = Base64.decode(encodedString, 0);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);

                    printImage(printDriver, bitmap, 0);

                    printDriver.LF();
                    printDriver.CR();
                }

                if(companyName != null && !companyName.isEmpty() && printCompanyName) {
                    printDriver.WIFI_Write(companyName);
                    printDriver.LF();
                    printDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: company name printed");
                }

                printDriver.SetCharacterPrintMode((byte) (0x00));

                if(storeName != null && !storeName.isEmpty() && printStoreName) {
                    printDriver.WIFI_Write(storeName);
                    printDriver.LF();
                    printDriver.CR();
                }

                // The company address takes precedence. Store address lines are printed only when
                // the company address flag is off. Contact, email and tax number follow the same
                // company-first rule.
                if(printCompanyAddress) {
                    if (companyAddressLine1 != null && !companyAddressLine1.isEmpty()) {
                        printDriver.WIFI_Write(companyAddressLine1);
                        printDriver.LF();
                        printDriver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");
                    }

                    if (companyAddressLine2 != null && !companyAddressLine2.isEmpty()) {
                        printDriver.WIFI_Write(companyAddressLine2);
                        printDriver.LF();
                        printDriver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                    }

                    if (companyCity != null && !companyCity.isEmpty()) {
                        printDriver.WIFI_Write(companyCity);
                        printDriver.LF();
                        printDriver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");
                    }

                    if (companyState != null && !companyState.isEmpty()) {
                        printDriver.WIFI_Write(companyState);
                        printDriver.LF();
                        printDriver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");
                    }

                    if (companyPinCode != null && !companyPinCode.isEmpty()) {
                        printDriver.WIFI_Write(companyPinCode);
                        printDriver.LF();
                        printDriver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                    }
                } else if(printStoreAddress) {
                    if (storeAddressLine1 != null && !storeAddressLine1.isEmpty()) {
                        printDriver.WIFI_Write(storeAddressLine1);
                        printDriver.LF();
                        printDriver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");
                    }

                    if (storeAddressLine2 != null && !storeAddressLine2.isEmpty()) {
                        printDriver.WIFI_Write(storeAddressLine2);
                        printDriver.LF();
                        printDriver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                    }

                    if (storeCity != null && !storeCity.isEmpty()) {
                        printDriver.WIFI_Write(storeCity);
                        printDriver.LF();
                        printDriver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");
                    }

                    if (storeState != null && !storeState.isEmpty()) {
                        printDriver.WIFI_Write(storeState);
                        printDriver.LF();
                        printDriver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");
                    }

                    if (storePinCode != null && !storePinCode.isEmpty()) {
                        printDriver.WIFI_Write(storePinCode);
                        printDriver.LF();
                        printDriver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                    }
                }

                if (printCompanyContact) {
                    if (companyPhone != null && !companyPhone.isEmpty()) {
                        printDriver.WIFI_Write(companyPhone);
                        printDriver.LF();
                        printDriver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                    }
                } else if(printStoreContact) {
                    if (storePhone != null && !storePhone.isEmpty()) {
                        printDriver.WIFI_Write(storePhone);
                        printDriver.LF();
                        printDriver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                    }
                }

                if (printCompanyEmail) {
                    if (companyEmail != null && !companyEmail.isEmpty()) {
                        printDriver.WIFI_Write(companyEmail);
                        printDriver.LF();
                        printDriver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                    }
                } else if(printStoreEmail) {
                    if (storeEmail != null && !storeEmail.isEmpty()) {
                        printDriver.WIFI_Write(storeEmail);
                        printDriver.LF();
                        printDriver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                    }
                }

                // The tax label depends on the tax type: "GSTIN" for GST, the company's own
                // registration label for GST_GLOBAL, and "TRN" for anything else. Once a flag is
                // set, the line prints even with no number, e.g. "GSTIN : ", because the label
                // alone makes gstString non-empty.
                String gstString = "";
                if (companyTaxType.equals(TaxType.GST)) {
                    if (printCompanyGSTIN) {
                        gstString += "GSTIN : " + (companyGSTNumber == null ? "" : companyGSTNumber);
                    } else if(printStoreGSTIN) {
                        gstString += "GSTIN : " + (storeGSTNumber == null ? "" : storeGSTNumber);
                    }
                } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                    if (printCompanyGSTIN) {
                        gstString += companyTaxRegLabel + " : " + (companyGSTNumber == null ? "" : companyGSTNumber);
                    } else if(printStoreGSTIN) {
                        gstString += companyTaxRegLabel + " : " + (storeGSTNumber == null ? "" : storeGSTNumber);
                    }
                } else {
                    if (printCompanyGSTIN) {
                        gstString += "TRN : " + (companyGSTNumber == null ? "" : companyGSTNumber);
                    } else if(printStoreGSTIN) {
                        gstString += "TRN : " + (storeGSTNumber == null ? "" : storeGSTNumber);
                    }
                }

                if (gstString != null && !gstString.isEmpty()) {
                    printDriver.WIFI_Write(gstString);
                    printDriver.LF();
                    printDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: GST printed");
                }

                printDriver.WIFI_Write(receiptHeadingString);
                printDriver.LF();
                printDriver.CR();
                printDriver.WIFI_Write(dasher);

                // The prefix and number are joined with no separator. For example, prefix "RC" and
                // number 15 print as "Receipt No:RC15".
                String ledgerNameString = leftTextStringAlign.format("Receipt No:" + (voucher.getVoucherNoPrefix() == null ? "" : voucher.getVoucherNoPrefix()) + (voucher.getVoucherNo() == null ? "" : voucher.getVoucherNo()), null);
                // The body block switches to alignment mode 0, and each line sets it again before
                // writing.
                printDriver.SetAlignMode((byte) (0x00));
                printDriver.WIFI_Write(ledgerNameString);
                printDriver.LF();
                printDriver.CR();

                // The voucher date is expected in "yyyy-MM-dd'T'HH:mm:ss" form and is printed as
                // dd-MM-yyyy.
                String dateString = leftTextStringAlign.format("Receipt Date:" + GeneralMethods.convertDateFormat(voucher.getVoucherDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), null);
                printDriver.SetAlignMode((byte) (0x00));
                printDriver.WIFI_Write(dateString);
                printDriver.LF();
                printDriver.CR();

                String voucherCrLString = leftTextStringAlign.format("Received From:" + (voucher.getVoucherCrLName() == null ? "" : voucher.getVoucherCrLName()), null);
                printDriver.SetAlignMode((byte) (0x00));
                printDriver.WIFI_Write(voucherCrLString);
                printDriver.LF();
                printDriver.CR();

                String voucherDrLString = leftTextStringAlign.format("Payment Mode:" + (voucher.getVoucherDrLName() == null ? "" : voucher.getVoucherDrLName()), null);
                printDriver.SetAlignMode((byte) (0x00));
                printDriver.WIFI_Write(voucherDrLString);
                printDriver.LF();
                printDriver.CR();

                String chequeNoString = leftTextStringAlign.format("Cheque Number:" + (voucher.getVoucherChequeNo() == null ? "" : voucher.getVoucherChequeNo()), null);
                printDriver.SetAlignMode((byte) (0x00));
                printDriver.WIFI_Write(chequeNoString);
                printDriver.LF();
                printDriver.CR();

                // The label column and the right-hand amount column are joined into one line.
                // Their combined width is set by the paper-size block above.
                String amountString = labelStringAlign.format("Received Amount", null) + amountStringAlign.format(GeneralMethods.formatNumber(mContext, voucher.getVoucherAmount()), null);
                printDriver.SetAlignMode((byte) (0x00));
                printDriver.WIFI_Write(amountString);
                printDriver.LF();
                printDriver.CR();

                if(printPartyBalance) {
                    // Printed as plain text, outside the column layout. Its width therefore varies
                    // with the number.
                    printDriver.WIFI_Write("Party Balance: " + GeneralMethods.formatNumber(mContext, balance.doubleValue()));
                    printDriver.LF();
                    printDriver.CR();
                }

                printDriver.WIFI_Write(dasher);

                String remarksText = voucher.getVoucherRemarks() == null ? "" : voucher.getVoucherRemarks();
                // The footer is the remarks, followed by the terms on a new line when terms are
                // enabled. With empty remarks, it starts with a blank line. With terms enabled but
                // empty, it is just "\n", which is non-empty, so a blank footer is still written.
                String finalFooterString = remarksText + (printTermsAndConditions ? ("\n" + termsAndConitionsString) : "");
                if (finalFooterString != null && !finalFooterString.isEmpty()) {
                    printDriver.SetAlignMode((byte) (0x01));
                    printDriver.WIFI_Write(finalFooterString);
                    printDriver.LF();
                    printDriver.CR();
                }

                // Three empty feeds sit between "For <company>" and the signature text. These
                // blank lines make up the signature space.
                if (printSignature) {
                    printDriver.WIFI_Write(dasher);
                    printDriver.LF();
                    printDriver.CR();

                    printDriver.SetAlignMode((byte) (0x01));
                    printDriver.WIFI_Write("For " + companyName);
                    printDriver.LF();
                    printDriver.CR();

                    printDriver.LF();
                    printDriver.CR();

                    printDriver.LF();
                    printDriver.CR();

                    printDriver.LF();
                    printDriver.CR();

                    printDriver.WIFI_Write(signatureString);
                    printDriver.LF();
                    printDriver.CR();
                }

                // Four blank feeds move the last printed line past the cut position before
                // cutting.
                printDriver.LF();
                printDriver.CR();

                printDriver.LF();
                printDriver.CR();

                printDriver.LF();
                printDriver.CR();

                printDriver.LF();
                printDriver.CR();

                printDriver.PartialCutPaper();
                // The drawer is opened after every receipt, whatever the payment mode.
                printDriver.OpenDrawer((byte) 0, (byte) 5, (byte) 0);

                // Posted back to the handler's thread, so the stop step runs only after every
                // write for this receipt has been issued on this worker.
                mHandler.post(mUpdateProductList);
            }
        });

        thread.start();
    }
}
