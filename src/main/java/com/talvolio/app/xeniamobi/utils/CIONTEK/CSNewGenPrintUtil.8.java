package com.talvolio.app.xeniamobi.utils.CIONTEK;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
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
 * Prints voucher receipts through the shared CSPosApiHelper instance. The layout depends on the
 * configured paper size and on the PRINT_* and SET_* flags in companySettingsMap.
 */
public class CSNewGenPrintUtil {

    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    CompanySettingService companySettingService = new CompanySettingService();
    CustomerService customerService = new CustomerService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();
    /**
     * printReceipt reads every flag and text setting from this map, so it must be filled before a
     * receipt is printed.
     */
    HashMap<String, String> companySettingsMap = new HashMap<>();

    CSPosApiHelper posApiHelper = CSPosApiHelper.getInstance();
    /**
     * Holds the last printer status. The background thread writes it, and so does every thread
     * that printReceipt starts.
     */
    int ret = -1;
    private Context mContext;

    // *************************************************************************************
    // ************************************ Receipt ****************************************
    // *************************************************************************************
    // Prints a payment receipt on the POS printer in a background thread, using the
    // company and store details and the printing settings.
    public void printReceipt(final Voucher voucher) {
        // Each call starts its own thread, so the database lookups and printer calls never run on
        // the caller's thread. Two overlapping calls share posApiHelper and ret.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Boolean isPrintCompanyLogo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
                Boolean isPrintCompanyName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
                Boolean isPrintCompanyAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
                Boolean isPrintCompanyContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
                Boolean isPrintCompanyEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
                Boolean isPrintCompanyGSTIN = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");

                Boolean isPrintStoreName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
                Boolean isPrintStoreAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
                Boolean isPrintStoreContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
                Boolean isPrintStoreEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
                Boolean isPrintStoreGSTIN = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");

                Boolean isPrintPartyBalance = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
                Boolean isPrintTermsAndConditions = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
                // Falls back to an empty string. When the terms flag is on, the empty string still
                // adds a line break to the footer.
                String setTermsAndConditions = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");

                Boolean isPrintSignature = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
                String setSignatureText = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");

                // Falls back to "RECEIPT" when no custom header is set.
                String receiptHeader = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_RECEIPT_HEADER", "RECEIPT");

                // Justification: 0 = left, 1 = center, 2 = right
                StringAlign titleAlign = null;
                StringAlign detailAlign = null;
                StringAlign stringAlign = null;
                StringAlign billRightAlignString = null;
                StringAlign itemLeftAlignString = null;
                // Line widths per paper size. EIGHTY uses 48 columns, ONE_HUNDRED_AND_TEN uses 64,
                // and any other size uses 32 (24 for titles). The amount row joins a left column
                // and a right column: 24+16=40 on EIGHTY, 32+32=64 on ONE_HUNDRED_AND_TEN, and
                // 16+16=32 otherwise.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    titleAlign = new StringAlign(48, 1);
                    detailAlign = new StringAlign(48, 0);
                    stringAlign = new StringAlign(48, 1);
                    billRightAlignString = new StringAlign(16, 2);
                    itemLeftAlignString = new StringAlign(24, 0);
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    detailAlign = new StringAlign(64, 0);
                    stringAlign = new StringAlign(64, 1);
                    billRightAlignString = new StringAlign(32, 2);
                    itemLeftAlignString = new StringAlign(32, 0);
                } else {
                    titleAlign = new StringAlign(24, 1);
                    detailAlign = new StringAlign(32, 0);
                    stringAlign = new StringAlign(32, 1);
                    billRightAlignString = new StringAlign(16, 2);
                    itemLeftAlignString = new StringAlign(16, 0);
                }

                // The status goes into ret. Only the two PrintSetFont calls below stop the job on
                // a non-zero status.
                ret = posApiHelper.PrintInit(2, 24, 24, 0);

