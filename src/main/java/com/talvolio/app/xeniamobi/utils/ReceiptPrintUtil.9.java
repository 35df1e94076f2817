package com.talvolio.app.xeniamobi.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.util.Base64;
import com.talvolio.app.xeniamobi.model.dictionary.LocationType;
import com.talvolio.app.xeniamobi.model.dictionary.PrintingSize;
import com.talvolio.app.xeniamobi.model.dictionary.TaxType;
import com.talvolio.app.xeniamobi.model.domain.AccountLedger;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.Purchase;
import com.talvolio.app.xeniamobi.model.domain.PurchaseLineItem;
import com.talvolio.app.xeniamobi.model.domain.Store;
import com.talvolio.app.xeniamobi.model.domain.Vendor;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.AccountLedgerService;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.DeviceInfoService;
import com.talvolio.app.xeniamobi.model.service.ProductService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.model.service.StoreService;
import com.talvolio.app.xeniamobi.model.service.VendorService;
import com.talvolio.app.xeniamobi.view.helper.StringAlign;
import java.util.HashMap;
import java.util.Map;

/**
 * Renders purchase receipts as bitmaps. Every print option is read from companySettingsMap, which
 * this class creates empty.
 */
public class ReceiptPrintUtil {

    DeviceInfoService deviceInfoService = new DeviceInfoService();
    ProductService productService = new ProductService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();

    VendorService vendorService = new VendorService();

    /**
     * Used for the device id lookup and for all number formatting.
     */
    private Context mContext;
    HashMap<String, String> companySettingsMap = new HashMap<>();

    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();

    /**
     * Builds the purchase receipt as a bitmap with English and Arabic labels. drawText takes no
     * position, so the order of calls below is the order of lines on paper. Preconditions shown by
     * the dereferences: purchase, its line item list, getPurMOP, and getPurAmount or
     * getPurNetAmount (whichever itemTableInclusive selects) are non-null, and every line item has
     * a non-null quantity. An empty line item list prints the headers, a zero quantity total and
     * the footer.
     */
    private Bitmap generatePurchase_EN_AR_Print(Purchase purchase) {
        //Get Printer settings
        CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_HEADER");
        SettingService.getDevicePrinterTheme();
        Boolean print_Logo = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_COMPANY_LOGO");
        Boolean print_CompName = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_COMPANY_NAME");
        Boolean print_CompRegName = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_COMPANY_REGIONAL_NAME");
        Boolean print_CompAddress = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_COMPANY_ADDRESS");
        Boolean print_CompPh = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_COMPANY_CONTACT");
        Boolean print_CompEmail = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_COMPANY_EMAIL");
        CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_COMPANY_BANK_INFO");
        Boolean print_CompGstIN = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_COMPANY_GSTIN");
        Boolean print_StoreName = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_STORE_NAME");
        Boolean print_StoreAddress = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_STORE_ADDRESS");
        Boolean print_StorePh = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_STORE_CONTACT");
        Boolean print_StoreEmail = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_STORE_EMAIL");
        CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_STORE_BANK_INFO");
        Boolean print_StoreGstIn = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_STORE_GSTIN");
        Boolean print_VendorGstIn = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_PARTY_GSTIN");
        CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_SHIPPING_ADDRESS");
        CompanySettingService.getIntegerSettingsFromMap(this.companySettingsMap, "PRINT_NO_OF_MINIMUM_ROWS", 0);
        //Bill populate Settings
        Boolean populate_Tax = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_TAX_DETAILS");
        CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_RECEIVED_AMOUNT");
        CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_BALANCE_AMOUNT");
        Boolean populate_SalesMan = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_SALES_MAN");
        Boolean populate_PartyBalance = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_PARTY_BALANCE");
        Boolean populate_ItemCode = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_ITEM_CODE");
        Boolean populate_HSNCode = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_HSN_CODE");
        Boolean populate_RegItemName = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_REGIONAL_NAME");
        CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_ORIGINAL_DUPLICATE");

        //Terms and Signature
        Boolean print_Terms = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
        String print_TermsText = CompanySettingService.getStringSettingsFromMap(this.companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
        Boolean print_Signature = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_SIGNATURE");
        String print_SignatureText = CompanySettingService.getStringSettingsFromMap(this.companySettingsMap, "SET_SIGNATURE_TEXT", "");
        //Header Settings
        Boolean populate_PaymentMode = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_PAYMENT_MODE");
        Boolean populate_KFCess = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "ENABLE_KF_CESS");
        Boolean populate_Cess = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "ENABLE_CESS");
        Boolean populate_Composite = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
        String print_HeadingText = CompanySettingService.getStringSettingsFromMap(this.companySettingsMap, "SET_PURCHASE_HEADER", "PURCHASE");
        //Footer Settings
        Boolean populate_GrossAmount = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_GROSS_AMOUNT");
        Boolean populate_Discount = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_DISCOUNT");
        Boolean populate_BillDiscount = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_BILL_DISCOUNT");
        Boolean populate_OtherExpense = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_OTHER_EXPENSE");
        Boolean populate_FreightCharge = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_FREIGHT_CHARGE");
        Boolean populate_RoundOff = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_ROUND_OFF");
        CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_QR_CODE");

        boolean isEightyMm = SettingService.getPrintingSize().equals(PrintingSize.EIGHTY);
        // These Arabic sizes are defaults. Only the 80 mm branch raises them, to 20 and 18; the
        // other two layouts keep 18 and 16.
        float arItemSize = 18f;
        float arSubHeaderSize = 16f;
        float arHeaderSize;
        float rowTextSize;
        float enHeaderSize;
        float enfooterSize;
        float postAddressSize;
        int receiptWidth;
        int fullLineLength;
        String rowSeparator = "-";

        //****All Alignment and Seperators
        StringAlign centeredTitle;
        StringAlign centeredAddress;
        StringAlign leftTitle;
        StringAlign dashLine;
        StringAlign itemColHdr;
        StringAlign taxColHdr;
        StringAlign qtyColHdr;
        StringAlign rateColHdr;
        StringAlign totalColHdr;
        StringAlign itemColHdrAR;
        StringAlign taxColHdrAR;
        StringAlign qtyColHdrAR;
        StringAlign rateColHdrAR;
        StringAlign totalColHdrAR;
        StringAlign itemColRow;
        StringAlign taxColRow;
        StringAlign qtyColRow;
        StringAlign rateColRow;
        StringAlign totalColRow;
        StringAlign fullLineCentred;
        StringAlign fullLineLeft;
        StringAlign fullLineRight;
        StringAlign totalLabelColRow;
        StringAlign totalQtyColRow;
        StringAlign totalTAmtColRow;

