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
 * This class renders receipts as bitmaps, line by line, onto a DynamicCanvas. Each visible section
 * depends on companySettingsMap flags and on the printer width from SettingService.
 */
public class ReceiptPrintUtil {
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    ProductService productService = new ProductService();
    UserService userService = new UserService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();
    VendorService vendorService = new VendorService();
    /**
     * Every print flag and label is read from this map. It starts empty here, so the receipt's
     * content depends on what is put into it before a print method runs.
     */
    HashMap<String, String> companySettingsMap = new HashMap<>();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    /**
     * This is used for the device id lookup and for number formatting. It must be set before a
     * receipt is generated.
     */
    private Context mContext;

    /**
     * This method builds a bilingual English/Arabic purchase return slip. The sections come in
     * order: header, party details, column headers, item rows, totals, tax summary, amounts and
     * footer. pr and its line item list must be non-null.
     */
    private  Bitmap generatePurchaseReturn_EN_AR_Print(PurchaseReturn pr){

        Boolean headerEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_HEADER");

        SettingService.getDevicePrinterTheme();
        Boolean companyLogoEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_LOGO");
        Boolean companyNameNameEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_NAME");
        Boolean companyRegionalNameNameEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_REGIONAL_NAME");
        Boolean companyAddressEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_ADDRESS");
        Boolean companyContactEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_CONTACT");
        Boolean companyEmailEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_EMAIL");
        Boolean companyBankInfoEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_BANK_INFO");
        Boolean companyGstinEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_GSTIN");

        Boolean storeNameEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_NAME");
        Boolean storeAddressEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_ADDRESS");
        Boolean storeContactEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_CONTACT");
        Boolean storeEmailEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_EMAIL");
        Boolean storeBankInfoEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_BANK_INFO");
        Boolean storeGstinEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_GSTIN");

        Boolean partyGstinEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PARTY_GSTIN");
        Boolean shippingAddressEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SHIPPING_ADDRESS");
        CompanySettingService.getIntegerSettingsFromMap(companySettingsMap,"PRINT_NO_OF_MINIMUM_ROWS",0);
        Boolean taxDetailsEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_TAX_DETAILS");
        Boolean receivedAmountEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_RECEIVED_AMOUNT");
        Boolean balanceAmountEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_BALANCE_AMOUNT");
        Boolean salseManEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SALES_MAN");
        Boolean partyBalanceEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PARTY_BALANCE");
        Boolean itemCodeEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ITEM_CODE");
        Boolean hsnCodeEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_HSN_CODE");
        Boolean regionalNameEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_REGIONAL_NAME");
        Boolean originalDuplicateEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ORIGINAL_DUPLICATE");
        Boolean tandcEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_TERMS_AND_CONDITIONS");
        String tandcText = CompanySettingService.getStringSettingsFromMap(companySettingsMap,"SET_TERMS_AND_CONDITIONS","");
        Boolean signatureEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SIGNATURE");
        String signatureText = CompanySettingService.getStringSettingsFromMap(companySettingsMap,"SET_SIGNATURE_TEXT","");
        Boolean paymentModeEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PAYMENT_MODE");

        Boolean kfCessEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_KF_CESS");
        Boolean cessEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_CESS");
        Boolean compositeEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_COMPOSIT_SCHEME");
        String purchaseReturnHeaderText = CompanySettingService.getStringSettingsFromMap(companySettingsMap,"SET_PURCHASE_RETURN_HEADER","PURCHASE RETURN");

        Boolean grossAmtEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_GROSS_AMOUNT");
        Boolean discountEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_DISCOUNT");
        Boolean billDiscountEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_BILL_DISCOUNT");
        Boolean otherExpenseEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_OTHER_EXPENSE");
        Boolean freightChargeEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_FREIGHT_CHARGE");
        Boolean roundOffEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ROUND_OFF");
        Boolean qrCodeEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_QR_CODE");

        // Three layouts are chosen from the printing size. 80 mm uses 48 characters per line, 110
        // mm uses 64, and any other size falls to the last branch with 32. The English item-table
        // widths in each branch add up to lineLength. For example, at 80 mm 19+5+8+8+8 = 48, and
        // in composite mode 20+0+8+10+10 = 48. At 110 mm 26+8+10+10+10 = 64. Change widths
        // together so these rows still fill the line.
        final boolean is80mm = SettingService.getPrintingSize().equals(PrintingSize.EIGHTY);
        // These are defaults. Only the 80 mm branch sets arabicHeaderTextSize and detailTextSize,
        // so the 110 mm and the last layout keep 18 and 16 for those two.
        float arabicHeaderTextSize = 18f;
        float detailTextSize = 16f;
        float companyNameSize = 28f;
        float storeTextSize = 24f;
        float addressTextSize = 20f;
        float tableBodySize = 16f;
        float dividerTextSize = 16f;
        StringAlign STR_HEADER_NAME_ALIGN = null;
        StringAlign STR_SLIP_DETAILS_ALIGN = null;
        StringAlign STR_BILL_BY_ALIGN = null;
        StringAlign STR_SHIP_TO_ALIGN = null;
        StringAlign STR_HALF_LEFT_ALIGN = null;
        StringAlign STR_HALF_RIGHT_ALIGN = null;
        StringAlign STR_LEFT_ALIGN = null;
        StringAlign STR_RIGHT_ALIGN = null;
        StringAlign STR_FOOTER_HALF_LEFT_ALIGN = null;
        StringAlign STR_FOOTER_HALF_RIGHT_ALIGN = null;
        int TOPMARGIN = 550;
        int lineLength = 48;


        StringAlign STR_ITEM_COLUMN_HEADER_ROW_ALIGN = null;
        StringAlign STR_TAX_COLUMN_HEADER_ROW_ALIGN = null;
        StringAlign STR_QTY_COLUMN_HEADER_ROW_ALIGN = null;
        StringAlign STR_PRICE_COLUMN_HEADER_ROW_ALIGN = null;
        StringAlign STR_AMOUNT_COLUMN_HEADER_ROW_ALIGN = null;
        StringAlign STR_ITEM_COLUMN_HEADER_ROW_ALIGN_AR = null;
        StringAlign STR_TAX_COLUMN_HEADER_ROW_ALIGN_AR = null;
        StringAlign STR_QTY_COLUMN_HEADER_ROW_ALIGN_AR = null;
        StringAlign STR_PRICE_COLUMN_HEADER_ROW_ALIGN_AR = null;
        StringAlign STR_AMOUNT_COLUMN_HEADER_ROW_ALIGN_AR = null;

        StringAlign STR_ITEM_COLUMN_DETAILS_ROW_ALIGN = null;
        StringAlign STR_TAX_COLUMN_DETAILS_ROW_ALIGN = null;
        StringAlign STR_QTY_COLUMN_DETAILS_ROW_ALIGN = null;
        StringAlign STR_PRICE_COLUMN_DETAILS_ROW_ALIGN = null;
        StringAlign STR_AMOUNT_COLUMN_DETAILS_ROW_ALIGN = null;

        StringAlign STR_TOTAL_ALL_COLUMN_HEADER_ROW_ALIGN = null;
        StringAlign STR_TOTAL_QTY_COLUMN_HEADER_ROW_ALIGN = null;
        StringAlign STR_TOTAL_AMOUNT_COLUMN_HEADER_ROW_ALIGN = null;

        StringAlign STR_FOOTER_NOTE_ALIGN = null;
        StringAlign STR_AT_ROW_FULL_DIVIDER_ALIGN = null;

        if (is80mm) {
            // In these layouts the second StringAlign argument follows the names. It is 0 for the
            // LEFT and BILL_BY aligns, 2 for the RIGHT and SHIP_TO aligns, and 1 for headers,
            // details and dividers.
            STR_HEADER_NAME_ALIGN = new StringAlign(36, 1);
            STR_SLIP_DETAILS_ALIGN = new StringAlign(48, 1);
            STR_BILL_BY_ALIGN = new StringAlign(48, 0);
            STR_SHIP_TO_ALIGN = new StringAlign(48, 2);
            STR_HALF_LEFT_ALIGN = new StringAlign(24, 0);
            STR_HALF_RIGHT_ALIGN = new StringAlign(24, 2);
            STR_AT_ROW_FULL_DIVIDER_ALIGN = new StringAlign(48, 1);

            STR_ITEM_COLUMN_HEADER_ROW_ALIGN = new StringAlign(19, 0);
            STR_TAX_COLUMN_HEADER_ROW_ALIGN = new StringAlign(5, 1);
            STR_QTY_COLUMN_HEADER_ROW_ALIGN = new StringAlign(8, 1);
            STR_PRICE_COLUMN_HEADER_ROW_ALIGN = new StringAlign(8, 2);
            STR_AMOUNT_COLUMN_HEADER_ROW_ALIGN = new StringAlign(8, 2);

            STR_ITEM_COLUMN_HEADER_ROW_ALIGN_AR = new StringAlign(19, 2);
            STR_TAX_COLUMN_HEADER_ROW_ALIGN_AR = new StringAlign(5, 1);
            STR_QTY_COLUMN_HEADER_ROW_ALIGN_AR = new StringAlign(8, 1);
            STR_PRICE_COLUMN_HEADER_ROW_ALIGN_AR = new StringAlign(9, 0);
            STR_AMOUNT_COLUMN_HEADER_ROW_ALIGN_AR = new StringAlign(10, 0);

            STR_ITEM_COLUMN_DETAILS_ROW_ALIGN = new StringAlign(19, 0);
            STR_TAX_COLUMN_DETAILS_ROW_ALIGN = new StringAlign(5, 1);
            STR_QTY_COLUMN_DETAILS_ROW_ALIGN = new StringAlign(8, 1);
            STR_PRICE_COLUMN_DETAILS_ROW_ALIGN = new StringAlign(8, 2);
            STR_AMOUNT_COLUMN_DETAILS_ROW_ALIGN = new StringAlign(8, 2);

            STR_FOOTER_NOTE_ALIGN = new StringAlign(48, 1);
            STR_LEFT_ALIGN = new StringAlign(48, 0);
            STR_RIGHT_ALIGN = new StringAlign(48, 2);
            STR_FOOTER_HALF_LEFT_ALIGN = new StringAlign(24, 0);
            STR_FOOTER_HALF_RIGHT_ALIGN = new StringAlign(24, 2);

            STR_TOTAL_ALL_COLUMN_HEADER_ROW_ALIGN = new StringAlign(27, 0);
            STR_TOTAL_QTY_COLUMN_HEADER_ROW_ALIGN = new StringAlign(5, 1);
            STR_TOTAL_AMOUNT_COLUMN_HEADER_ROW_ALIGN = new StringAlign(16, 2);

            // Composite mode gives the tax column width 0. The header rows, detail rows and tax
            // summary below skip the tax column entirely, and the freed width goes to the item,
            // price and amount columns.
            if (compositeEnabled) {
                STR_ITEM_COLUMN_HEADER_ROW_ALIGN = new StringAlign(20, 0);
                STR_QTY_COLUMN_HEADER_ROW_ALIGN = new StringAlign(8, 1);
                STR_TAX_COLUMN_HEADER_ROW_ALIGN = new StringAlign(0, 1);
                STR_PRICE_COLUMN_HEADER_ROW_ALIGN = new StringAlign(10, 2);
                STR_AMOUNT_COLUMN_HEADER_ROW_ALIGN = new StringAlign(10, 2);
                STR_ITEM_COLUMN_HEADER_ROW_ALIGN_AR = new StringAlign(20, 2);
                STR_TAX_COLUMN_HEADER_ROW_ALIGN_AR = new StringAlign(0, 1);
                STR_QTY_COLUMN_HEADER_ROW_ALIGN_AR = new StringAlign(8, 1);
                STR_PRICE_COLUMN_HEADER_ROW_ALIGN_AR = new StringAlign(11, 0);
                STR_AMOUNT_COLUMN_HEADER_ROW_ALIGN_AR = new StringAlign(12, 0);
                STR_ITEM_COLUMN_DETAILS_ROW_ALIGN = new StringAlign(20, 0);
                STR_QTY_COLUMN_DETAILS_ROW_ALIGN = new StringAlign(8, 1);
                STR_TAX_COLUMN_DETAILS_ROW_ALIGN = new StringAlign(0, 1);
                STR_PRICE_COLUMN_DETAILS_ROW_ALIGN = new StringAlign(10, 2);
                STR_AMOUNT_COLUMN_DETAILS_ROW_ALIGN = new StringAlign(10, 2);
            }
            TOPMARGIN = 550;

            arabicHeaderTextSize = 20f;
            detailTextSize = 18f;
            dividerTextSize = 18f;
            tableBodySize = 18f;
            companyNameSize = 30f;
            storeTextSize = 26f;
            addressTextSize = 22f;
            lineLength = 48;
        } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
            STR_HEADER_NAME_ALIGN = new StringAlign(56, 1);
            STR_SLIP_DETAILS_ALIGN = new StringAlign(64, 1);
            STR_BILL_BY_ALIGN = new StringAlign(64, 0);
            STR_SHIP_TO_ALIGN = new StringAlign(64, 2);
            STR_HALF_LEFT_ALIGN = new StringAlign(32, 0);
            STR_HALF_RIGHT_ALIGN = new StringAlign(32, 2);
            // The divider width is 48 in every layout, whatever lineLength is.
            STR_AT_ROW_FULL_DIVIDER_ALIGN = new StringAlign(48, 1);

            STR_ITEM_COLUMN_HEADER_ROW_ALIGN = new StringAlign(26, 0);
            STR_QTY_COLUMN_HEADER_ROW_ALIGN = new StringAlign(10, 1);
            STR_TAX_COLUMN_HEADER_ROW_ALIGN = new StringAlign(8, 1);
            STR_PRICE_COLUMN_HEADER_ROW_ALIGN = new StringAlign(10, 2);
            STR_AMOUNT_COLUMN_HEADER_ROW_ALIGN = new StringAlign(10, 2);

            STR_ITEM_COLUMN_HEADER_ROW_ALIGN_AR = new StringAlign(26, 0);
            STR_TAX_COLUMN_HEADER_ROW_ALIGN_AR = new StringAlign(10, 1);
            STR_QTY_COLUMN_HEADER_ROW_ALIGN_AR = new StringAlign(8, 1);
            STR_PRICE_COLUMN_HEADER_ROW_ALIGN_AR = new StringAlign(10, 2);
            STR_AMOUNT_COLUMN_HEADER_ROW_ALIGN_AR = new StringAlign(10, 2);

            STR_ITEM_COLUMN_DETAILS_ROW_ALIGN = new StringAlign(26, 0);
            STR_QTY_COLUMN_DETAILS_ROW_ALIGN = new StringAlign(10, 1);
            STR_TAX_COLUMN_DETAILS_ROW_ALIGN = new StringAlign(8, 1);
            STR_PRICE_COLUMN_DETAILS_ROW_ALIGN = new StringAlign(10, 2);
            STR_AMOUNT_COLUMN_DETAILS_ROW_ALIGN = new StringAlign(10, 2);

            STR_FOOTER_NOTE_ALIGN = new StringAlign(64, 1);
            STR_LEFT_ALIGN = new StringAlign(64, 0);
            STR_RIGHT_ALIGN = new StringAlign(64, 2);
            STR_FOOTER_HALF_LEFT_ALIGN = new StringAlign(32, 0);
            STR_FOOTER_HALF_RIGHT_ALIGN = new StringAlign(32, 2);

            STR_TOTAL_ALL_COLUMN_HEADER_ROW_ALIGN = new StringAlign(36, 0);
            STR_TOTAL_QTY_COLUMN_HEADER_ROW_ALIGN = new StringAlign(8, 1);
            STR_TOTAL_AMOUNT_COLUMN_HEADER_ROW_ALIGN = new StringAlign(20, 2);

            if (compositeEnabled) {
                STR_ITEM_COLUMN_HEADER_ROW_ALIGN = new StringAlign(34, 0);
                STR_QTY_COLUMN_HEADER_ROW_ALIGN = new StringAlign(10, 1);
                STR_TAX_COLUMN_HEADER_ROW_ALIGN = new StringAlign(0, 1);
                STR_PRICE_COLUMN_HEADER_ROW_ALIGN = new StringAlign(10, 2);
                STR_AMOUNT_COLUMN_HEADER_ROW_ALIGN = new StringAlign(10, 2);
                STR_ITEM_COLUMN_HEADER_ROW_ALIGN_AR = new StringAlign(34, 0);
                STR_TAX_COLUMN_HEADER_ROW_ALIGN_AR = new StringAlign(0, 1);
                STR_QTY_COLUMN_HEADER_ROW_ALIGN_AR = new StringAlign(10, 1);
                STR_PRICE_COLUMN_HEADER_ROW_ALIGN_AR = new StringAlign(10, 2);
                STR_AMOUNT_COLUMN_HEADER_ROW_ALIGN_AR = new StringAlign(10, 2);
                STR_ITEM_COLUMN_DETAILS_ROW_ALIGN = new StringAlign(34, 0);
                STR_QTY_COLUMN_DETAILS_ROW_ALIGN = new StringAlign(10, 1);
                STR_TAX_COLUMN_DETAILS_ROW_ALIGN = new StringAlign(0, 1);
                STR_PRICE_COLUMN_DETAILS_ROW_ALIGN = new StringAlign(10, 2);
                STR_AMOUNT_COLUMN_DETAILS_ROW_ALIGN = new StringAlign(10, 2);
            }
            // TOPMARGIN differs per layout and is passed to DynamicCanvas once at construction, so
            // later changes to it do not reach dCanvas.
            TOPMARGIN = 760;

            dividerTextSize = 16f;
            tableBodySize = 16f;
            companyNameSize = 28f;
            storeTextSize = 24f;
            addressTextSize = 20f;
            lineLength = 64;
        } else {
            STR_HEADER_NAME_ALIGN = new StringAlign(24, 1);
            STR_SLIP_DETAILS_ALIGN = new StringAlign(32, 1);
            STR_BILL_BY_ALIGN = new StringAlign(34, 0);
            STR_SHIP_TO_ALIGN = new StringAlign(34, 2);
            STR_HALF_LEFT_ALIGN = new StringAlign(17, 0);
            STR_HALF_RIGHT_ALIGN = new StringAlign(17, 2);
            STR_AT_ROW_FULL_DIVIDER_ALIGN = new StringAlign(48, 1);

            STR_ITEM_COLUMN_HEADER_ROW_ALIGN = new StringAlign(5, 0);
            STR_TAX_COLUMN_HEADER_ROW_ALIGN = new StringAlign(5, 1);
            STR_QTY_COLUMN_HEADER_ROW_ALIGN = new StringAlign(6, 1);
            STR_PRICE_COLUMN_HEADER_ROW_ALIGN = new StringAlign(8, 2);
            STR_AMOUNT_COLUMN_HEADER_ROW_ALIGN = new StringAlign(8, 2);

            STR_ITEM_COLUMN_HEADER_ROW_ALIGN_AR = new StringAlign(5, 2);
            STR_TAX_COLUMN_HEADER_ROW_ALIGN_AR = new StringAlign(6, 1);
            STR_QTY_COLUMN_HEADER_ROW_ALIGN_AR = new StringAlign(11, 1);
            STR_PRICE_COLUMN_HEADER_ROW_ALIGN_AR = new StringAlign(7, 0);
            STR_AMOUNT_COLUMN_HEADER_ROW_ALIGN_AR = new StringAlign(11, 0);

            STR_ITEM_COLUMN_DETAILS_ROW_ALIGN = new StringAlign(5, 0);
            STR_TAX_COLUMN_DETAILS_ROW_ALIGN = new StringAlign(5, 1);
            STR_QTY_COLUMN_DETAILS_ROW_ALIGN = new StringAlign(6, 1);
            STR_PRICE_COLUMN_DETAILS_ROW_ALIGN = new StringAlign(8, 2);
            STR_AMOUNT_COLUMN_DETAILS_ROW_ALIGN = new StringAlign(8, 2);

            STR_FOOTER_NOTE_ALIGN = new StringAlign(36, 1);
            STR_LEFT_ALIGN = new StringAlign(36, 0);
            STR_RIGHT_ALIGN = new StringAlign(36, 2);
            STR_FOOTER_HALF_LEFT_ALIGN = new StringAlign(18, 0);
            STR_FOOTER_HALF_RIGHT_ALIGN = new StringAlign(18, 2);

            STR_TOTAL_ALL_COLUMN_HEADER_ROW_ALIGN = new StringAlign(14, 0);
            STR_TOTAL_QTY_COLUMN_HEADER_ROW_ALIGN = new StringAlign(6, 1);
            STR_TOTAL_AMOUNT_COLUMN_HEADER_ROW_ALIGN = new StringAlign(16, 2);

            if (compositeEnabled) {
                STR_ITEM_COLUMN_HEADER_ROW_ALIGN = new StringAlign(8, 0);
                STR_QTY_COLUMN_HEADER_ROW_ALIGN = new StringAlign(6, 1);
                STR_TAX_COLUMN_HEADER_ROW_ALIGN = new StringAlign(0, 1);
                STR_PRICE_COLUMN_HEADER_ROW_ALIGN = new StringAlign(9, 2);
                STR_AMOUNT_COLUMN_HEADER_ROW_ALIGN = new StringAlign(9, 2);
                STR_ITEM_COLUMN_HEADER_ROW_ALIGN_AR = new StringAlign(8, 2);
                STR_TAX_COLUMN_HEADER_ROW_ALIGN_AR = new StringAlign(0, 1);
                STR_QTY_COLUMN_HEADER_ROW_ALIGN_AR = new StringAlign(10, 1);
                STR_PRICE_COLUMN_HEADER_ROW_ALIGN_AR = new StringAlign(9, 0);
                STR_AMOUNT_COLUMN_HEADER_ROW_ALIGN_AR = new StringAlign(10, 0);
                STR_ITEM_COLUMN_DETAILS_ROW_ALIGN = new StringAlign(8, 0);
                STR_TAX_COLUMN_DETAILS_ROW_ALIGN = new StringAlign(0, 1);
                STR_QTY_COLUMN_DETAILS_ROW_ALIGN = new StringAlign(6, 1);
                STR_PRICE_COLUMN_DETAILS_ROW_ALIGN = new StringAlign(9, 2);
                STR_AMOUNT_COLUMN_DETAILS_ROW_ALIGN = new StringAlign(9, 2);
            }
            TOPMARGIN = 380;

            dividerTextSize = 16f;
            tableBodySize = 16f;
            companyNameSize = 27f;
            storeTextSize = 24f;
            addressTextSize = 20f;
            lineLength = 32;
        }