                // These defaults apply when the device, store or company lookup finds nothing.
                TaxType companyTaxType = TaxType.GST;
                LocationType companyLocationType = LocationType.STATE;
                // Stays 0 when the voucher has no credit ledger uid or no ledger is found.
                Double partyBalance = 0d;
                if (voucher.getVoucherCrLUID() != null && !voucher.getVoucherCrLUID().isEmpty()) {
                    customerService.findByUid(voucher.getVoucherCrLUID());
                    AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(voucher.getVoucherCrLUID());
                    if (accountLedger != null) {
                        partyBalance = accountLedger.getBalance();
                    }
                }
                // Walks device, then store, then company. If any link is missing, the later values
                // keep their null or empty defaults and the matching header lines are skipped.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                String companyLogoString = null;
                String companyNameString = "";
                String emailAddress = null;
                String gstNo = null;
                String phoneNumber = null;
                String companyAddressLine1 = null;
                String companyAddressLine2 = null;
                String companyCity = null;
                String companyState = null;
                String companyPinCode = null;
                String taxRegLabel = "";
                String taxLabel = null;
                String storeNameString = null;
                String storeAddressLine1 = null;
                String storeAddressLine2 = null;
                String storeCity = null;
                String storeState = null;
                String storePinCode = null;
                String storeEmailAddress = null;
                String storeGstNo = null;
                String storePhoneNumber = null;
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            companyLogoString = company.getLogo();
                            companyNameString = company.getName();
                            companyAddressLine1 = company.getAddressLine1();
                            companyAddressLine2 = company.getAddressLine2();
                            gstNo = company.getCompanyGSTNumber();
                            companyPinCode = company.getPinCode();
                            companyCity = company.getCity();
                            companyState = company.getState();
                            phoneNumber = company.getBrandPhone();
                            emailAddress = company.getBrandEmail();
                            // Empty labels turn into "", so a GST_GLOBAL tax line with no label
                            // reads " : <number>".
                            taxRegLabel = company.getTaxRegLabel() == null ? "" : company.getTaxRegLabel();
                            taxLabel = company.getTaxLabel() == null ? "" : company.getTaxLabel();
                            companyTaxType = company.getCompanyTaxType();
                            companyLocationType = company.getCompanyLocationType();
                        }

                        storeNameString = store.getName();
                        storeAddressLine1 = store.getAddressLine1();
                        storeAddressLine2 = store.getAddressLine2();
                        storeGstNo = store.getStoreGSTNumber();
                        storePinCode = store.getPinCode();
                        storeCity = store.getCity();
                        storeState = store.getState();
                        storePhoneNumber = store.getPhone();
                        storeEmailAddress = store.getEmail();
                    }
                }

                try {
                    // Built once and reused for both separator lines, so it matches the width of
                    // stringAlign.
                    String endDashLine = stringAlign.format("", "-");
                    if (companyLogoString != null && !companyLogoString.isEmpty() && isPrintCompanyLogo) {
                        // Drops a data-URI prefix such as "data:image/png;base64,". With no comma,
                        // indexOf gives -1 and substring(0) keeps the whole string.
                        String pureBase64Encoded = companyLogoString.substring(companyLogoString.indexOf(",") + 1);
                        byte[] decodedBytes = Base64.decode(pureBase64Encoded, Base64.DEFAULT);
                        // BitmapFactory returns null when the bytes are not a decodable image.
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                        posApiHelper.PrintSetAlign(1);
                        posApiHelper.PrintBmp(decodedByte);
                    }
                    // Text below is left-aligned at the printer. Centering comes from the padding
                    // that StringAlign adds.
                    posApiHelper.PrintSetAlign(0);

                    // A non-zero status ends the thread here, before PrintStart, so nothing after
                    // this point is sent.
                    ret = posApiHelper.PrintSetFont((byte) 16, (byte) 16, (byte) 0x33);
                    if (ret != 0)
                        return;

                    if (companyNameString != null && !companyNameString.isEmpty() && isPrintCompanyName) {
                        posApiHelper.PrintStr(titleAlign.format(companyNameString, null));
                    }

                    // The company name uses the first font. This font applies to every line that
                    // follows.
                    ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24, (byte) 0x00);
                    if (ret != 0)
                        return;

                    if (storeNameString != null && !storeNameString.isEmpty() && isPrintStoreName) {
                        posApiHelper.PrintStr(titleAlign.format(storeNameString, null));
                    }

                    // Company address takes precedence. Store address is used only when the
                    // company flag is off. Contact, email and tax number follow the same rule.
                    if (isPrintCompanyAddress) {
                        if (companyAddressLine1 != null && !companyAddressLine1.isEmpty()) {
                            posApiHelper.PrintStr(stringAlign.format(companyAddressLine1, null));
                        }
                        if (companyAddressLine2 != null && !companyAddressLine2.isEmpty()) {
                            posApiHelper.PrintStr(stringAlign.format(companyAddressLine2, null));
                        }
                        if (companyCity != null && !companyCity.isEmpty()) {
                            posApiHelper.PrintStr(stringAlign.format(companyCity, null));
                        }
                        if (companyState != null && !companyState.isEmpty()) {
                            posApiHelper.PrintStr(stringAlign.format(companyState, null));
                        }
                        if (companyPinCode != null && !companyPinCode.isEmpty()) {
                            posApiHelper.PrintStr(stringAlign.format(companyPinCode, null));
                        }
                    } else if (isPrintStoreAddress) {
                        if (storeAddressLine1 != null && !storeAddressLine1.isEmpty()) {
                            posApiHelper.PrintStr(stringAlign.format(storeAddressLine1, null));
                        }
                        if (storeAddressLine2 != null && !storeAddressLine2.isEmpty()) {
                            posApiHelper.PrintStr(stringAlign.format(storeAddressLine2, null));
                        }
                        if (storeCity != null && !storeCity.isEmpty()) {
                            posApiHelper.PrintStr(stringAlign.format(storeCity, null));
                        }
                        if (storeState != null && !storeState.isEmpty()) {
                            posApiHelper.PrintStr(stringAlign.format(storeState, null));
                        }
                        if (storePinCode != null && !storePinCode.isEmpty()) {
                            posApiHelper.PrintStr(stringAlign.format(storePinCode, null));
                        }
                    }

                    if (isPrintCompanyContact) {
                        if (phoneNumber != null && !phoneNumber.isEmpty()) {
                            posApiHelper.PrintStr(stringAlign.format(phoneNumber, null));
                        }
                    } else if (isPrintStoreContact) {
                        if (storePhoneNumber != null && !storePhoneNumber.isEmpty()) {
                            posApiHelper.PrintStr(stringAlign.format(storePhoneNumber, null));
                        }
                    }

                    if (isPrintCompanyEmail) {
                        if (emailAddress != null && !emailAddress.isEmpty()) {
                            posApiHelper.PrintStr(stringAlign.format(emailAddress, null));
                        }
                    } else if (isPrintStoreEmail) {
                        if (storeEmailAddress != null && !storeEmailAddress.isEmpty()) {
                            posApiHelper.PrintStr(stringAlign.format(storeEmailAddress, null));
                        }
                    }

                    String gst_taxNumber = "";
                    // The tax label depends on tax type. GST prints "GSTIN", GST_GLOBAL prints the
                    // company's taxRegLabel, and any other type prints "TRN". The label prints
                    // even when the number is null, for example "GSTIN : ".
                    if (companyTaxType.equals(TaxType.GST)) {
                        if (isPrintCompanyGSTIN) {
                            gst_taxNumber = "GSTIN : " + (gstNo == null ? "" : gstNo);
                        } else if (isPrintStoreGSTIN) {
                            gst_taxNumber = "GSTIN : " + (storeGstNo == null ? "" : storeGstNo);
                        }
                    } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                        if (isPrintCompanyGSTIN) {
                            gst_taxNumber = taxRegLabel + " : " + (gstNo == null ? "" : gstNo);
                        } else {
                            if (isPrintStoreGSTIN) {
                                gst_taxNumber = taxRegLabel + " : " + (storeGstNo == null ? "" : storeGstNo);
                            }
                        }
                    } else {
                        if (isPrintCompanyGSTIN) {
                            gst_taxNumber = "TRN : " + (gstNo == null ? "" : gstNo);
                        } else {
                            if (isPrintStoreGSTIN) {
                                gst_taxNumber = "TRN : " + (storeGstNo == null ? "" : storeGstNo);
                            }
                        }
                    }
                    // Empty only when neither the company nor the store GSTIN flag is set.
                    if (gst_taxNumber != null && !gst_taxNumber.isEmpty()) {
                        posApiHelper.PrintStr(stringAlign.format(gst_taxNumber, null));
                    }
                    posApiHelper.PrintStr("\n");

                    posApiHelper.PrintStr(stringAlign.format(receiptHeader, null));

                    // The separator uses gray level 5. Level 4 is restored for the body text.
                    posApiHelper.PrintSetGray(5);
                    posApiHelper.PrintStr(endDashLine);
                    posApiHelper.PrintSetGray(4);

                    // Prefix and number are joined with nulls treated as empty, so "RC" and "15"
                    // give "RC15".
                    String receiptNumber = voucher.getVoucherNoPrefix() == null ? "" : voucher.getVoucherNoPrefix();
                    receiptNumber = receiptNumber + (voucher.getVoucherNo() == null ? "" : voucher.getVoucherNo());
                    posApiHelper.PrintStr(detailAlign.format("Receipt No:" + receiptNumber, null));

                    // The stored date must match yyyy-MM-dd'T'HH:mm:ss to be reformatted to
                    // dd-MM-yyyy.
                    posApiHelper.PrintStr(detailAlign.format("Receipt Date:" + GeneralMethods.convertDateFormat(voucher.getVoucherDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), null));

                    String receivedFrom = voucher.getVoucherCrLName() == null ? "" : voucher.getVoucherCrLName();
                    posApiHelper.PrintStr(detailAlign.format("Received From:" + receivedFrom, null));

                    String paymentMode = voucher.getVoucherDrLName() == null ? "" : voucher.getVoucherDrLName();
                    posApiHelper.PrintStr(detailAlign.format("Payment Mode:" + paymentMode, null));

                    String chequeNumber = voucher.getVoucherChequeNo() == null ? "" : voucher.getVoucherChequeNo();
                    posApiHelper.PrintStr(detailAlign.format("Cheque Number:" + chequeNumber, null));

                    // Label and amount share one line. The amount is right-aligned in its own
                    // column.
                    String cashReceived = itemLeftAlignString.format("Received Amount", null) + billRightAlignString.format(GeneralMethods.formatNumber(mContext, voucher.getVoucherAmount()), null);
                    posApiHelper.PrintStr(cashReceived);

                    // partyBalance is still 0 here when no ledger was found.
                    if (isPrintPartyBalance) {
                        posApiHelper.PrintStr(detailAlign.format("Party Balance: " + GeneralMethods.formatNumber(mContext, partyBalance), null));
                    }

                    posApiHelper.PrintSetGray(5);
                    posApiHelper.PrintStr(endDashLine);
                    posApiHelper.PrintSetGray(4);

                    String privileges = voucher.getVoucherRemarks() == null ? "" : voucher.getVoucherRemarks();
                    // Terms go on a new line after the remarks. With the flag on, the text starts
                    // with "\n", so it is never empty and always prints.
                    privileges = privileges + (isPrintTermsAndConditions ? "\n" + setTermsAndConditions : "");
                    if (privileges != null && !privileges.isEmpty()) {
                        posApiHelper.PrintStr(stringAlign.format(privileges, null));
                    }

                    if (isPrintSignature) {
                        // Signature block: a dashed line, "For <company>", two blank lines for a
                        // handwritten signature, then the configured signature text.
                        posApiHelper.PrintStr(stringAlign.format("", "-"));
                        posApiHelper.PrintStr(stringAlign.format("For " + companyNameString, null));
                        posApiHelper.PrintStr("\n");
                        posApiHelper.PrintStr("\n");
                        posApiHelper.PrintStr(stringAlign.format(setSignatureText, null));
                    }

                    posApiHelper.PrintStr("\n");
                    posApiHelper.PrintStr("\n");
                    posApiHelper.PrintStr("\n");
                    posApiHelper.PrintStr("\n");
                    posApiHelper.PrintStr("\n");
                    posApiHelper.PrintStr("\n");
                    posApiHelper.PrintStr("\n");
                    // Reached only when nothing above threw and both font calls returned 0.
                    ret = posApiHelper.PrintStart();
                } catch (Exception sw) {
                }
            }
        }).start();
    }
}
