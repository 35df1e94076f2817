package com.talvolio.app.xeniamobi.utils.CSN;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.csnprintersdk.csnio.CSNPOS;
import com.csnprintersdk.csnio.csnbase.CSNIOCallBack;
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
 * Formats a receipt voucher as text lines, a logo, feeds, a cut and a drawer kick, and sends them
 * through the CSN printer in posPtr.
 */
public class CSNUsbUtil implements CSNIOCallBack {

    /**
     * This must be set before printing. It supplies the secure device ID for the store lookup and
     * the number formatting for amounts.
     */
    private Context mContext;

    /**
     * This must be connected before printReceipt is called. If it is null, the first printer call
     * throws into the catch and nothing is printed.
     */
    public CSNPOS		posPtr;
    // Get All Objects
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    CompanySettingService companySettingService = new CompanySettingService();
    CustomerService customerService = new CustomerService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();
    /**
     * Every print flag and text setting below is looked up by key in this map, so it must hold the
     * company settings before printReceipt runs.
     */
    HashMap<String, String> companySettingsMap = new HashMap<String, String>();

    /**
     * Dot width used to scale the logo. It is 384 for the default paper size and set to 576 for
     * both 80 and 110 on every print.
     */
    int nPrintWidth = (384);
    int nCompressMethod = 0;