        DynamicCanvas dCanvas = new DynamicCanvas(TOPMARGIN);
        Paint paint = new Paint();


        // Company Details
        String company_companyName = "";
        String company_companyRegionalName = "";
        String company_addressLine1= null;
        String company_addressLine2= null;
        String company_city= null;
        String company_state= null;
        String company_pinCode= null;
        String company_logo= null;
        String company_brandPhone= null;
        String company_brandEmail= null;
        String company_companyGSTNumber= null;
        String company_bankName= null;
        String company_bankAccNo= null;
        String company_bankIFSC= null;
        String company_taxRegLabel= "";
        String company_taxLabel= "";
        TaxType company_taxType = TaxType.GST;
        LocationType company_locationType = LocationType.STATE;

        String store_name=null;
        String store_addressLine1=null;
        String store_addressLine2=null;
        String store_city=null;
        String store_state=null;
        String store_pinCode=null;
        String store_phone=null;
        String store_email=null;
        String store_storeGSTNumber=null;
        String store_bankName=null;
        String store_bankAccNo=null;
        String store_bankIFSC=null;

        // The party balance stays 0 when the return has no vendor uid or the ledger has no row for
        // it. The vendor stays null when the uid is blank, and the party block then falls back to
        // the stored vendor name.
        Double partyBalance = 0d;
        Vendor vendor = null;
        if (pr.getPrrVendorUid() != null && !pr.getPrrVendorUid().isEmpty()) {
            vendor = vendorService.findByUid(pr.getPrrVendorUid());
            AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(pr.getPrrVendorUid());
            if (accountLedger != null) partyBalance = accountLedger.getBalance();
        }
        //============================== HEADER ==============================//