        // The five row columns add up to fullLineLength: 19+5+8+8+8 = 48, and the composite
        // layout's 20+0+8+10+10 = 48. The totals row is 27+5+16 = 48. Keep these sums equal to
        // fullLineLength when changing any width.
        if (isEightyMm) {
            centeredTitle = new StringAlign(36, 1);
            centeredAddress = new StringAlign(48, 1);
            leftTitle = new StringAlign(48, 0);
            new StringAlign(48, 2);
            new StringAlign(24, 0);
            new StringAlign(24, 2);
            dashLine = new StringAlign(48, 1);
            itemColHdr = new StringAlign(19, 0);
            taxColHdr = new StringAlign(5, 1);
            qtyColHdr = new StringAlign(8, 1);
            rateColHdr = new StringAlign(8, 2);
            totalColHdr = new StringAlign(8, 2);
            itemColHdrAR = new StringAlign(19, 2);
            taxColHdrAR = new StringAlign(5, 1);
            qtyColHdrAR = new StringAlign(8, 1);
            rateColHdrAR = new StringAlign(9, 0);
            totalColHdrAR = new StringAlign(10, 0);
            itemColRow = new StringAlign(19, 0);
            taxColRow = new StringAlign(5, 1);
            qtyColRow = new StringAlign(8, 1);
            rateColRow = new StringAlign(8, 2);
            totalColRow = new StringAlign(8, 2);
            fullLineCentred = new StringAlign(48, 1);
            fullLineLeft = new StringAlign(48, 0);
            fullLineRight = new StringAlign(48, 2);
            new StringAlign(24, 0);
            new StringAlign(24, 2);
            totalLabelColRow = new StringAlign(27, 0);
            totalQtyColRow = new StringAlign(5, 1);
            totalTAmtColRow = new StringAlign(16, 2);
            // The composite layout gives the tax column width 0. Its 5 characters go to item (+1),
            // rate (+2) and total (+2), so a row is still 48 wide.
            if (populate_Composite) {
                //Composite scheme drops the tax column
                itemColHdr = new StringAlign(20, 0);
                qtyColHdr = new StringAlign(8, 1);
                taxColHdr = new StringAlign(0, 1);
                rateColHdr = new StringAlign(10, 2);
                totalColHdr = new StringAlign(10, 2);
                itemColHdrAR = new StringAlign(20, 2);
                taxColHdrAR = new StringAlign(0, 1);
                qtyColHdrAR = new StringAlign(8, 1);
                rateColHdrAR = new StringAlign(11, 0);
                totalColHdrAR = new StringAlign(12, 0);
                itemColRow = new StringAlign(20, 0);
                qtyColRow = new StringAlign(8, 1);
                taxColRow = new StringAlign(0, 1);
                rateColRow = new StringAlign(10, 2);
                totalColRow = new StringAlign(10, 2);
            }
            // receiptWidth is the canvas width in pixels. fullLineLength is in characters and sets
            // the split between the English and Arabic parts of the invoice number and date lines.
            receiptWidth = 550;
            arItemSize = 20f;
            arSubHeaderSize = 18f;
            arHeaderSize = 18f;
            rowTextSize = 18f;
            enHeaderSize = 30f;
            enfooterSize = 26f;
            postAddressSize = 22f;
            fullLineLength = 48;
        } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
            // The 110 mm layout: 26+8+10+10+10 = 64 and composite 34+0+10+10+10 = 64. The totals
            // row is 36+8+20 = 64, matching fullLineLength 64.
            centeredTitle = new StringAlign(56, 1);
            centeredAddress = new StringAlign(64, 1);
            leftTitle = new StringAlign(64, 0);
            new StringAlign(64, 2);
            new StringAlign(32, 0);
            new StringAlign(32, 2);
            dashLine = new StringAlign(48, 1);
            itemColHdr = new StringAlign(26, 0);
            qtyColHdr = new StringAlign(10, 1);
            taxColHdr = new StringAlign(8, 1);
            rateColHdr = new StringAlign(10, 2);
            totalColHdr = new StringAlign(10, 2);
            itemColHdrAR = new StringAlign(26, 0);
            taxColHdrAR = new StringAlign(10, 1);
            qtyColHdrAR = new StringAlign(8, 1);
            rateColHdrAR = new StringAlign(10, 2);
            totalColHdrAR = new StringAlign(10, 2);
            itemColRow = new StringAlign(26, 0);
            qtyColRow = new StringAlign(10, 1);
            taxColRow = new StringAlign(8, 1);
            rateColRow = new StringAlign(10, 2);
            totalColRow = new StringAlign(10, 2);
            fullLineCentred = new StringAlign(64, 1);
            fullLineLeft = new StringAlign(64, 0);
            fullLineRight = new StringAlign(64, 2);
            new StringAlign(32, 0);
            new StringAlign(32, 2);
            totalLabelColRow = new StringAlign(36, 0);
            totalQtyColRow = new StringAlign(8, 1);
            totalTAmtColRow = new StringAlign(20, 2);
            if (populate_Composite) {
                itemColHdr = new StringAlign(34, 0);
                qtyColHdr = new StringAlign(10, 1);
                taxColHdr = new StringAlign(0, 1);
                rateColHdr = new StringAlign(10, 2);
                totalColHdr = new StringAlign(10, 2);
                itemColHdrAR = new StringAlign(34, 0);
                taxColHdrAR = new StringAlign(0, 1);
                qtyColHdrAR = new StringAlign(10, 1);
                rateColHdrAR = new StringAlign(10, 2);
                totalColHdrAR = new StringAlign(10, 2);
                itemColRow = new StringAlign(34, 0);
                qtyColRow = new StringAlign(10, 1);
                taxColRow = new StringAlign(0, 1);
                rateColRow = new StringAlign(10, 2);
                totalColRow = new StringAlign(10, 2);
            }
            receiptWidth = 760;
            arHeaderSize = 16f;
            rowTextSize = 16f;
            enHeaderSize = 28f;
            enfooterSize = 24f;
            postAddressSize = 20f;
            fullLineLength = 64;
        } else {
            centeredTitle = new StringAlign(24, 1);
            centeredAddress = new StringAlign(32, 1);
            leftTitle = new StringAlign(34, 0);
            new StringAlign(34, 2);
            new StringAlign(17, 0);
            new StringAlign(17, 2);
            dashLine = new StringAlign(48, 1);
            itemColHdr = new StringAlign(5, 0);
            taxColHdr = new StringAlign(5, 1);
            qtyColHdr = new StringAlign(6, 1);
            rateColHdr = new StringAlign(8, 2);
            totalColHdr = new StringAlign(8, 2);
            itemColHdrAR = new StringAlign(5, 2);
            taxColHdrAR = new StringAlign(6, 1);
            qtyColHdrAR = new StringAlign(11, 1);
            rateColHdrAR = new StringAlign(7, 0);
            totalColHdrAR = new StringAlign(11, 0);
            itemColRow = new StringAlign(5, 0);
            taxColRow = new StringAlign(5, 1);
            qtyColRow = new StringAlign(6, 1);
            rateColRow = new StringAlign(8, 2);
            totalColRow = new StringAlign(8, 2);
            fullLineCentred = new StringAlign(36, 1);
            fullLineLeft = new StringAlign(36, 0);
            fullLineRight = new StringAlign(36, 2);
            new StringAlign(18, 0);
            new StringAlign(18, 2);
            totalLabelColRow = new StringAlign(14, 0);
            totalQtyColRow = new StringAlign(6, 1);
            totalTAmtColRow = new StringAlign(16, 2);
            if (populate_Composite) {
                itemColHdr = new StringAlign(8, 0);
                qtyColHdr = new StringAlign(6, 1);
                taxColHdr = new StringAlign(0, 1);
                rateColHdr = new StringAlign(9, 2);
                totalColHdr = new StringAlign(9, 2);
                itemColHdrAR = new StringAlign(8, 2);
                taxColHdrAR = new StringAlign(0, 1);
                qtyColHdrAR = new StringAlign(10, 1);
                rateColHdrAR = new StringAlign(9, 0);
                totalColHdrAR = new StringAlign(10, 0);
                itemColRow = new StringAlign(8, 0);
                taxColRow = new StringAlign(0, 1);
                qtyColRow = new StringAlign(6, 1);
                rateColRow = new StringAlign(9, 2);
                totalColRow = new StringAlign(9, 2);
            }
            receiptWidth = 380;
            arHeaderSize = 16f;
            rowTextSize = 16f;
            enHeaderSize = 27f;
            enfooterSize = 24f;
            postAddressSize = 20f;
            fullLineLength = 32;
        }
        //Create the canvas
        DynamicCanvas canvas = new DynamicCanvas(receiptWidth);
        Paint paint = new Paint();
        // These defaults apply when no device, store or company record is found for this device.
        TaxType companyTaxType = TaxType.GST;
        LocationType companyLocationType = LocationType.STATE;
        double defaultAmount = 0d;
        Double vendorBalance = 0d;
        String vendorName = "";
        String vendorAdd = "";
        String vendorGSt = "";
        String vendorPh = "";
        Vendor vendor = null;
        // The vendor record and ledger balance are looked up only for a non-empty vendor uid.
        // Otherwise vendorBalance stays 0 and only the purchase's own vendor name is printed.
        if (purchase.getPurVendorUid() != null && !purchase.getPurVendorUid().isEmpty()) {
            vendor = vendorService.findByUid(purchase.getPurVendorUid());
            AccountLedger ledger = accountLedgerService.findPartyWithBalance(purchase.getPurVendorUid());
            if (ledger != null) {
                vendorBalance = ledger.getBalance();
            }
        }
        // The store is found through this device's id, and the company through the store. If any
        // link is missing, the header fields stay null or empty and their lines are skipped.
        DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(this.mContext));
        Store store = null;
        Company company = null;
        String companyName = "";
        String regName = "";
        String storeName = null;
        String address1_En = null;
        String address2_En = null;
        String compGstN = null;
        String storeGstN = null;
        String pinCodeEn = null;
        String cityNameEn = null;
        String stateNameEn = null;
        String regAddress1 = null;
        String regAddress2 = null;
        String regPinCode = null;
        String regCity = null;
        String regState = null;
        String brandPhone = null;
        String storePhone = null;
        String brandEmail = null;
        String storeEmail = null;
        String taxRegLabel = "";
        String logo = null;
        String taxLabel = "";
        if (deviceInfo != null) {
            store = storeService.findByUid(deviceInfo.getStoreUid());
            if (store != null) {
                company = companyService.findByUId(store.getCompanyUid());
                if (company != null) {
                    logo = company.getLogo();
                    companyName = company.getName();
                    regName = company.getRegionalName();
                    regAddress1 = company.getAddressLine1();
                    regAddress2 = company.getAddressLine2();
                    compGstN = company.getCompanyGSTNumber();
                    regPinCode = company.getPinCode();
                    regCity = company.getCity();
                    regState = company.getState();
                    brandPhone = company.getBrandPhone();
                    brandEmail = company.getBrandEmail();
                    if (company.getBankName() != null) {
                        company.getBankName();
                    }
                    if (company.getBankAccNo() != null) {
                        company.getBankAccNo();
                    }
                    if (company.getBankIFSC() != null) {
                        company.getBankIFSC();
                    }
                    // taxRegLabel and taxLabel are never left null. They are concatenated into
                    // printed text below, where a null would print as "null".
                    if (company.getTaxRegLabel() != null) {
                        taxRegLabel = company.getTaxRegLabel();
                    } else {
                        taxRegLabel = "";
                    }
                    if (company.getTaxLabel() != null) {
                        taxLabel = company.getTaxLabel();
                    } else {
                        taxLabel = "";
                    }
                    // The company's tax type and location type replace the GST/STATE defaults.
                    // Both must be non-null, because equals is called on them below.
                    companyTaxType = company.getCompanyTaxType();
                    companyLocationType = company.getCompanyLocationType();
                }
                storeName = store.getName();
                address1_En = store.getAddressLine1();
                address2_En = store.getAddressLine2();
                storeGstN = store.getStoreGSTNumber();
                pinCodeEn = store.getPinCode();
                cityNameEn = store.getCity();
                stateNameEn = store.getState();
                storePhone = store.getPhone();
                storeEmail = store.getEmail();
                if (store.getBankName() != null) {
                    store.getBankName();
                }
                if (store.getBankAccNo() != null) {
                    store.getBankAccNo();
                }
                if (store.getBankIFSC() != null) {
                    store.getBankIFSC();
                }
            }
        }
        // Must be non-null. Only the value 1 selects net unit prices and purAmount as the total;
        // any other value selects gross unit prices and purNetAmount.
        Integer itemTableInclusive = SettingService.isItemTableInclusive();

        if (logo != null && !logo.isEmpty() && print_Logo) {
            // The logo may be a data URI: only the text after the first comma is Base64-decoded.
            // With no comma, indexOf returns -1 and the whole string is decoded. Base64.decode
            // throws IllegalArgumentException on bad Base64, and BitmapFactory.decodeByteArray
            // returns null when the bytes are not an image.
            byte[] decodedString = Base64.decode(logo.substring(logo.indexOf(",") + 1), Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            drawImageAtCenter(canvas, paint, decodedByte);
        }

        // The company and regional names use centeredTitle, which is narrower than the address
        // width (36 against 48 on 80 mm), and the larger header size.
        if (companyName != null && !companyName.isEmpty() && print_CompName) {
            drawText(canvas,paint,centeredTitle.format(companyName, null),enHeaderSize,true,false);
        }

        if (regName != null && !regName.isEmpty() && print_CompRegName) {
            drawText(canvas,paint,centeredTitle.format(regName, null),enHeaderSize,true,false);
        }

        if (storeName != null && !storeName.isEmpty() && print_StoreName) {
            drawText(canvas,paint,centeredTitle.format(storeName, null),enfooterSize,false,false);
        }

        // The company address takes precedence. The store address prints only when the company
        // address flag is off. If the company flag is on but its fields are empty, nothing prints
        // and the store address is not used instead.
        if (print_CompAddress) {
            if (regAddress1 != null && !regAddress1.isEmpty()) {
                drawText(canvas,paint,centeredAddress.format(regAddress1, null),postAddressSize,true,false);
            }
            if (regAddress2 != null && !regAddress2.isEmpty()) {
                drawText(canvas,paint,centeredAddress.format(regAddress2, null),postAddressSize,true,false);
            }
            if (regCity != null && !regCity.isEmpty()) {
                drawText(canvas,paint,centeredAddress.format(regCity, null),postAddressSize,true,false);
            }
            if (regState != null && !regState.isEmpty()) {
                drawText(canvas,paint,centeredAddress.format(regState, null),postAddressSize,true,false);
            }
            if (regPinCode != null && !regPinCode.isEmpty()) {
                drawText(canvas,paint,centeredAddress.format(regPinCode, null),postAddressSize,true,false);
            }
        } else if (print_StoreAddress) {
            if (address1_En != null && !address1_En.isEmpty()) {
                drawText(canvas,paint,centeredAddress.format(address1_En, null),postAddressSize,true,false);
            }
            if (address2_En != null && !address2_En.isEmpty()) {
                drawText(canvas,paint,centeredAddress.format(address2_En, null),postAddressSize,true,false);
            }
            if (cityNameEn != null && !cityNameEn.isEmpty()) {
                drawText(canvas,paint,centeredAddress.format(cityNameEn, null),postAddressSize,true,false);
            }
            if (stateNameEn != null && !stateNameEn.isEmpty()) {
                drawText(canvas,paint,centeredAddress.format(stateNameEn, null),postAddressSize,true,false);
            }
            if (pinCodeEn != null && !pinCodeEn.isEmpty()) {
                drawText(canvas,paint,centeredAddress.format(pinCodeEn, null),postAddressSize,true,false);
            }
        }

        // The same company-over-store rule as the address applies to the phone number.
        if (print_CompPh) {
            if (brandPhone != null && !brandPhone.isEmpty()) {
                drawText(canvas,paint,centeredAddress.format(brandPhone, null),postAddressSize,true,false);
            }
        } else if (print_StorePh) {
            if (storePhone != null && !storePhone.isEmpty()) {
                drawText(canvas,paint,centeredAddress.format(storePhone, null),postAddressSize,true,false);
            }
        }

        // The same company-over-store rule as the address applies to the email.
        if (print_CompEmail) {
            if (brandEmail != null && !brandEmail.isEmpty()) {
                drawText(canvas,paint,centeredAddress.format(brandEmail, null),postAddressSize,true,false);
            }
        } else if (print_StoreEmail) {
            if (storeEmail != null && !storeEmail.isEmpty()) {
                drawText(canvas,paint,centeredAddress.format(storeEmail, null),postAddressSize,true,false);
            }
        }

        //Tax registration line, company number preferred over store number
        String gstInfo = "";
        TaxType taxType=TaxType.GST;
        // The prefix depends on the tax type: GSTIN for GST, the company's taxRegLabel for
        // GST_GLOBAL, and TRN for any other type. A null number still prints the prefix and the
        // Arabic label.
        if(companyTaxType.equals(taxType)){
            if (print_CompGstIN) {
                gstInfo = gstInfo + "GSTIN "+ ((compGstN == null) ? "" : compGstN)+"الرقم الضريبة ";
            } else if (print_StoreGstIn) {
                gstInfo = gstInfo + "GSTIN "+ ((storeGstN == null) ? "" : storeGstN)+"الرقم الضريبة ";
            }
        }else if(companyTaxType.equals(TaxType.GST_GLOBAL)){
            if (print_CompGstIN) {
                gstInfo = gstInfo + taxRegLabel+" "+ ((compGstN == null) ? "" : compGstN)+"الرقم الضريبة ";
            } else if (print_StoreGstIn) {
                gstInfo = gstInfo + taxRegLabel+" "+ ((storeGstN == null) ? "" : storeGstN)+"الرقم الضريبة ";
            }
        }else{
            if (print_CompGstIN) {
                gstInfo = gstInfo + "TRN "+ ((compGstN == null) ? "" : compGstN)+"الرقم الضريبة ";
            } else if (print_StoreGstIn) {
                gstInfo = gstInfo + "TRN "+ ((storeGstN == null) ? "" : storeGstN)+"الرقم الضريبة ";
            }
        }

        // gstInfo is non-empty whenever either tax number flag is on for the company's tax type,
        // even if the number itself is missing.
        if (gstInfo != null && !gstInfo.isEmpty()) {
            drawText(canvas,paint,centeredAddress.format(gstInfo, null),postAddressSize,true,false);
        }
        drawText(canvas,paint,centeredAddress.format("", null),postAddressSize,true,false);
        // The heading text defaults to "PURCHASE" when SET_PURCHASE_HEADER is not set.
        drawText(canvas,paint,centeredAddress.format(print_HeadingText, null),postAddressSize,true,false);

        //****Bill No., Date
        drawText(canvas,paint,getFormattedText(fullLineLength - 16, 0, "Inv.No:"+((purchase.getPurNumber()==null)?"":purchase.getPurNumber()))
                +getFormattedText(16, 2, "رقم الفاتورة"),arSubHeaderSize,true,false);
        // The English part gets fullLineLength minus the Arabic label width. On 80 mm that leaves
        // 48-16 = 32 characters for the invoice number and 48-8 = 40 for the date.
        drawText(canvas,paint,getFormattedText(fullLineLength - 8, 0,
                        "Date:"+GeneralMethods.convertDateFormat(purchase.getPurDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy hh:mm aa"))
                +getFormattedText(8, 2, "التاريخ"),arSubHeaderSize,true,false);
        // For a known vendor, the address joins the non-empty parts, each followed by ", ". A
        // missing pin code adds a single space instead, so the address line always prints. For
        // example, line1 "A" and city "C" with no pin code give "A, C,  ".
        if(vendor!=null){
            vendorName = "Vendor: "+vendor.getVenName();
            vendorAdd = "";
            vendorAdd = vendorAdd + ((vendor.getVenAddressLine1()!=null&&!vendor.getVenAddressLine1().isEmpty())?vendor.getVenAddressLine1()+", ":"")+
                    ((vendor.getVenAddressLine2()!=null&&!vendor.getVenAddressLine2().isEmpty())?vendor.getVenAddressLine2()+", ":"")+
                    ((vendor.getVenCity()!=null&&!vendor.getVenCity().isEmpty())?vendor.getVenCity()+", ":"" )+
                    ((vendor.getVenPinCode()!=null&&!vendor.getVenPinCode().isEmpty())?vendor.getVenPinCode()+", ":" ");

            // The phone and tax number lines always carry their prefix for a known vendor. The
            // phone line therefore always prints, and the tax line prints whenever
            // PRINT_PARTY_GSTIN is on, even with no number.
            vendorPh = "Ph: "+((vendor.getVenPhone()!=null&&!vendor.getVenPhone().isEmpty())?vendor.getVenPhone():"");

            vendorGSt = (companyTaxType.equals(TaxType.GST)) ?"GSTIN: ":(companyTaxType.equals(TaxType.GST_GLOBAL)?taxRegLabel+" : ":"TRN : ");
            vendorGSt = vendorGSt + ((vendor.getVenTaxRegNo()!=null&&!vendor.getVenTaxRegNo().isEmpty())?vendor.getVenTaxRegNo():"");
        }else{
            // Without a vendor record, vendorAdd, vendorPh and vendorGSt stay empty, so only the
            // name line prints.
            vendorName =  purchase.getPurVendorName()!=null?purchase.getPurVendorName():"";
            vendorName = "Vendor: "+vendorName;
        }
        //Vendor Name
        drawText(canvas,paint,leftTitle.format(vendorName, null),arSubHeaderSize,true,false);
        //Vendor Address
        if(vendorAdd!=null && !vendorAdd.isEmpty())
            drawText(canvas,paint,leftTitle.format(vendorAdd, null),arSubHeaderSize,true,false);
        //Vendor Phone
        if(vendorPh!=null && !vendorPh.isEmpty())
            drawText(canvas,paint,leftTitle.format(vendorPh, null),arSubHeaderSize,true,false);
        //Vendor GST
        if(vendorGSt!=null && !vendorGSt.isEmpty() && print_VendorGstIn)
            drawText(canvas,paint,leftTitle.format(vendorGSt, null),arSubHeaderSize,true,false);

        //****Items details
        drawText(canvas,paint,dashLine.format("", rowSeparator),arHeaderSize,true,false);
        String item;
        String itemAr;
        // The Arabic header is built in reverse column order, total first and item name last, so
        // it mirrors the English header above it.
        if(populate_Composite){item = itemColHdr.format("ITEM", null)
                +qtyColHdr.format("QTY", null)
                +rateColHdr.format("PRICE", null)
                +totalColHdr.format("AMOUNT", null);
            itemAr = totalColHdrAR.format("الاجمالي", null)
                +rateColHdrAR.format("السعر", null)
                +qtyColHdrAR.format("الكميه", null)
                +itemColHdrAR.format(" أسم", null);
        }else{item = itemColHdr.format("ITEM", null)
                + taxColHdr.format((companyTaxType.equals(TaxType.GST)) ? "GST":(companyTaxType.equals(TaxType.GST_GLOBAL)?taxLabel:"VAT"), null)
                + qtyColHdr.format("QTY", null)
                + rateColHdr.format("PRICE", null)
                + totalColHdr.format("AMOUNT", null);
            itemAr = totalColHdrAR.format("الاجمالي", null)
                +rateColHdrAR.format("السعر", null)
                +qtyColHdrAR.format("الكميه", null)
                +taxColHdrAR.format((companyTaxType.equals(TaxType.GST) || !companyTaxType.equals(TaxType.GST_GLOBAL))?"ضريبة":"", null)
                +itemColHdrAR.format(" أسم", null);
        }
        drawText(canvas,paint,item,arSubHeaderSize,true,false);
        drawText(canvas,paint,itemAr,arItemSize,true,false);
        drawText(canvas,paint,dashLine.format("", rowSeparator),arHeaderSize,true,false);
        Double totQty = 0d;
        //Net amount per tax rate, used for the tax summary
        HashMap<Double,Double> taxMap = new HashMap<>();
        // Every line item needs a non-null quantity for the running total. Outside the composite
        // scheme it also needs a non-null tax percent, which is printed with toString rather than
        // through the 0 default.
        for(PurchaseLineItem purchaseLineItem : purchase.getPurchaseLineItems()){
            Product prod = productService.findByUid(purchaseLineItem.getPulItemUid());

            // Missing rate, discount, tax and cess values count as 0 in the price calculation.
            Double rate = (purchaseLineItem.getPulRate() == null) ? 0D : purchaseLineItem.getPulRate().doubleValue();
            Double discountPer = (purchaseLineItem.getPulDiscountPer() == null) ? 0D : purchaseLineItem.getPulDiscountPer().doubleValue();
            Double taxPer = (purchaseLineItem.getPulTaxPer() == null) ? 0D : purchaseLineItem.getPulTaxPer().doubleValue();
            Double kFCessPer = (purchaseLineItem.getPulKFCessPer() == null) ? 0D : purchaseLineItem.getPulKFCessPer().doubleValue();
            Double cessPer = (purchaseLineItem.getPulCessPer() == null) ? 0D : purchaseLineItem.getPulCessPer().doubleValue();
            Double addCess = (purchaseLineItem.getPulAddCessRate() == null) ? 0D : purchaseLineItem.getPulAddCessRate().doubleValue();

            Double itemTaxPer = 0d;
            // taxMap is keyed by the exact Double tax percent, so 5 and 5.0 share a key but 4.9999
            // and 5.0 do not. For example, 5% lines with net 100 and 50 plus a 12% line with net
            // 200 give {5.0=150, 12.0=200}. HashMap order is not defined, so the tax summary rows
            // can print in any order.
            if (taxMap.containsKey(taxPer)) {
                itemTaxPer = taxMap.get(taxPer);
            }
            // A missing net amount adds 0 to its tax rate's total.
            taxMap.put(taxPer, (itemTaxPer + ((purchaseLineItem.getPulNetAmount() == null) ? 0D : purchaseLineItem.getPulNetAmount().doubleValue())));

            totQty = totQty + purchaseLineItem.getPulQty();
            String purRate;
            String purTotal;
            // Only the unit price depends on the inclusive setting; the line amount is
            // getPulAmount in both branches.
            if (itemTableInclusive.intValue() == 1) {
                purRate = GeneralMethods.formatNumber(mContext,GeneralMethods.getNetPrice(
                        mContext, rate, discountPer, taxPer, purchaseLineItem.getPulTaxIncl(), kFCessPer, cessPer, addCess));
                purTotal = GeneralMethods.formatNumber(mContext, purchaseLineItem.getPulAmount());
            } else {
                purRate = GeneralMethods.formatNumber(mContext,GeneralMethods.getGrossPrice(
                        mContext, rate, discountPer, taxPer, purchaseLineItem.getPulTaxIncl(), kFCessPer, cessPer, addCess));
                purTotal = GeneralMethods.formatNumber(mContext, purchaseLineItem.getPulAmount());
            }

            //Get purchase String as per composite setting
            String strDesc;
            // The item column is left blank here because the item name is printed on its own line
            // above the figures.
            if(populate_Composite){
                strDesc = itemColRow.format("", null)
                        + qtyColRow.format(purchaseLineItem.getPulQty().toString(), null)
                        + rateColRow.format(purRate, null)
                        + totalColRow.format(purTotal, null);
            }else{
                strDesc = itemColRow.format("", null)
                        + taxColRow.format(purchaseLineItem.getPulTaxPer().toString() + "%", null)
                        + qtyColRow.format(purchaseLineItem.getPulQty().toString(), null)
                        + rateColRow.format(purRate, null)
                        + totalColRow.format(purTotal, null);
            }
            // Per item, the order is: name, regional name, code, HSN, then the figures row.
            drawText(canvas,paint,fullLineLeft.format(purchaseLineItem.getPulItemName(), null),rowTextSize,true,false);
            // The product must have been found whenever the regional name, code or HSN flag is on.
            // Arabic regional names are right-aligned and others are left-aligned.
            if (populate_RegItemName && prod.getRegionalName() != null && !prod.getRegionalName().isEmpty()) {
                if(textContainsArabic(prod.getRegionalName())){
                    drawText(canvas,paint,fullLineRight.format(prod.getRegionalName(), null),rowTextSize,true,false);
                }else{
                    drawText(canvas,paint,fullLineLeft.format(prod.getRegionalName(), null),rowTextSize,true,false);
                }
            }
            if (populate_ItemCode && prod.getCode() != null && !prod.getCode().isEmpty()) {
                drawText(canvas,paint,fullLineLeft.format("Code: " + prod.getCode(), null),rowTextSize,true,false);
            }

            if (populate_HSNCode && prod.getHsnCode() != null && !prod.getHsnCode().isEmpty()) {
                drawText(canvas,paint,fullLineLeft.format("HSN: " + prod.getHsnCode(), null),rowTextSize,true,false);
            }

            drawText(canvas,paint,fullLineRight.format(strDesc, null),rowTextSize,true,false);
        }
        drawText(canvas,paint,dashLine.format("", rowSeparator),arHeaderSize,true,false);

        String totalAmount;
        // This setting must match the unit prices printed above, so the total uses purAmount or
        // purNetAmount under the same itemTableInclusive test.
        if (itemTableInclusive.intValue() == 1) {
            totalAmount = GeneralMethods.formatNumber(mContext, purchase.getPurAmount().doubleValue());
        } else {
            totalAmount = GeneralMethods.formatNumber(mContext, purchase.getPurNetAmount().doubleValue());
        }
        drawText(canvas,paint, totalLabelColRow.format("Total", null)
                + totalQtyColRow.format(GeneralMethods.formatNumber(mContext, totQty), null)
                + totalTAmtColRow.format(totalAmount, null),rowTextSize,true,false);
        drawText(canvas,paint,dashLine.format("", rowSeparator),arHeaderSize,true,false);

        //TAX----------
        if(!populate_Composite){
            if(populate_Tax){
                drawText(canvas,paint,fullLineRight.format(" " + totalColRow.format("Gross", null) + totalColRow.format("Tax", null), null),rowTextSize,true,false);
                for(Map.Entry<Double, Double> entry : taxMap.entrySet()){
                    Double component = Double.valueOf(entry.getKey().toString());
                    Double amountVal = Double.valueOf(entry.getValue().toString());

                    if(companyTaxType.equals(TaxType.GST)){
                        //GST is split in two equal halves
                        Double cgstRate = component / 2.0;
                        Double sgstRate = component / 2.0;
                        Double cgstAmt = amountVal * (cgstRate / 100.0);
                        Double sgstAmt = amountVal * (sgstRate / 100.0);
                        String cgstLabel;
                        String sgstLabel;
                        // Only LocationType.STATE gets the SGST label; every other location type
                        // prints UTGST for the second half.
                        if(companyLocationType.equals(LocationType.STATE)){
                            cgstLabel = "CGST@" + cgstRate + "%";
                            sgstLabel = "SGST@" + sgstRate + "%";
                        } else{
                            cgstLabel = "CGST@" + cgstRate + "%";
                            sgstLabel = "UTGST@" + sgstRate + "%";
                        }
                        String cgstLine = cgstLabel + " " + totalColRow.format(GeneralMethods.formatNumber(this.mContext, amountVal), null)
                                + totalColRow.format(GeneralMethods.formatNumber(this.mContext, cgstAmt), null);
                        String sgstLine = sgstLabel + " " + totalColRow.format(GeneralMethods.formatNumber(this.mContext, amountVal), null)
                                + totalColRow.format(GeneralMethods.formatNumber(this.mContext, sgstAmt), null);
                        drawText(canvas,paint,fullLineRight.format(cgstLine, null),rowTextSize,true,false);
                        drawText(canvas,paint,fullLineRight.format(sgstLine, null),rowTextSize,true,false);
                    }
                    else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                        // Single-rate summary: the whole rate applies to the net, e.g. 5% on 200
                        // gives 10.
                        Double igstAmt = amountVal * (component / 100.0);
                        String taxLine = taxLabel + "@" + component + "%";
                        drawText(canvas,paint,fullLineRight.format(taxLine + " "
                                + totalColRow.format(GeneralMethods.formatNumber(this.mContext, amountVal), null)
                                + totalColRow.format(GeneralMethods.formatNumber(this.mContext, igstAmt), null), null),rowTextSize,true,false);
                    }
                    else{
                        Double igstAmt = amountVal * (component / 100.0);
                        String taxLine = "VAT@" + component + "%";
                        drawText(canvas,paint,fullLineRight.format(taxLine + " "
                                + totalColRow.format(GeneralMethods.formatNumber(this.mContext, amountVal), null)
                                + totalColRow.format(GeneralMethods.formatNumber(this.mContext, igstAmt), null), null),rowTextSize,true,false);
                    }
                }
            }
            drawText(canvas,paint,dashLine.format("", rowSeparator),arHeaderSize,true,false);
        }

        // The footer branches in this order: composite scheme, then VAT, then every other tax
        // type. A VAT company on the composite scheme gets the composite footer.
        if(populate_Composite){
            if(populate_Discount){
                drawText(canvas,paint,"Discount: "+GeneralMethods.formatNumber(this.mContext,((purchase.getPurDiscount()!=null)?purchase.getPurDiscount().doubleValue():defaultAmount))+" تخفيض الفاتورة",rowTextSize,true,false);
            }
            if(populate_BillDiscount){
                drawText(canvas,paint,"Bill Discount: "+GeneralMethods.formatNumber(this.mContext,purchase.getPurBillDiscount())+" خصم",rowTextSize,true,false);
            }
            if(populate_OtherExpense){
                drawText(canvas,paint,"Other Expense: "+GeneralMethods.formatNumber(this.mContext,purchase.getPurOtherExpense())+" تكلفة أخرى",rowTextSize,true,false);
            }
            if(populate_FreightCharge){
                drawText(canvas,paint,"Freight Charge: "+GeneralMethods.formatNumber(this.mContext,purchase.getPurFreightCharge())+" تكلفة أخرى",rowTextSize,true,false);
            }
            if(populate_RoundOff){
                drawText(canvas,paint,"Round Off: "+GeneralMethods.formatNumber(this.mContext,purchase.getPurRoundOff())+" قطع دائري",rowTextSize,true,false);
            }
            drawText(canvas,paint,dashLine.format("", rowSeparator),arHeaderSize,true,false);
            drawText(canvas,paint,"Bill Amount: "+GeneralMethods.formatNumber(this.mContext,purchase.getPurTotalAmount())+" قيمة الفاتورة",postAddressSize,true,false);
        }else if(companyTaxType.equals(TaxType.VAT)){
            if(populate_GrossAmount){
                drawText(canvas,paint,"Gross Amount: "+GeneralMethods.formatNumber(this.mContext,purchase.getPurGrossAmount())+" المبلغ الإجمالي",rowTextSize,true,false);
            }
            if(populate_Discount){
                drawText(canvas,paint,"Discount: "+GeneralMethods.formatNumber(this.mContext,((purchase.getPurDiscount()==null)?0d:purchase.getPurDiscount().doubleValue()))+" تخفيض الفاتورة",rowTextSize,true,false);
            }
            // In the VAT footer, the taxable amount, VAT amount and VAT-inclusive amount always
            // print, whatever the print flags say.
            drawText(canvas,paint,"Total Before VAT: "+GeneralMethods.formatNumber(this.mContext,purchase.getPurNetAmount())+" الخاضعة للضريبة",rowTextSize,true,false);
            drawText(canvas,paint,"VAT Amount: "+GeneralMethods.formatNumber(this.mContext,purchase.getPurTaxAmount())+" قيمة الضريبة",rowTextSize,true,false);
            if(populate_KFCess){
                drawText(canvas,paint,"KFCess: "+GeneralMethods.formatNumber(this.mContext,((purchase.getPurKFCessAmount()==null)?0d:purchase.getPurKFCessAmount().doubleValue())),rowTextSize,true,false);
            }
            if(populate_Cess){
                drawText(canvas,paint,"Cess Amt: "+GeneralMethods.formatNumber(this.mContext,((purchase.getPurCessAmount()==null)?0d:purchase.getPurCessAmount().doubleValue())),rowTextSize,true,false);
                drawText(canvas,paint,"Add Cess: "+GeneralMethods.formatNumber(this.mContext,((purchase.getPurAddCessAmount()!=null)?purchase.getPurAddCessAmount().doubleValue():defaultAmount)),rowTextSize,true,false);
            }
            drawText(canvas,paint,"VAT Inclusive Amount: "+GeneralMethods.formatNumber(this.mContext,purchase.getPurAmount()),rowTextSize,true,false);
            if(populate_BillDiscount){
                drawText(canvas,paint,"Bill Discount: "+GeneralMethods.formatNumber(this.mContext,purchase.getPurBillDiscount())+" خصم",rowTextSize,true,false);
            }
            if(populate_OtherExpense){
                drawText(canvas,paint,"Other Expense: "+GeneralMethods.formatNumber(this.mContext,purchase.getPurOtherExpense())+" تكلفة أخرى",rowTextSize,true,false);
            }
            if(populate_FreightCharge){
                drawText(canvas,paint,"Freight Charge: "+GeneralMethods.formatNumber(this.mContext,purchase.getPurFreightCharge())+" تكلفة أخرى",rowTextSize,true,false);
            }
            if(populate_RoundOff){
                drawText(canvas,paint,"Round Off: "+GeneralMethods.formatNumber(this.mContext,purchase.getPurRoundOff())+" قطع دائري",rowTextSize,true,false);
            }
            drawText(canvas,paint,dashLine.format("", rowSeparator),arHeaderSize,true,false);
            drawText(canvas,paint,"Bill Amount: "+GeneralMethods.formatNumber(this.mContext,purchase.getPurTotalAmount())+" قيمة الفاتورة",postAddressSize,true,false);
        }else{
            if(populate_Discount){
                drawText(canvas,paint,"Discount: "+GeneralMethods.formatNumber(this.mContext,((purchase.getPurDiscount()==null)?0d:purchase.getPurDiscount().doubleValue()))+" تخفيض الفاتورة",rowTextSize,true,false);
            }
            if(populate_KFCess){
                drawText(canvas,paint,"KFCess: "+GeneralMethods.formatNumber(this.mContext,((purchase.getPurKFCessAmount()==null)?0d:purchase.getPurKFCessAmount().doubleValue())),rowTextSize,true,false);
            }
            if(populate_Cess){
                drawText(canvas,paint,"Cess Amt: "+GeneralMethods.formatNumber(this.mContext,((purchase.getPurCessAmount()==null)?0d:purchase.getPurCessAmount().doubleValue())),rowTextSize,true,false);
                drawText(canvas,paint,"Add Cess: "+GeneralMethods.formatNumber(this.mContext,((purchase.getPurAddCessAmount()!=null)?purchase.getPurAddCessAmount().doubleValue():defaultAmount)),rowTextSize,true,false);
            }
            if(populate_BillDiscount){
                drawText(canvas,paint,"Bill Discount: "+GeneralMethods.formatNumber(this.mContext,purchase.getPurBillDiscount())+" خصم",rowTextSize,true,false);
            }
            if(populate_OtherExpense){
                drawText(canvas,paint,"Other Expense: "+GeneralMethods.formatNumber(this.mContext,purchase.getPurOtherExpense())+" تكلفة أخرى",rowTextSize,true,false);
            }
            if(populate_FreightCharge){
                drawText(canvas,paint,"Freight Charge: "+GeneralMethods.formatNumber(this.mContext,purchase.getPurFreightCharge())+" تكلفة أخرى",rowTextSize,true,false);
            }
            if(populate_RoundOff){
                drawText(canvas,paint,"Round Off: "+GeneralMethods.formatNumber(this.mContext,purchase.getPurRoundOff())+" قطع دائري",rowTextSize,true,false);
            }
            drawText(canvas,paint,dashLine.format("", rowSeparator),arHeaderSize,true,false);
            drawText(canvas,paint,"Bill Amount: "+GeneralMethods.formatNumber(this.mContext,purchase.getPurTotalAmount())+" قيمة الفاتورة",postAddressSize,true,false);
        }
        drawText(canvas,paint,dashLine.format("", rowSeparator),arHeaderSize,true,false);

        //Payment mode: 0 cash, 1 card, 2 credit
        String mop = "";
        // getPurMOP must be non-null. The value 3, and any code not listed, leaves mop empty, but
        // the payment mode line still prints when enabled.
        if (purchase.getPurMOP().equals(Integer.valueOf(0))) {
            mop = mop + "CASH";
        } else if (purchase.getPurMOP().equals(Integer.valueOf(1))) {
            mop = mop + "CARD";
        } else if (purchase.getPurMOP().equals(Integer.valueOf(2))) {
            mop = mop + "CREDIT";
        } else if (purchase.getPurMOP().equals(Integer.valueOf(3))) {
            mop = mop + "";
        }

        if(populate_PaymentMode){
            drawText(canvas,paint,fullLineLeft.format("Payment Mode:"+mop+" طريقة الدفع", null),rowTextSize,true,false);
        }
        if(populate_PartyBalance){
            drawText(canvas,paint,fullLineLeft.format("Party Balance: "+GeneralMethods.formatNumber(this.mContext,vendorBalance)+" الرصيد الدفتري", null),rowTextSize,true,false);
        }
        if(populate_SalesMan){
            drawText(canvas,paint,fullLineLeft.format("Sales man : "+(purchase.getUserName()==null?"":purchase.getUserName())+" مندوب المبيعات", null),rowTextSize,true,false);
        }

        // A null narration counts as empty. When terms are enabled they follow after a newline, so
        // the block prints even with no narration.
        String narration = purchase.getPurNarration()==null?"":purchase.getPurNarration();
        String strNarrationTC = narration + (print_Terms?("\n"+print_TermsText):"");

        //Narration and Terms and Condition
        if (strNarrationTC != null && !strNarrationTC.isEmpty()) {
            drawText(canvas,paint,fullLineCentred.format(strNarrationTC, null),rowTextSize,true,false);
        }

        //Signature
        if (print_Signature) {
            drawText(canvas,paint,dashLine.format("", rowSeparator),arHeaderSize,true,false);
            drawText(canvas,paint,fullLineCentred.format("For "+companyName, null),rowTextSize,true,false);
            // Two blank lines leave space between "For <company>" and the signature text.
            drawText(canvas,paint,fullLineCentred.format("", null),rowTextSize,true,false);
            drawText(canvas,paint,fullLineCentred.format("", null),rowTextSize,true,false);
            drawText(canvas,paint,fullLineCentred.format(print_SignatureText, null),rowTextSize,true,false);
        }

        drawText(canvas,paint,dashLine.format("", null),arHeaderSize,true,false);
        drawText(canvas,paint,dashLine.format("", null),arHeaderSize,true,false);
        return canvas.getBitmap();
    }

}
