package com.talvolio.app.xeniamobi.utils.ESYPOS;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import com.sewoo.jpos.printer.ESCPOSPrinter;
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
 * Prints a payment receipt for a Voucher through posPtr. posPtr and mContext are only read here,
 * so both must be set before printReceipt is called.
 */
public class ESYPOSUsbUtil {
    ESCPOSPrinter posPtr;

    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    CompanySettingService companySettingService = new CompanySettingService();
    CustomerService customerService = new CustomerService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();
    HashMap<String, String> companySettingsMap = new HashMap<>();

    private Context mContext;

    /**
     * Returns at once; all lookups and printing happen on a new background thread, so the caller
     * cannot tell when the receipt has finished printing.
     */
    public void printReceipt(Voucher voucher) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Boolean printCompanyLogo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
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
                Boolean printTermsAndCondition = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
                String termsAndCondition = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
                Boolean printSignature = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
                String signatureText = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
                String receiptHeader = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_RECEIPT_HEADER", "RECEIPT");

                StringAlign stringAlignName = null;
                StringAlign stringAlignLabel = null;
                StringAlign stringAlignAmount = null;
                StringAlign stringAlignAmountLabel = null;

                // Row widths follow the paper size: 48 for EIGHTY, 64 for ONE_HUNDRED_AND_TEN, 32
                // for any other size. The amount row joins an AmountLabel cell and an Amount cell,
                // so it spans 24+16=40 on EIGHTY (narrower than the 48 used by other rows),
                // 32+32=64 on 110 and 16+16=32 otherwise.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    stringAlignName = new StringAlign(48, 0);
                    stringAlignLabel = new StringAlign(48, 1);
                    stringAlignAmount = new StringAlign(16, 2);
                    stringAlignAmountLabel = new StringAlign(24, 0);
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    stringAlignName = new StringAlign(64, 0);
                    stringAlignLabel = new StringAlign(64, 1);
                    stringAlignAmount = new StringAlign(32, 2);
                    stringAlignAmountLabel = new StringAlign(32, 0);
                } else {
                    stringAlignName = new StringAlign(32, 0);
                    stringAlignLabel = new StringAlign(32, 1);
                    stringAlignAmount = new StringAlign(16, 2);
                    stringAlignAmountLabel = new StringAlign(16, 0);
                }

                String companyLogo = null;
                String companyName = "";
                String companyAddress1 = null;
                String companyAddress2 = null;
                String companyCity = null;
                String companyState = null;
                String companyPinCode = null;
                String companyPhone = null;
                String companyEmail = null;
                String companyGstNumber = null;
                String companyTaxLabel = "";

                String storeName = null;
                String storeAddress1 = null;
                String storeAddress2 = null;
                String storeCity = null;
                String storeState = null;
                String storePinCode = null;
                String storePhone = null;
                String storeEmail = null;
                String storeGstNumber = null;

                // These defaults hold when no company is found, so the tax line then takes the GST
                // branch.
                TaxType taxType = TaxType.GST;
                LocationType locationType = LocationType.STATE;


                // Stays 0.0 when the voucher has no credit ledger UID or no ledger is found, and
                // is still printed as 0 if PRINT_PARTY_BALANCE is on.
                Double partyBalance = 0.0;

                if (voucher.getVoucherCrLUID() != null && !voucher.getVoucherCrLUID().isEmpty()) {
                    customerService.findByUid(voucher.getVoucherCrLUID());
                    AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(voucher.getVoucherCrLUID());
                    if (accountLedger != null) {
                        partyBalance = accountLedger.getBalance();
                    }
                }

                // Store and company details come from the device record keyed by the Android
                // secure ID. Without a matching device or store, every header field stays null and
                // companyName stays "".
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        storeName = store.getName();
                        storeAddress1 = store.getAddressLine1();
                        storeAddress2 = store.getAddressLine2();
                        storeCity = store.getCity();
                        storeState = store.getState();
                        storePinCode = store.getPinCode();
                        storePhone = store.getPhone();
                        storeEmail = store.getEmail();
                        storeGstNumber = store.getStoreGSTNumber();

                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            companyLogo = company.getLogo();
                            companyName = company.getName();
                            companyAddress1 = company.getAddressLine1();
                            companyAddress2 = company.getAddressLine2();
                            companyCity = company.getCity();
                            companyState = company.getState();
                            companyPinCode = company.getPinCode();
                            companyPhone = company.getBrandPhone();
                            companyEmail = company.getBrandEmail();
                            companyGstNumber = company.getCompanyGSTNumber();
                            // A null registration label becomes "", so a GST_GLOBAL line then
                            // reads " : <number>".
                            companyTaxLabel = company.getTaxRegLabel() == null ? "" : company.getTaxRegLabel();
                            String countryTaxLabel = company.getTaxLabel() == null ? "" : company.getTaxLabel();
                            taxType = company.getCompanyTaxType();
                            locationType = company.getCompanyLocationType();
                        }
                    }
                }

                try {
                    String line = "";
                    // Separator reused for every divider, built by formatting an empty string with
                    // "-" at the label width.
                    line = stringAlignLabel.format(line, "-");

                    if (companyLogo != null && !companyLogo.isEmpty() && printCompanyLogo) {
                        // Accepts a data-URI style value and keeps only the part after the first
                        // comma. With no comma, indexOf gives -1 and substring(0) keeps the whole
                        // string as Base64.
                        String encodedImage = companyLogo.substring(companyLogo.indexOf(",") + 1);
                        byte[] decodedString = Base64.decode(encodedImage, Base64.DEFAULT);
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        posPtr.printBitmap(decodedByte, 1);
                    }

                    if (companyName != null && !companyName.isEmpty() && printCompanyName) {
                        posPtr.printText(companyName + "\r\n", 1, 8, 16);
                    }

                    if (storeName != null && !storeName.isEmpty() && printStoreName) {
                        posPtr.printText(storeName + "\r\n", 1, 8, 0);
                    }

                    // Company fields win over store fields: the store address prints only when the
                    // company address setting is off. Contact, email and tax number follow the
                    // same rule. Empty or null parts are skipped line by line.
                    if (printCompanyAddress) {
                        if (companyAddress1 != null && !companyAddress1.isEmpty()) {
                            posPtr.printText(companyAddress1 + "\r\n", 1, 0, 0);
                        }

                        if (companyAddress2 != null && !companyAddress2.isEmpty()) {
                            posPtr.printText(companyAddress2 + "\r\n", 1, 0, 0);
                        }

                        if (companyCity != null && !companyCity.isEmpty()) {
                            posPtr.printText(companyCity + "\r\n", 1, 0, 0);
                        }

                        if (companyState != null && !companyState.isEmpty()) {
                            posPtr.printText(companyState + "\r\n", 1, 0, 0);
                        }

                        if (companyPinCode != null && !companyPinCode.isEmpty()) {
                            posPtr.printText(companyPinCode + "\r\n", 1, 0, 0);
                        }
                    } else if (printStoreAddress) {
                        if (storeAddress1 != null && !storeAddress1.isEmpty()) {
                            posPtr.printText(storeAddress1 + "\r\n", 1, 0, 0);
                        }

                        if (storeAddress2 != null && !storeAddress2.isEmpty()) {
                            posPtr.printText(storeAddress2 + "\r\n", 1, 0, 0);
                        }

                        if (storeCity != null && !storeCity.isEmpty()) {
                            posPtr.printText(storeCity + "\r\n", 1, 0, 0);
                        }

                        if (storeState != null && !storeState.isEmpty()) {
                            posPtr.printText(storeState + "\r\n", 1, 0, 0);
                        }

                        if (storePinCode != null && !storePinCode.isEmpty()) {
                            posPtr.printText(storePinCode + "\r\n", 1, 0, 0);
                        }
                    }

                    if (printCompanyContact) {
                        if (companyPhone != null && !companyPhone.isEmpty()) {
                            posPtr.printText(companyPhone + "\r\n", 1, 0, 0);
                        }
                    } else if (printStoreContact) {
                        if (storePhone != null && !storePhone.isEmpty()) {
                            posPtr.printText(storePhone + "\r\n", 1, 0, 0);
                        }
                    }

                    if (printCompanyEmail) {
                        if (companyEmail != null && !companyEmail.isEmpty()) {
                            posPtr.printText(companyEmail + "\r\n", 1, 0, 0);
                        }
                    } else if (printStoreEmail) {
                        if (storeEmail != null && !storeEmail.isEmpty()) {
                            posPtr.printText(storeEmail + "\r\n", 1, 0, 0);
                        }
                    }

                    String taxLabel = "";
                    // The tax prefix depends on the tax type: "GSTIN" for GST, the company's own
                    // registration label for GST_GLOBAL, and "TRN" for any other type. If neither
                    // GSTIN setting is on, taxLabel stays empty and no tax line prints.
                    if (taxType.equals(TaxType.GST)) {
                        if (printCompanyGstin) {
                            taxLabel += "GSTIN : " + (companyGstNumber == null ? "" : companyGstNumber);
                        } else if (printStoreGstin) {
                            taxLabel += "GSTIN : " + (storeGstNumber == null ? "" : storeGstNumber);
                        }
                    } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                        if (printCompanyGstin) {
                            taxLabel += "" + companyTaxLabel + " : " + (companyGstNumber == null ? "" : companyGstNumber);
                        } else if (printStoreGstin) {
                            taxLabel += "" + companyTaxLabel + " : " + (storeGstNumber == null ? "" : storeGstNumber);
                        }
                    } else {
                        if (printCompanyGstin) {
                            taxLabel += "TRN : " + (companyGstNumber == null ? "" : companyGstNumber);
                        } else if (printStoreGstin) {
                            taxLabel += "TRN : " + (storeGstNumber == null ? "" : storeGstNumber);
                        }
                    }
                    // A prefix is always present once a setting is on, so the line prints even
                    // when the number itself is null.
                    if (taxLabel != null && !taxLabel.isEmpty()) {
                        posPtr.printText(taxLabel + "\r\n", 1, 0, 0);
                    }

                    posPtr.printText(receiptHeader + "\r\n", 1, 0, 0);
                    posPtr.printText(line + "\r\n", 0, 0, 0);

                    // Prefix and number are joined with no separator, and either may be missing.
                    String label = stringAlignName.format("Receipt No:" + (voucher.getVoucherNoPrefix() == null ? "" : voucher.getVoucherNoPrefix()) + (voucher.getVoucherNo() == null ? "" : voucher.getVoucherNo()), null);
                    posPtr.printText(label + "\r\n", 0, 0, 0);

                    // The voucher date is expected as yyyy-MM-dd'T'HH:mm:ss and is printed as
                    // dd-MM-yyyy.
                    label = stringAlignName.format("Receipt Date:" + GeneralMethods.convertDateFormat(voucher.getVoucherDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), null);
                    posPtr.printText(label + "\r\n", 0, 0, 0);

                    label = stringAlignName.format("Received From:" + (voucher.getVoucherCrLName() == null ? "" : voucher.getVoucherCrLName()), null);
                    posPtr.printText(label + "\r\n", 0, 0, 0);

                    label = stringAlignName.format("Payment Mode:" + (voucher.getVoucherDrLName() == null ? "" : voucher.getVoucherDrLName()), null);
                    posPtr.printText(label + "\r\n", 0, 0, 0);

                    // Printed on every receipt, left blank when the voucher has no cheque number.
                    label = stringAlignName.format("Cheque Number:" + (voucher.getVoucherChequeNo() == null ? "" : voucher.getVoucherChequeNo()), null);
                    posPtr.printText(label + "\r\n", 0, 0, 0);

                    // The only two-column row: a label cell followed by the formatted amount cell.
                    label = stringAlignAmountLabel.format("Received Amount", null) + stringAlignAmount.format(GeneralMethods.formatNumber(mContext, voucher.getVoucherAmount()), null);
                    posPtr.printText(label + "\r\n", 0, 0, 0);

                    if (printPartyBalance) {
                        posPtr.printText("Party Balance: " + GeneralMethods.formatNumber(mContext, partyBalance) + "\r\n", 0, 0, 0);
                    }

                    posPtr.printText(line + "\r\n", 0, 0, 0);

                    String remarks = voucher.getVoucherRemarks() == null ? "" : voucher.getVoucherRemarks();
                    // The terms are added after a newline even when there are no remarks. If the
                    // terms are enabled but empty, remarks becomes "\n", which still prints as a
                    // blank line.
                    remarks += printTermsAndCondition ? "\n" + termsAndCondition : "";
                    if (remarks != null && !remarks.isEmpty()) {
                        posPtr.printText(remarks + "\r\n", 1, 0, 0);
                    }

                    // With no company found, this reads just "For ". The three feeds leave blank
                    // space above the signature text.
                    if (printSignature) {
                        posPtr.printText(line + "\r\n", 0, 0, 0);
                        posPtr.printText("For " + companyName + "\r\n", 1, 0, 0);
                        posPtr.lineFeed(3);
                        posPtr.printText(signatureText + "\r\n", 1, 0, 0);
                    }

                    // Order is feed, cut, then open the drawer, so the drawer opens only after the
                    // receipt is finished.
                    posPtr.lineFeed(3);
                    posPtr.cutPaper();
                    posPtr.openDrawer(0, 5, 0);

                } catch (Exception e) {
                }
            }
        }).start();
    }
}