        String uniqueID = GeneralMethods.getAndroidSecureID(mContext);
        // Company and store details come from the store assigned to this device, not from the
        // return record. If the device, store or company is not found, the fields keep their
        // defaults: an empty company name, null address parts, TaxType.GST and LocationType.STATE.
        DeviceInfo currentDevice = deviceInfoService.findByDeviceUid(uniqueID);
        if (currentDevice != null) {
            Store rsStore = storeService.findByUid(currentDevice.getStoreUid());
            if (rsStore != null) {
                Company rsCompany = companyService.findByUId(rsStore.getCompanyUid());
                if (rsCompany != null) {
                    company_logo = rsCompany.getLogo();
                    company_companyName = rsCompany.getName();
                    company_companyRegionalName = rsCompany.getRegionalName();
                    company_addressLine1 = rsCompany.getAddressLine1();
                    company_addressLine2 = rsCompany.getAddressLine2();
                    company_companyGSTNumber = rsCompany.getCompanyGSTNumber();
                    company_pinCode = rsCompany.getPinCode();
                    company_city = rsCompany.getCity();
                    company_state = rsCompany.getState();
                    company_brandPhone = rsCompany.getBrandPhone();
                    company_brandEmail = rsCompany.getBrandEmail();
                    company_bankName = rsCompany.getBankName() != null ? rsCompany.getBankName() : "";
                    company_bankAccNo = rsCompany.getBankAccNo() != null ? rsCompany.getBankAccNo() : "";
                    company_bankIFSC = rsCompany.getBankIFSC() != null ? rsCompany.getBankIFSC() : "";
                    company_taxRegLabel = rsCompany.getTaxRegLabel() == null ? "" : rsCompany.getTaxRegLabel();
                    company_taxLabel = rsCompany.getTaxLabel() == null ? "" : rsCompany.getTaxLabel();
                    company_taxType = rsCompany.getCompanyTaxType();
                    company_locationType = rsCompany.getCompanyLocationType();
                }
                store_name = rsStore.getName();
                store_addressLine1 = rsStore.getAddressLine1();
                store_addressLine2 = rsStore.getAddressLine2();
                store_city = rsStore.getCity();
                store_state = rsStore.getState();
                store_pinCode = rsStore.getPinCode();
                store_phone = rsStore.getPhone();
                store_email = rsStore.getEmail();
                store_storeGSTNumber = rsStore.getStoreGSTNumber();
                store_bankName = rsStore.getBankName() != null ? rsStore.getBankName() : "";
                store_bankAccNo = rsStore.getBankAccNo() != null ? rsStore.getBankAccNo() : "";
                store_bankIFSC = rsStore.getBankIFSC() != null ? rsStore.getBankIFSC() : "";
            }
        }
        // This is unboxed in the comparisons below, so it must be non-null.
        Integer itemTableInclusive = SettingService.isItemTableInclusive();

