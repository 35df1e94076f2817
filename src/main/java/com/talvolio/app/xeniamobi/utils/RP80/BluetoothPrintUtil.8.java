package com.talvolio.app.xeniamobi.utils.RP80;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;
import com.rtdriver.driver.HsBluetoothPrintDriver;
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
 * Prints a receipt voucher on a Bluetooth printer through HsBluetoothPrintDriver. Which company
 * and store fields appear is decided by flags read from companySettingsMap.
 */
public class BluetoothPrintUtil {

    private Context mContext;
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    CompanySettingService companySettingService = new CompanySettingService();
    HashMap<String,String> companySettingsMap = new HashMap<>();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();

    CustomerService customerService = new CustomerService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();

    /**
     * All lookups and printer writes run on a new background thread. This method returns before
     * anything is printed and gives the caller no result or error.
     */
    public void printReceipt(Voucher voucher) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i("UsbPrintUtil", "Bluetooth Printing Started");
                Boolean shouldPrintCompanyLogo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
                Boolean shouldPrintCompanyName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
                Boolean shouldPrintCompanyAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
                Boolean shouldPrintCompanyMobNo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
                Boolean shouldPrintCompanyEmailId = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
                Boolean shouldPrintCompanyGSTNumber = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");

                Boolean shouldPrintStoreName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
                Boolean shouldPrintStoreAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
                Boolean shouldPrintStoreMobNo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
                Boolean shouldPrintStoreEmailId = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
                Boolean shouldPrintStoreGSTNumber = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");
                Boolean shouldPrintPartyBalance = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
                Boolean shouldPrintTermsAndConditions = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
                String termsAndConditions = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
                Boolean shouldPrintSignature = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
                String signatureText = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
                String receiptHeader = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_RECEIPT_HEADER", "RECEIPT");
                // alignment: 0 = left, 1 = center, 2 = right
                StringAlign left, middle, right,rightMid;
                // Line widths follow paper size: EIGHTY uses 48 characters, ONE_HUNDRED_AND_TEN
                // uses 64, and any other size falls back to 32. The amount row joins rightMid and
                // right, giving 24+16 = 40 characters on EIGHTY, 32+32 = 64 on ONE_HUNDRED_AND_TEN
                // and 16+16 = 32 otherwise.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                     left = new StringAlign(48,0);
                     middle = new StringAlign(48,1);
                    right = new StringAlign(16,2);
                    rightMid = new StringAlign(24,0);
                }
                else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    left = new StringAlign(64,0);
                    middle = new StringAlign(64,1);
                    right = new StringAlign(32,2);
                    rightMid = new StringAlign(32,0);
                }
                else {
                    left = new StringAlign(32,0);
                    middle = new StringAlign(32,1);
                    right = new StringAlign(16,2);
                    rightMid = new StringAlign(16,0);
                }

                // These defaults stay in effect when no device, store or company is found. A found
                // company overwrites both.
                TaxType taxType = TaxType.GST;
                LocationType locationType = LocationType.STATE;
                // The balance stays 0.00 unless the voucher has a credit-ledger UID and a ledger
                // is found for it. The party balance line then shows 0 when enabled.
                Double partyBalance = 0.00;
                if(voucher.getVoucherCrLUID()!=null && !voucher.getVoucherCrLUID().isEmpty()){
                    customerService.findByUid(voucher.getVoucherCrLUID());
                    AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(voucher.getVoucherCrLUID());
                    if(accountLedger!=null) {
                        partyBalance = accountLedger.getBalance();
                    }
                }
                // Store and company are reached through this device's record, keyed by the Android
                // secure ID. If any link from device to store to company is missing, the later
                // fields stay null (companyName stays ""), and their lines are skipped.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                String companyName = "", companyAddress1 = null, companyAddress2 = null, companyGSTN = null, companyPinCode = null,
                        companyCity = null, companyState = null, storeName = null, storeAddress1 = null, storeAddress2 = null, storeGSTN = null, storePinCode = null,
                        storeCity = null, storeState = null, logo = null,companyPhNo=null,companyEmailId=null,
                        storePhoneNo=null,storeEmailId=null;
                // These start as "" rather than null because they are concatenated into the tax
                // header text.
                String taxRegLavel = "";
                String taxLavel = "";
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            logo = company.getLogo();
                            companyName = company.getName();
                            companyAddress1 = company.getAddressLine1();
                            companyAddress2 = company.getAddressLine2();
                            companyGSTN = company.getCompanyGSTNumber();
                            companyPinCode = company.getPinCode();
                            companyCity = company.getCity();
                            companyState = company.getState();
                            companyPhNo = company.getBrandPhone();
                            companyEmailId = company.getBrandEmail();
                            taxRegLavel = company.getTaxRegLabel()==null?"":company.getTaxRegLabel();
                            taxLavel = company.getTaxLabel()==null?"":company.getTaxLabel();
                            taxType = company.getCompanyTaxType();
                            locationType = company.getCompanyLocationType();
                        }
                        storeName = store.getName();
                        storeAddress1 = store.getAddressLine1();
                        storeAddress2 = store.getAddressLine2();
                        storeGSTN = store.getStoreGSTNumber();
                        storePinCode = store.getPinCode();
                        storeCity = store.getCity();
                        storeState = store.getState();
                        storePhoneNo = store.getPhone();
                        storeEmailId = store.getEmail();
                    }
                }
                // Built once and reused as every separator line on the receipt.
                String dashes = middle.format("","-");
                // Begin and SetDefaultSetting run before any output. The header is then written
                // with align mode 1, the same mode used later for remarks and the signature.
                HsBluetoothPrintDriver mBTPrinter = HsBluetoothPrintDriver.getInstance();
                mBTPrinter.Begin();
                mBTPrinter.SetDefaultSetting();
                mBTPrinter.SetAlignMode((byte) 1);
                // This character mode covers only the logo and company name. It is reset to 0
                // right after the name, so every later line prints in mode 0.
                mBTPrinter.SetCharacterPrintMode((byte) 56);

                // Add logo
                if (logo != null && !logo.isEmpty() && shouldPrintCompanyLogo) {
                    // The logo is stored as base64 text and may carry a prefix ending in a comma,
                    // which this cut removes. With no comma, indexOf gives -1 and the substring
                    // starts at 0, so the whole string is kept. Base64.decode throws
                    // IllegalArgumentException on malformed text, and BitmapFactory returns null
                    // for bytes that are not an image.
                    String cleaned = logo.substring(logo.indexOf(",") + 1);
                    byte[] decoded = Base64.decode(cleaned, Base64.DEFAULT);
                    Bitmap decodedImage = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
                    printImage(mBTPrinter, decodedImage, 0);
                    mBTPrinter.LF();
                    mBTPrinter.CR();
                }

                // Add header
                if (companyName != null && !companyName.isEmpty() && shouldPrintCompanyName) {
                    mBTPrinter.BT_Write(companyName);
                    mBTPrinter.LF();
                    mBTPrinter.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: company name printed");
                }
                mBTPrinter.SetCharacterPrintMode((byte) 0);

                if (storeName != null && !storeName.isEmpty() && shouldPrintStoreName) {
                    mBTPrinter.BT_Write(storeName);
                    mBTPrinter.LF();
                    mBTPrinter.CR();

                }

                // Add address
                if (shouldPrintCompanyAddress) {
                    if (companyAddress1 != null && !companyAddress1.isEmpty()) {
                        mBTPrinter.BT_Write(companyAddress1);
                        mBTPrinter.LF();
                        mBTPrinter.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");
                    }

                    if (companyAddress2 != null && !companyAddress2.isEmpty()) {
                        mBTPrinter.BT_Write(companyAddress2);
                        mBTPrinter.LF();
                        mBTPrinter.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                    }

                    if (companyCity != null && !companyCity.isEmpty()) {
                        mBTPrinter.BT_Write(companyCity);
                        mBTPrinter.LF();
                        mBTPrinter.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");
                    }

                    if (companyState != null && !companyState.isEmpty()) {
                        mBTPrinter.BT_Write(companyState);
                        mBTPrinter.LF();
                        mBTPrinter.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");
                    }

                    if (companyPinCode != null && !companyPinCode.isEmpty()) {
                        mBTPrinter.BT_Write(companyPinCode);
                        mBTPrinter.LF();
                        mBTPrinter.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                    }


                }
                else if(shouldPrintStoreAddress){
                    if (storeAddress1 != null && !storeAddress1.isEmpty()) {
                        mBTPrinter.BT_Write(storeAddress1);
                        mBTPrinter.LF();
                        mBTPrinter.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");
                    }

                    if (storeAddress2 != null && !storeAddress2.isEmpty()) {
                        mBTPrinter.BT_Write(storeAddress2);
                        mBTPrinter.LF();
                        mBTPrinter.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                    }

                    if (storeCity != null && !storeCity.isEmpty()) {
                        mBTPrinter.BT_Write(storeCity);
                        mBTPrinter.LF();
                        mBTPrinter.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");
                    }

                    if (storeState != null && !storeState.isEmpty()) {
                        mBTPrinter.BT_Write(storeState);
                        mBTPrinter.LF();
                        mBTPrinter.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");
                    }

                    if (storePinCode != null && !storePinCode.isEmpty()) {
                        mBTPrinter.BT_Write(storePinCode);
                        mBTPrinter.LF();
                        mBTPrinter.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                    }
                }
                if (shouldPrintCompanyMobNo) {
                    if (companyPhNo != null && !companyPhNo.isEmpty()) {
                        mBTPrinter.BT_Write(companyPhNo);
                        mBTPrinter.LF();
                        mBTPrinter.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                    }
                }
                else if(shouldPrintStoreMobNo) {
                    if (storePhoneNo != null && !storePhoneNo.isEmpty()) {
                        mBTPrinter.BT_Write(storePhoneNo);
                        mBTPrinter.LF();
                        mBTPrinter.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                    }
                }
                if (shouldPrintCompanyEmailId) {
                    if (companyEmailId != null && !companyEmailId.isEmpty()) {
                        mBTPrinter.BT_Write(companyEmailId);
                        mBTPrinter.LF();
                        mBTPrinter.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                    }
                }
                else if(shouldPrintStoreEmailId) {
                    if (storeEmailId != null && !storeEmailId.isEmpty()) {
                        mBTPrinter.BT_Write(storeEmailId);
                        mBTPrinter.LF();
                        mBTPrinter.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                    }
                }

                // The label depends on the tax type: GST prints "GSTIN", GST_GLOBAL prints the
                // company's own registration label, and any other type prints "TRN". The company
                // number wins over the store number. If a flag is on but the number is null, the
                // label still prints with nothing after it, e.g. "GSTIN : ".
                String strHeaderText = "";
                if (taxType.equals(TaxType.GST)) {
                    if (shouldPrintCompanyGSTNumber) {
                        strHeaderText += "GSTIN : "+(companyGSTN == null ? "" : companyGSTN);
                    } else if (shouldPrintStoreGSTNumber) {
                        strHeaderText += "GSTIN : "+(storeGSTN == null ? "" : storeGSTN);
                    }
                }  else if (taxType.equals(TaxType.GST_GLOBAL)) {
                    if (shouldPrintCompanyGSTNumber) {
                        strHeaderText += ""+taxRegLavel+" : "+(companyGSTN == null ? "" : companyGSTN);
                    } else if (shouldPrintStoreGSTNumber) {
                        strHeaderText += ""+taxRegLavel+" : "+(storeGSTN == null ? "" : storeGSTN);
                    }
                } else {
                    if (shouldPrintCompanyGSTNumber) {
                        strHeaderText += "TRN : "+(companyGSTN == null ? "" : companyGSTN);
                    } else if (shouldPrintStoreGSTNumber) {
                        strHeaderText += "TRN : "+(storeGSTN == null ? "" : storeGSTN);
                    }
                }

                // This is empty only when neither GSTIN flag is on. Otherwise at least the label
                // is printed.
                if (strHeaderText != null && !strHeaderText.isEmpty()) {
                    mBTPrinter.BT_Write(strHeaderText);
                    mBTPrinter.LF();
                    mBTPrinter.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: GST printed");
                }

                // Printed on every receipt. It falls back to "RECEIPT" when SET_RECEIPT_HEADER is
                // absent.
                mBTPrinter.BT_Write(receiptHeader);
                mBTPrinter.LF();
                mBTPrinter.CR();
                mBTPrinter.BT_Write(dashes);



                // Body lines switch to align mode 0 and are padded through left. Prefix and number
                // are joined with no separator, e.g. "INV" and 12 give "Receipt No:INV12".
                String strMiddleText = left.format("Receipt No:" + ((voucher.getVoucherNoPrefix() == null ? "" : voucher.getVoucherNoPrefix()) + (voucher.getVoucherNo() == null ? "" : voucher.getVoucherNo())),null);
                mBTPrinter.SetAlignMode((byte) 0);
                mBTPrinter.BT_Write(strMiddleText);
                mBTPrinter.LF();
                mBTPrinter.CR();

                // The stored date is parsed as yyyy-MM-dd'T'HH:mm:ss and printed as dd-MM-yyyy.
                strMiddleText = left.format("Receipt Date:" + (GeneralMethods.convertDateFormat(voucher.getVoucherDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy")),null);
                mBTPrinter.SetAlignMode((byte) 0);
                mBTPrinter.BT_Write(strMiddleText);
                mBTPrinter.LF();
                mBTPrinter.CR();



                // "Received From" shows the credit ledger name and "Payment Mode" shows the debit
                // ledger name.
                strMiddleText = left.format("Received From:" + (voucher.getVoucherCrLName() == null ? "" : voucher.getVoucherCrLName()),null);
                mBTPrinter.SetAlignMode((byte) 0);
                mBTPrinter.BT_Write(strMiddleText);
                mBTPrinter.LF();
                mBTPrinter.CR();

                strMiddleText = left.format("Payment Mode:" + (voucher.getVoucherDrLName() == null ? "" : voucher.getVoucherDrLName()),null);
                mBTPrinter.SetAlignMode((byte) 0);
                mBTPrinter.BT_Write(strMiddleText);
                mBTPrinter.LF();
                mBTPrinter.CR();

                // Always printed, with nothing after the label when there is no cheque number.
                strMiddleText = left.format("Cheque Number:" + (voucher.getVoucherChequeNo() == null ? "" : voucher.getVoucherChequeNo()),null);
                mBTPrinter.SetAlignMode((byte) 0);
                mBTPrinter.BT_Write(strMiddleText);
                mBTPrinter.LF();
                mBTPrinter.CR();

                strMiddleText = rightMid.format("Received Amount",null) + right.format(GeneralMethods.formatNumber(mContext, voucher.getVoucherAmount()),null);
                mBTPrinter.SetAlignMode((byte) 0);
                mBTPrinter.BT_Write(strMiddleText);
                mBTPrinter.LF();
                mBTPrinter.CR();

                if (shouldPrintPartyBalance) {
                    mBTPrinter.BT_Write("Party Balance: "+
                            GeneralMethods.formatNumber(mContext, partyBalance.doubleValue())
                    );
                    mBTPrinter.LF();
                    mBTPrinter.CR();

                }
                mBTPrinter.BT_Write(dashes);


                // Remarks and terms are joined with a newline. With no remarks and terms enabled,
                // the text starts with "\n", so a blank line comes before the terms. With terms
                // enabled the block is never empty, even when the terms text is "".
                String remarks = "";
                remarks += voucher.getVoucherRemarks() == null ? "" : voucher.getVoucherRemarks();
                remarks += shouldPrintTermsAndConditions ? ("\n" + termsAndConditions) : "";

                if (remarks != null && !remarks.isEmpty()) {
                    mBTPrinter.SetAlignMode((byte) 1);
                    mBTPrinter.BT_Write(remarks);
                   mBTPrinter.LF();
                    mBTPrinter.CR();

                }

                // Three empty line feeds between "For <company>" and signatureText leave room to
                // sign by hand. With no company found this prints "For ".
                if (shouldPrintSignature) {
                    mBTPrinter.BT_Write(dashes);
                   mBTPrinter.LF();
                    mBTPrinter.CR();
                    mBTPrinter.SetAlignMode((byte) 1);
                    mBTPrinter.BT_Write("For " + companyName);
                    mBTPrinter.LF();
                    mBTPrinter.CR();
                    mBTPrinter.LF();
                    mBTPrinter.CR();
                    mBTPrinter.LF();
                    mBTPrinter.CR();
                    mBTPrinter.LF();
                    mBTPrinter.CR();
                    mBTPrinter.BT_Write(signatureText);
                    mBTPrinter.LF();
                    mBTPrinter.CR();


                }
                // Four line feeds advance the paper so the last printed line is fed out before
                // PartialCutPaper.
                mBTPrinter.LF();
                mBTPrinter.CR();
                mBTPrinter.LF();
                mBTPrinter.CR();
                mBTPrinter.LF();
                mBTPrinter.CR();
                mBTPrinter.LF();
                mBTPrinter.CR();
                mBTPrinter.PartialCutPaper();

                // The drawer is opened after every receipt, after the cut, with no setting
                // controlling it.
                mBTPrinter.OpenDrawer((byte) 0, (byte) 5, (byte) 0);
            }
        }).start();
    }

}
