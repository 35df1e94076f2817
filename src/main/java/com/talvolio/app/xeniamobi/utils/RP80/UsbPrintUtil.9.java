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
 * Builds a payment receipt for a voucher and writes it line by line to the USB printer through the
 * shared HsUsbPrintDriver instance.
 */
public class UsbPrintUtil {

    private Context mContext;
    DeviceInfoService deviceInfoService = new DeviceInfoService();

    CompanySettingService companySettingService = new CompanySettingService();
    CustomerService customerService = new CustomerService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();
    HashMap<String, String> companySettingsMap = new HashMap<>();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();

    // Builds the receipt for the voucher and sends it to the USB printer on a background thread.
    public void printReceipt(Voucher voucher) {

        // All lookups and USB writes run on a new thread, so the caller returns at once. Each call
        // starts its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {


                Log.i("UsbPrintUtil", "Bluetooth Printing Started");

                // Widths follow the paper size. On 80 mm, lines are 48 columns and the amount row
                // uses 24 + 16 = 40 of them. On 110 mm, lines are 64 columns and the amount row
                // uses 32 + 32 = 64. Any other size is 32 columns, with 16 + 16.
                StringAlign lineAlign = null;
                StringAlign lineSeparatorAlign = null;
                StringAlign rightAlign = null;
                StringAlign descAlign = null;
                // Second argument of StringAlign: 0 = left, 1 = center, 2 = right
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    lineAlign = new StringAlign(48, 0);
                    lineSeparatorAlign = new StringAlign(48, 1);
                    rightAlign = new StringAlign(16, 2);
                    descAlign = new StringAlign(24, 0);
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    lineAlign = new StringAlign(64, 0);
                    lineSeparatorAlign = new StringAlign(64, 1);
                    rightAlign = new StringAlign(32, 2);
                    descAlign = new StringAlign(32, 0);
                } else {
                    lineAlign = new StringAlign(32, 0);
                    lineSeparatorAlign = new StringAlign(32, 1);
                    rightAlign = new StringAlign(16, 2);
                    descAlign = new StringAlign(16, 0);
                }