        // The logo is stored as a data URI; only the part after the comma is Base64
        if (company_logo != null && !company_logo.isEmpty() && companyLogoEnabled) {
            // The logo is cut after the first comma. When there is no comma, indexOf returns -1
            // and substring(0) decodes the whole string, so a bare Base64 value also works.
            // Base64.decode throws IllegalArgumentException on malformed input, which stops the
            // whole print.
            int commaIndex = company_logo.indexOf(",");
            byte[] imageAsBytes = Base64.decode(company_logo.substring(commaIndex+1), Base64.DEFAULT);
            // BitmapFactory.decodeByteArray returns null when the bytes are not a decodable image.
            // That result is passed to drawImageAtCenter unchanged.
            Bitmap bitmapLogo = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
            drawImageAtCenter(dCanvas, paint, bitmapLogo);
        }

        String lineContent = null;
        // The company and regional names print only when non-empty and enabled, both at
        // companyNameSize.
        if (company_companyName != null && !company_companyName.isEmpty()  && companyNameNameEnabled) {
            lineContent = STR_HEADER_NAME_ALIGN.format(company_companyName, null);
            drawText(dCanvas, paint, lineContent, companyNameSize, true, false);
        }

        if (company_companyRegionalName != null && !company_companyRegionalName.isEmpty() && companyRegionalNameNameEnabled) {
            lineContent = STR_HEADER_NAME_ALIGN.format(company_companyRegionalName, null);
            drawText(dCanvas, paint, lineContent, companyNameSize, true, false);
        }

        if (store_name != null && !store_name.isEmpty() && storeNameEnabled) {
            lineContent = STR_HEADER_NAME_ALIGN.format(store_name, null);
            drawText(dCanvas, paint, lineContent, storeTextSize, false, false);
        }

        // The company address takes precedence. Store address lines print only when the company
        // address flag is off, and contact, email and GSTIN follow the same rule below. Each part
        // prints on its own line only when it is non-empty.
        if (companyAddressEnabled) {
            if (company_addressLine1 != null && !company_addressLine1.isEmpty()) {
                lineContent = STR_SLIP_DETAILS_ALIGN.format(company_addressLine1, null);
                drawText(dCanvas, paint, lineContent, addressTextSize, true, false);
            }
            if (company_addressLine2 != null && !company_addressLine2.isEmpty()) {
                lineContent = STR_SLIP_DETAILS_ALIGN.format(company_addressLine2, null);
                drawText(dCanvas, paint, lineContent, addressTextSize, true, false);
            }
            if (company_city != null && !company_city.isEmpty()) {
                lineContent = STR_SLIP_DETAILS_ALIGN.format(company_city, null);
                drawText(dCanvas, paint, lineContent, addressTextSize, true, false);
            }
            if (company_state != null && !company_state.isEmpty()) {
                lineContent = STR_SLIP_DETAILS_ALIGN.format(company_state, null);
                drawText(dCanvas, paint, lineContent, addressTextSize, true, false);
            }
            if (company_pinCode != null && !company_pinCode.isEmpty()) {
                lineContent = STR_SLIP_DETAILS_ALIGN.format(company_pinCode, null);
                drawText(dCanvas, paint, lineContent, addressTextSize, true, false);
            }
        } else if(storeAddressEnabled) {
            if (store_addressLine1 != null && !store_addressLine1.isEmpty()) {
                lineContent = STR_SLIP_DETAILS_ALIGN.format(store_addressLine1, null);
                drawText(dCanvas, paint, lineContent, addressTextSize, true, false);
            }
            if (store_addressLine2 != null && !store_addressLine2.isEmpty()) {
                lineContent = STR_SLIP_DETAILS_ALIGN.format(store_addressLine2, null);
                drawText(dCanvas, paint, lineContent, addressTextSize, true, false);
            }
            if (store_city != null && !store_city.isEmpty()) {
                lineContent = STR_SLIP_DETAILS_ALIGN.format(store_city, null);
                drawText(dCanvas, paint, lineContent, addressTextSize, true, false);
            }
            if (store_state != null && !store_state.isEmpty()) {
                lineContent = STR_SLIP_DETAILS_ALIGN.format(store_state, null);
                drawText(dCanvas, paint, lineContent, addressTextSize, true, false);
            }
            if (store_pinCode != null && !store_pinCode.isEmpty()) {
                lineContent = STR_SLIP_DETAILS_ALIGN.format(store_pinCode, null);
                drawText(dCanvas, paint, lineContent, addressTextSize, true, false);
            }
        }

        if (companyContactEnabled) {
            if (company_brandPhone != null && !company_brandPhone.isEmpty()) {
                lineContent = STR_SLIP_DETAILS_ALIGN.format(company_brandPhone, null);
                drawText(dCanvas, paint, lineContent, addressTextSize, true, false);
            }
        } else if(storeContactEnabled) {
            if (store_phone != null && !store_phone.isEmpty()) {
                lineContent = STR_SLIP_DETAILS_ALIGN.format(store_phone, null);
                drawText(dCanvas, paint, lineContent, addressTextSize, true, false);
            }
        }

        if (companyEmailEnabled) {
            if (company_brandEmail != null && !company_brandEmail.isEmpty()) {
                lineContent = STR_SLIP_DETAILS_ALIGN.format(company_brandEmail, null);
                drawText(dCanvas, paint, lineContent, addressTextSize, true, false);
            }
        } else if(storeEmailEnabled) {
            if (store_email != null && !store_email.isEmpty()) {
                lineContent = STR_SLIP_DETAILS_ALIGN.format(store_email, null);
                drawText(dCanvas, paint, lineContent, addressTextSize, true, false);
            }
        }

        // The English label follows the tax type the same way as the vendor prefix: GSTIN, the
        // company registration label, or TRN. The Arabic label goes after the number. With neither
        // the company nor the store GSTIN flag on, the text stays empty and no line is drawn.
        String gstinText = "";
        if (company_taxType.equals(TaxType.GST)) {
            if (companyGstinEnabled) {
                gstinText = gstinText + "GSTIN " + (company_companyGSTNumber != null ? company_companyGSTNumber : "") + "الرقم الضريبة ";
            } else if (storeGstinEnabled) {
                gstinText = gstinText + "GSTIN " + (store_storeGSTNumber != null ? store_storeGSTNumber : "") + "الرقم الضريبة ";
            }
        } else if (company_taxType.equals(TaxType.GST_GLOBAL)) {
            if (companyGstinEnabled) {
                gstinText = gstinText + company_taxRegLabel + " " + (company_companyGSTNumber != null ? company_companyGSTNumber : "") + "الرقم الضريبة ";
            } else if (storeGstinEnabled) {
                gstinText = gstinText + company_taxRegLabel + " " + (store_storeGSTNumber != null ? store_storeGSTNumber : "") + "الرقم الضريبة ";
            }
        } else {
            if (companyGstinEnabled) {
                gstinText = gstinText + "TRN " + (company_companyGSTNumber != null ? company_companyGSTNumber : "") + "الرقم الضريبة ";
            } else if (storeGstinEnabled) {
                gstinText = gstinText + "TRN " + (store_storeGSTNumber != null ? store_storeGSTNumber : "") + "الرقم الضريبة ";
            }
        }
        if (gstinText != null && !gstinText.isEmpty()) {
            lineContent = STR_SLIP_DETAILS_ALIGN.format(gstinText, null);
            drawText(dCanvas, paint, lineContent, addressTextSize, true, false);
        }

        // This blank line separates the company block from the document title.
        lineContent = STR_SLIP_DETAILS_ALIGN.format("", null);
        drawText(dCanvas, paint, lineContent, addressTextSize, true, false);
        lineContent = STR_SLIP_DETAILS_ALIGN.format(purchaseReturnHeaderText, null);
        drawText(dCanvas, paint, lineContent, addressTextSize, true, false);

        //============================== HEADER ==============================//

        //============================== PARTY DETAILS ==============================//