    /**
     * Builds and prints one receipt on a new thread and returns at once. Calls made close together
     * run on separate threads against the same posPtr and nPrintWidth with no ordering between
     * them.
     */
    public void printReceipt(Voucher receiptVoucher) {
        new Thread(new Runnable() {
            public void run() {
//        Get Settings Values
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
                Boolean printTC = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
                String tcText = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
                Boolean printSigntext = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
                String signText = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
                String receiptHeader = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_RECEIPT_HEADER", "RECEIPT");

                StringAlign field1 = null, field2 = null, field3 = null, field4 = null;
                // Column widths are in characters per paper size. The amount row is field4 then
                // field3: 16+16 = 32 on the default size, 24+16 = 40 of 48 on 80, and 32+32 = 64
                // on 110.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    nPrintWidth = (576);
                    field1 = new StringAlign(48, 0);
                    field2 = new StringAlign(48, 1);
                    field3 = new StringAlign(16, 2);
                    field4 = new StringAlign(24, 0);
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    nPrintWidth = (576);
                    field1 = new StringAlign(64, 0);
                    field2 = new StringAlign(64, 1);
                    field3 = new StringAlign(32, 2);
                    field4 = new StringAlign(32, 0);
                } else {
                    field1 = new StringAlign(32, 0);
                    field2 = new StringAlign(32, 1);
                    nPrintWidth = (384);
                    field3 = new StringAlign(16, 2);
                    field4 = new StringAlign(16, 0);
                }
                // Default tax type and location, overridden by the company's
                TaxType companyTaxType = TaxType.GST;
                LocationType companyLocationType = LocationType.STATE;
                Double customerBalance = 0d;
                // The party balance is looked up only for a non-empty credit ledger UID.
                // Otherwise, or when no ledger is found, 0 is printed.
                if (receiptVoucher.getVoucherCrLUID() != null && !receiptVoucher.getVoucherCrLUID().isEmpty()) {
                    customerService.findByUid(receiptVoucher.getVoucherCrLUID());
                    AccountLedger ledger = accountLedgerService.findPartyWithBalance(receiptVoucher.getVoucherCrLUID());
                    if(ledger!=null)
                        customerBalance = ledger.getBalance();
                }
                // The store and company are found through this device's store. If any link is
                // missing, the header fields stay null, companyName stays "", and the tax type
                // stays GST.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                String companyLogo = null;
                String companyName = "";
                String companyAddressLine1 = null;
                String companyAddressLine2 = null;
                String companyTaxNumber = null;
                String companyPinCode = null;
                String companyCity = null;
                String companyState = null;
                String companyPhone = null;
                String companyEmail = null;
                String storeName = null;
                String storeAddressLine1 = null;
                String storeAddressLine2 = null;
                String storeTaxNumber = null;
                String storePinCode = null;
                String storeCity = null;
                String storeState = null;
                String storePhone = null;
                String storeEmail = null;
                String taxRegNoLabel = "";
                String taxLabel = "";
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            companyLogo = company.getLogo();
                            companyName = company.getName();
                            companyAddressLine1 = company.getAddressLine1();
                            companyAddressLine2 = company.getAddressLine2();
                            companyTaxNumber = company.getCompanyGSTNumber();
                            companyPinCode = company.getPinCode();
                            companyCity = company.getCity();
                            companyState = company.getState();
                            companyPhone = company.getBrandPhone();
                            companyEmail = company.getBrandEmail();
                            // Null labels become "", so a GST_GLOBAL tax line with no label starts
                            // with " : ".
                            taxRegNoLabel = company.getTaxRegLabel() == null? "": company.getTaxRegLabel();
                            taxLabel = company.getTaxLabel()==null? "": company.getTaxLabel();
                            // These two overwrite the defaults even when the company returns null;
                            // a null tax type makes the equals check on the tax line throw, and
                            // the receipt stops after the contact lines.
                            companyTaxType = company.getCompanyTaxType();
                            companyLocationType = company.getCompanyLocationType();
                        }
                        // Store fields are filled even when the company lookup returns null.
                        storeName = store.getName();
                        storeAddressLine1 = store.getAddressLine1();
                        storeAddressLine2 = store.getAddressLine2();
                        storeTaxNumber = store.getStoreGSTNumber();
                        storePinCode = store.getPinCode();
                        storeCity = store.getCity();
                        storeState = store.getState();
                        storePhone = store.getPhone();
                        storeEmail = store.getEmail();
                    }
                }
                // Any exception from here on ends the print where it occurred, leaving a partial
                // receipt and no error for the caller.
                try {
                    // Built on each print from field2, so its width follows the chosen paper size.
                    String separator = field2.format("", "-");
                    // Print Logo
                    if (companyLogo != null && !companyLogo.isEmpty() && printCompanyLogo) {
                        // Keep only the text after the first comma, so a data URI such as
                        // "data:image/png;base64,AAAA" becomes "AAAA"; with no comma, indexOf
                        // gives -1 and the whole string is kept.
                        companyLogo = companyLogo.substring(companyLogo.indexOf(",") + 1);
                        byte[] decodedString = Base64.decode(companyLogo, Base64.DEFAULT);
                        // BitmapFactory returns null when the bytes do not decode to an image.
                        Bitmap logo = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        posPtr.POS_PrintPicture(logo, nPrintWidth, 1, nCompressMethod);
                    }
                    // Print Header
                    if (companyName != null && !companyName.isEmpty() && printCompanyName) {
                        posPtr.POS_TextOut(companyName + "\r\n", 0, 0, 0, 0, 0, 0);
                    }
                    if (storeName != null && !storeName.isEmpty() && printStoreName) {
                        posPtr.POS_TextOut(storeName  + "\r\n", 0, 0, 0, 0, 0, 0);
                    }
                    // Print Address
                    if (printCompanyAddress) {
                        if (companyAddressLine1 != null && !companyAddressLine1.isEmpty()) {
                            posPtr.POS_TextOut(companyAddressLine1 + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        if (companyAddressLine2 != null && !companyAddressLine2.isEmpty()) {
                            posPtr.POS_TextOut(companyAddressLine2 + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        if (companyCity != null && !companyCity.isEmpty()) {
                            posPtr.POS_TextOut(companyCity + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        if (companyState != null && !companyState.isEmpty()) {
                            posPtr.POS_TextOut(companyState + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        if (companyPinCode != null && !companyPinCode.isEmpty()) {
                            posPtr.POS_TextOut(companyPinCode + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                    } else if (printStoreAddress) {
                        if (storeAddressLine1 != null && !storeAddressLine1.isEmpty()) {
                            posPtr.POS_TextOut(storeAddressLine1 + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        if (storeAddressLine2 != null && !storeAddressLine2.isEmpty()) {
                            posPtr.POS_TextOut(storeAddressLine2 + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        if (storeCity != null && !storeCity.isEmpty()) {
                            posPtr.POS_TextOut(storeCity + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        if (storeState != null && !storeState.isEmpty()) {
                            posPtr.POS_TextOut(storeState + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        if (storePinCode != null && !storePinCode.isEmpty()) {
                            posPtr.POS_TextOut(storePinCode + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                    }
                    if (printCompanyContact) {
                        if (companyPhone != null && !companyPhone.isEmpty()) {
                            posPtr.POS_TextOut(companyPhone + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                    } else if (printStoreContact) {
                        if (storePhone != null && !storePhone.isEmpty()) {
                            posPtr.POS_TextOut(storePhone + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                    }
                    if (printCompanyEmail) {
                        if (companyEmail != null && !companyEmail.isEmpty()) {
                            posPtr.POS_TextOut(companyEmail + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                    } else if (printStoreEmail) {
                        if (storeEmail != null && !storeEmail.isEmpty()) {
                            posPtr.POS_TextOut(storeEmail + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                    }
                    // The prefix depends on the company tax type: "GSTIN : " for GST, the
                    // company's own label for GST_GLOBAL, and "TRN : " otherwise. With the flag on
                    // but no number, only the prefix is printed, e.g. "GSTIN : ".
                    String taxNo = "";
                    if (companyTaxType.equals(TaxType.GST)) {
                        if(printCompanyGSTIN) {
                            taxNo = taxNo + "GSTIN : " + (companyTaxNumber == null ? "" : companyTaxNumber);
                        }
                        else if(printStoreGSTIN) {
                            taxNo = taxNo + "GSTIN : " + (storeTaxNumber == null ? "" : storeTaxNumber);
                        }
                    } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                        if (printCompanyGSTIN) {
                            taxNo = taxNo + taxRegNoLabel + " : " + (companyTaxNumber == null ? "" : companyTaxNumber);
                        }
                        else if (printStoreGSTIN) {
                            taxNo = taxNo + taxRegNoLabel + " : " + (storeTaxNumber == null ? "" : storeTaxNumber);
                        }
                    } else {
                        if (printCompanyGSTIN) {
                            taxNo = taxNo + "TRN : " + (companyTaxNumber == null ? "" : companyTaxNumber);
                        }
                        else if(printStoreGSTIN) {
                            taxNo = taxNo + "TRN : " + (storeTaxNumber == null ? "" : storeTaxNumber);
                        }
                    }
                    if (taxNo != null && !taxNo.isEmpty()) {
                        posPtr.POS_TextOut(taxNo + "\r\n", 0, 0, 0, 0, 0, 0);
                    }

                    // Bill Details
                    posPtr.POS_TextOut(receiptHeader + "\r\n", 0, 0, 0, 0, 0, 0);
                    posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);
                    // The prefix and the number are joined directly, so prefix "R-" and number 15
                    // print "Receipt No:R-15". A null part prints as "".
                    String billNo = field1.format("Receipt No:" + (receiptVoucher.getVoucherNoPrefix() == null ? "" : receiptVoucher.getVoucherNoPrefix()) + (receiptVoucher.getVoucherNo() == null ? "" : receiptVoucher.getVoucherNo()), null);
                    posPtr.POS_TextOut(billNo + "\r\n", 0, 0, 0, 0, 0, 0);
                    // The voucher date is expected as yyyy-MM-dd'T'HH:mm:ss and is printed as
                    // dd-MM-yyyy.
                    String date = field1.format("Receipt Date:" + GeneralMethods.convertDateFormat(receiptVoucher.getVoucherDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), null);
                    posPtr.POS_TextOut(date + "\r\n", 0, 0, 0, 0, 0, 0);
                    // The credit ledger is the payer, and the debit ledger name is printed as the
                    // payment mode.
                    String from = field1.format("Received From:" + (receiptVoucher.getVoucherCrLName() == null ? "" : receiptVoucher.getVoucherCrLName()), null);
                    posPtr.POS_TextOut(from + "\r\n", 0, 0, 0, 0, 0, 0);
                    String paymentMode = field1.format("Payment Mode:" + (receiptVoucher.getVoucherDrLName() == null ? "" : receiptVoucher.getVoucherDrLName()), null);
                    posPtr.POS_TextOut(paymentMode + "\r\n", 0, 0, 0, 0, 0, 0);
                    // This line prints even when there is no cheque number.
                    String chequeNo = field1.format("Cheque Number:" + (receiptVoucher.getVoucherChequeNo() == null ? "" : receiptVoucher.getVoucherChequeNo()), null);
                    posPtr.POS_TextOut(chequeNo + "\r\n", 0, 0, 0, 0, 0, 0);
                    // Total Amount
                    String amount = field4.format("Received Amount", null);
                    amount += field3.format(GeneralMethods.formatNumber(mContext, receiptVoucher.getVoucherAmount()), null);
                    posPtr.POS_TextOut(amount + "\r\n", 0, 0, 0, 0, 0, 0);
                    // Customer Balance
                    if (printPartyBalance) {
                        String balance = "Party Balance: " + GeneralMethods.formatNumber(mContext, customerBalance);
                        posPtr.POS_TextOut(balance + "\r\n", 0, 0, 0, 0, 0, 0);
                    }
                    posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);

                    // Bills Remarks
                    String billRemarks = receiptVoucher.getVoucherRemarks() == null ? "" : receiptVoucher.getVoucherRemarks();
                    // Terms follow the remarks after a newline, so with empty remarks the printed
                    // block starts with a blank line.
                    billRemarks += printTC ? ("\n" + tcText) : "";
                    if (billRemarks != null && !billRemarks.isEmpty()) {
                        posPtr.POS_TextOut(billRemarks + "\r\n", 0, 0, 0, 0, 0, 0);
                    }

                    // Signature
                    if (printSigntext) {
                        posPtr.POS_TextOut(separator + "\r\n", 0, 0, 0, 0, 0, 0);
                        // With no company found, this prints just "For ".
                        posPtr.POS_TextOut("For " + companyName + "\r\n", 0, 0, 0, 0, 0, 0);
                        // The three blank lines leave room for a handwritten signature above the
                        // signature text.
                        posPtr.POS_FeedLine();
                        posPtr.POS_FeedLine();
                        posPtr.POS_FeedLine();
                        posPtr.POS_TextOut(signText + "\r\n", 0, 0, 0, 0, 0, 0);
                    }
                    // The paper is fed past the last printed line before the full cut.
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FeedLine();
                    posPtr.POS_FullCutPaper();
                    // Opens the cash drawer only after the cut, and only if every earlier printer
                    // call succeeded, since any exception skips to the catch.
                    posPtr.POS_KickDrawer(0, 100);
                } catch (Exception ex) {
                    // Exception on printing
                }
            }
        }).start();

    }
}
