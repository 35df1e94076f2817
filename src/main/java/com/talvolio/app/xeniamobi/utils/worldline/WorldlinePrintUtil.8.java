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
import com.talvolio.app.xeniamobi.utils.ISOUtil;
import com.talvolio.app.xeniamobi.view.helper.StringAlign;
import java.util.HashMap;

/**
 * Lays out a payment receipt for a Voucher on a PrintCanvas and sends it to the printer as one
 * image. Every print flag comes from companySettingsMap, which starts empty here. mContext is used
 * for the device ID lookup and for number formatting.
 */
public class WorldlinePrintUtil {

    DeviceInfoService deviceInfoService = new DeviceInfoService();
    CompanySettingService companySettingService = new CompanySettingService();
    CustomerService customerService = new CustomerService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();
    HashMap<String,String> companySettingsMap = new HashMap<>();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    private Context mContext;

    /**
     * Returns at once. The lookups, layout and printing all run on a new thread, so the caller
     * gets no result and sees no exception from this work.
     */
    public void printReceipt(final Voucher voucher) {
        new Thread(new Runnable() {
            @Override
            public void run() {
        // Settings are read when the thread starts, not when printReceipt is called, so a change
        // to the map in between still applies.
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
        Boolean printTerms = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
        String terms = companySettingService.getStringSettingsFromMap(companySettingsMap,"SET_TERMS_AND_CONDITIONS","");
        Boolean printSignature = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
        String signature = companySettingService.getStringSettingsFromMap(companySettingsMap,"SET_SIGNATURE_TEXT","");
        String printReceiptHeader = companySettingService.getStringSettingsFromMap(companySettingsMap,"SET_RECEIPT_HEADER","RECEIPT");

        // Column widths depend on the configured paper size
        StringAlign titleAlign;
        StringAlign addressAlign;
        StringAlign leftAlign;
        StringAlign rightAlign;
        StringAlign halfLeftAlign;
        StringAlign halfRightAlign;
        StringAlign footerAlign;
        StringAlign detailAlign;
        StringAlign wordAlign;
        StringAlign wordCenterAlign;
        StringAlign amountAlign;
        StringAlign qtyAlign;
        float companyNameSize;
        // Column counts follow the paper size: 48 characters for EIGHTY, 64 for
        // ONE_HUNDRED_AND_TEN, and 32 to 36 for any other size.
        if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
            titleAlign = new StringAlign(36,StringAlign.JUST_CENTER);
            addressAlign = new StringAlign(48,StringAlign.JUST_CENTER);
            leftAlign = new StringAlign(48,StringAlign.JUST_LEFT);
            rightAlign = new StringAlign(48,StringAlign.JUST_RIGHT);
            halfLeftAlign = new StringAlign(24,StringAlign.JUST_LEFT);
            halfRightAlign = new StringAlign(24,StringAlign.JUST_RIGHT);
            footerAlign = new StringAlign(48,StringAlign.JUST_CENTER);
            detailAlign = new StringAlign(48,StringAlign.JUST_LEFT);
            rightAlign = new StringAlign(48,StringAlign.JUST_RIGHT);
            halfLeftAlign = new StringAlign(24,StringAlign.JUST_LEFT);
            halfRightAlign = new StringAlign(24,StringAlign.JUST_RIGHT);
            // This second titleAlign replaces the 36-column one above, so titles are centred
            // across the full 48 columns.
            titleAlign = new StringAlign(48,StringAlign.JUST_CENTER);
            wordAlign = new StringAlign(48,StringAlign.JUST_LEFT);
            wordCenterAlign = new StringAlign(48,StringAlign.JUST_CENTER);
            amountAlign = new StringAlign(16,StringAlign.JUST_RIGHT);
            qtyAlign = new StringAlign(24,StringAlign.JUST_LEFT);
            companyNameSize = 28.0f;
        }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
            titleAlign = new StringAlign(56,StringAlign.JUST_CENTER);
            addressAlign = new StringAlign(64,StringAlign.JUST_CENTER);
            leftAlign = new StringAlign(64,StringAlign.JUST_LEFT);
            rightAlign = new StringAlign(64,StringAlign.JUST_RIGHT);
            halfLeftAlign = new StringAlign(32,StringAlign.JUST_LEFT);
            halfRightAlign = new StringAlign(32,StringAlign.JUST_RIGHT);
            footerAlign = new StringAlign(64,StringAlign.JUST_CENTER);
            detailAlign = new StringAlign(64,StringAlign.JUST_LEFT);
            rightAlign = new StringAlign(64,StringAlign.JUST_RIGHT);
            halfLeftAlign = new StringAlign(32,StringAlign.JUST_LEFT);
            halfRightAlign = new StringAlign(32,StringAlign.JUST_RIGHT);
            wordAlign = new StringAlign(64,StringAlign.JUST_LEFT);
            wordCenterAlign = new StringAlign(64,StringAlign.JUST_CENTER);
            amountAlign = new StringAlign(32,StringAlign.JUST_RIGHT);
            qtyAlign = new StringAlign(32,StringAlign.JUST_LEFT);
            companyNameSize = 28.0f;
        }else {
            titleAlign = new StringAlign(24,StringAlign.JUST_CENTER);
            addressAlign = new StringAlign(32,StringAlign.JUST_CENTER);
            leftAlign = new StringAlign(34,StringAlign.JUST_LEFT);
            rightAlign = new StringAlign(34,StringAlign.JUST_RIGHT);
            halfLeftAlign = new StringAlign(17,StringAlign.JUST_LEFT);
            halfRightAlign = new StringAlign(17,StringAlign.JUST_RIGHT);
            footerAlign = new StringAlign(36,StringAlign.JUST_CENTER);
            detailAlign = new StringAlign(36,StringAlign.JUST_LEFT);
            rightAlign = new StringAlign(36,StringAlign.JUST_RIGHT);
            halfLeftAlign = new StringAlign(18,StringAlign.JUST_LEFT);
            halfRightAlign = new StringAlign(18,StringAlign.JUST_RIGHT);
            titleAlign = new StringAlign(24,StringAlign.JUST_CENTER);
            wordAlign = new StringAlign(32,StringAlign.JUST_LEFT);
            wordCenterAlign = new StringAlign(32,StringAlign.JUST_CENTER);
            amountAlign = new StringAlign(16,StringAlign.JUST_RIGHT);
            qtyAlign = new StringAlign(16,StringAlign.JUST_LEFT);
            companyNameSize = 27.0f;
        }

            String companyLogo = null;
            String companyName = "";
            String companyAddressLine1 = null;
            String companyAddressLine2 = null;
            String companyGSTNumber = null;
            String companyPinCode = null;
            String companyCity = null;
            String companyState = null;
            String companyBrandPhone = null;
            String companyBrandEmail = null;

            String storeName = null;
            String storeAddressLine1 = null;
            String storeAddressLine2 = null;
            String storeGstNumber = null;
            String storePinCode = null;
            String storeCity = null;
            String storeState = null;
            String storePhone = null;
            String storeEmail = null;
            // These defaults stay in force when no company is found: GST numbering, state location
            // and an empty registration label.
            String taxRegLabel = "";
            TaxType companyTaxType = TaxType.GST;
            LocationType companyLocType = LocationType.STATE;

            // Stays 0.0 when the voucher has no credit ledger UID or no ledger matches it. It is
            // printed only if PRINT_PARTY_BALANCE is on.
            Double partyBalance = 0.0;
            if(voucher.getVoucherCrLUID() != null && !voucher.getVoucherCrLUID().isEmpty()){
                customerService.findByUid(voucher.getVoucherCrLUID());
                AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(voucher.getVoucherCrLUID());
                if (accountLedger != null) {
                    partyBalance = accountLedger.getBalance();
                }
            }

            // The header data follows a chain: device secure ID, then DeviceInfo, then Store, then
            // Company. If any link is missing, the fields after it stay null and their lines are
            // skipped below.
            Company company = null;
            String deviceUId = GeneralMethods.getAndroidSecureID(mContext);
            DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(deviceUId);
            if(deviceInfo != null){
                Store currentStore = storeService.findByUid(deviceInfo.getStoreUid());
                if (currentStore != null) {
                    company = companyService.findByUId(currentStore.getCompanyUid());
                    if (company != null) {
                        companyLogo = company.getLogo();
                        companyName = company.getName();
                        companyAddressLine1 = company.getAddressLine1();
                        companyAddressLine2 = company.getAddressLine2();
                        companyGSTNumber = company.getCompanyGSTNumber();
                        companyPinCode = company.getPinCode();
                        companyCity = company.getCity();
                        companyState = company.getState();
                        companyBrandPhone = company.getBrandPhone();
                        companyBrandEmail = company.getBrandEmail();
                        // A null label becomes "", so GST_GLOBAL prints " : " plus the number with
                        // no label in front.
                        taxRegLabel = company.getTaxRegLabel() == null ? "" : company.getTaxRegLabel();
                        String taxLabel = company.getTaxLabel() == null ? "" : company.getTaxLabel();
                        companyTaxType = company.getCompanyTaxType();
                        companyLocType = company.getCompanyLocationType();
                    }
                    storeName = currentStore.getName();
                    storeAddressLine1 = currentStore.getAddressLine1();
                    storeAddressLine2 = currentStore.getAddressLine2();
                    storeGstNumber = currentStore.getStoreGSTNumber();
                    storePinCode = currentStore.getPinCode();
                    storeCity = currentStore.getCity();
                    storeState = currentStore.getState();
                    storePhone = currentStore.getPhone();
                    storeEmail = currentStore.getEmail();
                }
            }

            PrintCanvas canvas = new PrintCanvas();
            Paint mPaint = new Paint();
            Integer noOfPrint = SettingService.getNoOfPrint();

            String separatorLine = footerAlign.format("","-");

            // The logo is printed only when it exists, is non-empty and the flag is on. It is
            // drawn before any text, so it sits at the top.
            if(companyLogo != null && !companyLogo.isEmpty()  && printCompanyLogo){
                // Drops any data-URI prefix by decoding only what follows the first comma. When
                // there is no comma, indexOf gives -1, the start is 0, and the whole string is
                // decoded.
                byte[] bytes = Base64.decode(companyLogo.substring(companyLogo.indexOf(",") + 1),Base64.DEFAULT);
                Bitmap convertedBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                canvas.drawBitmap(convertedBitmap, mPaint);
            }

            String formattedLine = "";
            if(companyName != null && !companyName.isEmpty()  && printCompanyName){
                formattedLine = titleAlign.format(companyName,null);
                printText(mPaint, canvas, formattedLine, companyNameSize, true, false);
            }
            if(storeName != null && !storeName.isEmpty()  && printStoreName){
                formattedLine = titleAlign.format(storeName,null);
                printText(mPaint, canvas, formattedLine, 20.0f, false, false);
            }

            // Company and store details are alternatives. The store address prints only when the
            // company address flag is off, even if the company has no address lines.
            if(printCompanyAddress){
                if(companyAddressLine1 != null && !companyAddressLine1.isEmpty()) {
                    formattedLine = addressAlign.format(companyAddressLine1,null);
                    printText(mPaint, canvas, formattedLine, 20.0f, true, false);
                }
                if(companyAddressLine2 != null && !companyAddressLine2.isEmpty()) {
                    formattedLine = addressAlign.format(companyAddressLine2,null);
                    printText(mPaint, canvas, formattedLine, 20.0f, true, false);
                }
                if(companyCity != null && !companyCity.isEmpty()) {
                    formattedLine = addressAlign.format(companyCity,null);
                    printText(mPaint, canvas, formattedLine, 20.0f, true, false);
                }
                if(companyState != null && !companyState.isEmpty()) {
                    formattedLine = addressAlign.format(companyState,null);
                    printText(mPaint, canvas, formattedLine, 20.0f, true, false);
                }
                if(companyPinCode != null && !companyPinCode.isEmpty()) {
                    formattedLine = addressAlign.format(companyPinCode,null);
                    printText(mPaint, canvas, formattedLine, 20.0f, true, false);
                }
            }else if(printStoreAddress) {
                if(storeAddressLine1 != null && !storeAddressLine1.isEmpty()) {
                    formattedLine = addressAlign.format(storeAddressLine1,null);
                    printText(mPaint, canvas, formattedLine, 20.0f, true, false);
                }
                if(storeAddressLine2 != null && !storeAddressLine2.isEmpty()) {
                    formattedLine = addressAlign.format(storeAddressLine2,null);
                    printText(mPaint, canvas, formattedLine, 20.0f, true, false);
                }
                if(storeCity != null && !storeCity.isEmpty()) {
                    formattedLine = addressAlign.format(storeCity,null);
                    printText(mPaint, canvas, formattedLine, 20.0f, true, false);
                }
                if(storeState != null && !storeState.isEmpty()) {
                    formattedLine = addressAlign.format(storeState,null);
                    printText(mPaint, canvas, formattedLine, 20.0f, true, false);
                }
                if(storePinCode != null && !storePinCode.isEmpty()) {
                    formattedLine = addressAlign.format(storePinCode,null);
                    printText(mPaint, canvas, formattedLine, 20.0f, true, false);
                }
            }
            // Same rule as the address: the company phone wins over the store phone whenever its
            // flag is on.
            if(printCompanyContact){
                if(companyBrandPhone != null && !companyBrandPhone.isEmpty()) {
                    formattedLine = addressAlign.format(companyBrandPhone,null);
                    printText(mPaint, canvas, formattedLine, 20.0f, true, false);
                }
            }else if(printStoreContact){
                if(storePhone != null && !storePhone.isEmpty()) {
                    formattedLine = addressAlign.format(storePhone,null);
                    printText(mPaint, canvas, formattedLine, 20.0f, true, false);
                }
            }
            // Same rule for email. The store email is used only with the company email flag off.
            if(printCompanyEmail){
                if(companyBrandEmail != null && !companyBrandEmail.isEmpty()) {
                    formattedLine = addressAlign.format(companyBrandEmail,null);
                    printText(mPaint, canvas, formattedLine, 20.0f, true, false);
                }
            }else if(printStoreEmail){
                if(storeEmail != null && !storeEmail.isEmpty()) {
                    formattedLine = addressAlign.format(storeEmail,null);
                    printText(mPaint, canvas, formattedLine, 20.0f, true, false);
                }
            }
            String companyDetailLine = "";
            // The tax ID label depends on the company tax type. GST prints "GSTIN : ", GST_GLOBAL
            // uses the company's own registration label, and any other type prints "TRN : ". A
            // missing number still prints the label with an empty value.
            if (companyTaxType.equals(TaxType.GST)) {
                if(printCompanyGSTIN){
                    companyDetailLine += "GSTIN : " + (companyGSTNumber == null ?"":companyGSTNumber);
                }else if(printStoreGSTIN){
                    companyDetailLine += "GSTIN : " + (storeGstNumber == null ?"":storeGstNumber);
                }
            }else if(companyTaxType.equals(TaxType.GST_GLOBAL)) {
                if(printCompanyGSTIN){
                    companyDetailLine += taxRegLabel + " : " + (companyGSTNumber == null ?"":companyGSTNumber);
                }else if(printStoreGSTIN){
                    companyDetailLine += taxRegLabel + " : " + (storeGstNumber == null ?"":storeGstNumber);
                }
            }else {
                if(printCompanyGSTIN){
                    companyDetailLine += "TRN : " + (companyGSTNumber == null ?"":companyGSTNumber);
                }else if(printStoreGSTIN){
                    companyDetailLine += "TRN : " + (storeGstNumber == null ?"":storeGstNumber);
                }
            }
            // companyDetailLine is never null. It is empty only when both GSTIN flags are off, and
            // then no tax line is printed.
            if(companyDetailLine != null && !companyDetailLine.isEmpty()) {
                formattedLine = addressAlign.format(companyDetailLine,null);
                printText(mPaint, canvas, formattedLine, 20.0f, true, false);
            }
            // Blank spacer line between the business details and the receipt title.
            formattedLine = addressAlign.format("",null);
            printText(mPaint, canvas, formattedLine, 20.0f, true, false);
            formattedLine = addressAlign.format(printReceiptHeader,null);
            printText(mPaint, canvas, formattedLine, 20.0f, true, false);
            printLine(mPaint, canvas);

            // Prefix and number are joined with no separator. A null part becomes "", so prefix
            // "RC" with number 15 prints "Receipt No:RC15".
            String formattedHeader = "Receipt No:" + (voucher.getVoucherNoPrefix() == null ? "" : voucher.getVoucherNoPrefix()) + (voucher.getVoucherNo() == null ? "" : voucher.getVoucherNo());
            formattedLine = detailAlign.format(formattedHeader,null);
            printText(mPaint, canvas, formattedLine, 18.0f, true, false);
            // The stored timestamp pattern yyyy-MM-dd'T'HH:mm:ss is reduced to day-month-year, so
            // the time of day is not printed.
            formattedHeader = "Receipt Date:" + GeneralMethods.convertDateFormat(voucher.getVoucherDate(),"yyyy-MM-dd'T'HH:mm:ss","dd-MM-yyyy");
            formattedLine = detailAlign.format(formattedHeader,null);
            printText(mPaint, canvas, formattedLine, 18.0f, true, false);

            // "Received From" shows the credit ledger name, and "Payment Mode" below shows the
            // debit ledger name.
            formattedHeader = "Received From:" + (voucher.getVoucherCrLName() == null ? "" : voucher.getVoucherCrLName());
            formattedLine = detailAlign.format(formattedHeader,null);
            printText(mPaint, canvas, formattedLine, 18.0f, true, false);

            formattedHeader = "Payment Mode:" + (voucher.getVoucherDrLName() == null ? "" : voucher.getVoucherDrLName());
            formattedLine = detailAlign.format(formattedHeader,null);
            printText(mPaint, canvas, formattedLine, 18.0f, true, false);

            formattedHeader = "Cheque Number:" + (voucher.getVoucherChequeNo() == null ? "" : voucher.getVoucherChequeNo());
            formattedLine = detailAlign.format(formattedHeader,null);
            printText(mPaint, canvas, formattedLine, 18.0f, true, false);

            formattedHeader = "Received Amount";
            formattedLine = detailAlign.format(formattedHeader,null);
            // The amount column is appended after the full-width label. The line is therefore
            // detail width plus amount width long, for example 48 + 16 = 64 characters on EIGHTY.
            formattedLine = formattedLine + amountAlign.format(GeneralMethods.formatNumber(mContext,voucher.getVoucherAmount()),null);
            printText(mPaint, canvas, formattedLine, 18.0f, true, false);
            if(printPartyBalance){
                formattedLine = detailAlign.format("Party Balance: " + GeneralMethods.formatNumber(mContext,partyBalance),null);
                printText(mPaint, canvas, formattedLine, 18.0f, true, false);
            }

            printLine(mPaint, canvas);

            String remarks = voucher.getVoucherRemarks() == null ? "" : voucher.getVoucherRemarks();
            // footerText is never null. With terms enabled it always contains "\n", so the footer
            // prints even when the remarks and terms are both empty.
            String footerText = remarks + (printTerms ? "\n" + terms : "");
            if(footerText != null && !footerText.isEmpty()) {
                printText(mPaint, canvas, footerAlign.format(footerText, null), 16.0f, true, false);
            }

            // The signature block is a separator, then "For " plus the company name, then two
            // blank lines that leave room for a handwritten signature, then the configured
            // signature text.
            if(printSignature){
                printLine(mPaint, canvas);
                printText(mPaint, canvas, footerAlign.format("For " + companyName, null), 16.0f, true, false);
                printText(mPaint, canvas, footerAlign.format("", null), 16.0f, true, false);
                printText(mPaint, canvas, footerAlign.format("", null), 16.0f, true, false);
                printText(mPaint, canvas, footerAlign.format(signature, null), 16.0f, true, false);
            }

            // Nothing reaches the printer until the whole receipt is drawn. The finished canvas
            // bitmap is converted by ISOUtil.draw2PxPoint and passed to printImage with the
            // configured print count.
            byte[] resultImage = ISOUtil.draw2PxPoint(canvas.getBitmap());
            printImage(resultImage,noOfPrint);
            }
        }).start();
    }

}