        String invoiceNo = (pr.getPrrNoPrefix() != null ? pr.getPrrNoPrefix() : "") + (pr.getPrrNumber() != null ? pr.getPrrNumber() : "");
        String videNo = "Ret. No:" + invoiceNo;
        String videArabic = "رقم الفاتورة";
        // The English text is padded to lineLength - 16 and the Arabic label is right-aligned in
        // the last 16 columns. At 80 mm that is 32 + 16 = 48, and in the 32-column layout 16 + 16.
        String videValue = getFormattedText(lineLength - 16, 0, videNo) + getFormattedText(16, 2, videArabic);
        lineContent = videValue ;
        drawText(dCanvas, paint, lineContent, detailTextSize, true, false);


        // Return Date..

        String billDateNo = "Ret. Date:" + GeneralMethods.convertDateFormat(pr.getPrrDate(),"yyyy-MM-dd'T'HH:mm:ss","dd-MM-yyyy hh:mm aa");
        // getPrrDate() is parsed with the pattern yyyy-MM-dd'T'HH:mm:ss and printed as
        // day-month-year with a 12-hour clock and AM/PM marker.
        String billDateArabic = "التاريخ";
        // The date row reserves only 8 columns for the shorter Arabic label, for example 40 + 8 at
        // 80 mm.
        String billDateValue = getFormattedText(lineLength - 8, 0, billDateNo) + getFormattedText(8, 2, billDateArabic);
        lineContent = billDateValue ;
        drawText(dCanvas, paint, lineContent, detailTextSize, true, false);

        String keyPrefix = "";
        String value = "";
        String address = "";
        String phone = "";
        String cst = "";

        // When a vendor record is found, the address, phone and tax lines are never empty. A
        // missing pin code still appends " ", phone always starts with "Ph: ", and cst always has
        // a key prefix. So these three lines print for every found vendor, and only the tax line
        // is further gated by partyGstinEnabled. Without a vendor record all three stay "" and are
        // skipped.
        if (vendor != null) {
            value = "Vendor: " + vendor.getVenName();

            address = address + (vendor.getVenAddressLine1() != null && !vendor.getVenAddressLine1().isEmpty() ? vendor.getVenAddressLine1() + ", " : "");
            address = address + (vendor.getVenAddressLine2() != null && !vendor.getVenAddressLine2().isEmpty() ? vendor.getVenAddressLine2() + ", " : "");
            address = address + (vendor.getVenCity() != null && !vendor.getVenCity().isEmpty() ? vendor.getVenCity() + ", " : "");
            address = address + (vendor.getVenPinCode() != null && !vendor.getVenPinCode().isEmpty() ? vendor.getVenPinCode() + ", " : " ");
            phone = "Ph: " + (vendor.getVenPhone() != null && !vendor.getVenPhone().isEmpty() ? vendor.getVenPhone() : "");
            // The tax key prefix follows the company tax type. GST gives "GSTIN: ", GST_GLOBAL
            // gives the company's own registration label, and every other type gives "TRN : ".
            keyPrefix = company_taxType.equals(TaxType.GST) ? "GSTIN: " : company_taxType.equals(TaxType.GST_GLOBAL) ? company_taxRegLabel + " : " : "TRN : ";
            cst = keyPrefix + (vendor.getVenTaxRegNo() != null && !vendor.getVenTaxRegNo().isEmpty() ? vendor.getVenTaxRegNo() : "");
        } else  {
            keyPrefix = "Vendor: ";
            value = (pr.getPrrVendorName() != null && !pr.getPrrVendorName().isEmpty() ?  pr.getPrrVendorName() : "");
            value = keyPrefix + value;
        }

        // Vendor Name...
        lineContent = STR_BILL_BY_ALIGN.format(value,null);
        drawText(dCanvas, paint, lineContent, detailTextSize, true, false);

        // Vendor Address ...
        if (!address.isEmpty()) {
            lineContent = STR_BILL_BY_ALIGN.format(address,null);
            drawText(dCanvas, paint, lineContent, detailTextSize, true, false);
        }
        // Vendor Phone ...
        if (!phone.isEmpty()) {
            lineContent = STR_BILL_BY_ALIGN.format(phone,null);
            drawText(dCanvas, paint, lineContent, detailTextSize, true, false);
        }
        // Vendor tax registration...
        if (!cst.isEmpty() && partyGstinEnabled) {
            lineContent = STR_BILL_BY_ALIGN.format(cst,null);
            drawText(dCanvas, paint, lineContent, detailTextSize, true, false);
        }

        // Invoice No..
        String invoiceNoContent = "Inv. No:"+(pr.getPrrInvoiceNumber() != null ? pr.getPrrInvoiceNumber() : "");
        String invoiceNoArabic = "رقم الفاتورة";
        // This uses the same 16-column split as the return number row, so the Arabic labels line
        // up in one column.
        String videNoContent = getFormattedText(lineLength - 16, 0, invoiceNoContent) + getFormattedText(16, 2, invoiceNoArabic);
        lineContent = videNoContent;
        drawText(dCanvas, paint, lineContent, detailTextSize, true, false);

        // Invoice Date..

        String inDateNoContent = "Inv. Date:"+GeneralMethods.convertDateFormat(pr.getPrrInvoiceDate(),"yyyy-MM-dd'T'HH:mm:ss","dd-MM-yyyy hh:mm aa");
        String inDateNoArabic = "التاريخ";
        String inDateValue = getFormattedText(lineLength - 8, 0, inDateNoContent) + getFormattedText(8, 2, inDateNoArabic);
        lineContent = inDateValue ;
        drawText(dCanvas, paint, lineContent, detailTextSize, true, false);

        //---------- DIVIDER -----------//
        lineContent = STR_AT_ROW_FULL_DIVIDER_ALIGN.format("","-");
        drawText(dCanvas, paint, lineContent, dividerTextSize, true, false);

        //============================== PARTY DETAILS ==============================//

        //============================== ROW COLUMN HEADER ==============================//

        // Column Header English ...

        String qtyHeaderStr = "QTY";
        String priceHeaderStr = "PRICE";
        String itemHeaderStr = "ITEM";
        // The English tax heading is GST, the company's tax label under GST_GLOBAL, and VAT
        // otherwise.
        String taxHeaderStr = company_taxType.equals(TaxType.GST) ? "GST" : company_taxType.equals(TaxType.GST_GLOBAL) ? company_taxLabel : "VAT" ;
        String amountHeaderStr = "AMOUNT";

        if(compositeEnabled) {
            lineContent =   STR_ITEM_COLUMN_HEADER_ROW_ALIGN.format(itemHeaderStr,null)+ STR_QTY_COLUMN_HEADER_ROW_ALIGN.format(qtyHeaderStr,null)+ STR_PRICE_COLUMN_HEADER_ROW_ALIGN.format(priceHeaderStr,null)+STR_AMOUNT_COLUMN_HEADER_ROW_ALIGN.format(amountHeaderStr,null);
        } else {
            lineContent =   STR_ITEM_COLUMN_HEADER_ROW_ALIGN.format(itemHeaderStr,null)+STR_TAX_COLUMN_HEADER_ROW_ALIGN.format(taxHeaderStr,null)+ STR_QTY_COLUMN_HEADER_ROW_ALIGN.format(qtyHeaderStr,null)+ STR_PRICE_COLUMN_HEADER_ROW_ALIGN.format(priceHeaderStr,null)+STR_AMOUNT_COLUMN_HEADER_ROW_ALIGN.format(amountHeaderStr,null);
        }

        // Column Header Arabic, written right to left ...

        String qtyHeaderStrAr = "الكميه";
        String priceHeaderStrAr = "السعر";
        String itemHeaderStrAr = " أسم";
        // Under GST_GLOBAL the Arabic tax heading is left empty, while its column width is still
        // reserved.
        String taxHeaderStrAr = company_taxType.equals(TaxType.GST) ? "ضريبة" : company_taxType.equals(TaxType.GST_GLOBAL) ? "" : "ضريبة" ;

        String totalHeaderStrAr = "الاجمالي";
        String lineContent2 = "";
        if(compositeEnabled) {
            // The Arabic header concatenates the columns in reverse, amount first and item last.
            // This puts the Arabic item heading at the right edge, above the same column span the
            // English header uses for its reversed counterpart.
            lineContent2 = STR_AMOUNT_COLUMN_HEADER_ROW_ALIGN_AR.format(totalHeaderStrAr, null) + STR_PRICE_COLUMN_HEADER_ROW_ALIGN_AR.format(priceHeaderStrAr, null) + STR_QTY_COLUMN_HEADER_ROW_ALIGN_AR.format(qtyHeaderStrAr, null) + STR_ITEM_COLUMN_HEADER_ROW_ALIGN_AR.format(itemHeaderStrAr, null);
        } else {
            lineContent2 = STR_AMOUNT_COLUMN_HEADER_ROW_ALIGN_AR.format(totalHeaderStrAr, null) + STR_PRICE_COLUMN_HEADER_ROW_ALIGN_AR.format(priceHeaderStrAr, null) + STR_QTY_COLUMN_HEADER_ROW_ALIGN_AR.format(qtyHeaderStrAr, null) + STR_TAX_COLUMN_HEADER_ROW_ALIGN_AR.format(taxHeaderStrAr, null) + STR_ITEM_COLUMN_HEADER_ROW_ALIGN_AR.format(itemHeaderStrAr, null);
        }