                // Each print option comes from companySettingsMap. Later branches test these flags
                // directly, so together they decide which header lines appear.
                Boolean printLogo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
                Boolean printCompanyName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
                Boolean printCompanyAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
                Boolean printCompanyContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
                Boolean printCompanyEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
                Boolean printCompanyGstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");
                Boolean printStoreName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
                Boolean printStoreAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
                Boolean printStoreContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
                Boolean printStoreEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
                Boolean printStoreGstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");
                Boolean printPartyBalance = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
                Boolean printTerms = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
                // Missing terms or signature text default to an empty string. A missing receipt
                // header defaults to "RECEIPT".
                String termsAndConditions = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
                Boolean printSignature = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
                String signatureText = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
                String receiptHeader = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_RECEIPT_HEADER", "RECEIPT");
                // These defaults are kept when no company is resolved for this device.
                TaxType taxType = TaxType.GST;
                LocationType locationType = LocationType.STATE;
                // The balance stays 0.0 when the voucher has no credit ledger UID or no ledger
                // with a balance is found for it.
                Double partyBalance = 0.0;
                if (voucher.getVoucherCrLUID() != null && !voucher.getVoucherCrLUID().isEmpty()) {
                    customerService.findByUid(voucher.getVoucherCrLUID());
                    AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(voucher.getVoucherCrLUID());
                    if (accountLedger != null)
                        partyBalance = accountLedger.getBalance();
                }
                String companyGSTNumber = null;
                String companyPinCode = null;
                String storeGSTNumber = null;
                // This starts empty rather than null, so with no company the signature line reads
                // "For " and not "For null".
                String companyName = "";
                String storeName = null;
                String companyAddressLine2 = null;
                String storeAddressLine2 = null;
                String logo = null;
                String companyAddressLine1 = null;
                String storeAddressLine1 = null;
                String companyCity = null;
                String companyState = null;
                String storePinCode = null;
                String phone = null;
                String email = null;
                String storeCity = null;
                String storeState = null;
                String brandPhone = null;
                String brandEmail = null;
                String taxRegLabel = "";
                // The chain runs device, then store, then company. If any link is missing, the
                // later fields stay null and their lines are skipped below.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            logo = company.getLogo();
                            companyName = company.getName();
                            companyAddressLine1 = company.getAddressLine1();
                            companyAddressLine2 = company.getAddressLine2();
                            companyGSTNumber = company.getCompanyGSTNumber();
                            companyPinCode = company.getPinCode();
                            companyCity = company.getCity();
                            companyState = company.getState();
                            brandPhone = company.getBrandPhone();
                            brandEmail = company.getBrandEmail();
                            // Null labels become empty strings so they can be concatenated without
                            // printing "null".
                            taxRegLabel = company.getTaxRegLabel() == null ? "" : company.getTaxRegLabel();
                            String taxLabel = company.getTaxLabel() == null ? "" : company.getTaxLabel();
                            taxType = company.getCompanyTaxType();
                            locationType = company.getCompanyLocationType();
                        }
                        // Store fields are filled even when the store's company is not found.
                        storeName = store.getName();
                        storeAddressLine1 = store.getAddressLine1();
                        storeAddressLine2 = store.getAddressLine2();
                        storeGSTNumber = store.getStoreGSTNumber();
                        storePinCode = store.getPinCode();
                        storeCity = store.getCity();
                        storeState = store.getState();
                        phone = store.getPhone();
                        email = store.getEmail();
                    }
                }


                // This is a separator built by formatting an empty string with "-" at the full
                // line width (48, 64 or 32 columns).
                String startLine = lineSeparatorAlign.format("", "-");

                HsUsbPrintDriver driver = HsUsbPrintDriver.getInstance();

                // Printer state is reset before any output, then the header block is centered.
                driver.Begin();
                driver.SetDefaultSetting();
                driver.SetAlignMode((byte) 1);

                // These are the ESC/POS print-mode bits for emphasized (0x08), double height
                // (0x10) and double width (0x20). They apply only to the logo and company name and
                // are cleared at the reset to 0x00 below.
                driver.SetCharacterPrintMode((byte) (0x08 | 0x10 | 0x20));
                if (logo != null && !logo.isEmpty() && printLogo) {
                    // The logo may carry a data-URI prefix, and only the text after the first
                    // comma is Base64. With no comma, indexOf gives -1 and substring(0) keeps the
                    // whole string.
                    int commaIndex = logo.indexOf(",");
                    String val = logo.substring(commaIndex + 1);
                    // Flag 0 is Base64.DEFAULT.
                    byte[] imageAsBytes = Base64.decode(val, 0);
                    // BitmapFactory returns null when the bytes are not a decodable image.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);

                    printImage(driver, bitmap, 0);

                    // Every written line ends with LF then CR to advance the paper and return to
                    // column zero.
                    driver.LF();
                    driver.CR();
                }
                if (companyName != null && !companyName.isEmpty() && printCompanyName) {
                    driver.USB_Write(companyName);
                    driver.LF();
                    driver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: company name printed");
                }
                driver.SetCharacterPrintMode((byte) 0x00);
                if (storeName != null && !storeName.isEmpty() && printStoreName) {
                    driver.USB_Write(storeName);
                    driver.LF();
                    driver.CR();

                }
                // The company address takes priority, and the store address prints only when the
                // company address option is off. Contact, email and GSTIN follow the same
                // company-first rule.
                if (printCompanyAddress) {
                    if (companyAddressLine1 != null && !companyAddressLine1.isEmpty()) {
                        driver.USB_Write(companyAddressLine1);
                        driver.LF();
                        driver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");
                    }
                    if (companyAddressLine2 != null && !companyAddressLine2.isEmpty()) {
                        driver.USB_Write(companyAddressLine2);
                        driver.LF();
                        driver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                    }
                    if (companyCity != null && !companyCity.isEmpty()) {
                        driver.USB_Write(companyCity);
                        driver.LF();
                        driver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");
                    }
                    if (companyState != null && !companyState.isEmpty()) {
                        driver.USB_Write(companyState);
                        driver.LF();
                        driver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");
                    }
                    if (companyPinCode != null && !companyPinCode.isEmpty()) {
                        driver.USB_Write(companyPinCode);
                        driver.LF();
                        driver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                    }
                } else {
                    if (printStoreAddress) {
                        if (storeAddressLine1 != null && !storeAddressLine1.isEmpty()) {
                            driver.USB_Write(storeAddressLine1);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");
                        }
                        if (storeAddressLine2 != null && !storeAddressLine2.isEmpty()) {
                            driver.USB_Write(storeAddressLine2);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                        }
                        if (storeCity != null && !storeCity.isEmpty()) {
                            driver.USB_Write(storeCity);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");
                        }
                        if (storeState != null && !storeState.isEmpty()) {
                            driver.USB_Write(storeState);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");
                        }
                        if (storePinCode != null && !storePinCode.isEmpty()) {
                            driver.USB_Write(storePinCode);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                        }
                    }
                }
                if (printCompanyContact) {
                    if (brandPhone != null && !brandPhone.isEmpty()) {
                        driver.USB_Write(brandPhone);
                        driver.LF();
                        driver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                    }
                } else {
                    if (printStoreContact) {
                        if (phone != null && !phone.isEmpty()) {
                            driver.USB_Write(phone);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }
                }
                if (printCompanyEmail) {
                    if (brandEmail != null && !brandEmail.isEmpty()) {
                        driver.USB_Write(brandEmail);
                        driver.LF();
                        driver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                    }
                } else {
                    if (printStoreEmail) {
                        if (email != null && !email.isEmpty()) {
                            driver.USB_Write(email);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }
                }

                String taxInfo = "";
                // The label depends on the tax type: "GSTIN" for GST, the company's own
                // registration label for GST_GLOBAL, and "TRN" otherwise. A null number prints as
                // a blank after the label, so the line still appears whenever a GSTIN option is
                // on.
                if (taxType.equals(TaxType.GST)) {
                    if (printCompanyGstin) {
                        taxInfo += "GSTIN : " + (companyGSTNumber == null ? "" : companyGSTNumber);
                    } else if (printStoreGstin) {
                        taxInfo += "GSTIN : " + (storeGSTNumber == null ? "" : storeGSTNumber);
                    }
                } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                    if (printCompanyGstin) {
                        taxInfo += taxRegLabel + " : " + (companyGSTNumber == null ? "" : companyGSTNumber);
                    } else if (printStoreGstin) {
                        taxInfo += taxRegLabel + " : " + (storeGSTNumber == null ? "" : storeGSTNumber);
                    }
                } else {
                    if (printCompanyGstin) {
                        taxInfo += "TRN : " + (companyGSTNumber == null ? "" : companyGSTNumber);
                    } else if (printStoreGstin) {
                        taxInfo += "TRN : " + (storeGSTNumber == null ? "" : storeGSTNumber);
                    }
                }
                // taxInfo is empty only when neither GSTIN option is enabled.
                if (taxInfo != null && !taxInfo.isEmpty()) {
                    driver.USB_Write(taxInfo);
                    driver.LF();
                    driver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: GST printed");
                }
                // The header is always printed, centered, even when every other header option is
                // off.
                driver.USB_Write(receiptHeader);
                driver.LF();
                driver.CR();
                driver.USB_Write(startLine);

                String str = lineAlign.format("Receipt No:"
                        + (voucher.getVoucherNoPrefix() == null ? "" : voucher.getVoucherNoPrefix())
                        + (voucher.getVoucherNo() == null ? "" : voucher.getVoucherNo()), null);
                // Detail lines are left-aligned. The mode is set again before each line.
                driver.SetAlignMode((byte) 0);
                driver.USB_Write(str);
                driver.LF();
                driver.CR();

                // The voucher date is parsed as yyyy-MM-dd'T'HH:mm:ss and printed as dd-MM-yyyy,
                // so the time part is dropped.
                str = lineAlign.format("Receipt Date:" + GeneralMethods.convertDateFormat(
                        voucher.getVoucherDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), null);
                driver.SetAlignMode((byte) 0);
                driver.USB_Write(str);
                driver.LF();
                driver.CR();

                // The credit ledger is printed as the payer and the debit ledger as the payment
                // mode.
                str = lineAlign.format("Received From:" + (voucher.getVoucherCrLName() == null ? "" : voucher.getVoucherCrLName()), null);
                driver.SetAlignMode((byte) 0);
                driver.USB_Write(str);
                driver.LF();
                driver.CR();

                str = lineAlign.format("Payment Mode:" + (voucher.getVoucherDrLName() == null ? "" : voucher.getVoucherDrLName()), null);
                driver.SetAlignMode((byte) 0);
                driver.USB_Write(str);
                driver.LF();
                driver.CR();

                str = lineAlign.format("Cheque Number:" + (voucher.getVoucherChequeNo() == null ? "" : voucher.getVoucherChequeNo()), null);
                driver.SetAlignMode((byte) 0);
                driver.USB_Write(str);
                driver.LF();
                driver.CR();

                // The label is padded to the description width and the amount is right-aligned in
                // the remaining column. For example, on 80 mm the label takes 24 columns and the
                // amount 16.
                str = descAlign.format("Received Amount", null) + rightAlign.format(GeneralMethods.formatNumber(mContext, voucher.getVoucherAmount()), null);
                driver.SetAlignMode((byte) 0);
                driver.USB_Write(str);
                driver.LF();
                driver.CR();

                // The party balance is written as-is, with no column alignment.
                if (printPartyBalance) {
                    driver.USB_Write("Party Balance: " + GeneralMethods.formatNumber(mContext, partyBalance.doubleValue()));
                    driver.LF();
                    driver.CR();
                }

                driver.USB_Write(startLine);

                String remarks = voucher.getVoucherRemarks() == null ? "" : voucher.getVoucherRemarks();
                // Terms are appended on a new line when enabled. With empty remarks, the text then
                // starts with a newline.
                remarks = remarks + (printTerms ? "\n" + termsAndConditions : "");
                // The block is skipped only when there are no remarks and terms are disabled.
                if (remarks != null && !remarks.isEmpty()) {
                    driver.SetAlignMode((byte) 1);
                    driver.USB_Write(remarks);
                    driver.LF();
                    driver.CR();
                }


                // The signature block prints a separator, then "For <company>", then four blank
                // lines left for a handwritten signature, then the signature text.
                if (printSignature) {
                    driver.USB_Write(startLine);
                    driver.LF();
                    driver.CR();
                    driver.SetAlignMode((byte) 1);
                    driver.USB_Write("For " + companyName);
                    driver.LF();
                    driver.CR();
                    driver.LF();
                    driver.CR();
                    driver.LF();
                    driver.CR();
                    driver.LF();
                    driver.CR();
                    driver.USB_Write(signatureText);
                    driver.LF();
                    driver.CR();
                }

                // Four blank lines feed the last printed line clear before the partial cut.
                driver.LF();
                driver.CR();
                driver.LF();
                driver.CR();
                driver.LF();
                driver.CR();
                driver.LF();
                driver.CR();
                driver.PartialCutPaper();
                // The cash drawer is opened after every receipt, once the paper has been cut.
                driver.OpenDrawer((byte) 0, (byte) 5, (byte) 0);
            }
        }).start();
    }

}