        // Both header strings are built first and then drawn: the English line first, and the
        // Arabic line under it at arabicHeaderTextSize.
        drawText(dCanvas, paint, lineContent, detailTextSize, true, false);
        drawText(dCanvas, paint, lineContent2, arabicHeaderTextSize, true, false);
        //---------- DIVIDER -----------//
        lineContent = STR_AT_ROW_FULL_DIVIDER_ALIGN.format("","-");
        drawText(dCanvas, paint, lineContent, dividerTextSize, true, false);

        //============================== ROW COLUMN HEADER ==============================//

        //============================== ROW COLUMN BODY ==============================//

        Double totqty = 0d;

        // Net amount per tax percentage, for the tax summary
        HashMap<Double,Double> taxHashMap = new HashMap<Double, Double>();
        TaxType taxType = company_taxType;
        LocationType locationType = company_locationType;


        String rowContent = "";
        for (PurchaseReturnLineItem dbRow : pr.getPurchaseReturnLineItems()) {

            // The product is used only when regionalNameEnabled, itemCodeEnabled or hsnCodeEnabled
            // is on. With any of those flags set, every line item's uid must resolve to a product,
            // since its getters are called without a null check.
            Product product = productService.findByUid(dbRow.getPrlItemUid());
            // Missing rate and percentages count as 0, so a row with no discount or tax data
            // prints as untaxed.
            Double prlGrossAmount = dbRow.getPrlRate() == null ? 0D : dbRow.getPrlRate();
            Double prlDiscountPer = dbRow.getPrlDiscountPer() == null ? 0D : dbRow.getPrlDiscountPer();
            Double prlTaxPer = dbRow.getPrlTaxPer() == null ? 0D : dbRow.getPrlTaxPer();
            Double prlKfcessPer = dbRow.getPrlKFCessPer() == null ? 0D : dbRow.getPrlKFCessPer();
            Double prlCessPer = dbRow.getPrlCessPer() == null ? 0D : dbRow.getPrlCessPer();
            Double prlAddCessRate = dbRow.getPrlAddCessRate() == null ? 0D : dbRow.getPrlAddCessRate();

            Double tempTax = 0d;
            // Net amounts are summed per tax percentage for the tax summary. For example, rows at
            // 5% with net 100 and 50 plus a row at 12% with net 200 give {5.0=150, 12.0=200}. Keys
            // are Double, so only exactly equal percentages merge. The summary walks this HashMap
            // in hash order, not by rate.
            if (taxHashMap.containsKey(prlTaxPer)) {
                tempTax = taxHashMap.get(prlTaxPer);
            }
            tempTax+=(dbRow.getPrlNetAmount() == null ? 0d : dbRow.getPrlNetAmount());
            taxHashMap.put(prlTaxPer,tempTax);

            // getPrlQty() is unboxed here and must be non-null. An empty item list leaves totqty
            // at 0, and the tax summary then shows only its title row.
            totqty =  totqty + dbRow.getPrlQty();

            final Double totalTaxPer = prlTaxPer+ prlKfcessPer + prlCessPer;
            final Double cessAmount = 0D;
            Double totalAmount = 0d;
            Double totalNetAmount = 0d;
            // The price and amount columns come in pairs. With itemTableInclusive == 1, rows show
            // getNetPrice with getPrlAmount. Otherwise they show getGrossPrice with
            // getPrlNetAmount. The total at the bottom follows the same switch, so change both
            // places together.
            if(itemTableInclusive == 1) {
                totalAmount = GeneralMethods.getNetPrice(mContext,prlGrossAmount, prlDiscountPer, prlTaxPer, dbRow.getPrlTaxIncl(), prlKfcessPer, prlCessPer, prlAddCessRate);
                totalNetAmount = dbRow.getPrlAmount();
            } else {
                totalAmount = GeneralMethods.getGrossPrice(mContext,prlGrossAmount,prlDiscountPer,prlTaxPer,dbRow.getPrlTaxIncl(), prlKfcessPer, prlCessPer, prlAddCessRate);
                totalNetAmount = dbRow.getPrlNetAmount();
            }

            String gross = GeneralMethods.formatNumber(mContext,totalAmount);
            String netamount = GeneralMethods.formatNumber(mContext,totalNetAmount);
            String detailsRowContent;
            if(compositeEnabled) {
                // The item column is filled with "" so it acts as left padding. The item name is
                // printed on its own full-width line just before, which keeps long names from
                // squeezing the numeric columns.
                detailsRowContent = STR_ITEM_COLUMN_DETAILS_ROW_ALIGN.format("", null) + STR_QTY_COLUMN_DETAILS_ROW_ALIGN.format(dbRow.getPrlQty().toString(), null) + STR_PRICE_COLUMN_DETAILS_ROW_ALIGN.format(gross, null)+STR_AMOUNT_COLUMN_DETAILS_ROW_ALIGN.format(netamount,null);
            } else {
                // The tax column prints the raw Double text plus "%", so 5.0 prints as "5.0%".
                // This line calls getPrlTaxPer() directly rather than the zero-defaulted
                // prlTaxPer, so it must be non-null on this path.
                detailsRowContent = STR_ITEM_COLUMN_DETAILS_ROW_ALIGN.format("", null) + STR_TAX_COLUMN_DETAILS_ROW_ALIGN.format(dbRow.getPrlTaxPer().toString()+"%", null) + STR_QTY_COLUMN_DETAILS_ROW_ALIGN.format(dbRow.getPrlQty().toString(), null) + STR_PRICE_COLUMN_DETAILS_ROW_ALIGN.format(gross, null)+STR_AMOUNT_COLUMN_DETAILS_ROW_ALIGN.format(netamount,null);
            }
            rowContent = STR_LEFT_ALIGN.format(dbRow.getPrlItemName(), null);
            drawText(dCanvas, paint, rowContent, tableBodySize, true, false);


            if(regionalNameEnabled) {

                if (product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {

                    // Regional names containing Arabic are right-aligned to read right to left.
                    // Any other script is left-aligned like the English name.
                    boolean isArabic = textContainsArabic(product.getRegionalName());

                    if (isArabic) {
                        rowContent = STR_RIGHT_ALIGN.format(product.getRegionalName(), null);
                        drawText(dCanvas, paint, rowContent, tableBodySize, true, false);
                    } else {
                        rowContent = STR_LEFT_ALIGN.format(product.getRegionalName(), null);
                        drawText(dCanvas, paint, rowContent, tableBodySize, true, false);
                    }
                }
            }


            if(itemCodeEnabled){
                if (product.getCode() != null && !product.getCode().isEmpty()) {
                    rowContent = STR_LEFT_ALIGN.format("Code: " + product.getCode(), null);
                    drawText(dCanvas, paint, rowContent, tableBodySize, true, false);
                }
            }

            if(hsnCodeEnabled){
                if (product.getHsnCode() != null && !product.getHsnCode().isEmpty()) {
                    rowContent = STR_LEFT_ALIGN.format("HSN: " + product.getHsnCode(), null);
                    drawText(dCanvas, paint, rowContent, tableBodySize, true, false);
                }
            }

            // The details row is right-aligned within the full line width, below the name,
            // regional name and code lines for the item.
            rowContent = STR_RIGHT_ALIGN.format(detailsRowContent, null);
            drawText(dCanvas, paint, rowContent, tableBodySize, true, false);
        }

        lineContent = STR_AT_ROW_FULL_DIVIDER_ALIGN.format("","-");
        drawText(dCanvas, paint, lineContent, dividerTextSize, true, false);

        //============================== TOTAL DETAILS ==============================//
        String toatlContent = "Total";
        String amountTotal = "";

        // This must match the row switch above. Inclusive uses getPrrAmount and otherwise
        // getPrrNetAmount. Whichever one is picked must be non-null because doubleValue() is
        // called on it.
        if(itemTableInclusive == 1) {
            amountTotal = GeneralMethods.formatNumber(mContext,pr.getPrrAmount().doubleValue());
        } else {
            amountTotal = GeneralMethods.formatNumber(mContext,pr.getPrrNetAmount().doubleValue());
        }
        String qtyTotal = GeneralMethods.formatNumber(mContext,totqty);

        lineContent = STR_TOTAL_ALL_COLUMN_HEADER_ROW_ALIGN.format(toatlContent,null) + STR_TOTAL_QTY_COLUMN_HEADER_ROW_ALIGN.format(qtyTotal,null) + STR_TOTAL_AMOUNT_COLUMN_HEADER_ROW_ALIGN.format(amountTotal,null);
        drawText(dCanvas, paint, lineContent, tableBodySize, true, false);
        //---------- DIVIDER -----------//
        lineContent = STR_AT_ROW_FULL_DIVIDER_ALIGN.format("","-");
        drawText(dCanvas, paint, lineContent, dividerTextSize, true, false);



        // The tax summary exists only outside composite mode. The closing divider below is drawn
        // even when taxDetailsEnabled is off.
        if(!compositeEnabled){
            if(taxDetailsEnabled) {
                String taxtitleEn = " " + STR_AMOUNT_COLUMN_DETAILS_ROW_ALIGN.format("Gross", null) + STR_AMOUNT_COLUMN_DETAILS_ROW_ALIGN.format("Tax", null);
                drawText(dCanvas, paint, STR_RIGHT_ALIGN.format(taxtitleEn, null), tableBodySize, true, false);

                String taxContentEn = "";
                String taxContentAr = "";

                for (Map.Entry<Double, Double> entry : taxHashMap.entrySet()) {
                    // Round-tripping through toString yields the same Double value, so taxper and
                    // gross equal the map's key and sum.
                    Double taxper = Double.valueOf(entry.getKey().toString());
                    Double gross = Double.valueOf(entry.getValue().toString());

                    if (taxType.equals(TaxType.GST)) {
                        // GST is split evenly into two halves
                        Double cgstPer = taxper / 2;
                        Double sgstPer = taxper / 2;
                        // GST is charged at half the rate on each side. For example, 12% on a
                        // gross of 1000 gives 6% and 60 for CGST, and 6% and 60 for SGST or UTGST.
                        Double cgstAmt = gross * (cgstPer/100);
                        Double sgstAmt = gross * (sgstPer/100);

                        String cgstStr = "";
                        String sgstStr = "";
                        // STATE labels the second half SGST. Any other location type labels it
                        // UTGST.
                        if (locationType.equals(LocationType.STATE)) {
                            cgstStr = "CGST@" + cgstPer + "%";
                            sgstStr = "SGST@" + sgstPer + "%";
                        } else {
                            cgstStr = "CGST@" + cgstPer + "%";
                            sgstStr = "UTGST@" + sgstPer + "%";
                        }
                        // Both half-rate lines show the full gross for the rate and only the tax
                        // amount is halved. taxContentAr carries the second, SGST or UTGST, line.
                        taxContentEn = cgstStr + " " + STR_AMOUNT_COLUMN_DETAILS_ROW_ALIGN.format(GeneralMethods.formatNumber(mContext,gross), null) + STR_AMOUNT_COLUMN_DETAILS_ROW_ALIGN.format(GeneralMethods.formatNumber(mContext,cgstAmt), null);
                        taxContentAr = sgstStr + " " + STR_AMOUNT_COLUMN_DETAILS_ROW_ALIGN.format(GeneralMethods.formatNumber(mContext,gross), null) + STR_AMOUNT_COLUMN_DETAILS_ROW_ALIGN.format(GeneralMethods.formatNumber(mContext,sgstAmt), null);

                        drawText(dCanvas, paint, STR_RIGHT_ALIGN.format(taxContentEn, null), tableBodySize, true, false);
                        drawText(dCanvas, paint, STR_RIGHT_ALIGN.format(taxContentAr, null), tableBodySize, true, false);

                    } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                        // A single line is printed per rate. For example, 5% on a gross of 200
                        // gives 10.
                        Double taxAmt = gross * (taxper/100);
                        String taxStr = company_taxLabel + "@" + taxper + "%";

                        taxContentEn = taxStr + " " + STR_AMOUNT_COLUMN_DETAILS_ROW_ALIGN.format(GeneralMethods.formatNumber(mContext,gross), null) + STR_AMOUNT_COLUMN_DETAILS_ROW_ALIGN.format(GeneralMethods.formatNumber(mContext,taxAmt), null);
                        drawText(dCanvas, paint, STR_RIGHT_ALIGN.format(taxContentEn, null), tableBodySize, true, false);

                    } else {
                        Double taxAmt = gross * (taxper/100);
                        String taxStr = "VAT@" + taxper + "%";

                        taxContentEn = taxStr + " " + STR_AMOUNT_COLUMN_DETAILS_ROW_ALIGN.format(GeneralMethods.formatNumber(mContext,gross), null) + STR_AMOUNT_COLUMN_DETAILS_ROW_ALIGN.format(GeneralMethods.formatNumber(mContext,taxAmt), null);
                        drawText(dCanvas, paint, STR_RIGHT_ALIGN.format(taxContentEn, null), tableBodySize, true, false);
                    }

                }

            }
            lineContent = STR_AT_ROW_FULL_DIVIDER_ALIGN.format("","-");
            drawText(dCanvas, paint, lineContent, dividerTextSize, true, false);
        }


        // The totals block takes one of three forms: composite mode, VAT, or everything else,
        // which is GST and GST_GLOBAL outside composite mode. Every form ends with a divider and
        // the bill amount from getPrrTotalAmount() at address text size.
        if (compositeEnabled) {
            if (discountEnabled) {
                // Only discount, KF cess, cess and additional cess are defaulted to 0 when null.
                // The bill discount, other expense, freight and round-off values go to
                // formatNumber as they are.
                Double discount = pr.getPrrDiscount() != null ? pr.getPrrDiscount() : 0d;
                String discountText = "Discount: " + GeneralMethods.formatNumber(mContext, discount) + " تخفيض الفاتورة" ;
                drawText(dCanvas, paint, discountText, tableBodySize, true, false);
            }
            if (billDiscountEnabled) {
                String billDiscountText = "Bill Discount: " + GeneralMethods.formatNumber(mContext, pr.getPrrBillDiscount()) + " خصم" ;
                drawText(dCanvas, paint, billDiscountText, tableBodySize, true, false);
            }
            if (otherExpenseEnabled) {
                String otherExpenseText = "Other Expense: " + GeneralMethods.formatNumber(mContext, pr.getPrrOtherExpense()) + " تكلفة أخرى" ;
                drawText(dCanvas, paint, otherExpenseText, tableBodySize, true, false);
            }
            if (freightChargeEnabled) {
                String fregihtChargeText = "Freight Charge: " + GeneralMethods.formatNumber(mContext, pr.getPrrFreightCharge()) + " تكلفة أخرى"  ;
                drawText(dCanvas, paint, fregihtChargeText, tableBodySize, true, false);
            }
            if (roundOffEnabled) {
                String roundOffText = "Round Off: " + GeneralMethods.formatNumber(mContext, pr.getPrrRoundOff()) + " قطع دائري"  ;
                drawText(dCanvas, paint, roundOffText, tableBodySize, true, false);
            }
            lineContent = STR_AT_ROW_FULL_DIVIDER_ALIGN.format("", "-");
            drawText(dCanvas, paint, lineContent, dividerTextSize, true, false);
            String billAmount = "Bill Amount: " + GeneralMethods.formatNumber(mContext, pr.getPrrTotalAmount()) + " قيمة الفاتورة";

            drawText(dCanvas, paint, billAmount, addressTextSize, true, false);

        } else if(company_taxType.equals(TaxType.VAT)){

            if (grossAmtEnabled) {
                String grossAmountContent = "Gross Amount: " + GeneralMethods.formatNumber(mContext, pr.getPrrGrossAmount()) + " المبلغ الإجمالي";
                drawText(dCanvas, paint, grossAmountContent, tableBodySize, true, false);
            }

            if (discountEnabled) {
                String discountText = "Discount: " + GeneralMethods.formatNumber(mContext, pr.getPrrDiscount() == null ? 0d : pr.getPrrDiscount()) + " تخفيض الفاتورة";
                drawText(dCanvas, paint, discountText, tableBodySize, true, false);
            }


            // In the VAT form, Total Before VAT, VAT Amount and VAT Inclusive Amount print
            // regardless of the print flags.
            String totalBeforeVat = "Total Before VAT: "+GeneralMethods.formatNumber(mContext,pr.getPrrNetAmount())+" الخاضعة للضريبة";
            drawText(dCanvas, paint, totalBeforeVat, tableBodySize, true, false);

            String vatAmount = "VAT Amount: "+GeneralMethods.formatNumber(mContext,pr.getPrrTaxAmount())+" قيمة الضريبة";
            drawText(dCanvas, paint, vatAmount, tableBodySize, true, false);

            if (kfCessEnabled) {
                String kfCessText = "KFCess: " + GeneralMethods.formatNumber(mContext, pr.getPrrKFCessAmount() == null ? 0d : pr.getPrrKFCessAmount()) ;
                drawText(dCanvas, paint, kfCessText, tableBodySize, true, false);
            }

            if (cessEnabled) {
                {
                    String cessText = "Cess Amt: " + GeneralMethods.formatNumber(mContext, pr.getPrrCessAmount() == null ? 0d : pr.getPrrCessAmount());
                    drawText(dCanvas, paint, cessText, tableBodySize, true, false);
                }

                {
                    String addCessText = "Add Cess: " + GeneralMethods.formatNumber(mContext, pr.getPrrAddCessAmount() != null ? pr.getPrrAddCessAmount() : 0d);
                    drawText(dCanvas, paint, addCessText, tableBodySize, true, false);
                }
            }

            String vatInclusiveAmount = "VAT Inclusive Amount: "+GeneralMethods.formatNumber(mContext,pr.getPrrAmount());
            drawText(dCanvas, paint, vatInclusiveAmount, tableBodySize, true, false);

            if (billDiscountEnabled) {
                String billDiscountText = "Bill Discount: " + GeneralMethods.formatNumber(mContext, pr.getPrrBillDiscount()) + " خصم" ;
                drawText(dCanvas, paint, billDiscountText, tableBodySize, true, false);
            }

            if (otherExpenseEnabled) {
                String otherExpenseText = "Other Expense: " + GeneralMethods.formatNumber(mContext, pr.getPrrOtherExpense()) + " تكلفة أخرى" ;
                drawText(dCanvas, paint, otherExpenseText, tableBodySize, true, false);
            }

            if (freightChargeEnabled) {
                String fregihtChargeText = "Freight Charge: " + GeneralMethods.formatNumber(mContext, pr.getPrrFreightCharge()) + " تكلفة أخرى"  ;
                drawText(dCanvas, paint, fregihtChargeText, tableBodySize, true, false);
            }

            if (roundOffEnabled) {
                String roundOffText = "Round Off: " + GeneralMethods.formatNumber(mContext, pr.getPrrRoundOff()) + " قطع دائري"  ;
                drawText(dCanvas, paint, roundOffText, tableBodySize, true, false);
            }

            lineContent = STR_AT_ROW_FULL_DIVIDER_ALIGN.format("", "-");
            drawText(dCanvas, paint, lineContent, dividerTextSize, true, false);
            String billAmount = "Bill Amount: " + GeneralMethods.formatNumber(mContext, pr.getPrrTotalAmount()) + " قيمة الفاتورة";

            drawText(dCanvas, paint, billAmount, addressTextSize, true, false);

        } else {
            if (discountEnabled) {
                String discountText = "Discount: " + GeneralMethods.formatNumber(mContext, pr.getPrrDiscount() == null ? 0d : pr.getPrrDiscount()) + " تخفيض الفاتورة";
                drawText(dCanvas, paint, discountText, tableBodySize, true, false);
            }

            if (kfCessEnabled) {
                String kfCessText = "KFCess: " + GeneralMethods.formatNumber(mContext, pr.getPrrKFCessAmount() == null ? 0d : pr.getPrrKFCessAmount()) ;
                drawText(dCanvas, paint, kfCessText, tableBodySize, true, false);
            }

            if (cessEnabled) {
                {
                    String cessText = "Cess Amt: " + GeneralMethods.formatNumber(mContext, pr.getPrrCessAmount() == null ? 0d : pr.getPrrCessAmount());
                    drawText(dCanvas, paint, cessText, tableBodySize, true, false);
                }

                {
                    String addCessText = "Add Cess: " + GeneralMethods.formatNumber(mContext, pr.getPrrAddCessAmount() != null ? pr.getPrrAddCessAmount() : 0d);
                    drawText(dCanvas, paint, addCessText, tableBodySize, true, false);
                }
            }

            if (billDiscountEnabled) {
                String billDiscountText = "Bill Discount: " + GeneralMethods.formatNumber(mContext, pr.getPrrBillDiscount()) + " خصم";
                drawText(dCanvas, paint, billDiscountText, tableBodySize, true, false);
            }
            if (otherExpenseEnabled) {
                String otherExpenseText = "Other Expense: " + GeneralMethods.formatNumber(mContext, pr.getPrrOtherExpense()) + " تكلفة أخرى";
                drawText(dCanvas, paint, otherExpenseText, tableBodySize, true, false);
            }
            if (freightChargeEnabled) {
                String fregihtChargeText = "Freight Charge: " + GeneralMethods.formatNumber(mContext, pr.getPrrFreightCharge()) + " تكلفة أخرى";
                drawText(dCanvas, paint, fregihtChargeText, tableBodySize, true, false);
            }
            if (roundOffEnabled) {
                String roundOffText = "Round Off: " + GeneralMethods.formatNumber(mContext, pr.getPrrRoundOff()) + " قطع دائري";
                drawText(dCanvas, paint, roundOffText, tableBodySize, true, false);
            }
            lineContent = STR_AT_ROW_FULL_DIVIDER_ALIGN.format("", "-");
            drawText(dCanvas, paint, lineContent, dividerTextSize, true, false);
            String billAmount = "Bill Amount: " + GeneralMethods.formatNumber(mContext, pr.getPrrTotalAmount()) + " قيمة الفاتورة";

            drawText(dCanvas, paint, billAmount, addressTextSize, true, false);
        }

        //---------- DIVIDER -----------//
        lineContent = STR_AT_ROW_FULL_DIVIDER_ALIGN.format("","-");
        drawText(dCanvas, paint, lineContent, dividerTextSize, true, false);

        // The mode of payment maps 0 to CASH, 1 to CARD and 2 to CREDIT, and every other value to
        // an empty string. This runs even when paymentModeEnabled is off, so getPrrMOP() must be
        // non-null for every print.
        String mop = pr.getPrrMOP().equals(0) ? "" + "CASH" : (pr.getPrrMOP().equals(1) ? "" + "CARD" : (pr.getPrrMOP().equals(2) ? "" + "CREDIT" : (pr.getPrrMOP().equals(3) ? "" + "" : "")));
        if (paymentModeEnabled) {
            lineContent = STR_LEFT_ALIGN.format("Payment Mode:" + mop + " طريقة الدفع", null);
            drawText(dCanvas, paint, lineContent, tableBodySize, true, false);
        }

        // This is the ledger balance fetched at the start, or 0 when there was none.
        if (partyBalanceEnabled) {
            lineContent = STR_LEFT_ALIGN.format("Party Balance: " + GeneralMethods.formatNumber(mContext, partyBalance) + " الرصيد الدفتري", null);
            drawText(dCanvas, paint, lineContent, tableBodySize, true, false);
        }
        if (salseManEnabled) {
            // The user is looked up by getPrrCreatedBy(). When no user is found, only the English
            // and Arabic labels print.
            User user = userService.findByUid(pr.getPrrCreatedBy());

            lineContent = STR_LEFT_ALIGN.format("Sales man : " + (user != null ? user.getUsername()+" " : "" ) + " مندوب المبيعات", null);
            drawText(dCanvas, paint, lineContent, tableBodySize, true, false);
        }

        // Notes are the narration, followed by the terms text on a new line when that is enabled.
        // With terms enabled, notes always holds at least "\n", so the note line is drawn even
        // when both parts are empty.
        String narr = pr.getPrrNarration() == null ? "" : pr.getPrrNarration();
        String notes = narr +(tandcEnabled ? "\n"+tandcText : "");
        if (notes != null && !notes.isEmpty()) {
            lineContent = STR_FOOTER_NOTE_ALIGN.format(notes, null);
            drawText(dCanvas, paint, lineContent, tableBodySize, true, false);
        }

        // The signature block is a divider, then "For " plus the company name (which stays empty
        // if the company was not found), then two blank lines left as space for signing, then the
        // configured signature text.
        if (signatureEnabled) {
            lineContent = STR_AT_ROW_FULL_DIVIDER_ALIGN.format("","-");
            drawText(dCanvas, paint, lineContent, dividerTextSize, true, false);
            lineContent = STR_FOOTER_NOTE_ALIGN.format("For "+company_companyName, null);
            drawText(dCanvas, paint, lineContent, tableBodySize, true, false);

            lineContent = STR_FOOTER_NOTE_ALIGN.format("", null);
            drawText(dCanvas, paint, lineContent, tableBodySize, true, false);
            lineContent = STR_FOOTER_NOTE_ALIGN.format("", null);
            drawText(dCanvas, paint, lineContent, tableBodySize, true, false);

            lineContent = STR_FOOTER_NOTE_ALIGN.format(signatureText, null);
            drawText(dCanvas, paint, lineContent, tableBodySize, true, false);
        }

        // These are two trailing blank lines, produced by the same format("", null) call as the
        // spacer above the title.
        lineContent = STR_AT_ROW_FULL_DIVIDER_ALIGN.format("",null);
        drawText(dCanvas, paint, lineContent, dividerTextSize, true, false);

        lineContent = STR_AT_ROW_FULL_DIVIDER_ALIGN.format("",null);
        drawText(dCanvas, paint, lineContent, dividerTextSize, true, false);

        return dCanvas.getBitmap();
    }

}
